/*
 * A single process-wide instance that caches downloaded chat files by URL. The constructor and
 * makeCacheDir point DiskCacheHelper at a directory under "files", so later reads and writes go to
 * whichever directory was chosen last. loadFile blocks on the network, then saves and flushes
 * under the same lock as getFileFromCache and makeCacheDir, so the directory cannot switch between
 * the save and the flush. Keys are hex MD5 of the URL as passed in, not of the redirected one.
 */
package vip.songzi.chat.tools;

import android.content.Context;
import android.util.Base64;

import com.yuyh.library.nets.BaseNet;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 聊天文件（语音、视频等）的磁盘缓存：makeCacheDir 指定会话的缓存目录；getFileFromCache 按地址取缓存
 * （没有返回 null）；loadFile 同步下载地址（经 BaseNet.redirect）并以 FileCacheBean（扩展名 + Base64 内容）存入缓存。
 * 键是地址的 MD5。
 */
public class FileCacheLoader {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile FileCacheLoader instance;
    private final Context mContext;
    private final DiskCacheHelper diskCacheHelper;
    private final OkHttpClient client = new OkHttpClient();

    private FileCacheLoader(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to a passed-in Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        diskCacheHelper = new DiskCacheHelper();
        diskCacheHelper.createCacheDir(mContext, "files");
    }

    /**
     * The first caller's context wins; contexts passed later are ignored.
     */
    public static FileCacheLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (FileCacheLoader.class) {
                if (instance == null) {
                    instance = new FileCacheLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 切换到子目录 dirName（如 “用户id/会话id”）下的缓存
     */
    public synchronized void makeCacheDir(String dirName) {
        diskCacheHelper.createCacheDir(mContext, "files/" + dirName);
    }

    public synchronized FileCacheBean getFileFromCache(String url) {
        if (url == null) {
            return null;
        }
        return diskCacheHelper.getFileFromDiskCache(hashKey(url));
    }

    /**
     * 下载并缓存；在后台线程调用。失败时不缓存
     */
    public void loadFile(String url) {
        // Only URLs starting with "http" are fetched; anything else returns without caching.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        Request request = new Request.Builder().url(BaseNet.redirect(url)).get().build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            // The whole body is held in memory, and the Base64 text is about a third larger than
            // that.
            byte[] bytes = response.body().bytes();
            FileCacheBean bean = new FileCacheBean();
            bean.setExt(extOf(url));
            bean.setCacheStream(Base64.encodeToString(bytes, Base64.NO_WRAP));
            synchronized (this) {
                diskCacheHelper.saveFileCache(hashKey(url), bean);
                diskCacheHelper.flush();
            }
        } catch (IOException e) {
            // A network or read error is only printed, and nothing is cached.
            e.printStackTrace();
        }
    }

    private static String extOf(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "tmp";
    }

    /**
     * The 16-byte digest becomes 32 lowercase hex characters, which pass DiskLruCache's key rules.
     * If hashing fails, it falls back to the decimal hashCode, which may start with '-'.
     */
    private static String hashKey(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
