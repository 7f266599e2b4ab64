/*
 * Makes a list row that reveals a right-hand button when swiped left and snaps open or closed on
 * release. It expects a single child wider than the view; the extra width is the button area. The
 * listener hears of each down or move, and of each snap to the open position.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 左滑显示删除按钮的条目：内容宽度为屏幕宽度，右侧为删除按钮
 */
public class SlidingButtonView extends HorizontalScrollView {
    private IonSlidingButtonListener mIonSlidingButtonListener;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mIonSlidingButtonListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mIonSlidingButtonListener != null) {
                    // The event still goes to super below, so the row scrolls with the finger.
                    mIonSlidingButtonListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollx();
                // Release is consumed here without reaching super, so no fling runs and only the
                // snap below moves the view.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 松手时根据滑动距离打开或关闭菜单
     */
    private void changeScrollx() {
        // 删除按钮的宽度 = 内容总宽度 - 可见宽度
        int menuWidth = getChildAt(0).getWidth() - getWidth();
        // With a 1200 px child in a 1000 px view, the menu is 200 px, and a scroll of 100 px or
        // more opens it.
        if (getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            if (mIonSlidingButtonListener != null) {
                // The listener is told only when the menu snaps open, not when it closes.
                mIonSlidingButtonListener.onMenuIsOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

}
