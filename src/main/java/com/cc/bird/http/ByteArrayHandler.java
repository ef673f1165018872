/*
 * Hands the outcome of a byte-array request to a ByteArrayCallback on the looper given at
 * construction.
 */
package com.cc.bird.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ByteArrayHandler extends Handler {
    final ResultDispatcher<?> dispatcher;
    final ByteArrayCallback callback;

    ByteArrayHandler(ResultDispatcher<?> dispatcher, Looper looper, ByteArrayCallback callback) {
        super(looper);
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 0 carries a byte[] for success and code 1 an Exception; any other code is ignored.
        if (msg.what == 0) {
            callback.onSuccess((byte[]) msg.obj);
        } else if (msg.what == 1) {
            callback.onError((Exception) msg.obj);
        }
    }
}
