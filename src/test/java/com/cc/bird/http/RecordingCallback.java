/*
 * Keeps the last success value or error a ResultCallback receives, counts the callbacks, and
 * records whether the latest one ran on the main looper. done() turns true after the first
 * callback of either kind.
 */
package com.cc.bird.http;

import android.os.Looper;

/**
 * A ResultCallback that keeps what it got and whether it was called on the main thread.
 */
class RecordingCallback implements ResultCallback {
    volatile String result;
    volatile Exception error;
    volatile int calls;
    volatile boolean onMainThread;

    @Override
    public void onSuccess(String result) {
        this.result = result;
        called();
    }

    @Override
    public void onError(Exception e) {
        this.error = e;
        called();
    }

    private void called() {
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
        calls++;
    }

    boolean done() {
        return calls > 0;
    }
}
