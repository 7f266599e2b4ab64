/*
 * Formats today's date as yyyy-MM-dd and counts the whole days from one such date to a later one.
 * It returns "" when either date is null, either cannot be parsed, or the exam date is already
 * past.
 */
package com.cyvato.tourguidepass.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期转换
 */
public class DateZH {

    /**
     * 获取当前日期 yyyy-MM-dd
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 计算当前日期到考试日期的天数，考试日期已过或格式不对时返回""
     *
     * @param examDate    考试日期 yyyy-MM-dd
     * @param currentTime 当前日期 yyyy-MM-dd
     */
    public static String Several_Days(String examDate, String currentTime) throws ParseException {
        if (examDate == null || currentTime == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
        // into the next year; the catch below then returns "".
        sdf.setLenient(false);
        // With UTC, every midnight-to-midnight gap is an exact multiple of 86,400,000 ms. A
        // 23-hour daylight-saving day would otherwise truncate to one day too few.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long days;
        try {
            days = (sdf.parse(examDate).getTime() - sdf.parse(currentTime).getTime()) / (24 * 60 * 60 * 1000L);
        } catch (ParseException e) {
            return "";
        }
        // Equal dates give "0"; any negative gap gives "".
        return days < 0 ? "" : String.valueOf(days);
    }
}
