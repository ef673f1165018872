/*
 * Streams a file from a URL into a Downloads subfolder on OkHttp's background thread and reports
 * progress and the outcome through a Handler. A network failure, a non-success status, a missing
 * body or any IO error while writing all end in a what -1 message. Progress messages go out only
 * when the whole-number percentage changes. A final what 4 message with arg1 100 follows a
 * complete stream.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.yuyh.library.nets.BaseNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 安装包下载
 */
public class DownUtils {

    /**
     * 后台下载 url 到“下载/download/fileName”，进度和结果发给 handler（what 为 4）：
     * 下载中 arg1 为百分比、obj 为百分比的字符串（如 "12.5"）；完成时 obj 为 "1"；
     * 失败时发 what 为 -1 的消息。
     */
    public static void downApk(OkHttpClient client, String url, final String fileName, final Handler handler,
                               Context context) {
        if (client == null) {
            // A caller without a client gets a new one for this call.
            client = new OkHttpClient();
        }
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/download");
        Request request = new Request.Builder().url(BaseNet.redirect(url)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's callback thread; the Handler carries the result to the thread
                // its Looper belongs to.
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        handler.sendEmptyMessage(-1);
                        return;
                    }
                    // Creates the folder path if it is missing; an existing file with the same
                    // name is overwritten by the stream below.
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    long total = response.body().contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // A body of unknown length reports -1 (or 0 when empty), so no
                            // progress messages go out and only the final one is sent.
                            if (total > 0) {
                                // Integer division keeps one decimal place. 125 of 1000 bytes
                                // gives 125000 / 1000 = 125, then 12.5; 999 of 1000 gives 99.9,
                                // whose arg1 is 99.
                                float percent = done * 1000 / total / 10f;
                                // Comparing the truncated value limits traffic to about one
                                // message per percent instead of one per 8 KB buffer.
                                if ((int) percent != lastPercent) {
                                    lastPercent = (int) percent;
                                    Message msg = handler.obtainMessage(4, (int) percent, 0, String.valueOf(percent));
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }
                    handler.sendMessage(handler.obtainMessage(4, 100, 0, "1"));
                } catch (IOException e) {
                    handler.sendEmptyMessage(-1);
                } finally {
                    // Closing the response releases the connection on every path, including the
                    // early failure return.
                    response.close();
                }
            }
        });
    }
}
