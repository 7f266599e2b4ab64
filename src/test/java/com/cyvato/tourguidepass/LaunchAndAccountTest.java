/*
 * Robolectric tests that drive the launch and account screens end to end against the in-process
 * `backend` inherited from AppTest. They cover launcher permissions and tab switching, password
 * login, SMS registration, password reset and change, cancelled third-party logins, guest mode, QR
 * login and logout. Each test builds activities, types into views by id, taps, and takes over the
 * activity that was started. It then checks toasts, the backend's `users`, `outbox` and
 * `webTokens`, and the AES-encrypted values in SpUtils preferences. Preferences and backend state
 * carry over between the steps of one test, so later steps see what earlier logins, resets and
 * logouts left behind.
 */
package com.cyvato.tourguidepass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.ForgotpwdActivity;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.PersonalInformationActivity;
import com.cyvato.tourguidepass.activity.SplashActivity;
import com.cyvato.tourguidepass.fragment.HomePageFragment2;
import com.cyvato.tourguidepass.fragment.PersonalFragment2;
import com.cyvato.tourguidepass.fragment.StudyFragment2;
import com.cyvato.tourguidepass.fragment.shuatifragment.BrushTopicFragment2;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.MD5Util;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchAndAccountTest extends AppTest {

    /**
     * Returns the fragment now in the main container. Tests compare its class to tell which bottom
     * tab is showing, and read its view to get the Home page text.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    /** The launcher asks for the phone permissions and, answered (here refused), hands over to MainActivity; the bottom bar switches the four tabs; back once toasts. */
    @Test
    public void launchSwitchTabsAndBack() {
        // setup() takes the splash through create, start and resume. The 2000 given to settle
        // gives the splash time to act before the permission request is inspected.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(2000);
        // The list comparison fixes both which permissions are requested and their order. Passing
        // false refuses them all, and the test still expects the splash to hand over to
        // MainActivity.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE), Arrays.asList(answerPermissions(splash, false)));
        MainActivity main = follow(splash);
        assertTrue(splash.isFinishing());
        waitFor(() -> shown(main) instanceof HomePageFragment2);
        // titles and pages are parallel: tapping titles[i] must show an instance of pages[i]. 首页
        // comes last so that every tab, Home included, is reached by a tap and not by the default
        // selection.
        String[] titles = {"刷题", "学习", "我的", "首页"};
        Class<?>[] pages = {BrushTopicFragment2.class, StudyFragment2.class, PersonalFragment2.class, HomePageFragment2.class};
        for (int i = 0; i < titles.length; i++) {
            clickText(main, titles[i]);
            // A final copy of this round's class is needed because the lambda cannot capture the
            // changing loop index.
            final Class<?> page = pages[i];
            waitFor(() -> page.isInstance(shown(main)));
        }
        // Only the first back press is exercised. It must show the exit hint and leave the
        // activity running.
        main.onBackPressed();
        assertEquals("再按一次返回键,退出程序", toast());
        assertTrue(!main.isFinishing());
    }

    /**
     * Sets the text directly instead of typing keys, so a listener on the field sees one change
     * per call.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the view and waits for the toast it leads to. */
    private static void tapFor(Activity a, int id, String expected) {
        // Clearing earlier toasts stops a matching toast from a previous step from satisfying the
        // wait below.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> expected.equals(toast()));
    }

    /** The code the backend sent to this number, as the user reads it in the SMS. */
    private static String sms(String phone) {
        // Outbox entries have the form "<phone> <code>". The trailing space keeps a number from
        // matching a longer one that starts with the same digits. For entry "P 123456" and phone
        // "P", the substring after the prefix is "123456". The loop keeps the last match, so after
        // a resend the newest code wins.
        waitFor(() -> backend.state.outbox.stream().anyMatch(m -> m.startsWith(phone + " ")));
        String last = null;
        for (String m : backend.state.outbox) if (m.startsWith(phone + " ")) last = m.substring(phone.length() + 1);
        return last;
    }

    private static String stored(String key) throws Exception {
        // An empty value means nothing is stored and is returned as is. Anything else is decrypted
        // by AESUtil with the preference key itself passed as the first argument.
        String v = SpUtils.getString(RuntimeEnvironment.getApplication(), key, "");
        return v.isEmpty() ? v : AESUtil.decrypt(key, v);
    }

    /** A login attempt the backend refuses. */
    private static void loginRefused(String phone, String password) {
        // Each refused attempt uses a fresh LoginActivity, so fields left over from another screen
        // cannot affect it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account_et_phone, phone);
        type(login, R.id.account_et_pwd, password);
        tapFor(login, R.id.account_bt_dl, "账号或密码错误");
        // A refused login must keep the login screen open.
        assertFalse(login.isFinishing());
    }

    /** The system's part: a connected Wi-Fi with an address (GetIP reads it). */
    private static void wifi() throws Exception {
        // Sets the active network to a connected Wi-Fi one and gives the Wi-Fi connection an
        // address, so code that asks either service finds a network.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static String home(MainActivity main) {
        // Joins the visible fragment's texts with newlines, so a single contains check searches
        // every text view of the page.
        return String.join("\n", texts(shown(main).getView()));
    }

    /** Logging in with the right password stores the account (AES) and opens MainActivity; 我的 shows it. */
    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        // account registers the user on the backend and returns its record, so the expected acode
        // can be read from it.
        State.User u = account("13800138000", "secret1");
        MainActivity main = login("13800138000", "secret1");
        assertEquals("13800138000", stored("username"));
        assertEquals(u.acode, stored("acode"));
        // The stored password is the MD5 of the plain text, and that hash is then encrypted like
        // the other values.
        assertEquals(MD5Util.md5("secret1"), stored("pwd"));
        clickText(main, "我的");
        waitFor(() -> screen(main).contains("13800138000"));
    }

    /** 获取验证码 sends the code by SendSms_n; 注册 with it creates the account, which then logs in. */
    @Test
    public void registerWithSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This control switches the same LoginActivity to its registration form. There is no new
        // activity to follow.
        login.findViewById(R.id.login_left_rl).performClick();
        type(login, R.id.register_et_phone, "13900139000");
        login.findViewById(R.id.register_bt_code).performClick();
        // The code is taken from the backend outbox, so the test never has to know how codes are
        // generated.
        type(login, R.id.register_et_code, sms("13900139000"));
        type(login, R.id.register_et_pwd, "mypass1");
        tapFor(login, R.id.register_bt_agree, "注册成功");
        // The backend keeps the MD5 hash, matching what the login screen stores locally.
        assertEquals(MD5Util.md5("mypass1"), backend.state.users.get("13900139000").pwd);
        assertTrue(login("13900139000", "mypass1") != null);
    }

    /** 忘记密码 → code + new password → saveNewPwd; only the new password logs in afterwards. */
    @Test
    public void resetForgottenPassword() {
        account("13700137000", "oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickText(login, "忘记密码？");
        // follow returns the ForgotpwdActivity that the tap on 忘记密码？ started.
        ForgotpwdActivity forgot = follow(login);
        type(forgot, R.id.forgotp_et_phone, "13700137000");
        forgot.findViewById(R.id.forgotp_bt_sendyzm).performClick();
        type(forgot, R.id.forgotp_et_yzm, sms("13700137000"));
        type(forgot, R.id.forgotp_et_pwd, "newpass1");
        tapFor(forgot, R.id.favorite_bt_yes, "修改成功");
        assertTrue(forgot.isFinishing());
        // The old password must now be refused and the new one accepted. This proves the reset
        // reached the backend.
        loginRefused("13700137000", "oldpass1");
        login("13700137000", "newpass1");
    }

    /** The QQ stand-in cancels; the app's login dialog closes, with no answer of its own; nothing is stored. */
    @Test
    public void qqLoginCancelled() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Toasts are reset before the tap, so the assertNull(toast()) below proves the
        // cancellation produced no toast of its own.
        ShadowToast.reset();
        login.findViewById(R.id.account_qq).performClick();
        // The latest dialog is the app's progress dialog. Its text shows it was opened, and the
        // next assertion checks that it was closed.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在登录QQ账号,请稍候..."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Concatenating the two values gives "" only when both are empty.
        assertEquals("", stored("username") + stored("acode"));
    }

    /** Without the WeChat app the served SDK refuses; the app says "用户未安装微信" and its login dialog closes; nothing is stored. */
    @Test
    public void weChatLoginWithoutWeChat() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapFor(login, R.id.account_wx, "用户未安装微信");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在登录微信账号,请稍候..."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", stored("username") + stored("acode"));
    }

    /** 暂不登录 opens MainActivity without account; 推荐赚钱 asks to log in first and 去登录 opens the login screen. */
    @Test
    public void guestMode() throws Exception {
        // The network is set up before any activity is built, so checks made during launch already
        // see a connected Wi-Fi.
        wifi();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickText(login, "暂不登录");
        MainActivity main = follow(login);
        assertTrue(login.isFinishing());
        waitFor(() -> home(main).contains("未登录"));
        clickText(main, "我的");
        waitFor(() -> shown(main) instanceof PersonalFragment2);
        // The 推荐赚钱 entry on the 我的 page. For a guest it must raise a dialog instead of opening
        // anything.
        main.findViewById(R.id.ll_fragment_personal2_tjzq).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("推荐链接前，需登录账号后方可推荐"));
        clickText(prompt, "去登录");
        // getNextStartedActivity consumes the intent. The 去登录 button must have started
        // LoginActivity from MainActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home QR icon: logged out → "请登录后再试"; logged in → the scanner, which cancels; the app then stays quiet. */
    @Test
    public void qrLoginOfAnotherDevice() {
        // This MainActivity is built directly, with no login and no stored account, so the QR icon
        // meets a logged-out user.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(guest) instanceof HomePageFragment2);
        tapFor(guest, R.id.home2_iv_rwm, "请登录后再试");
        assertNull(shadowOf(guest).getNextStartedActivity());

        account("13600136000", "secret1");
        MainActivity main = login("13600136000", "secret1");
        waitFor(() -> shown(main) instanceof HomePageFragment2);
        // Toasts are cleared again so that assertNull(toast()) later covers only what follows the
        // scan.
        ShadowToast.reset();
        main.findViewById(R.id.home2_iv_rwm).performClick();
        // The scanner is started for a result, so the test can return the scanner's own result
        // code and intent to MainActivity.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The test expects the scanner, built from that intent, to have finished during setup.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        assertTrue(capture.isFinishing());
        // Delivers the scanner's result to MainActivity, as the framework would after the scanner
        // finishes. The 300 given to settle lets any reaction run.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle(300);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        assertNull(toast());
        // A cancelled scan must not create any web login token on the backend.
        assertTrue(backend.state.webTokens.isEmpty());
        assertTrue(shown(main) instanceof HomePageFragment2);
    }

    /** 个人信息 → 退出 clears the prefs, opens LoginActivity, and Home shows "未登录". */
    @Test
    public void logOut() throws Exception {
        account("13500135000", "secret1");
        MainActivity main = login("13500135000", "secret1");
        // Waiting for the number on Home confirms the logged-in state before logout is tested.
        waitFor(() -> home(main).contains("13500135000"));
        clickText(main, "我的");
        waitFor(() -> shown(main) instanceof PersonalFragment2);
        // The avatar on the 我的 page opens PersonalInformationActivity.
        main.findViewById(R.id.iv_fragment_personal2_touxiang).performClick();
        PersonalInformationActivity info = follow(main);
        assertTrue(screen(info).contains("切换用户"));
        info.findViewById(R.id.rl_activity_personal_information_exit).performClick();
        assertEquals("", stored("username") + stored("acode"));
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
        // The original MainActivity is still alive. After logout it must return to Home and show
        // the guest text.
        waitFor(() -> shown(main) instanceof HomePageFragment2 && home(main).contains("未登录"));
    }

    /** 个人信息 → 修改密码: code + new password; then only the new password logs in. */
    @Test
    public void changePasswordWhileLoggedIn() throws Exception {
        account("13400134000", "secret1");
        MainActivity main = login("13400134000", "secret1");
        clickText(main, "我的");
        waitFor(() -> shown(main) instanceof PersonalFragment2);
        main.findViewById(R.id.iv_fragment_personal2_touxiang).performClick();
        PersonalInformationActivity info = follow(main);
        info.findViewById(R.id.rl_activity_personal_information_changePwd).performClick();
        // The change-password dialog is the latest dialog. It is cast to AlertDialog so that its
        // positive button can be fetched.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_changepwd_yanzhengma).performClick();
        String code = sms("13400134000");
        // Reflection reads the activity's private field. Waiting until it equals the SMS code
        // makes sure the activity has received the code, not only the outbox, before the form is
        // submitted.
        Field sent = PersonalInformationActivity.class.getDeclaredField("yanzhengma"); // the code once SendSms_n answered
        sent.setAccessible(true);
        waitFor(() -> code.equals(sent.get(info)));
        ((TextView) dialog.findViewById(R.id.et_changepwd_yanzhengma)).setText(code);
        ((TextView) dialog.findViewById(R.id.et_changepwd)).setText("newpass7");
        // Cleared so that only the toast from this submit can end the wait below.
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "修改密码成功".equals(toast()));
        // A successful change sends the user back to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        loginRefused("13400134000", "secret1");
        login("13400134000", "newpass7");
    }

    /** The checked errors of the login, register and reset forms, with the RegxUtil phone/e-mail/password rules. */
    @Test
    public void loginRegisterAndResetFormErrors() {
        // The e-mail is set on the backend record, so rows below can log in and reset by e-mail as
        // well as by phone.
        account("13800138000", "secret1").email = "guide@example.com";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row is account, password and expected toast. It covers an empty account, a prefix
        // the phone rule rejects, a number one digit short, an e-mail without a top-level domain,
        // an empty password, and a wrong password by phone and by e-mail.
        String[][] logins = {{"", "secret1", "号码不能为空！！"}, {"12800138000", "secret1", "账号格式不正确！！"},
                {"1380013800", "secret1", "账号格式不正确！！"}, {"guide@example", "secret1", "账号格式不正确！！"},
                {"13800138000", "", "密码不能为空！！"}, {"13800138000", "secret2", "账号或密码错误"},
                {"guide@example.com", "secret2", "账号或密码错误"}};
        // One LoginActivity serves every row. Both fields are overwritten each round, so nothing
        // from the previous row remains.
        for (String[] c : logins) {
            type(login, R.id.account_et_phone, c[0]);
            type(login, R.id.account_et_pwd, c[1]);
            tapFor(login, R.id.account_bt_dl, c[2]);
        }
        login.findViewById(R.id.login_left_rl).performClick();
        // Code-request rows: an empty number, a number the phone rule rejects, and one that
        // already has an account.
        String[][] codes = {{"", "号码不能为空！！"}, {"12345678901", "手机格式不正确！！"}, {"13800138000", "该手机号已被注册,请直接登录"}};
        for (String[] c : codes) {
            type(login, R.id.register_et_phone, c[0]);
            tapFor(login, R.id.register_bt_code, c[1]);
        }
        type(login, R.id.register_et_phone, "13900139000");
        login.findViewById(R.id.register_bt_code).performClick();
        // wrong is chosen so that it always differs from the real code. For example, if the SMS
        // code is 123456, wrong becomes 654321.
        String code = sms("13900139000"), wrong = code.equals("123456") ? "654321" : "123456";
        // Each row is password, code and expected toast. The first three rows give the correct
        // code, so only the password rule can fail.
        String[][] registers = {{"", code, "密码不能为空！！"}, {"abc12", code, "密码至少6位！！"}, {"abc12!", code, "不可以含有非法字符！！"},
                {"abc123", "", "验证码不能为空！！"}, {"abc123", wrong, "验证码不正确！！！"}};
        for (String[] c : registers) {
            type(login, R.id.register_et_pwd, c[0]);
            type(login, R.id.register_et_code, c[1]);
            tapFor(login, R.id.register_bt_agree, c[2]);
        }
        // None of the refused attempts may create the account.
        assertFalse(backend.state.users.containsKey("13900139000"));
        clickText(login, "忘记密码？");
        ForgotpwdActivity forgot = follow(login);
        // Reset rows: an empty field, a malformed e-mail, and an unknown phone number.
        String[][] resets = {{"", "手机号或邮箱不能为空！！"}, {"guide@example", "手机格或邮箱式不正确！！"}, {"13300133000", "该账号不存在,请先注册"}};
        for (String[] c : resets) {
            type(forgot, R.id.forgotp_et_phone, c[0]);
            tapFor(forgot, R.id.forgotp_bt_sendyzm, c[1]);
        }
        type(forgot, R.id.forgotp_et_phone, "guide@example.com");
        forgot.findViewById(R.id.forgotp_bt_sendyzm).performClick();
        // The reset code is sent to the e-mail. If it happens to equal wrong, the registration
        // code is typed instead. That code differs from wrong, so the typed code never matches the
        // reset code.
        type(forgot, R.id.forgotp_et_yzm, wrong.equals(sms("guide@example.com")) ? code : wrong);
        type(forgot, R.id.forgotp_et_pwd, "newpass1");
        tapFor(forgot, R.id.favorite_bt_yes, "验证码不正确！！！");
        // The refused reset must leave the stored hash unchanged, so the old password still logs
        // in by e-mail.
        assertEquals(MD5Util.md5("secret1"), backend.state.users.get("13800138000").pwd);
        login("guide@example.com", "secret1");
    }
}
