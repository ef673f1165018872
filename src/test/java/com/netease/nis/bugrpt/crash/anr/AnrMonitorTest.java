/*
 * Feeds AnrMonitor.parseTrace trace files written to the cache dir, and feeds AnrMonitor.getReason
 * hand-built ProcessErrorStateInfo values. parseTrace fills a TraceInfo, an inner class built from
 * a monitor instance, with the package, the pid and a JSON array of threads. It returns false when
 * no block for this process is found.
 */
package com.netease.nis.bugrpt.crash.anr;

import android.app.ActivityManager.ProcessErrorStateInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules an ANR report rests on: reading the system's trace file, the reason line.
 */
@RunWith(RobolectricTestRunner.class)
public class AnrMonitorTest {

    @Test
    public void traceOfThisProcessGivesItsThreads() throws Exception {
        int pid = android.os.Process.myPid();
        AnrMonitor monitor = new AnrMonitor(RuntimeEnvironment.getApplication());
        AnrMonitor.TraceInfo info = monitor.new TraceInfo();
        // The block runs from this process's pid line to its end line. The Cmd line gives the
        // package, and each blank-line-separated thread inside becomes one entry, so the thread
        // after the end line is not counted.
        String trace = "\n----- pid " + pid + " at 2024-01-02 03:04:05 -----\n"
                + "Cmd line: vip.songzi.chat\n\n"
                + "\"main\" prio=5 tid=1 Blocked\n"
                + "  | group=\"main\" sCount=1\n"
                + "  at vip.songzi.chat.Foo.bar(Foo.java:10)\n\n"
                + "\"Binder:1_1\" daemon prio=5 tid=12 Native\n"
                + "  at android.os.Binder.execTransact(Binder.java:1)\n\n"
                + "----- end " + pid + " -----\n"
                + "\"other\" prio=5 tid=20 Native\n\n";

        // parseTrace takes a file path, so the text goes through a temp file first.
        assertTrue(AnrMonitor.parseTrace(write(trace), info));

        assertEquals("vip.songzi.chat", info.pkgName);
        assertEquals(pid, info.pid);
        JSONArray threads = info.threadInfo;
        assertEquals(2, threads.length());
        // The name keeps its quotes, and the id is the tid token as written.
        assertEquals("\"main\"", threads.getJSONObject(0).getString("name"));
        assertEquals("tid=1", threads.getJSONObject(0).getString("id"));
        assertTrue(threads.getJSONObject(0).getString("stack").contains("Foo.bar(Foo.java:10)"));
        assertEquals("tid=12", threads.getJSONObject(1).getString("id"));

        // 别的进程的 trace、没有 pid 行的文件、不存在的文件都不算
        assertFalse(AnrMonitor.parseTrace(write(trace.replace("pid " + pid, "pid " + (pid + 1))), monitor.new TraceInfo()));
        assertFalse(AnrMonitor.parseTrace(write("no trace here\n"), monitor.new TraceInfo()));
        assertFalse(AnrMonitor.parseTrace("/no/such/traces.txt", monitor.new TraceInfo()));
    }

    @Test
    public void reasonComesFromTheReasonLineOrTheShortMessage() {
        // The reason is the text after "Reason:", cut before " (". When no newline follows the
        // Reason line, the short message is used instead, cut the same way.
        ProcessErrorStateInfo info = new ProcessErrorStateInfo();
        info.shortMsg = "ANR in vip.songzi.chat (vip.songzi.chat/.MainActivity)";
        info.longMsg = "ANR in vip.songzi.chat\nReason: Input dispatching timed out (Waiting to send key event)\nLoad: 1.0\n";
        assertEquals("Input dispatching timed out", AnrMonitor.getReason(info));

        info.longMsg = "ANR in vip.songzi.chat\nReason: no newline after it";
        assertEquals("ANR in vip.songzi.chat", AnrMonitor.getReason(info));
    }

    /**
     * Writes text as UTF-8 to a new temp file in the app cache and returns its absolute path.
     */
    private static String write(String text) throws IOException {
        File file = File.createTempFile("traces", ".txt", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file.getAbsolutePath();
    }
}
