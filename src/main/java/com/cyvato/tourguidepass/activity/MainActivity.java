/*
 * Hosts the app's four-tab main screen and connects it to push messages and an update check.
 * onCreate sets up the see-through system bars, registers a local receiver for pushed custom
 * messages, binds JiGuangService, builds the bottom bar and shows the home fragment, then asks the
 * server for the newest version. Tab callbacks swap fragments in the fl_main container, and each
 * received push becomes a map that a Handler appends to jiGuangMainMessage. When the server
 * version is higher than the installed versionCode, a non-cancellable dialog downloads the APK
 * under a Wi-Fi or mobile-data preference and opens the installer. onDestroy undoes the receiver
 * and the service binding made during creation.
 */
package com.cyvato.tourguidepass.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lidroid.xutils.exception.HttpException;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.bean.CheckUpload;
import com.cyvato.tourguidepass.fragment.HomePageFragment2;
import com.cyvato.tourguidepass.fragment.PersonalFragment2;
import com.cyvato.tourguidepass.fragment.StudyFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.BrushTopicFragment2;
import com.cyvato.tourguidepass.jiguang.ExampleUtil;
import com.cyvato.tourguidepass.jiguang.service.JiGuangService;
import com.cyvato.tourguidepass.ui.GADownloadingView;
import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.PackageUtils;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 主界面
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    /**
     * Static so that setFirstPage can reach it without an instance. It is null until initData
     * assigns it, and it keeps pointing to the bar of the most recently created activity.
     */
    public static BottomNavigationBar bottomNavigationBar;
    /**
     * The four tab fragments are created lazily in onTabSelected and then reused, so each tab
     * keeps one instance for the life of this activity.
     */
    private HomePageFragment2 mFragmentOne;
    private BrushTopicFragment2 mFragmentTwo;
    private StudyFragment2 mFragmentThree;
    private PersonalFragment2 mFragmentFive;
    /**
     * Holds only the transaction of the most recent onTabSelected call; it is rebuilt on every
     * selection.
     */
    private FragmentTransaction transaction;
    /**
     * Built once in initData. onTabUnselected indexes it by tab position, so its order must match
     * the bar's item order: home, topics, study, personal.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long mPreBackTime = 0L;
    /**
     * 推送
     */
    private JiGuangService mainService;
    /**
     * Action of the local broadcasts that MessageReceiver accepts; KEY_MESSAGE and KEY_EXTRAS name
     * the extras it reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.cyvato.tourguidepass.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private MessageReceiver mMessageReceiver;
    /**
     * Grows by one entry for each message the handler processes and is never cleared in this
     * class.
     */
    public ArrayList jiGuangMainMessage = new ArrayList();
    /**
     * Created on the main thread during construction, so maps posted by MessageReceiver are added
     * to the list on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The map is appended even when it is null, but only a non-empty map clears "isLook".
            // Maps from MessageReceiver always carry content and date, so they always clear it.
            Map map = (Map) msg.obj;
            jiGuangMainMessage.add(map);
            if (map != null && map.size() != 0) {
                SpUtils.setString(MainActivity.this, "isLook", "");
            }
            Log.i("main里集合是否存储到极光发送的信息", jiGuangMainMessage.size() + "");
        }
    };
    /**
     * 判断app是否在前台
     */
    public static boolean isForeground = false;
    /**
     * Bound in initData and unbound in onDestroy. mainService stays null until onServiceConnected
     * runs and is not reset when the service disconnects.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("activity---->", "已绑定到JiGuangService");
            mainService = ((JiGuangService.MyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("activity---->", "已断开Service");
        }
    };
    /**
     * Reassigned each time updateApp finds a newer server version and builds a new dialog.
     */
    private AlertDialog dialogwfifi;
    /**
     * Cached in onCreate and reused by init() on every onStart.
     */
    private View decorView;

    @Override
    protected void onStart() {
        // init() runs on every start, so the immersive flags are applied again after returning
        // from another screen. decorView is already set because onCreate runs before onStart.
        init();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        decorView = getWindow().getDecorView(); // 获得当前窗体
        LinearLayout mLlBottom = (LinearLayout) findViewById(R.id.ll_mainactivity);
        // Registered before the rest of the setup so that pushes arriving during startup reach the
        // handler; onDestroy unregisters it.
        registerMessageReceiver();  // used for receive msg
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        //透明状态栏
        //5.0以后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets content draw under the status and navigation bars. Together with the colour
            // value 0 below, which is fully transparent ARGB, the bars become see-through.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN      //布局内容在系统上方
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION); //隐藏导航键
            getWindow().setNavigationBarColor(0);
            getWindow().setStatusBarColor(0);
        }
        // Has to follow setContentView because it looks up the bottom bar and fragment container
        // by id.
        initData();
        // Starts the network version check last; its result arrives later through the callback.
        showUpdateApp();
    }

    private void initData() {
        // BIND_AUTO_CREATE starts the service if it is not running; the binding lasts until
        // onDestroy.
        Intent intent = new Intent(this, JiGuangService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(1);
        bottomNavigationBar.setBackgroundStyle(1);
        bottomNavigationBar.setBarBackgroundColor("#444444");
        bottomNavigationBar.setAutoHideEnabled(true);   //设置是否支持隐藏
        // The order of the items fixes positions 0 to 3, which the switch in onTabSelected and the
        // fragments list depend on.
        bottomNavigationBar
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.mipmap.flowpath, "首页")
                        .setActiveColorResource(R.color.BottomMenuItemSelected))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.mipmap.brunshtopice, "刷题")
                        .setActiveColorResource(R.color.BottomMenuItemSelected))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.mipmap.study, "学习")
                        .setActiveColorResource(R.color.BottomMenuItemSelected))

                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.mipmap.personal, "我的")
                        .setActiveColorResource(R.color.BottomMenuItemSelected))
                .setFirstSelectedPosition(0)
                .initialise();
        // The tab listener is attached only after initialise(), so the initial selection of
        // position 0 calls no onTabSelected. setDefaultFragment shows the home page instead.
        fragments = getFragments();
        setDefaultFragment();
        //监听底下按钮
        bottomNavigationBar.setTabSelectedListener(this);
    }

    /**
     * 设置默认的
     */
    private void setDefaultFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // This home instance is separate from mFragmentOne; the first later selection of tab 0
        // creates and stores its own instance.
        transaction.replace(R.id.fl_main, HomePageFragment2.newInstance("首页"));
        transaction.commit();
    }

    /**
     * 初始化碎片
     *
     * @return
     */
    private ArrayList<Fragment> getFragments() {
        // One instance per tab in bar order. These are separate objects from the fragments that
        // onTabSelected puts in the container.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(HomePageFragment2.newInstance("首页"));
        fragments.add(BrushTopicFragment2.newInstance("刷题"));
        fragments.add(StudyFragment2.newInstance("学习"));
        fragments.add(PersonalFragment2.newInstance("我的"));
        return fragments;
    }


    /**
     * 选中
     *
     * @param position
     */
    @Override
    public void onTabSelected(int position) {
        // replace swaps whatever fragment occupies fl_main for the chosen tab's cached fragment.
        transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                if (mFragmentOne == null) {
                    mFragmentOne = HomePageFragment2.newInstance("首页");
                }
                transaction.replace(R.id.fl_main, mFragmentOne);
                break;
            case 1:
                if (mFragmentTwo == null) {
                    mFragmentTwo = BrushTopicFragment2.newInstance("刷题");
                }
                transaction.replace(R.id.fl_main, mFragmentTwo);
                break;
            case 2:
                if (mFragmentThree == null) {
                    mFragmentThree = StudyFragment2.newInstance("学习");
                }
                transaction.replace(R.id.fl_main, mFragmentThree);
                break;

            case 3:
                if (mFragmentFive == null) {
                    mFragmentFive = PersonalFragment2.newInstance("我的");
                }
                transaction.replace(R.id.fl_main, mFragmentFive);
                break;
            // Any position outside 0 to 3 falls back to the home tab.
            default:
                if (mFragmentOne == null) {
                    mFragmentOne = HomePageFragment2.newInstance("首页");
                }
                transaction.replace(R.id.fl_main, mFragmentOne);
                break;
        }
        // The commit is allowed even after the activity state has been saved. It does not throw,
        // but this change may be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 当选中改变的时候
     *
     * @param position
     */
    @Override
    public void onTabUnselected(int position) {
        // Skips a callback that arrives before initData fills the list, and positions past its
        // end; for example, position 4 with four entries is ignored.
        if (fragments != null) {
            if (position < fragments.size()) {
                Fragment fragment = fragments.get(position);
                FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();
                mFragTransaction.remove(fragment);
                mFragTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 重选当前界面
     *
     * @param position
     */
    @Override
    public void onTabReselected(int position) {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("tag", "onNewINtent执行了");

        // After this, getIntent() returns the newly delivered intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        getIntent().putExtras(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true for back key-down events whether or not the superclass saw them, so those
        // events count as consumed.
        boolean flag = true;
        // Only back key-down events are intercepted. Every other key goes to the superclass, and
        // its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 拦截返回键
            if ((System.currentTimeMillis() - mPreBackTime) < DOUBLE_CLICK_TIME_SUB) {
                super.onKeyDown(keyCode, event);
            } else {
                //本次返回时间大于上次返回时间 进行提示，并重置上次返回时间
                Toast.makeText(MainActivity.this, "再按一次返回键,退出程序", Toast.LENGTH_SHORT).show();
                mPreBackTime = System.currentTimeMillis();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //按两次退出
    @Override
    public void onBackPressed() {
        // Uses the same two-second window and the same mPreBackTime as onKeyDown, so a press
        // handled in either method opens the window for the other.
        if ((System.currentTimeMillis() - mPreBackTime) < DOUBLE_CLICK_TIME_SUB) {//当前时间大于前一次时间并且小于2秒

            finish();
        } else {
            Toast.makeText(MainActivity.this, "再按一次返回键,退出程序", Toast.LENGTH_SHORT).show();
            mPreBackTime = System.currentTimeMillis();
        }
    }

    /**
     * 设置显示哪一个界面
     *
     * @param position
     */
    public static void setFirstPage(int position) {
        // Requires initData to have run in some MainActivity, because bottomNavigationBar is null
        // before that. The position follows the item order set in initData.
        bottomNavigationBar.selectTab(position);

    }

    /**
     * Window in milliseconds shared by onKeyDown and onBackPressed.
     */
    private static final int DOUBLE_CLICK_TIME_SUB = 2000; // 两次按返回键的最大间隔

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMessageReceiver, called from onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (serviceConnection != null) {
            // Pairs with bindService in initData.
            unbindService(serviceConnection);
        }
    }

    /**
     * 有虚拟导航栏时隐藏导航栏（沉浸式）
     */
    private void init() {
        // Immersive sticky hiding is applied only on API 19 and above, and only when a soft
        // navigation bar exists. Otherwise the flags set in onCreate stay as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && checkDeviceHasNavigationBar()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /**
     * 虚拟键的检查
     * 是否存在NavigationBar
     *
     * @return true为有
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        // Reads the framework boolean config_showNavigationBar by name. If the resource is not
        // found, the id is 0 and the default false stays.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // The system property qemu.hw.mainkeys overrides the resource: "1" means hardware keys
            // and so no bar, "0" forces a bar, and any other value keeps the resource result.
            // Reflection is needed because SystemProperties is not public API, and any exception
            // leaves the resource value in place.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    @Override
    protected void onResume() {
        // Static flag that is true only between onResume and onPause of this activity.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter matches only MESSAGE_RECEIVED_ACTION and is registered with
        // LocalBroadcastManager, so only broadcasts sent within this app's process reach the
        // receiver.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts with any other action are ignored.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    // The extras line is added only when extras is non-empty; showMsg is used only
                    // for the log line below.
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                        Log.i("极光—我的自定义消息", showMsg.toString());
                        Map map = new HashMap();
                        String type = null;
                        try {
                            // Example: extras {"type":"2"} puts type "2" into the map. Extras
                            // without a type key throw JSONException, which is printed; the map
                            // then has no type, but content and date are still added.
                            if (!TextUtils.isEmpty(extras)) {
                                type = new JSONObject(extras).getString("type");
                                map.put("type", type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        map.put("content", messge);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // The date is the device's current day formatted as yyyy-MM-dd, with no
                        // time part.
                        String format = simpleDateFormat.format(calendar.getTime());
                        map.put("date", format);
                        // "isLook" is cleared here, and again in handleMessage once the map is
                        // processed.
                        SpUtils.setString(MainActivity.this, "isLook", "");
                        // Passing the map to the handler moves the list update into handleMessage
                        // instead of doing it in the receiver.
                        Message message = new Message();
                        message.obj = map;
                        handler.sendMessage(message);
                }
            } catch (Exception e) {
                // Any other exception from the steps above is logged with its message, and that
                // broadcast is dropped.
                Log.e("接收极光的错误", String.valueOf(e.getMessage()));
            }
        }
    }

    //检查app版本是否更新
    public void showUpdateApp() {
        // Requests the checkUpload endpoint through HRUtil. A failure is ignored, so neither a
        // dialog nor a toast appears.
        HRUtil.useGet("checkUpload", new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                // vision has to hold a numeric string, such as "12" or "12.0", for
                // Double.parseDouble to produce the version passed to updateApp.
                CheckUpload checkUpload = ParseDataUtil.parse(json, CheckUpload.class);
                String vision = checkUpload.getVision();
                String url = checkUpload.getUrl();
                String info = checkUpload.getInfo();
                Log.i("ywy", "onSuccess====" + info);
                double netversion = Double.parseDouble(vision);
                updateApp(netversion, url, info);
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    public void updateApp(double netversion, final String url, String info1) {
        Log.i("ywy", "updateApp=====" + info1);
        int currentVersionCode = PackageUtils.getVersionCode(MainActivity.this);
        // Compares the installed int versionCode with the parsed double. Example: installed 11
        // with server "12" gives 11 < 12.0, so the dialog shows; server "11" or "10" shows the
        // up-to-date toast.
        if (currentVersionCode == netversion) {
            //无更新
            ToastUtil.showToast(MainActivity.this, "当前已是最新版本");
        } else if (currentVersionCode < netversion) {
            Log.i("ywy", "版本不一样需要更新");
            Log.i("ywy", "开启无线网并且有链接，更新app");
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.RandomDialog);
            View view = View.inflate(MainActivity.this, R.layout.setting_updatedialog, null);
            builder.setView(view);
            dialogwfifi = builder.create();
            MyDialog(view, dialogwfifi, url, info1);
            // Cannot be cancelled, so it closes only through the No button or after a successful
            // download.
            dialogwfifi.setCancelable(false);
            dialogwfifi.show();
        } else {
            ToastUtil.showToast(MainActivity.this, "当前已是最新版本");
        }
    }

    public void MyDialog(View view, final AlertDialog dialog, final String url, String info1) {
        Log.i("ywy", "info====" + info1);
        // The preference chooses the network rule for the download: true allows any connection,
        // while false, the default, requires Wi-Fi that is switched on and connected.
        final boolean isNoWiFiDownload = SpUtils.getBoolean(this, "isNoWiFiDownload", false);
        final GADownloadingView mGADownloadingView = (GADownloadingView) view.findViewById(R.id.ga_loadingview);
        TextView updatedialog_tv_info = (TextView) view.findViewById(R.id.updatedialog_tv_info);
        final RadioButton updatedialog_rb_no = (RadioButton) view.findViewById(R.id.updatedialog_rb_no);
        final RadioButton updatedialog_rb_yes = (RadioButton) view.findViewById(R.id.updatedialog_rb_yes);
        updatedialog_tv_info.setText(info1);
        //打开此页面立即启动动画
        mGADownloadingView.releaseAnimation();
        mGADownloadingView.performAnimation();
        mGADownloadingView.updateProgress(0);
        //取消
        updatedialog_rb_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //更新
        updatedialog_rb_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that repeated taps cannot start parallel downloads; onError enables
                // it again so the user can retry.
                updatedialog_rb_yes.setEnabled(false);
                //使用xutils下载框架
                if (isNoWiFiDownload) {
                    //允许wifi或者流量下载
                    Log.i("ywy", "允许非wifi下载");

                    if (GetIP.isNetworkConnected(MainActivity.this)) {
                        Log.i("ywy", "已开启流量");

                        // Downloads the url through NewHRUtil into a file named for the app. Its
                        // callbacks drive the progress view and then the install step.
                        NewHRUtil.download(url, "导游考试通.apk", new Callback.ProgressCallback<File>() {
                            @Override
                            public void onWaiting() {
                            }

                            @Override
                            public void onStarted() {
                            }

                            @Override
                            public void onLoading(long total, long current, boolean b) {
                                // Converts bytes to a percentage: 500,000 of 2,000,000 gives
                                // 500,000 * 100 / 2,000,000 = 25. Multiplying before dividing
                                // keeps the integer division from truncating to 0.
                                mGADownloadingView.updateProgress((int) (current * 100 / total));
                            }

                            @Override
                            public void onSuccess(File result) {
                                Log.i("ywy", "下载成功");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                if (Build.VERSION.SDK_INT >= 24) {//版本号分别为23.24
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//加文件的读取权限
                                    intent.setDataAndType(FileProvider.getUriForFile(MainActivity.this, "com.cyvato.tourguidepass.fileProvider", result), "application/vnd.android.package-archive");

                                } else {
                                    intent.setDataAndType(Uri.fromFile(result),
                                            "application/vnd.android.package-archive");
                                    // Older versions receive the plain file URI together with a
                                    // new-task flag.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }

                                MainActivity.this.startActivity(intent);
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                // Marks the view as failed and re-enables the Update button.
                                mGADownloadingView.onFail();
                                updatedialog_rb_yes.setEnabled(true);
                                String message = throwable.getMessage();
                                Log.i("ywy", "下载失败");
                                Log.i("ywy", String.valueOf(message));
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    } else {
                        ToastUtil.showToast(MainActivity.this, "请开启移动网络，或者开启wifi");
                    }
                } else {
                    Log.i("ywy", "不允许非wifi下载");
                    // The Wi-Fi-only path needs the radio switched on and a live connection, and
                    // each unmet condition shows its own toast.
                    if (GetIP.isWifiOpened(MainActivity.this)) {
                        if (GetIP.isWifiConnected(MainActivity.this)) {
                            NewHRUtil.download(url, "导游考试通.apk", new Callback.ProgressCallback<File>() {
                                @Override
                                public void onWaiting() {

                                }

                                @Override
                                public void onStarted() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean b) {
                                    mGADownloadingView.updateProgress((int) (current * 100 / total));
                                }

                                @Override
                                public void onSuccess(final File result) {
                                    Log.i("ywy", "下载成功");
                                    // The installer launch is delayed by 2,500 ms and runs on the
                                    // Timer's thread. The task cancels the timer once it has run,
                                    // so that thread ends.
                                    final Timer timer = new Timer();
                                    TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            if (Build.VERSION.SDK_INT >= 24) {//版本号分别为23.24
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//加文件的读取权限
                                                intent.setDataAndType(FileProvider.getUriForFile(MainActivity.this, "com.cyvato.tourguidepass.fileProvider", result), "application/vnd.android.package-archive");

                                            } else {
                                                intent.setDataAndType(Uri.fromFile(result),
                                                        "application/vnd.android.package-archive");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }

                                            MainActivity.this.startActivity(intent);
                                            dialog.dismiss();
                                            timer.cancel();
                                        }
                                    };
                                    // Runs once after the delay and does not repeat.
                                    timer.schedule(task, 2500);

                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    mGADownloadingView.onFail();
                                    updatedialog_rb_yes.setEnabled(true);
                                    String message = throwable.getMessage();
                                    Log.i("ywy", "下载失败");
                                    Log.i("ywy", String.valueOf(message));
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException e) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        } else {
                            ToastUtil.showToast(MainActivity.this, "网络异常，请检查网络");
                        }
                    } else {
                        ToastUtil.showToast(MainActivity.this, "请开启WiFi，检查网络");
                    }

                }

            }
        });

    }
}
