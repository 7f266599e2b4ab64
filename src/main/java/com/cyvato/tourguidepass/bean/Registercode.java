/*
 * Result of a register call, holding a result string, a code string, and an error message with a
 * numeric error code.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 描述:注册接口
 * 
 */

public class Registercode {

	private String result;
	private String Mycode;
	private String errorMessage;
	/**
	 * An int here, so an absent value reads as 0 rather than null.
	 */
	private int errorCode;

	public String getResult() {
		return result;
	}

	public String getMycode() {
		return Mycode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
