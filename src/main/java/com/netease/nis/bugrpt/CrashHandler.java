/*
 * Collects crash and ANR reports and delivers them to a report server. init installs this object
 * as the default uncaught-exception handler, remembers the previous handler so it can pass crashes
 * on, restarts the ANR monitor and queues a retry of saved reports. Every report goes through
 * sendReport. It is written as JSON to its own file in the cache directory, then POSTed, and the
 * file is deleted only when the server answers 200. Work queued through the executor runs one task
 * at a time on a single daemon thread, but the crash path saves and posts on the crashing thread
 * itself.
 */
package com.netease.nis.bugrpt;

import android.content.Context;
import android.util.Log;

import com.netease.nis.bugrpt.crash.CrashReport2;
import com.netease.nis.bugrpt.crash.anr.AnrMonitor;
import com.netease.nis.bugrpt.crash.anr.WatchThread;
import com.netease.nis.bugrpt.util.LogCollector;
import com.yuyh.library.nets.BaseNet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 崩溃与 ANR 上报：init 后接管未捕获异常并启动 ANR 监控；每份报告先写入 cacheDir/bugrpt，
 * 再以 JSON POST 到报告服务器（地址经 BaseNet.redirect），上传成功才删除文件，没传出去的在下次 init 时补传。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "bugrpt";
    /**
     * 报告服务器（应用的 bug 管理系统）
     */
    private static final String REPORT_URL = "https://bugs.portal.example:8080/bugMS/report";
    /**
     * Subdirectory of the app's cache directory that holds reports the server has not yet
     * accepted.
     */
    private static final String REPORT_DIR = "bugrpt";
    /**
     * Used as both the connect timeout and the read timeout of each POST.
     */
    private static final int TIMEOUT_MS = 10000;

    private static CrashHandler sInstance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private AnrMonitor anrMonitor;
    /**
     * A single worker runs the queued uploads and the pending-report scan in order. Because it is
     * a daemon thread, it does not keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "bugrpt-upload");
            thread.setDaemon(true);
            return thread;
        }
    });

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    /**
     * 初始化（应用启动时调用）：接管未捕获异常，启动 ANR 监控（UI 线程卡住即上报），补传上次未传出的报告。
     * 再次调用时换用新的 context 重新开始 ANR 监控。
     */
    public synchronized void init(Context ctx) {
        // The application context is kept because this singleton is static and should not hold on
        // to an activity. The given context is used only when the application context is null.
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;

        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a repeated init. Without this check, a second call would store this
        // object as defaultHandler, and uncaughtException would then call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        // The previous monitor is stopped before it is replaced, so a repeated init does not leave
        // two monitors running.
        if (anrMonitor != null) {
            anrMonitor.stopMonitor();
        }
        WatchThread.setMonitorUiThread(true);
        anrMonitor = new AnrMonitor(context);
        anrMonitor.startMonitor();

        // Running the retry on the worker keeps disk and network work off the caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendPendingReports();
            }
        });
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The report carries the stack trace, the name of the crashing thread and the
            // collected log output.
            CrashReport2 report = new CrashReport2(Log.getStackTraceString(ex))
                    .setPlatform("java").setType("crash").setDetail("thread:" + thread.getName())
                    .setLogcat(LogCollector.collect());
            // 进程马上结束，就在当前线程保存并尝试上传
            sendReport(report);
        } catch (Throwable e) {
            // 上报失败也要把异常交还给系统
        }
        // Passing the crash to the previous handler lets the system's normal crash handling still
        // run after the report.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 在后台线程保存并上传一份报告
     */
    public void asySendReportToServer(final CrashReport2 report) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendReport(report);
            }
        });
    }

    /**
     * The report is saved before it is posted, so it survives a failed upload. If saving fails the
     * file is null, and the report is still posted but leaves nothing to delete.
     */
    private void sendReport(CrashReport2 report) {
        try {
            String body = report.toJson().toString();
            File file = saveReport(body);
            if (post(body) && file != null) {
                file.delete();
            }
        } catch (Throwable e) {
            Log.w(TAG, "send report failed: " + e);
        }
    }

    private File reportDir() {
        if (context == null) {
            return null;
        }
        // Returns null when there is no context yet or when the directory can't be created.
        // Callers then skip saving or retrying.
        File dir = new File(context.getCacheDir(), REPORT_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private File saveReport(String body) {
        File dir = reportDir();
        if (dir == null) {
            return null;
        }
        OutputStream out = null;
        try {
            // createTempFile gives each report a unique name, so reports never overwrite one
            // another.
            File file = File.createTempFile("report_", ".json", dir);
            out = new FileOutputStream(file);
            out.write(body.getBytes("UTF-8"));
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void sendPendingReports() {
        File dir = reportDir();
        // listFiles returns null when the directory can't be read. That case and an empty
        // directory both end the scan.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String body = readFile(file);
            // A file that can't be read, or that is empty, is treated as unsendable. It is removed
            // instead of being retried on every init.
            if (body == null || body.length() == 0) {
                file.delete();
            } else if (post(body)) {
                file.delete();
            }
        }
    }

    private static String readFile(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * POST 报告 JSON，服务器回 200 算成功
     */
    private static boolean post(String body) {
        HttpURLConnection connection = null;
        try {
            // The address goes through BaseNet.redirect on every call, so each upload, retries
            // included, uses whatever that returns at that moment.
            connection = (HttpURLConnection) new URL(BaseNet.redirect(REPORT_URL)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, counts as a failure, and the
            // saved file is kept for a later retry.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.w(TAG, "post report failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection after success, failure and
                // exception alike.
                connection.disconnect();
            }
        }
    }
}
