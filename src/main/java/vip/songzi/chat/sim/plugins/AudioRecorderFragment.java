/*
 * A touch-driven voice-message panel: pressing the middle button starts a MediaRecorder take of
 * AMR audio into a new file, plus a one-second Timer that counts whole seconds. Dragging onto the
 * left or right button and lifting chooses listen-back or cancel, while lifting elsewhere sends.
 * dispatchTouchEvent hit-tests each touch against screen rectangles captured after layout and
 * turns gestures into message codes. The Handler built in initHandler applies those codes to the
 * views and drives recording, and listen-back reuses one MediaPlayer. CURRENT_EVENT and the static
 * l_state, m_state and r_state flags are the state both sides share, and showing or hiding the
 * view resets the panel.
 */
package vip.songzi.chat.sim.plugins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yuyh.library.utils.data.safe.MD5;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;

/**
 * Custom FrameLayout that inflates its own layout into itself and handles every touch itself, by
 * coordinates, rather than letting child views handle them.
 */
public class AudioRecorderFragment extends FrameLayout {
    /*状态*/
    private static final int EVENT_LISTEN = 1;
    /**
     * Together with EVENT_LISTEN, which marks listen-back after lifting on the left button, these
     * are the values of CURRENT_EVENT, where 0 means idle: EVENT_RELEASE follows a cancel on the
     * right button, EVENT_SEND a send by lifting elsewhere, EVENT_RECORD a running take, and
     * EVENT_MAX a take that reached recorderMaxTime, during which touches are ignored.
     */
    private static final int EVENT_RELEASE = 2;
    private static final int EVENT_SEND = 3;
    private static final int EVENT_RECORD = 4;
    private static final int EVENT_MAX = 5;

    /*左侧按钮*/
    @BindView(R.id.sim_audio_recorder_left)
    LinearLayout simAudioRecorderLeft;

    /*背景*/
    @BindView(R.id.sim_audio_recorder_bg)
    RelativeLayout simAudioRecorderBg;

    /*左侧按钮图标*/
    @BindView(R.id.sim_audio_recorder_left_img)
    ImageView simAudioRecorderLeftImg;

    /*底部显示的文字*/
    @BindView(R.id.sim_audio_recorder_middle_title)
    TextView simAudioRecorderMiddleTitle;

    /*录制时间*/
    @BindView(R.id.sim_audio_recorder_middle_time)
    TextView simAudioRecorderMiddleTime;

    /*底部取消发送*/
    @BindView(R.id.sim_audio_recorder_bottom_cancel)
    TextView simAudioRecorderBottomCancel;

    /*底部直接发送*/
    @BindView(R.id.sim_audio_recorder_bottom_send)
    TextView simAudioRecorderBottomSend;

    /*中部按钮(发送录音、播放录音)*/
    @BindView(R.id.sim_audio_recorder_middle_button)
    RelativeLayout simAudioRecorderMiddleButton;
    /**
     * Its background switches between play and stop drawables during listen-back.
     */
    @BindView(R.id.sim_audio_recorder_middle_button_img)
    ImageView simAudioRecorderMiddleButtonImg;

    /*底部面板*/
    @BindView(R.id.sim_audio_recorder_bottom)
    LinearLayout simAudioRecorderBottom;

    /*右侧取消*/
    @BindView(R.id.sim_audio_recorder_right_img)
    ImageView simAudioRecorderRightImg;

    /**
     * Its screen rectangle is the cancel target while dragging during a take.
     */
    @BindView(R.id.sim_audio_recorder_right)
    LinearLayout simAudioRecorderRight;

    private static final String TAG = "AudioRecorderFragment";

    private Context mContext;

    /*按钮位置*/
    private int ct = 0, cb = 0, cl = 0, cr = 0;//父布局
    /**
     * These rectangles and the parent's are screen coordinates from getGlobalVisibleRect, filled
     * by the layout listener in onMeasure; until it runs every box is 0,0,0,0, so a hit test can
     * match only a touch at the screen origin.
     */
    private int lt = 0, lb = 0, ll = 0, lr = 0;//左边试听按钮
    private int rt = 0, rb = 0, rl = 0, rr = 0;//右边取消按钮
    private int mt = 0, mb = 0, ml = 0, mr = 0;//中间控制按钮
    /**
     * Cancel and send targets inside the bottom panel shown during listen-back.
     */
    private int rbct = 0, rbcb = 0, rbcl = 0, rbcr = 0;//取消按钮
    private int rbst = 0, rbsb = 0, rbsl = 0, rbsr = 0;//立即发送按钮

    /*录制时间*/
    private int recorderTime = 0;
    /**
     * Counts whole seconds of listen-back and is capped at recorderTime by the play timer.
     */
    private int playTime = 0;
    /**
     * Limit in seconds, compared with the recording tick count; initRecorder replaces it.
     */
    private long recorderMaxTime = 60;
    /**
     * Wall-clock millis of the last accepted press and lift; their gap decides whether a take is
     * too short.
     */
    private long beginTime = 0;
    private long endTime = 0;
    /**
     * Example: a press at 10,000 ms and a lift at 10,900 ms give a 900 ms gap, at most minTime, so
     * the take counts as too short.
     */
    private long minTime = 1000;//小于1秒按短录音处理
    /*录音*/
    private MediaRecorder mediaRecorder = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set when startRecorder creates the file; playback and doSend use it, and showRecorder
     * deletes that file.
     */
    private String recorderPath = "";//录制路径
    /*录音定时器*/
    Timer recorderTimer;
    /**
     * Each Timer runs its task on its own background thread, so the tasks post to the label or
     * send handler messages instead of changing widgets directly.
     */
    Timer playTimer;

    /*动画*/
    Animation animation;
    /**
     * The larger scale plays on the middle button when a take starts, the small one on a side
     * button when the finger enters it.
     */
    Animation animation_small;

    /*执行动画任务*/
    private Handler mHandler;
    /**
     * Message codes for mHandler; sendUIMsg queues them, so the view changes they cause run on the
     * handler's thread even when a Timer thread sends them.
     */
    private static final int handle_select_middle = 1;
    private static final int handle_select_left = 2;
    private static final int handle_un_select_left = 3;
    private static final int handle_select_right = 4;
    private static final int handle_un_select_right = 5;
    private static final int handle_release_all = 6;
    private static final int handle_recorder_play = 7;
    private static final int handle_recorder_stop = 8;
    private static final int handle_release_send = 9;

    /*按钮选中状态*/
    private static boolean l_state = false;
    /**
     * These flags are static, so every instance of this view shares them; l_state and r_state mark
     * the finger over the left or right button during a take, m_state marks that a take was
     * started, and handle_release_all reads them in that order and then clears all three.
     */
    private static boolean m_state = false;
    private static boolean r_state = false;

    /*当前行为*/
    private int CURRENT_EVENT = 0;

    /**
     * Set by startPlay and cleared by stopPlay; a press on the middle button during listen-back
     * uses it to choose stop or play.
     */
    private boolean isPlaying = false;//是否正在播放录音
    /**
     * Set only at the end of init, so onVisibilityChanged ignores calls that arrive before the
     * views are bound and the handler exists.
     */
    private boolean hasInit = false;//是否初始化


    /**
     * Callbacks to the host: doSend gets the file path and the duration as a count of one-second
     * ticks, cancelSend fires on either cancel gesture, startRecord opens each take, and
     * stopRecord fires on every stopRecorder call, even when nothing is recording.
     */
    public interface AudioRecorderListener {
        void doSend(String path, long audioTime);//发送

        void cancelSend();//取消

        void startRecord();//开始录制

        void stopRecord();//结束录制

        /**
         * Invoked through the handler rather than from the Timer thread; this class does not stop
         * the recorder at that point.
         */
        void autoSend();//自动发送录音 录制达到最大时长 发送通知或者调用发送方法
    }

    /**
     * May be null; every callback is guarded by a null check.
     */
    private AudioRecorderListener mListener;

    /**
     * All four constructors run init so the layout, animations and handler exist before the first
     * touch or visibility change.
     */
    public AudioRecorderFragment(Context context) {
        super(context);
        init(context);
    }

    public AudioRecorderFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioRecorderFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AudioRecorderFragment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds the handler first, then inflates the layout attached to this view and binds the
     * fields, then loads the two animations; while the view has no parent, getRootView returns the
     * view itself, so the layout is inflated into it.
     */
    private void init(Context context) {
        mContext = context;
        initHandler();
        LayoutInflater inflater = LayoutInflater.from(context);
        ButterKnife.bind(this, inflater.inflate(R.layout.sim_audio_recorder_fragment, (ViewGroup) getRootView(), true));
        animation = AnimationUtils.loadAnimation(mContext, R.anim.sim_audio_recorder_scale);//中心按钮
        animation_small = AnimationUtils.loadAnimation(mContext, R.anim.sim_audio_recorder_small_scale);//左右按钮
        hasInit = true;
    }

    /**
     * Every measure pass registers a one-shot global layout listener that copies the screen
     * rectangles of this view and of the five hit targets into the coordinate fields and then
     * removes itself; hit tests use these cached values, so they match the layout as of the last
     * measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // One Rect is reused; each getGlobalVisibleRect call overwrites it before its four
                // sides are copied.
                getGlobalVisibleRect(rect);
                cl = rect.left;
                ct = rect.top;
                cb = rect.bottom;
                cr = rect.right;
                simAudioRecorderLeft.getGlobalVisibleRect(rect);
                ll = rect.left;
                lt = rect.top;
                lb = rect.bottom;
                lr = rect.right;
                simAudioRecorderRight.getGlobalVisibleRect(rect);
                rl = rect.left;
                rt = rect.top;
                rb = rect.bottom;
                rr = rect.right;
                simAudioRecorderMiddleButton.getGlobalVisibleRect(rect);
                ml = rect.left;
                mt = rect.top;
                mb = rect.bottom;
                mr = rect.right;
                simAudioRecorderBottomCancel.getGlobalVisibleRect(rect);
                rbcl = rect.left;
                rbct = rect.top;
                rbcb = rect.bottom;
                rbcr = rect.right;
                simAudioRecorderBottomSend.getGlobalVisibleRect(rect);
                rbsl = rect.left;
                rbst = rect.top;
                rbsb = rect.bottom;
                rbsr = rect.right;
                // Removing the listener makes each registration fire only once.
                simAudioRecorderLeft.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Always returns true without calling super, so child views never see touch events. Each
     * event's view-local position plus this view's screen left and top gives screen coordinates
     * that can be compared with the cached boxes; for example, with this view at screen left 0 and
     * top 1200, a touch at (540, 300) becomes (540, 1500) and is tested against the middle
     * button's box.
     */
    @SuppressLint("LongLogTag")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // At EVENT_MAX every press is dropped until something sets CURRENT_EVENT back,
                // such as showRecorder or hideRecorder.
                if (CURRENT_EVENT != EVENT_MAX) {
                    // Stamped on every accepted press, even one outside all targets, and compared
                    // later with endTime from the lift.
                    beginTime = System.currentTimeMillis();
                    int gx = (int) event.getX();
                    int gy = (int) event.getY();
                    int rgx = gx + cl;
                    int rgy = gy + ct;
                    // Middle button: during listen-back it toggles playback; otherwise it starts a
                    // take unless m_state shows one has already started.
                    if (rgx >= ml && rgx <= mr && rgy >= mt && rgy <= mb) {
                        if (CURRENT_EVENT == EVENT_LISTEN) {
                            Log.d(TAG, "onInterceptTouchEvent: \u6309\u4e0b\u4e86\u64ad\u653e");
                            if (isPlaying) {
                                //点击播放、播放状态 点击停止
                                stopPlay();
                            } else {
                                //点击播放、停止状态 点击播放
                                startPlay();
                            }
                        } else {
                            Log.d(TAG, "onInterceptTouchEvent: \u6309\u4e0b\u4e86\u5f55\u97f3");
                            if (!m_state) {
                                //点击开始录音
                                sendUIMsg(handle_select_middle);
                            }
                        }
                    } else if (rgx >= rbcl && rgx <= rbcr && rgy >= rbct && rgy <= rbcb) {
                        //点击取消,无论点击之前是什么状态，点击后都是停止录音状态
                        recorderTime = 0;
                        if (simAudioRecorderMiddleTime.getVisibility() == View.VISIBLE) {
                            simAudioRecorderMiddleTime.setVisibility(View.INVISIBLE);
                        }
                        if (mListener != null) {
                            mListener.cancelSend();
                        }
                        // hideRecorder already queues handle_release_all, so two resets are queued
                        // here; with all three flags clear, each one only hides the side buttons
                        // and restores their look.
                        hideRecorder();
                        sendUIMsg(handle_release_all);
                    } else if (rgx >= rbsl && rgx <= rbsr && rgy >= rbst && rgy <= rbsb) {
                        //点击发送
                        CURRENT_EVENT = 0;
                        stopRecorder();//停止录音文件
                        stopPlay();//停止播放
                        // The player is released here because stopPlay only pauses and rewinds it
                        // so it can be replayed.
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        if (simAudioRecorderMiddleTime.getVisibility() == View.VISIBLE) {
                            simAudioRecorderMiddleTime.setVisibility(View.INVISIBLE);
                        }
                        simAudioRecorderMiddleButton.setBackground(mContext.getResources().getDrawable(R.drawable.sim_audio_recorder_main));
                        simAudioRecorderMiddleButtonImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aio_voice_button_icon));
                        simAudioRecorderMiddleTitle.setText(mContext.getString(R.string.audio_recorder_send));
                        simAudioRecorderMiddleTitle.setVisibility(View.VISIBLE);
                        simAudioRecorderMiddleTime.setVisibility(View.INVISIBLE);
                        simAudioRecorderBottom.setVisibility(View.GONE);
                        if (mListener != null) {
                            // Long.parseLong of the string form only widens recorderTime to long;
                            // 4 ticks become 4L.
                            mListener.doSend(recorderPath, Long.parseLong("" + recorderTime));
                        }
                        // Zeroed after the callback so the duration passed is the one that was
                        // counted.
                        recorderTime = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only in EVENT_RECORD do the branches below send selection messages; when idle,
                // in EVENT_SEND or in EVENT_RELEASE they run but send nothing.
                if (CURRENT_EVENT == EVENT_LISTEN || CURRENT_EVENT == EVENT_MAX) {
                    //在播放录音的时候，禁止录音触发方法
                } else {
                    int xMove = (int) event.getX();
                    int yMove = (int) event.getY();
                    int rxMove = xMove + cl;
                    int ryMove = yMove + ct;
                    // Entering a side box sends its select code once, guarded by its flag; being
                    // outside both boxes sends the matching unselect, and moving from one side box
                    // straight into the other leaves the first flag set.
                    if (rxMove >= ll && rxMove <= lr && ryMove >= lt && ryMove <= lb) {
                        if (!l_state) {
                            Log.d(TAG, "onInterceptTouchEvent: \u79fb\u52a8\u5230\u5de6\u8fb9\u6309\u94ae");
                            if (CURRENT_EVENT == EVENT_RECORD) {
                                //在录音中，进入左侧面板
                                sendUIMsg(handle_select_left);
                            }
                        }
                    } else if (rxMove >= rl && rxMove <= rr && ryMove >= rt && ryMove <= rb) {
                        if (!r_state) {
                            Log.d(TAG, "onInterceptTouchEvent: \u79fb\u52a8\u5230\u53f3\u8fb9\u6309\u94ae");
                            if (CURRENT_EVENT == EVENT_RECORD) {
                                //在录音中，进入右侧面板
                                sendUIMsg(handle_select_right);
                            }
                        }
                    } else {
                        if (l_state) {
                            if (CURRENT_EVENT == EVENT_RECORD) {
                                //在录音中，离开左侧面板
                                sendUIMsg(handle_un_select_left);
                            }
                        }
                        if (r_state) {
                            if (CURRENT_EVENT == EVENT_RECORD) {
                                //在录音中，离开右侧面板
                                sendUIMsg(handle_un_select_right);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Outside listen-back and EVENT_MAX, a lift stamps endTime and queues
                // handle_release_all, which picks listen-back, cancel or send from the flags.
                if (CURRENT_EVENT == EVENT_LISTEN || CURRENT_EVENT == EVENT_MAX) {
                    //在播放录音的时候，禁止录音触发方法
                } else {
                    endTime = System.currentTimeMillis();
                    sendUIMsg(handle_release_all);
                    Log.d(TAG, "onInterceptTouchEvent: \u62ac\u8d77");
                }
                break;
            default:
                break;
        }
        // Returning true for the DOWN event keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }

    /**
     * Callable from any thread: the message waits in mHandler's queue, so the handler sees fields
     * as they are when it runs, not as they were when the message was sent.
     */
    private void sendUIMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    /**
     * 动画执行器
     */
    @SuppressLint("LongLogTag")
    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread running init, normally the one
        // constructing the view, and every case below runs there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case handle_select_middle:
                        // m_state is set before startRecorder so later presses do not start
                        // another take; startRecorder clears it again if prepare fails.
                        m_state = true;
                        simAudioRecorderMiddleButton.startAnimation(animation);
                        simAudioRecorderMiddleTitle.setText(mContext.getString(R.string.audio_recorder_send));
                        startRecorder();//开启录音
                        break;
                    case handle_select_left:
                        l_state = true;
                        simAudioRecorderLeft.setBackground(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_press));
                        simAudioRecorderLeftImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_listen_press));
                        simAudioRecorderLeft.startAnimation(animation_small);
                        simAudioRecorderMiddleTitle.setText(mContext.getString(R.string.audio_recorder_listen));
                        break;
                    case handle_un_select_left:
                        l_state = false;
                        simAudioRecorderLeft.setBackground(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_nor));
                        simAudioRecorderLeftImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_listen_nor));
                        simAudioRecorderMiddleTitle.setText(mContext.getString(R.string.audio_recorder_send));
                        break;
                    case handle_select_right:
                        r_state = true;
                        simAudioRecorderRight.setBackground(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_press));
                        simAudioRecorderRightImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_delete_press));
                        simAudioRecorderRight.startAnimation(animation_small);
                        simAudioRecorderMiddleTitle.setText(mContext.getString(R.string.audio_recorder_release));
                        break;
                    case handle_un_select_right:
                        r_state = false;
                        simAudioRecorderRight.setBackground(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_nor));
                        simAudioRecorderRightImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_delete_nor));
                        simAudioRecorderMiddleTitle.setText(mContext.getString(R.string.audio_recorder_send));
                        break;
                    case handle_release_all:
                        //松开手指的时候操作,返回到最初始的状态 清除一切状态和动画
                        if (CURRENT_EVENT == EVENT_LISTEN && CURRENT_EVENT == EVENT_MAX) {
                            //在播放录音的时候，禁止录音触发方法
                        } else {
                            //录制状态，松开手指
                            simAudioRecorderBg.setVisibility(View.GONE);
                            // Runs on every lift and on each showRecorder or hideRecorder call. It
                            // first hides the overlay and side buttons and restores their idle
                            // look, then stops the tick timer, then picks one outcome by flag
                            // priority: left before right before middle.
                            simAudioRecorderLeft.setVisibility(View.GONE);
                            simAudioRecorderRight.setVisibility(View.GONE);
                            boolean tooShort = false;
                            // The absolute gap makes the order of the two stamps irrelevant; begin
                            // 5,000 and end 5,700 ms give 700, at most 1,000, so the take is too
                            // short, while 5,000 and 6,200 give 1,200, which is long enough.
                            if (Math.abs(beginTime - endTime) <= minTime) {
                                //录制时间太短
                                tooShort = true;
                            }
                            simAudioRecorderLeft.setBackground(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_nor));
                            simAudioRecorderLeftImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_listen_nor));
                            simAudioRecorderRight.setBackground(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_nor));
                            simAudioRecorderRightImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aio_voice_operate_delete_nor));
                            simAudioRecorderMiddleTitle.setText(mContext.getString(R.string.audio_recorder_press));
                            // Cancelling here freezes recorderTime, so the listen-back timer and
                            // doSend see the tick count at the moment of lifting.
                            if (recorderTimer != null) {
                                recorderTimer.cancel();
                                recorderTimer = null;
                            }
                            // Listen-back keeps the bottom panel with cancel and send visible and
                            // shows the play icon; a take that is long enough is stopped so its
                            // file can be played.
                            if (l_state) {
                                //左侧面板状态 去试听 保持在底部面板显示
                                CURRENT_EVENT = EVENT_LISTEN;
                                simAudioRecorderMiddleButton.setBackground(mContext.getResources().getDrawable(R.drawable.aio_record_finish_button));
                                simAudioRecorderMiddleButtonImg.setImageDrawable(null);
                                simAudioRecorderMiddleButtonImg.setBackground(mContext.getResources().getDrawable(R.drawable.sim_audio_recorder_play));
                                simAudioRecorderMiddleTitle.setVisibility(View.INVISIBLE);
                                simAudioRecorderBottom.setVisibility(View.VISIBLE);
                                if (!tooShort) {
                                    Log.d(TAG, "handleMessage: \u53bb\u8bd5\u542c");
                                    stopRecorder();//停止录音
                                } else {
                                    ToastTool.showShortToast(mContext.getString(R.string.audio_recorder_too_short));
                                }
                            } else if (r_state) {
                                //右侧面板状态，取消发送
                                Log.d(TAG, "handleMessage: \u53d6\u6d88\u53d1\u9001");
                                // hideRecorder, called below, stops the take and playback,
                                // restores the idle look and sets CURRENT_EVENT to 0.
                                CURRENT_EVENT = EVENT_RELEASE;
                                recorderTime = 0;
                                if (simAudioRecorderMiddleTime.getVisibility() == View.VISIBLE) {
                                    simAudioRecorderMiddleTime.setVisibility(View.INVISIBLE);
                                }
                                if (mListener != null) {
                                    mListener.cancelSend();//取消发送
                                }
                                hideRecorder();
                            } else if (m_state) {
                                //发送中状态，松开手指，立即发送
                                CURRENT_EVENT = EVENT_SEND;
                                if (simAudioRecorderMiddleTime.getVisibility() == View.VISIBLE) {
                                    simAudioRecorderMiddleTime.setVisibility(View.INVISIBLE);
                                }
                                // Only a take longer than minTime is handed to doSend; a shorter
                                // one is discarded. The duration is the whole-second tick count,
                                // not the file's real length.
                                if (!tooShort) {
                                    Log.d(TAG, "handleMessage: \u53d1\u9001\u5f55\u97f3");
                                    stopRecorder();//停止录音
                                    if (mListener != null) {
                                        mListener.doSend(recorderPath, Long.parseLong("" + recorderTime));//发送录音
                                    }
                                } else {
                                    // reset and release end the recorder without calling stop,
                                    // which the platform documents as throwing when no valid data
                                    // was captured; the file stays on disk until showRecorder
                                    // deletes it.
                                    if (mediaRecorder != null) {
                                        mediaRecorder.reset();
                                        mediaRecorder.release();
                                        mediaRecorder = null;
                                    }
                                    ToastTool.showShortToast(mContext.getString(R.string.audio_recorder_too_short));
                                }
                                // Zeroed on both outcomes so the next take counts from 0.
                                recorderTime = 0;
                            }
                            // Clearing the shared flags ends the gesture; the next take needs a
                            // fresh press on the middle button.
                            l_state = false;
                            r_state = false;
                            m_state = false;
                        }
                        break;
                    // Queued by the recording Timer thread so autoSend runs on the handler's
                    // thread.
                    case handle_release_send:
                        if (mListener != null) {
                            mListener.autoSend();
                        }
                        break;
                    // Queued by the play timer once playTime has reached recorderTime, so
                    // listen-back ends on the handler's thread.
                    case handle_recorder_stop:
                        //停止播放的方法
                        stopPlay();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 开始录制
     */
    private void startRecorder() {
        // Runs on the handler's thread from handle_select_middle. It switches to EVENT_RECORD,
        // shows the side buttons, starts a one-second Timer whose first tick runs at once, and
        // opens a recorder only if none is open. The tick count becomes the duration: holding for
        // about 3.5 s gives ticks at 0, 1, 2 and 3 s, so recorderTime is 4.
        CURRENT_EVENT = EVENT_RECORD;
        if (mListener != null) {
            mListener.startRecord();//回调
        }
        simAudioRecorderBg.setVisibility(View.VISIBLE);
        simAudioRecorderLeft.setVisibility(View.VISIBLE);
        simAudioRecorderRight.setVisibility(View.VISIBLE);
        // A timer left from an earlier take is cancelled so only one counts.
        if (recorderTimer != null) {
            recorderTimer.cancel();
            recorderTimer = null;
        }
        recorderTimer = new Timer();
        recorderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread; the text update is posted to the label's thread.
                recorderTime++;
                String timestamp = UITools.getTimestamp(Long.parseLong("" + recorderTime));
                simAudioRecorderMiddleTime.post(new Runnable() {
                    @Override
                    public void run() {
                        if (simAudioRecorderMiddleTime.getVisibility() == View.INVISIBLE) {
                            simAudioRecorderMiddleTime.setVisibility(View.VISIBLE);
                        }
                        simAudioRecorderMiddleTime.setText(timestamp);
                    }
                });
                // With recorderMaxTime 60, the 60th tick comes about 59 s after the start, sets
                // EVENT_MAX so touches are ignored, and queues handle_release_send.
                if (recorderTime >= recorderMaxTime) {
                    CURRENT_EVENT = EVENT_MAX;
                    sendUIMsg(handle_release_send);
                }
            }
        }, 0, 1000);
        // The file goes under external storage when it is mounted or built in, otherwise under the
        // data directory, in the package-name folder's recorder subfolder; its name joins
        // MD5.MD532 of a random UUID, the current millis and the .amr extension that matches the
        // AMR_NB format set below.
        if (mediaRecorder == null) {
            String state = Environment.getExternalStorageState();
            String rootPath = "";
            // 判断SD卡是否可用
            if (Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable()) {
                rootPath = Environment.getExternalStorageDirectory().getPath();
            } else {
                rootPath = Environment.getDataDirectory().getPath();
            }
            rootPath += File.separator + mContext.getPackageName();
            File rootAudioDir = new File(rootPath, "recorder");
            if (!rootAudioDir.exists()) {
                rootAudioDir.mkdirs();
            }
            File file = new File(rootAudioDir, MD5.MD532(UUID.randomUUID().toString()) + "_" + System.currentTimeMillis() + ".amr");
            if (!file.exists()) {
                try {
                    // A createNewFile failure is only logged; setOutputFile below still points at
                    // the path.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path is stored before prepare, so it is set even if recording fails to start.
            recorderPath = file.getPath();
            Log.d(TAG, "startRecorder: filePath=" + file.getPath());
            // MediaRecorder needs source, output format, encoder and output file set in this order
            // before prepare.
            mediaRecorder = new MediaRecorder();
            // 设置音频录入源
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置音频输出格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置音频编码格式
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 设置录音保存的文件
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            // If prepare fails, the recorder is released, the timer stops and the take is dropped.
            try {
                // 准备录音
                mediaRecorder.prepare();
                //开始
                mediaRecorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                // The recorder is released and nulled before stopRecorder runs, so stopRecorder
                // only cancels the tick timer and fires stopRecord instead of calling stop on a
                // recorder that never started.
                mediaRecorder.release();
                mediaRecorder = null;
                stopRecorder();
                recorderTime = 0;
                m_state = false;
                CURRENT_EVENT = 0;
            }
        }
    }

    /**
     * 停止录制
     */
    private void stopRecorder() {
        // Works with nothing running: the timer and recorder are handled only if present, while
        // the listener's stopRecord fires on every call.
        if (mListener != null) {
            mListener.stopRecord();
        }
        if (recorderTimer != null) {
            recorderTimer.cancel();
            recorderTimer = null;
        }
        if (mediaRecorder != null) {
            //结束
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // Shows the stop icon first, then plays recorderPath. The first call creates a player and
        // prepares it asynchronously, starting the play timer and playback in onPrepared; later
        // calls reuse the player that stopPlay paused and rewound.
        isPlaying = true;
        simAudioRecorderMiddleButton.setBackground(mContext.getResources().getDrawable(R.drawable.aio_record_finish_button));
        simAudioRecorderMiddleButtonImg.setImageDrawable(null);
        simAudioRecorderMiddleButtonImg.setBackground(mContext.getResources().getDrawable(R.drawable.sim_audio_recorder_stop));
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(recorderPath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        startPlayTimer();
                        mediaPlayer.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            startPlayTimer();//开启定时器
            mediaPlayer.start();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Resets playTime and cancels the play timer, restores the play icon and shows the full
        // recorded length, then pauses and rewinds the player instead of releasing it so startPlay
        // can reuse it.
        isPlaying = false;
        playTime = 0;
        stopPlayTimer();//停止播放定时器
        simAudioRecorderMiddleButton.setBackground(mContext.getResources().getDrawable(R.drawable.aio_record_finish_button));
        simAudioRecorderMiddleButtonImg.setImageDrawable(null);
        simAudioRecorderMiddleButtonImg.setBackground(mContext.getResources().getDrawable(R.drawable.sim_audio_recorder_play));
        if (simAudioRecorderMiddleTime.getVisibility() == View.INVISIBLE) {
            simAudioRecorderMiddleTime.setVisibility(View.VISIBLE);
        }
        String timestamp = UITools.getTimestamp(Long.parseLong("" + recorderTime));
        simAudioRecorderMiddleTime.setText(timestamp);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.seekTo(0);
        }
    }

    /*开始播放定时器 播放录音没有真正意义上的录音时长 只能取到组件初始化的时候定义的默认值；只能从播放开始的的定时器来计算时长*/
    private void startPlayTimer() {
        // The null check keeps a single play timer running. Each tick advances playTime until it
        // equals recorderTime, and the next tick queues handle_recorder_stop: with recorderTime 4,
        // the ticks at 0 to 3 s show 1 to 4 and the tick at 4 s ends playback.
        if (playTimer == null) {
            playTimer = new Timer();
            playTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (playTime < recorderTime) {
                        playTime++;
                        String timestamp = UITools.getTimestamp(Long.parseLong("" + playTime));
                        simAudioRecorderMiddleTime.post(new Runnable() {
                            @Override
                            public void run() {
                                if (simAudioRecorderMiddleTime.getVisibility() == INVISIBLE) {
                                    simAudioRecorderMiddleTime.setVisibility(View.VISIBLE);
                                }
                                simAudioRecorderMiddleTime.setText(timestamp);
                            }
                        });
                    } else {
                        // The timer keeps running until stopPlay cancels it through stopPlayTimer.
                        sendUIMsg(handle_recorder_stop);
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * 停止播放定时器
     */
    private void stopPlayTimer() {
        // The field is nulled after cancel so startPlayTimer creates a fresh timer next time.
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    /**
     * 初始化录音方法，每次调用录制都需要手动调用
     *
     * @param maxTime 最大录制时长(秒)
     */
    public void initRecorder(int maxTime) {
        /*录制时间*/
        recorderTime = 0;
        // Sets the limit in seconds and zeroes the counters and timestamps; it clears the
        // recorder, player and path references but leaves CURRENT_EVENT, the flags and the timers
        // as they are.
        playTime = 0;
        recorderMaxTime = maxTime;
        beginTime = 0;
        endTime = 0;
        /*录音*/
        mediaRecorder = null;
        mediaPlayer = null;
        recorderPath = "";
    }

    /**
     * 显示录音面板
     */
    public void showRecorder() {
        // Called when the view becomes visible: it queues a reset, deletes the previous take's
        // file if the path is set and the file exists, then clears the counters, references and
        // path. Because the reset is queued, the handler sees the cleared fields when it runs.
        CURRENT_EVENT = 0;//显示录音面板后的事件类型为正常事件
        sendUIMsg(handle_release_all);
        if (StringUtils.isNotBlank(recorderPath)) {
            File mAudioFile = new File(recorderPath);
            if (mAudioFile.exists()) {
                mAudioFile.delete();//删除文件
            }
        }
        recorderTime = 0;
        playTime = 0;
        beginTime = 0;
        endTime = 0;
        mediaRecorder = null;
        mediaPlayer = null;
        recorderPath = "";//清空路径
    }

    /**
     * 隐藏录音面板
     */
    public void hideRecorder() {
        // Called on cancel gestures and when the view stops being visible: it queues a reset,
        // stops the take and its timer, stops and releases the player, then restores the idle
        // middle button and hides the time and the bottom panel. The file at recorderPath is kept
        // until showRecorder deletes it.
        CURRENT_EVENT = 0;//隐藏录音面板后的事件类型为正常事件
        sendUIMsg(handle_release_all);
        stopRecorder();//停止录音文件
        stopPlay();//停止播放
        if (simAudioRecorderMiddleTime.getVisibility() == View.VISIBLE) {
            simAudioRecorderMiddleTime.setVisibility(View.INVISIBLE);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        simAudioRecorderMiddleButton.setBackground(mContext.getResources().getDrawable(R.drawable.sim_audio_recorder_main));
        simAudioRecorderMiddleButtonImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.aio_voice_button_icon));
        simAudioRecorderMiddleTitle.setText(mContext.getString(R.string.audio_recorder_send));
        simAudioRecorderMiddleTitle.setVisibility(View.VISIBLE);
        simAudioRecorderMiddleTime.setVisibility(View.INVISIBLE);
        simAudioRecorderBottom.setVisibility(View.GONE);
    }

    /**
     * changedView may be this view or an ancestor, and visibility is that view's new value; GONE
     * or INVISIBLE stops everything through hideRecorder, and VISIBLE clears the last take through
     * showRecorder, with exceptions from either only logged.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (hasInit) {
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                try {
                    hideRecorder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    showRecorder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /*设置监听*/
    public void setAudioRecorderListener(AudioRecorderListener mAudioRecorderListener) {
        // Replaces any earlier listener; passing null turns the callbacks off.
        mListener = mAudioRecorderListener;
    }
}
