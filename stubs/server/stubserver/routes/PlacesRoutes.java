/*
 * Registers stub handlers on the StubServer for several features: nearby people, global roaming,
 * shake matching with its history and greetings, a live-room list with live-app authorization, a
 * small translation endpoint, and two ShowAPI-style pages. All state lives in lists and maps that
 * the handler lambdas in register capture, so it lasts only as long as the process. Each of these
 * is guarded by synchronizing on itself, and user positions are guarded by synchronizing on the
 * store. Handlers that receive coordinates keep them in User.extra, and around later reads them
 * back to filter, measure and sort the other users. A shake pairs at once with the first waiting
 * shake of another user; otherwise it returns a pending future, which the daemon scheduler answers
 * with a failure once SHAKE_WINDOW has passed.
 */
package stubserver.routes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.info;
import static stubserver.StubServer.ok;

/**
 * Nearby people, global roaming, shake (match, history, greetings), the live list and its
 * authorization, and the ShowAPI joke / today-in-history pages.
 * <p>
 * Positions: a user's position is the one it last reported (uplocation, answered by StartRoutes, keeps it in
 * {@code User.extra} "latitude"/"longitude"; getnearby and yaoyiyao report it too). Distances are great-circle
 * metres.
 */
public class PlacesRoutes {

    /** Users farther than this from the asker are not "nearby" (metres). */
    static final double NEARBY_RADIUS = 50000;
    /** A shake waits this long for another one (milliseconds): two shakes within it are "at the same time". */
    static final long SHAKE_WINDOW = 5000;
    /** Answers "no one" to the shakes that waited in vain. */
    static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-shake");
        t.setDaemon(true);
        return t;
    });
    static final int PAGE_SIZE = 20;

    /** One shake: who, where, when, and its answer (sent when another shake comes or the wait is over). */
    static final class Shake {
        final long userId;
        final double latitude;
        final double longitude;
        final long time;
        final CompletableFuture<Object> answer = new CompletableFuture<>();

        Shake(long userId, double latitude, double longitude, long time) {
            this.userId = userId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.time = time;
        }
    }

    /** A live room of the live list. */
    static final class Room {
        final String roomId;
        final String title;
        final String pass;
        boolean live = true;

        Room(String roomId, String title, String pass) {
            this.roomId = roomId;
            this.title = title;
            this.pass = pass;
        }
    }

    public static void register(final StubServer server) {
        final Store store = server.store;
        final List<Shake> shakes = new ArrayList<>();
        // userId -> records (shake history, newest first) / greetings received (newest first)
        final Map<Long, List<Map<String, Object>>> rocks = new LinkedHashMap<>();
        final Map<Long, List<Map<String, Object>>> greets = new LinkedHashMap<>();
        final List<Room> rooms = new ArrayList<>();
        rooms.add(new Room("1001", "松子直播间", ""));
        rooms.add(new Room("1002", "夜聊电台", "8888"));
        rooms.add(new Room("1003", "旅行分享", ""));
        // 直播封面（1x1 的 PNG），封面为空的直播点了没有反应
        final String cover = server.keepUpload("live_cover.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        final List<String[]> jokes = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            jokes.add(new String[]{"笑话" + i, "第" + i + "个笑话：老师问小明，为什么上课迟到？小明说：因为铃响的时候我还没到。"});
        }

        // 附近的人：userId、longitude、latitude、page（从 1 开始） -> NearbyEntivity {list}
        server.pg("getnearby", r -> {
            Store.User me = store.userOf(r);
            if (me == null) {
                return fail("用户不存在");
            }
            double[] at = point(r.param("latitude"), r.param("longitude"));
            if (at == null) {
                return fail("位置信息不正确");
            }
            keepPosition(store, me, r.param("latitude"), r.param("longitude"));
            List<Store.User> near = around(store, me.id, at[0], at[1], NEARBY_RADIUS, "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : page(near, r.intParam("page", 1) - 1)) {
                list.add(person(store, u));
            }
            return ok(Collections.singletonMap("list", list));
        });

        // 全球漫游：userId、currency（性别筛选：男 / 女，空为全部）、longitude、latitude（漫游到的地点）、page（从 0 开始）
        // -> GlobalRoamingBeans {list, pageSize（最后一页的页码）}
        server.pg("findNearby", r -> {
            Store.User me = store.userOf(r);
            if (me == null) {
                return fail("用户不存在");
            }
            double[] at = point(r.param("latitude"), r.param("longitude"));
            if (at == null) {
                return fail("位置信息不正确");
            }
            List<Store.User> near = around(store, me.id, at[0], at[1], NEARBY_RADIUS, r.param("currency"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : page(near, r.intParam("page", 0))) {
                list.add(person(store, u));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("pageSize", String.valueOf(near.isEmpty() ? 0 : (near.size() - 1) / PAGE_SIZE));
            return ok(data);
        });

        // 摇一摇：userId、longitude、latitude -> YaoyiYao {distance（米）, user}：一摇等 SHAKE_WINDOW，其间另一个人也摇了
        // 就配对，双方各得对方，摇一摇记录里各添一条对方；等不到人时答错误（app 提示没有同时摇的人），这一摇不再等
        server.pg("yaoyiyao", r -> {
            Store.User me = store.userOf(r);
            if (me == null) {
                return fail("用户不存在");
            }
            double[] at = point(r.param("latitude"), r.param("longitude"));
            if (at == null) {
                return fail("位置信息不正确");
            }
            keepPosition(store, me, r.param("latitude"), r.param("longitude"));
            final Shake mine = new Shake(me.id, at[0], at[1], System.currentTimeMillis());
            Shake other = null;
            synchronized (shakes) {
                for (Shake s : shakes) {
                    if (s.userId != me.id) {
                        other = s;
                        break;
                    }
                }
                if (other != null) {
                    shakes.remove(other);
                } else {
                    shakes.add(mine);
                }
            }
            if (other == null) {
                LATER.schedule(() -> {
                    synchronized (shakes) {
                        if (shakes.remove(mine)) {
                            mine.answer.complete(fail("暂时没有同时摇一摇的人"));
                        }
                    }
                }, SHAKE_WINDOW, TimeUnit.MILLISECONDS);
                return mine.answer;
            }
            Store.User them = store.user(other.userId);
            if (them == null) {
                other.answer.complete(fail("暂时没有同时摇一摇的人"));
                return fail("暂时没有同时摇一摇的人");
            }
            double metres = distance(mine.latitude, mine.longitude, other.latitude, other.longitude);
            synchronized (rocks) {
                addFirst(rocks, me.id, rock(store, them, metres));
                addFirst(rocks, them.id, rock(store, me, metres));
            }
            other.answer.complete(shaken(me, metres));
            return shaken(them, metres);
        });

        // 摇一摇记录：userId、page（从 1 开始） -> ShakeHistoryEntity {list}
        server.pg("getRockRecord", r -> {
            Store.User me = store.userOf(r);
            if (me == null) {
                return fail("用户不存在");
            }
            synchronized (rocks) {
                return ok(Collections.singletonMap("list", page(list(rocks, me.id), r.intParam("page", 1) - 1)));
            }
        });

        // 删除摇一摇记录：userId、page（记录的 rockid；"0" 为全部）
        server.pg("removeRockRecord", r -> {
            Store.User me = store.userOf(r);
            if (me == null) {
                return fail("用户不存在");
            }
            synchronized (rocks) {
                if (!remove(list(rocks, me.id), "rockid", r.param("page"))) {
                    return fail("记录不存在");
                }
                return ok(Collections.singletonMap("list", list(rocks, me.id)));
            }
        });

        // greetList 两种：userId、hook（页码，从 1 开始）-> 收到的招呼；userId、fromId（对方）、content -> 给对方打招呼，
        // 对方收到 messageType 67 的通知（发现页、摇一摇页的招呼数）
        server.pg("greetList", r -> {
            Store.User me = store.userOf(r);
            if (me == null) {
                return fail("用户不存在");
            }
            if (r.params.containsKey("fromId")) {
                Store.User them = store.user(r.longParam("fromId", -1));
                if (them == null || them.id == me.id) {
                    return fail("用户不存在");
                }
                String content = r.param("content").trim();
                if (content.isEmpty()) {
                    return fail("招呼内容不能为空");
                }
                Map<String, Object> greet = new LinkedHashMap<>();
                greet.put("gid", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
                greet.put("userId", String.valueOf(me.id));
                greet.put("nickName", me.name);
                greet.put("headUrl", me.headUrl);
                greet.put("sign", me.sign);
                greet.put("msg", content);
                synchronized (greets) {
                    addFirst(greets, them.id, greet);
                }
                server.sendChat(them.id, helloNotice(me, them, content));
                return ok(Collections.singletonMap("list", new ArrayList<>()));
            }
            synchronized (greets) {
                return ok(Collections.singletonMap("list", page(list(greets, me.id), r.intParam("hook", 1) - 1)));
            }
        });

        // 删除招呼：userID、assistantId（招呼的 gid；"0" 为全部）
        server.pg("removeRockMessage", r -> {
            Store.User me = store.user(r.longParam("userID", -1));
            if (me == null) {
                return fail("用户不存在");
            }
            synchronized (greets) {
                if (!remove(list(greets, me.id), "gid", r.param("assistantId"))) {
                    return fail("招呼不存在");
                }
                return ok(Collections.singletonMap("list", list(greets, me.id)));
            }
        });

        // 直播首页（getCeShi()）：im、ip（页码，从 1 开始） -> HomeDataAllBean {info: {shares: {info: [FollowBean]}, tops}}
        server.route("/getHomeData", r -> {
            int pageNo = Math.max(1, r.intParam("ip", 1));
            List<Map<String, Object>> shares = new ArrayList<>();
            Room top = null;
            synchronized (rooms) {
                if (pageNo == 1) {
                    for (Room room : rooms) {
                        shares.add(follow(room, cover));
                        if (top == null && room.live) {
                            top = room;
                        }
                    }
                }
            }
            Map<String, Object> tops = new LinkedHashMap<>();
            if (top != null) {
                tops.put("islive", "1");
                tops.put("liveData", Collections.singletonMap("roomid", top.roomId));
                tops.put("sid", Integer.parseInt(top.roomId));
                tops.put("title", top.title);
            }
            Map<String, Object> infoMap = new LinkedHashMap<>();
            infoMap.put("shares", Collections.singletonMap("info", shares));
            infoMap.put("tops", tops);
            return ok(Collections.singletonMap("info", infoMap));
        });

        // 直播间状态（getCeShi()）：userId（房间号）、im -> ValidateEntivity {info: LiveAllData 的 JSON {status, liveData {pass}}}
        server.route("/live_State", r -> {
            String roomId = r.param("userId");
            synchronized (rooms) {
                for (Room room : rooms) {
                    if (room.roomId.equals(roomId)) {
                        Map<String, Object> live = new LinkedHashMap<>();
                        live.put("status", room.live ? "1" : "0");
                        live.put("liveData", Collections.singletonMap("pass", room.pass));
                        return ok(info(GSON.toJson(live)));
                    }
                }
            }
            return fail("直播间不存在");
        });

        // 直播 App 授权（getApiAL()）：appid、deviceCode、ticket（用户 id）-> {token, refreshToken}；用户不存在时拒绝
        final Map<String, Long> liveTokens = new LinkedHashMap<>();
        server.route("/authorization", r -> {
            Store.User user = store.user(r.longParam("ticket", -1));
            if (user == null) {
                return fail("授权失败");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (liveTokens) {
                liveTokens.put(token, user.id);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            data.put("refreshToken", UUID.randomUUID().toString().replace("-", ""));
            return ok(data);
        });

        // 直播 App 的 openId（getApiAL()）：accessToken -> {openId}
        server.route("/getOpenId", r -> {
            Long userId;
            synchronized (liveTokens) {
                userId = liveTokens.get(r.param("accessToken"));
            }
            if (userId == null) {
                return fail("token 无效");
            }
            return ok(Collections.singletonMap("openId", "openid_" + Store.md5("live" + userId).substring(0, 16)));
        });

        // 翻译（getApiW()，聊天里长按“翻译”）：调用方按百度翻译的顺序 (q, from, to, appid, salt, sign) 传给
        // PGService.getTextFanYi(appId, q, to, salt, from, sign)，所以要翻译的文字在 appId 字段、目标语言在 to 字段
        // -> FanYiBean {from, to, trans_result [{src, dst}]}（百度翻译的原样格式，不套 code/data：客户端见 trans_result 就直接解析）；这里只有一张中英小词表，按最长匹配逐词替换，不认识的字照抄
        server.route("/api/trans/getTextFanYi", r -> {
            // The Baidu Translate API requires an appid and a sign computed from appid, text, salt
            // and secret key, and it answers with an error when they do not match; this stub reads
            // only the text and the target language, never checks salt or sign, and returns a
            // glossary word swap instead of a real translation.
            String text = r.param("appId");
            if (text.trim().isEmpty()) {
                return fail("翻译内容不能为空");
            }
            String to = r.param("to").isEmpty() ? "en" : r.param("to");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("src", text);
            result.put("dst", "zh".equals(to) ? translate(text, EN_ZH) : translate(text, ZH_EN));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("from", "auto");
            data.put("to", to);
            data.put("trans_result", Collections.singletonList(result));
            return data;
        });

        // ShowAPI 笑话大全：page（从 1 开始）、maxResult -> {showapi_res_code, showapi_res_body {ret_code "0", allPages, currentPage, contentlist}}
        server.route("/341-1", r -> {
            // ShowAPI requires showapi_appid and showapi_sign on every call; this stub ignores
            // them and reads only page and maxResult, always serving the same 45 generated jokes;
            // a page past the end gives an empty contentlist while currentPage still echoes the
            // requested number.
            int size = Math.max(1, r.intParam("maxResult", 20));
            int pageNo = Math.max(1, r.intParam("page", 1));
            int allPages = (jokes.size() + size - 1) / size;
            List<Map<String, Object>> contentlist = new ArrayList<>();
            for (int i = (pageNo - 1) * size; i < Math.min(jokes.size(), pageNo * size); i++) {
                Map<String, Object> joke = new LinkedHashMap<>();
                joke.put("title", jokes.get(i)[0]);
                joke.put("text", jokes.get(i)[1]);
                contentlist.add(joke);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("ret_code", "0");
            body.put("allPages", String.valueOf(allPages));
            body.put("currentPage", String.valueOf(pageNo));
            body.put("contentlist", contentlist);
            return showApi(body);
        });

        // ShowAPI 历史上的今天 -> {showapi_res_code, showapi_res_body {ret_code 0, list [{year, month, day, title, img}]}}
        server.route("/119-42", r -> {
            java.util.Calendar today = java.util.Calendar.getInstance();
            String month = String.valueOf(today.get(java.util.Calendar.MONTH) + 1);
            String day = String.valueOf(today.get(java.util.Calendar.DAY_OF_MONTH));
            // ShowAPI's today-in-history returns events that belong to the date; this stub returns
            // the same three events on every day, and only the month and day fields follow the
            // server clock.
            String[][] events = {{"1949", "一件大事发生了"}, {"1969", "人类第一次登上月球"}, {"2008", "北京举办奥运会"}};
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] e : events) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("year", e[0]);
                item.put("month", month);
                item.put("day", day);
                item.put("title", e[1]);
                item.put("img", "");
                list.add(item);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("ret_code", 0);
            body.put("list", list);
            return showApi(body);
        });
    }

    // ---------------- helpers ----------------

    static final Map<String, String> ZH_EN = new LinkedHashMap<>();
    static final Map<String, String> EN_ZH = new LinkedHashMap<>();

    static {
        String[][] words = {{"你好", "hello"}, {"谢谢", "thank you"}, {"再见", "goodbye"}, {"我们", "we"}, {"你们", "you"},
                {"我", "I"}, {"你", "you"}, {"他", "he"}, {"她", "she"}, {"明天", "tomorrow"}, {"今天", "today"},
                {"昨天", "yesterday"}, {"去", "go to"}, {"看", "see"}, {"北京", "Beijing"}, {"上海", "Shanghai"},
                {"天安门", "Tiananmen"}, {"升旗", "the flag raising"}, {"朋友", "friend"}, {"吃饭", "have a meal"},
                {"喜欢", "like"}, {"是", "is"}, {"好", "good"}, {"的", ""}};
        for (String[] w : words) {
            ZH_EN.put(w[0], w[1]);
            if (!w[1].isEmpty() && !EN_ZH.containsKey(w[1].toLowerCase())) {
                EN_ZH.put(w[1].toLowerCase(), w[0]);
            }
        }
    }

    /** Longest match over the glossary, word by word; what it does not know stays as it is. */
    static String translate(String text, Map<String, String> glossary) {
        StringBuilder out = new StringBuilder();
        String lower = text.toLowerCase();
        int i = 0;
        while (i < text.length()) {
            String best = null;
            for (String key : glossary.keySet()) {
                if (lower.startsWith(key, i) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            if (best == null) {
                out.append(text.charAt(i));
                i++;
                continue;
            }
            String word = glossary.get(best);
            if (!word.isEmpty()) {
                if (out.length() > 0 && out.charAt(out.length() - 1) != ' ' && glossary == ZH_EN) {
                    out.append(' ');
                }
                out.append(word);
            }
            i += best.length();
        }
        return out.toString().trim();
    }

    static Map<String, Object> showApi(Map<String, Object> body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("showapi_res_code", 0);
        m.put("showapi_res_error", "");
        m.put("showapi_res_body", body);
        return m;
    }

    static Map<String, Object> follow(Room room, String cover) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("favs", "0");
        m.put("header", "");
        m.put("image_url", cover);
        m.put("islive", room.live ? 1 : 0);
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("roomid", room.roomId);
        live.put("rtmpPullUrl", "rtmp://live.example/" + room.roomId);
        m.put("liveData", live);
        m.put("title", room.title);
        m.put("videoUrl", "");
        return m;
    }

    /** "lat","lng" as numbers, or null. */
    static double[] point(String latitude, String longitude) {
        try {
            double lat = Double.parseDouble(latitude.trim());
            double lng = Double.parseDouble(longitude.trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Keeps the position the user reported (the same keys as StartRoutes' uplocation). */
    static void keepPosition(Store store, Store.User user, String latitude, String longitude) {
        synchronized (store) {
            user.extra.put("latitude", latitude.trim());
            user.extra.put("longitude", longitude.trim());
        }
    }

    /** Other users with a position within radius of (lat, lng), nearest first, of the sex asked for ("" any). */
    static List<Store.User> around(Store store, long meId, final double lat, final double lng, double radius, String sex) {
        final Map<Store.User, Double> dist = new LinkedHashMap<>();
        synchronized (store) {
            for (Store.User u : store.users()) {
                if (u.id == meId) {
                    continue;
                }
                double[] p = point(String.valueOf(u.extra.get("latitude")), String.valueOf(u.extra.get("longitude")));
                if (p == null) {
                    continue;
                }
                if (!sex.isEmpty() && !sex.equals(sexText(u.sex))) {
                    continue;
                }
                double d = distance(lat, lng, p[0], p[1]);
                if (d <= radius) {
                    dist.put(u, d);
                }
            }
        }
        List<Store.User> list = new ArrayList<>(dist.keySet());
        Collections.sort(list, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return Double.compare(dist.get(a), dist.get(b));
            }
        });
        return list;
    }

    /** A user as NearbyEntivity.ListBean / GlobalRoamingUserBean read it. */
    static Map<String, Object> person(Store store, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (store) {
            m.put("id", String.valueOf(u.id));
            m.put("name", u.name);
            m.put("headUrl", u.headUrl);
            m.put("sex", sexText(u.sex));
            m.put("sign", u.sign);
            m.put("latitude", String.valueOf(u.extra.get("latitude")));
            m.put("longitude", String.valueOf(u.extra.get("longitude")));
        }
        return m;
    }

    /** The answer of a shake that met that user, as YaoyiYao reads it. */
    static Map<String, Object> shaken(Store.User them, double metres) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", String.valueOf(them.id));
        user.put("name", them.name);
        user.put("headUrl", them.headUrl);
        user.put("sex", sexText(them.sex));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("distance", String.valueOf((long) metres));
        data.put("user", user);
        return ok(data);
    }

    /** A shake record of the other user, as ShakeHistoryEntity.ListBean reads it. */
    static Map<String, Object> rock(Store store, Store.User other, double metres) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rockid", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        m.put("userId", String.valueOf(other.id));
        m.put("nickName", other.name);
        m.put("headUrl", other.headUrl);
        m.put("sign", other.sign);
        m.put("distance", String.valueOf((long) metres));
        m.put("msg", "");
        return m;
    }

    /** The "nearby hello" notice (messageType 67, a system message: fromType 3) the receiver's app counts (its fromid is the receiver). */
    static Map<String, Object> helloNotice(Store.User from, Store.User to, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fromId", String.valueOf(to.id));
        m.put("destId", String.valueOf(to.id));
        m.put("fromType", 3);
        m.put("fromName", from.name);
        m.put("imageIconUrl", from.headUrl);
        m.put("messageType", 67);
        m.put("content", content);
        m.put("devType", "1");
        m.put("version", "0");
        m.put("sendTime", String.valueOf(System.currentTimeMillis()));
        m.put("msgId", UUID.randomUUID().toString());
        return m;
    }

    /** The app shows 男 / 女; the store may keep 1 / 2. */
    static String sexText(String sex) {
        if ("1".equals(sex) || "男".equals(sex)) {
            return "男";
        }
        if ("2".equals(sex) || "0".equals(sex) || "女".equals(sex)) {
            return "女";
        }
        return sex == null ? "" : sex;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1) - Math.toRadians(lat2);
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }

    static <T> List<T> page(List<T> all, int index) {
        int from = Math.max(0, index) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static List<Map<String, Object>> list(Map<Long, List<Map<String, Object>>> lists, long userId) {
        List<Map<String, Object>> list = lists.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(userId, list);
        }
        return list;
    }

    static void addFirst(Map<Long, List<Map<String, Object>>> lists, long userId, Map<String, Object> item) {
        list(lists, userId).add(0, item);
    }

    /** Removes the item whose key is id, or all of them for "0"; false when there is no such item. */
    static boolean remove(List<Map<String, Object>> list, String key, String id) {
        if ("0".equals(id.trim())) {
            list.clear();
            return true;
        }
        for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext(); ) {
            if (id.trim().equals(it.next().get(key))) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
