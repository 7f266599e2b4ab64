package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.alipay.PayZhiFuBaoActivity;
import com.cyvato.tourguidepass.jiguang.service.JiGuangService;
import com.cyvato.tourguidepass.utils.MD5Util;
import com.cyvato.tourguidepass.utils.SpUtils;

import com.squareup.picasso.Picasso;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Backend;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in behind the proxy settings, fresh state per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.stop();
    }

    @Before
    public void freshState() throws Exception {
        backend.reset();
        // statics that outlive a test while each test has a new app: SpUtils' prefs, Picasso's instance
        // (and its dispatcher thread), FileProvider's roots (they hold the last test's storage folders)
        Field sp = SpUtils.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the system's part of MainActivity.bindService: create JiGuangService and hand over its binder
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JiGuangService.class),
                Robolectric.buildService(JiGuangService.class).create().get().onBind(null));
    }

    /** Runs the main looper and lets background work finish until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets queued and delayed work run for the given time. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), next);
        try {
            Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user's answer in the system's permission dialog the activity opened (the system grants what is allowed). */
    public static String[] answerPermissions(Activity a, boolean allow) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertNotNull("no permission asked by " + a.getClass().getSimpleName(), asked);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked.requestedPermissions;
    }

    /** An account on the backend stand-in, as SaveReg makes it (test setup). */
    public static State.User account(String phone, String password) {
        State.User u = new State.User();
        u.username = u.mobile = u.nickname = phone;
        u.pwd = MD5Util.md5(password);
        u.zcode = backend.state.nextZcode++;
        u.acode = "ac" + u.zcode;
        u.mycode = "DY" + u.zcode;
        u.pic = backend.state.data.get("defaultPic").getAsString();
        backend.state.users.put(phone, u);
        return u;
    }

    /** Logs in through the login screen (账号登录 page); returns the MainActivity it opens. */
    public static MainActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.account_et_pwd)).setText(password);
        login.findViewById(R.id.account_bt_dl).performClick();
        waitFor(() -> login.isFinishing());
        return follow(login);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible views, in order, as the user reads them. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            out.add(v.getContentDescription().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Clicks the visible view showing this text (or its nearest clickable parent), as a tap would. */
    public static void clickText(Activity a, String text) {
        clickText(a.getWindow().getDecorView(), text);
    }

    public static void clickText(Dialog d, String text) {
        clickText(d.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view showing exactly this text. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The list row (direct child of the list) showing the text. */
    public static View row(View list, String text) {
        View v = find(list, text);
        assertNotNull("no row shows " + text, v);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /**
     * The pay screen the given one opened, balance 0: before the balance has come no way is chosen
     * (请选择支付方式) and 余额 alone is short (账户余额不足); then Alipay is preselected; WeChat is not
     * installed; Alipay records the order and hands it to PayZhiFuBaoActivity, whose pay button ends
     * cancelled (支付失败) back on MainActivity with the order unpaid.
     */
    public static PayZhiFuBaoActivity payEndsUnpaid(Activity from, Class<?> screen, String price, String option) {
        Activity pay;
        synchronized (backend) { // holds the backend's reply to getUserInfo back
            pay = follow(from);
            assertTrue(screen.isInstance(pay));
            assertTrue(screen(pay), screen(pay).contains(price) && screen(pay).contains("使用账户余额抵用") && screen(pay).contains(option));
            pay.findViewById(R.id.core_bt_commmit).performClick();
            assertEquals("请选择支付方式", toast());
            pay.findViewById(R.id.core_cb_jifen).performClick();
            pay.findViewById(R.id.core_bt_commmit).performClick();
            assertEquals("账户余额不足", toast());
        }
        View alipayButton = pay.findViewById(R.id.bt_zfb_pay);
        waitFor(() -> alipayButton.isSelected());
        assertTrue(screen(pay).contains("当前账户可用余额：0.0 元"));
        pay.findViewById(R.id.bt_wx_pay).performClick();
        pay.findViewById(R.id.core_bt_commmit).performClick();
        assertEquals("您没安装微信", toast());
        alipayButton.performClick();
        pay.findViewById(R.id.core_bt_commmit).performClick();
        Activity p = pay;
        waitFor(() -> p.isFinishing());
        PayZhiFuBaoActivity alipay = follow(pay);
        assertTrue(screen(alipay), screen(alipay).contains("支付金额：￥" + price + ".00"));
        clickText(alipay, "支付宝支付");
        waitFor(() -> alipay.isFinishing());
        assertEquals("支付失败", toast());
        assertEquals(MainActivity.class.getName(), shadowOf(alipay).getNextStartedActivity().getComponent().getClassName());
        State.Order order = backend.state.orders.values().iterator().next();
        assertTrue(order.money.startsWith(price) && !order.paid && !order.used);
        return alipay;
    }

    public static String screen(Activity a) {
        return String.join("\n", texts(a.getWindow().getDecorView()));
    }
}
