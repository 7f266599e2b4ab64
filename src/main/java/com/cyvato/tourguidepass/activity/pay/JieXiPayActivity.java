/*
 * Runs a checkout screen for a fixed price held in money. It loads the user's points and balance
 * and lets a checkbox offset the price with them. On submit it follows one of three paths. A fully
 * covered price is paid with a buyshiti server call. Otherwise zhifubao() saves an order on the
 * server and passes the order data to PayZhiFuBaoActivity. Or weixin() fetches WeChat Pay merchant
 * settings, has GetPrepayIdTask build, sign and post a unified-order XML, then sends a signed
 * PayReq through the WeChat SDK. The selected state of the two pay buttons is the flag onClick
 * reads to pick the path, and pay_money, diyong_money and the merchant fields are shared between
 * the callbacks that set them and the steps that read them.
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
import com.cyvato.tourguidepass.activity.MainActivity;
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

/**
 * 解析支付页面
 */
public class JieXiPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 左上角的返回
     */
    private ImageView core_iv_back;
    /**
     * 积分抵用复选框
     */
    private CheckBox core_cb_jifen;
    /**
     * 显示用户的余额
     */
    private TextView core_tv_balance;
    /**
     * 显示支付金额
     */
    private TextView core_tv_money;
    /**
     * 显示支付的有效期
     */
    private TextView core_tv_yxq;
    /**
     * 支付宝支付按钮
     */
    private Button bt_zhifubao_pay;
    /**
     * 微信支付按钮
     */
    private Button bt_weixin_pay;
    /**
     * 底部提交的按钮
     */
    private TextView core_bt_commmit;
    /**
     * Full price as text, shown at start and parsed by getUserMoney and the checkbox listener as
     * the amount before any offset.
     */
    private String money="60";
    /**
     * Amount actually charged. It starts at the full price and becomes money minus diyong_money
     * while the checkbox is checked, floored at 0, e.g. 60 - 25 = 35.
     */
    private double pay_money = 0;
    private String user_acode;
    private String user_username;
    private String user_zcode;//用户ID
    private String qzkemu;//传入的科目
    /**
     * Points converted to money plus the account balance, set only when getUserMoney succeeds.
     * Until then it is 0, so checking the box early subtracts nothing.
     */
    private double diyong_money;
    /**
     * Filled by getFixLenthString with 3, 4 or 5 digits.
     */
    private String random;// 支付宝订单号末尾的随机数
    private static final String TAG = "微信支付";
    /**
     * Created once when the field is initialized, using the application context; the appid is
     * registered later, once the server supplies it.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), null);
    /**
     * Created in LoadSuccess, then filled and signed by genPayReq before sendPayReq hands it over.
     */
    PayReq req;
    /**
     * Element map parsed from the unified-order response; genPayReq reads prepay_id from it.
     */
    Map<String,String> resultunifiedorder;
    WeixinBean weixinBean;
    /**
     * pay_money times 100 as an int, sent as total_fee by genProductArgs.
     */
    private int jine_int;
    /**
     * Merchant settings copied from WeixinBean in LoadSuccess; api_key is the signing key for both
     * genAppSign and genPackageSign.
     */
    private String appid;
    private String partnerid;
    private String api_key;
    private String notify_url;
    /**
     * Cleared when the request succeeds or fails, and cancelled from the loading dialog's cancel
     * listener while still pending.
     */
    private HttpHandler<String> send;//微信支付正在获取appid


    @Override
    public void initView() {
        setContentView(R.layout.activity_core);
        core_iv_back = (ImageView) findViewById(R.id.core_iv_back);
        core_cb_jifen = (CheckBox) findViewById(R.id.core_cb_jifen);
        core_tv_balance = (TextView) findViewById(R.id.core_tv_balance);
        core_bt_commmit = (TextView) findViewById(R.id.core_bt_commmit);
        core_tv_money = (TextView) findViewById(R.id.core_tv_money);
        // These two view ids are what onClick switches on to toggle the payment choice.
        bt_zhifubao_pay = (Button) findViewById(R.id.bt_zfb_pay);
        bt_weixin_pay = (Button) findViewById(R.id.bt_wx_pay);
        core_tv_yxq = (TextView) findViewById(R.id.core_tv_yxq);

    }

    @Override
    public void initData() {
        // Resets the charged amount to the full price before any points are applied.
        pay_money = 60;
        String acodeEnc = SpUtils.getString(this, "acode", "");
        String usernameEnc = SpUtils.getString(this, "username", "");
        String zcodeEnc = SpUtils.getString(this, "zcode", "");
        qzkemu = getIntent().getStringExtra("qzkemu");
        // Decryption is tried only when all three stored values are present. If any is missing or
        // decrypt throws, the user fields stay null and getUserMoney sends no request.
        if (!TextUtils.isEmpty(acodeEnc) && !TextUtils.isEmpty(usernameEnc) && !TextUtils.isEmpty(zcodeEnc)) {
            try {
                user_acode = AESUtil.decrypt("acode", acodeEnc);
                Log.i("唯一编码",user_acode);
                user_username = AESUtil.decrypt("username", usernameEnc);
                Log.i("用户名",user_username);
                user_zcode = AESUtil.decrypt("zcode", zcodeEnc);
                Log.i("用户ID",user_zcode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shows the raw price without a currency sign; the checkbox listener later rewrites it
        // with "￥".
        core_tv_money.setText("" + money);
        //请求用户余额
        getUserMoney();
    }

    /**
     * 获取用户余额和积分
     */
    public void getUserMoney() {
        // Without both identity values no request is made, so diyong_money stays 0 and neither
        // button is preselected.
        if (!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
            NewHRUtil.userGetInfo("getUserInfo", "acode", user_acode,"uid",user_username, new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onError(Throwable arg0, boolean arg1) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onSuccess(String arg0) {
                    GetUserInfoBean bean = ParseDataUtil.parse(arg0, GetUserInfoBean.class);
                    String jifen = bean.getJifen();
                    String money = bean.getMoney();
                    // Points are divided by 100 to turn them into money, e.g. jifen "2500" gives
                    // 25.0.
                    BigDecimal bigDecimal_jifen = new BigDecimal(Double.toString(Double.valueOf(jifen) / 100));
                    BigDecimal bigDecimal_money = new BigDecimal(Double.valueOf(money));
                    // With jifen "2500" and money "10.5", this gives 25.0 + 10.5 = 35.5, shown as
                    // the available balance.
                    diyong_money = bigDecimal_jifen.add(bigDecimal_money).doubleValue();
                    core_tv_balance.setText("当前账户可用余额：" + diyong_money + " 元");
                    // The local money shadows the field, so the price is read through the outer
                    // instance. When the balance covers it, e.g. 70 ≥ 60, both buttons are
                    // disabled and the box is checked. Checking the box fires the listener, which
                    // drops pay_money to 0 and routes submit to the balance branch.
                    if (diyong_money >= Double.valueOf(JieXiPayActivity.this.money)) {
                        bt_zhifubao_pay.setEnabled(false);
                        bt_weixin_pay.setEnabled(false);
                        core_cb_jifen.setChecked(true);
                    } else {
                        // Otherwise the zhifubao button is preselected, so submit goes to
                        // zhifubao() unless the user taps the other button.
                        bt_zhifubao_pay.setBackgroundResource(R.drawable.pay_right);
                        bt_zhifubao_pay.setSelected(true);
                        bt_weixin_pay.setBackgroundResource(R.drawable.pay_normal);
                        bt_weixin_pay.setSelected(false);
                    }
                }
            });
        }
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
                if (isChecked) {//选中积分抵用
                    //购买解析的价格
                    BigDecimal bigDecimal_all_money = new BigDecimal(Double.toString(Double.valueOf(money)));
                    //个人账户积分用来冲抵金额
                    BigDecimal diyong_money_jifen = new BigDecimal(Double.toString(diyong_money));
                    pay_money = bigDecimal_all_money.subtract(diyong_money_jifen).doubleValue();//支付的金额
                    // When the balance exceeds the price, the amount clamps to 0 and both buttons
                    // are deselected, so onClick falls through to the balance branch.
                    if (pay_money < 0) {
                        pay_money = 0;
                        bt_zhifubao_pay.setSelected(false);
                        bt_zhifubao_pay.setBackgroundResource(R.drawable.pay_normal);
                        bt_weixin_pay.setSelected(false);
                        bt_weixin_pay.setBackgroundResource(R.drawable.pay_normal);
                    }
                    core_tv_money.setText("￥" + pay_money);
                } else {
                    // Unchecking restores the full price only; which button is selected is left to
                    // the user's next tap.
                    BigDecimal bigDecimal_all_money = new BigDecimal(Double.toString(Double.valueOf(money)));
                    pay_money = bigDecimal_all_money.doubleValue();
                    core_tv_money.setText("￥" + pay_money);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two pay buttons act as a toggle whose selected state is read on submit.
        switch (v.getId()) {
            case R.id.core_iv_back:
                finish();
                break;
            case R.id.bt_zfb_pay:
                bt_zhifubao_pay.setBackgroundResource(R.drawable.pay_right);
                bt_zhifubao_pay.setSelected(true);
                bt_weixin_pay.setBackgroundResource(R.drawable.pay_normal);
                bt_weixin_pay.setSelected(false);
                break;
            case R.id.bt_wx_pay:
                bt_zhifubao_pay.setBackgroundResource(R.drawable.pay_normal);
                bt_zhifubao_pay.setSelected(false);
                bt_weixin_pay.setBackgroundResource(R.drawable.pay_right);
                bt_weixin_pay.setSelected(true);
                break;
            case R.id.core_bt_commmit:
                //判断支付方式
                if (bt_weixin_pay.isSelected()) {
                    ToastUtil.showToast(this, "开始微信支付");
                    weixin();
                } else if (bt_zhifubao_pay.isSelected()) {
                    ToastUtil.showToast(this, "开始支付宝支付");
                   zhifubao();
                } else {
                    if (core_cb_jifen.isChecked()) {
                        // The balance path runs only when points fully cover the price, which
                        // makes pay_money exactly 0 after the clamp in the listener.
                        if (pay_money != 0) {
                            ToastUtil.showToast(this, "账户余额不足");
                            return;
                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(JieXiPayActivity.this, R.style.RandomDialog);
                        View inflate_load = View.inflate(JieXiPayActivity.this, R.layout.law_shuati_download, null);
                        final RotateLoading law_shuati_dowload = (RotateLoading) inflate_load.findViewById(R.id.law_shuati_dowload);
                        TextView law_shuati_tvdowload = (TextView) inflate_load.findViewById(R.id.law_shuati_tvdowload);
                        law_shuati_tvdowload.setText("正在支付中...");
                        builder.setView(inflate_load);
                        final AlertDialog dialog = builder.create();
                        // The dialog cannot be dismissed by the user; only onError or onSuccess
                        // below close it.
                        dialog.setCancelable(false);
                        dialog.show();
                        law_shuati_dowload.start();
                        //使用积分支付
                        NewHRUtil.userGetInfo("buyshiti", "uid", user_username,"acode", user_acode, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onError(Throwable arg0, boolean arg1) {
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                Toast.makeText(JieXiPayActivity.this, arg0.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onSuccess(String arg0) {
                                MiJuanTaoCanPayActivity.PaySuccess success = ParseDataUtil.parse(arg0, MiJuanTaoCanPayActivity.PaySuccess.class);
                                // A result of "success" sets the "yhq" preference to 1, opens
                                // MainActivity and closes this screen. Any other result shows the
                                // server's errorMessage.
                                if(success.result.equals("success")){
                                    law_shuati_dowload.stop();
                                    dialog.dismiss();
                                    SpUtils.setInt(JieXiPayActivity.this,"yhq",1);
                                    ToastUtil.showToast(JieXiPayActivity.this,"购买解析成功");
                                    Intent intent = new Intent(JieXiPayActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    law_shuati_dowload.stop();
                                    dialog.dismiss();
                                    Log.i("ywy", "errorMessage===" + success.errorMessage);
                                    Toast.makeText(JieXiPayActivity.this, success.errorMessage, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        ToastUtil.showToast(this, "请选择支付方式");
                    }
                }
                break;
        }
    }

    /**
     * 支付宝支付所需的参数
     */
    private void zhifubao(){
        //真正支付的金额
        Log.i("ywy",   "真正支付的金额====="+pay_money);
        // Sent to the server as the ip parameter of the saved order.
        String ipAddress = GetIP.getIPAddress(JieXiPayActivity.this);
        //往服务器传的
        String my_dingdanhao = "";
        // The order number is user_zcode, "_", a 14-digit yyyyMMddHHmmss time and 3–5 random
        // digits. For example, zcode "88" with random "456" gives "88_" followed by the 14 digits
        // and "456".
        SimpleDateFormat simpleDateFormat_sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date_now = new Date(System.currentTimeMillis());
        String format_now = simpleDateFormat_sdf.format(date_now);
        // 末尾随机数的长度为3到5位
        int[] lenth_now = {3,4,5};
        // Math.random() is in [0,1), so times 3 and truncated it gives index 0, 1 or 2.
        int nextInt = (int) (Math.random()*lenth_now.length);
        random = getFixLenthString(lenth_now[nextInt]);
        my_dingdanhao = user_zcode + "_" + format_now + random;
        Log.i("服务器订单号", my_dingdanhao+"");
        // Effectively final copy so the anonymous callback can read the order number.
        String finalMy_dingdanhao = my_dingdanhao;
        // pay_money goes to the server as String.valueOf(double), e.g. "35.5"; the same value
        // reaches PayZhiFuBaoActivity as a double extra.
        NewHRUtil.userGetInfo("SavePayOrder", "Acode", user_acode, "uid", user_username, "out_trade_no", my_dingdanhao, "ip", ipAddress, "money", String.valueOf(pay_money), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                SavePayOrderBean bean = ParseDataUtil.parse(arg0, SavePayOrderBean.class);
                // An empty error message means the order was saved. The keys and notify URL it
                // returns are passed on as extras, with the order number and the "tiku_jiexi"
                // flag, and this screen then finishes.
                if(TextUtils.isEmpty(bean.getErrorMessage())){
                    Intent intent_pay = new Intent(JieXiPayActivity.this, PayZhiFuBaoActivity.class);
                    intent_pay.putExtra("flag","tiku_jiexi");
                    intent_pay.putExtra("partenr", bean.getPartner());
                    intent_pay.putExtra("seller", bean.getSeller());
                    intent_pay.putExtra("privateKey", bean.getPrivateKey());
                    intent_pay.putExtra("notify_url", bean.getNotify_url());
                    intent_pay.putExtra("my_dingdanhao", finalMy_dingdanhao);
                    intent_pay.putExtra("money", pay_money);
                    intent_pay.putExtra("acode", user_acode);
                    intent_pay.putExtra("Uid", user_username);
                    intent_pay.putExtra("types",qzkemu);
                    startActivity(intent_pay);
                    finish();
                }else{
                    // On failure the whole raw response text is shown.
                    ToastUtil.showToast(JieXiPayActivity.this,arg0);
                    Log.i("支付宝第一步", "支付失败");
                }
            }

            // Network errors are ignored; nothing is shown to the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 微信支付所需参数
     */
    private void weixin() {
        Log.i("真正支付的金额", pay_money + "");
        // This flag is stored before the install check, so it is written even when no payment
        // starts.
        SpUtils.setString(this,"jiexi_jiesuo","jiexi_jiesuo");
        if (msgApi.isWXAppInstalled()) {
            NewHRUtil newHRUtil = new NewHRUtil();
            // The handle is kept in send so the loading dialog's cancel listener can abort this
            // request.
            send = newHRUtil.sendGet(this, getWeixinUrl(), WeixinBean.class, newHRUtil.new HttpCallBack() {
                @Override
                public void LoadSuccess(Object obj) {
                    weixinBean = (WeixinBean) obj;
                    send = null;
                    // The appid is registered before anything else. partnerid, api_key and
                    // notify_url must be stored before GetPrepayIdTask starts, because
                    // genProductArgs reads them on its background thread.
                    if (weixinBean != null) {
                        appid = weixinBean.appid;
                        SpUtils.setString(JieXiPayActivity.this, "weixin_appid", weixinBean.appid);
                        req = new PayReq();
                        msgApi.registerApp(appid);//即weixinBean.appid
                        Log.i("微信支付申请的appid", appid);
                        partnerid = weixinBean.partnerid;
                        api_key = weixinBean.key;
                        notify_url = weixinBean.notify_url;
                        GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
                        getPrepayId.execute();
                    }
                }

                @Override
                public void LoadError() {
                    // Closes the loading dialog and drops the handle so a later cancel does
                    // nothing.
                    super.LoadError();
                    DialogManager.dismiss();
                    Log.i("调起微信支付", "失败");
                    send = null;
                }
            });

            // genProductArgs reads this as total_fee, so it must be set before GetPrepayIdTask
            // runs. The int cast truncates toward zero; 35.5 gives 3550.
            jine_int = (int) (pay_money * 100);
            // Only one loading dialog is shown at a time; a new one is created only if none is
            // open.
            if (DialogManager.isNull()) {
                final MyOnCancelListener cancelListener = new MyOnCancelListener() {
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

    private String getWeixinUrl() {
        String url = "";
        // acode and uid are added as query parameters of the settings request.
        url = "http://api.tourpay.example/api.wxpay/order?Action=unifiedOrder_dy&Acode=" + user_acode + "&uid=" + user_username;
        return url;
    }


    /**
     * Called only from onPostExecute after genPayReq. It registers the appid again, hands the
     * signed req to the WeChat app and closes the loading dialog.
     */
    private void sendPayReq() {
        msgApi.registerApp(appid);//即weixinBean.appid
        msgApi.sendReq(req);
        DialogManager.dismiss();
    }


    /**
     * Joins the pairs in list order as name=value&, appends key=api_key, and digests the result
     * with MD5Util without upper-casing, unlike genPackageSign. For example:
     * "appid=A&noncestr=N&…&timestamp=T&key=K". No sorting is done, so callers must pass names in
     * ascending order.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(api_key);

        String appSign = MD5Util.getMessageDigest(sb.toString().getBytes());
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * Requires resultunifiedorder to be a non-null map holding prepay_id, and req to have been
     * created in LoadSuccess. The nonce reuses user_zcode, as genProductArgs does, and the
     * timestamp is in seconds.
     */
    private void genPayReq() {
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "prepay_id=" + resultunifiedorder.get("prepay_id");
        req.nonceStr = user_zcode;
        req.timeStamp = String.valueOf(genTimeStamp());

        // The names are listed in ascending order because genAppSign does not sort. They are the
        // same six values set on req, so the signature matches what is sent.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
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
     * Runs on the AsyncTask thread and reads appid, partnerid, notify_url, api_key and jine_int,
     * which must all be set by LoadSuccess and weixin() first.
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();

        try {
            String nonceStr = user_zcode;
            xml.append("</xml>");
            // Parameters are added in ascending name order because genPackageSign concatenates
            // them unsorted. The signature covers every pair except sign, which is appended last.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", appid));
            packageParams.add(new BasicNameValuePair("body", "购买解析解锁"));
            packageParams.add(new BasicNameValuePair("mch_id", partnerid));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", notify_url));
            // A fresh order number is made on each call and stored in preferences under "wxdd".
            String out_trade_no = genOutTradNo();
            SpUtils.setString(this, "wxdd", out_trade_no);
            packageParams.add(new BasicNameValuePair("out_trade_no", out_trade_no));
            // A fixed loopback address is sent, not the device IP that zhifubao() looks up.
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));

            packageParams.add(new BasicNameValuePair("total_fee", jine_int + ""));


            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            String sign = genPackageSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));

            String xmlstring = toXml(packageParams);

            return xmlstring;
        } catch (Exception e) {
            // Any exception here makes the method return null, and doInBackground then posts null.
            Log.e("微信支付", "genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
    }

    /**
     * Same concatenation as genAppSign, but the digest is upper-cased.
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
     * Wraps each pair as <name>value</name> inside <xml>. Values are inserted without escaping, so
     * a value must not contain '<' or '&'.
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


        String xml = sb.toString();
        Log.e("orion", xml);
        try {
            // getBytes() uses the platform default charset (UTF-8 on Android), and decoding as
            // ISO8859-1 turns each byte into one char. A 3-byte Chinese character in body
            // therefore becomes three chars. If the conversion fails, the result is "".
            xml = new String(xml.getBytes(), "ISO8859-1");
        } catch (Exception e) {
            e.printStackTrace();
            xml = "";
        }
        return xml;
    }

    private long genTimeStamp() {
        // Seconds since the epoch, the unit placed in req.timeStamp.
        return System.currentTimeMillis() / 1000;
    }

    private String genOutTradNo() {
        Random random = new Random();
        // A digest of the current milliseconds and a random long, so each call yields a different
        // value.
        return MD5Util.getMessageDigest((System.currentTimeMillis() + "_" + random.nextLong()).getBytes());
    }

    /**
     * 解析微信支付下单后返回的结果
     */
    public Map<String, String> decodeXml(String content) {

        // Flattens a one-level XML reply into a map from element name to text. Any parse error is
        // logged and the method returns null.
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName() is null for non-tag events; only the START_TAG case uses it.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // The root <xml> is skipped. nextText() reads the text and leaves the
                        // parser on the matching END_TAG, so next() moves on to the following
                        // sibling. With a repeated name, the last value wins. A child that holds
                        // nested elements makes nextText() throw, and the method returns null.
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
     * Posts the unified-order XML in the background, then builds and sends the PayReq on the main
     * thread. One task is started each time LoadSuccess receives settings.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // onPostExecute runs on the main thread, so the shared map is stored here just before
            // genPayReq reads it.
            resultunifiedorder = result;
            genPayReq();
            sendPayReq();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            // With no format arguments, String.format returns the literal URL unchanged.
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();
            Log.e("orion", entity);
            byte[] buf = Util.httpPost(url, entity);
            // The response bytes are decoded with the platform default charset.
            String content = new String(buf);
            Log.e("orion", content);

            Map<String, String> xml = decodeXml(content);

            // Logs every returned element; this needs decodeXml to have returned a map.
            for (String key : xml.keySet()) {
                Log.d(TAG, key + "下单的map:-----" + xml.get(key));
            }


            return xml;
        }
    }

    /**
     * 返回指定长度的随机数字串
     */
    private static String getFixLenthString(int length) {
        // Takes 1 + r (r in [0,1)) times 10^length, giving a value in [10^length, 2·10^length).
        // substring(1, length+1) drops the leading "1" and keeps the next length digits. For
        // length 3 and r = 0.4567, 1456.7 becomes "1456.7", then "456". For lengths 3–5 the value
        // stays below 10^7, so Double.toString gives plain notation and never E-notation.
        return String.valueOf((new Random().nextDouble() + 1) * Math.pow(10, length)).substring(1, length + 1);
    }
}
