/*
 * Each request is wrapped in a task object that receives this client, the redirected URL, the
 * payload and the callback. The task runs on an unbounded cached thread pool. The client itself
 * only holds the header map, which tasks can read through getHeaders.
 */
package com.cc.bird.http;

import android.content.Context;

import com.yuyh.library.nets.BaseNet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HttpURLConnection 请求的入口：请求在后台线程池执行，结果经 ResultDispatcher 回到主线程的回调。
 * 加入的请求头会带在每个 JSON 请求上（同名的覆盖默认值）。地址先经过 BaseNet.redirect。
 */
public class HttpClient {

    private final Map<String, String> headers = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * context 用来取主线程，结果在主线程回调
     */
    public HttpClient(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        ResultDispatcher.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * HashMap put, so a repeated name replaces the earlier value; returns this for chaining.
     */
    public HttpClient addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * 以 application/json POST body，callback 在主线程收到响应文本或异常
     */
    public void postJson(String url, String body, ResultCallback callback) {
        executor.execute(new JsonPostTask(this, BaseNet.redirect(url), body, callback));
    }

    /**
     * 以 multipart/form-data 上传文件（字段 file0、file1、...），callback 在主线程收到响应文本或异常
     */
    public void upload(String url, File[] files, ResultCallback callback) {
        executor.execute(new MultipartUploadTask(this, BaseNet.redirect(url), files, callback));
    }
}
