/*
 * Thin wrappers over android.util.Log with a fixed tag, where String.valueOf turns a null message
 * into "null".
 */
package com.yuyh.library.utils.log;

import android.util.Log;

/**
 * 日志，tag 为 "LogUtils"
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
