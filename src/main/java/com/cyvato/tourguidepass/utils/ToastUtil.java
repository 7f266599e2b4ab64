/*
 * Shows short toasts through one shared Toast, so each call replaces the text of the same toast
 * instead of queueing another.
 */
package com.cyvato.tourguidepass.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static Toast toast=null;

		public static void showToast(Context context,String content) {
			if(toast==null){
				toast=toast.makeText(context, content, Toast.LENGTH_SHORT);
			}
			toast.setText(content);
			toast.show();

		}
}
