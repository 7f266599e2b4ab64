// Stand-in for GSYVideoPlayer's Debuger (com.shuyu.gsyvideoplayer.utils), written from its callers.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    public static void printfError(String log) {
        Log.e("GSYVideoPlayer", log);
    }
}
