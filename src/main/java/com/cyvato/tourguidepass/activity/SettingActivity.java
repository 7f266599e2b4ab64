/*
 * Runs the settings screen. initView binds the views; initData fills them with data-partition
 * space, the app version, the cache size and two stored switch states; initListener sends clicks
 * to onClick. initData depends on the views that initView has bound. Each switch toggle writes its
 * new state to SpUtils under the same key initData reads. The update row runs showUpdateApp, then
 * updateApp, then MyDialog: it fetches the server version, compares it with the installed version
 * code and, for a newer one, shows a dialog that downloads the package and opens the installer.
 */
package com.cyvato.tourguidepass.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mylhyl.circledialog.CircleDialog;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.CheckUpload;
import com.cyvato.tourguidepass.ui.GADownloadingView;
import com.cyvato.tourguidepass.ui.SettingView;
import com.cyvato.tourguidepass.utils.DataCleanManager;
import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.PackageUtils;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private SettingView setting_sv_open;
    private SettingView setting_sv_allow;
    private TextView tv_settingitem_memory;
    /**
     * Boxed and null until the first toggle in onClick; MyDialog does not read this field but
     * reads the "isNoWiFiDownload" preference into a local of the same name.
     */
    private Boolean isNoWiFiDownload;//非wifi下是否允许下载

    /**
     * Like isNoWiFiDownload, this is set only by onClick and stays null until the first toggle;
     * the stored "isNoWiFiPlayVideo" preference is what initData reads back.
     */
    private Boolean isNoWiFiPlayVideo;//非wifi下播放视频是否允许
    private TextView tv_activity_setting_huancun;
    private ImageView setting_iv_back;
    /**
     * Holds the update dialog made by the latest updateApp call that found a newer version; each
     * such call replaces it.
     */
    private AlertDialog dialogwfifi;
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * Built once at class load from the external storage root and ends with a separator;
     * getHuanCun counts it and the cache-clear action empties it together with the two app cache
     * directories.
     */
    public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator + "daoyoukaoshitong" + File.separator + "images"+ File.separator;
    private RelativeLayout setting_updateapp;
    private RelativeLayout setting_clearhc;
    private TextView setting_version;

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_setting);
        setting_sv_open = (SettingView) findViewById(R.id.setting_sv_open);
        setting_sv_allow = (SettingView) findViewById(R.id.setting_sv_allow);
        tv_settingitem_memory = (TextView) findViewById(R.id.tv_settingitem_memory);
        tv_activity_setting_huancun = (TextView) findViewById(R.id.tv_activity_setting_huancun);
        setting_iv_back = (ImageView) findViewById(R.id.setting_iv_back);
        setting_updateapp = (RelativeLayout) findViewById(R.id.setting_updateapp);
        setting_clearhc = (RelativeLayout) findViewById(R.id.setting_clearhc);
        setting_version = (TextView) findViewById(R.id.setting_version);
    }

    @Override
    public void initData() {

        // Fills the storage label from the data partition, before the version and switch states
        // are shown.
        setMemory();//内存占用
        String versionName = PackageUtils.getVersionName(this);

        setting_version.setText(versionName);

        // A missing key reads as false, so on first launch both switches start off.
        boolean isOpenNoWifi = SpUtils.getBoolean(this, "isNoWiFiDownload", false);

        setting_sv_allow.setSwitch(isOpenNoWifi);

        boolean isNoNetPopUp = SpUtils.getBoolean(this, "isNoWiFiPlayVideo", false);//获取播放提醒状态
        setting_sv_open.setSwitch(isNoNetPopUp);//设置播放提醒
        Log.i("设置页初始化非WIFI播放提醒状态：", isNoNetPopUp+"");
        // Computes the initial cache size shown beside the clear-cache row.
        getHuanCun();
    }

    @Override
    public void initListener() {
        setting_sv_open.setOnClickListener(this);
        setting_sv_allow.setOnClickListener(this);
        setting_iv_back.setOnClickListener(this);
        setting_updateapp.setOnClickListener(this);
        setting_clearhc.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.setting_iv_back://返回
                finish();
                break;
            case R.id.setting_sv_open://打开非wifi网络播放提醒
                // The toggle reads the switch's displayed state, not the field, so the view is the
                // source of truth and the new value is its opposite.
                if (setting_sv_open.getSwitch()){//是开关

                    setting_sv_open.setSwitch(false);//关

                    isNoWiFiPlayVideo=false;//设置不允许在非wifi下播放视频

                    //保存进sp中
                    SpUtils.setBoolean(this,"isNoWiFiPlayVideo",false);

                }else {
                    setting_sv_open.setSwitch(true);
                    isNoWiFiPlayVideo=true;//设置允许在非wifi下播放视频
                    //保存进sp中
                    SpUtils.setBoolean(this,"isNoWiFiPlayVideo",true);
                }

                break;
            case R.id.setting_sv_allow://打开非wifi网络下载
                // Same flip pattern as the play switch: the field, the stored "isNoWiFiDownload"
                // key and the switch all receive the negated displayed state.
                if (setting_sv_allow.getSwitch()){//是开关
                    Log.i("ywy", "允许非wifi环境下载");
                    isNoWiFiDownload=false;

                    //保存进sp中
                    SpUtils.setBoolean(this,"isNoWiFiDownload",false);

                    setting_sv_allow.setSwitch(false);

                }else {
                    Log.i("ywy", "不允许非wifi环境下载");
                    isNoWiFiDownload=true;
                    SpUtils.setBoolean(this,"isNoWiFiDownload",true);

                    setting_sv_allow.setSwitch(true);

                }


                break;
            case R.id.setting_clearhc:
                //清除缓存

                final CircleDialog.Builder builder = new CircleDialog.Builder(this);

                // Outside touches and the back key are both disabled, so the dialog closes only
                // through one of its two buttons.
                builder.setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("提示")

                        .setText("是否删除缓存")
                        .setNegative("取消", null)
                        .setPositive("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Deletes the same three directories that getHuanCun sums, so the
                                // call just after it shows the size that remains.
                                DataCleanManager.deletePacketsByDirectory(getExternalCacheDir());
                                DataCleanManager.deletePacketsByDirectory(getCacheDir());
                                DataCleanManager.deletePacketsByDirectory(new File(IMAGES_FOLDER));
                                getHuanCun();
                                ToastUtil.showToast(SettingActivity.this,"清除成功");
                            }
                        })
                        .show();

                break;
            case R.id.setting_updateapp://更新App
                showUpdateApp();
                break;

            default:
                break;
        }
    }

    public void getHuanCun() {
        // At least one integer digit and exactly two decimals, so an empty cache shows "0.00".
        DecimalFormat df = new DecimalFormat ("######0.00");
        double av=DataCleanManager.calculateCacheSize(getExternalCacheDir()) + DataCleanManager.calculateCacheSize(getCacheDir()) + DataCleanManager.calculateCacheSize(new File(IMAGES_FOLDER));
        // Bytes to megabytes in two divisions by 1024; for example 1572864 bytes becomes 1.5 and
        // is shown as "1.50 MB".
        double mb=av/1024/ 1024;
        //格式化小数
        tv_activity_setting_huancun.setText(df.format(mb)+" MB");
    }

    private void setMemory() {
        //获取可用内存大小
        File path = Environment.getDataDirectory();
        // Despite the names, both values are byte counts for the data partition: blockSize is the
        // free space and blockCount is the total.
        long blockSize = path.getFreeSpace();
        long blockCount = path.getTotalSpace();
        // Percentage used, rounded by adding 0.5 before the int cast; for 16 GB free of 64 GB this
        // gives 48*100/64 + 0.5 = 75.5, which becomes 75.
        int totalblockCount = (int) ((blockCount-blockSize)*100.0f/blockCount+0.5f);
        // formatFileSize turns the byte counts into readable sizes with units for the label.
        String totalsize = Formatter.formatFileSize(this, blockCount);
        String available = Formatter.formatFileSize(this,blockSize);
        //剩余与总量
        tv_settingitem_memory.setText("剩余"+available+"/总量"+totalsize);

    }

    public void showUpdateApp() {
        //获取版本更新的信息
        HRUtil.useGet("checkUpload", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //解析数据
                CheckUpload checkBean = ParseDataUtil.parse(responseInfo.result, CheckUpload.class);
                String vision = checkBean.getVision();
                String url = checkBean.getUrl();
                String info = checkBean.getInfo();
                Log.i("ywy","onSuccess===="+info);
                // The version string must be numeric because it is compared with the integer
                // version code; for example "12" becomes 12.0, and a non-numeric value throws
                // NumberFormatException.
                double netNumberChange = Double.parseDouble(vision);
                updateApp(netNumberChange,url,info);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showToast(SettingActivity.this, "网络异常，请检查网络");
            }
        });
    }

    public void updateApp(double netNumberChange,String url,String info) {
        //需要更新时弹出下载对话框
        Log.i("ywy", "updateApp====="+info);
        // Despite its name, netNumber holds the installed version code, not the server's.
        int netNumber = PackageUtils.getVersionCode(this);//当前版本号

        // The int version code is widened to double for comparison. With installed 11 and server
        // 12.0, the dialog opens; with server 11.0 or 10.0, the same "latest version" toast
        // appears.
        if (netNumber == netNumberChange) {
            ToastUtil.showToast(this, "当前已是最新版本");
        } else if (netNumber < netNumberChange) {
            Log.i("ywy", "版本不一样需要更新");
            Log.i("ywy", "开启无线网并且有链接，更新app");
            // The dialog uses a custom inflated view. MyDialog wires that view before show().
            final AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this, R.style.RandomDialog);
            View inflate = View.inflate(SettingActivity.this, R.layout.setting_updatedialog, null);
            builder.setView(inflate);
            dialogwfifi = builder.create();
            MyDialog(inflate,dialogwfifi,url,info);
            // The dialog cannot be cancelled, so it closes only through the "no" button or after a
            // successful download starts the installer.
            dialogwfifi.setCancelable(false);
            dialogwfifi.show();

        } else {
            ToastUtil.showToast(this, "当前已是最新版本");
        }
    }

        public void MyDialog(final View inflate, final AlertDialog dialog,final String url, String info) {
        Log.i("ywy","info===="+info);
            // Read once when the dialog is built, so the download rule stays fixed for the life of
            // this dialog.
            final boolean isNoWiFiDownload = SpUtils.getBoolean(this, "isNoWiFiDownload", false);
            final GADownloadingView mGADownloadingView = (GADownloadingView)inflate.findViewById(R.id.ga_loadingview);
            TextView tv_updatedialog_info = (TextView) inflate.findViewById(R.id.updatedialog_tv_info);
            RadioButton updatedialog_rb_no = (RadioButton)inflate.findViewById(R.id.updatedialog_rb_no);
            final RadioButton updatedialog_rb_yes = (RadioButton)inflate.findViewById(R.id.updatedialog_rb_yes);

            tv_updatedialog_info.setText(info);

            // Releasing before performing restarts the view's animation from a clean state, and
            // progress then resets to 0.
            mGADownloadingView.releaseAnimation();
            mGADownloadingView.performAnimation();

            mGADownloadingView.updateProgress(0);

        updatedialog_rb_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        updatedialog_rb_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to prevent duplicate downloads while one is running; every branch that
                // ends without a successful download enables it again.
                updatedialog_rb_yes.setEnabled(false);
                // When mobile data is allowed, any connection is enough; otherwise WiFi must be
                // both switched on and connected, and each case has its own toast.
                if (isNoWiFiDownload){//非wifi环境下允许下载
                    Log.i("ywy", "允许非wifi下载");
                        if (GetIP.isNetworkConnected(SettingActivity.this)){
                            Log.i("ywy", "已开启流量");
                            NewHRUtil.download(url,"导游考试通.apk", new org.xutils.common.Callback.ProgressCallback<File>() {
                                @Override
                                public void onWaiting() {

                                }

                                @Override
                                public void onStarted() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isDownloading) {
                                    // Multiplies in long before dividing to get a whole
                                    // percentage; for 3 MB done of 12 MB this gives 300/12 = 25.
                                    int i = (int) ((current*100) / total);
                                    mGADownloadingView.updateProgress(i);
                                }

                                @Override
                                public void onSuccess(File result) {
                                    Log.i("ywy", "下载成功");

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // From API 24 the installer must get a content URI from
                                    // FileProvider with a read grant, because file URIs cannot be
                                    // shared there. The authority string must match a provider
                                    // declared in the manifest.
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        // setFlags replaces all flags, so on this branch the
                                        // intent carries only the read grant.
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri data = FileProvider.getUriForFile(SettingActivity.this, "com.cyvato.tourguidepass.fileProvider", result);
                                        intent.setDataAndType(data, "application/vnd.android.package-archive");
                                    } else {
                                        // Before API 24 a plain file URI is used, and NEW_TASK is
                                        // the only flag set.
                                        intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    startActivity(intent);
                                    // The dialog is dismissed only after the installer has been
                                    // started.
                                    dialog.dismiss();

                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // Marks the progress view as failed and re-enables the button
                                    // so the user can try again.
                                    mGADownloadingView.onFail();
                                    updatedialog_rb_yes.setEnabled(true);
                                    String message = ex.getMessage();
                                    Log.i("ywy", "下载失败");
                                    Log.i("ywy", String.valueOf(message));

                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                        }else {
                            ToastUtil.showToast(SettingActivity.this,"请开启移动网络，或者开启wifi");
                            updatedialog_rb_yes.setEnabled(true);

                        }

                }else {
                    Log.i("ywy", "不允许非wifi下载");
                    // WiFi switched off and WiFi on but not connected are told apart by their two
                    // different toasts.
                    if (GetIP.isWifiOpened(SettingActivity.this)) {//打开了wifi
                        if (GetIP.isWifiConnected(SettingActivity.this)) {//有网链接
                            // Same download as the mobile-data branch; only the success path
                            // differs, by delaying the install.
                            NewHRUtil.download(url,"导游考试通.apk", new org.xutils.common.Callback.ProgressCallback<File>() {
                                @Override
                                public void onWaiting() {

                                }

                                @Override
                                public void onStarted() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isDownloading) {
                                    int i = (int) ((current*100) / total);
                                    mGADownloadingView.updateProgress(i);
                                }

                                @Override
                                public void onSuccess(final File result) {
                                    Log.i("ywy", "下载成功");
                                    // 延迟2.5秒后启动安装
                                    TimerTask mTimerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            if (Build.VERSION.SDK_INT >= 24) {
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri data = FileProvider.getUriForFile(SettingActivity.this, "com.cyvato.tourguidepass.fileProvider", result);
                                                intent.setDataAndType(data, "application/vnd.android.package-archive");
                                            } else {
                                                intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    };
                                    // java.util.Timer runs the task once, 2500 ms from now, on the
                                    // timer's own background thread, not on the main thread.
                                    Timer mTimer = new Timer();
                                    mTimer.schedule(mTimerTask,2500);
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // Same failure handling as the mobile-data branch: show the
                                    // failure on the view and re-enable the download button.
                                    mGADownloadingView.onFail();
                                    updatedialog_rb_yes.setEnabled(true);
                                    String message = ex.getMessage();
                                    Log.i("ywy", "下载失败");
                                    Log.i("ywy", String.valueOf(message));

                                }

                                @Override
                                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });


                        } else {
                            // WiFi is on but not connected; the button is re-enabled so the user
                            // can try again after connecting.
                            ToastUtil.showToast(SettingActivity.this, "网络异常，请检查网络");
                            updatedialog_rb_yes.setEnabled(true);

                        }
                    } else {
                        // WiFi is switched off while mobile-data downloads are not allowed, so no
                        // download starts and the button is released.
                        ToastUtil.showToast(SettingActivity.this, "请开启WiFi，检查网络");
                        updatedialog_rb_yes.setEnabled(true);
                    }

                }
            }
        });

    }


}
