/*
 * Shows one exam-guidance content item. It reads a flag and an item id from the launching Intent,
 * requests that item from the server with HRUtil.useGet, puts its title in the TextView, and wraps
 * its HTML body in a styled page. MyIO writes that page to a file, and the WebView loads it
 * through a file URL. The view fields set in initView must already be assigned when the request
 * callback fires. The share button builds a OnekeyShare dialog from the displayed title and the id
 * kept in lcList_id.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.LcShowBean;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.MyIO;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.IOException;

/**
 * 流程导游执考--导游应知内容详情
 */
public class Flow_Guidance_GritemActivity extends BaseActivity {
	private ImageView guidance_gvitem_iv;// 布局中的返回按钮
	private TextView guidance_gvitem_tv_title;// 布局中的标题
	private WebView guidance_gvitem_wv_context;// 布局中的文本内容
	private ImageView guidance_gvitem_iv_share;// 布局中的分享按钮
	/**
	 * Read in initData and reused by showShare, so the share links point at the same item that was
	 * loaded.
	 */
	private String lcList_id; // 通过意图获取到该内容的ID

	/************************** 初始化控件 ***************************/
	@Override
	public void initView() {
		setContentView(R.layout.activity_flow_guidance_gritem);
		guidance_gvitem_iv = (ImageView) findViewById(R.id.guidance_gvitem_iv);
		guidance_gvitem_tv_title = (TextView) findViewById(R.id.guidance_gvitem_tv_title);
		guidance_gvitem_wv_context = (WebView) findViewById(R.id.guidance_gvitem_wv_context);
		guidance_gvitem_iv_share = (ImageView) findViewById(R.id.guidance_gvitem_iv_share);
	}

	/******************** 获取数据并解析数据，给控件数据和内容 ********************/
	@Override
	public void initData() {
		Intent intent = getIntent();
		String flag = intent.getStringExtra("flag");
		// Only the "liucheng" flag starts a load; a missing or different flag leaves the title and
		// WebView as the layout defines them.
		if (flag != null) {
			if ("liucheng".equals(flag)) {
				lcList_id = intent.getStringExtra("lcList_id");
				Log.i("ywy", lcList_id);
				// Sends "getLcShow" with the single parameter id=lcList_id; the callback runs
				// later, after initData has returned.
				HRUtil.useGet("getLcShow", "id", lcList_id,
						new RequestCallBack<String>() {
					
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								// Parses the JSON response body into an LcShowBean, which supplies
								// the title and the HTML body.
								LcShowBean bean = ParseDataUtil.parse(
										result, LcShowBean.class);
								guidance_gvitem_tv_title.setText(bean
										.getTitle());
								// Wrapping the body in a full document declares UTF-8 so Chinese
								// text renders, doubles the line height, and caps images at 100%
								// width so they scale to the screen.
								String ss = "<!DOCTYPE html><meta charset=\"UTF-8\"><html lang=\"en\"><head><style>*{line-height:2em;}img{max-width:100%}p{margin:5px auto;}a:link,a:visited{color:#333;}br{margin:0;}</style></head><body>"
										+ bean.getContent()
										+ "</body></html>";
								try {
									// Saved under the fixed name liucheng.html; the outline detail
									// screen writes the same name, so each load replaces the
									// previous page.
									MyIO.StringwriteSD(Flow_Guidance_GritemActivity.this,
											ss, "liucheng.html");
									Log.i("ywy", "写入成功");
									guidance_gvitem_wv_context.getSettings()
											.setJavaScriptEnabled(true);
									// Setting a WebViewClient keeps link navigation inside this
									// WebView instead of handing it to an external browser.
									guidance_gvitem_wv_context
											.setWebViewClient(new WebViewClient());
									Log.i("ywy", getCacheDir() + "liucheng.html");
									// The URL must point at the same file StringwriteSD just
									// wrote, otherwise the WebView shows a load error instead of
									// the content.
									guidance_gvitem_wv_context.loadUrl("file://"
											+ getCacheDir() + "liucheng.html");
								} catch (IOException e) {
									Log.i("ywy", "写入失败");
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								// On a network failure only a toast appears, and the title and
								// body stay empty.
								ToastUtil.showToast(Flow_Guidance_GritemActivity.this, "联网失败");
							}

			
				});
			}
		}
	}

	/******************************* 批量控件的监听事件 *********************************/
	@Override
	public void initListener() {
		guidance_gvitem_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		guidance_gvitem_iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用分享功能，方法见下
				showShare();
			}
		});
	}

	/***************************** 调用分享的功能 *******************************/
	private void showShare() {
		// OnekeyShare collects all the fields set below, and show() then opens the share picker
		// with them.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle("导游资格证考试--" + guidance_gvitem_tv_title.getText().toString().trim());
		// 标题跳转链接
		oks.setTitleUrl("http://www.tourguide.example/wm/Daoyou_Show_"
				+ lcList_id + ".html");
		// 分享文本
		oks.setText("点击进入");
		// 网络图片
		oks.setImageUrl("http://www.tourguide.example/images/daoyou_logo.png");
		// The title link, the shared URL and the site URL are all the same page address, built
		// from lcList_id.
		oks.setUrl("http://www.tourguide.example/wm/Daoyou_Show_"
				+ lcList_id + ".html");
		// 对这条分享的评论
		oks.setComment("震惊！快来看...");
		// 分享此内容的网站名称
		oks.setSite("导游考试通");
		// 分享此内容的网站地址
		oks.setSiteUrl("http://www.tourguide.example/wm/Daoyou_Show_"
				+ lcList_id + ".html");

		// 启动分享GUI
		oks.show(Flow_Guidance_GritemActivity.this);
	}

}
