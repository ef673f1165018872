/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechRecognizer), which Maven Central does not
 * serve. The iFlytek cloud can't be reached here: the recogniser starts (onInit 0), keeps its
 * parameters, and a session begins (onBeginOfSpeech) but recognises nothing: stopListening ends it
 * with onEndOfSpeech and the error 20001 (no network). Callbacks run on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer r = new SpeechRecognizer();
        if (listener != null) {
            r.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return r;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (key != null) {
            params.put(key, value);
        }
        return true;
    }

    /** Starts a session; 0 when it started. */
    public int startListening(final RecognizerListener l) {
        listener = l;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onBeginOfSpeech();
                }
            });
        }
        return 0;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onEndOfSpeech();
                    l.onError(new SpeechError(20001, "无有效的网络连接"));
                }
            });
        }
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }
}
