/*
 * Runs a one-to-one voice or video call over the Agora RtcEngine, sending call signals through
 * App.mSocket and receiving the peer's replies as EventBus events in handleMessageEvent. The
 * chatMode extra picks the caller flow (join the channel, ring, wait with a timeout) or the callee
 * flow (ring, wait for accept). Both flows end in avCallSuccess, which moves callMode to a
 * connected mode and posts HANDLE_CONNECT to build the in-call UI. Timer tasks and engine
 * callbacks reach views only through avHandler or runOnUiThread. Call state lives in static fields
 * that initActivity resets, and finish() is only called from the HANDLE_DO_EXIT case after
 * doBeforeFinish.
 */
package vip.songzi.chat.agora.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.yuyh.library.utils.ThreadManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.app.App;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.sim.contentbeans.AVCallBean;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.NotifyUtil;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 一对一语音/视频通话界面，基于声网 RtcEngine。
 */
public class VideoCallActivity extends AppCompatActivity {
    private static final String TAG = VideoCallActivity.class.getSimpleName();
    /**
     * Set true in onResume and false when the call is minimized, finished or destroyed;
     * checkNeedStart relaunches this screen only while it is true.
     */
    public static boolean needOpen = false;
    /**
     * Request code used by every permission request from checkSelfPermission;
     * onRequestPermissionsResult reacts only to this code.
     */
    private static final int PERMISSION_REQ_ID = 22;
    /**
     * Message codes for avHandler; Timer threads post these so the matching work runs on the main
     * thread.
     */
    private static final int HANDLE_CONNECTING = 1;
    private static final int HANDLE_CONNEC_ERROR = 2;
    private static final int HANDLE_CONNECT = 3;
    private static final int HANDLE_REFRESH_TIME = 4;
    private static final int HANDLE_DO_EXIT = 5;
    private static final int HANDLE_HIDE_TIP = 6;
    private static final int HANDLE_VIEWS_REFRESH = 7;
    /**
     * Values held in callMode: 1 and 2 are outgoing calls still ringing, 3 and 4 are incoming
     * requests waiting for an answer, 5 and 6 are connected calls, reached through avCallSuccess
     * or the audio/video switch methods. 0 is the reset value and matches none of the flows.
     */
    public  static final int MODE_MAKE_AUDIO =1;
    public  static final int MODE_MAKE_VIDEO =2;
    private static final int MODE_ASK_AUDIO =3;
    private static final int MODE_ASK_VIDEO =4;
    private static final int MODE_CONNECT_AUDIO =5;
    private static final int MODE_CONNECT_VIDEO =6;
    /**
     * Only the first five entries are checked before setup, but the whole array is passed to every
     * request, so onRequestPermissionsResult needs one result per entry.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };
    /**
     * Static, so it outlives one Activity instance; initActivity zeroes it before reading the new
     * Intent.
     */
    private static int callMode = 0;
    /**
     * True when this side answered an incoming request; avCallSuccess then joins the channel,
     * because a callee does not join while ringing.
     */
    private static boolean isCalled = false;
    /**
     * Counts connect-timer ticks, one per 500 ms; with maxConnect at 30 the wait ends on the 30th
     * tick, about 15 seconds after the timer starts.
     */
    private static int testConnect = 0;
    /**
     * Also used by the hang-up handler to tell a callee whose wait already ran out (testConnect at
     * 30 or more) from one whose caller cancelled earlier.
     */
    private static int maxConnect = 30;
    /**
     * Seconds of connected time, incremented by the call timer before each refresh; every display
     * uses avTime - 1, so the first tick shows zero.
     */
    private static Long avTime = 0L;
    private static String roomId = "";
    private static String roomTitle = "";
    /**
     * Set when a video call connects or a switch to video is accepted; after that a new video
     * request from the peer is accepted without showing the notice panel.
     */
    private static boolean hasAcceptVideo = false;
    private static boolean isMute = false;
    /**
     * localVideo and remoteVideo decide whether resetViewOrder places each renderer view;
     * switchToAudio clears both and switchToVideo sets both.
     */
    private static boolean localVideo = true;
    private static boolean remoteVideo = true;
    /**
     * False puts the local preview in the small container and the remote video full screen; true
     * swaps them. Toggled by a double tap on the small container.
     */
    private static boolean videoSwitch = false;
    /**
     * Set when the caller cancels while ringing; handleMessageEvent then ignores every call
     * message until initActivity resets it.
     */
    private static boolean connectCancel = false;
    private static boolean hasOutTime = false;//给超时使用的标识
    /**
     * Tracks whether the in-call control bar is showing; switchControlPanel flips it together with
     * the views.
     */
    private static boolean controPanelShow = false;
    /**
     * False only while the call is minimized into the floating window; resetFloatView returns at
     * once while it is true.
     */
    public static boolean isForceGround = true;
    /**
     * Peer id from the Intent. It is sent with every signal, builds App.avCallObj, and is parsed
     * as an int to find the peer's renderer view by its tag.
     */
    private String chatId = "";
    private String chatType = "";


    @Bind(R.id.local_video_view_container)
    FrameLayout localContainer;
    //其他控件使用butterknife得到对象
    @Bind(R.id.call_name)
    TextView mCallNameTextview;
    @Bind(R.id.call_time)
    TextView callTime;
    @Bind(R.id.remote_video_view_container)
    RelativeLayout mRemoteContainer;
    @Bind(R.id.call_process)
    TextView callProcessTextview;
    @Bind(R.id.control_panel)
    RelativeLayout controlPanel;
    @Bind(R.id.btn_cancel)
    TextView callCancelBtn;
    @Bind(R.id.response_panel)
    LinearLayout responsePanel;
    @Bind(R.id.btn_refuse)
    TextView callRefuseBtn;
    @Bind(R.id.btn_accept)
    TextView callAcceptBtn;
    @Bind(R.id.btn_mode_swicth)
    ImageView modeSwitchBtn;
    @Bind(R.id.btn_speaker)
    ImageView speakerBtn;
    @Bind(R.id.btn_mute)
    ImageView muteBtn;
    @Bind(R.id.btn_disable_video)
    ImageView videoDisableBtn;
    @Bind(R.id.btn_switch_camera)
    ImageView switchCameraBtn;
    @Bind(R.id.btn_end_call)
    ImageView endCallBtn;
    @Bind(R.id.control_call_panel)
    RelativeLayout controlCallPanel;
    @Bind(R.id.notice_tip_view)
    TextView noticeTipView;
    @Bind(R.id.control_notice_panel)
    RelativeLayout controlNoticePanel;
    @Bind(R.id.btn_notice_refuse)
    TextView noticeRefuseBtn;
    @Bind(R.id.btn_notice_accept)
    TextView noticeAcceptBtn;
    @Bind(R.id.main_view)
    RelativeLayout mainView;
    @Bind(R.id.title_container)
    RelativeLayout mTitleContainer;

    @Bind(R.id.imgV_minimize)
    ImageView imgV_minimize;

    /**
     * Renderer surfaces created by the engine. Each is tagged with its Agora uid so resetViewOrder
     * and resetFloatView can find it among container children; null means not created yet or
     * already removed.
     */
    private SurfaceView mLocalView;
    private SurfaceView mRemoteView;
    private RtcEngine mRtcEngine;
    /**
     * timer ticks the call duration, errorTimer runs delayed tip hiding and error exits, and
     * connect_timer drives the ringing timeout; stopTimer cancels all three.
     */
    private Timer timer;
    private Timer errorTimer;
    private Timer connect_timer;
    private Toast mToast;
    private Vibrator vibrator;
    /**
     * Looping ringtones: ringMakerPlayer for outgoing calls and ringCallerPlayer for incoming
     * ones, started by ringStart and stopped by ringStop.
     */
    private MediaPlayer ringMakerPlayer;
    private MediaPlayer ringCallerPlayer;
    private AudioManager audioManager;
    /**
     * Music-stream volume read in onCreate; ringStop restores it after ringStart has raised the
     * volume for the ringtone.
     */
    private int initVolume;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Container and time label inside the floating window. They are set when EasyFloat creates the
     * window and cleared in onRestart and onDestroy, so null means the call is not minimized.
     */
    private FrameLayout mMinimizeView;
    private TextView tv_time;

    /**
     * Created together with the Activity on the main thread, so handleMessage runs there; Timer
     * tasks post here instead of touching views from their own threads.
     */
    private Handler avHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_CONNECTING:
                    callConnecting();
                    break;
                case HANDLE_CONNEC_ERROR:
                    callError();
                    break;
                case HANDLE_CONNECT:
                    callSuccessFresh();
                    break;
                case HANDLE_REFRESH_TIME:
                    updateCallTime();
                    break;
                // Cleanup runs before finish(), and needOpen is cleared so checkNeedStart does not
                // reopen a call that has ended.
                case HANDLE_DO_EXIT:
                    doBeforeFinish();
                    needOpen = false;
                    finish();
                    break;
                case HANDLE_HIDE_TIP:
                    hideTip();
                    break;
            }
        }
    };

    /**
     * Callable from Timer threads, because sendMessage only queues the code for the handler's
     * main-thread looper.
     */
    private void sendHandlerMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        avHandler.sendMessage(msg);
    }

    /**
     * Starts this screen again from any Context, but only while needOpen is true.
     */
    public static void checkNeedStart(Context context) {
        if (needOpen) {
            context.startActivity(new Intent(context, VideoCallActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_video_call);
        //绑定控件用butterknife最方便
        ButterKnife.bind(this);
        /** 注册eventBus */
        EventBus.getDefault().register(this);
        ToolsUtils.fullScreen(this);
        // Both ring players are prepared up front and set to loop; ringStart picks one of them by
        // callMode.
        ringMakerPlayer = MediaPlayer.create(this, R.raw.music_calllink);
        ringMakerPlayer.setLooping(true);
        ringCallerPlayer = MediaPlayer.create(this, R.raw.music_callin);
        ringCallerPlayer.setLooping(true);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        //获得默认的音量 ，用于恢复
        initVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Intent i = getIntent();
        // Each control gets a ViewClickListener field defined below, which reports a oneClick or a
        // doubleClick callback.
        callCancelBtn.setOnTouchListener(cancelBtnListener);
        imgV_minimize.setOnTouchListener(minimizeClickListener);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgV_minimize.getLayoutParams();
        // Places the minimize button 15 dp from the left and 15 dp below the status bar.
        layoutParams.setMargins(UITools.dp2px(this, 15f), UITools.getStatusBarHeight(this, false) + UITools.dp2px(this, 15f), 0, 0);
        mRemoteContainer.setOnTouchListener(remoteClickListener);
        modeSwitchBtn.setOnTouchListener(switchBtnListener);
        endCallBtn.setOnTouchListener(endCallBtnListener);
        callRefuseBtn.setOnTouchListener(refuseBtnListener);
        callAcceptBtn.setOnTouchListener(acceptBtnListener);
        noticeRefuseBtn.setOnTouchListener(refuseNoticeBtnListener);
        noticeAcceptBtn.setOnTouchListener(acceptNoticeBtnListener);
        speakerBtn.setOnTouchListener(speakBtnListener);
        muteBtn.setOnTouchListener(muteBtnListener);
        videoDisableBtn.setOnTouchListener(videoDisableBtnListener);
        switchCameraBtn.setOnTouchListener(switchCameraBtnListener);
        localContainer.setOnTouchListener(switchLocalRemoteBtnListener);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        // Marks the screen as foreground before initActivity, so the connection steps skip the
        // floating-window update.
        isForceGround = true;
        initActivity(i);

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        isForceGround = true;
        Log.e("www", "onRestart");
        // Coming back from the floating window: the float is dismissed, its surfaces are detached,
        // and resetViewOrder puts the renderer views back into the full-screen layout.
        if (mMinimizeView != null) {
            EasyFloat.dismissAppFloat();
            removeAllFloatViews();
            tv_time = null;
            mMinimizeView = null;
            resetViewOrder();
        }
        needOpen = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("www", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("www", "onResume");
        // onResume runs after onRestart, so needOpen ends true whenever the screen is visible.
        needOpen = true;
    }

    private void initActivity(Intent i) {
        // Static call state is reset first because it survives from any previous call. The views
        // are removed before callMode is zeroed, so removeLocalVideo still sees the old mode.
        App.isAVCall = true;
        removeRemoteVideo();
        removeLocalVideo();
        resetView();
        stopTimer();
        chatId = "";
        chatType = "";
        callMode = 0;
        isCalled = false;
        testConnect = 0;
        avTime = 0L;
        roomId = "";
        controPanelShow = false;
        hasAcceptVideo = false;
        isMute = false;
        localVideo = true;
        remoteVideo = true;
        videoSwitch = false;
        connectCancel = false;
        hasOutTime = false;//给超时使用的标识
        videoDisableBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_agora_btn_disvideo));
        muteBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_mute));
        mRemoteContainer.setBackground(getResources().getDrawable(R.mipmap.video_voicw));

        String chatId_ = i.getStringExtra("chatId");
        String chatType_ = i.getStringExtra("chatType");
        String chatMode_ = i.getStringExtra("chatMode");
        String chatRoomId = i.getStringExtra("chatRoomId");
        String chatRoomTitle = i.getStringExtra("chatRoomTitle");
        // Missing id, mode or room shows the error panel with a close button but does not stop
        // setup; the non-empty values below are still applied.
        if (TextUtils.isEmpty(chatId_) || TextUtils.isEmpty(chatMode_) || TextUtils.isEmpty(chatRoomId)) {
            callError();
        }

        if (!TextUtils.isEmpty(chatRoomId)) {
            roomId = chatRoomId;
        }
        if (!TextUtils.isEmpty(chatRoomTitle)) {
            roomTitle = chatRoomTitle;
            mCallNameTextview.setText(chatRoomTitle);
        }
        if (!TextUtils.isEmpty(chatId_)) {
            chatId = chatId_;
        }
        if (!TextUtils.isEmpty(chatType_)) {
            chatType = chatType_;
        }
        if (!TextUtils.isEmpty(chatMode_)) {
            // The mode arrives as text; for example "2" gives MODE_MAKE_VIDEO and the caller flow.
            callMode = Integer.parseInt(chatMode_);
        }
        Log.d(TAG, "initActivity: callMode=" + callMode);
        //停用通知
        NotifyUtil.getInstance().removeAvCallNotice(App.getInstance());
        // && stops at the first missing permission. By then checkSelfPermission has already asked
        // for the whole list, and setup resumes in onRequestPermissionsResult.
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[3], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[4], PERMISSION_REQ_ID)) {
            // The engine is created before either flow because both use mRtcEngine.
            initializeEngine();
            //作为主叫方发起呼叫
            if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                startAudioCall();
            }
            //作为被叫方询问是否需要呼叫
            if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
                askAVCall();
            }

        }
    }

    /**
     * Marks a call as running app-wide; for example chatId "42" gives avCallObj "42_1".
     * doBeforeFinish clears both values.
     */
    private void setAvCallObj() {
        App.isAVCall = true;
        App.avCallObj = (chatId + "_" + 1);
    }

    /**
     * Cancelled timers are set to null so new ones are made on next use, since a cancelled
     * java.util.Timer cannot schedule again.
     */
    private void stopTimer() {
        stopConnectTimer();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (errorTimer != null) {
            errorTimer.cancel();
            errorTimer = null;
        }
    }

    private void stopConnectTimer() {
        if (connect_timer != null) {
            connect_timer.cancel();
            connect_timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to super.onKeyDown, so the Activity's default back handling does not
        // start here; the call is left through its buttons or the minimize button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the permission is granted. Otherwise it asks for every permission in
     * REQUESTED_PERMISSIONS, not only the one checked, and returns false.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQ_ID: {
                // Only the first five results are tested, matching the five permissions checked
                // before. A cancelled request delivers no results and counts as a denial.
                if (grantResults.length >= REQUESTED_PERMISSIONS.length &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[3] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                    // The same start sequence as initActivity, run once the permissions have been
                    // granted.
                    initializeEngine();
                    //作为主叫方发起呼叫
                    if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                        startAudioCall();
                    }
                    //作为被叫方询问是否需要呼叫
                    if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
                        askAVCall();
                    }
                } else {
                    // On denial, showError lists the permissions and exits after one second.
                    String tip = "Need permissions " + REQUESTED_PERMISSIONS[0] + "/" + REQUESTED_PERMISSIONS[1] + "/" +
                            REQUESTED_PERMISSIONS[2] + "/" + REQUESTED_PERMISSIONS[3] + "/" + REQUESTED_PERMISSIONS[4];
                    showError(tip, true);
                }
                break;
            }
        }
    }

    /**
     * Creates the engine with mRtcEventHandler as its callback. A failure is rethrown as an
     * unchecked exception and is not handled in this class.
     */
    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Runs before joining for an outgoing video call, and again when a call connects as video or
     * switches to video.
     */
    private void setupVideoConfig() {
        //开启视频并设置编码参数
        mRtcEngine.enableVideo();
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * Creates the local preview only once per call. The own uid comes from shared preferences and
     * stays 0 if the stored value is not a number. The view is not added here; resetViewOrder
     * places it.
     */
    private void setupLocalVideo() {
        if (mLocalView == null) {
            mLocalView = RtcEngine.CreateRendererView(getBaseContext());
            int uid_ = 0;
            try {
                uid_ = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
            } catch (Exception ignored) {
            }
            mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_HIDDEN, uid_));
            mLocalView.setTag(uid_);
        }
    }

    /**
     * Called on the first decoded remote frame, and later calls reuse the existing view. The view
     * is tagged with the remote uid and placed right away by resetViewOrder.
     */
    private void setupRemoteVideo(int uid) {
        if (mRemoteView == null) {
            mRemoteView = RtcEngine.CreateRendererView(getBaseContext());
            mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            mRemoteView.setTag(uid);

            resetViewOrder();
        }
    }

    /**
     * Removes the remote view from whichever container videoSwitch put it in, then drops the
     * reference so setupRemoteVideo can create a new one.
     */
    private void removeRemoteVideo() {
        if (mRemoteView != null) {
            if (videoSwitch) {
                localContainer.removeView(mRemoteView);
            } else {
                mRemoteContainer.removeView(mRemoteView);
            }
        }
        mRemoteView = null;
    }

    /**
     * During an outgoing video call that is still ringing, the preview sits full screen (see
     * startWithView), so that container is the one it is removed from.
     */
    private void removeLocalVideo() {
        if (mLocalView != null) {
            if (callMode == MODE_MAKE_VIDEO) {
                mRemoteContainer.removeView(mLocalView);
            } else if (videoSwitch) {
                mRemoteContainer.removeView(mLocalView);
            } else {
                localContainer.removeView(mLocalView);
            }
        }
        mLocalView = null;
    }

    /**
     * Error panel without a timer: the user must press the close button, which goes through
     * cancelCall.
     */
    private void callError() {
        controlPanel.setVisibility(View.VISIBLE);
        callCancelBtn.setText(R.string.av_call_btn_close);
        callCancelBtn.setVisibility(View.VISIBLE);
        callProcessTextview.setText(R.string.av_call_error);
        callProcessTextview.setVisibility(View.VISIBLE);
    }

    private void showError(String errStr, boolean timeoutExit) {
        showError(errStr, timeoutExit, true);
    }

    /**
     * Clears the screen down to the message, falling back to "连接中断" for blank text. With
     * timeoutExit it schedules HANDLE_DO_EXIT one second later. showClose only matters when
     * timeoutExit is false.
     */
    private synchronized void showError(String errStr, boolean timeoutExit, boolean showClose) {
        resetView();
        TimerTask mTimerTask = null;
        String str = StringUtils.isBlank(errStr) ? "连接中断" : errStr;
        callProcessTextview.setText(str);
        callProcessTextview.setVisibility(View.VISIBLE);
        controlPanel.setVisibility(View.VISIBLE);
        if (!timeoutExit) {
            if (showClose) {
                callCancelBtn.setText(R.string.av_call_btn_close);
                callCancelBtn.setVisibility(View.VISIBLE);
            }
            return;
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendHandlerMessage(HANDLE_DO_EXIT);
            }
        };
        // Cancelling first replaces any pending errorTimer work, including a tip hide from
        // showTip, so the most recent error decides the exit.
        if (errorTimer != null) {
            errorTimer.cancel();
            errorTimer = null;
        }
        if (errorTimer == null) {
            errorTimer = new Timer();
        }
        errorTimer.schedule(mTimerTask, 1000);
    }

    /**
     * Shows a short message and hides it two seconds later on the main thread; unlike showError it
     * leaves the rest of the UI as it is.
     */
    private void showTip(String errStr, boolean timeoutExit) {
        TimerTask mTimerTask;
        callProcessTextview.setText(errStr);
        callProcessTextview.setVisibility(View.VISIBLE);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                sendHandlerMessage(HANDLE_HIDE_TIP);
            }
        };
        if (errorTimer == null) {
            errorTimer = new Timer();
        }
        errorTimer.schedule(mTimerTask, 2000);
    }

    private void hideTip() {
        callProcessTextview.setVisibility(View.GONE);
    }

    /**
     * One Toast instance is reused, so quick repeated messages replace each other instead of
     * queuing.
     */
    public void showToast(final String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Hides every panel and control; callers then show only what their state needs.
     */
    private void resetView() {
        mTitleContainer.setVisibility(View.GONE);
        mCallNameTextview.setVisibility(View.GONE);
        localContainer.setVisibility(View.GONE);
        callProcessTextview.setVisibility(View.GONE);
        controlPanel.setVisibility(View.GONE);
        callCancelBtn.setVisibility(View.GONE);
        responsePanel.setVisibility(View.GONE);
        callRefuseBtn.setVisibility(View.GONE);
        callAcceptBtn.setVisibility(View.GONE);
        modeSwitchBtn.setVisibility(View.GONE);
        speakerBtn.setVisibility(View.GONE);
        muteBtn.setVisibility(View.GONE);
        videoDisableBtn.setVisibility(View.GONE);
        switchCameraBtn.setVisibility(View.GONE);
        endCallBtn.setVisibility(View.GONE);
        controlCallPanel.setVisibility(View.GONE);
        imgV_minimize.setVisibility(View.GONE);

        callTime.setVisibility(View.GONE);
        controlNoticePanel.setVisibility(View.GONE);
    }

    /**
     * Caller start: rings on an IO thread, sends the call request (150 for audio, 151 for video),
     * joins the channel named by roomId at once, then polls through callConnecting until the call
     * is answered or times out.
     */
    private void startAudioCall() {
        setAvCallObj();
        if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ringStart();
                }
            });
            if (callMode == MODE_MAKE_AUDIO) {
                sendCallMsg(roomId, 150, callMode);
            } else if (callMode == MODE_MAKE_VIDEO) {
                sendCallMsg(roomId, 151, callMode);
                // Video is enabled before joinChannel, so an outgoing video call joins with video
                // on and startWithView can show a preview.
                setupVideoConfig();
            }
            // Own uid from preferences; a stored value that is not a number leaves 0.
            int uid = 0;
            try {
                uid = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
            } catch (Exception ignored) {
            }
            mRtcEngine.joinChannel("", roomId, "", uid);
            callProcessTextview.setText("正在呼叫，请稍后...");
            callProcessTextview.setVisibility(View.VISIBLE);
            callCancelBtn.setText("挂断");
            callCancelBtn.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
            //开始连接的计时器
            stopConnectTimer();
            // First tick after 500 ms, then one every 500 ms; each tick raises testConnect in
            // callConnecting.
            connect_timer = new Timer();
            connect_timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendHandlerMessage(HANDLE_CONNECTING);
                }
            }, 500, 500);
        }
    }

    /**
     * Join callback for both sides. Only an outgoing video call that joined under this user's own
     * uid gets a full-screen local preview, so the caller sees themselves while ringing;
     * avCallSuccess removes that preview later.
     */
    private void startWithView(int uid) {
        int uid_ = 0;
        try {
            uid_ = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
        } catch (Exception ignored) {
        }
        Log.d(TAG, "startWithView: callMode=" + callMode + "uid" + uid_);
        if (callMode == MODE_MAKE_VIDEO && uid == uid_ && mLocalView == null) {
            mLocalView = RtcEngine.CreateRendererView(getBaseContext());
            mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_HIDDEN, uid_));
            mLocalView.setTag(uid_);
            mRemoteContainer.addView(mLocalView, 0);
            mRemoteContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callee start: rings and vibrates and shows accept and refuse, but does not join the channel,
     * since joining waits for acceptCallRequest. The connect timer runs the no-answer timeout.
     */
    private void askAVCall() {
        setAvCallObj();
        Log.d(TAG, "askAVCall: callMode" + callMode);
        if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ringStart();
                }
            });
            //显示请求控制层
            String msg = roomTitle + getResources().getString((callMode == MODE_ASK_AUDIO) ? R.string.av_call_request_audio : R.string.av_call_request_video);
            callProcessTextview.setText(msg);
            callProcessTextview.setVisibility(View.VISIBLE);
            callRefuseBtn.setVisibility(View.VISIBLE);
            callAcceptBtn.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
            responsePanel.setVisibility(View.VISIBLE);
            //开始连接的计时器
            stopConnectTimer();
            connect_timer = new Timer();
            connect_timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendHandlerMessage(HANDLE_CONNECTING);
                }
            }, 500, 500);
        }
    }

    /**
     * Runs on each 500 ms tick. A callee times out after maxConnect ticks with a local error. A
     * caller also toggles the text between three and two dots, and on timeout sends a no-answer
     * record (state 1) to the chat. On the tick after a timeout, the hasOutTime check stops the
     * timer.
     */
    private void callConnecting() {
        testConnect++;
        if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
            if (testConnect >= maxConnect) {
                if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO || hasOutTime) {
                    stopConnectTimer();
                    return;
                }
                hasOutTime = true;
                showError("未接听", true);
            }
        } else if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
            String curStr = callProcessTextview.getText().toString();
            if (curStr.compareToIgnoreCase("正在呼叫，请稍后...") == 0) {
                callProcessTextview.setText("正在呼叫，请稍后..");
            } else if (curStr.compareToIgnoreCase("正在呼叫，请稍后..") == 0) {
                callProcessTextview.setText("正在呼叫，请稍后...");
            }
            if (testConnect >= maxConnect) {
                if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO || hasOutTime) {
                    stopConnectTimer();
                    return;
                }
                hasOutTime = true;
                sendCallMsg(1, ((callMode == MODE_MAKE_AUDIO) ? "☎" : "\uD83D\uDCF7") + " 对方无应答", 34, callMode);
                showError("通话未接通", true);
            }
        }
    }

    /**
     * Shared success path for both sides: stops ringing and the timeout, maps the mode to its
     * connected form, and posts HANDLE_CONNECT so the in-call UI is built on the next main-loop
     * turn.
     */
    private void avCallSuccess() {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                ringStop();
            }
        });
        stopConnectTimer();
        // Must run before callMode is overwritten below, because it reads the ASK modes.
        if ((callMode == MODE_ASK_AUDIO) | (callMode == MODE_ASK_VIDEO)) {
            isCalled = true;
        }
        if (callMode == MODE_MAKE_AUDIO || callMode == MODE_ASK_AUDIO) {
            callMode = MODE_CONNECT_AUDIO;
        } else if (callMode == MODE_MAKE_VIDEO || callMode == MODE_ASK_VIDEO) {
            // The caller's full-screen preview is dropped, so setupLocalVideo in callSuccessFresh
            // creates a fresh view for the small container.
            if (callMode == MODE_MAKE_VIDEO) {
                if (mLocalView != null) {
                    mRemoteContainer.removeView(mLocalView);
                    mLocalView = null;
                }
            }
            callMode = MODE_CONNECT_VIDEO;
            hasAcceptVideo = true;
        }
        // Only the callee joins now; the caller already joined in startAudioCall.
        if (isCalled) {
            int uid_ = 0;
            try {
                uid_ = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
            } catch (Exception ignored) {
            }
            Log.d(TAG, "callSuccessFresh: roomId" + roomId + " uid=" + uid_);
            mRtcEngine.joinChannel("", roomId, "", uid_);
        }
        mRemoteContainer.setBackground(getResources().getDrawable(R.drawable.icon_agora_netcall_bkg));
        Log.d(TAG, "avCallSuccess: 通话连接成功当前模式：" + callMode + "  呼叫模式" + (isCalled ? "被叫" : "呼叫"));
        sendHandlerMessage(HANDLE_CONNECT);
    }

    /**
     * Builds the in-call UI, but only in a connected mode. Video gets the encoder config and a
     * local preview, while audio turns video off. Speakerphone starts on.
     */
    private void callSuccessFresh() {
        if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO) {
            resetView();
            // Updates the floating window in case the call connected while minimized.
            resetFloatView();
            if (callMode == MODE_CONNECT_VIDEO) {
                setupVideoConfig();
                setupLocalVideo();
            } else {
                mRtcEngine.disableVideo();
            }
            mRtcEngine.setEnableSpeakerphone(true);
            speakerBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_agora_btn_speaker_blue));
            modeSwitchBtn.setBackground(getResources().getDrawable(R.drawable.btn_video));
            modeSwitchBtn.setVisibility(View.VISIBLE);
            speakerBtn.setVisibility(View.VISIBLE);
            muteBtn.setVisibility(View.VISIBLE);
            endCallBtn.setVisibility(View.VISIBLE);
            mCallNameTextview.setVisibility(View.VISIBLE);
            callTime.setVisibility(View.VISIBLE);
            controlCallPanel.setVisibility(View.VISIBLE);
            imgV_minimize.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.VISIBLE);
            if (callMode == MODE_CONNECT_VIDEO) {
                modeSwitchBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_voice));
                videoDisableBtn.setVisibility(View.VISIBLE);
                switchCameraBtn.setVisibility(View.VISIBLE);
                localContainer.setVisibility(View.VISIBLE);
            }
            resetViewOrder();
            //开始通信计时器
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    avTime++;
                    sendHandlerMessage(HANDLE_REFRESH_TIME);
                }
            }, 0, 1000);
        } else {
            Log.d(TAG, "callSuccessFresh: 大哥你还没连接呢");
        }
    }

    /**
     * Formats avTime - 1 with ToolsUtils.changeTimestamp for the main label and, while minimized,
     * for the floating label too.
     */
    private synchronized void updateCallTime() {
        String timeStr = ToolsUtils.changeTimestamp(avTime - 1);
        callTime.setText(timeStr);
        if (tv_time != null) {
            tv_time.setText(timeStr);
        }
    }

    /**
     * Hang-up while waiting. A caller sets connectCancel so later signals are ignored, sends the
     * cancel (156) and a cancelled record (state 2), then shows "已挂断" for one second with no close
     * button. Every other mode exits at once.
     */
    private void cancelCall() {
        int count = 0;
        if ((callMode == MODE_MAKE_AUDIO) | (callMode == MODE_MAKE_VIDEO)) {
            count++;
        }
        if (count != 0) {
            if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                connectCancel = true;
                sendCallMsg("取消通话", 156, callMode);
                sendCallMsg(2, ((MODE_MAKE_AUDIO == callMode) ? "☎" : "\uD83D\uDCF7") + " 已取消", 34, callMode);
            }
            showError("已挂断", true, false);
        } else {
            sendHandlerMessage(HANDLE_DO_EXIT);
        }
    }

    /**
     * Toggles the control bar, title and minimize button together, keeping controPanelShow in
     * step.
     */
    private void switchControlPanel() {
        if (controPanelShow) {
            controPanelShow = false;
            controlCallPanel.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.GONE);
            imgV_minimize.setVisibility(View.GONE);
        } else {
            controPanelShow = true;
            controlCallPanel.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.VISIBLE);
            imgV_minimize.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callee refusal: sends 154 or 155 by request type plus a refused record (state 3), then exits
     * after one second.
     */
    private void refuseCallRequest() {
        //发送拒绝消息
        if (callMode == MODE_ASK_AUDIO) {
            sendCallMsg("拒绝通话", 154, callMode);
        } else if (callMode == MODE_ASK_VIDEO) {
            sendCallMsg("拒绝通话", 155, callMode);
        }
        //同时在对话框输出信息
        sendCallMsg(3, ((MODE_ASK_AUDIO == callMode) ? "☎" : "\uD83D\uDCF7") + " 已拒绝", 34, callMode);
        showError("已拒接", true, false);

    }

    /**
     * The reply is 152 for audio and 153 for video, the same codes the caller's handleMessageEvent
     * turns into avCallSuccess.
     */
    private void acceptCallRequest() {
        //发送同意消息
        if (callMode == MODE_ASK_AUDIO) {
            sendCallMsg("接受通话", 152, callMode);
        } else if (callMode == MODE_ASK_VIDEO) {
            sendCallMsg("接受通话", 153, callMode);
        }
        avCallSuccess();
    }

    /**
     * Declines the peer's video request with 160; the call stays in audio.
     */
    private void refuseNoticeCallRequest() {
        //拒绝切换到视频
        sendCallMsg("拒绝视频请求", 160, callMode);
        hideNoticePanel();
    }

    /**
     * Agrees with 159 and switches locally at once; hasAcceptVideo makes later requests accept
     * automatically.
     */
    private void acceptNoticeCallRequest() {
        //同意切换
        sendCallMsg("同意视频请求", 159, callMode);
        hideNoticePanel();
        switchToVideo();
        hasAcceptVideo = true;
    }

    /**
     * Reads the current state from the engine rather than a stored flag, so the icon follows the
     * engine.
     */
    private void switcSpeaker() {
        if (mRtcEngine != null) {
            if (mRtcEngine.isSpeakerphoneEnabled()) {
                mRtcEngine.setEnableSpeakerphone(false);
                speakerBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_speaker));
            } else {
                mRtcEngine.setEnableSpeakerphone(true);
                speakerBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_agora_btn_speaker_blue));
            }
        }
    }

    /**
     * isMute mirrors what was last passed to muteLocalAudioStream; nothing toggles while the
     * engine is null.
     */
    private void switcMute() {
        if (mRtcEngine != null) {
            isMute = !isMute;
            mRtcEngine.muteLocalAudioStream(isMute);
            muteBtn.setImageDrawable(getResources().getDrawable(isMute ? R.drawable.icon_agora_btn_mute_blue : R.drawable.btn_mute));
        }
    }

    /**
     * Toggles sending this side's video. 169 carries "1" or "0" so the peer can show or hide this
     * side's view, and resetViewOrder then drops or restores the local preview.
     */
    private void videoDisable() {
        localVideo = !localVideo;
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalVideoStream(!localVideo);
            videoDisableBtn.setImageDrawable(getResources().getDrawable(localVideo ? R.drawable.icon_agora_btn_disvideo : R.drawable.btn_video));
        }
        //发送视频状态改变
        sendCallMsg((localVideo ? "1" : "0"), 169, callMode);
        resetViewOrder();
    }

    private void switchCamera() {
        if (mRtcEngine != null) {
            mRtcEngine.switchCamera();
        }
    }

    /**
     * Swaps which view is full screen. resetViewOrder is wrapped because it parses chatId as an
     * int, and a failure there would otherwise leave the touch handler.
     */
    private void switchLocalRemote() {
        videoSwitch = !videoSwitch;
        Log.d(TAG, "switchLocalRemote: " + (videoSwitch ? "切换" : "切回"));
        try {
            resetViewOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both containers from the current flags. The small container is emptied. In the
     * full-screen container, the last child tagged with the peer's id or this user's uid is
     * removed. The local and remote views are then added where videoSwitch puts them, skipping any
     * whose localVideo or remoteVideo flag is off.
     */
    private void resetViewOrder() {
        localContainer.removeAllViews();
        View localSurface = null;
        int childCount = mRemoteContainer.getChildCount();
        int uid = 0;
        try {
            uid = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
        } catch (Exception ignored) {
        }
        for (int i = 0; i < childCount; i++) {
            View child = mRemoteContainer.getChildAt(i);
            // chatId has to parse as an int whenever a child carries an Integer tag; the peer's
            // view is found by comparing its uid tag with that number.
            if ((child.getTag() instanceof Integer) && ((Integer) child.getTag() == Integer.parseInt(chatId)) ||
                    (child.getTag() instanceof Integer) && ((Integer) child.getTag() == uid)) {
                localSurface = child;
            }
        }
        if (localSurface != null) {
            Log.d(TAG, "resetViewOrder: 清除大窗口视频");
            mRemoteContainer.removeView(localSurface);
        }
        if (mLocalView != null && localVideo) {
            // The view in the small container gets setZOrderMediaOverlay(true) so its surface
            // draws above the full-screen surface, which is set to false.
            mLocalView.setZOrderMediaOverlay(false);
            if (videoSwitch) {
                mRemoteContainer.addView(mLocalView, 0);
            } else {
                mLocalView.setZOrderMediaOverlay(true);
                localContainer.addView(mLocalView);
            }
        }
        if (mRemoteView != null && remoteVideo) {
            mRemoteView.setZOrderMediaOverlay(false);
            if (videoSwitch) {
                mRemoteView.setZOrderMediaOverlay(true);
                localContainer.addView(mRemoteView);
            } else {
                mRemoteContainer.addView(mRemoteView, 0);
            }
        }

    }

    /**
     * 1 means the peer turned its camera on; any other value, including the 0 used for content
     * that cannot be parsed, hides the remote view.
     */
    private void switchRemoteVideo(int state) {
        if (state == 1) {
            remoteVideo = true;
            showTip("对方开启了视频", true);
        } else {
            remoteVideo = false;
            showTip("对方关闭了视频", true);
        }
        resetViewOrder();
    }

    /**
     * Audio to video is a request, and nothing changes until the peer answers 159 or 160. Video to
     * audio happens at once: 157 is sent and this side switches without waiting.
     */
    private void switchAVMode() {
        if (callMode == MODE_CONNECT_AUDIO) {
            Log.d(TAG, "switchAVMode: 切换成视频模式");
            showTip("等待对方应答", true);
            sendCallMsg("请求视频通话切换", 158, callMode);
        } else if (callMode == MODE_CONNECT_VIDEO) {
            Log.d(TAG, "switchAVMode: 切换成音频模式");
            sendCallMsg("请求语音通话切换", 157, callMode);
            switchToAudio();
        }
    }

    /**
     * Turns video on in a connected audio call. setupLocalVideo reuses an existing preview, and
     * both flags are set so resetViewOrder shows both sides.
     */
    private void switchToVideo() {
        setupVideoConfig();
        setupLocalVideo();
        callMode = MODE_CONNECT_VIDEO;
        modeSwitchBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_voice));
        videoDisableBtn.setVisibility(View.VISIBLE);
        switchCameraBtn.setVisibility(View.VISIBLE);
        localContainer.setVisibility(View.VISIBLE);
        localVideo = true;
        remoteVideo = true;
        resetViewOrder();
    }

    /**
     * Turns video off for the whole engine and clears both flags, so resetViewOrder leaves every
     * renderer out. The controls are forced visible because in audio mode the double tap that
     * toggles them does nothing.
     */
    private void switchToAudio() {
        callMode = MODE_CONNECT_AUDIO;
        if (!controPanelShow) {
            switchControlPanel();
        }
        modeSwitchBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_video));
        videoDisableBtn.setVisibility(View.GONE);
        switchCameraBtn.setVisibility(View.GONE);
        localContainer.setVisibility(View.GONE);
        mRtcEngine.disableVideo();
        localVideo = false;
        remoteVideo = false;
        resetViewOrder();
    }


    /**
     * Shown for the peer's video request; its buttons reply with 159 or 160.
     */
    private void showNoticePanel(String msg) {
        noticeTipView.setText(msg);
        controlNoticePanel.setVisibility(View.VISIBLE);
    }

    private void hideNoticePanel() {
        controlNoticePanel.setVisibility(View.GONE);

    }

    /**
     * Teardown before finish: stops timers, detaches views, leaves the channel and releases audio.
     * Any exception is logged and skipped, so App.avCallObj and App.isAVCall are cleared in every
     * case.
     */
    private void doBeforeFinish() {
        try {
            stopTimer();
            removeRemoteVideo();
            removeLocalVideo();
            resetView();
            if (mRtcEngine != null) {
                mRtcEngine.setEnableSpeakerphone(false);
                mRtcEngine.leaveChannel();
            }
            ringRelease();
        } catch (Exception e) {
            LogHelper.save(e);
        }
        App.avCallObj = "";
        App.isAVCall = false;
    }

    /**
     * This one button serves both the ringing states and the error panel; cancelCall picks the
     * action by callMode.
     */
    private ViewClickListener cancelBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            cancelCall();
        }

    });
    /**
     * Ending a connected call sends 156 and a duration record (state 0) built from avTime - 1. In
     * any other mode it only shows the end screen and exits.
     */
    private ViewClickListener endCallBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO) {
                sendCallMsg("结束通话", 156, callMode);
                sendCallMsg(0, "" + ToolsUtils.changeTimestamp(avTime - 1), 34, callMode);
            }
            showError("通话结束\n" + ToolsUtils.changeTimestamp(avTime - 1), true);
        }

    });
    /**
     * A double tap on the full-screen video toggles the controls, but only during a video call.
     */
    private ViewClickListener remoteClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

            Log.d(TAG, "onClick: 双击remoteClickListener");
            if (callMode == MODE_CONNECT_VIDEO) {
                switchControlPanel();
            }
        }


        @Override
        public void oneClick() {

        }

    });
    private ViewClickListener switchBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            switchAVMode();
        }

    });
    private ViewClickListener refuseBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            refuseCallRequest();
        }

    });
    private ViewClickListener acceptBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            acceptCallRequest();
        }

    });
    private ViewClickListener refuseNoticeBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            refuseNoticeCallRequest();
        }

    });
    private ViewClickListener acceptNoticeBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            acceptNoticeCallRequest();
        }

    });
    private ViewClickListener speakBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            switcSpeaker();
        }

    });
    private ViewClickListener muteBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            switcMute();
        }

    });
    private ViewClickListener videoDisableBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            videoDisable();
        }

    });
    private ViewClickListener switchCameraBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {

        }


        @Override
        public void oneClick() {
            switchCamera();
        }

    });
    /**
     * A double tap on the small video swaps the local and remote views.
     */
    private ViewClickListener switchLocalRemoteBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {
            switchLocalRemote();
        }


        @Override
        public void oneClick() {

        }

    });

    /**
     * A single tap on the minimize button opens the floating window.
     */
    private ViewClickListener minimizeClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            changeMinimize();
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * A double tap on the floating window reopens this Activity. Starting from the Application
     * context needs FLAG_ACTIVITY_NEW_TASK, and FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
     * instance forward instead of stacking a new one.
     */
    private ViewClickListener floatClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void doubleClick() {
            App.getInstance().startActivity(new Intent(App.getInstance().getApplicationContext(), VideoCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }


        @Override
        public void oneClick() {

        }

    });

    /**
     * Engine callbacks come in on an engine thread, so each one switches to the UI thread before
     * touching views. uids are logged masked to unsigned values.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        // setupRemoteVideo ignores repeats, so only the first decoded frame creates the remote
        // view.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "First remote video decoded, uid: " + uid);
                    setupRemoteVideo(uid);
                }
            });
        }

        // Both sides get this callback, the caller when dialling and the callee after accepting;
        // startWithView decides whether a preview is needed.
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Join channel success, uid: " + (uid & 0xFFFFFFFFL));
                    startWithView(uid);
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, final int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "ReJoin channel success, uid: " + (uid & 0xFFFFFFFFL));
                }
            });


        }

        // The peer leaving the channel ends the call after one second, whatever the current mode.
        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "User offline, uid: " + (uid & 0xFFFFFFFFL));
                    showError("连接已断开", true);
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, final int state, final int reason, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "RemoteVideoStateChanged: " + (uid & 0xFFFFFFFFL) + " state" + state + "reason" + reason);
                }
            });
        }
    };

    /**
     * Runs on the main thread and only for event type 10005. Each message type is checked against
     * callMode, so replies that arrive in the wrong state are only logged, and any exception
     * inside is printed without ending the call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void handleMessageEvent(MessageEvent event) {
        if (event.getEventType() == 10005) {
            try {
                ChatMessage msg = (ChatMessage) event.getMessage();
                if (connectCancel) {
                    Log.d(TAG, "handleMessageEvent: 通话已取消");
                    return; //如果已经取消了就不在响应后面的操作
                }
                if (msg.getMessageType() == 156) {
                    //停止整个通话
                    Log.d(TAG, "handleMessageEvent: 挂断、超时挂断" + msg.getContent());
                    // The same hang-up code gets a message per state: the duration when connected,
                    // not connected while calling, and for a callee either cancelled before the
                    // timeout or missed after it.
                    if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO) {
                        //通话正式开始
                        showError("通话结束\n" + ToolsUtils.changeTimestamp(avTime - 1), true);
                    } else if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                        //呼叫中被挂断
                        showError("未接通", true);
                    } else if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
                        //被叫等待状态停止
                        if (testConnect < maxConnect) {
                            showError("通话已取消", true);
                        } else {
                            showError("未接听", true);
                        }
                    } else {
                        showError("连接失败，请稍后重试", true);
                    }

                } else if (msg.getMessageType() == 158) {
                    //对方请求切换到视频模式
                    Log.d(TAG, "handleMessageEvent: 对方请求视频通话");
                    if (callMode == MODE_CONNECT_AUDIO) {
                        // A peer asking again after video was accepted once is switched straight
                        // away, and the float is refreshed.
                        if (hasAcceptVideo) {
                            acceptNoticeCallRequest();
                            resetFloatView();
                        } else {
                            showNoticePanel("对方请求视频通话");
                        }
                    } else {
                        Log.d(TAG, "handleMessageEvent: 不是语音通话不处理");
                    }
                } else if (msg.getMessageType() == 157) {
                    //对方切换成语音通话
                    Log.d(TAG, "handleMessageEvent: 对方切换成了语音");
                    if (callMode == MODE_CONNECT_VIDEO) {
                        switchToAudio();
                        showTip("对方切换为语音通话", true);
                        resetFloatView();
                    } else {
                        Log.d(TAG, "handleMessageEvent: 没有在视频通话无需切换");
                    }

                } else if (msg.getMessageType() == 152 || msg.getMessageType() == 153) {
                    //对方同意
                    Log.d(TAG, "handleMessageEvent: 对方同意了通话请求");
                    // Acceptance is acted on only while this side is still in an outgoing mode.
                    if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                        avCallSuccess();
                    } else {
                        Log.d(TAG, "handleMessageEvent: 不是您发起的请求不处理");
                    }
                } else if (msg.getMessageType() == 154 || msg.getMessageType() == 155) {
                    //对方拒绝了
                    Log.d(TAG, "handleMessageEvent: 对方拒绝了通话请求");
                    Log.d(TAG, "handleMessageEvent: " + JSONObject.toJSONString(msg));
                    if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                        showError("对方已拒绝", true);
                    } else {
                        Log.d(TAG, "handleMessageEvent: 不是您发起的请求不处理");
                    }
                } else if (msg.getMessageType() == 161) {
                    //连接断开
                    showError("连接已断开", true);
                } else if (msg.getMessageType() == 159) {
                    //同意切换成视频
                    if (callMode == MODE_CONNECT_AUDIO) {
                        Log.d(TAG, "handleMessageEvent: 对方同意切换成视频");
                        switchToVideo();
                        resetFloatView();
                    } else {
                        Log.d(TAG, "handleMessageEvent: 语音还未连接成功");
                    }
                } else if (msg.getMessageType() == 160) {
                    //拒绝切换成视频
                    if (callMode == MODE_CONNECT_AUDIO) {
                        Log.d(TAG, "handleMessageEvent: 对方拒绝切换成视频");
                        showTip("对方拒绝视频通话", true);
                    } else {
                        Log.d(TAG, "handleMessageEvent: 语音还未连接成功");
                    }
                } else if (msg.getMessageType() == 169) {
                    if (callMode == MODE_CONNECT_VIDEO) {
                        //对方是否打开摄像
                        Log.d(TAG, "handleMessageEvent: 对方切换了摄像头状态" + msg.getContent());
                        // Content that is not a number leaves state 0, which switchRemoteVideo
                        // treats as camera off.
                        int state = 0;
                        try {
                            state = Integer.parseInt(msg.getContent());
                        } catch (Exception ignored) {
                        }
                        switchRemoteVideo(state);
                    } else {
                        Log.d(TAG, "handleMessageEvent: 视频通话未建立成功");
                    }

                } else if (msg.getMessageType() == 170) {
                    // Busy reply: the caller sends a failed record (state 4) and exits after one
                    // second.
                    if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                        //对方忙线中
                        Log.d(TAG, "handleMessageEvent: 忙线中");
                        sendCallMsg(4, ((callMode == MODE_MAKE_AUDIO) ? "☎" : "\uD83D\uDCF7") + " 连接失败", 34, callMode);
                        showError("对方忙线中", true);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //开始播放
    private void ringStart() {
        // Runs on an IO thread from startAudioCall and askAVCall. The volume goes to 60% of the
        // music-stream maximum, truncated, so a maximum of 15 gives 9; ringStop restores
        // initVolume.
        audioManager.setSpeakerphoneOn(true);//打开扬声器
        int Max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = initVolume;
        int setVol = (int) (Max * 0.6);
        Log.d(TAG, "ringStart: Max=" + Max + "    current= " + current + " setVol=" + setVol);
        //比最大值低点
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVol, AudioManager.FLAG_PLAY_SOUND);
        //开始播放音乐和声音
        if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
            // The caller hears only the outgoing tone, while the callee gets the incoming tone
            // plus vibration.
            ringMakerPlayer.start();
        } else if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
            ringCallerPlayer.start();
            //开始震动
            long[] pattern = {1000L, 1000L};
            vibrator.vibrate(pattern, 0);
            vibrator.cancel();
            long[] pattern2 = {1000, 500, 1000, 500, 2000};   // 停止 开启 停止 开启
            // Repeat index 0 loops the whole pattern until ringStop cancels the vibrator.
            vibrator.vibrate(pattern2, 0);
        }
    }

    //停止播放
    private void ringStop() {
        // isPlaying is checked so idle players are skipped. Speakerphone, audio mode and vibration
        // are reset after either ringtone.
        if (ringMakerPlayer.isPlaying()) {
            ringMakerPlayer.stop();
        }
        if (ringCallerPlayer.isPlaying()) {
            ringCallerPlayer.stop();
        }
        //同时恢复音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initVolume, AudioManager.FLAG_PLAY_SOUND);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        //停止震动
        vibrator.cancel();
        Log.d(TAG, "ringStop: mode=" + audioManager.getMode() + " speaker=" + (audioManager.isSpeakerphoneOn() ? 1 : 0));
    }

    /**
     * Final release: the players and services are set to null, so ringStart and ringStop must not
     * run after this; doBeforeFinish calls it before finish.
     */
    private void ringRelease() {
        ringStop();
        ringMakerPlayer.release();
        ringMakerPlayer = null;
        ringCallerPlayer.release();
        ringCallerPlayer = null;
        vibrator = null;
        audioManager = null;
    }

    /**
     * Plain signal: content, message type and mode go to App.mSocket with chatId as the target.
     */
    private void sendCallMsg(String content, int messageType, int chatMode) {
        App.mSocket.sendCallMsg(content, messageType, chatMode, 1, chatId);
    }

    /**
     * Chat record of the call: callState, text, and 0 for audio modes or 1 otherwise are packed as
     * JSON in an AVCallBean and sent as type 172. The states used in this class are 0 ended, 1 no
     * answer, 2 cancelled, 3 refused and 4 busy.
     */
    private void sendCallMsg(int callState, String content, int messageType, int chatMode) {
        AVCallBean bean = new AVCallBean();
        bean.setCallState(callState);//通话状态
        bean.setMessageBubbleName(CurrentUserUtils.msgSkin());
        bean.setMsgString(content);//通话内容或者状态
        bean.setChatMode(chatMode == MODE_MAKE_AUDIO || chatMode == MODE_ASK_AUDIO || chatMode == MODE_CONNECT_AUDIO ? 0 : 1); //0 语音 1 视频
        App.mSocket.sendCallMsg(JSON.toJSONString(bean), 172, chatMode, 1, chatId);
    }

    /**
     * Minimizes into a draggable EasyFloat window shown in ShowPattern.ALL_TIME. Once the window
     * is created, the task moves to the back, isForceGround is cleared, and its container and time
     * label are kept so resetFloatView can fill them.
     */
    private void changeMinimize() {
        if (mWindowManager == null) {
            mWindowManager = getWindowManager();
        }
        if (mLayoutParams == null) {
            mLayoutParams = new WindowManager.LayoutParams();
            // 定义窗口大小
            mLayoutParams.width = UITools.dp2px(this, 120);
            mLayoutParams.height = UITools.dp2px(this, 180);
            mLayoutParams.format = 1;
            // 窗口位置
            mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // 不需要获取焦点 | 窗口外的触摸事件交给后面的窗口
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // 定义窗口初始位置
            mLayoutParams.x = mWindowManager.getDefaultDisplay().getWidth() - mLayoutParams.width;
            mLayoutParams.y = 0;
        }

        EasyFloat.with(this).setLayout(R.layout.float_video_call, new OnInvokeView() {
            @Override
            public void invoke(View view) {

            }
        }).setShowPattern(ShowPattern.ALL_TIME)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setDragEnable(true)
                .hasEditText(false)
                .setGravity(Gravity.END, 0, 0)
                .setMatchParent(false, false)
                .registerCallback(builder -> {
                    builder.createResult((b, s, view) -> {
                        moveTaskToBack(true);
                        isForceGround = false;
                        Log.e("www", "createdResult");
                        mMinimizeView = (FrameLayout) view.findViewById(R.id.local_video_view_container);
                        tv_time = (TextView) view.findViewById(R.id.tv_time);
                        needOpen = false;
                        resetFloatView();
                        return null;
                    });
                    builder.show(view -> {
                        Log.e("www", "show");
                        return null;
                    });

                    builder.dismiss(() -> {
                        Log.e("www", "dismiss");
                        return null;
                    });

                    // Touches on the float go to floatClickListener, which reopens the call on a
                    // double tap.
                    builder.touchEvent((view, motionEvent) -> {
                        floatClickListener.onTouch(view, motionEvent);
                        return null;
                    });
                    return null;
                }).show();

    }

    /**
     * Fills the floating window while minimized. In video, the full-screen view (the local one
     * when videoSwitch is true, otherwise the remote one) is removed from mRemoteContainer and
     * moved into the float, since a view can have only one parent, and the time label is hidden.
     */
    private void resetFloatView() {
        if (isForceGround) return;//前台不需要设置
        removeAllFloatViews();
        int uid = 0;
        try {
            uid = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
        } catch (Exception ignored) {
        }
        if (callMode == MODE_CONNECT_VIDEO) {
            //连接视频通话中 检测是否有过去的view覆盖
            if (videoSwitch) {
                // Nothing is moved if that view is missing, its video is off, or the float is not
                // built yet.
                if (mLocalView == null || !localVideo || mMinimizeView == null) {
                    tv_time.setVisibility(View.GONE);
                    return;
                }
                View localSurface = null;
                int childCount = mRemoteContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = mRemoteContainer.getChildAt(i);
                    if ((child.getTag() instanceof Integer) && ((Integer) child.getTag() == Integer.parseInt(chatId)) ||
                            (child.getTag() instanceof Integer) && ((Integer) child.getTag() == uid)) {
                        localSurface = child;
                    }
                }
                if (localSurface != null) {
                    Log.d(TAG, "resetViewOrder: 清除大窗口视频");
                    mRemoteContainer.removeView(localSurface);
                }
                mLocalView.setZOrderMediaOverlay(true);
                mMinimizeView.addView(mLocalView);
                Log.e("www", "setLocal");
            } else {
                if (mRemoteView == null || !remoteVideo || mMinimizeView == null) {
                    tv_time.setVisibility(View.GONE);
                    return;
                }
                View localSurface = null;
                int childCount = mRemoteContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = mRemoteContainer.getChildAt(i);
                    if ((child.getTag() instanceof Integer) && ((Integer) child.getTag() == Integer.parseInt(chatId)) ||
                            (child.getTag() instanceof Integer) && ((Integer) child.getTag() == uid)) {
                        localSurface = child;
                    }
                }
                if (localSurface != null) {
                    Log.d(TAG, "resetViewOrder: 清除大窗口视频");
                    mRemoteContainer.removeView(localSurface);
                }
                mRemoteView.setZOrderMediaOverlay(true);
                mMinimizeView.addView(mRemoteView);
                Log.e("www", "setLocal");
            }

        } else {
            // Audio calls and states that are not yet connected show only the duration label.
            if (tv_time == null || mMinimizeView == null) {
                return;
            }
            tv_time.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Detaches whatever surface is in the float and hides its label, so resetViewOrder can put the
     * surfaces back.
     */
    private void removeAllFloatViews() {
        if (mMinimizeView != null) {
            mMinimizeView.removeAllViews();
        }
        if (tv_time != null) {
            tv_time.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the engine instance and clears the view references; the float is dismissed as
        // the Activity goes away.
        RtcEngine.destroy();
        mRtcEngine = null;
        mLocalView = null;
        mRemoteView = null;
        EasyFloat.dismissAppFloat();
        tv_time = null;
        mMinimizeView = null;
        /**反注册eventbus*/
        EventBus.getDefault().unregister(this);
        needOpen = false;
        super.onDestroy();
    }
}
