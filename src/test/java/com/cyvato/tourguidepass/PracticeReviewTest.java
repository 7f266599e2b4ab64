/*
 * End-to-end Robolectric tests of the question-practice screens: notes, the notebook, favourites,
 * excluding a question, error reports, random draws, the error book and reloading a subject. Each
 * test drives the real MainActivity through the 刷题 tab, taps rows and dialogs by their visible
 * text, and starts each activity the app asked for by hand with next(), handing results back with
 * receiveResult where a screen waits for one. Answers and question identities are checked against
 * the backend's JSON question data, which data() looks up by the question text shown on the
 * visible answer page. The helpers below share no state of their own; all state lives in the app's
 * DAOs and in backend.state.
 */
package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.BiJi_Activity;
import com.cyvato.tourguidepass.activity.ErrorBookActivity;
import com.cyvato.tourguidepass.activity.FavoritesActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.NoteBookActivity;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestTypeDao;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.fragment.HomePageFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.BrushTopicFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.GuideFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.LawFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.LocalFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.MianShiFragment;
import com.cyvato.tourguidepass.fragment.shuatifragment.WholeCountryFragment2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes, excluding a question, error reports, random practice, the error book, reloading a subject. */
@Config(qualifiers = "h1200dp")
public class PracticeReviewTest extends AppTest {

    /**
     * Chapter and section titles as they appear in the 导游法规 chapter list; tapRow and start find
     * rows by these exact strings, so they must match the backend's data.
     */
    private static final String CH1 = "第一章 旅游法", CH2 = "第二章 导游与旅行社管理", SEC1 = "第一节 总则与旅游者权利义务";

    /** A note written on a question shows under it, in the notebook, and in the notebook's practice. */
    @Test
    public void takeNoteAndReviewNotebook() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = subject(main, 0);
        AnswerActivity answer = start(main, law, CH1, "全部");
        String q = question(answer);
        answer.findViewById(R.id.answer_biji).performClick();
        BiJi_Activity biji = next(answer, BiJi_Activity.class);
        assertEquals(q, text(biji, R.id.tv_biji_qtimu));
        // Two submits on the same question append to one note, so the stored note reads 看清题干，再选
        // rather than only the last text.
        note(biji, "看清题干");
        note(biji, "，再选");
        assertEquals("看清题干，再选", text(biji, R.id.tv_biji_content));

        // The notebook groups notes under 考点 plus the question's fid from the backend data, which
        // is why the row label is built from data(q) below.
        law.findViewById(R.id.law_iv_notebook).performClick();
        NoteBookActivity book = next(main, NoteBookActivity.class);
        assertTrue(screen(book).contains("共1条笔记"));
        clickText(book, "考点" + str(data(q), "fid"));
        AnswerActivity review = next(book, AnswerActivity.class);
        assertTrue(screen(review).contains("笔记练习"));
        assertEquals("1", text(review, R.id.tv_activity_answer_all));
        assertEquals(q, question(review));
        review.findViewById(R.id.answer_biji).performClick();
        assertEquals("看清题干，再选", text(next(review, BiJi_Activity.class), R.id.tv_biji_content));

        // 清空 needs the confirmation dialog; afterwards the count line and the notebook DAO must
        // both be empty, so clearing reaches the database and not only the list on screen.
        clickText(book, "清空");
        confirm();
        assertEquals("已全部清除", toast());
        assertTrue(screen(book).contains("共0条笔记"));
        assertTrue(new GetKeMuTestshowDao(book).show_BJB().isEmpty());
    }

    /** An excluded question leaves favourites, notebook and error book; the one kept stays. */
    @Test
    public void excludeQuestion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = subject(main, 0);
        AnswerActivity answer = start(main, law, CH1, "单选题");
        // Both single-choice questions get the same treatment (favourite, note, wrong answer) so
        // that afterwards only the exclusion separates them.
        String[] q = new String[2];
        for (int i = 0; i < 2; i++) {
            go(answer, i);
            q[i] = question(answer);
            answer.findViewById(R.id.answer_shoucang).performClick();
            assertEquals("收藏成功", toast());
            answer.findViewById(R.id.answer_biji).performClick();
            note(next(answer, BiJi_Activity.class), "记一下");
            answerIt(answer, false);
        }
        // Excluding page 0 removes the first question; each of the three lists must then hold only
        // the second, and the error book's 未掌握 count drops to 1.
        go(answer, 0);
        answer.findViewById(R.id.answer_paichu).performClick();
        assertEquals("排除成功", toast());
        String gone = "考点" + str(data(q[0]), "fid"), kept = "考点" + str(data(q[1]), "fid");

        law.findViewById(R.id.law_iv_favorites).performClick();
        String favourites = screen(next(main, FavoritesActivity.class));
        assertTrue(favourites.contains(kept) && !favourites.contains(gone));
        law.findViewById(R.id.law_iv_notebook).performClick();
        String notes = screen(next(main, NoteBookActivity.class));
        assertTrue(notes.contains("共1条笔记") && notes.contains(kept) && !notes.contains(gone));
        law.findViewById(R.id.law_iv_errorbook).performClick();
        ErrorBookActivity errors = next(main, ErrorBookActivity.class);
        assertEquals("1", text(errors, R.id.errorbook_tv_wzw));
        assertTrue(screen(errors).contains(kept) && !screen(errors).contains(gone));
    }

    /** A logged-in user reports an error in a question; the backend keeps the report. */
    @Test
    public void reportError() {
        // Creates the account on the backend before logging in, and the report is later expected
        // to carry this phone number as uid.
        account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        AnswerActivity answer = start(main, subject(main, 0), CH1, "全部");
        String qid = str(data(question(answer)), "id");
        report(answer, "选项B也对");
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals(1, backend.state.reports.size());
        JsonObject r = backend.state.reports.get(0);
        assertEquals("13800138000", str(r, "uid"));
        assertEquals(qid, str(r, "tid"));
        // The stored content is the ticked reason 答案有错误 with the typed text appended.
        assertEquals("答案有错误选项B也对", str(r, "content"));
    }

    /** The checked errors: logged out → 请登陆后再试; a session taken over elsewhere → 提交失败; a retry after a dropped
     *  network sends the text once. A swiped-to page reports its own question. */
    @Test
    public void errorReportChecks() {
        // A guest is stopped at the 纠错 tap itself with a toast, before any report dialog opens.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        AnswerActivity answer = start(guest, subject(guest, 0), CH1, "全部");
        answer.findViewById(R.id.answer_jiucuo).performClick();
        assertEquals("请登陆后再试", toast());

        State.User u = account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        answer = start(main, subject(main, 0), CH1, "全部");
        // Page 2 is chosen so the tid check proves a swiped-to page reports its own question and
        // not the first one.
        go(answer, 2);
        String qid = str(data(question(answer)), "id");
        report(answer, "");
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals(qid, str(backend.state.reports.get(0), "tid"));
        // Changing the account's acode on the backend plays a login on another device; the next
        // submit must fail and add no report.
        String acode = u.acode;
        u.acode = "other-device";
        report(answer, "");
        waitFor(() -> "提交失败".equals(toast()));
        assertEquals(1, backend.state.reports.size());

        // the network drops during a submit: nothing is sent; the retry sends the dialog's text once
        u.acode = acode;
        // The tests' HTTP goes through the proxy named by http.proxyPort; pointing it at port 1
        // makes this submit fail to connect, and the finally block puts the old port back so the
        // retry reaches the backend.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            report(answer, "");
            settle(500);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The retry uses the latest dialog, which must still be open after the failed submit.
        clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交");
        waitFor(() -> backend.state.reports.size() == 2);
        // The content is exactly 答案有错误, so the retry does not add the ticked reason a second time.
        assertEquals("答案有错误", str(backend.state.reports.get(1), "content"));
    }

    /** 导游业务: with fewer than ten stored questions the draw asks for a download; then ten distinct questions of the subject. */
    @Test
    public void practiseTenRandom() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guide = subject(main, 1);
        // Chapter one alone stores fewer than ten questions, so the random draw must refuse with a
        // toast.
        download(guide, "第一章 导游服务");
        guide.findViewById(R.id.law_iv_exclude).performClick();
        assertEquals("题目不够,请先下载", toast());
        download(guide, "第二章 带团技能");
        guide.findViewById(R.id.law_iv_exclude).performClick();
        AnswerActivity random = next(main, AnswerActivity.class);
        assertTrue(screen(random).contains("随机练习"));
        assertEquals("10", text(random, R.id.tv_activity_answer_all));
        // The drawn questions travel to AnswerActivity as a serializable list in the list extra,
        // so the test can read them from the intent.
        @SuppressWarnings("unchecked")
        List<ShuaTiBean> drawn = (List<ShuaTiBean>) random.getIntent().getSerializableExtra("list");
        Set<String> ids = new HashSet<String>();
        for (ShuaTiBean b : drawn) {
            assertTrue(b.id, b.id.startsWith("240"));
            ids.add(b.id);
        }
        // Ten entries in the set prove the ten drawn questions are distinct, and each id starting
        // with 240 shows they all come from this subject.
        assertEquals(10, ids.size());
        guide.findViewById(R.id.law_tv_suiji).performClick();   // the 随机练习 text draws too
        assertTrue(screen(next(main, AnswerActivity.class)).contains("随机练习"));
    }

    /** Wrong answers are listed in the error book; practising them there moves one from 未掌握 to 待强化. */
    @Test
    public void reviewErrorBook() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = subject(main, 0);
        wrongInSection(main, law);
        law.findViewById(R.id.law_iv_errorbook).performClick();
        ErrorBookActivity book = next(main, ErrorBookActivity.class);
        // Counts read 未掌握/待强化/已掌握; the single-choice and true/false questions answered wrong give
        // 2/0/0.
        assertCounts(book, "2", "0", "0");
        assertTrue(screen(book).contains("考点239011"));

        AnswerActivity cuoti = practise(book);
        assertTrue(screen(cuoti).contains("错题练习"));
        assertEquals("2", text(cuoti, R.id.tv_activity_answer_all));
        // One session answering the single-choice question right moves it from 未掌握 to 待强化, giving
        // 1/1/0 both in the counters and in the row text.
        back(book, cuoti);
        assertCounts(book, "1", "1", "0");
        assertTrue(screen(book).contains("1/1/0"));
    }

    /** The clearing rule: jibian 0 and 1 are not yet mastered; at 2 the question is cleared, the rest stays. */
    @Test
    public void errorBookClearsOnlyMastered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = subject(main, 0);
        wrongInSection(main, law);
        law.findViewById(R.id.law_iv_errorbook).performClick();
        ErrorBookActivity book = next(main, ErrorBookActivity.class);
        // Each of the two rounds first tries to clear and is refused, then practises once; after
        // two right answers the single-choice question reaches 已掌握, giving 1/0/1.
        for (int jibian = 0; jibian < 2; jibian++) {
            clickText(book, "清空错题");
            confirm();
            assertEquals("错题还没有完全掌握，等等再删吧", toast());
            back(book, practise(book));
        }
        // After the two sessions only the true/false question is still 未掌握 and the single-choice
        // one counts as 已掌握.
        assertCounts(book, "1", "0", "1");
        clickText(book, "清空错题");
        confirm();
        assertEquals("清除成功", toast());
        assertCounts(book, "1", "0", "0");
        // In the DAO the cleared question 2390111 reads duicuo/jibian 1/0, and exactly one
        // question of subject 239 stays marked wrong.
        int wrong = 0;
        for (ShuaTiBean b : new GetKeMuTestshowDao(book).show_KMList("239")) {
            if ("2390111".equals(b.id)) assertEquals("1/0", b.duicuo + "/" + b.jibian);
            if ("0".equals(b.duicuo)) wrong++;
        }
        assertEquals(1, wrong);
        // With only the unmastered question left, clearing is refused again.
        clickText(book, "清空错题");
        confirm();
        assertEquals("错题还没有完全掌握，等等再删吧", toast());
    }

    /** 地方导基: reloading a subject deletes its questions, states, notes and favourites, goes Home, and downloads it afresh. */
    @Test
    public void reloadSubject() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pager index 3 is the 地方导基 page.
        View local = subject(main, 3);
        AnswerActivity answer = start(main, local, "第一章 北京概况", "单选题");
        String qid = str(data(question(answer)), "id");
        answer.findViewById(R.id.answer_shoucang).performClick();
        answer.findViewById(R.id.answer_biji).performClick();
        note(next(answer, BiJi_Activity.class), "记一下");
        answerIt(answer, false);
        GetKeMuTestshowDao dao = new GetKeMuTestshowDao(main);
        GetKeMuTestTypeDao types = new GetKeMuTestTypeDao(main);
        // Waits until subject 241's type list is stored, so its survival after the reload shows
        // the reload removes only its own subject.
        waitFor(() -> types.show_shuaTiList("241"));

        // 更新题库 asks for confirmation, then deletes subject 242's questions and type list along
        // with every favourite, note and error-book entry, and the main screen switches to the
        // home fragment.
        local.findViewById(R.id.update_tiku).performClick();
        confirm();
        // Settles for 2200 ms, then polls until the home fragment is back in fl_main.
        settle(2200);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof HomePageFragment2);
        assertTrue(dao.show_KMList("242").isEmpty());
        assertFalse(types.show_shuaTiList("242"));
        assertTrue(dao.show_SCJ().isEmpty() && dao.show_BJB().isEmpty() && dao.show_CTB("0").isEmpty());
        assertEquals(null, dao.show_isShouCang(qid));
        assertTrue(types.show_shuaTiList("241"));

        // After the reload the subject page has to be found again, since the tab switch to home
        // took its old view away.
        View again = subject(main, 3);
        download(again, "第一章 北京概况");
        // A fresh download restores the six questions without their old state: not favourited, an
        // empty note and an empty error book.
        assertEquals(6, dao.show_KMList("242").size());
        assertEquals("0", dao.show_isShouCang(qid));
        assertEquals("", dao.show_biji(qid));
        assertTrue(dao.show_CTB("0").isEmpty());
    }

    // ---- helpers ----

    /** Opens the 刷题 tab, shows the subject page at the given pager index and waits for its chapter list. */
    private static View subject(MainActivity main, int page) {
        clickText(main, "刷题");
        waitFor(() -> brush(main) != null && brush(main).getView() != null);
        ViewPager pager = brush(main).getView().findViewById(R.id.vp_brushtopic2);
        pager.setCurrentItem(page);
        // Pager indices 0 to 4 map to these page classes in this order; the wait accepts only a
        // page of the matching class whose view already shows a 练习 button.
        Class<?>[] pages = {LawFragment2.class, GuideFragment2.class, WholeCountryFragment2.class, LocalFragment2.class, MianShiFragment.class};
        // A one-slot array lets the polling lambda hand the found view back out, since a lambda
        // may only use effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : brush(main).getChildFragmentManager().getFragments()) {
                if (pages[page].isInstance(f) && f.getView() != null && find(f.getView(), "练习") != null) found[0] = f.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns null unless fl_main currently holds the 刷题 fragment, so callers can poll while the
     * tab switch is still pending.
     */
    private static BrushTopicFragment2 brush(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        return f instanceof BrushTopicFragment2 ? (BrushTopicFragment2) f : null;
    }

    /** Taps 练习 on a chapter group and waits for its download to end in the practice dialog. */
    private static Dialog practiceDialog(View page, String group) {
        // The 练习 tap starts the chapter download; the 开始答题 dialog showing is the sign that the
        // download has ended.
        tapRow(page, group, R.id.iv_fragment_brushtopice_receycle_item_dati);
        waitFor(() -> dialogShows("开始答题"));
        return ShadowDialog.getLatestDialog();
    }

    /** Downloads a chapter group's questions through its 练习 button and closes the practice dialog. */
    private static void download(View page, String group) {
        // Dismissing without starting keeps the downloaded questions stored, which is all download
        // needs.
        practiceDialog(page, group).dismiss();
        settle(50);
    }

    /** Downloads a chapter group, picks the question type in the practice dialog and starts answering. */
    private static AnswerActivity start(MainActivity main, View page, String group, String type) {
        return begin(main, practiceDialog(page, group), type);
    }

    /**
     * Picks the question type by its label in the dialog, then 开始答题 opens AnswerActivity.
     */
    private static AnswerActivity begin(MainActivity main, Dialog dialog, String type) {
        clickIn(dialog.getWindow().getDecorView(), type);
        clickIn(dialog.getWindow().getDecorView(), "开始答题");
        return next(main, AnswerActivity.class);
    }

    /** Answers section 239011 (single, multiple, true/false) with the single and true/false ones wrong. */
    private static void wrongInSection(MainActivity main, View law) {
        // The section row appears only after its chapter is expanded, so the chapter's 展开 button
        // is tapped first.
        tapRow(law, CH1, R.id.iv_fragment_brushtopice_receycle_item_zhankai);
        tapRow(law, SEC1, R.id.iv_fragment_brushtopice_receycle_childitem_dati);
        waitFor(() -> dialogShows("开始答题"));
        AnswerActivity answer = begin(main, ShadowDialog.getLatestDialog(), "全部");
        assertEquals("3", text(answer, R.id.tv_activity_answer_all));
        for (int i = 0; i < 3; i++) {
            go(answer, i);
            // Questions with leibie 2 are skipped because answerIt handles only single-choice and
            // true/false pages; the other two are answered wrong.
            if (!"2".equals(str(data(question(answer)), "leibie"))) answerIt(answer, false);
        }
    }

    /** Opens the error book's only row in AnswerActivity (错题练习). */
    private static AnswerActivity practise(ErrorBookActivity book) {
        book.findViewById(R.id.errorbook_item_dt).performClick();
        return next(book, AnswerActivity.class);
    }

    /** Answers the single-choice question of an error-book session right, leaves, and hands the result back. */
    private static void back(ErrorBookActivity book, AnswerActivity cuoti) {
        // Walks every page of the session, since the single-choice question may sit on any page,
        // and answers only leibie 1 right.
        for (int i = 0; i < Integer.parseInt(text(cuoti, R.id.tv_activity_answer_all)); i++) {
            go(cuoti, i);
            if ("1".equals(str(data(question(cuoti)), "leibie"))) answerIt(cuoti, true);
        }
        cuoti.findViewById(R.id.iv_activity_answer_back).performClick();
        assertTrue(cuoti.isFinishing());
        // The result is handed back by hand with the finished activity's result code and its own
        // intent as the request, so ErrorBookActivity refreshes its counts.
        shadowOf(book).receiveResult(cuoti.getIntent(), shadowOf(cuoti).getResultCode(), null);
        settle(50);
    }

    /**
     * Joining the three counters into one string makes a failure show all three values at once.
     */
    private static void assertCounts(ErrorBookActivity book, String wzw, String dqh, String yzw) {
        assertEquals(wzw + "/" + dqh + "/" + yzw, text(book, R.id.errorbook_tv_wzw) + "/"
                + text(book, R.id.errorbook_tv_dqh) + "/" + text(book, R.id.errorbook_tv_yzw));
    }

    /** Opens the 纠错 dialog, ticks 答案有错误, types the text and submits. */
    private static void report(AnswerActivity answer, String other) {
        answer.findViewById(R.id.answer_jiucuo).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The free-text field jc_wenti_qita is filled after ticking the reason; an empty string
        // submits the reason alone.
        clickIn(d, "答案有错误");
        ((TextView) d.findViewById(R.id.jc_wenti_qita)).setText(other);
        clickIn(d, "提交");
    }

    /** Types a note and taps 提交. */
    private static void note(BiJi_Activity biji, String text) {
        ((TextView) biji.findViewById(R.id.et_biji_shuru)).setText(text);
        // Each submit stores the typed text; callers rely on it adding to an existing note.
        biji.findViewById(R.id.bt_biji_tijiao).performClick();
    }

    /** Swipes the answer pager to a page. */
    private static void go(AnswerActivity answer, int page) {
        ((ViewPager) answer.findViewById(R.id.vp_activity_answer)).setCurrentItem(page);
        // The page switch is followed by a short settle so the new page's fragment becomes the
        // visible one before page() looks.
        settle(50);
    }

    /** The page the user sees in AnswerActivity. */
    private static View page(AnswerActivity answer) {
        // The pager marks only its current page as visible to the user, so the first fragment with
        // that hint and a view is the page on screen.
        for (Fragment f : answer.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page shown");
    }

    private static String question(AnswerActivity answer) {
        View p = page(answer);
        // Each question type uses its own title view; the first of the three ids found on the page
        // gives the question text.
        for (int id : new int[]{R.id.tv_danxuan_timu, R.id.tv_panduan_timu, R.id.tv_duoxuan_timu}) {
            if (p.findViewById(id) != null) return ((TextView) p.findViewById(id)).getText().toString();
        }
        throw new AssertionError("no question on the page");
    }

    /** Taps the right option of the shown single-choice or true/false question, or a wrong one. */
    private static void answerIt(AnswerActivity answer, boolean right) {
        View p = page(answer);
        String key = str(data(question(answer)), "answer");
        // For a wrong answer A is picked unless A is the key, then B; for example key C gives A,
        // and key A gives B.
        String pick = right ? key : "A".equals(key) ? "B" : "A";
        // A page without single-choice buttons is taken as true/false, so the page must be one of
        // these two kinds.
        boolean single = p.findViewById(R.id.rb_danxuan_a) != null;
        int[] ids = single ? new int[]{R.id.rb_danxuan_a, R.id.rb_danxuan_b, R.id.rb_danxuan_c, R.id.rb_danxuan_d}
                : new int[]{R.id.rb_panduan_a, R.id.rb_panduan_b};
        // The option letter maps to an index, A to 0 and B to 1; a wrong pick is always A or B and
        // so fits both arrays.
        p.findViewById(ids[pick.charAt(0) - 'A']).performClick();
        settle(20);
    }

    /** The backend's question whose text is shown. */
    private static JsonObject data(String question) {
        // Matches the shown text against each backend question's q field after trimming both
        // sides; if none matches, the test fails.
        for (JsonElement e : backend.state.data.getAsJsonArray("questions")) {
            if (str(e.getAsJsonObject(), "q").trim().equals(question.trim())) return e.getAsJsonObject();
        }
        throw new AssertionError("unknown question " + question);
    }

    private static String str(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    /**
     * Reads a TextView's current text by id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view with the given id in the row that shows the text. */
    private static void tapRow(View root, String text, int id) {
        View v = find(root, text);
        // Climbs from the matched text toward the root until an ancestor contains the wanted id,
        // which gives the row that holds both.
        assertNotNull("no row shows " + text, v);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
        settle(50);
    }

    /**
     * Requires the latest dialog to be showing, so a dismissed earlier dialog with the same text
     * does not count.
     */
    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    /** Taps 确定 in the confirmation dialog. */
    private static void confirm() {
        // Polls first because the confirmation dialog may appear only after the tap's work has
        // run.
        waitFor(() -> dialogShows("确定"));
        clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static void clickIn(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle(50);
    }

    /** Starts the latest started activity of the given class, passing over those started after it (the 刷题 tip page). */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i;
        do {
            // Takes started intents one by one and drops those of other classes; running out
            // before a match fails the test, and the match is built through setup() so it is
            // created, started and resumed.
            i = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + c.getSimpleName() + " started", i);
        } while (!i.getComponent().getClassName().equals(c.getName()));
        return Robolectric.buildActivity(c, i).setup().get();
    }
}
