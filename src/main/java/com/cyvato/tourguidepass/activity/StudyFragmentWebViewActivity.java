/*
 * Loads a list of course packages for the stored user, shows the first entry's web page in an
 * in-app WebView, and offers a bottom-sheet dialog for buying one of three packages. onCreate runs
 * initView, initData and initListener in that order. The views must exist before initData starts
 * the request, because the success callback sets up mWebView and wires the join button. The
 * response stays in parse and the buy flags, which the package dialog and its purchase button read
 * later. A second dialog offers a phone call to support.
 */
package com.cyvato.tourguidepass.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.params.TextParams;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.pay.TaoCanPayActivity;
import com.cyvato.tourguidepass.bean.GetCourseBaoBean;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

import org.xutils.common.Callback;

import java.util.List;

public class StudyFragmentWebViewActivity extends AppCompatActivity {

    private WebView mWebView;
    private TextView tv_activity_studyfragment_title;
    private ImageView iv_activity_studyfragmentwebview_back;
    private LinearLayout ll_activity_studyfragmentwebview_zixun;
    private LinearLayout ll_activity_studyfragmentwebview_dianhua;


    /**
     * Base address of the page shown, taken from the first list entry; the query string is
     * appended at load time.
     */
    private String url;
    private String user_acode;
    private String user_username;
    private com.jiangyy.easydialog.LoadingDialog.Builder mBuilder;
    /**
     * Parsed server response, kept so the package dialog can read entries 0, 1 and 2 by index when
     * it opens and when options are clicked.
     */
    private GetCourseBaoBean parse;
    /**
     * Purchase flag of entry 0; the string "1" means already bought, so the buy button shows a
     * notice instead of opening payment. buy1 and buy2 hold the same flag for entries 1 and 2.
     */
    private String buy;
    private String buy1;
    private String buy2;
    /**
     * Price of the most recently selected package, written by the dialog's initial check or by an
     * option click, and passed unchanged to TaoCanPayActivity.
     */
    private String money;
    private int yhq;
    private LinearLayout ll_activity_studyfragmentwebview_jiarujihua;
    private TextView tv_activity_studyfragmentwebview_jiarujihua;
    private LinearLayout ll_activity_studyfragment_choose_taocan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData starts the network request whose callback uses mWebView and the join-button
        // layout, so initView must run first.
        initView();
        initData();
        initListener();


    }

    private void initView() {

        setContentView(R.layout.activity_studyfragmentwebview);

        mWebView = (WebView) findViewById(R.id.wv_activity_studyframentwebview);

        tv_activity_studyfragment_title = (TextView) findViewById(R.id.tv_activity_studyfragment_title);
        tv_activity_studyfragmentwebview_jiarujihua = (TextView) findViewById(R.id.tv_activity_studyfragmentwebview_jiarujihua);
        iv_activity_studyfragmentwebview_back = (ImageView) findViewById(R.id.iv_activity_studyfragmentwebview_back);
        ll_activity_studyfragmentwebview_zixun = (LinearLayout) findViewById(R.id.ll_activity_studyfragmentwebview_zixun);
        ll_activity_studyfragmentwebview_dianhua = (LinearLayout) findViewById(R.id.ll_activity_studyfragmentwebview_dianhua);
        ll_activity_studyfragmentwebview_jiarujihua = (LinearLayout) findViewById(R.id.ll_activity_studyfragmentwebview_jiarujihua);
        ll_activity_studyfragment_choose_taocan = (LinearLayout) findViewById(R.id.ll_activity_studyfragment_choose_taocan);

    }

    /**
     * Reads stored credentials and starts the package request; a decryption failure does not stop
     * the request.
     */
    private void initData() {
        yhq = SpUtils.getInt(StudyFragmentWebViewActivity.this, "yhq", 0);


        // If SuspendActivity is the base activity of one of the checked running tasks, a new
        // instance is started on top. It is launched without a "flag" extra, so it takes its
        // non-"shuati" branch.
        if (isExsitMianActivity(SuspendActivity.class)) {
            enterActivity(SuspendActivity.class);
        }


        String acode = SpUtils.getString(StudyFragmentWebViewActivity.this, "acode", "");
        String username = SpUtils.getString(StudyFragmentWebViewActivity.this, "username", "");

        // Both stored values are encrypted; decryption runs only when both are non-empty,
        // otherwise user_acode and user_username stay null.
        if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {

            // An exception is only printed, so whichever field was not yet assigned stays null.
            try {
                user_acode = AESUtil.decrypt("acode", acode);
                user_username = AESUtil.decrypt("username", username);
                Log.i("用户名", user_username);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs in every case, so the request can go out with null uid or acode when credentials
        // are missing or undecryptable.
        getTaoCanDetails(user_username, user_acode);

    }

    private void initListener() {

        iv_activity_studyfragmentwebview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The dialog is stored in call_phone before MyDialog wires its buttons, because the call
        // button's handler dismisses call_phone, not its parameter.
        ll_activity_studyfragmentwebview_dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(StudyFragmentWebViewActivity.this, R.style.RandomDialog);


                View view1 = View.inflate(StudyFragmentWebViewActivity.this, R.layout.dialog_call_kefu, null);

                builder.setView(view1);
                call_phone = builder.create();
                MyDialog(view1, call_phone);
                call_phone.show();
            }
        });

        ll_activity_studyfragmentwebview_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudyFragmentWebViewActivity.this, ConsultationActivity.class);
                startActivity(intent);

            }
        });


    }

    /**
     * Shows a non-cancelable loading dialog and requests "getCourseBao" with the given uid and
     * acode. On success it configures and loads the WebView and enables the join button. The
     * loading dialog is dismissed on success, on error and again in onFinished.
     */
    public void getTaoCanDetails(String uid, String acode) {


        mBuilder = new com.jiangyy.easydialog.LoadingDialog.Builder(this);
        mBuilder.setTitle("正在加载ding...");
        mBuilder.setCancelable(false).show();
        NewHRUtil.userGetInfo("getCourseBao", "uid", uid, "acode", acode, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response is expected to hold at least three list entries: the lines below
                // read indexes 1 and 2, and get on a shorter list throws.
                parse = ParseDataUtil.parse(result, GetCourseBaoBean.class);
                List<GetCourseBaoBean.ListBean> list = parse.getList();
                url = list.get(0).getUrl();



                buy = parse.getList().get(0).getBuy();//购买到单品，则buy=1
                buy1 = parse.getList().get(1).getBuy();//购买到单品，则buy=1
                buy2 = parse.getList().get(2).getBuy();//购买到单品，则buy=1


                Log.i("ywy", "url===" + url);
                // JavaScript, DOM storage and geolocation are enabled for the loaded page; wide
                // viewport plus overview mode fits the page width to the screen.
                mWebView.getSettings().setJavaScriptEnabled(true); // 支持js
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小
                mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
                mWebView.getSettings().setGeolocationEnabled(true);//允许定位
                mWebView.getSettings().setBuiltInZoomControls(false);  //设置WebView是否应该使用其内置的变焦机制，设置为false表示WebView不适用内置变焦
                mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                mWebView.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
                mWebView.setVerticalScrollbarOverlay(true);

                mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
                mWebView.setWebChromeClient(new WebChromeClient());
                mWebView.setWebViewClient(new WebViewClient());
                // The title reported by the page is passed only to the superclass, so
                // tv_activity_studyfragment_title is not updated from it.
                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);

                    }
                });
                //加载WebView
                mWebView.loadUrl(url + "?acode=" + Uri.encode(acode) + "&uid=" + Uri.encode(uid) + "&from=dy_app");
                // The page has just been requested with acode and uid appended through Uri.encode,
                // for example an acode of "a b" is sent as a%20b. The loading dialog closes once
                // the load starts, not when the page finishes.
                mBuilder.dismiss();
                //打开网页时不调用系统浏览器，而是在本WebView中显示。
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        //网页加载完成时调用，可以在此刷新适配webview

                        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        // Measuring with zero-size UNSPECIFIED specs lets the WebView compute its
                        // natural size for the content that just finished loading.
                        mWebView.measure(w, h);
                    }
                });


                // This listener is registered only after a successful response, so the join button
                // does nothing until parse and the buy flags are set.
                ll_activity_studyfragmentwebview_jiarujihua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] item = {"全陪计划", "基础计划", "冲刺计划"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(StudyFragmentWebViewActivity.this, R.style.RandomDialog);


                        View view1 = View.inflate(StudyFragmentWebViewActivity.this, R.layout.taocan_dialog, null);

                        builder.setView(view1);
                        final android.app.AlertDialog mAlertDialog = builder.create();
                        Window window = mAlertDialog.getWindow();
                        // Non-cancelable: back and outside taps do not close it, only the close
                        // text wired in BuyTaoCan does.
                        mAlertDialog.setCancelable(false);
                        mAlertDialog.show();
                        // The layout and gravity are set after show() so the dialog opens full
                        // width at the bottom of the screen.
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                        // Wires the options, price display and purchase button inside the dialog
                        // view just shown.
                        BuyTaoCan(view1, mAlertDialog);
                    }
                });


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mBuilder.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                mBuilder.dismiss();
            }
        });

    }
    /**
     * Each option click writes that package's price into money, updates the label and price texts,
     * and gives the clicked button the br1 drawable and the other two the rb2 drawable. The buy
     * button then picks the package by which RadioButton reports checked, compares that package's
     * buy flag with "1", and either shows an already-purchased notice or opens TaoCanPayActivity
     * with money and that entry's typesname.
     */
    private void BuyTaoCan(View view1, android.app.AlertDialog mAlertDialog) {
        TextView taocandialog_close = (TextView) view1.findViewById(R.id.taocandialog_close);
        final RadioButton taocan1 = (RadioButton) view1.findViewById(R.id.taocan1);
        final RadioButton taocan2 = (RadioButton) view1.findViewById(R.id.taocan2);
        final RadioButton taocan3 = (RadioButton) view1.findViewById(R.id.taocan3);
        final TextView baocan_dialog_yx = (TextView) view1.findViewById(R.id.baocan_dialog_yx);
        final TextView baocan_dialog_money = (TextView) view1.findViewById(R.id.baocan_dialog_money);
        final TextView baocan_dialog_yuanjia = (TextView) view1.findViewById(R.id.baocan_dialog_yuanjia);
        RelativeLayout baocan_dialog_buy = (RelativeLayout) view1.findViewById(R.id.baocan_dialog_buy);
        // Fills the display for entry 0 when the first option is already checked as the dialog
        // opens, so a price shows before any click.
        if (taocan1.isChecked()) {
            money = parse.getList().get(0).getMoney();
            baocan_dialog_money.setText("￥" + money);
            baocan_dialog_yuanjia.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set with strike-through only, marking the
            // original price as crossed out.
            baocan_dialog_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
            baocan_dialog_yx.setText("已选 [推荐] 全陪学习计划");
            Drawable drawable = getResources().getDrawable(R.drawable.taocan_dialog_br1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            taocan1.setCompoundDrawables(drawable, null, null, null);
        }
        // Only the first package shows the struck-through original price; the other two hide it
        // with INVISIBLE, which keeps its layout space.
        taocan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                money = parse.getList().get(0).getMoney();
                baocan_dialog_money.setText("￥" + money);
                baocan_dialog_yuanjia.setVisibility(View.VISIBLE);
                baocan_dialog_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
                baocan_dialog_yx.setText("已选 [推荐] 全陪学习计划");
                Drawable drawable = getResources().getDrawable(R.drawable.taocan_dialog_br1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                taocan1.setCompoundDrawables(drawable, null, null, null);
                Drawable drawable1 = getResources().getDrawable(R.drawable.taocan_dialog_rb2);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                taocan2.setCompoundDrawables(drawable1, null, null, null);
                Drawable drawable2 = getResources().getDrawable(R.drawable.taocan_dialog_rb2);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                taocan3.setCompoundDrawables(drawable2, null, null, null);


            }
        });
        // Selects entry 1: its price goes into money and only taocan2 gets the br1 drawable.
        taocan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                money = parse.getList().get(1).getMoney();
                baocan_dialog_money.setText("￥" + money);
                baocan_dialog_yx.setText("已选 基础学习计划");
                baocan_dialog_yuanjia.setVisibility(View.INVISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.taocan_dialog_rb2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                taocan1.setCompoundDrawables(drawable, null, null, null);
                Drawable drawable1 = getResources().getDrawable(R.drawable.taocan_dialog_br1);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                taocan2.setCompoundDrawables(drawable1, null, null, null);
                Drawable drawable2 = getResources().getDrawable(R.drawable.taocan_dialog_rb2);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                taocan3.setCompoundDrawables(drawable2, null, null, null);
            }
        });
        // Selects entry 2: its price goes into money and only taocan3 gets the br1 drawable.
        taocan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                money = parse.getList().get(2).getMoney();
                baocan_dialog_money.setText("￥" + money);
                baocan_dialog_yx.setText("已选 冲次学习计划");
                baocan_dialog_yuanjia.setVisibility(View.INVISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.taocan_dialog_rb2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                taocan1.setCompoundDrawables(drawable, null, null, null);
                Drawable drawable1 = getResources().getDrawable(R.drawable.taocan_dialog_rb2);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                taocan2.setCompoundDrawables(drawable1, null, null, null);
                Drawable drawable2 = getResources().getDrawable(R.drawable.taocan_dialog_br1);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                taocan3.setCompoundDrawables(drawable2, null, null, null);
            }
        });
        taocandialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        baocan_dialog_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three branches differ only in list index and buy flag (0 with buy, 1 with
                // buy1, 2 with buy2). When none reports checked, nothing happens.
                if (taocan1.isChecked()) {
                    if ("1".equals(buy)) {
                        new com.mylhyl.circledialog.CircleDialog.Builder(StudyFragmentWebViewActivity.this).setTitle("提示")
                                .setText("已购买过该套餐").configText(new com.mylhyl.circledialog.callback.ConfigText() {
                            @Override
                            public void onConfig(TextParams params) {
                                params.gravity = Gravity.CENTER;
                                params.padding = new int[]{50, 50, 50, 50};
                            }
                        }).setPositive("确定", (View.OnClickListener) null).show();
                    } else {

                        Intent intent = new Intent(StudyFragmentWebViewActivity.this, TaoCanPayActivity.class);
                        // The payment screen gets the "TaoCanPay" flag, the price in money and the
                        // chosen entry's typesname.
                        intent.putExtra("flag","TaoCanPay");
                        intent.putExtra("money", money);
                        intent.putExtra("typesname", parse.getList().get(0).getTypesname());
                        startActivity(intent);
                    }
                } else if (taocan2.isChecked()) {
                    if ("1".equals(buy1)) {
                        new com.mylhyl.circledialog.CircleDialog.Builder(StudyFragmentWebViewActivity.this).setTitle("提示")
                                .setText("已购买过该套餐").configText(new com.mylhyl.circledialog.callback.ConfigText() {
                            @Override
                            public void onConfig(TextParams params) {
                                params.gravity = Gravity.CENTER;
                                params.padding = new int[]{50, 50, 50, 50};
                            }
                        }).setPositive("确定", (View.OnClickListener) null).show();
                    } else {

                        Intent intent = new Intent(StudyFragmentWebViewActivity.this, TaoCanPayActivity.class);
                        intent.putExtra("flag","TaoCanPay");
                        intent.putExtra("money", money);
                        intent.putExtra("typesname", parse.getList().get(1).getTypesname());
                        startActivity(intent);
                    }

                } else if (taocan3.isChecked()) {
                    if ("1".equals(buy2)) {
                        new com.mylhyl.circledialog.CircleDialog.Builder(StudyFragmentWebViewActivity.this).setTitle("提示")
                                .setText("已购买过该套餐").configText(new com.mylhyl.circledialog.callback.ConfigText() {
                            @Override
                            public void onConfig(TextParams params) {
                                params.gravity = Gravity.CENTER;
                                params.padding = new int[]{50, 50, 50, 50};
                            }
                        }).setPositive("确定", (View.OnClickListener) null).show();
                    } else {

                        Intent intent = new Intent(StudyFragmentWebViewActivity.this, TaoCanPayActivity.class);
                        intent.putExtra("flag","TaoCanPay");
                        intent.putExtra("money", money);
                        intent.putExtra("typesname", parse.getList().get(2).getTypesname());
                        startActivity(intent);
                    }

                }
            }
        });
    }


    /**
     * Returns true only when the intent for cls resolves to a component and that component is the
     * base activity of one of the tasks returned by getRunningTasks(10). An unresolvable class or
     * no match returns false.
     */
    private boolean isExsitMianActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获得当前所有的activtity
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;  //跳出循环，优化效率
                }
            }

        }
        return flag;
    }

    public void enterActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The support-call dialog created by the phone button, kept so the call handler in MyDialog
     * can close it.
     */
    private AlertDialog call_phone;

    /**
     * Wires the cancel and call buttons of the support dialog view; cancel dismisses the passed
     * dialog.
     */
    public void MyDialog(View view, AlertDialog alertDialog) {
        TextView boda = (TextView) view.findViewById(R.id.dialog_call_kefu_boda);
        TextView quxiao = (TextView) view.findViewById(R.id.dialog_call_kefu_quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        boda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                // The call is placed only when CALL_PHONE is already granted. Otherwise no
                // permission request is made and the dialog stays open.
                if (ActivityCompat.checkSelfPermission(StudyFragmentWebViewActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                    call_phone.dismiss();
                }


            }
        });
    }
}
