/*
 * Receives either a single picked day or a start/end pair of days.
 */
package vip.songzi.chat.view.calendar;

/**
 * CalendarSelectView 选中日期后的回调：单选一天，或选一段（起止两天）
 */
public interface ConfirmSelectDateCallback {

    void selectSingleDate(DayTimeEntity dayTime);

    void selectMultDate(DayTimeEntity startDayTime, DayTimeEntity endDayTime);
}
