/*
 * Writes debug logs under a fixed tag, turning null into "null".
 */
package com.ixdetec.baseframe.utils;

import android.util.Log;

/**
 * 表情模块的日志
 */
public class LogUtil {

    private static final String TAG = "BQMM";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
