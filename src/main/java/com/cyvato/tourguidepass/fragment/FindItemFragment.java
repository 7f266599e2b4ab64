/*
 * Shows one category's posts from the "tzList" request: each row has an avatar, text, up to three
 * images and an optional voice clip. initView binds the views, and initData reads the category
 * from the arguments, sizes voice bars to the screen and calls getData. getData builds the list
 * and adapter from page 1. Pull-to-refresh and load-more then share the page counters
 * page_refresh, page_now and page_all. Tapping a row opens the detail screen for a result that can
 * scroll the list back, and the floating button opens the posting screen. Voice clips play through
 * the shared RecorderMediaPlayerManager, which follows the fragment's lifecycle.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.melnykov.fab.FloatingActionButton;
import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.FaTieZiActivity;
import com.cyvato.tourguidepass.activity.FindDetailsActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetTzListBean;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.recorder.RecorderMediaPlayerManager;
import com.cyvato.tourguidepass.ui.MyDecoration;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 发现页面的fragment
 */
@SuppressLint("ValidFragment")
public class FindItemFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener {
    private LoadingView loadView_fragment_finditem;
    private SwipeToLoadLayout swipetoloadlayout_fragment_find_item;
    private FloatingActionButton fab_fragment_find_item;
    private RecyclerView rv;
    /**
     * Rows on screen. The adapter holds this same list object, so the in-place clear and addAll
     * calls in onLoadMore and onRefresh change the adapter's data and only need a notify call.
     * getData instead replaces both the list and the adapter.
     */
    private List<GetTzListBean.ResultBean.TzBean> list;
    private MyRecycleviewAdapter adapter;
    private String user_zcode;
    private String user_acode;
    /**
     * page_all and page_now are kept as the server returned them and parsed with Integer.parseInt
     * on each pull. page_all stays null until a tzList response arrives, which is the test for
     * "nothing loaded yet".
     */
    private String page_all;
    private String page_now;
    private String title;
    private String id;
    /**
     * Page last shown by pull-to-refresh. Load-more stops once its counter comes back round to
     * this page.
     */
    private String page_refresh = "1";
    /**
     * Set when load-more reaches page_refresh again, and cleared by onRefresh. While it is set,
     * onLoadMore no longer advances page_now, so each further pull just repeats the "no more data"
     * toast.
     */
    private boolean Load_End = false;
    /**
     * List size before a page is appended, which is where notifyItemRangeInserted begins.
     */
    private int weizhi_old = 0;
    /**
     * Voice bar width bounds in pixels, set in initData. The maximum is 70% and the minimum 25% of
     * the screen width.
     */
    private int mMaxWidth;
    private int mMinWidth;
    private String voice_file_path = "";
    /**
     * Kept so that getData can remove the previous decoration before adding a new one. getData
     * runs again on every resume, and without this the dividers would pile up.
     */
    private MyDecoration decoration;

    public FindItemFragment() {
    }

    /**
     * id is sent as fl_id in every tzList request and passed to the posting screen along with
     * title. Both are also kept in the fragment arguments, from which a fragment that Android
     * recreates through the no-arg constructor takes them.
     */
    public FindItemFragment(String id, String title) {
        this.id = id;
        this.title = title;
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public View initView() {
        // Only looks views up; listeners are attached later in initListen.
        View view = View.inflate(mActivity, R.layout.fragment_find_item, null);
        rv = (RecyclerView) view.findViewById(R.id.swipe_target);
        fab_fragment_find_item = (FloatingActionButton) view.findViewById(R.id.fab_fragment_find_item);
        loadView_fragment_finditem = (LoadingView) view.findViewById(R.id.loadView_fragment_finditem);
        swipetoloadlayout_fragment_find_item = (SwipeToLoadLayout) view.findViewById(R.id.swipetoloadlayout_fragment_find_item);
        return view;
    }

    @Override
    public void initData() {
        // Reads id and title back from the arguments rather than relying on the constructor
        // fields, so a fragment rebuilt through the no-arg constructor still gets them.
        id = getArguments().getString("id");
        title = getArguments().getString("title");
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Example: a 1080-pixel-wide screen gives mMaxWidth 756 and mMinWidth 270.
        mMaxWidth = (int) (outMetrics.widthPixels * 0.7f);
        mMinWidth = (int) (outMetrics.widthPixels * 0.25f);
        // Makes the floating button follow the list's scrolling.
        fab_fragment_find_item.attachToRecyclerView(rv);
        getData();
    }

    @Override
    public void initListen() {
        swipetoloadlayout_fragment_find_item.setOnRefreshListener(this);
        swipetoloadlayout_fragment_find_item.setOnLoadMoreListener(this);
        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(mActivity, FindDetailsActivity.class);
                intent.putExtra("flag", "id");
                // With an empty list the detail screen starts without an id or position. The
                // position goes as a string because handleMessage parses it back with
                // Integer.parseInt.
                if (list.size() != 0) {
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("position", position + "");
                }
                // Request code 11 is the one onActivityResult checks for.
                startActivityForResult(intent, 11);
            }
        });
        fab_fragment_find_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, FaTieZiActivity.class);
                intent.putExtra("flag", "ftz");
                // Passes the category title and id so the posting screen knows which category the
                // new post belongs to.
                intent.putExtra("title", title);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the detail screen finishes with result code 11 for this request. After
        // 500 ms it hands the returned position string to handler.
        if (resultCode == 11 && requestCode == 11) {
            final String position = data.getStringExtra("position");
            handler.postDelayed(new Runnable() {
                public void run() {
                    Message message = new Message();
                    message.obj = position;
                    handler.sendMessage(message);
                }
            }, 500);
        }
    }

    /**
     * Runs on the main thread. It scrolls back to the returned row only when that row is one of
     * the first six, positions 0 to 5; for any other position the list stays where it is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String abc = (String) msg.obj;
            if (Integer.parseInt(abc) < 6) {
                rv.scrollToPosition(Integer.parseInt(abc));
            }
        }
    };

    @Override
    public void onLoadMore() {
        // Until a first response has set page_all there are no page counts, so the load-more
        // spinner is just stopped.
        if (page_all == null) {
            swipetoloadlayout_fragment_find_item.setLoadingMore(false);
            return;
        }
        if (!Load_End) {
            // page_now and page_all are only set after a tzList response has been parsed; until
            // getData succeeds, a pull does nothing. Going past page_all wraps to "1" rather than
            // stopping.
            if (Integer.parseInt(page_now) + 1 <= Integer.parseInt(page_all)) {
                page_now = String.valueOf(Integer.parseInt(page_now) + 1);
            } else {
                page_now = "1";
            }
        }
        // Example with page_all 3 and page_refresh 2: pulls request page 3, then wrap to page 1.
        // The next pull makes page_now 2, which equals page_refresh, so paging ends instead of
        // showing page 2 twice.
        if (page_refresh.equals(page_now)) {
            Load_End = true;
            ToastUtil.showToast(mActivity, "没有更多数据了");
            swipetoloadlayout_fragment_find_item.setLoadingMore(false);
        } else {
            NewHRUtil.Find("tzList", "qz_id", getResources().getString(R.string.qz_id), "fl_id", id, "page", page_now, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    GetTzListBean bean = ParseDataUtil.parse(s, GetTzListBean.class);
                    // Takes the counters from the server's response, not from the local increment.
                    page_all = bean.getPage_all();
                    page_now = bean.getPage_now();
                    weizhi_old = list.size();
                    List<GetTzListBean.ResultBean.TzBean> Tz = bean.getResult().getTz();
                    list.addAll(Tz);
                    // Animates only the new rows, from weizhi_old up to the new size. The scroll
                    // then moves to the second of the new rows.
                    adapter.notifyItemRangeInserted(weizhi_old, list.size() - weizhi_old);
                    rv.smoothScrollToPosition((weizhi_old + 1));
                    swipetoloadlayout_fragment_find_item.setLoadingMore(false);
                    Log.i("加载纪录当前页========", page_now);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    swipetoloadlayout_fragment_find_item.setLoadingMore(false);
                    ToastUtil.showToast(mActivity, "加载错误");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always allows load-more to run again.
        Load_End = false;
        // If nothing has loaded yet, a refresh retries the first-page fetch.
        if (page_all == null) {
            swipetoloadlayout_fragment_find_item.setRefreshing(false);
            getData();
            return;
        }
        // Each refresh shows the next page and wraps after the last one. Example with page_all 3:
        // page_refresh goes 2, 3, 1, 2 over successive pulls.
        if (Integer.parseInt(page_refresh) + 1 <= Integer.parseInt(page_all)) {
            page_refresh = (Integer.parseInt(page_refresh) + 1) + "";
        } else {
            page_refresh = "1";
        }

        NewHRUtil.Find("tzList", "qz_id", getResources().getString(R.string.qz_id), "fl_id", id, "page", page_refresh, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                swipetoloadlayout_fragment_find_item.setRefreshing(false);
                GetTzListBean bean = ParseDataUtil.parse(s, GetTzListBean.class);
                // The toast reports how many posts the fetched page contained.
                ToastUtil.showToast(mActivity, "为您选出" + bean.getResult().getTz().size() + "条好贴");
                page_all = bean.getPage_all();
                page_now = bean.getPage_now();
                // Replaces the rows in place, so the adapter, which shares this list, sees the new
                // page.
                list.clear();
                list.addAll(bean.getResult().getTz());
                adapter.notifyDataSetChanged();
                Log.i("刷新纪录当前页========", page_refresh);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                swipetoloadlayout_fragment_find_item.setRefreshing(false);
                ToastUtil.showToast(mActivity, "刷新错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Always fetches page 1 and resets page_all and page_now from the reply. It builds a fresh
     * layout manager, decoration and adapter around the new list, then hides the loading view
     * whether the request succeeds or fails. It is called from initData, onResume and onRefresh
     * when nothing has loaded yet.
     */
    public void getData() {
        NewHRUtil.Find("tzList", "qz_id", getResources().getString(R.string.qz_id), "fl_id", id, "page", "1", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                loadView_fragment_finditem.setVisibility(View.GONE);
                GetTzListBean bean = ParseDataUtil.parse(s, GetTzListBean.class);
                page_all = bean.getPage_all();
                page_now = bean.getPage_now();
                // Replaces the list object itself, so the adapter built below is tied to this new
                // list.
                list = bean.getResult().getTz();
                LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                rv.setLayoutManager(manager);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                rv.setItemAnimator(new DefaultItemAnimator());
                if (decoration != null) {
                    rv.removeItemDecoration(decoration);
                }
                decoration = new MyDecoration(mActivity, 1);
                rv.addItemDecoration(decoration);
                rv.setHasFixedSize(true);
                rv.setNestedScrollingEnabled(false);
                adapter = new MyRecycleviewAdapter(list);
                rv.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loadView_fragment_finditem.setVisibility(View.GONE);
                ToastUtil.showToast(mActivity, "加载错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Each return to this fragment reloads page 1 and rebuilds the list, then resumes any paused
     * voice playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        RecorderMediaPlayerManager.resume();
    }

    /**
     * Pauses voice playback while the fragment is not in the foreground. onDestroy releases the
     * player.
     */
    @Override
    public void onPause() {
        super.onPause();
        RecorderMediaPlayerManager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecorderMediaPlayerManager.release();

    }


    /**
     * Binds one post per row. The list it receives is the fragment's own list object, not a copy.
     */
    public class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {
        private List<GetTzListBean.ResultBean.TzBean> parse;

        public MyRecycleviewAdapter(List<GetTzListBean.ResultBean.TzBean> parse) {
            this.parse = parse;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_find_item_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // An empty avatar URL falls back to the default avatar image. Both cases are cropped
            // to a circle by CircleTransform.
            String pic_head = parse.get(position).getUserpic().trim();
            if (!TextUtils.isEmpty(pic_head) && !"".equals(pic_head)) {
                Picasso.with(mActivity).load(pic_head).transform(new CoursedetailsEvaluateFragment.CircleTransform()).fit().into(holder.touxiang);
            } else {
                Picasso.with(mActivity).load(R.mipmap.touxiang_normal).transform(new CoursedetailsEvaluateFragment.CircleTransform()).fit().into(holder.touxiang);
            }
            holder.time.setText(parse.get(position).getAddtime());
            holder.name.setText(parse.get(position).getUsername());
            holder.title.setText(parse.get(position).getTitle());
            // Empty body text hides the text view entirely, so no blank gap is left.
            if (!TextUtils.isEmpty(parse.get(position).getContent())) {
                holder.context_title.setVisibility(View.VISIBLE);
                holder.context_title.setText(parse.get(position).getContent());
            } else {
                holder.context_title.setVisibility(View.GONE);
            }
            holder.dianzaicishu.setText(parse.get(position).getZcs());
            holder.pinglunzongshu.setText(parse.get(position).getPlcs());
            //每条的parse  图片
            String pics = parse.get(position).getPic().trim();
            // Pictures arrive as one comma-separated string. One URL fills pic1, two fill pic1 and
            // pic2, and three or more fill all three slots with the first three URLs. Every slot
            // that is not used is hidden, because recycled rows may still show images from an
            // earlier post.
            if (!TextUtils.isEmpty(pics) && !"".equals(pics)) {
                //判断是否包含“,”
                int indexOf = pics.indexOf(",");
                if (indexOf == -1) {
                    holder.pic1.setVisibility(View.VISIBLE);
                    holder.pic2.setVisibility(View.GONE);
                    holder.pic3.setVisibility(View.GONE);
                    Picasso.with(mActivity).load(pics).fit().into(holder.pic1);
                } else {
                    String[] pic_url = pics.split(",");
                    holder.pic1.setVisibility(View.VISIBLE);
                    Picasso.with(mActivity).load(pic_url[0]).fit().into(holder.pic1);
                    // A second comma means at least three URLs, so the next branch reads
                    // pic_url[1] and pic_url[2]. With only one comma the last element is the
                    // second URL.
                    int indexOf2 = pics.indexOf(",", indexOf + 1);
                    if (indexOf2 == -1) {
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.GONE);
                        Picasso.with(mActivity).load(pic_url[pic_url.length - 1]).fit().into(holder.pic2);
                    } else {
                        holder.pic2.setVisibility(View.VISIBLE);
                        holder.pic3.setVisibility(View.VISIBLE);
                        Picasso.with(mActivity).load(pic_url[1]).fit().into(holder.pic2);
                        Picasso.with(mActivity).load(pic_url[2]).fit().into(holder.pic3);
                    }
                }
            } else {//没有图片，所有图片都不显示
                holder.pic1.setVisibility(View.GONE);
                holder.pic2.setVisibility(View.GONE);
                holder.pic3.setVisibility(View.GONE);
            }
            // Rows without an mp3 hide the voice bar. Rows with one get a duration label and a bar
            // width that grows with the clip length.
            if (TextUtils.isEmpty(parse.get(position).getMp3().trim())) {
                holder.ll_fragment_find_item_item_yuyin.setVisibility(View.GONE);
            } else {
                holder.ll_fragment_find_item_item_yuyin.setVisibility(View.VISIBLE);
                voice_file_path = parse.get(position).getMp3().trim();
                //语音长度
                float voice_file_lenght = Float.parseFloat(parse.get(position).getMp3_sc().trim());
                //转换为整型 四舍五入
                holder.tv_fragment_find_item_item_time.setText(Math.round(voice_file_lenght) + "\"");
                //设置控件的宽度
                ViewGroup.LayoutParams layoutParams = holder.fl_fragment_find_item_item_lenght.getLayoutParams();
                //最小宽度+时长乘以每秒对应的宽度
                layoutParams.width = (int) (mMinWidth + voice_file_lenght * (mMaxWidth / 60.0f));
                //宽度不超过最大宽度
                if (layoutParams.width > mMaxWidth) {
                    layoutParams.width = mMaxWidth;
                }
                holder.fl_fragment_find_item_item_lenght.setLayoutParams(layoutParams);
            }
            holder.fl_fragment_find_item_item_lenght.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the previous animation view of this row back to the static play icon
                    // before starting again, so repeated taps restart the animation cleanly.
                    if (holder.view_fragment_find_item_item_anim != null) {
                        holder.view_fragment_find_item_item_anim.setBackgroundResource(R.mipmap.yuyin_play);
                        holder.view_fragment_find_item_item_anim = null;
                    }
                    holder.view_fragment_find_item_item_anim = holder.itemView.findViewById(R.id.view_fragment_find_item_item_anim);
                    // The background is switched to the animation drawable before getBackground,
                    // since the cast to AnimationDrawable depends on that resource.
                    holder.view_fragment_find_item_item_anim.setBackgroundResource(R.drawable.play_anim);
                    AnimationDrawable ad = (AnimationDrawable) holder.view_fragment_find_item_item_anim.getBackground();
                    ad.start();
                    if (!TextUtils.isEmpty(parse.get(position).getMp3().trim())) {
                        // The completion listener puts the static icon back once the clip ends.
                        // The URL is read from parse again at tap time, so the clip that plays
                        // belongs to the position bound to this row.
                        RecorderMediaPlayerManager.playSound(parse.get(position).getMp3().trim(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                holder.view_fragment_find_item_item_anim.setBackgroundResource(R.mipmap.yuyin_play);
                            }
                        });
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it follows the in-place appends and clears
            // made in the fragment.
            return parse.size();
        }

        /**
         * Holds the row's child views, looked up once when the row is created so that binding does
         * no repeated lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView touxiang;
            ImageView dianzan;
            GifImageView pic1;
            GifImageView pic2;
            GifImageView pic3;
            TextView name;
            TextView time;
            TextView title;
            TextView dianzaicishu;
            TextView pinglunzongshu;
            TextView context_title;
            LinearLayout ll_find_item_item_dianzan;
            LinearLayout ll_fragment_find_item_item_yuyin;
            FrameLayout fl_fragment_find_item_item_lenght;
            TextView tv_fragment_find_item_item_time;
            /**
             * Starts as the row's animation view. The click handler resets it and looks it up
             * again on each tap.
             */
            View view_fragment_find_item_item_anim;

            public ViewHolder(View itemView) {
                super(itemView);
                touxiang = (ImageView) itemView.findViewById(R.id.find_item_item_touxiang);
                dianzan = (ImageView) itemView.findViewById(R.id.find_item_item_dianzan);
                pic1 = (GifImageView) itemView.findViewById(R.id.find_item_item_pic_1);
                pic2 = (GifImageView) itemView.findViewById(R.id.find_item_item_pic_2);
                pic3 = (GifImageView) itemView.findViewById(R.id.find_item_item_pic_3);
                name = (TextView) itemView.findViewById(R.id.find_item_item_name);
                time = (TextView) itemView.findViewById(R.id.find_item_item_time);
                title = (TextView) itemView.findViewById(R.id.find_item_item_title);
                dianzaicishu = (TextView) itemView.findViewById(R.id.find_item_item_dianzan_cishu);
                pinglunzongshu = (TextView) itemView.findViewById(R.id.find_item_item_pinglun_cishu);
                context_title = (TextView) itemView.findViewById(R.id.find_item_item_context_title);
                ll_find_item_item_dianzan = (LinearLayout) itemView.findViewById(R.id.ll_find_item_item_dianzan);
                ll_fragment_find_item_item_yuyin = (LinearLayout) itemView.findViewById(R.id.ll_fragment_find_item_item_yuyin);
                fl_fragment_find_item_item_lenght = (FrameLayout) itemView.findViewById(R.id.fl_fragment_find_item_item_lenght);
                view_fragment_find_item_item_anim = itemView.findViewById(R.id.view_fragment_find_item_item_anim);
                tv_fragment_find_item_item_time = (TextView) itemView.findViewById(R.id.tv_fragment_find_item_item_time);
            }
        }
    }

}
