/*
 * Shows the interview question bank, keyed "255", as an expandable list of chapters and their
 * sub-items, each row with an answered/total count and a progress bar. On first use the chapter
 * tree is fetched from the server and stored locally; the list is then built from the local
 * database. Tapping a chapter's practice button opens a blocking loading dialog. Each sub-item's
 * questions are then downloaded in full or updated. When every sub-item is counted, a dialog opens
 * that starts AnswerActivity. The fields upnumber, addnumber, is_checked and xuanke are shared
 * between the asynchronous callbacks, the dialogs and the click handlers.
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
 * 类的功能描述:  面试刷题章节
 */

public class MianShiChapterFragment extends BaseFragment {

    /**
     * Drives expand and collapse of chapter rows by group position; it is created with no saved
     * state to restore.
     */
    private RecyclerViewExpandableItemManager expMgr;
    private RecyclerView chapter_rv;
    /**
     * Kept from the RecyclerView after setup, so it refers to the LinearLayoutManager created in
     * initRecyclerView.
     */
    private RecyclerView.LayoutManager mylayoutManager;
    /**
     * Set only when the database returns at least one chapter; otherwise it stays null and no
     * adapter is attached.
     */
    private MyAdapter myAdapter;
    /**
     * Holds "0" or "1" as a string. Being a field, it outlives each dialog, so the next dialog
     * starts from the value last toggled. It is also passed to AnswerActivity and saved to
     * preferences.
     */
    private String is_checked = "0";
    /**
     * Question-type selection sent as the "xuanke" extra; the only value this class ever assigns
     * is "0", the all-types choice, and the confirm button launches practice only for "0".
     */
    private String xuanke = "0";
    /**
     * Counts sub-items whose questions were downloaded in full during the current chapter load;
     * reset at the start of each load and after the practice dialog opens.
     */
    private int addnumber = 0;
    /**
     * Counts sub-items that needed no request or finished an incremental check during the current
     * chapter load; groupLoadDone compares its sum with addnumber against the number of sub-items.
     */
    private int upnumber = 0;
    /**
     * Placeholder image that stays visible until chaxun_sjk finds at least one stored chapter.
     */
    private ImageView chapter_iv_loading;

    @Override
    public View initView() {
        // Inflated without a parent; the RecyclerView and the loading image are looked up once
        // here and reused by the other methods.
        View inflate = View.inflate(mActivity, R.layout.fragment_chapter, null);
        chapter_rv = (RecyclerView) inflate.findViewById(R.id.chapter_rv);
        chapter_iv_loading = (ImageView) inflate.findViewById(R.id.chapter_iv_loading);
        return inflate;
    }

    @Override
    public void initData() {
        // initRecyclerView has to run first, because chaxun_sjk, reached through cunru_sjk, wraps
        // the adapter with expMgr, which only exists after that call.
        initRecyclerView();
        cunru_sjk();
    }

    //初始化RecyclerViewExpandableItemManager
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        chapter_rv.setLayoutManager(layoutManager);
        // The orientation is set after the manager is attached; VERTICAL is the
        // LinearLayoutManager default, so the list scrolls vertically either way.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // 创建展开管理器
        expMgr = new RecyclerViewExpandableItemManager(null);

        // 动画策略
        ((SimpleItemAnimator) chapter_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // 在创建适配器之前绑定RecyclerView
        expMgr.attachRecyclerView(chapter_rv);
        //关闭嵌套滑动
        chapter_rv.setNestedScrollingEnabled(false);
        // Reading the manager back after setLayoutManager returns the same instance created above.
        mylayoutManager = chapter_rv.getLayoutManager();
    }

    @Override
    public void initListen() {
        // Nothing is registered here; every click handler is attached per row in the adapter's
        // bind methods and in MyDialog.
        super.initListen();


    }

    /**
     * 弹出随机抽取的对话框
     * @param view    视图
     * @param brushDialog 对话框对象
     * @param did       章节id
     * @param r_title   题目标题
     * @param r_tishu   题目总数
     */
    private void MyDialog(View view, final AlertDialog brushDialog,final String did, final String r_title, final String r_tishu) {
        // Fills a practice dialog for one chapter or sub-item id. It sets the title and total, the
        // answered count and the accuracy read from the local question tables. It then wires the
        // type button, the wrong-only switch and the confirm button. It only prepares views; the
        // caller builds and shows brushDialog.
        final TextView brushdialog_tv_title = (TextView) view.findViewById(R.id.brushdialog_tv_title);        //随机对话框的标题
        final TextView brushdialog_tv_tishu = (TextView) view.findViewById(R.id.brushdialog_tv_tishu);        //随机对话框的总题数
        final RadioButton rb_brushdialog_all = (RadioButton) view.findViewById(R.id.rb_brushdialog_all);           //全部题型
        final RadioButton rb_brushdialog_danxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_danxuan); //单选
        final RadioButton rb_brushdialog_duoxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_duoxuan); //多选
        final RadioButton rb_brushdialog_panduan = (RadioButton) view.findViewById(R.id.rb_brushdialog_panduan); //判断
        final TextView randomdialog_bt = (TextView) view.findViewById(R.id.randomdialog_bt);                       //弹出对话框的确定按钮
        final SwitchView brushdialog_switch = (SwitchView) view.findViewById(R.id.brushdialog_switch);
        final TextView brushdialog_yd = (TextView) view.findViewById(R.id.brushdialog_yd);
        final TextView brushdialog_zql = (TextView) view.findViewById(R.id.brushdialog_zql);
        final LinearLayout brushdialog_ll_zql = (LinearLayout) view.findViewById(R.id.brushdialog_ll_zql);
        brushdialog_tv_title.setText(r_title);
        // r_tishu is shown as passed, the all_num string of the chapter or sub-item, not a count
        // from the database.
        brushdialog_tv_tishu.setText("总题量："+r_tishu);

        brushdialog_ll_zql.setVisibility(View.GONE);

        // Only the all-types option stays enabled and it is checked further down, so the dialog
        // can only leave xuanke at "0".
        rb_brushdialog_danxuan.setEnabled(false);
        rb_brushdialog_duoxuan.setEnabled(false);
        rb_brushdialog_panduan.setEnabled(false);

        //判断是科目二还是科目三
        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        // The result selects the family of count queries: a positive value uses show_YDTCount,
        // show_DTCount and show_ZTCount, zero or less uses the show_S… variants. It is kept final
        // so the confirm handler can branch on it again.
        final int i = kmts.show_isTowAndThree(did);
        if (i>0){//科目二或者科目三
            //已答题数目
            int show_yd_tishu = kmts.show_YDTCount(did);
            int show_dt_tishu = kmts.show_DTCount(did,"1");
            int show_Z_tishu = kmts.show_ZTCount(did);
            // With nothing answered and nothing correct, both texts are fixed at zero without
            // dividing, which also covers a zero total in that case.
            if(show_yd_tishu == 0 && show_dt_tishu == 0){
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0%");
            }else {
                // Accuracy is correct answers times 100 over the total, truncated by the int cast:
                // 7 correct out of 20 gives 35, shown as "35%".
                int zql = (int)(((double)show_dt_tishu * 100 / (double) show_Z_tishu));
                int yd_zql = (int) ((double)(show_yd_tishu*100) / (double) show_Z_tishu);//已答题目数目/总题数
                brushdialog_yd.setText(""+show_yd_tishu);
                brushdialog_zql.setText(""+zql+"%");
            }
        }else {
            //已答题数目
            int show_yd_tishu = kmts.show_SYDTCount(did);
            int show_dt_tishu = kmts.show_SDTCount(did,"1");
            int show_Z_tishu = kmts.show_SZTCount(did);
            // Same zero case as the other branch, but counted with the show_S… queries for the
            // same id.
            if(show_yd_tishu == 0 && show_dt_tishu == 0){
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0%");
            }else {
                // Same formula over the show_S… counts; 2 correct out of 3 gives 66, not 67,
                // because the cast truncates rather than rounds.
                int zql = (int)(((double)show_dt_tishu * 100 / (double) show_Z_tishu));//正确率
                int yd_zql = (int) ((double)(show_yd_tishu*100) / (double) show_Z_tishu);//已答题目数目/总题数
                brushdialog_yd.setText(""+show_yd_tishu);
                brushdialog_zql.setText(""+zql+"%");
            }
        }

        //默认选中全部类型，开关按上次的选择显示
        rb_brushdialog_all.setChecked(true);
        // is_checked only ever holds "0" or "1" in this class, so exactly one of these branches
        // sets the switch.
        if ("0".equals(is_checked)) {
            brushdialog_switch.setSwitch(false);
        } else if ("1".equals(is_checked)) {
            brushdialog_switch.setSwitch(true);
        }
        //选择全部题目
        rb_brushdialog_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only place that writes xuanke, and it writes "0", so the field keeps
                // that value for the fragment's lifetime.
                xuanke = "0";
            }
        });

        //开关仅做错的题
        brushdialog_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The switch and is_checked are flipped together on each tap, so the field tracks
                // what the switch shows; the dialog stays open.
                if (brushdialog_switch.getSwitch()) {
                    is_checked = "0";
                    brushdialog_switch.setSwitch(false);
                } else {
                    is_checked = "1";
                    brushdialog_switch.setSwitch(true);
                }
            }
        });
        //对话框的确定按钮
        randomdialog_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches run the same steps; the subject check only mattered for choosing
                // the count queries above.
                if(i>0){//科目二或者科目三
                    // The dialog is dismissed first, so it closes even when the type check below
                    // fails and nothing is launched.
                    brushDialog.dismiss();
                    //做全部题
                    if ("0".equals(xuanke)) {
                        // AnswerActivity receives the bank key, type selection, item id,
                        // wrong-only flag, title and total, all as string extras.
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "255");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", did);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",r_title);
                        intent.putExtra("timu_tishu",r_tishu);
                        startActivity(intent);

                        //如果悬浮窗首次显示
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }

                        // The same six values are written to preferences after launching, under
                        // keys that match the extra names, so they remain after this fragment is
                        // gone.
                        SpUtils.setString(mActivity, "kemu", "255");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", did);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title",r_title);
                        SpUtils.setString(mActivity, "timu_tishu",r_tishu);
                    }
                }else {
                    brushDialog.dismiss();
                    //做全部题
                    if ("0".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "255");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", did);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title",r_title);
                        intent.putExtra("timu_tishu",r_tishu);
                        startActivity(intent);

                        //如果悬浮窗首次显示
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }

                        SpUtils.setString(mActivity, "kemu", "255");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", did);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title",r_title);
                        SpUtils.setString(mActivity, "timu_tishu",r_tishu);
                    }
                }

            }
        });

    }

    /**
     * 将对应的数据添加到数据库并且加载recyclerview
     *
     */
    public void cunru_sjk() {
        // show_shuaTiList reports whether the chapter tree for "255" is already stored; when it
        // is, no request is made and the list is built straight from the database.
        boolean userList = new GetKeMuTestTypeDao(mActivity).show_shuaTiList("255");
        Log.i("devlog", "mianshi=====" + userList);
        if (userList == true) {
            chaxun_sjk();
        } else {
            // First-use path: the response is a JSON array of chapters, each carrying its
            // sub-items in a nested list.
            NewHRUtil.userGetInfo("getKeMuTestType", "types", "255", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("devlog", "进入方法*************");
                    final GetKeMuTestTypeDao kmdao = new GetKeMuTestTypeDao(mActivity);
                    final Update_Biao uBiao = new Update_Biao(mActivity);
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type for Gson; a body that parses to
                    // null makes the size() call below throw inside this callback.
                    List<GetKeMuTestTypeBean> groupList = gson.fromJson(result, new TypeToken<List<GetKeMuTestTypeBean>>() {
                    }.getType());
                    for (int i = 0; i < groupList.size(); i++) {
                        String fid = groupList.get(i).getId();
                        // Chapters are stored with "255" as parent and sub-items with their
                        // chapter id as parent; show_ZuList later walks this link, first with
                        // "255", then with each chapter id.
                        kmdao.add("255", fid, groupList.get(i).getTitle(), groupList.get(i).getDo_num(), groupList.get(i).getRightnum(), groupList.get(i).getAll_num(), groupList.get(i).keys, "1");
                        List<GetKeMuTestTypeBean.ListBean> zulist = groupList.get(i).getList();
                        for (int j = 0; j < zulist.size(); j++) {
                            kmdao.add(fid, zulist.get(j).getId(), zulist.get(j).getTitle(), zulist.get(j).getDo_num(), zulist.get(j).getRightnum(), zulist.get(j).getAll_num(), zulist.get(j).keys, "1");
                        }
                    }
                    Log.i("devlog", "添加完成*************");
                    // Writes one update-table row for the whole tree with a fixed timestamp
                    // literal, then builds the list from what was just stored.
                    uBiao.add("255", "shuatilist", "2016-12-12 9:00:00");
                    chaxun_sjk();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("devlog", "失败*************");
                    Log.i("devlog", "ex*************" + ex.getMessage());
                    // On failure only a toast appears: this path stores nothing and the loading
                    // image stays visible.
                    ToastUtil.showToast(mActivity, "加载失败");
                }

                // Cancellation and completion need no work; success and failure already cover the
                // UI.
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 查询数据库并且加载recyclerview
     */
    private void chaxun_sjk() {

        final GetKeMuTestTypeDao kmdao = new GetKeMuTestTypeDao(mActivity);
        //查询章
        ArrayList<GetKeMuTestTypeBean> zulist = kmdao.show_ZuList("255");
        // With no chapters nothing is attached and the loading image keeps showing.
        if (zulist.size() > 0) {
            myAdapter = new MyAdapter(mActivity, zulist);
            // The adapter is wrapped by expMgr so the manager can map flat list positions to group
            // and child positions and handle expansion.
            chapter_rv.setAdapter(expMgr.createWrappedAdapter(myAdapter));
            chapter_iv_loading.setVisibility(View.GONE);
        }
    }

    /**
     * 加载章的题库数据
     * @param law_shuati_download    自定义loading的view
     * @param ziDialog    自定义对话框
     * @param group_id    章的id
     * @param group_keys  章的关键字，保存到数据库的题目需要携带
     * @param group_title 标题
     * @param group_all_num  总题数
     */
    private void LoadingGroupData(final View law_shuati_download, final AlertDialog ziDialog,
                                  final String group_id, final String group_keys, final String group_title, final String group_all_num) {

        // Checks every sub-item of one chapter. Stored items with an update row get an incremental
        // request, and stored items without one are counted at once. Items not stored yet are
        // downloaded in full. groupLoadDone runs after each counter change and once after the
        // loop.
        final RotateLoading law_shuati_dowload = (RotateLoading) law_shuati_download.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        // 每次点击从0开始计数，上次失败留下的计数不再算入
        upnumber = addnumber = 0;
        final GetKeMuTestTypeDao kmDao = new GetKeMuTestTypeDao(mActivity);
        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        final Update_Biao biao = new Update_Biao(mActivity);
        //匹配出后面的题目的list
        final ArrayList<GetKeMuTestTypeBean> kamMuTypeList = kmDao.show_fidTiaoMu(group_id);

        // One request is sent per child item of the group, and the responses arrive asynchronously
        // in any order. upnumber and addnumber count the responses handled so far. The practice
        // dialog opens only when the two together equal kamMuTypeList.size(), and both are then
        // reset to 0. Both counters are fields and start again at 0 on each call.
        for (int a = 0; a < kamMuTypeList.size(); a++) {
            //该章下面的子条目id
            final String did = kamMuTypeList.get(a).getId();
            //该子条目的题目是否已存在于数据库
            if (kmts.show_fid(did) == true) {
                //查找出数据库里面该条目上次下载的时间
                final ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(did);
                // A stored child with no update-table row gets no request. upnumber is therefore
                // incremented for it at once.
                if (updateBIaoBeen.size() > 0) {
                    // Only the first row's time is used when the update table holds several rows
                    // for this id.
                    String update_time = updateBIaoBeen.get(0).update_time;
                    Log.i("devlog", did + "子条目上次上传的时间是******" + update_time);
                    // The incremental request sends the chapter id as f_id and the stored time as
                    // T; the did captured from this loop pass is what updateTiMu receives for this
                    // response.
                    NewHRUtil.userGetInfo("getKeMuTestshow", "types", "255", "leibie", "0", "f_id", group_id, "T", update_time, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.i("devlog", result);
                            Gson gson = new Gson();
                            List<ShuaTiBean> timulist = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                            }.getType());
                            // Both branches raise upnumber before calling groupLoadDone, because
                            // the check compares the counters as they stand at that moment.
                            if (timulist.size() > 0) {
                                upnumber++;
                                // updateTiMu runs synchronously on the response, so the database
                                // holds the changes before the practice dialog can open.
                                updateTiMu(timulist, law_shuati_dowload, ziDialog, did, group_keys, group_title, group_all_num, kmts);
                                groupLoadDone(law_shuati_dowload, ziDialog, kamMuTypeList.size(), group_id, group_title, group_all_num);
                            } else {
                                upnumber++;
                                Log.i("devlog", "不用更新");
                                // The spinner and loading dialog close here while other sub-items
                                // may still be pending; groupLoadDone can still open the practice
                                // dialog once their responses arrive.
                                law_shuati_dowload.stop();
                                ziDialog.dismiss();
                                groupLoadDone(law_shuati_dowload, ziDialog, kamMuTypeList.size(), group_id, group_title, group_all_num);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // A failed request leaves this sub-item uncounted, so the sum stays
                            // below the total for this load; the next click starts the count again
                            // from zero.
                            Log.i("devlog", "失败");
                            Log.i("devlog", "" + ex.getMessage());
                            law_shuati_dowload.stop();
                            ziDialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    // These logs run right after the request is queued, before any response
                    // arrives.
                    Log.i("devlog", "这个" + did + "已存在，不需要添加");
                    Log.i("devlog", "组条目上传的时间是******" + update_time);
                } else {
                    Log.i("devlog", "updateBIaoBeen==" + updateBIaoBeen.size());
                    upnumber++;
                }
            } else {
                // Full download for a sub-item with no stored questions, filtered by the
                // sub-item's own id.
                NewHRUtil.userGetInfo("getKeMuTestshow", "types", "255", "leibie", "0", "f_id", did, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        List<ShuaTiBean> shuaTiBeenList = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                        }.getType());

                        // The flag key is "isshuati" followed by the chapter id. When it is set,
                        // the parsed list is not stored and neither counter moves, so
                        // groupLoadDone only re-checks the current sum.
                        boolean aBoolean = SpUtils.getBoolean(mActivity, "isshuati" + group_id, false);
                        Log.i("devlog", "group_id====" + group_id);
                        Log.i("devlog", "aBoolean====" + aBoolean);
                        if (aBoolean) {
                            groupLoadDone(law_shuati_dowload, ziDialog, kamMuTypeList.size(), group_id, group_title, group_all_num);
                        } else {
                            // addnumber is raised before the insert, so the groupLoadDone call
                            // that follows already counts this sub-item.
                            addnumber++;
                            addLeiBieAndKeMu(shuaTiBeenList, law_shuati_dowload, ziDialog, did, group_keys, group_title, group_all_num, kmts);
                            groupLoadDone(law_shuati_dowload, ziDialog, kamMuTypeList.size(), group_id, group_title, group_all_num);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("devlog", "失败");
                        Log.i("devlog", String.valueOf(ex.getMessage()));
                        // Unlike the incremental path, a failed full download also shows a toast;
                        // the counters stay short of the total here as well.
                        ToastUtil.showToast(mActivity, "加载失败");
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
        // Covers loads where every sub-item was counted without a request, such as all stored
        // without update rows, or a chapter with no sub-items where 0 equals 0. No callback would
        // otherwise reach groupLoadDone.
        groupLoadDone(law_shuati_dowload, ziDialog, kamMuTypeList.size(), group_id, group_title, group_all_num);
        // Logged values reflect only sub-items counted during the loop; responses arrive later.
        Log.i("devlog", "标记addnumber==" + addnumber);
        Log.i("devlog", "标记upnumber==" + upnumber);
    }

    //子条目全部完成后弹出dialog
    private void groupLoadDone(RotateLoading law_shuati_dowload, AlertDialog ziDialog, int total, String group_id, String group_title, String group_all_num) {
        // Opens only on exact equality. Example: with 3 sub-items where one is counted at once and
        // two respond later, the sum goes 1, 2, 3 and only the third check opens the dialog.
        if (upnumber + addnumber == total) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
            View view = View.inflate(mActivity, R.layout.brushdialog, null);
            builder.setView(view);
            AlertDialog brushDialog = builder.create();
            // The practice dialog is built for the chapter id, title and total, not for any single
            // sub-item.
            MyDialog(view, brushDialog, group_id, group_title, group_all_num);
            brushDialog.show();
            law_shuati_dowload.stop();
            ziDialog.dismiss();
            // The counters go back to zero once the dialog opens, so a later check in the same
            // load sees a fresh count.
            upnumber = addnumber = 0;
        }
    }

    /**
     * 加载子条目的题库数据
     * @param law_shuati_download 自定义loading的view
     * @param ziDialog    自定义对话框
     * @param child_id    条目的id
     * @param child_keys  条目的关键字，保存到数据库的题目需要携带
     * @param child_title 标题
     * @param child_all_num 总题数
     */
    private void LoadingChildData(final View law_shuati_download, final AlertDialog ziDialog,
                                  final String child_id, final String child_keys, final String child_title, final String child_all_num) {
        // Loads a single sub-item and opens its practice dialog directly, with no counters. It
        // sends an incremental request when both the questions and an update row are stored, and
        // downloads in full otherwise.
        final RotateLoading law_shuati_dowload = (RotateLoading) law_shuati_download.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        final Update_Biao biao = new Update_Biao(mActivity);
        // show_time is queried twice, once for this check and again for the row whose time is
        // sent.
        if (kmts.show_fid(child_id) == true && biao.show_time(child_id).size() > 0) {
            ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(child_id);
            // Stored questions without an update-table row are downloaded again below.
            // addLeiBieAndKeMu writes that row after a successful insert.
            String update_time = updateBIaoBeen.get(0).update_time;
            Log.i("devlog", "子条目上次上传的时间是******" + update_time);
            Log.i("devlog", "检查更新.....");
            // Here f_id is the sub-item's own id and T its stored time.
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "255", "leibie", "0", "f_id", child_id, "T", update_time, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    List<ShuaTiBean> shuaTiBeenList = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                    }.getType());
                    // Whether or not changes arrived, the loading dialog closes and the practice
                    // dialog opens; the only difference is the updateTiMu call.
                    if (shuaTiBeenList.size() > 0) {
                        updateTiMu(shuaTiBeenList, law_shuati_dowload, ziDialog, child_id, child_keys, child_title, child_all_num, kmts);
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        final View brushdialog = View.inflate(mActivity, R.layout.brushdialog, null);
                        builder.setView(brushdialog);
                        final AlertDialog brushDialog = builder.create();
                        MyDialog(brushdialog, brushDialog, child_id, child_title, child_all_num);
                        brushDialog.show();
                    } else {
                        Log.i("devlog", "不用更新");
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        final View brushdialog = View.inflate(mActivity, R.layout.brushdialog, null);
                        builder.setView(brushdialog);
                        final AlertDialog brushDialog = builder.create();
                        MyDialog(brushdialog, brushDialog, child_id, child_title, child_all_num);
                        brushDialog.show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("devlog", "失败");
                    Log.i("devlog", String.valueOf(ex.getMessage()));
                    // On failure both dialogs close with no toast and no practice dialog.
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "255", "leibie", "0", "f_id", child_id, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    List<ShuaTiBean> shuaTiBeenList = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                    }.getType());
                    // When nothing new is inserted, addLeiBieAndKeMu has already stopped the
                    // spinner and dismissed the dialog; the calls here repeat that, and the
                    // practice dialog opens anyway.
                    addLeiBieAndKeMu(shuaTiBeenList, law_shuati_dowload, ziDialog, child_id, child_keys, child_title, child_all_num, kmts);
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    final View brushdialog = View.inflate(mActivity, R.layout.brushdialog, null);
                    builder.setView(brushdialog);
                    final AlertDialog brushDialog = builder.create();
                    MyDialog(brushdialog, brushDialog, child_id, child_title, child_all_num);
                    brushDialog.show();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    Log.i("devlog", "失败");
                    Log.i("devlog", String.valueOf(ex.getMessage()));
                    ToastUtil.showToast(mActivity, "加载失败");
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {


                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 更新题目
     * @param shuaTiBeenList   题库
     * @param law_shuati_dowload 自定义loading的view
     * @param ziDialog    对话框
     * @param id    条目的id
     * @param keys  条目的关键字
     * @param title 题目标题
     * @param all_num 总的条目数
     * @param kmts 题目对应的dao对象
     */
    private void updateTiMu(List<ShuaTiBean> shuaTiBeenList, RotateLoading law_shuati_dowload, AlertDialog ziDialog,
                            String id, String keys, String title, String all_num, GetKeMuTestshowDao kmts) {
        // Applies an incremental list. Each question is looked up by its id and updated in place
        // if present. Otherwise it is inserted with a fresh start record. Either way the owning
        // item's update time becomes the current time. The owner comes from the question's beizhu
        // through show_keys, not from the id parameter.
        Log.i("devlog", "进入修改");
        Update_Biao biao = new Update_Biao(mActivity);
        GetKeMuTestTypeDao getKeysDao = new GetKeMuTestTypeDao(mActivity);
        TiMu_StartDao timuStart = new TiMu_StartDao(mActivity);
        // b ends up holding only the last insert's result; updates never change it, so a list made
        // only of updates logs the failure message even when each update succeeded.
        boolean b = false;
        for (int i = 0; i < shuaTiBeenList.size(); i++) {

            String tmid = shuaTiBeenList.get(i).id;
            String question = shuaTiBeenList.get(i).question;
            String answer = shuaTiBeenList.get(i).answer;
            String option_A = shuaTiBeenList.get(i).option_A;
            String option_B = shuaTiBeenList.get(i).option_B;
            String option_C = shuaTiBeenList.get(i).option_C;
            String option_D = shuaTiBeenList.get(i).option_D;
            String option_E = shuaTiBeenList.get(i).option_E;
            String option_F = shuaTiBeenList.get(i).option_F;
            String jiexi = shuaTiBeenList.get(i).JIEXI;
            String leibie = shuaTiBeenList.get(i).leibie;
            String beizhu = shuaTiBeenList.get(i).beizhu;
            String v = shuaTiBeenList.get(i).V;
            Log.i("devlog", "tmid====" + tmid);
            //通过题目的编号查找此题是否存在
            boolean isTM = kmts.show_isTM(tmid);
            Log.i("devlog", "isTM====" + isTM);
            if (isTM == true) {
                Log.i("devlog", "有了进行修改");
                // V is written only on this update path; inserts below pass "0" in that position
                // instead.
                boolean b1 = kmts.update_TiMu(question, answer, option_A, option_B, option_C, option_D, option_E, option_F, jiexi, leibie, beizhu, v, tmid);
                //通过备注查找该题属于哪个条目
                String tiao_keys = getKeysDao.show_keys(beizhu);
                //更新该条目在更新表中的时间
                String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
                if (biao.update_time(time, tiao_keys) == true) {
                    Log.i("devlog", "时间更新成功");
                } else {
                    Log.i("devlog", "时间更新失败");
                }
                if (b1 == true) {
                    Log.i("devlog", "更新成功");
                } else {
                    Log.i("devlog", "更新失败");
                }
            } else {
                //通过备注查找该题属于哪个条目
                String tiao_keys = getKeysDao.show_keys(beizhu);
                // New questions are stored with tiao_keys as their parent and get a start record
                // with the same fixed values addLeiBieAndKeMu uses.
                Log.i("devlog", "这道题属于====" + tiao_keys);
                //如果该道题没有题库添加该道题
                b = kmts.add(tiao_keys, shuaTiBeenList.get(i).id, shuaTiBeenList.get(i).question, shuaTiBeenList.get(i).answer, shuaTiBeenList.get(i).option_A, shuaTiBeenList.get(i).option_B, shuaTiBeenList.get(i).option_C
                        , shuaTiBeenList.get(i).option_D, shuaTiBeenList.get(i).option_E, shuaTiBeenList.get(i).option_F, shuaTiBeenList.get(i).JIEXI, shuaTiBeenList.get(i).leibie, shuaTiBeenList.get(i).beizhu, "0");
                //给每道新题添加一条开始测试的数据
                timuStart.add(shuaTiBeenList.get(i).id, "0", "0", "0", "", "2", "0");
                //更新该条目在更新表中的时间
                String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
                if (biao.update_time(time, tiao_keys) == true) {
                    Log.i("devlog", "时间更新成功");
                } else {
                    Log.i("devlog", "时间更新失败");
                }
            }
        }
        if (b == true) {
            Log.i("devlog", "添加成功");
        } else {
            Log.i("devlog", "添加失败");
        }
    }

    /**
     * 下载题库存到数据库
     * @param shuaTiBeenList 题库
     * @param law_shuati_dowload 自定义loading的视图
     * @param ziDialog 对话框
     * @param id 条目的id
     * @param keys 条目的关键字
     * @param title 标题
     * @param all_num 总条目数
     * @param kmts   对应条目的dao对象
     */
    private void addLeiBieAndKeMu(List<ShuaTiBean> shuaTiBeenList, RotateLoading law_shuati_dowload, AlertDialog ziDialog,
                                  String id, String keys, String title, String all_num, GetKeMuTestshowDao kmts) {
        // Stores a full download for one item. The list is shuffled, ids already present are
        // skipped, and the rest go in under the given id with a start record each. If the last
        // insert attempted succeeded, the item's update row and its "isshuati" flag are written.
        // Otherwise the spinner and loading dialog are closed.
        boolean b = false;
        TiMu_StartDao timuStart = new TiMu_StartDao(mActivity);
        Update_Biao biao = new Update_Biao(mActivity);
        // The list passed in is shuffled in place, so the stored order of an item's questions is
        // random rather than the server's order.
        Collections.shuffle(shuaTiBeenList);
        for (int i = 0; i < shuaTiBeenList.size(); i++) {
            // queryNumber skips questions whose id is already stored, so a repeated download adds
            // no duplicate rows.
            boolean queryNumber = kmts.queryNumber(shuaTiBeenList.get(i).id);
            if (queryNumber == true) {
                Log.i("devlog", "该数据库有该id====" + shuaTiBeenList.get(i).id + "不添加");
            } else {
                b = kmts.add(id, shuaTiBeenList.get(i).id,
                        shuaTiBeenList.get(i).question,
                        shuaTiBeenList.get(i).answer, shuaTiBeenList.get(i).option_A,
                        shuaTiBeenList.get(i).option_B, shuaTiBeenList.get(i).option_C
                        , shuaTiBeenList.get(i).option_D, shuaTiBeenList.get(i).option_E,
                        shuaTiBeenList.get(i).option_F, shuaTiBeenList.get(i).JIEXI,
                        shuaTiBeenList.get(i).leibie, shuaTiBeenList.get(i).beizhu, "0");
                //给每道新题添加一条开始测试的数据
                timuStart.add(shuaTiBeenList.get(i).id, "0", "0", "0", "", "2", "0");
            }
        }
        // b reflects only the last insert; if every question was already stored it stays false and
        // this path closes the dialogs instead of writing the row and flag.
        if (b == true) {
            // Writes the update row with a fixed timestamp literal; the loaders check for this row
            // when choosing between the incremental request and a full download.
            biao.add(id, "shuati", "2016-12-12 10:00:00");
            Log.i("devlog", "添加成功");
            Log.i("devlog", "group_id====" + id);
            // The flag key is "isshuati" plus the id passed in, which is the sub-item id when
            // called from LoadingGroupData.
            SpUtils.setBoolean(mActivity, "isshuati" + id, true);
        } else {
            Log.i("devlog", "添加失败");
            law_shuati_dowload.stop();
            ziDialog.dismiss();
        }
    }

    /*

备注说明：刷题适配器
 */
    private class MyAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {
        /**
         * Expandable adapter over the stored chapters. Children are not cached per group; they are
         * read from the database by parent id whenever counts, ids or bindings are needed.
         */
        private Context context;
        private List<GetKeMuTestTypeBean> zulist;
        private final GetKeMuTestTypeDao kmdao;
        /**
         * Holds the sub-items from the latest getChildCount call only; the bind and id methods
         * query again rather than read it.
         */
        private ArrayList<GetKeMuTestTypeBean> ziList;

        public MyAdapter(Context context, List<GetKeMuTestTypeBean> zulist) {
            this.context = context;
            this.zulist = zulist;
            // A separate DAO instance serves all the adapter's chapter and sub-item queries.
            kmdao = new GetKeMuTestTypeDao(mActivity);
            // 展开功能需要稳定的ID
            setHasStableIds(true);
        }

        @Override
        public int getGroupCount() {
            Log.i("devlog", "zulist.size==" + zulist.size());
            return zulist.size();
        }

        // 获取数据个数
        @Override
        public int getChildCount(int groupPosition) {
            String id = zulist.get(groupPosition).getId();
            // Each call queries the database; an empty result makes a chapter with no children.
            ziList = kmdao.show_ZuList(id);
            return ziList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            String id = zulist.get(groupPosition).getId();
            // Ids are chapter id strings parsed as long, so a non-numeric id throws
            // NumberFormatException; stable ids require group ids to be unique among groups.
            return Long.parseLong(id);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            String id = zulist.get(groupPosition).getId();
            ArrayList<GetKeMuTestTypeBean> getKeMuTestTypeBeans = kmdao.show_ZuList(id);
            // The child list is queried again; childPosition must fall inside the list returned
            // now, which holds while the stored sub-items match what getChildCount saw.
            String zi_id = getKeMuTestTypeBeans.get(childPosition).getId();
            return Long.parseLong(zi_id);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated against the parent without attaching, as RecyclerView adds the view itself.
            final View v = inflater.inflate(R.layout.fragment_brushtopice_recycle_childitem, parent, false);
            return new MyChildViewHolder(v);
        }

        @Override
        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View v = inflater.inflate(R.layout.fragment_brushtopice_recycle_item, parent, false);
            return new MyGroupViewHolder(v);
        }

        // 绑定该位置的数据
        @Override
        public void onBindChildViewHolder(MyChildViewHolder childHolder, int groupPosition, int childPosition, int viewType) {
            String id = zulist.get(groupPosition).getId();
            // Another per-bind database query for the chapter's sub-items, in the same order
            // getChildId reads.
            ArrayList<GetKeMuTestTypeBean> zi_list = kmdao.show_ZuList(id);
            String title = zi_list.get(childPosition).getTitle();
            final String zi_id = zi_list.get(childPosition).getId();
            childHolder.tv_title.setText(title);

            final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
            // A sub-item's answered count comes from show_SYDTCount, while chapter rows use
            // show_YDTCount.
            int show_yd_tishu = kmts.show_SYDTCount(zi_id);
            String s = zi_list.get(childPosition).getAll_num();
            childHolder.tv_fragment_brushtopice_recycle_child_tishu.setText("".equals(Integer.valueOf(show_yd_tishu))?"0":show_yd_tishu+ "/" + s); //已作答量/总题量
            // Progress is answered times 100 over the item's all_num, truncated: 3 answered of 8
            // gives 37. all_num must parse as a number, or parseDouble throws.
            int i1 = (int)(show_yd_tishu * 100/Double.parseDouble(s));
            childHolder.brushdialog_npb_ztm.setProgress(i1);
            Log.e("devlog", "size:" + zi_list.size());

            // The last child hides its bottom separator; since holders are recycled, the else
            // branch must restore it for other positions.
            if(childPosition ==zi_list.size()-1){
                childHolder.line_bottom.setVisibility(View.INVISIBLE);
            }else {
                childHolder.line_bottom.setVisibility(View.VISIBLE);
            }
            // Sub-items cannot be practised on their own in this screen; their button only shows a
            // toast pointing to the chapter title.
            childHolder.iv_fragment_brushtopice_receycle_childitem_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(mActivity, "因面试不是可答题，请点击大标题，谢谢合作");
                }
            });

        }

        // 绑定类别
        @Override
        public void onBindGroupViewHolder(final MyGroupViewHolder holder, final int groupPosition, int viewType) {
            String group_title = zulist.get(groupPosition).getTitle();
            String id = zulist.get(groupPosition).getId();
            holder.tv_title.setText(group_title);
            // The tag stores the position so another row's expand handler can find this row among
            // the RecyclerView's attached children.
            holder.itemView.setTag(groupPosition);
            final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
            int show_yd_tishu = kmts.show_YDTCount(id);
            String s = zulist.get(groupPosition).getAll_num();
            holder.tv_fragment_brushtopice_recycle_group_tishu.setText("".equals(Integer.valueOf(show_yd_tishu))?"0":show_yd_tishu+ "/" + s); //已作答量/总题量
            // Same truncated percentage as the child rows, over the chapter's all_num: 5 answered
            // of 40 gives 12.
            int i1 = (int)(show_yd_tishu * 100/Double.parseDouble(s));
            holder.brushdialog_npb_fu.setProgress(i1);
            //展开缩小
            holder.iv_fragment_brushtopice_receycle_item_zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // groupPosition is captured at bind time, and expMgr reports expansion by that
                    // position.
                    if (expMgr.isGroupExpanded(groupPosition)) {
                        expMgr.collapseGroup(groupPosition);
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                        holder.group_line.setVisibility(View.INVISIBLE);
                    } else {
                        expMgr.expandGroup(groupPosition);
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_shouqi);
                        holder.group_line.setVisibility(View.VISIBLE);

                        // 收起其他已展开的组
                        for (int i = 0; i < zulist.size(); i++) {
                            // Only one chapter stays open. Every other expanded group is
                            // collapsed, and attached rows whose tag matches its position get the
                            // collapsed icon and hidden line back. Rows not attached are not
                            // touched here.
                            if (i != groupPosition) {
                                if (expMgr.isGroupExpanded(i)) {
                                    expMgr.collapseGroup(i);
                                    for (int c = 0; c < chapter_rv.getChildCount(); c++) {
                                        View view = chapter_rv.getChildAt(c);
                                        // Compares with the boxed position set through setTag; a
                                        // row whose tag is not an equal Integer is skipped.
                                        if (Integer.valueOf(i).equals(view.getTag())) {
                                            ImageButton ivZhankai = (ImageButton) view.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
                                            ImageView groupLine = (ImageView) view.findViewById(R.id.group_line);
                                            ivZhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                                            groupLine.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            //点击标题做题
            holder.iv_fragment_brushtopice_receycle_item_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are read from zulist at click time, using the position captured at
                    // bind.
                    final String group_id = zulist.get(groupPosition).getId();
                    final String group_keys = zulist.get(groupPosition).keys;
                    final String group_title = zulist.get(groupPosition).getTitle();
                    final String group_all_num = zulist.get(groupPosition).getAll_num();
                    //弹出加载对话框
                    AlertDialog.Builder ziBuilder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    final View law_shuati_download = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    ziBuilder.setView(law_shuati_download);
                    final AlertDialog ziDialog = ziBuilder.create();
                    // The loading dialog cannot be cancelled by back or outside taps, so it closes
                    // only through the stop-and-dismiss calls in the loading path.
                    ziDialog.setCancelable(false);
                    ziDialog.show();
                    LoadingGroupData(law_shuati_download, ziDialog, group_id, group_keys, group_title, group_all_num);
                }
            });

        }

        /**
         * Returning false means tapping the row itself does not toggle it; only the expand button
         * does, through expMgr.
         */
        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            //组不能通过点击整项展开或收起
            return false;
        }
    }


    /**
     * Immutable id and text pair shared by the group and child item types below.
     */
    abstract static class MyBaseItem {
        public final long id;
        public final String text;

        public MyBaseItem(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }


    static class MyGroupItem extends MyBaseItem {
        /**
         * Starts as an empty list; the reference is final but the list can still be filled.
         */
        public final List<MyChildItem> children;

        public MyGroupItem(long id, String text) {
            super(id, text);

            children = new ArrayList<>();
        }
    }


    /**
     * Adds nothing to the base pair of id and text.
     */
    static class MyChildItem extends MyBaseItem {
        public MyChildItem(long id, String text) {
            super(id, text);
        }
    }

    /*
        备注说明：刷题MyGroupViewHolder组
         */
    static class MyGroupViewHolder extends MyBaseViewHolder {

        private LinearLayout iv_fragment_brushtopice_receycle_item_dati; //组的题目按钮
        private ImageButton iv_fragment_brushtopice_receycle_item_zhankai; //组的展开按钮
        private ImageView group_line; //组的展开后的分割线
        private TextView tv_fragment_brushtopice_recycle_group_tishu; //组的目录总量
        private ProgressBar brushdialog_npb_fu; //章的进度条

        /**
         * Each view is looked up once per holder, so binding does not search the row again; the
         * ids come from the chapter row layout.
         */
        public MyGroupViewHolder(View itemView) {
            super(itemView);
            iv_fragment_brushtopice_receycle_item_dati = (LinearLayout) itemView.findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati);
            iv_fragment_brushtopice_receycle_item_zhankai = (ImageButton) itemView.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
            group_line = (ImageView) itemView.findViewById(R.id.group_line);
            tv_fragment_brushtopice_recycle_group_tishu = (TextView) itemView.findViewById(R.id.tv_fragment_brushtopice_recycle_group_tishu);
            brushdialog_npb_fu = (ProgressBar) itemView.findViewById(R.id.brushdialog_npb_fu);
        }


    }
    /*
        备注说明：刷题MyChildViewHolder组
         */
    static class MyChildViewHolder extends MyBaseViewHolder {

        ImageView line_top;
        ImageView line_bottom;
        TextView  tv_fragment_brushtopice_recycle_child_tishu;
        LinearLayout  iv_fragment_brushtopice_receycle_childitem_dati;
        ProgressBar brushdialog_npb_ztm;//子条目的进度条

        /**
         * Looks up the child row's views once; line_bottom is toggled per position in
         * onBindChildViewHolder.
         */
        public MyChildViewHolder(View itemView) {
            super(itemView);
            line_top = (ImageView) itemView.findViewById(R.id.line_top);
            line_bottom = (ImageView) itemView.findViewById(R.id.line_bottom);
            tv_fragment_brushtopice_recycle_child_tishu = (TextView) itemView.findViewById(R.id.tv_fragment_brushtopice_recycle_child_tishu);
            iv_fragment_brushtopice_receycle_childitem_dati = (LinearLayout) itemView.findViewById(R.id.iv_fragment_brushtopice_receycle_childitem_dati);
            brushdialog_npb_ztm = (ProgressBar) itemView.findViewById(R.id.brushdialog_npb_ztm);
        }
    }

    /*
备注说明：刷题题目标题
 */
    static abstract class MyBaseViewHolder extends com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder {
        /**
         * Shared title view for both row kinds; it is cast to MarqueeTextView, so each row layout
         * must declare tv_title with that type or the cast throws.
         */
        MarqueeTextView tv_title;

        public MyBaseViewHolder(View v) {
            super(v);
            tv_title = (MarqueeTextView) v.findViewById(R.id.tv_title);
        }
    }
}
