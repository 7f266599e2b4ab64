// Stand-in for AndroidPdfViewer's OnDrawListener (com.joanzapata.pdfview.listener), written from its callers.
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
