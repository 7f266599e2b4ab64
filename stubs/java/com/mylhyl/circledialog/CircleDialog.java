// Stand-in for CircleDialog and its Builder (com.mylhyl.circledialog), written from its callers.
package com.mylhyl.circledialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;

public class CircleDialog {

    /** 对话框构建器：标题、文字、列表、输入框、进度条、左右按钮 */
    public static class Builder {
        final FragmentActivity mActivity;
        boolean mCanceledOnTouchOutside = true, mCancelable = true;
        String mTitle, mText, mInputHint, mProgressText, mPositive, mNegative;
        int mTitleColor = 0xFF000000, mTextColor = 0xFF333333, mInputHeight, mProgressDrawable, mMax, mProgress;
        Object[] mItems;
        AdapterView.OnItemClickListener mItemListener;
        View.OnClickListener mPositiveListener, mNegativeListener;
        OnInputClickListener mInputListener;
        final DialogParams mDialogParams = new DialogParams();
        final ButtonParams mNegativeParams = new ButtonParams(), mPositiveParams = new ButtonParams();
        final TextParams mTextParams = new TextParams();
        final InputParams mInputParams = new InputParams();
        private BaseCircleDialog mDialog;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            mCancelable = cancel;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            mTitleColor = titleColor;
            return this;
        }

        /** 文字与列表项颜色 */
        public Builder setTextColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            mPositive = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            mNegative = text;
            mNegativeListener = listener;
            return this;
        }

        /** 确定按钮，回调输入框的内容 */
        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            mPositive = text;
            mInputListener = listener;
            return this;
        }

        public Builder setInputHint(String inputHint) {
            mInputHint = inputHint;
            return this;
        }

        public Builder setInputHeight(int inputHeight) {
            mInputHeight = inputHeight;
            return this;
        }

        public Builder setItems(Object items, AdapterView.OnItemClickListener listener) {
            // Only an array is accepted and a List throws ClassCastException here, while
            // CircleDialog also takes a List of items.
            mItems = (Object[]) items;
            mItemListener = listener;
            return this;
        }

        public Builder setProgressText(String progressText) {
            mProgressText = progressText;
            return this;
        }

        public Builder setProgressDrawable(int progressDrawable) {
            mProgressDrawable = progressDrawable;
            return this;
        }

        public Builder setProgress(int max, int progress) {
            mMax = max;
            mProgress = progress;
            return this;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(mDialogParams);
            return this;
        }

        /**
         * Nothing in this stub reads the InputParams filled here, whereas CircleDialog applies
         * them to its input box.
         */
        public Builder configInput(ConfigInput config) {
            config.onConfig(mInputParams);
            return this;
        }

        public Builder configText(ConfigText config) {
            config.onConfig(mTextParams);
            return this;
        }

        /** 设置左边（取消）按钮 */
        public Builder configNegative(ConfigButton config) {
            config.onConfig(mNegativeParams);
            return this;
        }

        public BaseCircleDialog show() {
            BaseCircleDialog dialog = create();
            dialog.show(mActivity.getSupportFragmentManager(), "circleDialog");
            return dialog;
        }

        /** 第一次生成对话框；之后返回同一个，并按当前设置刷新已显示的内容 */
        public BaseCircleDialog create() {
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
