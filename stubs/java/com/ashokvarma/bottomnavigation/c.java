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

public class c {
    private final int mIconRes;
    private final String mTitle;
    private int mActiveColorRes;
    private LinearLayout mTab;
    private ImageView mIcon;
    private TextView mTitleView;

    public c(int iconRes, String title) {
        mIconRes = iconRes;
        mTitle = title;
    }

    /** 选中时的颜色 */
    public c b(int colorRes) {
        mActiveColorRes = colorRes;
        return this;
    }

    View a(Context context) {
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

    void a(boolean active) {
        int color = active && mActiveColorRes != 0 ? ContextCompat.getColor(mTab.getContext(), mActiveColorRes) : Color.LTGRAY;
        mTab.setSelected(active);
        mIcon.setColorFilter(color);
        mTitleView.setTextColor(color);
    }
}
