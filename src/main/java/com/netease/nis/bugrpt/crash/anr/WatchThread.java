/*
 * Acts as a watchdog for the main thread: it posts a counter increment to the main looper and
 * checks after intervalMs whether it ran. On a stall, if the trace file was readable at start, it
 * polls the file's modification time every 500 ms for about 21 s and passes the path to AnrMonitor
 * once the time differs from the one recorded at construction. Otherwise, when monitorUiThread is
 * set, it sends the monitor's handler a UI-stall message. The loop ends after the first stall it
 * does not skip for a debugger.
 */
package com.netease.nis.bugrpt.crash.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.bugrpt.util.ThreadUtil;

import java.io.File;

/**
 * 独立的监控线程
 *
 */
public final class WatchThread extends Thread {
	private static final String TRACE_PATH = "/data/anr/traces.txt";
	private static final int TIMEOUT_MS = 20000; /* 监控时，允许UI线程卡在某处的最大时间 */
	private static final int DEFAULT_INTERVAL_MS = 5000;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean ignoreDebugger = false;
	private int intervalMs = DEFAULT_INTERVAL_MS;
	private volatile int tick = 0;
	private final Runnable tickRunnable = new Runnable()
	{
		@Override
		public final void run() {
			// The modulo keeps the counter from going negative; only inequality with lastTick
			// matters, and volatile makes the main thread's writes visible here.
			tick = (tick + 1) % Integer.MAX_VALUE;
		}
	};
	private AnrMonitor owner = null;
	/**
	 * Modification time at construction, or zero if the file was absent.
	 */
	private long originalTraceTime = 0;
	/**
	 * Static switch shared by all watchers; it is consulted only when the trace was unreadable at
	 * start.
	 */
	private static boolean monitorUiThread = false;

	public WatchThread(AnrMonitor ownerMonitor) {
		owner = ownerMonitor;
		intervalMs = DEFAULT_INTERVAL_MS;
		originalTraceTime = getTraceTime();
	}

	private static long getTraceTime() {
		File file = new File(WatchThread.TRACE_PATH);
		if (file.exists()) {
			return file.lastModified();
		}
		return 0;
	}

	private static boolean canReadTrace() {
		File file = new File(WatchThread.TRACE_PATH);
		if (file.exists()) {
			return file.canRead();
		}
		return false;
	}

	private WatchThread setInterval(int ms) {
		intervalMs = ms;
		return this;
	}

	private WatchThread setIgnoreDebugger(boolean ignoreDebugger2) {
		ignoreDebugger = ignoreDebugger2;
		return this;
	}

	public static void setMonitorUiThread(boolean value)
	{
		monitorUiThread = value;
		new StringBuilder("setMonitorUIThread: ").append(monitorUiThread);
	}

	@Override
	public final void run() {
		setName("|ANR-WatchThread|");
		boolean haveTrace = canReadTrace();
		while (true) {
			if (isInterrupted()) {
				break;
			}
			int lastTick = tick;
			mainHandler.post(tickRunnable);
			ThreadUtil.sleep(intervalMs);

			// Example: lastTick is 7; if the main looper ran the posted Runnable within
			// intervalMs, tick is 8 and watching continues, while 7 means a stall.
			if (tick == lastTick) {
				// UI线程没有响应
				if (ignoreDebugger == false && Debug.isDebuggerConnected())
					continue;

				if (haveTrace) {
					int idleCount = 0;

					while (true) {
						if (traceChanged()) {
							if (owner != null) {
								owner.postTracePath(WatchThread.TRACE_PATH);
							}
							break;
						}
						ThreadUtil.sleep(500);

						// idleCount runs from 0 to 41, so traceChanged is called at most 42 times
						// with 500 ms sleeps, about 21 s.
						if (idleCount > 40) {
							break;
						}

						idleCount++;
					}
					break;
				}
				else if (monitorUiThread)
				{
					// 检测到UI卡住，上报Main Thread的栈 (101: UI ANR message)
					if (owner.handler != null) {
						owner.handler.obtainMessage(101).sendToTarget();
					}
				}
				break;
			}
		}
	}

	private boolean traceChanged() {
		long curTime = getTraceTime();
		// A file absent at construction never counts as changed, even if it appears later.
		if (curTime != 0 && originalTraceTime != 0
				&& curTime != originalTraceTime) {
			return true;
		}
		return false;
	}
}
