// Stand-in for ExpandableItemViewHolder (com.h6ah4i.android.widget.advrecyclerview.expandable), written from its callers.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

public interface ExpandableItemViewHolder {
    void setExpandStateFlags(int flags);

    int getExpandStateFlags();
}
