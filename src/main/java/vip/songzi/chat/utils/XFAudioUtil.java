/*
 * Wraps an iFlytek SpeechRecognizer for dictation without a built-in UI and hands the final text
 * to an AudioClickListener. The constructor creates the recognizer and applies setParam. start
 * clears earlier pieces and begins listening, and stop ends audio capture. Each partial result is
 * parsed and stored under its sn value; when the last one arrives, all stored pieces are joined in
 * arrival order and delivered. Status and errors appear as toasts through ToastUtil.
 */
package vip.songzi.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XFAudioUtil {

    // 语音听写对象
    private SpeechRecognizer mIat;

    // 引擎类型
    private String mEngineType = "cloud";
    private static final String TAG = "chatbase";

    private Context mContext;
    /**
     * LinkedHashMap keeps pieces in arrival order so that joining them rebuilds the sentence. A
     * repeated sn replaces its text in its original position.
     */
    private HashMap<String, String> mIatResults;


    private AudioClickListener audioClickListener;

    public XFAudioUtil(Context context, AudioClickListener clickListener) {
        this.mContext = context;
        audioClickListener = clickListener;
        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIatResults = new LinkedHashMap<>();
        // The init result arrives through mInitListener; a non-zero code only shows a toast, and
        // construction goes on to setParam.
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        FlowerCollector.onEvent(mContext, "iat_recognize");
        Log.i(TAG, "start: --------0002-------");
        setParam();
    }

    private void showTip(final String str) {
        // Casts to Activity, so the context given to the constructor must be an Activity or every
        // toast throws ClassCastException.
        ToastUtil.showtoast((Activity) mContext, str);
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                showTip("初始化失败!");
            }
        }
    };

    /**
     * 开始语音识别
     */
    public void start() {
        Log.i(TAG, "start: --------0003-------");
        mIatResults.clear();
        int ret = mIat.startListening(mRecognizerListener);
        Log.i(TAG, "start: --------0004-------" + ret);
        if (ret != 0) {
            showTip("听写失败!");
        } else {
            showTip("请开始说话…");
        }
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        // With these values, a session ends if nothing is said within 4000 ms, and a 1000 ms pause
        // after speaking marks the end of speech.
        mIat.setParameter("vad_bos", "4000");//前端点静音超时，单位ms

        mIat.setParameter("vad_eos", "1000");//后端点静音超时，单位ms

        mIat.setParameter("asr_ptt", "1");//是否显示标点符号，1代表显示，0代表不显示

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // Every session writes to this same fixed path under external storage.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");

    }


    // 听写监听器
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showTip("开始说话");
            Log.i(TAG, "onBeginOfSpeech: ===开始说话====");
        }

        @Override
        public void onError(SpeechError error) {
            // Tips：
            // 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
            if (error.getErrorCode() == 10118) {
                showTip("您好像没说话！");
            } else {
                showTip(error.getPlainDescription(true));
            }
            Log.i(TAG, "onError: ===错误====" + error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showTip("结束说话");
            Log.i(TAG, "onError: ===结束说话====");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());

            // Runs for every result so each piece is stored. On the last one printResult runs
            // again on the same result, re-putting the same sn, and returns the whole joined text.
            printResult(results);
            if (isLast) {
                // 最后的结果
                audioClickListener.onResult(printResult(results));
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }
        }
    };


    /**
     * 停止语音
     */
    public void stop() {
        if (null != mIat) {
            mIat.stopListening();
        }
    }

    private String printResult(RecognizerResult results) {
        // The text comes from JsonParser, and sn is read separately from the same JSON string to
        // key the piece.
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If parsing fails, sn stays null and the text is stored under the null key. mIatResults
        // is cleared when a new session starts.
        mIatResults.put(sn, text);
        // Joins values in insertion order; for example, pieces with sn 1 "你好" and sn 2 "世界" give
        // "你好世界".
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    public interface AudioClickListener {
        void onResult(String result);
    }
}
