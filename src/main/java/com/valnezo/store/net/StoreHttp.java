/*
 * Sends every store request through one OkHttp client on a shared cached thread pool. get and post
 * first merge the caller's parameters with the user id and build the url with url(). enqueue then
 * runs the call on a worker, reads the JSON envelope, and posts onSuccess or onFailure to the main
 * thread. Any transport error, non-2xx status or unreadable body becomes NETWORK_ERROR, while a
 * nonzero code from the server is passed on unchanged.
 */
package com.valnezo.store.net;

import com.ixdetec.bqmmsdk.util.SdkUtils;
import com.valnezo.core.util.MainThread;
import com.yuyh.library.nets.BaseNet;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The store's cloud: package lists and details, sticker meta, GIF search, collections, pictures.
 * Every url goes through BaseNet.redirect. Answers are JSON {code, data, message}; code 0 is
 * success. Requests run on a worker thread, callbacks on the main thread.
 */
public class StoreHttp {

    /**
     * Relative paths are appended straight after it, so it keeps its trailing slash.
     */
    public static final String BASE_URL = "http://store.valnezo.example/valnezo/";

    /**
     * Code passed to onFailure when the server cannot be reached or does not answer JSON.
     */
    public static final int NETWORK_ERROR = -1;

    /**
     * One client for all calls, so connections are pooled; a call that takes over 15 s to connect
     * or 30 s between reads fails with an IOException, reported as NETWORK_ERROR.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Threads are created as needed and idle ones reused, with no cap on concurrent requests;
     * tasks passed to execute share this pool.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The user set with ValnezoStore.setUserInfo; sent with every request as "userId".
     */
    private static volatile String userId;

    /**
     * The field is volatile, so a value set here is seen by requests built on any thread.
     */
    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public interface JsonCallback {
        /**
         * @param data the answer's "data": a JSONObject, JSONArray, String, Boolean, Number or null
         */
        void onSuccess(Object data);

        void onFailure(int code, String message);
    }

    /**
     * @param path a path under BASE_URL, or a full url
     */
    public static String url(String path) {
        // Full urls skip BASE_URL, but both kinds still pass through BaseNet.redirect; e.g.
        // "collection/has" becomes redirect(BASE_URL + "collection/has").
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return BaseNet.redirect(path);
        }
        return BaseNet.redirect(BASE_URL + path);
    }

    public static void get(String path, Map<String, String> params, JsonCallback callback) {
        StringBuilder sb = new StringBuilder(url(path));
        // params may be null; withUser always returns a fresh map, so the caller's map is never
        // changed.
        params = withUser(params);
        if (!params.isEmpty()) {
            // A url that already carries a query gets '&' instead of '?'.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            boolean first = true;
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are left out, and first keeps the separators right; e.g. {type=gif,
                // id=null} yields "type=gif" followed by the user id.
                if (e.getValue() == null) {
                    continue;
                }
                if (!first) {
                    sb.append('&');
                }
                first = false;
                // Keys and values are form-encoded: "a b" becomes "a+b" and "&" becomes "%26".
                sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        enqueue(new Request.Builder().url(sb.toString()).get().build(), callback);
    }

    public static void post(String path, Map<String, String> params, JsonCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        params = withUser(params);
        {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url(path)).post(body.build()).build(), callback);
    }

    /**
     * Reads a url's bytes on the calling thread (a worker thread).
     */
    public static byte[] download(String url) throws IOException {
        // The url goes through url() too, so relative paths work here; execute blocks, and Android
        // forbids network calls on the main thread.
        Response response = client.newCall(new Request.Builder().url(url(url)).build()).execute();
        try {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body throws, so callers only ever get complete bytes.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return body.bytes();
        } finally {
            response.close();
        }
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    private static void enqueue(final Request request, final JsonCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                Object data = null;
                try {
                    Response response = client.newCall(request).execute();
                    try {
                        ResponseBody body = response.body();
                        String text = body == null ? "" : body.string();
                        // Non-2xx statuses become NETWORK_ERROR with a message such as "HTTP 500",
                        // and the body is not parsed.
                        if (!response.isSuccessful()) {
                            code = NETWORK_ERROR;
                            message = "HTTP " + response.code();
                        } else {
                            // A top-level value that is not an object throws ClassCastException,
                            // and empty text throws JSONException; both are caught below as
                            // NETWORK_ERROR.
                            JSONObject json = (JSONObject) new JSONTokener(text).nextValue();
                            // A missing code counts as NETWORK_ERROR, so only an explicit 0
                            // succeeds.
                            code = json.optInt("code", NETWORK_ERROR);
                            message = json.optString("message", "");
                            data = json.opt("data");
                            // Sets the library-wide restricted flag; the callback still receives
                            // this code.
                            if (code == SdkUtils.RESTRICTED_CODE) {
                                SdkUtils.setRestricted(true);
                            }
                            // JSON null becomes Java null, so callbacks can test data == null.
                            if (data == JSONObject.NULL) {
                                data = null;
                            }
                        }
                    } finally {
                        response.close();
                    }
                } catch (IOException | JSONException | ClassCastException e) {
                    code = NETWORK_ERROR;
                    message = String.valueOf(e.getMessage());
                }
                final int fCode = code;
                final String fMessage = message;
                final Object fData = data;
                if (callback != null) {
                    // Callbacks always run on the main thread through MainThread.handler; with a
                    // null callback the answer is dropped.
                    MainThread.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fCode == 0) {
                                callback.onSuccess(fData);
                            } else {
                                callback.onFailure(fCode, fMessage);
                            }
                        }
                    });
                }
            }
        });
    }

    private static Map<String, String> withUser(Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        // A userId the caller passed wins over the stored one; with no stored id, nothing is
        // added.
        if (userId != null && !all.containsKey("userId")) {
            all.put("userId", userId);
        }
        return all;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback is not reached.
            return s;
        }
    }
}
