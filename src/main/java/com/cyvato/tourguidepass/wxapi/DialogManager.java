/*
 * Keeps at most one dialog in a static field. show dismisses and drops the previous one before
 * showing the new one; isNull reports whether any is held.
 */
package com.cyvato.tourguidepass.wxapi;

/**
 * 对话框管理：同一时间只保留一个对话框
 */
public class DialogManager {
    private static CustomDialog dialog;

    public static void show(CustomDialog customDialog) {
        dismiss();
        dialog = customDialog;
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public static boolean isNull() {
        return dialog == null;
    }

}
