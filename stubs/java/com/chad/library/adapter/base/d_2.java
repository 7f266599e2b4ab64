// Stand-in for BaseViewHolder (BaseRecyclerViewAdapterHelper, com.chad.library.adapter.base), written from its callers.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class d_2 extends RecyclerView.ViewHolder {

    public d_2(View view) {
        super(view);
    }

    /** setText */
    public d_2 a(int viewId, CharSequence text) {
        TextView view = e(viewId);
        view.setText(text);
        return this;
    }

    /** setImageResource */
    public d_2 b(int viewId, int imageResId) {
        ImageView view = e(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** getView */
    @SuppressWarnings("unchecked")
    public <V extends View> V e(int viewId) {
        return (V) itemView.findViewById(viewId);
    }
}
