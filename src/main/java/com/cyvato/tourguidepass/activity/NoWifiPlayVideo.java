/*
 * Plays one video from a URL passed in the intent, full screen, with the GSYVideoPlayer library's
 * standard player. initView lays the window out behind transparent system bars and finds the
 * player, and initData reads the URL, builds the player options and wires the fullscreen and back
 * buttons. An OrientationUtils instance handles rotation: it stays disabled until onPrepared
 * reports playback, is toggled by the lock button, and is re-enabled when onConfigurationChanged
 * sees portrait. isPlay and isPause, kept by the prepare callback and the pause and resume
 * callbacks, gate that configuration handling, and onDestroy releases all players and the rotation
 * listener.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.listener.StandardGSYVideoPlayerListener;

public class NoWifiPlayVideo extends BaseActivity {

    private StandardGSYVideoPlayer gs_player;
    private OrientationUtils orientationUtils;
    /**
     * Set when the prepare callback fires and never cleared afterwards.
     */
    private boolean isPlay;
    private boolean isPause;
    private String uri;
    private ProgressBar pb;
    private TextView loadRateView;
    private TextView downloadRateView;

    @Override
    public void initView() {
        // The layout flags let content draw under the status and navigation bars, and the bars are
        // made transparent; the colour setters need API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_nowifiplay);

        gs_player = (StandardGSYVideoPlayer) findViewById(R.id.Gs_player);


    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // The URL is read only when flag is "huancun" or "kan_ke", and the builder below calls
        // uri.toString(), so callers must pass one of these flags together with a "uri" extra.
        if (!TextUtils.isEmpty(flag) && "huancun".equals(flag)) {
            uri = intent.getStringExtra("uri");
        }
        if (!TextUtils.isEmpty(flag) && "kan_ke".equals(flag)) {
            uri = intent.getStringExtra("uri");
        }
        if (Build.VERSION.SDK_INT >= 24) {
        }

        // Marks the player as already in fullscreen mode, matching the full-window layout set up
        // in initView.
        gs_player.setIfCurrentIsFullscreen(true);

        //增加封面
        ImageView imageView = new ImageView(this);
        // Cover image, cropped to fill, handed to the builder as the thumbnail shown before
        // playback.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.video_first);

        //设置ui
        resolveNormalVideoUI();

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, gs_player);
        // Rotation stays off until onPrepared enables it, so the screen cannot turn before a video
        // is playing.
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures are on, automatic rotation and landscape lock are off, the Wi-Fi prompt
        // is skipped and the video plays without caching.
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(uri.toString().trim())
                .setNeedShowWifiTip(false)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setStandardVideoAllCallBack(new StandardGSYVideoPlayerListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;

                    }


                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);


                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);


                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the controls disables sensor rotation and unlocking enables it again, so
                // a locked player keeps its orientation.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(gs_player);

        gs_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
            }
        });
        gs_player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    @Override
    public void initListener() {

    }


    public void VitamioInitData() {


    }


    @Override
    public void onBackPressed() {
        // The screen is first returned to portrait. backFromWindowFull returns true when it closed
        // a full-window player, and only otherwise does back close the activity.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onConfigurationChanged reads isPause, so rotation while the activity is paused is
        // ignored.
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player the library holds, not just gs_player, before the rotation
        // listener is dropped.
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a playing, foreground video reacts to rotation: in portrait it leaves full-window
        // mode if active and turns sensor rotation back on.
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!gs_player.isIfCurrentIsFullscreen()) {
                }

            } else {
                if (gs_player.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }
    }


    private void resolveNormalVideoUI() {
        // Hides and clears the title and keeps the back button visible; initData calls this before
        // the options are built.
        gs_player.getTitleTextView().setVisibility(View.GONE);
        gs_player.getTitleTextView().setText("");
        gs_player.getBackButton().setVisibility(View.VISIBLE);
    }
}
