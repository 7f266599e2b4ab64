/*
 * Robolectric tests that drive the guide-word screens through the UI as a user would.
 * MainActivity's study tab opens a province list, and a card opens its script page. The tests then
 * check the screen text, toasts, started intents, the audio player state and share payloads. Each
 * test edits backend.state.data before or during the run, so the test itself sets the JSON the
 * screens load. The helpers build on each other: province opens the list, guideWord adds the card
 * tap, and comment and swipeUp act on a page that is already loaded.
 */
package com.cyvato.tourguidepass;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvato.tourguidepass.activity.Address_Activity;
import com.cyvato.tourguidepass.activity.Address_LvItemActivity;
import com.cyvato.tourguidepass.activity.CourseDetailsActivity;
import com.cyvato.tourguidepass.activity.Flow_Guidance_GritemActivity;
import com.cyvato.tourguidepass.activity.MainActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideWordsTest extends AppTest {

    /** 学习 → 导游词 → 北京 lists its guide-words 5 a page; swiping up loads the 6th, then "没有更多数据了"; a card opens its script. */
    @Test
    public void browseByProvince() {
        // province returns only after the RecyclerView has an adapter and at least one child, so
        // the screen text read next is already filled in.
        Address_Activity list = province(Robolectric.buildActivity(MainActivity.class).setup().get(), "北京");
        // Only the start of the screen text is pinned: the header, then the first two cards in
        // order, with their version labels and counts.
        assertTrue(screen(list).startsWith("返回\n北京导游词\n故宫\n语音版\n点击 \n1024\n  评论 \n2\n天坛\n文字版"));
        RecyclerView rv = list.findViewById(R.id.swipe_target);
        // Five items means the first page holds exactly five entries; the sixth can arrive only
        // through load-more.
        assertEquals(5, rv.getAdapter().getItemCount());
        // swipeUp idles the looper once, but the load-more response may land later, so waitFor
        // polls until both the count and the new title show.
        swipeUp(list.findViewById(R.id.swipetoloadlayout_activity_gv_item));
        waitFor(() -> rv.getAdapter().getItemCount() == 6 && screen(list).contains("北海公园"));
        swipeUp(list.findViewById(R.id.swipetoloadlayout_activity_gv_item));
        // Two seconds of looper time let the second, empty load-more finish and post its toast
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("没有更多数据了", toast());
        // The count stays at 6, because a load-more that returns nothing must neither append nor
        // clear items.
        assertEquals(6, rv.getAdapter().getItemCount());
        clickText(list, "北海公园");
        // getNextStartedActivity pops the intent the card tap queued, and its ID and title extras
        // are what the script page receives.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Address_LvItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("93", next.getStringExtra("ID"));
        assertEquals("北海公园", next.getStringExtra("title"));
    }

    /** 故宫's script, its audio played and paused, and a new comment at the top of the list. */
    @Test
    public void readPlayAndComment() {
        // The account is registered first, so that the login below has a user to sign in as.
        account("13800000001", "secret1");
        // ShadowMediaPlayer plays only sources it has media info for. This gives the audio URL a
        // 120000 ms duration and no preparation delay, which is why the page shows 00:02:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.tourguide.example/static/voice.mp3?id=88"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        Address_LvItemActivity page = guideWord(login("13800000001", "secret1"), "故宫");
        // The duration label fills in only once the player has prepared, so the test waits for it
        // instead of asserting at once.
        waitFor(() -> screen(page).contains("00:02:00"));
        assertTrue(screen(page).contains("故宫\n播放\n00:02:00\n流程指引\n明清两代的皇宫，世界上现存规模最大的木结构宫殿建筑群。\n"
                + "头像\n阿花\n2018-03-06 12:30\n音频发音很标准。\n头像\n小王"));
        String url = shadowOf((WebView) page.findViewById(R.id.wv_activity_address)).getLastLoadedUrl();
        assertTrue(read(url.substring("file://".length())).contains("各位游客，欢迎来到故宫博物院。"));

        page.findViewById(R.id.iv_activity_address_player).performClick();
        assertTrue(page.mMediaPlayer.isPlaying());
        // With 30 s of looper time on a 120 s track the progress is 30000 / 120000 × 100 = 25, and
        // the elapsed label reads 00:00:30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> progress(page) == 25 && screen(page).contains("播放\n00:00:30\n"));
        // A second tap on the same button pauses playback.
        page.findViewById(R.id.iv_activity_address_player).performClick();
        assertTrue(!page.mMediaPlayer.isPlaying());
        // The tap resumes playback, and 91 s covers the remaining 90 s plus one, so the track
        // completes. The page then reports not playing, sets isFinsh and resets the progress bar
        // to 0.
        page.findViewById(R.id.iv_activity_address_player).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        waitFor(() -> !page.mMediaPlayer.isPlaying() && page.isFinsh && progress(page) == 0);
        // After completion a tap starts over from the top, so the position is under one second
        // instead of staying at the end.
        page.findViewById(R.id.iv_activity_address_player).performClick();
        assertTrue(page.mMediaPlayer.isPlaying() && page.mMediaPlayer.getCurrentPosition() < 1000);

        // The new comment must appear right after the description, above the earlier 阿花 comment,
        // with the phone number as its display name.
        comment(page, "讲解很生动");
        waitFor(() -> "发表成功".equals(toast()) && screen(page).contains("头像\n13800000001\n"));
        assertTrue(screen(page).contains("流程指引\n明清两代的皇宫，世界上现存规模最大的木结构宫殿建筑群。\n头像\n13800000001\n"));
        assertTrue(screen(page).contains("讲解很生动\n头像\n阿花"));
    }

    /** The checked errors: no audio, guest comment, empty comment; comments page 5 at a time, then "没有更多数据了". */
    @Test
    public void guideWordErrorsAndCommentPages() {
        // The page is opened as a guest, without login, so commenting must be refused.
        Address_LvItemActivity page = guideWord(Robolectric.buildActivity(MainActivity.class).setup().get(), "天坛");
        // 天坛 is a text-only card, so the play tap gives the no-audio toast instead of starting
        // playback.
        page.findViewById(R.id.iv_activity_address_player).performClick();
        assertEquals("此导游词暂时没有语音版", toast());
        comment(page, "想听语音版");
        assertEquals("请先登录", toast());
        // The refused guest comment leaves the comment array at its three seeded entries.
        assertEquals(3, backend.state.data.getAsJsonArray("daoyouciPL").size());

        // Six comments dated 2018-04-01 to 2018-04-06 are added. The checks below show the page
        // lists them newest first: 第6条 to 第2条 on the first page, and 第1条 alone on the next.
        for (int i = 1; i <= 6; i++) {
            // Every added comment carries cid '89', and the row counts below show that all six
            // land on 天坛's page.
            backend.state.data.getAsJsonArray("daoyouciPL").add(new Gson().fromJson(
                    "{cid:'89',nickname:'游客" + i + "',pl_time:'2018-04-0" + i + " 08:00',pc_content:'第" + i + "条',userimg:'http://api.tourguide.example/static/avatar.png'}",
                    JsonObject.class));
        }
        account("13800000002", "secret2");
        // The page is opened again after login, so it loads the enlarged comment array.
        page = guideWord(login("13800000002", "secret2"), "天坛");
        // Text made only of spaces counts as empty, so nothing is posted.
        comment(page, "   ");
        assertEquals("评论内容不能为空", toast());
        RecyclerView rv = page.findViewById(R.id.swipe_target);
        // One header row, five comments and the trailing comment row make 7.
        assertEquals(1 + 5 + 1, rv.getAdapter().getItemCount());
        assertTrue(screen(page).contains("第2条\n评论"));
        swipeUp(page.findViewById(R.id.swipetoloadlayout_activity_address));
        // The waitFor lambda needs an effectively final variable, and page was reassigned above,
        // so it is copied into p.
        Address_LvItemActivity p = page;
        // Eight rows means the second page appended exactly one comment, 第1条, after 第2条 and before
        // the comment row.
        waitFor(() -> rv.getAdapter().getItemCount() == 8 && screen(p).contains("第2条\n头像\n游客1\n2018-04-01 08:00\n第1条\n评论"));
        swipeUp(page.findViewById(R.id.swipetoloadlayout_activity_address));
        // The third swipe finds no more comments, and two seconds of looper time let the toast
        // post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("没有更多数据了", toast());
    }

    /** Each share path hands its own title, text and links to the share stand-in, which shares nothing and says so. */
    @Test
    public void shareGuideWordArticleAndCourse() {
        // Twelve copies of an 11-character sentence make 132 characters, more than the 100 the
        // share text is cut to.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 12; i++) body.append("故宫是明清两代的皇宫。");
        JsonObject gugong = backend.state.data.getAsJsonArray("daoyouci").get(0).getAsJsonObject();
        // The <p> wrapper checks that markup is stripped, because the expected text is the first
        // 100 characters of the bare body.
        gugong.addProperty("content", "<p>" + body + "</p>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Address_LvItemActivity page = guideWord(main, "故宫");
        // Both guide-word share buttons share this one link; only the titles differ, 故宫导游词 from
        // the body button and 故宫 from the header.
        String link = "http://www.tourshare.example/wm/WmShow_3_88.html";
        page.findViewById(R.id.iv_activity_address_share).performClick();
        assertShared("故宫导游词", body.substring(0, 100), "http://api.tourguide.example/static/guide.png", link);
        page.findViewById(R.id.iv_activity_address_header_share).performClick();
        assertShared("故宫", body.substring(0, 100), "http://api.tourguide.example/static/guide.png", link);

        // The help button opens the guide article, and follow returns the activity that was
        // started.
        page.findViewById(R.id.iv_activity_address_help).performClick();
        Flow_Guidance_GritemActivity article = follow(page);
        waitFor(() -> screen(article).contains("导游词学习指引"));
        article.findViewById(R.id.guidance_gvitem_iv_share).performClick();
        assertShared("导游资格证考试--导游词学习指引", "点击进入", "http://www.tourguide.example/images/daoyou_logo.png",
                "http://www.tourguide.example/wm/Daoyou_Show_10016.html");

        // READ_PHONE_STATE is granted before the course page is opened.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        clickText(main, "笔试");
        waitFor(() -> screen(main).contains("政策法规精讲班"));
        clickText(main, "政策法规精讲班");
        CourseDetailsActivity course = follow(main);
        waitFor(() -> screen(course).contains("第1讲 旅游法总则"));
        course.findViewById(R.id.title_menu).performClick();
        // The menu is a PopupWindow, so it is reached through the application shadow's latest
        // popup instead of by view id.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_videoplayer_pop_menu_share).performClick();
        // Choosing share closes the menu.
        assertTrue(!menu.isShowing());
        assertShared("政策法规精讲班", "逐条精讲《旅游法》《导游管理办法》《旅行社条例》等考试重点。",
                "http://api.tourguide.example/static/course.png", "http://www.courseshare.example/wm/WmShow_12_301.html");
    }

    /**
     * Reads the last OnekeyShare shown and checks that a single link fills url, titleUrl and
     * siteUrl. The site name is fixed, and the toast must say nothing was shared.
     * ShadowToast.reset then clears the toast record, so the next share check cannot read a stale
     * toast.
     */
    private static void assertShared(String title, String text, String image, String link) {
        OnekeyShare s = OnekeyShare.getLastShown();
        assertEquals(title, s.getTitle());
        assertEquals(text, s.getText());
        assertEquals(image, s.getImageUrl());
        assertEquals(link, s.getUrl());
        assertEquals(link, s.getTitleUrl());
        assertEquals(link, s.getSiteUrl());
        assertEquals("导游考试通", s.getSite());
        assertEquals("分享不可用，未分享任何内容", toast());
        ShadowToast.reset();
    }

    /** Scrolls to the comment box with the floating button, types and taps 评论. */
    private static void comment(Address_LvItemActivity page, String text) {
        // The floating button scrolls to the comment row. Its EditText does not exist until that
        // row is bound, which is why the test waits before typing.
        page.findViewById(R.id.fab_activity_addresslvltem).performClick();
        waitFor(() -> page.findViewById(R.id.et_activity_address_pinglun) != null);
        ((TextView) page.findViewById(R.id.et_activity_address_pinglun)).setText(text);
        clickText(page, "评论");
    }

    /** The province list of 北京, then the named card's script page, loaded. */
    private static Address_LvItemActivity guideWord(MainActivity main, String title) {
        Address_Activity list = province(main, "北京");
        clickText(list, title);
        Address_LvItemActivity page = follow(list);
        // 流程指引 shows only after the page data loads, so the returned page is ready for screen
        // checks.
        waitFor(() -> screen(page).contains("流程指引"));
        return page;
    }

    /** The header's progress bar (the header row is rebound, so looked up anew). */
    private static int progress(Activity a) {
        return ((ProgressBar) a.findViewById(R.id.pb_activity_address_header_progressbar)).getProgress();
    }

    /**
     * Reads the file as UTF-8. An IOException is rethrown unchecked, so callers need no throws
     * clause.
     */
    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** 学习 tab → 导游词 → the province's cell in the region grids; returns the list it opens, loaded. */
    private static Address_Activity province(MainActivity main, String name) {
        clickText(main, "学习");
        // Each click is followed by a wait, because the next tab or grid fills in after a load.
        waitFor(() -> screen(main).contains("导游词"));
        clickText(main, "导游词");
        waitFor(() -> screen(main).contains(name));
        // Starting from the text view, the loop climbs parent by parent until the parent is the
        // AdapterView. That gives the cell view the grid can map to a position.
        View v = find(main.getWindow().getDecorView(), name);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> grid = (AdapterView<?>) v.getParent();
        int pos = grid.getPositionForView(v);
        // performItemClick fires the grid's item listener as a real tap would, with the position
        // and id the adapter reports.
        grid.performItemClick(v, pos, grid.getItemIdAtPosition(pos));
        Address_Activity list = follow(main);
        RecyclerView rv = list.findViewById(R.id.swipe_target);
        // The list's first page is in once its adapter is set and rows are laid out.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return list;
    }

    /** A finger drawn upwards over the view (SwipeToLoadLayout's load-more gesture at the list's end). */
    private static void swipeUp(View v) {
        // One gesture at x=100 runs from y=400 up to y=50 over 300 ms, and the shared downTime t
        // ties the three events into one touch.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 50, 0));
        // idle runs only the work queued now on the main looper, not delayed work, so callers
        // still wait or idleFor for later results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
