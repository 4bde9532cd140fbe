/*
 * Formats times and counts days with Calendar and SimpleDateFormat in the device's default time
 * zone. daysBetween relies on dayStart to drop the time of day before measuring.
 */
package com.example.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 时间格式化
 */
public class TimeUtils {

    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";
    public static final String DATE_FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_DATE_DAY = "yyyy年MM月dd日";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, where Sunday is 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 秒数格式化为日期
     */
    public static String getTime(long seconds, String format) {
        // The input is seconds, turned into milliseconds. A new formatter on each call keeps calls
        // independent.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * 毫秒时间是星期几
     */
    public static String getWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 两个日期相隔的天数，按日历日计算
     */
    public static int daysBetween(Date start, Date end) {
        // Rounding absorbs days that are not 24 hours long: a 23-hour day still counts as 1. E.g.
        // 23:00 on one day to 01:00 the next gives 1. An end before the start gives a negative
        // count.
        return (int) Math.round((dayStart(end).getTime() - dayStart(start).getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * 当天零点
     */
    public static Date dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
