package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.audiovideo.StartSelectUserActivity;
import vip.songzi.chat.audiovideo.my.MyAVchatActivity;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.entities.model.FileProEtivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.beans.AudioVideoEntity;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.SocketUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    private List<ImMessage> ownerMessage = new ArrayList<>();
    private Socket mSocket;
    private AnimatorSet set;
    ImageView red0, red1, red2, red3, red4, red5, red6, red7, red8, red9, red10, red11, red12, red13;
    RelativeLayout relative_audiovideo;

    private ChatGroupRecyclerAdapter tbAdapter;
    private SendMessageHandler sendMessageHandler;
    private PGService mPgService;

    private UserEntivity userEntivity;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private FileMsgEntivity fileMsgEntivity;

    private String TAG = "ChatGroupActivity";

    TextView txt_audiovideo_num;

    int i = 0;

    @Override
    protected void gotoSendVideoS(final List<String> VedioPathS) {

        final List<VedioEntity> VedioEntityS = new ArrayList<>();
        // Each path is handled on its own: a failure on one video is swallowed by the outer catch
        // and the loop moves on, so only videos whose thumbnail was written end up in the list to
        // send.
        for (int I = 0; I < VedioPathS.size(); I++) {
            String VedioPath = VedioPathS.get(I);//获取视频的路径
            try {
                Log.e("lzf_video", VedioPath);
                if (VedioPath != null && !VedioPath.equals("")) {
                    Log.i("info", "视频保存在：" + VedioPath);
                    int videosize;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    File file = new File(VedioPath);
                    // The retriever reads from a file descriptor opened on the absolute path; a
                    // missing or unreadable file throws here and skips this video.
                    retriever.setDataSource(new FileInputStream(file.getAbsolutePath()).getFD());
                    Bitmap bmp = retriever.getFrameAtTime();//获取第一帧图片
                    int indexdian = VedioPath.lastIndexOf("/");
                    String path1 = VedioPath.substring(0, indexdian); // video/

                    // The thumbnail name comes from the current time in milliseconds, so two
                    // videos handled in the same millisecond get the same name and the second
                    // overwrites the first.
                    String result = System.currentTimeMillis() + ".jpg";
                    String bitmappath = Environment.getExternalStorageDirectory() + "/" + result;//视频的缩略图路径
                    try {
                        // Duration comes back from the metadata as a string in milliseconds; if it
                        // is missing or not a number, the size falls back to 0 and the video is
                        // still sent.
                        videosize = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (Exception ec) {
                        ec.printStackTrace();
                        videosize = 0;
                    }
                    File paths = new File(bitmappath);//视频的第一帧图片
                    // Any older file at the thumbnail path is removed first so the compressed
                    // frame replaces it rather than sitting beside it.
                    if (paths.exists()) {
                        paths.delete();
                    }
                    //保存截图
                    try {
                        FileOutputStream out;
                        out = new FileOutputStream(paths);
                        // PNG is lossless, so the quality value of 90 has no effect on the output.
                        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        // The entity is added only after the thumbnail has been written and
                        // closed, so every entry in the list points to a thumbnail file that
                        // exists.
                        VedioEntity vedioEntity = new VedioEntity();
                        vedioEntity.setVedioPath(VedioPath);
                        vedioEntity.setVedioSize(videosize);
                        vedioEntity.setVedioBitmappath(bitmappath);
                        VedioEntityS.add(vedioEntity);

                    } catch (FileNotFoundException e) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e.printStackTrace();
                    } catch (IOException e) {
                        showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
            }

        }
        // Nothing is sent when every video failed, so an empty batch never reaches sendVedioS.
        if (VedioEntityS.size() > 0) {
            sendVedioS(VedioEntityS);
        }


    }


    /**
     * Upload progress arrives on the event bus and is applied on the main thread because it
     * updates the adapter; the message id picks which row's progress bar moves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity etivity) {
        Log.i("info", "上传的速度==" + etivity.getCommitsize());
        tbAdapter.setProgressint(etivity.getCommitsize(), etivity.getLenth(), etivity.getMsgID());

    }

    @Override
    protected void sendFile(final String filepath) {
        // The socket is checked and reconnected first so that later socket traffic for this
        // message has a live connection.
        setSocket();
        fileMsgEntivity = new FileMsgEntivity();
        String[] datalsit = filepath.split("/");
        // The file name is the last path segment; a path ending in "/" would split without a
        // trailing empty segment, so the name would be the parent directory's name.
        String filename = datalsit[datalsit.length - 1];
        fileMsgEntivity.setFileName(filename);
        try {
            String strpath = filepath;
            FileInputStream fis = new FileInputStream(new File(strpath));
            // available() is used as the file length and converted from bytes to megabytes. For
            // example, 3,145,728 bytes gives 3.00, shown as "3.00MB".
            float Size = (float) fis.available() / 1024 / 1024;
            DecimalFormat df = new DecimalFormat("0.00");
            String DefaultFormat = df.format(Size);
            fileMsgEntivity.setFileSize(DefaultFormat + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filestr = new Gson().toJson(fileMsgEntivity);
        long timemillis = System.currentTimeMillis();
        // The message id is made of the chat type, the group id, the sender and the current time
        // in milliseconds, joined with "-". The row is added to the local list before the upload
        // starts.
        final ImMessage fileimMessage = getTbub(0, 1, 0, 25, 2 + "-" + destid + "-" + fromid + "-"
                + System.currentTimeMillis(), Long.parseLong(fromid), 2,
                destid, filestr, 4, timemillis, System.currentTimeMillis(), 0, filepath, fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
        tblist.add(fileimMessage);
        // Message 4368 refreshes the list so the pending file row appears while the upload runs on
        // the IO thread.
        sendMessageHandler.sendEmptyMessage(4368);
        //上传文件
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String resultjson = HttpAssist.uploadFile(new File(filepath), fileimMessage.getMsgId(), true);
                // An upload is treated as failed on null, "0" or an empty reply; any other reply
                // counts as a response from the server.
                if (resultjson != null && !resultjson.equals("0") && !resultjson.equals("")) {
                    // A reply that contains the server-error text goes to handler code 3209
                    // instead of being parsed as JSON.
                    if (resultjson.contains("服务器异常")) {
                        sendMessageHandler.sendEmptyMessage(3209);
                    } else {
                        try {
                            ImageEntity mImageEntity = new Gson().fromJson(resultjson, ImageEntity.class);
                            // The file URL is the first entry of the returned info list; if
                            // parsing fails or the list is empty, the catch swallows it and no
                            // completion message is sent.
                            fileMsgEntivity.setFileUrl(mImageEntity.getData().getInfo().get(0));
                            fileMsgEntivity.setFilished(true);
                            Message message = new Message();
                            message.what = 202;
                            message.obj = fileimMessage;
                            sendMessageHandler.sendMessage(message);
                        } catch (Exception ec) {
                        }
                    }

                } else {
                    // On failure the row's send state becomes 2 and the list is refreshed again to
                    // show the failed state.
                    showToast(getResources().getString(R.string.send_faild));
                    fileimMessage.setSendState(2);
                    sendMessageHandler.sendEmptyMessage(4368);
                }
            }
        });
    }

    private void setSocket() {
        mSocket = App.socket;
        // A reconnect is done only when there is no shared socket or it is not connected;
        // otherwise the existing App.socket is reused.
        if (mSocket == null || !mSocket.connected()) {
            EventBus.getDefault().post("1108");
            // The stored socket string is split on "___" and its first two parts are passed to
            // initSocket, so it must contain at least two parts.
            String[] strings = ToolsUtils.savesocketstr(ChatGroupActivity.this, "", "", 2).split("___");
            App.initSocket(strings[0], strings[1]);
        }
    }

    private void getGroupMember(final String mygroupid, String mytoken) {
        mPgService.getGroupMember(mygroupid, mytoken)
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(SearchUserEntity o) {
                        Log.i("ChatGroupActivity", "查询到的群成员=002===" + o.getInfo().toString());
                        mFriendEntivities = o.getInfo();
                        ToolsUtils.saveGroupUserS(mFriendEntivities, destid);
                        tbAdapter.setImFriendEntivity(mFriendEntivities);
                        tbAdapter.notifyDataSetChanged();
                        // The title shows the group name with the member count, and a null list
                        // counts as 0.
                        tvTitle.setText(mGroupEntivity.getName() + "(" + (mFriendEntivities == null ? 0 : mFriendEntivities.size()) + ")");
                        getMyNoSpickState();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001" + "ex.getDisplayMessage()" + "--" + ex.getDisplayMessage());
                    }
                });
    }

    @Override
    protected void startAdVd() {
        goAdVdInfo(destid + "", true);
    }

    @Override
    protected void sendZhen() {
        long timemillis = System.currentTimeMillis();
        ImMessage tbub = getTbub(0, 1, 0, 42, 2 + "-" + destid + "-" + fromid + "-"
                + System.currentTimeMillis(), Long.parseLong(fromid), 2,
                destid, "\uD83D\uDD14我正在震所有群友上线", 76, timemillis, System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());

        tblist.add(tbub);
        setSocket();
        // The message is added to the local list before it is sent, so it appears even if the send
        // fails.
        socketSend(tbub, null, 0, 0);
    }


    @Override
    protected void sendCaiQuan() {
        long timemillis = System.currentTimeMillis();
        Random r = new Random();
        // nextInt(3) + 1 gives 1, 2 or 3, which becomes the "value" field of the JSON content.
        int number = r.nextInt(3) + 1;
        ImMessage tbub = getTbub(0, 1, 0, 50, 2 + "-" + destid + "-" + fromid + "-"
                + System.currentTimeMillis(), Long.parseLong(fromid), 2,
                destid, "{\"value\" : " + number + "}", 190, timemillis, System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());

        tblist.add(tbub);
        setSocket();
        socketSend(tbub, null, 0, 0);
    }

    /**
     * When isgo is true, this method starts or joins a call: with no channel or no participants it
     * opens member selection, with 1 to 6 participants it announces the join and opens the call
     * screen, and with 7 or more it refuses. When isgo is false, an empty or missing channel calls
     * sengAdVdEnd instead.
     */
    private void goAdVdInfo(String roomId, boolean isgo) {
        if (isgo) {
            showProgress("", false);
        }
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final String result = HttpAssist.getAudioVideo(roomId);
                    // A null reply returns without reaching hideProgress, so the progress shown
                    // above stays up.
                    if (result != null) {
                        Log.i("shainfo", "run: ===========================" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AudioVideoEntity entity = new Gson().fromJson(result, AudioVideoEntity.class);
                                    if (entity != null && entity.isSuccess()) {
                                        if (entity.getData().isChannel_exist()) {
                                            Log.i("0611", "run: ==========================getTotal======" + entity.getData().getTotal());
                                            if (entity.getData().getTotal() <= 0) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                                if (isgo) {
                                                    StartSelectUserActivity.start(ChatGroupActivity.this, destid + "");
                                                } else {
                                                    sengAdVdEnd();
                                                }
                                            } else {
                                                // Calls are limited to 6 participants at once; at 7
                                                // or more the user only gets the "full" toast.
                                                if (entity.getData().getTotal() < 7) {
                                                    txt_audiovideo_num.setText(entity.getData().getTotal() + "");
                                                    relative_audiovideo.setVisibility(View.VISIBLE);
                                                    if (isgo) {
                                                        // The join notice is sent only when this user starts
                                                        // the action; the call screen opens in both cases.
                                                        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 39, "",
                                                                Long.parseLong(fromid), 2, destid, destid + ""
                                                                , 171, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0, userEntivity.getHeadUrl());
                                                        new SocketUtils().sendMessage(ChatGroupActivity.this, tbub, false, false);
                                                    }
                                                    MyAVchatActivity.start(ChatGroupActivity.this, null, destid + "");
                                                } else {
                                                    showToast("音视频通话人数已满！");
                                                }

                                            }
                                        } else {
                                            Log.i("0611", "run: ==============02============getTotal======" + entity.getData().getTotal());
                                            if (isgo) {
                                                relative_audiovideo.setVisibility(View.GONE);
                                                StartSelectUserActivity.start(ChatGroupActivity.this, destid + "");
                                            } else {
                                                sengAdVdEnd();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                hideProgress();

                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is a quieter version of goAdVdInfo. It shows no progress, and with isgo false it only
     * updates the participant badge and never calls sengAdVdEnd. With isgo true it joins whenever
     * the channel exists, without checking the participant limit.
     */
    private void getAdVdInfo(String roomId, boolean isgo) {
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    final String result = HttpAssist.getAudioVideo(roomId);
                    if (result != null) {
                        Log.i("shainfo", "run: ===========================" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AudioVideoEntity entity = new Gson().fromJson(result, AudioVideoEntity.class);
                                    if (entity != null && entity.isSuccess()) {
                                        if (entity.getData().isChannel_exist()) {
                                            if (isgo) {
                                                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 39, "",
                                                        Long.parseLong(fromid), 2, destid, destid + ""
                                                        , 171, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "__" + destid, 0, userEntivity.getHeadUrl());
                                                new SocketUtils().sendMessage(ChatGroupActivity.this, tbub, false, false);
                                                MyAVchatActivity.start(ChatGroupActivity.this, null, destid + "");
                                            } else {
                                                if (entity.getData().getTotal() <= 0) {
                                                    relative_audiovideo.setVisibility(View.GONE);
                                                } else {
                                                    txt_audiovideo_num.setText(entity.getData().getTotal() + "");
                                                    relative_audiovideo.setVisibility(View.VISIBLE);
                                                }
                                            }

                                        } else {
                                            relative_audiovideo.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                hideProgress();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getMd5Text(String myText) {
        String apptuid = "YOUR_TRANSLATE_APP_ID";
        String salt = ToolsUtils.getMyUserId();
        String showkey = "YOUR_TRANSLATE_SECRET_KEY";
        // The sign is the MD5 of app id, text, salt and key concatenated in that order; the salt
        // is the current user id, which is also passed as the salt parameter.
        String texts = apptuid + myText + salt + showkey;
        String sign = MD5.MD532(texts);
        return sign;
    }

    private void getFanYi(final String q, final int posit, final int ChatTyp) {
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        String loainguage = Locale.getDefault().getLanguage();
        // For Chinese, the country is appended, giving "zhCN" or "zhTW", so the map can tell
        // simplified from traditional. Other languages are looked up by language code only.
        if (loainguage.equals("zh")) {
            loainguage = loainguage + Locale.getDefault().getCountry();
        }
        String tolanguage = (String) ToolsUtils.getMyFanYiMap().get(loainguage);
        // Any locale the map does not cover translates into "zh".
        if (tolanguage == null || TextUtils.isEmpty(tolanguage)) {
            tolanguage = "zh";
        }
        mPgService.getTextFanYi(q, "auto", tolanguage, "YOUR_TRANSLATE_APP_ID", ToolsUtils.getMyUserId(), getMd5Text(q))
                .subscribe(new AbsAPICallback<FanYiBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(FanYiBean o) {
                        Log.i(TAG, "onNext: fanyi=" + o);
                        // ChatTyp 0 updates the main message list at posit; any other value
                        // updates the owner message list. posit must still be a valid index when
                        // the reply arrives.
                        if (ChatTyp == 0) {
                            ImMessage mImMessage = tblist.get(posit);
                            mImMessage.setContent_fy(new Gson().toJson(o));
                            mImMessage.setIsShowFY("1");
                            tblist.set(posit, mImMessage);
                            sendMessageHandler.sendEmptyMessage(18);
                        } else {
                            ImMessage mImMessage = ownerMessage.get(posit);
                            mImMessage.setContent_fy(new Gson().toJson(o));
                            mImMessage.setIsShowFY("1");
                            ownerMessage.set(posit, mImMessage);
                            sendMessageHandler.sendEmptyMessage(19);
                        }
                    }
                });
    }

    public void doCancelRain() {
        // Removing both pending messages stops further rain steps from being scheduled before the
        // views are hidden.
        handler.removeMessages(256);
        handler.removeMessages(272);
        red0.setVisibility(View.GONE);
        red1.setVisibility(View.GONE);
        red2.setVisibility(View.GONE);
        red3.setVisibility(View.GONE);
        red4.setVisibility(View.GONE);
        red5.setVisibility(View.GONE);
        red6.setVisibility(View.GONE);
        red7.setVisibility(View.GONE);
        red8.setVisibility(View.GONE);
        red9.setVisibility(View.GONE);
        red10.setVisibility(View.GONE);
        red11.setVisibility(View.GONE);
        red12.setVisibility(View.GONE);
        red13.setVisibility(View.GONE);
    }

    public void shuxingSet(View red0, int time15, float m_a, float ratio) {
        set = new AnimatorSet();
        /*
         * 属性动画: 要移动的view，然后控制view移动属性.值,移动多少距离
         */
        ObjectAnimator a0 = ObjectAnimator.ofFloat(red0, "translationX", 0.0f, m_a);
        // Each view falls from its start point to 100 pixels below height, so it ends off screen
        // while drifting sideways by m_a and spinning by ratio degrees.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(red0, "translationY", 0.0f, height + 100);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(red0, "rotation", 0.0f, ratio);
        set.setDuration(time15);
        // The three animators run together over the same duration; set is replaced on each call,
        // so only the most recent set is kept.
        set.play(a1).with(a0).with(a2);
        set.start();
    }


    private int height;

    @Override
    protected void onResume() {
        super.onResume();
        // App.destid is set on every resume so app-wide code knows which group is open; the state
        // refreshes that follow run each time the screen returns.
        App.destid = destid;
        groupFriendsNumber();
        initBQmm();
        setChatBG();
        getNoReadNotice();
        initRedKLMessage();
        getMySpickState();
        getGroupLevelState();
        initOwnerMsgTop();
    }

}
