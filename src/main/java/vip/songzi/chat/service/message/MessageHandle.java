/*
 * Turns chat messages between their JSON wire form and ChatMessage records, and works out session
 * data from them. Incoming JSON goes through toChatMessage, which calls getMessageSessionId to tie
 * each message to a session key. Outgoing JSON is built by toSendMessage and
 * toSendMessageWithExtra from the current user's id, name and icon in shared preferences, plus a
 * burn-after-reading flag taken from the local friend record. The session list uses
 * getSessionShowMsg for preview text, getSessionName for the title and icon, and hasMessageAt for
 * the @ check. saveOfflineSession stores a server batch of sessions, then fetches @ sessions on an
 * IO thread and posts one event per session.
 */
package vip.songzi.chat.service.message;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.yuyh.library.utils.ThreadManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.service.message.entity.ChatSession;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.sim.contentbeans.AVCallBean;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.sim.entitys.SimBurnExtraEntity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.resultbean.ResponseBaseBean;
import vip.songzi.chat.uis.beans.SessionBean;
import vip.songzi.chat.uis.beans.SessionEntity;
import vip.songzi.chat.utils.SharedPreferencesUtils;

public class MessageHandle {
    private static String TAG = MessageHandle.class.getSimpleName();
    /**
     * Read once when the class is initialised; every preference lookup below uses it as the
     * context.
     */
    private static App mApp = App.getInstance();
    /**
     * Separator inside uniqueMsgId, between the owning user id and the msgId: user 42 with msgId
     * "abc" gives "42-abc".
     */
    private static final String catMessageKey = "-";
    /**
     * Separator between the sender type and the peer id in session ids: type 1 with peer 7 gives
     * "1" + "00000" + "7" = "1000007".
     */
    private static final String catSessionKey = "00000";

    /**
     * Parses the first argument's string form as a JSON object and returns its "msgId". It returns
     * "" when the key is missing or the text is not valid JSON. An empty argument list throws
     * before the try block is reached.
     */
    public static String getMsgId(Object... params) {
        String msgId = "";
        String content = params[0].toString();
        try {
            JSONObject object = new JSONObject(content);
            msgId = object.optString("msgId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgId;
    }

    /**
     * A fresh random UUID, used when a new message needs an id of its own.
     */
    public static String getMsgId() {
        return UUID.randomUUID().toString();
    }


    /**
     * 转换为聊天记录对象
     */
    public static ChatMessage toChatMessage(String content) {
        // Treats the message as received from the server, so its status becomes 1.
        return toChatMessage(content, false);
    }

    /**
     * 转换聊天记录对象
     *
     * @param isLocalSave 是否保存在本地数据库，true代表是保存在本地数据库，默认为false
     */
    public static ChatMessage toChatMessage(String content, boolean isLocalSave) {
        // msg stays null when content is not a JSON object, so callers must expect null. A
        // non-numeric id, type or time throws NumberFormatException, which the JSONException catch
        // does not handle.
        ChatMessage msg = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The owner of the record is the logged-in user from preferences, or 0 when no user id
            // is stored.
            Long belongUserId = Long.parseLong((String) SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_ID_KEY, "0"));
            Long sendId = Long.parseLong(jsonObject.optString("fromId", "0"));
            Long destId = Long.parseLong(jsonObject.optString("destId", "0"));
            // The camelCase key wins; the lowercase key is read only when the camelCase value is
            // missing or "0".
            if (sendId == 0) {//兼容小写字段名
                sendId = Long.parseLong(jsonObject.optString("fromid", "0"));
            }
            if (destId == 0) {//兼容小写字段名
                destId = Long.parseLong(jsonObject.optString("destid", "0"));
            }
            // The fields are read through optString, so a JSON number and a numeric string both
            // parse; a missing field gives 0.
            int sendType = Integer.parseInt(jsonObject.optString("fromType", "0"));
            int messageType = Integer.parseInt(jsonObject.optString("messageType", "0"));

            msg = new ChatMessage();
            msg.setAudioLocationPath("");
            msg.setBelongUserId(belongUserId);
            msg.setContent(jsonObject.optString("content"));
            msg.setDestId(destId);
            msg.setDevType(jsonObject.optString("devType"));
            msg.setDurantion("");
            msg.setExtra(jsonObject.optString("extra"));
            msg.setFromName(jsonObject.optString("fromName"));
            msg.setFromtId(sendId);
            msg.setFromtType(sendType);
            msg.setImage("");
            msg.setImageIconUrl(jsonObject.optString("imageIconUrl"));
            msg.setIsFired(0);
            msg.setIsRead(0);
            msg.setIsSecondSpaceMsg(0);
            msg.setIsUnpack(0);
            msg.setMsgGifts("");
            // An incoming message without a msgId gets a random UUID so that it can still be
            // stored.
            msg.setMsgId(jsonObject.optString("msgId", UUID.randomUUID().toString()));
            msg.setMessageType(messageType);
            msg.setMsgPraises("");
            // A message without a sendTime is stamped with the local clock at conversion time.
            msg.setSendTime(Long.parseLong(jsonObject.optString("sendTime", "" + System.currentTimeMillis())));
            // The session key is derived from the already-resolved ids, so the lowercase-key
            // fallbacks above also feed it.
            msg.setSessionId(getMessageSessionId(sendId, destId, sendType, messageType));
            // Locally saved messages get status 0, and received ones get status 1.
            msg.setStatus(isLocalSave ? 0 : 1);
            msg.setTranslateContent("");
            msg.setUniqueMsgId(belongUserId + MessageHandle.catMessageKey + jsonObject.optString("msgId", UUID.randomUUID().toString()));
            msg.setVersion(jsonObject.optString("version", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Builds the session key as sendType + "00000" + peer. With current user 42: type 1 from 42 to
     * 7 gives "1000007", and type 1 from 7 to 42 gives the same key. Group type 2 to 900 gives
     * "200000900". Type 5 keys on the sender. Type 3 notices share one of four buckets, so a
     * friend notice gives "300000101". A type-1 message that involves neither party, and any other
     * type, gives "".
     */
    private static String getMessageSessionId(long sendId, long destId, int sendType, int messageType) {
        long currentUserId = Long.parseLong((String) SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_ID_KEY, "0"));
        if (sendType == 1) {
            if (sendId == currentUserId) {
                return sendType + MessageHandle.catSessionKey + destId;
            } else if (destId == currentUserId) {
                return sendType + MessageHandle.catSessionKey + sendId;
            }
        } else if (sendType == 2) {
            return sendType + MessageHandle.catSessionKey + destId;
        } else if (sendType == 5) {
            return sendType + MessageHandle.catSessionKey + sendId;
        } else if (sendType == 3) {
            //系统通知按消息类型细分会话
            if (ChatConstant.FriendNoticeMsgType.contains(messageType)) {
                return sendType + MessageHandle.catSessionKey + 101;
            } else if (ChatConstant.GroupNoticeMsgType.contains(messageType)) {
                return sendType + MessageHandle.catSessionKey + 201;
            } else if (ChatConstant.WalletNoticeMsgType.contains(messageType)) {
                return sendType + MessageHandle.catSessionKey + 301;
            } else {
                return sendType + MessageHandle.catSessionKey + 400;
            }
        }
        return "";
    }

    /**
     * 构建发送消息
     */
    public static JSONObject toSendMessage(String msgContent, int messageType, int fromType, String destId,
                                           Long sendTime, String msgId) {
        // Stays null when the sender, destination or type is not positive, or when anything below
        // throws, for example a non-numeric destId. Callers must handle a null result.
        JSONObject jsonObject = null;
        try {
            // The friend record is looked up before the id check; there is none for a group or a
            // stranger, and then no burn flag is set.
            ImFriendEntivity chatFriend = SugarDBHelper.getInstance().findFriend(destId);

            // The sender's identity always comes from the stored current-user preferences, never
            // from the arguments.
            Long fromId = Long.parseLong((String) SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_ID_KEY, "0"));
            String fromName = (String) SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_NAME_KEY, "");
            String imageUrl = (String) SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_ICON_KEY, "");

            // destId "0" takes the logging branch. Non-numeric text throws here and ends in the
            // catch, so null is returned either way.
            if (fromId > 0 && Long.parseLong(destId) > 0 && fromType > 0) {
                jsonObject = new JSONObject();
                jsonObject.put("fromId", fromId.toString());
                jsonObject.put("destId", destId);
                jsonObject.put("fromType", String.valueOf(fromType));
                // In a group, the sender's per-group display name replaces the account name when
                // that name is not blank.
                if (fromType == 2) {
                    ChatUser chatGroupUser = SugarDBHelper.getInstance().findChatGroupUser(destId, fromId + "");
                    if (StringUtils.isNotBlank(chatGroupUser.getChatName())) {
                        fromName = chatGroupUser.getChatName();
                    }
                }
                jsonObject.put("fromName", fromName);
                jsonObject.put("imageIconUrl", imageUrl);
                jsonObject.put("content", msgContent);
                jsonObject.put("messageType", String.valueOf(messageType));
                // Defaults to an empty string and is replaced below only when the friend has
                // burn-after-reading enabled.
                jsonObject.put("extra", "");
                jsonObject.put("devType", "1");
                // A non-zero sendTime is stored as a number; zero falls back to the current time
                // as a string. toChatMessage reads both forms through optString. A null sendTime
                // throws on unboxing and the method returns null.
                jsonObject.put("sendTime", sendTime != 0 ? sendTime : System.currentTimeMillis() + "");
                jsonObject.put("version", "0");
                // The caller's msgId is kept so that a locally stored copy and the sent JSON share
                // one id; a new UUID is used only when none is given.
                jsonObject.put("msgId",
                        TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId);
                //设置阅后即焚标
                if (chatFriend != null && "1".equals(chatFriend.getChatBurn())) {
                    // The burn marker is serialised with fastjson into the extra string, with
                    // isBurn "1" and the user's default burn time.
                    SimBurnExtraEntity entity = new SimBurnExtraEntity();
                    entity.setIsBurn("1");
                    entity.setBurnTime("" + SharedPreferencesUtils.getBurnDefaultTime(App.getInstance().getApplicationContext()));
                    jsonObject.put("extra", com.alibaba.fastjson.JSON.toJSONString(entity));
                }
            } else {
                Log.d(TAG, "toTransMessage: 干啥呢！都没有发送对象");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 构建发送消息
     */
    public static JSONObject toSendMessageWithExtra(String msgContent, int messageType, int fromType, String destId,
                                                    Long sendTime, String msgId, String extra) {
        // Same layout as toSendMessage, except that a caller-supplied extra is carried through.
        // For one-to-one chats the burn fields are merged into that extra.
        JSONObject jsonObject = null;
        try {

            // The sender's identity is read from current-user preferences, the same as in
            // toSendMessage.
            Long fromId = Long.parseLong((String) SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_ID_KEY, "0"));
            String fromName = (String) SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_NAME_KEY, "");
            String imageUrl = (String) SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_ICON_KEY, "");

            if (fromId > 0 && Long.parseLong(destId) > 0 && fromType > 0) {
                jsonObject = new JSONObject();
                jsonObject.put("fromId", fromId.toString());
                jsonObject.put("destId", destId);
                jsonObject.put("fromType", String.valueOf(fromType));
                if (fromType == 2) {
                    ChatUser chatGroupUser = SugarDBHelper.getInstance().findChatGroupUser(destId, fromId + "");
                    if (StringUtils.isNotBlank(chatGroupUser.getChatName())) {
                        fromName = chatGroupUser.getChatName();
                    }
                }
                jsonObject.put("fromName", fromName);
                jsonObject.put("imageIconUrl", imageUrl);
                jsonObject.put("content", msgContent);
                jsonObject.put("messageType", String.valueOf(messageType));

                // Extra text that is not valid JSON throws here and makes the whole method return
                // null.
                com.alibaba.fastjson.JSONObject extJson = com.alibaba.fastjson.JSONObject.parseObject(extra);
                // Only a one-to-one chat (type 1) is checked for burn-after-reading. Groups and
                // other types keep the extra string exactly as given.
                if (fromType == 1) {
                    //设置阅后即焚标
                    ImFriendEntivity chatFriend = SugarDBHelper.getInstance().findFriend(destId);
                    // With burn enabled, the burn keys are added to the parsed extra; if that
                    // parsed to null, a new object holds only them. Here isBurn is the number 1,
                    // while toSendMessage writes the string "1".
                    if (chatFriend != null && "1".equals(chatFriend.getChatBurn()) && extJson != null) {
                        extJson.put("isBurn", 1);
                        extJson.put("burnTime", SharedPreferencesUtils.getBurnDefaultTime(App.getInstance().getApplicationContext()));
                    } else if (chatFriend != null && "1".equals(chatFriend.getChatBurn())) {
                        extJson = new com.alibaba.fastjson.JSONObject();
                        extJson.put("isBurn", 1);
                        extJson.put("burnTime", SharedPreferencesUtils.getBurnDefaultTime(App.getInstance().getApplicationContext()));
                    }
                    // For type 1 the extra is always re-serialised from the object, so its key
                    // order and format may differ from the caller's text.
                    jsonObject.put("extra", com.alibaba.fastjson.JSON.toJSONString(extJson));
                } else {
                    jsonObject.put("extra", extra);
                }
                jsonObject.put("devType", "1");
                // Same rule as in toSendMessage: a given time is stored as a number, and a missing
                // one becomes the current time as a string.
                jsonObject.put("sendTime", sendTime != 0 ? sendTime : System.currentTimeMillis() + "");
                jsonObject.put("version", "0");
                jsonObject.put("msgId",
                        TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId);
            } else {
                Log.d(TAG, "toTransMessage: 干啥呢！都没有发送对象");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 构建发送消息的内容
     */
    public static String buildMessageContent(String destContent, int msgType, int newsType, String sessionId) {
        String content = "";
        if (msgType >= 150 && msgType <= 171) {
            //保持原内容
        } else if (msgType == 34) {
            //文字
            HashMap<String, Object> data = new HashMap<>();
            data.put("msgString", destContent);
            destContent = com.alibaba.fastjson.JSONObject.toJSONString(data);
        } else {
            destContent = "";
        }
        content = destContent;
        return content;
    }

    /**
     * Builds the "peerId_type" key for an audio or video call. For a private message the peer is
     * whichever side is not the current user: with user 42, a message from 7 gives "7_1". A group
     * message gives "destId_2", and other types give "".
     */
    public static String getAVCallObj(ChatMessage message) {
        Long currentUserId = 0L;
        try {
            // If the stored id cannot be parsed, currentUserId stays 0, so a private message is
            // then treated as coming from the other side.
            currentUserId = Long.parseLong((String) SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_ID_KEY, "0"));
        } catch (Exception e) {

        }
        String avCallObj = "";
        if (message.getFromtType() == 1) {
            // Objects.equals compares the two Long values by value rather than by object identity.
            if (!Objects.equals(message.getFromtId(), currentUserId)) {
                avCallObj = message.getFromtId() + "_" + message.getFromtType();
            } else {
                avCallObj = message.getDestId() + "_" + message.getFromtType();
            }
        } else if (message.getFromtType() == 2) {
            avCallObj = message.getDestId() + "_" + message.getFromtType();
        }
        return avCallObj;
    }

    /**
     * 获取音视频通话需要的对方参数
     * id_type
     *
     * @param Id   群ID或者用户ID
     * @param type 用户类型
     */
    public static String getAvCallObj(String Id, String type) {

        // Produces the same "id_type" format as getAVCallObj, from parts the caller already has.
        return Id + "_" + type;
    }


    /**
     * 保存离线会话数据
     */
    public static void saveOfflineSession(ChatMessage message) {
        // The message content is expected to be a SessionEntity JSON holding the offline sessions.
        // Any exception, such as a non-numeric msgCount, silently stops the processing of the
        // remaining sessions and skips the @ fetch.
        try {
            SessionEntity sessionEntity = com.alibaba.fastjson.JSON.parseObject(message.getContent(), SessionEntity.class);
            if (sessionEntity != null) {
                List<SessionBean> sessionBeanList = sessionEntity.getSessions();
                if (sessionBeanList != null && sessionBeanList.size() > 0) {
                    for (int i = 0; i < sessionBeanList.size(); i++) {
                        SessionBean bean = sessionBeanList.get(i);
                        bean.getFromId();
                        bean.getFromType();
                        // The server's unread count is taken as it is and handed to the session
                        // store, not counted locally.
                        int unReadCount = Integer.parseInt(bean.getMsgCount());
                        // Each session's latest message arrives as a JSON string and goes through
                        // the normal inbound conversion. If that conversion returns null, the next
                        // line throws and the outer catch ends the loop.
                        ChatMessage newMsg = toChatMessage(bean.getNewMsg());
                        Log.d(TAG, "saveOfflineSession: 最新消息" + bean.getNewMsg());
                        Log.d(TAG, "saveOfflineSession: 未读数量"+unReadCount);
                        // Only message types listed in SessionSaveMsgType create or update a
                        // session row; other types are logged and skipped.
                        if (ChatConstant.SessionSaveMsgType.contains(newMsg.getMessageType())) {
                            SugarDBHelper.getInstance().insertOrUpdateSession(newMsg, true, unReadCount);
                        }
                    }
                    // Queued only once, after all sessions in the batch have been processed, and
                    // only when the batch is not empty.
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ApiService.getInstance().getAllAtSession(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.d(TAG, "onFailure: 获取会话@消息数据包失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        if (response.isSuccessful()) {
                                            // The response body is read into a string once; it
                                            // cannot be read a second time.
                                            String atSessionJson = Objects.requireNonNull(response.body()).string();
                                            ResponseBaseBean responseBaseBean = com.alibaba.fastjson.JSONObject.parseObject(atSessionJson, ResponseBaseBean.class);
                                            // A code of 1 counts as success; any other code, or a
                                            // body that fails to parse, is ignored without an
                                            // event.
                                            if (responseBaseBean != null && responseBaseBean.getCode() == 1) {
                                                List<HashMap> maps = JSONArray.parseArray(responseBaseBean.getData(), HashMap.class);
                                                if (maps != null && maps.size() > 0) {
                                                    long currentUserId = Long.parseLong(CurrentUserUtils.userId());
                                                    for (HashMap map : maps) {
                                                        // Entries without fromId or fromType cannot be
                                                        // turned into a session id, so they are skipped.
                                                        if (map.get("fromId") == null || map.get("fromType") == null) {
                                                            continue;
                                                        }
                                                        // The session id comes from Util.getChatSessionId,
                                                        // with the current user id parsed from
                                                        // CurrentUserUtils.
                                                        String chatSessionId = Util.getChatSessionId(currentUserId, Long.parseLong(map.get("fromId").toString()), Integer.parseInt(map.get("fromType").toString()));
                                                        // One MessageEvent carrying code 20023 is posted for
                                                        // each session that has an @ message.
                                                        EventBus.getDefault().post(new MessageEvent(chatSessionId, 20023));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Failures raised while starting the request are written to the
                                // log store instead of being thrown.
                                LogHelper.save(e);
                            }
                        }
                    });
                }
            }
        } catch (Exception E) {
        }
    }

    /**
     * 获取会话显示的内容
     */
    public static String getSessionShowMsg(ChatMessage message) {

        // Maps the message type to the preview line shown in the session list. Most types become a
        // fixed localised label; types 34, 39, 93 and 172 inspect the content or the sender.
        // Unknown types get msg_tip_type_un_know.
        String showMsg = "";
        switch (message.getMessageType()) {
            case 3://图片
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_image);
                break;
            case 4://文件
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_file);
                break;
            case 8:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_8);
                break;
            case 9:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_9);
                break;
            case 10:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_10);
                break;
            case 11:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_new_friend);
                break;
            case 13:
            case 59:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_59);
                break;
            case 16://语音
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_audio);
                break;
            case 17://红包
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_red);
                break;
            case 18:
            case 20:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_trans);
                break;
            case 19:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_red_lqn);
                break;
            case 21:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_21);
                break;
            case 22:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_redback);
                break;
            case 24:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_red_finish);
                break;
            case 28:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_friendhead);
                break;
            case 29://位置
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_location);
                break;
            case 30:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_smallvedio);
                break;
            case 31:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_yhjf);
                break;
            case 32:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_getback);
                break;
            case 34:
                // Text content is parsed as a TextBean. Content that parses to null makes the
                // calls below throw, and this method has no catch.
                TextBean textBean = com.alibaba.fastjson.JSON.parseObject(message.getContent(), TextBean.class);
                // Face and web subtypes show the emoji label, followed by the text when there is
                // any. Plain text shows its message string directly.
                if (StringUtils.equals(textBean.getMsgType(), TextBean.MsgTypeBean.FaceType.getValue()) ||
                        StringUtils.equals(textBean.getMsgType(), TextBean.MsgTypeBean.WebType.getValue())) {
                    if (StringUtils.isBlank(textBean.getMsgString())) {
                        showMsg = App.getInstance().getResources().getString(R.string.msg_tip_emoj);
                    } else {
                        showMsg = App.getInstance().getResources().getString(R.string.msg_tip_emoj_prefix) + textBean.getMsgString();
                    }
                } else {
                    showMsg = textBean.getMsgString();
                }
                break;
            case 39:
                // The current user id is compared with the sender id as strings, ignoring case, to
                // pick the own-message or other-side wording.
                boolean isBelongToMe = StringUtils.equalsIgnoreCase(CurrentUserUtils.userId(), message.getFromtId() + "");
                showMsg = App.getInstance().getResources().getString(isBelongToMe ? R.string.msg_tip_type_39 : R.string.msg_tip_type_39_2);
                break;
            case 40:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_sendaa);
                break;
            case 51:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_51);
                break;
            case 52:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_52);
                break;
            case 53:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_53);
                break;
            case 54:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_54);
                break;
            case 55:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_55);
                break;
            case 57:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_57);
                break;
            case 58:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_58);
                break;
            case 60:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_60);
                break;
            case 61:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_61);
                break;
            case 62:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_62);
                break;
            case 63:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_63);
                break;
            case 64:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_64);
                break;
            case 68:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_68);
                break;
            case 74:
            case 75:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_75);
                break;
            case 88:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_88);
                break;
            case 89:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_89);
                break;
            case 93:
                // Type 93 content is a profile card. A card named N with is_see "1", blood type A,
                // education E and height 170 shows "[N|可见面|A型血|E|170cm]". Content that parses to
                // null falls back to the generic label.
                ResourceSquareFragmentEntity.DataEntity.ListEntity listEntity = com.alibaba.fastjson.JSON.parseObject(message.getContent(), ResourceSquareFragmentEntity.DataEntity.ListEntity.class);
                if (listEntity != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("1".equals(listEntity.getIs_see()) ? "可见面" : "不可见面")
                            .append("|" + listEntity.getBlood_type() + "型血")
                            .append("|" + listEntity.getEduText())
                            .append("|" + listEntity.getHeight() + "cm");
                    showMsg = String.format("[%s|%s]", listEntity.getName(), stringBuilder.toString());
                } else {
                    showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_93);
                }
                break;
            case 113:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_113);
                break;
            case 172://音视频通话
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_av_call);
                // The generic call label is the default. chatMode 0 switches it to audio and 1 to
                // video; any other mode or a parse failure keeps the default.
                try {
                    AVCallBean avCallBean = com.alibaba.fastjson.JSON.parseObject(message.getContent(), AVCallBean.class);
                    if (avCallBean.getChatMode() == 0) {
                        showMsg = App.getInstance().getResources().getString(R.string.msg_tip_av_call_audio);
                    } else if (avCallBean.getChatMode() == 1) {
                        showMsg = App.getInstance().getResources().getString(R.string.msg_tip_av_call_video);
                    }
                } catch (Exception e) {
                }
                break;
            case 174:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_174);
                break;
            case 190:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_janken_pon);
                break;
            case 204:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_204);
                break;
            case 205:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_205);
                break;
            case 206:
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_206);
                break;
            default: {
                showMsg = App.getInstance().getResources().getString(R.string.msg_tip_type_un_know);
                break;
            }
        }
        return showMsg;
    }

    /**
     * 获取会话名字和图标信息
     */
    public static ChatSession getSessionName(ChatMessage message) {
        // Builds the name, icon, chat id and session type for a session row. sessionType equals
        // the sender type for 1, 2 and 5. For system notices (type 3) it becomes the bucket code
        // 101, 201, 301, 500, 501 or 400. Unknown sender types give 0.
        ChatSession chatSession = new ChatSession();
        String sessionName = "事件通知";
        String sessionHeadUrl = "";
        // A non-numeric stored user id throws here, because there is no catch.
        long currentSendUserId = Long.parseLong(CurrentUserUtils.userId());
        int fromtType = message.getFromtType();
        long fromtId = message.getFromtId();
        long destId = message.getDestId();
        int messageType = message.getMessageType();
        String chatId = "";
        // For a private chat the chat id is the other party. If neither side is the current user,
        // chatId stays "" and that empty id is looked up.
        if (fromtType == 1) {
            if (fromtId == currentSendUserId) {
                chatId = destId + "";
            } else if (destId == currentSendUserId) {
                chatId = fromtId + "";
            }
            ChatUser chatUser = SugarDBHelper.getInstance().findChatUser(chatId);
            sessionName = chatUser.getChatName();
            sessionHeadUrl = chatUser.getChatHeadUrl();
        } else if (fromtType == 2) {
            chatId = destId + "";
            // The group row is loaded by its id. A group missing locally shows its numeric id as
            // the name and has no icon.
            ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, destId);
            if (groupEntivity != null) {
                sessionHeadUrl = groupEntivity.getHeadUrl();
                sessionName = groupEntivity.getName();
            } else {
                sessionHeadUrl = "";
                sessionName = destId + "";
            }
        } else if (fromtType == 5) {
            // Type 5 sessions take their name and icon straight from the message, with no local
            // lookup.
            chatId = destId + "";
            sessionHeadUrl = message.getImageIconUrl();
            sessionName = message.getFromName();
        } else if (fromtType == 3) {
            // System notices use the current user's id as the chat id. The head field holds a
            // mipmap resource id as a decimal string, except for buckets 500 and 501, which store
            // the label text.
            chatId = currentSendUserId + "";
            if (ChatConstant.FriendNoticeMsgType.contains(messageType)) {
                sessionName = mApp.getResources().getString(R.string.label_session_name_friend);
                sessionHeadUrl = R.mipmap.icon_im_friend + "";
                fromtType = 101;
            } else if (ChatConstant.GroupNoticeMsgType.contains(messageType)) {
                sessionName = mApp.getResources().getString(R.string.label_session_name_group);
                sessionHeadUrl = R.mipmap.icon_im_group + "";
                fromtType = 201;
            } else if (ChatConstant.WalletNoticeMsgType.contains(messageType)) {
                sessionName = String.format(mApp.getResources().getString(R.string.label_session_name_payment),
                        mApp.getResources().getString(R.string.app_name)
                );
                sessionHeadUrl = R.mipmap.icon_im_payment + "";
                fromtType = 301;
            } else if (ChatConstant.SubscribeNoticeMsgType.contains(messageType)) {
                sessionName = "预约通知";
                sessionHeadUrl = "预约通知";
                fromtType = 500;
            } else if (ChatConstant.EventNoticeMsgType.contains(messageType)) {
                sessionName = "事件通知";
                sessionHeadUrl = "事件通知";
                fromtType = 501;
            } else {
                sessionName = mApp.getResources().getString(R.string.label_session_name_default);
                sessionHeadUrl = R.mipmap.icon_im_default + "";
                fromtType = 400;
            }
        } else {
            // An unrecognised sender type gives an empty name and icon, an empty chat id and
            // session type 0.
            sessionHeadUrl = "";
            sessionName = "";
            fromtType = 0;
        }
        chatSession.setSessionName(sessionName);
        chatSession.setSessionHeadUrl(sessionHeadUrl);
        chatSession.setChatId(chatId);
        chatSession.setSessionType(fromtType);
        return chatSession;
    }

    /**
     * 是否被At
     */
    public static boolean hasMessageAt(ChatMessage message) {
        // Returns true only for a text message (type 34) whose aiteId list contains the current
        // user's id string. Parse errors are saved to the log and the result stays false.
        boolean result = false;
        try {
            if (message.getMessageType() == 34) {
                TextBean textBean = com.alibaba.fastjson.JSON.parseObject(message.getContent(), TextBean.class);
                List<String> aiteId = textBean.getAiteId();
                if (aiteId != null && aiteId.size() > 0) {
                    if (aiteId.contains(CurrentUserUtils.userId())) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
        return result;
    }


}
