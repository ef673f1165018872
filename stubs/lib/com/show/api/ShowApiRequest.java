/*
 * Stand-in for the ShowAPI SDK (com.show.api.ShowApiRequest), which Maven Central does not serve.
 * post() sends the text parameters, with showapi_appid and an MD5 showapi_sign over the sorted
 * parameters and the secret, as a form POST to the URL (passed through BaseNet.redirect, the
 * songzi.server setting) and returns the answer's text; on failure a ShowAPI-style error JSON
 * (showapi_res_code -1). It blocks: call it off the main thread.
 */
package com.show.api;

import com.yuyh.library.nets.BaseNet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class ShowApiRequest {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String url;
    private final String appId;
    private final String appSecret;
    private final Map<String, String> textMap = new TreeMap<>();
    private int connectTimeout = 10000;
    private int readTimeout = 30000;

    public ShowApiRequest(String url, String appId, String appSecret) {
        this.url = url;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public ShowApiRequest addTextPara(String key, String value) {
        textMap.put(key, value);
        return this;
    }

    public ShowApiRequest setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public ShowApiRequest setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public String post() {
        HttpURLConnection conn = null;
        try {
            Map<String, String> all = new TreeMap<>(textMap);
            all.put("showapi_appid", appId);
            all.put("showapi_sign", sign(all));
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(BaseNet.redirect(url)).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes(UTF8));
            os.close();
            int code = conn.getResponseCode();
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = read(is);
            if (code >= 400) {
                return error("HTTP " + code);
            }
            return text;
        } catch (Exception e) {
            return error(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0) {
                sb.append(e.getKey()).append(e.getValue());
            }
        }
        sb.append(appSecret == null ? "" : appSecret);
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(UTF8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String read(InputStream is) throws Exception {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        is.close();
        return new String(bos.toByteArray(), UTF8);
    }

    private static String error(String message) {
        return "{\"showapi_res_code\":-1,\"showapi_res_error\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"showapi_res_body\":{}}";
    }
}
