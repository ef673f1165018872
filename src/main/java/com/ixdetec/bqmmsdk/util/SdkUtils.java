/*
 * Holds the process-wide restricted flag and a toast helper; the flag lives only in memory and
 * starts false on each process start.
 */
package com.ixdetec.bqmmsdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's state and toasts. The store's cloud marks the app restricted by answering code 403;
 * downloads are then refused until the process restarts.
 */
public class SdkUtils {

    public static final int RESTRICTED_CODE = 403;

    /**
     * volatile, so a flag set on one thread is seen at once by other threads calling isRestricted.
     */
    private static volatile boolean restricted = false;

    public static boolean isRestricted() {
        return restricted;
    }

    public static void setRestricted(boolean value) {
        restricted = value;
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
