/*
 * Shows a two-level list of question groups and their children under the id 239. The rows are read
 * from local database tables, and downloaded from the server first when those tables are empty.
 * initData prepares the expandable RecyclerView before cunru_sjk fills it, because chaxun_sjk
 * wraps the adapter with expMgr. Tapping a row's practice area opens a non-cancelable loading
 * dialog, downloads or refreshes that row's questions into the database, and then opens an options
 * dialog built by MyDialog. That dialog keeps its choices in the fields is_checked and xuanke, and
 * its button starts AnswerActivity and saves the same values in preferences.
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

public class LawChapterFragment extends BaseFragment {

    private RecyclerView chapter_rv;
    private ImageView chapter_iv_loading;
    private MyAdapter myAdapter;
    private RecyclerViewExpandableItemManager expMgr;
    private RecyclerView.LayoutManager mylayoutManager;
    /**
     * Switch state of the options dialog, "1" for on and "0" for off. It lives on the fragment, so
     * the next MyDialog starts with the last state, and it is passed to show_XuanKe and
     * AnswerActivity.
     */
    private String is_checked = "0";
    /**
     * Question type picked in the options dialog: "0" for the all button, or "1", "2" or "3" for
     * the three single-type buttons. The empty-result toast in MyDialog indexes a four-entry array
     * with Integer.parseInt of it, and the click handlers store only these four values.
     */
    private String xuanke = "0";
    /**
     * Reply counters shared by every request of one group tap in LoadingGroupData. addnumber
     * counts children downloaded in full, upnumber counts children checked for changes, and their
     * sum is compared with the child count to decide when the options dialog opens.
     */
    private int addnumber = 0;
    private int upnumber = 0;

    @Override
    public View initView() {
        // Inflated without a parent view. The loading image found here stays visible until
        // chaxun_sjk finds group rows and hides it.
        View view = View.inflate(mActivity, R.layout.fragment_chapter, null);
        chapter_rv = (RecyclerView) view.findViewById(R.id.chapter_rv);
        chapter_iv_loading = (ImageView) view.findViewById(R.id.chapter_iv_loading);
        return view;
    }

    @Override
    public void initData() {
        // The order matters: chaxun_sjk, reached through cunru_sjk, calls
        // expMgr.createWrappedAdapter, and expMgr is created only in initRecyclerView.
        initRecyclerView();
        cunru_sjk();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        chapter_rv.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Created with no saved state, so every group starts collapsed. It has to wrap the adapter
        // (see chaxun_sjk) and be attached to the RecyclerView before expandGroup and
        // collapseGroup have any effect.
        expMgr = new RecyclerViewExpandableItemManager(null);
        ((SimpleItemAnimator) chapter_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        expMgr.attachRecyclerView(chapter_rv);
        chapter_rv.setNestedScrollingEnabled(false);
        // Cached for the expand handler in onBindGroupViewHolder, which uses it to reach the row
        // views of the other groups it collapses.
        mylayoutManager = chapter_rv.getLayoutManager();
    }

    @Override
    public void initListen() {
        super.initListen();
    }

    /**
     * Fills the options dialog for one group or child id: its title, total count, done count,
     * correct rate, radio buttons and switch. The controls only write their state into the xuanke
     * and is_checked fields. The button reads those fields when pressed, so the last choices carry
     * into the launch of AnswerActivity and into the next dialog.
     */
    private void MyDialog(View dialogview, final AlertDialog dialog, final String childId, final String childTitle, final String childNumber) {
        final TextView title = (TextView) dialogview.findViewById(R.id.brushdialog_tv_title);
        final TextView tishu = (TextView) dialogview.findViewById(R.id.brushdialog_tv_tishu);
        final RadioButton all = (RadioButton) dialogview.findViewById(R.id.rb_brushdialog_all);
        RadioButton danxuan = (RadioButton) dialogview.findViewById(R.id.rb_brushdialog_danxuan);
        RadioButton duoxuan = (RadioButton) dialogview.findViewById(R.id.rb_brushdialog_duoxuan);
        RadioButton panduan = (RadioButton) dialogview.findViewById(R.id.rb_brushdialog_panduan);
        TextView bt = (TextView) dialogview.findViewById(R.id.randomdialog_bt);
        final SwitchView brushdialog_switch = (SwitchView) dialogview.findViewById(R.id.brushdialog_switch);
        TextView brushdialog_yd = (TextView) dialogview.findViewById(R.id.brushdialog_yd);
        TextView brushdialog_zql = (TextView) dialogview.findViewById(R.id.brushdialog_zql);
        title.setText(childTitle);
        tishu.setText("总题量：" + childNumber);
        GetKeMuTestshowDao dao = new GetKeMuTestshowDao(mActivity);
        // A positive value picks the first set of count queries (show_YDTCount, show_DTCount,
        // show_ZTCount), and zero picks the S-prefixed set. The same value later goes to
        // show_XuanKe as a boolean.
        final int isTowAndThree = dao.show_isTowAndThree(childId);
        if (isTowAndThree > 0) {
            int show_YDTCount = dao.show_YDTCount(childId);
            int show_DTCount = dao.show_DTCount(childId, "1");
            int show_ZTCount = dao.show_ZTCount(childId);
            int zql1 = 0;
            int yd1 = 0;
            // Rates are computed only when either count is non-zero. Otherwise both labels show 0.
            if (show_YDTCount != 0 || show_DTCount != 0) {
                // Correct rate as a whole percent, truncated by the int cast. For example, 7 from
                // show_DTCount out of 20 from show_ZTCount gives 7*100/20.0 = 35. yd1 is computed
                // the same way from the done count.
                zql1 = (int) ((double) show_DTCount * 100 / show_ZTCount);
                yd1 = (int) ((double) (show_YDTCount * 100) / show_ZTCount);
                brushdialog_yd.setText(show_YDTCount + "");
                // In this branch the rate is shown without a percent sign. The S-prefixed branch
                // below appends one.
                brushdialog_zql.setText(zql1 + "");
            } else {
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0");
            }
        } else {
            int show_SYDTCount = dao.show_SYDTCount(childId);
            int show_SDTCount = dao.show_SDTCount(childId, "1");
            int show_SZTCount = dao.show_SZTCount(childId);
            int zql1 = 0;
            int yd1 = 0;
            if (show_SYDTCount != 0 || show_SDTCount != 0) {
                zql1 = (int) ((double) show_SDTCount * 100 / show_SZTCount);
                yd1 = (int) ((double) (show_SYDTCount * 100) / show_SZTCount);
                brushdialog_yd.setText(show_SYDTCount + "");
                brushdialog_zql.setText(zql1 + "%");
            } else {
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0%");
            }
        }

        // all is checked first. The xuanke branches below then check exactly one radio button for
        // each value from "0" to "3".
        all.setChecked(true);
        // The switch mirrors is_checked. Only "0" and "1" are tested, which are the only values
        // the switch listener stores.
        if ("0".equals(is_checked)) {
            brushdialog_switch.setSwitch(false);
        } else if ("1".equals(is_checked)) {
            brushdialog_switch.setSwitch(true);
        }
        if ("0".equals(xuanke)) {
            all.setChecked(true);
            danxuan.setChecked(false);
            duoxuan.setChecked(false);
            panduan.setChecked(false);

        } else if ("1".equals(xuanke)) {
            all.setChecked(false);
            danxuan.setChecked(true);
            duoxuan.setChecked(false);
            panduan.setChecked(false);

        } else if ("2".equals(xuanke)) {
            all.setChecked(false);
            danxuan.setChecked(false);
            duoxuan.setChecked(true);
            panduan.setChecked(false);

        } else if ("3".equals(xuanke)) {
            all.setChecked(false);
            danxuan.setChecked(false);
            duoxuan.setChecked(false);
            panduan.setChecked(true);
        }
        // Each radio button only records its type in xuanke. Nothing is read back until the button
        // is pressed.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanke = "0";
            }
        });
        danxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanke = "1";

            }
        });
        duoxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanke = "2";
            }
        });
        panduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanke = "3";

            }
        });
        // The switch flips its own state by hand and stores the result. If it was on, it turns off
        // and stores "0"; if it was off, it turns on and stores "1".
        brushdialog_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brushdialog_switch.getSwitch()) {
                    is_checked = "0";
                    brushdialog_switch.setSwitch(false);
                } else {
                    is_checked = "1";
                    brushdialog_switch.setSwitch(true);
                }
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the query, so it is gone even when the empty check
                // below returns early.
                dialog.dismiss();
                // When show_XuanKe returns nothing for this id, switch state and type, a toast
                // names the type and no screen is started. For xuanke "0" the name inserted is the
                // array's empty first entry.
                if (dao.show_XuanKe(childId, is_checked, xuanke, isTowAndThree > 0).isEmpty()) {
                    ToastUtil.showToast(mActivity, "该练习" + new String[]{"", "单选", "多选", "判断"}[Integer.parseInt(xuanke)] + "已做完，请选择其他练习，或选择已做完的题目");
                    return;
                }
                // Each isTowAndThree branch and each of the four xuanke cases inside them follows
                // the same steps: start AnswerActivity, maybe start SuspendActivity, then save
                // preferences. The launched screen tells the types apart through the xuanke extra.
                if (isTowAndThree > 0) {
                    if ("0".equals(xuanke)) {
                        // AnswerActivity receives the id 239, the type, the group or child id, the
                        // switch state, and the title and total shown in this dialog.
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "239");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", childId);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", childTitle);
                        intent.putExtra("timu_tishu", childNumber);
                        startActivity(intent);
                        // SuspendActivity with flag shuati is started on top of AnswerActivity
                        // while the preference suspend_shuati_show is still empty. Nothing in this
                        // class writes that key.
                        String string = SpUtils.getString(mActivity, "suspend_shuati_show", "");
                        if ("".equals(string)) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        // The same six values are saved in preferences under the same names as the
                        // extras, overwriting whatever the previous launch saved.
                        SpUtils.setString(mActivity, "kemu", "239");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", childId);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", childTitle);
                        SpUtils.setString(mActivity, "timu_tishu", childNumber);
                    } else if ("1".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "239");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", childId);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", childTitle);
                        intent.putExtra("timu_tishu", childNumber);
                        startActivity(intent);
                        String string = SpUtils.getString(mActivity, "suspend_shuati_show", "");
                        if ("".equals(string)) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "239");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", childId);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", childTitle);
                        SpUtils.setString(mActivity, "timu_tishu", childNumber);
                    } else if ("2".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "239");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", childId);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", childTitle);
                        intent.putExtra("timu_tishu", childNumber);
                        startActivity(intent);
                        String string = SpUtils.getString(mActivity, "suspend_shuati_show", "");
                        if ("".equals(string)) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "239");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", childId);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", childTitle);
                        SpUtils.setString(mActivity, "timu_tishu", childNumber);
                    } else if ("3".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "239");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", childId);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", childTitle);
                        intent.putExtra("timu_tishu", childNumber);
                        startActivity(intent);
                        String string = SpUtils.getString(mActivity, "suspend_shuati_show", "");
                        if ("".equals(string)) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "239");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", childId);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", childTitle);
                        SpUtils.setString(mActivity, "timu_tishu", childNumber);
                    }
                } else {

                    // The same launch as the branch above, reached when isTowAndThree is zero.
                    if ("0".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "239");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", childId);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", childTitle);
                        intent.putExtra("timu_tishu", childNumber);
                        startActivity(intent);
                        String string = SpUtils.getString(mActivity, "suspend_shuati_show", "");
                        if ("".equals(string)) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "239");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", childId);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", childTitle);
                        SpUtils.setString(mActivity, "timu_tishu", childNumber);
                    } else if ("1".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "239");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", childId);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", childTitle);
                        intent.putExtra("timu_tishu", childNumber);
                        startActivity(intent);
                        String string = SpUtils.getString(mActivity, "suspend_shuati_show", "");
                        if ("".equals(string)) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "239");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", childId);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", childTitle);
                        SpUtils.setString(mActivity, "timu_tishu", childNumber);
                    } else if ("2".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "239");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", childId);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", childTitle);
                        intent.putExtra("timu_tishu", childNumber);
                        startActivity(intent);
                        String string = SpUtils.getString(mActivity, "suspend_shuati_show", "");
                        if ("".equals(string)) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "239");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", childId);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", childTitle);
                        SpUtils.setString(mActivity, "timu_tishu", childNumber);
                    } else if ("3".equals(xuanke)) {
                        Intent intent = new Intent(mActivity, AnswerActivity.class);
                        intent.putExtra("kemu", "239");
                        intent.putExtra("xuanke", xuanke);
                        intent.putExtra("id", childId);
                        intent.putExtra("is_checked", is_checked);
                        intent.putExtra("timu_title", childTitle);
                        intent.putExtra("timu_tishu", childNumber);
                        startActivity(intent);
                        String string = SpUtils.getString(mActivity, "suspend_shuati_show", "");
                        if ("".equals(string)) {
                            Intent intent1 = new Intent(mActivity, SuspendActivity.class);
                            intent1.putExtra("flag", "shuati");
                            startActivity(intent1);
                        }
                        SpUtils.setString(mActivity, "kemu", "239");
                        SpUtils.setString(mActivity, "xuanke", xuanke);
                        SpUtils.setString(mActivity, "id", childId);
                        SpUtils.setString(mActivity, "is_checked", is_checked);
                        SpUtils.setString(mActivity, "timu_title", childTitle);
                        SpUtils.setString(mActivity, "timu_tishu", childNumber);
                    }
                }
            }
        });
    }

    /**
     * Loads the group list, downloading it first when show_shuaTiList reports no stored rows for
     * 239. After a download, the rows are written and a time row of type shuatilist is added. Only
     * then is chaxun_sjk called to read the rows back, so the adapter never sees a half-written
     * table.
     */
    public void cunru_sjk() {
        //判断数据库是否有数据
        GetKeMuTestTypeDao typeDao = new GetKeMuTestTypeDao(mActivity);
        boolean isKuCun = typeDao.show_shuaTiList("239");
        Log.i("ywy", "falvfagui=====" + isKuCun);
        if (isKuCun) {
            //有直接查询数据，添加到Adapter里面
            chaxun_sjk();
        } else {
            //没有数据就添加数据
            NewHRUtil.userGetInfo("getKeMuTestType", "types", "239", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("ywy", "进入方法*************");
                    GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
                    Update_Biao update_biao = new Update_Biao(mActivity);
                    Gson gson = new Gson();
                    List<GetKeMuTestTypeBean> zulist = gson.fromJson(result, new TypeToken<List<GetKeMuTestTypeBean>>() {
                    }.getType());
                    // Each group row is stored with 239 as its parent, and each of its children
                    // with the group's id as parent. chaxun_sjk and MyAdapter look rows up by
                    // parent id, so this two-level keying is what builds the list.
                    for (int i = 0; i < zulist.size(); i++) {
                        String zu_id = zulist.get(i).getId();
                        dao.add("239", zu_id, zulist.get(i).getTitle(), zulist.get(i).getDo_num(), zulist.get(i).getRightnum(), zulist.get(i).getAll_num(), zulist.get(i).keys, "1");
                        List<GetKeMuTestTypeBean.ListBean> list = zulist.get(i).getList();
                        for (int j = 0; j < list.size(); j++) {
                            dao.add(zu_id, list.get(j).getId(), list.get(j).getTitle(), list.get(j).getDo_num(), list.get(j).getRightnum(), list.get(j).getAll_num(), list.get(j).keys, "1");
                        }
                    }
                    Log.i("ywy", "添加完成*************");
                    // The time string written here is fixed, not taken from the clock.
                    update_biao.add("239", "shuatilist", "2016-12-12 9:00:00");
                    chaxun_sjk();
                }

                // A failed download is logged and a message is shown; the loading image stays
                // visible and no adapter is set.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Reads the groups whose parent is 239 and sets a new MyAdapter, wrapped by expMgr, on the
     * list. With no rows, no adapter is set and the loading image stays visible.
     */
    private void chaxun_sjk() {
        GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
        ArrayList<GetKeMuTestTypeBean> zulist = dao.show_ZuList("239");
        if (zulist.size() > 0) {
            myAdapter = new MyAdapter(mActivity, zulist);
            chapter_rv.setAdapter(expMgr.createWrappedAdapter(myAdapter));
            chapter_iv_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the questions of every child of one group, with one request per child, then opens
     * the options dialog for the group itself. A child whose questions are stored and whose time
     * row exists gets a change request carrying that time. Any other child gets a full download.
     * The dialog waits until the replies counted in addnumber and upnumber add up to the child
     * count.
     */
    private void LoadingGroupData(final View view, final AlertDialog dialog, final String group_id, final String group_keys, final String group_title, final String group_all_num) {
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        // 每次点击从0开始计数，上次失败留下的计数不再算入
        upnumber = addnumber = 0;
        GetKeMuTestTypeDao getKeMuTestTypeDao = new GetKeMuTestTypeDao(mActivity);
        final GetKeMuTestshowDao kemutestshowDao = new GetKeMuTestshowDao(mActivity);
        final Update_Biao updateBiao = new Update_Biao(mActivity);
        // With no children, the loop sends no request, so nothing in this method stops the spinner
        // or dismisses the loading dialog.
        final ArrayList<GetKeMuTestTypeBean> KeMuTypeList = getKeMuTestTypeDao.show_fidTiaoMu(group_id);
        for (int i = 0; i < KeMuTypeList.size(); i++) {
            final String groupid = KeMuTypeList.get(i).getId();
            // Both conditions must hold. addLeiBieAndKeMu writes the time row only after an insert
            // succeeds, so a child whose download stored no new rows stays on the full-download
            // path.
            boolean ztmfid = kemutestshowDao.show_fid(groupid) && updateBiao.show_time(groupid).size() > 0;
            if (ztmfid) {
                final ArrayList<UpdateBIaoBean> updateBIaoBeen = updateBiao.show_time(groupid);
                if (updateBIaoBeen.size() > 0) {
                    String biao_time = updateBIaoBeen.get(0).update_time;
                    Log.i("ywy", groupid + "子条目上次上传的时间是******" + biao_time);
                    // The change request sends the stored time as T and the group id as f_id. A
                    // non-empty reply is treated as a list of changed questions.
                    NewHRUtil.userGetInfo("getKeMuTestshow", "types", "239", "leibie", "0", "f_id", group_id, "T", biao_time, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.i("ywy", result);
                            Gson gson = new Gson();
                            List<ShuaTiBean> list = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                            }.getType());
                            if (list.size() > 0) {
                                //更新
                                upnumber++;
                                // updateTiMu runs before the count check, so the changed rows are
                                // stored before the options dialog queries its counts.
                                updateTiMu(list, law_shuati_dowload, dialog, groupid, group_keys, group_title, group_all_num, kemutestshowDao);
                                // upnumber is a field shared by every request started in the loop,
                                // and replies arrive one by one. The practice dialog opens only
                                // when it and addnumber together equal the number of children.
                                // Both are then reset to 0 so the next tap starts from zero.
                                if (upnumber + addnumber == KeMuTypeList.size()) {
                                    AlertDialog.Builder mydialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                    View dialogview = View.inflate(mActivity, R.layout.brushdialog, null);
                                    mydialog.setView(dialogview);
                                    AlertDialog dialog1 = mydialog.create();
                                    // The options dialog is always for the whole group, whichever
                                    // child's reply completes the count.
                                    MyDialog(dialogview, dialog1, group_id, group_title, group_all_num);
                                    dialog1.show();
                                    law_shuati_dowload.stop();
                                    dialog.dismiss();
                                    upnumber = addnumber = 0;
                                }
                            } else {
                                //不更新
                                upnumber++;
                                Log.i("ywy", "不用更新");
                                // When a reply shows no changes, the spinner stops and the loading
                                // dialog closes on that reply, even while other children's replies
                                // are still pending. The options dialog still waits for the full
                                // count.
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                // Example: a group has three children, two stored and one new.
                                // Replies that bring upnumber to 1 and 2 and addnumber to 1 reach
                                // 2 + 1 = 3 on the last reply, and that reply opens the dialog.
                                if (upnumber + addnumber == KeMuTypeList.size()) {
                                    AlertDialog.Builder mydialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                    View dialogview = View.inflate(mActivity, R.layout.brushdialog, null);
                                    mydialog.setView(dialogview);
                                    AlertDialog dialog1 = mydialog.create();
                                    MyDialog(dialogview, dialog1, group_id, group_title, group_all_num);
                                    dialog1.show();
                                    law_shuati_dowload.stop();
                                    dialog.dismiss();
                                    upnumber = addnumber = 0;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.i("ywy", "失败");
                            Log.i("ywy", String.valueOf(ex.getMessage()));
                            law_shuati_dowload.stop();
                            dialog.dismiss();
                            // After this reset, the remaining replies of the tap count from zero
                            // and can only reach fewer than the child total, so the options dialog
                            // does not open. No toast is shown on this path.
                            upnumber = addnumber = 0;
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    Log.i("ywy", "这个" + groupid + "已存在，不需要添加");
                    Log.i("ywy", "组条目上传的时间是******" + biao_time);
                } else {
                    Log.i("ywy", "updateBIaoBeen==" + updateBIaoBeen.size());
                }
            } else {
                // Full download for a child with no stored questions or no time row, keyed on the
                // child's own id.
                NewHRUtil.userGetInfo("getKeMuTestshow", "types", "239", "leibie", "0", "f_id", groupid, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        List<ShuaTiBean> list = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                        }.getType());
                        // Here the isshuati flag is read for the group id, while addLeiBieAndKeMu
                        // sets it for the id it inserts under. When the flag is set, this reply
                        // stores nothing and does not bump addnumber. It opens the dialog only if
                        // the other replies have already filled the count.
                        boolean aBoolean = SpUtils.getBoolean(mActivity, "isshuati" + group_id, false);
                        Log.i("ywy", "group_id====" + group_id);
                        Log.i("ywy", "aBoolean====" + aBoolean);
                        if (aBoolean) {
                            if (addnumber + upnumber == KeMuTypeList.size()) {
                                AlertDialog.Builder mydialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                View dialogview = View.inflate(mActivity, R.layout.brushdialog, null);
                                mydialog.setView(dialogview);
                                AlertDialog dialog1 = mydialog.create();
                                MyDialog(dialogview, dialog1, group_id, group_title, group_all_num);
                                dialog1.show();
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                addnumber = upnumber = 0;
                            }
                        } else {
                            //不存在添加
                            addnumber++;
                            // addnumber is bumped and the rows are inserted before the count
                            // check, so the questions are in the table before the options dialog
                            // reads them.
                            addLeiBieAndKeMu(list, law_shuati_dowload, dialog, groupid, group_keys, group_title, group_all_num, kemutestshowDao);
                            if (addnumber + upnumber == KeMuTypeList.size()) {
                                AlertDialog.Builder mydialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                View dialogview = View.inflate(mActivity, R.layout.brushdialog, null);
                                mydialog.setView(dialogview);
                                AlertDialog dialog1 = mydialog.create();
                                MyDialog(dialogview, dialog1, group_id, group_title, group_all_num);
                                dialog1.show();
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                addnumber = upnumber = 0;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("ywy", "失败");
                        Log.i("ywy", String.valueOf(ex.getMessage()));
                        // Unlike the change-request path, this failure shows a toast and leaves
                        // addnumber and upnumber as they are. The next tap clears them at the
                        // start of this method.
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
        // Logged once the loop has issued its requests.
        Log.i("ywy", "标记addnumber==" + addnumber);
        Log.i("ywy", "标记upnumber==" + upnumber);
    }

    /**
     * Follows the same two paths as LoadingGroupData, but for one child, so no counting is needed.
     * The first reply stops the spinner, closes the loading dialog and opens the options dialog
     * for this child.
     */
    private void LoadingChildData(final View view, final AlertDialog ziDialog, final String child_id, final String child_keys, final String child_title, final String child_all_num) {
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        final GetKeMuTestshowDao kemutestshowDao = new GetKeMuTestshowDao(mActivity);
        final Update_Biao updateBiao = new Update_Biao(mActivity);
        // The change-request path needs both a stored question under this id and a time row for
        // it.
        boolean isKuCun = kemutestshowDao.show_fid(child_id) && updateBiao.show_time(child_id).size() > 0;
        if (isKuCun) {
            final ArrayList<UpdateBIaoBean> updateBIaoBeen = updateBiao.show_time(child_id);
            // isKuCun already requires a time row for this child, which addLeiBieAndKeMu writes
            // after a successful insert, so get(0) has a row to read.
            String biao_time = updateBIaoBeen.get(0).update_time;
            Log.i("ywy", "子条目上次上传的时间是******" + biao_time);
            Log.i("ywy", "检查更新.....");
            // The stored time is sent as T. A non-empty reply goes to updateTiMu; an empty one
            // only opens the dialog.
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "239", "leibie", "0", "f_id", child_id, "T", biao_time, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    List<ShuaTiBean> list = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                    }.getType());
                    if (list.size() > 0) {
                        //更新
                        updateTiMu(list, law_shuati_dowload, ziDialog, child_id, child_keys, child_title, child_all_num, kemutestshowDao);
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder mydialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        View dialogview = View.inflate(mActivity, R.layout.brushdialog, null);
                        mydialog.setView(dialogview);
                        AlertDialog dialog = mydialog.create();
                        MyDialog(dialogview, dialog, child_id, child_title, child_all_num);
                        dialog.show();
                    } else {
                        //不更新
                        Log.i("ywy", "不用更新");
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder mydialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        View dialogview = View.inflate(mActivity, R.layout.brushdialog, null);
                        mydialog.setView(dialogview);
                        AlertDialog dialog = mydialog.create();
                        MyDialog(dialogview, dialog, child_id, child_title, child_all_num);
                        dialog.show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed change request closes the loading dialog without a toast and opens
                    // no options dialog.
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
        } else {
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "239", "leibie", "0", "f_id", child_id, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    List<ShuaTiBean> list = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                    }.getType());
                    // When nothing new is inserted, addLeiBieAndKeMu itself stops the spinner and
                    // dismisses ziDialog. The calls below do the same, and the options dialog
                    // opens either way.
                    addLeiBieAndKeMu(list, law_shuati_dowload, ziDialog, child_id, child_keys, child_title, child_all_num, kemutestshowDao);
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
                    AlertDialog.Builder mydialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View dialogview = View.inflate(mActivity, R.layout.brushdialog, null);
                    mydialog.setView(dialogview);
                    AlertDialog dialog = mydialog.create();
                    MyDialog(dialogview, dialog, child_id, child_title, child_all_num);
                    dialog.show();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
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
     * Applies a change list. Each question whose id is already stored is rewritten in place; any
     * other question is inserted as new, with a fresh start row. The parent of each question comes
     * from show_keys(beizhu), not from child_id. That parent's time row is then stamped with the
     * current time, so the next change request for that parent sends the new time.
     */
    private void updateTiMu(final List<ShuaTiBean> list, final RotateLoading law_shuati_dowload, final AlertDialog dialog, final String child_id, final String child_keys, final String child_title, final String child_all_num, final GetKeMuTestshowDao kemutestshowDao) {
        boolean isTM;
        boolean isadd = false;
        Log.i("ywy", "进入修改");
        final Update_Biao updateBiao = new Update_Biao(mActivity);
        GetKeMuTestTypeDao getKeMuTestTypeDao = new GetKeMuTestTypeDao(mActivity);
        TiMu_StartDao tiMuStartDao = new TiMu_StartDao(mActivity);
        for (int j = 0; j < list.size(); j++) {
            String tmid = list.get(j).id;
            String timu = list.get(j).question;
            String daan = list.get(j).answer;
            String a = list.get(j).option_A;
            String b = list.get(j).option_B;
            String c = list.get(j).option_C;
            String d = list.get(j).option_D;
            String e = list.get(j).option_E;
            String f = list.get(j).option_F;
            String tmjiexi = list.get(j).JIEXI;
            String leibie = list.get(j).leibie;
            String beizhu = list.get(j).beizhu;
            String v = list.get(j).V;
            Log.i("ywy", "tmid====" + tmid);
            isTM = kemutestshowDao.show_isTM(tmid);
            Log.i("ywy", "isTM====" + isTM);
            if (isTM) {
                Log.i("ywy", "有了进行修改");
                boolean istm = kemutestshowDao.update_TiMu(timu, daan, a, b, c, d, e, f, tmjiexi, leibie, beizhu, v, tmid);
                String fid = getKeMuTestTypeDao.show_keys(beizhu);
                // Formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone, the same
                // layout as the stored time strings.
                boolean update_time = updateBiao.update_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), fid);
                if (update_time) {
                    Log.i("ywy", "时间更新成功");
                } else {
                    Log.i("ywy", "时间更新失败");
                }
                if (istm) {
                    Log.i("ywy", "更新成功");
                } else {
                    Log.i("ywy", "更新失败");
                }
            } else {
               String fid = getKeMuTestTypeDao.show_keys(beizhu);
                Log.i("ywy", "这道题属于====" + fid);
                isadd = kemutestshowDao.add(fid, list.get(j).id, list.get(j).question, list.get(j).answer, list.get(j).option_A, list.get(j).option_B, list.get(j).option_C, list.get(j).option_D, list.get(j).option_E, list.get(j).option_F, list.get(j).JIEXI, list.get(j).leibie, list.get(j).beizhu, "0");
                // Each new question also gets a start row in TiMu_StartDao, with the same initial
                // values addLeiBieAndKeMu writes.
                tiMuStartDao.add(list.get(j).id, "0", "0", "0", "", "2", "0");
                boolean update_time = updateBiao.update_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), fid);
                if (update_time) {
                    Log.i("ywy", "时间更新成功");
                } else {
                    Log.i("ywy", "时间更新失败");
                }
            }
        }
        // isadd holds only the result of the last insert, and it stays false when every question
        // in the list was an update.
        if (isadd) {
            Log.i("ywy", "添加成功");
        } else {
            Log.i("ywy", "添加失败");
        }
    }

    /**
     * Rewrites each group row with newFid as its parent, matched on the group's own id. The
     * children of each group are only read and logged; no child row is written.
     */
    private void updateTiaoMu(List<GetKeMuTestTypeBean> list, String newFid) {
        Log.i("ywy", "更新条目");
        Log.i("ywy", "list.size======" + list.size());
        GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getId();
            String title = list.get(i).getTitle();
            String do_num = list.get(i).getDo_num();
            String rightnum = list.get(i).getRightnum();
            String all_num = list.get(i).getAll_num();
            String keys = list.get(i).keys;
            List<GetKeMuTestTypeBean.ListBean> list1 = list.get(i).getList();
            boolean isGengxin = dao.updateTiaoMu(newFid, id, title, do_num, rightnum, all_num, keys, "1", id);
            if (isGengxin) {
                Log.i("ywy", "更新成功" + id);
            } else {
                Log.i("ywy", "更新失败" + id);
            }
            for (int k = 0; k < list1.size(); k++) {
                String zid = list1.get(k).getId();
                String ztitle = list1.get(k).getTitle();
                String zdoNum = list1.get(k).getDo_num();
                String zrightnum = list1.get(k).getRightnum();
                String zallNum = list1.get(k).getAll_num();
                String zkeys = list1.get(k).keys;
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
     * Inserts a downloaded question list under child_id. queryNumber is checked first, so an id
     * that is already stored is skipped and a repeated download adds no duplicate rows.
     */
    private void addLeiBieAndKeMu(final List<ShuaTiBean> list, final RotateLoading law_shuati_dowload, final AlertDialog dialog, final String child_id, final String child_keys, final String child_title, final String child_all_num, final GetKeMuTestshowDao kemutestshowDao) {
        boolean isadd = false;
        TiMu_StartDao tiMuStartDao = new TiMu_StartDao(mActivity);
        Update_Biao updateBiao = new Update_Biao(mActivity);
        // The shuffle reorders the caller's list in place, so the questions are inserted in random
        // order.
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            boolean queryNumber = kemutestshowDao.queryNumber(list.get(i).id);
            if (queryNumber) {
                Log.i("ywy", "该数据库有该id====" + list.get(i).id + "不添加");
            } else {
                isadd = kemutestshowDao.add(child_id, list.get(i).id, list.get(i).question, list.get(i).answer, list.get(i).option_A, list.get(i).option_B, list.get(i).option_C, list.get(i).option_D, list.get(i).option_E, list.get(i).option_F, list.get(i).JIEXI, list.get(i).leibie, list.get(i).beizhu, "0");
                // The start row is written only with a new question, so a skipped id keeps the
                // start row it already has.
                tiMuStartDao.add(list.get(i).id, "0", "0", "0", "", "2", "0");
            }

        }
        // isadd reflects only the most recent insert, so it stays false when every id was already
        // stored. On true, a time row of type shuati is written for child_id and the isshuati flag
        // is set; LoadingChildData later reads that time row for its change request. On false,
        // law_shuati_dowload.stop() is called and the dialog is dismissed here.
        if (isadd) {
            // The time string written here is fixed, not the current time. updateTiMu later stamps
            // the current time through update_time.
            updateBiao.add(child_id, "shuati", "2016-12-12 10:00:00");
            Log.i("ywy", "添加成功");
            Log.i("ywy", "group_id====" + child_id);
            SpUtils.setBoolean(mActivity, "isshuati" + child_id, true);
        } else {
            Log.i("ywy", "添加失败");
            law_shuati_dowload.stop();
            dialog.dismiss();
        }

    }

    /**
     * Adapts the stored groups and children to the expandable list. Groups come from the list
     * given at construction. Children are reread from GetKeMuTestTypeDao by group id in every
     * count, id and bind call, so each call sees the table as it is at that moment.
     */
    private class MyAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {
        private Context context;
        private List<GetKeMuTestTypeBean> zulist;
        private final GetKeMuTestTypeDao kmdao;
        /**
         * Overwritten by every getChildCount call. onBindChildViewHolder uses its own local list
         * instead.
         */
        private ArrayList<GetKeMuTestTypeBean> ziList;

        public MyAdapter(Context context, List<GetKeMuTestTypeBean> zulist) {
            this.context = context;
            this.zulist = zulist;
            kmdao = new GetKeMuTestTypeDao(mActivity);
            // Stable ids come from getGroupId and getChildId, which parse the row ids with
            // Long.parseLong. Every group and child id must therefore be a numeric string, or
            // those calls throw NumberFormatException.
            setHasStableIds(true);
        }

        @Override
        public int getGroupCount() {
            Log.i("ywy", "zulist.size==" + zulist.size());
            return zulist.size();
        }

        @Override
        public int getChildCount(int groupPosition) {
            String id = zulist.get(groupPosition).getId();
            ziList = kmdao.show_ZuList(id);
            return ziList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return Long.parseLong(zulist.get(groupPosition).getId());
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            String id = zulist.get(groupPosition).getId();
            ArrayList<GetKeMuTestTypeBean> lists = kmdao.show_ZuList(id);
            return Long.parseLong(lists.get(childPosition).getId());
        }


        @Override
        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_item, parent, false);
            return new MyGroupViewHolder(view);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_childitem, parent, false);
            return new MyChildViewHolder(view);
        }

        @Override
        public void onBindGroupViewHolder(final MyGroupViewHolder holder, final int groupPosition, int viewType) {
            String title = zulist.get(groupPosition).getTitle();
            String id = zulist.get(groupPosition).getId();
            holder.tv_title.setText(title);
            GetKeMuTestshowDao dao = new GetKeMuTestshowDao(mActivity);
            int show_YDTCount = dao.show_YDTCount(id);
            String all_num = zulist.get(groupPosition).getAll_num();
            // Shows the done count over the group's all_num, for example 12/40.
            holder.tv_fragment_brushtopice_recycle_group_tishu.setText("".equals(String.valueOf(show_YDTCount)) ? "0" : show_YDTCount + "/" + all_num);
            // Progress percent, truncated by the cast. For example, 12 done with all_num "40"
            // gives 12*100/40.0 = 30. all_num is parsed as a double, so it must be numeric text.
            int progress = (int) (show_YDTCount * 100 / Double.parseDouble(all_num));
            holder.brushdialog_npb_fu.setProgress(progress);
            // Only this button toggles a group, because onCheckCanExpandOrCollapseGroup refuses
            // row taps. Expanding one group collapses every other expanded group, so at most one
            // stays open.
            holder.iv_fragment_brushtopice_receycle_item_zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expMgr.isGroupExpanded(groupPosition)) { //判断是否是展开View
                        expMgr.collapseGroup(groupPosition); //调用方法 关闭
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                        holder.group_line.setVisibility(View.INVISIBLE);
                    } else {
                        expMgr.expandGroup(groupPosition); //打开
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_shouqi);
                        holder.group_line.setVisibility(View.VISIBLE);
                        for (int i = 0; i < zulist.size(); i++) { //循环所有group，排除点击的group
                            if (i != groupPosition) {
                                if (expMgr.isGroupExpanded(i)) {//其他展开的group全部关闭
                                    expMgr.collapseGroup(i);

                                    // findViewByPosition returns null for a position that is not
                                    // laid out, and such a row's icon and line are left as they
                                    // are.
                                    View rowView = mylayoutManager.findViewByPosition(i);
                                    if (rowView != null) {
                                        ImageButton ib = (ImageButton) rowView.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
                                        ImageView iv = (ImageView) rowView.findViewById(R.id.group_line);
                                        ib.setBackgroundResource(R.mipmap.icon_zhankai);
                                        iv.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // The loading dialog can't be cancelled by the user, so it stays open until a
            // LoadingGroupData callback dismisses it.
            holder.iv_fragment_brushtopice_receycle_item_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String group_id = zulist.get(groupPosition).getId();
                    String group_keys = zulist.get(groupPosition).keys;
                    String group_title = zulist.get(groupPosition).getTitle();
                    String group_all_num = zulist.get(groupPosition).getAll_num();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View dialogview = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    dialog.setView(dialogview);
                    AlertDialog ziDialog = dialog.create();
                    ziDialog.setCancelable(false);

                    ziDialog.show();
                    LoadingGroupData(dialogview, ziDialog, group_id, group_keys, group_title, group_all_num);
                }
            });
        }


        @Override
        public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
            String groupId = zulist.get(groupPosition).getId();
            // Children are reread on each bind. The click listener captures this final copy, so a
            // tap uses the list as it was at bind time.
            final ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(groupId);
            String title = ziList.get(childPosition).getTitle();
            final String id = ziList.get(childPosition).getId();
            holder.tv_title.setText(title);
            GetKeMuTestshowDao dao = new GetKeMuTestshowDao(mActivity);
            int show_SYDTCount = dao.show_SYDTCount(id);
            String all_num = ziList.get(childPosition).getAll_num();
            holder.tv_fragment_brushtopice_recycle_child_tishu.setText("".equals(String.valueOf(show_SYDTCount)) ? "0" : show_SYDTCount + "/" + all_num);
            int progress = (int) (show_SYDTCount * 100 / Double.parseDouble(all_num));
            holder.brushdialog_npb_ztm.setProgress(progress);
            Log.e("ywy", "size:" + ziList.size());
            // The last child hides its bottom line. The other children set it visible, which
            // matters because holders are reused across positions.
            if (childPosition == ziList.size() - 1) {
                holder.line_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.line_bottom.setVisibility(View.VISIBLE);
            }
            holder.iv_fragment_brushtopice_receycle_childitem_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //子条目点击获取到子条目的信息，传入题库中进行信息添加，先判断数据库是否有该条目的子条目的数据，再决定添加不添加

                    String id = ziList.get(childPosition).getId();
                    String keys = ziList.get(childPosition).keys;
                    String title = ziList.get(childPosition).getTitle();
                    String all_num = ziList.get(childPosition).getAll_num();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View dialogview = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    dialog.setView(dialogview);
                    AlertDialog ziDialog = dialog.create();
                    ziDialog.setCancelable(false);
                    ziDialog.show();
                    LoadingChildData(dialogview, ziDialog, id, keys, title, all_num);
                }
            });
        }

        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            // Returning false stops the library from expanding or collapsing on a row tap. The
            // arrow button's listener calls expMgr directly instead.
            return false;
        }
    }

    /**
     * Immutable id and text pair shared by MyGroupItem and MyChildItem.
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
         * Starts empty; this class adds no children itself.
         */
        public final List<MyChildItem> children = new ArrayList<>();

        public MyGroupItem(long id, String text) {
            super(id, text);
        }
    }

    static class MyChildItem extends MyBaseItem {
        public MyChildItem(long id, String text) {
            super(id, text);
        }
    }

    /**
     * Both holders extend this class to share the tv_title lookup, so each row layout needs a
     * MarqueeTextView with id tv_title.
     */
    abstract static class MyBaseViewHolder extends com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder {
        MarqueeTextView tv_title;

        public MyBaseViewHolder(View v) {
            super(v);

            tv_title = (MarqueeTextView) v.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holds a group row's practice area, expand button, divider line, count label and progress
     * bar, all read by onBindGroupViewHolder.
     */
    static class MyGroupViewHolder extends MyBaseViewHolder {
        private LinearLayout iv_fragment_brushtopice_receycle_item_dati;
        private ImageButton iv_fragment_brushtopice_receycle_item_zhankai;
        private ImageView group_line;
        private TextView tv_fragment_brushtopice_recycle_group_tishu;
        private ProgressBar brushdialog_npb_fu;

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
     * Holds a child row's connector lines, count label, practice area and progress bar, read by
     * onBindChildViewHolder.
     */
    static class MyChildViewHolder extends MyBaseViewHolder {
        ImageView line_top;
        ImageView line_bottom;
        TextView tv_fragment_brushtopice_recycle_child_tishu;
        LinearLayout iv_fragment_brushtopice_receycle_childitem_dati;
        ProgressBar brushdialog_npb_ztm;

        public MyChildViewHolder(View v) {
            super(v);
            line_top = (ImageView) v.findViewById(R.id.line_top);
            line_bottom = (ImageView) v.findViewById(R.id.line_bottom);
            tv_fragment_brushtopice_recycle_child_tishu = (TextView) v.findViewById(R.id.tv_fragment_brushtopice_recycle_child_tishu);
            iv_fragment_brushtopice_receycle_childitem_dati = (LinearLayout) v.findViewById(R.id.iv_fragment_brushtopice_receycle_childitem_dati);
            brushdialog_npb_ztm = (ProgressBar) v.findViewById(R.id.brushdialog_npb_ztm);
        }
    }

}
