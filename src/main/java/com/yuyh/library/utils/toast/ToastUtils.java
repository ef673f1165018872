/*
 * All three public methods funnel into show. It drops empty text and runs the display step on the
 * main thread, calling it directly when already there and posting it otherwise. The display step
 * cancels the Toast kept in the static field before creating the next one, and this is how only
 * one is visible at a time. The Context is looked up by getContext each time, so no caller
 * supplies one.
 */
package com.yuyh.library.utils.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.yuyh.library.manager.AppManager;

/**
 * Toast：同一时间只显示一个（新的替换旧的），可在任意线程调用
 */
public class ToastUtils {

    /**
     * Only touched on the main thread, because show always runs the display step there.
     */
    @SuppressLint("StaticFieldLeak")
    private static Toast sToast;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 短时间显示，替换正在显示的 Toast
     */
    public void showSingleToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示，替换正在显示的 Toast
     */
    public void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * 同 showSingleToast，静态调用
     */
    public static void showSingleToast2(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // When neither the application nor a foreground activity is found, the message is
                // dropped.
                if (context == null) {
                    return;
                }
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(context, msg, duration);
                sToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sHandler.post(show);
        }
    }

    /**
     * 应用的 Context：ActivityThread 的当前应用，取不到时用当前 Activity
     */
    private static Context getContext() {
        try {
            // Reflective call for the framework's current application; any failure falls through
            // to the activity lookup.
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception ignored) {
        }
        Activity activity = AppManager.getAppManager().currentActivity();
        return activity == null ? null : activity.getApplicationContext();
    }
}
