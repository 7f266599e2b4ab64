/*
 * Robolectric tests that drive the app's side screens against the in-process test server whose
 * answers come from backend.state. Most tests sign a user in, open an activity directly or host a
 * fragment, then poll with waitFor until the server's replies have been rendered. They then
 * compare the visible texts, the extras of started intents and the cached HTML files. Some tests
 * change the returned State.User or backend.state data to change what the server reports; nested
 * screens are reached through follow or next. The private helpers at the end share the navigation
 * steps, and BlockingSleep keeps a background news ticker from racing Robolectric's paused clock.
 */
package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.ExcludeActivity;
import com.cyvato.tourguidepass.activity.Flow_Guidance_GritemActivity;
import com.cyvato.tourguidepass.activity.Flow_Outline_GritemActivity;
import com.cyvato.tourguidepass.activity.GuangGaoDetail_Activity;
import com.cyvato.tourguidepass.activity.GuangGao_Activity;
import com.cyvato.tourguidepass.activity.Home_DGKeWu_Activity;
import com.cyvato.tourguidepass.activity.Home_KSitem_Activity;
import com.cyvato.tourguidepass.activity.Home_SouSuoActivity;
import com.cyvato.tourguidepass.activity.KaoDianComprehensiveActivity;
import com.cyvato.tourguidepass.activity.KaoDianDetailsActivity;
import com.cyvato.tourguidepass.activity.KaoDianPDFActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.Personal_ExpressBookActivity;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.YHJActivity;
import com.cyvato.tourguidepass.activity.pay.KaoDianPayActivity;
import com.cyvato.tourguidepass.alipay.PayZhiFuBaoActivity;
import com.cyvato.tourguidepass.bean.FourBookBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.fragment.Download_HandoutFragment;
import com.cyvato.tourguidepass.fragment.Download_VideoFragment;
import com.cyvato.tourguidepass.fragment.FlowPathFragment;
import com.cyvato.tourguidepass.fragment.HomeDaGangFragment;
import com.cyvato.tourguidepass.fragment.HomeKaoShiFragment;
import com.cyvato.tourguidepass.fragment.Study_TestCenterFragment;
import com.cyvato.tourguidepass.fragment.shuatifragment.LawFragment2;
import com.cyvato.tourguidepass.service.DownAPKService;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import server.State;

import static com.cyvato.tourguidepass.ForumTest.host;
import static com.cyvato.tourguidepass.ForumTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing reachable from MainActivity opens, started directly or hosted as the app would. */
public class OtherScreensTest extends AppTest {
    /**
     * Credentials shared by every test that needs a signed-in user; account and login are always
     * called with this same pair.
     */
    private static final String PHONE = "13800138000", PWD = "secret1";

    /**
     * 考点: the books; a book's chapters and sections, a free section's points page by page, one point read and
     * the next; a section not bought offers to buy the book, which opens its pay screen.
     */
    @Test
    public void examPointsBrowseAndRead() throws Exception {
        // account returns the server-side State.User for these credentials; later tests change its
        // fields to alter what the server answers.
        account(PHONE, PWD);
        login(PHONE, PWD);
        // openBook hosts the study fragment, taps the book by its title and returns the
        // comprehensive screen it starts.
        KaoDianComprehensiveActivity book = openBook("法律法规考点知识");
        RecyclerView points = book.findViewById(R.id.swipe_target);
        waitFor(() -> texts(points).contains("考点1 旅游法的立法目的"));
        assertTrue(screen(book), texts(points).containsAll(List.of("当前位置:第一章 旅游法 -> 第一节 总则", "目前共计2章，4节", "39元购买", "旅游法考点")));
        // One header row plus the five points of the first page.
        assertEquals(1 + 5, points.getAdapter().getItemCount());
        // A scroll far past the end reaches the last row and triggers loading of page two, which
        // adds one point, giving 1 + 6 items.
        points.scrollBy(0, 10000); // pulled up at the end: page 2
        waitFor(() -> points.getAdapter().getItemCount() == 1 + 6);
        // A RecyclerView lays out only the rows in view, so row 6 (the sixth point) is brought
        // into view before its text is checked.
        points.scrollToPosition(6);
        settle(50);
        assertTrue(texts(points).contains("考点6 旅游形象推广"));

        points.scrollToPosition(0);
        settle(50);
        tap(points, "考点1 旅游法的立法目的");
        // follow turns the intent that book started into a running KaoDianDetailsActivity.
        KaoDianDetailsActivity read = follow(book);
        waitFor(() -> screen(read).contains("考点1 旅游法的立法目的"));
        assertTrue(screen(read).contains("考点要求:掌握"));
        assertTrue(cached(read, "kaodianxiangqing.html").contains("保障旅游者和旅游经营者的合法权益"));
        // 上一节 on the first point of the section has no earlier point, so only a toast appears and
        // the page stays.
        read.findViewById(R.id.tv_activity_kaodian_details_shang).performClick();
        assertEquals("当前章节下没有考点啦,换一节观看吧", toast());
        read.findViewById(R.id.tv_activity_kaodian_details_xia).performClick();
        waitFor(() -> screen(read).contains("考点2 旅游法的适用范围") && screen(read).contains("考点要求:熟悉"));
        // The book's list stays alive behind the detail screens, so a further point can be opened
        // from it.
        points.scrollToPosition(3);
        settle(50);
        tap(points, "考点3 旅游者的权利"); // the point tapped opens; 上一节 goes on from it
        KaoDianDetailsActivity third = follow(book);
        TextView title = third.findViewById(R.id.tv_kaodian_details_title);
        waitFor(() -> "考点3 旅游者的权利".equals(title.getText().toString()));
        // Going back from point 3 lands on point 2, so navigation runs from the point that was
        // tapped, not from the first one opened.
        third.findViewById(R.id.tv_activity_kaodian_details_shang).performClick();
        waitFor(() -> "考点2 旅游法的适用范围".equals(title.getText().toString()));

        // 目录 → 第一章 → 第二节 (not free)
        View menu = book.findViewById(R.id.rv_activity_kaodian_comprehensive_menu);
        tap(menu, "第一章 旅游法");
        // Only the free section shows the free icon; 第二节 has it hidden.
        assertEquals(View.VISIBLE, row(menu, "第一节 总则").findViewById(R.id.iv_activity_kaodian_comprehensive_jie_item_free).getVisibility());
        assertEquals(View.GONE, row(menu, "第二节 旅游服务合同").findViewById(R.id.iv_activity_kaodian_comprehensive_jie_item_free).getVisibility());
        tap(menu, "第二节 旅游服务合同");
        waitFor(() -> texts(points).contains("当前位置:第一章 旅游法 -> 第二节 旅游服务合同"));
        tap(points, "考点1 包价旅游合同的内容");
        KaoDianDetailsActivity locked = follow(book);
        // A point in a section not bought shows a purchase dialog instead of its content.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("购买单个考点"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买单个考点");
        assertTrue(locked.isFinishing());
        // Robolectric does not deliver activity results itself, so the locked screen's result code
        // and intent are handed to book, which started it for a result; book then starts the pay
        // screen.
        shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, shadowOf(locked).getResultCode(), shadowOf(locked).getResultIntent());
        KaoDianPayActivity pay = follow(book);
        // Book id "1" is the same id examPointsPdf adds to the user's bought books for this title.
        assertEquals("1", pay.getIntent().getStringExtra("book_id"));
        // The pay screen shows the price from the 39元购买 button as a decimal.
        assertTrue(screen(pay).contains("39.0"));
    }

    /** 查看PDF: refused before the book is bought; once bought (the test marks it so), downloaded and shown in the PDF view. */
    @Test
    public void examPointsPdf() {
        // The user is kept so the test can later mark the book as bought on the server.
        State.User u = account(PHONE, PWD);
        login(PHONE, PWD);
        KaoDianComprehensiveActivity book = openBook("法律法规考点知识");
        RecyclerView points = book.findViewById(R.id.swipe_target);
        waitFor(() -> texts(points).contains("查看PDF"));
        tap(points, "查看PDF");
        assertEquals("抱歉，您还未购买本书考点", toast());

        // u.kd lists the book ids the server reports as bought; a new screen is opened because the
        // first one has already loaded its unbought header.
        u.kd.add("1");
        KaoDianComprehensiveActivity bought = openBook("法律法规考点知识");
        RecyclerView head = bought.findViewById(R.id.swipe_target);
        waitFor(() -> texts(head).contains("已购买"));
        // When bought, the buy button shows 已购买 and is disabled.
        assertFalse(find(head, "已购买").isEnabled());
        tap(head, "查看PDF");
        // The download runs off the main thread, so the test waits until the PDF screen has been
        // started.
        waitFor(() -> shadowOf(bought).peekNextStartedActivity() != null);
        KaoDianPDFActivity pdf = follow(bought);
        // pdf_weizhi carries the path of the downloaded file, which must be non-empty.
        File file = new File(pdf.getIntent().getStringExtra("pdf_weizhi"));
        assertTrue(file.getPath().endsWith("/daoyoukaoshitong/法律法规考点知识.pdf") && file.length() > 0);
        assertTrue(screen(pdf).contains("当前页数：1页"));
        assertEquals(View.GONE, pdf.findViewById(R.id.loadingview_kaodianpdf).getVisibility());
        // After the PDF is shown, the preference stored under the book's title holds 1, matching
        // the page number on screen.
        assertEquals(1, SpUtils.getInt(pdf, "法律法规考点知识", 0));
    }

    /** 29元购买 opens the book's pay screen at 29; paying ends unpaid and nothing is bought. */
    @Test
    public void examPointBookPurchaseEndsUnpaid() {
        State.User u = account(PHONE, PWD);
        login(PHONE, PWD);
        KaoDianComprehensiveActivity book = openBook("导游业务考点");
        RecyclerView head = book.findViewById(R.id.swipe_target);
        waitFor(() -> texts(head).contains("29元购买"));
        tap(head, "29元购买");
        // payEndsUnpaid checks that the pay screen of the given class shows 29, picks 支付宝支付 and
        // returns the Alipay screen it opens.
        PayZhiFuBaoActivity zfb = payEndsUnpaid(book, KaoDianPayActivity.class, "29", "支付宝支付");
        assertEquals("kaodian_alipay", zfb.getIntent().getStringExtra("flag"));
        // Book id "3" identifies 导游业务考点 to the pay flow.
        assertEquals("3", zfb.getIntent().getStringExtra("book_id"));
        // Ending unpaid records no purchase, so the bought list stays empty.
        assertTrue(u.kd.isEmpty());
    }

    /** 搜索: stored questions by a word (one opens to practise), exam points (not open yet) and guide-words from the server. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void search() {
        // The search of 题库 reads questions from local storage, so the first law chapter is
        // downloaded before any search.
        downloadFirstLawChapter();
        // The controller is kept so recreate can later rebuild the activity.
        ActivityController<Home_SouSuoActivity> searching = Robolectric.buildActivity(Home_SouSuoActivity.class).setup();
        Home_SouSuoActivity search = searching.get();
        EditText word = search.findViewById(R.id.sousuo_ed_name);
        View results = search.findViewById(R.id.sousuo_fl);
        View icon = search.findViewById(R.id.sousuo_iv_sousuo);
        // With an empty word nothing is listed; the click must not disable the icon for the search
        // that follows.
        icon.performClick(); // empty: nothing to search, the icon still taps after
        // The word is padded with spaces; the header 与旅游者相关的题目 shows it trimmed.
        word.setText(" 旅游者 ");
        // This search goes through a real down/up touch pair at (5,5) inside the icon rather than
        // performClick.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the work posted on the main looper so the results are laid out before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = texts(results);
        assertEquals("与旅游者相关的题目", found.get(0));
        // The rows after the header are sorted first, so the test does not depend on the order the
        // results come back in.
        assertEquals(List.of("旅游者在人身、财产安全遇有危险时，有权请求旅游经营者、当地政府和相关机构进行及时救助。",
                "旅游行程开始前，旅游者可以将包价旅游合同中自身的权利义务转让给第三人，旅行社没有正当理由的不得拒绝。",
                "根据《旅游法》，旅游者享有的权利包括（ ）。"), found.subList(1, found.size()).stream().sorted().collect(Collectors.toList()));
        tap(results, "根据《旅游法》，旅游者享有的权利包括（ ）。");
        AnswerActivity answer = follow(search);
        // The practice screen is opened with flag "tiku" and shows the search practice title and
        // the question type.
        assertEquals("tiku", answer.getIntent().getStringExtra("flag"));
        assertTrue(screen(answer), screen(answer).contains("搜索练习") && screen(answer).contains("多选题"));
        answer.findViewById(R.id.answer_shoucang).performClick();   // the found question is collected
        assertEquals("收藏成功", toast());

        // The 考点 tab only shows a not-yet-open notice, whatever the word.
        clickText(search, "考点");
        assertEquals(List.of("暂未开放，敬请期待"), texts(results));
        word.setText("故宫");
        clickText(search, "导游词");
        waitFor(() -> texts(results).contains("与故宫相关的导游词") && texts(results).contains("北京"));
        tap(results, "故宫");
        // The guide-word row starts its detail screen with the server's id for 故宫.
        Intent guide = shadowOf(search).getNextStartedActivity();
        assertEquals("88", guide.getStringExtra("ID"));
        word.setText("没有这个词");
        clickText(search, "题库");
        // 题库 answers at once from local storage, whereas 导游词 waits for the server, hence waitFor
        // below.
        assertEquals(List.of("与没有这个词相关的题目", "暂无搜索信息"), texts(results));
        clickText(search, "导游词");
        waitFor(() -> texts(results).equals(List.of("与没有这个词相关的导游词", "暂无搜索信息")));
        // After the rebuild the 导游词 results for the same word show again.
        searching.recreate(); // a rotation: the page shows the same search
        waitFor(() -> texts(searching.get().findViewById(R.id.sousuo_fl)).equals(List.of("与没有这个词相关的导游词", "暂无搜索信息")));
        clickText(searching.get(), "题库");
        // The second rebuild, after switching back to 题库, restores that tab; its local results are
        // there without waiting.
        searching.recreate();
        assertEquals(List.of("与没有这个词相关的题目", "暂无搜索信息"), texts(searching.get().findViewById(R.id.sousuo_fl)));
    }

    /** 排除: questions excluded while practising are listed by section; one is restored from its practice; 清空 restores the rest. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void excludedQuestions() {
        // Leaves MainActivity with the practice dialog of 第一章 open.
        MainActivity main = downloadFirstLawChapter();
        clickText(ShadowDialog.getLatestDialog(), "开始答题");
        // next skips any other started screen, such as a first-use overlay, and runs the
        // AnswerActivity.
        AnswerActivity answer = next(main, AnswerActivity.class);
        ViewPager pages = answer.findViewById(R.id.vp_activity_answer);
        // Excludes the questions on pages 0, 1 and 2, letting the pager settle before each click.
        for (int i = 0; i < 3; i++) {
            pages.setCurrentItem(i);
            settle(50);
            answer.findViewById(R.id.answer_paichu).performClick();
            assertEquals("排除成功", toast());
        }
        GetKeMuTestshowDao dao = new GetKeMuTestshowDao(main);
        int total = 0;
        // show_YPC gives one row per section with its excluded count as a string; the counts add
        // up to the three excluded questions.
        for (FourBookBean b : dao.show_YPC()) total += Integer.parseInt(b.count);
        assertEquals(3, total);

        ExcludeActivity excluded = Robolectric.buildActivity(ExcludeActivity.class).setup().get();
        ListView list = excluded.findViewById(R.id.exclude_lv);
        // The exclude list has one row per section the DAO reports.
        assertEquals(dao.show_YPC().size(), list.getAdapter().getCount());
        FourBookBean first = dao.show_YPC().get(0);
        View row = list.getChildAt(0);
        // A row shows the section name and its count.
        assertEquals(List.of(first.keys, first.count), texts(row));
        row.findViewById(R.id.exclude_item).performClick();
        AnswerActivity review = follow(excluded);
        assertTrue(screen(review).contains("排除练习"));
        // The practice opened from the row covers exactly the excluded questions of that section.
        assertEquals(first.count, ((TextView) review.findViewById(R.id.tv_activity_answer_all)).getText().toString());
        assertTrue(review.findViewById(R.id.iv_activity_answer_yichi).isShown());
        // The restore icon asks for confirmation; answering 是 takes the current question out of
        // 排除.
        review.findViewById(R.id.iv_activity_answer_yichi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog(), "是");
        assertEquals("排除成功", toast()); // the app's word for taking it out of 排除
        int left = 0;
        for (FourBookBean b : dao.show_YPC()) left += Integer.parseInt(b.count);
        // One of the three is restored, so two remain.
        assertEquals(2, left);

        // A new ExcludeActivity is built so that its list is loaded from the current state.
        ExcludeActivity again = Robolectric.buildActivity(ExcludeActivity.class).setup().get();
        clickText(again, "清空");
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("已全部清除", toast());
        // Clearing empties both the list and the stored exclusions.
        assertEquals(0, ((ListView) again.findViewById(R.id.exclude_lv)).getAdapter().getCount());
        assertTrue(dao.show_YPC().isEmpty());
        // Clearing again with nothing left gives a different toast.
        clickText(again, "清空");
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("没有可清除的内容", toast());
    }

    /**
     * 流程 (FlowPathFragment): the countdown, the news ticker, the guide types with their articles; 考试大纲: subjects and the
     * 科目五 regions open their outline, one the server has none for shows 暂无信息. The old home's 大纲 tab opens the same.
     */
    @Test
    @Config(qualifiers = "h1200dp", shadows = BlockingSleep.class)
    public void examOutlineAndFlow() throws Exception {
        // The fragment is hosted and removed while the backend monitor is held, so its requests
        // get no answer until it is gone.
        FlowPathFragment gone = new FlowPathFragment();
        synchronized (backend) { // the replies come after the page is gone: they place no guide and start no ticker
            host(gone).getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
        }
        settle(500);
        // startsWith also matches inner and anonymous classes of FlowPathFragment, so no thread
        // may still run any of its code, such as the news ticker.
        for (StackTraceElement[] thread : Thread.getAllStackTraces().values()) {
            for (StackTraceElement f : thread) assertFalse(f.getClassName().startsWith(FlowPathFragment.class.getName()));
        }

        FlowPathFragment flowPath = new FlowPathFragment();
        // The try/finally removes the fragment even if an assertion fails, since removal is what
        // stops the ticker.
        FragmentActivity host = host(flowPath);
        try {
            flowAndOutline(host);
            synchronized (backend) { // 考试大纲 chosen while the guide's lists are on their way
                host.findViewById(R.id.flowpath_left_rl).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                clickText(host, "考试大纲");
            }
            // Lets the late replies arrive after the tab change; they must be handled without
            // failing.
            settle(500);
        } finally { // stops the news ticker
            host.getSupportFragmentManager().beginTransaction().remove(flowPath).commitNow();
        }

        FragmentActivity home = host(new HomeDaGangFragment()); // the old home's 大纲 tab
        clickText(home, "科目五：导游服务能力");
        // The regions screen lists provinces by area; 浙江 is in the 华东 grid.
        Home_DGKeWu_Activity regions = follow(home);
        tap(regions.findViewById(R.id.dagang_gv_huadong), "浙江");
        Flow_Outline_GritemActivity zhejiang = follow(regions);
        waitFor(() -> screen(zhejiang).contains("科目五大纲浙江导游大纲"));
        // For a region with no outline, the saved page body is 暂无信息.
        assertTrue(cached(zhejiang, "liucheng.html").contains("<body>暂无信息</body>"));

        FragmentActivity stages = host(new HomeKaoShiFragment()); // the old home's 考试 tab: each stage opens its articles
        stages.findViewById(R.id.home_item_bishi).performClick();
        Intent stage = shadowOf(stages).getNextStartedActivity();
        assertEquals(Home_KSitem_Activity.class.getName(), stage.getComponent().getClassName());
        // The written-exam stage opens its article list with ks_id 10000.
        assertEquals("10000", stage.getStringExtra("ks_id"));
    }

    /**
     * Checks the 流程 page: guide types and ticker loaded, the countdown, the first article, then
     * the 考试大纲 tab's subject and region outlines.
     */
    private static void flowAndOutline(FragmentActivity host) throws Exception {
        View flow = host.findViewById(R.id.flowpath_fl);
        waitFor(() -> texts(flow).containsAll(List.of("笔试指南", "疑难解答")) && screen(host).contains("法规题的记忆口诀"));
        // The loop stops at the first exam date not before today; yyyy-MM-dd strings compare in
        // date order, and if none qualifies exam keeps the last date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()), exam = "";
        for (JsonElement d : backend.state.data.getAsJsonArray("examDates")) {
            if ((exam = d.getAsString()).compareTo(today) >= 0) break;
        }
        assertTrue(screen(host).contains(exam + "考试"));
        // The first article title in the server data is tapped and must appear on its detail
        // screen.
        String article = backend.state.data.getAsJsonArray("lcArticles").get(0).getAsJsonObject().get("title").getAsString();
        tap(flow, article);
        Flow_Guidance_GritemActivity guide = follow(host);
        // The guide screen gets the article's server id as lcList_id.
        assertEquals(backend.state.data.getAsJsonArray("lcArticles").get(0).getAsJsonObject().get("id").getAsString(), guide.getIntent().getStringExtra("lcList_id"));
        waitFor(() -> screen(guide).contains(article));

        // Switching tabs reuses the same list view, so flow then holds the outline entries.
        clickText(host, "考试大纲");
        tap(flow, "导游考试大纲科目一");
        Flow_Outline_GritemActivity one = follow(host);
        waitFor(() -> screen(one).contains("科目一 政策与法律法规"));
        assertTrue(cached(one, "liucheng.html").contains("考查旅游法、导游管理办法"));
        tap(flow, "北京");
        Flow_Outline_GritemActivity beijing = follow(host);
        waitFor(() -> screen(beijing).contains("北京导游现场考试大纲"));
        assertTrue(cached(beijing, "liucheng.html").contains("抽取北京主要景点进行讲解"));
    }

    /** 考试资讯: the news list page by page to its end; an item opens its article. */
    @Test
    public void news() throws Exception {
        GuangGao_Activity news = Robolectric.buildActivity(GuangGao_Activity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.swipe_target);
        waitFor(() -> texts(list).contains("法规题的记忆口诀"));
        // The first page holds five news items.
        assertEquals(5, list.getAdapter().getItemCount());
        View swipe = news.findViewById(R.id.swipetoloadlayout_activity_guanggao);
        pullUp(swipe);
        // The first pull loads page two with one item more; the second finds no more data.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        pullUp(swipe);
        // The toast is shown after a delay, so the main looper is run two seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("没有更多数据了", toast());
        list.scrollToPosition(0);
        settle(50);
        tap(list, "多选题的答题技巧");
        GuangGaoDetail_Activity detail = follow(news);
        waitFor(() -> screen(detail).contains("多选题的答题技巧"));
        // The article's HTML is written to the cache before the web view shows it.
        assertTrue(cached(detail, "guanggao.html").contains("多选题宁缺毋滥"));
    }

    /** 我的优惠券: none; a new one with its three days (opens the plans); an expired one marked and closed. */
    @Test
    public void coupons() {
        State.User u = account(PHONE, PWD);
        login(PHONE, PWD);
        YHJActivity none = Robolectric.buildActivity(YHJActivity.class).setup().get();
        // With no coupon the empty message shows and the coupon row is hidden.
        waitFor(() -> screen(none).contains("暂无优惠劵呦！"));
        assertFalse(none.findViewById(R.id.yhj_rl2).isShown());

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis(), dayMs = 24 * 3600 * 1000L;
        // YHQ = 1 gives the user one coupon, issued one day ago by yhq_time.
        u.YHQ = 1;
        u.yhq_time = full.format(new Date(now - dayMs));
        YHJActivity fresh = Robolectric.buildActivity(YHJActivity.class).setup().get();
        // Validity runs three days from issue: issued now − 1 day, it ends now + 2 days, and both
        // ends are shown as days.
        waitFor(() -> screen(fresh).contains("有效期：" + day.format(new Date(now - dayMs)) + "-" + day.format(new Date(now + 2 * dayMs))));
        assertFalse(fresh.findViewById(R.id.yhj_gq).isShown());
        fresh.findViewById(R.id.yhj_rl2).performClick();
        assertEquals(StudyFragmentWebViewActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());

        // Issued five days ago, the coupon is past its three days, so it is marked expired and its
        // row is disabled.
        u.yhq_time = full.format(new Date(now - 5 * dayMs));
        YHJActivity old = Robolectric.buildActivity(YHJActivity.class).setup().get();
        waitFor(() -> old.findViewById(R.id.yhj_gq).isShown());
        assertFalse(old.findViewById(R.id.yhj_rl2).isEnabled());
    }

    /** 快递图书 and the 资料下载 tabs show their placeholder rows; back closes. */
    @Test
    public void expressBookAndHandouts() {
        Personal_ExpressBookActivity express = Robolectric.buildActivity(Personal_ExpressBookActivity.class).setup().get();
        // The back label, the title and three placeholder rows are the only texts on the screen.
        assertEquals(List.of("返回", "快递图书", "快递图书", "快递图书"), texts(express.getWindow().getDecorView()));
        express.findViewById(R.id.express_iv_back).performClick();
        assertTrue(express.isFinishing());
        // Both download tabs show the same three placeholder rows.
        assertEquals(List.of("资料下载", "资料下载", "资料下载"), texts(host(new Download_HandoutFragment()).findViewById(R.id.download_lv)));
        assertEquals(List.of("资料下载", "资料下载", "资料下载"), texts(host(new Download_VideoFragment()).findViewById(R.id.download_lv)));
    }

    /** DownAPKService with the update's apk_url: downloads the APK with a notification, then hands it to the installer. */
    @Test
    public void apkDownloadService() throws Exception {
        // External storage must read as mounted for the service to save the APK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The download URL is the one the server publishes for its update.
        String url = backend.state.data.getAsJsonObject("version").get("url").getAsString();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownAPKService.class).putExtra("apk_url", url);
        // Starts the service as the system would: create, then onStartCommand with flags 0 and
        // start id 1.
        DownAPKService service = Robolectric.buildService(DownAPKService.class, start).create().startCommand(0, 1).get();
        // The service starts the installer once the download ends; waitForStarted polls for that
        // intent.
        Intent install = waitForStarted(service);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's FileProvider, not as a raw file path.
        assertEquals("com.cyvato.tourguidepass.fileProvider", install.getData().getAuthority());
        File apk = new File(Environment.getExternalStorageDirectory(), "daoyoukaoshitong/导游考试通.apk");
        try (InputStream served = State.class.getResourceAsStream("files/daoyou.apk")) {
            // The saved APK must match the bytes the server serves.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // When done, the service stops itself and leaves no notification.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // The old APK is removed, and a URL the server does not serve must end in the
        // network-failure toast.
        apk.delete();
        Robolectric.buildService(DownAPKService.class, new Intent(start).putExtra("apk_url", url + ".gone")).create().startCommand(0, 2);
        waitFor(() -> "下载失败，请检查网络！".equals(toast()));
    }

    /**
     * The host's SystemClock.sleep blocks the calling thread; Robolectric's only moves its clock, which turns the
     * news ticker's five-second loop (FlowPathFragment) into a flood. Background threads sleep for real here.
     */
    @Implements(SystemClock.class)
    public static class BlockingSleep extends ShadowPausedSystemClock {
        /**
         * On the main thread the paused clock only moves forward, as Robolectric expects; other
         * threads really block, and an interrupt just ends the sleep early.
         */
        @Implementation
        protected static void sleep(long ms) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(ms);
            } else {
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /** Drags the list up from its end, as to load more. */
    private static void pullUp(View swipe) {
        ((RecyclerView) swipe.findViewById(R.id.swipe_target)).scrollBy(0, 10000);
        // A downward touch at y 400 and release at y 100 make a 300 px upward drag at the list's
        // end, the load-more gesture.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    /**
     * Polls the service's started activities; the one-slot array lets the lambda store the intent
     * it finds.
     */
    private static Intent waitForStarted(DownAPKService service) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(service).getNextStartedActivity()) != null);
        return i[0];
    }

    /** 刷题 → 政策法规 → 练习 on 第一章: its questions are stored and the practice dialog shows. */
    private static MainActivity downloadFirstLawChapter() {
        // Builds MainActivity, switches to the 刷题 tab and waits for the law fragment to list 第一章.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "刷题");
        View[] law = new View[1];
        waitFor(() -> {
            // The law list is a child fragment of the fragment in fl_main, so the child managers
            // are searched until it has a view holding the chapter.
            for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.fl_main).getChildFragmentManager().getFragments()) {
                if (f instanceof LawFragment2 && f.getView() != null && find(f.getView(), "第一章 旅游法") != null) law[0] = f.getView();
            }
            return law[0] != null;
        });
        // The practice icon sits in the chapter's row, found by climbing from its title text.
        row(find(law[0], "第一章 旅游法")).findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && screenOf(ShadowDialog.getLatestDialog()).contains("开始答题"));
        return main;
    }

    /** Starts the activity of this class that the given one asked for (skipping the first-use overlay). */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // Started intents are taken in order and discarded until one names class c; if none does,
        // the test fails.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(c.getName())) return Robolectric.buildActivity(c, i).setup().get();
        }
        throw new AssertionError("no " + c.getSimpleName() + " started");
    }

    /**
     * Texts of a dialog, read from its window's decor view.
     */
    private static List<String> screenOf(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    /** The RecyclerView row holding the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // v is now the direct child of the RecyclerView, i.e. its row; the view passed in must lie
        // inside a RecyclerView.
        return v;
    }

    /**
     * Opens a book from the study fragment's course list once the server has listed its title.
     */
    private static KaoDianComprehensiveActivity openBook(String title) {
        FragmentActivity host = host(new Study_TestCenterFragment());
        View books = host.findViewById(R.id.rv_fragment_course);
        waitFor(() -> texts(books).contains(title));
        tap(books, title);
        return follow(host);
    }

    /**
     * Reads, as UTF-8, the HTML file a screen wrote, at its cache directory path followed directly
     * by name.
     */
    private static String cached(Activity a, String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get(a.getCacheDir() + name)), "UTF-8");
    }
}
