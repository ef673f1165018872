/*
 * Resolves the app's cache directory and fetches videos into a local folder, reusing a file
 * already on disk. getVideoPlay derives the file name from the URL. When a non-empty file already
 * exists, it answers at once on the caller's thread. Otherwise it downloads on the shared IO pool
 * and answers from that pool's thread. One lazily built OkHttpClient is shared by all downloads.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.os.Environment;

import com.yuyh.library.nets.BaseNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存目录和视频下载
 */
public class FileUtil {

    private static OkHttpClient sClient;

    /**
     * 应用的缓存目录（外部存储可用时用外部缓存目录），以 "/" 结尾
     */
    public static String getCacheDir(Context context) {
        File dir = null;
        // External cache is used only when storage is mounted, and a null result from
        // getExternalCacheDir also falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append file names directly, so ".../cache" is
        // returned as ".../cache/".
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 视频的本地文件：已下载过就直接回调 OnSuccess，否则在后台下载到 SD 卡的 easyVideo 目录后回调
     */
    public static void getVideoPlay(final String url, final DownLoadListener listener) {
        if (url == null || url.length() == 0) {
            listener.OnError();
            return;
        }
        // The name is the last path segment without its query, so ".../media/clip.mp4?t=1" becomes
        // "clip.mp4".
        String[] parts = url.split("/");
        String name = parts[parts.length - 1];
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "easyVideo");
        final File file = new File(dir, name);
        // Only non-empty files count as downloaded. Downloads write to a ".tmp" file and rename it
        // at the end, so a half-finished download never sits under the final name.
        if (file.exists() && file.length() > 0) {
            listener.OnSuccess(file.getAbsolutePath());
            return;
        }
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(file.getAbsolutePath() + ".tmp");
                try {
                    file.getParentFile().mkdirs();
                    Request request = new Request.Builder().url(BaseNet.redirect(url)).build();
                    try (Response response = client().newCall(request).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            // A failed response ends the task here, before any temporary file is
                            // created, and the rename is skipped.
                            listener.OnError();
                            return;
                        }
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(tmp)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        }
                    }
                    // renameTo reports failure only by returning false, so the result is turned
                    // into an exception to reach the shared cleanup and OnError.
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename failed: " + file);
                    }
                    listener.OnSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    // Any failure, including a network or write error, removes the partial
                    // temporary file before OnError.
                    tmp.delete();
                    listener.OnError();
                }
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls from pool threads build only one client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
