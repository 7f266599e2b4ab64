// Stand-in for RadarView (rorbin.q.radarview), written from its callers: draws the coloured layers, the web lines, the vertex labels and each data polygon.
package rorbin.q.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RadarView extends View {
    /** 圆形网格 */
    public static final int WEB_MODE_CIRCLE = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RadarData> dataList = new ArrayList<>();
    private List<Integer> layerColor = new ArrayList<>();
    private List<String> vertexText = new ArrayList<>();
    private int layer = 5;
    private int webMode;
    private float maxValue = 100;
    private int radarLineColor = Color.GRAY;
    private float vertexTextOffset;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLayer(int layer) {
        this.layer = layer;
        invalidate();
    }

    public void setWebMode(int webMode) {
        this.webMode = webMode;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setRadarLineColor(int radarLineColor) {
        this.radarLineColor = radarLineColor;
        invalidate();
    }

    public void setVertexTextOffset(float vertexTextOffset) {
        this.vertexTextOffset = vertexTextOffset;
        invalidate();
    }

    public void setLayerColor(List<Integer> layerColor) {
        this.layerColor = layerColor;
        invalidate();
    }

    public void setVertexText(List<String> vertexText) {
        this.vertexText = vertexText;
        invalidate();
    }

    public void addData(RadarData data) {
        dataList.add(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = vertexText.size();
        for (RadarData data : dataList) {
            n = Math.max(n, data.values.size());
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - vertexTextOffset;
        if (n < 3 || radius <= 0) {
            return;
        }
        // 由外到内画每一层
        for (int i = layer; i > 0; i--) {
            Path path = shape(n, cx, cy, radius * i / layer);
            if (i - 1 < layerColor.size()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(layerColor.get(i - 1));
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(radarLineColor);
            canvas.drawPath(path, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int k = 0; k < n; k++) {
            canvas.drawLine(cx, cy, x(cx, radius, k, n), y(cy, radius, k, n), paint);
            if (k < vertexText.size()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                float r = radius + vertexTextOffset / 2;
                canvas.drawText(vertexText.get(k), x(cx, r, k, n), y(cy, r, k, n) + paint.getTextSize() / 3, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(radarLineColor);
            }
        }
        for (RadarData data : dataList) {
            Path path = new Path();
            for (int k = 0; k < data.values.size(); k++) {
                float r = radius * Math.min(data.values.get(k), maxValue) / maxValue;
                if (k == 0) {
                    path.moveTo(x(cx, r, k, n), y(cy, r, k, n));
                } else {
                    path.lineTo(x(cx, r, k, n), y(cy, r, k, n));
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            // This stub fills and outlines every data set in one fixed blue. The library's
            // RadarData carries its own colour, which the real view uses for that set's polygon.
            paint.setColor(0x802196F3);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF2196F3);
            canvas.drawPath(path, paint);
        }
    }

    private Path shape(int n, float cx, float cy, float r) {
        Path path = new Path();
        if (webMode == WEB_MODE_CIRCLE) {
            path.addCircle(cx, cy, r, Path.Direction.CW);
            return path;
        }
        for (int k = 0; k < n; k++) {
            if (k == 0) {
                path.moveTo(x(cx, r, k, n), y(cy, r, k, n));
            } else {
                path.lineTo(x(cx, r, k, n), y(cy, r, k, n));
            }
        }
        path.close();
        return path;
    }

    // 第 k 个顶点，从正上方开始顺时针
    private static float x(float cx, float r, int k, int n) {
        return (float) (cx + r * Math.sin(2 * Math.PI * k / n));
    }

    private static float y(float cy, float r, int k, int n) {
        return (float) (cy - r * Math.cos(2 * Math.PI * k / n));
    }
}
