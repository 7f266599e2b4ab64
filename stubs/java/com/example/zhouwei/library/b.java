// Stand-in for CustomPopWindow (com.example.zhouwei.library.b) and its PopupWindowBuilder (b.a), written from its callers: shows the content view in a PopupWindow at the anchor, dimming the activity behind it.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class b {
    private final Context context;
    private final PopupWindow popupWindow;
    private final boolean backgroundDark;
    private final float darkAlpha;

    private b(a builder) {
        context = builder.context;
        backgroundDark = builder.backgroundDark;
        darkAlpha = builder.darkAlpha;
        popupWindow = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
    }

    private void setAlpha(float alpha) {
        if (backgroundDark && context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    /**
     * showAsDropDown
     */
    public b a(View anchor, int xOff, int yOff) {
        setAlpha(darkAlpha);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /**
     * dissmiss
     */
    public void c() {
        popupWindow.dismiss();
    }

    public static class a {
        private final Context context;
        private View contentView;
        private boolean backgroundDark;
        private float darkAlpha = 1f;

        public a(Context context) {
            this.context = context;
        }

        /** setView */
        public a a(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** enableBackgroundDark */
        public a f(boolean backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        /** setBgDarkAlpha */
        public a a(float darkAlpha) {
            this.darkAlpha = darkAlpha;
            return this;
        }

        /** create */
        public b a() {
            return new b(this);
        }
    }
}
