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
import android.text.TextUtils;
import vip.songzi.chat.uis.beans.GroupSigninBean;
import vip.songzi.chat.utils.EventBusTypeData;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.WindowManager;
import com.afollestad.materialcamera.internal.PlayActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.Utils;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import vip.songzi.chat.entities.AiteEntivity;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.view.WebAlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import vip.songzi.chat.utils.MyDialog;
import io.socket.client.Ack;
import java.util.Comparator;
import org.json.JSONArray;
import org.json.JSONObject;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImMessageReceiveUtil;
import com.google.gson.reflect.TypeToken;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.uis.beans.SessionBean;
import android.text.Editable;
import vip.songzi.chat.entities.model.WithdrawEntity;
import com.alibaba.fastjson.JSON;
import android.Manifest;
import com.wgd.util.permissionactivityutil.PermissionListener;
import com.wgd.util.permissionactivityutil.PermissionUtil;
import mabeijianxi.camera.util.StringUtils;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.PayString;
import vip.songzi.chat.uis.widgets.pulltorefresh.base.PullToRefreshView;
import vip.songzi.chat.utils.ContentUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import com.yuyh.library.utils.ActivityUtil;
import java.io.Serializable;
import vip.songzi.chat.entities.ValidateEntivity;
import android.net.Uri;
import android.view.Window;
import vip.songzi.chat.uis.beans.FriendmpBean;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import vip.songzi.chat.audiovideo.AudioVideoContentBean;
import vip.songzi.chat.audiovideo.SelectGroupUserBean;
import vip.songzi.chat.audiovideo.my.MyAVchatActivity;
import vip.songzi.chat.entities.TransferViewEntivity;
import vip.songzi.chat.entities.TransfreCreateEntivity;
import android.animation.ObjectAnimator;
import android.media.MediaMetadataRetriever;
import com.yuyh.library.utils.data.safe.MD5;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;
import vip.songzi.chat.audiovideo.StartSelectUserActivity;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.model.FileProEtivity;
import vip.songzi.chat.uis.beans.AudioVideoEntity;
import vip.songzi.chat.utils.SocketUtils;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.uis.beans.BGsetAll;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.yuyh.library.utils.DateUtils;
import org.json.JSONException;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreSendButton;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.uis.beans.BQwebTypeBean;
import vip.songzi.chat.uis.beans.EventBusUpadateMsg;
import vip.songzi.chat.uis.beans.ServiceNotifityBean;
import vip.songzi.chat.utils.EventBusTypeObject;
import com.orm.SugarRecord;
import java.lang.ref.WeakReference;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.uis.beans.CloudImMessageData;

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
                                    doCancelRain();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData typeData) {
        if (typeData != null) {
            //通知消息
            int type = typeData.getType();
            switch (type) {
                //收到通知，群主将你移出群聊，你已退出群聊
                case 9020:
                    // The message carries the group id as text, compared with destid converted to
                    // a string. A null message throws here, because equals is called on it.
                    if (typeData.getMsg().equals("" + destid)) {
                        showToast("您已被踢出群组！");
                        finish();
                    }
                    break;
                case 9021:
                    // Reloads members from the local table and deduplicates them before counting,
                    // so the title shows the number of distinct members.
                    List<GroupFriendEntivity> mGroupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                            "belong_group_id=?", "" + destid);
                    mGroupFriendEntivities = ToolsUtils.groupUserRemoval(mGroupFriendEntivities);
                    if (mGroupFriendEntivities != null && mGroupEntivity != null) {
                        preTvTitle.setText(mGroupEntivity.getName() + "(" + mGroupFriendEntivities.size() + ")");
                    }
                    break;
                case 9035:
                    String groupId = typeData.getMsg();
                    // TextUtils.equals tolerates a null group id, unlike the equals call in case
                    // 9020.
                    if (TextUtils.equals(groupId, destid + "")) {
                        mGroupEntivity.setMsgTop(typeData.getMsgA());
                        initOwnerMsgTop();
                    }
                    break;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer mIntegerType) {
        // Unboxing compares by value, but a null Integer event would throw here.
        if (mIntegerType == 9025) {
            try {
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGroupUser(GroupFriendEntivity mEntivity) {
        // Appends without a duplicate check, so the same member posted twice appears twice in the
        // adapter list.
        mFriendEntivities.add(mEntivity.getImFriend());
        tbAdapter.setImFriendEntivity(mFriendEntivities);
        tbAdapter.notifyDataSetChanged();
        if (mGroupEntivity != null) {
            // The count comes from ToolsUtils keyed by id, not destid. The title reflects storage,
            // not mFriendEntivities.
            List groupFriendEntivities = ToolsUtils.getAllGroupUeaer(id + "");
            preTvTitle.setText(mGroupEntivity.getName() + "(" + groupFriendEntivities.size() + ")");
        }
    }


    private void initGroupSignin() {
        // The database query runs on the IO pool. Every view change is posted back with
        // runOnUiThread, because views may only be touched on the main thread.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<GroupSigninBean> mSigninBeans = GroupSigninBean.find(GroupSigninBean.class, "groupid=? and " +
                        "is_sign=?", id + "", "0");
                // Only the first unsigned record is checked. With no record, the entry stays
                // hidden.
                if (mSigninBeans != null && mSigninBeans.size() > 0) {
                    //判断是否在签到时间范围内
                    GroupSigninBean mSigninBean = mSigninBeans.get(0);
                    long time = System.currentTimeMillis();
                    // Begin and end times are parsed as epoch milliseconds, and both bounds are
                    // inclusive. A non-numeric value throws NumberFormatException on the IO
                    // thread, which this block does not catch.
                    if (time >= Long.parseLong(mSigninBean.getBegintime()) && time <=
                            Long.parseLong(mSigninBean.getEndtime())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                slide_SignIn.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                slide_SignIn.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            slide_SignIn.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

    }

    private void initGroupLevel() {
        try {
            // Long.valueOf throws if destid is not numeric. The catch below then leaves the button
            // text unchanged.
            ImGroupEntivity mEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));
            // Only the group creator sees the renew text. The creator id is converted to a string
            // to compare with the stored user id.
            if (mEntivity != null && ("" + mEntivity.getCreaterId()).equals(ToolsUtils.getMyUserId())) {
                level_ok.setText("去续费");
            } else {
                level_ok.setText("知道了");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRemovalRemove() {
        List<GroupFriendEntivity> mGroupFriendEntivities;
        try {
            mGroupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                    "belong_group_id=? ", destid + "");
            mGroupFriendEntivities = ToolsUtils.groupUserRemoval(mGroupFriendEntivities);
            if (mGroupFriendEntivities != null && mGroupFriendEntivities.size() > 0) {
                int index = 0;
                for (GroupFriendEntivity temp : mGroupFriendEntivities) {
                    for (GroupFriendEntivity other : mGroupFriendEntivities) {
                        if (("" + temp.getId()).equals(other.getId())) {
                            temp.delete();
                            mGroupFriendEntivities.remove(index);
                        }
                    }
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化View、Data
     */
    @Override
    protected void init() {
        if (mGroupEntivity != null) {
            tvTitle.setText(mGroupEntivity.getName());
            // The open group id is stored as a string.
            ToolsUtils.openGroupId = id + "";//设为当前打开群对话框
            if (!TextUtils.equals("1", mGroupEntivity.getIsBurn())) {
                TextUtils.equals("2", mGroupEntivity.getIsBurn());
            }
        }
        bottom_container_ll.setBackgroundColor(getResources().getColor(R.color.white));
        ll_title.setBackgroundColor(getResources().getColor(R.color.white));

        tv_voice_bg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_voice_bg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // This is the list of messages to forward, if any. It may be null.
        addForMessage = (List<ImMessage>) getIntent().getSerializableExtra("msgData");
        userEntivity = ToolsUtils.getUser();
        // The sender id is my own user id, kept as a string.
        fromid = userEntivity.getId() + "";
        initGroupLevel();
        initRemovalRemove();//移除状态初始化
        getAdVdInfo(destid + "", false);
        mEditTextContent.addTextChangedListener(this);
        height = getWindowManager().getDefaultDisplay().getHeight();


        mPgService = PGService.getInstance();
        // The screen is kept on while the chat is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Event 1003 is also posted after @ records are cleared.
        EventBus.getDefault().post(1003);
        gson = new Gson();

        uuid = Utils.getUDID(this);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is the group id truncated to int, so ids above 2^31 lose their high
        // bits.
        nm.cancel((int) destid);
        mSocket = App.getInstance().getSocket();
        sendNotLine(); // 连上旧版消息通道并取离线消息
        // The list is reversed before the adapter is built so that the adapter sees it in display
        // order. Reversing it after this point would need a full notify.
        Collections.reverse(tblist);//翻转list数据集
        initGroupSignin();
        tbAdapter = new ChatGroupRecyclerAdapter(this, tblist, new ChatGroupRecyclerAdapter.onLongClickMsgListenler() {
            @Override
            public void longClick(View v, int position, int type) {
                // A long-press can arrive for a position that has since been removed, so
                // out-of-range positions are ignored.
                if (position >= tblist.size()) return;
                // These fields record the last long-pressed message. The resend listener reads
                // sendmsgId later.
                choseimMessage = tblist.get(position);
                sendmsgId = choseimMessage.getMsgId();
                sendMsgId = choseimMessage.getId();
                Long sendTime = choseimMessage.getSendTime();
                long nowTime = System.currentTimeMillis();
                initRewardPanel();
                // 发送后经过的分钟数
                long minu = (nowTime - sendTime) / (60 * 1000);
                // 获取身份权限
                int durationFiledFlag = ToolsUtils.getGroupRole(destid + "",
                        choseimMessage.getDestid() + "");
                int myauth = ToolsUtils.getGroupRole(destid + "");
                switch (choseimMessage.getType()) {
                    case 0:
                        // Types 0, 2, 4, 20, 22, 26 and 28 need two things for the enabled menu:
                        // my group role must be 1 or 2, and the target's role must not be 1. They
                        // must also be inside the time window. Types 1, 3, 5, 19, 21, 25 and 27
                        // check only the time window.
                        if ((durationFiledFlag != 1) && (1 == myauth || 2 == myauth)) {
                            if (minu <= 2) {
                                initMenu(v, true, 0);
                            } else {
                                initMenu(v, false, 0);
                            }

                        } else {
                            initMenu(v, false, 0);
                        }
                        break;

                    case 1:
                        if (minu <= 2) {
                            initMenu(v, true, 1);
                        } else {
                            initMenu(v, false, 1);
                        }
                        break;
                    case 2:
                        if ((durationFiledFlag != 1) && (1 == myauth || 2 == myauth)) {
                            if (minu <= 2) {
                                initMenu(v, true, 2);
                            } else {
                                initMenu(v, false, 2);
                            }

                        } else {

                            initMenu(v, false, 2);
                        }
                        break;
                    case 3:
                        if (minu <= 2) {
                            initMenu(v, true, 3);
                        } else {
                            initMenu(v, false, 3);
                        }
                        break;
                    case 4:
                        if ((durationFiledFlag != 1) && (1 == myauth || 2 == myauth)) {
                            if (minu <= 2) {
                                initMenu(v, true, 4);
                            } else {
                                initMenu(v, false, 4);
                            }
                        } else {
                            initMenu(v, false, 4);

                        }
                        break;
                    case 5:
                        if (minu <= 2) {
                            initMenu(v, true, 5);
                        } else {
                            initMenu(v, false, 5);
                        }
                        break;
                    case 35:
                    case 36:
                        String picUrl = "";
                        // A non-empty local file path takes priority over the remote URL. If
                        // neither is set, picUrl stays "".
                        if (tblist.get(position).getFilePath() != null
                                && !tblist.get(position).getFilePath().equals("")) {
                            picUrl = tblist.get(position).getFilePath();
                        } else if (tblist.get(position).getFileUrl() != null) {
                            picUrl = tblist.get(position).getFileUrl();
                        }
                        imgDelete.setVisibility(View.VISIBLE);
                        try {
                            GlideUtils.loadImageNull(ChatGroupActivity.this, picUrl, imgDelete);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 19:
                        double aa = 2.0;
                        // Here the comparison is long against double. It gives the same result as
                        // comparing with 2.
                        if (minu <= aa) {
                            initMenu(v, true, 19);
                        } else {
                            initMenu(v, false, 19);
                        }
                        break;

                    case 20:
                        if ((durationFiledFlag != 1) && (1 == myauth || 2 == myauth)) {
                            if (minu <= 2) {
                                initMenu(v, true, 20);
                            } else {
                                initMenu(v, false, 20);
                            }

                        } else {

                            initMenu(v, false, 20);
                        }
                        break;
                    case 21:
                        double duration = 2.0;
                        if (minu <= duration) {
                            initMenu(v, true, 21);
                        } else {
                            initMenu(v, false, 21);
                        }
                        break;
                    case 22:
                        if ((durationFiledFlag != 1) && (1 == myauth || 2 == myauth)) {
                            if (minu <= 2) {
                                initMenu(v, true, 22);
                            } else {
                                initMenu(v, false, 22);
                            }

                        } else {
                            initMenu(v, false, 22);

                        }

                        break;

                    case 25:
                        double bb = 2.0;
                        if (minu <= bb) {
                            initMenu(v, true, 25);
                        } else {
                            initMenu(v, false, 25);
                        }
                        break;
                    case 26:
                        if ((durationFiledFlag != 1) && (1 == myauth || 2 == myauth)) {
                            if (minu <= 2) {
                                initMenu(v, true, 26);
                            } else {
                                initMenu(v, false, 26);
                            }

                        } else {
                            initMenu(v, false, 26);

                        }

                        break;
                    case 27:
                        double cc = 2.0;
                        if (minu <= cc) {
                            initMenu(v, true, 27);
                        } else {
                            initMenu(v, false, 27);
                        }
                        break;
                    case 28:
                        if ((durationFiledFlag != 1) && (1 == myauth || 2 == myauth)) {
                            if (minu <= 2) {
                                initMenu(v, true, 28);
                            } else {
                                initMenu(v, false, 28);
                            }

                        } else {
                            initMenu(v, false, 28);

                        }

                        break;

                }
            }
        });

        tbAdapter
                .setSelectMessageListener(new ChatGroupRecyclerAdapter.SelectMessageOnClick() {

                    @Override
                    public void selectMessageOnClick(int position) {
                        // Toggling selection works only while the forward selection UI is shown.
                        if(!tbAdapter.getShowStats()){//不显示消息转发界面不可进行消息转发操作
                            return;
                        }
                        ImMessage imMessage = tblist.get(position);
                        Log.i("-----", "imMessage.getMessageType():" + imMessage.getMessageType() +
                                "       imMessage:" + imMessage);
                        if (imMessage != null) {

                            // A null or empty selection flag is treated as unselected. "1" means
                            // selected and "2" means not selected.
                            if (imMessage.getSelectMessage() != null
                                    && !imMessage.getSelectMessage().equals("")) {
                                if (imMessage.getSelectMessage().equals("2")) {
                                    imMessage.setSelectMessage("1");
                                    addMessage.add(imMessage);
                                } else {
                                    imMessage.setSelectMessage("2");
                                    // All entries with the same msgId are removed. Removing during
                                    // the index loop skips the element that follows a removed one.
                                    for (int i = 0; i < addMessage.size(); i++) {
                                        if (addMessage.get(i).getMsgId()
                                                .equals(imMessage.getMsgId())) {
                                            addMessage.remove(i);
                                        }
                                    }
                                }
                            } else {
                                imMessage.setSelectMessage("1");
                                addMessage.add(imMessage);
                            }
                        }
                        Log.i("-----", "imMessage.getMessageTypessss():" + imMessage.getMessageType() +
                                "       imMessage:" + imMessage);
                        tbAdapter.myNotifyDataSetChanged(tblist);
                    }
                });
        tbAdapter.setOnUtilListener(new ChatRecyclerAdapter.OnUtilListener() {
            @Override
            public void OnClick(int type, Object... objects) {
                switch (type) {
                    case 0: {
                        String path = objects[0].toString();
                        if (!path.startsWith("http")) {
                            path = "http://" + path;
                        }
                        WebAlertDialog.initWebShow(ChatGroupActivity.this, path);
                    }
                    break;
                }
            }
        });
        tbAdapter.setOnTouchUplistener(new ChatGroupRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {
                if (position >= tblist.size()) return;
                ImMessage msg = tblist.get(position);
                imgDelete.setVisibility(View.GONE);
                try {
                    imgDelete.setBackgroundResource(0);
                    imgDelete.setBackground(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The row is removed right away. The adapter is refreshed 100 ms later through the
                // list's own message queue.
                tblist.remove(position);
                try {
                    myList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbAdapter.notifyDataSetChanged();
                        }
                    }, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every stored row with this msgId is saved and then deleted, and after that the
                // message is marked as fired.
                List<ImMessage> imsgList = ImMessage.find(ImMessage.class, "msg_id=?", msg.getMsgId());
                for (int i = 0; i < imsgList.size(); i++) {
                    ImMessage imsg = imsgList.get(i);
                    imsg.save();
                    imsg.delete();
                }
                updateMessageFired(msg.getMsgId());
            }
        });

        tbAdapter.setFriendnicknames(preTvTitle.getText().toString());
        tbAdapter.setImageClickBack(this);
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        myList.setAdapter(tbAdapter);
        myList.setLayoutManager(wcLinearLayoutManger);
        ((SimpleItemAnimator) myList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The handler must exist before any listener that sends it messages can fire.
        sendMessageHandler = new SendMessageHandler(this);
        // Picture refresh is enabled for the first draw. When scrolling stops at idle, it is
        // turned off again.
        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();
        tbAdapter.setSendErrorListener(new ChatGroupRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                ImMessage notifyImMessage = tblist.get(position);
                // 优先使用数据库中记录的消息进行重发
                ImMessage reSendMessage = null;
                try {
                    // The lookup key is sendmsgId, which was last set by a long-press, not by the
                    // row that was tapped. If no stored row matches, the else branch resends the
                    // tapped message instead.
                    List<ImMessage> imsgList = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
                    if (imsgList != null && imsgList.size() > 0) {
                        reSendMessage = imsgList.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (reSendMessage != null) {
                    reSendMessage.setSendState(0);
                    reSendMessage.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            // Ids are compared as strings, so two null ids both become "null" and
                            // match. Every matching list entry is replaced, not just the first.
                            if ((reSendMessage.getId() + "").equals(tblist.get(i).getId() + "")) {
                                tblist.set(i, reSendMessage);
                            }
                        }
                    }
                    Log.i("wgd1211", "onClick: ==========0001==================");
                    Log.i("wgd1211", "onClick: ==========0001===========getMessageType=======" + reSendMessage.getMessageType());
                    if (reSendMessage.getMessageType().intValue() == 30) {
                        try {
                            vedioMessage = reSendMessage;
                            Log.i("wgd1211", "onClick: ==========0002==================");
                            // The video entity is parsed before the upload so that the upload
                            // thread can use final local paths.
                            final VedioEntity vedioEntity = new Gson().fromJson(reSendMessage.getContent(), VedioEntity.class);
                            final String vedioPath = vedioEntity.getVedioPath();
                            final String vedioBitmappath = vedioEntity.getVedioBitmappath();
                            // Message SEND_OK is sent before the upload starts and VEDIO_FINISH
                            // after it succeeds. On failure only a toast is shown, and the message
                            // stays at send state 0.
                            sendMessageHandler.sendEmptyMessage(SEND_OK);
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Log.i("wgd1211", "onClick: ==========0003==================");
                                        // The thumbnail is uploaded before the video. The first
                                        // entry of each response's info list becomes the stored
                                        // URL.
                                        String bitmapResult = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                                        String vedioResult = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                                        ImageEntity bitmapEntity = new Gson().fromJson(bitmapResult, ImageEntity.class);
                                        ImageEntity vedioImageEntity = new Gson().fromJson(vedioResult, ImageEntity.class);
                                        vedioEntity.setVedioUrl(vedioImageEntity.getData().getInfo().get(0));
                                        vedioEntity.setGetVedioBitmapUrl(bitmapEntity.getData().getInfo().get(0));
                                        String imContent = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(imContent);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
                                    } catch (Exception e1) {
                                        showToast("小视频上传失败！");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (reSendMessage.getMessageType().intValue() == 4) {
                        // Type 4 messages are resent through the file upload path, not the socket.
                        sendFile(reSendMessage.getFilePath());
                    } else {
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        // Other types are resent over the socket with no location (0.0, 0.0).
                        socketSend(reSendMessage, null, 0.0, 0.0, false);
                    }
                } else {
                    notifyImMessage.setSendState(0);
                    notifyImMessage.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            if ((notifyImMessage.getId() + "").equals(tblist.get(i).getId() + "")) {
                                tblist.set(i, notifyImMessage);
                            }
                        }
                    }
                    if (notifyImMessage.getMessageType().intValue() == 30) {
                        try {
                            vedioMessage = notifyImMessage;
                            final VedioEntity vedioEntity = new Gson().fromJson(notifyImMessage.getContent(), VedioEntity.class);
                            final String vedioPath = vedioEntity.getVedioPath();
                            final String vedioBitmappath = vedioEntity.getVedioBitmappath();
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String bitmapResult = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                                        String vedioResult = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                                        ImageEntity bitmapEntity = new Gson().fromJson(bitmapResult, ImageEntity.class);
                                        ImageEntity vedioImageEntity = new Gson().fromJson(vedioResult, ImageEntity.class);
                                        vedioEntity.setVedioUrl(vedioImageEntity.getData().getInfo().get(0));
                                        vedioEntity.setGetVedioBitmapUrl(bitmapEntity.getData().getInfo().get(0));
                                        String imContent = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(imContent);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        showToast("小视频上传失败！");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (notifyImMessage.getMessageType().intValue() == 4) {
                        sendFile(notifyImMessage.getFilePath());
                    } else {
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSend(notifyImMessage, null, 0.0, 0.0, false);
                    }
                }
            }

        });

        tbAdapter.setVoiceIsReadListener(new ChatGroupRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int position) {
                // Unread voice positions are stored as strings. Only the first match is removed.
                for (int i = 0; i < tbAdapter.unReadPosition.size(); i++) {
                    if (tbAdapter.unReadPosition.get(i).equals(position + "")) {
                        tbAdapter.unReadPosition.remove(i);
                        break;
                    }
                }
            }
        });
        tbAdapter.setRedPacketListener(new ChatGroupRecyclerAdapter.RedPacketOnClick() {

            @Override
            public void redOnClick(ImMessage msg, int type) {
                String transferInfo = msg.getContent();
                Bundle mParam = new Bundle();
                switch (type) {
                    case 0:
                    case 1:
                        // Types 0 and 1 are both handled as red packets. Type 2 is a transfer,
                        // type 3 confirms receipt of a transfer, and type 6 goes to auth mode 2.
                        redPacketInfo = ToolsUtils.getRedPacketInfo(transferInfo);
                        getUserAuth(0, msg, redPacketInfo);
                        break;
                    case 2:
                        transFromId = msg.getFromid() + "";
                        TransferEntivity transferEntivity = ToolsUtils.getTransfer(transferInfo);
                        // A transfer that names a receiver other than me is refused, unless the
                        // message type is 11. A missing or empty destId lets the transfer through.
                        if (msg != null && msg.getType() != 11 && transferEntivity != null && transferEntivity.getDestId() != null && !TextUtils.isEmpty(transferEntivity.getDestId()) && !transferEntivity.getDestId().equals(ToolsUtils.getMyUserId())) {//不是转账给自己的        不能收款
                            showToast("您不是收款人！");
                            return;
                        }
                        getUserAuth(1, msg);
                        break;
                    case 3:
                        mParam.putString("transferId", ToolsUtils.getTransferInfo(transferInfo));
                        mParam.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, mParam);
                        break;
                    case 6:
                        getUserAuth(2, msg);
                        break;
                }
            }
        });

        tbAdapter.setFanYiListener(new ChatGroupRecyclerAdapter.FanYiOnClick() {

            /**
             *
             * @param content 需要翻译的内容
             * @param position 翻译消息的position
             * @param flag 0：翻译 1：显示翻译结果 其他：隐藏翻译结果
             */
            @Override
            public void fanYiOnClick(String content, int position,
                                     int flag) {
                // Flag 0 asks for a translation. Flag 1 shows the stored result, and any other
                // value hides it.
                if (flag == 0) {
                    getFanYi(content, position, 0);
                } else {
                    ImMessage imMessage = tblist.get(position);
                    if (1 == flag) {
                        imMessage.setIsShowFY("1");
                    } else {
                        imMessage.setIsShowFY("0");
                    }

                    tblist.set(position, imMessage);
                    // REFRESH_FANYI asks the handler to refresh the list after the change.
                    sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
                }

            }
        });

        tbAdapter.setOnReadAiteListenler(new ChatGroupRecyclerAdapter.onReadAiteListenler() {
            @Override
            public void isRead(ImMessage imMessage) {
                // Every stored @ record with this msgId is deleted. Event 1003 is then posted so
                // that listeners can recount.
                Iterator<AiteEntivity> iterator = AiteEntivity.findAll(AiteEntivity.class);
                if (iterator.hasNext()) {
                    while (iterator.hasNext()) {
                        AiteEntivity fmMessage = iterator.next();
                        if (fmMessage != null && fmMessage.getMsgId().equals(imMessage.getMsgId())) {
                            fmMessage.delete();// 删除对应的@消息记录

                        } else {
                            fmMessage.getDestId().equals(imMessage.getFromid());
                        }
                    }
                }
                EventBus.getDefault().post(1003);

            }
        });
        tbAdapter.setOnclickDownloadListenler(new ChatGroupRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(int position, int type) {
                switch (type) {
                    case 26:
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatGroupActivity.this);
                        builder.setTitle(getResources().getString(R.string.tip_down));
                        builder.setMessage(getResources().getString(R.string.start_down_file));
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ImMessage fimMessage = null;
                                // The stored row is looked up by the msgId of the tapped position.
                                // Only the first match is used.
                                List<ImMessage> imsgList = ImMessage
                                        .find(ImMessage.class, "msg_id=?",
                                                tblist.get(position)
                                                        .getMsgId());
                                if (imsgList != null && imsgList.size() > 0) {
                                    fimMessage = imsgList.get(0);
                                }
                                String content = fimMessage.getContent();
                                Gson gson = new Gson();

                                final FileMsgEntivity fileMsgEntivity = gson.fromJson(content, FileMsgEntivity.class);
                                final String fileUrl = fileMsgEntivity.getFileUrl();
                                if (fileUrl != null) {
                                    if (!ToolsUtils.isExsite(fileUrl)) {
                                        final ImMessage fimMessage1 = fimMessage;
                                        ThreadManager.getIO().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 0 is passed as the isDown argument to the download
                                                // call.
                                                int isDown = 0;
                                                String filePath = HttpAssist.fileDown(fileUrl, isDown, fimMessage1.getMsgId());
                                                fileMsgEntivity.setFilished(true);
                                                fileMsgEntivity.setFileUrl(fileUrl);
                                                String imContent = gson.toJson(fileMsgEntivity);
                                                // Both the in-memory row and the stored row get the
                                                // downloaded path and the finished flag. Message
                                                // FILE_DOWNLOAD_OK then refreshes the UI.
                                                tblist.get(position).setFilePath(filePath);
                                                tblist.get(position).setContent(imContent);
                                                fimMessage1.setFilePath(filePath);
                                                fimMessage1.setContent(imContent);
                                                fimMessage1.save();
                                                sendMessageHandler.sendEmptyMessage(FILE_DOWNLOAD_OK);
                                            }
                                        });

                                    } else {
                                        // If the file is already on disk, only the finished flag
                                        // is written. Message RECERIVE_OK refreshes the UI.
                                        fileMsgEntivity.setFilished(true);
                                        String imConent = gson.toJson(fileMsgEntivity,
                                                FileMsgEntivity.class);
                                        fimMessage.setContent(imConent);
                                        tblist.get(position).setContent(imConent);

                                        fimMessage.save();
                                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                    }
                                }
                            }
                        });
                        builder.create().show();

                        break;
                    case 25:
                        Intent fileIntent = ToolsUtils
                                .openFile(tblist.get(position).getFilePath());
                        if (fileIntent != null) {
                            startActivity(fileIntent);
                        } else {
                            showToast(getString(R.string.fileisdelete));
                        }
                        break;
                    case 27:
                        ImMessage vedioMessage = tblist.get(position);
                        String vedioinfo = vedioMessage.getFilePath();
                        // For type 27, the file path field holds JSON with a video path.
                        PathEntivity pathEntivity = new Gson().fromJson(vedioinfo, PathEntivity.class);
                        String onlyPath = pathEntivity != null ? pathEntivity.getVideoPath() : null;
                        String vedioUrl = "";

                        // A path containing "storage" is treated as local. If that file is gone,
                        // the URL from the message content is used.
                        if (onlyPath != null && onlyPath.contains("storage")) {// 本地
                            File f = new File(onlyPath);
                            if (f.exists()) {// 文件还存在
                                vedioUrl = onlyPath;

                            } else {// 文件不存在，使用网络地址
                                vedioUrl = new Gson().fromJson(vedioMessage.getContent(), VedioEntity.class)
                                        .getVedioUrl();
                            }

                        } else {// 非本地文件，使用网络地址
                            vedioUrl = new Gson().fromJson(vedioMessage.getContent(), VedioEntity.class)
                                    .getVedioUrl();
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putString("videoUrl", vedioUrl);
                        startActivity(PlayActivity.class, mBundle);
                        break;

                    case 28:
                        // Type 28 always plays from the URL in the content.
                        String vedioUrl2 = new Gson()
                                .fromJson(tblist.get(position).getContent(), VedioEntity.class)
                                .getVedioUrl();
                        Bundle mBundle2 = new Bundle();
                        mBundle2.putString("videoUrl", vedioUrl2);
                        startActivity(PlayActivity.class, mBundle2);
                        break;

                }
            }
        });

        myList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When idle, GIFs resume and pending adapter callbacks are cleared. When dragging,
                // GIFs pause, the keyboard and bottom panels close, and the voice button resets.
                state = 0;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.setIsGif(true);
                        tbAdapter.isPicRefresh = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.setIsGif(false);
                        tbAdapter.isPicRefresh = true;
                        reset();
                        KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                        linear_bottom_kl.setVisibility(View.GONE);
                        ll_bottom_voice.setVisibility(View.GONE);
                        voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                        break;

                    default:
                        break;
                }
            }

        });
        // The list starts fully transparent. Something later has to make it visible again.
        myList.setAlpha(0f);
        getmessage = (ImMessage) getIntent().getSerializableExtra("msg");
        msgPos = (ImMessage) getIntent().getSerializableExtra("msgPos");
        // The base init runs only after the adapter and layout manager are attached, because it
        // may use them.
        super.init();
        if (getmessage != null) {

            isMySpickState();


        }
        getMyNoSpickState();
        searchAiteNums();
        tbAdapter.setGroupEntivity(mGroupEntivity);
        // When messages are passed in to be forwarded, the input bar and cancel button are hidden
        // and back is shown.
        if (addForMessage != null && addForMessage.size() > 0) {

            ll_chat_bottom.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            preVBack.setVisibility(View.VISIBLE);
            isMySpickStates();
            recoveryInterface();
        }
        handler.postDelayed(runnable, 2000);
        clearMessage();


        initTestMore();
    }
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
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        isShowTab = true;
                        isclick = false;
                        startTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isclick = true;
                        sX = event.getRawX();
                        sY = event.getRawY();
                        // Any drift over 10 px in either direction closes the size dialog. This
                        // keeps it from covering the color picker that may open below.
                        if ((Math.abs(sY - downY) > 10 ||
                                Math.abs(sX - downX) > 10) &&
                                payDialog != null) {
                            payDialog.dismiss();
                        }
                        // Size and color adjustment only run after a long press. A plain drag only
                        // dismisses dialogs.
                        if (isLongClicking) {
                            if (sY - downY > 0 &&
                                    Math.abs(sY - downY) > juli){
                                // Vertical travel past juli (30) is needed before any change. The
                                // extra 25 px test is therefore always true at this point.
                                // Dragging down shrinks the text one step per move event, down to
                                // a floor of 9. Dragging up grows it to a ceiling of 57.
                                if (textSize >= 10 && Math.abs(sY - downY) > 25) {
                                    textSize -= 1;
                                    mEditTextContent.setTextSize(textSize);
                                }
                            } else if (sY - downY < 0 &&
                                    Math.abs(sY - downY) > juli) {
                                if (textSize <= 56 && Math.abs(sY - downY) > 25) {
                                    textSize += 1;
                                    mEditTextContent.setTextSize(textSize);
                                }

                            }
                            if (sX - downX > 0 &&
                                    Math.abs(sX - downX) > juli) {
                                // The first horizontal step past juli opens the palette. Later
                                // steps choose a color. Both flags are cleared only on ACTION_UP.
                                if (!isColorRightClicking &&
                                        !isColorLeftClicking) {
                                    isColorRightClicking = true;
                                    adjustmentColor();
                                } else {
                                    // Swipe right sets downX to sX after each step, so the negated
                                    // ratio is always negative here and setTextColor takes its
                                    // mirrored branch. For example, downX = 270 on a 1080 px
                                    // screen gives -0.25, which picks index 1.
                                    float i = -downX / MyDialog.getScreenWidth(ChatGroupActivity.this);
                                    setTextColor(i);

                                }
                                // Moving the anchor here makes each further 30 px of horizontal
                                // travel (juli) count as a new step. Without it, a single drag
                                // would fire on every move event.
                                downX = sX;
                                downY = sY;


                            } else if (sX - downX < 0 &&
                                    Math.abs(sX - downX) > juli) {
                                if (payDialog != null) payDialog.dismiss();
                                if (!isColorLeftClicking &&
                                        !isColorRightClicking) {
                                    isColorLeftClicking = true;
                                    adjustmentColor();
                                } else {
                                    // Swipe left passes a positive ratio of the last anchor to
                                    // screen width. For example, downX = 540 on 1080 px gives 0.5,
                                    // which picks index 2. A value of 0, or any value above 1,
                                    // changes no entry and keeps the previous color.
                                    float i = downX / MyDialog.getScreenWidth(ChatGroupActivity.this);

                                    setTextColor(i);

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
                        if (payDialog != null) payDialog.dismiss();
                        if (payColorDialog != null) payColorDialog.dismiss();
                        endTime = System.currentTimeMillis();
                        // A touch shorter than 600 ms returns false so the view's click handling
                        // still runs. Longer touches are consumed.
                        if ((endTime - startTime) < 600) {
                            isclick = false;
                        } else {
                            isclick = true;
                        }
                        break;
                }
                // After ACTION_MOVE, isclick is true, so move events are consumed and the view
                // does not scroll or click while adjusting.
                return isclick;
            }
        });
    }


    /**
     * Maps a signed fraction of screen width to one of the seven palette entries. Negative input
     * uses bands of 0.125 starting at 0. Positive input starts its first band at 0.25, so positive
     * values up to 0.25 all give index 0. aAentivityList must already be filled by
     * adjustmentColor, otherwise this throws. A magnitude outside every band leaves textColor
     * unchanged, and the current value is applied again.
     */
    private void setTextColor(float i) {
        if (i < 0) {
            i = -i;
            if (i > 0 && i <= 0.125) {

                textColor = aAentivityList.get(0);
            } else if (i > 0.125 && i <= 0.25) {

                textColor = aAentivityList.get(1);
            } else if (i > 0.25 && i <= 0.375) {

                textColor = aAentivityList.get(2);
            } else if (i > 0.375 && i <= 0.5) {

                textColor = aAentivityList.get(3);
            } else if (i > 0.5 && i <= 0.625) {

                textColor = aAentivityList.get(4);
            } else if (i > 0.625 && i <= 0.75) {

                textColor = aAentivityList.get(5);
            } else if (i > 0.75 && i <= 0.875) {

                textColor = aAentivityList.get(6);
            }
        } else {
            if (i > 0 && i <= 0.25) {

                textColor = aAentivityList.get(0);
            } else if (i > 0.25 && i <= 0.375) {

                textColor = aAentivityList.get(1);
            } else if (i > 0.375 && i <= 0.5) {

                textColor = aAentivityList.get(2);
            } else if (i > 0.5 && i <= 0.625) {

                textColor = aAentivityList.get(3);
            } else if (i > 0.625 && i <= 0.75) {

                textColor = aAentivityList.get(4);
            } else if (i > 0.75 && i <= 0.875) {

                textColor = aAentivityList.get(5);
            } else if (i > 0.875 && i <= 1) {

                textColor = aAentivityList.get(6);
            }
        }
        mEditTextContent.setTextColor(Color.parseColor(textColor));


    }

    private void adjustmentSize(){
        View view = LayoutInflater.from(ChatGroupActivity.this).inflate(R.layout.adjustment_text_dialog, null);
        try {

            payDialog = new AlertDialog.Builder(ChatGroupActivity.this)
                    .setView(view).create();
            payDialog.show();
            WindowManager.LayoutParams layoutParams = payDialog.getWindow().getAttributes();

            // The window parameters are read after show(), because the window's attributes only
            // take effect once it is attached. Width is three fifths of the screen. For example,
            // 1080 / 5 * 3 = 648 px, using integer division first.
            layoutParams.width = MyDialog.getScreenWidth(ChatGroupActivity.this) / 5 * 3;
            payDialog.getWindow().setAttributes(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void adjustmentColor(){

        View view = LayoutInflater.from(ChatGroupActivity.this).inflate(R.layout.adjustment_color_dialog, null);
        rv_color = view.findViewById(R.id.rv_color);

        // The palette is rebuilt on every open, and the order here sets the index that
        // setTextColor looks up. Seven entries are required, since setTextColor reads indexes 0 to
        // 6.
        aAentivityList = new ArrayList<>();
        aAentivityList.add(0,"#f90d2a");
        aAentivityList.add(1,"#21b01e");
        aAentivityList.add(2,"#0b2ee1");
        aAentivityList.add(3,"#6317a9");
        aAentivityList.add(4,"#f85521");
        aAentivityList.add(5,"#fff537");
        aAentivityList.add(6,"#000000");
        adapter = new AdjustmentColorAdapter(ChatGroupActivity.this, aAentivityList);
        LinearLayoutManager manager = new LinearLayoutManager(ChatGroupActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_color.setLayoutManager(manager);
        rv_color.setAdapter(adapter);
        try {
            payColorDialog = new AlertDialog.Builder(ChatGroupActivity.this, R.style.dialogNoBg)
                    .setView(view).create();
            // Dim amount 0 keeps the chat visible behind the picker while the finger is still
            // down.
            payColorDialog.getWindow().setDimAmount(0f);
            payColorDialog.show();
            WindowManager.LayoutParams layoutParams = payColorDialog.getWindow().getAttributes();
            payColorDialog.getWindow().setGravity(Gravity.TOP);
            // The picker sits at a quarter of screen height from the top and is seven eighths of
            // the width wide. For example, a 1920 x 1080 screen gives y = 480 and width = 945.
            layoutParams.y = MyDialog.getScreenHeight(ChatGroupActivity.this) / 4;
            layoutParams.width = MyDialog.getScreenWidth(ChatGroupActivity.this) / 8 * 7;
            payColorDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotLine() {
        notLineNum = getIntent().getLongExtra("notLineNum", 0);
        Log.i("wgd0610", "sendNotLine: =========================notLineNum============================" + notLineNum);
        // The offline count is parsed back from its decimal string as an int. Values beyond the
        // int range throw NumberFormatException. More than 50 pending messages shows a blocking
        // progress dialog.
        if (Integer.parseInt("" + notLineNum) > 50) {
            Log.i("wgd0610", "sendNotLine: =========================notLineNum===========正在加载离线消息=================" + notLineNum);
            showProgressNotLine("正在加载离线消息......", false);
        }
        // The socket is set up before the offline-list request is sent over it.
        setSocket();
        //获取离线消息
        sendSocketNoSave(ToolsUtils.getTbub(1, 1, 0, 1, "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, "MESSAGE_NO_LINE_GET_LIST", 1002, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0F, userEntivity.getHeadUrl()));
    }
    private void isMySpickState() {
            Log.i("chatgroup", "isMySpickState: ===========001===========");
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    // This runs on an IO thread, so the group is loaded from the local store when
                    // it is not cached yet.
                    if (mGroupEntivity == null) {
                        mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));

                    }
                    // A group-wide silence applies to everyone except role 1. This branch touches
                    // views directly from the IO thread, unlike the branches below.
                    if (mGroupEntivity != null && TextUtils.equals("1", mGroupEntivity.getIsSilence()) && 1 != ToolsUtils.getGroupRole(destid + "")) {
                        txt_nospick.setVisibility(View.VISIBLE);
                        tongbao_utils.setVisibility(View.GONE);
                        state = 0;
                        bqmmKeyboard.setVisibility(View.GONE);
                        emoji.setImageResource(R.mipmap.emoji);
                        KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                        return;
                    }

                    // This line is reached only when mGroupEntivity is non-null, or the lookup
                    // above returned null, in which case the call throws on the worker thread. The
                    // silence value is a millisecond timestamp. An unparsable value throws here on
                    // the worker thread.
                    if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                        long timesil = Long.parseLong(mGroupEntivity.getSilence());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The user stays muted while the stored end time is in the future.
                                // In that case the pending message is dropped rather than sent.
                                if (timesil > System.currentTimeMillis()) {
                                    Log.i("chatgroup", "isMySpickState: ===========002===========");
                                    txt_nospick.setVisibility(View.VISIBLE);
                                    tongbao_utils.setVisibility(View.GONE);
                                    state = 0;
                                    bqmmKeyboard.setVisibility(View.GONE);
                                    emoji.setImageResource(R.mipmap.emoji);
                                    KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                    getmessage = null;
                                } else {
                                    txt_nospick.setVisibility(View.GONE);
                                    tongbao_utils.setVisibility(View.VISIBLE);
                                    Log.i("chatgroup", "isMySpickState: ===========003===========");
                                    sendMessagefromother(getmessage);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txt_nospick.setVisibility(View.GONE);
                                tongbao_utils.setVisibility(View.VISIBLE);
                                Log.i("chatgroup", "isMySpickState: ===========003001===========");
                                sendMessagefromother(getmessage);

                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            txt_nospick.setVisibility(View.GONE);
            tongbao_utils.setVisibility(View.VISIBLE);
            Log.i("chatgroup", "isMySpickState: ===========003003===========");
            sendMessagefromother(getmessage);
        }
    }

    /**
     * This follows the same mute check as isMySpickState but sends the whole addForMessage batch
     * in order. addForMessage must be non-null when the user is not muted, or the loop throws.
     */
    private void isMySpickStates() {
        Log.i("chatgroup", "isMySpickState: ===========001===========");
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (mGroupEntivity == null) {
                        mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));

                    }
                    if (mGroupEntivity != null && TextUtils.equals("1", mGroupEntivity.getIsSilence()) && 1 != ToolsUtils.getGroupRole(destid + "")) {
                        txt_nospick.setVisibility(View.VISIBLE);
                        tongbao_utils.setVisibility(View.GONE);
                        state = 0;
                        bqmmKeyboard.setVisibility(View.GONE);
                        emoji.setImageResource(R.mipmap.emoji);
                        KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                        return;
                    }

                    if (mGroupEntivity.getSilence() != null && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                        long timesil = Long.parseLong(mGroupEntivity.getSilence());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timesil > System.currentTimeMillis()) {
                                    Log.i("chatgroup", "isMySpickState: ===========002===========");
                                    txt_nospick.setVisibility(View.VISIBLE);
                                    tongbao_utils.setVisibility(View.GONE);
                                    state = 0;
                                    bqmmKeyboard.setVisibility(View.GONE);
                                    emoji.setImageResource(R.mipmap.emoji);
                                    KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                                    addForMessage = null;
                                } else {
                                    txt_nospick.setVisibility(View.GONE);
                                    tongbao_utils.setVisibility(View.VISIBLE);
                                    Log.i("chatgroup", "isMySpickState: ===========003===========");
                                    for (int i = 0; i < addForMessage.size(); i++) {
                                        sendMessagefromother(addForMessage.get(i));
                                    }
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txt_nospick.setVisibility(View.GONE);
                                tongbao_utils.setVisibility(View.VISIBLE);
                                Log.i("chatgroup", "isMySpickState: ===========003001===========");
                                for (int i = 0; i < addForMessage.size(); i++) {
                                    sendMessagefromother(addForMessage.get(i));
                                }

                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // If submitting the task fails, this falls back to sending getmessage, not the
            // addForMessage batch.
            e.printStackTrace();
            txt_nospick.setVisibility(View.GONE);
            tongbao_utils.setVisibility(View.VISIBLE);
            Log.i("chatgroup", "isMySpickState: ===========003003===========");
            sendMessagefromother(getmessage);
        }
    }

    /**
     * Sorts by send time, newest first. It never returns 0, so equal times give -1 both ways; if
     * getSendTime throws, both times stay 0.
     */
    public static final class ComparatorValues implements Comparator<ImMessage> {
        public int compare(ImMessage hashMap, ImMessage hashMap1) {
            long hashMap3 = 0, hashMap2 = 0;
            try{
                hashMap3 = hashMap.getSendTime();
                hashMap2 = hashMap1.getSendTime();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (hashMap3 < hashMap2) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    private void sendSocketNoSave(ImMessage tbub) {
        if (tbub == null) {
            hideProgress();
            return;
        }

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                sendStateNo = false;
                int num = 0;
                // The loop runs at most one emit: the second pass (num == 1) hides the progress
                // and returns, so a server that never acks leaves this thread after one 3-second
                // wait.
                while (!sendStateNo && num < 2) {
                    if (num == 1) {
                        hideProgressNotLine();
                        return;
                    }
                    num++;
                    mSocket = App.socket;
                    Log.i("wgd0610", "sendNotLine: =========================notLineNum=============02===============" + notLineNum);
                    if (mSocket != null && mSocket.connected()) {
                        // The ack runs on the socket's thread, so UI work inside it goes through
                        // runOnUiThread; sendStateNo is set only after the ack is handled, ending
                        // the loop early when the reply arrives within the sleep.
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                            @Override
                            public void call(Object... args) {
                                String info = args[0].toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(info);

                                    if (1 == jsonObject.getInt("code")) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        JSONArray jsonArray = new JSONArray(jsonObject1.getString("messages"));
                                        Log.i("wgd0610", "sendNotLine: =========================jsonArray.length()===========03=================" + jsonArray.length());
                                        if (jsonArray.length() > 0) {
                                            // The loading dialog is shown only for batches of more
                                            // than 50 offline messages; smaller batches load
                                            // without it.
                                            if (jsonArray.length() > 50) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Log.i("wgd0610", "sendNotLine: =========================jsonArray.length()===========04=================");
                                                        showProgressNotLine("正在加载离线消息......", false);
                                                    }
                                                });
                                            }
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                Log.i("wgd0610", "sendNotLine: =========================jsonArray.length()===========05=========j========" + j);
                                                String jsonObjects = jsonArray.getString(j);
                                                ImMessage imMessage = IMMessageToJson.jsonToImMessage(jsonObjects);
                                                // Sender and destination are swapped on every stored
                                                // offline message before the type conversion and
                                                // save.
                                                long fromId = imMessage.getFromid();
                                                imMessage.setFromid(imMessage.getDestid());
                                                imMessage.setDestid(fromId);
                                                ImMessage imMessageTemp = ImMessageReceiveUtil.changeMessageType(imMessage);
                                                imMessageTemp.save();
                                                // Each saved offline message is answered with a
                                                // type-1003 message carrying its msgId, one emit per
                                                // message.
                                                sendSocketNoSave1003(imMessageTemp.getMsgId());
                                            }
                                            // Pauses after the batch so the saves and
                                            // acknowledgements go out before the list is cleared
                                            // and reloaded.
                                            try {
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            // tblist is cleared on this background thread, while
                                            // the adapter is refreshed later on the UI thread.
                                            tblist.clear();
                                            runOnUiThread(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  tbAdapter.notifyDataSetChanged();
                                                              }
                                                          }
                                            );
                                            // Resets paging to the page computed from number, so
                                            // the reload starts from the count that includes the
                                            // messages just stored.
                                            page = (int) getPages(number);
                                            loadRecords();
                                        } else {
                                            hideProgressNotLine();
                                        }
                                    } else {
                                        hideProgressNotLine();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideProgressNotLine();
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


    private void sendSocketNoSave1003(String msgId) {

        // Builds the type-1003 message whose content is the msgId; its message id follows the
        // "2-destid-fromid-time" form used for other sends here.
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 1, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, msgId
                , 1003, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", (fromid) + "_" + destid, 0.0f, "");
        mSocket = App.socket;
        if (mSocket != null && mSocket.connected()) {
            // Sent only when the socket is connected at that moment; there is no retry, and the
            // ack reply is not inspected.
            mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                @Override
                public void call(Object... args) {
                    args[0].toString();
                }
            });
        }
    }

    private void getNoReadNotice() {
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    List<ImMessage> listNotice = new ArrayList<>();
                    // Types 48 and 47 are both collected for this group so they can be shown in
                    // one combined order.
                    List<ImMessage> randomRedimMessages = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", destid + "", "48");

                    List<ImMessage> pullRedimMessages = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", destid + "", "47");
                    if (randomRedimMessages != null && randomRedimMessages.size() > 0) {
                        listNotice.addAll(randomRedimMessages);
                    }
                    if (pullRedimMessages != null && pullRedimMessages.size() > 0) {
                        listNotice.addAll(pullRedimMessages);
                    }

                    // Newest first, so the first unpaid notice in the list is the one shown in the
                    // dialog.
                    Collections.sort(listNotice, new ComparatorValues());

                    if (listNotice.size() > 0) {
                        isShow = false;
                        // Every pass posts a runnable that reads the NoticeimMessage field, not
                        // the loop item, so the runnables may all see whichever item was assigned
                        // last when they run.
                        for (int i = 0; i < listNotice.size(); i++) {
                            NoticeimMessage = listNotice.get(i);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Paid notices are deleted without display; an unpaid one is
                                    // deleted only when the dialog is actually opened for it.
                                    if (!NoticeimMessage.isPayed()) {
                                        if (!isShow) {
                                            // isShow and the open-dialog check allow at most one
                                            // notice dialog per call.
                                            if (dialog == null || !dialog.isShowing()) {
                                                dialog = MyAlertDialogManages.initShowNoticed(ChatGroupActivity.this, NoticeimMessage, null);
                                                isShow = true;
                                                NoticeimMessage.delete();
                                            }

                                        }
                                    } else {
                                        NoticeimMessage.delete();
                                    }


                                }
                            });
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void searchAiteNums() {
        List<AiteEntivity> aiteEntivities = AiteEntivity.find(AiteEntivity.class, "dest_id = ? and user_id = ?", destid + "", ToolsUtils.getMyUserId());
        int ggben;
        if (aiteEntivities != null) {
            ggben = aiteEntivities.size();
        }
    }


    private void sendMessagefromother(ImMessage message) {
        // The socket is refreshed before the message is built and sent.
        setSocket();
        message.setDestid(destid);
        String msgCont = message.getContent();

        Log.i("chatgroup", "isMySpickState: ===========004===========");
        int tip = -1;
        // Maps the incoming message type to a display tip; a type not listed keeps tip -1, and
        // message.getType() is used instead.
        switch (message.getMessageType()) {
            case 2:
                tip = 1;
                break;
            case 3:
                if (message.getFileUrl() != null) {
                    message.getFileUrl();
                } else {
                    message.getContent();
                }
                tip = 3;
                break;
            case 28:
                tip = 37;
                break;
            case 29:
                tip = 15;
                LocationEntivity location = new Gson().fromJson(message.getContent(), LocationEntivity.class);
                String url = location.getUrl();
                break;
            case 4:
                tip = 25;
                break;
            case 16:
                tip = 5;
                break;
            case 17:
            // Types 17, 18 and 20 are rewritten as type 34 with a short text chosen by getType():
            // 6 or 7 gives the red-packet text, 9 to 11 the transfer text; any other value leaves
            // the text unset.
            case 18:
            case 20:
                tip = 21;
                MsgEntity msgEntity = new MsgEntity();
                if (message.getType() == 7 || message.getType() == 6) {
                    msgEntity.setMsgString(getString(R.string.group_red_message));
                } else if (message.getType() == 9 || message.getType() == 10 || message.getType() == 11) {
                    msgEntity.setMsgString(getString(R.string.group_tran_message));
                }
                message.setMessageType(34);
                message.setContent(new Gson().toJson(msgEntity));
                break;
            case 30:
                tip = 27;
                break;
            case 34:
                MsgEntity msgEntitySystem = new Gson().fromJson(msgCont, MsgEntity.class);
                // A type-34 message with no msg codes and no msg_data gets tip 21; every other
                // type-34 message gets tip 19.
                if (null == msgEntitySystem.getMsgCodes() || "".equals(msgEntitySystem.getMsgCodes())) {
                    if (null == msgEntitySystem.getMsg_data()) {
                        tip = 21;
                        break;
                    }
                    Log.i("faceBody", "onMessage: =====222=====03=====");
                }
                tip = 19;
                break;
            case 40:
                tip = 33;
                break;
        }
        Log.i("chatgroup", "isMySpickState: ===========005===========");

        ImMessage tbub = getTbub(1, 1, 0, tip == -1 ? message.getType() : tip, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 2, destid, message.getContent(), message.getMessageType(), System.currentTimeMillis(),
                System.currentTimeMillis(), 0, message.getFilePath(), fromid + "__" + destid, message.getUserVoiceTime(),
                userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(tbub);
        // Images also go into imageList, and imagePosition maps the message's list index to its
        // image index, e.g. the 5th list item as the 2nd image gives 4 -> 1.
        if (tip == 3) {
            imageList.add(message.getContent());
            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        }
        isPubRefresh = false;
        // SEND_OK is the handler's message code for this refresh; isPubRefresh is cleared just
        // before it is sent.
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        try {

            if (tbAdapter.getItemCount() > 0) {

                // Scrolls to the item count, which is one past the last index.
                myList.scrollToPosition(tbAdapter.getItemCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        socketSend(tbub, null, 0, 0);
    }

    public void groupFriendsNumber() {
        // The locally cached member count sets the title at once; the server request then
        // overwrites it with the count it returns.
        long memberCount = GroupFriendEntivity.count(GroupFriendEntivity.class, "belong_group_id=?", new String[]{destid + ""});
        getGroupMember(destid, fromid);
        if (memberCount != 0 && null != mGroupEntivity)
            preTvTitle.setText(mGroupEntivity.getName() + "(" + memberCount + ")");

    }

    private void getMySpickState() {

        try {
            mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));


            if (null != mGroupEntivity) {
                // Silence flag "1" blocks sending for every member whose group role is not 1; that
                // check returns before the timed silence below is examined.
                if (TextUtils.equals("1", mGroupEntivity.getIsSilence()) && 1 != ToolsUtils.getGroupRole(destid + "")) {
                    txt_nospick.setVisibility(View.VISIBLE);
                    tongbao_utils.setVisibility(View.GONE);
                    state = 0;
                    bqmmKeyboard.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.hideKeyBoard(this, mEditTextContent);
                    return;
                } else {
                    txt_nospick.setVisibility(View.GONE);
                    tongbao_utils.setVisibility(View.VISIBLE);
                }
            }


            // getSilence holds an end time in milliseconds; sending stays blocked while it is
            // later than now.
            if (null != mGroupEntivity.getSilence() && !TextUtils.isEmpty(mGroupEntivity.getSilence())) {
                long m = Long.parseLong(mGroupEntivity.getSilence());
                Log.i(TAG, "getMySpickState: =======01=========mGroupEntivity.getSilence()==========" + mGroupEntivity.getSilence());
                Log.i(TAG, "getMySpickState: ========02========System.currentTimeMillis()==========" + System.currentTimeMillis());
                if (m > System.currentTimeMillis()) {
                    txt_nospick.setVisibility(View.VISIBLE);
                    tongbao_utils.setVisibility(View.GONE);
                    state = 0;
                    bqmmKeyboard.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.hideKeyBoard(this, mEditTextContent);
                } else {
                    txt_nospick.setVisibility(View.GONE);
                    tongbao_utils.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean getMyNoSpickState() {
        try {
            Log.i(TAG, "getMySpickState: ================mGroupEntivity.getSilence()==========" + mGroupEntivity.getSilence());
            Log.i(TAG, "getMySpickState: ================System.currentTimeMillis()==========" + System.currentTimeMillis());
            // Returns false and closes the emoji keyboard and soft keyboard only when a timed
            // silence is still running; any parse failure returns true.
            if (null != mGroupEntivity && null != mGroupEntivity.getSilence() && !TextUtils.isEmpty(mGroupEntivity.getSilence()) && Long.parseLong(mGroupEntivity.getSilence()) > System.currentTimeMillis()) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                KeyBoardUtils.hideKeyBoard(this, mEditTextContent);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void getGroupLevelState() {
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The level overlay is shown when the group has a positive level and
                            // its expire time has passed; a non-numeric level or expire throws and
                            // is caught by nothing inside the runnable.
                            if (null != mImGroupEntivity && null != mImGroupEntivity.getLevel() && !TextUtils.isEmpty(mImGroupEntivity.getLevel()) && Integer.parseInt(mImGroupEntivity.getLevel()) > 0 && Long.parseLong(mImGroupEntivity.getExpire()) <= System.currentTimeMillis()) {
                                relative_level_all.setVisibility(View.VISIBLE);
                                state = 0;
                                bqmmKeyboard.setVisibility(View.GONE);
                                emoji.setImageResource(R.mipmap.emoji);
                                KeyBoardUtils.hideKeyBoard(ChatGroupActivity.this, mEditTextContent);
                            } else {
                                relative_level_all.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void getGroupMember(long groupId, String uid) {

        mPgService.getGroupMember(groupId + "", uid).
                subscribe(new AbsAPICallback<SearchUserEntity>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(SearchUserEntity friendEntivity) {
                        Log.i("ChatGroupActivity", "查询到的群成员==" + friendEntivity.getInfo().toString());
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                // A reply with no members closes this screen.
                                if (null != friendEntivity && null != friendEntivity.getInfo() && friendEntivity.getInfo().size() != 0) {
                                    List<ImFriendEntivity> mFriendEntivities = friendEntivity.getInfo();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Members are saved on the UI thread, and the title
                                            // uses the server-side member count.
                                            ToolsUtils.saveGroupUserS(mFriendEntivities, groupId);
                                            if (null != mGroupEntivity) {
                                                preTvTitle.setText(mGroupEntivity.getName() + "(" + mFriendEntivities.size() + ")");
                                                Log.i(TAG, "run: ----------群成员==" + new Gson().toJson(friendEntivity));
                                            }
                                        }
                                    });
                                    // Runs on the IO thread while the save above is still queued
                                    // on the UI thread, so the two can run in either order.
                                    getMyNoSpickState();

                                } else {
                                    // No members returned: close the chat screen
                                    finish();

                                }
                            }
                        });
                    }
                });
    }


    /**
     * Fetches the packet and its claim history before deciding what to show. Without a network, it
     * shows a toast and stops before any progress indicator appears, so there is nothing to hide
     * afterwards.
     */
    public void getRedPacketHistory(final String uId, final ImMessage mredPacketImMessage) {
        if (!ToolsUtils.currentNetState(ChatGroupActivity.this)) {
            showToast(getResources().getString(R.string.net_error));
            return;
        }
        Log.i("0605", "getRedPacketHistory: ================uId=========" + uId);
        showProgress(getResources().getString(R.string.now_open));
        mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {

            @Override
            protected void onResultError(ApiException e) {
                new ToastUtils().showSingleToast(e.getDisplayMessage());
                hideProgress();
            }

            @Override
            public void onNext(RedPacketHistoryEntivity data) {
                hideProgress();
                // limituser is a JSON array of user ids. When it is empty or absent, the packet
                // has no restriction and anyone may proceed to gotoreddetail.
                if (data != null && data.getRedPacket() != null && !TextUtils.isEmpty(data.getRedPacket().getLimituser())) {
                    List<String> userList = new Gson().fromJson(data.getRedPacket().getLimituser(), new TypeToken<List<String>>() {
                    }.getType());
                    boolean isMe = false;
                    if (userList != null && userList.size() > 0) {
                        // The scan does not break on a match. Duplicate ids are harmless and only
                        // set the flag again.
                        for (int i = 0; i < userList.size(); i++) {
                            if (TextUtils.equals(ToolsUtils.getMyUserId(), userList.get(i))) {
                                isMe = true;
                            }
                        }
                    }
                    if (isMe) {
                        gotoreddetail(data, uId, mredPacketImMessage);
                    } else {
                        ToolsUtils.showToast(ChatGroupActivity.this, "该红包已设置限定领取人，您无权限领取！");
                        Intent intent = new Intent(ChatGroupActivity.this, RedPackageDetailsActivity.class);
                        intent.putExtra("redPacketId", data);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    gotoreddetail(data, uId, mredPacketImMessage);
                }

            }
        });

    }

    private void gotoreddetail(RedPacketHistoryEntivity data, String uId, ImMessage mredPacketImMessage) {
        RedPacketEntivity redPacket = ToolsUtils.getRedPacket(mredPacketImMessage.getContent());
        // Status "3" marks an expired packet. A null packet also falls to the expired branch,
        // which opens the details screen.
        if (data.getRedPacket() != null && !"3".equals(data.getRedPacket().getStatus())) {//红包没过期
// 红包已领取完
            if (data.getRedPacketHistory() != null && data.getRedPacket().getRedPacketCount().equals("" + data.getRedPacketHistory().size())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacketId", data);
                bundle.putInt("type", 1);
                startActivity(RedPackageDetailsActivity.class,
                        bundle);
            } else if (data.getRedPacketHistory() != null && data.getRedPacketHistory().size() != 0) {
                for (int i = 0; i < data.getRedPacketHistory().size(); i++) {
                    // If the current user already appears in the history, only the details are
                    // shown. Returning here prevents a second open dialog.
                    if (data.getRedPacketHistory().get(i).getUserId().equals(ToolsUtils.getMyUserId() + "")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacketId", data);
                        bundle.putInt("type", 1);
                        startActivity(RedPackageDetailsActivity.class,
                                bundle);
                        return;
                    }
                }
                // Type "3" is a command packet. The command text, or a default greeting, is shown
                // in the bottom bar instead of a dialog, and the message is kept for the later
                // open.
                if (redPacket != null && "3".equals(redPacket.getRedPacketType())) {
                    this.mredPacketImMessage = mredPacketImMessage;
                    String command = redPacket.getCommand();
                    if (command != null && !"".equals(command)) {
                    } else {
                        command = getResources().getString(R.string.gx_facai);
                    }
                    txt_kl_content.setText(command);

                    linear_bottom_kl.setVisibility(View.VISIBLE);
                } else {
                    if (redPacket != null && TextUtils.equals("4", redPacket.getRedPacketType())) {//问题口令
                        redDialog = MyAlertDialogManages.initShowRedPacketMT(ChatGroupActivity.this,
                                data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(),
                                redPacket.getQuesiton(),
                                data.getRedPacket().getRedPacketContent(), new MyAlertDialogManages.OnAlertOkSelectId() {
                                    @Override
                                    public void onOkClick(int onId, String answer, Object... objects) {
                                        Log.i("0605", "openRedPacket: =======0000=====1===");
                                        // The dialog passes its own views in objects. The trailing
                                        // "4" lets the overload tell this layout apart from the
                                        // image-view layout.
                                        ChatGroupActivity.this.openRedPacket(uId, answer, data, objects[0], objects[1], "4");

                                    }
                                });
                    } else if (redPacket != null && TextUtils.equals("5", redPacket.getRedPacketType())) {
                        redDialog = MyAlertDialogManages.initShowRedPacketFP(ChatGroupActivity.this, new MyAlertDialogManages.OnAlertOkImagePos() {
                            @Override
                            public void onOkImageClickForPos(ImageView anim, int pos) {
                                ToolsUtils.startAnimal(anim, false);
                                fp_anm = anim;
                                starttime = System.currentTimeMillis();
                                Log.i("0605", "openRedPacket: =======0000=====2===");
                                openRedPacket(uId, "", data);
                            }
                        });
                    } else {
                        redDialog = MyAlertDialogManages.initShowRedPacket(ChatGroupActivity.this,
                                data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(),
                                data.getRedPacket().getRedPacketContent(),
                                data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                                    @Override
                                    public void onOkImageClick(ImageView anim) {
                                        ToolsUtils.startAnimal(anim, false);
                                        Log.i("0605", "openRedPacket: =======0000=====3===");
                                        openRedPacket(uId);

                                    }
                                });
                    }
                }

            } else {
                // redPacket is dereferenced in this log line before its null check, so an
                // unparsable message content throws here.
                Log.i("0605", "gotoreddetail: ================001==============" + redPacket.getRedPacketType());
                if (redPacket != null && "3".equals(redPacket.getRedPacketType())) {
                    this.mredPacketImMessage = mredPacketImMessage;
                    String command = redPacket.getCommand();
                    if (command != null && !"".equals(command)) {
                    } else {
                        command = getResources().getString(R.string.gx_facai);
                    }
                    txt_kl_content.setText(command);

                    linear_bottom_kl.setVisibility(View.VISIBLE);
                } else {
                    if (redPacket != null && TextUtils.equals("4", redPacket.getRedPacketType())) {//问题口令
                        redDialog = MyAlertDialogManages.initShowRedPacketMT(ChatGroupActivity.this,
                                data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(),
                                redPacket.getQuesiton(),
                                data.getRedPacket().getRedPacketContent(), new MyAlertDialogManages.OnAlertOkSelectId() {
                                    @Override
                                    public void onOkClick(int onId, String answer, Object... objects) {
                                        ChatGroupActivity.this.openRedPacket(uId, answer, data, objects[0], objects[1], "4");

                                    }
                                });
                    } else if (redPacket != null && TextUtils.equals("5", redPacket.getRedPacketType())) {
                        redDialog = MyAlertDialogManages.initShowRedPacketFP(ChatGroupActivity.this, new MyAlertDialogManages.OnAlertOkImagePos() {
                            @Override
                            public void onOkImageClickForPos(ImageView anim, int pos) {
                                ToolsUtils.startAnimal(anim, false);
                                fp_anm = anim;
                                starttime = System.currentTimeMillis();
                                openRedPacket(uId, "", data);

                            }
                        });
                    } else {
                        redDialog = MyAlertDialogManages.initShowRedPacket(ChatGroupActivity.this,
                                data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(),
                                data.getRedPacket().getRedPacketContent(),
                                data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                                    @Override
                                    public void onOkImageClick(ImageView anim) {
                                        Log.i("0513", "onNext: ===================01=============="+System.currentTimeMillis());
                                        ToolsUtils.startAnimal(anim, false);
                                        Log.i("0513", "onNext: ===================02=============="+System.currentTimeMillis());

                                        openRedPacket(uId);

                                    }
                                });
                    }
                }
            }
        } else {
            showToast(getResources().getString(R.string.red_package_already_overtime));
            Bundle bundle = new Bundle();
            bundle.putSerializable("redPacketId", data);
            bundle.putInt("type", 1);
            startActivity(RedPackageDetailsActivity.class,
                    bundle);
        }
    }

    public void openRedPacket(final String uId) {
        AbsAPICallback<String> callback = new AbsAPICallback<String>() {

            @Override
            public void onNext(String data) {
                if (redDialog != null) {
                    redDialog.dismiss();
                }
                redPackageId = uId;
                initRedKLOpenFns(uId);
                doRainRed();
                // Message 99 is sent in both the success path and the code 3/4 failure paths.
                // Other failures leave the dialog dismissed but send nothing.
                handler.sendEmptyMessageDelayed(99, 10);
            }

            @Override
            protected void onResultError(ApiException ex) {
                int code = ex.getCode();
                if (redDialog != null) {
                    redDialog.dismiss();
                }
                // Code 3 means already claimed or expired. The local open state is still recorded,
                // so the packet is marked as opened.
                if (code == 3) {
                    ToolsUtils.showToast(ChatGroupActivity.this, ChatGroupActivity.this.getResources().getString(R.string.red_is_old));
                    initRedKLOpenFns(uId);
                    handler.sendEmptyMessageDelayed(99, 10);
                } else if (code == 4) {
                    ToolsUtils.showToast(ChatGroupActivity.this, "您不在指定对象中，无法开启");
                    handler.sendEmptyMessageDelayed(99, 10);
                } else {
                    ToolsUtils.showToast(ChatGroupActivity.this, ChatGroupActivity.this.getResources().getString(R.string.open_fail));
                }
            }
        };
        // The callback is built before this check, but it is never subscribed when offline, and no
        // toast is shown.
        if (!ToolsUtils.currentNetState(ChatGroupActivity.this)) {
            return;
        }
        mPgService.openRedPacket(uId, ToolsUtils.getMyUserId()).subscribe(callback);
    }

    public void openRedPacket(final String uId, String answer, final RedPacketHistoryEntivity data, Object... objects) {

        // The varargs array is only null when the caller passes an explicit null. The
        // three-argument call from the type-5 dialog passes an empty array, so it skips both
        // branches. It then keeps whatever reddialog, red_open, red_open_gif, red_beizhu and type
        // were left by an earlier call.
        if (objects != null ) {
        if (objects.length > 2){
            try {
                // For type "4" the dialog passes (dialog, remark view, "4"), so objects[2] is a
                // String. For other callers objects[2] is an ImageView, and the String cast throws
                // ClassCastException. The catch below then assigns the image-view layout, which is
                // the intended path for those callers.
                type = (String) objects[2];
                if (type != null && TextUtils.equals("4", type)) {
                    reddialog = (Dialog) objects[0];
                    red_beizhu = (TextView) objects[1];
                }else {
                    red_beizhu = (TextView) objects[1];
                    red_open = (ImageView) objects[0];
                    red_open_gif = (ImageView) objects[2];
                }
            } catch (Exception e) {
                e.printStackTrace();

                red_open = (ImageView) objects[0];
                red_open_gif = (ImageView) objects[2];
                red_beizhu = (TextView) objects[1];
            }

        }
        }else{
            Log.i("0929", "onResultError: ===为啥呀=======001=========");
            reddialog = null;
            red_open = null;
            red_open_gif = null;
            red_beizhu = null;
            type = null;
        }

        if (!ToolsUtils.currentNetState(ChatGroupActivity.this)) {
            return;
        }
        // The extra payload from ToolsUtils is sent along with the answer. Both are empty strings
        // for the type-5 path.
        String extra = ToolsUtils.getExtra();
        mPgService.openRedPacket(uId, ToolsUtils.getMyUserId(), answer, extra).subscribe(new AbsAPICallback<String>() {

            @Override
            public void onNext(String data) {
                Log.i("0605", "onResultError: =======0002========");

                if (redDialog != null) {
                    redDialog.dismiss();
                }
                if (reddialog != null) {
                    reddialog.dismiss();
                }
                redPackageId = uId;
                initRedKLOpenFns(uId);
                doRainRed();
                // hideProgress runs on every outcome. No progress dialog is shown in this method
                // itself, so this closes any left open by the history fetch.
                hideProgress();
                handler.sendEmptyMessageDelayed(99, 20);
            }

            @Override
            protected void onResultError(ApiException ex) {
                int code = ex.getCode();
                Log.i("0605", "onResultError: =======0001=======code="+code);

                if (code == 3) {
                    ToolsUtils.showToast(ChatGroupActivity.this, ChatGroupActivity.this.getResources().getString(R.string.red_is_old));
                    initRedKLOpenFns(uId);
                    handler.sendEmptyMessageDelayed(99, 10);

                    try {
                        if (redDialog != null) {
                            redDialog.dismiss();
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 4) {
                    handler.sendEmptyMessageDelayed(99, 10);
                } else if (6 == code) {
                    // objects comes from the enclosing call and is captured by this callback. With
                    // two or fewer extras, the failure is treated as already handled, and the
                    // details screen opens instead of resetting the open button.
                    if (objects.length > 2){
                        try {
                            // clone() gives a shallow copy of the array, so the element read is
                            // the same object that was passed in. This re-reads the type because
                            // the field may have been overwritten by a later open request before
                            // this response arrives.
                            type = (String) objects.clone()[2];
                            if (type != null && TextUtils.equals("4", type)) {
                                showToast(ex.getDisplayMessage());
                                if (redDialog != null) {
                                    redDialog.dismiss();
                                }

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                if (red_open_gif != null) {
                                    red_open_gif.setVisibility(View.GONE);
                                }
                                if (red_open != null) {
                                    red_open.setVisibility(View.VISIBLE);
                                    red_open.setOnClickListener(null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (red_open_gif != null) {
                                red_open_gif.setVisibility(View.GONE);
                            }
                            if (red_open != null) {
                                red_open.setVisibility(View.VISIBLE);
                                red_open.setOnClickListener(null);
                            }
                        }

                    }else {
                        if (redDialog != null) {
                            redDialog.dismiss();
                        }
                        Intent intent = new Intent(ChatGroupActivity.this, RedPackageDetailsActivity.class);
                        intent.putExtra("redPacketId", data);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else if (7 == ex.getCode()) {
                    if (red_beizhu != null) {
                        red_beizhu.setVisibility(View.VISIBLE);
                    }

                } else if (8 == code) {
                    if (fp_anm != null) {
                        // The spin animation started at starttime in the type-5 dialog. If the
                        // server answers within a second, the "no" image is deferred by 1000 ms
                        // from now, so the animation is visibly shown before being replaced.
                        if (System.currentTimeMillis() - starttime < 1000) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fp_anm.setBackgroundResource(R.mipmap.redpackte_fp_no);
                                    ToolsUtils.cleanAnimal(fp_anm);
                                }
                            }, 1000);
                        } else {
                            fp_anm.setBackgroundResource(R.mipmap.redpackte_fp_no);
                            ToolsUtils.cleanAnimal(fp_anm);
                        }
                    }


                } else {
                    if (fp_anm != null) {
                        if (System.currentTimeMillis() - starttime < 1000) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // handler posts already run on the handler's looper. The extra
                                    // runOnUiThread only matters if that looper is not the main
                                    // thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fp_anm.setBackgroundResource(R.mipmap.redpackte_fp_no);
                                            ToolsUtils.cleanAnimal(fp_anm);

                                        }
                                    });
                                }
                            }, 1000);
                        } else {
                            fp_anm.setBackgroundResource(R.mipmap.redpackte_fp_no);
                            ToolsUtils.cleanAnimal(fp_anm);
                        }
                    } else {
                        ToolsUtils.showToast(ChatGroupActivity.this, ChatGroupActivity.this.getResources().getString(R.string.open_fail));
                    }
                }
                hideProgress();
            }
        });

    }

    private void clearMessage() {
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {
                // The third argument "__" is passed literally as a bound value for uniqueness, not
                // as a LIKE pattern. Only the first matching record has its unread count reset;
                // any further matches are left unchanged.
                List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =?",
                        fromid, destid + "", "__");
                if (list.size() > 0) {
                    MessageEntivity me = list.get(0);
                    me.setMessageNum(0l);
                    MessageEntivity.save(me);
                }
                // Every session row for this destination saved under the current user is deleted,
                // not just the first. An Integer event (1003) is posted afterwards so subscribers
                // refresh only once the deletions are done.
                List<SessionBean> tagerobj = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?", ToolsUtils.getMyUserId(), destid + "");
                if (tagerobj != null && tagerobj.size() > 0) {
                    for (int i = 0; i < tagerobj.size(); i++) {
                        tagerobj.get(i).delete();
                    }
                }

                // This post runs on the IO thread. Receivers that touch views must declare a
                // main-thread mode.
                EventBus.getDefault().post(1003);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String msg) {
        // msg.equals throws if a null String event is posted, so the constant-first form would be
        // needed to accept null. The codes are matched exactly. "1104" clears both the paged and
        // the displayed lists and disables pull-to-refresh, because no older history remains to
        // load.
        if (msg.equals("1104")) {
            try {
                this.pagelist.clear();
                this.tblist.clear();
                this.myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.equals("1112")) {
            this.finish();
        } else if (msg.equals("1114")) {
            // This records the current conversation as the app-wide active destination. It is set
            // only when this event arrives, not when the screen is created.
            App.destid = destid;
        } else if (msg.equals("11101")) {
            speakerBt.setVisibility(View.VISIBLE);
            speakerBt.setEnabled(true);
        } else if (msg.equals("11102")) {
            try {
                speakerBt.setVisibility(View.GONE);
                speakerBt.setEnabled(false);
                // Hiding the speaker button also stops any voice clip being played through it.
                // "11103" hides the button without stopping playback.
                tbAdapter.stopPlayVoice(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.equals("11103")) {
            try {
                speakerBt.setVisibility(View.GONE);
                speakerBt.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Pulls older records on a background IO thread. On the first two calls the cursor is the
     * current time, not the send time of the oldest message in tblist, so those calls load from
     * the newest message back.
     */
    @Override
    protected void loadRecords() {
        Log.i("wgd0626", "headImageClick: =================================0001=========================");
        String time = "";
        if (tblist != null && tblist.size() > 0) {
            time = "" + tblist.get(0).getSendTime();
        } else {
            time = "" + System.currentTimeMillis();
        }
        Log.i("wgd0621", "pulltoLoadmore: =====================================loadDataBZ====" + loadDataBZ);
        if (loadDataBZ == 0) {
            time = "" + System.currentTimeMillis();
        } else if (loadDataBZ == 1) {
            time = "" + System.currentTimeMillis();
            Log.i("wgd0621", "pulltoLoadmore: =================1111====================time====" + time);
        }
        // Counts how many times this method has run, so only the first two calls are forced to use
        // the current time.
        loadDataBZ++;
        // The cursor is copied into a final local because the anonymous Runnable can only capture
        // final or effectively final variables.
        final String ftime = time;
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {

                loadmoreMessage(ftime,false);
            }
        });
    }



    @Override
    public void headImageClick(int position, int type) {
        Bundle bundle = new Bundle();
        // For type 0 the target is whichever of the message's two ids is not destid, so the other
        // member is opened whether the message was sent or received. Any other type opens the
        // current user's own id.
        Long ids = type == 0 ? tblist.get(position).getDestid().longValue() == destid ? tblist.get(position).getFromid() : tblist.get(position).getDestid() :Long.parseLong(ToolsUtils.getMyUserId());

        bundle.putLong("id", ids);

        // For id 21500 the bundle only gets type 6 and no screen is started. Every other id opens
        // FriendDetailActivity with request code 1008.
        if (ids == 21500) {
            bundle.putInt("type", 6);

        } else {
            startActivityForResult(FriendDetailActivity.class, 1008, bundle);
        }
    }

    @Override
    public void headImageLongClick(int position, int type) {

        if (type == 0) {
            try {
                ImMessage im = tblist.get(position);
                friendname = im.getFromname();
                Long ids = tblist.get(position).getDestid().longValue() == destid ? tblist.get(position).getFromid() : tblist.get(position).getDestid();
                friendids.add(ids);
                // Falls back to the message's destid when the sender name is null or empty, so the
                // mention text is never blank.
                String strname = friendname != null && !"".equals(friendname) ? friendname : im.getDestid() + "";
                mEditTextContent.append("@" + strname + " ");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        int size = s.length();
        String edStr = mEditTextContent.getText().toString();
        if (edStr != null && edStr.length() > 0) {
            if (edStr.contains("@") && edStr.lastIndexOf("@") == edStr.length() - 1) {
                Bundle bundle = new Bundle();
                bundle.putString("tags", "@");
                bundle.putString("groupId", id + "");
                startActivityForResult(SelecteATFriendActivity.class, AITE_FRIENDS, bundle);
            }
        }
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Treats the keyboard as shown when the layout bottom has moved up by more than a quarter
        // of screenHeight, or when either emoji or tool panel is visible. For example, on a 2000
        // px screen any bottom below 1500 counts as shown.
        if (screenHeight / 4 < (screenHeight - bottom) || bqmmKeyboard.getVisibility() == View.VISIBLE || tbbv.getVisibility() == View.VISIBLE) {
            Log.i("info", "弹出键盘");
            if (tblist.size() > 0 && firstTag != -1) {
                Log.i("info", "执行了这里");
            }

        }

    }


    /**
     * Sends and also saves the message to the local database.
     */
    public void socketSend(ImMessage tbub, String address, double lat, double lut) {
        socketSend(tbub, address, lat, lut, true);
    }



    /**
     * Sends tbub on a cached background thread, but only when getMyNoSpickState() returns true;
     * otherwise nothing is saved or sent. tbub is dereferenced for logging before the null check,
     * so a null message throws before that check is reached.
     */
    public void socketSend(final ImMessage tbub, final String address, final double lat, final double lut, final boolean isSave) {
        Log.i("wgd_zhuan","发送的消息=="+tbub.toString());
        if (tbub == null) {
            Log.i(TAG, "socketSend: ===============这里发送消息，ImMessage=null=================");
            return;
        }

        boolean isNoSpeak=getMyNoSpickState();
        if(isNoSpeak) {
            Log.i("wgd_zhuan","发送的消息==========001=================");
            ThreadManager.getCache().execute(new Runnable() {

                // This Handler is created when the anonymous Runnable is constructed, so it
                // belongs to the Looper of the calling thread. Both the three-second retry and
                // removeCallbacks use it.
                Handler socketSendHandler = new Handler();
                boolean sendState = false;
                Runnable runnable;
                int retryCount = 0;


                @Override
                public void run() {
                    Log.i("wgd_zhuan","发送的消息==========002=================");
                    if (isSave) {
                        Log.i(TAG, "socketSend: ===============消息保存=================");
                        tbub.save();
                    }
                    ImMessage imMessage = null;

                    Log.i("fanhui", "imMessagetbub:" + tbub.getMsgId() + "     tbubidss:" + tbub.getId());

                    // The saved row is looked up first by database id and then by msg_id. If
                    // neither lookup finds it, the in-memory tbub is sent as it is.
                    try {
                        imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (imMessage == null) {
                        try {
                            List<ImMessage> ims = ImMessage.find(ImMessage.class, "msg_id=?", tbub.getMsgId());
                            if (ims != null && ims.size() > 0) {
                                imMessage = ims.get(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (imMessage == null) {
                        socketSendTimer(tbub);
                    } else {
                        // The return value is ignored, so this call is kept only for any effect it
                        // has on imMessage.
                        IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                        socketSendTimer(imMessage);
                    }
                }

                // Stores a retry runnable that resends the same message and then makes the first
                // attempt right away.
                private void socketSendTimer(final ImMessage imMessage){
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            socketSend(imMessage);

                        }
                    };
                    socketSend(imMessage);
                }
                private void socketSend(final ImMessage imMessage) {
                    // Attempt limit: retryCount is 1 once the first attempt has run, so the retry
                    // marks the message as failed (state 2), updates it in tblist and refreshes
                    // the list instead of sending again. One send is the most that is made.
                    if(retryCount==1){
                        imMessage.setSendState(2);
                        if(isSave){imMessage.save();}
                        tbub.setSendState(2);
                        if (tblist != null) {
                            for (int i = 0; i < tblist.size(); i++) {
                                // Replaces every tblist entry whose msgId matches with tbub, which
                                // now carries the failed state.
                                if (imMessage.getMsgId().equals(tblist.get(i).getMsgId())) {
                                    tblist.set(i, tbub);
                                }
                            }
                        }
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        socketSendHandler.removeCallbacks(runnable);
                        return;
                    }
                    try {
                        // Non-short-circuit | is used, so both type comparisons are always
                        // evaluated.
                        if (imMessage.getType() == 3 | imMessage.getType() == 35) {
                            // Because | binds tighter than &&, this reads as "path not null AND
                            // (contains storage OR contains sdcard)". A null path still fails the
                            // first test. Only local paths are uploaded; a path that is already a
                            // URL is sent as it is.
                            if (imMessage.getFilePath() != null && imMessage.getFilePath().contains("storage")|imMessage.getFilePath().contains("sdcard")) {
                                String result = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                                // Any failure in upload or parsing, such as a null result or an
                                // empty info list, is caught below. The message is then still
                                // emitted with its old content.
                                ImageEntity entity = gson.fromJson(result, ImageEntity.class);
                                String responseURL = entity.getData().getInfo().get(0);
                                imMessage.setContent(responseURL);
                                imMessage.setFileUrl(responseURL);
                                tbub.setContent(responseURL);
                                tbub.setFileUrl(responseURL);
                            }

                        } else if (imMessage.getType() == 25) {
                            // type 25 is sent without an upload

                        } else if (imMessage.getType() == 5) {
                            String result = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            ImageEntity entity = gson.fromJson(result, ImageEntity.class);
                            String responseURL = entity.getData().getInfo().get(0);
                            String contentstr = ToolsUtils.voiceEntivityToStr(responseURL, imMessage.getUserVoiceTime());
                            imMessage.setContent(contentstr);
                            imMessage.setFileUrl(responseURL);
                            tbub.setContent(contentstr);
                            tbub.setFileUrl(responseURL);

                            // Copies the voice length into the activity fields; voiceFilePath
                            // takes the activity's filePath field, not this message's path.
                            seconds = imMessage.getUserVoiceTime();
                            voiceFilePath = filePath;
                        } else if (imMessage.getType() == 15) {
                            String result = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            ImageEntity entity = gson.fromJson(result, ImageEntity.class);
                            String responseURL = entity.getData().getInfo().get(0);
                            String contenStr = ToolsUtils.locationEntivityToStr(responseURL, address, lat, lut);
                            // The local snapshot file is deleted only when the upload response
                            // contains "http", so a failed upload keeps the file.
                            if (result != null && result.contains("http")) {
                                File file = new File(imMessage.getFilePath());
                                if (file != null) {
                                    file.delete();
                                }
                            }

                            imMessage.setContent(contenStr);
                            imMessage.setFileUrl(responseURL);
                            tbub.setContent(contenStr);
                            tbub.setFileUrl(responseURL);
                        } else if (imMessage.getType() == 17) {
                            // A withdraw message carries only the id from sendmsgId, serialized as
                            // JSON.
                            WithdrawEntity withdrawEntity = new WithdrawEntity();
                            withdrawEntity.setMsgid(sendmsgId);
                            Gson gson = new Gson();
                            String strSend = gson.toJson(withdrawEntity);
                            imMessage.setContent(strSend);
                            tbub.setContent(strSend);
                        }
                    } catch (Exception e) {
                        Log.e("", "");
                    }


                    mSocket = App.getInstance().getSocket();
                    // The counter goes up before the emit, so the next timer tick sees 1 and takes
                    // the failure path unless the ack has removed the timer first.
                    retryCount++;
                    // With an empty list the message is marked failed and no retry is scheduled.
                    if (tblist.size() == 0) {
                        imMessage.setSendState(2);
                        if (isSave) {
                            imMessage.save();
                        }
                        return;
                    }
                    if (mSocket != null) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                imMessage.setSendState(1);
                                tbub.setSendState(1);

                                if (isSave) {


                                    imMessage.save();
                                }
                                initOwnerMsgTop();
                                addOwnerTop(imMessage);
                                sendMessageHandler.sendEmptyMessage(SEND_OK);
                                sendState = true;
                                socketSendHandler.removeCallbacks(runnable);
                            }
                        });
                        // Runs after the emit is queued, not after the acknowledgement.
                        updateGroupStatistic(imMessage);
                    }


                    // Scheduled even when the socket is null, so a missing socket leads to the
                    // failure path after three seconds.
                    socketSendHandler.postDelayed(runnable, 3 * 1000);
                }


            });
        }else{
            Log.i("wgd_zhuan","发送的消息==========002=================");
        }

    }

    private void receriveMsgText(final String result) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String cnStr = getResources().getString(R.string.reply);
                String cstr = cnStr + result;
                final ImMessage im = new ImMessage();
                im.setContent(cstr);
                im.setType(0);
                // tblist is changed on an IO thread; the view only learns of the change through
                // message RECERIVE_OK.
                tblist.add(im);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        });
    }






    @Override
    protected void sendReadDelete(File file) {
        //发送阅后即焚消息
        setSocket();
        long sendTime = System.currentTimeMillis();
        // Burn-after-reading image: type 35 with 31 in the same argument position that sendImage
        // uses for 3. The msgId is "2-destid-fromid-millis", so two sends in the same millisecond
        // would share an id.
        ImMessage imMessage = getTbub(1, 1, 0, 35, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, file.getPath(), 31, sendTime, System.currentTimeMillis(), 0, file.getPath(), fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add((imMessage));

        sendMessageHandler.sendEmptyMessage(SEND_OK);
        // imagePosition maps a list index to the index of its image in imageList, so the viewer
        // can page through chat images.
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);

    }

    @Override
    protected void sendImage(File file) {
        setSocket();
        long sendTime = System.currentTimeMillis();
        ImMessage imMessage = getTbub(1, 1, 0, 3, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, file.getPath(), 3, sendTime, System.currentTimeMillis(), 0, file.getPath(), fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add((imMessage));

        sendMessageHandler.sendEmptyMessage(SEND_OK);
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);
    }

    private void receriveImageText(String result) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                ImMessage im = new ImMessage();
                im.setType(2);

                tblist.add(im);
                imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        });

    }

    @Override
    protected void sendVoice(float seconds, String filePath) {
        setSocket();
        long sendTime = System.currentTimeMillis();
        ImMessage imMessage = getTbub(1, 1, 0, 5, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, filePath, 16, sendTime, System.currentTimeMillis(), 0, filePath, fromid + "__" + destid, seconds, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add((imMessage));
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);

    }

    @Override
    protected void sendLocation(File file, String address, double latitude, double longitude) {
        setSocket();
        long sendTime = System.currentTimeMillis();
        ImMessage imMessage = getTbub(1, 1, 0, 15, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, file.getPath(), 29, sendTime, System.currentTimeMillis(), 0, file.getPath(), fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add((imMessage));
        sendMessageHandler.sendEmptyMessage(SEND_OK);

        // A location adds its fileUrl rather than its file path to imageList; the url is set only
        // after the upload finishes.
        imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imMessage.setSendState(0);
        socketSend(imMessage, address, latitude, longitude);
    }

    private void receriveVoiceText(float seconds, String filePath) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                ImMessage im = new ImMessage();
                im.setUserVoiceTime(seconds);
                im.setUserVoicePath(filePath);
                // Records the index the new voice message will take, as a string, before it is
                // added, so it is shown as unplayed.
                tbAdapter.unReadPosition.add(tblist.size() + "");
                im.setType(4);
                tblist.add(im);
                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
            }
        });
    }

    /**
     * Copies a member's latest display name and avatar from imMessage into the shown list, the
     * group member table, the friend table and the stored messages. Calls within ten seconds of
     * the last run are ignored.
     */
    private void newUserNameUpdateMSG(ImMessage imMessage){
        if((System.currentTimeMillis()-updateNameForMsgTime)>10*1000){
            updateNameForMsgTime=System.currentTimeMillis();
            if (tblist != null && tblist.size() > 0) {
                for(int i=0;i<tblist.size();i++) {
                    ImMessage im = tblist.get(i);
                    if (imMessage != null && im != null) {
                        if (!imMessage.getDestid().equals(im.getDestid())) {
                            continue;
                        }
                        // Skips entries that already match. A null fromname or icon url on
                        // imMessage throws here.
                        if(imMessage.getFromname().equals(im.getFromname())&&im.getImageIconUrl().equals(imMessage.getImageIconUrl())){
                            continue;
                        }
                        im.setFromname(imMessage.getFromname());
                        im.setImageIconUrl(imMessage.getImageIconUrl());
                        // tblist is updated from the caller's thread; the adapter refresh is
                        // posted to the UI thread.
                        tblist.set(i, im);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tbAdapter.notifyDataSetChanged();
                    }
                });
            }
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", imMessage.getFromid() + "", imMessage.getDestid() + "");
                        if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                            for (int i = 0; i < groupFriendEntivities.size(); i++) {
                                GroupFriendEntivity gfe = groupFriendEntivities.get(i);
                                if (gfe != null) {
                                    // An empty icon url never overwrites a stored avatar.
                                    if (!"".equals(imMessage.getImageIconUrl()) && !imMessage.getImageIconUrl().equals(gfe.getHeadUrl())) {
                                        gfe.setHeadUrl(imMessage.getImageIconUrl());
                                        gfe.save();
                                    }
                                }
                            }
                        }
                        ImFriendEntivity ime = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());
                        if(!"".equals(imMessage.getImageIconUrl())){
                            if (ime != null && !imMessage.getImageIconUrl().equals(ime.getHeadUrl())) {
                                ime.setHeadUrl(imMessage.getImageIconUrl());
                                ime.save();
                            }
                        }



                        String uniqueness = fromid + "__" + destid;
                        List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "uniqueness=? and destid=?", uniqueness, imMessage != null ? imMessage.getDestid() + "" : "");
                        if (imMessages != null && imMessages.size() > 0) {
                            for (int i = 0; i < imMessages.size(); i++) {
                                // Each stored message gets its own UI-thread task; pos is copied
                                // so every task reads its own index.
                                final int pos = i;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImMessage im = imMessages.get(pos);
                                        Log.i(TAG, "onImMessageEvent: -----更新用户群昵称-----" + im.toString());
                                        if (imMessage != null && im != null) {
                                            if (!imMessage.getDestid().equals(im.getDestid())) {
                                                return;
                                            }
                                            // Messages whose name already matches are skipped
                                            // whole, so an avatar change alone is not saved to
                                            // them.
                                            if(imMessage.getFromname().equals(im.getFromname())){
                                                return;
                                            }
                                            im.setFromname(imMessage.getFromname());
                                            if(!im.getImageIconUrl().equals(imMessage.getImageIconUrl())){
                                                im.setImageIconUrl(imMessage.getImageIconUrl());
                                            }
                                            im.save();
                                        }
                                    }
                                });
                            }
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        Log.i("wgd0527", "onImMessageEvent: --1567--------------" + imMessage.toString());
        if (imMessage.getFromType() == 2) {
            initOwnerMsgTop();
            addOwnerTop(imMessage);
            Log.i("info", "聊天界面接收到消息11111==" + imMessage.toString());
            // A destid equal to the current user marks a message aimed at this user, such as a
            // file, a rename or a withdrawal. Every other message belongs to the group
            // conversation.
            if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                switch (imMessage.getMessageType()) {
                    case 4:
                        imMessage.setType(25);
                        messageFile(imMessage);
                        break;
                    case 10:
                        break;
                    case 16:
                        imMessage.setType(5);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        break;
                    case 27:
                        if (mGroupEntivity != null) {
                            mGroupEntivity.setMarkName(imMessage.getContent());
                            mGroupEntivity.save();
                        }
                        break;
                    case 32://消息撤回
                        // This withdrawal is processed on an IO thread while tblist is also
                        // changed from the main thread. The loop and the remove can therefore race
                        // with UI-side adds.
                        ThreadManager.getIO1_2().execute(new Runnable() {
                            @Override
                            public void run() {
                                String content = imMessage.getContent();
                                Log.i("wgd0527", "content=" + content);
                                WithdrawEntity withdrawEntity = new Gson().fromJson(content, WithdrawEntity.class);
                                for (int i = 0; i < tblist.size(); i++) {
                                    ImMessage imMessage1 = tblist.get(i);
                                    Log.i("wgd0527", "撤回的id==" + imMessage1.getMsgId() + "---" + withdrawEntity.getMsgid());
                                    // getMsgId() is called on each list entry, so an entry whose
                                    // id is null throws here and ends the scan.
                                    if (imMessage1.getMsgId().equals(withdrawEntity.getMsgid())) {
                                        List<ImMessage> im = ImMessage.find(ImMessage.class, "msg_id=?", imMessage1.getMsgId());
                                        if (im != null && im.size() > 0) {
                                            ImMessage im1 = im.get(0);
                                            // The row is saved before it is deleted, so delete()
                                            // works on a persisted entity even if its id had not
                                            // been assigned yet.
                                            im1.save();
                                            im1.delete();
                                        }
                                        // The entry is removed at index i and the loop breaks
                                        // right after. Continuing the scan after the remove would
                                        // skip the next element.
                                        tblist.remove(i);

                                        // When the withdrawn message was addressed to this user
                                        // and had type 3 or 21, its text is put back into the
                                        // input box so it can be edited and sent again.
                                        if (("" + imMessage1.getDestid()).equals(ToolsUtils.getMyUserId())) {
                                            if (imMessage1.getType() == 3 || imMessage1.getType() == 21) {
                                                // withdrawMessage has to be a JSON object with a
                                                // msgString field. If it is not, this parse throws
                                                // on the IO thread.
                                                com.alibaba.fastjson.JSONObject json = JSON.parseObject(withdrawEntity.getWithdrawMessage());
                                                final String msgString = json.getString("msgString");
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mEditTextContent.setText(msgString);
                                                    }
                                                });
                                            }

                                        }
                                        break;

                                    }
                                }
                                // The withdrawal notice is always appended, even when no matching
                                // message was found in tblist.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tblist.add(imMessage);
                                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                    }
                                });
                            }
                        });
                        break;
                    case 55:
                        Log.i("info", "聊天界面接收到消息==0010==");
                        Log.i("info", "onMessage: ===55====" + imMessage.toString());
                        break;
                    case 56:
                        Log.i("info", "onMessage: ===56====" + imMessage.toString());
                        try {
                            // If no group with this fromid is stored, findById returns null and
                            // the NPE is caught below. In that case the description is silently
                            // not updated.
                            ImGroupEntivity entivity = ImGroupEntivity.findById(ImGroupEntivity.class, imMessage.getFromid());
                            entivity.setDescriptions(JSON.parseObject(imMessage.getContent()).getString("descriptions"));
                            entivity.save();
                            // Posts the bare integer 9008 on EventBus. Subscribers that take an
                            // Integer tell this event apart by its value.
                            EventBus.getDefault().post(9008);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        tblist.add(imMessage);
                        // Unhandled types in the direct branch use handler code SEND_OK, while
                        // every other path here uses RECERIVE_OK.
                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                        break;
                }
            } else {
                Log.i("info", "聊天界面接收到消息==001==");
                // Group traffic is shown only when fromid is the open group. Messages for other
                // groups only log.
                if (imMessage.getFromid() == destid) {
                    newUserNameUpdateMSG(imMessage);
                    Log.i("info", "聊天界面接收到消息==003==");
                    switch (imMessage.getMessageType()) {
                        case 2:
                            imMessage.setType(0);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 3://图片消息
                            imMessage.setType(2);
                            tblist.add(imMessage);
                            // The image URL and its position are recorded right after the add.
                            // imagePosition maps the tblist index (size minus one) to its index in
                            // imageList, for example tblist index 7 mapped to image index 2.
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 4:
                            imMessage.setType(26);
                            messageFile(imMessage);
                            break;
                        case 9:
                            // mGroupEntivity is dereferenced here before the null check inside the
                            // runnable, so a null group throws at this point.
                            Log.i(TAG, "onImMessageEvent: getCreaterId=" + mGroupEntivity.getCreaterId() + "---myId=" + ToolsUtils.getMyUserId());
                            ThreadManager.getIO1_2().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // A removal notice is shown only when someone other than the
                                    // current user was removed. When the current user is the one
                                    // removed, the stored message is deleted instead.
                                    if (mGroupEntivity != null && !(("" + imMessage.getDestid()).equals("" + ToolsUtils.getMyUserId()))) {
                                        tblist.add(imMessage);
                                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                    } else {
                                        imMessage.delete();
                                    }
                                    // The member list is rebuilt without the removed uid, and that
                                    // member is deleted from local storage for group destid. An
                                    // empty or null list gives an empty member list.
                                    List<ImFriendEntivity> tempsf = new ArrayList<>();
                                    if (mFriendEntivities != null) {
                                        for (int i = 0; i < mFriendEntivities.size(); i++) {
                                            if (!(("" + mFriendEntivities.get(i).getId()).equals("" + imMessage.getDestid()))) {
                                                tempsf.add(mFriendEntivities.get(i));
                                            } else {
                                                ToolsUtils.deleteGroupUser(mFriendEntivities.get(i), destid);
                                            }
                                        }
                                    }
                                    // The clear followed by addAll runs on the IO thread, so the
                                    // adapter can briefly see an empty member list.
                                    mFriendEntivities.clear();
                                    mFriendEntivities.addAll(tempsf);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tbAdapter.setImFriendEntivity(mFriendEntivities);
                                            //异步刷新
                                            tbAdapter.notifyDataSetChanged();
                                            //更新群人数
                                            groupFriendsNumber();
                                        }
                                    });
                                }
                            });
                            break;
                        case 16://语音消息
                            imMessage.setType(4);
                            Log.i("info", "收到语音前size=" + tblist.size());
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 17:
                            initRedKLMessage();
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 24:
                        case 29:
                        case 30:
                        case 31:
                        case 40:
                        case 76:
                        case 88:
                        case 190:
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 27:
                            ThreadManager.getIO1_2().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Member mark names are updated only when members are loaded.
                                    // Rows in GroupFriendEntivity are updated in the same block,
                                    // so they are skipped when the in-memory list is empty.
                                    if (mFriendEntivities != null && mFriendEntivities.size() > 0) {
                                        for (int i = 0; i < mFriendEntivities.size(); i++) {
                                            if (("" + mFriendEntivities.get(i).getId()).equals("" + imMessage.getDestid())) {
                                                ImFriendEntivity tb = mFriendEntivities.get(i);
                                                tb.setMarkName(imMessage.getContent());
                                                mFriendEntivities.set(i, tb);
                                            }
                                        }
                                        List<GroupFriendEntivity> tbs = ToolsUtils.getGroupUserSss(mGroupEntivity.getId());
                                        int size = tbs.size();
                                        for (int i = 0; i < size; i++) {
                                            GroupFriendEntivity groupFriendEntivity = tbs.get(i);
                                            if (("" + imMessage.getDestid()).equals("" + groupFriendEntivity.getUid())) {
                                                groupFriendEntivity.setMarkName(imMessage.getContent());
                                                groupFriendEntivity.save();
                                            }
                                        }
                                    }
                                    // The member count is read from storage for belong_group_id
                                    // equal to destid and shown in the title as "name(count)". For
                                    // example, 12 rows give "Group(12)".
                                    final long l = GroupFriendEntivity.count(GroupFriendEntivity.class,
                                            "belong_group_id=?", new String[]{"" + destid});
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            preTvTitle.setText(mGroupEntivity.getName() + "(" + l + ")");
                                            tbAdapter.setImFriendEntivity(mFriendEntivities);
                                            //异步刷新
                                            tbAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            break;
                        case 28:
                            imMessage.setType(38);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 32://消息撤回
                            ThreadManager.getIO1_2().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String content = imMessage.getContent();
                                    Log.i("wgd0527", "content=" + content);
                                    WithdrawEntity withdrawEntity = new Gson().fromJson(content, WithdrawEntity.class);
                                    for (int i = 0; i < tblist.size(); i++) {
                                        ImMessage imMessage1 = tblist.get(i);
                                        Log.i("wgd0527", "撤回的id==" + imMessage1.getMsgId() + "---" + withdrawEntity.getMsgid());
                                        // In the group branch the entry is removed before the
                                        // database lookup. imMessage1 still holds the reference,
                                        // so the lookup uses the right id.
                                        if (imMessage1.getMsgId().equals(withdrawEntity.getMsgid())) {
                                            tblist.remove(i);
                                            List<ImMessage> im = ImMessage.find(ImMessage.class, "msg_id=?", imMessage1.getMsgId());
                                            if (im != null && im.size() > 0) {
                                                ImMessage im1 = im.get(0);
                                                im1.save();
                                                im1.delete();
                                            }
                                            break;
                                        }
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tblist.add(imMessage);
                                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                        }
                                    });
                                }
                            });
                            break;
                        case 34:
                            String content = imMessage.getContent();
                            MsgEntity entity = new Gson().fromJson(content, MsgEntity.class);
                            // A message counts as type 20 when msgCodes is non-empty or msg_data
                            // is present. Otherwise it is shown as type 22. The content has to be
                            // valid JSON for MsgEntity.
                            if (entity.getMsgCodes() != null && !"".equals(entity.getMsgCodes())) {
                                imMessage.setType(20);
                            } else if (entity.getMsg_data() != null) {
                                Log.i("faceBody", "onMessage: =====222=====03=====");
                                imMessage.setType(20);
                            } else {
                                imMessage.setType(22);
                            }
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 89:
                            imMessage.setType(44);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 163:
                            try {
                                imMessage.setType(39);
                                tblist.add(imMessage);
                                sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 164:
                            imMessage.setType(38);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            break;
                        case 165:
                        case 166:
                            imMessage.setType(41);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            // After messages 165 and 166 the audio/video bar is hidden.
                            relative_audiovideo.setVisibility(View.GONE);
                            break;
                        case 168:
                            Log.i("info", "AUDIO_VIDEO_168: ========99999999999999999=====");
                            break;
                        default:
                            break;
                    }
                    // Sender info is saved for every group message, including types that are not
                    // shown, such as 168 and the default case.
                    saveGroupFriendInfo(imMessage);
                } else {
                    Log.i("info", "聊天界面接收到消息==002==");
                }
            }
            return;
        }

        // Types 33 and 23 are ignored for every fromType other than 2.
        if (imMessage.getMessageType() != 33 &&
                imMessage.getMessageType() != 23) {
            if (imMessage.getFromType() == 3) {

                switch (imMessage.getMessageType()) {

                    case 8:
                        // Membership events are shown only for the open group. If the member's uid
                        // is not stored locally for this group, the user is fetched by id on the
                        // UI thread.
                        if (imMessage.getFromid() == destid) {
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    List<GroupFriendEntivity> list = GroupFriendEntivity.find(GroupFriendEntivity.class,
                                            "belong_group_id=? and uid=?", "" + destid, "" + String.valueOf(imMessage.getDestid()));
                                    if (list == null || list.size() <= 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getUserById("" + imMessage.getDestid());
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        break;
                    case 47:
                    case 48:
                        // Any notice dialog that is already open is dismissed first, so at most
                        // one is referenced by dialog.
                        if (("" + destid).equals("" + imMessage.getFromid())) {
                            imMessage.setPayed(false);
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = MyAlertDialogManages.initShowNoticed(ChatGroupActivity.this, imMessage, null);

                        }
                        break;
                    case 100:
                    case 101:
                        try {
                            // groupId is read only so that content missing it throws and the
                            // message is skipped. Every tblist entry whose msgId matches is marked
                            // as opened.
                            JSONObject jb = new JSONObject(imMessage.getContent());
                            jb.getString("groupId");
                            String msgId = jb.getString("msgId");
                            for (int i = 0; i < tblist.size(); i++) {
                                if (TextUtils.equals(msgId, tblist.get(i).getMsgId())) {
                                    ImMessage im = tblist.get(i);
                                    im.setIsklopen(true);
                                    tblist.set(i, im);

                                    //更新列表
                                    Log.i("ServiceDataAnalyse", "TypeMsgLike:" + "TypeMsgREWARD： ============001==============================" + i);
                                    tbAdapter.notifyItemChanged(i);
                                }
                            }
                            Log.i("ServiceDataAnalyse", "TypeMsgLike:" + "TypeMsgREWARD： ============002==============================");
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    protected void findView() {
        super.findView();

        View slideView = new PullToRefreshView(this).getSlideView(1);
        pullList.setSlideView(slideView);
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        activityRootView.addOnLayoutChangeListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);

        playerManager = PlayerManager.getManager();
        speakerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeakerphoneOn(isspeakerphone);
            }
        });
        myList.setLoadingMoreEnabled(false);
        myList.setPullRefreshEnabled(true);
        try {
            myList.setBackgroundResource(0);
            myList.setBackground(null);
        }catch (Exception e){}
        myList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                isPubRefresh = true;
                String msgId = "";
                if(tblist != null && tblist.size() > 0){
                    msgId = tblist.get(0).getMsgId();
                    msgPos = tblist.get(0);
                }
                getCloudMessage(msgId);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void setSpeakerphoneOn(boolean on) {
        if (on) {
            playerManager.changeToSpeakerMode();
            speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_phone));
            isspeakerphone = false;
        } else {
            Log.i("info", "听筒切换");
            playerManager.changeToEarpieceMode();
            speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
            isspeakerphone = true;
        }
    }

    private void loadmoreMessage(String time, boolean refresh) {

        isLoadNum ++;
        isDown = true;
        if (pagelist != null)
            pagelist.clear();
        try {

            // The query takes the 20 newest rows of this conversation older than time, newest
            // first; the sort below turns them into oldest-first order so they can be placed ahead
            // of the current list or replace it.
            pagelist = ImMessage.find(ImMessage.class, "uniqueness=? and send_time<?",
                    new String[]{fromid + "__" + destid, time}, "", "send_time desc", "0,20");
            // The comparator never returns 0, so two messages with equal send times are ordered by
            // whichever is compared first; their relative order is not stable.
            Collections.sort(pagelist == null ? new ArrayList<ImMessage>() : pagelist, new ComparatorValuesA());
            // position equals the number of rows just read, for example 20 for a full page, or
            // fewer when the history is near its start.
            position = pagelist.size();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("wgd0701", "run: ===========================002=========================loadDataBZ========" + loadDataBZ);
        Log.i("wgd0701", "loadmoreMessage: ========================pagelist.size()=====================" + pagelist.size());
        // loadDataBZ selects how the page is merged: 1 appends it, 2 replaces the whole list, and
        // any other value puts it in front of the existing messages for pull-to-refresh.
        if (pagelist.size() > 0) {
            if (1 == loadDataBZ) {
                tblist.addAll(pagelist);
                initLoadMessageContentLogic(pagelist);
            } else if (2 == loadDataBZ) {
                Log.i("wgd0621", "loadIMmessage: ===========01==========02==========tblist.size()=" + tblist.size());
                tblist.clear();
                tblist.addAll(pagelist);
                Log.i("wgd0621", "loadIMmessage: =====================02==========tblist.size()=" + tblist.size());
                initLoadMessageContentLogic(pagelist);
            } else {
                initLoadMessageLogic(pagelist);
            }
        } else {
            // An empty page leaves tblist as it is but still runs the content step, so the refresh
            // header is released and the image index is rebuilt.
            --page;
            initLoadMessageContentLogic(pagelist);

        }
        hideProgressNotLine();
    }


    /**
     * Older history goes at index 0, which keeps tblist in ascending send-time order when this
     * page is older than everything already shown.
     */
    private void initLoadMessageLogic(List<ImMessage> pagelist) {
        tblist.addAll(0, pagelist);
        initLoadMessageContentLogic(pagelist);
    }

    /**
     * Rebuilds the image gallery from tblist. messageIndex counts every message, imageIndex
     * counts only image messages, so imagePosition maps list index to gallery index. For example,
     * types [1,3,2,1,3] give {1→0, 2→1, 4→2}.
     */
    private void initLoadMessageContentLogic(List<ImMessage> pagelist) {
        if (imageList != null) {
            imageList.clear();
        }
        if (imagePosition != null) {
            imagePosition.clear();
        }
        int messageIndex = 0;
        int imageIndex = 0;
        for (ImMessage im : tblist) {
            // Type 3 prefers the local file path and falls back to the content; type 2 uses the
            // remote file URL.
            if (im.getType() == 3) {
                if (im.getFilePath() != null && !StringUtils.isEmpty(im.getFilePath())) {
                    imageList.add(im.getFilePath());
                } else
                    imageList.add(im.getContent());
                imagePosition.put(messageIndex, imageIndex);
                imageIndex++;
            } else if (im.getType() == 2) {
                imageList.add(im.getFileUrl());
                imagePosition.put(messageIndex, imageIndex);
                imageIndex++;
            }
            messageIndex++;
        }

        tbAdapter.setImageList(imageList);
        tbAdapter.setImagePosition(imagePosition);
        if (null != wcLinearLayoutManger) {
            visibPosition = wcLinearLayoutManger.findFirstVisibleItemPosition();
            v = myList.getChildAt(visibPosition);
        }

        Log.i("wgd0701", "getCloudMessage: ===============================0005=====================" + System.currentTimeMillis());
        // The first load jumps to the bottom and then fetches newer messages from the cloud,
        // starting from an empty id.
        if (1 == loadDataBZ) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tbAdapter.getItemCount() > 0) {
                            myList.scrollToPosition(tbAdapter.getItemCount());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getCloudMessage("");
                }
            });
        }
        // msgPos is the message that was on top before a pull-to-refresh. Finding it again in the
        // merged list lets the view stay anchored there instead of jumping.
        if (msgPos != null && 1 != loadDataBZ) {
            if (tblist != null && tblist.size() > 0) {
                int c = 0;
                int pos = -1;
                // The loop does not break, so if msgIds repeat, the last match wins.
                for (c = 0; c < tblist.size(); c++) {
                    if (TextUtils.equals( tblist.get(c).getMsgId(),msgPos.getMsgId()))  {
                        Log.i("fanhui","pos111111:"+c);
                        pos = c;
                    }
                }
                Log.i("wgd0621","pos2222222:"+pos);
                // When the anchor is missing and rows were just loaded, loading continues with
                // another page. When nothing was loaded, the anchor is dropped so the search
                // stops.
                if (-1 == pos) {
                    if (pagelist != null && pagelist.size() > 0) {
                        loadRecords();
                    } else {
                        msgPos = null;
                    }
                } else {
                    try {
                        final int fpos = pos;
                        // Posting to the list delays the scroll until after the pending layout.
                        // The anchor and refresh flags are cleared first so that another pull
                        // starts clean.
                        myList.post(new Runnable() {
                            @Override
                            public void run() {
                                msgPos = null;
                                isDown = false;
                                firstTag ++;
                                isPubRefresh = false;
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
                                        myList.scrollToPosition(fpos);
                                        ((LinearLayoutManager) myList.getLayoutManager()).scrollToPositionWithOffset(fpos, 0);
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            isNeetRefreshNumHave ++;
            // With no anchor to restore, handler message PULL_TO_REFRESH_DOWN takes over the list
            // refresh.
            sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
        }
        pullList.setPull();
        myList.setPullRefreshEnabled(true);
        // page is decremented here every time, and once more in loadmoreMessage when the page is
        // empty.
        --page;
    }


    private void initScreen() {
        // The screenshot notice is used only in groups whose screen setting is "1"; it needs
        // storage permission. Any refusal closes the chat.
        if (mGroupEntivity != null && TextUtils.equals("1", mGroupEntivity.getScreen())) {
            PermissionUtil.getPermissionResult(this, new PermissionListener() {
                @Override
                public void onComplete(List<String> permissionGranted, List<String> permissionDenied, List<String> permissionNotFound) {
                    if(permissionGranted!=null&&permissionGranted.size()>0){
                        listenerScreenShot();
                    }else if(permissionNotFound!=null&&permissionNotFound.size()>0){
                        showToast("本群部分功能需要存储权限，请手动打开！");
                        PermissionUtil.gotoAppDetail(ChatGroupActivity.this);
                        finish();
                    }else{
                        showToast("本群部分功能需要存储权限，请打开！");
                        finish();
                    }

                }
            },Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        screenManager = ScreenShotListenManager.newInstance(this);
        // 开始监听截屏
        screenManager.startListen();
        initScreen();
    }

    protected void listenerScreenShot() {
        screenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                Log.d("my_main_activity", "地址是:" + imagePath);

                // A type-46 message tells the group that this user took a screenshot. The id is
                // built from the two ids plus the current time.
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 46, "2-" + fromid + "-"
                                + destid + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, "",
                        88, System.currentTimeMillis(), System.currentTimeMillis(), 0,
                        "", fromid + "__" + destid, 0, userEntivity.getHeadUrl());
                socketSend(tbub, null, 0, 0, false);
            }
        });
    }

    /**
     * The message is added to the list before its file is checked. If the file is not yet local,
     * it is downloaded on the IO pool, and both the stored row and the in-memory message are
     * updated to the local path and marked finished.
     */
    private void messageFile(final ImMessage imMessage) {
        String content = imMessage.getContent();
        final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
        tblist.add(imMessage);
        if (fileMsgEntivity != null) {
            final String fileUrl = fileMsgEntivity.getFileUrl();
            if (!ToolsUtils.isExsite(fileUrl)) {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Download failures are swallowed, and the message keeps its remote
                            // URL.
                            String filepath = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                            fileMsgEntivity.setFilished(true);
                            fileMsgEntivity.setFileUrl(filepath);
                            String filejson = new Gson().toJson(fileMsgEntivity);
                            List<ImMessage> find = ImMessage.find(ImMessage.class, "msg_id = ?", imMessage.getMsgId());
                            if (find != null && find.size() > 0) {
                                find.get(0).setFilePath(filepath);
                                find.get(0).setContent(filejson);
                                find.get(0).save();
                            }
                            imMessage.setFilePath(filepath);
                            imMessage.setContent(filejson);
                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                fileMsgEntivity.setFilished(true);
                imMessage.setContent(new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class));
            }
        }
        // Message RECERIVE_OK is sent right away so the entry appears before the download ends; a
        // second RECERIVE_OK follows once the download succeeds.
        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
    }

    /**
     * Each successful lookup is added to mFriendEntivities without a duplicate check. It is saved
     * as a member of this group, then the adapter is refreshed.
     */
    private synchronized void getUserById(String id) {
        String myUserId = ToolsUtils.getMyUserId();
        mPgService.getUserById(myUserId, id).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(ImFriendEntivity imf) {
                if(mFriendEntivities == null){
                    mFriendEntivities = new ArrayList<>();
                }
                mFriendEntivities.add(imf);
                ToolsUtils.saveGroupUser(imf, mGroupEntivity.getId());
                tbAdapter.setImFriendEntivity(mFriendEntivities);
                tbAdapter.notifyDataSetChanged();
                groupFriendsNumber();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Global state tied to this chat is reset here: the open destination, the shared dialog
        // and the static scroll anchors. This keeps them from leaking into the next chat screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wcLinearLayoutManger = null;
        // Pending handler messages are removed first, so that none of them touches views that are
        // being torn down.
        sendMessageHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (myList.refreshHeader != null && myList.refreshHeader.animator != null) {
            myList.refreshHeader.animator.cancel();
        }
        App.destid = -1;
        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }
        firstTag = -1;
        v = null;
        myList.setheadNull();
        myList.removeAllHeaderViews();
        myList.removeAllFooterViews();

        EventBus.getDefault().post("1113");
        if (playerManager != null)
            playerManager.stop();
        if(bqmm != null){
            ValnezoStore.destroy();
        }
        // openGroupId is cleared only when it still points to this group, so a group opened since
        // then is not reset.
        if(TextUtils.equals(""+id, ToolsUtils.openGroupId)){
            ToolsUtils.openGroupId = "";
        }
        screenManager.stopListen();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(bqmm != null){
            ValnezoStore.destroy();
        }
        PlayerManager.getManager().stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().post("1110");
        clearMessage();
        super.onStop();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString ps) {
        if (ps != null) {
            List<ImMessage> find = ImMessage.find(ImMessage.class, "msg_id=?", ps.getMsgid());
            // find is not checked for null before its size is read.
            if (find.size() > 0) {
                find.get(0).setPayed(true);
                find.get(0).save();
            }
            for (int i = 0; i < tblist.size(); i++) {
                if (tblist.get(i).getMsgId().equals(ps.getMsgid())) {
                    tblist.get(i).setPayed(true);
                    tbAdapter.notifyDataSetChanged();
                }
            }
        }
    }



    @Override
    protected void sendAAcollection(final String title, final String money, final String s, String suo) {
        mPgService.aaTrans(title,""+destid,"2",s,money,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AAentivity>(){
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try{
                    String displayMessage = ex.getDisplayMessage();
                    // The API error message is expected to be JSON with data.info. Any other shape
                    // is only logged, and no toast is shown.
                    com.alibaba.fastjson.JSONObject js = com.alibaba.fastjson.JSONObject.parseObject(displayMessage);
                    com.alibaba.fastjson.JSONObject data = js.getJSONObject("data");
                    String info = data.getString("info");
                    showToast(info);
                }catch (Exception e){ e.printStackTrace();}
            }

            @Override
            public void onNext(AAentivity data) {
                hideProgress();
                setSocket();
                String s1 = new Gson().toJson(data);
                // A type-33 AA-collection message is built from the server reply. It is added
                // locally and handed to handler message SEND_OK before being sent over the socket.
                ImMessage tbub = getTbub(0, 1, 0, 33, "2-" + destid + "-" + fromid + "-"
                                + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid,
                        s1, 40, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "__" + destid, 0,
                        userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
                tblist.add(tbub);
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(tbub, null,0,0);
            }
        });
    }

    /**
     * Sorts by send time in ascending order. A message whose time cannot be read counts as 0 and
     * sorts first.
     */
    public static final class ComparatorValuesA implements Comparator<ImMessage> {

        @Override
        public int compare(ImMessage itme1, ImMessage itme2) {
            long id1 = 0;
            long id2 = 0;
            try {
                id1 = itme1.getSendTime();
                id2 = itme2.getSendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (id1 < id2) {
                return -1;
            } else {
                return 1;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(this);
                finish();
                break;
            case R.id.right1://加密
                if (mGroupEntivity != null) {
                    // Only role 1 may toggle burn mode. isBurn "1" means it is on and can be
                    // closed, "2" allows no action, and any other value means it is off and can be
                    // opened.
                    final int groupRole = ToolsUtils.getGroupRole("" + this.destid);
                    if (TextUtils.equals("1", mGroupEntivity.getIsBurn())) {
                        //已经在燃烧模式中
                        if (1 == groupRole) {
                            closeBurn();
                        }
                    } else if (TextUtils.equals("2", mGroupEntivity.getIsBurn())) {
                        //什么都不能操作
                    } else {//没有开启燃烧模式
                        if (1 == groupRole) {
                            openBurn();
                        }
                    }
                }
                break;
            case R.id.right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupSeri", mGroupEntivity);
                bundle.putLong("groupid", destid);
                startActivity(ChatGroupMgrActivity.class, bundle);
                break;
            case R.id.level_ok:
                // This local lookup shadows the mGroupEntivity field. Only the group creator goes
                // on to the level selection screen; anyone else simply closes this screen.
                ImGroupEntivity mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
                // The creator id is turned into a string so it can be compared with the string
                // user id.
                if (("" + mGroupEntivity.getCreaterId()).equals(ToolsUtils.getMyUserId())) {
                    GroupLevelSelectActivity.start(this, "" + destid, 1);
                } else {
                    finish();
                }
                break;
            case R.id.level_clean:
                finish();
                break;
            case R.id.slide_SignIn:
                memberSign();
                break;
            case R.id.iv_group_yc:
                // Hiding the panel clears isShowTop, so addOwnerTop stops appending owner
                // messages.
                isShowTop = false;
                rl_top.setVisibility(View.GONE);
                rl_down.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_down:
                isShowTop = true;
                // The owner panel is filled before it becomes visible. isShowTop is set first so
                // that addOwnerTop starts collecting new messages.
                initOwnerTop();
                rl_top.setVisibility(View.VISIBLE);
                rl_down.setVisibility(View.GONE);
                break;
            case R.id.relative_audiovideo: //发起音频视频
                getAdVdInfo("" + destid, true);
                break;
            case R.id.ll_message_more:
                // Every batch action needs at least one selected message; with an empty selection
                // a prompt is shown instead.
                if (addMessage != null && addMessage.size() > 0) {
                    showMore();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_collow:
                if (addMessage != null && addMessage.size() > 0) {
                    // The loop index is passed along with each message.
                    for (int i = 0; i < addMessage.size(); i++) {
                        choiceCollection(addMessage.get(i), i);
                    }
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_delete:
                // The selected ids are joined with commas, for example "a,b,c", and sent to
                // delMessage in a single call.
                String msgIds = "";
                if (addMessage != null && addMessage.size() > 0) {
                    for (int i = 0; i < addMessage.size(); i++) {
                        if (msgIds != null && !TextUtils.isEmpty(msgIds)) {
                            msgIds = msgIds + "," + addMessage.get(i).getMsgId();
                        } else {
                            msgIds = addMessage.get(i).getMsgId();
                        }
                        ImMessage im = null;
                        List<ImMessage> datalist = ImMessage.find(ImMessage.class, "msg_id=?", addMessage.get(i).getMsgId());
                        if (datalist != null && datalist.size() > 0) {
                            im = datalist.get(0);
                            im.save();
                            im.delete();
                        }
                        for (int j = 0; j < tblist.size(); j++) {
                            if (tblist.get(j).getMsgId().equals(addMessage.get(i).getMsgId())) {
                                tblist.remove(j);
                            }
                        }
                    }
                    // The adapter refresh is guarded so that a failure while redrawing does not
                    // stop the server delete and the exit from selection mode.
                    try {
                        tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    delMessage(msgIds);
                    // Leaves multi-select mode after the local removal and the server delete
                    // request.
                    recoveryInterface();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_forward:
                if (addMessage != null && addMessage.size() > 0) {
                    Intent intent = new Intent(this, SelecteLocalFriendActivity.class);
                    // The target screen receives both an int "tag" and a string "tags" with the
                    // same value 15.
                    intent.putExtra("tag", 15);
                    intent.putExtra("tags", "15");
                    intent.putExtra("msgData", (Serializable) addMessage);
                    // REQUST_SENDTOFRIEND identifies the forward result. The selection is emptied
                    // once the friend picker has been launched with it.
                    startActivityForResult(intent, REQUST_SENDTOFRIEND);
                    addMessage.clear();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.cancel://收回
                recoveryInterface();
                break;
            case R.id.linear_bottom_kl:
                String content = txt_kl_content.getText().toString();
                // Only non-empty text is copied into the input box. The bar is hidden in every
                // case.
                if (content != null && !"".equals(content)) {
                    mEditTextContent.setText(content);
                }
                linear_bottom_kl.setVisibility(View.GONE);
                break;
        }
    }

    private void openBurn() {
        mPgService.openBurn(ToolsUtils.getMyUserId(), "" + destid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                ToastUtils mToastUtils = new ToastUtils();
                mToastUtils.showSingleToast(getString(R.string.commit_translante_defeat));
            }

            @Override
            public void onNext(ValidateEntivity loginEntivityBaseResultEntity) {
                // On success the friend record for destid is marked burn "1", the background turns
                // blue_pass, and the mode notice is sent.
                showToast("开启加密焚毁模式成功！");
                //改变状态
                ImFriendEntivity ime = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                ime.setChatBurn("1");
                ime.save();
                ll_all_bg.setBackgroundColor(getResources().getColor(R.color.blue_pass));

                //1-groupid-userid-时间戳
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 41, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, "{  \"isBurningModeOpen\" : 1}", 106, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                tblist.add(tbub);
                IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                // The notice is added to the local list, converted, then pushed over the socket so
                // other members see the mode change.
                socketSend(tbub, null, 0, 0);
            }
        });
    }

    private void closeBurn() {
        mPgService.closeBurn(ToolsUtils.getMyUserId(), "" + destid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                ToastUtils mToastUtils = new ToastUtils();
                mToastUtils.showSingleToast(getString(R.string.commit_translante_defeat));
            }

            @Override
            public void onNext(ValidateEntivity loginEntivityBaseResultEntity) {
                // On success the record is marked burn "0", the background returns to white, and
                // the close notice is sent.
                showToast("关闭加密焚毁模式成功！");
                //改变状态，改变颜色
                ImFriendEntivity ime = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                ime.setChatBurn("0");
                ime.save();
                ll_all_bg.setBackgroundColor(getResources().getColor(R.color.white));
                // Same layout as the open notice but with prefix "2-" and type 107, marking burn
                // mode being closed.
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 41, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, "\"{\n" +
                        "  \"isBurningModeOpen\" : \"0\"\n" +
                        "}\"", 107, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                tblist.add(tbub);
                IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                socketSend(tbub, null, 0, 0, false);
            }
        });
    }

    private void memberSign() {
        // The progress dialog is dismissed in both the success and the error callbacks.
        showProgress("", false);
        // Signs the current user in to group id, using the shared service instance rather than
        // mPgService.
        PGService.getInstance().memberSign(ToolsUtils.getMyUserId(), id + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            //正确返回
            @Override
            public void onNext(ValidateEntivity loginEntivityBaseResultEntity) {

                // Only the first unsigned sign-in row for this group is marked signed. The sign-in
                // button is hidden and success is shown even when no local row matches.
                List<GroupSigninBean> groupSignInBeans = GroupSigninBean.find(GroupSigninBean.class, "groupid=? and is_sign=?", id + "", 0 + "");
                Log.i("wgd_group", "run: ================001==========");

                if (groupSignInBeans != null && groupSignInBeans.size() > 0) {
                    GroupSigninBean groupSignInBean = groupSignInBeans.get(0);
                    groupSignInBean.setIsSign(1);
                    groupSignInBean.save();
                }
                slide_SignIn.setVisibility(View.GONE);
                showToast("签到成功！");
                hideProgress();
            }

            //错误返回
            @Override
            protected void onResultError(ApiException e) {
                Log.i("wgd_jp", "onResultError: ===========001=========");
                // The error body is parsed as JSON whose "data" field is itself a JSON string
                // carrying "info", the text shown to the user. Any parse failure is only logged,
                // and the progress indicator is hidden either way.
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(com.alibaba.fastjson.JSONObject.parseObject(e.getDisplayMessage()).getString("data"));
                    String info = jsonObject.getString("info");
                    showToast(info);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                hideProgress();
            }
        });
    }

    /**
     * 添加群主消息
     *
     * @param tbub 消息
     */
    private void addOwnerTop(ImMessage tbub) {
        // Owner messages are collected only while the owner panel is showing. Messages that arrive
        // while it is hidden are not added here.
        if (isShowTop) {
            try {
                // A message counts as the owner's when either its sender or its destination equals
                // the group creator id.
                if (TextUtils.equals("" + tbub.getFromid(), "" + mGroupEntivity.getCreaterId())) {
                    ownerMessage.add(tbub);
                    // Type 3 messages also add their file URL to the panel's image list, so the
                    // owner adapter can page through images.
                    if (tbub.getMessageType() == 3) {
                        imageList2.add(tbub.getFileUrl());
                        imagePosition2.put(ownerMessage.size() - 1, imageList.size() - 1);
                    }
                    // The adapter receives the image list and positions again before refreshing,
                    // so both stay in step with ownerMessage.
                    chatGroupOwnerRecyclerAdapter.setImageList(imageList2);
                    chatGroupOwnerRecyclerAdapter.setImagePosition(imagePosition2);
                    chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                } else if (TextUtils.equals("" + tbub.getDestid(), "" + mGroupEntivity.getCreaterId())) {
                    ownerMessage.add(tbub);

                    if (tbub.getMessageType() == 3) {
                        imageList2.add(tbub.getFileUrl());
                        imagePosition2.put(ownerMessage.size() - 1, imageList.size() - 1);
                    }
                    chatGroupOwnerRecyclerAdapter.setImageList(imageList2);
                    chatGroupOwnerRecyclerAdapter.setImagePosition(imagePosition2);
                    chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the top list of the creator's messages in this group. The adapter and its listeners
     * are attached before the async load, so clicks work as soon as rows appear.
     */
    private void initOwnerTop() {
        chatGroupOwnerRecyclerAdapter = new ChatGroupOwnerRecyclerAdapter(this, ownerMessage, null);

        initOwnerTopAdapterListener();

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        pulltorefreshrecyclerview_top.setLayoutManager(layoutManager);
        pulltorefreshrecyclerview_top.setAdapter(chatGroupOwnerRecyclerAdapter);
        // The database query runs on the IO pool. Only the adapter refresh goes back to the UI
        // thread.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImMessage> mMessageList;
                String uniqueness = fromid + "__" + destid;
                // The group creator sees every message sent from or to the creator id. Any other
                // member sees only the messages addressed to the creator id. Both queries are
                // limited to this chat's uniqueness key, which is fromid, "__", then destid.
                if (TextUtils.equals(ToolsUtils.getMyUserId(), mGroupEntivity.getCreaterId() + "")) {
                    mMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and (fromid=? or destid=?)",
                            uniqueness, mGroupEntivity.getCreaterId() + "", mGroupEntivity.getCreaterId() + "");
                } else {
                    mMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and destid=?",
                            uniqueness, mGroupEntivity.getCreaterId() + "");
                }
                // With no rows found, the method returns early. The list and image maps stay as
                // they were and the adapter gets no notify.
                if (mMessageList == null || mMessageList.size() <= 0) {
                    return;
                }
                // ownerMessage is changed on the IO thread while the adapter already holds it. The
                // adapter only hears of it through the delayed notify below, so until then its
                // cached count can differ from the list.
                ownerMessage.clear();
                ownerMessage.addAll(mMessageList);
                for (int i = 0; i < ownerMessage.size(); i++) {
                    // type 3: image message
                    if (ownerMessage.get(i).getMessageType() == 3) {
                        // imageList2 is only appended to and never cleared here, so a second call
                        // adds the same urls again and shifts every index after them.
                        imageList2.add(ownerMessage.get(i).getFileUrl());
                        // Every hit stores the current list size minus one as the key, not the
                        // image's own index i. This loop runs after the whole list is filled, so
                        // all images land under one key, the last row. The value is the image's
                        // index in imageList2.
                        imagePosition2.put(ownerMessage.size() - 1, imageList2.size() - 1);
                    }
                }
                chatGroupOwnerRecyclerAdapter.setImageList(imageList2);
                chatGroupOwnerRecyclerAdapter.setImagePosition(imagePosition2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The 200 ms delay holds the notify back until the list and image maps
                            // are set. It also gives the RecyclerView time to lay out first.
                            pulltorefreshrecyclerview_top.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    /**
     * Wires up the click handlers for the creator message list. Positions given by the adapter are
     * indexes into ownerMessage.
     */
    private void initOwnerTopAdapterListener() {
        if (chatGroupOwnerRecyclerAdapter != null) {
            chatGroupOwnerRecyclerAdapter.setRedPacketListener(new ChatGroupOwnerRecyclerAdapter.RedPacketOnClick() {
                @Override
                public void redOnClick(ImMessage imMessage, int implementMode) {
                    String redPackageJsonStr = imMessage.getContent();
                    Bundle bundle = new Bundle();
                    // Modes 0 and 1 both read a red packet id and call getUserAuth with kind 0.
                    // Mode 2 is a transfer and mode 6 uses kind 2. Mode 3 opens the confirm screen
                    // directly. Modes 4 and 5 do nothing.
                    switch (implementMode) {
                        case 0: {
                            redPackageId = ToolsUtils.getRedPacketInfo(redPackageJsonStr);
                            getUserAuth(0, imMessage, redPackageId);
                        }
                        break;
                        case 1: {
                            redPackageId = ToolsUtils.getRedPacketInfo(redPackageJsonStr);
                            getUserAuth(0, imMessage, redPackageId);
                        }
                        break;
                        case 2: {
                            // The sender id is kept in a field for the auth step that follows.
                            transFromId = imMessage.getFromid() + "";
                            TransferEntivity transfer = ToolsUtils.getTransfer(redPackageJsonStr);
                            // A transfer sent to someone else is refused only when its destId is
                            // present and not empty. With no destId, anyone may go ahead to the
                            // auth step.
                            if (transfer != null && transfer.getDestId() != null && !TextUtils.isEmpty(transfer.getDestId())
                                    && !transfer.getDestId().equals(ToolsUtils.getMyUserId())) {
                                showToast("您不是收款人！");
                                return;

                            }
                            getUserAuth(1, imMessage);

                        }
                        break;
                        case 3: {
                            String transferID = ToolsUtils.getTransferInfo(redPackageJsonStr);
                            bundle.putString("transferId", transferID);
                            bundle.putInt("type", 0);
                            startActivity(AffirmReceiveTransferActivity.class, bundle);
                        }
                        break;
                        case 4: {
                        }
                        break;
                        case 5: {
                        }
                        break;
                        case 6: {
                            getUserAuth(2, imMessage);
                        }
                        break;
                    }
                }
            });
            chatGroupOwnerRecyclerAdapter.setFanYiListener(new ChatGroupOwnerRecyclerAdapter.FanYiOnClick() {
                @Override
                public void fanYiOnClick(String result, int postion, int type) {
                    // Type 0 asks for a translation, with mode 1 for this list. Type 1 shows the
                    // translation and any other type hides it. The flag is a string, "1" or "0".
                    if (type == 0) {
                        getFanYi(result, postion, 1);
                    } else {
                        ImMessage message = ownerMessage.get(postion);
                        if (1 == type) {
                            message.setIsShowFY("1");
                        } else {
                            message.setIsShowFY("0");
                        }
                        ownerMessage.set(postion, message);
                        // What REFRESH_FANYI_TOP means is decided in SendMessageHandler. Here it
                        // only asks for a redraw after the flag changes.
                        sendMessageHandler.sendEmptyMessage(REFRESH_FANYI_TOP);
                    }

                }
            });
            chatGroupOwnerRecyclerAdapter.setOnclickDownloadListenler(new ChatGroupOwnerRecyclerAdapter.OnclickDownloadListenler() {
                @Override
                public void clickDown(final int desitionPostion, int type) {
                    switch (type) {
                        case 25:
                            // Type 25 opens a file that is already downloaded. A null intent means
                            // the local file is gone, so the user sees a toast.
                            Intent intent = ToolsUtils.openFile(ownerMessage.get(desitionPostion).getFilePath());
                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                showToast(getString(R.string.fileisdelete));
                            }
                            break;
                        case 26:
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ChatGroupActivity.this);
                            builder1.setTitle(getResources().getString(R.string.tip_down));
                            builder1.setMessage(getResources().getString(R.string.start_down_file));
                            builder1.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder1.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    // The row is read again from the database by id, so the stored
                                    // JSON content is used, not the copy in memory.
                                    final ImMessage imMessage = ImMessage.findById(ImMessage.class, ownerMessage.get(desitionPostion).getId());
                                    String content = imMessage.getContent();
                                    final Gson gson = new Gson();
                                    final FileMsgEntivity fileMsgEntivity = gson.fromJson(content, FileMsgEntivity.class);
                                    final String fileUrl = fileMsgEntivity.getFileUrl();
                                    // With a null fileUrl the confirm button does nothing at all.
                                    if (fileUrl != null) {
                                        // If the file is not there yet, it is downloaded on the IO
                                        // pool. The row is marked finished only after fileDown
                                        // returns, and handler code FILE_DOWNLOAD_OK_TOP then asks
                                        // the UI to update.
                                        if (!ToolsUtils.isExsite(fileUrl)) {
                                            ThreadManager.getIO().execute(new Runnable() {

                                                @Override
                                                public void run() {
                                                    String path = HttpAssist.fileDown(fileUrl, 0, imMessage.getMsgId());
                                                    fileMsgEntivity.setFilished(true);
                                                    fileMsgEntivity.setFileUrl(fileUrl);
                                                    String save = gson.toJson(fileMsgEntivity);
                                                    ownerMessage.get(desitionPostion).setFilePath(path);
                                                    ownerMessage.get(desitionPostion).setContent(save);
                                                    imMessage.setFilePath(path);
                                                    imMessage.setContent(save);
                                                    // Both the in-memory row and the database row get
                                                    // the same path and content. This keeps the list and
                                                    // later reloads the same.
                                                    imMessage.save();
                                                    sendMessageHandler.sendEmptyMessage(FILE_DOWNLOAD_OK_TOP);
                                                }
                                            });

                                        } else {
                                            // If the file already exists, no download runs. The
                                            // row is only marked finished, saved and redrawn at
                                            // once on the UI thread.
                                            fileMsgEntivity.setFilished(true);
                                            String fileMsgstring = gson.toJson(fileMsgEntivity, FileMsgEntivity.class);
                                            imMessage.setContent(fileMsgstring);
                                            ownerMessage.get(desitionPostion).setContent(fileMsgstring);
                                            imMessage.save();
                                            chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                                            sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                        }
                                    }
                                }
                            });
                            builder1.create().show();
                            break;
                        case 27:
                            String videoPath;

                            ImMessage messege = ownerMessage.get(desitionPostion);
                            String pathContent = messege.getFilePath();
                            Gson gsonString = new Gson();
                            // For video rows, filePath holds JSON for a PathEntivity, not a plain
                            // path.
                            PathEntivity pathEntivity = gsonString.fromJson(pathContent, PathEntivity.class);
                            // prefer the local copy when it still exists, else the remote url
                            if (pathEntivity != null && pathEntivity.getVideoPath() != null && pathEntivity.getVideoPath().contains("storage")) {
                                File file = new File(pathEntivity.getVideoPath());
                                if (file.exists()) {
                                    videoPath = pathEntivity.getVideoPath();
                                } else {
                                    String vedioString = messege.getContent();
                                    VedioEntity vedioEntity = gsonString.fromJson(vedioString, VedioEntity.class);
                                    videoPath = vedioEntity.getVedioUrl();
                                }
                            } else {
                                String vedioString = messege.getContent();
                                VedioEntity vedioEntity = gsonString.fromJson(vedioString, VedioEntity.class);
                                videoPath = vedioEntity.getVedioUrl();
                            }
                            Bundle bundleVedio = new Bundle();
                            bundleVedio.putString("videoUrl", videoPath);
                            ChatGroupActivity.this.startActivity(PlayActivity.class, bundleVedio);
                            break;
                        case 28:
                            // Type 28 always plays from the remote url and never checks for a
                            // local copy.
                            String vedioString = ownerMessage.get(desitionPostion).getContent();
                            final Gson vedioGson = new Gson();
                            VedioEntity vedioEntity = vedioGson.fromJson(vedioString, VedioEntity.class);
                            String videoUrl = vedioEntity.getVedioUrl();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("videoUrl", videoUrl);
                            ChatGroupActivity.this.startActivity(PlayActivity.class, bundle1);
                            break;
                    }
                }
            });
        }

        // The calls from here on sit outside the null check above. They assume initOwnerTop has
        // already created the adapter.
        chatGroupOwnerRecyclerAdapter.setOnlongclicklistenler(new ChatGroupOwnerRecyclerAdapter.onLongClickMsgListenler() {
            @Override
            public void longClick(View v, int longClickPostion, int messageType) {
            }
        });

        chatGroupOwnerRecyclerAdapter.setOnTouchUplistener(new ChatGroupOwnerRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int musicPostion) {
            }
        });

        chatGroupOwnerRecyclerAdapter.setOnReadAiteListenler(new ChatGroupOwnerRecyclerAdapter.onReadAiteListenler() {
            @Override
            public void isRead(ImMessage ownerMessage) {
            }
        });

        chatGroupOwnerRecyclerAdapter.setSendErrorListener(new ChatGroupOwnerRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int errorMsgId) {
            }
        });

        chatGroupOwnerRecyclerAdapter.setVoiceIsReadListener(new ChatGroupOwnerRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int msgId) {
            }
        });

    }

    /**
     * A bottom sheet for exporting the chosen messages. Both actions close the dialog before they
     * start.
     */
    private void showMore() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflate = inflater.inflate(R.layout.dialog_more_layout, null);
        tv_more_cancle = (TextView) inflate.findViewById(R.id.tv_more_cancle);
        ll_add_email = (LinearLayout) inflate.findViewById(R.id.ll_add_email);
        ll_add_photo = (LinearLayout) inflate.findViewById(R.id.ll_add_photo);
        //将布局设置给dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;//设置Dialog距离底部的距离
        // The width is 90% of the screen width, by integer math. For example, 1080 / 10 * 9 gives
        // 972.
        lp.width = MyDialog.getScreenWidth(this) / 10 * 9;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
        tv_more_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        ll_add_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                sendEmail();
            }
        });
        ll_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                saveToAlbum();
            }
        });

    }

    /**
     * Exports the chosen messages (addMessage) as one multi-attachment email. Images go in as
     * attachments, videos as url lines, and everything else as text through setEmail.
     */
    private void sendEmail() {
        try {
            StringBuffer emailString = new StringBuffer();
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = new ArrayList<>();

            for (int i = 0; i < addMessage.size(); i++) {
                // type 3: image, type 30: video
                if (addMessage.get(i).getMessageType() == 3) {
                    // For image messages the content is taken as a uri string and attached as it
                    // is.
                    Uri uri = Uri.parse(addMessage.get(i).getContent());
                    imageUris.add(uri);
                } else if (addMessage.get(i).getMessageType() == 30) {
                    VedioEntity vedio = new Gson().fromJson(addMessage.get(i).getContent(), VedioEntity.class);
                    emailString.append("\n" + getString(R.string.video_path) + vedio.getVedioUrl() + "\n");
                } else {
                    setEmail(addMessage.get(i), emailString);
                }
            }

            emailIntent.putExtra(Intent.EXTRA_TEXT, emailString.toString());
            //邮件标题
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.chat_history));
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            emailIntent.setType("image/*");
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
            // The chooser is only started, not waited on, so the selection is cleared while the
            // email app is still open.
            recoveryInterface();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one message as a sender-and-time header line followed by a body line. Types 4 and 29
     * show the file name or address in brackets. Types 17, 18, 40 and 31 show a fixed label and 16
     * shows the audio label. Type 28 shows a contact card name, and any other type is read as
     * MsgEntity text.
     */
    public void setEmail(ImMessage entivity, StringBuffer emailString) {
        try {
            emailString.append("\n" + entivity.getFromname());
            emailString.append(" " + ToolsUtils.getTime(entivity.getSendTime() + "", null) + "\n");
            if (entivity.getMessageType() == 4) {
                FileMsgEntivity entity = new Gson().fromJson(entivity.getContent(), FileMsgEntivity.class);
                emailString.append("[" + entity.getFileName() + "]");

            } else if (entivity.getMessageType() == 29) {
                LocationEntivity locEntivity = new Gson().fromJson(entivity.getContent(), LocationEntivity.class);
                emailString.append("[" + locEntivity.getAddr() + "]");

            } else if (entivity.getMessageType() == 17 || entivity.getMessageType() == 18 ||
                    entivity.getMessageType() == 40) {
                emailString.append("[" + getString(R.string.application_message) + "]");
            } else if (entivity.getMessageType() == 16) {
                emailString.append(getString(R.string.msg_tip_audio));
            } else if (entivity.getMessageType() == 28) {
                String friendString = entivity.getContent();
                final Gson audioBean = new Gson();
                FriendmpBean friendmpBean = audioBean.fromJson(friendString, FriendmpBean.class);
                emailString.append("[" + getString(R.string.message_mingpai) + friendmpBean.getNickName() + "]");
            } else if (entivity.getMessageType() == 31) {
                emailString.append("[" + getString(R.string.application_message) + "]");
            } else {
                String valueString = entivity.getContent();
                Gson gson = new Gson();
                MsgEntity prMessageBean = gson.fromJson(valueString, MsgEntity.class);
                emailString.append(prMessageBean.getMsgString());
            }
            emailString.append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves only when every chosen message is an image (3) or a video (30). One other type blocks
     * the whole save and shows a toast instead.
     */
    private void saveToAlbum() {
        boolean isJustImageAndVedio = true;
        for (int i = 0; i < addMessage.size(); i++) {
            if (addMessage.get(i).getMessageType() != 3 && addMessage.get(i).getMessageType() != 30) {
                isJustImageAndVedio = false;
            }
        }
        if (!isJustImageAndVedio) {
            showToast(getString(R.string.save_photo_album));
        } else {
            // An empty selection passes the type check, skips the loop, and still shows the
            // success toast.
            if (addMessage != null && addMessage.size() > 0) {
                for (int i = 0; i < addMessage.size(); i++) {
                    if (addMessage.get(i).getMessageType() == 3) {
                        GlideUtils.loadImageAndSave(this, addMessage.get(i).getContent(),
                                new GlideUtils.Listener() {
                                    @Override
                                    public void OnSuccess(String path) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        intent.setData(Uri.fromFile(new File(path)));
                                        // After each image is saved, the media scanner is told
                                        // about the new file so it shows in the gallery.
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
            // Success is shown at once, while image saves are still running in the background. A
            // failed save gives no feedback, since OnError is empty.
            showToast(getResources().getString(R.string.save_success));
            recoveryInterface();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contact picker result. The `1212` result code is accepted together with RESULT_OK, so
        // the picker can finish with either one. The chosen name, or the numeric id if the name is
        // empty, is appended to the input box followed by a space.
        if (requestCode == AITE_FRIENDS && (resultCode == Activity.RESULT_OK || resultCode == 1212)){
            friendname = data.getStringExtra("friendname");
            String friendid = data.getStringExtra("uids");
            // `String.split` never returns null or an empty array for a non-empty input. For
            // example, "12,34" gives two ids and "12" gives one. So the else branch runs only when
            // the split removes everything, such as for an input of ",". A non-numeric id throws
            // NumberFormatException here.
            String[] ids = friendid.split(",");
            if (ids != null && ids.length > 0){
                for (int i = 0; i < ids.length; i++){
                    // The ids accumulate in the `friendids` field across picks and are never
                    // cleared in this class, so repeated picks append duplicates.
                    friendids.add(Long.parseLong(ids[i]));
                }
            }else {
                friendids.add(Long.parseLong(friendid));
            }
            // `friendids.get(0)` is the first id ever picked, not necessarily the one from this
            // result.
            Log.i("wgd0319","name==="+friendname+"  id=="+String.valueOf(friendids.get(0)));
            String name = "";
            if (friendname == null || "".equals(friendname)) {
                name = data.getLongExtra("friendid",0)+"";
            } else {
                name = friendname;
            }
            mEditTextContent.append(name + " ");
        }else if (requestCode == 9999 && resultCode == Activity.RESULT_OK){
            int endCode = data.getIntExtra("endCode",0);
            switch (endCode){
                case 0:
                    // `postAtTime` takes an absolute uptime. A value of 3000 ms since boot is
                    // already in the past, so the runnable runs as soon as the queue reaches it,
                    // not after 3 seconds.
                    AdVdHandler.postAtTime(AdVdRunnable,3000);

                    List<String> selectList = new ArrayList<>();
                    // This leave signal is sent but not added to `tblist`, so it does not appear
                    // in the local message list. It uses the same values as `sengAdVdLeave`.
                    ImMessage message = getTbub(0,1,0,
                            40,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                            Long.parseLong(fromid),2,destid,"" + destid,
                            168,System.currentTimeMillis(),
                            System.currentTimeMillis(),0,null,fromid+"__"+destid,0,
                            userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
                    setSocket();
                    socketSend(message,null,0,0);
                    break;
                case 1:
                    sengAdVdEnd();
                    break;
                case 2:
                    List<String> selectList2 = new ArrayList<>();
                    ImMessage message2 = getTbub(0,1,0,
                            41,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                            Long.parseLong(fromid),2,destid,new Gson().toJson(new AudioVideoContentBean(
                                     "" + destid,"")),
                            165,System.currentTimeMillis(),
                            System.currentTimeMillis(),0,null,fromid+"__"+destid,0,
                            userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
                    setSocket();
                    socketSend(message2,null,0,0);
                    break;
            }
        }else if (requestCode == 2001 && resultCode == Activity.RESULT_OK){
            List<SelectGroupUserBean> selectData = (List<SelectGroupUserBean>)data.getSerializableExtra("selectData");
            List<String> selectList = new ArrayList<>();
            if (selectData != null && selectData.size() > 0){
                for (int i = 0; i < selectData.size(); i++){
                    selectList.add(selectData.get(i).getGroupFriendEntivity().getUid()+"");
                }
            }

            // `ToolsUtils.getTbub` is used here without the group mark name, unlike the inherited
            // `getTbub` overload used in the other branches.
            ImMessage message2 = ToolsUtils.getTbub(1,1,0,
                    39,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                    Long.parseLong(fromid),2,destid,new Gson().toJson(new AudioVideoContentBean(
                            "" + destid,new Gson().toJson(selectList))),
                    163,System.currentTimeMillis(),
                    System.currentTimeMillis(),0,"",fromid+"__"+destid,0,
                    userEntivity.getHeadUrl());
            tblist.add(message2);
            setSocket();
            // SEND_OK is the handler message that refreshes the list after `tblist` changes. It is
            // sent before the socket send, so the message shows immediately.
            sendMessageHandler.sendEmptyMessage(SEND_OK);
            socketSend(message2,null,0,0);

            MyAVchatActivity.start(this,selectList,destid+"");
        }else if (requestCode == REQUST_SENDTOFRIEND && resultCode == 111){
            scrollToFinishActivity();
        }else if (requestCode == 102){
            tbbv.setVisibility(View.GONE);
            mess_iv.setBackgroundResource(R.mipmap.tb_more);
            if (resultCode == 10) {
                TransfreCreateEntivity transferviewEntity = (TransfreCreateEntivity)data.getSerializableExtra("transfreCreate");
                // The JSON is built by string concatenation with no escaping. A quote or backslash
                // in `getMsg()` produces invalid JSON.
                ImMessage message2 = ToolsUtils.getTbub(1,1,0,
                        9,transferviewEntity.getMsgObj().getMsgId(),
                        Long.parseLong(fromid),2,destid,
                        "{\"transId\":" + "\"" + transferviewEntity.getId() + "\","
                                + "\"msg\":" + "\"" + transferviewEntity.getMsg() + "\","
                                + "\"amount\":" + "\"" + transferviewEntity.getAmount() + "\","
                                + "\"destId\":" + "\"" + transferviewEntity.getDestId() + "\"}",
                        18,System.currentTimeMillis(),
                        System.currentTimeMillis(),0,"",fromid+"__"+destid,0,
                        userEntivity.getHeadUrl());
                tblist.add(message2);
                // The return value is discarded. The call is kept only for whatever it does with
                // `message2` and type 1.
                IMMessageToJson.ImMessageToMessageEntivity(message2,1);
                socketSend(message2,null,0,0);
            }
        }else if (requestCode == RESULT_TRANSFER_GET){
            if (resultCode == 10) {
                TransferViewEntivity transferviewEntity = (TransferViewEntivity)data.getSerializableExtra("TransferViewEntivity");
                ImMessage message2 = ToolsUtils.getTbub(1,1,0,
                        12,transferviewEntity.getMsgObj().getMsgId(), Long.parseLong(
                         fromid == null || "".equals(fromid) ? "0" : fromid), 2,destid,
                        "{\"transId\":" + "\"" + transferviewEntity.getId() + "\","
                                + "\"msg\":" + "\"" + transferviewEntity.getMsg() + "\","
                                + "\"amount\":" + "\"" + transferviewEntity.getAmount() + "\"}",
                        20,System.currentTimeMillis(),
                        System.currentTimeMillis(),0,"",fromid+"__"+destid,0,
                        userEntivity.getHeadUrl());
                tblist.add(message2);
                Log.i("fanhui","grouop:" + message2.toString());
                IMMessageToJson.ImMessageToMessageEntivity(message2,1);
                socketSend(message2,null,0,0);
            }
        }else if (requestCode == 13 && resultCode == 112211){
            ImMessage mImMessage = (ImMessage) data.getSerializableExtra("imessage");

            if (mImMessage != null) {
                setSocket();
                tblist.add(mImMessage);
                if (mImMessage.getMessageType() == 3){
                    imageList.add(tblist.get(tblist.size()-1).getFileUrl());
                    // `imagePosition` maps the message's index in `tblist` to its index in
                    // `imageList`. Both indices are taken right after the adds, so each is the
                    // last element of its list.
                    imagePosition.put(tblist.size()-1,imageList.size()-1);
                }
                Log.i("info","发送的消息为==" + mImMessage.toString());
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(mImMessage, null, 0, 0);
            }
        }else if (requestCode == 14 && resultCode == 10){
            // Contact card result. The friend's id, head URL and nickname are placed unescaped
            // into the JSON content.
            String friendNames = data.getStringExtra("friendname");
            String friendid = data.getStringExtra("friendid");
            String headUrl = data.getStringExtra("headurl");

            ImMessage message = getTbub(1,1,0,
                    37,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(), Long.parseLong(
                            fromid ==null || "".equals(fromid)? "0" : fromid),2,destid,
                    "{\"contactId\":" + "\"" + friendid + "\","
                            + "\"headUrl\":" + "\"" + headUrl + "\","
                            + "\"nickName\":" + "\"" + friendNames + "\"}",
                    28 ,System.currentTimeMillis(),
                    System.currentTimeMillis(),0,"",fromid+"__"+destid,0,
                    userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
            // `getTbub` returns a message built in place, so this null check only protects against
            // that method returning null.
            if (message != null) {
                setSocket();
                tblist.add(message);
                Log.i("info","发送的消息为==" + message.toString());
                sendMessageHandler.sendEmptyMessage(SEND_OK);
                socketSend(message, null, 0, 0);
            }
        }else if (requestCode == SMALL_VEDIO && resultCode == Activity.RESULT_OK){
            String filePath = data.getStringExtra("videoUrl");
            Log.i("wgd0115", "onActivityResult: =======001=======filePath==============" + filePath);
            if (filePath != null && !TextUtils.isEmpty(filePath) && filePath.startsWith("file://")) {
                // This reads the extra a second time. The value is the same as `filePath`, so this
                // is equivalent to `filePath.substring(7)`.
                filePath = data.getStringExtra("videoUrl").substring(7, filePath.length());
                Log.i("wgd0115", "onActivityResult: =======002=======filePath==============" + filePath);
            } else {
                Log.i("wgd0115", "onActivityResult: =======003=======filePath==============" + filePath);
            }
            gotoSendVideo(filePath);
        }else if(requestCode == RESULT_RED_PACKET_SEND&&resultCode==10){
            String destId = data.getStringExtra("destid");
            String amount = data.getStringExtra("money");

            String question = data.getStringExtra("liuyan");
            String number = data.getStringExtra("num");
            int sendType = data.getIntExtra("sendType",0);
            int type = data.getIntExtra("type",0);
            String command = data.getStringExtra("command");
            String redPacketId = data.getStringExtra("redPacketId");
            String redPacketType = data.getStringExtra("redPacketType");
            String ques = data.getStringExtra("question");
            ImMessage message = null;
          // Type 3 is the command packet. The command is sent both as `msg` and as `command`, and
          // the type is fixed to "3". The JSON key `quesiton` is spelled this way in both branches
          // and must match the reader.
          if(type==3){
              message = getTbub(1,1,0,
                      7,"2-"+destId+"-"+fromid+"-"+System.currentTimeMillis(),
                      Long.parseLong(fromid),2,Long.parseLong(destId),
                      "{\"redPacketId\":"+"\""+redPacketId+"\","
                              +"\"msg\":"+"\""+command+"\","
                              +"\"command\":"+"\""+command+"\","
                              +"\"redPacketType\":"+"\""+"3"+"\","
                              +"\"quesiton\":"+"\""+ques+"\"}",
                      17,System.currentTimeMillis(),
                      System.currentTimeMillis(),0,filePath,fromid+"__"+destId,0,
                      userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
          }else{
              message = getTbub(1,1,0,
                      7,"2-"+destId+"-"+fromid+"-"+System.currentTimeMillis(),
                      Long.parseLong(fromid),2,Long.parseLong(destId),
                      "{\"redPacketId\":"+"\""+redPacketId+"\","
                              +"\"msg\":"+"\""+question+"\","
                              +"\"redPacketType\":"+"\""+redPacketType+"\","
                              +"\"quesiton\":"+"\""+ques+"\"}",                      17,System.currentTimeMillis(),
                      System.currentTimeMillis(),0,filePath,fromid+"__"+destId,0,
                      userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
          }

            // If `destid` or `fromid` is missing, `parseLong` throws before this point, and
            // nothing is added or sent.
            tblist.add(message);
            socketSend(message,null,0,0);
            ll_bottom_red.setVisibility(View.GONE);
             iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
        }
    }

    /**
     * Sends the call-end signal with content type 166. Unlike the leave signal, it is also added
     * to `tblist`.
     */
    private void sengAdVdEnd() {
        Log.i("0611","sengAdVdEnd: ===============001============");
        List<String> selectList = new ArrayList<>();
        ImMessage message = getTbub(0,1,0,
                41,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                Long.parseLong(fromid),2,destid,"" + destid,
                166,System.currentTimeMillis(),
                System.currentTimeMillis(),0,null,fromid+"__"+destid,0,
                userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
        tblist.add(message);
        setSocket();
        socketSend(message,null,0,0);
    }

    /**
     * Sends the leave signal with content type 168. It is not shown in the local list.
     */
    private void sengAdVdLeave() {
        Log.i("0611","sengAdVdEnd: ===============001============");
        List<String> selectList = new ArrayList<>();
        ImMessage message = getTbub(0,1,0,
                40,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                Long.parseLong(fromid),2,destid,"" + destid,
                168,System.currentTimeMillis(),
                System.currentTimeMillis(),0,null,fromid+"__"+destid,0,
                userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
        setSocket();
        socketSend(message,null,0,0);
    }


    @Override
    protected void gotoSendVideo(final String filePath) {
        // The progress dialog is shown first. The thumbnail and duration work then starts 1 second
        // later on `handler`.
        showProgress("",false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getVideoLogic(filePath);
            }
        }, 1000);
    }

    private void getVideoLogic(String filePath) {
        // The thumbnail goes to external storage under a millisecond timestamp name, such as
        // "1700000000000.jpg". The file has a .jpg name but is written as PNG, and the quality
        // value 90 is ignored for PNG.
        String filePath1 = System.currentTimeMillis() + ".jpg";

        String bitmapPath = Environment.getExternalStorageDirectory()+"/"+filePath1;
        File f = null;
        try {
            Log.i("wgd0115", "onActivityResult: =======004=======filePath==============" + filePath);
            if (filePath != null && !filePath.equals("")) {
                int s1 = 0;
                Bitmap bitmap = null;
                try {
                    // A null bitmap is only logged. In that case no thumbnail file is written, but
                    // `bitmapPath` is still sent.
                    bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                    if (bitmap == null) {
                        Log.i("wgd0115", "onActivityResult: =======004=======filePath=======0002=======" + filePath);
                    }
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(filePath);
                    player.prepare();
                    // The duration is in milliseconds and stays 0 if preparing the player fails.
                    // The player is never released here.
                    int duration = player.getDuration();//单位ms
                    s1 = duration;
                    Log.i("wgd0115", "onActivityResult: =======004=======filePath=======0001=======" + filePath);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                f = new File(bitmapPath);
                // Any stale file with the same name is removed before writing.
                if(f.exists()){
                    f.delete();
                }
                try {
                    if (bitmap != null) {
                        FileOutputStream e = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, e);
                        e.flush();
                        e.close();
                    }

                    VedioEntity vedioEntity = new VedioEntity();
                    vedioEntity.setVedioPath(filePath);
                    vedioEntity.setVedioSize(s1);
                    vedioEntity.setVedioBitmappath(bitmapPath);
                    Log.i("wgd0115", "onActivityResult: =======005=======filePath==============" + filePath);
                    // The video is sent even when the thumbnail or the duration could not be
                    // obtained.
                    sendVedio(vedioEntity);

                } catch (FileNotFoundException e3) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    e3.printStackTrace();
                } catch (IOException e) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a received video off the main thread, then registers it with the media library on
     * the UI thread.
     */
    private void keepVideo(String vedioInfo) {
        final VedioEntity vedioEntity = new Gson().fromJson(vedioInfo, VedioEntity.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String s1 = com.yuyh.library.utils.HttpAssist.fileDown(vedioEntity.getVedioUrl());

                    Log.i("ToolsUtils","confirm: ======视频下载的地址======s1==" + s1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File videoFile = new File(s1);
                            if (android.os.Build.VERSION.SDK_INT >= 24) {
                                try {
                                    ContentResolver localContentResolver = getContentResolver();
                                    ContentValues localContentValues = ToolsUtils.getVideoContentValues(ChatGroupActivity.this, videoFile, System.currentTimeMillis());
                                    Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                                    ChatGroupActivity.this.grantUriPermission(getPackageName(), localUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Intent localIntent3 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    localIntent3.setData(localUri);
                                    ChatGroupActivity.this.sendBroadcast(localIntent3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(videoFile);
                                    intent.setData(uri);
                                    sendBroadcast(intent);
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

    private void choiceCollection(ImMessage s,final int position){
        if (s != null) {
            String messageType;
            // The non-short-circuit `|` evaluates both checks. The result is the same as `||`.
            // Message types 2 and 34 map to favourite type "1", 3 to "2", 16 to "3", and 30 to
            // "4".
            if (s.getMessageType() == 2 | s.getMessageType() == 34) {
                messageType = "1";
            } else if (s.getMessageType() == 3) {
                messageType = "2";
            } else if (s.getMessageType() == 16) {
                messageType = "3";
            } else if (s.getMessageType() == 30) {
                messageType = "4";
            }else{
                ToolsUtils.showToast(ChatGroupActivity.this,getResources().getString(R.string.message_nocoll));
                messageType = "";
            }
            // The `if` guards only the log line. The request below is still made with an empty
            // `messageType` after the toast.
            if(!"".equals(messageType))
            Log.i("info","content==="+s.getContent());
            mPgService.addcolaction(messageType,s.getImageIconUrl(),s.getContent(),s.getFromname(),ToolsUtils.getMyUserId(),""+s.getFromid()).subscribe(new AbsAPICallback<ValidateEntivity>() {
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
                public void onNext(ValidateEntivity baseEntivity) {
                    if(baseEntivity != null){
                        // The toast is shown only for the callback whose position is the last
                        // index of `addMessage`, so a batch of favourites produces one toast.
                        if (addMessage.size() -1 == position)
                        ToolsUtils.showToast(ChatGroupActivity.this,baseEntivity.getInfo());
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
     * Leaves multi-select mode. It hides the bottom bar and the cancel button, restores the back
     * button, and resets every message's selection flag to "2". It then empties `addMessage`.
     */
    private void recoveryInterface(){
        ll_chat_bottom.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        preVBack.setVisibility(View.VISIBLE);
        tbAdapter.isMore(false,tblist);
        if(tblist != null && tblist.size() > 0){
            for(int i = 0; i<tblist.size();i++){
                ImMessage message = tblist.get(i);
                message.setSelectMessage("2");
            }
        }
        addMessage.clear();
    }

    @Override
    protected void gotoSendVideoS(final List<String> VedioPathS) {

        final List<VedioEntity> VedioEntityS = new ArrayList<>();
        // Each path is handled on its own: a failure on one video is swallowed by the outer catch
        // and the loop moves on, so only videos whose thumbnail was written end up in the list to
        // send.
        for (int I = 0; I < VedioPathS.size(); I++) {
            String VedioPath = VedioPathS.get(I);//获取视频的路径
            try {
                Log.e("lzf_video", VedioPath);
                if (VedioPath != null && !VedioPath.equals("")) {
                    Log.i("info", "视频保存在：" + VedioPath);
                    int videosize;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    File file = new File(VedioPath);
                    // The retriever reads from a file descriptor opened on the absolute path; a
                    // missing or unreadable file throws here and skips this video.
                    retriever.setDataSource(new FileInputStream(file.getAbsolutePath()).getFD());
                    Bitmap bmp = retriever.getFrameAtTime();//获取第一帧图片
                    int indexdian = VedioPath.lastIndexOf("/");
                    String path1 = VedioPath.substring(0, indexdian); // video/

                    // The thumbnail name comes from the current time in milliseconds, so two
                    // videos handled in the same millisecond get the same name and the second
                    // overwrites the first.
                    String result = System.currentTimeMillis() + ".jpg";
                    String bitmappath = Environment.getExternalStorageDirectory() + "/" + result;//视频的缩略图路径
                    try {
                        // Duration comes back from the metadata as a string in milliseconds; if it
                        // is missing or not a number, the size falls back to 0 and the video is
                        // still sent.
                        videosize = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (Exception ec) {
                        ec.printStackTrace();
                        videosize = 0;
                    }
                    File paths = new File(bitmappath);//视频的第一帧图片
                    // Any older file at the thumbnail path is removed first so the compressed
                    // frame replaces it rather than sitting beside it.
                    if (paths.exists()) {
                        paths.delete();
                    }
                    //保存截图
                    try {
                        FileOutputStream out;
                        out = new FileOutputStream(paths);
                        // PNG is lossless, so the quality value of 90 has no effect on the output.
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        // The entity is added only after the thumbnail has been written and
                        // closed, so every entry in the list points to a thumbnail file that
                        // exists.
                        VedioEntity vedioEntity = new VedioEntity();
                        vedioEntity.setVedioPath(VedioPath);
                        vedioEntity.setVedioSize(videosize);
                        vedioEntity.setVedioBitmappath(bitmappath);
                        VedioEntityS.add(vedioEntity);

                    } catch (FileNotFoundException e) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e.printStackTrace();
                    } catch (IOException e) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
            }

        }
        // Nothing is sent when every video failed, so an empty batch never reaches sendVedioS.
        if (VedioEntityS.size() > 0) {
            sendVedioS(VedioEntityS);
        }


    }


    /**
     * Upload progress arrives on the event bus and is applied on the main thread because it
     * updates the adapter; the message id picks which row's progress bar moves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity etivity) {
        Log.i("info", "上传的速度==" + etivity.getCommitsize());
        tbAdapter.setProgressint(etivity.getCommitsize(), etivity.getLenth(), etivity.getMsgID());

    }

    @Override
    protected void sendFile(final String filepath) {
        // The socket is checked and reconnected first so that later socket traffic for this
        // message has a live connection.
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        String[] datalsit = filepath.split("/");
        // The file name is the last path segment; a path ending in "/" would split without a
        // trailing empty segment, so the name would be the parent directory's name.
        String filename = datalsit[datalsit.length - 1];
        fileMsgEntivity.setFileName(filename);
        try {
            String strpath = filepath;
            FileInputStream fis = new FileInputStream(new File(strpath));
            // available() is used as the file length and converted from bytes to megabytes. For
            // example, 3,145,728 bytes gives 3.00, shown as "3.00MB".
            float Size = (float) fis.available() / 1024 / 1024;
            DecimalFormat df = new DecimalFormat("0.00");
            String DefaultFormat = df.format(Size);
            fileMsgEntivity.setFileSize(DefaultFormat + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filestr = new Gson().toJson(fileMsgEntivity);
        long timemillis = System.currentTimeMillis();
        // The message id is made of the chat type, the group id, the sender and the current time
        // in milliseconds, joined with "-". The row is added to the local list before the upload
        // starts.
        final ImMessage fileimMessage = getTbub(0, 1, 0, 25, 2 + "-" + destid + "-" + fromid + "-"
                + System.currentTimeMillis(), Long.parseLong(fromid), 2,
                destid, filestr, 4, timemillis, System.currentTimeMillis(), 0, filepath, fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(fileimMessage);
        // Message SEND_OK refreshes the list so the pending file row appears while the upload runs
        // on the IO thread.
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        //上传文件
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String resultjson = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(), true);
                // An upload is treated as failed on null, "0" or an empty reply; any other reply
                // counts as a response from the server.
                if (resultjson != null && !resultjson.equals("0") && !resultjson.equals("")) {
                    // A reply that contains the server-error text goes to handler code UP_ERROR
                    // instead of being parsed as JSON.
                    if (resultjson.contains("服务器异常")) {
                        sendMessageHandler.sendEmptyMessage(UP_ERROR);
                    } else {
                        try {
                            ImageEntity mImageEntity = new Gson().fromJson(resultjson, ImageEntity.class);
                            // The file URL is the first entry of the returned info list; if
                            // parsing fails or the list is empty, the catch swallows it and no
                            // completion message is sent.
                            fileMsgEntivity.setFileUrl(mImageEntity.getData().getInfo().get(0));
                            fileMsgEntivity.setFilished(true);
                            Message message = new Message();
                            message.what = COMMIT_FINISH;
                            message.obj = fileimMessage;
                            sendMessageHandler.sendMessage(message);
                        } catch (Exception ec) {
                        }
                    }

                } else {
                    // On failure the row's send state becomes 2 and the list is refreshed again to
                    // show the failed state.
                    showToast(getResources().getString(R.string.send_faild));
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);
                }
            }
        });
    }

    private void setSocket() {
        mSocket = App.socket;
        // A reconnect is done only when there is no shared socket or it is not connected;
        // otherwise the existing App.socket is reused.
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            // The stored socket string is split on "___" and its first two parts are passed to
            // initSocket, so it must contain at least two parts.
            String[] strings = ToolsUtils.savesocketstr(ChatGroupActivity.this, "", "", 2).split("___");
            App.initSocket(strings[0], strings[1]);
        }
    }

    private void getGroupMember(final String mygroupid, String mytoken) {
        mPgService.getGroupMember(mygroupid, mytoken)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(SearchUserEntity o) {
                        Log.i("ChatGroupActivity", "查询到的群成员=002===" + o.getInfo().toString());
                        mFriendEntivities = o.getInfo();
                        ToolsUtils.saveGroupUserS(mFriendEntivities, destid);
                        tbAdapter.setImFriendEntivity(mFriendEntivities);
                        tbAdapter.notifyDataSetChanged();
                        // The title shows the group name with the member count, and a null list
                        // counts as 0.
                        tvTitle.setText(mGroupEntivity.getName() + "(" + (mFriendEntivities == null ? 0 : mFriendEntivities.size()) + ")");
                        getMyNoSpickState();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001" + "ex.getDisplayMessage()" + "--" + ex.getDisplayMessage());
                    }
                });
    }

    @Override
    protected void startAdVd() {
        goAdVdInfo(destid + "", true);
    }

    @Override
    protected void sendZhen() {
        long timemillis = System.currentTimeMillis();
        ImMessage tbub = getTbub(0, 1, 0, 42, 2 + "-" + destid + "-" + fromid + "-"
                + System.currentTimeMillis(), Long.parseLong(fromid), 2,
                destid, "\uD83D\uDD14我正在震所有群友上线", 76, timemillis, System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());

        tblist.add(tbub);
        setSocket();
        // The message is added to the local list before it is sent, so it appears even if the send
        // fails.
        socketSend(tbub, null, 0, 0);
    }


    @Override
    protected void sendCaiQuan() {
        long timemillis = System.currentTimeMillis();
        Random r = new Random();
        // nextInt(3) + 1 gives 1, 2 or 3, which becomes the "value" field of the JSON content.
        int number = r.nextInt(3) + 1;
        ImMessage tbub = getTbub(0, 1, 0, 50, 2 + "-" + destid + "-" + fromid + "-"
                + System.currentTimeMillis(), Long.parseLong(fromid), 2,
                destid, "{\"value\" : " + number + "}", 190, timemillis, System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());

        tblist.add(tbub);
        setSocket();
        socketSend(tbub, null, 0, 0);
    }

    /**
     * When isgo is true, this method starts or joins a call: with no channel or no participants it
     * opens member selection, with 1 to 6 participants it announces the join and opens the call
     * screen, and with 7 or more it refuses. When isgo is false, an empty or missing channel calls
     * sengAdVdEnd instead.
     */
    private void goAdVdInfo(String roomId, boolean isgo) {
        if (isgo) {
            showProgress("", false);
        }
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final String result = HttpAssist.getAudioVideo(roomId);
                    // A null reply returns without reaching hideProgress, so the progress shown
                    // above stays up.
                    if (result != null) {
                        Log.i("shainfo", "run: ===========================" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AudioVideoEntity entity = new Gson().fromJson(result, AudioVideoEntity.class);
                                    if (entity != null && entity.isSuccess()) {
                                        if (entity.getData().isChannel_exist()) {
                                            Log.i("0611", "run: ==========================getTotal======" + entity.getData().getTotal());
                                            if (entity.getData().getTotal() <= 0) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                                if (isgo) {
                                                    StartSelectUserActivity.start(ChatGroupActivity.this, destid + "");
                                                } else {
                                                    sengAdVdEnd();
                                                }
                                            } else {
                                                // Calls are limited to 6 participants at once; at 7
                                                // or more the user only gets the "full" toast.
                                                if (entity.getData().getTotal() < 7) {
                                                    txt_audiovideo_num.setText(entity.getData().getTotal() + "");
                                                    relative_audiovideo.setVisibility(View.VISIBLE);
                                                    if (isgo) {
                                                        // The join notice is sent only when this user starts
                                                        // the action; the call screen opens in both cases.
                                                        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 39, "",
                                                                Long.parseLong(fromid), 2, destid, destid + ""
                                                                , 171, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0, userEntivity.getHeadUrl());
                                                        new SocketUtils().sendMessage(ChatGroupActivity.this, tbub, false, false);
                                                    }
                                                    MyAVchatActivity.start(ChatGroupActivity.this, null, destid + "");
                                                } else {
                                                    showToast("音视频通话人数已满！");
                                                }

                                            }
                                        } else {
                                            Log.i("0611", "run: ==============02============getTotal======" + entity.getData().getTotal());
                                            if (isgo) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                                StartSelectUserActivity.start(ChatGroupActivity.this, destid + "");
                                            } else {
                                                sengAdVdEnd();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                hideProgress();

                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is a quieter version of goAdVdInfo. It shows no progress, and with isgo false it only
     * updates the participant badge and never calls sengAdVdEnd. With isgo true it joins whenever
     * the channel exists, without checking the participant limit.
     */
    private void getAdVdInfo(String roomId, boolean isgo) {
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final String result = HttpAssist.getAudioVideo(roomId);
                    if (result != null) {
                        Log.i("shainfo", "run: ===========================" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AudioVideoEntity entity = new Gson().fromJson(result, AudioVideoEntity.class);
                                    if (entity != null && entity.isSuccess()) {
                                        if (entity.getData().isChannel_exist()) {
                                            if (isgo) {
                                                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 39, "",
                                                        Long.parseLong(fromid), 2, destid, destid + ""
                                                        , 171, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0, userEntivity.getHeadUrl());
                                                new SocketUtils().sendMessage(ChatGroupActivity.this, tbub, false, false);
                                                MyAVchatActivity.start(ChatGroupActivity.this, null, destid + "");
                                            } else {
                                                if (entity.getData().getTotal() <= 0) {
                                                    relative_audiovideo.setVisibility(View.GONE);
                                                } else {
                                                    txt_audiovideo_num.setText(entity.getData().getTotal() + "");
                                                    relative_audiovideo.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        } else {
                                            relative_audiovideo.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                hideProgress();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getMd5Text(String myText) {
        String apptuid = "YOUR_TRANSLATE_APP_ID";
        String salt = ToolsUtils.getMyUserId();
        String showkey = "YOUR_TRANSLATE_SECRET_KEY";
        // The sign is the MD5 of app id, text, salt and key concatenated in that order; the salt
        // is the current user id, which is also passed as the salt parameter.
        String texts = apptuid + myText + salt + showkey;
        String sign = MD5.MD532(texts);
        return sign;
    }

    private void getFanYi(final String q, final int posit, final int ChatTyp) {
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        String loainguage = Locale.getDefault().getLanguage();
        // For Chinese, the country is appended, giving "zhCN" or "zhTW", so the map can tell
        // simplified from traditional. Other languages are looked up by language code only.
        if (loainguage.equals("zh")) {
            loainguage = loainguage + Locale.getDefault().getCountry();
        }
        String tolanguage = ToolsUtils.getMyFanYiMap().get(loainguage);
        // Any locale the map does not cover translates into "zh".
        if (tolanguage == null || TextUtils.isEmpty(tolanguage)) {
            tolanguage = "zh";
        }
        mPgService.getTextFanYi(q, "auto", tolanguage, "YOUR_TRANSLATE_APP_ID", ToolsUtils.getMyUserId(), getMd5Text(q))
                .subscribe(new AbsAPICallback<FanYiBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(FanYiBean o) {
                        Log.i(TAG, "onNext: fanyi=" + o);
                        // ChatTyp 0 updates the main message list at posit; any other value
                        // updates the owner message list. posit must still be a valid index when
                        // the reply arrives.
                        if (ChatTyp == 0) {
                            ImMessage mImMessage = tblist.get(posit);
                            mImMessage.setContent_fy(new Gson().toJson(o));
                            mImMessage.setIsShowFY("1");
                            tblist.set(posit, mImMessage);
                            sendMessageHandler.sendEmptyMessage(REFRESH_FANYI);
                        } else {
                            ImMessage mImMessage = ownerMessage.get(posit);
                            mImMessage.setContent_fy(new Gson().toJson(o));
                            mImMessage.setIsShowFY("1");
                            ownerMessage.set(posit, mImMessage);
                            sendMessageHandler.sendEmptyMessage(REFRESH_FANYI_TOP);
                        }
                    }
                });
    }

    public void doCancelRain() {
        // Removing both pending messages stops further rain steps from being scheduled before the
        // views are hidden.
        handler.removeMessages(256);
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

    public void shuxingSet(View red0, int time15, float m_a, float ratio) {
        set = new AnimatorSet();
        /*
         * 属性动画: 要移动的view，然后控制view移动属性.值,移动多少距离
         */
        ObjectAnimator a0 = ObjectAnimator.ofFloat(red0, "translationX", 0.0f, m_a);
        // Each view falls from its start point to 100 pixels below height, so it ends off screen
        // while drifting sideways by m_a and spinning by ratio degrees.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(red0, "translationY", 0.0f, height + 100);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(red0, "rotation", 0.0f, ratio);
        set.setDuration(time15);
        // The three animators run together over the same duration; set is replaced on each call,
        // so only the most recent set is kept.
        set.play(a1).with(a0).with(a2);
        set.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.destid is set on every resume so app-wide code knows which group is open; the state
        // refreshes that follow run each time the screen returns.
        App.destid = destid;
        groupFriendsNumber();
        initBQmm();
        setChatBG();
        getNoReadNotice();
        initRedKLMessage();
        getMySpickState();
        getGroupLevelState();
        initOwnerMsgTop();
    }

    private void initOwnerMsgTop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGroupEntivity != null && TextUtils.equals("1", mGroupEntivity.getMsgTop())) {
                    rl_down.setVisibility(View.VISIBLE);
                    isShowTop = true;
                    // isShowTop was set to true on the line above, so this branch always runs and
                    // the else below is never reached from here.
                    if (isShowTop) {
                        // The key here joins the two ids with a double underscore, while the red
                        // packet queries below use a single one, so the two lookups select
                        // different uniqueness values.
                        String mString = fromid + "__" + destid;
                        List<ImMessage> mlist;
                        if (TextUtils.equals(ToolsUtils.getMyUserId(), mGroupEntivity.getCreaterId() + "")) {
                            // SQL evaluates AND before OR, so this reads as (uniqueness and
                            // fromid) or destid, and any message addressed to the creator matches
                            // whatever its session.
                            mlist = ImMessage.find(ImMessage.class, "uniqueness=? and fromid=? or destid=?", mString, mGroupEntivity.getCreaterId() + "", String.valueOf(mGroupEntivity.getCreaterId()) + "");
                        } else {
                            mlist = ImMessage.find(ImMessage.class, "uniqueness=? and destid=?", mString, String.valueOf(mGroupEntivity.getCreaterId()) + "");
                        }
                        // When nothing matches, rl_down stays visible and keeps the last name and
                        // content it was given.
                        if (mlist != null && mlist.size() > 0) {
                            ImFriendEntivity mImFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, mGroupEntivity.getCreaterId());
                            // Long.parseLong throws if the stored user id is empty or not numeric;
                            // the runnable has no catch around it.
                            if (Long.parseLong(ToolsUtils.getMyUserId()) == mGroupEntivity.getCreaterId().longValue()) {
                                tv_group_name.setText(ToolsUtils.getUser().getName() + ":");
                            } else {
                                if (mImFriendEntivity != null) {
                                    tv_group_name.setText(ToolsUtils.getNick(mImFriendEntivity) + ":");
                                }
                            }
                            // The last row of the query result is taken as the pinned message, so
                            // it depends on the row order the query returns.
                            ImMessage mm = mlist.get(mlist.size() - 1);
                            try {
                                // If decoding fails, for example bad JSON in a type 34 message,
                                // the raw stored content is shown instead.
                                typeTitle(mm);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tv_group_context.setText(mm.getContent());
                            }
                        }
                    } else {
                        rl_down.setVisibility(View.GONE);
                        rl_top.setVisibility(View.GONE);
                    }
                } else {
                    rl_down.setVisibility(View.GONE);
                    rl_top.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Turns a message type into the preview text under the pinned bar. Type 2 shows the content as
     * it is, 34 shows the parsed text or an emoji tip, and every other listed type shows a fixed
     * label. A type not listed leaves the previous text in place.
     */
    private void typeTitle(ImMessage mm) {
        int mmType = mm.getMessageType();
        switch (mmType) {
            case 2:
                tv_group_context.setText(mm.getContent());
                break;
            case 34:
                String msgStr = mm.getContent();
                Gson g = new Gson();
                MsgEntity mMsgEntity = g.fromJson(msgStr, MsgEntity.class);
                // A null or empty code list means the message is plain text; any codes mean it
                // carries emoji, so a generic tip is shown instead of the raw string.
                if (mMsgEntity.getMsgCodes() == null || "".equals(mMsgEntity.getMsgCodes())) {
                    tv_group_context.setText(mMsgEntity.getMsgString());
                } else {
                    tv_group_context.setText(getResources().getString(R.string.msg_tip_emoj));
                }
                break;
            case 4:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_file));
                break;
            case 3:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_image));
                break;

            case 16:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_audio));
                break;

            case 30:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_smallvedio));
                break;

            case 29:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_location));
                break;

            case 17:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_red));
                break;

            case 31:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_yhjf));
                break;
            case 28:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_friendhead));
                break;
            case 18:
            case 20:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_trans));
                break;
            case 19:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_red_lqn));
                break;
            case 163:
            case 164:
                tv_group_context.setText("音视频通话！");
                break;
            case 22:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_redback));
                break;
            case 32:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_getback));
                break;
            case 40:
                tv_group_context.setText(getResources().getString(R.string.msg_tip_sendaa));
                break;
            case 165:
            case 166:
                tv_group_context.setText("通话已结束！");
                break;
        }
    }

    /**
     * The per-session background is looked up by the key 2_destid, which marks a group session. An
     * empty entry falls back to the global setting, the literal "默认" means default and resets to
     * the plain background colour, and any other value is loaded as an image path.
     */
    private void setChatBG() {
        if (imageView_bg == null)
            return;
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    // The database read runs on the IO pool and every view change is posted back
                    // to the UI thread, because the views may only be touched there.
                    final List<BGchat> bGchatList = BGchat.find(BGchat.class, "creatid=? and sessionid=?", ToolsUtils.getMyUserId(), 2 + "_" + destid);
                    ChatGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("0612", "run: ==================BGchat================0001====================");
                            if (bGchatList == null || bGchatList.size() <= 0) {
                                setChatBGAll();
                            } else {

                                BGchat mBGchat = bGchatList.get(0);
                                if ("".equals(mBGchat.getBgchat())) {
                                    Log.i("0612", "run: ==================BGchat================0002====================");
                                    setChatBGAll();
                                } else if ("默认".equals(mBGchat.getBgchat())) {
                                    Log.i("0612", "run: ==================BGchat================0003====================");
                                    try {
                                        // The drawable is cleared first so an earlier image does
                                        // not sit over the plain colour set next.
                                        imageView_bg.setImageDrawable(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                                } else {
                                    Log.i("0612", "run: ==================BGchat================0004====================");
                                    GlideUtils.loadImageNull(ChatGroupActivity.this, mBGchat.getBgchat(), imageView_bg);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The global chat background for this user is used when the session has none. A missing or
     * empty path leaves the plain background colour.
     */
    private void setChatBGAll() {
        if (imageView_bg == null)
            return;
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final List<BGsetAll> bGchatList = BGsetAll.find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
                    ChatGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bGchatList == null || bGchatList.size() <= 0) {
                                imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                            } else {
                                BGsetAll bGchat = bGchatList.get(0);
                                if ("".equals(bGchat.getBgpath())) {
                                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                                } else {
                                    Log.i("ChatBG", "setChatBG: ========group======007========bGchat.getBgpath()=======" + bGchat.getBgpath());
                                    GlideUtils.loadImageNull(ChatGroupActivity.this, bGchat.getBgpath(), imageView_bg);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRedKLMessage() {
        // The list is cleared on the calling thread before the background query runs, so until the
        // posted tasks run it is empty and password lookups against it find nothing.
        mRedMessages.clear();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Each matching row schedules its own UI-thread task, so mRedMessages is only
                // appended on the main thread and fills in after this background query returns,
                // not when initRedKLMessage returns.
                List<ImMessage> mMlist = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?", new String[]{fromid + "_" + destid, "17", "false"}, null, "send_time desc", " 0, 200");
                if (mMlist != null && mMlist.size() > 0) {
                    for (int i = 0; i < mMlist.size(); i++) {
                        final ImMessage imMessage = mMlist.get(i);
                        if (imMessage != null) {
                            try {
                                ChatGroupActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                        if (entivity != null) {
                                            if (entivity.getRedPacketType() != null) {
                                                if ("3".equals(entivity.getRedPacketType())) {//3为口令 只有口令类记录红包口令
                                                    mRedMessages.add(imMessage);
                                                }
                                            }
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initRedKLOpenFns(String mRedid) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String id = mRedid;
                // mredPacketImMessage is reset before the search begins, and nothing in this
                // method assigns it again.
                mredPacketImMessage = null;
                // Every unopened red packet of this session has its open flag set once its id
                // matches, so a packet stored as more than one row is marked on all of them; the
                // result is bounded to the first 200 rows, oldest first.
                List<ImMessage> mMlist = ImMessage.find(ImMessage.class, "uniqueness=? and message_type=? and isklopen=?", new String[]{fromid + "_" + destid, "17", "false"}, null, "send_time asc", " 0, 200");
                if (mMlist != null && mMlist.size() > 0) {
                    for (int i = 0; i < mMlist.size(); i++) {
                        ImMessage imMessage = mMlist.get(i);
                        if (imMessage != null) {
                            try {
                                RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (entivity != null) {
                                    // The id is compared as a string, so a numeric id such as 1024
                                    // matches the text "1024" exactly, with no trimming or leading
                                    // zeros.
                                    if (id.equals(entivity.getRedPacketId() + "")) {
                                        imMessage.setIsklopen(true);
                                        imMessage.save();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // This list is also appended from the UI thread by initRedKLMessage while this
                // runs on an IO thread, and no lock guards it; any index error lands in the catch
                // below.
                if (mRedMessages != null && mRedMessages.size() > 0) {
                    try {
                        for (int m = 0; m < mRedMessages.size(); m++) {
                            ImMessage imMessage = mRedMessages.get(m);
                            if (imMessage != null) {
                                RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                                if (entivity != null) {
                                    if (id.equals(entivity.getRedPacketId() + "")) {
                                        // Removing by index is followed by an immediate return, so
                                        // the loop never reads past the shifted list; only the
                                        // first entry with this red packet id is dropped.
                                        mRedMessages.remove(m);
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Every loaded password red packet whose command equals the typed text is opened, so one input
     * can open several packets that share a password.
     */
    private void openklRed(String mNowKL) {
        List<ImMessage> mKlList = getRedPackteKL();
        if (mKlList != null && mKlList.size() > 0) {
            for (int i = 0; i < mKlList.size(); i++) {
                ImMessage imMessage = mKlList.get(i);
                try {
                    RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                    if (entivity != null) {
                        if (mNowKL.equals(entivity.getCommand())) {
                            openRedPacket(entivity.getRedPacketId() + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Scans only the messages loaded in tblist for type 17 red packets of type 3. The list is
     * rebuilt on every call, and an empty list is returned when nothing is loaded.
     */
    public List<ImMessage> getRedPackteKL() {
        List<ImMessage> mKlList = new ArrayList<>();
        if (tblist != null && tblist.size() > 0) {
            for (int i = 0; i < tblist.size(); i++) {
                ImMessage imMessage = tblist.get(i);
                // intValue() throws if a loaded message has no type, and this line sits outside
                // the try below.
                if (imMessage.getMessageType().intValue() == 17) {
                    try {
                        RedPacketEntivity entivity = ToolsUtils.getRedPacket(imMessage.getContent());
                        if (entivity != null) {
                            if (entivity.getRedPacketType() != null) {
                                if ("3".equals(entivity.getRedPacketType())) {//3为口令 只有口令类记录红包口令
                                    mKlList.add(imMessage);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mKlList;
    }

    public void initMenu(View v, boolean boss, int musiccode) {

        popupMenu = new PopupMenu(this, v);
        menu = popupMenu.getMenu();
        MenuInflater inflate = getMenuInflater();
        if (musiccode == 21 || musiccode == 5 || musiccode == 22 || musiccode == 4) {
            inflate.inflate(R.menu.popup_menu_chat_bubble, menu);

            // Items are looked up by position, so these indexes are only valid while
            // popup_menu_chat_bubble keeps its current order; reordering the menu XML moves which
            // item is hidden.
            MenuItem copyitem = popupMenu.getMenu().getItem(7);

            MenuItem aite_group = popupMenu.getMenu().getItem(3);
            if(musiccode==22||musiccode==4){
                aite_group.setVisible(false);
            }

            if (boss) {
                copyitem.setVisible(true);
            } else {
                copyitem.setVisible(false);
            }

        } else {
            inflate.inflate(R.menu.popup_menu_chat, menu);

            if (musiccode == 25 || musiccode == 26) {
                menu.getItem(1).setVisible(false);
            }


        }


        // Titles and visibility are changed by position after inflation, so codes 21 and 22 rename
        // item 4 and codes 19 and 20 rename item 3 of whichever menu was inflated above.
        switch (musiccode) {
            case 21:
                menu.getItem(4).setTitle(getResources().getString(R.string.copy));
                break;
            case 22:
                menu.getItem(4).setTitle(getResources().getString(R.string.copy));

                // Only code 22 reveals items 8 and 9, and it inflates the bubble menu, so that
                // menu must hold at least ten items.
                menu.getItem(8).setVisible(true);
                menu.getItem(9).setVisible(true);
                break;
            case 5:
            case 4:
                if(isspeakerphone){
                    menu.getItem(0).setTitle(getResources().getString(R.string.goto_mt));
                }else {
                    menu.getItem(0).setTitle(getResources().getString(R.string.goto_tt));
                }
                break;
            case 19:
            case 20:

                menu.getItem(3).setTitle(getResources().getString(R.string.copy));
                break;
            case 16:
            case 15:
                break;
        }
        // The click listener is attached after show(), which works because no click can be handled
        // until the current call returns.
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_contacts:
                        //转发，语音消息则切换听筒/扬声器
                        if (musiccode == 0 || musiccode == 1
                                || musiccode == 16 || musiccode == 15 || musiccode == 2 || musiccode == 3 || musiccode == 25 || musiccode == 26
                                || musiccode == 27 || musiccode == 28 || musiccode == 19
                                || musiccode == 20 || musiccode == 21 || musiccode == 22) {
                            Intent intent = new Intent(ChatGroupActivity.this, SelecteLocalFriendActivity.class);
                            intent.putExtra("tag", 11);
                            intent.putExtra("msg", choseimMessage);
                            startActivityForResult(intent, REQUST_SENDTOFRIEND);
                        } else if (musiccode == 4 || musiccode == 5) {
                            if (isspeakerphone) {
                                playerManager.changeToEarpieceMode();
                                isspeakerphone = false;
                                showToast(getResources().getString(R.string.goto_tt));
                            } else {
                                playerManager.changeToSpeakerMode();
                                speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                                isspeakerphone = true;
                                showToast(getResources().getString(R.string.goto_mt));
                            }
                        }
                        break;

                    case R.id.withdraws:
                        // The message is withdrawn first and then, for codes 3 and 21, its text is
                        // put back into the input box so it can be edited again.
                        withdrawMsg(sendMsgId);

                        //重新编辑
                        try {
                            if(musiccode==3||musiccode==21){
                                // The parse sits inside a try, so content that is not JSON just
                                // leaves the input box as it was.
                                com.alibaba.fastjson.JSONObject jsObject=JSON.parseObject(choseimMessage.getContent());
                                String text=jsObject.getString("msgString");
                                mEditTextContent.setText(text);

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }




                        break;
                    case R.id.search_group:
                        //删除
                        List<ImMessage> im = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
                        if (im != null && im.size() > 0) {
                            ImMessage immessage = im.get(0);
                            // The record is saved before it is deleted, so delete() acts on a row
                            // that has been written; only the first match for the msg_id is
                            // removed.
                            immessage.save();
                            immessage.delete();
                        }

                        // Only the first list entry with the same msg id is removed, and the loop
                        // stops at once so removing the item cannot shift the index it is reading.
                        for (int i = 0; i < tblist.size(); i++) {
                            if (tblist.get(i).getMsgId().equals(sendmsgId)) {
                                tblist.remove(i);
                                break;
                            }
                        }

                        try {
                            tbAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The local copy and the list entry are both gone before delMessage runs
                        // with the same msg id.
                        delMessage(sendmsgId);
                        break;
                    case R.id.create_group:
                        //收藏
                        if (choseimMessage != null) {
                            String colActionType="";
                            Integer messageType=choseimMessage.getMessageType();
                            // messageType is an Integer, so a message with no type set would throw
                            // here while being unboxed; any type not listed leaves colActionType
                            // as the empty string.
                            if(messageType==2||messageType==34){

                                MsgEntity entity34=new Gson().fromJson(choseimMessage.getContent(),MsgEntity.class);
                                // Mentioned user ids are emptied before the content is saved as a
                                // favourite, and the rewritten content also replaces the content
                                // of choseimMessage itself.
                                if(entity34.getAiteId()!=null&&entity34.getAiteId().size()>0){
                                    entity34.setAiteId(new ArrayList<Long>());
                                }
                                choseimMessage.setContent(new Gson().toJson(entity34));
                                colActionType="1";
                            }else if(messageType==3){
                                colActionType="2";
                            }else if (messageType==16){
                                colActionType="3";

                            }else if(messageType==30){
                                colActionType="4";
                            }

                            // Copied into a final local so the anonymous callback below can read
                            // the action type after this block returns.
                            String finalcolactiontype = colActionType;
                            mPgService.addcolaction(colActionType,choseimMessage.getImageIconUrl(),choseimMessage.getContent(),choseimMessage.getFromname(),ToolsUtils.getMyUserId(),""+choseimMessage.getFromid())
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {

                                            if(ex!=null){

                                                // The error text is expected to be JSON carrying
                                                // data.info; when it is not, the JSONException is
                                                // only logged and no toast is shown.
                                                String displayMessage=ex.getDisplayMessage();

                                                try {
                                                    JSONObject jsonObject=new JSONObject(displayMessage);

                                                    JSONObject jsonObject2=jsonObject.getJSONObject("data");

                                                    String info=jsonObject2.getString("info");

                                                    ToolsUtils.showToast(ChatGroupActivity.this,info);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }

                                        }

                                        @Override
                                        public void onNext(ValidateEntivity validateEntivity) {
                                            if (validateEntivity != null) {
                                                String info = validateEntivity.getInfo();

                                                //收藏成功以后，将其中的表情也收藏
                                                if(TextUtils.equals("1", finalcolactiontype)){
                                                    MsgEntity msgEntity=new Gson().fromJson(choseimMessage.getContent(),MsgEntity.class);
                                                    String codes = msgEntity.getMsgCodes();

                                                    Log.i("wgd0108",	"onNext: ==========================================================codes======"+codes);
                                                    // Takes the text between the first `[["` and the
                                                    // first `","` in the codes string, so this assumes
                                                    // codes starts with a nested JSON-like array whose
                                                    // first element is quoted; if either marker is
                                                    // missing, indexOf returns -1 and substring throws
                                                    // inside onNext.
                                                    String code =codes.substring(codes.indexOf("[[\"")+3,codes.indexOf("\",\""));

                                                    Log.i("wgd0108",	"onNext: ==========================================================code======"+code);
                                                    // The sticker is collected whenever the existence
                                                    // check succeeds, whatever isExisted says; a failed
                                                    // check skips collecting without any message to the
                                                    // user.
                                                    ValnezoStore.collectionHasSticker(code, new CollectionExistsCallback() {
                                                        @Override
                                                        public void onSuccess(boolean isExisted) {
                                                            ValnezoStore.collectSticker(code, new DTOutcomeListener() {
                                                                @Override
                                                                public void onSuccess() {

                                                                }

                                                                @Override
                                                                public void onFailure(int i, String s) {

                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onFailure(int i, String s) {

                                                        }
                                                    });
                                                }

                                                ToolsUtils.showToast(ChatGroupActivity.this,info);




                                            }
                                        }
                                    });
                        }
                        break;
                    case R.id.tip:
                        tipMessage();
                        break;
                    case R.id.more:
                        tbAdapter.isMore(true, null);
                        cancel.setVisibility(View.VISIBLE);
                        ll_chat_bottom.setVisibility(View.VISIBLE);
                        preVBack.setVisibility(View.GONE);
                        break;
                    case R.id.set_bubble:
                        Log.i(TAG,"onMenuItemClick: ===============进入剪切判断===001=========");
                        SkinSelectBubbleActivity.start(ChatGroupActivity.this);
                        break;
                    case R.id.scan:
                        switch (musiccode) {
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                //复制
                                if (choseimMessage != null) {
                                    // Copy only applies to codes 19 to 22; other codes fall to
                                    // default and show a hint instead.
                                    ClipboardManager cm = null;
                                    try {
                                        MsgEntity entity3 = new Gson().fromJson(choseimMessage.getContent(), MsgEntity.class);
                                        String content = "";
                                        if (entity3 != null) {
                                            content = entity3.getMsgString();
                                        }


                                        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  //设置剪贴板文本
                                        cm.setPrimaryClip(ClipData.newPlainText("Label", content));

                                        // The clipboard is still written when the text is empty;
                                        // the toast only appears when there was text to copy.
                                        if(content!=null&&!"".equals(content)){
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

                    case R.id.text_zan:


                        rewardPanel.getPariseStat(1);


                        break;
                    case R.id.text_shang:
                        rewardPanel.getPariseStat(2);

                        break;
                    // These cases compare the item id with the raw numbers 19 to 22, so they only
                    // match menu items whose ids happen to equal those values.
                    case 19:
                    case 20:
                    case 21:
                    case 22: {
                        MsgEntity entity21=new Gson().fromJson(choseimMessage.getContent(),MsgEntity.class);
                        if(entity21.getAiteId()!=null&&entity21.getAiteId().size()>0){
                            entity21.setAiteId(new ArrayList<Long>());
                        }
                        choseimMessage.setContent(new Gson().toJson(entity21));
                        Intent intent = new Intent(ChatGroupActivity.this, SelecteLocalFriendActivity.class);
                        intent.putExtra("tag", 11);
                        intent.putExtra("msg", choseimMessage);
                        startActivityForResult(intent, REQUST_SENDTOFRIEND);



                        break;
                    }
                }
                // Returning false reports every click as unhandled, whichever branch ran.
                return false;
            }
        });
    }

    /**
     * The panel is built from the currently chosen message and destid, so it has to be rebuilt
     * after choseimMessage changes to act on the new message.
     */
    private void initRewardPanel() {
        rewardPanel=new RewardPanel(this, choseimMessage, ""+destid, new RewardPanel.UpdateClick() {
            @Override
            public void update(Object... objs) {
                tbAdapter.notifyDataSetChanged();
            }
        });
    }


    private void tipMessage() {
        // The dialog and its pickers are built and filled only once; later calls reuse them, so
        // the date and hour lists keep the values from the first time it opened.
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(this, R.style.time_dialog);
            datePickerDialog.setCancelable(true);
            // 去除dialog的title
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_date_pickertip);
            Window window = datePickerDialog.getWindow();
            // 显示在底部
            window.setGravity(Gravity.BOTTOM);
            // 设置宽度
            WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(d);
            WindowManager.LayoutParams p = window.getAttributes();
            // Sets the window to the full screen width so the picker spans the bottom of the
            // screen.
            p.width = d.widthPixels;
            window.setAttributes(p);

            year_pv = (DatePickerView) datePickerDialog.findViewById(R.id.year_pv);
            month_pv = (DatePickerView) datePickerDialog.findViewById(R.id.month_pv);
            tv_cancle = (TextView) datePickerDialog.findViewById(R.id.tv_cancle);
            tv_select = (TextView) datePickerDialog.findViewById(R.id.tv_select);
            addData();
        }
        // The listeners are set again on every call, replacing the earlier ones on the reused
        // views.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog != null)
                    datePickerDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog != null)
                    datePickerDialog.dismiss();
                setTip();
            }
        });
        datePickerDialog.show();
    }

    private void addData() {
        try {
            times = DateUtils.getCurYear() + getString(R.string.year) + DateUtils.getCurMonth() + getString(R.string.month) + DateUtils.getCurDay() + getString(R.string.day);
            List<String> data = new ArrayList<String>();
            List<String> timedata = new ArrayList<String>();

            List<String> timedata2 = new ArrayList<String>();
            nowData = DateUtils.getCurYear() + "-" + DateUtils.getCurMonth() + "-" + DateUtils.getCurDay();
            // The month is simply increased by one, so in December the result is month 13 of the
            // same year.
            String nextData = DateUtils.getCurYear() + "-" + (DateUtils.getCurMonth() + 1) + "-" + DateUtils.getCurDay();
            String dates = null;
            int nextMonth = 1;

            int day = 0;

            for (int i = 0; i < 3; i++) {
                String weekday = "";
                // Picks the weekday for today, tomorrow and the day after; when an offset passes
                // the end of the month it wraps into the next month, e.g. day 30 + 2 in a 31-day
                // month gives day 1 of the next month.
                if (DateUtils.getCurDay() + i > DateUtils.getCurrentMonthDay(nowData)) {
                    dates = nextData;
                    day = DateUtils.getCurDay() + i - DateUtils.getCurrentMonthDay(nowData);
                    nextMonth = DateUtils.getCurMonth() + 1;
                    weekday = DateUtils.getWeekByDateStr(DateUtils.getCurYear(), nextMonth, day);
                } else {
                    dates = nowData;
                    // In the same-month branch day is set to the current day plus 2, so the list
                    // of remaining dates below starts from the day after "后天".
                    day = DateUtils.getCurDay() + 2;
                    nextMonth = DateUtils.getCurMonth();
                    weekday = DateUtils.getWeekByDateStr(DateUtils.getCurYear(), DateUtils.getCurMonth(), DateUtils.getCurDay() + i);
                }

                if (i == 0) {
                    data.add("今天 " + weekday);
                } else if (i == 1) {
                    data.add("明天 " + weekday);
                } else {
                    data.add("后天 " + weekday);
                }
            }
            // 添加当月剩余的日期

            while (day < DateUtils.getCurrentMonthDay(dates)) {
                if (dates.equals(nowData)) {
                    data.add(DateUtils.getCurMonth() + getString(R.string.month) + (day + 1) + getString(R.string.day));
                } else {
                    data.add((DateUtils.getCurMonth() + 1) + getString(R.string.month) + (day + 1) + getString(R.string.day));
                }
                day++;
            }

            // 添加接下来的月份
            int currentMonth = nextMonth;
            // The loop stops when currentMonth reaches 13 minus the starting month, so how many
            // months are listed depends on the starting month rather than always running to
            // December.
            while (currentMonth < 13 - nextMonth) {
                int currentYear = DateUtils.getCurYear();
                currentMonth++;
                data.add(currentYear + getString(R.string.year) + currentMonth + getString(R.string.month) + "1" + getString(R.string.day));
            }
            // 为时间选择器设初始值

            String[] city = getResources().getStringArray(R.array.string_time);
            for (int i = 0; i < city.length; i++) {
                // Each entry in string_time must begin with a whole hour before ':'; one that does
                // not throws, and the outer catch leaves the pickers without data.
                String pmhours = city[i].split(":")[0];
                int h = Integer.parseInt(pmhours);
                // Only hours later than the current hour go into the list for today, so late at
                // night that list can be empty and hours stays unset.
                if (h > DateUtils.getHour()) {
                    timedata2.add(city[i]);
                }
                timedata.add(city[i]);
            }
            if (timedata2.size() > 0) {
                hours = timedata2.get(0);
            }

            year_pv.setData(data);
            // The hour picker starts with today's filtered hours because the date picker starts on
            // index 0, which is today.
            month_pv.setData(timedata2);
            year_pv.setSelected(0);
            month_pv.setSelected(0);
            year_pv.setOnSelectListener(new DatePickerView.onSelectListener() {

                @Override
                public void onSelect(String text, int index) {
                    times = text;
                    // Choosing today shows only the hours still ahead, while any other date shows
                    // every hour; the lists are rebuilt in place from city on each selection.
                    if (text.contains("今天")) {
                        timedata2.clear();
                        timedata.clear();
                        for (int i = 0; i < city.length; i++) {
                            String pmhours = city[i].split(":")[0];
                            int h = Integer.parseInt(pmhours);
                            if (h > DateUtils.getHour()) {
                                timedata2.add(city[i]);
                            }
                        }

                        month_pv.setData(timedata2);
                        month_pv.setSelected(0);

                    } else {
                        timedata.clear();
                        timedata2.clear();
                        for (int i = 0; i < city.length; i++) {

                            timedata.add(city[i]);
                        }
                        month_pv.setData(timedata);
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

        } catch (Exception e) {
            e.printStackTrace();
        }

    }//选择的字体颜色

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK&&tbbv.getVisibility()==View.VISIBLE) {
            //点击键盘回退按钮，隐藏更多面板
            tbbv.setVisibility(View.GONE);
            mess_iv.setBackgroundResource(R.mipmap.tb_more);
            return true;
        }

        // While the adapter is in its selection state, Back leaves that state instead of closing
        // the page.
        if(tbAdapter.getShowStats()){

            recoveryInterface();
            return true;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }
    /**
     * 主要是根据每个消息类型来拿到每个消息的简要信息
     **/
    private String setTextMessage(ImMessage immessage) {
        String content = "";
        switch (immessage.getType()) {
            case 0:
            case 1:
                content = immessage.getContent();
                break;
            case 2:
            case 3://图片消息
                content = getResources().getString(R.string.msg_tip_image);
                break;
            case 4:
            case 5://声音消息
                content = getResources().getString(R.string.msg_tip_audio);
                break;
            case 6:
            case 7:
                //红包消息
                content = getResources().getString(R.string.msg_tip_red);

                break;
            case 9://转账消息
            case 10:
                content = getResources().getString(R.string.msg_tip_trans);
                break;

            case 11://转账消息
                content = getResources().getString(R.string.msg_tip_trans);
                break;
            case 12:
                // 领取红包消息
                content = getResources().getString(R.string.msg_tip_red_lqn);

                break;
            case 14://红包退回消息
                content = getResources().getString(R.string.msg_tip_redback);
                break;
            case 15://定位消息
            case 16:
                content = getString(R.string.msg_tip_location);
                break;
            case 21://表情消息
            case 22:
                String faceMsg = immessage.getContent();
                MsgEntity entity = new Gson().fromJson(faceMsg, MsgEntity.class);
                // Sticker messages carry msgCodes, so they show the generic emoji tip; plain
                // styled text has none and shows its own msgString. A content string that is not
                // JSON makes Gson throw here.
                if (entity.getMsgCodes() != null
                        && !"".equals(entity.getMsgCodes())) {
                    content = getResources().getString(R.string.msg_tip_emoj);
                } else {
                    content = entity.getMsgString();
                }
                break;
            case 25:
            case 26:
                //文件消息
                content = getResources().getString(R.string.msg_tip_file);
                break;
            case 27:
            case 28:
                //小视频
                content = getResources().getString(R.string.msg_tip_smallvedio);
                break;
            case 33:
            case 34:
                content = getResources().getString(R.string.msg_tip_sendaa);
                break;
            case 35:
            case 36://用户交费的消息
                content = getResources().getString(R.string.msg_tip_yhjf);
                break;
            case 37:
            case 38:
                content = getResources().getString(R.string.msg_tip_friendhead);
                break;
            default:
                break;
        }
        return content;
    }
    //文字消息提醒
    private void setTip() {
        showProgress(getString(R.string.please_wait));
        //消息的简要文字
        String sendcontext = setTextMessage(choseimMessage);
        //将消息转换成服务端提醒的格式
        ServiceNotifityBean servicemsg = IMMessageToJson.immessageToService(sendcontext, choseimMessage);
        //把所选的日期统一转换成“年月日”的格式
        String day = "";
        // The "今天" text is passed on unchanged, unlike the other cases, so its format must already
        // be accepted by DateUtils.getTime.
        if (times.contains("今天")) {
            day = times;
        } else if (times.contains("明天")) {
            int curDay = DateUtils.getCurDay();
            // When tomorrow falls past the last day of the current month, the day rolls over into
            // the next month; e.g. on day 31 of a 31-day month, toDay = 32 - 31 = 1. The month
            // shown is getCurMonth() + 1, while addDay prints getCurMonth() as it is, so the two
            // branches format the month differently.
            if (curDay + 1 > DateUtils.getCurrentMonthDay(nowData)) {
                int toDay = (curDay + 1) - DateUtils.getCurrentMonthDay(nowData);
                day = DateUtils.getCurYear() + getString(R.string.year) + (DateUtils.getCurMonth() + 1) + getString(R.string.month) + toDay + getString(R.string.day);
            } else {
                day = addDay(1);
            }
        } else if (times.contains("后天")) {
            int curDay = DateUtils.getCurDay();
            // Same rollover as for "明天" but two days ahead; e.g. on day 30 of a 31-day month,
            // toDay = 32 - 31 = 1. The year is not advanced when the month moves past December.
            if (curDay + 2 > DateUtils.getCurrentMonthDay(nowData)) {
                int toDay = (curDay + 2) - DateUtils.getCurrentMonthDay(nowData);
                day = DateUtils.getCurYear() + getString(R.string.year) + (DateUtils.getCurMonth() + 1) + getString(R.string.month) + toDay + getString(R.string.day);
            } else {
                day = addDay(2);

            }
        } else {
            // A date without a year is taken to be in the current year, so it gets the current
            // year prepended before parsing with the "yyyy年MM月dd日 HH:mm" pattern.
            if (times.contains("年")) {
                day = times;
            } else {
                day = DateUtils.getCurYear() + getString(R.string.year) + times;
            }
        }
        // day and hours are joined with one space to match the parse pattern; times, hours and
        // nowData must already be set before setTip runs, or this method fails on null.
        String sendTime = DateUtils.getTime("yyyy年MM月dd日 HH:mm", day + " " + hours);
        mPgService.setMsgAlert(ToolsUtils.getMyUserId(), new Gson().toJson(servicemsg), sendTime).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                if (ex != null) {
                    String s = ex.getDisplayMessage();
                    // Error details are read from the display message as JSON with data.info; text
                    // that is not JSON is only logged, and no toast is shown.
                    try {
                        JSONObject object = new JSONObject(s);
                        JSONObject data = object.getJSONObject("data");
                        String info = data.getString("info");
                        ToolsUtils.showToast(ChatGroupActivity.this, info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNext(ValidateEntivity resultEntivity) {
                hideProgress();
                if (resultEntivity != null) {
                    ToolsUtils.showToast(ChatGroupActivity.this, resultEntivity.getInfo());
                }

            }
        });
    }

    private String addDay(int add) {
        return DateUtils.getCurYear() + getString(R.string.year) + DateUtils.getCurMonth() + getString(R.string.month) + (DateUtils.getCurDay() + add) + getString(R.string.day);
    }



    @Override
    protected void withdrawMsg(long msgId) {
        setSocket();
        long toUserId = this.destid;
        // The message id is built as "2-destid-fromid-millis"; two sends from the same group
        // within one millisecond would give equal ids.
        String imid = "2" + "-" + this.destid + "-"
                + this.fromid + "-" + System.currentTimeMillis();
        long userId = Long.parseLong(this.fromid);
        String sidAndtid = fromid + "__" + destid;
        String headurl = userEntivity.getHeadUrl();
        long sendTime = System.currentTimeMillis();
        long readTime = System.currentTimeMillis();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        withdrawEntity.setMsgid(sendmsgId);
        String s = new Gson().toJson(withdrawEntity);
        Log.i("info", "s==" + s);
        String content = s;

        ImMessage tb2 = getTbub(1,
                1, 0,
                17, imid, userId,
                2, toUserId, content,
                32, sendTime, readTime,
                0, "", sidAndtid, 0, headurl, mGroupEntivity.getMarkName());
        tb2.setFromname(ToolsUtils.getUser().getNickName());
        // The stored copy of the withdrawn message is removed from the local database before the
        // withdraw notice is added in its place.
        List<ImMessage> moList = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
        if (moList != null && moList.size() > 0) {
            ImMessage IMMessage = moList.get(0);
            IMMessage.save();
            IMMessage.delete();
        }

        // Only the first matching msgId is removed; the loop stops at once because removing an
        // element shifts the indexes that follow.
        for (int i = 0; i < tblist.size(); i++) {
            ImMessage mb2 = tblist.get(i);
            if (sendmsgId.equals(mb2.getMsgId())) {
                tblist.remove(i);
                break;
            }
        }
        try {
            tbAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


        tblist.add(tb2);
        // SEND_OK is the handler signal used after every append to tblist to refresh the list.
        sendMessageHandler.sendEmptyMessage(SEND_OK);

        socketSend(tb2, null, 0f, 0f);
    }
    //初始化表情输入键盘
    private void initBQmm() {
        try {
            ValnezoStore.setEditText(mEditTextContent);
            ValnezoStore.setKeyboard(bqmmKeyboard);
            final DTStoreSendButton sendBtn = (DTStoreSendButton) this.findViewById(R.id.send_btn);
            sendBtn.addOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String textcontent = mEditTextContent.getText().toString();
                    // The input is cleared before the empty check, so a blank press only clears
                    // the field.
                    mEditTextContent.setText("");
                    if (!TextUtils.isEmpty(textcontent)) {
                        FaceBody faceBody = new FaceBody();
                        faceBody.setMsgString(textcontent);
                        faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                        faceBody.setMsgType("texttype");
                        faceBody.setAiteId(friendids);
                        faceBody.setMsgFontSize(textSize + "");
                        faceBody.setMsgColor(textColor);
                        String msgContent = new Gson().toJson(faceBody);
                        sendMsg(msgContent, 21);

                        // The font size goes back to 16 after each text send, but the chosen
                        // colour is kept.
                        textSize=16;
                        mEditTextContent.setTextSize(textSize);
                    }
                }
            });

            ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
                @Override
                public void onSendSticker(DTStoreSticker dtStoreSticker) {
                    String str = "";
                    // The sticker code is wrapped in the same nested-array form that the emoji
                    // check in setTextMessage reads from msgCodes.
                    str = "[[\"" + dtStoreSticker.code + "\",\"2\"]]";
                    FaceBody faceBody = new FaceBody();
                    faceBody.setMsgString(dtStoreSticker.text);
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsgCodes(str);
                    faceBody.setMsgType("facetype");
                    faceBody.setAiteId(friendids);
                    String content = new Gson().toJson(faceBody);

                    sendMsg(content, 19);

                }

                @Override
                public void onSendDTImage(DTImage dtImage) {

                    BQwebTypeBean mes = new BQwebTypeBean();
                    mes.setSticker_url(dtImage.getImage());
                    mes.setData_id(dtImage.getId());
                    mes.setW(dtImage.getWidth());
                    mes.setH(dtImage.getHeight());
                    mes.setIs_gif(dtImage.isAnimated() ? "1" : "0");


                    FaceBody faceBody = new FaceBody();
                    faceBody.setMsgString(dtImage.getText());
                    faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceBody.setMsg_data(mes);
                    faceBody.setMsgType("webtype");
                    faceBody.setAiteId(friendids);
                    String content = new Gson().toJson(faceBody);
                    sendMsg(content, 19);


                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    protected void sendMsg(String content, int type) {
        // Empty content is dropped before any socket setup or UI change.
        if (content == null || content.equals("")) {
            return;
        }
        setSocket();

        if (linear_bottom_kl.getVisibility() == View.VISIBLE) {
            linear_bottom_kl.setVisibility(View.GONE);
        }
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        String sidAndtid ;
        String markName = "";
        if(mGroupEntivity!=null&&mGroupEntivity.getMarkName()!=null&&!mGroupEntivity.getMarkName().equals("")){
            markName=mGroupEntivity.getMarkName();
        }
        sidAndtid = fromid + "__" + destid;
        ImMessage tb = getTbub(0, 1, 0, type,
                "2" + "-" + this.destid + "-"
                        + this.fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 2, destid,
                content, 34,
                System.currentTimeMillis(), System.currentTimeMillis(),
                0, null,
                sidAndtid, 0, userEntivity.getHeadUrl(), markName);

        tblist.add(tb);
        Log.i(TAG, "sendMsg: ===========getType=================="+tb.getType());
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(tb, null, 0f, 0f);
        // The @-mentioned member ids are cleared only after the message has been handed to
        // socketSend, because each FaceBody holds the same list object.
        friendids.clear();
        try {
            MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
            openklRed(msgEntity.getMsgString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //发送消息
    @Override
    protected void sendMessage() {
        setSocket();
        String content = mEditTextContent.getText().toString();
        // The SEND_CLEAN signal is sent before the empty check in this method, unlike sendMsg, so
        // it fires even when nothing is sent.
        sendMessageHandler.sendEmptyMessage(SEND_CLEAN);
        if (content == null || content.equals("")) {
            return;
        }
        ImMessage tb = getTbub(0, 1, 0,
                1,
                "2" + "-" + this.destid + "-"
                        + this.fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 2, destid,
                content, 2,
                System.currentTimeMillis(), System.currentTimeMillis(),
                0, null,
                fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());

        tblist.add(tb);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        socketSend(tb, null, 0f, 0f);
        try {
            openklRed(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送小视频
    protected void sendVedioS(List<VedioEntity> VedioEntityS) {
        setSocket();
        // Uploads run on the IO pool; the list changes made here happen off the main thread, and
        // the VEDIO_FINISHS message hands the updated content back to the handler.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < VedioEntityS.size(); i++) {
                    VedioEntity vedioEntity=VedioEntityS.get(i);
                    String bitmapPath =vedioEntity.getVedioPath();
                    String getVedioBitmap =vedioEntity.getVedioBitmappath();
                    PathEntivity pathEntivity = new PathEntivity(bitmapPath, getVedioBitmap);
                    String path = new Gson().toJson(pathEntivity, PathEntivity.class);
                    String content = new Gson().toJson(vedioEntity);
                    long sendTime = System.currentTimeMillis();
                    ImMessage message = getTbub(1,
                            1,
                            0,
                            27,
                            "2" + "-" + destid + "-"
                                    + fromid + "-" + System.currentTimeMillis(),
                            Long.parseLong(fromid), 2,
                            destid, content,
                            30,
                            sendTime, System.currentTimeMillis(), 0,
                            path,
                            fromid + "__" + destid, 0,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
                    tblist.add(message);
                    sendMessageHandler.sendEmptyMessage(SEND_OK);

                    String vediostring0 = HttpAssist.uploadFile(new File(getVedioBitmap), message.getMsgId(), false);
                    String vediostring1 = HttpAssist.uploadFile(new File(bitmapPath), message.getMsgId(), false);
                    ImageEntity imageEntity0 = new Gson().fromJson(vediostring0, ImageEntity.class);
                    ImageEntity imageEntity1 = new Gson().fromJson(vediostring1, ImageEntity.class);
                    // Each upload's first info entry is taken as its URL; an empty or failed
                    // response throws, which stops all the videos left in the batch.
                    vediostring1 = imageEntity1.getData().getInfo().get(0);
                    vedioEntity.setVedioUrl(vediostring1);
                    vediostring0 = imageEntity0.getData().getInfo().get(0);
                    vedioEntity.setGetVedioBitmapUrl(vediostring0);


                    String vedioEngjson = new Gson().toJson(vedioEntity);
                    message.setContent(vedioEngjson);
                    Message msg = new Message();
                    msg.obj = message;
                    msg.what = VEDIO_FINISHS;
                    sendMessageHandler.sendMessage(msg);

                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedioEntity) {
        if (vedioEntity != null) {
            sendVedio(vedioEntity);
        } else {
            showToast("小视频获取失败");
        }
    }
    //发送小视频
    @Override
    protected void sendVedio(VedioEntity vedioEntity) {
        Log.i("wgdVideoADT", "onActivityResult: =======006=======filePath==============" + filePath);
        showProgress("");
        setSocket();
        String bitmapPath = vedioEntity.getVedioPath();
        String getVedioBitmap = vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(bitmapPath, getVedioBitmap);
        String path = new Gson().toJson(pathEntivity, PathEntivity.class);
        String content = new Gson().toJson(vedioEntity);
        long sendTime = System.currentTimeMillis();
        vedioMessage = getTbub(1,
                1,
                0,
                27,
                "2" + "-" + destid + "-"
                        + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 2,
                destid, content,
                30,
                sendTime, System.currentTimeMillis(), 0,
                path,
                fromid + "__" + destid, 0,userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String vedioStr = HttpAssist.uploadFile(new File(bitmapPath), vedioMessage.getMsgId(), false);
                    ImageEntity imageEntity = new Gson().fromJson(vedioStr, ImageEntity.class);
                    String vedio1 = imageEntity.getData().getInfo().get(0);
                    vedioEntity.setVedioUrl(vedio1);
                    // A missing cover image does not stop the send; only a failed video upload
                    // goes to the outer catch.
                    if (getVedioBitmap != null && !TextUtils.isEmpty(getVedioBitmap)) {
                        try {
                            String vediostring0 = HttpAssist.uploadFile(new File(getVedioBitmap), vedioMessage.getMsgId(), false);
                            ImageEntity imageEntity0 = new Gson().fromJson(vediostring0, ImageEntity.class);
                            String vedio0 = imageEntity0.getData().getInfo().get(0);
                            vedioEntity.setGetVedioBitmapUrl(vedio0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String vediostring2 = new Gson().toJson(vedioEntity);
                    vedioMessage.setContent(vediostring2);
                    vedioMessage.setSendState(1);
                    // In this path the message enters tblist only after the upload succeeds,
                    // unlike sendVedioS, which shows it before uploading.
                    tblist.add(vedioMessage);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                    sendMessageHandler.sendEmptyMessage(VEDIO_FINISH);
                } catch (Exception e) {
                    // hideProgress is called here off the UI thread, while the success path posts
                    // it with runOnUiThread.
                    hideProgress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("小视频上传失败！");
                        }
                    });
                }

            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The audio service is served from the application context, so the audio manager does not
        // hold a reference to this Activity.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @SuppressWarnings("ResourceType")
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusTypeObject eventTypeObject) {
        if (eventTypeObject != null) {
            int type = eventTypeObject.getType();
            String uid = eventTypeObject.getUid();
            //当前群的9011事件：关闭页面
            if (type == 9011 && uid.equals(destid + "")) {

                finish();
            }

        }
    }


    /**更新图片，视频进度的监听**/
    //判断和更新item的消息状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg mImMessage) {
        if (mImMessage != null) {
            if (-1 == mImMessage.getCode()) {

                try {
                    //从最新的消息开始查找
                    List<ImMessage> reversed = new ArrayList<>(tblist);
                    Collections.reverse(reversed);
                    for (int index = 0; index <reversed.size(); index++) {
                        ImMessage tb = reversed.get(index);
                        if (tb.getMsgId().equals(mImMessage.getImMessage().getMsgId())) {
                            // The scan walks a reversed copy, so position index in the copy maps
                            // back to tblist.size()-1-index in the original; e.g. with 10
                            // messages, index 0 is tblist position 9. Searching from the newest
                            // end finds a just-sent message after few steps.
                            tblist.set(tblist.size()-1-index, mImMessage.getImMessage());
                            // The code here is -1, a search marker rather than a position, so the
                            // row index passed to notifyItemChanged does not match the row that
                            // was replaced.
                            tbAdapter.notifyItemChanged(mImMessage.getCode());
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else if (-2 == mImMessage.getCode()) {
                try {
                    for (int index = 0; index <tblist.size(); index++) {
                        ImMessage tb = tblist.get(index);
                        // Messages are matched by their stored id in this branch, not by msgId as
                        // in the -1 branch; both ids are turned into strings so that null ids
                        // compare without a null pointer exception.
                        if (TextUtils.equals(tb.getId() + "", mImMessage.getImMessage().getId() + "")) {
                            tblist.set(index, mImMessage.getImMessage());
                            tbAdapter.notifyItemChanged(mImMessage.getCode());
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {
                try {
                    // Any code other than -1 and -2 is taken as the position of the message in
                    // tblist; an out-of-range value throws and is caught, leaving the list
                    // unchanged.
                    tblist.set(mImMessage.getCode(), mImMessage.getImMessage());
                    tbAdapter.notifyItemChanged(mImMessage.getCode());

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 消息更新图片(阅后即焚)
     */
    private void updateMessageFired(String msgId) {
        PGService.getInstance().updateMessageFired(ToolsUtils.getMyUserId(), msgId).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ee) {
                hideProgress();
                // The error's display message is expected to be a JSON object with data.info; if
                // it is anything else, the JSONException is logged and no toast is shown.
                if (ee != null) {
                    String message = ee.getDisplayMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String info = dataObject.getString("info");
                        ToolsUtils.showToast(ChatGroupActivity.this, info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void delMessage(String msgId) {
        PGService.getInstance().delMessage(ToolsUtils.getMyUserId(), msgId).subscribe(new AbsAPICallback<ValidateEntivity>() {

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ee) {
                hideProgress();
                if (ee != null) {
                    String message = ee.getDisplayMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String info = dataObject.getString("info");
                        ToolsUtils.showToast(ChatGroupActivity.this, info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void getCloudMessage(String lastCloudMessageTimestamp) {
        // The "2" argument is passed as the conversation type for this group chat, and
        // lastCloudMessageTimestamp sets the point from which cloud history is fetched.
        mPgService.getCloudMessage(ToolsUtils.getMyUserId(), destid + "", "2", lastCloudMessageTimestamp).subscribe(new AbsAPICallback<CloudImMessageData>() {
            @Override
            public void onNext(CloudImMessageData validateEntivity) {
                hideProgress();
                Log.i("wgd0626", "getCloudMessage: ===============================0002=====================" + new Gson().toJson(validateEntivity));
                if (validateEntivity != null && validateEntivity.getList() != null && validateEntivity.getList().size() > 0) {
                    // Parsing and database writes run on the IO thread pool; loadRecords is called
                    // back on the UI thread once they are done.
                    ThreadManager.getIOU().execute(new Runnable() {
                        @Override
                        public void run() {
                            List<ImMessage> unFiredImMessage = new ArrayList<>();
                            List<ImMessage> changedImMessage = new ArrayList<>();

                            ImMessage maxSendTimeTempImMessage = null;
                            MessageEntivity newMessageEntivity;

                            for (int i = 0; i < validateEntivity.getList().size(); i++) {
                                // Only messages with isFired "0" are kept; all other fired values
                                // are dropped and never reach the database.
                                if (TextUtils.equals("0", validateEntivity.getList().get(i).getIsFired())) {
                                    ImMessage messageIM = IMMessageToJson.jsonToImMessage(new Gson()
                                            .toJson(validateEntivity.getList().get(i)), true);
                                    ImMessage im = ImMessageReceiveUtil.changeMessageType(messageIM);
                                    // setUniqueness is called before the null check below, so a
                                    // null result from changeMessageType would throw here and stop
                                    // the rest of the batch.
                                    im.setUniqueness(fromid + "__" + destid);

                                    if (im != null) {
                                        unFiredImMessage.add(im);
                                    }
                                }
                            }

                            changedImMessage.clear();

                            //判断数据库中是否有此消息，如果有则更新，如果没有这条消息进行保存信息
                            for (int i = 0; i < unFiredImMessage.size(); i++) {
                                ImMessage originImMessage = unFiredImMessage.get(i);
                                if (originImMessage != null) {
                                    try {
                                        List<ImMessage> imMessages = ImMessage.find(ImMessage.class,
                                                "msg_id=?", originImMessage.getMsgId());

                                        long imMessageCount = imMessages != null ? imMessages.size() : 0;

                                        // Messages whose msg_id is not yet stored are collected
                                        // and saved together in one transaction; ones already
                                        // stored get their fields overwritten and are saved one by
                                        // one.
                                        if (imMessageCount <= 0) {//未保存过的消息
                                            changedImMessage.add(originImMessage);
                                        } else {//已经保存过的消息
                                            ImMessage tempImMessage = imMessages.get(0);
                                            tempImMessage.setMsgInfo(originImMessage);
                                            tempImMessage.save();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                            SugarRecord.saveInTx(changedImMessage);

                            // Among the newly saved messages, the one with the largest send time
                            // is turned into a conversation summary and posted on EventBus. If the
                            // conversion returns null, the integer 1003 is posted instead. When
                            // every message already existed, nothing is posted.
                            try {
                                if (changedImMessage.size() > 0) {
                                    for (int i = 0; i < changedImMessage.size(); i++) {
                                        if (maxSendTimeTempImMessage == null)
                                            maxSendTimeTempImMessage = changedImMessage.get(i);
                                        else {
                                            if (changedImMessage.get(i).getSendTime() > maxSendTimeTempImMessage.getSendTime())
                                                maxSendTimeTempImMessage = changedImMessage.get(i);
                                        }
                                    }
                                    // maxSendTimeTempImMessage cannot be null here because the
                                    // list is not empty, so the fallback to the last element never
                                    // applies.
                                    newMessageEntivity = IMMessageToJson.ImMessageToMessageEntivity(maxSendTimeTempImMessage == null ? changedImMessage.get(changedImMessage.size() - 1) : maxSendTimeTempImMessage
                                            , 1);
                                    if (newMessageEntivity != null) {
                                        EventBus.getDefault().post(newMessageEntivity);
                                    } else {
                                        EventBus.getDefault().post(1003);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadRecords();
                                }
                            });

                        }
                    });

                } else {
                    // An empty or null cloud response still reloads the local records, so a
                    // pull-to-refresh always ends with a reload.
                    loadRecords();
                }
            }

            @Override
            protected void onResultError(ApiException ee) {
                // On failure the refresh indicators are stopped and local records are reloaded, so
                // the screen does not stay stuck in the refreshing state.
                pullList.refreshComplete();
                myList.setRefreshComplete();
                loadRecords();
                hideProgress();
                if (ee != null) {
                    String message = ee.getDisplayMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String info = dataObject.getString("info");
                        ToolsUtils.showToast(ChatGroupActivity.this, info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更新群信息
     */
    private void updateGroupStatistic(ImMessage im) {
        try {
            JSONObject obj = IMMessageToJson.changeJSONObject(im);
            String content = obj.toString();

            // The update result is ignored on both success and failure; only an exception while
            // building the JSON is logged.
            PGService.getInstance().updateGroupStatistic(ToolsUtils.getMyUserId(), destid + "", content).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                public void onNext(ValidateEntivity validateEntivity) {

                }

                @Override
                protected void onResultError(ApiException ee) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * (0:红包 1:转账 2:AA收款)
     *
     * @param goType
     */
    private void getUserAuth(int goType, final Object... details) {
        showProgress("");
        PGService.getInstance().getUserAuth(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AuthStateBean>() {

            @Override
            public void onNext(AuthStateBean friendEntivity) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any isAuth value other than "1", including null, shows the real-name
                        // verification prompt instead of continuing.
                        if ("1".equals(friendEntivity.getIsAuth())) {
                            switch (goType) {
                                case 0:
                                    ImMessage imMessage = (ImMessage) details[0];
                                    String msgId = (String) details[1];
                                    getRedPacketHistory(msgId, imMessage);
                                    break;
                                case 1:
                                    Bundle b = new Bundle();
                                    b.putString("transferId", ToolsUtils.getTransferInfo(((ImMessage) details[0]).getContent()));
                                    b.putInt("type", 1);
                                    startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, b);
                                    break;
                                case 2:
                                    ImMessage im = (ImMessage) details[0];
                                    Intent intent = new Intent(ChatGroupActivity.this, AAActivity.class);
                                    intent.putExtra("data", im);
                                    intent.putExtra("tag", 2);
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            //未进行实名认证,进行弹框提示
                            MyAlertDialogManages.initShowShiMing(ChatGroupActivity.this, new MyAlertDialogManages.OnAlertAllObeject() {

                                @Override
                                public void onClick(Object... objects) {
                                    //跳转到实名认证界面
                                    startActivity(AutoCheckActvity.class);
                                }
                            });
                        }
                    }
                });

                // hideProgress runs right after the UI runnable is posted, not after it has
                // finished.
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ee) {
                // ee is used here without a null check, unlike the other error handlers in this
                // class.
                Log.i("info", ee.getCode() + ee.getDisplayMessage());
                hideProgress();
            }
        });
    }

    @Override
    protected void startRecordVoice() {
        try {
            tv_voice_bg1.setVisibility(View.VISIBLE);
            tv_voice_bg2.setVisibility(View.VISIBLE);
            // Recording hides the helper's close behaviour while the voice overlay is visible, and
            // endRecordVoice restores it; the two calls must stay paired.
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
    }

    private void showAllBG(int index) {

    }

    private void saveGroupFriendInfo(final ImMessage im) {
    }

    @Override
    protected void initBQ() {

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
    public int getContentViewId() {
        return R.layout.activity_chat_group;
    }


    static class SendMessageHandler extends Handler {
        /**
         * Only a weak reference to the activity is held, so a queued message cannot keep a
         * finished activity alive; every case runs only while the activity still exists.
         */
        WeakReference<ChatGroupActivity> mActivity;

        SendMessageHandler(ChatGroupActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChatGroupActivity theActivity = mActivity.get();
            if (theActivity != null) {
                // The image position and image list are passed to the adapter before every
                // message, whatever its type.
                theActivity.tbAdapter.setImagePosition(theActivity.imagePosition);
                theActivity.tbAdapter.setImageList(theActivity.imageList);
                switch (msg.what) {
                    case REFRESH://图片刷新
                        // firstTag is static, so its value is shared by every instance of this
                        // activity and carries over when the screen is opened again in the same
                        // process.
                        if (firstTag == -1) {
                            theActivity.myList.setAlpha(1);
                        }
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        break;
                    case PULL_TO_REFRESH_NOW://下拉刷新消息
                        theActivity.pullList.refreshComplete();
                        theActivity.myList.setRefreshComplete();
                        theActivity.tbAdapter.notifyDataSetChanged();
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1);
                            }
                        }, 300);
                        Log.i("wgd0701", "handleMessage: ========firstTag===" + firstTag);
                        // The jump to the bottom happens only while firstTag is -1 or 0, that is
                        // on the first two list loads counted since firstTag was last -1; the
                        // later loads triggered by pulling down for older messages keep the
                        // current scroll position.
                        if (-1 == firstTag || firstTag == 0) {
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    theActivity.myList.scrollToPosition(theActivity.tbAdapter.getItemCount());
                                    theActivity.isPubRefresh = false;
                                }
                            }, 100);
                        }
                        // Incremented after the check above, so the first load sees -1 and the
                        // second sees 0; from the third load on there is no automatic scroll.
                        firstTag++;
                        break;
                    case PULL_TO_REFRESH_DOWN:
                        theActivity.pullList.refreshComplete();
                        theActivity.myList.setRefreshComplete();
                        Log.i("wgd0621", "firsttag==" + firstTag);
                        // The delay before the list is made visible grows with the list size: up
                        // to 5 messages waits 80 ms, 6 to 10 waits 180 ms, and more than 10 waits
                        // 400 ms.
                        int tim = 180;
                        if (theActivity.tblist.size() <= 5)
                            tim = 80;
                        else if (theActivity.tblist.size() <= 10)
                            tim = 180;
                        else
                            tim = 400;
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1);
                            }
                        }, tim);
                        Log.i("wgd0701", "handleMessage: ===01=====firstTag===" + firstTag);
                        if (-1 == firstTag || firstTag == 0) {
                            theActivity.myList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    theActivity.myList.scrollToPosition(theActivity.tbAdapter.getItemCount());
                                    theActivity.isPubRefresh = false;
                                }
                            }, 100);
                        }
                        // isNeetRefreshNumHave counts refresh requests that arrive while a refresh
                        // is pending; isRunnableStartting makes sure only one delayed refresh
                        // runnable is queued at a time, so a burst of messages leads to a single
                        // redraw about 100 ms later.
                        theActivity.isDown = false;
                        theActivity.isNeetRefreshNumHave++;
                        if (!theActivity.isRunnableStartting) {
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                        }
                        firstTag++;
                        break;
                    case FILE_DOWNLOAD_OK://图片刷新
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.isNeetRefreshNumHave++;
                        if (!theActivity.isRunnableStartting) {
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnable, 100);
                        }
                        break;
                    case FILE_DOWNLOAD_OK_TOP://图片刷新
                        theActivity.chatGroupOwnerRecyclerAdapter.isPicRefresh = true;
                        theActivity.chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                        break;
                    case REFRESH_FANYI://图片刷新
                        theActivity.tbAdapter.isPicRefresh = true;
                        theActivity.tbAdapter.notifyDataSetChanged();
                        break;
                    case REFRESH_FANYI_TOP://图片刷新
                        theActivity.chatGroupOwnerRecyclerAdapter.isPicRefresh = true;
                        theActivity.chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                        break;
                    // Unlike PULL_TO_REFRESH_DOWN and FILE_DOWNLOAD_OK, new-message and
                    // list-refresh requests queue dataRefreshRunnableRefresh instead of
                    // dataRefreshRunnable; both use the same isRunnableStartting flag, so only one
                    // of the two can be pending at a time.
                    case SEND_OK://添加消息
                        if (theActivity.myList.getAlpha() == 0) {
                            theActivity.myList.setAlpha(1);
                        }
                        theActivity.isNeetRefreshNumHave++;
                        Log.i("wgd0701", "handleMessage: ======================theActivity.isRunnableStartting=====" + theActivity.isRunnableStartting);
                        if (!theActivity.isRunnableStartting) {
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnableRefresh, 100);
                        }
                        break;
                    case RECERIVE_OK://刷新消息列表
                        theActivity.isNeetRefreshNumHave++;
                        if (!theActivity.isRunnableStartting) {
                            theActivity.isRunnableStartting = true;
                            theActivity.handler.postDelayed(theActivity.dataRefreshRunnableRefresh, 100);
                        }
                        if (firstTag == -1) {
                            theActivity.myList.setAlpha(1);
                        }
                        break;
                    // Sends the burn-after-reading message given in msg.obj after putting the JSON
                    // of the current fileMsgEntivity into its content and setting its send state
                    // to 0; fileMsgEntivity has to be set before this message is posted.
                    case COMMIT_FINISH://阅后即焚
                        String body = new Gson().toJson(theActivity.fileMsgEntivity);
                        final ImMessage document = ((ImMessage) msg.obj);
                        document.setContent(body);
                        document.setSendState(0);
                        theActivity.socketSend(document, null, 0.0, 0.0);
                        break;
                    case VEDIO_FINISHS://发送图片
                        theActivity.socketSend((ImMessage) msg.obj, null, 0.0, 0.0);
                        break;
                    case VEDIO_FINISH://发送视频
                        // Sends the vedioMessage field, not msg.obj, so that field must be
                        // assigned before this message is posted.
                        theActivity.socketSend(theActivity.vedioMessage, null, 0.0, 0.0);
                        break;
                    case UP_ERROR://提示无此文件
                        theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));
                        // Removes the last entry of tblist, on the assumption that the message for
                        // the missing file was the last one added; an empty list would throw here.
                        theActivity.tblist.remove(theActivity.tblist.size() - 1);
                        try {
                            theActivity.tbAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // There is no break here, so the case falls through to default, which does
                    // nothing.
                    case SEND_CLEAN://清空输入框
                        theActivity.mEditTextContent.setText("");
                    default:
                        break;
                }
            }
        }
    }
}
