/*
 * Shows one outline item. It reads a flag and an id from the launching Intent, requests the item
 * with the "getDagangShow" call, sets the title, and wraps the content in a styled HTML page. MyIO
 * writes the page to a file, and the WebView loads it from there. Empty content is replaced by a
 * "暂无信息" placeholder page so the WebView is never blank. The only control is a back button that
 * finishes the screen.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.DagangBean;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.MyIO;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.IOException;

/**
 * 流程大纲--大纲页面内容详情
 */
public class Flow_Outline_GritemActivity extends BaseActivity {
    private ImageView outline_gvitem_iv;// 布局中的返回按钮
    private TextView outline_gvitem_tv_title;// 布局中的标题
    private WebView outline_gvitem_wv_context;// 布局中的文本内容

    /************************** 初始化控件 ***************************/
    @Override
    public void initView() {
        setContentView(R.layout.activity_flow_outline_gritem);
        outline_gvitem_iv = (ImageView) findViewById(R.id.outline_gvitem_iv);
        outline_gvitem_tv_title = (TextView) findViewById(R.id.outline_gvitem_tv_title);
        outline_gvitem_wv_context = (WebView) findViewById(R.id.outline_gvitem_wv_context);
    }

    /********************
     * 获取数据并解析数据，给控件数据和内容
     ********************/
    @Override
    public void initData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        if (flag != null) {
            // The id is read from an extra that has the same name as the flag value; any other
            // flag leaves the screen empty.
            if ("dagangid".equals(flag)) {// 传递过来的ID值，可以按照流程大纲中的第几条
                String dagang_id = intent.getStringExtra("dagangid");
                Log.i("ywy", "dagang_id=====" + dagang_id);
                // This request names its parameter "keys", not "id" as the guidance detail request
                // does.
                HRUtil.useGet("getDagangShow", "keys", dagang_id, new RequestCallBack<String>() {
                    // Holds the page built by the latest onSuccess; it is rebuilt on every
                    // response.
                    private String newcontent;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // Parses the JSON response into a DagangBean that carries the title and
                        // the HTML content.
                        final DagangBean bean = ParseDataUtil.parse(result,
                                DagangBean.class);
                        outline_gvitem_tv_title.setText(bean.getTitle());
                        String content = bean.getContent();
                        // 后台没有数据时显示"暂无信息"，避免WebView显示空白或乱码
                        if (TextUtils.isEmpty(content)) {
                            // TextUtils.isEmpty catches both null and "", so either case gets the
                            // same styled page with only the placeholder text.
                            newcontent = "<!DOCTYPE html><meta charset=\"UTF-8\"><html lang=\"en\"><head><style>*{line-height:2em;}img{max-width:100%}p{margin:5px auto;}a:link,a:visited{color:#333;}br{margin:0;}</style></head><body>暂无信息</body></html>";
                        } else {
                            // Same template as the placeholder page: UTF-8, doubled line height,
                            // images capped at screen width, with the server HTML placed inside
                            // body.
                            newcontent = "<!DOCTYPE html><meta charset=\"UTF-8\"><html lang=\"en\"><head><style>*{line-height:2em;}img{max-width:100%}p{margin:5px auto;}a:link,a:visited{color:#333;}br{margin:0;}</style></head><body>"
                                    + content + "</body></html>";
                        }

                        try {
                            // Written under liucheng.html, the same name the guidance detail
                            // screen uses, so the most recent load owns the file.
                            MyIO.StringwriteSD(Flow_Outline_GritemActivity.this,
                                    newcontent, "liucheng.html");
                            Log.i("ywy", "写入成功");
                            outline_gvitem_wv_context.getSettings()
                                    .setJavaScriptEnabled(true);
                            // A plain WebViewClient keeps link clicks inside this WebView.
                            outline_gvitem_wv_context
                                    .setWebViewClient(new WebViewClient());
                            Log.i("ywy", getCacheDir() + "liucheng.html");
                            // This must name the file written just above; a mismatch makes the
                            // WebView show a load error.
                            outline_gvitem_wv_context.loadUrl("file://"
                                    + getCacheDir() + "liucheng.html");
                        } catch (IOException e) {
                            // A write failure is only logged, so the user sees the title with an
                            // unchanged WebView.
                            Log.i("ywy", "写入失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Only a toast is shown; the title and body stay empty.
                        ToastUtil.showToast(Flow_Outline_GritemActivity.this,
                                "联网失败");
                    }

                });
            }
        }
    }

    /******************************* 批量控件的监听事件 *********************************/
    @Override
    public void initListener() {
        // Back is the only listener; unlike the guidance screen, this one has no share action.
        outline_gvitem_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
