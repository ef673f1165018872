/*
 * Runs a repeating callback every 5 seconds on an Activity's UI thread through one shared
 * instance. getInstance stores the given Activity on every call. startTime schedules a
 * java.util.Timer whose task moves to that Activity's UI thread and calls the registered
 * OnMonitoringTimeListenler. cancle stops both the timer and its task.
 */
package vip.songzi.chat.utils;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class TimeoutSend {
    private static volatile TimeoutSend INSTANCE;
    /**
     * Used as both the first delay and the period, in ms: callbacks come at 5000, 10000, 15000 ms
     * and so on, until cancle is called.
     */
    private long STARE_TIME = 5000;
    private long currtime = 0;
    private long time = 0;
    private OnMonitoringTimeListenler onMonitoringTimeListenler;
    /**
     * Static and overwritten by each getInstance call, so callbacks go to the Activity passed most
     * recently.
     */
    private static Activity contexts;
    private static int count = 0;
    private Timer timer;
    private TimerTask task1;

    private TimeoutSend() {
    }

    public void setOnMonitoringTimeListenler(OnMonitoringTimeListenler onMonitoringTimeListenler) {
        this.onMonitoringTimeListenler = onMonitoringTimeListenler;
    }

    public static TimeoutSend getInstance(Activity context) {
        contexts = context;
        if (INSTANCE == null) {
            synchronized (TimeoutSend.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TimeoutSend();
                }
            }
        }
        return INSTANCE;
    }

    public void cancle() {

        try {
            currtime = 0;
            if (timer != null) {
                timer.cancel();
            }

            if (task1 != null) {
                task1.cancel();
            }
            timer = null;
            task1 = null;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void startTime() {

        try {

            // Any running timer is stopped before a new one is made, so only one timer fires.
            cancle();
            timer = new Timer();

            task1 = new TimerTask() {
                public void run() {

                    // The TimerTask runs on the Timer's own thread. The listener is read and
                    // null-checked on the UI thread, so a listener cleared in the meantime is
                    // skipped.
                    contexts.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onMonitoringTimeListenler != null) {
                                onMonitoringTimeListenler.onMonitoringTime();
                            }
                        }
                    });

                }
            };

            timer.schedule(task1, STARE_TIME, STARE_TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnMonitoringTimeListenler {
        void onMonitoringTime();
    }
}
