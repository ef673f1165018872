/*
 * Runs the shared chat screen. onCreate binds the input bar, emoji keyboard, bottom panels and
 * message RecyclerView. The screen loads history page by page from the local database, then from
 * the cloud, and sends text, media, red packet, transfer and collected messages. Work on
 * ThreadManager threads and in OkHttp callbacks returns to the views through HANDLE_* codes on the
 * main-thread handler, which also receives the audio progress that a Timer polls from the bound
 * AudioService. The caller must set chatId, chatType and sessionId, then call initViews, then
 * intiMenuPage, which needs the menu adapter that initViews creates, and then loadInitMessage.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.io.File;
import java.util.Set;
import java.util.Timer;

import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.sim.SimChatMenuPageAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.plugins.AudioRecorderFragment;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.sim.uis.SimRecycleListView;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.FileCacheLoader;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.customs.BurnDialog;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.customs.RedPacketOpenDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.apache.commons.lang3.StringUtils;
import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.uis.activities.AutoCheckActvity;
import vip.songzi.chat.uis.activities.RedPackageDetailsActivity;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Base64;
import android.view.Display;
import android.view.MotionEvent;
import butterknife.ButterKnife;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.yuyh.library.manager.AppManager;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.HashSet;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.KeyboardStateObserver;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.UnicodeToEmoji;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import vip.songzi.chat.agora.activity.VideoCallGroupActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.group.activity.GroupUserSelectActivity;
import vip.songzi.chat.uis.activities.CollectionActivity;
import vip.songzi.chat.uis.activities.LocationActivity;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;
import vip.songzi.chat.uis.activities.SendAAActivity;
import vip.songzi.chat.utils.ToastUtil;
import android.view.KeyEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.List;
import java.util.concurrent.TimeUnit;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.service.message.MSocket;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.resultbean.pagebeans.CloudMessagePageBean;
import vip.songzi.chat.uis.activities.MainActivity;
import com.luck.picture.lib.tools.DoubleUtils;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.TimerTask;
import vip.songzi.chat.sim.contentbeans.TransferBean;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.tools.FileCacheBean;
import vip.songzi.chat.tools.resultbean.beans.RedPackStatusBean;
import vip.songzi.chat.tools.resultbean.beans.RedPacketHistoryResultBean;
import vip.songzi.chat.uis.activities.PlayActivity2;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import java.util.Objects;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.utils.FileUtil;
import java.math.BigDecimal;
import java.util.Arrays;
import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;
import me.minetsh.imaging.IMGEditActivity;
import vip.songzi.chat.sim.broadcast.eventbus.EnvelopeEvent;
import vip.songzi.chat.sim.contentbeans.LocationBean;
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.tools.resultbean.beans.RedSendBean;
import vip.songzi.chat.tools.resultbean.beans.TransSendAABean;
import vip.songzi.chat.tools.resultbean.beans.TransSendBean;
import vip.songzi.chat.utils.BitmapUtils;
import vip.songzi.chat.utils.CompressUtils;
import android.app.Service;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import com.yuyh.library.audiovideo.VideoRecorderActivity;
import java.io.InputStream;
import vip.songzi.chat.agora.activity.VideoCallActivity;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.tools.resultbean.beans.UserAuthBean;
import android.content.BroadcastReceiver;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import vip.songzi.chat.sim.contentbeans.VideoBean;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.SavePhoto;
import vip.songzi.chat.tools.eventbeans.CollectEventBean;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.utils.MyDialog;

/**
 * Rows in msgAdapter call back into the SimMsgRecyclerListener overrides below, such as audioPlay,
 * openRedPacket, doDelete and switchItemSelect, because onCreate passes this activity to the
 * adapter as its listener. Each override then works with the fields of this screen, such as
 * chatId, chatType and the bound audio service.
 */
public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {

    /**
     * menuPanelId records which bottom panel is open, and NONE means no panel is open.
     * isMenuVisible tests only this value. The field is static, so the value is shared by every
     * instance of this class and its subclasses, and it stays set after a screen closes until
     * hideMenuPanel resets it.
     */
    protected enum Menus {VOICE, RED, MENU, NONE};
    protected static Menus menuPanelId = Menus.NONE;
    protected static boolean hasOpenCommand;

    /**
     * These are the broadcast action names that onCreate registers with LocalBroadcastManager. The
     * file action's value is the same as its constant name, while the others use a dotted form.
     * onCreate and ChatBroadcastReceiver spell the literal strings out rather than using these
     * constants, so a changed value must be changed in all three places.
     */
    public static final String ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE = "ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_VIDEO_STATE = "action.type.update.upload.video.state";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_AUDIO_STATE = "action.type.update.upload.audio.state";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_LOCATION_STATE = "action.type.update.upload.location.state";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_STATE = "action.type.update.upload.state";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_BURN_STATE = "action.type.update.upload.burn.state";
    public static final String ACTION_TYPE_OPEN_COMMAND_RED_PACKET = "action.type.open.command.red.packet";

    /**
     * apiService is the ApiService singleton, set in onCreate. Every network request in this class
     * goes through it. Its OkHttp callbacks run off the main thread, which is why they reach the
     * views through the handler, through post or through runOnUiThread.
     */
    protected ApiService apiService;

    /**
     * msgAdapter holds the displayed message objects. onCreate creates it with an empty list.
     * setInitData fills it for the newest page, insertBefore adds older pages at the top, and
     * appendItem adds new messages at the end.
     */
    protected SimMsgRecyclerAdapter msgAdapter;
    protected LayoutInflater inflater;

    /**
     * audioPlay consults fileCacheLoader. On a hit the cached bytes are decoded into tempFile and
     * played from there. On a miss a background download starts and the remote url is played
     * directly.
     */
    protected FileCacheLoader fileCacheLoader;
    /**
     * The keyboard observer in initViews computes changeHeight as the new height for
     * mMainContainer. switchKeybord applies it only when the value is above zero, so a zero report
     * leaves the container as it is.
     */
    private int changeHeight;
    /**
     * layoutManager is the vertical, non-reversed manager of mMessageListView. Before loadMore
     * inserts an older page, it reads the last completely visible position from this manager, and
     * loadSuccess later uses that value to decide whether to reposition the list.
     */
    private LinearLayoutManager layoutManager;
    /**
     * These HANDLE_* values are plain ints that travel in Message.what. Each one must stay
     * distinct and match a case in handleMessage, or the message it labels is dropped without
     * effect.
     */
    protected static final int HANDLE_SHOW_TOAST = 0;
    protected static final int HANDLE_KEYBORD_SWITCH = 1;
    protected static final int HANDLE_SEND_BUTTON_SWITCH = 2;
    protected static final int HANDLE_LOAD_SUCCESS = 3;
    protected static final int HANDLE_MORE_BUTTON = 4;
    protected static final int HANDLE_VOICE_BUTTON = 5;
    protected static final int HANDLE_RED_BUTTON = 6;
    protected static final int HANDLE_BACK_BUTTON = 7;
    protected static final int HANDLE_ROLL_TO_BOTTOM = 8;
    protected static final int HANDLE_HEAD_LOAD_SUCCESS = 9;
    protected static final int HANDLE_INIT_SUCCESS = 10;
    protected static final int HANDLE_UPDATE_AUDIO_TIME = 11;
    protected static final int HANDLE_RESET_AUDIO_TIME = 12;
    protected static final int HANDLE_SET_AUDIO_TIME = 13;
    protected static final int HANDLE_PAUSE_AUDIO = 14;
    // 平滑滚动到最后
    protected static final int HANDLE_ROLL_TO_BOTTOM_SMOOTH = 15;

    // 红包
    protected static final int HANDLE_SEND_RED_PACKET = 16;
    /**
     * userAuthCheck posts HANDLE_SHOW_AUTH_DIALOG when the server answers with code 1 but an
     * isAuth value other than 1. The handler then shows the verification prompt, and confirming it
     * starts AutoCheckActvity.
     */
    protected static final int HANDLE_SHOW_AUTH_DIALOG = 17;

    // 转账
    protected static final int HANDLE_SEND_TRANSFER = 18;

    // 红包拆开
    protected static final int HANDLE_SHOW_RED_PACKET_OPEN = 19; // 开红包
    /**
     * openListener posts HANDLE_HIDE_RED_PACKET_OPEN from its OkHttp thread, so that openDialog is
     * dismissed on the main thread. It is posted as soon as the HTTP status is successful, before
     * the body is parsed.
     */
    protected static final int HANDLE_HIDE_RED_PACKET_OPEN = 20;
    /**
     * The handler case for HANDLE_UPDATE_CHAT_TITLE copies the current chatTitle into
     * chatTitleName through updateChatTitle. A caller therefore sets chatTitle first and then
     * posts this code.
     */
    protected static final int HANDLE_UPDATE_CHAT_TITLE = 21;
    protected static final int HANDLE_SEND_TRANSFER_AA = 22; // 转账

    /**
     * mPendingShowPlaceHolder is set when the emoji keyboard should appear once the soft keyboard
     * has gone. The pre-draw listener in initViews shows the emoji keyboard on the first frame
     * without the soft keyboard and then clears the flag.
     */
    protected boolean mPendingShowPlaceHolder;
    /**
     * mScreenHeight is the bottom edge of mMainContainer in window coordinates, captured once on
     * the first window focus. While it is still 0, the difference in isKeyboardVisible is
     * negative, so that check reports no keyboard until focus has arrived.
     */
    protected int mScreenHeight;
    /**
     * mTmpRect is a reused scratch rectangle for getGlobalVisibleRect. getInputBottom and
     * onWindowFocusChanged both overwrite it, and both run on the main thread, so they never share
     * it at the same time.
     */
    protected Rect mTmpRect = new Rect();
    /**
     * keybordShow is the soft-keyboard state last reported by the keyboard observer, or set by
     * showSoftInput and hideSoftInput. switchKeybord reads it to decide whether to close or reopen
     * the bottom panel.
     */
    protected boolean keybordShow = false;
    /**
     * contentText is the current input text, copied by the TextWatcher, with an empty string for
     * empty input. switchSendBtn uses it to decide whether the send button should be visible.
     */
    protected String contentText = "";
    /**
     * sendBtnShow mirrors whether sendBtn is visible. With it, switchSendBtn changes visibility
     * only when the text changes between empty and non-empty, not on every keystroke.
     */
    protected boolean sendBtnShow = false;

    /**
     * sessionId is compared with the sessionId extra of the command red packet broadcast, so that
     * only the matching chat opens the details screen. openCommandRedPacket also passes it to
     * ChatAsynIntentService.
     */
    protected String sessionId = "";
    protected String chatTitle = "";
    protected String chatId = "";
    /**
     * chatType decides which menu pages initViews builds and which branch many methods take. Value
     * 1 gets two menu pages, the person layouts, the personal transfer screen and read receipts.
     * Value 2 gets one page, the group layouts and the group transfer screen.
     */
    protected int chatType = 1; // 会话类型, 默认为1
    protected int voiceMode = 0;
    protected boolean isDisturb = false;
    /**
     * isScroll is true when the list is at, or moving toward, the bottom. hasScrollDown reports
     * it, and the scroll-to-bottom methods also set it. appendItem uses it to choose between
     * following a new message and showing the new-message button.
     */
    protected boolean isScroll = true;

    /**
     * refreshing is set while loadMore works, so that a second pull-to-refresh or loadMore call is
     * refused. loadSuccess clears it on both of its paths, and the scroll-target search clears it
     * before paging again.
     */
    protected boolean refreshing = false;

    /**
     * commandPacket is the red packet whose command text the user is expected to send next.
     * openRedPacket sets it for type 3 packets that are not yet finished. openCommandRedPacket
     * opens it on the next sendMsg and then resets it to null, whatever the outcome.
     */
    protected RedPacketBean commandPacket = null;
    protected boolean chatSilence = false; // 禁言状态

    /**
     * timer polls voice playback progress every 200 ms. audioPlay, audioPause, audioSeek and
     * audioClean each cancel and null the current timer before doing anything else, and the poll
     * also cancels itself once playback stops.
     */
    Timer timer;

    /**
     * audioManager comes from the system in onCreate and is handed to the audio service when it
     * connects, together with the handler.
     */
    private AudioManager audioManager;
    private SugarDBHelper dbHelper;
    /**
     * openDialog is the dialog for opening a type 1 or type 2 red packet. openRedPacket sets its
     * head url, message, nick and red packet id before posting HANDLE_SHOW_RED_PACKET_OPEN, and
     * openListener reads the id back when the user taps open.
     */
    private RedPacketOpenDialog openDialog;
    private final static int delayTime = 500;
    private static final String TAG = "SimChatBaseActivity";
    private static final String THUMBNAIL_KEY = "thumbnail";
    private static final String IMAGE_SIZE_KEY = "image_size";
    private static final String PRELOAD_KEY = "preload";
    private static final long TOAST_LONG = 3000L;
    private static final long TOAST_SHORT = 1500L;
    /**
     * mContext refers to this activity and is set in onCreate. Runnables and callbacks use it
     * where they need a Context or resources.
     */
    private Context mContext;
    /**
     * audioBuilder is the binder from AudioService. It is null until onServiceConnected runs after
     * the bindService call in onResume. The audio callbacks audioPlay, audioPause, audioSeek and
     * audioClean call it without a null check, so they rely on the service being bound.
     */
    private AudioService.AudioBuilder audioBuilder;
    private AudioServiceConnection audioServiceConnection;
    private ChatBroadcastReceiver broadcastReceiver;
    protected LinearLayout chatPanel;

    /**
     * onResume binds AudioService, and this connection receives the result. The binder is stored
     * as audioBuilder and given the audio manager and this screen's handler, which the
     * HANDLE_*_AUDIO cases belong to. A disconnect leaves audioBuilder as it was.
     */
    private class AudioServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioBuilder = (AudioService.AudioBuilder) service;
            audioBuilder.setPlayMode(false, audioManager, handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * These LinearLayout fields are menu and multi-select controls. intiMenuPage assigns the menu
     * buttons from the inflated menu pages, depending on chatType, so those fields stay null until
     * it runs, and the buttons of the other chat type stay null. onCreate uses the others, such as
     * newMsgBtn and the multi-select buttons, right after ButterKnife.bind.
     */
    protected LinearLayout menuPageContainer, menuPanel, simChatMenuPhotoBtn,
                    simChatMenuFileBtn, simChatMenuLocationBtn, simChatMenuAvBtn,
                    simChatMenuCollectionBtn, simChatMenuPersonCardBtn, simChatMenuVoiceBtn, simChatMenuVideoBtn,
                    newMsgBtn,
                    simChatMenuUnablePanel, simChatSubTitle, simChatMultiTrans,
                    simChatMultiMore, simChatMultiDelete, simChatMultiCollect,
                    simChatMenuTransferAABtn, simChatMenuMultiPanel, simChatPublicMenuPanel;

    /**
     * redPacketPanel is the red packet panel that showMenuPanel opens for Menus.RED. intiMenuPage
     * shows redPage_1 for chatType 1 and redPage_2 for chatType 2 inside it.
     */
    protected LinearLayout redPacketPanel, redPage_1, redPage_2;
    /**
     * scrollMsgId is the id of a message to jump to, taken from the scrollMsgId intent extra.
     * loadInitMessage and loadMore keep paging back until a page contains that id, then set the
     * field to null.
     */
    protected String scrollMsgId;
    // 发红包的命令
    RelativeLayout simChatCommandInput;
    /**
     * The command bar shows a red packet's command for three seconds after openRedPacket. Tapping
     * the bar copies its text into the editor, so the user can send the command as a normal
     * message.
     */
    TextView simChatCommandInputText;

    /**
     * simChatToast and simChatToastTv form the inline toast bar that doToast shows, then hides
     * again after the given delay.
     */
    TextView tv_status, simChatToastTv;
    protected TextView simChatSubBtn;
    protected ImageView simChatHeadMore;

    RelativeLayout simChatToast;

    protected RelativeLayout simChatMainTitle, simChatMask;

    protected ImageView simChatContentBg;
    /**
     * chatUsers starts with only the current user, added in onCreate from CurrentUserUtils. mine
     * keeps that same ChatUser.
     */
    protected Set<ChatUser> chatUsers;
    protected ChatUser mine;
    protected RelativeLayout newMsgContainer;
    /**
     * mEditText is the message input. initViews registers it with ValnezoStore, the TextWatcher
     * watches it, and the pre-draw listener coordinates it with the emoji keyboard.
     */
    protected DTStoreEditView mEditText;
    /**
     * mKeyboardSwitch is the emoji keyboard toggle. Touching the editor or the list unchecks it,
     * and the emoji switch listener checks it only while waiting for the soft keyboard to close.
     */
    protected CheckBox mKeyboardSwitch;
    protected ImageView tab_voice, tab_more, tab_pic, tab_red, tab_photo, tab_trans, simChatPublicMenuBackBtn,
                    simChatPublicSwitchBtn;
    /**
     * sendBtn may be null. The TextWatcher and switchSendBtn both skip their work when it is, so a
     * layout without a send button still works.
     */
    protected View sendBtn;
    /**
     * mKeyboard is the emoji keyboard from the store library. Its visibility is separate from the
     * system soft keyboard, which is why isKeyboardVisible and closeKeyboard check both.
     */
    protected DTStoreKeyboard mKeyboard;
    /**
     * getInputBottom measures the bottom edge of mTextInput, the input bar. That edge is how the
     * screen detects a raised keyboard or panel.
     */
    protected View mTextInput;
    /**
     * initViews looks up mMainContainer by id. switchKeybord resizes it to changeHeight, and its
     * bottom edge on the first window focus becomes mScreenHeight.
     */
    protected View mMainContainer;
    /**
     * showProgressDialog creates loadingDialog on the UI thread when it is first needed, then
     * reuses it. hideProgressDialog dismisses it only while it is showing.
     */
    protected CommonDialog loadingDialog;
    protected SwipeRefreshLayout refreshLayout;
    protected TextView chatTitleName, tv_avHint; // 顶部导航栏中间的 标题
    protected SimRecycleListView mMessageListView;
    protected ImageView btn_back, simChatPublicMenuBtn;
    protected ViewPager menuViewPager;
    private SimChatMenuPageAdapter menuPageAdapter;
    protected AudioRecorderFragment voicePanel;
    /**
     * isPlaying is true from audioPlay until the poll sees that playback has stopped. audioPause
     * pauses the service when it is true, and otherwise starts playback from the beginning through
     * audioPlay.
     */
    private boolean isPlaying = false;
    private boolean thumbnail = true;
    private String[] fileExts = {".log", ".pdf", ".txt", ".png", ".jpg", ".gif", ".ppt", ".zip", ".rar", ".doc", ".xls",
                    ".docx", ".xlsx"};

    protected TextView simChatMenuUnableText;
    protected LinearLayout simChatNavBar;
    LinearLayout simChatMenuRedPacketNormalBtn, simChatMenuRedPacketOrderBtn, simChatMenuRedPacketNormalBtn2,
                    simChatMenuRedPacketRandomBtn2, simChatMenuRedPacketOrderBtn2;


    /**
     * doMultiMore builds multiMoreDialog on its first use, through initMultiDialog, and reuses it
     * afterwards.
     */
    protected Dialog multiMoreDialog = null;

    protected LinearLayout simChatMenuBurnBtn;
    private BurnDialog burnDialog;
    /**
     * These are request codes for onActivityResult and onRequestPermissionsResult. Other code
     * passes the same numbers as literals, for example checkPermissionPhoto(6),
     * startActivityForResult(intent, 17) and the request codes 3 and 4 in the permission checks.
     * Changing a value here therefore doesn't change those calls, and both sides must be kept
     * equal.
     */
    private final int RESULT_CODE_AUDIO = 1;
    private final int RESULT_CODE_PHOTO = 2;
    private final int RESULT_CODE_CAMERA = 3;
    private final int RESULT_CODE_TAKE_PHOTOS = 4;
    private final int RESULT_RED_PACKET_SEND = 5;
    private final int RESULT_CODE_PHOTO_BURN = 6;
    private final int RESULT_CODE_TRANS_AA = 7;
    private final int RESULT_CODE_LOCATION = 8;
    private final int RESULT_CODE_COLLECT = 9;
    protected final int RESULT_CODE_SCREEN = 16;
    protected final int RESULT_CODE_FILE = 17;
    protected final int RESULT_IMAGE_EDIT = 18;

    /**
     * userAuthCheck starts the personal and group transfer screens with request codes 102 and 103.
     * onActivityResult handles them as cases 102 and 103.
     */
    private final int RESULT_PERSONAL_TRANSFER = 102;
    private final int RESULT_GROUP_TRANSFER = 103;

    /**
     * audioUrl is the path or url last passed to playMusic. It is a decoded temp file on a cache
     * hit, or the remote url on a miss.
     */
    private String audioUrl = "";

    private boolean hasPlayPermission = false;
    private boolean hasPhotoPermission = false;
    private boolean hasTakePhotoPermission = false;
    private boolean hasCameraPermission = false;
    private boolean hasRecorderPermission = false;
    /**
     * audioPos is the adapter position of the voice message being played, and -1 before any
     * playback. audioPlay compares it with the new position so that the previous row can be reset
     * when a different message starts.
     */
    private int audioPos = -1;
    /**
     * getTempFile writes a decoded copy of a cached audio file into tempFile, replacing the
     * earlier copy on each cache hit. doBack deletes the file on an IO thread when the screen is
     * left.
     */
    private File tempFile = null;

    /**
     * initSuccessCanScroll is cleared once the scrollMsgId target is found. initSuccess then
     * doesn't jump to the bottom, which would undo the delayed scroll to the target message.
     */
    private boolean initSuccessCanScroll = true;

    /**
     * Every UI change from a background thread is routed through this handler by the HANDLE_*
     * code in msg.what, so each case must stay in step with the matching sendHandleMessage call.
     * The handler is bound to the thread that creates the activity, which is the main thread, so
     * the cases may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_ROLL_TO_BOTTOM:
                    scrollToBottom();
                    break;
                case HANDLE_BACK_BUTTON:
                    doBack();
                    break;
                case HANDLE_RED_BUTTON:
                    menuBtnAction(Menus.RED);
                    break;
                case HANDLE_VOICE_BUTTON:
                    menuBtnAction(Menus.VOICE);
                    break;
                case HANDLE_MORE_BUTTON:
                    menuBtnAction(Menus.MENU);
                    break;
                case HANDLE_LOAD_SUCCESS:
                    loadSuccess();
                    break;
                case HANDLE_SEND_BUTTON_SWITCH:
                    switchSendBtn();
                    break;
                case HANDLE_KEYBORD_SWITCH:
                    switchKeybord();
                    break;
                case HANDLE_SHOW_TOAST:
                    // HANDLE_SHOW_TOAST expects its text under the key "msg" in the message's
                    // Bundle, not in obj.
                    Bundle data = msg.getData();
                    ToastTool.showShortToast(data.getString("msg"));
                    break;
                case HANDLE_INIT_SUCCESS:
                    initSuccess();
                    break;
                case HANDLE_UPDATE_AUDIO_TIME:
                    // For the audio cases, arg1 is the adapter position of the voice message.
                    // HANDLE_UPDATE_AUDIO_TIME treats arg2 as a progress value,
                    // HANDLE_SET_AUDIO_TIME treats it as a duration, and HANDLE_RESET_AUDIO_TIME
                    // resets both values to 0 and stops the item.
                    msgAdapter.updateAudioItem(msg.arg1, 0, msg.arg2, true);
                    break;
                case HANDLE_RESET_AUDIO_TIME:
                    msgAdapter.updateAudioItem(msg.arg1, 0, 0, false);
                    break;
                case HANDLE_SET_AUDIO_TIME:
                    msgAdapter.updateAudioItem(msg.arg1, msg.arg2, 0, true);
                    break;
                case HANDLE_PAUSE_AUDIO:
                    Log.d("SimChatBaseActivity", "updateAudioItem: 暂停播放");
                    // The row is marked as playing only while the service doesn't report a pause,
                    // so after pauseMusic the row shows as paused. arg2 carries the playback
                    // position at the moment of the pause.
                    msgAdapter.updateAudioItem(msg.arg1, 0, msg.arg2, !audioBuilder.isMediaPause());
                    break;
                case HANDLE_ROLL_TO_BOTTOM_SMOOTH:
                    scrollSmoothToBottom();
                    break;
                case HANDLE_SEND_RED_PACKET:
                    // obj is checked by type, because sendHandleMessageObj carries an untyped
                    // Object. An object of another type is ignored without a message.
                    if (msg.obj instanceof SimMsgRedPacket) {
                        sendRedPacket((SimMsgRedPacket) msg.obj);
                    }
                    break;
                case HANDLE_SHOW_AUTH_DIALOG://需要进行实名验证
                    // The prompt's confirm click starts AutoCheckActvity through startActivityNew.
                    // Closing the prompt in any other way starts nothing.
                    MyAlertDialogManages.initShowShiMing(SimChatBaseActivity.this, new MyAlertDialogManages.OnAlertAllObeject() {

                        @Override
                        public void onClick(Object... obj) {
                            startActivityNew(SimChatBaseActivity.this, AutoCheckActvity.class);
                        }

                    });
                    break;
                case HANDLE_SEND_TRANSFER:
                    if (msg.obj instanceof SimMsgTrans) {
                        sendTransfer((SimMsgTrans) msg.obj);
                    }
                    break;
                case HANDLE_SHOW_RED_PACKET_OPEN:
                    // openDialog must already hold the head url, message, nick and red packet id.
                    // openRedPacket sets them before posting this code.
                    openDialog.show();
                    break;
                case HANDLE_HIDE_RED_PACKET_OPEN:
                    openDialog.dismiss();
                    break;
                case HANDLE_UPDATE_CHAT_TITLE:
                    updateChatTitle();
                    break;
                case HANDLE_SEND_TRANSFER_AA:
                    if (msg.obj instanceof SimMsgTransAA) {
                        sendTransferAA((SimMsgTransAA) msg.obj);
                    }
                    break;
            }
        }
    };

    private TextWatcher sendBoxWatcherListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Only afterTextChanged acts. It stores the text, or an empty string for empty input, and
        // posts HANDLE_SEND_BUTTON_SWITCH so the send button follows the text. Routing through the
        // handler also covers text set from posted runnables such as the command bar.
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            // Without a send button there is nothing to toggle, so contentText isn't updated
            // either.
            if (sendBtn != null) {
                if (TextUtils.isEmpty(content)) {
                    contentText = "";
                } else {
                    contentText = content;
                }
                sendHandleMessage(HANDLE_SEND_BUTTON_SWITCH);
                Log.d("SimChatBaseActivity", "afterTextChanged: " + contentText);
            }
        }
    };

    private View.OnClickListener btnMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The more button toggles the MENU panel through menuBtnAction. A second tap while
            // MENU is open closes it, and a tap while another panel is open switches to MENU.
            menuBtnAction(Menus.MENU);
        }
    };
    private View.OnClickListener btnVoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The voice button checks storage and recording permissions first. With all of them
            // granted it opens the VOICE panel. Otherwise it shows the settings dialog or requests
            // the permissions with request code 1.
            checkPermissionRecorder();
        }
    };
    private View.OnClickListener btnRedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("SimChatBaseActivity", "onClick: 点击了红包");
            // The red packet button goes through HANDLE_RED_BUTTON, so menuBtnAction runs from the
            // handler queue, after this click has been handled.
            sendHandleMessage(HANDLE_RED_BUTTON);
        }
    };

    private View.OnClickListener emojiSwtichListner = new View.OnClickListener() {

        // This listener toggles between the emoji keyboard and the soft keyboard. If the emoji
        // keyboard is up, the soft keyboard replaces it. If the soft keyboard is up, it is hidden,
        // and mPendingShowPlaceHolder asks the pre-draw listener to open the emoji keyboard once
        // it has gone, so both never share the screen. If neither is up, the emoji keyboard opens
        // at once.
        @Override
        public void onClick(View v) {
            scrollToBottom();
            hideMenuPanel();
            // The switch is unchecked first. The soft-keyboard branch checks it again, because the
            // emoji keyboard will follow there.
            mKeyboardSwitch.setChecked(false);
            if (mKeyboard.isKeyboardVisible()) {
                showSoftInput(mEditText);
            } else {
                if (isKeyboardVisible()) {
                    mKeyboardSwitch.setChecked(true);
                    mPendingShowPlaceHolder = true;
                    hideSoftInput(mEditText);
                } else {
                    mKeyboard.showKeyboard();
                }
            }
        }
    };

    /**
     * currentPos and insertCount are set in loadMore on the UI thread and read by loadSuccess.
     * They hold the last completely visible row before the insertion and the number of rows
     * inserted at the top.
     */
    private int currentPos = 0;
    private int insertCount = 0;

    /**
     * ActionType is the action requested by a money-related button. userAuthCheck carries it out
     * only after the server confirms verification, and for RedQuestion, RedGame and TransAA it
     * starts nothing.
     */
    protected enum ActionType {
        Trans, TransAA, RedNormal, RedOrder, RedRanDom, RedQuestion, RedGame
    }

    /**
     * totalPage and totalCount come from the database in loadInitMessage, or from the cloud in
     * requestOffline. loadMore stops once currentPage + 1 exceeds totalPage. For example,
     * totalPage 3 with currentPage 3 posts HANDLE_LOAD_SUCCESS without reading anything.
     */
    private long totalPage = 1;
    private long totalCount = 0;
    /**
     * loadInitMessage sets needSysn to true when the page it reads yields no displayable message.
     */
    private boolean needSysn = false;

    /**
     * currentPage is 1 for the page that loadInitMessage shows at the bottom. loadMore raises it
     * by one for each older page it inserts above.
     */
    private int currentPage = 1;
    /**
     * lastMsgId and firstMsgId are the ids of the last and first converted messages on the page
     * read most recently. firstMsgId is passed to preloadMessage. requestOffline compares
     * lastMsgId with the cloud's last id to tell whether anything has changed.
     */
    private String lastMsgId = "";
    private String firstMsgId = "";
    /**
     * isInitData stays true while the initial load and its cloud check are in progress. loadMore
     * refuses to run while it is set, and requestOffline clears it on every outcome.
     */
    private boolean isInitData = true;
    /**
     * initSize is the number of rows set by the latest initial fill. initSuccess consumes it and
     * resets it to 0.
     */
    private int initSize = 0;

    /**
     * lastPosition accumulates row counts: initSuccess sets it to the initial size, and
     * loadSuccess adds each inserted page.
     */
    private int lastPosition = 0;

    private View.OnClickListener multiSelectCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cancel button of the multi-select title leaves multi-select mode and restores
            // the normal title and input.
            unMultiSelect();
        }
    };

    private View.OnClickListener tabPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picture tab opens the multi-item picker with request code 2, after the storage
            // and camera permission check. Its result arrives in case 2 of onActivityResult.
            checkPermissionPhoto(RESULT_CODE_PHOTO);
        }
    };
    private View.OnClickListener tabPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The photo tab opens the camera through PictureSelector with request code 4. A single
            // photo then goes to the image editor, as handled in case 4.
            checkPermissionTakePhoto();
        }
    };

    /* ****************************************************发送红包*************************************************** */

    //点击了普通红包
    private ViewClickListener redPacketNormal = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // Each red packet button checks verification first. userAuthCheck then starts
            // SimRedEnvelopeActivity with the last argument 0 for RedNormal, 1 for RedOrder and 2
            // for RedRanDom, and request code 5.
            userAuthCheck(ActionType.RedNormal);
        }

        // A double click does nothing on the red packet buttons. The multi-select listeners
        // further down run their action on both single and double clicks.
        @Override
        public void doubleClick() {

        }
    });
    //点击了拼手气红包
    private ViewClickListener redPacketRandom = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            userAuthCheck(ActionType.RedRanDom);
        }

        @Override
        public void doubleClick() {

        }
    });

    //点击了顺序红包
    private ViewClickListener redPacketOrder = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            userAuthCheck(ActionType.RedOrder);
        }

        @Override
        public void doubleClick() {

        }
    });

    //点击了转账
    private ViewClickListener tabTransListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // The transfer tab also checks verification first. userAuthCheck then opens the
            // personal transfer screen for chatType 1 or the group transfer screen for chatType 2.
            userAuthCheck(ActionType.Trans);

        }

        @Override
        public void doubleClick() {

        }
    });
    //命令输入栏事件
    private View.OnClickListener commandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The command bar's text is copied into the editor, and the bar is hidden and cleared.
            // The edits are posted to mEditText so they run on its next UI pass. A blank command
            // leaves everything unchanged.
            String commandText = simChatCommandInputText.getText().toString();
            if (StringUtils.isNotBlank(commandText)) {
                mEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        simChatCommandInputText.setText("");
                        simChatCommandInput.setVisibility(View.GONE);
                        mEditText.setText(commandText);
                    }
                });
            }
        }
    };

    private RedPacketOpenDialog.OnClickOpenListener openListener = new RedPacketOpenDialog.OnClickOpenListener() {
        @Override
        public void onOpenClick() {
            // This runs when the user taps open on openDialog. A body with code 1 opens the
            // details screen. Any other parsed code shows the server's info text. A failed
            // request, a non-successful status or an unparsable body makes the dialog dismissable
            // again and shows the generic error.
            Log.d("SimChatBaseActivity", "onOpenClick: 点击了开启红包" + openDialog.getRedPacketId());
            apiService.openRedPacket(openDialog.getRedPacketId() + "", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The dialog is made dismissable again after a failure, so the user can close
                    // it.
                    openDialog.setCanDismiss(true);
                    showToast(getString(R.string.tips_red_packet_open_error));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        sendHandleMessage(HANDLE_HIDE_RED_PACKET_OPEN);
                        ResponseInfoBean infoBean = Util.parseRequest(response.body().string());
                        if (infoBean != null) {
                            if (infoBean.getCode() == 1) {
                                //打开成功
                                Log.d("SimChatBaseActivity", "onResponse: 开启成功获取" + infoBean.getData().getInfo());
                                RedPackageDetailsActivity.start(SimChatBaseActivity.this, openDialog.getRedPacketId() + "", chatId, chatType);
                            } else {
                                showToast(infoBean.getData().getInfo());
                            }
                            // A parsed body returns here, so the generic error below covers only
                            // failed or unreadable responses.
                            return;
                        }
                    }
                    openDialog.setCanDismiss(true);
                    showToast(getString(R.string.tips_red_packet_open_error));
                }
            });
        }


    };


    /**
     * startActivityNew builds an explicit intent for runClass with no extras or flags. The handler
     * uses it for the verification screen.
     */
    protected void startActivityNew(Context context, Class runClass) {
        Intent intent = new Intent();
        intent.setClass(context, runClass);
        startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the started activity out of the back stack, so leaving it
     * returns past it.
     */
    protected void startActivityNoHistory(Context context, Class runClass) {
        Intent intent = new Intent();
        intent.setClass(context, runClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    //多选转发
    private ViewClickListener simChatMultiTransListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        // The four multi-select actions run on both single and double clicks, so a fast second tap
        // repeats the action. The delete and collect actions then start their requests a second
        // time.
        @Override
        public void oneClick() {
            doMultiTrans();
        }

        @Override
        public void doubleClick() {
            doMultiTrans();
        }
    });

    //多选收藏
    private ViewClickListener simChatMultiCollectListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiCollect();
        }

        @Override
        public void doubleClick() {
            doMultiCollect();
        }
    });

    //多选删除
    private ViewClickListener simChatMultiDeleteListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiDelete();
        }

        @Override
        public void doubleClick() {
            doMultiDelete();
        }
    });

    //多选更多
    private ViewClickListener simChatMultiMoreListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiMore();
        }

        @Override
        public void doubleClick() {
            doMultiMore();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Store setup failures are logged and swallowed, so the screen still opens if ValnezoStore
        // fails to load.
        try {
            ValnezoStore.load();
            ValnezoStore.setUserInfo(CurrentUserUtils.userId(), CurrentUserUtils.userName(), DTGender.FEMALE, "", "", "", new org.json.JSONObject());
        } catch (Exception e) {
            LogHelper.save(e);
        }
        // The layout must be set before ButterKnife.bind, because the bound view fields are looked
        // up in it. Every view access below depends on that binding.
        setContentView(R.layout.sim_chat_recycle_list);

        mContext = this;
        ButterKnife.bind(this);
        UITools.fullScreen(this);
        UITools.setNativeLightStatusBar(this, true);
        // The dialogs are created once per screen. openListener is attached here, so every later
        // red packet opening goes through the same callback.
        openDialog = new RedPacketOpenDialog(this).setOnClickBottomListener(openListener);
        burnDialog = new BurnDialog(this);
        fileCacheLoader = FileCacheLoader.getInstance(this);
        dbHelper = SugarDBHelper.getInstance();
        apiService = ApiService.getInstance();


        // The status bar height becomes top padding on chatPanel, because the screen is made
        // full-screen just above and would otherwise draw under the status bar.
        int statusBarHeight = UITools.getStatusBarHeight(this, false);
        chatPanel.setPadding(0, statusBarHeight, 0, 0);

        inflater = getLayoutInflater();
        mEditText.setUnicodeEmojiSpanSizeRatio(1.5f);
        mEditText.requestFocus();
        UnicodeToEmoji.initPhotos(this);


        chatUsers = new HashSet<>();
        // The current user is built from CurrentUserUtils and added to chatUsers, so the set is
        // never empty.
        mine = new ChatUser(CurrentUserUtils.userId().toString(), CurrentUserUtils.userName(), CurrentUserUtils.userHead());
        chatUsers.add(mine);
        // The screen starts with every bottom panel closed and menuPanelId set to NONE. This also
        // resets the static value left by an earlier chat screen.
        hideMenuPanel();
        tab_more.setOnClickListener(btnMoreListener);
        tab_voice.setOnClickListener(btnVoiceListener);
        tab_red.setOnClickListener(btnRedListener);
        tab_pic.setOnClickListener(tabPicListener);
        tab_photo.setOnClickListener(tabPhotoListener);
        // ViewClickListener instances are attached as touch listeners. These buttons react through
        // its oneClick and doubleClick callbacks, not through OnClickListener.
        tab_trans.setOnTouchListener(tabTransListener);
        simChatMenuRedPacketNormalBtn.setOnTouchListener(redPacketNormal);
        simChatMenuRedPacketOrderBtn.setOnTouchListener(redPacketOrder);
        simChatMenuRedPacketNormalBtn2.setOnTouchListener(redPacketNormal);
        simChatMenuRedPacketOrderBtn2.setOnTouchListener(redPacketOrder);
        // The random red packet button is checked for null, while the other buttons are used
        // unchecked, so the layout must provide those.
        if (simChatMenuRedPacketRandomBtn2 != null) {
            simChatMenuRedPacketRandomBtn2.setOnTouchListener(redPacketRandom);
        }
        simChatCommandInput.setOnClickListener(commandClickListener);
        simChatSubBtn.setOnClickListener(multiSelectCancelListener);
        simChatMultiTrans.setOnTouchListener(simChatMultiTransListener);
        simChatMultiCollect.setOnTouchListener(simChatMultiCollectListener);
        simChatMultiDelete.setOnTouchListener(simChatMultiDeleteListener);
        simChatMultiMore.setOnTouchListener(simChatMultiMoreListener);

        // The receiver listens for the upload progress actions, the unhandled location and burn
        // actions, and the command red packet action. It stays registered until onDestroy.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new ChatBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These actions are delivered through LocalBroadcastManager, so only broadcasts sent
        // inside this app process reach the receiver. The receiver is kept in a field so that
        // onDestroy can unregister it.
        intentFilter.addAction("action.type.update.upload.state");
        intentFilter.addAction("action.type.update.upload.video.state");
        intentFilter.addAction("action.type.update.upload.audio.state");
        intentFilter.addAction("action.type.update.upload.burn.state");
        intentFilter.addAction("action.type.update.upload.location.state");
        intentFilter.addAction("action.type.open.command.red.packet");
        intentFilter.addAction("ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        // Recorder callbacks. Starting a recording stops any playing voice message and shows
        // simChatMask over the list. Stopping hides the mask. doSend turns the recorded file into
        // a message through sendAudio, and autoSend only closes the panel. Posting through the
        // mask view runs the visibility changes on the UI thread, whichever thread the recorder
        // calls from.
        voicePanel.setAudioRecorderListener(new AudioRecorderFragment.AudioRecorderListener() {
            @Override
            public void cancelSend() {
                Log.d("AudioRecorderFragment", "cancelSend: 取消了发送音频");
            }

            @Override
            public void doSend(String filePathName, long time) {
                Log.d("AudioRecorderFragment", "doSend: 发送音频" + filePathName);
                sendAudio(filePathName, time);
            }

            @Override
            public void startRecord() {
                // audioBuilder is null until the service has connected after onResume, so
                // recording can start without any playback to stop.
                if (audioBuilder != null) {
                    audioBuilder.stopMusic();
                }
                simChatMask.post(new Runnable() {
                    @Override
                    public void run() {
                        simChatMask.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void stopRecord() {
                simChatMask.post(new Runnable() {
                    @Override
                    public void run() {
                        simChatMask.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void autoSend() {
                hideMenuPanel();
            }


        });
        newMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HANDLE_ROLL_TO_BOTTOM is used for the new-message button and HANDLE_BACK_BUTTON
                // for the back button. Their meaning is defined by the handler.
                sendHandleMessage(HANDLE_ROLL_TO_BOTTOM);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHandleMessage(HANDLE_BACK_BUTTON);
            }
        });

        // The adapter starts with an empty list and receives this activity as its
        // SimMsgRecyclerListener. The list is filled later, by loadInitMessage or appendItem.
        msgAdapter = new SimMsgRecyclerAdapter(this, new ArrayList<>(), this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMessageListView.setLayoutManager(layoutManager);
        // Change animations are turned off right after the adapter is set. Frequent row updates,
        // such as the 200 ms audio progress, then redraw without a cross-fade.
        mMessageListView.setAdapter(msgAdapter);
        ((SimpleItemAnimator) mMessageListView.getItemAnimator()).setSupportsChangeAnimations(false);
        mMessageListView.initView(this, msgAdapter);
        // onRefresh does nothing here, because pulling is handled by refreshLayout. hasScrollDown
        // records the direction, and hides the new-message button once the user moves back toward
        // the bottom.
        mMessageListView.setOnRefreshListener(new SimRecycleListView.onRecylcyRefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void hasScrollDown(boolean isScrollDown) {
                isScroll = isScrollDown;
                if (isScroll && newMsgContainer.getVisibility() == View.VISIBLE) {
                    newMsgContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            newMsgContainer.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadMore has its own refreshing and isInitData guard. This check only skips the
                // call while a load is already running.
                if (!refreshing) {
                    loadMore();
                }
            }
        });

        // Glide preloads images for up to 15 rows ahead of the scroll position.
        // SimPreloadModelProvider supplies a url only for image rows, so other rows add no
        // requests.
        ViewPreloadSizeProvider sizeProvider = new ViewPreloadSizeProvider<>();
        SimPreloadModelProvider modelProvider = new SimPreloadModelProvider();
        RecyclerViewPreloader preloader = new RecyclerViewPreloader<>(Glide.with(this), modelProvider, sizeProvider, 15);
        mMessageListView.addOnScrollListener(preloader);

        // The audio manager and the service connection are prepared here, but binding waits for
        // onResume, so the service follows the screen's visible lifetime.
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        audioServiceConnection = new AudioServiceConnection();
        //scrollMsgId 滚动到指定位置的消息id
        scrollMsgId = getIntent().getStringExtra("scrollMsgId");

        // The activity is registered with AppManager here, and onDestroy removes it through
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
    }



    /**
     * Reads the saved background for chatId and chatType on an IO thread. If one is set, it is
     * loaded at the display size minus the status bar. chatId and chatType must already be set,
     * since they select the stored value.
     */
    protected void initChatBackground() {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String bg = dbHelper.getChatBackground(chatId, chatType);
                    if (StringUtils.isNotBlank(bg)) {
                        // The display size is read on the worker thread and captured in x and y
                        // for the posted runnable. For example, a 1080×2340 display with a 66 px
                        // status bar gives 1080×2274.
                        Display display = getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int x = size.x;
                        int y = size.y - UITools.getStatusBarHeight(mContext, false);
                        // ImageView updates must run on the UI thread, so the decode and load are
                        // posted to simChatContentBg.
                        simChatContentBg.post(new Runnable() {
                            @Override
                            public void run() {
                                // No dot: the background is Base64 image data; otherwise a file path
                                if (bg.indexOf(".") == -1) {
                                    byte[] bs = Base64.decode(bg, Base64.NO_WRAP);
                                    UITools.loadChatBackground(mContext, bs, simChatContentBg, x, y);
                                } else {
                                    Bitmap bs = BitmapFactory.decodeFile(bg);
                                    UITools.loadChatBackground(mContext, bs, simChatContentBg, x, y);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any database or decode failure is logged, and the default background stays.
                    LogHelper.save(e);
                }
            }
        });
    }

    /**
     * Must be called after onCreate, because it uses inflater, the bound views and chatType. It
     * also registers the ValnezoStore keyboard, edit text and send listener.
     */
    protected void initViews(int mainContainnerID, DTStoreSendMessageListener dtStoreSendMessageListener) {
        // mainContainnerID names the container that switchKeybord resizes and onWindowFocusChanged
        // measures. It must exist in the current layout, because the lookup result is used without
        // a null check.
        mMainContainer = findViewById(mainContainnerID);
        ArrayList<View> views = new ArrayList<>();
        views.add(inflater.inflate(R.layout.sim_chat_menu_page_1, null, false));
        // Group chats get only the first menu page, and chatType 1 also gets the second. The
        // titles number the pages 1 and 2, and intiMenuPage fetches pages by those numbers through
        // getPageByPageNum.
        if (chatType == 1) {
            views.add(inflater.inflate(R.layout.sim_chat_menu_page_2, null, false));
        }
        ArrayList<Integer> titles = new ArrayList<>();
        titles.add(1);
        if (chatType == 1) {
            titles.add(2);
        }

        menuPageAdapter = new SimChatMenuPageAdapter(views, titles);
        menuViewPager.setAdapter(menuPageAdapter);

        // The store library takes the emoji keyboard, the editor and the input view. It places its
        // search popup above mTextInput and sends messages through the listener passed in.
        ValnezoStore.setKeyboard(mKeyboard);
        ValnezoStore.setEditText(mEditText);
        ValnezoStore.setupSearchPopupAboveView(mTextInput, mEditText);
        //点击非表情键盘时将全键盘切换勾去掉
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            // On a press the list jumps to the bottom, and every touch unchecks the emoji switch.
            // Returning false lets the editor handle the touch as usual, so it still gains focus
            // and opens the soft keyboard.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //只有在一开始ACTION_DOWN事件才会处理
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollToBottom();
                }
                mKeyboardSwitch.setChecked(false);
                return false;
            }
        });

        mEditText.addTextChangedListener(sendBoxWatcherListener);
        ValnezoStore.setSendMessageListener(dtStoreSendMessageListener);
        // A touch on the message list closes both keyboards and the bottom panel. It returns false
        // so that the list still scrolls and its rows still receive the touch.
        mMessageListView.setOnTouchListener((view, event) -> {
            mKeyboardSwitch.setChecked(false);
            closeKeyboard();
            hideMenuPanel();
            return false;
        });
        // This runs before every draw of the editor. Returning false cancels that frame, which
        // skips the frame in which a keyboard and a panel would overlap while they swap. The
        // listener stays registered for the life of the view tree.
        mEditText.getViewTreeObserver()
                .addOnPreDrawListener(
                        () -> {
                            // isKeyboardVisible measures how high the input bar sits, and an open
                            // menu panel raises the bar too. This branch is therefore reached only
                            // when the bar is within 180 px of the bottom, so a menu panel still
                            // marked open is closed here.
                            if (!isKeyboardVisible()) {
                                if (isMenuVisible()) {
                                    hideMenuPanel();
                                }

                                // 软键盘收起后，若有待显示的占位符，则显示表情键盘
                                if (mPendingShowPlaceHolder) {
                                    // 滚动到最底部
                                    scrollToBottom();
                                    // 显示出键盘或表情面板
                                    mKeyboard.showKeyboard();
                                    mPendingShowPlaceHolder = false;
                                    return false;
                                }
                            } else {
                                // The soft keyboard is up while the emoji keyboard is still open,
                                // so the emoji keyboard is hidden. If the editor has lost focus,
                                // the emoji keyboard is queued to return once the soft keyboard
                                // goes.
                                if (mKeyboard.isKeyboardVisible()) {
                                    scrollToBottom();
                                    mKeyboard.hideKeyboard();
                                    // 若当前需要显示占位符，则置为 true
                                    if (!mEditText.isFocused()) {
                                        mPendingShowPlaceHolder = true;
                                    }
                                    return false;
                                }
                            }
                            return true;
                        });
        mKeyboardSwitch.setOnClickListener(emojiSwtichListner);
        ValnezoStore.setUnicodeEmojiDrawableProvider(UnicodeToEmoji.EmojiImageSpan::getEmojiDrawable);

        // Each report sets the container height. With a positive offset the height is
        // keyboardHeight - offset + status bar height, otherwise keyboardHeight. For example, 1400
        // with an offset of 100 and a 60 px status bar gives 1360. keybordShow is set after the
        // message is posted, and switchKeybord reads it when the handler processes that message.
        KeyboardStateObserver.getKeyboardStateObserver(this)
                .setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow(int keyboardHeight, int offset) {
                        if (offset > 0) {
                            changeHeight = keyboardHeight - offset + UITools.getStatusBarHeight(SimChatBaseActivity.this, false);
                        } else {
                            changeHeight = keyboardHeight;
                        }
                        sendHandleMessage(HANDLE_KEYBORD_SWITCH);
                        keybordShow = true;
                    }

                    @Override
                    public void onKeyboardHide(int keyboardHeight, int offset) {
                        if (offset > 0) {
                            changeHeight = keyboardHeight - offset + UITools.getStatusBarHeight(SimChatBaseActivity.this, false);
                        } else {
                            changeHeight = keyboardHeight;
                        }
                        sendHandleMessage(HANDLE_KEYBORD_SWITCH);
                        keybordShow = false;
                    }
                });
    }
    /**
     * menuBtnAction sets menuPanelShow when a panel has to wait for the soft keyboard to close.
     * Like menuPanelId, it is static and shared by every instance.
     */
    protected static boolean menuPanelShow = false;


    /**
     * 初始化功能面板
     */
    protected void intiMenuPage(final int chatType) {


        // Must run after initViews, because menuPageAdapter is created there. The navigation bar
        // is shown for chatType 1 and 2, hidden for 5, and left unchanged for any other value.
        if (chatType == 1 || chatType == 2) {
            simChatNavBar.setVisibility(View.VISIBLE);
        } else if (chatType == 5) {
            simChatNavBar.setVisibility(View.GONE);
        }

        // Page 1 contains the person, group and public button sets. Only the set for the current
        // chat type is made visible.
        View pageView_1 = menuPageAdapter.getPageByPageNum(1);
        LinearLayout Layout_person_p1 = (LinearLayout) pageView_1.findViewById(R.id.sim_chat_menu_person_p1);
        LinearLayout Layout_group_p1 = (LinearLayout) pageView_1.findViewById(R.id.sim_chat_menu_group_p1);
        LinearLayout Layout_public = (LinearLayout) pageView_1.findViewById(R.id.sim_chat_menu_public);


        LinearLayout Layout_person_p2;
        LinearLayout Layout_group_p2;

        // Only chatType 1 reads page 2, because initViews inflates the second page only for that
        // type.
        if (chatType == 1) {
            View pageView_2 = menuPageAdapter.getPageByPageNum(2);

            Layout_person_p2 = (LinearLayout) pageView_2.findViewById(R.id.sim_chat_menu_person_p2);
            Layout_group_p2 = (LinearLayout) pageView_2.findViewById(R.id.sim_chat_menu_group_p2);


            Layout_person_p1.setVisibility(View.VISIBLE);
            Layout_person_p2.setVisibility(View.VISIBLE);
            Layout_group_p1.setVisibility(View.GONE);
            Layout_group_p2.setVisibility(View.GONE);
            Layout_public.setVisibility(View.GONE);

            // redPage_1 is the red packet page shown for chatType 1, and redPage_2 the one shown
            // for chatType 2.
            redPage_1.setVisibility(View.VISIBLE);
            redPage_2.setVisibility(View.GONE);


            // The button fields are assigned from the inflated page views. For chatType 1, the
            // file button lives on page 2 and the others on page 1.
            simChatMenuVoiceBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_voice_btn);
            simChatMenuVideoBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_video_btn);
            simChatMenuPhotoBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_photo_btn);
            simChatMenuBurnBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_burn_btn);
            simChatMenuTransferAABtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_transfer_aa_btn);
            simChatMenuLocationBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_location_btn);
            simChatMenuCollectionBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_collection_btn);
            simChatMenuPersonCardBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_contact_btn);
            simChatMenuFileBtn = (LinearLayout) Layout_person_p2.findViewById(R.id.sim_chat_menu_file_btn);

        } else if (chatType == 2) {

            // For chatType 2 the group set on page 1 is shown and every button comes from it. The
            // group audio and video button exists only here.
            Layout_person_p1.setVisibility(View.GONE);
            Layout_group_p1.setVisibility(View.VISIBLE);
            Layout_public.setVisibility(View.GONE);


            //第2页
            redPage_1.setVisibility(View.GONE);
            redPage_2.setVisibility(View.VISIBLE);

            simChatMenuAvBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_av_btn);
            simChatMenuPhotoBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_photo_btn_2);
            simChatMenuBurnBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_burn_btn_2);
            simChatMenuTransferAABtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_transfer_aa_btn_2);
            simChatMenuLocationBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_location_btn_2);
            simChatMenuCollectionBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_collection_btn_2);
            simChatMenuPersonCardBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_contact_btn_2);
            simChatMenuFileBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_file_btn_2);
        }

        //以下是点击事件
        //照片
        if (null != simChatMenuPhotoBtn) {
            // Each handler is attached only if the lookup found a view, so a layout without a
            // given button simply lacks that action.
            simChatMenuPhotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button's check leads to showCamera, which starts the video recorder
                    // with request code 3 once storage, camera and audio permissions are granted.
                    checkPermissionCamera();
                }
            });
        }

        //阅后即焚
        if (null != simChatMenuBurnBtn) {
            simChatMenuBurnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 6 equals RESULT_CODE_PHOTO_BURN. The picker then allows images
                    // only, and case 6 of onActivityResult sends each picked image as a burn
                    // message.
                    checkPermissionPhoto(6);
                }
            });
        }
        //转账AA收款
        if (null != simChatMenuTransferAABtn) {
            simChatMenuTransferAABtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 7 equals RESULT_CODE_TRANS_AA. Case 7 reads the nums, money and
                    // discrible extras that SendAAActivity returns.
                    SendAAActivity.start(SimChatBaseActivity.this, 7);
                }
            });
        }
        //位置
        if (null != simChatMenuLocationBtn) {
            simChatMenuLocationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 8 equals RESULT_CODE_LOCATION. Case 8 builds the location
                    // message from the returned extras.
                    LocationActivity.start(SimChatBaseActivity.this, 8);
                }
            });
        }
        //收藏
        if (null != simChatMenuCollectionBtn) {
            simChatMenuCollectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 9 equals RESULT_CODE_COLLECT. Case 9 re-sends the collected
                    // ImMessage found under the msg extra.
                    CollectionActivity.start(SimChatBaseActivity.this, 9);
                }
            });
        }
        //音视频通话
        if (null != simChatMenuAvBtn) {
            simChatMenuAvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While a call runs, App.avCallObj holds a key built as chatId_chatType, for
                    // example 88_2. A matching key reopens the group call screen, a call in
                    // another chat blocks a new one with a toast, and with no call running the
                    // member picker starts a new call.
                    if (App.isAVCall) {
                        if (App.avCallObj.equals(chatId + "_" + chatType)) {
                            Intent intent = new Intent(SimChatBaseActivity.this, VideoCallGroupActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.showtoast(SimChatBaseActivity.this, "您当前正在语音通话中");
                        }
                    } else {
                        GroupUserSelectActivity.start(SimChatBaseActivity.this,chatId);
                    }
                }
            });
        }

        //个人名片
        if (null != simChatMenuPersonCardBtn) {
            simChatMenuPersonCardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The contact card picker receives this chat's id and type, so the chosen
                    // contact is sent into this chat.
                    SelecteLocalFriendActivity.start(SimChatBaseActivity.this, chatId, chatType);
                }
            });
        }
        //文件
        if (null != simChatMenuFileBtn) {
            simChatMenuFileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file button opens the system document picker, whose result is handled in
                    // case 17.
                    chooseFile();
                }
            });
        }
    }

    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, 17);
    }


    /**
     * sendHandleMessage posts a bare HANDLE_* code to the main-thread handler. It may be called
     * from any thread, because sendMessage only queues the message.
     */
    protected void sendHandleMessage(int aWhat) {
        Message msg = new Message();
        msg.what = aWhat;
        handler.sendMessage(msg);
    }

    /**
     * sendHandleMessageObj posts a code with an object payload in obj. Result callbacks use it to
     * hand a built message object to the send methods, which then run on the main thread.
     */
    protected void sendHandleMessageObj(int aWhat, Object aObject) {
        Message msg = new Message();
        msg.what = aWhat;
        msg.obj = aObject;
        handler.sendMessage(msg);
    }

    //发送一条音频播放消息
    protected void sendAudioHandleMessage(int what, int type, int position) {
        // Despite the parameter names, type goes into arg1 and the handler reads it as the adapter
        // position. position goes into arg2, which the audio cases read as a progress, duration or
        // pause position.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = type;
        msg.arg2 = position;
        handler.sendMessage(msg);
    }

    /**
     * 更新头像的消息处理
     */
    protected void sendUpateHeadMessage(int aWhat, Bitmap aBitmap, Object aObject) {
        // The bitmap travels in the data Bundle under the key "bitmap", and the object in obj.
        Message msg = new Message();
        msg.what = aWhat;

        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", aBitmap);

        msg.obj = aObject;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    /**
     * 关闭键盘
     */
    protected void closeKeyboard() {
        // closeKeyboard closes the emoji keyboard and then the soft keyboard, each only if it is
        // showing, so the call costs nothing when neither is up.
        if (mKeyboard.isKeyboardVisible()) {
            mKeyboard.hideKeyboard();
        }
        if (isKeyboardVisible()) {
            hideSoftInput(mEditText);
        }
    }


    /**
     * 返回是否键盘是否可见
     */
    private boolean isKeyboardVisible() {
        // The soft keyboard is inferred from how far the input bar's bottom sits above
        // mScreenHeight: more than 180 px, or more than 180 px plus the emoji keyboard height
        // while that keyboard is open, since it also pushes the bar up. For example, a bottom at
        // 2000 and an input bottom at 1200 with the emoji keyboard closed give 800 > 180, so the
        // keyboard counts as visible.
        return mScreenHeight - getInputBottom() > 180
                && !mKeyboard.isKeyboardVisible() ||
                mScreenHeight - getInputBottom() > (180 + mKeyboard.getHeight())
                        && mKeyboard.isKeyboardVisible();

    }


    /**
     * Focus is requested first, because the input method shows only for the focused view.
     * keybordShow is set at once, before the keyboard actually appears.
     */
    private void showSoftInput(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
        keybordShow = true;
    }

    /**
     * The keyboard is hidden through the view's window token, and keybordShow is cleared at once,
     * without waiting for the observer.
     */
    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        keybordShow = false;
    }


    /**
     * All three tab icons are reset first, then the icon for menuPanelId is highlighted and only
     * its panel is shown. With NONE no panel changes visibility, but the container is still made
     * visible.
     */
    protected void showMenuPanel() {

        tab_more.setImageDrawable(getResources().getDrawable(R.mipmap.tb_more));
        tab_voice.setImageDrawable(getResources().getDrawable(R.mipmap.voice_btn_normal));
        tab_red.setImageDrawable(getResources().getDrawable(R.mipmap.tb_h_red));
        switch (menuPanelId) {
            case MENU:
                tab_more.setImageDrawable(getResources().getDrawable(R.mipmap.tb_clean));

                voicePanel.setVisibility(View.GONE);
                redPacketPanel.setVisibility(View.GONE);
                menuPanel.setVisibility(View.VISIBLE);

                break;
            case VOICE:
                tab_voice.setImageDrawable(getResources().getDrawable(R.mipmap.voice_btn_selected));

                voicePanel.setVisibility(View.VISIBLE);
                redPacketPanel.setVisibility(View.GONE);
                menuPanel.setVisibility(View.GONE);


                break;
            case RED:
                tab_red.setImageDrawable(getResources().getDrawable(R.mipmap.tb_s_red));

                voicePanel.setVisibility(View.GONE);
                redPacketPanel.setVisibility(View.VISIBLE);
                menuPanel.setVisibility(View.GONE);
                break;
        }
        menuPageContainer.setVisibility(View.VISIBLE);
    }

    private boolean isMenuVisible() {
        return menuPanelId != Menus.NONE;
    }

    /**
     * hideMenuPanel restores every icon, hides all panels, returns the pager to page 0 and sets
     * menuPanelId to NONE. The next panel therefore always opens on the first page.
     */
    protected void hideMenuPanel() {
        tab_more.setImageDrawable(getResources().getDrawable(R.mipmap.tb_more));
        tab_voice.setImageDrawable(getResources().getDrawable(R.mipmap.voice_btn_normal));
        tab_red.setImageDrawable(getResources().getDrawable(R.mipmap.tb_h_red));

        voicePanel.setVisibility(View.GONE);
        redPacketPanel.setVisibility(View.GONE);
        menuPanel.setVisibility(View.GONE);
        menuViewPager.setCurrentItem(0);

        menuPageContainer.setVisibility(View.GONE);
        menuPanelId = Menus.NONE;
    }

    /**
     * getInputBottom returns the bottom edge of the input bar in window coordinates. It is 0 when
     * the bar isn't visible, which makes isKeyboardVisible report a keyboard once mScreenHeight is
     * set.
     */
    private int getInputBottom() {
        mTextInput.getGlobalVisibleRect(mTmpRect);
        return mTmpRect.bottom;
    }

    /**
     * mScreenHeight is captured only on the first focus gain, when the layout has real bounds, and
     * later focus changes keep it. simChatMask is sized to leave the bottom 250 dp uncovered. For
     * example, a 2000 px bottom with 250 dp at density 3 gives a 1250 px mask.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && mScreenHeight <= 0) {

            mMainContainer.getGlobalVisibleRect(mTmpRect);
            mScreenHeight = mTmpRect.bottom;

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) simChatMask.getLayoutParams();
            rl.height = mScreenHeight - UITools.dp2px(mContext, 250);
            rl.width = ViewGroup.LayoutParams.MATCH_PARENT;

            simChatMask.setLayoutParams(rl);
        }


    }

    /**
     * 切换键盘的显示状态
     */
    protected void switchKeybord() {
        // A keyboard shown while a panel is open closes the panel. A keyboard hidden while a panel
        // is selected shows that panel, which completes the path in menuBtnAction that hides the
        // keyboard first. The container is then resized, and the list jumps to the bottom when the
        // keyboard opens.
        if (keybordShow && isMenuVisible()) {
            hideMenuPanel();
        } else if (!keybordShow && isMenuVisible()) {
            showMenuPanel();
        }

        if (changeHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mMainContainer.getLayoutParams();
            layoutParams.height = changeHeight;
            mMainContainer.setLayoutParams(layoutParams);
        }

        if (keybordShow) {
            mMessageListView.getLayoutParams();
            scrollToBottom();
        }
    }

    /**
     * 滑动到最下面
     */
    protected void scrollToBottom() {
        // The jump has no animation. isScroll is set and the new-message button hidden, because
        // the user is now at the newest message.
        mMessageListView.scrollToPosition(msgAdapter.getLastPosition());
        isScroll = true;
        newMsgContainer.setVisibility(View.GONE);
    }

    /**
     * scrollSmoothToBottom works like scrollToBottom with an animated scroll. The handler uses it
     * for HANDLE_ROLL_TO_BOTTOM_SMOOTH.
     */
    protected void scrollSmoothToBottom() {
        mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
        isScroll = true;
        newMsgContainer.setVisibility(View.GONE);
    }

    /**
     * 切换发送按钮的显示状态
     */
    private void switchSendBtn() {
        // The button changes only on a transition. Empty text hides a visible button, and
        // non-empty text shows a hidden one. Repeated keystrokes with text leave it alone.
        if (sendBtn != null) {
            if (TextUtils.isEmpty(contentText) && sendBtnShow) {
                sendBtn.setVisibility(View.GONE);
                sendBtnShow = !sendBtnShow;
            } else if (!TextUtils.isEmpty(contentText) && !sendBtnShow) {
                sendBtn.setVisibility(View.VISIBLE);
                sendBtnShow = !sendBtnShow;
            }
        }
    }


    /**
     * 动作栏按钮的点击事件
     */
    private void menuBtnAction(Menus aBtnId) {
        // The same button again closes the panel, and a different button swaps panels. With no
        // panel open and the soft keyboard up, only the keyboard is hidden, and switchKeybord
        // shows the panel once the observer reports the hide. With the emoji keyboard up, it is
        // hidden and the panel is shown at once.
        scrollToBottom();
        if (isMenuVisible()) {
            if (menuPanelId == aBtnId) {
                Log.d("SimChatBaseActivity", "menuBtnAction: 直接隐藏");
                hideMenuPanel();
            } else {
                Log.d("SimChatBaseActivity", "menuBtnAction: 切换了" + menuPanelId + "→其他按钮" + aBtnId);
                menuPanelId = aBtnId;
                showMenuPanel();
            }
        } else {
            menuPanelId = aBtnId;
            if (isKeyboardVisible()) {
                Log.d("SimChatBaseActivity", "menuBtnAction: 隐藏⌨软键盘后显示");
                menuPanelShow = true;
                hideSoftInput(mEditText);
            } else {
                if (mKeyboard.isKeyboardVisible()) {
                    mKeyboardSwitch.setChecked(false);
                    Log.d("SimChatBaseActivity", "menuBtnAction: 隐藏表情😄键盘再展示");
                    mKeyboard.hideKeyboard();
                    showMenuPanel();
                } else {
                    Log.d("SimChatBaseActivity", "menuBtnAction: 直接显示");
                    showMenuPanel();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back is consumed in every case. It first closes any keyboard or panel, then leaves
        // multi-select mode, and only when none of these is open does it leave the screen through
        // doBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //处理返回按钮拦截
            if (!mKeyboard.isKeyboardVisible() && !isKeyboardVisible() && !isMenuVisible()) {
                if (msgAdapter != null && msgAdapter.isShowCheckBox()) {
                    unMultiSelect();
                    return true;
                }
                sendHandleMessage(HANDLE_BACK_BUTTON);
            } else {
                hideMenuPanel();
                closeKeyboard();
            }
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }

    /**
     * doBack stops playback state before leaving. It cancels the timer, deletes tempFile on an IO
     * thread, resets the service settings and unbinds the service. It then destroys the store,
     * opens MainActivity and finishes.
     */
    protected void doBack() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (tempFile != null) {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    tempFile.delete();
                }
            });
        }
        if (audioBuilder != null) {
            audioBuilder.resetUserSet();
        }
        // unbindService throws when the connection is no longer bound, which happens after onPause
        // has already unbound it, because audioBuilder stays set after unbinding. The call is
        // therefore wrapped and the exception ignored.
        if (audioServiceConnection != null && audioBuilder != null) {
            try {
                unbindService(audioServiceConnection);
            } catch (Exception e) {

            }
        }
        hideMenuPanel();
        closeKeyboard();

        ValnezoStore.destroy();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The one-argument form treats the message as received, so the list follows it only while
     * isScroll is true.
     */
    protected void appendItem(Object newObj) {
        appendItem(newObj, false);
    }

    /**
     * @param newObj  new message
     * @param isOwner is me send
     */
    protected synchronized void appendItem(final Object newObj, final boolean isOwner) {
        // A message is added only if msgAdapter.hasItem doesn't report it, so a repeated delivery
        // doesn't duplicate a row. During a layout pass the change is posted to run afterwards,
        // since adapter changes are not allowed mid-layout. Own messages always bring the list to
        // the end. Others scroll only when isScroll is true, and otherwise show the new-message
        // button.
        if (mMessageListView.isComputingLayout()) {
            mMessageListView.post(new Runnable() {
                @Override
                public void run() {
                    if (!msgAdapter.hasItem(newObj)) {
                        msgAdapter.appendItem(newObj);
                        if (isOwner) {
                            if (!isScroll) {
                                scrollToBottom();
                            } else {
                                mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
                            }
                        } else {
                            if (!isScroll) {
                                newMsgContainer.setVisibility(View.VISIBLE);
                            } else {
                                mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
                            }
                        }
                    }
                }
            });
        } else {
            if (!msgAdapter.hasItem(newObj)) {
                msgAdapter.appendItem(newObj);
                if (isOwner) {
                    if (!isScroll) {
                        scrollToBottom();
                    } else {
                        mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
                    }
                } else {
                    if (!isScroll) {
                        newMsgContainer.setVisibility(View.VISIBLE);
                    } else {
                        mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
                    }
                }
            }
        }
    }

    /**
     * updateItem passes the changed message to the adapter, which locates and redraws its row.
     */
    protected void updateItem(Object newObj) {
        msgAdapter.updateItem(newObj);
    }

    protected void removeItem(Object newObj) {
        msgAdapter.removeItem(newObj);
    }


    /**
     * 清除并且清理界面
     */
    protected void cleanAllMessage() {
        // cleanAllMessage empties the adapter's list through the adapter. The paging fields keep
        // their values.
        msgAdapter.cleanAllMessage();
    }

    /**
     * 初始化加载
     */
    protected void loadInitMessage() {
        // Loads page currentPage of the local history on a worker thread. Each ImMessage is
        // converted with Util.transShowObjectFromImMessage, and null results are skipped. Unread
        // messages from others are collected for read receipts, and scrollMsgId is searched for.
        // isInitData stays true until requestOffline finishes, which keeps loadMore out meanwhile.
        isInitData = true;
        needSysn = false;
        firstMsgId = "";
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {
                // 总页数
                totalPage = dbHelper.getChatTotalPage(chatId, chatType);
                // The totals are read before the page, so loadMore's page limit matches the
                // database at the time of this load.
                totalCount = dbHelper.getChatTotalCount(chatId, chatType);
                List<ImMessage> sourceMessages = dbHelper.getChatMessage(chatId, chatType, currentPage);
                List<Object> newMsgList = new ArrayList<>();
                List<String> unReadIds = new ArrayList<>();
                Object scrollMessage = null;
                boolean isContainScrollMsg = false;
                // 转换数据，放进List
                for (int i = 0; i < sourceMessages.size(); i++) {
                    ImMessage msg = sourceMessages.get(i);
                    Object object = Util.transShowObjectFromImMessage(msg);
                    if (object != null) {
                        // firstMsgId is taken only from index 0 and only if that message converts.
                        // If it doesn't, firstMsgId stays the empty string set above.
                        if (i == 0) {
                            firstMsgId = msg.getMsgId();
                        }
                        lastMsgId = msg.getMsgId();
                        newMsgList.add(object);
                    }
                    // 消息未读取
                    if (!msg.isRead() && !StringUtils.equals("" + msg.getFromid(), CurrentUserUtils.userId()) && chatType == 1) {
                        // A read receipt is queued only for chatType 1, only for unread messages,
                        // and only for messages whose sender id differs from the current user's.
                        unReadIds.add(msg.getMsgId());
                    }
                    if (!StringUtils.isEmpty(scrollMsgId)) {
                        // While scrollMsgId is non-empty, each message is compared with it. Once
                        // it matches, scrollMsgId becomes null, so later iterations keep
                        // isContainScrollMsg true and the scroll target fixed.
                        isContainScrollMsg = scrollMsgId.equals(msg.getMsgId());
                        if (isContainScrollMsg) {
                            scrollMsgId = null;
                            initSuccessCanScroll = false;
                            scrollMessage = object;
                        }
                    }
                    // Every message is passed to the burn notice check, including those that don't
                    // convert to a row.
                    MSocket.getInstance().checkBurnNoticeMsg(MessageHandle.toChatMessage(JSON.toJSONString(msg)));
                }
                if (newMsgList.size() == 0) {
                    needSysn = true;
                }
                if (unReadIds.size() > 0 && chatType == 1) {
                    ChatAsynIntentService.startActionSendRecMsg(App.getInstance(), chatId, chatType, JSON.toJSONString(unReadIds));
                }
                // 刷新界面
                initSize = newMsgList.size();
                // The adapter data is replaced on this worker thread. HANDLE_INIT_SUCCESS then
                // runs notifyDataSetChanged and the scroll on the main thread.
                msgAdapter.setInitData(newMsgList);
                sendHandleMessage(HANDLE_INIT_SUCCESS);
                // A found id has already been set to null, so an id that is still set was not on
                // this page. refreshing and isInitData are cleared so that loadMore can page back
                // further.
                if (!StringUtils.isEmpty(scrollMsgId) && !isContainScrollMsg) {
                    refreshing = false;
                    isInitData = false;
                    loadMore();
                } else if (scrollMessage != null) {
                    // The position is taken from the adapter now. The scroll waits 300 ms on an IO
                    // thread so the posted refresh has run first.
                    final int position = msgAdapter.getData().indexOf(scrollMessage);
                    ThreadManager
                            .getIO()
                            .setDelay(300, TimeUnit.MILLISECONDS)
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    mMessageListView.smoothScrollToPosition(position);
                                    Log.e("www", "需要滚动到的position:" + position);
                                }
                            });
                }
            }
        });
    }

    /**
     * sendMsg without mentions passes an empty list, so no @ ids are attached.
     */
    protected void sendMsg(String textContent) {
        sendMsg(textContent, new ArrayList<String>());
    }

    protected synchronized void sendMsg(String textContent, List<String> values) {
        // Builds the text message and attaches the mention ids if there are any. The message is
        // shown at once as the user's own, then its JSON content goes out on the socket with type
        // code 34, its send time and its id, so later updates find the same row. Every sent text
        // is then checked against pending command red packets.
        SimMsgText textItem = ChatMsgFactory.buildMsgText(textContent);
        if (values.size() > 0) {
            TextBean textBean = textItem.getContent();
            textBean.setAiteId(values);
            textItem.setContent(textBean);
        }
        appendItem(textItem, true);
        App.mSocket.sendMsg(JSON.toJSONString(textItem.getContent()), 34, chatType, chatId, Long.parseLong(textItem.getSendTime()), textItem.getMsgId());
        //口令红包判断
        openCommandRedPacket(textContent);
    }

    private void openCommandRedPacket(final String word) {
        try {
            // The try catches only failures in submitting the task. Exceptions inside the runnable
            // or the callbacks are not caught here.
            ThreadManager.getCache().execute(new Runnable() {
                @Override
                public void run() {
                    // A pending commandPacket set by openRedPacket is opened directly, and reset
                    // to null after success, failure or an unreadable answer. Code 1 opens the
                    // details screen.
                    if (commandPacket != null) {
                        apiService.openRedPacket(commandPacket.getRedPacketId() + "", new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                commandPacket = null;
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    String resStr = response.body().string();
                                    ResponseInfoBean responseInfoBean = Util.parseRequest(resStr);
                                    if (responseInfoBean != null) {
                                        if (responseInfoBean.getCode() == 1) {
                                            Log.d("SimChatBaseActivity", "onResponse: 开启成功获取" + responseInfoBean.getData().getInfo());
                                            // commandPacket is read before the assignment to null
                                            // below, so the details screen receives the id of the
                                            // packet that was just opened.
                                            RedPackageDetailsActivity.start(SimChatBaseActivity.this, commandPacket.getRedPacketId() + "", chatId, chatType);
                                        }
                                        commandPacket = null;
                                    } else {
                                        commandPacket = null;
                                    }
                                } else {
                                    commandPacket = null;
                                }
                            }
                        });
                    } else {
                        // With no pending packet, every command packet in the adapter is handed to
                        // ChatAsynIntentService together with the typed word and sessionId. With
                        // no command packets nothing is started.
                        List<SimMsgRedPacket> redPacketList = msgAdapter.getAllCommandPacket();
                        if (redPacketList.size() > 0) {
                            ChatAsynIntentService
                                    .startActionOpenCommandRedPacket(mContext, sessionId, word, redPacketList);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(new Exception("open command red packet err"));
            LogHelper.save(e);
        }
    }

    /**
     * 启动加载更多消息
     */
    protected void loadMore() {
        // This is the entry point for older history. It is refused while a load or the initial
        // load is running, and the spinner is stopped at once in that case.
        if (refreshing || isInitData) {
            refreshLayout.setRefreshing(false);
            return;
        }
        refreshing = true;
        // 采用线程池，在子线程加载数据
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Pages run from the initial one up to totalPage; once the next index would pass
                // it, HANDLE_LOAD_SUCCESS is still sent so loadSuccess can clear the spinner and
                // show the no-more-data toast.
                if (currentPage + 1 > totalPage) {
                    sendHandleMessage(HANDLE_LOAD_SUCCESS);
                } else {
                    // currentPage is increased before reading, so the first call after the initial
                    // page 1 reads page 2.
                    currentPage++;
                    // 获取聊天记录
                    List<ImMessage> messages = dbHelper.getChatMessage(chatId, chatType, currentPage);
                    // Conversion, the scroll-target search and, for chatType 1 only, the burn
                    // check follow the same rules as loadInitMessage. Unlike there, lastMsgId is
                    // left unchanged.
                    List<Object> newMsgList = new ArrayList<>();
                    // 定位消息。
                    Object scrollMessage = null;
                    boolean isContainScrollMsg = false;
                    // 转换数据，放进List
                    for (int i = 0; i < messages.size(); i++) {
                        ImMessage imMessage = messages.get(i);
                        Object newObj = Util.transShowObjectFromImMessage(imMessage);
                        if (newObj != null) {
                            // 如果是第一条，记录msgId
                            if (i == 0) {
                                firstMsgId = imMessage.getMsgId();
                            }
                            newMsgList.add(newObj);
                        }
                        if (!StringUtils.isEmpty(scrollMsgId)) {
                            isContainScrollMsg = scrollMsgId.equals(imMessage.getMsgId());
                            if (isContainScrollMsg) {
                                scrollMsgId = null;
                                initSuccessCanScroll = false;
                                scrollMessage = newObj;
                            }
                        }
                        if (chatType == 1) {
                            // 检查阅后即焚消息
                            MSocket.getInstance().checkBurnNoticeMsg(MessageHandle.toChatMessage(JSON.toJSONString(imMessage)));
                        }
                    }

                    final Object targetMessage = scrollMessage;
                    final boolean containsTarget = isContainScrollMsg;
                    // Layout reads and adapter changes must happen on the main thread.
                    // insertBefore adds the rows to the data, and loadSuccess, reached through the
                    // handler, notifies the inserted range.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 定位当前可见条目索引
                            currentPos = layoutManager.findLastCompletelyVisibleItemPosition();
                            // 加载更多插入条目数量
                            insertCount = newMsgList.size();
                            // Cloud preloading runs only for pages that produced rows, and uses
                            // the first id of this page.
                            if (newMsgList.size() > 0) {
                                // 在头部插入数据
                                msgAdapter.insertBefore(newMsgList);
                                // 预加载云端消息
                                preloadMessage(firstMsgId);
                            }
                            // 加载成功
                            sendHandleMessage(HANDLE_LOAD_SUCCESS);
                            // If the target is still missing, the guards are cleared and loadMore
                            // recurses into the next older page, until the target is found or the
                            // pages run out.
                            if (!StringUtils.isEmpty(scrollMsgId) && !containsTarget) {
                                refreshing = false;
                                isInitData = false;
                                loadMore();
                            } else if (targetMessage != null) {
                                //定位
                                final int position = msgAdapter.getData().indexOf(targetMessage);
                                ThreadManager
                                        .getIO()
                                        .setDelay(300, TimeUnit.MILLISECONDS)
                                        .execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                mMessageListView.smoothScrollToPosition(position);
                                                Log.e("www", "需要滚动到的position:" + position);
                                            }
                                        });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 预加载方法：请求服务器消息，并将返回的数据转换为消息
     *
     * @param lastMsgId 最后的msgId
     */
    private void preloadMessage(final String lastMsgId) {
        // Asks the cloud for page 1 relative to the given id and passes the returned list to
        // CloudMessagePageBean.toImMessage. The list that call returns is not kept here. Failures,
        // non-successful statuses and unparsable bodies are only logged. The final log line runs
        // as soon as the request is queued.
        Log.d("SimChatBaseActivity", "preloadMessage: 预加载消息开始" + "lastMsgId" + lastMsgId);
        apiService.getCloudMessage(chatId, chatType, 1, lastMsgId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.e("SimChatBaseActivity", "onFailure: 预加载消息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e("SimChatBaseActivity", "onFailure: 预加载消息失败" + lastMsgId);
                    return;
                }
                String resJson = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(resJson);
                } catch (Exception e) {
                    LogHelper.save(e);
                }
                if (jsonObject != null && jsonObject.getIntValue("code") == 1) {
                    CloudMessagePageBean pageBean = JSON.parseObject(jsonObject.getString("data"), CloudMessagePageBean.class);
                    if (pageBean != null) {
                        CloudMessagePageBean.toImMessage(pageBean.getList());
                    }
                }
            }
        });
        Log.d("SimChatBaseActivity", "preloadMessage: 预加载消息结束" + lastMsgId);
    }

    /**
     * 加载更多成功
     */
    private void loadSuccess() {
        // The insert path requires currentPage within totalPage and a non-zero insertCount. It
        // notifies the inserted range at index 0. If the user was past the first two rows, the
        // list jumps to insertCount - 1, the boundary with the older rows; for example, 20
        // inserted rows with currentPos 5 scroll to 19. Otherwise the no-more-data toast appears,
        // and both paths stop the spinner.
        if (currentPage <= totalPage && insertCount != 0) {
            // 刷新成功，数据集插入，adapter进行更新
            if (insertCount > 0) {
                msgAdapter.notifyItemRangeInserted(0, insertCount);
                lastPosition = lastPosition + insertCount;
            }
            if (currentPos > 1) {
                if (insertCount > 0) {
                    // 回到最后一条
                    mMessageListView.scrollToPosition(insertCount - 1);
                    // insertCount and currentPos are reset only after the jump, so the next load
                    // starts from zero.
                    insertCount = 0;
                    currentPos = 0;
                }
            }
            refreshLayout.setRefreshing(false);
            refreshing = false;
        } else {
            showToast("没有更多数据了", 1500L);
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    /**
     * 加载完成,插入界面.从底部开始展示
     */
    private void initSuccess() {
        // 更新界面
        msgAdapter.notifyDataSetChanged();
        // Runs on the main thread after the adapter data has been replaced. Unless a scroll target
        // is pending, it jumps to the last row, and then it preloads around firstMsgId.
        // requestOffline clears isInitData before posting the second HANDLE_INIT_SUCCESS, so that
        // second pass doesn't request again.
        if (initSize > 0) {
            if (initSuccessCanScroll) {
                // 滚动到底部
                mMessageListView.scrollToPosition(initSize - 1);
            }
            lastPosition = initSize;
            initSize = 0;
        }
        // The preload uses the firstMsgId of the page just shown, or the empty string when that
        // page's first message didn't convert.
        preloadMessage(firstMsgId);
        if (isInitData) {
            requestOffline();
        }
    }


    /**
     * 请求消息
     */
    private void requestOffline() {
        // Fetches page currentPage from the cloud. An empty list, or one whose last id equals
        // lastMsgId while totalCount is unchanged, leaves the local page as it is. Otherwise the
        // server totals are taken, the page is read again from the database, and the rows are
        // reset through HANDLE_INIT_SUCCESS. Every failure path clears isInitData.
        try {
            apiService.getCloudMessage(chatId, chatType, currentPage, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isInitData = false;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String hs = response.body().string();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSON.parseObject(hs);
                        } catch (Exception e) {
                            LogHelper.save(e);
                        }
                        if (jsonObject != null && jsonObject.getIntValue("code") == 1) {
                            CloudMessagePageBean resultBean = JSON.parseObject(jsonObject.getString("data"), CloudMessagePageBean.class);
                            if (resultBean != null) {
                                List<ImMessage> imMessages = CloudMessagePageBean.toImMessage(resultBean.getList());
                                // For example, a local lastMsgId of m9 with totalCount 120, and a
                                // cloud page ending in m9 with totalCount 120, returns here
                                // without changing the list.
                                if (imMessages.size() <= 0 || imMessages == null || (StringUtils.equalsIgnoreCase(imMessages.get(imMessages.size() - 1).getMsgId(), lastMsgId) && totalCount == resultBean.getTotalCount())) {
                                    isInitData = false;
                                    return;
                                }
                                // The totals come from the server, so loadMore's page limit
                                // follows the cloud after this point.
                                totalPage = resultBean.getTotalPage();
                                totalCount = resultBean.getTotalCount();
                                // The page is read from the local database again, not from the
                                // cloud list, and then converted with the same rules as
                                // loadInitMessage.
                                List<ImMessage> sqHis = dbHelper.getChatMessage(chatId,chatType, currentPage);
                                List<Object> objects = new ArrayList<>();
                                List<String> readIds = new ArrayList<>();
                                for (int i = 0; i < sqHis.size(); i++) {
                                    ImMessage imMessage = sqHis.get(i);
                                    Object show = Util.transShowObjectFromImMessage(imMessage);
                                    if (show != null) {
                                        if (i == 0) {
                                            firstMsgId = imMessage.getMsgId();
                                        }
                                        lastMsgId = imMessage.getMsgId();
                                        objects.add(show);
                                    }
                                    /**
                                     * 1. 如果是私聊的数据
                                     * 2. 不是已读
                                     * 3. 不是我发的
                                     * 以上3点同时满足，就发送到像是阅读 否则就不发送
                                     */
                                    if (!imMessage.isRead() && !StringUtils.equals("" + imMessage.getFromid(), CurrentUserUtils.userId())&&chatType==1) {
                                        readIds.add(imMessage.getMsgId());
                                    }
                                }
                                /**
                                 * 发送已读的消息
                                 */
                                if (readIds.size()>0&&chatType==1){
                                    // Read receipts are sent only for chatType 1 and only when
                                    // there are unread messages from others, as in
                                    // loadInitMessage.
                                    ChatAsynIntentService.startActionSendRecMsg(App.getInstance(), chatId, chatType, JSON.toJSONString(readIds));
                                }
                                initSize = objects.size();
                                msgAdapter.setInitData(objects);
                                isInitData = false;
                                // The handler gets HANDLE_INIT_SUCCESS only after the adapter
                                // holds the new data.
                                sendHandleMessage(HANDLE_INIT_SUCCESS);
                            } else {
                                isInitData = false;
                            }
                        } else {
                            isInitData = false;
                        }
                    } else {
                        isInitData = false;
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(e);
        }

    }

    @Override
    public void audioPlay(final String url, int pos, int what) {
        // audioPlay stops any earlier poll and resets the previous row, then plays this item. It
        // plays either the cached copy, decoded into tempFile, or the remote url while a
        // background download fills the cache. audioBuilder must be bound, since it is used
        // without a check.
        isPlaying = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Switching to a different item sends HANDLE_RESET_AUDIO_TIME for the previous position,
        // so its view resets.
        if (audioPos >= 0 && audioPos != pos) {
            sendAudioHandleMessage(HANDLE_RESET_AUDIO_TIME, audioPos, 0);
        }
        audioPos = pos;
        //读取缓存文件
        FileCacheBean fcb = fileCacheLoader.getFileFromCache(url);
        // On a cache miss the download only fills the cache, and this playback streams from the
        // remote url.
        if (fcb == null) {
            //异步下载文件
            ThreadManager.getCache().execute(new Runnable() {
                @Override
                public void run() {
                    fileCacheLoader.loadFile(url);
                }
            });
            audioUrl = url;
        } else {
            // getTempFile decodes the cached Base64 stream into a new temp file with the cached
            // extension, which the service then plays.
            getTempFile(fcb);
            Log.d("SimChatBaseActivity", "audioPlay: " + tempFile.getPath());
            audioUrl = tempFile.getPath();
        }
        audioBuilder.playMusic(audioUrl,what);
        // The duration comes from getMediaMax right after playMusic. HANDLE_SET_AUDIO_TIME carries
        // it in arg2 for this row.
        sendAudioHandleMessage(HANDLE_SET_AUDIO_TIME, pos, audioBuilder.getMediaMax());
        // Polls every 200 ms. While playing it posts HANDLE_UPDATE_AUDIO_TIME with the current
        // position. Once playback stops it clears isPlaying, cancels itself and posts
        // HANDLE_RESET_AUDIO_TIME.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (audioBuilder.isMediaPlaying()) {
                    sendAudioHandleMessage(HANDLE_UPDATE_AUDIO_TIME, audioPos, audioBuilder.getCurrentPosition());
                } else {
                    isPlaying = false;
                    timer.cancel();
                    timer = null;
                    sendAudioHandleMessage(HANDLE_RESET_AUDIO_TIME, audioPos, 0);
                }
            }
        }, 0, 200);
    }

    @Override
    public void audioPause(String url, int pos) {
        // When playback is active, audioPause pauses it and posts HANDLE_PAUSE_AUDIO with the
        // current position. If the service then reports no pause, a new poll starts as in
        // audioPlay. When nothing is playing, the tap starts playback through audioPlay with 0 as
        // the third argument.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (isPlaying) {
            audioBuilder.pauseMusic();
            sendAudioHandleMessage(HANDLE_PAUSE_AUDIO, audioPos, audioBuilder.getCurrentPosition());
            if (!audioBuilder.isMediaPause() && !audioBuilder.isMediaPause()
                    && timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (audioBuilder.isMediaPlaying()) {
                            sendAudioHandleMessage(HANDLE_UPDATE_AUDIO_TIME, audioPos, audioBuilder.getCurrentPosition());
                        } else {
                            isPlaying = false;
                            timer.cancel();
                            timer = null;
                            sendAudioHandleMessage(HANDLE_RESET_AUDIO_TIME, audioPos, 0);
                        }
                    }
                }, 0, 200);
            }
        } else {
            audioPlay(url, pos, 0);
        }
    }

    @Override
    public void audioSeek(String url, int pos, int what) {
        // audioSeek stops the poll and seeks the service to what. No new poll is scheduled here,
        // so row progress stops updating until play or pause is called again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        audioBuilder.seekMusic(what);
    }

    @Override
    public void audioClean(final int pos) {
        // audioClean stops the poll and playback. audioPos is left unchanged.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Stops playback and sends HANDLE_RESET_AUDIO_TIME, so the item at pos shows as stopped.
        audioBuilder.stopMusic();
        sendAudioHandleMessage(HANDLE_RESET_AUDIO_TIME, pos, 0);
    }

    public void getTempFile(FileCacheBean fcb) {
        //解码 写入文件
        FileOutputStream os = null;
        // An earlier temp file is deleted first, so each call leaves one decoded copy.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        // After the delete the file no longer exists, so a new temp file is created unless the
        // delete failed.
        if (tempFile == null || !tempFile.exists()) {
            try {
                tempFile = File.createTempFile("temp", "." + fcb.getExt());// 创建临时文件
                // The cache holds the file as Base64 text and decodes it in one piece, so memory
                // use grows with the audio size. IOExceptions are printed, not rethrown, and the
                // caller continues with whatever tempFile holds.
                byte[] videoData = Base64.decode(fcb.getCacheStream(), Base64.NO_WRAP);
                if (tempFile != null) {
                    os = new FileOutputStream(tempFile);
                    os.write(videoData, 0, videoData.length);
                    os.flush();
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The default duration is 1500 ms, the same as TOAST_SHORT.
     */
    protected void showToast(String msg) {
        showToast(msg, 1500L);
    }

    protected void showToast(String msg, long toastTime) {
        // Toasts go through the handler with HANDLE_SHOW_TOAST, so network callbacks off the main
        // thread can call this.
        Message message = new Message();
        message.what = HANDLE_SHOW_TOAST;
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putLong("toastTime", toastTime);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * doToast sets the text on the inline toast bar, shows it, and hides it after toastTime
     * milliseconds. It touches views, so it must run on the UI thread.
     */
    private void doToast(String msg, long toastTime) {
        simChatToastTv.setText(msg);
        simChatToast.setVisibility(View.VISIBLE);
        simChatToast.postDelayed(new Runnable() {
            @Override
            public void run() {
                simChatToast.setVisibility(View.GONE);
            }
        }, toastTime);
    }

    @Override
    public void videoPlay(int pos, SimMsgVideo video) {
        // The player receives the video message, chatId and chatType in a Bundle.
        // FLAG_ACTIVITY_NO_HISTORY keeps it out of the back stack.
        Intent intent = new Intent(this, PlayActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", video);
        bundle.putString("chatId", chatId);
        bundle.putInt("chatType", chatType);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * 查看转账
     */
    @Override
    public void viewTrans(long msgId, TransferBean transferBean, boolean isMine) {
        // chatType 1 always opens the transfer details. chatType 2 opens them only for the
        // destination user or the sender, and other members get a toast. Other chat types do
        // nothing.
        if (chatType == 1) {
            SimTransferDetailActivity.start(this, chatId, chatType, msgId);
        } else if (chatType == 2) {
            if (StringUtils.equals(transferBean.getDestId(), CurrentUserUtils.userId()) || isMine) {
                SimTransferDetailActivity.start(this, chatId, chatType, msgId);
            } else {
                showToast(getString(R.string.tips_trans_obj_error));
            }
        }
    }

    @Override
    public void openPhotoView(String msgId) {
        // All photo messages of the chat are loaded and reversed. The viewer opens at the index of
        // msgId in that list, which is -1 when the id isn't in the list.
        ArrayList<ImMessage> list = dbHelper.getChatPhotos(chatId,chatType);
        Collections.reverse(list);
        List<String> ids = new ArrayList<>();
        for (ImMessage imMessage :
                list) {
            ids.add(imMessage.getMsgId());
        }
        PhotoViewActivity.start(this, list, ids.indexOf(msgId), chatId, chatType);
    }

    /**
     * 点击弹出红包详情，如果是口令红包，直接弹出输入口令的提示
     */
    @Override
    public void openRedPacket(final SimMsgRedPacket simMsgRedPacket, final RedPacketBean packet) {
        // A fast second tap is ignored, so one tap starts only one status request.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // In chatType 1, a packet the user sent goes straight to the details screen without any
        // request.
        if (chatType == 1 && simMsgRedPacket.isMine()) {
            RedPackageDetailsActivity.start(this, packet.getRedPacketId() + "", chatId, chatType);
            return;
        }
        // For type 3 packets the status is checked. Status 1 opens the details. Any other status
        // stores the packet in commandPacket and shows its command above the open soft keyboard
        // for 3 seconds, so the next sendMsg opens it.
        if (3 == packet.getRedPacketType()) {
            apiService.getPacketStatus(packet.getRedPacketId() + "", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showToast(getString(R.string.tips_red_packet_info_error));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String resStr = response.body().string();
                        RedPackStatusBean redPackStatusBean = null;
                        try {
                            redPackStatusBean = JSON.parseObject(resStr, RedPackStatusBean.class);
                        } catch (Exception e) {
                        }
                        if (redPackStatusBean != null) {
                            if (redPackStatusBean.getCode() == 1) {
                                if (redPackStatusBean.getData().getStatus()==1) {
                                    Log.d("SimChatBaseActivity", "onResponse: 跳转到详情");
                                    RedPackageDetailsActivity.start(SimChatBaseActivity.this, packet.getRedPacketId() + "", chatId, chatType);
                                } else {
                                    commandPacket = packet;
                                    // The callback runs off the main thread, so the panel,
                                    // keyboard and command bar changes are posted to the editor.
                                    mEditText.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isMenuVisible()) {
                                                hideMenuPanel();
                                            }
                                            if (mKeyboard.isKeyboardVisible()) {
                                                mKeyboardSwitch.setChecked(false);
                                                mKeyboard.hideKeyboard();
                                            }
                                            mEditText.requestFocus();
                                            showSoftInput(mEditText);
                                            simChatCommandInput.setVisibility(View.VISIBLE);
                                            simChatCommandInputText.setText(packet.getCommand());
                                            simChatCommandInput.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    simChatCommandInput.setVisibility(View.GONE);
                                                    simChatCommandInputText.setText("");
                                                }
                                            }, 3000);
                                        }
                                    });
                                }
                            } else {
                                /**
                                 * 提示详细错误信息
                                 */
                                showToast(redPackStatusBean.getData().getInfo());
                            }
                            return;
                        }
                    }
                    showToast(getString(R.string.tips_red_packet_info_error));
                }
            });
        } else if (2 == packet.getRedPacketType() || 1 == packet.getRedPacketType()) {
            // Types 1 and 2 check the packet history. A packet whose status is 1 counts as opened
            // only if the current user appears in its history, and any other status counts as
            // opened. Packets of other types do nothing.
            Log.d("SimChatBaseActivity", "openRedPacket: 普通红包开启");
            apiService.getPacketHistory(packet.getRedPacketId() + "", new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    showToast(getString(R.string.tips_red_packet_info_error));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        RedPacketHistoryResultBean redPacketHistoryResultBean = JSON.parseObject(response.body().string(), RedPacketHistoryResultBean.class);
                        if (redPacketHistoryResultBean != null) {
                            if (redPacketHistoryResultBean.getCode() == 1) {
                                RedPacketHistoryResultBean.DataBean.RedPacketBean redPacketBean1 = redPacketHistoryResultBean.getData().getRedPacket();
                                boolean isOpen = false;
                                if(redPacketBean1.getStatus()==1){
                                    List<RedPacketHistoryResultBean.DataBean.RedPacketHistoryBean> redPacketHistory = redPacketHistoryResultBean.getData().getRedPacketHistory();
                                    if (redPacketHistory.size()>0){
                                        for (RedPacketHistoryResultBean.DataBean.RedPacketHistoryBean history:
                                                redPacketHistory){
                                            // User ids are compared ignoring case. The loop stops
                                            // at the first match.
                                            if (StringUtils.equalsIgnoreCase(history.getUserId(),CurrentUserUtils.userId())){
                                                isOpen = true;
                                                break;
                                            }
                                        }
                                    }
                                }else{
                                    isOpen = true;
                                }
                                if (!isOpen){

                                    // The dialog fields are filled on this OkHttp thread. Only
                                    // showing the dialog goes through the handler.
                                    openDialog.setHeadUrl(simMsgRedPacket.getMsgHead());
                                    openDialog.setMessage(packet.getMsg());
                                    openDialog.setNickName(simMsgRedPacket.getNick());
                                    openDialog.setRedPacketId(redPacketBean1.getRedPacketId());
                                    sendHandleMessage(HANDLE_SHOW_RED_PACKET_OPEN);
                                }else{
                                    RedPackageDetailsActivity.start(SimChatBaseActivity.this, packet.getRedPacketId() + "", chatId, chatType);
                                }
                            } else {
                                /**
                                 * 提示详细错误信息
                                 */
                                showToast(redPacketHistoryResultBean.getData().getInfo());
                            }
                            return;
                        }
                    }
                    showToast(getString(R.string.tips_red_packet_info_error));
                }
            });
        }
    }

    @Override
    public void showBurn(String source, String msgId, int position) {
        // showBurn shows the burn dialog with its source, then marks the message as fired in the
        // adapter row, the database and on the server, in that order. The server answer is only
        // logged. dispatchTouchEvent closes the dialog at the next finger lift.
        burnDialog.setSource(source).show();
        //更新编号的位置
        msgAdapter.updateFired(msgId,position);
        //更新数据库
        dbHelper.updateMessageFired(msgId);
        //更新服务器端
        apiService.updateMessageFired(msgId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("SimChatBaseActivity", "onFailure: 阅后即焚更新失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    Log.d("SimChatBaseActivity", "onResponse: "+ response.body().string());
                }
            }
        });
    }

    @Override
    public void viewTransAA(SimMsgTransAA aa) {
        // The AA details screen receives the transfer id as a string, together with the sender's
        // head, nick and content.
        SimTransferAADetailActivity.start(this,""+ aa.getTransId(),aa.getMsgHead(),aa.getNick(),aa.getContent());
    }

    @Override
    public void doWithdraw(String msgId,int position,String msgContent,int type) {
        // The factory builds a withdraw message from the id, position and content. A null result
        // sends nothing, and this send passes no send time or message id.
        SimMsgWithdraw withdraw = ChatMsgFactory.buildMsgWithdraw(msgId,position,msgContent);
        if (withdraw != null){
            App.mSocket.sendMsg(JSON.toJSONString(withdraw.getContent()),withdraw.getMsgType(),chatType,chatId);
        }
    }

    @Override
    public void reWrite(String content) {
        mEditText.setText(content);
    }

    /**
     * The delete runs on the server first. Only a code of 1 removes the database entry and the
     * adapter row. The row removal is posted because this callback runs off the main thread.
     */
    @Override
    public void doDelete(String msgId,int position) {
        apiService.delMessage(msgId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastTool.showShortToast(getString(R.string.delete_fail));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean isDelete = false;
                if (response.isSuccessful()){
                    try {
                        String bodyString = Objects.requireNonNull(response.body()).string();
                        ResponseInfoBean infoBean = JSON.parseObject(bodyString,ResponseInfoBean.class);
                        if (infoBean.getCode() == 1){
                            ToastTool.showShortToast(getString(R.string.delete_success));
                            dbHelper.removeMessageByMsgId(msgId);
                            mMessageListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    msgAdapter.removeItemByPosition(position);
                                }
                            });
                            isDelete = true;
                        }
                    }catch (Exception e){
                        LogHelper.save(e);
                    }
                }
                if (!isDelete){
                    ToastTool.showShortToast(getString(R.string.delete_fail));
                }

            }
        });

    }

    @Override
    public void multiSelect() {
        //开启多选
        closeKeyboard();
        // Input is closed first, so the keyboard and panels don't cover the multi-select bar. The
        // full refresh redraws every row with its checkbox.
        hideMenuPanel();
        simChatMainTitle.setVisibility(View.GONE);
        simChatSubTitle.setVisibility(View.VISIBLE);
        simChatMenuMultiPanel.setVisibility(View.VISIBLE);//更新显示菜单
        msgAdapter.setShowCheckBox(true);//是否显示checkBox
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * unMultiSelect reverses multiSelect: the normal title returns, the multi bar is hidden, and
     * every row is redrawn without its checkbox.
     */
    public void unMultiSelect(){
        simChatMainTitle.setVisibility(View.VISIBLE);
        simChatSubTitle.setVisibility(View.GONE);
        simChatMenuMultiPanel.setVisibility(View.GONE);//更新显示菜单
        msgAdapter.setShowCheckBox(false);//是否显示checkBox
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchItemSelect(final int position, final boolean isChecked) {

        // When the list is in a layout pass the change is posted, as in appendItem, since adapter
        // changes then are not allowed.
        if (mMessageListView.isComputingLayout()){
            mMessageListView.post(new Runnable() {
                @Override
                public void run() {
                    msgAdapter.switchItemSelect(position,isChecked);
                }
            });
        }else {
            msgAdapter.switchItemSelect(position, isChecked);
        }
    }

    @Override
    public void transToWords(String content) {
        SimAudioTextActivity.start(mContext,content);
    }

    @Override
    public void viewResourceDesc(int position, ResourceSquareFragmentEntity.DataEntity.ListEntity entity) {
        //切到网页详情页
        MyWebViewManageActivity.start(this,entity);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the burn dialog is showing, move events are consumed before any view sees them.
        // The first finger lift clears the dialog's source and closes it, and that lift still
        // reaches normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_MOVE){
            if (burnDialog.isShowing()){
                return true;
            }
        }else if (ev.getAction() == MotionEvent.ACTION_UP){
            if (burnDialog.isShowing()){
                burnDialog.setSource("");
                burnDialog.dismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /*
     *权限设置
     * */
    /*
     *发照片相关申请
     * */
    private void checkPermissionPhoto(final int type) {
        // Needs storage read and write and camera permission. With all granted, the picker opens
        // for type. If any of them should show a rationale, a dialog offers the app settings
        // screen. Otherwise the permissions are requested with type as the request code, and
        // onRequestPermissionsResult reopens the picker for codes 2 and 6.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasPhotoPermission = true;
            Log.d("SimChatBaseActivity", "checkPermissionAudio: 有权限直接打开相册");
            showPhotoView(type);
        }else {

            boolean b1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean b2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean b3 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            if (b1 || b2 || b3){ //可以再次申请
                //弹窗询问是否打开设置权限
                new AlertDialog.Builder(this)
                        .setMessage("需要开启权限读写手机存储和相机权限才能使用此功能")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri1 = Uri.fromParts("package",getPackageName(),null);
                                intent.setData(uri1);
                                startActivity(intent);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(SimChatBaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
            }else {//第一次申请
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},type);
            }
        }
    }

    /*
     *照片
     * */
    public void showPhotoView(final int type) {

        // External storage is used when it is mounted or not removable, and the data directory
        // otherwise. The folders cameraImage and compress are created under the package-named
        // folder.
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else {
            path = Environment.getDataDirectory().getPath();
        }
        String filePath = path + File.separator + this.getPackageName();

        File file = new File(filePath,"cameraImage");
        if (!file.exists()){
            file.mkdirs();
        }

        File compressPath = new File(file.getPath(),"compress");
        if (!compressPath.exists()){
            compressPath.mkdirs();
        }

        // Type 6 limits the picker to images for burn messages. Other types allow images and
        // videos. Both allow up to 9 items, compressed at quality 60, and return under the same
        // request code.
        if (type == 6){
            //选择照片视频 type --》 会话界面的onActivityResult中可以拿到
            PictureSelector.create(SimChatBaseActivity.this).openGallery(PictureMimeType.ofImage())
                    .enableCrop(false).imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(false)
                    .maxSelectNum(9)
                    .compress(true)//是否压缩
                    .cropCompressQuality(60)//设置压缩质量
                    .minimumCompressSize(100)
                    .previewImage(true)
                    .previewVideo(true)//外部预览
                    .theme(R.style.picture_WeChat_style)
                    .forResult(type);

        }else {
            //选择照片视频 type --》 会话界面的onActivityResult中可以拿到
            PictureSelector.create(SimChatBaseActivity.this).openGallery(PictureMimeType.ofAll())
                    .enableCrop(false).imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(false)
                    .maxSelectNum(9)
                    .compress(true)//是否压缩
                    .cropCompressQuality(60)//设置压缩质量
                    .minimumCompressSize(100)
                    .previewImage(true)
                    .previewVideo(true)//外部预览
                    .theme(R.style.picture_WeChat_style)
                    .forResult(type);
        }
    }

    /*
     *系统相机权限
     * */
    private void checkPermissionTakePhoto() {

        // Same permission pattern as checkPermissionPhoto, with request code 4, so a grant leads
        // to showCameraView.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasTakePhotoPermission = true;
            Log.d("SimChatBaseActivity", "checkPermissionAudio: 有权限直接打开相机");
            showCameraView();
        }else {
            boolean b1 = ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean b2 = ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean b3 = ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA);

            if (b1 || b2 || b3){ //可以再次申请
                //弹窗询问是否打开设置权限
                new AlertDialog.Builder(this)
                        .setMessage("需要开启权限读写手机存储和相机权限才能使用此功能")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri1 = Uri.fromParts("package",getPackageName(),null);
                                intent.setData(uri1);
                                startActivity(intent);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(SimChatBaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
            }else {//第一次申请
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},4);
            }
        }
    }

    /*
     *调用系统相机
     * */
    public void showCameraView(){
        // Opens the camera through PictureSelector with request code 4, compressed at quality 60.
        // Case 4 sends one photo to the image editor and sends several photos directly.
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else {
            path = Environment.getDataDirectory().getPath();
        }
        String filePath = path + File.separator + this.getPackageName();

        File file = new File(filePath,"cameraImage");
        if (!file.exists()){
            file.mkdirs();
        }
        File compressPath = new File(file.getPath(),"compress");
        if (!compressPath.exists()){
            compressPath.mkdirs();
        }

        //打开相机拍照
        PictureSelector.create(SimChatBaseActivity.this).openCamera(PictureMimeType.ofImage())
                .enableCrop(false).imageSpanCount(4)
                .isZoomAnim(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .compress(true)//是否压缩
                .cropCompressQuality(60)//设置压缩质量
                .minimumCompressSize(100)
                .previewImage(true)
                .theme(R.style.picture_WeChat_style)
                .forResult(4);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // successOverTime is true only when at least one result came back and every result is
        // granted. An empty array, as in a cancelled request, counts as a failure.
        boolean successOverTime = grantResults.length > 0;
        for (int r:grantResults){
            if (r != PackageManager.PERMISSION_GRANTED){
                successOverTime = false;
                break;
            }
        }

        if (!successOverTime){
            ToastTool.showShortToast("授权失败");
        }else {
            // On success the request code chooses what to reopen: 2 and 6 the picker, 3 the video
            // recorder, 4 the camera. Code 1 from checkPermissionRecorder has no branch, so
            // granting it opens nothing by itself.
            if (requestCode == 2){//选择照片或者视频 启动
                hasPhotoPermission = true;
                Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开相册");
                showPhotoView(2);
            }else if (requestCode == 6){//发照片
                hasPhotoPermission = true;
                Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开相册");
                showPhotoView(6);
            }else if (requestCode == 3){//小视频录制
                hasCameraPermission = true;
                Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开小视频录制");
                showCamera();
            }else if (requestCode == 4){//系统相机
                hasTakePhotoPermission = true;
                Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开小视频录制");
                showCameraView();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled or failed screen leaves the chat
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 opens the VOICE panel.
                case 1:
                    //语音消息
                    menuBtnAction(Menus.VOICE);
                    break;
                case 2:
                    //相册返回
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each picked item is either an image sent from its compressed path, a video
                    // that is compressed, thumbnailed and then sent, or a rejected type with a
                    // toast. A failing item doesn't stop the rest.
                    for (LocalMedia media : selectList) {
                        try {
                            if (PictureMimeType.isPictureType(media.getPictureType()) == PictureMimeType.ofImage()) {
                                Log.i("SimChatBaseActivity", "压缩::" + media.getCompressPath());
                                // The row is added first with the local message id and send time.
                                // The upload service sends the same id, so its progress broadcasts
                                // find this row.
                                SimMsgImg simMsgImg = ChatMsgFactory.buildLocalMedia(media);
                                appendItem(simMsgImg, true);
                                ChatAsynIntentService.startImageUploadAndSend(this, chatId, chatType,
                                        simMsgImg.getMsgId(), Long.parseLong(simMsgImg.getSendTime()), media.getCompressPath());
                            } else if (PictureMimeType.isPictureType(media.getPictureType()) == PictureMimeType.ofVideo()) {
                                //处理视频
                                showToast("正在压缩,请不要退出当前界面");
                                CompressUtils.compressVideoWithFile(this, Arrays.asList(new File(media.getPath())), new CompressUtils.OnCompressListener() {
                                    @Override
                                    public void onCompressSuccess(List<File> files) {
                                        if (files != null && files.size() > 0) {
                                            String outPath = files.get(0).getPath();
                                            // Glide renders the first frame of the compressed file
                                            // as a bitmap. BitmapUtils.saveBitmap stores it as the
                                            // video's placeholder image.
                                            Glide.with(SimChatBaseActivity.this).asBitmap().load(outPath).into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                                    // The picker's duration is divided by 100, so 12300
                                                    // gives 123. Case 17 reaches the same scale from
                                                    // whole seconds times ten, so 12300 gives 120, and
                                                    // case 3 passes the recorder's value unchanged.
                                                    int duration = (int) (media.getDuration() / 100);
                                                    Log.d("SimChatBaseActivity", "onActivityResult: 总时长" + duration);
                                                    String videoPath = outPath;
                                                    String holderPath = BitmapUtils.saveBitmap(resource, SimChatBaseActivity.this);
                                                    SimMsgVideo videoMsg = ChatMsgFactory.buildMsgVideo(holderPath, videoPath, duration);
                                                    appendItem(videoMsg, true);
                                                    ChatAsynIntentService.startVideoUploadAndSend(SimChatBaseActivity.this, chatId, chatType, videoMsg.getMsgId(), Long.parseLong(videoMsg.getSendTime()), videoPath, holderPath, videoMsg.getContent().getVideoSize());
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    super.onLoadFailed(errorDrawable);
                                                    showToast("缩略图加载失败,请重试");
                                                    hideProgressDialog();
                                                }
                                            });
                                        } else {
                                            showToast("压缩失败,请重试！");
                                        }
                                        hideProgressDialog();
                                    }

                                    @Override
                                    public void onCompressError() {
                                        showToast("压缩失败,请重试！");
                                        hideProgressDialog();
                                    }
                                });
                            } else {
                                showToast("不支持的类型");
                            }
                        } catch (Exception e) {
                            LogHelper.save(e);
                            showToast("压缩失败,请重试");
                            hideProgressDialog();
                        }
                    }
                    break;
                case 3:
                    //接收录制的视频耗时，拍摄时间，
                    String videoPath = data.getStringExtra("videoUrl");
                    // The recorder returns the video path under videoUrl, the placeholder image
                    // under holderUrl and the duration under duration.
                    Log.d("SimChatBaseActivity", "onActivityResult: 录制地址是" + videoPath);
                    String photoUrl = data.getStringExtra("holderUrl");
                    Log.d("SimChatBaseActivity", "onActivityResult: 录制图片图片" + photoUrl);
                    int duration = data.getIntExtra("duration", 0);
                    Log.d("SimChatBaseActivity", "onActivityResult: 总时长" + duration);
                    SimMsgVideo videoMsg = ChatMsgFactory.buildMsgVideo(photoUrl, videoPath, duration);
                    appendItem(videoMsg, true);
                    ChatAsynIntentService.startVideoUploadAndSend(this, chatId, chatType, videoMsg.getMsgId(), Long.parseLong(videoMsg.getSendTime()), videoPath, photoUrl, videoMsg.getContent().getVideoSize());
                    break;
                case 4:
                    //拍照图片
                    List<LocalMedia> selectPhotoList = PictureSelector.obtainMultipleResult(data);
                    // A single photo goes to the image editor with request code 18, saved as a
                    // timestamped png in the cache folder. More photos are sent directly from
                    // their compressed paths.
                    if (selectPhotoList != null && selectPhotoList.size() == 1) {
                        File file = new File(selectPhotoList.get(0).getCompressPath());
                        Uri uri = Uri.fromFile(file);
                        IMGEditActivity.startActivityForResult(this, uri, FileUtil.getCacheDir(this) + System.currentTimeMillis() + ".png", 18);
                    } else {
                        for (LocalMedia media : selectPhotoList) {
                            try {
                                Log.i("SimChatBaseActivity", "拍照原文件地址::" + media.getPath());
                                Log.i("SimChatBaseActivity", "拍照压缩::" + media.getCompressPath());
                                SimMsgImg simMsgImg = ChatMsgFactory.buildLocalMedia(media);
                                appendItem(simMsgImg, true);
                                ChatAsynIntentService.startImageUploadAndSend(this, chatId, chatType,
                                        simMsgImg.getMsgId(), Long.parseLong(simMsgImg.getSendTime()), media.getCompressPath());
                            } catch (Exception e) {
                                LogHelper.save(e);
                            }
                        }
                    }

                    break;
                case 5:
                    //点击确认发送红包
                    if (isMenuVisible()) {
                        // The panel is closed before the send, so the new message is visible.
                        hideMenuPanel();
                    }
                    try {
                        EnvelopeEvent envelope = (EnvelopeEvent) data.getSerializableExtra("envelope");
                        // The envelope must carry this chat's id and type. Otherwise the exception
                        // goes straight to the catch and is only logged, so a mismatched result
                        // sends nothing.
                        if (envelope != null && StringUtils.equals(envelope.getChatId(), chatId) && chatType == envelope.getChatType()) {
                            Log.d("SimChatBaseActivity", "onActivityResult: " + JSON.toJSONString(envelope));
                            apiService.sendRedPacket(envelope, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    showToast(getString(vip.songzi.chat.R.string.tips_red_packet_send_fail));
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        String result = response.body().string();
                                        RedSendBean redSendBean = JSON.parseObject(result, RedSendBean.class);
                                        // A code of 1 builds the red packet message from the
                                        // envelope and the server answer. It goes through
                                        // HANDLE_SEND_RED_PACKET to sendRedPacket on the main
                                        // thread. Any other code shows the info text when the body
                                        // parses as ResponseInfoBean.
                                        if (redSendBean != null && redSendBean.getCode() == 1) {
                                            SimMsgRedPacket simMsgRedPacket = ChatMsgFactory.buildRedPacket(envelope, redSendBean);
                                            sendHandleMessageObj(HANDLE_SEND_RED_PACKET, simMsgRedPacket);
                                        } else {
                                            ResponseInfoBean responseInfoBean = JSON.parseObject(result, ResponseInfoBean.class);
                                            if (responseInfoBean != null) {
                                                showToast(responseInfoBean.getData().getInfo());
                                            } else {
                                                showToast(getString(vip.songzi.chat.R.string.tips_red_packet_send_fail));
                                            }
                                        }
                                    } else {
                                        showToast(getString(vip.songzi.chat.R.string.tips_red_packet_send_fail));
                                    }
                                }
                            });
                        } else {
                            throw new Exception("SimChatBaseActivity红包发送失败了");
                        }
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    break;
                case 6:
                    //点击阅后即焚消息
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Each picked image becomes a burn message, uploaded from its compressed path.
                    // An item that fails is logged and skipped.
                    for (LocalMedia media : selectList) {
                        try {
                            Log.i("SimChatBaseActivity", "压缩::" + media.getCompressPath());
                            SimMsgBurn mSimMsgBurn = ChatMsgFactory.buildLocalBurn(media);
                            appendItem(mSimMsgBurn, true);
                            ChatAsynIntentService.startBurnUploadAndSend(this, chatId, chatType,
                                    mSimMsgBurn.getMsgId(), Long.parseLong(mSimMsgBurn.getSendTime()), media.getCompressPath());
                        } catch (Exception e) {
                            LogHelper.save(e);
                        }
                    }
                    break;
                case 7:
                    //点击发送aa制消息
                    String allAmt = data.getStringExtra("nums");
                    // The extras are mapped by key: nums to allAmt, money to oneAmt and discrible
                    // to the description. On code 1 the built AA message goes to sendTransferAA
                    // through HANDLE_SEND_TRANSFER_AA.
                    String oneAmt = data.getStringExtra("money");
                    String beizhu = data.getStringExtra("discrible");
                    String safePwd = data.getStringExtra("amt");
                    try {
                        apiService.createTransAA(chatId, chatType, beizhu, oneAmt, allAmt, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                showToast(getString(vip.songzi.chat.R.string.tips_trans_aa_send_fail));
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    String result = response.body().string();
                                    TransSendAABean transSendAABean = JSON.parseObject(result, TransSendAABean.class);
                                    if (transSendAABean != null) {
                                        if (transSendAABean.getCode() == 1) {
                                            SimMsgTransAA transAA = ChatMsgFactory.buildTransferAA(transSendAABean);
                                            sendHandleMessageObj(HANDLE_SEND_TRANSFER_AA, transAA);
                                        } else {
                                            showToast(transSendAABean.getData().getInfo());
                                        }
                                    } else {
                                        showToast(getString(vip.songzi.chat.R.string.tips_trans_aa_send_fail));
                                    }
                                } else {
                                    showToast(getString(vip.songzi.chat.R.string.tips_trans_aa_send_fail));
                                }
                            }
                        });
                    } catch (Exception e) {
                        showToast(getString(vip.songzi.chat.R.string.tips_trans_aa_send_fail));
                    }
                    break;
                case 8:
                    //等待发送位置消息
                    try {
                        // The address text joins the dis, ste, stenum and poi extras in that
                        // order, skipping empty ones. For example A, an empty string, 5 and B give
                        // A5B. A missing extra is null, so its equals call throws into the catch
                        // and nothing is sent. The lat and lut extras default to 0.
                        String tempLocal = data.getStringExtra("city");
                        String tempCon = data.getStringExtra("pro");
                        String tempDes = data.getStringExtra("des");
                        String dis = data.getStringExtra("dis");
                        String ste = data.getStringExtra("ste");
                        String stenum = data.getStringExtra("stenum");
                        String tempPicPath = data.getStringExtra("pic");
                        String poi = data.getStringExtra("poi");
                        double lat = data.getDoubleExtra("lat", 0);
                        double lut = data.getDoubleExtra("lut", 0);
                        StringBuffer stringBuffer = new StringBuffer("");
                        if (!dis.equals("")) {
                            stringBuffer.append(dis);
                        }
                        if (!ste.equals("")) {
                            stringBuffer.append(ste);
                        }
                        if (!stenum.equals("")) {
                            stringBuffer.append(stenum);
                        }
                        if (!poi.equals("")) {
                            stringBuffer.append(poi);
                        }
                        String desc = stringBuffer.toString();
                        LocationBean locationBean = new LocationBean();
                        locationBean.setAddr(desc);
                        locationBean.setLat(lat + "");
                        locationBean.setLut(lut + "");
                        locationBean.setUrl(tempPicPath);
                        // The location row is added before the upload, which sends it under the
                        // same message id.
                        SimMsgLocation simMsgLocation = ChatMsgFactory.buildLocationMsg(locationBean);
                        appendItem(simMsgLocation, true);
                        ChatAsynIntentService.startLocationUploadAndSend(mContext, chatId, chatType, simMsgLocation.getMsgId(), Long.parseLong(simMsgLocation.getSendTime()), locationBean);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    break;
                case 9:
                    //点击发送收藏内容
                    ImMessage msg = (ImMessage) data.getSerializableExtra("msg");
                    // A collected message under the msg extra is re-sent by sendCollection. A
                    // missing extra sends nothing.
                    if (msg != null) {
                        sendCollection(msg);
                    }
                    break;
                case 17:
                    if (data != null) {
                        try {
                            // The uri is resolved to an absolute path. A path containing .mp4 or
                            // .mov anywhere is compressed like the videos in case 2, and anything
                            // else is sent as a file message.
                            String picPath = vip.songzi.chat.utils.FileUtil.getFileAbsolutePath(this, data.getData());
                            Log.e("www", "filePath:" + picPath);
                            if (picPath != null) {
                                if (picPath.contains(".mp4") || picPath.contains(".mov")) {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(picPath);
                                    // The duration metadata is in milliseconds, and dividing by
                                    // 1000 drops the fraction. A missing or non-numeric value
                                    // throws into the catch with the failure toast.
                                    String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    try {
                                        int duration1 = Integer.valueOf(dur) / 1000;
                                        showToast("正在压缩,请不要退出当前界面");
                                        CompressUtils.compressVideoWithFile(this, Arrays.asList(new File(picPath)), new CompressUtils.OnCompressListener() {
                                            @Override
                                            public void onCompressSuccess(List<File> files) {
                                                if (files != null && files.size() > 0) {
                                                    String outPath = files.get(0).getPath();
                                                    Glide.with(SimChatBaseActivity.this).asBitmap().load(outPath).into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            Log.d("SimChatBaseActivity", "onActivityResult: 总时长" + duration1);
                                                            String videoPath = outPath;
                                                            String holderPath = BitmapUtils.saveBitmap(resource, SimChatBaseActivity.this);
                                                            SimMsgVideo videoMsg = ChatMsgFactory.buildMsgVideo(holderPath, videoPath, duration1 * 10);
                                                            appendItem(videoMsg, true);
                                                            ChatAsynIntentService.startVideoUploadAndSend(SimChatBaseActivity.this, chatId, chatType, videoMsg.getMsgId(), Long.parseLong(videoMsg.getSendTime()), videoPath, holderPath, videoMsg.getContent().getVideoSize());
                                                        }

                                                        @Override
                                                        public void onLoadFailed(Drawable errorDrawable) {
                                                            super.onLoadFailed(errorDrawable);
                                                            showToast("缩略图加载失败,请重试");
                                                        }
                                                    });
                                                } else {
                                                    showToast("压缩失败,请重试");
                                                }
                                            }

                                            @Override
                                            public void onCompressError() {
                                                showToast("压缩失败,请重试");
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showToast("压缩失败,请重试");
                                    }
                                } else {
                                    // The file message carries local path, name, a view flag and
                                    // size from the factory, and the upload service receives all
                                    // of them.
                                    SimMsgFile simMsgFile = ChatMsgFactory.buildMsgFile(picPath);
                                    appendItem(simMsgFile, true);
                                    ChatAsynIntentService.startFileUploadAndSend(this, chatId, chatType, simMsgFile.getMsgId(),
                                            Long.parseLong(simMsgFile.getSendTime()), simMsgFile.getContent().getLocalPath(),
                                            simMsgFile.getContent().getFileName(), simMsgFile.getContent().getCanLook(), simMsgFile.getContent().getFileSize());
                                }
                                // A logging-only progress listener is added for the
                                // chat/uploadImage url every time a file is picked.
                                ProgressManager.getInstance().addRequestListener(ApiService.getInstance().getRequestUrl("chat/uploadImage"), new ProgressListener() {
                                    @Override
                                    public void onProgress(ProgressInfo progressInfo) {
                                        Log.e("www1", progressInfo.toString());
                                    }

                                    @Override
                                    public void onError(long id, Exception e) {
                                    }
                                });
                            } else {
                                ToastTool.showShortToast("获取文件地址错误");
                            }
                        } catch (Exception e) {
                            LogHelper.save(e);
                        }
                    }
                    break;
                case 18:
                    //编辑图片返回的消息
                    if (resultCode == RESULT_OK) {
                        // The editor returns the edited image path under EXTRA_IMAGE_RESULT_PATH.
                        // An empty path sends nothing.
                        String knife = data.getStringExtra("EXTRA_IMAGE_RESULT_PATH");
                        if (!StringUtils.isEmpty(knife)) {
                            try {
                                SimMsgImg simMsgImg = ChatMsgFactory.buildLocalMedia(knife);
                                appendItem(simMsgImg, true);
                                ChatAsynIntentService.startImageUploadAndSend(this, chatId, chatType,
                                        simMsgImg.getMsgId(), Long.parseLong(simMsgImg.getSendTime()), knife);
                            } catch (Exception e) {
                                LogHelper.save(e);
                            }
                        }
                    }
                    break;
                case 102: {
                    if (isMenuVisible()) {
                        hideMenuPanel();
                    }
                    //请求创建个人转账
                    try {
                        // The local chatId shadows the field, which is why the comparison uses
                        // this.chatId. The returned friend id must match this chat and the amount
                        // must be above zero. A non-numeric amount makes BigDecimal throw into the
                        // catch with the failure toast.
                        String chatId = data.getStringExtra("param.trans.friend.id");
                        String amount = data.getStringExtra("param.trans.amount");
                        String description = data.getStringExtra("param.trans.message"); // 转账说明
                        String payPassword = data.getStringExtra("param.trans.pay.password"); // 密码;
                        BigDecimal b1 = new BigDecimal(amount);
                        if (StringUtils.equals(chatId, this.chatId) && b1.compareTo(new BigDecimal(0)) > 0) {
                            Log.d("SimChatBaseActivity", "onActivityResult: 个人转账开始");
                            apiService.createTransPerson(chatId, amount, description, payPassword,
                                    new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            showToast(getString(vip.songzi.chat.R.string.tips_trans_send_fail));
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            if (response.isSuccessful()) {
                                                String result = response.body().string();
                                                TransSendBean transBean = com.alibaba.fastjson.JSON.parseObject(result, TransSendBean.class);
                                                if (transBean != null) {
                                                    if (transBean.getCode() == 1) {
                                                        Log.d("SimChatBaseActivity", "onResponse: " + result);
                                                        Log.d("SimChatBaseActivity", "onResponse: " + transBean.getData().getTransId());
                                                        // The personal transfer message is built with an
                                                        // empty destination, and HANDLE_SEND_TRANSFER sends
                                                        // it on the main thread.
                                                        SimMsgTrans simMsgTrans = ChatMsgFactory.buildTransfer(transBean, "");
                                                        sendHandleMessageObj(HANDLE_SEND_TRANSFER, simMsgTrans);
                                                    } else {
                                                        showToast(transBean.getData().getInfo());
                                                    }
                                                }
                                            }
                                        }
                                    });
                        } else {
                            throw new Exception("personal transfer error");
                        }
                    } catch (Exception e) {
                        LogHelper.save(e);
                        showToast(getString(vip.songzi.chat.R.string.tips_trans_send_fail));
                    }
                }
                break;
                case 103: {
                    if (isMenuVisible()) {
                        hideMenuPanel();
                    }
                    //请求创建群组转账
                    try {
                        // The group transfer also requires a non-blank destination code, and
                        // passes it both to the request and to the built message.
                        String chatId = data.getStringExtra("param.trans.group.id");
                        String destInviteCode = data.getStringExtra("param.trans.dest.id");
                        String amount = data.getStringExtra("param.trans.amount");
                        String description = data.getStringExtra("param.trans.message"); // 转账说明
                        String payPassword = data.getStringExtra("param.trans.pay.password"); // 密码;
                        BigDecimal b1 = new BigDecimal(amount);
                        if (StringUtils.equals(chatId, this.chatId) && b1.compareTo(new BigDecimal(0)) > 0 && StringUtils.isNotBlank(destInviteCode)) {
                            Log.d("SimChatBaseActivity", "onActivityResult: 群组转账开始");
                            apiService.createTrans(destInviteCode, amount, description, payPassword, chatId, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    showToast(getString(vip.songzi.chat.R.string.tips_trans_send_fail));
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        String result = response.body().string();
                                        TransSendBean transBean = com.alibaba.fastjson.JSON.parseObject(result, TransSendBean.class);
                                        // As in the personal branch, only a parsed body with a
                                        // code of 1 is treated as sent.
                                        if (transBean != null && transBean.getCode() == 1) {
                                            Log.d("SimChatBaseActivity", "onResponse: " + result);
                                            Log.d("SimChatBaseActivity", "onResponse: " + transBean.getData().getTransId());
                                            SimMsgTrans simMsgTrans = ChatMsgFactory.buildTransfer(transBean, destInviteCode);
                                            sendHandleMessageObj(HANDLE_SEND_TRANSFER, simMsgTrans);
                                        }
                                    }
                                }
                            });
                        } else {
                            throw new Exception("personal transfer error");
                        }
                    } catch (Exception e) {
                        LogHelper.save(e);
                        showToast(getString(vip.songzi.chat.R.string.tips_trans_send_fail));
                    }
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * Turns a file or content uri into a File. For content uris, the first row's display name is
     * reduced to its last path segment and the stream is copied into the external cache, under a
     * name prefixed with a number from 1000 to 2000, for example 1437photo.jpg. Other schemes
     * return null, and so does a copy that fails before completing.
     */
    public File uriToFileApiQ(Uri uri) {
        File file = null;
        //android10以上转换
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            assert cursor != null;
            if (cursor.moveToFirst()) {
                String displayName = lastPathSegment(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));

                try {
                    InputStream is = contentResolver.openInputStream(uri);
                    File cache = new File(getExternalCacheDir().getAbsolutePath(), Math.round((Math.random() + 1) * 1000) + displayName);
                    FileOutputStream fos = new FileOutputStream(cache);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        fos.flush();
                    }
                    // the copy is complete; a failure while closing still returns it
                    file = cache;
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            cursor.close();
        }
        return file;
    }

    /**
     * Only the last segment of the name is kept, so the copy lands directly in the cache
     * directory. For example, docs/report.pdf becomes report.pdf, and a null name stays null.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    private void checkPermissionCamera() {

        // Video recording also needs audio, so this check adds RECORD_AUDIO to the storage and
        // camera permissions. It uses request code 3, which makes a grant open showCamera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

            this.hasCameraPermission = true;
            Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开相机");
            showCamera();
        } else {
            boolean s1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean s2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean s3 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            boolean s4 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
            if (s1 || s2 || s3 || s4) {
                new AlertDialog.Builder(this)
                        .setMessage("需要开启权限读写手机存储、相机和录音权限才能使用此功能")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(SimChatBaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
            } else {
                // 直接申请权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                }, 3);
            }
        }
    }

    private void showCamera() {
        String sdPath;
        // Recordings go into a videos folder in the external cache when it is usable, and in the
        // internal cache otherwise. VideoRecorderActivity starts with 15 and request code 3, and
        // case 3 reads its result.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            sdPath = Objects.requireNonNull(getExternalCacheDir()).getPath();
        } else {
            sdPath = this.getCacheDir().getPath();
        }

        String savePath = sdPath + File.separator + "videos";

        File saveFolder = new File(savePath);
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }
        Log.d("SimChatBaseActivity", "showCamera: " + savePath);
        VideoRecorderActivity.start(this, saveFolder, 15, 3);
    }

    private void checkPermissionRecorder() {
        // Needs storage and recording permissions. It requests them with code 1, which
        // onRequestPermissionsResult doesn't handle, so after a grant the voice button has to be
        // tapped again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            this.hasRecorderPermission = true;

            menuBtnAction(Menus.VOICE);

        } else {

            boolean s1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean s2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean s4 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
            if (s1 || s2 || s4) {
                new AlertDialog.Builder(this)
                        .setMessage("需要开启权限读写手机存储和录音权限才能使用此功能")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(SimChatBaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
            } else {
                // 直接申请权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO
                }, 1);
            }
        }
    }

    public void sendAudio(String durl, long size) {
        // The voice message first shows as not successful with progress 0. The audio upload
        // broadcast then updates it, and the upload sends it under the same id. size receives the
        // recording time that doSend passes.
        SimMsgAudio msg = ChatMsgFactory.buildMsgAudio(durl, size);
        msg.setSuccess(false);
        msg.setAudioProgress(0);
        appendItem(msg, true);
        ChatAsynIntentService.startAudioUploadAndSend(this, chatId, chatType, msg.getMsgId(), Long.parseLong(msg.getSendTime()), durl, size);
    }

    private void sendRedPacket(SimMsgRedPacket article) {
        // Each of the three send methods adds the row first and then sends the JSON content with
        // its own type code: 17 for red packets, 18 for transfers and 40 for AA transfers.
        appendItem(article, true);
        App.mSocket.sendMsg(JSON.toJSONString(article.getContent()), 17, chatType, chatId, Long.parseLong(article.getSendTime()), article.getMsgId());
    }


    private void sendTransfer(SimMsgTrans arg) {
        appendItem(arg, true);
        App.mSocket.sendMsg(JSON.toJSONString(arg.getContent()), 18, chatType, chatId, Long.parseLong(arg.getSendTime()), arg.getMsgId());
    }

    private void sendTransferAA(SimMsgTransAA arg) {
        appendItem(arg, true);
        App.mSocket.sendMsg(JSON.toJSONString(arg.getContent()), 40, chatType, chatId, Long.parseLong(arg.getSendTime()), arg.getMsgId());
    }


    private void userAuthCheck(ActionType type) {

        // Every money action first asks the server about verification. Code 1 with isAuth 1 starts
        // the screen for the action: the transfer screens with 102 or 103, or
        // SimRedEnvelopeActivity with request code 5 and the chat id parsed as a long. Network or
        // parse failures show the busy toast, and a non-numeric chatId lands in the catch.
        apiService.userAuthCheck(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(getString(R.string.net_busy_please_wait_try));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    UserAuthBean rep = null;
                    try {
                        rep = JSON.parseObject(json, UserAuthBean.class);
                    } catch (Exception ignored) {

                    }
                    try {
                        if (rep != null) {
                            if (rep.getCode() == 1) {
                                // isAuth 1 lets the chosen action go ahead. Any other value is
                                // passed to the handler as HANDLE_SHOW_AUTH_DIALOG.
                                if (rep.getData().getIsAuth() == 1) {
                                    switch (type) {
                                        case Trans:
                                            if (chatType == 1) {
                                                Bundle params = new Bundle();
                                                params.putString("param.trans.friend.id", chatId);
                                                SimTransferPersonActivity.startActivityWithResult(SimChatBaseActivity.this, 102, params);
                                            } else if (chatType == 2) {
                                                Bundle params = new Bundle();
                                                params.putString("param.trans.group.id", chatId);
                                                SimTransferGroupActivity.startActivityWithResult(SimChatBaseActivity.this, 103, params);
                                            }
                                            break;
                                        case RedNormal:
                                            SimRedEnvelopeActivity.start(SimChatBaseActivity.this, 5, Long.parseLong(chatId), chatType, 0);
                                            break;
                                        case RedOrder:
                                            SimRedEnvelopeActivity.start(SimChatBaseActivity.this, 5, Long.parseLong(chatId), chatType, 1);
                                            break;
                                        case RedRanDom:
                                            SimRedEnvelopeActivity.start(SimChatBaseActivity.this, 5, Long.parseLong(chatId), chatType, 2);
                                            break;
                                        case RedQuestion:
                                            break;
                                        case RedGame:
                                            break;
                                        case TransAA:
                                            break;
                                    }
                                } else {
                                    sendHandleMessage(HANDLE_SHOW_AUTH_DIALOG);
                                }
                            } else {
                                // With a non-1 code, the server's info text is passed to the
                                // handler as HANDLE_SHOW_TOAST.
                                sendHandleMessageObj(HANDLE_SHOW_TOAST, rep.getData().getInfo());
                            }
                            return;
                        }
                    } catch (Exception e) {
                        LogHelper.save(e);
                        showToast(getString(R.string.net_busy_please_wait_try));
                    }

                } else {
                    showToast(getString(R.string.net_busy_please_wait_try));
                }
            }
        });
    }

    public void updateChatTitle() {
        chatTitleName.setText(this.chatTitle);
    }

    @Override
    protected void onDestroy() {
        // The store is destroyed, the app-wide chatSessionId is cleared, the activity is removed
        // from AppManager and the local receiver is unregistered, all before super.onDestroy.
        ValnezoStore.destroy();
        App.getInstance().chatSessionId = "";
        AppManager.getAppManager().finishActivity(this);
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void sendCollection(final ImMessage msg) {
        boolean suc = true;
        // The collected message is re-sent according to its type code. Types 34, 16, 30, 29 and 4
        // are rebuilt by their ChatMsgFactory converters and sent as JSON. Type 3 forwards the raw
        // content with its stored extra. A converter that returns null, or any other type code,
        // shows the failure toast.
        int msgType = msg.getMessageType();
        String content = msg.getContent();
        if (msgType == 34) {
            SimMsgText textMsg = ChatMsgFactory.transTextMsg(content);
            if (textMsg != null) {
                appendItem(textMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(textMsg.getContent()), msgType, chatType, chatId, Long.parseLong(textMsg.getSendTime()), textMsg.getMsgId());
            } else {
                suc = false;
            }
        } else if (msgType == 3) {
            SimMsgImg imgMsg = ChatMsgFactory.transImageMsg(content);
            if (imgMsg != null) {
                appendItem(imgMsg, true);
                App.mSocket.sendMsgWithExtra(content, msgType, chatType, chatId, Long.parseLong(imgMsg.getSendTime()), imgMsg.getMsgId(), msg.getExtra());
            } else {
                suc = false;
            }
        } else if (msgType == 16) {
            SimMsgAudio audioMsg = ChatMsgFactory.transMsgAudio(content);
            if (audioMsg != null) {
                appendItem(audioMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(audioMsg.getContent()), msgType, chatType, chatId, Long.parseLong(audioMsg.getSendTime()), audioMsg.getMsgId());
            } else {
                suc = false;
            }
        } else if (msgType == 30) {
            SimMsgVideo videoMsg = ChatMsgFactory.transMsgVideo(content);
            if (videoMsg != null) {
                appendItem(videoMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(videoMsg.getContent()), msgType, chatType, chatId, Long.parseLong(videoMsg.getSendTime()), videoMsg.getMsgId());
            } else {
                suc = false;
            }
        } else if (msgType == 29) {
            SimMsgLocation locationMsg = ChatMsgFactory.transLocationMsg(content);
            if (locationMsg != null) {
                appendItem(locationMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(locationMsg.getContent()), msgType, chatType, chatId, Long.parseLong(locationMsg.getSendTime()), locationMsg.getMsgId());
            } else {
                suc = false;
            }
        } else if (msgType == 4) {
            SimMsgFile fileMsg = ChatMsgFactory.transDocument(content);
            if (fileMsg != null) {
                appendItem(fileMsg, true);
                App.mSocket.sendMsg(JSON.toJSONString(fileMsg.getContent()), msgType, chatType, chatId, Long.parseLong(fileMsg.getSendTime()), fileMsg.getMsgId());
            } else {
                suc = false;
            }
        } else {
            suc = false;
        }
        if (!suc) showToast(getString(R.string.tips_msg_tarns_fail));

    }

    @Override
    protected void onResume() {
        // The service is bound on every resume, because onPause unbinds it, and BIND_AUTO_CREATE
        // creates it when needed. Both call activities then check whether they need to start.
        Intent intent = new Intent(this.mContext, AudioService.class);
        bindService(intent, audioServiceConnection, Service.BIND_AUTO_CREATE);
        VideoCallActivity.checkNeedStart(this);
        VideoCallGroupActivity.checkNeedStart(this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Playback stops and the row popup closes before the service is unbound, so no voice plays
        // while the screen is hidden.
        Log.d("SimChatBaseActivity", "onPause: 暂停聊天");
        if (this.audioBuilder != null) {
            try {
                this.audioBuilder.stopMusic();
            } catch (Exception ignored) {

            }
        }
        if (msgAdapter != null) {
            msgAdapter.hidePopupMenu();
        }
        if (this.audioServiceConnection != null && this.audioBuilder != null) {
            try {
                unbindService(this.audioServiceConnection);
            } catch (Exception ignored) {

            }
        }
        super.onPause();
    }

    private void initMultiDialog() {
        // The bottom sheet sits 20 px above the bottom edge and spans nine tenths of the screen
        // width, for example 972 px on a 1080 px screen. Cancel and the email row only dismiss it,
        // and the album row also saves the selection.
        multiMoreDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View bottomview = LayoutInflater.from(this).inflate(R.layout.dialog_more_layout, null);
        TextView cancel = bottomview.findViewById(R.id.tv_more_cancle);
        LinearLayout sendEmailLayout = bottomview.findViewById(R.id.ll_add_email);
        LinearLayout sendPhoToAlbumLayout = bottomview.findViewById(R.id.ll_add_photo);
        multiMoreDialog.setContentView(bottomview);
        Window dialogWindow = multiMoreDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        lp.width = (MyDialog.getScreenWidth(this) / 10) * 9;
        dialogWindow.setAttributes(lp);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (multiMoreDialog != null) {
                    multiMoreDialog.dismiss();
                }
            }
        });
        sendEmailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (multiMoreDialog != null) {
                    multiMoreDialog.dismiss();
                }
            }
        });
        sendPhoToAlbumLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (multiMoreDialog != null) {
                    multiMoreDialog.dismiss();
                }
                saveToPhoto();
            }
        });
    }

    private void saveToPhoto() {
        // Builds a comma-separated list of quoted ids, such as "a","b", for queryMessages. Type 3
        // rows save their content url, and type 30 rows save the video url parsed from their
        // content JSON. Rows that fail to parse are skipped. The saves run on IO threads, so the
        // success toast appears before they finish.
        showProgressDialog("", "");
        try {
            Set<String> multiMsgIds = msgAdapter.getMultiMsgIds();
            if (multiMsgIds.isEmpty()) {
                hideProgressDialog();
                ToastTool.showShortToast(getString(R.string.please_select_message));
                return;
            }
            StringBuilder whereMsg = new StringBuilder();
            for (String msgId : multiMsgIds) {
                if (StringUtils.isBlank(whereMsg.toString())) {
                    whereMsg.append("\"").append(msgId).append("\"");
                } else {
                    whereMsg.append(",\"").append(msgId).append("\"");
                }
            }
            List<ImMessage> mList = dbHelper.queryMessages(whereMsg.toString());
            if (mList.size() > 0) {
                SavePhoto savePhotoUtil = new SavePhoto(this);
                for (ImMessage message : mList) {
                    String avatar = "";
                    try {
                        if (message.getMessageType() == 3) {
                            //图片
                            avatar = message.getContent();
                        } else if (message.getMessageType() == 30) {
                            //视频
                            VideoBean videoBean = JSON.parseObject(message.getContent(), VideoBean.class);
                            avatar = videoBean.getVideoUrl();
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    Log.d("SimChatBaseActivity", "saveToPhoto: url=" + avatar);
                    if (StringUtils.isNotBlank(avatar)) {
                        String finalAvatar = avatar;
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                savePhotoUtil.saveGif(finalAvatar);
                            }
                        });
                    }
                }
            }
            unMultiSelect();
            hideProgressDialog();
            ToastTool.showShortToast(getString(R.string.tips_popup_menu_saved));
        } catch (Exception e) {
            hideProgressDialog();
            ToastTool.showShortToast(getString(R.string.tips_popup_menu_saved_error));
            LogHelper.save(e);
        }
    }

    private void doMultiTrans() {
        // Forwarding needs at least one selected message. The selected ids become TransEventBeans,
        // and an empty result opens nothing.
        Set<String> multiMsgIds = msgAdapter.getMultiMsgIds();
        if (multiMsgIds.isEmpty()) {
            ToastTool.showShortToast(getString(R.string.please_select_message));
            return;
        }
        List<TransEventBean> beans = dbHelper.queryTransBeans(multiMsgIds);
        if (!beans.isEmpty()) {
            SelecteLocalFriendActivity.start(mContext, beans);
        }
    }

    private void doMultiCollect() {
        // Category 0 from Util.getFavoriteCategory marks a message that can't be collected, and it
        // is skipped. One addFavorite request is sent per remaining message. Multi-select then
        // closes and the success toast shows without waiting for the requests.
        showProgressDialog("", "");
        try {
            Set<String> multiMsgIds = msgAdapter.getMultiMsgIds();
            if (multiMsgIds.isEmpty()) {
                hideProgressDialog();
                ToastTool.showShortToast(getString(R.string.please_select_message));
                return;
            }
            StringBuilder whereMsg = new StringBuilder();
            for (String msgId : multiMsgIds) {
                if (StringUtils.isBlank(whereMsg.toString())) {
                    whereMsg.append("\"").append(msgId).append("\"");
                } else {
                    whereMsg.append(",\"").append(msgId).append("\"");
                }
            }
            List<ImMessage> mList = dbHelper.queryMessages(whereMsg.toString());
            List<CollectEventBean> mCollecteBeans = new ArrayList<>();
            if (mList.size() > 0) {
                for (ImMessage message : mList) {
                    CollectEventBean collectEventBean = new CollectEventBean();
                    int category = Util.getFavoriteCategory(message.getContent(), message.getMessageType());
                    if (category == 0) continue;//不允许收藏
                    collectEventBean.setCategory(category);
                    collectEventBean.setContent(message.getContent());
                    collectEventBean.setFromHeadUrl(message.getImageIconUrl());
                    collectEventBean.setFromName(message.getFromname());
                    collectEventBean.setFromId("" + message.getFromid());
                    mCollecteBeans.add(collectEventBean);
                }
            }
            // If no selected message can be collected, the progress dialog is hidden in the else
            // branch.
            if (mCollecteBeans.size() > 0) {
                try {
                    for (CollectEventBean bean : mCollecteBeans) {
                        ApiService.getInstance().addFavorite(bean.getCategory(), bean.getContent(), bean.getFromId(), bean.getFromName(), bean.getFromHeadUrl(), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.d("SimChatBaseActivity", "onFailure: 批量添加收藏失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {//请求成功方法！
                                }
                            }
                        });
                    }
                    unMultiSelect();
                    hideProgressDialog();
                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                } catch (Exception e) {
                    hideProgressDialog();
                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                    LogHelper.save(new Exception("multi collect error"));
                }
            } else {
                hideProgressDialog();
            }
        } catch (Exception e) {
            hideProgressDialog();
            ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
            LogHelper.save(e);
        }
    }

    private void doMultiDelete() {
        // The selected ids are joined into the same quoted list as in saveToPhoto and sent to
        // delMessage. On code 1 the database rows are removed with that list. The display objects
        // go to multiDeleteItem in a runnable posted to the list, because the callback runs off
        // the main thread.
        showProgressDialog("", "");
        try {
            Set<String> multiMsgIds = msgAdapter.getMultiMsgIds();
            if (multiMsgIds.isEmpty()) {
                hideProgressDialog();
                ToastTool.showShortToast(getString(R.string.please_select_message));
                return;
            }
            StringBuilder whereMsg = new StringBuilder();
            for (String msgId : multiMsgIds) {
                if (StringUtils.isBlank(whereMsg.toString())) {
                    whereMsg.append("\"").append(msgId).append("\"");
                } else {
                    whereMsg.append(",\"").append(msgId).append("\"");
                }
            }
            List<ImMessage> mList = dbHelper.queryMessages(whereMsg.toString());
            List removeObjs = new ArrayList<>();
            for (ImMessage message : mList) {
                removeObjs.add(Util.transShowObjectFromImMessage(message));
            }
            if (removeObjs.isEmpty()) {//不存在需要删除的消息
                hideProgressDialog();
                return;
            }

            //删除消息
            apiService.delMessage(whereMsg.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hideProgressDialog();
                    ToastTool.showShortToast(getString(R.string.delete_fail));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    hideProgressDialog();
                    if (response.isSuccessful()) {
                        try {
                            ResponseInfoBean myBean = JSON.parseObject(Objects.requireNonNull(response.body()).string(), ResponseInfoBean.class);
                            if (myBean.getCode() == 1) {
                                ToastTool.showShortToast(getString(R.string.delete_success));
                                dbHelper.removeMessageByMsgId(whereMsg.toString(), false);
                                mMessageListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        unMultiSelect();
                                        msgAdapter.multiDeleteItem(removeObjs);
                                    }
                                });
                            } else {
                                ToastTool.showShortToast(getString(R.string.delete_fail));
                            }
                        } catch (Exception e) {
                            LogHelper.save(e);
                            ToastTool.showShortToast(getString(R.string.delete_fail));
                        }
                    } else {
                        ToastTool.showShortToast(getString(R.string.delete_fail));
                    }
                }
            });
        } catch (Exception e) {
            hideProgressDialog();
            ToastTool.showShortToast(getString(R.string.delete_fail));
            LogHelper.save(new Exception("doMultiDelete error"));
            LogHelper.save(e);
        }
    }

    private void doMultiMore() {
        // doMultiMore builds the bottom sheet on first use and reuses it afterwards.
        if (multiMoreDialog == null) {
            initMultiDialog();
        }
        multiMoreDialog.show();
    }

    private void showProgressDialog(String title, String msg) {
        // The dialog work runs on the UI thread so that background callers can use this method.
        // The dialog is created once. A blank title or message leaves the earlier text in place.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        loadingDialog = DialogUtil.progressLoading(mContext, "", "");
                    }
                    if (StringUtils.isNotBlank(title)) {
                        loadingDialog.setTitle(title);
                    }
                    if (StringUtils.isNotBlank(msg)) {
                        loadingDialog.setMessage(msg);
                    }
                    loadingDialog.show();
                }
            });
        } catch (Exception e) {
            LogHelper.save(new Exception("loadingDialog show error"));
        }
    }

    private void hideProgressDialog() {
        // hideProgressDialog dismisses only a showing dialog, so a call without a matching show
        // does nothing.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(new Exception("loadingDialog hide error"));
        }
    }

    protected void resetView() {
        // resetView closes the keyboards, closes the panels and leaves multi-select, returning the
        // screen to its plain state.
        closeKeyboard();
        hideMenuPanel();
        unMultiSelect();
    }

    @Override
    public void ATUser(int from, String userName, String userId) {

    }

    /**
     * 广播接收者
     */
    public class ChatBroadcastReceiver extends BroadcastReceiver {

        /**
         * The four upload actions read the progress, msgId, successful and completed extras, which
         * default to 0, null, false and false, and pass them to the matching adapter update. The
         * location and burn actions are received but do nothing. The command packet action opens
         * details only when its sessionId equals this screen's.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (Objects.requireNonNull(intent.getAction())) {
                case "action.type.update.upload.state"://更新上传图片进度
                    try {
                        int progress = intent.getIntExtra("progress", 0);
                        String msgId = intent.getStringExtra("msgId");
                        boolean successful = intent.getBooleanExtra("successful", false);
                        boolean completed = intent.getBooleanExtra("completed", false);
                        msgAdapter.updateImageProgress(msgId, progress, successful, completed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.save(e);
                    }
                    break;
                case "action.type.update.upload.video.state"://更新上传视频进度
                    try {
                        int progress = intent.getIntExtra("progress", 0);
                        String msgId = intent.getStringExtra("msgId");
                        boolean successful = intent.getBooleanExtra("successful", false);
                        boolean completed = intent.getBooleanExtra("completed", false);
                        msgAdapter.updateVideoProgress(msgId, progress, successful, completed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.save(e);
                    }
                    break;
                case "action.type.update.upload.audio.state"://更新上传音频进度
                    try {
                        int progress = intent.getIntExtra("progress", 0);
                        String msgId = intent.getStringExtra("msgId");
                        boolean successful = intent.getBooleanExtra("successful", false);
                        boolean completed = intent.getBooleanExtra("completed", false);
                        msgAdapter.updateAudioProgress(msgId, progress, successful, completed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.save(e);
                    }
                    break;
                case "ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE"://更新上传文件进度
                    try {
                        int progress = intent.getIntExtra("progress", 0);
                        String msgId = intent.getStringExtra("msgId");
                        boolean successful = intent.getBooleanExtra("successful", false);
                        boolean completed = intent.getBooleanExtra("completed", false);
                        msgAdapter.updateFileProgress(msgId, progress, successful, completed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.save(e);
                    }
                    break;
                case "action.type.update.upload.location.state":

                    break;
                case "action.type.update.upload.burn.state":
                    break;
                case "action.type.open.command.red.packet"://打开口令红包
                    long redPacketId = intent.getLongExtra("redPacketId", 0);
                    String sessionId = intent.getStringExtra("sessionId");
                    Log.d("SimChatBaseActivity", "onReceive: 开启口令红包" + redPacketId + " sessionId" + sessionId);
                    if (StringUtils.equals(SimChatBaseActivity.this.sessionId, sessionId)) {
                        closeKeyboard();
                        hideMenuPanel();
                        RedPackageDetailsActivity.start(SimChatBaseActivity.this, redPacketId + "", chatId, chatType);
                    }
                    break;
            }
        }
    }

    /**
     * For rows of view type 3 with a normal image, getPreloadItems returns the original url. Other
     * image types give an empty string, and other rows give an empty list, so Glide preloads only
     * images it will show.
     */
    private class SimPreloadModelProvider implements ListPreloader.PreloadModelProvider {
        @Override
        public List getPreloadItems(int position) {
            if (msgAdapter.getItemViewType(position) != 3)
                return Collections.emptyList();
            SimMsgImg msg = (SimMsgImg) msgAdapter.getItemByPosition(position);
            final String url = msg != null && msg.getImageType() == SimMsgImg.ImageType.NORMAL ? ((SimMsgImg) msgAdapter.getItemByPosition(position)).getOriginalUrl() : "";
            return Collections.singletonList(url);
        }

        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(Object item) {
            // The request is a bitmap load with the options from UITools.getPreloadOptions. Glide
            // uses it to fetch the url ahead of scrolling.
            String url = (String) item;
            RequestOptions options = UITools.getPreloadOptions(SimChatBaseActivity.this);
            return Glide.with(SimChatBaseActivity.this)
                    .asBitmap()
                    .apply(options)
                    .load(url);
        }
    }
}
