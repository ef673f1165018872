/*
 * Converts chat records between their stored, transport and display forms, and adds small helpers
 * used around them. The main path takes a ChatMessage through transToImMessage to an ImMessage,
 * then through transShowObjectFromImMessage to a typed Sim display object. Each display object
 * gets its send flag from getMsgSendState and, for notice types, its text from getChatNoticeMsg.
 * Session keys are built by joining a conversation type, the catSessionKey separator and a peer or
 * bucket id, and the key builders need CurrentUserUtils to hold a numeric user id. The other
 * helpers cover disk cache paths and MD5 keys, duration formatting, server response parsing, push
 * binding, app-op checks and reading system properties.
 */
package vip.songzi.chat.tools;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.yuyh.library.utils.TimeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.service.message.entity.ChatSession;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.sim.contentbeans.AVCallBean;
import vip.songzi.chat.sim.contentbeans.AudioBean;
import vip.songzi.chat.sim.contentbeans.BurnNoticeBean;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.sim.contentbeans.GroupInviteBean;
import vip.songzi.chat.sim.contentbeans.LocationBean;
import vip.songzi.chat.sim.contentbeans.MsgWithdrawBean;
import vip.songzi.chat.sim.contentbeans.PersonCardBean;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.contentbeans.RedPacketRecBean;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.sim.contentbeans.TransferAABean;
import vip.songzi.chat.sim.contentbeans.TransferBean;
import vip.songzi.chat.sim.contentbeans.VideoBean;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgAvCall;
import vip.songzi.chat.sim.entitys.SimMsgBase;
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgBurnNotice;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgGroupInvite;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgNotice;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgRedPacketRec;
import vip.songzi.chat.sim.entitys.SimMsgResourceSquare;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgTransConfirm;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.tools.resultbean.ResponseBaseBean;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.uis.beans.SessionBean;
import vip.songzi.chat.uis.beans.SessionEntity;
import vip.songzi.chat.uis.newuis.adapter.beans.SessionItem;
import vip.songzi.chat.utils.IMMessageToJson;

/**
 * 本类用于转换与工具类
 */
public class Util {
    /**
     * Separator placed between the conversation type and the id in every session key: type 2 with
     * group 88 gives "2" + "00000" + "88" = "2000008". Both getMessageSessionId and
     * getChatSessionId build keys with it, so their keys match only while they share it.
     */
    private static final String catSessionKey = "00000";

    /**
     * 根据传入的uniqueName获取硬盘缓存的路径地址。
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // Uses the app's external cache when external storage is mounted, or when it is built in
        // and cannot be removed. Otherwise it falls back to the internal cache directory. Only a
        // path is returned: the cache path, the platform separator and uniqueName, with nothing
        // created on disk.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 使用统一资源标识符（URI）的MD5编码作为唯一的图片键名。
     */
    public static String hashKeyForDisk(String uri) {
        String cacheKey;
        try {
            // MD5 turns a URI of any length into a fixed 16-byte digest, which bytesToHexString
            // renders as 32 lowercase hex characters that can be used as a file name. If no MD5
            // provider is available, the key falls back to the decimal String.hashCode of the URI,
            // which can be negative and is not unique.
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(uri.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(uri.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        // Writes each byte as exactly two lowercase hex digits, so the output is always twice as
        // long as the input.
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so byte -1 becomes 255 and
            // prints "ff" instead of the sign-extended "ffffffff".
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                // Values below 16 give one digit, so a zero is put in front: byte 10 is written
                // "0a", not "a". Without it, digests would vary in length and could clash.
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 保存离线会话
     */
    public static void saveOfflineChatSession(ChatMessage chatMessage) {
        // The message content is a JSON SessionEntity whose session list replaces the locally
        // stored sessions. A null parse result does nothing.
        SessionEntity entity = JSON.parseObject(chatMessage.getContent(), SessionEntity.class);
        if (entity != null) {
            List<SessionBean> sessionBeanList = entity.getSessions();
            // An empty list leaves the stored sessions untouched. Only a non-empty list triggers
            // deleteAll, so the wipe and the re-save always happen together and never leave the
            // table half replaced by an empty payload.
            if (sessionBeanList.size() > 0) {
                SessionBean.deleteAll(SessionBean.class);
                for (SessionBean sessionBean : sessionBeanList) {
                    // Each saved row is tagged with the current user's id before save.
                    sessionBean.setSaveUid(CurrentUserUtils.userId()); //保存用户id
                    sessionBean.save();
                    // The newMsg JSON of each session is turned into an ImMessage and handed to
                    // IMMessageToJson together with the argument 2 and the session bean.
                    ImMessage message = IMMessageToJson.jsonToImMessage(sessionBean.getNewMsg());
                    IMMessageToJson.ImMessageToMessageEntivity(message, 2, sessionBean); //保存会话活动数据
                }
            }
        }
    }

    /**
     * 解析出需要显示的消息
     */
    public static Object transShowObjectFromImMessage(ImMessage chatMessage) {
        // Sets turnSend to false. The next overload then sets isRead to true, so a plain call
        // never forces a failed send state.
        return transShowObjectFromImMessage(chatMessage, false);
    }

    public static Object transShowObjectFromImMessage(ImMessage chatMessage, boolean turnSend) {
        return transShowObjectFromImMessage(chatMessage, turnSend, true);
    }

    /**
     * 解析出需要显示的消息
     */
    public static Object transShowObjectFromImMessage(ImMessage chatMessage, boolean turnSend, boolean isRead) {
        Object chatInfo = null;
        try {
            // The stored user id must parse as a long. If it does not, the outer catch logs the
            // error and the method returns null. isMine compares the sender id with this value.
            long mineUid = Long.parseLong(CurrentUserUtils.userId());
            boolean isMine = chatMessage.getFromid() == mineUid ? true : false;
            int chatMsgType = chatMessage.getMessageType();
            // Notice types are handled before any sender lookup and before the isRead step. So
            // their nick and icon come straight from the message, and their send state is never
            // forced to 2. Unlike the other branches, showRead is always false here; elsewhere it
            // is true only for fromType 1.
            if (ChatConstant.ChatNoticeMsgType.contains(chatMsgType)) {
                SimMsgNotice msgText = new SimMsgNotice();
                msgText.setShowTime(false);
                msgText.setShowNick(false);
                msgText.setNick(chatMessage.getFromname());
                msgText.setUserId(chatMessage.getFromid() + "");
                msgText.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                msgText.setMsgId(chatMessage.getMsgId());
                msgText.setSendState(getMsgSendState(chatMessage.getSendState()));
                msgText.setReadState(chatMessage.isRead());
                msgText.setMsgType(chatMsgType);
                msgText.setSendTime(chatMessage.getSendTime() + "");
                msgText.setMsgHead(chatMessage.getImageIconUrl());
                // success is false only when the current user sent the message and sendState is 2.
                // Received messages, and own messages in state 0 or 1, count as successful.
                msgText.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                msgText.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                msgText.setContent(chatMessage.getContent());
                // The visible notice line is built by getChatNoticeMsg from the type and the
                // message, while the raw content is kept as well.
                msgText.setNoticeMsg(getChatNoticeMsg(chatMsgType, chatMessage));
                msgText.setShowRead(false);
                msgText.setExtra(chatMessage.getExtra());
                chatInfo = msgText;
            } else {
                // Fills in the name and icon shown by every branch below, and writes them into the
                // ImMessage that was passed in. The current user's values come from
                // CurrentUserUtils. Others are looked up by fromType: 1 looks up a single contact,
                // and 2 looks up a member of group destid. If no user is found, the message keeps
                // its own values.
                if (isMine) {
                    chatMessage.setImageIconUrl(CurrentUserUtils.userHead());
                    chatMessage.setFromname(CurrentUserUtils.userName());
                } else {
                    if (chatMessage.getFromType() == 1) {
                        ChatUser user = SugarDBHelper.getInstance().findChatUser("" + chatMessage.getFromid());
                        if (user != null) {
                            chatMessage.setImageIconUrl(user.getChatHeadUrl());
                            chatMessage.setFromname(user.getChatName());
                        }
                    } else if (chatMessage.getFromType() == 2) {
                        ChatUser user = SugarDBHelper.getInstance().findChatGroupUser(chatMessage.getDestid() + "", chatMessage.getFromid() + "");
                        if (user != null) {
                            chatMessage.setImageIconUrl(user.getChatHeadUrl());
                            // A group member stored with a blank name keeps the name already in
                            // the message; only the icon is replaced.
                            if (StringUtils.isNotBlank(user.getChatName())) {
                                chatMessage.setFromname(user.getChatName());
                            }
                        }
                    }
                }

                // When isRead is false, the message itself is set to sendState 2, so every own
                // message built below gets success false and a false send state. The caller's
                // object is changed too.
                if (!isRead) {
                    chatMessage.setSendState(2);
                }
                // Each typed branch below fills the same shared display fields and then its own.
                // For most types, content that cannot be parsed ends the whole method with null,
                // while text falls back to an empty bean.
                if (chatMsgType == 3) {
                    //图片
                    SimMsgImg msgImage = new SimMsgImg();
                    msgImage.setShowTime(false);
                    msgImage.setShowNick(false);
                    msgImage.setNick(chatMessage.getFromname());
                    msgImage.setUserId(chatMessage.getFromid() + "");
                    msgImage.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgImage.setMsgId(chatMessage.getMsgId());
                    msgImage.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgImage.setReadState(chatMessage.isRead());
                    msgImage.setExtra(chatMessage.getExtra());
                    msgImage.setMsgType(chatMsgType);
                    msgImage.setShowRead(chatMessage.getFromType() == 1);
                    msgImage.setSendTime(chatMessage.getSendTime() + "");
                    msgImage.setMsgHead(chatMessage.getImageIconUrl());
                    msgImage.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgImage.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    // content holds the image URL. A ".gif" ending in any letter case selects GIF,
                    // and the same URL serves as both the original and the small image.
                    if (StringUtils.endsWithIgnoreCase(chatMessage.getContent(), ".gif")) {
                        msgImage.setImageType(SimMsgImg.ImageType.GIF);
                    } else {
                        msgImage.setImageType(SimMsgImg.ImageType.NORMAL);
                    }
                    msgImage.setOriginalUrl(chatMessage.getContent());
                    msgImage.setSmallUrl(chatMessage.getContent());
                    msgImage.setImgProgress(0);
                    // An image is marked completed and successful if it is forwarded (turnSend),
                    // already has a fileUrl, is read, or has any send state other than 0. Only an
                    // unread image still in state 0 with no fileUrl leaves these setters uncalled.
                    // For example, sendState 2 with no fileUrl still counts as completed.
                    if (turnSend) {
                        msgImage.setCompleted(true);
                        msgImage.setSuccessful(true);
                    } else if (!StringUtils.isBlank(chatMessage.getFileUrl())) {
                        msgImage.setCompleted(true);
                        msgImage.setSuccessful(true);
                    }
                    //已读或不在发送中时视为完成
                    if (chatMessage.isRead() || chatMessage.getSendState() != 0) {
                        msgImage.setCompleted(true);
                        msgImage.setSuccessful(true);
                    }
                    chatInfo = msgImage;
                } else if (chatMsgType == 31) {
                    //阅后即焚图片
                    SimMsgBurn msgBurn = new SimMsgBurn();
                    msgBurn.setShowTime(false);
                    msgBurn.setShowNick(false);
                    msgBurn.setNick(chatMessage.getFromname());
                    msgBurn.setUserId(chatMessage.getFromid() + "");
                    msgBurn.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgBurn.setMsgId(chatMessage.getMsgId());
                    msgBurn.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgBurn.setReadState(chatMessage.isRead());
                    msgBurn.setMsgType(chatMsgType);
                    msgBurn.setShowRead(chatMessage.getFromType() == 1);
                    msgBurn.setSendTime(chatMessage.getSendTime() + "");
                    msgBurn.setMsgHead(chatMessage.getImageIconUrl());
                    msgBurn.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgBurn.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    if (StringUtils.endsWithIgnoreCase(chatMessage.getContent(), ".gif")) {
                        msgBurn.setImageType(SimMsgImg.ImageType.GIF);
                    } else {
                        msgBurn.setImageType(SimMsgImg.ImageType.NORMAL);
                    }
                    msgBurn.setOriginalUrl(chatMessage.getContent());
                    msgBurn.setSmallUrl(chatMessage.getContent());
                    msgBurn.setImgProgress(0);
                    // Uses the same completion rules as type 3 images, and also copies the fired
                    // flag from the message, which transToImMessage sets from isFired equal to 1.
                    if (turnSend) {
                        msgBurn.setCompleted(true);
                        msgBurn.setSuccessful(true);
                    } else if (!StringUtils.isBlank(chatMessage.getFileUrl())) {
                        msgBurn.setCompleted(true);
                        msgBurn.setSuccessful(true);
                    }
                    if (chatMessage.isRead() || chatMessage.getSendState() != 0) {
                        msgBurn.setCompleted(true);
                        msgBurn.setSuccessful(true);
                    }
                    msgBurn.setFired(chatMessage.isFired());
                    chatInfo = msgBurn;
                } else if (chatMsgType == 34) {
                    //处理文本消息
                    TextBean msg = null;
                    try {
                        // Unlike every other parsed type, unreadable text content does not drop
                        // the message. A new TextBean with an empty string is shown instead.
                        msg = JSON.parseObject(chatMessage.getContent(), TextBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (msg == null) {
                        msg = new TextBean();
                        msg.setMsgString("");
                    }
                    SimMsgText msgText = new SimMsgText();
                    msgText.setShowTime(false);
                    msgText.setShowNick(false);
                    msgText.setNick(chatMessage.getFromname());
                    msgText.setUserId(chatMessage.getFromid() + "");
                    msgText.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgText.setMsgId(chatMessage.getMsgId());
                    msgText.setSendTime(chatMessage.getSendTime() + "");
                    msgText.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgText.setReadState(chatMessage.isRead());
                    msgText.setExtra(chatMessage.getExtra());
                    msgText.setMsgType(chatMsgType);
                    msgText.setShowRead(chatMessage.getFromType() == 1);
                    msgText.setMsgHead(chatMessage.getImageIconUrl());
                    msgText.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgText.setContent(msg);
                    msgText.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    // getContentType picks TEXT, STICKER or GIF from msgType. For GIF, the id,
                    // width, height, sticker URL and animated flag come from msg_data when it is
                    // present. Animated is true only when is_gif equals "1", ignoring case.
                    SimMsgText.Type type = getContentType(msg);
                    msgText.setType(type);
                    if (type == SimMsgText.Type.GIF) {
                        TextBean.MsgDataBean msgDataBean = msg.getMsg_data();
                        if (msgDataBean != null) {
                            msgText.setImageId(msgDataBean.getData_id());
                            msgText.setWidth(msgDataBean.getW());
                            msgText.setHeight(msgDataBean.getH());
                            msgText.setAnimated(msgDataBean.getIs_gif().equalsIgnoreCase("1"));
                            msgText.setStickUrl(msgDataBean.getSticker_url());
                        }
                    } else if (type == SimMsgText.Type.STICKER) {
                        // For stickers, msgCodes is a JSON array whose first element is itself a
                        // JSON array; the first element of that inner array becomes the image id.
                        // For example, msgCodes [["a7","x"]] gives id "a7". Any failure here
                        // reaches the outer catch, and the whole message becomes null.
                        JSONArray array = JSON.parseArray(JSON.parseArray(msg.getMsgCodes()).get(0).toString());
                        String msgId = "";
                        if (array != null) {
                            msgId = array.get(0).toString();
                        }
                        msgText.setImageId(msgId);
                    }
                    chatInfo = msgText;
                } else if (chatMsgType == 17) {
                    //红包
                    RedPacketBean bean = null;
                    try {
                        // Content that cannot be parsed returns null for the whole message, so
                        // callers have to handle a null display object.
                        bean = JSON.parseObject(chatMessage.getContent(), RedPacketBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (bean == null) {
                        return null;
                    }
                    SimMsgRedPacket msgText = new SimMsgRedPacket();
                    msgText.setShowTime(false);
                    msgText.setShowNick(false);
                    msgText.setNick(chatMessage.getFromname());
                    msgText.setUserId(chatMessage.getFromid() + "");
                    msgText.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgText.setMsgId(chatMessage.getMsgId());
                    msgText.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgText.setReadState(chatMessage.isRead());
                    msgText.setMsgType(chatMsgType);
                    msgText.setShowRead(chatMessage.getFromType() == 1);
                    msgText.setSendTime(chatMessage.getSendTime() + "");
                    msgText.setMsgHead(chatMessage.getImageIconUrl());
                    msgText.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgText.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    msgText.setContent(bean);
                    // Message text, packet type, command text and packet id are copied from the
                    // bean into separate display fields, in addition to the whole bean.
                    msgText.setRedPacketText(bean.getMsg());
                    msgText.setRedPacketType(bean.getRedPacketType());
                    msgText.setCommandText(bean.getCommand());
                    msgText.setRedPacketId(bean.getRedPacketId());
                    chatInfo = msgText;
                } else if (chatMsgType == 16) {
                    //语音
                    AudioBean bean = null;
                    try {
                        bean = JSON.parseObject(chatMessage.getContent(), AudioBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (bean == null) {
                        return null;
                    }
                    SimMsgAudio msgAudio = new SimMsgAudio();
                    msgAudio.setShowTime(false);
                    msgAudio.setShowNick(false);
                    msgAudio.setNick(chatMessage.getFromname());
                    msgAudio.setUserId(chatMessage.getFromid() + "");
                    msgAudio.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgAudio.setMsgId(chatMessage.getMsgId());
                    msgAudio.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgAudio.setReadState(chatMessage.isRead());
                    msgAudio.setMsgType(chatMsgType);
                    msgAudio.setShowRead(chatMessage.getFromType() == 1);
                    msgAudio.setSendTime(chatMessage.getSendTime() + "");
                    msgAudio.setMsgHead(chatMessage.getImageIconUrl());
                    msgAudio.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgAudio.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    // The raw time string is stored, plus a label from getAudioShowTime and a bar
                    // width from getAudioSeekBarWidth. A non-numeric time keeps the raw text as
                    // the label and gives width 0. New audio items always start in the not-playing
                    // state.
                    msgAudio.setAudioTime(bean.getTime());
                    msgAudio.setAudioUrl(bean.getUrl());
                    msgAudio.setContent(bean);
                    msgAudio.setPlaying(false);
                    msgAudio.setAudioShowTime(getAudioShowTime(bean.getTime()));
                    msgAudio.setSeekBarWidth(getAudioSeekBarWidth(bean.getTime()));
                    chatInfo = msgAudio;
                } else if (chatMsgType == 19) {
                    //红包领取
                    RedPacketRecBean bean = null;
                    try {
                        bean = JSON.parseObject(chatMessage.getContent(), RedPacketRecBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (bean == null) {
                        return null;
                    }
                    SimMsgRedPacketRec msgRLRec = new SimMsgRedPacketRec();
                    msgRLRec.setShowTime(false);
                    msgRLRec.setShowNick(false);
                    msgRLRec.setNick(chatMessage.getFromname());
                    msgRLRec.setUserId(chatMessage.getFromid() + "");
                    msgRLRec.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgRLRec.setMsgId(chatMessage.getMsgId());
                    msgRLRec.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgRLRec.setReadState(chatMessage.isRead());
                    msgRLRec.setMsgType(chatMsgType);
                    msgRLRec.setShowRead(chatMessage.getFromType() == 1);
                    msgRLRec.setSendTime(chatMessage.getSendTime() + "");
                    msgRLRec.setMsgHead(chatMessage.getImageIconUrl());
                    msgRLRec.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgRLRec.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    msgRLRec.setContent(bean);
                    // Depends on setMine just above, so that call must come first. The user's own
                    // receipt shows you_receive_youself_red_package. Any other receipt shows the
                    // sender's nick followed by receive_your_red_package.
                    msgRLRec.setRecMsg(msgRLRec.isMine() ?
                            App.getInstance().getString(R.string.you_receive_youself_red_package) :
                            (msgRLRec.getNick() + App.getInstance().getString(R.string.receive_your_red_package)));
                    chatInfo = msgRLRec;
                } else if (chatMsgType == 4) {
                    //文件分享
                    FileBean file = null;
                    try {
                        file = JSON.parseObject(chatMessage.getContent(), FileBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (file == null) {
                        return null;
                    }
                    SimMsgFile simMsgFile = new SimMsgFile();
                    simMsgFile.setShowTime(false);
                    simMsgFile.setShowNick(false);
                    // A file counts as completed when the user sent it and it has a remote
                    // fileUrl, or when someone else sent it and it has a localPath. For example, a
                    // received file with no localPath shows as not completed, while its successful
                    // flag is still true.
                    boolean isCompleted = (isMine && (StringUtils.isNotBlank(file.getFileUrl()))) || (!isMine && (StringUtils.isNotBlank(file.getLocalPath())));
                    simMsgFile.setCompleted(isCompleted);
                    // As with videos: received files and the user's own uploaded ones (a URL exists)
                    // show no upload progress.
                    simMsgFile.setSuccessful(!isMine || StringUtils.isNotBlank(file.getFileUrl()));
                    simMsgFile.setNick(chatMessage.getFromname());
                    simMsgFile.setUserId(chatMessage.getFromid() + "");
                    simMsgFile.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    simMsgFile.setMsgId(chatMessage.getMsgId());
                    simMsgFile.setSendState(getMsgSendState(chatMessage.getSendState()));
                    simMsgFile.setReadState(chatMessage.isRead());
                    simMsgFile.setMsgType(chatMsgType);
                    simMsgFile.setShowRead(chatMessage.getFromType() == 1);
                    simMsgFile.setSendTime(chatMessage.getSendTime() + "");
                    simMsgFile.setMsgHead(chatMessage.getImageIconUrl());
                    simMsgFile.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    simMsgFile.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    simMsgFile.setContent(file);
                    chatInfo = simMsgFile;
                } else if (chatMsgType == 89) {
                    //群聊邀请
                    GroupInviteBean bean = null;
                    try {
                        bean = JSON.parseObject(chatMessage.getContent(), GroupInviteBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (bean == null) {
                        return null;
                    }
                    SimMsgGroupInvite inviteMsg = new SimMsgGroupInvite();
                    inviteMsg.setShowTime(false);
                    inviteMsg.setShowNick(false);
                    inviteMsg.setNick(chatMessage.getFromname());
                    inviteMsg.setUserId(chatMessage.getFromid() + "");
                    inviteMsg.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    inviteMsg.setMsgId(chatMessage.getMsgId());
                    inviteMsg.setSendState(getMsgSendState(chatMessage.getSendState()));
                    inviteMsg.setReadState(chatMessage.isRead());
                    inviteMsg.setMsgType(chatMsgType);
                    inviteMsg.setShowRead(chatMessage.getFromType() == 1);
                    inviteMsg.setSendTime(chatMessage.getSendTime() + "");
                    inviteMsg.setMsgHead(chatMessage.getImageIconUrl());
                    inviteMsg.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    inviteMsg.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    inviteMsg.setContent(bean);
                    chatInfo = inviteMsg;
                } else if (chatMsgType == 28) {
                    //名片
                    PersonCardBean personCard = null;
                    try {
                        personCard = JSON.parseObject(chatMessage.getContent(), PersonCardBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (personCard == null) {
                        return null;
                    }
                    SimMsgPersonCard simMsgPersonCard = new SimMsgPersonCard();
                    simMsgPersonCard.setShowTime(false);
                    simMsgPersonCard.setShowNick(false);
                    simMsgPersonCard.setNick(chatMessage.getFromname());
                    simMsgPersonCard.setUserId(chatMessage.getFromid() + "");
                    simMsgPersonCard.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    simMsgPersonCard.setMsgId(chatMessage.getMsgId());
                    simMsgPersonCard.setSendState(getMsgSendState(chatMessage.getSendState()));
                    simMsgPersonCard.setReadState(chatMessage.isRead());
                    simMsgPersonCard.setMsgType(chatMsgType);
                    simMsgPersonCard.setShowRead(chatMessage.getFromType() == 1);
                    simMsgPersonCard.setSendTime(chatMessage.getSendTime() + "");
                    simMsgPersonCard.setMsgHead(chatMessage.getImageIconUrl());
                    simMsgPersonCard.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    simMsgPersonCard.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    simMsgPersonCard.setContent(personCard);
                    chatInfo = simMsgPersonCard;
                } else if (chatMsgType == 29) {
                    //位置
                    LocationBean location = null;
                    try {
                        location = JSON.parseObject(chatMessage.getContent(), LocationBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (location == null) {
                        return null;
                    }
                    SimMsgLocation simMsgLocation = new SimMsgLocation();
                    simMsgLocation.setShowTime(false);
                    simMsgLocation.setShowNick(false);
                    simMsgLocation.setNick(chatMessage.getFromname());
                    simMsgLocation.setUserId(chatMessage.getFromid() + "");
                    simMsgLocation.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    simMsgLocation.setMsgId(chatMessage.getMsgId());
                    simMsgLocation.setSendState(getMsgSendState(chatMessage.getSendState()));
                    simMsgLocation.setReadState(chatMessage.isRead());
                    simMsgLocation.setMsgType(chatMsgType);
                    simMsgLocation.setShowRead(chatMessage.getFromType() == 1);
                    simMsgLocation.setSendTime(chatMessage.getSendTime() + "");
                    simMsgLocation.setMsgHead(chatMessage.getImageIconUrl());
                    simMsgLocation.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    simMsgLocation.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    simMsgLocation.setContent(location);
                    chatInfo = simMsgLocation;
                } else if (chatMsgType == 30) {
                    //视频
                    VideoBean videoBean = null;
                    try {
                        videoBean = JSON.parseObject(chatMessage.getContent(), VideoBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (videoBean == null) {
                        return null;
                    }
                    SimMsgVideo videoMsg = new SimMsgVideo();
                    videoMsg.setShowTime(false);
                    videoMsg.setShowNick(false);
                    videoMsg.setNick(chatMessage.getFromname());
                    videoMsg.setUserId(chatMessage.getFromid() + "");
                    videoMsg.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    videoMsg.setMsgId(chatMessage.getMsgId());
                    videoMsg.setSendState(getMsgSendState(chatMessage.getSendState()));
                    videoMsg.setReadState(chatMessage.isRead());
                    videoMsg.setMsgType(chatMsgType);
                    videoMsg.setShowRead(chatMessage.getFromType() == 1);
                    videoMsg.setSendTime(chatMessage.getSendTime() + "");
                    videoMsg.setMsgHead(chatMessage.getImageIconUrl());
                    videoMsg.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    videoMsg.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    videoMsg.setContent(videoBean);
                    videoMsg.setPlaceholderPicUrl(videoBean.getGetVideoBitmapUrl());
                    // videoSize is divided by 1000 and rounded up before getTimestamp formats it
                    // as seconds, so 65400 becomes 66 and shows "01:06".
                    videoMsg.setVideoTime(getTimestamp((long) Math.ceil(videoBean.getVideoSize() / 1000.0)));
                    videoMsg.setVideoUrl(videoBean.getVideoUrl());
                    // For the user's own video, both the successful flag and the progress depend
                    // on videoUrl: with no URL, progress is 0 and successful is false. Received
                    // videos, and own videos that have a URL, get 100.
                    videoMsg.setSuccessful(!isMine || StringUtils.isNotBlank(videoBean.getVideoUrl()));
                    videoMsg.setVideoProgress(!isMine || StringUtils.isNotBlank(videoBean.getVideoUrl()) ? 100 : 0);
                    chatInfo = videoMsg;
                } else if (chatMsgType == 32) {
                    //消息撤回
                    MsgWithdrawBean withdrawBean = null;
                    try {
                        String message = chatMessage.getContent();
                        Log.d("==消息撤回==", "transShowObjectFromImMessage: " + message);
                        withdrawBean = JSON.parseObject(chatMessage.getContent(), MsgWithdrawBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (withdrawBean == null) {
                        return null;
                    }
                    SimMsgWithdraw msgWithdraw = new SimMsgWithdraw();
                    msgWithdraw.setShowTime(false);
                    msgWithdraw.setShowNick(false);
                    msgWithdraw.setNick(chatMessage.getFromname());
                    msgWithdraw.setUserId(chatMessage.getFromid() + "");
                    msgWithdraw.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgWithdraw.setMsgId(chatMessage.getMsgId());
                    msgWithdraw.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgWithdraw.setReadState(chatMessage.isRead());
                    msgWithdraw.setMsgType(chatMsgType);
                    msgWithdraw.setShowRead(chatMessage.getFromType() == 1);
                    msgWithdraw.setSendTime(chatMessage.getSendTime() + "");
                    msgWithdraw.setMsgHead(chatMessage.getImageIconUrl());
                    msgWithdraw.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgWithdraw.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    msgWithdraw.setContent(withdrawBean);
                    // Withdraw is the only branch that copies fromType into chatType, so its view
                    // receives the conversation kind along with the content.
                    msgWithdraw.setChatType(chatMessage.getFromType());
                    chatInfo = msgWithdraw;
                } else if (chatMsgType == 172) {
                    //视音频通话
                    AVCallBean avCallBean = null;
                    try {
                        avCallBean = JSON.parseObject(chatMessage.getContent(), AVCallBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (avCallBean == null) {
                        return null;
                    }
                    SimMsgAvCall avCall = new SimMsgAvCall();
                    avCall.setShowTime(false);
                    avCall.setShowNick(false);
                    avCall.setNick(chatMessage.getFromname());
                    avCall.setUserId(chatMessage.getFromid() + "");
                    avCall.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    avCall.setMsgId(chatMessage.getMsgId());
                    avCall.setSendState(getMsgSendState(chatMessage.getSendState()));
                    avCall.setReadState(chatMessage.isRead());
                    avCall.setMsgType(chatMsgType);
                    avCall.setShowRead(chatMessage.getFromType() == 1);
                    avCall.setSendTime(chatMessage.getSendTime() + "");
                    avCall.setMsgHead(chatMessage.getImageIconUrl());
                    avCall.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    avCall.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    avCall.setContent(avCallBean);
                    chatInfo = avCall;
                } else if (chatMsgType == 174) {
                    //阅后即焚通知
                    BurnNoticeBean noticeBean = null;
                    try {
                        noticeBean = JSON.parseObject(chatMessage.getContent(), BurnNoticeBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (noticeBean == null) {
                        return null;
                    }
                    SimMsgBurnNotice noticeMsg = new SimMsgBurnNotice();
                    noticeMsg.setShowTime(false);
                    noticeMsg.setShowNick(false);
                    // The burn notice is the only type marked completed without any condition.
                    noticeMsg.setCompleted(true);
                    noticeMsg.setNick(chatMessage.getFromname());
                    noticeMsg.setUserId(chatMessage.getFromid() + "");
                    noticeMsg.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    noticeMsg.setMsgId(chatMessage.getMsgId());
                    noticeMsg.setSendState(getMsgSendState(chatMessage.getSendState()));
                    noticeMsg.setReadState(chatMessage.isRead());
                    noticeMsg.setMsgType(chatMsgType);
                    noticeMsg.setShowRead(chatMessage.getFromType() == 1);
                    noticeMsg.setSendTime(chatMessage.getSendTime() + "");
                    noticeMsg.setMsgHead(chatMessage.getImageIconUrl());
                    noticeMsg.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    noticeMsg.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    noticeMsg.setContent(noticeBean);
                    chatInfo = noticeMsg;
                } else if (chatMsgType == 18) {
                    //转账
                    TransferBean transfer = null;
                    try {
                        transfer = JSON.parseObject(chatMessage.getContent(), TransferBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (transfer == null) {
                        return null;
                    }
                    SimMsgTrans msgTrans = new SimMsgTrans();
                    msgTrans.setShowTime(false);
                    msgTrans.setShowNick(false);
                    msgTrans.setNick(chatMessage.getFromname());
                    msgTrans.setUserId(chatMessage.getFromid() + "");
                    msgTrans.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgTrans.setMsgId(chatMessage.getMsgId());
                    msgTrans.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgTrans.setReadState(chatMessage.isRead());
                    msgTrans.setMsgType(chatMsgType);
                    msgTrans.setShowRead(chatMessage.getFromType() == 1);
                    msgTrans.setSendTime(chatMessage.getSendTime() + "");
                    msgTrans.setMsgHead(chatMessage.getImageIconUrl());
                    msgTrans.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgTrans.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    msgTrans.setContent(transfer);
                    msgTrans.setTransMsg(transfer.getMsg());
                    msgTrans.setDestId(transfer.getDestId());
                    msgTrans.setTransId(transfer.getTransId());
                    // The amount is cut, not rounded, to two decimals: 12.349 gives "12.34" and 5
                    // gives "5.00".
                    msgTrans.setTransAmount(new BigDecimal(transfer.getAmount()).setScale(2, BigDecimal.ROUND_DOWN).toString());
                    chatInfo = msgTrans;
                } else if (chatMsgType == 20) {
                    //转账确认
                    TransferBean transfer = null;
                    try {
                        transfer = JSON.parseObject(chatMessage.getContent(), TransferBean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (transfer == null) {
                        return null;
                    }
                    // Transfer confirmations reuse TransferBean and the same amount handling as
                    // type 18, but do not copy destId.
                    SimMsgTransConfirm msgTrans = new SimMsgTransConfirm();
                    msgTrans.setShowTime(false);
                    msgTrans.setShowNick(false);
                    msgTrans.setNick(chatMessage.getFromname());
                    msgTrans.setUserId(chatMessage.getFromid() + "");
                    msgTrans.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgTrans.setMsgId(chatMessage.getMsgId());
                    msgTrans.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgTrans.setReadState(chatMessage.isRead());
                    msgTrans.setMsgType(chatMsgType);
                    msgTrans.setShowRead(chatMessage.getFromType() == 1);
                    msgTrans.setSendTime(chatMessage.getSendTime() + "");
                    msgTrans.setMsgHead(chatMessage.getImageIconUrl());
                    msgTrans.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgTrans.setMine(isMine || chatMessage.getFromid() == mineUid);
                    msgTrans.setContent(transfer);
                    msgTrans.setTransMsg(transfer.getMsg());
                    msgTrans.setTransId(transfer.getTransId());
                    msgTrans.setTransAmount(new BigDecimal(transfer.getAmount()).setScale(2, BigDecimal.ROUND_DOWN).toString());
                    chatInfo = msgTrans;
                } else if (chatMsgType == 40) {
                    //AA收款
                    TransferAABean transAA = null;
                    try {
                        transAA = JSON.parseObject(chatMessage.getContent(), TransferAABean.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (transAA == null) {
                        return null;
                    }
                    SimMsgTransAA msgTransAA = new SimMsgTransAA();
                    msgTransAA.setShowTime(false);
                    msgTransAA.setShowNick(false);
                    msgTransAA.setNick(chatMessage.getFromname());
                    msgTransAA.setUserId(chatMessage.getFromid() + "");
                    msgTransAA.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgTransAA.setMsgId(chatMessage.getMsgId());
                    msgTransAA.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgTransAA.setReadState(chatMessage.isRead());
                    msgTransAA.setMsgType(chatMsgType);
                    msgTransAA.setShowRead(chatMessage.getFromType() == 1);
                    msgTransAA.setSendTime(chatMessage.getSendTime() + "");
                    msgTransAA.setMsgHead(chatMessage.getImageIconUrl());
                    msgTransAA.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgTransAA.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    msgTransAA.setContent(transAA);
                    // AA collection messages copy only the message text and transId from the bean;
                    // no amount field is set.
                    msgTransAA.setTransMsg(transAA.getMsg());
                    msgTransAA.setTransId(transAA.getTransId());
                    chatInfo = msgTransAA;
                } else if (chatMsgType == 93) {
                    //资源广场
                    ResourceSquareFragmentEntity.DataEntity.ListEntity resourceSquare = null;
                    try {
                        // The content is read directly as the nested ListEntity from
                        // ResourceSquareFragmentEntity, the same shape as one entry of that list.
                        resourceSquare = JSON.parseObject(chatMessage.getContent(), ResourceSquareFragmentEntity.DataEntity.ListEntity.class);
                    } catch (Exception e) {
                        LogHelper.save(e);
                    }
                    if (resourceSquare == null) {
                        return null;
                    }
                    SimMsgResourceSquare squareMsg = new SimMsgResourceSquare();
                    squareMsg.setShowTime(false);
                    squareMsg.setShowNick(false);
                    squareMsg.setNick(chatMessage.getFromname());
                    squareMsg.setUserId(chatMessage.getFromid() + "");
                    squareMsg.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    squareMsg.setMsgId(chatMessage.getMsgId());
                    squareMsg.setSendState(getMsgSendState(chatMessage.getSendState()));
                    squareMsg.setReadState(chatMessage.isRead());
                    squareMsg.setMsgType(chatMsgType);
                    squareMsg.setShowRead(chatMessage.getFromType() == 1);
                    squareMsg.setSendTime(chatMessage.getSendTime() + "");
                    squareMsg.setMsgHead(chatMessage.getImageIconUrl());
                    squareMsg.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    squareMsg.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    squareMsg.setContent(resourceSquare);
                    chatInfo = squareMsg;
                } else {
                    //其他类型按基础消息展示
                    SimMsgBase msgBase = new SimMsgBase();
                    msgBase.setShowTime(false);
                    msgBase.setShowNick(false);
                    msgBase.setNick(chatMessage.getFromname());
                    msgBase.setUserId(chatMessage.getFromid() + "");
                    msgBase.setTimestamp(TimeUtil.getRecentlyTime(chatMessage.getSendTime()));
                    msgBase.setMsgId(chatMessage.getMsgId());
                    msgBase.setSendState(getMsgSendState(chatMessage.getSendState()));
                    msgBase.setReadState(chatMessage.isRead());
                    msgBase.setMsgType(chatMsgType);
                    msgBase.setShowRead(chatMessage.getFromType() == 1);
                    msgBase.setMsgHead(chatMessage.getImageIconUrl());
                    msgBase.setSuccess((isMine && chatMessage.getSendState() == 2) ? false : true);
                    msgBase.setMine((isMine || chatMessage.getFromid() == mineUid) ? true : false);
                    chatInfo = msgBase;
                }
            }
        } catch (Exception e) {
            // Any exception, from the user-id parse to a bad field, is printed and logged. Each
            // branch assigns chatInfo only at its very end, so a failure returns null rather than
            // a half-filled object.
            e.printStackTrace();
            LogHelper.save(e);
        }
        return chatInfo;
    }

    /**
     * 获取群系统消息
     */
    public static String getChatNoticeMsg(int msgType, ImMessage message) {
        // The default text is returned for any type with no case below. If an exception escapes,
        // the silent outer catch returns whatever noticeMsg held at that point.
        String noticeMsg = "send a notice";
        try {
            Resources resources = App.getInstance().getResources();
            long mineUid = Long.parseLong(CurrentUserUtils.userId());
            boolean isMine = message.getFromid() == mineUid ? true : false;
            String nick = "";
            switch (msgType) {
                case 8: {
                    try {
                        // Types 8 and 9 read the "name" field of the JSON content. If parsing
                        // fails or the name is blank, tips_chat_notice_someone is used instead,
                        // and then join_group or quit_group is appended.
                        nick = JSON.parseObject(message.getContent()).getString("name");
                    } catch (Exception e) {
                        nick = "";
                    }
                    noticeMsg = StringUtils.isNoneBlank(nick) ? nick : resources.getString(R.string.tips_chat_notice_someone);
                    noticeMsg = noticeMsg + resources.getString(R.string.join_group);
                    break;
                }
                case 9: {
                    try {
                        nick = JSON.parseObject(message.getContent()).getString("name");
                    } catch (Exception e) {
                        nick = "";
                    }
                    noticeMsg = StringUtils.isNoneBlank(nick) ? nick : resources.getString(R.string.tips_chat_notice_someone);
                    noticeMsg = noticeMsg + resources.getString(R.string.quit_group);
                    break;
                }
                case 66: {
                    noticeMsg = resources.getString(R.string.tips_chat_notice_msg_refuse);
                    break;
                }
                case 88: {
                    // Types 88, 100 and 101 start with tips_chat_notice_you for the current user's
                    // own action and with the sender's name otherwise, followed by the matching
                    // notice string.
                    if (isMine) {
                        noticeMsg = resources.getString(R.string.tips_chat_notice_you)
                                + resources.getString(R.string.tips_chat_notice_screen);
                    } else {
                        // For another user's type 88, non-blank content is shown after the
                        // sender's name in place of tips_chat_notice_screen.
                        if (!StringUtils.isBlank(message.getContent())) {
                            noticeMsg = message.getFromname() + message.getContent();
                        } else {
                            noticeMsg = message.getFromname() + resources.getString(R.string.tips_chat_notice_screen);
                        }
                    }
                    break;
                }
                case 100: {
                    if (isMine) {
                        noticeMsg = resources.getString(R.string.tips_chat_notice_you)
                                + resources.getString(R.string.tips_chat_notice_praise);
                    } else {
                        noticeMsg = message.getFromname()
                                + resources.getString(R.string.tips_chat_notice_praise);
                    }
                    break;
                }
                case 101: {
                    if (isMine) {
                        noticeMsg = resources.getString(R.string.tips_chat_notice_you)
                                + resources.getString(R.string.tips_chat_notice_reward);
                    } else {
                        noticeMsg = message.getFromname()
                                + resources.getString(R.string.tips_chat_notice_reward);
                    }
                    break;
                }
                case 24: {
                    long time = 0;
                    try {
                        // Type 24 reads the "msg" field as a number, divides it by 1000, and
                        // passes the result to UITools.changeMinTimestamp, so "90000" becomes 90.
                        // If the value cannot be read, time stays 0 and the formatting still runs.
                        time = Long.parseLong(JSON.parseObject(message.getContent()).getString("msg"));
                        time = time / 1000;
                    } catch (Exception e) {

                    }
                    noticeMsg = String.format(
                            resources.getString(R.string.tips_chat_notice_red_packet_finish),
                            UITools.changeMinTimestamp(time));
                    break;
                }
                case 21: {
                    noticeMsg = resources.getString(R.string.transfer_overtime_money_already_back);
                    break;
                }
                case 22: {
                    noticeMsg = resources.getString(R.string.red_package_overtime_balance_already_back);
                    break;
                }
            }
        } catch (Exception e) {
        }
        return noticeMsg;
    }

    /**
     * 获取消息类型
     */
    public static SimMsgText.Type getContentType(TextBean msg) {
        // Stays TEXT unless msgType matches FaceType, which gives STICKER, or WebType, which gives
        // GIF, ignoring case. A null msg throws inside the try and also gives TEXT.
        SimMsgText.Type contentType = SimMsgText.Type.TEXT;
        try {
            if (!StringUtils.isBlank(msg.getMsgType())) {
                if (StringUtils.compareIgnoreCase(msg.getMsgType(),
                        TextBean.MsgTypeBean.FaceType.getValue()) == 0) {
                    contentType = SimMsgText.Type.STICKER;
                } else if (StringUtils.compareIgnoreCase(msg.getMsgType(),
                        TextBean.MsgTypeBean.WebType.getValue()) == 0) {
                    contentType = SimMsgText.Type.GIF;
                }
            }
        } catch (Exception e) {

        }
        return contentType;
    }

    /**
     * 判断语音消息时长显示
     */
    public static String getAudioShowTime(String time) {
        String showTime = time;
        try {
            // Up to 60 seconds shows the seconds with a double quote, so "60" gives 60". Above
            // that, minutes use a single quote and a zero remainder drops the seconds: "125" gives
            // 2'5" and "120" gives 2'. Non-numeric input is returned as it is.
            long showTimeLong = Long.parseLong(time);
            if (showTimeLong <= 60) {
                showTime = showTimeLong + "\"";
            } else {
                long showTimeMinute = showTimeLong / 60;
                long showTimeSecond = showTimeLong % 60;
                if (showTimeSecond > 0) {
                    showTime = showTimeMinute + "'" + showTimeSecond + "\"";
                } else {
                    showTime = showTimeMinute + "'";
                }
            }
        } catch (Exception e) {

        }
        return showTime;
    }

    /**
     * 计算长短
     */
    public static int getAudioSeekBarWidth(String time) {
        int audioLength = 0;
        try {
            // Width grows with duration, reaches the 300dp cap at 90 seconds, and is clamped
            // between 150dp and 300dp. Suppose the two conversions give 300 and 600 pixels. Then
            // 30 seconds computes 200 and stays at 300, 60 computes 400, and 100 computes 667 and
            // is capped at 600. Any failure returns 0.
            audioLength = UITools.dp2px(App.getInstance(), 150);
            int audioLengthMax = UITools.dp2px(App.getInstance(), 300);
            int audioLengthMiddle = Double.valueOf(
                    Math.ceil(Integer.parseInt(time) * audioLengthMax / 90.0)).intValue();
            if (audioLengthMiddle > audioLengthMax) {
                audioLength = audioLengthMax;
            } else if (audioLengthMiddle >= audioLength) {
                audioLength = audioLengthMiddle;
            }
        } catch (Exception e) {
            audioLength = 0;
        }
        return audioLength;
    }

    /**
     * 把秒数转换为时:分:秒，小时之外均补齐2位
     */
    public static String getTimestamp(long time) {
        String timestamp = "";
        try {
            // Hours are not padded and are left out when zero; minutes and seconds always take two
            // digits. So 3725 gives "1:02:05", 65 gives "01:05" and 0 gives "00:00".
            long hour = time / 3600;//time是秒，以上算得小时
            long second = time % 3600 % 60;//剩余的秒数
            long minute = time % 3600 / 60;//剩余的分钟数

            if (hour > 0) {
                timestamp = String.valueOf(hour);
                timestamp = timestamp + ":" + StringUtils.leftPad(String.valueOf(minute), 2, "0");
            } else {
                timestamp = StringUtils.leftPad(String.valueOf(minute), 2, "0");
            }
            timestamp = timestamp + ":" + StringUtils.leftPad(String.valueOf(second), 2, "0");
        } catch (Exception e) {

        }
        return timestamp;
    }

    /**
     * 构造需要显示的消息
     *
     * @param chatMessage 消息
     * @param isSend      是否需要模拟成发送状态
     */
    public static Object buildShowMsg(ChatMessage chatMessage, boolean isSend) {
        // turnSend is always true here, so images and burn images built this way always show as
        // completed.
        return transShowObjectFromImMessage(transToImMessage(chatMessage, isSend), true);
    }

    public static ImMessage transToImMessage(ChatMessage chatMessage) {
        // Sets isSend to false, so ownership is decided only by comparing the sender id with the
        // current user.
        return transToImMessage(chatMessage, false);
    }

    /**
     * 通过会话的消息对象转换为im消息对象
     */
    public static ImMessage transToImMessage(ChatMessage chatMessage, boolean isSend) {
        ImMessage imMessage = null;
        try {
            imMessage = new ImMessage();
            imMessage.setType(chatMessage.getMessageType());
            imMessage.setSendState(chatMessage.getStatus());
            imMessage.setSendTime(chatMessage.getSendTime());
            imMessage.setMessageType(chatMessage.getMessageType());
            imMessage.setMsgId(chatMessage.getMsgId());
            // isSend makes the message count as the user's own whatever its sender id. Otherwise
            // the sender id, as a string, must equal the current user id.
            boolean isMine = (isSend || StringUtils.equals("" + chatMessage.getFromtId(), CurrentUserUtils.userId())) ? true : false;
            imMessage.setIsSelf(isMine ? 1 : 0);
            imMessage.setFromType(chatMessage.getFromtType());
            imMessage.setDestid(chatMessage.getDestId());
            imMessage.setImageIconUrl(chatMessage.getImageIconUrl());
            imMessage.setFromid(chatMessage.getFromtId());
            imMessage.setRead(chatMessage.getIsRead() == 1);
            imMessage.setContent(chatMessage.getContent());
            imMessage.setExtra(chatMessage.getExtra());
            imMessage.setFromname(chatMessage.getFromName());
            imMessage.setFired(chatMessage.getIsFired() == 1);
            // belongUserId is the current user, which scopes uniqueMsgId per user: user 7 and
            // message 123 give "7-123".
            imMessage.setBelongUserId(Long.parseLong(CurrentUserUtils.userId())); //默认self id
            // The session key comes from getMessageSessionId using sender, destination, fromType
            // and message type, so system messages are grouped by their type.
            imMessage.setSessionId(getMessageSessionId(chatMessage.getFromtId(), chatMessage.getDestId(), chatMessage.getFromtType(), chatMessage.getMessageType()));
            imMessage.setUniqueMsgId(imMessage.getBelongUserId() + "-" + chatMessage.getMsgId());
            // This later call sets the final type from ChatMsgAnalyse, based on the message type
            // and !isSend, and replaces the value set at the start. The ImMessage is created
            // before anything else, so a failure partway returns it partly filled, not null.
            imMessage.setType(ChatMsgAnalyse.getChatMsgType(chatMessage.getMessageType(), !isSend));
        } catch (Exception e) {
            LogHelper.save(e);
        }
        return imMessage;
    }

    /**
     * 获得本地会话ID
     */
    public static String getMessageSessionId(long fromId, long destId, int fromType, int msgType) {
        // Type 1 keys a one-to-one chat by the other party. For user 100, a message from 100 to
        // 250 and one from 250 to 100 both give "100000250", so both directions share one session.
        // If neither id is the user, the key is empty.
        long mineUid = Long.parseLong(CurrentUserUtils.userId());
        if (fromType == 1) { //单聊
            if (fromId == mineUid) {
                return fromType + catSessionKey + destId;
            } else if (destId == mineUid) {
                return fromType + catSessionKey + fromId;
            }
            return "";
        } else if (fromType == 2) { //群聊
            // Type 2 keys by destination, so every member's message lands in the group's session.
            // Type 5 keys by sender instead.
            return fromType + catSessionKey + destId;
        } else if (fromType == 5) { //聚合群
            return fromType + catSessionKey + fromId;
        } else if (fromType == 3) { //系统消息
            // Type 3 messages are sorted into buckets by which ChatConstant set holds the message
            // type. The sets are checked in order, so a type in two sets takes the first. Anything
            // unmatched goes to bucket 400, giving "300000400". Any other fromType gives an empty
            // key.
            if (ChatConstant.FriendNoticeMsgType.contains(msgType)) {
                return fromType + catSessionKey + "101";
            }
            if (ChatConstant.GroupNoticeMsgType.contains(msgType)) {
                return fromType + catSessionKey + "201";
            }
            if (ChatConstant.WalletNoticeMsgType.contains(msgType)) {
                return fromType + catSessionKey + "301";
            }
            if (ChatConstant.SubscribeNoticeMsgType.contains(msgType)) {
                return fromType + catSessionKey + "500";
            }
            if (ChatConstant.EventNoticeMsgType.contains(msgType)) {
                return fromType + catSessionKey + "501";
            }
            return fromType + catSessionKey + "400";
        }
        return "";
    }

    /**
     * 根据消息获取字map中session的id
     */
    public static String getChatSessionId(long fromId, long destId, int fromType) {
        // Builds the same keys as getMessageSessionId for types 1, 2 and 5, but ignores the
        // message type and returns an empty key for type 3.
        long mineUid = Long.parseLong(CurrentUserUtils.userId());
        if (fromType == 1) { //单聊
            if (fromId == mineUid) {
                return fromType + catSessionKey + destId;
            } else if (destId == mineUid) {
                return fromType + catSessionKey + fromId;
            }
            return "";
        } else if (fromType == 2) { //群聊
            return fromType + catSessionKey + destId;
        } else if (fromType == 5) { //聚合群
            return fromType + catSessionKey + fromId;
        }
        return "";
    }

    /**
     * 处理其他设备登陆
     */
    public static void handleOtherLogin(final ChatMessage chatMessage) {
        try {
            // Blank content does nothing. Otherwise the content is parsed as a map before the
            // device-type check.
            if (StringUtils.isNotBlank(chatMessage.getContent())) {
                HashMap map = JSON.parseObject(chatMessage.getContent(), HashMap.class);
                // Continues only when devType is empty, "1" or "2"; any other device type returns
                // early.
                if (!"1".equals(chatMessage.getDevType()) && !"2".equals(chatMessage.getDevType()) && !TextUtils.isEmpty(chatMessage.getDevType())) {
                    //不是设备登陆  直接返回;
                    return;
                }
                if (map != null && map.get("UUID") != null) {
                    String uuid = Objects.requireNonNull(map.get("UUID")).toString();
                    if (StringUtils.isNotBlank(uuid)) {
                        // A UUID that differs, ignoring case, from the current user's posts a
                        // MessageEvent with code 10015 on the default EventBus. A matching, blank
                        // or missing UUID posts nothing, and parse errors are only logged.
                        if (!StringUtils.equalsIgnoreCase(CurrentUserUtils.uuid(), uuid)) {
                            Log.d("otherLogin", "handleOtherLogin: 其他账号登录");
                            //其他设备在线
                            EventBus.getDefault().post(new MessageEvent<>("您的账号已在其他设备登录", 10015));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    /**
     * 获得消息展示类型
     */
    public static int getSessionMsgType(int msgType, String contentType) {
        // Every case, including default, assigns the result, so unlisted types give 0 rather than
        // the initial 3. For example, 4 gives 25 and 30 gives 27.
        int sessionMsgType = 3;
        switch (msgType) {
            case 2:
                sessionMsgType = 1;
                break;
            case 3:
                sessionMsgType = 3;
                break;
            case 4:
                sessionMsgType = 25;
                break;
            case 16:
                sessionMsgType = 5;
                break;
            case 17:
                sessionMsgType = 7;
                break;
            case 19:
                sessionMsgType = 8;
                break;
            case 29:
                sessionMsgType = 15;
                break;
            case 30:
                sessionMsgType = 27;
                break;
            case 34:
                //文本中带表情数据时按表情展示
                sessionMsgType = 21;
                try {
                    // Type 34 maps to 19 when the content JSON has a non-empty msgCodes or any
                    // msg_data, and to 21 otherwise. Content that Gson cannot read, or a null
                    // result, keeps 21.
                    MsgEntity msg = new Gson().fromJson(contentType, MsgEntity.class);
                    if ((msg.getMsgCodes() != null && !"".equals(msg.getMsgCodes())) || msg.getMsg_data() != null) {
                        sessionMsgType = 19;
                    }
                } catch (Exception e) {
                }
                break;
            case 70:
                sessionMsgType = 40;
                break;
            case 89:
                sessionMsgType = 45;
                break;
            default:
                sessionMsgType = 0;
                break;
        }
        return sessionMsgType;
    }

    public static SessionItem toSessionItem(ChatSession chatSession) {
        // Copies the session field by field; chat is always set to false on the result.
        SessionItem sessionItem = new SessionItem();
        sessionItem.setBelongUserId(chatSession.getBelongUserId());
        sessionItem.setHasAt(chatSession.isHasAt());
        sessionItem.setIsTop(chatSession.getIsTop());
        sessionItem.setNewCount(chatSession.getNewCount());
        sessionItem.setSessionId(chatSession.getSessionId());
        sessionItem.setSessionName(chatSession.getSessionName());
        sessionItem.setUnReadCount(chatSession.getUnReadCount());
        sessionItem.setLastMsg(chatSession.getLastMsg());
        sessionItem.setLastTime(chatSession.getLastTime());
        sessionItem.setSessionHeadUrl(chatSession.getSessionHeadUrl());
        sessionItem.setSessionName(chatSession.getSessionName());
        sessionItem.setUniqueSessionId(chatSession.getUniqueSessionId());
        sessionItem.setSessionType(chatSession.getSessionType());
        sessionItem.setChatId(chatSession.getChatId());
        sessionItem.setChat(false);
        return sessionItem;
    }

    /**
     * 解析请求返回体
     *
     * @param content 请求
     */
    public static ResponseInfoBean parseRequest(String content) {
        ResponseInfoBean responseInfoBean = null;
        try {
            // Tries the full ResponseInfoBean shape first. If that throws, the content is read as
            // a ResponseBaseBean, its code is copied, and its data is wrapped as info in a new
            // DataBean. If this second attempt also fails, the new ResponseInfoBean is returned
            // holding only what was set before the failure.
            responseInfoBean = JSON.parseObject(content, ResponseInfoBean.class);
        } catch (Exception e) {
            try {
                responseInfoBean = new ResponseInfoBean();
                ResponseBaseBean responseBaseBean = JSON.parseObject(content, ResponseBaseBean.class);
                responseInfoBean.setCode(responseBaseBean.getCode());
                ResponseInfoBean.DataBean dataBean = new ResponseInfoBean.DataBean();
                dataBean.setInfo(responseBaseBean.getData());
                responseInfoBean.setData(dataBean);
            } catch (Exception r) {
                LogHelper.save(r);
            }
        }
        return responseInfoBean;
    }

    /**
     * 获取当前app版本号
     */
    public static String getVersion() {
        // Returns an empty string when the package info cannot be read.
        String versionName = "";
        try {
            App mApp = App.getInstance();
            PackageManager manager = mApp.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mApp.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 添加收藏类型
     */
    public static int getFavoriteCategory(String content, int chatMsgType) {
        // Text splits on msgType: WebType gives -1, FaceType gives 5, anything else gives 1. Type
        // 3 gives 2, 4 gives 6, 16 gives 3, 29 stays 29 and 30 gives 4. Types not listed give 0;
        // text that fails to parse is logged and also gives 0.
        int type = 0;
        try {
            switch (chatMsgType) {
                case 34: {
                    TextBean text = JSON.parseObject(content, TextBean.class);
                    if (StringUtils.equalsIgnoreCase(text.getMsgType(), TextBean.MsgTypeBean.WebType.getValue())) {
                        type = -1;
                    } else if (StringUtils.equalsIgnoreCase(text.getMsgType(), TextBean.MsgTypeBean.FaceType.getValue())) {
                        type = 5;
                    } else {
                        type = 1;
                    }
                    break;
                }
                case 3: {
                    type = 2;
                    break;
                }
                case 4: {
                    type = 6;
                    break;
                }
                case 16: {
                    type = 3;
                    break;
                }
                case 29: {
                    type = 29;
                    break;
                }
                case 30: {
                    type = 4;
                    break;
                }
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
        return type;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        // Lowercases Build.BRAND with the default locale.
        String mBrand = Build.BRAND.toLowerCase();
        return mBrand;
    }

    /**
     * 绑定推送
     */
    public static synchronized void createPush(final String registrationID) {
        // Runs synchronized on the class. A blank registrationID or brand skips the request, and
        // so does an App.pushService flag that is already set. The request sends the id and the
        // brand joined by "@".
        String mBrand = getBrand();
        if (!StringUtils.isBlank(registrationID) && !StringUtils.isBlank(mBrand)) {
            if (App.pushService) {
                return;
            }
            final String finalMBrand = mBrand.toLowerCase();
            ApiService.getInstance().createPush(registrationID + "@" + finalMBrand, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("appPush", "onFailure: 绑定失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only an HTTP success whose parsed code is 1 sets App.pushService, and from
                    // then on calls return early. The flag is set in the callback after the
                    // response arrives. Failures only log, so a later call tries again.
                    if (response.isSuccessful()) {
                        String content = Objects.requireNonNull(response.body()).string();
                        ResponseInfoBean info = parseRequest(content);
                        Log.d("appPush", "onResponse: " + content);
                        if (info.getCode() == 1) {
                            App.pushService = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * 检测是否包含权限
     */
    public static boolean isPermissionGranted(Context context, String permissionCode) {
        try {
            // Calls AppOpsManager.checkOp(op, uid, package) through reflection. permissionCode
            // must be the op number as a decimal string, and the uid is the one returned by
            // Binder.getCallingUid. Only MODE_ALLOWED counts as granted. A missing service, a
            // non-numeric code or a reflection error all give false.
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = Integer.valueOf(permissionCode);
            arrayOfObject[1] = Integer.valueOf(Binder.getCallingUid());
            arrayOfObject[2] = context.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObject);
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取系统属性
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command for the name and returns the first line it prints. An
            // IOException returns null, and the reader is closed in finally on every path.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {

                }
            }
        }
        return line;
    }

    /**
     * miui
     */
    public static boolean isMIUIRom() {
        // True only when the ro.miui.ui.version.name property reads as a non-empty line; a null or
        // empty result gives false.
        String property = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(property);
    }

    /**
     * 获取阅读状态
     */
    public static boolean getMsgReadState(int isRead) {
        // Only 1 means read; 0 and every other value mean unread.
        return isRead == 1;
    }

    /**
     * 获取发送状态
     *
     * @param readState 0 正在发送 1.发送成功 2.发送失败
     */
    public static boolean getMsgSendState(int readState) {
        // Only 1, sent, gives true. Both 0 and 2 give false, so a pending message and a failed one
        // look the same through this flag.
        return readState == 1;
    }
}
