/*
 * Base screen for the app's activities. onCreate runs three abstract hooks in a fixed order:
 * initView, initData, then initListener. The base never sets a layout, so each subclass does that
 * in initView, before data and listeners touch views. enterActivity starts another screen, with or
 * without extras. showNoWifiPlayVideoDialog either starts a video intent directly or first asks
 * the user, depending on Wi-Fi state and a stored preference flag.
 */
package com.cyvato.tourguidepass.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.SpUtils;

/**
 * @文件说明：基类的Activity
 */
public abstract class BaseActivity extends FragmentActivity {


    /**
     * super.onCreate runs first so the window exists. Views are built before data fills them, and
     * listeners are attached last so they never fire on a half-built screen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    /**
     * Runs before initData and initListener, so it must call setContentView; the later hooks rely
     * on the views it creates.
     */
    public abstract void initView();
    public abstract void initData();
    public abstract void initListener();

    /**
     * 跳转页面
     *
     * @param cls
     */
    public void enterActivity(Class<?> cls) {
        // Plain explicit intent with no extras; the same as calling the two-argument form with a
        // null bundle.
        startActivity(new Intent(this, cls));
    }

    /**
     * 带参数的页面跳转
     *
     * @param bundle
     * @param cls
     */
    public void enterActivity(Bundle bundle, Class<?> cls) {
        Intent i = new Intent(this, cls);
        // A null bundle is skipped rather than copied, so callers may pass null to mean "no
        // arguments".
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i);
    }

    /**
     * 弹出提示框，提醒用户是否开启非WiFi环境下播放视频
     *
     * @param intent 开启页面的意图
     */
    public void showNoWifiPlayVideoDialog(final Intent intent) {
        // Both inputs are read on every call, so a change to either takes effect the next time.
        boolean isWifiOpened = GetIP.isWifiOpened(this);//当前手机是否开启wifi
        Log.i("当前wifi是否开启",isWifiOpened+"");
        boolean isNoWiFiPlayVideo = SpUtils.getBoolean(this, "isNoWiFiPlayVideo", false);//用户是否选择过在非wifi状态下播放视频
        Log.i("是否设置了开启非WIFI播放提醒",isNoWiFiPlayVideo+"");
        // The prompt appears only when Wi-Fi is off and the flag is true. The flag defaults to
        // false, so a user who never set it goes straight to the else branch. For example, Wi-Fi
        // off with the flag never stored gives false, and playback starts without asking.
        if (!isWifiOpened && isNoWiFiPlayVideo) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您即将跳转视频播放页，检测到您的手机当前未连接WIFI，请注意您的流量，以免造成损失");
            // Confirming is the only path in the dialog that actually starts the intent.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(intent);
                }
            });
            // Cancel only closes the dialog: nothing starts and the flag stays true, so the next
            // call asks again.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Ignore stores false, so every later call takes the else branch; this call itself
            // still does not start the intent.
            builder.setNeutralButton("忽略", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SpUtils.setBoolean(BaseActivity.this, "isNoWiFiPlayVideo", false);
                }
            });
            builder.show();
        } else {
            // Reached when Wi-Fi is on or the reminder flag is off.
            startActivity(intent);
        }
    }
}
