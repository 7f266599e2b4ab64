package com.cyvato.tourguidepass;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.pay.JieXiPayActivity;
import com.cyvato.tourguidepass.activity.pay.MiJuanTaoCanPayActivity;
import com.cyvato.tourguidepass.activity.pay.TaoCanPayActivity;
import com.cyvato.tourguidepass.alipay.PayZhiFuBaoActivity;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchases; nothing is paid here but what the test itself marks paid on the backend. */
public class PurchaseTest extends AppTest {
    private static final String PHONE = "13800138000", PWD = "secret1";

    /** The plans show; 基础计划 → TaoCanPayActivity with its amount and textbook choice; paying ends unpaid. */
    @Test
    public void studyPlanPackagesEndUnpaid() {
        State.User u = account(PHONE, PWD);
        PayZhiFuBaoActivity alipay = payEndsUnpaid(choosePlan(login(PHONE, PWD), u), TaoCanPayActivity.class, "980", "选择教材：邮寄纸质教材");
        assertEquals("alipay_taocan", alipay.getIntent().getStringExtra("flag"));
        assertEquals("基础计划", alipay.getIntent().getStringExtra("types"));
        assertEquals("1", alipay.getIntent().getStringExtra("jiaocai"));
        assertTrue(u.plans.isEmpty() && u.TKflag == 0);
    }

    /** The unlock dialog's 解析 → JieXiPayActivity (60); every way of paying ends unpaid. */
    @Test
    public void unlockAnalysesEndsUnpaid() {
        State.User u = account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        clickText(unlockDialog(main), "购买本题库解析");
        PayZhiFuBaoActivity alipay = payEndsUnpaid(main, JieXiPayActivity.class, "60", "支付宝支付");
        assertEquals("tiku_jiexi", alipay.getIntent().getStringExtra("flag"));
        assertTrue(u.YHQ == 0 && u.TKflag == 0);
        assertEquals(0, SpUtils.getInt(main, "yhq", 0));
    }

    /** The unlock dialog's 所有 → MiJuanTaoCanPayActivity (108); every way of paying ends unpaid. */
    @Test
    public void questionBankPackageEndsUnpaid() {
        State.User u = account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        clickText(unlockDialog(main), "购买所有题库解析");
        PayZhiFuBaoActivity alipay = payEndsUnpaid(main, MiJuanTaoCanPayActivity.class, "108", "微信支付");
        assertEquals("tiku_taocan", alipay.getIntent().getStringExtra("flag"));
        assertTrue(u.tiku.isEmpty() && u.TKflag == 0);
        assertEquals(0, SpUtils.getInt(main, "tKflag", 0));
    }

    /**
     * WeChat's cancelled/failed results show the app's own message and apply nothing; once the
     * test marks the order paid (standing in for WeChat), the result applies the plan bought.
     */
    @Test
    public void finishWeChatPaymentCancelledThenPaid() {
        State.User u = account(PHONE, PWD);
        MainActivity main = login(PHONE, PWD);
        TaoCanPayActivity pay = follow(choosePlan(main, u));
        waitFor(() -> pay.findViewById(R.id.bt_zfb_pay).isSelected());
        ((CheckBox) find(pay, "选择教材：邮寄纸质教材")).setChecked(false);
        pay.findViewById(R.id.bt_wx_pay).performClick();
        pay.findViewById(R.id.core_bt_commmit).performClick();
        assertEquals("您没安装微信", toast());
        // what WeChat answers: cancelled (-2), failed (-1)
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        result.onResp(resp(-2));
        assertTrue(screen(result).contains("支付取消"));
        result.onResp(resp(-1));
        assertTrue(screen(result).contains("支付失败"));
        settle(200);
        assertTrue(u.plans.isEmpty() && u.TKflag == 0 && "0".equals(u.taocan));
        assertEquals(0, SpUtils.getInt(main, "tKflag", 0));

        // the test plays WeChat: the order handed to it (pref wxdd, as GetPrepayIdTask stores it) is paid
        State.Order order = new State.Order();
        order.no = "wx0001";
        order.uid = PHONE;
        order.money = "980";
        order.paid = true;
        backend.state.orders.put(order.no, order);
        SpUtils.setString(main, "wxdd", order.no);
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        paid.onResp(resp(0));
        waitFor(() -> paid.isFinishing());
        assertEquals("购买套餐成功", toast());
        assertTrue(screen(paid).contains("支付成功"));
        assertEquals(MainActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SpUtils.getInt(main, "tKflag", 0));
        assertEquals("1", SpUtils.getString(main, "taocan", ""));
        assertTrue(order.used && u.plans.contains("2") && "0".equals(u.jiaocai) && "0".equals(u.money));
        // the plan now counts as bought, and its papers open
        StudyFragmentWebViewActivity plans = Robolectric.buildActivity(StudyFragmentWebViewActivity.class).setup().get();
        waitFor(() -> shadowOf((WebView) plans.findViewById(R.id.wv_activity_studyframentwebview)).getLastLoadedUrl() != null);
        clickText(plans, "加入计划");
        clickText(ShadowDialog.getLatestDialog(), "基础学习计划");
        ShadowDialog.getLatestDialog().findViewById(R.id.baocan_dialog_buy).performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已购买过该套餐"));
        Dialog before = ShadowDialog.getLatestDialog();
        clickText(main, "刷题");
        clickText(main, "真题模拟");
        waitFor(() -> screen(main).contains("政策法规模拟卷二"));
        tapRow(main, "政策法规模拟卷二");
        waitFor(() -> ShadowDialog.getLatestDialog() != before); // the paper downloads instead of asking to unlock
        assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("购买本题库解析"));
    }

    /** 首页 学习计划 → the plans page (WebView on plan 0's url) → 加入计划 → 基础计划 → 立即购买. */
    private static StudyFragmentWebViewActivity choosePlan(MainActivity main, State.User u) {
        clickText(main, "学习计划");
        StudyFragmentWebViewActivity plans = follow(main);
        WebView web = plans.findViewById(R.id.wv_activity_studyframentwebview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://api.tourguide.example/static/plan.html?acode=" + u.acode + "&uid=" + PHONE + "&from=dy_app",
                shadowOf(web).getLastLoadedUrl());
        clickText(plans, "加入计划");
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> shown = texts(d.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("￥1980") && shown.contains("已选 [推荐] 全陪学习计划"));
        clickText(d, "基础学习计划");
        shown = texts(d.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("￥980") && shown.contains("已选 基础学习计划"));
        d.findViewById(R.id.baocan_dialog_buy).performClick();
        return plans;
    }

    /** 刷题 → 真题模拟 → a paper not bought → the unlock dialog (dialog_jiesuotiku). */
    private static Dialog unlockDialog(MainActivity main) {
        clickText(main, "刷题");
        clickText(main, "真题模拟");
        waitFor(() -> screen(main).contains("政策法规模拟卷二"));
        tapRow(main, "政策法规模拟卷二");
        return ShadowDialog.getLatestDialog();
    }

    private static PayResp resp(int code) {
        PayResp r = new PayResp();
        r.errCode = code;
        return r;
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the list row showing the text, as a tap on a ListView item does. */
    private static void tapRow(Activity a, String text) {
        View row = find(a, text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView lv = (ListView) row.getParent();
        int pos = lv.getPositionForView(row);
        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
