package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Group chat screen. It builds outgoing messages of several types, appends them to tblist at once
 * for display, and sends them over the app socket from a background thread, retrying once after
 * three seconds.
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener{
    private static int firstTag = -1;
    private Gson gson;
    private int screenHeight;
    private SendMessageHandler sendMessageHandler;
    private String friendname;
    private List<Long> friendids = new ArrayList<>();

    private long id;

    private String sendmsgId;

    private AnimatorSet set;


    private UserEntivity userEntivity;
    private Socket mSocket;




    private ChatGroupRecyclerAdapter tbAdapter;

    private String TAG = "ChatGroupActivity";



    Runnable runnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    int loadDataBZ = 0;
    int i = 0;
    String filePath = "";
    float seconds = 0.0F;
    String voiceFilePath = "";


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
                startActivityForResult(SelecteATFriendActivity.class, 1212, bundle);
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
                        sendMessageHandler.sendEmptyMessage(4368);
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
                                sendMessageHandler.sendEmptyMessage(4368);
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
                // message 4369.
                tblist.add(im);
                sendMessageHandler.sendEmptyMessage(4369);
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

        sendMessageHandler.sendEmptyMessage(4368);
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

        sendMessageHandler.sendEmptyMessage(4368);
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
                sendMessageHandler.sendEmptyMessage(4369);
            }
        });

    }

    @Override
    protected void sendVoice(float seconds, String filePath) {
        setSocket();
        long sendTime = System.currentTimeMillis();
        ImMessage imMessage = getTbub(1, 1, 0, 5, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, filePath, 16, sendTime, System.currentTimeMillis(), 0, filePath, fromid + "__" + destid, seconds, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add((imMessage));
        sendMessageHandler.sendEmptyMessage(4368);
        imMessage.setSendState(0);
        socketSend(imMessage, null, 0, 0);

    }

    @Override
    protected void sendLocation(File file, String address, double latitude, double longitude) {
        setSocket();
        long sendTime = System.currentTimeMillis();
        ImMessage imMessage = getTbub(1, 1, 0, 15, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, file.getPath(), 29, sendTime, System.currentTimeMillis(), 0, file.getPath(), fromid + "__" + destid, 0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add((imMessage));
        sendMessageHandler.sendEmptyMessage(4368);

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
                sendMessageHandler.sendEmptyMessage(4369);
            }
        });
    }

    /**
     * Time of the last name refresh, used to run newUserNameUpdateMSG at most once every ten
     * seconds.
     */
    private long updateNameForMsgTime = 0;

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
}
