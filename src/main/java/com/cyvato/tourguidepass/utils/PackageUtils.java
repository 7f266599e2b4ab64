/*
 * Reads this app's own version name and version code from PackageManager; if the lookup fails,
 * each method prints the stack trace and returns its default, "" for the name and 0 for the code.
 */
package com.cyvato.tourguidepass.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageUtils {
	// 获取当前版本号
	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		String versionName = "";
		try {
			// Flag 0 asks for no extra package details.
			info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			Log.i("YWY", "版本号:"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	// 获取当前版本号
	public static int  getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		int versionCode = 0;
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
