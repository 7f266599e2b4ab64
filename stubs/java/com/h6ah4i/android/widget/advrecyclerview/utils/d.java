// Stand-in for AbstractExpandableItemViewHolder (com.h6ah4i.android.widget.advrecyclerview.utils), written from its callers.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.expandable.g;

public abstract class d extends RecyclerView.ViewHolder implements g {
    private int mExpandStateFlags;

    public d(View itemView) {
        super(itemView);
    }

    @Override
    public void setExpandStateFlags(int flags) {
        mExpandStateFlags = flags;
    }

    @Override
    public int getExpandStateFlags() {
        return mExpandStateFlags;
    }
}
