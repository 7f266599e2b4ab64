/*
 * Shows a two-level expandable list of question groups and their sub-items for the key "242", read
 * from local DAO tables or downloaded once and cached there first. Tapping a row's answer button
 * opens a loading dialog. The code then pulls new or changed questions for that row into the local
 * question tables and opens a practice dialog. The type and switch chosen in that dialog are kept
 * in the fields xuanke and is_checked, passed to AnswerActivity and saved through SpUtils. A group
 * load sends one request per sub-item, and the answers share the counters upnumber and addnumber
 * with groupLoadDone, which opens the practice dialog once the counts reach the sub-item total.
 * initData depends on the views that initView looks up, and chaxun_sjk depends on the manager that
 * initRecyclerView creates.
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

public class LocalChapterFragment extends BaseFragment {
    private RecyclerView chapter_rv;
    private ImageView chapter_iv_loading;
    /**
     * Tracks which groups are expanded and wraps MyAdapter. It must exist before chaxun_sjk calls
     * createWrappedAdapter on it.
     */
    private RecyclerViewExpandableItemManager expMgr;
    private MyAdapter myAdapter;
    /**
     * Kept so the group expand handler can reach the group rows that are currently laid out, by
     * position, to reset their icons.
     */
    private RecyclerView.LayoutManager mylayoutManager;
    /**
     * Kept in a field rather than per dialog, so the next practice dialog opens with the last
     * choice. It is also used as an index into the four-entry name array in the random-button
     * handler, so it must stay one of "0" to "3".
     */
    private String xuanke = "0";//0所有1单选2多选3判断
    /**
     * Mirrors the SwitchView in the practice dialog: "0" is off and "1" is on. Any other value
     * leaves the switch as the layout sets it.
     */
    private String is_checked = "0";
    /**
     * Counts the sub-items of the current group load that were fetched in full and inserted.
     * Together with upnumber it is compared with the sub-item total in groupLoadDone.
     */
    private int addnumber = 0;
    /**
     * Counts the sub-items of the current group load that were checked for changes, or skipped for
     * lack of a stored time row.
     */
    private int upnumber = 0;

    @Override
    public View initView() {
        // Inflated with no parent, so the fragment's container decides the final layout params of
        // the root view.
        View view = View.inflate(mActivity, R.layout.fragment_chapter, null);
        chapter_rv = (RecyclerView) view.findViewById(R.id.chapter_rv);
        chapter_iv_loading = (ImageView) view.findViewById(R.id.chapter_iv_loading);

        return view;
    }

    @Override
    public void initData() {
        // Runs first so that expMgr and the layout manager exist before cunru_sjk may call
        // chaxun_sjk, which wraps the adapter through expMgr.
        initRecyclerView();
        // Either shows the cached list right away or starts a download, which fills the cache and
        // then shows it.
        cunru_sjk();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        chapter_rv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Created with no saved state, so groups always start collapsed. Change animations are
        // turned off on the next line so rebinding a row after expand or collapse does not
        // cross-fade it. The cast relies on the default item animator being a SimpleItemAnimator.
        expMgr = new RecyclerViewExpandableItemManager(null);
        ((SimpleItemAnimator) chapter_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Hooks the manager's touch and expand handling into the RecyclerView. The adapter itself
        // is set later, in chaxun_sjk, through createWrappedAdapter.
        expMgr.attachRecyclerView(chapter_rv);
        // Keeps the list out of nested scrolling, so it does not pass scroll events to an
        // enclosing scrolling parent.
        chapter_rv.setNestedScrollingEnabled(false);
        // The same LinearLayoutManager set above, cached in a field for the expand handler.
        mylayoutManager = chapter_rv.getLayoutManager();
    }


    @Override
    public void initListen() {
        super.initListen();

    }

    //设置刷题对话框
    private void MyDialog(View view, final AlertDialog dialog1, final String id, String timu_title, final String timu_tishu) {
        // Fills and wires the practice dialog for one group or sub-item id. It shows the answered
        // count and the accuracy, restores the last type and switch choices from the fields, and
        // lets the random button start AnswerActivity. The caller creates the AlertDialog and
        // shows it after this returns.
        TextView brushdialog_tv_title;
        final TextView brushdialog_tv_tishu;
        final RadioButton rb_brushdialog_all;
        final RadioButton rb_brushdialog_danxuan;
        final RadioButton rb_brushdialog_duoxuan;
        final RadioButton rb_brushdialog_panduan;
        TextView randomdialog_bt;
        final SwitchView brushdialog_switch;
        final TextView brushdialog_yd;
        final TextView brushdialog_zql;

        brushdialog_tv_title = (TextView) view.findViewById(R.id.brushdialog_tv_title);
        brushdialog_tv_tishu = (TextView) view.findViewById(R.id.brushdialog_tv_tishu);
        rb_brushdialog_all = (RadioButton) view.findViewById(R.id.rb_brushdialog_all);
        rb_brushdialog_danxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_danxuan);
        rb_brushdialog_duoxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_duoxuan);
        rb_brushdialog_panduan = (RadioButton) view.findViewById(R.id.rb_brushdialog_panduan);
        randomdialog_bt = (TextView) view.findViewById(R.id.randomdialog_bt);
        brushdialog_switch = (SwitchView) view.findViewById(R.id.brushdialog_switch);
        brushdialog_yd = (TextView) view.findViewById(R.id.brushdialog_yd);
        brushdialog_zql = (TextView) view.findViewById(R.id.brushdialog_zql);

        brushdialog_tv_title.setText(timu_title);
        brushdialog_tv_tishu.setText("总题量：" + timu_tishu);

        // Decides which set of counters to read. When show_isTowAndThree returns more than 0, the
        // show_YDTCount, show_DTCount and show_ZTCount family is used; otherwise the S-prefixed
        // family is used. The same flag later picks the show_XuanKe query.
        GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        final int isTowAndThree = kmts.show_isTowAndThree(id);
        if (isTowAndThree > 0) {
            int show_YDTCount = kmts.show_YDTCount(id);//已经答过的题量
            int show_DTCount = kmts.show_DTCount(id, "1");//答对的题量
            int show_ZTCount = kmts.show_ZTCount(id);//总题量
            // With nothing answered and nothing right, zeros are shown directly and no division by
            // the total takes place.
            if (show_YDTCount == 0 && show_DTCount == 0) {
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0");
            } else {
                // The integer product is divided by a double total and then truncated. For
                // example, 7 right out of 20 gives 700 / 20.0 = 35.0, shown as "35" without a
                // percent sign in this branch.
                int zql = (int) (show_DTCount * 100 / (double) show_ZTCount);
                int ydl = (int) ((show_YDTCount * 100) / (double) show_ZTCount);
                brushdialog_yd.setText("" + show_YDTCount);
                brushdialog_zql.setText("" + zql);
            }
        } else {
            int show_SYDTCount = kmts.show_SYDTCount(id);//已经答过的题量
            int show_SDTCount = kmts.show_SDTCount(id, "1");//答对的题量
            int show_SZTCount = kmts.show_SZTCount(id);//总题量
            if (show_SYDTCount == 0 && show_SDTCount == 0) {
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0%");
            } else {
                // Same formula as the other branch, but the text gets a "%" suffix. For example, 3
                // right out of 8 gives 300 / 8.0 = 37.5, truncated to 37 and shown as "37%".
                int zql = (int) (show_SDTCount * 100 / (double) show_SZTCount);
                int ydl = (int) ((show_SYDTCount * 100) / (double) show_SZTCount);//已答率
                brushdialog_yd.setText(show_SYDTCount + "");
                brushdialog_zql.setText(zql + "%");
            }
        }
        // Checked first as a default; the xuanke block below then sets the final state of all four
        // buttons.
        rb_brushdialog_all.setChecked(true);//默认全选
        if ("0".equals(is_checked)) {
            brushdialog_switch.setSwitch(false);
        } else if ("1".equals(is_checked)) {
            brushdialog_switch.setSwitch(true);
        }
        // Each branch checks exactly one of the four buttons and unchecks the other three, so the
        // dialog shows the type stored from the previous dialog.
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
        // The listeners only record the choice in xuanke. The checked state itself is left to the
        // RadioButtons. The value is read when the random button is pressed.
        rb_brushdialog_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0所有1单选2多选3判断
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
        // The widget's current state is read before it is changed: on becomes off ("0") and off
        // becomes on ("1"). Field and widget are flipped together so they stay in step.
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
        // Starts a practice session with the current id, type and switch values. The dialog is
        // dismissed first on every path, including the empty-result path below.
        randomdialog_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Asks the DAO for the questions matching id, switch state and type. If there are
                // none, a toast is shown and nothing is started.
                if (kmts.show_XuanKe(id, is_checked, xuanke, isTowAndThree > 0).isEmpty()) {
                    // The type name is picked by index xuanke. For "0" the name is an empty
                    // string, so the message then names no type.
                    ToastUtil.showToast(mActivity, "该练习" + new String[]{"", "单选", "多选", "判断"}[Integer.parseInt(xuanke)] + "已做完，请选择其他练习，或选择已做完的题目");
                    return;
                }

                // isTowAndThree only changes the show_XuanKe query above. Every branch below, for
                // both flag values and each xuanke value, does the same three steps with the same
                // six values.
                if (isTowAndThree > 0) {
                    // Step one starts AnswerActivity with the key "242", the type, the id, the
                    // switch state, the title and the total count as string extras.
                    if ("0".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "242");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", timu_title);
                        intent.putExtra("timu_tishu", timu_tishu);
                        startActivity(intent);

                        // Step two starts SuspendActivity with flag "shuati" only while the
                        // "suspend_shuati_show" preference is still the empty default. Because it
                        // is started after AnswerActivity, it opens on top of it.
                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }


                        // Step three writes the same six values under fixed preference keys,
                        // replacing whatever the previous session stored.
                        SpUtils.setString(mActivity, "kemu", "242");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("1".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "242");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", timu_title);
                        intent.putExtra("timu_tishu", timu_tishu);
                        startActivity(intent);

                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }


                        SpUtils.setString(mActivity, "kemu", "242");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("2".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "242");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", timu_title);
                        intent.putExtra("timu_tishu", timu_tishu);
                        startActivity(intent);

                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }


                        SpUtils.setString(mActivity, "kemu", "242");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("3".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "242");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", timu_title);
                        intent.putExtra("timu_tishu", timu_tishu);
                        startActivity(intent);

                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }


                        SpUtils.setString(mActivity, "kemu", "242");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    }
                } else {
                    // Same three steps as the branches above; only the show_XuanKe query before
                    // this point differed.
                    if ("0".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "242");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", timu_title);
                        intent.putExtra("timu_tishu", timu_tishu);
                        startActivity(intent);

                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }


                        SpUtils.setString(mActivity, "kemu", "242");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("1".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "242");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", timu_title);
                        intent.putExtra("timu_tishu", timu_tishu);
                        startActivity(intent);

                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }


                        SpUtils.setString(mActivity, "kemu", "242");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("2".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "242");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", timu_title);
                        intent.putExtra("timu_tishu", timu_tishu);
                        startActivity(intent);

                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }


                        SpUtils.setString(mActivity, "kemu", "242");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", id);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", timu_title);
                        SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                    } else if ("3".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "242");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", id);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", timu_title);
                        intent.putExtra("timu_tishu", timu_tishu);
                        startActivity(intent);

                        if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }


                        SpUtils.setString(mActivity, "kemu", "242");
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

    //判断如果本地数据库有数据则直接查询  否则请求获取数据
    public void cunru_sjk() {
        // Shows the group list from the local table if it has rows for "242". Otherwise it
        // downloads the list, stores it, and then shows it. On a failed download the loading image
        // stays and no adapter is set.
        GetKeMuTestTypeDao GKMTDao = new GetKeMuTestTypeDao(mActivity);
        boolean show_shuaTiList = GKMTDao.show_shuaTiList("242");
        Log.i("ywy", "DIFANGDAOJI=====" + show_shuaTiList);

        if (show_shuaTiList) {
            //有数据,查询
            chaxun_sjk();
        } else {
            // The xUtils callback answers later, so chaxun_sjk for this path runs only from
            // onSuccess.
            NewHRUtil.userGetInfo("getKeMuTestType", "types", "242", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("ywy", "进入方法*************");
                    GetKeMuTestTypeDao gkmtd = new GetKeMuTestTypeDao(mActivity);
                    Update_Biao updateBiao = new Update_Biao(mActivity);
                    Gson gson = new Gson();
                    // The body is parsed as a JSON array of groups, each carrying its own nested
                    // list of sub-items.
                    List<GetKeMuTestTypeBean> getKeMuTestTypeBeen = gson.fromJson(s, new TypeToken<List<GetKeMuTestTypeBean>>() {
                    }.getType());
                    for (int i = 0; i < getKeMuTestTypeBeen.size(); i++) {
                        String pid = getKeMuTestTypeBeen.get(i).getId();
                        // Both levels go into the same table. Groups are stored under the parent
                        // "242" and sub-items under their group's id, which is why
                        // show_ZuList("242") returns the groups and show_ZuList(groupId) returns
                        // one group's sub-items in the adapter.
                        boolean aBoolean = gkmtd.add("242", pid, getKeMuTestTypeBeen.get(i).getTitle(), getKeMuTestTypeBeen.get(i).getDo_num(), getKeMuTestTypeBeen.get(i).getRightnum(), getKeMuTestTypeBeen.get(i).getAll_num(), getKeMuTestTypeBeen.get(i).keys, "1");
                        List<GetKeMuTestTypeBean.ListBean> list = getKeMuTestTypeBeen.get(i).getList();
                        for (int j = 0; j < list.size(); j++) {
                            // Sub-item rows use the same field set as groups, with pid, the
                            // group's id, as the parent.
                            boolean aBoolean1 = gkmtd.add(pid, list.get(j).getId(), list.get(j).getTitle(), list.get(j).getDo_num(), list.get(j).getRightnum(), list.get(j).getAll_num(), list.get(j).keys, "1");
                        }
                    }
                    Log.i("ywy", "添加完成*************");

                    // Records a "shuatilist" row for "242" in the update-time table.
                    boolean add = updateBiao.add("242", "shuatilist", "2016-12-12 9:00:00");
                    //数据缓存功能:
                    //1、查看Dao层，有没有数据，如果有，查询数据
                    //2、如果没有数据，联网获取数据，并且把数据转换成bean，保存成功Dao层里面
                    chaxun_sjk();


                }

                // A failed request logs and shows a toast. The loading image stays visible and no
                // adapter is set.
                @Override
                public void onError(Throwable ex, boolean b) {
                    Log.i("ywy", "失败*************");
                    Log.i("ywy", "ex*************" + ex.getMessage());
                    ToastUtil.showToast(mActivity, "加载失败");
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

    private void chaxun_sjk() {
        // Reads the groups stored under "242" and builds the adapter from them.
        GetKeMuTestTypeDao GKMTDao = new GetKeMuTestTypeDao(mActivity);
        ArrayList<GetKeMuTestTypeBean> getKeMuTestTypeBeenList = GKMTDao.show_ZuList("242");
        // An empty result leaves the loading image visible and sets no adapter.
        if (getKeMuTestTypeBeenList.size() > 0) {
            myAdapter = new MyAdapter(mActivity, getKeMuTestTypeBeenList);
            // The expandable manager needs its own wrapper around the adapter; MyAdapter is never
            // set on the RecyclerView directly.
            chapter_rv.setAdapter(expMgr.createWrappedAdapter(myAdapter));
            chapter_iv_loading.setVisibility(View.GONE);
        }
    }


    /**
     * Serves groups from the list given at construction. Children are read again from the DAO on
     * each count, id and bind call, so the list reflects the table at that moment. Stable ids come
     * from parsing the stored id strings.
     */
    private class MyAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {
        private final GetKeMuTestTypeDao kmdao;
        private List<GetKeMuTestTypeBean> zulist;
        private ArrayList<GetKeMuTestTypeBean> ziList;
        private Context context;

        /**
         * mActivity, not the context argument, is what the DAO is built with; the context field is
         * only stored.
         */
        public MyAdapter(Context context, List<GetKeMuTestTypeBean> getKeMuTestTypeBeenList) {
            this.context = context;
            zulist = getKeMuTestTypeBeenList;
            kmdao = new GetKeMuTestTypeDao(mActivity);
            // Stable ids let the expandable wrapper keep expanded state attached to the same group
            // when rows rebind. getGroupId and getChildId supply those ids.
            setHasStableIds(true);
        }

        @Override
        public int getGroupCount() {
            Log.i("ywy", "zulist.size==" + zulist.size());
            return zulist.size();
        }

        /**
         * Queries the DAO on every call and keeps the result in ziList. onBindChildViewHolder does
         * not use this field; it queries again.
         */
        @Override
        public int getChildCount(int groupPosition) {
            String id = zulist.get(groupPosition).getId();
            ziList = kmdao.show_ZuList(id);
            return ziList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The id string must be numeric: "12" gives 12, and a non-numeric id makes
            // Long.parseLong throw NumberFormatException.
            return Long.parseLong(zulist.get(groupPosition).getId());
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            String id = zulist.get(groupPosition).getId();
            // Re-queries the children of this group. The raw ArrayList needs the cast to read the
            // id, which is then parsed the same way as group ids.
            ArrayList ztlist = kmdao.show_ZuList(id);
            return Long.parseLong(((GetKeMuTestTypeBean) ztlist.get(childPosition)).getId());
        }

        @Override
        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because the
            // RecyclerView adds row views itself.
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_item, parent, false);
            return new MyGroupViewHolder(v);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_childitem, parent, false);
            return new MyChildViewHolder(v);
        }

        @Override
        public void onBindGroupViewHolder(final MyGroupViewHolder holder, final int groupPosition, int viewType) {
            final String title = zulist.get(groupPosition).getTitle();//取出当前组的标题
            holder.tv_title.setText(title);

            final String id = zulist.get(groupPosition).getId();
            GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
            // Counts the answered questions for this group id from the question table, not from
            // the group's stored do_num.
            int show_YDTCount = kmts.show_YDTCount(id);//已经答过的题量
            String all_num = zulist.get(groupPosition).getAll_num();

            // The text is "answered/total", for example "5/40", where the total is the stored
            // all_num string.
            holder.tv_fragment_brushtopice_recycle_group_tishu.setText("".equals(show_YDTCount) ? "0" : show_YDTCount + "/" + all_num);
            // Progress is a truncated percentage: 5 answered out of 40 gives 500 / 40.0 = 12.5,
            // shown as 12. all_num must parse as a number, or parseDouble throws.
            int zql = (int) (show_YDTCount * 100 / Double.parseDouble(all_num));
            holder.brushdialog_npb_fu.setProgress(zql);

            // Expansion is driven only by this button, because onCheckCanExpandOrCollapseGroup
            // returns false for taps on the row.
            holder.iv_fragment_brushtopice_receycle_item_zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing resets the arrow icon and hides the group's divider line.
                    if (expMgr.isGroupExpanded(groupPosition)) {
                        expMgr.collapseGroup(groupPosition);
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                        holder.group_line.setVisibility(View.INVISIBLE);
                    } else {
                        // Expanding one group collapses any other expanded group, so at most one
                        // stays open after this handler.
                        expMgr.expandGroup(groupPosition);
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_shouqi);
                        holder.group_line.setVisibility(View.VISIBLE);

                        // Loops over every group index and skips the one just expanded.
                        for (int i = 0; i < zulist.size(); i++) {
                            if (i == groupPosition) {//当前展开
                            } else {//对展开的收缩
                                if (expMgr.isGroupExpanded(i)) {
                                    expMgr.collapseGroup(i);
                                    // The group index is used as the layout position. A row that
                                    // is not laid out returns null and only its expanded state
                                    // changes here.
                                    View recycler_view = mylayoutManager.findViewByPosition(i);
                                    if (recycler_view != null) {
                                        ImageButton ib_zhankai = (ImageButton) recycler_view.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
                                        ImageView group_line = (ImageView) recycler_view.findViewById(R.id.group_line);
                                        ib_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                                        group_line.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Opens a non-cancelable loading dialog for the group and hands it to
            // LoadingGroupData. That method, groupLoadDone or the error handlers are what dismiss
            // it.
            holder.iv_fragment_brushtopice_receycle_item_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String gid = zulist.get(groupPosition).getId();
                    final String jd_biaoshi = zulist.get(groupPosition).keys;
                    final String gtitle = zulist.get(groupPosition).getTitle();
                    final String gall_num = zulist.get(groupPosition).getAll_num();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    final View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    builder.setView(view);
                    final AlertDialog zhudialog = builder.create();
                    // With cancel disabled, the back key cannot close the dialog while requests
                    // are running.
                    zhudialog.setCancelable(false);
                    zhudialog.show();

                    // Passes the group's id, keys, title and all_num read at click time.
                    LoadingGroupData(view, zhudialog, gid, jd_biaoshi, gtitle, gall_num);
                }
            });
        }

        /**
         * Binds one sub-item row from a fresh DAO query of the group's children and wires its
         * answer button.
         */
        @Override
        public void onBindChildViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
            String id = zulist.get(groupPosition).getId();
            // Queried here rather than taken from the ziList field. The local list is captured by
            // the click listener below.
            final ArrayList ziList = kmdao.show_ZuList(id);//子列表
            String title = ((GetKeMuTestTypeBean) ziList.get(childPosition)).getTitle();
            String zid = ((GetKeMuTestTypeBean) ziList.get(childPosition)).getId();
            holder.tv_title.setText(title);

            GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
            int show_SYDTCount = kmts.show_SYDTCount(zid);//已经答过的题量
            String all_num = ((GetKeMuTestTypeBean) ziList.get(childPosition)).getAll_num();

            // Same "answered/total" text as the group row, using the S-prefixed answered count for
            // this sub-item id.
            holder.tv_fragment_brushtopice_recycle_child_tishu.setText("".equals(show_SYDTCount) ? "0" : show_SYDTCount + "/" + all_num);
            // Same truncated percentage: 3 answered out of 12 gives 300 / 12.0 = 25.
            int zql = (int) (show_SYDTCount * 100 / Double.parseDouble(all_num));
            holder.brushdialog_npb_ztm.setProgress(zql);


            Log.e("ywy", "size:" + ziList.size());

            // The last child of a group hides its bottom divider; other children show it, which
            // undoes any earlier hiding on a recycled holder.
            if (childPosition == ziList.size() - 1) {
                holder.line_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.line_bottom.setVisibility(View.VISIBLE);
            }

            // Opens a non-cancelable loading dialog and lets LoadingChildData fetch questions for
            // this single sub-item.
            holder.iv_fragment_brushtopice_receycle_childitem_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the values again from the list captured at bind time, using the bound
                    // childPosition.
                    final String zid = ((GetKeMuTestTypeBean) ziList.get(childPosition)).getId();
                    final String zjd_biaoshi = ((GetKeMuTestTypeBean) ziList.get(childPosition)).keys;
                    final String ztitle = ((GetKeMuTestTypeBean) ziList.get(childPosition)).getTitle();
                    final String zall_num = ((GetKeMuTestTypeBean) ziList.get(childPosition)).getAll_num();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    final View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    builder.setView(view);
                    final AlertDialog ziDialog = builder.create();
                    ziDialog.setCancelable(false);
                    ziDialog.show();
                    LoadingChildData(view, ziDialog, zid, zjd_biaoshi, ztitle, zall_num);
                }
            });
        }

        /**
         * Called by the library when a group row is tapped.
         */
        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            // Returning false stops the library from toggling groups on row taps, which leaves
            // expansion to the arrow button.
            return false;
        }
    }

    /**
     * Applies a change list for one sub-item. Each question already in the table by id is updated
     * in place; any other is inserted with a fresh start-state row. In both cases the owning row's
     * update time is set to now, so the next change request starts from that time.
     */
    private void updateTiMu(List<ShuaTiBean> list, RotateLoading law_shuati_dowload, final AlertDialog dialog, String id, final String jd_biaoshi, String title, final String all_num, GetKeMuTestshowDao kmts) {
        Log.i("ywy", "进入修改");
        boolean b = false;
        final Update_Biao updateBiao = new Update_Biao(mActivity);
        GetKeMuTestTypeDao gkmtd = new GetKeMuTestTypeDao(mActivity);
        TiMu_StartDao tiMu_startDao = new TiMu_StartDao(mActivity);
        // The loop goes through the questions in the order the server sent them; this method does
        // not shuffle them.
        for (int i = 0; i < list.size(); i++) {
            String tmid = list.get(i).id;
            String tm = list.get(i).question;
            String xqda = list.get(i).answer;
            String xqa = list.get(i).option_A;
            String xqb = list.get(i).option_B;
            String xqc = list.get(i).option_C;
            String xqd = list.get(i).option_D;
            String xqe = list.get(i).option_E;
            String xqf = list.get(i).option_F;
            String xqjx = list.get(i).JIEXI;
            String xqleibie = list.get(i).leibie;
            String xqfid = list.get(i).beizhu;
            String xqV = list.get(i).V;

            Log.i("ywy", "tmid====" + tmid);
            // show_isTM decides between updating an existing row and inserting a new one, keyed by
            // the question id.
            boolean isTM = kmts.show_isTM(tmid);
            Log.i("ywy", "isTM====" + isTM);
            if (isTM) {
                Log.i("ywy", "有了进行修改");

                boolean bb = kmts.update_TiMu(tm, xqda, xqa, xqb, xqc, xqd, xqe, xqf, xqjx, xqleibie, xqfid, xqV, tmid);
                // show_keys maps the question's beizhu value to the key whose time row is stamped
                // below.
                String aids = gkmtd.show_keys(xqfid);

                // The time is formatted with "yyyy-MM-dd HH:mm:ss" in the device's default time
                // zone. This is the string later read by show_time and sent back as the "T"
                // parameter.
                String newdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                boolean aBoolean = updateBiao.update_time(newdate, aids);
                if (aBoolean) {
                    Log.i("ywy", "时间更新成功");
                } else {
                    Log.i("ywy", "时间更新失败");
                }

                if (bb) {
                    Log.i("ywy", "更新成功");
                } else {
                    Log.i("ywy", "更新失败");
                }
            } else {
                // New questions are stored under the key that show_keys returns for their beizhu
                // value, rather than under the id parameter.
                String aid = gkmtd.show_keys(xqfid);
                Log.i("ywy", "这道题属于====" + aid);
                b = kmts.add(aid, list.get(i).id, list.get(i).question, list.get(i).answer, list.get(i).option_A, list.get(i).option_B, list.get(i).option_C, list.get(i).option_D, list.get(i).option_E, list.get(i).option_F, list.get(i).JIEXI, list.get(i).leibie, list.get(i).beizhu, "0");
                // Each newly inserted question gets a start-state row with fixed initial values.
                tiMu_startDao.add(list.get(i).id, "0", "0", "0", "", "2", "0");

                String newdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                boolean aBoolean = updateBiao.update_time(newdate, aid);
                if (aBoolean) {
                    Log.i("ywy", "时间更新成功");
                } else {
                    Log.i("ywy", "时间更新失败");
                }

            }
        }
        // b only records the last insert in the loop and is used for logging only.
        if (b) {
            Log.i("ywy", "添加成功");

        } else {
            Log.i("ywy", "添加失败");
        }
    }

    /**
     * For each group in the list, the group row is rewritten through gkmtd.updateTiaoMu with
     * parent id. The inner loop over the sub-item list only logs values and writes nothing.
     */
    private void updateTiaoMu(List<GetKeMuTestTypeBean> getKeMuTestTypeBeen, String id) {
        Log.i("ywy", "更新条目");
        Log.i("ywy", "list.size======" + getKeMuTestTypeBeen.size());
        GetKeMuTestTypeDao gkmtd = new GetKeMuTestTypeDao(mActivity);
        for (int i = 0; i < getKeMuTestTypeBeen.size(); i++) {
            String mid = getKeMuTestTypeBeen.get(i).getId();
            String mtitle = getKeMuTestTypeBeen.get(i).getTitle();
            String mdoNum = getKeMuTestTypeBeen.get(i).getDo_num();
            String mrightnum = getKeMuTestTypeBeen.get(i).getRightnum();
            String mallNum = getKeMuTestTypeBeen.get(i).getAll_num();
            String mkeys = getKeMuTestTypeBeen.get(i).keys;
            List<GetKeMuTestTypeBean.ListBean> getKeMuTestTypeBeenlist = getKeMuTestTypeBeen.get(i).getList();


            // mid is passed twice: as the row's new id and as the last argument.
            boolean aBoolean = gkmtd.updateTiaoMu(id, mid, mtitle, mdoNum, mrightnum, mallNum, mkeys, "1", mid);
            if (aBoolean) {
                Log.i("ywy", "更新成功" + mid);
            } else {
                Log.i("ywy", "更新失败" + mid);
            }

            // Runs once per entry of the current group's sub-list.
            for (int j = 0; j < getKeMuTestTypeBeenlist.size(); j++) {
                String zid = getKeMuTestTypeBeen.get(j).getId();
                String ztitle = getKeMuTestTypeBeen.get(j).getTitle();
                String zdoNum = getKeMuTestTypeBeen.get(j).getDo_num();
                String zrightnum = getKeMuTestTypeBeen.get(j).getRightnum();
                String zallNum = getKeMuTestTypeBeen.get(j).getAll_num();
                String zkeys = getKeMuTestTypeBeen.get(j).keys;
                Log.i("ywy", "zid===" + zid);
                Log.i("ywy", "ztitle===" + ztitle);
                Log.i("ywy", "zdoNum===" + zdoNum);
                Log.i("ywy", "zrightnum===" + zrightnum);
                Log.i("ywy", "zallNum===" + zallNum);
                Log.i("ywy", "zkeys===" + zkeys);
            }
        }
    }

    /**
     * Inserts the downloaded questions for id that are not yet stored, each with a start-state
     * row. The insert outcome then decides between recording the "shuati" time row with its flag
     * and stopping the loading dialog.
     */
    private void addLeiBieAndKeMu(List<ShuaTiBean> list, RotateLoading law_shuati_dowload, final AlertDialog dialog, String id, final String jd_biaoshi, String title, final String all_num, GetKeMuTestshowDao kmts) {
        boolean b = false;
        TiMu_StartDao tiMu_startDao = new TiMu_StartDao(mActivity);
        final Update_Biao updateBiao = new Update_Biao(mActivity);
        // Shuffles the caller's list in place, so new questions are inserted in random order.
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            // queryNumber is true when a question with this id already exists, so downloading the
            // same list again adds no duplicates.
            boolean tmid = kmts.queryNumber(list.get(i).id);
            // If every id is already stored, or the list is empty, b stays false. For example,
            // three questions that are all present give three skips, and the loading dialog is
            // closed below.
            if (tmid) {
                Log.i("ywy", "该数据库有该id====" + list.get(i).id + "不添加");
            } else {
                b = kmts.add(id, list.get(i).id, list.get(i).question, list.get(i).answer, list.get(i).option_A, list.get(i).option_B, list.get(i).option_C, list.get(i).option_D, list.get(i).option_E, list.get(i).option_F, list.get(i).JIEXI, list.get(i).leibie, list.get(i).beizhu, "0");
                tiMu_startDao.add(list.get(i).id, "0", "0", "0", "", "2", "0");
            }
        }
        // The "shuati" time row and the "isshuati" plus id flag are written only when the last
        // insert returned true. Otherwise law_shuati_dowload.stop() runs and the dialog is dismissed
        // here, before the caller goes on.
        if (b) {
            updateBiao.add(id, "shuati", "2016-12-12 10:00:00");

            Log.i("ywy", "添加成功");
            Log.i("ywy", "group_id====" + id);
            // The key is "isshuati" followed by the id passed to this method, so id "15" gives
            // "isshuati15".
            SpUtils.setBoolean(mActivity, "isshuati" + id, true);
        } else {
            Log.i("ywy", "添加失败");
            law_shuati_dowload.stop();
            dialog.dismiss();
        }
    }

    /**
     * Loads questions for every sub-item of group id. Sub-items that already have questions ask
     * only for changes since their stored time, and the others fetch their full list. The
     * follow-up brushdialog opens once all answers are in, counted by upnumber and addnumber
     * together.
     */
    private void LoadingGroupData(final View view, final AlertDialog dialog, final String id, final String jd_biaoshi, final String title, final String all_num) {
        // The spinner runs until a completion path or an error handler stops it.
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        // Resets both counters at the start of each group load, so counts left from an earlier
        // load that did not finish are dropped.
        upnumber = addnumber = 0;

        GetKeMuTestTypeDao gkmtd = new GetKeMuTestTypeDao(mActivity);
        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        final Update_Biao updateBiao = new Update_Biao(mActivity);
        // The sub-items of the group. The number of them is the total that groupLoadDone waits
        // for.
        final ArrayList liebieList = gkmtd.show_fidTiaoMu(id);
        for (int i = 0; i < liebieList.size(); i++) {
            final String pid = ((GetKeMuTestTypeBean) liebieList.get(i)).getId();
            // show_fid is true when questions for this sub-item are already stored. That picks a
            // change request with a time in the first branch, or a full download in the second.
            boolean fid = kmts.show_fid(pid);
            if (fid) {//有
                // Without a stored time row for pid, no request is sent for this sub-item and
                // it is counted in upnumber.
                ArrayList updateBIaoBeen = updateBiao.show_time(pid);
                if (updateBIaoBeen.size() > 0) {
                    String update_time = ((UpdateBIaoBean) updateBIaoBeen.get(0)).update_time;
                    Log.i("ywy", pid + "子条目上次上传的时间是******" + update_time);
                    // The request carries f_id set to the group id and T set to this sub-item's
                    // stored time.
                    NewHRUtil.userGetInfo("getKeMuTestshow", "types", "242", "leibie", "0", "f_id", id, "T", update_time, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Log.i("ywy", s);
                            Gson gson = new Gson();
                            List<ShuaTiBean> getKeMuTestshowBeen = gson.fromJson(s, new TypeToken<List<ShuaTiBean>>() {
                            }.getType());
                            // A non-empty answer holds new or changed questions, and updateTiMu
                            // applies them before the completion check.
                            if (getKeMuTestshowBeen.size() > 0) {
                                //添加新题  //修改原有的题
                                upnumber++;
                                updateTiMu(getKeMuTestshowBeen, law_shuati_dowload, dialog, pid, jd_biaoshi, title, all_num, kmts);
                                // upnumber is a field that counts answers from every sub-item of
                                // this group. The follow-up dialog opens only on the answer that
                                // makes it plus addnumber equal liebieList.size(). For example,
                                // with three sub-items it opens on the third answer, and the
                                // counts then return to 0. Each call also starts them at 0.
                                groupLoadDone(law_shuati_dowload, dialog, liebieList.size(), id, title, all_num);
                            } else {
                                // No changes for this sub-item. It still counts toward the total.
                                upnumber++;
                                Log.i("ywy", "不用更新");

                                // Stops the spinner and dismisses the loading dialog at once. If
                                // this answer completes the count, groupLoadDone still opens the
                                // practice dialog.
                                law_shuati_dowload.stop();
                                dialog.dismiss();

                                groupLoadDone(law_shuati_dowload, dialog, liebieList.size(), id, title, all_num);
                            }
                        }

                        // A failed request is not counted, so this load cannot reach the total and
                        // no practice dialog opens. The counters return to 0 at the next
                        // LoadingGroupData call.
                        @Override
                        public void onError(Throwable ex, boolean b) {
                            Log.i("ywy", "失败");
                            Log.i("ywy", "" + ex.getMessage());
                            law_shuati_dowload.stop();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    // These logs run as soon as the request is queued, before its answer arrives.
                    Log.i("ywy", "这个" + pid + "已存在，不需要添加");
                    Log.i("ywy", "组条目上传的时间是******" + update_time);
                } else {
                    Log.i("ywy", "updateBIaoBeen==" + updateBIaoBeen.size());
                    upnumber++;
                    groupLoadDone(law_shuati_dowload, dialog, liebieList.size(), id, title, all_num);
                }
            } else {//没有
                // Full download for a sub-item with no stored questions, using the sub-item id as
                // f_id.
                NewHRUtil.userGetInfo("getKeMuTestshow", "types", "242", "leibie", "0", "f_id", pid, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        List<ShuaTiBean> getKeMuTestshowBeen = gson.fromJson(s, new TypeToken<List<ShuaTiBean>>() {
                        }.getType());

                        // The flag read here uses the group id, written by addLeiBieAndKeMu as
                        // "isshuati" plus the id it was given.
                        boolean isshuati = SpUtils.getBoolean(mActivity, "isshuati"+id, false);
                        Log.i("ywy", "group_id====" + id);
                        Log.i("ywy", "aBoolean====" + isshuati);
                        // When the flag is set, nothing is inserted and this answer is not
                        // counted. groupLoadDone then only opens the dialog if the other answers
                        // already reached the total.
                        if (isshuati) {
                            groupLoadDone(law_shuati_dowload, dialog, liebieList.size(), id, title, all_num);
                        } else {
                            // Counted before inserting, so the completion check on the next line
                            // sees this sub-item.
                            addnumber++;

                            addLeiBieAndKeMu(getKeMuTestshowBeen, law_shuati_dowload, dialog, pid, jd_biaoshi, title, all_num, kmts);

                            groupLoadDone(law_shuati_dowload, dialog, liebieList.size(), id, title, all_num);
                        }
                    }

                    // Shows a toast, stops the spinner and closes the dialog. As with the other
                    // error handler, this sub-item is never counted.
                    @Override
                    public void onError(Throwable ex, boolean b) {
                        Log.i("ywy", "失败");
                        Log.i("ywy", String.valueOf(ex.getMessage()));
                        ToastUtil.showToast(mActivity, "加载失败");
                        law_shuati_dowload.stop();
                        dialog.dismiss();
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

        // These values reflect only what was counted before the loop ended, that is sub-items with
        // no time row. Answers from requests arrive later and are not included.
        Log.i("ywy", "标记addnumber==" + addnumber);
        Log.i("ywy", "标记upnumber==" + upnumber);
    }

    //子条目全部完成后弹出dialog
    private void groupLoadDone(RotateLoading law_shuati_dowload, AlertDialog dialog, int total, String id, String title, String all_num) {
        // Opens the practice dialog only when the counted answers match the sub-item total. Any
        // earlier answer returns without doing anything.
        if (upnumber + addnumber == total) {
            // The practice dialog is left cancelable, unlike the loading dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
            View view = View.inflate(mActivity, R.layout.brushdialog, null);
            builder.setView(view);
            AlertDialog brushDialog = builder.create();
            // MyDialog fills and wires the views before show, so the dialog appears with counts
            // and choices already set.
            MyDialog(view, brushDialog, id, title, all_num);
            brushDialog.show();
            law_shuati_dowload.stop();
            dialog.dismiss();
            // Resetting here means a late extra answer from this load starts counting from 0 and
            // cannot match the total by itself again.
            upnumber = addnumber = 0;
        }
    }

    /**
     * Loads questions for a single sub-item and then opens the practice dialog for it. With
     * questions already stored it asks for changes since the stored time; otherwise it downloads
     * the full list. Every success path stops the spinner, dismisses the loading dialog and opens
     * the practice dialog, while errors only close the loading dialog.
     */
    private void LoadingChildData(final View view, final AlertDialog ziDialog, final String id, final String jd_biaoshi, final String title, final String all_num) {
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();

        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        final Update_Biao updateBiao = new Update_Biao(mActivity);
        // show_fid decides between the change-request path and the full-download path, as in
        // LoadingGroupData.
        boolean fid = kmts.show_fid(id);
        if (fid) {//有
            ArrayList updateBIaoBeen = updateBiao.show_time(id);
            // Without a time row for id, no request is sent and the dialog opens on the stored
            // questions.
            if (updateBIaoBeen.size() == 0) {
                law_shuati_dowload.stop();
                ziDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                final View view1 = View.inflate(mActivity, R.layout.brushdialog, null);
                builder.setView(view1);
                final AlertDialog dialog = builder.create();
                MyDialog(view1, dialog, id, title, all_num);
                dialog.show();
                return;
            }
            // Only the first stored time row for this id is used.
            String update_time = ((UpdateBIaoBean) updateBIaoBeen.get(0)).update_time;
            Log.i("ywy", "子条目上次上传的时间是******" + update_time);
            Log.i("ywy", "检查更新.....");
            // The sub-item's own id is sent as f_id, with the stored time as T.
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "242", "leibie", "0", "f_id", id, "T", update_time, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Gson gson = new Gson();
                    List<ShuaTiBean> getKeMuTestshowBeen = gson.fromJson(s, new TypeToken<List<ShuaTiBean>>() {
                    }.getType());
                    // With changes present, they are written through updateTiMu before the dialog
                    // opens, so the counts in MyDialog include them.
                    if (getKeMuTestshowBeen.size() > 0) {
                        //添加新题  //修改原有的题
                        updateTiMu(getKeMuTestshowBeen, law_shuati_dowload, ziDialog, id, jd_biaoshi, title, all_num, kmts);
                        // The loading dialog is dismissed before the practice dialog is built and
                        // shown.
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                        builder.setView(view);
                        final AlertDialog dialog = builder.create();
                        MyDialog(view, dialog, id, title, all_num);
                        dialog.show();
                    } else {
                        // With no changes, the practice dialog opens on the stored questions.
                        Log.i("ywy", "不用更新");
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                        builder.setView(view);
                        final AlertDialog dialog = builder.create();
                        MyDialog(view, dialog, id, title, all_num);
                        dialog.show();
                    }
                }

                // Closes the loading dialog without opening the practice dialog and, unlike the
                // full-download error, without a toast.
                @Override
                public void onError(Throwable ex, boolean b) {
                    Log.i("ywy", "失败");
                    Log.i("ywy", String.valueOf(ex.getMessage()));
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

        } else {//没有
            // Full download for a sub-item with no stored questions.
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "242", "leibie", "0", "f_id", id, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Gson gson = new Gson();
                    List<ShuaTiBean> getKeMuTestshowBeen = gson.fromJson(s, new TypeToken<List<ShuaTiBean>>() {
                    }.getType());
                    // addLeiBieAndKeMu may already stop the spinner and dismiss the dialog when
                    // nothing was inserted. The calls below repeat that, and the practice dialog
                    // opens either way.
                    addLeiBieAndKeMu(getKeMuTestshowBeen, law_shuati_dowload, ziDialog, id, jd_biaoshi, title, all_num, kmts);
                    // Stops and dismisses on every successful answer, then builds the practice
                    // dialog.
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    MyDialog(view, dialog, id, title, all_num);
                    dialog.show();
                }

                // Shows a toast and closes the loading dialog; no practice dialog follows.
                @Override
                public void onError(Throwable ex, boolean b) {
                    Log.i("ywy", "失败");
                    Log.i("ywy", String.valueOf(ex.getMessage()));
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
     * Shared base for group and child rows. Both row layouts must contain R.id.tv_title for the
     * title to be bound.
     */
    static abstract class MyBaseViewHolder extends com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder {
        MarqueeTextView tv_title;

        /**
         * Looks up the title view once per holder, so binding only sets text.
         */
        public MyBaseViewHolder(View itemView) {
            super(itemView);
            tv_title = (MarqueeTextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holds the views of a group row: expand button, divider line, answer button, count text and
     * progress bar.
     */
    static class MyGroupViewHolder extends MyBaseViewHolder {
        private ImageButton iv_fragment_brushtopice_receycle_item_zhankai;
        private ImageView group_line;
        private LinearLayout iv_fragment_brushtopice_receycle_item_dati;
        private TextView tv_fragment_brushtopice_recycle_group_tishu;
        private ProgressBar brushdialog_npb_fu;

        /**
         * The ids looked up here must exist in the group row layout inflated by
         * onCreateGroupViewHolder.
         */
        public MyGroupViewHolder(View itemView) {
            super(itemView);
            iv_fragment_brushtopice_receycle_item_zhankai = (ImageButton) itemView.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
            iv_fragment_brushtopice_receycle_item_dati = (LinearLayout) itemView.findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati);
            group_line = (ImageView) itemView.findViewById(R.id.group_line);
            tv_fragment_brushtopice_recycle_group_tishu = (TextView) itemView.findViewById(R.id.tv_fragment_brushtopice_recycle_group_tishu);
            brushdialog_npb_fu = (ProgressBar) itemView.findViewById(R.id.brushdialog_npb_fu);
        }
    }

    /**
     * Holds the views of a child row; line_bottom is shown or hidden depending on whether the row
     * is last in its group.
     */
    static class MyChildViewHolder extends MyBaseViewHolder {
        ImageView line_top;
        ImageView line_bottom;
        TextView tv_fragment_brushtopice_recycle_child_tishu;
        LinearLayout iv_fragment_brushtopice_receycle_childitem_dati;
        ProgressBar brushdialog_npb_ztm;

        /**
         * The ids looked up here must exist in the child row layout inflated by
         * onCreateChildViewHolder.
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

    /**
     * A fixed id and text pair; both fields are final and set only in the constructor.
     */
    abstract static class MyBaseItem {
        public final long id;
        public final String text;

        public MyBaseItem(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * A group item whose children list starts empty. The reference is final, but the list itself
     * can still be added to.
     */
    static class MyGroupItem extends MyBaseItem {
        public final List<MyChildItem> children;

        /**
         * Creates the group with no children.
         */
        public MyGroupItem(long id, String text) {
            super(id, text);
            children = new ArrayList<>();
        }
    }

    /**
     * A child item with only the id and text of the base class.
     */
    static class MyChildItem extends MyBaseItem {

        public MyChildItem(long id, String text) {
            super(id, text);
        }
    }
}
