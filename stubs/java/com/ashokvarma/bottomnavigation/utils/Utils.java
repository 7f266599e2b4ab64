// Stand-in for the Utils of BottomNavigationBar (com.ashokvarma.bottomnavigation.utils), written from its callers.
package com.ashokvarma.bottomnavigation.utils;

import android.content.Context;

public class Utils {
    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
