/*
 * Shows one question bank, keyed by the string "241", as an expandable list of categories and
 * subcategories, and starts practice sessions from it. On first use cunru_sjk downloads the
 * category tree and stores it through GetKeMuTestTypeDao; chaxun_sjk then reads the stored tree
 * back and hands it to MyAdapter, and later visits read the stored tree directly. Tapping a group
 * or child row opens a non-cancelable loading dialog, then LoadingGroupData or LoadingChildData
 * fetches new or changed questions, stores them with addLeiBieAndKeMu or updateTiMu, and finally
 * MyDialog offers type and filter choices before starting AnswerActivity. The xuanke and
 * is_checked fields carry the last choices from one MyDialog to the next, and the upnumber and
 * addnumber fields count responses during a group load. Other controls open the note, error,
 * favorite, exclude and mock-exam screens, draw up to ten random questions, or wipe this bank's
 * local data.
 */
package com.cyvato.tourguidepass.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.xutils.common.Callback;

/**
 * initData reads the views that initView stores in fields, and initListen attaches listeners to
 * them, so both must run after initView has returned its inflated layout.
 */
public class WholeCountryFragment extends BaseFragment implements View.OnClickListener {

	private static final int DOWN_LOAD = 0;
	private TextView law_tv_test;
	private ImageView law_iv_notebook;
	private ImageView law_iv_errorbook;
	private ImageView law_iv_exclude;
	private ImageView law_iv_favorites;
	private RecyclerView law_recyclerView;
	private MyAdapter myAdapter;
	private int num;
	private AlphaAnimation mShowAnim;
	private AlphaAnimation mHiddenAmin;
	private RecyclerViewExpandableItemManager expMgr;
	private RecyclerViewHeader header;
	private ImageView iv_fragment_law_loading;
	private ProgressBar law_shuati_downdialog_progressbar;
	private TextView law_downdialog_tv_number;
	private RecyclerView.LayoutManager mylayoutManager;

	private TextView law_tv_suiji;
	private RoundProgressBar myprogress_fragment_law;
	private TextView law_bfb;
	/**
	 * Holds "0" or "1" and mirrors the SwitchView in MyDialog; it is passed to show_TM2ji or
	 * show_TM3ji and to AnswerActivity. Because it is a field, it survives between dialogs, so
	 * each new dialog opens with the switch where the user last left it.
	 */
	private String is_checked="0";
	/**
	 * Question-type filter set by the radio buttons in MyDialog and kept across dialogs. MyDialog
	 * re-checks the matching button from it, and the random-button handler uses it to pick which
	 * of the four query results decides whether a session starts.
	 */
	private String xuanke="0";
	private List<String> mDatas;
	private AlertDialog dialog;
	/**
	 * Counters of finished child requests during LoadingGroupData, addnumber for download
	 * responses and upnumber for change-check responses. The brush dialog opens when their sum
	 * equals the group's child count; for a 3-child group with 2 update checks and 1 download, the
	 * sum reaches 3 on the last successful response.
	 */
	private int addnumber=0;
	private int upnumber=0;
	private TextView tv_kemu_title;
	private TextView update_tiku;

	/**
	 * Inflates fragment_law and stores each needed view in a field; the local title view is looked
	 * up but not kept. Later lifecycle methods dereference these fields without null checks.
	 */
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_law, null);
		law_tv_test = (TextView) view.findViewById(R.id.law_tv_test);
		law_iv_notebook = (ImageView) view.findViewById(R.id.law_iv_notebook);
		law_iv_errorbook = (ImageView) view.findViewById(R.id.law_iv_errorbook);
		law_iv_exclude = (ImageView) view.findViewById(R.id.law_iv_exclude);
		law_iv_favorites = (ImageView) view.findViewById(R.id.law_iv_favorites);
		law_recyclerView = (RecyclerView) view.findViewById(R.id.law_rv);
		iv_fragment_law_loading = (ImageView) view
				.findViewById(R.id.iv_fragment_law_loading);
		law_tv_suiji = (TextView) view.findViewById(R.id.law_tv_suiji);
		law_bfb = (TextView) view.findViewById(R.id.law_bfb);
		tv_kemu_title = (TextView) view.findViewById(R.id.tv_kemu_title);
		update_tiku = (TextView) view.findViewById(R.id.update_tiku);
		TextView mTvtTitle = (TextView) view.findViewById(R.id.tv_title);

		return view;
	}

	@Override
	public void initData() {
		tv_kemu_title.setText("全国导基");
		update_tiku.setText("[重载全国题库]");
		// A 300 ms fade from fully opaque to transparent is built here and stored in mHiddenAmin.
		mHiddenAmin = new AlphaAnimation(1.0f, 0.0f);
		mHiddenAmin.setDuration(300L);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		law_recyclerView.setLayoutManager(manager);
		// The layout manager is vertical and is set on law_recyclerView before expMgr attaches, so
		// mylayoutManager below reads this same instance.
		manager.setOrientation(OrientationHelper.VERTICAL);
		// 定义展开列表
		expMgr = new RecyclerViewExpandableItemManager(null);
		// cunru_sjk can call chaxun_sjk synchronously, which uses expMgr and law_recyclerView, so
		// expMgr must already exist at this point. When data has to be downloaded, the adapter is
		// set later from the network callback instead.
		cunru_sjk();
		((SimpleItemAnimator) law_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		// Attaching hands expMgr the RecyclerView it manages, so the expandGroup and collapseGroup
		// calls in MyAdapter's click handler act on this list.
		expMgr.attachRecyclerView(law_recyclerView);
		law_recyclerView.setNestedScrollingEnabled(false);
		// Stored so the expand handler in MyAdapter can find the on-screen view of another group
		// with findViewByPosition and restyle its button and line.
		mylayoutManager = law_recyclerView.getLayoutManager();
		mDatas=new ArrayList<String>();
		//将A到y的字符放到集合中
		for(int i=65;i<122;i++){
			// Codes 65 through 121 give 57 one-character strings, including the six punctuation
			// characters that lie between 'Z' and 'a'.
			mDatas.add(""+(char)i);
		}

		//计算百分比
		GetKeMuTestTypeDao get_fl = new GetKeMuTestTypeDao(mActivity);
		// show_KeMuCount gives the total the percentage is based on, and show_YesKeMuCount the
		// count filtered by the extra argument "1"; both are read synchronously on the calling
		// thread.
		int show_KeMuCount = get_fl.show_KeMuCount("241");
		int show_YesKeMuCount= get_fl.show_YesKeMuCount("241", "1");
		Log.i("ywy", "keMuCount====="+show_KeMuCount);
		Log.i("ywy", "keMuCount_yes====="+show_YesKeMuCount);

		//防止除数为0异常
		if(show_KeMuCount>0&&show_YesKeMuCount>0){
			// Worked example: 37 of 250 gives 37*100 = 3700, divided by 250.0 = 14.8, truncated by
			// the int cast to 14. The "flfg" preference is written only in this branch, so when
			// either count is 0 it keeps whatever value it already had.
			int number=(int) ((show_YesKeMuCount*100/((double)show_KeMuCount)));
			law_bfb.setText(number+"%");
			//保存百分比
			SpUtils.setInt(mActivity, "flfg", number);
		}else{
			law_bfb.setText("0%");
		}

	}

	@Override
	public void initListen() {
		// Every listener is this fragment, whose onClick dispatches on the view id;
		// law_recyclerView has no matching case there, so a click on it falls through the switch.
		law_recyclerView.setOnClickListener(this);
		law_tv_test.setOnClickListener(this);
		law_iv_notebook.setOnClickListener(this);
		law_iv_errorbook.setOnClickListener(this);
		law_iv_exclude.setOnClickListener(this);
		law_iv_favorites.setOnClickListener(this);
		law_tv_suiji.setOnClickListener(this);
		update_tiku.setOnClickListener(this);

  	}

	/**
	 * The reload entry asks for confirmation first in a CircleDialog that cannot be cancelled by
	 * back or an outside tap; only its positive button continues. The error-book and mock-exam
	 * cases pass "qkemu" = "241"; the note, favorites and exclude screens are started without
	 * extras.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_tiku:
		new com.mylhyl.circledialog.CircleDialog.Builder((FragmentActivity) mActivity).setCanceledOnTouchOutside(false).setCancelable(false).setTitle("提示").setTitleColor(Color.RED).setText("注意:重载题库会导致自动清除本分类的做题记录，并且目前版本记录不可恢复，若没收到更新题库通知，请不要随便点击重载按钮，请慎重选择，后果自负。").setNegative("取消", null).setPositive("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog is non-cancelable, so the delayed runnable posted in
				// Update_SJK is the only place that closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
				View view = View.inflate(mActivity,R.layout.law_shuati_download , null);
				builder.setView(view);
				AlertDialog create = builder.create();
				create.setCancelable(false);
				create.show();
				Update_SJK(view,create);
			}
		}).show();
			break;
		case R.id.law_iv_notebook:
			Intent intent = new Intent(mActivity, NoteBookActivity.class);
			startActivity(intent);
			break;
		case R.id.law_iv_errorbook:
			Intent intent_error = new Intent(mActivity, ErrorBookActivity.class);
			//传递相关参数
			intent_error.putExtra("qkemu", "241");
			startActivity(intent_error);
			break;
		case R.id.law_iv_favorites:
			Intent intent_favorites = new Intent(mActivity, FavoritesActivity.class);
			startActivity(intent_favorites);
			break;
		case R.id.law_iv_exclude:
			Intent intent_exclude = new Intent(mActivity, ExcludeActivity.class);
			startActivity(intent_exclude);
			break;
		case R.id.law_tv_test:
			Intent intent_mock = new Intent(mActivity, MockExaminationActivity.class);
			//传递相关参数
			intent_mock.putExtra("qkemu", "241");
			startActivity(intent_mock);
			break;
		case R.id.law_tv_suiji:
			extractext();
			break;
		}
  	}

	/**
	 * Removes the stored state, questions, update rows and category rows for key "241" through
	 * TiMu_StartDao, then keeps the spinner visible for 2 seconds and moves the host to page 0.
	 * Nothing is downloaded or re-inserted here.
	 */
	private void Update_SJK(View view,AlertDialog align) {
		// Declared final because the delayed runnable below stops this spinner.
		final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
		law_shuati_dowload.start();
		TiMu_StartDao tms = new TiMu_StartDao(mActivity);
		tms.delete_TiMu_State("241");
		tms.delete_TiMu("241");
		tms.delete_Update("241", "241");
		tms.delete_FenLei("241", "241");
		// This refreshes the adapter built by chaxun_sjk. myAdapter is assigned only when the stored
		// list was non-empty.
		if(myAdapter!=null){
			myAdapter.notifyDataSetChanged();
		}
		// The 2000 ms delay keeps the non-cancelable dialog visible before switching pages. When
		// the runnable runs, the host must be a MainActivity. The page switch is skipped when the
		// fragment is no longer attached.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The Handler was created inside a click callback, so it is bound to the main
				// thread's Looper and this runnable runs on the UI thread.
				MainActivity mainactivity= (MainActivity)getActivity();
				if(mainactivity!=null){
					mainactivity.setFirstPage(0);
				}
				law_shuati_dowload.stop();
				align.dismiss();
			}
		}, 2000);

	}

	/**
	 * 随机抽题功能
	 */
	private void extractext() {

		//先获取总共有多少道题目题库里面
		GetKeMuTestshowDao km = new GetKeMuTestshowDao(mActivity);
		// The whole question list for "241" is loaded into memory so random indices can be drawn
		// from it.
		ArrayList<ShuaTiBean> kmlist = km.show_KMList("241");
		int size = kmlist.size();

		List<ShuaTiBean> list = new ArrayList<ShuaTiBean>();
		// With size 0 nothing is drawn and only the toast is shown.
		if(size>0){
			Random r = new Random();
			HashSet<Integer> hs=new HashSet<Integer>();
			//最多抽取10道不重复的题目，题库不足10道时全部抽取
			while ((hs.size()<10&&hs.size()<size)) {
				// The HashSet drops repeated indices, so the loop repeats until min(10, size)
				// distinct indices exist: with size 4 it ends holding 0, 1, 2 and 3; with size 500
				// it ends after 10 distinct draws, however many repeats occur.
				int number = r.nextInt(size);
				hs.add(number);
			}
			// The set iterates in its own hashing order, not in the order the indices were drawn,
			// so the list order does not follow the draws.
			Iterator<Integer> it=hs.iterator();

			while(it.hasNext()){
				Integer i=it.next();
				ShuaTiBean bean =kmlist.get(i);
				list.add(bean);
			}
			// AnswerActivity receives flag "sj" and the chosen beans as a Serializable ArrayList;
			// each ShuaTiBean must itself be serializable for the extra to be written when the
			// intent is sent.
			Intent intent = new Intent(mActivity, AnswerActivity.class);
			//传递相关参数
			intent.putExtra("flag", "sj");
			//传递随机试题集合
			intent.putExtra("list", (Serializable)list);
			startActivity(intent);
		}else{
			ToastUtil.showToast(mActivity, "题目不够,请先下载");
		}

	}

	/**
	 * 以下是刷题的Dialog
	 */
	private void MyDialog(View view ,final AlertDialog create,final String id,String timu_title,String timu_tishu) {
		// Fills in the brush dialog the caller inflated and wires its controls. The caller shows
		// the dialog, and the random button's handler dismisses it through create.
		final TextView titleView = (TextView) view.findViewById(R.id.brushdialog_tv_title);

		final TextView tishuView = (TextView) view.findViewById(R.id.brushdialog_tv_tishu);
		final RadioButton allButton = (RadioButton) view.findViewById(R.id.rb_brushdialog_all);
		final RadioButton danxuanButton = (RadioButton) view.findViewById(R.id.rb_brushdialog_danxuan);
		final RadioButton duoxuanButton = (RadioButton) view.findViewById(R.id.rb_brushdialog_duoxuan);
		final RadioButton panduanButton = (RadioButton) view.findViewById(R.id.rb_brushdialog_panduan);
		final TextView randomButton = (TextView) view.findViewById(R.id.randomdialog_bt);
		final SwitchView brushdialog_switch = (SwitchView) view.findViewById(R.id.brushdialog_switch);
		final TextView ydView = (TextView) view.findViewById(R.id.brushdialog_yd);
		final TextView zqlView = (TextView) view.findViewById(R.id.brushdialog_zql);
		titleView.setText(timu_title);
		tishuView.setText(timu_tishu);
		final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
		// A positive result selects the show_YDTCount, show_DTCount and show_ZTCount family and,
		// later, the show_TM2ji query; zero or below selects the S-prefixed counts and show_TM3ji.
		// One value decides both, so the figures shown belong to the same set that will be
		// practiced.
		final int isTowAndThree = kmts.show_isTowAndThree(id);

		if(isTowAndThree>0){
			int ydcount = kmts.show_YDTCount(id);
			int dtcount_revercc = kmts.show_DTCount(id, "1");
			int ztcount = kmts.show_ZTCount(id);
			// When both counts are 0 the dialog shows "0" and "0%" without dividing. Otherwise
			// accuracy is correct*100/total in double, truncated: 30 correct out of 120 total
			// gives 25%.
			if(ydcount==0&&dtcount_revercc==0){
				ydView.setText("0");
				zqlView.setText("0%");
			}else {
				int dtbl =  (int) (((double)dtcount_revercc*100/ztcount));
				int ydbl =  (int) (((double)(ydcount*100)/ztcount));
				ydView.setText(ydcount+"");
				zqlView.setText(dtbl+"%");
			}

		}else{

			int sydcount = kmts.show_SYDTCount(id);
			int sdtcount_reverce = kmts.show_SDTCount(id, "1");
			int sztcount = kmts.show_SZTCount(id);
			if(sydcount==0&&sdtcount_reverce==0){
				ydView.setText("0");
				zqlView.setText("0%");
			}else{
				// Same formula as the other branch, using the S-prefixed counts: 9 correct out of
				// 36 total gives 25%.
				int dtbl =  (int) (((double)sdtcount_reverce*100/sztcount));
				int ydbl =  (int) (((double)(sydcount*100)/sztcount));
				ydView.setText(sydcount+"");
				zqlView.setText(dtbl+"%");
			}
		}


		//默认为全部显示
		allButton.setChecked(true);

		//根据is_checked设置开关状态
		if("0".equals(is_checked)){
			// An is_checked value other than "0" or "1" leaves the switch in the state the
			// inflated layout gives it.
			brushdialog_switch.setSwitch(false);
		}else if("1".equals(is_checked)){
			brushdialog_switch.setSwitch(true);
		}

		//控制选科默认
		//xuanke = 0：全部，xuanke = 1：单选，xuanke = 2：多选，xuanke = 3：判断
		if("0".equals(xuanke)){
			// Each button is set explicitly so the dialog reflects xuanke left by the previous
			// dialog; for values 1 to 3 this overrides the default check on allButton above.
			allButton.setChecked(true);
			danxuanButton.setChecked(false);
			duoxuanButton.setChecked(false);
			panduanButton.setChecked(false);
		}else if("1".equals(xuanke)){
			allButton.setChecked(false);
			danxuanButton.setChecked(true);
			duoxuanButton.setChecked(false);
			panduanButton.setChecked(false);
		}else if("2".equals(xuanke)){
			allButton.setChecked(false);
			danxuanButton.setChecked(false);
			duoxuanButton.setChecked(true);
			panduanButton.setChecked(false);
		}else if("3".equals(xuanke)){
			allButton.setChecked(false);
			danxuanButton.setChecked(false);
			duoxuanButton.setChecked(false);
			panduanButton.setChecked(true);
		}

		//全部的点击事件
		allButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each radio handler only records the choice in the field; no query runs until the
				// random button is pressed.
				xuanke="0";
			}

		});
		//单选的点击事件
		danxuanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xuanke="1";
			}
		});
		//多选的点击事件
		duoxuanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xuanke="2";
			}
		});
		//判断的点击事件
		panduanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xuanke="3";
			}
		});

		//开关view的点击事件
		brushdialog_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips both the field and the view from the view's current state, so the two stay
				// in step as long as nothing else calls setSwitch on this view.
				if(brushdialog_switch.getSwitch()){
					is_checked="0";
					brushdialog_switch.setSwitch(false);
				}else{
					is_checked="1";
					brushdialog_switch.setSwitch(true);
				}
			}
		});

		//开始随机按钮的点击事件
		randomButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShuaTiDao stDao = new ShuaTiDao(mActivity);
				//取消dialog
				create.dismiss();
				// The dialog is already dismissed before any query, so an empty result leaves only
				// a toast. All four lists are queried whatever xuanke is, and the one matching
				// xuanke decides whether AnswerActivity starts.
				if(isTowAndThree>0){
					//创建读取题目的集合
					List<ShuaTiBean> list = kmts.show_TM2ji(id, is_checked, "1", "2", "3");
					List<ShuaTiBean> list_dan = kmts.show_TM2ji(id,is_checked,"1","" ,"");
					List<ShuaTiBean> list_duo = kmts.show_TM2ji(id,is_checked ,"2","" ,"");
					List<ShuaTiBean> list_panduan = kmts.show_TM2ji(id,is_checked,"3","" ,"");
					//xuanke = 0：全部，xuanke = 1：单选，xuanke = 2：多选，xuanke = 3：判断

					if("0".equals(xuanke)){
						if(list.size()>0){
							// AnswerActivity receives six string extras: key, filter, id, switch
							// state, title and count; the same six values are written to SpUtils
							// below under the same names.
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "241");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							//标题&&条数
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							//暂停框只开启一次
							if("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))){
								// SuspendActivity is started right after AnswerActivity; the check
								// reads "suspend_shuati_show", a key this fragment never writes.
								Intent intent_show = new Intent(mActivity, SuspendActivity.class);
								intent_show.putExtra("flag", "shuati");
								startActivity(intent_show);
							}
							//将相关数据添加到sp里面
							SpUtils.setString(mActivity, "kemu", "241");
							// The preference writes happen only on this success path, after
							// startActivity, so a selection that yields no questions leaves the
							// previously saved values in place.
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", id);
							SpUtils.setString(mActivity, "is_checked", is_checked);

							//标题&&条数
							SpUtils.setString(mActivity, "timu_title", timu_title);
							SpUtils.setString(mActivity, "timu_tishu", timu_tishu);						
						}else {
							ToastUtil.showToast(mActivity, "该练习已做完，请选择其他练习，或选择已做完的题目");
						}

					}else if("1".equals(xuanke)){
						if(list_dan.size()>0){
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "241");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							//标题&&条数
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							//暂停框只开启一次
							if("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))){
								Intent intent_show = new Intent(mActivity, SuspendActivity.class);
								intent_show.putExtra("flag", "shuati");
								startActivity(intent_show);
							}
							//将相关数据添加到sp里面
							SpUtils.setString(mActivity, "kemu", "241");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", id);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							//标题&&条数
							SpUtils.setString(mActivity, "timu_title", timu_title);
							SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
						}else {
							ToastUtil.showToast(mActivity, "该练习单选已做完，请选择其他练习，或选择已做完的题目");
						}

					}else if("2".equals(xuanke)){
						if(list_duo.size()>0){
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "241");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							//标题&&条数
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							//暂停框只开启一次
							if("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))){
								Intent intent_show = new Intent(mActivity, SuspendActivity.class);
								intent_show.putExtra("flag", "shuati");
								startActivity(intent_show);
							}
							//将相关数据添加到sp里面
							SpUtils.setString(mActivity, "kemu", "241");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", id);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							//标题&&条数
							SpUtils.setString(mActivity, "timu_title", timu_title);
							SpUtils.setString(mActivity, "timu_tishu", timu_tishu);

						}else {
							ToastUtil.showToast(mActivity, "该练习多选已做完，请选择其他练习，或选择已做完的题目");
						}

					}else if("3".equals(xuanke)){
						if(list_panduan.size()>0){
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "241");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							//标题&&条数
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							//暂停框只开启一次
							if("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))){
								Intent intent_show = new Intent(mActivity, SuspendActivity.class);
								intent_show.putExtra("flag", "shuati");
								startActivity(intent_show);
							}
							//将相关数据添加到sp里面
							SpUtils.setString(mActivity, "kemu", "241");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", id);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							//标题&&条数
							SpUtils.setString(mActivity, "timu_title", timu_title);
							SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
						}else {
							ToastUtil.showToast(mActivity, "该练习判断已做完，请选择其他练习，或选择已做完的题目");
						}

					}

				}else{
					// This branch repeats the dispatch of the show_TM2ji branch above; the two
					// differ only in the query method called.
					List<ShuaTiBean> list = kmts.show_TM3ji(id, is_checked, "1", "2", "3");
					List<ShuaTiBean> list_dan = kmts.show_TM3ji(id, is_checked, "1", "", "");
					List<ShuaTiBean> list_duo = kmts.show_TM3ji(id, is_checked, "2", "", "");
					List<ShuaTiBean> list_panduan = kmts.show_TM3ji(id, is_checked, "3", "", "");

					if("0".equals(xuanke)){
						if(list.size()>0){
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "241");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							//标题&&条数
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							//暂停框只开启一次
							if("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))){
								Intent intent_show = new Intent(mActivity, SuspendActivity.class);
								intent_show.putExtra("flag", "shuati");
								startActivity(intent_show);
							}
							//将相关数据添加到sp里面
							SpUtils.setString(mActivity, "kemu", "241");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", id);
							SpUtils.setString(mActivity, "is_checked", is_checked);

							//标题&&条数
							SpUtils.setString(mActivity, "timu_title", timu_title);
							SpUtils.setString(mActivity, "timu_tishu", timu_tishu);	
						}else {
							ToastUtil.showToast(mActivity, "该练习已做完，请选择其他练习，或选择已做完的题目");
						}

					}else if("1".equals(xuanke)){
						if(list_dan.size()>0){
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "241");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							//标题&&条数
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							if("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))){
								Intent intent_show = new Intent(mActivity, SuspendActivity.class);
								intent_show.putExtra("flag", "shuati");
								startActivity(intent_show);
							}
							//将相关数据添加到sp里面
							SpUtils.setString(mActivity, "kemu", "241");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", id);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							//标题&&条数
							SpUtils.setString(mActivity, "timu_title", timu_title);
							SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
						}else {
							ToastUtil.showToast(mActivity, "该练习单选已做完，请选择其他练习，或选择已做完的题目");
						}

					}else if("2".equals(xuanke)){
						if(list_duo.size()>0){
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "241");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							//标题&&条数
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							if("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))){
								Intent intent_show = new Intent(mActivity, SuspendActivity.class);
								intent_show.putExtra("flag", "shuati");
								startActivity(intent_show);
							}
							//将相关数据添加到sp里面
							SpUtils.setString(mActivity, "kemu", "241");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", id);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							//标题&&条数
							SpUtils.setString(mActivity, "timu_title", timu_title);
							SpUtils.setString(mActivity, "timu_tishu", timu_tishu);

						}else {
							ToastUtil.showToast(mActivity, "该练习多选已做完，请选择其他练习，或选择已做完的题目");
						}

					}else if("3".equals(xuanke)){
						if(list_panduan.size()>0){
							Intent intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("kemu", "241");
							intent.putExtra("xuanke", xuanke);
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							//标题&&条数
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							//暂停框只开启一次
							if("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))){
								Intent intent_show = new Intent(mActivity, SuspendActivity.class);
								intent_show.putExtra("flag", "shuati");
								startActivity(intent_show);
							}
							//将相关数据添加到sp里面
							SpUtils.setString(mActivity, "kemu", "241");
							SpUtils.setString(mActivity, "xuanke", xuanke);
							SpUtils.setString(mActivity, "id", id);
							SpUtils.setString(mActivity, "is_checked", is_checked);
							//标题&&条数
							SpUtils.setString(mActivity, "timu_title", timu_title);
							SpUtils.setString(mActivity, "timu_tishu", timu_tishu);
						}else {
							ToastUtil.showToast(mActivity, "该练习判断已做完，请选择其他练习，或选择已做完的题目");
						}

					}
				}

			}
		});
	}
	
	
	
	
	/**
	 * 将数据导入数据库
	 */
	public void cunru_sjk(){
		// show_shuaTiList("241") chooses the source: true reads the stored tree, false downloads
		// it. The initial false is always overwritten before use.
		boolean flag=false;
		GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
		flag = dao.show_shuaTiList("241");
		Log.i("ywy", "quanguodaoji====="+flag);
		if(flag){
			chaxun_sjk();
		}else{
			//获取网络数据
			NewHRUtil.userGetInfo("getKeMuTestType", "types", "241", new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					// The response is parsed as a JSON array of groups, each carrying a nested
					// list of children; a null list or a null child list would throw a
					// NullPointerException in the loops below.
					Log.i("ywy", "进入方法*************");
					GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
					Update_Biao update = new Update_Biao(mActivity);
					//将接收到的jsonArray数组转换成集合对象
					Gson gson =new Gson();
					List<GetKeMuTestTypeBean> list = gson.fromJson(result, new TypeToken<List<GetKeMuTestTypeBean>>() { }.getType());
					for (int i = 0; i < list.size(); i++) {
						String zid = list.get(i).getId();
						String ztitle = list.get(i).getTitle();
						String zdoNum = list.get(i).getDo_num();
						String zrightnum = list.get(i).getRightnum();
						String zallNum = list.get(i).getAll_num();
						String zkeys = list.get(i).keys;
						List<GetKeMuTestTypeBean.ListBean> zlist = list.get(i).getList();
						// Groups are stored with parent "241" and children with their group's id
						// as parent, all with last argument "1". chaxun_sjk and MyAdapter later
						// query show_ZuList with "241" for groups and with a group id for its
						// children.
						dao.add("241", zid, ztitle, zdoNum, zrightnum, zallNum, zkeys, "1");
						for (int j = 0; j < zlist.size(); j++) {
							String id = zlist.get(j).getId();
							String title = zlist.get(j).getTitle();
							String doNum = zlist.get(j).getDo_num();
							String rightnum = zlist.get(j).getRightnum();
							String allNum = zlist.get(j).getAll_num();
							String keys = zlist.get(j).keys;
							dao.add(zid, id, title, doNum, rightnum, allNum, keys, "1");
						}
					}
					// Once all rows are written, an Update_Biao row for "241" is added with a
					// fixed time string, and chaxun_sjk builds the adapter from the database
					// rather than from the parsed list.
					Log.i("ywy", "添加完成*************");
					//下一步表里面添加shuatilist&&创建数据库时间更新
					update.add("241", "shuatilist", "2016-12-12 9:00:00");
					//查询数据库中的内容,加载在列表中
					chaxun_sjk();


				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// On failure only a toast appears: the loading image stays visible, no adapter
					// is set and myAdapter stays null.
					Log.i("ywy", "失败*************");
					Log.i("ywy", "ex*************"+ex.getMessage());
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
	 * 查询数据库中的内容,加载在列表中
	 */
	private void chaxun_sjk() {
		// An empty result leaves the adapter unset and the loading image visible; Update_SJK
		// checks myAdapter for null because of this case.
		GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
		ArrayList<GetKeMuTestTypeBean> list = dao.show_ZuList("241");
		if(list.size()>0){
			//展示数据库中的内容
			myAdapter = new MyAdapter(mActivity, list);
			// RecyclerView is given expMgr's wrapped adapter, which maps flat list positions to
			// group and child positions before calling into MyAdapter.
			law_recyclerView.setAdapter(expMgr.createWrappedAdapter(myAdapter));
			
			//加载完成
			iv_fragment_law_loading.setVisibility(View.GONE);
		}
	}


	/**
	 * A dialog opens only when the shared counters together reach KeMuTypeList.size(), so every
	 * child must produce exactly one counted response. If the group has no children, no request is
	 * sent here and the dialog opens at once.
	 */
	private void LoadingGroupData(final View view, final AlertDialog ziDialog,final String group_id, final String group_keys,final String group_title,final  String group_all_num) {
		//加载动画
		final RotateLoading law_shuati_dowload =(RotateLoading) view.findViewById(R.id.law_shuati_dowload);
		// The caller has already shown ziDialog; this method and its callbacks are responsible for
		// stopping the spinner and dismissing it.
		law_shuati_dowload.start();

		final GetKeMuTestTypeDao ketype_dao =new GetKeMuTestTypeDao(mActivity);
		final GetKeMuTestshowDao get_ms = new GetKeMuTestshowDao(mActivity);
		Update_Biao update = new Update_Biao(mActivity);
		//点击哪个分类的时候去查询下面有多少子条目
		final ArrayList<GetKeMuTestTypeBean> KeMuTypeList = ketype_dao.show_fidTiaoMu(group_id);
		// Both counters restart at 0 for this group before any request is sent; all responses
		// arrive later on callbacks.
		upnumber=0;
		addnumber=0;
		// A group without children opens the brush dialog immediately, and the loop below then
		// runs zero times.
		if(KeMuTypeList.size()==0){
			//打开刷题栏目
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
			View brushView = View.inflate(mActivity,R.layout.brushdialog , null);
			builder.setView(brushView);
			AlertDialog brushDialog = builder.create();
			MyDialog(brushView, brushDialog, group_id, group_title, group_all_num);
			brushDialog.show();
			law_shuati_dowload.stop();
			ziDialog.dismiss();
		}
		//遍历获取具体的试题，新的分类需要添加，过期分类也需要更新
		for (int i = 0; i < KeMuTypeList.size(); i++) {
			// For each child, the first branch checks for changes when questions under did are
			// stored and an update row exists; the else branch downloads the child's questions.
			final String did = KeMuTypeList.get(i).getId();

			//从题目中查询did是否有记录在本地（如果有记录，更新题目）
			if(get_ms.show_fid(did)&&update.show_time(did).size()>0){
				ArrayList<UpdateBIaoBean> timelist = update.show_time(did);
				// A child that is stored locally but has no update row takes the download branch
				// below instead.
				if(timelist.size()>0){
					final String update_time = timelist.get(0).update_time ;
					Log.i("ywy", did+"子条目上次上传的时间是******"+update_time);
					// The change request passes group_id as f_id, together with this child's
					// stored time under "T".
					NewHRUtil.userGetInfo("getKeMuTestshow", "types", "241", "leibie", "0", "f_id", group_id, "T", update_time, new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() { }.getType());
							if(list.size()>0){
								// upnumber and addnumber are fields, so loads of different groups
								// running at the same time share the counters. Both are reset to 0
								// when a group load starts. onError leaves the counters
								// unchanged.
								upnumber++;
								//有更新,修改题目
								updateTiMu(list, law_shuati_dowload, ziDialog, did, group_keys, group_title, group_all_num, get_ms);
								//如果逻辑正确处理应该是==KeMuTypeList.size()
								if(upnumber+addnumber==KeMuTypeList.size()){
									//打开刷题栏目
									AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
									// The brush dialog is built from the group's id, title and
									// count, so MyDialog shows group-level figures.
									View view = View.inflate(mActivity,R.layout.brushdialog , null);
									builder.setView(view);
									AlertDialog dialog = builder.create();
									MyDialog(view,dialog ,group_id, group_title,group_all_num);
									dialog.show();
									
									law_shuati_dowload.stop();
									ziDialog.dismiss();
									upnumber=0;
								}
							}else{
								//没有更新
								upnumber++;
								// With no changes, the spinner stops and ziDialog closes on this
								// response even if other children are still pending; the brush
								// dialog itself still waits for the counter total.
								Log.i("ywy", "不用更新");
								
								law_shuati_dowload.stop();
								ziDialog.dismiss();
								if(upnumber+addnumber==KeMuTypeList.size()){
									//打开刷题栏目
									AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
									View view = View.inflate(mActivity,R.layout.brushdialog , null);
									builder.setView(view);
									AlertDialog dialog = builder.create();
									MyDialog(view, dialog,group_id,group_title,group_all_num );
									dialog.show();
									
									law_shuati_dowload.stop();
									ziDialog.dismiss();
									// Only upnumber is reset here; addnumber keeps its value until
									// the next LoadingGroupData call resets both.
									upnumber=0;
								}
							}


						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							// Unlike the download branch's onError, this failure shows no toast.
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
					Log.i("ywy", "这个"+did+"已存在，不需要添加");
					Log.i("ywy", "组条目上传的时间是******"+update_time);

				}


				//如果没有将数据全部添加
			}else{
				// Download branch: fetches every question of the child did, without a time filter.
				NewHRUtil.userGetInfo("getKeMuTestshow", "types", "241", "leibie", "0", "f_id", did, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() { }.getType());
						// The flag is read under "isshuati"+group_id; when it is true, the
						// response is counted without storing any questions.
						boolean aBoolean = SpUtils.getBoolean(mActivity, "isshuati"+group_id, false);
						Log.i("ywy", "group_id===="+group_id);
						Log.i("ywy", "aBoolean===="+aBoolean);
						//如果之前添加过数据
						if(aBoolean){
							addnumber++;
							//如果逻辑正确处理应该是==KeMuTypeList.size()
							if(upnumber+addnumber==KeMuTypeList.size()){
								//打开刷题栏目
								AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
								View view = View.inflate(mActivity,R.layout.brushdialog , null);
								builder.setView(view);
								AlertDialog dialog = builder.create();
								MyDialog(view, dialog, group_id, group_title, group_all_num);
								dialog.show();
								
								law_shuati_dowload.stop();
								ziDialog.dismiss();
								addnumber=0;
							}	
						}else{
							//之前没有添加数据，添加数据操作
							addnumber++;
							// addLeiBieAndKeMu stores the child's questions under did; if none are
							// added, it stops the spinner and dismisses ziDialog itself before the
							// count check here runs.
							addLeiBieAndKeMu(list, law_shuati_dowload, ziDialog, did, group_keys, group_title, group_all_num, get_ms);
							//如果逻辑正确处理应该是==KeMuTypeList.size()
							if(upnumber+addnumber==KeMuTypeList.size()){
								//打开刷题栏目
								AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
								View view = View.inflate(mActivity,R.layout.brushdialog , null);
								builder.setView(view);
								AlertDialog dialog = builder.create();
								MyDialog(view, dialog, group_id, group_title, group_all_num);
								dialog.show();
								
								law_shuati_dowload.stop();
								ziDialog.dismiss();
								addnumber=0;
							}	
						}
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

	}


	/**
	 * 点击子条目加载题目
	 */
	private void LoadingChildData(final View view, final AlertDialog ziDialog,final String child_id, final String child_keys,final String child_title, final String child_all_num) {
		//加载动画
		final RotateLoading law_shuati_dowload =(RotateLoading) view.findViewById(R.id.law_shuati_dowload);
		// The caller shows ziDialog before calling this method; every callback path below stops
		// this spinner and dismisses ziDialog.
		law_shuati_dowload.start();

		final GetKeMuTestshowDao get_ms = new GetKeMuTestshowDao(mActivity);
		final Update_Biao update = new Update_Biao(mActivity);
		//从题目中查询child_id是否有记录在本地（如果有记录，更新题目）
		if(get_ms.show_fid(child_id)&&update.show_time(child_id).size()>0){
			// A child without an update row for child_id takes the download branch below.
			final String update_time = update.show_time(child_id).get(0).update_time;

			// Update path: the stored time is sent to the server as "T" with f_id child_id, and
			// any returned questions are merged by updateTiMu before the brush dialog opens.
			Log.i("ywy", "子条目上次上传的时间是******"+update_time);
			Log.i("ywy", "检查更新.....");
			NewHRUtil.userGetInfo("getKeMuTestshow", "types", "241", "leibie", "0", "f_id", child_id, "T", update_time, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() { }.getType());
					// Both outcomes open the brush dialog for the child; they differ only in
					// whether updateTiMu runs first.
					if(list.size()>0){
						//有更新,修改题目
						updateTiMu(list, law_shuati_dowload,ziDialog,child_id ,child_keys, child_title, child_all_num, get_ms);
						//关闭动画
						law_shuati_dowload.stop();
						ziDialog.dismiss();
						//打开刷题栏目
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
						View view = View.inflate(mActivity,R.layout.brushdialog , null);
						builder.setView(view);
						AlertDialog dialog = builder.create();
						MyDialog(view, dialog, child_id,child_title,child_all_num );
						dialog.show();
						
					}else{
						//没有更新
						Log.i("ywy", "不用更新");
						//关闭动画
						law_shuati_dowload.stop();
						ziDialog.dismiss();
						//打开刷题栏目
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
						View view = View.inflate(mActivity,R.layout.brushdialog , null);
						builder.setView(view);
						AlertDialog dialog = builder.create();
						MyDialog(view, dialog, child_id,child_title,child_all_num);
						dialog.show();
						
					}


				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// On error neither branch opens the brush dialog, and only the download
					// branch's onError shows a toast.
					Log.i("ywy", "失败");
					Log.i("ywy", String.valueOf(ex.getMessage()));
					//关闭动画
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
		}else{
			NewHRUtil.userGetInfo("getKeMuTestshow", "types", "241", "leibie", "0", "f_id", child_id, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() { }.getType());
					// The brush dialog opens after this call even when nothing was stored; in that
					// case addLeiBieAndKeMu has already stopped the spinner and dismissed
					// ziDialog, and the next two calls repeat those steps.
					addLeiBieAndKeMu(list, law_shuati_dowload, ziDialog, child_id, child_keys, child_title, child_all_num, get_ms);
					//关闭动画
					law_shuati_dowload.stop();
					ziDialog.dismiss();
					//打开刷题栏目
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
					View view = View.inflate(mActivity,R.layout.brushdialog , null);
					builder.setView(view);
					AlertDialog dialog = builder.create();
					MyDialog(view, dialog,child_id,child_title ,child_all_num );
					dialog.show();


				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("ywy", "失败");
					Log.i("ywy", String.valueOf(ex.getMessage()));
					ToastUtil.showToast(mActivity, "加载失败");
					//关闭动画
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
	 * 修改试题
	 */
	private void updateTiMu(
			List<ShuaTiBean> list,
			RotateLoading law_shuati_dowload,
			AlertDialog ziDialog, final String l_id,
			final String child_keys, 
			final String child_title,
			final String child_all_num, 
			GetKeMuTestshowDao get_ms
			) {
		Log.i("ywy", "进入修改");
		
		// The DAOs are created per call; the spinner, dialog and child arguments are not read in
		// this method.
		Update_Biao update = new Update_Biao(mActivity);
		GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
		TiMu_StartDao dao_state =new TiMu_StartDao(mActivity);
		// Holds the result of the most recent insert in the loop only; it stays false when every
		// returned question already existed locally.
		boolean aBooleanZiTiMu=false;
		//在遍历中修改：先查询然后判断是否修改或添加，然后在建立更新时间表，最后往子条目对照表添加
		for (int i = 0; i < list.size(); i++) {
			String tmid = list.get(i).id;
			String tmquestion = list.get(i).question;
			String tmanswer = list.get(i).answer;
			String option_A = list.get(i).option_A;
			String option_B = list.get(i).option_B;
			String option_C = list.get(i).option_C;
			String option_D = list.get(i).option_D;
			String option_E = list.get(i).option_E;
			String option_F = list.get(i).option_F;
			String JIEXI = list.get(i).JIEXI;
			String leibie = list.get(i).leibie;
			String beizhu = list.get(i).beizhu;
			String tmv = list.get(i).V;
			Log.i("ywy", "tmid===="+tmid);
			// show_isTM decides between rewriting the existing row matched by tmid and inserting a
			// new question.
			boolean isTM = get_ms.show_isTM(tmid);
			Log.i("ywy", "isTM===="+isTM);
			if(isTM){
				Log.i("ywy", "有了进行修改");
				//更新操作
				boolean aBoolean = get_ms.update_TiMu(tmquestion, tmanswer, option_A, option_B, option_C, option_D, option_E, option_F, JIEXI, leibie, beizhu, tmv, tmid);
				//修改时间更新update_time_
				String ziid = dao.show_keys(beizhu);
				// The owning category is found by matching the question's beizhu against stored
				// keys, and Update_Biao's time for that category is set to the current time in
				// yyyy-MM-dd HH:mm:ss form.
				SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String format = timeformat.format( new Date(System.currentTimeMillis()));
				boolean update_time = update.update_time(format, ziid);
				if(update_time){
					//更新成功
					Log.i("ywy", "时间更新成功");
				}else{
					Log.i("ywy", "时间更新失败");
				}
				if(aBoolean){
					Log.i("ywy", "更新成功");
				}else{
					Log.i("ywy", "更新失败");
				}

			}else {
				// A new question is filed under the category found through beizhu, not under the
				// l_id argument, then gets a state row and a fresh update time for that category.
				String zitiao_f_id = dao.show_keys(beizhu);
				Log.i("ywy", "这道题属于===="+zitiao_f_id);
				//添加操作
				aBooleanZiTiMu = get_ms.add(
						zitiao_f_id, 
						list.get(i).id, 
						list.get(i).question, 
						list.get(i).answer, 
						list.get(i).option_A, 
						list.get(i).option_B, 
						list.get(i).option_C, 
						list.get(i).option_D, 
						list.get(i).option_E, 
						list.get(i).option_F, 
						list.get(i).JIEXI, 
						list.get(i).leibie,
						list.get(i).beizhu, 
						"0");
				//在添加的同时添加一张对照表
				dao_state.add(list.get(i).id, "0", "0", "0", "", "2", "0");
				//修改时间更新update_time_
				SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String format = timeformat.format( new Date(System.currentTimeMillis()));
				boolean update_time = update.update_time(format, zitiao_f_id);
				if(update_time){
					//更新成功
					Log.i("ywy", "时间更新成功");
				}else{
					Log.i("ywy", "时间更新失败");
				}

			}
		}
		// Logs the outcome of the last insert only; updates do not affect this flag.
		if(aBooleanZiTiMu){
			Log.i("ywy", "添加成功");
		}else{
			Log.i("ywy", "添加失败");
		}
		
	}



	/**
	 * 判断是否需要更新分类表的数据
	 */
	private void updateTiaoMu(List<GetKeMuTestTypeBean> list, String _fatherid) {
		Log.i("ywy", "更新条目");
		Log.i("ywy", "list.size======"+list.size());
		// For each group, the row matched by zid, passed as the last argument, is rewritten under
		// _fatherid.
		GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
		for (int i = 0; i < list.size(); i++) {
			String zid = list.get(i).getId();
			String ztitle = list.get(i).getTitle();
			String zdoNum = list.get(i).getDo_num();
			String zrightnum = list.get(i).getRightnum();
			String zallNum = list.get(i).getAll_num();
			String zkeys = list.get(i).keys;
			List<GetKeMuTestTypeBean.ListBean> zlist = list.get(i).getList();
			boolean bu = dao.updateTiaoMu(_fatherid, zid, ztitle, zdoNum, zrightnum, zallNum, zkeys, "1", zid);
			if(bu){
				Log.i("ywy", "更新成功"+zid);
			}else{
				Log.i("ywy", "更新失败"+zid);
			}
			// Children of each group are logged field by field and are not written to the
			// database.
			for (int j = 0; j < zlist.size(); j++) {
				String id = zlist.get(j).getId();
				String title = zlist.get(j).getTitle();
				String doNum = zlist.get(j).getDo_num();
				String rightnum = zlist.get(j).getRightnum();
				String allNum = zlist.get(j).getAll_num();
				String keys = zlist.get(j).keys;
				Log.i("ywy", "zid==="+id);
				Log.i("ywy", "ztitle==="+title);
				Log.i("ywy", "zdoNum==="+doNum);
				Log.i("ywy", "zrightnum==="+rightnum);
				Log.i("ywy", "zallNum==="+allNum);
				Log.i("ywy", "zkeys==="+keys);
			}
		}

	}



	/**
	 * 将组中的题目进行添加，与分类表的添加，第一次使用。。。。
	 */

	private void addLeiBieAndKeMu(List<ShuaTiBean> list,
			RotateLoading law_shuati_dowload, AlertDialog ziDialog,
			final String l_id, final String child_keys, final String child_title,
			final String child_all_num, GetKeMuTestshowDao get_ms) {
		// aBoolean ends as the result of the last insert attempted; if every id was already
		// stored, it stays false.
		boolean aBoolean=false;
		TiMu_StartDao dao =new TiMu_StartDao(mActivity);
		Update_Biao update = new Update_Biao(mActivity);
		//将集合洗牌，随机显示
		Collections.shuffle(list);
		// The list is shuffled first, so insertion order is random. queryNumber is checked per id:
		// a list of 5 ids of which 2 already exist inserts 3 questions and 3 state rows.
		for (int i = 0; i < list.size(); i++) {
			boolean isTrue = get_ms.queryNumber(list.get(i).id);
			if(isTrue){
				//添加之前做个判断，因为防止重复添加，违反了数据库的唯一键，而使添加失败
				Log.i("ywy", "该数据库有该id===="+list.get(i).id+"不添加");
			}else{
				aBoolean=get_ms.add(l_id, 
						list.get(i).id, 
						list.get(i).question, 
						list.get(i).answer, 
						list.get(i).option_A, 
						list.get(i).option_B, 
						list.get(i).option_C, 
						list.get(i).option_D, 
						list.get(i).option_E, 
						list.get(i).option_F, 
						list.get(i).JIEXI, 
						list.get(i).leibie,
						list.get(i).beizhu, 
						"0");
				// Each inserted question gets a TiMu_StartDao row with the same initial values
				// that updateTiMu uses.
				dao.add(list.get(i).id, "0", "0", "0", "", "2", "0");
			}

		}
		//更新时间表
		if(aBoolean){
			// On success, an update row with a fixed time string is written for l_id and the
			// "isshuati"+l_id flag is set; on failure, the spinner stops and ziDialog closes here,
			// before the caller continues.
			update.add(l_id, "shuati", "2016-12-12 10:00:00");
			Log.i("ywy", "添加成功");
			Log.i("ywy", "group_id===="+l_id);
			SpUtils.setBoolean(mActivity, "isshuati"+l_id, true);
		}else {
			Log.i("ywy", "添加失败");
			law_shuati_dowload.stop();
			ziDialog.dismiss();
		} 
	}    



	//基类Bean=====================================================
	abstract static class MyBaseItem {
		/**
		 * Immutable id and text shared by group and child items.
		 */
		public final long id;
		public final String text;

		public MyBaseItem(long id, String text) {
			this.id = id;
			this.text = text;
		}
	}
	//子条目Bean=====================================================
	static class MyChildItem extends MyBaseItem {
		public MyChildItem(long id, String text) {
			super(id, text);
		}
	}
	//组条目Bean=====================================================
	static class MyGroupItem extends MyBaseItem {
		/**
		 * The list reference is final but the list is mutable, so children are added after
		 * construction.
		 */
		public final List<MyChildItem> children = new ArrayList<WholeCountryFragment.MyChildItem>();

		public MyGroupItem(long id, String text) {
			super(id, text);
		}
	}
	//ViewHolder基类=====================================================
	abstract static class MyBaseViewHolder extends com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder {
		MarqueeTextView tv_title;

		public MyBaseViewHolder(View itemView) {
			super(itemView);
			// Both the group and child layouts are searched for R.id.tv_title; each must hold a
			// MarqueeTextView under that id, or this cast throws a ClassCastException.
			tv_title = (MarqueeTextView) itemView.findViewById(R.id.tv_title);
		}

	}
	//组ViewHolder=====================================================
	static class MyGroupViewHolder extends MyBaseViewHolder {
		private LinearLayout iv_fragment_brushtopice_receycle_item_dati;
		private ImageButton iv_fragment_brushtopice_receycle_item_zhankai;
		private TextView tv_fragment_brushtopice_recycle_group_tishu;
		private ProgressBar brushdialog_npb_fu;
		private ImageView group_line;

		public MyGroupViewHolder(View itemView) {
			// Caches the expand button and group_line that the expand handler restyles, plus the
			// count text and progress bar filled in on bind.
			super(itemView);
			iv_fragment_brushtopice_receycle_item_dati =(LinearLayout) itemView.findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati);
			iv_fragment_brushtopice_receycle_item_zhankai = (ImageButton) itemView.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
			group_line=(ImageView) itemView.findViewById(R.id.group_line);
			tv_fragment_brushtopice_recycle_group_tishu = (TextView) itemView.findViewById(R.id.tv_fragment_brushtopice_recycle_group_tishu);
			brushdialog_npb_fu=(ProgressBar) itemView.findViewById(R.id.brushdialog_npb_fu);
		}
	}
	//子ViewHolder=====================================================
	static class MyChildViewHolder extends MyBaseViewHolder {
		ImageView line_top;
		ImageView line_bottom;
		TextView tv_fragment_brushtopice_recycle_child_tishu;
		LinearLayout iv_fragment_brushtopice_receycle_childitem_dati;
		ProgressBar brushdialog_npb_ztm;

		public MyChildViewHolder(View itemView) {
			// line_bottom is hidden on the last child during bind; line_top is not changed
			// anywhere in this file.
			super(itemView);
			line_top =(ImageView) itemView.findViewById(R.id.line_top);
			line_bottom =(ImageView) itemView.findViewById(R.id.line_bottom);
			tv_fragment_brushtopice_recycle_child_tishu = (TextView) itemView.findViewById(R.id.tv_fragment_brushtopice_recycle_child_tishu);
			iv_fragment_brushtopice_receycle_childitem_dati = (LinearLayout) itemView.findViewById(R.id.iv_fragment_brushtopice_receycle_childitem_dati);
			brushdialog_npb_ztm=(ProgressBar) itemView.findViewById(R.id.brushdialog_npb_ztm);
		}

	}

	
	//适配器===================================================
	private class MyAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder>  {

		private Context context;
		private List<GetKeMuTestTypeBean> zulist;
		/**
		 * Overwritten on every getChildCount call; getChildId and onBindChildViewHolder query
		 * their own local lists instead.
		 */
		private ArrayList<GetKeMuTestTypeBean> ziList;
		private final GetKeMuTestTypeDao kmdao;

		//构造方法
		public MyAdapter(Context context, List<GetKeMuTestTypeBean> list) {
			super();
			this.context = context;
			this.zulist = list;
			kmdao = new GetKeMuTestTypeDao(mActivity);
			setHasStableIds(true);// this is required for expandable feature.
		}

		@Override
		public int getGroupCount() {
			return zulist.size();
		}

		@Override
		public int getChildCount(int groupPosition) {
			// Child data is re-queried from the database on each call, so the count reflects
			// stored rows at the moment of the call.
			String id = zulist.get(groupPosition).getId();
			ziList = kmdao.show_ZuList(id);
			return ziList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Stable ids come from parsing the stored id string; a non-numeric id throws a
			// NumberFormatException.
			return Long.parseLong(zulist.get(groupPosition).getId());
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			String id = zulist.get(groupPosition).getId();
			ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(id);
			// Re-queries the children to find the id at childPosition; childPosition must be below
			// the current stored child count, or get throws.
			return Long.parseLong(ziList.get(childPosition).getId());
		}

		@Override
		public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent,int viewType) {
			final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_item, parent, false);
			return new MyGroupViewHolder(v);
		}

		@Override
		public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent,int viewType) {
			final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_brushtopice_recycle_childitem, parent, false);
			return new MyChildViewHolder(v);
		}
		//组合逻辑在此处===================================================
		@Override
		public void onBindGroupViewHolder(final MyGroupViewHolder holder,final int groupPosition, int viewType) {
			String groupText = zulist.get(groupPosition).getTitle();
			final String id = zulist.get(groupPosition).getId();

			holder.tv_title.setText(groupText);

			//已做
			GetKeMuTestshowDao get_ms = new GetKeMuTestshowDao(mActivity);
			// Done count over the group's all_num: 45 done of 180 shows "45/180" and progress
			// 45*100/180.0 = 25.
			int show_YDTCount = get_ms.show_YDTCount(id);
			String sub_all_num = zulist.get(groupPosition).getAll_num();
			holder.tv_fragment_brushtopice_recycle_group_tishu.setText("".equals(show_YDTCount+"")?"0":show_YDTCount+"/"+sub_all_num);
			int number=(int) (show_YDTCount*100/Double.parseDouble(sub_all_num));
			holder.brushdialog_npb_fu.setProgress(number);
			
			
			//点击事件
			holder.iv_fragment_brushtopice_receycle_item_zhankai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Expansion is driven only from this button, because
					// onCheckCanExpandOrCollapseGroup returns false for row taps.
					if (expMgr.isGroupExpanded(groupPosition)) {
						//折叠组
						expMgr.collapseGroup(groupPosition);
						holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
						holder.group_line.setVisibility(View.INVISIBLE);
					} else {
						//展开组
						expMgr.expandGroup(groupPosition);
						holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_shouqi);
						holder.group_line.setVisibility(View.VISIBLE);
						//=================================================
						// 展开当前组时，其他已展开的组自动收缩
						for (int i = 0; i < zulist.size(); i++) {
							if(i!=groupPosition&&expMgr.isGroupExpanded(i)){
								expMgr.collapseGroup(i);
								//查找其他组的控件下标（下标就是i），id
								View zj_view = mylayoutManager.findViewByPosition(i);
								// 不在屏幕上的组没有对应的View，跳过
								if (zj_view == null) {
									continue;
								}
								ImageButton zk = (ImageButton) zj_view.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
								ImageView line = (ImageView) zj_view.findViewById(R.id.group_line);
								zk.setBackgroundResource(R.mipmap.icon_zhankai);
								line.setVisibility(View.INVISIBLE);
							}
						}
						//=================================================
					}
				}
			});

			holder.iv_fragment_brushtopice_receycle_item_dati.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Values are read from zulist at click time, using the groupPosition captured
					// when the row was bound.
					final String group_id = zulist.get(groupPosition).getId();
					final String group_keys = zulist.get(groupPosition).keys;
					final String group_title = zulist.get(groupPosition).getTitle();
					final String group_all_num = zulist.get(groupPosition).getAll_num();
					//动画
					final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
					final View view = View.inflate(mActivity,R.layout.law_shuati_download , null);
					builder.setView(view);
					final AlertDialog dialog=builder.create();
					// The loading dialog is non-cancelable; LoadingGroupData and its callbacks are
					// responsible for dismissing it.
					dialog.setCancelable(false);
					dialog.show();
					LoadingGroupData(view,dialog,group_id,group_keys,group_title,group_all_num);

				}
			});
		}
		//子条目逻辑===================================================
		@Override
		public void onBindChildViewHolder(MyChildViewHolder holder,final int groupPosition,final int childPosition, int viewType) {
			String  groupId = zulist.get(groupPosition).getId();
			// Children are re-queried on every bind, and this local list is also the one the click
			// listener below captures.
			ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(groupId);
			String childText = ziList.get(childPosition).getTitle();
			String l_id = ziList.get(childPosition).getId();
			holder.tv_title.setText(childText);
			//已做
			GetKeMuTestshowDao get_ms = new GetKeMuTestshowDao(mActivity);
			int show_SYDTCount = get_ms.show_SYDTCount(l_id);
			String sub_all_num = ziList.get(childPosition).getAll_num();
			holder.tv_fragment_brushtopice_recycle_child_tishu.setText("".equals(show_SYDTCount+"")?"0":show_SYDTCount+"/"+sub_all_num);
			// Same ratio as for groups: 12 done of 48 gives progress 25 and the text "12/48".
			int number=(int) (show_SYDTCount*100/Double.parseDouble(sub_all_num));
			holder.brushdialog_npb_ztm.setProgress(number);
			Log.e("ywy", "size:" + ziList.size());
			// With 4 children, only position 3 hides its bottom connector line.
			if(childPosition==ziList.size()-1){
				holder.line_bottom.setVisibility(View.INVISIBLE);
			}else{
				holder.line_bottom.setVisibility(View.VISIBLE);
			}

			holder.iv_fragment_brushtopice_receycle_childitem_dati.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final String l_id = ziList.get(childPosition).getId();
					final String child_keys = ziList.get(childPosition).keys;
					final String child_title = ziList.get(childPosition).getTitle();
					final String child_all_num = ziList.get(childPosition).getAll_num();
					//动画
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
					final View view = View.inflate(mActivity,R.layout.law_shuati_download , null);
					builder.setView(view);
					final AlertDialog dleBuilder = builder.create();
					// Non-cancelable, like the group dialog; LoadingChildData and its callbacks
					// are responsible for dismissing it.
					dleBuilder.setCancelable(false);
					dleBuilder.show();
					LoadingChildData(view,dleBuilder,l_id,child_keys,child_title,child_all_num);

				}
			});
		}

		@Override
		public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder,int groupPosition, int x, int y, boolean expand) {
			// Returning false stops the manager from toggling a group when its row is tapped, so
			// the button handler is the only way to expand or collapse.
			return false;
		}

	}

	
	
	// 以下自定义类用于实时监听滚动方向
	// 自定义的监听事件
	abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
		private int mScrollThreshold;  //滚动的距离,默认为0

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// mScrollThreshold starts at 0, so any non-zero dy counts. With the threshold set to
			// 5, dy 3 is ignored, dy 12 calls onScrollUp and dy -8 calls onScrollDown.
			boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
			if (isSignificantDelta) {
				if (dy > 0) {
					onScrollUp();
				} else {
					onScrollDown();
				}
			}
		}
		//设置滚动的距离
		public void setScrollThreshold(int scrollThreshold) {
			mScrollThreshold = scrollThreshold;
		}

		/**
		 * Called when the recycler view scrolls up.
		 * 当recyclerview向上/下滚动时调用
		 */
		abstract void onScrollUp();
		abstract void onScrollDown();

	}

	//添加分割线的方法
	private class SpacesItemDecoration extends RecyclerView.ItemDecoration {  
		private int space;  

		public SpacesItemDecoration(int space) {  
			this.space = space;  
		}  

		@Override  
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,  
				RecyclerView.State state) {  
			// With space 10, every item gets 10 on the left, right and bottom, and only position 0
			// also gets 10 on top, so neighbouring items are separated by a single 10-pixel gap.
			outRect.left = space;  
			outRect.right = space;  
			outRect.bottom = space;  

			// Add top margin only for the first item to avoid double space between items  
			if (parent.getChildPosition(view) == 0)  
				outRect.top = space;  
		}  
	}  

}
