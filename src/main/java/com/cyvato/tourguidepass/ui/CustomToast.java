/*
 * Shows short toasts from one instance so that a new message cancels the one still on screen
 * instead of queuing behind it.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司：新的提示替换还在显示的旧提示
 */
public class CustomToast {
    private Context context;
    /**
     * The last toast shown, kept so the next show can cancel it.
     */
    private Toast toast;

    public CustomToast(Context context) {
        this.context = context;
    }

    public void show(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

}
