/*
 * Receives the WeChat login result and turns it into an app session. WeChat delivers the response
 * through handleIntent to onResp; a successful authorization code goes to getAccess_token, which
 * exchanges it for openid, unionid and an access token. Then getUserMesg fetches the profile, and
 * CommitSanFangDengLu sends device id, IP and profile to the app server. The fields openid,
 * unionid, imei and ip carry state between these steps. Failed requests dismiss the shared login
 * dialog in Login_AccountFragment and finish this activity, while success stores the account in
 * preferences and opens MainActivity.
 */
package com.cyvato.tourguidepass.wxapi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.bean.LoginBean;
import com.cyvato.tourguidepass.fragment.Login_AccountFragment;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class WXEntryActivity extends WechatHandlerActivity implements
		IWXAPIEventHandler {
	/**
	 * Created in onCreate and reused in onNewIntent, so onNewIntent relies on onCreate having run
	 * first.
	 */
	private IWXAPI mWeixinAPI;
	/**
	 * Used both to create the WeChat API handle and, together with APP_SECRET, in the
	 * code-for-token exchange.
	 */
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	/**
	 * openid and unionid are set from the token response and read later by getUserMesg and
	 * CommitSanFangDengLu; imei stays null unless READ_PHONE_STATE is granted.
	 */
	private  String openid,unionid,imei;
	private String ip;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
		// Lets the SDK dispatch the intent WeChat started this activity with to onReq or onResp.
		mWeixinAPI.handleIntent(getIntent(), this);
		// The IP and device id gathered here are both required by the check in getUserMesg before
		// the server login is sent.
		ip = GetIP.getIPAddress(this);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the latest one, then lets the SDK
		// dispatch it again.
		setIntent(intent);
		mWeixinAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
		Log.i("ywy", "调用onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("ywy", "resp.errCode====" + resp.errCode);
		// Only ERR_OK proceeds; other codes, such as a user cancel or denial, fall through with
		// only the log line.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:// 发送成功
			Log.i("ywy", "调用ERR_OK");
			// A successful response is treated as an authorization response whose code is the
			// one-time value exchanged for a token.
			SendAuth.Resp sendResp = (SendAuth.Resp) resp;
			if (sendResp != null) {
				// 调用获取accessToken
				getAccess_token(sendResp.code);
			}
			break;

		default:
			break;
		}
	}

	// 获取access_token的方法
	private void getAccess_token(final String code) {
		HRUtil.wxGet(WEIXIN_APP_ID, APP_SECRET, code,
				new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

					@Override
					public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						JSONObject res;
						try {
							// getString throws JSONException when a key is absent, so a response
							// lacking openid, access_token or unionid, such as an error body,
							// lands in the catch below.
							res = new JSONObject(responseInfo.result);
							openid = res.getString("openid").toString().trim();
							String access_token = res.getString("access_token").toString().trim();
							unionid = res.getString("unionid").toString().trim();
							Log.i("ywy", "openid =====" + openid);
							Log.i("ywy", "unionid =====" + unionid);
							// 获取用户个人信息
							getUserMesg(access_token, openid);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast(WXEntryActivity.this, "JSONException=" + e.getMessage());
							Login_AccountFragment.weixin_dialog.dismiss();
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.showToast(WXEntryActivity.this, msg);
						Login_AccountFragment.weixin_dialog.dismiss();
						finish();
					}
				});
	}

	// 获取用户信息
	private void getUserMesg(String token, final String openid) {
		HRUtil.wxUserGet(token, openid, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonInfo = new JSONObject(responseInfo.result);
					String nickname = jsonInfo.getString("nickname");
					// sex is read generically and then parsed, so both a number and a numeric
					// string are accepted; for example 1 becomes "1" and then 1 again.
					int sex = Integer.parseInt(jsonInfo.get("sex").toString());
					String headUrl = jsonInfo.getString("headimgurl");
					Log.i("ywy", "用户基本信息:");
					Log.i("ywy", "nickname=" + nickname);
					Log.i("ywy", "sex=" + sex);
					Log.i("ywy", "headimgurl=" + headUrl);
					// All three of openid, imei and ip must be non-empty; without the phone
					// permission imei is null and the flow stops here with a device-info toast.
					if(!TextUtils.isEmpty(openid)&&!TextUtils.isEmpty(imei)&&!TextUtils.isEmpty(ip)) {
						CommitSanFangDengLu("Login_wx", imei, openid, nickname, headUrl, String.valueOf(sex), unionid);
					} else {
						ToastUtil.showToast(WXEntryActivity.this, "获取设备信息失败");
						Login_AccountFragment.weixin_dialog.dismiss();
						finish();
					}
				} catch (JSONException e) {
					ToastUtil.showToast(WXEntryActivity.this, "JSONException=" + e.getMessage());
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.showToast(WXEntryActivity.this, arg1);
				Login_AccountFragment.weixin_dialog.dismiss();
				finish();

			}
		});
	}

	private void CommitSanFangDengLu(String type,String imei,String openId,String nickName,String headUrl,String sex,String unionId) {
		// The arguments after type alternate as parameter name and value, followed by the
		// callback.
		NewHRUtil.userGetInfo(type, "ip", ip, "appcode", imei, "wxid", openId, "nickname", nickName,
				"headurl", headUrl, "sex", sex, "unionid", unionId, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						LoginBean bean = ParseDataUtil.parse(result, LoginBean.class);
						// A non-empty error message means the server rejected the login; only the
						// toast is shown.
						if (!TextUtils.isEmpty(bean.getErrorMessage())) {
							ToastUtil.showToast(WXEntryActivity.this, bean.getErrorMessage());
						} else {
							try {
								String acode = bean.getAcode();
								String username = bean.getUsername();
								String jifen = bean.getJifen();
								int zcode = bean.getZcode();
								String money = bean.getMoney();
								String pwd = bean.getPwd();
								String pic = bean.getPic();
								int YHQ = bean.getYHQ();
								int TKflag = bean.getTKflag();
								String taocan = bean.getTaocan();
								String nickname = bean.getNickname();
								String yhq_time = bean.getYhq_time();
								// Most values go through AESUtil.encrypt with the preference key
								// as first argument; money is stored under "xuebi", while yhq,
								// tKflag, taocan, nickname and yhq_time are stored as they come.
								SpUtils.setString(WXEntryActivity.this, "username", AESUtil.encrypt("username", username));
								SpUtils.setString(WXEntryActivity.this, "acode", AESUtil.encrypt("acode", acode));
								SpUtils.setString(WXEntryActivity.this, "jifen", AESUtil.encrypt("jifen", jifen));
								SpUtils.setString(WXEntryActivity.this, "xuebi", AESUtil.encrypt("xuebi", money));
								SpUtils.setString(WXEntryActivity.this, "pwd", AESUtil.encrypt("pwd", pwd));
								SpUtils.setString(WXEntryActivity.this, "pic", AESUtil.encrypt("pic", pic));
								SpUtils.setString(WXEntryActivity.this, "zcode", AESUtil.encrypt("zcode", String.valueOf(zcode)));
								SpUtils.setInt(WXEntryActivity.this, "yhq", YHQ);
								SpUtils.setInt(WXEntryActivity.this, "tKflag", TKflag);
								SpUtils.setString(WXEntryActivity.this, "taocan", taocan);
								SpUtils.setString(WXEntryActivity.this, "nickname", nickname);
								SpUtils.setString(WXEntryActivity.this, "yhq_time", yhq_time);
								// Opens MainActivity before tearing down the login screens: the
								// static login dialog, this activity and the static LoginActivity
								// instance.
								Intent mIntent = new Intent(WXEntryActivity.this, MainActivity.class);
								startActivity(mIntent);
								Login_AccountFragment.weixin_dialog.dismiss();
								WXEntryActivity.this.onDestroy();
								finish();
								LoginActivity.instance.finish();
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Login_AccountFragment.weixin_dialog.dismiss();
						finish();
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});
	}
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			// A non-null message from WeChat reopens the app through its own launch intent.
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
		}
	}
}
