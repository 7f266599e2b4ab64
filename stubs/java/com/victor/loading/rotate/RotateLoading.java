// Stand-in for RotateLoading (com.victor.loading.rotate), written from its callers.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 转圈的加载动画：start() 开始，stop() 停止 */
public class RotateLoading extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private boolean mStart;
    private int mAngle;

    /**
     * XML attributes such as the loading color and width are not read here, so the arcs are always
     * white, unlike the library.
     */
    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        mStart = true;
        invalidate();
    }

    public void stop() {
        mStart = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mStart) {
            return;
        }
        float w = mPaint.getStrokeWidth();
        mOval.set(w, w, getWidth() - w, getHeight() - w);
        canvas.drawArc(mOval, mAngle, 100, false, mPaint);
        canvas.drawArc(mOval, mAngle + 180, 100, false, mPaint);
        mAngle = (mAngle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
