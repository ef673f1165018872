package vip.songzi.chat.tools;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.yuyh.library.utils.EventObjectStr;
import com.yuyh.library.utils.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.AiteEntivity;
import vip.songzi.chat.entities.CircleNums;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.GetUUID;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.ReadedEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.VoiceEntivity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.service.message.ChatConstant;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.MessageHandle;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.sim.contentbeans.AVCallBean;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.sim.service.UserSynService;
import vip.songzi.chat.uis.activities.AScallActivity;
import vip.songzi.chat.uis.activities.LoginActivity;
import vip.songzi.chat.uis.activities.PayActivity;
import vip.songzi.chat.uis.beans.GroupSigninBean;
import vip.songzi.chat.uis.beans.NoticeBean;
import vip.songzi.chat.uis.beans.PariseListEntivity;
import vip.songzi.chat.uis.beans.RewardListEntivity;
import vip.songzi.chat.uis.beans.SessionBean;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.GetDeviceid;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Holds only static methods and a log tag. The state these methods read and change lives in the
 * Sugar ORM tables, in shared preferences and in App's static fields, and the rest of the app
 * learns of changes only through the EventBus posts made here.
 */
public class ChatMsgAnalyse {

    /**
     * Log tag for handleRecMsg, authCheck and handleSysnMessage; most of ass logs under literal
     * tags of its own.
     */
    private static final String TAG = "ChatMsgAnalyse";

    /**
     * 在线消息统一处理
     */
    public static void handleRecMsg(Object... args) {
        // args[0] must be present and its toString must give the message JSON. A call with no
        // arguments throws ArrayIndexOutOfBoundsException, which the catch at the end logs, so
        // that message is dropped without any event being posted.
        try {
            // The user id is read once here and reused for the owner and unique id below. The
            // self-sent check reads CurrentUserUtils.userId() again, and a non-numeric id makes
            // Long.parseLong throw, which is logged like any parse failure.
            String uid = CurrentUserUtils.userId();
            String ojson = args[0].toString();
            ChatMessage message = MessageHandle.toChatMessage(ojson);
            // A null result means the ChatMessage could not be converted, and the thrown exception
            // carries the raw JSON into the log. Nothing after this point runs for such a payload.
            ImMessage immessage = Util.transToImMessage(message);
            if (immessage == null) {
                throw new Exception("消息解析失败" + ojson);
            }
            //特殊消息放行白名单
            if (ChatConstant.WithoutFriendMsgType.contains(message.getMessageType()) || authCheck(immessage)) {

                Log.d(TAG, "handleRecMsg: " + JSON.toJSONString(message));
                //自己发出的消息按同步消息处理
                if (message.getFromtId() == Long.parseLong(CurrentUserUtils.userId()) &&
                        (message.getFromtType() == 1 || message.getFromtType() == 2)) {
                    handleSysnMessage(message, immessage);
                    return;
                }

                // Owner and unique id are set before the session id, and they follow the same
                // scheme as in handleSysnMessage. For uid 1001 and msgId "abc" the unique id is
                // "1001-abc".
                immessage.setBelongUserId(Long.parseLong(uid));
                immessage.setUniqueMsgId(uid + "-" + immessage.getMsgId());

                // The raw type is mapped with isSystem false, so 2 becomes 1 and 16 becomes 5, and
                // any type outside getChatMsgType's switch is stored as -1.
                immessage.setType(getChatMsgType(message.getMessageType(), false));
                // Util derives the session id from sender, receiver, sender type and message type.
                // The id must be set before the message is persisted or the session is updated so
                // both agree on it.
                immessage.setSessionId(Util.getMessageSessionId(immessage.getFromid(), immessage.getDestid(), immessage.getFromType(), immessage.getMessageType()));

                int messageType = immessage.getMessageType();

                //消息持久化
                if (ChatConstant.SAVE_MSG_TYPE.contains(messageType)) {
                    SugarDBHelper.getInstance().saveMessage(message, false);
                }

                // Types 10 and 60 both start a background sync of the group named by destId. The
                // sync path in handleSysnMessage does this only for type 10.
                if (messageType == 10 || messageType == 60) {
                    //异步更新群资料
                    GroupSynService.startActionSynGroupInfo(App.getInstance(), "" + message.getDestId());

                } else if (messageType == 53)//群转让
                {
                    handleGroupTrans(message);
                } else if (messageType == 51)//群解散
                {
                    handleGroupDismiss(message);
                } else if (messageType == 46)//群头像修改
                {
                    handleGroupUpdateHead(message);
                } else if (messageType == 25)//群名称修改
                {
                    handleGroupUpdateName(message);
                } else if (messageType == 47 || messageType == 48)//群默认设置更新
                {
                    handleGroupInsertOrUpdate(message);
                } else if (messageType == 62 || messageType == 63 || messageType == 74 || messageType == 75) {
                    handleGroupUpdateSilence(message);
                } else if (messageType == 64)//踢出群
                {
                    handleGroupKickOut(message);
                } else if (messageType == 7)//好友删除
                {
                    handleFriendRemove(message);
                } else if (messageType == 12)//好友添加
                {
                    handleFriendAdd(message);
                } else if (messageType == 26)//好友资料修改
                {
                    handleUpdateInfo(message);
                } else if (messageType == 66)//消息发送失败通知
                {
                    handleRefuseMsg(message);
                } else if (messageType == 41)//付款请求
                {
                    EventBus.getDefault().post(new MessageEvent(immessage, 10023));
                    return;
                } else if (messageType == 42 || messageType == 43) {
                    EventBus.getDefault().post(new MessageEvent(message, 10024));
                    return;
                } else if (messageType == 172 || messageType == 165 || messageType == 166) {
                    // The three call-related types share one handler, which decides on the IO pool
                    // whether to forward the message.
                    handleAvCallMsg(message);
                } else if (messageType == 5) {
                    // Type 5 marks the sending friend online ("1") and type 6 marks it offline
                    // ("0"), then posts 20028 with the sender id. A sender with no local friend
                    // row is ignored and no event is posted.
                    ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend("" + message.getFromtId());
                    if (friendEntivity != null) {
                        friendEntivity.setIsOnline("1");
                        friendEntivity.save();
                        EventBus.getDefault().post(new MessageEvent("" + message.getFromtId(), 20028));
                    }
                } else if (messageType == 6) {
                    ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend("" + message.getFromtId());
                    if (friendEntivity != null) {
                        friendEntivity.setIsOnline("0");
                        friendEntivity.save();
                        EventBus.getDefault().post(new MessageEvent("" + message.getFromtId(), 20028));
                    }
                }
                // The session row is written only for types in SessionSaveMsgType. The false flag
                // is where this path differs from handleSysnMessage, which passes true.
                if (ChatConstant.SessionSaveMsgType.contains(messageType)) {
                    Log.d(TAG, "handleRecMsg: " + messageType);
                    SugarDBHelper.getInstance().insertOrUpdateSession(message, false);
                }
            } else {

                // The exception only carries the type and the ImMessage text into the log; the
                // catch below swallows it.
                throw new Exception("消息验证失败messageType:" + message.getMessageType() + ":::" + immessage.toString());
            }
        } catch (Exception ex) {
            LogHelper.save(ex);
        }
    }

    /**
     * Runs on the IO pool. It reads fromId, destId and groupId from the JSON content, schedules a
     * group info and member refresh 200 ms later, then posts 20006 when the current user is fromId
     * and 20007 when the current user is destId. Both events fire only when fromId and destId both
     * equal the user.
     */
    private static void handleGroupTrans(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Content is parsed into a plain HashMap. The null check skips content that
                    // yields no object, while malformed JSON throws and is logged by the catch.
                    HashMap map = JSON.parseObject(chatMessage.getContent(), HashMap.class);
                    String groupId, destID, fromId;

                    if (map != null) {
                        // Missing keys become empty strings, never null, so the StringUtils.equals
                        // checks below compare against "" rather than failing.
                        fromId = map.get("fromId") != null ? map.get("fromId").toString() : "";
                        destID = map.get("destId") != null ? map.get("destId").toString() : "";
                        groupId = map.get("groupId") != null ? map.get("groupId").toString() : "";

                        // groupId is assigned exactly once, so the inner Runnable can capture it.
                        // The refresh is started even when groupId came out empty.
                        ThreadManager.getIO().setDelay(200, TimeUnit.MILLISECONDS).execute(new Runnable() {
                            @Override
                            public void run() {
                                GroupSynService.startActionSynGroupInfo(App.getInstance(), groupId);
                                GroupSynService.startActionGroupMember(App.getInstance(), groupId);
                            }
                        });

                        // StringUtils.equals treats two nulls as equal and one null as unequal.
                        // Here fromId is never null, so a match needs the exact user id.
                        if (StringUtils.equals(fromId, CurrentUserUtils.userId())) {
                            Log.d(TAG, "synGroupInfo: 发送转出通知");
                            EventBus.getDefault().post(new MessageEvent(groupId, 20006));
                        }

                        if (StringUtils.equals(destID, CurrentUserUtils.userId())) {
                            Log.d(TAG, "synGroupInfo: 发送转入通知");
                            EventBus.getDefault().post(new MessageEvent(groupId, 20007));
                        }
                    }
                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * On the IO pool, reads groupId from the content and does nothing when it is blank. Otherwise
     * it deletes the local group row if there is one and always posts 20008 with the id, so
     * subscribers hear about dismissals of groups that were never stored locally too.
     */
    private static void handleGroupDismiss(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    HashMap map = JSON.parseObject(chatMessage.getContent(), HashMap.class);
                    String groupId;

                    if (map != null) {
                        groupId = map.get("groupId") != null ? map.get("groupId").toString() : "";

                        if (StringUtils.isNotBlank(groupId)) {
                            ImGroupEntivity groupEntivity = SugarDBHelper.getInstance().findChatGroup(groupId);
                            if (groupEntivity != null) {
                                groupEntivity.delete();
                            }
                            EventBus.getDefault().post(new MessageEvent(groupId, 20008));
                        }

                    }
                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * Content is the new head URL as plain text, not JSON. The group row, found by destId, is
     * saved and 20018 is posted only when the URL differs ignoring case. The session row for
     * (current user, group, type 2) is updated in every case, even when no group row exists.
     */
    private static void handleGroupUpdateHead(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String headUrl = chatMessage.getContent();

                    ImGroupEntivity entivity = SugarDBHelper.getInstance().findChatGroup("" + chatMessage.getDestId());
                    if (entivity != null) {

                        if (!StringUtils.equalsIgnoreCase(entivity.getHeadUrl(), headUrl)) {
                            entivity.setHeadUrl(headUrl);
                            entivity.save();
                            EventBus.getDefault().post(new MessageEvent(entivity, 20018));
                        }
                    }
                    String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), chatMessage.getDestId(), 2);
                    // The head URL goes in the second argument and the name slot is left empty;
                    // handleGroupUpdateName fills the name slot and leaves the head URL empty.
                    SugarDBHelper.getInstance().updateSessionById(sessionId, headUrl, "");
                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * Mirrors handleGroupUpdateHead for the group name: content is the new name as plain text, the
     * group row is saved and 20018 posted only on a case-insensitive change, and the group's
     * session name is always refreshed.
     */
    private static void handleGroupUpdateName(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String groupName = chatMessage.getContent();

                    ImGroupEntivity entivity = SugarDBHelper.getInstance().findChatGroup("" + chatMessage.getDestId());
                    if (entivity != null) {

                        if (!StringUtils.equalsIgnoreCase(entivity.getName(), groupName)) {
                            entivity.setName(groupName);
                            entivity.save();
                            EventBus.getDefault().post(new MessageEvent(entivity, 20018));
                        }
                    }
                    String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), chatMessage.getDestId(), 2);
                    SugarDBHelper.getInstance().updateSessionById(sessionId, "", groupName);
                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * Passes the whole ChatMessage to insertOrUpdateGroupNote on the IO pool. That call alone
     * decides what types 47 and 48 change; this handler has no try/catch of its own.
     */
    private static void handleGroupInsertOrUpdate(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                //处理群默认值
                SugarDBHelper.getInstance().insertOrUpdateGroupNote(chatMessage);
            }
        });
    }

    /**
     * Shared by types 62, 63, 74 and 75. A group row is changed only when the payload has a
     * non-blank silenceTime. isSilence is copied only when it is also non-blank. Example:
     * {"silenceTime":"600","isSilence":"1"} sets both and posts 20019, while {"isSilence":"1"}
     * alone changes nothing and posts no event.
     */
    private static void handleGroupUpdateSilence(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    HashMap map = JSON.parseObject(chatMessage.getContent(), HashMap.class);
                    // Missing keys become empty strings. A payload that parses to no map throws on
                    // map.get, and the catch logs it.
                    String silenceTime = (map.get("silenceTime") == null ? "" : Objects.requireNonNull(map.get("silenceTime")).toString());
                    String isSilence = (map.get("isSilence") == null ? "" : Objects.requireNonNull(map.get("isSilence")).toString());


                    ImGroupEntivity entivity = SugarDBHelper.getInstance().findChatGroup("" + chatMessage.getDestId());
                    if (entivity != null && StringUtils.isNotBlank(silenceTime)) {
                        entivity.setSilence(silenceTime);
                        if (StringUtils.isNotBlank(isSilence)) {
                            entivity.setIsSilence(isSilence);
                        }
                        entivity.save();
                        EventBus.getDefault().post(new MessageEvent(chatMessage, 20019));
                    }
                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * On the IO pool, acts only when both groupId and memberId are present and memberId is the
     * current user. In that case the local group row is deleted and 20009 is posted with the group
     * id. The removal of any other member is ignored here.
     */
    private static void handleGroupKickOut(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    HashMap map = JSON.parseObject(chatMessage.getContent(), HashMap.class);
                    String groupId, memberId;
                    if (map != null) {
                        groupId = map.get("groupId") != null ? map.get("groupId").toString() : "";
                        memberId = map.get("memberId") != null ? map.get("memberId").toString() : "";

                        if (StringUtils.isNotBlank(groupId) && StringUtils.isNotBlank(memberId)) {
                            if (StringUtils.equals(memberId, CurrentUserUtils.userId())) {
                                ImGroupEntivity groupEntivity = SugarDBHelper.getInstance().findChatGroup(groupId);
                                if (groupEntivity != null) {
                                    groupEntivity.delete();
                                }
                                EventBus.getDefault().post(new MessageEvent(groupId, 20009));
                            }
                        }

                    }
                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * The removed friend is the other party: destId when the current user sent the message,
     * fromtId when the current user received it. If neither id is the user, targetId stays blank
     * and nothing happens. Example: from 2002 to 1001 while logged in as 1001 gives target "2002".
     * The friend row is deleted, the session for (1001, 2002, type 1) is removed, and 20010 is
     * posted.
     */
    private static void handleFriendRemove(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                String targetId = "";
                try {

                    if (StringUtils.equals("" + chatMessage.getFromtId(), CurrentUserUtils.userId())) {
                        targetId = "" + chatMessage.getDestId();
                    } else if (StringUtils.equals("" + chatMessage.getDestId(), CurrentUserUtils.userId())) {
                        targetId = "" + chatMessage.getFromtId();
                    }

                    if (StringUtils.isNotBlank(targetId)) {
                        ImFriendEntivity friendEntivity = SugarDBHelper.getInstance().findFriend(targetId);
                        if (friendEntivity != null) {
                            friendEntivity.delete();
                        }
                        // A targetId that is not numeric makes Long.parseLong throw. By then the
                        // friend row is already deleted, and the session removal and event are
                        // skipped.
                        String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(targetId), 1);
                        SugarDBHelper.getInstance().removeSessionById(sessionId);
                        EventBus.getDefault().post(new MessageEvent(targetId, 20010));
                    }

                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * Waits 300 ms on the IO pool, then picks the other party with the same rule as
     * handleFriendRemove. It only starts UserSynService to fetch that friend's profile; adding the
     * friend row is left to that service.
     */
    private static void handleFriendAdd(ChatMessage chatMessage) {
        ThreadManager.getIO().setDelay(300, TimeUnit.MILLISECONDS).execute(new Runnable() {
            @Override
            public void run() {
                String targetId = "";
                try {

                    if (StringUtils.equals("" + chatMessage.getFromtId(), CurrentUserUtils.userId())) {
                        targetId = "" + chatMessage.getDestId();
                    } else if (StringUtils.equals("" + chatMessage.getDestId(), CurrentUserUtils.userId())) {
                        targetId = "" + chatMessage.getFromtId();
                    }

                    Log.e("www", "FriendId:" + targetId);
                    if (StringUtils.isNotBlank(targetId)) {

                        UserSynService.startActionUpdateFriendInfo(App.getInstance(), targetId, UserSynService.FromType.FriendAdd);
                    }
                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * Reads seven profile fields from the content, each defaulting to an empty string. A key
     * missing from the payload therefore clears the stored field rather than keeping its old
     * value. The sender decides whether the user's own profile or a friend's profile is updated.
     */
    private static void handleUpdateInfo(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    HashMap map = JSON.parseObject(chatMessage.getContent(), HashMap.class);
                    String sign, headUrl, nickName, province, city, district, sex;
                    sign = (map.get("sign") != null ? map.get("sign").toString() : "");
                    headUrl = (map.get("headUrl") != null ? map.get("headUrl").toString() : "");
                    nickName = (map.get("nickName") != null ? map.get("nickName").toString() : "");
                    province = (map.get("province") != null ? map.get("province").toString() : "");
                    city = (map.get("city") != null ? map.get("city").toString() : "");
                    district = (map.get("district") != null ? map.get("district").toString() : "");
                    sex = (map.get("sex") != null ? map.get("sex").toString() : "");
                    ChatUser issueBase = new ChatUser();
                    issueBase.setChatHeadUrl(headUrl);
                    issueBase.setChatName(nickName);

                    //自己资料修改
                    if (StringUtils.equalsIgnoreCase("" + chatMessage.getFromtId(), CurrentUserUtils.userId())) {
                        issueBase.setChatId(CurrentUserUtils.userId());
                        List<UserEntivity> userEntivityList = UserEntivity.find(UserEntivity.class, "user_id=?", CurrentUserUtils.userId());
                        if (userEntivityList.size() > 0) {
                            UserEntivity entivity = userEntivityList.get(0);
                            entivity.setHeadUrl(headUrl);
                            entivity.setSign(sign);
                            entivity.setNickName(nickName);
                            entivity.setName(nickName);
                            entivity.setProvince(province);
                            entivity.setCity(city);
                            entivity.setDistrict(district);
                            entivity.setSex(sex);
                            entivity.save();
                            SharedPreferencesUtils.setParam(App.getInstance(), CurrentUserUtils.UserConstants.USER_HERD_ICON_KEY.getValue(), headUrl);
                            SharedPreferencesUtils.setParam(App.getInstance(), CurrentUserUtils.UserConstants.USER_NAME_KEY.getValue(), nickName);
                            App.userEntivity = entivity;

                            EventBus.getDefault().post(new MessageEvent("", 20027));
                        }
                    } else {
                        // For a friend's profile, nothing is saved or posted unless a local friend
                        // row exists. nickName is written to both the nick name and the name
                        // fields.
                        issueBase.setChatId("" + chatMessage.getFromtId());
                        ImFriendEntivity entivity = SugarDBHelper.getInstance().findFriend("" + chatMessage.getFromtId());
                        if (entivity != null) {

                            entivity.setHeadUrl(headUrl);
                            entivity.setSign(sign);
                            entivity.setNickName(nickName);
                            entivity.setName(nickName);
                            entivity.setProvince(province);
                            entivity.setCity(city);
                            entivity.setDistrict(district);
                            entivity.setSex(sex);
                            entivity.save();
                            // The chat name prefers a non-blank mark name and falls back to the
                            // nick name. The nick name was set just above to a non-null string, so
                            // trim cannot fail here.
                            issueBase.setChatName(StringUtils.isNotBlank(entivity.getMarkName()) ? entivity.getMarkName().trim() : entivity.getNickName().trim());
                            String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), chatMessage.getFromtId(), 1);
                            // The friend's session is keyed as (current user, friend, type 1) and
                            // receives the new head URL and the resolved name. The ChatUser itself
                            // goes out with code 20015.
                            SugarDBHelper.getInstance().updateSessionById(sessionId, issueBase.getChatHeadUrl(), issueBase.getChatName());
                            EventBus.getDefault().post(new MessageEvent(issueBase, 20015));
                        }

                    }


                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * On the IO pool, reads msgId from the content and lets SugarDBHelper.refuseMessage update the
     * referenced message; a blank msgId skips the call. ass handles its type 66 inline instead.
     */
    private static void handleRefuseMsg(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap map = JSON.parseObject(chatMessage.getContent(), HashMap.class);
                    String msgId;
                    msgId = (map.get("msgId") != null ? map.get("msgId").toString() : "");
                    if (StringUtils.isNotBlank(msgId)) {
                        SugarDBHelper.getInstance().refuseMessage(msgId, chatMessage);
                    }
                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * Types 165 and 166 are always forwarded with code 10026. For type 172 the content is parsed
     * as an AVCallBean and forwarded only when callState is 1 or 2. Example: a callState of 3 is
     * dropped.
     */
    private static void handleAvCallMsg(ChatMessage chatMessage) {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatMessage.getMessageType() == 165 || chatMessage.getMessageType() == 166) {
                        EventBus.getDefault().post(new MessageEvent(chatMessage, 10026));
                    } else {
                        AVCallBean callBean = JSON.parseObject(chatMessage.getContent(), AVCallBean.class);

                        if (callBean != null && (callBean.getCallState() == 1 || callBean.getCallState() == 2)) {
                            EventBus.getDefault().post(new MessageEvent(chatMessage, 10026));
                        }
                    }
                } catch (Exception ex) {
                    LogHelper.save(ex);
                }
            }
        });
    }

    /**
     * 鉴权检验
     */
    private static boolean authCheck(ImMessage im) {
        // result starts true, so any fromType other than 1 or 2 passes without a lookup. Any
        // exception during the lookups turns the answer to false and is logged.
        boolean result = true;
        try {
            switch (im.getFromType()) {
                case 1:
                    // For direct messages the friend checked is the sender. If the sender is the
                    // current user, the receiver is checked instead, so the user's own echoes are
                    // judged by the recipient.
                    String friendId = "" + im.getFromid();
                    //如果为自己的信息则用自己目标id作为鉴权参数
                    if (StringUtils.equals("" + im.getFromid(), CurrentUserUtils.userId())) {
                        friendId = "" + im.getDestid();
                    }
                    // Passes only when a friend row with that id exists and is_black is 0. A
                    // missing row and a blacklisted friend both fail.
                    List<ImFriendEntivity> friendEntivityList = ImFriendEntivity.find(ImFriendEntivity.class, "id=? and is_black=0", friendId);
                    if (friendEntivityList == null || friendEntivityList.size() == 0) {
                        result = false;
                    }
                    if (!result) {
                        Log.i(TAG, "authCheck: 收到好友消息，但本地暂无好友数据或加入了黑名单userid:" + CurrentUserUtils.userId() +
                                "friendId:" + friendId);
                    }
                    break;
                case 2:
                    // For group messages the group is the receiver. The group row must exist and
                    // its currentid must equal the logged-in user, ignoring case. Example: a row
                    // for group 3003 with currentid 1001 passes while 1001 is logged in and fails
                    // after switching to account 1002.
                    String groupId = String.valueOf(im.getDestid());
                    ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong("" + groupId));
                    if (groupEntivity == null || !StringUtils.equalsIgnoreCase("" + groupEntivity.getCurrentid(), CurrentUserUtils.userId())) {
                        result = false;
                    }
                    if (!result) {
                        Log.i(TAG, "authCheck: 收到群组消息，但本地暂无群资料");
                    }
                    break;
            }
        } catch (Exception ex) {
            result = false;
            LogHelper.save(ex);
        }
        return result;
    }

    /**
     * Called only from handleRecMsg, for messages the current user sent with fromtType 1 or 2. It
     * does the same owner, unique id, session id and storage steps, but its dispatch is narrower:
     * only type 10 starts a group sync, and types 47, 48, 5, 6 and the call types are not handled.
     * The session is then written with true instead of false.
     */
    private static void handleSysnMessage(ChatMessage message, ImMessage immessage) {
        try {
            String uid = CurrentUserUtils.userId();

            immessage.setBelongUserId(Long.parseLong(uid));
            immessage.setUniqueMsgId(uid + "-" + immessage.getMsgId());

            immessage.setType(getChatMsgType(message.getMessageType(), false));
            immessage.setSessionId(Util.getMessageSessionId(immessage.getFromid(), immessage.getDestid(), immessage.getFromType(), immessage.getMessageType()));

            int messageType = immessage.getMessageType();

            //消息持久化
            if (ChatConstant.SAVE_MSG_TYPE.contains(messageType)) {
                SugarDBHelper.getInstance().saveMessage(message, false);
            }

            if (messageType == 10) {
                //异步更新群资料
                GroupSynService.startActionSynGroupInfo(App.getInstance(), "" + message.getDestId());

            } else if (messageType == 53)//群转让
            {
                handleGroupTrans(message);
            } else if (messageType == 51)//群解散
            {
                handleGroupDismiss(message);
            } else if (messageType == 46)//群头像修改
            {
                handleGroupUpdateHead(message);
            } else if (messageType == 25)//群名称修改
            {
                handleGroupUpdateName(message);
            } else if (messageType == 62 || messageType == 63 || messageType == 74 || messageType == 75) {
                handleGroupUpdateSilence(message);
            } else if (messageType == 64)//踢出群
            {
                handleGroupKickOut(message);
            } else if (messageType == 7)//好友删除
            {
                handleFriendRemove(message);
            } else if (messageType == 12)//好友添加
            {
                handleFriendAdd(message);
            } else if (messageType == 26)//好友资料修改
            {
                handleUpdateInfo(message);
            } else if (messageType == 66)//消息发送失败通知
            {
                handleRefuseMsg(message);
            } else if (messageType == 41)//付款请求
            {
                EventBus.getDefault().post(new MessageEvent(immessage, 10023));
                return;
            } else if (messageType == 42 || messageType == 43) {
                EventBus.getDefault().post(new MessageEvent(message, 10024));
                return;
            }

            if (ChatConstant.SessionSaveMsgType.contains(messageType)) {
                Log.d(TAG, "handleRecMsg: " + messageType);
                // true here, against false in handleRecMsg, is the only flag difference in how the
                // two paths write the session row.
                SugarDBHelper.getInstance().insertOrUpdateSession(message, true);
            }
        } catch (Exception ex) {
            // Logs the failure twice: once to logcat with a fixed message, then in full through
            // LogHelper.
            Log.e("ChatMsgAnalyse", "handleSysnMessage: 消息同步处理异常");
            LogHelper.save(ex);
        }
    }

    /**
     * 在线消息统一处理
     */
    public static void ass(Object... args) {
        // The second entry point expects the same args[0] JSON. It applies authCheck with no
        // whitelist and drops every message whose sender is the current user, whatever its
        // fromtType. It then rewrites the message from the receiving side and handles each type in
        // one of two switches chosen by the direction check.
        try {
            App app = App.getInstance();

            String uid = CurrentUserUtils.userId();
            String ojson = args[0].toString();
            ChatMessage message = MessageHandle.toChatMessage(ojson);
            ImMessage immessage = Util.transToImMessage(message);
            if (immessage == null) {
                throw new Exception("消息解析失败" + ojson);
            }
            if (authCheck(immessage)) {

                //自己发出的消息暂不做在线同步
                if (message.getFromtId() == Long.parseLong(CurrentUserUtils.userId())) {
                    Log.d(TAG, "handleRecMsg: 暂不支持在线同步");
                    return;
                }

                immessage.setBelongUserId(Long.parseLong(uid));
                // 这一行给旧版界面（按 uniqueness 读，同它们自己存的消息）：不占消息服务（MSocket）为同一条消息存的、
                // 新版界面读的那一行（unique_msg_id 唯一，带会话 id）
                immessage.setUniqueMsgId(null);
                immessage.setSessionId(null);
                // 从本方看（同各界面对离线消息的处理）：fromid 为自己（群消息为群），destid 为发送人
                long senderId = immessage.getFromid();
                immessage.setFromid(immessage.getDestid());
                immessage.setDestid(senderId);


                int msgType = immessage.getMessageType();
                // The first branch runs only when the message type is neither 17 nor 19 and
                // destid, which is the original sender after the swap, equals
                // ToolsUtils.getMyUserId(). Every other message goes to the else branch.
                if (msgType != 17 && msgType != 19
                        && (immessage.getDestid() + "").equals(ToolsUtils.getMyUserId())) {
                    // For the plain types this switch sets the same display type as
                    // getChatMsgType(msgType, false), for example 2 becomes 1 and 4 becomes 25.
                    // Cases that return skip the shared save and post after the switch, and any
                    // type not listed returns through default without being stored.
                    switch (msgType) {
                        case 2:
                            immessage.setType(1);
                            break;
                        case 3:
                            immessage.setType(3);
                            break;
                        case 4:
                            immessage.setType(25);
                            break;
                        case 16:
                            immessage.setType(5);
                            break;
                        case 17:
                            immessage.setType(7);
                            break;
                        case 19:
                            immessage.setType(8);
                            return;
                        case 29:
                            immessage.setType(15);
                            break;
                        case 30:
                            immessage.setType(27);
                            break;
                        // A withdraw notice: content names the msgid to remove. The first stored
                        // message with that msg_id is saved and then deleted, and the notice
                        // itself is stored with display type 18. The converted entry, or 1003 when
                        // the conversion returns null, is posted before the notice. The case
                        // returns, so the shared uniqueness, send state and save steps below are
                        // skipped.
                        case 32: {
                            immessage.setType(18);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 3);
                            WithdrawEntity withdrawEntity = new Gson().fromJson(immessage.getContent(), WithdrawEntity.class);
                            List<ImMessage> imwithdraw = ImMessage.find(ImMessage.class, "msg_id=?", withdrawEntity.getMsgid());
                            if (imwithdraw != null && imwithdraw.size() > 0) {
                                ImMessage imwithdrawmessage = imwithdraw.get(0);
                                if (imwithdrawmessage != null) {
                                    imwithdrawmessage.save();
                                    SugarRecord.delete(imwithdrawmessage);
                                }
                            }
                            immessage.save();
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            EventBus.getDefault().post(immessage);
                            return;
                        }
                        // Picks display type 19 or 21. Java binds && tighter than ||, so the test
                        // is (msgCodes non-null and non-empty) or msg_data non-null. Example:
                        // msgCodes "" with msg_data present gives 19, and both absent gives 21.
                        // Content that Gson cannot parse ends processing without saving anything.
                        case 34: {
                            String json = immessage.getContent();
                            Log.i("ChatMsgAnalyse", "onMessage: =====2=====content======" + json);
                            try {
                                MsgEntity entity = new Gson().fromJson(json, MsgEntity.class);
                                int msgtype;
                                if (entity.getMsgCodes() != null && !"".equals(entity.getMsgCodes())
                                        || entity.getMsg_data() != null) {
                                    msgtype = 19;
                                } else {
                                    msgtype = 21;
                                }
                                Log.i("ChatMsgAnalyse", "onMessage: =====2=====msgtype======" + msgtype);
                                immessage.setType(msgtype);
                            } catch (Exception e) {
                                Log.i("ChatMsgAnalyse", "解析失败");
                                return;
                            }
                            break;
                        }
                        // Type 70 only gets display type 40 on this branch and returns, so it is
                        // neither saved nor posted here; the else branch stores it.
                        case 70:
                            immessage.setType(40);
                            return;
                        case 71:
                            EventBus.getDefault().post(new EventObjectStr(9033, "" + immessage.getDestid()));
                            return;
                        // Uses the swapped ids: the member row removed is the one whose group is
                        // destid and whose uid is fromid. A successful delete posts the plain
                        // integer 9033, and a missing row posts an EventObjectStr carrying destid.
                        case 72: {
                            Log.i("wgd0320", "onMessage: ===71------72----" + new Gson().toJson(immessage));
                            List<GroupFriendEntivity> members = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", "" + immessage.getDestid(), "" + immessage.getFromid());
                            if (members != null && members.size() > 0) {
                                members.get(0).delete();
                                EventBus.getDefault().post(9033);
                            } else {
                                EventBus.getDefault().post(new EventObjectStr(9033, "" + immessage.getDestid()));
                            }
                            return;
                        }
                        // Reads msgTop and groupId from the content and updates that group's row,
                        // posting 9035 with both values only when the group exists locally. Any
                        // parse or lookup failure is printed and the case still returns.
                        case 77: {
                            try {
                                JSONObject groupJson = JSON.parseObject(immessage.getContent());
                                String msgTop = groupJson.getString("msgTop");
                                String groupId = groupJson.getString("groupId");
                                ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                                if (groupEntivity != null) {
                                    groupEntivity.setMsgTop(msgTop);
                                    groupEntivity.save();
                                    EventBus.getDefault().post(new EventBusTypeData(9035, groupId, msgTop));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        case 89:
                            immessage.setType(45);
                            break;
                        // 1001, 1002 and 1003 are deliberately ended without any storage or event.
                        case 1001:
                        case 1002:
                        case 1003:
                            return;
                        default:
                            Log.i("ChatMsgAnalyse", "onMessage: =====default=====msgtype======" + -1);
                            return;
                    }
                    // Shared tail for cases that break: send state 1 and unread, then a uniqueness
                    // key with destid before fromid. That is the reverse order of the else branch.
                    immessage.setSendState(1);
                    immessage.setRead(false);

                    // Example: fromType 1 with destid 1001 and fromid 2002 gives "1001_2002".
                    // Types 2 and 5 use two and five underscores. Any other fromType leaves
                    // uniqueness as it was.
                    if (immessage.getFromType() == 1) {
                        immessage.setUniqueness(immessage.getDestid() + "_" + immessage.getFromid());
                    } else if (immessage.getFromType() == 2) {
                        immessage.setUniqueness(immessage.getDestid() + "__" + immessage.getFromid());
                    } else if (immessage.getFromType() == 5) {
                        immessage.setUniqueness(immessage.getDestid() + "_____" + immessage.getFromid());
                        Log.i("wgd0404", "onMessage: =================setUniqueness======" + immessage.getDestid() + "_____" + immessage.getFromid());
                    }

                    immessage.save();

                    // The stored copy is reloaded by its new id and converted with mode 1, which
                    // differs from the mode 2 used throughout the else branch, before the
                    // ImMessage itself is posted.
                    IMMessageToJson.ImMessageToMessageEntivity(ImMessage.findById(ImMessage.class, immessage.getId()), 1);
                    EventBus.getDefault().post(immessage);
                } else {
                    // Raw content is captured once for cases 16 and 34, which parse it themselves.
                    String json = immessage.getContent();
                    // 旧版界面按 uniqueness 读一个会话的消息：单聊 我的id_对方id，群 我的id__群id，公众号 我的id_____公众号id
                    if (immessage.getFromType() == 1) {
                        immessage.setUniqueness(immessage.getFromid() + "_" + immessage.getDestid());
                    } else if (immessage.getFromType() == 2) {
                        immessage.setUniqueness(uid + "__" + immessage.getFromid());
                    } else if (immessage.getFromType() == 5) {
                        immessage.setUniqueness(immessage.getFromid() + "_____" + immessage.getDestid());
                    }
                    // Most cases follow one pattern: set a display type, save, post the ImMessage,
                    // convert it with IMMessageToJson mode 2 and post the result, or the integer
                    // 1003 when the conversion returns null. For the plain types the display type
                    // equals getChatMsgType(msgType, true), for example 2 becomes 0 and 16 becomes
                    // 4. A type with no case here is neither stored nor posted.
                    switch (msgType) {
                        // Type 1 is posted as is, without being saved.
                        case 1:
                            EventBus.getDefault().post(immessage);
                            break;
                        case 2: {
                            immessage.setType(0);
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        case 3: {
                            immessage.setType(2);
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity2 = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity2 != null)
                                EventBus.getDefault().post(entivity2);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // File messages: the content is parsed as FileMsgEntivity, its finished
                        // flag is cleared and the content is re-serialized before saving. Null or
                        // malformed content throws up to the outer catch and nothing is saved.
                        case 4: {
                            immessage.setType(26);
                            String filejson = immessage.getContent();
                            FileMsgEntivity entivity5 = new Gson().fromJson(filejson, FileMsgEntivity.class);
                            entivity5.setFilished(false);
                            immessage.setContent(new Gson().toJson(entivity5));
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity fileMessageEntivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (fileMessageEntivity != null)
                                EventBus.getDefault().post(fileMessageEntivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // The friend removed is destid, the original sender. Its row is deleted
                        // first and "1101" is posted only if it existed. Then the first summary
                        // entry for this pair with uniqueness "_" is deleted, with 1003 posted,
                        // and deleteAll clears any remaining rows before "1105" is posted
                        // unconditionally.
                        case 7: {
                            ImFriendEntivity friendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, immessage.getDestid());
                            if (friendEntivity != null) {
                                friendEntivity.delete();
                                EventBus.getDefault().post("1101");
                            }
                            List<MessageEntivity> ms = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =?", "" + immessage.getFromid(), "" + immessage.getDestid(), "_");
                            if (ms.size() > 0) {
                                ms.get(0).delete();
                                EventBus.getDefault().post(1003);
                            }
                            MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", "" + immessage.getFromid(), "" + immessage.getDestid(), "_");
                            EventBus.getDefault().post("1105");
                            break;
                        }
                        // Only posts code 9036 with the fromid string; nothing is stored.
                        case 8:
                            EventBus.getDefault().post(new EventBusTypeData(9036, "" + immessage.getFromid()));
                            break;
                        // Deletes the member rows where the group is fromid and uid is destid,
                        // then stores the message as display type 31. The uniqueness key is
                        // rebuilt from ToolsUtils.getUser().getId() rather than uid, in the group
                        // format id__group.
                        case 9:
                            GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=? and uid=?", "" + immessage.getFromid(), "" + immessage.getDestid());
                            immessage.setType(31);
                            immessage.setUniqueness(ToolsUtils.getUser().getId() + "__" + immessage.getFromid());
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            break;
                        case 10:
                            EventBus.getDefault().post(immessage);
                            break;
                        case 11: {
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        case 12:
                            EventBus.getDefault().post(immessage);
                            break;
                        // Forced logout when another device logs in. It acts only for device types
                        // 1 and 2, and returns when the UUID in the content matches this device's
                        // id, so the device's own login event is ignored; content that fails to
                        // parse also returns.
                        case 15: {//多设备登陆
                            Log.i("fanhui", "onMessage: ==============003=============");
                            Log.i("0615", "MESSAGE_TYPR_OTHER_LOGIN: =================02===============UUID==" + immessage.getContent());
                            if (!(1 == immessage.getDevType() || 2 == immessage.getDevType())) {
                                return;
                            }
                            try {
                                GetUUID getUUID = new Gson().fromJson(immessage.getContent(), GetUUID.class);
                                Log.i("fanhui", "getUUID.getUUID():" + getUUID.getUUID() + "    GetDeviceid.id:" + GetDeviceid.id(ToolsUtils.context));
                                if (getUUID == null) {
                                    return;
                                }
                                if (getUUID.getUUID().equals(GetDeviceid.id(ToolsUtils.context))) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            // Closing and clearing the App socket is wrapped separately so that a
                            // failure there still lets the logout below run.
                            try {
                                if (App.getInstance().getSocket() != null) {
                                    App.getInstance().getSocket().disconnect();
                                    App.getInstance().getSocket().close();
                                    App.socket = null;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //跳转到登陆页面 关闭所有页面
                            EventBus.getDefault().post(15);
                            App.isManualLogout = true;
                            App.mSocket.disconnect();
                            Intent intent = new Intent(app, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("toast", "您的账号在另一台设备登录3");
                            ToolsUtils.saveLoginstate(app, false, 1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            app.startActivity(intent);
                            break;
                        }
                        // Voice messages get display type 4 with url and duration taken from
                        // VoiceEntivity. If the content cannot be parsed, the message is kept as
                        // display type 0 with the raw JSON as its text, so it is still saved and
                        // posted.
                        case 16: {
                            Log.i("info", "Service++语音消息");
                            Log.i("info", "json==" + json);
                            try {
                                immessage.setType(4);
                                VoiceEntivity voicejson = new Gson().fromJson(json, VoiceEntivity.class);
                                immessage.setUserVoiceUrl(voicejson.getUrl());
                                immessage.setUserVoiceTime(voicejson.getTime());
                            } catch (Exception e) {
                                immessage.setType(0);
                                immessage.setContent(json);
                            }
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity4 = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity4 != null)
                                EventBus.getDefault().post(entivity4);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Display type 7 when destid, the original sender, is the current user,
                        // otherwise 6. The receive time is stamped with the local clock before
                        // saving.
                        case 17: {
                            if (("" + immessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                                immessage.setType(7);
                            } else
                                immessage.setType(6);
                            immessage.setReceiveTime(System.currentTimeMillis());
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Display type 10 with a local receive time, then the shared save, post
                        // and convert steps.
                        case 18: {
                            immessage.setType(10);
                            immessage.setReceiveTime(System.currentTimeMillis());
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Stored with display type 8 and a local receive time, then saved, posted
                        // and converted.
                        case 19: {
                            if (("" + immessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                                immessage.setType(7);
                            } else
                                immessage.setType(6);
                            immessage.setType(8);
                            immessage.setReceiveTime(System.currentTimeMillis());
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Display type 11 with a local receive time.
                        case 20: {
                            immessage.setType(11);
                            immessage.setReceiveTime(System.currentTimeMillis());
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Display type 13 with a local receive time.
                        case 21: {
                            immessage.setType(13);
                            immessage.setReceiveTime(System.currentTimeMillis());
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Display type 14 with a local receive time.
                        case 22: {
                            immessage.setType(14);
                            immessage.setReceiveTime(System.currentTimeMillis());
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Types 23, 25 and 27 are only posted, not saved.
                        case 23:
                            EventBus.getDefault().post(immessage);
                            break;
                        // Display type 32 with a local receive time.
                        case 24: {
                            immessage.setType(32);
                            immessage.setReceiveTime(System.currentTimeMillis());
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        case 25:
                            EventBus.getDefault().post(immessage);
                            break;
                        // Friend profile update: the friend is looked up by destid, the original
                        // sender, and ToolsUtils.updateFriendInfo copies the message into it
                        // before "1001" is posted. No local friend means nothing happens, and an
                        // update failure is printed without posting.
                        case 26: {
                            ImFriendEntivity myFriendForId = ToolsUtils.getMyFriendForId(immessage.getDestid());
                            if (myFriendForId != null) {
                                try {
                                    ToolsUtils.updateFriendInfo(myFriendForId, immessage);
                                    EventBus.getDefault().post("1001");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                        case 27:
                            EventBus.getDefault().post(immessage);
                            break;
                        // Display type 38, saved and posted, with no receive time.
                        case 28: {
                            Log.i("info", "onMessage: ===28====" + immessage.toString());
                            immessage.setType(38);
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Display type 16, matching getChatMsgType(29, true).
                        case 29: {
                            immessage.setType(16);
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Display type 28, matching getChatMsgType(30, true).
                        case 30: {
                            immessage.setType(28);
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Display type 36, saved and converted.
                        case 31: {
                            immessage.setType(36);
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Same withdraw handling as the first branch, with display type 18. Here
                        // the converted entry is built before the old row is removed, and the case
                        // breaks instead of returning.
                        case 32: {
                            immessage.setType(18);
                            MessageEntivity entity2 = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            WithdrawEntity withdrawEntity = new Gson().fromJson(immessage.getContent(), WithdrawEntity.class);
                            List<ImMessage> imwithdraw = ImMessage.find(ImMessage.class, "msg_id=?", withdrawEntity.getMsgid());
                            if (imwithdraw != null && imwithdraw.size() > 0) {
                                ImMessage imwithdrawmessage = imwithdraw.get(0);
                                if (imwithdrawmessage != null) {
                                    imwithdrawmessage.save();
                                    SugarRecord.delete(imwithdrawmessage);
                                }
                            }
                            immessage.save();
                            if (entity2 != null)
                                EventBus.getDefault().post(entity2);
                            else
                                EventBus.getDefault().post(1003);
                            EventBus.getDefault().post(immessage);
                            break;
                        }
                        // Read receipt with display type 23. The content must be a JSON array, and
                        // only the first element's "id" is recorded in a ReadedEntity with this
                        // message's uniqueness. An empty array records nothing, malformed JSON is
                        // printed, and in both cases the message is still posted but never saved.
                        case 33: {
                            immessage.setType(23);
                            ReadedEntity reading = new ReadedEntity();
                            try {
                                JSONArray jsonArray = new JSONArray(immessage.getContent());
                                if (jsonArray.length() > 0) {
                                    reading.setMsgid(jsonArray.getJSONObject(0).getString("id"));
                                    reading.setUniqueness(immessage.getUniqueness());
                                    reading.save();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            EventBus.getDefault().post(immessage);
                            break;
                        }
                        // Display type 20 when msgCodes is non-empty or msg_data is present,
                        // otherwise 22. For type 22 each @-mentioned id equal to the current user
                        // saves an AiteEntivity whose destId is fromid (the group after the swap)
                        // and posts "isaiting"; a duplicate id saves a row per occurrence. The
                        // message is posted before it is saved.
                        case 34: {
                            MsgEntity entity = new Gson().fromJson(json, MsgEntity.class);
                            Log.i("faceBody", "onMessage: ==================getMsg_data=======" + entity.getMsg_data());
                            if (entity == null) {
                                return;
                            }
                            if (entity.getMsgCodes() != null && !"".equals(entity.getMsgCodes())) {
                                Log.i("faceBody", "onMessage: ==================000=======");
                                immessage.setType(20);
                            } else if (entity.getMsg_data() != null) {
                                Log.i("faceBody", "onMessage: ==================001=======");
                                immessage.setType(20);
                            } else {
                                Log.i("faceBody", "onMessage: ==================002=======");
                                immessage.setType(22);
                                if (entity.getAiteId() != null && entity.getAiteId().size() > 0) {
                                    for (int i = 0; i < entity.getAiteId().size(); i++) {
                                        Long uid1 = entity.getAiteId().get(i);
                                        if (("" + uid1).equals(ToolsUtils.getMyUserId())) {
                                            AiteEntivity aite = new AiteEntivity();
                                            aite.setMsgId(immessage.getMsgId());
                                            aite.setDestId(immessage.getFromid());
                                            aite.setUserId(ToolsUtils.getMyUserId());
                                            aite.save();
                                            EventBus.getDefault().post("isaiting");
                                        }
                                    }
                                }
                            }

                            Log.i("ChatMsgAnalyse", "onMessage: =====222=====001======");
                            EventBus.getDefault().post(immessage);
                            immessage.save();

                            MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (messageEntivity != null)
                                EventBus.getDefault().post(messageEntivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Types 36, 37 and 38 are converted to a CircleNums count and posted; the
                        // message itself is not stored.
                        case 36:
                        case 37:
                        case 38: {
                            CircleNums circleNums = IMMessageToJson.ImMessageToCircleNum(immessage);
                            EventBus.getDefault().post(circleNums);
                            break;
                        }
                        // Saved with whatever type conversion produced, with no display type set
                        // here.
                        case 39: {
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Display type 34.
                        case 40: {
                            immessage.setType(34);
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                            if (entivity != null)
                                EventBus.getDefault().post(entivity);
                            else
                                EventBus.getDefault().post(1003);
                            break;
                        }
                        // Opens PayActivity with the ImMessage in the "topay" extra. NEW_TASK is
                        // needed because the Application context is not an activity. Nothing is
                        // saved.
                        case 41: {
                            Log.i("ChatMsgAnalyse", "onMessage: --------------别人要求你付款---------");
                            Intent pay = new Intent(app, PayActivity.class);
                            pay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            pay.putExtra("topay", immessage);
                            app.startActivity(pay);
                            break;
                        }
                        // Saved as display type 101. During an active call it is broadcast as
                        // "easy.message" and also posted only when the content is "0". Outside a
                        // call, content "1" opens AScallActivity for destid and records destid in
                        // App.rtcdestid; any other content stops after the save.
                        case 44: {
                            immessage.setType(101);
                            immessage.save();
                            if (App.iscallvideoing) {
                                Intent broadcast = new Intent("easy.message");
                                broadcast.putExtra("immessage", immessage);
                                App.getInstance().sendBroadcast(broadcast);
                                if (immessage.getContent().equals("0")) {
                                    EventBus.getDefault().post(immessage);
                                }
                                return;
                            }
                            if (immessage.getContent().equals("1")) {
                                Intent call = new Intent(app, AScallActivity.class);
                                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                call.putExtra("userid", ToolsUtils.getMyUserId());
                                call.putExtra("destid", "" + immessage.getDestid());
                                call.putExtra("type", "1");
                                call.putExtra("name", immessage.getFromname());
                                call.putExtra("headurl", immessage.getImageIconUrl());
                                App.rtcdestid = "" + immessage.getDestid();
                                app.startActivity(call);
                            }
                            break;
                        }
                        // Display type 103, saved and posted.
                        case 45:
                            immessage.setType(103);
                            immessage.save();
                            new Intent("easy.message").putExtra("immessage", immessage);
                            EventBus.getDefault().post(immessage);
                            break;
                        // The group is fromid after the swap and the content is the new head URL.
                        // The row is changed only if it exists, but 9003 with the group id and URL
                        // is posted either way.
                        case 46: {
                            Log.i("info", "onMessage: ===46====" + immessage.toString());
                            ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, immessage.getFromid());
                            if (groupEntivity != null) {
                                Log.i("info", "onMessage: ===46==01==");
                                groupEntivity.setHeadUrl(immessage.getContent());
                                groupEntivity.save();
                            }
                            Log.i("info", "onMessage: ===46==02==");
                            EventBus.getDefault().post(new EventBusTypeObject(9003, "" + immessage.getFromid(), immessage.getContent()));
                            break;
                        }
                        // Saved and posted unchanged; case 48 later looks up these rows by fromid
                        // and message_type 47.
                        case 47:
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            break;
                        // A notice update first rewrites any stored type-47 row from the same
                        // fromid whose notice id matches: new content, unpaid, current send time,
                        // message_type 48. Only when no row was rewritten is the incoming message
                        // saved as new. Example: a stored notice "n1" and an incoming "n1" leave
                        // one rewritten row, while an incoming "n2" is saved.
                        case 48: {
                            NoticeBean noticeBean = new Gson().fromJson(immessage.getContent(), NoticeBean.class);

                            List<ImMessage> ims = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", new String[]{"" + immessage.getFromid(), "47"});
                            int number = 0;
                            if (ims != null && ims.size() > 0) {
                                for (int i = 0; i < ims.size(); i++) {
                                    ImMessage imMessageold = ims.get(i);
                                    try {
                                        String imcontent = imMessageold.getContent();
                                        NoticeBean noticeoldbean1 = new Gson().fromJson(imcontent, NoticeBean.class);
                                        if (noticeBean != null && noticeoldbean1 != null) {
                                            if (noticeBean.getId().equals(noticeoldbean1.getId())) {
                                                imMessageold.setContent(new Gson().toJson(noticeBean));
                                                imMessageold.setPayed(false);
                                                imMessageold.setSendTime(System.currentTimeMillis());
                                                imMessageold.setMessageType(48);
                                                imMessageold.update();
                                                number++;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                number = 0;
                            }

                            // Second pass runs only when the first rewrote nothing. Content of two
                            // characters or fewer is swapped for an empty string before parsing,
                            // and rows whose notice cannot be parsed or whose id differs are
                            // skipped.
                            if (number <= 0) {//新通告
                                ims = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", new String[]{"" + immessage.getFromid(), "47"});
                                if (ims != null && ims.size() > 0) {
                                    for (int i = 0; i < ims.size(); i++) {
                                        ImMessage imMessageold = ims.get(i);
                                        try {
                                            String oldContent = imMessageold.getContent().length() > 2 ? imMessageold.getContent() : "";
                                            NoticeBean noticeoldbean = new Gson().fromJson(oldContent, NoticeBean.class);
                                            if (noticeBean == null || noticeoldbean == null || !noticeBean.getId().equals(noticeoldbean.getId())) {
                                                continue;
                                            }

                                            imMessageold.setContent(new Gson().toJson(noticeBean));
                                            imMessageold.setSendTime(System.currentTimeMillis());
                                            imMessageold.setPayed(false);
                                            imMessageold.save();
                                            number++;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            Log.i("wgdinfo", "onMessage: ===48------012----");
                            if (number <= 0) {
                                Log.i("wgdinfo", "onMessage: ===48------013----");
                                immessage.setPayed(false);
                                immessage.save();
                            }
                            EventBus.getDefault().post(immessage);
                            break;
                        }
                        case 49: {
                            Log.i("info", "onMessage: ===49====" + immessage.toString());
                            CircleNums circleNums = IMMessageToJson.ImMessageToCircleNum(immessage);
                            EventBus.getDefault().post(circleNums);
                            break;
                        }
                        // Group dismissal. The local group row is matched against fromid, while
                        // the type-52 entries removed later are matched against groupId from the
                        // content. The first summary entry with uniqueness "__" and its session
                        // row are deleted, and then four refresh events are posted, including 9011
                        // with a text built from groupName.
                        case 51: {
                            Log.i("info", "onMessage: ===51====" + immessage.toString());
                            try {
                                JSONObject groupJson = JSON.parseObject(immessage.getContent());
                                String groupname = groupJson.getString("groupName");
                                groupJson.getString("destId");
                                String groupid = groupJson.getString("groupId");
                                List<ImGroupEntivity> myGroups = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", "" + ToolsUtils.getMyUserId());
                                for (int i = 0; i < myGroups.size(); i++) {
                                    ImGroupEntivity group = myGroups.get(i);
                                    if (("" + group.getId()).equals("" + immessage.getFromid())) {
                                        group.delete();
                                        break;
                                    }
                                }

                                // Only the first matching summary entry is removed, and its
                                // session row is looked up by that entry's destid for the current
                                // user.
                                List<MessageEntivity> ms = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", "" + ToolsUtils.getMyUserId(), "" + immessage.getFromid(), "__");
                                if (ms.size() > 0) {
                                    MessageEntivity.delete(ms.get(0));
                                    List<SessionBean> sessions = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?", ToolsUtils.getMyUserId(), "" + ms.get(0).getDestid());
                                    if (null != sessions && sessions.size() > 0) {
                                        sessions.get(0).delete();
                                    }
                                }
                                List<MessageEntivity> messageEntivitys = MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ? ", "" + ToolsUtils.getMyUserId(), "52");
                                if (null != messageEntivitys && messageEntivitys.size() > 0) {
                                    for (int i = 0; i < messageEntivitys.size(); i++) {
                                        MessageEntivity messageEntivity = messageEntivitys.get(i);
                                        if (groupid.equals("" + messageEntivity.getDestid())) {
                                            messageEntivity.delete();
                                        }
                                    }

                                }
                                EventBus.getDefault().post("1101");
                                EventBus.getDefault().post(9014);
                                EventBus.getDefault().post(new EventBusTypeObject(9011, groupid, "群组\"" + groupname + "\"被群主解散！"));
                                EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Only converts and posts the summary entry; the message itself is not
                        // saved.
                        case 52: {
                            Log.i("info", "onMessage: ===52====" + immessage.toString());
                            try {
                                MessageEntivity speak_top = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (speak_top != null)
                                    EventBus.getDefault().post(speak_top);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Group transfer accepted. The new owner's label falls back from mark name
                        // to name to the raw destId. Example: an empty mark name and name "Ann"
                        // gives "Ann", and no member row gives the id. The group's creator becomes
                        // destId, the new owner's role becomes "1" and the previous owner's role
                        // becomes "3", and events 9011 and 9012 are posted.
                        case 53: {
                            Log.i("wgd0626", "onMessage: ===53====" + immessage.toString());
                            try {
                                JSONObject groupJson = JSON.parseObject(immessage.getContent());
                                String groupName = groupJson.getString("groupName");
                                String destId = groupJson.getString("destId");
                                String fromId = groupJson.getString("fromId");
                                String groupid = groupJson.getString("groupId");
                                List<GroupFriendEntivity> groupFriendnameEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupid, destId);
                                String friend_name = destId;
                                if (null != groupFriendnameEntivities && groupFriendnameEntivities.size() > 0) {
                                    friend_name = groupFriendnameEntivities.get(0).getMarkName();
                                    if (friend_name == null || "".equals(friend_name)) {
                                        friend_name = groupFriendnameEntivities.get(0).getName();
                                    }
                                    if (friend_name == null || "".equals(friend_name)) {
                                        friend_name = destId;
                                    }
                                }

                                // With no local group row, setCreaterId throws, so the role
                                // updates and both events are skipped and the failure is only
                                // printed.
                                ImGroupEntivity entitivys = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupid));
                                entitivys.setCreaterId(Long.parseLong(destId));
                                entitivys.save();
                                List<GroupFriendEntivity> gf = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", destId, groupid);
                                if (null != gf && gf.size() > 0) {
                                    GroupFriendEntivity entity = gf.get(0);
                                    entity.setRole("1");
                                    entity.save();
                                }
                                List<GroupFriendEntivity> gf2 = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?", fromId, groupid);
                                if (null != gf2 && gf2.size() > 0) {
                                    GroupFriendEntivity entity2 = gf2.get(0);
                                    entity2.setRole("3");
                                    entity2.save();
                                }

                                Log.i("wgd0626", "onMessage: ===53===群更新完成===");
                                EventBus.getDefault().post(new EventBusTypeObject(9011, "", "你转让群组\"" + groupName + "\"被\"" + friend_name + "\"同意！"));

                                EventBus.getDefault().post(new EventBusTypeObject(9012, groupid, ""));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Group transfer declined. The label falls back the same way as in case
                        // 53, and only 9011 with the text is posted; no table changes.
                        case 54: {
                            Log.i("info", "onMessage: ===54====" + immessage.toString());
                            try {
                                JSONObject groupJson = JSON.parseObject(immessage.getContent());
                                String groupName = groupJson.getString("groupName");

                                List<GroupFriendEntivity> groupFriendnameEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupJson.getString("groupId"), groupJson.getString("destId"));
                                String friend_name = groupJson.getString("destId");
                                if (null != groupFriendnameEntivities && groupFriendnameEntivities.size() > 0) {
                                    friend_name = groupFriendnameEntivities.get(0).getMarkName();
                                    if (friend_name == null || "".equals(friend_name)) {
                                        friend_name = groupFriendnameEntivities.get(0).getName();
                                    }
                                    if (friend_name == null || "".equals(friend_name)) {
                                        friend_name = groupJson.getString("destId");
                                    }
                                }

                                EventBus.getDefault().post(new EventBusTypeObject(9011, "", "你转让群组\"" + groupName + "\"被\"" + friend_name + "\"拒绝！"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Role change. The group is fromid and the member is matched by name equal
                        // to the content's "name" field, not by uid. The first match takes the new
                        // role and 9009 is posted. A missing group throws on getId before the
                        // event.
                        case 55: {
                            Log.i("info", "onMessage: ===55====" + immessage.toString());
                            try {
                                ImGroupEntivity entivity = ImGroupEntivity.findById(ImGroupEntivity.class, immessage.getFromid());
                                JSONObject jsonObject = JSON.parseObject(immessage.getContent());
                                String role = jsonObject.getString("role");
                                String buserid = jsonObject.getString("name");
                                List<GroupFriendEntivity> groupUser = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and name=?", entivity.getId() + "", buserid);
                                if (groupUser != null && groupUser.size() > 0) {
                                    GroupFriendEntivity groupUserE = groupUser.get(0);
                                    groupUserE.setRole(role);
                                    groupUserE.save();
                                }
                                EventBus.getDefault().post(9009);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Copies "descriptions" from the content into the group row found by
                        // fromid and posts 9008; a missing group row throws before the event.
                        case 56: {
                            Log.i("info", "onMessage: ===56====" + immessage.toString());
                            try {
                                ImGroupEntivity entivity = ImGroupEntivity.findById(ImGroupEntivity.class, immessage.getFromid());
                                JSONObject jsonObject = JSON.parseObject(immessage.getContent());
                                String descriptions = jsonObject.getString("descriptions");
                                entivity.setDescriptions(descriptions);
                                entivity.save();
                                EventBus.getDefault().post(9008);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Types 58 and 65 both copy "expire" into the group named by the content's
                        // groupId and post 9019. A missing group throws, so no event is posted.
                        case 58:
                        case 65: {
                            Log.i("info", "onMessage: ===58====" + immessage.toString());
                            try {
                                JSONObject groupJson = JSON.parseObject(immessage.getContent());
                                String groupId = groupJson.getString("groupId");
                                String expire = groupJson.getString("expire");
                                ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                                groupEntivity.setExpire(expire);
                                groupEntivity.save();
                                EventBus.getDefault().post(9019);//刷新列表
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Only converts and posts the summary entry, without saving.
                        case 59: {
                            Log.i("info", "onMessage: ===59====" + immessage.toString());
                            try {
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Only groupId from the content is passed on, as EventBusTypeData 9018;
                        // the other getString calls store nothing.
                        case 60: {
                            Log.i("info", "onMessage: ===60====" + immessage.toString());
                            try {
                                JSONObject pojson = JSON.parseObject(immessage.getContent());
                                pojson.getString("adminName");
                                pojson.getString("groupName");
                                String groupId = pojson.getString("groupId");
                                pojson.getString("adminId");
                                EventBus.getDefault().post(new EventBusTypeData(9018, groupId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Posts 9017 with a text naming the group. An empty or missing groupName
                        // falls back to groupId. Example: no name and groupId "3003" gives a label
                        // of "3003".
                        case 61: {
                            Log.i("info", "onMessage: ===61====" + immessage.toString());
                            try {
                                JSONObject pojson = JSON.parseObject(immessage.getContent());
                                pojson.getString("adminName");
                                String groupName = pojson.getString("groupName");
                                String groupId = pojson.getString("groupId");
                                pojson.getString("adminId");
                                String groupLabel = groupName == null || TextUtils.isEmpty(groupName) ? groupId : groupName;
                                EventBus.getDefault().post(new EventBusTypeData(9017, "您加入群" + groupLabel + "的申请被拒绝"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 62:
                        case 63:
                        case 74:
                        // Types 62 and 63 copy silenceTime, and 74 and 75 copy isSilence, each
                        // only when the group row exists. 9016 sits outside the try, so it is
                        // posted even when parsing fails. Unlike handleGroupUpdateSilence, there
                        // is no requirement that silenceTime be present.
                        case 75: {
                            Log.i("info", "onMessage: ===62====" + immessage.toString());
                            try {
                                JSONObject groupJson = JSON.parseObject(immessage.getContent());
                                ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupJson.getString("groupId")));
                                if (immessage.getMessageType() != 62 && immessage.getMessageType() != 63) {
                                    String isSilence = groupJson.getString("isSilence");
                                    if (groupEntivity != null) {
                                        groupEntivity.setIsSilence(isSilence);
                                        groupEntivity.save();
                                    }
                                } else {
                                    String silenceTime = groupJson.getString("silenceTime");
                                    if (groupEntivity != null) {
                                        groupEntivity.setSilence(silenceTime);
                                        groupEntivity.save();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventBus.getDefault().post(9016);
                            break;
                        }
                        // If the removed member is the current user, the group row is deleted and
                        // 9020 is posted with the group id before returning. Otherwise the first
                        // member row left after ToolsUtils.groupUserRemoval is deleted and 9021 is
                        // posted with both ids. A missing memberId throws on equals and only the
                        // stack trace is printed.
                        case 64: {
                            Log.i("info", "onMessage: ===64====" + immessage.toString());
                            try {
                                JSONObject groupJson = JSON.parseObject(immessage.getContent());
                                String groupId = groupJson.getString("groupId");
                                String memberId = groupJson.getString("memberId");
                                if (memberId.equals(ToolsUtils.getMyUserId())) {
                                    ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                                    if (groupEntivity != null) {
                                        groupEntivity.delete();
                                    }
                                    EventBus.getDefault().post(new EventBusTypeData(9020, groupId));
                                    return;
                                }
                                List<GroupFriendEntivity> members = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=? ", groupId, memberId));
                                if (members != null && members.size() > 0) {
                                    members.get(0).delete();
                                }
                                EventBus.getDefault().post(new EventBusTypeData(9021, groupId, memberId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Marks the stored message with this msgId as send state 2. org.json
                        // getString throws when a key is missing, so msgType must also be present
                        // or the row stays untouched. The incoming message is posted either way.
                        case 66: {
                            Log.i("ChatMsgAnalyse", "onMessage: ============MESSAGE_TYPE_REFUSE============66===========");
                            try {
                                org.json.JSONObject refuseJson = new org.json.JSONObject(immessage.getContent());
                                String refuseMsgId = refuseJson.getString("msgId");
                                refuseJson.getString("msgType");
                                Log.i("ChatMsgAnalyse", "onMessage: ============MESSAGE_TYPE_REFUSE============66========msgId===" + refuseMsgId);
                                List<ImMessage> refused = ImMessage.find(ImMessage.class, "msg_id=?", refuseMsgId);
                                if (refused != null && refused.size() > 0) {
                                    ImMessage refusedMessage = refused.get(0);
                                    refusedMessage.setSendState(2);
                                    refusedMessage.save();
                                    Log.i("ChatMsgAnalyse", "onMessage: ============MESSAGE_TYPE_REFUSE============66========SENDERROR===");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("ChatMsgAnalyse", "onMessage: ============MESSAGE_TYPE_REFUSE============66========Exception===");
                            }
                            EventBus.getDefault().post(immessage);
                            break;
                        }
                        // Saved and posted unchanged.
                        case 67:
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            break;
                        // Display type 48 when the original sender is the current user, otherwise
                        // 47, then saved, posted and converted.
                        case 69: {
                            Log.i("wgd_info", "onMessage: ===GROUP_RESULT_VOTE====" + immessage.toString());
                            try {
                                if (("" + immessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                                    immessage.setType(48);
                                } else
                                    immessage.setType(47);
                                immessage.save();
                                EventBus.getDefault().post(immessage);
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Display type 40. The conversion is guarded by its own try, so the
                        // ImMessage is still posted after a conversion failure.
                        case 70: {
                            immessage.setType(40);
                            immessage.save();
                            try {
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventBus.getDefault().post(immessage);
                            break;
                        }
                        // Only posts EventObjectStr 9033 with destid, the original sender after
                        // the swap.
                        case 71:
                            EventBus.getDefault().post(new EventObjectStr(9033, "" + immessage.getDestid()));
                            break;
                        // Same member removal as case 72 in the first branch: a removed row posts
                        // the plain 9033, and no row posts the EventObjectStr form.
                        case 72: {
                            Log.i("wgd0320", "onMessage: ===71------72----" + new Gson().toJson(immessage));
                            List<GroupFriendEntivity> members = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", "" + immessage.getDestid(), "" + immessage.getFromid());
                            if (members != null && members.size() > 0) {
                                members.get(0).delete();
                                EventBus.getDefault().post(9033);
                                return;
                            }
                            EventBus.getDefault().post(new EventObjectStr(9033, "" + immessage.getDestid()));
                            break;
                        }
                        // Copies "screen" from the content into the group named by groupId. 9038
                        // is inside the try, so it is posted only when both keys parse, even if no
                        // group row exists.
                        case 83: {
                            Log.i("ChatMsgAnalyse", "onMessage: ============MESSAGE_TYPE_REFUSE============83===========");
                            try {
                                org.json.JSONObject screenJson = new org.json.JSONObject(immessage.getContent());
                                String groupId = screenJson.getString("groupId");
                                String screen = screenJson.getString("screen");
                                ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                                if (groupEntivity != null) {
                                    groupEntivity.setScreen(screen);
                                    groupEntivity.save();
                                }
                                EventBus.getDefault().post(9038);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("ChatMsgAnalyse", "onMessage: ============MESSAGE_TYPE_REFUSE============66========Exception===");
                            }
                            break;
                        }
                        // Display type 46, saved and posted.
                        case 88:
                            immessage.setType(46);
                            immessage.save();
                            EventBus.getDefault().post(immessage);
                            break;
                        // Display type 44, matching getChatMsgType(89, true), with the conversion
                        // guarded separately as in case 70.
                        case 89: {
                            immessage.setType(44);
                            immessage.save();
                            try {
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventBus.getDefault().post(immessage);
                            break;
                        }
                        // Records a PariseListEntivity with the content's msgId, the icon URL and
                        // fromid. The uniqueness key is then rebuilt as user id__groupId from the
                        // content. If either JSON read fails, the later steps are skipped but the
                        // message is still posted. The message is not saved.
                        case 100: {
                            try {
                                PariseListEntivity parise = new PariseListEntivity();
                                parise.setRewardId(new org.json.JSONObject(immessage.getContent()).getString("msgId"));
                                parise.setHeadUrl(immessage.getImageIconUrl());
                                parise.setUserId("" + immessage.getFromid());
                                parise.save();
                                org.json.JSONObject pariseJson = new org.json.JSONObject(immessage.getContent());
                                immessage.setUniqueness(ToolsUtils.getUser().getId() + "__" + pariseJson.getString("groupId"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventBus.getDefault().post(immessage);
                            break;
                        }
                        // Records a RewardListEntivity keyed by the content's msgId with an empty
                        // money field, then posts the message; a missing msgId skips the record.
                        case 101: {
                            try {
                                RewardListEntivity reward = new RewardListEntivity();
                                reward.setRewardId(new org.json.JSONObject(immessage.getContent()).getString("msgId"));
                                reward.setRewardIcon(immessage.getImageIconUrl());
                                reward.setRewardMoney("");
                                reward.save();
                                Log.i("0430", "onMessage: ============001==============================");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            EventBus.getDefault().post(immessage);
                            break;
                        }
                        // Types 102 and 103 upsert the sign-in row for the group fromid with
                        // isSign reset to 0. The save runs on the IO pool while 9039 is posted at
                        // once, so subscribers may read the table before the row is written. Only
                        // the first row found for the group is updated.
                        case 102:
                        case 103: {
                            Log.i("wgd_info", "onMessage: ===GROUP_SIGNIN_END====" + immessage.toString());
                            try {
                                String groupid = "" + immessage.getFromid();
                                JSONObject signJson = JSONObject.parseObject(immessage.getContent());
                                String beginTime = signJson.getString("beginTime");
                                String endTime = signJson.getString("endTime");
                                String title = signJson.getString("title");
                                String signId = signJson.getString("signId");
                                ThreadManager.getIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<GroupSigninBean> signins = GroupSigninBean.find(GroupSigninBean.class, "groupid=?", groupid);
                                        if (signins != null && signins.size() > 0) {
                                            GroupSigninBean signin = signins.get(0);
                                            if (signin != null) {
                                                signin.setGroupid(groupid);
                                                signin.setBegintime(beginTime);
                                                signin.setEndtime(endTime);
                                                signin.setTitle(title);
                                                signin.setSigninid(signId);
                                                signin.setIsSign(0);
                                                signin.save();
                                            } else {
                                                GroupSigninBean newSignin = new GroupSigninBean();
                                                newSignin.setGroupid(groupid);
                                                newSignin.setBegintime(beginTime);
                                                newSignin.setEndtime(endTime);
                                                newSignin.setTitle(title);
                                                newSignin.setSigninid(signId);
                                                newSignin.setIsSign(0);
                                                newSignin.save();
                                            }
                                        } else {
                                            GroupSigninBean newSignin = new GroupSigninBean();
                                            newSignin.setGroupid(groupid);
                                            newSignin.setBegintime(beginTime);
                                            newSignin.setEndtime(endTime);
                                            newSignin.setTitle(title);
                                            newSignin.setSigninid(signId);
                                            newSignin.setIsSign(0);
                                            newSignin.save();
                                        }
                                    }
                                });
                                EventBus.getDefault().post(9039);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Display type 41, saved, posted and converted.
                        case 106: {
                            Log.i("wgd_info", "onMessage: ===GROUP_RESULT_VOTE====" + immessage.toString());
                            try {
                                immessage.setType(41);
                                immessage.save();
                                EventBus.getDefault().post(immessage);
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Display type 41 like case 106, but posted and converted without saving.
                        case 107: {
                            Log.i("wgd_info", "onMessage: ===GROUP_RESULT_VOTE====" + immessage.toString());
                            try {
                                immessage.setType(41);
                                EventBus.getDefault().post(immessage);
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Posted as is; not saved.
                        case 159:
                            try {
                                EventBus.getDefault().post(immessage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Types 163 and 164 both become display type 39 with a local receive time.
                        case 163: {
                            Log.i("wgd_audio", "onMessage: ===start====" + immessage.toString());
                            try {
                                immessage.setType(39);
                                immessage.setReceiveTime(System.currentTimeMillis());
                                immessage.save();
                                EventBus.getDefault().post(immessage);
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 164: {
                            Log.i("info", "onMessage: ===164====" + immessage.toString());
                            try {
                                immessage.setType(39);
                                immessage.setReceiveTime(System.currentTimeMillis());
                                immessage.save();
                                EventBus.getDefault().post(immessage);
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Types 165 and 166 become display type 41 with a local receive time.
                        case 165:
                        case 166: {
                            Log.i("info", "onMessage: ===166====" + immessage.toString());
                            try {
                                immessage.setType(41);
                                immessage.setReceiveTime(System.currentTimeMillis());
                                immessage.save();
                                EventBus.getDefault().post(immessage);
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Only posts the plain integer 9026.
                        case 168:
                            Log.i("info", "onMessage: ===168====" + immessage.toString());
                            try {
                                EventBus.getDefault().post(9026);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Posts 9037 with "destid,fromid". Example: sender 2002 in group 3003
                        // after the swap gives "2002,3003".
                        case 169:
                            Log.i("info", "onMessage: ===169====" + immessage.toString());
                            try {
                                EventBus.getDefault().post(new EventObjectStr(9037, immessage.getDestid() + "," + immessage.getFromid()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Display type 50 when the original sender is the current user, otherwise
                        // 49.
                        case 190: {
                            Log.i("wgd_info", "onMessage: ===GROUP_RESULT_VOTE====" + immessage.toString());
                            try {
                                if (("" + immessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                                    immessage.setType(50);
                                } else
                                    immessage.setType(49);
                                immessage.save();
                                EventBus.getDefault().post(immessage);
                                MessageEntivity entivity = IMMessageToJson.ImMessageToMessageEntivity(immessage, 2);
                                if (entivity != null)
                                    EventBus.getDefault().post(entivity);
                                else
                                    EventBus.getDefault().post(1003);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Logged only; no storage or event.
                        case 1000:
                            Log.i("wgd_1000", "onMessage: ===1000====" + immessage.toString());
                            break;
                    }
                }
            } else {
                // Failing authCheck ends here; the message is only logged.
                throw new Exception("消息验证失败");
            }
        } catch (Exception ex) {
            // Every exception that escapes the inner catches, including JSON and number parse
            // failures, ends here and is logged.
            LogHelper.save(ex);
        }
    }

    /**
     * 转换消息
     */
    public static int getChatMsgType(int msgType, boolean isSystem) {
        // isSystem chooses between two display types for each raw type. 19 always gives 8 and 70
        // always gives 40. Any type not listed gives -1. Example: (16, true) gives 4 and (16,
        // false) gives 5. handleRecMsg and handleSysnMessage always pass false.
        switch (msgType) {
            case 2:
                return isSystem ? 0 : 1;
            case 3:
                return isSystem ? 2 : 3;
            case 4:
                return isSystem ? 26 : 25;
            case 16:
                return isSystem ? 4 : 5;
            case 17:
                return isSystem ? 6 : 7;
            case 19:
                return 8;
            case 29:
                return isSystem ? 16 : 15;
            case 30:
                return isSystem ? 28 : 27;
            case 70:
                return 40;
            case 89:
                return isSystem ? 44 : 45;
        }
        return -1;
    }
}
