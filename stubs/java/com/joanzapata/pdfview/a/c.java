// Stand-in for AndroidPdfViewer's OnDrawListener (com.joanzapata.pdfview.a.c), written from its callers.
package com.joanzapata.pdfview.a;

import android.graphics.Canvas;

public interface c {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
