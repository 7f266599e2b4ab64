/*
 * Three public strings, errorMessage, errorCode and codes; errorCode is text here.
 */
package com.cyvato.tourguidepass.bean;

/**短信bean*/

public class SendSmsBean {
	public String errorMessage;
	public String errorCode;
	public String codes;
	
}
