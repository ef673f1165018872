/*
 * Converts between ImMessage objects and the JSON carried by the socket "chat" event. It also
 * turns a message into a session-list row, a circle reminder or a service-notification bean.
 * jsonToImMessage reads incoming or history JSON, accepts both camel-case and lower-case id keys,
 * and fills gaps with defaults through parseLong. ImMessageToMessageEntivity finds or creates the
 * session row keyed by the current user, the chat partner and a uniqueness tag, then adjusts its
 * unread count. Every method reads the current user id from CurrentUserUtils, and the entity
 * methods save to the database as a side effect.
 */
package vip.songzi.chat.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.CircleNums;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.uis.beans.ServiceNotifityBean;
import vip.songzi.chat.uis.beans.SessionBean;

/**
 * 旧版聊天（App.socket）使用的消息转换：ImMessage 与 socket.io "chat" 报文互转，
 * 以及由一条消息更新旧版会话列表（MessageEntivity）、朋友圈提醒（CircleNums）。
 */
public class IMMessageToJson {
    private static final String TAG = "IMMessageToJson";

    /**
     * 转成发送到 "chat" 事件的报文，字段与 MessageHandle.toSendMessage 相同。
     */
    public static JSONObject changeJSONObject(ImMessage message) {
        // Ids, fromType and messageType are sent as strings and null text fields as "". devType
        // and version are always "1" and "0".
        JSONObject object = new JSONObject();
        try {
            object.put("fromId", String.valueOf(message.getFromid()));
            object.put("destId", String.valueOf(message.getDestid()));
            object.put("fromType", String.valueOf(message.getFromType()));
            object.put("fromName", message.getFromname() == null ? "" : message.getFromname());
            object.put("imageIconUrl", message.getImageIconUrl() == null ? "" : message.getImageIconUrl());
            object.put("content", message.getContent() == null ? "" : message.getContent());
            object.put("messageType", String.valueOf(message.getMessageType()));
            object.put("extra", message.getExtra() == null ? "" : message.getExtra());
            object.put("devType", "1");
            // sendTime stays a number. A missing value is replaced with the current time only in
            // the JSON, not on the message.
            object.put("sendTime", message.getSendTime() == null ? System.currentTimeMillis() : message.getSendTime());
            object.put("version", "0");
            // A message without a msgId gets a fresh random UUID in the packet only; the ImMessage
            // itself keeps its empty id.
            object.put("msgId", message.getMsgId() == null || message.getMsgId().length() == 0
                    ? UUID.randomUUID().toString() : message.getMsgId());
        } catch (JSONException e) {
            // A failed put is only logged. The object built so far is still returned.
            Log.e(TAG, "changeJSONObject: " + e.getMessage());
        }
        return object;
    }

    /**
     * 由收到的 "chat" 报文（或服务器返回的消息记录）生成 ImMessage，不保存。
     * 字段名兼容 fromId/fromid、destId/destid、fromName/fromname。
     */
    public static ImMessage jsonToImMessage(String json) {
        // Same as passing isHistory false, so the message starts unread.
        return jsonToImMessage(json, false);
    }

    /**
     * @param isHistory 服务器上的历史消息：按已读处理
     */
    public static ImMessage jsonToImMessage(String json, boolean isHistory) {
        // If the text is not valid JSON, the constructor below throws. This bare ImMessage, with
        // no fields set, is then returned instead of null.
        ImMessage message = new ImMessage();
        try {
            JSONObject object = new JSONObject(json);
            // The camel-case key wins, the lower-case key is the fallback, and 0 comes last. For
            // example, {"fromid":"42"} gives "" for fromId, so the default parseLong("42", 0) = 42
            // is used.
            long fromId = parseLong(object.optString("fromId", ""), parseLong(object.optString("fromid", ""), 0));
            long destId = parseLong(object.optString("destId", ""), parseLong(object.optString("destid", ""), 0));
            message.setFromid(fromId);
            message.setDestid(destId);
            // A missing or non-numeric fromType counts as 1, which ImMessageToMessageEntivity
            // handles as a one-to-one chat.
            message.setFromType((int) parseLong(object.optString("fromType", ""), 1));
            // has() chooses the key, so a fromName that is present but empty is kept rather than
            // falling back to fromname.
            message.setFromname(object.has("fromName") ? object.optString("fromName") : object.optString("fromname"));
            // optString without a default gives "" for a missing key, so these text fields are
            // never null.
            message.setImageIconUrl(object.optString("imageIconUrl"));
            message.setContent(object.optString("content"));
            message.setMessageType((int) parseLong(object.optString("messageType", ""), 0));
            message.setMsgId(object.optString("msgId", ""));
            message.setExtra(object.optString("extra"));
            message.setDevType((int) parseLong(object.optString("devType", ""), 1));
            message.setVersion((int) parseLong(object.optString("version", ""), 0));
            // The same now fills receiveTime and any missing sendTime, so a packet without
            // sendTime gets equal send and receive times.
            long now = System.currentTimeMillis();
            message.setSendTime(parseLong(object.optString("sendTime", ""), now));
            message.setReceiveTime(now);
            // History messages from the server are stored as read; live ones are stored as unread.
            message.setRead(isHistory);
            String myId = CurrentUserUtils.userId();
            // A non-numeric current user id gives 0 as the owner.
            message.setBelongUserId(parseLong(myId, 0));
            // 旧版界面读的行（按 uniqueness）：不设 uniqueMsgId，不占消息服务为同一条消息存的、新版界面读的那一行
            message.setUniqueness(object.optString("uniqueness", null));
        } catch (JSONException e) {
            Log.e(TAG, "jsonToImMessage: " + e.getMessage());
        }
        return message;
    }

    /**
     * 由一条消息更新旧版会话列表中对应的一行（不存在时新建），并保存。
     *
     * @param type 1 自己发出的消息，2 收到的消息（不在该会话界面时未读数加一），3 撤回通知（不计未读）
     * @return 更新后的会话行；消息为空或出错时返回 null
     */
    public static MessageEntivity ImMessageToMessageEntivity(ImMessage message, int type) {
        return ImMessageToMessageEntivity(message, type, null);
    }

    /**
     * @param sessionBean 离线会话：其中的未读数（msgCount）作为该行的未读数
     */
    public static MessageEntivity ImMessageToMessageEntivity(ImMessage message, int type, SessionBean sessionBean) {
        if (message == null) {
            return null;
        }
        try {
            // A non-numeric current user id throws here. The catch logs it and the method returns
            // null without touching the database.
            long myId = Long.parseLong(CurrentUserUtils.userId());
            long fromId = message.getFromid() == null ? 0 : message.getFromid();
            long destId = message.getDestid() == null ? 0 : message.getDestid();
            int fromType = message.getFromType();
            long chatId;
            String uniqueness;
            // The row key depends on fromType. With myId 5, a private message 9→5 and a reply 5→9
            // both give chatId 9 with tag "_", so they update the same row. Group messages use the
            // group id with "__"; any other type uses the sender id with the tag myId + "___".
            if (fromType == 2) {
                //群聊：会话对象为群
                chatId = destId;
                uniqueness = "__";
            } else if (fromType == 1) {
                //单聊：会话对象为对方
                chatId = fromId == myId ? destId : fromId;
                uniqueness = "_";
            } else {
                //系统、钱包、公众号等通知
                chatId = fromId;
                uniqueness = myId + "___";
            }
            // The row is looked up by owner (fromid = myId), chat partner and tag. When several
            // rows match, the first one is used.
            List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?",
                    myId + "", chatId + "", uniqueness);
            MessageEntivity entivity;
            if (list != null && list.size() > 0) {
                entivity = list.get(0);
            } else {
                // A new row starts with zero unread messages and records the current user in both
                // fromid and currentuserid.
                entivity = new MessageEntivity();
                entivity.setFromid(myId);
                entivity.setDestid(chatId);
                entivity.setUniqueness(uniqueness);
                entivity.setCurrentuserid(myId);
                entivity.setMessageNum(0);
            }
            entivity.setFromType(fromType);
            entivity.setType(message.getType());
            entivity.setContent(message.getContent());
            entivity.setTime(message.getSendTime() == null ? System.currentTimeMillis() : message.getSendTime());
            //单聊时会话名称、头像取对方的
            if (fromType != 2 && fromId != myId) {
                entivity.setNick(message.getFromname());
                entivity.setImgUrl(message.getImageIconUrl());
            }
            // An offline session's msgCount replaces the count outright, and a non-numeric count
            // becomes 0. Otherwise only a received message (type 2) adds one, and only when
            // App.destid is not this chat. For example, a message from 9 while chat 9 is open
            // leaves the count unchanged.
            if (sessionBean != null) {
                long count = parseLong(sessionBean.getMsgCount(), 0);
                entivity.setMessageNum(count);
                entivity.setMessageNumNotLine(count);
            } else if (type == 2 && App.destid != chatId) {
                entivity.setMessageNum(entivity.getMessageNum() + 1);
            }
            // Saved on every call, including for own messages and recalls, so the row's time and
            // content always follow the latest message.
            entivity.save();
            return entivity;
        } catch (Exception e) {
            LogHelper.save(e);
        }
        return null;
    }

    /**
     * 朋友圈提醒（消息类型 36/37/38/49）转成 CircleNums 并保存（未读）。
     */
    public static CircleNums ImMessageToCircleNum(ImMessage message) {
        // The parsed content fills the feed id, message text and images. If the content is not
        // JSON these stay unset, but the row is still saved as unread.
        CircleNums circleNums = new CircleNums();
        circleNums.setType(message.getMessageType());
        circleNums.setCreattime(message.getSendTime() == null ? System.currentTimeMillis() : message.getSendTime());
        circleNums.setIsread("0");
        circleNums.setUnicid(CurrentUserUtils.userId());
        // A null sender id becomes the text "null" through string concatenation.
        circleNums.setFromuserid(message.getFromid() + "");
        circleNums.setFromusername(message.getFromname());
        circleNums.setFromuserimgurl(message.getImageIconUrl());
        try {
            HashMap map = JSON.parseObject(message.getContent(), HashMap.class);
            if (map != null) {
                circleNums.setFeedid(map.get("feedId") == null ? "" : map.get("feedId").toString());
                // Types 36 and 38 carry no text. For the other types, msg is copied into both msg
                // and feedmsg.
                if (message.getMessageType() != 38 && message.getMessageType() != 36) {
                    String msg = map.get("msg") == null ? "" : map.get("msg").toString();
                    circleNums.setMsg(msg);
                    circleNums.setFeedmsg(msg);
                }
                // imgs is stored through toString, so a JSON array is kept as its JSON text.
                circleNums.setImgurl(map.get("imgs") == null ? "" : map.get("imgs").toString());
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
        circleNums.save();
        return circleNums;
    }

    /**
     * 服务通知消息：content 为显示的内容。
     */
    public static ServiceNotifityBean immessageToService(String content, ImMessage message) {
        // Builds the bean only; nothing is saved. Ids and the time are turned into strings, and
        // the current time stands in for a missing sendTime.
        ServiceNotifityBean bean = new ServiceNotifityBean();
        bean.setContent(content);
        bean.setDestId(message.getDestid() + "");
        bean.setFromType(message.getFromType() + "");
        bean.setIconUrl(message.getImageIconUrl());
        bean.setName(message.getFromname());
        bean.setTime((message.getSendTime() == null ? System.currentTimeMillis() : message.getSendTime()) + "");
        return bean;
    }

    /**
     * Returns defaultValue for null, empty or non-numeric text. For example, "12a" and "3.5" give
     * the default, while "-7" gives -7.
     */
    private static long parseLong(String value, long defaultValue) {
        try {
            if (value == null || value.length() == 0) {
                return defaultValue;
            }
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
