package stubserver.routes;

import java.util.ArrayList;
import java.util.Collections;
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
 * Per-chat settings (top, mute, star, clear, bubble skin), burnt (fired) messages, deleted messages,
 * favourites collected from a chat (addFavorite, getFavoriteList), the cloud history of a chat (getCloudMessage,
 * from the messages the socket.io relay recorded) and the resource-square permission asked from the chat history.
 * State lives in this server instance (one set of maps per started server).
 */
public class ChatRoutes {

    private static final int PAGE_SIZE = 20;

    public static void register(final StubServer server) {
        // 置顶：userId -> 置顶的 "类型:对象id"
        final Map<String, Set<String>> tops = new LinkedHashMap<>();
        // 免打扰：userId -> "对象id" -> value（0 免打扰，1 接收）
        final Map<String, Map<String, String>> ignores = new LinkedHashMap<>();
        // 已焚毁 / 已删除的消息 id
        final Set<String> fired = new LinkedHashSet<>();
        final Set<String> deleted = new LinkedHashSet<>();
        // 气泡皮肤：userId -> 皮肤编号
        final Map<String, String> skins = new LinkedHashMap<>();
        // 收藏：userId -> 收藏（最新的在前）
        final Map<Long, List<Map<String, Object>>> favorites = new LinkedHashMap<>();
        final Store store = server.store;

        // Every caller (ChatMgrActivity, ChatGroupMgrActivity, MessageFragment) passes setTop and cancleTop the
        // chat's id, its type (1 friend, 2 group), then the user's own id, and setIgonre the chat's id, its type,
        // the value, then the user's id: the fields carry them in that order.
        server.pg("setTop", r -> {
            if (r.param("userId").isEmpty() || r.param("type").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (tops) {
                tops.computeIfAbsent(r.param("type"), k -> new LinkedHashSet<>()).add(r.param("topId") + ":" + r.param("userId"));
                kept(store, r.param("type"), "chat.tops", tops);
            }
            return ok(info("置顶成功"));
        });
        server.pg("cancleTop", r -> {
            synchronized (tops) {
                Set<String> s = tops.get(r.param("type"));
                if (s != null) {
                    s.remove(r.param("targetId") + ":" + r.param("userId"));
                }
            }
            return ok(info("已取消置顶"));
        });
        server.pg("setIgonre", r -> {
            if (r.param("userId").isEmpty() || r.param("value").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (ignores) {
                ignores.computeIfAbsent(r.param("value"), k -> new LinkedHashMap<>()).put(r.param("userId"), r.param("groupId"));
                kept(store, r.param("value"), "chat.ignores", ignores);
            }
            return ok(info("设置成功"));
        });
        // 星标好友：userID 的星标里加上 sameSign，已是星标则去掉（开关每拨一次调一次）；friendsInfo 的 isStar 由此来
        server.pg("setStarFriend", r -> {
            Store.User user = store.user(r.longParam("userID", -1));
            Store.User friend = store.user(r.longParam("sameSign", -1));
            if (user == null || friend == null) {
                return fail("参数错误");
            }
            synchronized (store) {
                @SuppressWarnings("unchecked")
                Set<Long> stars = (Set<Long>) user.extra.computeIfAbsent("chat.stars", k -> new LinkedHashSet<Long>());
                if (!stars.remove(friend.id)) {
                    stars.add(friend.id);
                }
            }
            return ok(info("设置成功"));
        });
        // 清空聊天记录（云端）：userId 与 targetId 的会话（msgTop 1 好友，2 群）的消息从 Store 删去
        server.pg("cleanSessionMessage", r -> {
            Store.User user = store.userOf(r);
            long targetId = r.longParam("targetId", -1);
            if (user == null || targetId < 0) {
                return fail("参数错误");
            }
            store.clearChat(user.id, targetId, "2".equals(r.param("msgTop")) ? 2 : 1);
            return ok(info("已清空"));
        });
        server.pg("setMsgSkin", r -> {
            if (r.param("userId").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (skins) {
                skins.put(r.param("userId"), r.param("topayType"));
                kept(store, r.param("userId"), "chat.msgSkin", skins);
            }
            return ok(info("设置成功"));
        });
        // ApiService：阅后即焚消息已查看、删除消息、收藏
        server.api("updateMessageFired", r -> {
            if (r.param("msgId").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (fired) {
                fired.add(r.param("msgId"));
            }
            return ok(info("ok"));
        });
        server.api("delMessage", r -> {
            if (r.param("msgId").isEmpty()) {
                return fail("参数错误");
            }
            // 一个 msgId，或多个：逗号分开、可带引号（"a","b"）
            synchronized (deleted) {
                for (String id : r.param("msgId").split(",")) {
                    String msgId = id.trim().replace("\"", "").replace("'", "");
                    if (!msgId.isEmpty()) {
                        deleted.add(msgId);
                    }
                }
            }
            return ok(info("删除成功"));
        });
        server.api("addFavorite", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            if (r.param("content").isEmpty()) {
                return fail("收藏内容为空");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            synchronized (favorites) {
                List<Map<String, Object>> list = favorites.computeIfAbsent(user.id, k -> new ArrayList<>());
                f.put("id", String.valueOf(user.id) + "-" + (list.size() + 1));
                f.put("category", r.param("type"));
                f.put("content", r.param("content"));
                f.put("fromId", r.param("fromId"));
                f.put("fromName", r.param("fromName"));
                f.put("fromHeadUrl", r.param("fromHeadUrl"));
                f.put("createTime", String.valueOf(System.currentTimeMillis()));
                list.add(0, f);
            }
            return ok(info("收藏成功"));
        });
        // 我的收藏 -> [ColactionEntity.ListBean]，每页 20 条
        server.api("getFavoriteList", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            int page = Math.max(1, r.intParam("page", 1));
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (favorites) {
                List<Map<String, Object>> list = favorites.getOrDefault(user.id, Collections.<Map<String, Object>>emptyList());
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
                    out.add(list.get(i));
                }
            }
            return ok(out);
        });
        // 云端聊天记录 -> CloudMessagePageBean {page, totalCount, totalPage, list}；list 从新到旧，每页 20 条；
        // 带 msgId 时只取这条之前（更早）的消息。已删除的消息和已读回执（33）不在其中。
        server.api("getCloudMessage", r -> {
            Store.User user = store.userOf(r);
            long chatId = r.longParam("chatId", -1);
            int chatType = r.intParam("chatType", 1);
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            if (chatType == 2 ? store.group(chatId) == null : store.user(chatId) == null) {
                return fail("会话不存在");
            }
            if (chatType == 2 && !store.group(chatId).members.contains(user.id)) {
                return fail("你不在该群中");
            }
            List<Map<String, Object>> all = store.chatHistory(user.id, chatId, chatType);
            List<Map<String, Object>> history = new ArrayList<>();
            String before = r.param("msgId");
            for (Map<String, Object> m : all) {
                String msgId = String.valueOf(m.get("msgId"));
                if (!before.isEmpty() && before.equals(msgId)) {
                    break;
                }
                boolean gone;
                synchronized (deleted) {
                    gone = deleted.contains(msgId);
                }
                if (!gone && Store.toLong(m.get("messageType"), 0) != 33) {
                    history.add(m);
                }
            }
            Collections.reverse(history);
            int page = Math.max(1, r.intParam("page", 1));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(history.size(), page * PAGE_SIZE); i++) {
                list.add(cloudMessage(history.get(i), all, fired));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("page", page);
            data.put("totalCount", history.size());
            data.put("totalPage", (history.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            data.put("list", list);
            return ok(data);
        });
        // 资源广场权限（聊天记录里点开资源消息时检查）：登录用户都可查看、发布
        server.api("checkResourceLimit", r -> {
            if (store.userOf(r) == null) {
                return fail("登录已失效，请重新登录");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("canBook", 1);
            data.put("canMemorandum", 1);
            data.put("canViewRes", 1);
            data.put("canPublishRes", 1);
            return ok(data);
        });
    }

    /** A relayed message as CloudMessageBean reads it; read when the receiver sent a read receipt (33) naming it. */
    private static Map<String, Object> cloudMessage(Map<String, Object> m, List<Map<String, Object>> chat, Set<String> fired) {
        String msgId = String.valueOf(m.get("msgId"));
        long fromId = Store.toLong(m.get("fromId"), 0);
        boolean read = false;
        for (Map<String, Object> other : chat) {
            if (Store.toLong(other.get("messageType"), 0) == 33 && Store.toLong(other.get("fromId"), 0) != fromId
                    && String.valueOf(other.get("content")).contains(msgId)) {
                read = true;
                break;
            }
        }
        boolean burnt;
        synchronized (fired) {
            burnt = fired.contains(msgId);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("msgId", msgId);
        c.put("fromId", fromId);
        c.put("destId", Store.toLong(m.get("destId"), 0));
        c.put("fromType", (int) Store.toLong(m.get("fromType"), 1));
        c.put("fromName", m.get("fromName") == null ? "" : String.valueOf(m.get("fromName")));
        c.put("imageIconUrl", m.get("imageIconUrl") == null ? "" : String.valueOf(m.get("imageIconUrl")));
        c.put("messageType", (int) Store.toLong(m.get("messageType"), 2));
        c.put("content", m.get("content") == null ? "" : String.valueOf(m.get("content")));
        c.put("extra", m.get("extra") == null ? "" : String.valueOf(m.get("extra")));
        c.put("geoId", "0");
        c.put("isRead", read ? 1 : 0);
        c.put("isFired", burnt ? 1 : 0);
        long sendTime = Store.toLong(m.get("sendTime"), System.currentTimeMillis());
        c.put("sendTime", sendTime);
        c.put("receiveTime", sendTime);
        c.put("version", "0");
        return c;
    }

    /** Shows a user's setting in the store (User.extra), for the user's other routes and tests to read. */
    private static void kept(Store store, String userId, String key, Map<String, ?> byUser) {
        Store.User user;
        try {
            user = store.user(Long.parseLong(userId));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user != null) {
            user.extra.put(key, byUser.get(userId));
        }
    }
}
