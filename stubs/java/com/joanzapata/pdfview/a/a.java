// Stand-in for AndroidPdfViewer's OnPageChangeListener (com.joanzapata.pdfview.a.a), written from its callers.
package com.joanzapata.pdfview.a;

public interface a {
    void onPageChanged(int page, int pageCount);
}
