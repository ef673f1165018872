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

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener,
        PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    public static boolean isLive = false;

    public static final int VEDIO_FINISH = 212;
    public static final int VEDIO_FINISHS = 213;
    /**
     * 提交finish
     */
    public static final int COMMIT_FINISH = 202;
    public static final int REQUST_SENDTOFRIEND = 111;
    /**
     * 发送位置
     */
    public static final int RESULT_LOCATION = 104;
    public static final int RESULT_SEND_FILE = 112;
    /**
     * 发送金额结果
     */
    public static final int RESULT_TRANSFER_SEND = 102;
    public static final int FILE_DOWNLOAD_OK = 222;
    public static final int FILE_DOWNLOAD_OK_voice = 223;
    /**
     * 领取金额结果
     */
    private static final int RESULT_TRANSFER_GET = 103;
    private int lastVisibleItem = 0;
    private List<ImMessage> addForMessage;
    ImageView imgDelete;
    private List<ImMessage> addMessage = new ArrayList<>();
    private ChatRecyclerAdapter tbAdapter;
    private PullToRefreshRecyclerView myList;

    private static Socket mSocket;


    private MsgEntity msgEntity;
    private Gson gson;

    private ImMessage getimsg;

    private ImMessage getimsgPos;
    private FileMsgEntivity fileMsgEntivity;

    private Dialog datePickerDialog;

    boolean isImage = false;
    boolean isRunnableStartting = false;
    private boolean isPubRefresh = false;
    private boolean isSendDwon = false;
    long notLineNum = 0;
    /**
     * Polling loop that redraws the list while isNeetRefreshNumHave runs ahead of
     * isNeetRefreshNum; it reposts itself on the shared handler and ends when the two counts
     * match.
     */
    Runnable dataRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            //先判断是否收到了新的消息
            try {
                Log.i("0618", "run: ======isNeetRefreshNumHave==" + isNeetRefreshNumHave+"====isNeetRefreshNum=="+isNeetRefreshNum+"====isDown=="+isDown+"=========loadDataBZ=="+loadDataBZ+"==========");
                // Only redraws while the received count is ahead of the displayed count and the
                // list is not being dragged down; otherwise the polling loop stops.
                if (isNeetRefreshNumHave > isNeetRefreshNum && !isDown) {

                    // Records the count now shown, so the same batch of arrivals triggers only one
                    // refresh.
                    isNeetRefreshNum = isNeetRefreshNumHave;
                    try {
                        tbAdapter.notifyDataSetChanged();
                        myList.setAlpha(1f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //不是下拉刷新时，让列表位置在底部
                    if (tbAdapter.getItemCount() != 0  && !isPubRefresh && loadDataBZ == 1) {
                        myList.scrollToPosition(tbAdapter.getItemCount());
                    }

                    // A message sent by this user forces a scroll to the bottom once, even during
                    // a pull-down refresh; the flag is cleared so later refreshes are unaffected.
                    if (isSendDwon) {
                        myList.scrollToPosition(tbAdapter.getItemCount());
                        isSendDwon = false;
                    }
                    // Polls again every 100 ms until no new messages arrive, so a burst of
                    // messages is drawn as a few refreshes, not one per message.
                    handler.postDelayed(dataRefreshRunnable, 100);
                } else {
                    // Clearing this flag lets the loop be started again the next time messages
                    // arrive.
                    isRunnableStartting = false;

                    //第一次从哪里过来进入聊天界面 就得定位在底部
                    if (loadDataBZ ==2&&tbAdapter.getItemCount() != 0 ) {
                        myList.scrollToPosition(tbAdapter.getItemCount());
                    }
                    // A pull-down refresh only suppresses auto-scroll until this loop goes idle.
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


    private AlertDialog payColorDialog;
    /**
     * Separate from handler; only UPDATE_TOOL_BAR (0x01) is handled, to refresh the burn-mode
     * button.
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
    private Animation an;
    ProgressBar loading_socket;
    private static final int UPDATE_TOOL_BAR = 0x01;
    private final static int SEND_CLEAN = 256;
    private static final int SEND_ERROR = 257;
    private static final int UP_ERROR = 4113;

    private static int visibPosition;
    private static int tbsizes;

    int isNeetRefreshNum = 0;

    int isNeetRefreshNumHave = 0;
    private long seceoundtimes;
    private static int tarPosition;

    private static int firstTag = -1;
    /**
     * Static, so the value parsed for one chat outlives this activity and is shared by every
     * ChatActivity instance.
     */
    private static int chatBurn;

    private SendMessageHandler sendMessageHandler;

    private int lastVisibleItemPosition;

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


    private String uuid = "";

    String filepath = "";
    int i = 0;
    private String redPackageId;

    private String times;

    private String hours;


    String imgfilePath = "";


    private float downX;

    private float downY;

    private long firsttimes;

    private static View childAt;
    private static View v;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private List<String> aAentivityList;
    private AdjustmentColorAdapter adapter;
    private ValnezoStore bqmm;
    private ImMessage choseimMessage;
    private ImMessage fileimMessage;
    private int height;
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
    private long sendMsgId;
    private String sendmsgId;
    private boolean thisistag;
    private TextView tv_cancle;
    private TextView tv_more_cancle;
    private TextView tv_select;
    private UserEntivity userEntivity;
    private ImMessage vedioMessage;
    TextView view_list_bg;
    private DatePickerView year_pv;
    private boolean mIsRefreshing = false;
    private int playingItemvoice = -1;
    private List<ImMessage> mRedMessages = new ArrayList<>();
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private float juli = 30.0F;
    boolean isLongClicking = false;
    boolean isColorLeftClicking = false;
    boolean isColorRightClicking = false;
    private long startTime = 0L;
    private long endTime = 0L;
    private boolean isShow = false;
    private int textSize = 16;
    private String textColor = "#666666";
    Handler thhandler = new Handler();
    boolean sendStateNo = false;
    float seconds = 0.0F;
    String voiceFilePath = "";
    private long updateFriendInfoTime = 0L;

    @Override
    public int getContentViewId() {

        Log.i("0417", "====004======" + System.currentTimeMillis());
        return R.layout.activity_chat;
    }

    @Override
    protected String getTitleText() {

        // The peer id defaults to 0 when the intent has no "destid" extra.
        destid = getIntent().getLongExtra("destid", 0);

        Log.i("wgd0105", "getTitleText: *************************************=destid=" + destid);

        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");

        getimsgPos = (ImMessage) getIntent().getSerializableExtra("msgPos");

        // Unchecked cast; the extra must hold a serialized List of ImMessage or a
        // ClassCastException follows.
        addForMessage = (List<ImMessage>) getIntent().getSerializableExtra("msgData");


        // Returns an empty string; updateTitle sets the real title after the friend lookup
        // finishes.
        return "";
    }

    private void updateTitle() {

        // Database reads run on a cached worker thread; only the view updates are posted back to
        // the UI thread.
        ThreadManager.getCache().execute(new Runnable() {

            @Override
            public void run() {

                final ImFriendEntivity idFriendsInfo = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                // A friend missing from the local table gives an empty head URL instead of
                // failing.
                friendheadurl = idFriendsInfo == null ? "" : idFriendsInfo.getHeadUrl();

                userEntivity = ToolsUtils.getUser();
                Log.i(TAG, "getTitleText: --------头像------进入---------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
                // One-element array so the value can be set inside the if block and then copied to
                // the final local the UI runnable captures.
                final String[] thisnames = {""};
                final String thisname;
                if (idFriendsInfo != null) {
                    // Only the newest conversation row (time desc) sent by this user to destid is
                    // refreshed with the friend's current avatar and nick.
                    List<MessageEntivity> messageEntivityList = MessageEntivity.find(MessageEntivity.class,
                            "fromid=? and destid=?", new String[]{"" + ToolsUtils.getMyUserId(), "" + destid}, null, "time desc", null);
                    if (messageEntivityList.size() > 0) {
                        final MessageEntivity messageEntivity = messageEntivityList.get(0);
                        messageEntivity.setImgUrl(idFriendsInfo.getHeadUrl());
                        messageEntivity.setNick(idFriendsInfo.getName());
                        messageEntivity.save();
                        // The Integer event 1003 is posted after the save so subscribers read the
                        // updated row.
                        EventBus.getDefault().post(1003);
                    }
                    thisnames[0] = ToolsUtils.getNick(idFriendsInfo);
                }
                thisname = thisnames[0];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If idFriendsInfo is null or its chat-burn value is not numeric, this
                            // throws and the title and nickname below are left unchanged.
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
     * Drives the red-packet rain. SEND_CLEAN starts the views falling and schedules message 272
     * after 3300 ms, which runs doRainRed.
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
                    shuxingSet(red7, 4600, 120, 700);
                    shuxingSet(red8, 3100, 110, 300);
                    shuxingSet(red9, 4200, 80, 500);
                    shuxingSet(red10, 2800, 50, 380);
                    shuxingSet(red11, 4700, -70, 400);
                    shuxingSet(red12, 3400, -120, 700);
                    shuxingSet(red13, 6100, -70, 3300);
                    // 3300 ms matches the largest last argument given to shuxingSet above (red13),
                    // so doRainRed runs only after that one.
                    handler.sendEmptyMessageDelayed(272, 3300);
                    break;
            }
        }

    };

    private AnimatorSet set;

    private static final int RESULT_RED_PACKET_SEND = 101;


    public void sendType(String msgString, String tp) {
        msgEntity = new MsgEntity();
        msgEntity.setMsgString(msgString);

        String jsStr = new Gson().toJson(msgEntity);
        // Sent with 21 as the second argument; tp must be a decimal integer string or parseInt
        // throws NumberFormatException.
        sendMsgTime(jsStr, 21, Integer.parseInt(tp));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(Integer messageType) {
        try {
            switch (messageType) {
                case 9031: {
                    // Reconnects only when the socket is missing or disconnected; "1108" is posted
                    // first so subscribers learn a reconnect is starting.
                    if (App.socket == null || !App.socket.connected()) {
                        EventBus.getDefault().post("1108");
                        // The saved socket string holds two parts joined by "___"; a value without
                        // the separator makes split[1] throw, and the catch below swallows it.
                        String[] split = ToolsUtils.savesocketstr(ChatActivity.this, "", "", 2).split("___");
                        App.initSocket(split[0], split[1]);
                    }
                    break;
                }

                // Shows a spinning loading indicator; the animation repeats until case "1115" in
                // the String handler cancels it.
                case 9030:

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(String msg) {

        try {
            switch (msg) {

                // On "1115" the indicator is hidden and, after one second, TwoLianGetMessage
                // fetches cloud messages.
                case "1115":

                    if (an != null) {
                        an.cancel();
                    }
                    loading_socket.setBackground(null);
                    loading_socket.setVisibility(View.GONE);

                    handler.postDelayed( TwoLianGetMessage,1000);


                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets loadDataBZ to 1 before fetching so dataRefreshRunnable keeps the list at the bottom
     * when the fetched messages arrive.
     */
    Runnable TwoLianGetMessage = new Runnable() {
        @Override
        public void run() {
            loadDataBZ=1;
            getCloudMessage("");
        }
    };
    /**
     * Mode flag for dataRefreshRunnable: 1 follows new messages to the bottom, 2 jumps to the
     * bottom once the loop goes idle, and 0, the starting value, does neither.
     */
    int loadDataBZ = 0;
}
