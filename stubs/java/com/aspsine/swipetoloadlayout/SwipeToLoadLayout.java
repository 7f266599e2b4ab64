// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), written from its callers.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载：内容是 id 为 swipe_target 的子 View，可选头 swipe_refresh_header、脚 swipe_load_more_footer。
 * 在顶部下拉、在底部上拉或列表滚到底时进入刷新/加载状态并回调监听。
 */
public class SwipeToLoadLayout extends ViewGroup {
    private View mHeader, mTarget, mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing, mLoadingMore;
    private float mDownY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeader = child("swipe_refresh_header");
        mFooter = child("swipe_load_more_footer");
        mTarget = child("swipe_target");
        if (mTarget == null) {
            mTarget = getChildAt(0);
        }
        // This stub starts loading more by itself when a downward scroll reaches the list's end;
        // with the library the caller adds such a scroll listener.
        if (mTarget instanceof RecyclerView) {
            ((RecyclerView) mTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mLoadMoreListener != null && !recyclerView.canScrollVertically(1)) {
                        setLoadingMore(true);
                    }
                }
            });
        }
    }

    private View child(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        requestLayout();
        if (refreshing && mRefreshListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onRefresh();
                }
            });
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore) {
            return;
        }
        mLoadingMore = loadingMore;
        requestLayout();
        if (loadingMore && mLoadMoreListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mTarget != null) {
            // Nothing moves while the finger drags, unlike the library, which pulls the header or
            // footer and the content along. Here only the release is checked, against a fixed 64
            // dp, e.g. 192 px at density 3.
            float dy = ev.getY() - mDownY, trigger = 64 * getResources().getDisplayMetrics().density;
            if (dy > trigger && mRefreshListener != null && !mTarget.canScrollVertically(-1)) {
                setRefreshing(true);
            } else if (dy < -trigger && mLoadMoreListener != null && !mTarget.canScrollVertically(1)) {
                setLoadingMore(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTarget) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /** 刷新时头部露出、内容下移；加载更多时脚部露出、内容上移 */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top, offset = 0;
        if (mRefreshing && mHeader != null) {
            offset = mHeader.getMeasuredHeight();
        } else if (mLoadingMore && mFooter != null) {
            offset = -mFooter.getMeasuredHeight();
        }
        if (mHeader != null) {
            mHeader.layout(0, offset - mHeader.getMeasuredHeight(), width, offset);
        }
        if (mTarget != null) {
            mTarget.layout(0, offset, width, offset + height);
        }
        if (mFooter != null) {
            mFooter.layout(0, offset + height, width, offset + height + mFooter.getMeasuredHeight());
        }
    }
}
