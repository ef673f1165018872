package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialcamera.internal.PlayActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.Utils;
import io.socket.client.Socket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.ChatPasswordBean;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.SpaceItemDecoration;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;
import vip.songzi.chat.view.WebAlertDialog;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    public static boolean isLive = false;
    private int playingItemvoice = -1; // 当前播放的语音的位置
    private Gson gson;
    private String redPackageId;
    private PullToRefreshRecyclerView myList;
    private ChatRecyclerAdapter tbAdapter;
    private List<ImMessage> addMessage = new ArrayList<>(); // 多选的消息
    private boolean mIsRefreshing = false;
    private int height;
    private ImMessage choseimMessage;
    private String sendmsgId;
    private AnimatorSet set;
    private static LinearLayoutManager layoutManager;
    private static View childAt;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private int lastVisibleItemPosition;//标记上次滑动位置
    private static Socket mSocket;
    TextView cancel;
    private FileMsgEntivity fileMsgEntivity;
    private ImMessage getimsg;
    ImageView imgDelete;
    LinearLayout linear_bottom_kl;
    ProgressBar loading;
    PGService mPgService;
    ImageView right;
    ImageView right2;
    private SendMessageHandler sendMessageHandler;
    private long sendMsgId;
    TextView tv_voice_bg1;
    TextView tv_voice_bg2;
    private ImMessage vedioMessage;
    private String uuid = "";
    int i;

    @Override
    protected void init() {
        initToolBar();

        isLive = true;
        Log.i("0417", "====005======" + System.currentTimeMillis());
        // 显示更多选项
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.more_max);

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
        // The destid column is matched as "1-" followed by the id, together with the current user
        // as saveid. Only the first matching row decides the icon.
        List<ChatPasswordBean> finds = ChatPasswordBean.find(ChatPasswordBean.class, "destid=? and saveid=?", "1-" + destid, ToolsUtils.getMyUserId());
        if (finds != null && finds.size() > 0) {
            // An open value of exactly "1" picks the first icon. Any other value, including null,
            // picks the second. With no row, the background is left as it is.
            if (TextUtils.equals("1", finds.get(0).getOpen())) {
                right2.setBackgroundResource(R.mipmap.chat_top_jiami_l);
            } else {
                right2.setBackgroundResource(R.mipmap.chat_top_jiami);
            }
        }
        page = 0;
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");
        updateTitle(); // 更新标题

        mPgService = PGService.getInstance(); // 初始化网络数据请求

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mEditTextContent.addTextChangedListener(this); // 输入框监听
        gson = new Gson();
        uuid = Utils.getUDID(this);
        fromid = ToolsUtils.getMyUserId();
        // sendMessageHandler is only assigned further down, so this check decides whether message
        // 273 is posted on this pass.
        if (sendMessageHandler != null)
            sendMessageHandler.sendEmptyMessage(273); // 加载聊天列表数据

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is destid narrowed to int, so it must be the same cast that was used
        // when the notification was posted.
        manager.cancel((int) destid); // 删除当前聊天对象的通知

        mSocket = App.socket;
        Log.i("0417", "====006======" + System.currentTimeMillis());
        height = getWindowManager().getDefaultDisplay().getHeight();

        //接收一个监听事件
        tbAdapter = new ChatRecyclerAdapter(this, tblist, new ChatRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> msgids) {
                sendReads(msgids);
            }
        }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int position, int type, View v) {
                // The position can be at or past the end of tblist, so it is checked before get()
                // to avoid an IndexOutOfBoundsException.
                if (position >= tblist.size()) {
                    return;
                }
                choseimMessage = tblist.get(position);
                sendmsgId = choseimMessage.getMsgId();
                sendMsgId = choseimMessage.getId();
                Long endTime = choseimMessage.getSendTime();
                boolean isRecall = false;
                Long longTime = System.currentTimeMillis() - endTime;
                // 发送两分钟内可撤回
                if (longTime / (1000 * 60) <= 2L) {
                    isRecall = true;
                }
                // Only the types that receive isRecall can offer recall in the menu. The others
                // always pass false. Types 35 and 36 open an image preview instead of a menu.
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
                        String bitmapUrl = "";
                        // A local file path is preferred over the remote URL. If both are missing,
                        // Glide is given an empty string.
                        if (tblist.get(position).getFilePath() == null || tblist.get(position).getFilePath().equals("")) {
                            if (tblist.get(position).getFileUrl() != null) {
                                bitmapUrl = tblist.get(position).getFileUrl();
                            }
                        } else {
                            bitmapUrl = tblist.get(position).getFilePath();
                        }
                        // The spinner shows until onResourceReady hides it. No failure callback is
                        // overridden, so a failed load leaves it visible.
                        loading.setVisibility(View.VISIBLE);
                        imgDelete.setBackground(null);
                        imgDelete.setImageBitmap(null);
                        imgDelete.setVisibility(View.VISIBLE);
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


        // The list starts fully transparent and is shown elsewhere once content is ready.
        myList.setAlpha(0);
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myList.setLayoutManager(wcLinearLayoutManger);
        myList.setAdapter(tbAdapter);
        myList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {// 刷新时拦截触摸
                // Returning true consumes the touch, so the list ignores gestures while a refresh
                // is running.
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });
        tbAdapter.isPicRefresh = true;
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_twelve);
        myList.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        // This must run before any listener below posts to sendMessageHandler, or those posts
        // would hit a null handler.
        sendMessageHandler = new SendMessageHandler(this);

        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();

        /***********************消息重发***********************************/
        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                // The resend flow prefers the stored row with the same msg_id, because it may be
                // newer than the in-memory copy. If no stored row is found, the list item itself
                // is resent.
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
                    // A send state of 0 is saved before sending again, so the row shows the
                    // in-progress state even if the app stops midway.
                    msg.setSendState(0);
                    msg.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            // Ids are compared as strings, so two null ids also count as equal.
                            // Every matching slot is replaced, not just the first.
                            if (("" + msg.getId()).equals("" + tblist.get(i).getId())) {
                                tblist.set(i, msg);
                            }
                        }
                    }
                    Log.i("wgd1211", "onClick: ==========10001==============getMessageType====" + msg.getMessageType());
                    // Type 30 needs both files uploaded before the socket send. Every other type
                    // goes straight to socketSend.
                    if (msg.getMessageType() == 30) {
                        try {
                            vedioMessage = msg;
                            Gson gson = new Gson();
                            VedioEntity msgEntivity = gson.fromJson(msg.getContent(), VedioEntity.class);
                            final String vedioPath = msgEntivity.getVedioPath();
                            final String vedioBitmappath = msgEntivity.getVedioBitmappath();


                            // Message 4368 is posted before the upload starts, and 212 only after
                            // both uploads succeed.
                            sendMessageHandler.sendEmptyMessage(4368);
                            Log.i("wgd1211", "onClick: ==========10002==================");
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The thumbnail is uploaded first, then the video, both
                                        // under the same msg id. The first info entry of each
                                        // reply is taken as the URL.
                                        String vedioBitmapPath = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                                        String vedioPathAll = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                                        ImageEntity imageEntity2 = new Gson().fromJson(vedioBitmapPath, ImageEntity.class);
                                        ImageEntity imageEntity = new Gson().fromJson(vedioPathAll, ImageEntity.class);
                                        msgEntivity.setVedioUrl(imageEntity.getData().getInfo().get(0));
                                        msgEntivity.setGetVedioBitmapUrl(imageEntity2.getData().getInfo().get(0));
                                        String mes = gson.toJson(msgEntivity);
                                        vedioMessage.setContent(mes);
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler.sendEmptyMessage(212);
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
                    // message 4368 is not posted first.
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
                                        sendMessageHandler.sendEmptyMessage(212);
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
                // Only the playing position is recorded here; playback itself happens in the
                // adapter.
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
                // unReadPosition holds positions as strings, so the int is turned into a string
                // for the comparison. Only the first match is removed.
                for (int j = 0; j < tbAdapter.unReadPosition.size(); ++j) {
                    if (tbAdapter.unReadPosition.get(j).equals("" + poston)) {
                        tbAdapter.unReadPosition.remove(j);
                        break;
                    }
                }
            }
        });//音频消息的未读设置为已读

        tbAdapter.setSelectMessageListener(new ChatRecyclerAdapter.SelectMessageOnClick() {
            @Override
            public void selectMessageOnClick(int position) {
                // A tap only toggles selection while the adapter is in multi-select mode.
                if (!tbAdapter.getShowStats()) {
                    return;
                }

                ImMessage msg = tblist.get(position);
                if (msg != null) {
                    // A null, empty or "2" value counts as unselected. Only "1" means selected.
                    if (msg.getSelectMessage() == null || msg.getSelectMessage().equals("") || msg.getSelectMessage().equals("2")) {
                        msg.setSelectMessage("1"); // 设置这条消息为选定消息
                        addMessage.add(msg);
                    } else {
                        msg.setSelectMessage("2"); // 设置这条消息为未选定消息
                        // Every entry in addMessage with the same msgId is removed. Removing
                        // inside a forward loop moves the next element into slot i.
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

        tbAdapter.setRedPacketListener(new ChatRecyclerAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(ImMessage msg, int type) {
                String strMg = msg.getContent();
                Bundle bundle = new Bundle();
                // The red packet id is parsed from the message content before the switch, so every
                // case can use it.
                redPackageId = ToolsUtils.getRedPacketInfo(strMg);
                switch (type) {
                    // Type 0 opens a red packet through getUserAuth, and type 1 shows its history.
                    // Types 2 and 6 also go through getUserAuth with their own codes, and type 3
                    // opens a transfer.
                    case 0:
                        getUserAuth(0, msg, redPackageId);
                        break;
                    case 1:
                        showProgress(getResources().getString(R.string.now_open));
                        mPgService.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId()).
                                subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                hideProgress();
                                try {
                                    Gson g = new Gson();
                                    // The error body is expected to be ErrorEnvity JSON. If it is
                                    // not, nothing is shown beyond hiding the progress.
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
                // message 18 redraws the list.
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
                    sendMessageHandler.sendEmptyMessage(18);
                }
            }
        });

        tbAdapter.setHeadUserListener(new ChatRecyclerAdapter.HeadUserOnClick() {
            @Override
            public void detailsOnClick(int position, int p2) {
                try {
                    Long userid;
                    if (p2 == 0) {
                        // With p2 equal to 0, the id opened is the other party: fromid if destid
                        // is the current user, otherwise destid. With any other p2, the current
                        // user is opened.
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

        tbAdapter.setOnTouchUplistener(new ChatRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int position) {

                // This guard stops a stale position from an item that has already been removed.
                if (position >= tblist.size()) {
                    return;
                }
                ImMessage msg = tblist.get(position);
                try {
                    // The preview image is hidden and its background cleared before the list
                    // changes.
                    imgDelete.setVisibility(View.GONE);
                    try {
                        imgDelete.setBackgroundResource(0);
                        imgDelete.setBackground(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The item leaves the in-memory list first, then every stored row with the
                    // same msg_id is removed.
                    tblist.remove(position);
                    try {
                        tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // If the immediate notify throws, one more notify is tried 100 ms
                            // later.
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
                    List<ImMessage> _list = ImMessage.find(ImMessage.class, "msg_id=?", msg.getMsgId());
                    if (_list.size() > 0) {
                        for (int i = 0; i < _list.size(); i++) {
                            ImMessage ib = _list.get(i);
                            // Each row is saved before it is deleted.
                            ib.save();
                            ib.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even if the steps above threw, because it sits outside the try block.
                updateMessageFired(msg.getMsgId());
            }
        });

        tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(final int postion, int downtype) {
                switch (downtype) {
                    case 25:
                        // openFile returning null is taken to mean the local file is gone.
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
                                // The row is looked up again by msg_id so the saved content and
                                // path are based on the stored copy.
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
                                        // The download only happens when the file is not already
                                        // present. Otherwise the entity is just marked finished.
                                        if (!ToolsUtils.isExsite(fileUrl)) {
                                            ThreadManager.getIO().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String filePath = HttpAssist.fileDown(fileUrl, 0, fimMessage.getMsgId());
                                                    fileMsgEntivity.setFilished(true);
                                                    fileMsgEntivity.setFileUrl(fileUrl);
                                                    String mes = new Gson().toJson(fileMsgEntivity);
                                                    // This writes to tblist from the IO thread. Message
                                                    // 4369 then asks the UI thread to redraw.
                                                    tblist.get(postion).setFilePath(filePath);
                                                    tblist.get(postion).setContent(mes);
                                                    fimMessage.setFilePath(filePath);
                                                    fimMessage.setContent(mes);
                                                    fimMessage.save();
                                                    sendMessageHandler.sendEmptyMessage(4369);
                                                }
                                            });
                                        } else {
                                            fileMsgEntivity.setFilished(true);
                                            fimMessage.setContent(new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class));
                                            String mes = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                            tblist.get(postion).setContent(mes);
                                            fimMessage.save();
                                            sendMessageHandler.sendEmptyMessage(4369);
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
                        // A video path containing "storage" that still exists on disk is played
                        // locally. In every other case the content's vedioUrl is played.
                        if (vedioEntity != null && vedioEntity.getVideoPath() != null && vedioEntity.getVideoPath().contains("storage")) {
                            if (new File(vedioEntity.getVideoPath()).exists()) {
                                fileUrl = vedioEntity.getVideoPath();
                            } else {
                                String mssageContent = message.getContent();
                                String vedioUrl = new Gson().fromJson(mssageContent, VedioEntity.class).getVedioUrl();
                                fileUrl = vedioUrl;
                            }
                        } else {
                            String mssageContent = message.getContent();
                            String vedioUrl = new Gson().fromJson(mssageContent, VedioEntity.class).getVedioUrl();
                            fileUrl = vedioUrl;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", fileUrl);
                        startActivity(PlayActivity.class, bundle);
                        break;
                    case 28:
                        String content = tblist.get(postion).getContent();
                        // Type 28 always plays the remote vedioUrl from the content.
                        String vedioUrl = new Gson().fromJson(content, VedioEntity.class).getVedioUrl();
                        Bundle aa = new Bundle();
                        aa.putString("videoUrl", vedioUrl);
                        startActivity(PlayActivity.class, aa);
                        break;
                }
            }
        });

        // This is the WrapContentLinearLayoutManager set above. Before the first layout, the last
        // visible position can be -1, and getChildAt then returns null.
        layoutManager = (LinearLayoutManager) myList.getLayoutManager();
        if (layoutManager != null) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            childAt = myList.getChildAt(lastVisibleItemPosition);
        }


        // All item animation durations are set to zero and change animations are turned off, so
        // updates redraw in place without flicker.
        myList.getItemAnimator().setAddDuration(0);
        myList.getItemAnimator().setChangeDuration(0);
        myList.getItemAnimator().setMoveDuration(0);
        myList.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) myList.getItemAnimator()).setSupportsChangeAnimations(false);

        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 2, settling, is not handled, so the flags keep whatever the last drag set.
                switch (newState) {
                    // //当屏幕停止滚动时为0；当屏幕滚动时为1；
                    // 由于用户的操作，屏幕产生惯性滑动时为2
                    case 0:
                        // Pending adapter handler work is dropped on every handled state change.
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.isPicRefresh = false;
                        break;//停止滚动
                    case 1:
                        // Starting a drag closes the keyboard and collapses the bottom panels and
                        // voice area.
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

        // An integer event is posted on the default bus for any subscriber of 9032.
        EventBus.getDefault().post(9032);

        Log.i("0417", "====007======" + System.currentTimeMillis());

        // The base init runs last, after the adapter and list are fully set up.
        super.init();

        Log.i("info", "imgsize = " + imageList.size());
        // clearMessage and initTestMore run after the base init, so they see its state.
        clearMessage();
        initTestMore();

        ToolsUtils.hideProgress();
        Log.i("0417", "====008======" + System.currentTimeMillis());

    }
}
