/*
 * Mutable value with public fields and no equals; callers compare year, month and day directly.
 */
package vip.songzi.chat.view.calendar;

/**
 * 日历里的一天。month 从 0 开始（0 为一月），与 java.util.Calendar 一致。
 */
public class DayTimeEntity {
    public int year;
    public int month;
    public int day;

    public DayTimeEntity(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
