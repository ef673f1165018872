/*
 * Abstract base for a chat screen that builds the input bar (text box, hold-to-record button,
 * emoji grid and a "more" panel) and turns each user choice into a call on an abstract send or
 * load method that a subclass supplies. onCreate finds the views, then init installs every
 * listener and calls loadRecords, then runtime permissions are requested and the PersimmionsUtils
 * helper is built. Panel icons that need a permission ask that helper with a numeric tag, and its
 * success callback opens the camera, gallery, recorder, location screen or dictation dialog. Their
 * results come back through onActivityResult, which scales, rotates and compresses images before
 * routing them to sendImage, sendimgs, sendReadDelete or the video methods. The listeners share
 * the int field state and the visibility of the text box, voice button, emoji keyboard and panel,
 * and each toggle keeps these in step.
 */
package vip.songzi.chat.publicCode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import vip.songzi.chat.uis.activities.CalldideoActivity;
import vip.songzi.chat.uis.activities.CollectionActivity;
import vip.songzi.chat.uis.activities.LocationActivity;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;
import vip.songzi.chat.uis.activities.SendAAActivity;
import vip.songzi.chat.uis.activities.SendRedPacketSelectActivity;
import vip.songzi.chat.uis.activities.TransferAccountsActivity;
import vip.songzi.chat.uis.adapters.ExpressionAdapter;
import vip.songzi.chat.uis.widgets.ChatBottomViews;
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
import vip.songzi.chat.utils.SmileUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.XFAudioUtil;
import vip.songzi.chat.view.RecordButton;

/**
 * Subclasses fill in the abstract send and load methods; everything else here is view wiring,
 * permission flow and media pre-processing done before those methods are called.
 */
public abstract class ChatBasePublicActivity extends BaseSwipeBackActivity {

    public static final int PULL_TO_REFRESH_DOWN = 0x111;
    public static final int REFRESH = 0x0011;
    public static final int REFRESH_FANYI = 0x0012;
    public static final int RECERIVE_OK = 0x1111;
    public static final int SEND_OK = 0x1110;
    /**
     * Request code handed to VideoRecorderActivity.start when the small-video permission (tag 4)
     * is granted.
     */
    protected static final int SMALL_VEDIO = 0x853;
    /**
     * Request code whose permission results are forwarded to persimmionsUtils rather than handled
     * by the batch logic below.
     */
    private static final int SDK_PERMISSION_REQUEST_UTIL = 128;
    /**
     * Request code for the single batch permission request made by getPersimmions at start-up.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Request code passed to SendRedPacketSelectActivity.start from the red packet panel item.
     */
    private static final int RESULT_RED_PACKET_SEND = 101;
    private static final String TAG = ChatBasePublicActivity.class.getSimpleName();
    /**
     * Limit on a picture's measured size above which showDialog recompresses it on a worker thread
     * instead of sending it directly; 300 * 1024 = 307200.
     */
    private static final int IMAGE_SIZE = 300 * 1024; // 300K
    /**
     * Set to false in onRequestPermissionsResult when the start-up batch request reports storage
     * as denied.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    /**
     * Set to false in onRequestPermissionsResult when the start-up batch request reports audio
     * recording as denied.
     */
    private boolean CAN_RECORD_AUDIO = true;
    public ImageView mess_iv,emoji,voiceIv;
    public DTStoreEditView mEditTextContent;
    public RecordButton voiceBtn;
    public DTStoreSendButton sendBtn;
    public ChatPublicBottomViews tbbv;
    public DTStoreKeyboard bqmmKeyboard;
    /**
     * While true, a pull-to-refresh gesture does not load more records; downLoad checks it before
     * calling loadRecords.
     */
    public boolean isDown = false;
    /**
     * Filled in init from ScreenUtil.getBottomStatusHeight after the listeners are installed.
     */
    public int bottomStatusHeight = 0;
    public int listSlideHeight = 0;
    public View activityRootView;
    /**
     * Cleared together with pagelist and imageList in onNewIntent, so a conversation opened
     * through a new intent starts without the old one's messages.
     */
    public List<ImMessage> tblist = new ArrayList<>();
    //消息集合
    public List<ImMessage> addMessage = new ArrayList<>();
    /**
     * Index of the last page of stored messages, computed in init by getPages with number (15)
     * messages per page.
     */
    public int page = 0;
    public int number = 15;
    public List<ImMessage> pagelist = new ArrayList<>();
    public int position;
    public ArrayList<String> imageList = new ArrayList<>();
    public HashMap<Integer, Integer> imagePosition = new HashMap<>();
    public PullToRefreshLayout pullList;
    /**
     * Together with destid forms the lookup key fromid + "_____" + destid used by getPages; destid
     * is also handed to the red packet, transfer, call, collection and location screens.
     */
    public String fromid = "0";
    public long destid = 0;
    public FloatingActionButton speakerBt;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * anything posted to it, such as runnable, runs there.
     */
    Handler handler = new Handler();
    /**
     * When posted, reloads messages through the subclass's loadRecords.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            loadRecords();
        }
    };
    /**
     * Which input mode the listeners last selected: 0 for text or voice, 1 when the emoji keyboard
     * was opened, 2 when the more panel was opened.
     */
    public int state = 0;
    public String friendheadurl;
    /**
     * Dialog title handed over by the dictation dialog's onend; stays null until then, and
     * dictation results only reach the screen once it is set.
     */
    TextView mtitle;
    /**
     * Collects text from getPersimmions for permissions it does not add to the batch request.
     */
    private String permissionInfo;
    /**
     * Built by initPersimmions; every panel item that needs a runtime permission goes through it
     * with a numeric tag.
     */
    private PersimmionsUtils persimmionsUtils;
    private List<String> reslist;
    private Uri imageUri;
    /**
     * Last emoji bitmap decoded when an emoji is tapped; each tap replaces it and onDestroy
     * recycles whatever is left.
     */
    private Bitmap bitmap;
    /**
     * Output file of the latest image compression, written both by onActivityResult and by the
     * worker thread started in showDialog.
     */
    private File mCurrentPhotoFile;
    private RelativeLayout relative;
    /**
     * A single Toast is reused, so a new message replaces the one on screen instead of queuing
     * behind it.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts a fixed string event on the default EventBus before any view is set up.
        EventBus.getDefault().post("1112");
        // findView must come before init, because init attaches listeners to the views it looks
        // up.
        findView();
        init();
        // Batch permission request first, then the helper that the click handlers use; both run
        // before any click can arrive, so the handlers never see a null persimmionsUtils.
        getPersimmions();
        initPersimmions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The lists are emptied before init runs again, so the reload started by init does not mix
        // the previous conversation's messages with the new one's.
        pagelist.clear();
        imageList.clear();
        tblist.clear();
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; views are not looked up again
        // and permissions are not re-requested, only listeners and data are rebuilt by init.
        setIntent(intent);
        getTitleText();
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops and frees any voice playback held by MediaManager before the activity goes away.
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        // Frees the last emoji bitmap decoded in getGridChildView; it is null if no emoji was ever
        // tapped.
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    protected void findView() {
        // Each cast must match the view class declared in the layout, otherwise findView throws a
        // ClassCastException during onCreate.
        pullList = (PullToRefreshLayout) findViewById(R.id.content_lv);
        activityRootView = findViewById(R.id.layout_tongbao_rl);
        mEditTextContent = (DTStoreEditView) findViewById(R.id.mess_et);
        mess_iv = (ImageView) findViewById(R.id.mess_iv);
        emoji = (ImageView) findViewById(R.id.emoji);
        voiceIv = (ImageView) findViewById(R.id.voice_iv);
        voiceBtn = (RecordButton) findViewById(R.id.voice_btn);
        sendBtn = (DTStoreSendButton) findViewById(R.id.send_btn);
        tbbv = (ChatPublicBottomViews) findViewById(R.id.other_lv);
        speakerBt = (FloatingActionButton)findViewById(R.id.float_speaker_button);
        bqmmKeyboard = (DTStoreKeyboard)findViewById(R.id.chat_msg_input_box);
        tbbv.setEnabled(false);
        tbbv.setEnabled(true);
        //录音按钮
        voiceBtn.setSavePath(FileSaveUtil.getVoicePath());
        voiceBtn.setPrefix("samimpublic");
        // Upper and lower interval bounds of 61 * 1000 = 61000 and 1 * 1000 = 1000; a recording
        // under the lower bound shows the luyin_no1 message.
        voiceBtn.setMaxIntervalTime(61 * 1000);
        voiceBtn.setMinIntervalTime(1 * 1000);
        voiceBtn.setTooShortToastMessage(getResources().getString(R.string.luyin_no1));
        // Looks up the same view id as activityRootView.
        relative = (RelativeLayout)findViewById(R.id.layout_tongbao_rl);
    }

    protected void init() {
        // 分页数据
        page = (int) getPages(number);
        // Pull-to-refresh goes through downLoad, which only loads when isDown is false.
        PullToRefreshLayout.pulltorefreshNotifier o = new PullToRefreshLayout.pulltorefreshNotifier() {
            @Override
            public void onPull() {
                downLoad();
            }
        };
        pullList.setpulltorefreshNotifier(o);
        //语音按钮
        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;
                Log.i(TAG, "onClick: ---语音切换按钮点击--001--");
                // Switching to voice is not done here; it asks for RECORD_AUDIO and storage with
                // tag 7, and OnPersimmionsSuccess case 7 hides the text box and shows the record
                // button once both are granted.
                if (voiceBtn.getVisibility() == View.GONE) {
                    Log.i(TAG, "onClick: ---语音切换按钮点击--002--");
                    persimmionsUtils.getPersimmions(7, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else {
                    Log.i(TAG, "onClick: ---语音切换按钮点击--003--");
                    mEditTextContent.setVisibility(View.VISIBLE);
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(ChatBasePublicActivity.this, mEditTextContent);
                    String content = mEditTextContent.getText().toString();
                    // Returning to text mode shows the send button only if a draft is already in
                    // the box; with an empty box the more icon stays.
                    if (content.length() > 0) {
                        sendBtn.setVisibility(View.VISIBLE);
                        mess_iv.setVisibility(View.GONE);
                    }
                }
                Log.i(TAG, "onClick: ---语音切换按钮点击--004--");
            }
        });


        // 更多功能图标的点击事件
        mess_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏表情选择框
                bqmmKeyboard.setVisibility(View.GONE);
                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mEditTextContent.setFocusable(true);
                    voiceBtn.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    // The panel is made visible 80 ms later, after the hideKeyBoard call below has
                    // been issued, instead of in the same frame.
                    tbbv.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatBasePublicActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);

                } else {// 隐藏图标选择框
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatBasePublicActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.tb_more);

                }
            }
        });

        //各个图片的点击事件
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {

            @Override
            public void onClick(int i) {
                switch (i) {
                    case ChatBottomViews.FROM_CAMERA://拍照
                        persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA});
                        break;
                    case ChatBottomViews.FROM_GALLERY://发图片
                        persimmionsUtils.getPersimmions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case ChatBottomViews.FROM_REDPACKET://发红包
                        // Opens the red packet screen for the current destid with
                        // RESULT_RED_PACKET_SEND as request code.
                        SendRedPacketSelectActivity.start(ChatBasePublicActivity.this, RESULT_RED_PACKET_SEND, destid, 0);
                        break;
                    case ChatBottomViews.FROM_TRANSFER://转账
                        // The friend record looked up by destid travels to the transfer screen as
                        // a serializable extra, with destid alongside it.
                        ImFriendEntivity friendInfo = ToolsUtils.getFriendById("" + destid);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("friendInfo", friendInfo);
                        bundle.putLong("destid", destid);
                        startActivityForResult(TransferAccountsActivity.class, 102, bundle);
                        break;
                    case ChatBottomViews.FROM_LOCATION://位置
                        persimmionsUtils.getPersimmions(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                        break;
                    case ChatBottomViews.FROM_FILE://文件
                        filepickerchose();
                        break;
                    case ChatBottomViews.FROM_VIDEIO://小视频
                        persimmionsUtils.getPersimmions(4, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
                        break;
                    case ChatBottomViews.FROM_AA://群收款
                        // Request code 9 comes back in onActivityResult, which reads four string
                        // extras and passes them to sendAAcollection.
                        startActivityForResult(SendAAActivity.class, 9);
                        break;
                    case ChatBottomViews.READ_DELETE:
                        persimmionsUtils.getPersimmions(5, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    // The call target is stored in App.rtcdestid before the call screen starts,
                    // and sendCallVideo is called right after startActivityForResult returns,
                    // without waiting for the call result.
                    case ChatBottomViews.READ_CALLVIDEO:
                        Bundle callbundle = new Bundle();
                        callbundle.putString("type", "0");
                        callbundle.putString("headurl", friendheadurl);
                        callbundle.putString("userid", ToolsUtils.getMyUserId());
                        callbundle.putString("destid", destid + "");
                        App.rtcdestid = destid + "";
                        startActivityForResult(Maincallactivity.class, 10010, callbundle);
                        sendCallVideo();
                        break;
                    case ChatBottomViews.READ_CALLVOICE:
                        sendCallVoice();
                        break;
                    case ChatBottomViews.FROM_COLACTION:
                        Bundle collbundle = new Bundle();
                        collbundle.putInt("tag", 1);
                        collbundle.putLong("destid", destid);
                        startActivityForResult(CollectionActivity.class, 13, collbundle);
                        break;
                    case ChatBottomViews.FROM_FRIENDMP://发送好友个人名片信息
                        Bundle buscardbundle = new Bundle();
                        buscardbundle.putString("tags", "12");
                        startActivityForResult(SelecteLocalFriendActivity.class, 14, buscardbundle);
                        break;
                    // Dictation needs RECORD_AUDIO and storage; tag 6 opens the dialog once both
                    // are granted.
                    case ChatBottomViews.FROM_AUDIO_TXT://发送语音转文字
                        persimmionsUtils.getPersimmions(6, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case ChatBottomViews.FROM_VOICE_TXT:
                        sendCallVoice();
                        break;
                    case ChatBottomViews.FROM_VIDEO_TXT:
                        sendCallVideo();
                        break;
                }
            }
        });

//对话框中表情的点击监听
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbbv.setVisibility(View.GONE);

                if (bqmmKeyboard.getVisibility() == View.GONE) {
                    state = 1;
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                    emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);

                    // 请求焦点
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatBasePublicActivity.this, mEditTextContent);
                    mEditTextContent.setVisibility(View.VISIBLE);
                    // Same 80 ms delay as the more panel, so the soft keyboard is asked to hide
                    // before the emoji keyboard is shown.
                    bqmmKeyboard.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            bqmmKeyboard.setVisibility(View.VISIBLE);
                        }
                    }, 80);


                } else {
                    state = 0;
                    bqmmKeyboard.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(ChatBasePublicActivity.this, mEditTextContent);

                }

            }
        });

        // Names f1 to f35; grid 1 takes the first 27 and grid 2 the remaining 8, and each grid
        // also gets a delete key.
        reslist = getExpressionRes(35);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        // 单击输入框隐藏底部表情框和更多功能框
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                mess_iv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditTextContent, 0);

            }
        });


        // loadRecords runs last, once pagination, listeners and the screen height are in place.
        bottomStatusHeight = ScreenUtil.getBottomStatusHeight(this);
        loadRecords();

    }

    /**
     * Called with the path of a single video picked from the gallery.
     */
    protected abstract void gotoSendVideo(String path);

    /**
     * Called with the picked video paths when a multi-select result kept no images.
     */
    protected abstract void gotoSendVideoS(List<String> path);

    /**
     * Called when Enter is pressed down in a view that uses onKeyListener.
     */
    protected abstract void sendMessage();

    protected abstract void withdrawMsg(long mid);

    /**
     * Called for burn-after-reading pictures, either from request 10 or from showDialog on its
     * worker thread.
     */
    protected abstract void sendReadDelete(File smallfile);

    /**
     * Called once with every image of a multi-select result that was kept and is under the size
     * limit.
     */
    protected abstract void sendimgs(List<File> files);

    /**
     * Called from init, from pull-to-refresh while isDown is false, and whenever runnable is
     * posted.
     */
    protected abstract void loadRecords();

    protected abstract void sendVedio(VedioEntity vEntity);

    protected abstract void sendLocation(File latfile, String addrTxt, double mLatitude, double mLongitude);

    protected abstract void sendVoice(float seconds, String filePath);

    /**
     * Called after the video call screen is started, from the video panel item, and when the call
     * screen returns either cancel result code.
     */
    protected abstract void sendCallVideo();

    protected abstract void sendCallVoice();

    /**
     * Called with the path of a picked file whose extension is not one of the image types.
     */
    protected abstract void sendFile(String destPath);

    /**
     * Called from the camera and single-gallery results, the file picker's image branch, and
     * showDialog's worker thread.
     */
    protected abstract void sendImage(File smallfile);

    /**
     * Receives the nums, money, discrible and amt string extras returned for request code 9.
     */
    protected abstract void sendAAcollection(String nums, String money, String discrible, String amt);

    @Override
    protected void onResume() {
        // The collector's resume comes before page start, and on pause page end comes before the
        // collector's pause, so the page timing sits inside the resumed period.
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

    /**
     * Single-file picker starting at the library's default directory and listing only the given
     * extensions; images are re-encoded and sent, anything else is sent as a file.
     */
    private void filepickerchose() {
        final DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File(DialogConfigs.DEFAULT_DIR);
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        properties.extensions = new String[]{".txt", ".png", ".jpg",
                ".gif", ".jpeg", ".bmp", ".apk", ".mp3", ".mp4", ".pdf"};
        FilePickerDialog dialog = new FilePickerDialog(
                ChatBasePublicActivity.this,
                properties);
        dialog.setTitle(getResources().getString(R.string.select_file));
        dialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        dialog.setPositiveBtnName(getResources().getString(R.string.ok));
        dialog.show();
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // files is the array of the paths of files selected by the
                // Application User.
                try {
                    if (files != null && files.length > 0) {
                        Log.i("info", "选择的文件路径==" + files[0]);
                        // The extension is the text after the last dot, lowercased:
                        // "/sdcard/A.PNG" gives "png" and goes to the image branch, "x.pdf" goes
                        // to sendFile; a path with no dot gives the whole lowercased path, which
                        // matches no image type.
                        String str = files[0].substring(files[0].lastIndexOf(".") + 1, files[0].length())
                                .toLowerCase();

                        if (str.equals("jpg") || str.equals("gif")
                                || str.equals("png") || str.equals("jpeg")
                                || str.equals("bmp")) {
                            Log.i("info", "进来了");
                            // Picked images are scaled, rotated and written as JPG, then sent
                            // straight away; unlike the gallery path, no size limit is checked
                            // here.
                            Bitmap b = PictureUtil.getSmallBitmap(files[0]);
                            b = PictureUtil.reviewPicRotate(b, files[0]);

                            File vv = PictureUtil.bitmapToFileJPG(b, files[0]);
                            if (vv.exists()) {// 查找到文件
                                int size = ImageCheckoutUtil.getImageSize(b);
                                sendImage(vv);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }

                        } else {
                            sendFile(files[0]);
                        }
                    }
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.file_select_fail));
                }
            }
        });
    }

    /**
     * Opens the system document picker with request code 112; both branches require mounted
     * external storage and otherwise show the no_SD_card toast.
     */
    private void chosefile() {
        // On the two systems MIUIUtils detects, ACTION_GET_CONTENT is wrapped in a chooser with an
        // empty title; elsewhere API levels below 19 use ACTION_GET_CONTENT and 19 and above use
        // ACTION_OPEN_DOCUMENT.
        if (MIUIUtils.getSystem().equals("sys_miui")
                || MIUIUtils.getSystem().equals("sys_emui")) {
            // 小米、华为手机
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(intent, ""),
                        112);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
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
                startActivityForResult(intent,
                        112);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        }
    }

    //分页
    public long getPages(int pagenumber) {
        long total = 0;
        long pages = 0;
        // Counts only messages whose uniqueness key is fromid + "_____" + destid (the key the public
        // chat saves and loads by), so fromid and destid must be set before this runs.
        total = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{fromid + "_____" + destid});
        if (total / pagenumber > 0) {
            pages = total / pagenumber;
            if (total % pagenumber == 0) {
                return pages - 1;
            }
            return pages;
        } else {
            return total / pagenumber;
        }
    }

    /**
     * Only on API 23 and above: permissions that addPermission puts in the list are requested
     * together under SDK_PERMISSION_REQUEST, and nothing is requested when the list stays empty.
     */
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 录音权限
            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissionInfo += "Manifest.permission.CAMERA Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionInfo += "Manifest.permission.ACCESS_FINE_LOCATION Deny \n";
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Adds the permission to the list and returns false only when it is not granted and no
     * rationale is due; it returns true both when it is already granted and when a rationale
     * should be shown, leaving it out of the batch in both cases.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Both permissions start as granted and are overwritten only by entries in the
                // result, so one that was not part of the request, or a cancelled request with
                // empty arrays, never triggers a denial toast; a request holding only CAMERA shows
                // no toast at all.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                    Toast.makeText(
                            ChatBasePublicActivity.this,
                            getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    CAN_RECORD_AUDIO = false;
                    Toast.makeText(
                            ChatBasePublicActivity.this,
                            getResources().getString(R.string.disable_record_will_make_voice_unusable),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case SDK_PERMISSION_REQUEST_UTIL:
                // Codes owned by the helper go to it, which then calls back OnPersimmionsSuccess
                // or OnPersimmionsFail with the tag.
                if (persimmionsUtils != null) {
                    persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Pull-to-refresh handler; isDown blocks further loads while it is true.
     */
    private void downLoad() {
        if (!isDown) {
            loadRecords();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> list;
        // Only a successful result closes the more panel and resets its icon before the request
        // code is examined.
        if (resultCode == RESULT_OK) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);
            switch (requestCode) {
                // Reads the photo path from imageUri; the result is scaled, rotated and written as
                // JPG, then sent directly or, when its measured size is above IMAGE_SIZE, handed
                // to showDialog for stronger compression.
                case 66://相机
                    String uri = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    try {
                        Bitmap bt = PictureUtil.getSmallBitmap(uri);
                        bt = PictureUtil.reviewPicRotate(bt, uri);

                        //文件压缩之后进行输出
                        mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bt, uri);
                        if (mCurrentPhotoFile.exists()) {//查找到文件
                            int size = ImageCheckoutUtil.getImageSize(bt);
                            if (size > IMAGE_SIZE) {//大于
                                showDialog(uri);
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
                // Also receives camera shots, because tag 1 opens the camera with CHOOSE_REQUEST
                // as its request code.
                case PictureConfig.CHOOSE_REQUEST://相册
                    List<LocalMedia> mediaListv = PictureSelector.obtainMultipleResult(data);
                    // With several items, videos and images are split: images that pass go to
                    // sendimgs in one call, and only if none were kept are the video paths given
                    // to gotoSendVideoS.
                    if (mediaListv.size() > 1) {
                        List<File> files = new ArrayList<>();
                        List<String> vediofiles = new ArrayList<>();
                        for (int i = 0; i < mediaListv.size(); i++) {
                            if (PictureMimeType.isPictureType(mediaListv.get(i).getPictureType()) == PictureConfig.TYPE_VIDEO) {
                                vediofiles.add(mediaListv.get(i).getPath());
                            } else {
                                String imagePath = mediaListv.get(i).getPath();
                                try {
                                    Bitmap b = PictureUtil.getSmallBitmap(imagePath);
                                    b = PictureUtil.reviewPicRotate(b, imagePath);
                                    // If the image cannot be decoded to a bitmap, the original
                                    // file is used as is instead of a re-encoded copy.
                                    if( b == null ){
                                        mCurrentPhotoFile = new File(imagePath);
                                    }else{
                                        mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(b,imagePath);
                                    }
                                    if (mCurrentPhotoFile.exists()) {//查找到文件
                                        int size = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(imagePath));
                                        // The measured size is divided by 8 and 1024, so 8388608
                                        // becomes 1024.0, and that figure is compared with
                                        // IMAGE_SIZE (307200).
                                        float size1 = size / 8f / 1024f;
                                        if (size1 > IMAGE_SIZE) {
                                            showDialog(imagePath);
                                        } else {
                                            files.add(mCurrentPhotoFile);
                                        }
                                    } else {
                                        showToast(getResources().getString(R.string.this_file_nonentity));
                                    }

                                } catch (Exception e) {
                                    Log.i("info", imagePath + "该图片已损坏");
                                    e.printStackTrace();
                                }
                            }

                        }
                        if (files.size() > 0) {
                            sendimgs(files);
                        } else {
                            gotoSendVideoS(vediofiles);
                        }
                        break;

                    } else if (mediaListv.size() == 1) {
                        // A single pick goes to gotoSendVideo if it is a video; otherwise it goes
                        // through the same decode, fallback and size check as above and ends in
                        // sendImage or showDialog.
                        if (PictureMimeType.isPictureType(mediaListv.get(0).getPictureType()) == PictureConfig.TYPE_VIDEO) {//选择视频
                            gotoSendVideo(mediaListv.get(0).getPath());
                        } else {
                            String imagePath = mediaListv.get(0).getPath();
                            Log.i("info", "返回的路径==" + imagePath);
                            try {
                                Bitmap b = PictureUtil.getSmallBitmap(imagePath);
                                b = PictureUtil.reviewPicRotate(b, imagePath);

                                //文件压缩之后进行输出
                                if (b == null) {
                                    mCurrentPhotoFile = new File(imagePath);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(b, imagePath);
                                }
                                if (mCurrentPhotoFile.exists()) {//查找到文件
                                    int size = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(imagePath));
                                    float size1 = size / 8f / 1024f;
                                    if (size1 > IMAGE_SIZE) {
                                        showDialog(imagePath);
                                    } else {
                                        sendImage(mCurrentPhotoFile);
                                    }

                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                Log.i("info", imagePath + "该图片已损坏");
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10:            // 选择单张照片，阅后即焚发送
                    list = PictureSelector.obtainMultipleResult(data);
                    // An empty or missing selection ends the handler early; unlike the gallery
                    // cases, these images are scaled but not rotated.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        String imagePath = list.get(i).getPath();
                        Log.i("info", "返回的路径==" + imagePath);
                        try {
                            Bitmap b = PictureUtil.getSmallBitmap(imagePath);
                            if (b == null) {
                                mCurrentPhotoFile = new File(imagePath);
                            } else {
                                mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(b, imagePath);
                            }
                            if (mCurrentPhotoFile.exists()) {//查找到文件
                                int size = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(imagePath));
                                float size2 = size / 8f / 1024f;
                                // Oversized pictures go to showDialog with readDelete true, so
                                // after compression they still go out through sendReadDelete.
                                if (size2 > IMAGE_SIZE) {
                                    showDialog(imagePath, true);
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
                    break;
                case 9://AA收款
                    // data must be non-null here, since the four extras are read from it without a
                    // check.
                    sendAAcollection(data.getStringExtra("nums"), data.getStringExtra("money"), data.getStringExtra("discrible"), data.getStringExtra("amt"));
                    break;

            }
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE) {
            sendCallVideo();
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE_THE) {
            sendCallVideo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always finishes the activity and is consumed, so the superclass never handles it.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes both bottom panels and restores the three icons; state and the soft keyboard are left
     * as they are.
     */
    protected void reset() {
        bqmmKeyboard.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        emoji.setImageResource(R.mipmap.emoji);
        mess_iv.setImageResource(R.mipmap.tb_more);
        voiceIv.setImageResource(R.mipmap.voice_btn_normal);
    }

    /**
     * Only the key-down half of Enter sends; key-up and every other key return false and are
     * handled normally.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                return true;
            }
            return false;
        }
    };

    @Override
    public void showToast(String txt) {
        // The first call creates the Toast; later calls change its text and show it again.
        if (mToast == null) {
            mToast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(txt);
            mToast.setDuration(Toast.LENGTH_SHORT);

        }
        mToast.show();
    }

    /**
     * 取消Toast
     */
    public void cancelToast() {
        // Safe to call before any toast was shown, since a null mToast is skipped.
        if (mToast != null) mToast.cancel();
    }


    /**
     * 初始化表情布局
     */
    private View getGridChildView(int pos) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (pos == 1) {
            List<String> list1 = reslist.subList(0, 27);
            list.addAll(list1);
        } else if (pos == 2) {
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
                    // For an emoji, the public static String field of SmileUtils named like the
                    // cell (for example f3) is read by reflection and turned into emoji text.
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = SmileUtils.class;
                        Field field = clz.getField(filename);
                        String content = mEditTextContent.getText().toString();
                        int index = Math.max(
                                mEditTextContent.getSelectionStart(), 0);
                        Log.i("info", "content==" + content);
                        StringBuilder sbuilder = new StringBuilder(content);
                        Spannable insertEmotion = SmileUtils.getSmiledText(
                                ChatBasePublicActivity.this, (String) field.get(null));
                        Log.i("info", "index==" + index + " insertEmotion ="
                                + insertEmotion.toString());
                        sbuilder.insert(index, insertEmotion);

                        String value = list.get(position);
                        // The mipmap with the same name as the cell is drawn over the inserted
                        // text as an ImageSpan, and the spanned text is appended to the box.
                        int reId = getResources().getIdentifier(value, "mipmap", getPackageName());

                        bitmap = BitmapFactory.decodeResource(getResources(), reId);
                        ImageSpan span = new ImageSpan(ChatBasePublicActivity.this, bitmap);
                        SpannableString spannableString = new SpannableString(insertEmotion.toString());
                        Log.i("info", "sbuilder==" + sbuilder.toString());
                        spannableString.setSpan(span, 0,
                                insertEmotion.toString().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("info", "spannablestring==" + spannableString);
                        mEditTextContent.append(spannableString);
                        Log.i("info", "index==" + index + " insertEmotionsize ="
                                + insertEmotion.length());
                        // Moves the cursor to the old cursor position plus the length of the
                        // inserted emoji text.
                        mEditTextContent.setSelection(index + insertEmotion.length());


                    } else { // 删除键，删除光标前的表情或字符
                        // Delete key: looks at the text before the cursor and finds the last "[".
                        // If the text from there to the cursor is a SmileUtils key the whole token
                        // is removed, otherwise one character; with no "[" one character is
                        // removed, and with the cursor at 0 nothing happens.
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString().substring(0, selectionStart);
                                int lastindex = body.lastIndexOf("[");// 获取最后一个表情的位置
                                if (lastindex != -1) {
                                    CharSequence cs = body.substring(lastindex, selectionStart);
                                    boolean b = SmileUtils.containsKey(cs.toString());
                                    if (b) {
                                        mEditTextContent.getEditableText().delete(lastindex, selectionStart);
                                    } else {
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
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
     * Builds the names "f1" to "f" + getSum in order; 35 gives f1 to f35, and 0 or less gives an
     * empty list.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int i = 1; i <= getSum; i++) {
            String filename = "f" + i;
            reslist.add(filename);

        }
        return reslist;
    }

    /**
     * Normal send path for an oversized picture; the result goes to sendImage.
     */
    private void showDialog(final String imagePath) {
        showDialog(imagePath, false);
    }

    /**
     * Runs on a worker thread, so sendImage or sendReadDelete is called off the main thread from
     * here.
     */
    private void showDialog(final String imagePath, final boolean readDelete) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stronger compression for a picture over the limit, written to a JPG; it is
                    // sent only if the file exists, and any failure is only printed.
                    Bitmap bitmap = PictureUtil.compressSizeImage(imagePath);
                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, imagePath);
                    if (mCurrentPhotoFile.exists()) {//查找到文件
                        int size = ImageCheckoutUtil.getImageSize(bitmap);
                        if (readDelete) {
                            sendReadDelete(mCurrentPhotoFile);
                        } else {
                            sendImage(mCurrentPhotoFile);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 生成图片保存路径
    private String getSavePicPath() {
        // Builds the SD card path plus "image_data/" and the current millisecond time with ".png";
        // a time of 1000 gives "image_data/1000.png" under that root.
        String savePicPath =
                FileSaveUtil.getSdCardPath() + "image_data/";
        try {
            FileSaveUtil.createSDDirectory(savePicPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        long time = System.currentTimeMillis();
        savePicPath = savePicPath + String.valueOf(time + ".png");
        return savePicPath;
    }

    /**
     * Formats epoch milliseconds in the default time zone; a new SimpleDateFormat is created per
     * call because that class is not thread-safe and so is not shared.
     */
    public static String returnTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(time);
    }

    private void initPersimmions() {
        // The calltag received here is the first argument given to getPersimmions by the click
        // handlers: 1 camera, 2 gallery, 3 location, 4 small video, 5 burn-after-reading picture,
        // 6 dictation, 7 voice mode.
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int calltag) {
                switch (calltag) {
                    case 3://位置
                        ImFriendEntivity friendInfo = ToolsUtils.getFriendById("" + destid);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("friendInfo", friendInfo);
                        bundle.putLong("destid", destid);
                        // The location screen gets the friend record and destid, with request code
                        // 104.
                        startActivityForResult(LocationActivity.class, 104, bundle);
                        break;
                    case 1://拍照
                        // Camera capture uses CHOOSE_REQUEST, so its result is handled by the
                        // gallery case in onActivityResult.
                        PictureSelector.create(ChatBasePublicActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case 4://小视频
                        // Creates a timestamped folder under easyVideo on the SD card and passes
                        // it, 15 and SMALL_VEDIO to the recorder.
                        String file = FileSaveUtil.getSdCardPath() + "/easyVideo/";
                        String videoname = "yunxin_" + System.currentTimeMillis();
                        File file1 = new File(file, videoname);
                        file1.mkdirs();
                        VideoRecorderActivity.start(ChatBasePublicActivity.this, file1, 15, SMALL_VEDIO);
                        break;
                    case 2://打开相册
                        // Up to 9 items of any media type, three per row, no camera tile; results
                        // come back under CHOOSE_REQUEST.
                        PictureSelector.create(ChatBasePublicActivity.this)
                                .openGallery(PictureMimeType.ofAll())
                                .maxSelectNum(9)
                                .imageSpanCount(3)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .isCamera(false)
                                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
                        break;
                    case 5://选择单张照片
                        // Exactly one image, with a camera tile, returned under request code 10
                        // for burn-after-reading sending.
                        PictureSelector.create(ChatBasePublicActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(true)
                                .forResult(10);
                        break;
                    case 6://发送语音转文字
                        // Each dictation result replaces the dialog title's text, but only after
                        // onend has handed that title over through mtitle.
                        XFAudioUtil.AudioClickListener audioClickListener = new XFAudioUtil.AudioClickListener() {
                            @Override
                            public void onResult(String s) {
                                Log.i(TAG, "onResult: =====语音听写结果======result=" + s);
                                if (mtitle != null) {
                                    mtitle.setText(s);
                                }
                            }
                        };

                        final XFAudioUtil xfAudioUtil = new XFAudioUtil(ChatBasePublicActivity.this, audioClickListener);
                        // 发送语音
                        MyDialog.ShowAudioTxtDialog(ChatBasePublicActivity.this, new MyDialog.DialogAudioClickListener() {

                            @Override
                            public void onstart() {
                                Log.i(TAG, "onstart: ----------------");
                                xfAudioUtil.start();
                            }

                            @Override
                            public void onend(TextView title) {
                                mtitle = title;
                                Log.i(TAG, "onend: ----------------");
                                xfAudioUtil.stop();
                            }

                            @Override
                            public void onok(String txt) {
                                Log.i(TAG, "onok: ----------------");
                                mEditTextContent.setText(txt);
                            }
                        });
                        break;
                    case 7://开始录音，切换到录音按钮
                        // Voice mode: hides the text box, both panels and the soft keyboard, shows
                        // the record button, and turns the voice icon into a keyboard icon for
                        // switching back.
                        mEditTextContent.setVisibility(View.GONE);
                        bqmmKeyboard.setVisibility(View.GONE);
                        tbbv.setVisibility(View.GONE);
                        voiceBtn.setVisibility(View.VISIBLE);
                        KeyBoardUtils.hideKeyBoard(ChatBasePublicActivity.this, mEditTextContent);
                        emoji.setImageResource(R.mipmap.emoji);
                        mess_iv.setImageResource(R.mipmap.tb_more);
                        voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                        sendBtn.setVisibility(View.GONE);
                        mess_iv.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int requestcode,int calltag, String permission) {
                // The same toast is shown for every tag, whichever permission was refused.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

}
