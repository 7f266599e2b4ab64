/*
 * Runs the home screen: initView binds the widgets to fields, initData fills them from
 * preferences, local DAOs and two HTTP requests, and initListen routes the clicks to onClick.
 * initData and initListen use the fields that initView sets, so initView has to run first. Values
 * read from preferences, such as subject, choice and id, decide which question list the 刷题 click
 * checks before it starts AnswerActivity. The ad list from getIndex_AD fills imageList, which
 * ProduAdapter shows in the pager. The QR click decrypts the credentials into fields that
 * onActivityResult later sends, together with the scanned token, to APPLogin.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.CalendarActivity;
import com.cyvato.tourguidepass.activity.Home_KSitem_Activity;
import com.cyvato.tourguidepass.activity.NoWifiPlayVideo;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.SuspendActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.APPLoginBean;
import com.cyvato.tourguidepass.bean.ExamDateBean;
import com.cyvato.tourguidepass.bean.HomeLunBoTuBean;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.DateZH;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.TextColorAndSize;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * @function 首页界面
 */
public class HomePageFragment2 extends BaseFragment implements View.OnClickListener {
	private ViewPager home2_vp; // 广告
	public static final int REQUEST_CODE = 111;// 二维码回调
	private TextView home2_tv_number, home2_tv_shuati_name,
			home2_tv_kanke_name, home2_tv_name, home2_tv_info, home2_tv_yst,
			home2_tv_ykk, home2_tv_yxx; // 日期，刷题名称，看课名称，个人名称，课程提示，已做题，已看课，已学习
	private RelativeLayout home2_rl_shuati, home2_rl_kanke; // 刷题，看课
	private ImageView home2_iv_rwm, home2_iv_touxiang; // 二维码，头像
	private LinearLayout home2_ll_sskx, home2_ll_ksdg, home2_ll_bmsh,
			home2_ll_ynjd, home2_ll_bszn, home2_ll_mszn, home2_ll_cjlz,
			home2_ll_xxjh, home2_vp_ll; // 考试资讯入口，学习计划
	/**
	 * Each of these is read from preferences in initData with "" as the default. onClick
	 * overwrites id for the information entries, so its value depends on which entry was clicked
	 * last.
	 */
	private String qkemu, xuanke, id, is_checked, timu_title, timu_tishu,
			video_url, video_name, pic; // 大科，小科，科目id，选科，题名称，做题数，看课链接，看课名称,头像
	/**
	 * These are set only in the QR click branch, just before the scanner starts. onActivityResult
	 * sends whatever they hold at that point.
	 */
	private String user_acode, user_username; // 二维码扫描用到的参数
	/**
	 * Because it is static, every instance of this fragment shares it. initData reloads it from
	 * "xuexiday", and getXueXiDay raises it by at most one per call.
	 */
	private static int k = 0; // 学习天数变量
	private Drawable leftDrawable; // 设置图片位置

	private int prePosition = 0; // 当前位置
	/**
	 * It stays null until getIndex_AD succeeds. The adapter that reads it is attached only after
	 * the list is filled.
	 */
	private List<ImageView> imageList; // 轮播图片

	// 自定义Transformation回调方法
	Transformation transformation = new Transformation() {
		// Scales the bitmap down to the pager's width and keeps its aspect ratio. Example: a
		// 1080x540 source in a 720-wide pager gives a ratio of 0.5, so the result is 720x360. A
		// source narrower than the pager is returned unchanged, so images are never scaled up.
		@Override
		public Bitmap transform(Bitmap source) {
			// The width is 0 before the pager is laid out. targetHeight is then 0 too, and the
			// source is returned as it is.
			int targetWidth = home2_vp.getWidth(); // 获取控件宽度
			// 如果源图片的宽度为0，直接返回，不做处理，否则抛出异常
			if (source.getWidth() != 0) {
				Log.i("宽度", "source.getWidth()====" + source.getWidth()
						+ ".......targetWidth===" + targetWidth);
				// 如果源宽度大于控件宽度，需要处理
				if (source.getWidth() >= targetWidth) {
					// 计算出与目标控件宽度的比例值
					double aspectRatio = (double) source.getHeight()
							/ (double) source.getWidth();
					// 求出控件高度
					int targetHeight = (int) (targetWidth * aspectRatio);
					// 如果高度与宽度的比必须与源图一致
					if (targetHeight != 0 && targetWidth != 0) {
						// The last argument is false, so scaling uses no bilinear filtering. When
						// the source already has the target size, createScaledBitmap can return
						// the source object itself.
						Bitmap result = Bitmap.createScaledBitmap(source,
								targetWidth, targetHeight, false);
						// 判断经过缩放处理的目标图与源图是否一同
						if (result != source) {
							// Picasso expects the source to be recycled whenever a new bitmap is
							// returned. Recycling it when it is also the result would hand Picasso
							// a recycled bitmap.
							source.recycle();
						}
						return result;
					} else {
						return source;
					}
				} else {
					return source;
				}
			} else {
				return source;
			}
		}

		@Override
		public String key() {
			// Picasso uses this key to name the transformed result. The key is constant, so it
			// does not change with the pager width.
			return "transformation" + " desiredWidth";
		}
	};

	/**
	 * Tells a tap on the pager apart from a swipe by comparing the up position with the down
	 * position.
	 */
	class StudyVpTouchListener implements View.OnTouchListener {
		private float downX, downY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stores the down point so the up event can measure how far the finger moved.
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// Only the first page opens the web view when the finger is lifted without a
				// swipe. The guide screen is shown over it, and only while "suspend_show" is
				// still empty.
				int slop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
				// Both axes must move less than the slop. Example: with a slop of 24 px, a lift 10
				// px right and 5 px down from the down point counts as a tap, but a lift 30 px
				// away counts as a swipe.
				if (home2_vp.getCurrentItem() == 0
						&& Math.abs(event.getX() - downX) < slop
						&& Math.abs(event.getY() - downY) < slop) {
					Intent intent = new Intent(mActivity,
							StudyFragmentWebViewActivity.class);// 点击广告跳转到进行跳转
					startActivity(intent);
					// The guide is started after the web view so that it lands on top of it.
					if ("".equals(SpUtils.getString(mActivity, "suspend_show",
							""))) {
						Intent sp_intent = new Intent(mActivity,
								SuspendActivity.class);
						startActivity(sp_intent);
					}
				}
				break;
			}

			return false; // viewpager在onTouch中返回false可以响应它自己的滑动事件。
		}
	}

	/**
	 * @param type
	 *            传过来的值
	 */
	public static HomePageFragment2 newInstance(String type) {
		// Stores type in the arguments bundle under "type". Unlike a constructor argument, the
		// bundle is kept when the system re-creates the fragment.
		HomePageFragment2 fragment = new HomePageFragment2();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View initView() {
		// Inflates the layout with no parent. Every widget bound below goes into a field that
		// initData, initListen and onClick use.
		View view = View.inflate(mActivity, R.layout.fragment_homepage2, null);
		home2_vp = (ViewPager) view.findViewById(R.id.home2_vp);
		home2_tv_number = (TextView) view.findViewById(R.id.home2_tv_number);
		home2_rl_shuati = (RelativeLayout) view
				.findViewById(R.id.home2_rl_shuati);
		home2_tv_shuati_name = (TextView) view
				.findViewById(R.id.home2_tv_shuati_name);
		home2_rl_kanke = (RelativeLayout) view.findViewById(R.id.home2_rl_kanke);
		home2_tv_kanke_name = (TextView) view
				.findViewById(R.id.home2_tv_kanke_name);
		home2_iv_touxiang = (ImageView) view
				.findViewById(R.id.home2_iv_touxiang);
		home2_tv_name = (TextView) view.findViewById(R.id.home2_tv_name);
		home2_tv_info = (TextView) view.findViewById(R.id.home2_tv_info);
		home2_tv_yst = (TextView) view.findViewById(R.id.home2_tv_yst);
		home2_tv_ykk = (TextView) view.findViewById(R.id.home2_tv_ykk);
		home2_tv_yxx = (TextView) view.findViewById(R.id.home2_tv_yxx);
		home2_iv_rwm = (ImageView) view.findViewById(R.id.home2_iv_rwm);
		home2_ll_sskx = (LinearLayout) view.findViewById(R.id.home2_ll_sskx);
		home2_ll_ksdg = (LinearLayout) view.findViewById(R.id.home2_ll_ksdg);
		home2_ll_bmsh = (LinearLayout) view.findViewById(R.id.home2_ll_bmsh);
		home2_ll_ynjd = (LinearLayout) view.findViewById(R.id.home2_ll_ynjd);
		home2_ll_bszn = (LinearLayout) view.findViewById(R.id.home2_ll_bszn);
		home2_ll_mszn = (LinearLayout) view.findViewById(R.id.home2_ll_mszn);
		home2_ll_cjlz = (LinearLayout) view.findViewById(R.id.home2_ll_cjlz);
		home2_ll_xxjh = (LinearLayout) view.findViewById(R.id.home2_ll_xxjh);
		return view;
	}

	@Override
	public void initData() {
		qkemu = SpUtils.getString(mActivity, "kemu", "");
		xuanke = SpUtils.getString(mActivity, "xuanke", "");
		id = SpUtils.getString(mActivity, "id", "");
		is_checked = SpUtils.getString(mActivity, "is_checked", "");
		timu_title = SpUtils.getString(mActivity, "timu_title", "");
		timu_tishu = SpUtils.getString(mActivity, "timu_tishu", "");
		video_name = SpUtils.getString(mActivity, "video_name", "");
		video_url = SpUtils.getString(mActivity, "video_url", "");
		// pic is assigned before decrypt runs. If decrypt throws, pic keeps the raw stored string
		// rather than staying empty.
		try {
			pic = SpUtils.getString(mActivity, "pic", "");
			pic = AESUtil.decrypt("pic", pic);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		String nickname = SpUtils.getString(mActivity, "nickname", "");
		// The default "0" makes a missing preference show the not-joined text. trim lets a value
		// with surrounding spaces still match.
		String taocan = SpUtils.getString(mActivity, "taocan", "0");
		// 判断用户是否开始学习
		if ("0".equals(taocan.trim())) { // 还未学习
			home2_tv_info.setText("你未加入学习计划");
			// setCompoundDrawables draws a drawable only within its bounds. Without setBounds the
			// icon would have zero size and not appear.
			leftDrawable = getResources().getDrawable(R.drawable.home2_jrjh2);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			home2_tv_info.setCompoundDrawables(leftDrawable, null, null, null);
		} else {
			home2_tv_info.setText("你已加入学习计划");
			leftDrawable = getResources().getDrawable(R.drawable.home2_jrjh);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			home2_tv_info.setCompoundDrawables(leftDrawable, null, null, null);
		}

		Log.i("ywy", "pic==" + pic);

		// If either the avatar URL or the nickname is empty, the avatar is not loaded and the name
		// shows 未登录.
		if ("".equals(pic) || "".equals(nickname)) {
			
			home2_tv_name.setText("未登录");

		} else {
			// Skipping both the memory cache and the network cache makes a new avatar at the same
			// URL load again. The circle shape comes from CoursedetailsEvaluateFragment's
			// CircleTransform.
			com.squareup.picasso.Picasso.with(mActivity).load(pic)// 加载图片
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.networkPolicy(NetworkPolicy.NO_CACHE)
					// 切换两次图片不会刷新
					.transform(new CoursedetailsEvaluateFragment.CircleTransform()).fit()
					.into(home2_iv_touxiang);// 显示圆形图片
			home2_tv_name.setText(nickname);
		}

		// Both calls are asynchronous. The exam-day text and the ad pages appear only when their
		// callbacks run.
		SpData(); // 考试日期
		getGuangGao();

		// On first use the default date is earlier than today. Example: k starts at 0, getXueXiDay
		// raises it to 1 and saves today.
		String xuexitime = SpUtils.getString(mActivity, "xuexitime",
				"2000-1-1");// 获取上次学习日期
		k = SpUtils.getInt(mActivity, "xuexiday", 0);// 已学习天数
		Log.i("ywy", "没进去前K==" + k);
		getXueXiDay(xuexitime);// 已学习天数

		MyCourseDao couDao = new MyCourseDao(mActivity);
		// These counts come from local database DAOs, not from the network.
		int countLearnCourse = couDao.getCountLearnCourse();// 已看课
		home2_tv_ykk.setText(countLearnCourse + "");

		TiMu_StartDao timu_dao = new TiMu_StartDao(mActivity);
		int show_YZT = timu_dao.show_YZT();// 已做题
		home2_tv_yst.setText(show_YZT + "");

		home2_tv_shuati_name.setText("".equals(timu_title) ? "暂无刷题记录"
				: timu_title);// 刷题名称

		home2_tv_kanke_name.setText("".equals(video_name) ? "暂无观看记录"
				: video_name);// 看课名称
	}

	@Override
	public void initListen() {

		// Every view here uses this fragment as its listener, and onClick picks the branch by view
		// id.
		home2_iv_rwm.setOnClickListener(this);// 二维码扫描
		home2_tv_number.setOnClickListener(this);// 选择日期

		home2_rl_shuati.setOnClickListener(this); // 刷题
		home2_rl_kanke.setOnClickListener(this); // 看课

		home2_ll_sskx.setOnClickListener(this); // 实时考讯
		home2_ll_ksdg.setOnClickListener(this);
		home2_ll_bmsh.setOnClickListener(this);
		home2_ll_ynjd.setOnClickListener(this);
		home2_ll_bszn.setOnClickListener(this);
		home2_ll_mszn.setOnClickListener(this);
		home2_ll_cjlz.setOnClickListener(this);
		home2_ll_xxjh.setOnClickListener(this);

		// The touch listener returns false, so the pager still receives the event and can page.
		home2_vp.setOnTouchListener(new StudyVpTouchListener());// 给vp设置监听事件
		// 监听viewpager滑动时的状态切换
		home2_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	// 设置点击事件的监听
	@Override
	public void onClick(View v) {
		Intent intent;
		// The information entries all open Home_KSitem_Activity with the same extras and differ
		// only in id and name. 学习计划 and 选择日期 each open a single activity.
		switch (v.getId()) {
		case R.id.home2_ll_sskx: // 实时考讯
			// Each information entry overwrites the shared id field, so the 刷题 branch reads the
			// practised id from preferences again.
			id = "10004";
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("ks_id", id);
			intent.putExtra("ks_name", "实时考讯");
			intent.putExtra("ks_info", "一个好的开始，就是成功的一半。");
			startActivity(intent);
			break;
		case R.id.home2_ll_ksdg: // 考试大纲
			id = "10005";
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("ks_id", id);
			intent.putExtra("ks_name", "考试大纲");
			intent.putExtra("ks_info", "一个好的开始，就是成功的一半。");
			startActivity(intent);
			break;
		case R.id.home2_ll_bmsh: // 报名审核
			id = "10001";
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("ks_id", id);
			intent.putExtra("ks_name", "报名审核");
			intent.putExtra("ks_info", "一个好的开始，就是成功的一半。");
			startActivity(intent);
			break;
		case R.id.home2_ll_ynjd: // 疑难解答
			id = "10006";
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("ks_id", id);
			intent.putExtra("ks_name", "疑难解答");
			intent.putExtra("ks_info", "一个好的开始，就是成功的一半。");
			startActivity(intent);
			break;
		case R.id.home2_ll_bszn: // 笔试指南
			id = "10000";
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("ks_id", id);
			intent.putExtra("ks_name", "笔试指南");
			intent.putExtra("ks_info", "一个好的开始，就是成功的一半。");
			startActivity(intent);
			break;
		case R.id.home2_ll_mszn: // 面试指南
			id = "10002";
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("ks_id", id);
			intent.putExtra("ks_name", "面试指南");
			intent.putExtra("ks_info", "一个好的开始，就是成功的一半。");
			startActivity(intent);
			break;
		case R.id.home2_ll_cjlz: // 成绩领证
			id = "10003";
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("ks_id", id);
			intent.putExtra("ks_name", "成绩领证");
			intent.putExtra("ks_info", "一个好的开始，就是成功的一半。");
			startActivity(intent);
			break;
		case R.id.home2_ll_xxjh: // 学习计划
			intent = new Intent(mActivity, StudyFragmentWebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.home2_iv_rwm: // 二维码

			// The scanner starts only when both stored credentials are present and both decrypt
			// without an exception. If either step fails, user_acode and user_username keep their
			// earlier values.
			String acode = SpUtils.getString(mActivity, "acode", "");
			String username = SpUtils.getString(mActivity, "username", "");
			if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {
				try {
					user_acode = AESUtil.decrypt("acode", acode);
					user_username = AESUtil.decrypt("username", username);
					Log.i("ywy", "我被点击了");
					// The scan result comes back in onActivityResult under REQUEST_CODE.
					startActivityForResult(new Intent(mActivity,
							CaptureActivity.class), REQUEST_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				ToastUtil.showToast(mActivity, "请登录后再试");
			}
			break;
		case R.id.home2_tv_number: // 选择日期
			intent = new Intent(mActivity, CalendarActivity.class);
			startActivity(intent);
			break;
		case R.id.home2_rl_shuati: { // 刷题点击跳转
			// The DAO is queried before the empty-id check. Its count then decides between the
			// show_TM2ji queries and the show_TM3ji queries.
			GetKeMuTestshowDao dao = new GetKeMuTestshowDao(mActivity);
			id = SpUtils.getString(mActivity, "id", "");
			// 判断一下做没做过题目
			int show_isTowAndThree = dao.show_isTowAndThree(id);
			// An empty id means no practice has been stored yet, so only a toast is shown.
			if ("".equals(id)) {
				ToastUtil.showToast(mActivity, "您还没有答过题，请先去答题");
			} else {
				if (show_isTowAndThree > 0) { // 是二三级考生
					// When qkemu is "255", the full list comes from show_MsTM2ji with "5".
					// Otherwise it combines types "1", "2" and "3" through show_TM2ji.
					ArrayList<ShuaTiBean> timuDataAll = "255".equals(qkemu) ? dao.show_MsTM2ji(id, is_checked, "5") : dao
							.show_TM2ji(id, is_checked, "1", "2", "3");// 判断全部
					ArrayList<ShuaTiBean> timuData1 = dao.show_TM2ji(id,
							is_checked, "1", "", "");// 判断单选
					ArrayList<ShuaTiBean> timuData2 = dao.show_TM2ji(id,
							is_checked, "2", "", "");// 判断多选
					ArrayList<ShuaTiBean> timuData3 = dao.show_TM2ji(id,
							is_checked, "3", "", "");// 判断判断
					// xuanke decides which of the four lists must be non-empty. Example: with
					// xuanke "2" and an empty timuData2, the 多选 toast appears even if timuDataAll
					// has rows. A value outside "0" to "3" does nothing.
					if ("0".equals(xuanke)) { // 全部
						if (timuDataAll.size() > 0) {
							intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("flag", "home");
							intent.putExtra("kemu", qkemu);
							intent.putExtra("xuanke", xuanke); // 全部
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							// The 刷题 guide is started after AnswerActivity so it appears on top.
							// It is shown only while "suspend_shuati_show" is empty.
							if ("".equals(SpUtils.getString(mActivity,
									"suspend_shuati_show", ""))) {
								intent = new Intent(mActivity,
										SuspendActivity.class);
								intent.putExtra("flag", "shuati");
								startActivity(intent);
							}
						} else {
							ToastUtil.showToast(mActivity,
									"该练习已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("1".equals(xuanke)) { // 单选
						if (timuData1.size() > 0) {
							intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("flag", "home");
							intent.putExtra("kemu", qkemu);
							intent.putExtra("xuanke", xuanke); // 单选
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity,
									"suspend_shuati_show", ""))) {
								intent = new Intent(mActivity,
										SuspendActivity.class);
								intent.putExtra("flag", "shuati");
								startActivity(intent);
							}
						} else {
							ToastUtil.showToast(mActivity,
									"该练习单选已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("2".equals(xuanke)) { // 多选
						if (timuData2.size() > 0) {
							intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("flag", "home");
							intent.putExtra("kemu", qkemu);
							intent.putExtra("xuanke", xuanke); // 多选
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity,
									"suspend_shuati_show", ""))) {
								intent = new Intent(mActivity,
										SuspendActivity.class);
								intent.putExtra("flag", "shuati");
								startActivity(intent);
							}
						} else {
							ToastUtil.showToast(mActivity,
									"该练习多选已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("3".equals(xuanke)) { // 判断
						if (timuData3.size() > 0) {
							intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("flag", "home");
							intent.putExtra("kemu", qkemu);
							intent.putExtra("xuanke", xuanke); // 判断
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity,
									"suspend_shuati_show", ""))) {
								intent = new Intent(mActivity,
										SuspendActivity.class);
								intent.putExtra("flag", "shuati");
								startActivity(intent);
							}
						} else {
							ToastUtil.showToast(mActivity,
									"该练习判断已做完，请选择其他练习，或选择已做完的题目");
						}
					}
				} else { // 是三级
					// These are the same four lists as in the branch above, but taken from
					// show_TM3ji. The "255" case does not apply here.
					ArrayList<ShuaTiBean> timuDataAll = dao.show_TM3ji(id,
							is_checked, "1", "2", "3");// 判断全部
					ArrayList<ShuaTiBean> timuData1 = dao.show_TM3ji(id,
							is_checked, "1", "", "");// 判断单选
					ArrayList<ShuaTiBean> timuData2 = dao.show_TM3ji(id,
							is_checked, "2", "", "");// 判断多选
					ArrayList<ShuaTiBean> timuData3 = dao.show_TM3ji(id,
							is_checked, "3", "", "");// 判断判断
					if ("0".equals(xuanke)) { // 全部
						if (timuDataAll.size() > 0) {
							intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("flag", "home");
							intent.putExtra("kemu", qkemu);
							intent.putExtra("xuanke", xuanke); // 全部
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity,
									"suspend_shuati_show", ""))) {
								intent = new Intent(mActivity,
										SuspendActivity.class);
								intent.putExtra("flag", "shuati");
								startActivity(intent);
							}
						} else {
							ToastUtil.showToast(mActivity,
									"该练习已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("1".equals(xuanke)) { // 单选
						if (timuData1.size() > 0) {
							intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("flag", "home");
							intent.putExtra("kemu", qkemu);
							intent.putExtra("xuanke", xuanke); // 单选
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity,
									"suspend_shuati_show", ""))) {
								intent = new Intent(mActivity,
										SuspendActivity.class);
								intent.putExtra("flag", "shuati");
								startActivity(intent);
							}
						} else {
							ToastUtil.showToast(mActivity,
									"该练习单选已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("2".equals(xuanke)) { // 多选
						if (timuData2.size() > 0) {
							intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("flag", "home");
							intent.putExtra("kemu", qkemu);
							intent.putExtra("xuanke", xuanke); // 多选
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity,
									"suspend_shuati_show", ""))) {
								intent = new Intent(mActivity,
										SuspendActivity.class);
								intent.putExtra("flag", "shuati");
								startActivity(intent);
							}
						} else {
							ToastUtil.showToast(mActivity,
									"该练习多选已做完，请选择其他练习，或选择已做完的题目");
						}
					} else if ("3".equals(xuanke)) { // 判断
						if (timuData3.size() > 0) {
							intent = new Intent(mActivity, AnswerActivity.class);
							intent.putExtra("flag", "home");
							intent.putExtra("kemu", qkemu);
							intent.putExtra("xuanke", xuanke); // 判断
							intent.putExtra("id", id);
							intent.putExtra("is_checked", is_checked);
							intent.putExtra("timu_title", timu_title);
							intent.putExtra("timu_tishu", timu_tishu);
							startActivity(intent);
							if ("".equals(SpUtils.getString(mActivity,
									"suspend_shuati_show", ""))) {
								intent = new Intent(mActivity,
										SuspendActivity.class);
								intent.putExtra("flag", "shuati");
								startActivity(intent);
							}
						} else {
							ToastUtil.showToast(mActivity,
									"该练习判断已做完，请选择其他练习，或选择已做完的题目");
						}
					}
				}
			}
		}
			break;
		case R.id.home2_rl_kanke: { // 看课点击跳转
			// Watching needs both stored credentials and a video_url. video_url is read in
			// initData, so a newer value appears only after initData runs again.
			String acode1 = SpUtils.getString(mActivity, "acode", "");
			String username1 = SpUtils.getString(mActivity, "username", "");
			if (!TextUtils.isEmpty(acode1) && !TextUtils.isEmpty(username1)) {
				if ("".equals(video_url)) {
					ToastUtil.showToast(mActivity, "您还没有看课记录");
				} else {
					intent = new Intent(mActivity, NoWifiPlayVideo.class);
					intent.putExtra("flag", "kan_ke");
					intent.putExtra("uri", video_url);
					startActivity(intent);
				}
			} else {
				ToastUtil.showToast(mActivity, "请登录后再试");
			}

		}
			break;
		}
	}

	// 获取网络请求过来的广告
	public void getGuangGao() {

		// The response must be a JSON array of HomeLunBoTuBean. On failure nothing is done, and
		// the pager keeps whatever adapter it had.
		HRUtil.useGet("getIndex_AD", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String data = arg0.result;
				Gson gson = new Gson();
				List<HomeLunBoTuBean> homelunbo = gson.fromJson(data,
						new TypeToken<List<HomeLunBoTuBean>>() {
						}.getType());
				// A new list is built on each success, and the new adapter below reads this list.
				imageList = new ArrayList<ImageView>();
				// 设置view中显示网络图片
				for (int i = 0; i < (homelunbo.size()); i++) {
					ImageView image = new ImageView(mActivity); // 创建图片控件
					// 加载网络图片
					Picasso.with(mActivity).load(homelunbo.get(i).getPic())
							.error(R.drawable.test).fit().into(image);
					imageList.add(image);// 添加图片到集合里面
				}
				// The adapter is attached only after the list is complete, so getCount never reads
				// a null list.
				home2_vp.setAdapter(new ProduAdapter());
			}
		});
	}

	// 获取学习天数
	public void getXueXiDay(String xuexitime) {

		// Counts the days on which this screen was opened, not the calendar days that have passed.
		// A gap of three days between visits still adds only one.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = DateZH.getCurrentTime();// 系统当前时间
		try {
			// Both dates are parsed with the same day-only pattern, so any two times on the same
			// day compare as equal.
			long pasttime = sdf.parse(xuexitime).getTime();
			long currenttime = sdf.parse(time).getTime();
			Log.i("ywy", pasttime + "......" + currenttime);
			if (pasttime < currenttime) {
				k++;
				Log.i("ywy", "进去后的K==" + k);
				home2_tv_yxx.setText(k + "");
				// Saving today means later calls on the same day take the else branch and leave k
				// unchanged.
				SpUtils.setString(mActivity, "xuexitime", time);
				SpUtils.setInt(mActivity, "xuexiday", k);
			} else {
				home2_tv_yxx.setText(k + "");
			}
		} catch (ParseException e) {
			// When parsing fails, home2_tv_yxx is not updated and k is not saved.
			Log.i("ywy", "错误===" + e.getMessage());
			e.printStackTrace();
		}

	}

	// 考试日期
	private String defaultData;

	/**
	 * A date the user chose earlier, saved under "MySetTima", takes priority over the server date.
	 * The server date is used only when nothing has been saved. The day count is shown in opaque
	 * blue.
	 */
	public void SpData() {
		HRUtil.useGet("getExamDate", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ExamDateBean data = ParseDataUtil.parse(responseInfo.result,
						ExamDateBean.class);
				// defaultData is kept in a field but is only read within this callback.
				defaultData = data.getDate();// 获取到默认日期
				String currentTime = DateZH.getCurrentTime();// 系统当前时间
				try {
					// The result of Several_Days is shown directly, so an empty string here gives
					// an empty label.
					String several_Days = DateZH.Several_Days(SpUtils
							.getString(mActivity, "MySetTima", defaultData),
							currentTime);
					SpannableStringBuilder builder = TextColorAndSize
							.tvColor(several_Days, 0xff0000ff, 0,
									several_Days.length());
					home2_tv_number.setText(builder);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(HttpException arg0, String arg1) {

			}

		});
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	class ProduAdapter extends PagerAdapter {

		// 这个方法用来返回图片的数量
		@Override
		public int getCount() {
			// This can be called only after getGuangGao has filled the list, because that is when
			// the adapter is attached.
			return imageList.size();
		}

		// 相当于getview方法中复用缓存的问题
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// 给当前位置去设置对应的view
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 给container添加一个view

			// 设置view不能同时显示两个，注意增加页面和移除页面

			ImageView iv = imageList.get(position);
			// Each page is a single ImageView instance. destroyItem must remove it before the page
			// is added again, because adding a view that already has a parent throws
			// IllegalStateException.
			container.addView(iv);
			return iv;
		}

		// 销毁当前的view
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This reads the host activity's intent. Nothing clears its extras here, so while "flag"
		// is set the date is applied again on every resume.
		Intent intent = mActivity.getIntent();
		String flag = intent.getStringExtra("flag");
		if (flag != null) {
			String date1 = intent.getStringExtra("date");
			// Dots are replaced with dashes. Example: "yyyy.MM.dd" becomes "yyyy-MM-dd", the form
			// that is saved and passed to Several_Days.
			String date2 = date1.replace(".", "-");
			String currentTime = DateZH.getCurrentTime();// 系统当前时间
			try {
				String several_Days = DateZH.Several_Days(date2, currentTime);
				// An empty day count is treated as an invalid choice, and the date is not saved.
				if ("".equals(several_Days)) {
					ToastUtil.showToast(mActivity, "日期选择错误");
				} else {
					// Saving the date makes SpData show the count for this date instead of the
					// server default. Here the count is drawn in opaque black.
					SpUtils.setString(mActivity, "MySetTima", date2);
					SpannableStringBuilder builder = TextColorAndSize
							.tvColor(several_Days, 0xff000000, 0,
									several_Days.length());
					home2_tv_number.setText(builder);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (null != data) {
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				// A result_type of 1 means the scan succeeded and 2 means it failed. Any other
				// value is ignored without a message.
				if (bundle.getInt("result_type") == 1) {
					String result1 = bundle.getString("result_string");
					// 二维码内容需为 "前缀:t" 格式
					if (result1 == null || result1.split(":").length < 2) {
						ToastUtil.showToast(mActivity, "解析二维码失败");
						return;
					}
					// Only the second part is sent as t. Example: "abc:xyz" sends "xyz", and
					// "a:b:c" sends "b".
					String[] split = result1.split(":");
					// The credentials decrypted in the QR click are sent as uid and acode together
					// with the token.
					NewHRUtil.userGetInfo("APPLogin", "uid", user_username,
							"acode", user_acode, "t", split[1],
							new Callback.CommonCallback<String>() {

								@Override
								public void onSuccess(String result) {
									Log.i("ywy", "result==" + result);
									APPLoginBean data = ParseDataUtil.parse(
											result, APPLoginBean.class);
									// Only the exact result "success" counts as a login. Any other
									// value shows the failure toast.
									if ("success".equals(data.getResult())) {
										ToastUtil.showToast(mActivity, "登录成功");
									} else {
										ToastUtil.showToast(mActivity, "登录失败");
									}
								}

								@Override
								public void onFinished() {

								}

								@Override
								public void onError(Throwable arg0, boolean arg1) {
									Log.i("ywy", "登录失败");
									ToastUtil.showToast(mActivity, "登录失败");
									Log.i("ywy", "错误==" + arg0.getMessage());
								}

								@Override
								public void onCancelled(Callback.CancelledException arg0) {

								}
							});
				} else if (bundle.getInt("result_type") == 2) {
					ToastUtil.showToast(mActivity, "解析二维码失败");
				}
			}
		}
	}

}
