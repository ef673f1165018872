/*
 * Plain year-month pair; month is stored zero-based.
 */
package vip.songzi.chat.view.calendar;

public class MonthTimeEntity {
    public int year;
    public int month;

    public MonthTimeEntity(int year, int month) {
        this.year = year;
        this.month = month;
    }

}
