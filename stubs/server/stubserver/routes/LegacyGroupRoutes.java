/*
 * Keeps public accounts, menu calls and group statistics in one Kept per server. register seeds
 * that Kept with two accounts whose menu answers are stored in functions by id. The chat hook
 * answers socket messageType 1002 with the kept, unacknowledged messages of one conversation, with
 * fromId and destId swapped and a uniqueness key added. A 1003 marks the msgId in content as
 * delivered, and any other type gives null. The public-account routes read userID and take the
 * account or function id from sameSign. follow adds the user to or removes the user from the
 * account's followers.
 */
package stubserver.routes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store;
import stubserver.StubServer;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * What the older group chat and the public (official) accounts ask the servers for.
 * <ul>
 * <li>Older group chat: the "who reads the group" statistic (updateGroupStatistic) and the state of the group's
 * audio/video channel (HttpAssist.getAudioVideo: {@code /wmsMobile/chat/agoraChannel}, worked out from the group's
 * call signalling like CallsRoutes' agoraUser). The group messages themselves go through the socket.io relay; the
 * offline list the older chat screens ask for over the socket (1002, then 1003 for each message stored) is
 * answered here.</li>
 * <li>Public accounts (getApiPB, {@code http://203.0.113.20:8080/}): the accounts a user follows
 * (getPublicUserList), an account's details and menu (getInfo; ApiService's publicGetInfo for the newer public
 * chat screen), following and unfollowing (addPublic,
 * cancelPublic), searching by name (publicSearch, {@code {list: [...]}}), and a menu function (funcReturn:
 * {@code {funcType, content}}, funcType "1" is a page the app opens).</li>
 * </ul>
 * Two accounts exist from the start ({@link #SERVICE_ID} with a two-level menu, {@link #NEWS_ID}); a test adds more
 * with {@link Kept#addPublic}. State lives in this server instance; {@link #of(StubServer)} lets a test read it.
 */
public class LegacyGroupRoutes {

    public static final String SERVICE_ID = "30001";
    public static final String NEWS_ID = "30002";

    /** One public account: its menu is a list of functions, each with optional children. */
    public static class PublicAccount {
        public final String id;
        public String name;
        public String logo = "";
        /** {id, funcName, children: [{id, funcName, funcType, funcImage}]} */
        public final List<Map<String, Object>> funcList = new ArrayList<>();
        /** function id -> {funcType, content} */
        public final Map<String, Map<String, Object>> functions = new LinkedHashMap<>();
        public final Set<Long> followers = new LinkedHashSet<>();

        PublicAccount(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /** Adds a top-level function (children may be added with {@link #addChild}). */
        public Map<String, Object> addFunction(String funcId, String funcName, String funcType, String content) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", funcId);
            f.put("funcName", funcName);
            f.put("children", new ArrayList<Map<String, Object>>());
            funcList.add(f);
            answer(funcId, funcType, content);
            return f;
        }

        /** Adds a child function under a top-level one. */
        @SuppressWarnings("unchecked")
        public void addChild(Map<String, Object> parent, String funcId, String funcName, String funcType, String content) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", funcId);
            c.put("funcName", funcName);
            c.put("funcType", funcType);
            c.put("funcImage", "");
            ((List<Map<String, Object>>) parent.get("children")).add(c);
            answer(funcId, funcType, content);
        }

        private void answer(String funcId, String funcType, String content) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("funcType", funcType);
            a.put("content", content);
            functions.put(funcId, a);
        }
    }

    /** What the routes of one server keep. */
    public static class Kept {
        public final Map<String, PublicAccount> publics = new LinkedHashMap<>();
        /** "userId:functionId" of each menu function called */
        public final List<String> funcCalls = new ArrayList<>();
        /** "userId:groupId" -> the last statistic sent */
        public final Map<String, String> statistics = new LinkedHashMap<>();

        public synchronized PublicAccount addPublic(String id, String name) {
            PublicAccount p = new PublicAccount(id, name);
            publics.put(id, p);
            return p;
        }
    }

    private static final Map<StubServer, Kept> KEPT = new java.util.WeakHashMap<>();

    /** What the server's routes of this file keep. */
    public static Kept of(StubServer server) {
        synchronized (KEPT) {
            return KEPT.computeIfAbsent(server, s -> new Kept());
        }
    }

    public static void register(final StubServer server) {
        final Store store = server.store;
        final Kept kept = of(server);
        synchronized (kept) {
            PublicAccount service = kept.addPublic(SERVICE_ID, "松子服务");
            Map<String, Object> site = service.addFunction("3000101", "官网", "1", "http://203.0.113.20/wap/public/home");
            Map<String, Object> help = service.addFunction("3000102", "服务", "2", "");
            service.addChild(help, "300010201", "使用帮助", "1", "http://203.0.113.20/wap/public/help");
            service.addChild(help, "300010202", "联系客服", "2", "客服电话 400-000-0000");
            PublicAccount news = kept.addPublic(NEWS_ID, "松子资讯");
            news.addFunction("3000201", "今日资讯", "1", "http://203.0.113.20/wap/public/news");
        }

        // ---------------- older group chat ----------------

        // 群活跃统计：记下每个成员最后报的值
        server.pg("updateGroupStatistic", r -> {
            long userId = r.longParam("userId", -1);
            long groupId = r.longParam("groupId", -1);
            Store.Group group = store.group(groupId);
            if (store.user(userId) == null || group == null || !group.members.contains(userId)) {
                return fail("参数错误");
            }
            synchronized (kept) {
                kept.statistics.put(userId + ":" + groupId, r.param("stat"));
            }
            return ok("");
        });

        // 群音视频通话的频道：是否有人在通话、人数、谁（由群里的通话信令得出）
        server.api("agoraChannel", r -> {
            long groupId = r.longParam("roomId", -1);
            Map<String, Object> answer = new LinkedHashMap<>();
            if (store.group(groupId) == null) {
                answer.put("success", false);
                answer.put("msg", "群不存在");
                return answer;
            }
            Set<Long> inCall = CallsRoutes.inGroupCall(store.history(), groupId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("channel_exist", !inCall.isEmpty());
            data.put("total", inCall.size());
            data.put("users", new ArrayList<>(inCall));
            answer.put("success", true);
            answer.put("data", data);
            return answer;
        });

        // 旧版聊天界面打开时的离线消息（socket "chat" 1002，content "MESSAGE_NO_LINE_GET_LIST"）：应答
        // {code:1, data:{messages:"[...]"}}，即这个会话里旧版连接（App.socket）还没回执的消息（群：发到这个群的；单聊、公众号：
        // 对方发来的）；界面存好后逐条回 1003（content 为 msgId），这条才算送到旧版连接。两者都不转发。
        // 界面先对调 fromId/destId 再按收发定类型，所以每条的 fromId/destId 与发出时相反；带上这个会话的 uniqueness（界面按它读：
        // 单聊 我的id_对方id，群 我的id__群id，公众号 我的id_____公众号id）。
        server.chatHook((userId, message) -> {
            int type = (int) number(message.get("messageType"));
            if (type == 1002) {
                long chatId = number(message.containsKey("destId") ? message.get("destId") : message.get("destid"));
                boolean group = number(message.get("fromType")) == 2;
                String uniqueness = userId + (group ? "__" : number(message.get("fromType")) == 5 ? "_____" : "_") + chatId;
                List<Map<String, Object>> messages = new ArrayList<>();
                for (Map<String, Object> m : store.keptFor(userId, true)) {
                    boolean fromGroup = number(m.get("fromType")) == 2;
                    long from = number(m.containsKey("fromId") ? m.get("fromId") : m.get("fromid"));
                    long dest = number(m.containsKey("destId") ? m.get("destId") : m.get("destid"));
                    if (group ? fromGroup && dest == chatId : !fromGroup && from == chatId) {
                        Map<String, Object> row = new LinkedHashMap<>(m);
                        row.put("fromId", String.valueOf(dest));
                        row.put("destId", String.valueOf(from));
                        row.put("uniqueness", uniqueness);
                        messages.add(row);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("messages", StubServer.GSON.toJson(messages));
                return ok(data);
            }
            if (type == 1003) {
                store.delivered(userId, true, String.valueOf(message.get("content")));
                return ok("");
            }
            return null;
        });

        // ---------------- public accounts ----------------

        // 关注的公众号
        server.route("/getPublicUserList", r -> {
            long userId = r.longParam("userID", -1);
            if (store.user(userId) == null) {
                return fail("用户不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (kept) {
                for (PublicAccount p : kept.publics.values()) {
                    if (p.followers.contains(userId)) {
                        list.add(item(p, userId));
                    }
                }
            }
            return ok(list);
        });

        // 公众号详情与菜单
        server.route("/getInfo", r -> {
            long userId = r.longParam("userID", -1);
            if (store.user(userId) == null) {
                return fail("用户不存在");
            }
            synchronized (kept) {
                PublicAccount p = kept.publics.get(r.param("sameSign"));
                if (p == null) {
                    return fail("公众号不存在");
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", p.id);
                info.put("name", p.name);
                info.put("logo", p.logo);
                info.put("funcList", p.funcList);
                return ok(info);
            }
        });

        // 公众号聊天界面（sim.activitys.PublicChatActivity）打开时取的公众号资料：id、名称、logo、菜单
        server.api("publicGetInfo", r -> {
            if (store.user(r.longParam("userId", -1)) == null) {
                return fail("用户不存在");
            }
            synchronized (kept) {
                PublicAccount p = kept.publics.get(r.param("publicId"));
                if (p == null) {
                    return fail("公众号不存在");
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", p.id);
                info.put("name", p.name);
                info.put("logo", p.logo);
                info.put("funcList", p.funcList);
                return ok(info);
            }
        });

        // 关注
        server.route("/addPublic", r -> follow(store, kept, r, true));
        // 不再关注
        server.route("/cancelPublic", r -> follow(store, kept, r, false));

        // 按名称搜公众号（关键字为空时列出全部）
        server.route("/publicSearch", r -> {
            long userId = r.longParam("userID", -1);
            if (store.user(userId) == null) {
                return fail("用户不存在");
            }
            String key = r.param("sameSign") == null ? "" : r.param("sameSign").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (kept) {
                for (PublicAccount p : kept.publics.values()) {
                    if (key.isEmpty() || p.name.contains(key)) {
                        list.add(item(p, userId));
                    }
                }
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", list);
            return ok(page);
        });

        // 菜单功能：funcType "1" 为网页（content 为地址），其它为文字
        server.route("/funcReturn", r -> {
            long userId = r.longParam("userID", -1);
            if (store.user(userId) == null) {
                return fail("用户不存在");
            }
            String funcId = r.param("sameSign");
            synchronized (kept) {
                for (PublicAccount p : kept.publics.values()) {
                    Map<String, Object> a = p.functions.get(funcId);
                    if (a != null) {
                        kept.funcCalls.add(userId + ":" + funcId);
                        return ok(new LinkedHashMap<>(a));
                    }
                }
            }
            return fail("功能不存在");
        });
    }

    /** A number sent as a number or as text; 0 when it is neither. */
    private static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object follow(Store store, Kept kept, StubServer.Request r, boolean add) {
        long userId = r.longParam("userID", -1);
        if (store.user(userId) == null) {
            return fail("用户不存在");
        }
        synchronized (kept) {
            PublicAccount p = kept.publics.get(r.param("sameSign"));
            if (p == null) {
                return fail("公众号不存在");
            }
            if (add) {
                p.followers.add(userId);
            } else {
                p.followers.remove(userId);
            }
        }
        return ok(add ? "关注成功" : "已取消关注");
    }

    /** A list item (PublicCodeBean): id, name, logo, isAdded "1" when the user follows it. */
    private static Map<String, Object> item(PublicAccount p, long userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("name", p.name);
        m.put("logo", p.logo);
        m.put("isAdded", p.followers.contains(userId) ? "1" : "0");
        return m;
    }
}
