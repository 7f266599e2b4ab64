/*
 * Shows text folded to MAX_LINES lines with a tap toggle between the folded and full forms. An
 * outside setText stores the full text and flags a measurement. After the next layout, run cuts
 * the text at the end of the last allowed line, using a posted task. The inner flag marks setText
 * calls made by this class so they do not reset that state.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 超过MAX_LINES行时折叠显示，点击"展开"/"收起"切换
 */
public class TextMoreTextView extends TextView implements View.OnClickListener, Runnable {
    private static final int MAX_LINES = 5;
    private CharSequence fullText;
    private CharSequence shortText;
    private boolean measuring;
    private boolean expanded;
    /**
     * True only during show, so the replacement text is not taken as new full text.
     */
    private boolean inner;

    public TextMoreTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TextMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!inner) {
            fullText = text;
            shortText = null;
            expanded = false;
            // The fold can only be computed once a layout gives line counts, so onLayout picks
            // this up.
            measuring = true;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (measuring) {
            measuring = false;
            // Posted rather than run inline, because changing the text inside onLayout would start
            // another layout pass.
            post(this);
        }
    }

    /**
     * 布局完成后按行数截取折叠时显示的文字
     */
    @Override
    public void run() {
        if (getLayout() != null && getLineCount() > MAX_LINES) {
            int end = Math.max(0, getLayout().getLineEnd(MAX_LINES - 1) - 5);
            shortText = fullText.subSequence(0, end) + "…展开";
            show(shortText);
        }
    }

    @Override
    public void onClick(View v) {
        // Text that fits in MAX_LINES has no folded form, so taps do nothing.
        if (shortText != null) {
            expanded = !expanded;
            show(expanded ? fullText + " 收起" : shortText);
        }
    }

    private void show(CharSequence text) {
        inner = true;
        setText(text);
        inner = false;
    }

}
