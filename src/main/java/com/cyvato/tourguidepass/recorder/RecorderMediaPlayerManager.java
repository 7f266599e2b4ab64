/*
 * Plays one voice clip at a time from a file path or URL through a single static MediaPlayer
 * shared by all callers. Each playSound call resets and reuses that player, so starting a clip
 * stops the previous one. pause, resume and release act on that same player, and isPause records
 * whether a pause actually took effect.
 */
package com.cyvato.tourguidepass.recorder;

import android.media.MediaPlayer;

/**
 * 语音播放：全局只用一个MediaPlayer，可播放本地文件或网络地址
 */
public class RecorderMediaPlayerManager {
    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset clears the previous data source so setDataSource can be called again.
            mMediaPlayer.reset();
        }
        isPause = false;
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mMediaPlayer.setDataSource(filePath);
            // Preparation is asynchronous; playback starts in onPrepared once it finishes.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // 无法播放时按播放结束处理，让调用者停止播放动画
            onCompletionListener.onCompletion(mMediaPlayer);
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // Set only when a playing clip was paused, so resume does nothing after a completed or
            // never-started clip.
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulling makes the next playSound build a new player.
            mMediaPlayer = null;
        }
    }

}
