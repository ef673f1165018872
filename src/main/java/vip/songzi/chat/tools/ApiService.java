/*
 * Sends every new-style API call as an asynchronous form POST through one shared OkHttpClient.
 * Public methods name an action and list fields. The varargs post puts non-null values into an
 * ordered map, and putBean flattens request objects into the same kind of map. The map post then
 * adds the logged-in userId and stored token in front, skips any caller-supplied userId, resolves
 * the URL through getRequestUrl and enqueues the call. No response is parsed here; callers read
 * code and data themselves.
 */
package vip.songzi.chat.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yuyh.library.nets.BaseNet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import vip.songzi.chat.app.App;
import vip.songzi.chat.constant.Constant;
import vip.songzi.chat.entities.MemorandumSettingEntity;
import vip.songzi.chat.entities.ResourceSquareReleaseParam;
import vip.songzi.chat.entities.SubscribeInfoParamEntity;
import vip.songzi.chat.sim.broadcast.eventbus.EnvelopeEvent;
import vip.songzi.chat.utils.SharedPreferencesUtils;

/**
 * 新版接口（OkHttp）：每个方法向 Constant.BASE 下的 chat/方法名 发一个表单 POST，
 * 表单里总带上当前登录用户的 userId 和 token，返回的 JSON（{code, data, msg}）原样交给调用方的 okhttp3.Callback
 * （回调在 OkHttp 的后台线程上）。地址都先经过 BaseNet.redirect。
 */
public class ApiService {

    private static final String BASE_URL = Constant.BASE;

    private static ApiService instance;

    /**
     * Shared by all calls; connects and reads wait up to 30 seconds, writes up to 60.
     */
    private final OkHttpClient client;

    private ApiService() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Lazy creation is synchronized, so concurrent first calls still build only one instance and
     * one client.
     */
    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * 接口的完整地址，如 getRequestUrl("chat/uploadImage")
     */
    public String getRequestUrl(String path) {
        // The path is appended to Constant.BASE as is, with no separator added, before redirect.
        return BaseNet.redirect(BASE_URL + path);
    }

    private static String token() {
        try {
            // The token is read fresh on every request, so a token saved after login is picked up
            // without rebuilding anything. Any failure reading the preference gives the same
            // default as a missing key.
            return (String) SharedPreferencesUtils.getParam(App.getInstance(),
                    CurrentUserUtils.UserConstants.IM_TOKEN_KEY.getValue(), "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 参数按 名, 值, 名, 值 ... 给出；值为 null 的不发送
     */
    private void post(String action, Callback callback, Object... params) {
        Map<String, String> map = new LinkedHashMap<>();
        // Pairs are read two at a time, and a trailing name without a value is ignored. Example:
        // ("page", 2, "msgId", null) puts only page -> "2", because null values are skipped and
        // the rest pass through String.valueOf.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                // A repeated name overwrites the earlier value but keeps its first position in the
                // LinkedHashMap.
                map.put(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        post(action, map, callback);
    }

    /**
     * 把一个对象的属性（fastjson 序列化后的第一层）作为表单字段
     */
    private static void putBean(Map<String, String> map, Object bean) {
        if (bean == null) {
            return;
        }
        // Only the top level is flattened. A String property goes in as is, a number 5 becomes
        // "5", and a nested object or list becomes its JSON text. Null properties are left out.
        JSONObject json = (JSONObject) JSON.toJSON(bean);
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            if (entry.getValue() != null) {
                Object value = entry.getValue();
                map.put(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
            }
        }
    }

    private void post(String action, Map<String, String> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        String userId = CurrentUserUtils.userId();
        // The logged-in user's id always goes first. A null id is replaced because FormBody.add
        // rejects null.
        body.add("userId", userId == null ? "" : userId);
        body.add("token", token());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A userId supplied by the caller is never sent, so methods such as checkIsFriend
            // always send the logged-in user's id.
            if (!"userId".equals(entry.getKey())) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder()
                .url(getRequestUrl("chat/" + action))
                .post(body.build())
                .build();
        // enqueue returns at once. A failed connection reaches the callback's onFailure instead of
        // throwing here.
        client.newCall(request).enqueue(callback);
    }

    // ---------------- 消息 ----------------

    /**
     * 云端聊天记录，第 page 页（每页由服务器定）
     */
    public void getCloudMessage(String chatId, int chatType, int page, Callback callback) {
        post("getCloudMessage", callback, "chatId", chatId, "chatType", chatType, "page", page);
    }

    /**
     * 云端聊天记录，msgId 之前的第 page 页
     */
    public void getCloudMessage(String chatId, int chatType, int page, String msgId, Callback callback) {
        // With msgId null this sends exactly the same fields as the overload above, because null
        // values are dropped.
        post("getCloudMessage", callback, "chatId", chatId, "chatType", chatType, "page", page, "msgId", msgId);
    }

    /**
     * 删除云端消息：一个 msgId，或多个以逗号分开
     */
    public void delMessage(String msgId, Callback callback) {
        // A comma-separated list is sent as a single field value; it is not split here.
        post("delMessage", callback, "msgId", msgId);
    }

    /**
     * 阅后即焚消息已焚毁
     */
    public void updateMessageFired(String msgId, Callback callback) {
        post("updateMessageFired", callback, "msgId", msgId);
    }

    /**
     * 有人 @ 我的会话（data 为 sessionId -> 内容）
     */
    public void getAllAtSession(Callback callback) {
        // Sends only the userId and token fields.
        post("getAllAtSession", callback);
    }

    /**
     * 收藏：type 为收藏类别
     */
    public void addFavorite(int type, String content, String fromId, String fromName, String fromHeadUrl, Callback callback) {
        post("addFavorite", callback, "type", type, "content", content, "fromId", fromId, "fromName", fromName,
                "fromHeadUrl", fromHeadUrl);
    }

    // ---------------- 用户 ----------------

    public void checkIsFriend(String userId, String friendId, Callback callback) {
        // Of these two pairs only friendId reaches the form; userId is replaced by the logged-in
        // user's id.
        post("checkIsFriend", callback, "userId", userId, "friendId", friendId);
    }

    public void checkPcLoginStatus(String userId, String deviceId, String devType, Callback callback) {
        // The userId passed in is not sent either; deviceId and devType are sent when non-null.
        post("checkPcLoginStatus", callback, "userId", userId, "deviceId", deviceId, "devType", devType);
    }

    public void logoutPc(String userId, String uuid, String devType, Callback callback) {
        post("logoutPc", callback, "userId", userId, "uuid", uuid, "devType", devType);
    }

    /**
     * 绑定推送：registrationId@品牌
     */
    public void createPush(String pushToken, Callback callback) {
        post("createPush", callback, "pushToken", pushToken);
    }

    /**
     * 实名认证状态
     */
    public void userAuthCheck(Callback callback) {
        post("userAuthCheck", callback);
    }

    /**
     * 提交实名认证
     */
    public void updateUserAuth(String mobile, String code, String img1, String img2, String img3, String idNo,
                               String name, String type, Callback callback) {
        // Every field is optional at this level: any null argument is simply left out of the form.
        post("updateUserAuth", callback, "mobile", mobile, "code", code, "img1", img1, "img2", img2, "img3", img3,
                "idNo", idNo, "name", name, "type", type);
    }

    // ---------------- 钱包、红包、转账 ----------------

    public void getBalance(Callback callback) {
        // Sends only the userId and token fields.
        post("getBalance", callback);
    }

    /**
     * 校验支付密码（已 MD5）
     */
    public void validPayPwd(String payPwd, Callback callback) {
        // The value is sent exactly as given; no hashing happens here.
        post("validPayPwd", callback, "payPwd", payPwd);
    }

    public void sendRedPacket(EnvelopeEvent envelope, Callback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        // All non-null fields of the envelope become form fields, and nested values are sent as
        // JSON text.
        putBean(map, envelope);
        post("sendRedPacket", map, callback);
    }

    public void getPacketStatus(String redPacketId, Callback callback) {
        post("getPacketStatus", callback, "redPacketId", redPacketId);
    }

    public void openRedPacket(String redPacketId, Callback callback) {
        post("openRedPacket", callback, "redPacketId", redPacketId);
    }

    public void getPacketHistory(String redPacketId, Callback callback) {
        post("getPacketHistory", callback, "redPacketId", redPacketId);
    }

    /**
     * 给好友转账
     */
    public void createTransPerson(String chatId, String amount, String description, String payPassword, Callback callback) {
        // amount travels as a string, so its format is whatever the caller passes; payPassword is
        // sent unchanged.
        post("createTransPerson", callback, "chatId", chatId, "amount", amount, "description", description,
                "payPassword", payPassword);
    }

    /**
     * 在群里给某个成员转账
     */
    public void createTrans(String destInviteCode, String amount, String description, String payPassword, String chatId,
                            Callback callback) {
        post("createTrans", callback, "destInviteCode", destInviteCode, "amount", amount, "description", description,
                "payPassword", payPassword, "chatId", chatId);
    }

    /**
     * AA 收款
     */
    public void createTransAA(String chatId, int chatType, String remark, String oneAmt, String allAmt, Callback callback) {
        // chatType is an int and is converted with String.valueOf, so 2 is sent as "2".
        post("createTransAA", callback, "chatId", chatId, "chatType", chatType, "remark", remark, "oneAmt", oneAmt,
                "allAmt", allAmt);
    }

    public void viewTrans(String transId, Callback callback) {
        post("viewTrans", callback, "transId", transId);
    }

    public void confirmTransfer(String transId, Callback callback) {
        post("confirmTransfer", callback, "transId", transId);
    }

    public void transAADetail(String transId, Callback callback) {
        post("transAADetail", callback, "transId", transId);
    }

    public void transAAPay(String transId, String toUserId, String payInfo, String amount, Callback callback) {
        post("transAAPay", callback, "transId", transId, "toUserId", toUserId, "payInfo", payInfo, "amount", amount);
    }

    /**
     * 付款码
     */
    public void createPayment(String amount, Callback callback) {
        post("createPayment", callback, "amount", amount);
    }

    /**
     * 收款码
     */
    public void createReceive(String amount, Callback callback) {
        post("createReceive", callback, "amount", amount);
    }

    /**
     * 扫码付款
     */
    public void postPayment(String amount, String toId, String payInfo, Callback callback) {
        post("postPayment", callback, "amount", amount, "toId", toId, "payInfo", payInfo);
    }

    // ---------------- 群 ----------------

    public void getGroupMember(String groupId, Callback callback) {
        post("getGroupMember", callback, "groupId", groupId);
    }

    /**
     * 审核入群申请：agree 为 "1" 同意 / "0" 拒绝
     */
    public void updateGroupMember(String groupId, String fromId, String type, String agree, String remark, Callback callback) {
        post("updateGroupMember", callback, "groupId", groupId, "fromId", fromId, "type", type, "agree", agree,
                "remark", remark);
    }

    /**
     * 接受 / 拒绝群转让
     */
    public void transGroupConfirm(String groupId, boolean isAgree, Callback callback) {
        // The boolean is sent as "1" for true and "0" for false, the same values updateGroupMember
        // takes for agree.
        post("transGroupConfirm", callback, "groupId", groupId, "agree", isAgree ? "1" : "0");
    }

    /**
     * 群里正在进行的音视频
     */
    public void agoraUser(String groupId, Callback callback) {
        post("agoraUser", callback, "groupId", groupId);
    }

    // ---------------- 公众号 ----------------

    public void publicGetInfo(String publicId, Callback callback) {
        post("publicGetInfo", callback, "publicId", publicId);
    }

    // ---------------- 服务（备忘录、预约、资源广场） ----------------

    /**
     * data：canBook, canMemorandum, canViewRes, canPublishRes
     */
    public void checkResourceLimit(Callback callback) {
        post("checkResourceLimit", callback);
    }

    public void memorandumCreateEvent(String destId, MemorandumSettingEntity entity, Callback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        putBean(map, entity);
        // destId is put after the entity fields, so it replaces any destId property of the entity.
        // A null destId becomes an empty string, so the map never holds null.
        map.put("destId", destId == null ? "" : destId);
        post("memorandumCreateEvent", map, callback);
    }

    public void memorandumModifyEvent(String destId, MemorandumSettingEntity entity, Callback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        putBean(map, entity);
        // Same order as memorandumCreateEvent: the explicit destId overrides the entity's.
        map.put("destId", destId == null ? "" : destId);
        post("memorandumModifyEvent", map, callback);
    }

    public void memorandumGetList(int page, String search, Callback callback) {
        // A null search is omitted rather than sent.
        post("memorandumGetList", callback, "page", page, "search", search);
    }

    public void memorandumRemove(String memorandumId, Callback callback) {
        post("memorandumRemove", callback, "memorandumId", memorandumId);
    }

    public void memorandumSetEventRead(String recordId, Callback callback) {
        post("memorandumSetEventRead", callback, "recordId", recordId);
    }

    /**
     * 某天可预约的时段
     */
    public void bookGetSections(String date, Callback callback) {
        post("bookGetSections", callback, "date", date);
    }

    public void bookCreate(SubscribeInfoParamEntity entity, Callback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        putBean(map, entity);
        // Only the entity's non-null properties are sent.
        post("bookCreate", map, callback);
    }

    public void bookGetList(int page, Callback callback) {
        post("bookGetList", callback, "page", page);
    }

    public void bookCancel(String id, Callback callback) {
        post("bookCancel", callback, "id", id);
    }

    public void getResourceSquareIndexData(String userId, Callback callback) {
        // The userId argument is replaced by the logged-in id, so the request always carries that
        // user's id.
        post("getResourceSquareIndexData", callback, "userId", userId);
    }

    public void getResourceSquareResource(String userId, String search, String catId, String blood, String edu,
                                          String minHeight, String maxHeight, String isSee, String nativePlace, int page,
                                          Callback callback) {
        // Each null filter is omitted, so only the filters actually set reach the server. userId
        // is again replaced by the logged-in id.
        post("getResourceSquareResource", callback, "userId", userId, "search", search, "catId", catId, "blood", blood,
                "edu", edu, "minHeight", minHeight, "maxHeight", maxHeight, "isSee", isSee, "nativePlace", nativePlace,
                "page", page);
    }

    public void getMyResourceRelease(int page, Callback callback) {
        post("getMyResourceRelease", callback, "page", page);
    }

    public void resourceSquareResourceDoPublish(ResourceSquareReleaseParam param, Callback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        putBean(map, param);
        post("resourceSquareResourceDoPublish", map, callback);
    }

    public void resourceSquareResourceDoUpdate(ResourceSquareReleaseParam param, String id, Callback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        putBean(map, param);
        // id is added last and overrides any id property of the param object; a null id becomes an
        // empty string.
        map.put("id", id == null ? "" : id);
        post("resourceSquareResourceDoUpdate", map, callback);
    }

    /**
     * toTrash 为 true 时移入回收站，否则从回收站恢复
     */
    public void resourceUpdateTrush(boolean toTrash, String resourceId, Callback callback) {
        post("resourceUpdateTrush", callback, "trash", toTrash ? "1" : "0", "resourceId", resourceId);
    }

    public void resourceGetTrush(int page, String keyword, Callback callback) {
        // keyword may be null, in which case only page is sent besides userId and token.
        post("resourceGetTrush", callback, "page", page, "keyword", keyword);
    }

    public void getResourceSquareNotice(int page, Callback callback) {
        post("getResourceSquareNotice", callback, "page", page);
    }
}
