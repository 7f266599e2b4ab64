// Stand-in for ZXing's ZXingLibrary (com.uuzuche.lib_zxing.activity.c), written from its callers: the scanner stand-in needs no display set-up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class c {

    /**
     * initDisplayOpinion
     */
    public static void a(Context context) {
    }
}
