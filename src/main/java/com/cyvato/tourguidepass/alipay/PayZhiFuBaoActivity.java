/*
 * Collects the order details passed in by the launching screen, runs an Alipay app payment on a
 * worker thread, and then reports the result to the backend. The onCreate method reads a different
 * set of intent extras for each known flag value into fields. The payV2 method later reads those
 * fields to build and sign the order. The SDK result comes back to the main thread through
 * mHandler. On status 9000 it shows a blocking loader, confirms the trade with ChangePayOrder
 * after a delay, and then sends the follow-up purchase request chosen by the same flag. Every
 * branch except a failed follow-up for kaodian_alipay, tiku_taocan or tiku_jiexi ends by opening
 * MainActivity and finishing.
 */
package com.cyvato.tourguidepass.alipay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.bean.ZhiFuBaoReSultBean;
import com.cyvato.tourguidepass.fragment.CoursedetailsCatalogueFragment;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements RefreshRecycleview only to keep the adapter handed in by
 * CoursedetailsCatalogueFragment.
 */
public class PayZhiFuBaoActivity extends FragmentActivity implements CoursedetailsCatalogueFragment.RefreshRecycleview{
	/**
	 * 支付宝支付业务的入参app_id
	 */
	private static final String APP_ID = "YOUR_ALIPAY_APP_ID";

	/** 签约合作者身份ID */
	public  String PARTNER  ;
	public String RSA2_PRIVATE = "";

	/** 签约卖家支付宝账号 */
	public  String SELLER ;

	/** RSA私钥字符串 */
	public  String RSA_PRIVATE ="";

	/**
	 * Message codes switched on in mHandler; payV2 sends SDK_PAY_FLAG with the SDK result map as
	 * msg.obj.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * These order fields start out null (money 0.0), and onCreate fills only those that the
	 * current flag's branch reads, so the rest stay null for that payment.
	 */
	private String notify_url;
	private String my_dingdanhao;
	private String liushuiStr;
	private double money;
	private String acode;
	private String zcode;
	private String jiaocai;
	private String flag;
	private String cid;
	private String uid;
	private String types;
	private String mijuan_types;
	private String pay_content;
	private String ip;
	private String book_id;

	/**
	 * Set only through RefreshRecycleview; nothing else in this class reads it.
	 */
	private CoursedetailsCatalogueFragment.MyRecycleViewAdapter adapter;
	private String orderInfo;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// The raw result string is parsed before the status is checked; the trade
					// number inside it is read later in the timer task, and only on the 9000 path.
					final ZhiFuBaoReSultBean parse = ParseDataUtil.parse(payResult.getResult(), ZhiFuBaoReSultBean.class);
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// The loader dialog covers the wait for the delayed confirmation request.
						AlertDialog.Builder builder = new AlertDialog.Builder(PayZhiFuBaoActivity.this,R.style.RandomDialog);
						View alipayView = View.inflate(PayZhiFuBaoActivity.this, R.layout.zhifubao_loading, null);
						final RotateLoading zhifubao_loading = (RotateLoading) alipayView.findViewById(R.id.zhifubao_loading);
						zhifubao_loading.start();
						builder.setView(alipayView);
						final AlertDialog dialog = builder.create();
						// The user cannot dismiss it, so it stays up until the ChangePayOrder
						// request reaches onSuccess or onError, which stop the spinner and dismiss
						// it.
						dialog.setCancelable(false);
						dialog.show();
						TimerTask timerTask = new TimerTask() {
							@Override
							public void run() {
								// Runs on the Timer's thread and confirms the trade with the
								// backend. Money goes out as String.valueOf(double), so 19.9 is
								// sent as "19.9" and 20 as "20.0". The alipay_no value is the
								// trade_no from the parsed SDK response, trimmed.
								NewHRUtil.userGetInfo("ChangePayOrder", "acode", acode, "Uid", uid,"out_trade_no",my_dingdanhao,"ip",ip,
										"money",String.valueOf(money),"alipay_no",parse.getAlipay_trade_app_pay_response().getTrade_no().trim()
										, new org.xutils.common.Callback.CommonCallback<String>(){
									@Override
									public void onSuccess(String result1) {
										zhifubao_loading.stop();
										dialog.dismiss();
										Log.i("支付宝第二步提交订单结果:",result1);
										PaySuccessBean bean = ParseDataUtil.parse(result1, PaySuccessBean.class);
										// Only a "success" reply leads to the follow-up request,
										// which is picked by the same flag value that onCreate
										// used to choose which extras to read.
										if("success".equals(bean.result)){
											if(!TextUtils.isEmpty(flag)&&"alipay".equals(flag)){
												// Course purchase by cid; on either reply it opens
												// MainActivity and finishes, and a reply with no
												// body or an error leaves the user on this screen.
												NewHRUtil.userGetInfo("BuyCourse", "acode", acode, "Uid", uid, "buy", "yes","cid",cid,
														new org.xutils.common.Callback.CommonCallback<String>(){

															@Override
															public void onSuccess(String result) {
																Log.i("支付宝购买课程结果:",result);
																PaySuccess success = ParseDataUtil.parse(result, PaySuccess.class);
																if ("success".equals(success.result)){
																	Toast.makeText(PayZhiFuBaoActivity.this,
																			"购买课程成功", Toast.LENGTH_LONG).show();
																	try {
																		// The returned jifen and xuebi are stored encrypted
																		// with AESUtil under their own names as keys. A
																		// failure here is only logged, so the purchase still
																		// counts as done.
																		SpUtils.setString(PayZhiFuBaoActivity.this, "jifen", AESUtil.encrypt("jifen",success.jifen));
																		SpUtils.setString(PayZhiFuBaoActivity.this, "xuebi", AESUtil.encrypt("xuebi",success.xuebi));
																		Log.i("支付宝支付","更新用户积分学币成功");
																	} catch (Exception e) {
																		e.printStackTrace();
																		Log.i("支付宝支付","更新用户积分学币失败");
																	}
																	Intent intent2 = new Intent(PayZhiFuBaoActivity.this,MainActivity.class);
																	startActivity(intent2);
																	finish();
																}else{
																	Toast.makeText(PayZhiFuBaoActivity.this,
																			success.errorMessage, Toast.LENGTH_LONG).show();
																	Intent intent2 = new Intent(PayZhiFuBaoActivity.this,MainActivity.class);
																	startActivity(intent2);
																	finish();
																}
															}

															@Override
															public void onError(Throwable ex, boolean isOnCallback) {

															}

															@Override
															public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

															}

															@Override
															public void onFinished() {

															}

														});
											}else if (!TextUtils.isEmpty(flag)&& "alipay_taocan".equals(flag)){
												Log.i("ywy", "支付前jiaocai===" + jiaocai);
												// Package purchase sends types and jiaocai from the
												// alipay_taocan extras.
												NewHRUtil.userGetInfo("buyCourseBao", "acode", acode, "Uid", uid, "types", types, "jiaocai", jiaocai,
														new org.xutils.common.Callback.CommonCallback<String>() {

															@Override
															public void onSuccess(String result) {
																Log.i("支付宝购买套餐结果:", result);
																PaySuccessBean bean = (PaySuccessBean) ParseDataUtil
																		.parse(result, PaySuccessBean.class);
																if ("success".equals(bean.result)) {
																	Log.i("ywy", "成功后===" + jiaocai);
																	// On success sets tKflag to 1 and taocan to "1" in
																	// SpUtils before returning to MainActivity.
																	SpUtils.setInt(PayZhiFuBaoActivity.this, "tKflag",
																			1);
																	SpUtils.setString(PayZhiFuBaoActivity.this, "taocan",
																			"1");
																	ToastUtil.showToast(PayZhiFuBaoActivity.this,
																			"购买套餐成功");
																	Intent intent = new Intent(PayZhiFuBaoActivity.this,
																			MainActivity.class);
																	startActivity(intent);
																	finish();
																} else {
																	Toast.makeText(PayZhiFuBaoActivity.this,
																			bean.errorMessage, Toast.LENGTH_LONG).show();
																	Intent intent = new Intent(PayZhiFuBaoActivity.this,
																			MainActivity.class);
																	startActivity(intent);
																	finish();
																}
															}

															@Override
															public void onError(Throwable ex, boolean isOnCallback) {

															}

															@Override
															public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

															}

															@Override
															public void onFinished() {

															}

														});
											}else if (!TextUtils.isEmpty(flag)&& "alipay_chongzhi".equals(flag)){
												// A top-up needs no follow-up request: a successful
												// ChangePayOrder is enough.
												// MainActivity.setFirstPage(4) is called after
												// startActivity and finish, on the static method.
												Toast.makeText(PayZhiFuBaoActivity.this,
														"充值学币成功", Toast.LENGTH_LONG).show();
												Intent intent2 = new Intent(PayZhiFuBaoActivity.this,MainActivity.class);
												startActivity(intent2);
												finish();
												MainActivity.setFirstPage(4);
											}else if (!TextUtils.isEmpty(flag) && "kaodian_alipay".equals(flag)){
												// Sends book_id with a lowercase "uid" key. On a
												// failed result the activity stays open and only
												// shows the error.
												NewHRUtil.userGetInfo("buyKd", "acode", acode, "uid", uid, "book_id", book_id,
														new org.xutils.common.Callback.CommonCallback<String>() {

															@Override
															public void onSuccess(String result) {
																PaySuccess success= ParseDataUtil.parse(result,PaySuccess.class);
																if (success.result.equals("success")) {
																	Toast.makeText(PayZhiFuBaoActivity.this, "购买成功",
																			Toast.LENGTH_LONG).show();
																	Intent intent = new Intent(PayZhiFuBaoActivity.this,MainActivity.class);
																	startActivity(intent);
																	MainActivity.setFirstPage(0);
																	finish();

																} else {
																	Toast.makeText(PayZhiFuBaoActivity.this, success.errorMessage,
																			Toast.LENGTH_LONG).show();
																	Log.d("余额购买失败", result);
																}
															}

															@Override
															public void onError(Throwable ex, boolean isOnCallback) {
																ToastUtil.showToast(PayZhiFuBaoActivity.this,
																		ex.getMessage());
															}

															@Override
															public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

															}

															@Override
															public void onFinished() {

															}

														});
											}else if (!TextUtils.isEmpty(flag) && "tiku_taocan".equals(flag)){
												// mijuan_types, read from the "types" extra in
												// onCreate, is sent as types. On failure the user
												// stays on this screen.
												NewHRUtil.userGetInfo("buytiku", "types", mijuan_types, "uid", uid, "acode", acode, new org.xutils.common.Callback.CommonCallback<String>() {

													@Override
													public void onSuccess(String result) {
														PaySuccess success= ParseDataUtil.parse(result,PaySuccess.class);
														if (success.result.equals("success")) {
															SpUtils.setInt(PayZhiFuBaoActivity.this, "tKflag", 1);
															Toast.makeText(PayZhiFuBaoActivity.this, "购买成功",
																	Toast.LENGTH_LONG).show();
															Intent intent = new Intent(PayZhiFuBaoActivity.this,MainActivity.class);
															startActivity(intent);
															MainActivity.setFirstPage(0);
															finish();
														} else {
															Toast.makeText(PayZhiFuBaoActivity.this, success.errorMessage,
																	Toast.LENGTH_LONG).show();
														}
													}

													@Override
													public void onError(Throwable ex, boolean isOnCallback) {
														Toast.makeText(PayZhiFuBaoActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
													}

													@Override
													public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

													}

													@Override
													public void onFinished() {

													}

												});
											}else if (!TextUtils.isEmpty(flag) && "tiku_jiexi".equals(flag)){
												// Sends only uid and acode, and on success sets the
												// yhq flag to 1 in SpUtils.
												NewHRUtil.userGetInfo("buyshiti", "uid", uid, "acode", acode, new org.xutils.common.Callback.CommonCallback<String>() {

													@Override
													public void onSuccess(String result) {
														PaySuccess success= ParseDataUtil.parse(result,PaySuccess.class);
														if (success.result.equals("success")) {
															SpUtils.setInt(PayZhiFuBaoActivity.this, "yhq", 1);
															Toast.makeText(PayZhiFuBaoActivity.this, "购买成功",
																	Toast.LENGTH_LONG).show();
															Intent intent = new Intent(PayZhiFuBaoActivity.this,MainActivity.class);
															startActivity(intent);
															MainActivity.setFirstPage(0);
															finish();
														} else {
															Toast.makeText(PayZhiFuBaoActivity.this, success.errorMessage,
																	Toast.LENGTH_LONG).show();
														}
													}

													@Override
													public void onError(Throwable ex, boolean isOnCallback) {
														Toast.makeText(PayZhiFuBaoActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
													}

													@Override
													public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

													}

													@Override
													public void onFinished() {

													}

												});
											}
										}else{
											// The loader was already dismissed above, so a
											// rejected confirmation leaves the user on this screen
											// with the server's message.
											ToastUtil.showToast(PayZhiFuBaoActivity.this,
													bean.errorMessage);
										}
									}

									@Override
									public void onError(Throwable ex, boolean isOnCallback) {
										// A network failure of the confirmation also releases the
										// loader before showing the exception message.
										zhifubao_loading.stop();
										dialog.dismiss();
										ToastUtil.showToast(PayZhiFuBaoActivity.this,
												ex.getMessage());
									}

									@Override
									public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

									}

									@Override
									public void onFinished() {

									}
								});

							}
						};
						// Timer.schedule runs the task once on the Timer's own background thread,
						// not on the main thread.
						Timer timer = new Timer();
						timer.schedule(timerTask, 5000);// 延时5秒提交订单
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayZhiFuBaoActivity.this, "支付结果确认中",
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent(PayZhiFuBaoActivity.this,MainActivity.class);
						startActivity(intent);
						MainActivity.setFirstPage(0);
						finish();
					}else {
						Toast.makeText(PayZhiFuBaoActivity.this,
								"支付失败", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(PayZhiFuBaoActivity.this,MainActivity.class);
						startActivity(intent);
						MainActivity.setFirstPage(0);
						finish();
					}
					break;
				}
				// Shows whatever object was attached to the message, via string concatenation.
				case SDK_CHECK_FLAG: {
					Toast.makeText(PayZhiFuBaoActivity.this,
							"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		}
	};
	/**
	 * Reply shape that ParseDataUtil fills for BuyCourse, buyKd, buytiku and buyshiti; xuebi and
	 * jifen are read only on the BuyCourse path.
	 */
	class PaySuccess{
		String result;
		String errorMessage;
		String xuebi;
		String jifen;
	}
	/**
	 * Reply shape for ChangePayOrder and buyCourseBao, which are only checked for result and
	 * errorMessage.
	 */
	class PaySuccessBean {
		String result;
		String errorMessage;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		Intent intent = getIntent();
		// The flag decides which group of extras is read below; an unknown or missing flag leaves
		// every order field unset and money at 0.0.
		flag = intent.getStringExtra("flag");
		if(!TextUtils.isEmpty(flag)&&"alipay".equals(flag)){
			PARTNER=intent.getStringExtra("partenr");
			SELLER=intent.getStringExtra("seller");
			RSA_PRIVATE=intent.getStringExtra("privateKey");
			notify_url = intent.getStringExtra("notify_url");
			my_dingdanhao = intent.getStringExtra("my_dingdanhao");
			cid = intent.getStringExtra("cid");
			// A missing money extra falls back to 0.00, and that value is what the fragment shows
			// and what payV2 charges.
			money = intent.getDoubleExtra("money", 0.00);
			acode = intent.getStringExtra("acode");
			zcode = intent.getStringExtra("zcode");
			uid = intent.getStringExtra("Uid");
			pay_content = "购买导游考试通课程";
		}
		if (!TextUtils.isEmpty(flag)&& "alipay_taocan".equals(flag)){
			PARTNER=intent.getStringExtra("partenr");
			SELLER=intent.getStringExtra("seller");
			RSA_PRIVATE=intent.getStringExtra("privateKey");
			notify_url = intent.getStringExtra("notify_url");
			my_dingdanhao = intent.getStringExtra("my_dingdanhao");
			money = intent.getDoubleExtra("money", 0.00);
			acode = intent.getStringExtra("acode");
			types = intent.getStringExtra("types");
			uid = intent.getStringExtra("Uid");
			jiaocai = intent.getStringExtra("jiaocai");
			pay_content = "购买导游考试通课程套餐";
		}
		if (!TextUtils.isEmpty(flag)&& "alipay_chongzhi".equals(flag)){
			PARTNER=intent.getStringExtra("partenr");
			SELLER=intent.getStringExtra("seller");
			RSA_PRIVATE=intent.getStringExtra("privateKey");
			notify_url = intent.getStringExtra("notify_url");
			my_dingdanhao = intent.getStringExtra("my_dingdanhao");
			money = intent.getDoubleExtra("money", 0.00);
			acode = intent.getStringExtra("acode");
			uid = intent.getStringExtra("Uid");
			pay_content = "购买导游考试通虚拟币";
		}
		if (!TextUtils.isEmpty(flag) && "kaodian_alipay".equals(flag)){
			PARTNER=intent.getStringExtra("partenr");
			SELLER=intent.getStringExtra("seller");
			RSA_PRIVATE=intent.getStringExtra("privateKey");
			notify_url = intent.getStringExtra("notify_url");
			my_dingdanhao = intent.getStringExtra("my_dingdanhao");
			money = intent.getDoubleExtra("money", 0.00);
			acode = intent.getStringExtra("acode");
			uid = intent.getStringExtra("Uid");
			book_id=intent.getStringExtra("book_id");
			pay_content = "购买导游考试通考点";
		}
		if (!TextUtils.isEmpty(flag) && "tiku_taocan".equals(flag)){
			PARTNER=intent.getStringExtra("partenr");
			SELLER=intent.getStringExtra("seller");
			RSA_PRIVATE=intent.getStringExtra("privateKey");
			notify_url = intent.getStringExtra("notify_url");
			my_dingdanhao = intent.getStringExtra("my_dingdanhao");
			money = intent.getDoubleExtra("money", 0.00);
			acode = intent.getStringExtra("acode");
			uid = intent.getStringExtra("Uid");
			mijuan_types=intent.getStringExtra("types");
			pay_content = "购买导游考试通题库";
		}
		if (!TextUtils.isEmpty(flag) && "tiku_jiexi".equals(flag)){
			PARTNER=intent.getStringExtra("partenr");
			SELLER=intent.getStringExtra("seller");
			RSA_PRIVATE=intent.getStringExtra("privateKey");
			notify_url = intent.getStringExtra("notify_url");
			my_dingdanhao = intent.getStringExtra("my_dingdanhao");
			money = intent.getDoubleExtra("money", 0.00);
			acode = intent.getStringExtra("acode");
			uid = intent.getStringExtra("Uid");
			mijuan_types=intent.getStringExtra("types");
			pay_content = "购买题库解析";
		}
		// Read once here and sent later in the ChangePayOrder request.
		ip = GetIP.getIPAddress(PayZhiFuBaoActivity.this);
		// The pay_main layout must hold an ExternalFragment with id fragment; the cast and
		// setPrice depend on it.
		ExternalFragment fragment = (ExternalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		fragment.setPrice(money);
	}

	/**
	 * 支付宝支付业务
	 *
	 * @param v 触发支付的视图
	 */
	public void payV2(View v) {
		// PARTNER, SELLER and RSA_PRIVATE all come from intent extras, so a launch without them
		// lands here; confirming the dialog closes the activity.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER |" + " RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}
		// With a null notify_url the method returns without starting a payment or telling the
		// user.
		if (notify_url != null){
			// Builds the request map from APP_ID, the amount as String.valueOf(money), the flag's
			// pay_content as one text, a fixed title, and the order number.
			Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APP_ID, String.valueOf(money), pay_content, "导游考试通", my_dingdanhao, true);
			// The signature from getSign, made with RSA_PRIVATE, is appended after an "&" to the
			// encoded parameters to form the string the SDK receives.
			final String orderInfo = OrderInfoUtil2_0.buildOrderParam(params) + "&" + OrderInfoUtil2_0.getSign(params, RSA_PRIVATE, true);
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// PayTask.payV2 blocks until the Alipay flow returns, so it runs on a
							// new thread, and the result map is posted to mHandler for the UI
							// work.
							PayTask alipay = new PayTask(PayZhiFuBaoActivity.this);
							Map<String, String> result = alipay.payV2(orderInfo, true);
							Log.i("msp", result.toString());
							// what identifies the message as a pay result, and obj carries the raw
							// result map that PayResult unpacks.
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					// 在子线程中发起支付
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
	}
	/**
	 * 获取SDK版本号
	 *
	 */
	public void getSDKVersion() {
		// Builds a PayTask only to read its version and show it in a short toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 生成流水号：时间戳加随机数
	 * */
	private String getLiuShui() {
		// The pattern yields 15 digits (two-digit year through milliseconds) in the default
		// locale.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS",
				Locale.getDefault());
		java.util.Date dt = new Date();
		String key = format.format(dt);
		java.util.Random r = new Random();
		// nextInt(10000) gives 0 to 9999 with no zero padding, so the key is 16 to 19 characters
		// long: a stamp plus 7 gives 16, a stamp plus 1234 gives 19.
		key = key + r.nextInt(10000);
		liushuiStr = key;
		Log.i("流水号:------", liushuiStr);
		return liushuiStr;
	}
	/**
	 * create the order info. 创建订单信息
	 * @param subject 课程标题
	 * @param body  课程描述信息
	 * @param totalFee 课程价格
	 */
	public String getOrderInfo(String subject, String body, String totalFee) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户订单号
		orderInfo += "&out_trade_no=" + "\"" + my_dingdanhao + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + totalFee + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 流水号
		orderInfo += "&trade_no=\"" + getLiuShui() + "\"";

		// 未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付完成后跳转的页面路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is wrapped in double quotes and pairs are joined by "&", for example
		// partner="P"&seller_id="S"&out_trade_no="N"; trade_no comes from getLiuShui, so each call
		// yields a new serial number and overwrites liushuiStr.
		return orderInfo;
	}
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// A fixed sign_type fragment for use next to the order string built by getOrderInfo.
		return "sign_type=\"RSA\"";
	}
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Delegates to SignUtils with the same RSA_PRIVATE key that onCreate read from the intent.
		return SignUtils.sign(content, RSA_PRIVATE, true);
	}
	@Override
	public void RefreshRecycleview(final CoursedetailsCatalogueFragment.MyRecycleViewAdapter params) {
		// Only keeps the reference; no refresh is started from this activity.
		adapter = params;
	}
}
