/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnTimeSelectListener),
 * which Maven Central does not serve. Gets the chosen date/time when "确定" is tapped.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
