/*
 * Shows the app label full-screen in white on blue, then opens MainActivity and closes itself. If
 * either the phone-state or the call permission is missing, it asks for both and moves on once the
 * user answers, whatever the answer. Otherwise it moves on after 1.5 seconds. ServiceTools is a
 * separate static helper that checks by class name whether a service is running.
 */
package com.cyvato.tourguidepass.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cyvato.tourguidepass.MyApplication;
import com.cyvato.tourguidepass.base.BaseActivity;

import java.util.List;

/**
 * 启动页，显示片刻后进入首页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Holds the delayed start so that onDestroy can drop it.
     */
    private Handler handler = new Handler();

    @Override
    public void initView() {
        TextView tv_splash = new TextView(this);
        tv_splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
        tv_splash.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        tv_splash.setTextColor(Color.WHITE);
        tv_splash.setBackgroundColor(Color.parseColor("#1E88E5"));
        tv_splash.setGravity(Gravity.CENTER);
        setContentView(tv_splash);
    }

    @Override
    public void initData() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        // A missing permission skips the delayed start, so only onRequestPermissionsResult opens
        // the main screen on that path.
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 1);//用户回答后进入首页
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 1500);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, so any permission result leads to the main screen.
        startActivity(new Intent(this, MainActivity.class));//无论允许与否都进入首页
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);//返回键退出时不再进入首页
    }

    /**
     * 服务工具类
     */
    public static class ServiceTools {

        /**
         * 判断服务是否正在运行
         *
         * @param className 服务的完整类名
         */
        public static boolean isServiceRunning(String className) {
            // Asks for up to Integer.MAX_VALUE running services and compares full class names
            // exactly. It returns false when nothing matches, including when the list is empty.
            ActivityManager activityManager = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className)) {
                    return true;
                }
            }
            return false;
        }
    }
}
