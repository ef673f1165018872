package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ReadedEntity;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImMessageReceiveUtil;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    /*聊天对象*/
    private UserEntivity userEntivity;

    /*是否是第一次加载历史消息*/
    private static int firstTag = -1;
    private static View v;
    private static int visibPosition;
    private static Socket mSocket;

    int isNeetRefreshNumHave = 0;
    private boolean isPubRefresh = false;
    int loadDataBZ;
    boolean sendStateNo;
    int i;

    /*获取本地加载的消息总数 仅供参考*/
    private static int tbsizes;
    /*记录按撤回撤回时的消息Id*/
    private String sendmsgId;
    /*发送消息的Handler*/
    private SendMessageHandler sendMessageHandler;
    private AnimatorSet set;
    private int screenHeight;
    private ChatRecyclerAdapter tbAdapter;
    private PullToRefreshRecyclerView myList;
    private ImMessage getimsgPos;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;



    /*点击撤回消息*/
    @Override
    protected void withdrawMsg(long fromId) {
        // Builds a type-32 notice (messageType 17) for the message in sendmsgId. It removes that
        // message from the database and from the first matching list entry, appends the notice,
        // and sends it.
        setSocket();
        // Id format is "1-destid-fromid-millis".
        String msgId = "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        WithdrawEntity withdrawEntity = new WithdrawEntity();
        withdrawEntity.setMsgid(sendmsgId);
        Gson gson = new Gson();
        String content = gson.toJson(withdrawEntity);
        int type = 32;
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 17, msgId, Long.parseLong(fromid), 1, destid, content, type, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        List<ImMessage> messages = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
        if (messages != null && messages.size() > 0) {
            ImMessage imMessage = messages.get(0);
            imMessage.save();
            imMessage.delete();
        }
        // Only the first list entry with that msgId is removed.
        for (int i = 0; i < tblist.size(); i++) {
            ImMessage imMessage = tblist.get(i);
            if (sendmsgId.equals(imMessage.getMsgId())) {
                tblist.remove(i);
                break;
            }
        }
        tblist.add(tbub);
        sendMessageHandler.sendEmptyMessage(4368);
        socketSend(tbub, null, 0.0, 0.0);
    }

    @Override
    protected void sendMessage() {
        // Empty text returns before the field is cleared or anything is sent.
        String content = mEditTextContent.getText().toString();
        if (content == null || content.equals("")) {
            return;
        }
        mEditTextContent.setText("");
        setSocket();
        sendMessageHandler.sendEmptyMessage(256);
        long destid = this.destid; // 接收
        String orgId = this.fromid; // 发送
        long orgtype = System.currentTimeMillis();
        // Text messages get a random UUID as msgId and type 2. The message is shown locally (4368)
        // before the socket send.
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 1, UUID.randomUUID().toString(), Long.parseLong(fromid), 1, destid, content, 2, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(tbub);
        sendMessageHandler.sendEmptyMessage(4368);

        socketSend(tbub, null, 0.0, 0.0);
        // Runs after sending, so typing a red-packet command also opens every matching packet.
        openklRed(content);

    }


    /**
     * Opens each command red packet in the list whose command equals the sent text exactly.
     * Packets whose message type is 7 are skipped. Parse errors are logged and the rest are still
     * checked.
     */
    private void openklRed(String content) {
        List<ImMessage> redPackets = getRedPackteKL();
        if (redPackets != null && redPackets.size() > 0) {
            for (int i = 0; i < redPackets.size(); i++) {
                ImMessage message = redPackets.get(i);
                try {
                    RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                    if (redPacket != null && content.equals(redPacket.getCommand())) {
                        if (message.getType() != 7) {
                            openRedPacket(redPacket.getRedPacketId() + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取当前消息列表中的口令红包
     */
    public List<ImMessage> getRedPackteKL() {
        List<ImMessage> s = new ArrayList<>();
        if (tblist != null && tblist.size() > 0) {
            for (int i = 0; i < tblist.size(); i++) {
                ImMessage message = tblist.get(i);
                int messageType = message.getMessageType();
                if (messageType == 17) {
                    try {
                        RedPacketEntivity redPacket = ToolsUtils.getRedPacket(message.getContent());
                        if (redPacket != null) {
                            String redPacketType = redPacket.getRedPacketType();
                            if ("3".equals(redPacketType)) {
                                s.add(message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return s;
    }

    /**
     * @param file       录音文件
     * @param voicelenth 录音时长
     */
    @Override
    public void onFinished(float voicelenth, String file) {
        sendVoice(voicelenth, file);
    }

    public void socketSend(ImMessage tbub, String address, double lat, double lut) {
        // The short form always passes true for the extra flag.
        socketSend(tbub, address, lat, lut, true);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Triggers when the layout bottom has moved up by more than a quarter of the screen
        // height, or when either input panel is visible.
        if (screenHeight / 4 < screenHeight - bottom || bqmmKeyboard.getVisibility() == View.VISIBLE || tbbv.getVisibility() == View.VISIBLE) {
            if (tblist.size() > 0) {

            }
        }
    }

    /**
     * 加载聊天框里的消息
     * @param pagelist 从数据库里面查出来的数据
     */
    private void initLoadMessageContentLogic(final List<ImMessage> pagelist) {
        // Rebuilds the image gallery index and applies read receipts for the current tblist. It
        // then either scrolls to the refresh anchor, keeps loading, or finishes, depending on
        // getimsgPos and loadDataBZ.
        tbsizes = tblist.size();
        Log.i("wgd0621", "initLoadMessageContentLogic: ==============图片查看=================");
        if (imageList != null) {
            Log.i("wgd0621", "initLoadMessageContentLogic: ==============图片查看==========01=======");
            imageList.clear();
        }
        if (imagePosition != null) {
            imagePosition.clear();
        }
        // imagePosition maps a chat-list index to an index in imageList. For example, types [3, 1,
        // 2] give imageList of size 2 and the map {0:0, 2:1}.
        int index=0;
        int positionT =0;
        for(ImMessage message : tblist){
            if(message.getType() == 3){
                // Type-3 items use the local file path when there is one, otherwise the content.
                // Type-2 items always use fileUrl.
                if (message.getFilePath() == null || mabeijianxi.camera.util.StringUtils.isEmpty(message.getFilePath())) {
                    imageList.add(message.getContent());
                } else {
                    imageList.add(message.getFilePath());
                }
                // 记录imagePosition
                imagePosition.put(index, positionT);
                positionT++;
            }else if(message.getType() == 2){
                imageList.add(message.getFileUrl());
                imagePosition.put(index,positionT);
                positionT++;
            }
            index++;
        }
        tbAdapter.setImageList(imageList);
        tbAdapter.setImagePosition(imagePosition);
        if (null != wcLinearLayoutManger) {
            // Remembers the first visible row before the list changes.
            visibPosition = wcLinearLayoutManger.findFirstVisibleItemPosition();
            v = myList.getChildAt(visibPosition);
        }

        // ReadedEntity rows hold read receipts for this conversation. Each matching row marks the
        // message read in memory and in the database, and the row is then deleted, so each receipt
        // is applied once.
        List<ReadedEntity> find = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?", fromid + "_" + destid);
        if (find.size() > 0) {
            for (int j = 0; j < find.size(); j++) {
                for (int i = 0; i < tblist.size(); i++) {
                    if (find.get(j).getMsgid().equals(tblist.get(i).getMsgId())) {
                        List<ImMessage> messages = ImMessage.find(ImMessage.class, "msg_id =?", tblist.get(i).getMsgId());
                        if (messages.size() > 0) {
                            messages.get(0).setRead(true);
                            messages.get(0).save();
                        }
                        tblist.get(i).setRead(true);
                        find.get(j).delete();
                    }
                }
            }
        }
        Log.i("wgd0201", "size==加载数据==");
        updateReadShow(false);

        if (tblist != null && tblist.size() > 0) {
            for (int i = tblist.size() - 1; i > 0; i--) {
                ImMessage tbub = tblist.get(i);
                if (isReceiveMsg(tbub)) {
                    if (41 != tbub.getMessageType()) {
                        saveFriendInfo(tblist.get(i));
                    }
                }
            }
        }
        Log.i("wgd0621", "getCloudMessage: =============004===============" + System.currentTimeMillis());
        // loadDataBZ == 1 jumps to the bottom and then fetches cloud messages from the start
        // (empty msgId).
        if (1 == loadDataBZ) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tbAdapter.getItemCount() > 0) {
                            myList.scrollToPosition(tbAdapter.getItemCount());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //如果是第一次进页面
                    getCloudMessage("");
                }
            });
        }
        // getimsgPos is the oldest message shown when the pull-to-refresh began. After a page is
        // loaded, its new position is found so the view can keep the user's place.
        if (getimsgPos != null && 1 != loadDataBZ) {
            if (tblist != null && tblist.size() > 0) {//第一次查找加载当前数据库中的消息
                int pos = -1;
                for (int i = 0; i < tblist.size(); i++) {
                    if (TextUtils.equals(tblist.get(i).getMsgId(), getimsgPos.getMsgId())) {
                        // No break, so if the msgId appears more than once, the last match wins.
                        pos = i;
                    }
                }
                Log.i("wgd0621", "pos2222222:" + pos);
                if (-1 == pos) {
                    //没找到
                    if (pagelist != null && pagelist.size() > 0) {
                        loadRecords();
                    } else {
                        //这里走就是至少查找了两次数据库后，未找到  走最后常规加载
                        getimsgPos = null;
                    }
                } else {
                    //找到
                    try {
                        // Found: the anchor is cleared and loading stops before the scroll is
                        // posted. scrollToPositionWithOffset(pos, 0) puts the anchor at the top
                        // edge.
                        getimsgPos = null;
                        isPubRefresh = false;
                        isDown = false; //停止加载数据
                        firstTag++;
                        int finalPos = pos;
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
                                myList.scrollToPosition(finalPos);
                                ((LinearLayoutManager) myList.getLayoutManager()).scrollToPositionWithOffset(finalPos, 0);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // Counts anchor-driven load rounds, whether or not the anchor was found.
            isNeetRefreshNumHave++;
        } else {
            if (1 != loadDataBZ) {
                sendMessageHandler.sendEmptyMessage(273);
            } else {
                sendMessageHandler.sendEmptyMessage(273);
            }
        }
        // Values of 2 or more also send the first get-message request on the UI thread.
        if (loadDataBZ >= 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendFirstGetMsg();
                }
            });
        }
    }

    private boolean isReceiveMsg(ImMessage tbub) {
        if (tbub != null && (tbub.getType() == 0 || tbub.getType() == 2 || tbub.getType() == 4
                || tbub.getType() == 6 || tbub.getType() == 10 || tbub.getType() == 11 || tbub.getType() == 16 || tbub.getType() == 18
                || tbub.getType() == 20 || tbub.getType() == 22 || tbub.getType() == 23 || tbub.getType() == 26 || tbub.getType() == 28
                || tbub.getType() == 29 || tbub.getType() == 34 || tbub.getType() == 36 || tbub.getType() == 38)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks as read every unread message older than the newest read one, both in tblist and in its
     * database row. Runs on the IO pool. ToolsUtils.isUpdateRead holds destid while the job runs
     * and is set back to 0 when it ends.
     */
    private void updateReadShow(boolean shuaxin) {
        ToolsUtils.isUpdateRead = destid;
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (tblist != null && tblist.size() > 0) {
                        try {
                            boolean isReadLaster = false;
                            List<ImMessage> messages = null;
                            int sumNumber = 0;
                            int s = -1;
                            int k = -1;
                            // Walks from newest to oldest. k records the newest read index. Once a
                            // read message has been seen, isReadLaster stays true, so every older
                            // unread entry is updated. s ends as the oldest index changed.
                            for (int i = tblist.size() - 1; i >= 0; i--) {
                                if (tblist.get(i).isRead() && -1 == k) {
                                    k = i;
                                }
                                if (isReadLaster) {
                                    if (!tblist.get(i).isRead()) {
                                        ImMessage imMessage = tblist.get(i);
                                        imMessage.setRead(true);
                                        tblist.set(i, imMessage);
                                        messages = ImMessage.find(ImMessage.class, "msg_id=?", tblist.get(i).getMsgId());
                                        if (messages != null && messages.size() > 0) {
                                            ImMessage imMessage1 = messages.get(0);
                                            imMessage1.setRead(true);
                                            imMessage1.save();
                                        }
                                        s = i;
                                    }
                                } else {
                                    isReadLaster = tblist.get(i).isRead();
                                }
                            }
                            // s == -1 means nothing changed, so no redraw is posted.
                            if (-1 != s) {
                                try {
                                    if (k <= s) {
                                        sumNumber = tblist.size() - s;
                                    }
                                    int stt = s;
                                    int msum = sumNumber;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only callers passing shuaxin = true get the range
                                            // redraw. The database and list updates happen either
                                            // way.
                                            if (null != tbAdapter && shuaxin) {
                                                tbAdapter.notifyItemRangeChanged(stt, msum);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ToolsUtils.isUpdateRead = 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh asks the cloud for messages older than the first list entry, which also
        // becomes the scroll anchor. With an empty list, the cursor is "" and no anchor is set.
        Log.i("fanhui", "onRefresh: =========01======下拉刷新走这里了============");
        // 加载更多数据
        isPubRefresh = true;
        String mid = "";
        if (tblist != null && tblist.size() > 0) {
            mid = tblist.get(0).getMsgId();
            getimsgPos = tblist.get(0);
        }
        getCloudMessage(mid);
    }

    @Override
    public void onStart() {
        // Any playing voice clip is stopped before the activity starts again.
        tbAdapter.stopPlayVoice();
        super.onStart();
    }

    /**
     * Sends the stored message once over "chat" and, if the server acks with code 1, pulls the
     * offline messages it returns. Does nothing beyond hiding the progress dialog when the message
     * is null.
     */
    private void sendSocketNoSave(ImMessage tbub) {
        if (tbub == null) {
            hideProgress();
            return;
        }
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                sendStateNo = false;
                int time = 0;
                // There is only one send attempt. The first pass emits and then sleeps 3 s. If the
                // ack has not set sendStateNo by then, the second pass (time == 1) hides the
                // progress dialog and exits without emitting again.
                while (!sendStateNo && time < 2) {
                    if (time == 1) {
                        hideProgress();
                        return;
                    }
                    time++;
                    // The socket is read from App on every pass, so a reconnect made elsewhere is
                    // picked up. If it is null or disconnected, nothing is emitted and the pass
                    // just waits.
                    mSocket = App.socket;
                    if (mSocket != null && mSocket.connected()) {
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                            @Override
                            public void call(Object... args) {
                                String s = args[0].toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int code = jsonObject.getInt("code");
                                    if (1 == code) {
                                        jsonObject = jsonObject.getJSONObject("data");
                                        JSONArray jsonArray = new JSONArray(jsonObject.getString("messages"));
                                        if (jsonArray.length() > 0) {
                                            // The "loading offline messages" dialog appears only
                                            // for batches of more than 50. Smaller batches load
                                            // without it.
                                            if (jsonArray.length() > 50) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showProgress("正在加载离线消息......", false);
                                                    }
                                                });
                                            }
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                ImMessage tbub = IMMessageToJson.jsonToImMessage(jsonArray.getString(i));
                                                // The server's fromid and destid are swapped before
                                                // saving, so the stored row has the same from/dest
                                                // orientation as locally created messages.
                                                long fromid = tbub.getFromid();
                                                tbub.setFromid(tbub.getDestid());
                                                tbub.setDestid(fromid);
                                                tbub = ImMessageReceiveUtil.changeMessageType(tbub);
                                                tbub.save();
                                                // Each saved message is acked back to the server
                                                // individually with a type-1003 message whose
                                                // content is the msgId.
                                                sendSocketNoSave1003(tbub.getMsgId());
                                            }
                                            try {
                                                // Pauses briefly after the saves, before the
                                                // in-memory list is cleared and reloaded from the
                                                // database.
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The list is emptied and the page is recomputed
                                                // from number, so loadRecords rebuilds the view from
                                                // the newly saved rows instead of appending to the
                                                // old list.
                                                tblist.clear();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tbAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            page = (int) getPages(number);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadRecords();
                                                }
                                            });
                                        } else {
                                            hideProgress();
                                        }
                                    } else {
                                        hideProgress();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideProgress();
                                    Log.i("wgd0610", "call: =============0001===========");
                                }
                                // Set only after the whole ack has been handled, including
                                // failures. This stops the retry loop once any reply has arrived.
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

    /**
     * Sends the 1003 acknowledgement for one msgId. The reply is ignored, and nothing is sent
     * while the socket is missing or disconnected.
     */
    private void sendSocketNoSave1003(String msgId) {
        // Id format is "1-destid-fromid-millis", e.g. "1-42-7-1700000000000".
        String msg = "1" + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis();
        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 1, msg, Long.parseLong(fromid), 1, destid, msgId, 1003, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, "");
        mSocket = App.socket;
        if (mSocket != null && mSocket.connected()) {
            mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
                @Override
                public void call(Object... args) {
                    String s = args[0].toString();
                }
            });
        }
    }
}
