/*
 * Keeps one Agora engine wrapper and one callback dispatcher in static fields, creates them lazily
 * on first use, and shares them across every multi-party call screen. The engine wrapper is built
 * with the dispatcher, so Agora callbacks reach the dispatcher and are passed to each registered
 * AGEventHandler. Subclasses reach the engine, the current channel and the uid through worker(),
 * rtcEngine() and config(). onPostCreate runs initUIandEvent once the layout exists, and onDestroy
 * runs deInitUIandEvent before teardown. It also supplies small UI helpers for the soft keyboard,
 * toasts and the navigation bar height.
 */
package vip.songzi.chat.audiovideo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.concurrent.CopyOnWriteArrayList;

import vip.songzi.chat.R;
import vip.songzi.chat.sound.receiver.AGEventHandler;

/**
 * 多人音视频（声网）界面的基类：持有声网引擎（worker）、当前频道和 uid（config），
 * 把引擎回调分发给注册的 AGEventHandler（event）。
 * 子类在 onCreate 里 setContentView，界面建好后（onPostCreate）调用 initUIandEvent，销毁时调用 deInitUIandEvent。
 */
public abstract class AVBaseActivity extends AppCompatActivity {
    private static final String TAG = "AVBaseActivity";

    /**
     * Static, so all call screens in the process register with this one dispatcher, and a handler
     * keeps receiving callbacks until removeEventHandler is called for it.
     */
    private static EngineEventHandler sEventHandler;
    /**
     * Static engine wrapper, replaced only when it was built with a different application context
     * than the current one (see worker()).
     */
    private static Worker sWorker;

    /**
     * 界面和事件初始化（布局已设置）
     */
    protected abstract void initUIandEvent();

    /**
     * 离开频道、注销事件
     */
    protected abstract void deInitUIandEvent();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate and onStart, so subclasses can already find the views set by
        // setContentView.
        initUIandEvent();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so the subclass can leave the channel and unregister while
        // the activity is still intact.
        deInitUIandEvent();
        super.onDestroy();
    }

    protected synchronized EngineEventHandler event() {
        if (sEventHandler == null) {
            sEventHandler = new EngineEventHandler();
        }
        return sEventHandler;
    }

    protected synchronized Worker worker() {
        // A replacement Worker creates a new RtcEngine on its first getRtcEngine call but reuses
        // the dispatcher from event().
        if (sWorker == null || sWorker.context != getApplicationContext()) {
            sWorker = new Worker(getApplicationContext(), event());
        }
        return sWorker;
    }

    protected EngineConfig config() {
        // Returns the same mutable EngineConfig that the Worker updates on join and leave, so
        // reading it after leaveChannel gives a null channel and uid 0.
        return worker().getEngineConfig();
    }

    protected RtcEngine rtcEngine() {
        return worker().getRtcEngine();
    }

    /**
     * 底部虚拟按键（导航栏）高度，没有时为 0
     */
    protected int virtualKeyHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        // Physical height minus usable height gives the bar height; for example, real 2340 and
        // shown 2220 give 120 pixels.
        int height = real.heightPixels - shown.heightPixels;
        if (height <= 0) {
            Resources res = getResources();
            int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
            height = 0;
            if (id > 0 && real.heightPixels > 0 && shown.heightPixels < real.heightPixels) {
                height = res.getDimensionPixelSize(id);
            }
        }
        return height;
    }

    public void openIME(final EditText editText) {
        // Focus comes first because the soft keyboard attaches to the focused view; if the input
        // service is missing, nothing is shown.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void closeIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view has no window token, so in that case nothing is hidden.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showLongToast(final String msg) {
        // Posting to the UI thread lets callers on any thread, including engine callbacks, show a
        // toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 当前频道和自己的 uid
     */
    public static class EngineConfig {
        /**
         * Stays 0 and null while not in a channel; joinChannel sets both right after the join
         * request, not on success.
         */
        public int mUid;
        public String mChannel;
    }

    /**
     * 声网引擎回调，转给每个注册的 AGEventHandler
     */
    public static class EngineEventHandler extends IRtcEngineEventHandler {
        /**
         * Copy-on-write lets handlers be added or removed while a callback loop is iterating,
         * without a ConcurrentModificationException.
         */
        private final CopyOnWriteArrayList<AGEventHandler> handlers = new CopyOnWriteArrayList<>();

        public void addEventHandler(AGEventHandler handler) {
            // Duplicates are ignored, so registering the same handler twice still delivers each
            // event only once.
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }

        public void removeEventHandler(AGEventHandler handler) {
            handlers.remove(handler);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler h : handlers) {
                h.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler h : handlers) {
                h.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler h : handlers) {
                h.onUserOffline(uid, reason);
            }
        }

        /**
         * Joins, stream messages, remote video stats and errors have no dedicated handler method;
         * they go through onExtraCallback and are told apart only by the leading code (20, 3, 10,
         * 9), which handlers must match.
         */
        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler h : handlers) {
                h.onExtraCallback(20, uid);
            }
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            for (AGEventHandler h : handlers) {
                h.onExtraCallback(3, uid, data);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            for (AGEventHandler h : handlers) {
                h.onExtraCallback(10, stats);
            }
        }

        @Override
        public void onError(int err) {
            for (AGEventHandler h : handlers) {
                // The error code is passed twice: once as the raw number and once inside a text
                // message.
                h.onExtraCallback(9, err, "agora error " + err);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            for (AGEventHandler h : handlers) {
                h.onLastmileQuality(quality);
            }
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            for (AGEventHandler h : handlers) {
                h.onLastmileProbeResult(result);
            }
        }
    }

    /**
     * 声网引擎：预览、加入和离开频道
     */
    public static class Worker {
        private final Context context;
        private final EngineEventHandler handler;
        private final EngineConfig config = new EngineConfig();
        private RtcEngine rtcEngine;

        Worker(Context context, EngineEventHandler handler) {
            this.context = context;
            this.handler = handler;
        }

        public EngineConfig getEngineConfig() {
            return config;
        }

        public synchronized RtcEngine getRtcEngine() {
            if (rtcEngine == null) {
                try {
                    // Created lazily with the app id from resources and the shared dispatcher as
                    // the callback target; any failure is logged and rethrown as a
                    // RuntimeException, so callers never get a null engine.
                    rtcEngine = RtcEngine.create(context, context.getString(R.string.agora_app_id), handler);
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
                }
                // Video is enabled once, right after creation, so every engine this Worker hands
                // out has video on.
                rtcEngine.enableVideo();
            }
            return rtcEngine;
        }

        /**
         * start 为 true 时把本地画面绑定到 view 开始预览；false 时不预览（本地画面照常随频道发送）
         */
        public void preview(boolean start, SurfaceView view, int uid) {
            if (start) {
                getRtcEngine().setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            }
        }

        public void joinChannel(String channel, int uid) {
            // Joins with no token and empty extra info; the config is updated right after the
            // request, before onJoinChannelSuccess arrives.
            getRtcEngine().joinChannel(null, channel, "", uid);
            config.mChannel = channel;
            config.mUid = uid;
        }

        public void leaveChannel(String channel) {
            // No engine is created just to leave; the config is reset either way.
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
            }
            config.mChannel = null;
            config.mUid = 0;
        }
    }
}
