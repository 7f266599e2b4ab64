/*
 * Checked exception carrying a message plus an optional extra code string, which stays null with
 * the one-argument constructor.
 */
package com.cyvato.tourguidepass.net;

/**
 * api行为异常
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	// api异常的扩展码
	private String mExtra;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String detailMessage, String extra) {
		super(detailMessage);
		this.mExtra = extra;
	}

	public String getExtra() {
		return mExtra;
	}
}
