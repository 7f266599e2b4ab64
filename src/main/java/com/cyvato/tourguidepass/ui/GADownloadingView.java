/*
 * Draws a download progress bar with a percentage or a failure label above it. performAnimation
 * grows the bar outward from the centre over 600 ms. updateProgress sets the filled share and
 * clears failure, and onFail turns the fill red. releaseAnimation restores the initial state.
 * Every change goes through update, which keeps the content description equal to the drawn text.
 */
package com.cyvato.tourguidepass.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条：performAnimation展开进度条，updateProgress显示百分比，onFail显示下载失败
 */
public class GADownloadingView extends View {
    /**
     * A percentage, 0 to 100, of the current bar width.
     */
    private int progress;
    private boolean failed;
    /**
     * Fraction of the view width the bar occupies; 1 by default, so the bar is full width unless
     * performAnimation runs.
     */
    private float expand = 1f;
    private ValueAnimator animator;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public GADownloadingView(Context context) {
        super(context);
    }

    public GADownloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void performAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expand = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void releaseAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        expand = 1f;
        // Returns to 0% with no failure, and the bar stays full width.
        progress = 0;
        failed = false;
        update();
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        failed = false;
        update();
    }

    public void onFail() {
        failed = true;
        update();
    }

    private void update() {
        setContentDescription(text());
        invalidate();
    }

    private String text() {
        return failed ? "下载失败" : progress + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 240 x 48 dp unless the parent's spec dictates otherwise.
        setMeasuredDimension(resolveSize((int) (240 * density), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is a quarter of the view height, centred horizontally, and sits on the bottom
        // edge.
        float w = getWidth() * expand, h = getHeight() / 4f;
        float left = (getWidth() - w) / 2, top = getHeight() - h;
        rect.set(left, top, left + w, getHeight());
        paint.setColor(0xFFE0E0E0);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // With a width of 300 px, expand 1 and progress 40, the fill ends 120 px right of the
        // bar's left edge.
        rect.right = left + w * progress / 100f;
        // On failure the fill keeps its length and turns red.
        paint.setColor(failed ? 0xFFE53935 : 0xFF2196F3);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2.5f);
        // The text is centred horizontally, with its baseline half a bar height above the bar.
        canvas.drawText(text(), getWidth() / 2f, top - h / 2, paint);
    }

}
