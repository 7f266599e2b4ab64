/*
 * The events HttpAPI and JSONParser report to: start, progress, success with the parsed object,
 * and failure with an ErrorMsgBean. It also asks whether a failure should show a dialog, which
 * only HttpRequestAbstractCallBack consults in the shown code.
 */
package com.cyvato.tourguidepass.net;

public interface HttpRequestCallBack {

	public void onFailureCallBack(ErrorMsgBean errorMsg);

	public void onStartCallBack();

	public void onLoadingCallBack(long total, long current, boolean isUploading);

	public void onSuccessCallBack(Object result);

	public boolean isLoadErrorDialog();

}
