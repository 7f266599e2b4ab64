// Stand-in for FloatingActionButton (com.melnykov.fab), written from its callers: a round ImageButton that hides and shows with the scroll of its RecyclerView.
package com.melnykov.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF2196F3);
        setBackground(circle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(size, size);
    }

    /**
     * 向下滚动隐藏，向上滚动显示
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        final int threshold = (int) (4 * getResources().getDisplayMetrics().density);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > threshold) {
                    hide();
                } else if (dy < -threshold) {
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    public void hide() {
        // The button is set to GONE with no animation, while the library slides it off screen and
        // keeps it in the layout.
        setVisibility(GONE);
    }
}
