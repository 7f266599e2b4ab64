/*
 * Loading dialog that inflates the loading layout, shows an optional message in place of the
 * layout's text, and lets the user abort through a cancel button wired back to this dialog.
 */
package com.cyvato.tourguidepass.wxapi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;

/**
 * 加载动画的view
 *
 *
 */
public class LoadingViewDialog extends CustomDialog {
    private MyOnCancelListener onCancelListener;
    private String text;

    public LoadingViewDialog(Context context,String text,MyOnCancelListener onCancelListener) {
        super(context, false, false);
        this.text = text;
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed through DialogManager before the caller is notified, so the
        // listener runs with the dialog already dismissed; a null listener just dismisses.
        DialogManager.dismiss();
        if (onCancelListener != null) {
            onCancelListener.cancel();
        }
    }

    @Override
    public View setView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.loading_view, null);
    }

    @Override
    public void initData() {
        TextView textView = (TextView) view.findViewById(R.id.textView1);
        // A null message keeps whatever text the layout defines.
        if (text != null) {
            textView.setText(text);
        }
        ((Button) view.findViewById(R.id.cancel_btn)).setOnClickListener(this);
    }

}
