/*
 * Supplies the study-package steps of the shared payment screen and adds a textbook checkbox below
 * the standard payment layout. The package type from the Intent and the checkbox state, turned
 * into "1" or "0" by getJiaoCai, are sent in the buyCourseBao request, saved for a WeChat payment
 * and handed to the Alipay screen. The checkbox is read when each of these steps runs, so the last
 * choice the user made is the one sent. On success it sets tKflag to 1 and taocan to "1" in
 * preferences, then returns to MainActivity.
 */
package com.cyvato.tourguidepass.activity.pay;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

/**
 * 学习套餐支付界面
 */
public class TaoCanPayActivity extends BasePayActivity {

    private String types;//套餐类型
    private CheckBox cb_jiaocai;//选择教材

    @Override
    protected void setPayContentView() {
        //支付界面下方加上选择教材
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the payment layout all the space the checkbox leaves, which
        // keeps the checkbox at the bottom.
        root.addView(View.inflate(this, R.layout.activity_core, null), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        cb_jiaocai = new CheckBox(this);
        cb_jiaocai.setText("选择教材：邮寄纸质教材");
        // Checked by default, so a user who changes nothing sends "1" and orders the paper
        // textbook.
        cb_jiaocai.setChecked(true);
        root.addView(cb_jiaocai);
        setContentView(root);
    }

    @Override
    protected void readExtras() {
        types = getIntent().getStringExtra("typesname");
    }

    @Override
    protected void buy(Callback.CommonCallback<String> callback) {
        NewHRUtil.userGetInfo("buyCourseBao", "acode", user_acode, "Uid", user_username, "types", types, "jiaocai", getJiaoCai(), callback);
    }

    @Override
    protected void onBought(PaySuccess paySuccess) {
        SpUtils.setInt(TaoCanPayActivity.this, "tKflag", 1);
        SpUtils.setString(TaoCanPayActivity.this, "taocan", "1");
        ToastUtil.showToast(TaoCanPayActivity.this, "购买套餐成功");
        Intent intent = new Intent(TaoCanPayActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void saveWeixinOrder() {
        SpUtils.setString(this, "wxzftc_types", types);//微信支付成功后购买的套餐
        SpUtils.setString(this, "weixin_jiaocai", getJiaoCai());
    }

    @Override
    protected String getWeixinBody() {
        return "购买导游考试学习套餐";
    }

    @Override
    protected void putAlipayExtras(Intent intent) {
        intent.putExtra("flag", "alipay_taocan");//套餐支付
        intent.putExtra("types", types);
        intent.putExtra("jiaocai", getJiaoCai());
    }

    /**
     * 选择教材："1"邮寄纸质教材，"0"不需要
     */
    private String getJiaoCai() {
        // Uses cb_jiaocai, which setPayContentView creates, so a call made before that method has
        // run throws NullPointerException.
        return cb_jiaocai.isChecked() ? "1" : "0";
    }
}
