/*
 * Builds outgoing chat message objects for the current user, with one static method per message
 * kind and no shared state between calls. Most methods fill a content bean (text, audio, video,
 * file, transfer and so on) and wrap it in the matching SimMsg entity. Every builder also stamps
 * the sender's head image and user id from CurrentUserUtils, a message id and a send time. The id
 * and time are local (MessageHandle.getMsgId() and the clock) except in the red packet and
 * transfer builders, which copy them from a server response bean. The build* methods start from
 * fresh input. The trans* methods rebuild a forwarded message from a content string, usually
 * parsed with fastjson; when parsing throws, they log the exception through LogHelper.save and
 * return null, so their callers must handle a null result.
 */
package vip.songzi.chat.tools;

import com.alibaba.fastjson.JSON;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.utils.io.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.sim.broadcast.eventbus.EnvelopeEvent;
import vip.songzi.chat.sim.contentbeans.AVCallBean;
import vip.songzi.chat.sim.contentbeans.AudioBean;
import vip.songzi.chat.sim.contentbeans.BurnNoticeBean;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.sim.contentbeans.GroupInviteBean;
import vip.songzi.chat.sim.contentbeans.LocationBean;
import vip.songzi.chat.sim.contentbeans.MsgWithdrawBean;
import vip.songzi.chat.sim.contentbeans.PersonCardBean;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.sim.contentbeans.TransferAABean;
import vip.songzi.chat.sim.contentbeans.TransferBean;
import vip.songzi.chat.sim.contentbeans.VideoBean;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgAvCall;
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgBurnNotice;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgGroupInvite;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgResourceSquare;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgTransConfirm;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.tools.resultbean.beans.RedSendBean;
import vip.songzi.chat.tools.resultbean.beans.TransSendAABean;
import vip.songzi.chat.tools.resultbean.beans.TransSendBean;

/**
 * Holds only static builders and has no fields, so results depend only on the arguments, the clock
 * and whatever CurrentUserUtils and MessageHandle return at call time.
 */
public class ChatMsgFactory {
    //文本信息
    public static SimMsgText buildMsgText(String msgString) {
        // The bean carries the typed text together with the current user's bubble skin, so the
        // skin chosen at send time travels with the message content.
        TextBean textBean = new TextBean();
        textBean.setMsgString(msgString);
        textBean.setMessageBubbleName(CurrentUserUtils.msgSkin());
        // A single clock reading feeds both the display timestamp and sendTime, so the two always
        // describe the same instant.
        long time = System.currentTimeMillis();
        SimMsgText msgText = new SimMsgText();
        msgText.setContent(textBean);
        msgText.setType(SimMsgText.Type.TEXT);
        msgText.setMine(true);
        msgText.setMsgHead(CurrentUserUtils.userHead());
        msgText.setUserId(CurrentUserUtils.userId());
        msgText.setNick(CurrentUserUtils.userName());
        // Type code 34 is shared by plain text, stickers, gifs, locations built by
        // buildLocationMsg and forwarded text; the Type enum set just above is what separates
        // these text variants.
        msgText.setMsgType(34);
        msgText.setSendState(false);
        msgText.setSuccess(true);
        // The id comes from MessageHandle.getMsgId(), not from a server reply as in
        // buildRedPacket, buildTransfer and buildTransferConfirm.
        msgText.setMsgId(MessageHandle.getMsgId());
        msgText.setTimestamp(DateUtil.getMsgTime(time));
        msgText.setShowNick(false);
        msgText.setShowTime(false);
        // sendTime is the millisecond count as a decimal string; a reading of 1234 becomes "1234".
        msgText.setSendTime(time + "");
        return msgText;
    }

    //表情消息
    public static SimMsgText buildMsgFace(DTStoreSticker sticker) {
        // The sticker code is wrapped in a list inside a list before fastjson serializes it, so a
        // code "abc" is stored as [["abc"]] in msgCodes.
        List<String> codeList = new ArrayList<>();
        codeList.add(sticker.code);
        List<List<String>> codesList = new ArrayList<>();
        codesList.add(codeList);

        TextBean textBean = new TextBean();
        textBean.setMsgCodes(JSON.toJSONString(codesList));
        textBean.setMsgType(TextBean.MsgTypeBean.FaceType.getValue());
        // The readable fallback text is the sticker text in square brackets, so "smile" becomes
        // "[smile]".
        textBean.setMsgString("[" + sticker.text + "]");

        long time = System.currentTimeMillis();
        SimMsgText msgText = new SimMsgText();
        msgText.setContent(textBean);
        msgText.setType(SimMsgText.Type.STICKER);
        // The sticker code is also set as the outer message's imageId, so it is reachable without
        // parsing msgCodes.
        msgText.setImageId(sticker.code);
        msgText.setMine(true);
        msgText.setMsgHead(CurrentUserUtils.userHead());
        msgText.setUserId(CurrentUserUtils.userId());
        msgText.setNick(CurrentUserUtils.userName());
        msgText.setMsgType(34);
        msgText.setSendState(false);
        msgText.setSuccess(true);
        msgText.setMsgId(MessageHandle.getMsgId());
        msgText.setTimestamp(DateUtil.getMsgTime(time));
        msgText.setShowNick(false);
        msgText.setShowTime(false);
        msgText.setSendTime(time + "");
        return msgText;
    }

    //gif动图
    public static SimMsgText buildMsgImage(DTImage image) {
        TextBean textBean = new TextBean();
        // WebType marks this TextBean as one that carries msg_data with the image details, rather
        // than the msgCodes used by stickers.
        textBean.setMsgType(TextBean.MsgTypeBean.WebType.getValue());

        TextBean.MsgDataBean imgBean = new TextBean.MsgDataBean();
        imgBean.setData_id(image.getId());
        imgBean.setSticker_url(image.getImage());
        // The bean stores the animated flag as the string "1" or "0", while setAnimated below
        // keeps it as a boolean on the outer message.
        imgBean.setIs_gif(image.isAnimated() ? "1" : "0");
        imgBean.setH(image.getHeight());
        imgBean.setW(image.getWidth());
        textBean.setMsg_data(imgBean);
        textBean.setMsgString("[" + image.getText() + "]");

        long time = System.currentTimeMillis();
        SimMsgText msgText = new SimMsgText();
        msgText.setContent(textBean);
        msgText.setType(SimMsgText.Type.GIF);
        msgText.setImageId(image.getId());
        // Width, height, id and image URL are copied onto the outer message as well as into
        // msg_data, so the two copies must be changed together.
        msgText.setWidth(image.getWidth());
        msgText.setAnimated(image.isAnimated());
        msgText.setHeight(image.getHeight());
        msgText.setStickUrl(image.getImage());
        msgText.setMine(true);
        msgText.setMsgHead(CurrentUserUtils.userHead());
        msgText.setUserId(CurrentUserUtils.userId());
        msgText.setNick(CurrentUserUtils.userName());
        msgText.setMsgType(34);
        msgText.setSendState(false);
        msgText.setSuccess(true);
        msgText.setMsgId(MessageHandle.getMsgId());
        msgText.setTimestamp(DateUtil.getMsgTime(time));
        msgText.setShowNick(false);
        msgText.setShowTime(false);
        msgText.setSendTime(time + "");
        return msgText;
    }

    //手机相册选择的图片
    public static SimMsgImg buildLocalMedia(LocalMedia image) {
        // Sets no content bean, nick, msgType or display timestamp, only the two local paths and
        // the initial upload state.
        long time = System.currentTimeMillis();
        SimMsgImg msgImage = new SimMsgImg();
        msgImage.setImageType(SimMsgImg.ImageType.NORMAL);
        msgImage.setSmallUrl(image.getCompressPath());// 本地压缩地址
        msgImage.setOriginalUrl(image.getPath());// 本地原图地址
        // The image starts with progress 0 and is marked neither successful nor completed.
        msgImage.setSuccessful(false);
        msgImage.setBurn(false);
        msgImage.setUserId(CurrentUserUtils.userId());
        msgImage.setMsgHead(CurrentUserUtils.userHead());
        msgImage.setMine(true);
        msgImage.setSuccessful(false);
        msgImage.setCompleted(false);
        msgImage.setImgProgress(0);
        msgImage.setMsgId(MessageHandle.getMsgId());
        msgImage.setSendTime(time + "");
        msgImage.setImgProgress(0);
        return msgImage;
    }

    //手机相册选择的图片
    public static SimMsgImg buildLocalMedia(String imaUrl) {
        // The same string fills both the small and the original URL, so no separate compressed
        // copy is referenced.
        long time = System.currentTimeMillis();
        SimMsgImg msgImage = new SimMsgImg();
        msgImage.setImageType(SimMsgImg.ImageType.NORMAL);
        msgImage.setSmallUrl(imaUrl);// 本地压缩地址
        msgImage.setOriginalUrl(imaUrl);// 本地原图地址
        msgImage.setSuccessful(false);
        msgImage.setBurn(false);
        msgImage.setUserId(CurrentUserUtils.userId());
        msgImage.setMsgHead(CurrentUserUtils.userHead());
        msgImage.setMine(true);
        msgImage.setSuccessful(false);
        msgImage.setCompleted(false);
        msgImage.setImgProgress(0);
        msgImage.setMsgId(MessageHandle.getMsgId());
        msgImage.setSendTime(time + "");
        msgImage.setImgProgress(0);
        return msgImage;
    }

    //语音消息
    public static SimMsgAudio buildMsgAudio(String audioUrl, long time) {
        // The time parameter is the recording length, not the send time; it is stored as a string
        // in the bean and on the message, so 5 becomes "5".
        AudioBean audioBean = new AudioBean();
        audioBean.setMessageBubbleName(CurrentUserUtils.msgSkin());
        audioBean.setTime(time + "");
        audioBean.setUrl(audioUrl);
        // The send time is read separately from the clock and is unrelated to the audio-length
        // parameter named time.
        long sendTime = System.currentTimeMillis();
        SimMsgAudio message = new SimMsgAudio();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        // Audio, video, file and payment builders format the display timestamp with
        // TimeUtil.getRecentlyTime, while the text-type builders use DateUtil.getMsgTime on the
        // same kind of millisecond value.
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        // Type code 16 is used both here and by transMsgAudio for forwarded audio.
        message.setMsgType(16);
        message.setSendTime(sendTime + "");
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setAudioTime(time + "");
        message.setAudioUrl(audioUrl);
        message.setContent(audioBean);
        message.setPlaying(false);
        // Both the shown duration and the seek bar width are derived by Util from the bean's time
        // string, so they always follow the same recorded length.
        message.setAudioShowTime(Util.getAudioShowTime(audioBean.getTime()));
        message.setSeekBarWidth(Util.getAudioSeekBarWidth(audioBean.getTime()));
        return message;
    }

    //视频消息
    public static SimMsgVideo buildMsgVideo(String videoBitmapUrl, String videoUrl, int videoTime) {
        long sendTime = System.currentTimeMillis();

        VideoBean videoBean = new VideoBean();
        // videoSize is ceil(videoTime / 10.0) * 1000. A videoTime of 25 gives 2.5, rounds up to 3
        // and stores 3000; a videoTime of 30 also gives 3000, and 0 gives 0.
        videoBean.setVideoSize(Double.valueOf(Math.ceil(videoTime / 10.0)).longValue() * 1000);
        videoBean.setGetVideoBitmapUrl(videoBitmapUrl);//视频缩略图url
        videoBean.setVideoUrl(videoUrl);// 视频url

        SimMsgVideo message = new SimMsgVideo();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        message.setMsgType(30);
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(videoBean);
        message.setPlaceholderPicUrl(videoBean.getGetVideoBitmapUrl());
        // The shown length is recovered from the bean as ceil(videoSize / 1000.0) before
        // Util.getTimestamp formats it, so 3000 yields 3. Forwarded videos in transMsgVideo go
        // through the same formula.
        message.setVideoTime(Util.getTimestamp(Double.valueOf(Math.ceil(videoBean.getVideoSize() / 1000.0)).longValue()));
        message.setVideoUrl(videoBean.getVideoUrl());
        message.setSendTime(sendTime + "");
        message.setVideoProgress(0);
        message.setSuccessful(false);
        message.setCompleted(false);
        return message;
    }

    //文件消息
    
    public static SimMsgFile buildMsgFile(String fileUrl) {
        // Name and size are read from the local file; java.io.File.length returns 0 when the path
        // does not exist, so a missing file is reported with size 0.
        File file = new File(fileUrl);
        String fileName = file.getName();
        long fileSize = file.length();
        //判断是否可以打开的文件类型
        boolean canLook = false;
        // canLook becomes true only when the extension exactly equals one of the listed strings.
        // The comparison is case sensitive, so an upper-case extension such as "PDF" leaves it
        // false.
        if (!StringUtils.isEmpty(fileName)) {
            String fileType = FileUtils.getExtensionName(fileName);
            // A null or empty extension is replaced by "" so the equals calls below cannot throw.
            if (StringUtils.isEmpty(fileType)) fileType = "";
            if (fileType.equals("doc") || fileType.equals("docx") || fileType.equals("xls") || fileType.equals("xlsx") || fileType.equals("ppt") || fileType.equals("pptx") || fileType.equals("txt") || fileType.equals("pdf")) {
                canLook = true;
            }
        }
        long sendTime = System.currentTimeMillis();
        FileBean fileBean = new FileBean();
        // The byte count is passed to FileUtils.bytes2kb as a decimal string, and the converted
        // value is what the bean stores as the size.
        fileBean.setFileSize(FileUtils.bytes2kb(String.valueOf(fileSize)));
        // The remote URL and finish marker start empty, so the only file location known at this
        // point is the local path.
        fileBean.setFileUrl("");
        fileBean.setFinish("");
        fileBean.setCanLook(canLook);
        fileBean.setFileName(fileName);
        fileBean.setLocalPath(fileUrl);
        SimMsgFile message = new SimMsgFile();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        message.setMsgType(4);
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(fileBean);
        message.setFileProgress(0);
        message.setSendTime(sendTime + "");
        message.setSuccessful(false);
        message.setCompleted(false);
        return message;
    }

    // 阅后即焚状态改变信息
    
    public static SimMsgBurnNotice buildMsgBurnNotice(String open) {
        long sendTime = System.currentTimeMillis();
        BurnNoticeBean burnNoticeBean = new BurnNoticeBean();
        // The open value is passed through unchanged as a string; no parsing or validation happens
        // here.
        burnNoticeBean.setIsBurningModeOpen(open);
        SimMsgBurnNotice message = new SimMsgBurnNotice();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        // Type code 174 is used only by this builder in this class.
        message.setMsgType(174);
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(burnNoticeBean);
        message.setSendTime(sendTime + "");
        message.setSuccessful(false);
        message.setCompleted(false);
        return message;
    }

    // 红包消息
    
    public static SimMsgRedPacket buildRedPacket(EnvelopeEvent redEvent, RedSendBean redSendBean) {
        // The send time comes from the server response rather than the clock. Long.parseLong
        // throws NumberFormatException if that value is null or not a whole number, and the
        // exception is not caught here.
        long sendTime = Long.parseLong(redSendBean.getData().getMsg().getSendTime());
        RedPacketBean redPacketBean = new RedPacketBean();
        redPacketBean.setCommand(redEvent.getCommand());
        redPacketBean.setMsg(redEvent.getMsg());
        // The red packet id is parsed from the response the same way and fails with the same
        // exception on non-numeric input.
        redPacketBean.setRedPacketId(Long.parseLong(redSendBean.getData().getRedPacketId()));
        redPacketBean.setRedPacketType(redEvent.getRedPacketType());
        SimMsgRedPacket message = new SimMsgRedPacket();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        // The message id is taken from the response, so the local and server copies of this
        // message share one id.
        message.setMsgId(redSendBean.getData().getMsg().getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        message.setMsgType(17);
        message.setSendTime(sendTime + "");
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(redPacketBean);
        // The outer display fields are copied from the bean after it is filled, so both carry the
        // same text, type, command and id.
        message.setRedPacketText(redPacketBean.getMsg());
        message.setRedPacketType(redPacketBean.getRedPacketType());
        message.setCommandText(redPacketBean.getCommand());
        message.setRedPacketId(redPacketBean.getRedPacketId());
        return message;
    }

    // 名片消息
    
    public static SimMsgPersonCard buildPersonCard(PersonCardBean personCardBean) {
        // The card bean is stored as given; only the sender fields and time are added around it.
        long sendTime = System.currentTimeMillis();

        SimMsgPersonCard message = new SimMsgPersonCard();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        message.setMsgType(28);
        message.setSendTime(sendTime + "");
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(personCardBean);
        return message;
    }

    // 资源广场信息
    
    public static SimMsgResourceSquare buildResourceSquareResource(ResourceSquareFragmentEntity.DataEntity.ListEntity resourceBean) {
        // The resource entity itself becomes the content, with type code 93; nothing in it is
        // copied or altered.
        long sendTime = System.currentTimeMillis();

        SimMsgResourceSquare message = new SimMsgResourceSquare();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        message.setMsgType(93);
        message.setSendTime(sendTime + "");
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(resourceBean);
        return message;
    }

    // 转账信息
    
    public static SimMsgTrans buildTransfer(TransSendBean transSendBean, String userId) {
        // Amount, note and transfer id come from the response data, while the destination is the
        // userId argument.
        TransferBean bean = new TransferBean();
        bean.setAmount(transSendBean.getData().getAmount());
        bean.setDestId(userId);
        bean.setMsg(transSendBean.getData().getMsg());
        bean.setTransId(transSendBean.getData().getTransId());

        // As in buildRedPacket, time and id come from the response's msgObj, and a non-numeric
        // send time throws NumberFormatException.
        long sendTime = Long.parseLong(transSendBean.getData().getMsgObj().getSendTime());

        SimMsgTrans message = new SimMsgTrans();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(transSendBean.getData().getMsgObj().getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        // Type code 18 is shared by buildTransfer and buildTransferAA; the different SimMsg
        // classes are what separate them.
        message.setMsgType(18);
        message.setSendTime(sendTime + "");
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(bean);
        message.setTransMsg(bean.getMsg());
        message.setDestId(bean.getDestId());
        message.setTransId(bean.getTransId());
        // The amount is truncated, not rounded, to two decimals with ROUND_DOWN: 12.349 becomes
        // "12.34" and 5 becomes "5.00". BigDecimal's constructor throws if the amount cannot be
        // read as a number.
        message.setTransAmount(new BigDecimal(bean.getAmount()).setScale(2, BigDecimal.ROUND_DOWN).toString());
        return message;
    }

    // AA转账信息
    
    public static SimMsgTransAA buildTransferAA(TransSendAABean transSendAABean) {
        // Note, transfer id, per-share amount, count and total come from the response, but unlike
        // buildTransfer the send time and message id are local.
        TransferAABean bean = new TransferAABean();
        bean.setMsg(transSendAABean.getData().getMsg());
        bean.setTransId(transSendAABean.getData().getTransId());
        bean.setAmt(transSendAABean.getData().getAmt());
        bean.setCounts(transSendAABean.getData().getCounts());
        bean.setTotalAmt(transSendAABean.getData().getTotalAmt());

        long sendTime = System.currentTimeMillis();
        SimMsgTransAA message = new SimMsgTransAA();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        message.setMsgType(18);
        message.setSendTime(sendTime + "");
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(bean);
        message.setTransMsg(bean.getMsg());
        message.setTransId(bean.getTransId());
        return message;
    }

    // 转账确认信息
    
    public static SimMsgTransConfirm buildTransferConfirm(TransSendBean transSendBean, String userId) {
        // The transfer details are parsed from the JSON content string inside the response's
        // msgObj instead of from the response's own data fields as in buildTransfer.
        TransferBean bean = JSON.parseObject(transSendBean.getData().getMsgObj().getContent(), TransferBean.class);
        long sendTime = Long.parseLong(transSendBean.getData().getMsgObj().getSendTime());
        SimMsgTransConfirm message = new SimMsgTransConfirm();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(transSendBean.getData().getMsgObj().getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        // Type code 20 is used only by this builder in this class.
        message.setMsgType(20);
        message.setSendTime(sendTime + "");
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(bean);
        message.setTransMsg(bean.getMsg());
        message.setTransId(bean.getTransId());
        // The same two-decimal ROUND_DOWN truncation as in buildTransfer is applied, so 7.999
        // shows as "7.99".
        message.setTransAmount(new BigDecimal(bean.getAmount()).setScale(2, BigDecimal.ROUND_DOWN).toString());
        return message;
    }

    // 群邀请信息
    
    public static SimMsgGroupInvite buildGroupInvite(GroupInviteBean bean, String id) {
        // This is the only builder that checks its argument for null; it returns null before
        // reading the clock or creating any message.
        if (bean == null) return null;
        long sendTime = System.currentTimeMillis();
        SimMsgGroupInvite message = new SimMsgGroupInvite();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        // Type code 89 is used only by this builder in this class.
        message.setMsgType(89);
        message.setSendTime(sendTime + "");
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(bean);
        message.setContent(bean);
        return message;
    }

    //手机相册选择的阅后即焚图片
    
    public static SimMsgBurn buildLocalBurn(LocalMedia image) {
        // Builds the same image state as buildLocalMedia but as a SimMsgBurn, with the fired flag
        // added and set to false.
        long time = System.currentTimeMillis();
        SimMsgBurn msgImage = new SimMsgBurn();
        msgImage.setImageType(SimMsgImg.ImageType.NORMAL);
        msgImage.setSmallUrl(image.getCompressPath());// 本地压缩地址
        msgImage.setOriginalUrl(image.getPath());// 本地原图地址
        msgImage.setSuccessful(false);
        msgImage.setBurn(false);
        msgImage.setUserId(CurrentUserUtils.userId());
        msgImage.setMsgHead(CurrentUserUtils.userHead());
        msgImage.setMine(true);
        msgImage.setSuccessful(false);
        msgImage.setCompleted(false);
        msgImage.setImgProgress(0);
        msgImage.setMsgId(MessageHandle.getMsgId());
        msgImage.setSendTime(time + "");
        msgImage.setImgProgress(0);
        // fired starts false, and nothing in this class changes it afterwards.
        msgImage.setFired(false);
        return msgImage;
    }

    //    位置信息
    
    public static SimMsgLocation buildLocationMsg(LocationBean locationbean) {
        //组装消息
        long time = System.currentTimeMillis();
        SimMsgLocation msgLocation = new SimMsgLocation();
        // The location bean is stored as given and receives the same type code 34 as the text
        // builders.
        msgLocation.setContent(locationbean);
        msgLocation.setMine(true);
        msgLocation.setMsgHead(CurrentUserUtils.userHead());
        msgLocation.setUserId(CurrentUserUtils.userId());
        msgLocation.setNick(CurrentUserUtils.userName());
        msgLocation.setMsgType(34);
        msgLocation.setSendState(false);
        msgLocation.setSuccess(true);
        msgLocation.setMsgId(MessageHandle.getMsgId());
        msgLocation.setTimestamp(DateUtil.getMsgTime(time));
        msgLocation.setShowNick(false);
        msgLocation.setShowTime(false);
        msgLocation.setSendTime(time + "");
        return msgLocation;
    }

    //电话信息
    
    public static SimMsgAvCall buildMsgAvCall(AVCallBean bean) {
        //组装消息
        long time = System.currentTimeMillis();
        SimMsgAvCall msgAvCall = new SimMsgAvCall();
        msgAvCall.setContent(bean);
        msgAvCall.setMine(true);
        msgAvCall.setMsgHead(CurrentUserUtils.userHead());
        msgAvCall.setUserId(CurrentUserUtils.userId());
        msgAvCall.setNick(CurrentUserUtils.userName());
        // Type code 172 is used only by this builder in this class.
        msgAvCall.setMsgType(172);
        msgAvCall.setSendState(false);
        msgAvCall.setSuccess(true);
        msgAvCall.setMsgId(MessageHandle.getMsgId());
        msgAvCall.setTimestamp(DateUtil.getMsgTime(time));
        msgAvCall.setShowNick(false);
        msgAvCall.setShowTime(false);
        msgAvCall.setSendTime(time + "");
        return msgAvCall;
    }

    //    撤回消息
    
    public static SimMsgWithdraw buildMsgWithdraw(String msgid, int type, String con) {
        //组装消息
        long time = System.currentTimeMillis();
        // The bean stores the id of the message being withdrawn, while the withdraw message itself
        // gets a new id below, so msgid and the message id differ.
        MsgWithdrawBean bean = new MsgWithdrawBean();
        bean.setMsgid(msgid);
        MsgWithdrawBean.WithdrawMessageBean bean2 = new MsgWithdrawBean.WithdrawMessageBean();
        bean2.setContent(con);
        // The type number is stored as a string, so 3 becomes "3", and the inner bean is
        // serialized to JSON and nested as a string field of the outer bean.
        bean2.setMessageType("" + type);
        bean.setWithdrawMessage(JSON.toJSONString(bean2));

        SimMsgWithdraw msg = new SimMsgWithdraw();
        msg.setMine(true);
        msg.setMsgHead(CurrentUserUtils.userHead());
        msg.setUserId(CurrentUserUtils.userId());
        msg.setNick(CurrentUserUtils.userName());
        // Type code 32 is used only by this builder in this class.
        msg.setMsgType(32);
        msg.setSendState(false);
        msg.setSuccess(true);
        msg.setMsgId(MessageHandle.getMsgId());
        msg.setTimestamp(DateUtil.getMsgTime(time));
        msg.setShowNick(false);
        msg.setShowTime(false);
        msg.setSendTime(time + "");
        msg.setContent(bean);
        return msg;
    }

    //文本转发信息
    
    public static SimMsgText transTextMsg(String con) {
        TextBean textBean = null;
        try {
            // The content string is parsed with fastjson; any exception is logged through
            // LogHelper.save and the method returns null instead of a message.
            textBean = JSON.parseObject(con, TextBean.class);
        } catch (Exception e) {
            LogHelper.save(e);
            return null;
        }
        // The bubble skin from the forwarded content is replaced by the current user's skin, so a
        // forwarded text shows in the forwarder's style.
        textBean.setMessageBubbleName(CurrentUserUtils.msgSkin());
        long sendTime = System.currentTimeMillis();
        SimMsgText message = new SimMsgText();
        message.setContent(textBean);
        message.setType(SimMsgText.Type.TEXT);
        message.setMine(true);
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setUserId(CurrentUserUtils.userId());
        message.setNick(CurrentUserUtils.userName());
        message.setMsgType(34);
        message.setSendState(false);
        message.setSuccess(true);
        message.setMsgId(MessageHandle.getMsgId());
        message.setTimestamp(DateUtil.getMsgTime(sendTime));
        message.setShowNick(false);
        message.setShowTime(false);
        message.setSendTime(sendTime + "");
        return message;
    }

    // 图片转发信息
    
    public static SimMsgImg transImageMsg(String con) {
        // The content string is used directly as both image URLs with no JSON parsing, so this
        // forward path cannot fail and never returns null.
        long time = System.currentTimeMillis();
        SimMsgImg msgImage = new SimMsgImg();
        msgImage.setImageType(SimMsgImg.ImageType.NORMAL);
        msgImage.setSmallUrl(con);
        msgImage.setOriginalUrl(con);
        msgImage.setSuccessful(false);
        msgImage.setBurn(false);
        msgImage.setUserId(CurrentUserUtils.userId());
        msgImage.setMsgHead(CurrentUserUtils.userHead());
        msgImage.setMine(true);
        msgImage.setSuccessful(false);
        msgImage.setCompleted(false);
        msgImage.setImgProgress(0);
        msgImage.setMsgId(MessageHandle.getMsgId());
        msgImage.setSendTime(time + "");
        msgImage.setImgProgress(0);
        return msgImage;
    }

    // 语音转发信息
    
    public static SimMsgAudio transMsgAudio(String con) {
        AudioBean audioBean = null;
        try {
            // A parse failure is logged and returns null, the same as in transTextMsg.
            audioBean = JSON.parseObject(con, AudioBean.class);
        } catch (Exception e) {
            LogHelper.save(e);
            return null;
        }
        // As with forwarded text, the original sender's bubble skin is replaced by the current
        // user's.
        audioBean.setMessageBubbleName(CurrentUserUtils.msgSkin());
        long sendTime = System.currentTimeMillis();
        SimMsgAudio message = new SimMsgAudio();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        message.setMsgType(16);
        message.setSendTime(sendTime + "");
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        // Length and URL come from the parsed bean, so the shown duration and seek bar width
        // follow the original recording.
        message.setAudioTime(audioBean.getTime());
        message.setAudioUrl(audioBean.getUrl());
        message.setContent(audioBean);
        message.setPlaying(false);
        message.setAudioShowTime(Util.getAudioShowTime(audioBean.getTime()));
        message.setSeekBarWidth(Util.getAudioSeekBarWidth(audioBean.getTime()));
        return message;
    }

    //视频转发信息
    
    public static SimMsgVideo transMsgVideo(String con) {
        VideoBean videoBean = null;
        try {
            // A parse failure is logged and returns null, as in the other trans* methods.
            videoBean = JSON.parseObject(con, VideoBean.class);
        } catch (Exception e) {
            LogHelper.save(e);
            return null;
        }
        long sendTime = System.currentTimeMillis();
        SimMsgVideo message = new SimMsgVideo();
        message.setShowTime(false);
        message.setShowNick(false);
        message.setNick(CurrentUserUtils.userName());
        message.setUserId(CurrentUserUtils.userId());
        message.setTimestamp(TimeUtil.getRecentlyTime(sendTime));
        message.setMsgId(MessageHandle.getMsgId());
        message.setSendState(false);
        message.setReadState(false);
        message.setMsgType(30);
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setSuccess(true);
        message.setMine(true);
        message.setContent(videoBean);
        message.setPlaceholderPicUrl(videoBean.getGetVideoBitmapUrl());
        // videoSize is taken from the parsed bean without recomputation, then rounded up to whole
        // units, so 2500 yields 3.
        message.setVideoTime(Util.getTimestamp(Double.valueOf(Math.ceil(videoBean.getVideoSize() / 1000.0)).longValue()));
        message.setVideoUrl(videoBean.getVideoUrl());
        message.setSendTime(sendTime + "");
        message.setVideoProgress(0);
        message.setSuccessful(false);
        message.setCompleted(false);
        return message;
    }

    //    位置转发信息
    
    public static SimMsgLocation transLocationMsg(String con) {
        LocationBean locationbean = null;
        try {
            // A parse failure is logged and returns null.
            locationbean = JSON.parseObject(con, LocationBean.class);
        } catch (Exception e) {
            LogHelper.save(e);
            return null;
        }
        //组装消息
        long time = System.currentTimeMillis();
        SimMsgLocation msgLocation = new SimMsgLocation();
        msgLocation.setContent(locationbean);
        msgLocation.setMine(true);
        msgLocation.setMsgHead(CurrentUserUtils.userHead());
        msgLocation.setUserId(CurrentUserUtils.userId());
        msgLocation.setNick(CurrentUserUtils.userName());
        // Forwarded locations are stamped with type code 29.
        msgLocation.setMsgType(29);
        msgLocation.setSendState(false);
        msgLocation.setSuccess(true);
        msgLocation.setMsgId(MessageHandle.getMsgId());
        msgLocation.setTimestamp(DateUtil.getMsgTime(time));
        msgLocation.setShowNick(false);
        msgLocation.setShowTime(false);
        msgLocation.setSendTime(time + "");
        return msgLocation;
    }

//    名片转发信息
    
    public static SimMsgPersonCard transPersonCard(String con) {
        PersonCardBean personCardBean = null;
        try {
            // A parse failure is logged and returns null.
            personCardBean = JSON.parseObject(con, PersonCardBean.class);
        } catch (Exception e) {
            LogHelper.save(e);
            return null;
        }

        long sendTime = System.currentTimeMillis();

        SimMsgPersonCard message = new SimMsgPersonCard();
        message.setContent(personCardBean);
        message.setMine(true);
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setUserId(CurrentUserUtils.userId());
        message.setNick(CurrentUserUtils.userName());
        message.setMsgType(28);
        message.setSendState(false);
        message.setSuccess(true);
        message.setMsgId(MessageHandle.getMsgId());
        // The display timestamp here comes from DateUtil.getMsgTime, whereas buildPersonCard uses
        // TimeUtil.getRecentlyTime for the same kind of message.
        message.setTimestamp(DateUtil.getMsgTime(sendTime));
        message.setShowNick(false);
        message.setShowTime(false);
        message.setSendTime(sendTime + "");
        return message;
    }

    // 文件转发消息
    
    public static SimMsgFile transDocument(String con) {

        FileBean personCardBean = null;
        try {
            // A parse failure is logged and returns null; the parsed value is a FileBean despite
            // the variable name.
            personCardBean = JSON.parseObject(con, FileBean.class);
        } catch (Exception e) {
            LogHelper.save(e);
            return null;
        }
        long sendTime = System.currentTimeMillis();
        // Unlike buildMsgFile, no progress, successful or completed flags and no read state are
        // set, and the parsed bean keeps whatever file URL, size and name the forwarded content
        // carried.
        SimMsgFile message = new SimMsgFile();
        message.setContent(personCardBean);
        message.setMine(true);
        message.setMsgHead(CurrentUserUtils.userHead());
        message.setUserId(CurrentUserUtils.userId());
        message.setNick(CurrentUserUtils.userName());
        message.setMsgType(4);
        message.setSendState(false);
        message.setSuccess(true);
        message.setMsgId(MessageHandle.getMsgId());
        message.setTimestamp(DateUtil.getMsgTime(sendTime));
        message.setShowNick(false);
        message.setShowTime(false);
        message.setSendTime(sendTime + "");
        return message;
    }
}
