// Stand-in for CircleDialog.Builder (com.mylhyl.circledialog), written from its callers.
package com.mylhyl.circledialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class CircleDialog {

    public static class Builder {
        private final e.a mBuilder;

        public Builder(FragmentActivity activity) {
            mBuilder = new e.a(activity);
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mBuilder.a(cancel);
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            mBuilder.b(cancel);
            return this;
        }

        public Builder setTitle(String title) {
            mBuilder.a(title);
            return this;
        }

        public Builder setText(String text) {
            mBuilder.b(text);
            return this;
        }

        public Builder setTitleColor(int color) {
            mBuilder.d(color);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            mBuilder.b(text, listener);
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            mBuilder.a(text, listener);
            return this;
        }

        public BaseCircleDialog show() {
            return mBuilder.b();
        }
    }
}
