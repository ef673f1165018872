/*
 * Runs the one-to-one chat screen for the contact whose id arrives in the "destid" extra. It loads
 * stored messages in pages of 20 from the local Sugar ORM tables, merges a page of cloud history
 * into those tables, and shows everything through ChatRecyclerAdapter, which renders the shared
 * tblist. Most outgoing content is built with ToolsUtils.getTbub, appended to tblist, announced to
 * SendMessageHandler and then passed to socketSend. socketSend stores it, uploads any file, emits
 * it on the Socket.IO "chat" event and waits three seconds for an ack before marking it failed.
 * Incoming messages arrive as EventBus events, get a display type code and are appended, while
 * handler signals only raise isNeetRefreshNumHave so that dataRefreshRunnable can fold bursts of
 * changes into one redraw. Red packets, transfers, burn-after-reading mode, chat passwords,
 * reminders, translation and a press-and-drag text style control are handled here as well.
 */
package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valnezo.store.ValnezoStore;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.AdjustmentColorAdapter;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.AudioModeManager;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;
import vip.songzi.chat.widgets.DatePickerView;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;
import com.afollestad.materialcamera.internal.PlayActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.Utils;
import java.io.File;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.uis.beans.ChatPasswordBean;
import vip.songzi.chat.uis.widgets.SpaceItemDecoration;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.view.WebAlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import com.valnezo.sdk.constant.DTGender;
import org.json.JSONException;
import org.json.JSONObject;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.widgets.MediaManager;
import vip.songzi.chat.utils.MyDialog;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.uis.beans.ExtraBean;
import vip.songzi.chat.uis.beans.SessionBean;
import vip.songzi.chat.uis.panel.BurnPanel;
import android.text.Editable;
import io.socket.client.Ack;
import vip.songzi.chat.entities.ReadedEntity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImMessageReceiveUtil;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import vip.songzi.chat.agora.activity.VideoCallActivity;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.entities.ImMessageData;
import vip.songzi.chat.entities.model.FileProEtivity;
import com.yuyh.library.utils.GlideUtils;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.uis.beans.BGsetAll;
import vip.songzi.chat.utils.ContentUtils;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Window;
import com.yuyh.library.utils.ActivityUtil;
import com.yuyh.library.utils.toast.ToastUtils;
import java.io.Serializable;
import vip.songzi.chat.uis.beans.FriendmpBean;
import vip.songzi.chat.uis.dialogs.TipAlertDialogManages;
import vip.songzi.chat.uis.panel.OpenChatPasswordPanel;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import com.yuyh.library.utils.data.safe.MD5;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.TransferViewEntivity;
import vip.songzi.chat.entities.TransfreCreateEntivity;
import vip.songzi.chat.utils.ImageCheckoutUtil;
import vip.songzi.chat.utils.PictureUtil;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Rect;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import com.alibaba.fastjson.JSON;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.yuyh.library.utils.ScreenUtil;
import vip.songzi.chat.entities.PayString;
import vip.songzi.chat.uis.beans.EventBusUpadateMsg;
import android.animation.ValueAnimator;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import butterknife.BindView;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreSendButton;
import com.yuyh.library.utils.DateUtils;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.uis.beans.BQwebTypeBean;
import vip.songzi.chat.uis.beans.ServiceNotifityBean;
import com.orm.SugarRecord;
import java.lang.ref.WeakReference;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.uis.beans.CloudImMessageData;

/**
 * Activity for a single conversation. The TextWatcher callbacks and onLayoutChange change nothing
 * here. AudioFinishRecorderListener.onFinished is what turns a finished recording into a voice
 * message, and PullToRefreshListener.onRefresh drives the loading of older history.
 */
public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener,
        PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    /**
     * Static flag that init sets to true and onDestroy sets back to false, so other code can ask
     * whether a chat screen currently exists. It does not say which contact is open; App.destid
     * holds that.
     */
    public static boolean isLive = false;

    /**
     * Handler codes for video sends. VEDIO_FINISH sends whatever the single vedioMessage field
     * holds, which suits one video at a time. VEDIO_FINISHS carries its message in Message.obj,
     * which is how sendVedioS queues several videos without them overwriting each other.
     */
    public static final int VEDIO_FINISH = 212;
    public static final int VEDIO_FINISHS = 213;
    /**
     * 提交finish
     */
    public static final int COMMIT_FINISH = 202;
    /**
     * Request code for the friend picker used by the forward actions. A result code of 111 closes
     * this screen through scrollToFinishActivity.
     */
    public static final int REQUST_SENDTOFRIEND = 111;
    /**
     * 发送位置
     */
    public static final int RESULT_LOCATION = 104;
    /**
     * Request code for the system file picker. onActivityResult sends picks whose extension is
     * jpg, gif, png, jpeg or bmp as images and everything else as a file message.
     */
    public static final int RESULT_SEND_FILE = 112;
    /**
     * 发送金额结果
     */
    public static final int RESULT_TRANSFER_SEND = 102;
    /**
     * Handler code posted by messageFile once a received file has been downloaded and its stored
     * row rewritten. The handler only schedules a list refresh for it.
     */
    public static final int FILE_DOWNLOAD_OK = 222;
    public static final int FILE_DOWNLOAD_OK_voice = 223;
    /**
     * 领取金额结果
     */
    private static final int RESULT_TRANSFER_GET = 103;
    private int lastVisibleItem = 0;
    /**
     * Messages handed over in the "msgData" extra. sendFirstGetMsg forwards each of them to this
     * contact once page loading has reached stage 2.
     */
    private List<ImMessage> addForMessage;
    /**
     * Full-size view used for burn-after-reading images, adapter types 35 and 36. A long press
     * loads the picture into it, and the adapter's touch-up callback hides it again and destroys
     * the message.
     */
    ImageView imgDelete;
    /**
     * Messages picked in multi-select mode. selectMessageOnClick adds and removes entries by
     * msgId, the bottom-bar actions in onClick read it, and recoveryInterface empties it when the
     * mode ends.
     */
    private List<ImMessage> addMessage = new ArrayList<>();
    /**
     * Adapter over the inherited tblist. Every change to tblist has to be followed by a notify
     * call or by a handler signal that leads to one, or the list and the screen drift apart.
     */
    private ChatRecyclerAdapter tbAdapter;
    /**
     * Pull-to-refresh list. It starts fully transparent in init and is made visible by the first
     * refresh that runs through dataRefreshRunnable or SendMessageHandler.
     */
    private PullToRefreshRecyclerView myList;

    /**
     * Static copy of App.socket. It is read again from App.socket right before each emit, so a
     * reconnect that replaces App.socket is picked up without any further work.
     */
    private static Socket mSocket;


    private MsgEntity msgEntity;
    /**
     * Shared Gson that socketSend uses to parse upload responses. It is created in init, so init
     * has to run before any message is sent.
     */
    private Gson gson;

    /**
     * Message from the "msg" extra that should be forwarded to this contact. sendFirstGetMsg sends
     * it once and then sets the field to null, so later page loads do not send it again.
     */
    private ImMessage getimsg;

    /**
     * Message the list should be positioned at. It comes from the "msgPos" extra, or on
     * pull-to-refresh it is the oldest loaded item. initLoadMessageContentLogic keeps loading
     * older pages until it finds this msgId, then scrolls to it and clears the field.
     */
    private ImMessage getimsgPos;
    /**
     * File metadata for the upload started by sendFile. The COMMIT_FINISH case serializes this
     * field into fileimMessage, so the two fields have to describe the same upload.
     */
    private FileMsgEntivity fileMsgEntivity;

    /**
     * Reminder date picker dialog. tipMessage builds it on first use and reuses it afterwards,
     * rebinding only the two button listeners.
     */
    private Dialog datePickerDialog;

    boolean isImage = false;
    /**
     * True while dataRefreshRunnable is scheduled or running. Each SendMessageHandler case checks
     * it before posting the runnable, which keeps a single refresh chain alive at a time.
     */
    boolean isRunnableStartting = false;
    /**
     * Set by onRefresh so that dataRefreshRunnable does not jump to the bottom while older history
     * is being shown. The runnable clears it when it stops.
     */
    private boolean isPubRefresh = false;
    /**
     * Set when a socket ack confirms a send. The next dataRefreshRunnable pass that redraws
     * scrolls to the bottom once and resets it.
     */
    private boolean isSendDwon = false;
    /**
     * Offline message count from the "notLineNum" extra. Above 50, a progress message is shown
     * while sendNotLine fetches them.
     */
    long notLineNum = 0;
    /**
     * Folds many refresh requests into few redraws. Handler cases only increment
     * isNeetRefreshNumHave. While that count is ahead of isNeetRefreshNum and no page load is
     * running (isDown false), this runnable catches up, redraws and runs again 100 ms later. Once
     * nothing is pending, or a load is in progress, it stops and clears isRunnableStartting so the
     * next signal can start it. Example: three SEND_OK signals raise Have from 4 to 7. One pass
     * sets Num to 7 and redraws once, and the following pass finds them equal and ends.
     */
    Runnable dataRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            //先判断是否收到了新的消息
            try {
                Log.i("0618", "run: ======isNeetRefreshNumHave==" + isNeetRefreshNumHave+"====isNeetRefreshNum=="+isNeetRefreshNum+"====isDown=="+isDown+"=========loadDataBZ=="+loadDataBZ+"==========");
                // When isDown is true this branch is skipped and the chain ends with the count
                // still ahead. The PULL_TO_REFRESH_DOWN case clears isDown, adds one more request
                // and restarts the chain, which then picks up the backlog.
                if (isNeetRefreshNumHave > isNeetRefreshNum && !isDown) {

                    // Catches up in one step, so every request counted so far is served by the
                    // single notify below.
                    isNeetRefreshNum = isNeetRefreshNumHave;
                    try {
                        tbAdapter.notifyDataSetChanged();
                        // Makes the list visible in case this is the first redraw since init set
                        // its alpha to 0.
                        myList.setAlpha(1f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //不是下拉刷新时，让列表位置在底部
                    if (tbAdapter.getItemCount() != 0  && !isPubRefresh && loadDataBZ == 1) {
                        // Jumps to the end only after the first local page has loaded (loadDataBZ
                        // 1), and only when the user is not pulling older history into view.
                        myList.scrollToPosition(tbAdapter.getItemCount());
                    }

                    if (isSendDwon) {
                        myList.scrollToPosition(tbAdapter.getItemCount());
                        isSendDwon = false;
                    }
                    // Checks again in 100 ms, so signals that arrive during this redraw are
                    // handled by the next pass.
                    handler.postDelayed(dataRefreshRunnable, 100);
                } else {
                    isRunnableStartting = false;

                    //第一次从哪里过来进入聊天界面 就得定位在底部
                    if (loadDataBZ ==2&&tbAdapter.getItemCount() != 0 ) {
                        // Stopping pass. When the list was just rebuilt from the newest page
                        // (loadDataBZ 2), it is pinned to the bottom, which is where the screen
                        // sits on entry.
                        myList.scrollToPosition(tbAdapter.getItemCount());
                    }
                    isPubRefresh = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 音频播放
     */
    private PlayerManager playerManager;


    /**
     * Colour palette dialog opened by a horizontal drag on the text-effect button. It is dismissed
     * when the finger lifts.
     */
    private AlertDialog payColorDialog;
    /**
     * Main-thread handler whose only job is UPDATE_TOOL_BAR. sendNoticeUI posts to it, so
     * updateToolBarBurn runs on the UI thread even when burn state changes inside a network
     * callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TOOL_BAR:
                    Log.d("==========chatBurn", "更新焚毁模式按钮");
                    updateToolBarBurn();
                    break;
            }
        }
    };
    private static LinearLayoutManager layoutManager;
    /**
     * Endless rotation for the socket-connecting spinner. The 9030 event creates it and the "1115"
     * event cancels it.
     */
    private Animation an;
    ProgressBar loading_socket;
    /**
     * Handler codes. UPDATE_TOOL_BAR goes to mHandler, and SEND_CLEAN goes to handler, where it
     * starts the falling red packet animation. SEND_ERROR and UP_ERROR go to SendMessageHandler:
     * the first when a send has timed out, the second when an upload reply contained the
     * server-error text.
     */
    private static final int UPDATE_TOOL_BAR = 0x01;
    private final static int SEND_CLEAN = 256;
    private static final int SEND_ERROR = 257;
    private static final int UP_ERROR = 4113;

    /**
     * Static values written by initLoadMessageContentLogic: the first visible row and the list
     * size at the start of that pass.
     */
    private static int visibPosition;
    private static int tbsizes;

    /**
     * Number of refresh requests dataRefreshRunnable has already served. It is compared with
     * isNeetRefreshNumHave on each pass.
     */
    int isNeetRefreshNum = 0;

    /**
     * Number of refresh requests made so far. Handler cases and initLoadMessageContentLogic
     * increment it, and nothing here ever lowers it.
     */
    int isNeetRefreshNumHave = 0;
    private long seceoundtimes;
    private static int tarPosition;

    /**
     * Static, and read directly by the nested handler. onDestroy puts it back to -1, so the next
     * screen starts out as a first load.
     */
    private static int firstTag = -1;
    /**
     * Burn-after-reading state copied from the friend row. 0 means off, 1 means this user turned
     * it on (the toolbar button turns it off again), and 2 means the other side turned it on, so
     * only they can turn it off. updateToolBarBurn colours the screen from it.
     */
    private static int chatBurn;

    /**
     * Handler that receives every list-changing signal. It is created part way through init, so
     * the null check near the top of init drops the signal posted there.
     */
    private SendMessageHandler sendMessageHandler;

    private int lastVisibleItemPosition;

    /**
     * Audio route for voice playback. The speaker button sets it to true when switching to the
     * earpiece and back to false when switching to the loudspeaker, and initMenu titles its first
     * item from it.
     */
    public boolean isspeakerphone;

    View viewBack;
    private RelativeLayout relative;
    TextView preTvTitle, cancel;
    TextView tv_voice_bg1, tv_voice_bg2, txt_kl_content;
    LinearLayout ll_all_bg, linear_bottom_kl, ll_chat_bottom;
    ImageView iv_test_more, imageView_bg;
    ImageView right, right1, right2, preVBack, red0, red1, red2, red3, red4, red5, red6, red7, red8, red9, red10, red11, red12, red13;
    ProgressBar loading;
    private AudioModeManager audioModeManger;


    /**
     * Device identifier from Utils.getUDID, read once in init.
     */
    private String uuid = "";

    String filepath = "";
    int i = 0;
    /**
     * Red packet id that the red packet listener takes from the tapped message's content.
     */
    private String redPackageId;

    /**
     * Day chosen in the reminder picker, as its display text. setTip turns it into a full date.
     */
    private String times;

    /**
     * Hour entry chosen in the reminder picker. addData sets it to the first hour offered, so it
     * has a value even if the wheel is never moved.
     */
    private String hours;


    /**
     * Path of the last image sent. It is also passed as the file path when red packet, transfer
     * and burn-notice messages are built.
     */
    String imgfilePath = "";


    /**
     * Raw screen coordinates where the current step of the text-effect drag began. Horizontal
     * steps move them to the finger; vertical steps leave them where they are.
     */
    private float downX;

    private float downY;

    private long firsttimes;

    private static View childAt;
    private static View v;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    /**
     * The seven palette colours, index 0 to 6, filled by adjustmentColor. setTextColor picks from
     * this list and showBtnText compares against index 6.
     */
    private List<String> aAentivityList;
    private AdjustmentColorAdapter adapter;
    private ValnezoStore bqmm;
    /**
     * Message the user long-pressed. The popup menu actions and setTip act on it.
     */
    private ImMessage choseimMessage;
    /**
     * File message being uploaded by sendFile. socketSend also marks this field failed when a file
     * upload fails there.
     */
    private ImMessage fileimMessage;
    /**
     * Display height read in init. shuxingSet uses it, plus 150 px, as the distance each red
     * packet falls.
     */
    private int height;
    /**
     * Return value of the text-effect button's touch listener. True consumes the event; false lets
     * the normal click through.
     */
    private boolean isclick;
    private LinearLayout ll_add_email;
    private LinearLayout ll_add_photo;
    PGService mPgService;
    private Menu menu;
    private DatePickerView month_pv;
    private ImMessage mredPacketImMessage;
    String nowData;
    private AlertDialog payDialog;
    private PopupMenu popupMenu;
    private Dialog redDialog;
    Runnable runnable;
    private RecyclerView rv_color;
    private float sX;
    private float sY;
    private int screenHeight;
    /**
     * Database id of the long-pressed message, handed to withdrawMsg.
     */
    private long sendMsgId;
    /**
     * msgId of the long-pressed or resent message. withdrawMsg and socketSend both build the
     * withdrawal content from it, so it must still hold the withdrawn id when the send runs.
     */
    private String sendmsgId;
    private boolean thisistag;
    private TextView tv_cancle;
    private TextView tv_more_cancle;
    private TextView tv_select;
    private UserEntivity userEntivity;
    /**
     * Video message being uploaded by sendVedio or a resend. The VEDIO_FINISH case sends whatever
     * this field holds.
     */
    private ImMessage vedioMessage;
    TextView view_list_bg;
    private DatePickerView year_pv;
    /**
     * While true, the list's touch listener swallows every touch.
     */
    private boolean mIsRefreshing = false;
    /**
     * Adapter position of the voice message last started. The "11102" event uses it to stop that
     * playback through setstopvoice.
     */
    private int playingItemvoice = -1;
    /**
     * Cache of command red packets not yet opened: message type 17 with redPacketType "3", newest
     * first. initRedKLMessage fills it and initRedKLOpenFns removes an entry once its packet has
     * been opened.
     */
    private List<ImMessage> mRedMessages = new ArrayList<>();
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Drag distance in pixels that counts as one step of the text-effect gesture.
     */
    private float juli = 30.0F;
    /**
     * Gesture flags. isLongClicking enables size and colour changes after a long press, and the
     * two colour flags record that the palette was already opened during this drag.
     */
    boolean isLongClicking = false;
    boolean isColorLeftClicking = false;
    boolean isColorRightClicking = false;
    /**
     * Press start and end times of the text-effect button. A press shorter than 600 ms counts as a
     * click.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    private boolean isShow = false;
    /**
     * Font size in sp for the input box and the next text message. The drag gesture moves it
     * between 9 and 57, and each text send resets it to 16.
     */
    private int textSize = 16;
    /**
     * Colour for the next text message, as a hex string. It starts as a grey that is not one of
     * the palette colours.
     */
    private String textColor = "#666666";
    /**
     * Main-thread handler that drives the two-second burn scan.
     */
    Handler thhandler = new Handler();
    /**
     * Set by the ack in sendSocketNoSave so that its wait loop can end early.
     */
    boolean sendStateNo = false;
    float seconds = 0.0F;
    String voiceFilePath = "";
    /**
     * Time of the last saveFriendInfo pass. Calls within ten seconds of it return without doing
     * any work.
     */
    private long updateFriendInfoTime = 0L;

    @Override
    public int getContentViewId() {

        Log.i("0417", "====004======" + System.currentTimeMillis());
        return R.layout.activity_chat;
    }

    /**
     * Reads the destination id and the "msg", "msgPos" and "msgData" extras as a side effect, and
     * returns an empty title. updateTitle fills in the real title later from the friend row.
     */
    @Override
    protected String getTitleText() {

        destid = getIntent().getLongExtra("destid", 0);

        Log.i("wgd0105", "getTitleText: *************************************=destid=" + destid);

        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");

        getimsgPos = (ImMessage) getIntent().getSerializableExtra("msgPos");

        addForMessage = (List<ImMessage>) getIntent().getSerializableExtra("msgData");


        return "";
    }

    /**
     * Loads the friend row on a cache thread and copies the friend's avatar and name into the
     * newest stored session row for this pair, then posts event 1003. On the UI thread it then
     * sets the title, the adapter nickname and chatBurn. With no friend row, getChatBurn throws
     * inside the UI runnable and the catch leaves the title and burn state unchanged.
     */
    private void updateTitle() {

        ThreadManager.getCache().execute(new Runnable() {

            @Override
            public void run() {

                final ImFriendEntivity idFriendsInfo = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                friendheadurl = idFriendsInfo == null ? "" : idFriendsInfo.getHeadUrl();

                userEntivity = ToolsUtils.getUser();
                Log.i(TAG, "getTitleText: --------头像------进入---------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
                final String[] thisnames = {""};
                final String thisname;
                if (idFriendsInfo != null) {
                    // Newest row first ("time desc"), so only the latest session entry receives
                    // the new avatar and name.
                    List<MessageEntivity> messageEntivityList = MessageEntivity.find(MessageEntivity.class,
                            "fromid=? and destid=?", new String[]{"" + ToolsUtils.getMyUserId(), "" + destid}, null, "time desc", null);
                    if (messageEntivityList.size() > 0) {
                        final MessageEntivity messageEntivity = messageEntivityList.get(0);
                        messageEntivity.setImgUrl(idFriendsInfo.getHeadUrl());
                        messageEntivity.setNick(idFriendsInfo.getName());
                        messageEntivity.save();
                        // Integer event 1003, the same code that clearMessage posts after it
                        // changes session data.
                        EventBus.getDefault().post(1003);
                    }
                    thisnames[0] = ToolsUtils.getNick(idFriendsInfo);
                }
                // A final local is needed because the value is read inside the UI-thread runnable
                // below.
                thisname = thisnames[0];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            chatBurn = Integer.parseInt(idFriendsInfo.getChatBurn());
                            tvTitle.setText(thisname);
                            preTvTitle.setText(thisname);
                            tbAdapter.setFriendnickname(thisname);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }


    /**
     * Main-thread handler for animations and delayed tasks. Code 272 calls doRainRed and
     * SEND_CLEAN starts the falling red packets; dataRefreshRunnable and TwoLianGetMessage are
     * also posted on it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 272:
                    doRainRed();
                    break;
                case SEND_CLEAN:
                    // The arguments are the duration in ms, the sideways drift in px and the final
                    // rotation in degrees. red13, at 6100 ms, is the longest of the seven falls.
                    shuxingSet(red7, 4600, 120, 700);
                    shuxingSet(red8, 3100, 110, 300);
                    shuxingSet(red9, 4200, 80, 500);
                    shuxingSet(red10, 2800, 50, 380);
                    shuxingSet(red11, 4700, -70, 400);
                    shuxingSet(red12, 3400, -120, 700);
                    shuxingSet(red13, 6100, -70, 3300);
                    // Queues code 272 to run 3300 ms later, when most of the falls above are over.
                    handler.sendEmptyMessageDelayed(272, 3300);
                    break;
            }
        }

    };

    private AnimatorSet set;

    private static final int RESULT_RED_PACKET_SEND = 101;


    /**
     * Wraps plain text in a MsgEntity JSON object and sends it through sendMsgTime with display
     * type 21. tp is parsed as an int and becomes part of the chat key, so a non-numeric tp throws
     * NumberFormatException.
     */
    public void sendType(String msgString, String tp) {
        msgEntity = new MsgEntity();
        msgEntity.setMsgString(msgString);

        String jsStr = new Gson().toJson(msgEntity);
        sendMsgTime(jsStr, 21, Integer.parseInt(tp));

    }

    /**
     * Socket state events carried as Integer. 9031 reconnects when App.socket is missing or
     * disconnected. 9030 shows the spinning indicator until the "1115" event hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(Integer messageType) {
        try {
            switch (messageType) {
                case 9031: {
                    if (App.socket == null || !App.socket.connected()) {
                        EventBus.getDefault().post("1108");
                        // savesocketstr with mode 2 returns the stored connection settings joined
                        // by "___", and the first two parts go to App.initSocket. A string without
                        // the separator makes split[1] throw, which the catch below absorbs.
                        String[] split = ToolsUtils.savesocketstr(ChatActivity.this, "", "", 2).split("___");
                        App.initSocket(split[0], split[1]);
                    }
                    break;
                }

                case 9030:

                    // A fresh animation is built each time. The linear interpolator keeps the spin
                    // speed even, and INFINITE repeats it until it is cancelled.
                    an = AnimationUtils.loadAnimation(this, R.anim.update_loading_progressbar_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    an.setInterpolator(lin);
                    an.setRepeatCount(Animation.INFINITE);

                    loading_socket.setBackgroundResource(R.mipmap.loading);
                    loading_socket.startAnimation(an);
                    loading_socket.setVisibility(View.VISIBLE);
                    an.startNow();
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String TAG = "-----";

    /**
     * EventBus delivers every String event to each String subscriber here: this one, onFinish and
     * onClearEvent. Each acts only on its own codes, and this one handles "1115", the signal that
     * the socket has connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(String msg) {

        try {
            switch (msg) {

                case "1115":

                    if (an != null) {
                        an.cancel();
                    }
                    loading_socket.setBackground(null);
                    loading_socket.setVisibility(View.GONE);

                    // Waits one second after reconnecting before reloading through
                    // TwoLianGetMessage.
                    handler.postDelayed( TwoLianGetMessage,1000);


                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reload after a reconnect. Setting loadDataBZ to 1 means that, once getCloudMessage has
     * merged what the server sent, the next local page replaces tblist with the newest 20
     * messages.
     */
    Runnable TwoLianGetMessage = new Runnable() {
        @Override
        public void run() {
            loadDataBZ=1;
            getCloudMessage("");
        }
    };
    /**
     * Load stage counter. pulltoLoadmore chooses the time cursor from it and increments it before
     * querying. loadIMmessage then switches on the new value: 1 appends the first page and starts
     * the cloud sync, 2 replaces tblist with the newest page, and anything higher prepends an
     * older page.
     */
    int loadDataBZ = 0;

    /**
     * Wires up the screen: burn toolbar state, the chat-password icon, the title, the adapter
     * callbacks, the list configuration and the offline-message request. It then calls super.init,
     * clears the unread counter and sets up the text-effect gesture. The adapter and
     * sendMessageHandler are created here, so callbacks that use them only work once this method
     * has run.
     */
    @Override
    protected void init() {
        initToolBar();

        isLive = true;
        Log.i("0417", "====005======" + System.currentTimeMillis());
        // 显示更多选项
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.more_max);

        // Empty click listeners on the two recording backdrops. Setting a listener makes each
        // overlay clickable, so it takes taps while a recording is under way.
        tv_voice_bg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_voice_bg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        destid = getIntent().getLongExtra("destid", 0);
        // Chat password rows are keyed by "1-" plus the contact id, for this user. An "open" value
        // of "1" shows the highlighted lock icon and any other value shows the plain one; with no
        // row, the icon stays as laid out.
        List<ChatPasswordBean> finds = ChatPasswordBean.find(ChatPasswordBean.class, "destid=? and saveid=?", "1-" + destid, ToolsUtils.getMyUserId());
        if (finds != null && finds.size() > 0) {
            if (TextUtils.equals("1", finds.get(0).getOpen())) {
                right2.setBackgroundResource(R.mipmap.chat_top_jiami_l);
            } else {
                right2.setBackgroundResource(R.mipmap.chat_top_jiami);
            }
        }
        // Resets the inherited page counter. sendSocketNoSave sets it again from getPages when
        // offline messages arrive.
        page = 0;
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");
        updateTitle(); // 更新标题

        mPgService = PGService.getInstance(); // 初始化网络数据请求

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mEditTextContent.addTextChangedListener(this); // 输入框监听
        gson = new Gson();
        uuid = Utils.getUDID(this);
        // The current user id as a String. Many message builders call Long.parseLong on it, so it
        // has to be numeric.
        fromid = ToolsUtils.getMyUserId();
        // sendMessageHandler is only assigned further down, so this check decides whether message
        // PULL_TO_REFRESH_DOWN is posted on this pass.
        if (sendMessageHandler != null)
            sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN); // 加载聊天列表数据

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications for a contact use the contact id cast to int, so this cancels the one for
        // this conversation.
        manager.cancel((int) destid); // 删除当前聊天对象的通知

        mSocket = App.socket;
        sendNotLine(); // 连上旧版消息通道并取离线消息
        Log.i("0417", "====006======" + System.currentTimeMillis());
        // Full display height in pixels, used only as the fall distance of the red packet
        // animation.
        height = getWindowManager().getDefaultDisplay().getHeight();

        //接收一个监听事件
        tbAdapter = new ChatRecyclerAdapter(this, tblist, new ChatRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> msgids) {
                // Messages the adapter reports as read go out together as one read receipt.
                sendReads(msgids);
            }
        }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int position, int type, View v) {
                // Ignores stale positions that point past the end of tblist.
                if (position >= tblist.size()) {
                    return;
                }
                choseimMessage = tblist.get(position);
                sendmsgId = choseimMessage.getMsgId();
                sendMsgId = choseimMessage.getId();
                Long endTime = choseimMessage.getSendTime();
                boolean isRecall = false;
                // Age of the message in ms. After the integer division below, anything up to
                // 179999 ms passes: 170000 ms is 2 minutes and allows recall, while 180000 ms is 3
                // minutes and does not.
                Long longTime = System.currentTimeMillis() - endTime;
                // 发送两分钟内可撤回
                if (longTime / (1000 * 60) <= 2L) {
                    isRecall = true;
                }
                // The adapter type code decides the menu. The types given isRecall (1, 3, 5, 19,
                // 21, 25, 27) can show the withdraw item while recent, and the other listed types
                // always get false. Types 35 and 36 open the full-size burn preview instead of a
                // menu.
                switch (type) {
                    case 0:
                        initMenu(v, false, type);
                        return;
                    case 1:
                        initMenu(v, isRecall, type);
                        return;
                    case 2:
                        initMenu(v, false, type);
                        return;
                    case 3:
                        initMenu(v, isRecall, type);
                        return;
                    case 4:
                        initMenu(v, false, type);
                        return;
                    case 5:
                        initMenu(v, isRecall, type);
                        return;
                    case 19:
                        initMenu(v, isRecall, type);
                        return;
                    case 20:
                        initMenu(v, false, type);
                        return;
                    case 21:
                        initMenu(v, isRecall, type);
                        return;
                    case 22:
                        initMenu(v, false, type);
                        return;
                    case 25:
                        initMenu(v, isRecall, type);
                        return;
                    case 26:
                        initMenu(v, false, type);
                        return;
                    case 27:
                        initMenu(v, isRecall, type);
                        return;
                    case 28:
                        initMenu(v, false, type);
                        return;
                    case 35:
                    case 36:
                        // Prefers the local file path and falls back to the remote URL. If both
                        // are missing, Glide is asked to load an empty string.
                        String bitmapUrl = "";
                        if (tblist.get(position).getFilePath() == null || tblist.get(position).getFilePath().equals("")) {
                            if (tblist.get(position).getFileUrl() != null) {
                                bitmapUrl = tblist.get(position).getFileUrl();
                            }
                        } else {
                            bitmapUrl = tblist.get(position).getFilePath();
                        }
                        // Shows the spinner and clears the previous picture before the new one
                        // arrives, so an old image does not linger on a different message.
                        loading.setVisibility(View.VISIBLE);
                        imgDelete.setBackground(null);
                        imgDelete.setImageBitmap(null);
                        imgDelete.setVisibility(View.VISIBLE);
                        // Glide decodes a Bitmap and calls onResourceReady on the main thread,
                        // where the spinner is hidden and the picture shown.
                        Glide.with(ChatActivity.this).asBitmap().load(bitmapUrl).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                loading.setVisibility(View.GONE);
                                try {
                                    imgDelete.setImageBitmap(resource);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                }
            }

        });

        tbAdapter.setOnUtilListener(new ChatRecyclerAdapter.OnUtilListener() {
            @Override
            public void OnClick(int position, Object... os) {
                if (position == 0) {
                    String url = os[0].toString();

                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                    WebAlertDialog.initWebShow(ChatActivity.this, url);
                }
            }
        });


        // Hidden until data is shown, so the list does not flash its empty or unscrolled state.
        // dataRefreshRunnable and the handler set alpha back to 1.
        myList.setAlpha(0);
        // Kept in a static field so that initLoadMessageContentLogic and the keyboard layout code
        // can query it. onDestroy sets it to null.
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myList.setLayoutManager(wcLinearLayoutManger);
        myList.setAdapter(tbAdapter);
        myList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {// 刷新时拦截触摸
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });
        // isPicRefresh is set to true before bulk updates, here and in the handler. The scroll
        // listener sets it to false when scrolling stops.
        tbAdapter.isPicRefresh = true;
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_twelve);
        myList.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        // Created after the check near the top of init, so the PULL_TO_REFRESH_DOWN posted there
        // is skipped on this pass.
        sendMessageHandler = new SendMessageHandler(this);

        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();

        /***********************消息重发***********************************/
        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                // Resend on a failed bubble. The stored row with the same msgId is preferred over
                // the list copy; its state is set to 0 and saved, and the list entry with the same
                // database id is replaced. Videos (message type 30) upload both files again before
                // sending, and everything else goes straight to socketSend. The socket is
                // reconnected first if it is down.
                setSocket();
                ImMessage _msg = tblist.get(position);

                ImMessage msg = null;
                try {
                    sendmsgId = _msg.getMsgId();
                    List<ImMessage> _list = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
                    if (_list != null && _list.size() > 0) {
                        msg = _list.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (msg != null) {
                    // Send state 0 is the pending value that socketSend later moves to 1 on an ack
                    // or to 2 on a timeout.
                    msg.setSendState(0);
                    msg.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            if (("" + msg.getId()).equals("" + tblist.get(i).getId())) {
                                tblist.set(i, msg);
                            }
                        }
                    }
                    Log.i("wgd1211", "onClick: ==========10001==============getMessageType====" + msg.getMessageType());
                    if (msg.getMessageType() == 30) {
                        try {
                            vedioMessage = msg;
                            Gson gson = new Gson();
                            VedioEntity msgEntivity = gson.fromJson(msg.getContent(), VedioEntity.class);
                            final String vedioPath = msgEntivity.getVedioPath();
                            final String vedioBitmappath = msgEntivity.getVedioBitmappath();


                            // Message SEND_OK is posted before the upload starts, and VEDIO_FINISH
                            // only after both uploads succeed.
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                            Log.i("wgd1211", "onClick: ==========10002==================");
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Thumbnail first, then the video. Each reply is JSON
                                        // whose data.info[0] is the stored file's URL, and a
                                        // failure anywhere in this block only shows a toast.
                                        String vedioBitmapPath = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                                        String vedioPathAll = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                                        ImageEntity imageEntity2 = new Gson().fromJson(vedioBitmapPath, ImageEntity.class);
                                        ImageEntity imageEntity = new Gson().fromJson(vedioPathAll, ImageEntity.class);
                                        msgEntivity.setVedioUrl(imageEntity.getData().getInfo().get(0));
                                        msgEntivity.setGetVedioBitmapUrl(imageEntity2.getData().getInfo().get(0));
                                        String mes = gson.toJson(msgEntivity);
                                        vedioMessage.setContent(mes);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
                                        Log.i("wgd1211", "onClick: ==========10003==================");

                                    } catch (Exception e) {
                                        showToast("小视频上传失败！");
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // isSave false skips socketSend's own save and reload, because the row was
                        // saved just above.
                        socketSend(msg, null, 0, 0, false);
                    }
                } else {
                    _msg.setSendState(0);
                    _msg.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            if (("" + _msg.getId()).equals("" + tblist.get(i).getId())) {
                                tblist.set(i, _msg);
                            }
                        }
                    }
                    // This mirrors the branch above for a message with no stored row, except that
                    // message SEND_OK is not posted first.
                    if (_msg.getMessageType() == 30) {
                        try {
                            vedioMessage = _msg;
                            Gson gson = new Gson();
                            VedioEntity msgEntivity = gson.fromJson(_msg.getContent(), VedioEntity.class);
                            final String vedioPath = msgEntivity.getVedioPath();
                            final String vedioBitmappath = msgEntivity.getVedioBitmappath();
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String vedioBitmapPath = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                                        String vedioPathAll = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                                        ImageEntity imageEntity2 = new Gson().fromJson(vedioBitmapPath, ImageEntity.class);
                                        ImageEntity imageEntity = new Gson().fromJson(vedioPathAll, ImageEntity.class);
                                        msgEntivity.setVedioUrl(imageEntity.getData().getInfo().get(0));
                                        msgEntivity.setGetVedioBitmapUrl(imageEntity2.getData().getInfo().get(0));
                                        String mes = gson.toJson(msgEntivity);
                                        vedioMessage.setContent(mes);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
                                    } catch (Exception e) {
                                        showToast("小视频上传失败！");
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        socketSend(_msg, null, 0, 0, false);
                    }
                }
            }
        });

        tbAdapter.setOnStartplayVoice(new ChatRecyclerAdapter.onStartplayVoice() {
            @Override
            public void onclickvoice(int position) {
                // Remembered so that the "11102" stop-playback event knows which item to stop.
                playingItemvoice = position;
            }
        });
        tbAdapter.setImessageOnlongClickListener(new ChatRecyclerAdapter.ImessageOnlongClick() {
            @Override
            public void longClickMessage(int position, int p2) {
                Toast.makeText(ChatActivity.this, "点击了消息" + position, Toast.LENGTH_SHORT).show();
            }
        });

        tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int poston) {
                // unReadPosition holds positions as Strings. The first entry equal to the tapped
                // position is removed, which marks that voice message as heard.
                for (int j = 0; j < tbAdapter.unReadPosition.size(); ++j) {
                    if (tbAdapter.unReadPosition.get(j).equals("" + poston)) {
                        tbAdapter.unReadPosition.remove(j);
                        break;
                    }
                }
            }
        });//音频消息的未读设置为已读

        // Multi-select taps. They are ignored unless the adapter is showing selection state.
        tbAdapter.setSelectMessageListener(new ChatRecyclerAdapter.SelectMessageOnClick() {
            @Override
            public void selectMessageOnClick(int position) {
                if (!tbAdapter.getShowStats()) {
                    return;
                }

                ImMessage msg = tblist.get(position);
                if (msg != null) {
                    // Null, empty or "2" count as unselected, so the first tap selects; "1" marks
                    // a selected message.
                    if (msg.getSelectMessage() == null || msg.getSelectMessage().equals("") || msg.getSelectMessage().equals("2")) {
                        msg.setSelectMessage("1"); // 设置这条消息为选定消息
                        addMessage.add(msg);
                    } else {
                        msg.setSelectMessage("2"); // 设置这条消息为未选定消息
                        for (int i = 0; i < addMessage.size(); i++) {
                            if (addMessage.get(i).getMsgId().equals(msg.getMsgId())) {
                                addMessage.remove(i);
                            }
                        }
                    }
                }

                tbAdapter.myNotifyDataSetChanged(tblist);
            }
        });

        // Money bubbles. Type 0 opens a red packet after an identity check, and 1 shows its
        // history. 2 receives a transfer after the check, 3 shows a transfer without one, and 6
        // opens an AA request after the check.
        tbAdapter.setRedPacketListener(new ChatRecyclerAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(ImMessage msg, int type) {
                String strMg = msg.getContent();
                Bundle bundle = new Bundle();
                redPackageId = ToolsUtils.getRedPacketInfo(strMg);
                switch (type) {
                    case 0:
                        getUserAuth(0, msg, redPackageId);
                        break;
                    case 1:
                        // The progress message stays until the history request returns, whether it
                        // succeeds or fails.
                        showProgress(getResources().getString(R.string.now_open));
                        mPgService.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId()).
                                subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                hideProgress();
                                try {
                                    Gson g = new Gson();
                                    // Error bodies are JSON whose data.info holds the text for the
                                    // user. A body that does not parse only leaves a stack trace.
                                    ErrorEnvity errorEnvity = g.fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                                    showToast(errorEnvity.getData().getInfo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNext(RedPacketHistoryEntivity _envity) {
                                hideProgress();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("redPacketId", _envity);
                                bundle.putInt("type", 0);
                                startActivity(RedPackageDetailsActivity.class, bundle);
                            }
                        });

                        break;
                    case 2:
                        getUserAuth(1, msg);
                        break;
                    case 3:
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(strMg));
                        bundle.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, bundle);
                        break;
                    case 6:
                        getUserAuth(2, msg);
                        break;
                }
            }
        });

        tbAdapter.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick() {
            @Override
            public void fanYiOnClick(String msgId, int position, int type) {

                // Type 0 fetches a translation. Type 1 shows it and any other type hides it, and
                // message REFRESH_FANYI redraws the list.
                if (0 == type) {
                    getFanYi(msgId, position);
                } else {
                    ImMessage msgEntivity = tblist.get(position);
                    if (1 == type) {
                        msgEntivity.setIsShowFY("1");
                    } else {
                        msgEntivity.setIsShowFY("0");
                    }
                    tblist.set(position, msgEntivity);
                    sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
                }
            }
        });

        // Avatar taps. p2 of 0 means the other party's avatar: whichever participant of that
        // message is not the current user. Any other p2 opens the current user's own profile.
        // Request code 1008 lets a 1008 result close this screen too.
        tbAdapter.setHeadUserListener(new ChatRecyclerAdapter.HeadUserOnClick() {
            @Override
            public void detailsOnClick(int position, int p2) {
                try {
                    Long userid;
                    if (p2 == 0) {
                        // Compared as strings because getDestid is numeric while getMyUserId is a
                        // String.
                        userid = ("" + tblist.get(position).getDestid()).equals(ToolsUtils.getMyUserId()) ? tblist.get(position).getFromid() : tblist.get(position).getDestid();

                    } else {
                        userid = Long.parseLong(ToolsUtils.getMyUserId());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", userid);
                    bundle.putInt("type", 3);
                    startActivityForResult(FriendDetailActivity.class, 1008, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void detailsOnLongClick(int position, int p2) {
            }
        });

        // Burn preview released. The preview is hidden, the message leaves the list and the
        // database, and the server is told it was read and burned.
        tbAdapter.setOnTouchUplistener(new ChatRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {

                if (position >= tblist.size()) {
                    return;
                }
                ImMessage msg = tblist.get(position);
                try {
                    imgDelete.setVisibility(View.GONE);
                    try {
                        imgDelete.setBackgroundResource(0);
                        imgDelete.setBackground(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The item leaves the list before the database delete, so the bubble
                    // disappears at once even if the delete throws.
                    tblist.remove(position);
                    try {
                        tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // If notifying fails right now, one more attempt is made 100 ms later.
                            myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tbAdapter.notifyDataSetChanged();
                                }
                            }, 100);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                    // Every stored row with this msgId is deleted, not just the first.
                    List<ImMessage> _list = ImMessage.find(ImMessage.class, "msg_id=?", msg.getMsgId());
                    if (_list.size() > 0) {
                        for (int i = 0; i < _list.size(); i++) {
                            ImMessage ib = _list.get(i);
                            ib.save();
                            ib.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the local removal threw, so the server is still told.
                updateMessageFired(msg.getMsgId());
            }
        });

        // Download-bubble taps, by type. 25 opens the sender's own file, 26 asks before
        // downloading a received file, 27 plays an own video using the local copy when present,
        // and 28 plays a received video from its URL.
        tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(final int postion, int downtype) {
                switch (downtype) {
                    case 25:
                        // openFile returns null when the path no longer leads to a file, and that
                        // case is reported as deleted.
                        Intent intent = ToolsUtils.openFile(tblist.get(postion).getFilePath());
                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.fileisdelete));
                        }

                        break;
                    case 26:
                        AlertDialog.Builder mDialog = new AlertDialog.Builder(ChatActivity.this);
                        mDialog.setTitle(getResources().getString(R.string.tip_down));
                        mDialog.setMessage(getResources().getString(R.string.start_down_file));
                        mDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        mDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Works on the stored row rather than the list copy, so the
                                // finished state and local path get saved.
                                List<ImMessage> imlist = ImMessage.find(ImMessage.class, "msg_id=?", tblist.get(postion).getMsgId());
                                ImMessage imMessage = null;
                                if (imlist != null && imlist.size() > 0) {
                                    imMessage = imlist.get(0);
                                }
                                if (imMessage != null) {
                                    final ImMessage fimMessage = imMessage;
                                    String fileMsg = imMessage.getContent();
                                    Gson g = new Gson();
                                    final FileMsgEntivity fileMsgEntivity = g.fromJson(fileMsg, FileMsgEntivity.class);
                                    String fileUrl = fileMsgEntivity.getFileUrl();
                                    if (fileUrl != null) {
                                        // When isExsite says the target is missing, the file is
                                        // downloaded on an IO thread. Otherwise it is only marked
                                        // finished.
                                        if (!ToolsUtils.isExsite(fileUrl)) {
                                            ThreadManager.getIO().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String filePath = HttpAssist.fileDown(fileUrl, 0, fimMessage.getMsgId());
                                                    fileMsgEntivity.setFilished(true);
                                                    fileMsgEntivity.setFileUrl(fileUrl);
                                                    String mes = new Gson().toJson(fileMsgEntivity);
                                                    // This writes to tblist from the IO thread. Message
                                                    // RECERIVE_OK then asks the UI thread to
                                                    // redraw.
                                                    tblist.get(postion).setFilePath(filePath);
                                                    tblist.get(postion).setContent(mes);
                                                    fimMessage.setFilePath(filePath);
                                                    fimMessage.setContent(mes);
                                                    fimMessage.save();
                                                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                                }
                                            });
                                        } else {
                                            fileMsgEntivity.setFilished(true);
                                            fimMessage.setContent(new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class));
                                            String mes = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                            tblist.get(postion).setContent(mes);
                                            fimMessage.save();
                                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                        }
                                    }
                                }
                            }
                        });
                        AlertDialog alertDialog = mDialog.create();
                        alertDialog.show();
                        break;
                    case 27:
                        //播放视频
                        ImMessage message = tblist.get(postion);
                        String fileUrl = "";
                        String filePath = message.getFilePath();
                        Gson g = new Gson();
                        PathEntivity vedioEntity = g.fromJson(filePath, PathEntivity.class);
                        // The file path of a video message holds PathEntivity JSON. A local path
                        // containing "storage" that still exists is played directly; anything else
                        // falls back to the uploaded URL in the content.
                        if (vedioEntity != null && vedioEntity.getVideoPath() != null && vedioEntity.getVideoPath().contains("storage")) {
                            if (new File(vedioEntity.getVideoPath()).exists()) {
                                fileUrl = vedioEntity.getVideoPath();
                            } else {
                                String mssageContent = message.getContent();
                                fileUrl = new Gson().fromJson(mssageContent, VedioEntity.class).getVedioUrl();
                            }
                        } else {
                            String mssageContent = message.getContent();
                            fileUrl = new Gson().fromJson(mssageContent, VedioEntity.class).getVedioUrl();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", fileUrl);
                        startActivity(PlayActivity.class, bundle);
                        break;
                    case 28:
                        String content = tblist.get(postion).getContent();
                        String vedioUrl = new Gson().fromJson(content, VedioEntity.class).getVedioUrl();
                        Bundle aa = new Bundle();
                        aa.putString("videoUrl", vedioUrl);
                        startActivity(PlayActivity.class, aa);
                        break;
                }
            }
        });

        // Static reference to the list's layout manager. onDestroy sets it to null.
        layoutManager = (LinearLayoutManager) myList.getLayoutManager();
        if (layoutManager != null) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            childAt = myList.getChildAt(lastVisibleItemPosition);
        }


        // Every item animation duration is 0 and change animations are off, so frequent full
        // redraws do not make bubbles flicker.
        myList.getItemAnimator().setAddDuration(0);
        myList.getItemAnimator().setChangeDuration(0);
        myList.getItemAnimator().setMoveDuration(0);
        myList.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) myList.getItemAnimator()).setSupportsChangeAnimations(false);

        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // SCROLL_STATE_SETTLING is not handled, so the flags keep whatever the last drag
                // set.
                switch (newState) {
                    // //当屏幕停止滚动时为0；当屏幕滚动时为1；
                    // 由于用户的操作，屏幕产生惯性滑动时为2
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Pending work on the adapter's handler is dropped both when scrolling
                        // stops and when a drag starts.
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.isPicRefresh = false;
                        break;//停止滚动
                    // A drag closes the keyboard and every bottom panel, so the conversation gets
                    // the full height.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        KeyBoardUtils.hideKeyBoard(ChatActivity.this, mEditTextContent);
                        tbAdapter.isPicRefresh = true;
                        reset();
                        linear_bottom_kl.setVisibility(View.GONE);
                        ll_bottom_voice.setVisibility(View.GONE);
                        voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                        break;//正在滑动

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Posts integer event 9032 once the list has been configured.
        EventBus.getDefault().post(9032);

        Log.i("0417", "====007======" + System.currentTimeMillis());

        // The base class setup runs only after the adapter, the list and the handler above exist.
        super.init();

        Log.i("info", "imgsize = " + imageList.size());
        // Entering the conversation sets its unread counter to zero.
        clearMessage();
        initTestMore();

        ToolsUtils.hideProgress();
        Log.i("0417", "====008======" + System.currentTimeMillis());

    }


    /**
     * Press-and-drag gesture on the text-effect button. A long press opens the size dialog and
     * arms the gesture. Dragging down shrinks and dragging up grows the input font; dragging
     * sideways opens the palette and then picks colours by finger position. Lifting the finger
     * closes both dialogs and disarms the gesture.
     */
    private void initTestMore() {
        iv_test_more.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClicking = true;
                adjustmentSize();
                return false;
            }
        });
        iv_test_more.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        isclick = true;
                        sX = event.getRawX();  //触摸的原始点的x位置
                        sY = event.getRawY();  //触摸的原始点的y位置
                        // Any movement beyond 10 px closes the size dialog, so it stays visible
                        // only while the finger is almost still.
                        if (Math.abs(sY - downY) > 10 || Math.abs(sX - downX) > 10) {
                            if (payDialog != null) {
                                payDialog.dismiss();
                            }
                        }
                        if (isLongClicking) {

                            // Vertical steps are measured from the start point, which does not
                            // move. So every move event more than 30 px below it lowers the size
                            // by 1, and above it raises the size by 1, until the limit of 9 or 57.
                            // Example: holding the finger 40 px below the start at size 16 walks
                            // the size down to 9.
                            if (sY - downY > 0 && Math.abs(sY - downY) > juli) {
                                if (textSize >= 10) {
                                    if (Math.abs(sY - downY) > 25) {
                                        textSize--;
                                        mEditTextContent.setTextSize(textSize);
                                        showBtnText();
                                    }
                                }
                            } else if (sY - downY < 0 && Math.abs(sY - downY) > juli) {
                                if (textSize <= 56) {
                                    if (Math.abs(sY - downY) > 25) {
                                        textSize++;
                                        mEditTextContent.setTextSize(textSize);
                                        showBtnText();
                                    }
                                }
                            }

                            if (sX - downX > 0 && Math.abs(sX - downX) > juli) {
                                // The first step to the right opens the palette; later steps
                                // choose a colour.
                                if (!isColorRightClicking && !isColorLeftClicking) {
                                    isColorRightClicking = true;
                                    adjustmentColor();
                                } else {
                                    float colorJl = MyDialog.getScreenWidth(ChatActivity.this);
                                    // Right-hand steps pass a negative fraction of the screen
                                    // width. Example: downX of 540 on a 1080 px screen gives -0.5,
                                    // which setTextColor maps to index 3.
                                    float juli = -downX / colorJl;
                                    setTextColor(juli);
                                }
                                // The start point follows the finger after each horizontal step,
                                // so the next step needs another 30 px of travel.
                                downX = sX;
                                downY = sY;
                            } else if (sX - downX < 0 && Math.abs(sX - downX) > juli) {
                                if (payDialog != null) {
                                    payDialog.dismiss();
                                }
                                if (!isColorLeftClicking && !isColorRightClicking) {
                                    isColorLeftClicking = true;
                                    adjustmentColor();
                                } else {
                                    float colorJl = MyDialog.getScreenWidth(ChatActivity.this);
                                    // Left-hand steps pass a positive fraction. Example: downX of
                                    // 810 on a 1080 px screen gives 0.75, which maps to index 4.
                                    float juli = downX / colorJl;
                                    setTextColor(juli);
                                }
                                downX = sX;
                                downY = sY;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isLongClicking = false;
                        isColorRightClicking = false;
                        isColorLeftClicking = false;
                        if (payDialog != null) {
                            payDialog.dismiss();
                        }
                        if (payColorDialog != null) {
                            payColorDialog.dismiss();
                        }
                        endTime = System.currentTimeMillis();
                        // Short presses return false, so the button's normal click still fires;
                        // longer presses are consumed.
                        if ((endTime - startTime) < 600) {
                            //按钮抬起时获取时间小于预设值，判断为点击事件
                            isclick = false;
                        } else {
                            isclick = true;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        isShow = true;
                        isclick = false;
                        startTime = System.currentTimeMillis();
                        break;
                        default:
                            break;
                }
                // The event is consumed only while isclick is true: during a drag, or on the
                // release of a long press.
                return isclick;
            }
        });
    }

    /**
     * Chooses the button icon. The closed icon appears only when the size is 16 and textColor is
     * the very String object taken from palette index 6. Before the palette exists, get throws and
     * the catch keeps the current icon.
     */
    private void showBtnText() {
        try {
            if (textColor == aAentivityList.get(6) && 16 == textSize) {
                iv_test_more.setImageResource(R.mipmap.texteffect_close);
            } else {
                iv_test_more.setImageResource(R.mipmap.texteffect_open);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Maps the swipe position (as a fraction of the screen width) to one of the palette colors
    private void setTextColor(float juli) {
        // Negative values split 0 to 0.875 into seven equal bands. Positive values give index 0
        // the whole range up to 0.25 and then use eighths up to 1, so 0.3 picks index 1. Values
        // outside every band, such as -0.9, leave textColor as it was.
        if (juli < 0) {
            if (-juli > 0 && -juli <= 0.125) {//#f90d2a   0
                textColor = aAentivityList.get(0);

            } else if (-juli > 0.125 && -juli <= 0.250) {//#21b01e   1
                textColor = aAentivityList.get(1);
            } else if (-juli > 0.250 && -juli <= 0.375) {//0b2ee1   2
                textColor = aAentivityList.get(2);
            } else if (-juli > 0.375 && -juli <= 0.500) {//#6317a9  3
                textColor = aAentivityList.get(3);
            } else if (-juli > 0.500 && -juli <= 0.625) {//#f85521   4
                textColor = aAentivityList.get(4);
            } else if (-juli > 0.625 && -juli <= 0.750) {//#fff537    5
                textColor = aAentivityList.get(5);
            } else if (-juli > 0.750 && -juli <= 0.875) {//#000000     6
                textColor = aAentivityList.get(6);
            }
        } else if (juli > 0) {
            if (juli > 0 && juli <= 0.250) {//#f90d2a   0
                textColor = aAentivityList.get(0);
            } else if (juli > 0.250 && juli <= 0.375) {//#21b01e   1
                textColor = aAentivityList.get(1);
            } else if (juli > 0.375 && juli <= 0.500) {//0b2ee1   2
                textColor = aAentivityList.get(2);
            } else if (juli > 0.500 && juli <= 0.625) {//#6317a9  3
                textColor = aAentivityList.get(3);
            } else if (juli > 0.625 && juli <= 0.750) {//#f85521   4
                textColor = aAentivityList.get(4);
            } else if (juli > 0.750 && juli <= 0.875) {//#fff537    5
                textColor = aAentivityList.get(5);
            } else if (juli > 0.875 && juli <= 1.000) {//#000000     6
                textColor = aAentivityList.get(6);
            }
        }
        // Applies whichever colour is now current, whether or not it changed.
        mEditTextContent.setTextColor(Color.parseColor(textColor));
        showBtnText();
    }

    /**
     * Size hint dialog three fifths of the screen wide. With integer arithmetic a 1080 px width
     * gives 1080 / 5 * 3 = 648 px.
     */
    private void adjustmentSize() {
        View PayDialog = LayoutInflater.from(this).inflate(R.layout.adjustment_text_dialog, null);
        AlertDialog.Builder payDialogBuilder;
        try {
            payDialogBuilder = new AlertDialog.Builder(this).setView(PayDialog);
            payDialog = payDialogBuilder.create();
            payDialog.show();
            WindowManager.LayoutParams pwindowparams = payDialog.getWindow().getAttributes();
            pwindowparams.width = MyDialog.getScreenWidth(ChatActivity.this) / 5 * 3;
            payDialog.getWindow().setAttributes(pwindowparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the seven-colour list and shows it in a horizontal RecyclerView dialog without
     * dimming. The dialog sits a quarter of the screen height from the top and is seven eighths of
     * the width wide, which is 945 px on a 1080 px screen.
     */
    private void adjustmentColor() {
        View PayDialog = LayoutInflater.from(this).inflate(R.layout.adjustment_color_dialog, null);
        rv_color = (RecyclerView) PayDialog.findViewById(R.id.rv_color);
        aAentivityList = new ArrayList<>();
        aAentivityList.add(0, "#f90d2a");
        aAentivityList.add(1, "#21b01e");
        aAentivityList.add(2, "#0b2ee1");
        aAentivityList.add(3, "#6317a9");
        aAentivityList.add(4, "#f85521");
        aAentivityList.add(5, "#fff537");
        aAentivityList.add(6, "#000000");
        adapter = new AdjustmentColorAdapter(ChatActivity.this, aAentivityList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_color.setLayoutManager(linearLayoutManager);
        rv_color.setAdapter(adapter);

        AlertDialog.Builder payDialogBuilder;
        try {
            payDialogBuilder = new AlertDialog.Builder(this, R.style.dialogNoBg).setView(PayDialog);
            payColorDialog = payDialogBuilder.create();

            payColorDialog.getWindow().setDimAmount(0.0f);
            payColorDialog.show();

            WindowManager.LayoutParams pwindowparams = payColorDialog.getWindow().getAttributes();
            payColorDialog.getWindow().setGravity(Gravity.TOP);
            pwindowparams.y = MyDialog.getScreenHeight(ChatActivity.this) / 4;
            pwindowparams.width = MyDialog.getScreenWidth(ChatActivity.this) / 8 * 7;
            payColorDialog.getWindow().setAttributes(pwindowparams);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the message from the "msg" extra, if any, and then each message from "msgData" with
     * the multi-select bar hidden, and finally resets the selection UI.
     * initLoadMessageContentLogic calls it after every load once loadDataBZ is 2 or more.
     */
    private void sendFirstGetMsg() {
        if (getimsg != null) {
            Log.i("wgd0621", "转发给好友==" + getimsg.toString());
            senmsgtoFriend(getimsg);
        }
        getimsg = null;
        if (addForMessage != null && addForMessage.size() > 0) {
            ll_chat_bottom.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            preVBack.setVisibility(View.VISIBLE);
            for (int i = 0; i < addForMessage.size(); i++) {
                senmsgtoFriend(addForMessage.get(i));
            }
            recoveryInterface();
        }
    }

    /**
     * Asks the server for offline messages. A message with the text MESSAGE_NO_LINE_GET_LIST and
     * code 1002 goes out through sendSocketNoSave, which stores nothing locally and handles the
     * returned list in its ack.
     */
    private void sendNotLine() {
        notLineNum = getIntent().getLongExtra("notLineNum", 0);
        // Large backlogs show a progress message while they load.
        if (notLineNum > 50) {
            showProgress("正在加载离线消息......", false);
        }
        setSocket();

        String content = "";
        sendSocketNoSave(ToolsUtils.getTbub(1
                , 1, 0, 1, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                "MESSAGE_NO_LINE_GET_LIST", 1002,
                System.currentTimeMillis(), System.currentTimeMillis(),
                0, content, fromid + "_" + destid, 0, ""));
    }

    /**
     * Stops the voice that is playing through stopPlayVoice(false); errors are only logged.
     */
    private void setstopvoice(final int position) {
        try {
            tbAdapter.getItemViewType(position);
            tbAdapter.stopPlayVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the sticker store the current user's details before super.onCreate, then registers
     * this instance in App.chatActivity, which onDestroy clears again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ValnezoStore.setUserInfo(ToolsUtils.getMyUserId(),App.userEntivity.getNickName(), DTGender.MALE, "1 Example Road, Example City", "user@mail.example", "00000000000", null);
        super.onCreate(savedInstanceState);
        App.chatActivity = this;
    }

    /**
     * Runs each time the screen returns. It marks this contact as the open conversation in
     * App.destid, listens for layout changes and rebinds the sticker keyboard. It also reapplies
     * the background, refreshes read marks unless a pass for this contact is already running, and
     * reloads the cached command red packets.
     */
    @Override
    protected void onResume() {
        super.onResume();
        App.destid = destid;
        activityRootView.addOnLayoutChangeListener(this);
        initBQmm();
        setChatBG();
            if (ToolsUtils.isUpdateRead != destid) {
                updateReadShow(true);
            }
        initRedKLMessage();
    }


    /**
     * Stops the sticker store, the player and MediaManager playback when the screen leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bqmm != null) {
            ValnezoStore.destroy();
        }
        PlayerManager.getManager().stop();
        MediaManager.isStart = false;
        MediaManager.pause();
    }

    /**
     * Posts "1110" and sets the unread counter to zero again, since messages may have been read
     * while the screen was open.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().post("1110");
        clearMessage();
        super.onStop();
    }

    /**
     * Clears the list and every static that points at views or at this instance; being static,
     * they would otherwise outlive the activity. Pending handler messages are dropped, dialogs are
     * dismissed and the burn scan is stopped.
     */
    @Override
    protected void onDestroy() {
        isLive = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            tblist.clear();
            tbAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (App.chatActivity != null) {
            App.chatActivity = null;
        }
        App.destid=-1;
        sendMessageHandler.removeCallbacksAndMessages(null);
        firstTag = -1;
        wcLinearLayoutManger = null;
        layoutManager = null;
        getimsg = null;
        v = null;

        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }
        try {
            if (myList.refreshHeader != null && myList.refreshHeader.animator != null) {
                myList.refreshHeader.animator.cancel();
            }
            myList.setheadNull();
            myList.removeAllHeaderViews();
            myList.removeAllFooterViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (audioModeManger != null) {
            audioModeManger.unregister();
        }
        if (playerManager != null) {
            playerManager.stop();
        }

        endBurnThread();
        super.onDestroy();

    }


    /**
     * Tells the server that a burn-after-reading message has been viewed. Failures show the
     * server's data.info text.
     */
    private void updateMessageFired(String msgId) {
        Log.i("wgd0621", "updateMessageFired: ===================================msgId========" + msgId);
        PGService.getInstance().updateMessageFired(ToolsUtils.getMyUserId(), msgId)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("wgd0621", "updateMessageFired: =======================私聊，阅后即焚，失败============msgId========");
                        hideProgress();
                        if (ex != null) {
                            String message = ex.getDisplayMessage();
                            try {
                                JSONObject object = new JSONObject(message);
                                JSONObject object1 = object.getJSONObject("data");
                                String info = object1.getString("info");
                                ToolsUtils.showToast(ChatActivity.this, info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        Log.i("wgd0621", "updateMessageFired: =======================私聊，阅后即焚，完成============msgId========");
                        hideProgress();
                    }
                });
    }

    /**
     * Deletes messages on the server. msgId can be one id or several joined with commas, as the
     * multi-select delete builds it.
     */
    private void delMessage(String msgId) {
        PGService.getInstance().delMessage(ToolsUtils.getMyUserId(), msgId)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        if (ex != null) {
                            String message = ex.getDisplayMessage();
                            try {
                                JSONObject object = new JSONObject(message);
                                JSONObject object1 = object.getJSONObject("data");
                                String info = object1.getString("info");
                                ToolsUtils.showToast(ChatActivity.this, info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        hideProgress();
                    }
                });
    }
    /**
     * Refills mRedMessages on an IO thread with up to 200 of the newest unopened red packets
     * (message type 17) in this conversation whose redPacketType is "3". The list is cleared on
     * the calling thread first, so it is briefly empty while the query runs.
     */
    private void initRedKLMessage() {
        mRedMessages.clear();
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {

                List<ImMessage> listdb = ImMessage.find(ImMessage.class,
                        "uniqueness=? and message_type=? and isklopen=?",
                        new String[]{fromid + "_" +destid , "17", "false"},
                        null,
                        "send_time desc",
                        " 0, 200");

                if (listdb != null && listdb.size() > 0) {
                    for (int i = 0; i < listdb.size(); i++) {
                        ImMessage tbub = listdb.get(i);
                        if (tbub != null) {
                            try {
                                RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
                                if(redPacketEntivity!=null&&redPacketEntivity.getRedPacketType()!=null&&"3".equals(redPacketEntivity.getRedPacketType())){
                                    mRedMessages.add(tbub);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs after packet uid has been opened. Stored unopened packets with that id get isklopen set
     * to true, and the first cached entry with that id is removed from mRedMessages, after which
     * the method returns.
     */
    private void initRedKLOpenFns(final String uid) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                mredPacketImMessage=null;
                    List<ImMessage> listdb = ImMessage.find(ImMessage.class,
                            "uniqueness=? and message_type=? and isklopen=?",
                            new String[]{fromid + "_" +destid , "17", "false"},
                            null,
                            "send_time asc",
                            " 0, 200");

                    if (listdb != null && listdb.size() > 0) {
                        for (int i = 0; i < listdb.size(); i++) {
                            ImMessage tbub = listdb.get(i);
                            if (tbub != null) {
                                try {
                                    RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
                                    if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId() + "")) {
                                        tbub.setIsklopen(true);
                                        tbub.save();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (mRedMessages != null && mRedMessages.size() > 0) {
                        try {
                            for (int i = 0; i < mRedMessages.size(); i++) {
                                ImMessage tbub = mRedMessages.get(i);
                                if (tbub != null) {
                                    RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
                                    if (redPacketEntivity != null && uid.equals(redPacketEntivity.getRedPacketId() + "")) {
                                        mRedMessages.remove(i);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        });
    }//图片路径

    /**
     * Orders messages by ascending sendTime. If reading a time throws, that side counts as 0.
     */
    public static final class ComparatorValuesA implements Comparator<ImMessage> {
        @Override
        public int compare(ImMessage object1, ImMessage object2) {
            long dateA = 0;
            long dateB = 0;
            try {
                dateA = object1.getSendTime();
                dateB = object2.getSendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dateA < dateB ? -1 : 1;
        }
    }

    /**
     * Creates an AA collection request on the server, then sends the returned AAentivity as a JSON
     * chat message. On failure it shows the server's data.info text when that parses, followed by
     * a fixed failure toast.
     */
    @Override
    protected void sendAAcollection(String aaUId, String showMoney, String remark, String sun) {
        mPgService.aaTrans(aaUId, destid + "", "1",
                remark, showMoney, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AAentivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(ex.getDisplayMessage());
                            com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                            String info = data.getString("info");
                            showToast(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showToast("发起AA收款失败！");
                    }

                    @Override
                    public void onNext(AAentivity aAentivity) {
                        hideProgress();
                        setSocket();
                        String transAAmessage = new Gson().toJson(aAentivity);
                        long nowtime = System.currentTimeMillis();
                        ImMessage tbuber = ToolsUtils.getTbub(1, 1, 0, 33,
                                "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                                Long.parseLong(fromid), 1, destid, transAAmessage, 40,
                                nowtime, System.currentTimeMillis(), 0, "",
                                fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                        tblist.add(tbuber);
                        // SEND_OK is the message code that sendMessageHandler handles to refresh
                        // the list after tblist is changed.
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(tbuber, null, 0.0, 0.0);
                    }
                });
    }

    /**
     * Only the framework behaviour runs. The new intent's extras are not read, so the conversation
     * shown stays the same.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //发送已读通知
    private void sendReads(List<String> fdStrings) {
        // Sends a read receipt for the given msgIds as one message with code 33 and a random UUID
        // as its id. The content is a JSON array of {"id": ...} objects, so ["a","b"] becomes
        // [{"id":"a"},{"id":"b"}]. An empty list sends nothing, and socketSend never stores code
        // 33 messages.
        if (fdStrings.size() > 0) {
            JSONArray jsonArray1 = new JSONArray();
            JSONObject jsonObject1;
            for (String body : fdStrings) {
                jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("id", body);
                    jsonArray1.put(jsonObject1);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            String msgp = jsonArray1.toString();
            setSocket();
            ImMessage tbu = ToolsUtils.getTbub(1, 1, 0, 24, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid,
                    msgp, 33,
                    System.currentTimeMillis(), System.currentTimeMillis(), 0,
                    "", fromid + "_" + destid, 0, " ");

            //通过websocket发送消息
            socketSend(tbu, null, 0.0, 0.0);
        }
    }

    /**
     * Forwards a copy of message to this contact. It maps the source message type to the display
     * code the list uses for own messages and turns red packets and transfers into a text
     * placeholder. The copy gets a new msgId and the current user as sender, and is then added to
     * tblist and sent.
     */
    private void senmsgtoFriend(ImMessage message) {
        message.setDestid(destid);
        String msg = message.getContent();
        int rectype = -1;
        Log.i(TAG, "senmsgtoFriend: ***************getimsg.getMessageType()**" + message.getMessageType());
        switch (message.getMessageType().intValue()) {

            case 2:
                rectype = 1;
                break;

            case 3:
                msg = message.getContent();
                rectype = 3;
                break;

            case 4:
                rectype = 25;
                break;

            case 16:
                rectype = 5;
                break;

            case 34: {
                MsgEntity msgEntity = new Gson().fromJson(msg, MsgEntity.class);
                // Sticker codes or web-image data make it a sticker bubble (19); plain text
                // becomes 21.
                if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                    rectype = 19;
                } else {
                    if (msgEntity.getMsg_data() != null) {
                        rectype = 19;
                        Log.i("faceBody", "onMessage: =====222=====03=====");
                    } else {
                        //文本
                        rectype = 21;
                    }
                }
                break;
            }

            case 40:
                rectype = 33;
                break;

            case 28:
                rectype = 37;
                break;

            case 29:
                rectype = 15;
                break;

            case 30:
                rectype = 27;
                break;

            case 17:
            case 18:
            case 20:
                MsgEntity msgEntity = new MsgEntity();
                Log.i(TAG, "1111111111111111111111");
                // Types 6 and 7 get the red packet placeholder and types 9, 10 and 11 the transfer
                // placeholder. Other types leave msgString empty.
                if (message.getType() == 7 || message.getType() == 6) {
                    //红包
                    msgEntity.setMsgString(getString(R.string.group_red_message));
                } else if (message.getType() == 9 || message.getType() == 10 || message.getType() == 11) {
                    //转账
                    msgEntity.setMsgString(getString(R.string.group_tran_message));
                }
                // The copy is sent as text (message type 34), so it carries only a label and none
                // of the packet or transfer data.
                message.setMessageType(34);
                msg = new Gson().toJson(msgEntity);
                rectype = 21;
                break;

            default:
                rectype = -1;
                break;
        }
        setSocket();
        // Unmapped source types (rectype -1) keep their own type code.
        ImMessage tbuber = ToolsUtils.getTbub(1, 1, 0, rectype <= -1 ? message.getType() : rectype,
                "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                msg, message.getMessageType().intValue(), System.currentTimeMillis(), System.currentTimeMillis(), 0,
                message.getFilePath(), fromid + "_" + destid, message.getUserVoiceTime(), userEntivity.getHeadUrl());
        tbuber.setRead(false);
        tblist.add(tbuber);

        // Image copies join the viewer index. imagePosition maps the list index to the image
        // index, so with 10 list items and 4 images after the add, entry 9 maps to 3.
        if (rectype == 3) {
            try {
                imageList.add(tbuber.getFileUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                imgfilePath = tbuber.getFileUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //通过websocket发送消息
        socketSend(tbuber, null, 0.0, 0.0);
    }

    /**
     * 获取红包历史
     */
    public void getRedPacketHistory(final String uId, final ImMessage imMessage) {
        // Checks a red packet's state before opening it. For status "1" (still available), a
        // command packet (type "3") shows the command bar so the user sends the command, and any
        // other packet opens the open-packet dialog. Status "2" shows the details; any other
        // status is reported as expired and then shown in details.
        final RedPacketEntivity redPacket = ToolsUtils.getRedPacket(imMessage.getContent());
        mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                        try {
                            ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                        if (redPacketHistoryEntivity.getRedPacket() != null && "1".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                            //可领取
                            if (redPacket != null && "3".equals(redPacket.getRedPacketType())) {
                                //口令红包

                                //显示红包后的操作
                                mredPacketImMessage = imMessage;

                                String reDATA = "";
                                if (redPacket.getCommand() != null && !"".equals(redPacket.getCommand())) {
                                    reDATA = redPacket.getCommand();
                                } else {
                                    reDATA = getResources().getString(R.string.gx_facai);
                                }
                                // Puts the command in the bar, or a default greeting when there is
                                // none. Tapping the bar copies it into the input box.
                                txt_kl_content.setText(reDATA);
                                linear_bottom_kl.setVisibility(View.VISIBLE);
                            } else {
                                //拆红包的处理
                                if (App.isFastClick(1000)) {
                                    return;
                                }
                                // Reached only when no tap came in the previous 1000 ms, so
                                // dialogs do not stack. The dialog's open button animates the
                                // image and calls openRedPacket.
                                redDialog = MyAlertDialogManages.initShowRedPacket(ChatActivity.this,
                                        redPacketHistoryEntivity.getRedPacket().getHeadUrl(),
                                        ToolsUtils.getNick(ToolsUtils.getMyFriendForId(destid)),
                                        redPacketHistoryEntivity.getRedPacket().getRedPacketContent(),
                                        redPacketHistoryEntivity.getRedPacket().getRedPacketType(),
                                        new MyAlertDialogManages.OnAlertOkImage() {
                                    @Override
                                    public void onOkImageClick(ImageView imageView) {
                                        Log.i("0513", "onNext: ===================01==============" + System.currentTimeMillis());
                                        ToolsUtils.startAnimal(imageView);
                                        Log.i("0513", "onNext: ===================02==============" + System.currentTimeMillis());
                                        //打开红包
                                        openRedPacket(uId);
                                    }
                                });
                            }
                        } else if (redPacketHistoryEntivity.getRedPacket() != null && "2".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                            //已领取
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                            bundle.putInt("type", 0);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                        } else {
                            //已过期
                            showToast(getString(R.string.red_package_already_overtime));
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                            bundle.putInt("type", 0);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                        }

                    }
                });
    }

    /**
     * 抢红包
     */
    public void openRedPacket(final String redpackId) {
        // Opens a packet when there is a network. On success the dialog closes, the packet is
        // marked opened locally, and its history is fetched to show the detail screen. On failure
        // the dialog closes and the server's message is shown.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        mPgService.openRedPacket(redpackId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        try {
                            if (redDialog != null) {
                                redDialog.dismiss();
                            }
                            ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (redDialog != null) {
                            redDialog.dismiss();
                        }
                        initRedKLOpenFns(redpackId);
                        mPgService.getRedPacketHistory(redpackId, ToolsUtils.getMyUserId())
                                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {

                                        showToast(ex.getDisplayMessage());
                                    }

                                    @Override
                                    public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                        if (redPacketHistoryEntivity != null) {
                                            Log.i("0513", "onNext: ===================03==============" + System.currentTimeMillis());
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                            bundle.putInt("type", 0);
                                            startActivity(RedPackageDetailsActivity.class, bundle);
                                        }
                                    }
                                });
                    }
                });
    }

    private void clearMessage() {

        // On an IO thread, sets the unread count of this contact's session row (uniqueness "_") to
        // 0, deletes the SessionBean rows stored for this contact, and posts event 1003.
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> michatlist = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, "" + destid, "_");
                if (michatlist.size() > 0) {
                    MessageEntivity database_emp = michatlist.get(0);
                    database_emp.setMessageNum(0L);
                    MessageEntivity.save(database_emp);
                }

                List<SessionBean> sessionBeans = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?", new String[]{ToolsUtils.getMyUserId(), destid + ""});
                if (sessionBeans != null && sessionBeans.size() > 0) {
                    for (int i = 0; i < sessionBeans.size(); i++) {
                        sessionBeans.get(i).delete();
                    }
                }
                EventBus.getDefault().post(1003);
            }
        });
    }

    /**
     * Stops the two-second burn scan that initBurnThread started.
     */
    private void endBurnThread() {
        try {
            if (thhandler != null) {
                thhandler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every two seconds, on the main thread, deletes burn-after-reading messages (extra isBurn
     * "1") older than 60 seconds from the database and the list. It redraws when any were removed.
     */
    private void initBurnThread() {
        runnable = new Runnable() {

            @Override
            public void run() {
                int cnts = 0;
                boolean isupdate = false;
                if (tblist.size() > 0) {
                    try {
                        // Walks from the end, so removing index i does not shift items that are
                        // still to be checked.
                        for (int i = tblist.size() - 1; i >= cnts; i--) {

                            ImMessage tbuber = tblist.get(i);
                            String extra = tbuber.getExtra();
                            String isBurn = "0";
                            if (StringUtils.isNotBlank(extra)) {
                                ExtraBean extraBean = null;
                                try {
                                    extraBean = new Gson().fromJson(extra, ExtraBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (null != extraBean) {
                                    isBurn = extraBean.getIsBurn();
                                }
                            }

                            if (TextUtils.equals("1", isBurn)) {
                                //判断一分钟
                                if ((System.currentTimeMillis() - tbuber.getSendTime()) > (60 * 1000)) {
                                    //删除
                                    tbuber.delete();
                                    tblist.remove(i);
                                    isupdate = true;
                                }
                            }

                        }

                        if (isupdate) {
                            tbAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reschedules itself even after an error, so the scan keeps running until
                // endBurnThread.
                thhandler.postDelayed(runnable, 2000);
            }
        };

        thhandler.postDelayed(runnable, 2000);//每两秒执行一次runnable.
    }

    @Override
    protected void loadRecords() {
        Log.i("wgd0621", "getCloudMessage: =============003===============" + System.currentTimeMillis());
        pulltoLoadmore();
    }

    //从本地数据库分页加载历史消息
    private void pulltoLoadmore() {
        // The cursor is the oldest loaded send time, or now when the list is empty. Stages 0 and 1
        // override it with now so that the newest messages load, while stage 2 keeps the oldest
        // item's time and pages backwards.
        String time = "";
        if (tblist != null && tblist.size() > 0) {
            time = tblist.get(0).getSendTime() + "";
        } else {
            time = System.currentTimeMillis() + "";
        }

        Log.i("wgd0621", "pulltoLoadmore: =====================================loadDataBZ====" + loadDataBZ);
        switch (loadDataBZ) {
            case 0:
                //开始从最近的数据中查找
                time = System.currentTimeMillis() + "";
                break;
            case 1:
                time = System.currentTimeMillis() + "";
                Log.i("wgd0621", "pulltoLoadmore: =================1111====================time====" + time);
                break;
            case 2:

                break;
        }

        // Incremented before the query, so loadIMmessage sees the new stage.
        loadDataBZ++;//每请求一次加1

        String ftime = time;
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {
                loadIMmessage(ftime, false);
            }
        });
    }


    private void loadIMmessage(String time, boolean type) {
        // Marks a load in progress so dataRefreshRunnable holds off. It then fetches up to 20 rows
        // older than time for this conversation, newest first, and sorts them back into ascending
        // order. Example: with 45 stored rows and the cursor at now, rows 26 to 45 come back with
        // the oldest of them first.
        isDown = true;
        if (pagelist != null) {
            pagelist.clear();
        }
        try {
            pagelist = ImMessage.find(ImMessage.class, "uniqueness=? and send_time<?", new String[]{fromid + "_" + destid, time}
                    , "", "send_time desc", "0,20");
            List<ImMessage> iMessages = pagelist;
            if (iMessages == null) {
                iMessages = new ArrayList<>();
            }
            // Sorting iMessages sorts pagelist too, because both names refer to the same list.
            Collections.sort(iMessages, new ComparatorValuesA());

            // BurnPanel.initBurnMessage receives the page and returns a list, and that returned
            // list is what gets shown.
            pagelist = BurnPanel.initBurnMessage(pagelist);
            position = pagelist.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("wgd0621", "loadIMmessage: =====================02==========pagelist.size()=" + pagelist.size() + "=================loadDataBZ======" + loadDataBZ);
        if (pagelist.size() > 0) {
            switch (loadDataBZ) {
                case 1:
                    tblist.addAll(pagelist);
                    initLoadMessageContentLogic(pagelist);
                    break;
                case 2:
                    Log.i("wgd0621", "loadIMmessage: ===========01==========02==========tblist.size()=" + tblist.size());
                    tblist.clear();
                    tblist.addAll(pagelist);
                    Log.i("wgd0621", "loadIMmessage: =====================02==========tblist.size()=" + tblist.size());
                    initLoadMessageContentLogic(pagelist);
                    break;
                default:
                    initLoadMessageLogic(pagelist);
                    break;
            }
        } else {
            // An empty page steps the page counter back and still runs the common tail, so the
            // refresh state is cleared and the handler is signalled.
            page--;
            initLoadMessageContentLogic(pagelist);
        }
        hideProgress();
    }

    /**
     * Older pages go in front of what is already shown.
     */
    private void initLoadMessageLogic(List<ImMessage> pagelist) {
        tblist.addAll(0, pagelist);
        initLoadMessageContentLogic(pagelist);
    }



    /*点击撤回消息*/
    @Override
    protected void withdrawMsg(long fromId) {
        // Withdraws the long-pressed message. It deletes the stored row, removes the first list
        // entry with that msgId, and appends and sends a withdrawal notice with code 32 and
        // content {"msgid": id}.
        setSocket();
        String msgId = "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        withdrawEntity.setMsgid(sendmsgId);
        Gson gson = new Gson();
        String content = gson.toJson(withdrawEntity);
        int type = 32;
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 17, msgId, Long.parseLong(fromid), 1, destid, content, type, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        List<ImMessage> messages = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
        if (messages != null && messages.size() > 0) {
            ImMessage imMessage = messages.get(0);
            imMessage.save();
            imMessage.delete();
        }
        for (int i = 0; i < tblist.size(); i++) {
            ImMessage imMessage = tblist.get(i);
            if (sendmsgId.equals(imMessage.getMsgId())) {
                tblist.remove(i);
                break;
            }
        }
        tblist.add(tbub);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(tbub, null, 0.0, 0.0);
    }

    @Override
    protected void sendMessage() {
        // Sends the input box as a plain text message. Empty input is ignored, the box is cleared
        // and the message gets a random UUID; afterwards the text is checked against command red
        // packets in the list.
        String content = mEditTextContent.getText().toString();
        if (content == null || content.equals("")) {
            return;
        }
        mEditTextContent.setText("");
        setSocket();
        sendMessageHandler.sendEmptyMessage(256);
        // This local copy shadows the field for the rest of the method.
        long destid = this.destid; // 接收
        String orgId = this.fromid; // 发送
        long orgtype = System.currentTimeMillis();
        // Text messages get a random UUID as msgId and type 2. The message is shown locally
        // (SEND_OK) before the socket send.
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 1, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, content, 2, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(tbub);
        sendMessageHandler.sendEmptyMessage(SEND_OK);

        socketSend(tbub, null, 0.0, 0.0);
        // Sending text equal to a command packet's command opens that packet automatically.
        openklRed(content);

    }


    /**
     * Opens every command packet in the list whose command equals content exactly, skipping
     * messages whose type is 7.
     */
    private void openklRed(String content) {
        List<ImMessage> redPackets = getRedPackteKL();
        if (redPackets != null && redPackets.size() > 0) {
            for (int i = 0; i < redPackets.size(); i++) {
                ImMessage message = redPackets.get(i);
                try {
                    RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                    if (redPacket != null && content.equals(redPacket.getCommand())) {
                        if (message.getType() != 7) {
                            openRedPacket(redPacket.getRedPacketId() + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取当前消息列表中的口令红包
     */
    public List<ImMessage> getRedPackteKL() {
        // Collects messages with message type 17 whose red packet has redPacketType "3". Content
        // that cannot be read is skipped.
        List<ImMessage> s = new ArrayList<>();
        if (tblist != null && tblist.size() > 0) {
            for (int i = 0; i < tblist.size(); i++) {
                ImMessage message = tblist.get(i);
                int messageType = message.getMessageType();
                if (messageType == 17) {
                    try {
                        RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                        if (redPacket != null) {
                            String redPacketType = redPacket.getRedPacketType();
                            if ("3".equals(redPacketType)) {
                                s.add(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return s;
    }

    /**
     * @param file       录音文件
     * @param voicelenth 录音时长
     */
    @Override
    public void onFinished(float voicelenth, String file) {
        sendVoice(voicelenth, file);
    }

    /**
     * Default send path, which also stores the message.
     */
    public void socketSend(ImMessage tbub, String address, double lat, double lut) {
        socketSend(tbub, address, lat, lut, true);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (screenHeight / 4 < screenHeight - bottom || bqmmKeyboard.getVisibility() == View.VISIBLE || tbbv.getVisibility() == View.VISIBLE) {
            if (tblist.size() > 0) {

            }
        }
    }

    /**
     * 加载聊天框里的消息
     * @param pagelist 从数据库里面查出来的数据
     */
    private void initLoadMessageContentLogic(final List<ImMessage> pagelist) {
        // Common tail of every page load. It rebuilds the image viewer index over the whole list,
        // applies stored read receipts, and refreshes read marks and friend info. It then acts on
        // the stage: stage 1 scrolls and starts the cloud sync, a pending getimsgPos keeps paging
        // until found, and otherwise PULL_TO_REFRESH_DOWN ends the load. From stage 2 on, it also
        // forwards pending messages.
        tbsizes = tblist.size();
        Log.i("wgd0621", "initLoadMessageContentLogic: ==============图片查看=================");
        if (imageList != null) {
            Log.i("wgd0621", "initLoadMessageContentLogic: ==============图片查看==========01=======");
            imageList.clear();
        }
        if (imagePosition != null) {
            imagePosition.clear();
        }
        int index=0;
        int positionT =0;
        // Own images (type 3) use the local path when there is one and the content otherwise;
        // received images (type 2) use fileUrl. Example: types [0, 3, 2, 5] give two images and
        // imagePosition {1:0, 2:1}.
        for(ImMessage message : tblist){
            if(message.getType() == 3){
                if (message.getFilePath() == null || mabeijianxi.camera.util.StringUtils.isEmpty(message.getFilePath())) {
                    imageList.add(message.getContent());
                } else {
                    imageList.add(message.getFilePath());
                }
                // 记录imagePosition
                imagePosition.put(index, positionT);
                positionT++;
            }else if(message.getType() == 2){
                imageList.add(message.getFileUrl());
                imagePosition.put(index,positionT);
                positionT++;
            }
            index++;
        }
        tbAdapter.setImageList(imageList);
        tbAdapter.setImagePosition(imagePosition);
        if (null != wcLinearLayoutManger) {
            visibPosition = wcLinearLayoutManger.findFirstVisibleItemPosition();
            v = myList.getChildAt(visibPosition);
        }

        // Read receipts stored for this pair are applied to the loaded messages, both in the list
        // and in the database, and each receipt row is deleted once it has matched.
        List<ReadedEntity> find = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?", fromid + "_" + destid);
        if (find.size() > 0) {
            for (int j = 0; j < find.size(); j++) {
                for (int i = 0; i < tblist.size(); i++) {
                    if (find.get(j).getMsgid().equals(tblist.get(i).getMsgId())) {
                        List<ImMessage> messages = ImMessage.find(ImMessage.class, "msg_id =?", tblist.get(i).getMsgId());
                        if (messages.size() > 0) {
                            messages.get(0).setRead(true);
                            messages.get(0).save();
                        }
                        tblist.get(i).setRead(true);
                        find.get(j).delete();
                    }
                }
            }
        }
        Log.i("wgd0201", "size==加载数据==");
        updateReadShow(false);

        if (tblist != null && tblist.size() > 0) {
            // Goes from the newest item down to index 1, so index 0 is not checked. Because of
            // saveFriendInfo's ten-second throttle, only the first qualifying call in a burst does
            // any work.
            for (int i = tblist.size() - 1; i > 0; i--) {
                ImMessage tbub = tblist.get(i);
                if (isReceiveMsg(tbub)) {
                    if (41 != tbub.getMessageType()) {
                        saveFriendInfo(tblist.get(i));
                    }
                }
            }
        }
        Log.i("wgd0621", "getCloudMessage: =============004===============" + System.currentTimeMillis());
        // Stage 1 scrolls to the end and starts the cloud sync with an empty cursor, which in turn
        // reloads the newest page.
        if (1 == loadDataBZ) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tbAdapter.getItemCount() > 0) {
                            myList.scrollToPosition(tbAdapter.getItemCount());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //如果是第一次进页面
                    getCloudMessage("");
                }
            });
        }
        // Keeps loading older pages until getimsgPos is found, and the last matching index wins. A
        // non-empty page without a match calls loadRecords again; an empty page gives up by
        // clearing getimsgPos.
        if (getimsgPos != null && 1 != loadDataBZ) {
            if (tblist != null && tblist.size() > 0) {//第一次查找加载当前数据库中的消息
                int pos = -1;
                for (int i = 0; i < tblist.size(); i++) {
                    if (TextUtils.equals(tblist.get(i).getMsgId(), getimsgPos.getMsgId())) {
                        pos = i;
                    }
                }
                Log.i("wgd0621", "pos2222222:" + pos);
                if (-1 == pos) {
                    //没找到
                    if (pagelist != null && pagelist.size() > 0) {
                        loadRecords();
                    } else {
                        //这里走就是至少查找了两次数据库后，未找到  走最后常规加载
                        getimsgPos = null;
                    }
                } else {
                    //找到
                    try {
                        // Found: clear the target, end the load, and scroll it to the top of the
                        // view on the UI thread.
                        getimsgPos = null;
                        isPubRefresh = false;
                        isDown = false; //停止加载数据
                        firstTag++;
                        int finalPos = pos;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myList.setRefreshComplete();
                                myList.setAlpha(1);
                                try {
                                    if (pagelist.size() > 0) {
                                        tbAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                myList.scrollToPosition(finalPos);
                                ((LinearLayoutManager) myList.getLayoutManager()).scrollToPositionWithOffset(finalPos, 0);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // Counts a refresh request without starting dataRefreshRunnable. The next signal that
            // starts the runnable covers this request as well.
            isNeetRefreshNumHave++;
        } else {
            if (1 != loadDataBZ) {
                sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
            } else {
                sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
            }
        }
        // From stage 2 on, every load ends by running sendFirstGetMsg on the UI thread.
        if (loadDataBZ >= 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendFirstGetMsg();
                }
            });
        }
    }

    private boolean isReceiveMsg(ImMessage tbub) {
        // Type codes the list uses for messages from the other party. Only these trigger
        // friend-info updates.
        if (tbub != null && (tbub.getType() == 0 || tbub.getType() == 2 || tbub.getType() == 4
                || tbub.getType() == 6 || tbub.getType() == 10 || tbub.getType() == 11 || tbub.getType() == 16 || tbub.getType() == 18
                || tbub.getType() == 20 || tbub.getType() == 22 || tbub.getType() == 23 || tbub.getType() == 26 || tbub.getType() == 28
                || tbub.getType() == 29 || tbub.getType() == 34 || tbub.getType() == 36 || tbub.getType() == 38)) {
            return true;
        } else {
            return false;
        }
    }

    private void updateReadShow(boolean shuaxin) {
        // Once a newer message is read, marks every older unread message as read, in the list and
        // in the database, on an IO thread. isUpdateRead holds this contact's id during the pass
        // and 0 afterwards. Example: read flags [F, F, T, F, T, F] from oldest to newest mark
        // indexes 3, 1 and 0; index 5 stays unread because nothing newer than it is read.
        ToolsUtils.isUpdateRead = destid;
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (tblist != null && tblist.size() > 0) {
                        try {
                            boolean isReadLaster = false;
                            List<ImMessage> messages = null;
                            int sumNumber = 0;
                            int s = -1;
                            int k = -1;
                            for (int i = tblist.size() - 1; i >= 0; i--) {
                                if (tblist.get(i).isRead() && -1 == k) {
                                    k = i;
                                }
                                if (isReadLaster) {
                                    if (!tblist.get(i).isRead()) {
                                        ImMessage imMessage = tblist.get(i);
                                        imMessage.setRead(true);
                                        tblist.set(i, imMessage);
                                        messages = ImMessage.find(ImMessage.class, "msg_id=?", tblist.get(i).getMsgId());
                                        if (messages != null && messages.size() > 0) {
                                            ImMessage imMessage1 = messages.get(0);
                                            imMessage1.setRead(true);
                                            imMessage1.save();
                                        }
                                        s = i;
                                    }
                                } else {
                                    isReadLaster = tblist.get(i).isRead();
                                }
                            }
                            // s is the oldest index changed. The UI is notified only when shuaxin
                            // is true.
                            if (-1 != s) {
                                try {
                                    if (k <= s) {
                                        sumNumber = tblist.size() - s;
                                    }
                                    int stt = s;
                                    int msum = sumNumber;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != tbAdapter && shuaxin) {
                                                tbAdapter.notifyItemRangeChanged(stt, msum);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ToolsUtils.isUpdateRead = 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches cloud history older than the oldest loaded msgId and makes that
        // oldest item the scroll target, so the view stays where the user was once the older page
        // lands. With an empty list the cursor is empty, which counts as a first load.
        Log.i("fanhui", "onRefresh: =========01======下拉刷新走这里了============");
        // 加载更多数据
        isPubRefresh = true;
        String mid = "";
        if (tblist != null && tblist.size() > 0) {
            mid = tblist.get(0).getMsgId();
            getimsgPos = tblist.get(0);
        }
        getCloudMessage(mid);
    }

    /**
     * Stops any voice playback before the screen becomes visible again.
     */
    @Override
    public void onStart() {
        tbAdapter.stopPlayVoice();
        super.onStart();
    }

    private void sendSocketNoSave(ImMessage tbub) {
        // Emits a message without storing it and waits for the offline-message reply. The loop
        // emits once and sleeps 3 seconds; on its second pass it hides progress and returns. An
        // ack during the sleep ends the loop early, and a null message only hides progress.
        if (tbub == null) {
            hideProgress();
            return;
        }
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                sendStateNo = false;
                int time = 0;
                while (!sendStateNo && time < 2) {
                    if (time == 1) {
                        hideProgress();
                        return;
                    }
                    time++;
                    mSocket = App.socket;
                    if (mSocket != null && mSocket.connected()) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                            @Override
                            public void call(Object... args) {
                                String s = args[0].toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int code = jsonObject.getInt("code");
                                    // Code 1 carries data.messages as a JSON array string. More
                                    // than 50 entries show a progress message while they are
                                    // stored.
                                    if (1 == code) {
                                        jsonObject = jsonObject.getJSONObject("data");
                                        JSONArray jsonArray = new JSONArray(jsonObject.getString("messages"));
                                        if (jsonArray.length() > 0) {
                                            if (jsonArray.length() > 50) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showProgress("正在加载离线消息......", false);
                                                    }
                                                });
                                            }
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                ImMessage tbub = IMMessageToJson.jsonToImMessage(jsonArray.getString(i));
                                                long fromid = tbub.getFromid();
                                                // fromid and destid are swapped before conversion
                                                // and saving.
                                                tbub.setFromid(tbub.getDestid());
                                                tbub.setDestid(fromid);
                                                tbub = ImMessageReceiveUtil.changeMessageType(tbub);
                                                tbub.save();
                                                // Each stored offline message is acknowledged to the
                                                // server with its msgId.
                                                sendSocketNoSave1003(tbub.getMsgId());
                                            }
                                            try {
                                                // A short pause before the list is cleared and
                                                // reloaded from the database.
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                tblist.clear();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tbAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // page is recomputed from getPages applied to number.
                                            page = (int) getPages(number);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadRecords();
                                                }
                                            });
                                        } else {
                                            hideProgress();
                                        }
                                    } else {
                                        hideProgress();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideProgress();
                                    Log.i("wgd0610", "call: =============0001===========");
                                }
                                sendStateNo = true;
                            }
                        });
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Acknowledges one offline message with code 1003 and the msgId as content. It is emitted once
     * if the socket is connected and is never stored; the ack reply is not used.
     */
    private void sendSocketNoSave1003(String msgId) {
        String msg = "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 1, msg, Long.parseLong(fromid), 1, destid, msgId, 1003, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, "");
        mSocket = App.socket;
        if (mSocket != null && mSocket.connected()) {
            mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                @Override
                public void call(Object... args) {
                    String s = args[0].toString();
                }
            });
        }
    }

    /**
     * Stores and sends a message. Burn mode adds an isBurn extra. Then, on a cache thread, the row
     * is saved (unless isSave is false or the code is 33), the session list is updated, any media
     * is uploaded and the message is emitted on "chat". An ack sets send state 1 and posts
     * SEND_OK; if none arrives within 3 seconds, the timer sets state 2 and posts SEND_ERROR. Each
     * call emits once and does not resend.
     */
    public void socketSend(ImMessage chatMessage, String address, double latitude, double longitude, boolean isSave) {
        Log.i("WGD_SOCKET", "socketSend: ======WGD_SOCKET=====002========" + chatMessage);
        if (chatMessage == null) {
            Log.i("WGD_SOCKET", "socketSend: ===============这里发送消息，ImMessage=null=================");
            return;
        }
        ImFriendEntivity myFriendForId;
        try {
            myFriendForId = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
            if (myFriendForId != null) {
                // Burn states 1 and 2 both flag outgoing messages, except the opening notice (code
                // 106), and also reset the send time.
                if (TextUtils.equals("1", myFriendForId.getChatBurn()) || TextUtils.equals("2", myFriendForId.getChatBurn())) {
                    ExtraBean extraBean = new ExtraBean();
                    if (106 == chatMessage.getMessageType()) {
                        extraBean.setIsBurn("0");
                    } else {
                        extraBean.setIsBurn("1");
                        Log.i("0430", "getCloudMessage: =============00201=============----" + chatMessage.getMsgId());
                    }

                    chatMessage.setExtra(new Gson().toJson(extraBean));
                    chatMessage.setSendTime(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The Handler below is created when this task object is constructed, on the caller's
        // thread, so callers need a Looper thread. sendimgs goes through runOnUiThread for this
        // reason.
        ThreadManager.getCache().execute(new Runnable() {

            Runnable runnable;
            Handler socketSendHandler = new Handler();
            boolean sendState = false;//发送是否回执成功，true为成功，false未成功
            int retryCount = 0;//重新发送次数
            @Override
            public void run() {
                Log.i("WGD_SOCKET", "socketSend: ==========0001=====这里发送消息，===============" + chatMessage.getMessageType());
                // Read receipts (code 33) are never saved here and skip the session update.
                if (chatMessage.getMessageType() != 33) {
                    if (isSave) {
                        chatMessage.save();
                        // Reloads the row by the id that save assigned, so the sent copy carries
                        // its database id.
                        ImMessage imMessage = ImMessage.findById(ImMessage.class, chatMessage.getId());
                        IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                        imMessage.setSendTime(System.currentTimeMillis());
                        socketSendTimer(imMessage);
                    } else {
                        IMMessageToJson.ImMessageToMessageEntivity(chatMessage, 1);
                        chatMessage.setSendTime(System.currentTimeMillis());
                        socketSendTimer(chatMessage);
                    }
                } else {
                    socketSendTimer(chatMessage);
                }
            }


            // The same send method doubles as the timeout body. When the runnable fires,
            // retryCount is already 1, so the message is marked failed.
            private void socketSendTimer(ImMessage imMessage) {

                runnable = new Runnable() {
                    @Override
                    public void run() {
                        socketSend(imMessage);
                    }
                };
                socketSend(imMessage);
            }

            private void socketSend(ImMessage imMessage) {
                Log.i("WGD_SOCKET", "socketSend: ==========发消息001==============retryCount=" + retryCount);
                // Timeout path. Both copies get state 2, the row is stored unless it is code 33,
                // the list entry is swapped, and SEND_ERROR is posted so the failed bubble shows.
                if (retryCount == 1) {
                    Log.i("WGD_SOCKET", "socketSend: ==========发消息002===============");
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    chatMessage.setSendState(2);
                    chatMessage.setStatus(2);
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            if (imMessage.getMessageType() != 33) {
                                if (TextUtils.equals(imMessage.getMsgId(), tblist.get(i).getMsgId())) {//保存消息
                                    tblist.set(i, imMessage);
                                }
                            }
                        }
                    }
                    if (imMessage.getMessageType() != 33) {

                        sendMessageHandler.sendEmptyMessage(SEND_ERROR);
                    }
                    socketSendHandler.removeCallbacks(runnable);
                    return;
                }
                boolean isSendToSocket = false;
                Log.i("wgd_1220", "socketSend: ==========发消息003=====imMessage.getType()==========" + imMessage.getType());
                try {
                    // Images (message code 3) and burn images (type 35) are uploaded only when the
                    // path is local, that is when it contains "storage" or "sdcard". A reply of
                    // "0" or "" means the upload failed.
                    if (imMessage.getMessageType() == 3 |
                            imMessage.getType() == 35) {
                        if (imMessage.getFilePath() != null && imMessage.getFilePath().contains("storage") | imMessage.getFilePath().contains("sdcard")) {
                            //发图片
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====001==");
                            String imgf = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====002=response=" + imgf);
                            if ("0".equals(imgf) || "".equals(imgf)) {
                                isSendToSocket = false;
                            } else {
                                ImageEntity imageResults;
                                imageResults = gson.fromJson(imgf, ImageEntity.class);
                                String url = imageResults.getData().getInfo().get(0);
                                imMessage.setContent(url);
                                imMessage.setFileUrl(url);
                                chatMessage.setContent(url);
                                chatMessage.setFileUrl(url);
                                isSendToSocket = true;
                            }
                        } else {
                            isSendToSocket = true;
                        }

                        Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====003==");
                    } else if (imMessage.getType() == 5) {
                        if (!imMessage.getContent().contains("http")) { //录音
                            String imgf = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            if ("0".equals(imgf) || "".equals(imgf)) {
                                isSendToSocket = false;
                            } else {
                                ImageEntity imageResults = gson.fromJson(imgf, ImageEntity.class);
                                String url = imageResults.getData().getInfo().get(0);
                                String content = ToolsUtils.voiceEntivityToStr(url, imMessage.getUserVoiceTime());
                                imMessage.setContent(content);
                                imMessage.setFileUrl(url);
                                chatMessage.setContent(content);
                                chatMessage.setFileUrl(url);
                                isSendToSocket = true;
                                seconds = imMessage.getUserVoiceTime();
                                voiceFilePath = imgfilePath;
                            }
                        } else {
                            isSendToSocket = true;
                            seconds = imMessage.getUserVoiceTime();
                            voiceFilePath = imgfilePath;
                        }
                    } else if (imMessage.getType() == 15) {
                        if (!imMessage.getContent().contains("http")) {
                            String imgf = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            if ("0".equals(imgf) || "".equals(imgf)) {
                                isSendToSocket = false;
                            }
                            else {
                                ImageEntity imageResults = gson.fromJson(imgf, ImageEntity.class);
                                String url = imageResults.getData().getInfo().get(0);

                                String content = ToolsUtils.locationEntivityToStr(url, address, latitude, longitude);
                                if (imgf != null && imgf.contains("http")) {
                                    File file = new File(imMessage.getFilePath());
                                    file.delete();
                                }
                                imMessage.setContent(content);
                                imMessage.setFileUrl(url);
                                chatMessage.setContent(content);
                                chatMessage.setFileUrl(url);
                                isSendToSocket = true;
                            }
                        } else {
                            isSendToSocket = true;
                        }
                    } else if (imMessage.getType() == 17) {
                        WithdrawEntity withdrawEntity = new WithdrawEntity();
                        withdrawEntity.setMsgid(sendmsgId);
                        String withdrawStr = new Gson().toJson(withdrawEntity);
                        imMessage.setContent(withdrawStr);
                        chatMessage.setContent(withdrawStr);
                        isSendToSocket = true;
                    } else if (imMessage.getType() == 27) {
                        Log.i("WGD_SOCKET", "socketSend: ==========发消息004===============");
                        isSendToSocket = true;
                    } else if (imMessage.getType() == 25) {
                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====001==" + imMessage.getFilePath());
                        if (imMessage.getFilePath() != null) {
                            if (!imMessage.getFilePath().contains("http")) {

                                String fileurl = HttpAssist.uploadFile(new File(imMessage.getFilePath()), imMessage.getMsgId(), true);
                                Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====002==fileurl=" + fileurl);
                                if (fileurl == null || fileurl.equals("0") || fileurl.equals("")) {
                                    isSendToSocket = false;
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====007===");
                                    showToast(getResources().getString(R.string.file_send_fail));
                                    fileimMessage.setSendState(2);
                                    sendMessageHandler.sendEmptyMessage(SEND_OK);

                                    socketSendHandler.removeCallbacks(runnable);
                                } else {
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====003===");
                                    // A response containing this server-error text posts UP_ERROR
                                    // and cancels the retry. Parsing is still attempted below, and
                                    // a parse failure leaves isSendToSocket false.
                                    if (fileurl.contains("服务器异常")) {
                                        sendMessageHandler.sendEmptyMessage(UP_ERROR);
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====004===");
                                        socketSendHandler.removeCallbacks(runnable);
                                    }
                                    try {
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====005===");
                                        fileurl = new Gson().fromJson(fileurl, ImageEntity.class).getData().getInfo().get(0);
                                        imMessage.setFileUrl(fileurl);
                                        isSendToSocket = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====006===");
                                        isSendToSocket = false;
                                    }
                                }
                            } else {
                                isSendToSocket = true;
                            }
                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====008==isSendToSocket=" + isSendToSocket);
                        }
                    } else {
                        isSendToSocket = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isSendToSocket = false;
                }
                mSocket = App.socket;
                retryCount++;
                // With an empty list the message is stored as failed, and neither the emit nor the
                // timer happens.
                if (tblist.size() == 0) {
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    return;
                }
                // Emits only when the socket is connected and the upload step succeeded. Otherwise
                // the timer below marks the failure after 3 seconds.
                if (mSocket != null && isSendToSocket && mSocket.connected()) {
                    mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                        @Override
                        public void call(Object... args) {
                            String ack = args[0].toString();
                            IMMessageToJson.jsonToImMessage(ack);
                            imMessage.setSendState(1);//发送成功
                            chatMessage.setSendState(1);//发送成功
                            if (imMessage.getMessageType() != 33) {
                                imMessage.save();
                            }
                            if (tblist != null && tblist.size() > 0) {
                                for (int i = 0; i < tblist.size(); i++) {
                                    if (imMessage.getMessageType() != 33) {
                                        // Video rows (code 30) are matched by msgId and all others
                                        // by database id.
                                        if (imMessage.getMessageType() == 30) {
                                            if (TextUtils.equals(imMessage.getMsgId(), tblist.get(i).getMsgId())) {//保存消息
                                                tblist.set(i, imMessage);
                                            }
                                        } else {
                                            if (!TextUtils.equals(imMessage.getId() + "", tblist.get(i).getId() + "")) {
                                                continue;
                                            } else {
                                                if (imMessage.getMessageType() != 33) {//保存消息
                                                    tblist.set(i, imMessage);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            if (imMessage.getMessageType() != 33) {

                                isSendDwon = true;
                                sendMessageHandler.sendEmptyMessage(SEND_OK);
                            }
                            sendState = true;
                            socketSendHandler.removeCallbacks(runnable);
                        }
                    });
                }
                // Armed after every attempt; a timely ack removes it.
                socketSendHandler.postDelayed(runnable, 3000);
            }


        });
    }


    @Override
    protected void sendFile(final String filepath) {
        // Sends a file. FileMsgEntivity gets the last path segment as its name and the size in MB
        // to two decimals. The message shows at once, the upload runs on an IO thread, and
        // COMMIT_FINISH sends it. Example: 3145728 bytes give 3145728 / 1024 / 1024 = 3.00, shown
        // as "3.00MB".
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        String array[] = filepath.split("/");
        String FileName = array[array.length - 1]; //文件名
        fileMsgEntivity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        fileMsgEntivity.setFileName(FileName);
        try {
            File file = new File(filepath);
            FileInputStream fis = new FileInputStream(file);
            // available() stands in for the file size. If opening the file fails, the size is left
            // unset.
            float i = fis.available() / 1024f / 1024;
            DecimalFormat df = new DecimalFormat("0.00");
            String fileSize = df.format(i);
            fileMsgEntivity.setFileSize(fileSize + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fileContent = new Gson().toJson(fileMsgEntivity);

        long sendTime = System.currentTimeMillis();
        fileimMessage = ToolsUtils.getTbub(1, 1, 0, 25, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, fileContent, 4, sendTime, System.currentTimeMillis(), 0, filepath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());

        tblist.add(fileimMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String fileurl = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(),true);
                // A null, "0" or empty reply marks the message failed and redraws. A reply with
                // the server-error text posts UP_ERROR instead, which drops the newest list item.
                if (fileurl == null || fileurl.equals("0") || fileurl.equals("")) {
                    showToast(getResources().getString(R.string.file_send_fail));
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                } else {
                    if (fileurl.contains("服务器异常")) {
                        sendMessageHandler.sendEmptyMessage(UP_ERROR);
                        return;
                    }
                    try {

                        ImageEntity imageResults = new Gson().fromJson(fileurl, ImageEntity.class);
                        fileMsgEntivity.setFileUrl(imageResults.getData().getInfo().get(0));
                        fileMsgEntivity.setFilished(true);

                        // COMMIT_FINISH writes the metadata, now holding the remote URL, into the
                        // message and sends it.
                        sendMessageHandler.sendEmptyMessage(COMMIT_FINISH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void sendReadDelete(File file) {
        // Sends a burn-after-reading image. Content and file path are both the local path, and
        // socketSend uploads it because the type is 35.
        setSocket();
        long sendTime = System.currentTimeMillis();

        final ImMessage sendMessage = ToolsUtils.getTbub(1, 1, 0, 35, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, file.getPath(), 31, sendTime, System.currentTimeMillis(), 0, file.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());

        tblist.add(sendMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(sendMessage, null, 0.0, 0.0);
    }

    /*
     * 发送语音通话
     * */
    @Override
    protected void sendCallVoice() {
        // Starts a voice call with chatMode "1". A known friend and a positive current user id
        // give a room id made of the current time and the user id joined by a comma. Otherwise
        // chatId "0" and an empty room id are passed.
        Long userId = Long.parseLong((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
        ImFriendEntivity currentMyFriend = null;
        currentMyFriend = ToolsUtils.getMyFriendForId(destid);
        if (currentMyFriend != null && userId > 0) {
            App.isAVCall = true;
            App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(destid), String.valueOf(1));
            Intent intent = new Intent(this, VideoCallActivity.class);
            intent.putExtra("chatId", String.valueOf(destid));
            intent.putExtra("chatMode", "1");
            intent.putExtra("chatRoomId", System.currentTimeMillis() + "," + userId);
            intent.putExtra("chatRoomTitle", StringUtils.isBlank(currentMyFriend.getMarkName()) ? currentMyFriend.getNickName() : currentMyFriend.getMarkName());
            startActivity(intent);
        } else {
            App.isAVCall = true;
            App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(destid), String.valueOf(1));
            Intent intent = new Intent(this, VideoCallActivity.class);
            intent.putExtra("chatId", "0");
            intent.putExtra("chatMode", "1");
            intent.putExtra("chatRoomId", "");
            intent.putExtra("chatRoomTitle", currentMyFriend == null ? "" : (StringUtils.isBlank(currentMyFriend.getMarkName()) ? currentMyFriend.getNickName() : currentMyFriend.getMarkName()));
            startActivity(intent);
        }
    }

    /*
     * 发送视频通话
     * */
    @Override
    protected void sendCallVideo() {
        // Same as sendCallVoice, but with chatMode "2" for video.
        Long userId = Long.parseLong((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
        ImFriendEntivity currentMyFriend = null;
        currentMyFriend = ToolsUtils.getMyFriendForId(destid);
        if (currentMyFriend != null && userId > 0) {
            App.isAVCall = true;
            App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(destid), String.valueOf(1));
            Intent intent = new Intent(this, VideoCallActivity.class);
            intent.putExtra("chatId", String.valueOf(destid));
            intent.putExtra("chatMode", "2");
            intent.putExtra("chatRoomId", System.currentTimeMillis() + "," + userId);
            intent.putExtra("chatRoomTitle", StringUtils.isBlank(currentMyFriend.getMarkName()) ? currentMyFriend.getNickName() : currentMyFriend.getMarkName());
            startActivity(intent);
        } else {
            App.isAVCall = true;
            App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(destid), String.valueOf(1));
            Intent intent = new Intent(this, VideoCallActivity.class);
            intent.putExtra("chatId", "0");
            intent.putExtra("chatMode", "2");
            intent.putExtra("chatRoomId", "");
            intent.putExtra("chatRoomTitle", currentMyFriend == null ? "" : (StringUtils.isBlank(currentMyFriend.getMarkName()) ? currentMyFriend.getNickName() : currentMyFriend.getMarkName()));
            startActivity(intent);
        }
    }

    @Override
    protected void sendimgs(List<File> file) {
        // Sends several images on an IO thread. Each one is added, entered in the viewer index and
        // announced with SEND_OK, then sent from the UI thread. The 50 ms pause also keeps
        // consecutive millisecond-based msgIds apart.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < file.size(); i++) {
                    setSocket();
                    long currentTimeMillis = System.currentTimeMillis();
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3,
                            "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                            Long.parseLong(fromid), 1, destid,
                            file.get(i).getPath(),
                            3, currentTimeMillis, System.currentTimeMillis(), 0, file.get(i).getPath(), fromid + "_" + destid, 0.0f, userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    imageList.add(tblist.get(tblist.size() - 1).getFilePath());
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    imgfilePath = file.get(i).getPath();
                    // Message SEND_OK goes to sendMessageHandler after each add, so the list is
                    // refreshed once for every image.
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            socketSend(imMessage, null, 0, 0);
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void sendImage(File filePath) {
        // Sends one image. It is added to the list and to the viewer index, announced, then sent;
        // the upload happens inside socketSend.
        long currentTimeMillis = System.currentTimeMillis();
        Log.i(TAG, "sendImage: ===图片发送==filePath.getPath()=" + filePath.getPath());
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                filePath.getPath(), 3, currentTimeMillis,
                System.currentTimeMillis(), 0, filePath.getPath(), fromid + "_" + destid, 0.0f, userEntivity.getHeadUrl());


        tblist.add(imMessage);

        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imgfilePath = filePath.getPath();
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====001=======imMessage=" + imMessage);
        socketSend(imMessage, null, 0, 0);

    }

    @Override
    protected void sendVoice(final float seconds, final String filePath) {

        // Sends a voice clip. The local path serves as the content until socketSend uploads it and
        // replaces the content with the URL and the length in seconds.
        try {
            setSocket();
            long currentTimeMillis = System.currentTimeMillis();
            ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 5, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                    Long.parseLong(fromid), 1, destid,
                    filePath, 16, currentTimeMillis, System.currentTimeMillis(), 0, filePath, fromid + "_" + destid, seconds, userEntivity.getHeadUrl());
            tblist.add(tbub);

            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(tbub, null, 0, 0);
            tbAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void sendLocation(File filePath, String messageUrl, double latitude, double longitude) {
        // Sends a location. The map snapshot path goes in as both content and file path, and
        // messageUrl, the address text, goes to socketSend as address.
        setSocket();
        long currentTimeMillis = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 15, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                filePath.getPath(), 29, currentTimeMillis,
                System.currentTimeMillis(), 0, filePath.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());


        tblist.add(imMessage);

        sendMessageHandler.sendEmptyMessage(SEND_OK);


        socketSend(imMessage, messageUrl, latitude, longitude);

    }

    protected void sendVedioS(final List<VedioEntity> VedioEntityS) {
        // Sends several videos on one IO thread. Each message is shown first; then thumbnail and
        // video are uploaded and the message goes out through VEDIO_FINISHS. An upload or parse
        // failure throws out of the loop, so later videos in the list are not processed.
        setSocket();

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < VedioEntityS.size(); i++) {
                    VedioEntity vedio = VedioEntityS.get(i);
                    final String vedioPath = vedio.getVedioPath();
                    final String vedioBitmappath = vedio.getVedioBitmappath();
                    PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
                    String json = new Gson().toJson(pathEntivity, PathEntivity.class);
                    vedio.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());

                    String json1 = new Gson().toJson(vedio);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The loop index is appended to the millisecond-based id, so videos created in
                    // the same millisecond get different msgIds.
                    ImMessage vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis() + i,
                            Long.parseLong(fromid), 1, destid,
                            json1, 30, currentTimeMillis, System.currentTimeMillis(), 0, json, fromid + "_" + destid, 0, userEntivity.getHeadUrl());

                    tblist.add(vedioMessage);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    String s1 = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String s = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

                    ImageEntity url = new Gson().fromJson(s1, ImageEntity.class);
                    ImageEntity video = new Gson().fromJson(s, ImageEntity.class);

                    vedio.setVedioUrl(video.getData().getInfo().get(0));
                    vedio.setGetVedioBitmapUrl(url.getData().getInfo().get(0));


                    // The content is rebuilt from the entity, which now carries the remote URLs,
                    // before message VEDIO_FINISHS hands it to the handler.
                    vedioMessage.setContent(new Gson().toJson(vedio));

                    Message message = new Message();
                    message.obj = vedioMessage;
                    message.what = VEDIO_FINISHS;
                    sendMessageHandler.sendMessage(message);


                }
            }
        });


    }

    /**
     * A video picked elsewhere arrives as an event; null shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedioEntity) {
        if (vedioEntity != null) {
            sendVedio(vedioEntity);
        } else {
            showToast(getResources().getString(R.string.get_smallsp_fail));
        }


    }

    /**
     * 小视频发送
     *
     * @param vedio
     */
    @Override
    protected void sendVedio(final VedioEntity vedio) {
        // Sends one video. The video is uploaded, then the thumbnail if there is one, and only
        // then is the message added to the list and VEDIO_FINISH posted. Any failure shows a toast
        // and hides progress, and nothing is added.
        showProgress("");
        setSocket();
        final String vedioPath = vedio.getVedioPath();
        final String vedioBitmappath = vedio.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
        String json = new Gson().toJson(pathEntivity, PathEntivity.class);
        vedio.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        String json1 = new Gson().toJson(vedio);

        long currentTimeMillis = System.currentTimeMillis();
        vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                json1, 30, currentTimeMillis, System.currentTimeMillis(), 0, json, fromid + "_" + destid, 0, userEntivity.getHeadUrl());

        Log.i("wgd1211", "sendVedio: =============001============");

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //**上传小视频文件
                    String s = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    Log.i("wgd1211", "sendVedio: =============003============" + s);
                    ImageEntity video = new Gson().fromJson(s, ImageEntity.class);
                    vedio.setVedioUrl(video.getData().getInfo().get(0));
                    //**上传封面文件
                    if (vedioBitmappath != null && !TextUtils.isEmpty(vedioBitmappath)) {
                        String s1 = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                        ImageEntity url = new Gson().fromJson(s1, ImageEntity.class);
                        vedio.setGetVedioBitmapUrl(url.getData().getInfo().get(0));
                    }

                    String newJson= new Gson().toJson(vedio);


                    vedioMessage.setContent(newJson);

                    // Unlike sendVedioS, the message is added to tblist only after the uploads
                    // succeed, and it is marked with send state 1 before message VEDIO_FINISH is
                    // posted.
                    vedioMessage.setSendState(1);
                    tblist.add(vedioMessage);

                    sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });

                } catch (Exception e) {
                    showToast("小视频上传失败！");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });

                }
            }
        });


    }

    /**
     * Upload progress events update the matching bubble's progress through the adapter, by msgId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity fileProEtivity) {

        Log.i("info", "上传的速度==" + fileProEtivity.getCommitsize());

        tbAdapter.setProgressint(fileProEtivity.getCommitsize(), fileProEtivity.getLenth(), fileProEtivity.getMsgID());

    }

    private void saveFriendInfo(final ImMessage msgRecever9) {

        // Throttled to one pass every ten seconds. When an incoming message's avatar or name
        // differs from earlier messages by the same sender in the list, those entries are updated
        // and the stored rows rewritten. The session row then gets the new avatar and name,
        // followed by event "1001".
        if ((System.currentTimeMillis() - updateFriendInfoTime) > 1000 * 10) {
            updateFriendInfoTime = System.currentTimeMillis();
        } else {
            return;
        }

        try {

            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ImFriendEntivity findImMessages2 = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));

                    ImFriendEntivity singleEntity = findImMessages2;
                    boolean isUpdate = false;
                    if ("".equals(msgRecever9.getImageIconUrl()) || msgRecever9.getImageIconUrl().equals(singleEntity.getHeadUrl())) {
                        msgRecever9.getFromname().equals(singleEntity.getName());
                    }
                    int i = 0;
                    try {
                        if (tblist != null && tblist.size() > 0) {
                            for (ImMessage cc : tblist) {

                                // i tracks the position of cc in tblist for the set call.
                                if ((msgRecever9.getFromid()).equals(cc.getFromid())) {
                                    if (isReceiveMsg(cc)) {
                                        if ((!"".equals(msgRecever9.getImageIconUrl()) && !msgRecever9.getImageIconUrl().equals(cc.getImageIconUrl())) || !msgRecever9.getFromname().equals(cc.getFromname())) {
                                            friendheadurl = msgRecever9.getImageIconUrl();

                                            cc.setImageIconUrl(msgRecever9.getImageIconUrl());
                                            cc.setFromname(msgRecever9.getFromname());
                                            tblist.set(i, cc);
                                            isUpdate = true;
                                        }
                                    }
                                }
                                i++;

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ImMessage msgRev = msgRecever9;

                    if (isUpdate) {
                        saveMessageAll(msgRev);
                        // The session row is looked up with the current user id plus "___" as
                        // uniqueness and the sender as fromid.
                        List<MessageEntivity> messageEntivity = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? ", ToolsUtils.getMyUserId() + "___", msgRev.getFromid() + "");
                        if (messageEntivity != null && messageEntivity.size() > 0) {
                            MessageEntivity messageEntivity1 = messageEntivity.get(0);
                            messageEntivity1.setImgUrl(msgRev.getImageIconUrl());
                            messageEntivity1.setNick(msgRev.getFromname());
                            messageEntivity1.save();
                        }
                        EventBus.getDefault().post("1001");

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Rewrites name and avatar on the 50 newest stored incoming messages, skipping type 37, then
     * hands over to saveMessageAll2 to cover all rows.
     */
    private void saveMessageAll(final ImMessage msgRecever9) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImMessage> findByid = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_" + destid}, null, "send_time desc", "0,50");
                if (findByid != null && findByid.size() > 0) {
                    for (int g = findByid.size() - 1; g >= 0; g--) {

                        ImMessage findImMessage = findByid.get(g);

                        if (findImMessage.getType() != 37) {
                            if (isReceiveMsg(findImMessage)) {
                                findImMessage.setFromname(msgRecever9.getFromname());
                                findImMessage.setImageIconUrl(msgRecever9.getImageIconUrl());
                                findImMessage.save();
                            }

                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveMessageAll2(msgRecever9);
                    }
                });
            }
        });


    }

    /**
     * Same update as saveMessageAll, with an empty limit string in place of the 50-row limit.
     */
    private void saveMessageAll2(final ImMessage msgRecever9) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImMessage> findByid2 = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_" + destid}, null, "send_time desc", "");

                if (findByid2 != null && findByid2.size() > 0) {
                    for (int h = findByid2.size() - 1; h >= 0; h--) {
                        ImMessage findImMessage = findByid2.get(h);

                        if (findImMessage.getType() != 37) {

                            if (isReceiveMsg(findImMessage)) {

                                findImMessage.setFromname(msgRecever9.getFromname());
                                findImMessage.setImageIconUrl(msgRecever9.getImageIconUrl());
                                findImMessage.save();

                            }
                        }
                    }
                }

            }
        });


    }

    /**
     * Wrapped incoming message, appended as it is. Red packets (code 17) refresh the command
     * packet cache first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessageData messageData) {

        Log.i(TAG, "onImMessageEvent: ========1212=====2007===========");
        if (messageData == null) return;
        if ((messageData.getImMessage().getMessageType()) == 17) {
            initRedKLMessage();

        }

        tblist.add(messageData.getImMessage());
        // Incoming messages post RECERIVE_OK, while messages sent from this screen post SEND_OK.
        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);

    }

    @Override
    protected void findView() {
        // After the base views: the list's refresh settings, the screen height, and the speaker
        // button, which toggles between earpiece and loudspeaker.
        super.findView();

        relative = (RelativeLayout) findViewById(R.id.root_relate);
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        myList.setFocusableInTouchMode(false);
        myList.setPullRefreshEnabled(true);
        myList.setLoadingMoreEnabled(false);
        myList.setPullToRefreshListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);

        speakerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isspeakerphone) {
                    isspeakerphone = true;
                    playerManager.changeToEarpieceMode();
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                } else {
                    isspeakerphone = false;
                    playerManager.changeToSpeakerMode();
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_phone));
                }
            }
        });
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The shared player is fetched here, before the speaker button or the menu can use it.
        playerManager = PlayerManager.getManager();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        // Dispatches one-to-one messages (fromType 1). If destid is the current user, the first
        // branch assigns the codes used for own messages, such as 3 for an image, which
        // isReceiveMsg does not list. If destid is this contact, the second branch assigns
        // incoming codes, such as 0 for text and 2 for an image. Messages for other conversations
        // are only logged.
        Log.i("fanhui", "imMessageimMessage:" +imMessage.toString());
        if(imMessage.getFromType() != 1) return;
        Log.i("ServiceDataAnalyse", "聊天界面接收到消息==" + imMessage.toString());
        if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
            // A message already flagged as read is appended and signalled with SEND_OK before the
            // type switch. It can then be appended a second time by the case below.
            if(imMessage.isRead()){
                tblist.add(imMessage);
                sendMessageHandler.sendEmptyMessage(SEND_OK);
            }
            switch (imMessage.getMessageType()) {
                case 3:
                    imMessage.setType(3);
                    tblist.add(imMessage);
                    // Own images enter the viewer index with their remote URL.
                    imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 4:
                    imMessage.setType(25);
                    messageFile(imMessage);
                    return;
                case 16:
                    imMessage.setType(5);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    return;
                case 32:
                    String content = imMessage.getContent();
                    WithdrawEntity entity = new Gson().fromJson(content, WithdrawEntity.class);
                    for (int i = 0; i < tblist.size(); i++) {
                        ImMessage message = tblist.get(i);
                        Log.i("wgd0527", "撤回的id==" + message.getMsgId() + "---" + entity.getMsgid());
                        // Withdrawal: the target leaves the list and the database, and then the
                        // withdrawal notice itself is appended.
                        if (message.getMsgId().equals(entity.getMsgid())) {
                            tblist.remove(i);
                            // 更新到本地
                            List<ImMessage> findWithQuery = ImMessage.find(ImMessage.class, "msg_id=?", message.getMsgId());
                            if (findWithQuery != null && findWithQuery.size() > 0) {
                                ImMessage imMessage1 = findWithQuery.get(0);
                                imMessage1.save();
                                findWithQuery.get(0).delete();
                                break;
                            }
                        }
                    }
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 34:
                    content = imMessage.getContent();
                    MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        imMessage.setType(19);
                    } else {
                        imMessage.setType(21);
                    }
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
            }
            Log.i("wgd0527", "onImMessageEvent: =========imMessage.getMessageType()===002=====");
        } else if (imMessage.getDestid() == destid) {
            Log.i("wgd0527", "onImMessageEvent: =========imMessage.getMessageType()===004=====");
            switch (imMessage.getMessageType()) {
                case 2:
                    imMessage.setType(0);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 3:
                    imMessage.setType(2);
                    tblist.add(imMessage);
                    imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 4:
                    imMessage.setType(26);
                    messageFile(imMessage);
                    break;
                case 16:  // 语音
                    imMessage.setType(4);
                    Log.i("info", "收到语音前size=" + tblist.size());
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 17:  // 红包
                    initRedKLMessage();
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 30:
                case 31:
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 29:  //地理位置
                    imMessage.setType(16);
                    tblist.add(imMessage);
                    String content = tblist.get(tblist.size() - 1).getContent();
                    LocationEntivity locationEntivity = new Gson().fromJson(content, LocationEntivity.class);
                    // A received location's snapshot URL joins the viewer index too, so it opens
                    // along with the images.
                    imageList.add(locationEntivity.getUrl());
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                // Read receipt from the other side. For each id in the JSON array, matching list
                // items and stored rows are marked read and the receipt's own stored row is
                // deleted. On the UI thread, the item after the last match is notified and the
                // read marks are recomputed.
                case 33:
                    // 对方已读：标记本地消息为已读
                    ThreadManager.getIO1_2().execute(new Runnable() {
                        @Override
                        public void run() {
                            String content = imMessage.getContent();
                            try {
                                JSONArray array = new JSONArray(content);
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String id = array.getJSONObject(i).getString("id");
                                        int fpos = -1;
                                        for (int n = 0; n < tblist.size(); n++) {
                                            ImMessage mess = tblist.get(n);
                                            if (mess.getMsgId().equals(id)) {
                                                List<ImMessage> findWithQuery = ImMessage.find(ImMessage.class,
                                                        "msg_id = ?", id);
                                                if (findWithQuery.size() > 0) {
                                                    findWithQuery.get(0).setRead(true);
                                                    findWithQuery.get(0).save();
                                                }
                                                mess.setRead(true);
                                                tblist.set(n, mess);
                                                fpos = n;
                                            }
                                        }
                                        List<ImMessage> findWithQuery = ImMessage.find(ImMessage.class, "msg_id = ? ", imMessage.getMsgId());
                                        if (findWithQuery.size() > 0) {
                                            findWithQuery.get(0).delete();
                                        }
                                        int finalFpos = fpos;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (-1 != finalFpos) {
                                                        tbAdapter.notifyItemRangeChanged(finalFpos + 1, 1);
                                                    }
                                                } catch (Exception w) {
                                                    w.printStackTrace();
                                                }
                                                updateReadShow(true);
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 28:
                    imMessage.setType(38);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 32:
                    content = imMessage.getContent();
                    WithdrawEntity entity = new Gson().fromJson(content, WithdrawEntity.class);
                    for (int i = 0; i < tblist.size(); i++) {
                        ImMessage message = tblist.get(i);
                        Log.i("wgd0527", "撤回的id==" + message.getMsgId() + "---" + entity.getMsgid());
                        if (message.getMsgId().equals(entity.getMsgid())) {
                            tblist.remove(i);
                            // 更新到本地
                            List<ImMessage> findWithQuery = ImMessage.find(ImMessage.class, "msg_id=?", message.getMsgId());
                            if (findWithQuery != null && findWithQuery.size() > 0) {
                                ImMessage imMessage1 = findWithQuery.get(0);
                                imMessage1.save();
                                findWithQuery.get(0).delete();
                                break;
                            }
                        }
                    }
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                // The other side turned burn mode on. A notice (type 41) is shown, the friend row
                // gets "2" so only they can end it, and the toolbar is recoloured.
                case 106:  // 阅后即焚--开启
                    try {
                        imMessage.setType(41);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        showToast("开启加密焚毁模式成功！");

                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                        imFriendEntivity.setChatBurn("2");
                        imFriendEntivity.save();
                        chatBurn = Integer.parseInt(imFriendEntivity.getChatBurn());
                        sendNoticeUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 34:
                    content = imMessage.getContent();
                    MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        imMessage.setType(20);
                    } else if (msgEntity.getMsg_data() != null) {
                        Log.i("faceBody", "onMessage: =====222=====03=====");
                        imMessage.setType(20);
                    } else {
                        imMessage.setType(22);
                    }
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                // The other side turned burn mode off, so the friend row goes back to "0".
                case 107:  // 阅后即焚--结束
                    try {
                        showToast("结束加密焚毁模式！");
                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                        imFriendEntivity.setChatBurn("0");
                        imFriendEntivity.save();
                        chatBurn = Integer.parseInt(imFriendEntivity.getChatBurn());
                        sendNoticeUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 40:
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 45:
                case 44:
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                case 89:
                    imMessage.setType(44);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                    break;
                // Rejected message: the newest list item with that msgId is marked failed (state
                // 2).
                case 66:  // 对方拒绝接收，标记消息发送失败
                    try {
                        content = imMessage.getContent();
                        String msgId = new JSONObject(content).getString("msgId");
                        if (tblist != null && tblist.size() > 0) {
                            for (int i = tblist.size() - 1; i >= 0; i--) {
                                try {
                                    ImMessage im = tblist.get(i);
                                    if (TextUtils.equals(msgId, im.getMsgId())) {
                                        im.setSendState(2);
                                        tblist.set(i, im);
                                        tbAdapter.notifyItemChanged(i);
                                        showToast("消息被拒绝接收！");
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Handler code SEND_OK is sent even if no message matched.
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Sender details are refreshed from every message except read receipts, withdrawals,
            // rejections and code 41.
            if (imMessage.getMessageType() != 33 && 32 != imMessage.getMessageType() && 66 != imMessage.getMessageType() && 41 != imMessage.getMessageType()) {
                saveFriendInfo(imMessage);        //发过来的消息存在本地
            }
        } else {
            Log.i("wgd0527", "onImMessageEvent: =========imMessage.getMessageType()===003=====");
        }
    }

    /**
     * The message is appended before any download. The RECERIVE_OK signal at the end is sent right
     * away, so the row can show before the file is ready.
     */
    private void messageFile(ImMessage imMessage) {
        String content = imMessage.getContent();
        FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
        tblist.add(imMessage);
        if (fileMsgEntivity != null) {
            String fileUrl = fileMsgEntivity.getFileUrl();
            // A file not already present is downloaded on the IO thread. The stored row is then
            // replaced, first deleted by id and then saved again with the local path and updated
            // content. After that, handler code FILE_DOWNLOAD_OK is sent.
            if (!ToolsUtils.isExsite(fileUrl)) {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Received files are downloaded with mode 1314; clickDown calls the same
                        // downloader with mode 0.
                        String filePath = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                        fileMsgEntivity.setFilished(true);
                        fileMsgEntivity.setFileUrl(filePath);
                        String newContent = new Gson().toJson(fileMsgEntivity);
                        imMessage.setFilePath(filePath);
                        imMessage.setContent(newContent);
                        ImMessage findById = ImMessage.findById(ImMessage.class, imMessage.getId());
                        if (findById != null) {
                            findById.delete();
                        }
                        imMessage.save();
                        sendMessageHandler.sendEmptyMessage(FILE_DOWNLOAD_OK);
                    }
                });
            } else {
                fileMsgEntivity.setFilished(true);
                content = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                imMessage.setContent(content);
            }
        }
        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
    }

    /**
     * Background for this conversation. A per-chat row with session key "1_" plus the contact id
     * wins. An empty value falls back to the global setting, and the fixed label string clears the
     * background.
     */
    private void setChatBG() {
        if (imageView_bg == null) {
            return;
        }
        try {
            List<BGchat> find = BGchat.find(BGchat.class, "creatid=? and sessionid=?"
                    , ToolsUtils.getMyUserId(), "1_" + destid);
            if (find != null && find.size() > 0) {
                BGchat bGchat = find.get(0);
                if ("".equals(bGchat.getBgchat())) {
                    setChatBGAll();
                } else {
                    if ("默认".equals(bGchat.getBgchat())) {
                        try {
                            imageView_bg.setImageDrawable(null);
                            imageView_bg.setBackground(null);
                            imageView_bg.setBackgroundResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        GlideUtils.loadImageNull(this, bGchat.getBgchat(), imageView_bg);
                    }
                }
            } else {
                setChatBGAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Global background. A stored path is loaded with Glide; an empty path or no row clears the
     * background.
     */
    private void setChatBGAll() {
        if (imageView_bg == null) {
            return;
        }
        try {
            List<BGsetAll> all = BGsetAll.find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
            if (all != null && all.size() > 0) {
                BGsetAll bGsetAll = all.get(0);
                if ("".equals(bGsetAll.getBgpath())) {
                    try {
                        imageView_bg.setImageDrawable(null);
                        imageView_bg.setBackground(null);
                        imageView_bg.setBackgroundResource(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    GlideUtils.loadImageNull(this, bGsetAll.getBgpath(), imageView_bg);
                }
            } else {
                try {
                    imageView_bg.setImageDrawable(null);
                    imageView_bg.setBackground(null);
                    imageView_bg.setBackgroundResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Toolbar and bottom-bar taps. The multi-select actions work on addMessage and show a hint
        // when nothing is selected.
        switch (view.getId()) {
            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(this);
                finish();
                break;
            case R.id.ll_message_forward:
                if (addMessage != null && addMessage.size() > 0) {
                    Intent intent = new Intent(this, SelecteLocalFriendActivity.class);
                    intent.putExtra("tag",15);
                    intent.putExtra("tags", "15");
                    // The selection travels as a Serializable list under "msgData" with tag 15,
                    // and addMessage is cleared right after the start call.
                    intent.putExtra("msgData", (Serializable) addMessage);
                    startActivityForResult(intent, REQUST_SENDTOFRIEND);
                    addMessage.clear();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_collow:
                if (addMessage != null && addMessage.size() > 0) {
                    for (int i = 0; i < addMessage.size(); i++) {
                        // Index i is passed so that only the reply for the last item shows a
                        // toast.
                        choiceCollection(addMessage.get(i), i);
                    }
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_delete:
                if (addMessage != null && addMessage.size() > 0) {
                    String str = "";
                    for (int i = 0; i < addMessage.size(); i++) {
                        // Joins the msgIds with commas, e.g. "a,b,c", for a single server delete
                        // call.
                        if (str == null || TextUtils.isEmpty(str)) {
                            str = addMessage.get(i).getMsgId();
                        } else
                            str += "," + addMessage.get(i).getMsgId();

                        ImMessage im = null;
                        List<ImMessage> ims = ImMessage.find(ImMessage.class, "msg_id=?", addMessage.get(i).getMsgId());
                        if (ims != null && ims.size() > 0)
                            im = ims.get(0);
                        if (im != null) {
                            im.save();
                            im.delete();
                        }
                        //删除ImMessage后同时更新消息列表
                        if (im != null) {
                            // Removes the list entries that share the deleted row's msgId.
                            for(int j=0;j<tblist.size();j++){
                                if(tblist.get(j).getMsgId().equals(im.getMsgId())){
                                   tblist.remove(j);
                                }
                            }
                        }
                    }
                   try {
                       tbAdapter.notifyDataSetChanged();
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                    delMessage(str);
                    recoveryInterface();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_more:
                if (addMessage != null && addMessage.size() > 0) {

                    showMore();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.cancel:
                recoveryInterface();
                break;
            case R.id.right:

                Bundle bundle1 = new Bundle();
                bundle1.putLong("destid", destid);
                startActivityForResult(ChatMgrActivity.class, 1008, bundle1);

                break;
            case R.id.right1://阅后即焚

                // State 1 (turned on here) closes burn mode, state 2 (turned on by the other side)
                // only explains that they must close it, and anything else opens it.
                if(chatBurn==1){
                    closeBurn();
                }else if(chatBurn==2){
                    showToast("对方开启的加密只能对方关闭！");
                }else {
                    openBurn();
                }
                break;
            case R.id.right2://聊天密码

                // An existing password opens its details. Otherwise a tip explains the feature,
                // and button 0 leads to setting one.
                if (OpenChatPasswordPanel.isHavePassword("1-"+destid)) {
                    ChatOpenPasswordDetailActivity.start(ChatActivity.this, "1-" + destid);
                }else {
                    TipAlertDialogManages.initShowTip(this, "提示", "设置聊天密码后，进入聊天页面需输入正确的聊天密码方可进入。",new TipAlertDialogManages.OnAlertAllObeject() {
                        @Override
                        public void onClick(int id, Object... values) {
                            if (id == 0) {
                                ChatOpenPasswordSetActivity.start(ChatActivity.this, "1-" + destid);
                            }
                        }
                    });
                }
                break;
            case R.id.linear_bottom_kl:
                // Copies the command text into the input so the user can send it, and sending it
                // opens the packet through openklRed.
                String klContent = txt_kl_content.getText().toString();
                if (klContent != null && !"".equals(klContent)) {
                    mEditTextContent.setText(klContent);
                }

                linear_bottom_kl.setVisibility(View.GONE);
                break;
        }
    }




    private void openBurn(){

        // Turns burn mode on at the server, stores "1" on the friend row, recolours the toolbar
        // and sends a notice with code 106, which socketSend leaves unflagged.
        mPgService.openBurn(ToolsUtils.getMyUserId(),""+destid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast("开启失败！");
            }

            @Override
            public void onNext(ValidateEntivity uv) {
                showToast("开启加密焚毁模式成功！");
                ImFriendEntivity im = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
                im.setChatBurn("1");
                im.save();
                chatBurn=Integer.parseInt(im.getChatBurn());
                sendNoticeUI();
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0,
                        41, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                        1, destid, "{\"isBurningModeOpen\" : 1}",
                        106, System.currentTimeMillis(), System.currentTimeMillis(),
                        0, imgfilePath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                tblist.add(tbub);
                IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                socketSend(tbub, null, 0, 0);
            }
        });
    }

    private void closeBurn(){

        // Turns burn mode off. The friend row goes to "0" and a code 107 notice is sent with
        // isSave false; unlike openBurn, the notice is not added to tblist.
        mPgService.closeBurn(ToolsUtils.getMyUserId(),""+destid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast("开启失败！");
            }

            @Override
            public void onNext(ValidateEntivity uv) {
                showToast("关闭加密焚毁模式成功！");
                ImFriendEntivity im = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
                im.setChatBurn("0");
                im.save();
                chatBurn=Integer.parseInt(im.getChatBurn());
                sendNoticeUI();
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0,
                        41, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                        1, destid, "{  \"isBurningModeOpen\" : \"0\"}",
                        107, System.currentTimeMillis(), System.currentTimeMillis(),
                        0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                socketSend(tbub, null, 0, 0,false);
            }
        });
    }

    /**
     * 弹出更多功能
     */
    private void showMore() {
        // Bottom action sheet for the selection, offering email or saving to the album.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_more_layout, null);
        tv_more_cancle = (TextView) inflate.findViewById(R.id.tv_more_cancle);
        ll_add_email = (LinearLayout) inflate.findViewById(R.id.ll_add_email);
        ll_add_photo = (LinearLayout) inflate.findViewById(R.id.ll_add_photo);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 20; // 新位置Y坐标

        int screenWidth = MyDialog.getScreenWidth(this);
        // Integer division happens before the multiply. A width of 1080 gives 1080/10*9 = 972, and
        // 1085 also gives 972.
        lp.width = screenWidth / 10 * 9; // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
        tv_more_cancle.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        ll_add_email.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                sendEmail();
            }
        });
        ll_add_photo.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
              saveToAlbum();
            }
        });
    }

    /**
     * 发送到邮件
     */
    private void sendEmail() {
        // Builds an HTML summary of the selected messages and hands it to a mail app through
        // ACTION_SEND. Images contribute their content URL, videos a line with the video URL, and
        // everything else goes through setEmail.
        try {
            StringBuffer sb = new StringBuffer();
            Intent mIntent = new Intent(Intent.ACTION_SEND);
            mIntent.setType("text/html");// 邮件格式
            List<String> contents = new ArrayList<>();
            for (int i = 0; i < addMessage.size(); i++) {
                if (addMessage.get(i).getMessageType() == 3) {
                   String url= addMessage.get(i).getContent();
                    sb.append(url);

                } else if (addMessage.get(i).getMessageType() == 30) {//视频
                    Gson gson = new Gson();
                    VedioEntity ve = gson.fromJson(addMessage.get(i).getContent(), VedioEntity.class);
                    sb.append("<br>" + getString(R.string.video_path) + ve.getVedioUrl() + "<br>");

                } else {
                    setEmail(addMessage.get(i), sb);
                }

            }
            Log.i("fanhui", "Html.fromHtml(sb.toString()):"+sb.toString());
            mIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));
            mIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.chat_history));
            Intent.createChooser(mIntent, "Choose Email Client");
            startActivity(mIntent);
            recoveryInterface();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setEmail(ImMessage tbub,StringBuffer sb) {
        // Adds one message as HTML: the sender name and formatted time, then a bracketed label or
        // the text itself, depending on the message code.
        try{
            sb.append("<br><span style='font-size:15px;color:#000000'>"+tbub.getFromname()+"</span>");
            sb.append(" <span style='font-size:15px;color:#000000'>" + ToolsUtils.getTime(tbub.getSendTime() + "",null) + "</span><br>");
            if (tbub.getMessageType() == 4) {// 文件
                Gson gson = new Gson();
                FileMsgEntivity msg = gson.fromJson(tbub.getContent(), FileMsgEntivity.class);
                sb.append( "[" + msg.getFileName() + "]");

            } else if (tbub.getMessageType() == 29) {//位置
                Gson gson = new Gson();
                LocationEntivity locationModel = gson.fromJson(tbub.getContent(), LocationEntivity.class);
                sb.append("[" + locationModel.getAddr() + "]");

            } else if (tbub.getMessageType() == 17||tbub.getMessageType() == 18||tbub.getMessageType() == 40) {
                sb.append( "[" + getString(R.string.application_message) + "]");

            } else if (tbub.getMessageType() == 16) {
                sb.append(getString(R.string.msg_tip_audio));

            } else if (tbub.getMessageType() == 28) {

                Gson gson = new Gson();
                FriendmpBean cc = gson.fromJson(tbub.getContent(), FriendmpBean.class);
                sb.append("[" + getString(R.string.message_mingpai) + cc.getNickName() + "]");

            } else if (tbub.getMessageType() == 31) {
                sb.append("[" + getString(R.string.application_message) + "]");
            } else {
                Gson gson = new Gson();
                MsgEntity msg = gson.fromJson(tbub.getContent(), MsgEntity.class);
                sb.append(msg.getMsgString());

            }
            sb.append("<br>");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 所有聊天记录都保存到相册
     */
    private void saveToAlbum(){
        // Saves only when every selected message is an image (3) or a video (30); otherwise a hint
        // is shown. The success toast appears as soon as the saves have started, before they
        // finish.
        boolean isShow_IMAGE_MSG=true;
        for (int i = 0; i < addMessage.size(); i++) {
            if(addMessage.get(i).getMessageType() !=3&&addMessage.get(i).getMessageType() !=30){
                isShow_IMAGE_MSG=false;
            }

        }
        if(!isShow_IMAGE_MSG){
            showToast(getString(R.string.save_photo_album));
            return;
        }
        if (addMessage != null && addMessage.size() > 0) {
            for (int i = 0; i < addMessage.size(); i++) {


                if(addMessage.get(i).getMessageType() ==3){
                    // Each image is fetched and written by GlideUtils. On success, a scan
                    // broadcast makes the gallery show it.
                    GlideUtils.loadImageAndSave(this, addMessage.get(i).getContent(), new GlideUtils.Listener() {
                        @Override
                        public void OnSuccess(final String filePath) {
                            //如果有必要，通知系统从新扫描相册，不然要过一会才会显示
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(filePath)));
                            sendBroadcast(intent);
                        }

                        @Override
                        public void OnError() {}
                    });
                }else if(addMessage.get(i).getMessageType() ==30){
                    //保存视频
                    keepVideo(addMessage.get(i).getContent());

                }

            }
        }
        showToast(getResources().getString(R.string.save_success));
        recoveryInterface();
    }


    private void keepVideo(String content) {
        // Downloads the video on a new thread and registers it with the media store. On Android
        // 7.0 and later it inserts a MediaStore row; on earlier versions it sends a scan broadcast
        // for the file.
        Gson gson = new Gson();
        final VedioEntity vedioEntity = gson.fromJson(content, VedioEntity.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final  String s1= com.yuyh.library.utils.HttpAssist.fileDown(vedioEntity.getVedioUrl());
                    Log.i("ToolsUtils","confirm: "+"======视频下载的地址======s1=="+s1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(s1);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0以上通过MediaStore插入视频
                                try {
                                    ContentResolver localContentResolver = getContentResolver();
                                    ContentValues localContentValues = ToolsUtils.getVideoContentValues(ChatActivity.this, file, System.currentTimeMillis());
                                    Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                                    grantUriPermission(getPackageName(), localUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    localIntent.setData(localUri);
                                    sendBroadcast(localIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //扫描一下，要不然有的时候会延迟显示
                                try {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(Uri.fromFile(file));
                                    sendBroadcast(mediaScanIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * 多选模式选择收藏时调用
     */
    private void choiceCollection(ImMessage currententiry, final int current) {
        // Adds one selected message to favourites. Codes 2 and 34 map to type "1", 3 to "2", 16 to
        // "3" and 30 to "4", and other codes show a toast. Either reply ends multi-select.
        if (currententiry != null) {
            String coltype = "";
            if (currententiry.getMessageType() == 2
                    ||currententiry.getMessageType() == 34) {
                coltype = "1";
            } else if (currententiry.getMessageType() == 3) {
                coltype = "2";
            } else if (currententiry.getMessageType() == 16) {
                coltype = "3";
            } else if (currententiry.getMessageType() == 30) {
                coltype = "4";
            } else {
                ToolsUtils.showToast(this, getResources().getString(R.string.message_nocoll));
            }
            if (!"".equals(coltype)) {
                Log.i("info", "content===" + currententiry.getContent());
            }
            mPgService.addcolaction(coltype, currententiry.getImageIconUrl()
                    ,currententiry.getContent(), currententiry.getFromname(), ToolsUtils.getMyUserId(), currententiry.getFromid() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recoveryInterface();
                        }
                    });
                }

                @Override
                public void onNext(ValidateEntivity uv) {
                    if (uv != null)
                        if (addMessage.size() -1 == current) {
                            ToolsUtils.showToast(ChatActivity.this, uv.getInfo());

                        }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recoveryInterface();
                        }
                    });
                }

            });

        }
    }

    /**
     * 恢复界面
     */
    private void recoveryInterface() {

        // Leaves multi-select mode. It hides the bar and the cancel button, restores back, marks
        // every item unselected ("2") and empties addMessage.
        ll_chat_bottom.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        preVBack.setVisibility(View.VISIBLE);
        tbAdapter.isMore(false, tblist);
        if (tblist != null && tblist.size() > 0) {
            for (int i = 0; i < tblist.size(); i++) {

                tblist.get(i).setSelectMessage("2");
            }
        }
        addMessage.clear();

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the results of pickers and payment screens. Each branch that sends builds the
        // message, adds it to tblist and passes it to socketSend.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_LOCATION:
                // Result 11: the address text is dis, ste, stenum and poi joined in that order,
                // skipping empty parts.
                if (resultCode == 11) {
                    String poi = null;
                    String pic = null;
                    double lat = 0;
                    double lut = 0;
                    data.getStringExtra("city");
                    data.getStringExtra("pro");
                    data.getStringExtra("des");
                    String dis = data.getStringExtra("dis");
                    String ste = data.getStringExtra("ste");
                    String stenum = data.getStringExtra("stenum");
                    pic = data.getStringExtra("pic");
                    poi = data.getStringExtra("poi");
                    lat = data.getDoubleExtra("lat", 0);
                    lut = data.getDoubleExtra("lut", 0);
                    Log.i("info", "地图截屏成功开始发送" + pic);
                    File icrturefile = new File(pic);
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
                    sendLocation(icrturefile, stringBuffer.toString(), lat, lut);
                }
                break;
            case REQUST_SENDTOFRIEND:
                // Result 111 from the friend picker closes this screen.
                if (resultCode == 111) {
                    scrollToFinishActivity();
                }
                break;
            case RESULT_SEND_FILE:
                if (data != null) {
                    Uri mImageCaptureUri = data.getData();
                    String picturePath = null;
                    try {
                        picturePath = ToolsUtils.getRealFilePath(this, mImageCaptureUri);
                        Log.i("info", "realfilepaht==" + picturePath);
                        // The lowercase text after the last dot decides the kind. Image extensions
                        // are scaled, rotated and re-encoded as JPEG before being sent as an
                        // image.
                        String type = picturePath.substring(picturePath.lastIndexOf(".") + 1, picturePath.length()).toLowerCase();
                        if (type.equals("jpg") || type.equals("gif") || type.equals("png") || type.equals("jpeg") || type.equals("bmp")) {
                            //  判断是否是图片#发送图片
                            Log.i("info", "进来了");
                            Bitmap bitmap_src = PictureUtil.reviewPicRotate(PictureUtil.getSmallBitmap(picturePath), picturePath);
                            File integrityImagefile = PictureUtil.bitmapToFileJPG(bitmap_src, picturePath);
                            if (integrityImagefile.exists()) {
                                ImageCheckoutUtil.getImageSize(bitmap_src);
                                sendImage(integrityImagefile);
                            } else {
                                this.showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                           sendFile(picturePath);
                        }
                    } catch (Exception e) {
                        //文件选择有异常
                        this.showToast(getResources().getString(R.string.file_select_fail));
                    }
                }
                break;
            case 13:
                // Result 112211 carries a ready ImMessage under "imessage".
                if (resultCode == 112211) {
                    ImMessage tbub = (ImMessage) data.getSerializableExtra("imessage");
                    if (tbub != null) {
                        setSocket();
                        tblist.add(tbub);
                        if(tbub.getMessageType()==3){
                            imageList.add(tblist.get(tblist.size()-1).getFileUrl());
                            imagePosition.put(tblist.size()-1,imageList.size()-1);
                        }
                        Log.i("info", "发送的消息为==" + tbub.toString());
                        // SEND_OK asks the handler to refresh the list; it is sent before
                        // socketSend so the message shows before the network send.
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(tbub, null, 0, 0);
                    }
                }
                break;
            case 14:
                if (resultCode == 10) {
                    String friendName = data.getStringExtra("friendname");
                    String friendid = data.getStringExtra("friendid");
                    String headurl = data.getStringExtra("headurl");
                    String imId = data.getStringExtra("imId");

                    if(imId == null){
                        imId = "";
                    }
                    // The contact card content is JSON built by string concatenation from the
                    // picked friend's id, avatar, name and IM id; a missing imId becomes "".
                    ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 37, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid != null && !"".equals(fromid) ? fromid : "0"), 1, destid, "{\"contactId\":\"" + friendid + "\",\"headUrl\":\"" + headurl + "\",\"nickName\":\"" + friendName + "\",\"IM\":\"" + imId + "\"}", 28, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
                    if (tbub != null) {
                        setSocket();
                        tblist.add(tbub);
                        Log.i("info", "发送的消息为==" + tbub.toString());
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(tbub, null, 0, 0);
                    }
                }
                break;
            case 1008:
                if(resultCode == 1008){
                    // Passes 1008 on to the caller before closing.
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
            case RESULT_RED_PACKET_SEND:
                tbbv.setVisibility(View.GONE);
                mess_iv.setBackgroundResource(R.mipmap.tb_more);
                if (resultCode == 10) {
                    String receiverId = data.getStringExtra("destid");
                    data.getStringExtra("money");
                    String liuyan = data.getStringExtra("liuyan");
                    String command = data.getStringExtra("command");
                    int type = data.getIntExtra("type", 0);
                    String redpacketid = data.getStringExtra("redPacketId");
                    String msgid = data.getStringExtra("msgid");
                    ImMessage tbub = null;
                    // Type 3 is a command packet whose content also carries the command and
                    // redPacketType "3"; other types carry the message text.
                    if (3 == type) {
                        tbub = ToolsUtils.getTbub(1, 1, 0, 7, msgid, Long.parseLong(fromid), 1, Long.parseLong(receiverId), "{\"redPacketId\":\"" + redpacketid + "\",\"msg\":\"" + command + "\",\"command\":\"" + command + "\",\"redPacketType\":\"3\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + receiverId, 0f, userEntivity.getHeadUrl());
                    } else {
                        tbub = ToolsUtils.getTbub(1, 1, 0, 7, msgid, Long.parseLong(fromid), 1, Long.parseLong(receiverId), "{\"redPacketId\":\"" + redpacketid + "\",\"msg\":\"" + liuyan + "\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + receiverId, 0f, userEntivity.getHeadUrl());
                    }
                    tblist.add(tbub);
                    IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                    socketSend(tbub, null, 0, 0);
                    ll_bottom_red.setVisibility(View.GONE);
                }
                break;
            case RESULT_TRANSFER_SEND:
                tbbv.setVisibility(View.GONE);
                mess_iv.setBackgroundResource(R.mipmap.tb_more);
                if (resultCode == 10) {
                    TransfreCreateEntivity transfreCreate = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                    ImMessage bean = ToolsUtils.getTbub(1, 1, 0, 9, transfreCreate.getMsgObj().getMsgId(), Long.parseLong(fromid), 1, destid, "{\"transId\":\"" + transfreCreate.getId() + "\",\"msg\":\"" + transfreCreate.getMsg() + "\",\"amount\":\"" + transfreCreate.getAmount() + "\"}", 18, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
                    tblist.add(bean);
                    IMMessageToJson.ImMessageToMessageEntivity(bean, 1);
                    socketSend(bean, null, 0, 0);
                }
                break;
            case SMALL_VEDIO:
                if (resultCode == Activity.RESULT_OK) {
                    String videoPath = data.getStringExtra("videoUrl");
                    if (videoPath != null && !TextUtils.isEmpty(videoPath)) {
                        if(videoPath.startsWith("file://")){
                            videoPath = data.getStringExtra("videoUrl").substring(7,videoPath.length());
                        }
                    }
                    gotoSendVideo(videoPath);
                }
                break;
            case RESULT_TRANSFER_GET:
                 if (resultCode == 10) {
                    try {
                        TransferViewEntivity transferView = (TransferViewEntivity) data.getSerializableExtra("TransferViewEntivity");
                        //把来的接口数据，转换为消息发送出去
                        String fromid2 = null;
                        // A missing user id falls back to "0" as the sender id.
                        if (fromid != null && !"".equals(fromid))
                            fromid2 = fromid;
                        else
                            fromid2 = "0";
                        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 12, transferView.getMsgObj().getMsgId(), Long.parseLong(fromid2), 1, destid, "{\"transId\":\"" + transferView.getId() + "\",\"msg\":\"" + transferView.getMsg() + "\",\"amount\":\"" + transferView.getAmount() + "\"}", 20, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
                        tblist.add(tbub);
                        tbub.save();
                        Log.i("fanhui","chat:"+tbub.toString());
                        IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                        socketSend(tbub, null, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void gotoSendVideoS(List<String> videoPaths) {
        // Prepares several videos. For each readable path it grabs a frame and the duration,
        // writes the frame to external storage and collects a VedioEntity; a failure skips that
        // video. Whatever was collected goes to sendVedioS.
        if (videoPaths != null && videoPaths.size() > 0) {
            List<VedioEntity> vedioEntities = new ArrayList<>();
            for (int i = 0; i < videoPaths.size(); i++) {
                try {
                    String videoPath = videoPaths.get(i);
                    Log.e("lzf_video", videoPath);
                    if (videoPath == null || videoPath.equals("")) {
                        continue;
                    }

                    Log.i("info", "视频保存在：" + videoPath);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // Reads the video through a file descriptor. A missing file throws, and the
                    // outer catch skips that path.
                    retriever.setDataSource(new FileInputStream(new File(videoPath).getAbsolutePath()).getFD());
                    //保存图片
                    Bitmap frame = retriever.getFrameAtTime();
                    videoPath.substring(0, videoPath.lastIndexOf("/"));
                    // 图片名称
                    String imgStr = System.currentTimeMillis() + ".jpg";
                    String imgPath = Environment.getExternalStorageDirectory() + "/" + imgStr;
                    // 视频时长
                    int size = 0;
                    try {
                        size = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    File imgFile = new File(imgPath);
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(imgFile);
                        // The frame is written as PNG at quality 90 into the file named with .jpg.
                        frame.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        fos.close();
                        VedioEntity vedioEntity = new VedioEntity();
                        vedioEntity.setVedioPath(videoPath);
                        vedioEntity.setVedioSize(size);
                        vedioEntity.setVedioBitmappath(imgPath);
                        vedioEntities.add(vedioEntity);
                    } catch (FileNotFoundException e) {
                        this.showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e.printStackTrace();

                    } catch (IOException e) {
                        this.showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                }
            }

            if (vedioEntities.size() > 0) {

                sendVedioS(vedioEntities);

            }

        }
    }

    @Override
    protected void gotoSendVideo(String videoPath) {
        // Prepares one video: a frame, the duration and a thumbnail file. If reading the video
        // fails, the thumbnail path stays "" and sendVedio skips the thumbnail upload.
        try {
            Log.e("lzf_video", videoPath);
            if (videoPath == null || videoPath.equals("")) {
                return;
            }
            String imgPath = "";
            Bitmap frame = null;
            MediaMetadataRetriever retriever = null;
            int size = 0;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(new FileInputStream(new File(videoPath).getAbsolutePath()).getFD());
                //保存图片
                frame = retriever.getFrameAtTime();
                videoPath.substring(0, videoPath.lastIndexOf("/"));
                // 图片名称
                String imgStr = System.currentTimeMillis() + ".jpg";
                imgPath = Environment.getExternalStorageDirectory() + "/" + imgStr;
                // 视频时长
                try {
                    size = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 只在读取成功时释放
                try {
                    retriever.release();
                } catch (Exception e) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            File imgFile = new File(imgPath);
            if (imgFile.exists()) {
                imgFile.delete();
            }
            try {

                // When no frame was read, no thumbnail file is written.
                if (frame != null) {
                    FileOutputStream fos = new FileOutputStream(imgFile);
                    frame.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                }

                VedioEntity vedioEntity = new VedioEntity();
                vedioEntity.setVedioPath(videoPath);
                vedioEntity.setVedioSize(size);
                vedioEntity.setVedioBitmappath(imgPath);

                sendVedio(vedioEntity);
            } catch (FileNotFoundException e) {
                this.showToast(getResources().getString(R.string.sp_hetpath_fail));
                e.printStackTrace();

            } catch (IOException e) {
                this.showToast(getResources().getString(R.string.sp_hetpath_fail));
                e.printStackTrace();
            }

        } catch (Exception e) {
        }
    }



    /**
     * Hides all fourteen falling red packets.
     */
    public void doCancelRain() {
        // Messages SEND_CLEAN and 272 are removed before hiding the views so queued steps cannot
        // make them visible again.
        handler.removeMessages(SEND_CLEAN);
        handler.removeMessages(272);
        red0.setVisibility(View.GONE);
        red1.setVisibility(View.GONE);
        red2.setVisibility(View.GONE);
        red3.setVisibility(View.GONE);
        red4.setVisibility(View.GONE);
        red5.setVisibility(View.GONE);
        red6.setVisibility(View.GONE);
        red7.setVisibility(View.GONE);
        red8.setVisibility(View.GONE);
        red9.setVisibility(View.GONE);
        red10.setVisibility(View.GONE);
        red11.setVisibility(View.GONE);
        red12.setVisibility(View.GONE);
        red13.setVisibility(View.GONE);
    }

    /**
     * Animates one red packet falling from its position to height + 150 px below it, drifting x px
     * sideways and turning to y degrees over shichang ms.
     */
    public void shuxingSet(View v, int shichang, float x, float y) {
        set = new AnimatorSet();
        ObjectAnimator aniX = ObjectAnimator.ofFloat(v, "translationX", new float[]{0.0F, x});
        ObjectAnimator aniY = ObjectAnimator.ofFloat(v, "translationY", new float[]{0.0F, height + 150.0F});
        ObjectAnimator aniR = ObjectAnimator.ofFloat(v, "rotation", new float[]{0.0F, y});
        set.setDuration(shichang);
        set.play(aniY).with(aniX).with(aniR);
        set.start();
    }

    private String getMd5Text(String text) {
        // Request signature: the MD5 of the app id, the text, the current user id and the key,
        // concatenated in that order.
        String appID = "YOUR_TRANSLATE_APP_ID";
        String key = "YOUR_TRANSLATE_SECRET_KEY";
        String perhand =appID+text+ToolsUtils.getMyUserId()+key;
        return MD5.MD532(perhand);
    }

    private void getFanYi(String text, int index) {
        // Translates through the server and stores the result on the item at index. The target
        // language comes from the locale: "zh" gets its country appended (e.g. "zhCN") before the
        // lookup in getMyFanYiMap, and "zh" is used when there is no mapping.
        if (!(ToolsUtils.currentNetState(this))) return;
        String biao = Locale.getDefault().getLanguage();
        if (biao.equals("zh")) {
            biao = biao + Locale.getDefault().getCountry();
        }
        String byfStr = ToolsUtils.getMyFanYiMap().get(biao);
        String target;
        if (byfStr != null && !TextUtils.isEmpty(byfStr))
            target = byfStr;
        else
            target = "zh";
        Log.i("wgd_fanyi", "getFanYi: ===========biao==========" + biao);
        mPgService
                .getTextFanYi(text, "auto", target, "YOUR_TRANSLATE_APP_ID", ToolsUtils.getMyUserId(), getMd5Text(text))
                .subscribe(new AbsAPICallback<FanYiBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToastUtils toastUtils = new ToastUtils();
                        toastUtils.showSingleToast(ChatActivity.this.getString(R.string.commit_translante_defeat));
                    }

                    @Override
                    public void onNext(FanYiBean fanYiBean) {
                        ImMessage bean = tblist.get(index);
                        String strFy = new Gson().toJson(fanYiBean);
                        bean.setContent_fy(strFy);
                        bean.setIsShowFY("1");
                        tblist.set(index, bean);
                        // REFRESH_FANYI asks the handler to redraw after the translation is stored
                        // and flagged for display.
                        sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);

                    }
                });
    }

    /**
     * Event "1105" closes the screen with a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String event) {

        if (event.equals("1105")) {
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * 9025 redraws the list; 9043 reloads the chat password state and updates its icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer event) {
        if (event==9025) {
            try {
                 tbAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(event==9043){
            //数据库查找聊天密码是否是打开状态
            List<ChatPasswordBean> beans = ChatPasswordBean.find(ChatPasswordBean.class, "destid=? and saveid=?", "1-"+destid, ToolsUtils.getMyUserId());
            if(beans != null && beans.size() >0){
                if (TextUtils.equals("1",beans.get(0).getOpen())) {
                    right2.setBackgroundResource(R.mipmap.chat_top_jiami_l);
                } else {
                    right2.setBackgroundResource(R.mipmap.chat_top_jiami);
                }
            }
        }
    }

    // 控制键盘布局
    private void controlKeyboardLayout(final View root, final View needToScrollView) {
        // Scrolls needToScrollView so that the latest messages stay visible as the keyboard or
        // panels open. A heightDifference equal to bottomStatusHeight is read as keyboard closed.
        // Long last messages raise the content estimate by 60 px per 18 characters beyond the
        // first 18, so a 54-character message adds 60 * (54 / 18 - 1) = 120.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                int recyclerHeight = 0;
                // 获取当前根视图在屏幕上显示的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screeenHeight = getWindow().getDecorView().getRootView().getHeight();
                Log.i("info", "screeenHeight==" + screeenHeight);
                int heightDifference = screeenHeight - r.bottom;
                Log.i("info", "heightDifference==" + heightDifference);
                if (null != wcLinearLayoutManger) {
                    recyclerHeight = wcLinearLayoutManger.getRecyclerHeight();
                    Log.i("info", "size===" + tblist.size());
                    Log.i("info", "recyclerHeight1==" + recyclerHeight);
                    if (tblist.size() > 0) {
                        int length = tblist.get(tblist.size() - 1).getContent().length();
                        Log.i("info", "lenght==" + length);
                        if (length >= 36) {
                            recyclerHeight += 60 * (length / 18 - 1);
                        }
                    }
                    Log.i("info", "recyclerHeight2==" + recyclerHeight);
                    Log.i("info", "wcLinearLayoutManger.getHeight()" + wcLinearLayoutManger.getHeight());
                }
                int lpheight = ((LinearLayout.LayoutParams) myList.getLayoutParams()).height;
                Log.i("info", "lpheight==" + lpheight + "     heightDifference:" + heightDifference + "    bottomStatusHeight: " + bottomStatusHeight + "         bqmmKeyboard.getVisibility():" + bqmmKeyboard.getVisibility() + "     tbbv.getVisibility()：" + tbbv.getVisibility());
                if (heightDifference == bottomStatusHeight) {
                    // keyboard probably hidden

                    if (bqmmKeyboard.getVisibility() == View.VISIBLE) {
                        int contentHeight = 0;
                        if (null != wcLinearLayoutManger) {
                            contentHeight = wcLinearLayoutManger.getHeight() - ScreenUtil.dip2px(ChatActivity.this, 210);
                        }
                        Log.i("info", "contentHeight1==" + contentHeight);
                        if (recyclerHeight < contentHeight) {
                            needToScrollView.scrollTo(0, 0);
                        } else {
                            if (recyclerHeight - contentHeight < ScreenUtil.dip2px(ChatActivity.this, 100)) {
                                float h30 = ScreenUtil.dip2px(ChatActivity.this, ScreenUtil.dip2px(ChatActivity.this, 30));
                                Log.i("info", "h30==" + h30);
                                needToScrollView.scrollTo(0, (int) h30);
                            } else {
                                float h225 = ScreenUtil.dip2px(ChatActivity.this, heightDifference - 300);
                                Log.i("info", "h225==" + h225);
                                needToScrollView.scrollTo(0, 100);
                            }

                        }
                    } else if (tbbv.getVisibility() == View.VISIBLE) {
                        int contentHeight = 0;
                        if (null != wcLinearLayoutManger) {
                            contentHeight = wcLinearLayoutManger.getHeight() - ScreenUtil.dip2px(ChatActivity.this, 150);
                        }
                        Log.i("info", "contentHeight2==" + contentHeight);
                        if (recyclerHeight < contentHeight) {
                            needToScrollView.scrollTo(0, 0);
                        } else {
                            float h50 = ScreenUtil.dip2px(ChatActivity.this, 150) + 50;
                            Log.i("info", "h50==" + h50);
                            needToScrollView.scrollTo(0, 0);
                        }

                    } else {
                        needToScrollView.scrollTo(0, 0);
                    }

                } else {
                    // keyboard probably visible
                    if (heightDifference < recyclerHeight) {
                        // Keyboard open and content taller than the gap: jump to the last item and
                        // shift the container.
                        myList.scrollToPosition(tblist.size() - 1);
                        int contentHeight = 0;
                        if (null != wcLinearLayoutManger) {
                            contentHeight = wcLinearLayoutManger.getHeight();
                        }
                        Log.i("info", "contentHeight3==" + contentHeight);
                        if (recyclerHeight < contentHeight) {
                            listSlideHeight = recyclerHeight - heightDifference;
                            Log.i("info", "listheight1==" + listSlideHeight);
                            needToScrollView.scrollTo(0, listSlideHeight + 105);
                        } else {
                            listSlideHeight = heightDifference;
                            Log.i("info", "listheight2==" + listSlideHeight);
                            needToScrollView.scrollTo(0, listSlideHeight + 50);
                        }

                    } else {
                        listSlideHeight = 0;

                    }

                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString payString) {

        // Marks the message with payString's msgId as paid, in the database and in every matching
        // list item.
        if (payString != null) {
            List<ImMessage> listit = ImMessage.find(ImMessage.class, "msg_id=?", payString.getMsgid());

            if (listit.size() > 0) {

                listit.get(0).setPayed(true);
                listit.get(0).save();

            }
            for (int i = 0; i < tblist.size(); i++) {
                if (tblist.get(i).getMsgId().equals(payString.getMsgid())) {
                    tblist.get(i).setPayed(true);
                    tbAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg imMessage) {
        // Replaces a list item from an event. Code -1 finds it by msgId on the reversed list, -2
        // finds it by database id, and any other code is the list position itself.
        if (null != imMessage) {
            if (-1 == imMessage.getCode()) {
                try {
                    Collections.reverse(tblist);
                    for (int i = 0; i < tblist.size(); i++) {
                        if (tblist.get(i).getMsgId().equals(imMessage.getImMessage().getMsgId())) {
                            tblist.set(tblist.size() - 1 - i, imMessage.getImMessage());
                            tbAdapter.notifyItemChanged(imMessage.getCode());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (-2 == imMessage.getCode()) {
                try {
                    List<ImMessage> list = tblist;
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).getId() + "", imMessage.getImMessage().getId() + "")) {
                            tblist.set(i, imMessage.getImMessage());
                            tbAdapter.notifyItemChanged(imMessage.getCode());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    tblist.set(imMessage.getCode(), imMessage.getImMessage());
                    tbAdapter.notifyItemChanged(imMessage.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String tag) {
        // Cleared history (1103) empties both lists and disables pull-to-refresh, 1111 closes the
        // screen, and 1113 marks this conversation as open. 11101 to 11103 show or hide the
        // speaker button, and 11102 also stops the voice that is playing.
        if (tag.equals("1103")) {
            try {
                pagelist.clear();
                tblist.clear();
                myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (tag.equals("1111")) {
            finish();
        } else if (tag.equals("1113")) {
            App.destid = destid;
        } else if (tag.equals("11101")) {
            speakerBt.setVisibility(View.VISIBLE);
            speakerBt.setEnabled(true);
        } else if (tag.equals("11102")) {
            Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----000-----------");
            speakerBt.setVisibility(View.GONE);
            speakerBt.setEnabled(false);

            if (playingItemvoice != -1) {
                Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----111-----------");
                setstopvoice(playingItemvoice);
            }
        } else if (tag.equals("11103")) {
            speakerBt.setVisibility(View.GONE);
            speakerBt.setEnabled(false);
        }
    }

    @SuppressWarnings("deprecation")
    public void initMenu(View v, boolean isMy, final int type) {
        // Builds the long-press menu for the adapter type. Text bubbles (21) and own voice (5) use
        // the bubble menu, where item 7 appears only for recallable messages; other types use the
        // plain menu. Item 0 is retitled for voice, and item 3 or 4 becomes Copy for text types.
        popupMenu = new PopupMenu(this, v);
        // 获取实例
        menu = popupMenu.getMenu();
        MenuInflater inflater = getMenuInflater();
        if (type == 21 || type == 5) {// 气泡message
            inflater.inflate(R.menu.popup_menu_chat_bubble, menu);
            menu.getItem(4).setVisible(false);
            MenuItem scan = menu.getItem(7);
            if (isMy) {// 自己的
                scan.setVisible(true);
            } else {
                scan.setVisible(false);
            }

        } else {
            inflater.inflate(R.menu.popup_menu_chat, menu);
            if (type == 25 || type == 26) {
                menu.getItem(1).setVisible(false);
            }

            menu.getItem(3).setVisible(false);
        }
        if (type == 4 || type == 5) {
            if (isspeakerphone) {
                menu.getItem(0).setTitle(
                        getResources().getString(R.string.goto_mt));
            } else {
                menu.getItem(0).setTitle(
                        getResources().getString(R.string.goto_tt));
            }
        } else if (type == 19 || type == 20 || type == 22) {
            menu.getItem(3).setVisible(true);
            menu.getItem(3).setTitle(
                    getResources().getString(R.string.copy));
        } else if (type == 21) {
            menu.getItem(4).setVisible(true);
            menu.getItem(4).setTitle(
                    getResources().getString(R.string.copy));

        }
        popupMenu.show();
        // 绑定事件
        popupMenu
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.add_contacts:

                                // These types forward the chosen message to a friend picker. The
                                // result arrives in onActivityResult with REQUST_SENDTOFRIEND.
                                if (type == 0 || type == 1 || type == 2 || type == 3
                                        || type == 15
                                        || type == 16 || type == 19 || type == 20
                                        || type == 21 || type == 22 || type == 25
                                        || type == 26 || type == 27 || type == 28) {
                                    Intent intent = new Intent(ChatActivity.this,SelecteLocalFriendActivity.class);
                                    intent.putExtra("tag", 11);
                                    intent.putExtra("msg", choseimMessage);
                                    startActivityForResult(intent, REQUST_SENDTOFRIEND);
                                } else if (type == 4 || type == 5) {
                                    if (isspeakerphone) {
                                        playerManager.changeToSpeakerMode();
                                        isspeakerphone = false;
                                        showToast(getResources().getString(
                                                R.string.goto_mt));
                                    } else {
                                        playerManager.changeToEarpieceMode();// 通过听筒播放
                                        speakerBt.setImageDrawable(getResources()
                                                .getDrawable(
                                                        R.drawable.speaker_nomarl));
                                        isspeakerphone = true;

                                        showToast(getResources().getString(
                                                R.string.goto_tt));
                                    }
                                }
                                break;

                            case R.id.create_group:// 加入收藏
                                if (null != choseimMessage) {
                                    Integer messageType = choseimMessage.getMessageType();
                                    String colactiontype = "";
                                    // Types 2 and 34 are collected as "1", 3 as "2", 16 as "3" and
                                    // 30 as "4".
                                    boolean islink = (messageType == 2) | (messageType == 34);
                                    if (islink) {
                                        colactiontype = "1";
                                    } else if (messageType == 3) {
                                        colactiontype = "2";
                                    } else if (messageType == 16) {
                                        colactiontype = "3";
                                    } else if (messageType == 30) {
                                        colactiontype = "4";
                                    } else {
                                        ToolsUtils.showToast(ChatActivity.this, getResources().getString(R.string.message_nocoll));
                                    }
                                    final String finalcolactiontype = colactiontype;
                                    if (!"".equals(finalcolactiontype)) {
                                        Log.i("info", "content===" + choseimMessage.getContent());
                                    }
                                    mPgService
                                            .addcolaction(
                                                    finalcolactiontype,
                                                    choseimMessage.getImageIconUrl(), choseimMessage.getContent(), choseimMessage.getFromname(),
                                                    ToolsUtils.getMyUserId(),
                                                    choseimMessage.getFromid() + "")
                                            .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                                @Override
                                                protected void onResultError(ApiException ex) {
                                                    if (ex != null) {
                                                        String obj = ex.getDisplayMessage();
                                                        JSONObject jsonStr = null;
                                                        try {
                                                            jsonStr = new JSONObject(obj);
                                                            JSONObject errobj = jsonStr.getJSONObject("data");
                                                            String errinfo = errobj.getString("info");
                                                            ToolsUtils.showToast(ChatActivity.this, errinfo);
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onNext(ValidateEntivity validateEntivity) {
                                                    if (validateEntivity != null) {
                                                        if (TextUtils.equals("1", finalcolactiontype)) {// 添加到表情收藏
                                                            Gson gson = new Gson();
                                                            MsgEntity msgEntity = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                                                            String codes = msgEntity.getMsgCodes();
                                                            Log.i("wgd0108", "onNext: ==========================================================codes======" + codes);
                                                            // Pulls the sticker code out of msgCodes, whose
                                                            // format [["code","2"]] comes from initBQmm, so
                                                            // [["abc","2"]] gives abc. Text messages without
                                                            // codes throw here.
                                                            final String code = codes.substring(codes.indexOf("[[\"") + 3, codes.indexOf("\",\""));
                                                            Log.i("wgd0108", "onNext: ==========================================================code======" + code);
                                                            ValnezoStore.collectionHasSticker(code, new CollectionExistsCallback() {
                                                                @Override
                                                                public void onSuccess(boolean b) {
                                                                    ValnezoStore.collectSticker(code, new DTOutcomeListener() {
                                                                        @Override
                                                                        public void onFailure(int i, String s) {

                                                                        }

                                                                        @Override
                                                                        public void onSuccess() {

                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onFailure(int i, String s) {

                                                                }
                                                            });
                                                        }
                                                        ToolsUtils.showToast(ChatActivity.this, validateEntivity.getInfo());
                                                    }
                                                }
                                            });
                                }
                                break;
                            case R.id.withdraws:// 撤回
                                withdrawMsg(sendMsgId);
                                try {
                                    // For types 3 and 21, the withdrawn message's msgString is put
                                    // back into the input so it can be edited and resent.
                                    if (type == 3 || type == 21) {
                                        com.alibaba.fastjson.JSONObject payinfo = JSON.parseObject(choseimMessage.getContent());
                                        String string = payinfo.getString("msgString");
                                        mEditTextContent.setText(string);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;

                            case R.id.search_group:// 删除
                                // Deletes the long-pressed message from the database, the list and
                                // the server.
                                List<ImMessage> listi = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
                                if (listi != null) {
                                    if (listi.size() > 0) {
                                        ImMessage result = listi.get(0);
                                        result.save();
                                        result.delete();
                                    }
                                }
                                for (int i = 0; i < tblist.size(); i++) {
                                    if (tblist.get(i).getMsgId().equals(sendmsgId)) {
                                        tblist.remove(i);
                                        break;
                                    }
                                }
                                try {
                                    tbAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                delMessage(sendmsgId);
                                break;

                            case R.id.more:// ...更多
                                // Enters multi-select: the adapter shows selection marks and the
                                // bottom bar takes the place of back.
                                tbAdapter.isMore(true, null);
                                cancel.setVisibility(View.VISIBLE);
                                ll_chat_bottom.setVisibility(View.VISIBLE);
                                preVBack.setVisibility(View.GONE);
                                break;
                            case R.id.tip:
                                tipMessage();
                                break;
                            case R.id.set_bubble:
                                Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                                SkinSelectBubbleActivity.start(ChatActivity.this);
                                break;

                            case R.id.scan:
                                Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                                switch (type) {


                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22:
                                        if (choseimMessage != null) {
                                            try {
                                                Gson gson = new Gson();
                                                MsgEntity msgEntit = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                                                String copyMsg = "";
                                                if (msgEntit != null) {
                                                    copyMsg = msgEntit.getMsgString();
                                                }
                                                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                // 将文本内容放到系统剪贴板里。
                                                cm.setPrimaryClip(ClipData.newPlainText(
                                                        "Label", copyMsg));

                                                if (copyMsg != null && !"".equals(copyMsg)) {
                                                    showToast(getResources().getString(R.string.copy_to_jqb));
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        break;
                                    default:
                                        showToast(getResources().getString(
                                                R.string.more_faction_l));
                                        break;
                                }
                                break;
                        }
                        return false;
                    }
                });
    }

    private void tipMessage(){
        // Reminder picker with a day wheel and an hour wheel; confirming calls setTip.
        if (datePickerDialog==null) {
            datePickerDialog = new Dialog(this, R.style.time_dialog);
            datePickerDialog.setCancelable(true);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_date_pickertip);
            Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = displayMetrics.widthPixels;
            window.setAttributes(lp);
            /**初始化资源*/
            year_pv = (DatePickerView) datePickerDialog.findViewById(R.id.year_pv);
            month_pv = (DatePickerView) datePickerDialog.findViewById(R.id.month_pv);
            tv_cancle = (TextView)datePickerDialog.findViewById(R.id.tv_cancle);
            tv_select = (TextView)datePickerDialog.findViewById(R.id.tv_select);
            /**初始化数据*/
            addData();
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog!=null){
                    datePickerDialog.dismiss();
                }
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog!=null){
                    datePickerDialog.dismiss();
                }
                setTip();
            }
        });
        datePickerDialog.show();
    }

    private void addData() {
        // Fills the reminder wheels. Days are today, tomorrow and the day after with their
        // weekdays, then the rest of the month, then the 1st of later months. Hours are the
        // string_time entries whose hour is after the current hour, and times starts as today's
        // date.
        try {
            times = DateUtils.getCurYear()+getString(R.string.year)
                    +DateUtils.getCurMonth()+getString(R.string.month)
                    +DateUtils.getCurDay()+getString(R.string.day);
            List<String> list = new ArrayList<>();
            List<String> timesData = new ArrayList<>();
            List<String> newTimesData = new ArrayList<>();
            int currentIndex=12, hNum=0;
            String currentYear=null;
            nowData = DateUtils.getCurYear()+"-"+DateUtils.getCurMonth()+"-"+DateUtils.getCurDay();
            String curYear = DateUtils.getCurYear()+"-"+(DateUtils.getCurMonth()+1)+"-"+DateUtils.getCurDay();
            for(int i=0;i<3;i++){
                String week  = null;
                // A day past the month's last day belongs to next month. On the 30th of a 30-day
                // month, i = 1 gives day 1 of the next month.
                if(DateUtils.getCurDay()+i>DateUtils.getCurrentMonthDay(nowData)){
                    hNum = DateUtils.getCurDay()+i-DateUtils.getCurrentMonthDay(nowData);
                    currentIndex = DateUtils.getCurMonth()+1;
                    week = DateUtils.getWeekByDateStr(DateUtils.getCurYear(), (DateUtils.getCurMonth()+1), DateUtils.getCurDay()+i-DateUtils.getCurrentMonthDay(nowData));
                    currentYear = curYear;
                }else{
                    currentIndex = DateUtils.getCurMonth();
                    hNum = DateUtils.getCurDay()+2;
                    currentYear = nowData;
                    week = DateUtils.getWeekByDateStr(DateUtils.getCurYear(), DateUtils.getCurMonth(), DateUtils.getCurDay()+i);
                }
                if(i==0){
                    list.add("今天"+" "+week);
                }else if(i==1){
                    list.add("明天"+" "+week);
                }else{
                    list.add("后天"+" "+week);
                }
            }
            for(int i= hNum; i<DateUtils.getCurrentMonthDay(currentYear); i++){
                if(currentYear.equals(nowData)){
                    list.add(DateUtils.getCurMonth()+getString(R.string.month)+(i+1)+getString(R.string.day));
                }else{
                    list.add((DateUtils.getCurMonth()+1)+getString(R.string.month)+(i+1)+getString(R.string.day));
                }
            }
            for(int i=currentIndex;i<13-currentIndex;i++){
                list.add(DateUtils.getCurYear()+getString(R.string.year)+(i+1)+getString(R.string.month)+1+getString(R.string.day));
            }

            String[] city = getResources().getStringArray(R.array.string_time);
            for(int i=0;i<city.length;i++){
                // Entries start with the hour before a colon, and only later hours are offered for
                // today.
                int num = Integer.parseInt(city[i].split(":")[0]);
                if(num>DateUtils.getHour()){
                    newTimesData.add(city[i]);
                }
                timesData.add(city[i]);
            }
            //将时分添加至成员变量，避免不滑动时分数据为空的问题
            if (newTimesData.size()>0){
                hours = newTimesData.get(0);
            }

            year_pv.setData(list);
            month_pv.setData(newTimesData);

            year_pv.setSelected(0);
            month_pv.setSelected(0);

            year_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    times = text;
                    if(text.contains("今天")){
                        newTimesData.clear();
                        timesData.clear();
                        for(int i=0;i<city.length;i++){
                            int num = Integer.parseInt(city[i].split(":")[0]);
                            if(num>DateUtils.getHour())
                                newTimesData.add(city[i]);
                        }
                        month_pv.setData(newTimesData);
                        month_pv.setSelected(0);
                    }else{
                        timesData.clear();
                        newTimesData.clear();
                        for(int i=0;i<city.length;i++){
                            timesData.add(city[i]);
                        }
                        month_pv.setData(timesData);
                        month_pv.setSelected(0);
                    }
                }
            });

            month_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    hours = text;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private String setTextMessage(ImMessage message){
        // Short preview text for a message, by display type, used as the reminder body. Text types
        // give the message text, and sticker text gives a label.
        switch (message.getType()){
            case 0:
            case 1:  //0发送自己的文字信息
                return message.getContent();
            case 2:
            case 3: //2发送自己的图片信息
                return getResources().getString(R.string.msg_tip_image);
            case 4:
            case 5: //4 发送自己的音频信息
                return getResources().getString(R.string.msg_tip_audio);
            case 6:
            case 7: // 6发送自己的红包信息
                return getResources().getString(R.string.msg_tip_red);
            case 9:
            case 10: //9发送自己的个人转账时信息
                return getResources().getString(R.string.msg_tip_trans);
            case 11: // 11发送自己的群转账时信息
                return getResources().getString(R.string.msg_tip_trans);
            case 12: // 12领取红包
                return getResources().getString(R.string.msg_tip_red_lqn);
            case 14: //转账红包已退还
                return getResources().getString(R.string.msg_tip_redback);
            case 15:
            case 16: //15发送自己的位置信息
                return getString(R.string.msg_tip_location);
            case 21:
            case 22: //发送文本信息
                String msgstr = message.getContent();
                Gson gson = new Gson();
                MsgEntity ee = gson.fromJson(msgstr, MsgEntity.class);
                if (ee.getMsgCodes() == null || "".equals(ee.getMsgCodes())) {
                    return (ee.getMsgString());
                } else {
                    return getResources().getString(R.string.msg_tip_emoj);
                }
            case 25:
            case 26: //发送文件信息
                return getResources().getString(R.string.msg_tip_file);
            case 27:
            case 28: //发送小视频信息
                return getResources().getString(R.string.msg_tip_smallvedio);
            case 33:
            case 34:
                return getResources().getString(R.string.msg_tip_sendaa);
            case 35:
            case 36:
                return getResources().getString(R.string.msg_tip_yhjf);
            case 37:
            case 38:
                return getResources().getString(R.string.msg_tip_friendhead);
            default:
                return "";
        }
    }

    private void setTip() {
        //发送提醒信息给服务器
        showProgress(getString(R.string.please_wait));
        // Schedules a reminder for choseimMessage. The chosen day is resolved to a full date,
        // crossing into next month when needed, joined with the hour and sent to the server.
        ServiceNotifityBean serviceNotifityBean = IMMessageToJson.immessageToService(setTextMessage(choseimMessage), choseimMessage);
        Gson gson = new Gson();
        String jsonlist = gson.toJson(serviceNotifityBean);
        String date;
        if(times.contains("今天")){
            date = times;
        }else if(times.contains("明天")){
            // Example: on the 31st of a 31-day month, tomorrow gives 31 + 1 - 31 = 1, the 1st of
            // next month.
            if(DateUtils.getCurDay()+1>DateUtils.getCurrentMonthDay(nowData)){
                int num = DateUtils.getCurDay()+1 - DateUtils.getCurrentMonthDay(nowData);
                date = DateUtils.getCurYear()+getString(R.string.year)+(DateUtils.getCurMonth()+1)+getString(R.string.month)+num + getString(R.string.day);
            }else{
                date = addDay(1);
            }
        } else if(times.contains("后天")){
            if(DateUtils.getCurDay()+2>DateUtils.getCurrentMonthDay(nowData)){
                int num = DateUtils.getCurDay()+2 - DateUtils.getCurrentMonthDay(nowData);
                date = DateUtils.getCurYear()+getString(R.string.year)+(DateUtils.getCurMonth()+1)+getString(R.string.month)+num+getString(R.string.day);
            }else{
                date = addDay(2);
            }
        }else{
            if(times.contains("年")){
                date = times;
            }else{
                date = DateUtils.getCurYear()+getString(R.string.year)+times;
            }
        }
        // The date and hour text are parsed with the given pattern.
        String alerttimes = DateUtils.getTime("yyyy年MM月dd日 HH:mm", date+" "+hours);

        mPgService.setMsgAlert(ToolsUtils.getMyUserId(), jsonlist, alerttimes).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                if(ex!=null){
                    String errorInfo = ex.getDisplayMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(errorInfo);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String msg = data.getString("info");
                        ToolsUtils.showToast(ChatActivity.this, msg);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNext(ValidateEntivity retData) {
                hideProgress();
                if(retData!=null)
                    ToolsUtils.showToast(ChatActivity.this, retData.getInfo());
            }
        });
    }

    /**
     * Adds num to today's day without crossing months. setTip calls it only when the day still
     * fits in the month.
     */
    private String addDay(int num){
        return DateUtils.getCurYear()+getString(R.string.year)+DateUtils.getCurMonth()+getString(R.string.month)+(DateUtils.getCurDay()+num)+getString(R.string.day);
    }

    private void initBQmm() {
        // Connects the sticker store to the input box and keyboard. The send button sends typed
        // text as type 21 with size, colour and bubble, and stickers and web images go out as type
        // 19. The font size returns to 16 after each text send; the colour is kept.
        ValnezoStore.setEditText(mEditTextContent);
        ValnezoStore.setKeyboard(bqmmKeyboard);
        sendButton = (DTStoreSendButton) findViewById(R.id.send_btn);
        sendButton.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String elements = mEditTextContent.getText().toString();
                mEditTextContent.setText("");
                if (!TextUtils.isEmpty(elements)) {
                    FaceBody faceBody = new FaceBody();
                    faceBody.setMsgString(elements);
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsgFontSize(textSize + "");
                    faceBody.setMsgColor(textColor);
                    faceBody.setMsgType("texttype");
                    Gson gson = new Gson();
                    String jsoninfo = gson.toJson(faceBody);

                    sendMsg(jsoninfo, 21);
                    textSize = 16;
                    mEditTextContent.setTextSize(textSize);
                }
            }
        });

        ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker dtStoreSticker) {
                //发送dt 类型
                String msgCodes = "[[\"" + dtStoreSticker.code + "\",\"" + "2" + "\"]]";
                FaceBody faceBody = new FaceBody();
                faceBody.setMsgString(dtStoreSticker.text);
                faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                // msgCodes holds one [code, "2"] pair; adding such a message to favourites reads
                // the code back out of this format.
                faceBody.setMsgCodes(msgCodes);
                faceBody.setMsgType("facetype");
                Gson gson = new Gson();
                String jsoninfo = gson.toJson(faceBody);

                sendMsg(jsoninfo, 19);
            }

            @Override
            public void onSendDTImage(DTImage dtImage) {
                BQwebTypeBean bQwebTypeBean = new BQwebTypeBean();
                bQwebTypeBean.setSticker_url(dtImage.getImage());
                bQwebTypeBean.setData_id(dtImage.getId());
                bQwebTypeBean.setW(dtImage.getWidth());
                bQwebTypeBean.setH(dtImage.getHeight());
                bQwebTypeBean.setIs_gif(dtImage.isAnimated() ? "1" : "0");

                FaceBody faceBody = new FaceBody();
                faceBody.setMsgString(dtImage.getText());
                faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                faceBody.setMsg_data(bQwebTypeBean);
                faceBody.setMsgType("webtype");
                Gson gson = new Gson();
                String jsoninfo = gson.toJson(faceBody);

                sendMsg(jsoninfo, 19);
            }
        });
    }

    protected void sendMsgTime(final String message, int type, int msgTye) {
        // Like sendMsg, but the chat key is fromid plus msgTye instead of fromid plus the contact
        // id, and the command bar is left alone.
        if (message != null && !message.equals("")) {
            setSocket();
            sendMessageHandler.sendEmptyMessage(256);
            String chartid = fromid+"_"+msgTye;
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()="+userEntivity.getHeadUrl());
            final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, type, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, message, 34,
                    System.currentTimeMillis(), System.currentTimeMillis(), 0, null, chartid, 0f, userEntivity.getHeadUrl());
            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(imMessage, null, 0.0d, 0.0d);
            try {
                Gson gson = new Gson();
                MsgEntity msgEntity = gson.fromJson(message, MsgEntity.class);
                String redId = msgEntity.getMsgString();
                openklRed(redId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void sendMsg(final String message, int type) {
        // Sends a JSON message body with the given display type under message code 34 and hides
        // the command bar. It then checks msgString against command packets, so sending a command
        // opens its packet.
        if (message != null && !message.equals("")) {
            setSocket();
            if(linear_bottom_kl.getVisibility()==View.VISIBLE)
                linear_bottom_kl.setVisibility(View.GONE);
            sendMessageHandler.sendEmptyMessage(256);
            String chartid = fromid+"_"+destid;
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()="+userEntivity.getHeadUrl());
            final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, type, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, message, 34,
                    System.currentTimeMillis(), System.currentTimeMillis(), 0, null, chartid, 0f, userEntivity.getHeadUrl());
            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(imMessage, null, 0.0d, 0.0d);
            try {
                Gson gson = new Gson();
                MsgEntity msgEntity = gson.fromJson(message, MsgEntity.class);
                String redId = msgEntity.getMsgString();
                openklRed(redId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setSocket() {
        // Reconnects when App.socket is missing or disconnected, using the stored connection
        // settings joined by "___", after posting "1108".
        mSocket = App.socket;
        if(mSocket==null||!mSocket.connected()){
            EventBus.getDefault().post("1108");
            String kk = ToolsUtils.savesocketstr(ChatActivity.this, "", "", 2);
            String[] kkdata = kk.split("___");
            App.initSocket(kkdata[0], kkdata[1]);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Audio service requests go to the application context, so the AudioManager holds no
        // reference to this activity.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    private void startPropertyAnim() {
        // 透明度带刷新监听
        ObjectAnimator animator = ObjectAnimator.ofFloat(myList, "alpha",
                0f, 1f).setDuration(1000);
        // Fades the list in over one second; the update listener only logs.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.i("info", "透明度==" + (float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the more panel, then leaves multi-select. Only when neither is open
        // does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tbbv.getVisibility() == View.VISIBLE) {
                tbbv.setVisibility(View.GONE);
                mess_iv.setBackgroundResource(R.mipmap.tb_more);
                return true;
            }
            if (tbAdapter.getShowStats()) {
                recoveryInterface();
                return true;
            }
        }
        super.onKeyDown(keyCode, event);
        return false;
    }



    /**
     * Loads one page of cloud history for this conversation, using lastTime as the paging cursor.
     * A null or empty lastTime means a fresh first load, so firstTag is reset to -1; the
     * PULL_TO_REFRESH_NOW and RECERIVE_OK handler cases treat -1 as the initial load and jump to
     * the bottom.
     */
    protected void getCloudMessage(String lastTime){
        if(lastTime == null || TextUtils.isEmpty(lastTime)){
            firstTag = -1;
        }

        Log.i("wgd0621","getCloudMessage: =============001==============="+System.currentTimeMillis());


        // Requests the page. An error, an empty reply and a merged reply all end in loadRecords,
        // so the local list is shown even when the server fails.
        mPgService.getCloudMessage(ToolsUtils.getMyUserId(),destid+"","1",lastTime)
                .subscribe(new AbsAPICallback<CloudImMessageData>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        loadRecords();
                        hideProgress();
                        if (ex != null){
                            String errorInfo = ex.getDisplayMessage();
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(errorInfo);
                                String info = obj.getJSONObject("data").getString("info");
                                ToolsUtils.showToast(ChatActivity.this,info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNext(CloudImMessageData validateEntivity) {
                        hideProgress();
                        if(validateEntivity == null ||validateEntivity.getList() == null ||validateEntivity.getList().size() <=0){

                            loadRecords();

                        }else{

                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    //数据处理
                                    List<ImMessage> newTblist = new ArrayList<ImMessage>();
                                    ImMessage imMessage = null;

                                    for (int k =0;k< validateEntivity.getList().size();k++){

                                        Log.i("0430","getCloudMessage: =============002==============="+validateEntivity.getList().get(k).getExtra()+"----"+validateEntivity.getList().get(k).getMsgId());

                                        // Only messages the server reports as not fired ("0") are
                                        // taken. Each keeps the local send state when a row with
                                        // its msgId exists.
                                        if(TextUtils.equals("0",validateEntivity.getList().get(k).getIsFired())){
                                            imMessage = ImMessageReceiveUtil.changeMessageType(IMMessageToJson.jsonToImMessage(new Gson().toJson(validateEntivity.getList().get(k)),true));

                                            imMessage.setUniqueness(fromid +"_"+destid);
                                            List<ImMessage> list = ImMessage.find(ImMessage.class, "msg_id=?", imMessage.getMsgId());
                                            if(list != null&&list.size()>0){
                                                imMessage.setSendState(list.get(0).getSendState());
                                            }



                                            if(imMessage != null){
                                                newTblist.add(imMessage);
                                            }
                                        }




                                    }

                                    //获取当前数据库中不存在的消息
                                    List<ImMessage> saveTblist = new ArrayList<ImMessage>();

                                    saveTblist.clear();

                                    // Known msgIds update their stored rows in place; unknown ones
                                    // are saved together below.
                                    for(int j = 0;j<newTblist.size();j++){
                                        ImMessage cloudtimMessage = newTblist.get(j);
                                        if(cloudtimMessage != null){
                                            try {
                                                List<ImMessage> list = ImMessage.find(ImMessage.class, "msg_id=?", cloudtimMessage.getMsgId());
                                                long lastNum = list != null ? list.size() : 0;
                                                if(lastNum > 0){
                                                    ImMessage localImMessage = list.get(0);
                                                    localImMessage.setMsgInfo(cloudtimMessage);
                                                    localImMessage.save();
                                                }else{
                                                    saveTblist.add(cloudtimMessage);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                        }
                                    }


                                    //将不包含于数据库的消息保存到数据库中
                                    SugarRecord.saveInTx(saveTblist);
                                    // The newest of the newly saved messages updates the session
                                    // list, as own (1) or received (2) depending on the sender.
                                    try {
                                        if(saveTblist.size() > 0){
                                            //循环查找当前会话最新消息
                                            ImMessage maxMssage = null;
                                            for(int m = 0;m<saveTblist.size();m++){

                                                if(maxMssage == null){
                                                    maxMssage = saveTblist.get(m);
                                                }else{
                                                    if(saveTblist.get(m).getSendTime() > maxMssage.getSendTime()){
                                                        maxMssage = saveTblist.get(m);
                                                    }
                                                }

                                            }

                                            if(maxMssage != null){
                                                imMessage = maxMssage;
                                            }else{
                                                imMessage = saveTblist.get(saveTblist.size() - 1);
                                            }


                                            MessageEntivity messageEntivity = null;

                                            if(TextUtils.equals(ToolsUtils.getMyUserId(),imMessage.getFromid()+"")) {
                                                messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                                            }else {
                                                messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage,2);
                                            }
                                            if(messageEntivity != null){
                                                EventBus.getDefault().post(messageEntivity);


                                            }else{
                                                EventBus.getDefault().post(1003);
                                            }
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    //显示
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadRecords();

                                        }
                                    });

                            }

                            });

                        }




                    }
                });


    }




    private void getUserAuth(int goType, final Object... objects){

        // Runs goType only when the server says the user is verified (isAuth "1"). 0 opens red
        // packet objects[1] for message objects[0], 1 opens a transfer and 2 opens an AA request.
        // Unverified users get a prompt that leads to verification.
        showProgress("");
        PGService.getInstance().getUserAuth(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AuthStateBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("info",ex.getCode()+ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(final AuthStateBean friendEntivity) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if("1".equals(friendEntivity.getIsAuth())){

                                    switch (goType) {
                                        case 0:
                                            ImMessage imMessage = (ImMessage) objects[0];
                                            String packetId = (String) objects[1];
                                            if (ToolsUtils.currentNetState(ChatActivity.this)) {
                                                getRedPacketHistory(packetId, imMessage);
                                            }
                                            break;
                                        case 1:
                                            Bundle bundle = new Bundle();
                                            bundle.putString("transferId", ToolsUtils.getTransferInfo(((ImMessage) objects[0]).getContent()));
                                            bundle.putInt("type", 1);
                                            startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, bundle);
                                            break;
                                        case 2:
                                            imMessage = (ImMessage) objects[0];
                                            Intent intent = new Intent(ChatActivity.this, AAActivity.class);
                                            intent.putExtra("data", imMessage);
                                            intent.putExtra("tag", 2);
                                            startActivity(intent);
                                            break;
                                        default:
                                            break;
                                    }
                                }else{


                                    MyAlertDialogManages.initShowShiMing(ChatActivity.this,new MyAlertDialogManages.OnAlertAllObeject() {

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

                });
    }

    @Override
    protected void startRecordVoice() {
        try {
            tv_voice_bg1.setVisibility(View.VISIBLE);
            tv_voice_bg2.setVisibility(View.VISIBLE);
            mHelper.closeActivityFinish();
           } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void endRecordVoice() {
        try {
            tv_voice_bg1.setVisibility(View.GONE);
            tv_voice_bg2.setVisibility(View.GONE);
			 mHelper.startActivityFinish();
            } catch (Exception e) {
            e.printStackTrace();
        }
    }//阅后即焚


    private void initToolBar() {
        // parseInt throws if the friend row has no chatBurn value or a non-numeric one. The UI is
        // refreshed through the handler with UPDATE_TOOL_BAR.
        chatBurn = Integer.parseInt(ImFriendEntivity.findById(ImFriendEntivity.class, destid).getChatBurn());

        sendNoticeUI();
    }

    /**
     * Posts UPDATE_TOOL_BAR so the toolbar update runs on the main thread.
     */
    private void sendNoticeUI() {
        Message message = new Message();
        message.what = UPDATE_TOOL_BAR;
        mHandler.sendMessage(message);
    }

    /**
     * 根据阅后即焚ui的变化
     */
    private void updateToolBarBurn(){
        // States 1 and 2 colour the toolbar, the list and the status bar blue and show the
        // highlighted burn icon; any other value restores the normal colours. The status bar
        // colour needs API 21.
        Log.d("==========chatBurn","updateToolBarBurn: "+chatBurn);
        switch (chatBurn) {
            case 1:
            case 2:
                ll_all_bg.setBackgroundColor(getResources().getColor(R.color.blue_pass));
                view_list_bg.setBackgroundColor(getResources().getColor(R.color.blue_pass));
                right1.setBackgroundResource(R.mipmap.chat_top_mi_l);
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        Window window = ChatActivity.this.getWindow();

                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(ChatActivity.this.getResources().getColor(R.color.blue_pass));


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                ll_all_bg.setBackgroundColor(getResources().getColor(R.color.white));
                view_list_bg.setBackgroundColor(getResources().getColor(R.color.light_gray_20));
                right1.setBackgroundResource(R.mipmap.chat_top_mi);

                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        Window window = ChatActivity.this.getWindow();

                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(ChatActivity.this.getResources().getColor(R.color.ol_colorAccent));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void doRainRed() {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void onLoadMore() {

    }


    /**
     * Receives list signals. It holds the activity weakly, so queued messages do not keep a closed
     * screen alive, and it does nothing once the activity is gone.
     */
    static class SendMessageHandler extends Handler {
        private static final String TAG = "SendMessageHandler";
        WeakReference<ChatActivity> mActivity;

        SendMessageHandler(ChatActivity activity) {
            mActivity = new WeakReference<ChatActivity>(activity);
        }

		@Override
		public void handleMessage(Message msg) {
			final ChatActivity theActivity = mActivity.get();
            if (theActivity != null) {


				// The item count is taken before any case runs. Case REFRESH scrolls to this count
				// even after the adapter has been notified of new data.
				final int count = theActivity.tbAdapter.getItemCount();

                switch (msg.what) {
                    // A sent or changed message refreshes the read marks and the image list, then
                    // asks for one redraw.
                    case SEND_OK:
                            theActivity.tbAdapter.isPicRefresh = true;

                            theActivity.updateReadShow(false);

                            theActivity.tbAdapter.setImageList(theActivity.imageList);
                            Log.i("wgd0621","run: ==========SEND_OK====================101===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            theActivity.isNeetRefreshNumHave++;

                        if(!theActivity.isRunnableStartting){
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                        }
                        break;

                    case REFRESH_FANYI:

                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        break;
                    case VEDIO_FINISH://视频
                        // Sends whichever video the vedioMessage field holds at this moment.
                        theActivity.socketSend(theActivity.vedioMessage, null, 0, 0);
                        break;
                    case VEDIO_FINISHS:
                        theActivity.socketSend((ImMessage) msg.obj, null, 0, 0);
                        break;
					case FILE_DOWNLOAD_OK:
                        theActivity.tbAdapter.isPicRefresh = true;
                        try {
                            theActivity.isNeetRefreshNumHave++;
                            Log.i("wgd0621","run: ==========SEND_OK====================103===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            if(!theActivity.isRunnableStartting){
                                theActivity.isRunnableStartting = true;
                                theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case SEND_ERROR:
                        try {
                            theActivity.isNeetRefreshNumHave++;
                            Log.i("wgd0621","run: ==========SEND_OK====================106===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            if(!theActivity.isRunnableStartting){
                                theActivity.isRunnableStartting = true;
                                theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case PULL_TO_REFRESH_DOWN://下拉刷新
                        try {
                            theActivity.isNeetRefreshNumHave++;
                            Log.i("wgd0621","run: ==========SEND_OK====================104===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            if(!theActivity.isRunnableStartting){
                                theActivity.isRunnableStartting = true;
                                theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        Log.i("wgd0621","PULL_TO_REFRESH_DOWN: ==================002===========firstTag========="+firstTag);

                        // Ends a load: the refresh header completes, the list is shown and isDown
                        // is cleared so dataRefreshRunnable can run.
                        theActivity.myList.setRefreshComplete();
                            theActivity.myList.setAlpha(1.0f);
                            theActivity.isDown = false;
                        // firstTag counts completed loads. It starts at -1, so the first two loads
                        // (-1 and 0) auto-scroll in case PULL_TO_REFRESH_NOW and later pulls keep
                        // the current position.
                        firstTag++;

                        break;
                    case RECERIVE_OK://收到消息


                        Log.i("wgd0621","handleMessage: =======================RECERIVE_OK============================");
                        theActivity.tbAdapter.isPicRefresh = true;
                        try {
                            theActivity.isNeetRefreshNumHave++;
                            Log.i("wgd0621","run: ==========SEND_OK====================102===================isNeetRefreshNumHave==="+theActivity.isNeetRefreshNumHave);
                            if(!theActivity.isRunnableStartting){
                                theActivity.isRunnableStartting = true;
                                theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Scrolls to the end 100 ms later, after the redraw has had a chance to
                        // run.
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
							 	if (theActivity.tbAdapter.getItemCount() > 0) {
                                    theActivity.myList.scrollToPosition(theActivity.tbAdapter.getItemCount());
                                 }
                              }
                        }, 100);
                        
                        if(firstTag ==-1){
							theActivity.myList.setAlpha(1.0f);
						}
                        break;
                    case COMMIT_FINISH://文件
                            // The file metadata is serialized into the message content just before
                            // sending, so fileMsgEntivity and fileimMessage must both be set
                            // before what COMMIT_FINISH is posted.
                            String g = new Gson().toJson(theActivity.fileMsgEntivity);
                            theActivity.fileimMessage.setContent(g);
                            theActivity.socketSend(theActivity.fileimMessage, null, 0, 0);
                        break;
                    case REFRESH://刷新


                        Log.i("wgd0621","handleMessage: =======================REFRESH============================");
                        theActivity.tbAdapter.isPicRefresh = true;

                        theActivity.updateReadShow(false);

                        theActivity.tbAdapter.notifyDataSetChanged();


                        int lastNum = count;
                        if(lastNum < 0){
                            lastNum = 0;
                        }
                        theActivity.myList.scrollToPosition(lastNum);

                        break;
                    case 1005:
                        Log.i("info", "pathname==" + msg.obj);
                        break;
                    case UP_ERROR://文件发送失败

                        theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));

                        // Removes the newest list item, the position where sendFile appended the
                        // file.
                        theActivity.tblist.remove(theActivity.tblist.size() - 1);
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case PULL_TO_REFRESH_NOW://加载记录

                        Log.i("wgd0621","loadRecords: ==================005===========firstTag========="+firstTag);

                        if(-1 == firstTag || firstTag == 0){
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("wgd0621","loadRecords: ==================006===========firstTag========="+firstTag);
                                    theActivity.myList.scrollToPosition(theActivity.tbAdapter.getItemCount());
                                    Log.i("wgd0621","loadRecords: ==================007===========firstTag========="+firstTag);
                                }
                            }, 0);
                        }


                        theActivity.myList.setRefreshComplete();
                        theActivity.tbAdapter.notifyDataSetChanged();
                        // The list is shown 300 ms later, after the redraw.
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1.0f);
                            }
                        }, 300);
                        firstTag ++;
                        break;

                }
            }

		}


	}
}
