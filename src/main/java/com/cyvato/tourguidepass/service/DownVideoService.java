/*
 * Starts video downloads through DownloadManager and forwards each download's progress to one
 * listener picked by index from a caller-supplied list. onCreate posts a non-clearable download
 * notification with id 0. A caller binds through MsgBinder to reach the running service, registers
 * listeners with setOnProgressListener, then calls DownloadVideo for each URL. On finish, each
 * DownVideoListner increments the shared count, broadcasts "com.downloadvideo.finsh" and marks the
 * URL finished in DownLoadVideoDao. When count equals the size of select_load, all notifications
 * are cleared and count goes back to 0.
 */
package com.cyvato.tourguidepass.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.dao.DownLoadVideoDao;
import com.cyvato.tourguidepass.download.DownloadListner;
import com.cyvato.tourguidepass.download.DownloadManager;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.ArrayList;

/**
 * (此服务专门用来下载视频并显示视频下载的进度)
 *
 */
public class DownVideoService extends Service
{
	private ArrayList<OnProgressListener> onProgressListeners;
	/**
	 * Built with new, so it is a different object from the service the system creates. getInstence
	 * returns this one, while MsgBinder returns the running service.
	 */
	private static DownVideoService service = new DownVideoService();
	
	public class MsgBinder extends Binder
	{
		//返回当前服务实例，这样在活动中就可以直接使用service了
		public DownVideoService getService(){
			// Returns the outer instance that the system created and bound.
			return DownVideoService.this;
		}
	}
	
	//这个函数用于返回给调用者一个IBinder,这样我们可以通过这个IBinder传递数据
	public IBinder onBind(Intent intent) {
		return new MsgBinder();
	}
	
	
	public static DownVideoService getInstence() {
		return service;
	}
	
	/**
	 * 进度监听器接口
	 */
	public interface OnProgressListener
	{
		/**
		 * The list holds, in order: url, progress, bytes done and bytes total, as built in
		 * DownVideoListner.onProgress.
		 */
		void onProgress(ArrayList<String> percentage, int position);
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("=========onCreate======");
		//显示文件正在下载的通知
		NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
		builder.setAutoCancel(false)//点击后通知不消失
				.setShowWhen(true)//设置显示通知的时间
				.setSmallIcon(R.mipmap.app_icon)//设置小图标
				.setContentTitle("导游考试通")
				.setContentText("文件正在下载中，请稍候...");
		
		Notification notification = builder.build();
		
		notification.defaults = Notification.DEFAULT_SOUND;//通知提示音
		// Assigning flags replaces those the builder set: the sound plays once, and the user
		// cannot swipe the notification away.
		notification.flags = Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;//只提醒一次，且用户无法清除
		// Id 0 stays until cancelAll runs in onFinished.
		nm.notify(0, notification);//id是应用程序中定义的唯一标识符
	}
	
	
	/**
	 * Number of finished downloads in the current batch, shared by every listener this service
	 * creates.
	 */
	int count = 0;
	boolean flag = true;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("=========onStartCommand======");
		// Each start command begins a new batch count.
		count = 0;
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public void onDestroy() {
		System.out.println("=========onDestroy======");
		super.onDestroy();
	}
	
	
	
	public void setOnProgressListener(ArrayList<OnProgressListener> onProgressListeners)
	{
		// Stored by reference; the progressIndex given to DownloadVideo selects which entry
		// receives progress.
		this.onProgressListeners = onProgressListeners;
		LogUtils.d("====下载视频了===设置监听器===");
	}
	
	DownloadManager mDownloadManager;
	//开始下载
	public void DownloadVideo(final String url, final String path, String name,
			final ArrayList<Integer> select_load, int progressIndex,
			Activity activity)
	{
		// A blank or whitespace-only URL shows a toast instead of starting a download.
		if (!TextUtils.isEmpty(url.trim()))
		{
			
			mDownloadManager = DownloadManager.getInstance();
			// A URL that is already downloading is not added again, so a repeat call creates no
			// second listener.
			if (!mDownloadManager.isDownloading(url.trim()))
			{
				mDownloadManager.add(url.trim(), path, name, new DownVideoListner(url.trim(), select_load, progressIndex, activity));
				mDownloadManager.download(url.trim());
			}
		} else
		{
			ToastUtil.showToast(activity, "下载地址不能为空");
		}
		
	}
	
	public class DownVideoListner implements DownloadListner
	{
		private String url;
		private ArrayList<Integer> select_load;
		private int progressIndex;
		private Activity mActivity;
		
		public DownVideoListner(String url, ArrayList<Integer> select_load, int progressIndex, Activity activity)
		{
			this.select_load = select_load;
			this.progressIndex = progressIndex;
			this.url = url;
			this.mActivity = activity;
		}
		
		@Override
		public void onFinished()
		{
			// With select_load of size 3, the third finish makes count 3. Notifications are
			// cleared, the broadcast carries ["3", url, "3"], and only then is count reset to 0,
			// so receivers see the final count.
			count = count + 1;
			Log.i("下载计数", "===" + count + "=====" + select_load.size());
			if (count == select_load.size())
			{
				Log.i("所有的都下完了", "该关闭通知了");
				NotificationManager nm = (NotificationManager) mActivity.getSystemService(NOTIFICATION_SERVICE);
				nm.cancelAll();
			}
			ArrayList<String> finshed = new ArrayList<>();
			finshed.add("" + count);
			finshed.add(url);
			finshed.add("" + select_load.size());
			// 发送视频下载完成的广播
			Intent intent = new Intent(
					"com.downloadvideo.finsh");
			intent.putExtra("data", finshed);
			// 发送广播
			mActivity.sendBroadcast(intent);
			if (count == select_load.size())
			{
				count = 0;
			}
			// Locks on this listener object, not on the service.
			synchronized (this)
			{
				int updateState = new DownLoadVideoDao(mActivity).updateState(url, "finsh");
				Log.i("视频下载完成", "数据库修改了" + updateState + "处");
			}
		}
		
		@Override
		public void onPause()
		{
		}
		
		@Override
		public void onProgress(float progress, long bytesDone, long bytesTotal)
		{
			ArrayList<String> percentage = new ArrayList<>();
			percentage.add(String.valueOf(url));
			percentage.add(String.valueOf(progress));
			percentage.add(String.valueOf(bytesDone));
			percentage.add(String.valueOf(bytesTotal));
			// Progress is delivered only when progressIndex lies within the list. Otherwise the
			// list size is logged.
			if ((onProgressListeners != null) && onProgressListeners.size() > 0 && (progressIndex < onProgressListeners.size()))
			{
				onProgressListeners.get(progressIndex).onProgress(percentage, progressIndex);
			} else if (onProgressListeners != null)
			{
				Log.e("监听器空了", "" + onProgressListeners.size());
			}
		}
		
		@Override
		public void onCancel()
		{
		}
	}
}
