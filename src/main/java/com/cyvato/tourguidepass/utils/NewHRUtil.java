/*
 * Sends the app's HTTP requests through the xUtils3 x.http() engine and reports results only
 * through caller-supplied callbacks. Most static methods follow one pattern: build RequestParams
 * for a fixed endpoint, attach a fixed action key plus caller-chosen name/value pairs as
 * query-string (GET) or form-body (POST) parameters, then start the request asynchronously and
 * return at once. The two download methods instead save the response to a file under external
 * storage with resumable transfer. The instance method sendGet takes a separate route through
 * HttpAPI, parsing the response into a given class and relaying the outcome to the inner
 * HttpCallBack. The static methods keep no state between calls.
 */
package com.cyvato.tourguidepass.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.http.HttpHandler;
import com.cyvato.tourguidepass.net.ErrorMsgBean;
import com.cyvato.tourguidepass.net.HttpAPI;
import com.cyvato.tourguidepass.net.HttpRequestAbstractCallBack;
import com.cyvato.tourguidepass.net.HttpRequestVo;
import com.cyvato.tourguidepass.net.JSONParser;
import com.cyvato.tourguidepass.wxapi.DialogManager;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;
import org.xutils.http.RequestParams;

public class NewHRUtil {
	/**保存当前可取消的请求**/
	private Callback.Cancelable cancelable;
	/**
	 * 通用的get请求
	 */
	public static void useGet(String appid, String secret,String code, Callback.CommonCallback<String> callback) {
		//微信url
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
		// Exchanges an authorization code for an access token; grant_type is always the literal
		// "authorization_code", so only appid, secret and code vary per call.
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("appid", appid);
		params.addQueryStringParameter("secret", secret);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("grant_type", "authorization_code");

		// Returns immediately; success, error, cancel and finish all arrive through callback, and
		// this method hands back nothing the caller could use to cancel.
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求
	 */
	public static void useGet(String token,String openid, Callback.CommonCallback<String> callback) {
		// Both values go into the URL string here and are also added as query parameters below.
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+token+"&openid="+openid;
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("access_token", token);
		params.addQueryStringParameter("openid", openid);
		x.http().get(params, callback);
	}
	/**
	 * 下载文件使用的工具类
	 * @param url
	 * @param name
	 * @param callback
	 */
	public static void download(String url,String name,Callback.ProgressCallback<File> callback) {
		// A null url returns before any request exists, so the callback is never invoked and a
		// caller waiting on onFinished will not hear back; an empty url is not caught here.
		if(url==null){
			return;
		}
		RequestParams params = new RequestParams(url);
		// The file lands at <external storage root>/daoyoukaoshitong/<name>; for name "a.mp3" that
		// is .../daoyoukaoshitong/a.mp3, and a null name becomes the literal file name "null"
		// through string concatenation.
		params.setSaveFilePath(Environment.getExternalStorageDirectory().getPath()+"/daoyoukaoshitong/"+name);
		params.setAutoResume(true);//设置断点续传
		// With auto-resume on, a later download to the same path can continue from the partly
		// written file after a cancel.
		params.setCancelFast(true);
		params.setAutoRename(true);//获取文件名
		x.http().get(params, callback);
	}
	/**
	 * 下载视频使用的工具类
	 * @param url
	 * @param fuPath
	 * @param name
	 * @param callback
	 */
	public static void downloadVideo(String url,String fuPath,String name,Callback.ProgressCallback<File> callback) {
		if(url==null){
			return;
		}
		RequestParams params = new RequestParams(url);
		// fuPath adds one folder level between the app folder and the file, e.g. fuPath "v1" and
		// name "c.mp4" give .../daoyoukaoshitong/v1/c.mp4; a fuPath containing slashes nests
		// deeper.
		params.setSaveFilePath(Environment.getExternalStorageDirectory().getPath()+"/daoyoukaoshitong/"+fuPath+"/"+name);
		params.setAutoResume(true);//设置断点续传
		params.setCancelFast(true);
		params.setAutoRename(true);//获取文件名
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接接入4个参数
	 */
	public static void userGet(String Action,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,Callback.CommonCallback<String> callback) {
		// Sends the same request as the four-pair userGetInfo overload: the fixed key "Action"
		// first, then four caller-chosen keys with their values, all as query parameters.
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		// Key names come from the caller, so one method serves any server action; each key must be
		// passed directly before its value.
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接接入1个参数
	 */
	public static void userGetInfo(String Action,Callback.CommonCallback<String> callback) {
		// Only the "Action" key is sent; each overload below adds one more caller-chosen key/value
		// pair, up to seven pairs.
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接接入2个参数
	 */
	public static void userGetInfo(String Action,String action,String value,Callback.CommonCallback<String> callback) {
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		params.addQueryStringParameter(action, value);
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接接入3个参数
	 */
	public static void userGetInfo(String Action,String action,String value,String action1,String value1,Callback.CommonCallback<String> callback) {
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接接入3个参数
	 */
	public static void userGetInfo(String Action,String action,String value,String action1,String value1,String action2,String value2,Callback.CommonCallback<String> callback) {
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接入4个参数
	 */
	public static void userGetInfo(String Action,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,Callback.CommonCallback<String> callback) {
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接入5个参数
	 */
	public static void userGetInfo(String Action,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,String action4,String value4,Callback.CommonCallback<String> callback) {
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		params.addQueryStringParameter(action4, value4);
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接入6个参数
	 */
	public static void userGetInfo(String Action,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,String action4,String value4,String action5,String value5,Callback.CommonCallback<String> callback) {
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		params.addQueryStringParameter(action4, value4);
		params.addQueryStringParameter(action5, value5);
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接入7个参数
	 */
	public static void userGetInfo(String Action,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,String action4,String value4,String action5,String value5,String action6,String value6,Callback.CommonCallback<String> callback) {
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		params.addQueryStringParameter(action4, value4);
		params.addQueryStringParameter(action5, value5);
		params.addQueryStringParameter(action6, value6);
		x.http().get(params, callback);
	}



	/**
	 * Builds a GET request for HttpAPI in which method is the whole request URL, not an HTTP verb,
	 * and mClass is the type JSONParser maps the response into; the returned HttpHandler lets the
	 * caller cancel.
	 */
	public HttpHandler<String> sendGet(Context ctx, String method, Class<?> mClass, final HttpCallBack httpCallBack) {
		HttpRequestVo vo = new HttpRequestVo();
		vo.context = ctx;
		vo.requestMethod = HttpAPI.METHOD_GET;
		vo.requestUrl = method;
		JSONParser parser = new JSONParser(mClass);
		vo.parser = parser;
		// The anonymous callback adapts HttpAPI's callback onto httpCallBack: the success object
		// goes to LoadSuccess, and whether an error dialog shows is left to
		// httpCallBack.isLoadErrorDialog.
		return HttpAPI.getInstance(ctx).doHttpRequest(vo, new HttpRequestAbstractCallBack(ctx) {

			@Override
			public void onSuccessCallBack(Object data) {
				httpCallBack.LoadSuccess(data);

			}

			@Override
			public boolean isLoadErrorDialog() {
				return httpCallBack.isLoadErrorDialog();
			}

			@Override
			public void onFailureCallBack(ErrorMsgBean error) {
				// Dismisses the shared dialog first so it is gone before the base failure handling
				// runs, then lets the caller react through LoadError, and logs last; a null error
				// makes the log line throw.
				DialogManager.dismiss();
				super.onFailureCallBack(error);
				httpCallBack.LoadError();
				Log.d("HttpUtils", "error:" + error.toString());
			}

		});
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing NewHRUtil, e.g. util.new
	 * HttpCallBack() { ... }; only LoadSuccess must be written, LoadError does nothing by default
	 * and error dialogs are on by default.
	 */
	public abstract class HttpCallBack {
		public abstract void LoadSuccess(Object object);

		public void LoadError() {
		}

		public boolean isLoadErrorDialog() {
			return true;
		}

	}

	/**
	 * 修改用户头像上传过程中的参数
	 */
	public static void updateTouXiang(String Action,String action,String value,String action1,String value1,String action2,String value2,Callback.CommonCallback<String> callback) {
		// Unlike the query-string helpers, this POSTs its "Action" key and three caller pairs as
		// form-body fields to a separate endpoint.
		String url = "http://www.tourguide.example/getval_2017";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("Action", Action);
		params.addBodyParameter(action, value);
		params.addBodyParameter(action1, value1);
		params.addBodyParameter(action2, value2);
		x.http().post(params, callback);
	}
	/**
	 * 微信二次拉起发起的请求
	 */
	public static void WeiXinSecond(String Action,String action,String value,String action1,String value1,String action2,String value2,Callback.CommonCallback<String> callback) {
		// GET with the "Action" key and three caller pairs, sent to its own endpoint.
		String url = "http://api.tourguide.example/api.wxpay/Order";
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("Action",Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		x.http().get(params, callback);
	}

	/**
	 * 帖子一级页面的请求参数
	 * @param aciton
	 * @param action
	 * @param value
	 * @param action1
	 * @param value1
	 * @param action2
	 * @param value2
	 * @param callback
	 */
	public static void Find(String aciton,String action,String value,String action1,String value1,String action2,String value2,Callback.CommonCallback<String> callback) {
		// The base URL already ends in "?", and the fixed key is lowercase "action", unlike the
		// "Action" key of userGetInfo; every Find overload shares both.
		String url = "http://api2.tourguide.example:8080/api/tz/tz.php?";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("action", aciton);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		x.http().get(params, callback);
	}
	/**
	 * 帖子二级页面的请求参数
	 * @param aciton
	 * @param action
	 * @param value
	 * @param action1
	 * @param value1
	 * @param callback
	 */
	public static void Find(String aciton,String action,String value,String action1,String value1,Callback.CommonCallback<String> callback) {
		// Same endpoint and key as the first Find, with two caller pairs instead of three.
		String url = "http://api2.tourguide.example:8080/api/tz/tz.php?";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("action", aciton);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		x.http().get(params, callback);
	}
	/**
	 * 帖子三级页面的请求参数
	 * @param aciton
	 * @param action
	 * @param value
	 * @param callback
	 */
	public static void Find(String aciton,String action,String value,Callback.CommonCallback<String> callback) {
		// One caller pair only; the remaining Find overloads take four, five and six pairs.
		String url = "http://api2.tourguide.example:8080/api/tz/tz.php?";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("action", aciton);
		params.addQueryStringParameter(action, value);
		x.http().get(params, callback);
	}
	/**
	 * 帖子相关的请求参数,接入4个参数
	 */
	public static void Find(String aciton,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,Callback.CommonCallback<String> callback) {
		String url = "http://api2.tourguide.example:8080/api/tz/tz.php?";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("action", aciton);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		x.http().get(params, callback);
	}
	/**
	 * 帖子相关的请求参数,接入5个参数
	 */
	public static void Find(String aciton,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,String action4,String value4,Callback.CommonCallback<String> callback) {
		String url = "http://api2.tourguide.example:8080/api/tz/tz.php?";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("action", aciton);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		params.addQueryStringParameter(action4, value4);
		x.http().get(params, callback);
	}
	/**
	 * 帖子相关的请求参数,接入6个参数
	 */
	public static void Find(String aciton,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,String action4,String value4,String action5,String value5,Callback.CommonCallback<String> callback) {
		String url = "http://api2.tourguide.example:8080/api/tz/tz.php?";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("action", aciton);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		params.addQueryStringParameter(action4, value4);
		params.addQueryStringParameter(action5, value5);
		x.http().get(params, callback);
	}




	/**
	 * 发帖 url/ description/ user_id/ mouble_id/ public_id/ youxuanti_type：
	 * th_id：1、图片 2、视频 3、思考题 image/ video/ sikaoti_shi/ sikaoti_da
	 * img1/ img2/ img3/ img4/img5 video_name
	 * @param callback
	 */
	public static void SendTieZi(String Action,String action,String value,String action2,String value2,String action3,String value3,String action4,String value4,String action5,String value5,String action6,String value6,String action7,String value7,String action8,String value8,String action9,String value9,String action10,String value10,Callback.CommonCallback<String> callback) {
		// POSTs the lowercase "action" key plus ten caller pairs as form-body fields; the
		// parameters are numbered action, action2 to action10, with no action1.
		String url = "http://api2.tourguide.example:8080/api/tz/tz.php?";
		RequestParams params = new RequestParams(url);

		//统一参数
		params.addBodyParameter("action", Action);
		// All ten slots are added unconditionally, so a caller must fill every key and value.
		params.addBodyParameter(action, value);
		params.addBodyParameter(action2, value2);
		params.addBodyParameter(action3, value3);
		params.addBodyParameter(action4, value4);
		params.addBodyParameter(action5, value5);
		params.addBodyParameter(action6, value6);
		params.addBodyParameter(action7, value7);
		params.addBodyParameter(action8, value8);
		params.addBodyParameter(action9, value9);
		params.addBodyParameter(action10, value10);
		x.http().post(params, callback);
	}
	/**
	 * 修改帖子时的请求
	 * @param Action
	 * @param action
	 * @param value
	 * @param action2
	 * @param value2
	 * @param action3
	 * @param value3
	 * @param action4
	 * @param value4
	 * @param callback
	 */
	public static void updatePic(String Action,String action,String value,String action2,String value2,String action3,String value3,String action4,String value4,Callback.CommonCallback<String> callback) {
		// Same endpoint and lowercase key as SendTieZi, POSTed with four caller pairs.
		String url = "http://api2.tourguide.example:8080/api/tz/tz.php?";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addBodyParameter("action", Action);
		params.addBodyParameter(action, value);
		params.addBodyParameter(action2, value2);
		params.addBodyParameter(action3, value3);
		params.addBodyParameter(action4, value4);
		x.http().post(params, callback);
	}
	/**
	 * 充值卡
	 */
	public static void ChongZhiKa(String Action,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,String action4,String value4,Callback.CommonCallback<String> callback) {
		// GET with lowercase "action" and five caller pairs, on a different path from the
		// userGetInfo endpoint.
		String url = "http://api.tourguide.example/getval_2017";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("action",Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		params.addQueryStringParameter(action4, value4);
		x.http().get(params, callback);
	}
	/**
	 * QQ使用Unionid
	 */
	public static void getQQunionID(String token,Callback.CommonCallback<String> callback) {
		String url = "https://graph.qq.com/oauth2.0/me";
		RequestParams params = new RequestParams(url);
		//统一参数
		params.addQueryStringParameter("access_token", token);
		// unionid is always the fixed value "1"; only the token depends on the caller.
		params.addQueryStringParameter("unionid", "1");
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接接入4个参数 ,主要是题目相关的请求，带有超时限制
	 */
	public static void loadTiMu(String Action,String action,String value,String action1,String value1,String action2,String value2,Callback.CommonCallback<String> callback) {
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//设置超时时间
		params.setConnectTimeout(20000);
		params.setReadTimeout(90000);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		x.http().get(params, callback);
	}
	/**
	 * 通用的get请求,接接入5个参数 ,主要是题目相关的请求，带有超时限制
	 */
	public static void loadTiMu(String Action,String action,String value,String action1,String value1,String action2,String value2,String action3,String value3,Callback.CommonCallback<String> callback) {
		// Same as the overload above with a fourth caller pair and the same 20 s and 90 s limits.
		String url = "http://api.tourguide.example/get_val_daoyou";
		RequestParams params = new RequestParams(url);
		//设置超时时间
		params.setConnectTimeout(20000);
		params.setReadTimeout(90000);
		//统一参数
		params.addQueryStringParameter("Action", Action);
		params.addQueryStringParameter(action, value);
		params.addQueryStringParameter(action1, value1);
		params.addQueryStringParameter(action2, value2);
		params.addQueryStringParameter(action3, value3);
		x.http().get(params, callback);
	}
	/**
	 * 通过IP定位
	 */
	public static void getCityForIp(Callback.CommonCallback<String> callback) {
		// No caller parameters: the whole query is fixed in the URL, and only the timeouts match
		// loadTiMu.
		String url = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=js";
		RequestParams params = new RequestParams(url);
		//设置超时时间
		params.setConnectTimeout(20000);
		params.setReadTimeout(90000);
		x.http().get(params, callback);
	}
	/**
	 * 文件上传
	 */
	public static void uploadfile(String url,String filePath,Callback.CommonCallback<String> callback) {
		RequestParams params = new RequestParams(url);
		// Multipart mode is needed so the file goes as a file part rather than a plain form field.
		params.setMultipart(true);
		//添加multipart参数
		params.addBodyParameter("file",new File(filePath),"audio/mp3");
		x.http().post(params, callback);
	}
}
