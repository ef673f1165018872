/*
 * Runs a one-to-one audio or video call screen on the Agora RTC engine. Call signalling (invite,
 * accept, refuse, cancel, mode switches, camera on or off) is sent through App.mSocket and arrives
 * back as EventBus MessageEvents. onCreate binds the views and listeners, then initActivity resets
 * the shared static state and reads the intent extras. Once permissions are granted it creates the
 * engine and starts either an outgoing call or an incoming prompt. A 500 ms connect timer drives
 * the ringing and its timeout, avCallSuccess moves the mode to a connected state, and
 * callSuccessFresh builds the in-call UI and a one-second duration timer. Timer threads never
 * touch views: they post codes to avHandler, whose HANDLE_DO_EXIT path tears down the channel and
 * sounds before finish.
 */
package vip.songzi.chat.agora;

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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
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
import vip.songzi.chat.app.App;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class VideoCallActivity extends AppCompatActivity {

    private static final String TAG = VideoCallActivity.class.getSimpleName();

    /**
     * Peer id taken from the chatId extra. Every signalling message is addressed to it, and
     * resetViewOrder parses it as an int to find the view tagged with the peer's uid.
     */
    private String chatId = "";
    private String chatType = "";
    /**
     * Three timers with separate lifetimes: connect_timer ticks every 500 ms while ringing, timer
     * counts call seconds, and errorTimer runs the delayed exit of showError and the delayed hide
     * of showTip. stopTimer cancels all three.
     */
    private Timer connect_timer;
    private Timer errorTimer;
    private Timer timer;
    private static final int HANDLE_VIEWS_REFRESH = 7;
    /**
     * The codes below are the what values avHandler switches on. They are posted through
     * sendHandlerMessage, from timer threads or from the main thread, so the work always runs on
     * the main thread.
     */
    private static final int HANDLE_CONNECTING = 0x0000001;
    private static final int HANDLE_CONNEC_ERROR = 0x0000002;
    private static final int HANDLE_CONNECT = 0x0000003;
    private static final int HANDLE_REFRESH_TIME = 0x0000004;
    private static final int HANDLE_DO_EXIT = 0x0000005;
    private static final int HANDLE_HIDE_TIP = 0x0000006;
    /**
     * MAKE modes are an outgoing call, ASK modes an incoming one and CONNECT modes an established
     * call. avCallSuccess maps MAKE or ASK audio to CONNECT_AUDIO and MAKE or ASK video to
     * CONNECT_VIDEO; switchToVideo and switchToAudio move between the two CONNECT modes.
     */
    private static final int MODE_MAKE_AUDIO = 0x0000001;
    private static final int MODE_MAKE_VIDEO = 0x0000002;
    private static final int MODE_ASK_AUDIO = 0x0000003;
    private static final int MODE_ASK_VIDEO = 0x0000004;
    private static final int MODE_CONNECT_AUDIO = 0x0000005;
    private static final int MODE_CONNECT_VIDEO = 0x0000006;
    /**
     * These fields are static, so they outlive one activity instance. initActivity resets each of
     * them except roomTitle and maxConnect before a new call starts.
     */
    private static int callMode = 0;                 // 当前模式 1.语音 2.视频 3.ask语音 4.ask视频 5.connect语音 6.connect视频
    private static boolean isCalled = false;          // 是否是被叫
    private static int testConnect = 0;               // 通话连接测试
    /**
     * Counted in connect-timer ticks: 30 ticks of 500 ms end the ringing after 15 seconds.
     */
    private static int maxConnect = 30;                // 最大连接测试
    /**
     * Seconds counter that the duration timer increments on its own thread. The display shows
     * avTime - 1 because the first increment fires at time 0.
     */
    private static Long avTime = 0L;  // 视频通话时间
    private static String roomId = "";
    private static String roomTitle = "";
    /**
     * Set once a video call connects or a switch to video is accepted. While it is true, a later
     * peer request to switch to video is accepted without showing the notice panel.
     */
    private static boolean hasAcceptVideo = false;
    private static boolean isMute = false;
    private static boolean localVideo = true;
    private static boolean remoteVideo = true;
    private static boolean videoSwitch = false;
    /**
     * Set when the caller cancels. handleMessageEvent then drops every incoming call message, so
     * late replies cannot reopen the UI.
     */
    private static boolean connectCancel = false;
    private static boolean controPanelShow = false;

    @BindView(R.id.local_container)
    FrameLayout localContainer;

    @BindView(R.id.remote_container)
    RelativeLayout mRemoteContainer;

    @BindView(R.id.title_container)
    RelativeLayout mTitleContainer;

    @BindView(R.id.call_title)
    TextView mCallNameTextview;

    @BindView(R.id.call_process_info)
    TextView callProcessTextview;

    @BindView(R.id.call_mode_switch)
    ImageView modeSwitchBtn;

    @BindView(R.id.call_btn_speaker)
    ImageView speakerBtn;

    @BindView(R.id.call_btn_mute)
    ImageView muteBtn;

    @BindView(R.id.video_disable_btn)
    ImageView videoDisableBtn;

    @BindView(R.id.switch_camera)
    ImageView switchCameraBtn;

    @BindView(R.id.control_panel)
    RelativeLayout controlPanel;

    @BindView(R.id.notice_panel)
    RelativeLayout controlNoticePanel;

    @BindView(R.id.call_cancel_btn)
    TextView callCancelBtn;

    @BindView(R.id.call_response_panel)
    LinearLayout responsePanel;

    @BindView(R.id.call_refuse_btn)
    TextView callRefuseBtn;

    @BindView(R.id.call_accept_btn)
    TextView callAcceptBtn;

    @BindView(R.id.call_btn_end)
    ImageView endCallBtn;

    @BindView(R.id.call_panel)
    RelativeLayout controlCallPanel;
    @BindView(R.id.call_time)
    TextView callTime;

    @BindView(R.id.notice_text)
    TextView noticeTipView;
    @BindView(R.id.mainView)
    RelativeLayout mainView;

    @BindView(R.id.notice_refuse_btn)
    TextView noticeRefuseBtn;
    @BindView(R.id.notice_accept_btn)
    TextView noticeAcceptBtn;

    /**
     * One reused Toast, so repeated showToast calls replace the text instead of stacking toasts.
     */
    private Toast mToast;

    private static final int PERMISSION_REQ_ID = 22;
    /**
     * Order matters: initActivity checks indexes 0 to 4, and onRequestPermissionsResult reads
     * grantResults by the same indexes.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    /**
     * Created by initializeEngine after permissions are granted. It is null before that and after
     * onDestroy, which is why the toggle methods check it.
     */
    private RtcEngine mRtcEngine;
    /**
     * Renderer views are tagged with their uid so resetViewOrder can find them among
     * mRemoteContainer's children. Each is created at most once until it is removed and nulled.
     */
    private SurfaceView mLocalView;
    private SurfaceView mRemoteView;

    /**
     * Lets timer threads hand a code to avHandler. The Handler belongs to the main thread, so
     * every view change in handleMessage runs there.
     */
    private void sendHandlerMessage(int type) {
        Message message = new Message();
        message.what = type;
        avHandler.sendMessage(message);
    }

    /**
     * Built as a field initializer, so it binds to the looper of the thread that constructs the
     * activity, which is the main thread.
     */
    private Handler avHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_CONNECTING:
                    // 呼叫连接中
                    callConnecting();
                    break;
                case HANDLE_CONNEC_ERROR:
                    // 呼叫连接出错
                    callError();
                    break;
                case HANDLE_CONNECT:
                    // 连接成功开始刷新视频
                    callSuccessFresh();
                    break;
                case HANDLE_REFRESH_TIME:
                    // 刷新当前通话时间
                    updateCallTime();
                    break;
                // Cleanup must run before finish: doBeforeFinish cancels the timers so no further
                // codes arrive, leaves the channel and releases the players.
                case HANDLE_DO_EXIT:
                    // 退出
                    doBeforeFinish();
                    finish();
                    break;
                case HANDLE_HIDE_TIP:
                    // 隐藏提示
                    hideTip();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ToolsUtils.fullScreen(this);
        // The players, vibrator and audio manager are set up before initActivity because a call
        // starts ringing from there. The music volume is saved first so ringStop can restore it
        // after ringStart raises it.
        ringMakerPlayer = MediaPlayer.create(this, R.raw.music_calllink);
        ringMakerPlayer.setLooping(true);
        ringCallerPlayer = MediaPlayer.create(this, R.raw.music_callin);
        ringCallerPlayer.setLooping(true);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Intent intent = getIntent();
        callCancelBtn.setOnTouchListener(cancelBtnListener);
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
        // These window flags keep the call screen on and let it show over the lock screen, so an
        // incoming call is visible without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        initActivity(intent);
        Log.d(TAG, "onCreate: 创建个人音视频通话");
    }

    /**
     * Prepares a fresh call: clears leftover views and timers, resets every static flag and reads
     * the extras. Only when all five permissions are already granted does it create the engine and
     * start the outgoing or incoming flow; otherwise onRequestPermissionsResult continues it.
     */
    private void initActivity(Intent intent) {
        // Marks a call in progress app-wide; doBeforeFinish clears it.
        App.isAVCall = true;
        // Views and timers are cleared while videoSwitch and callMode still hold their old values,
        // because the removal methods use those values to pick the container.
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
        videoDisableBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_agora_btn_disvideo));
        muteBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_mute));
        mRemoteContainer.setBackground(getResources().getDrawable(R.mipmap.video_voicw));
        String id = intent.getStringExtra("chatId");
        String type = intent.getStringExtra("chatType");
        String mode = intent.getStringExtra("chatMode");
        String chatroomId = intent.getStringExtra("chatRoomId");
        String chatroomTitle = intent.getStringExtra("chatRoomTitle");
        // Missing chatId, chatMode or chatRoomId shows an error with a close button, but the
        // method carries on, so the fields for the extras that are present are still filled in.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(mode) || TextUtils.isEmpty(chatroomId)) {
            callError();
        }
        if (!TextUtils.isEmpty(chatroomId)) {
            roomId = chatroomId;
        }
        if (!TextUtils.isEmpty(chatroomTitle)) {
            roomTitle = chatroomTitle;
            mCallNameTextview.setText(chatroomTitle);
        }
        if (!TextUtils.isEmpty(id)) {
            chatId = id;
        }
        if (!TextUtils.isEmpty(type)) {
            chatType = type;
        }
        if (!TextUtils.isEmpty(mode)) {
            // chatMode holds the numeric mode as text, for example "2" for MODE_MAKE_VIDEO. A
            // non-numeric value throws NumberFormatException here.
            callMode = Integer.parseInt(mode);
        }
        Log.d(TAG, "initActivity: callMode=" + callMode);
        // The && chain stops at the first missing permission. That call has already requested the
        // whole array, so the engine is not created here and the flow resumes in
        // onRequestPermissionsResult.
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[3], PERMISSION_REQ_ID)&&
                checkSelfPermission(REQUESTED_PERMISSIONS[4], PERMISSION_REQ_ID)) {
            initializeEngine();
            if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                startAudioCall();
            }
            if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
                askAVCall();
            }
        }
    }

    /**
     * A cancelled Timer cannot be reused, so each field is set to null and later code creates a
     * new one.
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

    /**
     * Called before every new connect timer is created, so two ringing timers never run at once.
     */
    private void stopConnectTimer() {
        if (connect_timer != null) {
            connect_timer.cancel();
            connect_timer= null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returning false for the back key keeps the activity open. The call ends only through the
     * on-screen buttons or the call flow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On a missing permission it requests the full REQUESTED_PERMISSIONS array, not only the one
     * checked, and returns false.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Indexes 0 to 4 follow the order of REQUESTED_PERMISSIONS. A cancelled request delivers
        // an empty grantResults array, which is treated as not granted.
        if (requestCode == PERMISSION_REQ_ID) {
            if (grantResults.length < REQUESTED_PERMISSIONS.length ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[2] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[3] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[4] != PackageManager.PERMISSION_GRANTED) {
                showError("Need permissions " + Manifest.permission.RECORD_AUDIO +
                        "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE+
                        "/" + Manifest.permission.BLUETOOTH + "/" + Manifest.permission.MODIFY_AUDIO_SETTINGS, true);
                return;
            }
            // Same start sequence as initActivity, reached once the user grants all five
            // permissions.
            initializeEngine();
            if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                startAudioCall();
            }
            if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
                askAVCall();
            }
        }
    }

    /**
     * A failure to create the engine becomes a RuntimeException, so the activity crashes instead
     * of continuing with a null engine.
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
     * Enables video and fixes the encoder at 640x360, 15 fps, standard bitrate and portrait
     * orientation. Used by an outgoing video call before joining, and again when a call becomes
     * video or switches to it.
     */
    private void setupVideoConfig() {
        mRtcEngine.enableVideo();
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * Creates the local renderer only once. A second call while mLocalView exists does nothing,
     * which lets switchToVideo reuse the view kept after switchToAudio.
     */
    private void setupLocalVideo() {
        if (mLocalView == null) {
            mLocalView = RtcEngine.CreateRendererView(getBaseContext());
            int uid = 0;
            try {
                // The current user id is stored as a string. If it is missing or not numeric, the
                // uid stays 0.
                uid = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
            } catch (Exception e) {
            }
            mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            // The tag carries the uid that resetViewOrder compares with the current user id.
            mLocalView.setTag(uid);
        }
    }


    /**
     * Runs on the first decoded remote frame. The view is tagged with the remote uid and placed by
     * resetViewOrder according to videoSwitch and remoteVideo.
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
     * The remote view sits in mRemoteContainer normally and in localContainer after a swap, so
     * videoSwitch picks the container. The field is nulled either way.
     */
    private void removeRemoteVideo() {
        if (mRemoteView != null) {
            if (!videoSwitch) {
                mRemoteContainer.removeView(mRemoteView);
            } else {
                localContainer.removeView(mRemoteView);
            }
        }
        mRemoteView = null;
    }

    private void removeLocalVideo() {
        // In MODE_MAKE_VIDEO the preview added by startWithView lives in the large container. In
        // other modes its place follows videoSwitch, the reverse of the remote view.
        if (mLocalView != null) {
            // 单方视频近端未被添加进入
            if (callMode == MODE_MAKE_VIDEO) {
                mRemoteContainer.removeView(mLocalView);
            } else {
                if (!videoSwitch) {
                    localContainer.removeView(mLocalView);
                } else {
                    mRemoteContainer.removeView(mLocalView);
                }
            }
        }
        mLocalView = null;
    }

    /**
     * Engine callbacks arrive off the main thread, so each handler wraps its work in runOnUiThread
     * before touching views.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // uid & 0xFFFFFFFFL logs the id as unsigned; for example, -1 prints as
                    // 4294967295.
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

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "User offline, uid: " + (uid & 0xFFFFFFFFL));
                    // The peer leaving the channel ends the call: showError with isAuto true
                    // schedules the exit one second later.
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
     * 取消拨打
     */
    private ViewClickListener cancelBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // An outgoing call is cancelled with signalling; any other mode exits at once (see
            // cancelCall).
            cancelCall();
        }

        @Override
        public void doubleClick() {
        }
    });
    /**
     * 结束通话
     */
    private ViewClickListener endCallBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // The end and duration messages go to the peer only in a connected call. In any other
            // mode the screen just closes after showing the duration text.
            if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO) {
                App.mSocket.sendMsg("结束通话", 156, 1, chatId);
                App.mSocket.sendMsg("通话时长 " + ToolsUtils.changeTimestamp(avTime - 1), 34, 1, chatId);
            }
            showError("通话结束\n" + ToolsUtils.changeTimestamp(avTime - 1), true);
        }

        @Override
        public void doubleClick() {
        }
    });
    /**
     * 远端点击
     */
    private ViewClickListener remoteClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {

        }

        @Override
        public void doubleClick() {
            // A double tap on the large video toggles the title and control panels, but only in a
            // connected video call.
            if (callMode == MODE_CONNECT_VIDEO) {
                switchControlPanel();
            }
        }
    });

    /**
     * 语音视频模式切换
     */
    private ViewClickListener switchBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            switchAVMode();
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * 拒绝请求
     */
    private ViewClickListener refuseBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            refuseCallRequest();
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * 接受请求
     */
    private ViewClickListener acceptBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            acceptCallRequest();
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * 取消视频切换请求
     */
    private ViewClickListener refuseNoticeBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            refuseNoticeCallRequest();
        }

        @Override
        public void doubleClick() {
        }
    });
    /**
     * 同意视频切换请求
     */
    private ViewClickListener acceptNoticeBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            acceptNoticeCallRequest();
        }

        @Override
        public void doubleClick() {
        }
    });

    /**
     * 扬声器
     */
    private ViewClickListener speakBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            switcSpeaker();
        }

        @Override
        public void doubleClick() {
        }
    });

    /**
     * 麦克风
     */
    private ViewClickListener muteBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            switcMute();
        }

        @Override
        public void doubleClick() {
        }
    });
    /**
     * 视频禁用
     */
    private ViewClickListener videoDisableBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            videoDisable();
        }

        @Override
        public void doubleClick() {
        }
    });

    /**
     * 摄像头转换
     */
    private ViewClickListener switchCameraBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            switchCamera();
        }

        @Override
        public void doubleClick() {
        }
    });

    /**
     * 大小屏幕转换
     */
    private ViewClickListener switchLocalRemoteBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {

        }

        @Override
        public void doubleClick() {
            // A double tap on the small window swaps which video is shown full-size.
            switchLocalRemote();
        }
    });
    private AudioManager audioManager;

    private MediaPlayer ringMakerPlayer;

    private MediaPlayer ringCallerPlayer;

    /**
     * Music stream volume read in onCreate before ringStart changes it; ringStop writes it back.
     */
    private int initVolume;

    private Vibrator vibrator;

    /**
     * Shows only the error text and a close button. Unlike showError it neither resets the view
     * nor schedules an exit, so the user must close the screen.
     */
    private void callError() {
        controlPanel.setVisibility(View.VISIBLE);
        callCancelBtn.setText(R.string.av_call_btn_close);
        callCancelBtn.setVisibility(View.VISIBLE);
        callProcessTextview.setText(R.string.av_call_error);
        callProcessTextview.setVisibility(View.VISIBLE);
    }

    private void showError(String content, boolean isAuto) {
        showError(content, isAuto, true);
    }

    /**
     * Central end-of-call path. It clears the UI, shows the text and, when isAuto is true,
     * schedules HANDLE_DO_EXIT after 1000 ms on errorTimer. When isAuto is false the screen stays
     * open, with a close button only if close is true.
     */
    private synchronized void showError(String content, boolean isAuto, boolean close) {
        resetView();
        // Blank or null content falls back to a default disconnect message.
        content = StringUtils.isBlank(content) ? "连接中断" : content;
        callProcessTextview.setText(content);
        callProcessTextview.setVisibility(View.VISIBLE);
        controlPanel.setVisibility(View.VISIBLE);
        if (!isAuto) {
            if (close) {
                callCancelBtn.setText(R.string.av_call_btn_close);
                callCancelBtn.setVisibility(View.VISIBLE);
            }
        } else {
            TimerTask tt = new TimerTask() {
                public void run() {
                    sendHandlerMessage(HANDLE_DO_EXIT);
                }
            };
            // errorTimer is created on demand and can hold several pending tasks; stopTimer
            // cancels them all.
            if (errorTimer == null) {
                errorTimer = new Timer();
            }
            errorTimer.schedule(tt, 1000);
        }
    }

    /**
     * Shows a short status line that HANDLE_HIDE_TIP hides 2000 ms later. It shares errorTimer
     * with showError, so a tip hide and an exit can be pending together.
     */
    private void showTip(String content, boolean isAuto) {
        callProcessTextview.setText(content);
        callProcessTextview.setVisibility(View.VISIBLE);
        TimerTask tt = new TimerTask() {
            public void run() {
                sendHandlerMessage(HANDLE_HIDE_TIP);
            }
        };
        if (errorTimer == null) {
            errorTimer = new Timer();
        }
        errorTimer.schedule(tt, 2000);

    }

    private void hideTip() {
        callProcessTextview.setVisibility(View.GONE);
    }

    // 显示提示信息
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    // 隐藏提示信息
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    // 重置全部页面至于干净状态
    private void resetView() {
        // Hides every overlay, button and localContainer, but leaves mRemoteContainer visible and
        // removes no video views. Each caller then shows what the next state needs.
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
        callTime.setVisibility(View.GONE);
        controlNoticePanel.setVisibility(View.GONE);
    }


    // 主动拨打
    private void startAudioCall() {
        // Outgoing call: rings on a background thread and sends the invite carrying roomId, type
        // 150 for audio and 151 for video. It then joins the channel right away and starts the
        // connect timer, which animates the prompt and ends the attempt after maxConnect ticks.
        if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ringStart();
                }
            });
            if (callMode == MODE_MAKE_AUDIO) {
                App.mSocket.sendMsg(roomId, 150, 1, chatId);
            } else if (callMode == MODE_MAKE_VIDEO) {
                App.mSocket.sendMsg(roomId, 151, 1, chatId);
                // Video is configured before joining, so the engine publishes video from the start
                // of an outgoing video call.
                setupVideoConfig();
            }
            int uid = 0;
            try {
                uid = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
            } catch (Exception e) {
            }
            // The caller joins now and waits in the channel; the callee joins only in
            // avCallSuccess after accepting.
            mRtcEngine.joinChannel("", roomId, "", uid);
            callProcessTextview.setText("正在呼叫，请稍后...");
            callProcessTextview.setVisibility(View.VISIBLE);
            callCancelBtn.setText("挂断");
            callCancelBtn.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
            stopConnectTimer();
            connect_timer = new Timer();
            // First tick at 500 ms, then every 500 ms. With maxConnect at 30 the attempt times out
            // at 15000 ms.
            connect_timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendHandlerMessage(HANDLE_CONNECTING);
                }
            }, 500, 500);
        }
    }

    /**
     * Called from onJoinChannelSuccess. Only for an outgoing video call, and only when the joined
     * uid is the current user, does it show the local camera full-size as a preview.
     */
    private void startWithView(int uid) {
        int current_uid = 0;
        try {
            current_uid = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
        } catch (Exception e) {
        }
        Log.d(TAG, "startWithView: callMode=" + callMode + "uid" + current_uid);
        if (callMode == MODE_MAKE_VIDEO) {
            if (uid == current_uid) {
                // 单向视频 只添加本地视频
                if (mLocalView == null) {
                    mLocalView = RtcEngine.CreateRendererView(getBaseContext());
                    mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_HIDDEN, current_uid));
                    mLocalView.setTag(current_uid);
                    // Index 0 puts the preview beneath the container's other children.
                    mRemoteContainer.addView(mLocalView, 0);
                    mRemoteContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 来电请求处理
     */
    private void askAVCall() {
        Log.d(TAG, "askAVCall: callMode" + callMode);
        // Incoming call: rings with vibration and shows the title plus an audio or video request
        // text, with refuse and accept buttons. It starts the same 500 ms connect timer, which
        // here only counts toward the unanswered timeout.
        if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ringStart();
                }
            });
            String prompt = roomTitle + getResources().getString(callMode == MODE_ASK_AUDIO ? R.string.av_call_request_audio : R.string.av_call_request_video);
            callProcessTextview.setText(prompt);
            callProcessTextview.setVisibility(View.VISIBLE);
            callRefuseBtn.setVisibility(View.VISIBLE);
            callAcceptBtn.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
            responsePanel.setVisibility(View.VISIBLE);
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
     * 呼叫中
     */
    private void callConnecting() {
        // Runs on each connect tick. The == maxConnect test fires exactly once, on the 30th tick,
        // because the timer is stopped there.
        testConnect++;
        if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
            if (testConnect == maxConnect) {
                if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO) {
                    stopConnectTimer();
                    return;
                }
                stopConnectTimer();
                App.mSocket.sendMsg((callMode == MODE_ASK_AUDIO ? "☎" : "\uD83D\uDCF7") + " 未接听", 34, 1, chatId);
                // The connect timer is stopped first, so showError runs once and schedules a
                // single exit on errorTimer.
                showError("未接听", true);
            }
        } else if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
            // Swaps between the three-dot and two-dot prompt on every tick, so the dots blink
            // every 500 ms. Any other prompt text is left unchanged.
            String prompt = callProcessTextview.getText().toString();
            if (prompt.compareToIgnoreCase("正在呼叫，请稍后...") == 0) {
                callProcessTextview.setText("正在呼叫，请稍后..");
            } else if (prompt.compareToIgnoreCase("正在呼叫，请稍后..") == 0) {
                callProcessTextview.setText("正在呼叫，请稍后...");
            }
            if (testConnect == maxConnect) {
                if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO) {
                    stopConnectTimer();
                    return;
                }
                // Timeout for the caller: a note of type 34 goes to the peer, and the screen
                // closes one second later.
                stopConnectTimer();
                App.mSocket.sendMsg((callMode == MODE_MAKE_AUDIO ? "☎" : "\uD83D\uDCF7") + " 对方无应答", 34, 1, chatId);
                showError("通话未接通", true);
            }
        }
    }

    /**
     * 通话成功处理
     */
    private void avCallSuccess() {
        // Moves a ringing call into the connected state. It stops the ringtone off the main
        // thread, marks the callee, maps the mode to its CONNECT form and joins the channel for
        // the callee. It then posts HANDLE_CONNECT so callSuccessFresh builds the in-call UI.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                ringStop();
            }
        });
        stopConnectTimer();
        if (callMode == MODE_ASK_AUDIO | callMode == MODE_ASK_VIDEO) {
            isCalled = true;
        }
        if (callMode == MODE_MAKE_AUDIO || callMode == MODE_ASK_AUDIO) {
            callMode = MODE_CONNECT_AUDIO;
        } else if (callMode == MODE_MAKE_VIDEO || callMode == MODE_ASK_VIDEO) {
            // The full-size preview from startWithView is removed and nulled, so setupLocalVideo
            // in callSuccessFresh creates a fresh view for the small window.
            if (callMode == MODE_MAKE_VIDEO) {
                // 单向视频，移除本地视频的添加容器
                if (mLocalView != null) {
                    mRemoteContainer.removeView(mLocalView);
                    mLocalView = null;
                }
            }
            callMode = MODE_CONNECT_VIDEO;
            hasAcceptVideo = true;
        }
        if (isCalled) {
            int uid = 0;
            try {
                uid = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
            } catch (Exception e) {
            }
            Log.d(TAG, "callSuccessFresh: roomId" + roomId + " uid=" + uid);
            mRtcEngine.joinChannel("", roomId, "", uid);
        }
        mRemoteContainer.setBackground(getResources().getDrawable(R.drawable.icon_agora_netcall_bkg));
        Log.d(TAG, "avCallSuccess: 通话连接成功当前模式：" + callMode + "  呼叫模式" + (isCalled ? "被叫" : "呼叫"));
        sendHandlerMessage(HANDLE_CONNECT);
    }

    /**
     * Acts only in a CONNECT mode. It resets the UI, configures or disables video and turns the
     * speakerphone on with the matching icon. It then shows the in-call controls, lays out the
     * video views and starts the one-second duration timer.
     */
    private void callSuccessFresh() {
        if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO) {
            resetView();
            if (callMode == MODE_CONNECT_VIDEO) {  // 视频通话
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
            mTitleContainer.setVisibility(View.VISIBLE);

            if (callMode == MODE_CONNECT_VIDEO) {  // 视频通话
                modeSwitchBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_voice));
                videoDisableBtn.setVisibility(View.VISIBLE);
                switchCameraBtn.setVisibility(View.VISIBLE);
                localContainer.setVisibility(View.VISIBLE);
            }
            resetViewOrder();
            // Period 1000 ms with no delay: avTime becomes 1 at once, so the displayed avTime - 1
            // starts at 0 and reads 5 after five seconds.
            timer = new Timer();
            timer.schedule(new TimerTask() {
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
     * 更新通话时间
     */
    private synchronized void updateCallTime() {
        String time = ToolsUtils.changeTimestamp(avTime - 1);
        callTime.setText(time);
    }

    // 呼叫取消
    private void cancelCall() {
        // Only an outgoing call needs signalling. connectCancel is set first so replies arriving
        // afterwards are ignored, then the cancel and a note are sent and the screen closes after
        // a second. In other modes it exits at once without sending messages.
        if (callMode == MODE_MAKE_AUDIO | callMode == MODE_MAKE_VIDEO) {
            if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                connectCancel = true;
                App.mSocket.sendMsg("取消通话", 156, 1, chatId);
                App.mSocket.sendMsg((MODE_MAKE_AUDIO == callMode ? "☎" : "\uD83D\uDCF7") + " 已取消", 34, 1, chatId);
            }
            // isAuto is true, so the close flag has no effect and the exit is scheduled.
            showError("已挂断", true, false);
        } else {
            sendHandlerMessage(HANDLE_DO_EXIT);
        }
    }

    // 切换控制面板
    private void switchControlPanel() {
        // The flag starts false after initActivity while callSuccessFresh shows both panels. So
        // the first double tap sets it true and the panels stay visible; the second tap hides
        // them.
        if (controPanelShow) {
            controPanelShow = false;
            controlCallPanel.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.GONE);
        } else {
            controPanelShow = true;
            controlCallPanel.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    // 呼叫拒绝
    private void refuseCallRequest() {
        // The refusal type follows the request, 154 for audio and 155 for video; the screen then
        // closes after one second.
        if (callMode == MODE_ASK_AUDIO) {
            App.mSocket.sendMsg("拒绝通话", 154, 1, chatId);
        } else if (callMode == MODE_ASK_VIDEO) {
            App.mSocket.sendMsg("拒绝通话", 155, 1, chatId);
        }
        showError("已拒接", true, false);
    }

    // 呼叫接受
    private void acceptCallRequest() {
        // Accepting sends 152 for audio or 153 for video, then connects locally through
        // avCallSuccess without waiting for a reply.
        if (callMode == MODE_ASK_AUDIO) {
            App.mSocket.sendMsg("接受通话", 152, 1, chatId);
        } else if (callMode == MODE_ASK_VIDEO) {
            App.mSocket.sendMsg("接受通话", 153, 1, chatId);
        }
        avCallSuccess();
    }

    // 取消视频通话切换请求
    private void refuseNoticeCallRequest() {
        // Declining a switch to video sends type 160 and keeps the call in audio.
        App.mSocket.sendMsg("拒绝视频请求", 160, 1, chatId);
        hideNoticePanel();
    }

    // 同意视频通话切换请求
    private void acceptNoticeCallRequest() {
        // 同意视频通话
        App.mSocket.sendMsg("同意视频请求", 159, 1, chatId);
        // Local video starts as soon as the peer is told with type 159; the peer switches when its
        // 159 branch in handleMessageEvent runs.
        hideNoticePanel();
        switchToVideo();
        hasAcceptVideo = true;
    }


    // 开关扬声器
    private void switcSpeaker() {
        if (mRtcEngine != null) {
            // The state is read from the engine rather than a field, and the icon is set to match
            // the new state.
            if (mRtcEngine.isSpeakerphoneEnabled()) {
                mRtcEngine.setEnableSpeakerphone(false);
                speakerBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_speaker));
            } else {
                mRtcEngine.setEnableSpeakerphone(true);
                speakerBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_agora_btn_speaker_blue));
            }
        }
    }

    // 开关麦克风
    private void switcMute() {
        if (mRtcEngine != null) {
            // The assignment inside the call flips isMute first and passes the new value, so the
            // first tap mutes and the second unmutes.
            mRtcEngine.muteLocalAudioStream(isMute = !isMute);
            muteBtn.setImageDrawable(getResources().getDrawable(isMute ? R.drawable.icon_agora_btn_mute_blue : R.drawable.btn_mute));
        }
    }

    // 开关本地视频
    private void videoDisable() {
        // localVideo flips even without an engine. The new state goes to the peer as "1" or "0"
        // with type 169, and resetViewOrder leaves the local view out while it is false.
        localVideo = !localVideo;
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalVideoStream(!localVideo);
            videoDisableBtn.setImageDrawable(getResources().getDrawable(localVideo ? R.drawable.icon_agora_btn_disvideo : R.drawable.btn_video));
        }
        App.mSocket.sendMsg(localVideo ? "1" : "0", 169, 1, chatId);
        resetViewOrder();
    }

    // 切换摄像头
    private void switchCamera() {
        if (mRtcEngine != null) {
            mRtcEngine.switchCamera();
        }
    }

    // 大小屏幕转换
    private void switchLocalRemote() {
        // videoSwitch only decides placement; resetViewOrder moves the views. Any exception from
        // it, such as one from a non-numeric chatId, is caught and logged here.
        videoSwitch = !videoSwitch;
        Log.d(TAG, "switchLocalRemote: " + (videoSwitch ? "切换" : "切回"));
        try {
            resetViewOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 重新排列
    private void resetViewOrder() {
        // Rebuilds the layout from scratch. The small container is emptied and one uid-tagged view
        // is taken out of the large container. Each video view is then added to the large or small
        // container by videoSwitch, or skipped when its enabled flag is false.
        localContainer.removeAllViews();
        int uid = 0;
        try {
            uid = Integer.parseInt((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
        } catch (Exception e) {
        }

        int mRemoteCount = mRemoteContainer.getChildCount();
        View remoteView = null;
        for (int i = 0; i < mRemoteCount; i++) {
            View testView = mRemoteContainer.getChildAt(i);
            // A child matches if its Integer tag equals the parsed chatId or the current uid. The
            // last match wins, and only that one is removed per call. chatId must parse as an int
            // whenever a child has an Integer tag.
            if ((testView.getTag() instanceof Integer && (int) (testView.getTag()) == Integer.parseInt(chatId))
                    || (testView.getTag() instanceof Integer && (int) (testView.getTag()) == uid)) {
                remoteView = testView;
            }
        }
        if (remoteView != null) {
            Log.d(TAG, "resetViewOrder: 清除大窗口视频");
            mRemoteContainer.removeView(remoteView);
        }

        // setZOrderMediaOverlay(true) is given only to the view placed in the small container, so
        // its surface draws over the full-size one.
        if (mLocalView != null && localVideo) {
            mLocalView.setZOrderMediaOverlay(false);
            if (videoSwitch) { // 单方向远端放在小view
                mRemoteContainer.addView(mLocalView, 0);
            } else { // 本地放在小view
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

    private void switchRemoteVideo(int cmd) {
        // Only cmd 1 turns the remote view on. Any other value hides it, including the 0 used when
        // the content fails to parse.
        if (cmd == 1) {
            remoteVideo = true;
            showTip("对方开启了视频", true);
        } else {
            remoteVideo = false;
            showTip("对方关闭了视频", true);
        }
        resetViewOrder();
    }

    // 语音视频模式切换
    private void switchAVMode() {
        // Audio to video is only a request (type 158) that waits for the peer's 159 or 160. Video
        // to audio is announced with type 157 and applied locally at once.
        if (callMode == MODE_CONNECT_AUDIO) {
            Log.d(TAG, "switchAVMode: 切换成视频模式");
            showTip("等待对方应答", true);
            App.mSocket.sendMsg("请求视频通话切换", 158, 1, chatId);
        } else if (callMode == MODE_CONNECT_VIDEO) {
            Log.d(TAG, "switchAVMode: 切换成音频模式");
            App.mSocket.sendMsg("请求语音通话切换", 157, 1, chatId);
            switchToAudio();
        }
    }

    // 切换成视频模式
    private void switchToVideo() {
        // Used both when this side accepts and when the peer accepts. It enables video, reuses or
        // creates the local view, sets both video flags true and re-lays the views. The remote
        // view shows once setupRemoteVideo has run on a decoded frame.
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

    // 切换成音频模式
    private void switchToAudio() {
        callMode = MODE_CONNECT_AUDIO;
        // In video mode the panels may have been hidden by a double tap. Audio mode has no
        // double-tap handler, so they are forced visible here.
        if (!controPanelShow) {
            switchControlPanel();
        }
        modeSwitchBtn.setImageDrawable(getResources().getDrawable(R.drawable.btn_video));
        videoDisableBtn.setVisibility(View.GONE);
        switchCameraBtn.setVisibility(View.GONE);
        localContainer.setVisibility(View.GONE);
        mRtcEngine.disableVideo();
        // With both flags false, resetViewOrder removes the video views without adding them back;
        // the views are kept for a later switch to video.
        localVideo = false;
        remoteVideo = false;
        resetViewOrder();
    }

    // 显示通知弹框
    private void showNoticePanel(String content) {
        noticeTipView.setText(content);
        controlNoticePanel.setVisibility(View.VISIBLE);
    }

    private void hideNoticePanel() {
        controlNoticePanel.setVisibility(View.GONE);
    }

    /**
     * Teardown before finish. The timers stop first so no tick posts into a closing activity. The
     * views are then removed while videoSwitch and callMode still say where they are, the channel
     * is left, the sounds are released and the app-wide call markers are cleared.
     */
    private void doBeforeFinish() {
        stopTimer();
        removeRemoteVideo();
        removeLocalVideo();
        resetView();
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(false);
            mRtcEngine.leaveChannel();
        }
        // After ringRelease the player, vibrator and audio manager fields are null, so no ring
        // method may run after this point.
        ringRelease();
        App.avCallObj = "";
        App.isAVCall = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RtcEngine.destroy is static and frees the engine created in initializeEngine; the field
        // references are dropped after it.
        RtcEngine.destroy();
        mRtcEngine = null;
        mLocalView = null;
        mRemoteView = null;
        // Matches the register in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives socket signalling through EventBus on the main thread. Only event type 10005
     * carrying a ChatMessage is handled, and the message type picks the branch. Each branch checks
     * callMode, so messages meant for another phase are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void handleMessageEvent(MessageEvent event) {
        if (event.getEventType() == 10005) {
            try {
                ChatMessage chatMessage = (ChatMessage) event.getMessage();
                if (connectCancel) {
                    Log.d(TAG, "handleMessageEvent: 通话已取消");
                    return;
                }
                if (chatMessage.getMessageType() == 156) {  // 取消通话
                    Log.d(TAG, "handleMessageEvent: 挂断、超时挂断" + chatMessage.getContent());
                    // A hang-up from the peer: during a call it shows the duration and closes;
                    // while ringing it picks the text by phase.
                    if (callMode == MODE_CONNECT_AUDIO || callMode == MODE_CONNECT_VIDEO) {
                        showError("通话结束\n" + ToolsUtils.changeTimestamp(avTime - 1), true);
                        return;
                    } else if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                        showError("未接通", true);
                    } else if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
                        // For the callee, a cancel before the 30th tick means the caller gave up;
                        // at or after it, the call was missed.
                        if (testConnect < maxConnect) {
                            showError("通话已取消", true);
                        } else {
                            showError("未接听", true);
                        }
                    } else {
                        showError("连接失败，请稍后重试", true);
                    }
                } else if (chatMessage.getMessageType() == 158) {
                    // An already-accepted video call is re-accepted here, sending type 159 back
                    // and switching without asking.
                    Log.d(TAG, "handleMessageEvent: 对方请求视频通话");
                    // 对方请求切到视频
                    if (callMode == MODE_CONNECT_AUDIO) {
                        if (hasAcceptVideo) {
                            acceptNoticeCallRequest();
                        } else {
                            showNoticePanel("对方请求视频通话");
                        }
                    } else {
                        Log.d(TAG, "handleMessageEvent: 不是语音通话不处理");
                    }
                } else if (chatMessage.getMessageType() == 157) {
                    // The peer's switch to audio is mirrored locally without asking, since
                    // switchAVMode on the peer's side switches before sending 157.
                    Log.d(TAG, "handleMessageEvent: 对方切换成了语音");
                    if (callMode == MODE_CONNECT_VIDEO) {
                        switchToAudio();
                        showTip("对方切换为语音通话", true);
                    } else {
                        Log.d(TAG, "handleMessageEvent: 没有在视频通话无需切换");
                    }
                } else if (chatMessage.getMessageType() == 152
                        || chatMessage.getMessageType() == 153) {  // 接受通话
                    Log.d(TAG, "handleMessageEvent: 对方同意了通话请求");
                    // An accept ends the caller's ringing. The caller already joined the channel
                    // in startAudioCall, and isCalled stays false, so avCallSuccess does not join
                    // again.
                    if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                        avCallSuccess();
                    } else {
                        Log.d(TAG, "handleMessageEvent: 不是您发起的请求不处理");
                    }
                } else if (chatMessage.getMessageType() == 154
                        || chatMessage.getMessageType() == 155) {  // 拒接通话
                    Log.d(TAG, "handleMessageEvent: 对方拒绝了通话请求");
                    Log.d(TAG, "handleMessageEvent: " + JSONObject.toJSONString(chatMessage));
                    if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                        showError("对方已拒绝", true);
                    } else {
                        Log.d(TAG, "handleMessageEvent: 不是您发起的请求不处理");
                    }
                } else if (chatMessage.getMessageType() == 161) {  // 异常
                    // Type 161 ends the call in any phase.
                    showError("连接已断开", true);
                } else if (chatMessage.getMessageType() == 159) {
                    if (callMode == MODE_CONNECT_AUDIO) {
                        Log.d(TAG, "handleMessageEvent: 对方同意切换成视频");
                        switchToVideo();
                    } else {
                        Log.d(TAG, "handleMessageEvent: 语音还未连接成功");
                    }
                } else if (chatMessage.getMessageType() == 160) {
                    if (callMode == MODE_CONNECT_AUDIO) {
                        Log.d(TAG, "handleMessageEvent: 对方拒绝切换成视频");
                        showTip("对方拒绝视频通话", true);
                    } else {
                        Log.d(TAG, "handleMessageEvent: 语音还未连接成功");
                    }
                } else if (chatMessage.getMessageType() == 169) {
                    if (callMode == MODE_CONNECT_VIDEO) {
                        Log.d(TAG, "handleMessageEvent: 对方切换了摄像头状态" + chatMessage.getContent());
                        int cmd = 0;
                        try {
                            // Non-numeric content leaves cmd at 0, which switchRemoteVideo treats
                            // as video off.
                            cmd = Integer.parseInt(chatMessage.getContent());
                        } catch (Exception e) {
                        }
                        switchRemoteVideo(cmd);
                    } else {
                        Log.d(TAG, "handleMessageEvent: 视频通话未建立成功");
                    }
                } else if (chatMessage.getMessageType() == 170) {  // 通话繁忙
                    if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
                        Log.d(TAG, "handleMessageEvent: 忙线中");
                        // On a busy reply the note goes to the sender id from the message, not
                        // chatId, and the screen closes after one second.
                        App.mSocket.sendMsg((callMode == MODE_MAKE_AUDIO ? "☎" : "\uD83D\uDCF7") + " 连接失败", 34, 1, chatMessage.getFromtId().toString());
                        showError("对方忙线中", true);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as the message not being a ChatMessage, is printed and the
                // event dropped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on an IO thread. It routes audio to the speaker and sets the music stream to 60% of its
     * maximum, truncated, so a maximum of 15 gives 9. The caller hears one looping tone; the
     * callee hears the other and gets a repeating vibration.
     */
    private void ringStart() {
        audioManager.setSpeakerphoneOn(true);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "ringStart: Max=" + max + "    current= " + initVolume + " setVol=" + (int) (max * 0.6));
        int setVol = (int) (max * 0.6);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVol, AudioManager.FLAG_PLAY_SOUND);

        if (callMode == MODE_MAKE_AUDIO || callMode == MODE_MAKE_VIDEO) {
            ringMakerPlayer.start();
        } else if (callMode == MODE_ASK_AUDIO || callMode == MODE_ASK_VIDEO) {
            ringCallerPlayer.start();
            long[] pattern = {1000, 1000}; // OFF/ON
            // The first pattern is started and cancelled at once, so only pattern1 stays active.
            // It repeats from index 0: wait 1000 ms, vibrate 500, wait 1000, vibrate 500, wait
            // 2000.
            vibrator.vibrate(pattern, 0);
            vibrator.cancel();
            long[] pattern1 = {1000, 500, 1000, 500, 2000}; // OFF/ON
            vibrator.vibrate(pattern1, 0);
        }
    }

    /**
     * Stops whichever tone is playing, restores the volume saved in onCreate, turns the speaker
     * route off, sets the audio mode to ringtone and stops vibration. The isPlaying checks make it
     * harmless when nothing rings.
     */
    private void ringStop() {
        if (ringMakerPlayer.isPlaying()) {
            ringMakerPlayer.stop();
        }
        if (ringCallerPlayer.isPlaying()) {
            ringCallerPlayer.stop();
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initVolume, AudioManager.FLAG_PLAY_SOUND);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        vibrator.cancel();
        Log.d(TAG, "ringStop: mode=" + audioManager.getMode() + " speaker=" + (audioManager.isSpeakerphoneOn() ? "1" : "0"));
    }

    /**
     * ringStop runs first, so volume and audio route are restored before the players are released.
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

}
