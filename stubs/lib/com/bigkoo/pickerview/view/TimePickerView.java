/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView), which Maven
 * Central does not serve. Wheels (android.widget.NumberPicker) for the fields setType turns on
 * (year, month, day, hours, minutes, seconds; year-month-day by default), each with its label,
 * kept within the range date; "确定" calls the OnTimeSelectListener with the chosen Date.
 */
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.getContext(), builder.getTitleText());
        listener = builder.getListener();
        type = builder.getType();
        start = builder.getStartDate();
        end = builder.getEndDate();
        current = Calendar.getInstance();
        if (builder.getDate() != null) {
            current.setTimeInMillis(builder.getDate().getTimeInMillis());
        }
        String[] labels = builder.getLabels();
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            NumberPicker p = new NumberPicker(context);
            p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int index = i;
            p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheel(index, newVal);
                }
            });
            pickers[i] = p;
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (labels != null && labels.length > i && labels[i] != null && labels[i].length() > 0) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                label.setGravity(Gravity.CENTER);
                wheels.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        clamp();
        refresh();
    }

    private static int shown(int i, int value) {
        return i == 1 ? value + 1 : value;
    }

    private void onWheel(int i, int shownValue) {
        int value = i == 1 ? shownValue - 1 : shownValue;
        if (i == 2) {
            current.set(Calendar.DAY_OF_MONTH, value);
        } else {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[i], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        refresh();
    }

    private void clamp() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Sets each wheel's bounds (from the range and the month's length) and value. */
    private void refresh() {
        for (int i = 0; i < 6; i++) {
            NumberPicker p = pickers[i];
            if (p == null) {
                continue;
            }
            int min;
            int max;
            switch (i) {
                case 0:
                    // Without a start or end date, the years here run from 100 before to 100 after
                    // the shown year. The library uses a fixed default span of years instead.
                    min = start != null ? start.get(Calendar.YEAR) : current.get(Calendar.YEAR) - 100;
                    max = end != null ? end.get(Calendar.YEAR) : current.get(Calendar.YEAR) + 100;
                    break;
                // Months here always cover the whole year, and days the whole month, even in the
                // first or last year of the range. A pick outside the range is pulled back by
                // clamp() after the change, while the library narrows those wheels at the ends of
                // the range.
                case 1:
                    min = 0;
                    max = 11;
                    break;
                case 2:
                    min = 1;
                    max = current.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            p.setMinValue(shown(i, min));
            p.setMaxValue(shown(i, max));
            p.setValue(shown(i, current.get(FIELDS[i])));
        }
    }

    /** Sets the shown date. */
    public void setDate(Calendar date) {
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
            clamp();
            refresh();
        }
    }

    @Override
    protected void returnData(View submitButton) {
        if (listener == null) {
            return;
        }
        Calendar c = (Calendar) current.clone();
        for (int i = 3; i < 6; i++) {
            if (!type[i]) {
                c.set(FIELDS[i], 0);
            }
        }
        c.set(Calendar.MILLISECOND, 0);
        listener.onTimeSelect(c.getTime(), submitButton);
    }
}
