/*
 * Robolectric tests that drive question practice through the app's own screens: MainActivity's 刷题
 * tab, the chapter lists, the practice dialog, AnswerActivity and FavoritesActivity. They check
 * views, toasts, shared preferences and the rows the app writes to its SQLite database. The
 * helpers find views by their visible text, tap the nearest clickable ancestor and then run the
 * main looper. They also drain the intents an activity started and build the target activity from
 * one of them. All tests share three stores: the app database, the SpUtils preferences, and
 * `backend.state.data`, whose question list some tests edit before the app fetches it again. A
 * section row exists only after its chapter was expanded with 展开, so tests tap that first; the
 * 1600dp height qualifier lets RecyclerView lay out more rows at once for the text search.
 */
package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.FavoritesActivity;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.SuspendActivity;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestTypeDao;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.dao.Update_Biao;
import com.cyvato.tourguidepass.fragment.shuatifragment.GuideFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.LawFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.LocalFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.MianShiFragment;
import com.cyvato.tourguidepass.openhelper.MyOpenHelper;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Question practice (刷题) from the 刷题 tab to the answer pages, against the backend stand-in. */
@Config(qualifiers = "h1600dp")
public class PracticeTest extends AppTest {

    /**
     * Section title used by most tests. From the assertions, it holds questions 2390111 to 2390113
     * (single, multiple, true/false) under section id 239011.
     */
    private static final String SECTION = "第一节 总则与旅游者权利义务";

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the 刷题 tab and waits for the 政策法规 chapter list. */
    private static View brush(MainActivity main) {
        // The law page is the first page shown, so waiting for a chapter title there means the
        // chapter tree has been loaded into its list.
        clickText(main, "刷题");
        waitFor(() -> findLabelled(page(main, LawFragment2.class), "第二章 导游与旅行社管理") != null);
        return page(main, LawFragment2.class);
    }

    /** The view of a subject page of the 刷题 tab. */
    private static View page(MainActivity main, Class<?> c) {
        // The 刷题 tab's fragment sits in fl_main and hosts the subject pages as child fragments.
        // The method returns null until the wanted page exists, which lets waitFor poll it.
        Fragment brush = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        for (Fragment f : brush.getChildFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        return null;
    }

    /** The visible view showing this text or described by it. */
    private static View findLabelled(View v, String text) {
        // Depth-first search that skips any view that is not VISIBLE, along with its whole
        // subtree, so pages hidden by a pager or a collapsed row are not matched.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // A view matches either by its displayed text or by its content description, so icon
        // buttons can be found too.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())
                || text.equals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findLabelled(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Labels often sit inside a clickable row or button, so the click goes to the nearest
     * clickable ancestor. If there is none, the climb stops at the root view.
     */
    private static void tap(View root, String text) {
        View v = findLabelled(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Idling the main looper runs the handlers and posted work the click queued before the
        // test asserts on the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chapter-list row showing this title. */
    private static View chapterRow(View root, String title) {
        View v = findLabelled(root, title);
        assertNotNull("no row " + title, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    /** Taps 练习 on a chapter row and waits for the practice dialog (job 18). */
    private static View practise(View list, String title) {
        tap(chapterRow(list, title), "练习");
        // The practice dialog comes after the section's questions are downloaded or updated, so
        // the wait is for both a showing dialog and its 开始答题 button.
        waitFor(() -> dialog().isShowing() && dialogTexts().contains("开始答题"));
        return dialog().getWindow().getDecorView();
    }

    /** The activities the given one started, newest first. */
    private static List<Intent> started(Activity from) {
        List<Intent> out = new ArrayList<Intent>();
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) out.add(i);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(List<Intent> intents, Class<T> c) {
        for (Intent i : intents) {
            // Takes the first intent whose component is the wanted class and builds a fresh
            // activity from it through create, start and resume. Other intents in the list are
            // ignored.
            if (i.getComponent().getClassName().equals(c.getName())) return Robolectric.buildActivity(c, i).setup().get();
        }
        throw new AssertionError("no " + c.getSimpleName() + " started");
    }

    /** Opens a section's practice dialog, starts it with the current choices and returns the session. */
    private static AnswerActivity session(MainActivity main, View list, String section) {
        // Starts with whatever type filter and switch the dialog currently holds, since the dialog
        // keeps its last choice between openings.
        tap(practise(list, section), "开始答题");
        return open(started(main), AnswerActivity.class);
    }

    /** Shows question i of the session and returns its page. */
    private static View question(AnswerActivity a, int i) {
        ViewPager vp = a.findViewById(R.id.vp_activity_answer);
        // Moving without smooth scroll and then idling makes the page's fragment exist before it
        // is looked up.
        vp.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        // For an existing position, the adapter returns the fragment it already holds, so the view
        // is that page's live view.
        return ((Fragment) vp.getAdapter().instantiateItem(vp, i)).getView();
    }

    /** The page of the session showing the question of this type (单选题/多选题/判断题/面试题). */
    private static View question(AnswerActivity a, String type) {
        ViewPager vp = a.findViewById(R.id.vp_activity_answer);
        // The type label belongs to the activity and follows the current page, so every page is
        // shown in turn and the label read after each move. The pager stays on the page that
        // matched.
        for (int i = 0; i < vp.getAdapter().getCount(); i++) {
            View q = question(a, i);
            if (type.equals(((TextView) a.findViewById(R.id.tv_activity_answer_lx)).getText().toString())) return q;
        }
        throw new AssertionError("no " + type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).isShown();
    }

    private static int colour(View page, int option) {
        return ((TextView) page.findViewById(option)).getCurrentTextColor();
    }

    private static int color(int id) {
        return app().getResources().getColor(id);
    }

    /** The compound drawable a multi-choice option shows after grading. */
    private static int mark(View page, int option) {
        // Index 0 is the left compound drawable. A drawable not created from a resource, or no
        // drawable at all, gives 0.
        android.graphics.drawable.Drawable d = ((TextView) page.findViewById(option)).getCompoundDrawables()[0];
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** is_checked/duicuo/jibian/is_collected of a question as the app stored them. */
    private static String state(String qid) {
        // Reads one question's row from timu_state directly, e.g. "0/2/0/0" for a freshly
        // downloaded question. It returns null when the app stored no row, and the cursor is
        // closed either way.
        Cursor c = new MyOpenHelper(app()).getReadableDatabase().rawQuery(
                "select is_checked, duicuo, jibian, is_collected from timu_state where qid=?", new String[]{qid});
        try {
            return c.moveToNext() ? c.getString(0) + "/" + c.getString(1) + "/" + c.getString(2) + "/" + c.getString(3) : null;
        } finally {
            c.close();
        }
    }

    private static String stored(String qid) {
        List<ShuaTiBean> q = new GetKeMuTestshowDao(app()).show_IDTM(qid);
        // Text of the first stored question with that id, or null when none is stored; used to see
        // whether an update replaced a row.
        return q.isEmpty() ? null : q.get(0).question;
    }

    private static JsonObject serverQuestion(String id) {
        // Returns the live JsonObject from the backend's array, so addProperty on it changes what
        // the next fetch receives.
        for (JsonElement e : backend.state.data.getAsJsonArray("questions")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    /**
     * Maps a question's displayed text back to its id, for pages whose id is not visible, such as
     * interview questions.
     */
    private static String qid(String question) {
        for (JsonElement e : backend.state.data.getAsJsonArray("questions")) {
            if (question.equals(e.getAsJsonObject().get("q").getAsString())) return e.getAsJsonObject().get("id").getAsString();
        }
        throw new AssertionError(question);
    }

    /** A subject whose downloaded questions were answered as given (duicuo "1" right, "0" wrong, "2" not yet). */
    private static void answered(String subject, String... duicuo) {
        // Builds a one-chapter, one-section tree for the subject. The chapter and the section each
        // report the number of questions as their total, e.g. "3" for three answers.
        GetKeMuTestTypeDao tree = new GetKeMuTestTypeDao(app());
        tree.add(subject, subject + "01", "第一章", "0", "0", String.valueOf(duicuo.length), "章" + subject, "1");
        tree.add(subject + "01", subject + "011", "第一节", "0", "0", String.valueOf(duicuo.length), "考点" + subject, "1");
        for (int i = 0; i < duicuo.length; i++) {
            // Question ids are the section id plus the index, e.g. 2390110, 2390111 and 2390112
            // for subject "239" with three answers.
            String qid = subject + "011" + i;
            new GetKeMuTestshowDao(app()).add(subject + "011", qid, "题" + i, "A", "a", "b", "", "", "", "", "", "1", "考点" + subject, "0");
            // A question not yet answered (duicuo "2") is stored as unchecked ("0"); every other
            // question is stored as checked ("1").
            new TiMu_StartDao(app()).add(qid, "2".equals(duicuo[i]) ? "0" : "1", "0", "0", "", duicuo[i], "0");
        }
    }

    // ---- job tests ----

    /** The subject buttons switch the pages; each shows its own correct-rate and stores it under its own key. */
    @Test
    public void switchSubjectShowsItsCorrectRate() {
        // Rates are counted over all stored questions of the subject, including unanswered ones.
        // That gives 1 right of 3 as 33% here, 2 of 4 as 50% for "240" and 3 of 4 as 75% for
        // "255", as the assertions below expect.
        answered("239", "1", "0", "2");
        answered("240", "1", "1", "0", "2");
        answered("255", "1", "1", "1", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "刷题");
        waitFor(() -> page(main, GuideFragment2.class) != null);
        assertTrue(texts(page(main, LawFragment2.class)).containsAll(asList("政策与法律法规", "33%")));

        clickText(main, "导游业务");
        ViewPager pager = main.findViewById(R.id.vp_brushtopic2);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(page(main, GuideFragment2.class)).containsAll(asList("导游业务", "50%")));
        assertTrue(screen(main).contains("科一"));
        clickText(main, "面试");
        // The 面试 button selects pager item 4, and its page shows subject "255"'s 75%.
        assertEquals(4, pager.getCurrentItem());
        waitFor(() -> page(main, MianShiFragment.class) != null);
        assertTrue(texts(page(main, MianShiFragment.class)).contains("75%"));
        // each subject's rate under its own key, as the mastery radar reads them
        assertEquals(33, SpUtils.getInt(main, "flfg", -1));
        // "flfg" holds the law page's 33 and "dyyw" the guide page's 50. The default of -1 makes a
        // missing key fail the test instead of reading as zero.
        assertEquals(50, SpUtils.getInt(main, "dyyw", -1));
    }

    /** The chapter tree with counts; a section's questions are stored; an update fetches only what changed. */
    @Test
    public void chapterTreeDownloadsAndUpdatesQuestions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = brush(main);
        // The chapter's count "0/6" is done over total for both of its sections together; its
        // section shows "0/3".
        assertTrue(texts(law).containsAll(asList("第一章 旅游法", "0/6", "第二章 导游与旅行社管理")));
        tap(chapterRow(law, "第一章 旅游法"), "展开");
        assertTrue(texts(chapterRow(law, SECTION)).contains("0/3"));
        assertTrue(texts(law).contains("第二节 旅游服务合同"));

        // Opening the dialog downloads the section. All three questions are stored with state
        // "0/2/0/0", meaning unchecked and not yet answered, and the section's update time is
        // recorded.
        assertTrue(texts(practise(law, SECTION)).contains("总题量：3"));
        assertEquals(3, new GetKeMuTestshowDao(app()).show_TM3ji("239011", "0", "1", "2", "3").size());
        assertEquals("0/2/0/0", state("2390111"));
        assertEquals("2016-12-12 10:00:00", new Update_Biao(app()).show_time("239011").get(0).update_time);
        dialog().dismiss();

        // the server edits two questions; only 2390113 carries a time after the stored one
        String old = stored("2390111");
        serverQuestion("2390111").addProperty("q", "改过但未标记更新的题");
        serverQuestion("2390113").addProperty("q", "更新后的判断题");
        practise(law, SECTION);
        assertEquals("更新后的判断题", stored("2390113"));
        assertEquals(old, stored("2390111"));
        // The section's recorded update time moved on after the update.
        assertFalse("2016-12-12 10:00:00".equals(new Update_Biao(app()).show_time("239011").get(0).update_time));
        dialog().dismiss();

        // the whole chapter: one section to update, the other to download
        assertTrue(texts(practise(law, "第一章 旅游法")).contains("总题量：6"));
        assertNotNull(stored("2390123"));
        assertTrue(new GetKeMuTestshowDao(app()).show_fid("239012"));
    }

    /** A chapter's or a section's practice opens after a section was stored without its version row (its insert stopped short). */
    @Test
    public void chapterPracticeAfterAMissingVersionRow() {
        // A question row for section 240011 is stored with no matching Update_Biao row, so the
        // section looks downloaded but carries no update time.
        new GetKeMuTestshowDao(app()).add("240011", "2400111", "题", "A", "a", "b", "", "", "", "", "", "1", "考点", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "刷题");
        main.findViewById(R.id.rb_brushtopic_guide).performClick();
        waitFor(() -> findLabelled(page(main, GuideFragment2.class), "第一章 导游服务") != null);
        practise(page(main, GuideFragment2.class), "第一章 导游服务");
        // The chapter's practice still opens, and the section now has an update time, so it was
        // fetched again.
        assertNotNull(new Update_Biao(app()).show_time("240011").get(0).update_time); // downloaded again
        dialog().dismiss();
        // The same missing-row setup for section 240021, this time opened as a single section
        // rather than through its chapter.
        new GetKeMuTestshowDao(app()).add("240021", "2400211", "题", "A", "a", "b", "", "", "", "", "", "1", "考点", "0");
        tap(chapterRow(page(main, GuideFragment2.class), "第二章 带团技能"), "展开");
        practise(page(main, GuideFragment2.class), "第一节 地陪导游服务程序"); // and so is a single section
    }

    /** The practice dialog's type filter and switch choose the questions of the session. */
    @Test
    public void practiceDialogChoosesTypeAndStarts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = brush(main);
        tap(chapterRow(law, "第一章 旅游法"), "展开");
        // Choosing 判断题 limits the session to the section's one true/false question, so the total
        // shows "1".
        tap(practise(law, SECTION), "判断题");
        tap(dialog().getWindow().getDecorView(), "开始答题");
        List<Intent> next = started(main);
        // Starting practice also starts SuspendActivity, alongside AnswerActivity.
        open(next, SuspendActivity.class);
        AnswerActivity a = open(next, AnswerActivity.class);
        assertEquals("判断题", text(a.getWindow().getDecorView(), R.id.tv_activity_answer_lx));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_activity_answer_all));
        View q = question(a, 0);
        assertEquals("旅游者在人身、财产安全遇有危险时，有权请求旅游经营者、当地政府和相关机构进行及时救助。", text(q, R.id.tv_panduan_timu));
        // kept for resuming from Home
        assertEquals("239011", SpUtils.getString(main, "id", ""));
        assertEquals("3", SpUtils.getString(main, "xuanke", ""));
        assertEquals(SECTION, SpUtils.getString(main, "timu_title", ""));
        // The answer is wrong, yet it marks the only true/false question as done, which is why the
        // next start with the same filter finds nothing left.
        tap(q, "错误");
        a.onBackPressed(); // the system back key leaves without the summary

        // the dialog keeps the choice and shows the progress; no 判断题 is left, so it starts nothing
        View d = practise(law, SECTION);
        // The dialog keeps the earlier 判断题 choice and counts one question done in brushdialog_yd.
        assertTrue(((CompoundButton) d.findViewById(R.id.rb_brushdialog_panduan)).isChecked());
        assertEquals("1", text(d, R.id.brushdialog_yd));
        tap(d, "开始答题");
        // With 判断题 chosen, the message names the true/false type; the one for 导游业务 and 地方导基 below
        // is the general one.
        assertEquals("该练习判断已做完，请选择其他练习，或选择已做完的题目", toast());
        assertTrue(started(main).isEmpty());
        // the switch picks the questions done before
        d = practise(law, SECTION);
        tap(d, "全部");
        // The switch changes the session to questions done before, so 全部 plus the switch gives
        // just the one answered true/false question, and the is_checked preference becomes "1".
        d.findViewById(R.id.brushdialog_switch).performClick();
        tap(d, "开始答题");
        a = open(started(main), AnswerActivity.class);
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_activity_answer_all));
        assertEquals("判断题", text(a.getWindow().getDecorView(), R.id.tv_activity_answer_lx));
        assertEquals("1", SpUtils.getString(main, "is_checked", ""));

        // 导游业务 and 地方导基 check the chosen list too: none done yet, so there are no done questions to start
        for (Class<?> c : asList(GuideFragment2.class, LocalFragment2.class)) {
            // The toast from the previous pass is reset, so toast() can only return this pass's
            // message.
            ShadowToast.reset();
            main.findViewById(c == GuideFragment2.class ? R.id.rb_brushtopic_guide : R.id.rb_brushtopic_local).performClick();
            String chapter = c == GuideFragment2.class ? "第一章 导游服务" : "第一章 北京概况";
            waitFor(() -> findLabelled(page(main, c), chapter) != null);
            d = practise(page(main, c), chapter);
            d.findViewById(R.id.brushdialog_switch).performClick();
            tap(d, "开始答题");
            assertEquals("该练习已做完，请选择其他练习，或选择已做完的题目", toast());
            assertTrue(started(main).isEmpty());
        }
    }

    /** Every question type is graded on the page, with the analysis; the state of each is stored. */
    @Test
    public void answerEveryTypeAndSeeTheAnalysis() {
        // Without TKflag set to 1, the next test shows the analysis locked instead.
        account("13800138000", "secret1").TKflag = 1; // analyses unlocked (bought)
        MainActivity main = login("13800138000", "secret1");
        View law = brush(main);
        tap(chapterRow(law, "第一章 旅游法"), "展开");
        AnswerActivity a = session(main, law, SECTION);
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.tv_activity_answer_all));

        View single = question(a, "单选题");
        tap(single, "2013年10月1日");
        assertEquals("已选答案:A", text(single, R.id.tv_danxuan_yd));
        assertEquals("正确答案:A", text(single, R.id.tv_danxuan_zq));
        assertEquals(color(R.color.datiye_yes_color), colour(single, R.id.rb_danxuan_a));
        assertTrue(texts(single).contains("《旅游法》2013年4月25日通过，自2013年10月1日起施行。"));
        assertFalse(single.findViewById(R.id.rb_danxuan_b).isEnabled());

        View multi = question(a, "多选题");
        tap(multi, "自主选择旅游产品和服务");
        tap(multi, "知悉所购产品和服务的真实情况");
        tap(multi, "确定");
        assertEquals("已选答案:AC", text(multi, R.id.tv_duoxuan_yx));
        assertEquals(R.drawable.duoxuan_right, mark(multi, R.id.cb_duoxuan_b)); // the missed answer
        assertTrue(shown(multi, R.id.tv_duoxuan_jiexi));

        View judge = question(a, "判断题");
        tap(judge, "错误");
        assertEquals(color(R.color.datiye_no_color), colour(judge, R.id.rb_panduan_b));
        assertEquals(color(R.color.datiye_yes_color), colour(judge, R.id.rb_panduan_a));
        assertTrue(texts(judge).contains("这是《旅游法》规定的旅游者的求助权。"));
        // Each question is stored as checked; only the single-choice one, answered A as its key,
        // has duicuo "1". The multi-choice answer AC misses B and the true/false answer 错误 is
        // wrong, so both get duicuo "0".
        assertEquals("1/1/0/0", state("2390111"));
        assertEquals("1/0/0/0", state("2390112"));
        assertEquals("1/0/0/0", state("2390113"));

        // 面试: a section of the interview subject; 查看解析 shows the reference answer
        clickText(main, "面试");
        waitFor(() -> findLabelled(page(main, MianShiFragment.class), "第一章 景点讲解") != null);
        View ms = page(main, MianShiFragment.class);
        a = session(main, ms, "第一章 景点讲解");
        assertEquals("4", text(a.getWindow().getDecorView(), R.id.tv_activity_answer_all));
        View talk = question(a, 0);
        assertEquals("面试题", text(a.getWindow().getDecorView(), R.id.tv_activity_answer_lx));
        tap(talk, "查看解析");
        assertTrue(shown(talk, R.id.tv_duoxuan_jiexi));
        // Opening the analysis of an interview question stores it as checked and right.
        assertEquals("1/1/0/0", state(qid(text(talk, R.id.tv_duoxuan_timu))));
        question(a, 1);
        assertEquals("面试题", text(a.getWindow().getDecorView(), R.id.tv_activity_answer_lx));
        // The position counter is 1-based: page index 1 shows "2".
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.tv_activity_answer_this));
    }

    /** Checked errors: locked analyses, nothing ticked, 面试 without rights, logged out. */
    @Test
    public void answerPagesCheckRightsAndInput() {
        account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        View law = brush(main);
        tap(chapterRow(law, "第一章 旅游法"), "展开");
        AnswerActivity a = session(main, law, SECTION);
        View single = question(a, "单选题");
        tap(single, "2013年4月25日");
        // Without purchased access, answering a single-choice question does not show its analysis;
        // tapping the locked label opens the unlock dialog instead.
        assertFalse(shown(single, R.id.tv_danxuan_jiexi));
        tap(single, "解析已锁定，点击解锁");
        assertTrue(dialog().isShowing() && dialog().findViewById(R.id.jiesuotiku_jiexi) != null);
        dialog().dismiss();
        View multi = question(a, "多选题");
        // Pressing 确定 with nothing ticked only shows a toast, and the question keeps its
        // unanswered state "0/2/0/0".
        tap(multi, "确定");
        assertEquals("请选择答案后查看", toast());
        assertEquals("0/2/0/0", state("2390112"));

        clickText(main, "面试");
        waitFor(() -> findLabelled(page(main, MianShiFragment.class), "第一章 景点讲解") != null);
        View ms = page(main, MianShiFragment.class);
        a = session(main, ms, "第一章 景点讲解");
        View talk = question(a, 0);
        tap(talk, "查看解析");
        assertEquals("你没有查看解析的权限", toast());
        assertTrue(dialog().isShowing() && dialog().findViewById(R.id.jiesuotiku_suoyou) != null);
        assertFalse(shown(talk, R.id.tv_duoxuan_jiexi));
        // An interview question whose analysis is refused keeps its unanswered state.
        assertEquals("0/2/0/0", state(qid(text(talk, R.id.tv_duoxuan_timu))));

        // logged out (退出登录 clears the prefs): 查看解析 leads to the login screen and the session closes
        SpUtils.clean(main);
        a = session(main, ms, "第一章 景点讲解");
        tap(question(a, 0), "查看解析");
        assertTrue(a.isFinishing());
        open(started(a), LoginActivity.class);
    }

    /** Leaving a section session shows its summary; 结束 goes back to the refreshed subject page. */
    @Test
    public void leaveSessionShowsSummary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = brush(main);
        tap(chapterRow(law, "第一章 旅游法"), "展开");
        AnswerActivity a = session(main, law, SECTION);
        // Robolectric leaves the window's visibility GONE, which holds the chronometer; show it as the system would
        a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        tap(question(a, "单选题"), "2013年10月1日");
        tap(question(a, "判断题"), "错误");
        // 65 seconds of fake time makes the summary show 00:01:xx.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        a.findViewById(R.id.iv_activity_answer_back).performClick();
        View sum = dialog().getWindow().getDecorView();
        assertEquals(SECTION, text(sum, R.id.brushdialog_tv_title));
        // The section has 3 questions. The single-choice answer is right and the true/false answer
        // wrong, so 1 right, 1 wrong, 2 done, and 1 of 3 is shown as 33%.
        assertEquals("共3题", text(sum, R.id.brushdialog_tv_tishu));
        assertTrue(text(sum, R.id.brushdialog_tv_time).startsWith("00:01:"));
        assertEquals("1", text(sum, R.id.brushdialog_tv_yesnumber));
        assertEquals("1", text(sum, R.id.brushdialog_tv_nonumber));
        assertEquals("2", text(sum, R.id.unbrushdialog_ydt));
        assertEquals("33%", text(sum, R.id.unbrushdialog_zql));

        tap(sum, "继续练习");
        assertFalse(dialog().isShowing());
        assertFalse(a.isFinishing());
        // The timer resumes after 继续练习, so 65 plus 60 seconds gives 00:02:xx.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        a.findViewById(R.id.iv_activity_answer_back).performClick();
        String time = text(dialog().getWindow().getDecorView(), R.id.brushdialog_tv_time);
        assertTrue(time, time.startsWith("00:02:"));   // the two stretches together
        tap(dialog().getWindow().getDecorView(), "结束练习");
        assertTrue(a.isFinishing());
        // After 结束练习, the subject page is refreshed with the same 33% and 2 done of the chapter's
        // 6.
        waitFor(() -> texts(page(main, LawFragment2.class)).containsAll(asList("33%", "2/6")));
    }

    /** Favourite a question, review it from 我的收藏 and clear the favourites. */
    @Test
    public void favouriteReviewAndClear() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = brush(main);
        tap(chapterRow(law, "第一章 旅游法"), "展开");
        AnswerActivity a = session(main, law, SECTION);
        View q = question(a, "判断题");
        // Three taps collect, uncollect and collect again, so the question ends with is_collected
        // "1".
        a.findViewById(R.id.answer_shoucang).performClick();
        assertEquals("收藏成功", toast());
        a.findViewById(R.id.answer_shoucang).performClick();
        assertEquals("取消收藏", toast());
        a.findViewById(R.id.answer_shoucang).performClick();
        assertEquals("0/2/0/1", state("2390113"));
        a.findViewById(R.id.iv_activity_answer_back).performClick();
        tap(dialog().getWindow().getDecorView(), "结束练习");

        tap(page(main, LawFragment2.class), "我的收藏");
        FavoritesActivity fav = open(started(main), FavoritesActivity.class);
        // The favourites list shows the section's knowledge-point name and its count of 1.
        assertTrue(screen(fav), texts(fav.getWindow().getDecorView()).containsAll(asList("考点239011", "1")));
        tap(fav.getWindow().getDecorView(), "考点239011");
        AnswerActivity review = open(started(fav), AnswerActivity.class);
        assertTrue(screen(review).contains("收藏练习"));
        assertEquals(text(q, R.id.tv_panduan_timu), text(question(review, 0), R.id.tv_panduan_timu));
        review.findViewById(R.id.iv_activity_answer_back).performClick();
        assertTrue(review.isFinishing());

        tap(fav.getWindow().getDecorView(), "清空");
        tap(dialog().getWindow().getDecorView(), "确定");
        assertEquals("已全部清除", toast());
        assertFalse(screen(fav).contains("考点239011"));
        // Clearing resets is_collected to "0" in the question's row.
        assertTrue(state("2390113").endsWith("/0"));
        tap(fav.getWindow().getDecorView(), "清空");
        tap(dialog().getWindow().getDecorView(), "确定");
        // A second clear with nothing collected gives a different message.
        assertEquals("没有可清除的内容", toast());
    }

    /** The grading rules of single, multiple and true/false questions, right and wrong, first time and again. */
    @Test
    public void gradingRules() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = brush(main);
        // Downloads both sections of the first chapter so that show_KMList("239") returns all six
        // questions listed below.
        practise(law, "第一章 旅游法");
        dialog().dismiss();
        // questions by id: 2390111 单选 A, 2390112 多选 ABC, 2390113 判断 A, 2390121 单选 B, 2390122 多选 AB, 2390123 判断 A
        AnswerActivity a = drill(main);
        View q = question(a, 0);
        // A wrong single-choice answer colours the chosen option as wrong and the key A as right,
        // then locks the options.
        tap(q, "2014年1月1日"); // C, wrong
        assertEquals(color(R.color.datiye_no_color), colour(q, R.id.rb_danxuan_c));
        assertEquals(color(R.color.datiye_yes_color), colour(q, R.id.rb_danxuan_a));
        assertFalse(q.findViewById(R.id.rb_danxuan_a).isEnabled());
        q = question(a, 1);
        tap(q, "知悉所购产品和服务的真实情况");
        tap(q, "自主选择旅游产品和服务");
        tap(q, "拒绝旅游经营者的强制交易");
        tap(q, "确定");
        assertEquals("已选答案:ABC", text(q, R.id.tv_duoxuan_yx));
        q = question(a, 2);
        tap(q, "错误");
        q = question(a, 3);
        tap(q, "书面形式"); // B, right
        assertEquals(color(R.color.datiye_yes_color), colour(q, R.id.rb_danxuan_b));
        q = question(a, 4);
        tap(q, "购物");
        tap(q, "住宿");
        tap(q, "交通");
        // A second tap on an option unticks it, so the answer is AC.
        tap(q, "交通"); // untick
        tap(q, "确定");
        assertEquals("已选答案:AC", text(q, R.id.tv_duoxuan_yx));
        // Against key AB, the missed B and the chosen right A both get the right mark, the wrongly
        // chosen C gets the error mark, and D gets none.
        assertEquals(R.drawable.duoxuan_right, mark(q, R.id.cb_duoxuan_a));
        assertEquals(R.drawable.duoxuan_right, mark(q, R.id.cb_duoxuan_b));
        assertEquals(R.drawable.duoxuan_error, mark(q, R.id.cb_duoxuan_c));
        assertEquals(0, mark(q, R.id.cb_duoxuan_d));
        q = question(a, 5);
        tap(q, "正确");
        // In id order: q0 wrong, q1 right, q2 wrong, q3 right, q4 wrong, q5 right.
        assertEquals("1/0/0/0 1/1/0/0 1/0/0/0 1/1/0/0 1/0/0/0 1/1/0/0", states());

        // again: a wrong question answered right counts up jibian (to 2 at most); a right one answered wrong turns wrong
        for (int round = 1; round <= 3; round++) {
            a = drill(main);
            tap(question(a, 0), "2013年10月1日");
            if (round == 1) {
                tap(question(a, 2), "正确");
                q = question(a, 4);
                tap(q, "购物");
                tap(q, "另行付费旅游项目");
                tap(q, "确定");
                tap(question(a, 5), "错误");
            }
        }
        assertEquals("1/0/2/0 1/1/0/0 1/0/1/0 1/1/0/0 1/0/1/0 1/0/0/0", states());

        // the system recreates the session (a rotation): each page shows its question again
        ActivityController<AnswerActivity> session = Robolectric.buildActivity(AnswerActivity.class, a.getIntent()).setup();
        question(session.get(), 1);
        Set<String> shown = new HashSet<String>(texts(session.get().findViewById(R.id.vp_activity_answer)));
        session.recreate();
        assertEquals(shown, new HashSet<String>(texts(session.get().findViewById(R.id.vp_activity_answer))));
        assertTrue(shown.contains(stored("2390112")));
    }

    /** A session of the downloaded 政策法规 questions in id order, started as the random practice starts its list. */
    private static AnswerActivity drill(MainActivity main) {
        // Sorting by id makes page index i match the id order listed in gradingRules. The "sj"
        // flag and the list extra are how the intent hands the session its questions.
        ArrayList<ShuaTiBean> list = new GetKeMuTestshowDao(main).show_KMList("239");
        list.sort(Comparator.comparing(q -> q.id));
        return Robolectric.buildActivity(AnswerActivity.class,
                new Intent(main, AnswerActivity.class).putExtra("flag", "sj").putExtra("list", list)).setup().get();
    }

    private static String states() {
        StringBuilder s = new StringBuilder();
        // States of the six chapter questions in fixed id order, joined by single spaces.
        for (String id : new String[]{"2390111", "2390112", "2390113", "2390121", "2390122", "2390123"}) {
            s.append(s.length() == 0 ? "" : " ").append(state(id));
        }
        return s.toString();
    }
}
