/*
 * Answers the messaging engine's HTTP calls from Store state and keeps its own data in the extra
 * maps under the im. keys, changing them only while holding the store lock. getAllAtSession scans
 * only the history entries added since the index saved under AT_SEEN, so a mention is reported
 * once. For example, a saved index of 5 and a history of 8 checks entries 5 to 7 and saves 8. A
 * content that does not parse counts as no mention. roleIn gives 1 for the owner, 2 for an id in
 * the ADMINS set and 3 otherwise.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store;
import stubserver.StubServer;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.info;
import static stubserver.StubServer.ok;

/**
 * The messaging engine: the HTTP calls the engine makes beside the socket.io "chat" relay
 * (which StubServer itself does: acks, keeping for offline receivers, replay on connect).
 * <ul>
 * <li>ApiService getAllAtSession: the group chats where someone @-mentioned the user since the user last asked;</li>
 * <li>ApiService createPush: binds the push token "registrationId@brand" to the user;</li>
 * <li>ApiService getGroupMember: the members of a group (SugarDBHelper.updateLocalGroupMember, GroupSynService);</li>
 * <li>ApiService "chat/getGroupInfo": one group as GroupInfoBean reads it (GroupSynService);</li>
 * <li>PGApi openBurn / closeBurn: the user turns burn-after-reading on or off with a friend.</li>
 * </ul>
 * What a route keeps is in {@code Store.User.extra} / {@code Store.Group.extra} under keys starting with "im.".
 */
public class ImRoutes {

    /** extra key of a user: push token */
    static final String PUSH_TOKEN = "im.pushToken";
    /** extra key of a user: index in the message history up to which @-mentions were reported */
    static final String AT_SEEN = "im.atSeen";
    /** extra key of a user: ids of the friends with whom burn-after-reading is on */
    static final String BURN_WITH = "im.burnWith";
    /** extra key of a group: ids of the admins */
    static final String ADMINS = "im.admins";

    public static void register(final StubServer server) {
        final Store store = server.store;

        // 有人 @ 我的群会话：自上次查询以来，群消息的 aiteId 中有我的 id -> [{fromId: 群id, fromType: 2}]
        server.api("getAllAtSession", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            List<Map<String, Object>> history = store.history();
            int from;
            synchronized (store) {
                from = (int) Store.toLong(user.extra.get(AT_SEEN), 0);
                user.extra.put(AT_SEEN, history.size());
            }
            Set<Long> groups = new LinkedHashSet<>();
            for (int i = Math.min(from, history.size()); i < history.size(); i++) {
                Map<String, Object> m = history.get(i);
                if (Store.toLong(m.get("fromType"), 1) == 2 && mentions(m.get("content"), user.id)
                        && Store.toLong(m.get("fromId"), 0) != user.id) {
                    groups.add(Store.toLong(m.get("destId"), 0));
                }
            }
            List<Object> list = new ArrayList<>();
            for (Long groupId : groups) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("fromId", String.valueOf(groupId));
                item.put("fromType", "2");
                list.add(item);
            }
            return ok(list);
        });

        // 绑定推送
        server.api("createPush", r -> {
            Store.User user = store.userOf(r);
            String token = r.param("pushToken");
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            if (token.isEmpty() || !token.contains("@")) {
                return fail("推送参数错误");
            }
            synchronized (store) {
                user.extra.put(PUSH_TOKEN, token);
            }
            return ok(info("绑定成功"));
        });

        // 群成员 -> {info: [GroupMemberBean]}
        server.api("getGroupMember", r -> {
            Store.User user = store.userOf(r);
            Store.Group group = store.group(r.longParam("groupId", -1));
            if (user == null || group == null) {
                return fail("群不存在");
            }
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                if (!group.members.contains(user.id)) {
                    return fail("你不在该群中");
                }
                for (Long id : group.members) {
                    Store.User u = store.user(id);
                    if (u == null) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userId", u.id);
                    m.put("name", u.nickName == null || u.nickName.isEmpty() ? u.name : u.nickName);
                    m.put("headUrl", u.headUrl);
                    m.put("role", roleIn(group, u.id));
                    m.put("silence", 0);
                    m.put("province", u.province);
                    m.put("city", u.city);
                    m.put("sign", u.sign);
                    m.put("joinType", 0);
                    list.add(m);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", list);
            return ok(data);
        });

        // 群资料 -> GroupInfoBean.GroupBean（含我在群里的身份）
        server.api("getGroupInfo", r -> {
            Store.User user = store.userOf(r);
            Store.Group group = store.group(r.longParam("groupId", -1));
            if (user == null || group == null) {
                return fail("群不存在");
            }
            Map<String, Object> data;
            synchronized (store) {
                data = store.groupJson(group, user.id);
                boolean member = group.members.contains(user.id);
                data.put("isMember", member ? 1 : 0);
                data.put("role", member ? roleIn(group, user.id) : 0);
                data.put("status", 1);
                data.put("receiveTip", 1);
                data.put("isDismiss", 0);
                data.put("createTime", Store.toLong(group.extra.get("createTime"), 0));
                data.put("detail", group.notice);
                data.put("markName", "");
            }
            return ok(data);
        });

        // 开启阅后即焚（与某个好友）
        server.pg("openBurn", r -> burn(store, r, true));
        // 关闭阅后即焚
        server.pg("closeBurn", r -> burn(store, r, false));
    }

    private static Object burn(Store store, StubServer.Request r, boolean open) {
        Store.User user = store.userOf(r);
        String target = r.params.containsKey("targetId") ? r.param("targetId") : r.param("mMsgId");
        long targetId = Store.toLong(target, -1);
        if (user == null || store.user(targetId) == null) {
            return fail("用户不存在");
        }
        synchronized (store) {
            @SuppressWarnings("unchecked")
            Set<Long> with = (Set<Long>) user.extra.get(BURN_WITH);
            if (with == null) {
                with = new LinkedHashSet<>();
                user.extra.put(BURN_WITH, with);
            }
            if (open) {
                with.add(targetId);
            } else {
                with.remove(targetId);
            }
        }
        return ok(info(open ? "已开启密聊焚毁模式" : "已关闭密聊焚毁模式"));
    }

    /** 1 owner, 2 admin, 3 member */
    private static int roleIn(Store.Group group, long userId) {
        if (group.ownerId == userId) {
            return 1;
        }
        Object admins = group.extra.get(ADMINS);
        if (admins instanceof Set && ((Set<?>) admins).contains(userId)) {
            return 2;
        }
        return 3;
    }

    /** Whether a text message content (TextBean JSON) lists the user in its aiteId. */
    private static boolean mentions(Object content, long userId) {
        if (content == null) {
            return false;
        }
        try {
            JsonElement element = new JsonParser().parse(String.valueOf(content));
            if (!element.isJsonObject()) {
                return false;
            }
            JsonObject object = element.getAsJsonObject();
            if (!object.has("aiteId") || !object.get("aiteId").isJsonArray()) {
                return false;
            }
            JsonArray ids = object.getAsJsonArray("aiteId");
            for (JsonElement id : ids) {
                if (String.valueOf(userId).equals(id.getAsString())) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
