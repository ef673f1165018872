/*
 * Holds one shared client and a map from URL to its running call. The map is the only guard
 * against starting the same URL twice, and each finished download clears its entry. Callbacks run
 * on OkHttp worker threads, so results reach the UI only through EventBus posts.
 */
package vip.songzi.chat.utils;

import com.yuyh.library.nets.BaseNet;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.jessyan.progressmanager.ProgressManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vip.songzi.chat.app.App;
import vip.songzi.chat.service.message.MessageEvent;

/**
 * 文件下载（聊天里的文件消息）：GET 地址（经 BaseNet.redirect），写入目标文件；下载进度经 ProgressManager
 * 交给按地址登记的监听。成功后把“地址 → 本地路径”存入 SharedPreferencesUtils.saveFileCache，并发出
 * MessageEvent(本地路径, 30001)；失败发出 MessageEvent(地址, 30000)。pauseDownLoad 取消该地址正在进行的下载。
 */
public class DownLoadUtils {
    public static final int EVENT_FILE_DOWNLOAD_FAIL = 30000;
    public static final int EVENT_FILE_DOWNLOAD_SUCCESS = 30001;

    /**
     * volatile keeps the double-checked getInstance from handing another thread a partly built
     * instance.
     */
    private static volatile DownLoadUtils instance;
    private final OkHttpClient client;
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    private DownLoadUtils() {
        // The builder goes through ProgressManager.with before build, which is what lets download
        // progress reach its listeners.
        client = ProgressManager.getInstance().with(new OkHttpClient.Builder()).build();
    }

    public static DownLoadUtils getInstance() {
        if (instance == null) {
            synchronized (DownLoadUtils.class) {
                if (instance == null) {
                    instance = new DownLoadUtils();
                }
            }
        }
        return instance;
    }

    public void startDownLoadFileWithGet(final String url, final File target) {
        // A URL already in calls is ignored, so repeated requests during a download do not start
        // another one.
        if (url == null || target == null || calls.containsKey(url)) {
            return;
        }
        // The map key and the events use the caller's url, even though the request itself goes to
        // BaseNet.redirect(url).
        Request request = new Request.Builder().url(BaseNet.redirect(url)).get().build();
        Call call = client.newCall(request);
        calls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp also ends a call cancelled before its response here, so pauseDownLoad
                // produces a fail event as well.
                calls.remove(url);
                EventBus.getDefault().post(new MessageEvent<String>(url, EVENT_FILE_DOWNLOAD_FAIL));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status or a missing body counts as failure. The response is closed to
                // release its connection.
                if (!response.isSuccessful() || response.body() == null) {
                    calls.remove(url);
                    response.close();
                    EventBus.getDefault().post(new MessageEvent<String>(url, EVENT_FILE_DOWNLOAD_FAIL));
                    return;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    is = response.body().byteStream();
                    os = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    os.flush();
                } catch (IOException e) {
                    // The partial file is deleted so a broken download is never taken as complete.
                    // The return still runs the finally block.
                    target.delete();
                    EventBus.getDefault().post(new MessageEvent<String>(url, EVENT_FILE_DOWNLOAD_FAIL));
                    return;
                } finally {
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    response.close();
                    // Removes the entry only if the map still holds this call, so a newer start
                    // for the same URL after a pause keeps its entry.
                    if (calls.get(url) == call) {
                        calls.remove(url);
                    }
                }
                // The cache entry is written before the success event, so event handlers can
                // already look up the local path.
                SharedPreferencesUtils.saveFileCache(App.getInstance(), url, target.getPath());
                EventBus.getDefault().post(new MessageEvent<String>(target.getPath(), EVENT_FILE_DOWNLOAD_SUCCESS));
            }
        });
    }

    public void pauseDownLoad(String url) {
        if (url == null) {
            return;
        }
        // Removing the entry first frees the URL for a new start before the cancelled call has
        // finished.
        Call call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }
}
