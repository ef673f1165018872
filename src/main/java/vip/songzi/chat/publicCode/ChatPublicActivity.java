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

	private int textSize = 16;
	private final int REQUEST_EXTERNAL_STORAGE = 1;
	private String uuid = "";
	private String TAG = "-----";
	/**
	 * 公共号信息
	 */
	PublicCodeBean publicCodeBean;
	private PublicInfoBean mPublicInfoBean;
	public static boolean isLive;

	private Gson gson;
	TextView txt_kl_content;
	ImageView imgDelete;
	ImageView imageView_bg;
	private Animation an;
	PGService mPgService;
	private AudioModeManager audioModeManger;
	public boolean isspeakerphone;

	ProgressBar loading;
	ProgressBar loading_socket;
	private static View v;
	private static int firstTag = -1;
	private static WrapContentLinearLayoutManager wcLinearLayoutManger;

	private static View childAt;

	private int screenHeight;
	private int height;

	private PlayerManager playerManager;
	private PopupMenu popupMenu;
	private Menu menu;
	private PopupWindow mPopWindow;

	private static Socket mSocket;
	private static int visibPosition;
	private static int tarPosition;
	private static int tbsizes;
	String nowData;
	/**
	 * 弹出多选日期类
	 **/
	private DatePickerView month_pv;
	private DatePickerView year_pv;
	private Dialog datePickerDialog;
	boolean sendStateNo = false;
	private String sendmsgId;

	View viewBack;
	ImageView preVBack;
	TextView preTvTitle;
	ImageView right;
	ImageView menu_public;

	private UserEntivity userEntivity;
	private long sendMsgId;

	private MsgEntity msgEntity;
	private FileMsgEntivity fileMsgEntivity;
	private SendMessageHandler sendMessageHandler;

	private ChatRecyclerAdapter tbAdapter;
	private PullToRefreshRecyclerView myList;
	private static LinearLayoutManager layoutManager;
	private int lastVisibleItem = 0;
	private List<ImMessage> addMessage = new ArrayList<>();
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
	private String times;
	private String hours;
	// 传递过来的消息
	private ImMessage getimsg;
	private RelativeLayout relative;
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
	private PublicMenuAdapter mPublicMenuAdapter;
	RecyclerView recycler_menu;
	TextView cancel;

	LinearLayout linear_bottom_kl;
	LinearLayout linear_menu;
	LinearLayout ll_chat_bottom;
	private LinearLayout ll_add_email;
	private LinearLayout ll_add_photo;
	private TextView tv_cancle;
	private TextView tv_more_cancle;
	private TextView tv_select;
	private boolean thisistag;

	private Dialog redDialog;
	/**
	 * Message 272 and SEND_CLEAN (0x100 = 256) are distinct values, so the two cases never
	 * collide. Both run on the thread whose Looper created this Handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 272:
					doRainRed();
					break;
				// Sets up red7 to red13 and then posts 272 after 3300 ms, the same as the last
				// value passed for red13, so doRainRed runs as that one finishes.
				case SEND_CLEAN:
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
	private String redPackageId;
	private ImMessage vedioMessage;
	private ImMessage fileimMessage;
	private ImMessage choseimMessage;
	public static final int VEDIO_FINISH = 212;
	public static final int VEDIO_FINISHS = 213;
	public static final int COMMIT_FINISH = 202;
	public static final int FILE_DOWNLOAD_OK = 222;
	public static final int FILE_DOWNLOAD_OK_voice = 223;

	private AnimatorSet set;
	private ImMessage mredPacketImMessage;

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			initBQmm();
		}
	};
	String filepath = "";
	int i = 0;
	String imgfilePath = "";
	float seconds = 0.0F;
	String voiceFilePath = "";
	private long updateFriendInfoTime = 0L;
	private boolean isShowMenu = false;
	boolean isImage = false;


	@Override
	protected String getTitleText() {

		// 传递过来的聊天者的ID
		destid = getIntent().getLongExtra("destid", 0);
		// 传递过来的公共号对象
		publicCodeBean = (PublicCodeBean) getIntent().getSerializableExtra("PublicCodeBean");
		// 传递过来的消息
		getimsg = (ImMessage) getIntent().getSerializableExtra("msg");
		addForMessage = (List<ImMessage>) getIntent().getSerializableExtra("msgData");
		userEntivity = ToolsUtils.getUser();
		// An empty title is returned rather than null when no public account was passed in.
		return publicCodeBean != null ? publicCodeBean.getName() : "";
	}

	/**
	 * 跳转到聊天界面
	 *
	 * @param context 上下文
	 * @param bean    公共号实体类
	 */
	public static void start(Activity context, PublicCodeBean bean) {
		// Precondition: bean is non-null and its id is a decimal long. Otherwise this throws
		// before any Activity starts.
		Intent intent = new Intent(context, ChatPublicActivity.class);
		intent.putExtra("PublicCodeBean", bean);// 将实体类存放
		// Stored as a long so that getTitleText can read it back with getLongExtra. A String extra
		// would make it read as 0.
		intent.putExtra("destid", Long.parseLong(bean.getId()));// 将目标Id传过去
		context.startActivity(intent);
	}

	/**
	 * EventBus dispatches on the event's type. Integer codes arrive here, and String codes go to
	 * the overload below. Both run on the main thread because they touch views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSocketStateChange(Integer type) {
		try {
			switch (type) {
				case 9030: // 服务器停止
					// The animation repeats until a "1115" String event cancels it, so the loader
					// keeps spinning while the server is down.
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
					// Reconnects only when there is no socket or it is disconnected. This avoids
					// opening a second connection on a repeated 9031.
					Socket socket = App.socket;
					if (socket == null || !socket.connected()) {
						// "1108" is posted before initSocket, so subscribers hear it before the
						// new socket is created.
						EventBus.getDefault().post("1108");
						// The saved string must hold two parts joined by "___". With fewer, two[1]
						// throws and the catch below swallows it, so no reconnect happens.
						String[] two = ToolsUtils.savesocketstr(ChatPublicActivity.this, "", "", 2).split("___");
						App.initSocket(two[0],two[1]);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSocketStateChange(String event) {
		try {
			switch (event) {
			case "1115":
				// an is null when no 9030 event came first. In that case only the loader is
				// hidden.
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
	 * type must parse as an int, or this throws NumberFormatException. 21 is passed through
	 * unchanged to sendMsgTime.
	 */
	public void sendType(String msgString, String type) {
		msgEntity = new MsgEntity();
		msgEntity.setMsgString(msgString);
		sendMsgTime(new Gson().toJson(msgEntity), 21, Integer.parseInt(type));
	}

	/**
	 * 0x100 is 256, 0x101 is 257 and 0x1011 is 4113. These must stay clear of 272, which the
	 * handler above also uses.
	 */
	private static final int SEND_CLEAN = 0x100;
	private static final int SEND_ERROR = 0x101;
	private static final int UP_ERROR = 0x1011;
	public static final int REQUST_SENDTOFRIEND = 111;
	public static final int RESULT_SEND_FILE = 112;


}
