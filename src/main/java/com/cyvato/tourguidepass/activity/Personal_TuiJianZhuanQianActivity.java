/*
 * Opens a referral web page in a WebView, and lets that page start a native share sheet. initData
 * decrypts the stored account code and user name and puts them into the page URL as query
 * parameters. It then exposes this activity to the page's JavaScript under the name "share". When
 * the page calls share(url), the sheet is built on the UI thread if the user is logged in.
 * Otherwise a dialog offers to go to LoginActivity.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mylhyl.circledialog.CircleDialog;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

public class Personal_TuiJianZhuanQianActivity extends BaseActivity {

    private WebView mWebView;
    private ImageView back;
    /**
     * These stay null when the preferences are empty or decryption fails; share() reads them to
     * decide whether the user counts as logged in.
     */
    private String user_acode,user_username;

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_tuijianzhuanqian);
        mWebView = (WebView) findViewById(R.id.wv_activity_personal_tuijianzhuangtai);
        back = (ImageView)findViewById(R.id.iv_personal_tuijianzhuanti_back);
    }

    @Override
    public void initData() {
        String acode = SpUtils.getString(Personal_TuiJianZhuanQianActivity.this, "acode", "");
        String username = SpUtils.getString(Personal_TuiJianZhuanQianActivity.this, "username", "");
        // A decryption failure is only printed, and the page is still loaded.
        if(!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {
            try {
                user_acode = AESUtil.decrypt("acode", acode);
                user_username = AESUtil.decrypt("username", username);
                Log.i("用户名",user_username);
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        // The settings below are all applied before loadUrl, so the first page load uses them.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //缓存模式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); //支持viewport
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小

        webSettings.setGeolocationEnabled(true);   //启用地理定位
        //设置缩放支持
        webSettings.setBuiltInZoomControls(true);
        //提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        //禁用横向滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        //使纵向滚动条不占用空间，悬浮于内容之上
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        //设置默认的客户端
        mWebView.setWebChromeClient(new WebChromeClient());
        // Both default clients set here are replaced further down; a WebView keeps only the most
        // recently set client.
        mWebView.setWebViewClient(new WebViewClient());

        // 对 WebView 标题栏进行处理
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        //加载网页链接
        Log.i("推荐网址:","http://www.sample-host.example/html/2017/daoyounew/daoyounews/tuijian?"+"&Uid="+user_username);
        // String concatenation turns null fields into the text "null", so a user who is not logged
        // in still loads the page with those values in the query.
        mWebView.loadUrl("http://www.sample-host.example/html/2017/daoyounew/daoyounews/tuijian?"+"acode="+user_acode+"&Uid="+user_username);

        //测量webwiew的宽和高
        //加载完成之后才执行，否则获取不到数据
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                //重新测量
                mWebView.measure(w,h);
            }
        });
        //暴露JS分享对象
        mWebView.addJavascriptInterface(this,"share");
    }
    /**
     * Called from the page's JavaScript with the link to share; the same URL is used as the title
     * link, the shared link and the site address.
     */
    @JavascriptInterface
    public void share(final String url){
        // 网页脚本在WebView的后台线程调用，分享界面和对话框要回到主线程创建
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login is judged only by the two decrypted fields, so a decryption failure counts
                // as not logged in.
                if(!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
                    OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();

                    // title标题
                    oks.setTitle("考导游？有计划！一次必拿证！");
                    // titleUrl是标题的网络链接
                    oks.setTitleUrl(url);
                    // text是分享文本
                    oks.setText("2017年导游资格考试，课程、题库、押题、资料");
                    //分享网络图片
                    oks.setImageUrl("http://www.sample-host.example/images/app_icon.png");
                    // 分享链接
                    oks.setUrl(url);
                    // comment是我对这条分享的评论
                    oks.setComment("震惊！快来看...");
                    // site是分享此内容的网站名称
                    oks.setSite("导游考试通");
                    // siteUrl是分享此内容的网站地址
                    oks.setSiteUrl(url);
                    // 启动分享GUI
                    oks.show(Personal_TuiJianZhuanQianActivity.this);
                }else{
                   //未登录时弹出登录提示对话框
                   new CircleDialog.Builder(Personal_TuiJianZhuanQianActivity.this)
                           .setCanceledOnTouchOutside(false)
                           .setCancelable(false)
                           .setTitle("提示")
                           .setText("推荐链接前，需登录账号后方可推荐")
                           .setNegative("再看看吧",null)
                           .setPositive("去登录", new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   Intent intent = new Intent(Personal_TuiJianZhuanQianActivity.this, LoginActivity.class);
                                   startActivity(intent);
                                   // This screen closes after LoginActivity starts, so the page is
                                   // loaded again with the new credentials when it is reopened.
                                   finish();
                               }
                           })
                           .show();
                }
            }
        });
    }
    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
