/*
 * Drives a practice screen for the question bank keyed "240": a done percentage, shortcut buttons
 * to other activities, and an expandable two-level list of categories. initView looks up the views
 * that initData and initListen later use, so it has to run first. initData builds the list through
 * cunru_sjk, which either reads stored categories or downloads and stores them before creating the
 * adapter. Tapping a group or child row opens a loading dialog, downloads new questions or asks
 * the server for changes since the stored update time, writes them to local tables, and then opens
 * the practice dialog built by MyDialog. That dialog keeps its choices in the fields xuanke and
 * is_checked and starts AnswerActivity with them, while upnumber and addnumber are shared by the
 * asynchronous replies of one group load.
 */
package com.cyvato.tourguidepass.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import com.cyvato.tourguidepass.dao.ShuaTiDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.dao.Update_Biao;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.ui.RoundProgressBar;
import com.cyvato.tourguidepass.ui.SwitchView;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.xutils.common.Callback;

/**
 * One listener object serves every header button; onClick tells them apart by view id, so a new
 * button needs both a setOnClickListener call in initListen and a case in the switch.
 */
public class GuideFragment extends BaseFragment implements View.OnClickListener {
	private RecyclerView law_recyclerView;
	/**
	 * Tracks which groups are open and supplies the wrapping adapter; it must exist before
	 * chaxun_sjk runs, because chaxun_sjk calls createWrappedAdapter on it.
	 */
	private RecyclerViewExpandableItemManager expMgr;
	/**
	 * Stays null until chaxun_sjk finds at least one stored group, which is why Update_SJK checks
	 * it before notifying.
	 */
	private MyAdapter myAdapter;

	private RoundProgressBar myprogress_fragment_law;
	private TextView law_tv_test;
	private ImageView law_iv_notebook;
	private ImageView law_iv_errorbook;
	private ImageView law_iv_exclude;
	private ImageView law_iv_favorites;
	/**
	 * Question-type choice of the practice dialog: "0" for rbAll, "1" for rbDanxuan, "2" for
	 * rbDuoxuan, "3" for rbPanduan. Being a fragment field, the last choice preselects the radio
	 * buttons the next time a dialog opens.
	 */
	private String xuanke = "0";
	/**
	 * Switch state of the practice dialog, "0" off and "1" on; it is passed to the show_TM2ji and
	 * show_TM3ji queries and to AnswerActivity, and it survives between dialogs like xuanke.
	 */
	private String is_checked = "0";
	private TextView law_downdialog_tv_number;
	private ProgressBar law_shuati_downdialog_progressbar;
	private Update_Biao updateBiao;
	private GetKeMuTestTypeDao kmtt;
	private TextView law_bfb;
	/**
	 * Number of full-download replies counted during the current group load; LoadingGroupData
	 * resets it to 0 on each tap.
	 */
	private int addnumber = 0;
	private RecyclerViewHeader header;
	private TextView law_tv_suiji;
	private TextView tv_kemu_title;
	private TiMu_StartDao tiMu_startDao;
	private ImageView iv_fragment_law_loading;
	private TextView update_tiku;
	/**
	 * Number of update-check replies counted during the current group load; it and addnumber
	 * together are compared with the group's child count.
	 */
	private int upnumber = 0;
	private AlertDialog dialog;
	private List<String> mDatas;

	@Override
	public View initView() {
		// Inflated without a parent, so the returned view is attached by the caller of initView.
		View view = View.inflate(mActivity, R.layout.fragment_law, null);
		law_tv_test = (TextView) view.findViewById(R.id.law_tv_test);
		law_iv_notebook = (ImageView) view.findViewById(R.id.law_iv_notebook);
		law_iv_errorbook = (ImageView) view.findViewById(R.id.law_iv_errorbook);
		law_iv_exclude = (ImageView) view.findViewById(R.id.law_iv_exclude);
		law_iv_favorites = (ImageView) view.findViewById(R.id.law_iv_favorites);
		law_recyclerView = (RecyclerView) view.findViewById(R.id.law_rv);
		iv_fragment_law_loading = (ImageView) view.findViewById(R.id.iv_fragment_law_loading);
		law_bfb = (TextView) view.findViewById(R.id.law_bfb);
		law_tv_suiji = (TextView) view.findViewById(R.id.law_tv_suiji);
		tv_kemu_title = (TextView) view.findViewById(R.id.tv_kemu_title);
		update_tiku = (TextView) view.findViewById(R.id.update_tiku);
		TextView tvTitle=(TextView )view.findViewById(R.id.tv_title);
		return view;
	}

	private AlphaAnimation mShowAnim;
	private AlphaAnimation mHiddenAmin;

	@Override
	public void initData() {
		tv_kemu_title.setText("导游业务");
		update_tiku.setText("[重载业务题库]");
		// Fades from fully opaque (1) to fully transparent (0) over 300 ms.
		mHiddenAmin = new AlphaAnimation(1, 0);
		mHiddenAmin.setDuration(300);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		law_recyclerView.setLayoutManager(manager);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		// Passing null means no saved expand state is restored, so every group starts collapsed.
		expMgr = new RecyclerViewExpandableItemManager(null);
		// Runs after expMgr is created but before it is attached. With stored categories the
		// adapter is set right away; otherwise the list is filled later, when the download reply
		// arrives, and the loading image stays until then.
		cunru_sjk();
		((SimpleItemAnimator) law_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		expMgr.attachRecyclerView(law_recyclerView);
		law_recyclerView.setNestedScrollingEnabled(false);
		// Kept so the group expand listener can look up the row views of other groups by position.
		mylayoutManager = law_recyclerView.getLayoutManager();
		updateBiao = new Update_Biao(mActivity);
		kmtt = new GetKeMuTestTypeDao(mActivity);
		tiMu_startDao = new TiMu_StartDao(mActivity);
		GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
		// Both counts are for the key "240"; the second counts only rows whose status argument is
		// "1".
		int keMuCount = dao.show_KeMuCount("240");
		int keMuCount_yes = dao.show_YesKeMuCount("240", "1");
		Log.i("ywy", "keMuCount=====" + keMuCount);
		Log.i("ywy", "keMuCount_yes=====" + keMuCount_yes);
		// The percentage is computed and saved only when both counts are positive; otherwise the
		// label shows 0% and the value stored under "flfg" is left as it was.
		if (keMuCount > 0 && keMuCount_yes > 0) {
			// Computed in double and truncated toward zero: 37 of 150 gives 3700 / 150 = 24.67,
			// shown as 24%.
			int bfb = (int) (((double) keMuCount_yes * 100 / (double) keMuCount));
			law_bfb.setText(bfb + "%");
			// Stores the same truncated percentage in preferences under "flfg".
			SpUtils.setInt(mActivity, "flfg", bfb);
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

	@RequiresApi(api = 23)
	@Override
	public void onClick(View v) {
		// Cases match the view ids registered in initListen; an id with no case, such as the list
		// itself, does nothing.
		switch (v.getId()) {

        case R.id.update_tiku:
            // The warning dialog cannot be closed by touching outside or by the back key, so the
            // user must pick cancel or confirm; only confirm leads to deleting the stored data.
            new com.mylhyl.circledialog.CircleDialog.Builder((FragmentActivity)mActivity).setCanceledOnTouchOutside(false).setCancelable(false).setTitle(
                    "提示").setTitleColor(-65536).setText("注意:重载题库会导致自动清除本分类的做题记录，并且目前版本记录不可恢复，若没收到更新题库通知，请不要随便点击重载按钮，请慎重选择，后果自负。").setNegative("取消", null).setPositive("确定", new View.OnClickListener() {
                @Override
             public void onClick(View v) {
                    // A second, non-cancelable dialog shows a spinner while Update_SJK deletes the
                    // rows; Update_SJK closes it after its delay.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    final View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    Update_SJK(view, dialog);
             }
            }).show();
            break;
		case R.id.law_iv_notebook:
			startActivity(new Intent(mActivity, NoteBookActivity.class));
			break;
		case R.id.law_iv_errorbook:
			Intent intent_errorbook = new Intent(mActivity, ErrorBookActivity.class);
			// ErrorBookActivity receives the bank key under "qkemu"; MockExaminationActivity below
			// gets the same extra.
			intent_errorbook.putExtra("qkemu", "240");
			startActivity(intent_errorbook);
			break;
		case R.id.law_iv_favorites:
			startActivity(new Intent(mActivity, FavoritesActivity.class));
			break;
		case R.id.law_iv_exclude:
			startActivity(new Intent(mActivity, ExcludeActivity.class));
			break;
		case R.id.law_tv_test:
			Intent intent_test = new Intent(mActivity, MockExaminationActivity.class);
			intent_test.putExtra("qkemu", "240");
			startActivity(intent_test);
			break;
		case R.id.law_tv_suiji:
			// Builds a random set of up to ten stored questions and opens AnswerActivity with it.
			extractext();
			break;
		}

	}

    /**
     * Deletes every stored state, question, update and category row for the key "240", refreshes
     * the list and, after 2000 ms, switches MainActivity to page 0 and closes the spinner dialog
     * passed in as ziDialog.
     */
    private void Update_SJK(final View view, final AlertDialog ziDialog) {
        // The spinner lives in the dialog's layout, so it has to be found in the view passed in,
        // not in the fragment's view.
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        TiMu_StartDao dao = new TiMu_StartDao(mActivity);
        // The four deletes clear question states, questions, update times and categories in that
        // order, each filtered by the key "240".
        dao.delete_TiMu_State("240");
        dao.delete_TiMu("240");
        dao.delete_Update("240", "240");
        dao.delete_FenLei("240", "240");
        // myAdapter is still null when the first category download failed or returned no rows.
        if (myAdapter != null) {
            // The group list lives in the adapter's memory, but child rows and done counts are
            // queried again on each bind, so this redraw shows the cleared counts.
            myAdapter.notifyDataSetChanged();
        }
        // The Handler is created on the click's thread, so the delayed step runs on that thread's
        // looper two seconds later and keeps the spinner on screen meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The host activity has to be a MainActivity here, otherwise the cast throws a
                // ClassCastException.
                MainActivity activity= (MainActivity) getActivity();
                activity.setFirstPage(0);
                law_shuati_dowload.stop();
                ziDialog.dismiss();
            }
        }, 2000);
    }
	/**
	 * Picks up to ten distinct questions at random from all stored questions of the bank and
	 * passes them to AnswerActivity with the flag "sj"; with no stored question it only shows a
	 * toast.
	 */
	private void extractext() {
		// 获取总共的list
		GetKeMuTestshowDao getKeMuTestshowDao = new GetKeMuTestshowDao(mActivity);
		// Reads every stored question of the key "240"; its size sets both the random range and
		// the cap.
		ArrayList<ShuaTiBean> listAll = getKeMuTestshowDao.show_KMList("240");
		int iZjMaxSize = listAll.size();
		ArrayList<ShuaTiBean> list = new ArrayList<>();
		if (iZjMaxSize > 0) {
			// 随机抽取最多10道不重复的题目
			Random rand = new Random();
			// A set of indices, so a repeated draw adds nothing and each question appears at most
			// once.
			HashSet<Integer> shuachonghao = new HashSet<Integer>();
			// The target is min(10, size), so the loop ends even with fewer than ten questions:
			// with 4 stored it stops after indices 0 to 3 have all been drawn, with 200 stored
			// after ten distinct indices.
			while (shuachonghao.size() < Math.min(10, iZjMaxSize)) {
				shuachonghao.add(rand.nextInt(iZjMaxSize));
			}
			// The questions follow the set's iteration order, not the order in which the indices
			// were drawn.
			for (Integer integer : shuachonghao) {
				list.add(listAll.get(integer));
			}
			Intent intent = new Intent(mActivity, AnswerActivity.class);
			intent.putExtra("flag", "sj");
			// An ArrayList extra resolves to putExtra(String, Serializable), so ShuaTiBean must be
			// serializable for the intent to be delivered.
			intent.putExtra("list", list);
			startActivity(intent);
		} else {
			// Reached when no question of this bank is stored yet.
			ToastUtil.showToast(mActivity, "题目不够,请先下载");
		}
	}

	/**
	 * Fills the practice dialog for one category: title, total count, answered count and correct
	 * rate, then restores the type choice and switch from the fields and wires the buttons. The
	 * start button closes this dialog and launches AnswerActivity only when the chosen type still
	 * has questions.
	 */
	private void MyDialog(final View view, final AlertDialog dialog, final String groupid, final String grouptitle,
			final String allnum) {
		final TextView tvTitle = (TextView) view.findViewById(R.id.brushdialog_tv_title);
		final TextView tvTishu = (TextView) view.findViewById(R.id.brushdialog_tv_tishu);
		final RadioButton rbAll = (RadioButton) view.findViewById(R.id.rb_brushdialog_all);
		final RadioButton rbDanxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_danxuan);
		final RadioButton rbDuoxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_duoxuan);
		final RadioButton rbPanduan = (RadioButton) view.findViewById(R.id.rb_brushdialog_panduan);
		final TextView randomBt = (TextView) view.findViewById(R.id.randomdialog_bt);
		final SwitchView brushdialog_switch = (SwitchView) view.findViewById(R.id.brushdialog_switch);
		final TextView tvYd = (TextView) view.findViewById(R.id.brushdialog_yd);
		final TextView tvZql = (TextView) view.findViewById(R.id.brushdialog_zql);
		// grouptitle and allnum are shown as passed in; allnum is not checked against the stored
		// questions.
		tvTitle.setText(grouptitle);
		tvTishu.setText(allnum);
		final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
		// The result picks one of two sets of queries: when it is positive the counts and question
		// lists use show_YDTCount, show_DTCount, show_ZTCount and show_TM2ji, otherwise the
		// S-prefixed counts and show_TM3ji.
		final int isTowAndThree = kmts.show_isTowAndThree(groupid);
		if (isTowAndThree > 0) {
			int yesNum = kmts.show_YDTCount(groupid);
			int zqlNum = kmts.show_DTCount(groupid, "1");
			int ztNum2 = kmts.show_ZTCount(groupid);
			// When both the answered and the correct count are zero, fixed "0" and "0%" are shown
			// without dividing.
			if (yesNum == 0 && zqlNum == 0) {
				tvYd.setText("0");
				tvZql.setText("0%");
			} else {
				// The rate is correct over total, truncated: 7 correct of 20 gives 700 / 20 = 35,
				// shown as 35%.
				int zql = (int) ((zqlNum * 100 / (double) ztNum2));
				int yd = (int) ((yesNum * 100 / (double) ztNum2));
				tvYd.setText(yesNum + "");
				tvZql.setText(zql + "%");
			}
		} else {
			int yesNum = kmts.show_SYDTCount(groupid );
			int zqlNum = kmts.show_SDTCount(groupid , "1");
			int ztNum2 = kmts.show_SZTCount(groupid);
			if (yesNum == 0 && zqlNum == 0) {
				tvYd.setText("0");
				tvZql.setText("0%");
			} else {
				int zql = (int) ((zqlNum * 100 / (double) ztNum2));
				int yd = (int) ((yesNum * 100 / (double) ztNum2));
				tvYd.setText(yesNum + "");
				tvZql.setText(zql + "%");
			}
		}
		// rbAll is checked first and the xuanke block below overrides it, so an xuanke other than
		// "0" to "3" leaves rbAll checked.
		rbAll.setChecked(true);
		// The switch is set only for "0" and "1"; any other value keeps the SwitchView's current
		// state.
		if ("0".equals(is_checked)) {
			brushdialog_switch.setSwitch(false);
		} else if ("1".equals(is_checked)) {
			brushdialog_switch.setSwitch(true);
		}
		// Each branch checks exactly one radio button and clears the other three, matching xuanke.
		if ("0".equals(xuanke)) {
			rbAll.setChecked(true);
			rbDanxuan.setChecked(false);
			rbDuoxuan.setChecked(false);
			rbPanduan.setChecked(false);
		} else if ("1".equals(xuanke)) {
			rbAll.setChecked(false);
			rbDanxuan.setChecked(true);
			rbDuoxuan.setChecked(false);
			rbPanduan.setChecked(false);
		} else if ("2".equals(xuanke)) {
			rbAll.setChecked(false);
			rbDanxuan.setChecked(false);
			rbDuoxuan.setChecked(true);
			rbPanduan.setChecked(false);
		} else if ("3".equals(xuanke)) {
			rbAll.setChecked(false);
			rbDanxuan.setChecked(false);
			rbDuoxuan.setChecked(false);
			rbPanduan.setChecked(true);
		}

		// These listeners only store the choice in xuanke; it is read when the start button is
		// tapped, and it also preselects the next dialog.
		rbAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xuanke = "0";

			}
		});
		rbDanxuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xuanke = "1";
			}
		});
		rbDuoxuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xuanke = "2";
			}
		});
		rbPanduan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xuanke = "3";
			}
		});

		// The switch is toggled by hand: it reads its own state, flips it, and writes the matching
		// "0" or "1" into is_checked, so the two never drift apart.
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

		// The dialog is dismissed before the lists are read, so an empty choice ends with only a
		// toast and no dialog left open.
		randomBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShuaTiDao shuaTiDao = new ShuaTiDao(mActivity);
				dialog.dismiss();
				if (isTowAndThree > 0) {
					// All four lists are queried on every tap, whatever the choice: the first with
					// type codes "1", "2" and "3", the others with one code each; only the list
					// that matches xuanke is checked for being non-empty.
					ArrayList<ShuaTiBean> list_duoxuan_all = kmts.show_TM2ji(groupid, is_checked, "1", "2", "3");
					ArrayList<ShuaTiBean> list_danxuan_all = kmts.show_TM2ji(groupid, is_checked, "1", "", "");
					ArrayList<ShuaTiBean> list_duoxuan = kmts.show_TM2ji(groupid, is_checked, "2", "", "");
					ArrayList<ShuaTiBean> list_panduan = kmts.show_TM2ji(groupid, is_checked, "3", "", "");
					// Each branch runs the same launch steps; only the list that is checked and
					// the toast text differ, so a change to the launch extras has to be made in
					// all eight branches.
					if ("0".equals(xuanke)) {
						if (list_duoxuan_all.size() > 0) {
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "240");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", groupid);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", grouptitle);
							intent.putExtra("timu_tishu", allnum);
							startActivity(intent);
							// SuspendActivity is started after AnswerActivity, so it opens on top
							// of it, and only while the preference "suspend_shuati_show" is still
							// the empty default.
							if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
								Intent intent2 = new Intent(mActivity, SuspendActivity.class);
								intent2.putExtra("flag", "shuati");
								startActivity(intent2);
							}
							// The same six values passed as extras are also written to preferences
							// under the same key names.
							SpUtils.setString(mActivity, "kemu", "240");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", groupid);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							SpUtils.setString(mActivity, "timu_title", grouptitle);
							SpUtils.setString(mActivity, "timu_tishu", allnum);
						} else {
							ToastUtil.showToast(mActivity, "该练习已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("1".equals(xuanke)) {
						if (list_danxuan_all.size() > 0) {
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "240");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", groupid);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", grouptitle);
							intent.putExtra("timu_tishu", allnum);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
								Intent intent2 = new Intent(mActivity, SuspendActivity.class);
								intent2.putExtra("flag", "shuati");
								startActivity(intent2);
							}
							SpUtils.setString(mActivity, "kemu", "240");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", groupid);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							SpUtils.setString(mActivity, "timu_title", grouptitle);
							SpUtils.setString(mActivity, "timu_tishu", allnum);
						} else {
							ToastUtil.showToast(mActivity, "该练习单选已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("2".equals(xuanke)) {
						if (list_duoxuan.size() > 0) {
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "240");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", groupid);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", grouptitle);
							intent.putExtra("timu_tishu", allnum);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
								Intent intent2 = new Intent(mActivity, SuspendActivity.class);
								intent2.putExtra("flag", "shuati");
								startActivity(intent2);
							}
							SpUtils.setString(mActivity, "kemu", "240");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", groupid);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							SpUtils.setString(mActivity, "timu_title", grouptitle);
							SpUtils.setString(mActivity, "timu_tishu", allnum);
						} else {
							ToastUtil.showToast(mActivity, "该练习多选已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("3".equals(xuanke)) {
						if (list_panduan.size() > 0) {
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "240");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", groupid);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", grouptitle);
							intent.putExtra("timu_tishu", allnum);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
								Intent intent2 = new Intent(mActivity, SuspendActivity.class);
								intent2.putExtra("flag", "shuati");
								startActivity(intent2);
							}
							SpUtils.setString(mActivity, "kemu", "240");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", groupid);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							SpUtils.setString(mActivity, "timu_title", grouptitle);
							SpUtils.setString(mActivity, "timu_tishu", allnum);
						} else {
							ToastUtil.showToast(mActivity, "该练习判断已做完，请选择其他练习，或选择已做完的题目");
						}
					}
				} else {
					// Same flow as the branch above, with show_TM3ji as the question query.
					ArrayList<ShuaTiBean> list_duoxuan_all = kmts.show_TM3ji(groupid, is_checked, "1", "2", "3");
					ArrayList<ShuaTiBean> list_danxuan_all = kmts.show_TM3ji(groupid, is_checked, "1", "", "");
					ArrayList<ShuaTiBean> list_duoxuan = kmts.show_TM3ji(groupid, is_checked, "2", "", "");
					ArrayList<ShuaTiBean> list_panduan = kmts.show_TM3ji(groupid, is_checked, "3", "", "");
					if ("0".equals(xuanke)) {
						if (list_duoxuan_all.size() > 0) {
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "240");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", groupid);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", grouptitle);
							intent.putExtra("timu_tishu", allnum);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
								Intent intent2 = new Intent(mActivity, SuspendActivity.class);
								intent2.putExtra("flag", "shuati");
								startActivity(intent2);
							}
							SpUtils.setString(mActivity, "kemu", "240");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", groupid);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							SpUtils.setString(mActivity, "timu_title", grouptitle);
							SpUtils.setString(mActivity, "timu_tishu", allnum);
						} else {
							ToastUtil.showToast(mActivity, "该练习已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("1".equals(xuanke)) {
						if (list_danxuan_all.size() > 0) {
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "240");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", groupid);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", grouptitle);
							intent.putExtra("timu_tishu", allnum);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
								Intent intent2 = new Intent(mActivity, SuspendActivity.class);
								intent2.putExtra("flag", "shuati");
								startActivity(intent2);
							}
							SpUtils.setString(mActivity, "kemu", "240");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", groupid);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							SpUtils.setString(mActivity, "timu_title", grouptitle);
							SpUtils.setString(mActivity, "timu_tishu", allnum);
						} else {
							ToastUtil.showToast(mActivity, "该练习单选已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("2".equals(xuanke)) {
						if (list_duoxuan.size() > 0) {
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "240");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", groupid);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", grouptitle);
							intent.putExtra("timu_tishu", allnum);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
								Intent intent2 = new Intent(mActivity, SuspendActivity.class);
								intent2.putExtra("flag", "shuati");
								startActivity(intent2);
							}
							SpUtils.setString(mActivity, "kemu", "240");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", groupid);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							SpUtils.setString(mActivity, "timu_title", grouptitle);
							SpUtils.setString(mActivity, "timu_tishu", allnum);
						} else {
							ToastUtil.showToast(mActivity, "该练习多选已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("3".equals(xuanke)) {
						if (list_panduan.size() > 0) {
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "240");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", groupid);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", grouptitle);
							intent.putExtra("timu_tishu", allnum);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
								Intent intent2 = new Intent(mActivity, SuspendActivity.class);
								intent2.putExtra("flag", "shuati");
								startActivity(intent2);
							}
							SpUtils.setString(mActivity, "kemu", "240");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", groupid);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							SpUtils.setString(mActivity, "timu_title", grouptitle);
							SpUtils.setString(mActivity, "timu_tishu", allnum);
						} else {
							ToastUtil.showToast(mActivity, "该练习判断已做完，请选择其他练习，或选择已做完的题目");
						}
					}
				}
			}
		});
	}

	public void cunru_sjk() {
		GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
		// A true result means categories for "240" are already stored, so no network request is
		// made.
		boolean show_isExist = dao.show_shuaTiList("240");
		Log.i("ywy", "daoyouyewu=====" + show_isExist);
		if (show_isExist) {
			chaxun_sjk();
		} else {
			// Requests the category tree for the key "240"; onSuccess stores it and builds the
			// list, while onError only logs, so the loading image stays and no adapter is set.
			NewHRUtil.userGetInfo("getKeMuTestType", "types", "240", new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Log.i("ywy", "进入方法*************");
					// 解析数据
					GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
					Update_Biao biao = new Update_Biao(mActivity);
					// The reply is parsed as a JSON array of categories, each with a list of child
					// categories.
					List<GetKeMuTestTypeBean> list = new Gson().fromJson(result,
							new TypeToken<List<GetKeMuTestTypeBean>>() {
							}.getType());
					for (int i = 0; i < list.size(); i++) {
						String fid = list.get(i).getId();
						// Groups are stored with the parent "240" and children with their group's
						// id as parent, which is how show_ZuList later reads both levels back.
						dao.add("240", list.get(i).getId(), list.get(i).getTitle(), list.get(i).getDo_num(),
								list.get(i).getRightnum(), list.get(i).getAll_num(), list.get(i).keys, "1");
						List<GetKeMuTestTypeBean.ListBean> list2 = list.get(i).getList();
						for (int j = 0; j < list2.size(); j++) {
							dao.add(fid, list2.get(j).getId(), list2.get(j).getTitle(), list2.get(j).getDo_num(),
									list2.get(j).getRightnum(), list2.get(j).getAll_num(), list2.get(j).keys, "1");
						}
					}
					Log.i("ywy", "添加完成*************");
					// Records a row for "240" under "shuatilist" with a fixed timestamp once all
					// categories are stored.
					biao.add("240", "shuatilist", "2016-12-12 9:00:00");
					// Runs only after every row is stored, so the adapter sees the complete tree.
					chaxun_sjk();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("ywy", "失败*************");
					Log.i("ywy", "ex*************" + ex.getMessage());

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

	private RecyclerView.LayoutManager mylayoutManager;

	/**
	 * Reads the groups stored under "240" and, if there is at least one, wraps them in an adapter
	 * for the expandable manager and hides the loading image; with no rows the list and loading
	 * image stay as they are.
	 */
	private void chaxun_sjk() {
		GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
		ArrayList<GetKeMuTestTypeBean> list = dao.show_ZuList("240");
		if (list.size() > 0) {
			myAdapter = new MyAdapter(mActivity, list);
			// The expandable manager needs its wrapped adapter on the RecyclerView; setting
			// myAdapter directly would bypass the group and child positions it maps.
			law_recyclerView.setAdapter(expMgr.createWrappedAdapter(myAdapter));
			iv_fragment_law_loading.setVisibility(View.GONE);
		}

	}

	/**
	 * Loads one group's question sets. Each child row of the group either gets an update check
	 * against its stored update time (when its questions are already stored) or a full download.
	 * Replies arrive asynchronously, so the shared counters upnumber and addnumber track how many
	 * replies have come back. Both start at 0 on each tap, and the practice dialog opens when
	 * together they reach KeMuTypeList.size().
	 */
	private void LoadingGroupData(final View view, final AlertDialog dialog, final String group_id, final String group_keys, final String group_title, final String group_all_num) {
		// The spinner belongs to the loading dialog built by the caller and is stopped when the
		// last reply arrives or on a failure.
		final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
		law_shuati_dowload.start();
		// 每次点击从0开始计数，上次失败留下的计数不再算入
		upnumber = addnumber = 0;
		final GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
		final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
		final Update_Biao biao = new Update_Biao(mActivity);
		// Each entry is a child category of the tapped group; its size is the target for upnumber
		// + addnumber.
		final ArrayList<GetKeMuTestTypeBean> KeMuTypeList = dao.show_fidTiaoMu(group_id);
		for (int i = 0; i < KeMuTypeList.size(); i++) {
			final String did = KeMuTypeList.get(i).getId();
			// A child counts as present only when it has stored questions and also a stored update
			// row, whose time the check needs.
			boolean show_isExist = kmts.show_fid(did) && biao.show_time(did).size() > 0;
			if (show_isExist) {
				// An update check needs a stored update row; a child without one is downloaded
				// again below.
				ArrayList<UpdateBIaoBean> list = biao.show_time(did);
				if (list.size() > 0) {
					String update_time = list.get(0).update_time;
					Log.i("ywy", did + "子条目上次上传的时间是******" + update_time);	
					// The check sends the group id as f_id together with this child's stored time
					// and the flag "T"; the reply lists changed or new questions.
					NewHRUtil.userGetInfo("getKeMuTestshow", "types", "240", "f_id", group_id, "leibie", "0", "T",
							update_time, new Callback.CommonCallback<String>() {
								@Override
								public void onSuccess(String result) {
									Log.i("lh", result);
									Gson gson = new Gson();
									Type typeOfT = new TypeToken<List<ShuaTiBean>>() {
									}.getType();
									// The reply is trimmed and one leading byte order mark is
									// removed before Gson parses it.
									String trim = result.trim();
									String json = JSONTokener(trim);
									List<ShuaTiBean> list = gson.fromJson(json, typeOfT);
									if (list.size() > 0) {
										// Replies arrive in any order, so the count is checked
										// after each one: with three children, two checked and one
										// downloaded, the practice dialog opens on whichever reply
										// brings upnumber + addnumber to 3.
										upnumber++;
										updateTiMu(list, law_shuati_dowload, dialog, did, group_keys, group_title, group_all_num, kmts);
										// Checked after updateTiMu has written the changes, so the
										// dialog's counts include them.
										if (upnumber + addnumber == KeMuTypeList.size()) {
											law_shuati_dowload.stop();
											dialog.dismiss();
											AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
											final View view1 = View.inflate(mActivity, R.layout.brushdialog, null);
											builder.setView(view1);
											final AlertDialog dialog1 = builder.create();
											MyDialog(view1, dialog1, group_id, group_title, group_all_num);
											dialog1.show();
											// Only upnumber is reset here; addnumber is reset when
											// the next tap starts.
											upnumber=0;
										}
									} else {
										// An empty reply still counts as a finished child.
										upnumber++;
										Log.i("ywy", "不用更新");
										// In this branch the loading dialog closes on this reply
										// even when other replies are pending; the practice dialog
										// still waits for the full count.
										law_shuati_dowload.stop();
										dialog.dismiss();
										if (upnumber + addnumber == KeMuTypeList.size()) {
											AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
											final View view1 = View.inflate(mActivity, R.layout.brushdialog, null);
											builder.setView(view1);
											final AlertDialog dialog1 = builder.create();
											MyDialog(view1, dialog1, group_id, group_title, group_all_num);
											dialog1.show();
											law_shuati_dowload.stop();
											dialog.dismiss();
											upnumber=0;
										}
									}
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									Log.i("ywy", "失败");
									Log.i("ywy", String.valueOf(ex.getMessage()));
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
					Log.i("ywy", "这个" + did + "已存在，不需要添加");
					Log.i("ywy", "组条目上传的时间是******" + update_time);

				} else {
					law_shuati_dowload.stop();
					dialog.dismiss();
				}
			}
			else {
				// Full download of one child's questions, without a time filter.
				NewHRUtil.userGetInfo("getKeMuTestshow", "types", "240", "leibie", "0", "f_id", did, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() {

						}.getType());
						// When "isshuati" plus the group id is true, the reply is not stored and
						// addnumber is not increased; the practice dialog opens only if earlier
						// replies already complete the count.
						boolean aBoolean = SpUtils.getBoolean(mActivity, "isshuati" + group_id, false);
						Log.i("ywy", "group_id====" + group_id);
						Log.i("ywy", "aBoolean====" + aBoolean);
						if (aBoolean) {
							if (upnumber + addnumber == KeMuTypeList.size()) {
								AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
								final View view1 = View.inflate(mActivity, R.layout.brushdialog, null);
								builder.setView(view1);
								final AlertDialog dialog1 = builder.create();
								MyDialog(view1, dialog1, group_id, group_title, group_all_num);
								dialog1.show();
								law_shuati_dowload.stop();
								dialog.dismiss();
								upnumber=0;
							}

						} else {
							// Counted before storing, so the check below sees this reply's share.
							addnumber++;
							addLeiBieAndKeMu(list, law_shuati_dowload, dialog, did, group_keys, group_title, group_all_num, kmts);
							if (upnumber + addnumber == KeMuTypeList.size()) {
								AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
								final View view1 = View.inflate(mActivity, R.layout.brushdialog, null);
								builder.setView(view1);
								final AlertDialog dialog1 = builder.create();
								MyDialog(view1, dialog1, group_id, group_title, group_all_num);
								dialog1.show();
								law_shuati_dowload.stop();
								dialog.dismiss();
								// Only addnumber is reset here; upnumber is reset when the next
								// tap starts.
								addnumber = 0;
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Unlike the update check, a failed download also shows a toast.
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

	}

	/**
	 * Single-child version of LoadingGroupData: one request, no counters, and the practice dialog
	 * opens as soon as that reply is handled.
	 */
	private void LoadingChildData(View view, final AlertDialog dialog, final String child_id, final String child_keys, final String child_title, final String child_all_num) {

		final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
		law_shuati_dowload.start();
		final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
		final Update_Biao biao = new Update_Biao(mActivity);
		// Same test as in LoadingGroupData: stored questions plus a stored update row.
		boolean show_isExist = kmts.show_fid(child_id) && biao.show_time(child_id).size() > 0;
		if (show_isExist) {
			// Stored questions without an update row are downloaded again below.
			String update_time = biao.show_time(child_id).get(0).update_time;
			Log.i("ywy", "子条目上次上传的时间是******" + update_time);
			Log.i("ywy", "检查更新.....");
			// Here f_id is the child's own id, followed by "T" and the stored time.
			NewHRUtil.userGetInfo("getKeMuTestshow", "types", "240", "leibie", "0", "f_id", child_id, "T", update_time, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() {

					}.getType());
					// Both branches end by opening the practice dialog; only a non-empty reply is
					// written through updateTiMu first.
					if (list.size() > 0) {
						updateTiMu(list, law_shuati_dowload, dialog, child_id, child_keys, child_title, child_all_num, kmts);
						law_shuati_dowload.stop();
						dialog.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
						// These locals shadow the view and dialog parameters, so MyDialog gets the
						// new practice dialog while the loading dialog was dismissed just above.
						final View view = View.inflate(mActivity, R.layout.brushdialog, null);
						builder.setView(view);
						final AlertDialog dialog = builder.create();
						MyDialog(view, dialog, child_id, child_title, child_all_num);
						dialog.show();
					} else {
						Log.i("ywy", "不用更新");
						law_shuati_dowload.stop();
						dialog.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
						final View view = View.inflate(mActivity, R.layout.brushdialog, null);
						builder.setView(view);
						final AlertDialog dialog = builder.create();
						MyDialog(view, dialog, child_id, child_title, child_all_num);
						dialog.show();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("ywy", "失败");
					Log.i("ywy", String.valueOf(ex.getMessage()));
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
		} else {
			NewHRUtil.userGetInfo("getKeMuTestshow", "types", "240", "leibie", "0", "f_id", child_id, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() {

					}.getType());
					// Stores the questions, then opens the practice dialog whether or not any new
					// row was added.
					addLeiBieAndKeMu(list, law_shuati_dowload, dialog, child_id, child_keys, child_title, child_all_num, kmts);
					law_shuati_dowload.stop();
					dialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
					final View view = View.inflate(mActivity, R.layout.brushdialog, null);
					builder.setView(view);
					final AlertDialog dialog = builder.create();
					MyDialog(view, dialog, child_id, child_title, child_all_num);
					dialog.show();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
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

	/**
	 * 更新题目
	 */
	private void updateTiMu(List<ShuaTiBean> list, RotateLoading law_shuati_dowload, AlertDialog dialog, String child_id, String child_keys, String child_title, String child_all_num, GetKeMuTestshowDao kmts) {
		Log.i("ywy", "进入修改");
		// Holds the result of the last insert only; it stays false when every question in the list
		// was an update.
		boolean isadd = false;
		for (int j = 0; j < list.size(); j++) {
			String tmid = list.get(j).id;
			String tmquestion = list.get(j).question;
			String tmanswer = list.get(j).answer;
			String tmoption_a = list.get(j).option_A;
			String tmoption_b = list.get(j).option_B;
			String tmoption_c = list.get(j).option_C;
			String tmoption_d = list.get(j).option_D;
			String tmoption_e = list.get(j).option_E;
			String tmoption_f = list.get(j).option_F;
			String tmjiexi = list.get(j).JIEXI;
			String tmleibie = list.get(j).leibie;
			String tmbeizhu = list.get(j).beizhu;
			String tmv = list.get(j).V;
			Log.i("ywy", "tmid====" + tmid);
			// Decides between update and insert by whether the question id is already stored.
			boolean isTM = kmts.show_isTM(tmid);
			Log.i("ywy", "isTM====" + isTM);
			if (isTM) {
				Log.i("ywy", "有了进行修改");
				// 修改
				boolean update_TiMu = kmts.update_TiMu(tmquestion, tmanswer, tmoption_a, tmoption_b, tmoption_c, tmoption_d, tmoption_e, tmoption_f, tmjiexi, tmleibie, tmbeizhu, tmv, tmid);
				// The question's beizhu is mapped to a category keys value, which picks the update
				// row whose time is refreshed.
				String keys = kmtt.show_keys(tmbeizhu);
				// Local time in the pattern yyyy-MM-dd HH:mm:ss, the same form the update checks
				// later send back as update_time.
				String update_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
				// 更新当前时间
				boolean time = updateBiao.update_time(update_time, keys);
				if (time) {
					Log.i("ywy", "时间更新成功");
				} else {
					Log.i("ywy", "时间更新失败");
				}
				if (update_TiMu) {
					Log.i("ywy", "更新成功");
				} else {
					Log.i("ywy", "更新失败");
				}
			} else {
				String keys = kmtt.show_keys(tmbeizhu);
				Log.i("ywy", "这道题属于====" + keys);
				isadd = kmts.add(keys, list.get(j).id, list.get(j).question, list.get(j).answer, list.get(j).option_A, list.get(j).option_B, list.get(j).option_C, list.get(j).option_D, list.get(j).option_E,
						list.get(j).option_F, list.get(j).JIEXI, list.get(j).leibie, list.get(j).beizhu, "0");
				// A new question starts with a state row of fixed initial values.
				tiMu_startDao.add(list.get(j).id, "0", "0", "0", "", "2", "0");
				String update_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
				// 更新当前时间
				boolean time = updateBiao.update_time(update_time, keys);
				if (time) {
					Log.i("ywy", "时间更新成功");
				} else {
					Log.i("ywy", "时间更新失败");
				}
			}
		}
		// Only logs the outcome.
		if (isadd) {
			// 添加完成
			Log.i("ywy", "添加成功");
		} else {
			// 添加出错
			Log.i("ywy", "添加失败");
		}
	}

	private void updateTiaoMu(List<GetKeMuTestTypeBean> list, String kemu) {
		Log.i("ywy", "更新条目");
		Log.i("ywy", "list.size======" + list.size());
		GetKeMuTestTypeDao kmtt = new GetKeMuTestTypeDao(mActivity);
		for (int i = 0; i < list.size(); i++) {
			String fid = list.get(i).getId();
			String ftitle = list.get(i).getTitle();
			String fdoNum = list.get(i).getDo_num();
			String frightnum = list.get(i).getRightnum();
			String fallNum = list.get(i).getAll_num();
			String fkeys = list.get(i).keys;
			List<GetKeMuTestTypeBean.ListBean> list2 = list.get(i).getList();
			boolean updateTiaoMu = kmtt.updateTiaoMu(kemu, fid, ftitle, fdoNum, frightnum, fallNum, fkeys, "1", fid);
			if (updateTiaoMu) {
				Log.i("ywy", "更新成功" + fid);
			} else {
				Log.i("ywy", "更新失败" + fid);
			}
			for (int j = 0; j < list2.size(); j++) {
				String zid = list.get(j).getId();
				String ztitle = list.get(j).getTitle();
				String zdoNum = list.get(j).getDo_num();
				String zrightnum = list.get(j).getRightnum();
				String zallNum = list.get(j).getAll_num();
				String zkeys = list.get(j).keys;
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
	 * Stores downloaded questions of one child in random order, skipping ids that are already
	 * stored. If at least the last insert succeeded it adds an update row for the child and sets
	 * the preference "isshuati" plus the child id to true; otherwise it stops the spinner and
	 * closes the loading dialog.
	 */
	private void addLeiBieAndKeMu(List<ShuaTiBean> list, RotateLoading law_shuati_dowload, AlertDialog dialog, String child_id, String child_keys, String child_title, String child_all_num,
			GetKeMuTestshowDao kmts) {
		boolean isadd = false;
		final TiMu_StartDao tiMu_startDao = new TiMu_StartDao(mActivity);
		final Update_Biao updateBiao = new Update_Biao(mActivity);
		// 打乱顺序
		Collections.shuffle(list);
		// The list was shuffled in place just above, so the caller's list is reordered too and
		// stored rows follow that random order.
		for (int i = 0; i < list.size(); i++) {
			// An id that is already stored is skipped, so a download that repeats questions adds
			// no duplicates.
			boolean queryNumber = kmts.queryNumber(list.get(i).id);
			if (queryNumber) {
				Log.i("ywy", "该数据库有该id====" + list.get(i).id + "不添加");
			} else {
				// 添加
				isadd = kmts.add(child_id, list.get(i).id, list.get(i).question, list.get(i).answer, list.get(i).option_A, list.get(i).option_B, list.get(i).option_C, list.get(i).option_D, list.get(i).option_E,
						list.get(i).option_F, list.get(i).JIEXI, list.get(i).leibie, list.get(i).beizhu, "0");
				tiMu_startDao.add(list.get(i).id, "0", "0", "0", "", "2", "0");
			}
		}
		// isadd reflects only the last insert: with every id already stored, or an empty list, it
		// is false and the loading dialog is closed here.
		if (isadd) {
			// The child gets an update row with a fixed timestamp, which later makes it eligible
			// for the update check.
			updateBiao.add(child_id, "shuati", "2016-12-12 10:00:00");
			Log.i("ywy", "添加成功");
			Log.i("ywy", "group_id====" + child_id);
			// This flag is keyed by the id passed in as child_id.
			SpUtils.setBoolean(mActivity, "isshuati" + child_id, true);

		} else {
			// 添加出错
			Log.i("ywy", "添加失败");
			// Callers may stop and dismiss again afterwards; stopping the spinner and dismissing
			// the dialog here makes sure both end when nothing was added.
			law_shuati_dowload.stop();
			dialog.dismiss();
		}
	}

	/**
	 * Removes a single leading U+FEFF from the text so Gson does not see it before the opening
	 * bracket; null and text without it come back unchanged, and only the first such character is
	 * removed.
	 */
	public static String JSONTokener(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

	/**
	 * Immutable pair of a numeric id and a display text, shared by the group and child item types.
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
		 * The reference is final, but the list starts empty and can be filled after construction.
		 */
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
	 * Both row layouts must contain a MarqueeTextView with the id tv_title, since this constructor
	 * looks it up for group and child rows alike.
	 */
	abstract static class MyBaseViewHolder extends com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder {
		MarqueeTextView tv_title;

		public MyBaseViewHolder(View v) {
			super(v);
			// The cast fails with a ClassCastException if the row's tv_title is another view type.
			tv_title = (MarqueeTextView) v.findViewById(R.id.tv_title);
		}
	}

	/**
	 * Holds the group row's count label, progress bar, expand button, start area and divider line.
	 */
	static class MyGroupViewHolder extends MyBaseViewHolder {
		private ProgressBar brushdialog_npb_fu;
		private TextView tv_fragment_brushtopice_recycle_group_tishu;
		private ImageButton iv_fragment_brushtopice_receycle_item_zhankai;
		private LinearLayout iv_fragment_brushtopice_receycle_item_dati;
		private ImageView group_line;

		public MyGroupViewHolder(View view) {
			super(view);
			iv_fragment_brushtopice_receycle_item_dati = (LinearLayout) view
					.findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati);
			iv_fragment_brushtopice_receycle_item_zhankai = (ImageButton) view
					.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
			group_line = (ImageView) view.findViewById(R.id.group_line);
			tv_fragment_brushtopice_recycle_group_tishu = (TextView) view
					.findViewById(R.id.tv_fragment_brushtopice_recycle_group_tishu);
			brushdialog_npb_fu = (ProgressBar) view.findViewById(R.id.brushdialog_npb_fu);

		}
	}

	/**
	 * Two-level adapter over the stored categories: groups are held in memory from the
	 * constructor, while children are read again from the database on each call of getChildCount,
	 * getChildId and onBindChildViewHolder, so new child rows show up without rebuilding the
	 * adapter.
	 */
	private class MyAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {
		private Context context;

		/**
		 * Group categories as read by chaxun_sjk; positions in the expandable list index into this
		 * list.
		 */
		private List<GetKeMuTestTypeBean> zulist;

		private final GetKeMuTestTypeDao kmdao;
		/**
		 * Overwritten by every getChildCount call with that group's children.
		 */
		private ArrayList<GetKeMuTestTypeBean> ziList;

		public MyAdapter(Context context, List<GetKeMuTestTypeBean> zulist) {
			this.context = context;
			this.zulist = zulist;
			kmdao = new GetKeMuTestTypeDao(mActivity);
			// The expandable manager needs stable ids; they come from the numeric category ids
			// parsed below.
			setHasStableIds(true);
		}

		@Override
		public int getGroupCount() {
			return zulist.size();
		}

		@Override
		public int getChildCount(int groupPosition) {
			// Children are the categories whose parent is this group's id.
			String fid = zulist.get(groupPosition).getId();
			ziList = kmdao.show_ZuList(fid);
			return ziList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// The category id string becomes the item id, so "15" gives 15; an id that is not a
			// decimal number makes parseLong throw a NumberFormatException.
			return Long.parseLong(zulist.get(groupPosition).getId());
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			String fid = zulist.get(groupPosition).getId();
			// A fresh query per call; the list index must match the order getChildCount saw.
			ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(fid);
			return Long.parseLong(ziList.get(childPosition).getId());
		}

		@Override
		public GuideFragment.MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_item, parent,
					false);
			return new GuideFragment.MyGroupViewHolder(v);
		}

		@Override
		public GuideFragment.MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_childitem,
					parent, false);
			return new GuideFragment.MyChildViewHolder(v);
		}

		@Override
		public void onBindGroupViewHolder(final MyGroupViewHolder holder, final int groupPosition, int viewType) {
			// Each bind shows the title, the answered count out of the total, and a progress bar,
			// and it wires the expand button and the start area.
			String ftitle = zulist.get(groupPosition).getTitle();
			final String group_id = zulist.get(groupPosition).getId();
			holder.tv_title.setText(ftitle);
			ShuaTiDao shuaTiDao = new ShuaTiDao(mActivity);
			GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
			// Answered count for this group, taken from show_YDTCount.
			int groupcount = kmts.show_YDTCount(group_id);
			String zhutishu = zulist.get(groupPosition).getAll_num();
			// The label reads answered over total, for example "12/48".
			holder.tv_fragment_brushtopice_recycle_group_tishu.setText("".equals(groupcount) ? "0" : groupcount + "/" + zhutishu);
			// The total comes in as text and is parsed as a double: 12 of 48 gives 1200 / 48 = 25,
			// so the bar shows 25.
			int groups = (int) (groupcount * 100 / Double.parseDouble(zhutishu));
			holder.brushdialog_npb_fu.setProgress(groups);
			// Opening one group closes every other open group, so at most one group is expanded
			// after each tap; the icon and divider line of each group are switched with its state.
			holder.iv_fragment_brushtopice_receycle_item_zhankai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Whether the group is open is read from expMgr, not from the icon, so the two
					// stay in step even after rebinding.
					if (expMgr.isGroupExpanded(groupPosition)) {
						expMgr.collapseGroup(groupPosition);
						holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
						holder.group_line.setVisibility(View.INVISIBLE);
					} else {
						expMgr.expandGroup(groupPosition);
						holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_shouqi);
						holder.group_line.setVisibility(View.VISIBLE);
						// Visits every other group; those that are open are collapsed and, when
						// their row view is available, get the collapsed icon and a hidden line.
						for (int i = 0; i < zulist.size(); i++) {
							if (i != groupPosition) {
								if (expMgr.isGroupExpanded(i)) {
									expMgr.collapseGroup(i);
									View view = mylayoutManager.findViewByPosition(i);
									// 不在屏幕上的组没有对应的View，跳过
									if (view == null) {
										continue;
									}
									ImageButton iv_fragment_brushtopice_receycle_item_zhankai = (ImageButton) view
											.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
									ImageView group_line = (ImageView) view.findViewById(R.id.group_line);
									iv_fragment_brushtopice_receycle_item_zhankai
											.setBackgroundResource(R.mipmap.icon_zhankai);
									group_line.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
				}
			});
			// The start area opens a non-cancelable loading dialog and hands it to
			// LoadingGroupData, which closes it and opens the practice dialog.
			holder.iv_fragment_brushtopice_receycle_item_dati.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The group's values are read again at tap time from zulist by position.
					String group_id = zulist.get(groupPosition).getId();
					String group_keys = zulist.get(groupPosition).keys;
					String group_title = zulist.get(groupPosition).getTitle();
					String group_all_num = zulist.get(groupPosition).getAll_num();
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
					final View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
					builder.setView(view);
					final AlertDialog dialog = builder.create();
					dialog.setCancelable(false);
					dialog.show();
					// The loading dialog is already showing before the requests start, so a quick
					// reply can close it.
					LoadingGroupData(view, dialog, group_id, group_keys, group_title, group_all_num);
				}
			});
		}

		@Override
		public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
			String fid = zulist.get(groupPosition).getId();
			// Captured by the click listener below, so the tap uses the children read at bind
			// time; it shadows the field of the same name.
			final ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(fid);
			String ziTitle = ziList.get(childPosition).getTitle();
			String zid = ziList.get(childPosition).getId();
			holder.tv_title.setText(ziTitle);
			GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
			// Answered count for the child, taken from show_SYDTCount; the bar is answered * 100 /
			// total, as in the group row.
			int childcount = kmts.show_SYDTCount(zid);
			String zhutishu = ziList.get(childPosition).getAll_num();
			holder.tv_fragment_brushtopice_recycle_child_tishu
					.setText("".equals(childcount) ? "0" : childcount + "/" + zhutishu);
			int childss = (int) (childcount * 100 / Double.parseDouble(zhutishu));
			holder.brushdialog_npb_ztm.setProgress(childss);

			Log.e("ywy", "size:" + ziList.size());
			// The last child of a group hides its bottom line; every other child shows it, which
			// matters because recycled rows keep the last state.
			if (childPosition == ziList.size() - 1) {
				holder.line_bottom.setVisibility(View.INVISIBLE);
			} else {
				holder.line_bottom.setVisibility(View.VISIBLE);
			}
			// The start area of a child opens a non-cancelable loading dialog and hands it to
			// LoadingChildData.
			holder.iv_fragment_brushtopice_receycle_childitem_dati.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 下载
					String child_id = ziList.get(childPosition).getId();
					String child_keys = ziList.get(childPosition).keys;
					String child_title = ziList.get(childPosition).getTitle();
					String child_all_num = ziList.get(childPosition).getAll_num();
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
					final View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
					builder.setView(view);
					final AlertDialog dialog = builder.create();
					dialog.setCancelable(false);
					dialog.show();
					// LoadingChildData closes this dialog once its single reply is handled or
					// fails.
					LoadingChildData(view, dialog, child_id, child_keys, child_title, child_all_num);
				}
			});
		}

		@Override
		public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder groupViewHolder, int groupPosition, int x, int y, boolean expand) {
			// Returning false stops taps on the group row itself from toggling it; only the expand
			// button in onBindGroupViewHolder opens or closes groups.
			return false;
		}

	}

	/**
	 * Holds the child row's divider lines, count label, start area and progress bar.
	 */
	static class MyChildViewHolder extends MyBaseViewHolder {
		ImageView line_top;
		ImageView line_bottom;
		TextView tv_fragment_brushtopice_recycle_child_tishu;
		private LinearLayout iv_fragment_brushtopice_receycle_childitem_dati;
		private ProgressBar brushdialog_npb_ztm;

		public MyChildViewHolder(View v) {
			super(v);
			line_top = (ImageView) v.findViewById(R.id.line_top);
			line_bottom = (ImageView) v.findViewById(R.id.line_bottom);
			tv_fragment_brushtopice_recycle_child_tishu = (TextView) v
					.findViewById(R.id.tv_fragment_brushtopice_recycle_child_tishu);
			iv_fragment_brushtopice_receycle_childitem_dati = (LinearLayout) v
					.findViewById(R.id.iv_fragment_brushtopice_receycle_childitem_dati);
			brushdialog_npb_ztm = (ProgressBar) v.findViewById(R.id.brushdialog_npb_ztm);

		}
	}

	/**
	 * Turns scroll deltas into up and down calls: a positive dy, content moving up, calls
	 * onScrollUp and a negative dy calls onScrollDown, but only when the move is larger than the
	 * threshold.
	 */
	abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
		/**
		 * Starts at 0, so any non-zero vertical move counts until setScrollThreshold raises it.
		 */
		private int mScrollThreshold;

		abstract void onScrollUp();

		abstract void onScrollDown();

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// With a threshold of 5, dy = 8 calls onScrollUp, dy = -9 calls onScrollDown, and dy =
			// 3 or -5 calls nothing.
			boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
			if (isSignificantDelta) {
				// A dy of exactly 0 never gets here, since |0| is never above a non-negative
				// threshold.
				if (dy > 0) {
					onScrollUp();
				} else {
					onScrollDown();
				}
			}
		}

		public void setScrollThreshold(int scrollThreshold) {
			mScrollThreshold = scrollThreshold;
		}

	}

	/**
	 * Adds the same space on the left, right and bottom of each item, and above the first item
	 * only, so two items are separated by one space rather than two.
	 */
	private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// With space 8, the first item gets 8 on all four sides and later items get 8 on the
			// left, right and bottom only.
			outRect.left = space;
			outRect.right = space;
			outRect.bottom = space;

			// Add top margin only for the first item
			if (parent.getChildPosition(view) == 0)
				outRect.top = space;
		}
	}
}
