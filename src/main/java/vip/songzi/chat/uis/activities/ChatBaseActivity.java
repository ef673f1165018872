/*
 * Builds the shared input side of a one-to-one chat screen and leaves storage, history loading and
 * every kind of sending to subclasses through the abstract methods at the end. onCreate finds the
 * views, wires the text, emoji, voice, "more" and red-packet panels, and loads the first page of
 * local records. Actions that need a device permission go through persimmionsUtils with a small
 * integer code, and its success callback starts the matching picker, recorder or panel. Results
 * from pickers and sub-screens arrive in onActivityResult, where images are downscaled or
 * recompressed before being handed to sendImage, sendimgs or sendReadDelete. The fields state,
 * isShowTime, thisTime, allTime and mCurrentPhotoFile are shared between listeners, background
 * threads and the playback runnable, so their update order matters.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.content.Context;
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
import android.support.design.widget.FloatingActionButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.callmain.Maincallactivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ExpressionAdapter;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.widgets.ChatBottomViews;
import vip.songzi.chat.uis.widgets.ExpandGridView;
import vip.songzi.chat.uis.widgets.HeadIconSelectorView;
import vip.songzi.chat.uis.widgets.MediaManager;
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
 * Subclasses supply the chat-specific behaviour by implementing the abstract send and record
 * hooks; this class calls them from its UI listeners, its permission callbacks and its activity
 * results.
 */
public abstract class ChatBaseActivity extends BaseSwipeBackActivity {

    public static final int REFRESH = 0x11;
    public static final int REFRESH_FANYI = 0x12;
    public static final int PULL_TO_REFRESH_DOWN = 0x111;    // 下拉刷新
    public static final int PULL_TO_REFRESH_NOW = 0x113;    // 下拉刷新
    public static final int SEND_OK = 0x1110;
    public static final int RECERIVE_OK = 0x1111;
    /**
     * The view fields below are assigned only in findView, so any code that reads them must run
     * after onCreate has called findView.
     */
    public View activityRootView;
    public FloatingActionButton speakerBt;
    public DTStoreEditView mEditTextContent;
    public DTStoreSendButton sendBtn;
    public RecordNewButton voiceBtn;
    public ImageView emoji;        //聊天表情
    public ImageView voiceIv;    //语音切换
    public ImageView mess_iv;    //更多
    public ChatBottomViews tbbv;//底部部分的视图
    public LinearLayout ll_bottom_red;//底部部分的视图
    public LinearLayout ll_bottom_voice;//底部部分的视图
    private Bitmap bitmap;
    public boolean isDown = false;
    public DTStoreKeyboard bqmmKeyboard;
    public TextView tv_send;
    public TextView tv_clean;
    public RoundProgressBar pb_shiting;
    public RelativeLayout rl_shiting;
    public RelativeLayout rl_voice_play;
    public ImageView iv_play;
    public ImageView iv_h_pz;
    public ImageView iv_h_img;
    public ImageView iv_h_red;
    public ImageView iv_h_trans;
    public LinearLayout ll_red_1;
    public LinearLayout ll_red_2;
    public ImageView iv_start;
    public ImageView iv_delete;
    public TextView tv_tip_time;
    public TextView tv_time;
    /**
     * The four message lists below are emptied in onNewIntent before init runs again, so a new
     * conversation never reuses the previous one's data.
     */
    public int position;
    public String friendheadurl;
    TextView mtitle;
    public int bottomStatusHeight = 0;
    public int listSlideHeight = 0;
    /**
     * Page size for local history is number (15) and page holds the zero-based index of the last
     * page, as computed by getPages when init runs.
     */
    public List<ImMessage> tblist = new ArrayList<>();
    public List<ImMessage> addMessage = new ArrayList<>();
    public int page = 0;
    public int number = 15;
    public List<ImMessage> pagelist = new ArrayList<>();
    public ArrayList<String> imageList = new ArrayList<>();
    public HashMap<Integer, Integer> imagePosition = new HashMap<>();
    /**
     * Consumes only the key-down of the Enter key and routes it to sendMessage; the matching
     * key-up and every other key are returned as unhandled so default handling still runs.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //处理事件
                sendMessage();
                return true;
            }
            return false;
        }
    };
    /**
     * fromid and destid together form the "fromid_destid" uniqueness key used to count stored
     * messages in getPages, so subclasses must set them before init is reached.
     */
    public String fromid = "0";
    public long destid = 0;
    /**
     * Tracks which bottom panel is open: 0 for the plain keyboard or none, 1 for the emoji
     * keyboard, 2 for the "more" or red-packet panel. Only listeners in this class write it.
     */
    public int state = 0;//底部视图显示状态
    /**
     * Passed to VideoRecorderActivity.start as its request code when permission case 4 succeeds.
     */
    protected static final int SMALL_VEDIO = 2131;    //录制短视频；
    private PersimmionsUtils persimmionsUtils;
    /**
     * Permission results with this code are forwarded to persimmionsUtils; results with
     * SDK_PERMISSION_REQUEST come from the batch request in getPersimmions.
     */
    private static final int SDK_PERMISSION_REQUEST_UTIL = 128;
    private static final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;
    /**
     * Cleared to false in onRequestPermissionsResult when the batch request reports storage or
     * audio as not granted; nothing here sets them back to true.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    private boolean CAN_RECORD_AUDIO = true;
    DTStoreSendButton sendButton;
    private RelativeLayout relative;
    private List<String> reslist;

    private Toast mToast;

    /**
     * 当前处理的图片文件
     */
    private File mCurrentPhotoFile;
    /**
     * 拍照图片的Uri
     */
    private Uri imageUri;
    /**
     * 300 * 1024 = 307200; onActivityResult compares a scaled image size against this value to
     * choose between sending directly and recompressing first.
     */
    private static final int IMAGE_SIZE = 300 * 1024;// 300kb
    private static final String TAG = ChatBaseActivity.class.getSimpleName();

    /**
     * Order matters: findView must run before init because init attaches listeners to those views,
     * and persimmionsUtils is only created in initPersimmions, after init has already called
     * loadRecords, so loadRecords must not rely on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post("1112");
        findView();    //获取控件
        init();
        getPersimmions();//获取权限申请
        initPersimmions();
    }

    /**
     * Clears the lists before calling setIntent so that init, run again below, reads the new
     * intent and calls loadRecords on empty lists; setOnClickListener replaces the earlier
     * listeners rather than adding more.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        pagelist.clear();
        imageList.clear();
        tblist.clear();
        super.onNewIntent(intent);
        setIntent(intent);
        //清空listivew的数据，再次重绘
        getTitleText();
        init();
    }

    /**
     * Releases MediaManager playback, hides any pending toast and recycles the last emoji bitmap
     * decoded in getGridChildView before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Also configures the record button: recordings longer than 61000 ms are capped and those
     * shorter than 1000 ms are rejected with the luyin_no1 message, with files saved under
     * FileSaveUtil.getVoicePath using the given prefix.
     */
    protected void findView() {
        bqmmKeyboard = findViewById(R.id.chat_msg_input_box);
        activityRootView = findViewById(R.id.layout_tongbao_rl);
        mEditTextContent = (DTStoreEditView) findViewById(R.id.mess_et);
        mess_iv = (ImageView) findViewById(R.id.mess_iv);
        emoji = (ImageView) findViewById(R.id.emoji);
        voiceIv = (ImageView) findViewById(R.id.voice_iv);
        iv_h_pz = (ImageView) findViewById(R.id.iv_h_pz);
        iv_h_img = (ImageView) findViewById(R.id.iv_h_img);
        iv_h_red = (ImageView) findViewById(R.id.iv_h_red);
        iv_h_trans = (ImageView) findViewById(R.id.iv_h_trans);
        ll_bottom_red = findViewById(R.id.ll_bottom_red);
        ll_bottom_voice = findViewById(R.id.ll_bottom_voice);
        ll_red_1 = findViewById(R.id.ll_red_1);
        ll_red_2 = findViewById(R.id.ll_red_2);
        voiceBtn = (RecordNewButton) findViewById(R.id.voice_btn_bottom);
        tv_tip_time = (TextView) findViewById(R.id.tv_tip_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        rl_shiting = (RelativeLayout) findViewById(R.id.rl_shiting);
        rl_voice_play = (RelativeLayout) findViewById(R.id.rl_voice_play);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_clean = (TextView) findViewById(R.id.tv_clean);
        pb_shiting = (RoundProgressBar) findViewById(R.id.pb_shiting);
        sendBtn = (DTStoreSendButton) findViewById(R.id.send_btn);
        tbbv = (ChatBottomViews) findViewById(R.id.other_lv);
        speakerBt = (FloatingActionButton) findViewById(R.id.float_speaker_button);
        // The video-call entry in the "more" panel is hidden for this screen, though its click
        // case still exists in init.
        tbbv.callvideo.setVisibility(View.GONE);
        tbbv.setEnabled(false);
        tbbv.setEnabled(true);
        //录音按钮设置
        voiceBtn.setSavePath(FileSaveUtil.getVoicePath());
        voiceBtn.setPrefix("samim");
        voiceBtn.setMaxIntervalTime(61000);
        voiceBtn.setMinIntervalTime(1000);
        voiceBtn.setTooShortToastMessage(getResources().getString(R.string.luyin_no1));
        relative = (RelativeLayout) findViewById(R.id.layout_tongbao_rl);
        // Click wiring for the shortcut buttons and the voice recorder needs every view above to
        // be found first, so these two calls stay last.
        initOnClick();
        initVoice();
    }

    /**
     * When false, recording-length updates (message 1) no longer overwrite the tip text, so hints
     * such as "release to preview" stay visible while the finger is over a side button.
     */
    boolean isShowTime = true;

    /**
     * Formats thisTime (milliseconds of preview playback) as mm:ss into tv_time. For example 65300
     * ms gives 65 s, so 1 minute and 5 seconds, shown as "01:05". From 60 minutes on neither
     * branch matches and the text is left unchanged.
     */
    private void showPlayTime() {
        int m2 = thisTime / 1000;
        int miao = m2 % 60;
        int h = m2 / 60;
        if (h < 10) {
            if (miao < 10) {
                tv_time.setText("0" + h + ":0" + miao + "");
            } else {
                tv_time.setText("0" + h + ":" + miao + "");
            }
        } else if (h >= 10 && h < 60) {
            if (miao < 10) {
                tv_time.setText(h + ":0" + miao + "");
            } else {
                tv_time.setText(h + ":" + miao + "");
            }
        }

    }

    /**
     * Same mm:ss formatting as showPlayTime but applied to allTime, the full length of the
     * recording under preview; it restores the total length after playback stops or completes.
     */
    private void showPlayAllTime() {
        int m2 = allTime / 1000;
        int miao = m2 % 60;
        int h = m2 / 60;
        if (h < 10) {
            if (miao < 10) {
                tv_time.setText("0" + h + ":0" + miao + "");
            } else {
                tv_time.setText("0" + h + ":" + miao + "");
            }
        } else if (h >= 10 && h < 60) {
            if (miao < 10) {
                tv_time.setText(h + ":0" + miao + "");
            } else {
                tv_time.setText(h + ":" + miao + "");
            }
        }

    }

    /**
     * voicePathST is the file under preview, allTime its length in milliseconds taken from record
     * message 8, and thisTime the elapsed preview time advanced by runnable.
     */
    String voicePathST = "";
    int allTime = 0;
    int thisTime = 0;
    private Handler handler = new Handler();
    /**
     * Runs every 100 ms while a preview plays: adds 100 ms to thisTime, refreshes the time text
     * and sets progress as a percentage of allTime. With allTime 4000, after ten ticks thisTime is
     * 1000 and progress is 1000 * 100 / 4000 = 25. It reposts itself, so it only stops through
     * handler.removeCallbacks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            thisTime = thisTime + 100;
            showPlayTime();
            int progress = thisTime * 100 / allTime;
            pb_shiting.setProgress(progress);
            handler.postDelayed(runnable, 100);
        }
    };

    /**
     * Reads the recording's duration with a throwaway MediaPlayer and passes whole seconds to
     * sendVoice. Adding 500 before the truncating division rounds to the nearest second: 2499 ms
     * becomes 2999 / 1000 = 2, while 2500 ms becomes 3. If setDataSource or prepare throws, the
     * exception is only printed and nothing is sent.
     */
    private void finishAndSend(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            Log.i("wgd_voice", "onFinishedRecord: =================002====duration===================" + duration);
            float des = duration + 500;
            int ss = (int) (des / 1000);
            //确保及时释放
            mediaPlayer.release();
            sendVoice(ss, path);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the record button's numeric messages to UI changes: 0 start, 1 length tick, 2 finished
     * and send, 3 reset, 4 over the preview button, 5 buttons back to normal, 6 over the cancel
     * button, 8 open preview, 9 press, 10 release. Any other code, 7 included, falls to default
     * and does nothing.
     */
    private void initVoice() {
        voiceBtn.setRecordListener(new RecordListener() {
            @Override
            public void OnMessage(int what, Object... objects) {
                switch (what) {
                    case 0:
                        //录音开始
                        isShowTime = true;
                        iv_start.setVisibility(View.VISIBLE);
                        iv_delete.setVisibility(View.VISIBLE);
                        // The button's window coordinates are measured at every recording start
                        // and handed to voiceBtn as left/right and top/bottom bounds, so the
                        // record button can tell when the finger is dragged over the preview or
                        // delete button.
                        int[] location = new int[2];
                        iv_start.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                        int[] location2 = new int[2];
                        iv_delete.getLocationInWindow(location2); //获取在当前窗口内的绝对坐标
                        voiceBtn.setLeftButtonXY(location[0], location[0] + iv_start.getWidth(), location[1], location[1] + iv_start.getHeight());
                        voiceBtn.setRightButtonXY(location2[0], location2[0] + iv_delete.getWidth(), location2[1], location2[1] + iv_delete.getHeight());
                        break;
                    case 1:
                        Log.i("0513", "OnMessage: =======01========isShowTime=======" + isShowTime);
                        //录音时长变化
                        if (isShowTime) {
                            tv_tip_time.setText(objects[0].toString());
                        }
                        tv_time.setText(objects[0].toString());

                        break;
                    case 2:
                        //录音成功
                        iv_start.setVisibility(View.INVISIBLE);
                        iv_delete.setVisibility(View.INVISIBLE);
                        tv_tip_time.setText("按住说话");
                        isShowTime = false;
                        finishAndSend(objects[0].toString());
                        break;
                    case 3:
                        //恢复提示和两侧按钮
                        isShowTime = false;
                        tv_tip_time.setText("按住说话");
                        iv_start.setVisibility(View.INVISIBLE);
                        iv_delete.setVisibility(View.INVISIBLE);
                        iv_delete.setBackgroundResource(R.drawable.select_message_no);
                        iv_delete.setImageResource(R.mipmap.btm_voice_delete_h);
                        break;
                    case 4:
                        //录音移动到左侧按钮上方
                        isShowTime = false;
                        tv_tip_time.setText("松手试听");
                        iv_start.setBackgroundResource(R.drawable.txt_gray1_all_y);
                        iv_start.setImageResource(R.mipmap.btm_voice_shiting_b);
                        iv_delete.setBackgroundResource(R.drawable.select_message_no);
                        iv_delete.setImageResource(R.mipmap.btm_voice_delete_h);
                        break;
                    case 5:
                        //两侧按钮恢复默认样式
                        isShowTime = true;
                        iv_start.setBackgroundResource(R.drawable.select_message_no);
                        iv_start.setImageResource(R.mipmap.btm_voice_shiting_h);
                        iv_delete.setBackgroundResource(R.drawable.select_message_no);
                        iv_delete.setImageResource(R.mipmap.btm_voice_delete_h);
                        break;
                    case 6:
                        //录音移动到右侧按钮上方
                        isShowTime = false;
                        tv_tip_time.setText("松手取消发送");
                        iv_delete.setBackgroundResource(R.drawable.txt_gray1_all_y);
                        iv_delete.setImageResource(R.mipmap.btm_voice_delete_b);
                        iv_start.setBackgroundResource(R.drawable.select_message_no);
                        iv_start.setImageResource(R.mipmap.btm_voice_shiting_h);
                        break;
                    case 8:
                        //显示试听界面
                        rl_shiting.setVisibility(View.VISIBLE);
                        voicePathST = objects[0].toString();
                        iv_start.setBackgroundResource(R.drawable.select_message_no);
                        iv_start.setImageResource(R.mipmap.btm_voice_shiting_h);
                        allTime = Integer.parseInt(objects[1].toString());
                        break;
                    // Press and release of the record button only swap its background and call the
                    // subclass hooks startRecordVoice and endRecordVoice.
                    case 9:
                        //按下录音按钮
                        voiceBtn.setBackgroundResource(R.drawable.input_voice_h);
                        startRecordVoice();
                        break;
                    case 10:
                        //录音状恢复默认状态
                        voiceBtn.setBackgroundResource(R.drawable.input_voice);
                        endRecordVoice();
                        break;
                    default:
                        break;
                }
            }
        });
        // Toggles preview playback of voicePathST. Stopping resets progress, thisTime and the icon
        // and shows the total length; starting schedules runnable and plays through PlayerManager,
        // whose onComplete performs the same reset when playback ends by itself.
        rl_voice_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("0601", "onClick: ======001======");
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

                        @Override
                        public void onRefreshProgress(int progress) {
                        }
                    });
                }
            }
        });
        // Sends the previewed recording: stops any playback and the progress ticks first, closes
        // the preview panel and restores the recording hint, then sends voicePathST with its
        // rounded length.
        tv_send.setOnClickListener(new View.OnClickListener() {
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
                finishAndSend(voicePathST);
            }
        });
        // Discards the previewed recording: performs the same UI and playback reset as tv_send but
        // sends nothing.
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

    /**
     * One shared listener dispatches on view id for the shortcut row: camera and gallery go
     * through permission codes 1 and 2, the red-packet icon toggles its panel, and transfer and
     * the two red-packet choices go through authcheck with goType 0, 1 and 2.
     */
    private void initOnClick() {
        //初始化切换键盘更多键盘的各个按钮点击事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_h_pz:
                        persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA});
                        break;
                    case R.id.iv_h_img:
                        persimmionsUtils.getPersimmions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case R.id.iv_h_red:
                        // Opening the red-packet panel hides the "more" panel and soft keyboard
                        // and closes the voice panel, so only one bottom area shows at a time;
                        // closing it only hides the panel and resets icons.
                        if (ll_bottom_red.getVisibility() == View.GONE) {
                            state = 2;
                            //防止多种方式打开切换键盘底部视图
                            tbbv.setVisibility(View.GONE);
                            KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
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
                    default:
                        break;
                }
            }
        };
        iv_h_pz.setOnClickListener(onClickListener);
        iv_h_img.setOnClickListener(onClickListener);
        iv_h_red.setOnClickListener(onClickListener);
        iv_h_trans.setOnClickListener(onClickListener);
        ll_red_1.setOnClickListener(onClickListener);
        ll_red_2.setOnClickListener(onClickListener);
    }

    /**
     * Asks the server for the user's verification state and only when getIsAuth() equals "1" opens
     * the screen for goType: 0 transfer (request 102), 1 and 2 red packet with a final argument of
     * 0 or 1, 3 AA collection with request 0x09, whose result is read as case 9 in
     * onActivityResult. Any other state shows a dialog that opens AutoCheckActvity.
     */
    private void authcheck(final int goType) {
        showProgress("");
        PGService.getInstance().getUserAuth(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AuthStateBean>() {
                    @Override
                    public void onNext(final AuthStateBean friendEntivity) {
                        // The decision is posted to the UI thread because it starts activities and
                        // shows dialogs; hideProgress runs right after posting, without waiting
                        // for the posted block.
                        ChatBaseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("1".equals(friendEntivity.getIsAuth())) {
                                    switch (goType) {
                                        case 0:
                                            ImFriendEntivity imFriendEntivity = ToolsUtils.getFriendById("" + destid);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("friendInfo", imFriendEntivity);
                                            bundle.putLong("destid", destid);
                                            startActivityForResult(TransferAccountsActivity.class, 102, bundle);
                                            break;
                                        case 1:
                                            SendRedPacketSelectActivity.start(ChatBaseActivity.this, RESULT_RED_PACKET_SEND,
                                                    destid, 0, 0);
                                            break;
                                        case 2:
                                            SendRedPacketSelectActivity.start(ChatBaseActivity.this, RESULT_RED_PACKET_SEND,
                                                    destid, 0, 1);
                                            break;
                                        case 3:
                                            startActivityForResult(SendAAActivity.class, 0x09);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    MyAlertDialogManages.initShowShiMing(ChatBaseActivity.this, new MyAlertDialogManages.OnAlertAllObeject() {
                                        @Override
                                        public void onClick(Object... objects) {
                                            startActivity(AutoCheckActvity.class);
                                        }
                                    });
                                }
                            }
                        });

                        hideProgress();
                    }

                    // On a failed request the code and message are only logged and the progress
                    // indicator is hidden; no screen opens and the user gets no message.
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info", ex.getCode() + ex.getDisplayMessage());
                        hideProgress();
                    }
                });
    }

    private static final int RESULT_RED_PACKET_SEND = 0x65;


    /**
     * 聊天的初始化方法
     */

    protected void init() {
        // Recomputes the last page index from the stored message count for the current fromid and
        // destid before any listener or record loading uses it.
        page = (int) getPages(number);
        // If the voice panel is hidden, permission code 7 (audio and storage) is requested and the
        // panel opens only on success; otherwise it returns to text input with the soft keyboard
        // and hides mess_iv when the text box already has content.
        voiceIv.setOnClickListener(new View.OnClickListener() {
            // 语音按钮点击事件
            public void onClick(View v) {
                state = 0;
                Log.i(TAG, "onClick: ---语音切换按钮点击--001--");
                if (ll_bottom_voice.getVisibility() == View.GONE) {
                    Log.i(TAG, "onClick: ---语音切换按钮点击--002--");
                    persimmionsUtils.getPersimmions(7, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    Log.i(TAG, "onClick: ---语音切换按钮点击--003--");
                    mEditTextContent.setVisibility(View.VISIBLE);
                    ll_bottom_voice.setVisibility(View.GONE);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    if (mEditTextContent.getText().toString().length() > 0) {
                        mess_iv.setVisibility(View.GONE);
                    }
                }
                Log.i(TAG, "onClick: ---语音切换按钮点击--004--");

            }
        });

        // Toggles the "more" panel. Opening hides the emoji keyboard, voice and red-packet panels
        // and the soft keyboard, then shows tbbv after an 80 ms delay; closing sets state back to
        // 0 and brings up the soft keyboard.
        mess_iv.setOnClickListener(new View.OnClickListener() {
            // 更多按钮点击事件
            public void onClick(View v) {
                bqmmKeyboard.setVisibility(View.GONE);
                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mEditTextContent.setFocusable(true);
                    ll_bottom_voice.setVisibility(View.GONE);
                    ll_bottom_red.setVisibility(View.GONE);

                    iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                    emoji.setBackgroundResource(R.mipmap.emoji);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                    tbbv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    mess_iv.setBackgroundResource(R.mipmap.tb_clean);
                } else {
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    mess_iv.setBackgroundResource(R.mipmap.tb_more);
                }
            }
        });
        //底部更多视图的监听
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int type) {
                // Types are ChatBottomViews' codes. FROM_CAMERA, FROM_GALLERY, FROM_LOCATION,
                // FROM_VIDEIO, READ_DELETE and FROM_AUDIO_TXT go through a permission request
                // first, with the code handled in OnPersimmionsSuccess. FROM_PHRASE is not handled,
                // and neither is any value without a constant.
                switch (type) {
                    case ChatBottomViews.FROM_CAMERA:
                        //打开拍照
                        persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA});
                        break;
                    case ChatBottomViews.FROM_GALLERY:
                        //打开图片
                        persimmionsUtils.getPersimmions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    // Unlike the shortcut row, this red-packet entry and the transfer entry below
                    // skip the verification check in authcheck and open their screens directly.
                    case ChatBottomViews.FROM_REDPACKET://红包
                        iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                        SendRedPacketSelectActivity.start(ChatBaseActivity.this, RESULT_RED_PACKET_SEND, destid, 0);
                        break;
                    case ChatBottomViews.FROM_TRANSFER:
                        ImFriendEntivity imFriendEntivity = ToolsUtils.getFriendById("" + destid);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("friendInfo", imFriendEntivity);
                        bundle.putLong("destid", destid);
                        startActivityForResult(TransferAccountsActivity.class, 102, bundle);
                        break;
                    case ChatBottomViews.FROM_LOCATION:
                        //打开定位
                        persimmionsUtils.getPersimmions(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                        break;
                    case ChatBottomViews.FROM_FILE:
                        filepickerchose();
                        break;
                    case ChatBottomViews.FROM_VIDEIO:
                        //短视频
                        persimmionsUtils.getPersimmions(4, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
                        break;
                    case ChatBottomViews.FROM_AA:
                        authcheck(3);
                        break;
                    case ChatBottomViews.READ_DELETE:
                        //打开图片拍摄
                        persimmionsUtils.getPersimmions(5, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    // Records the call's destination in App.rtcdestid, starts the call screen with
                    // request 10010, and immediately calls sendCallVideo.
                    case ChatBottomViews.READ_CALLVIDEO:
                        //视频通话
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("type", "0");
                        bundle3.putString("headurl", friendheadurl);
                        bundle3.putString("userid", ToolsUtils.getMyUserId());
                        bundle3.putString("destid", "" + destid);
                        App.rtcdestid = "" + destid;
                        startActivityForResult(Maincallactivity.class, 10010, bundle3);
                        sendCallVideo();
                        break;
                    case ChatBottomViews.READ_CALLVOICE:
                        sendCallVoice();
                        break;
                    // Collection and friend picking start sub-screens with request codes 13 and
                    // 14, which onActivityResult here does not handle; a subclass override would
                    // have to read them.
                    case ChatBottomViews.FROM_COLACTION:
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("tag", 1);
                        bundle1.putLong("destid", destid);
                        startActivityForResult(CollectionActivity.class, 13, bundle1);
                        break;
                    case ChatBottomViews.FROM_FRIENDMP:
                        //选择好友
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("tags", "12");
                        startActivityForResult(SelecteLocalFriendActivity.class, 14, bundle4);
                        break;
                    case ChatBottomViews.FROM_AUDIO_TXT:
                        //语音转文字
                        persimmionsUtils.getPersimmions(6, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case ChatBottomViews.FROM_VOICE_TXT:
                        sendCallVoice();
                        break;
                    case ChatBottomViews.FROM_VIDEO_TXT:
                        sendCallVideo();
                        break;
                    case ChatBottomViews.FROM_GROUP_DINGSHI:
                        Intent intent1 = new Intent(ChatBaseActivity.this, TimingTransmissionListActivity.class);
                        intent1.putExtra("destId", destid + "");
                        intent1.putExtra("destType", "1");
                        startActivity(intent1);
                        break;
                    case ChatBottomViews.FROM_CHAOSHI_HUIFU:
                        //超时设定
                        startActivity(TimeoutSettingsActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });

        // 点击表情按钮
        emoji.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tbbv.setVisibility(View.GONE);
                if (bqmmKeyboard.getVisibility() == View.GONE) {
                    state = 1;
                    ll_bottom_voice.setVisibility(View.GONE);
                    ll_bottom_red.setVisibility(View.GONE);
                    iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                    mess_iv.setBackgroundResource(R.mipmap.tb_more);
                    emoji.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    mEditTextContent.setVisibility(View.VISIBLE);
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
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mEditTextContent);
                }
            }
        });
        //表情列表的初始化
        reslist = getExpressionRes(35);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        //点击文本输入框获取焦点的监听事件和底部输入框的隐藏
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                ll_bottom_red.setVisibility(View.GONE);
                iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                ll_bottom_voice.setVisibility(View.GONE);
                emoji.setBackgroundResource(R.mipmap.emoji);
                mess_iv.setBackgroundResource(R.mipmap.tb_more);
                voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditTextContent, 0);
            }
        });
        // Bottom navigation bar height is cached for subclasses before the first records load.
        bottomStatusHeight = ScreenUtil.getBottomStatusHeight(ChatBaseActivity.this);
        loadRecords();
    }

    /**
     * Page statistics are started on resume and ended on pause under TAG, so the two calls stay
     * paired around the visible period.
     */
    @Override
    protected void onResume() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(this);
        super.onPause();
    }

    /**
     * Shows a single-file picker rooted at /mnt and limited to the listed extensions. Image
     * extensions are downscaled, rotation-corrected and re-saved as JPEG before sendImage; any
     * other file goes to sendFile unchanged.
     */
    private void filepickerchose() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = new String[]{".txt", ".png", ".jpg", ".gif", ".jpeg", ".bmp", ".apk", ".mp3", ".mp4", ".pdf"};
        final FilePickerDialog dialog = new FilePickerDialog(ChatBaseActivity.this, properties);
        dialog.setTitle(getResources().getString(R.string.select_file));
        dialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        dialog.setPositiveBtnName(getResources().getString(R.string.ok));
        dialog.show();

        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if (files != null && files.length > 0) {
                    Log.i("info", "选择的文件路径==" + files[0]);
                    try {
                        // Takes everything after the last dot, lowercased: "a/b.JPG" yields "jpg".
                        // A path without a dot makes lastIndexOf return -1, so the whole path is
                        // compared, matches no image type and is sent with sendFile.
                        String end = files[0].substring(files[0].lastIndexOf(".") + 1, files[0].length()).toLowerCase();
                        if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
                                || end.equals("bmp")) {
                            Log.i("info", "进来了");
                            Bitmap b = PictureUtil.getSmallBitmap(files[0]);
                            b = PictureUtil.reviewPicRotate(b, files[0]);
                            File temp = PictureUtil.bitmapToFileJPG(b, files[0]);
                            if (temp.exists()) {
                                ImageCheckoutUtil.getImageSize(b);
                                sendImage(temp);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));

                            }
                        } else {
                            sendFile(files[0]);
                        }
                    } catch (Exception e) {
                        showToast(getResources().getString(R.string.file_select_fail));

                    }
                }
            }
        });

    }

    /**
     * Opens the system chooser for any file type with request code 112 when external storage is
     * mounted. When MIUIUtils.getSystem reports one of the two listed values, ACTION_GET_CONTENT
     * goes through a chooser; otherwise ACTION_OPEN_DOCUMENT is used from API 19 on and
     * ACTION_GET_CONTENT below it.
     */
    private void chosefile() {
        //小米、华为系统打开文件选择
        if (MIUIUtils.getSystem().equals("sys_miui") || MIUIUtils.getSystem().equals("sys_emui")) {
            if (Environment.getExternalStorageState().equals(

                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                this.startActivityForResult(

                        Intent.createChooser(intent, ""),
                        112);

            } else {
                showToast(
                        getResources().getString(R.string.no_SD_card));

            }

        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                intent.setType("*/*");
                this.startActivityForResult(intent,
                        112);
            } else {

                showToast(
                        getResources().getString(R.string.no_SD_card));

            }
        }
    }

    /**
     * @Description:查询总共有多少页数据
     */
    public long getPages(int number) {
        long size;
        size = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{fromid + "_" + destid});
        if (size / number > 0 && size % number == 0) {// 说明有整数页
            return size / number - 1;
        } else {
            return size / number;
        }

    }

    /**
     * @Description:获取权限
     */

    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList();
            //文件写入权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            //录音权限
            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            //摄像头权限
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
     * 权限申请处理
     *
     * @param permissionsList 请求某一个权限
     * @param permission      权限
     * @return
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Adds the permission to the batch and returns false only when it is not granted and no
        // rationale should be shown; it returns true both when it is already granted and when a
        // rationale is due, and in those cases the permission is not requested.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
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
     * 权限获取后，对应的操作
     *
     * @param requestCode  权限标识
     * @param permissions  权限列表
     * @param grantResults 回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Storage and audio start at 0, which equals PERMISSION_GRANTED, so a permission left
            // out of the batch counts as granted. If only CAMERA was requested, neither flag is
            // cleared and no toast appears.
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                perms.put(Manifest.permission.RECORD_AUDIO, 0);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                    Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    CAN_RECORD_AUDIO = false;
                    Toast.makeText(this, getResources().getString(R.string.disable_record_will_make_voice_unusable), Toast.LENGTH_SHORT).show();
                }
                break;
            case SDK_PERMISSION_REQUEST_UTIL:
                if (persimmionsUtils != null) {
                    persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            // Codes other than the two handled above reach super.onRequestPermissionsResult a
            // second time, since it was already called at the top of the method.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * @Description:开始下载历史记录
     */
    private void downLoad() {
        Log.i("wgd0618", "run: ==========0620========0002========");
        if (!isDown) {
            loadRecords();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every successful result closes the "more" panel and resets its icon before the request
        // code is inspected; non-OK results skip this block entirely.
        if (resultCode == RESULT_OK) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setBackgroundResource(R.mipmap.tb_more);
            switch (requestCode) {
            //相册10
            case 10:
                List<LocalMedia> images2 = PictureSelector.obtainMultipleResult(data);
                if (images2 != null && images2.size() > 0) {
                    for (int i = 0; i < images2.size(); i++) {
                        String path = images2.get(i).getCompressPath();
                        if (TextUtils.isEmpty(path)) {
                            path = images2.get(i).getPath();
                        }
                        Log.i("info", "返回的路径==" + path);
                        try {
                            Bitmap b = PictureUtil.getSmallBitmap(path);
                            if (b == null) {
                                // When getSmallBitmap returns null the original file is used as it
                                // is; otherwise a downscaled JPEG copy is written and used.
                                mCurrentPhotoFile = new File(path);
                            } else {
                                mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(b, path);
                            }
                            if (mCurrentPhotoFile.exists()) {
                                float sized = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(path));
                                float size = sized / 8 / 1024;
                                if (size > IMAGE_SIZE) {

                                    compressAndSendReadDelete(path);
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
            //相机拍照66
            case 66:
                //文件转化的路径存储
                final String path = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                try {
                    Bitmap b = PictureUtil.getSmallBitmap(path);
                    b = PictureUtil.reviewPicRotate(b, path);
                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(b, path);
                    if (mCurrentPhotoFile.exists()) {
                        int size = ImageCheckoutUtil.getImageSize(b);
                        if (size > IMAGE_SIZE) {
                            showDialog(path);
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
            //AA收款
            case 9:
                String nums = data.getStringExtra("nums");
                String money = data.getStringExtra("money");
                String discrible = data.getStringExtra("discrible");
                String amt = data.getStringExtra("amt");
                sendAAcollection(nums, money, discrible, amt);
                break;
            //图片选择188
            case PictureConfig.CHOOSE_REQUEST:

                // CHOOSE_REQUEST comes from the multi-select gallery in permission case 2. With
                // more than one item, images that pass the size limit are sent together with
                // sendimgs and oversized ones are recompressed one by one. Videos are sent only
                // when no image made it into the batch list.
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images.size() > 1) {
                    List<File> list = new ArrayList<>();
                    List<String> vedios = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        // A picture type of 2 from PictureMimeType.isPictureType marks the item as
                        // a video; it is kept by path without compression.
                        if (PictureMimeType.isPictureType(images.get(i).getPictureType()) == 2) {
                            vedios.add(images.get(i).getPath());
                        } else {
                            String path2 = images.get(i).getCompressPath();
                            if (TextUtils.isEmpty(path2)) {
                                path2 = images.get(i).getPath();
                            }
                            try {
                                Bitmap b = PictureUtil.getSmallBitmap(path2);
                                b = PictureUtil.reviewPicRotate(b, path2);
                                if (b == null) {
                                    mCurrentPhotoFile = new File(path2);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(b, path2);
                                }
                                if (mCurrentPhotoFile.exists()) {
                                    int sized = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(path2));
                                    // Dividing by 8f and 1024f keeps the fraction, so the
                                    // comparison with IMAGE_SIZE uses the exact scaled value
                                    // rather than a truncated integer.
                                    float size = sized / 8f / 1024f;
                                    if (size > IMAGE_SIZE) {
                                        showDialog(path2);
                                    } else {
                                        list.add(mCurrentPhotoFile);
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                Log.i("info", path2 + "该图片已损坏");
                                e.printStackTrace();
                            }
                        }
                    }
                    if (list.size() > 0) {
                        sendimgs(list);
                    } else {
                        gotoSendVideoS(vedios);
                    }
                } else if (images.size() == 1) {
                    if (PictureMimeType.isPictureType(images.get(0).getPictureType()) == 2) {
                        String path3 = images.get(0).getPath();
                        gotoSendVideo(path3);
                    } else {
                        String path2 = images.get(0).getCompressPath();
                        if (TextUtils.isEmpty(path2)) {
                            path2 = images.get(0).getPath();
                        }
                        Log.i("info", "返回的路径==" + path2);
                        try {
                            Bitmap b = PictureUtil.getSmallBitmap(path2);
                            b = PictureUtil.reviewPicRotate(b, path2);
                            if (b == null) {
                                mCurrentPhotoFile = new File(path2);
                            } else {
                                mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(b, path2);
                            }
                            if (mCurrentPhotoFile.exists()) {
                                int sized = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(path2));
                                float size = sized / 8f / 1024f;
                                if (size > IMAGE_SIZE) {
                                    showDialog(path2);
                                } else {
                                    sendImage(mCurrentPhotoFile);
                                }
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } catch (Exception e) {
                            Log.i("info", path2 + "该图片已损坏");
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE) {
            sendCallVideo();
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE_THE) {
            sendCallVideo();
        }
    }


    /**
     * The back key finishes the activity directly and reports the event as handled, so
     * super.onKeyDown never sees it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Closes every custom bottom panel and restores default icons, but leaves state and the soft
     * keyboard as they are; subclasses call it to return to a neutral input area.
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

    @Override
    public void showToast(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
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
     * 展示表情界面获取本地资源
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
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
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // The item name is looked up as a public static field of SmileUtils, and its
                    // value is turned into a smiley span. The mipmap of the same name is decoded
                    // into the bitmap field, which onDestroy recycles, and is set as an ImageSpan
                    // over that text before it is appended.
                    if (filename != "delete_expression") {
                        Class clz = Class.forName("vip.songzi.chat.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        String ori = mEditTextContent.getText().toString();

                        int index = mEditTextContent.getSelectionStart();
                        index = Math.max(index, 0);
                        Log.i("info", "content==" + ori);
                        StringBuilder sb = new StringBuilder(ori);

                        Spannable insertEmotion = SmileUtils.getSmiledText(ChatBaseActivity.this, (String) field.get(null));
                        Log.i("info", "index==" + index + " insertEmotion =" + insertEmotion.toString());
                        sb.insert(index, insertEmotion);
                        String imageName = list.get(position);
                        int res = getResources().getIdentifier(imageName, "mipmap", getPackageName());
                        bitmap = BitmapFactory.decodeResource(getResources(), res);
                        ImageSpan span = new ImageSpan(ChatBaseActivity.this, bitmap);
                        SpannableString spannableString = new SpannableString(insertEmotion.toString());
                        Log.i("info", "sbuilder==" + sb.toString());
                        spannableString.setSpan(span, 0, insertEmotion.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("info", "spannablestring==" + spannableString);
                        mEditTextContent.append(spannableString);

                        Log.i("info", "index==" + index + " insertEmotionsize =" + insertEmotion.length());
                        // The cursor is set from the selection start captured before the append
                        // plus the inserted length, so with the cursor at the end it lands right
                        // after the new emoji.
                        mEditTextContent.setSelection(index + insertEmotion.length());
                    } else {
                        // Deletion works only with text present and the cursor past position 0.
                        // For "ab[k]" with the cursor at 5, the text before the cursor is "ab[k]"
                        // and the last "[" is at 2; if SmileUtils knows "[k]" the whole token 2 to
                        // 5 is removed, otherwise just the character at 4.
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                            int selectionStart = mEditTextContent.getSelectionStart();
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString().substring(0, selectionStart);

                                int tempStart = body.lastIndexOf("[");
                                if (tempStart != -1) {
                                    CharSequence tempstr = body.substring(tempStart, selectionStart);

                                    if (SmileUtils.containsKey(tempstr.toString())) {
                                        mEditTextContent.getEditableText().delete(tempStart,
                                                selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(
                                                selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1,
                                            selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    //do nothing
                }

            }
        });
        return view;
    }


    /**
     * Produces resource names "f1" to "f" + getSum in order; 35 gives 35 names and zero or less
     * gives an empty list. getGridChildView needs at least 27 for its first page.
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
     * @params: [path]
     * @return: void
     * @description: 图片尺寸过大时在后台压缩生成副本后发送
     */

    private void showDialog(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap b = PictureUtil.compressSizeImage(path);
                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(b, path);
                    if (mCurrentPhotoFile.exists()) {
                        int size = ImageCheckoutUtil.getImageSize(b);
                        sendImage(mCurrentPhotoFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 图片尺寸过大时在后台压缩生成副本后以阅后即焚方式发送
     */
    private void compressAndSendReadDelete(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap b = PictureUtil.compressSizeImage(path);
                    File file = PictureUtil.bitmapToFileJPG(b, path);
                    if (file.exists()) {
                        sendReadDelete(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param
     * @return
     * @description 图片保存目录的生成和文件名的生成
     */
    private String getSavePicPath() {
        String dirPath = FileSaveUtil.getSdCardPath() + "image_data/";
        try {
            FileSaveUtil.createSDDirectory(dirPath);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return dirPath + String.valueOf((System.currentTimeMillis() + ".png"));
    }


    /**
     * 时间戳 转为时间
     */
    public static String returnTime(long timestamp) {
        String time_str;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time_str = sdf.format(timestamp);
        return time_str;
    }

    private void initPersimmions() {
        // Maps request codes to actions once permission is granted: 1 camera, 2 gallery of up to 9
        // images or videos, 3 location screen, 4 short video recorder, 5 single image for
        // read-delete, 6 speech-to-text dialog, 7 voice input panel. Any failure shows the same
        // no-permission toast.
        persimmionsUtils = new PersimmionsUtils(ChatBaseActivity.this, new PersimmionsUtils.PersimmionsListener() {

            @Override
            public void OnPersimmionsSuccess(int requestCode) {
                switch (requestCode) {
                    case 1:
                        PictureSelector.create(ChatBaseActivity.this).
                                openCamera(PictureMimeType.ofImage()).forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case 2:
                        //打开图片
                        PictureSelector.create(ChatBaseActivity.this).openGallery(PictureMimeType.ofAll())
                                .maxSelectNum(9)
                                .imageSpanCount(3)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .isCamera(false)
                                .compress(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case 3:
                        //打开定位
                        ImFriendEntivity imFriendEntivity = ToolsUtils.getFriendById("" + destid);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("friendInfo", imFriendEntivity);
                        bundle.putLong("destid", destid);
                        startActivityForResult(LocationActivity.class, 104, bundle);
                        break;
                    case 4:
                        // Creates a new timestamped directory under easyVideo for each recording
                        // and passes it to the recorder with 15 and SMALL_VEDIO.
                        String url = FileSaveUtil.getSdCardPath() + "/easyVideo/";
                        String name = "yunxin_" + System.currentTimeMillis();
                        File file = new File(url , name);
                        file.mkdirs();
                        VideoRecorderActivity.start(ChatBaseActivity.this , file , 15 , SMALL_VEDIO);
                        break;
                    case 5:
                        PictureSelector.create(ChatBaseActivity.this).openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(true)
                                .compress(true)
                                .forResult(10);
                        break;
                    case 6:
                        // Dictation results are written into mtitle only after onend has stored
                        // the dialog's TextView, so results that arrive before the user ends the
                        // dialog are dropped; onok puts the confirmed text into the message box.
                        final XFAudioUtil.AudioClickListener audioClickListener = new XFAudioUtil.AudioClickListener() {
                            @Override
                            public void onResult(String result) {
                                Log.i(TAG, "onResult: =====语音听写结果======result=" + result);
                                if (mtitle != null) {
                                    mtitle.setText(result);
                                }
                            }
                        };

                        final XFAudioUtil xfAudioUtil = new XFAudioUtil(ChatBaseActivity.this, audioClickListener);
                        MyDialog.ShowAudioTxtDialog(ChatBaseActivity.this, new MyDialog.DialogAudioClickListener() {
                            @Override
                            public void onstart() {
                                Log.i(TAG, "onstart: ----------------");
                                xfAudioUtil.start();
                            }

                            @Override
                            public void onend(TextView mtitle1) {
                                mtitle = mtitle1;
                                Log.i(TAG, "onend: ----------------");
                                xfAudioUtil.stop();
                            }

                            @Override
                            public void onok(String s) {
                                Log.i(TAG, "onok: ----------------");
                                mEditTextContent.setText(s);
                            }
                        });
                        break;
                    // Opens the voice input panel after audio permission is granted, closing every
                    // other panel and the soft keyboard and showing the keyboard icon on voiceIv
                    // so the next tap switches back.
                    case 7:
                        emoji.setBackgroundResource(R.mipmap.emoji);
                        mess_iv.setBackgroundResource(R.mipmap.tb_more);
                        bqmmKeyboard.setVisibility(View.GONE);
                        tbbv.setVisibility(View.GONE);
                        ll_bottom_red.setVisibility(View.GONE);
                        iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
                        ll_bottom_voice.setVisibility(View.VISIBLE);
                        KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
                        voiceIv.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                        mess_iv.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int requestCode, int requestmsg, String message) {
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    /**
     * Called when the record button is pressed (message 9) and released (message 10).
     */
    protected abstract void startRecordVoice();//开始语音

    protected abstract void endRecordVoice();//结束语音

    /**
     * 加载本地消息
     */
    protected abstract void loadRecords();

    /**
     * Called by onKeyListener when Enter is pressed in a view it is attached to.
     */
    protected abstract void sendMessage();

    /**
     * May run on a background thread when called from compressAndSendReadDelete.
     */
    protected abstract void sendReadDelete(File file);

    /**
     * Called after a video call starts from the "more" panel, for FROM_VIDEO_TXT, and when the
     * call screen returns either cancel result code.
     */
    protected abstract void sendCallVideo();

    /**
     * 图片发送
     *
     * @param fi
     */

    protected abstract void sendImage(File fi);

    /**
     * 图片群发
     *
     * @param fi
     */

    protected abstract void sendimgs(List<File> fi);

    /**
     * 文件发送
     *
     * @param fi
     */

    protected abstract void sendFile(String fi);

    /**
     * 语音发送
     *
     * @param fi
     */

    protected abstract void sendVoice(float len, String fi);

    /**
     * 短视频发送
     *
     * @param
     */
    protected abstract void sendVedio(VedioEntity vedioEntity);

    /**
     * Receives the path of a single video picked from the gallery.
     */
    protected abstract void gotoSendVideo(String vedioEntity);

    /**
     * Receives the video paths from a multi-selection in which no image passed the size check; the
     * list may be empty.
     */
    protected abstract void gotoSendVideoS(List<String> vedioEntity);

    protected abstract void withdrawMsg(long time);

    /**
     * 定位发送
     *
     * @param
     */

    protected abstract void sendLocation(File upLoadfile, String mapshot, double latPoint, double lngPoint);

    /**
     * Aa收款
     *
     * @param
     */

    protected abstract void sendAAcollection(String nums, String money, String discrible, String amt);

    /**
     * Called for the voice-call and FROM_VOICE_TXT entries of the "more" panel.
     */
    protected abstract void sendCallVoice();

}
