/*
 * Shows one course's comments in a paged list with pull-to-refresh and load-more, and a floating
 * button that opens a popup for posting a new comment. initView looks up the views, and initData
 * and initListen both use them. initData reads the course id and fetches page 1, and initListen
 * wires refresh, load-more, the button and the app bar listener. The three fetch paths share
 * pllist, page_now and page_all, and the adapter holds the same list object, so refresh and
 * load-more edit that list in place and then notify the adapter. The nested adapter binds rows and
 * loads round avatars through CircleTransform, while AppBarStateChangeListener turns app bar
 * offsets into state changes that toggle the list's expand state.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.os.Bundle;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.CourseDetailsActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetCoursePLBean;
import com.cyvato.tourguidepass.ui.MyRecyclerView;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 评价
 */
@SuppressLint("ValidFragment")
public class CoursedetailsEvaluateFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener {

    /**
     * Built on the first successful page-1 reply, either in getPingLun or in onRefresh when no
     * list exists yet; it wraps pllist itself, not a copy.
     */
    private MyRecycleviewAdapter myRecycleviewAdapter;
    private FloatingActionButton fab_fragment_coursedetails_evaluate;
    private MyRecyclerView evaluate_rv;
    /**
     * Total page count from the last page-1 reply. It stays 0 until one arrives, so an early
     * load-more goes to the "no more data" branch (page_now becomes 2, and 2 <= 0 is false).
     */
    private int page_all = 0;
    /**
     * 1-based number of the last page loaded. onLoadMore raises it before requesting, its error
     * path lowers it back, and onRefresh resets it to 1.
     */
    private int page_now = 1;
    private boolean is_expande = true;
    private String cid;
    /**
     * Null until a page-1 reply arrives. Afterwards it is the very list the adapter reads, so it
     * must be changed in place and never reassigned while the adapter exists.
     */
    List<GetCoursePLBean.PllistBean> pllist;
    private View refresh_header;
    private View loadmore_footer;
    private SwipeToLoadLayout swipeToLoadLayout;

    public CoursedetailsEvaluateFragment() {

    }

    /**
     * cid is also kept in the fragment arguments, from which a page that the system recreates
     * through the no-argument constructor takes it.
     */
    public CoursedetailsEvaluateFragment(String cid) {
        this.cid = cid;
        Bundle args = new Bundle();
        args.putString("cid", cid);
        setArguments(args);
    }

    @Override
    public View initView() {
        // Inflated with no parent. The ids swipe_target, swipe_refresh_header and
        // swipe_load_more_footer are the children SwipeToLoadLayout works with.
        View view = View.inflate(mActivity, R.layout.fragment_coursedetails_evaluate, null);
        evaluate_rv = view.findViewById(R.id.swipe_target);
        fab_fragment_coursedetails_evaluate = view.findViewById(R.id.fab_fragment_coursedetails_evaluate);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        refresh_header = view.findViewById(R.id.swipe_refresh_header);
        loadmore_footer = view.findViewById(R.id.swipe_load_more_footer);
        return view;
    }

    @Override
    public void initData() {
        // Read from the arguments so that an instance made by the no-argument constructor still
        // knows its course. This requires the arguments to have been set.
        cid = getArguments().getString("cid");
        //将浮动按钮绑定到列表
        fab_fragment_coursedetails_evaluate.attachToRecyclerView(evaluate_rv);
        // Loads page 1. Failures are ignored here, so pllist stays null and no adapter is set
        // until a refresh succeeds.
        getPingLun();
    }


    @Override
    public void initListen() {
        //设置刷新逻辑和加载更多逻辑
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The floating button opens the comment popup.
        fab_fragment_coursedetails_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindow();
            }
        });
        //使用自定义的 AppBarStateChangeListener 监听状态改变
        ((CourseDetailsActivity) mActivity).appBarLayout_activity_course_details
                .addOnOffsetChangedListener(new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State toolbarChange) {
                        Log.d("STATE", toolbarChange.name());
                        // The cast above requires the host to be CourseDetailsActivity. Only
                        // EXPANDED and COLLAPSED reach the list; IDLE changes nothing, so the list
                        // keeps the last full state.
                        if (toolbarChange == State.EXPANDED) {
                            evaluate_rv.setExpandState(true);
                        } else if (toolbarChange == State.COLLAPSED) {
                            evaluate_rv.setExpandState(false);
                        }

                    }
                });
    }

    /**
     * First load. On success it sets up the layout manager and an adapter over the returned list,
     * and records page_all. Error, cancel and finish do nothing.
     */
    private void getPingLun() {
        // Request fields go in as name/value pairs: cid is the course, and page is always "1".
        NewHRUtil.userGetInfo("getCoursePL", "cid", cid, "page", "1", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetCoursePLBean getCoursePLBean = ParseDataUtil.parse(result, GetCoursePLBean.class);
                pllist = getCoursePLBean.getPllist();
                page_all = getCoursePLBean.getPage_all();

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                evaluate_rv.setLayoutManager(linearLayoutManager);
                evaluate_rv.setHasFixedSize(true);
                myRecycleviewAdapter = new MyRecycleviewAdapter(pllist);
                evaluate_rv.setAdapter(myRecycleviewAdapter);
                myRecycleviewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reloads page 1, both on pull and after a comment is posted. If no first load has succeeded
     * it builds the adapter as getPingLun does; otherwise it swaps the list contents in place.
     */
    @Override
    public void onRefresh() {
        NewHRUtil.userGetInfo("getCoursePL", "cid", cid, "page", "1", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetCoursePLBean getCoursePLBean = ParseDataUtil.parse(result, GetCoursePLBean.class);
                List<GetCoursePLBean.PllistBean> list = getCoursePLBean.getPllist();
                if (pllist == null) {
                    pllist = list;
                    evaluate_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                    evaluate_rv.setHasFixedSize(true);
                    myRecycleviewAdapter = new MyRecycleviewAdapter(pllist);
                    evaluate_rv.setAdapter(myRecycleviewAdapter);
                } else {
                    // clear plus addAll keeps the object the adapter holds. Assigning the new list
                    // to pllist instead would leave the adapter showing the old rows.
                    pllist.clear();
                    pllist.addAll(list);
                    myRecycleviewAdapter.notifyDataSetChanged();
                }
                evaluate_rv.smoothScrollToPosition(0);
                page_all = getCoursePLBean.getPage_all();
                // Resetting to 1 makes the next load-more ask for page 2.
                page_now = 1;
                // Stops the header animation. The error path below does the same, so a failed
                // refresh does not leave it spinning.
                swipeToLoadLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                swipeToLoadLayout.setRefreshing(false);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Advances the page before requesting it. With page_all = 3 and page_now = 1, the next two
     * pulls fetch pages 2 and 3. On the third pull page_now becomes 4 > 3, and the "no more data"
     * branch runs.
     */
    @Override
    public void onLoadMore() {
        page_now++;
        if (page_now <= page_all) {
            NewHRUtil.userGetInfo("getCoursePL", "cid", cid, "page", page_now + "", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    GetCoursePLBean getCoursePLBean = ParseDataUtil.parse(result, GetCoursePLBean.class);
                    List<GetCoursePLBean.PllistBean> list = getCoursePLBean.getPllist();
                    // The page is appended only when a list already exists. Otherwise the footer
                    // is left as it is.
                    if (pllist != null) {
                        int pllist_size_old = pllist.size();
                        pllist.addAll(list);
                        // Only the new range is announced. For example, 10 old rows plus a page of
                        // 10 inserts positions 10 to 19.
                        myRecycleviewAdapter.notifyItemRangeInserted(pllist_size_old, pllist.size() - pllist_size_old);
                        // Brings the first new row into view.
                        evaluate_rv.smoothScrollToPosition(pllist_size_old);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Undoes the increment so that the next pull retries the same page.
                    page_now--;
                    swipeToLoadLayout.setLoadingMore(false);

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // A background thread keeps the footer showing for two seconds without blocking the
            // main thread. The toast and setLoadingMore must run on the UI thread, hence
            // runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(2000);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(mActivity, "没有更多数据了");
                                swipeToLoadLayout.setLoadingMore(false);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Builds a full-width, wrap-height popup from its own layout and shows it at the bottom centre
     * of the window that holds the activity's ll_activity_course_details_kefu view.
     */
    private void showPopwindow() {
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_coursedetails_evaluate_popwindow, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup must be focusable for its EditText to take keyboard input.
        window.setFocusable(true);
        //点击其他区域关闭
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xbf24cc9c));
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) mActivity.findViewById(R.id.ll_activity_course_details_kefu), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        Button evaluate_popwindow = view.findViewById(R.id.bt_evaluate_popwindow);
        final EditText fasong_content = view.findViewById(R.id.et_evaluate_popwindow);
        evaluate_popwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is refreshed once the save reply arrives (see sendPingLun).
                sendPingLun(fasong_content);
                // Dismisses right away. The send runs asynchronously, and its outcome is reported
                // by toast.
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only logs; dismissing has no other effect.
                System.out.println("popWindow消失");
            }
        });
        // A touch outside the popup closes it and is consumed. All other touches go on to the
        // popup's views.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 发表课程评论
     */
    private void sendPingLun(EditText fasong_content) {
        // Posting needs a stored username and acode, both non-empty before and after
        // AESUtil.decrypt. Whitespace-only text is trimmed to empty and rejected with a toast. Any
        // exception, including one from decryption, is caught and printed, and network errors are
        // ignored.
        try {
            String uid = SpUtils.getString(mActivity, "username", "");
            String acode = SpUtils.getString(mActivity, "acode", "");
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(acode)) {
                uid = AESUtil.decrypt("username", uid);
                acode = AESUtil.decrypt("acode", acode);
                String cid_string = cid;
                if (!"".equals(cid_string)
                        && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(acode)) {
                    String fasong_content_string = fasong_content.getText().toString().trim();
                    if (!TextUtils.isEmpty(fasong_content_string)) {
                        // Sent fields are uid, acode, cid and the trimmed text as Plcontent.
                        NewHRUtil.userGet("saveCoursePL", "uid", uid, "acode", acode, "cid", cid_string, "Plcontent", fasong_content_string, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                ToastUtil.showToast(mActivity, "发表成功");
                                // Reloads page 1 so that the new comment appears and paging starts
                                // over.
                                onRefresh();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else {
                        ToastUtil.showToast(mActivity, "评论内容不能为空");
                    }
                }
            } else {
                ToastUtil.showToast(mActivity, "请先登录");
                System.out.println("请先登录");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //自定义myRecycleviewadapter
    public class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {

        /**
         * The same list object as the fragment's pllist, so the fragment's in-place edits followed
         * by notify calls are what this adapter displays.
         */
        private List<GetCoursePLBean.PllistBean> pllist;

        //实现适配器的时候就要先实现一个viewholder,这个viewholder是为了获取布局
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_evaluate_lv_item_title; //标题
            TextView tv_evaluate_lv_item_content; //内容
            TextView tv_evaluate_lv_item_time; //时间
            TextView tv_evaluate_lv_item_guanliyuan_content;//管理员内容
            ImageView iv_evaluate_lv_item_title;//头像
            LinearLayout ll_evaluate_lv_item_guanliyuanhuifu;//管理员回复布局

            public ViewHolder(View itemView) {
                super(itemView);
                tv_evaluate_lv_item_title = (TextView) itemView.findViewById(R.id.tv_evaluate_lv_item_title);
                tv_evaluate_lv_item_content = (TextView) itemView.findViewById(R.id.tv_evaluate_lv_item_content);
                tv_evaluate_lv_item_time = (TextView) itemView.findViewById(R.id.tv_evaluate_lv_item_time);
                tv_evaluate_lv_item_guanliyuan_content = itemView.findViewById(R.id.tv_evaluate_lv_item_guanliyuan_content);
                iv_evaluate_lv_item_title = itemView.findViewById(R.id.iv_evaluate_lv_item_title);
                ll_evaluate_lv_item_guanliyuanhuifu = itemView.findViewById(R.id.ll_evaluate_lv_item_guanliyuanhuifu);
            }
        }

        /**
         * Keeps the given list by reference. The adapter is an inner class because binding uses
         * the fragment's getActivity() for Picasso.
         */
        public MyRecycleviewAdapter(List<GetCoursePLBean.PllistBean> data) {
            pllist = data;
        }

        //初始化的时候就是获取布局
        @Override
        public MyRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The parent supplies layout params, and attachToRoot is false because RecyclerView
            // attaches item views itself.
            View view = inflater.inflate(R.layout.fragment_coursedetails_evaluate_item, parent, false);
            MyRecycleviewAdapter.ViewHolder vh = new MyRecycleviewAdapter.ViewHolder(view);
            return vh;
        }

        //绑定数据
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // All text comes straight from the bean at this position.
            holder.tv_evaluate_lv_item_title.setText(pllist.get(position).getNickname());
            holder.tv_evaluate_lv_item_time.setText(pllist.get(position).getPl_time());
            holder.tv_evaluate_lv_item_content.setText(pllist.get(position).getPc_content());
            //使用Picasso加载圆形头像
            Picasso.with(getActivity()).load(pllist.get(position).getUserimg()).transform (new CircleTransform ()).into(holder.iv_evaluate_lv_item_title);
            //如果管理员回复不为空就显示，否则就隐藏
            String hf = pllist.get(position).getHf();
            // Row views are recycled, so both branches must set visibility. Otherwise a row whose
            // holder last showed a reply could keep a stale reply block.
            if (TextUtils.isEmpty(hf) || "".equals(hf)) {
                holder.ll_evaluate_lv_item_guanliyuanhuifu.setVisibility(View.GONE);
            } else {
                holder.ll_evaluate_lv_item_guanliyuanhuifu.setVisibility(View.VISIBLE);
                holder.tv_evaluate_lv_item_guanliyuan_content.setText(pllist.get(position).getHf());
            }

        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so rows added by the fragment are counted
            // after notification.
            return pllist.size();
        }
    }

    /**
     * 自定义圆形picasso
     */
    public static class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // Crops the centre square. For a 200x120 image, size is 120, x is (200-120)/2 = 40 and
            // y is 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers it all. The source is
            // recycled only when a new bitmap was made, as Picasso expects a transform that
            // returns a different bitmap to recycle its input.
            if (squaredBitmap != source) {
                source.recycle();
            }

            // Uses the source's pixel config, or ARGB_8888 when that config is null.
            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // A CLAMP shader over the square paints it through the circle drawn below. For size
            // 120, r is 60 and the circle is centred at (60, 60), touching all four edges.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square has been drawn into the result and is no longer needed.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key. A constant is enough because the transform
            // takes no parameters.
            return "circle";
        }
    }

    /**
     * 使用自定义的 AppBarStateChangeListener 监听状态改变
     */
    public static abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
        /**
         * Raw offsets become EXPANDED at offset 0, COLLAPSED when the offset's size reaches the
         * app bar's total scroll range, and IDLE in between.
         */
        public enum State {
            EXPANDED,  //展开
            COLLAPSED, // 折叠
            IDLE//既不展开也不折叠
        }

        /**
         * Starts as IDLE, so the first offset of 0 reports EXPANDED.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            if (i == 0) {
                //状态变化时才回调
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                //设置为展开状态
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                //设置为折叠状态
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                //设置为中间状态
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
        }

        /**
         * Receives only transitions, never repeats of the current state.
         */
        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }
}
