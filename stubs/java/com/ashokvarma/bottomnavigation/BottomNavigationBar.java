// Stand-in for BottomNavigationBar (com.ashokvarma.bottomnavigation), written from its callers.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class BottomNavigationBar extends FrameLayout {

    /** 选项卡选中监听 */
    public interface a {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final ArrayList<c> mItems = new ArrayList<>();
    private final LinearLayout mTabs;
    private a mListener;
    private int mFirstSelected;
    private int mSelected = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * getResources().getDisplayMetrics().density)));
    }

    // 只有固定模式、静态背景一种画法
    public BottomNavigationBar a(int mode) {
        return this;
    }

    public BottomNavigationBar b(int backgroundStyle) {
        return this;
    }

    public BottomNavigationBar b(String color) {
        setBackgroundColor(Color.parseColor(color));
        return this;
    }

    // 没有可随滚动隐藏的父布局，保持常显
    public void setAutoHideEnabled(boolean autoHide) {
    }

    public BottomNavigationBar a(c item) {
        mItems.add(item);
        return this;
    }

    public BottomNavigationBar f(int position) {
        mFirstSelected = position;
        return this;
    }

    /** 生成选项卡，选中 f(pos) 给的那一项（不通知监听） */
    public void a() {
        mTabs.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            View tab = mItems.get(i).a(getContext());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    h(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mSelected = -1;
        select(mFirstSelected, false);
    }

    public BottomNavigationBar a(a listener) {
        mListener = listener;
        return this;
    }

    public void h(int position) {
        select(position, true);
    }

    private void select(int position, boolean callListener) {
        int old = mSelected;
        mSelected = position;
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).a(i == position);
        }
        if (callListener && mListener != null) {
            if (old == position) {
                mListener.onTabReselected(position);
            } else {
                mListener.onTabSelected(position);
                if (old != -1) {
                    mListener.onTabUnselected(old);
                }
            }
        }
    }
}
