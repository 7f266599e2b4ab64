// Stand-in for TriangularPagerIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** 底部一条细线，当前标题下方一个向上的三角 */
public class TriangularPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTriangle = new Path();

    public TriangularPagerIndicator(Context context) {
        super(context);
    }

    public void setLineColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * The triangle jumps straight to each new title; the library's indicator slides it along with
     * the page scroll offset.
     */
    @Override
    public void onTitleBoundsChanged(RectF bounds, RectF content) {
        float dp = getResources().getDisplayMetrics().density, bottom = bounds.bottom - dp;
        mTriangle.reset();
        mTriangle.moveTo(bounds.centerX() - 7 * dp, bottom);
        mTriangle.lineTo(bounds.centerX(), bottom - 8 * dp);
        mTriangle.lineTo(bounds.centerX() + 7 * dp, bottom);
        mTriangle.close();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, getHeight() - getResources().getDisplayMetrics().density, getWidth(), getHeight(), mPaint);
        canvas.drawPath(mTriangle, mPaint);
    }
}
