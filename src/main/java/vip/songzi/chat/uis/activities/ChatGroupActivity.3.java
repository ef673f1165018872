package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialcamera.internal.PlayActivity;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.Utils;
import io.socket.client.Socket;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.AiteEntivity;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshRecyclerView;
import vip.songzi.chat.view.WebAlertDialog;

/**
 * 类描述：群聊页面
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private List<ImMessage> addForMessage;
    LinearLayout bottom_container_ll;
    TextView cancel;
    private ImMessage choseimMessage;
    private FileMsgEntivity fileMsgEntivity;
    private ImMessage getmessage;
    private Gson gson;
    private int height;
    private long id;//群id
    ImageView imgDelete;
    LinearLayout linear_bottom_kl;
    LinearLayout ll_chat_bottom;
    LinearLayout ll_title;
    private PGService mPgService;
    private Socket mSocket;
    private ImMessage msgPos;
    private PullToRefreshRecyclerView myList;
    TextView preTvTitle;
    ImageView preVBack;
    private String redPacketInfo;
    private SendMessageHandler sendMessageHandler;
    private long sendMsgId;
    private String sendmsgId;
    private AnimatorSet set;
    private ChatGroupRecyclerAdapter tbAdapter;
    TextView tv_voice_bg1;
    TextView tv_voice_bg2;
    String type;
    private UserEntivity userEntivity;
    private ImMessage vedioMessage;
    private List<ImMessage> addMessage = new ArrayList<ImMessage>();
    private String uuid = "";
    private String transFromId = "";
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
        }
    };
    String content = "";
    int i = 0;
    String filePath = "";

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
                            // Message 4368 is sent before the upload starts and 212 after it
                            // succeeds. On failure only a toast is shown, and the message stays at
                            // send state 0.
                            sendMessageHandler.sendEmptyMessage(4368);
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
                                        vedioEntity.setVedioUrl((String) vedioImageEntity.getData().getInfo().get(0));
                                        vedioEntity.setGetVedioBitmapUrl((String) bitmapEntity.getData().getInfo().get(0));
                                        String imContent = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(imContent);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler.sendEmptyMessage(212);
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
                        sendMessageHandler.sendEmptyMessage(4368);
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
                                        vedioEntity.setVedioUrl((String) vedioImageEntity.getData().getInfo().get(0));
                                        vedioEntity.setGetVedioBitmapUrl((String) bitmapEntity.getData().getInfo().get(0));
                                        String imContent = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(imContent);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler.sendEmptyMessage(212);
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
                        sendMessageHandler.sendEmptyMessage(4368);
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
                    // Message 18 asks the handler to refresh the list after the change.
                    sendMessageHandler.sendEmptyMessage(18);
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
                                                // downloaded path and the finished flag. Message 222
                                                // then refreshes the UI.
                                                tblist.get(position).setFilePath(filePath);
                                                tblist.get(position).setContent(imContent);
                                                fimMessage1.setFilePath(filePath);
                                                fimMessage1.setContent(imContent);
                                                fimMessage1.save();
                                                sendMessageHandler.sendEmptyMessage(222);
                                            }
                                        });

                                    } else {
                                        // If the file is already on disk, only the finished flag
                                        // is written. Message 4369 refreshes the UI.
                                        fileMsgEntivity.setFilished(true);
                                        String imConent = gson.toJson(fileMsgEntivity,
                                                FileMsgEntivity.class);
                                        fimMessage.setContent(imConent);
                                        tblist.get(position).setContent(imConent);

                                        fimMessage.save();
                                        sendMessageHandler.sendEmptyMessage(4369);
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
                // State 0 is idle: GIFs resume and pending adapter callbacks are cleared. State 1
                // is dragging: GIFs pause, the keyboard and bottom panels close, and the voice
                // button resets.
                state = 0;
                switch (newState) {
                    case 0:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.setIsGif(true);
                        tbAdapter.isPicRefresh = false;
                        break;
                    case 1:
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

}
