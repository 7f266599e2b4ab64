// Stand-in for ZXing's ZXingLibrary (com.uuzuche.lib_zxing.activity), written from its callers: the scanner stand-in needs no display set-up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
