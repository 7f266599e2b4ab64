// Stand-in for JPush's JPushInterface (cn.jpush.android.api), written from its callers: no JPush service to register with, so it delivers no push by itself.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    // 没有极光服务可连，初始化、调试开关、别名和标签都无事可做
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context ctx) {
    }

    public static void setAlias(Context ctx, int sequence, String aliasName) {
    }

    public static void setTags(Context ctx, int sequence, Set<String> tagSet) {
    }

    // 未连上极光服务，没有注册 id
    public static String getRegistrationID(Context ctx) {
        return "";
    }
}
