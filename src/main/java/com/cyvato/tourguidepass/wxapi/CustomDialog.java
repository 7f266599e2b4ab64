/*
 * Base for dialogs whose content a subclass builds. The constructor applies the cancel settings.
 * onCreate, run on the first show, drops the title bar, takes the subclass's inflated view, keeps
 * it in view, sets it as content and then calls initData. So initData can already look up children
 * in view.
 */
package com.cyvato.tourguidepass.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 自定义对话框基类：子类提供布局(setView)并在initData中填充数据
 */
public abstract class CustomDialog extends Dialog implements View.OnClickListener {
    protected View view;

    public CustomDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = setView(LayoutInflater.from(getContext()));
        setContentView(view);
        initData();
    }

    public abstract View setView(LayoutInflater inflater);

    public abstract void initData();

}
