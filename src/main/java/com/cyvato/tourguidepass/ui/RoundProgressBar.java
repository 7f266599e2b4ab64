/*
 * Draws a circular progress ring with a percentage in its centre. max and progress are read once
 * from the layout attributes, and no method changes them afterwards.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：进度取布局中的android:progress / android:max
 */
public class RoundProgressBar extends View {
    private int max = 100;
    private int progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.progress});
        // Array indexes follow the order of the attribute array passed above: 0 is max and 1 is
        // progress.
        max = a.getInt(0, 100);
        progress = a.getInt(1, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density * 4;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is reduced by the stroke width so the ring stays inside the view.
        float r = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFF2196F3);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // The arc starts at 12 o'clock and sweeps clockwise: 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 2);
        // Integer division truncates: progress 1 of max 3 shows 33%. The baseline sits r/6 below
        // the centre.
        canvas.drawText(progress * 100 / max + "%", cx, cy + r / 6, paint);
    }

}
