/*
 * Stand-in for CalendarView (com.haibin.calendarview.CalendarView), which Maven Central does not
 * serve. Shows one month (6 x 7 days, drawn by the MonthView class given with setMonthView, a plain
 * one by default) with the marks (schemes) given by setSchemeDate, and no week-day bar: its caller's
 * layout (MemorandumActivity's) has its own; a tap on a day selects it and tells the
 * OnCalendarSelectListener; scrollToNext/Pre/Current/Calendar change the month and tell the
 * OnMonthChangeListener. No swiping between months.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Map<String, Calendar> mSchemeDate = new HashMap<>();
    private MonthView mMonthView;
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private final Calendar mCurrentDate = new Calendar();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurrentDate.setYear(now.get(java.util.Calendar.YEAR));
        mCurrentDate.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mCurrentDate.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mCurrentDate.setCurrentDay(true);
        mCurrentDate.setCurrentMonth(true);
        mYear = mCurrentDate.getYear();
        mMonth = mCurrentDate.getMonth();

        setMonthViewInstance(new DefaultMonthView(context));
    }

    /** The MonthView subclass (with a (Context) constructor) that draws the days. */
    public void setMonthView(Class<?> cls) {
        if (cls == null || !MonthView.class.isAssignableFrom(cls)) {
            return;
        }
        try {
            Constructor<?> c = cls.getConstructor(Context.class);
            setMonthViewInstance((MonthView) c.newInstance(getContext()));
        } catch (Exception e) {
            throw new IllegalArgumentException("MonthView " + cls.getName() + " needs a public (Context) constructor", e);
        }
    }

    private void setMonthViewInstance(MonthView view) {
        if (mMonthView != null) {
            removeView(mMonthView);
        }
        mMonthView = view;
        mMonthView.mCalendarView = this;
        addView(mMonthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fill();
    }

    /** Fills the month view with the 42 days shown for mYear/mMonth, with their marks. */
    private void fill() {
        mMonthView.mItems.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        // Weeks always start on Sunday here; the library's CalendarView can also start them on
        // Monday or Saturday, through an XML attribute or setWeekStarWithMon and
        // setWeekStarWithSat.
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        mMonthView.mCurrentItem = -1;
        for (int i = 0; i < 42; i++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
            day.setCurrentMonth(day.getYear() == mYear && day.getMonth() == mMonth);
            day.setCurrentDay(day.equals(mCurrentDate));
            day.mergeScheme(mSchemeDate.get(day.toString()));
            if (day.equals(mSelected)) {
                mMonthView.mCurrentItem = i;
            }
            mMonthView.mItems.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mMonthView.invalidate();
    }

    /**
     * The library's CalendarView checks the day against its min and max year range and reports
     * days outside it through onCalendarOutOfRange; this stub never does, so that callback is
     * never called.
     */
    boolean isInRange(Calendar calendar) {
        return true;
    }

    void onDayClick(Calendar calendar) {
        mSelected = calendar;
        if (calendar.getYear() != mYear || calendar.getMonth() != mMonth) {
            mYear = calendar.getYear();
            mMonth = calendar.getMonth();
            fill();
            if (mMonthChangeListener != null) {
                mMonthChangeListener.onMonthChange(mYear, mMonth);
            }
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, true);
        }
    }

    /** Marks, keyed by Calendar.toString() (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        mSchemeDate.clear();
        if (mSchemeDates != null) {
            mSchemeDate.putAll(mSchemeDates);
        }
        fill();
    }

    public void addSchemeDate(Calendar calendar) {
        if (calendar != null) {
            mSchemeDate.put(calendar.toString(), calendar);
            fill();
        }
    }

    public void removeSchemeDate(Calendar calendar) {
        if (calendar != null) {
            mSchemeDate.remove(calendar.toString());
            fill();
        }
    }

    public void clearSchemeDate() {
        mSchemeDate.clear();
        fill();
    }

    public void update() {
        fill();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    private void showMonth(int year, int month) {
        mYear = year;
        mMonth = month;
        fill();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mYear, mMonth);
        }
    }

    public void scrollToNext() {
        showMonth(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
    }

    public void scrollToPre() {
        showMonth(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
    }

    public void scrollToCurrent() {
        scrollToCalendar(mCurrentDate.getYear(), mCurrentDate.getMonth(), mCurrentDate.getDay());
    }

    /** Shows that day's month and selects the day (month 1..12). */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        mSelected = c;
        showMonth(year, month);
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(c, false);
        }
    }

    public int getCurYear() {
        return mCurrentDate.getYear();
    }

    public int getCurMonth() {
        return mCurrentDate.getMonth();
    }

    public int getCurDay() {
        return mCurrentDate.getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }
}
