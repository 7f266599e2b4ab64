/*
 * Wraps one OkHttpClient with 60-second read, connect and write timeouts, and sends GET requests
 * asynchronously, either for a whole URL or for a byte range of it. Each call is queued on
 * OkHttp's dispatcher, and the caller's Callback gets the response or failure on an OkHttp
 * background thread, not the calling thread. Callers normally share the client through
 * getInstance.
 */
package com.cyvato.tourguidepass.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {

	private static final long WRITE_TIMEOUT = 60;
	private static final long READ_TIMEOUT = 60;
	private static final long CONNECT_TIMEOUT = 60;
	private OkHttpClient mOkHttpClient;
	// 单利模式
	private static volatile HttpUtil mInstance;
	
	public HttpUtil() {
		
		mOkHttpClient = new OkHttpClient
			.Builder()
			.readTimeout(READ_TIMEOUT,TimeUnit.SECONDS)//读取超时时间
			.connectTimeout(CONNECT_TIMEOUT,TimeUnit.SECONDS)//连接超时时间
			.writeTimeout(WRITE_TIMEOUT,TimeUnit.SECONDS)//写入超时时间
			.build();
	
	}
	
	public void downloadFileByRange(String url,long startPos,long endPos,Callback callback) throws IOException{
		Request request = new Request.Builder()
				.addHeader("RANGE", "bytes=" + startPos+ "-"+endPos)
				.url(url)
				.build();
		doAsync(request, callback);
	}
	
	public void getContentLength(String url,Callback callback) throws IOException{
		// A plain GET with no Range header, so the callback must read the length from the response
		// headers itself.
		Request request = new Request.Builder()
				.url(url)
				.build();
		doAsync(request, callback);
	}
	
	private void doAsync(Request request,Callback callback) throws IOException{
		Call call = mOkHttpClient.newCall(request);
		// enqueue returns at once; the declared IOException is never thrown here, since failures
		// reach callback.onFailure.
		call.enqueue(callback);
	}
	
	@SuppressWarnings("unused") 
	private Response doSync(Request request) throws IOException{
		Call call = mOkHttpClient.newCall(request);
		return call.execute();
	}
	
	
	public static HttpUtil getInstance(){
		// Double-checked locking: the volatile field makes the fully built instance visible to
		// other threads, and the second null check inside the lock stops two threads from each
		// creating a client.
		if(mInstance == null){
			synchronized (HttpUtil.class) {
				if(mInstance == null){
					mInstance = new HttpUtil();
				}
			}
		}
		return mInstance;
	}
	
	
	
	
	
}
