/*
 * Robolectric tests that drive the forum through its real views: FindFragment is placed in a bare
 * FragmentActivity, its ViewPager pages are read for their text, and taps open FindDetailsActivity
 * or FaTieZiActivity, whose started screen is then taken up. Results are checked on screen (texts,
 * hints, toasts) and in the backend's JSON state under forum.posts and forum.comments. Where a
 * screen fills in later, the tests poll with waitFor. Dialogs need the main looper idled before
 * ShadowDialog.getLatestDialog() returns them. The Gallery provider and record() supply the
 * picture and voice clip that the posting screen reads from disk.
 */
package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.FaTieZiActivity;
import com.cyvato.tourguidepass.activity.FindDetailsActivity;
import com.cyvato.tourguidepass.fragment.FindFragment;
import com.cyvato.tourguidepass.photoview.SpaceImageDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum (论坛): FindFragment, hosted as the app would put it in a container, with its posts and the posting screen. */
public class ForumTest extends AppTest {
    /**
     * The one account used by the tests that log in; account() creates it and login() signs in
     * with it before the screen under test is opened.
     */
    private static final String PHONE = "13800138000", PWD = "secret1";

    /** Categories as tabs, each page its own posts; search; a post with a picture opens, its picture full screen. */
    @Test
    public void browsePostsByCategoryAndSearch() {
        FragmentActivity host = host(new FindFragment());
        ViewPager pager = host.findViewById(R.id.vp_fragment_find);
        // The conditions are checked in order: the adapter exists, it has exactly three pages, and
        // the third page already shows its text, so the later pages are filled before the
        // assertions read them.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && page(pager, 2).contains("第一次带团"));
        assertTrue(page(pager, 0).containsAll(List.of("分享我的错题本", "法规科目怎么复习？")));
        // Each page lists only its own category, so the recording post appears on page 1 but not
        // on page 0.
        assertFalse(page(pager, 0).contains("面试讲解录音"));
        // 12" is the voice clip length shown on the post, in the same seconds format checked later
        // for a recorded clip.
        assertTrue(page(pager, 1).containsAll(List.of("面试讲解录音", "12\"")));
        clickText(host, "面试经验");
        assertEquals(1, pager.getCurrentItem());
        tap(view(pager, 1), "面试讲解录音");
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be read only once.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FindDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("79", open.getStringExtra("id"));

        // search as you type
        EditText search = (EditText) byHint(host.getWindow().getDecorView(), "请输入要搜索的内容");
        // Search runs as the text changes; nothing is submitted.
        search.setText("错题");
        View results = host.findViewById(R.id.rv_fragment_find_search);
        // equals rather than contains: the query must match exactly one post.
        waitFor(() -> texts(results).equals(List.of("分享我的错题本")));
        tap(results, "分享我的错题本");
        FindDetailsActivity post = follow(host);
        assertEquals("78", post.getIntent().getStringExtra("id"));
        waitFor(() -> screen(post).contains("分享我的错题本"));
        // A query with no match shows a toast instead of results.
        search.setText("没有这样的帖子");
        waitFor(() -> "抱歉没有搜索到有关内容".equals(toast()));

        // the post's picture, full screen; a tap closes it
        View content = post.findViewById(R.id.wv_activity_finddetails_header_content);
        // A raw down/up pair at (5, 5) goes through the content view's own touch handling, as a
        // finger tap would, and that tap opens the picture viewer.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        SpaceImageDetailActivity image = follow(post);
        assertEquals(List.of("http://api.tourguide.example/static/ad1.png"), image.getIntent().getStringArrayListExtra("images"));
        ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(image.isFinishing());
    }

    /** A post with its tags and comments (two replies each shown); like a comment once; reply to it; comment on the post. */
    @Test
    public void postDetailLikeReplyComment() {
        // The user is kept so its nickname can be matched on the new comment later.
        State.User u = account(PHONE, PWD);
        login(PHONE, PWD);
        FindDetailsActivity post = openPost("法规科目怎么复习？");
        RecyclerView list = post.findViewById(R.id.rv_activity_finddetails);
        waitFor(() -> screen(post).contains("评论共:4条"));
        // Top-level comments show a floor number, and their replies show as "name 回复 target : "
        // followed by the reply text.
        assertTrue(screen(post), texts(list).containsAll(List.of("法规科目怎么复习？", "小王", "法规", "1楼", "按章节做题，错题反复看。",
                "小王 回复 阿花 : ", "谢谢分享！", "考证人 回复 阿花 : ", "同感，错题本很有用。")));

        View first = row(list, "按章节做题，错题反复看。");
        // After the first tap the count reads 2; a second tap on the same comment is refused with
        // a toast instead of counting again.
        first.findViewById(R.id.iv_activity_finddetails_content_dianzan).performClick();
        waitFor(() -> "2".equals(((TextView) first.findViewById(R.id.tv_activity_finddetails_content_zanshu)).getText().toString()));
        first.findViewById(R.id.iv_activity_finddetails_content_dianzan).performClick();
        waitFor(() -> "您已经赞过了".equals(toast()));

        EditText box = post.findViewById(R.id.et_activity_finddetails_pinglun);
        // The comment's reply icon points the input box at that comment's author, which shows as
        // the hint.
        first.findViewById(R.id.iv_activity_finddetails_content_pinglun).performClick();
        assertEquals("回复：阿花", box.getHint().toString());
        // Empty text is rejected at once with a toast, so no wait is needed.
        send(post, "");
        assertEquals("评论内容不能为空", toast());
        send(post, "我也是按章节刷的");
        // After a successful reply, the row's summary link counts three comments and the hint
        // falls back to the default, so the next send comments on the post itself.
        waitFor(() -> "评论成功".equals(toast()) && texts(list).contains("查看全部3条评论 >"));
        assertEquals("说点什么吧...", box.getHint().toString());
        tap(list, "查看全部3条评论 >");
        waitFor(() -> texts(row(list, "按章节做题，错题反复看。")).contains("我也是按章节刷的"));

        // With no reply target set, this text becomes a comment on the post.
        send(post, "数字类考点要多背");
        waitFor(() -> list.getAdapter().getItemCount() == 5); // header, 3 comments, foot
        // Only rows on screen are bound, so the list scrolls back to the header and settles before
        // its total is read.
        list.scrollToPosition(0);
        settle(100);
        assertTrue(texts(list).contains("评论共:6条"));
        list.scrollToPosition(3);
        settle(100);
        // The new post comment takes the third floor and shows the user's nickname.
        assertTrue(texts(row(list, "数字类考点要多背")).containsAll(List.of("3楼", u.nickname)));
        JsonArray comments = backend.state.data.getAsJsonObject("forum").getAsJsonArray("comments");
        assertEquals("900", comments.get(comments.size() - 2).getAsJsonObject().get("pid").getAsString());
        // The reply was stored before the post comment; the two differ in pid, 900 for the reply
        // and 0 for the comment on the post.
        assertEquals("0", comments.get(comments.size() - 1).getAsJsonObject().get("pid").getAsString());
    }

    /** Logged out, liking and commenting ask to log in first; nothing reaches the backend. */
    @Test
    public void commentingNeedsLogin() {
        FindDetailsActivity post = openPost("法规科目怎么复习？");
        RecyclerView list = post.findViewById(R.id.rv_activity_finddetails);
        waitFor(() -> texts(list).contains("按章节做题，错题反复看。"));
        row(list, "按章节做题，错题反复看。").findViewById(R.id.iv_activity_finddetails_content_dianzan).performClick();
        assertEquals("请先登录账号再点赞", toast());
        send(post, "路过");
        assertEquals("请先登录后再评论", toast());
        // The comment list still holds 5 entries, so neither the like nor the send reached the
        // backend.
        assertEquals(5, backend.state.data.getAsJsonObject("forum").getAsJsonArray("comments").size());
    }

    /**
     * 发帖 from a category's list: a tag of one's own added and picked with another, a title, text, a picture
     * from the gallery and a voice clip; the post reaches the backend with all of them and shows in its category.
     */
    @Test
    public void writePostWithTagsPictureAndVoice() throws Exception {
        State.User u = account(PHONE, PWD);
        login(PHONE, PWD);
        FaTieZiActivity write = writeIn("备考交流");
        assertTrue(screen(write).contains("备考交流"));
        View tags = write.findViewById(R.id.rv_activity_fatiezi_biaoqian);
        // The tag list starts with exactly these three tags, in this order.
        waitFor(() -> texts(tags).equals(List.of("法规", "导游业务", "面试")));
        addTag(write, "备考心得");
        waitFor(() -> "添加成功".equals(toast()) && texts(tags).contains("备考心得"));
        // These two picks become the bq array ["1","4"] asserted after publishing.
        tap(tags, "法规");
        tap(tags, "备考心得");

        ((EditText) write.findViewById(R.id.et_activity_fatiezi_title)).setText("我的备考心得");
        // A 6-character title leaves 24, so the counter counts down from a 30-character limit.
        assertTrue(screen(write).contains("您还可以输入24个字"));
        EditText content = write.findViewById(R.id.et_activity_fatiezi_content);
        content.setText("每天刷一章。");
        // the gallery answers with a picture
        write.findViewById(R.id.iv_activity_fatiezi_content_tuku).performClick();
        // The pick request is taken here so that receiveResult can deliver the answer to that same
        // request.
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        // The picked picture is uploaded, and an <img> tag with its URL is appended to the text.
        waitFor(() -> content.getText().toString().equals("每天刷一章。<img src=\"http://api.tourguide.example/uploads/tz/1.jpeg\" >"));
        // hold to talk for three seconds; the host's microphone is played by writing the file the app names
        byte[] voice = record(write, 3);
        assertTrue(screen(write).contains("3\""));

        publish(write);
        waitFor(() -> write.isFinishing());
        assertEquals("发帖成功", toast());
        JsonObject post = posts().get(posts().size() - 1).getAsJsonObject();
        // The category chosen on the page becomes the post's fl_id.
        assertEquals("1", post.get("fl_id").getAsString());
        assertEquals("我的备考心得", post.get("title").getAsString());
        assertEquals(u.nickname, post.get("username").getAsString());
        assertEquals("http://api.tourguide.example/uploads/tz/1.jpeg", post.get("pic").getAsString());
        assertTrue(post.get("content").getAsString().contains("<img src=\"http://api.tourguide.example/uploads/tz/1.jpeg\""));
        assertEquals("[\"1\",\"4\"]", post.get("bq").toString());
        // The 3-second hold is stored as the duration "3.0".
        assertEquals("3.0", post.get("mp3_sc").getAsString());
        // The mp3 URL without its host is the key of the stored upload, whose bytes must equal the
        // file record() wrote.
        assertArrayEquals(voice, backend.state.uploads.get(post.get("mp3").getAsString().replace("http://api.tourguide.example", "")));

        // A fresh forum screen loads the new post, with its clip length, on the first category's
        // page.
        FragmentActivity forum = host(new FindFragment());
        ViewPager pager = forum.findViewById(R.id.vp_fragment_find);
        waitFor(() -> page(pager, 0).containsAll(List.of("我的备考心得", "3\"")));
    }

    /**
     * What the posting screen checks: a title; text or voice (a deleted clip counts as none); a tag of 1-6 characters; a
     * login; a picture deleted from the text is not posted.
     */
    @Test
    public void postingChecks() throws Exception {
        FaTieZiActivity out = writeIn("备考交流");
        out.findViewById(R.id.iv_activity_fatiezi_addbiaoqian).performClick();
        // Logged out, adding a tag, picking a picture and publishing each stop with a toast.
        assertEquals("请登录账号后在添加标签", toast());
        out.findViewById(R.id.iv_activity_fatiezi_content_tuku).performClick();
        assertEquals("请先登录账号，然后在选择图片上传", toast());
        ((EditText) out.findViewById(R.id.et_activity_fatiezi_title)).setText("标题");
        ((EditText) out.findViewById(R.id.et_activity_fatiezi_content)).setText("内容");
        publish(out);
        assertEquals("请先登录后再发帖", toast());

        account(PHONE, PWD);
        login(PHONE, PWD);
        int before = posts().size();
        FaTieZiActivity write = writeIn("面试经验");
        // Waiting for the tags makes sure the screen is loaded before publish is tried.
        waitFor(() -> texts(write.findViewById(R.id.rv_activity_fatiezi_biaoqian)).contains("面试"));
        publish(write);
        assertEquals("标题不能为空", toast());
        ((EditText) write.findViewById(R.id.et_activity_fatiezi_title)).setText("只有标题");
        publish(write);
        assertEquals("请填写内容或发表语音", toast());
        // Recording and then deleting the clip, confirmed in its dialog, hides the voice row, and
        // publishing fails just as it does with no clip.
        record(write, 2);
        write.findViewById(R.id.tv_activity_fatiezi_delete_yuyin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickIn(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(View.GONE, write.findViewById(R.id.ll_activity_fatz_yuyin).getVisibility());
        publish(write);
        assertEquals("请填写内容或发表语音", toast());
        // Seven characters is over the six-character tag limit.
        addTag(write, "七个字的标签啊");
        assertEquals("输入的内容太长,并且内容不能为空", toast());
        // None of the refused attempts added a post.
        assertEquals(before, posts().size());

        // a picture picked, then its <img> deleted from the text: not posted
        write.findViewById(R.id.iv_activity_fatiezi_content_tuku).performClick();
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        EditText content = write.findViewById(R.id.et_activity_fatiezi_content);
        waitFor(() -> content.getText().toString().startsWith("<img"));
        // Replacing the whole text drops the <img> tag, so the uploaded picture must not be sent
        // as pic.
        content.setText("图片删掉了");
        publish(write);
        waitFor(() -> write.isFinishing());
        assertEquals("", posts().get(before).getAsJsonObject().get("pic").getAsString());
    }

    // ---- helpers ----

    /** 论坛 → the first category's list → the post with this title. */
    private static FindDetailsActivity openPost(String title) {
        FragmentActivity host = host(new FindFragment());
        ViewPager pager = host.findViewById(R.id.vp_fragment_find);
        waitFor(() -> page(pager, 0).contains(title));
        tap(view(pager, 0), title);
        return follow(host);
    }

    /** The category's page → 发帖 (the floating button). */
    private static FaTieZiActivity writeIn(String category) {
        FragmentActivity host = host(new FindFragment());
        ViewPager pager = host.findViewById(R.id.vp_fragment_find);
        // A non-empty third page means the pager has all its pages filled before a tab is clicked.
        waitFor(() -> page(pager, 2).size() > 0);
        clickText(host, category);
        // Each category page has its own floating button, so it is looked up on the page now
        // shown.
        view(pager, pager.getCurrentItem()).findViewById(R.id.fab_fragment_find_item).performClick();
        return follow(host);
    }

    /**
     * Opens the add-tag dialog, types into the field found by its hint (the leading space is part
     * of the hint), and confirms.
     */
    private static void addTag(FaTieZiActivity write, String tag) {
        write.findViewById(R.id.iv_activity_fatiezi_addbiaoqian).performClick();
        // The dialog is shown only after the looper runs, and only then does getLatestDialog
        // return it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) byHint(d.getWindow().getDecorView(), " 请输入内容,最长不要超过六个字")).setText(tag);
        clickIn(d, "确定");
    }

    /** Holds 按住 说话 for the given seconds; writes the clip the app names, as the microphone would. */
    private static byte[] record(FaTieZiActivity write, int seconds) {
        write.findViewById(R.id.iv_activity_fatiezi_content_yuyin).performClick();
        View button = write.findViewById(R.id.arb_activity_fatiezi);
        assertEquals(View.VISIBLE, button.getVisibility());
        // DOWN starts the hold; idling the main looper for the given seconds moves the clock on,
        // so the button label and the clip length reflect that time.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        assertEquals("松开 结束", ((TextView) button).getText().toString());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, write.findViewById(R.id.ll_activity_fatz_yuyin).getVisibility());
        // The bytes name the seconds, so clips of different lengths differ.
        byte[] clip = ("clip of " + seconds + " s").getBytes();
        try {
            // The file is written after UP, at the path held in the private field voice_file_path;
            // publishing then uploads these bytes, which the first posting test compares.
            Field path = FaTieZiActivity.class.getDeclaredField("voice_file_path");
            path.setAccessible(true);
            Files.write(new File((String) path.get(write)).toPath(), clip);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return clip;
    }

    /** 发表 → 确认发帖 → 确定. */
    private static void publish(FaTieZiActivity write) {
        write.findViewById(R.id.btnRight).performClick();
        // The confirm dialog appears only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        clickIn(ShadowDialog.getLatestDialog(), "确定");
    }

    /** A picture in the gallery (MediaStore stand-in answering its _data path), as the picker returns it. */
    private static Uri galleryPicture() throws Exception {
        File png = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        png.getParentFile().mkdirs();
        try (InputStream in = State.class.getResourceAsStream("files/ad1.png")) {
            // Files.copy without options throws if photo.png already exists, so this works once
            // per test.
            Files.copy(in, png.toPath());
        }
        // Set before the provider is registered, because the provider reads it on every query.
        Gallery.path = png.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        return Uri.parse("content://media/external/images/media/1");
    }

    /**
     * Answers every query, whatever the URI, projection or selection, with one row whose DATA
     * column holds path, so looking up the picked URI gives the copied file.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The same type for every URI.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static JsonArray posts() {
        return backend.state.data.getAsJsonObject("forum").getAsJsonArray("posts");
    }

    /**
     * Idles first, so the dialog is shown and laid out before its button is searched for.
     */
    private static void clickIn(Dialog d, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        tap(d.getWindow().getDecorView(), text);
    }

    /**
     * Does not idle after the click; the empty-text and login checks toast at once, and callers
     * wait for network results.
     */
    private static void send(FindDetailsActivity post, String text) {
        ((EditText) post.findViewById(R.id.et_activity_finddetails_pinglun)).setText(text);
        post.findViewById(R.id.bt_activity_finddetails_send).performClick();
    }

    /** A plain FragmentActivity with the fragment in its container, as the app puts a tab's fragment in place. */
    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(a);
        // android.R.id.custom serves as the container id, since the plain activity has no layout
        // of its own.
        box.setId(android.R.id.custom);
        a.setContentView(box);
        // commitNow attaches the fragment synchronously, and the idle that follows runs the work
        // it posts to the main looper.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View view(ViewPager pager, int i) {
        // Reads the view of the fragment the adapter returns for page i; the view is null until
        // that fragment has created it.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static List<String> page(ViewPager pager, int i) {
        View v = view(pager, i);
        // A page whose view is not created yet reads as empty, so waitFor keeps polling instead of
        // failing.
        return v == null ? new ArrayList<String>() : texts(v);
    }

    /** Taps the view showing the text inside root: its list/grid item, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!(v.getParent() instanceof AdapterView) && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // A list or grid child is clicked with performItemClick, because performClick on the child
        // does not reach the list's item listener.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        // Runs whatever the click posted, such as starting a screen or showing a dialog, before
        // the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View byHint(View v, String hint) {
        // Depth-first, returning the first match; String.valueOf turns a missing hint into "null",
        // so the comparison never fails on null.
        if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byHint(((ViewGroup) v).getChildAt(i), hint);
                if (f != null) return f;
            }
        }
        return null;
    }
}
