/*
 * Uploads files as one multipart form POST to "chat/uploadImage" and reports progress, the
 * returned URLs or an error to an OnUploadListener. getInstance builds a new object each time, so
 * each upload keeps its own request and call. cancelUpload acts on the call made by the latest
 * uploadToService on that object. Response callbacks come from OkHttp's background threads, not
 * the UI thread.
 */
package vip.songzi.chat.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.NetworkHelper;
import vip.songzi.chat.tools.okhttp.ProgressRequestBody;

public class UploadToServiceUtil {

    private final String TAG = "UploadToServiceUtil:";
    Context mContext;
    /**
     * Waits up to 300 s for the server's reply; connecting gives up after 30 s.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .build();

    Request request;

    Call call;

    public static UploadToServiceUtil getInstance(Context context) {
        UploadToServiceUtil uploadToServiceUtil = new UploadToServiceUtil();
        uploadToServiceUtil.setContext(context);
        return uploadToServiceUtil;
    }


    /**
     * 上传文件
     */
    public void uploadToService(List<File> files, OnUploadListener mListener) {

        //构造上传请求，类似web表单
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Each file becomes its own part under the shared field name "fileUpload", with a MIME
        // type guessed from its path. An empty list makes builder.build() throw
        // IllegalStateException, because a multipart body needs at least one part.
        for (File file : files) {
            builder.addFormDataPart("fileUpload", file.getName(), RequestBody.create(
                    MediaType.parse(NetworkHelper.guessMimeType(file.getAbsolutePath())), file));
        }

        MultipartBody requestBody = builder.build();

        //构造Request
        request = new Request.Builder()
                .url(ApiService.getInstance().getRequestUrl("chat/uploadImage"))
                .post(new ProgressRequestBody(requestBody, new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        mListener.onProgress(progress);
                    }
                }))
                .build();

        call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mListener.uploadError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status reports uploadError. For a 2xx body such as
                // {"code":1,"data":{"info":["a","b"]}}, uploadFinish gets ["a","b"] in order. Any
                // other code, or a missing data or info, still calls uploadFinish, but with an
                // empty list.
                if (response.isSuccessful()) {
                    List<String> urls = new ArrayList<>();
                    // The body is required to be non-null. A non-JSON body reports uploadError.
                    JSONObject object;
                    int code;
                    try {
                        object = JSONObject.parseObject(Objects.requireNonNull(response.body()).string());
                        code = object.getIntValue("code");
                    } catch (RuntimeException e) {
                        mListener.uploadError();
                        return;
                    }
                    if (code == 1) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (jsonObject != null) {
                            JSONArray jsonArray = jsonObject.getJSONArray("info");
                            if (jsonArray != null && !jsonArray.isEmpty()) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    urls.add(jsonArray.getString(i));
                                }
                            }
                        }
                    }
                    mListener.uploadFinish(urls);
                } else {
                    mListener.uploadError();
                }
            }
        });
    }


    public void cancelUpload() {
        // Needs a prior uploadToService on this object, since call is set only there.
        call.cancel();
    }


    public void setContext(Context mContext) {
        this.mContext = mContext;
    }


    public interface OnUploadListener {

        void uploadError();

        void uploadFinish(List<String> paths);

        void onProgress(int progress);
    }


}
