/*
 * Turns AppBarLayout's raw vertical offset into three states and calls onStateChanged only on a
 * transition; onOffsetChanged is final, so subclasses deal only in states.
 */
package com.cyvato.tourguidepass.listener;

import android.support.design.widget.AppBarLayout;

/**
 * 监听AppBarLayout的展开、折叠状态
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,  //展开
        COLLAPSED, // 折叠
        IDLE//既不展开也不折叠
    }

    /**
     * Starts as IDLE, so a first offset that is also partway gives no callback.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        State state;
        // The offset is 0 when fully expanded and negative while collapsing; reaching the total
        // scroll range means collapsed, and anything between is IDLE.
        if (i == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        //状态变化时才回调
        if (mCurrentState != state) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
