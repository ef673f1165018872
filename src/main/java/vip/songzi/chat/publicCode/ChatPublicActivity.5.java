package vip.songzi.chat.publicCode;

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
import java.util.List;
import java.util.UUID;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.uis.activities.CallFriendActivity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;

public class ChatPublicActivity extends ChatBasePublicActivity implements TextWatcher, View
        .OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    private AnimatorSet set;
    private UserEntivity userEntivity;
    private static Socket mSocket;
    private SendMessageHandler sendMessageHandler;
    private ImMessage fileimMessage;
    private String sendmsgId;
    private FileMsgEntivity fileMsgEntivity;
    private ChatRecyclerAdapter tbAdapter;
    private Gson gson;
    Runnable runnable;
    int i;
    String voiceFilePath;
    String imgfilePath;
    float seconds;
    private String TAG = "-----";


    public void socketSend(ImMessage tbub, String address, double lat, double lut, boolean isSave) {
        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====002========" + tbub);
        if (tbub == null) {
            Log.i("WGD_SOCKET", "socketSend: ===============这里发送消息，ImMessage=null=================");
            return;
        }
        ThreadManager.getCache().execute(new Runnable() {
            Handler socketSendHandler = new Handler();
            boolean sendState = false;
            int ceshi = 0;
            // 3秒内未收到回执则再执行一次，第二次执行时标记为发送失败

            @Override
            public void run() {
                Log.i("WGD_SOCKET", "socketSend: ==========0001=====这里发送消息，===============" + tbub.getMessageType());

                if (tbub.getMessageType() != 33) {
                    if (isSave) {
                        tbub.save();
                    }
                    ImMessage tbub1 = ImMessage.findById(ImMessage.class, tbub.getId());
                    IMMessageToJson.ImMessageToMessageEntivity(tbub1, 1);
                    socketSendTimer(tbub1);

                } else {
                    socketSendTimer(tbub);

                }

            }

            Runnable runnable;

            // Builds the retry task only; the first attempt runs at once below. Each attempt ends
            // by scheduling this task 3000 ms later, so an unacknowledged message gets exactly one
            // resend.
            private void socketSendTimer(ImMessage imMessage) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        ImMessage imMessage1 = imMessage;
                        socketSend(imMessage1);
                    }
                };
                socketSend(imMessage);
            }

            private void socketSend(ImMessage imMessage) {
                Log.i("WGD_SOCKET", "socketSend: ==========发消息001===============");
                // ceshi counts attempts made. It is 1 only when the delayed retry fires after the
                // first attempt got no ack, so the second run marks the message failed (send state
                // 2) instead of emitting again.
                if (ceshi == 1) {
                    Log.i("WGD_SOCKET", "socketSend: ==========发消息002===============");
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    tbub.setSendState(2);
                    if (tblist != null && tblist.size() > 0) {
                        for (int i = 0; i < tblist.size(); i++) {
                            // Only stored messages (type not 33) are matched by msgId and swapped
                            // into the list, so the adapter shows the failed state.
                            if (imMessage.getMessageType() != 33 && TextUtils.equals(imMessage.getMsgId(), tblist.get(i).getMsgId())) {
                                tblist.set(i, imMessage);
                            }
                        }
                    }
                    sendMessageHandler.sendEmptyMessage(257);
                    // Clears the delayed retry so that no third attempt is scheduled after the
                    // failure.
                    socketSendHandler.removeCallbacks(runnable);
                    return;
                }
                boolean isSend = true;
                Log.i("wgd_1220", "socketSend: ==========发消息003=====imMessage.getType()==========" + imMessage.getType());

                try {
                    // Image or read-delete content that already holds "http" was uploaded earlier,
                    // so on a retry the upload is skipped and the same key is sent again.
                    if ((imMessage.getType() == 35 || imMessage.getMessageType() == 3) && !imMessage.getContent().contains("http")) {
                        // 发送图片消息
                        if ((imMessage.getFilePath() != null && imMessage.getFilePath().contains("storage")) | (imMessage.getFilePath() != null && imMessage.getFilePath().contains("sdcard"))) {
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====001==");
                            String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====002=response=" + response);
                            // A response of "0" or "" counts as upload failure. A null response
                            // passes this test, reaches gson and fails there, and the catch below
                            // turns that into isSend = false.
                            if (!"0".equals(response) && !"".equals(response)) {
                                ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                String mediaKey = (String) imageEntity.getData().getInfo().get(0);
                                imMessage.setContent(mediaKey);
                                imMessage.setFileUrl(mediaKey);

                                // tbub is the caller's object and imMessage may be a reloaded
                                // copy, so both get the uploaded key. This keeps the list entry
                                // and the saved row in step.
                                tbub.setContent(mediaKey);
                                tbub.setFileUrl(mediaKey);
                            } else {
                                isSend = false;
                            }

                        } else {
                            isSend = false;
                        }
                        Log.i(TAG, "socketSend: ===发图片TO_USER_IMG====003==");

                    } else if (imMessage.getType() == 25) {
                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====001==" + imMessage.getFilePath());

                        if (imMessage.getFilePath() != null) {

                            // A file path that already holds "http" is not uploaded again, and the
                            // message is emitted with its current fileUrl.
                            if (!imMessage.getFilePath().contains("http")) {
                                String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), imMessage.getMsgId(), true);
                                Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====002==fileurl=" + response);

                                if (response == null || response.equals("0") || response.equals("")) {
                                    isSend = false;
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====007===");
                                    showToast(getResources().getString(R.string.file_send_fail));
                                    // This marks fileimMessage, the last message created by
                                    // sendFile, and not imMessage. The failure is then shown on
                                    // that list entry.
                                    fileimMessage.setSendState(2);
                                    sendMessageHandler.sendEmptyMessage(4368);
                                    socketSendHandler.removeCallbacks(runnable);

                                } else {
                                    Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====003===");
                                    // A server error text still falls through to the JSON parse
                                    // below. The parse normally fails, which clears isSend.
                                    if (response.contains("服务器异常")) {
                                        sendMessageHandler.sendEmptyMessage(4113);
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====004===");
                                        socketSendHandler.removeCallbacks(runnable);
                                    }
                                    try {
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====005===");
                                        ImageEntity imageEntity = new Gson().fromJson(response, ImageEntity.class);
                                        imMessage.setFileUrl((String) imageEntity.getData().getInfo().get(0));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isSend = false;
                                        Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====006===");

                                    }
                                }

                            }
                            Log.i(TAG, "socketSend: ===发文件TO_USER_FILE====008==isSendToSocket=" + isSend);

                        } else {
                            isSend = false;
                        }

                    } else if (imMessage.getType() == 15) {
                        // Location content is replaced by locStr after upload, so a retry sees
                        // "http" in it and does not upload the snapshot again.
                        if (!imMessage.getContent().contains("http")) {
                            String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            if ("0".equals(response) || "".equals(response)) {
                                isSend = false;
                            } else {
                                ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                String mediaKey = (String) imageEntity.getData().getInfo().get(0);
                                String locStr = ToolsUtils.locationEntivityToStr(mediaKey, address, lat, lut);
                                // The local snapshot is deleted only when the response holds a
                                // URL. A retry can't upload it again, which the content check
                                // above already avoids.
                                if (response != null && response.contains("http")) {
                                    new File(imMessage.getFilePath()).delete();
                                }
                                imMessage.setContent(locStr);
                                imMessage.setFileUrl(mediaKey);

                                tbub.setContent(locStr);
                                tbub.setFileUrl(mediaKey);
                            }
                        }
                    } else if (imMessage.getType() == 5) {
                        if (!imMessage.getContent().contains("http")) {
                            String response = HttpAssist.uploadFile(new File(imMessage.getFilePath()), "", false);
                            if ("0".equals(response) || "".equals(response)) {
                                isSend = false;
                            } else {
                                ImageEntity imageEntity = gson.fromJson(response, ImageEntity.class);
                                String mediaKey = (String) imageEntity.getData().getInfo().get(0);
                                String voiceStr = ToolsUtils.voiceEntivityToStr(mediaKey, imMessage.getUserVoiceTime());
                                imMessage.setContent(voiceStr);
                                imMessage.setFileUrl(mediaKey);

                                tbub.setContent(voiceStr);
                                tbub.setFileUrl(mediaKey);

                                // The voice length and path go to activity fields. voiceFilePath
                                // takes imgfilePath, which is the path of the last image sent, not
                                // the path of this voice file.
                                seconds = imMessage.getUserVoiceTime();
                                voiceFilePath = imgfilePath;
                            }
                        } else {
                            seconds = imMessage.getUserVoiceTime();
                            voiceFilePath = imgfilePath;
                        }

                    } else if (imMessage.getType() == 17) {
                        WithdrawEntity withdrawEntity = new WithdrawEntity();
                        // A withdraw message carries the msgId held in sendmsgId as JSON, and not
                        // the msgId of this message.
                        withdrawEntity.setMsgid(sendmsgId);
                        String withdrawMsg = new Gson().toJson(withdrawEntity);
                        imMessage.setContent(withdrawMsg);

                        tbub.setContent(withdrawMsg);
                    } else if (imMessage.getType() == 27) {
                        Log.i("WGD_SOCKET", "socketSend: ==========发消息004===============");
                    }

                } catch (Exception e) {
                    isSend = false;
                    e.printStackTrace();
                }

                mSocket = App.socket;
                // The count is raised before the emit, so the next run of the delayed task takes
                // the failure branch above unless the ack has already cleared it.
                ceshi = ceshi + 1;
                // With an empty list there is no row to update, so the message is marked failed
                // and saved. The return also skips scheduling a retry.
                if (tblist.size() == 0) {
                    imMessage.setSendState(2);
                    if (imMessage.getMessageType() != 33) {
                        imMessage.save();
                    }
                    return;
                }

                // When the socket is missing or disconnected, or preparation failed, nothing is
                // emitted. The retry below still runs, so a failure is recorded after 3 s.
                if (mSocket != null && isSend && mSocket.connected()) {
                    Log.i("wgd_1220", "=====imMessage.getType()==========imMessage.getType()====" + imMessage.getType());
                    mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                        @Override
                        public void call(Object... args) {
                            IMMessageToJson.jsonToImMessage(args[0].toString());

                            imMessage.setSendState(1);

                            tbub.setSendState(1);


                            if (imMessage.getMessageType() != 33) {
                                imMessage.save();
                            }
                            if (tblist != null && tblist.size() > 0) {
                                for (int i = 0; i < tblist.size(); i++) {
                                    if (imMessage.getMessageType() != 33) {
                                        // Type 30 rows are matched by msgId. All other rows are
                                        // matched by database id, compared as strings so that a
                                        // null id does not throw.
                                        if (imMessage.getMessageType() == 30) {
                                            if (TextUtils.equals(imMessage.getMsgId(), tblist.get(i).getMsgId())) {
                                                tblist.set(i, imMessage);
                                            }
                                        } else {
                                            if (("" + imMessage.getId()).equals("" + tblist.get(i).getId())) {
                                                tblist.set(i, imMessage);
                                            }
                                        }
                                    }
                                }
                            }

                            sendMessageHandler.sendEmptyMessage(4368);

                            // The ack removes the pending retry. If the ack arrives after the
                            // retry has already run, the message may first show as failed.
                            sendState = true;
                            socketSendHandler.removeCallbacks(runnable);
                        }
                    });
                }
                // Posted on every attempt, including one that emits nothing, so each message gets
                // one delayed follow-up. Runs on the Looper of socketSendHandler, created inside
                // the pooled task.
                socketSendHandler.postDelayed(runnable, 3000);
            }

        });
    }


    @Override
    protected void sendFile(final String filepath) {
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        // The name is the part after the last "/"; a path ending in "/" gives an empty name.
        String[] fileNames = filepath.split("/");
        String fileName = fileNames[fileNames.length - 1];

        fileMsgEntivity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        fileMsgEntivity.setFileName(fileName);
        try {
            FileInputStream fis = new FileInputStream(new File(filepath));
            // available() gives the readable bytes. For example, 1572864 bytes / 1024 / 1024 =
            // 1.5, shown as "1.50MB". The stream is not closed here, and on error the size stays
            // unset.
            float size = fis.available() / 1024f / 1024f;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String num = df.format(size);//返回的是String类型的
            fileMsgEntivity.setFileSize(num + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String file = new Gson().toJson(fileMsgEntivity);
        long localTime = System.currentTimeMillis();

        // msgId is "1-destid-fromid-millis"; two files sent in the same millisecond get the same
        // id.
        fileimMessage = ToolsUtils.getTbub(1, 1, 0, 25, 1 + "-" + destid + "-" +
                fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, file, 4, localTime,
                System.currentTimeMillis(), 0, filepath, fromid +
                        "_____" + destid, 0f, userEntivity.getHeadUrl());
        // Added before upload so the bubble shows at once. The upload then runs on the IO pool,
        // and handler message 202 reports success.
        tblist.add(fileimMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                final String response = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(), true);

                if (response == null || response.equals("0") || response.equals("")) {
                    showToast(getResources().getString(R.string.file_send_fail));

                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(4368);
                    return;
                }
                // A server error text stops here without marking the message failed; only handler
                // message 4113 is sent.
                if (response.contains("服务器异常")) {
                    sendMessageHandler.sendEmptyMessage(4113);
                    return;
                }
                try {

                    ImageEntity imageEntity = new Gson().fromJson(response, ImageEntity.class);
                    fileMsgEntivity.setFileUrl((String) imageEntity.getData().getInfo().get(0));
                    fileMsgEntivity.setFilished(true);

                    sendMessageHandler.sendEmptyMessage(202);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void sendReadDelete(File filePath) {
        setSocket();
        long localTime = System.currentTimeMillis();
        // Read-delete messages use a random UUID as msgId, unlike the time-based ids of the other
        // senders. The local path goes in as the content until the upload replaces it.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 35, UUID.randomUUID().toString(),
                Long.parseLong(fromid), 5, destid, filePath.getPath(),
                31, localTime, System.currentTimeMillis(), 0,
                filePath.getPath(), fromid +
                        "_____" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        socketSend(imMessage, null, 0, 0);
    }

    @Override
    protected void sendCallVoice() {
        Intent intent = new Intent(ChatPublicActivity.this, CallFriendActivity.class);
        //对方用户id
        intent.putExtra("destid", destid);
        //通话类型：voice
        intent.putExtra("type", "voice");
        startActivity(intent);
    }

    @Override
    protected void sendCallVideo() {
        Intent intent = new Intent(ChatPublicActivity.this, CallFriendActivity.class);
        //对方用户id
        intent.putExtra("destid", destid);
        //通话类型：video
        intent.putExtra("type", "video");
        startActivity(intent);
    }

    @Override
    protected void sendimgs(final List<File> files) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread, so the list and the handler are touched off the UI
                // thread. Only the send itself is posted to the UI thread.
                for (int i = 0; i < files.size(); i++) {
                    setSocket();
                    long localTime = System.currentTimeMillis();

                    final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, files.get(i).getPath(), 3, localTime, System.currentTimeMillis(), 0, files.get(i).getPath(), fromid +
                            "_____" + destid, 0, userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    // imagePosition maps list index to image index; both sizes are read right
                    // after each add, so the two indexes stay paired.
                    imageList.add(tblist.get(tblist.size() - 1).getFilePath());
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    imgfilePath = files.get(i).getPath();
                    sendMessageHandler.sendEmptyMessage(4368);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            socketSend(imMessage, null, 0, 0);
                        }
                    });

                }
            }
        });

    }

    @Override
    protected void sendImage(final File filePath) {
        long localTime = System.currentTimeMillis();
        Log.i(TAG, "sendImage: ===图片发送==filePath.getPath()=" + filePath.getPath());
        final ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, filePath.getPath(), 3, localTime, System.currentTimeMillis(), 0, filePath.getPath(), fromid +
                "_____" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        // Remembered for the voice branch of socketSend, which copies it into voiceFilePath.
        imgfilePath = filePath.getPath();
        sendMessageHandler.sendEmptyMessage(4368);
        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====001=======imMessage=" + imMessage);
        socketSend(imMessage, null, 0, 0);
    }

    @Override
    protected void sendVoice(float seconds, String filePath) {

        try {
            setSocket();
            long localTime = System.currentTimeMillis();
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 5,
                    1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                    Long.parseLong(fromid), 5, destid, filePath, 16, localTime,
                    System.currentTimeMillis(), 0, filePath, fromid + "_____" + destid, seconds, userEntivity.getHeadUrl());

            tblist.add(imMessage);
            sendMessageHandler.sendEmptyMessage(4368);

            socketSend(imMessage, null, 0, 0);
            // The send runs on a pool thread, so this refresh may come before any upload or ack
            // update.
            tbAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void sendLocation(File filePath, String address, double lat, double lut) {
        setSocket();
        long localTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 15, 1 + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, filePath.getPath(), 29, localTime, System.currentTimeMillis(), 0, filePath.getPath(), fromid +
                "_____" + destid, 0, userEntivity.getHeadUrl());
        tblist.add(imMessage);
        sendMessageHandler.sendEmptyMessage(4368);
        // Address and coordinates are used only after the snapshot upload succeeds, when they are
        // packed into the content with the media key.
        socketSend(imMessage, address, lat, lut);
    }

}
