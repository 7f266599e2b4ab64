/*
 * Drives a login screen with three routes: phone-or-email plus password, QQ, and WeChat. The
 * password route validates the input and sends an MD5 hash of the password through HRUtil.useGet.
 * If the reply has no error message, it writes the returned account fields to SpUtils, some of
 * them through AESUtil.encrypt, then opens MainActivity and finishes the host activity. The QQ
 * route shows a non-cancelable loading dialog and starts the Tencent login. Its loginListener then
 * starts both getUnionid and userInfoListener, and once openID, imei, ip and unionid are all
 * non-empty the data is posted through CommitSanFangDengLu. The WeChat route shows its own dialog
 * and sends an auth request, while onClick and the listeners rely on the views and fields set up
 * by initView, initData and initListen.
 */
package com.cyvato.tourguidepass.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.ForgotpwdActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetQQUnionIdBean;
import com.cyvato.tourguidepass.bean.LoginBean;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.MD5Util;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.RegxUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 账户登录
 */
public class Login_AccountFragment extends BaseFragment implements View.OnClickListener {


	private Button account_bt_dl;
	private ImageView account_qq;
	private ImageView account_wx;
	private EditText et_phone;
	private EditText et_pwd;
	private TextView login_tv_wangji;
	/**
	 * Starts as "1" and is replaced in initData by GetIP's result; it is sent with every login
	 * request, and the QQ commit is skipped when it is empty.
	 */
	private String ip = "1";
	/**
	 * App id handed to Tencent.createInstance in initData.
	 */
	private static final String APPID = "YOUR_QQ_APP_ID";
	private Tencent mTencent;
	private String scope = "all";
	private IUiListener loginListener;
	private IUiListener userInfoListener;
	/**
	 * openID comes from loginListener, unionid from getUnionid's callback, and nickName, sex and
	 * headurl from userInfoListener; all five end up in CommitSanFangDengLu.
	 */
	private String openID;
	private String unionid;
	private String nickName;
	private String sex;
	private String headurl;
	private UserInfo userInfo;
	/**
	 * Remains null unless READ_PHONE_STATE was already granted when initData ran; a null value
	 * stops the QQ commit in userInfoListener.
	 */
	private String imei;
	/**
	 * The spinners and dialogs are rebuilt on each QQ or WeChat click, and the QQ callbacks call
	 * stop and dismiss on them directly, so they assume a click has created them.
	 */
	private RotateLoading qq_loading;
	private RotateLoading weixin_loading;
	/**
	 * Declared public static, so it can be reached without a reference to this fragment instance.
	 */
	public static AlertDialog weixin_dialog;
	private AlertDialog qq_dialog;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_login_account, null);
		et_phone = (EditText) view.findViewById(R.id.account_et_phone);
		et_pwd = (EditText) view.findViewById(R.id.account_et_pwd);
		account_bt_dl = (Button) view.findViewById(R.id.account_bt_dl);
		account_qq = (ImageView) view.findViewById(R.id.account_qq);
		account_wx = (ImageView) view.findViewById(R.id.account_wx);
		login_tv_wangji = (TextView) view.findViewById(R.id.login_tv_wangji);
		return view;
	}

	@Override
	public void initData() {
		mTencent = Tencent.createInstance(APPID, mActivity);
		Log.i("mtencent",mTencent+"");
		ip = GetIP.getIPAddress(mActivity);
		// Permission is only checked here, never requested, so imei is read only when it was
		// granted beforehand.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}
	}

	@Override
	public void initListen() {
		account_bt_dl.setOnClickListener(this);
		account_qq.setOnClickListener(this);
		account_wx.setOnClickListener(this);
		login_tv_wangji.setOnClickListener(this);

		// QQ登录回调函数
		loginListener = new IUiListener() {
			// Receives the QQ authorization result; a null value or a non-zero ret ends the
			// callback with no further action.
			public void onComplete(Object value) {
				Log.i("ywy", "有数据返回");
				if (value == null) {
					Log.i("ywy", "value没有值");
					return;
				} else {
					try {
						JSONObject jo = (JSONObject) value;
						int ret = jo.getInt("ret");
						Log.i("ywy", "我是Jo============" + ret);
						if (ret == 0) {
							openID = jo.getString("openid");
							String accessToken = jo.getString("access_token");
							String expires = jo.getString("expires_in");
							Log.i("QQ登录回调", openID + "==" + expires);
							// Setting the open id and token on mTencent first is what lets
							// getQQToken below carry them into the UserInfo request.
							mTencent.setOpenId(openID);
							mTencent.setAccessToken(accessToken, expires);
							if (!TextUtils.isEmpty(accessToken)) {
								// Both getUnionid and getUserInfo are asynchronous, so the unionid
								// may or may not be set when userInfoListener runs.
								getUnionid(accessToken);
								userInfo = new UserInfo(mActivity, mTencent.getQQToken());
								userInfo.getUserInfo(userInfoListener);
							} else {
								ToastUtil.showToast(mActivity, "QQ登录异常");
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.i("QQ登录回调异常", String.valueOf(e.getMessage()));
					}
				}

			}

			// Error and cancel both stop the spinner and close the dialog opened by the QQ click.
			public void onError(UiError e) {
				Log.i("QQ登录", "错误");
				qq_loading.stop();
				qq_dialog.dismiss();
			}

			public void onCancel() {
				Log.i("QQ登录", "取消");
				qq_loading.stop();
				qq_dialog.dismiss();
			}
		};

		// 用户信息回调函数
		userInfoListener = new IUiListener() {

			@Override
			public void onError(UiError arg0) {
				Log.i("ywy", "QQ用户登录失败====" + arg0.errorMessage);
				qq_loading.stop();
				qq_dialog.dismiss();
			}

			@Override
			public void onComplete(Object arg0) {
				// A null result is ignored without closing the dialog.
				if (arg0 != null) {
					try {
						
						JSONObject jsonObject = (JSONObject) arg0;

						// The ret value is read but not used; a missing key still throws and lands
						// in the catch below, which closes the dialog.
						jsonObject.getInt("ret");
						System.out.println("json=" + jsonObject);
						nickName = jsonObject.getString("nickname");
						sex=jsonObject.getString("gender");
						headurl=jsonObject.getString("figureurl_2");
						Log.i("QQOpenID", openID);
						Log.i("QQUnionID", unionid + "");
						// The commit needs all four values non-empty; imei is passed as the
						// appCode argument. If getUnionid's reply has not arrived yet, unionid is
						// still empty and only the values are logged.
						if(!TextUtils.isEmpty(openID)&&!TextUtils.isEmpty(imei)
								&&!TextUtils.isEmpty(ip)&&!TextUtils.isEmpty(unionid)){
							CommitSanFangDengLu("Login_qq", imei, openID, nickName, headurl, sex, unionid);
						}else{
							Log.i("ywy","openID===="+openID+"......nickName=====" +nickName+".....headurl===" + headurl+
									"....sex===" + sex+"....unionid==" +unionid);
						}
						
					} catch (Exception e) {
						Log.i("ywy", "QQ用户登录回调异常");
						qq_loading.stop();
						qq_dialog.dismiss();
					}

				}
			}

			@Override
			public void onCancel() {
				Log.i("ywy", "QQ用户登录取消登录");
				qq_loading.stop();
				qq_dialog.dismiss();
			}
		};

	}
	
	
	@Override
	public void onClick(View view) {
		// Both fields are read on every click, though only the login button uses them.
		String phone = et_phone.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		switch (view.getId()) {
		case R.id.account_bt_dl:
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(mActivity, "号码不能为空！！");
			} else {
				// The account is accepted if it matches either the phone rule or the email rule.
				if (!RegxUtil.phoneRegx(phone) && !RegxUtil.checkEmail(phone)) {
					ToastUtil.showToast(mActivity, "账号格式不正确！！");
				} else {
					if (TextUtils.isEmpty(pwd)) {
						ToastUtil.showToast(mActivity, "密码不能为空！！");
					} else {
						// Only the MD5 hash of the trimmed password is sent to the server.
						String newPwd = MD5Util.md5(pwd);
						HRUtil.useGet("Login", "user", phone, "pwd", newPwd, "ip", ip, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

							@Override
							public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> arg0) {
								String result = arg0.result;
								Log.i("ywy", "result===" + result);
								// A non-empty errorMessage in the parsed reply means failure, and
								// that message is shown as a toast.
								LoginBean loginBean = ParseDataUtil.parse(result, LoginBean.class);
								String errorMessage = loginBean.getErrorMessage();
								if (!TextUtils.isEmpty(errorMessage)) {
									ToastUtil.showToast(mActivity, errorMessage);
								} else {
									try{
										String acode = loginBean.getAcode();
										String username = loginBean.getUsername();
										String jifen = loginBean.getJifen();
										int zcode = loginBean.getZcode();
										String xuebi = loginBean.getMoney();
										String pwd = loginBean.getPwd();
										String pic = loginBean.getPic();
										int yhq = loginBean.getYHQ();
										int tKflag = loginBean.getTKflag();
										String taocan = loginBean.getTaocan();
										String nickname = loginBean.getNickname();
										String yhq_time = loginBean.getYhq_time();
										// username, acode, jifen, xuebi, pwd, pic and zcode are
										// passed through AESUtil.encrypt with the key name as its
										// first argument; yhq, tKflag, taocan, nickname and
										// yhq_time are stored as they are.
										SpUtils.setString(mActivity, "username", AESUtil.encrypt("username", username));
										SpUtils.setString(mActivity, "acode", AESUtil.encrypt("acode", acode));
										SpUtils.setString(mActivity, "jifen", AESUtil.encrypt("jifen", jifen));
										SpUtils.setString(mActivity, "xuebi", AESUtil.encrypt("xuebi", xuebi));
										SpUtils.setString(mActivity, "pwd", AESUtil.encrypt("pwd", pwd));
										SpUtils.setString(mActivity, "pic", AESUtil.encrypt("pic", pic));
										SpUtils.setString(mActivity, "zcode", AESUtil.encrypt("zcode", String.valueOf(zcode)));
										SpUtils.setInt(mActivity, "yhq", yhq);
										SpUtils.setInt(mActivity, "tKflag", tKflag);
										SpUtils.setString(mActivity, "taocan", taocan);
										SpUtils.setString(mActivity, "nickname", nickname);
										SpUtils.setString(mActivity, "yhq_time", yhq_time);
										// The two video entries are reset to empty strings on this
										// path only; the QQ success path does not touch them.
										SpUtils.setString(mActivity,"video_name","");
										SpUtils.setString(mActivity,"video_url","");
										Intent intent = new Intent(mActivity, MainActivity.class);
										startActivity(intent);
										// Calling onDestroy here stops any spinner and dismisses
										// any dialog before the activity finishes.
										onDestroy();
										mActivity.finish();
									}catch(Exception e){
										e.printStackTrace();
										Log.i("ywy", "错误=="+e.getMessage());
									}
									
								}
								

							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// A network failure is only logged, with no message to the user.
								Log.i("ywy", "错误==" + arg0.getMessage());

							}
						});

					}
				}
			}

			break;
		case R.id.login_tv_wangji:
			startActivity(new Intent(mActivity, ForgotpwdActivity.class) );
			break;
		case R.id.account_qq:
			// The dialog is set non-cancelable below, so it closes only through the listener
			// callbacks, CommitSanFangDengLu or onDestroy.
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.RandomDialog);
			View view1 = View.inflate(getActivity(), R.layout.zhifubao_loading, null);
			qq_loading = (RotateLoading) view1.findViewById(R.id.zhifubao_loading);
			TextView tv_tip = (TextView) view1.findViewById(R.id.law_shuati_tvdowload);
			tv_tip.setText("正在登录QQ账号,请稍候...");

			qq_loading.start();
			builder.setView(view1);
			qq_dialog = builder.create();
			qq_dialog.setCancelable(false);
			qq_dialog.show();

			login();
			break;
		case R.id.account_wx:
			android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getActivity(), R.style.RandomDialog);
			View view2 = View.inflate(getActivity(), R.layout.zhifubao_loading, null);
			weixin_loading = (RotateLoading) view2.findViewById(R.id.zhifubao_loading);
			TextView tv_weixin = (TextView) view2.findViewById(R.id.law_shuati_tvdowload);
			tv_weixin.setText("正在登录微信账号,请稍候...");

			weixin_loading.start();
			builder1.setView(view2);
			// Kept in the static field so code outside this instance can dismiss it after the
			// WeChat reply.
			weixin_dialog = builder1.create();
			weixin_dialog.setCancelable(false);
			weixin_dialog.show();
			loginToWeiXin();
			break;

		}
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ登录授权结果
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				Tencent.handleResultData(data, loginListener);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void login() {
		// If a session is still valid, this logs out and calls itself again, relying on logout
		// leaving the session invalid so the second call reaches mTencent.login.
		if (!mTencent.isSessionValid()) {
			mTencent.login(mActivity, scope, loginListener);
		} else {
			mTencent.logout(getActivity());
			login();
		}
	}
	//微信登录
	private void loginToWeiXin() {
		// The API is created and registered with the same app id before checking whether WeChat is
		// installed.
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true); // 第二个参数是指你应用在微信开放平台上的AppID
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		if(api!=null&&api.isWXAppInstalled()){
			SendAuth.Req req = new SendAuth.Req();
			// Requests the snsapi_userinfo scope; the reply is not handled in this fragment.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		}else{
			// Without WeChat, the dialog opened by the click is closed here.
			ToastUtil.showToast(mActivity, "用户未安装微信");
			weixin_loading.stop();
			weixin_dialog.dismiss();
		}
	}
	
	/**
	 * Sends Login_type followed by name/value pairs; the appCode value is the imei that
	 * userInfoListener passes in.
	 */
	private void CommitSanFangDengLu(String Login_type,String appCode,String openid,String nickname,String headurl,String sex,String unionid){
		NewHRUtil.userGetInfo(Login_type,
				"ip",ip,
				"appcode", appCode,
				"wxid",openid,
				"nickname",nickname,
				"headurl", headurl,
				"sex",sex,
				"unionid",unionid,
				new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				// Every callback dismisses qq_dialog, and onFinished dismisses it again after
				// success or error.
				qq_dialog.dismiss();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.i("ywy","获取个人信息onError==="+arg0.getMessage());
				qq_dialog.dismiss();
			}

			@Override
			public void onFinished() {
				qq_dialog.dismiss();
				
			}

			@Override
			public void onSuccess(String arg0) {
				Log.i("ywy","QQ登录请求中式服务器回调====="+arg0);
				LoginBean loginBean = ParseDataUtil.parse(arg0, LoginBean.class);
				String errorMessage=loginBean.getErrorMessage();
				// Same rule as the password route: a non-empty errorMessage is shown and nothing
				// is stored.
				if(!TextUtils.isEmpty(errorMessage)){
					ToastUtil.showToast(mActivity, errorMessage);
				}else{
					try {
						String acode = loginBean.getAcode();
						String username = loginBean.getUsername();
						String jifen = loginBean.getJifen();
						int zcode = loginBean.getZcode();
						String xuebi = loginBean.getMoney();
						String pwd = loginBean.getPwd();
						String pic = loginBean.getPic();
						int yhq = loginBean.getYHQ();
						int tKflag = loginBean.getTKflag();
						String taocan = loginBean.getTaocan();
						String nickname = loginBean.getNickname();
						String yhq_time = loginBean.getYhq_time();
						// Stores the same fields, encrypted or plain, as the password route.
						SpUtils.setString(mActivity, "username", AESUtil.encrypt("username", username));
						SpUtils.setString(mActivity, "acode", AESUtil.encrypt("acode", acode));
						SpUtils.setString(mActivity, "jifen", AESUtil.encrypt("jifen", jifen));
						SpUtils.setString(mActivity, "xuebi", AESUtil.encrypt("xuebi", xuebi));
						SpUtils.setString(mActivity, "pwd", AESUtil.encrypt("pwd", pwd));
						SpUtils.setString(mActivity, "pic", AESUtil.encrypt("pic", pic));
						SpUtils.setString(mActivity, "zcode", AESUtil.encrypt("zcode", String.valueOf(zcode)));
						SpUtils.setInt(mActivity, "yhq", yhq);
						SpUtils.setInt(mActivity, "tKflag", tKflag);
						SpUtils.setString(mActivity, "taocan", taocan);
						SpUtils.setString(mActivity, "nickname", nickname);
						SpUtils.setString(mActivity, "yhq_time", yhq_time);
						Intent intent = new Intent(mActivity, MainActivity.class);
						startActivity(intent);
						qq_dialog.dismiss();
						// The host is fetched with getActivity() here, while the password route
						// uses mActivity.
						getActivity().finish();
						
					} catch (Exception e) {
						qq_dialog.dismiss();
						Log.i("ywy", "qq登录错误====="+e.getMessage());
						e.printStackTrace();
					}
					
				}
			}
			
		});
	}
	
	
	
	//获取unionid
	private void getUnionid(String access_token){
		// The result is only used to set unionid, which userInfoListener checks before committing.
		NewHRUtil. getQQunionID(access_token, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException ex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On error the message is toasted and unionid stays unset, so the QQ commit cannot
				// happen.
				ToastUtil.showToast(mActivity, ex.getMessage());
				
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				// Takes the text between the first "(" and the first ")"; for example, callback(
				// {"unionid":"x"} ); yields {"unionid":"x"}, which is then parsed.
				int i1 = result.indexOf("(");
				int i2 = result.indexOf(")");
				String substring = result.substring(i1+1, i2);
				GetQQUnionIdBean unionIdBean = ParseDataUtil.parse(substring, GetQQUnionIdBean.class);
				String error_description=unionIdBean.getError_description();
				// An empty error_description means success, and only then is unionid overwritten.
				if(TextUtils.isEmpty(error_description)){
					unionid=unionIdBean.getUnionid();
				}else{
					ToastUtil.showToast(mActivity, error_description);
				}
				
				
			}
			
		});
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each dialog is only checked when its spinner exists; both are created together in
		// onClick, so they are either both set or both null.
		if (qq_loading != null) {
			qq_loading.stop();
			if (qq_dialog != null) {
				qq_dialog.dismiss();
			}
		}
		if (weixin_loading != null) {
			weixin_loading.stop();
			if (weixin_dialog != null) {
				weixin_dialog.dismiss();
			}
		}

	}


}
