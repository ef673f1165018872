/*
 * Keeps a watch timestamp as six separate ints and formats them into text for storage or display.
 * Nothing validates the fields. Month is kept as stored (1-12 per the class comment), with no
 * conversion to Calendar's 0-based month.
 */
package com.evmero.protocol.model.datas;

import java.util.Calendar;
import java.util.Locale;

/**
 * 手表数据的时间（月份为 1-12）
 */
public class TimeData {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public TimeData() {
    }

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * 手机当前年份
     */
    public static int getSysYear() {
        // Reads the phone's clock on every call and is not tied to any TimeData instance.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * 日期，yyyy-MM-dd
     */
    public String getDateForDb() {
        // Locale.US keeps the digits ASCII; %04d and %02d pad but never truncate, so out-of-range
        // fields print as they are, e.g. month 13 gives "-13-".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * 时钟，HH:mm
     */
    public String getColck() {
        // Minutes are padded too: hour 7, minute 5 gives 07:05.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * 日期和时间，yyyy-MM-dd HH:mm:ss
     */
    public String getDateAndClockForDb() {
        return getDateForDb() + String.format(Locale.US, " %02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 当天的分钟数
     */
    public int getHMValue() {
        // For example 7:35 gives 7 * 60 + 35 = 455; seconds are dropped.
        return hour * 60 + minute;
    }

    @Override
    public String toString() {
        return getDateAndClockForDb();
    }
}
