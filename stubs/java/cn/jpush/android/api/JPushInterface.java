// Stand-in for JPush's JPushInterface (cn.jpush.android.api), written from its callers: keeps the alias and tags it is given and delivers no push by itself.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags;

    // 没有极光服务可连，初始化和调试开关无事可做
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context ctx) {
    }

    public static void setAlias(Context ctx, int sequence, String aliasName) {
        alias = aliasName;
    }

    public static void setTags(Context ctx, int sequence, Set<String> tagSet) {
        tags = tagSet;
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }

    // 未连上极光服务，没有注册 id
    public static String getRegistrationID(Context ctx) {
        return "";
    }
}
