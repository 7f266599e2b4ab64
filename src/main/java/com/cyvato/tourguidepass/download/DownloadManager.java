/*
 * Keeps one DownloadTask per URL and drives each through two asynchronous HTTP calls: first a
 * length query, then a request starting at the current length of the .tmp file, written chunk by
 * chunk. Every start and stop bumps a generation counter on the task. Each callback, write loop
 * and main-thread post carries the generation it began with and does nothing once that no longer
 * matches, which is how pause and cancel halt a transfer already in flight. Listener calls from
 * the task's asynchronous steps are posted to the main looper.
 */
package com.cyvato.tourguidepass.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 视频下载管理（单例）：按地址添加、开始、暂停、取消下载任务。
 * 先取文件长度，再从临时文件(.tmp)已有的长度起分段下载，下完改名为目标文件；
 * 进度和结果都在主线程回调。
 */
public class DownloadManager {

	private static DownloadManager mInstance;
	/**
	 * Keyed by URL, so a second add for the same URL replaces the mapped task.
	 */
	private final Map<String, DownloadTask> mTasks = new HashMap<String, DownloadTask>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static DownloadManager getInstance() {
		if (mInstance == null) {
			synchronized (DownloadManager.class) {
				if (mInstance == null) {
					mInstance = new DownloadManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 添加下载任务，文件存为 dirPath + fileName
	 */
	public void add(String url, String dirPath, String fileName, DownloadListner l) {
		// Only registers the task; nothing starts until download() is called with the same URL.
		mTasks.put(url, new DownloadTask(url, new File(dirPath, fileName), l));
	}

	/**
	 * 开始（或继续）下载
	 */
	public void download(String... urls) {
		for (String url : urls) {
			DownloadTask task = mTasks.get(url);
			// Running tasks are skipped, so a repeated call cannot start a parallel transfer.
			if (task != null && !task.running) {
				task.start();
			}
		}
	}

	/**
	 * 暂停下载，保留已下载的部分
	 */
	public void pause(String... urls) {
		for (String url : urls) {
			DownloadTask task = mTasks.get(url);
			if (task != null && task.running) {
				task.stop();
				// onPause is called directly on the caller's thread here, unlike the posted
				// callbacks.
				task.listener.onPause();
			}
		}
	}

	/**
	 * 取消下载，删除已下载的部分
	 */
	public void cancel(String... urls) {
		for (String url : urls) {
			DownloadTask task = mTasks.remove(url);
			if (task != null) {
				// cancelled lets a save() still in its loop delete the .tmp again once the loop
				// ends, on top of the delete below.
				task.cancelled = true;
				task.stop();
				task.tmp.delete();
				task.listener.onCancel();
			}
		}
	}

	public boolean isDownloading(String... urls) {
		for (String url : urls) {
			DownloadTask task = mTasks.get(url);
			if (task != null && task.running) {
				return true;
			}
		}
		return false;
	}

	private class DownloadTask {
		final String url;
		final File file;
		final File tmp;
		final DownloadListner listener;
		/**
		 * Set on the caller's thread by start(); cleared by stop() or by the callbacks posted to
		 * the main thread.
		 */
		boolean running;
		volatile boolean cancelled;
		// 每次开始/暂停/取消都加一，旧的下载线程据此停下
		volatile int generation;

		DownloadTask(String url, File file, DownloadListner listener) {
			this.url = url;
			this.file = file;
			// The .tmp sits next to the target, and its length is the resume offset.
			this.tmp = new File(file.getPath() + ".tmp");
			this.listener = listener;
		}

		void stop() {
			// Bumping generation under the same lock that guards each write in save() means no
			// chunk is written after stop() returns.
			synchronized (this) {
				generation++;
			}
			running = false;
		}

		void start() {
			running = true;
			// gen identifies this attempt; every later step passes it along and is ignored once
			// start or stop has bumped generation.
			final int gen = ++generation;
			try {
				HttpUtil.getInstance().getContentLength(url, new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						failed(gen, e);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						long total = response.body().contentLength();
						int code = response.code();
						// The body is closed at once because only the status and length are
						// needed.
						response.close();
						// An unknown length (-1) or 0 counts as a failure, since the range and
						// completion checks need a known total.
						if (!response.isSuccessful() || total <= 0) {
							failed(gen, new IOException("HTTP " + code + ", length " + total));
							return;
						}
						range(gen, total);
					}
				});
			} catch (IOException e) {
				failed(gen, e);
			}
		}

		private void range(final int gen, final long total) {
			// A .tmp longer than the remote file cannot be a prefix of it, so it is discarded and
			// the transfer restarts from 0.
			if (tmp.length() > total) {
				tmp.delete();
			}
			// Already complete from an earlier run, so the request is skipped and the file is only
			// renamed.
			if (tmp.length() == total) {
				finish(gen, total);
				return;
			}
			try {
				// Passes the current .tmp length and total - 1 as the bounds; with 1000 bytes
				// saved of 5000 that gives 1000 and 4999.
				HttpUtil.getInstance().downloadFileByRange(url, tmp.length(), total - 1, new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						failed(gen, e);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						try {
							save(gen, response, total);
						} catch (IOException e) {
							failed(gen, e);
						} finally {
							// Closed in finally, so the response is released on success, on error
							// and for a stale generation.
							response.close();
						}
					}
				});
			} catch (IOException e) {
				failed(gen, e);
			}
		}

		private void save(int gen, Response response, long total) throws IOException {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			// 服务器不支持分段时(200)从头写
			boolean append = response.code() == 206;
			// When appending, done starts at the bytes already on disk, so progress covers the
			// whole file.
			long done = append ? tmp.length() : 0;
			tmp.getParentFile().mkdirs();
			InputStream in = response.body().byteStream();
			OutputStream out = new FileOutputStream(tmp, append);
			try {
				byte[] buf = new byte[8192];
				long last = 0;
				int n;
				// The generation is checked before each read and again under the lock before each
				// write, so a stale task stops without writing the chunk it just read.
				while (gen == generation && (n = in.read(buf)) != -1) {
					synchronized (this) {
						if (gen != generation) {
							break;
						}
						out.write(buf, 0, n);
					}
					done += n;
					// Progress posts are limited to one per 300 ms; last starts at 0, so the first
					// chunk always reports.
					if (System.currentTimeMillis() - last >= 300) {
						last = System.currentTimeMillis();
						progress(gen, done, total);
					}
				}
			} finally {
				out.close();
			}
			// After the loop, cancelled deletes the partial file; a current task with fewer than
			// total bytes raises an error; a current complete task is renamed; a stale task just
			// returns and leaves the .tmp for resume.
			if (cancelled) {
				tmp.delete();
			} else if (gen == generation && done < total) {
				throw new IOException("connection closed at " + done + " of " + total);
			} else if (gen == generation) {
				finish(gen, total);
			}
		}

		private void finish(final int gen, final long total) {
			// renameTo is platform-dependent when the destination exists, so the old file is
			// deleted first.
			file.delete();
			if (!tmp.renameTo(file)) {
				failed(gen, new IOException("rename " + tmp + " failed"));
				return;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread: a pause or restart between the rename and
					// this post suppresses the finished callback.
					if (gen == generation) {
						running = false;
						mTasks.remove(url);
						// Reports a full 1.0 before onFinished, since the last throttled progress
						// post may have been skipped.
						listener.onProgress(1f, total, total);
						listener.onFinished();
					}
				}
			});
		}

		private void progress(final int gen, final long done, final long total) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (gen == generation) {
						// done / total as a float; 2500 of 5000 gives 0.5.
						listener.onProgress((float) done / total, done, total);
					}
				}
			});
		}

		/**
		 * 下载出错：任务停下，已下载的部分保留，可再次开始续传
		 */
		private void failed(final int gen, IOException e) {
			// Logged on whichever thread failed; only the listener call is posted to the main
			// thread.
			Log.e("DownloadManager", "下载失败 " + url, e);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (gen == generation) {
						running = false;
						// Failures reach the listener as onPause; there is no separate error
						// callback.
						listener.onPause();
					}
				}
			});
		}
	}
}
