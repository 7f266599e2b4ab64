/*
 * Shows one course's detail screen. It reads the course fields from the launching intent, fetches
 * the course description from the server, then builds a three-page pager (introduction, catalogue,
 * reviews) and loads the first lesson into an embedded video player. PlayGSYVideoPlayerioVideo
 * saves the outgoing video's playback position in a local course table, then sets the player up
 * for the next lesson and calls itself again when a lesson finishes. The outgoing video's url is
 * kept in shared preferences under "old_video_uri". OrientationUtils, isPlay and isPause are
 * shared between the player callbacks and the lifecycle methods to decide when rotation switches
 * full screen. setRootView binds every view before it calls initData and initListener, which rely
 * on those views.
 */
package com.cyvato.tourguidepass.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.pay.PayActivity;
import com.cyvato.tourguidepass.adapter.CommonNavigatorAdapter;
import com.cyvato.tourguidepass.base.ToolBarBaseActivity;
import com.cyvato.tourguidepass.bean.GetCourseShowBean;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.fragment.CoursedetailsCatalogueFragment;
import com.cyvato.tourguidepass.fragment.CoursedetailsEvaluateFragment;
import com.cyvato.tourguidepass.fragment.CoursedetailsIntroduceFragment;
import com.cyvato.tourguidepass.listener.AppBarStateChangeListener;
import com.cyvato.tourguidepass.listener.StandardGSYVideoPlayerListener;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.H5Del;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Course detail screen with a collapsing video header, tabbed content and a bottom bar for buying,
 * consulting and calling.
 */
public class CourseDetailsActivity extends ToolBarBaseActivity {
    private MagicIndicator magicIndicator;
    /**
     * Set only in the network success callback, so it stays null until the course response
     * arrives; the fragments and the player setup both read it.
     */
    public GetCourseShowBean parse;
    /**
     * Tab labels; their order must match the order the fragments are added in initCommonNavigator,
     * or tabs and pages will disagree.
     */
    private String[] titles = {"介绍", "目录", "评价"};
    private FragmentPagerAdapter fragmentPagerAdapter;
    private CoursedetailsCatalogueFragment coursedetailsCatalogueFragment;
    private CoursedetailsEvaluateFragment coursedetailsEvaluateFragment;
    private CoursedetailsIntroduceFragment coursedetailsIntroduceFragment;
    /**
     * Filled from the intent only when its "flag" extra is "cid"; it is also used in the local
     * download path and in the share title.
     */
    public String cname;//课程名称
    public String cid;//课程id
    public String teacher;
    private ImageView title_menu;
    public Toolbar toolbar;
    public View toolbar_view;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private CoordinatorLayout cl_activity_coursedetails;
    private OrientationUtils orientationUtils;
    //是否播放了
    private boolean isPlay;
    //是否暂停了
    private boolean isPause;
    //是否是小图
    private boolean isSamll;
    //一键分享的文字线
    private String share_text;
    /**
     * Like money, jieshu and kechengzhuangtai below, copied from the intent and passed unchanged
     * to the purchase screen.
     */
    public String pic;
    /**
     * Decrypted from shared preferences before the request; stays null if decryption throws on the
     * first load.
     */
    private String user_acode;
    private String user_uid;
    public AppBarLayout appBarLayout_activity_course_details;
    private AppBarStateChangeListener.State curState;
    private LinearLayout ll_activity_course_details_call;
    /**
     * Holds the dialog built on the latest call-bar tap; the confirm handler in MyDialog dismisses
     * this field rather than its own parameter.
     */
    private AlertDialog call_phone;
    public GSYVideoOptionBuilder gsyVideoBuilder;
    private LinearLayout ll_activity_course_details_zixun;
    public String money;
    private ViewPager vp_activity_course_details;
    private TextView tv_activity_course_details_addstudy;
    public String jieshu;
    public String kechengzhuangtai;
    private LinearLayout ll_activity_course_details_gsplayer;
    private StandardGSYVideoPlayer gs_player;
    /**
     * Comes from the course response; sharing is skipped while it is empty.
     */
    private String teacherid;
    /**
     * The most recently opened menu popup; every menu item click dismisses it first.
     */
    private com.example.zhouwei.library.CustomPopWindow mCustomPopWindow;
    private TextView one_peed;
    private TextView one_point_two_five_peed;
    private TextView one_point_five_peed;

    @Override
    protected void setRootView() {
        setContentView(R.layout.activity_course_details);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        title_menu = (ImageView) findViewById(R.id.title_menu);
        vp_activity_course_details = (ViewPager) findViewById(R.id.vp_activity_course_details);
        collapsing_toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        cl_activity_coursedetails = (CoordinatorLayout) findViewById(R.id.cl_activity_coursedetails);
        appBarLayout_activity_course_details = (AppBarLayout) findViewById(R.id.appBarLayout_activity_course_details);
        ll_activity_course_details_call = (LinearLayout) findViewById(R.id.ll_activity_course_details_call);
        ll_activity_course_details_zixun = (LinearLayout) findViewById(R.id.ll_activity_course_details_zixun);
        tv_activity_course_details_addstudy = (TextView) findViewById(R.id.tv_activity_course_details_addstudy);
        ll_activity_course_details_gsplayer = (LinearLayout) findViewById(R.id.ll_activity_course_details_gsplayer);
        gs_player = (StandardGSYVideoPlayer) findViewById(R.id.gs_activity_course_details);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar_activity_course_details);
        toolbar_view = findViewById(R.id.toolbar_view);
        // initData starts an asynchronous request, so the fragments are not built yet when
        // initListener attaches the pager listener.
        initData();
        initListener();
    }

    public void initData() {
        //设置全屏显示
        if ((Build.VERSION.SDK_INT > 19 || checkDeviceHasNavigationBar())) {
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= 11) {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        Intent intent = getIntent();
        // Only the "cid" flag fills the course fields; with any other or missing flag cid stays
        // null, and getCourseDetailsIntroduce sends no request.
        String flag = intent.getStringExtra("flag");
        if (!TextUtils.isEmpty(flag)) {
            if ("cid".equals(flag)) {
                cid = intent.getStringExtra("cid");//课程id
                money = intent.getStringExtra("money");
                jieshu = intent.getStringExtra("jieshu");
                cname = intent.getStringExtra("cname");
                teacher = intent.getStringExtra("teacher");
                pic = intent.getStringExtra("pic");
                kechengzhuangtai = intent.getStringExtra("kechengzhuangtai");
            }
        }
        getCourseDetailsIntroduce();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void initListener() {
        // Forwards every pager event to the indicator so the highlighted tab follows swipes.
        vp_activity_course_details.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // When the call bar is not on screen, a page change calls the catalogue fragment's
                // KeFuShow.
                if (ll_activity_course_details_call.isShown()) {
                } else {
                    coursedetailsCatalogueFragment.KeFuShow();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        vp_activity_course_details.setCurrentItem(0);
        ll_activity_course_details_call.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap from the dialog_call_kefu layout; MyDialog
                // wires its buttons before it is shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetailsActivity.this, R.style.RandomDialog);
                View view = View.inflate(CourseDetailsActivity.this, R.layout.dialog_call_kefu, null);
                builder.setView(view);
                call_phone = builder.create();
                MyDialog(view, call_phone);
                call_phone.show();
            }
        });

        /**
         * 加入学习
         */
        tv_activity_course_details_addstudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the purchase flag and the course fields received in initData; they are
                // null if this screen was not opened with the "cid" flag.
                Intent intent = new Intent(CourseDetailsActivity.this, PayActivity.class);
                intent.putExtra("flag", "pay");
                intent.putExtra("cname", cname);
                intent.putExtra("pic", pic);
                intent.putExtra("teacher", teacher);
                intent.putExtra("money", money);
                intent.putExtra("jieshu", jieshu);
                intent.putExtra("kechengzhuangtai", kechengzhuangtai);
                intent.putExtra("cid", cid);
                startActivity(intent);
            }
        });

        /**
         * popwindow的菜单
         */
        title_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });
        ll_activity_course_details_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseDetailsActivity.this, ConsultationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Collapses the app bar that holds the video header.
     */
    public void hide() {
        appBarLayout_activity_course_details.setExpanded(false);
    }

    /**
     * Expands the app bar again.
     */
    public void show() {
        appBarLayout_activity_course_details.setExpanded(true);
    }


    //联网获取课程的介绍信息
    private void getCourseDetailsIntroduce() {
        // Both values are stored encrypted and decrypted with their own key names; if either
        // decrypt throws, the request still goes out with whatever the fields already hold.
        String encrypted_acode = SpUtils.getString(this, "acode", "");
        String encrypted_username = SpUtils.getString(this, "username", "");
        try {
            user_acode = AESUtil.decrypt("acode", encrypted_acode);
            user_uid = AESUtil.decrypt("username", encrypted_username);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a course id nothing is fetched, so no tabs or video are ever set up.
        if (!TextUtils.isEmpty(cid)) {
            //课程介绍接口
            NewHRUtil.userGetInfo("getCourseShow", "uid", user_uid, "acode", user_acode, "cid", cid, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A response whose buy field is "1" marks the course as bought and disables
                    // the join button; any other value keeps it clickable.
                    parse = ParseDataUtil.parse(result, GetCourseShowBean.class);
                    teacherid = parse.getTeacherid();
                    //分享的内容
                    share_text = parse.getKc_info();
                    /**
                     * 判断是否购买了
                     */
                    if ("1".equals(parse.getBuy())) {
                        tv_activity_course_details_addstudy.setText("已购买");
                        tv_activity_course_details_addstudy.setEnabled(false);
                    } else {
                        tv_activity_course_details_addstudy.setText("加入学习");
                        tv_activity_course_details_addstudy.setEnabled(true);

                    }
                    // The navigator and fragments are built here and not in initData because the
                    // fragments need the parsed response.
                    initCommonNavigator();
                    // Builds the expected download path of the first lesson. For example, cname
                    // "A", cid "7", filesname "L1" and orderid "3" give
                    // ".../daoyoukaoshitong/A|7/L1|3.mp4". It assumes the file list has at least
                    // one entry.
                    String filepath = Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/" + cname + "|" + cid + "/" + parse.getFiles().get(0).getFilesname() + "|" + parse.getFiles().get(0).getOrderid() + ".mp4";
                    // Seeds old_video_uri with the first lesson's remote url, so the first
                    // PlayGSYVideoPlayerioVideo call treats that lesson as the outgoing video.
                    SpUtils.setString(CourseDetailsActivity.this, "old_video_uri", parse.getFiles().get(0).getFiles().trim());
                    File file = new File(filepath);
                    // A downloaded copy is played from disk; otherwise the remote url is streamed.
                    // In both cases video_name and video_url record what is loaded.
                    if (!file.exists()) {
                        SpUtils.setString(CourseDetailsActivity.this, "video_name", parse.getFiles().get(0).getFilesname().toString().trim());
                        SpUtils.setString(CourseDetailsActivity.this, "video_url", parse.getFiles().get(0).getFiles().toString().trim());
                        PlayGSYVideoPlayerioVideo(cid, parse.getFiles().get(0).getFiles().trim(), 0, parse.getFiles().size());
                    } else {
                        SpUtils.setString(CourseDetailsActivity.this, "video_name", parse.getFiles().get(0).getFilesname().toString().trim());
                        SpUtils.setString(CourseDetailsActivity.this, "video_url", filepath);
                        PlayGSYVideoPlayerioVideo(cid, filepath, 0, parse.getFiles().size());
                    }
                }

                // Failures are ignored, so the screen stays without tabs or video.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    //初始化导航
    private void initCommonNavigator() {
        //初始化导航
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter(vp_activity_course_details, titles);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // A new set of fragments is created on each successful response, and the constructors
        // receive the parsed course data.
        coursedetailsCatalogueFragment = new CoursedetailsCatalogueFragment(cname, parse, cid, pic);
        coursedetailsEvaluateFragment = new CoursedetailsEvaluateFragment(cid);
        coursedetailsIntroduceFragment = new CoursedetailsIntroduceFragment(parse, money);
        //添加页面
        fragments.add(coursedetailsIntroduceFragment);
        fragments.add(coursedetailsCatalogueFragment);
        fragments.add(coursedetailsEvaluateFragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        //初始化导航适配器
        fragmentPagerAdapter = new FragmentPagerAdapter(supportFragmentManager) {
            @Override
            public Fragment getItem(int position) {//创建某一页
                return fragments.get(position);
            }

            @Override
            public int getCount() {//页面数量
                return fragments.size();
            }
        };
        vp_activity_course_details.setAdapter(fragmentPagerAdapter);

    }

    /**
     * 设置播放的资源
     */
    public void PlayGSYVideoPlayerioVideo(String cid, String playRes, int position, int total) {
        // The url loaded by the previous call, or the first lesson's url seeded when the response
        // arrived.
        String old_video_uri = SpUtils.getString(CourseDetailsActivity.this, "old_video_uri", "");
        MyCourseDao myCourseDao = new MyCourseDao(CourseDetailsActivity.this);
        // Read before release() below, because releasing resets the player's position.
        int currentPositionWhenPlaying = gs_player.getCurrentPositionWhenPlaying();
        Boolean aBoolean = myCourseDao.queryNumber(old_video_uri);
        Log.i("数据库查询是否保存过相同课程的行", "" + aBoolean);
        // The first time an outgoing url is seen, a row is inserted holding its current position.
        if (!aBoolean) {
            Log.i("数据库没有", "添加");
            boolean add = myCourseDao.add(this.cid, old_video_uri, "", String.valueOf(currentPositionWhenPlaying));
            Log.i("数据库添加的结果", add + " ============ " + old_video_uri);
        } else {
            // For the first lesson, a zero position is not saved. At startup the player has not
            // played yet and reports 0, so skipping the update keeps a resume point saved in an
            // earlier session.
            if (parse.getFiles().get(0).getFiles().trim().equals(old_video_uri)) {
                if (currentPositionWhenPlaying != 0) {
                    int i = myCourseDao.updateTimeLength(old_video_uri, String.valueOf(currentPositionWhenPlaying));
                    Log.i("数据库更新的结果", "当前位置 " + position + " ====" + "修改了 " + i + " 处" + "============ ");
                }
            } else {
                int i = myCourseDao.updateTimeLength(old_video_uri, String.valueOf(currentPositionWhenPlaying));
                Log.i("数据库更新的结果", "当前位置 " + position + " ====" + "修改了 " + i + " 处" + "============ ");
            }
        }
        // Makes sure the incoming video has a row, starting at 0, so later updates and lookups
        // find it.
        if (myCourseDao.queryNumber(playRes)) {
        } else {
            myCourseDao.add(this.cid, playRes, "", "0");
        }
        // From here on, this lesson's url is the outgoing video for the next call.
        SpUtils.setString(CourseDetailsActivity.this, "old_video_uri", parse.getFiles().get(position).getFiles().trim());
        // Stops and frees the previous playback before the builder reconfigures the same view.
        gs_player.release();
        gs_player.setIfCurrentIsFullscreen(true);
        //增加封面
        ImageView imageView = new ImageView(this);
        //给imageView供应数据
        loadCover(imageView, playRes.toString().trim());
        gs_player.getTitleTextView().setVisibility(View.VISIBLE);
        gs_player.getTitleTextView().setTextSize(13);
        gs_player.getBackButton().setVisibility(View.GONE);
        if (orientationUtils != null) {
            // The old listener is released first so that only one OrientationUtils follows the
            // sensor.
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, gs_player);
        //准备好之前先禁止旋转
        orientationUtils.setEnable(false);
        //上次播放到的位置，没有记录时从头开始
        String timeLength = myCourseDao.show_TimeLength(parse.getFiles().get(position).getFiles());
        // With no saved value, playback starts at 0. Stored values come from int positions, so
        // Long.valueOf can parse them.
        if (timeLength == null || "".equals(timeLength)) {
            timeLength = "0";
        }
        gsyVideoBuilder = new GSYVideoOptionBuilder();
        gsyVideoBuilder
                .setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(playRes.toString().trim())
                .setNeedShowWifiTip(!SpUtils.getBoolean(CourseDetailsActivity.this, "isNoWiFiPlayVideo", false))
                .setIsTouchWigetFull(true)
                .setCacheWithPlay(false)
                .setRotateViewAuto(false)
                .setSeekOnStart(Long.valueOf(timeLength))
                .setVideoTitle(parse.getFiles().get(position).getFilesname())
                .setStandardVideoAllCallBack(new StandardGSYVideoPlayerListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Per the callbacks below, objects[0] is the title and objects[1] is the
                        // player.
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // isPlay gates both the release in onDestroy and the rotate-to-full-screen
                        // logic in onConfigurationChanged.
                        isPlay = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        //一集看完之后修改当前视频播放的状态值
                        int i = myCourseDao.updateEnd(url, "true");
                        Log.i("该视频", url + "已经看完一遍，修改了" + i + "处");
                        //刷新目录
                        coursedetailsCatalogueFragment.refreshAdapter();
                        // With total 5, position 3 moves on to lesson 4, while position 4 fails
                        // the check and goes back to lesson 0. An empty url on the next lesson
                        // means it is not available, so the toast shows and nothing is loaded.
                        if (position + 1 <= total - 1) {
                            if (TextUtils.isEmpty(parse.getFiles().get(position + 1).getFiles().trim())) {
                                ToastUtil.showToast(CourseDetailsActivity.this, "抱歉，您没有购买下一个视频");
                            } else {
                                // The next lesson is only loaded, not started; the toast asks the
                                // user to press play.
                                Toast.makeText(CourseDetailsActivity.this, "已切换到下一个视频，请点击播放按钮", Toast.LENGTH_LONG).show();
                                PlayGSYVideoPlayerioVideo(CourseDetailsActivity.this.cid, parse.getFiles().get(position + 1).getFiles().trim(), position + 1, parse.getFiles().size());
                            }
                        } else {
                            Toast.makeText(CourseDetailsActivity.this, "已切换到下一个视频，请点击播放按钮", Toast.LENGTH_LONG).show();
                            PlayGSYVideoPlayerioVideo(CourseDetailsActivity.this.cid, parse.getFiles().get(0).getFiles().trim(), 0, parse.getFiles().size());
                        }
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                        if (orientationUtils != null) {
                            // Returns the screen to portrait when the full-screen window closes.
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(gs_player);
        //全屏监听
        gs_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                int isLand = orientationUtils.getIsLand();
                if (isLand == 0) {
                    //竖屏
                    CoordinatorLayout.LayoutParams layoutPa = new CoordinatorLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.GsPlayer_height));
                    appBarLayout_activity_course_details.setLayoutParams(layoutPa);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gs_player.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.Gsplayer_bottom));
                    gs_player.setLayoutParams(layoutParams);
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar_view.setVisibility(View.VISIBLE);
                } else if (isLand == 1) {
                    //横屏
                    CoordinatorLayout.LayoutParams layoutPa = new CoordinatorLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    appBarLayout_activity_course_details.setLayoutParams(layoutPa);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gs_player.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    gs_player.setLayoutParams(layoutParams);
                    getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    toolbar.setVisibility(View.GONE);
                    toolbar_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Wires the two buttons of the inflated call layout; cancel dismisses the dialog that was
     * passed in.
     */
    public void MyDialog(View view, final AlertDialog dialog) {
        // 确认联系客服
        TextView boda = (TextView) view.findViewById(R.id.dialog_call_kefu_boda);
        // 取消当前页面
        TextView quxiao = (TextView) view.findViewById(R.id.dialog_call_kefu_quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        boda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // the permission check follows.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                // Without CALL_PHONE granted (SplashActivity asks for it at launch), the tap does
                // nothing and the dialog stays open.
                if (ActivityCompat.checkSelfPermission(CourseDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
                // call_phone is the same instance that was passed in as dialog, so this closes the
                // open dialog.
                call_phone.dismiss();
            }
        });

    }

    //按键先交给介绍页处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // instanceof is false while the field is still null, so keys pressed before the response
        // arrives skip the fragment. The fragment's result is ignored, and the key always reaches
        // super as well.
        if (coursedetailsIntroduceFragment instanceof CoursedetailsIntroduceFragment) {
            coursedetailsIntroduceFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    //一键分享
    private void showShare(String sharetext, String iconURL, String name, String teacherid, String courseid) {
        // Opens the share dialog with the course name, the trimmed introduction and the course
        // image. The same course page link, built from teacherid and courseid, is used for the
        // title link, the content url and the site url.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(name);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.courseshare.example/wm/WmShow_" + teacherid + "_" + courseid + ".html");
        // text是分享文本：课程介绍
        oks.setText(sharetext);
        // imageUrl是图片的网络路径：课程图片
        oks.setImageUrl(iconURL);
        // url是课程详情连接
        oks.setUrl("http://www.courseshare.example/wm/WmShow_" + teacherid + "_" + courseid + ".html");
        // comment是对这条分享的评论
        oks.setComment("震惊！快来看...");
        // site是分享此内容的网站名称
        oks.setSite("导游考试通");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.courseshare.example/wm/WmShow_" + teacherid + "_" + courseid + ".html");
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 判断设备是否有导航栏
     */
    public boolean checkDeviceHasNavigationBar() {
        // Starts from the framework's config_showNavigationBar resource. The hidden
        // SystemProperties class, reached by reflection, can override it: qemu.hw.mainkeys "1"
        // means hardware keys and no bar, while "0" forces a bar. Any other value, or a reflection
        // failure, keeps the resource value.
        boolean haveNav = false;
        Resources res = getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = res.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                haveNav = false;
            } else if ("0".equals(navBarOverride)) {
                haveNav = true;
            }
        } catch (Exception e) {
        }
        return haveNav;
    }


    @Override
    public void onBackPressed() {
        // Restores portrait first; if a full-screen player window was open, leaving it uses up the
        // back press.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Full screen runs in a separate player instance, so lifecycle calls must target whichever one
     * is showing.
     */
    private GSYVideoPlayer getCurPlay() {
        if (gs_player.getFullWindowPlayer() != null) {
            return gs_player.getFullWindowPlayer();
        }
        return gs_player;
    }

    @Override
    protected void onPause() {
        getCurPlay().onVideoPause();
        super.onPause();
        // onConfigurationChanged reads isPause to skip auto full screen while the screen is in the
        // background.
        isPause = true;
    }

    @Override
    protected void onResume() {
        getCurPlay().onVideoResume();
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a player that reached onPrepared is released here.
        if (isPlay) {
            getCurPlay().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //如果旋转了就全屏
        super.onConfigurationChanged(newConfig);
        // Rotation switches full screen only after playback is prepared and while not paused.
        // Landscape opens the full-screen window if it is not already open. Portrait closes it and
        // turns orientation tracking back on.
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!gs_player.isIfCurrentIsFullscreen()) {
                    gs_player.startWindowFullscreen(this, true, true);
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

    /**
     * ImageView加载封面
     */
    private void loadCover(ImageView imageView, String url) {
        // The url parameter has no effect: every cover is the same cropped bundled image.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.video_first);
    }

    private void showPopMenu() {
        // The menu layout is inflated anew each time, and its listeners are attached before the
        // popup is created. The popup drops 20 pixels below the menu icon over a background dimmed
        // to 0.7.
        View contentView = LayoutInflater.from(this).inflate(R.layout.videoplayer_pop_menu, null);
        one_peed = (TextView) contentView.findViewById(R.id.tv_videoplayer_pop_menu_one_speed);
        one_point_two_five_peed = (TextView) contentView.findViewById(R.id.tv_videoplayer_pop_menu_one_point_two_five_speed);
        one_point_five_peed = (TextView) contentView.findViewById(R.id.tv_videoplayer_pop_menu_one_point_five_speed);
        handleLogic(contentView);
        mCustomPopWindow = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAsDropDown(title_menu, 0, 20);
    }

    private void handleLogic(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Every item closes the popup before it acts.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.ll_videoplayer_pop_menu_share://分享
                        // Sharing needs all five values, and teacherid and share_text arrive only
                        // with the course response; if any is empty, the tap silently does
                        // nothing.
                        if (!TextUtils.isEmpty(teacherid)
                                && !TextUtils.isEmpty(cid)
                                && !TextUtils.isEmpty(cname)
                                && !TextUtils.isEmpty(pic)
                                && !TextUtils.isEmpty(share_text)) {
                            // HTML tags are stripped and the text is cut to its first 100
                            // characters; a 250-character introduction keeps indexes 0 to 99.
                            String str = H5Del.delHTMLTag(share_text);
                            if (str.length() >= 100) {
                                str = str.substring(0, 100);
                            }
                            showShare(str, pic, cname,
                                    teacherid, cid);
                        }
                        break;
                    case R.id.ll_videoplayer_pop_menu_one_speed://一倍速度播放
                        gs_player.setSpeedPlaying(1f, true);
                        ToastUtil.showToast(CourseDetailsActivity.this, "当前播放速度：1.0x");
                        break;
                    case R.id.ll_videoplayer_pop_menu_one_point_five_speed://1.25倍速度播放
                        gs_player.setSpeedPlaying(1.25f, true);
                        ToastUtil.showToast(CourseDetailsActivity.this, "当前播放速度：1.25x");
                        break;
                    case R.id.ll_videoplayer_pop_menu_two_speed://1.5倍速度播放
                        gs_player.setSpeedPlaying(1.5f, true);
                        ToastUtil.showToast(CourseDetailsActivity.this, "当前播放速度：1.5x");
                        break;
                }
            }
        };
        // The same listener serves all four items and tells them apart by view id.
        contentView.findViewById(R.id.ll_videoplayer_pop_menu_share).setOnClickListener(listener);
        contentView.findViewById(R.id.ll_videoplayer_pop_menu_one_speed).setOnClickListener(listener);
        contentView.findViewById(R.id.ll_videoplayer_pop_menu_one_point_five_speed).setOnClickListener(listener);
        contentView.findViewById(R.id.ll_videoplayer_pop_menu_two_speed).setOnClickListener(listener);
    }
}
