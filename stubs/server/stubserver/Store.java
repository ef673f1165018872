package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in server's in-memory store: users and their log-in tokens, friends, groups, messages, and the
 * messages kept for each user and connection until that connection acks them. Every method is synchronized: routes
 * and socket.io listeners run on several netty threads.
 */
public class Store {

    /** The code every getValidateNum "sends" (no SMS here). */
    public static final String SMS_CODE = "123456";

    public static class User {
        public final long id;
        public String mobile;
        /** as the app sent it at registration (the app sends an MD5 of the password) */
        public String password;
        public String name;
        public String nickName;
        public String headUrl = "";
        public String sign = "";
        /** as the app sends and reads it: 男 / 女 */
        public String sex = "男";
        public String IMNo;
        public String birthday = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String payInfo = "";
        public String needAuth = "0";
        public String searchMobile = "1";
        public String newNotification = "1";
        /** anything a part's routes keep on a user */
        public final Map<String, Object> extra = new LinkedHashMap<>();

        User(long id) {
            this.id = id;
        }
    }

    public static class Group {
        public final long id;
        public String name;
        public long ownerId;
        public String headUrl = "";
        public String notice = "";
        public final Set<Long> members = new LinkedHashSet<>();
        public final Map<String, Object> extra = new LinkedHashMap<>();

        Group(long id) {
            this.id = id;
        }
    }

    private long nextUserId = 10001;
    private long nextGroupId = 50001;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> friends = new LinkedHashMap<>();
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** every message relayed, in order */
    private final List<Map<String, Object>> history = new ArrayList<>();
    /** user id -> msgId -> message not yet acked by the user's newer connection (App.mSocket) */
    private final Map<Long, LinkedHashMap<String, Map<String, Object>>> kept = new LinkedHashMap<>();
    /** the same for the older chat screens' connection (App.socket) */
    private final Map<Long, LinkedHashMap<String, Map<String, Object>>> keptOlder = new LinkedHashMap<>();

    // ---------------- users ----------------

    /** A new user; the password is kept as given. */
    public synchronized User addUser(String mobile, String password, String name) {
        if (findByMobile(mobile) != null) {
            throw new IllegalStateException("mobile already registered: " + mobile);
        }
        User user = new User(nextUserId++);
        user.mobile = mobile;
        user.password = password;
        user.name = name;
        user.nickName = name;
        user.IMNo = "im" + user.id;
        users.put(user.id, user);
        return user;
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User findByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        String m = stripPrefix(mobile);
        for (User u : users.values()) {
            if (stripPrefix(u.mobile).equals(m)) {
                return u;
            }
        }
        return null;
    }

    /** A user by mobile, IM number, name or id: what "search a user" matches. */
    public synchronized List<User> search(String text) {
        List<User> found = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return found;
        }
        String t = stripPrefix(text.trim());
        for (User u : users.values()) {
            if (stripPrefix(u.mobile).equals(t) || t.equals(u.IMNo) || t.equals(u.name) || t.equals(String.valueOf(u.id))) {
                found.add(u);
            }
        }
        return found;
    }

    private static String stripPrefix(String mobile) {
        String m = mobile.trim();
        if (m.startsWith("+86")) {
            m = m.substring(3);
        }
        return m;
    }

    // ---------------- log-in ----------------

    /** Thrown when a log-in is refused; the message is shown to the user. */
    public static class Refused extends Exception {
        public Refused(String message) {
            super(message);
        }
    }

    /**
     * Checks the password and gives a new token. The password matches when it equals the kept one, or one of
     * the two is the MD5 of the other (the app hashes passwords before it sends them).
     */
    public synchronized String login(String account, String password) throws Refused {
        User user = findByMobile(account);
        if (user == null) {
            for (User u : users.values()) {
                if (u.IMNo.equals(account)) {
                    user = u;
                }
            }
        }
        if (user == null) {
            throw new Refused("账号不存在");
        }
        if (password == null || !samePassword(user.password, password)) {
            throw new Refused("密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    public static boolean samePassword(String kept, String given) {
        return kept.equals(given) || md5(kept).equalsIgnoreCase(given) || kept.equalsIgnoreCase(md5(given));
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A token for a user without a password check (for tests and routes that log in in other ways). */
    public synchronized String tokenFor(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The user a token belongs to, or null. */
    public synchronized Long userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The user of a request: its token field when valid, else its userId field when that user exists. */
    public synchronized User userOf(StubServer.Request request) {
        Long id = userOfToken(request.param("token"));
        if (id == null) {
            id = request.longParam("userId", -1);
        }
        return users.get(id);
    }

    public synchronized String sendSmsCode(String mobile) {
        smsCodes.put(stripPrefix(mobile), SMS_CODE);
        return SMS_CODE;
    }

    public synchronized boolean checkSmsCode(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(stripPrefix(mobile)));
    }

    // ---------------- friends and groups ----------------

    public synchronized void addFriends(long a, long b) {
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    public synchronized void removeFriends(long a, long b) {
        friends.getOrDefault(a, new LinkedHashSet<>()).remove(b);
        friends.getOrDefault(b, new LinkedHashSet<>()).remove(a);
    }

    public synchronized boolean areFriends(long a, long b) {
        return friends.getOrDefault(a, Collections.<Long>emptySet()).contains(b);
    }

    public synchronized List<User> friendsOf(long userId) {
        List<User> list = new ArrayList<>();
        for (Long id : friends.getOrDefault(userId, Collections.<Long>emptySet())) {
            list.add(users.get(id));
        }
        return list;
    }

    public synchronized Group addGroup(long ownerId, String name, long... members) {
        Group group = new Group(nextGroupId++);
        group.name = name;
        group.ownerId = ownerId;
        group.members.add(ownerId);
        for (long m : members) {
            group.members.add(m);
        }
        groups.put(group.id, group);
        return group;
    }

    public synchronized Group group(long id) {
        return groups.get(id);
    }

    public synchronized List<Group> groupsOf(long userId) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.contains(userId)) {
                list.add(g);
            }
        }
        return list;
    }

    // ---------------- messages ----------------

    /**
     * Who gets a message the user sent: the dest user (fromType 1 and other one-to-one types), or every other
     * member of the dest group (fromType 2) when the sender is a member. Records the message in the history.
     */
    public synchronized List<Long> receiversOf(long senderId, Map<String, Object> message) {
        history.add(message);
        List<Long> receivers = new ArrayList<>();
        long destId = toLong(message.get("destId"), toLong(message.get("destid"), 0));
        int fromType = (int) toLong(message.get("fromType"), 1);
        if (fromType == 2) {
            Group group = groups.get(destId);
            if (group != null && group.members.contains(senderId)) {
                for (Long m : group.members) {
                    if (m != senderId) {
                        receivers.add(m);
                    }
                }
            }
        } else if (users.containsKey(destId)) {
            receivers.add(destId);
        }
        return receivers;
    }

    /** Keeps a message for a user until each of the user's connections (newer and older) acks it. */
    public synchronized void keep(long userId, Map<String, Object> message) {
        kept.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(String.valueOf(message.get("msgId")), message);
        keptOlder.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(String.valueOf(message.get("msgId")), message);
    }

    /** The messages kept for a user (not yet acked by the newer connection), oldest first. */
    public synchronized List<Map<String, Object>> keptFor(long userId) {
        return keptFor(userId, false);
    }

    /** The messages not yet acked by the user's older (true) or newer connection, oldest first. */
    public synchronized List<Map<String, Object>> keptFor(long userId, boolean older) {
        LinkedHashMap<String, Map<String, Object>> map = (older ? keptOlder : kept).get(userId);
        return map == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(map.values());
    }

    /** The user's older (true) or newer connection acked the message. */
    public synchronized void delivered(long userId, boolean older, String msgId) {
        LinkedHashMap<String, Map<String, Object>> map = (older ? keptOlder : kept).get(userId);
        if (map != null) {
            map.remove(msgId);
        }
    }

    /** Every message relayed so far, oldest first. */
    public synchronized List<Map<String, Object>> history() {
        return new ArrayList<>(history);
    }

    /** The messages between a user and a chat (a user for chatType 1, a group for 2), oldest first. */
    public synchronized List<Map<String, Object>> chatHistory(long userId, long chatId, int chatType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : history) {
            long from = toLong(m.get("fromId"), 0);
            long dest = toLong(m.get("destId"), 0);
            int type = (int) toLong(m.get("fromType"), 1);
            if (chatType == 2 ? (type == 2 && dest == chatId)
                    : (type != 2 && ((from == userId && dest == chatId) || (from == chatId && dest == userId)))) {
                list.add(m);
            }
        }
        return list;
    }

    /** Clears the chat between a user and a chat (what chatHistory gives) from the history; how many went. */
    public synchronized int clearChat(long userId, long chatId, int chatType) {
        List<Map<String, Object>> chat = chatHistory(userId, chatId, chatType);
        history.removeAll(chat);
        return chat.size();
    }

    public static long toLong(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return (long) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---------------- JSON of the app's entities ----------------

    /** A user as the app's ImFriendEntivity reads it (myInfo, friendsInfo, search results). */
    public synchronized Map<String, Object> userJson(User u, long viewerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("name", u.name);
        m.put("nickName", u.nickName);
        m.put("markName", "");
        m.put("headUrl", u.headUrl);
        m.put("mobile", u.mobile);
        m.put("IMNo", u.IMNo);
        m.put("sign", u.sign);
        m.put("sex", u.sex);
        m.put("birthday", u.birthday);
        m.put("province", u.province);
        m.put("city", u.city);
        m.put("district", u.district);
        m.put("needAuth", u.needAuth);
        m.put("searchMobile", u.searchMobile);
        m.put("newNotification", u.newNotification);
        m.put("isOnline", "1");
        m.put("isAuth", (int) toLong(u.extra.get("isAuth"), 0));
        m.put("isBlack", "0");
        m.put("status", areFriends(viewerId, u.id) ? "1" : "0");
        User viewer = users.get(viewerId);
        Object stars = viewer == null ? null : viewer.extra.get("chat.stars");
        m.put("isStar", stars instanceof java.util.Set && ((java.util.Set<?>) stars).contains(u.id) ? "1" : "0");
        Object burnWith = viewer == null ? null : viewer.extra.get("im.burnWith");
        m.put("chatBurn", burnWith instanceof java.util.Set && ((java.util.Set<?>) burnWith).contains(u.id) ? "1" : "0");
        m.put("currentid", viewerId);
        Object cover = u.extra.get("circle.feedBackImage");
        m.put("feedBackImage", cover == null ? "" : cover);
        if (u.id == viewerId) {
            m.put("payInfo", u.payInfo);
            m.put("realName", u.extra.get("realName"));
            // UserEntivity.userSetting: the membership MoneyRoutes.openVip keeps, while it runs
            long vipExpire = toLong(u.extra.get("vipExpire"), 0);
            boolean vip = vipExpire > System.currentTimeMillis();
            Map<String, Object> setting = new LinkedHashMap<>();
            setting.put("isvip", vip ? "1" : "0");
            setting.put("vipType", vip ? String.valueOf(u.extra.get("vipType")) : "0");
            setting.put("vipExpire", String.valueOf(vipExpire));
            m.put("userSetting", setting);
        }
        return m;
    }

    /** A group as the app's ImGroupEntivity reads it. */
    public synchronized Map<String, Object> groupJson(Group g, long viewerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("name", g.name);
        m.put("headUrl", g.headUrl);
        m.put("createrId", String.valueOf(g.ownerId));
        m.put("currentid", String.valueOf(viewerId));
        m.put("descriptions", g.notice);
        m.put("memCount", g.members.size());
        return m;
    }
}
