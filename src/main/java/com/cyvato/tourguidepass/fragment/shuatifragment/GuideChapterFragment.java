/*
 * Shows chapter practice as a two-level expandable RecyclerView. Top-level rows sit under the
 * fixed parent value "240" and their child rows under each row's id, all read from
 * GetKeMuTestTypeDao; that table is filled from a getKeMuTestType request when it holds nothing
 * for "240". Tapping a row's practice area opens a non-cancelable loading dialog, and
 * LoadingGroupData (for every child of a group) or LoadingChildData (for one child) then asks the
 * server for changed or full question lists. The replies are written through updateTiMu or
 * addLeiBieAndKeMu, and then MyDialog shows progress figures and lets the user pick question type
 * and random mode. Those choices are kept in xuanke and is_checked and passed on to
 * AnswerActivity.
 */
package com.cyvato.tourguidepass.fragment.shuatifragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.SuspendActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetKeMuTestTypeBean;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.bean.UpdateBIaoBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestTypeDao;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.dao.Update_Biao;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.ui.SwitchView;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 刷题室 章节练习页面
 */

public class GuideChapterFragment extends BaseFragment {


    /**
     * The list that initRecyclerView sets up and chaxun_sjk fills with the wrapped adapter.
     */
    private RecyclerView chapter_rv;
    /**
     * Loading image that stays visible until chaxun_sjk finds at least one top-level row and hides
     * it.
     */
    private ImageView chapter_iv_loading;
    /**
     * Random-mode flag. It is a fragment field, so the choice made in one MyDialog is shown again
     * the next time any dialog opens. The switch listener only ever writes "0" or "1".
     */
    private String is_checked = "0";//0不是随机模式  1是随机模式
    /**
     * Question-type choice. Only the four radio listeners write it, with "0" to "3", which keeps
     * the Integer.parseInt index used in the toast inside its four-element array.
     */
    private String xuanke = "0";//0全部 1单选择 2多选择 3判断

    /**
     * Inflates fragment_chapter with no parent and keeps references to the list and the loading
     * image, which later steps use.
     */
    @Override
    public View initView() {
        // mActivity comes from BaseFragment and is the context used for every inflate, DAO and
        // preference call in this class.
        View view = View.inflate(mActivity, R.layout.fragment_chapter, null);
        chapter_rv = (RecyclerView) view.findViewById(R.id.chapter_rv);
        chapter_iv_loading = (ImageView) view.findViewById(R.id.chapter_iv_loading);
        return view;
    }

    /**
     * The order matters. initRecyclerView creates expMgr, and cunru_sjk may reach chaxun_sjk at
     * once, which calls expMgr.createWrappedAdapter. Swapping the two calls would use expMgr
     * before it exists.
     */
    @Override
    public void initData() {
        //初始化recyclerView
        initRecyclerView();
        //查询本地数据库是否存在值
        cunru_sjk();

    }


    /**
     * Expandable-item manager that owns the open or closed state of each group. The adapter's bind
     * code and the arrow click handler both read and change that state through it.
     */
    private RecyclerViewExpandableItemManager expMgr;

    /**
     * Sets up the list as a vertical linear list under expMgr and keeps its layout manager in
     * mylayoutManager, which the arrow handler uses to find on-screen group rows.
     */
    private void initRecyclerView() {
        //实例化MyLayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        //给rv设置layoutManager
        chapter_rv.setLayoutManager(manager);
        //设置横向还是竖向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // A null saved state means no earlier expansion state is restored.
        expMgr = new RecyclerViewExpandableItemManager(null);
        ((SimpleItemAnimator) chapter_rv.getItemAnimator()).setSupportsChangeAnimations(false);

        // Attaches the manager to the list. chaxun_sjk later hands it the real adapter through
        // createWrappedAdapter.
        expMgr.attachRecyclerView(chapter_rv);
        // Turns off nested scrolling for this list.
        chapter_rv.setNestedScrollingEnabled(false);
        // Stores the same LinearLayoutManager that was set above, so the arrow handler can walk
        // the rows that are currently on screen.
        mylayoutManager = chapter_rv.getLayoutManager();
    }


    /**
     * Adds nothing of its own and keeps only the base listener setup.
     */
    @Override
    public void initListen() {
        super.initListen();

    }

    /**
     * 普通Dialog
     */
    private void MyDialog(View view, final AlertDialog dialog, final String id, final String timu_title, final String timu_tishu) {
        // Fills the choice dialog for one item id. It shows done and right counts, restores the
        // last type and random choices, and on confirm checks that questions exist for them, then
        // starts AnswerActivity and saves the same values in SpUtils. The LoadingGroupData and
        // LoadingChildData callbacks call it only after the question download or update for that
        // id has finished.
        TextView title = (TextView) view.findViewById(R.id.brushdialog_tv_title);
        TextView tishu = (TextView) view.findViewById(R.id.brushdialog_tv_tishu);
        final RadioButton rb_brushdialog_all = (RadioButton) view.findViewById(R.id.rb_brushdialog_all);
        final RadioButton rb_brushdialog_danxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_danxuan);
        final RadioButton rb_brushdialog_duoxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_duoxuan);
        final RadioButton rb_brushdialog_panduan = (RadioButton) view.findViewById(R.id.rb_brushdialog_panduan);
        TextView brushdialog_bt = (TextView) view.findViewById(R.id.randomdialog_bt);
        final SwitchView brushdialog_switch = (SwitchView) view.findViewById(R.id.brushdialog_switch);
        TextView brushdialog_yd = (TextView) view.findViewById(R.id.brushdialog_yd);
        TextView brushdialog_zql = (TextView) view.findViewById(R.id.brushdialog_zql);
        // Title and total count are the values the caller read from the row that was tapped.
        title.setText(timu_title);
        tishu.setText(timu_tishu);

        //统计正确率用
        int ydCount;
        int dtCount;
        int ztCount;

        //判断该项有没有组合，也就是有没有三级标题
        GetKeMuTestshowDao gktsDao = new GetKeMuTestshowDao(mActivity);
        // A positive count picks the same counting queries that group rows use in
        // onBindGroupViewHolder (show_YDTCount and related). Zero picks the S-prefixed queries
        // that child rows use. The same value is later passed to show_XuanKe as a boolean.
        final int is_TowAndThree = gktsDao.show_isTowAndThree(id);
        if (is_TowAndThree > 0) {
            //存在三级界面
            ydCount = gktsDao.show_YDTCount(id);
            dtCount = gktsDao.show_DTCount(id, "1");
            ztCount = gktsDao.show_ZTCount(id);
            // When both counts are zero, fixed "0" and "0%" are shown and no division is done.
            if (ydCount == 0 && dtCount == 0) {
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0%");
            } else {
                // Rate is dtCount out of ztCount as a percentage, cut down to a whole number. For
                // example, dtCount 15 and ztCount 40 give 37.5, so the label shows 37%.
                double db = (double) dtCount * 100 / ztCount;

                int i1 = (int) db;
                int i2 = (int) ((ydCount * 100) / (double) ztCount);
                // Next to the rate, the label shows the raw ydCount and not a percentage.
                brushdialog_yd.setText(ydCount+"");
                brushdialog_zql.setText(i1+"%");
            }

        } else {
            //不存在三级界面
            ydCount = gktsDao.show_SYDTCount(id);
            // Same figures as the branch above, read through the S-prefixed queries.
            dtCount = gktsDao.show_SDTCount(id, "1");
            ztCount = gktsDao.show_SZTCount(id);
            if (ydCount == 0 && dtCount == 0) {
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0%");
            } else {
                // Same computation as the other branch. For example, dtCount 3 and ztCount 12 give
                // 25.0, shown as 25%.
                double db = (double) dtCount * 100 / ztCount;
                int i1 = (int) db;
                int i2 = (int) ((ydCount * 100) / (double) ztCount);
                brushdialog_yd.setText(ydCount+"");
                brushdialog_zql.setText(i1+"%");
            }
        }
        //默认选中全部
        rb_brushdialog_all.setChecked(true);

        //按照选择的进行填值
        if ("0".equals(is_checked)) {
            brushdialog_switch.setSwitch(false);
        } else if ("1".equals(is_checked)) {
            brushdialog_switch.setSwitch(true);
        }
        // Exactly one of the four buttons ends up checked for each value "0" to "3". Each branch
        // clears the other three, because they are set by hand rather than left to a group.
        if ("0".equals(xuanke)) {
            rb_brushdialog_all.setChecked(true);
            rb_brushdialog_danxuan.setChecked(false);
            rb_brushdialog_duoxuan.setChecked(false);
            rb_brushdialog_panduan.setChecked(false);
        } else if ("1".equals(xuanke)) {
            rb_brushdialog_all.setChecked(false);
            rb_brushdialog_danxuan.setChecked(true);
            rb_brushdialog_duoxuan.setChecked(false);
            rb_brushdialog_panduan.setChecked(false);
        } else if ("2".equals(xuanke)) {
            rb_brushdialog_all.setChecked(false);
            rb_brushdialog_danxuan.setChecked(false);
            rb_brushdialog_duoxuan.setChecked(true);
            rb_brushdialog_panduan.setChecked(false);
        } else if ("3".equals(xuanke)) {
            rb_brushdialog_all.setChecked(false);
            rb_brushdialog_danxuan.setChecked(false);
            rb_brushdialog_duoxuan.setChecked(false);
            rb_brushdialog_panduan.setChecked(true);
        }
        //为RadioButton设置监听事件
        rb_brushdialog_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                xuanke = "0";
            }
        });
        rb_brushdialog_danxuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                xuanke = "1";
            }
        });
        rb_brushdialog_duoxuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                xuanke = "2";
            }
        });
        rb_brushdialog_panduan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                xuanke = "3";
            }
        });
        // The switch is toggled by hand: the listener reads its current state, flips it, and
        // stores the new state in is_checked as "1" for on and "0" for off.
        brushdialog_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (brushdialog_switch.getSwitch()) {
                    is_checked = "0";
                    brushdialog_switch.setSwitch(false);
                } else {
                    is_checked = "1";
                    brushdialog_switch.setSwitch(true);

                }
            }
        });
        // Confirm handler. It closes the dialog first, so the dialog is gone whether or not a
        // practice is started.
        brushdialog_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // show_XuanKe is asked for questions matching the id, random flag, type and level.
                // An empty result stops here with a toast and starts nothing.
                if (gktsDao.show_XuanKe(id, is_checked, xuanke, is_TowAndThree > 0).isEmpty()) {
                    // The type name is taken from the array by the index in xuanke. "0" (all
                    // types) picks the empty string, so the message then names no type.
                    ToastUtil.showToast(mActivity, "该练习" + new String[]{"", "单选", "多选", "判断"}[Integer.parseInt(xuanke)] + "已做完，请选择其他练习，或选择已做完的题目");
                    return;
                }
                // Every one of the eight level and type branches below starts AnswerActivity with
                // the same six extras and stores the same six preference values. Any change to the
                // hand-off has to be made in all of them.
                if (is_TowAndThree > 0) {
                    //存在三级界面
                    if ("0".equals(xuanke)) {

                        // AnswerActivity gets the fixed value "240" as kemu together with the
                        // current choice, the id and the display texts.
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "240");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",timu_title);
                        intent.putExtra("timu_tishu",timu_tishu);
                        startActivity(intent);
                        //suspend_shuati_show未设置时打开SuspendActivity
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        // The same six values are saved in SpUtils under the extra names. Each new
                        // start overwrites what the last one stored.
                        SpUtils.setString(mActivity, "kemu", "240");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("1".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "240");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",timu_title);
                        intent.putExtra("timu_tishu",timu_tishu);
                        startActivity(intent);
                        //suspend_shuati_show未设置时打开SuspendActivity
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "240");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("2".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "240");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",timu_title);
                        intent.putExtra("timu_tishu",timu_tishu);
                        startActivity(intent);
                        //suspend_shuati_show未设置时打开SuspendActivity
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "240");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("3".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "240");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",timu_title);
                        intent.putExtra("timu_tishu",timu_tishu);
                        startActivity(intent);
                        //suspend_shuati_show未设置时打开SuspendActivity
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "240");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    }
                }else{
                    // Lower-level branch. Apart from the level test it matches the branch above
                    // line for line, and the lower level is seen in AnswerActivity only through
                    // the shown extras.
                    if ("0".equals(xuanke)) {

                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "240");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",timu_title);
                        intent.putExtra("timu_tishu",timu_tishu);
                        startActivity(intent);
                        //suspend_shuati_show未设置时打开SuspendActivity
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "240");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("1".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "240");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",timu_title);
                        intent.putExtra("timu_tishu",timu_tishu);
                        startActivity(intent);
                        //suspend_shuati_show未设置时打开SuspendActivity
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "240");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("2".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "240");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",timu_title);
                        intent.putExtra("timu_tishu",timu_tishu);
                        startActivity(intent);
                        //suspend_shuati_show未设置时打开SuspendActivity
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "240");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("3".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "240");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",timu_title);
                        intent.putExtra("timu_tishu",timu_tishu);
                        startActivity(intent);
                        //suspend_shuati_show未设置时打开SuspendActivity
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "240");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    }
                }

            }
        });
    }

    /**
     * Builds the list from the local table, after first filling that table from the server when it
     * holds nothing for "240". Only the success callback leads on to chaxun_sjk. On error the
     * loading image stays and no adapter is set.
     */
    public void cunru_sjk() {
        //查询试卷表中有无该科目的内容
        GetKeMuTestTypeDao keMuDao = new GetKeMuTestTypeDao(mActivity);
        // show_shuaTiList reports whether rows for "240" already exist. If they do, no request is
        // made at all.
        boolean existence = keMuDao.show_shuaTiList("240");
        Log.i("ywy", "daoyouyewu====="+existence);
        if (existence) {
            chaxun_sjk();
        } else {
            //本地数据库中没有  通过请求添加
            String str = "getKeMuTestType";
            String name = "types";
            String vlaue = "240";
            // Single-parameter request: method getKeMuTestType with types=240. The reply is read
            // as a JSON array of GetKeMuTestTypeBean.
            NewHRUtil.userGetInfo(str, name, vlaue, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("ywy", "进入方法*************");
                    // A fresh DAO is made inside the callback, separate from the one used for the
                    // existence check above.
                    GetKeMuTestTypeDao keMuDao = new GetKeMuTestTypeDao(mActivity);
                    Update_Biao biao = new Update_Biao(mActivity);
                    Gson gson = new Gson();
                    List<GetKeMuTestTypeBean> getKeMuTypeList = gson.fromJson(s, new TypeToken<List<GetKeMuTestTypeBean>>() {
                    }.getType());
                    // Each top-level entry is stored with parent "240", and each of its children
                    // with the entry's own id as parent. This parent link is what show_ZuList
                    // follows later, first for groups and then for a group's children.
                    for (int i = 0; i < getKeMuTypeList.size(); i++) {
                        String id = getKeMuTypeList.get(i).getId();
                        keMuDao.add("240",
                                id,
                                getKeMuTypeList.get(i).getTitle(),
                                getKeMuTypeList.get(i).getDo_num(),
                                getKeMuTypeList.get(i).getRightnum(),
                                getKeMuTypeList.get(i).getAll_num(),
                                getKeMuTypeList.get(i).keys,
                                "1");

                        // getList must not be null here, because its size is read in the loop just
                        // below.
                        List<GetKeMuTestTypeBean.ListBean> childList = getKeMuTypeList.get(i).getList();

                        for (int j = 0; j < childList.size(); j++) {
                            keMuDao.add(id,
                                    childList.get(j).getId(),
                                    childList.get(j).getTitle(),
                                    childList.get(j).getDo_num(),
                                    childList.get(j).getRightnum(),
                                    childList.get(j).getAll_num(),
                                    childList.get(j).keys,
                                    "1");
                        }
                    }
                    Log.i("ywy", "添加完成*************");
                    String shuatilist = "shuatilist";
                    String d = "2016-12-12 9:00:00";
                    // Records a version row under "240" with the key shuatilist and a fixed time
                    // string.
                    biao.add("240", shuatilist, d);
                    // Runs only after every row above has been written, so the list query sees the
                    // whole tree.
                    chaxun_sjk();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Failures are only logged. The loading image stays visible and the list stays
                    // empty.
                    Log.i("ywy", "失败*************");
                    Log.i("ywy", "ex*************" + throwable.getMessage());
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

    /**
     * Adapter for the current list. chaxun_sjk replaces it each time it finds rows.
     */
    private MyAdapter myAdapter;

    /**
     * Reads the top-level rows for "240" and shows them. With no rows it changes nothing, so the
     * loading image remains.
     */
    private void chaxun_sjk() {

        //查询本地
        GetKeMuTestTypeDao keMuDao = new GetKeMuTestTypeDao(mActivity);
        ArrayList<GetKeMuTestTypeBean> zuList = keMuDao.show_ZuList("240");
        if (zuList.size() > 0) {
            myAdapter = new MyAdapter(mActivity, zuList);

            // The list gets expMgr's wrapper rather than myAdapter itself. The wrapper maps flat
            // list positions to group and child positions and calls the adapter's group and child
            // methods.
            chapter_rv.setAdapter(expMgr.createWrappedAdapter(myAdapter));
            chapter_iv_loading.setVisibility(View.GONE);

        }

    }

    /**
     * Expandable adapter whose groups come from a fixed list and whose children are read from the
     * database again on every count, id and bind call, keyed by the group's id.
     */
    private class MyAdapter
            extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {
        private Context context;
        private final GetKeMuTestTypeDao kmdao;
        private List<GetKeMuTestTypeBean> zulist;
        /**
         * Written by getChildCount. The bind and id methods use their own local lists rather than
         * this field.
         */
        private ArrayList<GetKeMuTestTypeBean> ziList;

        public MyAdapter(Context context, List<GetKeMuTestTypeBean> zulist) {
            this.context = context;
            this.zulist = zulist;
            kmdao = new GetKeMuTestTypeDao(mActivity);
            // Stable ids depend on getGroupId and getChildId returning ids that can be told apart.
            // Both come from the stored string ids parsed as long values.
            setHasStableIds(true);
        }

        @Override
        public int getGroupCount() {
            Log.i("ywy", "zulist.size==" + zulist.size());
            return zulist.size();
        }

        @Override
        public int getChildCount(int groupPosition) {
            String f_id = zulist.get(groupPosition).getId();
            ziList = kmdao.show_ZuList(f_id);
            return ziList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // This method need to return unique value within all group items
            return Long.parseLong(zulist.get(groupPosition).getId());
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // This method need to return unique value within the group
            String f_id = zulist.get(groupPosition).getId();
            // The same query as getChildCount, so a child's position maps to the same row in both
            // only as long as the table does not change between the calls.
            ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(f_id);
            return Long.parseLong(ziList.get(childPosition).getId());
        }

        @Override
        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int i) {
            // Group row layout. MyGroupViewHolder looks up its views by id in it.
            View viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_item, parent, false);

            return new MyGroupViewHolder(viewGroup);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int i) {
            // Child row layout, with the ids MyChildViewHolder expects.
            View viewChild = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_childitem, parent, false);
            return new MyChildViewHolder(viewChild);
        }

        @Override
        public void onBindGroupViewHolder(MyGroupViewHolder holder, final int groupPosition, int i) {
            //设置组中文本值
            String title = zulist.get(groupPosition).getTitle();
            String id = zulist.get(groupPosition).getId();
            holder.tv_title.setText(title);
            // The position is stored in the holder so the arrow handler of another group can
            // recognise this row among the on-screen rows.
            holder.groupPosition = groupPosition;
            // Rebinding takes the arrow icon and the line from expMgr's state. That keeps recycled
            // rows right after the manual changes made in the click handler.
            holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(expMgr.isGroupExpanded(groupPosition) ? R.mipmap.icon_shouqi : R.mipmap.icon_zhankai);
            holder.group_line.setVisibility(expMgr.isGroupExpanded(groupPosition) ? View.VISIBLE : View.INVISIBLE);
            //查询遍数
            GetKeMuTestshowDao gktsDao = new GetKeMuTestshowDao(mActivity);
            // The done count is read from the display table for each bind.
            int yd = gktsDao.show_YDTCount(id);
            String allnum = zulist.get(groupPosition).getAll_num();
            //设置遍数
            holder.tv_fragment_brushtopice_recycle_group_tishu.setText("".equals(yd+"") ? "0" : yd + "/" + allnum);
            // Percent of all_num done, with all_num parsed as a double. For example, yd 12 of
            // all_num "48" gives 1200 / 48.0 = 25.0, so the bar is set to 25. An all_num that is
            // not a number throws NumberFormatException.
            int percent = (int) (yd*100 / Double.parseDouble(allnum));
            holder.brushdialog_npb_fu.setProgress(percent);
            //展开或收起该组
            holder.iv_fragment_brushtopice_receycle_item_zhankai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //判断是展开还是收起
                    boolean b = expMgr.isGroupExpanded(groupPosition);
                    // Expanding one group collapses every other expanded group, so at most one
                    // group is open at a time. The arrow icon and group_line are set by hand for
                    // this row and for each collapsed row on screen, and onBindGroupViewHolder
                    // sets them from the expanded state for rows bound later.
                    if (b) {
                        //把状态变为收起
                        expMgr.collapseGroup(groupPosition);
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                        holder.group_line.setVisibility(View.INVISIBLE);
                    } else {
                        //展开
                        expMgr.expandGroup(groupPosition);
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_shouqi);
                        holder.group_line.setVisibility(View.VISIBLE);
                        //判断之前的有没有展开状态
                        for (int i = 0; i < zulist.size(); i++) {
                            if (i != groupPosition) {
                                if (expMgr.isGroupExpanded(i)) {
                                    //收起其他状态是展开的组
                                    expMgr.collapseGroup(i);
                                    // The other group's row, if on screen, is found among the
                                    // rows of mylayoutManager by its bound group position i.
                                    for (int k = 0; k < mylayoutManager.getChildCount(); k++) {
                                        View inflate = mylayoutManager.getChildAt(k);
                                        RecyclerView.ViewHolder vh = chapter_rv.getChildViewHolder(inflate);
                                        if (vh instanceof MyGroupViewHolder && ((MyGroupViewHolder) vh).groupPosition == i) {
                                            ImageButton iv_fragment_brushtopice_receycle_item_zhankai = (ImageButton) inflate.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
                                            ImageView group_line = (ImageView) inflate.findViewById(R.id.group_line);
                                            iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                                            group_line.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            });

            //获取全部题目
            holder.iv_fragment_brushtopice_receycle_item_dati.setOnClickListener(new View.OnClickListener() {


                // The values are read again from zulist at tap time and passed on, so the download
                // dialog and MyDialog show this group's title and total.
                @Override
                public void onClick(View v) {
                    //获取id值和key值
                    String id = zulist.get(groupPosition).getId();
                    String keys = zulist.get(groupPosition).keys;
                    String title = zulist.get(groupPosition).getTitle();
                    String all_num = zulist.get(groupPosition).getAll_num();

                    //弹出下载dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    builder.setView(view);
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    // The inflated view is passed so LoadingGroupData can find and start the
                    // spinner inside this dialog.
                    LoadingGroupData(view, dialog,id,keys,title,all_num);
                }

            });

        }

        @Override
        public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, int childPosition, int i) {
            //获取组id值
            String f_id = zulist.get(groupPosition).getId();
            //通过组id值获取组中的，子类
            ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(f_id);
            //通过子类集合，和当前位置获得title
            String title = ziList.get(childPosition).getTitle();
            String z_id = ziList.get(childPosition).getId();
            //设置title值
            holder.tv_title.setText(title);
            //通过查询表取数据根据id
            GetKeMuTestshowDao gktsDao = new GetKeMuTestshowDao(mActivity);
            // Child rows use show_SYDTCount, while the group row above uses show_YDTCount.
            int yd = gktsDao.show_SYDTCount(z_id);
            String allnum = ziList.get(childPosition).getAll_num();
            //设置遍数
            holder.tv_fragment_brushtopice_recycle_child_tishu.setText("".equals(yd+"")? "0" : yd + "/" + allnum);

            // Same progress formula as the group row. For example, yd 3 of all_num "10" gives 30.
            int percent =(int) (yd*100 / Double.parseDouble(allnum));
            holder.brushdialog_npb_ztm.setProgress(percent);

            Log.e("ywy", "size:" + ziList.size());
            // Only the last child of a group hides its bottom line. The others show it, which also
            // resets recycled rows.
            if (childPosition == ziList.size() - 1) {
                holder.line_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.line_bottom.setVisibility(View.VISIBLE);
            }
            //进入答题界面
            holder.iv_fragment_brushtopice_receycle_childitem_dati.setOnClickListener(new View.OnClickListener() {

                // The handler captures the local ziList from this bind, so it uses the child rows
                // as they were when the row was bound.
                @Override
                public void onClick(View v) {
                    //获取id值和key值
                    String id = ziList.get(childPosition).getId();
                    String keys = ziList.get(childPosition).keys;
                    String title = ziList.get(childPosition).getTitle();
                    String all_num = ziList.get(childPosition).getAll_num();

                    //弹出下载dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    builder.setView(view);
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    // The child's own id is passed, so both the download and MyDialog work on this
                    // single child.
                    LoadingChildData(view, dialog, id, keys, title, all_num);

                }
            });
        }

        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            // Returning false makes the adapter refuse expand and collapse from tapping the row
            // itself. Groups change only through the explicit expMgr calls in the arrow handler.
            return false;
        }
    }

    /**
     * 二级弹出下载框
     */
    private void LoadingGroupData(View view1, final AlertDialog alertDialog, final String group_id, final String group_keys, final String group_title, final String group_all_num) {
        //加载动画
        final RotateLoading law_shuati_dowload = (RotateLoading) view1.findViewById(R.id.law_shuati_dowload);
        // The spinner keeps running until one of the callbacks below stops it.
        law_shuati_dowload.start();
        // 每次点击从0开始计数，上次失败留下的计数不再算入
        upnumber = addnumber = 0;
        //条目表
        final GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
        //显示表
        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        //版本号表
        final Update_Biao biao = new Update_Biao(mActivity);
        //获取二级条目列表
        ArrayList<GetKeMuTestTypeBean> KeMuTypeList = dao.show_fidTiaoMu(group_id);
        // One asynchronous request is sent for each child of the group, and replies may come back
        // in any order. If show_fidTiaoMu returns no rows, no request is sent and no code here
        // stops the spinner or closes the loading dialog.
        for (int i = 0; i < KeMuTypeList.size(); i++) {
            final String did = KeMuTypeList.get(i).getId();
            // show_fid tells whether questions for this child id are already in the display table;
            // without a version row they are downloaded again. It picks between the update
            // request, which carries a "T" time, and the full download, which carries none.
            boolean fid = kmts.show_fid(did) && biao.show_time(did).size() > 0;
            if (fid) {
                //如果有该子项目，在数据库上查询到，已经存在，则检测更新
                ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(did);
                //取该子项目最后一次更新的时间，交给服务器对比，看是否需要更新
                if (updateBIaoBeen.size() > 0) {
                    // Only the first version row is read. Its time goes to the server as T in the
                    // update request.
                    String update_time = updateBIaoBeen.get(0).update_time;
                    Log.i("ywy", did+"子条目上次上传的时间是******"+update_time);
                    //组测试过，即检测跟新
                    NewHRUtil.userGetInfo(
                            "getKeMuTestshow",
                            "types", "240",
                            "leibie", "0",
                            "f_id", did,
                            "T", update_time, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    Log.i("ywy", s);
                                    Gson gson = new Gson();
                                    List<ShuaTiBean> shuaTiBeanList = gson.fromJson(s, new TypeToken<List<ShuaTiBean>>() {
                                    }.getType());
                                    if (shuaTiBeanList.size() > 0) {
                                        // upnumber is a field, not a local, so it counts replies
                                        // across all children of this group. Each reply adds one
                                        // in either branch. The choice dialog opens only when it
                                        // and addnumber together equal KeMuTypeList.size(), and
                                        // both are then reset to 0 for the next group. Example: a
                                        // group with three stored children gets three replies, the
                                        // count goes 1, 2, 3, and the third reply opens the dialog.
                                        upnumber++;
                                        // updateTiMu runs synchronously before the total is
                                        // checked, so by the time the choice dialog opens, this
                                        // child's changes are already stored.
                                        updateTiMu(shuaTiBeanList,law_shuati_dowload,alertDialog,did,group_keys,group_title,group_all_num,kmts);
                                        //进行修改题目内容
                                        if (upnumber + addnumber == KeMuTypeList.size()) {
                                            //弹出刷题选项dialog
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                            View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                            builder.setView(view);
                                            AlertDialog dialog = builder.create();
                                            // MyDialog gets the group id, not the child id, so its
                                            // counts and the started practice cover the whole
                                            // group.
                                            MyDialog(view, dialog, group_id, group_title, group_all_num);
                                            dialog.show();
                                            law_shuati_dowload.stop();
                                            alertDialog.dismiss();
                                            // Reset after the dialog opens, so the next group tap
                                            // starts counting from 0.
                                            upnumber = addnumber = 0;
                                        }
                                    } else {
                                        // Nothing changed for this child. The spinner is stopped
                                        // and the loading dialog closed at once, even while other
                                        // children's replies are still pending, and the choice
                                        // dialog still waits for the total.
                                        upnumber++;
                                        Log.i("ywy", "不用更新");
                                        //题目不需要更新
                                        law_shuati_dowload.stop();
                                        alertDialog.dismiss();
                                        if (upnumber + addnumber == KeMuTypeList.size()) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                            View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                            builder.setView(view);
                                            AlertDialog dialog = builder.create();
                                            MyDialog(view, dialog, group_id, group_title, group_all_num);
                                            dialog.show();
                                            law_shuati_dowload.stop();
                                            alertDialog.dismiss();
                                            upnumber = addnumber = 0;
                                        }
                                    }

                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    Log.i("ywy", "失败");
                                    Log.i("ywy", String.valueOf(throwable.getMessage()));
                                    // An error ends the whole group load. The spinner stops, the
                                    // loading dialog closes and both counters return to 0, so
                                    // replies still pending count from 0 again.
                                    law_shuati_dowload.stop();
                                    alertDialog.dismiss();
                                    upnumber = addnumber = 0;
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException e) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                    Log.i("ywy", "这个" + did + "已存在，不需要添加");
                    Log.i("ywy", "组条目上传的时间是******"+update_time);

                } else {
                    Log.i("ywy", "updateBIaoBeen==" + updateBIaoBeen.size());

                }
            } else {
                //本地不存在，项目也没有测试过，重新从数据条目上进行添加到本地数据库
                NewHRUtil.userGetInfo(
                        "getKeMuTestshow",
                        "types", "240",
                        "leibie", "0",
                        "f_id", did,
                        new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                Gson gson = new Gson();
                                List<ShuaTiBean> shuaTiBeanList = gson.fromJson(s, new TypeToken<List<ShuaTiBean>>() {
                                }.getType());
                                //进行初始化
                                boolean aBoolean = SpUtils.getBoolean(mActivity, "isshuati" + group_id, false);
                                Log.i("ywy", "group_id====" + group_id);
                                Log.i("ywy", "aBoolean====" + aBoolean);
                                // In this branch neither counter is raised. The dialog opens only
                                // if the replies from the other children have already brought the
                                // total to the size of the child list.
                                if (aBoolean) {
                                    //已添加过组提，不用又添加一遍
                                    if (addnumber + upnumber == KeMuTypeList.size()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                        View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                        builder.setView(view);
                                        AlertDialog dialog = builder.create();
                                        MyDialog(view, dialog, group_id, group_title, group_all_num);
                                        dialog.show();
                                        law_shuati_dowload.stop();
                                        alertDialog.dismiss();
                                        addnumber = upnumber = 0;
                                    }
                                } else {
                                    //没有添加过
                                    addnumber++;
                                    // addnumber works like upnumber: it is shared by the replies
                                    // of one group, opens the choice dialog when the two reach the
                                    // number of children, and is then reset.
                                    addLeiBieAndKeMu(shuaTiBeanList,law_shuati_dowload,alertDialog,did,group_keys,group_title,group_all_num,kmts);
                                    if (addnumber + upnumber == KeMuTypeList.size()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                        View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                        builder.setView(view);
                                        AlertDialog dialog = builder.create();
                                        MyDialog(view, dialog, group_id, group_title, group_all_num);
                                        dialog.show();
                                        law_shuati_dowload.stop();
                                        alertDialog.dismiss();
                                        addnumber = upnumber = 0;

                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                Log.i("ywy", "失败");
                                Log.i("ywy", String.valueOf(throwable.getMessage()));
                                // A failed download shows a toast and closes the loading dialog,
                                // but leaves the counters as they are.
                                ToastUtil.showToast(mActivity, "加载失败");
                                law_shuati_dowload.stop();
                                alertDialog.dismiss();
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
        // These logs run right after the requests are sent, not when the replies arrive.
        Log.i("ywy", "标记addnumber==" + addnumber);
        Log.i("ywy", "标记upnumber==" + upnumber);
    }

    /**
     * Both counters live on the fragment so that the asynchronous replies of one LoadingGroupData
     * call can add up to a single total. They return to 0 when a call starts and after the
     * choice dialog has been shown.
     */
    private int addnumber = 0;
    /**
     * Raised by the update replies in LoadingGroupData. addnumber is raised by the full-download
     * replies.
     */
    private int upnumber = 0;


    /**
     * 三级弹出下载框
     */

    private void LoadingChildData(View view1, final AlertDialog child_Dialog, final String child_id, final String child_keys, final String child_title, final String child_all_num) {
        //加载动画
        final RotateLoading law_shuati_dowload = (RotateLoading) view1.findViewById(R.id.law_shuati_dowload);
        // For a single child, the spinner runs until its one reply or error arrives.
        law_shuati_dowload.start();
        //显示表
        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        //版本号表
        final Update_Biao biao = new Update_Biao(mActivity);
        //检测该条目，有没有添加过
        boolean fid = kmts.show_fid(child_id) && biao.show_time(child_id).size() > 0;
        // The update branch reads the first row from show_time; stored questions without that row
        // are downloaded again. addLeiBieAndKeMu writes the row under the same id when it inserts
        // questions.
        if (fid) {
            //如果有该子项目，在数据库上查询到，已经存在，则检测更新
            ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(child_id);
            //取该子项目最后一次更新的时间，交给服务器对比，看是否需要更新
            String update_time = updateBIaoBeen.get(0).update_time;
            Log.i("ywy", "子条目上次上传的时间是******"+update_time);
            Log.i("ywy", "检查更新.....");
            //组测试过，即检测跟新
            NewHRUtil.userGetInfo(
                    "getKeMuTestshow",
                    "types", "240",
                    "leibie", "0",
                    "f_id", child_id,
                    "T", update_time, new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            List<ShuaTiBean> shuaTiBeanList = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                            }.getType());
                            if (shuaTiBeanList.size() > 0) {
                                // Stores the changes first, then closes the loading dialog and
                                // opens the choice dialog for this child.
                                updateTiMu(shuaTiBeanList, law_shuati_dowload, child_Dialog, child_id, child_keys, child_title, child_all_num, kmts);
                                //进行修改题目内容
                                law_shuati_dowload.stop();
                                child_Dialog.dismiss();
                                //弹出刷题选项dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                builder.setView(view);
                                AlertDialog dialog = builder.create();
                                // The child id goes to MyDialog, so its counts use the S-prefixed
                                // queries unless show_isTowAndThree reports sub-levels for this
                                // id.
                                MyDialog(view, dialog, child_id, child_title, child_all_num);
                                dialog.show();
                            } else {
                                Log.i("ywy", "不用更新");
                                //题目不需要更新
                                law_shuati_dowload.stop();
                                child_Dialog.dismiss();

                                //弹出刷题选项dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                builder.setView(view);
                                AlertDialog dialog = builder.create();
                                MyDialog(view, dialog, child_id, child_title, child_all_num);
                                dialog.show();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.i("ywy", "失败");
                            Log.i("ywy", String.valueOf(ex.getMessage()));
                            // On an update error the loading dialog closes with no message and no
                            // choice dialog.
                            law_shuati_dowload.stop();
                            child_Dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

        } else {
            //本地不存在，项目也没有测试过，重新从数据条目上进行添加到本地数据库
            NewHRUtil.userGetInfo(
                    "getKeMuTestshow",
                    "types", "240",
                    "leibie", "0",
                    "f_id", child_id,
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Gson gson = new Gson();
                            List<ShuaTiBean> shuaTiBeanList = gson.fromJson(s, new TypeToken<List<ShuaTiBean>>() {
                            }.getType());
                            //进行初始化
                            addLeiBieAndKeMu(shuaTiBeanList, law_shuati_dowload, child_Dialog, child_id, child_keys, child_title, child_all_num, kmts);
                            law_shuati_dowload.stop();
                            child_Dialog.dismiss();
                            //弹出刷题选项dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                            View view = View.inflate(mActivity, R.layout.brushdialog, null);
                            builder.setView(view);
                            AlertDialog dialog = builder.create();
                            MyDialog(view, dialog, child_id, child_title, child_all_num);
                            dialog.show();
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            Log.i("ywy", "失败");
                            Log.i("ywy", String.valueOf(throwable.getMessage()));
                            // The download error path tells the user with a toast, unlike the
                            // update error path above.
                            ToastUtil.showToast(mActivity, "加载失败");
                            law_shuati_dowload.stop();
                            child_Dialog.dismiss();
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

    /**
     * 更新题目
     */

    private void updateTiMu(List<ShuaTiBean> TiMuList, RotateLoading law_shuati_dowload, AlertDialog dialog, String leibie, String keys, String title, String all_num, GetKeMuTestshowDao kmts) {
        // Merges a server reply into local storage question by question. Known ids are updated in
        // place, and new ids are added under the key found from their beizhu. Both paths set that
        // key's version time to the current clock.
        Log.i("ywy", "进入修改");
        //跟新版本库表
        Update_Biao biao = new Update_Biao(mActivity);
        //条目表
        GetKeMuTestTypeDao keMuDao = new GetKeMuTestTypeDao(mActivity);
        //选项表
        final TiMu_StartDao dao = new TiMu_StartDao(mActivity);
        // Set by each add call, so after the loop it reflects only the last question that was
        // added. It stays false when every question was an update.
        boolean addTimu = false;
        for (int i = 0; i < TiMuList.size(); i++) {

            String tmid = TiMuList.get(i).id;
            String question = TiMuList.get(i).question;
            String answer = TiMuList.get(i).answer;
            String option_A = TiMuList.get(i).option_A;
            String option_B = TiMuList.get(i).option_B;
            String option_C = TiMuList.get(i).option_C;
            String option_D = TiMuList.get(i).option_D;
            String option_E = TiMuList.get(i).option_E;
            String option_F = TiMuList.get(i).option_F;
            String jiexi = TiMuList.get(i).JIEXI;
            String leibie2 = TiMuList.get(i).leibie;
            String beizhu = TiMuList.get(i).beizhu;
            String v = TiMuList.get(i).V;
            Log.i("ywy", "tmid====" + tmid);

            //判断该题是否已存在，存在则更新
            boolean isTM = kmts.show_isTM(tmid);
            Log.i("ywy", "isTM====" + isTM);
            if (isTM) {
                Log.i("ywy", "有了进行修改");
                //更新题目内容
                boolean aBoolean = kmts.update_TiMu(
                        question,
                        answer,
                        option_A,
                        option_B,
                        option_C,
                        option_D,
                        option_E,
                        option_F,
                        jiexi,
                        leibie2,
                        beizhu,
                        v,
                        tmid);
                //去叠表得到题目的对应的key值
                String keys2 = keMuDao.show_keys(beizhu);
                //更新版本号表中得key时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                boolean aBoolean2 = biao.update_time(str, keys2);
                if (aBoolean2) {
                    Log.i("ywy", "时间更新成功");
                } else {
                    Log.i("ywy", "时间更新失败");
                }
                if (aBoolean) {
                    Log.i("ywy", "更新成功");
                } else {
                    Log.i("ywy", "更新失败");
                }
            } else {
                //去叠表得到题目的对应的key值
                String keys2 = keMuDao.show_keys(beizhu);
                Log.i("ywy", "这道题属于====" + keys2);
                //增加题目内容
                addTimu = kmts.add(
                        keys2,
                        TiMuList.get(i).id,
                        TiMuList.get(i).question,
                        TiMuList.get(i).answer,
                        TiMuList.get(i).option_A,
                        TiMuList.get(i).option_B,
                        TiMuList.get(i).option_C,
                        TiMuList.get(i).option_D,
                        TiMuList.get(i).option_E,
                        TiMuList.get(i).option_F,
                        TiMuList.get(i).JIEXI,
                        TiMuList.get(i).leibie,
                        TiMuList.get(i).beizhu,
                        "0");

                //进入添加选项内容
                dao.add(TiMuList.get(i).id,
                        "0",
                        "0",
                        "0",
                        "",
                        "2",
                        "0");
                //更新版本号表中得key时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                boolean aBoolean2 = biao.update_time(str, keys2);
                if (aBoolean2) {
                    Log.i("ywy", "时间更新成功");
                } else {
                    Log.i("ywy", "时间更新失败");
                }


            }
        }
        // The result is only logged. Callers show their dialogs whatever this value is.
        if (addTimu) {
            Log.i("ywy", "添加成功");
        } else {
            Log.i("ywy", "添加失败");
        }

    }

    /**
     * 更新条目
     */
    private void updateTiaoMu(List<GetKeMuTestTypeBean> TiaoMuList, String leibie) {
        // Rewrites each top-level row by id with leibie as its parent. The child entries in the
        // reply are only logged, not written.
        Log.i("ywy", "更新条目");
        Log.i("ywy", "list.size======" + TiaoMuList.size());
        GetKeMuTestTypeDao keMuDao = new GetKeMuTestTypeDao(mActivity);
        for (int i = 0; i < TiaoMuList.size(); i++) {
            String id = TiaoMuList.get(i).getId();
            String title = TiaoMuList.get(i).getTitle();
            // The do count goes in the fourth position and the total in the sixth, the same order
            // keMuDao.add gets in cunru_sjk.
            String all_num = TiaoMuList.get(i).getDo_num();
            String rightnum = TiaoMuList.get(i).getRightnum();
            String all_num1 = TiaoMuList.get(i).getAll_num();
            String keys = TiaoMuList.get(i).keys;
            List<GetKeMuTestTypeBean.ListBean> list = TiaoMuList.get(i).getList();

            //更新数据
            boolean aBoolean = keMuDao.updateTiaoMu(
                    leibie,
                    id,
                    title,
                    all_num,
                    rightnum,
                    all_num1,
                    keys,
                    "1",
                    id);
            if (aBoolean) {
                Log.i("ywy", "更新成功" + id);
            } else {
                Log.i("ywy", "更新失败" + id);
            }
            //输出子条目信息
            for (int j = 0; j < list.size(); j++) {
                String zid = list.get(j).getId();
                String ztitle = list.get(j).getTitle();
                String zall_num = list.get(j).getDo_num();
                String zrightnum = list.get(j).getRightnum();
                String zall_num1 = list.get(j).getAll_num();
                String zkeys = list.get(j).keys;
                Log.i("ywy", "zid===" + zid);
                Log.i("ywy", "ztitle===" + ztitle);
                Log.i("ywy", "zdoNum===" + zall_num);
                Log.i("ywy", "zrightnum===" + zrightnum);
                Log.i("ywy", "zallNum===" + zall_num1);
                Log.i("ywy", "zkeys===" + zkeys);
            }
        }
    }

    /**
     * 判断是否存在，不存在，重新添加数据到本地数据库
     */
    private void addLeiBieAndKeMu(List<ShuaTiBean> TiMuList, RotateLoading law_shuati_dowload, AlertDialog dialog, String leibie, String keys, String title, String all_num, GetKeMuTestshowDao kmts) {
        //选项表
        final TiMu_StartDao dao = new TiMu_StartDao(mActivity);
        //跟新版本库表
        Update_Biao biao = new Update_Biao(mActivity);
        //打乱集合,进行随机添加

        boolean addTM = false;
        // The shuffle changes the caller's list in place, so questions are inserted in random
        // order.
        Collections.shuffle(TiMuList);
        for (int i = 0; i < TiMuList.size(); i++) {
            // queryNumber finds an id that is already stored, and that id is skipped, so a
            // repeated download does not make duplicates.
            if (kmts.queryNumber(TiMuList.get(i).id)) {
                Log.i("ywy", "该数据库有该id====" + TiMuList.get(i).id + "不添加");
            } else {
                // Like addTimu in updateTiMu, addTM holds only the result of the last insert that
                // was attempted. It stays false when every id was skipped.
                addTM = kmts.add(
                        leibie,
                        TiMuList.get(i).id,
                        TiMuList.get(i).question,
                        TiMuList.get(i).answer,
                        TiMuList.get(i).option_A,
                        TiMuList.get(i).option_B,
                        TiMuList.get(i).option_C,
                        TiMuList.get(i).option_D,
                        TiMuList.get(i).option_E,
                        TiMuList.get(i).option_F,
                        TiMuList.get(i).JIEXI,
                        TiMuList.get(i).leibie,
                        TiMuList.get(i).beizhu,
                        "0");

                //进入添加选项内容
                dao.add(TiMuList.get(i).id,
                        "0",
                        "0",
                        "0",
                        "",
                        "2",
                        "0");

            }
        }
        //进入版本号库添加key值
        if (addTM) {
            // Records a version row for leibie with the key shuati and a fixed time string.
            // LoadingGroupData and LoadingChildData check for this row before they choose an
            // update request.
            biao.add(leibie, "shuati", "2016-12-12 10:00:00");
            //记录该条目已添加过
            Log.i("ywy", "添加成功");
            Log.i("ywy", "group_id====" + leibie);
            // The flag key is "isshuati" plus the leibie value passed in.
            SpUtils.setBoolean(mActivity, "isshuati" + leibie, true);
        } else {
            Log.i("ywy", "添加失败");
            // When nothing was added, the spinner stops and the dialog passed in is closed here.
            // The caller may still open the choice dialog afterwards.
            law_shuati_dowload.stop();
            dialog.dismiss();
        }

    }

    /**
     * Base for plain list items: a final long id and a final text, both set once in the
     * constructor.
     */
    static abstract class MyBaseItem {
        public final long id;
        public final String text;

        public MyBaseItem(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    static class MyGroupItem extends MyBaseItem {
        /**
         * Starts empty in the constructor. The list is final, but its contents can change.
         */
        public final List<MyChildItem> children;

        public MyGroupItem(long id, String text) {
            super(id, text);
            this.children = new ArrayList<>();
        }
    }

    static class MyChildItem extends MyBaseItem {
        public MyChildItem(long id, String text) {
            super(id, text);
        }
    }

    /**
     * Shared holder part that finds the title view by id for both group and child rows.
     */
    abstract static class MyBaseViewHolder extends com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder {
        /**
         * Found by the id tv_title in both row layouts, so each layout must contain a
         * MarqueeTextView with that id.
         */
        MarqueeTextView tv_title;

        public MyBaseViewHolder(View v) {
            super(v);
            tv_title = (MarqueeTextView) v.findViewById(R.id.tv_title);
        }
    }

    /**
     * Group row views, looked up once when the holder is created and reused each time
     * onBindGroupViewHolder binds a new group into this row.
     */
    static class MyGroupViewHolder extends MyBaseViewHolder {
        private ImageButton iv_fragment_brushtopice_receycle_item_zhankai;
        private LinearLayout iv_fragment_brushtopice_receycle_item_dati;
        private TextView tv_fragment_brushtopice_recycle_group_tishu;
        private ProgressBar brushdialog_npb_fu;
        private ImageView group_line;
        /**
         * The group position last bound into this row. The arrow handler compares it to find the
         * row of a group it has just closed.
         */
        private int groupPosition;

        public MyGroupViewHolder(View v) {
            super(v);
            iv_fragment_brushtopice_receycle_item_dati = (LinearLayout) v.findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati);
            iv_fragment_brushtopice_receycle_item_zhankai = (ImageButton) v.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
            group_line = (ImageView) v.findViewById(R.id.group_line);
            tv_fragment_brushtopice_recycle_group_tishu = (TextView) v.findViewById(R.id.tv_fragment_brushtopice_recycle_group_tishu);
            brushdialog_npb_fu = (ProgressBar) v.findViewById(R.id.brushdialog_npb_fu);
        }
    }

    /**
     * Child row views, looked up once and set again by each onBindChildViewHolder call.
     */
    static class MyChildViewHolder extends MyBaseViewHolder {
        ImageView line_bottom;
        LinearLayout iv_fragment_brushtopice_receycle_childitem_dati;
        TextView tv_fragment_brushtopice_recycle_child_tishu;
        ProgressBar brushdialog_npb_ztm;

        ImageView line_top;

        public MyChildViewHolder(View v) {
            super(v);
            line_top = (ImageView) v.findViewById(R.id.line_top);
            line_bottom = (ImageView) v.findViewById(R.id.line_bottom);
            tv_fragment_brushtopice_recycle_child_tishu = (TextView) v.findViewById(R.id.tv_fragment_brushtopice_recycle_child_tishu);
            iv_fragment_brushtopice_receycle_childitem_dati = (LinearLayout) v.findViewById(R.id.iv_fragment_brushtopice_receycle_childitem_dati);
            brushdialog_npb_ztm = (ProgressBar) v.findViewById(R.id.brushdialog_npb_ztm);
        }
    }

    /**
     * Set in initRecyclerView to the list's own layout manager. The arrow handler walks its
     * current children to reach rows that are on screen.
     */
    private RecyclerView.LayoutManager mylayoutManager;

}
