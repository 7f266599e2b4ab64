/*
 * Supplies the course steps of the shared payment screen. The course id from the Intent goes into
 * the BuyCourse request with buy set to "yes", is stored in preferences for a WeChat payment, and
 * is passed with user_zcode to the Alipay screen. On success it stores the returned jifen and
 * xuebi encrypted with AESUtil, then opens MainActivity and closes itself.
 */
package com.cyvato.tourguidepass.activity.pay;

import android.content.Intent;

import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

/**
 * 课程购买支付界面
 */
public class PayActivity extends BasePayActivity {

    private String cid;//课程id

    @Override
    protected void readExtras() {
        cid = getIntent().getStringExtra("cid");
    }

    @Override
    protected void buy(Callback.CommonCallback<String> callback) {
        NewHRUtil.userGetInfo("BuyCourse", "acode", user_acode, "Uid", user_username, "buy", "yes", "cid", cid, callback);
    }

    @Override
    protected void onBought(PaySuccess paySuccess) {
        // If encryption throws, the stack trace is printed and the purchase still ends with its
        // toast and navigation, so any value not yet written keeps its previous stored value.
        try {
            SpUtils.setString(PayActivity.this, "jifen", AESUtil.encrypt("jifen", paySuccess.jifen));
            SpUtils.setString(PayActivity.this, "xuebi", AESUtil.encrypt("xuebi", paySuccess.xuebi));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.showToast(PayActivity.this, "购买课程成功");
        Intent intent = new Intent(PayActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void saveWeixinOrder() {
        SpUtils.setString(this, "wxzfkc_cid", cid);//微信支付成功后购买的课程
    }

    @Override
    protected String getWeixinBody() {
        return "购买导游考试课程";
    }

    @Override
    protected void putAlipayExtras(Intent intent) {
        intent.putExtra("flag", "alipay");//课程支付
        intent.putExtra("cid", cid);
        intent.putExtra("zcode", user_zcode);
    }
}
