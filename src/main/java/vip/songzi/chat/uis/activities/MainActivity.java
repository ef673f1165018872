/*
 * Runs the app's five-tab home screen and handles many app-wide events that arrive over EventBus.
 * init starts the chat socket from stored credentials, registers for events, builds the ViewPager
 * of session, friend, group, discovery and settings fragments, checks for a newer version and
 * schedules a 30-minute group-member refresh. Subscriber methods turn incoming events into badge
 * counts, a connecting indicator, call and burn-mode dialogs, friend and group cache updates, and
 * timed auto-replies. Many handlers share fields such as jsonObject, outContext,
 * timeoutRecoveryEntivity, fragments and mlocationClient, so each must be set before the handler
 * that reads it runs.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuyh.library.manager.AppManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.DownUtils;
import com.yuyh.library.utils.EventObjectStr;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.log.LogUtils;
import com.yuyh.library.view.progress.SVProgressHUD;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.activity.VideoCallActivity;
import vip.songzi.chat.agora.activity.VideoCallGroupActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.audiovideo.AudioVideoCallActivity;
import vip.songzi.chat.audiovideo.AudioVideoContentBean;
import vip.songzi.chat.constant.Constant;
import vip.songzi.chat.entities.AddFriendEntity;
import vip.songzi.chat.entities.AddFriendResultEntivity;
import vip.songzi.chat.entities.CircleNums;
import vip.songzi.chat.entities.EventNoticeEntity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImMessageData;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.entities.TimeoutRecoveryEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.VersionEntivity;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.service.message.MsgNewEventBean;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.service.message.entity.ChatSession;
import vip.songzi.chat.sim.contentbeans.BurnNoticeBean;
import vip.songzi.chat.sound.ChatCallActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.NotifyUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.UnicodeToEmoji;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.uis.adapters.FixedSpeedScroller;
import vip.songzi.chat.uis.adapters.FragmentAdapter;
import vip.songzi.chat.uis.dialogs.EventNoticeDialog;
import vip.songzi.chat.uis.fragments.FindFragment;
import vip.songzi.chat.uis.fragments.FriendAllFragment;
import vip.songzi.chat.uis.fragments.GroupAllFragment;
import vip.songzi.chat.uis.fragments.SetTwoFragment;
import vip.songzi.chat.uis.newuis.fragment.SessionFragment;
import vip.songzi.chat.utils.AppUtils;
import vip.songzi.chat.utils.BadgeTool;
import vip.songzi.chat.utils.ConversationUtils;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.NetworkConnectChangedReceiver;
import vip.songzi.chat.utils.PermissionUtils;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ScanResultManager;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.SocketUtils;
import vip.songzi.chat.utils.TimeoutSend;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.OpenNotificationDialog;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements AMapLocationListener {
    /**
     * Intent extra keys: when MAIN_RESET is true, init shows the progress dialog with the title
     * and message read from the other two keys, and onResume dismisses it after a delay.
     */
    public static final String MAIN_RESET = "app.main.reset";
    public static final String MAIN_RESET_TITLE = "app.main.reset.title";
    public static final String MAIN_RESET_MSG = "app.main.reset.msg";

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * One request code serves both the startup storage request and the scanner's camera request;
     * onRequestPermissionsResult tells them apart by the first permission name in the result.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private static int START_LOCATION = 999;
    /**
     * 所需要的权限信息
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    @BindView(R.id.title_left)
    TextView message;
    @BindView(R.id.friend)
    TextView friend;
    @BindView(R.id.group)
    TextView group;
    @BindView(R.id.find)
    TextView find;
    TextView set;

    @BindView(R.id.set_layout)
    RelativeLayout set_layout;
    @BindView(R.id.message_layout)
    RelativeLayout messageLayout;
    @BindView(R.id.friend_layout)
    RelativeLayout friendLayout;
    @BindView(R.id.group_layout)
    RelativeLayout group_layout;
    @BindView(R.id.find_layout)
    RelativeLayout find_layout;
    @BindView(R.id.tv_unread_msg_number)
    TextView message_num;
    @BindView(R.id.tv_unread_friend_number)
    TextView friend_num;
    @BindView(R.id.tv_unread_group_number)
    TextView group_num;
    @BindView(R.id.tv_set_news)
    TextView findnews;
    @BindView(R.id.tv_unread_find_number)
    TextView find_num;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.netstate)
    TextView netState;
    @BindView(R.id.mejiazai)
    ImageView mejiazai;

    @BindView(R.id.id_viewpager)
    ViewPager idViewpager;

    @BindView(R.id.iv_chat)
    ImageView iv_message;
    @BindView(R.id.iv_friends)
    ImageView iv_friend;
    @BindView(R.id.iv_group)
    ImageView iv_group;
    @BindView(R.id.iv_find)
    ImageView iv_find;
    @BindView(R.id.iv_set)
    ImageView iv_set;
    @BindView(R.id.ll_tab_bottom)
    LinearLayout ll_tab_bottom;
    @BindView(R.id.bottomview)
    LinearLayout bottomview;
    @BindView(R.id.rich_scan)
    ImageView rich_scan;

    /**
     * Created only when the notification-help dialog has not yet been acknowledged; its own
     * listener callbacks dismiss it.
     */
    OpenNotificationDialog openNotificationDialog;

    @BindView(R.id.session_batch_selector)
    RelativeLayout sessionBatchSelector;
    @BindView(R.id.session_batch_all)
    CheckBox sessionBatchAll;
    @BindView(R.id.session_batch_delete_tv)
    TextView sessionBatchDeleteTv;
    @BindView(R.id.session_batch_bar)
    RelativeLayout sessionBatchBar;

    /**
     * Kept in a field so the "1115" network state can cancel the looping spinner that "1108" or
     * Integer 9030 started.
     */
    private Animation loadingAnimation;
    CommonDialog mainProgress;
    File apkFile;
    private Menu menu;
    CommonDialog permissionDialog;
    CommonDialog burnDialog;

    @BindView(R.id.group_num)
    TextView groupnews;
    private AlertDialog updateDialog;
    private OkHttpClient mOkHttpClient;
    private FragmentAdapter mAdapter;
    private String friend_id;
    private ConversationUtils conversationUtils;
    SharedPreferences sp;
    EventNoticeDialog eventNoticeDialog;

    /**
     * 渲染fragment
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Assigned here and again in init; both point to the same PGService singleton.
     */
    private PGService mPgService = PGService.getInstance();
    private App mApp;
    private UserEntivity userEntivity;
    /**
     * Carries the periodic group-member refresh scheduled by TimingGetGroupMembers and is
     * cancelled in onDestroy, after which it cannot be reused.
     */
    Timer timer = new Timer();
    /**
     * Round-robin cursor into the current user's group list; getGroupMembers reads and advances it
     * from an IO thread, one group per timer tick.
     */
    private int currentG = 0;

    private FindFragment findFragment;
    private GroupAllFragment groupAllFragment;
    /**
     * Request code for the scanner; onActivityResult only handles a scan when this code comes back
     * with result code 256.
     */
    private int richScanCode = 0x01;

    /**
     * Read from the launching intent's "int" extra with default -1; only the value 1 has an
     * effect, selecting the first page.
     */
    private int tagint = -1;
    /**
     * The single auto-reply timer; while non-null, later messages only update stored records
     * instead of creating another timer.
     */
    private TimeoutSend timeoutSend = null;
    private boolean isStop = false;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset on every creation; sessionNotice later stores the latest unread total here.
        App.number = 0;
        super.onCreate(savedInstanceState);
        // A data URI means the activity was opened from a notification link; fromId and fromType
        // are only logged, and a plain MainActivity intent is started in its place.
        Uri data = getIntent().getData();
        if(data != null){
            String url = data.toString();
            String fromId = data.getQueryParameter("fromId");
            String fromType = data.getQueryParameter("fromType");
            Log.d("TPush","点击通知跳转: fromId:" + fromId + "  fromType:" + fromType);
            Intent intent1 = new Intent(this,MainActivity.class);
            // As task root, the plain instance is started and this call returns at once, skipping
            // the emoji, permission and notification setup below; otherwise this instance is also
            // finished so only the new one remains.
            if(isTaskRoot()){
                startActivity(intent1);
                return;
            }else{
                startActivity(intent1);
                finish();
            }
        }
        UnicodeToEmoji.initPhotos(this);
        // Asks for storage access on launch; the answer arrives in onRequestPermissionsResult
        // under SDK_PERMISSION_REQUEST, where a grant needs no further action.
        checkSelfPermission(REQUESTED_PERMISSIONS[0],SDK_PERMISSION_REQUEST);

        checkNotificationPermission();
    }

    /**
     * 检查通知权限
     */
    private void checkNotificationPermission() {
        // The read flag is stored only by the dismiss listener, and both dialog buttons dismiss
        // before navigating, so any choice or dismissal stops the dialog from showing again.
        boolean notificationDialogRead = SharedPreferencesUtils.getNotificationDialogRead(getActivity());
        if(!notificationDialogRead){
            openNotificationDialog = new OpenNotificationDialog(getActivity(), new OpenNotificationDialog.OpenNotificationListener() {
                @Override
                public void openSettingView() {
                    openNotificationDialog.dismiss();
                    PermissionUtils.jumpPermissionSetting(getActivity());
                }

                @Override
                public void goMoreSetting() {
                    openNotificationDialog.dismiss();
                    MyWebViewManageActivity.start(getActivity(),9, "http://203.0.113.10:8087/wap/feedback/open_msg","帮助中心");
                }
            });
            openNotificationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SharedPreferencesUtils.setNotificationDialogRead(getActivity());
                }
            });
            openNotificationDialog.show();
        }
    }

    /**
     * Picks up a file path left in preferences under SECOND_SHARE_FILE_PATH and opens the friend
     * picker in mode 4 for it. The entry is cleared even when the file no longer exists, so each
     * stored path is handled at most once. onResume calls this on every resume.
     */
    private void checkneedShareFile() {
        //检测是否需要分享文件
        String secondSharePath = SharedPreferencesUtils.getParam(MainActivity.this,
                "SECOND_SHARE_FILE_PATH", "").toString();
        LogUtils.e("www: MainActivity Receive FilePath:" + secondSharePath);
        if(!StringUtils.isEmpty(secondSharePath)){
            File file = new File(secondSharePath);
            if(file.exists()){
                SelecteLocalFriendActivity.start2File(MainActivity.this,secondSharePath,4);
            }
            SharedPreferencesUtils.setParam(MainActivity.this, "SECOND_SHARE_FILE_PATH","");
        }
    }

    /**
     * 判断是否有这个权限，没有就去申请权限
     *
     * @param permission
     * @param requestCode
     * @return
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        // Returns true only when the permission is already granted; false means a request is in
        // flight. The request always asks for the whole REQUESTED_PERMISSIONS array, which holds
        // one entry, so it matches the permission checked here.
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // 缺少权限
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }


    //消息通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(MessageEntivity message) {
        // Every MessageEntivity posted on the bus goes through the per-user auto-reply rule in
        // isOpenTimeAll.
        isOpenTimeAll(message);

    }

    /**
     * 是否开启消息定时发送:时间回复消息规则
     *
     * @param message
     */
    private void isOpenTime(MessageEntivity message) {
        // Variant of isOpenTimeAll: it cancels and drops any running timer first, looks records up
        // by sender only without saveid, starts the timer before attaching its listener, and its
        // timer calls sendTimeout for the single current record rather than scanning all records.
        try {
            if (timeoutSend != null) {
                timeoutSend.cancle();
                timeoutSend = null;
            }

            // Both settings are stored per user, keyed by the user id plus "time" or
            // "ReplyContent"; an empty value, or a time equal to the timeout_recovery string,
            // means auto-reply is off and nothing is recorded.
            String time = SharedPreferencesUtils.getParam(this, ToolsUtils.getMyUserId() + "time", "").toString();
            outContext = SharedPreferencesUtils.getParam(this, ToolsUtils.getMyUserId() + "ReplyContent", "").toString();
            if (time == null || time.equals("") || outContext == null || outContext.equals("") || time.equals(getString(R.string.timeout_recovery))) {
                return;
            }

            // The stored record for this peer is reused when one exists, else a new one is made;
            // only the first match is used if there are several.
            timeoutRecoveryEntivities = TimeoutRecoveryEntivity.find(TimeoutRecoveryEntivity.class, "fromid=?", message.getDestid() + "");
            if (timeoutRecoveryEntivities == null || timeoutRecoveryEntivities.size() == 0) {
                timeoutRecoveryEntivity = new TimeoutRecoveryEntivity();
            } else {
                timeoutRecoveryEntivity = timeoutRecoveryEntivities.get(0);
            }
            timeoutRecoveryEntivity.setFromid(message.getDestid());
            timeoutRecoveryEntivity.setImgUrl(message.getImgUrl());
            timeoutRecoveryEntivity.setNick(message.getNick());
            timeoutRecoveryEntivity.setTime(message.getTime());
            timeoutRecoveryEntivity.setMsgTypeTimeOut(message.getContent());

            // A record is marked pending (1) only when the message is not fromtype 1, not a
            // private-space or second-space message, and not itself an auto-reply carrying the
            // "msgTypeTimeOut" marker.
            if (message.getFromtype() == 1) {
                timeoutRecoveryEntivity.setIsOpenOuttime(0);
            } else {

                if (timeoutRecoveryEntivity.getIsPrivateSpaceMsg().equals("1")) {
                    timeoutRecoveryEntivity.setIsOpenOuttime(0);
                } else if (timeoutRecoveryEntivity.getIsSecondSpaceMsg().equals("1")) {
                    timeoutRecoveryEntivity.setIsOpenOuttime(0);
                } else {
                    MsgEntity msgEntitying = new Gson().fromJson(message.getContent(), MsgEntity.class);
                    if (msgEntitying != null && msgEntitying.getMsgTypeTimeOut() != null && !msgEntitying.getMsgTypeTimeOut().equals("")) {
                        boolean sOpenOuttime = msgEntitying.getMsgTypeTimeOut().equals("msgTypeTimeOut");
                        if (sOpenOuttime) {
                            timeoutRecoveryEntivity.setIsOpenOuttime(0);
                        } else {
                            timeoutRecoveryEntivity.setIsOpenOuttime(1);
                        }
                    } else {
                        timeoutRecoveryEntivity.setIsOpenOuttime(1);
                    }
                }
            }

            // Only one-to-one chats are saved and timed, and only when the record is pending.
            if (message.getFromType() == 1) { //单聊
                if (timeoutRecoveryEntivity.getIsOpenOuttime() == 1) {

                    timeoutRecoveryEntivity.save();
                    if (timeoutSend == null) {
                        timeoutSend = TimeoutSend.getInstance(this);
                        timeoutSend.startTime();

                        timeoutSend.setOnMonitoringTimeListenler(new TimeoutSend.OnMonitoringTimeListenler() {
                            @Override
                            public void onMonitoringTime() {
                                sendTimeout();
                            }
                        });

                    }
                }
            }

        } catch (Exception e) {
            // Any exception in these steps is printed and the incoming message simply produces no
            // auto-reply record.
            e.printStackTrace();
        }
    }

    /**
     * 是否开启消息定时发送:时间回复消息规则（新规则）
     *
     * @param message
     */
    private void isOpenTimeAll(MessageEntivity message) {
        // Runs on the main thread for each MessageEntivity: it stores the latest message time per
        // peer for the current user and makes sure one shared timer is running, whose ticks call
        // sendTimeoutList to answer every peer whose wait has passed.
        try {
            String time = SharedPreferencesUtils.getParam(this, ToolsUtils.getMyUserId() + "time", "").toString();
            // outContext is kept in a field because sendTimeoutList later sends it as the reply
            // text; it holds whatever text this method loaded last.
            outContext = SharedPreferencesUtils.getParam(this, ToolsUtils.getMyUserId() + "ReplyContent", "").toString();
            if (time == null || time.equals("") || outContext == null || outContext.equals("") || time.equals(getString(R.string.timeout_recovery))) {
                return;
            }

            // Records are keyed by peer id and saveid, the current user's id, so different
            // accounts on one device keep separate pending replies.
            timeoutRecoveryEntivities = TimeoutRecoveryEntivity.find(TimeoutRecoveryEntivity.class, "fromid=? and saveid=? ", message.getDestid() + "", ToolsUtils.getMyUserId());
            if (timeoutRecoveryEntivities == null || timeoutRecoveryEntivities.size() == 0) {
                timeoutRecoveryEntivity = new TimeoutRecoveryEntivity();
            } else {
                timeoutRecoveryEntivity = timeoutRecoveryEntivities.get(0);
            }
            timeoutRecoveryEntivity.setFromid(message.getDestid());
            timeoutRecoveryEntivity.setImgUrl(message.getImgUrl());
            timeoutRecoveryEntivity.setNick(message.getNick());
            timeoutRecoveryEntivity.setTime(message.getTime());
            // The incoming message's time becomes the start of the wait; sendTimeoutList compares
            // the current time against it.
            timeoutRecoveryEntivity.setMsgTypeTimeOut(message.getContent());
            timeoutRecoveryEntivity.setSaveid(ToolsUtils.getMyUserId());

            // Pending flag rules: fromtype 1 gives 0; a private-space or second-space record gives
            // 0; content whose msgTypeTimeOut equals "msgTypeTimeOut", the marker sendTimeoutList
            // puts on its own replies, gives 0 so a reply never triggers another reply; any other
            // content, including content without the marker, gives 1.
            if (message.getFromtype() == 1) {
                timeoutRecoveryEntivity.setIsOpenOuttime(0);
            } else {

                if (timeoutRecoveryEntivity.getIsPrivateSpaceMsg().equals("1")) {
                    timeoutRecoveryEntivity.setIsOpenOuttime(0);
                } else if (timeoutRecoveryEntivity.getIsSecondSpaceMsg().equals("1")) {
                    timeoutRecoveryEntivity.setIsOpenOuttime(0);
                } else {
                    // Content that Gson cannot map to MsgEntity throws, the catch below prints it,
                    // and no record is saved for this message.
                    MsgEntity msgEntitying = new Gson().fromJson(message.getContent(), MsgEntity.class);
                    if (msgEntitying != null && msgEntitying.getMsgTypeTimeOut() != null && !msgEntitying.getMsgTypeTimeOut().equals("")) {
                        boolean sOpenOuttime = msgEntitying.getMsgTypeTimeOut().equals("msgTypeTimeOut");
                        if (sOpenOuttime) {
                            timeoutRecoveryEntivity.setIsOpenOuttime(0);
                        } else {
                            timeoutRecoveryEntivity.setIsOpenOuttime(1);
                        }
                    } else {
                        timeoutRecoveryEntivity.setIsOpenOuttime(1);
                    }
                }
            }

            // The record is saved only for a one-to-one message that is pending; the timer is
            // created once and then reused for every later message.
            if (message.getFromType() == 1) { //单聊
                if (timeoutRecoveryEntivity.getIsOpenOuttime() == 1) {

                    timeoutRecoveryEntivity.save();
                    if (timeoutSend == null) {
                        timeoutSend = TimeoutSend.getInstance(this);

                        // The listener is attached before startTime so that the very first tick
                        // already has a target.
                        timeoutSend.setOnMonitoringTimeListenler(new TimeoutSend.OnMonitoringTimeListenler() {
                            @Override
                            public void onMonitoringTime() {
                                sendTimeoutList();
                            }
                        });
                        timeoutSend.startTime();

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timer callback: loads all of the current user's stored records and sends the configured
     * reply to each pending peer whose wait has elapsed. Example: a stored time of "60" followed
     * by one trailing character gives 60 × 1000 = 60000 ms, so a message received at T is answered
     * on the first tick at or after T + 60 s.
     */
    private void sendTimeoutList() {
        List<TimeoutRecoveryEntivity> timeoutRecoveryEntivities =
                TimeoutRecoveryEntivity.find(TimeoutRecoveryEntivity.class, "saveid=? ", ToolsUtils.getMyUserId());
        String time = SharedPreferencesUtils.getParam(this,
                ToolsUtils.getMyUserId() + "time", "").toString();

        if (timeoutRecoveryEntivities != null && timeoutRecoveryEntivities.size() > 0) {

            for (int i = 0; i < timeoutRecoveryEntivities.size(); i++) {
                TimeoutRecoveryEntivity timeoutRecoveryEntivity = timeoutRecoveryEntivities.get(i);

                if (timeoutRecoveryEntivity != null && timeoutRecoveryEntivity.getIsOpenOuttime() == 1
                        && time != null && !time.equals("")) {

                    // The stored time's last character is dropped and the remaining digits are
                    // read as seconds, then scaled to milliseconds to match
                    // System.currentTimeMillis.
                    final long time_add = Long.parseLong(time.substring(0, time.length() - 1)) * 1000;
                    if (System.currentTimeMillis() - timeoutRecoveryEntivity.getTime() >= time_add) {

                        // The flag is cleared and saved before sending, so the next tick does not
                        // answer the same message again.
                        timeoutRecoveryEntivity.setIsOpenOuttime(0);
                        timeoutRecoveryEntivity.save();

                        // The reply is a plain text FaceBody with fixed size and colour, marked
                        // with msgTypeTimeOut so that isOpenTimeAll never treats it as a new
                        // message to answer.
                        FaceBody faceMsg = new FaceBody();
                        faceMsg.setMsgString(outContext);
                        faceMsg.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                        faceMsg.setMsgFontSize("16");
                        faceMsg.setMsgColor("#000000");
                        faceMsg.setMsgType("texttype");
                        faceMsg.setMsgTypeTimeOut("msgTypeTimeOut");
                        String content_finish = new Gson().toJson(faceMsg);

                        // userEntivity is refreshed so that the current head URL is used as the
                        // avatar on the outgoing message.
                        userEntivity = ToolsUtils.getUser();
                        long destid = timeoutRecoveryEntivity.getFromid();
                        String userId = ToolsUtils.getMyUserId();
                        long sendtime = System.currentTimeMillis();
                        Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
                        // getTbub builds the outgoing one-to-one message with a random UUID as
                        // message id; the session key is "<myId>_<peerId>", for example "7_42"
                        // when user 7 replies to peer 42.
                        ImMessage msgs = ToolsUtils.getTbub(1, 1, 0, 21,
                                UUID.randomUUID().toString(), Long.parseLong(ToolsUtils.getMyUserId()), 1, timeoutRecoveryEntivity.getFromid(),
                                content_finish, 34, System.currentTimeMillis(), System.currentTimeMillis(), 0,
                                null, ToolsUtils.getMyUserId() + "_" + timeoutRecoveryEntivity.getFromid(), 0, userEntivity.getHeadUrl());
                        SocketUtils socketUtils = new SocketUtils();
                        socketUtils.sendMessage(MainActivity.this, msgs, true);
                        // The message is marked as sent after the socket call and posted as
                        // ImMessageData so that any open chat view can show the reply.
                        msgs.setSendState(1);
                        EventBus.getDefault().post(new ImMessageData(msgs));


                    }
                }
            }
        }
    }

    /**
     * Single-record counterpart used by isOpenTime's timer: it answers only
     * timeoutRecoveryEntivity, and only while that record is still pending, clearing and saving
     * the flag before sending so it fires once.
     */
    private void sendTimeout() {
        try {

            if (timeoutRecoveryEntivity != null) {
                isStop = false;
                if (timeoutRecoveryEntivity.getIsOpenOuttime() == 1) {
                    timeoutRecoveryEntivity.setIsOpenOuttime(0);
                    timeoutRecoveryEntivity.save();
                    isStop = true;
                    FaceBody faceMsg = new FaceBody();
                    faceMsg.setMsgString(outContext);
                    faceMsg.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    faceMsg.setMsgFontSize("16");
                    faceMsg.setMsgColor("#000000");
                    faceMsg.setMsgType("texttype");
                    faceMsg.setMsgTypeTimeOut("msgTypeTimeOut");
                    String content_finish = new Gson().toJson(faceMsg);

                    userEntivity = ToolsUtils.getUser();
                    long destid = timeoutRecoveryEntivity.getFromid();
                    String userId = ToolsUtils.getMyUserId();
                    long sendtime = System.currentTimeMillis();
                    Log.i("wgdinfo", "sendMsg: ----头像头像头像--------userEntivity.getHeadUrl()=" + userEntivity.getHeadUrl());
                    ImMessage msgs = ToolsUtils.getTbub(1, 1, 0, 21,
                            UUID.randomUUID().toString(), Long.parseLong(ToolsUtils.getMyUserId()), 1, timeoutRecoveryEntivity.getFromid(),
                            content_finish, 34, System.currentTimeMillis(), System.currentTimeMillis(), 0,
                            null, ToolsUtils.getMyUserId() + "_" + timeoutRecoveryEntivity.getFromid(), 0, userEntivity.getHeadUrl());
                    SocketUtils socketUtils = new SocketUtils();
                    socketUtils.sendMessage(MainActivity.this, msgs, true);
                    isStop = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer events also reach onSocketStateChange and showNum(Integer); each handler acts only
     * on its own codes. 9005 and 9044 rebuild the activity, and 9042 stops the auto-reply timer
     * and drops it so that the next incoming message creates a fresh one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer baseEvent) {
        if (baseEvent == 9005) {
            recreate();
        } else if (baseEvent == 9044) {
            recreate();
        } else if (baseEvent == 9042) {
            //关闭定时发送任务
            if(timeoutSend != null){
                timeoutSend.cancle();
            }
            timeoutSend = null;
        }
    }

    /**
     * 显示底部标签
     */
    public void showTab() {
        if (ll_tab_bottom != null) {
            ll_tab_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏底部标签
     */
    public void hideTab() {
        if (ll_tab_bottom != null) {
            ll_tab_bottom.setVisibility(View.GONE);
        }
    }

    // ---------------    权限集合类 -------------------
    private PersimmionsUtils persimmionsUtils;
    //接收通知成员变量
    String persimmionsMsg = "";

    /**
     * Callback target for permission requests made through persimmionsUtils. Request type 1 comes
     * from updateUI for event 152; on success Integer 155 is posted and ChatCallActivity is opened
     * with the channel, peer id and message type taken from the JSON saved in persimmionsMsg.
     */
    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(MainActivity.this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {

                if (type == 1) { //同意视频
                    EventBus.getDefault().post(155);
                    JSONObject jsonObject = null;
                    try {
                        // persimmionsMsg must be a JSON object with content, fromId and
                        // messageType; a missing key raises JSONException, which is printed, and
                        // no call screen opens.
                        jsonObject = new JSONObject(persimmionsMsg);
                        Intent payintent = new Intent(getApplicationContext(), ChatCallActivity.class);
                        payintent.putExtra("ecHANEL", jsonObject.getString("content"));
                        payintent.putExtra("fromid", jsonObject.getInt("fromId"));
                        payintent.putExtra("type", jsonObject.getInt("messageType"));
                        startActivity(payintent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnPersimmionsFail(int type, int requestCode, String content) {
                // Any denial only shows a toast; no call screen is started.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    Intent payintent;

    /**
     * Call and group events carried as type plus message. For 150: with a call screen already
     * active, CallFriendThreeActivity opens; in a conversation, a reply is sent through acceptCall
     * plus a chat_friend_no text; otherwise CallFriendAgreeActivity opens. 152 asks for camera,
     * storage and audio before the call screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(EventBusTypeData object) {
        if (object != null) {
            int type = object.getType();
            if (type == 150) {
                Log.i("fanhui", "ChatCallActivity.isActive:" + ChatCallActivity.isActive);
                if (ChatCallActivity.isActive) {
                    payintent = new Intent(MainActivity.this, CallFriendThreeActivity.class);
                    payintent.putExtra("data", object.getMsg());
                    startActivity(payintent);
                } else {
                    if (ToolsUtils.isConversation) {
                        if (object.getMsg() == null || object.getMsg().equals("")) {
                            return;
                        }
                        conversationUtils = new ConversationUtils(MainActivity.this);
                        try {
                            // jsonObject is a field that acceptCall reads next, so it must be
                            // assigned before that call. A messageType of 150 answers with type
                            // 154; any other type answers with 155.
                            jsonObject = new JSONObject(object.getMsg());
                            friend_id = jsonObject.getInt("fromId") + "";
                            if (jsonObject.getInt("messageType") == 150) {
                                acceptCall(154, Integer.parseInt(friend_id));
                            } else {
                                acceptCall(155, Integer.parseInt(friend_id));
                            }
                            MsgEntity entity = new MsgEntity();
                            entity.setMsgString(getResources().getString(R.string.chat_friend_no));
                            String content_finish = new Gson().toJson(entity);
                            // Besides the reply, a text built from the chat_friend_no string is
                            // sent to the caller with message type 21.
                            conversationUtils.sendMsgTime(content_finish, 21, Integer.parseInt(friend_id));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        payintent = new Intent(MainActivity.this, CallFriendAgreeActivity.class);
                        payintent.putExtra("data", object.getMsg());
                        startActivity(payintent);
                    }
                }
            } else if (type == 152) {
                // The call JSON is stored before the request because OnPersimmionsSuccess reads it
                // once permissions are granted; persimmionsUtils exists only after initPersimmions
                // has run in init.
                persimmionsMsg = object.getMsg();
                persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});

            } else if (type == 9017) {
                showToast(object.getMsg());

            } else if (type == 1670) {
                Log.i("fanhui", "ChatCallActivity.isActive:" + ChatCallActivity.isActive);
                // Type 1670 is relayed to an active call screen as type 1660 with the same
                // payload; with no active call, Integer 155 is posted instead.
                if (ChatCallActivity.isActive) {
                    EventBus.getDefault().post(new EventBusTypeData(1660, object.getMsg()));
                } else {
                    EventBus.getDefault().post(155);
                }
            } else if (object.getType() == 9036) {
                // Types 9036 and 9018 both refresh one group from the server, using the group id
                // carried in the message; an empty id is ignored.
                String msg = object.getMsg();
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    getGroupById(msg);
                }
            } else if (object.getType() == 9018) {
                final String msg = object.getMsg();
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    getGroupById(msg);
                }

            }
        }

    }

    /**
     * Shared between updateUI and acceptCall; holds the most recently parsed call payload.
     */
    JSONObject jsonObject = null;

    /**
     * 拨跟电话
     *
     * @param
     */
    public void acceptCall(int type, int fromId) {
        // Sends the "content" field of the last parsed call JSON to fromId as a message of the
        // given type; conversationUtils and jsonObject must both have been set by updateUI first.
        try {
            conversationUtils.sendMsg(jsonObject.getString("content"), type, fromId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sim_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Setup order matters here: the progress dialog exists before onResume dismisses it, and
        // startChat may redirect to login and finish the activity when no server address or token
        // is stored.
        mainProgress = DialogUtil.progressLoading(this,"","");
        if(getIntent().getBooleanExtra(MAIN_RESET, false)){
            String title = getIntent().getStringExtra(MAIN_RESET_TITLE);
            String msg = getIntent().getStringExtra(MAIN_RESET_MSG);
            mainProgress.setTitle(title).setMessage(msg).show();
        }
        //启动聊天服务
        startChat();

        // On API 24 and later an empty VmPolicy builder replaces any earlier VM policy, so no
        // VM-level StrictMode violations are detected from this point on.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Registration happens after startChat; every @Subscribe method in this class starts
        // receiving events from here, and onDestroy unregisters.
        EventBus.getDefault().register(this);

        initPersimmions();

        // The confirmation dialog is built once here; showOneKeyDialog shows it, and its positive
        // button runs oneKeyToRead.
        readDialog = DialogUtil.createDialogWithButton(MainActivity.this,
                getString(R.string.hint),
                getString(R.string.tips_session_set_unread),
                getString(R.string.ok),
                getString(R.string.cancel),
                new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        //一键已读
                        oneKeyToRead();
                    }

                    @Override
                    public void onNegtiveClick() {
                        readDialog.dismiss();
                    }
                });

        mPgService = PGService.getInstance();
        mApp = App.getInstance();
        mOkHttpClient = new OkHttpClient();
        userEntivity = ToolsUtils.getUser();

        tagint = getIntent().getIntExtra("int", -1);
        // The boolean argument is not read by getVersion, so every launch performs the same update
        // check.
        getVersion(false);
        initFragment();

        // The receiver is a local instance registered for connectivity and Wi-Fi changes.
        IntentFilter intentFilter = new IntentFilter();
        NetworkConnectChangedReceiver networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkConnectChangedReceiver, intentFilter);

        // The first group refresh happens 30 minutes after launch, not immediately.
        TimingGetGroupMembers();


        // The adapter already opens on page 0; this only re-selects it when the intent asked for
        // it.
        if (tagint == 1) {
            idViewpager.setCurrentItem(0);
        }
        getSay();

        // Batch-delete controls forward their actions to the SessionFragment at index 0 of
        // fragments.
        sessionBatchAll.setOnCheckedChangeListener(sessionBatchAllListener);
        sessionBatchDeleteTv.setOnClickListener(sessionBatchDeleteTvListener);
    }

    /**
     * Starts location updates unless the per-user boolean "adr_<userId>" in the "myshare"
     * preferences is false; a missing key counts as enabled. mlocationClient must already exist
     * from getlocation.
     */
    private void startAddress() {
        Log.i("wgd_jp", "startAddress: ======启动定位=====001======");

        SharedPreferences share = getSharedPreferences("myshare", MODE_PRIVATE);
        boolean adr = share.getBoolean("adr_" + ToolsUtils.getMyUserId(), true);
        if (adr) {
            Log.i("wgd_jp", "startAddress: ======启动定位=====002======");
            mlocationClient.startLocation();

        }
    }

    PopupMenu popupMenu;

    /**
     * 初始化PopupMenu
     *
     * @param view 根据哪个按钮初始化
     */
    @SuppressLint("NewApi")
    public void initMenu(View view) {
        // A new PopupMenu is built on every call and anchored to the given view; the scan item
        // goes through getPersimmions, which launches the scanner once the camera is allowed.
        popupMenu = new PopupMenu(MainActivity.this, view);
        //获取菜单实例
        menu = popupMenu.getMenu();
        //添加菜单文件到Menu
        getMenuInflater().inflate(R.menu.popup_menu, menu);
        //添加点击监听事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.search_group:
                        startActivity(SeachGroupActivity.class);

                        break;
                    case R.id.create_group:
                        Bundle bundle = new Bundle();
                        bundle.putInt("goGroup", 1);
                        startActivity(SelecteGroupFriendActivity.class, bundle);
                        break;
                    case R.id.add_contacts:
                        startActivity(PhoneConstantActivity.class);
                        break;
                    case R.id.scan:
                        getPersimmions();
                        break;
                }
                // false is returned whichever item was chosen.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * 申请权限
     */
    @TargetApi(23)
    protected void getPersimmions() {
        // On API 23 and later the scanner starts at once when the camera is granted; otherwise the
        // camera is requested under SDK_PERMISSION_REQUEST and onRequestPermissionsResult starts
        // the scanner. Below API 23 the scanner is launched directly.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            // 相机权限
            if (this.addPermission(permissions, Manifest.permission.CAMERA)) {
                Intent cameraIntent = new Intent(this, CommonScanActivity.class);
                cameraIntent.putExtra("ScanMode", 512);
                startActivityForResult(cameraIntent, richScanCode);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            startActivityForResult(CommonScanActivity.class, richScanCode);
        }
    }


    /**
     * 申请权限回调处理
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Three cases for SDK_PERMISSION_REQUEST: a granted first permission other than CAMERA
        // (the startup storage request) needs nothing; an empty or denied first result shows a
        // toast; anything else re-checks the camera and launches the scanner. Other request codes
        // reach super a second time in the last branch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == SDK_PERMISSION_REQUEST && permissions.length > 0 && !Manifest.permission.CAMERA.equals(permissions[0])
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 启动时申请的存储权限已授予，无需扫一扫处理
        } else if (requestCode == SDK_PERMISSION_REQUEST && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "需要权限", Toast.LENGTH_SHORT).show();
        } else if (requestCode == SDK_PERMISSION_REQUEST) {
            // The map is filled from the results, but the decision rests on a fresh
            // checkSelfPermission call for CAMERA; a grant gives a = 1 and starts the scanner.
            Map<String, Integer> perms = new HashMap<>();
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);//权限名称作为key，权限申请结果作为value。
            }
            boolean cameraPermission;
            int a = 0;
            try {
                cameraPermission = this.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                a += cameraPermission ? 1 : 0;
                if (a >= 1) {
                    startActivityForResult(CommonScanActivity.class, richScanCode);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.disable_record_sao_unusable), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true only when the permission is already granted; in both rationale branches it adds
     * the permission to the list and returns false, so the caller requests it.
     */
    private boolean addPermission(ArrayList<String> permissions, String permission) {
        if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (this.shouldShowRequestPermissionRationale(permission)) {
                permissions.add(permission);
                return false;
            } else {
                permissions.add(permission);
                return false;
            }
        }
        return true;
    }

    /**
     * 设置发现点提示
     *
     * @param
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setcirclenums(String i) {
        // Every String event reaches both this method and netState, and each ignores strings it
        // does not match. The two read markers hide the discovery count or the dot and reset
        // FindFragment's count, and "1118" recounts through getSay.
        if (i.equals("动态已读")) {
            find_num.setVisibility(View.GONE);

            findFragment.setCircleNum(0, 2);
        } else if (i.equals("朋友动态已读")) {
            findnews.setVisibility(View.GONE);

            findFragment.setCircleNum(0, 1);
        } else if (i.equals("1118")) {
            getSay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatemember(EventObjectStr str) {
        // Type 9033 carries a group id as text; a parse failure or any other exception is
        // swallowed and nothing is refreshed.
        if (str.getType() == 9033) {

            try {
                getGroupMember(Long.parseLong(str.getInfo()), ToolsUtils.getMyUserId());
            } catch (Exception e) {
            }

        }
    }

    /**
     * 阅后即焚通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsg(MessageEvent event) {
        // Event 50002 is a burn-mode request from a friend. Unknown friends are ignored; a friend
        // whose chatBurn is already "1" is accepted immediately; otherwise a dialog lets the user
        // accept or refuse.
        if (event.getEventType() == 50002) {
            //收到阅后即焚通知
            final String fromId = (String) event.getMessage();
            final ImFriendEntivity imFriendEntivity = SugarDBHelper.getInstance().findFriend(fromId);
            if (imFriendEntivity == null) {
                return;
            }
            if (imFriendEntivity.getChatBurn().equals("1")) {
                //表示已经开启，同意另一方的（重复）请求
                agreeBurnInvite(fromId, imFriendEntivity);
                return;
            }
            // The dialog is attached to the current foreground activity, so it appears over
            // whichever screen is on top.
            burnDialog = DialogUtil.createDialogWithButton(AppManager.getAppManager().currentActivity(),
                    "提示",
                    imFriendEntivity.getNickName() + "请求开启聊天密聊焚毁模式", "同意", "拒绝", new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // The local state changes only after the server confirms; the dialog
                            // closes at once without waiting, and a failure shows a retry toast
                            // and changes nothing.
                            mPgService.openBurn(CurrentUserUtils.userId(), fromId, true)
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        public void onNext(ValidateEntivity data) {
                                            agreeBurnInvite(fromId, imFriendEntivity);
                                        }

                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            showToast("网络连接失败，请重试");
                                        }
                                    });
                            burnDialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            mPgService.openBurn(CurrentUserUtils.userId(), fromId, false)
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        public void onNext(ValidateEntivity data) {
                                            disAgreeBurnInvite(fromId, imFriendEntivity);
                                        }

                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            showToast("网络连接失败，请重试");
                                        }
                                    });
                            burnDialog.dismiss();
                        }
                    });
            burnDialog.show();
        } else if (event.getEventType() == 60003){

            // Event 60003 carries JSON for an EventNoticeEntity; a click in the dialog marks the
            // record with that mId as read on the server.
            final String chargeNoticeStr = event.getMessage().toString();
            if(! TextUtils.isEmpty(chargeNoticeStr)){
                EventNoticeEntity entity = JSON.parseObject(chargeNoticeStr,EventNoticeEntity.class);
                if(entity != null){
                    eventNoticeDialog = new EventNoticeDialog(getActivity(), view ->
                            setEventNoticeRead(entity.getMId()),entity);
                    eventNoticeDialog.show();
                }
            }
        } else if (event.getEventType() == 10015) {
            // 账号在其他设备登录：断开消息服务，回到登录页
            App.isManualLogout = true;
            // The socket is disconnected and the login state saved as false before LoginActivity
            // starts in a cleared task, with the event message passed as the "toast" extra.
            App.mSocket.disconnect();
            ToolsUtils.saveLoginstate(this, false, 1);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("toast", (String) event.getMessage());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }


    //事件忘返已读
    private void setEventNoticeRead(String recordId){
        // Request result and failure are both ignored; nothing local changes either way.
        ApiService.getInstance().memorandumSetEventRead(recordId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }

    /**
     * Accepting burn mode: a type-174 notice with isBurningModeOpen "1" is stored as a local
     * message, posted sticky as event 10017 so a chat screen opened later still receives it,
     * mirrored into the session list, sent over the socket, and then the friend's chatBurn is
     * saved as "1" and event 50001 is posted with the peer id.
     */
    private void agreeBurnInvite(String otherId, ImFriendEntivity imFriendEntivity) {
        BurnNoticeBean noticeBean = new BurnNoticeBean();
        noticeBean.setIsBurningModeOpen("1");
        String msgId = MessageHandle.getMsgId();
        ImMessage message = new ImMessage();
        message.setContent(JSON.toJSONString(noticeBean));
        message.setFileUrl("");
        message.setFromid(Long.parseLong(CurrentUserUtils.userId()));
        message.setDevType(1);
        message.setFromname(CurrentUserUtils.userName());
        message.setImageIconUrl(CurrentUserUtils.userHead());
        message.setDestid(Long.parseLong(otherId));
        message.setFromType(1);
        message.setIsSelf(1);
        message.setMessageType(174);
        message.setMsgId(msgId);
        message.setSendTime(System.currentTimeMillis());
        message.setSendState(1);
        message.setType(174);
        SugarDBHelper.getInstance().insertOrUpdateMessage(message);

        MsgNewEventBean msgBean = new MsgNewEventBean();
        msgBean.setMsgType(message.getMessageType());
        msgBean.setNewMsgObj(ChatMsgFactory.buildMsgBurnNotice("1"));
        // The session id is derived from the current user id, the peer id and chat type 1,
        // matching the session the notice belongs to.
        msgBean.setSessionId(Util.getChatSessionId(
                Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(otherId), 1));
        EventBus.getDefault().postSticky(new MessageEvent<>(msgBean, 10017));

        ChatMessage sessionMessage = new ChatMessage();
        sessionMessage.setContent(message.getContent());
        sessionMessage.setFromtId(message.getFromid());
        sessionMessage.setDevType(message.getDevType() + "");
        sessionMessage.setFromName(message.getFromname());
        sessionMessage.setImageIconUrl(message.getImageIconUrl());
        sessionMessage.setDestId(message.getDestid());
        sessionMessage.setFromtType(message.getFromType());
        sessionMessage.setMessageType(message.getMessageType());
        sessionMessage.setMsgId(message.getMsgId());
        sessionMessage.setSendTime(message.getSendTime());
        SugarDBHelper.getInstance().insertOrUpdateSession(sessionMessage, true);

        App.mSocket.sendMsgWithExtra(JSON.toJSONString(noticeBean), 174,
                message.getFromType(),
                message.getDestid() + "",
                message.getSendTime(),
                message.getMsgId(),
                JSON.toJSONString(noticeBean));

        imFriendEntivity.setChatBurn("1");
        imFriendEntivity.save();
        EventBus.getDefault().post(new MessageEvent<>(otherId, 50001));

    }

    /**
     * A refusal only sends a "0" notice over the socket and saves chatBurn "0"; unlike
     * agreeBurnInvite it stores no local message or session entry.
     */
    private void disAgreeBurnInvite(String otherId, ImFriendEntivity imFriendEntivity) {
        BurnNoticeBean noticeBean = new BurnNoticeBean();
        noticeBean.setIsBurningModeOpen("0");
        String msgId = MessageHandle.getMsgId();
        App.mSocket.sendMsgWithExtra(JSON.toJSONString(noticeBean), 174,
                1,
                otherId,
                Calendar.getInstance().getTimeInMillis(),
                msgId,
                JSON.toJSONString(noticeBean));
        imFriendEntivity.setChatBurn("0");
        imFriendEntivity.save();
    }

    /**
     * Recomputes the discovery badge: unread circle entries of any type except 36 plus the user's
     * own type-67 messages, for example 3 + 2 gives "5". With no unread entries but some own
     * messages, only that count shows; with neither, the dot shows instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getcircleNums(CircleNums circleNums) {
        if (circleNums != null) {

            List<CircleNums> circleNumsFrds = CircleNums.find(
                    CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "0", "36");
            List<ImMessage> myfreindsay = ImMessage.find(ImMessage.class, "fromid=? and message_type=?",
                    ToolsUtils.getMyUserId(), "67");

            if (circleNumsFrds != null && circleNumsFrds.size() != 0) {

                if (myfreindsay != null && myfreindsay.size() != 0) {
                    find_num.setText("" + (circleNumsFrds.size() + myfreindsay.size()));
                } else {
                    find_num.setText("" + (circleNumsFrds.size()));
                }
                find_num.setVisibility(View.VISIBLE);
                findnews.setVisibility(View.GONE);

                findFragment.setCircleNum(circleNumsFrds.size(), 2);
            } else {
                if (myfreindsay != null && myfreindsay.size() > 0) {
                    find_num.setText("" + myfreindsay.size());
                    find_num.setVisibility(View.VISIBLE);
                } else {
                    findFragment.setCircleNum(1, 1);
                    find_num.setVisibility(View.GONE);
                    findnews.setVisibility(View.VISIBLE);

                }
            }
        }
    }


    /**
     * 网络状态回调
     *
     * @param state
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netState(String state) {

        // "1107" hides the offline bar and "1106" shows it; "1108" starts the looping connecting
        // spinner and title, and "1115" cancels the spinner and restores the message title.
        if (state.equals("1107")) {
            netState.setVisibility(View.GONE);
        } else if (state.equals("1106")) {
            netState.setVisibility(View.VISIBLE);
        } else if (state.equals("1108")) {
            if (mejiazai != null) {
                // A new animation is loaded each time; repeatCount -1 makes it loop until the
                // "1115" state cancels it.
                loadingAnimation=AnimationUtils.
                        loadAnimation(this, R.anim.update_loading_progressbar_anim);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                loadingAnimation.setInterpolator(linearInterpolator);
                loadingAnimation.setRepeatCount(-1);
                mejiazai.setBackgroundResource(R.mipmap.loading);
                mejiazai.startAnimation(loadingAnimation);
                mejiazai.setVisibility(View.VISIBLE);
                loadingAnimation.startNow();
                title.setText(getResources().getString(R.string.now_lianjie));
            }

        } else if (state.equals("1115")) {
            if (mejiazai != null) {

                if(loadingAnimation != null){
                    loadingAnimation.cancel();
                }
                title.setText(R.string.message);
                mejiazai.setBackground(null);
                mejiazai.setVisibility(View.GONE);
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketStateChange(Integer type) {
        // Integer 9030 shows the same connecting spinner and title as the "1108" string state; any
        // exception is printed.
        if (type == 9030) {
            try {
                loadingAnimation=AnimationUtils.
                        loadAnimation(this, R.anim.update_loading_progressbar_anim);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                loadingAnimation.setInterpolator(linearInterpolator);
                loadingAnimation.setRepeatCount(-1);
                mejiazai.setBackgroundResource(R.mipmap.loading);
                mejiazai.startAnimation(loadingAnimation);
                mejiazai.setVisibility(View.VISIBLE);
                loadingAnimation.startNow();
                title.setText(getResources().getString(R.string.now_lianjie));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 30分钟定时获取群成员数据
     */
    private void TimingGetGroupMembers() {
        // Initial delay and period are both 30 × 60 × 1000 = 1800000 ms; the task runs on the
        // Timer's thread and immediately hands the work to the IO executor.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getGroupMembers();
            }
        }, 30 * 60 * 1000, 30 * 60 * 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * ViewPager's private mScroller is replaced by reflection with a FixedSpeedScroller to change
     * page-switch timing; any reflection failure is ignored and the default scroller stays. It
     * runs before the adapter is set.
     */
    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(idViewpager.getContext());
            mScroller.set(idViewpager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * 刷新消息通知的消息
     *
     * @param type
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(Integer type) {
        // 1003 recounts the message badge; 9027 and 9028 start and stop location updates, which
        // requires mlocationClient to exist.
        if (type == 1003) {
            showActivityMsgNum();
        } else if (type == 9027) {

            mlocationClient.startLocation();

        } else if (type == 9028) {

            mlocationClient.stopLocation();
        }

    }

    /**
     * 刷新消息通知的消息
     *
     * @param type
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(EventBusTypeObject type) {
        if (type != null) {
            int type_num = type.getType();
        }
    }


    /**
     * 显示消息消息红点
     */
    public void showActivityMsgNum() {
        // The badge is the sum over all stored sessions of unread plus new counts, for example
        // sessions (2, 0) and (5, 1) give 8. Above 99 the tab shows "99+", while the launcher
        // badge receives the exact total.
        int num = 0;
        // 与会话列表一致：SugarDBHelper 各会话的未读数之和
        for (ChatSession chatSession : SugarDBHelper.getInstance().loadSession()) {
            num += chatSession.getUnReadCount() + chatSession.getNewCount();
        }
        Log.i("wgd0621", "showActivityMsgNum: =======112========num==" + num);
        if (num == 0) {
            message_num.setVisibility(View.GONE);
            BadgeTool.showCount(MainActivity.this, 0, 0);


        } else {
            message_num.setVisibility(View.VISIBLE);
            message_num.setText(num >99 ? "99+" : num + "");
            BadgeTool.showCount(MainActivity.this, num, 0);

        }

        Log.i("wgd0131", "showActivityMsgNum: =============App.fontSize========" + App.fontSize);
        // The text size follows the app font scale, checked in order, so 1.0 falls in the second
        // band and gets 14, and anything above 1.45 gets 7.
        if (App.fontSize <= 0.85) {
            message_num.setTextSize(10);
        } else if (App.fontSize <= (float) 1.0
                ) {
            message_num.setTextSize(14);
        } else if (App.fontSize <= 1.15
                ) {
            message_num.setTextSize(12);
        } else if (App.fontSize <= 1.3
                ) {
            message_num.setTextSize(11);
        } else if (App.fontSize <= 1.45) {
            message_num.setTextSize(8);
        } else {
            message_num.setTextSize(7);
        }
    }

    /**
     * 显示消息消息红点
     */
    public void showActivityMsgNum(int num) {
        // Shows a given count on the tab only, without the launcher badge or font sizing; any
        // exception is printed.
        try {
            if (num == 0) {
                message_num.setVisibility(View.GONE);

            } else {
                message_num.setVisibility(View.VISIBLE);
                message_num.setText(num >99 ? "99+" : num + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Friend badge: the sum of messageNum over MessageEntivity rows whose type is 11 or 13, shown
     * as "99+" above 99 and hidden at zero.
     */
    public void showActivityFrdNum() {
        int num = 0;
        String[] info = {"11", "13"};
        List<MessageEntivity> results = MessageEntivity.find(MessageEntivity.class, "type=? or type=?", info);
        if (results != null && results.size() > 0) {
            for (int j = 0; j < results.size(); j++) {
                MessageEntivity entivity = results.get(j);
                num += Integer.parseInt(entivity.getMessageNum() + "");
            }
        } else {
            num = 0;
        }
        if (num == 0) {
            friend_num.setVisibility(View.GONE);
        } else {
            friend_num.setVisibility(View.VISIBLE);
            friend_num.setText(num >99 ? "99+" : num + "");
        }
    }


    /**
     * 30分钟 启动定时器 更新群成员数据
     */
    public void getGroupMembers() {
        // Each tick refreshes only one group: while currentG is below the group count it fetches
        // that group and advances, otherwise it resets to 0 without fetching. With 3 groups the
        // ticks fetch 0, 1, 2 and then only reset, so a full cycle takes 4 ticks.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String myUserId = ToolsUtils.getMyUserId();
                List<ImGroupEntivity> imGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?", myUserId);
                if ((currentG) < imGroupEntivities.size()) {
                    getGroupMember(imGroupEntivities.get(currentG).getId(), myUserId);
                    currentG += 1;
                } else {
                    currentG = 0;
                }
            }
        });
    }

    /**
     * Main-thread handler: -1 hides the HUD, 999 starts location, 3 shows the update dialog for a
     * VersionEntivity, and 4 reports download progress from DownUtils.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    SVProgressHUD.dismiss(MainActivity.this);
                    break;

                case 999:
                    mlocationClient.startLocation();
                    break;

                case 3:
                    VersionEntivity vas = (VersionEntivity) msg.obj;
                    if (vas == null) {
                        return;
                    }
                    showUpdateDialog(vas);
                    break;

                case 4:
                    // arg1 sets the bar and obj is shown as the percentage text; an obj of "1"
                    // means the download finished and triggers installation of the saved APK.
                    if (!msg.obj.equals("1")) {
                        SVProgressHUD.getProgressBar(MainActivity.this).setProgress(msg.arg1);
                        SVProgressHUD.setText(MainActivity.this, "进度 " + Float.parseFloat(msg.obj.toString()) + "%");
                    } else {
                        SVProgressHUD.dismiss(MainActivity.this);
                        SVProgressHUD.getProgressBar(MainActivity.this).setProgress(0);
                        apkFile = new File(Constant.APK_URL, "ChangLiao.apk");
                        if (apkFile != null) {
                            // On API 26 and later installing needs the unknown-sources permission;
                            // without it a dialog opens the system setting with request code
                            // 10086, and onActivityResult tries the install again on return.
                            if (android.os.Build.VERSION.SDK_INT >= 26) {     //8.0新特性
                                //先判断是否有安装未知来源应用的权限
                                if (getPackageManager().canRequestPackageInstalls()) {
                                    LogUtils.i("8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                                    AppUtils.installApk(MainActivity.this, apkFile);
                                } else {
                                    permissionDialog = DialogUtil.createDialogWithButton(MainActivity.this,
                                            "提示", "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", "设置", "取消",
                                            new CommonDialog.OnClickBottomListener() {
                                                @Override
                                                public void onPositiveClick() {
                                                    permissionDialog.dismiss();

                                                    Uri packageUri = Uri.parse("package:" + AppUtils.getPackageName(MainActivity.this));
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                                                    startActivityForResult(intent, 10086);
                                                }

                                                @Override
                                                public void onNegtiveClick() {
                                                    permissionDialog.dismiss();
                                                }
                                            });
                                    permissionDialog.show();
                                }

                            } else {
                                AppUtils.installApk(MainActivity.this, apkFile);
                            }

                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shared auto-reply state: the current peer record, the last lookup result, and the reply text
     * loaded from preferences.
     */
    private TimeoutRecoveryEntivity timeoutRecoveryEntivity;
    private List<TimeoutRecoveryEntivity> timeoutRecoveryEntivities;
    private String outContext;

    /**
     * 9.获取版本
     */
    public void getVersion(boolean isSeting) {
        // Update check: when compareVersion returns 1 for the server version against the installed
        // one, the result is posted to myhandler as what 3 so the dialog is built on the main
        // thread; errors are only logged.
        mPgService.getVersion().subscribe(new AbsAPICallback<VersionEntivity>() {
            @Override
            public void onNext(VersionEntivity versionEntivity) {
                Log.i(TAG, "onNext: ======getVersions====="+versionEntivity.getVersions());
                if (versionEntivity != null) {
                    try {
                        if (versionEntivity.getVersions() != null &&
                                !TextUtils.isEmpty(versionEntivity.getVersions())) {
                            int packageCode = ToolsUtils.compareVersion(versionEntivity.getVersions(), ToolsUtils.getVersion(MainActivity.this));
                            if (packageCode == 1) {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = versionEntivity;
                                myhandler.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "onNext: ======getVersions===008==");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("info", "版本获取失败" + ex.getCode() + ex.getDisplayMessage());
            }
        });
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // This order sets page indices 0 to 4, which onClick, onPageSelected and the batch-delete
        // code (fragments.get(0)) depend on.
        fragments.add(new SessionFragment());
        fragments.add(new FriendAllFragment());
        groupAllFragment = new GroupAllFragment();
        fragments.add(groupAllFragment);
        findFragment = new FindFragment();
        fragments.add(findFragment);
        fragments.add(new SetTwoFragment());
        // 设置当前fragment
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        setViewPagerScrollSpeed();
        idViewpager.setAdapter(mAdapter);
        // A limit of 5 covers the 4 other pages, so every fragment stays alive while switching
        // tabs.
        idViewpager.setOffscreenPageLimit(5);
        idViewpager.addOnPageChangeListener(new TabOnPageChangeListener());
        // Sets the initial title and highlighted icon for the first page.
        switchToCurrent(R.id.message);
    }


    /**
     * 加好友
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriend(ImMessage message) {
        // System notices (fromType 3) are dispatched by messageType. For 12 the other party is the
        // sender when the current user is the destination, otherwise the destination; the pending
        // add-request row is marked added, and the user is fetched and saved with a toast.
        if (message.getFromType() == 3 && message.getMessageType() == 12) {
            String frd = "";
            if (TextUtils.equals(message.getDestid() + "", ToolsUtils.getMyUserId())) {
                frd = message.getFromid() + "";
            } else {
                frd = message.getDestid() + "";
            }
            // The pending add-request row is looked up by current user id, the other party's id
            // and from_type 3; only the first match is updated.
            List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class,
                    "fromid=? and destid=? and from_type=?", userEntivity.getId() + "", frd, 3 + "");
            if (messageEntivities != null && messageEntivities.size() > 0) {
                messageEntivities.get(0).setAddState(1);
                messageEntivities.get(0).save();
            }
            getUserById(frd, 10);

        }

        if (message.getFromType() == 3 && message.getMessageType() == 23) {
            getUserById(message.getDestid() + "", 11);

        }
        if (message.getFromType() == 3 && message.getMessageType() == 10) {
            getGroupById(message.getFromid() + "");
        }

        if (message.getFromType() == 3 && message.getMessageType() == 25) {
            UserEntivity user = ToolsUtils.getUser();
            getGroupByid(message.getFromid() + "", user.getId());
        }


        if (message.getFromType() == 3 && message.getMessageType() == 67) {
            getSay();
        }

        // Group messages: 76 opens GroupZhenZhenActivity unless that group's chat is the one
        // already open; 163 is a multi-party call invite, opened only when the current user's id
        // is in the JSON invite list.
        if (message.getFromType() == 2) {
            switch (message.getMessageType()) {

                case 76:
                    if (TextUtils.equals(ToolsUtils.openGroupId, message.getFromid() + "")) {
                        return;
                    }
                    GroupZhenZhenActivity.start(MainActivity.this, message.getFromid() + "",
                            message.getFromname(), message.getImageIconUrl());
                    return;
                case 163:
                    AudioVideoContentBean receiver = new Gson().fromJson(message.getContent(), AudioVideoContentBean.class);
                    Type mType = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> strs = (List<String>) new Gson().fromJson(receiver.getInvite(), mType);
                    if (receiver == null || receiver.getInvite() == null || strs.size() <= 0) {
                        return;
                    }
                    boolean isinvite = false;
                    for (int i = 0; i < strs.size(); i++) {
                        if (TextUtils.equals(ToolsUtils.getMyUserId(), strs.get(i))) {
                            isinvite = true;
                        }
                    }
                    if (isinvite) {
                        AudioVideoCallActivity.start(MainActivity.this, message);
                    }
                    break;


            }
        }
    }
    /**
     * 查询朋友八卦未读数
     */
    private void getSay() {
        // A non-type-36 unread count shows as a number, "99+" from 100 upward; with none, the dot
        // shows when there is any unread type-36 entry or any own type-67 message. When neither
        // applies the badges are left as they were.
        List<CircleNums> circleNumsFrds = CircleNums.find(
                CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "0", "36");

        List<CircleNums> circnums = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?",
                ToolsUtils.getMyUserId(), "0", "36");

        List<ImMessage> myfreindsay = ImMessage.find(ImMessage.class, "fromid=? and message_type=?",
                ToolsUtils.getMyUserId(), "67");


        int defalutCircleReply = circleNumsFrds.size();

        if (circleNumsFrds.size()>0) {
            find_num.setText((defalutCircleReply >= 100 ? "99+" : "" + defalutCircleReply));
            find_num.setVisibility(View.VISIBLE);
            findnews.setVisibility(View.GONE);
        } else {

            if (circnums.size() > 0 || myfreindsay.size() > 0) {
                findnews.setVisibility(View.VISIBLE);
                find_num.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 群动画
     */
    private void initAnimation(ImageView ivAnm) {
        // The four scale steps play as a chain, each 150 ms: 1.0 to 1.5, back to 1.0, up to 1.25,
        // back to 1.0, about 600 ms in total. They are built in reverse order because each
        // listener starts the next step.
        ScaleAnimation scaleAnimationB = new ScaleAnimation(1.25f, 1.0f, 1.25f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationB.setDuration(150);
        scaleAnimationB.setFillAfter(false);
        scaleAnimationB.setRepeatCount(0);
        scaleAnimationB.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivAnm.startAnimation(scaleAnimationB);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        ScaleAnimation scaleAnimationms = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationms.setDuration(150);
        scaleAnimationms.setFillAfter(true);
        scaleAnimationms.setRepeatCount(0);
        scaleAnimationms.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivAnm.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ScaleAnimation scaleAnimationm = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationm.setDuration(150);
        scaleAnimationm.setFillAfter(true);
        scaleAnimationm.setRepeatCount(0);
        scaleAnimationm.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivAnm.startAnimation(scaleAnimationms);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Only the first step is started here; its end listener drives the rest of the chain.
        ivAnm.startAnimation(scaleAnimationm);
    }

    /**
     * 切换tab
     */
    public void switchToCurrent(int viewID) {
        // All five icons are reset to gray first so that exactly one is highlighted; the friend
        // and group titles include live counts read from the local database.
        iv_message.setBackgroundResource(R.mipmap.tab_gray_msg);
        iv_friend.setBackgroundResource(R.mipmap.tab_gray_friend);
        iv_group.setBackgroundResource(R.mipmap.tab_gray_group);
        iv_find.setBackgroundResource(R.mipmap.tab_gray_find);
        iv_set.setBackgroundResource(R.mipmap.tab_gray_set);
        switch (viewID) {
            case R.id.message:
                title.setText(getResources().getString(R.string.message));
                iv_message.setBackgroundResource(R.mipmap.tab_blue_msg);
                initAnimation(iv_message);

                break;
            case R.id.friend:
                // Counts the current user's friends that are not blacklisted; 12 such friends give
                // the friend_num text followed by "12）".
                List<ImFriendEntivity> friends = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");
                if (friends != null) {
                    title.setText(getResources().getString(R.string.friend_num) + friends.size() + "）");
                } else {
                    title.setText(getResources().getString(R.string.friend_num) + "0）");
                }

                iv_friend.setBackgroundResource(R.mipmap.tab_blue_friend);
                initAnimation(iv_friend);
                break;
            case R.id.group:
                List<ImGroupEntivity> groups = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?", ToolsUtils.getMyUserId());
                if (groups != null) {
                    title.setText(getResources().getString(R.string.group) + "(" + groups.size() + "）");
                } else {
                    title.setText(getResources().getString(R.string.group) + "(0）");
                }
                iv_group.setBackgroundResource(R.mipmap.tab_blue_group);
                initAnimation(iv_group);
                break;
            case R.id.find_layout:
                title.setText(getResources().getString(R.string.find));
                iv_find.setBackgroundResource(R.mipmap.tab_blue_find);
                initAnimation(iv_find);
                break;
            case R.id.set_layout:
                title.setText(getResources().getString(R.string.set));
                iv_set.setBackgroundResource(R.mipmap.tab_blue_set);
                initAnimation(iv_set);
                break;
        }

    }


    /**
     * 通过ID查询当前的群信息
     * <p>
     * id 群号
     */
    public void getGroupByid(String groupid, long fromid) {
        // Updates only a group record that already exists locally: it keeps the receive-tip
        // setting or defaults it to 1, and stores the owner id and the server's name. "1101" is
        // posted even when no local record was found.
        mPgService.getGroupById(groupid, "" + fromid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity data) {
                ImGroupEntivity groupEntivityss = ImGroupEntivity.findById(ImGroupEntivity.class,
                        Long.parseLong(groupid));
                if (groupEntivityss != null) {
                    groupEntivityss.setCurrentid(fromid);
                    Integer tip = groupEntivityss.getReceiveTip();
                    if (tip != null) {
                        groupEntivityss.setReceiveTip(tip);
                    } else {
                        groupEntivityss.setReceiveTip(1);
                    }
                    groupEntivityss.setName(data.getName());
                    groupEntivityss.save();
                }
                EventBus.getDefault().post("1101");
            }

            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.please_import_right_phone_and_psd));
            }
        });
    }


    @OnClick({R.id.message_layout, R.id.friend_layout, R.id.group_layout, R.id.find_layout
            , R.id.set_layout
    })
    @Override
    public void onClick(View view) {
        // Tab clicks only change the page; TabOnPageChangeListener then updates the title and
        // icon.
        switch (view.getId()) {

            //点击消息
            case R.id.message_layout:
                idViewpager.setCurrentItem(0);
                break;
            //点击朋友
            case R.id.friend_layout:
                idViewpager.setCurrentItem(1);
                break;
            //点击群组
            case R.id.group_layout:
                idViewpager.setCurrentItem(2);
                break;
            //点击发现
            case R.id.find_layout:
                idViewpager.setCurrentItem(3);
                break;
            //点击设置
            case R.id.set_layout:
                idViewpager.setCurrentItem(4);
                break;
            default:
                break;
        }

    }

    /**
     * Bounds are set to the drawable's minimum size because a drawable used outside a view's own
     * background needs explicit bounds to draw.
     */
    private Drawable getSwitchDrawable(int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }


    @Override
    public void onResume() {

        // The dialog from init is dismissed 1500 ms after resume through the IO executor, so it
        // stays visible briefly each time.
        if(mainProgress != null){
            ThreadManager.getIO().setDelay(1500, TimeUnit.MILLISECONDS).execute(new Runnable() {
                @Override
                public void run() {
                    mainProgress.dismiss();
                }
            });
        }
        //清除所有消息通知
        NotifyUtil.getInstance().removeAllNotice(App.getInstance());
        //检测是否需要分享文件
        checkneedShareFile();

        // On every resume, any pending one-to-one or group video call screen is started.
        VideoCallActivity.checkNeedStart(this);//检测并启动 1对1视频接听交互页。
        VideoCallGroupActivity.checkNeedStart(this);
        Log.e("www", "MainActivityOnResume");
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears "call_friend" in the "call_video" preferences with a synchronous commit, resets
        // static call flags, unregisters from EventBus and cancels the refresh timer.
        sp = getSharedPreferences("call_video", MODE_PRIVATE);
        sp.edit().putString("call_friend", "").commit();


        ChatActivity.isLive = false;
        ChatCallActivity.recLen = 0;
        EventBus.getDefault().unregister(this);
        timer.cancel();

        fragments.clear();//清空
        super.onDestroy();
    }

    /**
     * 申请好友 扫一扫申请加好友或加群
     */
    private void requestFriend(String ad) {
        // A scanned code whose first character is "a" is a friend request (type "1"), anything
        // else a group request (type "2"); the id starts at index 2, so "a_42" gives type "1" and
        // destid "42". Success on a group request fetches the group, while a friend request shows
        // a toast.
        String destid, type;
        if (ad.substring(0, 1).equals("a")) {
            type = "1";
        } else {
            type = "2";
        }
        destid = ad.substring(2);
        String fromid = ToolsUtils.getMyUserId();
        mPgService.requestFriend(type, destid, fromid).subscribe(new AbsAPICallback<AddFriendEntity>() {
            @Override
            public void onNext(AddFriendEntity data) {
                if ("2".equals(type)) {
                    getGroupById(destid);
                } else {
                    showToast(getResources().getString(R.string.friend_apply_already_commit));
                }
            }

            // The error message is parsed as AddFriendResultEntivity; code "2" fetches and saves
            // the user as a friend, and a parse failure shows the not-submitted toast.
            @Override
            protected void onResultError(ApiException ex) {
                try {
                    Gson gson = new Gson();
                    AddFriendResultEntivity entivity = gson.fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class);
                    if ("2".equals(entivity.getCode())) {
                        getUserById(destid);
                    }
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.friend_apply_already_commitno));
                }

            }
        });
    }


    /**
     * 扫描加好友 通过ID查询用户信息
     * <p>
     * id 用户id
     */
    private void getUserById(String id) {
        // Saves the returned user as a non-blacklisted friend of the current user and posts "1001"
        // so friend lists reload.
        String fromid = ToolsUtils.getMyUserId();
        mPgService.getUserById(fromid, id).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity data) {
                data.setCurrentid(ToolsUtils.getUser().getId());
                data.setIsBlack("0");
                data.save();
                EventBus.getDefault().post("1001");
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * 扫描加群 通过ID查询当前的群信息
     * <p>
     * id 群号
     */
    private void getGroupById(final String groupid) {

        // A new group is saved with the current user id, receive tip 1 and the requested id; an
        // existing record is refreshed from the server data. Either way "1101" is posted.
        String fromid = ToolsUtils.getMyUserId();
        Log.i("0611", "getGroupById: ==============001=============" + groupid);
        Log.i("0611", "getGroupById: ==============002=============" + fromid);
        mPgService.getGroupById(groupid, fromid).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity data) {

                Log.i("0611", "getGroupById: ==============003=============");
                ImGroupEntivity groupEntivityss = ImGroupEntivity.findById(ImGroupEntivity.class,
                        Long.parseLong(groupid));
                if (groupEntivityss == null) {
                    Log.i("0611", "getGroupById: ==============004=============");
                    Log.i("0611", "getGroupById: ==============004===========getCreaterId==" + data.getCreaterId());

                    data.setCurrentid(Long.valueOf(ToolsUtils.getMyUserId()));
                    data.setReceiveTip(1);
                    data.setId(Long.parseLong(groupid));
                    data.save();
                    Log.i("0611", "getGroupById: ==============005=============");

                } else {
                    Log.i("0611", "getGroupById: ==============006=============");
                    groupEntivityss.setGroupEntivity(data);
                    groupEntivityss.save();

                }
                Log.i("0611", "getGroupById: ==============007=============");
                EventBus.getDefault().post("1101");
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * 通过ID查询用户信息
     * <p>
     * id 用户id
     */
    private void getUserById(String id, final int type) {
        // Types 10 and 11 both save the user only when not already a friend and post "1001"; type
        // 10 also shows a toast that the other side accepted.
        String fromid = ToolsUtils.getMyUserId();
        mPgService.getUserById(fromid, id).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity data) {
                if (type == 10) {
                    if (!ToolsUtils.isMyFriendForId(data.getId())) {
                        data.setCurrentid(ToolsUtils.getUser().getId());
                        data.setIsBlack("0");
                        data.save();
                        EventBus.getDefault().post("1001");
                        //对方同意加你的请求
                        showToast(data.getNickName() + getString(R.string.agree_your_friend_apply));
                    }
                } else if (type == 11) {
                    if (!ToolsUtils.isMyFriendForId(data.getId())) {
                        data.setCurrentid(ToolsUtils.getUser().getId());
                        data.setIsBlack("0");
                        data.save();
                        EventBus.getDefault().post("1001");
                    }
                }

            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scanner result with code 256 passes the "destid" extra to ScanResultManager and
        // returns without calling super.
        if (requestCode == richScanCode && resultCode == 256) {
            ScanResultManager.ScanResultLogic(this, data.getStringExtra("destid"));
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            LogUtils.i("设置了安装未知应用后的回调。。。");
            if (apkFile != null) {
                AppUtils.installApk(MainActivity.this, apkFile);
            }
        }


    }

    /**
     * 显示版本更新对话框
     */
    private void showUpdateDialog(final VersionEntivity versionEntivity) {
        // A forced update dialog: the cancel button and divider are hidden and the dialog cannot
        // be cancelled, so the only action starts the download, whose progress goes to myhandler
        // case 4.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_version_updata, null);
        TextView updateCancel = (TextView) view.findViewById(R.id.update_cancel);
        TextView updateCommit = (TextView) view.findViewById(R.id.update_commit);
        TextView version = (TextView) view.findViewById(R.id.version);
        View partition = view.findViewById(R.id.partition);
        version.setText(getResources().getString(R.string.have_usable_new_vsesion_V) + versionEntivity.getVersions());
        updateCancel.setVisibility(View.GONE);
        partition.setVisibility(View.GONE);
        updateCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                SVProgressHUD.showWithProgress(MainActivity.this, "进度 0%", SVProgressHUD.SVProgressHUDMaskType.Black);
                if (versionEntivity.getUrl() != null && !TextUtils.isEmpty(versionEntivity.getUrl())) {
                    DownUtils.downApk(mOkHttpClient, versionEntivity.getUrl(), "ChangLiao.apk", myhandler, MainActivity.this);
                }
            }
        });
        updateDialog = new AlertDialog.Builder(this).setView(view).create();
        updateDialog.setCancelable(false);
        updateDialog.show();
        WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();
        // The dialog width is 85 percent of the screen, for example 1080 px gives 918 px.
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85);
        updateDialog.getWindow().setAttributes(params);
    }

    /**
     * 获取群成员并保存
     */
    private void getGroupMember(final long groupId, String fromid) {
        // Members are saved on an IO thread, then Integer 9033 is posted; this differs from the
        // EventObjectStr type-9033 event that updatemember handles.
        mPgService.getGroupMember("" + groupId, fromid).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            public void onNext(final SearchUserEntity data) {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        ToolsUtils.saveGroupUserS(data.getInfo(), groupId);
                        EventBus.getDefault().post(9033);
                    }
                });
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sessionNotice(MessageEvent event) {
        // Event 20011 carries the unread total as a string; a non-numeric value leaves count at -1
        // and is ignored. "120" shows "99+" and stores 120 in App.number, while "0" hides the
        // badge.
        if (event.getEventType() == 20011) {
            if (event.getMessage() instanceof String) {
                int count = -1;
                if (org.apache.commons.lang3.StringUtils.isNumeric((String) event.getMessage())) {
                    count = Integer.parseInt((String) event.getMessage());
                }
                if (count >= 0) {
                    //此处的设置数量和发送处理数量存在一定时差
                    message_num.setText((count >= 100) ? "99+" : count + "");
                    message_num.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
                    App.number = count;
                }
            }
        } else if (event.getEventType() == 10007) {
            if (event.getMessage() instanceof ChatMessage) {
                getSay();
            }
        } else if (event.getEventType() == 10018 && event.getMessage() instanceof ChatConstant.FEED_CLEAN_TYPE) {
            // Event 10018 clears discovery badges: Point hides the dot, Number clears and hides
            // the count, and any other type clears both.
            ChatConstant.FEED_CLEAN_TYPE cleanType = (ChatConstant.FEED_CLEAN_TYPE) event.getMessage();
            if (cleanType == ChatConstant.FEED_CLEAN_TYPE.Point) {
                findnews.setVisibility(View.GONE);
            } else if (cleanType == ChatConstant.FEED_CLEAN_TYPE.Number) {
                find_num.setText("");
                find_num.setVisibility(View.GONE);
            } else {
                find_num.setText("");
                find_num.setVisibility(View.GONE);
                findnews.setVisibility(View.GONE);
            }
        }
    }

    public void startIntentService() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes batch-delete mode when its bar is visible, otherwise moves the task to the
        // background without finishing this activity; returning true consumes the key. Home also
        // backgrounds the task and then falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != sessionBatchBar && sessionBatchBar.getVisibility() == View.VISIBLE) {
                switchBatchDelete(false);
            } else {
                moveTaskToBack(false);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(false);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //获取位置信息
        if (aMapLocation == null) {
            return;
        }
        // Error code 0 means a fix; latitude and longitude are saved to preferences under "lat"
        // and "lnt" and uploaded with the current user id, and the server's answer is only logged.
        if (aMapLocation.getErrorCode() == 0) {
            aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
            aMapLocation.getLatitude();//获取纬度
            aMapLocation.getLongitude();//获取经度
            aMapLocation.getAccuracy();//获取精度信息

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(aMapLocation.getTime());
            df.format(date);//定位时间
            Log.i("wgd_jp", "定位成功==" + aMapLocation.getLatitude() + "  " + aMapLocation.getLongitude());
            HashMap<String, String> params_lo = new HashMap<>();
            params_lo.put("lat", aMapLocation.getLatitude() + "");
            params_lo.put("lnt", aMapLocation.getLongitude() + "");
            ToolsUtils.saveSf(this, params_lo);

            mPgService.uplocation(aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "", ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                public void onNext(ValidateEntivity data) {
                    if (data != null) {
                        Log.i("info", "位置提交成功==" + data.getInfo());
                    }
                }

                @Override
                protected void onResultError(ApiException ex) {

                }
            });


        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
            Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
        }
    }

    /**
     * Must run before any startLocation call, since it creates mlocationClient; it uses
     * high-accuracy mode and a 60000 ms interval and delivers fixes to onLocationChanged.
     */
    public void getlocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();

        //设置定位回调监听
        mlocationClient.setLocationListener(this);

        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(60000);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

    }

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient = null;

    /**
     * The socket connects only when both the server address and the token are stored; otherwise a
     * toast is shown and login opens in a cleared task while this activity finishes.
     */
    private void startChat() {
        Log.d("msocket", "startChat: MainActivy创建");
        String address = (String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.IMSERVER, "");
        String token = (String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.IMTOKEN, "");
        Log.d("msocket", "startChat: address=" + address);
        Log.d("msocket", "startChat: token present=" + !StringUtils.isBlank(token));
        if (!StringUtils.isBlank(address) && !StringUtils.isBlank(token)) {
            App.mSocket.initServer(address, token);
        } else {
            ToolsUtils.showToast(this, "登录已失效，请重新登录！");
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Turning batch mode off unchecks select-all first, which through its listener tells
     * SessionFragment to deselect all; then the bar is shown or hidden and the fragment at index 0
     * is told the new state.
     */
    public void switchBatchDelete(boolean state) {
        try {
            if (!state) {
                sessionBatchAll.setChecked(false);
            }
            sessionBatchBar.setVisibility(state ? View.VISIBLE : View.GONE);

            if (null == fragments) {
                return;
            }
            if (fragments.get(0) instanceof SessionFragment) {
                ((SessionFragment) fragments.get(0)).updateSwitch(state);
            }

        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    /**
     * Forwards the select-all checkbox to the SessionFragment at index 0; any exception is passed
     * to LogHelper.
     */
    private CompoundButton.OnCheckedChangeListener sessionBatchAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                if (null == fragments) {
                    return;
                }
                if (fragments.get(0) instanceof SessionFragment) {
                    ((SessionFragment) fragments.get(0)).selectAll(isChecked);
                }
            } catch (Exception e) {
                LogHelper.save(e);
            }
        }
    };

    /**
     * Deletes the selected sessions in SessionFragment and then leaves batch mode.
     */
    private View.OnClickListener sessionBatchDeleteTvListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (null == fragments) {
                    return;
                }
                if (fragments.get(0) instanceof SessionFragment) {
                    ((SessionFragment) fragments.get(0)).doDelete();
                    switchBatchDelete(false);
                }
            } catch (Exception e) {
                LogHelper.save(e);
            }
        }
    };

    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Any scrolling between pages leaves batch-delete mode, so selections never stay active on
         * another tab.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (null != sessionBatchBar && sessionBatchBar.getVisibility() == View.VISIBLE) {
                switchBatchDelete(false);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Pages 0, 3 and 4 set the title here and switchToCurrent sets the same title again;
            // pages 1 and 2 get their counted titles only from switchToCurrent.
            switch (position) {
                case 0:
                    title.setText(getResources().getString(R.string.message));
                    switchToCurrent(R.id.message);
                    break;
                case 1:
                    switchToCurrent(R.id.friend);
                    break;
                case 2:
                    switchToCurrent(R.id.group);
                    break;
                case 3:
                    title.setText(getResources().getString(R.string.find));
                    switchToCurrent(R.id.find_layout);
                    break;
                case 4:
                    title.setText(getResources().getString(R.string.set));
                    switchToCurrent(R.id.set_layout);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    //用户一键已读
    private CommonDialog readDialog;

    public void showOneKeyDialog() {
        readDialog.show();
    }

    /**
     * Closes the dialog and then calls clearAllSession on the session store; the badge updates
     * through later session events.
     */
    public void oneKeyToRead() {
        readDialog.dismiss();
        SugarDBHelper.getInstance().clearAllSession();
    }
}
