/*
 * Resets a password in two steps. The send button checks the phone-or-email field, and sendSMS
 * then creates a six-digit code locally with SecureRandom, keeps it in code, and sends it to the
 * server as "SendSms_n". That request is signed with the MD5 of the account, the action "getPwd",
 * the code and a fixed key string, and on success a 60-second resend countdown starts. The confirm
 * button validates the new password, compares the typed code with code, and sends the MD5 of the
 * password with "saveNewPwd". The fields code, timer and is_kanjian are shared across the
 * listeners, and onDestroy cancels the timer.
 */
package com.cyvato.tourguidepass.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.SendSmsBean;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.MD5Util;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.RegxUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 忘记密码
 */
public class ForgotpwdActivity extends BaseActivity {
	private ImageView forgotp_lv_back;// 返回上一层
	private EditText forgotp_et_phone;// 手机号或者邮箱
	private EditText forgotp_et_yzm;// 验证码
	private EditText forgotp_et_pwd;// 新密码
	private ImageView forgotp_iv_clear;// 验证码里的清空按钮
	private ImageView forgotp_iv_kejian;// 密码的可见与不可见
	private Button forgotp_bt_sendyzm;// 点击获取验证码
	private Button favorite_bt_yes;// 点击确定
	/**
	 * Starts empty, and the confirm handler rejects an empty entry first, so before any send every
	 * non-empty entry fails the comparison with "验证码不正确".
	 */
	public String code="";
	/**
	 * Created anew on each send and null until the first one; onDestroy cancels it if it exists.
	 */
	private CountDownTimer timer;
	@Override
	public void initView() {
		setContentView(R.layout.activity_forgotpwd);
		forgotp_lv_back = (ImageView) findViewById(R.id.forgotp_lv_back);
		forgotp_et_phone = (EditText) findViewById(R.id.forgotp_et_phone);
		forgotp_et_yzm = (EditText) findViewById(R.id.forgotp_et_yzm);
		forgotp_et_pwd = (EditText) findViewById(R.id.forgotp_et_pwd);
		forgotp_iv_clear = (ImageView) findViewById(R.id.forgotp_iv_clear);
		forgotp_iv_kejian = (ImageView) findViewById(R.id.forgotp_iv_kejian);
		forgotp_bt_sendyzm = (Button) findViewById(R.id.forgotp_bt_sendyzm);
		favorite_bt_yes = (Button) findViewById(R.id.favorite_bt_yes);
	}

	@Override
	public void initData() {
	}
	/**
	 * True means the password is currently masked; each tap on the eye icon flips it.
	 */
	boolean is_kanjian=true;
	@Override
	public void initListener() {
		forgotp_lv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		forgotp_iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				forgotp_et_yzm.setText("");
			}
		});//清空验证码
		forgotp_iv_kejian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hidden → visible: switches to the open-eye icon, and
				// HideReturnsTransformationMethod shows the typed characters as plain text.
				if(is_kanjian){
					is_kanjian=false;
					forgotp_iv_kejian.setImageResource(R.mipmap.kejian);
					forgotp_et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//输入框变为输入密码可见
				}else{
					is_kanjian=true;
					forgotp_iv_kejian.setImageResource(R.mipmap.bukejian);
					forgotp_et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});//密码可见与不可见
		forgotp_bt_sendyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once to block repeated taps; each failure branch below re-enables
				// it, and on the send path only the request callbacks or the timer do.
				forgotp_bt_sendyzm.setEnabled(false);
				String trim = forgotp_et_phone.getText().toString().trim();
				if(TextUtils.isEmpty(trim)){
					forgotp_bt_sendyzm.setEnabled(true);
					ToastUtil.showToast(ForgotpwdActivity.this, "手机号或邮箱不能为空！！");
				}else if(!RegxUtil.phoneRegx(trim) && !RegxUtil.checkEmail(trim)){
					forgotp_bt_sendyzm.setEnabled(true);
					ToastUtil.showToast(ForgotpwdActivity.this, "手机格或邮箱式不正确！！");
				}else{
					sendSMS(trim);
				}
			}
		});//发送短信验证
		favorite_bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = forgotp_et_phone.getText().toString().trim();
				String yzm = forgotp_et_yzm.getText().toString().trim();
				String pwd = forgotp_et_pwd.getText().toString().trim();
				// Checks run in order and the first failure shows its toast: empty, shorter than
				// 6, illegal characters, empty code, wrong code. For example, "abc12" stops at
				// "密码至少6位".
				if(TextUtils.isEmpty(pwd)){
					ToastUtil.showToast(ForgotpwdActivity.this, "密码不能为空！！");
				}else if(pwd.length()<6){
					ToastUtil.showToast(ForgotpwdActivity.this, "密码至少6位！！");
				}else if(!RegxUtil.pwdRegx(pwd)){//判断是否是非法字符
					ToastUtil.showToast(ForgotpwdActivity.this, "不可以含有非法字符！！");
				}else if(TextUtils.isEmpty(yzm)){
					ToastUtil.showToast(ForgotpwdActivity.this, "验证码不能为空！！");
				}else if(!code.equals(yzm)){
					ToastUtil.showToast(ForgotpwdActivity.this, "验证码不正确！！！");
				}else{
					// Only the MD5 digest of the password leaves the device; the verified code is
					// sent with it.
					String md5pwd = MD5Util.md5(pwd);
					forgotppwd(phone,md5pwd,code);
					
				}
			}
		});
	}
	private void forgotppwd(String phone, String md5pwd, String code) {
		Log.i("ywy","phone====="+phone);
		// Arguments are name/value pairs: uid=account, codes=code, newPwd=digest.
		HRUtil.useGet("saveNewPwd", "uid", phone, "codes",
				code,"newPwd",md5pwd,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				SaveNewPwd bean = ParseDataUtil.parse(result,SaveNewPwd.class);
				// Only the exact result "success" closes the screen; any other result re-enables
				// the send button so a new code can be requested.
				if("success".equals(bean.result)){
					ToastUtil.showToast(ForgotpwdActivity.this, "修改成功");
					finish();
				}else{
					ToastUtil.showToast(ForgotpwdActivity.this, "修改失败");
					forgotp_bt_sendyzm.setEnabled(true);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToast(ForgotpwdActivity.this, "联网失败！！！");
			}
		});
	}
	/**
	 * A minimal mapping for ParseDataUtil that reads only the response's result field.
	 */
	class SaveNewPwd{
		String result;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from touching the button after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	public void sendSMS(final String phonenum){//发送6位验证码
		// Each send overwrites the previous code before the request goes out.
		code=getradomString();
		// The parts are joined in a fixed order: account, action "getPwd", code, key. Its
		// MD5Util.md5 digest is sent as the sign parameter.
		String temps=phonenum+"getPwd"+code+"YOUR_SMS_SIGN_KEY";
		final String sign=MD5Util.md5(temps);
		// 60000 ms total in 1000 ms ticks. A tick at 59800 ms shows "59秒后可重发" through integer
		// division. The timer is built here but started only after a successful send.
		timer = new CountDownTimer(1000*60, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				forgotp_bt_sendyzm.setText(millisUntilFinished / 1000 + "秒后可重发");
				forgotp_bt_sendyzm.setEnabled(false);
			}
			@Override
			public void onFinish() {
				forgotp_bt_sendyzm.setEnabled(true);
				forgotp_bt_sendyzm.setText("获取验证码");
			}
		};
		HRUtil.useGet("SendSms_n", "mobile",phonenum,"dotype","getPwd",
				"codes",code,"sign",sign,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				SendSmsBean bean = ParseDataUtil.parse(result, SendSmsBean.class);
				// Only this exact errorMessage is treated as an unknown account; any other
				// response starts the countdown.
				if("该账号不存在".equals(bean.errorMessage)){
					forgotp_bt_sendyzm.setEnabled(true);
					ToastUtil.showToast(ForgotpwdActivity.this, "该账号不存在,请先注册");
				}else{
					timer.start();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure re-enables the button without starting the countdown, but the
				// new code stays stored.
				forgotp_bt_sendyzm.setEnabled(true);
				ToastUtil.showToast(ForgotpwdActivity.this, "联网失败！！！");
			}
		});
	}
	/**
	 * Builds six independent digits from 0 to 9, kept as text so leading zeros stay, e.g.
	 * "042917", for 10^6 possible codes.
	 */
	public String getradomString(){//取得六位数的验证码
		Random rand = new SecureRandom();
		StringBuffer randomCode = new StringBuffer();
		for (int i=0;i<6;i++){
			randomCode.append(String.valueOf(rand.nextInt(10)));
		}
		return randomCode.toString();
	}

}
