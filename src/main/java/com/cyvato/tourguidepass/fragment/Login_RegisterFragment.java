/*
 * Lets a user register with a phone number. Asking for a code makes a six-digit code on the
 * device, sends it with an MD5 signature to "SendSms_n", and on success starts a 60-second resend
 * countdown. Submitting checks the phone, the password and the typed code in that order, and only
 * if all pass sends the phone and MD5-hashed password to "SaveReg". The `code` field joins the two
 * flows: sendSMS writes it and the submit handler compares against it. initView must run before
 * initListen, because the listeners use the views it finds.
 */
package com.cyvato.tourguidepass.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.Registercode;
import com.cyvato.tourguidepass.bean.SendSmsBean;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.MD5Util;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.RegxUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.security.SecureRandom;

/**
 * 注册页面
 */
public class Login_RegisterFragment extends BaseFragment {
	private EditText register_et_phone;
	private EditText register_et_code;
	private EditText register_et_pwd;
	private Button register_bt_code;
	private Button register_bt_agree;
	/**
	 * Latest generated code. An empty entry is rejected before the comparison, so this starting
	 * empty value never matches and a code must first be requested. Each new request overwrites
	 * it, so only the most recent code matches.
	 */
	public String code = "";

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_login_register,
				null);
		register_et_phone = (EditText) view.findViewById(R.id.register_et_phone);
		register_et_code= (EditText) view.findViewById(R.id.register_et_code);
		register_et_pwd= (EditText) view.findViewById(R.id.register_et_pwd);
		register_bt_code= (Button) view.findViewById(R.id.register_bt_code);
		register_bt_agree= (Button) view.findViewById(R.id.register_bt_agree);
		return view;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListen() {
		register_bt_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = register_et_phone.getText().toString()
						.trim();
				final String pwd = register_et_pwd.getText().toString().trim();
				// 判断手机号是否为空
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showToast(mActivity, "\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01\uff01");
				} else {
					// 验证手机格式是否正确
					boolean phoneRegx = RegxUtil.phoneRegx(phone);
					if (phoneRegx) {
						sendSMS(phone);
					} else {
						ToastUtil.showToast(mActivity, "\u624b\u673a\u683c\u5f0f\u4e0d\u6b63\u786e\uff01\uff01");
					}
				}

			}

		});

		register_bt_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = register_et_pwd.getText().toString().trim();
				final String phone = register_et_phone.getText().toString()
						.trim();
				String codestr=register_et_code.getText().toString().trim();
				// 判断手机号码是否为空
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showToast(mActivity, "\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01\uff01");
				} else {
					// 判断手机号码格式是否正确
					boolean phoneRegx2 = RegxUtil.phoneRegx(phone);
					if (phoneRegx2) {
						// 判断密码是否为空
						if (TextUtils.isEmpty(pwd)) {
							ToastUtil.showToast(mActivity, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01\uff01");
						} else if (pwd.length() < 6) {
							// 判断密码是否是6位
							ToastUtil.showToast(mActivity, "\u5bc6\u7801\u81f3\u5c116\u4f4d\uff01\uff01");
						} else {
							// 判断密码是否符合规定
							boolean pwdRegx = RegxUtil.pwdRegx(pwd);
							if (!pwdRegx) {
								ToastUtil.showToast(mActivity,
										"\u4e0d\u53ef\u4ee5\u542b\u6709\u975e\u6cd5\u5b57\u7b26\uff01\uff01");
							} else {
								// 判断验证码是否为空
								if (TextUtils.isEmpty(codestr)) {
									ToastUtil.showToast(mActivity, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01\uff01");
								} else {
									// 判断验证码是否正确
									if (!code.equals(codestr)) {
										ToastUtil.showToast(mActivity,
												"\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e\uff01\uff01\uff01");
									} else {
										// Only the MD5 digest of the trimmed password is passed to
										// register; the plain password is not sent.
										String md5_pwd=MD5Util.md5(pwd);
										register(phone, md5_pwd);
									}
								}
							}
						}
					} else {
						ToastUtil.showToast(mActivity, "\u624b\u673a\u683c\u5f0f\u4e0d\u6b63\u786e\uff01\uff01");
					}
				}

			}
		});

	}
	/*
	 * 发送验证码
	 */
	public void sendSMS(String phone) {
		// Disabled before the request so repeated taps cannot start overlapping requests. It is
		// enabled again on each error path or when the countdown finishes.
		register_bt_code.setEnabled(false);
		// 获取随机数
		this.code = getradomString();
		// The signature is the MD5 of the phone, the literal "reg", the code and a fixed suffix.
		// It is sent together with the code.
		String tempStr = phone + "reg" + code
				+ "YOUR_SMS_SIGN_KEY";
		String sign = MD5Util.md5(tempStr);
		// 60 s with 1 s ticks; each tick shows whole seconds left, so 59500 ms shows 59. The timer
		// is built here but started only on the success branch.
		final CountDownTimer countdownTimer = new CountDownTimer(60*1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			register_bt_code.setText(millisUntilFinished/1000 + "\u79d2\u540e\u53ef\u91cd\u53d1");
		}
		@Override
		public void onFinish() {
			register_bt_code.setEnabled(true);
			register_bt_code.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		}
	};

		HRUtil.useGet("SendSms_n", "mobile", phone, "dotype", "reg", "codes", code,
				"sign", sign, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.e("ywy", "result===" + result);
						SendSmsBean parseData = ParseDataUtil.parse(result,
								SendSmsBean.class);
						// An errorCode of "-1" is a failure: the button is enabled again, the
						// server message is shown, and no countdown starts.
						if ("-1".equals(parseData.errorCode)) {
							register_bt_code.setEnabled(true);
							ToastUtil.showToast(mActivity, parseData.errorMessage);
						}else {
							// This exact server message is matched by its text. The button is
							// enabled again and a different toast is shown instead of starting the
							// countdown.
							if("\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u6ce8\u518c".equals(parseData.errorMessage)){
								register_bt_code.setEnabled(true);
								ToastUtil.showToast(mActivity, "\u8be5\u624b\u673a\u53f7\u5df2\u88ab\u6ce8\u518c,\u8bf7\u76f4\u63a5\u767b\u5f55");
							}else {
								// The countdown keeps the button disabled until onFinish restores
								// it and its label.
								countdownTimer.start();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure re-enables the button straight away. The code already
						// stored in `code` stays in place.
						register_bt_code.setEnabled(true);
						ToastUtil.showToast(getActivity(), "\u8054\u7f51\u5931\u8d25\uff01\uff01\uff01");
					}
				});
	}
	/**
	 * 调取接口注册
	 */
	public void register(String phone,String pwd){
		HRUtil.useGet("SaveReg", "uid", phone, "pwd", pwd, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Registercode parseData = ParseDataUtil.parse(result,
						Registercode.class);
				// Success is decided by comparing the result text with a fixed string. Any other
				// value shows the server's error message, and nothing else changes in the UI.
				if("\u6210\u529f".equals(parseData.getResult())){
					ToastUtil.showToast(mActivity, "\u6ce8\u518c\u6210\u529f");
					Log.i("ywy","******\u63a8\u8350\u7801\uff1a*****"+parseData.getMycode()+"**************");
				}else {
					ToastUtil.showToast(mActivity, parseData.getErrorMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToast(mActivity, "\u8054\u7f51\u5931\u8d25\uff01\uff01\uff01");
			}
		});
	}
	/**
	 * 生成六位的短信验证码
	 */
	public String getradomString() {
		// Each of the six digits comes from SecureRandom.nextInt(10), so it is already 0–9 and `%
		// 10` changes nothing. Building a string keeps leading zeros, for example "007413".
		SecureRandom ran = new SecureRandom();
		StringBuffer s = new StringBuffer();
		int code_len = 6;
		for (int i = 0; i < code_len; i++) {
			s.append(String.valueOf(ran.nextInt(10) % 10));// 0-9
		}
		return s.toString();
	}
}
