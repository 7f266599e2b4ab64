/*
 * Supplies the exam-point book steps of the shared payment screen. The book id read from the
 * launching Intent is sent in the buyKd request, saved to preferences before a WeChat payment and
 * passed to the Alipay screen. After a successful purchase it shows a toast, opens MainActivity
 * with page 0 selected and closes itself.
 */
package com.cyvato.tourguidepass.activity.pay;

import android.content.Intent;

import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

/**
 * 考点书籍购买支付界面
 */
public class KaoDianPayActivity extends BasePayActivity {

    private String book_id;//考点书籍id

    @Override
    protected void readExtras() {
        // Null when the launcher sets no "book_id" extra, and every later step then passes that
        // null on unchanged.
        book_id = getIntent().getStringExtra("book_id");
    }

    @Override
    protected void buy(Callback.CommonCallback<String> callback) {
        NewHRUtil.userGetInfo("buyKd", "acode", user_acode, "uid", user_username, "book_id", book_id, callback);
    }

    @Override
    protected void onBought(PaySuccess paySuccess) {
        ToastUtil.showToast(KaoDianPayActivity.this, "购买成功");
        Intent intent = new Intent(KaoDianPayActivity.this, MainActivity.class);
        startActivity(intent);
        MainActivity.setFirstPage(0);
        finish();
    }

    @Override
    protected void saveWeixinOrder() {
        SpUtils.setString(this, "kaodian_book_id", book_id);//微信支付成功后购买的考点书籍
    }

    @Override
    protected String getWeixinBody() {
        return "购买导游考试考点书籍";
    }

    @Override
    protected void putAlipayExtras(Intent intent) {
        intent.putExtra("flag", "kaodian_alipay");//考点书籍支付
        intent.putExtra("book_id", book_id);
    }
}
