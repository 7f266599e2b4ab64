/*
 * Custom View that draws a Sunday-first calendar grid: a weekday header row, then rows of seven
 * cells that begin at a computed first day. setDate stores a 1-based year and month and calls
 * compute(), which sets start and rows; onMeasure and onDraw read those, and dates() walks forward
 * day by day from start, keeping only the days that shown() accepts. On touch-up the view either
 * pages through move() and reports onDateChange, or picks the tapped cell and reports
 * onDatePicked. compute, move and shown are protected so a subclass can change the paging unit and
 * which days appear.
 */
package com.cyvato.tourguidepass.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvato.tourguidepass.calendar.cons.DPMode;
import com.cyvato.tourguidepass.calendar.entities.DPInfo;
import com.cyvato.tourguidepass.calendar.utils.DataUtils;

import java.util.Calendar;

/**
 * 月视图：显示一个月的日期，左右滑动切换月份，点击选择日期(yyyy.MM.dd)
 */
public class MonthView extends View {
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    /** 公历节日：月*100+日 → 名称 **/
    private static final int[] FESTIVAL_DAYS = {101, 214, 308, 312, 401, 501, 504, 601, 701, 801, 910, 1001, 1225};
    /**
     * Matched by index against FESTIVAL_DAYS, so both arrays must stay the same length and order;
     * key 1001 at index 11 pairs with the name at index 11.
     */
    private static final String[] FESTIVALS = {"元旦", "情人节", "妇女节", "植树节", "愚人节", "劳动节", "青年节", "儿童节", "建党节", "建军节", "教师节", "国庆节", "圣诞节"};

    /**
     * month is 1-based here while Calendar months are 0-based, hence the plus or minus 1 at every
     * conversion.
     */
    protected int year, month;
    /** 第一格的日期和行数 **/
    protected Calendar start = Calendar.getInstance();
    /**
     * Recomputed by compute(); onMeasure, onDraw, dates() and pick() all depend on it.
     */
    protected int rows = 6;
    private DPMode mode = DPMode.SINGLE;
    private boolean festivalDisplay = true, todayDisplay = true;
    /**
     * Picked day in yyyy.MM.dd form, or null; info() compares it by string equality.
     */
    private String chosen;
    private OnDateChangeListener onDateChangeListener;
    private OnDatePickedListener onDatePickedListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * downX and downY hold the touch-down point until ACTION_UP decides between a swipe and a tap.
     */
    private float density, downX, downY;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        Calendar now = Calendar.getInstance();
        // Opens on the current month; the +1 turns Calendar's 0-based month into this view's
        // 1-based one.
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    public void setDPMode(DPMode mode) {
        this.mode = mode;
    }

    /**
     * @param month 从1开始
     */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        // compute() must run before layout and drawing so start and rows match the new month;
        // requestLayout is needed because the height depends on rows.
        compute();
        requestLayout();
        invalidate();
    }

    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
        invalidate();
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        invalidate();
    }

    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener;
    }

    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        this.onDatePickedListener = onDatePickedListener;
    }

    /**
     * 从当月1号所在的周日开始，显示到当月最后一天所在的周
     */
    protected void compute() {
        // clear() drops the time fields and any leftover values, so set() yields exactly day 1 of
        // the month.
        start.clear();
        start.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so offset counts the leading cells that belong to the
        // previous month; a month starting on Wednesday (4) gets offset 3.
        int offset = start.get(Calendar.DAY_OF_WEEK) - 1;
        // Ceiling of (leading cells + days) / 7: a 31-day month with offset 5 gives (5+31+6)/7 = 6
        // rows, and a 28-day month starting on Sunday gives (0+28+6)/7 = 4.
        rows = (offset + start.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // Moves start back to the Sunday that opens the first row.
        start.add(Calendar.DAY_OF_MONTH, -offset);
    }

    /**
     * 切换到下一页(dir为1)或上一页(dir为-1)：月视图按月
     */
    protected void move(int dir) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar normalises an out-of-range month: with month 12 and dir 1 it sets index 12,
        // which rolls to January of the next year.
        c.set(year, month - 1 + dir, 1);
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /**
     * 该日期是否显示在格子里（月视图只显示当月）
     */
    protected boolean shown(Calendar day) {
        // Compares against the 0-based month, so leading and trailing days from the neighbouring
        // months become null cells.
        return day.get(Calendar.MONTH) == month - 1;
    }

    private static String format(Calendar day) {
        // Zero padding keeps a fixed layout, so info() can slice the month at offsets 5 to 7 and
        // the day from offset 8.
        return String.format("%04d.%02d.%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 每个格子的日期(yyyy.MM.dd)，不显示的为null
     */
    private String[][] dates() {
        // One entry per cell in row-major order; cells that shown() rejects stay null.
        String[] dates = new String[rows * 7];
        Calendar day = (Calendar) start.clone();
        for (int i = 0; i < dates.length; i++) {
            if (shown(day)) {
                dates[i] = format(day);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return DataUtils.arraysConvert(dates, rows, 7);
    }

    private DPInfo info(String date, int column) {
        DPInfo info = new DPInfo();
        // Parses month and day from the fixed layout: month 10 and day 1 give 10*100+1 = 1001,
        // which matches a FESTIVAL_DAYS key.
        int md = Integer.parseInt(date.substring(5, 7)) * 100 + Integer.parseInt(date.substring(8));
        // md % 100 is the day number alone, drawn as the main label.
        info.strG = String.valueOf(md % 100);
        // Formats the current time with the same pattern, so today's cell matches by plain string
        // equality.
        info.isToday = date.equals(format(Calendar.getInstance()));
        // Columns 0 and 6 are Sunday and Saturday because the grid starts on Sunday.
        info.isWeekend = column == 0 || column == 6;
        info.isChoosed = date.equals(chosen);
        for (int i = 0; i < FESTIVAL_DAYS.length; i++) {
            if (FESTIVAL_DAYS[i] == md) {
                info.isFestival = true;
                info.strF = FESTIVALS[i];
            }
        }
        return info;
    }

    private float headHeight() {
        return 32 * density;
    }

    private float cellHeight() {
        return 48 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred width is seven cell heights, so cells are square, and preferred height is the
        // header plus rows; resolveSize lets the parent's spec override both.
        setMeasuredDimension(resolveSize((int) (cellHeight() * 7), widthMeasureSpec),
                resolveSize((int) (headHeight() + cellHeight() * rows), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Column width comes from the actual width while row height stays fixed, so cells are only
        // square at the preferred width.
        float cw = getWidth() / 7f, ch = cellHeight(), head = headHeight();
        paint.setTextSize(13 * density);
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKS[i], cw * i + cw / 2, head * 0.65f, paint);
        }
        String[][] dates = dates();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < 7; c++) {
                if (dates[r][c] == null) {
                    continue;
                }
                DPInfo info = info(dates[r][c], c);
                float cx = cw * c + cw / 2, cy = head + ch * r + ch / 2;
                // The selection fill wins over the today fill; with todayDisplay off, today gets
                // no fill at all.
                if (info.isChoosed) {
                    paint.setColor(0xFF2196F3);
                    canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2 - 2 * density, paint);
                } else if (info.isToday && todayDisplay) {
                    paint.setColor(0xFFBBDEFB);
                    canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2 - 2 * density, paint);
                }
                boolean twoLines = festivalDisplay && info.isFestival;
                paint.setTextSize(16 * density);
                // Selected cells draw white text on the blue fill; otherwise the weekend columns
                // are red.
                paint.setColor(info.isChoosed ? 0xFFFFFFFF : info.isWeekend ? 0xFFE53935 : 0xFF333333);
                // A one-line label moves 6dp down to sit near the centre; with a festival line the
                // day number stays at cy and the name goes 14dp below.
                canvas.drawText(info.strG, cx, cy + (twoLines ? 0 : 6 * density), paint);
                if (twoLines) {
                    paint.setTextSize(10 * density);
                    canvas.drawText(info.strF, cx, cy + 14 * density, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on DOWN is what makes the view receive the matching UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A swipe needs more than 48dp of horizontal travel and more horizontal than
                // vertical travel; anything less counts as a tap.
                if (Math.abs(dx) > 48 * density && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    // 左滑下一页，右滑上一页
                    move(dx < 0 ? 1 : -1);
                    if (onDateChangeListener != null) {
                        // Called after move(), so it reports the page's new year and month.
                        onDateChangeListener.onDateChange(year, month);
                    }
                } else {
                    pick(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void pick(float x, float y) {
        // Integer division maps the touch to a cell: with a 32dp header and 48dp rows, y at 100dp
        // gives (100-32)/48 = row 1.
        int r = (int) ((y - headHeight()) / cellHeight()), c = (int) (x / (getWidth() / 7f));
        // y below the header is checked on its own because truncation turns a small negative
        // quotient into row 0; NONE mode, taps past the last row and c past 6 are ignored too.
        if (mode == DPMode.NONE || y < headHeight() || r >= rows || c > 6) {
            return;
        }
        // The grid is rebuilt for the tap; null means a day outside the shown range, which cannot
        // be picked.
        String date = dates()[r][c];
        if (date != null) {
            chosen = date;
            invalidate();
            if (onDatePickedListener != null) {
                onDatePickedListener.onDatePicked(date);
            }
        }
    }

    public interface OnDateChangeListener {
        void onDateChange(int year, int month);
    }

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

}
