/*
 * Opens a PDF from a file path passed in the intent and resumes at the page stored under the book
 * name, defaulting to 1. Each page change writes the new page back under that key and shows it, so
 * the next visit to the same book resumes there. The loading view disappears once the document
 * finishes loading.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.mingle.widget.LoadingView;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.io.File;

/**
 * 描述：考点PDF的阅读界面
 */
public class KaoDianPDFActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {

    private PDFView pdfView;//pdf阅读器
    private RelativeLayout rl_kaodianpdf;
    private LoadingView loadingview_kaodianpdf;//加载提示
    /**
     * Used as the SpUtils key for the last page read, so each book name keeps its own position.
     */
    private String book_name;//书名
    private TextView tv_pdf_page;//页数
    private String pdf_weizhi;

    @Override
    public void initView() {
        //加载页面
        setContentView(R.layout.activity_kaodian_pdf);
        //查找控件
        pdfView = (PDFView) findViewById(R.id.activity_kaodianPDF_pdfview);
        rl_kaodianpdf = (RelativeLayout) findViewById(R.id.rl_kaodianpdf);
        loadingview_kaodianpdf = (LoadingView) findViewById(R.id.loadingview_kaodianpdf);
        tv_pdf_page = (TextView) findViewById(R.id.tv_PDF_page);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // Only the "KaoDianPDF" entry point loads anything; with any other flag no document opens
        // and the loading view stays.
        if (!TextUtils.isEmpty(flag) && "KaoDianPDF".equals(flag)) {
            book_name = intent.getStringExtra("book_name");
            pdf_weizhi = intent.getStringExtra("pdf_weizhi");
            // A book with no saved position starts at page 1.
            int book = SpUtils.getInt(KaoDianPDFActivity.this, book_name, 1);
            displayFromFile1(pdf_weizhi, book);
        }
    }


    @Override
    public void initListener() {

    }


    /**
     * 设置pdf阅读器的参数，跳转到上一次阅读的位置
     *
     * @param location 传递Pdf文件的位置的值
     * @param page     上一次阅读到的页数
     */
    private void displayFromFile1(String location, int page) {
        pdfView.fromFile(new File(location))
                .defaultPage(page)                                        //设置默认显示的页数
                .showMinimap(false)
                .enableSwipe(true)
                .onPageChange(this)                  //设置翻页监听
                .onLoad(this)                //设置加载监听
                .onDraw(this)                //设置绘制监听
                .load();                                         //开始加载

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The page reported here is stored immediately, so leaving at any moment keeps the latest
        // page for the next visit.
        SpUtils.setInt(KaoDianPDFActivity.this, book_name, page);
        tv_pdf_page.setText("当前页数：" + page + "页");
    }

    @Override
    public void loadComplete(int nbPages) {
        // The background turns white only once loading completes, at the same moment the loading
        // view is hidden.
        pdfView.setBackgroundColor(Color.WHITE);
        hideProgress();
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    /**
     * 隐藏等待
     */
    private void hideProgress() {
        loadingview_kaodianpdf.setVisibility(View.GONE);
    }

}
