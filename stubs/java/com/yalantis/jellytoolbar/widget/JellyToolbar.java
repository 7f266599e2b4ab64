// Stand-in for JellyToolbar (com.yalantis.jellytoolbar.widget), written from its callers: a support Toolbar whose icon opens the content view; the cancel icon calls the listener.
package com.yalantis.jellytoolbar.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yalantis.jellytoolbar.listener.JellyListener;

public class JellyToolbar extends FrameLayout {
    private final Toolbar toolbar;
    private final FrameLayout content;
    private final ImageView icon;
    private JellyListener listener;
    private boolean expanded;

    public JellyToolbar(Context context) {
        this(context, null);
    }

    public JellyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbar = new Toolbar(context);
        LinearLayout row = new LinearLayout(context);
        content = new FrameLayout(context);
        content.setVisibility(GONE);
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_menu_search);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding and collapsing only switch visibility and the icon at once; the
                // library animates the toolbar instead.
                if (!expanded) {
                    expanded = true;
                    content.setVisibility(VISIBLE);
                    icon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                } else if (listener != null) {
                    listener.onCancelIconClicked();
                }
            }
        });
        row.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar.addView(row, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setJellyListener(JellyListener listener) {
        this.listener = listener;
    }

    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void collapse() {
        expanded = false;
        content.setVisibility(GONE);
        icon.setImageResource(android.R.drawable.ic_menu_search);
    }
}
