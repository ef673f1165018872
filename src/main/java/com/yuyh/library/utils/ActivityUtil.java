/*
 * Hides the soft keyboard for an activity, using the focused view's window token or, when nothing
 * has focus, the decor view's.
 */
package com.yuyh.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity 相关的小工具
 */
public class ActivityUtil {

    /**
     * 收起软键盘（当前有焦点的输入框的）
     */
    public static void closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still supplies a window token, so
            // hideSoftInputFromWindow has a real target.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
