package com.cyvato.tourguidepass.net;

import android.content.Context;

import java.util.HashMap;

public class HttpRequestVo {
	/**
	 * 请求URL地址
	 */
	public String requestUrl;
	/**
	 * 请求数据列表 可以为空!
	 */
	public HashMap<String, String> requestDataMap;

	/**
	 * 上下文对象, 这里的上下文既有可能是 应用程序全局的上下文,有可能是Activity运行时上下文
	 */
	public Context context;

	/**
	 * 请求的方法 POST 或 GET 方式请求 default is GET
	 */
	public Integer requestMethod = HttpAPI.METHOD_GET;

	/**
	 * json数据解析对象,不为空就进行解析并回调返回
	 */
	public JSONParser parser;
}
