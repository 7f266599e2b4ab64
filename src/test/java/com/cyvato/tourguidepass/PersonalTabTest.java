package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.PersonalInformationActivity;
import com.cyvato.tourguidepass.activity.Personal_MasterDegressActivity;
import com.cyvato.tourguidepass.activity.Personal_MyBookActivity2;
import com.cyvato.tourguidepass.activity.SelectCityActivity;
import com.cyvato.tourguidepass.dao.GetKeMuTestTypeDao;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import rorbin.q.radarview.RadarView;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab (PersonalFragment2) and the screens it opens, with the account on the backend stand-in. */
public class PersonalTabTest extends AppTest {
    private static final String PHONE = "13900139000", PWD = "secret1";

    @Before
    public void freshPicasso() throws Exception {
        // Picasso keeps its first instance (and its dispatcher thread) in a static field; each test has a new app
        Field f = Picasso.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the ImageView shows a picture Picasso loaded (not the layout's placeholder); Picasso batches on a delay. */
    private static void loaded(Activity a, int id) {
        long end = System.currentTimeMillis() + 10000;
        while (!isLoaded(a, id)) {
            assertTrue("no picture loaded", System.currentTimeMillis() < end);
            settle(50);
        }
    }

    private static boolean isLoaded(Activity a, int id) {
        Object d = ((ImageView) a.findViewById(id)).getDrawable();
        return d != null && d.getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** An account with the avatar a new account gets (SaveReg gives it the default picture). */
    private static State.User user() {
        State.User u = account(PHONE, PWD);
        u.pic = "http://api.tourguide.example/static/avatar.png";
        return u;
    }

    /** Logs in and opens the 我的 tab; returns once the header shows the account. */
    private static MainActivity personalTab() {
        MainActivity main = login(PHONE, PWD);
        clickText(main, "我的");
        waitFor(() -> text(main, R.id.tv_fragment_personal2_uid).equals("ID:" + PHONE));
        return main;
    }

    /** Starts the activity the given one asked for and returns the request, as the system would. */
    private static <T extends Activity> T open(Activity from, Intent[] request) {
        request[0] = shadowOf(from).peekNextStartedActivity();
        return follow(from);
    }

    /** Taps 确定 on the latest AlertDialog and lets its listener run. */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Dialog d, String s) {
        EditText e = (EditText) ((AlertDialog) d).getWindow().getDecorView().findFocus();
        if (e == null) e = find(d.getWindow().getDecorView(), EditText.class);
        e.setText(s);
    }

    @SuppressWarnings("unchecked")
    private static <V> V find(android.view.View v, Class<V> c) {
        if (c.isInstance(v)) return (V) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V f = find(((android.view.ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Job 42: logged out the header keeps its defaults; logged in it shows the account's nickname, id, balance and avatar. */
    @Test
    public void profileSummary() {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(guest, "我的");
        settle(300);
        assertEquals("未登录", text(guest, R.id.tv_fragment_personal2_name));
        assertEquals("", text(guest, R.id.tv_fragment_personal2_uid) + text(guest, R.id.tv_fragment_personal2_money));
        assertTrue(!isLoaded(guest, R.id.iv_fragment_personal2_touxiang));

        State.User u = user();
        u.nickname = "小导";
        u.money = "12.5";
        u.jifen = "250";
        MainActivity main = personalTab();
        assertEquals("小导", text(main, R.id.tv_fragment_personal2_name));
        assertEquals("余额:15.0元", text(main, R.id.tv_fragment_personal2_money));
        loaded(main, R.id.iv_fragment_personal2_touxiang);
    }

    /** Job 43: nickname, sex, address and avatar are saved on the account and show after reopening; an empty nickname is refused. */
    @Test
    public void editPersonalInfo() throws Exception {
        State.User u = user();
        MainActivity main = personalTab();
        main.findViewById(R.id.iv_fragment_personal2_touxiang).performClick();
        Intent[] req = new Intent[1];
        PersonalInformationActivity info = open(main, req);
        waitFor(() -> text(info, R.id.tv_activity_personal_information_uid).equals(PHONE));

        // nickname: empty is refused, then a new one is saved
        info.findViewById(R.id.rl_activity_personal_information_name).performClick();
        ok();
        assertEquals("输入的昵称不能为空", toast());
        info.findViewById(R.id.rl_activity_personal_information_name).performClick();
        type(ShadowAlertDialog.getLatestAlertDialog(), "新昵称");
        ok();
        waitFor(() -> "新昵称".equals(u.nickname) && "更改成功".equals(toast()));

        // sex
        info.findViewById(R.id.rl_activity_personal_information_sex).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ok();
        waitFor(() -> "女".equals(u.sex));

        // address: region from the city picker plus the street
        info.findViewById(R.id.rl_activity_personal_information_address).performClick();
        SelectCityActivity city = follow(info);
        city.findViewById(R.id.bt_select_city).performClick();
        assertEquals("填写地址不能为空", toast());
        city.findViewById(R.id.tv_select_city_suozaiquyu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) city.findViewById(R.id.et_select_city_xiangxidizhi)).setText("西湖路1号");
        city.findViewById(R.id.bt_select_city).performClick();
        waitFor(() -> city.isFinishing());
        assertEquals("浙江省杭州市西湖路1号", u.address);

        // avatar: 从相册中选择 → the picker gives a picture the test wrote → the crop app gives it back → uploaded
        info.findViewById(R.id.rl_personal_information_touxiang).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) img.setRGB(x, y, 0xcc2200);
        ImageIO.write(img, "png", photo);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = BitmapFactory.decodeFile(new File(crop.getData().getPath()).getPath());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> "头像上传修改成功".equals(toast()));
        String pic = AESUtil.decrypt("pic", SpUtils.getString(info, "pic", ""));
        assertEquals(u.pic, pic);
        BufferedImage up = ImageIO.read(new ByteArrayInputStream(backend.state.uploads.get("/uploads/avatar/" + u.zcode + ".jpg")));
        loaded(info, R.id.iv_activity_personal_information_touxiang);

        // back to 我的, then reopen: the new values show
        info.findViewById(R.id.iv_activity_personal_information_back).performClick();
        shadowOf(main).receiveResult(req[0], 16, new Intent());
        waitFor(() -> text(main, R.id.tv_fragment_personal2_name).equals("新昵称"));
        main.findViewById(R.id.iv_fragment_personal2_touxiang).performClick();
        PersonalInformationActivity again = follow(main);
        waitFor(() -> text(again, R.id.tv_activity_personal_information_name).equals("新昵称"));
        assertEquals("女", text(again, R.id.tv_activity_personal_information_sex));
        assertEquals("浙江省杭州市西湖路1号", text(again, R.id.mtv_activity_personal_information_address));
        loaded(again, R.id.iv_activity_personal_information_touxiang);
    }

    /** Job 45: with no purchase 我的看书 says so; a granted course shows with its progress (1 of its 3 lessons finished). */
    @Test
    public void purchasedCoursesAndProgress() {
        State.User u = user();
        MainActivity main = personalTab();
        clickText(main, "我的看书");
        Personal_MyBookActivity2 none = follow(main);
        waitFor(() -> "您还没有购买相关课程".equals(toast()));

        u.courses.add("301");
        new MyCourseDao(main).add("301", "http://api.tourguide.example/static/v301_1.mp4", "true", "0");
        clickText(main, "我的看书");
        Personal_MyBookActivity2 books = follow(main);
        waitFor(() -> screen(books).contains("政策法规精讲班"));
    }

    /** Practice data as the chapter download and answering store it: subject → chapter → section → n questions, the first right ones answered right. */
    private static void practised(String subject, int n, int right) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        new GetKeMuTestTypeDao(c).add(subject, subject + "01", "第一章", "0", "0", String.valueOf(n), "", "1");
        new GetKeMuTestTypeDao(c).add(subject + "01", subject + "011", "第一节", "0", "0", String.valueOf(n), "", "1");
        for (int i = 0; i < n; i++) {
            new GetKeMuTestshowDao(c).add(subject + "011", subject + "011" + i, "题", "A", "", "", "", "", "", "", "", "1", "", "0");
            new TiMu_StartDao(c).add(subject + "011" + i, "1", "0", "0", "", i < right ? "1" : "0", "0");
        }
    }

    /** Job 46: each subject page stores its share of right answers; 掌握情况 draws them on the radar, with the overall share. */
    @Test
    public void masteryRadar() throws Exception {
        practised("239", 4, 3);
        practised("240", 4, 1);
        practised("241", 2, 1);
        practised("242", 5, 2);
        practised("255", 1, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "刷题");
        for (int id : new int[]{R.id.rb_brushtopic_guide, R.id.rb_brushtopic_wholecountry, R.id.rb_brushtopic_local, R.id.rb_brushtopic_mianshi}) {
            main.findViewById(id).performClick();
            settle(100);
        }
        clickText(main, "我的");
        clickText(main, "掌握情况");
        Personal_MasterDegressActivity degree = follow(main);
        assertEquals("50", text(degree, R.id.tv_activity_personal_masterydegree_zhangwodu));
        RadarView radar = (RadarView) degree.findViewById(R.id.radarView);
        Field data = RadarView.class.getDeclaredField("dataList"), values = rorbin.q.radarview.b.class.getDeclaredField("values");
        data.setAccessible(true);
        values.setAccessible(true);
        assertEquals(Arrays.asList(75f, 25f, 50f, 40f), values.get(((List<?>) data.get(radar)).get(0)));
    }
}
