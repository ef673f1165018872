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

public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {

    /**
     * NONE means no bottom panel is selected; menuPanelId starts there.
     */
    protected enum Menus {VOICE, RED, MENU, NONE};
    /**
     * These flags are static, so every chat screen shares them in one process. A panel left open
     * in one instance is seen as open by the next one until it is reset.
     */
    protected static boolean menuPanelShow;
    protected static Menus menuPanelId = Menus.NONE;
    protected static boolean hasOpenCommand;

    /**
     * Each action string must stay unique, because it is the only key used to tell one update type
     * from another. This first value differs in style from the dotted ones below and must be
     * matched exactly where it is used.
     */
    public static final String ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE = "ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_VIDEO_STATE = "action.type.update.upload.video.state";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_AUDIO_STATE = "action.type.update.upload.audio.state";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_LOCATION_STATE = "action.type.update.upload.location.state";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_STATE = "action.type.update.upload.state";
    public static final String ACTION_TYPE_UPDATE_UPLOAD_BURN_STATE = "action.type.update.upload.burn.state";
    public static final String ACTION_TYPE_OPEN_COMMAND_RED_PACKET = "action.type.open.command.red.packet";

    protected ApiService apiService;

    protected SimMsgRecyclerAdapter msgAdapter;
    protected LayoutInflater inflater;

    protected FileCacheLoader fileCacheLoader;
    private int changeHeight;
    private LinearLayoutManager layoutManager;
    /**
     * Message codes for the shared handler. Each value must stay distinct, because the handler can
     * only tell messages apart by this number. Add new codes after the highest one, 22.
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
    protected static final int HANDLE_SHOW_AUTH_DIALOG = 17;

    // 转账
    protected static final int HANDLE_SEND_TRANSFER = 18;

    // 红包拆开
    protected static final int HANDLE_SHOW_RED_PACKET_OPEN = 19; // 开红包
    protected static final int HANDLE_HIDE_RED_PACKET_OPEN = 20;
    protected static final int HANDLE_UPDATE_CHAT_TITLE = 21;
    protected static final int HANDLE_SEND_TRANSFER_AA = 22; // 转账

    protected boolean mPendingShowPlaceHolder;
    protected int mScreenHeight;
    protected Rect mTmpRect = new Rect();
    protected boolean keybordShow = false;
    protected String contentText = "";
    protected boolean sendBtnShow = false;

    protected String sessionId = "";
    protected String chatTitle = "";
    protected String chatId = "";
    /**
     * Defaults to 1 until a real session type is assigned.
     */
    protected int chatType = 1; // 会话类型, 默认为1
    protected int voiceMode = 0;
    protected boolean isDisturb = false;
    protected boolean isScroll = true;

    protected boolean refreshing = false;

    /**
     * Holds the red packet tied to a pending command, and stays null when no command is pending.
     */
    protected RedPacketBean commandPacket = null;
    protected boolean chatSilence = false; // 禁言状态

    Timer timer;
    private TextWatcher sendBoxWatcherListener;
    private View.OnClickListener btnMoreListener;
    private View.OnClickListener btnVoiceListener;
    private View.OnClickListener btnRedListener;
    private View.OnClickListener emojiSwtichListner;
    private int currentPos;
    /**
     * Paging state for the message list. currentPage and totalPage describe the history already
     * loaded. firstMsgId and lastMsgId mark the ends of the list that is currently shown.
     */
    private int insertCount;
    private long totalPage;
    private long totalCount;
    private boolean needSysn;
    private int currentPage;
    private String lastMsgId;
    private String firstMsgId;
    private boolean isInitData;
    private int initSize;
    private int lastPosition;

    private AudioManager audioManager;
    private SugarDBHelper dbHelper;
    private RedPacketOpenDialog openDialog;

    private Handler handler;
    /**
     * Shared delay value used when posting work to the handler.
     */
    private final static int delayTime = 500;
    private static final String TAG = "SimChatBaseActivity";
    private static final String THUMBNAIL_KEY = "thumbnail";
    private static final String IMAGE_SIZE_KEY = "image_size";
    private static final String PRELOAD_KEY = "preload";
    /**
     * The long and short toast durations. Long is twice short: 3000 against 1500.
     */
    private static final long TOAST_LONG = 3000L;
    private static final long TOAST_SHORT = 1500L;
    private Context mContext;
    private AudioService.AudioBuilder audioBuilder;
    private AudioServiceConnection audioServiceConnection;
    protected LinearLayout chatPanel;

    /**
     * Receives the binder from AudioService and configures it for playback. The cast assumes the
     * service returns an AudioService.AudioBuilder from onBind; any other binder type throws
     * ClassCastException here.
     */
    private class AudioServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioBuilder = (AudioService.AudioBuilder) service;
            // The current audioManager and handler are passed at connect time, so both must be
            // assigned before the service is bound. Otherwise the builder keeps nulls and is not
            // updated later by this class.
            audioBuilder.setPlayMode(false, audioManager, handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private ViewClickListener redPacketOrder, redPacketRandom, redPacketNormal, tabTransListener,
                    simChatMultiTransListener, simChatMultiCollectListener, simChatMultiDeleteListener,
                    simChatMultiMoreListener;

    private View.OnClickListener multiSelectCancelListener, tabPicListener, tabPhotoListener, commandClickListener;
    private RedPacketOpenDialog.OnClickOpenListener openListener;

    protected LinearLayout menuPageContainer, menuPanel, simChatMenuPhotoBtn,
                    simChatMenuFileBtn, simChatMenuLocationBtn, simChatMenuAvBtn,
                    simChatMenuCollectionBtn, simChatMenuPersonCardBtn, simChatMenuVoiceBtn, simChatMenuVideoBtn,
                    newMsgBtn,
                    simChatMenuUnablePanel, simChatSubTitle, simChatMultiTrans,
                    simChatMultiMore, simChatMultiDelete, simChatMultiCollect,
                    simChatMenuTransferAABtn, simChatMenuMultiPanel, simChatPublicMenuPanel;

    protected LinearLayout redPacketPanel, redPage_1, redPage_2;
    protected String scrollMsgId;
    // 发红包的命令
    RelativeLayout simChatCommandInput;
    TextView simChatCommandInputText;

    TextView tv_status, simChatToastTv;
    protected TextView simChatSubBtn;
    protected ImageView simChatHeadMore;

    RelativeLayout simChatToast;

    protected RelativeLayout simChatMainTitle, simChatMask;

    protected ImageView simChatContentBg;
    protected Set<ChatUser> chatUsers;
    protected ChatUser mine;
    protected RelativeLayout newMsgContainer;
    protected DTStoreEditView mEditText;
    protected CheckBox mKeyboardSwitch;
    protected ImageView tab_voice, tab_more, tab_pic, tab_red, tab_photo, tab_trans, simChatPublicMenuBackBtn,
                    simChatPublicSwitchBtn;
    protected View sendBtn;
    protected DTStoreKeyboard mKeyboard;
    protected View mTextInput;
    protected View mMainContainer;
    protected CommonDialog loadingDialog;
    protected SwipeRefreshLayout refreshLayout;
    protected TextView chatTitleName, tv_avHint; // 顶部导航栏中间的 标题
    protected SimRecycleListView mMessageListView;
    protected ImageView btn_back, simChatPublicMenuBtn;
    protected ViewPager menuViewPager;
    private SimChatMenuPageAdapter menuPageAdapter;
    protected AudioRecorderFragment voicePanel;
    /**
     * Keeps playback state together with audioPos and audioUrl, so the screen can tell which
     * message is playing and whether a tap should start it or stop it.
     */
    private boolean isPlaying = false;
    /**
     * Each permission flag starts false and only records a grant this screen has already seen.
     */
    private boolean hasRecorderPermission;
    private boolean hasCameraPermission;
    private boolean hasTakePhotoPermission;
    private boolean hasPhotoPermission;
    private boolean hasPlayPermission;
    private int audioPos;
    private String audioUrl;
    private File tempFile;
    private boolean initSuccessCanScroll;
    /**
     * Thumbnails are on by default.
     */
    private boolean thumbnail = true;
    /**
     * File extensions handled by this screen. The match is on the literal suffix with its leading
     * dot, so ".docx" and ".doc" are two separate entries.
     */
    private String[] fileExts = {".log", ".pdf", ".txt", ".png", ".jpg", ".gif", ".ppt", ".zip", ".rar", ".doc", ".xls",
                    ".docx", ".xlsx"};

    protected TextView simChatMenuUnableText;
    protected LinearLayout simChatNavBar;
    LinearLayout simChatMenuRedPacketNormalBtn, simChatMenuRedPacketOrderBtn, simChatMenuRedPacketNormalBtn2,
                    simChatMenuRedPacketRandomBtn2, simChatMenuRedPacketOrderBtn2;


    protected Dialog multiMoreDialog = null;
    /**
     * Request codes used to tell activity and permission results apart. They must all hold
     * different values.
     */
    private final int RESULT_CODE_AUDIO, RESULT_CODE_PHOTO, RESULT_CODE_CAMERA, RESULT_CODE_TAKE_PHOTOS, RESULT_RED_PACKET_SEND, RESULT_CODE_PHOTO_BURN,
                    RESULT_CODE_TRANS_AA, RESULT_CODE_LOCATION, RESULT_CODE_COLLECT, RESULT_PERSONAL_TRANSFER, RESULT_GROUP_TRANSFER;
    /**
     * These three are protected so subclasses can match them against returned results.
     */
    protected final int RESULT_CODE_SCREEN, RESULT_CODE_FILE, RESULT_IMAGE_EDIT;

    protected LinearLayout simChatMenuBurnBtn;
    private BurnDialog burnDialog;
}
