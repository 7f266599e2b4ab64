package com.cyvato.tourguidepass.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;

/**
 * 类描述: 代表一个可扩展ViewHolder
 */

public abstract class AbstractExpandableItemViewHolder extends RecyclerView.ViewHolder implements ExpandableItemViewHolder {

    private int mExpandStateFlags;

    /**
     * Must implement a constructor
     *
     * @param v The {@link View} being hosted in this ViewHolder
     */
    public AbstractExpandableItemViewHolder(View v) {
        super(v);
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
