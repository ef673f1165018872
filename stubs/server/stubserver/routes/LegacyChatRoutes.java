/*
 * Records what the older chat screens do in one Kept per server instance. The Kept objects live in
 * a WeakHashMap and of creates each on first use, so register and a test read the same sets.
 * getCloudMessage drops messageType 33, ends before the last entry whose msgId matches (or at the
 * end when none does), and returns up to 20 entries before that point. It skips deleted ids and
 * marks fired ones. msgGift refuses a second tip by the same user on a message, pays through
 * MoneyRoutes to the sender found in history, and then lists every giver of that message.
 */
package stubserver.routes;

import java.math.BigDecimal;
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
 * What the older chat screens ask the PGApi server for.
 * <ul>
 * <li>Older one-to-one and group chats: their cloud history (getCloudMessage, from the messages the socket.io
 * relay recorded, the 20 before a message or the newest), burnt and deleted messages (updateMessageFired, delMessage,
 * which the history then leaves out or marks), message reminders (setMsgAlert) and favourites (addcolaction);</li>
 * <li>Praise and tip a message: whether the user already praised or tipped it (getMsgStatus), a praise
 * (msgPraise), a tip paid from the giver's balance to the message's sender (msgGift);</li>
 * <li>Feedback (getApiPP: /wap/feedback_submit) and complaints with chat evidence (report).</li>
 * </ul>
 * State lives in this server instance; {@link #of(StubServer)} lets a test read it.
 */
public class LegacyChatRoutes {

    /** What the legacy chat routes of one server recorded. */
    public static class Kept {
        public final Set<String> fired = new LinkedHashSet<>();
        public final Set<String> deleted = new LinkedHashSet<>();
        /** "userId:msgId" of each praise */
        public final Set<String> praises = new LinkedHashSet<>();
        /** "userId:msgId" -> amount of each tip */
        public final Map<String, BigDecimal> gifts = new LinkedHashMap<>();
        /** the fields of each feedback */
        public final List<Map<String, String>> feedbacks = new ArrayList<>();
        /** the fields of each complaint */
        public final List<Map<String, String>> reports = new ArrayList<>();
        /** the fields of each reminder */
        public final List<Map<String, String>> alerts = new ArrayList<>();
        /** the fields of each favourite */
        public final List<Map<String, String>> favourites = new ArrayList<>();
    }

    private static final Map<StubServer, Kept> KEPT = new java.util.WeakHashMap<>();

    /** What the server's legacy chat routes recorded. */
    public static Kept of(StubServer server) {
        synchronized (KEPT) {
            return KEPT.computeIfAbsent(server, s -> new Kept());
        }
    }

    public static void register(final StubServer server) {
        final Store store = server.store;
        final Kept kept = of(server);

        // 云端聊天记录：userId 与 targetId（chatType 1 为人，2 为群）之间的消息（已读回执 33 不在其中），msgId 这条之前
        // （为空时取最新）的 20 条，按时间先后
        server.pg("getCloudMessage", r -> {
            long userId = r.longParam("userId", -1);
            long targetId = r.longParam("targetId", -1);
            int chatType = r.intParam("chatType", 1);
            if (store.user(userId) == null || targetId < 0) {
                return fail("参数错误");
            }
            List<Map<String, Object>> all = store.chatHistory(userId, targetId, chatType);
            all.removeIf(m -> Store.toLong(m.get("messageType"), 0) == 33);
            List<Map<String, Object>> list = new ArrayList<>();
            int end = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (String.valueOf(all.get(i).get("msgId")).equals(r.param("msgId"))) {
                    end = i;
                }
            }
            int start = Math.max(0, end - 20);
            for (int i = start; i < end; i++) {
                Map<String, Object> m = new LinkedHashMap<>(all.get(i));
                String msgId = String.valueOf(m.get("msgId"));
                synchronized (kept) {
                    if (kept.deleted.contains(msgId)) {
                        continue;
                    }
                    m.put("isFired", kept.fired.contains(msgId) ? "1" : "0");
                }
                if (!m.containsKey("extra")) {
                    m.put("extra", "");
                }
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return ok(data);
        });
        server.pg("updateMessageFired", r -> {
            if (r.param("messageId").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (kept) {
                kept.fired.add(r.param("messageId"));
            }
            return ok(info("ok"));
        });
        server.pg("delMessage", r -> {
            if (r.param("messageId").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (kept) {
                kept.deleted.add(r.param("messageId"));
            }
            return ok(info("删除成功"));
        });
        server.pg("setMsgAlert", r -> {
            if (r.param("userID").isEmpty() || r.param("hook").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (kept) {
                kept.alerts.add(new LinkedHashMap<>(r.params));
            }
            return ok(info("设置成功"));
        });
        server.pg("addcolaction", r -> {
            if (store.user(r.longParam("userId", -1)) == null) {
                return fail("用户不存在");
            }
            synchronized (kept) {
                kept.favourites.add(new LinkedHashMap<>(r.params));
            }
            return ok(info("收藏成功"));
        });

        // 点赞、打赏
        server.pg("getMsgStatus", r -> {
            String key = r.param("userId") + ":" + r.param("msgId");
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (kept) {
                data.put("hasPraise", kept.praises.contains(key) ? "1" : "0");
                data.put("hasAward", kept.gifts.containsKey(key) ? "1" : "0");
            }
            data.put("msgId", r.param("msgId"));
            data.put("userId", r.param("userId"));
            return ok(data);
        });
        server.pg("msgPraise", r -> {
            Store.User user = store.user(r.longParam("userId", -1));
            if (user == null || r.param("msgId").isEmpty()) {
                return fail("参数错误");
            }
            String key = user.id + ":" + r.param("msgId");
            synchronized (kept) {
                if (!kept.praises.add(key)) {
                    return fail("已经点过赞了");
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("headUrl", user.headUrl);
            data.put("rewardId", r.param("msgId"));
            data.put("userId", String.valueOf(user.id));
            return ok(data);
        });
        server.pg("msgGift", r -> {
            Store.User user = store.user(r.longParam("userId", -1));
            if (user == null || r.param("msgId").isEmpty()) {
                return fail("参数错误");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.param("giftValue"));
            } catch (NumberFormatException e) {
                return fail("金额错误");
            }
            if (amount.signum() <= 0) {
                return fail("金额错误");
            }
            String key = user.id + ":" + r.param("msgId");
            synchronized (kept) {
                if (kept.gifts.containsKey(key)) {
                    return fail("已经打赏过了");
                }
            }
            long author = authorOf(store, r.param("msgId"));
            if (author < 0) {
                return fail("消息不存在");
            }
            try {
                MoneyRoutes.of(store).pay(user.id, author, amount);
            } catch (MoneyRoutes.Refused e) {
                return fail(e.getMessage());
            }
            synchronized (kept) {
                kept.gifts.put(key, amount);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (kept) {
                for (String k : kept.gifts.keySet()) {
                    if (k.endsWith(":" + r.param("msgId"))) {
                        Store.User giver = store.user(Long.parseLong(k.substring(0, k.indexOf(':'))));
                        Map<String, Object> one = new LinkedHashMap<>();
                        one.put("headUrl", giver == null ? "" : giver.headUrl);
                        one.put("nickName", giver == null ? "" : giver.nickName);
                        list.add(one);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return ok(data);
        });

        // 意见反馈（getApiPP 的 wap 地址）与投诉
        server.route("/wap/feedback_submit", r -> {
            if (store.user(r.longParam("userId", -1)) == null) {
                return fail("用户不存在");
            }
            if (r.param("content").trim().isEmpty()) {
                return fail("请输入您的问题或意见");
            }
            synchronized (kept) {
                kept.feedbacks.add(new LinkedHashMap<>(r.params));
            }
            return ok(info("提交成功"));
        });
        // 投诉：ComplaintEvidenceActivity 调 report(userId, 被投诉的 id, isGroup, 图片地址, 选中的消息)，
        // 即字段 troadType 是被投诉的人（或群）、targetId 是 1（人）或其它（群）、des 是图片、type 是作为证据的消息
        server.pg("report", r -> {
            if (store.user(r.longParam("userId", -1)) == null || r.param("troadType").isEmpty()) {
                return fail("参数错误");
            }
            if (r.param("type").isEmpty()) {
                return fail("请选择聊天记录");
            }
            synchronized (kept) {
                kept.reports.add(new LinkedHashMap<>(r.params));
            }
            return ok(info("投诉已提交"));
        });
    }

    /** The sender of a message the relay recorded, or -1. */
    private static long authorOf(Store store, String msgId) {
        for (Map<String, Object> m : store.history()) {
            if (msgId.equals(String.valueOf(m.get("msgId")))) {
                return Store.toLong(m.get("fromId"), -1);
            }
        }
        return -1;
    }
}
