package com.cyvato.tourguidepass.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.d;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.b;
import com.lidroid.xutils.http.c;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyvato.tourguidepass.utils.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class HttpAPI {

	protected static final String TAG = "HttpAPI";

	public static String getScheme() {
		return USESSL ? "http://" : "http://";
	}

	private final static boolean USESSL = false;

	public static final Integer METHOD_GET = 0;
	public static final Integer METHOD_POST = 1;




	private final d http;


	private static HttpAPI httpUtil;


	public static HttpAPI getInstance(Context context) {
		if (httpUtil == null) {
			httpUtil = new HttpAPI();
		}
		return httpUtil;
	}

	private HttpAPI() {
		http = new d();
	}

	private b assemblyPostRequestBodyGetParams(Map<String, String> params) {
		b requestParams = new b();
		if (params != null && !params.isEmpty()) {
			StringBuffer str = new StringBuffer();
			for (String key:params.keySet()) {
				str.append(key).append("=").append(params.get(key)).append("&");
			}
			str = str.deleteCharAt(str.length() - 1);
			try {
				StringEntity entity = new StringEntity(str.toString(),
						"utf-8");
				requestParams.a(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return requestParams;
	}

	/**
	 * 组装Post发送参数 HTTP编码成 GBK--- MIME类型 application/json *
	 */
	private b assemblyPostRequestBodyParams(Map<String, String> params) {
		b requestParams = new b();
		requestParams.a("Content-Type",
				"application/json;charset=gbk");
		if (params != null && !params.isEmpty()) {
			String body = JSON.toJSONString(params);
			try {
				StringEntity entity = new StringEntity(body, "utf-8");
				requestParams.a(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return requestParams;
	}

	/**
	 * 组装Post发送参数 HTTP字符集编码
	 * */
	private b assemblyPostRequestBodyStr(String params) {
		b requestParams = new b();
		if (params != null) {
			try {
				StringEntity entity = new StringEntity(params.toString(), "utf-8");
				requestParams.a(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return requestParams;
	}

	/**
	 * 组装Post发送参数 *
	 */
	private b assemblyPostRequestParams(Map<String, String> params) {
		b requestParams = new b();
		requestParams.a("Content-Type",
				"application/json;charset=utf-8");
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry: params.entrySet()) {
				requestParams.d(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		return requestParams;
	}

	/**
	 * 组装HttpUtils GET 发送参数 *
	 */

	private b addQueryStringParameter(Map<String, String> params) {
		b requestParams = new b();
		requestParams.a("Content-Type",
				"application/json;charset=utf-8");
		if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry: params.entrySet()) {
                requestParams.c(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
		}
		return requestParams;
	}

	public HttpHandler<String> doHttpRequest(final HttpRequestVo httpInfo, final HttpRequestCallBack httpRequestCallback) {

		HttpHandler<String> httpHandler = null;
		http.b(10 * 1000);

		Log.d(TAG, httpInfo.requestUrl);

		if (CommonUtil.isNetworkAvailable(httpInfo.context) == false) { // 没有可用的网络
			ErrorMsgBean errorMsg = new ErrorMsgBean();
			errorMsg.what = 1;
			errorMsg.errorMessage = "没有可用的网络，请连接网络!";
			httpRequestCallback.onFailureCallBack(errorMsg);
		} else {
			httpHandler = http.a(
					httpInfo.requestMethod == METHOD_GET ? HttpRequest.HttpMethod.GET
							: HttpRequest.HttpMethod.POST, httpInfo.requestUrl,
					httpInfo.requestMethod == METHOD_GET ? addQueryStringParameter(httpInfo.requestDataMap)
							: assemblyPostRequestParams(httpInfo.requestDataMap),
					new com.lidroid.xutils.http.a.d<String>() {
						@Override
						public void onStart() {
							httpRequestCallback.onStartCallBack();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							httpRequestCallback.onLoadingCallBack(total,
									current, isUploading);
						}

						@Override
						public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
							Log.d(TAG, "get请求返回的结果是---error:" + msg);
							ErrorMsgBean errorMsg = new ErrorMsgBean();
							errorMsg.what = 2;
							errorMsg.errorMessage = "服务器连接失败,请重试！";
							httpRequestCallback.onFailureCallBack(errorMsg);

						}

						@Override
						public void onSuccess(c<String> responseInfo) {

							String data = (String) responseInfo.a;
							Log.d(TAG, "get请求返回的结果是:" + data);
							if (httpInfo.parser != null) { // 解析json数据
								httpInfo.parser.parseJSON(data, httpRequestCallback);
							}
						}
					});
		}
			return httpHandler;


	}

}
