// Stand-in for AndroidPdfViewer's OnLoadCompleteListener (com.joanzapata.pdfview.listener), written from its callers.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
