/*
 * Robolectric tests of the mock-exam flow: paper lists on the 刷题 tabs, download and unlock, the
 * timed exam in QuanZhenActivity, the answer card, handing in, ScoreActivity counts, review of
 * wrong answers, retakes, and random papers from MockExaminationActivity. Helpers search the
 * fragment tree, inflate list rows to find them by their text, and tap views found by their text.
 * The main looper's clock is advanced with idleFor, so countdowns and elapsed times move by exact
 * seconds. State carries across steps through SpUtils flags keyed by paper id ("qzisshuati" + id
 * once downloaded, "pingfenye" + id once handed in), the answers QuanZhenDao reads back, and the
 * backend user's `tiku` set, which the tests fill to stand for a purchase.
 */
package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.AnswerCardActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.MockExaminationActivity;
import com.cyvato.tourguidepass.activity.QuanZhenActivity;
import com.cyvato.tourguidepass.activity.ScoreActivity;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.QuanZhenDao;
import com.cyvato.tourguidepass.fragment.Mock_CoreFragment;
import com.cyvato.tourguidepass.fragment.Mock_WholeFragment;
import com.cyvato.tourguidepass.fragment.QZDanXuanListFragment;
import com.cyvato.tourguidepass.fragment.QZDuoXuanListFragment;
import com.cyvato.tourguidepass.fragment.QZPanDuanListFragment;
import com.cyvato.tourguidepass.fragment.shuatifragment.GuideChapterFragment;
import com.cyvato.tourguidepass.fragment.shuatifragment.GuideFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.LawFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.MianShiFragment;
import com.cyvato.tourguidepass.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mock papers, the timed exam, the score, the random paper. */
public class MockExamTest extends AppTest {

    /** The first fragment of this class anywhere under the manager. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> c) {
        // Depth-first over each manager's fragments. A fragment's children are searched before its
        // next sibling, so the first match in that order is returned.
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) return (T) f;
            // Child managers are searched only for fragments that currently have a host.
            if (f.getHost() != null) {
                T in = fragment(f.getChildFragmentManager(), c);
                if (in != null) return in;
            }
        }
        // Returns null when nothing matches. Callers either wait for a non-null result or
        // dereference it right away.
        return null;
    }

    /** 刷题 tab → 政策法规 page → the given tab (真题模拟 / 核心冲刺); returns its paper list once loaded. */
    private static ListView papers(MainActivity main, int tab, Class<? extends Fragment> c) {
        // The 刷题 tab must be shown before LawFragment2 exists, so the helper selects it every
        // time.
        clickText(main, "刷题");
        waitFor(() -> fragment(main.getSupportFragmentManager(), LawFragment2.class) != null);
        LawFragment2 law = fragment(main.getSupportFragmentManager(), LawFragment2.class);
        law.getView().findViewById(tab).performClick();
        // Paper lists load asynchronously. The wait ends only when the chosen tab's list has an
        // adapter with at least one row.
        waitFor(() -> {
            Fragment f = fragment(law.getChildFragmentManager(), c);
            // The list id depends on the class: Mock_WholeFragment uses mock_whole_lv, any other
            // class mock_core_lv.
            ListView lv = f.getView().findViewById(c == Mock_WholeFragment.class ? R.id.mock_whole_lv : R.id.mock_core_lv);
            return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
        });
        Fragment f = fragment(law.getChildFragmentManager(), c);
        return f.getView().findViewById(c == Mock_WholeFragment.class ? R.id.mock_whole_lv : R.id.mock_core_lv);
    }

    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<String>();
        // getView with a null convertView inflates a fresh row for each position, so rows off
        // screen are read too. Their texts are flattened into one list.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.addAll(texts(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    /** Taps the row showing this paper title. */
    private static void tap(ListView lv, String title) {
        // Inflates rows the same way as rows() and clicks the first one containing the title,
        // passing its position and an id of 0.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (texts(row).contains(title)) {
                lv.performItemClick(row, i, 0);
                return;
            }
        }
        throw new AssertionError("no paper " + title);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog or the latest one is hidden. A contains check then
        // fails until a dialog is actually showing.
        return d == null || !d.isShowing() ? "" : String.join("\n", texts(d.getWindow().getDecorView()));
    }

    /** Taps the view showing this text inside the given window. */
    private static void click(View root, String text) {
        // Looks for an exact text match in pre-order, root first. After the click the main looper
        // is idled so that work posted by the click has run before the caller continues.
        for (View v : all(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<View>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the 真题模拟 list: the first tap downloads the paper, the next offers 开始考试; returns the exam. */
    private static QuanZhenActivity startExam(MainActivity main, String title, String id) {
        return startExam(main, papers(main, R.id.rb_brushtopic_quanzhen, Mock_WholeFragment.class), title, id);
    }

    private static QuanZhenActivity startExam(Activity main, ListView whole, String title, String id) {
        // The "qzisshuati" + id flag marks a downloaded paper. Without it, the first tap only
        // downloads. The wait watches for the flag, and idling 3 seconds lets the spinner close.
        // The second tap then offers 开始考试.
        if (!SpUtils.getBoolean(main, "qzisshuati" + id, false)) {
            tap(whole, title);
            waitFor(() -> SpUtils.getBoolean(main, "qzisshuati" + id, false));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        tap(whole, title);
        waitFor(() -> dialogText().contains("开始考试"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始考试");
        // The start dialog belongs to the caller, so the exam is taken from the caller's started
        // activities.
        return follow(main);
    }

    private static View page(QuanZhenActivity qz, Class<? extends Fragment> c) {
        return fragment(qz.getSupportFragmentManager(), c).getView();
    }

    /**
     * Sits paper 57 (单选 answer A, 多选 ABC, 判断 A) with these answers ("" leaves one undone),
     * spends the given time, hands it in; returns the score screen.
     */
    private static ScoreActivity sit(MainActivity main, String single, String multi, String judge, int seconds) {
        QuanZhenActivity qz = startExam(main, "政策法规模拟卷一", "57");
        ViewPager vp = qz.findViewById(R.id.vp_activity_qz);
        int[] options = {R.id.rb_qzdanxuan_a, R.id.rb_qzdanxuan_b, R.id.rb_qzdanxuan_c, R.id.rb_qzdanxuan_d};
        // The letter maps to an index: 'A' is 0 and 'D' is 3, so "C" taps rb_qzdanxuan_c. Only the
        // first character is used, and "" skips the question.
        if (!single.isEmpty()) page(qz, QZDanXuanListFragment.class).findViewById(options[single.charAt(0) - 'A']).performClick();
        // The pager is moved to each page before its fragment's view is looked up.
        vp.setCurrentItem(1);
        View m = page(qz, QZDuoXuanListFragment.class);
        int[] boxes = {R.id.cb_qzduoxuan_a, R.id.cb_qzduoxuan_b, R.id.cb_qzduoxuan_c, R.id.cb_qzduoxuan_d};
        // Each letter taps one checkbox. "ABC" ticks three, and a repeated letter would tap the
        // same box again.
        for (char c : multi.toCharArray()) m.findViewById(boxes[c - 'A']).performClick();
        vp.setCurrentItem(2);
        // "A" picks the first option. Any other non-empty value picks the second.
        if (!judge.isEmpty()) page(qz, QZPanDuanListFragment.class).findViewById(judge.equals("A") ? R.id.rb_panduan_a : R.id.rb_panduan_b).performClick();
        return handIn(qz, seconds);
    }

    /** Spends the given time on the exam and hands it in; returns the score screen. */
    private static ScoreActivity handIn(QuanZhenActivity qz, int seconds) {
        // Advancing the looper by the given seconds moves the exam clock, which is what the score
        // screen later reports as the time spent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        qz.findViewById(R.id.qz_tv_submit).performClick();
        // 交卷 in the confirmation dialog hands the paper in. The exam must finish and start the
        // score screen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        assertTrue(qz.isFinishing());
        return follow(qz);
    }

    /** Papers listed per tab; guest → login prompt; locked → unlock dialog; bought → download, then start dialog. */
    @Test
    public void browseAndDownloadPaper() {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView whole = papers(guest, R.id.rb_brushtopic_quanzhen, Mock_WholeFragment.class);
        // Row texts are flattened, so a title, its question count and its duration are checked as
        // separate strings. The list is printed if the check fails.
        assertTrue(rows(whole).toString(), rows(whole).containsAll(Arrays.asList("政策法规模拟卷一", "题数3", "考试时间90分钟", "政策法规模拟卷二")));
        tap(whole, "政策法规模拟卷一");
        waitFor(() -> dialogText().contains("需登录账号后方可做题"));

        account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        ListView core = papers(main, R.id.rb_brushtopic_hexin, Mock_CoreFragment.class);
        assertEquals("政策法规核心密卷", rows(core).get(0));
        whole = papers(main, R.id.rb_brushtopic_quanzhen, Mock_WholeFragment.class);
        tap(whole, "政策法规模拟卷二");
        waitFor(() -> dialogText().contains("解锁题库解析"));
        // Paper 58 of subject 239 is still locked, so no questions for it have been stored
        // locally.
        assertEquals(0, new QuanZhenDao(main).show_AllShuaTi("239", "58").size());

        backend.state.users.get("13800138000").tiku.add("239");   // the purchase, granted by the test
        // The list is fetched again after the grant, so the new purchase state is used.
        whole = papers(main, R.id.rb_brushtopic_quanzhen, Mock_WholeFragment.class);
        tap(whole, "政策法规模拟卷二");
        waitFor(() -> SpUtils.getBoolean(main, "qzisshuati58", false));
        // After the download the three questions of paper 58 are stored locally.
        assertEquals(3, new QuanZhenDao(main).show_AllShuaTi("239", "58").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the spinner closes
        tap(whole, "政策法规模拟卷二");
        waitFor(() -> dialogText().contains("开始考试"));
        assertTrue(dialogText(), dialogText().contains("政策法规模拟卷二\n全真模拟\n90分钟\n3题"));
    }

    /** Countdown; each answer saved as given; the answer card marks and jumps; 交卷 counts the undone. */
    @Test
    public void takeTimedExam() {
        account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        QuanZhenActivity qz = startExam(main, "政策法规模拟卷一", "57");
        ViewPager vp = qz.findViewById(R.id.vp_activity_qz);
        assertEquals("全真模拟", text(qz, R.id.moni));
        assertEquals("3", text(qz, R.id.tv_activity_qz_all));
        // After 3 seconds, a 90-minute countdown shows 01:29:57, so only the prefix up to the tens
        // of seconds is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(qz, R.id.tv_activity_time), text(qz, R.id.tv_activity_time).startsWith("01:29:5"));

        page(qz, QZDanXuanListFragment.class).findViewById(R.id.rb_qzdanxuan_b).performClick();   // single choice: on to the next
        // Choosing a single-choice answer moves on by itself. Ticking checkboxes on the
        // multiple-choice page leaves the pager where it is.
        assertEquals(1, vp.getCurrentItem());
        assertEquals("多选题", text(qz, R.id.tv_activity_qz_lx));
        View multi = page(qz, QZDuoXuanListFragment.class);
        multi.findViewById(R.id.cb_qzduoxuan_a).performClick();
        multi.findViewById(R.id.cb_qzduoxuan_c).performClick();
        assertEquals(1, vp.getCurrentItem());
        QuanZhenDao dao = new QuanZhenDao(qz);
        assertEquals("B", dao.show_myanswer("57", "2390111").get(0).list.get(0).myanswer);
        assertEquals("AC", dao.show_mydaan("2390112"));
        // Two of the three questions are answered, and this count is 1.
        assertEquals(1, dao.show_isMZT("57", "0"));

        qz.findViewById(R.id.qz_iv_datika).performClick();
        AnswerCardActivity card = follow(qz);
        GridView grid = card.findViewById(R.id.answercard_gv);
        // Each cell's background resource id is recorded, or 0 when it has none. The first cell
        // must show the answered look, the second the current look, and the third neither.
        int[] looks = new int[3];
        for (int i = 0; i < 3; i++) {
            View cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.answercard_item_tv);
            assertEquals(String.valueOf(i + 1), ((TextView) cell).getText().toString());
            looks[i] = cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId();
        }
        assertEquals(R.drawable.dtk_bg2, looks[0]);   // answered
        assertEquals(R.drawable.dtk_bg3, looks[1]);   // current
        assertTrue(looks[2] != R.drawable.dtk_bg2 && looks[2] != R.drawable.dtk_bg3);
        // Tapping the third cell closes the card and moves the exam to index 2.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        assertTrue(card.isFinishing());
        assertEquals(2, vp.getCurrentItem());
        assertEquals("判断题", text(qz, R.id.tv_activity_qz_lx));

        qz.findViewById(R.id.qz_tv_submit).performClick();
        // Only the true/false question is left, so the confirmation counts one undone question.
        assertTrue(dialogText(), dialogText().startsWith("您还有1题未完成，确定要立即交卷吗?"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷");
        // Handing in sets the "pingfenye" flag for paper 57 and opens the score screen.
        assertTrue(SpUtils.getBoolean(qz, "pingfenye57", false));
        assertTrue(follow(qz) instanceof ScoreActivity);
        // the system recreates the exam (a rotation): each page shows its question again
        ActivityController<QuanZhenActivity> exam = Robolectric.buildActivity(QuanZhenActivity.class, qz.getIntent()).setup();
        ((ViewPager) exam.get().findViewById(R.id.vp_activity_qz)).setCurrentItem(1);
        // Texts on page 1 are captured before recreation and compared as sets after it, so order
        // does not matter but every shown text must return.
        Set<String> shown = new HashSet<String>(texts(exam.get().findViewById(R.id.vp_activity_qz)));
        exam.recreate();
        assertEquals(shown, new HashSet<String>(texts(exam.get().findViewById(R.id.vp_activity_qz))));

        // 面试 → 模拟考试: the 面试 paper's pages show their options and grade the answers
        clickText(main, "面试");
        // The 面试 page's view must exist before its mock-exam entry can be tapped.
        waitFor(() -> fragment(main.getSupportFragmentManager(), MianShiFragment.class).getView() != null);
        fragment(main.getSupportFragmentManager(), MianShiFragment.class).getView().findViewById(R.id.law_tv_test).performClick();
        // The activity is built from the intent MainActivity started, so it receives the same
        // extras.
        ActivityController<MockExaminationActivity> mocks = Robolectric.buildActivity(MockExaminationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        mocks.recreate(); // a rotation: the papers come back
        MockExaminationActivity mock = mocks.get();
        ListView ms = fragment(mock.getSupportFragmentManager(), Mock_WholeFragment.class).getView().findViewById(R.id.mock_whole_lv);
        waitFor(() -> ms.getAdapter() != null && ms.getAdapter().getCount() > 0);
        // The overload takes the list directly, because this list lives in MockExaminationActivity
        // rather than under the 刷题 tab.
        qz = startExam(mock, ms, "面试模拟题", "64");
        assertTrue(screen(qz), screen(qz).contains("与景物有关的典故、传说"));
        page(qz, QZDanXuanListFragment.class).findViewById(R.id.rb_qzdanxuan_a).performClick();
        page(qz, QZPanDuanListFragment.class).findViewById(R.id.rb_panduan_a).performClick();
        // Both answered questions must be graded right, after a 1-second sitting.
        assertEquals("2", text(handIn(qz, 1), R.id.tv_score_yesNumber));
    }

    /** Counts, score and time; 查看错题 shows the wrong one marked; reopening shows the same; 重测 clears the paper. */
    @Test
    public void scoreReviewAndRetake() {
        account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        // A is right and earns 1 point, AB misses C and is wrong, and the true/false question is
        // left undone. The result is 1.0 points with one right, one wrong and one undone.
        ScoreActivity score = sit(main, "A", "AB", "", 5);
        assertEquals("1.0", text(score, R.id.tv_score_fenshu));
        assertEquals("1", text(score, R.id.tv_score_yesNumber));
        assertEquals("1", text(score, R.id.tv_score_ctNumber));
        assertEquals("1", text(score, R.id.tv_score_wzNumber));
        String time = text(score, R.id.tv_score_time);
        // Zero-padded HH:MM:SS strings sort like times, so string comparison brackets the 5
        // seconds spent with one second either way.
        assertTrue(time, time.compareTo("00:00:04") >= 0 && time.compareTo("00:00:06") <= 0);

        score.findViewById(R.id.tv_score_showCT).performClick();
        QuanZhenActivity review = follow(score);
        // The review holds only the wrong question, so its total is 1 and the controls hidden by
        // qz_tv_rl stay gone.
        assertEquals("1", text(review, R.id.tv_activity_qz_all));
        assertEquals(View.GONE, review.findViewById(R.id.qz_tv_rl).getVisibility());
        View wrong = page(review, QZDuoXuanListFragment.class);
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.tv_qzduoxuan_ll).getVisibility());
        assertEquals("已选答案:AB", ((TextView) wrong.findViewById(R.id.tv_qzduoxuan_yx)).getText().toString());
        assertEquals("正确答案:ABC", ((TextView) wrong.findViewById(R.id.tv_qzduoxuan_zq)).getText().toString());
        review.findViewById(R.id.iv_activity_qz_back).performClick();
        assertTrue(review.isFinishing());

        // another paper, with another time: each result keeps its own, reviewed or not
        backend.state.users.get("13800138000").tiku.add("239");   // paper 58 bought, granted by the test
        // Paper 58 is sat for 20 seconds with nothing answered, so its reported time starts with
        // 00:00:.
        String time58 = text(handIn(startExam(main, "政策法规模拟卷二", "58"), 20), R.id.tv_score_time);
        assertTrue(time58, time58.startsWith("00:00:"));
        // Tapping a paper that was handed in opens its score again instead of the start dialog.
        // peek leaves the intent for follow to take.
        tap(papers(main, R.id.rb_brushtopic_quanzhen, Mock_WholeFragment.class), "政策法规模拟卷二");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(time58, text(follow(main), R.id.tv_score_time));

        tap(papers(main, R.id.rb_brushtopic_quanzhen, Mock_WholeFragment.class), "政策法规模拟卷一");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ScoreActivity again = follow(main);
        assertEquals("1.0", text(again, R.id.tv_score_fenshu));
        // Reopening paper 57 must show the time of its own sitting, not the later 20-second one.
        assertEquals(time, text(again, R.id.tv_score_time));
        assertEquals("1", text(again, R.id.tv_score_ctNumber));

        again.findViewById(R.id.tv_score_zc).performClick();
        assertTrue(again.isFinishing());
        QuanZhenDao dao = new QuanZhenDao(main);
        // After 重测 all three questions count as undone and none as wrong, in either of the two
        // states passed to show_isCT.
        assertEquals(3, dao.show_isMZT("57", "0"));
        assertEquals(0, dao.show_isCT("57", "1") + dao.show_isCT("57", "0"));
        tap(papers(main, R.id.rb_brushtopic_quanzhen, Mock_WholeFragment.class), "政策法规模拟卷一");
        // With the results cleared, tapping the paper offers a fresh start again.
        waitFor(() -> dialogText().contains("开始考试"));
    }

    /** The score: 1 per right 单选, 2 per right 多选, 0.5 per right 判断 (paper 57); wrong and undone give nothing. */
    @Test
    public void scoreCountsPerTypePoints() {
        account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        QuanZhenDao dao = new QuanZhenDao(main);
        // The expected string is score, right, wrong and undone. In the second row, B is wrong for
        // 0, ABC is right for 2, and true/false is undone, giving "2.0 1 1 1".
        String[][] rounds = {
                {"A", "ABC", "A", "3.5 3 0 0"},     // all right: 1 + 2 + 0.5
                {"B", "ABC", "", "2.0 1 1 1"},      // 单选 wrong, 判断 undone
                {"B", "AB", "B", "0.0 0 3 0"},      // all wrong (多选 short of one)
                {"", "", "", "0.0 0 0 3"}};         // nothing answered
        for (String[] r : rounds) {
            // Each round sits paper 57 again for 1 second. The previous round's 重测 has cleared it,
            // so answers never carry over.
            ScoreActivity score = sit(main, r[0], r[1], r[2], 1);
            assertEquals(String.join(",", r), r[3], text(score, R.id.tv_score_fenshu) + " " + text(score, R.id.tv_score_yesNumber)
                    + " " + text(score, R.id.tv_score_ctNumber) + " " + text(score, R.id.tv_score_wzNumber));
            score.findViewById(R.id.tv_score_zc).performClick();   // 重测 clears every answer of the paper
            assertEquals(String.join(",", r), 3, dao.show_isMZT("57", "0"));
            // Once cleared, the stored answer of the multiple-choice question reads "0".
            assertEquals("0", dao.show_mydaan("2390112"));
        }
    }

    /** A random paper of 10 from the subject's stored questions; too few stored → the toast. */
    @Test
    @Config(qualifiers = "h1000dp")   // room for both chapter rows
    public void randomPaper() {
        // No login is needed, because the random paper draws only on questions stored on the
        // device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "刷题");
        waitFor(() -> fragment(main.getSupportFragmentManager(), GuideChapterFragment.class) != null);
        GuideFragment2 guide = fragment(main.getSupportFragmentManager(), GuideFragment2.class);
        RecyclerView chapters = fragment(guide.getChildFragmentManager(), GuideChapterFragment.class).getView().findViewById(R.id.chapter_rv);
        // The wait needs both chapter rows laid out as children, which is why the taller screen
        // qualifier is used.
        waitFor(() -> chapters.getAdapter() != null && chapters.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {   // 答题 on each chapter stores its questions
            chapters.getChildAt(i).findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati).performClick();
            // Each chapter stores 6 questions of subject 240, so the stored total is 6 after the
            // first chapter and 12 after the second.
            int stored = 6 * (i + 1);
            waitFor(() -> new GetKeMuTestshowDao(main).show_KMList("240").size() == stored && dialogText().contains("开始"));
            // The start dialog that 答题 opens is dismissed, leaving only the questions stored.
            ShadowDialog.getLatestDialog().dismiss();
        }
        guide.getView().findViewById(R.id.law_tv_test).performClick();
        MockExaminationActivity mock = follow(main);
        mock.findViewById(R.id.mockex_iv_random).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(dialogText(), dialogText().startsWith("导游业务随机试卷"));
        // With no count chosen, 开始考试 must start nothing and leave the dialog showing.
        click(dialog, "开始考试");   // no count chosen yet: nothing starts
        assertEquals(null, shadowOf(mock).getNextStartedActivity());
        assertTrue(dialogText(), dialogText().startsWith("导游业务随机试卷"));
        // 30 questions are more than the 12 stored, so the app refuses with the toast and starts
        // nothing.
        click(dialog, "30题");
        click(dialog, "开始考试");
        assertEquals("题目不够,请前往刷题页面加载后,在进行选择", toast());
        assertEquals(null, shadowOf(mock).getNextStartedActivity());

        mock.findViewById(R.id.mockex_iv_random).performClick();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 10 of the 12 stored questions is enough, so the paper starts.
        click(dialog, "10题");
        click(dialog, "开始考试");
        Intent paper = shadowOf(mock).peekNextStartedActivity();
        // The intent is peeked so it can be inspected and still followed. Its "flag" extra marks
        // the random paper, and "list" carries the questions.
        assertEquals("sj", paper.getStringExtra("flag"));
        Set<String> ids = new HashSet<String>();
        for (ShuaTiBean q : (List<ShuaTiBean>) paper.getSerializableExtra("list")) {
            assertTrue(q.id, q.id.startsWith("240"));
            ids.add(q.id);
        }
        // Ten distinct ids, all with the subject prefix 240, prove the paper holds ten different
        // stored questions.
        assertEquals(10, ids.size());
        // Texts are joined with newlines, so the counter of question 1 of 10 reads "1\n/\n10".
        assertTrue(screen(follow(mock)).contains("1\n/\n10"));   // AnswerActivity: question 1 of 10
    }
}
