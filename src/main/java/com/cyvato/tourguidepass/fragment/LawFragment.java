/*
 * Shows one question bank, stored under the key "239", as an expandable list of categories, and
 * runs the download, update and practice flows behind it. initData fills the category tree through
 * cunru_sjk, either from the local table or from a getKeMuTestType request that is stored first,
 * and shows a percentage taken from two category counts. Each group or child row has a practice
 * button. It opens a blocking progress dialog, fetches questions (the full list when none are
 * stored, otherwise the changes since a stored time), writes them with addLeiBieAndKeMu or
 * updateTiMu, and then opens MyDialog. MyDialog records the chosen question type and filter in the
 * fields xuanke and is_checked, which outlive each dialog, and starts AnswerActivity. The header
 * buttons open the other study screens, draw a random set of questions, or wipe and reload the
 * bank.
 */
package com.cyvato.tourguidepass.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.ErrorBookActivity;
import com.cyvato.tourguidepass.activity.ExcludeActivity;
import com.cyvato.tourguidepass.activity.FavoritesActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.MockExaminationActivity;
import com.cyvato.tourguidepass.activity.NoteBookActivity;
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
import com.cyvato.tourguidepass.ui.RoundProgressBar;
import com.cyvato.tourguidepass.ui.SwitchView;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.xutils.common.Callback;

/**
 * initListen wires every header button to this one listener, and onClick tells them apart by view
 * id. The list's expand and practice buttons get their own anonymous listeners inside MyAdapter
 * instead.
 */
public class LawFragment extends BaseFragment implements View.OnClickListener {

    private TextView law_tv_test, law_tv_suiji, law_bfb, tv_kemu_title, update_tiku;
    private ImageView law_iv_notebook, law_iv_errorbook, law_iv_exclude, law_iv_favorites, iv_fragment_law_loading;
    private RecyclerView law_recyclerView;
    /**
     * Stays null until chaxun_sjk finds at least one stored group, which is why Update_SJK checks
     * it before notifying.
     */
    private MyAdapter myAdapter;
    /**
     * Created in initData before cunru_sjk runs, because chaxun_sjk wraps the adapter through it.
     * The group expand button also asks it which groups are open.
     */
    private RecyclerViewExpandableItemManager expMgr;
    private RecyclerViewHeader header;
    /**
     * Cached copy of the list's layout manager. The expand handler uses it to find another group's
     * on-screen view so that group's icon and divider can be reset.
     */
    private RecyclerView.LayoutManager mylayoutManager;
    private List<String> mDatas;
    private AlertDialog dialog;
    private AlphaAnimation mHiddenAmin, mShowAnim;
    /**
     * Filter flag set by the dialog switch: "0" when off and "1" when on. It goes unchanged into
     * the show_TM2ji and show_TM3ji queries and into AnswerActivity. Because it lives on the
     * fragment, the next MyDialog opens with the last setting.
     */
    private String is_checked = "0";
    /**
     * Question type picked in MyDialog: "0" for all types, "1" single choice, "2" multiple choice
     * and "3" judgement, matching the radio buttons and the type codes "1", "2" and "3" given to
     * the queries. Like is_checked, it keeps its value between dialogs.
     */
    private String xuanke = "0";
    private TextView law_downdialog_tv_number;
    private static final int DOWN_LOAD = 0;
    private int num;
    /**
     * These count finished child requests in LoadingGroupData. As fields they survive between
     * calls and go back to 0 when together they reach the number of child categories or a
     * request fails.
     */
    private int addnumber = 0, upnumber = 0;
    private RoundProgressBar myprogress_fragment_law;
    private ProgressBar law_shuati_downdialog_progressbar;

    @Override
    public View initView() {
        // Inflated without a parent. Every field used later is looked up here, so the other
        // methods depend on initView having run first.
        View view = View.inflate(mActivity, R.layout.fragment_law, null);
        law_tv_test = (TextView) view.findViewById(R.id.law_tv_test);
        law_iv_notebook = (ImageView) view.findViewById(R.id.law_iv_notebook);
        law_iv_errorbook = (ImageView) view.findViewById(R.id.law_iv_errorbook);
        law_iv_exclude = (ImageView) view.findViewById(R.id.law_iv_exclude);
        law_iv_favorites = (ImageView) view.findViewById(R.id.law_iv_favorites);
        law_recyclerView = (RecyclerView) view.findViewById(R.id.law_rv);
        iv_fragment_law_loading = (ImageView) view.findViewById(R.id.iv_fragment_law_loading);
        law_tv_suiji = (TextView) view.findViewById(R.id.law_tv_suiji);
        law_bfb = (TextView) view.findViewById(R.id.law_bfb);
        tv_kemu_title = view.findViewById(R.id.tv_kemu_title);
        update_tiku = view.findViewById(R.id.update_tiku);
        TextView titleView = view.findViewById(R.id.tv_title);

        return view;
    }

    @Override
    public void initData() {
        tv_kemu_title.setText("政策与法律法规");
        update_tiku.setText("[重载政策题库]");
        mHiddenAmin = new AlphaAnimation(1f, 0);
        mHiddenAmin.setDuration(300);
        // VERTICAL is already LinearLayoutManager's default, so the setOrientation call after
        // attaching changes nothing.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        law_recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Passing null as the saved state starts the manager with no restored expand state.
        expMgr = new RecyclerViewExpandableItemManager(null);

        // Runs before attachRecyclerView and before mylayoutManager is read. When the categories
        // are already stored, it sets the wrapped adapter right away; otherwise the adapter
        // arrives later from the network callback. expMgr must exist by this point because
        // chaxun_sjk calls createWrappedAdapter on it.
        cunru_sjk();
        ((SimpleItemAnimator) law_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        expMgr.attachRecyclerView(law_recyclerView);
        // With nested scrolling disabled, the list does not scroll on its own inside a scrolling
        // parent, so the screen scrolls as one piece.
        law_recyclerView.setNestedScrollingEnabled(false);
        mylayoutManager = law_recyclerView.getLayoutManager();
        mDatas = new ArrayList<String>();
        for (int i = 'A'; i < 'z'; i++) {
            mDatas.add("" + (char) i);
        }

        // Both counts come from the category rows kept under "239". show_YesKeMuCount narrows them
        // further with the extra value "1".
        GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
        int keMuCount = dao.show_KeMuCount("239");
        int keMuCount_yes = dao.show_YesKeMuCount("239", "1");

        Log.i("ywy", "keMuCount=====" + keMuCount);
        Log.i("ywy", "keMuCount_yes=====" + keMuCount_yes);
        if (keMuCount > 0) {
            if (keMuCount_yes > 0) {
                // Integer percentage truncated toward zero: 3 of 8 gives 300 / 8 = 37.5, shown as
                // 37%. The value is also saved under "flfg", but only in this branch. When either
                // count is zero the screen shows 0% and any earlier saved value is left as it was.
                int bfb = (int) ((double) keMuCount_yes * 100 / (double) keMuCount);

                law_bfb.setText(bfb + "%");
                SpUtils.setInt(mActivity, "flfg", bfb);
            } else {
                law_bfb.setText("0%");
            }
        } else {
            law_bfb.setText("0%");
        }

    }


    @Override
    public void initListen() {
        law_recyclerView.setOnClickListener(this);
        law_tv_test.setOnClickListener(this);
        law_iv_notebook.setOnClickListener(this);
        law_iv_errorbook.setOnClickListener(this);
        law_iv_exclude.setOnClickListener(this);
        law_iv_favorites.setOnClickListener(this);
        law_tv_suiji.setOnClickListener(this);
        update_tiku.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reload first asks for confirmation in a dialog that neither outside taps nor the
            // back key can close. Only the positive button goes on to wipe the stored data.
            case R.id.update_tiku:
                //重载题库
                new com.mylhyl.circledialog.CircleDialog.Builder((FragmentActivity) mActivity)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setTitleColor(-65536)
                        .setText("注意:重载题库会导致自动清除本分类的做题记录，并且目前版本记录不可恢复，若没收到更新题库通知，请不要随便点击重载按钮，请慎重选择，后果自负。")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This progress dialog is non-cancelable, so it stays up until the
                                // delayed task in Update_SJK dismisses it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                View downloadView = View.inflate(mActivity, R.layout.law_shuati_download, null);
                                builder.setView(downloadView);
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.show();
                                Update_SJK(downloadView, dialog);

                            }
                        })
                        .show();
                break;
            case R.id.law_iv_notebook:
                startActivity(new Intent(mActivity, NoteBookActivity.class));
                break;
            case R.id.law_iv_errorbook:
                // The error book and the mock exam both receive "239" under "qkemu". The notebook,
                // favorites and exclude screens start without any extra.
                Intent intent = new Intent(mActivity, ErrorBookActivity.class);
                intent.putExtra("qkemu", "239");
                startActivity(intent);
                break;
            case R.id.law_iv_favorites:
                startActivity(new Intent(mActivity, FavoritesActivity.class));
                break;
            case R.id.law_iv_exclude:
                startActivity(new Intent(mActivity, ExcludeActivity.class));
                break;
            case R.id.law_tv_test:
                Intent intent1 = new Intent(mActivity, MockExaminationActivity.class);
                intent1.putExtra("qkemu", "239");
                startActivity(intent1);
                break;
            // Random practice draws from every stored question of this bank, regardless of
            // category.
            case R.id.law_tv_suiji://随机抽题
                extractext();
                break;
        }
    }

    /**
     * Wipes what is stored for "239" and, after a fixed pause, hands control back to MainActivity.
     * The four deletes run synchronously before the delayed task is posted, so the rows removed by
     * delete_TiMu_State, delete_TiMu, delete_Update and delete_FenLei are already gone when
     * setFirstPage(0) runs.
     */
    private void Update_SJK(View view, AlertDialog ziDialog) {
        RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        TiMu_StartDao dao = new TiMu_StartDao(mActivity);
        dao.delete_TiMu_State("239");
        dao.delete_TiMu("239");
        dao.delete_Update("239","239");
        dao.delete_FenLei("239","239");
        // The adapter only exists once chaxun_sjk has found groups. Notifying it makes the visible
        // rows rebind, and each bind re-reads its answered count from the database.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }

        // Handler() binds to the looper of the thread that creates it, here the main thread
        // handling the click, so the task runs on the UI thread 2000 ms later. The deletes are
        // already done by then; the delay only keeps the spinner on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The host must be a MainActivity and the fragment must still be attached when the
                // delay ends, because getActivity() is read at that moment rather than when the
                // task is posted.
                MainActivity activity = (MainActivity) getActivity();
                activity.setFirstPage(0);
                law_shuati_dowload.stop();
                ziDialog.dismiss();
            }
        }, 2000);
    }


    /**
     * Collects up to ten stored questions and passes them to AnswerActivity in a single intent,
     * tagged with flag "sj".
     */
    private void extractext() {
        GetKeMuTestshowDao dao = new GetKeMuTestshowDao(mActivity);
        ArrayList<ShuaTiBean> shuaTiBeen = dao.show_KMList("239");
        int size = shuaTiBeen.size();
        ArrayList<ShuaTiBean> beenArrayList = new ArrayList<>();
        if (size > 0) {
            Random rand = new Random();
            // Indexes are drawn with replacement and the set drops repeats. With 4 stored
            // questions the loop ends holding 0 to 3; with 50 it stops at 10 distinct indexes.
            HashSet<Integer> randomNums = new HashSet<Integer>();
            // up to 10 distinct random questions
            while (randomNums.size() < Math.min(10, size)) {
                randomNums.add(rand.nextInt(size));
            }
            // The picked questions follow the HashSet's iteration order, not the order in which
            // they were drawn.
            for (Integer n : randomNums) {
                beenArrayList.add(shuaTiBeen.get(n));
            }
            Intent intent = new Intent(mActivity, AnswerActivity.class);
            intent.putExtra("flag", "sj");
            // This resolves to putExtra(String, Serializable) because ArrayList is Serializable,
            // so ShuaTiBean objects must also be serializable for the intent to be delivered.
            intent.putExtra("list", beenArrayList);
            startActivity(intent);
        } else {
            // With nothing stored, no activity starts and only a toast appears.
            ToastUtil.showToast(mActivity, "题目不够,请先下载");
        }
    }

    /**
     * Fills the practice options dialog for one category id and wires its controls; practice only
     * starts from the confirm button. isTowAndThree is read once and selects both the statistics
     * queries and the question queries, so a category uses the same family of queries throughout.
     */
    private void MyDialog(View view, AlertDialog dialog, String id, String timu_title, String timu_tishu) {
        TextView title = (TextView) view.findViewById(R.id.brushdialog_tv_title);
        TextView tishu = (TextView) view.findViewById(R.id.brushdialog_tv_tishu);
        RadioButton rb_all = (RadioButton) view.findViewById(R.id.rb_brushdialog_all);
        RadioButton rb_danxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_danxuan);
        RadioButton rb_duoxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_duoxuan);
        RadioButton rb_panduan = (RadioButton) view.findViewById(R.id.rb_brushdialog_panduan);
        TextView tv_bt = (TextView) view.findViewById(R.id.randomdialog_bt);
        SwitchView switchView = (SwitchView) view.findViewById(R.id.brushdialog_switch);
        TextView yd = (TextView) view.findViewById(R.id.brushdialog_yd);
        TextView zql = (TextView) view.findViewById(R.id.brushdialog_zql);

        title.setText(timu_title);
        tishu.setText(timu_tishu);
        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        // A positive value selects the unprefixed count methods and show_TM2ji. Zero or less
        // selects the S-prefixed counts and show_TM3ji.
        final int isTowAndThree = kmts.show_isTowAndThree(id);
        if (isTowAndThree > 0) {
            int show_all_ydt = kmts.show_YDTCount(id);
            int show_all_dtzq = kmts.show_DTCount(id, "1");
            int show_all_zt = kmts.show_ZTCount(id);
            // When both the answered and correct counts are zero, the dialog shows 0 and 0%
            // without dividing.
            if (show_all_ydt == 0 && show_all_dtzq == 0) {
                yd.setText("0");
                zql.setText("0%");
            } else {
                // The rate divides correct answers by the category total, not by the answered
                // count. For example, 7 correct out of 10 answered in a 20-question category gives
                // 700 / 20 = 35%. The answered figure is shown as a raw count.
                int ta_bfb = (int) ((double) show_all_dtzq * 100 / (double) show_all_zt);//答题正确率
                int ta_ydtbfb = (int) ((double) (show_all_ydt * 100) / (double) show_all_zt);//已答题百分比
                yd.setText(show_all_ydt + "");
                zql.setText(ta_bfb + "%");
            }
        } else {
            // Same layout as the branch above, but counting through show_SYDTCount, show_SDTCount
            // and show_SZTCount.
            int show_all_ydt = kmts.show_SYDTCount(id);
            int show_all_dtzq = kmts.show_SDTCount(id, "1");
            int show_all_zt = kmts.show_SZTCount(id);
            if (show_all_ydt == 0 && show_all_dtzq == 0) {
                yd.setText("0");
                zql.setText("0%");
            } else {
                int ta_bfb = (int) ((double) show_all_dtzq * 100 / (double) show_all_zt);//答题正确率
                int ta_ydtbfb = (int) ((double) (show_all_ydt * 100) / (double) show_all_zt);//已答题百分比
                yd.setText(show_all_ydt + "");
                zql.setText(ta_bfb + "%");
            }
        }

        // This default is overwritten right below by the xuanke block, which covers all four
        // values the radio listeners can store.
        rb_all.setChecked(true);

        // Restores the switch from the field, so a reopened dialog shows the last filter setting.
        if ("0".equals(is_checked)) {
            switchView.setSwitch(false);
        } else if ("1".equals(is_checked)) {
            switchView.setSwitch(true);
        }

        if ("0".equals(xuanke)) {
            rb_all.setChecked(true);
            rb_danxuan.setChecked(false);
            rb_duoxuan.setChecked(false);
            rb_panduan.setChecked(false);
        } else if ("1".equals(xuanke)) {
            rb_all.setChecked(false);
            rb_danxuan.setChecked(true);
            rb_duoxuan.setChecked(false);
            rb_panduan.setChecked(false);
        } else if ("2".equals(xuanke)) {
            rb_all.setChecked(false);
            rb_danxuan.setChecked(false);
            rb_duoxuan.setChecked(true);
            rb_panduan.setChecked(false);
        } else if ("3".equals(xuanke)) {
            rb_all.setChecked(false);
            rb_danxuan.setChecked(false);
            rb_duoxuan.setChecked(false);
            rb_panduan.setChecked(true);
        }
        // Each radio button only records its code in xuanke. The value is read when the confirm
        // button is pressed, so the last tap before confirming wins.
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanke = "0";
            }
        });
        rb_danxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanke = "1";
            }
        });
        rb_duoxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanke = "2";
            }
        });
        rb_panduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xuanke = "3";
            }
        });
        // The switch is flipped here by hand together with is_checked, which keeps the field and
        // the drawn state in step. Tapping twice returns both to where they started.
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchView.getSwitch()) {
                    is_checked = "0";
                    switchView.setSwitch(false);
                } else {
                    is_checked = "1";
                    switchView.setSwitch(true);
                }
            }
        });
        tv_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options dialog closes before the queries run, whether or not a practice
                // session then starts.
                dialog.dismiss();

                // All four lists are queried every time, although only the one matching xuanke is
                // tested. Empty strings fill the unused type slots. The lists themselves are not
                // passed on; AnswerActivity gets only the parameters that produced them.
                if (isTowAndThree > 0) {
                    final ArrayList<ShuaTiBean> shuaTiBeen_All = kmts.show_TM2ji(id, is_checked, "1", "2", "3");//全部题型
                    final ArrayList<ShuaTiBean> shuaTiBeen_danxuan = kmts.show_TM2ji(id, is_checked, "1", "", "");//单选
                    final ArrayList<ShuaTiBean> shuaTiBeen_duoxuan = kmts.show_TM2ji(id, is_checked, "2", "", "");//多选
                    final ArrayList<ShuaTiBean> shuaTiBeen_panduan = kmts.show_TM2ji(id, is_checked, "3", "", "");//判断

                    // Exactly one of the four branches runs. A non-empty list starts
                    // AnswerActivity; an empty one keeps the user on this screen with a toast
                    // naming the type whose questions are finished.
                    if ("0".equals(xuanke)) {
                        if (shuaTiBeen_All.size() > 0) {
                            Intent intent = new Intent(mActivity, AnswerActivity.class);
                            intent.putExtra("kemu", "239");
                            intent.putExtra("xuanke", xuanke);
                            intent.putExtra("id", id);
                            intent.putExtra("is_checked", is_checked);
                            intent.putExtra("timu_title", timu_title);
                            intent.putExtra("timu_tishu", timu_tishu);
                            startActivity(intent);
                            // SuspendActivity is started right after AnswerActivity, so it opens
                            // on top of it. This happens only while the saved
                            // "suspend_shuati_show" string is empty, which includes the case where
                            // it was never set.
                            if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                Intent intent7 = new Intent(mActivity, SuspendActivity.class);
                                intent7.putExtra("flag","shuati");
                                startActivity(intent7);
                            }
                            // The six values sent to AnswerActivity are also written to
                            // preferences after the activity is started, so the last practice
                            // settings persist beyond this fragment.
                            SpUtils.setString(mActivity, "kemu", "239");
                            SpUtils.setString(mActivity, "xuanke", xuanke);
                            SpUtils.setString(mActivity, "id", id);
                            SpUtils.setString(mActivity, "is_checked", is_checked);
                            SpUtils.setString(mActivity, "timu_title", timu_title);
                            SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                        } else {
                            ToastUtil.showToast(mActivity, "该练习已做完，请选择其他练习，或选择已做完的题目");
                        }
                    } else if ("1".equals(xuanke)) {
                        if (shuaTiBeen_danxuan.size() > 0) {
                            Intent intent = new Intent(mActivity, AnswerActivity.class);
                            intent.putExtra("kemu", "239");
                            intent.putExtra("xuanke", xuanke);
                            intent.putExtra("id", id);
                            intent.putExtra("is_checked", is_checked);
                            intent.putExtra("timu_title", timu_title);
                            intent.putExtra("timu_tishu", timu_tishu);
                            startActivity(intent);
                            if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                Intent intent7 = new Intent(mActivity, SuspendActivity.class);
                                intent7.putExtra("flag","shuati");
                                startActivity(intent7);
                            }
                            SpUtils.setString(mActivity, "kemu", "239");
                            SpUtils.setString(mActivity, "xuanke", xuanke);
                            SpUtils.setString(mActivity, "id", id);
                            SpUtils.setString(mActivity, "is_checked", is_checked);
                            SpUtils.setString(mActivity, "timu_title", timu_title);
                            SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                        } else {
                            ToastUtil.showToast(mActivity, "该练习单选已做完，请选择其他练习，或选择已做完的题目");
                        }
                    } else if ("2".equals(xuanke)) {
                        if (shuaTiBeen_duoxuan.size() > 0) {
                            Intent intent = new Intent(mActivity, AnswerActivity.class);
                            intent.putExtra("kemu", "239");
                            intent.putExtra("xuanke", xuanke);
                            intent.putExtra("id", id);
                            intent.putExtra("is_checked", is_checked);
                            intent.putExtra("timu_title", timu_title);
                            intent.putExtra("timu_tishu", timu_tishu);
                            startActivity(intent);
                            if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                Intent intent7 = new Intent(mActivity, SuspendActivity.class);
                                intent7.putExtra("flag","shuati");
                                startActivity(intent7);
                            }
                            SpUtils.setString(mActivity, "kemu", "239");
                            SpUtils.setString(mActivity, "xuanke", xuanke);
                            SpUtils.setString(mActivity, "id", id);
                            SpUtils.setString(mActivity, "is_checked", is_checked);
                            SpUtils.setString(mActivity, "timu_title", timu_title);
                            SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                        } else {
                            ToastUtil.showToast(mActivity, "该练习多选已做完，请选择其他练习，或选择已做完的题目");
                        }
                    } else if ("3".equals(xuanke)) {
                        if (shuaTiBeen_panduan.size() > 0) {
                            Intent intent = new Intent(mActivity, AnswerActivity.class);
                            intent.putExtra("kemu", "239");
                            intent.putExtra("xuanke", xuanke);
                            intent.putExtra("id", id);
                            intent.putExtra("is_checked", is_checked);
                            intent.putExtra("timu_title", timu_title);
                            intent.putExtra("timu_tishu", timu_tishu);
                            startActivity(intent);
                            if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                Intent intent7 = new Intent(mActivity, SuspendActivity.class);
                                intent7.putExtra("flag","shuati");
                                startActivity(intent7);
                            }
                            SpUtils.setString(mActivity, "kemu", "239");
                            SpUtils.setString(mActivity, "xuanke", xuanke);
                            SpUtils.setString(mActivity, "id", id);
                            SpUtils.setString(mActivity, "is_checked", is_checked);
                            SpUtils.setString(mActivity, "timu_title", timu_title);
                            SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                        } else {
                            ToastUtil.showToast(mActivity, "该练习判断已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }
                } else {
                    // Same four-type selection as above, but through show_TM3ji, for categories
                    // where isTowAndThree was not positive.
                    final ArrayList<ShuaTiBean> shuaTiBeen_All = kmts.show_TM3ji(id, is_checked, "1", "2", "3");//全部题型
                    final ArrayList<ShuaTiBean> shuaTiBeen_danxuan = kmts.show_TM3ji(id, is_checked, "1", "", "");//单选
                    final ArrayList<ShuaTiBean> shuaTiBeen_duoxuan = kmts.show_TM3ji(id, is_checked, "2", "", "");//多选
                    final ArrayList<ShuaTiBean> shuaTiBeen_panduan = kmts.show_TM3ji(id, is_checked, "3", "", "");//判断

                    if ("0".equals(xuanke)) {
                        if (shuaTiBeen_All.size() > 0) {
                            Intent intent = new Intent(mActivity, AnswerActivity.class);
                            intent.putExtra("kemu", "239");
                            intent.putExtra("xuanke", xuanke);
                            intent.putExtra("id", id);
                            intent.putExtra("is_checked", is_checked);
                            intent.putExtra("timu_title", timu_title);
                            intent.putExtra("timu_tishu", timu_tishu);
                            startActivity(intent);
                            if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                Intent intent7 = new Intent(mActivity, SuspendActivity.class);
                                intent7.putExtra("flag","shuati");
                                startActivity(intent7);
                            }
                            SpUtils.setString(mActivity, "kemu", "239");
                            SpUtils.setString(mActivity, "xuanke", xuanke);
                            SpUtils.setString(mActivity, "id", id);
                            SpUtils.setString(mActivity, "is_checked", is_checked);
                            SpUtils.setString(mActivity, "timu_title", timu_title);
                            SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                        } else {
                            ToastUtil.showToast(mActivity, "该练习已做完，请选择其他练习，或选择已做完的题目");
                        }
                    } else if ("1".equals(xuanke)) {
                        if (shuaTiBeen_danxuan.size() > 0) {
                            Intent intent = new Intent(mActivity, AnswerActivity.class);
                            intent.putExtra("kemu", "239");
                            intent.putExtra("xuanke", xuanke);
                            intent.putExtra("id", id);
                            intent.putExtra("is_checked", is_checked);
                            intent.putExtra("timu_title", timu_title);
                            intent.putExtra("timu_tishu", timu_tishu);
                            startActivity(intent);
                            if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                Intent intent7 = new Intent(mActivity, SuspendActivity.class);
                                intent7.putExtra("flag","shuati");
                                startActivity(intent7);
                            }
                            SpUtils.setString(mActivity, "kemu", "239");
                            SpUtils.setString(mActivity, "xuanke", xuanke);
                            SpUtils.setString(mActivity, "id", id);
                            SpUtils.setString(mActivity, "is_checked", is_checked);
                            SpUtils.setString(mActivity, "timu_title", timu_title);
                            SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                        } else {
                            ToastUtil.showToast(mActivity, "该练习单选已做完，请选择其他练习，或选择已做完的题目");
                        }
                    } else if ("2".equals(xuanke)) {
                        if (shuaTiBeen_duoxuan.size() > 0) {
                            Intent intent = new Intent(mActivity, AnswerActivity.class);
                            intent.putExtra("kemu", "239");
                            intent.putExtra("xuanke", xuanke);
                            intent.putExtra("id", id);
                            intent.putExtra("is_checked", is_checked);
                            intent.putExtra("timu_title", timu_title);
                            intent.putExtra("timu_tishu", timu_tishu);
                            startActivity(intent);
                            if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                Intent intent7 = new Intent(mActivity, SuspendActivity.class);
                                intent7.putExtra("flag","shuati");
                                startActivity(intent7);
                            }
                            SpUtils.setString(mActivity, "kemu", "239");
                            SpUtils.setString(mActivity, "xuanke", xuanke);
                            SpUtils.setString(mActivity, "id", id);
                            SpUtils.setString(mActivity, "is_checked", is_checked);
                            SpUtils.setString(mActivity, "timu_title", timu_title);
                            SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                        } else {
                            ToastUtil.showToast(mActivity, "该练习多选已做完，请选择其他练习，或选择已做完的题目");
                        }
                    } else if ("3".equals(xuanke)) {
                        if (shuaTiBeen_panduan.size() > 0) {
                            Intent intent = new Intent(mActivity, AnswerActivity.class);
                            intent.putExtra("kemu", "239");
                            intent.putExtra("xuanke", xuanke);
                            intent.putExtra("id", id);
                            intent.putExtra("is_checked", is_checked);
                            intent.putExtra("timu_title", timu_title);
                            intent.putExtra("timu_tishu", timu_tishu);
                            startActivity(intent);
                            if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                Intent intent7 = new Intent(mActivity, SuspendActivity.class);
                                intent7.putExtra("flag","shuati");
                                startActivity(intent7);
                            }
                            SpUtils.setString(mActivity, "kemu", "239");
                            SpUtils.setString(mActivity, "xuanke", xuanke);
                            SpUtils.setString(mActivity, "id", id);
                            SpUtils.setString(mActivity, "is_checked", is_checked);
                            SpUtils.setString(mActivity, "timu_title", timu_title);
                            SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
                        } else {
                            ToastUtil.showToast(mActivity, "该练习判断已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }
                }
            }
        });
    }
    /**
     * Fills the category tree for "239". If show_shuaTiList reports it is already stored, it is
     * read back at once. Otherwise the tree is requested, written in two levels, and then read
     * back the same way, so chaxun_sjk is the single place that builds the adapter.
     */
    public void cunru_sjk() {
        GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
        boolean falvfagui = dao.show_shuaTiList("239");
        Log.i("ywy", "falvfagui=====" + falvfagui);
        if (falvfagui) {
            chaxun_sjk();
        } else {
            // Asynchronous request through NewHRUtil. The callback fills the table and only then
            // calls chaxun_sjk, so until a reply arrives the loading image stays and the list has
            // no adapter. chaxun_sjk touches views, so this relies on the callback being delivered
            // on the main thread.
            NewHRUtil.userGetInfo("getKeMuTestType", "types", "239", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("ywy", "进入方法*************");
                    GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
                    Update_Biao biao = new Update_Biao(mActivity);
                    // Parsed as a JSON array of categories, each carrying its own child list
                    // returned by getList.
                    List<GetKeMuTestTypeBean> list = new Gson().fromJson(result, new TypeToken<List<GetKeMuTestTypeBean>>() {
                    }.getType());
                    for (int i = 0; i < list.size(); i++) {
                        String id = list.get(i).getId();
                        String title = list.get(i).getTitle();
                        String do_num = list.get(i).getDo_num();
                        String rightnum = list.get(i).getRightnum();
                        String all_num = list.get(i).getAll_num();
                        String keys = list.get(i).keys;
                        List<GetKeMuTestTypeBean.ListBean> list1 = list.get(i).getList();
                        // Top-level categories are stored with "239" as the first argument, and
                        // each child with its category's id. This gives the two levels that
                        // show_ZuList later reads back by that same key.
                        boolean z = dao.add("239", id, title, do_num, rightnum, all_num, keys, "1");
                        for (int j = 0; j < list1.size(); j++) {
                            String zid = list1.get(j).getId();
                            String ztitle = list1.get(j).getTitle();
                            String zdo_num = list1.get(j).getDo_num();
                            String zrightnum = list1.get(j).getRightnum();
                            String zall_num = list1.get(j).getAll_num();
                            String zkeys = list1.get(j).keys;
                            boolean zi = dao.add(id, zid, ztitle, zdo_num, zrightnum, zall_num, zkeys, "1");
                        }
                    }
                    Log.i("ywy", "添加完成*************");
                    // Records the load in Update_Biao under "239" with the tag "shuatilist" and a
                    // fixed time string.
                    biao.add("239", "shuatilist", "2016-12-12 9:00:00");
                    chaxun_sjk();
                }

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
     * Builds the list only when at least one group is stored under "239". With none, no adapter is
     * set and the loading image stays visible.
     */
    private void chaxun_sjk() {
        GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
        ArrayList<GetKeMuTestTypeBean> list = dao.show_ZuList("239");
        if (list.size() > 0) {
            myAdapter = new MyAdapter(mActivity, list);
            // The raw adapter is wrapped by expMgr so the library can insert child rows under
            // expanded groups; the RecyclerView only ever sees the wrapper.
            law_recyclerView.setAdapter(expMgr.createWrappedAdapter(myAdapter));
            //下载完毕
            iv_fragment_law_loading.setVisibility(View.GONE);
        }
    }


    /**
     * Two-level adapter over the stored categories. zulist holds the groups passed in, while
     * children are read from the database on every request, so child counts and rows reflect the
     * current table rather than a snapshot.
     */
    private class MyAdapter // for expandable items
            extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {
        private Context context;
        private List<GetKeMuTestTypeBean> zulist;
        private final GetKeMuTestTypeDao kmdao;
        /**
         * Overwritten by every getChildCount call. The other methods run their own show_ZuList
         * query instead of reading it.
         */
        private ArrayList<GetKeMuTestTypeBean> ziList;

        public MyAdapter(Context context, List<GetKeMuTestTypeBean> zulist) {
            this.context = context;
            this.zulist = zulist;
            kmdao = new GetKeMuTestTypeDao(mActivity);
            // Stable ids promise that getGroupId and getChildId return the same number for the
            // same category. Both parse the stored id string, so category ids must be numeric, or
            // Long.parseLong throws NumberFormatException.
            setHasStableIds(true);

        }

        public int getGroupCount() {
            return zulist.size();
        }

        /**
         * Makes one database query per call, each time the wrapper asks for a group's size.
         */
        public int getChildCount(int groupPosition) {
            String id = zulist.get(groupPosition).getId();
            ziList = kmdao.show_ZuList(id);
            return ziList.size();

        }

        public long getGroupId(int groupPosition) {
            return Long.parseLong(zulist.get(groupPosition).getId());
        }

        public long getChildId(int groupPosition, int childPosition) {
            String id = zulist.get(groupPosition).getId();
            ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(id);
            return Long.parseLong(ziList.get(childPosition).getId());
        }

        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_item, parent, false);
            return new MyGroupViewHolder(v);
        }

        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_childitem, parent, false);
            return new MyChildViewHolder(v);
        }

        /**
         * Each bind re-reads the answered count, so the counter and bar refresh whenever the row
         * is rebound, for example after notifyDataSetChanged.
         */
        public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {
            String title = zulist.get(groupPosition).getTitle();
            String id = zulist.get(groupPosition).getId();
            holder.tv_title.setText(title);

            int progress = new GetKeMuTestshowDao(mActivity).show_YDTCount(id);
            String allNum = zulist.get(groupPosition).getAll_num();
            holder.tv_fragment_brushtopice_recycle_group_tishu.setText(""+progress + "/" + allNum);

            // Answered share of the group's all_num, truncated: 12 answered out of "40" gives 1200
            // / 40.0 = 30. all_num has to parse as a number.
            holder.brushdialog_npb_fu.setProgress((int) (progress*100/Double.parseDouble(allNum)));

            // Toggles the group through expMgr and restyles this row's icon and divider line by
            // hand to match the new state.
            holder.iv_fragment_brushtopice_receycle_item_zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expMgr.isGroupExpanded(groupPosition)) {
                        expMgr.collapseGroup(groupPosition);
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                        holder.group_line.setVisibility(View.INVISIBLE);
                    } else {
                        expMgr.expandGroup(groupPosition);
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_shouqi);
                        holder.group_line.setVisibility(View.VISIBLE);
                        // Opening a group collapses every other open group, so at most one stays
                        // expanded after a tap. The visible rows of the groups just collapsed get
                        // the collapsed icon and a hidden line.
                        for (int i = 0; i < zulist.size(); i++) {
                            if (i != groupPosition) {
                                if (expMgr.isGroupExpanded(i)) {
                                    expMgr.collapseGroup(i);


                                    //设置展开的条目设置成折叠时候的样式
                                    View view = mylayoutManager.findViewByPosition(i);
                                    // 不在屏幕上的组没有对应的View，跳过
                                    if (view == null) {
                                        continue;
                                    }
                                    ImageButton ib = (ImageButton) view.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
                                    ImageView line = (ImageView) view.findViewById(R.id.group_line);
                                    ib.setBackgroundResource(R.mipmap.icon_zhankai);
                                    line.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
            });
            // This practice button fetches questions for every child of the group before the
            // options dialog can open.
            holder.iv_fragment_brushtopice_receycle_item_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String group_id = zulist.get(groupPosition).getId();
                    String group_keys = zulist.get(groupPosition).keys;
                    String group_title = zulist.get(groupPosition).getTitle();
                    String group_all_num = zulist.get(groupPosition).getAll_num();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View downloadView = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    builder.setView(downloadView);
                    // Non-cancelable, so the dialog stays until the callbacks in LoadingGroupData
                    // stop the spinner and dismiss it.
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    LoadingGroupData(downloadView, dialog, group_id, group_keys, group_title, group_all_num);

                }
            });
        }

        /**
         * Child rows re-run show_ZuList for their group on every bind and take the entry at
         * childPosition from that fresh list. The click handler below keeps this list, so it acts
         * on the child as it was when the row was bound.
         */
        public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
            String title;
            String id = zulist.get(groupPosition).getId();
            final ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(id);
             title = ziList.get(childPosition).getTitle();
            final String id1 = ziList.get(childPosition).getId();
            holder.tv_title.setText(title);

            // Children count answers through show_SYDTCount, the same S-prefixed counter MyDialog
            // uses for categories where isTowAndThree is not positive.
            int progress = new GetKeMuTestshowDao(mActivity).show_SYDTCount(id1);
            String allNum = ziList.get(childPosition).getAll_num();
            holder.tv_fragment_brushtopice_recycle_child_tishu.setText(""+progress + "/" + allNum);

            holder.brushdialog_npb_ztm.setProgress((int) (progress*100/Double.parseDouble(allNum)));

            Log.e("ywy", "size:" + ziList.size());

            // Only the last child hides its bottom line; with three children, only index 2 does.
            if (childPosition == ziList.size() - 1) {
                holder.line_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.line_bottom.setVisibility(View.VISIBLE);
            }

            // Loads just this one child category through LoadingChildData, with its own
            // non-cancelable progress dialog.
            holder.iv_fragment_brushtopice_receycle_childitem_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String child_id = ziList.get(childPosition).getId();
                    String child_keys = ziList.get(childPosition).keys;
                    String child_title = ziList.get(childPosition).getTitle();
                    String child_all_num = ziList.get(childPosition).getAll_num();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View downloadView = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    builder.setView(downloadView);
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    LoadingChildData(downloadView, dialog, child_id, child_keys, child_title, child_all_num);

                }
            });
        }

        /**
         * Returning false blocks toggling by a tap elsewhere on the group row, leaving the expand
         * button as the only control.
         */
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            return false;
        }
    }

    /**
     * For every child category of the group, this makes one request. If the child already has
     * questions stored (show_fid), it asks only for questions changed since the stored
     * update_time. Otherwise it downloads the full list. The option dialog opens once the two
     * counters together reach the child count.
     */
    private void LoadingGroupData(View view, AlertDialog dialog, String group_id, String group_keys, String group_title, String group_all_num) {
        // The spinner runs until the last reply arrives, a request fails, or the no-change branch
        // below stops it.
        RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        // 每次点击从0开始计数，上次失败留下的计数不再算入
        upnumber = addnumber = 0;
        GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
        GetKeMuTestshowDao kmdao = new GetKeMuTestshowDao(mActivity);
        Update_Biao biao = new Update_Biao(mActivity);
        // Children of the group as stored in the category table. Each one triggers exactly one
        // request in this loop, and the two counters are compared against this size.
        final ArrayList<GetKeMuTestTypeBean> zkmdaoList = dao.show_fidTiaoMu(group_id);
        for (int j = 0; j < zkmdaoList.size(); j++) {
            final String did = zkmdaoList.get(j).getId();
            // An update check is made only when the child has stored questions and also an
            // update-time row. A child lacking either gets the full download in the else branch.
            boolean fid = kmdao.show_fid(did) && biao.show_time(did).size() > 0;
            if (fid) {
                ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(did);
                if (updateBIaoBeen.size() > 0) {
                    final String update_time = updateBIaoBeen.get(0).update_time;
                    Log.i("ywy", did + "子条目上次上传的时间是******" + update_time);
                    // This request sends the group's id as f_id together with the child's stored
                    // time. With several children in this state, the same group-level query goes
                    // out once per child, differing only in the time.
                    NewHRUtil.userGetInfo("getKeMuTestshow", "types", "239", "leibie", "0", "f_id", group_id, "T", update_time, new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            Log.i("ywy", result);
                            List<ShuaTiBean> list = new Gson().fromJson(result,
                                    new TypeToken<List<ShuaTiBean>>() {}.getType());
                            if (list.size() > 0) {
                                // Counted before storing, then compared. For a group of 3
                                // children, one downloaded in full and two checked for updates,
                                // the dialog opens on whichever reply brings the sum to 3, in any
                                // arrival order.
                                upnumber++;
                                updateTiMu(list, law_shuati_dowload, dialog, did, group_keys, group_title, group_all_num, kmdao);
                                // When the child count is reached, the options dialog opens for
                                // the whole group, the progress dialog closes, and both counters
                                // return to 0 for the next load.
                                if (upnumber + addnumber == zkmdaoList.size()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                    View brushdialogView = View.inflate(mActivity, R.layout.brushdialog, null);
                                    builder.setView(brushdialogView);
                                    AlertDialog brushDialog = builder.create();
                                    MyDialog(brushdialogView, brushDialog, group_id, group_title, group_all_num);
                                    brushDialog.show();
                                    law_shuati_dowload.stop();
                                    dialog.dismiss();
                                    upnumber = 0;
                                    addnumber = 0;
                                }
                            } else {
                                // An empty reply still counts. It also stops the spinner and
                                // dismisses the progress dialog at once, even while other
                                // children's requests are still running; the options dialog still
                                // waits for the full count.
                                upnumber++;
                                Log.i("ywy", "不用更新");
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                if (upnumber + addnumber == zkmdaoList.size()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                    View brushdialogView = View.inflate(mActivity, R.layout.brushdialog, null);
                                    builder.setView(brushdialogView);
                                    AlertDialog brushDialog = builder.create();
                                    MyDialog(brushdialogView, brushDialog, group_id, group_title, group_all_num);
                                    brushDialog.show();
                                    law_shuati_dowload.stop();
                                    dialog.dismiss();
                                    upnumber = 0;
                                    addnumber = 0;
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.i("ywy", "失败");
                            Log.i("ywy", String.valueOf(ex.getMessage()));
                            law_shuati_dowload.stop();
                            dialog.dismiss();
                            upnumber = 0;
                            addnumber = 0;
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    Log.i("ywy", "这个" + did + "已存在，不需要添加");
                    Log.i("ywy", "组条目上传的时间是******" + update_time);

                } else {
                    // Not reached: a child with no update-time row is downloaded again below.
                    Log.i("ywy", "updateBIaoBeen==" + updateBIaoBeen.size());
                }
            } else {
                // Full download of this child's questions, requested with the child's own id.
                NewHRUtil.userGetInfo("getKeMuTestshow", "types", "239", "leibie", "0", "f_id", did, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() {}.getType());
                        // The flag is read with the group's id, while addLeiBieAndKeMu below
                        // stores it under the id it receives, which here is the child's id.
                        final boolean aBoolean = SpUtils.getBoolean(mActivity, "isshuati" + group_id, false);
                        Log.i("ywy", "group_id====" + group_id);
                        Log.i("ywy", "aBoolean====" + aBoolean);
                        // When the flag is set, this reply stores nothing and does not count. It
                        // opens the options dialog only if addnumber alone already equals the
                        // child count.
                        if (aBoolean) {
                            if (addnumber == zkmdaoList.size()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                View brushdialogView = View.inflate(mActivity, R.layout.brushdialog, null);
                                builder.setView(brushdialogView);
                                AlertDialog brushDialog = builder.create();
                                MyDialog(brushdialogView, brushDialog, group_id, group_title, group_all_num);
                                brushDialog.show();
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                addnumber = 0;
                            }
                        } else {
                            // Counted before storing. addLeiBieAndKeMu may itself stop the spinner
                            // and close the progress dialog when nothing new is inserted, but the
                            // count still advances.
                            addnumber++;
                            addLeiBieAndKeMu(list, law_shuati_dowload, dialog, did, group_keys, group_title, group_all_num, kmdao);
                            if (upnumber + addnumber == zkmdaoList.size()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                View brushdialogView = View.inflate(mActivity, R.layout.brushdialog, null);
                                builder.setView(brushdialogView);
                                AlertDialog brushDialog = builder.create();
                                MyDialog(brushdialogView, brushDialog, group_id, group_title, group_all_num);
                                brushDialog.show();

                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                addnumber = 0;
                                upnumber = 0;
                            }
                        }
                        }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("ywy", "失败");
                        Log.i("ywy", String.valueOf(ex.getMessage()));
                        ToastUtil.showToast(mActivity, "加载失败");
                        law_shuati_dowload.stop();
                        dialog.dismiss();
                        upnumber = 0;
                        addnumber = 0;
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
        // These log lines run once the requests have been issued and do not wait for any reply.
        Log.i("ywy", "标记addnumber==" + addnumber);
        Log.i("ywy", "标记upnumber==" + upnumber);
    }

    /**
     * Single-category version of LoadingGroupData. When questions exist locally and show_time
     * returns a row, only changes since then are requested; otherwise the full list is downloaded.
     */
    private void LoadingChildData(View view, AlertDialog ziDialog, String child_id, String child_keys, String child_title, String child_all_num) {
        // Same spinner handling as the group load, but a single request decides everything here,
        // so no counters are needed.
        RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        GetKeMuTestshowDao kmdao = new GetKeMuTestshowDao(mActivity);
        Update_Biao biao = new Update_Biao(mActivity);

        // Both checks must pass for an update check. A child with stored questions but no time row
        // is downloaded in full again, and addLeiBieAndKeMu then skips the ids it already has.
        boolean fid = kmdao.show_fid(child_id);
        ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(child_id);
        if (fid && updateBIaoBeen.size() > 0) {
            final String update_time = updateBIaoBeen.get(0).update_time;
            Log.i("ywy", "子条目上次上传的时间是******" + update_time);

            Log.i("ywy", "检查更新.....");
            // Unlike the group load, f_id here is the child's own id, with "T" and the stored time
            // asking only for later changes.
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "239", "leibie", "0", "f_id", child_id, "T", update_time, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() {}.getType());
                    if (list.size() > 0) {
                        // Changes are stored first; then the progress dialog closes and the
                        // options dialog opens for this child. The empty-reply branch opens the
                        // same dialog without storing anything.
                        updateTiMu(list, law_shuati_dowload, ziDialog, child_id, child_keys, child_title, child_all_num, kmdao);
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        View brushdialogView = View.inflate(mActivity, R.layout.brushdialog, null);
                        builder.setView(brushdialogView);
                        AlertDialog dialog = builder.create();
                        MyDialog(brushdialogView, dialog, child_id, child_title, child_all_num);
                        dialog.show();
                    } else {
                        Log.i("ywy", "不用更新");
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        View brushdialogView = View.inflate(mActivity, R.layout.brushdialog, null);
                        builder.setView(brushdialogView);
                        AlertDialog dialog = builder.create();
                        MyDialog(brushdialogView, dialog, child_id, child_title, child_all_num);
                        dialog.show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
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
                    List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() {}.getType());
                    // If nothing new was inserted, addLeiBieAndKeMu has already stopped the
                    // spinner and dismissed the dialog. Repeating both here is harmless, since
                    // dismissing a dialog that is no longer showing does nothing, and the options
                    // dialog opens either way.
                    addLeiBieAndKeMu(list, law_shuati_dowload, ziDialog, child_id, child_keys, child_title, child_all_num, kmdao);
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View brushdialogView = View.inflate(mActivity, R.layout.brushdialog, null);
                    builder.setView(brushdialogView);
                    AlertDialog dialog = builder.create();
                    MyDialog(brushdialogView, dialog, child_id, child_title, child_all_num);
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
     * Applies changed questions to local storage one at a time. An id already present is updated
     * in place, and a new id is inserted along with a fresh TiMu_StartDao row. Category placement
     * comes from each question's beizhu via show_keys, not from the id the caller passes in.
     */
    private void updateTiMu(List<ShuaTiBean> list, RotateLoading law_shuati_dowload, AlertDialog dialog, String group_id, String group_keys, String group_title, String group_all_num, GetKeMuTestshowDao kmdao) {
        Log.i("ywy", "进入修改");
        Update_Biao biao = new Update_Biao(mActivity);
        GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
        TiMu_StartDao timudao = new TiMu_StartDao(mActivity);
        boolean b_add = false;
        for (int i = 0; i < list.size(); i++) {
            String tmid = list.get(i).id;//题目id
            String question = list.get(i).question;//题目
            String answer = list.get(i).answer;//答案
            String option_A = list.get(i).option_A;//选项A
            String option_B = list.get(i).option_B;//选项B
            String option_C = list.get(i).option_C;//选项C
            String option_D = list.get(i).option_D;//选项D
            String option_E = list.get(i).option_E;//选项E
            String option_F = list.get(i).option_F;//选项F
            String JIEXI = list.get(i).JIEXI;//解析
            String leibie = list.get(i).leibie;//类别
            String beizhu = list.get(i).beizhu;//备注
            String V = list.get(i).V;
            Log.i("ywy", "tmid====" + tmid);
            // show_isTM decides between the update path and the insert path.
            boolean isTM = kmdao.show_isTM(tmid);
            Log.i("ywy", "isTM====" + isTM);
            if (isTM) {
                Log.i("ywy", "有了进行修改");
                // The update writes the server's V value, while the insert below passes "0" in the
                // matching last slot.
                boolean isTrueUpdate = kmdao.update_TiMu(question, answer, option_A, option_B, option_C, option_D, option_E, option_F, JIEXI, leibie, beizhu, V, tmid);
                // The category key is looked up from the question's beizhu, and that key's time
                // row is set to the current time, formatted as "yyyy-MM-dd HH:mm:ss" in the
                // device's default time zone.
                String keys = dao.show_keys(beizhu);
                boolean puttime = biao.update_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), keys);
                if (puttime) {
                    Log.i("ywy", "时间更新成功");
                } else {
                    Log.i("ywy", "时间更新失败");
                }
                if (isTrueUpdate) {
                    Log.i("ywy", "更新成功");
                } else {
                    Log.i("ywy", "更新失败");
                }

            } else  {
                // A new question goes into the category that show_keys maps from its beizhu, then
                // gets a TiMu_StartDao row with the same default values that addLeiBieAndKeMu
                // uses.
                String keys = dao.show_keys(beizhu);
                Log.i("ywy", "这道题属于====" + keys);
                b_add = kmdao.add(keys, list.get(i).id
                        , list.get(i).question
                        , list.get(i).answer
                        , list.get(i).option_A
                        , list.get(i).option_B
                        , list.get(i).option_C
                        , list.get(i).option_D
                        , list.get(i).option_E
                        , list.get(i).option_F
                        , list.get(i).JIEXI
                        , list.get(i).leibie
                        , list.get(i).beizhu
                        , "0");
                timudao.add(list.get(i).id, "0", "0", "0", "", "2", "0");
                boolean puttime = biao.update_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), keys);
                if (puttime) {
                    Log.i("ywy", "时间更新成功");
                } else {
                    Log.i("ywy", "时间更新失败");
                }
            }
        }
        // b_add holds only the result of the most recent insert, says nothing about earlier
        // inserts or updates, and only chooses which message is logged.
        if (b_add) {
            Log.i("ywy", "添加成功");
        } else {
            Log.i("ywy", "添加失败");
        }
    }


    /**
     * Writes top-level category rows under fid through updateTiaoMu, each keyed by its own id. The
     * nested child entries are only logged, not written.
     */
    private void updateTiaoMu(List<GetKeMuTestTypeBean> list,String fid) {
        Log.i("ywy","更新条目");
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
            boolean b = dao.updateTiaoMu(fid,id, title, do_num, rightnum, all_num, keys, "1", id);
            if (b) {
                Log.i("ywy","更新成功"+id);
            } else {
                Log.i("ywy","更新失败"+id);
            }
            for (int j = 0; j < list1.size(); j++) {
                String zid = list1.get(j).getId();
                String ztitle = list1.get(j).getTitle();
                String zdo_num = list1.get(j).getDo_num();
                String zrightnum = list1.get(j).getRightnum();
                String zall_num = list1.get(j).getAll_num();
                String zkeys = list1.get(j).keys;
                Log.i("ywy", "zid===" + zid);
                Log.i("ywy", "ztitle===" + ztitle);
                Log.i("ywy", "zdoNum===" + zdo_num);
                Log.i("ywy", "zrightnum===" + zrightnum);
                Log.i("ywy", "zallNum===" + zall_num);
                Log.i("ywy", "zkeys===" + zkeys);
            }
        }
    }

    /**
     * Inserts a full question download for the category group_id, which is a child id when called
     * from the loaders. On success it adds a time row and sets the isshuati flag for that id.
     */
    private void addLeiBieAndKeMu(List<ShuaTiBean> list, RotateLoading law_shuati_dowload, AlertDialog dialog, String group_id, String group_keys, String group_title, String group_all_num, GetKeMuTestshowDao kmdao) {
        boolean b_add = false;
        TiMu_StartDao dao = new TiMu_StartDao(mActivity);
        Update_Biao biao = new Update_Biao(mActivity);
        // Shuffling in place randomizes the insertion order, so the stored order of a category's
        // questions differs between downloads. The caller's list is reordered as well.
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            // queryNumber returning true means the id is already stored. That question is skipped,
            // so ids already present are not inserted again.
            boolean isTM = kmdao.queryNumber(list.get(i).id);
            if (isTM) {
                Log.i("ywy", "该数据库有该id====" + list.get(i).id + "不添加");
            } else {
                b_add = kmdao.add(group_id, list.get(i).id
                        , list.get(i).question
                        , list.get(i).answer
                        , list.get(i).option_A
                        , list.get(i).option_B
                        , list.get(i).option_C
                        , list.get(i).option_D
                        , list.get(i).option_E
                        , list.get(i).option_F
                        , list.get(i).JIEXI
                        , list.get(i).leibie
                        , list.get(i).beizhu
                        , "0");
                // Each inserted question also gets a TiMu_StartDao row with default values;
                // skipped questions get none.
                dao.add(list.get(i).id, "0", "0", "0", "", "2", "0");

            }
        }

        // Success is judged by the last insert attempted. With 5 questions that are all already
        // stored, nothing is inserted, b_add stays false, and the failure path runs even though
        // the data is complete.
        if (b_add) {
            // The time row is added with a fixed initial time string, and the "isshuati"+group_id
            // flag is then set to true.
            biao.add(group_id, "shuati", "2016-12-12 10:00:00");
            Log.i("ywy", "添加成功");
            Log.i("ywy", "group_id====" + group_id);
            SpUtils.setBoolean(mActivity, "isshuati" + group_id, true);
        } else {
            Log.i("ywy", "添加失败");
            // The failure path stops the spinner and closes the progress dialog itself, but leaves
            // the options dialog to the caller.
            law_shuati_dowload.stop();
            dialog.dismiss();

        }
    }

    /**
     * Holds the group row's practice button, expand button, divider line, answered counter and
     * progress bar. The title view comes from MyBaseViewHolder.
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
     * Child row holder with top and bottom lines, answered counter, practice button and progress
     * bar.
     */
    static class MyChildViewHolder extends MyBaseViewHolder {
        ImageView line_top, line_bottom;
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

    /**
     * Shared base class, so both row types expose tv_title from the same view id. The adapter sets
     * the titles of groups and children through it alike.
     */
    abstract static class MyBaseViewHolder extends com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder {
        MarqueeTextView tv_title;

        public MyBaseViewHolder(View v) {
            super(v);

            tv_title = (MarqueeTextView) v.findViewById(R.id.tv_title);
        }
    }

    /**
     * Plain group model with an id, a text and a mutable child list that starts empty.
     */
    static class MyGroupItem extends MyBaseItem {
        public final List<MyChildItem> children;

        public MyGroupItem(long id, String text) {
            super(id, text);

            children = new ArrayList<>();
        }
    }

    static class MyChildItem extends MyBaseItem {
        public MyChildItem(long id, String text) {
            super(id, text);
        }
    }

    /**
     * Immutable id and text shared by the group and child models.
     */
    static abstract class MyBaseItem {
        public final String text;
        public final long id;

        public MyBaseItem(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * Adds space pixels to the left of, to the right of and below every item.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // With space 8, every item gets 8 on the left, right and bottom, and only position 0
            // also gets 8 on top, so each gap between items is 8 rather than 16.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }

    /**
     * 按滑动方向回调上拉/下拉
     */
    abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
        /**
         * Defaults to 0, so until setScrollThreshold is called, any nonzero dy triggers a
         * callback.
         */
        private int mScrollThreshold;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // With a threshold of 10, dy = 12 calls onScrollUp, dy = -15 calls onScrollDown, and
            // dy = 5 calls neither. A delta equal to the threshold is ignored because the test is
            // strictly greater.
            boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
            if (isSignificantDelta) {
                if (dy > 0) {
                    onScrollUp();
                } else {
                    onScrollDown();
                }
            }
        }
        abstract void onScrollUp();//上拉
        abstract void onScrollDown();//下拉
        public void setScrollThreshold(int scrollThreshold) {
            mScrollThreshold = scrollThreshold;
        }
    }
}
