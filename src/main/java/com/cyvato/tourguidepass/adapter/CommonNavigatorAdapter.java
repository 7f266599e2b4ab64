/*
 * Supplies tab titles and the selection indicator for a MagicIndicator CommonNavigator tied to a
 * ViewPager. getCount sizes the tab strip from the title array, getTitleView builds one title view
 * per index, and getIndicator builds the marker under the selected tab. The optional flag picks
 * the style: "find", "study" and "study2" each have a branch, and any other value, including null,
 * falls to the default. Tapping a title moves the pager to that index.
 */
package com.cyvato.tourguidepass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CommonNavigatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
    /**
     * Titles in tab order; a null array yields zero tabs. flag stays null when the two-argument
     * constructor is used.
     */
    private String[] mDataList;
    private ViewPager mPager;
    private String flag;

    public CommonNavigatorAdapter(ViewPager pager, String[] dataList) {
        mDataList = dataList;
        mPager = pager;
    }

    public CommonNavigatorAdapter(ViewPager pager, String[] dataList,String flag) {
        mDataList = dataList;
        mPager = pager;
        this.flag = flag;
    }


    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        IPagerTitleView colorTransitionPagerTitleView ;
        // The equals call on the literal already returns false for null, so null or unknown flags
        // reach the final else. "find" and the default build the same clip title in #24cc9c and
        // differ only in getIndicator.
        if (!TextUtils.isEmpty(flag)&&"find".equals(flag)) {
            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
            clipPagerTitleView.setText(mDataList[index]);
            clipPagerTitleView.setTextColor(Color.parseColor("#24cc9c"));
            clipPagerTitleView.setClipColor(Color.parseColor("#24cc9c"));
            colorTransitionPagerTitleView =clipPagerTitleView;
            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is final, so each title's listener moves the pager to that title's own
                    // page.
                    mPager.setCurrentItem(index);
                }
            });
        }else if (!TextUtils.isEmpty(flag)&&"study".equals(flag)) {
            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
            clipPagerTitleView.setText(mDataList[index]);
            clipPagerTitleView.setTextColor(Color.parseColor("#ffffff"));
            clipPagerTitleView.setClipColor(Color.parseColor("#ffffff"));
            colorTransitionPagerTitleView =clipPagerTitleView;
            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
        }else if (!TextUtils.isEmpty(flag)&&"study2".equals(flag)) {
            // "study2" uses SimplePagerTitleView, which switches between a normal and a selected
            // color rather than clipping the text.
            SimplePagerTitleView clipPagerTitleView = new SimplePagerTitleView(context);
            clipPagerTitleView.setText(mDataList[index]);
            clipPagerTitleView.setNormalColor(Color.parseColor("#333333"));
            clipPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
            colorTransitionPagerTitleView =clipPagerTitleView;
            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
        }else {
            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
            clipPagerTitleView.setText(mDataList[index]);
            clipPagerTitleView.setTextColor(Color.parseColor("#24cc9c"));
            clipPagerTitleView.setClipColor(Color.parseColor("#24cc9c"));
            colorTransitionPagerTitleView =clipPagerTitleView;
            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
        }
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator;
        IPagerIndicator indicator1;
        // A triangle for "find", a fixed-width line for "study" and the default, and a filled wrap
        // background for "study2". Every branch assigns indicator1, so a non-null indicator is
        // returned.
        if (!TextUtils.isEmpty(flag)&&"find".equals(flag)) {
            TriangularPagerIndicator triangularPagerIndicator = new TriangularPagerIndicator(context);
            triangularPagerIndicator.setLineColor(Color.parseColor("#24cc9c"));
            indicator1=triangularPagerIndicator;
        }else if (!TextUtils.isEmpty(flag)&&"study".equals(flag)) {
            indicator = new LinePagerIndicator(context);
            // Width and mode go to LinePagerIndicator as raw values; "study" and the default
            // branch differ only in mode and color.
            indicator.setLineWidth(220);
            indicator.setMode(1);
            indicator.setColors(Color.parseColor("#ffffff"));
            indicator1=indicator;
        }else if (!TextUtils.isEmpty(flag)&&"study2".equals(flag)) {
            WrapPagerIndicator indicator2= new WrapPagerIndicator(context);
            indicator2.setFillColor(Color.parseColor("#63D8A1"));
            indicator1=indicator2;
        }else {
            indicator = new LinePagerIndicator(context);
            indicator.setLineWidth(220);
            indicator.setMode(2);
            indicator.setColors(Color.parseColor("#24cc9c"));
            indicator1=indicator;

        }
        return  indicator1;
    }
}
