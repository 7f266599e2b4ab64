package com.cyvato.tourguidepass.net;

import android.content.Context;

import com.cyvato.tourguidepass.ui.LoadingErrorDialog;
import com.cyvato.tourguidepass.wxapi.DialogManager;

/**
 * Leaves start, loading and success as empty hooks, so subclasses override only the ones they
 * need. Failures get a default error dialog.
 */
public abstract class HttpRequestAbstractCallBack implements HttpRequestCallBack {
	private Context context;

	public HttpRequestAbstractCallBack(Context context) {
		this.context=context;
	}
	@Override
	public void onStartCallBack() {
	}

	@Override
	public void onLoadingCallBack(long total, long current,
			boolean isUploading) {
	}

	@Override
	public void onSuccessCallBack(Object result) {
	}

	@Override
	public void onFailureCallBack(ErrorMsgBean errorMsg) {
		// A subclass that returns false here turns off the dialog, so the failure is then silently
		// ignored.
		if(isLoadErrorDialog()){
			DialogManager.dismiss();
			// The error dialog is shown only when dismissing has left DialogManager empty, so it
			// never stacks on another dialog.
			if(DialogManager.isNull()){
				DialogManager.show(new LoadingErrorDialog(context, false, false, errorMsg.errorMessage));
			}
		}

	}

	@Override
	public boolean isLoadErrorDialog() {
		return true;
	}
}
