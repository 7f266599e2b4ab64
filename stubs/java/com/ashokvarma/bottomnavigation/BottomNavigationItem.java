// Stand-in for BottomNavigationItem (com.ashokvarma.bottomnavigation), written from its callers.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationItem {
    private final int mIconRes;
    private final String mTitle;
    private int mActiveColorRes;
    private LinearLayout mTab;
    private ImageView mIcon;
    private TextView mTitleView;

    public BottomNavigationItem(int iconRes, String title) {
        mIconRes = iconRes;
        mTitle = title;
    }

    /** 选中时的颜色 */
    public BottomNavigationItem setActiveColorResource(int colorRes) {
        mActiveColorRes = colorRes;
        return this;
    }

    View createView(Context context) {
        mTab = new LinearLayout(context);
        mTab.setOrientation(LinearLayout.VERTICAL);
        mTab.setGravity(Gravity.CENTER);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        mIcon = new ImageView(context);
        mIcon.setImageResource(mIconRes);
        mTab.addView(mIcon, new LinearLayout.LayoutParams(size, size));
        mTitleView = new TextView(context);
        mTitleView.setText(mTitle);
        mTitleView.setTextSize(12);
        mTab.addView(mTitleView);
        return mTab;
    }

    void setActive(boolean active) {
        // An item with no active color set stays light gray when active in this stub, unlike the
        // library, where it takes the bar's active color.
        int color = active && mActiveColorRes != 0 ? ContextCompat.getColor(mTab.getContext(), mActiveColorRes) : Color.LTGRAY;
        mTab.setSelected(active);
        mIcon.setColorFilter(color);
        mTitleView.setTextColor(color);
    }
}
