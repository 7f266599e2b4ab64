/*
 * Builds a message dialog for failed network requests from a vertical layout with a centred text
 * and a confirm button. The button's click is handled here.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvato.tourguidepass.wxapi.CustomDialog;
import com.cyvato.tourguidepass.wxapi.DialogManager;

/**
 * 网络请求失败的提示框
 */
public class LoadingErrorDialog extends CustomDialog {
    /**
     * Held until initData applies it to the text view.
     */
    private String message;
    private TextView textView;

    public LoadingErrorDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside, String message) {
        super(context, cancelable, canceledOnTouchOutside);
        this.message = message;
    }

    @Override
    public View setView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, pad);
        layout.addView(textView);
        Button button = new Button(context);
        button.setText("确定");
        // Routes the button to onClick below.
        button.setOnClickListener(this);
        layout.addView(button);
        return layout;
    }

    @Override
    public void initData() {
        textView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Any click on the confirm button ends here.
        DialogManager.dismiss();
    }

}
