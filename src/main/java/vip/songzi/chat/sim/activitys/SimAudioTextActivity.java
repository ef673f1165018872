/*
 * Turns one voice message into text with the iFlytek SpeechRecognizer, reading audio from a file.
 * A url extra that does not start with http is treated as a local path and recognized at once. An
 * http url is downloaded by OkHttp into the cache directory, and the path is handed back to the UI
 * thread. Recognizer callbacks append text to the shared result buffer, and every update goes
 * through showText, which posts to the UI thread and drops updates once the screen is finishing.
 * onDestroy cancels and releases the recognizer.
 */
package vip.songzi.chat.sim.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.yuyh.library.nets.BaseNet;

import org.json.JSONArray;
import org.json.JSONObject;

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
import vip.songzi.chat.R;

/**
 * 语音消息转文字：下载语音文件（本地路径直接用），交给讯飞听写按文件识别（audio_source -2），
 * 结果逐段显示；识别失败时显示原因。
 */
public class SimAudioTextActivity extends SimBaseActivity {

    private static final String TAG = "SimAudioTextActivity";

    private TextView tvText;
    private SpeechRecognizer recognizer;
    /**
     * Collects text across onResult calls. It is never cleared, so it holds everything recognized
     * on this screen.
     */
    private final StringBuilder result = new StringBuilder();

    /**
     * @param url 语音消息的地址（或本地路径）
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SimAudioTextActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.sim_audio_text_activity;
    }

    @Override
    public void initView() {
        tvText = (TextView) findViewById(R.id.tv_audio_text);
    }

    @Override
    public void setListener() {
        findViewById(R.id.pre_v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            tvText.setText("没有可识别的语音");
            return;
        }
        tvText.setText("正在识别…");
        // Anything not starting with http, such as a file path, skips the download; https urls
        // also start with http, so they are downloaded.
        if (!url.startsWith("http")) {
            recognize(url);
            return;
        }
        Request request = new Request.Builder().url(BaseNet.redirect(url)).get().build();
        // OkHttp runs these callbacks on a worker thread, so all UI work goes through showText or
        // runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showText("语音下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status or a missing body counts as a failed download.
                if (!response.isSuccessful() || response.body() == null) {
                    showText("语音下载失败");
                    return;
                }
                // The timestamp gives each download its own cache file name, so every run writes a
                // new file.
                File file = new File(getCacheDir(), "audio_text_" + System.currentTimeMillis());
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                final String path = file.getAbsolutePath();
                // The download copy is complete here, so recognize gets a full file and, as on the
                // local-path case, runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recognize(path);
                    }
                });
            }
        });
    }

    private void showText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips updates after finish, so late network or recognizer callbacks do not touch
                // a closing screen.
                if (!isFinishing()) {
                    tvText.setText(text);
                }
            }
        });
    }

    private void recognize(String path) {
        // A download that finishes after the user has left does not start recognition.
        if (isFinishing()) {
            return;
        }
        // The init listener reports later; parameters are set and listening starts without waiting
        // for it, and a non-zero code only changes the text.
        recognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != 0) {
                    showText("语音识别初始化失败");
                }
            }
        });
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("asr_ptt", "1");
        // 从文件读取音频
        recognizer.setParameter("audio_source", "-2");
        recognizer.setParameter("asr_source_path", path);
        int ret = recognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // Each result carries only its new piece, so pieces are appended; for example,
                // pieces A then B show "A", then "AB". The no-text message appears only when the
                // last piece arrives and nothing has been collected.
                result.append(parseResult(results.getResultString()));
                showText(result.length() == 0 && isLast ? "没有识别出文字" : result.toString());
            }

            @Override
            public void onError(SpeechError error) {
                Log.e(TAG, "onError: " + error.getErrorCode());
                // Text already recognized is kept on error instead of being replaced by the error
                // message.
                showText(result.length() > 0 ? result.toString() : "识别失败：" + error.getPlainDescription(true));
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
        // A non-zero return means listening never started, so the code itself is shown.
        if (ret != 0) {
            showText("识别失败：" + ret);
        }
    }

    /**
     * 听写结果 {"ws":[{"cw":[{"w":"字"}]}]} 里每个词的第一个候选连起来
     */
    private static String parseResult(String json) {
        // A parse error is logged and whatever was collected so far is returned, so one bad piece
        // adds partial or no text without ending recognition.
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            for (int i = 0; words != null && i < words.length(); i++) {
                JSONArray cw = words.getJSONObject(i).optJSONArray("cw");
                if (cw != null && cw.length() > 0) {
                    sb.append(cw.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parseResult: " + json);
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        // recognizer is null when recognition never started. cancel stops any run still going
        // before destroy releases the engine.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
        super.onDestroy();
    }
}
