/*
 * Blocking HTTP helpers built on one shared OkHttpClient. uploadFile and upload post multipart
 * forms to chat/uploadImage, and getAudioVideo posts a room id to chat/agoraChannel. fileDown
 * streams a URL into the easyfile folder on external storage. Every call gets its client from
 * client(), and server paths go through url() so that BaseNet.redirect sees the full address. Each
 * method closes its Response in a finally block and turns any exception into its failure value
 * instead of throwing.
 */
package vip.songzi.chat.utils;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.yuyh.library.nets.BaseNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vip.songzi.chat.constant.Constant;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.tools.CurrentUserUtils;

/**
 * 同步的上传、下载（在调用线程上做网络和文件读写，不要在主线程调用）。
 * 上传的返回：{"code":"1","data":{"info":["文件地址", ...]}}，code 不为 "1" 即失败。
 */
public class HttpAssist {

    private static final String TAG = "HttpAssist";

    /**
     * SUCCESS is the expected code field of an upload reply. FAILURE is what uploadFile returns in
     * place of a reply, so callers compare the returned string against it.
     */
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * Created lazily by client() and then shared by every request in this class.
     */
    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls build a single client. Large file bodies get up
     * to 120 seconds per read or write, while connecting still fails after 30 seconds.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Prepends Constant.BASE to a relative API path, then passes the whole URL through
     * BaseNet.redirect.
     */
    private static String url(String path) {
        return BaseNet.redirect(Constant.BASE + path);
    }

    /**
     * 上传一个文件
     *
     * @param file   文件
     * @param msgId  所属消息的 id（没有时为 ""）
     * @param isFile true：普通文件（保留文件名）；false：图片、语音、视频
     * @return 服务器返回的 JSON；失败时为 FAILURE
     */
    public static String uploadFile(File file, String msgId, boolean isFile) {
        if (file == null || !file.exists()) {
            Log.i(TAG, "uploadFile: 文件不存在");
            return FAILURE;
        }
        try {
            // The type part is "file" for ordinary files and "image" for everything else. A null
            // msgId is sent as an empty string.
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("userId", CurrentUserUtils.userId())
                    .addFormDataPart("msgId", msgId == null ? "" : msgId)
                    .addFormDataPart("type", isFile ? "file" : "image")
                    .addFormDataPart("file", file.getName(), RequestBody.create(STREAM, file))
                    .build();
            Request request = new Request.Builder().url(url("chat/uploadImage")).post(body).build();
            Response response = client().newCall(request).execute();
            try {
                // Only HTTP-level failure is checked here. A reply whose code is not "1" is still
                // returned as it is, for the caller to parse.
                if (!response.isSuccessful() || response.body() == null) {
                    return FAILURE;
                }
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return FAILURE;
        }
    }

    /**
     * 一次上传多张图片
     *
     * @return data.info 为各文件的地址；失败时为 null
     */
    public static ImageEntity upload(List<File> files) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("userId", CurrentUserUtils.userId())
                    .addFormDataPart("type", "image");
            // Every file goes under the same part name "file". An empty list still posts just
            // userId and type.
            for (File file : files) {
                builder.addFormDataPart("file", file.getName(), RequestBody.create(STREAM, file));
            }
            Request request = new Request.Builder().url(url("chat/uploadImage")).post(builder.build()).build();
            Response response = client().newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                ImageEntity entity = new Gson().fromJson(response.body().string(), ImageEntity.class);
                // A successful HTTP reply is still treated as failure when it has no data or its
                // code is not "1", so callers only need a null check.
                if (entity == null || entity.getData() == null || !SUCCESS.equals(entity.getCode())) {
                    return null;
                }
                return entity;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 下载文件到 SD 卡的 easyfile 目录（同名文件已存在则不再下载）
     *
     * @param url   文件地址
     * @param what  调用方的标识（只用于日志）
     * @param msgId 所属消息的 id（只用于日志）
     * @return 保存路径；失败时为 ""
     */
    public static String fileDown(String url, int what, String msgId) {
        if (url == null || url.length() == 0) {
            return "";
        }
        // The local name is the text after the last slash; for example, .../img/a.png is saved as
        // easyfile/a.png.
        String[] street = url.split("/");
        String fileName = street[street.length - 1];
        File dir = new File(Environment.getExternalStorageDirectory(), "easyfile");
        File myFile = new File(dir, fileName);
        // A non-empty file with that name counts as already downloaded, so any two URLs ending in
        // the same name resolve to one local file.
        if (myFile.exists() && myFile.length() > 0) {
            return myFile.getAbsolutePath();
        }
        try {
            // The result of mkdirs is ignored. If the folder cannot be made, opening the output
            // stream throws and the catch below returns "".
            dir.mkdirs();
            Request request = new Request.Builder().url(BaseNet.redirect(url)).build();
            Response response = client().newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return "";
                }
                // Copies in 8 KB chunks. The output is closed in its own finally and the response
                // in the outer one, so both the file and the connection are released even if a
                // read fails midway.
                InputStream in = response.body().byteStream();
                OutputStream output = new FileOutputStream(myFile);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    output.flush();
                } finally {
                    output.close();
                }
            } finally {
                response.close();
            }
            Log.i(TAG, "fileDown: " + what + " " + msgId + " -> " + myFile.getAbsolutePath());
            return myFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes any partly written file, so the exists-and-non-empty check above will not
            // take it for a finished download next time.
            myFile.delete();
            return "";
        }
    }

    /**
     * 群音视频房间的在线情况：{"success":true,"data":{"channel_exist":true,"total":2}}
     *
     * @return 服务器返回的 JSON；失败时为 null
     */
    public static String getAudioVideo(String roomId) {
        try {
            // A null roomId is posted as an empty string. The raw JSON is returned without
            // checking its success flag; null means only that the HTTP call itself failed.
            Request request = new Request.Builder()
                    .url(url("chat/agoraChannel"))
                    .post(new FormBody.Builder().add("roomId", roomId == null ? "" : roomId).build())
                    .build();
            Response response = client().newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
