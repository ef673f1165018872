/*
 * Logs each event line at debug level and keeps the newest ones in a synchronized list capped at
 * KEEP entries.
 */
package com.valnezo.store;

import android.util.Log;

import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the keyboard's events (clicks, long presses, tabs, downloads) in the log. The last ones
 * are kept for reading back.
 */
public class BQMMEventTracker {

    private static final String TAG = "BQMMEventTracker";
    private static final int KEEP = 50;
    private static final List<String> recent = Collections.synchronizedList(new ArrayList<String>());

    public static void track(String event) {
        track(event, null);
    }

    public static void track(String event, BQMMEventParam param) {
        // With a param, the line is the event and the param's string form joined by a space.
        String line = param == null ? event : event + " " + param;
        Log.d(TAG, line);
        recent.add(line);
        // Trims from the front, so after the 51st event the oldest is dropped and 50 remain.
        while (recent.size() > KEEP) {
            recent.remove(0);
        }
    }

    public static void trackEvent(String event, BQMMEventParam param) {
        track(event, param);
    }

    /**
     * @return the last events, oldest first
     */
    public static List<String> getRecentEvents() {
        // Copies under the list's own lock, because copying iterates and the synchronized list
        // needs that lock held while iterating.
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }
}
