/*
 * Logs a throwable at error level with its stack trace. Null is ignored, and a null message is
 * logged as "null".
 */
package vip.songzi.chat.tools;

import android.util.Log;

/**
 * 异常日志：把捕获的异常写到 logcat（tag "LogHelper"），附堆栈。
 */
public class LogHelper {
    private static final String TAG = "LogHelper";

    public static void save(Throwable e) {
        if (e == null) {
            return;
        }
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
