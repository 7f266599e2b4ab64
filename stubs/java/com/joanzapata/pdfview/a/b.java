// Stand-in for AndroidPdfViewer's OnLoadCompleteListener (com.joanzapata.pdfview.a.b), written from its callers.
package com.joanzapata.pdfview.a;

public interface b {
    void loadComplete(int nbPages);
}
