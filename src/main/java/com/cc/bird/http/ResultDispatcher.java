/*
 * Moves a task's result or error onto the main thread by sending a Message to a handler built on
 * the main looper of a shared static Context.
 */
package com.cc.bird.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResultDispatcher<T>{

    /**
     * Must be set through setContext before any dispatcher is built; otherwise handler stays null
     * and every dispatch is dropped.
     */
    private static Context context;

    public static void setContext(Context context) {
        ResultDispatcher.context = context;
    }

    Handler handler;

    public ResultDispatcher(ByteArrayCallback callback) {
        if (context != null && callback != null) {
            Looper mainLooper = context.getMainLooper();
            handler = new ByteArrayHandler(this, mainLooper, callback);
        }
    }

    public ResultDispatcher(ResultCallback callback) {
        if (context != null && callback != null) {
            Looper mainLooper = context.getMainLooper();
            handler = new ResultHandler(this, mainLooper, callback);
        }
    }

    public void dispatchResult(T obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        // Code 0 marks a result and code 1 an error, matching the codes ByteArrayHandler reads.
        msg.what = 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public void dispatchError(Exception obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.what = 1;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
