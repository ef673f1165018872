/*
 * Runs the logcat tool in dump mode for this process only, and returns its latest lines as a JSON
 * array with one string per line.
 */
package com.netease.nis.bugrpt.util;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 收集本进程最近的 logcat 输出，随崩溃/ANR 报告一起上传。
 */
public final class LogCollector {

    /**
     * 最多收集的行数
     */
    private static final int MAX_LINES = 200;

    private LogCollector() {
    }

    /**
     * 读取本进程最近的日志，每行一项；取不到日志（没有 logcat、无权限）时返回空数组，不抛异常。
     */
    public static JSONArray collect() {
        JSONArray lines = new JSONArray();
        Process process = null;
        try {
            // -d dumps and exits instead of streaming, so the read loop ends. -t caps the output
            // at MAX_LINES, and --pid keeps only this process's lines.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime",
                    "-t", String.valueOf(MAX_LINES), "--pid=" + android.os.Process.myPid()});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.put(line);
            }
            reader.close();
        } catch (Throwable ex) {
            // 不要因为取logcat异常导致上传不成功
        } finally {
            // The process is destroyed on success and failure alike. Lines read before a failure
            // are still returned.
            if (process != null) {
                process.destroy();
            }
        }
        return lines;
    }
}
