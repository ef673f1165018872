/*
 * One handler bound to the main looper is shared. run executes the task inline, and so
 * synchronously, when already on the main thread; otherwise it queues the task.
 */
package com.valnezo.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler: work posted here runs on the UI thread.
 */
public class MainThread {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task now when called on the main thread, else posts it.
     */
    public static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
