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
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final ArrayList<BottomNavigationItem> mItems = new ArrayList<>();
    private final LinearLayout mTabs;
    private OnTabSelectedListener mListener;
    private int mFirstSelected;
    private int mSelected = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * getResources().getDisplayMetrics().density)));
    }

    // 只有固定模式、静态背景一种画法
    public BottomNavigationBar setMode(int mode) {
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        return this;
    }

    public BottomNavigationBar setBarBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
        return this;
    }

    // 没有可随滚动隐藏的父布局，保持常显
    public void setAutoHideEnabled(boolean autoHide) {
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        mItems.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        mFirstSelected = position;
        return this;
    }

    /** 生成选项卡，选中 setFirstSelectedPosition 给的那一项（不通知监听） */
    public void initialise() {
        mTabs.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            View tab = mItems.get(i).createView(getContext());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mSelected = -1;
        select(mFirstSelected, false);
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
        return this;
    }

    public void selectTab(int position) {
        select(position, true);
    }

    private void select(int position, boolean callListener) {
        int old = mSelected;
        mSelected = position;
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setActive(i == position);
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
