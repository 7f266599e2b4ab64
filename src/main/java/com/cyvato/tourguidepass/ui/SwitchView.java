/*
 * Draws an on/off switch as a pill with a round knob. It only shows state and handles no touches;
 * setSwitch changes it and triggers a redraw.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：只显示状态，点击时由调用者通过setSwitch切换
 */
public class SwitchView extends View {
    private boolean isOn;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitch(boolean on) {
        isOn = on;
        invalidate();
    }

    public boolean getSwitch() {
        return isOn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 x 28 dp unless the parent's spec dictates otherwise.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes the ends fully round.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(isOn ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at the right end when on and at the left end when off; 0.85 of the radius
        // leaves a white ring of the track showing around it.
        canvas.drawCircle(isOn ? getWidth() - r : r, r, r * 0.85f, paint);
    }

}
