/*
 * Date picker screen with a month grid and a week strip, both in single-selection mode and
 * starting at the current month. Both views report picks to onDatePicked, which stores the date
 * and shows its weekday name. Only the month view reports page changes, which set the toolbar
 * title to "year.month". Confirming passes the stored date to a new MainActivity with flag "date",
 * and cancelling just closes the screen.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.calendar.cons.DPMode;
import com.cyvato.tourguidepass.calendar.views.MonthView;
import com.cyvato.tourguidepass.calendar.views.WeekView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends AppCompatActivity implements View.OnClickListener,MonthView.OnDateChangeListener,MonthView.OnDatePickedListener {
    private Toolbar toolbar;
    private Calendar now;
    private Button bt_yes;
    private Button bt_no;
    /**
     * Last picked date string from either calendar view; null or empty means nothing has been
     * chosen, and confirming is then refused.
     */
    private String date;

    //定义成员变量
    private MonthView monthView;
    private WeekView weekView;
    private TextView weekTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; January shows as "year.1".
        toolbar.setTitle(now.get(Calendar.YEAR)+"."+(now.get(Calendar.MONTH)+1));
        setSupportActionBar(toolbar);

        // 初始化成员变量
        monthView = (MonthView) findViewById(R.id.month_calendar);
        weekView = (WeekView) findViewById(R.id.week_calendar);
        weekTxt = (TextView) findViewById(R.id.week_text);
        //找到确定取消按钮
        bt_yes = (Button) findViewById(R.id.bt_yes);
        bt_no = (Button) findViewById(R.id.bt_no);


        //MonthView类初始化
        monthView.setDPMode(DPMode.SINGLE);
        // 初始化选择的日期
        monthView.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1);
        // 设置标记
        monthView.setFestivalDisplay(true);
        monthView.setTodayDisplay(true);

        //设置监听事件
        monthView.setOnDateChangeListener(this);
        monthView.setOnDatePickedListener(this);
        bt_yes.setOnClickListener(this);
        bt_no.setOnClickListener(this);

        //WeekView类初始化
        weekView.setDPMode(DPMode.SINGLE);
        // 初始化选择的日期
        weekView.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1);
        // 设置标记

        weekView.setFestivalDisplay(true);
        weekView.setTodayDisplay(true);

        //设置监听事件
        weekView.setOnDatePickedListener(this);
    }


    /**************************
     * 日历点击事件回调*/
    @Override
    public void onDateChange(int year, int month) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(year+"."+month);
        }
    }

    @Override
    public void onDatePicked(String date) {
        try {
            // Stored before parsing, so a string that fails to parse is still kept and can still
            // be confirmed.
            CalendarActivity.this.date = date;
            // The picked string is parsed as "yyyy.MM.dd" only to get the full weekday name from
            // "EEEE" in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            SimpleDateFormat weekSDF = new SimpleDateFormat("EEEE");
            Date date_in = sdf.parse(date);
            weekTxt.setText(weekSDF.format(date_in));
            // Compares against today written as year-month-day with dashes and unpadded numbers,
            // and hides the weekday label on a match.
            if (date.equals(now.get(Calendar.YEAR)+"-"+(now.get(Calendar.MONTH)+1)+"-"+now.get(Calendar.DAY_OF_MONTH))) {
                weekTxt.setVisibility(View.INVISIBLE);
            } else {
                weekTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_yes:
                if (!TextUtils.isEmpty(date)) {
                    Intent intent = new Intent(this,MainActivity.class);
                    intent.putExtra("flag","date");
                    intent.putExtra("date",date);
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(this,"请选择日期",Toast.LENGTH_SHORT).show();
                }
                    break;
            case R.id.bt_no:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored choice as the activity is torn down.
        date = "";
    }
}
