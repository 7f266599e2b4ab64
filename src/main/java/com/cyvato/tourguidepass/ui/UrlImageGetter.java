/*
 * Supplies images for Html.fromHtml <img> tags. Each image starts as a grey placeholder drawable
 * sized to the TextView's content width. Picasso then loads the image into a Target held by that
 * drawable. When the bitmap arrives, the drawable swaps in the bitmap scaled to the text width,
 * and the TextView's text is set again so the layout picks up the new size.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Html中&lt;img&gt;的图片：先返回占位图，Picasso加载完成后按TextView宽度缩放并刷新文字
 */
public class UrlImageGetter implements Html.ImageGetter {
    private TextView textView;
    private Context context;

    public UrlImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // The view may not be laid out yet; half the screen width is used then.
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels / 2;
        }
        urlDrawable.drawable = new ColorDrawable(0xFFEEEEEE);
        // The placeholder has a 2:1 aspect: 600 px wide gives 300 px high.
        urlDrawable.setSize(width, width / 2);
        if (TextUtils.isEmpty(source)) {
            // An empty source gets the placeholder only, with no load.
            return urlDrawable;
        }
        // Target由占位图持有，避免被Picasso的弱引用回收
        urlDrawable.target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                int w = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (w <= 0) {
                    w = bitmap.getWidth();
                }
                urlDrawable.drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Scales to the content width keeping the bitmap's aspect: a 300x200 bitmap in a
                // 600 px width becomes 600x400.
                urlDrawable.setSize(w, w * bitmap.getHeight() / bitmap.getWidth());
                // Setting the same text again lays out the spans afresh with the new drawable
                // bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(context).load(source).into(urlDrawable.target);
        return urlDrawable;
    }

    /**
     * Holds the current inner drawable and delegates drawing to it; the parent's own bitmap is
     * null.
     */
    private class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;
        private Target target;

        UrlDrawable() {
            super(context.getResources(), (Bitmap) null);
        }

        /**
         * Both bounds are set together so the span's size matches what is drawn.
         */
        void setSize(int w, int h) {
            setBounds(0, 0, w, h);
            drawable.setBounds(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {
            drawable.draw(canvas);
        }
    }

}
