/*
 * Callbacks that report a download's progress, finish, cancel and pause.
 */
package com.cyvato.tourguidepass.download;

/**
 * 下载过程接口回调
 */

public interface DownloadListner {
     void onProgress(float progress,long total,long current);
     void onFinished();
     void onCancel();
     void onPause();
}
