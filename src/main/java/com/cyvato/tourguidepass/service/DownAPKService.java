/*
 * Downloads an APK from the URL in the start intent's "apk_url" extra to a fixed file name in a
 * directory chosen once in onCreate, and shows the download in a single notification. The xUtils
 * callbacks share the notification manager and builder that onStart creates, so progress and
 * completion updates go to that same notification. On success the notification's tap action
 * becomes an install intent, the device vibrates, the service stops itself and the installer is
 * opened directly. A failure reporting an already complete file deletes that file and restarts the
 * download with the saved URL.
 */
package com.cyvato.tourguidepass.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.CacheDetailsActivity;

import java.io.File;
import java.text.DecimalFormat;

public class DownAPKService extends Service
{
	/**
	 * One id for the start, progress, completion and cancel calls, so each update replaces the
	 * same notification entry.
	 */
	private final int NotificationID = 0X10000;
	
	/**
	 * Handle to the running request; onCancelled cancels through it.
	 */
	private HttpHandler<File> mDownLoadHelper;
	private NotificationManager mNotificationManager = null;
	/**
	 * Only assigned in onStart, so onLoading and onSuccess rely on onStart having run first.
	 */
	private NotificationCompat.Builder builder;
	/**
	 * Kept in a field so onFailure can restart the download with the same URL.
	 */
	private String APK_url = "";
	/**
	 * Set in onCreate and always ends with a slash, so a file name can be appended directly.
	 */
	private String APK_dir = "";
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		initAPKDir();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		System.out.println("onStartCommand");
		// A null intent carries no URL, so the service stops and asks not to be restarted.
		if (intent == null)
		{
			stopSelf();
			return START_NOT_STICKY;
		}
		APK_url = intent.getStringExtra("apk_url");
		// The file name is fixed, so every download targets the same path.
		DownFile(APK_url, APK_dir + "导游考试通.apk");
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void initAPKDir()
	{
		// 创建APK存放的目录
		if (isHasSdcard())
			APK_dir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/daoyoukaoshitong/";
		else APK_dir = getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/daoyoukaoshitong/";
		
		// mkdirs also creates any missing parent directories.
		File file = new File(APK_dir);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}
	
	/**
	 * (判断是否有SD卡)
	 */
	private boolean isHasSdcard()
	{
		
		// Only a read-write mount counts; a read-only card falls back to internal storage.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private void DownFile(String download_apk_url, String apk_path)
	{
		// The two true flags are the xUtils resume and auto-rename options.
		mDownLoadHelper = new HttpUtils()
				.download(download_apk_url, apk_path, true, true, new RequestCallBack<File>()
				{
					@Override
					public void onStart()
					{
						super.onStart();
						System.out.println("开始下载文件");
						mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						
						builder = new NotificationCompat.Builder(
								getApplicationContext());
						builder.setSmallIcon(R.mipmap.app_icon);
						builder.setTicker("正在下载新版本");
						builder.setContentTitle(getApplicationName());
						builder.setContentText("正在下载,请稍后...");
						// The number is reset to 0 for each new download.
						builder.setNumber(0);
						// Lets a tap on the finished notification dismiss it.
						builder.setAutoCancel(true);
						mNotificationManager.notify(NotificationID, builder.build());
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{
						super.onLoading(total, current, isUploading);
						// Integer percentage, e.g. current 512 of total 2048 gives 25.
						System.out.println("文件下载中 ==="
								+ (100 * current / total));
						// The progress bar takes int values, so both byte counts are narrowed from
						// long.
						int intCurrent = Long.valueOf(current).intValue();
						int intFileLength = Long.valueOf(total).intValue();
						builder.setProgress(intFileLength, intCurrent, false);// 显示下载的进度条
						// For 512 of 2048 this shows "25.00%".
						builder.setContentInfo(getPercent(intCurrent,
								intFileLength));// 显示下载的百分比
						mNotificationManager.notify(NotificationID, builder.build());
					}
					
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo)
					{
						System.out.println("文件下载完成");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						if (Build.VERSION.SDK_INT >= 24)
						{// 判读版本是否在7.0以上
							// setFlags replaces all existing flags, so NEW_TASK has to be added
							// afterwards rather than before.
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							// 从服务中启动界面需要新任务栈
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri apkUri = FileProvider.getUriForFile(DownAPKService.this, "com.cyvato.tourguidepass.fileProvider", new File(
									responseInfo.result.getPath()));//兼容7.0的写法
							intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
						} else
						{
							intent.setDataAndType(
									Uri.fromFile(new File(responseInfo.result.getPath())),
									"application/vnd.android.package-archive");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须加的语句
						}
						// The notification's tap action wraps the same install intent.
						PendingIntent pendingIntent = PendingIntent.getActivity(
								DownAPKService.this, 0, intent, 0);
						
						builder.setContentText("下载完成,请点击安装");
						builder.setContentIntent(pendingIntent);
						mNotificationManager.notify(NotificationID,
								builder.build());
						Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(1000);// 震动1000毫秒
						// The installer is also opened without a tap, and then the notification
						// just updated is removed.
						stopSelf();
						startActivity(intent);
						mNotificationManager.cancel(NotificationID);
					}
					
					@Override
					public void onFailure(HttpException error,
							String msg)
					{
						System.out.println("文件下载失败 ==="+msg);
						mNotificationManager.cancel(NotificationID);
						// Compares against the exact xUtils message text. If the old file cannot
						// be deleted, nothing is retried and no toast is shown.
						if("maybe the file has downloaded completely".equals(msg)) {
							File file = new File(
									APK_dir + "导游考试通.apk");
							// 有缓存，删除
							boolean ret = CacheDetailsActivity.DeleteFileOrDirectory(file);
							Log.i("删除老的apk包",""+ret);
							if(ret){
								DownFile(APK_url, APK_dir + "导游考试通.apk");
							}
						}else {
							Toast.makeText(getApplicationContext(), "下载失败，请检查网络！", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onCancelled()
					{
						super.onCancelled();
						System.out.println("文件下载结束，停止下载器");
						mDownLoadHelper.cancel();
						
					}
				});
	}
	
	private String getPercent(int p1, int p2)
	{
		// Multiplying by 1.0 forces floating-point division, and the percent pattern scales by
		// 100, so 1 of 3 gives "33.33%".
		double p3 = p1 * 1.0 / p2;
		DecimalFormat df = new DecimalFormat("0.00%");
		return df.format(p3);
	}
	
	/**
	 * 获取应用程序名称
	 */
	private String getApplicationName()
	{
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try
		{
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		stopSelf();
	}
}
