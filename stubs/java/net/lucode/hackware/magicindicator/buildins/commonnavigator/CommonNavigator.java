// Stand-in for CommonNavigator (net.lucode.hackware.magicindicator.buildins.commonnavigator), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** 一行标题（自适应模式下平分宽度，否则可横向滚动），指示器画在标题下层 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScroll;
    private final FrameLayout mContent;
    private final LinearLayout mTitles;
    private boolean mAdjustMode;
    private IPagerIndicator mIndicator;
    private int mSelected, mPosition;
    private float mOffset;

    public CommonNavigator(Context context) {
        super(context);
        mScroll = new HorizontalScrollView(context);
        mScroll.setHorizontalScrollBarEnabled(false);
        mScroll.setFillViewport(true);
        addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContent = new FrameLayout(context);
        mScroll.addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitles = new LinearLayout(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mContent.removeAllViews();
        mTitles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            mTitles.addView(title, mAdjustMode ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mIndicator = adapter.getIndicator(getContext());
        mContent.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContent.addView(mTitles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(0);
    }

    /** 页面滑动中：指示器在两个标题之间移动 */
    public void onPageScrolled(int position, float offset) {
        mPosition = position;
        mOffset = offset;
        int last = mTitles.getChildCount() - 1;
        if (mIndicator == null || last < 0) {
            return;
        }
        View from = mTitles.getChildAt(Math.min(position, last)), to = mTitles.getChildAt(Math.min(position + 1, last));
        mIndicator.onTitleBoundsChanged(mix(box(from, false), box(to, false), offset), mix(box(from, true), box(to, true), offset));
    }

    /** 页面选中：标题变色，不平分时滚到该标题 */
    public void onPageSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTitles.getChildCount(); i++) {
            ((IPagerTitleView) mTitles.getChildAt(i)).onSelectedChanged(i == position);
        }
        // By default the library keeps the title in view while the page is dragged; this stub
        // scrolls only on selection, centring that title.
        if (!mAdjustMode && position < mTitles.getChildCount()) {
            View title = mTitles.getChildAt(position);
            mScroll.smoothScrollTo(title.getLeft() + (title.getWidth() - getWidth()) / 2, 0);
        }
        onPageScrolled(position, 0);
    }

    /** 滑动停下时指示器落到选中的标题上 */
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            onPageScrolled(mSelected, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        onPageScrolled(mPosition, mOffset);
    }

    private static RectF box(View v, boolean content) {
        RectF r = new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        if (content && v instanceof TextView) {
            TextPaint p = ((TextView) v).getPaint();
            r.inset((r.width() - p.measureText(((TextView) v).getText().toString())) / 2, (r.height() - p.descent() + p.ascent()) / 2);
        }
        return r;
    }

    private static RectF mix(RectF from, RectF to, float f) {
        return new RectF(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
    }
}
