/*
 * Calls the subclass's setRootView right after AppCompatActivity.onCreate, so the layout is
 * already set for any subclass code that follows super.onCreate.
 */
package com.cyvato.tourguidepass.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * @文件说明：带Toolbar页面的基类，子类在setRootView中设置布局
 */
public abstract class ToolBarBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
    }

    protected abstract void setRootView();
}
