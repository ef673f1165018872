/*
 * Reads fields of the current date and time from Calendar and derives month lengths, weekday names
 * and parsed timestamps, all in the default time zone.
 */
package com.yuyh.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 当前日期和日期计算
 */
public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Calendar numbers Sunday as 1 and Saturday as
     * 7.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月，从 0 开始（一月为 0）
     */
    public static int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * 当前日（1 到 31）
     */
    public static int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 当前小时（0 到 23）
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * date（"年-月-日"，月从 1 开始）所在月的天数；不能解析时为当前月的天数
     */
    public static int getCurrentMonthDay(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            String[] parts = date.split("-");
            // clear wipes the fields taken from the current time, so only the parsed year and
            // month decide the result. A null date, a missing part or a non-number falls to the
            // catch, which uses the current month.
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(parts[0].trim()));
            // Calendar is lenient here, so a month part of 13 rolls into month 1 of the following
            // year.
            calendar.set(Calendar.MONTH, Integer.parseInt(parts[1].trim()) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } catch (Exception e) {
            calendar = Calendar.getInstance();
        }
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某天是星期几，"周一" 等（月从 1 开始，日超出该月时顺延到下月）
     */
    public static String getWeekByDateStr(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Starting from day 1 and adding day minus 1 lets out-of-range days roll over. Day 32 of
        // month 1 lands on the 1st of month 2, and day 0 lands on the last day of the previous
        // month.
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.DAY_OF_MONTH, day - 1);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 按 pattern 解析 date，返回毫秒时间戳的字符串；不能解析时返回 ""
     */
    public static String getTime(String pattern, String date) {
        try {
            // The milliseconds come from reading date in the default time zone. A null pattern or
            // date raises NullPointerException and yields "", the same as a parse failure.
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}
