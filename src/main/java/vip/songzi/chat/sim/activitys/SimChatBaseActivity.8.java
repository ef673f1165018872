package vip.songzi.chat.sim.activitys;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;
import me.minetsh.imaging.IMGEditActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.broadcast.eventbus.EnvelopeEvent;
import vip.songzi.chat.sim.contentbeans.LocationBean;
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.tools.resultbean.beans.RedSendBean;
import vip.songzi.chat.tools.resultbean.beans.TransSendAABean;
import vip.songzi.chat.tools.resultbean.beans.TransSendBean;
import vip.songzi.chat.utils.BitmapUtils;
import vip.songzi.chat.utils.CompressUtils;

/**
 * Base chat screen that turns results from pickers, recorders, editors and payment screens into
 * chat messages for the current chatId and chatType. Each finished result is shown in the list
 * first, then uploaded and sent in the background.
 */
public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {
    private Context mContext;
    protected ApiService apiService;
    /**
     * Every outgoing message is tagged with this conversation id. The red packet and transfer
     * branches compare their result against it and drop any result meant for another chat.
     */
    protected String chatId = "";
    /**
     * Conversation kind passed along with chatId to the upload service and the API. The red packet
     * branch requires the returned envelope to carry the same value.
     */
    protected int chatType = 1;

    protected enum Menus {VOICE, RED, MENU, NONE}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //语音消息
                    menuBtnAction(Menus.VOICE);
                    break;
                case 2:
                    //相册返回
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        try {
                            // The picker reports a picture type, and it is mapped to image or
                            // video here. Anything else gets the "unsupported type" toast.
                            if (PictureMimeType.isPictureType(media.getPictureType()) == PictureMimeType.ofImage()) {
                                Log.i("SimChatBaseActivity", "压缩::" + media.getCompressPath());
                                // For images, the message is added locally before the upload
                                // starts. The upload receives the same msgId and send time so it
                                // can be matched back to this list entry.
                                SimMsgImg simMsgImg = ChatMsgFactory.buildLocalMedia(media);
                                appendItem(simMsgImg, true);
                                ChatAsynIntentService.startImageUploadAndSend(this, chatId, chatType,
                                        simMsgImg.getMsgId(), Long.parseLong(simMsgImg.getSendTime()), media.getCompressPath());
                            } else if (PictureMimeType.isPictureType(media.getPictureType()) == PictureMimeType.ofVideo()) {
                                //处理视频
                                showToast("正在压缩,请不要退出当前界面");
                                // Video compression reports back through callbacks, so the message
                                // is built only after a compressed file exists.
                                CompressUtils.compressVideoWithFile(this, Arrays.asList(new File(media.getPath())), new CompressUtils.OnCompressListener() {
                                    @Override
                                    public void onCompressSuccess(List<File> files) {
                                        if (files != null && files.size() > 0) {
                                            String outPath = files.get(0).getPath();
                                            // A bitmap is decoded from the compressed video to
                                            // serve as the placeholder image that is saved and
                                            // uploaded with the video.
                                            Glide.with(SimChatBaseActivity.this).asBitmap().load(outPath).into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                                    // The media duration is divided by 100. For example,
                                                    // a duration of 12345 becomes 123.
                                                    int duration = (int) (media.getDuration() / 100);
                                                    Log.d("SimChatBaseActivity", "onActivityResult: 总时长" + duration);
                                                    String videoPath = outPath;
                                                    String holderPath = BitmapUtils.saveBitmap(resource, SimChatBaseActivity.this);
                                                    SimMsgVideo videoMsg = ChatMsgFactory.buildMsgVideo(holderPath, videoPath, duration);
                                                    appendItem(videoMsg, true);
                                                    // The video size is read from the message the
                                                    // factory built, not from the file here.
                                                    ChatAsynIntentService.startVideoUploadAndSend(SimChatBaseActivity.this, chatId, chatType, videoMsg.getMsgId(), Long.parseLong(videoMsg.getSendTime()), videoPath, holderPath, videoMsg.getContent().getVideoSize());
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    super.onLoadFailed(errorDrawable);
                                                    showToast("缩略图加载失败,请重试");
                                                    hideProgressDialog();
                                                }
                                            });
                                        } else {
                                            showToast("压缩失败,请重试！");
                                        }
                                        // This runs right after the thumbnail load is requested,
                                        // not after it finishes. So the progress dialog is hidden
                                        // even while Glide is still loading.
                                        hideProgressDialog();
                                    }

                                    @Override
                                    public void onCompressError() {
                                        showToast("压缩失败,请重试！");
                                        hideProgressDialog();
                                    }
                                });
                            } else {
                                showToast("不支持的类型");
                            }
                        } catch (Exception e) {
                            LogHelper.save(e);
                            showToast("压缩失败,请重试");
                            hideProgressDialog();
                        }
                    }
                    break;
                case 3:
                    //接收录制的视频耗时，拍摄时间，
                    String videoPath = data.getStringExtra("videoUrl");
                    Log.d("SimChatBaseActivity", "onActivityResult: 录制地址是" + videoPath);
                    String photoUrl = data.getStringExtra("holderUrl");
                    Log.d("SimChatBaseActivity", "onActivityResult: 录制图片图片" + photoUrl);
                    // Defaults to 0 when the recorder sets no duration.
                    int duration = data.getIntExtra("duration", 0);
                    Log.d("SimChatBaseActivity", "onActivityResult: 总时长" + duration);
                    SimMsgVideo videoMsg = ChatMsgFactory.buildMsgVideo(photoUrl, videoPath, duration);
                    appendItem(videoMsg, true);
                    ChatAsynIntentService.startVideoUploadAndSend(this, chatId, chatType, videoMsg.getMsgId(), Long.parseLong(videoMsg.getSendTime()), videoPath, photoUrl, videoMsg.getContent().getVideoSize());
                    break;
                case 4:
                    //拍照图片
                    List<LocalMedia> selectPhotoList = PictureSelector.obtainMultipleResult(data);
                    // Exactly one captured photo goes to the image editor first. Its result
                    // returns under request code 18 and is sent there. Any other count is sent
                    // directly without editing.
                    if (selectPhotoList != null && selectPhotoList.size() == 1) {
                        File file = new File(selectPhotoList.get(0).getCompressPath());
                        Uri uri = Uri.fromFile(file);
                        // The edited image is written to a new, timestamped PNG in the cache dir,
                        // so repeated edits do not overwrite each other.
                        IMGEditActivity.startActivityForResult(this, uri, FileUtil.getCacheDir(this) + System.currentTimeMillis() + ".png", 18);
                    } else {
                        // This also covers an empty selection, where the loop simply sends
                        // nothing.
                        for (LocalMedia media : selectPhotoList) {
                            try {
                                Log.i("SimChatBaseActivity", "拍照原文件地址::" + media.getPath());
                                Log.i("SimChatBaseActivity", "拍照压缩::" + media.getCompressPath());
                                SimMsgImg simMsgImg = ChatMsgFactory.buildLocalMedia(media);
                                appendItem(simMsgImg, true);
                                ChatAsynIntentService.startImageUploadAndSend(this, chatId, chatType,
                                        simMsgImg.getMsgId(), Long.parseLong(simMsgImg.getSendTime()), media.getCompressPath());
                            } catch (Exception e) {
                                LogHelper.save(e);
                            }
                        }
                    }

                    break;
                case 5:
                    //点击确认发送红包
                    if (isMenuVisible()) {
                        hideMenuPanel();
                    }
                    try {
                        EnvelopeEvent envelope = (EnvelopeEvent) data.getSerializableExtra("envelope");
                        // The envelope is sent only if it belongs to this chat id and chat type. A
                        // null or mismatched envelope goes to the catch block and is only logged,
                        // with no toast.
                        if (envelope != null && StringUtils.equals(envelope.getChatId(), chatId) && chatType == envelope.getChatType()) {
                            Log.d("SimChatBaseActivity", "onActivityResult: " + JSON.toJSONString(envelope));
                            // OkHttp runs these callbacks on a background thread. The built
                            // message is handed over with sendHandleMessageObj rather than being
                            // appended here.
                            apiService.sendRedPacket(envelope, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    showToast(getString(vip.songzi.chat.R.string.tips_red_packet_send_fail));
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        String result = response.body().string();
                                        RedSendBean redSendBean = JSON.parseObject(result, RedSendBean.class);
                                        // A code of 1 means success. Any other code re-parses the
                                        // same body as ResponseInfoBean so the server's message
                                        // can be shown.
                                        if (redSendBean != null && redSendBean.getCode() == 1) {
                                            SimMsgRedPacket simMsgRedPacket = ChatMsgFactory.buildRedPacket(envelope, redSendBean);
                                            // 16 is the handler message key for a sent red packet.
                                            sendHandleMessageObj(16, simMsgRedPacket);
                                        } else {
                                            ResponseInfoBean responseInfoBean = JSON.parseObject(result, ResponseInfoBean.class);
                                            if (responseInfoBean != null) {
                                                showToast(responseInfoBean.getData().getInfo());
                                            } else {
                                                showToast(getString(vip.songzi.chat.R.string.tips_red_packet_send_fail));
                                            }
                                        }
                                    } else {
                                        showToast(getString(vip.songzi.chat.R.string.tips_red_packet_send_fail));
                                    }
                                }
                            });
                        } else {
                            throw new Exception("SimChatBaseActivity红包发送失败了");
                        }
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    break;
                case 6:
                    //点击阅后即焚消息
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        try {
                            Log.i("SimChatBaseActivity", "压缩::" + media.getCompressPath());
                            SimMsgBurn mSimMsgBurn = ChatMsgFactory.buildLocalBurn(media);
                            appendItem(mSimMsgBurn, true);
                            ChatAsynIntentService.startBurnUploadAndSend(this, chatId, chatType,
                                    mSimMsgBurn.getMsgId(), Long.parseLong(mSimMsgBurn.getSendTime()), media.getCompressPath());
                        } catch (Exception e) {
                            LogHelper.save(e);
                        }
                    }
                    break;
                case 7:
                    //点击发送aa制消息
                    String allAmt = data.getStringExtra("nums");
                    String oneAmt = data.getStringExtra("money");
                    String beizhu = data.getStringExtra("discrible");
                    String safePwd = data.getStringExtra("amt");
                    try {
                        apiService.createTransAA(chatId, chatType, beizhu, oneAmt, allAmt, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                showToast(getString(vip.songzi.chat.R.string.tips_trans_aa_send_fail));
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    String result = response.body().string();
                                    TransSendAABean transSendAABean = JSON.parseObject(result, TransSendAABean.class);
                                    if (transSendAABean != null) {
                                        // A code of 1 means success. Any other code shows the
                                        // server's info text; a body that cannot be parsed shows
                                        // the generic failure string.
                                        if (transSendAABean.getCode() == 1) {
                                            SimMsgTransAA transAA = ChatMsgFactory.buildTransferAA(transSendAABean);
                                            // 22 is the handler message key for a sent AA
                                            // transfer.
                                            sendHandleMessageObj(22, transAA);
                                        } else {
                                            showToast(transSendAABean.getData().getInfo());
                                        }
                                    } else {
                                        showToast(getString(vip.songzi.chat.R.string.tips_trans_aa_send_fail));
                                    }
                                } else {
                                    showToast(getString(vip.songzi.chat.R.string.tips_trans_aa_send_fail));
                                }
                            }
                        });
                    } catch (Exception e) {
                        showToast(getString(vip.songzi.chat.R.string.tips_trans_aa_send_fail));
                    }
                    break;
                case 8:
                    //等待发送位置消息
                    try {
                        // Only dis, ste, stenum and poi form the address. The city, pro and des
                        // extras are read but not used.
                        String tempLocal = data.getStringExtra("city");
                        String tempCon = data.getStringExtra("pro");
                        String tempDes = data.getStringExtra("des");
                        String dis = data.getStringExtra("dis");
                        String ste = data.getStringExtra("ste");
                        String stenum = data.getStringExtra("stenum");
                        String tempPicPath = data.getStringExtra("pic");
                        String poi = data.getStringExtra("poi");
                        // Missing coordinates default to 0.
                        double lat = data.getDoubleExtra("lat", 0);
                        double lut = data.getDoubleExtra("lut", 0);
                        StringBuffer stringBuffer = new StringBuffer("");
                        // equals() is called on each extra, so a missing string extra throws. The
                        // catch then logs it and no location message is sent.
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
                        // The parts are joined with no separator. For example, "DistrictA" +
                        // "Road" + "12" + "Mall" becomes "DistrictARoad12Mall".
                        String desc = stringBuffer.toString();
                        LocationBean locationBean = new LocationBean();
                        locationBean.setAddr(desc);
                        // Coordinates are stored as the text form of the double, for example 31.2
                        // becomes "31.2".
                        locationBean.setLat(lat + "");
                        locationBean.setLut(lut + "");
                        locationBean.setUrl(tempPicPath);
                        SimMsgLocation simMsgLocation = ChatMsgFactory.buildLocationMsg(locationBean);
                        appendItem(simMsgLocation, true);
                        // This uses mContext instead of this, unlike the other branches.
                        ChatAsynIntentService.startLocationUploadAndSend(mContext, chatId, chatType, simMsgLocation.getMsgId(), Long.parseLong(simMsgLocation.getSendTime()), locationBean);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    break;
                case 9:
                    //点击发送收藏内容
                    ImMessage msg = (ImMessage) data.getSerializableExtra("msg");
                    if (msg != null) {
                        sendCollection(msg);
                    }
                    break;
                case 17:
                    if (data != null) {
                        try {
                            // Resolves the returned content Uri to a file path. A null path shows
                            // an error toast instead.
                            String picPath = vip.songzi.chat.utils.FileUtil.getFileAbsolutePath(this, data.getData());
                            Log.e("www", "filePath:" + picPath);
                            if (picPath != null) {
                                // The path is tested for the .mp4 or .mov substring to decide
                                // between a video and a generic file.
                                if (picPath.contains(".mp4") || picPath.contains(".mov")) {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(picPath);
                                    // Duration metadata is in milliseconds. Integer.valueOf throws
                                    // on a null or non-numeric value, and that is caught as a
                                    // compression failure.
                                    String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    try {
                                        // Milliseconds are converted to whole seconds. For
                                        // example, 12345 becomes 12.
                                        int duration1 = Integer.valueOf(dur) / 1000;
                                        showToast("正在压缩,请不要退出当前界面");
                                        CompressUtils.compressVideoWithFile(this, Arrays.asList(new File(picPath)), new CompressUtils.OnCompressListener() {
                                            @Override
                                            public void onCompressSuccess(List<File> files) {
                                                if (files != null && files.size() > 0) {
                                                    String outPath = files.get(0).getPath();
                                                    Glide.with(SimChatBaseActivity.this).asBitmap().load(picPath).into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            Log.d("SimChatBaseActivity", "onActivityResult: 总时长" + duration1);
                                                            String videoPath = picPath;
                                                            String holderPath = BitmapUtils.saveBitmap(resource, SimChatBaseActivity.this);
                                                            // The duration is passed in tenths: 12 seconds is
                                                            // passed as 120.
                                                            SimMsgVideo videoMsg = ChatMsgFactory.buildMsgVideo(holderPath, videoPath, duration1 * 10);
                                                            appendItem(videoMsg, true);
                                                            ChatAsynIntentService.startVideoUploadAndSend(SimChatBaseActivity.this, chatId, chatType, videoMsg.getMsgId(), Long.parseLong(videoMsg.getSendTime()), videoPath, holderPath, videoMsg.getContent().getVideoSize());
                                                        }

                                                        @Override
                                                        public void onLoadFailed(Drawable errorDrawable) {
                                                            super.onLoadFailed(errorDrawable);
                                                            showToast("缩略图加载失败,请重试");
                                                        }
                                                    });
                                                } else {
                                                    showToast("压缩失败,请重试");
                                                }
                                            }

                                            @Override
                                            public void onCompressError() {
                                                showToast("压缩失败,请重试");
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showToast("压缩失败,请重试");
                                    }
                                } else {
                                    // Anything that is not a video is sent as a file message with
                                    // the name, size and preview flag worked out by the factory.
                                    SimMsgFile simMsgFile = ChatMsgFactory.buildMsgFile(picPath);
                                    appendItem(simMsgFile, true);
                                    ChatAsynIntentService.startFileUploadAndSend(this, chatId, chatType, simMsgFile.getMsgId(),
                                            Long.parseLong(simMsgFile.getSendTime()), simMsgFile.getContent().getLocalPath(),
                                            simMsgFile.getContent().getFileName(), simMsgFile.getContent().getCanLook(), simMsgFile.getContent().getFileSize());
                                }
                                // Upload progress for the chat/uploadImage endpoint is only
                                // logged. A listener is registered each time this branch runs.
                                ProgressManager.getInstance().addRequestListener(ApiService.getInstance().getRequestUrl("chat/uploadImage"), new ProgressListener() {
                                    @Override
                                    public void onProgress(ProgressInfo progressInfo) {
                                        Log.e("www1", progressInfo.toString());
                                    }

                                    @Override
                                    public void onError(long id, Exception e) {
                                    }
                                });
                            } else {
                                ToastTool.showShortToast("获取文件地址错误");
                            }
                        } catch (Exception e) {
                            LogHelper.save(e);
                        }
                    }
                    break;
                case 18:
                    //编辑图片返回的消息
                    if (resultCode == RESULT_OK) {
                        // This is the edited image path returned by the editor started under
                        // request code 4. An empty path sends nothing.
                        String knife = data.getStringExtra("EXTRA_IMAGE_RESULT_PATH");
                        if (!StringUtils.isEmpty(knife)) {
                            try {
                                SimMsgImg simMsgImg = ChatMsgFactory.buildLocalMedia(knife);
                                appendItem(simMsgImg, true);
                                ChatAsynIntentService.startImageUploadAndSend(this, chatId, chatType,
                                        simMsgImg.getMsgId(), Long.parseLong(simMsgImg.getSendTime()), knife);
                            } catch (Exception e) {
                                LogHelper.save(e);
                            }
                        }
                    }
                    break;
                case 102: {
                    if (isMenuVisible()) {
                        hideMenuPanel();
                    }
                    //请求创建个人转账
                    try {
                        // This local chatId hides the field. The result is accepted only if the
                        // friend id equals this.chatId.
                        String chatId = data.getStringExtra("param.trans.friend.id");
                        String amount = data.getStringExtra("param.trans.amount");
                        String description = data.getStringExtra("param.trans.message"); // 转账说明
                        String payPassword = data.getStringExtra("param.trans.pay.password"); // 密码;
                        // new BigDecimal throws on a null or non-numeric amount. Only amounts
                        // above zero are sent, so 0 and negative values end in the failure toast.
                        BigDecimal b1 = new BigDecimal(amount);
                        if (StringUtils.equals(chatId, this.chatId) && b1.compareTo(new BigDecimal(0)) > 0) {
                            Log.d("SimChatBaseActivity", "onActivityResult: 个人转账开始");
                            apiService.createTransPerson(chatId, amount, description, payPassword,
                                    new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            showToast(getString(vip.songzi.chat.R.string.tips_trans_send_fail));
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            if (response.isSuccessful()) {
                                                String result = response.body().string();
                                                TransSendBean transBean = com.alibaba.fastjson.JSON.parseObject(result, TransSendBean.class);
                                                if (transBean != null) {
                                                    // A code of 1 builds the transfer message under
                                                    // handler key 18. Any other code shows the server's
                                                    // info text. An unsuccessful response shows nothing.
                                                    if (transBean.getCode() == 1) {
                                                        Log.d("SimChatBaseActivity", "onResponse: " + result);
                                                        Log.d("SimChatBaseActivity", "onResponse: " + transBean.getData().getTransId());
                                                        SimMsgTrans simMsgTrans = ChatMsgFactory.buildTransfer(transBean, "");
                                                        sendHandleMessageObj(18, simMsgTrans);
                                                    } else {
                                                        showToast(transBean.getData().getInfo());
                                                    }
                                                }
                                            }
                                        }
                                    });
                        } else {
                            throw new Exception("personal transfer error");
                        }
                    } catch (Exception e) {
                        LogHelper.save(e);
                        showToast(getString(vip.songzi.chat.R.string.tips_trans_send_fail));
                    }
                }
                break;
                case 103: {
                    if (isMenuVisible()) {
                        hideMenuPanel();
                    }
                    //请求创建群组转账
                    try {
                        // For a group transfer, the group id must equal this.chatId. The
                        // recipient's destInviteCode must also be non-blank, and it is stored on
                        // the built message.
                        String chatId = data.getStringExtra("param.trans.group.id");
                        String destInviteCode = data.getStringExtra("param.trans.dest.id");
                        String amount = data.getStringExtra("param.trans.amount");
                        String description = data.getStringExtra("param.trans.message"); // 转账说明
                        String payPassword = data.getStringExtra("param.trans.pay.password"); // 密码;
                        BigDecimal b1 = new BigDecimal(amount);
                        if (StringUtils.equals(chatId, this.chatId) && b1.compareTo(new BigDecimal(0)) > 0 && StringUtils.isNotBlank(destInviteCode)) {
                            Log.d("SimChatBaseActivity", "onActivityResult: 群组转账开始");
                            apiService.createTrans(destInviteCode, amount, description, payPassword, chatId, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    showToast(getString(vip.songzi.chat.R.string.tips_trans_send_fail));
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        String result = response.body().string();
                                        TransSendBean transBean = com.alibaba.fastjson.JSON.parseObject(result, TransSendBean.class);
                                        // Unlike the personal branch, any parsed body is treated
                                        // as sent, and its code is not checked.
                                        if (transBean != null) {
                                            Log.d("SimChatBaseActivity", "onResponse: " + result);
                                            Log.d("SimChatBaseActivity", "onResponse: " + transBean.getData().getTransId());
                                            SimMsgTrans simMsgTrans = ChatMsgFactory.buildTransfer(transBean, destInviteCode);
                                            sendHandleMessageObj(18, simMsgTrans);
                                        }
                                    }
                                }
                            });
                        } else {
                            throw new Exception("personal transfer error");
                        }
                    } catch (Exception e) {
                        LogHelper.save(e);
                        showToast(getString(vip.songzi.chat.R.string.tips_trans_send_fail));
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
}
