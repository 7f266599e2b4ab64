// Stand-in for LinePagerIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** 标题下方的横线；mode 0 与标题同宽，1 与文字同宽，2 固定宽度 lineWidth */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private int mMode;
    private float mLineWidth;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        // Keeps only the first colour, where the library blends between the listed colours as the
        // pages scroll.
        mPaint.setColor(colors[0]);
    }

    @Override
    public void onTitleBoundsChanged(RectF bounds, RectF content) {
        RectF r = mMode == 1 ? content : bounds;
        float left = mMode == 2 ? r.centerX() - mLineWidth / 2 : r.left, right = mMode == 2 ? r.centerX() + mLineWidth / 2 : r.right;
        mLine.set(left, bounds.bottom - 3 * getResources().getDisplayMetrics().density, right, bounds.bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mLine, mPaint);
    }
}
