/*
 * Installs CrashHandler as the process's default uncaught-exception handler and checks what
 * reaches the TestServer's report routes. The first test covers a crash in a named worker thread.
 * The second covers a report first posted to a port nothing listens on, which is kept under the
 * cache's bugrpt folder and sent once init runs again against the real server. The default handler
 * is saved before each test and restored after it, since init replaces it for the whole process.
 */
package com.netease.nis.bugrpt;

import com.netease.nis.bugrpt.crash.CrashReport2;
import com.yuyh.library.nets.BaseNet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.routes.LibsRoutes;
import vip.songzi.chat.testing.TestServer;
import vip.songzi.chat.testing.Waits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Crash reports: an uncaught exception is reported and handed on; a report the server did not get is kept and
 * sent at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * The default handler before the test, restored afterwards so CrashHandler does not stay
     * installed for later tests.
     */
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void keepHandler() {
        original = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsReportedAndHandedOn() throws Exception {
        final AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Installed before init, so this lambda is the handler CrashHandler must hand the
        // exception on to; handedOn shows it did.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        }, "worker");
        worker.start();
        // The join waits at most ten seconds, and the reports are read straight after it with no
        // further wait.
        worker.join(10000);

        List<Map<String, String>> reports = LibsRoutes.reports(server.get());
        // Keeps only crash reports, so reports of any other type on the server do not change the
        // count.
        reports.removeIf(r -> !"crash".equals(r.get("type")));
        assertEquals(1, reports.size());
        assertEquals("crash", reports.get(0).get("type"));
        assertTrue(reports.get(0).get("reason").contains("IllegalStateException: boom in worker"));
        // The detail names the thread the exception escaped from.
        assertEquals("thread:worker", reports.get(0).get("detail"));
        assertNotNull(handedOn.get());
        assertEquals("boom in worker", handedOn.get().getMessage());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void reportTheServerDidNotGetIsSentAtTheNextStart() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port. Closing the socket leaves nothing listening there, so
        // the upload cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The report upload goes to the address in this property, and init runs after each change
        // of it.
        System.setProperty(BaseNet.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        final File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bugrpt");

        CrashHandler.getInstance().asySendReportToServer(new CrashReport2("kept report").setType("anr"));
        // The log line is the signal that the upload failed; the kept file is counted only after
        // it appears.
        Waits.until("the failed upload", 15000, () -> ShadowLog.getLogsForTag("bugrpt").stream()
                .anyMatch(l -> l.msg.startsWith("post report failed")));
        assertEquals(1, keptFiles(dir, "kept report"));
        assertTrue(LibsRoutes.reports(server.get()).isEmpty());

        // Points back at the real server. The second init plays the next start, which sends what
        // was kept.
        System.setProperty(BaseNet.SERVER_PROPERTY, server.get().url());
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Waits.until("the kept report", 15000, () -> LibsRoutes.reports(server.get()).stream()
                .anyMatch(r -> "kept report".equals(r.get("reason"))));
        // Deleting the file may lag behind the upload, so it gets its own wait.
        Waits.until("the file removed", 5000, () -> keptFiles(dir, "kept report") == 0);
    }

    /**
     * Counts the files in dir whose UTF-8 text contains reason. A missing dir, for which listFiles
     * returns null, counts as none.
     */
    private static int keptFiles(File dir, String reason) throws Exception {
        int count = 0;
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(reason)) {
                count++;
            }
        }
        return count;
    }
}
