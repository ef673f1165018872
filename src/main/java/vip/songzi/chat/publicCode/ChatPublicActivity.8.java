package vip.songzi.chat.publicCode;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.TransferViewEntivity;
import vip.songzi.chat.entities.TransfreCreateEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImageCheckoutUtil;
import vip.songzi.chat.utils.PictureUtil;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;

//公共包
public class ChatPublicActivity extends ChatBasePublicActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    private UserEntivity userEntivity;
    PGService mPgService;
    LinearLayout ll_chat_bottom;
    TextView cancel;
    ImageView preVBack;
    private List<ImMessage> addMessage = new ArrayList<>();
    private ChatRecyclerAdapter tbAdapter;
    private SendMessageHandler sendMessageHandler;
    private String uuid = "";

    /**
     * 保存视频到相册
     **/
    private void keepVideo(String vedioUrl) {
        // The argument is the message JSON, not a bare URL; the download runs off the UI thread
        // and the media store update goes back to the UI thread.
        final VedioEntity vedioEntity = new Gson().fromJson(vedioUrl, VedioEntity.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String localPath;
                try {
                    localPath = com.yuyh.library.utils.HttpAssist.fileDown(vedioEntity.getVedioUrl());
                    Log.i("ToolsUtils", "confirm: ======视频下载的地址======s1==" + localPath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final File file = new File(localPath);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                try {
                                    //直接将文件插入到媒体库中
                                    ContentResolver localContentResolver = getContentResolver();
                                    ContentValues localContentValues = ToolsUtils.getVideoContentValues(ChatPublicActivity.this, file, System.currentTimeMillis());
                                    Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                                    // 赋予内容读取权限
                                    grantUriPermission(getPackageName(), localUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    //通知更新媒体库
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(localUri);
                                    sendBroadcast(mediaScanIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    intent.setData(Uri.fromFile(file));
                                    sendBroadcast(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Exception e1) {
                    // A failed download is only logged, and the gallery is left unchanged.
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    int i;
    //收藏
    private void choiceCollection(ImMessage imMessages, final int select) {
        String type = "";
        if (imMessages != null) {
            boolean img = imMessages.getMessageType() == 2;
            boolean shp = imMessages.getMessageType() == 34;
            // Types 2 and 34 both map to favourite type "1"; the non-short-circuit | is harmless
            // here because both operands are plain booleans.
            if (img | shp) {
                type = "1";
            } else if (imMessages.getMessageType() == 3) {
                type = "2";
            } else if (imMessages.getMessageType() == 16) {
                type = "3";
            } else if (imMessages.getMessageType() == 30) {
                type = "4";
            } else {
                ToolsUtils.showToast(ChatPublicActivity.this, getResources().getString(R.string.message_nocoll));
            }

            if (!"".equals(type)) {
                Log.i("info", "content===" + imMessages.getContent());

            }
            // Both the error and success paths restore the normal screen on the UI thread, so
            // selection mode always ends once the request returns.
            mPgService.addcolaction(type, imMessages.getImageIconUrl(), imMessages.getContent(), imMessages.getFromname(), ToolsUtils.getMyUserId(), imMessages.getFromid() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /**恢复原先界面**/
                            recoveryInterface();
                        }
                    });
                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    if (validateEntivity != null) {
                        // The toast shows only when select is the last index of addMessage, so a
                        // batch of favourites gives one toast instead of one per item.
                        if (addMessage.size() - 1 == select) {
                            ToolsUtils.showToast(ChatPublicActivity.this, validateEntivity.getInfo());

                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /**恢复原先界面**/
                            recoveryInterface();
                        }
                    });

                }
            });
        }
    }

    private static String toJson(String... keyValues) {
        JsonObject json = new JsonObject();
        // Pairs are read as key, value; the bound k + 1 < length drops a trailing key that has no
        // value, so toJson("a","1","b") yields {"a":"1"}.
        for (int k = 0; k + 1 < keyValues.length; k += 2) {
            json.addProperty(keyValues[k], keyValues[k + 1]);
        }
        return json.toString();
    }

    /**
     * Leaves multi-select mode: hides the bottom bar and cancel button, shows back, marks every
     * message as "2" and clears the picked list, so a later selection starts empty.
     */
    private void recoveryInterface() {
        ll_chat_bottom.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        preVBack.setVisibility(View.VISIBLE);
        tbAdapter.isMore(false, tblist);
        if (tblist != null && tblist.size() > 0) {
            for (int j = 0; j < tblist.size(); j++) {
                tblist.get(j).setSelectMessage("2");
            }
        }
        addMessage.clear();
    }

    String imgfilePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //点击到图库以后返回的参数
            case 112:
                if (data != null) {
                    Uri uri = data.getData();
                    String picPath = "";
                    try {
                        picPath = ToolsUtils.getRealFilePath(this, uri);
                        Log.i("info", "realfilepaht==" + picPath);
                        // The extension is the text after the last dot, lower-cased, so "IMG.JPG"
                        // gives "jpg"; a path with no dot yields the whole path and falls through
                        // to sendFile.
                        String pictureType = picPath.substring(picPath.lastIndexOf(".") + 1, picPath.length()).toLowerCase();
                        if (pictureType.equals("jpg") || pictureType.equals("gif") || pictureType.equals("png") || pictureType.equals("jpeg") || pictureType.equals("bmp")) {
                            Log.i("info", "进来了");
                            Bitmap bm = PictureUtil.getSmallBitmap(picPath);
                            bm = PictureUtil.reviewPicRotate(bm, picPath);
                            File sfile = PictureUtil.bitmapToFileJPG(bm, picPath);
                            // The compressed JPG is sent only if it was actually written;
                            // otherwise the user is told the file does not exist.
                            if (sfile.exists()) {
                                ImageCheckoutUtil.getImageSize(bm);
                                sendImage(sfile);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                            sendFile(picPath);
                        }
                    } catch (Exception e) {
                        showToast(getResources().getString(R.string.file_select_fail));
                    }
                }
                break;
            case 13:
                // This result code is what the forwarding screen sets; other codes are ignored
                // even though data may be non-null.
                if (resultCode == 112211) {
                    final ImMessage imMessages = (ImMessage) data.getSerializableExtra("imessage");
                    if (imMessages != null) {
                        setSocket();
                        tblist.add(imMessages);
                        // Type 3 messages also have their URL appended to imageList, and
                        // imagePosition maps the chat index to that gallery index, e.g. chat row 9
                        // to image 2.
                        if (imMessages.getMessageType() == 3) {
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                        }
                        Log.i("info", "发送的消息为==" + imMessages.toString());
                        sendMessageHandler.sendEmptyMessage(4368);//通知更新
                        socketSend(imMessages, null, 0, 0);
                    }
                }
                break;
            //名片
            case 14:
                if (resultCode == 10) {
                    String friendname = data.getStringExtra("friendname");
                    String friendid = data.getStringExtra("friendid");
                    String headurl = data.getStringExtra("headurl");
                    String imId = data.getStringExtra("imId");
                    // A missing IM id becomes "" so the card JSON holds an empty string instead of
                    // "null".
                    if (imId == null) {
                        imId = "";
                    }
                    ImMessage bbs = ToolsUtils.getTbub(1,
                            1,
                            0,
                            37,
                            "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid != null && !"".equals(fromid) ? fromid : "0"), 5, destid,
                            toJson("contactId", String.valueOf(friendid), "headUrl", String.valueOf(headurl), "nickName", String.valueOf(friendname), "IM", String.valueOf(imId))
                            , 28, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_____" + destid, 0, userEntivity.getHeadUrl());
                    if (bbs != null) {
                        setSocket();
                        tblist.add(bbs);
                        Log.i("info", "发送的消息为==" + bbs.toString());
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(bbs, null, 0, 0);
                    }
                }
                break;
            case 111:
                if (resultCode == 111) {
                    scrollToFinishActivity();
                }
                break;
            //红包
            case 101:
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                if (resultCode == 10) {
                    // The "destid" extra holds the receiver id despite the variable name, and it
                    // becomes both the target and part of the conversation key.
                    String money = data.getStringExtra("destid");
                    String inputSTR = data.getStringExtra("money");
                    String liuyanSter = data.getStringExtra("liuyan");
                    String commd = data.getStringExtra("command");
                    int type = data.getIntExtra("type", 0);
                    String redPacketId = data.getStringExtra("redPacketId");
                    ImMessage content;
                    // Type 3 packets carry the command text as both msg and command; every other
                    // type sends the leave-a-message text as msg.
                    if (3 == type) {
                        content = ToolsUtils.getTbub(1, 1,
                                0,
                                7,
                                uuid,
                                Long.parseLong(fromid),
                                5,
                                Long.parseLong(money),
                                toJson("redPacketId", String.valueOf(redPacketId), "msg", String.valueOf(commd), "command", String.valueOf(commd), "redPacketType", "3"),
                                17,
                                System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_____" + money, 0, userEntivity.getHeadUrl());
                    } else {
                        content = ToolsUtils.getTbub(1, 1,
                                0,
                                7,
                                uuid,
                                Long.parseLong(fromid),
                                5,
                                Long.parseLong(money),
                                toJson("redPacketId", String.valueOf(redPacketId), "msg", String.valueOf(liuyanSter)),
                                17,
                                System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_____" + money, 0, userEntivity.getHeadUrl());
                    }
                    tblist.add(content);
                    // The message is stored locally and turned into a conversation entry before
                    // the list refresh, so the conversation list shows it too.
                    content.save();
                    IMMessageToJson.ImMessageToMessageEntivity(content, 1);
                    sendMessageHandler.sendEmptyMessage(4369);//通知更新
                }
                break;
            //发送转账
            case 102:
                tbbv.setVisibility(View.GONE);
                mess_iv.setImageResource(R.mipmap.tb_more);
                if (resultCode == 10) {
                    TransfreCreateEntivity transfreCreateEntivity = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                    ImMessage content = ToolsUtils.getTbub(1,
                            1,
                            0,
                            9,
                            uuid,
                            Long.parseLong(fromid),
                            5,
                            destid,
                            toJson("transId", String.valueOf(transfreCreateEntivity.getId()), "msg", String.valueOf(transfreCreateEntivity.getMsg()), "amount", String.valueOf(transfreCreateEntivity.getAmount())),
                            18,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_____" + destid, 0, userEntivity.getHeadUrl());
                    tblist.add(content);
                    content.save();
                    IMMessageToJson.ImMessageToMessageEntivity(content, 1);
                    sendMessageHandler.sendEmptyMessage(4369);//通知更新
                }
                break;
            //收款
            case 103:
                if (resultCode == 10) {
                    TransferViewEntivity transferViewEntivity = (TransferViewEntivity) data.getSerializableExtra("TransferViewEntivity");
                    // An empty sender id becomes 0 so building the receipt message cannot fail on
                    // parsing.
                    long senId = fromid != null && !"".equals(fromid) ? Long.parseLong(fromid) : 0;
                    ImMessage content = ToolsUtils.getTbub(1,
                            1,
                            0,
                            12,
                            uuid,
                            senId,
                            5,
                            destid,
                            toJson("transId", String.valueOf(transferViewEntivity.getId()), "msg", String.valueOf(transferViewEntivity.getMsg()), "amount", String.valueOf(transferViewEntivity.getAmount())),
                            20,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_____" + destid, 0, userEntivity.getHeadUrl());
                    tblist.add(content);
                    content.save();
                    IMMessageToJson.ImMessageToMessageEntivity(content, 1);
                    sendMessageHandler.sendEmptyMessage(4369);//通知更新
                }
                break;
            //地图位置
            case 104:
                if (resultCode == 11) {
                    String city = data.getStringExtra("city");
                    String pro = data.getStringExtra("pro");
                    String near = data.getStringExtra("des");
                    String dis = data.getStringExtra("dis");
                    String ste = data.getStringExtra("ste");
                    String stenum = data.getStringExtra("stenum");
                    String pic = data.getStringExtra("pic");
                    String poiname = data.getStringExtra("poi");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lut = data.getDoubleExtra("lut", 0);
                    Log.i("info", "地图截屏成功开始发送" + pic);
                    File file = new File(pic);
                    StringBuffer result = new StringBuffer("");
                    // Address parts are concatenated with no separator, skipping empty ones; e.g.
                    // district "A", street "B", number "" and place "C" give "ABC".
                    if (!dis.equals("")) {
                        result.append(dis);
                    }
                    if (!ste.equals("")) {
                        result.append(ste);
                    }
                    if (!stenum.equals("")) {
                        result.append(stenum);
                    }
                    if (!poiname.equals("")) {
                        result.append(poiname);
                    }
                    sendLocation(file, result.toString(), lat, lut);
                }
                break;
            case 1008:
                if (resultCode == 1008) {
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
            case 2131:
                if (resultCode == RESULT_OK) {
                    String videoUrl = data.getStringExtra("videoUrl");
                    if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
                        if (videoUrl.startsWith("file://")) {
                            videoUrl = data.getStringExtra("videoUrl").substring(7, videoUrl.length());
                        }
                    }
                    gotoSendVideo(videoUrl);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void gotoSendVideoS(List<String> paths) {
        if (paths != null) {
            if (paths.size() > 0) {
                final List<VedioEntity> videoEntities = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    try {
                        String path = paths.get(i);

                        Log.e("lzf_video", path);

                        // Null or empty paths are skipped, and the outer catch drops any clip that
                        // fails, so the rest of the batch is still sent.
                        if (path == null || path.equals("")) {
                            continue;
                        }

                        Log.i("info", "视频保存在：" + path);
                        Bitmap bmFrame = null;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        FileInputStream inputStream = new FileInputStream(new File(path).getAbsolutePath());
                        retriever.setDataSource(inputStream.getFD());
                        bmFrame = retriever.getFrameAtTime();// 获取第一帧
                        String pathdd = path.substring(0, path.lastIndexOf("/"));
                        String createPath = System.currentTimeMillis() + ".jpg";
                        // The thumbnail is named by the current millisecond in external storage
                        // root, so two clips handled in the same millisecond share one file; any
                        // older file there is deleted first.
                        String vedioBitmappath = Environment.getExternalStorageDirectory() + "/" + createPath;
                        int intDuration = 0;
                        try {
                            // The duration stays 0 when the metadata is missing or not numeric; it
                            // is stored through setVedioSize.
                            intDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File bitmapFile = new File(vedioBitmappath);
                        if (bitmapFile.exists()) {
                            bitmapFile.delete();
                        }
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(bitmapFile);
                            // The thumbnail is written as PNG despite the ".jpg" name; the quality
                            // value 90 has no effect on PNG output.
                            bmFrame.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            VedioEntity vedioEntity = new VedioEntity();
                            vedioEntity.setVedioPath(path);
                            vedioEntity.setVedioSize(intDuration);
                            vedioEntity.setVedioBitmappath(vedioBitmappath);
                            videoEntities.add(vedioEntity);
                        } catch (FileNotFoundException e) {
                            showToast(getResources().getString(R.string.sp_hetpath_fail));
                            e.printStackTrace();
                        } catch (IOException e) {
                            showToast(getResources().getString(R.string.sp_hetpath_fail));
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {

                    }
                }
                // Nothing is sent when no clip produced a thumbnail.
                if (videoEntities.size() > 0) {
                    sendVedioS(videoEntities);
                }
            }
        }
    }

    @Override
    protected void gotoSendVideo(String paths) {
        try {
            // Logging runs before the null check, but a null path ends in the outer catch, so the
            // call simply does nothing.
            Log.e("lzf_video", paths);

            if (paths == null || paths.equals("")) {
                return;
            }

            Log.i("info", "视频保存在：" + paths);
            Bitmap bmFrame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            FileInputStream inputStream = new FileInputStream(new File(paths).getAbsolutePath());
            retriever.setDataSource(inputStream.getFD());
            bmFrame = retriever.getFrameAtTime();// 获取第一帧
            String pathdd = paths.substring(0, paths.lastIndexOf("/"));
            String createPath = System.currentTimeMillis() + ".jpg";
            String vedioBitmappath = Environment.getExternalStorageDirectory() + "/" + createPath;
            int intDuration = 0;
            try {
                intDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            }
            File bitmapFile = new File(vedioBitmappath);
            if (bitmapFile.exists()) {
                bitmapFile.delete();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(bitmapFile);
                bmFrame.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                VedioEntity vedioEntity = new VedioEntity();
                vedioEntity.setVedioPath(paths);
                vedioEntity.setVedioSize(intDuration);
                vedioEntity.setVedioBitmappath(vedioBitmappath);
                sendVedio(vedioEntity);
            } catch (FileNotFoundException e) {
                showToast(getResources().getString(R.string.sp_hetpath_fail));
                e.printStackTrace();
            } catch (IOException e) {
                showToast(getResources().getString(R.string.sp_hetpath_fail));
                e.printStackTrace();
            }
        } catch (Exception ex) {

        }

    }

    ImageView red0, red1, red2, red3, red4, red5, red6, red7, red8, red9, red10, red11, red12, red13;

    /**
     * Only red0 to red6 are animated, although all fourteen views are made visible; message 256 is
     * sent after 1.5 s to continue the effect.
     */
    public void doRainRed() {
        red0.setVisibility(View.VISIBLE);
        red1.setVisibility(View.VISIBLE);
        red2.setVisibility(View.VISIBLE);
        red3.setVisibility(View.VISIBLE);
        red4.setVisibility(View.VISIBLE);
        red5.setVisibility(View.VISIBLE);
        red6.setVisibility(View.VISIBLE);
        red7.setVisibility(View.VISIBLE);
        red8.setVisibility(View.VISIBLE);
        red9.setVisibility(View.VISIBLE);
        red10.setVisibility(View.VISIBLE);
        red11.setVisibility(View.VISIBLE);
        red12.setVisibility(View.VISIBLE);
        red13.setVisibility(View.VISIBLE);

        shuxingSet(red0, 5100, 120.0f, 700);
        shuxingSet(red1, 2800, 110.0f, 300);
        shuxingSet(red2, 3900, 80f, 500);
        shuxingSet(red3, 2800, 50, 380);
        shuxingSet(red4, 4600, -70, 400);
        shuxingSet(red5, 3800, -120, 700);
        shuxingSet(red6, 5800, -70, 3300);

        handler.sendEmptyMessageDelayed(256, 1500);

    }


    /**
     * Pending 256 and 272 messages are removed before hiding the views, so a queued step cannot
     * show them again after cancel.
     */
    public void doCancelRain() {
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

}
