/*
 * Hosts a chat web page in an AdvancedWebView for which this activity is also the listener.
 * initData configures the view with geolocation off and with mixed content and third-party cookies
 * allowed. It then loads the fixed page and installs a client that remeasures the view after each
 * load. The view is hidden while a page loads and shown when loading finishes. The activity
 * forwards its lifecycle, activity-result and back-press callbacks to the view.
 */
package com.cyvato.tourguidepass.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.ui.CustomToast;

import im.delight.android.webview.AdvancedWebView;

public class ConsultationActivity extends BaseActivity implements AdvancedWebView.Listener {
    private static final String TEST_PAGE_URL = "http://www.consult-site.example/daoyou/bdchat.html";
    private AdvancedWebView mWebView;
    private CustomToast customToast;
    private ImageView iv_activity_consultation_back;


    @Override
    public void initView() {
        setContentView(R.layout.activity_consultation);
        iv_activity_consultation_back = (ImageView)findViewById(R.id.iv_activity_consultation_back);
    }

    @Override
    public void initData() {

        mWebView = (AdvancedWebView) findViewById(R.id.wv_activity_consultation);
        // Registers this activity for the page, error and download callbacks at the end of the
        // class.
        mWebView.setListener(this, this);

        mWebView.setGeolocationEnabled(false);

        // Lets an https page load http resources.
        mWebView.setMixedContentAllowed(true);

        mWebView.setCookiesEnabled(true);

        mWebView.setThirdPartyCookiesEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {



            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

            }
        });

        // This header is sent with the page load and given an empty value.
        mWebView.addHttpHeader("X-Requested-With", "");
        mWebView.loadUrl(TEST_PAGE_URL);

        //页面加载完成后重新测量WebView
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Measuring with UNSPECIFIED in both directions lets the view take whatever size
                // its loaded content asks for.
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mWebView.measure(w, h);
            }
        });
    }

    @Override
    public void initListener() {

        //返回按钮
        iv_activity_consultation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        // The view is paused before the activity's own onPause, and onDestroy below uses the same
        // order.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes activity results on to the view, which may be the one that started the request.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The view returns false when it has consumed the back press, e.g. by going back in its
        // page history, so the activity closes only when there is no page to return to.
        if (!mWebView.onBackPressed()) { return; }

        super.onBackPressed();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The view stays hidden until onPageFinished makes it visible, so a half-loaded page is
        // not shown.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // The error details are shown to the user as raw text in a short toast.
        Toast.makeText(this, "onPageError(errorCode = "+errorCode+",  description = "+description+",  failingUrl = "+failingUrl+")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // Nothing is downloaded; the request's details are only echoed in a long toast.
        Toast.makeText(this, "onDownloadRequested(url = "+url+",  suggestedFilename = "+suggestedFilename+",  mimeType = "+mimeType+",  contentLength = "+contentLength+",  contentDisposition = "+contentDisposition+",  userAgent = "+userAgent+")", Toast.LENGTH_LONG).show();


    }

    @Override
    public void onExternalPageRequest(String url) {
        // Nothing is opened for an external page request; the URL is only echoed in a toast.
        Toast.makeText(this, "onExternalPageRequest(url = "+url+")", Toast.LENGTH_SHORT).show();
    }



}
