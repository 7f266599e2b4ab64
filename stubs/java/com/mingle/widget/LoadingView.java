// Stand-in for LoadingView (com.mingle.widget), written from its callers.
package com.mingle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** 加载提示：显示时圆形、方形交替闪动，用 setVisibility 隐藏 */
public class LoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSquare;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) / 2;
        if (mSquare) {
            mPaint.setColor(0xff5677fc);
            canvas.drawRect(cx - r, cy - r, cx + r, cy + r, mPaint);
        } else {
            mPaint.setColor(0xffe84e40);
            canvas.drawCircle(cx, cy, r, mPaint);
        }
        // Flips circle and square every 500 ms, without the library's jump, triangle, shadow and
        // text.
        mSquare = !mSquare;
        postInvalidateDelayed(500);
    }
}
