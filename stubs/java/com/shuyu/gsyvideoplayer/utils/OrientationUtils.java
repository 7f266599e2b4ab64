// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer.utils), written from its callers: turns the activity to landscape and back on a click, or with the device while enabled.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final GSYVideoPlayer videoPlayer;
    private final OrientationEventListener orientationEventListener;
    private boolean enable = true;
    private int isLand;

    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
        orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!enable || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if ((rotation <= 30 || rotation >= 330) && isLand != 0) {
                    setLand(0);
                } else if (rotation >= 230 && rotation <= 310 && isLand != 1) {
                    setLand(1);
                }
            }
        };
        orientationEventListener.enable();
    }

    private void setLand(int land) {
        isLand = land;
        activity.setRequestedOrientation(land == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Unlike the library's OrientationUtils, which swaps the fullscreen button's image, this
        // stub writes the button's text.
        videoPlayer.getFullscreenButton().setText(land == 1 ? "退出全屏" : "全屏");
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void resolveByClick() {
        setLand(isLand == 0 ? 1 : 0);
    }

    public void backToProtVideo() {
        if (isLand > 0) {
            setLand(0);
        }
    }

    public int getIsLand() {
        return isLand;
    }

    public void releaseListener() {
        orientationEventListener.disable();
    }
}
