// Stand-in for RecyclerViewExpandableItemManager (com.h6ah4i.android.widget.advrecyclerview.expandable), written from its callers.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.util.HashSet;
import java.util.Set;

/** 把分组数据源包成平铺的 Adapter（组行后面跟着展开组的子行），管理组的展开/收起 */
public class RecyclerViewExpandableItemManager {

    /** 组收起监听 */
    public interface OnGroupCollapseListener {
        void onGroupCollapse(int groupPosition, boolean fromUser, Object payload);
    }

    /** 组展开监听 */
    public interface OnGroupExpandListener {
        void onGroupExpand(int groupPosition, boolean fromUser, Object payload);
    }

    private OnGroupCollapseListener mCollapseListener;
    private OnGroupExpandListener mExpandListener;
    private Flat mFlat;

    /**
     * The saved state is ignored, so no group comes back expanded, unlike the library, which
     * restores the expanded groups from it.
     */
    public RecyclerViewExpandableItemManager(Parcelable savedState) {
    }

    // 点组行展开/收起由包出来的 Adapter 给组行设的点击监听完成，这里无需挂触摸监听
    public void attachRecyclerView(RecyclerView recyclerView) {
    }

    @SuppressWarnings("unchecked")
    public RecyclerView.Adapter createWrappedAdapter(RecyclerView.Adapter adapter) {
        mFlat = new Flat((AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>) adapter);
        return mFlat;
    }

    public boolean expandGroup(int groupPosition) {
        return mFlat.toggle(groupPosition, true, false);
    }

    public boolean collapseGroup(int groupPosition) {
        return mFlat.toggle(groupPosition, false, false);
    }

    public boolean isGroupExpanded(int groupPosition) {
        return mFlat.mExpanded.contains(groupPosition);
    }

    public void setOnGroupExpandListener(OnGroupExpandListener listener) {
        mExpandListener = listener;
    }

    public void setOnGroupCollapseListener(OnGroupCollapseListener listener) {
        mCollapseListener = listener;
    }

    private class Flat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> mAdapter;
        final Set<Integer> mExpanded = new HashSet<>();

        Flat(AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> adapter) {
            mAdapter = adapter;
            setHasStableIds(adapter.hasStableIds());
            // 数据源的任何变动都按整表刷新（它的位置是组位置，不是平铺位置）
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        /** 组 group 的平铺位置 */
        int flat(int group) {
            int position = 0;
            for (int g = 0; g < group; g++) {
                position += 1 + (mExpanded.contains(g) ? mAdapter.getChildCount(g) : 0);
            }
            return position;
        }

        /** 平铺位置 → {组, 子（组行为 -1）} */
        int[] locate(int position) {
            for (int g = 0; ; g++) {
                if (position == 0) {
                    return new int[]{g, -1};
                }
                position--;
                int children = mExpanded.contains(g) ? mAdapter.getChildCount(g) : 0;
                if (position < children) {
                    return new int[]{g, position};
                }
                position -= children;
            }
        }

        boolean toggle(int group, boolean expand, boolean fromUser) {
            if (mExpanded.contains(group) == expand) {
                return false;
            }
            int position = flat(group), children = mAdapter.getChildCount(group);
            if (expand) {
                mExpanded.add(group);
                notifyItemRangeInserted(position + 1, children);
            } else {
                mExpanded.remove(group);
                notifyItemRangeRemoved(position + 1, children);
            }
            notifyItemChanged(position);
            if (expand && mExpandListener != null) {
                mExpandListener.onGroupExpand(group, fromUser, null);
            } else if (!expand && mCollapseListener != null) {
                mCollapseListener.onGroupCollapse(group, fromUser, null);
            }
            return true;
        }

        @Override
        public int getItemCount() {
            return flat(mAdapter.getGroupCount());
        }

        @Override
        public int getItemViewType(int position) {
            return locate(position)[1] < 0 ? 0 : 1;
        }

        @Override
        public long getItemId(int position) {
            int[] at = locate(position);
            long low = at[1] < 0 ? 0xFFFFFFFFL : mAdapter.getChildId(at[0], at[1]) & 0xFFFFFFFFL;
            return mAdapter.getGroupId(at[0]) << 32 | low;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                // View type 0 is passed for every child and group row, unlike the library, which
                // passes the adapter's own group and child view types.
                return mAdapter.onCreateChildViewHolder(parent, 0);
            }
            final RecyclerView.ViewHolder holder = mAdapter.onCreateGroupViewHolder(parent, 0);
            // This replaces any click listener the data source set on the group row's itemView.
            // The check gets the row's centre rather than the touch point the library passes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int group = locate(position)[0];
                    boolean expand = !mExpanded.contains(group);
                    if (mAdapter.onCheckCanExpandOrCollapseGroup(holder, group, v.getWidth() / 2, v.getHeight() / 2, expand)) {
                        toggle(group, expand, true);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int[] at = locate(position);
            // 状态位：1 组，2 子，4 已展开
            ((ExpandableItemViewHolder) holder).setExpandStateFlags(at[1] >= 0 ? 2 : mExpanded.contains(at[0]) ? 5 : 1);
            if (at[1] < 0) {
                mAdapter.onBindGroupViewHolder(holder, at[0], 0);
            } else {
                mAdapter.onBindChildViewHolder(holder, at[0], at[1], 0);
            }
        }
    }
}
