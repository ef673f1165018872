package vpno.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.inuker.bluetooth.library.standin.WatchDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the repackaged Nordic DFU library (vpno.nordicsemi.android.dfu.DfuBaseService).
 * Started with the watch's address and a firmware file, it sends the file to the watch over the
 * stand-in link ({@link WatchDevice#installFirmware}), broadcasting the progress (0-100, then
 * PROGRESS_COMPLETED) or an error through LocalBroadcastManager as the library does, and shows a
 * progress notification that opens {@link #getNotificationTarget()}. The transfer runs in steps on
 * the main thread.
 */
public abstract class DfuBaseService extends Service {
    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
    public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";

    public static final int PROGRESS_COMPLETED = -6;
    public static final int PROGRESS_ABORTED = -7;
    public static final int ERROR_FILE_NOT_FOUND = 0x1002;
    public static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
    public static final int ERROR_FILE_INVALID = 0x1003;

    private static final int NOTIFICATION_ID = 283;
    private static final String CHANNEL_ID = "dfu";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The screen the progress notification opens.
     */
    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        final String path = intent.getStringExtra(EXTRA_FILE_PATH);
        final byte[] data = read(path);
        if (data == null || data.length == 0) {
            sendError(data == null ? ERROR_FILE_NOT_FOUND : ERROR_FILE_INVALID);
            return START_NOT_STICKY;
        }
        final WatchDevice watch = WatchDevice.get();
        if (address == null || !address.equalsIgnoreCase(watch.getMac()) || !watch.isLinked()) {
            sendError(ERROR_DEVICE_DISCONNECTED);
            return START_NOT_STICKY;
        }
        final String fileName = new File(path).getName();
        // Progress here is timed, not measured: 0, 20, 40, 60, 80, 100 at 200 ms steps on the main
        // thread, and the whole file goes to the watch only at the end; the library does the
        // transfer on its own worker thread, first broadcasting its negative connecting and
        // starting states, and reports the share of bytes actually sent.
        handler.post(new Runnable() {
            int progress = 0;

            @Override
            public void run() {
                if (!watch.isLinked()) {
                    sendError(ERROR_DEVICE_DISCONNECTED);
                    return;
                }
                sendProgress(progress);
                if (progress < 100) {
                    progress += 20;
                    handler.postDelayed(this, 200);
                } else {
                    watch.installFirmware(fileName, data);
                    sendProgress(PROGRESS_COMPLETED);
                    stopSelf();
                }
            }
        });
        return START_NOT_STICKY;
    }

    private static byte[] read(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    private void sendProgress(int progress) {
        Intent broadcast = new Intent(BROADCAST_PROGRESS);
        broadcast.putExtra(EXTRA_DATA, progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        notifyProgress(progress);
    }

    private void sendError(int error) {
        Intent broadcast = new Intent(BROADCAST_ERROR);
        broadcast.putExtra(EXTRA_DATA, error);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
        stopSelf();
    }

    private void notifyProgress(int progress) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "DFU", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent target = new Intent(this, getNotificationTarget());
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(this, 0, target,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        builder.setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle("DFU")
                .setContentIntent(pi)
                .setOnlyAlertOnce(true);
        if (progress == PROGRESS_COMPLETED) {
            builder.setContentText("100%").setAutoCancel(true);
        } else {
            builder.setContentText(progress + "%").setProgress(100, progress, false).setOngoing(true);
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
