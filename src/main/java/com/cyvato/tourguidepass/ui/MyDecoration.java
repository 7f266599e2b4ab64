/*
 * Draws dividers between RecyclerView items by passing the context and orientation straight to
 * DividerItemDecoration.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * RecyclerView条目之间的分割线（系统listDivider）
 */
public class MyDecoration extends DividerItemDecoration {

    public MyDecoration(Context context, int orientation) {
        super(context, orientation);
    }

}
