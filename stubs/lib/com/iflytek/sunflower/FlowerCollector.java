/*
 * Stand-in for iFlytek Sunflower statistics (com.iflytek.sunflower.FlowerCollector), which Maven
 * Central does not serve. Page and event statistics for the iFlytek cloud: nothing is sent.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    private FlowerCollector() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
