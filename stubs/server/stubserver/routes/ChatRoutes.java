package stubserver.routes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.info;
import static stubserver.StubServer.ok;

/**
 * Part "chat": per-chat settings (top, mute, star, clear, bubble skin), burnt (fired) messages, deleted messages and favourites collected from a chat.
 * State lives in this server instance (one set of maps per started server).
 */
public class ChatRoutes {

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
        // 收藏
        final List<Map<String, Object>> favorites = new ArrayList<>();

        server.pg("setTop", r -> {
            if (r.param("userId").isEmpty() || r.param("topId").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (tops) {
                tops.computeIfAbsent(r.param("userId"), k -> new LinkedHashSet<>()).add(r.param("type") + ":" + r.param("topId"));
            }
            return ok(info("置顶成功"));
        });
        server.pg("cancleTop", r -> {
            synchronized (tops) {
                Set<String> s = tops.get(r.param("userId"));
                if (s != null) {
                    s.remove(r.param("type") + ":" + r.param("targetId"));
                }
            }
            return ok(info("已取消置顶"));
        });
        server.pg("setIgonre", r -> {
            if (r.param("userId").isEmpty() || r.param("targetId").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (ignores) {
                ignores.computeIfAbsent(r.param("userId"), k -> new LinkedHashMap<>()).put(r.param("targetId"), r.param("value"));
            }
            return ok(info("设置成功"));
        });
        server.pg("setStarFriend", r -> ok(info("设置成功")));
        server.pg("cleanSessionMessage", r -> ok(info("已清空")));
        server.pg("setMsgSkin", r -> {
            if (r.param("userId").isEmpty()) {
                return fail("参数错误");
            }
            synchronized (skins) {
                skins.put(r.param("userId"), r.param("topayType"));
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
            synchronized (deleted) {
                deleted.add(r.param("msgId"));
            }
            return ok(info("删除成功"));
        });
        server.api("addFavorite", r -> {
            if (r.param("content").isEmpty()) {
                return fail("收藏内容为空");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("type", r.param("type"));
            f.put("content", r.param("content"));
            f.put("fromId", r.param("fromId"));
            f.put("fromName", r.param("fromName"));
            f.put("fromHeadUrl", r.param("fromHeadUrl"));
            synchronized (favorites) {
                favorites.add(f);
            }
            return ok(info("收藏成功"));
        });
    }
}
