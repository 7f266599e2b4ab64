// Stand-in for the Utils of BottomNavigationBar (com.ashokvarma.bottomnavigation.utils), written from its callers.
package com.ashokvarma.bottomnavigation.a;

import android.content.Context;

public class a {
    /** 屏幕宽度（像素） */
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
