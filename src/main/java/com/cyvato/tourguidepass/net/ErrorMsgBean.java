/*
 * Describes a failed request to HttpRequestCallBack: a kind code, a user message and a server
 * error code.
 */
package com.cyvato.tourguidepass.net;

public class ErrorMsgBean {
	/**
	 * HttpAPI sets 1 when there is no network; every other failure path in the shown code sets 2,
	 * which is also the default.
	 */
	public Integer what =2;
	/**
	 * 网络错误信息
	 */
	public String errorMessage;
	/**
	 * 服务器错误状态码
	 */
	public int erorCode;

	@Override
	public String toString() {
		return "ErrorMsgBean [what=" + what + ", errorMessage=" + errorMessage
				+ ", erorCode=" + erorCode + "]";
	}
}
