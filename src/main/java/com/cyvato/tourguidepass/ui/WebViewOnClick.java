/*
 * Makes a WebView that reports touch-down and touch-up to a listener while keeping the normal
 * WebView touch handling.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 可以监听按下/抬起的WebView
 */
public class WebViewOnClick extends WebView {
    private OnTouchScreenListener onTouchScreenListener;

    public WebViewOnClick(Context context) {
        super(context);
    }

    public WebViewOnClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchScreenListener(OnTouchScreenListener listener) {
        onTouchScreenListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchScreenListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Only DOWN and UP are reported; MOVE and CANCEL are not, so a cancelled gesture
                // gets no release call.
                onTouchScreenListener.onTouchScreen();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                onTouchScreenListener.onReleaseScreen();
            }
        }
        // The event still reaches WebView, so scrolling and link taps work as usual.
        return super.onTouchEvent(event);
    }

    public interface OnTouchScreenListener {
        void onTouchScreen();

        void onReleaseScreen();
    }

}
