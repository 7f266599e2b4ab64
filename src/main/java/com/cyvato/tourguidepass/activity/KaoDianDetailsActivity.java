/*
 * Shows one exam point's details fetched from the server, with previous/next buttons and a sliding
 * drawer listing every point in the list passed in through the intent. That list, and weizhi_now
 * (the index of the point on screen), are the state shared by the drawer, the buttons, sharing and
 * getData. getData sends the point id with the decrypted user credentials. A successful reply
 * fills the title, the requirement badge and the WebView. Error code -4 instead offers purchase
 * options, each of which closes this screen. Opening and closing the drawer switch the pulsing
 * arrows between down and up.
 */
package com.cyvato.tourguidepass.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mingle.widget.LoadingView;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetKdListBean;
import com.cyvato.tourguidepass.bean.GetKdShowBean;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.ui.MyDecoration;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.H5Del;
import com.cyvato.tourguidepass.utils.MyIO;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.io.IOException;
import java.util.List;

/**
 * 描述：考点详情的界面
 */
public class KaoDianDetailsActivity extends BaseActivity {

    private ImageView ivKaodianComprehensiveBack, ivKaodianComprehensiveShare;
    private LinearLayout llProcessProgress;//加载进度条
    private LoadingView loadViewActivityKaodianDetails;//加载提示
    private SlidingDrawer activityKaodianDetailsSlidingdrawer;//抽屉
    private LinearLayout llKaodianDetailsHandle, llKaodianDetailsContent;//抽屉的把手和内容
    private ImageView ivKaodianDetailsUp1, ivKaodianDetailsUp2;//抽屉底下的箭头
    private TextView tvKaodianDetailsTitle, tvKaodianComprehensiveZhangwoqingkuang;
    private ImageView ivKaodianDetailsType;//熟悉?了解?掌握
    private WebView wvKaodianDetails;
    private TextView tvActivityKaodianDetailsShang, tvActivityKaodianDetailsMulu, tvActivityKaodianDetailsXia;//上一节、目录、下一节
    private RecyclerView rvActivityKaodianDetailsChoutiContent;//抽屉里的考点列表
    private String id;
    /**
     * Index into wenzhang_list of the point on screen. It is set only in getData's success branch,
     * so it keeps its old value while a request is pending, after an error, and after a -4 reply.
     */
    private int weizhi_now = 0;
    /**
     * Last parsed reply, null until the first reply arrives. Share checks it and does nothing
     * while it is null or holds error code -4.
     */
    private GetKdShowBean parse;//考点详情的bean
    /**
     * Shared by the drawer adapter, the drawer tap handler and the previous/next buttons, so a
     * drawer row position is also an index into this list.
     */
    private List<GetKdListBean.ListBean> wenzhang_list;
    /**
     * This and user_username stay null if either stored value is empty or decryption throws before
     * assignment; whatever they hold is sent as-is in getData's request.
     */
    private String user_acode;
    private String user_username;
    /**
     * Shown only for requests the user triggers (drawer tap, previous, next); the first load uses
     * loadViewActivityKaodianDetails instead.
     */
    private AlertDialog loading_dialog;
    private RotateLoading loading;

    /**
     * Binds every view field; initData and initListener dereference these fields, so they must
     * already be bound.
     */
    @Override
    public void initView() {
        //加载页面
        setContentView(R.layout.activity_kaodian_details);
        //查找控件
        //考点综合的返回箭头
        ivKaodianComprehensiveBack = (ImageView) findViewById(R.id.iv_kaodian_comprehensive_back);
        //考点综合的分享
        ivKaodianComprehensiveShare = (ImageView) findViewById(R.id.iv_kaodian_comprehensive_share);
        //进度条
        llProcessProgress = (LinearLayout) findViewById(R.id.ll_process_progress);
        //加载提示
        loadViewActivityKaodianDetails = (LoadingView) findViewById(R.id.loadView_activity_kaodian_details);
        //拉开的抽屉
        activityKaodianDetailsSlidingdrawer = (SlidingDrawer) findViewById(R.id.activity_kaodian_details_slidingdrawer);
        //抽屉的把手
        llKaodianDetailsHandle = (LinearLayout) findViewById(R.id.ll_kaodian_details_handle);
        //箭头
        ivKaodianDetailsUp1 = (ImageView) findViewById(R.id.iv_kaodian_details_up1);
        ivKaodianDetailsUp2 = (ImageView) findViewById(R.id.iv_kaodian_details_up2);
        //抽屉内部内容
        llKaodianDetailsContent = (LinearLayout) findViewById(R.id.ll_kaodian_details_content);
        //标题
        tvKaodianDetailsTitle = (TextView) findViewById(R.id.tv_kaodian_details_title);
        //考点要求的图片
        ivKaodianDetailsType = (ImageView) findViewById(R.id.iv_kaodian_details_type);
        //掌握情况
        tvKaodianComprehensiveZhangwoqingkuang = (TextView) findViewById(R.id.tv_kaodian_comprehensive_zhangwoqingkuang);
        //考点内容的webview
        wvKaodianDetails = (WebView) findViewById(R.id.wv_kaodian_details);
        //上一节
        tvActivityKaodianDetailsShang = (TextView) findViewById(R.id.tv_activity_kaodian_details_shang);
        tvActivityKaodianDetailsMulu = (TextView) findViewById(R.id.tv_activity_kaodian_details_mulu);
        tvActivityKaodianDetailsXia = (TextView) findViewById(R.id.tv_activity_kaodian_details_xia);
        //抽屉里的考点列表
        rvActivityKaodianDetailsChoutiContent = (RecyclerView) findViewById(R.id.rv_kaodian_details_chouti_content);
    }

    /**
     * Order matters: the list must be read from the intent before getData(the tapped index) and
     * getChouTiContent, because both index into it.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // Only the comprehensive entry point supplies the list; the first getData call and
        // getChouTiContent below both read it.
        if (!TextUtils.isEmpty(flag) && "comprehensive".equals(flag)) {
            //取出跳转到这个页面时传来的考点列表
            wenzhang_list = (List<GetKdListBean.ListBean>) intent.getSerializableExtra("wenzhang_list");
        }
        //获取acode
        String acode = SpUtils.getString(KaoDianDetailsActivity.this, "acode", "");
        //获取用户
        String username = SpUtils.getString(KaoDianDetailsActivity.this, "username", "");
        //acode解密
        if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {
            // The stored values are decrypted with their own key names. If the first call throws,
            // both fields stay null; if only the second throws, user_acode is set and
            // user_username stays null.
            try {
                user_acode = AESUtil.decrypt("acode", acode);
                user_username = AESUtil.decrypt("username", username);
                Log.i("用户名", user_username);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //抽屉关闭时箭头的动画
        openAnimation();

        //请求数据
        getData(wenzhang_list.get(intent.getIntExtra("position", 0)).getId(), intent.getIntExtra("position", 0));
        //获取抽屉里的考点列表
        getChouTiContent();
        //设置webview内部样式
        wvKaodianDetails.getSettings().setJavaScriptEnabled(true);                          //支持js
        wvKaodianDetails.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);              // 设置缓存模式
        wvKaodianDetails.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);      // JS 打开新窗口
        wvKaodianDetails.getSettings().setDomStorageEnabled(true);                          // 启用 DOM 存储
        // With the wide viewport and overview mode off, the page lays out at device width, and the
        // injected CSS rule img{max-width:100%} keeps images inside it.
        wvKaodianDetails.getSettings().setUseWideViewPort(false);                            //不使用宽视口
        wvKaodianDetails.getSettings().setLoadWithOverviewMode(false);                       //不使用概览模式
        wvKaodianDetails.getSettings().setGeolocationEnabled(true);                         // 启用地理定位
        wvKaodianDetails.getSettings().setBuiltInZoomControls(false);                       // 禁用内置缩放装置
        wvKaodianDetails.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 优先加载视图层
        wvKaodianDetails.setHorizontalScrollBarEnabled(false);
        wvKaodianDetails.setVerticalScrollbarOverlay(true);
        wvKaodianDetails.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //加载弹出框

        AlertDialog.Builder loading_Builder = new AlertDialog.Builder(this, R.style.RandomDialog);
        // getData's callbacks call loading.stop() and loading_dialog.dismiss() on every reply,
        // including the first one, so they depend on this block having run before any reply is
        // delivered.
        View loading_view = View.inflate(KaoDianDetailsActivity.this, R.layout.law_shuati_download, null);
        loading = (RotateLoading) loading_view.findViewById(R.id.law_shuati_dowload);
        TextView loading_text = (TextView) loading_view.findViewById(R.id.law_shuati_tvdowload);
        loading_text.setText("正在加载数据，请稍候...");
        loading_Builder.setView(loading_view);
        // 获取dialog对象
        loading_dialog = loading_Builder.create();
        // Because the dialog can't be cancelled, it closes only through the dismiss calls in
        // getData's onSuccess or onError.
        loading_dialog.setCancelable(false);
    }

    @Override
    public void initListener() {
        // Drawer rows come from the same wenzhang_list, so the tapped position is passed straight
        // through as both the list index and the index to commit on success.
        ItemClickSupport.addTo(rvActivityKaodianDetailsChoutiContent).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView v, int position, View itemView) {
                //先关闭抽屉
                activityKaodianDetailsSlidingdrawer.close();
                loading_dialog.show();
                loading.start();
                getData(wenzhang_list.get(position).getId(), position);
            }
        });
        tvActivityKaodianDetailsShang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous is allowed only when an earlier index exists: at weizhi_now 0, 0-1 = -1
                // fails the check and a toast is shown. Because weizhi_now changes only after a
                // successful reply, repeated taps before the reply request the same neighbour.
                if ((weizhi_now - 1) >= 0) {
                    loading_dialog.show();
                    loading.start();
                    getData(wenzhang_list.get(weizhi_now - 1).getId(), weizhi_now - 1);
                } else {
                    ToastUtil.showToast(KaoDianDetailsActivity.this, "当前章节下没有考点啦,换一节观看吧");
                }
            }
        });
        tvActivityKaodianDetailsXia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next requires weizhi_now+1 to be at most the last index: with 5 points and
                // weizhi_now 4, 5 > 4 and a toast is shown instead.
                if ((weizhi_now + 1) <= wenzhang_list.size() - 1) {
                    loading_dialog.show();
                    loading.start();
                    getData(wenzhang_list.get(weizhi_now + 1).getId(), weizhi_now + 1);
                } else {
                    ToastUtil.showToast(KaoDianDetailsActivity.this, "当前章节下没有考点啦，换一节观看吧");
                }
            }
        });
        ivKaodianComprehensiveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a loaded, purchased point; error code -4 marks one that has not
                // been bought.
                if (parse != null && parse.getErrorCode() != -4) {
                    String content = H5Del.delHTMLTag(parse.getContent());
                    String my_content;
                    // The text is stripped of HTML tags and then cut to 100 characters, so a
                    // 250-character body shares characters 0 to 99 and a 60-character body is
                    // shared whole.
                    if (content.length() > 100) {
                        my_content = content.substring(0, 100);
                    } else {
                        my_content = content;
                    }
                    showShare(parse.getTitle(), my_content, String.valueOf(wenzhang_list.get(weizhi_now)));
                }
            }
        });
        tvActivityKaodianDetailsMulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The directory button toggles the drawer; the open and close listeners below
                // switch the arrow images to match.
                if (activityKaodianDetailsSlidingdrawer.isOpened()) {
                    activityKaodianDetailsSlidingdrawer.close();
                } else {
                    activityKaodianDetailsSlidingdrawer.open();
                }
            }
        });
        ivKaodianComprehensiveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KaoDianDetailsActivity.this.finish();
            }
        });
        // Both listeners fire however the drawer moves (handle drag, directory button, or close
        // after a row tap), keeping the arrow direction in step with the drawer state.
        activityKaodianDetailsSlidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                //把手向下指
                closeAnimation();
            }
        }

        );
        activityKaodianDetailsSlidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                //把手向上指
                openAnimation();
            }
        });
    }


    /**
     * 初始化网络数据
     */
    public void getData(int article, final int weizhi_now) {
        // The article parameter is the point id sent as "id", and weizhi_now (which shadows the
        // field) is the list index to commit only if the reply succeeds.
        NewHRUtil.userGetInfo("getKdShow", "uid", user_username, "acode", user_acode, "id", article + "", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Hides the full-screen loader used by the first load. On that load the dialog was
                // never shown, so the dismiss call has nothing to close.
                loadViewActivityKaodianDetails.setVisibility(View.GONE);
                loading.stop();
                loading_dialog.dismiss();
                // The shared field is replaced even by a -4 reply, which keeps the share button
                // inert until a purchased point loads.
                parse = ParseDataUtil.parse(result, GetKdShowBean.class);
                if (parse.getErrorCode() == -4) {
                    //未购买该考点，提示购买方式
                    String[] operation_array = {"购买套餐", "购买单个考点"};
                    new com.mylhyl.circledialog.CircleDialog.Builder(KaoDianDetailsActivity.this).configDialog(new com.mylhyl.circledialog.callback.ConfigDialog() {
                        @Override
                        public void onConfig(DialogParams params) {
                            params.animStyle = R.style.dialogWindowAnim;
                        }
                    }).setTitle("推荐您如下方式进行购买考点").setTextColor(Color.BLUE).setItems(operation_array, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Every path through this dialog ends the activity. Item 0 opens the
                            // package purchase page first. Item 1 returns result code 16 to the
                            // caller. Cancel just closes the screen.
                            if (position == 0) {
                                Intent intent = new Intent(KaoDianDetailsActivity.this, StudyFragmentWebViewActivity.class);
                                startActivity(intent);
                                KaoDianDetailsActivity.this.finish();
                            } else if (position == 1) {
                                Intent intent = new Intent(KaoDianDetailsActivity.this, KaoDianComprehensiveActivity.class);
                                // The intent is only handed back as result data; no activity is
                                // started here.
                                KaoDianDetailsActivity.this.setResult(16, intent);
                                KaoDianDetailsActivity.this.finish();
                            }
                        }
                    }).setNegative("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KaoDianDetailsActivity.this.finish();
                        }
                    }).configNegative(new com.mylhyl.circledialog.callback.ConfigButton() {
                        @Override
                        public void onConfig(ButtonParams params) {
                            params.textColor = Color.RED;
                        }
                    }).show();
                } else {
                    //成功获取到数据
                    KaoDianDetailsActivity.this.weizhi_now = weizhi_now;
                    tvKaodianDetailsTitle.setText(parse.getTitle());
                    // Any flag other than 熟悉 or 掌握, including null, falls through to the 了解 badge.
                    if ("熟悉".equals(parse.getFlag())) {
                        ivKaodianDetailsType.setBackgroundResource(R.mipmap.shuxi_flower);
                        tvKaodianComprehensiveZhangwoqingkuang.setText("考点要求:熟悉");
                    } else if ("掌握".equals(parse.getFlag())) {
                        ivKaodianDetailsType.setBackgroundResource(R.mipmap.zhangwo_flower);
                        tvKaodianComprehensiveZhangwoqingkuang.setText("考点要求:掌握");
                    } else {
                        ivKaodianDetailsType.setBackgroundResource(R.mipmap.liaojie_flower);
                        tvKaodianComprehensiveZhangwoqingkuang.setText("考点要求:了解");
                    }
                    //把考点内容包成html页面，写入缓存文件后加载
                    String s = "<!DOCTYPE html>" +
                            "<meta charset=\"UTF-8\">" +
                            "<html lang=\"en\"><head>" +
                            "<style>*{line-height:2em;}img{max-width:100%}p{margin:5px" +
                            " auto}a:link,a:visited{color:#333;}br{margin:0;}</style></head>" +
                            "<body>" +
                            parse.getContent() +
                            "</body></html>";
                    // Each load overwrites the same kaodianxiangqing.html file and then loads it
                    // by a file URL built from getCacheDir(). If the write throws, the failure is
                    // only logged and the WebView keeps showing the previous content.
                    try {
                        MyIO.StringwriteSD(KaoDianDetailsActivity.this, s, "kaodianxiangqing.html");
                        MyIO.StringreadSD(KaoDianDetailsActivity.this, "kaodianxiangqing.html");
                        wvKaodianDetails.loadUrl("file:///" + getCacheDir() + "kaodianxiangqing.html");
                    } catch (IOException e) {
                        Log.i("kaodianxiangqing", "考点详情写入失败");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the dialog is closed here; on a failed first load, the full-screen loader
                // hidden in onSuccess stays visible.
                loading.stop();
                loading_dialog.dismiss();
                ToastUtil.showToast(KaoDianDetailsActivity.this, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取抽屉里的考点列表
     */
    private void getChouTiContent() {
        // The adapter is given the same list reference used for navigation, so drawer row n always
        // stands for wenzhang_list index n.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvActivityKaodianDetailsChoutiContent.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvActivityKaodianDetailsChoutiContent.setItemAnimator(new DefaultItemAnimator());
        rvActivityKaodianDetailsChoutiContent.setHasFixedSize(true);
        rvActivityKaodianDetailsChoutiContent.setNestedScrollingEnabled(false);
        rvActivityKaodianDetailsChoutiContent.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        MyRecycleviewAdapter myRecycleviewAdapter = new MyRecycleviewAdapter(wenzhang_list);
        rvActivityKaodianDetailsChoutiContent.setAdapter(myRecycleviewAdapter);
    }

    /**
     * 打开抽屉的时候图片的动画
     */
    protected void closeAnimation() {
        // Existing animations are cleared before the arrows switch to down. The two fades start at
        // opposite ends (0.2 to 1.0 and 1.0 to 0.2) and reverse every 300 ms forever, so one arrow
        // brightens while the other dims.
        ivKaodianDetailsUp1.clearAnimation();
        ivKaodianDetailsUp2.clearAnimation();
        ivKaodianDetailsUp1.setImageResource(R.mipmap.drawer_arrow_down);
        ivKaodianDetailsUp2.setImageResource(R.mipmap.drawer_arrow_down);
        //两个箭头交替淡入淡出
        AlphaAnimation alphaAnimation=new AlphaAnimation(0.2f,1.0f);
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        alphaAnimation.setDuration(300);
        ivKaodianDetailsUp1.startAnimation(alphaAnimation);
        AlphaAnimation alphaAnimation2=new AlphaAnimation(1.0f,0.2f);
        alphaAnimation2.setRepeatMode(AlphaAnimation.REVERSE);
        alphaAnimation2.setRepeatCount(AlphaAnimation.INFINITE);
        alphaAnimation2.setDuration(300);
        ivKaodianDetailsUp2.startAnimation(alphaAnimation2);
    }

    /**
     * 关闭抽屉的时候图片的动画
     */
    private void openAnimation() {
        // Called once from initData and then on every drawer close. It uses the same alternating
        // fade pair as closeAnimation, but with the up-arrow images.
        ivKaodianDetailsUp1.setImageResource(R.mipmap.drawer_arrow_up);
        ivKaodianDetailsUp2.setImageResource(R.mipmap.drawer_arrow_up);
        //两个箭头交替淡入淡出
        AlphaAnimation alphaAnimation=new AlphaAnimation(0.2f,1.0f);
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        alphaAnimation.setDuration(300);
        ivKaodianDetailsUp1.startAnimation(alphaAnimation);
        AlphaAnimation alphaAnimation2=new AlphaAnimation(1.0f,0.2f);
        alphaAnimation2.setRepeatMode(AlphaAnimation.REVERSE);
        alphaAnimation2.setRepeatCount(AlphaAnimation.INFINITE);
        alphaAnimation2.setDuration(300);
        ivKaodianDetailsUp2.startAnimation(alphaAnimation2);
    }


    /**
     * The same link, with id appended, is used for the title link, the shared URL and the site
     * URL. The content argument is the at most 100-character text built in the share click
     * handler.
     */
    private void showShare(String title, String content, String id) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(title);
        // 标题的跳转链接
        oks.setTitleUrl("http://www.exam-portal.example/R12707_" + id + ".html");
        // 分享文本
        oks.setText(content);
        // 网络图片的url
        oks.setImageUrl("http://www.exam-portal.example/images/app_icon.png");
        // 分享链接
        oks.setUrl("http://www.exam-portal.example/R12707_" + id + ".html");
        // 评论
        oks.setComment("震惊！快来看...");
        // 网站名称
        oks.setSite("导游考试通");
        // 网站地址
        oks.setSiteUrl("http://www.exam-portal.example/R12707_" + id + ".html");
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Holds the list it was given; the row count is the list size and each row shows only that
     * entry's title.
     */
    private class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {
        private List<GetKdListBean.ListBean> wenzhang_list;

        public MyRecycleviewAdapter(List<GetKdListBean.ListBean> wenzhang_list) {
            this.wenzhang_list = wenzhang_list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_kaodian_details_chouti_content_rv_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.title.setText(wenzhang_list.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return wenzhang_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_activity_kaodian_details_chouti_content_rv_item_title);
            }
        }
    }
}
