// Stand-in for ClipPagerTitleView (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** 标题：平时用 textColor，选中时用 clipColor */
public class ClipPagerTitleView extends TextView implements IPagerTitleView {
    private int mTextColor, mClipColor;

    public ClipPagerTitleView(Context context) {
        super(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        super.setTextColor(color);
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
    }

    /**
     * Switches colour only when the selection changes, where the library sweeps the clip colour
     * across the text as the page is dragged.
     */
    @Override
    public void onSelectedChanged(boolean selected) {
        setSelected(selected);
        super.setTextColor(selected ? mClipColor : mTextColor);
    }
}
