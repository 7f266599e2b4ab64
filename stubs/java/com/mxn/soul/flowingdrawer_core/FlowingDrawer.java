// Stand-in for FlowingDrawer (com.mxn.soul.flowingdrawer_core), written from its callers: shows and hides its FlowingMenuLayout child over the content; a touch outside the open menu closes it.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FlowingDrawer extends FrameLayout {
    private View menu;

    public FlowingDrawer(Context context) {
        super(context);
    }

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FlowingMenuLayout) {
                menu = getChildAt(i);
                menu.setVisibility(GONE);
            }
        }
    }

    /**
     * animate is ignored and the menu just appears or disappears, whereas the library moves it
     * with its flowing animation.
     */
    public void openMenu(boolean animate) {
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            menu.bringToFront();
        }
    }

    public void closeMenu(boolean animate) {
        if (menu != null) {
            menu.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menu != null && menu.getVisibility() == VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN
                && (ev.getX() < menu.getLeft() || ev.getX() > menu.getRight())) {
            closeMenu(true);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
