/*
 * Shows one line of text that, once next() has been called, scrolls up into view on each later
 * setText. As a TextSwitcher it keeps two TextViews from makeView and alternates between them,
 * animating the old one out and the new one in.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 垂直滚动的文字（公告）：调用next()后，下一次setText从下往上滚入
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * 以getDisplayedChild()为准取下一个TextView（Robolectric的ViewAnimator不更新mWhichChild）
     */
    @Override
    public View getNextView() {
        // With exactly two children, picks the one not on screen.
        return getChildAt(getDisplayedChild() == 0 ? 1 : 0);
    }

    public void next() {
        // Animations are installed only once; before the first call, text changes switch instantly
        // with no slide.
        if (getInAnimation() == null) {
            setInAnimation(slide(1f, 0f));
            setOutAnimation(slide(0f, -1f));
        }
    }

    private Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height: in moves from 1 (one height below) to 0,
        // out from 0 to -1 (one height above).
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

}
