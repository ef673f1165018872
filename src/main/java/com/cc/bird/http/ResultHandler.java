/*
 * Bridges a worker result to the callback thread: messages posted to it run handleMessage on the
 * supplied Looper's thread.
 */
package com.cc.bird.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在给定 Looper 上把 ResultDispatcher 发来的消息交给 ResultCallback：what 0 为成功（响应文本），1 为失败（异常）。
 */
class ResultHandler extends Handler {
    final ResultDispatcher<?> dispatcher;
    final ResultCallback callback;

    ResultHandler(ResultDispatcher<?> dispatcher, Looper looper, ResultCallback callback) {
        super(looper);
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj must be a String for 0 and an Exception for 1, or the cast throws; other what codes
        // are ignored.
        if (msg.what == 0) {
            callback.onSuccess((String) msg.obj);
        } else if (msg.what == 1) {
            callback.onError((Exception) msg.obj);
        }
    }
}
