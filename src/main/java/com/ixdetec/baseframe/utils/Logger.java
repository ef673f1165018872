/*
 * Writes debug messages under a fixed tag; null is logged as "null".
 */
package com.ixdetec.baseframe.utils;

import android.util.Log;

/**
 * 表情模块的调试日志
 */
public class Logger {

    private static final String TAG = "BQMM";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
