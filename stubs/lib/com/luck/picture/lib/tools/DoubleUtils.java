/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools.DoubleUtils), which Maven Central
 * does not serve. isFastDoubleClick: true when called again within 800 ms of the last call
 * (a clock that went back, as when a new test starts, is no double click).
 */
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public class DoubleUtils {

    private static final long TIME = 800;
    private static long lastClickTime;

    private DoubleUtils() {
    }

    public static boolean isFastDoubleClick() {
        // PictureSelector reads System.currentTimeMillis here, whereas this stub uses uptime.
        long time = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && time >= lastClickTime && time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
