// Stand-in for EasyDialog's LoadingDialog (com.jiangyy.easydialog.d) and its Builder (d.a), written from its callers: a spinner with a title.
package com.jiangyy.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class d extends Dialog {
    private final TextView title;

    public d(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        title = new TextView(context);
        title.setPadding(padding, 0, 0, 0);
        layout.addView(title);
        setContentView(layout);
    }

    public static class a {
        private final d dialog;

        public a(Context context) {
            dialog = new d(context);
        }

        /** setTitle */
        public a a(String title) {
            dialog.title.setText(title);
            return this;
        }

        /** setCancelable */
        public a a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** show */
        public d b() {
            dialog.show();
            return dialog;
        }

        /** dismiss：可重复调用 */
        public void c() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
