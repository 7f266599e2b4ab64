package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.ConsultationActivity;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.PersonalInformationActivity;
import com.cyvato.tourguidepass.activity.Personal_MasterDegressActivity;
import com.cyvato.tourguidepass.activity.Personal_MyBookActivity2;
import com.cyvato.tourguidepass.activity.Personal_MyMessageActivity;
import com.cyvato.tourguidepass.activity.Personal_TuiJianZhuanQianActivity;
import com.cyvato.tourguidepass.activity.SelectCityActivity;
import com.cyvato.tourguidepass.activity.SettingActivity;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.dao.GetKeMuTestTypeDao;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.ui.SettingView;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.SpUtils;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import cn.sharesdk.onekeyshare.OnekeyShare;

import rorbin.q.radarview.RadarView;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab (PersonalFragment2) and the screens it opens, with the account on the backend stand-in. */
public class PersonalTabTest extends AppTest {
    private static final String PHONE = "13900139000", PWD = "secret1";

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

    private static State.User user() {
        return account(PHONE, PWD);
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
        find(d.getWindow().getDecorView(), EditText.class, null).setText(s);
    }

    /** Taps the view of the dialog that shows this text. */
    private static void tap(Dialog d, String text) {
        find(d.getWindow().getDecorView(), TextView.class, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of this class (showing this text, unless null) under the root. */
    @SuppressWarnings("unchecked")
    private static <V extends TextView> V find(View v, Class<V> c, String text) {
        if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return (V) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), c, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Logged out the header keeps its defaults; logged in it shows the account's nickname, id, balance and avatar. */
    @Test
    public void profileSummary() {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(guest, "我的");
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

    /** Nickname, sex, address and avatar are saved on the account and show after reopening (the nickname on 首页 too); an empty nickname is refused. */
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
        Bitmap cropped = BitmapFactory.decodeFile(crop.getData().getPath());
        ((ImageView) info.findViewById(R.id.iv_activity_personal_information_touxiang)).setImageDrawable(null);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> "头像上传修改成功".equals(toast()));
        String pic = AESUtil.decrypt("pic", SpUtils.getString(info, "pic", ""));
        assertEquals(u.pic, pic);
        BufferedImage up = ImageIO.read(new ByteArrayInputStream(backend.state.uploads.get("/uploads/avatar/" + u.zcode + ".jpg")));
        assertEquals(0xcc2200, up.getRGB(50, 50) & 0xffffff);
        loaded(info, R.id.iv_activity_personal_information_touxiang);

        // back to 我的, then reopen: the new values show
        info.findViewById(R.id.iv_activity_personal_information_back).performClick();
        shadowOf(main).receiveResult(req[0], shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitFor(() -> text(main, R.id.tv_fragment_personal2_name).equals("新昵称"));
        main.findViewById(R.id.iv_fragment_personal2_touxiang).performClick();
        PersonalInformationActivity again = follow(main);
        waitFor(() -> text(again, R.id.tv_activity_personal_information_name).equals("新昵称"));
        assertEquals("女", text(again, R.id.tv_activity_personal_information_sex));
        assertEquals("浙江省杭州市西湖路1号", text(again, R.id.mtv_activity_personal_information_address));
        loaded(again, R.id.iv_activity_personal_information_touxiang);
        clickText(main, "首页");
        waitFor(() -> text(main, R.id.home2_tv_name).equals("新昵称"));
    }

    /** With no purchase 我的看书 says so; a granted course shows with its progress (1 of its 3 lessons finished). */
    @Test
    public void purchasedCoursesAndProgress() {
        State.User u = user();
        MainActivity main = personalTab();
        clickText(main, "我的看书");
        follow(main);
        waitFor(() -> "您还没有购买相关课程".equals(toast()));

        u.courses.add("301");
        new MyCourseDao(main).add("301", "http://api.tourguide.example/static/v301_1.mp4", "true", "0");
        clickText(main, "我的看书");
        Personal_MyBookActivity2 books = follow(main);
        waitFor(() -> screen(books).contains("政策法规精讲班\n33%"));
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

    /** Each subject page stores its share of right answers; 掌握情况 draws them on the radar, with the overall share. */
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
        }
        clickText(main, "我的");
        clickText(main, "掌握情况");
        Personal_MasterDegressActivity degree = follow(main);
        assertEquals("50", text(degree, R.id.tv_activity_personal_masterydegree_zhangwodu));
        RadarView radar = (RadarView) degree.findViewById(R.id.radarView);
        Field data = RadarView.class.getDeclaredField("dataList"), values = rorbin.q.radarview.RadarData.class.getDeclaredField("values");
        data.setAccessible(true);
        values.setAccessible(true);
        assertEquals(Arrays.asList(75f, 25f, 50f, 40f), values.get(((List<?>) data.get(radar)).get(0)));
    }

    /** A JPush custom message reaches MainActivity through the app's receiver; 消息通知 lists its content and date. */
    @Test
    public void pushMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(main.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "导游资格考试报名今日开始").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\"}"));
        clickText(main, "我的");
        clickText(main, "消息通知");
        Personal_MyMessageActivity messages = follow(main);
        waitFor(() -> screen(messages).contains("导游资格考试报名今日开始\n" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    /** Logged out, 推荐赚钱 asks to log in first (去登录 opens login); logged in, the personal link page loads and its share button shares the link. */
    @Test
    public void recommendAndEarn() throws Exception {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(guest, "我的");
        clickText(guest, "推荐赚钱");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("推荐链接前，需登录账号后方可推荐"));
        tap(ask, "去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guest.isFinishing());

        State.User u = user();
        MainActivity main = personalTab();
        clickText(main, "推荐赚钱");
        Personal_TuiJianZhuanQianActivity tj = follow(main);
        WebView web = (WebView) tj.findViewById(R.id.wv_activity_personal_tuijianzhuangtai);
        assertEquals("http://www.sample-host.example/html/2017/daoyounew/daoyounews/tuijian?acode=" + u.acode + "&Uid=" + u.username,
                shadowOf(web).getLastLoadedUrl());
        // the page's share button calls the app's "share" interface with the personal link
        String link = "http://www.sample-host.example/tuijian?Mycode=" + u.mycode;
        Thread bridge = new Thread(() -> ((Personal_TuiJianZhuanQianActivity) shadowOf(web).getJavascriptInterface("share")).share(link));
        bridge.start(); // the script calls it on the WebView's own thread
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        OnekeyShare shown = OnekeyShare.getLastShown();
        assertEquals("考导游？有计划！一次必拿证！", shown.getTitle());
        assertEquals(link, shown.getUrl());
        assertEquals("分享不可用，未分享任何内容", toast());
    }

    /** 在线咨询 loads the consultation page; the 学习计划 page's 电话咨询 dials customer service only with the call permission. */
    @Test
    public void helpConsultationAndCall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "我的");
        clickText(main, "在线咨询");
        ConsultationActivity consult = follow(main);
        WebView web = (WebView) consult.findViewById(R.id.wv_activity_consultation);
        assertEquals("http://www.consult-site.example/daoyou/bdchat.html", shadowOf(web).getLastLoadedUrl());

        clickText(main, "首页");
        main.findViewById(R.id.home2_ll_xxjh).performClick();
        StudyFragmentWebViewActivity plan = follow(main);
        clickText(plan, "电话咨询");
        Dialog call = ShadowDialog.getLatestDialog();
        tap(call, "拨打");
        assertEquals(null, shadowOf(plan).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        tap(call, "拨打");
        Intent dial = shadowOf(plan).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** The switches are saved to prefs and shown again, the cache size is shown in MB and emptied by 清除缓存, the version and the update check show. */
    @Test
    public void settings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File cache = new File(main.getCacheDir(), "page.html"), img = new File(SettingActivity.IMAGES_FOLDER, "a.png");
        img.getParentFile().mkdirs();
        java.nio.file.Files.write(cache.toPath(), new byte[1024 * 1024]);
        java.nio.file.Files.write(img.toPath(), new byte[512 * 1024]);
        clickText(main, "我的");
        clickText(main, "设置");
        SettingActivity set = follow(main);
        assertEquals("1.0", text(set, R.id.setting_version));
        assertEquals("1.50 MB", text(set, R.id.tv_activity_setting_huancun));

        set.findViewById(R.id.setting_sv_open).performClick();
        set.findViewById(R.id.setting_sv_allow).performClick();
        assertTrue(SpUtils.getBoolean(set, "isNoWiFiPlayVideo", false) && SpUtils.getBoolean(set, "isNoWiFiDownload", false));
        clickText(main, "设置");
        SettingActivity again = follow(main);
        assertTrue(((SettingView) again.findViewById(R.id.setting_sv_open)).getSwitch() && ((SettingView) again.findViewById(R.id.setting_sv_allow)).getSwitch());

        clickText(again, "清除缓存");
        tap(ShadowDialog.getLatestDialog(), "删除");
        assertEquals("清除成功", toast());
        assertEquals("0.00 MB", text(again, R.id.tv_activity_setting_huancun));
        assertTrue(!cache.exists() && !img.exists());

        clickText(again, "检查更新");
        waitFor(() -> "当前已是最新版本".equals(toast()));
    }
}
