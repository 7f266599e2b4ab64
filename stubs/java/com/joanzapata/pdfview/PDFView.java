// Stand-in for AndroidPdfViewer 1.x's PDFView (com.joanzapata.pdfview), written from its callers: opens the file, counts its pages, turns pages on a swipe and reports to the listeners; it draws no page pixels.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private int pageCount;
    private int currentPage;
    private boolean loaded;
    private boolean swipe;
    private float downX;
    private OnPageChangeListener onPageChangeListener;
    private OnDrawListener onDrawListener;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * fromFile
     */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * 跳到第 page 页（从 1 开始）
     */
    private void jumpTo(int page) {
        int index = Math.max(0, Math.min(page, pageCount) - 1);
        if (pageCount == 0 || (loaded && index == currentPage)) {
            return;
        }
        loaded = true;
        currentPage = index;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage + 1, pageCount);
        }
    }

    /**
     * Pages are counted by matching page dictionaries in the raw bytes, so pages inside compressed
     * object streams are missed and a read error gives 0. The library instead gets the count by
     * decoding the document.
     */
    private static int countPages(File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            Matcher m = PAGE.matcher(out.toString("ISO-8859-1"));
            int count = 0;
            while (m.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loaded && onDrawListener != null) {
            // The view's size is passed as the page size, unlike the library, which passes the
            // size of the drawn page.
            onDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), currentPage);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipe || !loaded) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f) {
                // 左滑下一页，右滑上一页
                jumpTo(currentPage + 1 + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean enableSwipe = true;
        private OnPageChangeListener pageChange;
        private OnLoadCompleteListener loadComplete;
        private OnDrawListener draw;

        private Configurator(File file) {
            this.file = file;
        }

        /** 从 1 开始 */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** 不画小地图 */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadComplete = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            draw = listener;
            return this;
        }

        /**
         * Loading runs at once on the calling thread, unlike the library, which decodes in a
         * background task.
         */
        public void load() {
            loaded = false;
            swipe = enableSwipe;
            onPageChangeListener = pageChange;
            onDrawListener = draw;
            pageCount = countPages(file);
            jumpTo(defaultPage);
            if (loadComplete != null) {
                loadComplete.loadComplete(pageCount);
            }
        }
    }
}
