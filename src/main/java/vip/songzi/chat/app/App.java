/*
 * Application subclass whose onCreate wires up app-wide services in order. It publishes the
 * instance and context, starts crash reporting, opens the Sugar database, registers the newer IM
 * connection, restores the chat font scale from preferences and loads the bubble skin list.
 * Everything else is static state read and written across screens, plus initSocket for the older
 * socket.io connection and a lazily built holder for the RTC engine.
 */
package vip.songzi.chat.app;

import android.app.Activity;
import android.content.Context;
import android.app.Application;
import android.content.res.TypedArray;
import android.util.Log;

import com.netease.nis.bugrpt.CrashHandler;
import com.orm.SugarContext;

import com.yuyh.library.nets.BaseNet;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import vip.songzi.chat.R;
import vip.songzi.chat.callmain.RtcSdpObserver;
import vip.songzi.chat.constant.Constant;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.service.message.MSocket;
import vip.songzi.chat.tools.ChatMsgAnalyse;
import vip.songzi.chat.uis.beans.SkinBubbleBean;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 应用入口：保存全局状态（当前会话、通话、登录信息、两代 IM 连接），启动时初始化数据库和消息服务。
 */
public class App extends Application {
    private static final String TAG = "App";
    private static App instance;

    /**
     * 旧版聊天界面使用的 socket.io 连接（由 initSocket 创建）
     */
    public static Socket socket;
    /**
     * 新版 IM 连接
     */
    public static MSocket mSocket = MSocket.getInstance();
    /**
     * 登录服务器地址（PGNets.getBaseUrl）
     */
    public static String loginUrl = Constant.BASE;
    /**
     * 当前登录手机号
     */
    public static String phone = "";
    /**
     * ready 接口返回的 token 和消息服务器地址
     */
    public static String tokenAfterReady = "";
    public static String imIpAfterReady = "";
    /**
     * 是否用户主动退出登录
     */
    public static boolean isManualLogout = false;
    /**
     * 当前登录用户（登录后的 ready 保存）
     */
    public static UserEntivity userEntivity;
    /**
     * 推送 token 是否已绑定
     */
    public static boolean pushService = false;

    /**
     * 声网音视频通话进行中及其对象 "chatId_chatType"
     */
    public static boolean isAVCall = false;
    public static String avCallObj = "";
    /**
     * WebRTC 通话
     */
    public static boolean iscallvideoing = false;
    public static String rtcdestid = "";
    public static PeerConnection pc;
    public static PeerConnectionFactory pcFactory;
    /**
     * Created when the class loads, so one observer is shared by every WebRTC call.
     */
    public static SdpObserver observer = new RtcSdpObserver();

    /**
     * 旧版聊天：当前打开的会话对象 id（-1 表示没有）和界面
     */
    public static long destid = -1;
    public static Activity chatActivity;
    /**
     * 新版聊天：当前打开的会话 id
     */
    public static String chatSessionId = "";
    /**
     * 未读消息总数
     */
    public static int number = 0;
    /**
     * 聊天字体缩放
     */
    public static float fontSize = 1.0f;

    /**
     * Shared by every isFastClick caller, so the window also spans clicks on different buttons.
     */
    private static long lastClickTime = 0;

    private WorkerThread mWorkerThread;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance and ToolsUtils.context work for anything the later steps
        // trigger.
        instance = this;
        ToolsUtils.context = this;
        // 崩溃与 ANR 上报
        CrashHandler.getInstance().init(this);
        SugarContext.init(this);
        mSocket.register(this);
        try {
            // The scale is stored as text, so "1.2" gives 1.2f; anything that fails to parse
            // resets it to 1.0.
            String size = (String) SharedPreferencesUtils.getParam(this, "chatfontSize", "");
            if (size != null && size.length() > 0) {
                fontSize = Float.parseFloat(size);
            }
        } catch (Exception e) {
            fontSize = 1.0f;
        }
        initBubbleDatas();
    }

    /**
     * 聊天气泡皮肤（SkinSelectBubbleActivity 的选项）：编号、我方气泡图、名称按下标对应
     */
    private void initBubbleDatas() {
        String[] codes = getResources().getStringArray(R.array.bubble_code);
        String[] names = getResources().getStringArray(R.array.bubble_name);
        TypedArray me = getResources().obtainTypedArray(R.array.bubble_me_res);
        // Cleared first, so a repeated call does not duplicate entries.
        ToolsUtils.bubbleDatas.clear();
        // The three arrays are matched by index: names and bubble_me_res need at least as many
        // entries as codes, and a missing drawable gives resource id 0.
        for (int i = 0; i < codes.length; i++) {
            ToolsUtils.bubbleDatas.add(new SkinBubbleBean(codes[i], me.getResourceId(i, 0), names[i], false));
        }
        // A TypedArray must be recycled after use.
        me.recycle();
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }

    /**
     * 旧版 IM 连接
     */
    public Socket getSocket() {
        return socket;
    }

    /**
     * 新建旧版 IM 连接：address 为消息服务器地址，token 为 ready 返回的 token
     * （两者由 ToolsUtils.savesocketstr 以 "___" 连接保存）
     */
    public static void initSocket(String address, String token) {
        try {
            if (socket != null) {
                // off() removes all listeners before disconnecting, so closing the old connection
                // does not fire its disconnect handler and post NOT_NET_SERVICE.
                socket.off();
                socket.disconnect();
                socket.close();
            }
            IO.Options opts = new IO.Options();
            // forceNew gives this socket its own Manager instead of reusing a cached one for the
            // same URL.
            opts.forceNew = true;
            opts.reconnection = true;
            // The token and the device number are sent in the connection query string.
            opts.query = "token=" + token + "&device=1";
            socket = IO.socket(BaseNet.redirect(address), opts);
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Connection state is broadcast as EventBus constants for subscribers
                    // elsewhere to react to.
                    EventBus.getDefault().post(Constant.FRAGMENT_HIND_TITLE);
                }
            });
            socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    EventBus.getDefault().post(Constant.NOT_NET_SERVICE);
                }
            });
            // 旧版聊天界面收到的消息：回执后统一处理（ChatMsgAnalyse.ass 保存并发出界面订阅的事件）
            socket.on("chat", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    ((Ack) args[args.length - 1]).call();
                    // The acknowledgement callback is the last argument and is called before
                    // parsing, so the server gets its ack even if ChatMsgAnalyse.ass throws.
                    ChatMsgAnalyse.ass(args);
                }
            });
            socket.connect();
        } catch (Exception e) {
            // Setup failures are only logged; callers get no error back.
            Log.e(TAG, "initSocket: " + e.getMessage());
        }
    }

    /**
     * 防连点：距上次点击不足 ms 毫秒返回 true
     */
    public static boolean isFastClick(int ms) {
        long time = System.currentTimeMillis();
        // Example with ms 500: clicks at 0, 300 and 600 ms give false, true, false, because the
        // rejected click at 300 does not move lastClickTime.
        if (time - lastClickTime < ms) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Created lazily and synchronized, so concurrent first calls share one holder.
     */
    public synchronized WorkerThread getWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(this);
        }
        return mWorkerThread;
    }

    /**
     * 声网引擎的持有者
     */
    public static class WorkerThread {
        private final Context context;
        private RtcEngine mRtcEngine;

        WorkerThread(Context context) {
            this.context = context;
        }

        public synchronized RtcEngine getRtcEngine() {
            if (mRtcEngine == null) {
                try {
                    // The app id is looked up by resource name at runtime; getIdentifier returns 0
                    // when no such string resource exists.
                    int id = context.getResources().getIdentifier("agora_app_id", "string", context.getPackageName());
                    String appId = id == 0 ? "" : context.getString(id);
                    // The handler overrides nothing, so engine callbacks are ignored here.
                    mRtcEngine = RtcEngine.create(context, appId, new IRtcEngineEventHandler() {
                    });
                } catch (Throwable e) {
                    // Catching Throwable also covers native library load errors. mRtcEngine then
                    // stays null, and the next call tries again.
                    Log.e(TAG, "RtcEngine: " + e.getMessage());
                }
            }
            return mRtcEngine;
        }
    }
}
