// Stand-in for WrapPagerIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** 包住当前标题文字的圆角色块 */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public WrapPagerIndicator(Context context) {
        super(context);
    }

    public void setFillColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * The block jumps straight to each new title; the library's indicator moves its rectangle
     * along with the page scroll offset.
     */
    @Override
    public void onTitleBoundsChanged(RectF bounds, RectF content) {
        float dp = getResources().getDisplayMetrics().density;
        mRect.set(content);
        mRect.inset(-10 * dp, -5 * dp);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mRect.height() / 2, mRect.height() / 2, mPaint);
    }
}
