package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.EventObjectStr;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.UpdateGroupEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.AdjustmentColorAdapter;
import vip.songzi.chat.uis.adapters.ChatGroupOwnerRecyclerAdapter;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.panel.RewardPanel;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ScreenShotListenManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshRecyclerView;
import vip.songzi.chat.widgets.DatePickerView;

public class ChatGroupActivity extends ChatGroupBaseActivity implements  ChatGroupRecyclerAdapter.IItemHeadImageClickBack,
        TextWatcher,View.OnLayoutChangeListener{
    public static final int FILE_DOWNLOAD_OK = 222;
    public static final int FILE_DOWNLOAD_OK_TOP = 223;
    private float juli=30;
    public static final int REQUST_SENDTOFRIEND = 111;
    public static final int RESULT_SEND_FILE = 112;
    LinearLayout tongbao_utils;
    private static final int UP_ERROR = 3209;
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
    private static final int RESULT_RED_PACKET_SEND = 101;
    private static final int RESULT_TRANSFER_GET = 103;
    public static final int AITE_FRIENDS = 1212;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;

    private Gson gson;
    private ValnezoStore bqmm;
    private PlayerManager playerManager;

    String type;
    private long id;
    private ImFriendEntivity imFriendEntivity;
    private String redPacketInfo;
    private String redPackageId;
    boolean isShow;
    ImageView imgDelete;
    TextView tv_group_context;
    TextView tv_group_name;
    private int AudioVideoNum=1;
    private DatePickerView year_pv;
    private DatePickerView month_pv;
    Button level_clean;
    ImageView red_open;
    ImageView iv_test_more;
    Button level_ok;
    ImageView red_open_gif;
    LinearLayout ll_all_bg;
    LinearLayout ll_title;
    TextView preTvTitle;
    ImageView preVBack;
    ImageView right;
    ImageView right1;
    ImageView right2;
    ImageView iv_group_yc;
    ProgressBar loading;
    ProgressBar loading_socket;
    LinearLayout bottom_container_ll;
    RelativeLayout relative_audiovideo;
    LinearLayout linear_bottom_kl;
    RelativeLayout relative_level_all;
    TextView txt_kl_content;
    TextView txt_audiovideo_num;
    TextView txt_nospick;
    TextView slide_SignIn;
    TextView red_beizhu;
    private LinearLayout ll_add_photo;
    private LinearLayout ll_add_email;//添加email
    LinearLayout ll_chat_bottom;
    TextView tv_voice_bg1;
    TextView tv_voice_bg2;
    private String hours ;
    private String times;
    String nowData;
    private ImMessage getmessage;
    RelativeLayout rl_top;
    RelativeLayout rl_down;
    Button tvAite;
    ImMessage NoticeimMessage;
    private FileMsgEntivity fileMsgEntivity;
    private List<String> aAentivityList;
    private List<ImMessage> addForMessage;
    private List<ImMessage> addMessage = new ArrayList<>();
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private boolean isShowTop=false;
    private boolean isCheckTop=false;
    ImageView imageView_bg;
    GroupFriendEntivity groupFriendEntivity;
    private PGService mPgService;
    private Socket mSocket;
    RecyclerView pulltorefreshrecyclerview_top;
    private PullToRefreshRecyclerView myList;
    private RecyclerView rv_color;
    private AdjustmentColorAdapter adapter;
    private ChatGroupOwnerRecyclerAdapter chatGroupOwnerRecyclerAdapter;
    private TextView tv_cancle;
    private TextView tv_select;
    private TextView tv_more_cancle;
    private List<ImMessage> ownerMessage=new ArrayList<>();

    Dialog reddialog;
    private UserEntivity userEntivity;
    private String uuid = "";
    private AlertDialog payColorDialog;
    ImageView fp_anm;
    TextView cancel;
    private PopupMenu popupMenu;
    private Dialog redDialog;
    private Dialog dialog;
    private Dialog datePickerDialog;
    private Menu menu;
    private AlertDialog payDialog;
    private RewardPanel rewardPanel;
    private ScreenShotListenManager screenManager;
    private SendMessageHandler sendMessageHandler;
    private Animation an;
    private int height;
    private int screenHeight;
    private float sX;
    private float sY;
    private String TAG = "ChatGroupActivity";
    private AudioManager audioManager = null;
    private ChatGroupRecyclerAdapter tbAdapter;
    private static int visibPosition;
    private static View v;
    private static int firstTag=-1;
    int isNeetRefreshNum=0;
    int isNeetRefreshNumHave=0;
    boolean isRunnableStartting = false;
    private boolean isPubRefresh = false;

    private static final int SEND_CLEAN = 1000;
    /**
     * Polls once a second while isNeetRefreshNumHave is ahead of isNeetRefreshNum, so a burst of
     * incoming messages costs one notifyDataSetChanged per tick instead of one per message. It
     * stops itself and clears isRunnableStartting once the counters match or isDown is set.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {

            // isDown pauses refreshing; the loop ends here rather than waiting, so whoever clears
            // isDown has to post the runnable again.
            if (isNeetRefreshNumHave>isNeetRefreshNum&&!isDown) {
                isNeetRefreshNum=isNeetRefreshNumHave;
                tbAdapter.notifyDataSetChanged();
                Log.i("wgd0701", "run: ===========================01============================isPubRefresh======"+isPubRefresh);
                // It only jumps to position on the first cloud load (loadDataBZ == 1) and not
                // after a pull-to-refresh, which would otherwise throw the reader back down.
                if(tbAdapter.getItemCount()>0&&!isPubRefresh&&1==loadDataBZ){
                 myList.scrollToPosition(position);
                }
                handler.postDelayed(dataRefreshRunnable, 1000);
            } else {
                isPubRefresh=false;
                isRunnableStartting=false;
            }
        }
    };
    /**
     * Same polling rule as dataRefreshRunnable, but it scrolls to the end of the list rather than
     * to a saved position.
     */
    Runnable dataRefreshRunnableRefresh = new Runnable() {
        @Override
        public void run() {
            if (isNeetRefreshNumHave>isNeetRefreshNum&&!isDown) {
                isNeetRefreshNum=isNeetRefreshNumHave;
                tbAdapter.notifyDataSetChanged();
                Log.i("wgd0701", "run: ===========================02============================isPubRefresh======"+isPubRefresh);
                // The scroll is delayed 100 ms so the RecyclerView can lay out the new items
                // first. isPubRefresh is read again when the delay ends, so a pull-to-refresh
                // started in between cancels the jump.
                myList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(tbAdapter.getItemCount()>0&&!isPubRefresh) {

                            // getItemCount() is one past the last index; scrollToPosition takes it
                            // as "as far down as possible".
                            myList.scrollToPosition(tbAdapter.getItemCount());
                        }
                    }
                },100);
                handler.postDelayed(dataRefreshRunnableRefresh, 1000);
            } else {
                isPubRefresh=false;
                isRunnableStartting=false;
            }
        }
    };
    /**
     * Runs on the main thread. Message 256 starts the second wave of the red-packet rain, 272
     * restarts the rain, and 99 opens the details of the red packet in redPacketInfo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 256:
                    shuxingSet(red7,4600,new Float(120),new Float(700));
                    shuxingSet(red8,3100,new Float(110),new Float(300));
                    shuxingSet(red9,4200,new Float(80),new Float(500));
                    shuxingSet(red10,2800,new Float(50),new Float(380));
                    shuxingSet(red11,4700,new Float(-70),new Float(400));
                    shuxingSet(red12,3400,new Float(-120),new Float(700));
                    shuxingSet(red13,6100,new Float(-70),new Float(3300));
                    // 3300 ms matches the delay used for red13 above, so the next rain starts only
                    // after the last item of this wave has begun to fall.
                    handler.sendEmptyMessageDelayed(272,3300);
                    break;
                case 272:
                    doRainRed();
                    break;
                case 99://红包详情
                    // redPacketInfo has to be set before message 99 is sent. The request uses it
                    // as the packet id.
                    mPgService.getRedPacketHistory(redPacketInfo, ToolsUtils.getMyUserId())
                            .subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                                @Override
                                protected void onResultError(ApiException e) {
                                    new ToastUtils().showSingleToast(e.getDisplayMessage());
                                    hideProgress();
                                }

                                @Override
                                public void onNext(RedPacketHistoryEntivity result) {
                                    // The rain is stopped before the details screen opens, so it
                                    // does not keep running behind it.
                                    doCancelRain();
                                    Bundle b = new Bundle();
                                    b.putSerializable("redPacketId", result);
                                    b.putInt("type", 1);
                                    startActivity(RedPackageDetailsActivity.class, b);
                                }
                            });
                    break;

            }
        }
    };
    private boolean isfirsttag = true;
    public static final int VEDIO_FINISH=212;
    public static final int VEDIO_FINISHS=213;
    public static final int COMMIT_FINISH=202;
    private List<Long> friendids = new ArrayList<>();
    private String transFromId="";
    private int groupmembersizes=0;
    private List<ImMessage> mRedMessages = new ArrayList<>();


    private ImMessage mredPacketImMessage;
    private ImMessage choseimMessage;
    private ImMessage msgPos;
    private boolean isspeakerphone;
    private AnimatorSet set;
    /**
     * Resets loadDataBZ to 1 so the next refresh pass treats this reload as a first load and
     * scrolls to position.
     */
    Runnable TwoLianGetMessage = new Runnable() {
        @Override
        public void run() {
            loadDataBZ=1;
            getCloudMessage("");
        }
    };
    private String friendname;
    private ImMessage vedioMessage;
    private long sendMsgId;

    private boolean isclick;
    private float downX;
    private float downY;
    private String sendmsgId;
    boolean isLongClicking = false;
    boolean isColorLeftClicking = false;
    boolean isColorRightClicking = false;
    private long startTime = 0;
    private long endTime = 0;
    private boolean isShowTab=false;
    private int textSize=16;
    private String textColor="#666666";
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    long notLineNum=0;
    boolean sendStateNo=false;
    private long updateGroupFriendNumTime=0L;
    long starttime=0L;
    int loadDataBZ=0;
    String content="";
    int i=0;
    String filePath="";
    float seconds=0.0F;
    String voiceFilePath="";
    private long updateNameForMsgTime=0L;
    int isLoadNum=0;
    Handler AdVdHandler = new Handler();
    /**
     * Reloads audio/video info for the current group. destid is read when the runnable runs, not
     * when it is created.
     */
    Runnable AdVdRunnable = new Runnable() {
        @Override
        public void run() {
            goAdVdInfo(""+destid, false);
        }
    };
    @Override
    protected String getTitleText() {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.more_max);
        // A missing extra gives 0, which loads no stored group and falls through to a blank entity
        // with id 0.
        id=  getIntent().getLongExtra("groupid",0);
        Log.i("chatgroup", "getTitleText: =================id========="+id);
     mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, this.id);
     // With no stored group, a blank entity stands in so the title and destid lines below do not
     // hit null.
     if (mGroupEntivity == null) {
         mGroupEntivity = new ImGroupEntivity();
     }

     mGroupEntivity.setId(id);
        destid=mGroupEntivity.getId();
        Log.i("0325", "getTitleText: ================================================role=="+ ToolsUtils.getGroupRole(destid+""));
     //设置title
        preTvTitle.setText(mGroupEntivity.getName());
        return id+"";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Valnezo user info has to be set before super.onCreate, which builds the views that
        // may use the sticker store. App.userEntivity must already be loaded here.
        ValnezoStore.setUserInfo(
                ToolsUtils.getMyUserId(),
                App.userEntivity.getNickName(),
                DTGender.MALE,
                "301, No.99, Yandang Road, Shanghai",
                "xxx@valnezo.com",
                "12312312345",
                null
        );
        super.onCreate(savedInstanceState);
    }
    /**
     * Integer codes from the socket layer: 9030 connecting, 9031 reconnect, 9032 close, 9038
     * reload group, 9039 sign-in. Any exception is logged, not thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(Integer code) {
        try {
            switch (code) {
                case 9030:
                    //链接中
                    an = AnimationUtils.loadAnimation(this, R.anim.update_loading_progressbar_anim);
                    //动画进度最匀速
                    LinearInterpolator lin = new LinearInterpolator();
                    //设置匀速
                    an.setInterpolator(lin);
                    //设置动画执行的次数，-1代表一直转
                    an.setRepeatCount(-1);

                    // The spinner loops forever (repeat count -1) until code "1115" cancels it.
                    loading_socket.setBackgroundResource(R.mipmap.loading);
                    loading_socket.startAnimation(an);
                    loading_socket.setVisibility(View.VISIBLE);
                    an.startNow();


                    break;
                case 9031:
                    //重连socket

                    boolean rebort = App.socket == null;
                    // The reconnect only happens if the socket is missing or disconnected, so
                    // repeated 9031 events do not open a second connection.
                    if (rebort || !App.socket.connected()) {
                        EventBus.getDefault().post("1108");
                        // The saved credential string is split on "___" into account and password.
                        // If the saved string has no separator, index 1 throws, and the catch
                        // below swallows it.
                        String[] sAccountAndPwd = ToolsUtils.savesocketstr(this,"","",2).split("___");
                        App.initSocket(sAccountAndPwd[0],sAccountAndPwd[1]);
                    }
                    break;
                case 9032:
                    //退出界面
                    finish();
                    break;
                case 9038:
                    //重新读取群信息并刷新界面
                    mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, this.id);
                    initScreen();
                    break;
                case 9039:
                    //群签到
                    initGroupSignin();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * String codes: "1101" reload members, "1115" socket reconnected, "1103" history cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(String reason) {
        try {
            switch (reason) {
                case "1101":
                    ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, id);
                    //获取群成员
                    getGroupMember(destid, fromid);

                    break;
                case "1115":
                    if (an != null) {
                        an.cancel();
                    }
                    loading_socket.setBackground(null);
                    loading_socket.setVisibility(View.GONE);
                    // After a reconnect the history is fetched again from the cloud, one second
                    // later, through TwoLianGetMessage.
                    handler.postDelayed(TwoLianGetMessage,1000);
                    break;
                case "1103":
                    //清空聊天记录
                    try {
                        pagelist.clear();
                        tblist.clear();
                        // Once the local history is cleared there are no older pages left, so
                        // pull-to-refresh is turned off.
                        myList.setPullRefreshEnabled(false);
                        tbAdapter.notifyDataSetChanged();
                        showToast(getString(R.string.chat_history_clean_success));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupName(final UpdateGroupEntivity event) {
        if (event.getCode() == 2001) {
            //修改群名称当前页面
            if (mGroupEntivity != null) {
                // The stored name is updated here on the main thread, before the background count
                // arrives, so nothing else shows the old name in the meantime.
                mGroupEntivity.setName(event.getName());
            }
            Log.i("info", "设置title===1");
            // The member list is read on an IO thread and the title is set back on the UI thread.
            // The title reads as name(count), e.g. "Team(12)".
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {

                    List<GroupFriendEntivity> groupUserSss = ToolsUtils.getGroupUserSss(id );
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preTvTitle.setText( event.getName()+"("+groupUserSss.size()+")");
                        }
                    });
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteisRead(String push){
        push.equals(getString(R.string.aiteisread));
    }
    /**
     * Integer codes for page updates: 9010 group data, 9016 my mute state, 9019 level state, 9022
     * members, 9026 someone left audio/video, 9029 audio/video ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(Integer fulushu) {
        if(fulushu==9010){
            //刷新数据
            try {
                //重新读取群信息
                mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, this.id);

                tbAdapter.setGroupEntivity(mGroupEntivity);
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fulushu==9016){
            //刷新数据
            try {
                //获取状态
               getMySpickState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fulushu==9019){
            //刷新数据
            try {
                //获取状态
                getGroupLevelState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fulushu==9022){
            //刷新数据
            try {
                //获取群成员
                getGroupMember(destid,fromid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fulushu==9026){
            //刷新数据
            try {

                // Someone has left, so the shown count drops by one. For example, AudioVideoNum 1
                // gives 0, which fetches fresh info from the server instead of showing zero.
                int numa=AudioVideoNum-1;
                if(numa<=0){
                    //获取音视频信息
                    getAdVdInfo( destid+"",false);
                }else{
                    txt_audiovideo_num.setText(numa+"");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(fulushu==9029){

            relative_audiovideo.setVisibility(View.GONE);
            sengAdVdEnd();

        }
    }
    /**
     * Type 0 carries the number of audio/video participants as text. If it does not parse, num
     * stays 0 and the banner is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adVdNumber(EventObjectStr object) {
        if (object.getType()==0) {

            int num=0;
            try{
                num=Integer.parseInt(object.getInfo());
            }catch (Exception e){
                e.printStackTrace(); }
            if(num>0){
                txt_audiovideo_num.setText(num+"");
                relative_audiovideo.setVisibility(View.VISIBLE);
            }else{
                relative_audiovideo.setVisibility(View.GONE);
            }
            sengAdVdLeave();

        }

    }
}
