// Stand-in for ZXing's ZXingLibrary (com.uuzuche.lib_zxing.activity.c), written from its callers: keeps the application it is given.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class c {
    private static Context application;

    /**
     * initDisplayOpinion
     */
    public static void a(Context context) {
        application = context.getApplicationContext();
    }

    public static Context getApplication() {
        return application;
    }
}
