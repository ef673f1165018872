package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.TransferViewEntivity;
import vip.songzi.chat.entities.TransfreCreateEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.ChatPasswordBean;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImageCheckoutUtil;
import vip.songzi.chat.utils.PictureUtil;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    int i;
    String imgfilePath;
    ImageView right2;
    private ChatRecyclerAdapter tbAdapter;
    private int height;
    private AnimatorSet set;
    private UserEntivity userEntivity;
    private SendMessageHandler sendMessageHandler;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                if (resultCode == 11) {
                    String poi = null;
                    String pic = null;
                    double lat = 0;
                    double lut = 0;
                    data.getStringExtra("city");
                    data.getStringExtra("pro");
                    data.getStringExtra("des");
                    String dis = data.getStringExtra("dis");
                    String ste = data.getStringExtra("ste");
                    String stenum = data.getStringExtra("stenum");
                    pic = data.getStringExtra("pic");
                    poi = data.getStringExtra("poi");
                    // Coordinates default to 0 when the extra is absent, so a missing location is
                    // sent as 0,0 instead of being rejected.
                    lat = data.getDoubleExtra("lat", 0);
                    lut = data.getDoubleExtra("lut", 0);
                    Log.i("info", "地图截屏成功开始发送" + pic);
                    File icrturefile = new File(pic);
                    StringBuffer stringBuffer = new StringBuffer("");
                    // Each non-empty part is appended with no separator, in the order dis, ste,
                    // stenum, poi; any of these extras being null throws here rather than being
                    // skipped.
                    if (!dis.equals("")) {
                        stringBuffer.append(dis);
                    }
                    if (!ste.equals("")) {
                        stringBuffer.append(ste);
                    }
                    if (!stenum.equals("")) {
                        stringBuffer.append(stenum);
                    }
                    if (!poi.equals("")) {
                        stringBuffer.append(poi);
                    }
                    sendLocation(icrturefile, stringBuffer.toString(), lat, lut);
                }
                break;
            case 111:
                if (resultCode == 111) {
                    scrollToFinishActivity();
                }
                break;
            case 112:
                if (data != null) {
                    // The picked Uri is resolved to a file path; the text after the last dot,
                    // lower-cased, picks image or file sending, so "photo.JPG" goes down the image
                    // path and a name with no dot sends the whole path as its "type" and falls to
                    // sendFile.
                    Uri mImageCaptureUri = data.getData();
                    String picturePath = null;
                    // Any failure here, including a null path from an unresolvable Uri, ends in
                    // the generic file-selection toast instead of a crash.
                    try {
                        picturePath = ToolsUtils.getRealFilePath(this, mImageCaptureUri);
                        Log.i("info", "realfilepaht==" + picturePath);
                        String type = picturePath.substring(picturePath.lastIndexOf(".") + 1, picturePath.length()).toLowerCase();
                        if (type.equals("jpg") || type.equals("gif") || type.equals("png") || type.equals("jpeg") || type.equals("bmp")) {
                            //  判断是否是图片#发送图片
                            Log.i("info", "进来了");
                            // The bitmap is downscaled and rotation-corrected before being
                            // re-encoded as JPG; the file is only sent if that write produced an
                            // existing file.
                            Bitmap bitmap_src = PictureUtil.reviewPicRotate(PictureUtil.getSmallBitmap(picturePath), picturePath);
                            File integrityImagefile = PictureUtil.bitmapToFileJPG(bitmap_src, picturePath);
                            if (integrityImagefile.exists()) {
                                ImageCheckoutUtil.getImageSize(bitmap_src);
                                sendImage(integrityImagefile);
                            } else {
                                this.showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                           sendFile(picturePath);
                        }
                    } catch (Exception e) {
                        //文件选择有异常
                        this.showToast(getResources().getString(R.string.file_select_fail));
                    }
                }
                break;
            case 13:
                if (resultCode == 112211) {
                    ImMessage tbub = (ImMessage) data.getSerializableExtra("imessage");
                    if (tbub != null) {
                        setSocket();
                        // The message is appended before the image index is built, so
                        // tblist.size()-1 is the new message's position; imagePosition maps that
                        // chat position to its slot in imageList.
                        tblist.add(tbub);
                        if(tbub.getMessageType()==3){
                            imageList.add(tblist.get(tblist.size()-1).getFileUrl());
                            imagePosition.put(tblist.size()-1,imageList.size()-1);
                        }
                        Log.i("info", "发送的消息为==" + tbub.toString());
                        // 4368 asks the handler to refresh the list; it is sent before socketSend
                        // so the message shows before the network send.
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(tbub, null, 0, 0);
                    }
                }
                break;
            case 14:
                if (resultCode == 10) {
                    String friendName = data.getStringExtra("friendname");
                    String friendid = data.getStringExtra("friendid");
                    String headurl = data.getStringExtra("headurl");
                    String imId = data.getStringExtra("imId");

                    // A missing IM id becomes an empty string so the literal text "null" is not
                    // written into the card JSON.
                    if(imId == null){
                        imId = "";
                    }
                    // The message id is "1-destid-fromid-timestamp"; an empty or null fromid is
                    // parsed as 0 so Long.parseLong does not throw.
                    ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 37, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid != null && !"".equals(fromid) ? fromid : "0"), 1, destid, "{\"contactId\":\"" + friendid + "\",\"headUrl\":\"" + headurl + "\",\"nickName\":\"" + friendName + "\",\"IM\":\"" + imId + "\"}", 28, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
                    if (tbub != null) {
                        setSocket();
                        tblist.add(tbub);
                        Log.i("info", "发送的消息为==" + tbub.toString());
                        sendMessageHandler.sendEmptyMessage(4368);
                        socketSend(tbub, null, 0, 0);
                    }
                }
                break;
            case 1008:
                if(resultCode == 1008){
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
            case 101:
                // The bottom panel is hidden and the more-icon restored whatever the result code,
                // so cancelling the red packet screen also closes the panel.
                tbbv.setVisibility(View.GONE);
                mess_iv.setBackgroundResource(R.mipmap.tb_more);
                if (resultCode == 10) {
                    String receiverId = data.getStringExtra("destid");
                    data.getStringExtra("money");
                    String liuyan = data.getStringExtra("liuyan");
                    String command = data.getStringExtra("command");
                    int type = data.getIntExtra("type", 0);
                    String redpacketid = data.getStringExtra("redPacketId");
                    String msgid = data.getStringExtra("msgid");
                    ImMessage tbub = null;
                    // Type 3 sends the command as both msg and command with redPacketType 3; every
                    // other type sends only the message text.
                    if (3 == type) {
                        // Both fromid and receiverId must be numeric strings here; unlike the card
                        // branch there is no fallback, so a null or empty id throws
                        // NumberFormatException.
                        tbub = ToolsUtils.getTbub(1, 1, 0, 7, msgid, Long.parseLong(fromid), 1, Long.parseLong(receiverId), "{\"redPacketId\":\"" + redpacketid + "\",\"msg\":\"" + command + "\",\"command\":\"" + command + "\",\"redPacketType\":\"3\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + receiverId, 0f, userEntivity.getHeadUrl());
                    } else {
                        tbub = ToolsUtils.getTbub(1, 1, 0, 7, msgid, Long.parseLong(fromid), 1, Long.parseLong(receiverId), "{\"redPacketId\":\"" + redpacketid + "\",\"msg\":\"" + liuyan + "\"}", 17, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + receiverId, 0f, userEntivity.getHeadUrl());
                    }
                    tblist.add(tbub);
                    IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                    socketSend(tbub, null, 0, 0);
                    ll_bottom_red.setVisibility(View.GONE);
                }
                break;
            case 102:
                // As with red packets, the panel is reset even when the transfer screen is
                // cancelled.
                tbbv.setVisibility(View.GONE);
                mess_iv.setBackgroundResource(R.mipmap.tb_more);
                if (resultCode == 10) {
                    TransfreCreateEntivity transfreCreate = (TransfreCreateEntivity) data.getSerializableExtra("transfreCreate");
                    ImMessage bean = ToolsUtils.getTbub(1, 1, 0, 9, transfreCreate.getMsgObj().getMsgId(), Long.parseLong(fromid), 1, destid, "{\"transId\":\"" + transfreCreate.getId() + "\",\"msg\":\"" + transfreCreate.getMsg() + "\",\"amount\":\"" + transfreCreate.getAmount() + "\"}", 18, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
                    tblist.add(bean);
                    IMMessageToJson.ImMessageToMessageEntivity(bean, 1);
                    socketSend(bean, null, 0, 0);
                }
                break;
            case 2131:
                if (resultCode == Activity.RESULT_OK) {
                    String videoPath = data.getStringExtra("videoUrl");
                    if (videoPath != null && !TextUtils.isEmpty(videoPath)) {
                        if(videoPath.startsWith("file://")){
                            videoPath = data.getStringExtra("videoUrl").substring(7,videoPath.length());
                        }
                    }
                    // Called even when the path is null or empty; gotoSendVideo returns early in
                    // that case.
                    gotoSendVideo(videoPath);
                }
                break;
            case 103:
                 if (resultCode == 10) {
                    try {
                        TransferViewEntivity transferView = (TransferViewEntivity) data.getSerializableExtra("TransferViewEntivity");
                        //把来的接口数据，转换为消息发送出去
                        String fromid2 = null;
                        // An empty or null fromid is replaced with "0" for parsing, but the
                        // conversation key below still uses the raw fromid.
                        if (fromid != null && !"".equals(fromid))
                            fromid2 = fromid;
                        else
                            fromid2 = "0";
                        ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 12, transferView.getMsgObj().getMsgId(), Long.parseLong(fromid2), 1, destid, "{\"transId\":\"" + transferView.getId() + "\",\"msg\":\"" + transferView.getMsg() + "\",\"amount\":\"" + transferView.getAmount() + "\"}", 20, System.currentTimeMillis(), System.currentTimeMillis(), 0, imgfilePath, fromid + "_" + destid, 0f, userEntivity.getHeadUrl());
                        tblist.add(tbub);
                        // Only this branch saves the message explicitly before conversion and
                        // sending; all failures are printed and swallowed.
                        tbub.save();
                        Log.i("fanhui","chat:"+tbub.toString());
                        IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                        socketSend(tbub, null, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void gotoSendVideoS(List<String> videoPaths) {
        // Null or empty entries are skipped; any failure for one video drops only that video, and
        // nothing is sent unless at least one thumbnail was written.
        if (videoPaths != null && videoPaths.size() > 0) {
            List<VedioEntity> vedioEntities = new ArrayList<>();
            for (int i = 0; i < videoPaths.size(); i++) {
                try {
                    String videoPath = videoPaths.get(i);
                    Log.e("lzf_video", videoPath);
                    if (videoPath == null || videoPath.equals("")) {
                        continue;
                    }

                    Log.i("info", "视频保存在：" + videoPath);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(new FileInputStream(new File(videoPath).getAbsolutePath()).getFD());
                    //保存图片
                    Bitmap frame = retriever.getFrameAtTime();
                    videoPath.substring(0, videoPath.lastIndexOf("/"));
                    // 图片名称
                    String imgStr = System.currentTimeMillis() + ".jpg";
                    String imgPath = Environment.getExternalStorageDirectory() + "/" + imgStr;
                    // 视频时长
                    int size = 0;
                    try {
                        // Duration is in milliseconds; a missing or unparsable value leaves it at
                        // 0 and the video is still sent.
                        size = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    File imgFile = new File(imgPath);
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(imgFile);
                        // The image is written as PNG despite the ".jpg" name; the quality value
                        // is ignored for PNG.
                        frame.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        fos.close();
                        VedioEntity vedioEntity = new VedioEntity();
                        vedioEntity.setVedioPath(videoPath);
                        vedioEntity.setVedioSize(size);
                        vedioEntity.setVedioBitmappath(imgPath);
                        vedioEntities.add(vedioEntity);
                    } catch (FileNotFoundException e) {
                        this.showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e.printStackTrace();

                    } catch (IOException e) {
                        this.showToast(getResources().getString(R.string.sp_hetpath_fail));
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                }
            }

            if (vedioEntities.size() > 0) {

                sendVedioS(vedioEntities);

            }

        }
    }

    @Override
    protected void gotoSendVideo(String videoPath) {
        try {
            Log.e("lzf_video", videoPath);
            if (videoPath == null || videoPath.equals("")) {
                return;
            }
            String imgPath = "";
            Bitmap frame = null;
            MediaMetadataRetriever retriever = null;
            int size = 0;
            try {
                retriever = new MediaMetadataRetriever();
                // If reading the video fails, imgPath stays empty and frame stays null, so no
                // thumbnail is written but the video is still sent with an empty thumbnail path
                // and duration 0.
                retriever.setDataSource(new FileInputStream(new File(videoPath).getAbsolutePath()).getFD());
                //保存图片
                frame = retriever.getFrameAtTime();
                videoPath.substring(0, videoPath.lastIndexOf("/"));
                // 图片名称
                String imgStr = System.currentTimeMillis() + ".jpg";
                imgPath = Environment.getExternalStorageDirectory() + "/" + imgStr;
                // 视频时长
                try {
                    size = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 只在读取成功时释放
                try {
                    retriever.release();
                } catch (Exception e) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            File imgFile = new File(imgPath);
            if (imgFile.exists()) {
                imgFile.delete();
            }
            try {

                // The null check lets a video with no readable frame still be sent.
                if (frame != null) {
                    FileOutputStream fos = new FileOutputStream(imgFile);
                    frame.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                }

                VedioEntity vedioEntity = new VedioEntity();
                vedioEntity.setVedioPath(videoPath);
                vedioEntity.setVedioSize(size);
                vedioEntity.setVedioBitmappath(imgPath);

                sendVedio(vedioEntity);
            } catch (FileNotFoundException e) {
                this.showToast(getResources().getString(R.string.sp_hetpath_fail));
                e.printStackTrace();

            } catch (IOException e) {
                this.showToast(getResources().getString(R.string.sp_hetpath_fail));
                e.printStackTrace();
            }

        } catch (Exception e) {
        }
    }



    public void doCancelRain() {
        // Messages 256 and 272 are removed before hiding the views so queued steps cannot make
        // them visible again.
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
    PGService mPgService;

    /**
     * Drops the view from its start to 150 pixels below height while shifting by x and rotating to
     * y degrees, all three running together for shichang milliseconds.
     */
    public void shuxingSet(View v, int shichang, float x, float y) {
        // Each call replaces the stored set, so only the latest animation is kept in the field.
        set = new AnimatorSet();
        ObjectAnimator aniX = ObjectAnimator.ofFloat(v, "translationX", new float[]{0.0F, x});
        ObjectAnimator aniY = ObjectAnimator.ofFloat(v, "translationY", new float[]{0.0F, height + 150.0F});
        ObjectAnimator aniR = ObjectAnimator.ofFloat(v, "rotation", new float[]{0.0F, y});
        set.setDuration(shichang);
        set.play(aniY).with(aniX).with(aniR);
        set.start();
    }

    ImageView red0, red1, red2, red3, red4, red5, red6, red7, red8, red9, red10, red11, red12, red13;

    private String getMd5Text(String text) {
        String appID = "YOUR_TRANSLATE_APP_ID";
        String key = "YOUR_TRANSLATE_SECRET_KEY";
        // The signature is the MD5 of app id, text, user id and key joined in that order with no
        // separators; the same order must be used by the receiving service.
        String perhand =appID+text+ToolsUtils.getMyUserId()+key;
        return MD5.MD532(perhand);
    }

    private void getFanYi(String text, int index) {
        if (!(ToolsUtils.currentNetState(this))) return;
        // Chinese locales keep the country, e.g. "zhCN" or "zhTW", so simplified and traditional
        // map to different targets; other languages use the code alone.
        String biao = Locale.getDefault().getLanguage();
        if (biao.equals("zh")) {
            biao = biao + Locale.getDefault().getCountry();
        }
        String byfStr = ToolsUtils.getMyFanYiMap().get(biao);
        String target;
        // A language with no mapped entry translates into "zh".
        if (byfStr != null && !TextUtils.isEmpty(byfStr))
            target = byfStr;
        else
            target = "zh";
        Log.i("wgd_fanyi", "getFanYi: ===========biao==========" + biao);
        mPgService
                .getTextFanYi(text, "auto", target, "YOUR_TRANSLATE_APP_ID", ToolsUtils.getMyUserId(), getMd5Text(text))
                .subscribe(new AbsAPICallback<FanYiBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToastUtils toastUtils = new ToastUtils();
                        toastUtils.showSingleToast(ChatActivity.this.getString(R.string.commit_translante_defeat));
                    }

                    @Override
                    public void onNext(FanYiBean fanYiBean) {
                        // The result is written back at the index captured when the request
                        // started, so if the list changes before the reply the wrong message may
                        // be updated or the index may be out of range.
                        ImMessage bean = tblist.get(index);
                        String strFy = new Gson().toJson(fanYiBean);
                        bean.setContent_fy(strFy);
                        bean.setIsShowFY("1");
                        tblist.set(index, bean);
                        // 18 asks the handler to redraw after the translation is stored and
                        // flagged for display.
                        sendMessageHandler.sendEmptyMessage(18);

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String event) {

        // "1105" means the friendship ended; the chat closes after the toast.
        if (event.equals("1105")) {
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer event) {
        if (event==9025) {
            try {
                 // Errors from refreshing the adapter are printed and ignored.
                 tbAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(event==9043){
            //数据库查找聊天密码是否是打开状态
            List<ChatPasswordBean> beans = ChatPasswordBean.find(ChatPasswordBean.class, "destid=? and saveid=?", "1-"+destid, ToolsUtils.getMyUserId());
            if(beans != null && beans.size() >0){
                if (TextUtils.equals("1",beans.get(0).getOpen())) {
                    right2.setBackgroundResource(R.mipmap.chat_top_jiami_l);
                } else {
                    right2.setBackgroundResource(R.mipmap.chat_top_jiami);
                }
            }
        }
    }

}
