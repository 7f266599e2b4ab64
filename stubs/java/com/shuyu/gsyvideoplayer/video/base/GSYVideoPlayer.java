// Stand-in for GSYVideoPlayer's GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base), written from its callers: plays the url through android.media.MediaPlayer without a surface (no frames drawn), with a title, back, start, seek bar, lock and fullscreen controls, and calls the StandardVideoAllCallBack.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout {
    private static final int STATE_NORMAL = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSE = 5, STATE_AUTO_COMPLETE = 6, STATE_ERROR = 7;
    private static GSYVideoPlayer fullWindowPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout thumb;
    private final TextView titleTextView;
    private final TextView backButton;
    private final ImageView startButton;
    private final SeekBar seekBar;
    private final TextView lockButton;
    private final TextView fullscreenButton;
    private MediaPlayer mediaPlayer;
    private int state = STATE_NORMAL;
    private String url;
    private String title;
    private long seekOnStart;
    private int position;
    private float speed = 1f;
    private boolean ifCurrentIsFullscreen;
    private boolean needLockFull;
    private boolean locked;
    private StandardVideoAllCallBack callBack;
    private LockClickListener lockClickListener;

    // 播放时每秒更新进度
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING && mediaPlayer != null) {
                position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        backButton = text(context, "返回");
        top.addView(backButton);
        titleTextView = text(context, "");
        top.addView(titleTextView);
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        lockButton = text(context, "锁定");
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lockButton.setText(locked ? "解锁" : "锁定");
                startButton.setEnabled(!locked);
                seekBar.setEnabled(!locked);
                if (lockClickListener != null) {
                    lockClickListener.onClick(v, locked);
                }
            }
        });
        bottom.addView(lockButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (callBack != null) {
                    if (ifCurrentIsFullscreen) {
                        callBack.onClickSeekbarFullscreen(url, title, GSYVideoPlayer.this);
                    } else {
                        callBack.onClickSeekbar(url, title, GSYVideoPlayer.this);
                    }
                }
                seekTo(bar.getProgress());
            }
        });
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fullscreenButton = text(context, "全屏");
        bottom.addView(fullscreenButton);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView text(Context context, String s) {
        TextView textView = new TextView(context);
        textView.setText(s);
        textView.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay：不缓存，总是直接播放
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        position = 0;
        seekBar.setProgress(0);
        return true;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        lockButton.setVisibility(ifCurrentIsFullscreen && needLockFull ? VISIBLE : GONE);
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getBackButton() {
        return backButton;
    }

    public TextView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        this.ifCurrentIsFullscreen = ifCurrentIsFullscreen;
        lockButton.setVisibility(ifCurrentIsFullscreen && needLockFull ? VISIBLE : GONE);
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    private void clickStart() {
        if (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE || state == STATE_ERROR) {
            if (callBack != null) {
                if (state == STATE_ERROR) {
                    callBack.onClickStartError(url, title, this);
                } else {
                    callBack.onClickStartIcon(url, title, this);
                }
            }
            startPlayLogic();
        } else if (state == STATE_PLAYING) {
            if (callBack != null) {
                if (ifCurrentIsFullscreen) {
                    callBack.onClickStopFullscreen(url, title, this);
                } else {
                    callBack.onClickStop(url, title, this);
                }
            }
            onVideoPause();
        } else if (state == STATE_PAUSE) {
            if (callBack != null) {
                if (ifCurrentIsFullscreen) {
                    callBack.onClickResumeFullscreen(url, title, this);
                } else {
                    callBack.onClickResume(url, title, this);
                }
            }
            onVideoResume();
        }
    }

    public void startPlayLogic() {
        GSYVideoPlayer playing = GSYVideoManager.instance().listener();
        if (playing != null && playing != this) {
            playing.release();
        }
        releaseMediaPlayer();
        GSYVideoManager.instance().setListener(this);
        // No display surface is ever set on this MediaPlayer, so only sound plays; the library
        // renders the video frames into a view of its own.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (seekOnStart > 0) {
                    mp.seekTo((int) seekOnStart);
                    seekOnStart = 0;
                }
                mp.start();
                if (speed != 1f) {
                    applySpeed();
                }
                seekBar.setMax(mp.getDuration());
                setState(STATE_PLAYING);
                if (callBack != null) {
                    callBack.onPrepared(url, title, GSYVideoPlayer.this);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                position = mp.getCurrentPosition();
                seekBar.setProgress(position);
                setState(STATE_AUTO_COMPLETE);
                if (callBack != null) {
                    callBack.onAutoComplete(url, title, GSYVideoPlayer.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playError();
                return true;
            }
        });
        setState(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            playError();
        }
    }

    private void playError() {
        releaseMediaPlayer();
        setState(STATE_ERROR);
        if (callBack != null) {
            callBack.onPlayError(url, title, this);
        }
    }

    private void setState(int state) {
        this.state = state;
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        thumb.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? GONE : VISIBLE);
        handler.removeCallbacks(progressTask);
        if (state == STATE_PLAYING) {
            handler.post(progressTask);
        }
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23 && mediaPlayer != null) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /**
     * The soundTouch argument is ignored here, and speed only takes effect from API 23 through
     * PlaybackParams; the library applies speed through its own player core.
     */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        this.speed = speed;
        if (state == STATE_PLAYING) {
            applySpeed();
        }
    }

    public void seekTo(long msec) {
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            mediaPlayer.seekTo((int) msec);
            position = (int) msec;
        }
    }

    public int getCurrentPositionWhenPlaying() {
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            position = mediaPlayer.getCurrentPosition();
            setState(STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (state == STATE_PAUSE) {
            mediaPlayer.start();
            if (speed != 1f) {
                applySpeed();
            }
            setState(STATE_PLAYING);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void release() {
        releaseMediaPlayer();
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(null);
        }
        setState(STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer playing = GSYVideoManager.instance().listener();
        if (playing != null) {
            playing.release();
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * 全屏：隐藏状态栏，由本播放器充当全屏窗口
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar argument is ignored, and no separate fullscreen view is built: this player
        // is returned as it is. The library hides the action bar when asked and returns a new
        // player attached to the window.
        if (statusBar) {
            activityOf(context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullWindowPlayer = this;
        setIfCurrentIsFullscreen(true);
        if (callBack != null) {
            callBack.onEnterFullscreen(url, title, this);
        }
        return this;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return fullWindowPlayer == this ? this : null;
    }

    /**
     * 退出全屏，有全屏窗口时返回 true
     */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer player = fullWindowPlayer;
        if (player == null || activityOf(player.getContext()) != activityOf(context)) {
            return false;
        }
        fullWindowPlayer = null;
        activityOf(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        player.setIfCurrentIsFullscreen(false);
        if (player.callBack != null) {
            player.callBack.onQuitFullscreen(player.url, player.title, player);
        }
        return true;
    }
}
