/*
 * Lists a course's files in a RecyclerView, one row per file with its title, watched and total
 * minutes, and a progress bar; tapping a row hands its URL to the hosting CourseDetailsActivity
 * for playback. The floating button switches a selection mode: isCheckBoxShow decides whether rows
 * show checkboxes and which of two activity-owned bars slides in. mSelectedPositions holds each
 * row's checked state and is shared by the row listeners, select-all, invert and download. The
 * download button goes through showNoWifiDownLoadDialog, which may warn about mobile data and
 * checks the DownLoadVideoDao queue, then download() records and starts each checked video in
 * DownVideoService. initView must run before initData and initListen, because both use the views
 * it looks up.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pitt.library.fresh.FreshDownloadView;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.CourseDetailsActivity;
import com.cyvato.tourguidepass.activity.DownLoadVideoActivity;
import com.cyvato.tourguidepass.activity.SplashActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.DownLoadTaskBean;
import com.cyvato.tourguidepass.bean.GetCourseShowBean;
import com.cyvato.tourguidepass.dao.DownLoadVideoDao;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.service.DownVideoService;
import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lint is silenced because of the argument-taking constructor below; initData reads the same
 * values back from the arguments when that constructor was not used.
 */
@SuppressLint("ValidFragment")
public class CoursedetailsCatalogueFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView rv_fragment_coursedetails_catalogue;
    /**
     * Public so code outside the fragment can reach it; it stays null until initData runs.
     */
    public MyRecycleViewAdapter mAdapter;
    /**
     * Course data whose file list sets the row count and row indices; it is null after the
     * no-argument constructor until initData restores it.
     */
    private GetCourseShowBean parse;
    private FloatingActionButton fab_fragment_coursedetails_catalogue;
    private LinearLayout ll_activity_course_details_kefu;
    private LinearLayout ll_activity_course_details_xiazai;
    private CoordinatorLayout coordinatorlayout;
    private RadioButton rb_quxiao;
    private RadioButton rb_quanxuan;
    private RadioButton rb_fanxuan;
    private RadioButton rb_xiazai;
    private boolean isSelectAll = false;
    private boolean isFanXuan = false;
    private String cid;
    private String cname;
    /**
     * Selection-mode flag, read on every row bind and by the floating button to decide which way
     * to toggle.
     */
    private boolean isCheckBoxShow = false;
    /**
     * Maps row index to checked state. initData seeds a false entry for every file, and fanxuan
     * unboxes get(i) for each index, so every key from 0 to size-1 must be present.
     */
    private HashMap<Integer, Boolean> mSelectedPositions = new HashMap<>();
    private AlertDialog dialog;
    private CourseDetailsActivity courseDetailsactivity;
    private int which = -1;
    /**
     * Indices of the checked rows, rebuilt on each call to download().
     */
    private ArrayList<Integer> select_load;
    /**
     * Keyed by position within select_load, not by row index; download() seeds each slot with 0f.
     */
    private HashMap<Integer, Float> currentSizeList;
    private float total_current_size;
    private long total_download_size;
    private DownLoadVideoDao downLoadVideoDao;
    private int count;
    private FreshDownloadView fdlv_video_download;
    private boolean flag_isMax;
    private Double time_max;
    public DownVideoService downVideoService;
    private String pic;
    private int load_current;
    private boolean isFinsh;
    private int finsh = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
        }
    };
    /**
     * Percentage for the row being bound; onBindViewHolder resets it before each calculation.
     */
    private int progress = 0;
    private ServiceConnection conn;

    public CoursedetailsCatalogueFragment() {
    }

    public CoursedetailsCatalogueFragment(String cname, GetCourseShowBean parse, String cid, String pic) {
        this.cname = cname;
        this.parse = parse;
        this.cid = cid;
        this.pic = pic;
        // 系统重建页面时只调用无参构造，课程留在参数里
        Bundle args = new Bundle();
        args.putString("cname", cname);
        args.putSerializable("parse", parse);
        args.putString("cid", cid);
        args.putString("pic", pic);
        setArguments(args);
    }

    /**
     * Radio buttons and the two bars are looked up in the activity's layout, not in the inflated
     * fragment view, so the host must be a CourseDetailsActivity that contains those ids, or the
     * cast throws ClassCastException.
     */
    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_coursedetails_catalogue, null);
        rv_fragment_coursedetails_catalogue = (RecyclerView) view.findViewById(R.id.rv_fragment_coursedetails_catalogue);
        fab_fragment_coursedetails_catalogue = (FloatingActionButton) view.findViewById(R.id.fab_fragment_coursedetails_catalogue);
        courseDetailsactivity = (CourseDetailsActivity) getActivity();
        ll_activity_course_details_kefu = (LinearLayout) courseDetailsactivity.findViewById(R.id.ll_activity_course_details_kefu);
        ll_activity_course_details_xiazai = (LinearLayout) courseDetailsactivity.findViewById(R.id.ll_activity_course_details_xiazai);

        rb_quxiao = (RadioButton) courseDetailsactivity.findViewById(R.id.rb_quxiao);
        rb_quanxuan = (RadioButton) courseDetailsactivity.findViewById(R.id.rb_quanxuan);
        rb_fanxuan = (RadioButton) courseDetailsactivity.findViewById(R.id.rb_fanxuan);
        rb_xiazai = (RadioButton) courseDetailsactivity.findViewById(R.id.rb_xiazai);
        return view;
    }

    @Override
    public void initData() {
        // A null parse means the fragment came from the no-argument constructor, so the four
        // values are read back from the arguments bundle.
        if (parse == null) {
            cname = getArguments().getString("cname");
            parse = (GetCourseShowBean) getArguments().getSerializable("parse");
            cid = getArguments().getString("cid");
            pic = getArguments().getString("pic");
        }
        // Saves pic in preferences under the cid key.
        SpUtils.setString(mActivity, cid, pic);
        //适配器
        for (int i = 0; i < parse.getFiles().size(); i++) {
            mSelectedPositions.put(i, false);
        }

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
//设置布局为标准线性布局
        rv_fragment_coursedetails_catalogue.setLayoutManager(mLinearLayoutManager);
//设置布局的显示方式，由于是线性布局，那么默认的设置为垂直方向
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter keeps its own reference to the same course object.
        mAdapter = new MyRecycleViewAdapter(parse);
        rv_fragment_coursedetails_catalogue.setAdapter(mAdapter);
        //设置Item增加、移除动画
        rv_fragment_coursedetails_catalogue.setItemAnimator(new DefaultItemAnimator());
        //初始化数据库
        downLoadVideoDao = new DownLoadVideoDao(mActivity);
        // Can be null; download() checks for that before starting transfers.
        downVideoService = DownVideoService.getInstence();
    }


    @Override
    public void initListen() {
        rb_quxiao.setOnClickListener(this);
        rb_quanxuan.setOnClickListener(this);
        rb_fanxuan.setOnClickListener(this);
        rb_xiazai.setOnClickListener(this);
        fab_fragment_coursedetails_catalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseDetailsActivity activity = (CourseDetailsActivity) getActivity();

                // The toggle reads the current mode, so each tap switches between selection mode
                // with the activity's chrome hidden and normal mode with it shown.
                if (!isCheckBoxShow) {
                    XiaZaiShow();
                    activity.hide();
                } else {
                    KeFuShow();
                    activity.show();
                }
            }
        });
    }



    /**
     * 控件的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_quxiao:
                // Cancel leaves selection mode and restores the activity's chrome, the same as the
                // second floating-button tap.
                KeFuShow();
                courseDetailsactivity.show();
                break;

            case R.id.rb_quanxuan:
                selectAll();
                break;

            case R.id.rb_fanxuan:
                fanxuan();
                break;

            case R.id.rb_xiazai:
                // Download does not start directly; the network and queue checks in
                // showNoWifiDownLoadDialog decide whether download() runs.
                showNoWifiDownLoadDialog();
                break;
        }
    }

    /**
     * 批量下载勾选的视频
     */
    private void download() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RandomDialog);
        View load_view = View.inflate(getActivity(), R.layout.video_download, null);

        fdlv_video_download = (FreshDownloadView) load_view.findViewById(R.id.fdlv_video_download);
        builder.setView(load_view);
        builder.setCancelable(false);
        dialog = builder.create();
        // Totals are reset on each batch so a previous batch cannot carry over.
        total_current_size = 0;
        total_download_size = 0;
        select_load = new ArrayList<>();
        // Collection follows HashMap iteration order, which is not guaranteed to be row order.
        for (Map.Entry<Integer, Boolean> entry : mSelectedPositions.entrySet()) {
            if (entry.getValue()) {
                select_load.add(entry.getKey());
            }
        }
        // With nothing checked, only a toast is shown and no service, database or activity change
        // happens.
        if (select_load.size() == 0) {
            ToastUtil.showToast(getActivity(), "您还没有勾选需要下载的课程");
        } else {
            // At most five rows per batch. For example, six checked rows give a long toast and
            // nothing is queued.
            if (select_load.size() <= 5) {
                // Every selected row is checked before any is queued, so a single empty URL
                // cancels the whole batch with nothing started.
                for (int i = 0; i < select_load.size(); i++) {
                    // 已购买的课程有视频地址，未购买的地址为空
                    if (TextUtils.isEmpty(parse.getFiles().get(select_load.get(i)).getFiles().toString().trim())) {
                        ToastUtil.showToast(mActivity, "抱歉，您勾选下载的课程视频中，不能有未购买过的课程");
                        return;
                    }
                }

                currentSizeList = new HashMap<>();
                for (int i = 0 ; i < select_load.size(); i++) {
                    currentSizeList.put(i, 0f);
                    // Ends up holding the last slot index of the batch.
                    load_current = i;
                    Log.i("下载选中视频地址：", "" + select_load.get(i) + "=======" + parse.getFiles().get(select_load.get(i)).getFiles().toString().trim());

                    // The service is started inside the loop if it is not running, before any task
                    // for this slot is handed to it.
                    if (!SplashActivity.ServiceTools.isServiceRunning(mActivity.getPackageName() + ".service.DownVideoService")) {
                        Intent startService = new Intent(mActivity, DownVideoService.class);
                        mActivity.startService(startService);
                    }
                    //未在下载队列中时增加到数据库并开始下载
                    if (!downLoadVideoDao.isDownLoad(parse.getFiles().get(select_load.get(i)).getFiles().toString().trim())) {
                        // Target folder is external storage, then daoyoukaoshitong, then cname and
                        // cid joined by a pipe; the file name is the file name and order id joined
                        // by a pipe, plus .mp4. For example, cname A, cid 7, name L1 and order 3
                        // give A|7/L1|3.mp4. The DownloadVideo call below builds the same strings,
                        // so the stored row and the written file agree.
                        boolean add = downLoadVideoDao.add(parse.getFiles().get(select_load.get(i)).getFilesname(), parse.getFiles().get(select_load.get(i)).getFiles().toString().trim(), Environment.getExternalStorageDirectory().getPath() + File.separator + "daoyoukaoshitong" + File.separator + cname + "|" + cid + File.separator, parse.getFiles().get(select_load.get(i)).getFilesname() + "|" + parse.getFiles().get(select_load.get(i)).getOrderid() + ".mp4", "");
                        Log.e("数据库下载队列添加", add + "");
                        // If the service instance is null, the row is still stored but no transfer
                        // begins here.
                        if (downVideoService != null) {
                            // The service receives the whole select_load list and this slot index,
                            // not only the URL.
                            downVideoService.DownloadVideo(parse.getFiles().get(select_load.get(i)).getFiles().toString().trim(), Environment.getExternalStorageDirectory().getPath() + File.separator + "daoyoukaoshitong" + File.separator + cname + "|" + cid + File.separator, parse.getFiles().get(select_load.get(i)).getFilesname() + "|" + parse.getFiles().get(select_load.get(i)).getOrderid() + ".mp4", select_load, i, mActivity);
                            Log.e("数据库下载队列添加", "download");
                        }
                    }

                }
                // Runs after the loop even when every selected video was already queued and
                // nothing new was added; the host activity is then finished.
                Intent intent = new Intent(mActivity, DownLoadVideoActivity.class);
                mActivity.startActivity(intent);

                mActivity.finish();
            } else {
                Toast.makeText(mActivity, "为了防止下载卡顿，请最多勾选5个视频进行下载", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 反选
     */
    private void fanxuan() {
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            Boolean isSelected = mSelectedPositions.get(i);
            mSelectedPositions.put(i, !isSelected);
        }
        // A full rebind is needed so the visible checkboxes show the new map values.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 全选
     */
    private void selectAll() {

        // Marks every file index as checked but does not enter selection mode; checkboxes only
        // appear if they are already shown.
        for (int i = 0; i < parse.getFiles().size(); i++) {
            mSelectedPositions.put(i, true);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called from each row's checkbox listener, so the map tracks user clicks as well as
     * programmatic setChecked calls.
     */
    public void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner class so that rows can read isCheckBoxShow and mSelectedPositions and call back into
     * the fragment.
     */
    public class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyViewHolder> {

        private GetCourseShowBean parse;

        public MyRecycleViewAdapter(GetCourseShowBean parse) {
            this.parse = parse;
        }

        /**
         * 加载布局
         *
         * @param parent
         * @param viewType
         * @return
         */
        @Override
        public MyRecycleViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coursedetails_catalogue_item, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);

            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyRecycleViewAdapter.MyViewHolder holder, final int position) {
            //绑定数据
            holder.tv_title.setText(parse.getFiles().get(position).getFilesname());
            // 先移除旧监听，避免复用条目时设置勾选状态触发旧的回调
            holder.checkbox.setOnCheckedChangeListener(null);
            // The listener captures the position at bind time; because it is attached before
            // setChecked below, setChecked runs it and writes the same value back to the map.
            holder.checkbox.setOnCheckedChangeListener(new MyOnCheckedChangeListener(position));


            // In normal mode the checkbox is only hidden and keeps whatever checked state it had.
            if (!isCheckBoxShow) {
                holder.checkbox.setVisibility(View.GONE);
            } else {
                holder.checkbox.setVisibility(View.VISIBLE);
                Boolean isSelected = mSelectedPositions.get(position);
                if (isSelected != null) {
                    if (isSelected) {
                        holder.checkbox.setChecked(true);
                    } else {
                        holder.checkbox.setChecked(false);

                    }

                }
            }
            String timelength = parse.getFiles().get(position).getTimelength();

            BigDecimal bigtimelength;
            // An empty length counts as zero; a non-numeric string makes new BigDecimal throw
            // NumberFormatException.
            if (TextUtils.isEmpty(timelength) || timelength == null || "".equals(timelength)) {
                bigtimelength = new BigDecimal(0).setScale(0, BigDecimal.ROUND_HALF_UP);
            } else {
                // Rounded half-up to a whole number that the display treats as seconds, for
                // example "125.6" becomes 126, which shows as 2 minutes after division by 60.
                bigtimelength = new BigDecimal(timelength).setScale(0, BigDecimal.ROUND_HALF_UP);
            }

            //匹配是否存在相应地址
            MyCourseDao myCourseDao = new MyCourseDao(mActivity);
            //取出储存的时长
            String show_timeLength = myCourseDao.show_TimeLength(parse.getFiles().get(position).getFiles().toString().trim());

            BigDecimal bigshow_timeLength;
            if (!"0".equals(show_timeLength)) {
                // Integer division happens before the BigDecimal is made, so 90500 becomes 90 and
                // the rounding mode has nothing to round.
                bigshow_timeLength = new BigDecimal(Integer.parseInt(show_timeLength)  / 1000).setScale(0, BigDecimal.ROUND_HALF_UP);
            } else {
                bigshow_timeLength = new BigDecimal(0).setScale(0, BigDecimal.ROUND_HALF_UP);
            }

            //取出是否看过一遍
            Boolean isShowFirst = myCourseDao.isShowFirst(parse.getFiles().get(position).getFiles().trim());
            Log.i("位置" + position + " 的保存时长：", show_timeLength.toString());
            Log.i("位置" + position + " 的保存时长：", bigshow_timeLength.toString());
            Log.i("位置" + position + " 的单个总时长：", bigtimelength.toString());
            Log.i("位置" + position + " 是否看过一遍：", isShowFirst + "");
            holder.progressbar.setMax(100);
            if (!isShowFirst) {
                // Zero or missing saved time shows 0 over the total minutes and an empty bar.
                if ("0".equals(show_timeLength) || show_timeLength == null) {
                    holder.tv_time.setText("0" + " / " + Integer.parseInt(String.valueOf(bigtimelength)) / 60 + "分");
                    holder.progressbar.setProgress(0);
                } else {
                    // For example, a saved 150000 and a total of 300 show "2 / 5分"; the ratio
                    // 150/300 is formatted as 0.50, which gives progress 50.
                    holder.tv_time.setText(Integer.parseInt(show_timeLength)  / 60000 + " / " + Integer.parseInt(String.valueOf(bigtimelength)) / 60 + "分");
                    // A zero total skips the division and leaves progress at 0.
                    progress = 0;
                    if (!"0".equals(bigtimelength.toString())) {
                        float result1 = 1.00f * bigshow_timeLength.intValue() / bigtimelength.intValue();
                        // US symbols force a dot as the decimal separator, so Float.valueOf can
                        // parse the text in locales that use a comma. Formatting to two places
                        // sets the resolution, for example 100/300 becomes "0.33" and then 33.
                        DecimalFormat df = new DecimalFormat( "0.00", new DecimalFormatSymbols(Locale.US));
                        String result = df.format(result1);
                        progress = (int) (Float.valueOf(result) * 100);
                    }
                    Log.i("位置" + position + " 进度条进度", progress + "");
                    holder.progressbar.setProgress(progress);


                }

            } else {
                holder.tv_time.setText(Integer.parseInt(String.valueOf(bigtimelength)) / 60 + " / " + Integer.parseInt(String.valueOf(bigtimelength)) / 60 + "分");
                holder.progressbar.setProgress(100);
            }
            // Trimmed URL captured for the click; an empty value marks a course that has not been
            // bought.
            final String url = parse.getFiles().get(position).getFiles().trim();
            holder.ll_f_c_c_i_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailsActivity activity = (CourseDetailsActivity) getActivity();

                    //有视频地址说明已购买，可以播放
                    if (!TextUtils.isEmpty(url)) {

                        // Name and URL are saved to preferences before playback starts.
                        SpUtils.setString(mActivity, "video_name", parse.getFiles().get(position).getFilesname());
                        SpUtils.setString(mActivity, "video_url", parse.getFiles().get(position).getFiles());
                        activity.show();
                        // Passes cid, URL, row index and file count to the activity's player.
                        activity.PlayGSYVideoPlayerioVideo(cid, url, position, parse.getFiles().size());
                        // Rebinds every row so times and bars are read again from MyCourseDao.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getActivity(), "您还没有购买《" + parse.getFiles().get(position).getFilesname() + "》课程");
                    }

                }
            });

        }

        /**
         * 获取数据数量
         *
         * @return
         */
        @Override
        public int getItemCount() {
            // Count comes straight from the course's file list, the same list whose size seeds
            // mSelectedPositions.
            return parse.getFiles().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;// 标题
            TextView tv_time;// 时间
            ProgressBar progressbar;// 进度
            LinearLayout ll_f_c_c_i_play;
            CheckBox checkbox;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_f_c_c_i_title);
                tv_time = (TextView) itemView.findViewById(R.id.tv_f_c_c_i_time);
                progressbar = (ProgressBar) itemView.findViewById(R.id.pb_f_c_c_i);
                ll_f_c_c_i_play = (LinearLayout) itemView.findViewById(R.id.ll_f_c_c_i_play);
                checkbox = (CheckBox) itemView.findViewById(R.id.cb_fragment_coursedetails_catalogue_item);
            }
        }

        /**
         * Writes each change straight into the fragment's shared selection map via setItemChecked.
         */
        private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
            private final int postition;

            public MyOnCheckedChangeListener(int position) {
                postition = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setItemChecked(postition, isChecked);
            }
        }
    }

    /**
     * Enters selection mode: the bar with id kefu plays its exit animation and is set to GONE when
     * it ends, while the xiazai bar is made visible and slides in. Earlier selections in
     * mSelectedPositions are kept.
     */
    private void XiaZaiShow() {
        isFanXuan = false;
        isSelectAll = false;
        isCheckBoxShow = true;
        final Animation left_animation_out = AnimationUtils.loadAnimation(getActivity(), R.anim.left_out);
        ll_activity_course_details_kefu.setVisibility(View.VISIBLE);
        ll_activity_course_details_kefu.startAnimation(left_animation_out);
        left_animation_out.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                ll_activity_course_details_kefu.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {

            }
        });

        final Animation right_animation_in = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
        ll_activity_course_details_xiazai.setVisibility(View.VISIBLE);
        ll_activity_course_details_xiazai.startAnimation(right_animation_in);

        // Rebind so every row shows its checkbox and current map value.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reverse of XiaZaiShow: the kefu bar slides back in, and the xiazai bar animates out and
     * becomes GONE when its animation ends.
     */
    public void KeFuShow() {
        isFanXuan = false;
        isSelectAll = false;
        isCheckBoxShow = false;
        final Animation left_animation_in = AnimationUtils.loadAnimation(getActivity(), R.anim.left_in);
        ll_activity_course_details_kefu.setVisibility(View.VISIBLE);
        ll_activity_course_details_kefu.startAnimation(left_animation_in);
        final Animation right_animation_out = AnimationUtils.loadAnimation(getActivity(), R.anim.right_out);
        ll_activity_course_details_xiazai.setVisibility(View.VISIBLE);
        ll_activity_course_details_xiazai.startAnimation(right_animation_out);
        right_animation_out.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                ll_activity_course_details_xiazai.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAdapter.notifyDataSetChanged();

    }

    /**
     * True when the difference is strictly within one millionth, for example equal(0.1 + 0.2, 0.3)
     * returns true.
     */
    public boolean equal(double a, double b) {
        return a - b > -0.000001 && a - b < 0.000001;
    }

    /**
     * Callback type that receives this fragment's adapter.
     */
    public interface RefreshRecycleview {
        void RefreshRecycleview(MyRecycleViewAdapter mAdapter);
    }

    /**
     * A prompt appears only when Wi-Fi is off and the ignore preference is not set; both the
     * confirm button and the no-prompt branch run the same service and queue check before
     * download().
     */
    public void showNoWifiDownLoadDialog() {

        boolean WifiOpened = GetIP.isWifiOpened(mActivity);
        Log.i("当前wifi是否开启", WifiOpened + "");
        boolean isNoWiFiDownload = SpUtils.getBoolean(mActivity, "isNoWiFiDownload", false);
        Log.i("是否设置了开启非WIFI下载提醒", isNoWiFiDownload + "");
        if (!WifiOpened && !isNoWiFiDownload) {
            //判断当前是否有Wi-Fi，没有Wi-Fi需要进行提醒

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
            builder.setTitle("提示");
            builder.setMessage("您即将下载视频，检测到您的手机当前未连接WIFI，请注意您的流量，以免造成损失");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dilog, int which) {

                    if (!SplashActivity.ServiceTools.isServiceRunning(mActivity.getPackageName() + ".service.DownVideoService")) {
                        //服务未开始 开启服务
                        download();
                    } else {
                        //服务开始了 判断是否下载完毕
                        DownLoadVideoDao download = new DownLoadVideoDao(mActivity);
                        // Rows whose state is "finsh" are removed first, so only unfinished tasks
                        // count as a busy queue.
                        ArrayList<DownLoadTaskBean> query = download.query();
                        if (query.size() != 0) {
                            for (int i = 0; i < query.size(); i++) {
                                if ("finsh".equals(query.get(i).video_state)) {
                                    download.delete(query.get(i).video_url);
                                }
                            }
                        }
                        ArrayList<DownLoadTaskBean> query_again = download.query();

                        // With an empty queue, the running service is stopped and download()
                        // starts it again for the new batch.
                        if (query_again.size() == 0) {
                            //如果数据库队列为空 关闭服务 点击下载
                            if (SplashActivity.ServiceTools.isServiceRunning(mActivity.getPackageName() + ".service.DownVideoService")) {
                                Intent stopService = new Intent(mActivity, DownVideoService.class);
                                mActivity.stopService(stopService);
                            }
                            download();


                        } else {
                            //服务开始了 数据库有队列
                            ToastUtil.showToast(mActivity, "有任务正在下载，等稍候再试");
                        }
                    }


                }
            });

            // Cancel only closes the dialog.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setNeutralButton("忽略", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ignore stores the preference so later downloads skip this prompt, but it
                    // does not start the download now.
                    SpUtils.setBoolean(mActivity, "isNoWiFiDownload", true);
                }
            });
            builder.show();
        } else {

            // Same logic as the confirm button, used when on Wi-Fi or when the prompt was turned
            // off.
            if (!SplashActivity.ServiceTools.isServiceRunning(mActivity.getPackageName() + ".service.DownVideoService")) {
                //服务未开始 开启服务
                download();
            } else {
                //服务开始了 判断是否下载完毕
                DownLoadVideoDao download = new DownLoadVideoDao(mActivity);
                // Completed rows are purged before counting, as in the confirm path.
                ArrayList<DownLoadTaskBean> query = download.query();
                if (query.size() != 0) {
                    for (int i = 0; i < query.size(); i++) {
                        if ("finsh".equals(query.get(i).video_state)) {
                            download.delete(query.get(i).video_url);
                        }
                    }
                }
                ArrayList<DownLoadTaskBean> query_again = download.query();

                if (query_again.size() == 0) {
                    //如果数据库队列为空 关闭服务 点击下载
                    if (SplashActivity.ServiceTools.isServiceRunning(mActivity.getPackageName() + ".service.DownVideoService")) {
                        Intent stopService = new Intent(mActivity, DownVideoService.class);
                        mActivity.stopService(stopService);
                    }
                    // Runs only after any running service with an empty queue has been stopped.
                    download();

                } else {
                    //服务开始了 数据库有队列
                    ToastUtil.showToast(mActivity, "有任务正在下载，等稍候再试");
                }
            }
        }
    }

    public void refreshAdapter() {
        // Needs mAdapter from initData; calling it before then throws a NullPointerException.
        mAdapter.notifyDataSetChanged();
        Log.i("课程目录页刷新啦","哈哈哈哈");
    }



}
