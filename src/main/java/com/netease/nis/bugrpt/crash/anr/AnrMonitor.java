/*
 * Detects app-not-responding events for the current process and sends them as "anr" crash reports.
 * startMonitor creates the anr_monitor HandlerThread with its AnrHandler and then a WatchThread.
 * The WatchThread posts either a trace path through postTracePath or a UI-stall message. The
 * handler runs both report paths one at a time on that looper. The trace path parses the system
 * trace file, keeps this process's thread stacks, waits for a NOT_RESPONDING entry from
 * ActivityManager and sends reason, main-thread stack, threads and logcat; the UI path sends the
 * same without threads. Both paths share lastAnrTime to drop reports within 10 s of each other.
 */
package com.netease.nis.bugrpt.crash.anr;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.crash.CrashReport2;
import com.netease.nis.bugrpt.util.LogCollector;
import com.netease.nis.bugrpt.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnrMonitor {
	public Context context = null;
	public FileObserver observer = null;
	/**
	 * Epoch milliseconds of the last accepted ANR, set by both report paths; zero means none yet
	 * and disables the duplicate check.
	 */
	public long lastAnrTime = 0;
	public HandlerThread thread = null;
	public Handler handler = null;
	public WatchThread watchThread = null;
	private static final int MSG_TRACE_CHANGED = 100;
	private static final int MSG_UI_ANR = 101;
	/**
	 * Static, so it is shared across instances: once any monitor has started, startMonitor on any
	 * instance returns early until stopMonitor clears it.
	 */
	public static boolean started = false;

	/**
	 * Runs on the anr_monitor looper, so slow report work (polling for up to about 10 s, file
	 * reads, logcat collection) stays off the main thread.
	 */
	public final class AnrHandler extends Handler {
		public AnrHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_TRACE_CHANGED:
					// obj carries the trace file path given to postTracePath.
					String path = (String) msg.obj;
					AnrMonitor.this.reportTraceAnr(path);
					break;

				case MSG_UI_ANR:
					/**
					 * UI无响应检测到，收集现场
					 */
					AnrMonitor.this.reportUiAnr();
					break;

				default:
					break;
				}
			} catch (Exception ex) {
				/**
				 * 这里是发生ANR时上报服务器，尽可能避免出现Crash
				 * 需要慎重
				 */
			}
			super.handleMessage(msg);
		}
	}

	public AnrMonitor(Context context2) {
		context = context2;
	}

	/**
	 * 监听anr trace文件变化
	 */
	private void startObserving() {
		try {
			// CLOSE_WRITE fires only after a writer closes a file, so the trace is complete when
			// read; the event path is relative to the watched directory.
			observer = new FileObserver("/data/anr/",
					FileObserver.CLOSE_WRITE) {
				@Override
				public final void onEvent(int event, String path) {
					if (path == null) {
						return;
					}
					String origPath = "/data/anr/" + path;
					// Any name containing "trace" qualifies, for example traces.txt.
					boolean isTrace = origPath.contains("trace");
					if (isTrace == false) {
						return;
					}
					postTracePath(origPath);
				}
			};
			observer.startWatching();
		} catch (Throwable ex) {
			// If the directory cannot be watched, observer stays null, which release checks before
			// stopping it.
			observer = null;
		}
	}

	private static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 是否VIVO设备
	 */
	private static boolean isVivo() {
		return Build.BRAND.toLowerCase().equals("vivo");
	}

	/**
	 * 是否OPPO设备
	 */
	private static boolean isOppo() {
		return Build.BRAND.toLowerCase().equals("oppo");
	}

	/**
	 * 启动 ANR监控
	 */
	public final void startMonitor() {
		try {
			if (started)
				return;
			// Threads are created only when their fields are null; stopMonitor nulls them, so a
			// later start builds fresh ones. The handler exists before WatchThread starts because
			// WatchThread posts to it.
			if (thread == null) {
				thread = new HandlerThread("anr_monitor");
				thread.start();
				handler = new AnrHandler(thread.getLooper());
			}
			if (watchThread == null) {
				watchThread = new WatchThread(this);
				watchThread.start();
			}

			started = true;
		}
		catch (Exception ex) {
		}
	}

	/**
	 * 停止 ANR监控
	 */
	public final void stopMonitor() {
		try {
			if (!started)
				return;
			if (watchThread != null) {
				// WatchThread checks isInterrupted at the top of each loop pass, so it stops at
				// its next pass.
				watchThread.interrupt();
				watchThread = null;
			}
			if (thread != null) {
				thread.quit();
				thread = null;
			}
			// With handler null, postTracePath and postUiAnr drop later events instead of posting
			// to a quit looper.
			handler = null;

			started = false;
		}
		catch (Exception ex) {
		}
	}

	/**
	 * 停止 ANR监控
	 */
	private void release() {
		try {
			if (observer != null) {
				observer.stopWatching();
				observer = null;
			}
			stopMonitor();
			context = null;
		} catch (Throwable ex) {
			StringBuilder sb = new StringBuilder("stop anr monitor failed! ");
			sb.append(ex.toString());
		}
	}

	/**
	 * 收到trace文件更改状态通知
	 */
	public final void postTracePath(String path) {
		// Reads the field once so a concurrent stopMonitor nulling it cannot cause a null
		// dereference between the check and the send.
		Handler h = handler;
		if (h != null) {
			h.obtainMessage(MSG_TRACE_CHANGED, path).sendToTarget();
		}
	}

	/**
	 * 收到UI响应无响应ANR
	 */
	private void postUiAnr() {
		Handler h = handler;
		if (h != null) {
			h.obtainMessage(MSG_UI_ANR).sendToTarget();
		}
	}

	private void reportTraceAnr(String path) {
		TraceInfo traceInfo = new TraceInfo();
		// Continues only when the trace's first pid block belongs to this process.
		if (parseTrace(path, traceInfo) == false) {
			return;
		}

		long anrTimeStamp = traceInfo.timeStamp;
		if (anrTimeStamp == 0) {
			anrTimeStamp = System.currentTimeMillis();
		}
		/**
		 * 同一个时间发生的ANR不要重复上传
		 */
		if (lastAnrTime != 0 && Math.abs(lastAnrTime - anrTimeStamp) < 10000) { // 10s
			return;
		}
		lastAnrTime = anrTimeStamp;

		// lastAnrTime is already set here, so if no NOT_RESPONDING entry appears within the wait,
		// nothing is sent and this ANR is still counted.
		ProcessErrorStateInfo errInfo = findAnrProcess(context, 10000);// 10s
		if (errInfo != null) {
			// The first NOT_RESPONDING entry may belong to another process; in that case no report
			// is sent.
			if (errInfo.pid != android.os.Process.myPid()) {
				new StringBuilder("procStat.pid ").append(errInfo.pid).append(" current pid:")
						.append(android.os.Process.myPid());
				return;
			}

			StringBuilder sb = new StringBuilder();
			sb.append("ANR pid:").append(errInfo.pid).append("\n");
			sb.append("shortMsg:").append(errInfo.shortMsg).append("\n");
			sb.append("longMsg:").append(errInfo.longMsg).append("\n");
			sb.append("processName:").append(errInfo.processName).append("\n");
			try {
				StringBuilder sb1 = new StringBuilder();
				JSONArray logcat = LogCollector.collect();
				String s = getMainStack();
				// The summary is "reason:shortMsg" on one line, followed by the current
				// main-thread stack.
				sb1.append(getReason(errInfo));
				sb1.append(":");
				sb1.append(errInfo.shortMsg);
				sb1.append("\n");
				sb1.append(s);

				CrashReport2 report = new CrashReport2(sb1.toString())
						.setPlatform("java").setType("anr").setDetail(errInfo.longMsg)
						.setThreads(traceInfo.threadInfo).setLogcat(logcat);

				CrashHandler.getInstance().asySendReportToServer(report);
			} catch (Exception ex) {
				// 不要因为取logcat异常导致上传不成功
			}
		}
	}

	/**
	 * Consumes lines until one fully matches (matches, not find) any pattern, testing them in the
	 * given order. It returns the pattern and the line so callers can tell by identity which one
	 * matched, or null at end of stream. Skipped lines are lost.
	 */
	private static Object[] readUntilMatch(BufferedReader reader,
			Pattern... patts) throws IOException {
		while (true) {
			String line = reader.readLine();
			if (line == null) {
				break;
			}

			for (Pattern patt : patts) {
				Matcher matcher = patt.matcher(line);
				if (matcher.matches()) {
					return new Object[] { patt, line };
				}
			}
		}

		return null;
	}

	/**
	 * Expects a "----- pid N at date time -----" header and then a "Cmd line:" line. Thread blocks
	 * follow, each a quoted-name header and stack lines ending at a blank line, until "----- end N
	 * -----". Only the first pid block is examined.
	 */
	static boolean parseTrace(String path, TraceInfo traceInfo) {
		if (path == null)
			return false;

		File file = new File(path);
		if (file.exists() == false)
			return false;

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));

			Pattern pidAndTimePatt = Pattern
					.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");
			Pattern pidEndPatt = Pattern.compile("-{5}\\send\\s\\d+\\s-{5}");
			Pattern cmdlinePatt = Pattern.compile("Cmd\\sline:\\s(\\S+)");
			Pattern headerPatt = Pattern
					.compile("\".+\"\\s(daemon\\s){0,1}prio=\\d+\\stid=\\d+\\s.*");
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);

			// read trace for current process
			Object[] pidTimeMatch = readUntilMatch(reader, pidAndTimePatt);
			if (pidTimeMatch == null)
				return false;
			String pidTimeStr = pidTimeMatch[1].toString();
			// Splitting on whitespace gives [-----, pid, N, at, date, time, -----], so index 2 is
			// the pid and indexes 4 and 5 are the date and time.
			String[] values = pidTimeStr.split("\\s");
			long pid = Long.parseLong(values[2]);
			if (pid != android.os.Process.myPid()) {
				return false;
			}

			String timeStr = values[4] + " " + values[5];
			// Parsed in the default time zone into epoch milliseconds, which the duplicate check
			// compares against currentTimeMillis values.
			Date dataCreate = dateFormat.parse(timeStr);
			long anrTimeStamp = dataCreate.getTime();

			Object[] cmdlineMatch = readUntilMatch(reader, cmdlinePatt);
			if (cmdlineMatch == null)
				return false;

			Matcher cmdlineMat = cmdlinePatt.matcher(cmdlineMatch[1]
					.toString());
			// find must run before group; the line already matched, so group 1 is the first
			// non-space token after "Cmd line:".
			cmdlineMat.find();
			String pkgName = cmdlineMat.group(1);

			JSONArray threadInfoArr = new JSONArray();

			while (true) {
				// Passing the end marker stops the loop at this process's block instead of reading
				// into the next process's threads.
				Object[] threadHeaderMatch = readUntilMatch(reader, headerPatt,
						pidEndPatt);
				if (threadHeaderMatch == null)
					break;
				// The pattern returned is compared by identity to tell a thread header from the
				// end marker.
				if (threadHeaderMatch[0] != headerPatt) {
					// end
					break;
				}

				String threadHeader = threadHeaderMatch[1].toString();
				// The greedy ".+" spans from the first quote to the last quote on the header line.
				Matcher threadNameMatch = Pattern.compile("\".+\"").matcher(
						threadHeader);
				threadNameMatch.find();
				// the name is stored with its surrounding quotes
				String threadName = threadNameMatch.group();
				threadName.substring(1, threadName.length() - 1);

				Matcher threadIdMatch = Pattern.compile("tid=\\d+").matcher(
						threadHeader);
				threadIdMatch.find();
				// the id is stored as "tid=N"; the number is only checked
				String threadIdStr = threadIdMatch.group();
				Integer.parseInt(threadIdStr.substring(threadIdStr.indexOf("=") + 1));

				// Consumes the stack lines that follow the header, up to the first blank line.
				String stack = readBlock(reader);

				JSONObject threadObj = new JSONObject();
				threadObj.put("id", threadIdStr);
				threadObj.put("name", threadName);
				threadObj.put("stack", stack);
				threadInfoArr.put(threadObj);
			}

			// TraceInfo is filled only on a full parse, so on failure it keeps its defaults.
			traceInfo.setAll(anrTimeStamp, pid, pkgName, threadInfoArr);
			return true;

		} catch (Exception ex) {
			new StringBuilder("exception:").append(ex.toString());
			return false;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * trace.txt有效内容以空行结束
	 */
	private static String readBlock(BufferedReader reader) throws IOException {
		StringBuffer sb = new StringBuffer();

		while (true) {
			String line = reader.readLine();
			if (line == null) {
				break;
			}

			// A whitespace-only line also ends the block and is consumed.
			if (line.trim().length() <= 0)
				break;

			sb.append(line + "\n");
		}

		return sb.toString();
	}

	/**
	 * Takes the text between "Reason: " and the next newline in longMsg, or else shortMsg, and
	 * cuts it before the first "(". Example: "Reason: Input dispatching timed out (waiting)\n"
	 * gives "Input dispatching timed out". A reason with no newline after it is not taken.
	 */
	static String getReason(ProcessErrorStateInfo anrInfo) {
		String reason = "";
		String longMsg = anrInfo.longMsg;

		if (longMsg != null) {
			int pos = longMsg.indexOf("Reason: ");
			if (pos != -1) {
				int pos2 = longMsg.indexOf("\n", pos + 1);
				if (pos2 != -1) {
					reason = longMsg.substring(pos + "Reason: ".length(), pos2);
				}
			}
		}

		if (reason.equals("")) {
			reason = anrInfo.shortMsg;
		}

		int pos = reason.indexOf("(");
		if (pos != -1) {
			reason = reason.substring(0, pos).trim();
		}

		return reason;
	}

	static ProcessErrorStateInfo findAnrProcess(Context context, long timeout) {
		/**
		 * 尝试立即找ANR现场，如果没有，则继续等待，
		 * 可能是因为ANR收集周期造成目前看不到ANR现场
		 */
		if (context != null) {
			try {
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				if (am != null) {
					// Example: a timeout of 10000 gives count 20. The post-decrement check allows
					// 21 polls, each followed by a 500 ms sleep, so about 10.5 s at most. The
					// first NOT_RESPONDING entry in list order is returned, whatever its process.
					long count = timeout / 500;
					while (true) {
						List<ProcessErrorStateInfo> processList = am.getProcessesInErrorState();
						if (processList != null) {
							for (ProcessErrorStateInfo pe : processList) {
								if (pe.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
									return pe;
								}
							}
						}

						ThreadUtil.sleep(500);

						if (count-- <= 0)
							break;
					}
				}
			} catch (Exception ex) {
				new StringBuilder("error in getProcessErrorStateInfo:" + ex.getMessage());
			}
		}
		return null;
	}

	protected final void reportUiAnr() {
		// Uses the current time, not a trace time, and shares the 10 s window with reportTraceAnr
		// through lastAnrTime.
		long anrTimeStamp = System.currentTimeMillis();

		/**
		 * 同一时间ANR，不要重复上报
		 */
		if (lastAnrTime != 0 && Math.abs(lastAnrTime - anrTimeStamp) < 10000) { // 10s
			return;
		}
		lastAnrTime = anrTimeStamp;

		/**
		 * 先尝试取MainThread的调用栈
		 */
		String stack = getMainStack();

		StringBuilder sb = new StringBuilder();
		ProcessErrorStateInfo errInfo = findAnrProcess(context, 5000);// 5s
		String longMsg = "";
		// Only an error entry for this process fills sb; otherwise sb stays empty and the fallback
		// below is used.
		if (errInfo != null && errInfo.pid == android.os.Process.myPid()) {
			StringBuilder sb1 = new StringBuilder();
			sb1.append("ANR pid:").append(errInfo.pid).append("\n");
			sb1.append("shortMsg:").append(errInfo.shortMsg).append("\n");
			sb1.append("longMsg:").append(errInfo.longMsg).append("\n");
			sb1.append("processName:").append(errInfo.processName).append("\n");

			longMsg = errInfo.longMsg;
			sb.append(getReason(errInfo));
			sb.append(":");
			sb.append(errInfo.shortMsg);
			sb.append("\n");
			sb.append(stack);
		}

		/**
		 * 没有取到ANR的异常信息，但相信一定发生了ANR，所以按ANR上传一下
		 */
		if (sb.toString().equals("")) {
			sb.append("UI Thread ANR:");
			sb.append(stack);
		}

		String reason = sb.toString();
		JSONArray logcat = LogCollector.collect();

		new StringBuilder("dump ui consume time:" + (System.currentTimeMillis() - anrTimeStamp));

		// Threads are null because this path parses no trace file.
		CrashReport2 report = new CrashReport2(reason).setPlatform("java").setType("anr").setDetail(longMsg)
				.setThreads((JSONArray) null).setLogcat(logcat);

		CrashHandler.getInstance().asySendReportToServer(report);
	}

	static String getMainStack() {
		StringBuilder sb = new StringBuilder();
		StackTraceElement[] stackTrace = Looper.getMainLooper().getThread()
				.getStackTrace();

		if (stackTrace == null || stackTrace.length == 0)
			return sb.toString();

		for (StackTraceElement stackTraceElement : stackTrace) {
			// The limit is checked before each frame, so the text can exceed 15000 characters by
			// one frame plus the marker.
			if (sb.length() >= 15000) {
				sb.append("\n[Stack is too long,has been truncated!]");
				break; // 堆栈过长，截断
			}
			sb.append(stackTraceElement.toString());
			sb.append("\n");
		}

		return sb.toString();
	}

	public final class TraceInfo {
		public long timeStamp = 0;
		public long pid = 0;
		public String pkgName = "";
		JSONArray threadInfo = new JSONArray();

		private void setAll(long timeStamp, long pid, String pkgName,
				JSONArray threadInfo) {
			this.timeStamp = timeStamp;
			this.pid = pid;
			this.pkgName = pkgName;
			this.threadInfo = threadInfo;
		}
	}

}
