/*
 * Shows a short toast through the application context from any thread. On the main thread it shows
 * at once; on any other thread it posts the same call to a Handler tied to the main looper.
 */
package vip.songzi.chat.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import vip.songzi.chat.app.App;

/**
 * 全局短提示，任何线程都可调用（切到主线程显示）。
 */
public class ToastTool {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShortToast(final String msg) {
        // Returns silently while the app instance isn't set or the message is null, so callers
        // need no checks of their own.
        if (App.getInstance() == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
