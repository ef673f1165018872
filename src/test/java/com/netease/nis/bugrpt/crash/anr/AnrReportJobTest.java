/*
 * Starts the app and logs in through AppStarter, then holds the main thread until an ANR report
 * naming the blocking method appears on the TestServer. That report must have type anr, and its
 * reason must start with the UI thread prefix.
 */
package com.netease.nis.bugrpt.crash.anr;

import android.app.Activity;

import com.netease.nis.bugrpt.CrashHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.routes.LibsRoutes;
import vip.songzi.chat.testing.AppStarter;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * App starts the crash and ANR reporting; after log-in, the main thread blocked past the monitor's limit
 * sends an ANR report with the main thread's stack to the report server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnrReportJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void blockedMainThreadSendsAnAnrReportWithItsStack() {
        AppStarter.addUser(server, "13800000001", "secret1", "Alice");
        Activity login = AppStarter.launch();
        assertNotNull(AppStarter.logInOn(login, "13800000001", "secret1"));
        // Login must already have installed CrashHandler as the default handler; init below then
        // starts its watch again.
        assertSame("App starts the crash reporting", CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Loading classes at the first start may already have held the main thread past the limit, and a watch
        // thread reports once: watch afresh.
        CrashHandler.getInstance().init(login);

        Map<String, String> report = blockMainThreadUntilReported();

        assertEquals("anr", report.get("type"));
        assertTrue(report.get("reason"), report.get("reason").startsWith("UI Thread ANR:"));
    }

    /**
     * The test runs on the main thread: waiting here without running its looper blocks it, until the server has
     * an ANR report whose main stack shows this method.
     */
    private Map<String, String> blockMainThreadUntilReported() {
        // A one-slot array lets the lambda hand back the report it found.
        @SuppressWarnings("unchecked")
        final Map<String, String>[] found = new Map[1];
        // Polls for up to 40 seconds. The reason text holds the main thread's stack, so a match on
        // this method's name shows the report came from this block.
        Waits.untilPlain("an ANR report with the blocked stack", 40000, () -> {
            for (Map<String, String> report : LibsRoutes.reports(server.get())) {
                // A later match overwrites an earlier one, so the last matching report is the one
                // returned.
                if (report.get("reason").contains("blockMainThreadUntilReported")) {
                    found[0] = report;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
