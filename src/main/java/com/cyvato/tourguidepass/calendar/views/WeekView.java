/*
 * Reuses MonthView's drawing and picking with a one-row grid by overriding compute, move and
 * shown: every day in the row is shown, and swipes step start by seven days instead of changing
 * the month.
 */
package com.cyvato.tourguidepass.calendar.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * 周视图：显示一周，左右滑动切换周
 */
public class WeekView extends MonthView {

    public WeekView(Context context) {
        super(context);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当月显示今天所在的周，其它月份显示1号所在的周
     */
    @Override
    protected void compute() {
        Calendar day = Calendar.getInstance();
        if (day.get(Calendar.YEAR) != year || day.get(Calendar.MONTH) != month - 1) {
            day.clear();
            day.set(year, month - 1, 1);
        }
        start.clear();
        start.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK is 1 on Sunday, so moving by 1 minus it backs up to that week's Sunday; a
        // Thursday (5) moves back 4 days.
        start.add(Calendar.DAY_OF_MONTH, 1 - start.get(Calendar.DAY_OF_WEEK));
        rows = 1;
    }

    @Override
    protected void move(int dir) {
        start.add(Calendar.DAY_OF_MONTH, 7 * dir);
        // year and month follow the week's Sunday, and onDateChange reports them after this
        // returns.
        year = start.get(Calendar.YEAR);
        month = start.get(Calendar.MONTH) + 1;
        invalidate();
    }

    @Override
    protected boolean shown(Calendar day) {
        return true;
    }

}
