/*
 * Attaches one shared click listener to every child view of a RecyclerView, current and future,
 * and turns a click into that child's adapter position before calling the registered
 * OnItemClickListener. addTo keeps one instance per RecyclerView in a weak map, so repeated calls
 * on the same view return the same object and never register twice.
 */
package com.cyvato.tourguidepass.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 给RecyclerView的条目添加点击事件
 */
public class ItemClickSupport {
    /**
     * WeakHashMap keys let a discarded RecyclerView be collected together with its entry.
     */
    private static final Map<RecyclerView, ItemClickSupport> SUPPORTS = new WeakHashMap<RecyclerView, ItemClickSupport>();
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only direct children of a RecyclerView are handled; getAdapterPosition can be
            // RecyclerView.NO_POSITION during a layout change, and that value is passed on as it
            // is.
            if (mOnItemClickListener != null && v.getParent() instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) v.getParent();
                int position = recyclerView.getChildViewHolder(v).getAdapterPosition();
                mOnItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        // 已显示的条目和之后添加的条目都设置点击监听
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Attaching replaces any click listener the adapter had set on the item view.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = SUPPORTS.get(view);
        if (support == null) {
            support = new ItemClickSupport(view);
            SUPPORTS.put(view, support);
        }
        return support;
    }

    /**
     * Returns this for chaining; passing null turns clicks off without removing the attached view
     * listeners.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
