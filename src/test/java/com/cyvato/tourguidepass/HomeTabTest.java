/*
 * Robolectric tests of the home tab and the screens it leads to. They cover the update check and
 * download, the exam countdown and a user-picked date, and the study dashboard counts. They also
 * cover the exam-information articles, the two resume cards and the first-use guide overlays.
 * Tests set up state through backend.state.data, the local DAOs and SpUtils preferences, then
 * drive clicks and raw touches. They check view text, toasts, dialogs and started intents. Started
 * intents are popped newest first, so the order helpers are called in decides which intent each
 * check sees.
 */
package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.CalendarActivity;
import com.cyvato.tourguidepass.activity.CourseDetailsActivity;
import com.cyvato.tourguidepass.activity.Flow_Guidance_GritemActivity;
import com.cyvato.tourguidepass.activity.Home_KSitem_Activity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.NoWifiPlayVideo;
import com.cyvato.tourguidepass.activity.SettingActivity;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.SuspendActivity;
import com.cyvato.tourguidepass.calendar.views.MonthView;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.fragment.HomePageFragment2;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on a 1600dp-tall screen, and pickDate's touch points are computed in dp against
 * the laid-out month view.
 */
@Config(qualifiers = "h1600dp")
public class HomeTabTest extends AppTest {

    /**
     * Each call builds a fresh MainActivity and moves it through create, start and resume until it
     * is visible.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The app started anew (a new process: statics at their start values) on MainActivity. */
    private static MainActivity restarted() throws Exception {
        // Statics outlive activities within one test JVM. HomePageFragment2's static k is
        // therefore reset to 0 by reflection before a new MainActivity is built, so the new
        // activity starts like a new process.
        Field days = HomePageFragment2.class.getDeclaredField("k");
        days.setAccessible(true);
        days.set(null, 0);
        return main();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A missing key reads as the empty string, so callers test isEmpty instead of null.
     */
    private static String pref(String key) {
        return SpUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    private static Dialog shownDialog() {
        // It waits on the newest dialog, whichever it is, so it has to be called after the step
        // that opens the intended dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A finger put down at (x1, y) and lifted at (x2, y) on the view: a tap when x1 == x2. */
    private static void touch(View v, float x1, float x2, float y) {
        // Both events share downTime t and are 100 ms apart.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y, 0));
    }

    /** In the calendar: swipes one month forward (+1) or back (-1), taps day 15 and confirms. */
    private static MainActivity pickDate(MainActivity main, int months) {
        main.findViewById(R.id.home2_tv_number).performClick();
        CalendarActivity calendar = follow(main);
        MonthView month = (MonthView) calendar.findViewById(R.id.month_calendar);
        // Touch coordinates are in pixels, and density converts the dp offsets used below.
        float w = month.getWidth(), dp = month.getResources().getDisplayMetrics().density;
        // A horizontal drag at 100dp height goes right to left (w-5 to 5) for the next month and
        // left to right for the previous one.
        touch(month, months > 0 ? w - 5 : 5, months > 0 ? 5 : w - 5, 100 * dp);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        // This is the index of day 15 in a seven-column grid that starts on Sunday. Day 1 sits at
        // DAY_OF_WEEK - 1, and day 15 is 14 cells later. For example, a month starting on
        // Wednesday (DAY_OF_WEEK 4) gives 3 + 14 = 17, which is column 3, row 2.
        int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + 14;
        // The tap hits the cell's centre. x is (column + 0.5) times w/7, and y is 32dp plus 48dp
        // per row; row 2 gives (32 + 48 × 2.5) dp = 152dp.
        touch(month, w / 7 * (cell % 7 + 0.5f), w / 7 * (cell % 7 + 0.5f), (32 + 48 * (cell / 7 + 0.5f)) * dp);
        // A non-empty week_text shows that the tap selected a day.
        assertFalse(text(calendar, R.id.week_text).isEmpty());
        clickText(calendar, "确定");
        // 确定 finishes the calendar, which starts a MainActivity, and that activity is returned.
        assertTrue(calendar.isFinishing());
        return follow(calendar);
    }

    /** The chapter practice of the 刷题 tab: 政策与法律法规 → 第一章 → 第一节 → 开始; back on 首页. Returns the guide it asked for. */
    private static Intent practiseFirstChapter(MainActivity main) {
        clickText(main, "刷题");
        waitFor(() -> screen(main).contains("第一章 旅游法"));
        // The chapter row is expanded first, because its section rows are not shown until then.
        row(main, "第一章 旅游法").findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai).performClick();
        waitFor(() -> screen(main).contains("第一节 总则与旅游者权利义务"));
        row(main, "第一节 总则与旅游者权利义务").findViewById(R.id.iv_fragment_brushtopice_receycle_childitem_dati).performClick();
        // The section's answer button opens a dialog, and its randomdialog_bt starts practice.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.randomdialog_bt) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.randomdialog_bt).performClick();
        // Popped first, the guide intent is the newest start, so the AnswerActivity intent comes
        // out of the following call.
        Intent guide = shadowOf(main).getNextStartedActivity(); // newest first
        assertEquals(AnswerActivity.class.getName(), next(main));
        // Returning to 首页 leaves the caller on the home cards that the tests read next.
        clickText(main, "首页");
        return guide;
    }

    /** Lets frames and background work run until the activity shows one of the texts (10 s at most). */
    private static void shows(Activity a, String... any) {
        // The check passes as soon as any one of the texts appears, so a caller can accept several
        // possible screens.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            for (String text : any) if (texts(a.getWindow().getDecorView()).contains(text)) return;
            // The assertion fails only once the deadline has passed, and its message names every
            // text looked for.
            assertTrue("not shown: " + String.join(", ", any), System.currentTimeMillis() < end);
            settle(20);
        }
    }

    /** The class of the newest activity the given one started (and takes it off the list), or null. */
    private static String next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk down the
        // list until null.
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The list row (a child of a RecyclerView) that shows this text. */
    private static View row(Activity a, String text) {
        // Climbing from the matching text to the direct child of the RecyclerView lets row-local
        // ids, such as the expand or answer buttons, be found inside it.
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Same version → "当前已是最新版本"; a newer one → dialog, download with progress, installer. */
    @Test
    public void updateCheck() throws Exception {
        MainActivity main = main();
        // The launch check runs when MainActivity starts, and with the seeded version data it only
        // toasts.
        waitFor(() -> "当前已是最新版本".equals(toast()));
        // vision is the server version the check compares with, and info is the text the update
        // dialog must show.
        backend.state.data.getAsJsonObject("version").addProperty("vision", "2");
        backend.state.data.getAsJsonObject("version").addProperty("info", "2.0 版本：新增错题本");
        clickText(main, "我的");
        clickText(main, "设置");
        SettingActivity setting = follow(main);
        // Without this switch the download would be blocked by the Wi-Fi-only default, as
        // updateErrors shows.
        setting.findViewById(R.id.setting_sv_allow).performClick(); // 允许非WiFi网络下载
        clickText(setting, "检查更新");
        Dialog dialog = shownDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("2.0 版本：新增错题本"));
        // Tapping yes starts the download. The dialog closes when it ends, and the loading view's
        // content description then reads 100%.
        dialog.findViewById(R.id.updatedialog_rb_yes).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("100%", dialog.findViewById(R.id.ga_loadingview).getContentDescription());
        // The installer intent views the APK, which is saved under the daoyoukaoshitong folder of
        // external storage. A non-zero length shows bytes were written.
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "daoyoukaoshitong/导游考试通.apk");
        assertTrue(apk.length() > 0);
    }

    /** The checked errors: Wi-Fi-only download (the default) needs Wi-Fi on and connected; a failed download can be retried. */
    @Test
    public void updateErrors() {
        backend.state.data.getAsJsonObject("version").addProperty("vision", "2");
        // The URL is one the download then fails on, as the 下载失败 check below shows.
        backend.state.data.getAsJsonObject("version").addProperty("url", "http://api.tourguide.example/static/gone.apk");
        MainActivity main = main();
        // With a newer version on the server, the launch check shows a dialog instead of a toast.
        Dialog launch = shownDialog();
        launch.findViewById(R.id.updatedialog_rb_yes).performClick(); // Wi-Fi on, only mobile data connected
        // With Wi-Fi on but no Wi-Fi connection, a Wi-Fi-only download is refused as a network
        // error.
        assertEquals("网络异常，请检查网络", toast());
        launch.findViewById(R.id.updatedialog_rb_no).performClick();
        assertFalse(launch.isShowing());

        ((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        clickText(main, "我的");
        clickText(main, "设置");
        SettingActivity setting = follow(main);
        clickText(setting, "检查更新");
        Dialog dialog = shownDialog();
        dialog.findViewById(R.id.updatedialog_rb_yes).performClick();
        assertEquals("请开启WiFi，检查网络", toast());
        dialog.findViewById(R.id.updatedialog_rb_no).performClick();

        setting.findViewById(R.id.setting_sv_allow).performClick(); // 允许非WiFi网络下载
        clickText(setting, "检查更新");
        Dialog retry = shownDialog();
        View yes = retry.findViewById(R.id.updatedialog_rb_yes);
        yes.performClick();
        // The yes button is disabled while the download runs and enabled again after it fails,
        // which allows a retry.
        assertFalse(yes.isEnabled());
        waitFor(() -> "下载失败".equals(retry.findViewById(R.id.ga_loadingview).getContentDescription()));
        assertTrue(yes.isEnabled());
    }

    /** The countdown to the server's exam date; my own future date; a past date is refused. */
    @Test
    public void examCountdownAndOwnDate() {
        String server = "";
        // This picks the first examDates entry on or after today, because ISO yyyy-MM-dd strings
        // compare correctly as text. If none qualifies, the last entry is kept.
        for (JsonElement d : backend.state.data.getAsJsonArray("examDates")) {
            server = d.getAsString();
            if (server.compareTo(LocalDate.now().toString()) >= 0) break;
        }
        // The expected number is the day count from today, so an exam 10 days away shows "10".
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(server));
        MainActivity main = main();
        waitFor(() -> text(main, R.id.home2_tv_number).equals(String.valueOf(days)));

        // pickDate(main, 1) taps day 15 of next month, and the expected count is the number of
        // days from today to it.
        LocalDate mine = LocalDate.now().plusMonths(1).withDayOfMonth(15);
        String mineDays = String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), mine));
        MainActivity back = pickDate(main, 1);
        assertEquals(mineDays, text(back, R.id.home2_tv_number));
        // The chosen date is stored as ISO text under MySetTima.
        assertEquals(mine.toString(), pref("MySetTima"));

        // a newer version waits, so the launch check shows its dialog instead of toasting over the answer
        backend.state.data.getAsJsonObject("version").addProperty("vision", "2");
        // The calendar opens on the current month, so one month back and day 15 is always a past
        // date.
        MainActivity again = pickDate(back, -1);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("日期选择错误", toast());
        // The refused date leaves both the shown count and the stored pref at the earlier choice.
        waitFor(() -> text(again, R.id.home2_tv_number).equals(mineDays));
        assertEquals(mine.toString(), pref("MySetTima"));
    }

    /** A guest without records → not in a plan, zeros and "暂无…记录"; after practising and watching, the counts and names. */
    @Test
    public void studyDashboard() throws Exception {
        MainActivity main = main();
        assertEquals("未登录", text(main, R.id.home2_tv_name));
        assertEquals("你未加入学习计划", text(main, R.id.home2_tv_info));
        assertEquals("0", text(main, R.id.home2_tv_yst));
        assertEquals("0", text(main, R.id.home2_tv_ykk));
        assertEquals("暂无刷题记录", text(main, R.id.home2_tv_shuati_name));
        assertEquals("暂无观看记录", text(main, R.id.home2_tv_kanke_name));
        // what AnswerActivity and the video player store: an answered question, a lesson watched to the end
        new TiMu_StartDao(main).add("2390111", "1", "0", "0", "", "1", "0");
        MyCourseDao courses = new MyCourseDao(main);
        courses.add("301", "http://api.tourguide.example/static/lesson.mp4?id=301_1", "", "0");
        courses.updateEnd("http://api.tourguide.example/static/lesson.mp4?id=301_1", "true");
        // The two cards take their titles from these prefs.
        SpUtils.setString(main, "timu_title", "第一节 总则与旅游者权利义务");
        SpUtils.setString(main, "video_name", "第1讲 旅游法总则");
        // Leaving 首页 and coming back makes the home page read the records again.
        clickText(main, "学习");
        clickText(main, "首页");
        assertEquals("1", text(main, R.id.home2_tv_yst));
        assertEquals("1", text(main, R.id.home2_tv_ykk));
        assertEquals("第一节 总则与旅游者权利义务", text(main, R.id.home2_tv_shuati_name));
        assertEquals("第1讲 旅游法总则", text(main, R.id.home2_tv_kanke_name));
        assertEquals("1", text(restarted(), R.id.home2_tv_yxx)); // 已学习: a first day, kept over a restart
        // With the last study date moved to yesterday, the next start counts a new day, so the
        // count goes from 1 to 2.
        SpUtils.setString(main, "xuexitime", LocalDate.now().minusDays(1).toString()); // last studied yesterday
        assertEquals("2", text(restarted(), R.id.home2_tv_yxx));
    }

    /** Each tile opens its article list; an article shows its content and shares its link. */
    @Test
    public void examInformationArticles() throws Exception {
        MainActivity main = main();
        // Each pair holds a tile label and a title its article list must show.
        String[][] tiles = {{"实时考讯", "全国导游资格考试报名开始"}, {"考试大纲", "考试大纲解读"}, {"报名审核", "报名条件与审核"},
                {"疑难解答", "没有旅游专业背景能报考吗？"}, {"笔试指南", "笔试科目与题型"}, {"面试指南", "面试流程"}, {"成绩领证", "成绩查询与领证"}};
        Home_KSitem_Activity list = null;
        for (String[] tile : tiles) {
            clickText(main, tile[0]);
            // shown is a new variable on each pass so the lambda can capture it, while list keeps
            // the last page for use after the loop.
            Home_KSitem_Activity shown = list = follow(main);
            assertEquals(tile[0], text(shown, R.id.home_ksitem_title));
            waitFor(() -> screen(shown).contains(tile[1]));
        }
        // Tapping a tile on a list page starts a new list and finishes the current one.
        clickText(list, "面试指南"); // the tiles on the list page reopen it
        Home_KSitem_Activity ms = follow(list);
        assertTrue(list.isFinishing());
        waitFor(() -> screen(ms).contains("面试着装建议"));
        ListView lv = (ListView) ms.findViewById(R.id.home_ksitem_lv);
        // Position 1 is the second row of the list.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Flow_Guidance_GritemActivity article = follow(ms);
        waitFor(() -> text(article, R.id.guidance_gvitem_tv_title).equals("面试着装建议"));
        // The expected URL is the cache dir path with liucheng.html appended directly.
        String page = "file://" + article.getCacheDir() + "liucheng.html";
        assertEquals(page, shadowOf((android.webkit.WebView) article.findViewById(R.id.guidance_gvitem_wv_context)).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(new File(page.substring(7)).toPath()), StandardCharsets.UTF_8).contains("<p>着装整洁得体，不宜浓妆或佩戴过多饰品。</p>"));
        article.findViewById(R.id.guidance_gvitem_iv_share).performClick();
        OnekeyShare share = OnekeyShare.getLastShown();
        assertEquals("导游资格证考试--面试着装建议", share.getTitle());
        assertEquals("http://www.tourguide.example/wm/Daoyou_Show_2005.html", share.getUrl());
        clickText(ms, "学习计划");
        assertEquals(StudyFragmentWebViewActivity.class.getName(), next(ms));
    }

    /** Nothing practised → the card says so; after practising a chapter the card reopens that set. */
    @Test
    public void resumeLastPractice() {
        MainActivity main = main();
        main.findViewById(R.id.home2_rl_shuati).performClick();
        // With no answer records the card refuses to open and shows a toast.
        assertEquals("您还没有答过题，请先去答题", toast());
        practiseFirstChapter(main);
        assertEquals("第一节 总则与旅游者权利义务", text(main, R.id.home2_tv_shuati_name));
        clickText(main, "实时考讯"); // an info tile and back: the card still resumes the practised chapter
        follow(main).finish();
        main.findViewById(R.id.home2_rl_shuati).performClick();
        next(main); // the 刷题 guide, job 55
        AnswerActivity answer = follow(main);
        assertEquals("home", answer.getIntent().getStringExtra("flag"));
        // The card restarts the practised section: flag is home, the id is the section's, and the
        // set holds 3 questions.
        assertEquals("239011", answer.getIntent().getStringExtra("id"));
        assertEquals("3", text(answer, R.id.tv_activity_answer_all));
        // Any one of the set's three questions may be the one shown.
        shows(answer, "《中华人民共和国旅游法》自何时起施行？", "根据《旅游法》，旅游者享有的权利包括（ ）。",
                "旅游者在人身、财产安全遇有危险时，有权请求旅游经营者、当地政府和相关机构进行及时救助。");

        clickText(main, "刷题"); // a 面试 set started and left unanswered: the card resumes its 面试 questions
        clickText(main, "面试");
        waitFor(() -> screen(main).contains("第一章 景点讲解"));
        row(main, "第一章 景点讲解").findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.randomdialog_bt) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.randomdialog_bt).performClick();
        while (next(main) != null) ;
        clickText(main, "首页");
        main.findViewById(R.id.home2_rl_shuati).performClick();
        next(main); // the 刷题 guide
        AnswerActivity ms = follow(main);
        // The card now resumes the 面试 set, which holds 4 questions, instead of the chapter
        // practised earlier.
        assertEquals("4", text(ms, R.id.tv_activity_answer_all));
        assertEquals("面试题", text(ms, R.id.tv_activity_answer_lx));
    }

    /** Not logged in / nothing watched → a toast; after watching a lesson the card plays it. */
    @Test
    public void resumeLastVideo() {
        MainActivity guest = main();
        guest.findViewById(R.id.home2_rl_kanke).performClick();
        // As a guest, the video card asks for login before anything else.
        assertEquals("请登录后再试", toast());
        account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        main.findViewById(R.id.home2_rl_kanke).performClick();
        assertEquals("您还没有看课记录", toast());
        clickText(main, "学习");
        waitFor(() -> screen(main).contains("政策法规精讲班"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        clickText(main, "政策法规精讲班");
        // The course page starts asynchronously, so peekNextStartedActivity, which leaves the
        // intent in place, is polled until the start is queued.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CourseDetailsActivity course = follow(main);
        // The test waits until the course page has stored video_url; the card reads it after the
        // return to 首页.
        waitFor(() -> !pref("video_url").isEmpty());
        course.finish();
        clickText(main, "首页");
        assertEquals("第1讲 旅游法总则", text(main, R.id.home2_tv_kanke_name));
        main.findViewById(R.id.home2_rl_kanke).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(NoWifiPlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("kan_ke", play.getStringExtra("flag"));
        assertEquals("http://api.tourguide.example/static/lesson.mp4?id=301_1", play.getStringExtra("uri"));
        // The player is built from the card's intent, to check that it starts with those extras.
        Robolectric.buildActivity(NoWifiPlayVideo.class, play).setup();
    }

    /** The guide overlays show the first time only (banner → 套餐 guide, practice → 刷题 guide). */
    @Test
    public void firstUseGuides() {
        MainActivity main = main();
        View banner = main.findViewById(R.id.home2_vp);
        // A tap at (10, 10) on the banner.
        touch(banner, 10, 10, 10);
        SuspendActivity guide = follow(main);
        // The first tap starts both the overlay and the target page, with the overlay popped
        // first. Its background is the zuoyuo_taocan image.
        assertEquals(StudyFragmentWebViewActivity.class.getName(), next(main));
        assertEquals(R.mipmap.zuoyuo_taocan, shadowOf(guide.findViewById(R.id.iv_activity_suspend).getBackground()).getCreatedFromResId());
        guide.findViewById(R.id.iv_activity_suspend).performClick();
        assertTrue(guide.isFinishing());
        // A second tap starts only the target page, because the overlay is not shown again.
        touch(banner, 10, 10, 10);
        assertEquals(StudyFragmentWebViewActivity.class.getName(), next(main));
        assertNull(next(main));
        touch(banner, 10, 60, 10);   // a swipe is no tap
        assertNull(next(main));

        // practiseFirstChapter returns the overlay intent, which is built directly here to check
        // its image.
        SuspendActivity shuati = Robolectric.buildActivity(SuspendActivity.class, practiseFirstChapter(main)).setup().get();
        assertEquals(R.mipmap.zuoyuo_shuati, shadowOf(shuati.findViewById(R.id.iv_activity_suspend).getBackground()).getCreatedFromResId());
        shuati.findViewById(R.id.iv_activity_suspend).performClick();
        assertTrue(shuati.isFinishing());
        // With the 刷题 guide already seen, the practice card starts only AnswerActivity.
        main.findViewById(R.id.home2_rl_shuati).performClick();
        assertEquals(AnswerActivity.class.getName(), next(main));
        assertNull(next(main));
    }
}
