package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImMessageData;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.entities.model.FileProEtivity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;

public class ChatActivity extends ChatBaseActivity implements
        TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener,
        AudioRecordButton.AudioFinishRecorderListener {

    private ChatRecyclerAdapter tbAdapter;
    private String TAG = "-----";

    private long updateFriendInfoTime;

    private AnimatorSet set;


    private SendMessageHandler sendMessageHandler;
    private UserEntivity userEntivity;

    private ImMessage vedioMessage;

    @Override
    protected void sendimgs(List<File> file) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < file.size(); i++) {
                    // Called again for each file; every image message is built and sent with the
                    // socket state set up fresh for it.
                    setSocket();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The message id joins destid, fromid and the current millisecond. Two images
                    // built within the same millisecond get the same id, because nothing like the
                    // loop index is appended here (sendVedioS appends it).
                    ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3,
                            "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                            Long.parseLong(fromid), 1, destid,
                            file.get(i).getPath(),
                            3, currentTimeMillis, System.currentTimeMillis(), 0, file.get(i).getPath(), fromid + "_" + destid, 0.0f, userEntivity.getHeadUrl());
                    tblist.add(imMessage);
                    // imageList stores the file path of the message that was just appended.
                    // imagePosition maps that message's index in tblist to its index in imageList,
                    // so both entries must be added straight after tblist.add.
                    imageList.add(tblist.get(tblist.size() - 1).getFilePath());
                    imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                    imgfilePath = file.get(i).getPath();
                    // Message 4368 goes to sendMessageHandler after each add, so the list is
                    // refreshed once for every image.
                    sendMessageHandler.sendEmptyMessage(4368);
                    try {
                        // A 50 ms pause between images spaces out the handler refreshes and the
                        // send calls posted from this loop.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // socketSend runs on the UI thread. The loop goes on without waiting for it,
                    // so several sends can be queued before any of them runs.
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


    int i;
    String imgfilePath;

    @Override
    protected void sendImage(File filePath) {
        long currentTimeMillis = System.currentTimeMillis();
        Log.i(TAG, "sendImage: ===图片发送==filePath.getPath()=" + filePath.getPath());
        // This is the single-image form of the message built in sendimgs. It runs on the calling
        // thread, and setSocket is not called here before socketSend.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 3, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                filePath.getPath(), 3, currentTimeMillis,
                System.currentTimeMillis(), 0, filePath.getPath(), fromid + "_" + destid, 0.0f, userEntivity.getHeadUrl());


        tblist.add(imMessage);

        // imageList and imagePosition must stay in step with tblist, in the same way as in
        // sendimgs.
        imageList.add(tblist.get(tblist.size() - 1).getFilePath());
        imagePosition.put(tblist.size() - 1, imageList.size() - 1);
        imgfilePath = filePath.getPath();
        sendMessageHandler.sendEmptyMessage(4368);
        Log.i("WGD_SOCKET", "sendImage: ======WGD_SOCKET=====001=======imMessage=" + imMessage);
        socketSend(imMessage, null, 0, 0);

    }

    @Override
    protected void sendVoice(final float seconds, final String filePath) {

        // Any failure is caught, including a non-numeric fromid or a null userEntivity. The
        // message may already be in tblist while socketSend never runs.
        try {
            setSocket();
            long currentTimeMillis = System.currentTimeMillis();
            // The voice length in seconds goes in the float slot, which image messages fill with
            // 0.0f.
            ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 5, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                    Long.parseLong(fromid), 1, destid,
                    filePath, 16, currentTimeMillis, System.currentTimeMillis(), 0, filePath, fromid + "_" + destid, seconds, userEntivity.getHeadUrl());
            tblist.add(tbub);

            sendMessageHandler.sendEmptyMessage(4368);
            socketSend(tbub, null, 0, 0);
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
    protected void sendLocation(File filePath, String messageUrl, double latitude, double longitude) {
        setSocket();
        long currentTimeMillis = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 15, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                filePath.getPath(), 29, currentTimeMillis,
                System.currentTimeMillis(), 0, filePath.getPath(), fromid + "_" + destid, 0, userEntivity.getHeadUrl());


        tblist.add(imMessage);

        sendMessageHandler.sendEmptyMessage(4368);


        // Only location messages pass messageUrl and the coordinates to socketSend. Other message
        // types pass null, 0, 0.
        socketSend(imMessage, messageUrl, latitude, longitude);

    }

    protected void sendVedioS(final List<VedioEntity> VedioEntityS) {
        // setSocket is called once for the whole batch, not once per video as in sendimgs.
        setSocket();

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < VedioEntityS.size(); i++) {
                    VedioEntity vedio = VedioEntityS.get(i);
                    final String vedioPath = vedio.getVedioPath();
                    final String vedioBitmappath = vedio.getVedioBitmappath();
                    PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
                    String json = new Gson().toJson(pathEntivity, PathEntivity.class);
                    vedio.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());

                    String json1 = new Gson().toJson(vedio);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The loop index i is appended to the timestamp so videos queued in the same
                    // millisecond still get different message ids. For example, a timestamp ending
                    // 1000 gives ids ending "10000" for i=0 and "10001" for i=1.
                    ImMessage vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis() + i,
                            Long.parseLong(fromid), 1, destid,
                            json1, 30, currentTimeMillis, System.currentTimeMillis(), 0, json, fromid + "_" + destid, 0, userEntivity.getHeadUrl());

                    // The message is listed and shown before its files are uploaded. Its content
                    // at this point holds only local paths.
                    tblist.add(vedioMessage);
                    sendMessageHandler.sendEmptyMessage(4368);
                    // The cover and the video are both uploaded under the message id, one after
                    // the other on this IO thread. If a path is missing or a response can't be
                    // parsed, the Runnable throws and the rest of the batch is never sent.
                    String s1 = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String s = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

                    ImageEntity url = new Gson().fromJson(s1, ImageEntity.class);
                    ImageEntity video = new Gson().fromJson(s, ImageEntity.class);

                    // Only the first entry of the returned info list is used as the URL.
                    vedio.setVedioUrl((String) video.getData().getInfo().get(0));
                    vedio.setGetVedioBitmapUrl((String) url.getData().getInfo().get(0));


                    // The content is rebuilt from the entity, which now carries the remote URLs,
                    // before message 213 hands it to the handler.
                    vedioMessage.setContent(new Gson().toJson(vedio));

                    Message message = new Message();
                    message.obj = vedioMessage;
                    message.what = 213;
                    sendMessageHandler.sendMessage(message);


                }
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedioEntity) {
        // A null event means capturing the short video failed, so only a toast is shown.
        if (vedioEntity != null) {
            sendVedio(vedioEntity);
        } else {
            showToast(getResources().getString(R.string.get_smallsp_fail));
        }


    }

    /**
     * 小视频发送
     *
     * @param vedio
     */
    @Override
    protected void sendVedio(final VedioEntity vedio) {
        // The progress dialog stays up until the upload thread hides it on success or failure.
        showProgress("");
        setSocket();
        final String vedioPath = vedio.getVedioPath();
        final String vedioBitmappath = vedio.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
        String json = new Gson().toJson(pathEntivity, PathEntivity.class);
        vedio.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        String json1 = new Gson().toJson(vedio);

        long currentTimeMillis = System.currentTimeMillis();
        // The message goes in a field rather than a local variable so the IO thread below can read
        // and update it. A second sendVedio before the first finishes would overwrite it.
        vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
                Long.parseLong(fromid), 1, destid,
                json1, 30, currentTimeMillis, System.currentTimeMillis(), 0, json, fromid + "_" + destid, 0, userEntivity.getHeadUrl());

        Log.i("wgd1211", "sendVedio: =============001============");

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //**上传小视频文件
                    String s = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    Log.i("wgd1211", "sendVedio: =============003============" + s);
                    ImageEntity video = new Gson().fromJson(s, ImageEntity.class);
                    vedio.setVedioUrl((String) video.getData().getInfo().get(0));
                    //**上传封面文件
                    if (vedioBitmappath != null && !TextUtils.isEmpty(vedioBitmappath)) {
                        String s1 = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                        ImageEntity url = new Gson().fromJson(s1, ImageEntity.class);
                        vedio.setGetVedioBitmapUrl((String) url.getData().getInfo().get(0));
                    }

                    String newJson= new Gson().toJson(vedio);


                    vedioMessage.setContent(newJson);

                    // Unlike sendVedioS, the message is added to tblist only after the uploads
                    // succeed, and it is marked with send state 1 before message 212 is posted.
                    vedioMessage.setSendState(1);
                    tblist.add(vedioMessage);

                    sendMessageHandler.sendEmptyMessage(212);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });

                } catch (Exception e) {
                    // showToast is called here from the IO thread, while hideProgress below is
                    // posted to the UI thread.
                    showToast("小视频上传失败！");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });

                }
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity fileProEtivity) {

        Log.i("info", "上传的速度==" + fileProEtivity.getCommitsize());

        // The upload progress is routed to the adapter by message id, the same id the upload calls
        // pass to HttpAssist.
        tbAdapter.setProgressint(fileProEtivity.getCommitsize(), fileProEtivity.getLenth(), fileProEtivity.getMsgID());

    }

    private void saveFriendInfo(final ImMessage msgRecever9) {

        // This is throttled to one run per 10 seconds. Calls inside that window are dropped, and
        // any profile change they carry is lost.
        if ((System.currentTimeMillis() - updateFriendInfoTime) > 1000 * 10) {
            updateFriendInfoTime = System.currentTimeMillis();
        } else {
            return;
        }

        try {

            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    ImFriendEntivity findImMessages2 = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));

                    ImFriendEntivity singleEntity = findImMessages2;
                    boolean isUpdate = false;
                    // The result of this comparison is never used, so the block has no effect on
                    // isUpdate.
                    if ("".equals(msgRecever9.getImageIconUrl()) || msgRecever9.getImageIconUrl().equals(singleEntity.getHeadUrl())) {
                        msgRecever9.getFromname().equals(singleEntity.getName());
                    }
                    int i = 0;
                    try {
                        if (tblist != null && tblist.size() > 0) {
                            for (ImMessage cc : tblist) {

                                // Only messages from the same sender whose icon or name differ are
                                // changed in place. An empty icon URL counts as unchanged, but a
                                // differing name still triggers an update.
                                if ((msgRecever9.getFromid()).equals(cc.getFromid())) {
                                    if (isReceiveMsg(cc)) {
                                        if ((!"".equals(msgRecever9.getImageIconUrl()) && !msgRecever9.getImageIconUrl().equals(cc.getImageIconUrl())) || !msgRecever9.getFromname().equals(cc.getFromname())) {
                                            friendheadurl = msgRecever9.getImageIconUrl();

                                            cc.setImageIconUrl(msgRecever9.getImageIconUrl());
                                            cc.setFromname(msgRecever9.getFromname());
                                            // i counts every element of tblist, so set(i, cc)
                                            // writes back to the same position that cc was read
                                            // from.
                                            tblist.set(i, cc);
                                            isUpdate = true;
                                        }
                                    }
                                }
                                i++;

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ImMessage msgRev = msgRecever9;

                    if (isUpdate) {
                        // Stored history is rewritten only when a message in memory changed.
                        // Posting "1001" then tells other screens to refresh.
                        saveMessageAll(msgRev);
                        // The conversation row is looked up by my user id with "___" appended,
                        // together with the sender id. Only the first match is updated.
                        List<MessageEntivity> messageEntivity = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? ", ToolsUtils.getMyUserId() + "___", msgRev.getFromid() + "");
                        if (messageEntivity != null && messageEntivity.size() > 0) {
                            MessageEntivity messageEntivity1 = messageEntivity.get(0);
                            messageEntivity1.setImgUrl(msgRev.getImageIconUrl());
                            messageEntivity1.setNick(msgRev.getFromname());
                            messageEntivity1.save();
                        }
                        EventBus.getDefault().post("1001");

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void saveMessageAll(final ImMessage msgRecever9) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // The newest 50 messages of this conversation are updated first so that recent
                // history changes quickly. saveMessageAll2 then goes through every message.
                List<ImMessage> findByid = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_" + destid}, null, "send_time desc", "0,50");
                if (findByid != null && findByid.size() > 0) {
                    for (int g = findByid.size() - 1; g >= 0; g--) {

                        ImMessage findImMessage = findByid.get(g);

                        // Type 37 messages are skipped and keep their stored name and icon.
                        if (findImMessage.getType() != 37) {
                            if (isReceiveMsg(findImMessage)) {
                                findImMessage.setFromname(msgRecever9.getFromname());
                                findImMessage.setImageIconUrl(msgRecever9.getImageIconUrl());
                                findImMessage.save();
                            }

                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveMessageAll2(msgRecever9);
                    }
                });
            }
        });


    }

    private void saveMessageAll2(final ImMessage msgRecever9) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // An empty limit string is passed here, where saveMessageAll passes "0,50", so
                // this pass covers the whole conversation and rewrites the first 50 again.
                List<ImMessage> findByid2 = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_" + destid}, null, "send_time desc", "");

                if (findByid2 != null && findByid2.size() > 0) {
                    for (int h = findByid2.size() - 1; h >= 0; h--) {
                        ImMessage findImMessage = findByid2.get(h);

                        if (findImMessage.getType() != 37) {

                            if (isReceiveMsg(findImMessage)) {

                                findImMessage.setFromname(msgRecever9.getFromname());
                                findImMessage.setImageIconUrl(msgRecever9.getImageIconUrl());
                                findImMessage.save();

                            }
                        }
                    }
                }

            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessageData messageData) {

        Log.i(TAG, "onImMessageEvent: ========1212=====2007===========");
        if (messageData == null) return;
        // Message type 17 also calls initRedKLMessage before the message is added to the list.
        if ((messageData.getImMessage().getMessageType()) == 17) {
            initRedKLMessage();

        }

        tblist.add(messageData.getImMessage());
        // Incoming messages post 4369, while messages sent from this screen post 4368.
        sendMessageHandler.sendEmptyMessage(4369);

    }


}
