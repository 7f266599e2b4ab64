// Stand-in for ShareSDK (cn.sharesdk.framework), written from its callers: there is no share platform to set up here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
