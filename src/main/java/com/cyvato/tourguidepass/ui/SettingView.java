/*
 * Builds a settings row in code, with a title on the left taken from the layout's android:text and
 * a SwitchView on the right. The switch state is read and written only through setSwitch and
 * getSwitch, so a caller toggles it in its own click handling.
 */
package com.cyvato.tourguidepass.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 设置条目：左边标题(布局中的android:text)，右边开关；点击时由调用者切换开关
 */
public class SettingView extends RelativeLayout {
    private SwitchView switchView;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        // The text is read before recycle, because the TypedArray cannot be used afterwards.
        title.setText(a.getText(0));
        a.recycle();
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xFF333333);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both children are centred vertically, and the switch is pinned to the right edge.
        lp.addRule(CENTER_VERTICAL);
        addView(title, lp);
        switchView = new SwitchView(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(switchView, lp);
    }

    public void setSwitch(boolean on) {
        switchView.setSwitch(on);
    }

    public boolean getSwitch() {
        return switchView.getSwitch();
    }

}
