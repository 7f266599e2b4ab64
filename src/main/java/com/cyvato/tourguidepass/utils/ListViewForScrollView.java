/*
 * A ListView that measures itself tall enough to show every row, so it can sit inside a ScrollView
 * without scrolling on its own; only the height spec is replaced, and the width spec passes
 * through unchanged.
 */
package com.cyvato.tourguidepass.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {

        super(context);

    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 fits within the 30 size bits a MeasureSpec keeps once its top two
        // bits hold the mode; with AT_MOST, the list adds up the heights of all rows up to that
        // bound.
        int expandSpec;
        // 以AT_MOST模式给出极大高度，使列表在ScrollView中完整展开
        expandSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
