/*
 * Shows a course's introduction inside the course details screen: the price, a package row that
 * opens StudyFragmentWebViewActivity, and the course HTML in a WebView. The course bean and price
 * arrive through the constructor or, after the system rebuilds the fragment, through its arguments
 * Bundle, and initData restores them before anything reads them. initData and initListen use the
 * views found in initView, so initView has to run first. Touches on the scroll view tell the host
 * CourseDetailsActivity to show or hide its toolbar, depending on whether the content is scrolled
 * to the top.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.CourseDetailsActivity;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetCourseShowBean;
import com.cyvato.tourguidepass.ui.MyScrollView;
import com.cyvato.tourguidepass.utils.MyIO;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.IOException;

/**
 * 课程详情--简介
 */
@SuppressLint("ValidFragment")
public class CoursedetailsIntroduceFragment extends BaseFragment {
    public GetCourseShowBean parse;
    public String money;
    private MyScrollView sv_fragment_coursedetails_introduce;
    private WebView wv_fragment_coursedetails_introduce;
    private TextView tv_fragment_coursedetails_introduce_money;
    private LinearLayout ll_fragment_coursedetails_introduce_taocan;
    private VideoView vv_activity_course_details;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private AppBarLayout appBarLayout_activity_course_details;
    /**
     * Used when the fragment is rebuilt, so parse and money stay null until initData reads them
     * back from the arguments.
     */
    public CoursedetailsIntroduceFragment() {
    }

    /**
     * Keeps the values in fields for immediate use and also in the arguments under the keys
     * "parse" and "money", which initData reads back.
     */
    public CoursedetailsIntroduceFragment(GetCourseShowBean parse, String money) {
        this.parse = parse;
        this.money = money;
        // 系统重建页面时只调用无参构造，课程留在参数里
        Bundle args = new Bundle();
        args.putSerializable("parse", parse);
        args.putString("money", money);
        setArguments(args);
    }


    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_coursedetails_introduce, null);
        sv_fragment_coursedetails_introduce = (MyScrollView) view.findViewById(R.id.sv_fragment_coursedetails_introduce);
        wv_fragment_coursedetails_introduce = (WebView) view.findViewById(R.id.wv_fragment_coursedetails_introduce);
        tv_fragment_coursedetails_introduce_money = (TextView) view.findViewById(R.id.tv_fragment_coursedetails_introduce_money);
        ll_fragment_coursedetails_introduce_taocan = (LinearLayout) view.findViewById(R.id.ll_fragment_coursedetails_introduce_taocan);
        return view;
    }

    private int screenWidth;
    //外层的WindowManager，用于获取手机屏幕的宽度
    private WindowManager mWindowManager;

    private int myScrollViewTop;
    private int collapsing_toolbar_layout_top;
    private int collapsing_toolbar_layout_height;
    private Toolbar mToolbar;

    @Override
    public void initData() {
        // The fields are null only after a rebuild. getArguments() must then hold the Bundle set
        // by the two-argument constructor, or this line fails on null.
        if (parse == null) {
            parse = (GetCourseShowBean) getArguments().getSerializable("parse");
            money = getArguments().getString("money");
        }
        // Needs parse to be restored already, because initWebView builds the page from
        // parse.getKc_info().
        initWebView();

        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.activity_course_details, null);
        collapsing_toolbar_layout = (CollapsingToolbarLayout) inflate.findViewById(R.id.collapsing_toolbar_layout);
        inflate = mActivity.getLayoutInflater().inflate(R.layout.activity_course_details, null);
        appBarLayout_activity_course_details = (AppBarLayout) inflate.findViewById(R.id.appBarLayout_activity_course_details);
        inflate = mActivity.getLayoutInflater().inflate(R.layout.activity_course_details, null);
        mToolbar = (Toolbar) inflate.findViewById(R.id.test_toolbar);

        collapsing_toolbar_layout_height = collapsing_toolbar_layout.getHeight();
        collapsing_toolbar_layout_top = collapsing_toolbar_layout.getTop();
        myScrollViewTop = sv_fragment_coursedetails_introduce.getTop();
        // Java string concatenation turns a price of "199" into "￥199", and a null price into
        // "￥null".
        tv_fragment_coursedetails_introduce_money.setText("￥" + money);

    }

    @Override
    public void initListen() {
        ll_fragment_coursedetails_introduce_taocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到 套餐详情界面
                Intent intent = new Intent(mActivity, StudyFragmentWebViewActivity.class);
                startActivity(intent);
            }
        });
        /**
         * sv_fragment_coursedetails_introduce 滚动到顶部时显示 toolbar，离开顶部时隐藏
         */
        sv_fragment_coursedetails_introduce.setOnTouchListener(new View.OnTouchListener() {
            // Cast once, when the listener is created, so the host activity must be a
            // CourseDetailsActivity.
            CourseDetailsActivity activity = (CourseDetailsActivity) getActivity();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //  检测到在顶部了就将其显示出来
                if (sv_fragment_coursedetails_introduce.getScrollY() == 0) {
                    activity.show();
                }
                // The scroll view is at the bottom when scrollY equals the child's height minus
                // the viewport height. For example, with a 2000px child and an 800px viewport, the
                // toast shows at scrollY 1200.
                if (sv_fragment_coursedetails_introduce.getChildAt(0)
                        .getHeight() - sv_fragment_coursedetails_introduce
                        .getHeight() == sv_fragment_coursedetails_introduce
                    .getScrollY()) {
                    //说明这个时候已经显示在底部了
                    ToastUtil.showToast(mActivity, "已滑动到底部");
                }
                // This check is separate from the top check. At scrollY 0 only show() runs, and at
                // any positive offset only hide() runs.
                if (sv_fragment_coursedetails_introduce.getScrollY() > 0){
                    activity.hide();
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    private void initWebView() {
        //加载网页
        String currentUrl = "<!DOCTYPE html><meta charset=\"UTF-8\"><html lang=\"en\"><head><style>*{line-height:2em;}img{max-width:100%}p{margin:5px auto;text-indent:2em;}a:link,a:visited{color:#333;}br{margin:0;}</style></head><body>" + parse.getKc_info() + "</body></html>";
        try {
            // The page goes through MyIO under the name "kechengjieshao.html", the same name used
            // in the file URL loaded below.
            MyIO.StringwriteSD(mActivity, currentUrl, "kechengjieshao.html");
            MyIO.StringreadSD(mActivity, "kechengjieshao.html");

            wv_fragment_coursedetails_introduce.getSettings().setJavaScriptEnabled(true);
            wv_fragment_coursedetails_introduce.getSettings().setAllowFileAccessFromFileURLs(false);
            wv_fragment_coursedetails_introduce.getSettings().setAllowUniversalAccessFromFileURLs(false);
            //设置Web视图
            wv_fragment_coursedetails_introduce.setWebViewClient(new WebViewClient());
            // This load is inside the try block, so it is skipped when writing throws.
            wv_fragment_coursedetails_introduce.loadUrl("file:///" + mActivity.getCacheDir() + "kechengjieshao.html");

        } catch (IOException e) {
            // On IOException the error is only logged, and the WebView stays empty. The settings
            // below are still applied.
            Log.i("ywy", "写入失败");
            e.printStackTrace();
        }

        // 开启 DOM storage API 功能
        wv_fragment_coursedetails_introduce.getSettings()
                .setDomStorageEnabled(true);

        // JavaScript was already enabled inside the try block. This call makes sure it is on even
        // when that block failed early.
        wv_fragment_coursedetails_introduce.getSettings()
                .setJavaScriptEnabled(true);
        // 开启应用缓存
        wv_fragment_coursedetails_introduce.getSettings()
                .setAppCacheEnabled(true);

        //设置 缓存模式
        wv_fragment_coursedetails_introduce.getSettings()
                .setCacheMode(WebSettings.LOAD_DEFAULT);

        //设置Web视图
        wv_fragment_coursedetails_introduce.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView. Returning true tells the WebView the
                // load has been handled, so no outside browser opens.
                view.loadUrl(url);
                return true;
            }
        });
    }


    //点击返回上一页面而不是退出浏览器
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Fragment has no key callback of its own, so this runs only when a caller passes key
        // events in. It returns true when Back was used to go back in the page history, and false
        // otherwise.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_fragment_coursedetails_introduce.canGoBack()) {
            ToastUtil.showToast(getActivity(), "1111");
            wv_fragment_coursedetails_introduce.goBack();
            return true;
        }
        return false;
    }

}
