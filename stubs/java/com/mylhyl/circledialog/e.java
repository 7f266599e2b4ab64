// Stand-in for CircleDialog and its Builder (com.mylhyl.circledialog), written from its callers.
package com.mylhyl.circledialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.TextParams;

public class e {

    /** 对话框构建器：标题、文字、列表、输入框、进度条、左右按钮 */
    public static class a {
        final FragmentActivity mActivity;
        boolean mCanceledOnTouchOutside = true, mCancelable = true;
        String mTitle, mText, mInputHint, mProgressText, mPositive, mNegative;
        int mTitleColor = 0xFF000000, mTextColor = 0xFF333333, mInputHeight, mProgressDrawable, mMax, mProgress;
        Object[] mItems;
        AdapterView.OnItemClickListener mItemListener;
        View.OnClickListener mPositiveListener, mNegativeListener;
        com.mylhyl.circledialog.view.a.a mInputListener;
        final DialogParams mDialogParams = new DialogParams();
        final ButtonParams mNegativeParams = new ButtonParams(), mPositiveParams = new ButtonParams();
        final TextParams mTextParams = new TextParams();
        final InputParams mInputParams = new InputParams();
        private BaseCircleDialog mDialog;

        public a(FragmentActivity activity) {
            mActivity = activity;
        }

        /** 点外部是否关闭 */
        public a a(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        /** 返回键是否关闭 */
        public a b(boolean cancel) {
            mCancelable = cancel;
            return this;
        }

        public a a(String title) {
            mTitle = title;
            return this;
        }

        public a b(String text) {
            mText = text;
            return this;
        }

        public a d(int titleColor) {
            mTitleColor = titleColor;
            return this;
        }

        /** 文字与列表项颜色 */
        public a c(int textColor) {
            mTextColor = textColor;
            return this;
        }

        public a a(String text, View.OnClickListener listener) {
            mPositive = text;
            mPositiveListener = listener;
            return this;
        }

        public a b(String text, View.OnClickListener listener) {
            mNegative = text;
            mNegativeListener = listener;
            return this;
        }

        /** 确定按钮，回调输入框的内容 */
        public a a(String text, com.mylhyl.circledialog.view.a.a listener) {
            mPositive = text;
            mInputListener = listener;
            return this;
        }

        public a d(String inputHint) {
            mInputHint = inputHint;
            return this;
        }

        public a h(int inputHeight) {
            mInputHeight = inputHeight;
            return this;
        }

        public a a(Object items, AdapterView.OnItemClickListener listener) {
            mItems = (Object[]) items;
            mItemListener = listener;
            return this;
        }

        public a c(String progressText) {
            mProgressText = progressText;
            return this;
        }

        public a f(int progressDrawable) {
            mProgressDrawable = progressDrawable;
            return this;
        }

        public a a(int max, int progress) {
            mMax = max;
            mProgress = progress;
            return this;
        }

        public a a(com.mylhyl.circledialog.a.b config) {
            config.onConfig(mDialogParams);
            return this;
        }

        public a a(com.mylhyl.circledialog.a.c config) {
            config.onConfig(mInputParams);
            return this;
        }

        public a a(com.mylhyl.circledialog.a.f config) {
            config.onConfig(mTextParams);
            return this;
        }

        /** 设置左边（取消）按钮 */
        public a b(com.mylhyl.circledialog.a.a config) {
            config.onConfig(mNegativeParams);
            return this;
        }

        /** 显示 */
        public BaseCircleDialog b() {
            BaseCircleDialog dialog = a();
            dialog.show(mActivity.getSupportFragmentManager(), "circleDialog");
            return dialog;
        }

        /** 第一次生成对话框；之后返回同一个，并按当前设置刷新已显示的内容 */
        public BaseCircleDialog a() {
            if (mDialog == null) {
                mDialog = new BaseCircleDialog();
                mDialog.mBuilder = this;
            } else {
                mDialog.refresh();
            }
            return mDialog;
        }
    }
}
