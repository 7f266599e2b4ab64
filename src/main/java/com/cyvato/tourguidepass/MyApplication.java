/*
 * Sets up process-wide libraries before any activity runs: MultiDex in attachBaseContext, then in
 * onCreate xUtils, JPush, ShareSDK, the image loader, the video player, the QR library and a
 * shared OkHttp client. It keeps the application context and the image loader's default display
 * options in static fields for code without its own Context.
 */
package com.cyvato.tourguidepass;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.x;

public class MyApplication extends Application {

	/**
	 * Null until onCreate stores it, so getAppContext called earlier returns null.
	 */
	private static Context context;
	public static DisplayImageOptions mNormalImageOptions;

	/**
	 * Resolved once when the class loads; IMAGES_FOLDER below is the disc cache directory the
	 * image loader writes into.
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().toString();
	public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator
			+ "daoyoukaoshitong" + File.separator + "images" + File.separator;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		x.Ext.init(this);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		ShareSDK.initSDK(this);
		initImageLoader(this);
		GSYVideoManager.instance().setLogLevel(8);
		//二维码
		ZXingLibrary.initDisplayOpinion(this);
		// Both durations are 10 000 ms (10 s); the built client is handed to OkHttpUtils.initClient.
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.readTimeout(10000L, TimeUnit.MILLISECONDS)
				.build();
		OkHttpUtils.initClient(okHttpClient);

	}

	@Override
	protected void attachBaseContext(Context base) {
		// attachBaseContext runs before onCreate, so the secondary dex files are installed before
		// any code in onCreate touches classes they may hold.
		MultiDex.install(base);
		super.attachBaseContext(base);
	}

	public static Context getAppContext() {
		return context;
	}

	private void initImageLoader(Context context) {
		// The memory cache gets a fifth of the heap limit: with a 256 MB max heap, 268435456 / 5 =
		// 53687091 bytes.
		int maxMemory1 = (int) (Runtime.getRuntime().maxMemory() / 5);
		MemoryCacheAware<String, Bitmap> lruMemoryCache;
		if (Build.VERSION.SDK_INT >= 9) {
			lruMemoryCache = new LruMemoryCache(maxMemory1);
		} else {
			lruMemoryCache = new LRULimitedMemoryCache(maxMemory1);
		}
		// RGB_565 stores 2 bytes per pixel with no alpha; these options become the default for
		// display calls that pass none.
		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.build();

		// LIFO makes the most recently queued image load first; the disc cache has no size limit,
		// and only one decoded size per image key is kept in memory.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.memoryCache(lruMemoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPriority(3).threadPoolSize(3).build();
		ImageLoader.getInstance().init(configuration);
	}

}
