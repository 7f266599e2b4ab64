/*
 * Runs all HTTP calls through one shared xUtils HttpUtils held by a lazily created singleton.
 * doHttpRequest takes an HttpRequestVo and first checks connectivity. It then encodes the vo's map
 * as query parameters for GET or as form body parameters for POST and sends the request. Start,
 * progress and failure events are relayed to the HttpRequestCallBack. On success the raw body goes
 * to the vo's JSONParser, which makes the final success or failure call.
 */
package com.cyvato.tourguidepass.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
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

	/**
	 * doHttpRequest compares these with ==. Values assigned by autoboxing 0 or 1 share the cached
	 * Integer instance, so the check holds. An Integer obtained another way would be treated as
	 * POST.
	 */
	public static final Integer METHOD_GET = 0;
	public static final Integer METHOD_POST = 1;




	/**
	 * Every request shares this one client, and each doHttpRequest call sets its timeout again.
	 */
	private final HttpUtils http;


	private static HttpAPI httpUtil;


	/**
	 * The context argument is not used: the first call creates the instance and later calls return
	 * that same one.
	 */
	public static HttpAPI getInstance(Context context) {
		if (httpUtil == null) {
			httpUtil = new HttpAPI();
		}
		return httpUtil;
	}

	private HttpAPI() {
		http = new HttpUtils();
	}

	/**
	 * Joins the entries as key=value& and then drops the trailing '&'. For example {a=1, b=2}
	 * gives a=1&b=2, in the map's iteration order. Values are not URL-encoded, and a null value is
	 * written as the text null.
	 */
	private RequestParams assemblyPostRequestBodyGetParams(Map<String, String> params) {
		RequestParams requestParams = new RequestParams();
		if (params != null && !params.isEmpty()) {
			StringBuffer str = new StringBuffer();
			for (String key:params.keySet()) {
				str.append(key).append("=").append(params.get(key)).append("&");
			}
			str = str.deleteCharAt(str.length() - 1);
			try {
				StringEntity entity = new StringEntity(str.toString(),
						"utf-8");
				requestParams.setBodyEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return requestParams;
	}

	/**
	 * 组装Post发送参数 HTTP编码成 GBK--- MIME类型 application/json *
	 */
	private RequestParams assemblyPostRequestBodyParams(Map<String, String> params) {
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Content-Type",
				"application/json;charset=gbk");
		if (params != null && !params.isEmpty()) {
			// The map is serialised by fastjson into one JSON object, for example {"a":"1"}. A
			// null or empty map leaves only the header with no body.
			String body = JSON.toJSONString(params);
			try {
				StringEntity entity = new StringEntity(body, "utf-8");
				requestParams.setBodyEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return requestParams;
	}

	/**
	 * 组装Post发送参数 HTTP字符集编码
	 * */
	private RequestParams assemblyPostRequestBodyStr(String params) {
		RequestParams requestParams = new RequestParams();
		// A null string gives request params with no body entity.
		if (params != null) {
			try {
				StringEntity entity = new StringEntity(params.toString(), "utf-8");
				requestParams.setBodyEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return requestParams;
	}

	/**
	 * 组装Post发送参数 *
	 */
	private RequestParams assemblyPostRequestParams(Map<String, String> params) {
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Content-Type",
				"application/json;charset=utf-8");
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry: params.entrySet()) {
				// Each entry becomes a separate body parameter, and a null value is sent as an
				// empty string rather than dropped.
				requestParams.addBodyParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		return requestParams;
	}

	/**
	 * 组装HttpUtils GET 发送参数 *
	 */

	private RequestParams addQueryStringParameter(Map<String, String> params) {
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Content-Type",
				"application/json;charset=utf-8");
		if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry: params.entrySet()) {
                // Same handling as the POST form: one query parameter per entry, with null values
                // sent as empty strings.
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
		}
		return requestParams;
	}

	public HttpHandler<String> doHttpRequest(final HttpRequestVo httpInfo, final HttpRequestCallBack httpRequestCallback) {

		HttpHandler<String> httpHandler = null;
		// The timeout is 10 seconds, set on the shared client before each send.
		http.configTimeout(10 * 1000);

		Log.d(TAG, httpInfo.requestUrl);

		// With no network, the failure callback fires synchronously with what=1, nothing is sent,
		// and the method returns null.
		if (CommonUtil.isNetworkAvailable(httpInfo.context) == false) { // 没有可用的网络
			ErrorMsgBean errorMsg = new ErrorMsgBean();
			errorMsg.what = 1;
			errorMsg.errorMessage = "没有可用的网络，请连接网络!";
			httpRequestCallback.onFailureCallBack(errorMsg);
		} else {
			httpHandler = http.send(
					httpInfo.requestMethod == METHOD_GET ? HttpRequest.HttpMethod.GET
							: HttpRequest.HttpMethod.POST, httpInfo.requestUrl,
					httpInfo.requestMethod == METHOD_GET ? addQueryStringParameter(httpInfo.requestDataMap)
							: assemblyPostRequestParams(httpInfo.requestDataMap),
					new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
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
						public void onSuccess(ResponseInfo<String> responseInfo) {

							String data = (String) responseInfo.result;
							Log.d(TAG, "get请求返回的结果是:" + data);
							// Without a parser, neither onSuccessCallBack nor onFailureCallBack is
							// called for a successful response, so the body is only logged.
							if (httpInfo.parser != null) { // 解析json数据
								httpInfo.parser.parseJSON(data, httpRequestCallback);
							}
						}
					});
		}
			// Callers get the xUtils handler for the request in flight, or null when the network
			// check failed.
			return httpHandler;


	}

}
