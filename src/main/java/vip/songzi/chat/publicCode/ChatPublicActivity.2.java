package vip.songzi.chat.publicCode;

import android.animation.AnimatorSet;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.AffirmReceiveTransferActivity;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.activities.RedPackageDetailsActivity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.SpaceItemDecoration;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;
import vip.songzi.chat.view.RecordButton;

// Members used here but declared elsewhere in the class:
//   private Handler handler;
//   private void sendNotLine()
//   private void sendReads(List<String> list)
//   private void senmsgtoFriend(ImMessage message)
//   public void getRedPacketHistory(String uId, ImMessage imMessage)
//   public void socketSend(ImMessage message, String s, double d, double d1)
//   public void socketSend(ImMessage tbub, String address, double lat, double lut, boolean isSave)
//   protected void sendVoice(float f, String s)
//   private void getInfo()
//   private void recoveryInterface()
//   private void getFanYi(String s, int type)
//   public void initMenu(View view, boolean z, int type)
//   private void setSocket()
//   static class SendMessageHandler extends Handler
public class ChatPublicActivity extends ChatBasePublicActivity
        implements TextWatcher, View.OnLayoutChangeListener,
        PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    private static Socket mSocket;
    ImageView preVBack;
    ImageView right;
    ImageView imgDelete;
    TextView cancel;
    LinearLayout ll_chat_bottom;
    ProgressBar loading;
    private String sendmsgId;
    private ImMessage choseimMessage;
    private long sendMsgId;
    private ImMessage getimsg;
    public static boolean isLive;

    private int playingItemvoice = -1;
    private FileMsgEntivity fileMsgEntivity;
    private static LinearLayoutManager layoutManager;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private int lastVisibleItemPosition;
    private SendMessageHandler sendMessageHandler;

    private PullToRefreshRecyclerView myList;

    private static View childAt;
    private ChatRecyclerAdapter tbAdapter;
    private AnimatorSet set;
    private int height;
    private Gson gson;
    private String uuid = "";
    private boolean mIsRefreshing = false;
    Runnable runnable;
    int i;
    PGService mPgService;
    private List<ImMessage> addMessage = new ArrayList<ImMessage>();
    private List<ImMessage> addForMessage;
    private String redPackageId;
    private ImMessage vedioMessage;

    /**
     * 初始化布局控件
     */
    @Override
    protected void init() {
        // Static flag set on entry to this screen; it stays true until code elsewhere in the class
        // clears it, so it spans every instance of this activity.
        isLive = true;
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.more_max);
        // A missing "destid" extra yields 0, which is then also used below as the notification id
        // to cancel.
        destid = getIntent().getLongExtra("destid", 0);
        page = 0;
        // May be null; only a non-null message is forwarded to the friend after super.init() has
        // run.
        getimsg = (ImMessage) getIntent().getSerializableExtra("msg");
        mPgService = PGService.getInstance();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mEditTextContent.addTextChangedListener(this);

        gson = new Gson();

        //获取设备唯一标识uuid
        uuid = Utils.getUDID(this);
        //获取自己的userid
        fromid = ToolsUtils.getMyUserId();
        getInfo();

        // sendMessageHandler is only assigned further down in this method, so on a first call this
        // check is false and message 273 is not sent.
        if (sendMessageHandler != null) {
            sendMessageHandler.sendEmptyMessage(273);
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is destid narrowed to int, so ids above Integer.MAX_VALUE wrap; the
        // cancel only matches if the poster used the same cast.
        manager.cancel((int) destid);
        // 初始化socket
        mSocket = App.socket;
        //获取屏幕高度
        height = getWindowManager().getDefaultDisplay().getHeight();
        // The adapter shares tblist with this activity, so every tblist.set or remove below must
        // be followed by a notify or a handler message for the view to catch up.
        tbAdapter = new ChatRecyclerAdapter(this, tblist, new ChatRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> list) {
                sendReads(list);
            }
        }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int posltion, int type, View view) {
                // Caches the long-pressed message and its two ids for the menu actions that
                // initMenu sets up.
                choseimMessage = tblist.get(posltion);
                sendmsgId = choseimMessage.getMsgId();
                sendMsgId = choseimMessage.getId();
                Long sendTime = choseimMessage.getSendTime();
                // Age in whole minutes by integer division, e.g. 179999 ms gives 2 and 180000 ms
                // gives 3.
                Long time = (System.currentTimeMillis() - sendTime) / (1000 * 60);
                boolean isBack = false;
                // A message younger than three whole minutes (0, 1 or 2 after truncation) may be
                // recalled; only the types below that pass isBack offer it.
                if (time <= 2) {
                    isBack = true;
                }
                // Types not listed here open no menu on long press.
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

                    // Types 35 and 36 show a preview bitmap in imgDelete instead of a menu; a
                    // local file path wins over the remote URL, and with neither set Glide is
                    // given an empty path.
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
                                // The bitmap is only applied once Glide delivers it; the spinner
                                // is hidden first so it goes away even if setting the image
                                // throws.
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
        // The list starts fully transparent; it is made visible again outside this method.
        myList.setAlpha(0);
        tbAdapter.setPublic(true);
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myList.setLayoutManager(wcLinearLayoutManger);
        myList.setAdapter(tbAdapter);


        myList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swallows all touches while a pull-to-refresh is running, so the list cannot be
                // dragged at the same time.
                if (mIsRefreshing) return true;
                return false;
            }
        });
        // The handler is created here and again a few lines down; messages posted from the
        // callbacks always go to the second instance.
        sendMessageHandler = new SendMessageHandler(this);
        tbAdapter.isPicRefresh = true;
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_twelve);
        myList.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        sendMessageHandler = new SendMessageHandler(this);

        tbAdapter.isPicRefresh = true;
        tbAdapter.notifyDataSetChanged();


        tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int position) {
                // Ensures the socket is set up before a failed message is resent.
                setSocket();
                ImMessage tbub = tblist.get(position);
                // The stored row, when present, is preferred over the in-memory item so the resend
                // uses the saved state.
                ImMessage PBUBB = ImMessage.findById(ImMessage.class, tbub.getId());
                if (PBUBB != null) {
                    // State 0 is written to the database and swapped into tblist before resending,
                    // so the row shows the new state at once.
                    PBUBB.setSendState(0);
                    PBUBB.save();
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            // Ids are compared as strings so a null id matches a null id rather
                            // than throwing.
                            if (("" + PBUBB.getId()).equals("" + tblist.get(i).getId())) {
                                tblist.set(i, PBUBB);
                            }
                        }
                    }
                    Log.i("tag1211", "onClick: ==========10001==============getMessageType===="+ PBUBB.getMessageType());
                    // Type 30 (short video) must have its thumbnail and video uploaded again
                    // before the message can go out; other types are resent directly over the
                    // socket.
                    if (PBUBB.getMessageType() == 30){
                        try {
                            // Kept in a field because the background upload reads it after this
                            // callback returns; a second resend started before the first finishes
                            // overwrites it.
                            vedioMessage = PBUBB;
                            VedioEntity vedioEntity = new Gson().fromJson(PBUBB.getContent(), VedioEntity.class);
                            final String vedioPath = vedioEntity.getVedioPath();
                            final String vedioBitmappath = vedioEntity.getVedioBitmappath();
                            sendMessageHandler.sendEmptyMessage(4368);
                            Log.i("tag1211", "onClick: ==========10002==================");
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Thumbnail first, then the video, both tagged with the
                                        // message id; if either upload or the parsing of its reply
                                        // fails, the catch shows a toast and the message is not
                                        // marked as sent.
                                        String json = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                                        String jsonVedio = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

                                        ImageEntity entity = new Gson().fromJson(json, ImageEntity.class);
                                        ImageEntity entityVedio = new Gson().fromJson(jsonVedio, ImageEntity.class);

                                        // Takes the first URL in each upload reply; an empty info
                                        // list throws and ends in the failure toast.
                                        vedioEntity.setVedioUrl(entityVedio.getData().getInfo().get(0));
                                        vedioEntity.setGetVedioBitmapUrl(entity.getData().getInfo().get(0));
                                        String json1 = new Gson().toJson(vedioEntity);
                                        vedioMessage.setContent(json1);
                                        // State 1 is set only in memory; message 212 lets the
                                        // handler continue on the main thread.
                                        vedioMessage.setSendState(1);
                                        sendMessageHandler.sendEmptyMessage(212);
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
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(PBUBB, null, 0, 0, false);
                    }
                } else {
                    // No stored row exists, so the in-memory item itself is reset, saved and
                    // resent.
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
                            // send 4368 before the upload starts.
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
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(tbub, null, 0, 0, false);
                    }
                }

            }
        });

        tbAdapter.setOnStartplayVoice(new ChatRecyclerAdapter.onStartplayVoice() {
            @Override
            public void onclickvoice(int position) {
                // Remembers which row is playing a voice clip.
                playingItemvoice = position;
            }
        });

        tbAdapter.setImessageOnlongClickListener(new ChatRecyclerAdapter.ImessageOnlongClick() {
            @Override
            public void longClickMessage(int TxEY, int position) {
                Toast.makeText(ChatPublicActivity.this, "点击了消息" + TxEY, Toast.LENGTH_SHORT).show();
            }
        });

        tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int postion) {
                // unReadPosition holds positions as strings, so the int is turned into a string to
                // compare; only the first match is removed.
                for (int j = 0; j < tbAdapter.unReadPosition.size(); j++) {
                    if ((tbAdapter.unReadPosition.get(j)).equals(postion + "")) {
                        tbAdapter.unReadPosition.remove(j);
                        break;
                    }
                }
            }
        });

        tbAdapter.setSelectMessageListener(new ChatRecyclerAdapter.SelectMessageOnClick() {

            @Override
            public void selectMessageOnClick(int position) {
                // Tapping to select only has an effect while the adapter is in selection mode.
                if (!tbAdapter.getShowStats()) return;
                ImMessage tbub = tblist.get(position);

                if (tbub != null) {
                    // Null, empty or "2" mean not selected; a tap toggles between "1" and "2" and
                    // keeps addMessage in step.
                    if (tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")) {
                        tbub.setSelectMessage("1");
                        addMessage.add(tbub);
                    } else {
                        tbub.setSelectMessage("2");
                        // The loop keeps running after a remove, so an entry right after a removed
                        // one is skipped; one entry per message id keeps this harmless.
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
                String payInfo = tbub.getContent();
                Bundle bundle = new Bundle();
                // Parsed once here; cases 0 and 1 use it, and cases 2 and 3 read a transfer id
                // from the content instead.
                redPackageId = ToolsUtils.getRedPacketInfo(payInfo);
                // The value named postion acts as an action code: 0 fetches history (only when
                // online), 1 opens packet details, 2 confirms a transfer (result code 103) and 3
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
                        startActivityForResult(AffirmReceiveTransferActivity.class, 103, bundle);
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
                // Type 0 requests a translation; 1 shows it and any other value hides it, and 0x12
                // refreshes the list.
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
                    sendMessageHandler.sendEmptyMessage(0x12);
                }
            }
        });
        tbAdapter.setHeadUserListener(new ChatRecyclerAdapter.HeadUserOnClick() {
            @Override
            public void detailsOnClick(int postion, int type) {
                switch (type) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", tblist.get(postion).getDestid());
                        bundle.putInt("type", 3);
                        // Opens the sender's profile; the result comes back under request code
                        // 0x3F0.
                        startActivityForResult(FriendDetailActivity.class, 0x3F0, bundle);
                        break;

                }
            }

            @Override
            public void detailsOnLongClick(int postion, int type) {
            }
        });


        tbAdapter.setOnTouchUplistener(new ChatRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int posttion) {
                try {
                    // Any error here, such as a stale position, is silently ignored.
                    ImMessage imMessage = tblist.get(posttion);
                    imgDelete.setVisibility(View.GONE);
                    tblist.remove(posttion);
                    tbAdapter.notifyDataSetChanged();
                    // Only the first stored row with this msg_id is deleted, after the item has
                    // already left the list and the view has been refreshed.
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
                    // Type 26 asks before downloading a file; with the file already present it
                    // only marks the entry finished.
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
                                // Reads the saved row so the download updates persistent state; a
                                // missing row quietly cancels the action.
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
                                                // from the IO thread; 4369 asks the main-thread
                                                // handler to redraw.
                                                String filePath = HttpAssist.fileDown(fileUrl, 0, imMessage.getMsgId());
                                                fileMsgEntivity.setFilished(true);
                                                fileMsgEntivity.setFileUrl(fileUrl);
                                                String json = new Gson().toJson(fileMsgEntivity);
                                                tblist.get(positon).setFilePath(filePath);
                                                tblist.get(positon).setContent(json);
                                                imMessage.setFilePath(filePath);
                                                imMessage.setContent(json);
                                                imMessage.save();
                                                sendMessageHandler.sendEmptyMessage(4369);
                                            }
                                        });
                                    } else {
                                        fileMsgEntivity.setFilished(true);
                                        String json = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                                        tblist.get(positon).setContent(json);
                                        imMessage.setContent(json);
                                        imMessage.save();
                                        sendMessageHandler.sendEmptyMessage(4369);
                                    }
                                }
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();

                        break;
                    case 25:
                        // A null intent means the local file is gone, and a toast is shown
                        // instead.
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
                        // Uses the local video only when its path contains "storage" and the file
                        // exists; otherwise it falls back to the remote URL in the content.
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
                MediaPlayer mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(audioPath);  //设置音频路径
                    mPlayer.prepare();      //预加载音频
                    int duration = mPlayer.getDuration();
                    Log.i("tag_voice", "onFinishedRecord: =================002====duration===================" + duration);
                    // Integer division happens before the cast, so 2500 ms gives 2.0 seconds; a
                    // clip under one second gives 0.
                    float len = duration / 1000;
                    sendVoice(len, audioPath);
                    // Reached only on success; if setDataSource or prepare throws, the player is
                    // not released.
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
        // Static fields hold the layout manager and a child view, so they outlive this activity
        // instance.
        layoutManager = (LinearLayoutManager) myList.getLayoutManager();
        if (layoutManager != null) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // getChildAt takes an index among the attached children, not an adapter position;
            // before the first layout it is usually null.
            childAt = (View) myList.getChildAt(lastVisibleItemPosition);
        }

        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Pending adapter callbacks are cleared on both idle and drag;
                        // isPicRefresh is false while idle and true while dragging.
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        tbAdapter.isPicRefresh = false;

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        tbAdapter.handler.removeCallbacksAndMessages(null);
                        KeyBoardUtils.hideKeyBoard(ChatPublicActivity.this, mEditTextContent);
                        tbAdapter.isPicRefresh = true;
                        // Starting a drag hides the keyboard and resets the input panel.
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


        // Posts the integer 9032 as an EventBus event; subscribers to Integer receive it.
        EventBus.getDefault().post(9032);
        // Starts runnable after two seconds; if runnable is still null when this runs, postDelayed
        // throws.
        handler.postDelayed(runnable, 2000);
        //发送不在线
        sendNotLine();

        // The base init runs only after all listeners are in place, and the forwarded messages
        // below are sent after it.
        super.init();
        Log.i("info", "imgsize = " + imageList.size());
        if (getimsg != null) {
            senmsgtoFriend(getimsg);
        }
        // When messages are being forwarded, the input bar and cancel are hidden and back is shown
        // until recoveryInterface restores them.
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
}
