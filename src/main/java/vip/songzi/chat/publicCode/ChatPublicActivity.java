/*
 * Runs the chat screen between the signed-in user and one public account, whose id arrives as
 * destid. Outgoing messages are built with ToolsUtils.getTbub and appended to the shared tblist.
 * SendMessageHandler is told to redraw (mostly SEND_OK), and socketSend then uploads any local
 * media, emits a "chat" socket event and marks the message failed if no acknowledgement arrives
 * within three seconds. Incoming messages arrive as EventBus events; they get a display type, are
 * appended to tblist and are shown through RECERIVE_OK. History is read page by page from the
 * local ImMessage table on an IO thread by loadIMmessage. The same activity also handles red
 * packets with a falling-packet animation, the account's bottom function menu, multi-select
 * actions, reminders and translation.
 */
package vip.songzi.chat.publicCode;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valnezo.store.ValnezoStore;
import com.google.gson.Gson;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.adapters.PublicMenuAdapter;
import vip.songzi.chat.uis.beans.PublicCodeBean;
import vip.songzi.chat.uis.beans.PublicInfoBean;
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
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;
import com.afollestad.materialcamera.internal.PlayActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.Utils;
import java.io.File;
import java.io.IOException;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.uis.activities.AffirmReceiveTransferActivity;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.activities.RedPackageDetailsActivity;
import vip.songzi.chat.uis.widgets.SpaceItemDecoration;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.view.RecordButton;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.widgets.MediaManager;
import android.text.Editable;
import io.socket.client.Ack;
import mabeijianxi.camera.util.StringUtils;
import org.json.JSONObject;
import vip.songzi.chat.entities.ReadedEntity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImMessageReceiveUtil;
import android.text.TextUtils;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import vip.songzi.chat.uis.activities.CallFriendActivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessageData;
import vip.songzi.chat.entities.model.FileProEtivity;
import vip.songzi.chat.entities.model.LocationEntivity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import com.luck.picture.lib.tools.ScreenUtils;
import com.yuyh.library.utils.ActivityUtil;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.toast.ToastUtils;
import java.io.Serializable;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;
import vip.songzi.chat.uis.adapters.PublicMenuChildrenAdapter;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.uis.beans.BGsetAll;
import vip.songzi.chat.uis.beans.FriendmpBean;
import vip.songzi.chat.uis.beans.PublicChildrenMenuBean;
import vip.songzi.chat.uis.beans.PublicFunctionMenuBean;
import vip.songzi.chat.uis.widgets.pulltorefresh.base.PullToRefreshView;
import vip.songzi.chat.utils.ContentUtils;
import vip.songzi.chat.utils.MyDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import com.google.gson.JsonObject;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import vip.songzi.chat.entities.TransferViewEntivity;
import vip.songzi.chat.entities.TransfreCreateEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.utils.ImageCheckoutUtil;
import vip.songzi.chat.utils.PictureUtil;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.alibaba.fastjson.JSON;
import com.yuyh.library.utils.data.safe.MD5;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.PayString;
import vip.songzi.chat.uis.activities.SkinSelectBubbleActivity;
import vip.songzi.chat.uis.beans.EventBusUpadateMsg;
import android.animation.ValueAnimator;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreSendButton;
import com.yuyh.library.utils.DateUtils;
import java.lang.ref.WeakReference;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.uis.beans.BQwebTypeBean;

/**
 * Each implemented interface feeds one path: TextWatcher toggles the send button, the
 * layout-change listener scrolls to the newest message when the keyboard or a panel opens,
 * PullToRefreshListener loads older pages, and the recorder listener sends finished voice clips.
 */
public class ChatPublicActivity extends ChatBasePublicActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

	/**
	 * 发送红包界面回调
	 */
	private static final int RESULT_RED_PACKET_SEND = 101;
	/**
	 * 打开转账发送 界面请求码
	 */
	public static final int RESULT_TRANSFER_SEND = 102;
	/**
	 * 打开转账领取界面请求码
	 */
	private static final int RESULT_TRANSFER_GET = 103;
	/**
	 * 位置回调
	 */
	public static final int RESULT_LOCATION = 104;

	/**
	 * Font size written, as a string, into the FaceBody of text sent from the sticker keyboard's
	 * send button in initBQmm.
	 */
	private int textSize = 16;
	private final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Device identifier read with Utils.getUDID in init.
	 */
	private String uuid = "";
	private String TAG = "-----";
	/**
	 * 公共号信息
	 */
	PublicCodeBean publicCodeBean;
	/**
	 * Account details returned by getInfo; stays null until that request succeeds, and the bottom
	 * function menu opens only once it is set.
	 */
	private PublicInfoBean mPublicInfoBean;
	/**
	 * Set true in init and false in onDestroy; it is static, so it is shared by every instance of
	 * this class.
	 */
	public static boolean isLive;

	private Gson gson;
	/**
	 * Shows the command of a password red packet inside the linear_bottom_kl banner; tapping the
	 * banner copies this text into the input box.
	 */
	TextView txt_kl_content;
	/**
	 * Large preview image filled for long-pressed display types 35 and 36; the adapter's touch-up
	 * callback hides it again.
	 */
	ImageView imgDelete;
	/**
	 * Target view for the chat background chosen by setChatBG or setChatBGAll; both return early
	 * while it is null.
	 */
	ImageView imageView_bg;
	/**
	 * Spinning animation started on loading_socket when event 9030 arrives; the string event
	 * "1115" cancels it.
	 */
	private Animation an;
	PGService mPgService;
	/**
	 * Only unregistered in onDestroy, and only when set.
	 */
	private AudioModeManager audioModeManger;
	/**
	 * Becomes true after playback is switched to the earpiece and false after it is switched back
	 * to the speaker; the speaker button and the long-press menu both flip it.
	 */
	public boolean isspeakerphone;

	/**
	 * Spinner hidden once the long-press preview bitmap has loaded.
	 */
	ProgressBar loading;
	/**
	 * Shown with the spin animation while the server is reported stopped.
	 */
	ProgressBar loading_socket;
	/**
	 * Static: the child view at the first visible position, captured in loadIMmessage before a
	 * page is prepended; SendMessageHandler reuses its top offset to keep the scroll position.
	 */
	private static View v;
	/**
	 * Static: -1 until the first PULL_TO_REFRESH_DOWN is handled, then incremented on each one.
	 * While it is -1 the list fades in after loading and onLayoutChange does not auto-scroll.
	 * onDestroy resets it.
	 */
	private static int firstTag = -1;
	/**
	 * Static so that the static SendMessageHandler can restore the scroll offset; onDestroy sets
	 * it to null.
	 */
	private static WrapContentLinearLayoutManager wcLinearLayoutManger;

	private static View childAt;

	/**
	 * Screen height from ContentUtils, read in findView; onLayoutChange compares it with the root
	 * view's bottom to detect the soft keyboard.
	 */
	private int screenHeight;
	/**
	 * Display height read in init; every falling red packet moves down this many pixels plus 150.
	 */
	private int height;

	private PlayerManager playerManager;
	private PopupMenu popupMenu;
	private Menu menu;
	private PopupWindow mPopWindow;

	/**
	 * Static copy of App.socket, refreshed before every emit because the application may have
	 * replaced the socket.
	 */
	private static Socket mSocket;
	/**
	 * First visible list position recorded by loadIMmessage just before older rows are inserted
	 * above it.
	 */
	private static int visibPosition;
	private static int tarPosition;
	private static int tbsizes;
	/**
	 * Today's date as year-month-day, written by addData; setTip reads it again to get the length
	 * of the current month.
	 */
	String nowData;
	/**
	 * 弹出多选日期类
	 **/
	private DatePickerView month_pv;
	private DatePickerView year_pv;
	private Dialog datePickerDialog;
	/**
	 * Set true by the acknowledgement of the offline-message request, which ends the wait loop in
	 * sendSocketNoSave.
	 */
	boolean sendStateNo = false;
	/**
	 * Server message id of the bubble last long-pressed; withdrawMsg and the display-type-17
	 * branch of socketSend both put it into the withdraw payload.
	 */
	private String sendmsgId;

	View viewBack;
	ImageView preVBack;
	TextView preTvTitle;
	ImageView right;
	ImageView menu_public;

	private UserEntivity userEntivity;
	/**
	 * Database row id of the long-pressed message, used to withdraw it and to delete it locally.
	 */
	private long sendMsgId;

	/**
	 * Reused by sendType to wrap plain text before it is serialised.
	 */
	private MsgEntity msgEntity;
	/**
	 * Name, size and, after upload, the URL of the file being sent; sendFile fills it and
	 * COMMIT_FINISH serialises it into fileimMessage.
	 */
	private FileMsgEntivity fileMsgEntivity;
	/**
	 * Created in init; every background task posts redraw and send steps through it so they run on
	 * the main thread.
	 */
	private SendMessageHandler sendMessageHandler;

	/**
	 * Adapter over tblist; SendMessageHandler and the EventBus handlers redraw it after each
	 * change to the list.
	 */
	private ChatRecyclerAdapter tbAdapter;
	/**
	 * Pull-to-refresh list bound in findView; its refresh callback is onRefresh.
	 */
	private PullToRefreshRecyclerView myList;
	/**
	 * Static; read once in init to record the last visible position and set to null in onDestroy.
	 */
	private static LinearLayoutManager layoutManager;
	private int lastVisibleItem = 0;
	/**
	 * Messages ticked in multi-select mode, filled by the selection callback and emptied by
	 * recoveryInterface and by forwarding.
	 */
	private List<ImMessage> addMessage = new ArrayList<>();
	/**
	 * Messages passed in the "msgData" extra; when present, each one is sent again as a new
	 * message once init finishes.
	 */
	private List<ImMessage> addForMessage;// 传递过来的消息
	private boolean mIsRefreshing = false;// 是否在刷新的标志
	/**
	 * 记录正在播放语音的位置,默认给一个不能控制的值
	 */
	private int playingItemvoice = -1;
	/**
	 * 存放的是红包，用来控制红包下落
	 */
	private List<ImMessage> mRedMessages = new ArrayList<>();
	private long firsttimes;
	private long seceoundtimes;
	/**
	 * Label picked on the reminder's day wheel; it starts as today's full date from addData and is
	 * replaced by the wheel's select listener.
	 */
	private String times;
	/**
	 * Hour entry picked on the reminder's hour wheel; it defaults to the first hour still ahead
	 * today and stays unset when none remains.
	 */
	private String hours;
	// 传递过来的消息
	private ImMessage getimsg;
	private RelativeLayout relative;
	/**
	 * Fourteen packet images used by the rain effect: doRainRed drops red0 to red6, and handler
	 * message SEND_CLEAN drops red7 to red13.
	 */
	ImageView red0;
	ImageView red1;
	ImageView red2;
	ImageView red3;
	ImageView red4;
	ImageView red5;
	ImageView red6;
	ImageView red7;
	ImageView red8;
	ImageView red9;
	ImageView red10;
	ImageView red11;
	ImageView red12;
	ImageView red13;

	// 跟踪最后可见位置
	private int lastVisibleItemPosition;

	private ValnezoStore bqmm;
	/**
	 * Rebuilt by initBottomMenu each time the menu opens.
	 */
	private PublicMenuAdapter mPublicMenuAdapter;
	RecyclerView recycler_menu;
	TextView cancel;

	/**
	 * Banner shown by getRedPacketHistory for a password packet; onClick hides it again after
	 * copying the command.
	 */
	LinearLayout linear_bottom_kl;
	/**
	 * Bottom function menu container that R.id.menu_public shows and hides.
	 */
	LinearLayout linear_menu;
	/**
	 * Multi-select action bar; the "more" menu item shows it and recoveryInterface hides it.
	 */
	LinearLayout ll_chat_bottom;
	private LinearLayout ll_add_email;
	private LinearLayout ll_add_photo;
	private TextView tv_cancle;
	private TextView tv_more_cancle;
	private TextView tv_select;
	private boolean thisistag;

	/**
	 * Open-packet dialog from MyAlertDialogManages; openRedPacket dismisses it after a successful
	 * open.
	 */
	private Dialog redDialog;
	/**
	 * Main-thread handler for the red-packet rain. SEND_CLEAN starts the second wave and queues
	 * 272 after 3.3 s, and 272 calls doRainRed, which queues SEND_CLEAN again. The rain therefore
	 * repeats until doCancelRain removes both messages.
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
					// Arguments are the view, duration in ms, horizontal drift in px and final
					// rotation in degrees; see shuxingSet.
					shuxingSet(red7, 4600, 120, 700);
					shuxingSet(red8, 3100, 110, 300);
					shuxingSet(red9, 4200, 80, 500);
					shuxingSet(red10, 2800, 50, 380);
					shuxingSet(red11, 4700, -70, 400);
					shuxingSet(red12, 3400, -120, 700);
					shuxingSet(red13, 6100, -70, 3300);

					handler.sendEmptyMessageDelayed(272, 3300);
					break;
			}
		}
	};
	/**
	 * Packet id parsed from the tapped red packet's content by ToolsUtils.getRedPacketInfo.
	 */
	private String redPackageId;
	/**
	 * The video message whose upload is running; SendMessageHandler's VEDIO_FINISH sends whatever
	 * this field holds when that message is handled.
	 */
	private ImMessage vedioMessage;
	/**
	 * Pending file message created by sendFile and sent by COMMIT_FINISH once the upload succeeds.
	 */
	private ImMessage fileimMessage;
	/**
	 * Message last long-pressed; the popup menu actions read it.
	 */
	private ImMessage choseimMessage;
	/**
	 * What-codes for SendMessageHandler: VEDIO_FINISH sends vedioMessage, VEDIO_FINISHS sends the
	 * message carried in msg.obj, COMMIT_FINISH sends the pending file and FILE_DOWNLOAD_OK
	 * redraws.
	 */
	public static final int VEDIO_FINISH = 212;
	public static final int VEDIO_FINISHS = 213;
	public static final int COMMIT_FINISH = 202;
	public static final int FILE_DOWNLOAD_OK = 222;
	public static final int FILE_DOWNLOAD_OK_voice = 223;

	/**
	 * Holds only the latest AnimatorSet started by shuxingSet.
	 */
	private AnimatorSet set;
	/**
	 * Password packet whose banner is showing. openklRed checks typed text against its command
	 * first, and initRedKLOpenFns clears it once any packet is opened.
	 */
	private ImMessage mredPacketImMessage;

	/**
	 * Posted two seconds after init to bind the sticker keyboard again; onResume binds it as well.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			initBQmm();
		}
	};
	String filepath = "";
	int i = 0;
	/**
	 * Path of the last image sent; onActivityResult also passes it as the file path of red packet
	 * and transfer messages.
	 */
	String imgfilePath = "";
	float seconds = 0.0F;
	String voiceFilePath = "";
	/**
	 * Time of the last saveFriendInfo run that passed its ten-second gate.
	 */
	private long updateFriendInfoTime = 0L;
	/**
	 * True while the bottom function menu is showing; toggled by R.id.menu_public.
	 */
	private boolean isShowMenu = false;
	boolean isImage = false;


	/**
	 * Besides returning the title, this reads the intent extras, so destid, publicCodeBean,
	 * getimsg, addForMessage and userEntivity are set here. Without a PublicCodeBean extra the
	 * title is empty.
	 */
	@Override
	protected String getTitleText() {

		// 传递过来的聊天者的ID
		destid = getIntent().getLongExtra("destid", 0);
		// 传递过来的公共号对象
		publicCodeBean = (PublicCodeBean) getIntent().getSerializableExtra("PublicCodeBean");
		// 传递过来的消息
		getimsg = (ImMessage) getIntent().getSerializableExtra("msg");
		// Unchecked cast from the Serializable extra; null when the screen was not opened for
		// forwarding.
		addForMessage = (List<ImMessage>) getIntent().getSerializableExtra("msgData");
		// Many send paths later call userEntivity.getHeadUrl(), so this must be non-null before
		// anything is sent.
		userEntivity = ToolsUtils.getUser();
		return publicCodeBean != null ? publicCodeBean.getName() : "";
	}

	/**
	 * 跳转到聊天界面
	 *
	 * @param context 上下文
	 * @param bean    公共号实体类
	 */
	public static void start(Activity context, PublicCodeBean bean) {
		Intent intent = new Intent(context, ChatPublicActivity.class);
		intent.putExtra("PublicCodeBean", bean);// 将实体类存放
		// Long.parseLong throws NumberFormatException for a non-numeric bean id, before any
		// activity is started.
		intent.putExtra("destid", Long.parseLong(bean.getId()));// 将目标Id传过去
		context.startActivity(intent);
	}

	/**
	 * Integer events: 9030 shows the spinning connection indicator and 9031 rebuilds the socket
	 * when it is missing or disconnected. Any exception is only printed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSocketStateChange(Integer type) {
		try {
			switch (type) {
				case 9030: // 服务器停止
					// A new animation is loaded on every 9030 event and stored in an, so the later
					// "1115" event cancels only the most recent one.
					an = AnimationUtils.loadAnimation(this, R.anim.update_loading_progressbar_anim);
					LinearInterpolator interpolator = new LinearInterpolator();
					an.setInterpolator(interpolator);//将插补器和动画对象进行绑定
					an.setRepeatCount(Animation.INFINITE);//设置旋转次数
					loading_socket.setBackgroundResource(R.mipmap.loading);
					loading_socket.startAnimation(an);
					loading_socket.setVisibility(View.VISIBLE);
					an.startNow();
					break;
				case 9031: //服务器启动 重建连接
					Socket socket = App.socket;
					// Same reconnect steps as setSocket: post "1108", read the saved connection
					// string and split it on "___" into the two App.initSocket arguments. A string
					// without "___" throws here, and the catch below only prints it.
					if (socket == null || !socket.connected()) {
						EventBus.getDefault().post("1108");
						String[] two = ToolsUtils.savesocketstr(ChatPublicActivity.this, "", "", 2).split("___");
						App.initSocket(two[0],two[1]);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * EventBus delivers each posted String to every String subscriber in this class, so onFinish
	 * and onClearEvent see the same events; here only "1115" is handled, which stops and hides the
	 * connection spinner.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSocketStateChange(String event) {
		try {
			switch (event) {
			case "1115":
				if (an != null) {
					an.cancel();
				}
				loading_socket.setBackground(null);
				loading_socket.setVisibility(View.GONE);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps msgString in a MsgEntity and sends it through sendMsgTime as display type 21. type is
	 * parsed to an int that sendMsgTime puts at the end of the uniqueness key instead of destid,
	 * and a non-numeric value throws.
	 */
	public void sendType(String msgString, String type) {
		msgEntity = new MsgEntity();
		msgEntity.setMsgString(msgString);
		sendMsgTime(new Gson().toJson(msgEntity), 21, Integer.parseInt(type));
	}

	/**
	 * SEND_CLEAN is handled by the activity's own handler; SEND_ERROR and UP_ERROR are handled by
	 * SendMessageHandler.
	 */
	private static final int SEND_CLEAN = 0x100;
	private static final int SEND_ERROR = 0x101;
	private static final int UP_ERROR = 0x1011;
	/**
	 * Request code for the friend picker; a result of 111 closes this screen.
	 */
	public static final int REQUST_SENDTOFRIEND = 111;
	public static final int RESULT_SEND_FILE = 112;

    /**
     * 初始化布局控件
     */
    @Override
    protected void init() {
        // Order matters below: tbAdapter, sendMessageHandler and the listeners are created before
        // super.init(), and the forwarded messages are sent only after it, because senmsgtoFriend
        // posts to the handler and appends to tblist.
        isLive = true;
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.more_max);
        // destid is read again from the intent rather than trusting the value left by
        // getTitleText.
        destid = getIntent().getLongExtra("destid", 0);
        // Page index for loadIMmessage; a value above 0 lets pull-to-refresh read earlier rows.
        page = 0;
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");
        mPgService = PGService.getInstance();
        // Keeps the screen on while chatting; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // afterTextChanged swaps the more button and the send button as text appears or
        // disappears.
        mEditTextContent.addTextChangedListener(this);

        gson = new Gson();

        //获取设备唯一标识uuid
        uuid = Utils.getUDID(this);
        //获取自己的userid
        fromid = ToolsUtils.getMyUserId();
        // Asynchronous; the bottom menu cannot open until this request has stored mPublicInfoBean.
        getInfo();

        // sendMessageHandler is only assigned further down in this method, so on a first call this
        // check is false and message PULL_TO_REFRESH_DOWN is not sent.
        if (sendMessageHandler != null) {
            sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
        }

        // The notification id is destid cast to int, so a notification posted under that id for
        // this account is dismissed when the chat opens.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel((int) destid);
        // 初始化socket
        mSocket = App.socket;
        //获取屏幕高度
        height = getWindowManager().getDefaultDisplay().getHeight();
        // The first callback forwards ids that the adapter reports as read to sendReads, which
        // sends them to the peer as a receipt.
        tbAdapter = new ChatRecyclerAdapter(this, tblist, new ChatRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> list) {
                sendReads(list);
            }
        }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int posltion, int type, View view) {
                // Withdraw is offered only for recent messages. The elapsed minutes use integer
                // division, so a message sent 2 min 59 s ago gives 2 and still qualifies, while 3
                // min 0 s gives 3 and does not.
                choseimMessage = tblist.get(posltion);
                sendmsgId = choseimMessage.getMsgId();
                sendMsgId = choseimMessage.getId();
                Long sendTime = choseimMessage.getSendTime();
                Long time = (System.currentTimeMillis() - sendTime) / (1000 * 60);
                boolean isBack = false;
                if (time <= 2) {
                    isBack = true;
                }
                // The type here is the adapter's view type. Display types 1, 3, 5, 19, 21, 25 and
                // 27 offer withdraw when isBack is true; the other listed types never do.
                switch (type) {
                    case 0:
                        initMenu(view, false, type);
                        break;
                    case 1:
                        initMenu(view, isBack, type);
                        break;
                    case 2:
                        initMenu(view, false, type);
                        break;
                    case 3:
                        initMenu(view, isBack, type);
                        break;
                    case 5:
                        initMenu(view, isBack, type);
                        break;
                    case 4:
                        initMenu(view, false, type); //初始化菜单
                        break;
                    case 19:
                    case 25:
                    case 27:
                        initMenu(view, isBack, type);
                        break;

                    // For display types 35 and 36 a long press shows a large preview in imgDelete
                    // instead of a menu. The local file path is used when present, otherwise the
                    // remote file URL.
                    case 35:
                    case 36:
                        String videoPath = "";
                        if ((tblist.get(posltion).getFilePath() == null) || tblist.get(posltion).getFilePath().equals("")) {
                            if (tblist.get(posltion).getFileUrl() != null) {
                                videoPath = tblist.get(posltion).getFileUrl();
                            }
                        } else {
                            videoPath = tblist.get(posltion).getFilePath();
                        }

                        imgDelete.setVisibility(View.VISIBLE);
                        Glide.with(ChatPublicActivity.this).asBitmap()
                                .load(videoPath).into(new SimpleTarget<Bitmap>() {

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
                    case 20:
                    case 22:
                        initMenu(view, false, type);
                        break;
                    case 21:
                        initMenu(view, isBack, type);

                        break;
                    case 28:
                    case 26:
                        initMenu(view, false, type);

                        break;
                }
            }

        });
        // The list starts transparent; SendMessageHandler sets alpha to 1 after the first page
        // load or the first send or receive.
        myList.setAlpha(0);
        tbAdapter.setPublic(true);
        // Stored in the static field as well, so the static handler can scroll with an offset.
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myList.setLayoutManager(wcLinearLayoutManger);
        myList.setAdapter(tbAdapter);


        // Returning true consumes every touch on the list while mIsRefreshing is set.
        myList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) return true;
                return false;
            }
        });
        sendMessageHandler = new SendMessageHandler(this);
        tbAdapter.isPicRefresh = true;
        // Vertical gap between bubbles, from the spacing_twelve dimension.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_twelve);
        myList.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        sendMessageHandler = new SendMessageHandler(this);

        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();


        // Resends a failed message. The row is reloaded from the database when it exists, reset to
        // send state 0 and swapped into tblist by id. It is then sent again with isSave false so
        // it is not stored twice, and videos (message type 30) are uploaded again first.
        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                setSocket();
                ImMessage tbub = tblist.get(position);
                ImMessage PBUBB = ImMessage.findById(ImMessage.class, tbub.getId());
                if (PBUBB != null) {
                    PBUBB.setSendState(0);
                    PBUBB.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            // Ids are compared as strings, so boxed Long values compare by value,
                            // and a null id becomes "null" instead of throwing.
                            if (("" + PBUBB.getId()).equals("" + tblist.get(i).getId())) {
                                tblist.set(i, PBUBB);
                            }
                        }
                    }
                    Log.i("tag1211", "onClick: ==========10001==============getMessageType===="+ PBUBB.getMessageType());
                    if (PBUBB.getMessageType() == 30){
                        try {
                            // Stored in the field because the VEDIO_FINISH case of
                            // SendMessageHandler sends vedioMessage, not a value passed with the
                            // message.
                            vedioMessage = PBUBB;
                            VedioEntity vedioEntity = new Gson().fromJson(PBUBB.getContent(), VedioEntity.class);
                            final String vedioPath = vedioEntity.getVedioPath();
                            final String vedioBitmappath = vedioEntity.getVedioBitmappath();
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                            Log.i("tag1211", "onClick: ==========10002==================");
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The cover image is uploaded first, then the video, both
                                        // tagged with the message id; the first info entry of each
                                        // JSON reply becomes the matching URL.
                                        String json = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                                        String jsonVedio = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

                                        ImageEntity entity = new Gson().fromJson(json, ImageEntity.class);
                                        ImageEntity entityVedio = new Gson().fromJson(jsonVedio, ImageEntity.class);

                                        vedioEntity.setVedioUrl(entityVedio.getData().getInfo().get(0));
                                        vedioEntity.setGetVedioBitmapUrl(entity.getData().getInfo().get(0));
                                        String json1 = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(json1);
                                        // State 1 is set only in memory; message VEDIO_FINISH lets
                                        // the handler continue on the main thread.
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
                                        Log.i("tag1211", "onClick: ==========10003==================");
                                    } catch (Exception e) {
                                        showToast("小视频上传失败！");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(PBUBB, null, 0, 0, false);
                    }
                } else {
                    // No stored row was found, so the in-memory message itself is reset and saved.
                    tbub.setSendState(0);
                    tbub.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            if (("" + tbub.getId()).equals("" + tblist.get(i).getId())) {
                                tblist.set(i, tbub);
                            }
                        }
                    }
                    if (tbub.getMessageType() == 30) {
                        try {
                            vedioMessage = tbub;
                            VedioEntity vedioEntity = new Gson().fromJson(tbub.getContent(), VedioEntity.class);
                            final String vedioPath = vedioEntity.getVedioPath();
                            final String vedioBitmappath = vedioEntity.getVedioBitmappath();

                            // Same upload sequence as above, but unlike that branch it does not
                            // send SEND_OK before the upload starts.
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String json = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                                        String jsonVedio = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

                                        ImageEntity entity = new Gson().fromJson(json, ImageEntity.class);
                                        ImageEntity entityVedio = new Gson().fromJson(jsonVedio, ImageEntity.class);

                                        vedioEntity.setVedioUrl(entityVedio.getData().getInfo().get(0));
                                        vedioEntity.setGetVedioBitmapUrl(entity.getData().getInfo().get(0));
                                        String json1 = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(json1);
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
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(tbub, null, 0, 0, false);
                    }
                }

            }
        });

        // Records which item started playing so that event "11102" can stop it again.
        tbAdapter.setOnStartplayVoice(new ChatRecyclerAdapter.onStartplayVoice() {
            @Override
            public void onclickvoice(int position) {
                playingItemvoice = position;
            }
        });

        tbAdapter.setImessageOnlongClickListener(new ChatRecyclerAdapter.ImessageOnlongClick() {
            @Override
            public void longClickMessage(int TxEY, int position) {
                Toast.makeText(ChatPublicActivity.this, "点击了消息" + TxEY, Toast.LENGTH_SHORT).show();
            }
        });

        // Removes the tapped position from the adapter's unread-voice list. Positions are stored
        // as strings, so the int is compared as postion + "", and only the first match is removed.
        tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int postion) {
                for (int j = 0; j < tbAdapter.unReadPosition.size(); j++) {
                    if ((tbAdapter.unReadPosition.get(j)).equals(postion + "")) {
                        tbAdapter.unReadPosition.remove(j);
                        break;
                    }
                }
            }
        });

        // Works only in multi-select mode. A null, empty or "2" flag means unselected, so the tap
        // marks the message "1" and adds it to addMessage; otherwise it marks "2" and removes
        // entries with the same msgId.
        tbAdapter.setSelectMessageListener(new ChatRecyclerAdapter.SelectMessageOnClick() {

            @Override
            public void selectMessageOnClick(int position) {
                if (!tbAdapter.getShowStats()) return;
                ImMessage tbub = tblist.get(position);

                if (tbub != null) {
                    if (tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")) {
                        tbub.setSelectMessage("1");
                        addMessage.add(tbub);
                    } else {
                        tbub.setSelectMessage("2");
                        for (int i = 0; i < addMessage.size(); i++) {
                            if (addMessage.get(i).getMsgId().equals(tbub.getMsgId())) {
                                addMessage.remove(i);

                            }
                        }
                    }
                }
                tbAdapter.myNotifyDataSetChanged(tblist);
            }
        });
        tbAdapter.setRedPacketListener(new ChatRecyclerAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(ImMessage tbub, int postion) {
                // Used by cases 0 and 1; the transfer cases read their own id from the content.
                String payInfo = tbub.getContent();
                Bundle bundle = new Bundle();
                redPackageId = ToolsUtils.getRedPacketInfo(payInfo);
                // The value named postion acts as an action code: 0 fetches history (only when
                // online), 1 opens packet details, 2 confirms a transfer (RESULT_TRANSFER_GET) and 3
                // views a transfer.
                switch (postion) {
                    case 0:
                        if (ToolsUtils.currentNetState(ChatPublicActivity.this)) {
                            getRedPacketHistory(redPackageId, tbub);
                        }
                        break;
                    case 1:
                        showProgress(getResources().getString(R.string.now_open));
                        mPgService.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId())
                                .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        hideProgress();
                                        showToast(getResources().getString(R.string.net_error));

                                    }

                                    @Override
                                    public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                        hideProgress();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                        bundle.putInt("type", 0);
                                        startActivity(RedPackageDetailsActivity.class, bundle);
                                    }
                                });
                        break;
                    case 2:
                        String payInfoRF = tbub.getContent();
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(payInfoRF));
                        bundle.putInt("type", 1);
                        startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, bundle);
                        break;
                    case 3:
                        String payInfoT = tbub.getContent();
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(payInfoT));
                        bundle.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, bundle);
                        break;
                }
            }
        });

        tbAdapter.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick() {
            @Override
            public void fanYiOnClick(String payInfo, int position, int type) {
                // Type 0 requests a translation; 1 shows it and any other value hides it, and
                // REFRESH_FANYI refreshes the list.
                if (type == 0) {
                    getFanYi(payInfo, position);
                } else {
                    ImMessage mb = tblist.get(position);

                    if (1 == type) {
                        mb.setIsShowFY("1");
                    } else {
                        mb.setIsShowFY("0");
                    }
                    tblist.set(position, mb);
                    sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
                }
            }
        });
        // Type 0 opens FriendDetailActivity for the message's destid with type 3. The request code
        // 0x3F0 is 1008, which onActivityResult answers with setResult(1008) and closing this
        // screen when the result code is also 1008.
        tbAdapter.setHeadUserListener(new ChatRecyclerAdapter.HeadUserOnClick() {
            @Override
            public void detailsOnClick(int postion, int type) {
                switch (type) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", tblist.get(postion).getDestid());
                        bundle.putInt("type", 3);
                        startActivityForResult(FriendDetailActivity.class, 0x3F0, bundle);
                        break;

                }
            }

            @Override
            public void detailsOnLongClick(int postion, int type) {
            }
        });


        // Releasing the preview hides imgDelete, removes the item from tblist and deletes its
        // first stored row with the same msg_id. Any exception, such as a stale position, is
        // ignored.
        tbAdapter.setOnTouchUplistener(new ChatRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int posttion) {
                try {
                    ImMessage imMessage = tblist.get(posttion);
                    imgDelete.setVisibility(View.GONE);
                    tblist.remove(posttion);
                    tbAdapter.notifyDataSetChanged();
                    List<ImMessage> list = ImMessage.find(ImMessage.class, "msg_id=?", imMessage.getMsgId());
                    if (list.size() > 0) {
                        list.get(0).delete();

                    }
                } catch (Exception e) {
                }
            }
        });

        tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(final int positon, int type) {
                switch (type) {
                    // Display type 26 is a received file: after confirmation it is downloaded
                    // unless a file already exists at its URL location, and the content is then
                    // marked finished.
                    case 26:
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatPublicActivity.this);
                        builder.setTitle(getResources().getString(R.string.tip_down));
                        builder.setMessage(getResources().getString(R.string.start_down_file));

                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reloads the row by id; if it is missing nothing happens.
                                final ImMessage imMessage = ImMessage.findById(ImMessage.class, tblist.get(positon).getId());
                                if (imMessage == null) return;
                                String content = imMessage.getContent();
                                final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);

                                final String fileUrl = fileMsgEntivity.getFileUrl();
                                if (fileUrl != null) {
                                    if (!ToolsUtils.isExsite(fileUrl)) {
                                        ThreadManager.getIO().execute(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Runs off the main thread, so tblist is changed
                                                // from the IO thread; RECERIVE_OK asks the
                                                // main-thread handler to redraw.
                                                String filePath = HttpAssist.fileDown(fileUrl, 0, imMessage.getMsgId());
                                                fileMsgEntivity.setFilished(true);
                                                fileMsgEntivity.setFileUrl(fileUrl);
                                                String json = new Gson().toJson(fileMsgEntivity);
                                                tblist.get(positon).setFilePath(filePath);
                                                tblist.get(positon).setContent(json);
                                                imMessage.setFilePath(filePath);
                                                imMessage.setContent(json);
                                                imMessage.save();
                                                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                            }
                                        });
                                    } else {
                                        // Already downloaded: only the finished flag is set, saved
                                        // and redrawn.
                                        fileMsgEntivity.setFilished(true);
                                        String json = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                        tblist.get(positon).setContent(json);
                                        imMessage.setContent(json);
                                        imMessage.save();
                                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                    }
                                }
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();

                        break;
                    // Display type 25 is a sent file, opened from its local path; a null intent
                    // from ToolsUtils.openFile shows the "file deleted" toast.
                    case 25:
                        Intent intent = ToolsUtils.openFile(tblist.get(positon).getFilePath());
                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.fileisdelete));
                        }
                        break;
                    case 27:
                        //打开小视频或者小视频下载
                        ImMessage messageZ = tblist.get(positon);
                        String filePath = messageZ.getFilePath();
                        PathEntivity pathEntivity = new Gson().fromJson(filePath, PathEntivity.class);
                        String path = "";
                        // The local video is played only when the path parsed from the
                        // PathEntivity JSON contains "storage" and the file still exists;
                        // otherwise the uploaded URL from the VedioEntity content is played.
                        if (pathEntivity != null && pathEntivity.getVideoPath() != null && pathEntivity.getVideoPath().contains("storage")) {
                            File file = new File(pathEntivity.getVideoPath());
                            if (file.exists()) {
                                path = pathEntivity.getVideoPath();
                            } else {
                                String content = messageZ.getContent();
                                VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                                path = vedioEntity.getVedioUrl();
                            }
                        } else {
                            String content = messageZ.getContent();
                            VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                            path = vedioEntity.getVedioUrl();
                        }
                        Bundle bundleV = new Bundle();
                        bundleV.putString("videoUrl", path);
                        ChatPublicActivity.this.startActivity(PlayActivity.class, bundleV);
                        break;
                    // Display type 28 always plays from the remote URL in the content.
                    case 28:
                        String content = tblist.get(positon).getContent();
                        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
                        String vedioPath = vedioEntity.getVedioUrl();
                        Bundle bundleVedio = new Bundle();
                        bundleVedio.putString("videoUrl", vedioPath);
                        ChatPublicActivity.this.startActivity(PlayActivity.class, bundleVedio);

                        break;
                }
            }
        });


        /**
         * 监听录音按钮录音结果
         */
        voiceBtn.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

            @Override
            public void onFinishedRecord(String audioPath) {
                Log.i("tag_voice", "onFinishedRecord: =================001====s===================" + audioPath);
                // The recorded file is opened only to read its length; the player is released
                // after sendVoice returns.
                MediaPlayer mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(audioPath);  //设置音频路径
                    mPlayer.prepare();      //预加载音频
                    int duration = mPlayer.getDuration();
                    Log.i("tag_voice", "onFinishedRecord: =================002====duration===================" + duration);
                    // duration / 1000 is integer division done before the value widens to float,
                    // so 2500 ms becomes 2.0 seconds.
                    float len = duration / 1000;
                    sendVoice(len, audioPath);
                    mPlayer.release();  //释放资源

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onActionDown() {

            }

            @Override
            public void onActionUp() {

            }

            @Override
            public void onActionMove() {

            }

            @Override
            public void noCancel() {

            }

            @Override
            public void readCancel() {


            }
        });
        // Reads the initial last visible position and child; with nothing laid out yet these are
        // -1 and null.
        layoutManager = (LinearLayoutManager) myList.getLayoutManager();
        if (layoutManager != null) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            childAt = myList.getChildAt(lastVisibleItemPosition);
        }

        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, pending work on the adapter's handler is dropped
                        // and isPicRefresh cleared; dragging drops it too, sets isPicRefresh,
                        // hides the keyboard and calls the base reset().
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.isPicRefresh = false;

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        KeyBoardUtils.hideKeyBoard(ChatPublicActivity.this, mEditTextContent);
                        tbAdapter.isPicRefresh = true;
                        reset();
                        break;
                    // 当惯性滚动时
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        EventBus.getDefault().post(9032);
        // The sticker keyboard is bound again two seconds later; onResume also binds it.
        handler.postDelayed(runnable, 2000);
        //发送不在线
        sendNotLine();

        // Runs the base class setup after this screen's adapter and listeners exist.
        super.init();
        Log.i("info", "imgsize = " + imageList.size());
        // A single message passed in the "msg" extra is sent again as a new message from this
        // user.
        if (getimsg != null) {
            senmsgtoFriend(getimsg);
        }
        // Forwarding mode: the multi-select controls are hidden, each message is sent again, then
        // recoveryInterface resets the selection state.
        if (addForMessage != null) {
            if (addForMessage.size() > 0) {
                ll_chat_bottom.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                preVBack.setVisibility(View.VISIBLE);
                for (int i = 0; i < addForMessage.size(); i++) {
                    senmsgtoFriend(addForMessage.get(i));
                }
                recoveryInterface();
            }
        }


    }

    /**
     * 请求获取离线消息列表（不保存）
     */
    private void sendNotLine(){
        setSocket();
        // Message type 1002 with content "MESSAGE_NO_LINE_GET_LIST" goes through sendSocketNoSave,
        // so the request is never stored locally; its acknowledgement carries the messages that
        // get saved.
        sendSocketNoSave(ToolsUtils.getTbub(1, 1, 0, 1,"1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),Long.parseLong(fromid), 5, destid,"MESSAGE_NO_LINE_GET_LIST", 1002, System.currentTimeMillis(),System.currentTimeMillis(), 0,"",fromid + "_____" + destid,0, ""));
    }

    /**
     * 停止语音播放并恢复语音图标
     */
    private void setstopvoice(int voicepostion) {
        // The adapter position is used as a view id for findViewById; view types 4 and 5 get the
        // play icon back. Any exception, such as no view with that id, skips stopPlayVoice and is
        // only printed.
        try {
            View view =  findViewById(voicepostion);
            int itemType =tbAdapter.getItemViewType(voicepostion);
            if(itemType==5){
                view.setBackgroundResource(R.mipmap.voice_play);
            } else if(itemType==4){
                view.setBackgroundResource(R.mipmap.voice_play);
            }
            tbAdapter.stopPlayVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App.chatActivity points at this screen until onDestroy clears it.
        App.chatActivity = this;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // App.destid marks which chat is open; onStop resets it to -1 and event "1113" sets it
        // again.
        App.destid = destid;
        activityRootView.addOnLayoutChangeListener(this);
        initBQmm();
        // 重新设置聊天背景
        setChatBG();
        // updateReadShow sets ToolsUtils.isUpdateRead to destid while its background pass runs and
        // back to 0 afterwards, so a pass already running for this chat is not started again.
        if (ToolsUtils.isUpdateRead != destid) {
            updateReadShow(true);
        }
        // Reloaded on every resume because packets may have been opened or received while the
        // screen was hidden.
        initRedKLMessage();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (bqmm != null) {
            ValnezoStore.destroy();
        }
        // Stops any playing audio so it does not continue behind another screen.
        PlayerManager.getManager().stop();
        MediaManager.isStart = false;
        MediaManager.pause();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().post("1110");
        // Resets the unread counter of this chat in the background and notifies listeners with
        // 1003.
        clearMessage();
        // -1 tells the rest of the app that no chat is open.
        App.destid = -1L;
        if (bqmm != null) {
            ValnezoStore.destroy();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (bqmm != null) {
            ValnezoStore.destroy();
        }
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
        // Pending messages on both handlers are dropped, so no rain step or list update runs after
        // the screen is gone.
        sendMessageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        // These statics outlive the instance, so they are reset; firstTag back at -1 makes the
        // next chat screen fade in again.
        firstTag = -1;
        wcLinearLayoutManger = null;
        layoutManager = null;
        getimsg = null;
        v = null;
        // 关闭对话框
        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }
        // Stops the refresh header's animator and detaches the header and footer views; failures
        // are only printed.
        try {
            if (myList.refreshHeader != null
                    && myList.refreshHeader.animator != null) {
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
        super.onDestroy();
    }

    /**
     * Rebuilds mRedMessages from the 200 newest stored messages of this chat with message type 17
     * and isklopen false. Only packets whose type is "3", the type getRedPacketHistory treats as a
     * password packet, are kept; content that fails to parse is skipped.
     */
    private void initRedKLMessage(){
        mRedMessages.clear();
        // The limit " 0, 200" means offset 0 and 200 rows, with the newest first because of
        // send_time desc.
        List<ImMessage> imMessages = ImMessage.find(ImMessage.class,"uniqueness=? and message_type=? and isklopen=?",new String[]{fromid + "_____" + destid,"17","false"},null,"send_time desc"," 0, 200");
        if (imMessages !=null && imMessages.size()>0){
            for (int i=0;i<imMessages.size();i++){
                final ImMessage message = imMessages.get(i);
                if (message!=null){
                    try {
                        final RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                        if (redPacket!=null && redPacket.getRedPacketType()!=null && "3".equals(redPacket.getRedPacketType())){
                            mRedMessages.add(message);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO pool after a packet opens. Every unopened type-17 message of this chat whose
     * packet id equals uId is marked opened and saved. Then the first matching entry in
     * mRedMessages is removed by its index and the loop stops, so typing the command again does
     * not reopen it.
     */
    private void initRedKLOpenFns(final String uId){
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so the banner's packet is no longer matched by openklRed once any
                // packet has been opened.
                mredPacketImMessage = null;
                int removeIndex = 0;
                List<ImMessage> imMessages = ImMessage.find(ImMessage.class,"uniqueness=? and message_type=? and isklopen=?",new String[]{fromid + "_____" + destid,"17","false"},null,"send_time asc"," 0, 200");
                if (imMessages !=null && imMessages.size()>0){
                    for (int i=0;i<imMessages.size();i++){
                        final ImMessage message = imMessages.get(i);
                        if (message!=null){
                            try {
                                final RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                                if (redPacket!=null && uId.equals("" + redPacket.getRedPacketId())){
                                    message.setIsklopen(true);
                                    message.save();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (mRedMessages!=null && mRedMessages.size()>0){
                    try {
                        for (ImMessage message : mRedMessages){
                            if (message!=null){
                                final RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                                if (redPacket!=null && uId.equals("" + redPacket.getRedPacketId())){
                                    mRedMessages.remove(removeIndex);
                                    return;
                                }
                            }
                            removeIndex++;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Creates an AA collection on the server for destid, then sends the returned AAentivity JSON
     * as display type 33 with message type 40. On error, the server text at data.info is toasted
     * when it parses, and the fixed failure toast is always shown as well.
     */
    @Override
    protected void sendAAcollection(String title,String note,final String value,String remark) {
        mPgService.aaTrans(title,"" + destid,"1",value,note,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AAentivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    String m = com.alibaba.fastjson.JSONObject.parseObject(ex.getDisplayMessage()).getJSONObject("data").getString("info");
                    showToast(m);
                }catch (Exception e){
                    e.printStackTrace();
                }
                showToast("发起AA收款失败！");
            }

            @Override
            public void onNext(AAentivity aAentivity) {
                hideProgress();
                setSocket();
                String aaJson = new Gson().toJson(aAentivity);
                long strSysDt = System.currentTimeMillis();
                ImMessage  tbubs = ToolsUtils.getTbub(1, 1, 0, 33, "1-"+destid+"-"+fromid+"-"+System.currentTimeMillis(), Long.parseLong(fromid), 5, destid,aaJson,40, strSysDt, System.currentTimeMillis(), 0,"",fromid + "_____" + destid,0,userEntivity.getHeadUrl());
                tblist.add(tbubs);
                sendMessageHandler.sendEmptyMessage(0x1112);
                // Goes through the saving overload, so the message is stored before it is sent.
                socketSend(tbubs,null,0,0);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Tells the peer which messages were read. Ids go into a JSON array of {"id": ...} objects
     * sent with message type 33 and a random UUID as msgId; an empty list sends nothing. Message
     * type 33 makes socketSend skip saving and list updates, and incoming type 33 is handled in
     * onImMessageEvent.
     */
    private void sendReads(List<String> ids){
        if (ids.size()>0){
            JSONArray jsonArray = new JSONArray();
            for (String id : ids){
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("id",id);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String msgJson = jsonArray.toString();
            setSocket();
            socketSend(ToolsUtils.getTbub(1, 1, 0, 24,UUID.randomUUID().toString(),Long.parseLong(fromid), 5, destid,msgJson, 33, System.currentTimeMillis(), System.currentTimeMillis(), 0, "",fromid + "_____" + destid,0, " "),null,0,0);
        }
    }
    /**
     * @description 发送数据
     */
    private void senmsgtoFriend(ImMessage getimsg) {
        // Re-sends a given message as a new one from this user to destid. The message type is
        // kept, the display type is remapped (for example message type 16, voice, becomes display
        // type 5), and a fresh msgId "1-destid-fromid-millis" is built.
        getimsg.setDestid(destid);
        String msgJson = getimsg.getContent();
        ImMessage tbub = null;
        // 文件保存地址
        String filePath = getimsg.getFilePath();
        // -1 means no mapping below matched, in which case the given message's own display type is
        // used.
        int type = -1;
        Log.i(TAG, "senmsgtoFriend: ***************getimsg.getMessageType()**"
                + getimsg.getMessageType());
        switch (getimsg.getMessageType()) {
            case 2:
                type = 1;// 聊天信息
                break;
            case 3:
                msgJson = getimsg.getContent();
                // The image is registered in the preview list at the index it will occupy in
                // tblist, before it is appended.
                imageList.add(msgJson);
                imagePosition.put(tblist.size(), imageList.size() - 1);
                type = 3;
                break;
            case 4:
                type = 25;
                break;
            case 16:
                type = 5;
                break;
            case 34:
                // 公众号消息
                MsgEntity msgEntity = new Gson().fromJson(getimsg.getContent(),MsgEntity.class);
                // Message type 34 with msgCodes (stickers) becomes display type 19, and without
                // them display type 21, the same split initBQmm uses when sending.
                if(msgEntity.getMsgCodes()!=null && !"".equals(msgEntity.getMsgCodes())){
                    type = 19;
                }else{
                    type = 21;
                }
                break;
            case 40:
                // AA收款
                type = 33;
                break;
            case 28:
                type = 37;
                break;
            case 29:
                type = 15;
                break;
            case 30:
                type = 27;
                break;
        }
        setSocket();
        // 发送信息
        tbub = ToolsUtils.getTbub(1, 1, 0, -1 == type ? getimsg.getType() : type, "1-"
                        + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 5, destid, msgJson, getimsg.getMessageType(),
                System.currentTimeMillis(), System.currentTimeMillis(), 0,
                filePath, fromid+"_____"+destid,getimsg.getUserVoiceTime(),userEntivity.getHeadUrl());

        tblist.add(tbub);
        sendMessageHandler.sendEmptyMessage(0x1112);
        socketSend(tbub,null,0,0);
    }

    //领取红包，跳转到红包界面
    public void getRedPacketHistory(final String uId,final ImMessage imMessage){
        // Status "1" means still open: a password packet (type "3") shows the command banner
        // instead of the dialog, and other packets open a dialog whose button calls openRedPacket.
        // Status "2" opens the details screen, and any other status shows the expired toast.
        final RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(imMessage.getContent());
        mPgService.getRedPacketHistory(uId,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(RedPacketHistoryEntivity redPacketEntivity1) {
                if ("1".equals(redPacketEntivity1.getRedPacket().getStatus())){
                    if (redPacketEntivity!=null && "3".equals(redPacketEntivity.getRedPacketType())){          //口令红包
                        mredPacketImMessage = imMessage;
                        String kl_content = "";
                        // An empty command falls back to a default greeting string shown in the
                        // banner.
                        if (redPacketEntivity.getCommand()!=null && !"".equals(redPacketEntivity.getCommand())){
                            kl_content = redPacketEntivity.getCommand();
                        }else {
                            kl_content = getResources().getString(R.string.gx_facai);
                        }
                        txt_kl_content.setText(kl_content);
                        linear_bottom_kl.setVisibility(View.VISIBLE);
                        return;
                    }
                    redDialog = MyAlertDialogManages.initShowRedPacket(ChatPublicActivity.this, redPacketEntivity1.getRedPacket().getHeadUrl(), ToolsUtils.getNick(ToolsUtils.getMyFriendForId(destid)), redPacketEntivity1.getRedPacket().getRedPacketContent(), redPacketEntivity1.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                        @Override
                        public void onOkImageClick(ImageView imageView) {
                            ToolsUtils.startAnimal(imageView);
                            openRedPacket(uId);
                        }
                    });
                }else if ("2".equals(redPacketEntivity1.getRedPacket().getStatus())){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacketId", redPacketEntivity1);
                    bundle.putInt("type", 0);
                    startActivity(RedPackageDetailsActivity.class,bundle);
                }else {
                    showToast(getString(R.string.red_package_already_overtime));
                }
            }
        });
    }

    /**
     * Does nothing offline. On success the rain starts, the dialog closes and the packet is marked
     * opened locally; a second history request then stops the rain on either outcome and opens the
     * details screen when data came back.
     */
    public void openRedPacket(final String uId){
        if (!ToolsUtils.currentNetState(ChatPublicActivity.this))return;
        mPgService.openRedPacket(uId,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }
            @Override
            public void onNext(String aLong) {
                doRainRed();
                if (redDialog != null){
                    redDialog.dismiss();
                }
                //标记口令红包已开启
                initRedKLOpenFns(uId);

                mPgService.getRedPacketHistory(uId,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        doCancelRain();
                    }
                    @Override
                    public void onNext(RedPacketHistoryEntivity redPacketEntivity) {
                        // Rain animation is cancelled once the details request returns, whatever
                        // its result.
                        doCancelRain();
                        if (redPacketEntivity == null) return;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacketId", redPacketEntivity);
                        bundle.putInt("type", 0);
                        startActivity(RedPackageDetailsActivity.class,bundle);
                    }
                });
            }
        });
    }

    /**
     * On the IO pool, resets the unread count of the first MessageEntivity row matching fromid,
     * destid and uniqueness "_____", then posts 1003 on the bus whether or not a row was found.
     */
    private void clearMessage(){
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class,"fromid=? and destid=? and uniqueness=?",fromid,destid+"","_____");
                if (messageEntivities.size() > 0){
                    MessageEntivity messageEntivity = messageEntivities.get(0);
                    messageEntivity.setMessageNum(0L);
                    MessageEntivity.save(messageEntivity);
                }
                EventBus.getDefault().post(1003);
            }
        });
    }

    /**
     * Base-class hook for loading history; it and onRefresh both end in pulltoLoadmore.
     */
    @Override
    protected void loadRecords() {
        pulltoLoadmore();
    }

    /***
     * pullToRefresh加载更多
     */
    private void pulltoLoadmore() {
        // loadIMmessage does database work, so it runs on the IO pool and sends its UI changes
        // back with runOnUiThread.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                loadIMmessage();
            }
        });
    }

	/**
	 * Reads one page of number rows of this chat in ascending send time, starting at row page *
	 * number, and puts it in front of tblist. With number 20 and page 2 the query reads rows 40 to
	 * 59. The image preview list and the row-to-image map are then rebuilt over the whole list.
	 */
	private void loadIMmessage() {
		// Marks a load in progress; the PULL_TO_REFRESH_DOWN case of SendMessageHandler clears it.
		isDown = true;
		if (pagelist != null) {
			pagelist.clear();
		}
		String[] arrayOfString = new String[1];
		arrayOfString[0] = fromid + "_____" + destid;
		// The limit string is "offset,count", for example "40,20".
		pagelist = ImMessage.find(ImMessage.class, "uniqueness=? ", arrayOfString, null, "send_time asc",
				page * number + "," + number);
		position = pagelist.size();
		Log.i("info", "size==加载数据==" + position + "");
		if (pagelist.size() != 0) {
			// The new page goes first: pagelist gets the current tblist appended, then tblist is
			// replaced by that combined list, so older rows appear above.
			pagelist.addAll(tblist);
			tblist.size();
			tblist.clear();
			tblist.addAll(pagelist);
			tbsizes = tblist.size();
			if (imageList != null) {
				imageList.clear();
			}
			if (imagePosition != null) {
				imagePosition.clear();
			}
			int num = 0;
			int approNum = 0;
			// Display types 3 and 2 are sent and received images. num counts every row and
			// approNum only image rows, so imagePosition maps a list row to its image index. Rows
			// [text, image, image] give {1→0, 2→1}.
			for (ImMessage message : pagelist) {
				// 聊天消息体
				if (message.getType() == 3) {
					// Sent images prefer the local path; received images always use the file URL.
					if (message.getFilePath() != null && !StringUtils.isEmpty(message.getFilePath())) {
						imageList.add(message.getFilePath());
					} else {
						imageList.add(message.getContent());
					}
					imagePosition.put(num, approNum);
					approNum++;
				} else if (message.getType() == 2) {
					imageList.add(message.getFileUrl());
					imagePosition.put(num, approNum);
					approNum++;
				}
				num++;
			}
			tbAdapter.setImageList(imageList);
			tbAdapter.setImagePosition(imagePosition);
			// Records the first visible child so SendMessageHandler can keep it at the same offset
			// after the list grows.
			if (ChatPublicActivity.wcLinearLayoutManger != null) {
				ChatPublicActivity.visibPosition = ChatPublicActivity.wcLinearLayoutManger.findFirstVisibleItemPosition();
				ChatPublicActivity.v = myList.getChildAt(ChatPublicActivity.visibPosition);
			}
			Log.i("wgd0404", "loadIMmessage: ==================fromid============" + fromid);
			Log.i("wgd0404", "loadIMmessage: ==================destid============" + destid);
			// ReadedEntity rows hold ids of messages reported read. Each match is set read with
			// send state 1 in memory and in the database, and the receipt row is deleted so it is
			// applied only once.
			List<ReadedEntity> readList = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?",
					fromid + "_____" + destid);
			if (readList.size() > 0) {
				for (int i = 0; i < readList.size(); i++) {
					for (int j = 0; j < tblist.size(); j++) {
						if (readList.get(i).getMsgid().equals(tblist.get(j).getMsgId())) {
							List<ImMessage> mReadMessages = ImMessage.find(ImMessage.class, "msg_id =?",
									tblist.get(j).getMsgId());
							if (mReadMessages.size() > 0) {
								mReadMessages.get(0).setRead(true);
								mReadMessages.get(0).setSendState(1);
								mReadMessages.get(0).save();
							}
							tblist.get(j).setRead(true);
							tblist.get(j).setSendState(1);
							readList.get(i).delete();
						}
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Log.i("wgd0201", "run: ================tblist.size()=========="+tblist.size());
							tbAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}

			Log.i("wgd0201", "size==加载数据==");
			updateReadShow(false);
			if (tblist != null && tblist.size() > 0) {
				// Walks back from the end down to index 1. saveFriendInfo's ten-second gate lets
				// at most the first received message found through, and even that one only when no
				// run happened in the last ten seconds.
				for (int i = tblist.size() - 1; i > 0; i--) {
					if (isReceiveMsg(tblist.get(i))) {
						saveFriendInfo(tblist.get(i));
					}
				}
			}
			// PULL_TO_REFRESH_DOWN is a SendMessageHandler code; the handler decides what it does.
			sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
			// 控制刷新
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// At page 0 there is nothing older, so pull-to-refresh is switched off;
					// otherwise page is decreased so the next pull reads the earlier rows.
					if (page == 0) {
						pullList.refreshComplete();
						pullList.setPullGone();
						myList.setPullRefreshEnabled(false);
					} else {
						pullList.setPull();
						myList.setPullRefreshEnabled(true);
						page--;
					}
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (page == 0) {
						pullList.refreshComplete();
						pullList.setPullGone();
						myList.setPullRefreshEnabled(false);
					}
				}
			});
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgress();
			}
		});
	}

	/**
	 * 是否是收到的 消息
	 */
	private boolean isReceiveMsg(ImMessage message) {
		// The display types listed here count as received from the other side; saveFriendInfo and
		// saveMessageAll only change messages of these types.
		if (message != null && (message.getType() == 0
				|| message.getType() == 2 || message.getType() == 4
				|| message.getType() == 6 || message.getType() == 10
				|| message.getType() == 11 || message.getType() == 16
				|| message.getType() == 18 || message.getType() == 20
				|| message.getType() == 22
				|| message.getType() == 23
				|| message.getType() == 26
				|| message.getType() == 28
				|| message.getType() == 29
				|| message.getType() == 34
				|| message.getType() == 36)) {
			return true;
		}
		return false;
	}

	/**
	 * 刷新阅读状态 UI显示一次刷新
	 */
	private void updateReadShow(final boolean isRefreshing) {
		// Marks as read every unread message that lies above an already read one. The list is
		// scanned from the end: tempIsRead becomes true at the first read message, and each unread
		// message above it is set read with send state 1 in memory and in the database. For reads
		// [false, true, false, true] at indices 0 to 3, indices 2 and 0 are marked.
		ToolsUtils.isUpdateRead = destid;
		try {
			ThreadManager.getIO().execute(new Runnable() {
				@Override
				public void run() {
					if (tblist != null && tblist.size() > 0) {
						try {
							boolean tempIsRead = false;
							int listSize = tblist.size() - 1;
							int updateStart = -1;
							int updateLast = -1;
							int num = 0;
							for (int i = listSize; i >= 0; i--) {
								if (tblist.get(i).isRead()) {
									if (updateStart == -1) {
										updateStart = i;
									}
								}
								if (tempIsRead) {
									if (!tblist.get(i).isRead()) {

										ImMessage message = tblist.get(i);
										message.setRead(true);
										message.setSendState(1);
										tblist.set(i, message);
										List<ImMessage> list = ImMessage.find(ImMessage.class, "msg_id=?",
												tblist.get(i).getMsgId());
										if (list != null && list.size() > 0) {
											message = list.get(0);
											message.setRead(true);
											message.setSendState(1);
											message.save();
										}
										updateLast = i;
									}
								} else {
									tempIsRead = tblist.get(i).isRead();
								}
							}
							if (-1 != updateLast) {
								try {
									if (updateStart <= updateLast) {
										num = tblist.size() - updateLast;
									}
									final int stt = updateLast;
									final int msum = num;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (tbAdapter != null && isRefreshing)
												tbAdapter.notifyItemRangeChanged(stt, msum);
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// Cleared after the pass, so onResume may start another one.
					ToolsUtils.isUpdateRead = 0;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-empty input shows the send button in place of the more button mess_iv, and empty input
	 * swaps them back.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			mess_iv.setVisibility(View.GONE);
			sendBtn.setVisibility(View.VISIBLE);
		} else {
			mess_iv.setVisibility(View.VISIBLE);
			sendBtn.setVisibility(View.GONE);
		}

	}

	/**
	 * Also scrolls when the sticker keyboard or the tbbv panel is visible, but only after the
	 * first page has been handled (firstTag not -1) and with a non-empty list. A 2000 px screen
	 * with the root bottom at 1200 gives 800 > 500, so it scrolls.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		// 现在认为只要控件将Activity向上推的高度超过了1/4屏幕高，就认为软键盘弹起

		if ((screenHeight / 4 < (screenHeight - bottom) || bqmmKeyboard.getVisibility() == View.VISIBLE
				|| tbbv.getVisibility() == View.VISIBLE) && tblist.size() > 0 && firstTag!=-1) {
			myList.smoothScrollToPosition(tblist.size());
		}

	}

	/**
	 * Pulling the list down loads older messages the same way as loadRecords.
	 */
	@Override
	public void onRefresh() {
		pulltoLoadmore();
	}

	/**
	 * Called by AudioRecordButton with the clip length and path; sends it the same way as the
	 * record button.
	 */
	@Override
	public void onFinished(float seconds, String filePath) {
		sendVoice(seconds, filePath);
	}

	@Override
	public void onStart() {
		// Any playing voice clip is stopped before the screen becomes visible again.
		tbAdapter.stopPlayVoice();
		super.onStart();
	}

	/**
	 * Sends the typed text as display type 1 with message type 2 and a random UUID as msgId; empty
	 * input does nothing. The input is cleared first, and the text is then checked against pending
	 * password packets by openklRed.
	 */
	@Override
	protected void sendMessage() {
		String content = mEditTextContent.getText().toString();
		if (content == null || content.equals(""))
			return;
		else {
			mEditTextContent.setText("");
			// 展示消息到listview
			setSocket();
			sendMessageHandler.sendEmptyMessage(256);
			ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 1,
					UUID.randomUUID().toString(), Long.parseLong(fromid), 5, destid, content.toString(),
					2, System.currentTimeMillis(), System.currentTimeMillis(), 0, null,
					fromid + "_____" + destid, 0, userEntivity.getHeadUrl());
			tblist.add(tbub);
			sendMessageHandler.sendEmptyMessage(SEND_OK);
			socketSend(tbub, null, 0, 0);
			// 打開口令紅包
			openklRed(content);
			return;
		}
	}

	/**
	 * The banner's packet, when set, is the only one checked. Otherwise the first packet in
	 * mRedMessages whose command equals the text exactly is opened, and the loop stops.
	 */
	private void openklRed(String content) {
		// 打開口令紅包
		if (mredPacketImMessage != null) {
			try {
				RedPacketEntivity entiviy = ToolsUtils.getRedPacket(mredPacketImMessage.getContent());
				if (entiviy != null && content.equals(entiviy.getCommand())) {
					openRedPacket(entiviy.getRedPacketId() + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 打开当前聊天室中的口令红包
			if (mRedMessages != null && mRedMessages.size() > 0) {
				try {
					RedPacketEntivity entiviy;
					for (ImMessage redmsg : mRedMessages) {
						if (redmsg != null) {
							entiviy = ToolsUtils.getRedPacket(redmsg.getContent());
							if (entiviy != null && content.equals(entiviy.getCommand())) {
								openRedPacket(entiviy.getRedPacketId() + "");
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Withdraws the long-pressed message. Its stored row is deleted, the first tblist entry with
	 * the same msgId is removed, and a message type 32 carrying {msgid: sendmsgId} is appended and
	 * sent. Incoming type 32 is handled in onImMessageEvent by removing the message with that id.
	 */
	@Override
	protected void withdrawMsg(long deleId) {
		setSocket();
		WithdrawEntity entiviy = new WithdrawEntity();
		entiviy.setMsgid(sendmsgId);
		String msgCont = new Gson().toJson(entiviy);
		ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 17,
				UUID.randomUUID().toString(), Long.parseLong(fromid), 5, destid, msgCont, 32,
				System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_____" + destid, 0,
				userEntivity.getHeadUrl());
		// Precondition: deleId must be the id of a stored row, as set by the long-press callback.
		ImMessage removeMessage = ImMessage.findById(ImMessage.class, deleId);
		removeMessage.delete();
		for (int i = 0; i < tblist.size(); i++) {
			ImMessage recMessage = tblist.get(i);
			if (removeMessage.getMsgId().equals(recMessage.getMsgId())) {
				tblist.remove(i);
				break;
			}
		}
		tblist.add(tbub);
		sendMessageHandler.sendEmptyMessage(SEND_OK);
		socketSend(tbub, null, 0, 0);
	}

	/**
	 * Emits the message once on the IO pool without saving it. The loop emits on its first pass,
	 * sleeps three seconds, and returns on its second pass, so there is at most one attempt, and
	 * none if the socket is down.
	 */
	private void sendSocketNoSave(ImMessage tbub) {
		if (tbub != null) {
			ThreadManager.getIO().execute(new Runnable() {
				@Override
				public void run() {
					sendStateNo = false;
					int index = 0;
					while (sendStateNo == false && index < 2) {
						if (index == 1) {
							return;
						}
						index++;
						mSocket = App.socket;
						if (mSocket != null && mSocket.connected()) {
							mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
								@Override
								public void call(Object... args) {
									String result = args[0].toString();
									try {
										JSONObject jo = new JSONObject(result);
										// Code 1 with a non-empty data.messages list means offline
										// messages were returned; anything else is ignored and
										// only ends the wait.
										if (1 == (jo.getInt("code"))) {
											JSONArray data = new JSONArray(jo.getJSONObject("data").getString("messages"));
											ImMessage tbub = null;
											if (data.length() > 0) {
												// More than 50 messages show a blocking progress
												// dialog; it is hidden at the end of loadIMmessage.
												if (data.length() > 50) {
													// 需要拉取的离线消息数量大于50
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// 显示数据加载进度
															showProgress("正在加载离线消息......", false);
														}
													});
												}
												for (int i = 0; i < data.length(); i++) {
													tbub = IMMessageToJson.jsonToImMessage(data.getString(i));
													// Each message is stored with from and dest swapped,
													// converted by ImMessageReceiveUtil, keyed to this
													// chat and saved, and its receipt is sent with type
													// 1003.
													long mFromId = tbub.getFromid();
													tbub.setFromid(tbub.getDestid());
													tbub.setDestid(mFromId);
													tbub = ImMessageReceiveUtil.changeMessageType(tbub);
													tbub.setUniqueness(fromid + "_____" + destid);
													tbub.save();
													sendSocketNoSave1003(tbub.getMsgId());
												}
												// After a one-second pause the list is cleared, page
												// is set to getPages(number), and history is
												// reloaded from the database on the main thread.
												try {
													Thread.sleep(1000);
												} catch (InterruptedException e1) {
													e1.printStackTrace();
												}
												tblist.clear();
												page = (int) getPages(number);
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														loadRecords();
													}
												});
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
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
	}

	/**
	 * Acknowledges one stored offline message: its msgId is the content and the message type is
	 * 1003. Uniqueness here uses a single underscore. It is sent only when connected, and the
	 * reply is not used.
	 */
	private void sendSocketNoSave1003(String msgId) {
		ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 1,
				"1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
				Long.parseLong(fromid), 1, destid, msgId, 1003, System.currentTimeMillis(),
				System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, "");
		mSocket = App.socket;
		if (mSocket != null && mSocket.connected()) {
			mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
				@Override
				public void call(Object... args) {
					String result = args[0].toString();
				}
			});
		}
	}

	/**
	 * Saving overload. toName, amount and deductPoints are passed on as address, lat and lut,
	 * which only the location branch reads.
	 */
	public void socketSend(ImMessage imMessage, String toName, double amount, double deductPoints) {
		socketSend(imMessage, toName, amount, deductPoints, true);
	}


    /**
     * Sends one message on the cache pool. Unless its message type is 33 (read receipts), it is
     * saved when isSave is true, re-read by id, copied into the conversation list with
     * ImMessageToMessageEntivity, and the re-read copy is sent. Message type 33 is sent as given.
     */
    public void socketSend(ImMessage tbub, String address, double lat, double lut, boolean isSave) {
        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====002========" + tbub);
        if (tbub == null) {
            Log.i("WGD_SOCKET", "socketSend: ===============这里发送消息，ImMessage=null=================");
            return;
        }
        ThreadManager.getCache().execute(new Runnable() {
            // Created when this Runnable is constructed, so it is bound to the calling thread's
            // looper and the delayed check runs on that thread, not on the cache pool.
            Handler socketSendHandler = new Handler();
            boolean sendState = false;
            // Counts attempts. The first call raises it to 1, so the delayed runnable's call finds
            // 1 and marks the message failed.
            int ceshi = 0;
            // 3秒内未收到回执则再执行一次，第二次执行时标记为发送失败

            @Override
            public void run() {
                Log.i("WGD_SOCKET", "socketSend: ==========0001=====这里发送消息，===============" + tbub.getMessageType());

                if (tbub.getMessageType() != 33) {
                    if (isSave) {
                        tbub.save();
                    }
                    ImMessage tbub1 = ImMessage.findById(ImMessage.class, tbub.getId());
                    IMMessageToJson.ImMessageToMessageEntivity(tbub1, 1);
                    socketSendTimer(tbub1);

                } else {
                    socketSendTimer(tbub);

                }

            }

            Runnable runnable;

            // Prepares the delayed runnable that calls socketSend again with the same message,
            // then makes the first attempt at once.
            private void socketSendTimer(ImMessage imMessage) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ImMessage imMessage1 = imMessage;
                        socketSend(imMessage1);
                    }
                };
                socketSend(imMessage);
            }

            private void socketSend(ImMessage imMessage) {
                Log.i("WGD_SOCKET", "socketSend: ==========发消息001===============");
                // Reached only through the delayed runnable. Marks send state 2 (failed) on both
                // copies, saves it unless type 33, replaces the tblist entry with the same msgId,
                // and asks SEND_ERROR to redraw.
                if (ceshi == 1) {
                    Log.i("WGD_SOCKET", "socketSend: ==========发消息002===============");
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    tbub.setSendState(2);
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            if (imMessage.getMessageType() != 33 && TextUtils.equals(imMessage.getMsgId(), tblist.get(i).getMsgId())) {
                                tblist.set(i, imMessage);
                            }
                        }
                    }
                    sendMessageHandler.sendEmptyMessage(SEND_ERROR);
                    socketSendHandler.removeCallbacks(runnable);
                    return;
                }
                boolean isSend = true;
                Log.i("wgd_1220", "socketSend: ==========发消息003=====imMessage.getType()==========" + imMessage.getType());

                try {
                    // Local images (display type 35 or message type 3 whose content has no "http")
                    // are uploaded first. Only paths containing "storage" or "sdcard" are
                    // uploaded; any other path blocks the emit.
                    if ((imMessage.getType() == 35 || imMessage.getMessageType() == 3) && !imMessage.getContent().contains("http")) {
                        // 发送图片消息
                        if ((imMessage.getFilePath() != null && imMessage.getFilePath().contains("storage")) | (imMessage.getFilePath() != null && imMessage.getFilePath().contains("sdcard"))) {
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====001==");
                            String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====002=response=" + response);
                            // An upload reply of "0" or empty means failure; otherwise the first
                            // info entry replaces both content and fileUrl on both copies.
                            if (!"0".equals(response) && !"".equals(response)) {
                                ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                String mediaKey = imageEntity.getData().getInfo().get(0);
                                imMessage.setContent(mediaKey);
                                imMessage.setFileUrl(mediaKey);

                                tbub.setContent(mediaKey);
                                tbub.setFileUrl(mediaKey);
                            } else {
                                isSend = false;
                            }

                        } else {
                            isSend = false;
                        }
                        Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====003==");

                    } else if (imMessage.getType() == 25) {
                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====001==" + imMessage.getFilePath());

                        if (imMessage.getFilePath() != null) {

                            // A path already containing "http" is not uploaded again and the
                            // message is sent as it is.
                            if (!imMessage.getFilePath().contains("http")) {
                                String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), imMessage.getMsgId(), true);
                                Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====002==fileurl=" + response);

                                // On failure the pending file message is marked failed and
                                // redrawn, and the emit is blocked.
                                if (response == null || response.equals("0") || response.equals("")) {
                                    isSend = false;
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====007===");
                                    showToast(getResources().getString(R.string.file_send_fail));
                                    fileimMessage.setSendState(2);
                                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                                    socketSendHandler.removeCallbacks(runnable);

                                } else {
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====003===");
                                    // A reply containing the server error text asks UP_ERROR to
                                    // drop the last list entry, but parsing continues below.
                                    if (response.contains("服务器异常")) {
                                        sendMessageHandler.sendEmptyMessage(UP_ERROR);
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====004===");
                                        socketSendHandler.removeCallbacks(runnable);
                                    }
                                    try {
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====005===");
                                        ImageEntity imageEntity = new Gson().fromJson(response, ImageEntity.class);
                                        imMessage.setFileUrl(imageEntity.getData().getInfo().get(0));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isSend = false;
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====006===");

                                    }
                                }

                            }
                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====008==isSendToSocket=" + isSend);

                        } else {
                            isSend = false;
                        }

                    } else if (imMessage.getType() == 15) {
                        // Location snapshot: after upload the content becomes
                        // locationEntivityToStr of the URL, address, lat and lut, and the local
                        // snapshot file is deleted once the reply contains "http".
                        if (!imMessage.getContent().contains("http")) {
                            String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            if ("0".equals(response) || "".equals(response)) {
                                isSend = false;
                            } else {
                                ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                String mediaKey = imageEntity.getData().getInfo().get(0);
                                String locStr = ToolsUtils.locationEntivityToStr(mediaKey, address, lat, lut);
                                if (response != null && response.contains("http")) {
                                    new File(imMessage.getFilePath()).delete();
                                }
                                imMessage.setContent(locStr);
                                imMessage.setFileUrl(mediaKey);

                                tbub.setContent(locStr);
                                tbub.setFileUrl(mediaKey);
                            }
                        }
                    } else if (imMessage.getType() == 5) {
                        // Voice: after upload the content becomes voiceEntivityToStr of the URL
                        // and the clip length.
                        if (!imMessage.getContent().contains("http")) {
                            String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            if ("0".equals(response) || "".equals(response)) {
                                isSend = false;
                            } else {
                                ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                String mediaKey = imageEntity.getData().getInfo().get(0);
                                String voiceStr = ToolsUtils.voiceEntivityToStr(mediaKey, imMessage.getUserVoiceTime());
                                imMessage.setContent(voiceStr);
                                imMessage.setFileUrl(mediaKey);

                                tbub.setContent(voiceStr);
                                tbub.setFileUrl(mediaKey);

                                seconds = imMessage.getUserVoiceTime();
                                voiceFilePath = imgfilePath;
                            }
                        } else {
                            seconds = imMessage.getUserVoiceTime();
                            voiceFilePath = imgfilePath;
                        }

                    } else if (imMessage.getType() == 17) {
                        WithdrawEntity withdrawEntity = new WithdrawEntity();
                        withdrawEntity.setMsgid(sendmsgId);
                        String withdrawMsg = new Gson().toJson(withdrawEntity);
                        imMessage.setContent(withdrawMsg);

                        tbub.setContent(withdrawMsg);
                    } else if (imMessage.getType() == 27) {
                        Log.i("WGD_SOCKET", "socketSend: ==========发消息004===============");
                    }

                } catch (Exception e) {
                    isSend = false;
                    e.printStackTrace();
                }

                // Incremented before the emit, so the delayed runnable always sees the first
                // attempt as done.
                mSocket = App.socket;
                ceshi = ceshi + 1;
                // An empty tblist marks failure and returns without emitting and without posting
                // the timer.
                if (tblist.size() == 0) {
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    return;
                }

                // Emits only when the socket exists and is connected and no upload step above
                // failed.
                if (mSocket != null && isSend && mSocket.connected()) {
                    Log.i("wgd_1220", "=====imMessage.getType()==========imMessage.getType()====" + imMessage.getType());
                    mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                        @Override
                        public void call(Object... args) {
                            // The reply is parsed but its result is not used; the acknowledgement
                            // alone marks success. Both copies get state 1 and are saved unless
                            // type 33, and tblist entries are replaced, by msgId for videos
                            // (message type 30) and by row id otherwise.
                            IMMessageToJson.jsonToImMessage(args[0].toString());

                            imMessage.setSendState(1);

                            tbub.setSendState(1);


                            if (imMessage.getMessageType() != 33) {
                                imMessage.save();
                            }
                            if (tblist != null && tblist.size() > 0) {
                                for (int i = 0; i < tblist.size(); i++) {
                                    if (imMessage.getMessageType() != 33) {
                                        if (imMessage.getMessageType() == 30) {
                                            if (TextUtils.equals(imMessage.getMsgId(), tblist.get(i).getMsgId())) {
                                                tblist.set(i, imMessage);
                                            }
                                        } else {
                                            if (("" + imMessage.getId()).equals("" + tblist.get(i).getId())) {
                                                tblist.set(i, imMessage);
                                            }
                                        }
                                    }
                                }
                            }

                            sendMessageHandler.sendEmptyMessage(SEND_OK);

                            sendState = true;
                            // Removing the callback here stops the delayed failure marking.
                            socketSendHandler.removeCallbacks(runnable);
                        }
                    });
                }
                // Posted after every attempt that got this far, including when the emit was
                // skipped because an upload failed or the socket was down; three seconds later the
                // second call marks failure unless an acknowledgement removed it.
                socketSendHandler.postDelayed(runnable, 3000);
            }

        });
    }


    @Override
    protected void sendFile(final String filepath) {
        // Builds a file message (display type 25, message type 4) with name and size and shows it
        // at once. The upload runs on the IO pool, and COMMIT_FINISH writes the URL into the
        // content and sends it.
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        // The file name is the text after the last "/"; a path without "/" is used whole.
        String[] fileNames = filepath.split("/");
        String fileName = fileNames[fileNames.length - 1];

        fileMsgEntivity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        fileMsgEntivity.setFileName(fileName);
        try {
            FileInputStream fis = new FileInputStream(new File(filepath));
            // Size in MB with two decimals: available() on a 1,572,864-byte file gives 1.5,
            // formatted as "1.50MB". On an exception the size is left unset.
            float size = fis.available() / 1024f / 1024f;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String num = df.format(size);//返回的是String类型的
            fileMsgEntivity.setFileSize(num + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String file = new Gson().toJson(fileMsgEntivity);
        long localTime = System.currentTimeMillis();

        fileimMessage = ToolsUtils.getTbub(1, 1, 0, 25, 1 + "-" + destid + "-" +
                fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, file, 4, localTime,
                System.currentTimeMillis(), 0, filepath, fromid +
                        "_____" + destid, 0f, userEntivity.getHeadUrl());
        // Added before upload so the bubble shows at once. The upload then runs on the IO pool,
        // and handler message COMMIT_FINISH reports success.
        tblist.add(fileimMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                final String response = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(), true);

                // A failed upload is marked send state 2 and redrawn through SEND_OK; nothing is
                // sent.
                if (response == null || response.equals("0") || response.equals("")) {
                    showToast(getResources().getString(R.string.file_send_fail));

                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                    return;
                }
                // A server error text stops here without marking the message failed; only handler
                // message UP_ERROR is sent.
                if (response.contains("服务器异常")) {
                    sendMessageHandler.sendEmptyMessage(UP_ERROR);
                    return;
                }
                try {

                    ImageEntity imageEntity = new Gson().fromJson(response, ImageEntity.class);
                    fileMsgEntivity.setFileUrl(imageEntity.getData().getInfo().get(0));
                    fileMsgEntivity.setFilished(true);

                    sendMessageHandler.sendEmptyMessage(COMMIT_FINISH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends an image as display type 35 with message type 31. Content and file path are both the
     * local path until the display-type-35 branch of socketSend uploads it and replaces them with
     * the URL.
     */
    @Override
    protected void sendReadDelete(File filePath) {
        setSocket();
        long localTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 35, UUID.randomUUID().toString(),
                Long.parseLong(fromid), 5, destid, filePath.getPath(),
                31, localTime, System.currentTimeMillis(), 0,
                filePath.getPath(), fromid +
                        "_____" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Opens the call screen for destid with call type "voice".
     */
    @Override
    protected void sendCallVoice() {
        Intent intent = new Intent(ChatPublicActivity.this, CallFriendActivity.class);
        //对方用户id
        intent.putExtra("destid", destid);
        //通话类型：voice
        intent.putExtra("type", "voice");
        startActivity(intent);
    }

    /**
     * Opens the call screen for destid with call type "video".
     */
    @Override
    protected void sendCallVideo() {
        Intent intent = new Intent(ChatPublicActivity.this, CallFriendActivity.class);
        //对方用户id
        intent.putExtra("destid", destid);
        //通话类型：video
        intent.putExtra("type", "video");
        startActivity(intent);
    }

    /**
     * Builds each image message on the IO pool, appends it with its preview index and redraws.
     * socketSend is invoked through runOnUiThread, so its timer Handler is bound to the main
     * looper.
     */
    @Override
    protected void sendimgs(final List<File> files) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < files.size(); i++) {
                    setSocket();
                    long localTime = System.currentTimeMillis();

                    final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, files.get(i).getPath(), 3, localTime, System.currentTimeMillis(), 0, files.get(i).getPath(), fromid +
                            "_____" + destid, 0, userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    imageList.add(tblist.get(tblist.size() - 1).getFilePath());
                    // Maps the new row to its image index so the preview can open at that image.
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    // Keeps the last image path; onActivityResult reuses it as the file path of
                    // red packet and transfer messages.
                    imgfilePath = files.get(i).getPath();
                    sendMessageHandler.sendEmptyMessage(SEND_OK);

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

    /**
     * The same steps as one pass of sendimgs, run on the calling thread.
     */
    @Override
    protected void sendImage(final File filePath) {
        long localTime = System.currentTimeMillis();
        Log.i(TAG, "sendImage: ===图片发送==filePath.getPath()=" + filePath.getPath());
        final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, filePath.getPath(), 3, localTime, System.currentTimeMillis(), 0, filePath.getPath(), fromid +
                "_____" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imgfilePath = filePath.getPath();
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====001=======imMessage=" + imMessage);
        socketSend(imMessage, null, 0, 0);
    }

    /**
     * Voice: display type 5 and message type 16, with the path as both content and file path and
     * seconds as the clip length; socketSend uploads it and rewrites the content.
     */
    @Override
    protected void sendVoice(float seconds, String filePath) {

        try {
            setSocket();
            long localTime = System.currentTimeMillis();
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 5,
                    1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                    Long.parseLong(fromid), 5, destid, filePath, 16, localTime,
                    System.currentTimeMillis(), 0, filePath, fromid + "_____" + destid, seconds, userEntivity.getHeadUrl());

            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);

            socketSend(imMessage, null, 0, 0);
            tbAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Location: display type 15 and message type 29. The map snapshot path is the content until
     * upload, and address, lat and lut go to socketSend to build the location content.
     */
    @Override
    protected void sendLocation(File filePath, String address, double lat, double lut) {
        setSocket();
        long localTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 15, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, filePath.getPath(), 29, localTime, System.currentTimeMillis(), 0, filePath.getPath(), fromid +
                "_____" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(imMessage, address, lat, lut);
    }
    /**
     * 发送小视频
     */
    protected void sendVedioS(List<VedioEntity> vedioEntityList) {
        // Sends several videos one after another on one IO task. Each gets display type 27 and
        // message type 30, the local paths as PathEntivity JSON in the file path, and its loop
        // index appended to the msgId so ids built in the same millisecond differ. After both
        // uploads VEDIO_FINISHS carries the message in msg.obj, so each video is sent on its own.
        setSocket();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                for(int i=0;i< vedioEntityList.size(); i++){
                    VedioEntity vedioEntity=vedioEntityList.get(i);
                    String   vedioPath=vedioEntity.getVedioPath();
                    String vedioBitmappath=vedioEntity.getVedioBitmappath();
                    PathEntivity pathEntivity=new PathEntivity(vedioPath,vedioBitmappath);
                    final String vedioPaths=new Gson().toJson(pathEntivity,PathEntivity.class);

                    vedioEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    String left=new Gson().toJson(vedioEntity);
                    final long time = System.currentTimeMillis();
                    // The message is added and shown (SEND_OK) before uploading, so the bubble
                    // appears at once and later gets the remote URLs.
                    ImMessage tb = ToolsUtils.getTbub(1, 1, 0, 27, "1-"+destid+"-"+fromid+"-"+System.currentTimeMillis()+i, Long.parseLong(fromid), 5, destid, left, 30, time, System.currentTimeMillis(), 0, vedioPaths, fromid+"_____"+destid, 0f, userEntivity.getHeadUrl());
                    tblist.add(tb);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);

                    //视频上传
                    final String bitmapURl =HttpAssist.uploadFile(new File(vedioBitmappath), tb.getMsgId(),false);
                    final String vedioUrl =HttpAssist.uploadFile(new File(vedioPath), tb.getMsgId(), false);
                    ImageEntity bitmString=new Gson().fromJson(bitmapURl,ImageEntity.class);
                    ImageEntity vedioBean=new Gson().fromJson(vedioUrl,ImageEntity.class);
                    vedioEntity.setVedioUrl(vedioBean.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl(bitmString.getData().getInfo().get(0));
                    tb.setContent(new Gson().toJson(vedioEntity));
                    Message message=new Message();
                    message.obj=tb;
                    message.what=VEDIO_FINISHS;
                    sendMessageHandler.sendMessage(message);
                }

            }
        });

    }

    /**
     * 发送小视频
     * @param vedioEntity
     */
    @Override
    protected void sendVedio(VedioEntity vedioEntity) {//本地封面图  本地视频
        // Single video: unlike sendVedioS, the message is added to tblist only after both uploads
        // succeed, with state 1 already set, and VEDIO_FINISH then sends vedioMessage. A progress
        // dialog covers the upload and is hidden on either outcome.
        showProgress("");
        setSocket();
        String   vedioPath=vedioEntity.getVedioPath();
        String vedioBitmappath=vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity=new PathEntivity(vedioPath,vedioBitmappath);
        String vedioPaths=new Gson().toJson(pathEntivity,PathEntivity.class);

        vedioEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        String left=new Gson().toJson(vedioEntity);
        final long time = System.currentTimeMillis();

        vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, "1-"+destid+"-"+fromid+"-"+System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, left, 30, time, System.currentTimeMillis(), 0, vedioPaths, fromid+"_____"+destid, 0f, userEntivity.getHeadUrl());

        Log.i("wgd1211", "sendVedio: =============001============");
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String bitmapURl =HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(),false);
                    final String vedioUrl =HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    Log.i("wgd1211", "sendVedio: =============002============"+bitmapURl);
                    Log.i("wgd1211", "sendVedio: =============003============"+vedioUrl);
                    ImageEntity bitmString=new Gson().fromJson(bitmapURl,ImageEntity.class);
                    ImageEntity vedioBean=new Gson().fromJson(vedioUrl,ImageEntity.class);
                    vedioEntity.setVedioUrl(vedioBean.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl(bitmString.getData().getInfo().get(0));
                    String left=new Gson().toJson(vedioEntity);
                    vedioMessage.setContent(left);
                    // Send state 1 is set before handing the message to the handler (VEDIO_FINISH).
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
     * A VedioEntity posted on the bus is sent through sendVedio; null shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity error) {
        if(error!=null){
            sendVedio(error);
        }else{
            showToast(getResources().getString(R.string.get_smallsp_fail));
        }
    }
    /**
     * Upload progress from HttpAssist, passed to the adapter with the message id so the matching
     * bubble shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity i) {
        Log.i("info","上传的速度=="+i.getCommitsize());
        tbAdapter.setProgressint(i.getCommitsize(),i.getLenth(),i.getMsgID());

    }

    /**
     * 更新好友及群官方信息
     */
    private void saveFriendInfo(ImMessage tb) {
        // Throttled to one run per ten seconds: a passing call stores the current time, and calls
        // within 10,000 ms after it return at once.
        if(System.currentTimeMillis()-updateFriendInfoTime>10*1000){
            updateFriendInfoTime=System.currentTimeMillis();
        }else{
            return;
        }
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    boolean isSave=false;
                   ImFriendEntivity entivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
                   // The friend record is rewritten when the icon is non-empty and differs, or
                   // when the name differs. A missing record for destid is left alone.
                   if(entivity!=null&&(!TextUtils.isEmpty(tb.getImageIconUrl())&&!tb.getImageIconUrl().equals(entivity.getHeadUrl())
                           ||(!TextUtils.equals(tb.getFromname(), entivity.getName())))
                   ){
                       entivity.setHeadUrl(tb.getImageIconUrl());
                       entivity.setName(tb.getFromname());
                       entivity.save();
                   }

                    // Received messages from the same sender whose icon or name differ get tb's
                    // values, except display type 37. An empty icon with the same name counts as
                    // no change. index follows the loop position for tblist.set.
                    int index=0;
                    try {
                        if (tblist != null && tblist.size() > 0) {
                            for (ImMessage tbub : tblist) {
                                if (tb.getFromid().equals(tbub.getFromid()) && isReceiveMsg(tbub)) {
                                    if(("".equals(tb.getImageIconUrl())||tb.getImageIconUrl().equals(tbub.getImageIconUrl()))&&tb.getFromname().equals(tbub.getFromname())){
                                        index++;
                                        continue;
                                    }
                                        friendheadurl = tb.getImageIconUrl();
                                        if(tbub.getType()!=37){
                                            tbub.setImageIconUrl(tb.getImageIconUrl());
                                            tbub.setFromname(tb.getFromname());
                                            tblist.set(index, tbub);
                                            isSave=true;
                                        }
                                }
                                index++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only when something changed: stored messages are updated in two passes, the
                    // conversation entry gets the new icon and nick, and "1001" is posted.
                    if(isSave){
                        saveMessageAll(tb);
                        // The conversation key is the user id followed by "___", matched with the
                        // sender's id.
                        List<MessageEntivity> list= MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? " , ToolsUtils.getMyUserId() + "___",tb.getFromid()+"");
                        if(list!=null&&list.size()>0){
                            MessageEntivity m=list.get(0);
                            m.setImgUrl(tb.getImageIconUrl());
                            m.setNick(tb.getFromname());
                            m.save();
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
     * On the IO pool, sets name and icon on the 50 newest stored received messages of this chat
     * (not display type 37), then from the main thread starts saveMessageAll2 for the rest.
     */
    private  void  saveMessageAll(ImMessage tb){

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                // Limit "0,50" reads rows 0 to 49 in descending send time.
                List<ImMessage> itBubs = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_____" + destid}, null, "send_time desc", "0,50");
                if (itBubs != null && itBubs.size() > 0) {
                    for (int i = itBubs.size() - 1; i >= 0; i--) {
                        final ImMessage message = itBubs.get(i);
                        if ((message.getType() != 37 && isReceiveMsg(message)))
                        {
                            message.setFromname(tb.getFromname());
                            message.setImageIconUrl(tb.getImageIconUrl());
                            message.save();
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveMessageAll2(tb);
                    }
                });
            }
        });



    }

    /**
     * The same update as saveMessageAll, but over every stored row of this chat: an empty limit
     * string reads all rows.
     */
    private  void  saveMessageAll2(ImMessage tb){

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImMessage> itBubs = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_____" + destid}, null, "send_time desc", "");
                if (itBubs != null && itBubs.size() > 0) {
                    for (int i = itBubs.size() - 1; i >= 0; i--) {
                        final ImMessage message = itBubs.get(i);
                        if ((message.getType() != 37 && isReceiveMsg(message)))
                        {
                            message.setFromname(tb.getFromname());
                            message.setImageIconUrl(tb.getImageIconUrl());
                            message.save();
                        }
                    }
                }
            }
        });

    }





    /**
     * Appends a message posted as ImMessageData and redraws; null is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(final ImMessageData data) {
        Log.i(TAG, "onImMessageEvent: ========1212====="+2007+"===========");
        if(data==null){
            return ;
        }
        tblist.add(data.getImMessage());
        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
    }

    /**
     * Incoming message from the bus; only fromType 5 is handled. A message whose destid is this
     * user is shown only when already marked read, messages for other chats are dropped, and the
     * switch maps message type to display type, for example 2→0 for text, 3→2 for images, 4→26 for
     * files and 16→4 for voice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(final ImMessage tb) {
        if (tb.getFromType().intValue() != 5) {
            return;
        }
        Log.i("ServiceDataAnalyse", "聊天界面接收到消息==" + tb.toString());
        if (("" + tb.getDestid()).equals(ToolsUtils.getMyUserId())) {
            if (tb.isRead()) {
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(SEND_OK);
            }
            return;
        }
        if (tb.getDestid() != destid)
            return;
        switch (tb.getMessageType()) {
            case 2://接收消息
                tb.setType(0);
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 3://接收图片消息
                tb.setType(2);
                tblist.add(tb);
                // Registers the received image's URL at the index it has in tblist, for the
                // preview.
                imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 4:
                tb.setType(26);
                String content1 = tb.getContent();
                FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content1, FileMsgEntivity.class);
                tblist.add(tb);
                if (fileMsgEntivity != null) {
                    final String fileUrl = fileMsgEntivity.getFileUrl();
                    // Files not yet on disk are downloaded, then the stored row is replaced so the
                    // saved message holds the local path; FILE_DOWNLOAD_OK refreshes after the
                    // download.
                    if (!ToolsUtils.isExsite(fileUrl)) {//不存在下载文件
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                String fiLeurl = HttpAssist.fileDown(fileUrl, 1314, tb.getMsgId());
                                fileMsgEntivity.setFilished(true);
                                fileMsgEntivity.setFileUrl(fiLeurl);
                                String newcontent = new Gson().toJson(fileMsgEntivity);
                                tb.setFilePath(fiLeurl);
                                tb.setContent(newcontent);
                                // 删除原来的 创建新的接收消息
                                ImMessage tb1 = ImMessage.findById(ImMessage.class, tb.getId());
                                if (tb1 != null) {
                                    tb1.delete();
                                }
                                tb.save();
                                sendMessageHandler.sendEmptyMessage(FILE_DOWNLOAD_OK);
                            }
                        });
                    } else {
                        fileMsgEntivity.setFilished(true);
                        String newcontent = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                        tb.setContent(newcontent);
                    }
                }
                // Shown at once; the finished flag appears on the later redraw after the download.
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 16:
                tb.setType(4);
                Log.i("info", "收到语音前size=" + tblist.size());
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 30://收到图文混排
            case 31://接受转发消息
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 28:
                tb.setType(38);
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;

            case 70:
            case 40://系统消息
            case 44://合并转发
            case 45://合并转发群消息
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            case 29:
                tb.setType(16);
                tblist.add(tb);
                String content = tblist.get(tblist.size() - 1).getContent();
                LocationEntivity locationEntivity = new Gson().fromJson(content, LocationEntivity.class);

                imageList.add(locationEntivity.getUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // Withdraw: the first message with the withdrawn msgid is removed from tblist and
            // deleted from the database, and the withdraw notice itself is appended in its place
            // at the end.
            case 32:
                String withdrawContent = tb.getContent();
                WithdrawEntity withdrawEntity = new Gson().fromJson(withdrawContent, WithdrawEntity.class);
                int index = 0;
                for (final ImMessage tbs : tblist) {
                    if (tbs.getMsgId().equals(withdrawEntity.getMsgid())) {
                        tblist.remove(index);
                        tbs.delete();
                        break;
                    }
                    index++;
                }
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
            // Read receipts, handled on a separate pool. The content is the JSON array built by
            // sendReads. Each listed message is set read with state 1 in memory and in the
            // database, the stored row carrying the receipt's own msgId is deleted, and the UI
            // thread redraws and runs updateReadShow.
            case 33: {
                ThreadManager.getIO1_2().execute(new Runnable() {
                    @Override
                    public void run() {
                        String content = tb.getContent();
                        try {

                            JSONArray jsonArray = new JSONArray(content);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String msgId = jsonArray.getJSONObject(i).getString("id");
                                    int index = -1;
                                    for (int j = 0; j < tblist.size(); j++) {
                                        final ImMessage tb = tblist.get(j);

                                        if (tb.getMsgId().equals(msgId)) {
                                            List<ImMessage> itBubs = ImMessage.find(ImMessage.class, "msg_id = ?", msgId);
                                            if (itBubs.size() > 0) {
                                                itBubs.get(0).setRead(true);
                                                itBubs.get(0).setSendState(1);
                                                itBubs.get(0).save();
                                            }
                                            tb.setRead(true);
                                            tb.setSendState(1);
                                            tblist.set(j, tb);
                                            index = j;
                                        }
                                    }
                                    // tb here is the incoming receipt, not the list entry declared
                                    // inside the loop above.
                                    List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "msg_id = ? ", tb.getMsgId());
                                    if (imMessageList.size() > 0) {
                                        ImMessage imMessage1 = imMessageList.get(0);
                                        imMessage1.delete();
                                    }

                                    int fpos = index;

                                    ChatPublicActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (-1 != fpos) {
                                                    tbAdapter.notifyItemRangeChanged(fpos + 1, 1);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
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
            }
            break;
            // Message type 34 with msgCodes becomes display type 20, and without them display type
            // 22.
            case 34:
                String fxcontent =tb.getContent();
                MsgEntity msgEntity=new Gson().fromJson(fxcontent,MsgEntity.class);
                if(msgEntity.getMsgCodes()!=null&&!"".equals(msgEntity.getMsgCodes())){//公超链接
                    tb.setType(20);
                }else{//图片
                    tb.setType(22);
                }
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                break;
        }
        //设置好友信息
        if(!(tb.getMessageType().intValue()==33)&&!(32==tb.getMessageType().intValue())){
            saveFriendInfo(tb);
        }
    }

    /**
     * Background lookup: a BGchat row for this user and session "1_destid" wins. Its empty value
     * falls back to the global BGsetAll setting, "默认" clears the image to the plain background
     * colour, and any other value is loaded as an image path.
     */
    private void setChatBG() {
        if (imageView_bg == null) {
            return;
        }
        try {
            List<BGchat> bgList = BGchat.find(BGchat.class, "creatid=? and sessionid=?",
                    ToolsUtils.getMyUserId(), "1_" + destid);
            if (bgList != null && bgList.size() > 0) {
                BGchat bgchat = bgList.get(0);
                if ("".equals(bgchat.getBgchat())) {
                    setChatBGAll();
                } else if ("默认".equals(bgchat.getBgchat())) {
                    try {
                        imageView_bg.setImageDrawable(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                } else {
                    GlideUtils.loadImageNull(this, bgchat.getBgchat(), imageView_bg);
                }
            } else {
                setChatBGAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Global background: no row or an empty path gives the plain background colour, otherwise the
     * path is loaded into imageView_bg.
     */
    private void setChatBGAll() {
        if (imageView_bg == null) {
            return;
        }
        try {
            List<BGsetAll> list = BGsetAll.find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
            if (list != null && list.size() > 0) {
                BGsetAll bgsetAll = list.get(0);
                if ("".equals(bgsetAll.getBgpath())) {
                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                } else {
                    GlideUtils.loadImageNull(this, bgsetAll.getBgpath(), imageView_bg);
                }
            } else {
                imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the list after the base class has bound its views; pull-to-refresh is enabled and
     * load-more disabled.
     */
    @Override
    protected void findView() {
        super.findView();
        relative = (RelativeLayout)findViewById(R.id.root_relate);
        pullList.setSlideView(new PullToRefreshView(this).getSlideView(1));
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        myList.setPullRefreshEnabled(true);
        myList.setLoadingMoreEnabled(false);
        myList.setPullToRefreshListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);
        // The speaker button flips isspeakerphone: true selects the earpiece and false the
        // speaker, with the icon changed to match.
        speakerBt.setOnClickListener(new View.OnClickListener() {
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
        // PlayerManager is a shared instance; the speaker button and the long-press menu switch
        // its output.
        playerManager = PlayerManager.getManager();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(this);
                this.finish();
                break;
            // Opens the account details built from mPublicInfoBean as returned by getInfo.
            case R.id.right:
                PublicDetailsActivity.start(this, new PublicCodeBean(mPublicInfoBean),1);
                break;
            case R.id.cancel:
                recoveryInterface();
                break;
            // Copies the command into the input and hides the banner; sending it then reaches
            // openklRed through sendMessage.
            case R.id.linear_bottom_kl:
                String content = txt_kl_content.getText().toString();
                if (content != null && !"".equals(content)) {
                    mEditTextContent.setText(content);
                }
                linear_bottom_kl.setVisibility(View.GONE);
                break;
            // Each selected message is submitted with its index; only the response for the last
            // index shows a toast.
            case R.id.ll_message_collow:
                if (addMessage != null && addMessage.size() > 0) {
                    for (int i = 0; i < addMessage.size(); i++) {
                        choiceCollection(addMessage.get(i), i);
                    }
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            // The selection is passed to the friend picker, then addMessage is cleared right away.
            case R.id.ll_message_forward:
                if (addMessage != null && addMessage.size() > 0) {
                    intent = new Intent(this, SelecteLocalFriendActivity.class);
                    intent.putExtra("tag", 15);
                    intent.putExtra("tags", "15");
                    intent.putExtra("msgData", (Serializable) addMessage);
                    startActivityForResult(intent, REQUST_SENDTOFRIEND);
                    addMessage.clear();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            // Each selected row is deleted and every tblist entry with its msgId removed, then the
            // selection mode ends.
            case R.id.ll_message_delete:
                if (addMessage != null && addMessage.size() > 0) {
                    for (int i = 0; i < addMessage.size(); i++) {
                        ImMessage  di = ImMessage.findById(ImMessage.class, addMessage.get(i).getId());
                        if (di != null) {
                            di.delete();
                        }
                        for (int j = 0; j < tblist.size(); j++) {
                            if (tblist.get(j).getMsgId().equals(di.getMsgId())) {
                                tblist.remove(j);
                            }
                        }
                    }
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
            // Opens only once getInfo has returned; the menu is rebuilt on every opening.
            case R.id.menu_public:
                if (isShowMenu) {
                    isShowMenu = false;
                    linear_menu.setVisibility(View.GONE);
                    menu_public.setBackgroundResource(R.mipmap.chat_menu_menu);
                } else {
                    if (mPublicInfoBean != null) {
                        initBottomMenu();
                        isShowMenu = true;
                        linear_menu.setVisibility(View.VISIBLE);
                        menu_public.setBackgroundResource(R.mipmap.chat_menu_show);
                    }
                }
                break;
        }
    }

    /**
     * Submenu popup for a function with children: tapping an entry calls funcReturn with its id
     * and closes the popup. It is shown 30 dp below the anchor and can be dismissed by touching
     * outside it.
     */
    private void showPopupWindow(View v, List<PublicChildrenMenuBean> data) {
        View popupView = LayoutInflater.from(this)
                .inflate(R.layout.public_menu_children_popuwindow, null);
        mPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setContentView(popupView);
        PublicMenuChildrenAdapter menu = new PublicMenuChildrenAdapter(this, data, new PublicMenuChildrenAdapter.onItemClick() {
            @Override
            public void onClick(int position, View v) {
                funcReturn(data.get(position).getId());
                mPopWindow.dismiss();
            }
        });
        ListView lvRiskArea = (ListView) popupView.findViewById(R.id.lvRiskArea);
        lvRiskArea.setAdapter(menu);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(v, 0, ScreenUtils.dip2px(App.getInstance(), 30));
    }

    /**
     * Horizontal menu built from mPublicInfoBean's function list: items with children open a
     * popup, others call funcReturn directly.
     */
    private void initBottomMenu() {
        recycler_menu.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        Log.i("wgd", "initBottomMenu: ======================mPublicInfoBean.getFuncList().size()===============" + mPublicInfoBean.getFuncList().size());
        mPublicMenuAdapter = new PublicMenuAdapter(this, mPublicInfoBean.getFuncList(), new PublicMenuAdapter.onItemClick() {
            @Override
            public void onClick(int postion, View v) {
                if (mPublicInfoBean.getFuncList().get(postion).getChildren() != null &&
                        mPublicInfoBean.getFuncList().get(postion).getChildren().size()>0){
                    showPopupWindow(v, mPublicInfoBean.getFuncList().get(postion).getChildren());
                }else {
                    funcReturn(mPublicInfoBean.getFuncList().get(postion).getId());
                }
            }
        });
        recycler_menu.setAdapter(mPublicMenuAdapter);

    }

    /**
     * Fetches this account for the current user. Success stores it in mPublicInfoBean, and failure
     * shows the server message; both hide the progress dialog.
     */
    private void getInfo() {
        showProgress("");
        mPgService.getInfo(ToolsUtils.getMyUserId(), "" + destid)
                .subscribe(new AbsAPICallback<PublicInfoBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(PublicInfoBean publicInfoBean) {
                        mPublicInfoBean = publicInfoBean;
                        hideProgress();
                    }
                });
    }

    /**
     * 功能选择返回
     */
    private void funcReturn(String id) {
        // Asks the server what a menu function does. funcType "1" opens its content in
        // MyWebViewManageActivity with argument 6; other types only hide the progress dialog.
        showProgress("");
        mPgService.funcReturn(ToolsUtils.getMyUserId(), id)
                .subscribe(new AbsAPICallback<FuncReturnBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(FuncReturnBean funcReturnBean) {
                        if (TextUtils.equals("1",funcReturnBean.getFuncType())){
                            MyWebViewManageActivity.start(ChatPublicActivity.this,6,funcReturnBean.getContent());
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Bottom action sheet for the selection with email and save-to-album entries. Its width is
     * screen width / 10 * 9 in integers, so 1080 px gives 972 px, and it sits 20 px above the
     * bottom.
     */
    private void showMore() {
        final Dialog actionSheetDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_more_layout, null);
        tv_more_cancle = (TextView) inflate.findViewById(R.id.tv_more_cancle);
        ll_add_email = (LinearLayout) inflate.findViewById(R.id.ll_add_email);
        ll_add_photo = (LinearLayout) inflate.findViewById(R.id.ll_add_photo);
        actionSheetDialog.setContentView(inflate);
        Window dialogWindow = actionSheetDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        lp.width = MyDialog.getScreenWidth(this) / 10 * 9;
        dialogWindow.setAttributes(lp);
        actionSheetDialog.show();
        tv_more_cancle.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                if (actionSheetDialog != null) actionSheetDialog.dismiss();
            }
        });
        ll_add_email.setOnClickListener(new View.OnClickListener() {//邮件
            @Override
            public void onClick(View v) {
                if (actionSheetDialog != null) actionSheetDialog.dismiss();
                sendEmail();
            }
        });
        ll_add_photo.setOnClickListener(new View.OnClickListener() {//图片
            @Override
            public void onClick(View v) {
                if (actionSheetDialog != null) actionSheetDialog.dismiss();
                saveToAlbum();
            }
        });

    }

    /**
     * Builds an HTML body from the selection: images add their content, videos a line with their
     * URL, and everything else goes through setEmail. The selection mode ends after the mail
     * intent starts.
     */
    private void sendEmail() {
        try {
            StringBuffer sb = new StringBuffer();
            Intent email = new Intent(android.content.Intent.ACTION_SEND);
            //用途 发邮件
            email.setType("text/html");
            List<Uri> uris = new ArrayList<Uri>();
            //邮件的内容
            for (int i = 0; i < addMessage.size(); i++) {
                if (addMessage.get(i).getMessageType() == 3) {// 图片
                    sb.append(addMessage.get(i).getContent());
                } else if (addMessage.get(i).getMessageType() == 30) {
                    VedioEntity mVedioEntivity = new Gson().fromJson(addMessage.get(i).getContent(), VedioEntity.class);
                    sb.append("<br>"+getString(R.string.video_path)+mVedioEntivity.getVedioUrl()+"<br>");
                } else {
                    setEmail(addMessage.get(i), sb);
                }
            }
            Log.i("fanhui", "Html.fromHtml(sb.toString()):" + sb.toString());
            email.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));// 邮件的内容
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.chat_history));
            Intent.createChooser(email, "Choose Email Client");
            startActivity(email);
            recoveryInterface();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends sender name, send time and a one-line summary for each message type: file name for
     * 4, address for 29, a label for 17, 18, 40 and 31, an audio tip for 16, the card's nickname
     * for 28, else the MsgEntity text. A parse failure leaves a partial entry.
     */
    public void setEmail(ImMessage message, StringBuffer sb) {
        try {
            sb.append("<br><span style='font-size:15px;color:#000000'>" + message.getFromname() + "</span>");
            sb.append(" <span style='font-size:15px;color:#000000'>" + ToolsUtils.getTime(message.getSendTime() + "", null) + "</span>" + "<br>");
            if (message.getMessageType() == 4) {
                FileMsgEntivity fileMsg = new Gson().fromJson(message.getContent(), FileMsgEntivity.class);
                sb.append("[" + fileMsg.getFileName() + "]");
            } else if (message.getMessageType() == 29) {
                LocationEntivity locMsg = new Gson().fromJson(message.getContent(), LocationEntivity.class);
                sb.append("[" + locMsg.getAddr() + "]");
            } else if (message.getMessageType() == 17 || message.getMessageType() == 18 || message.getMessageType() == 40) {
                sb.append("[" + getString(R.string.application_message) + "]");
            } else if (message.getMessageType() == 16) {
                sb.append(getString(R.string.msg_tip_audio));
            } else if (message.getMessageType() == 28) {// 个人信息
                FriendmpBean myCard = new Gson().fromJson(message.getContent(), FriendmpBean.class);
                sb.append("[" + getString(R.string.message_mingpai) + myCard.getNickName() + "]");
            } else if (message.getMessageType() == 31) {
                sb.append("[" + getString(R.string.application_message) + "]");
            } else {
                MsgEntity msg = new Gson().fromJson(message.getContent(), MsgEntity.class);
                sb.append(msg.getMsgString());
            }
            sb.append("<br>");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs only when every selected message is an image (3) or a video (30). Images are saved
     * through Glide and scanned, and videos are downloaded by keepVideo. The success toast and
     * reset happen at once, before the asynchronous saves finish.
     */
    private void saveToAlbum() {
        boolean isAll = true;
        for (int i = 0; i < addMessage.size(); i++) {
            if (addMessage.get(i).getMessageType() == 3 || addMessage.get(i).getMessageType() == 30) {

            } else {
                isAll = false;
            }
        }
        if (!isAll) {
            showToast(getString(R.string.save_photo_album));
        } else {

            if (addMessage != null && addMessage.size() > 0) {
                for (int i = 0; i < addMessage.size(); i++) {
                    if (addMessage.get(i).getMessageType() == 3) {
                        GlideUtils.loadImageAndSave(this, addMessage.get(i).getContent(), new GlideUtils.Listener() {
                            @Override
                            public void OnSuccess(String strPath) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(strPath)));
                                sendBroadcast(intent);
                            }

                            @Override
                            public void OnError() {
                            }
                        });
                    } else if (addMessage.get(i).getMessageType() == 30) {
                        keepVideo(addMessage.get(i).getContent());
                    }
                }
            }
            showToast(getResources().getString(R.string.save_success));
            recoveryInterface();
        }
    }

    /**
     * 保存视频到相册
     **/
    private void keepVideo(String vedioUrl) {
        // Downloads the video URL on a new thread, then on the main thread registers the file.
        // From Android N up it is inserted into MediaStore and that URI is broadcast; below N the
        // file URI is scanned.
        final VedioEntity vedioEntity = new Gson().fromJson(vedioUrl, VedioEntity.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String localPath;
                try {
                    localPath = com.yuyh.library.utils.HttpAssist.fileDown(vedioEntity.getVedioUrl());
                    Log.i("ToolsUtils", "confirm: ======视频下载的地址======s1==" + localPath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final File file = new File(localPath);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                try {
                                    //直接将文件插入到媒体库中
                                    ContentResolver localContentResolver = getContentResolver();
                                    ContentValues localContentValues = ToolsUtils.getVideoContentValues(ChatPublicActivity.this, file, System.currentTimeMillis());
                                    Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                                    // 赋予内容读取权限
                                    grantUriPermission(getPackageName(), localUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    //通知更新媒体库
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(localUri);
                                    sendBroadcast(mediaScanIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intent.setData(Uri.fromFile(file));
                                    sendBroadcast(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }
    //收藏
    private void choiceCollection(ImMessage imMessages, final int select) {
        // Collection type by message type: 2 or 34 give "1", 3 gives "2", 16 gives "3" and 30
        // gives "4"; any other type shows the cannot-collect toast and leaves type empty.
        String type = "";
        if (imMessages != null) {
            boolean img = imMessages.getMessageType() == 2;
            boolean shp = imMessages.getMessageType() == 34;
            if (img | shp) {
                type = "1";
            } else if (imMessages.getMessageType() == 3) {
                type = "2";
            } else if (imMessages.getMessageType() == 16) {
                type = "3";
            } else if (imMessages.getMessageType() == 30) {
                type = "4";
            } else {
                ToolsUtils.showToast(ChatPublicActivity.this, getResources().getString(R.string.message_nocoll));
            }

            if (!"".equals(type)) {
                Log.i("info", "content===" + imMessages.getContent());

            }
            mPgService.addcolaction(type, imMessages.getImageIconUrl(), imMessages.getContent(), imMessages.getFromname(), ToolsUtils.getMyUserId(), imMessages.getFromid() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /**恢复原先界面**/
                            recoveryInterface();
                        }
                    });
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    if (validateEntivity != null) {
                        if (addMessage.size() - 1 == select) {
                            ToolsUtils.showToast(ChatPublicActivity.this, validateEntivity.getInfo());

                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /**恢复原先界面**/
                            recoveryInterface();
                        }
                    });

                }
            });
        }
    }

    /**
     * Builds a flat JSON object from alternating keys and values; a trailing unpaired key is
     * dropped, so toJson("a", "1", "b") gives {"a":"1"}.
     */
    private static String toJson(String... keyValues) {
        JsonObject json = new JsonObject();
        for (int k = 0; k + 1 < keyValues.length; k += 2) {
            json.addProperty(keyValues[k], keyValues[k + 1]);
        }
        return json.toString();
    }

    /**
     * Leaves multi-select mode: the bar and cancel are hidden, back is shown, every message is
     * flagged "2" (unselected) and the selection is cleared.
     */
    private void recoveryInterface() {
        ll_chat_bottom.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        preVBack.setVisibility(View.VISIBLE);
        tbAdapter.isMore(false, tblist);
        if (tblist != null && tblist.size() > 0) {
            for (int j = 0; j < tblist.size(); j++) {
                tblist.get(j).setSelectMessage("2");
            }
        }
        addMessage.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //点击到图库以后返回的参数
            case RESULT_SEND_FILE:
                // The extension after the last dot, lower-cased, decides the path. jpg, gif, png,
                // jpeg and bmp are downscaled, rotation-corrected, saved again as JPEG and sent as
                // images, and anything else is sent as a file. "photo.PNG" gives "png".
                if (data != null) {
                    Uri uri = data.getData();
                    String picPath = "";
                    try {
                        picPath = ToolsUtils.getRealFilePath(this, uri);
                        Log.i("info", "realfilepaht==" + picPath);
                        String pictureType = picPath.substring(picPath.lastIndexOf(".") + 1, picPath.length()).toLowerCase();
                        if (pictureType.equals("jpg") || pictureType.equals("gif") || pictureType.equals("png") || pictureType.equals("jpeg") || pictureType.equals("bmp")) {
                            Log.i("info", "进来了");
                            Bitmap bm = PictureUtil.getSmallBitmap(picPath);
                            bm = PictureUtil.reviewPicRotate(bm, picPath);
                            File sfile = PictureUtil.bitmapToFileJPG(bm, picPath);
                            if (sfile.exists()) {
                                ImageCheckoutUtil.getImageSize(bm);
                                sendImage(sfile);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                            sendFile(picPath);
                        }
                    } catch (Exception e) {
                        showToast(getResources().getString(R.string.file_select_fail));
                    }
                }
                break;
            case 13:
                // A message returned with result code 112211 is appended, with a preview index for
                // images, and sent.
                if (resultCode == 112211) {
                    final ImMessage imMessages = (ImMessage) data.getSerializableExtra("imessage");
                    if (imMessages != null) {
                        setSocket();
                        tblist.add(imMessages);
                        if (imMessages.getMessageType() == 3) {
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                        }
                        Log.i("info", "发送的消息为==" + imMessages.toString());
                        sendMessageHandler.sendEmptyMessage(SEND_OK);//通知更新
                        socketSend(imMessages, null, 0, 0);
                    }
                }
                break;
            //名片
            case 14:
                // Card result (code 10): a display type 37, message type 28 message whose content
                // is JSON with contactId, headUrl, nickName and IM. String.valueOf turns a missing
                // extra into "null".
                if (resultCode == 10) {
                    String friendname = data.getStringExtra("friendname");
                    String friendid = data.getStringExtra("friendid");
                    String headurl = data.getStringExtra("headurl");
                    String imId = data.getStringExtra("imId");
                    if (imId == null) {
                        imId = "";
                    }
                    ImMessage bbs = ToolsUtils.getTbub(1,
                            1,
                            0,
                            37,
                            "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid != null && !"".equals(fromid) ? fromid : "0"), 5, destid,
                            toJson("contactId", String.valueOf(friendid), "headUrl", String.valueOf(headurl), "nickName", String.valueOf(friendname), "IM", String.valueOf(imId))
                            , 28, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_____" + destid, 0, userEntivity.getHeadUrl());
                    if (bbs != null) {
                        setSocket();
                        tblist.add(bbs);
                        Log.i("info", "发送的消息为==" + bbs.toString());
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(bbs, null, 0, 0);
                    }
                }
                break;
            case REQUST_SENDTOFRIEND:
                // Result 111 from the friend picker closes this screen.
                if (resultCode == 111) {
                    scrollToFinishActivity();
                }
                break;
            //红包
            case RESULT_RED_PACKET_SEND:
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                // Red packet result (code 10): the value read from extra "destid" (held in money)
                // becomes the receiver and the uniqueness suffix. The message is saved and added
                // to the conversation list locally but not passed to socketSend.
                if (resultCode == 10) {
                    String money = data.getStringExtra("destid");
                    String inputSTR = data.getStringExtra("money");
                    String liuyanSter = data.getStringExtra("liuyan");
                    String commd = data.getStringExtra("command");
                    int type = data.getIntExtra("type", 0);
                    String redPacketId = data.getStringExtra("redPacketId");
                    ImMessage content;
                    // Type 3 is a password packet: command and redPacketType "3" go into the
                    // content, so initRedKLMessage and openklRed can match it later.
                    if (3 == type) {
                        content = ToolsUtils.getTbub(1, 1,
                                0,
                                7,
                                UUID.randomUUID().toString(),
                                Long.parseLong(fromid),
                                5,
                                Long.parseLong(money),
                                toJson("redPacketId", String.valueOf(redPacketId), "msg", String.valueOf(commd), "command", String.valueOf(commd), "redPacketType", "3"),
                                17,
                                System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_____" + money, 0, userEntivity.getHeadUrl());
                    } else {
                        content = ToolsUtils.getTbub(1, 1,
                                0,
                                7,
                                UUID.randomUUID().toString(),
                                Long.parseLong(fromid),
                                5,
                                Long.parseLong(money),
                                toJson("redPacketId", String.valueOf(redPacketId), "msg", String.valueOf(liuyanSter)),
                                17,
                                System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_____" + money, 0, userEntivity.getHeadUrl());
                    }
                    tblist.add(content);
                    content.save();
                    IMMessageToJson.ImMessageToMessageEntivity(content, 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);//通知更新
                }
                break;
            //发送转账
            case RESULT_TRANSFER_SEND:
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                // Transfer result (code 10): display type 9 with message type 18, content transId,
                // msg and amount; it is saved locally and not sent through socketSend.
                if (resultCode == 10) {
                    TransfreCreateEntivity transfreCreateEntivity = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                    ImMessage content = ToolsUtils.getTbub(1,
                            1,
                            0,
                            9,
                            UUID.randomUUID().toString(),
                            Long.parseLong(fromid),
                            5,
                            destid,
                            toJson("transId", String.valueOf(transfreCreateEntivity.getId()), "msg", String.valueOf(transfreCreateEntivity.getMsg()), "amount", String.valueOf(transfreCreateEntivity.getAmount())),
                            18,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_____" + destid, 0, userEntivity.getHeadUrl());
                    tblist.add(content);
                    content.save();
                    IMMessageToJson.ImMessageToMessageEntivity(content, 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);//通知更新
                }
                break;
            //收款
            case RESULT_TRANSFER_GET:
                // Transfer received (code 10): display type 12 with message type 20, built the
                // same way and also only saved locally.
                if (resultCode == 10) {
                    TransferViewEntivity transferViewEntivity = (TransferViewEntivity) data.getSerializableExtra("TransferViewEntivity");
                    long senId = fromid != null && !"".equals(fromid) ? Long.parseLong(fromid) : 0;
                    ImMessage content = ToolsUtils.getTbub(1,
                            1,
                            0,
                            12,
                            UUID.randomUUID().toString(),
                            senId,
                            5,
                            destid,
                            toJson("transId", String.valueOf(transferViewEntivity.getId()), "msg", String.valueOf(transferViewEntivity.getMsg()), "amount", String.valueOf(transferViewEntivity.getAmount())),
                            20,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_____" + destid, 0, userEntivity.getHeadUrl());
                    tblist.add(content);
                    content.save();
                    IMMessageToJson.ImMessageToMessageEntivity(content, 1);
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);//通知更新
                }
                break;
            //地图位置
            case RESULT_LOCATION:
                // Location result (code 11): the address text joins dis, ste, stenum and poi,
                // skipping empty ones, so "A", "", "3" and "B" give "A3B".
                if (resultCode == 11) {
                    String city = data.getStringExtra("city");
                    String pro = data.getStringExtra("pro");
                    String near = data.getStringExtra("des");
                    String dis = data.getStringExtra("dis");
                    String ste = data.getStringExtra("ste");
                    String stenum = data.getStringExtra("stenum");
                    String pic = data.getStringExtra("pic");
                    String poiname = data.getStringExtra("poi");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lut = data.getDoubleExtra("lut", 0);
                    Log.i("info", "地图截屏成功开始发送" + pic);
                    File file = new File(pic);
                    StringBuffer result = new StringBuffer("");
                    if (!dis.equals("")) {
                        result.append(dis);
                    }
                    if (!ste.equals("")) {
                        result.append(ste);
                    }
                    if (!stenum.equals("")) {
                        result.append(stenum);
                    }
                    if (!poiname.equals("")) {
                        result.append(poiname);
                    }
                    sendLocation(file, result.toString(), lat, lut);
                }
                break;
            case 1008:
                // Result 1008 is passed back to the caller and this screen closes.
                if (resultCode == 1008) {
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
            case SMALL_VEDIO:
                if (resultCode == RESULT_OK) {
                    String videoUrl = data.getStringExtra("videoUrl");
                    if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
                        if (videoUrl.startsWith("file://")) {
                            videoUrl = data.getStringExtra("videoUrl").substring(7, videoUrl.length());
                        }
                    }
                    gotoSendVideo(videoUrl);
                }
                break;
            default:
                break;
        }

    }

    /**
     * For each non-empty path: a frame is taken with MediaMetadataRetriever, written as the cover
     * at the storage root under the current millis plus ".jpg", and the duration is read in ms (0
     * if unreadable). Any failure skips that video, and the successful ones go to sendVedioS
     * together.
     */
    @Override
    protected void gotoSendVideoS(List<String> paths) {
        if (paths != null) {
            if (paths.size() > 0) {
                final List<VedioEntity> videoEntities = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    try {
                        String path = paths.get(i);

                        Log.e("lzf_video", path);

                        if (path == null || path.equals("")) {
                            continue;
                        }

                        Log.i("info", "视频保存在：" + path);
                        Bitmap bmFrame = null;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        FileInputStream inputStream = new FileInputStream(new File(path).getAbsolutePath());
                        retriever.setDataSource(inputStream.getFD());
                        bmFrame = retriever.getFrameAtTime();// 获取第一帧
                        String pathdd = path.substring(0, path.lastIndexOf("/"));
                        String createPath = System.currentTimeMillis() + ".jpg";
                        String vedioBitmappath = Environment.getExternalStorageDirectory() + "/" + createPath;
                        int intDuration = 0;
                        try {
                            intDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File bitmapFile = new File(vedioBitmappath);
                        if (bitmapFile.exists()) {
                            bitmapFile.delete();
                        }
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(bitmapFile);
                            bmFrame.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            VedioEntity vedioEntity = new VedioEntity();
                            vedioEntity.setVedioPath(path);
                            vedioEntity.setVedioSize(intDuration);
                            vedioEntity.setVedioBitmappath(vedioBitmappath);
                            videoEntities.add(vedioEntity);
                        } catch (FileNotFoundException e) {
                            showToast(getResources().getString(R.string.sp_hetpath_fail));
                            e.printStackTrace();
                        } catch (IOException e) {
                            showToast(getResources().getString(R.string.sp_hetpath_fail));
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {

                    }
                }
                if (videoEntities.size() > 0) {
                    sendVedioS(videoEntities);
                }
            }
        }
    }

    /**
     * Single-video form of gotoSendVideoS, ending in sendVedio; a failure shows a toast or is
     * ignored.
     */
    @Override
    protected void gotoSendVideo(String paths) {
        try {
            Log.e("lzf_video", paths);

            if (paths == null || paths.equals("")) {
                return;
            }

            Log.i("info", "视频保存在：" + paths);
            Bitmap bmFrame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            FileInputStream inputStream = new FileInputStream(new File(paths).getAbsolutePath());
            retriever.setDataSource(inputStream.getFD());
            bmFrame = retriever.getFrameAtTime();// 获取第一帧
            String pathdd = paths.substring(0, paths.lastIndexOf("/"));
            String createPath = System.currentTimeMillis() + ".jpg";
            String vedioBitmappath = Environment.getExternalStorageDirectory() + "/" + createPath;
            int intDuration = 0;
            try {
                intDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            }
            File bitmapFile = new File(vedioBitmappath);
            if (bitmapFile.exists()) {
                bitmapFile.delete();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(bitmapFile);
                bmFrame.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                VedioEntity vedioEntity = new VedioEntity();
                vedioEntity.setVedioPath(paths);
                vedioEntity.setVedioSize(intDuration);
                vedioEntity.setVedioBitmappath(vedioBitmappath);
                sendVedio(vedioEntity);
            } catch (FileNotFoundException e) {
                showToast(getResources().getString(R.string.sp_hetpath_fail));
                e.printStackTrace();
            } catch (IOException e) {
                showToast(getResources().getString(R.string.sp_hetpath_fail));
                e.printStackTrace();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Only red0 to red6 are animated, although all fourteen views are made visible; message
     * SEND_CLEAN is sent after 1.5 s to continue the effect.
     */
    public void doRainRed() {
        // Views must be visible before the animators move them; doCancelRain hides them again.
        red0.setVisibility(View.VISIBLE);
        red1.setVisibility(View.VISIBLE);
        red2.setVisibility(View.VISIBLE);
        red3.setVisibility(View.VISIBLE);
        red4.setVisibility(View.VISIBLE);
        red5.setVisibility(View.VISIBLE);
        red6.setVisibility(View.VISIBLE);
        red7.setVisibility(View.VISIBLE);
        red8.setVisibility(View.VISIBLE);
        red9.setVisibility(View.VISIBLE);
        red10.setVisibility(View.VISIBLE);
        red11.setVisibility(View.VISIBLE);
        red12.setVisibility(View.VISIBLE);
        red13.setVisibility(View.VISIBLE);

        // Each call starts its own fall; durations vary from 2800 to 5800 ms, so the packets land
        // at different times.
        shuxingSet(red0, 5100, 120.0f, 700);
        shuxingSet(red1, 2800, 110.0f, 300);
        shuxingSet(red2, 3900, 80f, 500);
        shuxingSet(red3, 2800, 50, 380);
        shuxingSet(red4, 4600, -70, 400);
        shuxingSet(red5, 3800, -120, 700);
        shuxingSet(red6, 5800, -70, 3300);

        handler.sendEmptyMessageDelayed(SEND_CLEAN, 1500);

    }


    /**
     * Pending SEND_CLEAN and 272 messages are removed before hiding the views, so a queued step
     * cannot show them again after cancel.
     */
    public void doCancelRain() {
        // Removing the queued steps first stops the rain from starting another wave after the
        // views are hidden.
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
     * Starts one AnimatorSet moving the view by x horizontally and height + 150 vertically while
     * rotating it to r degrees, all over dur ms; for red0 that is 5100 ms, 120 px and 700°. set
     * keeps only the latest one.
     */
    public void shuxingSet(View view, int dur, float x, float r) {
        set = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX",
                0f, x);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY",
                0f, height + 150);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "rotation",
                0f, r);
        set.setDuration(dur);
        //三个动画同时进行
        set.play(animator2).with(animator1).with(animator3);
        set.start();
    }

    /**
     * Translation request. The target language comes from getMyFanYiMap keyed by the device
     * language, with the country added for Chinese ("zh" plus "CN" gives "zhCN"), falling back to
     * "zh". The user id is the salt and getMd5Text the signature; offline nothing is sent.
     */
    private void getFanYi(String q, int position) {
        if (!ToolsUtils.currentNetState(ChatPublicActivity.this)) {
            return;
        }

        String myLanguage = Locale.getDefault().getLanguage();
        if (myLanguage.equals("zh")) {
            myLanguage += Locale.getDefault().getCountry();
        }
        Map languageMap = ToolsUtils.getMyFanYiMap();
        String to = (String) languageMap.get(myLanguage);
        if (to == null || TextUtils.isEmpty(to)) {
            to = "zh";
        }

        String appid = "YOUR_FANYI_APP_ID";
        String salt = ToolsUtils.getMyUserId();

        String text = getMd5Text(q);
        Log.i("wgd_fanyi", "getFanYi: ===========biao==========" + myLanguage);

        mPgService.getTextFanYi(q, "auto", to, appid, salt, text)
                .subscribe(new AbsAPICallback<FanYiBean>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        new ToastUtils().showSingleToast(getString(R.string.commit_translante_defeat));
                    }

                    @Override
                    public void onNext(FanYiBean fanYiBean) {
                        // position is the index passed when the request started; the result is
                        // stored on that entry.
                        ImMessage oldMessage = tblist.get(position);
                        oldMessage.setContent_fy(new Gson().toJson(fanYiBean));
                        oldMessage.setIsShowFY("1");

                        tblist.set(position, oldMessage);

                        // REFRESH_FANYI asks sendMessageHandler to refresh the list after the
                        // translation is stored.
                        sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
                    }
                });
    }

    /**
     * Signature: MD5 of app id, query, salt and key joined in that order; the salt must equal the
     * one sent with the request.
     */
    private String getMd5Text(String q) {
        String appkey = "YOUR_FANYI_SECRET_KEY";

        String salt = ToolsUtils.getMyUserId();

        return MD5.MD532("YOUR_FANYI_APP_ID" + q + salt + appkey);
    }

    /**
     * "1105" shows a toast and closes this screen; other strings are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String flag) {
        if (flag.equals("1105")) {
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 9025 redraws the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer integer) {

        if (integer == 9025) {
            try {
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the message with the given msgid as paid, in the first stored match and in every
     * tblist match, redrawing on each match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString str) {
        if (str != null) {
            String msgid = str.getMsgid();
            List<ImMessage> oldMessage = ImMessage.find(ImMessage.class, "msg_id=?", msgid);
            if (oldMessage.size() > 0) {
                oldMessage.get(0).setPayed(true);
                oldMessage.get(0).save();
            }
            for (int i = 0; i < tblist.size(); i++) {
                if (tblist.get(i).getMsgId().equals(msgid)) {
                    tblist.get(i).setPayed(true);
                    tbAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * Code -1 replaces the newest entry with the same msgId, searched through a reversed copy; the
     * real index is size - 1 - i, so size 10 and i 2 give 7. Code -2 matches the row id. Any other
     * code is used directly as the tblist index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg imaggallery) {
        if (imaggallery != null) {
            if (-1 == imaggallery.getCode()) {
                try {
                    List<ImMessage> reversedElements = new ArrayList<>(tblist);
                    Collections.reverse(reversedElements);
                    for (int i = 0; i < reversedElements.size(); i++) {
                        if (reversedElements.get(i).getMsgId().equals(imaggallery.getImMessage().getMsgId())) {
                            tblist.set(tblist.size() - 1 - i, imaggallery.getImMessage());
                            tbAdapter.notifyItemChanged(tblist.size() - 1 - i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (-2 == imaggallery.getCode()) {
                try {
                    List<ImMessage> reversedElements = tblist;
                    for (int i = 0; i < reversedElements.size(); i++) {
                        if (TextUtils.equals(reversedElements.get(i).getId() + "", imaggallery.getImMessage().getId() + "")) {
                            tblist.set(i, imaggallery.getImMessage());
                            tbAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    tblist.set(imaggallery.getCode(), imaggallery.getImMessage());
                    tbAdapter.notifyItemChanged(imaggallery.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

    }

    /**
     * 清除聊天记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String msg) {
        // String codes: 1103 clears the lists and turns pull-to-refresh off, 1111 closes, 1113
        // registers destid in App again, 11101 enables the speaker button, and 11102 disables it
        // and stops the playing voice item.
        if (msg.equals("1103")) {
            try {
                pagelist.clear();
                tblist.clear();//本地的数据先会清除掉
                myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();//界面会立即更新改变
                showToast(getString(vip.songzi.chat.R.string.chat_history_clean_success));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.equals("1111")) {
            finish();
        } else if (msg.equals("1113")) {
            App.destid = destid;
        } else if (msg.equals("11101")) {
            speakerBt.setEnabled(true);
        } else if (msg.equals("11102")) {
            Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----000-----------");
            speakerBt.setEnabled(false);
            if (playingItemvoice != -1) {
                Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----111-----------");
                setstopvoice(playingItemvoice);
            }
        }
    }

    /**
     * Builds the long-press popup. Display types 21 and 5 use the bubble menu, hiding item 4 and
     * showing item 7 only when withdraw is allowed; others use the plain menu with item 3 hidden.
     * Items are addressed by index, so the menu resource order must match.
     */
    public void initMenu(View view, boolean flag, int messageType) {
        popupMenu = new PopupMenu(this, view);
        menu = popupMenu.getMenu();
        MenuInflater inflater = getMenuInflater();
        if (messageType == 21 || messageType == 5) {
            inflater.inflate(vip.songzi.chat.R.menu.popup_menu_chat_bubble, menu);
            MenuItem item1 = menu.getItem(4);
            item1.setVisible(false);
            item1 = menu.getItem(7);
            if (flag == true) {
                item1.setVisible(true);
            } else {
                item1.setVisible(false);
            }
        } else {
            inflater.inflate(vip.songzi.chat.R.menu.popup_menu_chat, menu);
            MenuItem item1 = menu.getItem(3);
            item1.setVisible(false);
        }

        // Text-like types 19, 20 and 22 show item 3 titled as copy, and 21 shows item 4 that way;
        // voice types 4 and 5 retitle item 0 by the current output mode.
        if (messageType != 4 && messageType != 5) {
            switch (messageType) {
                case 19:
                case 20:
                case 22:
                    MenuItem item1 = menu.getItem(3);
                    item1.setVisible(true);
                    item1.setTitle(getResources().getString(R.string.copy));
                    break;
                case 21:
                    item1 = menu.getItem(4);
                    item1.setVisible(true);
                    item1.setTitle(getResources().getString(R.string.copy));
                    break;
            }

        } else {
            if (isspeakerphone) {
                MenuItem item1 = menu.getItem(0);
                item1.setTitle(getResources().getString(vip.songzi.chat.R.string.goto_mt));
            } else {
                MenuItem item1 = menu.getItem(0);
                item1.setTitle(getResources().getString(vip.songzi.chat.R.string.goto_tt));
            }
        }
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // For types 3 and 21 the withdrawn text, read from msgString, is put back in
                    // the input for editing.
                    case R.id.withdraws:
                        withdrawMsg(sendMsgId);
                        try {
                            if (messageType == 3 || messageType == 21) {
                                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(choseimMessage.getContent());
                                mEditTextContent.setText(jsonObject.getString("msgString"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.set_bubble:
                        Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                        SkinSelectBubbleActivity.start(ChatPublicActivity.this);
                        break;
                    // Copies msgString of display types 19 to 22 to the clipboard; other types
                    // show a notice instead.
                    case R.id.scan:
                        Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                        switch (messageType) {
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                if (choseimMessage != null) {
                                    Gson gson = new Gson();
                                    try {
                                        MsgEntity msgEntity = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                                        String content = "";
                                        if (msgEntity != null) {
                                            content = msgEntity.getMsgString();
                                        }

                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData mClipData = ClipData.newPlainText("Label", content);
                                        cm.setPrimaryClip(mClipData);
                                        if (null != content && !"".equals(content)) {
                                            showToast(getResources().getString(R.string.copy_to_jqb));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                showToast(getResources().getString(R.string.more_faction_l));
                                break;
                        }
                        break;
                    case R.id.add_contacts:
                        // These types open the friend picker to forward the message; voice types
                        // toggle between earpiece and speaker instead.
                        if (messageType == 0 || messageType == 1
                                || messageType == 2 || messageType == 3
                                || messageType == 19 || messageType == 21
                                || messageType == 20 || messageType == 22
                                || messageType == 26 || messageType == 28
                                || messageType == 15 || messageType == 16
                                || messageType == 25 || messageType == 27) {
                            Intent intent = new Intent(ChatPublicActivity.this, SelecteLocalFriendActivity.class);
                            intent.putExtra("tag", 11);
                            intent.putExtra("msg", choseimMessage);
                            startActivityForResult(intent, REQUST_SENDTOFRIEND);
                        } else if (messageType == 4 || messageType == 5) {
                            if (isspeakerphone) {
                                playerManager.changeToSpeakerMode();
                                isspeakerphone = false;
                                showToast(getResources().getString(vip.songzi.chat.R.string.goto_mt));
                            } else {
                                playerManager.changeToEarpieceMode();
                                speakerBt.setImageDrawable(getResources().getDrawable(vip.songzi.chat.R.drawable.speaker_nomarl));
                                isspeakerphone = true;
                                showToast(getResources().getString(vip.songzi.chat.R.string.goto_tt));
                            }
                        }
                        break;
                    case R.id.tip:
                        tipMessage();
                        break;
                    // Enters multi-select mode; the adapter shows checkboxes and the action bar
                    // replaces the back button.
                    case R.id.more:
                        tbAdapter.isMore(true, null);
                        cancel.setVisibility(View.VISIBLE);
                        ll_chat_bottom.setVisibility(View.VISIBLE);
                        preVBack.setVisibility(View.GONE);
                        break;
                    // Deletes the long-pressed message locally only, first in the database, then
                    // its first tblist match.
                    case R.id.search_group:

                        ImMessage messagechose = ImMessage.findById(ImMessage.class, sendMsgId);
                        if (messagechose != null) {
                            messagechose.delete();
                        }
                        if (messagechose != null) {
                            for (int i = 0; i < tblist.size(); i++) {
                                if (tblist.get(i).getMsgId().equals(messagechose.getMsgId())) {
                                    tblist.remove(i);
                                    break;
                                }
                            }
                        }
                        tbAdapter.notifyDataSetChanged();
                        break;
                    // Collects the long-pressed message with the same type mapping as
                    // choiceCollection; a server error shows data.info when parseable.
                    case R.id.create_group:
                        if (choseimMessage != null) {
                            String type = "";
                            if (choseimMessage.getMessageType() == 2 || choseimMessage.getMessageType() == 34) {
                                type = "1";
                            } else if (choseimMessage.getMessageType() == 3) {
                                type = "2";
                            } else if (choseimMessage.getMessageType() == 16) {
                                type = "3";
                            } else if (choseimMessage.getMessageType() == 30) {
                                type = "4";
                            } else {
                                ToolsUtils.showToast(ChatPublicActivity.this, getResources().getString(R.string.message_nocoll));
                            }
                            if (!"".equals(type)) {
                                Log.i("info", "content===" + choseimMessage.getContent());
                            }
                            mPgService.addcolaction(type, choseimMessage.getImageIconUrl(), choseimMessage.getContent(), choseimMessage.getFromname(), ToolsUtils.getMyUserId(), choseimMessage.getFromid() + "")
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException e) {
                                            if (e != null) {
                                                String result = e.getDisplayMessage();
                                                try {
                                                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                                                    String errorObj = jsonObject.getJSONObject("data").getString("info");
                                                    ToolsUtils.showToast(ChatPublicActivity.this, errorObj);

                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNext(ValidateEntivity intergal) {
                                            if (intergal != null) {
                                                ToolsUtils.showToast(ChatPublicActivity.this, intergal.getInfo());
                                            }
                                        }
                                    });
                        }
                        break;
                }

                return false;
            }
        });

    }

    /**
     * Reminder picker. The dialog and its wheel data are built once and reused, while the buttons
     * are bound again on each call; confirm dismisses and calls setTip.
     */
    private void tipMessage() {

        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(this, vip.songzi.chat.R.style.time_dialog);
            datePickerDialog.setCancelable(true);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            datePickerDialog.setContentView(vip.songzi.chat.R.layout.custom_date_pickertip);

            Window window = datePickerDialog.getWindow();

            // 显示在底部
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams wl = window.getAttributes();

            wl.width = displayMetrics.widthPixels;

            window.setAttributes(wl);
            year_pv = (DatePickerView) datePickerDialog.findViewById(vip.songzi.chat.R.id.year_pv);
            month_pv = (DatePickerView) datePickerDialog.findViewById(vip.songzi.chat.R.id.month_pv);

            tv_cancle = (TextView) datePickerDialog.findViewById(vip.songzi.chat.R.id.tv_cancle);
            tv_select = (TextView) datePickerDialog.findViewById(vip.songzi.chat.R.id.tv_select);
            addData();
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePickerDialog != null) {
                    datePickerDialog.dismiss();
                }
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePickerDialog != null) {
                    datePickerDialog.dismiss();
                }
                // 发起小费
                setTip();
            }
        });
        datePickerDialog.show();
    }

    /**
     * Fills the day wheel with today, tomorrow and the day after (with weekday), then the
     * remaining days of the month, then the first day of each later month this year. The hour
     * wheel gets entries of R.array.string_time whose hour is after the current hour.
     */
    private void addData() {
        try {
            times=DateUtils.getCurYear()+ getString(R.string.year)+DateUtils.getCurMonth()+getString(R.string.month)+ DateUtils.getCurDay()+getString(R.string.day);
            List<String> data = new ArrayList<>();
            List<String> timesDataS = new ArrayList<>();
            List<String> timesData = new ArrayList<>();
            int maxDay=0;
            int maxMonth=0;
            // date string of the month the day list continues in
            String monthData=null;
            nowData=DateUtils.getCurYear()+"-"+DateUtils.getCurMonth()+"-"+DateUtils.getCurDay();
            String nextData=DateUtils.getCurYear()+"-"+(DateUtils.getCurMonth()+1)+"-"+DateUtils.getCurDay();
            for (int i = 0; i < 3; i++) {
                String week="";

                // Crossing into next month: on the 30th of a 31-day month, i = 2 gives 32 > 31, so
                // maxDay becomes 1 and maxMonth the next month.
                if (DateUtils.getCurDay()+i> DateUtils.getCurrentMonthDay(nowData)){
                    maxDay=DateUtils.getCurDay()+i-DateUtils.getCurrentMonthDay(nowData);
                    maxMonth=DateUtils.getCurMonth()+1;
                    week=DateUtils.getWeekByDateStr(DateUtils.getCurYear(),maxMonth,maxDay);
                    monthData=nextData;

                }else {
                    // Same month: maxDay is today + 2, so on the 10th of a 30-day month the loop
                    // below adds days 13 to 30.
                    maxDay=DateUtils.getCurDay()+2;
                    monthData=nowData;
                    maxMonth=DateUtils.getCurMonth();
                    week=DateUtils.getWeekByDateStr(DateUtils.getCurYear(),DateUtils.getCurMonth(),DateUtils.getCurDay()+i);
                }
                if (i == 0) {
                    data.add("今天 " +week);
                } else if (i == 1) {
                    data.add("明天 "+week);
                } else {
                    data.add("后天 "+week);
                }
            }
            for (int i=maxDay;i<DateUtils.getCurrentMonthDay(monthData);i++){

                if (monthData.equals(nowData)){
                    data.add(DateUtils.getCurMonth() + getString(R.string.month) + (i + 1) + getString(R.string.day));

                }else {
                    data.add(DateUtils.getCurMonth()+1 + getString(R.string.month) + (i + 1) + getString(R.string.day));

                }

            }

            // This adds the first day of later months. With maxMonth=3 it runs i=3..11 and adds
            // months 4 to 12.
            for (int i=maxMonth;i<12;i++){
                data.add(DateUtils.getCurYear()+ getString(R.string.year)+ (i + 1) + getString(R.string.month)+"1"+getString(R.string.day));
            }

            final String city[] = getResources().getStringArray( R.array.string_time);
            for (int i = 0; i < city.length; i++) {

                // Entries are "HH:mm"; the part before ":" is compared with the current hour.
                if (Integer.parseInt(city[i].split(":")[0]) > DateUtils.getHour()) {
                    timesDataS.add(city[i]);
                }
                timesData.add(city[i]);
            }
            if (timesDataS.size()>0)
               hours=timesDataS.get(0);
            year_pv.setData(data);

            month_pv.setData(timesDataS);
            year_pv.setSelected(0);
            month_pv.setSelected(0);

            // Choosing today keeps only later hours; any other day shows all hours.
            year_pv.setOnSelectListener(new DatePickerView.onSelectListener() {


                @Override
                public void onSelect(String text,int type) {
                    times=text;
                    if (text.contains("今天")) {
                        timesDataS.clear();
                        timesData.clear();

                        for (int i = 0; i < city.length; i++) {
                            if (Integer.parseInt(city[i].split(":")[0]) > DateUtils.getHour()) {
                                timesDataS.add(city[i]);
                            }

                        }

                        month_pv.setData(timesDataS);
                        month_pv.setSelected(0);
                    } else {

                       timesData.clear();
                       timesDataS.clear();
                        for (int i = 0; i < city.length; i++) {

                            timesData.add(city[i]);
                        }
                        month_pv.setData(timesData);
                        month_pv.setSelected(0);

                    }

                }

            });

            month_pv.setOnSelectListener(new DatePickerView.onSelectListener() {


                @Override
                public void onSelect(String text,int type) {
                    hours=text;

                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Turns the chosen day label and hour into a date string parsed with "yyyy年MM月dd日 HH:mm", then
     * sends the reminder. The content is the message content passed through Gson, which adds
     * quotes and escapes.
     */
    private void setTip() {
        showProgress(getString(R.string.please_wait));
        Gson gson=new Gson();
        String content=gson.toJson(choseimMessage.getContent());
        String str="";
        if (times.contains("今天")){
            str=times;
        }else if (times.contains("明天")) {
            // Tomorrow past the month's end moves to next month: on the 31st of a 31-day month it
            // becomes day 1 of the next month.
            if (DateUtils.getCurDay()+1>DateUtils.getCurrentMonthDay(nowData)){
                int day=DateUtils.getCurDay()+1-DateUtils.getCurrentMonthDay(nowData);
                str=DateUtils.getCurYear()+ getString(R.string.year)+(DateUtils.getCurMonth()+1)+getString(R.string.month)+ day+getString(R.string.day);

            }else {
                str=addDay(1);
            }
        }else if (times.contains("后天")){
            if (DateUtils.getCurDay()+2>DateUtils.getCurrentMonthDay(nowData)){
                int day=DateUtils.getCurDay()+2-DateUtils.getCurrentMonthDay(nowData);
                str=DateUtils.getCurYear()+ getString(R.string.year)+(DateUtils.getCurMonth()+1)+getString(R.string.month)+ day+getString(R.string.day);

            }else {
                str=addDay(2);
            }

        }else if (times.contains("年")){
            str=times;

        }else {
            str=DateUtils.getCurYear()+ getString(R.string.year)+times;

        }
        String notifyTime=DateUtils.getTime("yyyy年MM月dd日 HH:mm",str+" "+hours);

        mPgService.setMsgAlert(ToolsUtils.getMyUserId(),content,notifyTime)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        if (ex!=null){

                            String message=ex.getDisplayMessage();
                            try {
                                JSONObject jSONArrays=new JSONObject(message);
                                JSONObject jsonData=jSONArrays.getJSONObject("data");
                                String tipStr=jsonData.getString("info");
                                ToolsUtils.showToast(ChatPublicActivity.this,tipStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                       hideProgress();
                       if (validateEntivity!=null){
                           ToolsUtils.showToast(ChatPublicActivity.this,validateEntivity.getInfo());
                       }
                    }
                });
    }
    /**
     * Current year, month and day + i, without month rollover; setTip calls it only when the sum
     * stays inside the month.
     */
    private String addDay(int i){
       return DateUtils.getCurYear()+ getString(R.string.year)+DateUtils.getCurMonth()+getString(R.string.month)+ (DateUtils.getCurDay()+i)+getString(R.string.day);

    }
    /**
     * Binds the sticker store to the input and keyboard, then hooks sending. Text from the send
     * button becomes a "texttype" FaceBody with font size, sent as display type 21. A sticker
     * becomes "facetype" with msgCodes [[code,"2"]], and a web image becomes "webtype" with URL,
     * id, size and gif flag, both as display type 19.
     */
    private void initBQmm() {
        try {

            ValnezoStore.setEditText(mEditTextContent);
            ValnezoStore.setKeyboard(bqmmKeyboard);

            DTStoreSendButton mSendButton = (DTStoreSendButton) findViewById(R.id.send_btn);
            mSendButton.addOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String content = mEditTextContent.getText().toString();
                    // 清空表情内容
                    mEditTextContent.setText("");
                    if (!TextUtils.isEmpty(content)) {
                        FaceBody faceBody=new FaceBody();
                        faceBody.setMsgString(content);
                        faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                        faceBody.setMsgType("texttype");
                        faceBody.setMsgFontSize(textSize+"");
                        faceBody.setMsgColor("");
                        Gson gson=new Gson();
                        String msgString=gson.toJson(faceBody);
                        sendMsg(msgString,21);

                    }
                }
            });
            ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {

                @Override
                public void onSendSticker(DTStoreSticker sticker) {
                    String codes="[[\""+ sticker.code+"\",\"2\"]]";
                    FaceBody faceBody=new FaceBody();
                    faceBody.setMsgString(sticker.text);
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsgCodes(codes);
                    faceBody.setMsgType("facetype");
                    Gson gson=new Gson();
                    String msgString=gson.toJson(faceBody);
                    sendMsg(msgString,19);
                }

                @Override
                public void onSendDTImage(DTImage dtImage) {
                    BQwebTypeBean bQwebTypeBean=new BQwebTypeBean();
                    bQwebTypeBean.setSticker_url(dtImage.getImage());
                    bQwebTypeBean.setData_id(dtImage.getId());
                    bQwebTypeBean.setW(dtImage.getWidth());
                    bQwebTypeBean.setH(dtImage.getHeight());
                    bQwebTypeBean.setIs_gif(dtImage.isAnimated() ? "1" : "0");
                    FaceBody faceBody=new FaceBody();
                    faceBody.setMsgString(dtImage.getText());
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsg_data(bQwebTypeBean);
                    faceBody.setMsgType("webtype");
                    Gson gson=new Gson();
                    String msgString=gson.toJson(faceBody);
                    sendMsg(msgString,19);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as sendMsg except that the uniqueness key ends in number instead of destid.
     */
    protected void sendMsgTime(String content, int msgType,int number) {

        if (content!=null &&!content.equals("")) {
            setSocket();
            sendMessageHandler.sendEmptyMessage(256);
            //发送消息到对方
            long time = System.currentTimeMillis();
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
            ImMessage iMessage = ToolsUtils.getTbub(1, 1, 0, msgType, UUID.randomUUID().toString(), Long.parseLong(fromid),
                    5, destid, content, 34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_____" + number, 0.0f, userEntivity.getHeadUrl());
            // The message is added to tblist and shown (SEND_OK) before it is sent, so it appears
            // at once whatever the socket result.
            tblist.add(iMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(iMessage, null, 0, 0);
            try {
                Gson gson=new Gson();
                MsgEntity entity= gson.fromJson(content,MsgEntity.class);
                openklRed(entity.getMsgString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends JSON content as message type 34 with the given display type. After sending, its
     * msgString is checked against pending password packets; content that is not MsgEntity JSON is
     * only printed.
     */
    protected void sendMsg(String content, int msgType) {

        if (content!=null &&!content.equals("")) {
            setSocket();
            sendMessageHandler.sendEmptyMessage(256);
            //发送消息到对方
            long toUserId = destid;
            long time = System.currentTimeMillis();
            Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
            ImMessage iMessage = ToolsUtils.getTbub(1, 1, 0, msgType, UUID.randomUUID().toString(), Long.parseLong(fromid),
                    5, destid, content, 34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid+"_____"+destid, 0.0f, userEntivity.getHeadUrl());
            tblist.add(iMessage);
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(iMessage, null, 0, 0);
            try {
                Gson gson=new Gson();
                MsgEntity entity= gson.fromJson(content,MsgEntity.class);
                openklRed(entity.getMsgString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reconnects when App.socket is missing or disconnected: posts "1108", reads the saved
     * connection string and splits it on "___" into the two App.initSocket arguments. It does not
     * wait for the connection.
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            String str = ToolsUtils.savesocketstr(this, "", "", 2);
            String[] stringstr = str.split("___");
            App.initSocket(stringstr[0], stringstr[1]);

        }
	}

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_public;
    }

	@Override
    public void onLoadMore() {

    }

    /**
     * Static handler holding a WeakReference, so queued messages do not keep a destroyed activity
     * alive; messages arriving after it is collected are dropped. It is created in init, so it
     * runs on the main looper.
     */
    static class SendMessageHandler extends Handler {
        private static final String TAG = "SendMessageHandler";
        WeakReference<ChatPublicActivity> mActivity;

        SendMessageHandler(ChatPublicActivity activity) {
            mActivity = new WeakReference<ChatPublicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChatPublicActivity theActivity = mActivity.get();
            if (theActivity != null) {
                // Item count taken before any redraw; the scroll cases use it as the target
                // position.
                int count = theActivity.tbAdapter.getItemCount();
                switch (msg.what) {
                    case PULL_TO_REFRESH_DOWN:
                        // pull-to-refresh finished
                        theActivity.pullList.refreshComplete();
                        Log.i("wgd0201", "run: ================theActivity.tblist.size()==========" + theActivity.tblist.size());
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        theActivity.myList.setRefreshComplete();
                        // Fade-in delay by list size: up to 4 gives 80 ms, 5 to 7 gives 180 ms and
                        // 8 or more 400 ms; the initial 120 is always replaced.
                        int delay = 120;
                        if (theActivity.tblist.size() <= 4) {
                            delay = 80;
                        } else if (theActivity.tblist.size() >= 4 && theActivity.tblist.size() < 8) {
                            delay = 180;
                        } else {
                            delay = 400;
                        }
                        // When the adapter holds no more than one page, it scrolls to the end
                        // after 50 ms. Otherwise, after the first load, position 15 is placed at
                        // the saved top offset of v.
                        if (theActivity.tbAdapter.getItemCount() <= theActivity.number) {
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                                }
                            }, 50);
                        } else {
                            if (v != null && firstTag != -1) {
                                int top = v.getTop();
                                wcLinearLayoutManger.scrollToPositionWithOffset(15, top);
                            }
                        }
                        theActivity.viewBack.getLayoutParams();
                        if (firstTag == -1) {
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    theActivity.myList.setAlpha(1);
                                }
                            }, delay);
                        }

                        theActivity.isDown = false;
                        firstTag++;
                        break;
                    // Redraws, refreshes read marks and scrolls to the old item count, clamped at
                    // 0.
                    case REFRESH:
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.updateReadShow(false);
                        theActivity.tbAdapter.notifyDataSetChanged();
                        int i = count;
                        if (count < 0)
                            i = 0;
                        theActivity.myList.smoothScrollToPosition(i);

                        break;
                    case RECERIVE_OK:
                        theActivity.tbAdapter.isPicRefresh = true;
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Scrolls to the item count taken before the redraw, which is the newly
                        // added message's position.
                        theActivity.myList.smoothScrollToPosition(count);

                        if (firstTag == -1) {
                            theActivity.myList.setAlpha(1);
                        }

                        break;
                    case REFRESH_FANYI:
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        break;
                    // Sends the video whose uploads finished; sendVedio and the resend path set
                    // vedioMessage first.
                    case VEDIO_FINISH:
                        theActivity.socketSend(theActivity.vedioMessage, null, 0, 0);
                        break;
                    // Each message from sendVedioS carries its own video in msg.obj, so several
                    // uploads can finish in any order.
                    case VEDIO_FINISHS:
                        theActivity.socketSend((ImMessage) msg.obj, null, 0, 0);
                        break;
                    case COMMIT_FINISH:
                        // attach the uploaded file info to the pending file message and send it
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(theActivity.fileMsgEntivity);
                        theActivity.fileimMessage.setContent(jsonStr);
                        theActivity.socketSend(theActivity.fileimMessage, null, 0, 0);
                        break;
                    case 1005:
                        String pathname = (String) msg.obj;
                        Log.i("info", "pathname==" + pathname);
                        break;
                    // Passes the preview list to the adapter so new images can open, redraws,
                    // makes the list visible and scrolls to the old item count.
                    case SEND_OK:
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.updateReadShow(false);
                        theActivity.tbAdapter.setImageList(theActivity.imageList);
                        theActivity.tbAdapter.myNotifyDataSetChanged(theActivity.tblist);
                        if (theActivity.myList.getAlpha() == 0) {
                            theActivity.myList.setAlpha(1);
                        }
                        int position = count;
                        if (count < 0)
                            position = 0;
                        theActivity.myList.smoothScrollToPosition(position);

                        break;
                    case FILE_DOWNLOAD_OK:
                         theActivity.tbAdapter.isPicRefresh=true;
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case SEND_ERROR:
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Drops the last tblist entry; sendFile appends its message there before
                    // uploading.
                    case UP_ERROR:
                        theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));
                        theActivity.tblist.remove(theActivity.tblist.size() - 1);
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
    /**
     * Fades the list from transparent to opaque over one second, logging each alpha value.
     */
    private void startPropertyAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(myList, "alpha",0f,1f);
        animator.setDuration(1000);
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.i("info","透明度=="+(Float)animation.getAnimatedValue());
            }
        };
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /**
     * AUDIO_SERVICE is resolved from the application context; every other service goes through the
     * wrapper's base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context newContextwrapper = new ContextWrapper(newBase) {

            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(newContextwrapper);
    }
    /**
     * Back first closes the tbbv panel, then leaves multi-select mode; only when neither is
     * showing does the base class handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tbbv.getVisibility()==View.VISIBLE){
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                return true;

            }else if (tbAdapter.getShowStats()){
                recoveryInterface();
                return true;
            }
        }
        super.onKeyDown(keyCode, event);
        return false;
    }
}
