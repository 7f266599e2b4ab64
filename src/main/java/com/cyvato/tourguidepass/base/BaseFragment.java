/*
 * Base screen fragment that splits setup across the lifecycle. onCreate caches the host activity
 * and screen size. onCreateView asks the subclass for its root view through initView and keeps it
 * in rootview. onActivityCreated then runs initData and initListen, both empty by default.
 * showNoWifiPlayVideoDialog mirrors the activity version but goes through the cached mActivity,
 * reading and writing the same preference key.
 */
package com.cyvato.tourguidepass.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.ScreenUtils;
import com.cyvato.tourguidepass.utils.SpUtils;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
	
	protected boolean isVisible;
	/**
	 * Null until onCreate runs; the Wi-Fi dialog and preference calls depend on it being set.
	 */
	public Activity mActivity;
	public View rootview; 
	/**
	 * Both sizes are measured once in onCreate and never refreshed by this class.
	 */
	public int screenWidth;
	public int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this.getActivity();
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		screenHeight = ScreenUtils.getScreenHeight(getActivity());
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The subclass's returned view becomes both rootview and the fragment's UI; a null return
		// leaves the fragment without a view.
		rootview = initView();
		return rootview;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 这里做初始化
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so rootview is already available when data and listeners are
		// set up.
		initData();
		initListen();
	}

	/**
	 * 初始化数据的方法
	 */
	public void initData() {
	}


	// 初始化View的代码写在这个方法中
	public abstract View initView();
	
	/**
	 * Empty by default so subclasses override only what they need.
	 */
	public void initListen() {

	}

	/**
	 * 弹出提示框，提醒用户是否开启非WiFi环境下播放视频
	 *
	 * @param intent 开启页面的意图
	 */
	public void showNoWifiPlayVideoDialog(final Intent intent) {
		boolean isWifiOpened = GetIP.isWifiOpened(mActivity);//当前手机是否开启wifi
		Log.i("当前wifi是否开启",isWifiOpened+"");
		boolean isNoWiFiPlayVideo = SpUtils.getBoolean(mActivity, "isNoWiFiPlayVideo", false);//用户是否选择过在非wifi状态下播放视频
		Log.i("是否设置了开启非WIFI播放提醒",isNoWiFiPlayVideo+"");
		// Same rule as the activity: ask only when Wi-Fi is off and the stored flag is true.
		if (!isWifiOpened && isNoWiFiPlayVideo) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("提示");
			builder.setMessage("您即将跳转视频播放页，检测到您的手机当前未连接WIFI，请注意您的流量，以免造成损失");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setNeutralButton("忽略", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Writes the same key that BaseActivity reads, so both bases see the same
					// stored choice.
					SpUtils.setBoolean(mActivity, "isNoWiFiPlayVideo", false);
				}
			});
			builder.show();
		} else {
			// Fragment.startActivity needs the fragment to be attached to an activity, or it
			// throws.
			startActivity(intent);
		}
	}
}
