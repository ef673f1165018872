package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.uis.beans.BGsetAll;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.ContentUtils;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class ChatActivity extends ChatBaseActivity implements TextWatcher,
        View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    private PlayerManager playerManager;
    private ChatRecyclerAdapter tbAdapter;     //聊天消息样式适配
    private SendMessageHandler sendMessageHandler;  //消息的多线程处理类
    private RelativeLayout relative;
    private int screenHeight;
    private PullToRefreshRecyclerView myList;
    public boolean isspeakerphone;
    private AnimatorSet set;
    private static int chatBurn;      //会话加密
    ImageView imageView_bg;
    int i;

    @Override
    protected void findView() {
        super.findView();

        relative = (RelativeLayout) findViewById(R.id.root_relate);
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        // Pull to refresh is enabled and load more is disabled, so older messages come in only by
        // pulling down.
        myList.setFocusableInTouchMode(false);
        myList.setPullRefreshEnabled(true);
        myList.setLoadingMoreEnabled(false);
        myList.setPullToRefreshListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);

        speakerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isspeakerphone is true, playback is in earpiece mode. Each click flips the
                // flag, the audio route and the icon together.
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
        // The player manager is set up here. The speaker click handler uses it, so a click before
        // this point would find it null.
        playerManager = PlayerManager.getManager();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        Log.i("fanhui", "imMessageimMessage:" +imMessage.toString());
        // Only events with from type 1 are handled here; any other source is dropped before it is
        // logged or stored.
        if(imMessage.getFromType() != 1) return;
        Log.i("ServiceDataAnalyse", "聊天界面接收到消息==" + imMessage.toString());
        // Events addressed to the current user's own id take this branch. Events for this
        // conversation's destid take the next one. Anything else is only logged.
        if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
            // A message already flagged as read is appended and signalled with 4368 before the
            // type switch. It can then be appended a second time by the case below.
            if(imMessage.isRead()){
                tblist.add(imMessage);
                sendMessageHandler.sendEmptyMessage(4368);
            }
            switch (imMessage.getMessageType()) {
                case 3:
                    imMessage.setType(3);
                    tblist.add(imMessage);
                    // imagePosition maps a list index to an image index. For example, if this
                    // append makes tblist hold 5 items and imageList 2, the entry is put(4, 1).
                    imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                // This returns instead of breaking, so the log line after the switch is skipped
                // for files and voice.
                case 4:
                    imMessage.setType(25);
                    messageFile(imMessage);
                    return;
                case 16:
                    imMessage.setType(5);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    return;
                case 32:
                    String content = imMessage.getContent();
                    WithdrawEntity entity = new Gson().fromJson(content, WithdrawEntity.class);
                    // This finds the withdrawn message by msg id and removes it from the list. The
                    // stored copy is deleted only when a row exists. The loop stops at that first
                    // stored match.
                    for (int i = 0; i < tblist.size(); i++) {
                        ImMessage message = tblist.get(i);
                        Log.i("wgd0527", "撤回的id==" + message.getMsgId() + "---" + entity.getMsgid());
                        if (message.getMsgId().equals(entity.getMsgid())) {
                            tblist.remove(i);
                            // 更新到本地
                            List<ImMessage> findWithQuery = ImMessage.find(ImMessage.class, "msg_id=?", message.getMsgId());
                            if (findWithQuery != null && findWithQuery.size() > 0) {
                                ImMessage imMessage1 = findWithQuery.get(0);
                                imMessage1.save();
                                findWithQuery.get(0).delete();
                                break;
                            }
                        }
                    }
                    // The withdraw event itself is always appended, even when no message with that
                    // id was found.
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 34:
                    content = imMessage.getContent();
                    MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
                    // A non-empty msg code selects type 19; a null or empty code selects 21.
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        imMessage.setType(19);
                    } else {
                        imMessage.setType(21);
                    }
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
            }
            Log.i("wgd0527", "onImMessageEvent: =========imMessage.getMessageType()===002=====");
        } else if (imMessage.getDestid() == destid) {
            Log.i("wgd0527", "onImMessageEvent: =========imMessage.getMessageType()===004=====");
            switch (imMessage.getMessageType()) {
                case 2:
                    imMessage.setType(0);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 3:
                    imMessage.setType(2);
                    tblist.add(imMessage);
                    // This does the same index bookkeeping as the own-id image case, but with
                    // display type 2.
                    imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 4:
                    imMessage.setType(26);
                    messageFile(imMessage);
                    break;
                case 16:  // 语音
                    imMessage.setType(4);
                    Log.i("info", "收到语音前size=" + tblist.size());
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 17:  // 红包
                    // The red packet state is initialised before the message is appended.
                    initRedKLMessage();
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                // These types are appended unchanged, keeping the message type they arrived with.
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 30:
                case 31:
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 29:  //地理位置
                    imMessage.setType(16);
                    tblist.add(imMessage);
                    // A location message shows its map image through the image list. The url is
                    // read from the JSON content just appended, and its index pair is recorded
                    // like a picture.
                    String content = tblist.get(tblist.size() - 1).getContent();
                    LocationEntivity locationEntivity = new Gson().fromJson(content, LocationEntivity.class);
                    imageList.add(locationEntivity.getUrl());
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 33:
                    // 对方已读：标记本地消息为已读
                    ThreadManager.getIO1_2().execute(new Runnable() {
                        @Override
                        public void run() {
                            String content = imMessage.getContent();
                            try {
                                // The content is a JSON array of objects, each with an "id" of a
                                // message that was read. An empty array does nothing, and
                                // malformed JSON is only printed.
                                JSONArray array = new JSONArray(content);
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        String id = array.getJSONObject(i).getString("id");
                                        // This keeps the last list index that matched; -1 means
                                        // the id is not in the list.
                                        int fpos = -1;
                                        for (int n = 0; n < tblist.size(); n++) {
                                            ImMessage mess = tblist.get(n);
                                            if (mess.getMsgId().equals(id)) {
                                                List<ImMessage> findWithQuery = ImMessage.find(ImMessage.class,
                                                        "msg_id = ?", id);
                                                if (findWithQuery.size() > 0) {
                                                    findWithQuery.get(0).setRead(true);
                                                    findWithQuery.get(0).save();
                                                }
                                                mess.setRead(true);
                                                tblist.set(n, mess);
                                                fpos = n;
                                            }
                                        }
                                        // The stored receipt message is deleted by its own msg id.
                                        // This happens once per id in the array.
                                        List<ImMessage> findWithQuery = ImMessage.find(ImMessage.class, "msg_id = ? ", imMessage.getMsgId());
                                        if (findWithQuery.size() > 0) {
                                            findWithQuery.get(0).delete();
                                        }
                                        int finalFpos = fpos;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (-1 != finalFpos) {
                                                        // The adapter position is the list index plus one.
                                                        // For example, list index 3 refreshes adapter item
                                                        // 4.
                                                        tbAdapter.notifyItemRangeChanged(finalFpos + 1, 1);
                                                    }
                                                } catch (Exception w) {
                                                    w.printStackTrace();
                                                }
                                                // The read indicator is updated for every id, even
                                                // when no list row matched.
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
                    break;
                case 28:
                    // Type 28 is shown as display type 38.
                    imMessage.setType(38);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 32:
                    content = imMessage.getContent();
                    WithdrawEntity entity = new Gson().fromJson(content, WithdrawEntity.class);
                    // This is the same withdraw handling as the own-id branch.
                    for (int i = 0; i < tblist.size(); i++) {
                        ImMessage message = tblist.get(i);
                        Log.i("wgd0527", "撤回的id==" + message.getMsgId() + "---" + entity.getMsgid());
                        if (message.getMsgId().equals(entity.getMsgid())) {
                            tblist.remove(i);
                            // 更新到本地
                            List<ImMessage> findWithQuery = ImMessage.find(ImMessage.class, "msg_id=?", message.getMsgId());
                            if (findWithQuery != null && findWithQuery.size() > 0) {
                                ImMessage imMessage1 = findWithQuery.get(0);
                                imMessage1.save();
                                findWithQuery.get(0).delete();
                                break;
                            }
                        }
                    }
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 106:  // 阅后即焚--开启
                    try {
                        // The mode notice is appended and the toast shown before the friend row is
                        // updated. A failure afterwards is only printed.
                        imMessage.setType(41);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        showToast("开启加密焚毁模式成功！");

                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                        // chat burn "2" marks the mode as on, and "0" below marks it off. The
                        // value is parsed back into the static field, which is shared by every
                        // instance of this screen.
                        imFriendEntivity.setChatBurn("2");
                        imFriendEntivity.save();
                        chatBurn = Integer.parseInt(imFriendEntivity.getChatBurn());
                        sendNoticeUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 34:
                    content = imMessage.getContent();
                    MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
                    // A non-empty msg code or any msg_data selects display type 20. Only when both
                    // are missing is it 22.
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        imMessage.setType(20);
                    } else if (msgEntity.getMsg_data() != null) {
                        Log.i("faceBody", "onMessage: =====222=====03=====");
                        imMessage.setType(20);
                    } else {
                        imMessage.setType(22);
                    }
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 107:  // 阅后即焚--结束
                    try {
                        showToast("结束加密焚毁模式！");
                        // Ending the mode appends no message. It only updates the friend row and
                        // the notice UI.
                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                        imFriendEntivity.setChatBurn("0");
                        imFriendEntivity.save();
                        chatBurn = Integer.parseInt(imFriendEntivity.getChatBurn());
                        sendNoticeUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 40:
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 45:
                case 44:
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 89:
                    imMessage.setType(44);
                    tblist.add(imMessage);
                    sendMessageHandler.sendEmptyMessage(4369);
                    break;
                case 66:  // 对方拒绝接收，标记消息发送失败
                    try {
                        content = imMessage.getContent();
                        String msgId = new JSONObject(content).getString("msgId");
                        if (tblist != null && tblist.size() > 0) {
                            // This scans from the newest message backwards and stops at the first
                            // id match. Only that row is marked with send state 2 and refreshed.
                            for (int i = tblist.size() - 1; i >= 0; i--) {
                                try {
                                    ImMessage im = tblist.get(i);
                                    if (TextUtils.equals(msgId, im.getMsgId())) {
                                        im.setSendState(2);
                                        tblist.set(i, im);
                                        tbAdapter.notifyItemChanged(i);
                                        showToast("消息被拒绝接收！");
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Handler code 4368 is sent even if no message matched.
                        sendMessageHandler.sendEmptyMessage(4368);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Read receipts (33), withdrawals (32), refusals (66) and type 41 are not stored
            // locally. Every other type handled in this branch is saved.
            if (imMessage.getMessageType() != 33 && 32 != imMessage.getMessageType() && 66 != imMessage.getMessageType() && 41 != imMessage.getMessageType()) {
                saveFriendInfo(imMessage);        //发过来的消息存在本地
            }
        } else {
            Log.i("wgd0527", "onImMessageEvent: =========imMessage.getMessageType()===003=====");
        }
    }

    /**
     * The message is appended before any download. The 4369 signal at the end is sent right away,
     * so the row can show before the file is ready.
     */
    private void messageFile(ImMessage imMessage) {
        String content = imMessage.getContent();
        FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
        tblist.add(imMessage);
        // If the content does not parse to an entity, the message is shown unchanged.
        if (fileMsgEntivity != null) {
            String fileUrl = fileMsgEntivity.getFileUrl();
            // A file not already present is downloaded on the IO thread. The stored row is then
            // replaced, first deleted by id and then saved again with the local path and updated
            // content. After that, handler code 222 is sent.
            if (!ToolsUtils.isExsite(fileUrl)) {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        String filePath = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                        fileMsgEntivity.setFilished(true);
                        fileMsgEntivity.setFileUrl(filePath);
                        String newContent = new Gson().toJson(fileMsgEntivity);
                        imMessage.setFilePath(filePath);
                        imMessage.setContent(newContent);
                        ImMessage findById = ImMessage.findById(ImMessage.class, imMessage.getId());
                        if (findById != null) {
                            findById.delete();
                        }
                        imMessage.save();
                        sendMessageHandler.sendEmptyMessage(222);
                    }
                });
            } else {
                // A file already present is marked finished synchronously. Only its content is
                // rewritten; no file path is set.
                fileMsgEntivity.setFilished(true);
                content = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                imMessage.setContent(content);
            }
        }
        sendMessageHandler.sendEmptyMessage(4369);
    }

    /**
     * The background for this conversation is looked up by creator id and the session key "1_" +
     * destid. Missing or empty settings fall back to the global background.
     */
    private void setChatBG() {
        if (imageView_bg == null) {
            return;
        }
        try {
            List<BGchat> find = BGchat.find(BGchat.class, "creatid=? and sessionid=?"
                    , ToolsUtils.getMyUserId(), "1_" + destid);
            if (find != null && find.size() > 0) {
                BGchat bGchat = find.get(0);
                if ("".equals(bGchat.getBgchat())) {
                    setChatBGAll();
                } else {
                    // The value "默认" clears the background entirely instead of loading an image.
                    if ("默认".equals(bGchat.getBgchat())) {
                        try {
                            imageView_bg.setImageDrawable(null);
                            imageView_bg.setBackground(null);
                            imageView_bg.setBackgroundResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        GlideUtils.loadImageNull(this, bGchat.getBgchat(), imageView_bg);
                    }
                }
            } else {
                setChatBGAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The global background applies per creator id. An empty path or no row clears the view. Any
     * other path is loaded with Glide.
     */
    private void setChatBGAll() {
        if (imageView_bg == null) {
            return;
        }
        try {
            List<BGsetAll> all = BGsetAll.find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
            if (all != null && all.size() > 0) {
                BGsetAll bGsetAll = all.get(0);
                if ("".equals(bGsetAll.getBgpath())) {
                    try {
                        imageView_bg.setImageDrawable(null);
                        imageView_bg.setBackground(null);
                        imageView_bg.setBackgroundResource(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    GlideUtils.loadImageNull(this, bGsetAll.getBgpath(), imageView_bg);
                }
            } else {
                try {
                    imageView_bg.setImageDrawable(null);
                    imageView_bg.setBackground(null);
                    imageView_bg.setBackgroundResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
