/*
 * Holds the payment screen logic shared by subclasses, which supply what is bought. initData reads
 * the price, lets the subclass read its own extras, decrypts the stored user codes and fetches the
 * balance. The balance decides whether the balance checkbox is pre-ticked or Alipay is
 * preselected. The commit button then takes one of three paths: WeChat fetches merchant settings
 * from the app server, builds and signs a unified order in an AsyncTask and sends a PayReq; Alipay
 * registers an order id with the server and hands off to PayZhiFuBaoActivity; balance calls the
 * subclass's buy. pay_money, the amount still owed, is shared by all three paths.
 */
package com.cyvato.tourguidepass.activity.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.HttpHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.MyApplication;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.alipay.PayZhiFuBaoActivity;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetUserInfoBean;
import com.cyvato.tourguidepass.bean.SavePayOrderBean;
import com.cyvato.tourguidepass.bean.WeixinBean;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.MD5Util;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;
import com.cyvato.tourguidepass.utils.Util;
import com.cyvato.tourguidepass.wxapi.DialogManager;
import com.cyvato.tourguidepass.wxapi.LoadingViewDialog;
import com.cyvato.tourguidepass.wxapi.MyOnCancelListener;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xutils.common.Callback;

/**
 * 课程、学习套餐、考点书籍的支付界面共用的部分：余额、支付方式、余额购买、支付宝下单、微信下单
 */
public abstract class BasePayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "微信支付";
    private ImageView core_iv_back;

    private CheckBox core_cb_jifen;
    private TextView core_tv_balance;
    private TextView core_bt_commmit;
    private TextView core_tv_money;
    private Button bt_zhifubao_pay;
    private Button bt_weixin_pay;
    /**
     * These four are filled from the WeChat settings reply and used to build and sign the unified
     * order and the PayReq.
     */
    private String appid;
    private String partnerid;
    private String api_key;
    private String notify_url;
    /**
     * Decrypted from preferences in initData. They stay null if the stored values are missing or
     * decryption throws.
     */
    protected String user_username;
    protected String user_acode;
    protected String user_zcode;
    /**
     * Random digit suffix of the most recent Alipay order id.
     */
    private String random;
    /**
     * The money extra as a string. It must parse as a double, or initData throws.
     */
    private String money;//价格
    /**
     * Balance from the server, jifen divided by 100 plus money. It stays 0 until getUserMoney
     * succeeds.
     */
    private double diyong_money;
    /**
     * Amount still to pay. It starts as the full price and drops by diyong_money while the balance
     * box is ticked, but never below 0.
     */
    private double pay_money = 0;

    /**
     * genPayReq fills this after the prepay reply arrives, and sendPayReq sends it.
     */
    PayReq req;
    WeixinBean weixinBean;
    /**
     * Created with a null app id. registerApp is called with the server's appid before each
     * request.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), null);

    /**
     * The pending settings request, kept so that cancelling the loading dialog can abort it. It is
     * cleared when the request finishes.
     */
    private HttpHandler<String> send;
    /**
     * pay_money in fen, rounded. Rounding rather than casting matters: 19.9 * 100 is 1989.999...
     * as a double, which rounds to 1990 where a cast would give 1989.
     */
    private int jine_int;

    /**
     * 支付界面的布局，默认activity_core
     */
    protected void setPayContentView() {
        // A subclass may override this to use another layout, but that layout must still contain
        // every view id that initView looks up.
        setContentView(R.layout.activity_core);
    }

    /**
     * 读取界面自己的参数（价格money之外）
     */
    protected abstract void readExtras();

    /**
     * 用余额购买：向服务器发出购买请求
     */
    protected abstract void buy(Callback.CommonCallback<String> callback);

    /**
     * 余额购买成功后的处理
     */
    protected abstract void onBought(PaySuccess paySuccess);

    /**
     * 微信支付前记下微信支付成功后要购买的东西
     */
    protected abstract void saveWeixinOrder();

    /**
     * 微信下单的商品描述
     */
    protected abstract String getWeixinBody();

    /**
     * 支付宝支付界面的标志和要购买的东西
     */
    protected abstract void putAlipayExtras(Intent intent);

    @Override
    public void initView() {

        // Must run first so that the findViewById calls below search the chosen layout.
        setPayContentView();

        core_iv_back = (ImageView) findViewById(R.id.core_iv_back);
        core_cb_jifen = (CheckBox) findViewById(R.id.core_cb_jifen);
        core_tv_balance = (TextView) findViewById(R.id.core_tv_balance);
        core_bt_commmit = (TextView) findViewById(R.id.core_bt_commmit);
        core_tv_money = (TextView) findViewById(R.id.core_tv_money);
        bt_zhifubao_pay = (Button) findViewById(R.id.bt_zfb_pay);
        bt_weixin_pay = (Button) findViewById(R.id.bt_wx_pay);

    }

    @Override
    public void initData() {
        // The stored values are encrypted, and all three must be present before any of them is
        // decrypted.
        String acode = SpUtils.getString(this, "acode", "");
        String username = SpUtils.getString(this, "username", "");
        String zcode = SpUtils.getString(this, "zcode", "");

        money = getIntent().getStringExtra("money");
        // readExtras runs after money is read and before it is parsed. A null or non-numeric money
        // extra makes Double.valueOf throw here.
        readExtras();
        pay_money = Double.valueOf(money);

        // A decrypt failure leaves that field and every field after it null. A missing acode or
        // username then makes getUserMoney skip the balance request.
        if (!TextUtils.isEmpty(acode)&&!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(zcode)) {
            try {
                user_acode = AESUtil.decrypt("acode",acode);
                Log.i("唯一编码", user_acode);
                user_username = AESUtil.decrypt("username",username);
                Log.i("用户名", user_username);
                user_zcode = AESUtil.decrypt("zcode",zcode);
                Log.i("用户ID", user_zcode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shows the full price without a currency sign. The checkbox listener later rewrites the
        // text with one.
        core_tv_money.setText("" + pay_money);

        getUserMoney();//获取余额

    }

    /**
     * Fetches jifen and money for the user, passing the username as uid, and sums them into
     * diyong_money. It then picks the default: balance when it covers the price, otherwise Alipay.
     */
    public void getUserMoney() {

        if (TextUtils.isEmpty(user_acode) || TextUtils.isEmpty(user_username)) {
            return;
        }
        NewHRUtil.userGetInfo("getUserInfo", "acode", user_acode, "uid", user_username, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetUserInfoBean getUserInfoBean = ParseDataUtil.parse(result, GetUserInfoBean.class);
                String jifen = getUserInfoBean.getJifen();
                String money = getUserInfoBean.getMoney();

                // jifen counts in hundredths, so jifen "250" and money "3.5" give 2.5 + 3.5 = 6.0.
                // A null or non-numeric value in either field makes Double.valueOf throw.
                BigDecimal b1 = new BigDecimal(Double.toString(Double.valueOf(jifen) / 100));
                BigDecimal b2 = new BigDecimal(Double.valueOf(money));

                diyong_money = b1.add(b2).doubleValue();
                core_tv_balance.setText("当前账户可用余额：" + diyong_money + " 元");

                // When the balance covers the price, both external buttons are disabled and the
                // balance box is ticked, so commit pays from the balance. Otherwise Alipay is
                // marked as the selected default.
                if (diyong_money >= Double.valueOf(BasePayActivity.this.money)) {//可用余额够
                    bt_zhifubao_pay.setEnabled(false);
                    bt_weixin_pay.setEnabled(false);
                    core_cb_jifen.setChecked(true);

                } else {
                    bt_zhifubao_pay.setBackgroundResource(R.drawable.pay_right);
                    bt_zhifubao_pay.setSelected(true);
                    bt_weixin_pay.setBackgroundResource(R.drawable.pay_normal);
                    bt_weixin_pay.setSelected(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    public void initListener() {

        core_iv_back.setOnClickListener(this);
        bt_zhifubao_pay.setOnClickListener(this);
        bt_weixin_pay.setOnClickListener(this);
        core_bt_commmit.setOnClickListener(this);

        core_cb_jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 使用余额
                if (isChecked) {
                    // Subtracts using BigDecimal built from decimal strings. A price of 10.0 with
                    // a balance of 6.0 leaves 4.0. A balance of 12.0 gives -2.0, which is clamped
                    // to 0 and deselects both external buttons so that commit reaches the balance
                    // branch.
                    BigDecimal d1 = new BigDecimal(Double.toString(Double.valueOf(money)));
                    BigDecimal d2 = new BigDecimal(Double.toString(diyong_money));
                    pay_money = d1.subtract(d2).doubleValue();//需要支付的钱
                    if (pay_money < 0) {
                        pay_money = 0;
                        bt_zhifubao_pay.setSelected(false);
                        bt_zhifubao_pay.setBackgroundResource(R.drawable.pay_normal);
                        bt_weixin_pay.setSelected(false);
                        bt_weixin_pay.setBackgroundResource(R.drawable.pay_normal);
                    }
                    core_tv_money.setText("￥" + pay_money);
                } else {//不使用余额
                    BigDecimal d1 = new BigDecimal(Double.toString(Double.valueOf(money)));
                    // Unticking restores the full price but keeps whichever external button is
                    // selected.
                    pay_money = d1.doubleValue();
                    core_tv_money.setText("￥" + pay_money);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.core_iv_back:
                finish();
                break;
            case R.id.bt_zfb_pay://支付宝支付
                // The commit branch reads selection through isSelected, and each of these cases
                // keeps the two buttons mutually exclusive.
                bt_zhifubao_pay.setBackgroundResource(R.drawable.pay_right);
                bt_zhifubao_pay.setSelected(true);
                bt_weixin_pay.setBackgroundResource(R.drawable.pay_normal);
                bt_weixin_pay.setSelected(false);
                break;
            case R.id.bt_wx_pay://微信支付
                bt_zhifubao_pay.setBackgroundResource(R.drawable.pay_normal);
                bt_zhifubao_pay.setSelected(false);
                bt_weixin_pay.setBackgroundResource(R.drawable.pay_right);
                bt_weixin_pay.setSelected(true);
                break;
            case R.id.core_bt_commmit:

                // The checks give WeChat precedence, then Alipay, then balance. A selected
                // external button therefore wins even while the balance box is ticked.
                if (bt_weixin_pay.isSelected()) {//微信支付
                    ToastUtil.showToast(this, "开始微信支付");
                    weixin();
                } else if (bt_zhifubao_pay.isSelected()) {//支付宝支付
                    ToastUtil.showToast(this, "开始支付宝支付");
                    zhifubao();
                } else if (core_cb_jifen.isChecked()) {//使用余额支付
                    // Balance payment needs pay_money to be exactly 0, which happens only when the
                    // ticked balance covers the price.
                    if (pay_money != 0) {
                        ToastUtil.showToast(this, "账户余额不足");
                        return;
                    }

                    // A non-cancelable loading dialog blocks the screen until buy reports back.
                    // Both success and error stop the spinner and dismiss the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RandomDialog);
                    View loadingView = View.inflate(this, R.layout.law_shuati_download, null);
                    final RotateLoading law_shuati_dowload = (RotateLoading) loadingView.findViewById(R.id.law_shuati_dowload);
                    TextView law_shuati_tvdowload = (TextView) loadingView.findViewById(R.id.law_shuati_tvdowload);
                    law_shuati_tvdowload.setText("正在支付中...");
                    builder.setView(loadingView);
                    final AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    law_shuati_dowload.start();

                    buy(new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            PaySuccess paySuccess = ParseDataUtil.parse(result, PaySuccess.class);
                            law_shuati_dowload.stop();
                            dialog.dismiss();
                            // Only the result "success" hands the parsed reply to the subclass.
                            // Otherwise its errorMessage is shown.
                            if ("success".equals(paySuccess.result)) {//购买成功
                                onBought(paySuccess);
                            } else {
                                Toast.makeText(BasePayActivity.this, paySuccess.errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            law_shuati_dowload.stop();
                            dialog.dismiss();
                            Toast.makeText(BasePayActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                        }
                    });

                } else {
                    ToastUtil.showToast(this, "请选择支付方式");
                }
                break;
            default:
                break;
        }


    }


    /**
     * 微信支付相关代码
     */
    private void weixin() {
        Log.i("真正支付的金额", "" + pay_money);
        // Runs before the installed check, so the subclass records the order even when WeChat is
        // not installed.
        saveWeixinOrder();

        // 检测是否安装微信客户端
        if (msgApi.isWXAppInstalled()) {

            NewHRUtil newHRUtil = new NewHRUtil();//获取微信appid
            String weixinUrl = getWeixinUrl();//微信支付需要的参数url
            // First stage of the WeChat flow: this GET fetches the app id, merchant id, signing
            // key and notify URL from the app server. On success, GetPrepayIdTask builds the
            // unified order, and its onPostExecute signs and sends the PayReq.
            send = newHRUtil.sendGet(this, weixinUrl, WeixinBean.class, newHRUtil.new HttpCallBack() {

                @Override
                public void LoadSuccess(Object LoadData) {

                    weixinBean = (WeixinBean) LoadData;
                    send = null;
                    // A null result ends the flow here, before any field is set.
                    if (weixinBean == null) {
                        return;
                    }

                    appid = weixinBean.appid;
                    // The app id is also kept in preferences under weixin_appid.
                    SpUtils.setString(BasePayActivity.this, "weixin_appid", weixinBean.appid);
                    req = new PayReq();

                    msgApi.registerApp(appid);
                    Log.i("微信支付申请的appid", appid);
                    partnerid = weixinBean.partnerid;
                    // The key is appended to both signature strings and never sent as a parameter
                    // itself.
                    api_key = weixinBean.key;
                    notify_url = weixinBean.notify_url;

                    // 生成prepay_id
                    new GetPrepayIdTask().execute();
                }

                @Override
                public void LoadError() {
                    super.LoadError();
                    DialogManager.dismiss();
                    Log.i("调起微信支付", "失败");
                    send = null;
                }
            });


            // 金额换算为分
            jine_int = (int) Math.round(pay_money * 100);

            // Only one loading dialog is shown at a time. Cancelling it also aborts the settings
            // request if that request is still pending.
            if (DialogManager.isNull()) {
                MyOnCancelListener cancelListener = new MyOnCancelListener() {
                    @Override
                    public void cancel() {
                        DialogManager.dismiss();
                        if (send != null) {
                            send.cancel();
                            send = null;
                        }
                    }
                };
                DialogManager.show(new LoadingViewDialog(this, "下单中......", cancelListener));
            }

        } else {
            ToastUtil.showToast(this, "您没安装微信");
        }
    }

    /**
     * 支付宝支付,传过去订单号
     */
    private void zhifubao() {
        Log.i("pay", "真正支付的金额=====" + pay_money);
        String ipAddress = GetIP.getIPAddress(this);//获取ip
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = format.format(new Date());

        int[] chatchat = {3, 4, 5};
        // The suffix length is 3, 4 or 5 digits, picked at random. The order id is user_zcode, an
        // underscore, the 14-digit yyyyMMddHHmmss time and the suffix, for example 42_ followed by
        // 14 time digits and 4 random digits.
        random = getFixLenthString(chatchat[(int) (Math.random() * chatchat.length)]);
        final String dingdanhao = user_zcode + "_" + date + random;
        Log.i("服务器订单号", "" + dingdanhao);

        // Saves the order on the server with the client ip and amount. The reply supplies the
        // partner, seller, key and notify URL that are forwarded to PayZhiFuBaoActivity.
        NewHRUtil.userGetInfo("SavePayOrder", "Acode", user_acode, "uid", user_username, "out_trade_no"
                , dingdanhao, "ip", ipAddress, "money", String.valueOf(pay_money), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                SavePayOrderBean savePayOrderBean = ParseDataUtil.parse(result, SavePayOrderBean.class);
                // An empty errorMessage counts as success. On failure the raw response text is
                // shown.
                if (TextUtils.isEmpty(savePayOrderBean.getErrorMessage())) {//先跟服务器订单号获取参数，成功

                    Intent intent = new Intent(BasePayActivity.this, PayZhiFuBaoActivity.class);
                    intent.putExtra("partenr", savePayOrderBean.getPartner());
                    intent.putExtra("seller", savePayOrderBean.getSeller());
                    intent.putExtra("privateKey", savePayOrderBean.getPrivateKey());
                    intent.putExtra("notify_url", savePayOrderBean.getNotify_url());
                    intent.putExtra("my_dingdanhao", dingdanhao);
                    intent.putExtra("money", pay_money);
                    intent.putExtra("acode", user_acode);
                    intent.putExtra("Uid", user_username);
                    putAlipayExtras(intent);
                    startActivity(intent);
                    // This screen closes once the Alipay screen starts, so back does not return to
                    // it.
                    finish();
                } else {
                    ToastUtil.showToast(BasePayActivity.this, result);
                    Log.i("支付宝第一步", "支付失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Makes strLength random digits. (1 + r) * 10^n lies in [10^n, 2*10^n), so its string starts
     * with 1 and the next n characters are taken. For n = 3 and r = 0.4567, 1456.7 gives "456".
     * Callers pass at most 5, which keeps the value below 10^7 so Double.toString does not switch
     * to exponent form.
     */
    private static String getFixLenthString(int strLength) {
        Random rm = new Random();
        double pross = (1 + rm.nextDouble()) * Math.pow(10, strLength);
        String fixLenthString = String.valueOf(pross);

        return fixLenthString.substring(1, strLength + 1);
    }

    /**
     * 生成商户订单号
     */
    private String genOutTradNo() {
        // Hashes the current millis joined with a random long, so each call gives a different
        // trade number.
        Random random = new Random();
        return MD5Util.getMessageDigest((System.currentTimeMillis() + "_" + random.nextLong())
                .getBytes());
    }


    /**
     * 生成签名
     */
    private String genAppSign(List<NameValuePair> params) {
        // Joins the params as name=value& in list order, appends key=api_key and hashes the
        // result. The list is used as given, so callers add params in name order, as genPayReq
        // does.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }

        sb.append("key=");//appKey
        sb.append(api_key);

        String appSign = MD5Util.getMessageDigest(sb.toString().getBytes());
        Log.e("orion", appSign);
        return appSign;
    }

    private void genPayReq() {
        req.appId = appid;
        req.partnerId = partnerid;
        // resultunifiedorder must already hold the unified-order reply, which GetPrepayIdTask sets
        // just before calling this.
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "prepay_id=" + resultunifiedorder.get("prepay_id");
        req.nonceStr = user_zcode;
        // The timestamp is in Unix seconds.
        req.timeStamp = String.valueOf(genTimeStamp());
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        // Names are lower-case and added alphabetically because genAppSign builds the signed
        // string in list order.
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = genAppSign(signParams);

        Log.e("orion", signParams.toString());

    }

    /**
     * The unified-order reply as a tag-to-text map, or null if decodeXml failed.
     */
    Map<String, String> resultunifiedorder;

    /**
     * Builds the unified-order body: parameters in name order, then a sign over them, then XML.
     * Returns null if any step throws.
     */
    private String genProductArgs() {
        try {
            String nonceStr = user_zcode;
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", appid));
            packageParams.add(new BasicNameValuePair("body", getWeixinBody()));
            packageParams.add(new BasicNameValuePair("mch_id", partnerid));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", notify_url));
            String key = genOutTradNo();


            // The trade number is written to preferences under wxdd before it is sent.
            SpUtils.setString(this, "wxdd", key);
            packageParams.add(new BasicNameValuePair("out_trade_no", key));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));


            // total_fee is in fen, from jine_int, for example 1990 for 19.9.
            packageParams.add(new BasicNameValuePair("total_fee", "" + jine_int));


            packageParams.add(new BasicNameValuePair("trade_type", "APP"));


            // The sign is computed before it is added, so it covers only the other parameters.
            String sign = genPackageSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));


            String xmlstring = toXml(packageParams);


            return xmlstring;


        } catch (Exception e) {
            Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
            return null;
        }


    }

    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }


    /**
     * 生成签名
     */

    private String genPackageSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(api_key);

        String packageSign = MD5Util.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", packageSign);
        return packageSign;
    }

    /**
     * Wraps each value in an element named after its parameter, inside a root xml element, keeping
     * list order.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");


            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");

        Log.e("orion", sb.toString());

        String fString = "";
        try {
            // Re-decodes the default-charset bytes as ISO8859-1, so each byte becomes one char.
            // Returns an empty string if that conversion throws.
            fString = new String(sb.toString().getBytes(), "ISO8859-1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fString;
    }


    /**
     * Fields parsed from the balance-purchase reply. The result decides success, and onBought
     * receives the whole object.
     */
    class PaySuccess {
        String result;
        String errorMessage;
        String jifen;
        String xuebi;
    }

    /**
     * doInBackground posts the order XML off the UI thread. onPostExecute then runs on the UI
     * thread to sign and send the PayReq.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        @Override
        protected void onPostExecute(Map<String, String> result) {

            resultunifiedorder = result;


            genPayReq();
            sendPayReq();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            // String.format with no arguments returns the URL unchanged.
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();

            Log.e("orion", entity);


            byte[] buf = Util.httpPost(url, entity);


            // Decoded with the platform default charset before the XML is parsed.
            String content = new String(buf);
            Log.e("orion", content);

            Map<String, String> xml = decodeXml(content);

            for (String key : xml.keySet()) {
                Log.d(TAG, key + "下单的map:-----" + xml.get(key));

            }
            return xml;

        }
    }

    /**
     * Flattens a one-level XML reply into a map, where each start tag other than the root xml maps
     * to its text. nextText moves the parser to the matching end tag, so the following next()
     * continues after it. For example, <xml><a>X</a></xml> gives {a=X}. Any parse error, including
     * a nested element, returns null.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if ("xml".equals(nodeName) == false) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }
        return null;

    }

    /**
     * 获取微信支付需要的参数
     */
    private String getWeixinUrl() {
        // Per-user settings request, with acode and the username passed in the query.
        String url = "http://api.tourguide.example/api.wxpay/order?Action=unifiedOrder_dy"
                + "&Acode=" + user_acode
                + "&uid=" + user_username;
        return url;
    }

    private void sendPayReq() {
        // Registers the app id again before sending, then closes the loading dialog that weixin
        // opened.
        msgApi.registerApp(appid);
        msgApi.sendReq(req);
        DialogManager.dismiss();
    }

}
