package com.netease.nis.bugrpt.crash.anr;

import com.netease.nis.bugrpt.CrashHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.routes.LibsRoutes;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J50: the main thread blocked past the monitor's limit sends an ANR report with the main thread's stack.
 */
@RunWith(RobolectricTestRunner.class)
public class AnrReportJobTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void blockedMainThreadSendsAnAnrReportWithItsStack() {
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());

        blockMainThreadUntilReported();

        List<Map<String, String>> reports = LibsRoutes.reports(server.get());
        assertEquals(1, reports.size());
        Map<String, String> report = reports.get(0);
        assertEquals("anr", report.get("type"));
        assertTrue(report.get("reason"), report.get("reason").startsWith("UI Thread ANR:"));
        assertTrue(report.get("reason"), report.get("reason").contains("blockMainThreadUntilReported"));
    }

    /** The test runs on the main thread: waiting here without running its looper blocks it. */
    private void blockMainThreadUntilReported() {
        Waits.untilPlain("an ANR report", 40000, () -> !LibsRoutes.reports(server.get()).isEmpty());
    }
}
