/*
 * Tells the pull-to-refresh logic that the list can still scroll up while the app bar is
 * collapsed.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * AppBarLayout未完全展开时，向上仍视为可滚动，使下拉刷新只在头部完全展开后触发
 */
public class MyRecyclerView extends RecyclerView {
    /**
     * True by default, so the view behaves as a plain RecyclerView until setExpandState(false) is
     * called.
     */
    private boolean expanded = true;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandState(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // A negative direction means upward.
        if (direction < 0 && !expanded) {
            return true;
        }
        return super.canScrollVertically(direction);
    }

}
