package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.activity.VideoCallActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.uis.beans.ExtraBean;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    private static Socket mSocket;
    private Gson gson;
    private UserEntivity userEntivity;
    private FileMsgEntivity fileMsgEntivity;
    private ImMessage fileimMessage;
    Runnable runnable;
    private String sendmsgId;
    private AnimatorSet set;
    private boolean isSendDwon = false;
    private SendMessageHandler sendMessageHandler;
    private String TAG = "-----";
    int i;
    String imgfilePath;
    float seconds;
    String voiceFilePath;

    /**
     * Sends one outgoing message on a worker thread, uploading any attached media first, then
     * emits it over the socket and waits up to 3 seconds for the ack before marking it failed.
     */
    public void socketSend(ImMessage chatMessage, String address, double latitude, double longitude, boolean isSave) {
        Log.i("WGD_SOCKET", "socketSend: ======WGD_SOCKET=====002========" + chatMessage);
        if (chatMessage == null) {
            Log.i("WGD_SOCKET", "socketSend: ===============这里发送消息，ImMessage=null=================");
            return;
        }
        ImFriendEntivity myFriendForId;
        try {
            // destid is parsed as a friend row id; a parse or lookup failure is swallowed, so the
            // message is still sent without burn extras.
            myFriendForId = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
            if (myFriendForId != null) {
                // Chat burn modes "1" and "2" both tag the message; message type 106 is the one
                // case tagged with isBurn "0".
                if (TextUtils.equals("1", myFriendForId.getChatBurn()) || TextUtils.equals("2", myFriendForId.getChatBurn())) {
                    ExtraBean extraBean = new ExtraBean();
                    if (106 == chatMessage.getMessageType()) {
                        extraBean.setIsBurn("0");
                    } else {
                        extraBean.setIsBurn("1");
                        Log.i("0430", "getCloudMessage: =============00201=============----" + chatMessage.getMsgId());
                    }

                    chatMessage.setExtra(new Gson().toJson(extraBean));
                    // The send time is reset only when burn extras were attached.
                    chatMessage.setSendTime(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        ThreadManager.getCache().execute(new Runnable() {

            Runnable runnable;
            Handler socketSendHandler = new Handler();
            // Set true only by the socket ack callback.
            boolean sendState = false;//发送是否回执成功，true为成功，false未成功
            // Counts attempts already made. It is incremented after each upload-and-emit attempt,
            // so the next entry sees 1.
            int retryCount = 0;//重新发送次数
            @Override
            public void run() {
                Log.i("WGD_SOCKET", "socketSend: ==========0001=====这里发送消息，===============" + chatMessage.getMessageType());
                // Type 33 messages skip the database entirely, here and in every later save.
                if (chatMessage.getMessageType() != 33) {
                    if (isSave) {
                        // After saving, the row is read back by its generated id, so later
                        // matching against the list by id sees the stored copy.
                        chatMessage.save();
                        ImMessage imMessage = ImMessage.findById(ImMessage.class, chatMessage.getId());
                        IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                        imMessage.setSendTime(System.currentTimeMillis());
                        socketSendTimer(imMessage);
                    } else {
                        IMMessageToJson.ImMessageToMessageEntivity(chatMessage, 1);
                        chatMessage.setSendTime(System.currentTimeMillis());
                        socketSendTimer(chatMessage);
                    }
                } else {
                    socketSendTimer(chatMessage);
                }
            }


            private void socketSendTimer(ImMessage imMessage) {

                // The retry runnable re-enters socketSend with the same message. It is posted 3
                // seconds after each attempt and cancelled once the ack arrives.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        socketSend(imMessage);
                    }
                };
                socketSend(imMessage);
            }

            private void socketSend(ImMessage imMessage) {
                Log.i("WGD_SOCKET", "socketSend: ==========发消息001==============retryCount=" + retryCount);
                // The second entry is the timeout path. The first attempt already raised
                // retryCount to 1, so reaching here means no ack removed the callback in time. The
                // message is then marked failed (state 2) with no further emit, giving one real
                // attempt.
                if (retryCount == 1) {
                    Log.i("WGD_SOCKET", "socketSend: ==========发消息002===============");
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    chatMessage.setSendState(2);
                    chatMessage.setStatus(2);
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            if (imMessage.getMessageType() != 33) {
                                // Failed messages are matched back into the visible list by msgId.
                                if (TextUtils.equals(imMessage.getMsgId(), tblist.get(i).getMsgId())) {//保存消息
                                    tblist.set(i, imMessage);
                                }
                            }
                        }
                    }
                    if (imMessage.getMessageType() != 33) {

                        sendMessageHandler.sendEmptyMessage(257);
                    }
                    socketSendHandler.removeCallbacks(runnable);
                    return;
                }
                boolean isSendToSocket = false;
                Log.i("wgd_1220", "socketSend: ==========发消息003=====imMessage.getType()==========" + imMessage.getType());
                try {
                    // Branch for message type 3 or type 35. The local-path check decides whether
                    // the image still needs uploading, or whether it already holds a remote URL
                    // and is sent as is.
                    if (imMessage.getMessageType() == 3 |
                            imMessage.getType() == 35) {
                        if (imMessage.getFilePath() != null && imMessage.getFilePath().contains("storage") | imMessage.getFilePath().contains("sdcard")) {
                            //发图片
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====001==");
                            String imgf = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====002=response=" + imgf);
                            // The upload helper signals failure with "0" or an empty string. The
                            // socket emit is then skipped, but the timeout is still scheduled
                            // below.
                            if ("0".equals(imgf) || "".equals(imgf)) {
                                isSendToSocket = false;
                            } else {
                                ImageEntity imageResults;
                                imageResults = gson.fromJson(imgf, ImageEntity.class);
                                // Only the first URL returned in the upload response's info list
                                // is used.
                                String url = imageResults.getData().getInfo().get(0);
                                imMessage.setContent(url);
                                imMessage.setFileUrl(url);
                                chatMessage.setContent(url);
                                chatMessage.setFileUrl(url);
                                isSendToSocket = true;
                            }
                        } else {
                            isSendToSocket = true;
                        }

                        Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====003==");
                    } else if (imMessage.getType() == 5) {
                        // A voice content without "http" has not been uploaded yet. After upload,
                        // the content is rebuilt from the URL plus the recorded duration.
                        if (!imMessage.getContent().contains("http")) { //录音
                            String imgf = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            if ("0".equals(imgf) || "".equals(imgf)) {
                                isSendToSocket = false;
                            } else {
                                ImageEntity imageResults = gson.fromJson(imgf, ImageEntity.class);
                                String url = imageResults.getData().getInfo().get(0);
                                String content = ToolsUtils.voiceEntivityToStr(url, imMessage.getUserVoiceTime());
                                imMessage.setContent(content);
                                imMessage.setFileUrl(url);
                                chatMessage.setContent(content);
                                chatMessage.setFileUrl(url);
                                isSendToSocket = true;
                                seconds = imMessage.getUserVoiceTime();
                                // Both voice branches copy the duration and imgfilePath into the
                                // activity fields.
                                voiceFilePath = imgfilePath;
                            }
                        } else {
                            isSendToSocket = true;
                            seconds = imMessage.getUserVoiceTime();
                            voiceFilePath = imgfilePath;
                        }
                    } else if (imMessage.getType() == 15) {
                        // A location message uploads its snapshot, then builds content from the
                        // URL, address and coordinates.
                        if (!imMessage.getContent().contains("http")) {
                            String imgf = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            if ("0".equals(imgf) || "".equals(imgf)) {
                                isSendToSocket = false;
                            }
                            else {
                                ImageEntity imageResults = gson.fromJson(imgf, ImageEntity.class);
                                String url = imageResults.getData().getInfo().get(0);

                                String content = ToolsUtils.locationEntivityToStr(url, address, latitude, longitude);
                                // The local snapshot file is deleted only once the upload response
                                // contains a URL.
                                if (imgf != null && imgf.contains("http")) {
                                    File file = new File(imMessage.getFilePath());
                                    file.delete();
                                }
                                imMessage.setContent(content);
                                imMessage.setFileUrl(url);
                                chatMessage.setContent(content);
                                chatMessage.setFileUrl(url);
                                isSendToSocket = true;
                            }
                        } else {
                            isSendToSocket = true;
                        }
                    } else if (imMessage.getType() == 17) {
                        // Type 17 content is replaced by a withdraw payload carrying sendmsgId,
                        // the id of the message being withdrawn.
                        WithdrawEntity withdrawEntity = new WithdrawEntity();
                        withdrawEntity.setMsgid(sendmsgId);
                        String withdrawStr = new Gson().toJson(withdrawEntity);
                        imMessage.setContent(withdrawStr);
                        chatMessage.setContent(withdrawStr);
                        isSendToSocket = true;
                    } else if (imMessage.getType() == 27) {
                        Log.i("WGD_SOCKET", "socketSend: ==========发消息004===============");
                        isSendToSocket = true;
                    } else if (imMessage.getType() == 25) {
                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====001==" + imMessage.getFilePath());
                        if (imMessage.getFilePath() != null) {
                            if (!imMessage.getFilePath().contains("http")) {

                                // File uploads pass the msgId and the true flag, unlike the image,
                                // voice and location uploads above.
                                String fileurl = HttpAssist.uploadFile(new File(imMessage.getFilePath()), imMessage.getMsgId(), true);
                                Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====002==fileurl=" + fileurl);
                                if (fileurl == null || fileurl.equals("0") || fileurl.equals("")) {
                                    isSendToSocket = false;
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====007===");
                                    showToast(getResources().getString(R.string.file_send_fail));
                                    // On file upload failure, the state is set on fileimMessage,
                                    // the message created by sendFile, and the pending retry is
                                    // removed.
                                    fileimMessage.setSendState(2);
                                    sendMessageHandler.sendEmptyMessage(4368);

                                    socketSendHandler.removeCallbacks(runnable);
                                } else {
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====003===");
                                    // A response containing this server-error text posts 4113 and
                                    // cancels the retry. Parsing is still attempted below, and a
                                    // parse failure leaves isSendToSocket false.
                                    if (fileurl.contains("服务器异常")) {
                                        sendMessageHandler.sendEmptyMessage(4113);
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====004===");
                                        socketSendHandler.removeCallbacks(runnable);
                                    }
                                    try {
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====005===");
                                        fileurl = new Gson().fromJson(fileurl, ImageEntity.class).getData().getInfo().get(0);
                                        imMessage.setFileUrl(fileurl);
                                        isSendToSocket = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====006===");
                                        isSendToSocket = false;
                                    }
                                }
                            } else {
                                isSendToSocket = true;
                            }
                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====008==isSendToSocket=" + isSendToSocket);
                        }
                    } else {
                        isSendToSocket = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isSendToSocket = false;
                }
                // The socket is re-read from App on every attempt, so a reconnect between attempts
                // is picked up.
                mSocket = App.socket;
                retryCount++;
                // With an empty list, the message is marked failed and stored, and no emit or
                // retry is scheduled.
                if (tblist.size() == 0) {
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    return;
                }
                // Emit happens only if the socket exists, is connected and the upload step
                // succeeded. Otherwise the attempt silently waits for the 3-second timeout to mark
                // it failed.
                if (mSocket != null && isSendToSocket && mSocket.connected()) {
                    mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                        @Override
                        public void call(Object... args) {
                            // The ack's first argument is assumed to be present.
                            String ack = args[0].toString();
                            IMMessageToJson.jsonToImMessage(ack);
                            imMessage.setSendState(1);//发送成功
                            chatMessage.setSendState(1);//发送成功
                            if (imMessage.getMessageType() != 33) {
                                imMessage.save();
                            }
                            if (tblist != null && tblist.size() > 0) {
                                for (int i = 0; i < tblist.size(); i++) {
                                    if (imMessage.getMessageType() != 33) {
                                        // In the list, type 30 messages are matched by msgId; all
                                        // others are matched by their database id.
                                        if (imMessage.getMessageType() == 30) {
                                            if (TextUtils.equals(imMessage.getMsgId(), tblist.get(i).getMsgId())) {//保存消息
                                                tblist.set(i, imMessage);
                                            }
                                        } else {
                                            if (!TextUtils.equals(imMessage.getId() + "", tblist.get(i).getId() + "")) {
                                                continue;
                                            } else {
                                                if (imMessage.getMessageType() != 33) {//保存消息
                                                    tblist.set(i, imMessage);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            if (imMessage.getMessageType() != 33) {

                                isSendDwon = true;
                                sendMessageHandler.sendEmptyMessage(4368);
                            }
                            sendState = true;
                            socketSendHandler.removeCallbacks(runnable);
                        }
                    });
                }
                // Posted after every attempt, including successful emits. The ack must remove it
                // within 3 seconds, or the message is flagged failed.
                socketSendHandler.postDelayed(runnable, 3000);
            }


        });
    }


    @Override
    protected void sendFile(final String filepath) {
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        // The file name is the last segment after "/". A path ending in "/" gives an empty name.
        String array[] = filepath.split("/");
        String FileName = array[array.length - 1]; //文件名
        fileMsgEntivity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        fileMsgEntivity.setFileName(FileName);
        try {
            File file = new File(filepath);
            FileInputStream fis = new FileInputStream(file);
            // The size comes from available() in bytes, converted to MB with two decimals; for
            // example, 1572864 bytes gives "1.50MB". A read error leaves the size unset.
            float i = fis.available() / 1024f / 1024;
            DecimalFormat df = new DecimalFormat("0.00");
            String fileSize = df.format(i);
            fileMsgEntivity.setFileSize(fileSize + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fileContent = new Gson().toJson(fileMsgEntivity);

        long str = System.currentTimeMillis();
        // The msgId has the form "1-destid-fromid-millis", so two messages created in the same
        // millisecond for the same pair collide.
        fileimMessage = ToolsUtils.getTbub(1, 1, 0, 25, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, fileContent, 4, str, System.currentTimeMillis(), 0, filepath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());

        tblist.add(fileimMessage);
        sendMessageHandler.sendEmptyMessage(4368);

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String fileurl = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(),true);
                // Same failure convention as socketSend: null, "0" or empty means the upload
                // failed, and the message is marked state 2.
                if (fileurl == null || fileurl.equals("0") || fileurl.equals("")) {
                    showToast(getResources().getString(R.string.file_send_fail));
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(4368);
                } else {
                    // A server-error response stops here without marking the message failed.
                    if (fileurl.contains("服务器异常")) {
                        sendMessageHandler.sendEmptyMessage(4113);
                        return;
                    }
                    try {

                        ImageEntity imageResults = new Gson().fromJson(fileurl, ImageEntity.class);
                        fileMsgEntivity.setFileUrl(imageResults.getData().getInfo().get(0));
                        fileMsgEntivity.setFilished(true);

                        sendMessageHandler.sendEmptyMessage(202);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void sendReadDelete(File file) {
        setSocket();
        long str = System.currentTimeMillis();

        final ImMessage sendMessage = ToolsUtils.getTbub(1, 1, 0, 35, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, file.getPath(), 31, str, System.currentTimeMillis(), 0, file.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());

        tblist.add(sendMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        socketSend(sendMessage, null, 0.0, 0.0);
    }

    /*
     * 发送语音通话
     * */
    @Override
    protected void sendCallVoice() {
        // The current user id is read from preferences; "0" is the default when none is stored.
        Long userId = Long.parseLong((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
        ImFriendEntivity currentMyFriend = null;
        currentMyFriend = ToolsUtils.getMyFriendForId(destid);
        // A full call setup needs a known friend and a positive user id. Otherwise the call starts
        // with chatId "0" and an empty room id.
        if (currentMyFriend != null && userId > 0) {
            App.isAVCall = true;
            App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(destid), String.valueOf(1));
            Intent intent = new Intent(this, VideoCallActivity.class);
            intent.putExtra("chatId", String.valueOf(destid));
            intent.putExtra("chatMode", "1");
            // The room id is "millis,userId", for example "1700000000000,42".
            intent.putExtra("chatRoomId", System.currentTimeMillis() + "," + userId);
            // The call title prefers the friend's mark name and falls back to the nickname when it
            // is blank.
            intent.putExtra("chatRoomTitle", StringUtils.isBlank(currentMyFriend.getMarkName()) ? currentMyFriend.getNickName() : currentMyFriend.getMarkName());
            startActivity(intent);
        } else {
            App.isAVCall = true;
            App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(destid), String.valueOf(1));
            Intent intent = new Intent(this, VideoCallActivity.class);
            intent.putExtra("chatId", "0");
            intent.putExtra("chatMode", "1");
            intent.putExtra("chatRoomId", "");
            intent.putExtra("chatRoomTitle", currentMyFriend == null ? "" : (StringUtils.isBlank(currentMyFriend.getMarkName()) ? currentMyFriend.getNickName() : currentMyFriend.getMarkName()));
            startActivity(intent);
        }
    }

    /*
     * 发送视频通话
     * */
    @Override
    protected void sendCallVideo() {
        // Same as sendCallVoice, except chatMode is "2". The call object is still built with mode
        // "1".
        Long userId = Long.parseLong((String) SharedPreferencesUtils.getParam(App.getInstance(), ChatConstant.CURRENT_USER_ID_KEY, "0"));
        ImFriendEntivity currentMyFriend = null;
        currentMyFriend = ToolsUtils.getMyFriendForId(destid);
        if (currentMyFriend != null && userId > 0) {
            App.isAVCall = true;
            App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(destid), String.valueOf(1));
            Intent intent = new Intent(this, VideoCallActivity.class);
            intent.putExtra("chatId", String.valueOf(destid));
            intent.putExtra("chatMode", "2");
            intent.putExtra("chatRoomId", System.currentTimeMillis() + "," + userId);
            intent.putExtra("chatRoomTitle", StringUtils.isBlank(currentMyFriend.getMarkName()) ? currentMyFriend.getNickName() : currentMyFriend.getMarkName());
            startActivity(intent);
        } else {
            App.isAVCall = true;
            App.avCallObj = MessageHandle.getAvCallObj(String.valueOf(destid), String.valueOf(1));
            Intent intent = new Intent(this, VideoCallActivity.class);
            intent.putExtra("chatId", "0");
            intent.putExtra("chatMode", "2");
            intent.putExtra("chatRoomId", "");
            intent.putExtra("chatRoomTitle", currentMyFriend == null ? "" : (StringUtils.isBlank(currentMyFriend.getMarkName()) ? currentMyFriend.getNickName() : currentMyFriend.getMarkName()));
            startActivity(intent);
        }
    }

}
