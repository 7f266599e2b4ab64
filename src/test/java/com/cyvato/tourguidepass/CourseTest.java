/*
 * Robolectric tests that drive the course screens the way a user would. They log in against the
 * backend, browse the 学习 tab and open course details. They play lessons in GSYVideoPlayer with
 * ShadowMediaPlayer durations, pay, comment, download through DownVideoService and play downloaded
 * files offline. The helpers differ in how they move the main looper: idle runs what is due, play
 * advances the clock, waitFor and await poll, and stepUntil runs single tasks. startServices and
 * stopServices stand in for the system around DownVideoService and must be paired. Holding the
 * backend's monitor delays its replies, so intermediate screens can be checked.
 */
package com.cyvato.tourguidepass;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cyvato.tourguidepass.activity.CacheDetailsActivity;
import com.cyvato.tourguidepass.activity.CourseDetailsActivity;
import com.cyvato.tourguidepass.activity.DownLoadVideoActivity;
import com.cyvato.tourguidepass.activity.LXHCActivity;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.NoWifiPlayVideo;
import com.cyvato.tourguidepass.activity.PersonalInformationActivity;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.pay.PayActivity;
import com.cyvato.tourguidepass.alipay.PayZhiFuBaoActivity;
import com.cyvato.tourguidepass.dao.DownLoadVideoDao;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.service.DownVideoService;
import com.cyvato.tourguidepass.utils.MD5Util;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses and their videos, from the 学习 tab and 我的. */
public class CourseTest extends AppTest {
    /**
     * The account used by most tests and two courses from the 笔试 list; the assertions tie LAW to
     * cid 301 and BASICS to 302.
     */
    private static final String PHONE = "13800138000", PWD = "secret1", LAW = "政策法规精讲班", BASICS = "全国导游基础冲刺班";
    /**
     * The single running DownVideoService: startServices creates it, and stopServices destroys it
     * and resets the field to null.
     */
    private ServiceController<DownVideoService> downService;

    // ---- helpers ----

    private static String lesson(String cid, int n) {
        // Tests register ShadowMediaPlayer durations under this exact string, so it must equal the
        // source the app gives the player for lesson n.
        return "http://api.tourguide.example/static/lesson.mp4?id=" + cid + "_" + n;
    }

    /** Where the app keeps a downloaded lesson. */
    private static File lessonFile(String cname, String cid, String title, int order) {
        // Files live in a folder named '<course name>|<cid>', each named '<title>|<order>.mp4'.
        // Course 301's first lesson, for example, ends in '|301/第1讲 旅游法总则|1.mp4'.
        return new File(Environment.getExternalStorageDirectory(), "daoyoukaoshitong/" + cname + "|" + cid + "/" + title + "|" + order + ".mp4");
    }

    /** From the 学习 tab's list under the given indicator tab, taps the course card and follows to its details. */
    private static CourseDetailsActivity openCourse(MainActivity main, String tab, String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE); // as the user allows
        clickText(main, "学习");
        clickText(main, tab);
        // The list comes from the backend asynchronously, so the card may not exist yet.
        waitFor(() -> screen(main).contains(name));
        while (shadowOf(main).getNextStartedActivity() != null) ; // earlier starts are done with
        clickText(main, name);
        // peek leaves the intent queued, so follow can still take it with getNextStartedActivity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CourseDetailsActivity c = follow(main);
        // Tests read course data through parse, so they wait until the details reply has been
        // handled.
        waitFor(() -> c.parse != null);
        return c;
    }

    /** Taps the visible view showing this text inside root (or its nearest clickable parent). */
    private static void tap(View root, String text) {
        // tap runs what the click posted; press leaves it queued for the caller.
        press(root, text);
        idle();
    }

    /** Taps it and lets nothing else run yet. */
    private static void press(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // Nothing posted by the click runs yet, which lets stepUntil watch states that pass
        // quickly.
        v.performClick();
    }

    private static boolean[] ticks(RecyclerView catalogue) {
        // getChildCount counts only the rows laid out, so every lesson must fit on screen; the
        // catalogue here has three.
        boolean[] r = new boolean[catalogue.getChildCount()];
        for (int i = 0; i < r.length; i++) {
            r[i] = ((CheckBox) catalogue.getChildAt(i).findViewById(R.id.cb_fragment_coursedetails_catalogue_item)).isChecked();
        }
        return r;
    }

    /** The root view of the window the activity showed last (a popup). */
    private static View popup(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        // Popup windows are added to the window manager in order, so the most recent popup is the
        // last view.
        return views.get(views.size() - 1);
    }

    /** Taps the player's start/pause button. */
    private static void startButton(GSYVideoPlayer p) {
        for (int i = 0; i < p.getChildCount(); i++) {
            // The player's first ImageView child is taken as its start/pause button, which depends
            // on the player's layout order.
            if (p.getChildAt(i) instanceof ImageView) {
                p.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no start button");
    }

    private static void idle() {
        // Runs only the tasks due now; the clock stays put, so playback time does not advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run, as playback time passes. */
    private static void play(long ms) {
        // Advancing the looper clock runs delayed tasks, such as progress ticks and the completion
        // of a ShadowMediaPlayer track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Like waitFor, but the clock runs too (Picasso's dispatcher batches its results after a delay). */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Unlike waitFor, the clock moves 50 ms per round, so Picasso's delayed batch of
            // results is delivered.
            play(50);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper one task at a time until the condition holds, so passing states can be seen. */
    private static void stepUntil(Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out stepping", System.currentTimeMillis() < end);
            // When nothing is queued, a short sleep gives background threads time to post work;
            // otherwise exactly one message runs before the condition is checked again.
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
        }
    }

    private static ActivityManager activityManager() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** The system's part of startService: creates DownVideoService, hands it each intent and lists it as running. */
    private void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, DownVideoService.class);
        Intent i;
        // This drains every started-service intent, including any queued before the test called
        // it.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            // Other services started by the app are not simulated.
            if (!DownVideoService.class.getName().equals(i.getComponent().getClassName())) continue;
            // Lists the service as running through ActivityManager, where the app can see it.
            shadowOf(activityManager()).setServices(Collections.singletonList(info));
            // As on a device, later starts reuse the live instance and only deliver another
            // command.
            if (downService == null) downService = Robolectric.buildService(DownVideoService.class, i).create();
            downService.withIntent(i).startCommand(0, 1);
        }
        assertNotNull("DownVideoService was not started", downService);
    }

    /** The system's part of stopService: true when the app stopped DownVideoService, which is then destroyed. */
    private boolean stopServices() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        // False means the app has not asked to stop the service since the last call.
        if (i == null) return false;
        shadowOf(activityManager()).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        // destroy needs a created service; a stop request before startServices would hit a null
        // downService.
        downService.destroy();
        downService = null;
        return true;
    }

    private static int notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts notifications currently posted; a running download shows one.
        return shadowOf(nm).getActiveNotifications().length;
    }

    /** Opens the course's catalogue in selection mode (the button under the list) and ticks the lesson. */
    private static CourseDetailsActivity tickLesson(MainActivity main, String cname, String title) {
        CourseDetailsActivity c = openCourse(main, "笔试", cname);
        // This button turns the catalogue into selection mode with a checkbox on each row.
        c.findViewById(R.id.fab_fragment_coursedetails_catalogue).performClick();
        idle();
        RecyclerView catalogue = c.findViewById(R.id.rv_fragment_coursedetails_catalogue);
        row(catalogue, title).findViewById(R.id.cb_fragment_coursedetails_catalogue_item).performClick();
        return c;
    }

    /** Taps 下载 and follows to the queue screen the app opens, DownVideoService started as the system would. */
    private DownLoadVideoActivity startDownload(CourseDetailsActivity c) {
        // Starting a download closes the details screen, so the next started activity is the
        // queue.
        c.findViewById(R.id.rb_xiazai).performClick();
        assertTrue(c.isFinishing());
        DownLoadVideoActivity d = follow(c);
        startServices();
        return d;
    }

    /** Downloads a course's first (free) lesson through its catalogue and waits until the file is in place. */
    private File downloadFirstLesson(MainActivity main, String cname, String cid, String title) {
        CourseDetailsActivity c = tickLesson(main, cname, title);
        DownLoadVideoActivity d;
        // The lock keeps the file from arriving before the queue screen has been built and the
        // service started.
        synchronized (backend) { // the file comes once the queue is on screen
            d = startDownload(c);
        }
        RecyclerView queue = d.findViewById(R.id.rv_activity_downloadvideo_queue);
        File f = lessonFile(cname, cid, title, 1);
        // Done means the file exists and the finished item has left the queue.
        waitFor(() -> f.exists() && queue.getAdapter().getItemCount() == 0);
        // An empty queue makes the app stop the service; this also clears downService for the next
        // download.
        assertTrue(stopServices());
        d.finish();
        return f;
    }

    // ---- jobs ----

    /** 笔试/面试/讲座 list their courses under the banner; a card opens the course; a login used elsewhere is sent to log in. */
    @Test
    public void browseListsAndOpenCourse() {
        account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        clickText(main, "学习");
        // Both courses and the enrolment count come from the first reply to the list request.
        waitFor(() -> screen(main).contains(LAW) && screen(main).contains(BASICS) && screen(main).contains("1234人"));
        // The banner pager gets its adapter only after its own reply.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.study2_vp)).getAdapter() != null);
        clickText(main, "面试");
        waitFor(() -> screen(main).contains("面试景点讲解特训"));
        CourseDetailsActivity c = openCourse(main, "讲座", "名师讲座：备考规划");
        // The lecture card opens course 305.
        assertEquals("305", c.cid);
        waitFor(() -> screen(c).contains("第2讲 复习方法"));
        String s = screen(c);
        assertTrue(s, s.contains("第1讲 考试介绍") && s.contains("加入学习") && s.contains("￥99"));
        // The player starts out titled with the first lesson of the catalogue.
        assertEquals("第1讲 考试介绍", ((GSYVideoPlayer) c.findViewById(R.id.gs_activity_course_details)).getTitleTextView().getText().toString());
        // A second details screen built from the same intent has to load the course on its own.
        ActivityController<CourseDetailsActivity> again = Robolectric.buildActivity(CourseDetailsActivity.class, c.getIntent()).setup();
        waitFor(() -> screen(again.get()).contains("第2讲 复习方法"));
        again.recreate(); // a rotation: the pages show the course again
        waitFor(() -> screen(again.get()).contains("第2讲 复习方法") && screen(again.get()).contains("￥99"));

        // Changing the stored password on the backend makes the app's saved login fail its next
        // check. The card tap below then gets the logged-in-elsewhere reply and is sent to
        // LoginActivity.
        backend.state.users.get(PHONE).pwd = MD5Util.md5("changed elsewhere");
        clickText(main, "名师讲座：备考规划");
        waitFor(() -> "您的账号已在其他设备登录，请重新登录".equals(toast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** After 切换用户 a mistyped password is refused; 暂不登录 keeps the earlier login and a card still opens the course. */
    @Test
    public void refusedLoginKeepsSession() {
        account(PHONE, PWD);
        MainActivity first = login(PHONE, PWD);
        clickText(first, "我的");
        // The profile page shows ID: with the phone once the user info has arrived.
        waitFor(() -> screen(first).contains("ID:" + PHONE));
        // Tapping the avatar opens the personal information screen, where 切换用户 leads back to
        // login.
        first.findViewById(R.id.iv_fragment_personal2_touxiang).performClick();
        PersonalInformationActivity info = follow(first);
        clickText(info, "切换用户");
        LoginActivity login = follow(info);
        ((EditText) login.findViewById(R.id.account_et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.account_et_pwd)).setText("wrong1");
        login.findViewById(R.id.account_bt_dl).performClick();
        // The failed attempt must leave the earlier session intact, as the course opened below
        // shows.
        waitFor(() -> "账号或密码错误".equals(toast()));
        clickText(login, "暂不登录");
        MainActivity main = follow(login);
        // Course 301 still opens after declining to log in again.
        assertEquals("301", openCourse(main, "笔试", LAW).cid);
    }

    /** Play, resume where left off, auto-next at the end, speed and full screen; the watched lesson is recorded. */
    @Test
    public void watchLessons() {
        account(PHONE, PWD);
        // Owning course 301 makes every lesson playable, not only the free first one.
        backend.state.users.get(PHONE).courses.add("301");
        for (int i = 1; i <= 3; i++) {
            // Each of the three lessons lasts 90,000 ms, with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lesson("301", i)), new ShadowMediaPlayer.MediaInfo(90000, 0));
        }
        MainActivity main = login(PHONE, PWD);
        CourseDetailsActivity c = openCourse(main, "笔试", LAW);
        GSYVideoPlayer p = c.findViewById(R.id.gs_activity_course_details);
        RecyclerView catalogue = c.findViewById(R.id.rv_fragment_coursedetails_catalogue);
        assertEquals("第1讲 旅游法总则", p.getTitleTextView().getText().toString());
        startButton(p);
        // 65 s is played, which the catalogue then reports as 1 of its 30 minutes.
        play(65000);
        // Leaving a lesson stores where it stopped, and the catalogue row shows that.
        tap(catalogue, "第2讲 旅游服务合同");
        assertEquals("第2讲 旅游服务合同", p.getTitleTextView().getText().toString());
        assertTrue(texts(row(catalogue, "第1讲 旅游法总则")).contains("1 / 30分"));

        tap(catalogue, "第1讲 旅游法总则");
        startButton(p);
        // Restarting lesson 1 must resume from the saved 65,000 ms, not from 0.
        assertTrue("resumed at " + p.getCurrentPositionWhenPlaying(), p.getCurrentPositionWhenPlaying() >= 65000);
        // 65 s plus 30 s passes the 90 s duration, so completion fires and the app moves to lesson
        // 2 without playing it.
        play(30000);
        assertEquals("已切换到下一个视频，请点击播放按钮", toast());
        assertEquals("第2讲 旅游服务合同", p.getTitleTextView().getText().toString());
        // A finished lesson counts as fully watched: 30 of 30 minutes.
        assertTrue(texts(row(catalogue, "第1讲 旅游法总则")).contains("30 / 30分"));
        // The local database holds one watched course, and the prefs keep the last lesson name.
        assertEquals(1, new MyCourseDao(c).getCountLearnCourse());
        assertEquals("第1讲 旅游法总则", SpUtils.getString(c, "video_name", ""));

        // The title menu opens a popup listing playback speeds.
        c.findViewById(R.id.title_menu).performClick();
        tap(popup(c), "1.5x 播放");
        assertEquals("当前播放速度：1.5x", toast());
        // Full screen hides the activity toolbar and relabels the button; pressing it again
        // restores both.
        p.getFullscreenButton().performClick();
        assertEquals(View.GONE, c.toolbar.getVisibility());
        assertEquals("退出全屏", p.getFullscreenButton().getText().toString());
        p.getFullscreenButton().performClick();
        assertEquals(View.VISIBLE, c.toolbar.getVisibility());
    }

    /** A downloaded lesson: it plays from its file, and where it was left is what the catalogue and the next start read. */
    @Test
    public void resumeDownloadedLesson() {
        account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        File f = downloadFirstLesson(main, LAW, "301", "第1讲 旅游法总则");
        // Durations are registered under both the file path and the URL, so the check holds
        // whichever source the player uses; 1,800,000 ms is 30 minutes.
        for (String source : new String[]{f.getPath(), lesson("301", 1)}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(1800000, 0));
        }
        CourseDetailsActivity c = openCourse(main, "笔试", LAW);
        GSYVideoPlayer p = c.findViewById(R.id.gs_activity_course_details);
        RecyclerView catalogue = c.findViewById(R.id.rv_fragment_coursedetails_catalogue);
        startButton(p);
        play(100000);
        // Tapping the lesson that is already playing also saves its position: 100 s shows as 1 of
        // 30 minutes.
        tap(catalogue, "第1讲 旅游法总则");
        assertTrue(texts(row(catalogue, "第1讲 旅游法总则")).contains("1 / 30分"));
        startButton(p);
        // The next start resumes from the saved 100,000 ms.
        assertTrue("resumed at " + p.getCurrentPositionWhenPlaying(), p.getCurrentPositionWhenPlaying() >= 100000);
    }

    /** The 介绍 tab shows the price and renders the course's introduction; 学习套餐 opens the plans page. */
    @Test
    public void readIntroduction() throws Exception {
        // No login here: the introduction and price are shown without an account.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CourseDetailsActivity c = openCourse(main, "笔试", LAW);
        assertTrue(screen(c).contains("￥199"));
        WebView web = c.findViewById(R.id.wv_fragment_coursedetails_introduce);
        String page = c.getCacheDir() + "kechengjieshao.html";
        // The WebView loads a file the app wrote, rather than HTML passed inline.
        assertEquals("file:///" + page, shadowOf(web).getLastLoadedUrl());
        // Reads that file to check that the course's introduction text was written into it.
        String html = new String(Files.readAllBytes(new File(page).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<p>逐条精讲《旅游法》《导游管理办法》《旅行社条例》等考试重点。</p>"));
        clickText(c, "学习套餐");
        assertEquals(StudyFragmentWebViewActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    /** Comments page by page; an empty one is refused; a posted one heads the list. */
    @Test
    public void readAndPostComments() {
        account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        CourseDetailsActivity c = openCourse(main, "笔试", LAW);
        clickText(c, "评价");
        RecyclerView list = c.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = c.findViewById(R.id.swipeToLoadLayout);
        // The first page of comments holds five.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Setting loading-more triggers the next page, which adds one comment, for six.
        swipe.setLoadingMore(true); // the pull-up at the end of the list
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The page after that is empty, which the app reports with a toast.
        swipe.setLoadingMore(true);
        waitFor(() -> "没有更多数据了".equals(toast()));

        c.findViewById(R.id.fab_fragment_coursedetails_evaluate).performClick();
        // Sending with the box left empty is refused before any request is made.
        tap(popup(c), "发送");
        assertEquals("评论内容不能为空", toast());
        c.findViewById(R.id.fab_fragment_coursedetails_evaluate).performClick();
        View box = popup(c);
        ((EditText) box.findViewById(R.id.et_evaluate_popwindow)).setText("讲得透彻，收获很大");
        tap(box, "发送");
        waitFor(() -> "发表成功".equals(toast()));
        waitFor(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("讲得透彻，收获很大"));
        // account() sets the nickname to the phone, so the new row shows the phone as its author.
        assertTrue(texts(list.getChildAt(0)).contains(PHONE));
    }

    /** 加入学习 shows the amount and ways to pay; none completes here and the course stays unbought until granted. */
    @Test
    public void buyCourse() {
        account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        CourseDetailsActivity c = openCourse(main, "笔试", LAW);
        RecyclerView catalogue = c.findViewById(R.id.rv_fragment_coursedetails_catalogue);
        tap(catalogue, "第2讲 旅游服务合同");
        // Only the first lesson is free; tapping an unbought lesson gives a toast instead of
        // playing.
        assertEquals("您还没有购买《第2讲 旅游服务合同》课程", toast());
        clickText(c, "加入学习");
        // Runs the whole pay flow with price 199, which ends unpaid back on MainActivity.
        payEndsUnpaid(c, PayActivity.class, "199", "微信支付");
        // The failed payment grants nothing on the backend.
        assertTrue(backend.state.users.get(PHONE).courses.isEmpty());

        // Granting the course directly on the backend, then reopening it, shows the bought state.
        backend.state.users.get(PHONE).courses.add("301");
        CourseDetailsActivity bought = openCourse(main, "笔试", LAW);
        TextView state = bought.findViewById(R.id.tv_activity_course_details_addstudy);
        assertEquals("已购买", state.getText().toString());
        // Once bought, the 加入学习 button shows 已购买 and can no longer be pressed.
        assertFalse(state.isEnabled());
        tap(bought.findViewById(R.id.rv_fragment_coursedetails_catalogue), "第2讲 旅游服务合同");
        assertEquals("第2讲 旅游服务合同", ((GSYVideoPlayer) bought.findViewById(R.id.gs_activity_course_details)).getTitleTextView().getText().toString());
    }

    /** Tick lessons (全选/反选), download them with DownVideoService running; pause and start again; the file lands. */
    @Test
    public void downloadLessons() throws Exception {
        account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        CourseDetailsActivity c = openCourse(main, "笔试", LAW);
        c.findViewById(R.id.fab_fragment_coursedetails_catalogue).performClick();
        idle();
        RecyclerView catalogue = c.findViewById(R.id.rv_fragment_coursedetails_catalogue);
        // Download with nothing ticked is refused.
        c.findViewById(R.id.rb_xiazai).performClick();
        assertEquals("您还没有勾选需要下载的课程", toast());
        // 全选 ticks all three lessons, and download is then refused because lessons 2 and 3 are not
        // bought.
        c.findViewById(R.id.rb_quanxuan).performClick();
        idle();
        assertTrue(Arrays.equals(new boolean[]{true, true, true}, ticks(catalogue)));
        c.findViewById(R.id.rb_xiazai).performClick();
        assertEquals("抱歉，您勾选下载的课程视频中，不能有未购买过的课程", toast());
        // 反选 inverts each tick, so all three are unticked.
        c.findViewById(R.id.rb_fanxuan).performClick();
        idle();
        assertTrue(Arrays.equals(new boolean[]{false, false, false}, ticks(catalogue)));
        row(catalogue, "第1讲 旅游法总则").findViewById(R.id.cb_fragment_coursedetails_catalogue_item).performClick();

        // The transfer writes to a .tmp file next to the final one.
        File f = lessonFile(LAW, "301", "第1讲 旅游法总则", 1), part = new File(f.getPath() + ".tmp");
        DownLoadVideoActivity d;
        RecyclerView queue;
        // While the lock is held, the queue row still shows 0B/0B and the pause reaches the app
        // before any bytes do.
        synchronized (backend) { // the server holds the file back meanwhile
            d = startDownload(c);
            // A running download posts one notification.
            assertEquals(1, notifications());
            queue = d.findViewById(R.id.rv_activity_downloadvideo_queue);
            assertEquals(1, queue.getAdapter().getItemCount());
            assertEquals("[第1讲 旅游法总则, 0B/0B]", texts(queue.getChildAt(0)).toString());
            d.findViewById(R.id.download_iv_setting).performClick();
            tap(popup(d), "全部暂停");
        }
        // Once the lock is released, the cancelled request still creates the part file, but it
        // stays empty and the item stays queued.
        waitFor(part::exists); // the paused transfer ends without writing
        assertFalse(f.exists());
        assertEquals(0, part.length());
        assertEquals(1, queue.getAdapter().getItemCount());

        d.findViewById(R.id.download_iv_setting).performClick();
        // press, not tap, so stepUntil can catch the finished 24B/24B row before the app removes
        // it.
        press(popup(d), "全部开始");
        stepUntil(() -> queue.getChildCount() == 1 && texts(queue.getChildAt(0)).contains("24B/24B"));
        waitFor(() -> queue.getAdapter().getItemCount() == 0);
        // The full lesson is 24 bytes, and the part is replaced by the final file.
        assertEquals(24, f.length());
        assertTrue("DownVideoService not stopped", stopServices());
        // Stopping the service also takes down its notification.
        assertEquals(0, notifications());

        CourseDetailsActivity again = openCourse(main, "笔试", LAW); // now plays the downloaded copy
        // Reopening the course makes the app read video_url as the local file path rather than the
        // URL.
        assertEquals(f.getPath(), SpUtils.getString(again, "video_url", ""));
    }

    /** The queue's menu: 全部删除 cancels the transfer, empties the queue and stops the service; an empty queue has nothing to start, pause or delete. */
    @Test
    public void deleteDownloads() {
        account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        CourseDetailsActivity c = tickLesson(main, LAW, "第1讲 旅游法总则");
        DownLoadVideoActivity d;
        synchronized (backend) { // the server holds the file back meanwhile
            d = startDownload(c);
            d.findViewById(R.id.download_iv_setting).performClick();
            // Deleting while the lock is held cancels the transfer before any data arrives.
            tap(popup(d), "全部删除");
        }
        RecyclerView queue = d.findViewById(R.id.rv_activity_downloadvideo_queue);
        assertEquals(0, queue.getAdapter().getItemCount());
        // Deleting clears both the adapter and the rows stored through DownLoadVideoDao.
        assertTrue(new DownLoadVideoDao(d).query().isEmpty());
        assertTrue("DownVideoService not stopped", stopServices());
        assertEquals(0, notifications());
        // Each menu action on the now-empty queue answers with its own toast and does nothing
        // else.
        String[][] menu = {{"全部开始", "没有可以开始的任务"}, {"全部暂停", "没有可以暂停的任务"}, {"全部删除", "没有可以删除的任务"}};
        for (String[] item : menu) {
            d.findViewById(R.id.download_iv_setting).performClick();
            tap(popup(d), item[0]);
            assertEquals(item[1], toast());
        }
    }

    /** 领学互成 lists the downloaded courses with covers; a lesson plays from its file; deleting the last one removes the course. */
    @Test
    public void playAndDeleteOffline() throws Exception {
        account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        // Two courses, each with its downloaded first lesson, give 领学互成 two cards.
        downloadFirstLesson(main, LAW, "301", "第1讲 旅游法总则");
        downloadFirstLesson(main, BASICS, "302", "第1讲 历史常识");
        clickText(main, "我的");
        clickText(main, "领学互成");
        LXHCActivity lxhc = follow(main);
        RecyclerView grid = lxhc.findViewById(R.id.swipe_target);
        waitFor(() -> grid.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ImageView cover = grid.getChildAt(i).findViewById(R.id.iv_fragment_personal_cache_pic);
            // await, not waitFor: cover images arrive through Picasso's delayed batches.
            await(() -> cover.getDrawable() != null);
        }
        // Card order is not fixed, so the test takes the first card's course and treats the other
        // as the one that remains.
        String first = texts(grid.getChildAt(0)).get(0), other = first.equals(LAW) ? BASICS : LAW;
        String title = first.equals(LAW) ? "第1讲 旅游法总则" : "第1讲 历史常识";
        File f = lessonFile(first, first.equals(LAW) ? "301" : "302", title, 1);

        tap(grid, first);
        CacheDetailsActivity cache = follow(lxhc);
        RecyclerView files = cache.findViewById(R.id.swipe_target);
        // A row reads title, size in bytes, then the delete action.
        assertEquals("[" + title + ", 24 B, 删除]", texts(files.getChildAt(0)).toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        tap(files, title);
        // A downloaded lesson opens in NoWifiPlayVideo, which plays it from the file.
        NoWifiPlayVideo player = follow(cache);
        GSYVideoPlayer p = player.findViewById(R.id.Gs_player);
        startButton(p);
        play(5000);
        assertTrue(p.getCurrentPositionWhenPlaying() >= 5000);
        // Offline playback also records the lesson name in the prefs.
        assertEquals(title, SpUtils.getString(player, "video_name", ""));
        player.finish();

        tap(files, "删除");
        assertEquals("删除视频成功", toast());
        // Removing a course's last lesson deletes its folder as well.
        assertFalse(f.exists() || f.getParentFile().exists());
        assertTrue(cache.isFinishing());
        // Delivers the closed screen's result to 领学互成 as the system would, so it reloads and drops
        // the empty course.
        shadowOf(lxhc).receiveResult(cache.getIntent(), shadowOf(cache).getResultCode(), shadowOf(cache).getResultIntent());
        idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(grid, other);
        CacheDetailsActivity rest = follow(lxhc);
        // The remaining course still opens and lists its own lesson.
        assertTrue(screen(rest).contains(other.equals(LAW) ? "第1讲 旅游法总则" : "第1讲 历史常识"));
    }
}
