/*
 * Receives the result of a WeChat payment, delivered by the WeChat SDK either with the launch
 * intent or through onNewIntent, and handles it in onResp. After a successful payment it decrypts
 * the stored login values and shows a spinner that cannot be dismissed. Five seconds later it asks
 * the server to confirm the order saved under "wxdd". If the server confirms, it finishes the
 * purchase that one SpUtils flag names: recharge, course, package, book or explanation unlock. It
 * then clears that flag and, in most outcomes, returns to MainActivity. Earlier screens pass state
 * to this class only through SpUtils keys.
 */
package com.cyvato.tourguidepass.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    /**
     * Created in setContentView(). onNewIntent calls handleIntent on it, so onCreate must already
     * have run setContentView() or this is still null.
     */
    private IWXAPI api;
	@ViewInject(R.id.submit_buy)
	private Button submit_buy;
	@ViewInject(R.id.message)
	private TextView message;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	// Calls the no-argument overload declared below, not the framework method. It inflates the
    	// layout, injects the views, builds api and hands the launch intent to the SDK, in that
    	// order.
    	setContentView();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that any later getIntent() returns this payment result,
		// not the one that first launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("微信支付回调","onPayFinish, errCode = " + resp.errCode);
		// acode and username are stored encrypted and are decrypted below with their key names.
		// "wxdd" holds the order number in plain text.
		String acode  = SpUtils.getString(this,"acode","");
		String username = SpUtils.getString(this,"username","");
		final String weixin_out_trade_no = SpUtils.getString(this,"wxdd","");

		//支付结果回调类型
		if (resp.getType() == 5) {
			// The WeChat SDK uses 0 for success, -1 for a general error and -2 for a user cancel.
			// Any other code matches no case and leaves the screen unchanged.
			switch (resp.errCode) {
				case 0:
					try {
						// If either decrypt throws, control jumps to the catch at the end of this
						// case. No dialog is shown and no confirmation request is sent.
						final String user_acode = AESUtil.decrypt("acode",acode);
						final String user_username =AESUtil.decrypt("username",username);
						Log.i("微信回调：用户名",user_username);
						Log.i("微信回调：订单号",weixin_out_trade_no);

						//弹出loading
						final AlertDialog.Builder builder = new AlertDialog.Builder(WXPayEntryActivity.this,R.style.RandomDialog);
						View view=View.inflate(WXPayEntryActivity.this,R.layout.zhifubao_loading, null);
						final RotateLoading  weixin_loading = (RotateLoading)view.findViewById (R.id.zhifubao_loading);
						weixin_loading.start();
						builder.setView(view);
						final AlertDialog dialog=builder.create();
						// Only the confirmation call's onSuccess and onError stop the spinner and
						// dismiss this dialog. Because it is not cancellable, the back key cannot
						// close it before then.
						dialog.setCancelable(false);
						dialog.show();

						//延时开启线程
						final Timer	timer = new Timer();
						TimerTask  timerTask = new TimerTask() {
							@Override
							public void run() {
								// Cancelling first lets the Timer's background thread end once
								// this single run is over. The request below is started from that
								// thread, not from the UI thread.
								timer.cancel();
								//调用第二步查询订单支付结果接口
								NewHRUtil.WeiXinSecond("selectOrder", "acode", user_acode, "Uid", user_username,"out_trade_no",weixin_out_trade_no, new Callback.CommonCallback<String>() {

									@Override
									public void onSuccess(String result) {
										// The spinner is closed before the reply is parsed, so it
										// also closes when the server answers with a failure.
										weixin_loading.stop();
										dialog.dismiss();
										// ParseDataUtil fills a PaySuccess from the reply. The
										// order counts as paid only if result equals "success".
										PaySuccess paySuccess = ParseDataUtil.parse(result, PaySuccess.class);
										if (paySuccess.result.equals("success")) {
											Log.i("微信支付第二步回调结果","成功");
											// The five flags are checked in a fixed order:
											// recharge, course id, package types, book id, then
											// explanation unlock. Only the first non-empty one is
											// handled, and the others stay stored for a later
											// payment.
											String chongzhi = SpUtils.getString(WXPayEntryActivity.this,"weixin_chongzhi","");
											String cid = SpUtils.getString(WXPayEntryActivity.this, "wxzfkc_cid", "");
											String types = SpUtils.getString(WXPayEntryActivity.this, "wxzftc_types", "");
											String bookId = SpUtils.getString(WXPayEntryActivity.this, "kaodian_book_id", "");
											// Only this value has a non-empty default, "1". It is
											// sent only with the package purchase.
											String jiaocai = SpUtils.getString(WXPayEntryActivity.this, "weixin_jiaocai", "1"); //选择教材
											String jiexi   = SpUtils.getString(WXPayEntryActivity.this, "jiexi_jiesuo", "");//用户解析解锁

											// The recharge flag must equal the exact string
											// "true". Any other non-empty value falls through to
											// the course check.
											if (!TextUtils.isEmpty(chongzhi) && "true".equals(chongzhi)) {//账户充值
												WXPayEntryActivity.this.message.setText("支付成功");
												Toast.makeText(WXPayEntryActivity.this, "充值学币成功", Toast.LENGTH_LONG).show();
												SpUtils.setString(WXPayEntryActivity.this, "weixin_chongzhi", "");
												Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
												startActivity(intent);
												finish();
												// MainActivity.setFirstPage is called after
												// startActivity and finish. It gets 4 here and 0 in
												// the book and explanation branches.
												MainActivity.setFirstPage(4);
											} else if (!TextUtils.isEmpty(cid) && !"".equals(cid)) {//购买课程接口
												// The course branch sends the stored cid to the
												// server action "BuyCourse", along with the
												// decrypted credentials.
												NewHRUtil.userGetInfo("BuyCourse", "acode", user_acode, "Uid", user_username, "buy", "yes", "cid", cid, new Callback.CommonCallback<String>() {

													@Override
													public void onSuccess(String result) {
														Log.i("微信购买课程结果:", result);
														PaySuccess paySuccess = ParseDataUtil.parse(result, PaySuccess.class);
														if (paySuccess.result.equals("success")) {
															WXPayEntryActivity.this.message.setText("支付成功");
															Toast.makeText(WXPayEntryActivity.this, "购买课程成功", Toast.LENGTH_SHORT).show();
															SpUtils.setString(WXPayEntryActivity.this, "wxzfkc_cid", "");
															try {
																// The server's points and coin values are stored
																// encrypted, keyed the same way as acode and
																// username. A failure here is only logged and does
																// not stop the return to MainActivity.
																SpUtils.setString(WXPayEntryActivity.this, "jifen", AESUtil.encrypt("jifen", paySuccess.jifen));    //更新用户积分
																SpUtils.setString(WXPayEntryActivity.this, "xuebi", AESUtil.encrypt("xuebi", paySuccess.xuebi));
																Log.i("微信支付", "更新用户积分学币成功");
															} catch (Exception e) {
																e.printStackTrace();
																Log.i("微信支付", "更新用户积分学币失败");
															}
															Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
															startActivity(intent);
															finish();
														} else {
															// cid is cleared in every outcome: success, rejected
															// result, error and cancel. This stops the next
															// successful payment from buying the same course
															// again.
															SpUtils.setString(WXPayEntryActivity.this, "wxzfkc_cid", "");
															Toast.makeText(WXPayEntryActivity.this, paySuccess.errorMessage, Toast.LENGTH_LONG).show();
															Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
															startActivity(intent);
															finish();
														}
													}

													@Override
													public void onError(Throwable ex, boolean isOnCallback) {
														Log.i("微信支付购买课程结果", "失败");
														Toast.makeText(WXPayEntryActivity.this, "购买课程失败", Toast.LENGTH_LONG).show();
														// On a network error the activity stays open; only a
														// toast reports the failure.
														SpUtils.setString(WXPayEntryActivity.this, "wxzfkc_cid", "");

													}

													@Override
													public void onCancelled(Callback.CancelledException cex) {
														SpUtils.setString(WXPayEntryActivity.this, "wxzfkc_cid", "");

													}

													@Override
													public void onFinished() {

													}
												});
											} else if (!TextUtils.isEmpty(types) && !"".equals(types)) { //购买套餐接口
												// The package branch sends the stored types together
												// with the jiaocai value read above.
												NewHRUtil.userGetInfo("buyCourseBao", "acode", user_acode, "Uid", user_username, "types", types, "jiaocai", jiaocai, new Callback.CommonCallback<String>() {

													@Override
													public void onSuccess(String result) {
														Log.i("微信购买套餐结果:", result);
														PaySuccess paySuccess = ParseDataUtil.parse(result, PaySuccess.class);
														if (paySuccess.result.equals("success")) {
															WXPayEntryActivity.this.message.setText("支付成功");
															SpUtils.setString(WXPayEntryActivity.this, "wxzftc_types", "");
															Toast.makeText(WXPayEntryActivity.this, "购买套餐成功", Toast.LENGTH_LONG).show();
															// On success this branch also writes tKflag = 1 and
															// taocan = "1" before returning to MainActivity.
															SpUtils.setInt(WXPayEntryActivity.this, "tKflag", 1);
															SpUtils.setString(WXPayEntryActivity.this, "taocan", "1");
															Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
															startActivity(intent);
															finish();
														} else {
															// A rejected package purchase still clears types and
															// returns to MainActivity, showing the server's
															// errorMessage.
															SpUtils.setString(WXPayEntryActivity.this, "wxzftc_types", "");
															Toast.makeText(WXPayEntryActivity.this, paySuccess.errorMessage, Toast.LENGTH_LONG).show();
															Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
															startActivity(intent);
															finish();
														}
													}

													@Override
													public void onError(Throwable ex, boolean isOnCallback) {
														Log.i("微信支付购买套餐结果", "失败");
														Toast.makeText(WXPayEntryActivity.this, "购买套餐失败", Toast.LENGTH_LONG).show();
														SpUtils.setString(WXPayEntryActivity.this, "wxzftc_types", "");

													}

													@Override
													public void onCancelled(Callback.CancelledException cex) {
														SpUtils.setString(WXPayEntryActivity.this, "wxzftc_types", "");

													}

													@Override
													public void onFinished() {

													}
												});
											} else if (!TextUtils.isEmpty(bookId) && !"".equals(bookId)) {
												//购买考点
												NewHRUtil.userGetInfo("buyKd", "acode", user_acode, "uid", user_username, "book_id", bookId, new Callback.CommonCallback<String>() {

													@Override
													public void onSuccess(String result) {
														// Unlike the course and package branches, a rejected
														// book purchase stays on this screen after clearing
														// the book id and showing the error.
														PaySuccess paySuccess = ParseDataUtil.parse(result, PaySuccess.class);
														if (paySuccess.result.equals("success")) {
															WXPayEntryActivity.this.message.setText("支付成功");
															Toast.makeText(WXPayEntryActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
															SpUtils.setString(WXPayEntryActivity.this, "kaodian_book_id", "");
															Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
															startActivity(intent);
															MainActivity.setFirstPage(0);
															finish();
														} else {
															SpUtils.setString(WXPayEntryActivity.this, "kaodian_book_id", "");
															Toast.makeText(WXPayEntryActivity.this, paySuccess.errorMessage, Toast.LENGTH_LONG).show();
															Log.d("余额购买失败", result);
														}
													}

													@Override
													public void onError(Throwable ex, boolean isOnCallback) {
														// ex.getMessage() is shown as it is, with no
														// fallback text.
														ToastUtil.showToast(WXPayEntryActivity.this, ex.getMessage());
														SpUtils.setString(WXPayEntryActivity.this, "kaodian_book_id", "");
													}

													@Override
													public void onCancelled(Callback.CancelledException cex) {
														SpUtils.setString(WXPayEntryActivity.this, "kaodian_book_id", "");


													}

													@Override
													public void onFinished() {

													}
												});
											} else if (!TextUtils.isEmpty(jiexi) && !"".equals(jiexi)) { //试题解析解锁
												// The explanation unlock sends only the credentials,
												// with no item id. On success it also writes yhq =
												// 1.
												NewHRUtil.userGetInfo("buyshiti", "acode", user_acode, "uid", user_username, new Callback.CommonCallback<String>() {

													@Override
													public void onSuccess(String result) {
														PaySuccess paySuccess = ParseDataUtil.parse(result, PaySuccess.class);
														if (paySuccess.result.equals("success")) {
															WXPayEntryActivity.this.message.setText("支付成功");
															Toast.makeText(WXPayEntryActivity.this, "购买解析成功", Toast.LENGTH_SHORT).show();
															SpUtils.setString(WXPayEntryActivity.this, "jiexi_jiesuo", "");
															SpUtils.setInt(WXPayEntryActivity.this, "yhq", 1);
															Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
															startActivity(intent);
															MainActivity.setFirstPage(0);
															finish();
														} else {
															// As in the book branch, a rejected unlock leaves
															// the activity open.
															SpUtils.setString(WXPayEntryActivity.this, "jiexi_jiesuo", "");
															Toast.makeText(WXPayEntryActivity.this, paySuccess.errorMessage, Toast.LENGTH_LONG).show();
															Log.d("余额购买失败", result);
														}
													}

													@Override
													public void onError(Throwable ex, boolean isOnCallback) {
														ToastUtil.showToast(WXPayEntryActivity.this, ex.getMessage());
														SpUtils.setString(WXPayEntryActivity.this, "jiexi_jiesuo", "");
													}

													@Override
													public void onCancelled(Callback.CancelledException cex) {
														SpUtils.setString(WXPayEntryActivity.this, "jiexi_jiesuo", "");

													}

													@Override
													public void onFinished() {

													}
												});
											} else {
												// This branch runs when no flag is set. It clears
												// the recharge flag again, reports a recharge, and
												// returns to MainActivity without another server
												// call.
												SpUtils.setString(WXPayEntryActivity.this, "weixin_chongzhi", "");
												ToastUtil.showToast(WXPayEntryActivity.this, "充值学币成功");
												Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
												startActivity(intent);
												finish();
											}
										} else {
											// If the server does not confirm the order, every flag
											// stays stored and the activity stays open, showing
											// failure.
											Log.i("微信支付第二步回调结果",result);
											WXPayEntryActivity.this.message.setText("支付失败");
										}								
									}
									@Override
									public void onError(Throwable ex, boolean isOnCallback) {
										// A failed confirmation request closes the dialog and
										// shows the exception message, but leaves message
										// unchanged.
										Log.i("微信支付第二步回调结果","失败");
										weixin_loading.stop();
										dialog.dismiss();
										ToastUtil.showToast(WXPayEntryActivity.this,ex.getMessage());
									}
									@Override
										public void onCancelled(Callback.CancelledException cex) {}
									@Override
									public void onFinished() {}
								});
							}
						};
						// This is a one-shot delay: the task runs once, 5000 ms after the dialog
						// appears.
						timer.schedule(timerTask, 5000);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Failure and cancel only change the text; no flags are cleared and no request is
				// made.
				case -1:
					message.setText("支付失败");
					break;
				case -2:
					message.setText("支付取消");
					break;
			}
		}
	
		
	}

	public void setContentView() {

		setContentView(R.layout.pay_result);
		com.lidroid.xutils.ViewUtils.inject(this);

		// The app id comes from SpUtils key "weixin_appid", with a fixed literal as the fallback
		// when nothing is stored.
		api = WXAPIFactory.createWXAPI(this, SpUtils.getString(this, "weixin_appid", "YOUR_WEIXIN_APP_ID"));
    	
        // The SDK reads the intent and calls onReq or onResp on this activity as the handler.
        api.handleIntent(getIntent(), this);

	    //关闭页面
		submit_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button only finishes this activity; it does not start MainActivity.
				finish();
			}
		});
	}


	/**
	 * ParseDataUtil fills this holder from each server reply. result is compared to "success" and
	 * errorMessage is shown in toasts. jifen and xuebi are read only after a successful course
	 * purchase.
	 */
	class PaySuccess{
		String result;
		String errorMessage;
		String  jifen;
		String  xuebi;
	}
}
