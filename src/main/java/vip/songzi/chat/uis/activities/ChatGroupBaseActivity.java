/*
 * Abstract base activity for a group chat screen. It builds the input bar and its bottom panels
 * (expression pages, the more panel, the red-packet panel and the hold-to-record voice panel),
 * routes taps through runtime permission checks to pickers and other screens, and turns their
 * results into calls on abstract send hooks that subclasses implement. onCreate fixes the order:
 * initBQ, then findView (which ends in initOnClick and initVoice), then init (listeners,
 * expression pages, page index, first loadRecords), then the startup permission batch and finally
 * the creation of persimmionsUtils. Most media buttons call persimmionsUtils.getPersimmions with a
 * small request code; its success callback in initPersimmions opens a picker, and onActivityResult
 * matches the picker's request code, converts images into mCurrentPhotoFile and hands them on.
 * Recording preview shares voicePathST, allTime and thisTime between the record listener, the
 * playback timer and the send and clear buttons.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.DTStoreSendButton;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.iflytek.sunflower.FlowerCollector;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.audiovideo.VideoRecorderActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.group.activity.GroupUserSelectActivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ExpressionAdapter;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.widgets.ChatBottomViewsGroup;
import vip.songzi.chat.uis.widgets.ExpandGridView;
import vip.songzi.chat.uis.widgets.HeadIconSelectorView;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.uis.widgets.pulltorefresh.PullToRefreshLayout;
import vip.songzi.chat.utils.FileSaveUtil;
import vip.songzi.chat.utils.ImageCheckoutUtil;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.utils.MIUIUtils;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.PictureUtil;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.SmileUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.XFAudioUtil;
import vip.songzi.chat.view.record.RecordListener;
import vip.songzi.chat.view.record.RecordNewButton;
import vip.songzi.chat.view.record.RoundProgressBar;

/**
 * Concrete subclasses supply the TextWatcher callbacks along with every abstract hook below:
 * message loading, each kind of send, and the recording start and end hooks.
 */
public abstract class ChatGroupBaseActivity extends BaseSwipeBackActivity implements TextWatcher {

    //刷新
    public static final int REFRESH = 17;
    public static final int REFRESH_FANYI = 18;
    public static final int REFRESH_FANYI_TOP = 19;
    public static final int PULL_TO_REFRESH_DOWN = 0x111;
    public static final int FRIEND_REFRESH = 0x112;
    public static final int PULL_TO_REFRESH_NOW = 0x113;
    //小视频
    protected static final int SMALL_VEDIO = 2133;
    //-------消息收发成功
    public static final int SEND_OK = 0x1110;
    public static final int RECERIVE_OK = 0x1111;
    //发红包
    private static final int RESULT_RED_PACKET_SEND = 101;
    /**
     * Set in init from ScreenUtil.getBottomStatusHeight for this activity, each time init runs.
     */
    public int bottomStatusHeight = 0;
    public int listSlideHeight = 0;
    // 初始view
    public View activityRootView;
    public TextView tv_tip_time, tv_time,tv_send,tv_clean;
    public ImageView iv_h_pz, iv_h_img, iv_h_red, iv_h_trans,iv_start,iv_play;
    public LinearLayout ll_bottom_voice,ll_bottom_red,ll_red_1,ll_red_2,ll_red_3,ll_red_4,ll_red_5;//底部红包分类
    public FloatingActionButton speakerBt;
    public ChatBottomViewsGroup tbbv;
    public PullToRefreshLayout pullList;
    /**
     * Cleared along with pagelist and imageList in onNewIntent, so records from the previous
     * intent are dropped before loadRecords runs again.
     */
    public List<ImMessage> tblist = new ArrayList<ImMessage>();
    public DTStoreEditView mEditTextContent;
    public DTStoreSendButton sendBtn;
    public ImageView mess_iv;
    public ImageView voiceIv;
    public ImageView emoji;
    public DTStoreKeyboard bqmmKeyboard;
    public ImGroupEntivity mGroupEntivity;
    public RoundProgressBar pb_shiting;
    public ImageView iv_delete;
    public RelativeLayout rl_shiting;
    public RelativeLayout rl_voice_play;
    public RecordNewButton voiceBtn;
    /**
     * Zero-based index of the last local page, recomputed by init through getPages(number) before
     * each first load; for example 31 stored messages with a page size of 15 give 2.
     */
    public int page = 0;
    /**
     * Page size handed to getPages; it must not be zero, since getPages divides by it.
     */
    public int number = 15;
    public List<ImMessage> pagelist = new ArrayList<>();
    // 存储图片资源
    public ArrayList<String> imageList = new ArrayList<>();
    public HashMap<Integer, Integer> imagePosition = new HashMap<>();
    public ArrayList<String> imageList2 = new ArrayList<>();
    public HashMap<Integer, Integer> imagePosition2 = new HashMap<>();
    /**
     * downLoad starts a background loadRecords only while this is false.
     */
    public boolean isDown = false;
    /**
     * Together with destid it forms the key fromid + "__" + destid that getPages counts messages
     * by; with the default "0" and a destid of 42 the key is "0__42".
     */
    public String fromid = "0";
    /**
     * Group id used in that key and passed as the destid, groupId or destId extra to the transfer,
     * red-packet, collection, member-selection and timed-send screens.
     */
    public long destid = 0;
    /**
     * Written by the panel toggles: opening the expression keyboard sets 1; opening the more panel
     * or the red-packet panel sets 2; toggling voice, closing expressions or more, and tapping the
     * text field set 0.
     */
    public int state = 0;//0:两个初始; 1:显示表情;  2:更多展示

    public int position;
    /**
     * TextView handed over by the speech-to-text dialog's onend; recognition results are written
     * into it, and results arriving before the first onend are dropped because it is still null.
     */
    TextView mtitle;
    private String camPicPath;
    /**
     * 权限申请返回码*
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * onRequestPermissionsResult forwards results carrying this code to persimmionsUtils, when it
     * exists, instead of handling them itself.
     */
    private static final int SDK_PERMISSION_REQUEST_UTIL = 128;
    /**
     * 是否有写外部存储的权限*
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    /**
     * 是否有录音权限
     */
    private boolean CAN_RECORD_AUDIO = true;
    /**
     * 缺少的权限提示语*
     */
    private String permissionInfo;
    //----------------权限-------------
    private PersimmionsUtils persimmionsUtils;
    /**
     * Page name given to FlowerCollector in onResume and onPause, and the log tag for the
     * speech-to-text callbacks.
     */
    private static final String TAG = "ChatGroupBaseActivity";

    // 回车键发送消息
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                return true;
            }
            return false;
        }
    };

    /**
     * The call order matters here. findView must locate the views before init attaches listeners
     * and loads records. persimmionsUtils is only created afterwards, in initPersimmions; the
     * listeners that use it can only fire once onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posts the plain String "1111" to the default EventBus, reaching any subscriber
        // registered for String events, before any view has been looked up.
        EventBus.getDefault().post("1111");
        initBQ();
        findView();
        init();
        getPersimmions();
        initPersimmions();

    }

    /**
     * A new intent reuses this instance. The message and image lists are cleared before super, and
     * setIntent makes getIntent return the new intent for getTitleText and init. init then
     * re-registers its listeners, recomputes page and loads again. findView is not repeated, so
     * the recording settings and voice listeners stay as set in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        pagelist.clear();
        imageList.clear();
        tblist.clear();
        super.onNewIntent(intent);
        setIntent(intent);
        getTitleText();
        init();
    }

    @Override
    protected void onDestroy() {
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        // Only the most recently decoded expression bitmap is held in the field, so that is the
        // one recycled here.
        if (bitmap != null) bitmap.recycle();
        super.onDestroy();
    }

    protected abstract void getCloudMessage(String msgsing);

    //找到根基布局
    protected void findView() {
        // Every lookup must finish before initOnClick and initVoice run at the end of this method,
        // because both attach listeners to these fields; a layout lacking one of these ids leaves
        // a null that fails there.
        pullList = (PullToRefreshLayout) findViewById(R.id.content_lv);
        activityRootView = findViewById(R.id.layout_tongbao_rl);
        mEditTextContent = (DTStoreEditView) findViewById(R.id.mess_et);
        mess_iv = (ImageView) findViewById(R.id.mess_iv);
        emoji = (ImageView) findViewById(R.id.emoji);
        voiceIv = (ImageView) findViewById(R.id.voice_iv);
        sendBtn = (DTStoreSendButton) findViewById(R.id.send_btn);
        voiceBtn = (RecordNewButton) findViewById(R.id.voice_btn_bottom);

        tv_tip_time = findViewById(R.id.tv_tip_time);
        tv_time = findViewById(R.id.tv_time);
        iv_start = findViewById(R.id.iv_start);
        iv_play = findViewById(R.id.iv_play);
        iv_delete = findViewById(R.id.iv_delete);
        rl_shiting = findViewById(R.id.rl_shiting);
        rl_voice_play = findViewById(R.id.rl_voice_play);
        tv_send = findViewById(R.id.tv_send);
        tv_clean = findViewById(R.id.tv_clean);
        pb_shiting = findViewById(R.id.pb_shiting);

        //底部更多布局

        iv_h_pz = (ImageView) findViewById(R.id.iv_h_pz);
        iv_h_img = (ImageView) findViewById(R.id.iv_h_img);
        iv_h_red = (ImageView) findViewById(R.id.iv_h_red);
        iv_h_trans = (ImageView) findViewById(R.id.iv_h_trans);

        ll_bottom_voice = findViewById(R.id.ll_bottom_voice);
        ll_bottom_red=findViewById(R.id.ll_bottom_red);
        ll_red_1=findViewById(R.id.ll_red_1);
        ll_red_2=findViewById(R.id.ll_red_2);
        ll_red_3=findViewById(R.id.ll_red_3);
        ll_red_4=findViewById(R.id.ll_red_4);
        ll_red_5=findViewById(R.id.ll_red_5);

        bqmmKeyboard = (DTStoreKeyboard) findViewById(R.id.chat_msg_input_box);
        tbbv = (ChatBottomViewsGroup) findViewById(R.id.other_lv);
        speakerBt = (FloatingActionButton) findViewById(R.id.float_speaker_button);
        // The first recording uses the random file name set here; a new name is set after each
        // recording finishes.
        voiceBtn.setSavePath(FileSaveUtil.getVoicePath());//音频存储目录
        voiceBtn.setSaveName(UUID.randomUUID().toString() + ".amr");//音频名称
        voiceBtn.setMaxIntervalTime(1000 * 61);//录音最大时长
        voiceBtn.setMinIntervalTime(1000);//录音最小时长
        voiceBtn.setTooShortToastMessage(getResources().getString(R.string.luyin_no1));
        // Listeners are attached only after every view above has been found, because both methods
        // use iv_start, iv_delete, the preview views and the bottom-panel buttons.
        initOnClick();
        initVoice();
    }

    /**
     * File path of the recording waiting in the preview panel; record state 8 sets it, and play
     * and send read it.
     */
    String voicePathST = "";
    /**
     * Total length of that recording in milliseconds, as reported with state 8; the playback timer
     * divides by it, so a zero would make the timer throw ArithmeticException.
     */
    int allTime = 0;
    /**
     * Playback position in milliseconds as estimated by the timer; it advances by 100 per tick and
     * is reset to 0 on stop, completion, send and clear.
     */
    int thisTime = 0;
    /**
     * Created on the thread that constructs the activity, the main thread, so the timer runnable
     * updates views on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Self-reposting 100 ms timer that estimates progress instead of reading it from the player;
     * it runs until removeCallbacks is called. With allTime 5000, the twelfth tick gives thisTime
     * 1200 and progress (100 * 1200) / 5000 = 24.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            thisTime += 100;
            showPlayTime();
            // Integer arithmetic: multiplying before dividing keeps small fractions from
            // truncating to 0.
            int progress = (100 * thisTime) / allTime;
            pb_shiting.setProgress(progress);
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Formats thisTime as mm:ss with zero padding: 75,300 ms gives 75 s, m = 1 and s = 15, so
     * "01:15". From 60 minutes on neither branch matches and the label keeps its previous text.
     */
    private void showPlayTime() {
        int time = thisTime / 1000;
        int s = time % 60;
        int m = time / 60;
        if (m < 10) {
            if (s < 10) {
                tv_time.setText("0" + m + ":" + "0" + s);
            } else {
                tv_time.setText("0" + m + ":" + s);
            }
        } else if (m >= 10 && m < 60) {
            if (s < 10) {
                tv_time.setText(m + ":" + "0" + s);
            } else {
                tv_time.setText(m + ":" + s);
            }
        }
    }

    /**
     * Applies the same mm:ss formatting to allTime, putting the full length back on the label
     * after playback stops or completes; 9,000 ms shows "00:09".
     */
    private void showPlayAllTime() {
        int time = allTime / 1000;
        int s = time % 60;
        int m = time / 60;
        if (m < 10) {
            if (s < 10) {
                tv_time.setText("0" + m + ":" + "0" + s);
            } else {
                tv_time.setText("0" + m + ":" + s);
            }
        } else if (m >= 10 && m < 60) {
            if (s < 10) {
                tv_time.setText(m + ":" + "0" + s);
            } else {
                tv_time.setText(m + ":" + s);
            }
        }
    }

    /**
     * When false, the running time from state 1 updates only tv_time and leaves tv_tip_time alone,
     * so the preview or cancel prompt stays visible while the finger is over a side button.
     */
    boolean isShowTime = true;

    /**
     * Only record states 9 and 10 reach the abstract startRecordVoice and endRecordVoice hooks.
     * State 2 sends at once through finishAndSend, while state 8 defers sending to the preview
     * panel's send button. Any code without a case, such as 7, falls through the switch with no
     * effect.
     */
    private void initVoice() {

        voiceBtn.setRecordListener(new RecordListener() {
            @Override
            public void OnMessage(int state, Object... objects) {
                switch (state) {
                    case 0://正常录音
                        isShowTime = true;
                        iv_start.setVisibility(View.VISIBLE);
                        iv_delete.setVisibility(View.VISIBLE);

                        int[] outLocationLeft = new int[2];
                        iv_start.getLocationInWindow(outLocationLeft);//获取在当前窗口内的绝对坐标
                        int[] outLocationRight = new int[2];
                        iv_delete.getLocationInWindow(outLocationRight);//获取在当前窗口内的绝对坐标
                        // Reports both buttons as left, right, top and bottom in window
                        // coordinates so the record button can hit-test the finger against them.
                        // Because they were INVISIBLE rather than GONE, they stayed laid out, so
                        // their positions are valid as soon as they become visible.
                        voiceBtn.setLeftButtonXY(outLocationLeft[0], outLocationLeft[0]+iv_start.getWidth(), outLocationLeft[1], outLocationLeft[1]+iv_start.getHeight());//设置左按钮坐标和宽高
                        voiceBtn.setRightButtonXY(outLocationRight[0], outLocationRight[0]+iv_delete.getWidth(), outLocationRight[1], outLocationRight[1]+iv_delete.getHeight());//设置右按钮坐标和宽高

                        break;
                    case 1://正在录音
                        //更新录音时间
                        Log.i("0513", "OnMessage: =======02========isShowTime=======" + isShowTime);
                        if (isShowTime) {
                            // objects[0] is shown as text as-is; tv_time receives it whatever
                            // isShowTime says.
                            tv_tip_time.setText(objects[0].toString());
                        }
                        tv_time.setText(objects[0].toString());
                        break;
                    case 2://录音完成
                        iv_start.setVisibility(View.INVISIBLE);
                        iv_delete.setVisibility(View.INVISIBLE);
                        tv_tip_time.setText("按住说话");
                        isShowTime = false;
                        // objects[0] is the finished file's path; finishAndSend measures its
                        // duration and passes both to sendVoice before the save name is renewed.
                        finishAndSend(objects[0].toString());
                        voiceBtn.setSaveName(UUID.randomUUID().toString() + ".amr");//音频名称
                        break;
                    case 4://手指向左滑动
                        isShowTime = false;
                        tv_tip_time.setText("松手试听");
                        iv_start.setBackgroundResource(R.drawable.txt_gray1_all_y);
                        iv_start.setImageResource(R.mipmap.btm_voice_shiting_b);
                        iv_delete.setBackgroundResource(R.drawable.select_message_no);
                        iv_delete.setImageResource(R.mipmap.btm_voice_delete_h);
                        break;
                    case 5://恢复左右按钮的默认样式
                        isShowTime = true;
                        iv_start.setBackgroundResource(R.drawable.select_message_no);
                        iv_start.setImageResource(R.mipmap.btm_voice_shiting_h);
                        iv_delete.setBackgroundResource(R.drawable.select_message_no);
                        iv_delete.setImageResource(R.mipmap.btm_voice_delete_h);
                        break;
                    case 3://回复最原始的状态
                        isShowTime = false;
                        tv_tip_time.setText("按住说话");
                        iv_start.setVisibility(View.INVISIBLE);
                        iv_delete.setVisibility(View.INVISIBLE);
                        iv_delete.setBackgroundResource(R.drawable.select_message_no);
                        iv_delete.setImageResource(R.mipmap.btm_voice_delete_h);

                        break;
                    case 8://显示试听面板
                        rl_shiting.setVisibility(View.VISIBLE);
                        voicePathST = objects[0].toString();
                        // The previewed file at voicePathST is kept while a fresh name is chosen,
                        // so a new recording started during preview cannot overwrite it.
                        voiceBtn.setSaveName(UUID.randomUUID().toString() + ".amr");//音频名称
                        iv_start.setBackgroundResource(R.drawable.select_message_no);
                        iv_start.setImageResource(R.mipmap.btm_voice_shiting_h);
                        // objects[1] must parse as an int, or NumberFormatException is thrown; the
                        // timer and showPlayAllTime treat it as milliseconds.
                        allTime = Integer.parseInt(objects[1].toString());
                        break;
                    case 6://手指移动到右（删除）控件上
                        isShowTime = false;
                        tv_tip_time.setText("松手取消发送");
                        iv_delete.setBackgroundResource(R.drawable.txt_gray1_all_y);
                        iv_delete.setImageResource(R.mipmap.btm_voice_delete_b);
                        iv_start.setBackgroundResource(R.drawable.select_message_no);
                        iv_start.setImageResource(R.mipmap.btm_voice_shiting_h);
                        break;
                    case 9://开始录音
                        voiceBtn.setBackgroundResource(R.drawable.input_voice_h);
                        startRecordVoice();
                        break;
                    case 10://结束录音
                        voiceBtn.setBackgroundResource(R.drawable.input_voice);
                        endRecordVoice();
                        break;

                }
            }

        });

        // Tapping the preview toggles playback according to PlayerManager's isPlaying. A stop
        // resets progress and the timer and puts the full length back on the label. A start shows
        // 00:00, starts the 100 ms timer and plays voicePathST, and its onComplete performs the
        // same reset as a stop.
        rl_voice_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerManager.getManager().isPlaying()) {
                    Log.i("0601", "onClick: ======002======");
                    showPlayAllTime();
                    handler.removeCallbacks(runnable);
                    PlayerManager.getManager().stop();
                    pb_shiting.setProgress(0);
                    thisTime = 0;
                    iv_play.setBackgroundResource(R.mipmap.aio_record_play);
                } else {
                    Log.i("0601", "onClick: ======003======");
                    tv_time.setText("00:00");
                    handler.postDelayed(runnable, 100);
                    iv_play.setBackgroundResource(R.mipmap.aio_record_stop);
                    PlayerManager.getManager().play(voicePathST, new PlayerManager.PlayCallback() {
                        @Override
                        public void onPrepared() {

                        }

                        @Override
                        public void onRefreshProgress(int progress) {

                        }

                        @Override
                        public void onComplete() {
                            handler.removeCallbacks(runnable);
                            pb_shiting.setProgress(0);
                            thisTime = 0;
                            showPlayAllTime();
                            iv_play.setBackgroundResource(R.mipmap.aio_record_play);
                        }

                        @Override
                        public void onStop() {

                        }
                    });
                }
            }
        });

        // Sending from the preview first stops any playback and the timer and restores the idle
        // hint, then sends the previewed file through finishAndSend, the same route as a direct
        // release in state 2.
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送录音
                tv_time.setText("00:00");
                handler.removeCallbacks(runnable);
                PlayerManager.getManager().stop();
                pb_shiting.setProgress(0);
                thisTime = 0;
                iv_play.setBackgroundResource(R.mipmap.aio_record_play);
                rl_shiting.setVisibility(View.GONE);
                isShowTime = false;
                tv_tip_time.setText("按住说话");
                iv_start.setVisibility(View.INVISIBLE);
                iv_delete.setVisibility(View.INVISIBLE);
                finishAndSend(voicePathST);
            }
        });

        // Clearing runs the same teardown as sending but sends nothing; voicePathST keeps the old
        // path until the next state 8 replaces it.
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_time.setText("00:00");
                handler.removeCallbacks(runnable);
                PlayerManager.getManager().stop();
                pb_shiting.setProgress(0);
                thisTime = 0;
                iv_play.setBackgroundResource(R.mipmap.aio_record_play);
                rl_shiting.setVisibility(View.GONE);
                isShowTime = false;
                tv_tip_time.setText("按住说话");
                iv_start.setVisibility(View.INVISIBLE);
                iv_delete.setVisibility(View.INVISIBLE);

            }
        });
    }

    //---------------------------------------------------------------------
    private void finishAndSend(String path) {
        // The duration comes from a MediaPlayer prepared on the file; if setDataSource or prepare
        // throws IOException, the stack trace is printed and nothing is sent.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();

            Log.i("wgd_voice", "onFinishedRecord: =================002====duration===================" + duration);
            // duration / 1000 is integer division done before widening to float, so a 2,500 ms
            // file is sent as 2.0 seconds and a 900 ms file as 0.0.
            float dur = duration / 1000;
            mediaPlayer.release();
            sendVoice(dur, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按键点击事件
     */
    private void initOnClick() {
        // One listener serves all nine buttons and switches on the view id. Camera and album use
        // the same permission request codes, 1 and 2, as the more panel. The transfer entry and
        // the five red-packet entries go through authcheck with types 0 to 5.
        View.OnClickListener btnOnLick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();

                switch (id){
                    case R.id.iv_h_pz:
                        persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA});
                        break;
                    case R.id.iv_h_img:
                        persimmionsUtils.getPersimmions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case R.id.iv_h_red:
                        // Acts as a toggle. Opening hides the more panel, the soft keyboard and
                        // the voice panel and sets state 2. Closing only hides the red-packet
                        // panel and restores the icons, leaving state unchanged.
                        if (ll_bottom_red.getVisibility() == View.GONE) {
                            state = 2;
                            tbbv.setVisibility(View.GONE);
                            KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                            mess_iv.setBackgroundResource(R.mipmap.tb_more);
                            voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                            ll_bottom_red.setVisibility(View.VISIBLE);
                            ll_bottom_voice.setVisibility(View.GONE);
                            iv_h_red.setBackgroundResource(R.mipmap.tb_s_red);
                        } else {
                            mess_iv.setBackgroundResource(R.mipmap.tb_more);
                            voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                            ll_bottom_red.setVisibility(View.GONE);
                            iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                        }
                        break;
                    case R.id.iv_h_trans:
                        authcheck(0);
                        break;
                    case R.id.ll_red_1:
                        iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                        authcheck(1);
                        break;
                    case R.id.ll_red_2:
                        iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                        authcheck(2);
                        break;
                    case R.id.ll_red_3:
                        authcheck(3);
                        break;
                    case R.id.ll_red_4:
                        authcheck(4);
                        break;
                    case R.id.ll_red_5:
                        iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                        authcheck(5);
                        break;
                }
            }
        };
        iv_h_pz.setOnClickListener(btnOnLick);
        iv_h_img.setOnClickListener(btnOnLick);
        iv_h_red.setOnClickListener(btnOnLick);
        iv_h_trans.setOnClickListener(btnOnLick);
        ll_red_1.setOnClickListener(btnOnLick);
        ll_red_2.setOnClickListener(btnOnLick);
        ll_red_3.setOnClickListener(btnOnLick);
        ll_red_4.setOnClickListener(btnOnLick);
        ll_red_5.setOnClickListener(btnOnLick);
    }

    /**
     * 隐藏底部面板和键盘
     */
    private void yincang() {

        // Closes every bottom panel and the soft keyboard and resets the red-packet icon; state
        // and the other icons are left as they are. It runs after the transfer screen, the camera
        // or the album is launched.
        ll_bottom_red.setVisibility(View.GONE);
        ll_bottom_voice.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
        bqmmKeyboard.setVisibility(View.GONE);
        iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
    }

    /**
     * 是否实名验证，通过后按类型跳转
     */
    private void authcheck(int goType) {
        // The progress indicator is hidden on both the success path and the error path.
        showProgress("");
        // goType chooses the action once the check passes: 0 opens the transfer screen, 1, 2 and 5
        // open SendRedPacketSelectActivity, 3 and 4 open RedShowActivity, and 6 opens
        // SendAAActivity with request code 9. The numbers given to those start methods are
        // forwarded unchanged.
        PGService.getInstance().getUserAuth(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AuthStateBean>(){
            @Override
            public void onNext(AuthStateBean friendEntivity) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only an IsAuth of "1" lets the action through. Putting the constant
                        // first keeps a null IsAuth from throwing and sends it to the verification
                        // dialog instead.
                        if ("1".equals(friendEntivity.getIsAuth())) {
                            switch (goType) {

                                case 0://转账
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("destid", destid);
                                    // destid travels in the bundle under "destid", and the panels
                                    // are closed right after launching.
                                    startActivityForResult(TransferAccountsGroupActivity.class, 102, bundle);
                                    yincang();
                                    break;
                                case 1:
                                    SendRedPacketSelectActivity.start(ChatGroupBaseActivity.this, RESULT_RED_PACKET_SEND, destid,1,1);
                                    break;
                                case 2:
                                    SendRedPacketSelectActivity.start(ChatGroupBaseActivity.this, RESULT_RED_PACKET_SEND, destid,1,2);
                                    break;
                                case 3:
                                    RedShowActivity.start(ChatGroupBaseActivity.this, RESULT_RED_PACKET_SEND,1,2,destid);
                                    break;
                                case 4:
                                    RedShowActivity.start(ChatGroupBaseActivity.this, RESULT_RED_PACKET_SEND,1,3,destid);
                                    break;
                                case 5:
                                    SendRedPacketSelectActivity.start(ChatGroupBaseActivity.this, RESULT_RED_PACKET_SEND, destid,1,0);
                                    break;
                                case 6://AA收款
                                    startActivityForResult(SendAAActivity.class, 9);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Unverified users get a dialog whose confirm callback opens
                            // AutoCheckActvity; the requested action is not retried afterwards.
                            MyAlertDialogManages.initShowShiMing(ChatGroupBaseActivity.this, new MyAlertDialogManages.OnAlertAllObeject() {
                                @Override
                                public void onClick(Object... objs) {
                                    startActivity(AutoCheckActvity.class);
                                }
                            });
                        }
                    }
                });

                hideProgress();
            }
            @Override
            protected void onResultError(ApiException ex) {
                // Errors are only logged with their code and display message; apart from the
                // progress indicator closing, the user sees nothing.
                Log.i("info", ex.getCode() + ex.getDisplayMessage());
                hideProgress();
            }
        });
    }

    /**
     * Runs from onCreate and again from onNewIntent, so each click listener here replaces the
     * previous one rather than adding to it. It ends by computing page and calling loadRecords on
     * the calling thread.
     */
    protected void init() {

        Log.i("wgd0621", "getCloudMessage: =============base=======init========0001======");
        // A pull on the list calls downLoad, which runs loadRecords on the IO executor unless
        // isDown is set.
        PullToRefreshLayout.pulltorefreshNotifier pull = new PullToRefreshLayout.pulltorefreshNotifier() {
            @Override
            public void onPull() {
                Log.i("wgd0621", "getCloudMessage: ========base=======下拉=============0002======");
                downLoad();
            }
        };
        pullList.setpulltorefreshNotifier(pull);


        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;

                // Opening the voice panel waits for the RECORD_AUDIO and storage permissions
                // (request 7, handled in initPersimmions). Closing it returns to the text field,
                // shows the keyboard and closes the red-packet panel.
                if (ll_bottom_voice.getVisibility() == View.GONE) {
                    persimmionsUtils.getPersimmions(7, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    mEditTextContent.setVisibility(View.VISIBLE);
                    ll_bottom_voice.setVisibility(View.GONE);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    ll_bottom_red.setVisibility(View.GONE);
                    iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                    // If text has already been typed, the more button is hidden on the way back to
                    // text mode.
                    if(mEditTextContent.getText().toString().length()>0){
                        mess_iv.setVisibility(View.GONE);
                    }
                }
            }
        });

        mess_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bqmmKeyboard.setVisibility(View.GONE);
                ll_bottom_red.setVisibility(View.GONE);
                iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mess_iv.setFocusable(true);
                    ll_bottom_voice.setVisibility(View.GONE);
                    emoji.setBackgroundResource(R.mipmap.emoji);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                    // The panel is shown 80 ms later, so it appears after the hideKeyBoard call
                    // just below has already been issued.
                    tbbv.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    mess_iv.setBackgroundResource(R.mipmap.tb_clean);

                } else {
                    // Closing the more panel returns to typing: state goes back to 0 and the
                    // keyboard is shown.
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    mess_iv.setBackgroundResource(R.mipmap.tb_more);
                }
            }

        });
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {

            @Override
            public void onClick(int index) {

                // Index values are ChatBottomViewsGroup's codes. FROM_PHRASE, READ_CALLVIDEO,
                // READ_CALLVOICE, FROM_VOICE_TXT and FROM_VIDEO_TXT are not handled here.
                switch (index) {
                    case ChatBottomViewsGroup.FROM_CAMERA://拍照
                        persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA});
                        break;
                    case ChatBottomViewsGroup.FROM_GALLERY://相册
                        persimmionsUtils.getPersimmions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case ChatBottomViewsGroup.FROM_REDPACKET://红包
                        Bundle bundle2 = new Bundle();
                        bundle2.putLong("destid", destid);
                        iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                        SendRedPacketSelectActivity.start(ChatGroupBaseActivity.this, RESULT_RED_PACKET_SEND, destid,1);
                        break;
                    // Unlike the transfer button in initOnClick, this entry skips authcheck and
                    // opens the transfer screen directly with request code 102.
                    case ChatBottomViewsGroup.FROM_TRANSFER://转账
                        ToolsUtils.getFriendById("" + destid);
                        Bundle bundle = new Bundle();
                        bundle.putLong("destid", destid);
                        startActivityForResult(TransferAccountsGroupActivity.class, 102, bundle);
                        break;
                    case ChatBottomViewsGroup.FROM_LOCATION:
                        persimmionsUtils.getPersimmions(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                        break;
                    case ChatBottomViewsGroup.FROM_FILE:
                        filepickerchose();
                        break;
                    case ChatBottomViewsGroup.FROM_VIDEIO:
                        persimmionsUtils.getPersimmions(4, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
                        break;
                    case ChatBottomViewsGroup.FROM_AA://AA收款
                        authcheck(6);
                        break;
                    case ChatBottomViewsGroup.READ_DELETE:
                        persimmionsUtils.getPersimmions(5, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case ChatBottomViewsGroup.FROM_COLACTION:
                        Bundle bundle4 = new Bundle();
                        bundle4.putInt("tag", 2);
                        bundle4.putLong("destid", destid);
                        // mGroupEntivity must be set before FROM_COLACTION is used.
                        bundle4.putString("markname", mGroupEntivity.getMarkName());
                        startActivityForResult(CollectionActivity.class, 13, bundle4);
                        break;
                    case ChatBottomViewsGroup.FROM_FRIENDMP:
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("tags", "12");
                        startActivityForResult(SelecteLocalFriendActivity.class, 14, bundle5);
                        break;
                    case ChatBottomViewsGroup.FROM_AUDIO_TXT:
                        persimmionsUtils.getPersimmions(6, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    // Passes destid as the String extra "groupId". FLAG_ACTIVITY_NO_HISTORY keeps
                    // the member screen out of the back stack once the user leaves it.
                    case ChatBottomViewsGroup.FROM_VIDEO_AUDIO://群成员
                        Intent intent = new Intent(ChatGroupBaseActivity.this, GroupUserSelectActivity.class);
                        intent.putExtra("groupId", String.valueOf(destid));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        break;
                    case ChatBottomViewsGroup.FROM_GROUP_ZHEN:
                        sendZhen();
                        break;
                    case ChatBottomViewsGroup.FROM_GROUP_DINGSHI://定时发送
                        Intent intent2 = new Intent(ChatGroupBaseActivity.this, TimingTransmissionListActivity.class);
                        intent2.putExtra("destId",destid+"");
                        intent2.putExtra("destType","2");
                        startActivity(intent2);
                        break;
                    case ChatBottomViewsGroup.FROM_GROUP_CAIQUAN://发送猜拳
                        sendCaiQuan();
                        break;
                }
            }
        });

        // Toggles the expression keyboard. Opening closes the other panels, sets state 1 and hides
        // the soft keyboard; closing sets state 0 and shows the soft keyboard again.
        emoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tbbv.setVisibility(View.GONE);
                if (bqmmKeyboard.getVisibility() == View.GONE) {

                    state = 1;

                    mEditTextContent.setVisibility(View.VISIBLE);
                    ll_bottom_voice.setVisibility(View.GONE);
                    ll_bottom_red.setVisibility(View.GONE);
                    iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                    mess_iv.setBackgroundResource(R.mipmap.tb_more);
                    emoji.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    // Shown 80 ms after the hide request, the same way as the more panel.
                    bqmmKeyboard.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            bqmmKeyboard.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                } else {

                    state = 0;

                    bqmmKeyboard.setVisibility(View.GONE);
                    emoji.setBackgroundResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                }


            }
        });

        // reslist must be filled before getGridChildView runs, because that method slices it into
        // two pages; the page views are collected only in the local list gv.
        reslist = getExpressionRes(40);
        List<View> gv = new ArrayList<>();
        View gView1 = getGridChildView(1);
        View gView2 = getGridChildView(2);
        gv.add(gView1);
        gv.add(gView2);
        // Tapping the text field closes every bottom panel, sets state 0 and resets all four
        // icons.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                state = 0;

                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                ll_bottom_voice.setVisibility(View.GONE);
                ll_bottom_red.setVisibility(View.GONE);
                iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                emoji.setBackgroundResource(R.mipmap.emoji);
                mess_iv.setBackgroundResource(R.mipmap.tb_more);
                voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
            }
        });

        bottomStatusHeight = ScreenUtil.getBottomStatusHeight(this);

        // page must be known before loadRecords runs. Here loadRecords runs on the calling thread,
        // while pulls run it on the IO executor, so implementations have to cope with both
        // threads.
        page = (int) getPages(number);
        loadRecords();
    }

    /**
     * The FlowerCollector calls are paired: resume and page start here, page end and pause in
     * onPause, both under TAG.
     */
    @Override
    protected void onResume() {
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(this);
        super.onPause();
    }

    protected abstract void startAdVd();

    protected abstract void loadRecords();

    protected abstract void withdrawMsg(long newmsgId);

    /**
     * Opens a single-file picker rooted at /mnt with no extension filter. Image extensions are
     * turned into a reduced, rotation-corrected JPG and sent as an image; every other file goes to
     * sendFile by path.
     */
    private void filepickerchose() {

        DialogProperties propertiesa = new DialogProperties();

        propertiesa.selection_mode = DialogConfigs.SINGLE_MODE;
        propertiesa.selection_type = DialogConfigs.FILE_SELECT;
        propertiesa.root = new File("/mnt");
        propertiesa.error_dir = new File("/mnt");
        propertiesa.offset = new File("/mnt");
        propertiesa.extensions = null;
        FilePickerDialog dialog = new FilePickerDialog(this, propertiesa);
        dialog.setTitle(getResources().getString(R.string.select_file));
        dialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        dialog.setPositiveBtnName(getResources().getString(R.string.ok));
        dialog.show();
        // Attaching the listener after show still works, because a selection only arrives after
        // the user confirms in the dialog.
        dialog.setDialogSelectionListener(new DialogSelectionListener() {

            @Override
            public void onSelectedFilePaths(String[] files) {
                //files is the array of the paths of files selected by the Application User.
                if (files != null && files.length > 0) {
                    Log.i("info", "选择的文件路径==" + files[0]);
                    try {
                        // Takes the text after the last dot, lowercased: "/mnt/a/b.PNG" gives
                        // "png". In a path with no dot, lastIndexOf returns -1, so the whole path
                        // is taken; it matches no image type and goes to sendFile.
                        String format = files[0].substring(files[0].lastIndexOf(".") + 1, files[0].length()).toLowerCase();
                        if (format.equals("jpg") || format.equals("gif") || format.equals("png") || format.equals("jpeg") || format.equals("bmp")) {
                            Bitmap bitmap = PictureUtil.getSmallBitmap(files[0]);
                            Bitmap bitmapurl = PictureUtil.reviewPicRotate(bitmap, files[0]);
                            File mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmapurl, files[0]);
                            if (mCurrentPhotoFile.exists()) {
                                ImageCheckoutUtil.getImageSize(bitmapurl);

                                sendImage(mCurrentPhotoFile);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }

                        } else {

                            sendFile(files[0]);
                        }
                    } catch (Exception e) {
                        // Any exception while decoding, rotating, writing or sending ends in the
                        // file_select_fail toast, and nothing is retried.
                        showToast(getResources().getString(R.string.file_select_fail));
                    }
                }
            }
        });

    }

    // 通过系统选择器选择文件
    private void filechose() {
        if (!MIUIUtils.getSystem().equals("sys_miui") && !MIUIUtils.getSystem().equals("sys_emui")) {
            if (!CAN_WRITE_EXTERNAL_STORAGE) {
                Toast.makeText(this, getResources().getString(R.string.premission_no_open_please_set_open_photo_permission), Toast.LENGTH_SHORT).show();
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                intent.setType("*/*");
                startActivityForResult(intent, 7);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, ""), 7);
        }
    }

    // 按会话标识统计本地消息数，计算页数
    public long getPages(int number) {
        // Counts stored messages whose uniqueness equals fromid + "__" + destid and returns the
        // zero-based index of the last page. With 15 per page, 30 messages give 30 / 15 = 2,
        // reduced to 1 because the remainder is 0; 31 give 2; 0 to 14 give 0.
        long count = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{fromid + "__" + destid});
        long pages = count / number;
        if (pages > 0 && count % number == 0) {
            pages = pages - 1;
        }
        return pages;
    }

    /**
     * Only runs on API 23 and later. Each permission that is neither granted nor due a rationale
     * goes into one batch request with SDK_PERMISSION_REQUEST; if none qualifies, no request is
     * made.
     */
    protected void getPersimmions() {
        //旧机型过滤(6.0以下应用安装的时候会自动检测权限)
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            //存储权限
                if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
                }
                //录音权限
                if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                    permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
                }
                //相机权限
                if (addPermission(permissions, Manifest.permission.CAMERA)) {
                    permissionInfo += "Manifest.permission.CAMERA Deny \n";
                }
            //定位权限
                if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionInfo += "Manifest.permission.ACCESS_FINE_LOCATION Deny \n";
                }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * @param permissionsList
     * @param permission
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns false only when it adds the permission, that is, when the permission is not
        // granted and no rationale is due. A granted permission, or one awaiting a rationale,
        // returns true and stays out of the batch.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Results with SDK_PERMISSION_REQUEST_UTIL go to persimmionsUtils, the startup batch updates
     * the storage and recording flags, and any other code goes to the superclass.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST_UTIL: {
                if (persimmionsUtils!=null){
                    persimmionsUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
                }
                break;
            }
            case SDK_PERMISSION_REQUEST: {
                // Both watched permissions start out as granted, so one absent from this request,
                // because it was already granted or was skipped, does not count as denied; the
                // loop then overwrites them with the actual results. This also means get below
                // never returns null for them, so unboxing in the comparisons cannot throw.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                //已授予
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                // 填充授予的权限结果
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // For example, if only RECORD_AUDIO was requested and it was denied, storage stays
                // granted, CAN_RECORD_AUDIO becomes false and the recording toast is shown.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                    CAN_WRITE_EXTERNAL_STORAGE=false;
                    // Permission Denied
                    Toast.makeText(this, R.string.disable_picture_permission_will_make_send_picture_unusable, Toast.LENGTH_SHORT).show();
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ) {
                    CAN_RECORD_AUDIO=false;
                    // Permission Denied
                    Toast.makeText(this, R.string.disable_record_will_make_voice_unusable, Toast.LENGTH_SHORT).show();
                }

            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Loads on ThreadManager's IO executor instead of the main thread; while isDown is true, a
     * pull does nothing.
     */
    protected void downLoad() {
        if ( !isDown) {
            ThreadManager.getIO().execute(new Runnable() {

                @Override
                public void run() {
                    loadRecords();
                }
            });
        }
    }

    // 把bitmap以PNG格式保存到外部存储根目录，失败返回null
    public File bitmapToFile(Bitmap bitmap, String filename) {
        // The file is written to the external storage root under filename and overwrites any file
        // of that name. The quality value 100 has no effect for PNG, which is lossless.
        File file = null;
        try {
            file = new File("" + Environment.getExternalStorageDirectory(), filename);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Only RESULT_OK is handled, so a cancel leaves the panels as they are, and each accepted
     * result first closes the more panel. The request codes are 6 for location, 7 for the system
     * file chooser, 9 for AA collection, 10 for the image sent through sendReadDelete, and
     * PictureConfig.CHOOSE_REQUEST for camera or album.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setBackgroundResource(R.mipmap.tb_more);
            switch (requestCode) {
                case 6:
                    String tempStr = data.getStringExtra("dis");
                    String streetNum = data.getStringExtra("ste");
                    String stenum = data.getStringExtra("stenum");
                    String imagePath = data.getStringExtra("pic");
                    String poiad = data.getStringExtra("poi");
                    double latitudea = data.getDoubleExtra("lat", 0);
                    double longitudea = data.getDoubleExtra("lut", 0);
                    File mCurrentPhotoFileLoactio = new File(imagePath);
                    StringBuffer stringBuffer = new StringBuffer("");

                    // Non-empty address parts are joined without separators: "dis"="A", "ste"="",
                    // "stenum"="3" and "poi"="B" give "A3B". The image at "pic" and the
                    // coordinates, which default to 0 when absent, go along to sendLocation.
                    if (!tempStr.equals("")) {
                        stringBuffer.append(tempStr);
                    }
                    if (!streetNum.equals("")) {
                        stringBuffer.append(streetNum);
                    }
                    if (!stenum.equals("")) {
                        stringBuffer.append(stenum);
                    }
                    if (!poiad.equals("")) {
                        stringBuffer.append(poiad);
                    }

                    sendLocation(mCurrentPhotoFileLoactio, stringBuffer.toString(), latitudea, longitudea);
                    break;
                // The content Uri from the system chooser is resolved to a file path; any
                // exception, such as a Uri that cannot be resolved, is swallowed and nothing is
                // sent.
                case 7:
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            String path = ToolsUtils.getRealFilePath(this, uri);
                            sendFile(path);
                        } catch (Exception e) {

                        }
                    }

                    break;
                case 66:
                    String sourcefile = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    try {
                        Bitmap bitmap = PictureUtil.getSmallBitmap(sourcefile);//压缩图片
                        if (bitmap == null) {
                            mCurrentPhotoFile = new File(sourcefile);
                        } else {
                            Bitmap bitmapurl = bitmap;
                            mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmapurl, sourcefile);
                        }
                        if (mCurrentPhotoFile.exists()) {
                            int imageSize = ImageCheckoutUtil.getImageSize(bitmap);
                            if (imageSize > IMAGE_SIZE) {
                                showDialog(sourcefile);
                            } else {
                                sendImage(mCurrentPhotoFile);
                            }
                        } else {
                            showToast(getResources().getString(R.string.this_file_nonentity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // The extras nums, money, discrible and amt are passed in that order as num,
                // money, msg and time.
                case 9://AA收款
                    sendAAcollection(data.getStringExtra("nums"),data.getStringExtra("money"),data.getStringExtra("discrible"),data.getStringExtra("amt"));
                    break;
                // Each selected image uses its compressed path when there is one and is redrawn as
                // a JPG. An oversized image is compressed again before sendReadDelete, and a file
                // that was not written only raises a toast.
                case 10:
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    if (selectList2.size() > 0) {
                        for (int i = 0; i < selectList2.size(); i++) {
                            String sourcefile2 = selectList2.get(i).getCompressPath();
                            if (TextUtils.isEmpty(sourcefile2)) {
                                sourcefile2 = selectList2.get(i).getPath();
                            }

                            try {
                                Bitmap bitmap = PictureUtil.getSmallBitmap(sourcefile2);//得到图片
                                if (bitmap == null) {
                                    mCurrentPhotoFile = new File(sourcefile2);
                                } else {
                                    Bitmap bitmapurl = bitmap;
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmapurl, sourcefile2);
                                }
                                if (mCurrentPhotoFile.exists()) {
                                    // For the size test, the getImageSize value is divided by 8
                                    // and then by 1024 before it is compared with IMAGE_SIZE
                                    // (102,400), so a value of 900,000,000 becomes about 109,863
                                    // and takes the compression branch.
                                    int imageSize = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(sourcefile2));
                                    //1mb=1024kb==1024*1024byte
                                    //1byte=8bit
                                    if (imageSize / 8f / 1024f > IMAGE_SIZE) {
                                        Bitmap compressed = PictureUtil.compressSizeImage(sourcefile2);
                                        mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(compressed, sourcefile2);
                                        if (mCurrentPhotoFile.exists()) {
                                            sendReadDelete(mCurrentPhotoFile);
                                        }
                                    } else {
                                        sendReadDelete(mCurrentPhotoFile);
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;
                // With several items, videos are gathered and passed together to gotoSendVideoS
                // after the loop (as an empty list when none were chosen), while each image is
                // sent at once or, if oversized, through showDialog. With one item, a video goes
                // to gotoSendVideo and an image follows the same size rules.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String sourcefile3;
                    if (selectList.size() > 1) {
                        List<String> videos = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            //视频
                            if (PictureMimeType.isPictureType(selectList.get(i).getPictureType()) == 2) {
                                // Videos keep their original path; only images check for a
                                // compressed path.
                                videos.add(selectList.get(i).getPath());
                            } else {
                                sourcefile3 = selectList.get(i).getCompressPath();
                                if (TextUtils.isEmpty(sourcefile3)) {
                                    sourcefile3 = selectList.get(i).getPath();
                                }

                                try {
                                    Bitmap bitmap = PictureUtil.getSmallBitmap(sourcefile3);//得到图片
                                    if (bitmap == null) {
                                        mCurrentPhotoFile = new File(sourcefile3);
                                    } else {
                                        Bitmap bitmapurl = bitmap;
                                        mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmapurl, sourcefile3);
                                    }
                                    if (mCurrentPhotoFile.exists()) {
                                        int imageSize = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(sourcefile3));
                                        //1mb=1024kb==1024*1024byte=
                                        //1byte=8bit
                                        if (imageSize / 8f / 1024f > IMAGE_SIZE) {
                                            showDialog(sourcefile3);
                                        } else {
                                            sendImage(mCurrentPhotoFile);
                                        }
                                    } else {
                                        showToast(getResources().getString(R.string.this_file_nonentity));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        gotoSendVideoS(videos);

                    } else if (selectList.size() == 1) {
                        //视频
                        if (PictureMimeType.isPictureType(selectList.get(0).getPictureType()) == 2) {
                            gotoSendVideo(selectList.get(0).getPath());
                        } else {
                            sourcefile3 = selectList.get(0).getCompressPath();
                            if (TextUtils.isEmpty(sourcefile3)) {
                                sourcefile3 = selectList.get(0).getPath();
                            }

                            Log.i("info", "返回的路径==" + sourcefile3);
                            try {
                                Bitmap bitmap = PictureUtil.getSmallBitmap(sourcefile3);//得到图片
                                // Only this single-image branch corrects orientation with
                                // reviewPicRotate before writing the JPG; if it returns null, the
                                // original file is used.
                                Bitmap reviewPicRotate = PictureUtil.reviewPicRotate(bitmap, sourcefile3);
                                if (reviewPicRotate == null) {
                                    mCurrentPhotoFile = new File(sourcefile3);
                                } else {
                                    Bitmap bitmapurl = reviewPicRotate;
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmapurl, sourcefile3);
                                }
                                if (mCurrentPhotoFile.exists()) {
                                    int imageSize = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(sourcefile3));
                                    //1mb=1024kb==1024*1024byte=
                                    //1byte=8bit
                                    if (imageSize / 8f / 1024f > IMAGE_SIZE) {
                                        showDialog(sourcefile3);
                                    } else {
                                        sendImage(mCurrentPhotoFile);
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                Log.i("info", sourcefile3 + "该图片已损坏");
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    }

    protected abstract void sendVedio(VedioEntity ve);

    /**
     * Receives the original path of a single selected video.
     */
    protected abstract void gotoSendVideo(String sourcefile);

    /**
     * Receives all video paths from a multi-item selection; the list may be empty.
     */
    protected abstract void gotoSendVideoS(List<String> videos);

    protected abstract void sendCaiQuan();

    protected abstract void sendAAcollection(String num,String money,String msg,String time);

    /**
     * Receives the image from request 10, possibly compressed again by onActivityResult.
     */
    protected abstract void sendReadDelete(File mPicurl);

    protected abstract void sendLocation(File mPicurl, String stringBuffer, double latitudea, double longitudea);

    /**
     * Receives either a path from the in-app file picker or one resolved from the system chooser's
     * Uri.
     */
    protected abstract void sendFile(String sb);

    /**
     * 上传语音
     *
     * @param time
     * @param filePath
     */
    protected abstract void sendVoice(float time, String filePath);

    protected abstract void sendMessage();

    /**
     * Back finishes the activity directly and consumes the key, so the default back handling never
     * starts and open panels are not closed first.
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }

    protected abstract void sendImage(File mPicurl);

    protected abstract void sendZhen();

    /**
     * Closes all bottom panels and restores every icon without touching the soft keyboard or
     * state; subclasses can call it.
     */
    protected void reset() {
        bqmmKeyboard.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        ll_bottom_red.setVisibility(View.GONE);
        iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
        ll_bottom_voice.setVisibility(View.GONE);
        emoji.setBackgroundResource(R.mipmap.emoji);
        mess_iv.setBackgroundResource(R.mipmap.tb_more);
        voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
    }

    /**
     * showToast reuses this one Toast, so quick successive messages replace the shown text instead
     * of queueing; cancelToast in onDestroy removes it.
     */
    private Toast mToast;
    //供子类使用
    @Override
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(ChatGroupBaseActivity.this, text, Toast.LENGTH_SHORT);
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
     * Builds one expression page: page 1 takes names 0 to 26 and page 2 the rest, each page
     * followed by a "delete_expression" entry, so 40 names give 28 and 14 cells. reslist needs at
     * least 27 entries, or subList throws.
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        final List<String> list = new ArrayList<>();
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 27);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(27, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // A tap on an expression reads the SmileUtils field of the same name by
                    // reflection, turns its value into smiled text and appends it to the field
                    // with an ImageSpan drawn from the mipmap resource of that name; the
                    // StringBuilder copy is only logged. Any exception, such as a missing field,
                    // is swallowed and the text stays unchanged.
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = SmileUtils.class;
                        Field field = clz.getField(filename);
                        String message = mEditTextContent.getText()
                                .toString();
                        int length = Math.max(mEditTextContent.getSelectionStart(), 0);
                        StringBuilder editable = new StringBuilder(message);
                        Spannable spannerImge = SmileUtils.getSmiledText(ChatGroupBaseActivity.this,(String) field.get(null));
                        editable.insert(length, spannerImge);
                        String str = list.get(position);

                        int h = getResources().getIdentifier(str, "mipmap", getPackageName());
                        bitmap = BitmapFactory.decodeResource(getResources(), h);
                        ImageSpan imageSpan = new ImageSpan(ChatGroupBaseActivity.this, bitmap);
                        SpannableString spannableString = new SpannableString(spannerImge.toString());
                        Log.i("info", "sbuilder==" + editable.toString());
                        spannableString.setSpan(imageSpan, 0, spannerImge.toString().length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("info", "spannablestring==" + spannableString);
                        mEditTextContent.append(spannableString);
                        mEditTextContent.setSelection(length + spannerImge.length());

                    } else { // 删除文字或者表情
                        // The delete entry removes a whole expression token when the cursor sits
                        // right after one, and otherwise a single character. For "ab[x]" with the
                        // cursor at 5, the last "[" is at 2, so "[x]" is deleted if SmileUtils
                        // knows it, leaving "ab"; if not, only index 4 goes, leaving "ab[x". With
                        // the cursor at 0, nothing happens.
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                            int selectionStart = mEditTextContent
                                    .getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEditTextContent
                                        .getText().toString();
                                String tempStr = body.substring(0,
                                        selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr
                                            .substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs
                                            .toString()))
                                        mEditTextContent.getEditableText()
                                                .delete(i, selectionStart);
                                    else
                                        mEditTextContent.getEditableText()
                                                .delete(selectionStart - 1,
                                                        selectionStart);
                                } else {
                                    mEditTextContent.getEditableText()
                                            .delete(selectionStart - 1,
                                                    selectionStart);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Called first in onCreate, before any view is looked up.
     */
    protected abstract void initBQ();

    private List<String> reslist;

    /**
     * Returns "f1" through "f" + getSum in order; 40 gives 40 names and 0 gives an empty list.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "f" + x;

            reslist.add(filename);

        }
        return reslist;
    }

    /**
     * Last decoded expression bitmap; each tap replaces the reference, and onDestroy recycles
     * whichever one is held at that point.
     */
    private Bitmap bitmap;
    /**
     * Output file of the latest image conversion, shared by the picker branches of
     * onActivityResult and by the background task in showDialog.
     */
    private File mCurrentPhotoFile;

    /**
     * Compresses the image on the IO executor and calls sendImage from that thread rather than the
     * main thread; failures are only printed.
     */
    private void showDialog(String sourcefile2) {

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = sourcefile2;
                    Bitmap bitmapurl = PictureUtil.compressSizeImage(path);
                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmapurl, path);
                    if (mCurrentPhotoFile.exists()) {
                        ImageCheckoutUtil.getImageSize(bitmapurl);
                        sendImage(mCurrentPhotoFile);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Uri imageUri;

    //图片大小阈值
    private static final int IMAGE_SIZE = 1024 * 100;

    private String getSavePicPath() {
        String photoPath = FileSaveUtil.getSdCardPath() + "image_data/";
        try {
            FileSaveUtil.createSDDirectory(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        photoPath = photoPath + String.valueOf(System.currentTimeMillis() + ".png");
        return photoPath;
    }

    /**
     * Builds an ImMessage from the arguments with sendState 0. A content of exactly "null" is
     * stored as "null " with a trailing space, and a null or empty fromname is replaced by the
     * current user's nickname from ToolsUtils.getUser().
     */
    public ImMessage getTbub(int version, int devType, int geoId, int type, String msgId, long fromid, int fromType, long destid,
                             String content, int messageType, long sendTime, long receiveTime, int status, String filePath, String uniqueness, float userVoicetime,
                             String imageIconUrl, String fromname) {
        ImMessage tbub = new ImMessage();
        tbub.setVersion(version);// 版本号
        returnTime(sendTime);
        tbub.setDevType(devType);// 设备类型
        tbub.setUserVoiceTime(userVoicetime);// 语音时长信息
        tbub.setType(type);
        tbub.setGeoId(geoId);
        tbub.setMsgId(msgId);// 消息id
        tbub.setFromid(fromid);// 发消息人id
        tbub.setFromType(fromType);
        tbub.setFilePath(filePath);// 文件路径
        tbub.setDestid(destid);// 目的的id
        if (content.equals("null")) {
            tbub.setContent("null ");// 发送内容

        } else {
            tbub.setContent(content);// 发送内容
        }

        tbub.setMessageType(messageType);// 消息类型
        if (fromname == null || StringUtils.isEmpty(fromname)) {
            tbub.setFromname(ToolsUtils.getUser().getNickName());
        } else {
            tbub.setFromname(fromname);// 发送人名称
        }
        tbub.setSendTime(sendTime);// 发送时间
        tbub.setReceiveTime(receiveTime);// 接受时间
        tbub.setStatus(status);// 状态
        tbub.setUniqueness(uniqueness);// 数据校验信息
        tbub.setSendState(0);// 发送状态
        tbub.setImageIconUrl(imageIconUrl);// 用户头像
        return tbub;
    }


    /**
     * 时间返回模块
     *
     * @param t
     * @return
     */
    public static String returnTime(long t) {
        // Formats milliseconds since the epoch as yyyy-MM-dd HH:mm:ss in the default time zone. A
        // new formatter is made on every call, so callers share no formatter state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(t * 1);
        return date;
    }

    /**
     * 初始化权限申请
     *
     */
    private void initPersimmions() {

        // Maps request codes to actions once permissions are granted. Codes 1 (camera shot) and 2
        // (album, up to nine images or videos, compressed) both return as CHOOSE_REQUEST; 3
        // (location) returns as 6; 4 opens the short-video recorder in an easyVideo folder; 5
        // (single image) returns as 10; 6 opens the speech-to-text dialog; 7 opens the voice
        // panel. A denial for any code shows one generic toast.
        persimmionsUtils=new PersimmionsUtils(ChatGroupBaseActivity.this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int RequestCode) {
                switch (RequestCode) {
                    case 1://拍照(单选模式)
                        PictureSelector.create(ChatGroupBaseActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        yincang();
                        break;
                    case 2://图片
                        PictureSelector.create(ChatGroupBaseActivity.this)
                                .openGallery(PictureMimeType.ofAll())
                                .maxSelectNum(9)
                                .imageSpanCount(4)//每行Item数量
                                .selectionMode(PictureConfig.MULTIPLE)//单选或多选
                                .isCamera(false)
                                .compress(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        yincang();
                        break;
                    case 3://定位
                        Intent intent = new Intent(ChatGroupBaseActivity.this, LocationActivity.class);
                        intent.putExtra("tag", "group");
                        startActivityForResult(intent, 6);

                        break;
                    case 4://小视频
                        // mkdirs creates the easyVideo folder under the SD card path when needed;
                        // its return value is ignored.
                        File flie = new File(FileSaveUtil.getSdCardPath());
                        File storage = new File(flie, "easyVideo");
                        storage.mkdirs();
                        VideoRecorderActivity.start(ChatGroupBaseActivity.this,storage, 15, SMALL_VEDIO);
                        break;
                    case 5://阅后即焚图片
                        PictureSelector.create(ChatGroupBaseActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .imageSpanCount(4)//每行Item数量
                                .selectionMode(PictureConfig.SINGLE)//单选或多选
                                .isCamera(true)
                                .compress(true)
                                .forResult(10);
                        break;
                    case 6://语音转文字
                        XFAudioUtil.AudioClickListener audio=new XFAudioUtil.AudioClickListener() {
                            @Override
                            public void onResult(String msg) {
                                Log.i(TAG, "onResult: ====="+"语音听写结果"+"======result="+msg);
                                if (mtitle!=null){
                                    mtitle.setText(msg);
                                }
                            }
                        };
                        // A new XFAudioUtil is built for each grant, and the dialog's start and
                        // end buttons drive it. onend also hands over the TextView that receives
                        // the results, and onok replaces the whole input text with the final
                        // string.
                        final XFAudioUtil xfAudioUtil=new XFAudioUtil(ChatGroupBaseActivity.this,audio);
                        MyDialog.ShowAudioTxtDialog(ChatGroupBaseActivity.this,new MyDialog.DialogAudioClickListener() {
                            @Override
                            public void onstart() {
                                Log.i(TAG, "onstart: ----------------");
                                xfAudioUtil.start();
                            }
                            @Override
                            public void onend(TextView mTxt) {
                                mtitle=mTxt;
                                Log.i(TAG, "onend: ----------------");
                                xfAudioUtil.stop();
                            }
                            @Override
                            public void onok(String msg) {
                                Log.i(TAG, "onok: ----------------");
                                mEditTextContent.setText(msg);
                            }
                        });
                        break;
                    // Shows the voice panel in place of every other panel and the keyboard, swaps
                    // the voice icon for the keyboard icon and makes the more button visible
                    // again.
                    case 7://语音输入
                        emoji.setBackgroundResource(R.mipmap.emoji);
                        mess_iv.setBackgroundResource(R.mipmap.tb_more);
                        bqmmKeyboard.setVisibility(View.GONE);
                        tbbv.setVisibility(View.GONE);
                        ll_bottom_red.setVisibility(View.GONE);
                        iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                        ll_bottom_voice.setVisibility(View.VISIBLE);
                        KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                        voiceIv.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                        mess_iv.setVisibility(View.VISIBLE);
                        break;
                    default:
                }
            }

            @Override
            public void OnPersimmionsFail(int RequestCode,int code, String msg) {
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    /**
     * Called on record state 9, when holding starts; endRecordVoice below is called on state 10.
     */
    protected abstract void startRecordVoice();

    protected abstract void endRecordVoice();

}
