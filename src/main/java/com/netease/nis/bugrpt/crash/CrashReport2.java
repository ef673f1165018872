/*
 * Collects one report's fields through chained setters that return this, and fixes the time in the
 * constructor. toJson adds the process id and device fields at the moment of conversion.
 */
package com.netease.nis.bugrpt.crash;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一份崩溃或 ANR 报告：原因（含调用栈）、平台、类型（crash / anr）、详情、各线程栈和 logcat，
 * 以及发生时间和设备信息；由 CrashHandler 转成 JSON 上传。
 */
public class CrashReport2 {

    private final String reason;
    private final long time;
    private String platform = "java";
    private String type = "crash";
    /**
     * With these defaults, a report built from only a reason serializes as a java crash with empty
     * detail and empty arrays.
     */
    private String detail = "";
    private JSONArray threads;
    private JSONArray logcat;

    public CrashReport2(String reason) {
        this.reason = reason;
        this.time = System.currentTimeMillis();
    }

    public CrashReport2 setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public CrashReport2 setType(String type) {
        this.type = type;
        return this;
    }

    public CrashReport2 setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public CrashReport2 setThreads(JSONArray threads) {
        this.threads = threads;
        return this;
    }

    public CrashReport2 setLogcat(JSONArray logcat) {
        this.logcat = logcat;
        return this;
    }

    /**
     * 上传用的 JSON
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("platform", platform);
        json.put("reason", reason);
        // Putting a null value would remove the key. Replacing null detail, threads and logcat
        // with empty values keeps every key present in the upload.
        json.put("detail", detail == null ? "" : detail);
        json.put("threads", threads == null ? new JSONArray() : threads);
        json.put("logcat", logcat == null ? new JSONArray() : logcat);
        json.put("time", time);
        json.put("pid", android.os.Process.myPid());
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("osVersion", Build.VERSION.RELEASE);
        json.put("sdkInt", Build.VERSION.SDK_INT);
        return json;
    }
}
