// Stand-in for CircleDialog's dialog fragment (com.mylhyl.circledialog.BaseCircleDialog), written from its callers.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mylhyl.circledialog.params.ButtonParams;

/** 圆角对话框，内容按构建器 CircleDialog.Builder 的设置生成；refresh() 按最新设置重建 */
public class BaseCircleDialog extends DialogFragment {
    CircleDialog.Builder mBuilder;
    private LinearLayout mRoot;
    private EditText mInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(mBuilder.mCancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(mBuilder.mCanceledOnTouchOutside);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mBuilder.mDialogParams.animStyle != 0) {
            dialog.getWindow().setWindowAnimations(mBuilder.mDialogParams.animStyle);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new LinearLayout(getContext());
        mRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        mRoot.setBackground(background);
        // Width is fixed here at four fifths of the screen, while the library sizes the dialog
        // from the width ratio in DialogParams.
        mRoot.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 4 / 5);
        refresh();
        return mRoot;
    }

    void refresh() {
        if (mRoot == null) {
            return;
        }
        final CircleDialog.Builder b = mBuilder;
        mRoot.removeAllViews();
        if (b.mTitle != null) {
            TextView title = text(b.mTitle, b.mTitleColor, 18);
            title.setPadding(dp(16), dp(16), dp(16), dp(8));
            mRoot.addView(title);
        }
        if (b.mText != null) {
            TextView text = text(b.mText, b.mTextColor, 15);
            text.setGravity(b.mTextParams.gravity);
            text.setPadding(b.mTextParams.padding[0], b.mTextParams.padding[1], b.mTextParams.padding[2], b.mTextParams.padding[3]);
            mRoot.addView(text);
        }
        if (b.mItems != null) {
            ListView list = new ListView(getContext());
            list.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, b.mItems) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView item = (TextView) super.getView(position, convertView, parent);
                    item.setTextColor(b.mTextColor);
                    item.setGravity(Gravity.CENTER);
                    return item;
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismiss();
                    b.mItemListener.onItemClick(parent, view, position, id);
                }
            });
            mRoot.addView(list);
        }
        if (b.mInputHint != null || b.mInputListener != null) {
            String typed = mInput == null ? "" : mInput.getText().toString();
            mInput = new EditText(getContext());
            mInput.setHint(b.mInputHint);
            mInput.setText(typed);
            mInput.setGravity(Gravity.TOP | Gravity.START);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    b.mInputHeight > 0 ? b.mInputHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(16), dp(8), dp(16), dp(8));
            mRoot.addView(mInput, params);
        }
        if (b.mProgressText != null || b.mProgressDrawable != 0 || b.mMax > 0) {
            ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            if (b.mProgressDrawable != 0) {
                progress.setProgressDrawable(ContextCompat.getDrawable(getContext(), b.mProgressDrawable));
            }
            progress.setMax(b.mMax);
            progress.setProgress(b.mProgress);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8));
            params.setMargins(dp(16), dp(12), dp(16), dp(4));
            mRoot.addView(progress, params);
            if (b.mProgressText != null) {
                mRoot.addView(text(b.mProgressText, b.mTextColor, 14));
            }
        }
        LinearLayout buttons = new LinearLayout(getContext());
        if (b.mNegative != null) {
            buttons.addView(button(b.mNegative, b.mNegativeParams, b.mNegativeListener), new LinearLayout.LayoutParams(0, dp(48), 1));
        }
        if (b.mPositive != null) {
            buttons.addView(button(b.mPositive, b.mPositiveParams, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (b.mInputListener != null) {
                        b.mInputListener.onClick(mInput.getText().toString(), v);
                    } else if (b.mPositiveListener != null) {
                        b.mPositiveListener.onClick(v);
                    }
                }
            }), new LinearLayout.LayoutParams(0, dp(48), 1));
        }
        mRoot.addView(buttons);
    }

    private TextView text(String text, int color, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** 点按钮先关闭对话框，再回调 */
    private Button button(String text, ButtonParams params, final View.OnClickListener listener) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(params.textColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return button;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
