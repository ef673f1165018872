/*
 * Writes debug logs under a fixed tag; a null message is logged as "null".
 */
package com.ixdetec.baseframe.util;

import android.util.Log;

/**
 * 表情模块的日志
 */
public class LogUtils {

    private static final String TAG = "BQMM";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
