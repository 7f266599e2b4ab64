// Stand-in for RecyclerViewHeader (com.bartoszlipinski.recyclerviewheader), written from its callers.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 列表头部容器（调用方只声明字段，不挂到列表上） */
public class RecyclerViewHeader extends RelativeLayout {
    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
