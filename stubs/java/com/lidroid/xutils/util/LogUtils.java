// Stand-in for xUtils 2 LogUtils (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void d(String content) {
        Log.d("LogUtils", content);
    }
}
