// Stand-in for AndroidPdfViewer's OnPageChangeListener (com.joanzapata.pdfview.listener), written from its callers.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
