package vip.songzi.chat.uis.activities;

import android.app.Dialog;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.AiteEntivity;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImMessageReceiveUtil;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {
    private String TAG = "ChatGroupActivity";
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private PGService mPgService;
    private Socket mSocket;
    private PullToRefreshRecyclerView myList;
    private SendMessageHandler sendMessageHandler;
    private ChatGroupRecyclerAdapter tbAdapter;
    private UserEntivity userEntivity;
    private boolean isPubRefresh = false;
    boolean sendStateNo = false;
    int i = 0;

    LinearLayout tongbao_utils;
    RelativeLayout relative_level_all;
    TextView txt_nospick;
    TextView preTvTitle;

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
                                                long f = imMessage.getFromid();
                                                imMessage.setFromid(imMessage.getDestid());
                                                imMessage.setDestid(f);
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

    boolean isShow;
    ImMessage NoticeimMessage;
    private Dialog dialog;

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

    long notLineNum = 0;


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
        // 4368 is the handler's message code for this refresh; isPubRefresh is cleared just before
        // it is sent.
        sendMessageHandler.sendEmptyMessage(4368);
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
        long ff = GroupFriendEntivity.count(GroupFriendEntivity.class, "belong_group_id=?", new String[]{destid + ""});
        getGroupMember(destid, fromid);
        if (ff != 0 && null != mGroupEntivity)
            preTvTitle.setText(mGroupEntivity.getName() + "(" + ff + ")");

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
}
