/*
 * One-to-one chat screen for a single peer, built on SimChatBaseActivity. It reads the peer id
 * from the "chatId" intent extra, derives the session id, sets the title and online status, and
 * loads the stored messages. It then listens on EventBus for message events and acts only on those
 * whose session id or peer id matches this screen. Button listeners send text, start voice or
 * video calls and open chat settings, while the top icons manage the chat password and the burn
 * mode. The static chatBurn flag decides the toolbar colours, and every change to it repaints
 * through sendNoticeUI, mHandler and updateToolBarBurn.
 */
package vip.songzi.chat.sim.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.agora.activity.VideoCallActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.service.message.MsgNewEventBean;
import vip.songzi.chat.service.message.MsgReadEventBean;
import vip.songzi.chat.service.message.MsgWithdrawEventBean;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.sim.contentbeans.BurnNoticeBean;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.eventbeans.RefuseEventBean;
import vip.songzi.chat.uis.activities.ChatMgrActivity;
import vip.songzi.chat.uis.activities.ChatOpenPasswordDetailActivity;
import vip.songzi.chat.uis.activities.ChatOpenPasswordSetActivity;
import vip.songzi.chat.uis.dialogs.TipAlertDialogManages;
import vip.songzi.chat.uis.panel.OpenChatPasswordPanel;
import vip.songzi.chat.utils.ToastUtil;
import vip.songzi.chat.utils.ToolsUtils;

public class PersonChatActivity extends SimChatBaseActivity {
    /**
     * checkSelfPermission asks for this whole array whenever any single permission it checks is
     * missing.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};
    /**
     * Request code that onRequestPermissionsResult compares against.
     */
    private static final int PERMISSION_REQ_ID = 121;
    private static final String TAG = "PersonChatACT";
    // 0: 未开启加密焚毁模式, 1/2: 已开启
    private static int chatBurn;


    @BindView(R.id.chat_top_secret)
    ImageView chatTopSecret;
    @BindView(R.id.chat_top_lock)
    ImageView chatTopLock;
    /**
     * Message.what value that mHandler turns into a call to updateToolBarBurn.
     */
    private final static int UPDATE_TOOL_BAR = 1;
    @BindView(R.id.sim_chat_private_contaienr)
    RelativeLayout sim_chat_private_contaienr;

    /**
     * Assigned in initView and used only by closeBurn.
     */
    PGService mPgService;



    /**
     * Passed to initViews as the sticker and image send hook. Each callback appends the built
     * message to the list first and then sends it over the socket as event type 34 to the current
     * chatType and chatId. getSendTime must hold a numeric string, or Long.parseLong throws.
     */
    private DTStoreSendMessageListener sendMessageListener = new DTStoreSendMessageListener() {
        @Override
        public void onSendSticker(final DTStoreSticker sticker) {
            SimMsgText sendMsg = ChatMsgFactory.buildMsgFace(sticker);
            appendItem(sendMsg, true);

            App.mSocket.sendMsg("" + JSON.toJSONString(sendMsg.getContent())/*事件内容*/
                    , 34/*事件类型*/, chatType/*目标类型*/, chatId/*目标id*/, Long.parseLong(sendMsg.getSendTime())
                    /*发送时间*/, sendMsg.getMsgId()/*消息id*/);
        }

        @Override
        public void onSendDTImage(final DTImage image) {
            SimMsgText sendMsg = ChatMsgFactory.buildMsgImage(image);
            appendItem(sendMsg, true);

            App.mSocket.sendMsg("" + JSON.toJSONString(sendMsg.getContent())/*事件内容*/
                    , 34/*事件类型*/, chatType/*目标类型*/, chatId/*目标id*/, Long.parseLong(sendMsg.getSendTime())
                    /*发送时间*/, sendMsg.getMsgId()/*消息id*/);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initView because initView writes to views it binds, such as
        // chatTitleName. Registration comes after initView because receiveMsg is sticky: stored
        // events are delivered at register time and compared against sessionId, which must already
        // be set.
        super.onCreate(savedInstanceState);
        initViews(R.id.sim_chat_private_contaienr, sendMessageListener);
        intiMenuPage(1);
        initView(getIntent());
        EventBus.getDefault().register(this);
        //----绑定监听
        sendBtn.setOnTouchListener(sendBtnListener);
        simChatHeadMore.setOnTouchListener(moreInfoListener);
        // The voice and video buttons may be absent, so they get listeners only when they are
        // non-null.
        if (simChatMenuVoiceBtn != null) {
            simChatMenuVoiceBtn.setOnTouchListener(voiceCallListener);
        }
        if (simChatMenuVideoBtn != null) {
            simChatMenuVideoBtn.setOnTouchListener(videoCallListener);
        }
    }

    private void initView(Intent intent) {
        // A missing or empty extra ends the activity at once, and none of the setup below runs.
        chatId = intent.getStringExtra("chatId");
        if (TextUtils.isEmpty(chatId)) {
            Log.d(TAG, "onCreate: 好友信息获取失败");
            finish();
            return;
        }
        chatType = 1;
        // chatType is fixed at 1 for person chat. The session id combines both user ids and the
        // type, and Long.parseLong throws if either id is not numeric.
        sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(chatId), chatType);
        App.chatSessionId = sessionId;
        if (StringUtils.isNotBlank(intent.getStringExtra("chatFrom"))) {// 从消息列表页面点击进来,设置为已读
            // Marks the session read in the database, then posts event 20022 with the session id
            // so other listeners can refresh.
            SugarDBHelper.getInstance().modifySessionRead(sessionId, true);//更新消息的已读状态
            EventBus.getDefault().post(new MessageEvent(sessionId, 20022));
        }
        // Creates the per-session cache folder at "<userId>/<sessionId>".
        fileCacheLoader.makeCacheDir(CurrentUserUtils.userId() + File.separator + sessionId);
        ChatUser user = SugarDBHelper.getInstance().findChatUser(chatId);
        // The shared chatUsers set is trimmed to the current user and this peer, dropping members
        // left over from another conversation, and then the peer's record is added.
        if (chatUsers == null) {
            chatUsers = new HashSet<>();
        }
        Iterator<ChatUser> iterator = chatUsers.iterator();
        while (iterator.hasNext()) {
            ChatUser u = iterator.next();
            if (!StringUtils.equalsIgnoreCase(CurrentUserUtils.userId(), u.getChatId())
                    && !StringUtils.equalsIgnoreCase(chatId, u.getChatId())) {
                iterator.remove();
            }
        }
        chatUsers.add(user);
        ImFriendEntivity entivity = SugarDBHelper.getInstance().findFriend(chatId);
        // The title uses the friend remark when one exists; otherwise it falls back to the chat
        // user's name.
        if (entivity == null || TextUtils.isEmpty(entivity.getRemark())) {
            chatTitleName.setText(user.getChatName());
        } else {
            chatTitleName.setText(entivity.getRemark());
        }
        resetView();//重置视图

        //初始化聊天背景
        initChatBackground();
        loadInitMessage();
        mPgService = PGService.getInstance();

        chatTopSecret.setVisibility(View.VISIBLE);
        chatTopLock.setVisibility(View.VISIBLE);
        ImFriendEntivity im = SugarDBHelper.getInstance().findFriend(chatId);
        // When there is no friend record, chatBurn keeps whatever value the static field already
        // held.
        if (im != null) {
            chatBurn = im.getChatBurn().equals("1") ? 1 : 0;
        }
        // Goes through the handler, so the toolbar repaints after setup finishes instead of inline
        // here.
        sendNoticeUI();
        initStatus();
    }

    /**
     * Called once in initView and again on event 20028 for this peer, so the status label is read
     * fresh from the database each time.
     */
    private void initStatus() {
        tv_status.setVisibility(View.VISIBLE);
        ImFriendEntivity im = SugarDBHelper.getInstance().findFriend(chatId);
        // findFriend can return null for a non-friend, which is shown as offline; getIsOnline is
        // compared as "1" for online.
        if (im != null && "1".equals(im.getIsOnline())) {
            tv_status.setText("[在线]");
        }else {
            tv_status.setText("[离线]");
        }
    }

    // 判断权限 true 有权限 否则无
    private boolean checkSelfPermission(String permission, int requestCode) {
        // When the permission is missing this returns false at once; the outcome arrives later in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is examined. A denial is logged and nothing else happens.
        if (requestCode == PERMISSION_REQ_ID &&
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onRequestPermissionsResult: ");
            return;
        }
    }

    /**
     * Sticky events delivered on the main thread. Each branch first checks the session id
     * (case-insensitive) or the peer id, so events for other chats are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMsg(MessageEvent event) {
        if (event.getEventType() == 10012 || event.getEventType() == 10013) {/*发送消息回执*/
            ChatMessage msg = (ChatMessage) event.getMessage();
            if (msg != null && sessionId.compareToIgnoreCase(msg.getSessionId()) == 0) {
                // Event 10013 marks the message with status 2 before the display object is built.
                // Event 10012 uses the message as it arrived, and both replace the existing row.
                if (event.getEventType() == 10013) {
                    msg.setStatus(2);
                }
                Object show = Util.buildShowMsg(msg, true);
                Log.d(TAG, "receiveMsg: 收到发送消息通知" + JSON.toJSONString(show));
                updateItem(show);
            }
        } else if (event.getEventType() == 10006) {/*接收到消息*/
            ChatMessage msg = (ChatMessage) event.getMessage();
            if (msg != null && sessionId.compareToIgnoreCase(msg.getSessionId()) == 0) {
                Object show = Util.buildShowMsg(msg, false);
                appendItem(show);
                Log.d(TAG, "receiveMsg: 接收到消息通知" + JSON.toJSONString(show));
                // 接收到 消息 通知服务器接受到消息
                ChatAsynIntentService.startActionSendRecMsg(App.getInstance(), chatId, chatType
                        , JSON.toJSONString(Arrays.asList(msg.getMsgId())));
            }
        } else if (event.getEventType() == 10014) {/*消息已读回执*/
            MsgReadEventBean bean = (MsgReadEventBean) event.getMessage();
            if (bean != null && sessionId.compareToIgnoreCase(bean.getSessionId()) == 0) {
                // The read receipt carries only a msgId, so the message is reloaded from the
                // database and its row is rebuilt.
                ImMessage imMessage = SugarDBHelper.getInstance().findMineByMsgId(bean.getMsgId());
                if (imMessage != null) {
                    updateItem(Util.transShowObjectFromImMessage(imMessage, true));
                }
            }
        } else if (event.getEventType() == 10016) {/*消息撤回*/
            MsgWithdrawEventBean bean = (MsgWithdrawEventBean) event.getMessage();
            if (bean != null && sessionId.compareToIgnoreCase(bean.getSessionId()) == 0) {
                // Removes the original row, then appends a notice only when the built object is a
                // SimMsgWithdraw.
                Object obj = Util.transShowObjectFromImMessage(bean.getMessage());
                if (obj != null) {
                    removeItem(obj);
                }
                Object withdrawShow = Util.buildShowMsg(bean.getChatMessage(), false);
                if (withdrawShow instanceof SimMsgWithdraw) {
                    appendItem(withdrawShow);
                }
            }
        } else if (event.getEventType() == 10017) {/*接收到新消息*/
            MsgNewEventBean bean = (MsgNewEventBean) event.getMessage();
            if (bean != null && sessionId.compareToIgnoreCase(bean.getSessionId()) == 0) {
                // Appends the ready-made display object carried by the event.
                appendItem(bean.getNewMsgObj(), true);
            }
        } else if (event.getEventType() == 10019) {/*清空聊天记录*/
            // The event payload must be a String equal to this session id before the history is
            // cleared.
            if (event.getMessage() instanceof String) {
                String msg = (String) event.getMessage();
                if (sessionId.compareToIgnoreCase(msg) == 0) {
                    cleanAllMessage();
                }
            }
        } else if (event.getEventType() == 20010) {/*用户不存在，关闭会话*/
            String objectId = (String) event.getMessage();
            // Rebuilds the session id from the payload's user id with type 1. A non-numeric
            // payload makes Long.parseLong throw.
            String _sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(objectId), 1);
            if (StringUtils.equalsIgnoreCase(sessionId, _sessionId)) {
                ToastTool.showShortToast(getString(R.string.tips_friend_not_exits));
                sendHandleMessage(HANDLE_BACK_BUTTON);
            }
        } else if (event.getEventType() == 20014) {/*修改聊天背景*/
            initChatBackground();
        } else if (event.getEventType() == 10022) {
            // A RefuseEventBean for this session replaces the row identified by its object.
            if (event.getMessage() instanceof RefuseEventBean) {
                RefuseEventBean ref = (RefuseEventBean) event.getMessage();
                if (StringUtils.equalsIgnoreCase(ref.getSessionId(), sessionId)) {
                    updateItem(ref.getObject());
                }
            }
        } else if (event.getEventType() == 20020) {
            // The refresh is queued on the list view instead of running inside this callback.
            mMessageListView.post(new Runnable() {
                @Override
                public void run() {
                    msgAdapter.notifyDataSetChanged();
                }
            });
        } else if (event.getEventType() == 20024) {
            String pullbid = (String) event.getMessage();
            Log.d("www", "被拉黑的id:" + pullbid + "聊天页面的id:" + chatId);
            // When the payload equals this peer's id, the screen leaves through doBack.
            if (chatId.equals(pullbid)) {
                doBack();
            }
        } else if (event.getEventType() == 50001) {/*加密焚毁模式变更*/
            String id = (String) event.getMessage();
            if (chatId.equals(id)) {
                // Re-reads the burn flag from the friend record. A toast appears only when the
                // mode ended up off, and the toolbar is repainted either way.
                ImFriendEntivity im = SugarDBHelper.getInstance().findFriend(chatId);
                if (im != null) {
                    int temp = im.getChatBurn().equals("1") ? 1 : 0;
                    chatBurn = temp;
                    if (temp != 1) {
                        ToastTool.showShortToast("对方关闭了加密焚毁模式");
                    }
                    sendNoticeUI();
                }
            }
        } else if (event.getEventType() == 50003) {
            String msgId = (String) event.getMessage();
            // An empty msgId is ignored; otherwise the matching row is removed from the adapter.
            if (StringUtils.isEmpty(msgId)) {
                return;
            }
            msgAdapter.removeItem(msgId);
        } else if (event.getEventType() == 20028) {
            // This local variable shadows the field, which is why the comparison uses this.chatId.
            String chatId = (String) event.getMessage();
            if (this.chatId.equals(chatId)) {
                initStatus();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Posts event 10020 with the session id before unregistering. receiveMsg has no branch for
        // 10020, so this screen ignores its own post.
        EventBus.getDefault().post(new MessageEvent(sessionId, 10020));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only a single click acts. The input is cleared before sendMsg, and empty text sends nothing.
     */
    private ViewClickListener sendBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            String msg = mEditText.getText().toString();
            if (!TextUtils.isEmpty(msg)) {
                mEditText.setText(null);
                sendMsg(msg);
            }
        }

        @Override
        public void doubleClick() {
        }
    });
    private ViewClickListener voiceCallListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // "1" selects voice mode in avCall.
            avCall("1");
        }

        @Override
        public void doubleClick() {
        }
    });
    private ViewClickListener videoCallListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // "2" selects video mode in avCall.
            avCall("2");
        }

        @Override
        public void doubleClick() {
        }
    });
    private ViewClickListener moreInfoListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            Intent intent = new Intent(PersonChatActivity.this, ChatMgrActivity.class);
            // ChatMgrActivity receives the peer id as a long under "destid"; a non-numeric chatId
            // throws here.
            intent.putExtra("destid", Long.parseLong(chatId));
            startActivity(intent);
        }

        @Override
        public void doubleClick() {
        }
    });

    /**
     * 语音视频通话
     *
     * @param chatMode 1:语音通话 2:视频通话
     */
    private void avCall(String chatMode) {
        // App.isAVCall and App.avCallObj are global call state. If a call is already running with
        // this peer, the key is checked against the form "<chatId>_<chatType>", such as "123_1".
        // In that case the call screen reopens; a call with anyone else shows a toast instead.
        if (App.isAVCall) {
            if (App.avCallObj.equals(chatId + "_" + chatType)) {
                Intent intent = new Intent(this, VideoCallActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.showtoast(this, "您当前正在语音通话中");
            }
        } else {
            Long userId = Long.parseLong(CurrentUserUtils.userId());
            ChatUser user = SugarDBHelper.getInstance().findChatUser(chatId);
            // If there is no stored chat user or the user id is not positive, the call starts with
            // chatId "0" and an empty room id. Otherwise the room id is
            // "<currentTimeMillis>,<userId>". Both paths set the global flags before starting the
            // activity, and both build avCallObj with the type string "1" whatever chatMode is.
            if (user == null || userId <= 0) {
                App.isAVCall = true;
                App.avCallObj = MessageHandle.getAvCallObj(chatId, String.valueOf(1));
                Intent intent = new Intent(this, VideoCallActivity.class);
                intent.putExtra("chatId", "0");
                intent.putExtra("chatMode", chatMode);
                intent.putExtra("chatRoomId", "");
                intent.putExtra("chatRoomTitle", user == null ? "" : user.getChatName());
                startActivity(intent);
            } else {
                App.isAVCall = true;
                App.avCallObj = MessageHandle.getAvCallObj(chatId, String.valueOf(1));
                Intent intent = new Intent(this, VideoCallActivity.class);
                intent.putExtra("chatId", chatId);
                intent.putExtra("chatMode", chatMode);
                intent.putExtra("chatRoomId", System.currentTimeMillis() + "," + userId);
                intent.putExtra("chatRoomTitle", user.getChatName());
                startActivity(intent);
            }
        }
    }

    /**
     * Wired to both top icons by PersonChatActivity_ViewBinding through debounced click listeners.
     */
    @OnClick({R.id.chat_top_lock, R.id.chat_top_secret})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chat_top_lock:
                // The password key is "1-" followed by the peer id, for example "1-123". An
                // existing password opens its detail page. Otherwise a dialog explains the
                // feature, and choosing option 0 opens the setup page.
                if (OpenChatPasswordPanel.isHavePassword("1-" + chatId)) {
                    ChatOpenPasswordDetailActivity.start(this, "1-" + chatId);
                } else {
                    TipAlertDialogManages.initShowTip(this, "提示",
                            "设置聊天密码后，进入聊天页面需输入正确的聊天密码方可进入。", new TipAlertDialogManages.OnAlertAllObeject() {
                                @Override
                                public void onClick(int type, Object... objects) {
                                    if (type == 0) {
                                        ChatOpenPasswordSetActivity.start(PersonChatActivity.this, "1-" + chatId);
                                    }
                                }
                            });
                }
                break;
            case R.id.chat_top_secret:
                // A value of 1 turns burn mode off. A value of 2 only shows a toast, and any other
                // value sends an invitation.
                if (chatBurn == 1) {
                    closeBurn();
                } else if (chatBurn == 2) {
                    showToast("对方开启的加密只能对方关闭！");
                } else {
                    openBurn();
                }
                break;
        }

    }

    /**
     * 打开密聊
     */
    private void openBurn() {
        // Sends event 173 with empty content to the peer. chatBurn is left unchanged here; it only
        // changes when a later 50001 event re-reads the friend record.
        App.mSocket.sendMsg("", 173, 1, chatId);
        showToast("已发送密聊焚毁聊天模式邀请，等待对方回复");
    }

    /**
     * 关闭密聊
     */
    private void closeBurn() {
        // Turns burn mode off on the server first. On success the friend record is saved with "0"
        // and chatBurn is reloaded from it, so it becomes 0. The toolbar is then repainted, and a
        // BurnNoticeBean with isBurningModeOpen "0" is sent to the peer as event 107, with the
        // same JSON as both content and extra. On error only a toast is shown, and local state is
        // left as it was.
        mPgService.closeBurn(ToolsUtils.getMyUserId(), "" + chatId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                showToast("关闭失败！");
            }

            @Override
            public void onNext(ValidateEntivity entivity) {
                showToast("关闭加密焚毁模式成功！");
                ImFriendEntivity im = SugarDBHelper.getInstance().findFriend(chatId);
                im.setChatBurn("0");
                im.save();
                CurrentUserUtils.userId();
                chatBurn = Integer.parseInt(im.getChatBurn());

                sendNoticeUI();

                //处理完关闭逻辑就向对方推送通知，让对方也关闭
                BurnNoticeBean bean = new BurnNoticeBean();
                bean.setIsBurningModeOpen("0");
                App.mSocket.sendMsgWithExtra(JSON.toJSONString(bean), 107, 1, chatId
                        , System.currentTimeMillis(), MessageHandle.getMsgId(), JSON.toJSONString(bean));
            }
        });
    }

    //当前是加密模式的时候，顶部工具栏ICON显示锁定模式，切换颜色
    private void sendNoticeUI() {
        // The update runs on the looper mHandler was created on, which is the thread that built
        // the activity, so this may be called from the network callback.
        Message msg = new Message();
        msg.what = UPDATE_TOOL_BAR;
        mHandler.sendMessage(msg);
    }

    /**
     * Created without an explicit looper, so it binds to the thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_TOOL_BAR) {
                Log.d("==========chatBurn", "更新焚毁模式按钮");
                updateToolBarBurn();
            }
        }
    };

    private void updateToolBarBurn() {
        Log.d("==========chatBurn", "updateToolBarBurn: " + chatBurn);
        // Both values 1 and 2 switch the container, the message list and the status bar to
        // blue_pass and show the locked icon. Any other value restores the default colours and
        // icon.
        if (chatBurn == 1 || chatBurn == 2) {
            sim_chat_private_contaienr.setBackgroundColor(getResources().getColor(R.color.blue_pass));
            mMessageListView.setBackgroundColor(getResources().getColor(R.color.blue_pass));
            chatTopSecret.setBackgroundResource(R.mipmap.chat_top_mi_l);
            try {
                // setStatusBarColor needs API 21 or later, so older devices keep their status bar
                // colour. Any exception is printed and ignored.
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.blue_pass));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sim_chat_private_contaienr.setBackgroundColor(getResources().getColor(R.color.white));
            mMessageListView.setBackgroundColor(getResources().getColor(R.color.sim_chat_content_background));
            chatTopSecret.setBackgroundResource(R.mipmap.chat_top_mi);

            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.ol_colorAccent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
