/*
 * Checks a response body for a server error object and otherwise parses it with Gson into the Type
 * given to the constructor. Either outcome is reported through the callback.
 */
package com.cyvato.tourguidepass.net;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JSONParser {

	/**
	 * Holds the result of the latest parse and is overwritten on each call.
	 */
	private Object obj;
	private Type cls;

	public JSONParser(Type cls) {
		this.cls = cls;
	}

	public void parseJSON(String data, HttpRequestCallBack httpRequestCallback) {
		ErrorMsgBean errorMsg = new ErrorMsgBean();
		if (checkResponse(data, httpRequestCallback)) {
			Gson gson = new Gson();
			try {
				obj = gson.fromJson(data, cls);
				httpRequestCallback.onSuccessCallBack(obj);
			} catch (Exception e1) {
				errorMsg.what = 2;
				// A Gson failure is reported with what=2 and the exception text in the message.
				// The catch also covers an exception thrown from onSuccessCallBack.
				errorMsg.errorMessage = "json解析错误" + e1.toString();
				httpRequestCallback.onFailureCallBack(errorMsg);
			}
		}
	}

	public boolean checkResponse(String data, HttpRequestCallBack httpRequestCallback) {
		ErrorMsgBean errorMsg = new ErrorMsgBean();
		if (data != null) {
			try {
				// A body that is not a JSON object, such as an array or plain text, throws here
				// and passes the check, leaving Gson to accept or reject it.
				JSONObject jsonObject = new JSONObject(data);
				// 含有 errorCode 字段视为服务器返回的错误
				if(jsonObject.getString("errorCode")!=null){
					errorMsg.what = 2;
					errorMsg.erorCode = jsonObject.optInt("errorCode");
					errorMsg.errorMessage = jsonObject.optString("errorMessage");
					httpRequestCallback.onFailureCallBack(errorMsg);
					return false;	
				}
				
			} catch (Exception e) {
				return true;
			}
			
			return true;
		} else {
			// A null body is reported as a failure with what=2, and parsing is skipped.
			errorMsg.what = 2;
			errorMsg.errorMessage = "服务端返回数据为Null";
			httpRequestCallback.onFailureCallBack(errorMsg);
			return false;
		}
	}

}
