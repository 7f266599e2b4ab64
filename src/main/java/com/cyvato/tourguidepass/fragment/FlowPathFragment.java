/*
 * Shows an exam countdown, a rotating headline ticker, and a frame that hosts either the guide or
 * the outline child fragment. initData fires three independent HTTP requests: exam date, flow
 * types and the headline list. Their callbacks may finish in any order. The countdown date comes
 * from SharedPreferences key "MySetTima" and falls back to the server date. onResume writes that
 * key whenever the host activity's intent carries a "flag" extra. The ticker uses a background
 * thread that posts message 199 every five seconds to a Handler. The Handler swaps the title on
 * the main thread, and the shared isRunning flag stops the loop after onDestroy.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.CalendarActivity;
import com.cyvato.tourguidepass.activity.GuangGao_Activity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.ExamDateBean;
import com.cyvato.tourguidepass.bean.GetJQListBean;
import com.cyvato.tourguidepass.bean.LcTypesBean;
import com.cyvato.tourguidepass.ui.AutoVerticalScrollTextView;
import com.cyvato.tourguidepass.utils.DateZH;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.TextColorAndSize;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.text.ParseException;
import java.util.List;

public class FlowPathFragment extends BaseFragment implements View.OnClickListener {

	private FrameLayout flowpath_fl; // 页面流程布局
	private FragmentTransaction ft; // 页面流程事务Fragment

	private RelativeLayout flowpath_left_rl; // 流程指引RelativeLayout
	private RelativeLayout flowpath_right_rl; // 流程大纲RelativeLayout

	private ImageView flowpath_iv_leftsj; // 左边图片
	private ImageView flowpath_iv_rightsj; // 右边图片

	private RelativeLayout flowpath_rl_calendar; // 跳转日历RelativeLayout
	private AutoVerticalScrollTextView mtv_fragment_flowpath_guanggao;
	private TextView flowpath_tv_number; // 设置考试还有多少天
	private TextView flowpath_tv_date; // 获取到的时间

	/**
	 * Read from the host activity's intent in onResume; a non-null value means a chosen "date"
	 * extra is also expected.
	 */
	private String flag;
	private Intent intent;

	/**
	 * Exam date returned by getExamDate, used only as the fallback when no user date is stored
	 * under "MySetTima".
	 */
	private String defaultData;
	private LinearLayout iv_fragment_flowpath_guanggao;
	/**
	 * Set true once the ticker thread starts and false in onDestroy; it also keeps a second
	 * headline response from starting a second thread.
	 */
	private boolean isRunning = false;

	/**
	 * The type string is only stored in the arguments under the key "type".
	 */
	public static FlowPathFragment newInstance(String type) {
		FlowPathFragment fragment = new FlowPathFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragmen_flowpath, null); // 容器
		// 流程对比
		flowpath_left_rl = (RelativeLayout) view.findViewById(R.id.flowpath_left_rl);
		flowpath_right_rl = (RelativeLayout) view.findViewById(R.id.flowpath_right_rl);

		flowpath_tv_number = (TextView) view.findViewById(R.id.flowpath_tv_number);
		mtv_fragment_flowpath_guanggao = (AutoVerticalScrollTextView) view.findViewById(R.id.mtv_fragment_flowpath_guanggao);;
		flowpath_tv_date = (TextView) view.findViewById(R.id.flowpath_tv_date);

		flowpath_iv_leftsj = (ImageView) view.findViewById(R.id.flowpath_iv_leftsj);
		flowpath_iv_rightsj = (ImageView) view.findViewById(R.id.flowpath_iv_rightsj);

		iv_fragment_flowpath_guanggao = (LinearLayout) view.findViewById(R.id.iv_fragment_flowpath_guanggao);

		// 流程
		flowpath_fl = (FrameLayout) view.findViewById(R.id.flowpath_fl);

		// 日历
		flowpath_rl_calendar = (RelativeLayout) view.findViewById(R.id.flowpath_rl_calendar);

		return view;
	}
	@Override
	public void initData() {
		// The three requests below are started back to back without waiting, so no callback can
		// rely on another having finished.
		SpData();
		//设置Fragment页面
		getLcTypes();
		getJQinde();
	}	
	@Override
	public void initListen() {
		flowpath_left_rl.setOnClickListener(this);
		flowpath_right_rl.setOnClickListener(this);
		flowpath_rl_calendar.setOnClickListener(this);
		iv_fragment_flowpath_guanggao.setOnClickListener(this);
	}
	
	/**
	 * Stays null until getLcTypes succeeds; a guide tab click before then hands null to
	 * Flow_GuidanceFragment, which then requests nothing.
	 */
	private List<LcTypesBean.ListBean> lcTypeslist;
	@Override
	public void onClick(View v) {
		// A transaction is begun and committed on every click; for the calendar and ad branches it
		// carries no operation.
		ft = getFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.flowpath_rl_calendar:
			startActivity(new Intent(mActivity,CalendarActivity.class));
	 		break;
		case R.id.iv_fragment_flowpath_guanggao:
			startActivity(new Intent(mActivity,GuangGao_Activity.class));
			break;
		case R.id.flowpath_left_rl: // 指引
			flowpath_iv_leftsj.setVisibility(View.VISIBLE);
			flowpath_iv_rightsj.setVisibility(View.INVISIBLE);
			//跳转数据:把所有动态获取的内容传递给fragment
			ft.replace(R.id.flowpath_fl, new Flow_GuidanceFragment(lcTypeslist));
			break;
		case R.id.flowpath_right_rl: // 大纲
			flowpath_iv_rightsj.setVisibility(View.VISIBLE);
			flowpath_iv_leftsj.setVisibility(View.INVISIBLE);
			ft.replace(R.id.flowpath_fl, new Flow_OutlineFragment());
			break;
		}
		ft.commit();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reads the host activity's intent, not this fragment's arguments, so the same extras are
		// applied again on every resume.
		intent = mActivity.getIntent();
		flag = intent.getStringExtra("flag");
		if (flag != null) {
			String date1 = intent.getStringExtra("date");
			// Dots become hyphens before storing, so SpData later reads the hyphenated form from
			// "MySetTima".
			date1 = date1.replace(".", "-");
			// Saved before the result is validated, so a date that yields the error toast is still
			// kept.
			SpUtils.setString(mActivity, "MySetTima", date1);

			String currentTime = DateZH.getCurrentTime();
			try {
				String Several_Days = DateZH.Several_Days(date1, currentTime);
				// An empty result from Several_Days is treated as an invalid choice: a toast is
				// shown and both labels keep their old text.
				if("".equals(Several_Days)){
					ToastUtil.showToast(mActivity, "日期选择错误");
				}else{
				// Colours the whole string, from 0 to its length, opaque white.
				SpannableStringBuilder style2 = TextColorAndSize.tvColor(Several_Days, 0xffffffff,0, Several_Days.length());
				flowpath_tv_number.setText(style2);
				flowpath_tv_date.setText(date1+"考试");}
			} catch (ParseException e) {
				e.printStackTrace();
			}			
		}
	}

	public void SpData() {
		HRUtil.useGet("getExamDate", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ExamDateBean parse = ParseDataUtil.parse(responseInfo.result, ExamDateBean.class);

				defaultData = parse.getDate();

				try {
					// A user-chosen date stored earlier wins; the server date is used only when
					// the key is absent.
					String string = SpUtils.getString(mActivity, "MySetTima",defaultData);
					String currentTime = DateZH.getCurrentTime();
	
					String Several_Days2 = DateZH.Several_Days(string, currentTime);
					SpannableStringBuilder style2 = TextColorAndSize.tvColor(Several_Days2, 0xffffffff,0, Several_Days2.length());
					flowpath_tv_number.setText(style2);
					flowpath_tv_date.setText(string+"考试");
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
	
	public void getLcTypes() {
		HRUtil.useGet("getLcTypes", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				LcTypesBean parse = ParseDataUtil.parse(responseInfo.result, LcTypesBean.class);
				// Kept in the field so a later guide tab click can pass the same list.
				lcTypeslist = parse.getList();
				// The guide fragment is replaced only when at least one type came back and this
				// fragment is still attached.
				if(lcTypeslist!=null&&lcTypeslist.size()>0&&isAdded()){
					ft = getFragmentManager().beginTransaction();
					//跳转数据:把所有动态获取的内容传递给fragment
					ft.replace(R.id.flowpath_fl, new Flow_GuidanceFragment(lcTypeslist));
					// The response may arrive after the host saved its state; plain commit would
					// throw IllegalStateException there, while this variant accepts losing the
					// change.
					ft.commitAllowingStateLoss();
				}
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	class JQindeBean{
		String id;
		String title;
	}
	/**
	 * Written by the headline callback and read by the Handler on each tick.
	 */
	private GetJQListBean parse;
	/**
	 * Tick counter; the shown title index is number modulo list size, so with three titles the
	 * ticks show items 1, 2, 0, 1 and so on.
	 */
	private int number = 0;
	/**
	 * Expects the list to hold at least one entry, because get(0) is read directly. Only a
	 * response that comes while no ticker runs and the fragment is attached starts the ticker.
	 */
	private void getJQinde() {
		// Requests only the first page of headlines.
		NewHRUtil.userGetInfo("getJQList", "page", "1", new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				Log.i("广告信息", result);
				 parse = ParseDataUtil.parse(result, GetJQListBean.class);
				// The first title appears at once; rotation starts five seconds later.
				mtv_fragment_flowpath_guanggao.setText(parse.getList().get(0).getTitle());
				// 每5秒切换一次滚动标题；已在切换或页面已销毁时不再开线程
				if (isRunning || getActivity() == null) {
					return;
				}
				isRunning = true;
				// The thread only sleeps and posts; all view changes happen in the Handler.
				new Thread () {
					public void run() {
						while (isRunning) {
							SystemClock.sleep(5000);
							handler.sendEmptyMessage(199);}
				};
			}.start();
				
					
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
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 199) {
				mtv_fragment_flowpath_guanggao.next();
				number++;
				// Increments before indexing, so the first tick moves from item 0 to item 1.
				mtv_fragment_flowpath_guanggao.setText(parse.getList().get(number % parse.getList().size()).getTitle());
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loop checks the flag only after each sleep, so one more message can still be posted
		// after destruction.
		isRunning = false;
		}

}
