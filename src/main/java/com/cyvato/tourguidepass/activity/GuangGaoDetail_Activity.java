/*
 * Shows one article, fetched by id, in a WebView and lets the user share it. initData takes the
 * id, picture link and title from the launching Intent, but only when its flag extra equals
 * "guanggao_id", and then requests the article. The response callback fills the header, wraps the
 * article HTML in a styled page, writes that page to a local file and loads the file. The parsed
 * response is kept in a field that the share button reads, so sharing does nothing until a fetch
 * has succeeded.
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

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetJQShowBean;
import com.cyvato.tourguidepass.utils.H5Del;
import com.cyvato.tourguidepass.utils.MyIO;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.io.IOException;

/**
 * 广告详情页面
 */
public class GuangGaoDetail_Activity extends BaseActivity {


    private TextView tv_activity_guanggaodetail_title;
    private ImageView iv_activity_guanggaodetail_back;
    private WebView vv;
    /**
     * Article id from the Intent; it stays null when the flag extra is missing or different, which
     * makes getContext skip the request.
     */
    private String id;
    private ImageView iv_activity_guanggao_share;
    private String pic;
    private String title;
    /**
     * Last parsed article, set only in the request's success callback; the share click checks it
     * for null before using it.
     */
    private GetJQShowBean parse;

    /**
     * 子类初始化时只需要设置布局的id
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_guanggaodetail);
        tv_activity_guanggaodetail_title = (TextView) findViewById(R.id.tv_activity_guanggaodetail_title);
        iv_activity_guanggaodetail_back = (ImageView) findViewById(R.id.iv_activity_guanggaodetail_back);
        iv_activity_guanggao_share = (ImageView) findViewById(R.id.iv_activity_guanggao_share);
        // These views are also used later from the network callback, so they must be bound before
        // the response arrives.
        vv = (WebView) findViewById(R.id.wv_activity_guanggaodetail);
    }

    /**
     * 子类取到view上要绑的数据
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        if (!TextUtils.isEmpty(flag)&& "guanggao_id".equals(flag)){
           id = intent.getStringExtra("id");
           pic = intent.getStringExtra("pic");
           title = intent.getStringExtra("title");
        }
        // Runs even when the flag did not match; with id still null it falls into the no-id branch
        // and only shows a toast.
        getContext();

    }

    /**
     * 子类对view上的事件进行监听
     */
    @Override
    public void initListener() {
        //返回按钮点击事件
        iv_activity_guanggaodetail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //分享按钮点击事件
        iv_activity_guanggao_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null until getContext's request succeeds, so taps made before that are
                // ignored.
                if (parse != null){
                    String content = parse.getContent();
                    //去掉html标签
                    String del_html = H5Del.delHTMLTag(content);
                    String s01 = del_html;
                    // Keeps the share text to at most 100 characters: a 250-character plain text
                    // becomes its first 100 characters, while a 60-character one is passed whole.
                    if (del_html.length() > 100){
                        s01 = del_html.substring(0, 100);
                    }
                    showShare(s01, pic, title, parse.getTeacherid(), id);
                }
            }
        });
    }

    /**
     * 初始化网络请求上的内容
     */
    private void getContext() {
        if (!TextUtils.isEmpty(id)){
            // Requests the article for this id; the title, the web page and the parse field are
            // all filled inside the success callback, not here.
            NewHRUtil.userGetInfo("getJQShow", "id", id, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    parse = ParseDataUtil.parse(result, GetJQShowBean.class);
                    tv_activity_guanggaodetail_title.setText(parse.getTitle().trim());
                    // The article body goes between a fixed head and closing tags; the inline
                    // style doubles the line height, caps images at the page width and indents
                    // paragraphs.
                    String wenzhang = parse.getContent();
                    //对文章内容进行处理
                    String content =    "<!DOCTYPE html>" +
                            "<meta charset=\"UTF-8\">" +
                            "<html lang=\"en\">" +
                            "<head>" +
                            "<style>" +
                            "*{line-height:2em;}" +
                            "img{max-width:100%}" +
                            "p{margin:5px auto;text-indent:2em;}" +
                            "a:link,a:visited{color:#333;}" +
                            "br{margin:0;}" +
                            "</style>" +
                            "</head>" +
                            "<body>" +
                            wenzhang +
                            "</body>" +
                            "</html>"
                            ;
                    try {
                        // The page is written to a file named guanggao.html and then loaded by a
                        // file URL built from the cache directory and that same name, so both
                        // steps must agree on the name.
                        MyIO.StringwriteSD(GuangGaoDetail_Activity.this,content,"guanggao.html");
                        MyIO.StringreadSD(GuangGaoDetail_Activity.this,"guanggao.html");
                        vv.getSettings().setJavaScriptEnabled(true);//启用JavaScript
                        //设置WebViewClient，让页面在当前WebView中打开
                        vv.setWebViewClient(new WebViewClient());
                        //加载本地文件
                        vv.loadUrl("file:///" + getCacheDir() + "guanggao.html");

                    } catch (IOException e) {
                        // On a file error the WebView is left unloaded and the failure is only
                        // logged; the title set above stays on screen.
                        Log.i("广告页","广告页获取内容失败");
                        e.printStackTrace();
                    }



                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed request shows a toast and logs the cause; parse stays null, so the
                    // share button stays inert.
                    ToastUtil.showToast(GuangGaoDetail_Activity.this,"联网获取内容失败");
                    Log.i("广告详情页","获取内容失败", ex);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else {
            ToastUtil.showToast(this,"联网获取内容失败");
            Log.i("广告详情页","没有获取到id");
        }

    }
    /**
     * 一键分享
     *
     * @param s01 分享文本
     * @param picurl 图片链接
     * @param title2 标题
     * @param teacherid 老师id
     * @param id 文章id
     */
    private void showShare(String s01, String picurl, String title2, String teacherid, String id){
        // Opens the share panel with the title, the trimmed text and the picture. The title link,
        // share link and site link all use the same page address built from teacherid and id, so a
        // null teacherid or id appears in it as the text "null".
        OnekeyShare oks = new OnekeyShare();
       //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title2);
        // titleUrl标题链接
        oks.setTitleUrl("http://www.exam-portal.example/wm/WmShow_"+teacherid+"_"+id+".html");
        // text是分享文本
        oks.setText(s01);
        //分享网络图片
        oks.setImageUrl(picurl);
       // url分享链接
        oks.setUrl("http://www.exam-portal.example/wm/WmShow_"+teacherid+"_"+id+".html");
        // comment是对这条分享的评论
        oks.setComment("震惊！快来看...");
        // site是分享此内容的网站名称
        oks.setSite("导游考试通");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.exam-portal.example/wm/WmShow_"+teacherid+"_"+id+".html");
        //启动分享GUI
        oks.show(this);
    }
}
