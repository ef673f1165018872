/*
 * Keeps every balance, packet, transfer, collection and order only in memory, in one Money per
 * Store held in a weak map, and each Money call locks that store. A 24-hour refund is never made
 * on a timer: it happens only when the packet or transfer is next looked up.
 */
package stubserver.routes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

import stubserver.Store;
import stubserver.StubServer;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.info;
import static stubserver.StubServer.ok;

/**
 * Wallet (balance, details, recharge, bank cards), red packets, transfers, AA collection, QR pay and
 * receive, VIP, vanity numbers; both the new ApiService calls (/wmsMobile/chat/...) and the legacy PGApi ones.
 * <p>
 * Money moves only here, on the {@link Money} of the server: balances (in yuan, two decimals), red packets split
 * when sent and opened once per user, transfers confirmed by the receiver or refunded after 24 hours, AA
 * collections paid once per member. Pay passwords are checked as the app sends them (an MD5, compared with the
 * user's {@link Store.User#payInfo} by {@link Store#samePassword}).
 * <p>
 * Recharge (WeChat, Alipay, the bank and overseas pages) only creates unpaid orders: no route puts money on an
 * account. A test gives a user money with {@code MoneyRoutes.of(server.store).deposit(userId, "100.00")}.
 * <p>
 * Several legacy PGService methods are called with their arguments in another order than their parameter
 * names (the PGApi field names): e.g. validatePayPwd(md5, userId) fills field "userId" with the password, and
 * sendRedPacket(type, userId, count, blessing, destId, chatType, money, password) fills "userId" with the
 * type. The routes read the fields as the callers fill them; each route says how.
 */
public class MoneyRoutes {

    /** Red packets and unconfirmed transfers are refunded after this long. */
    public static final long EXPIRY_MILLIS = 24L * 60 * 60 * 1000;

    private static final Map<Store, Money> MONIES = Collections.synchronizedMap(new WeakHashMap<Store, Money>());

    /** The money of a server's store (created on first use). */
    public static Money of(Store store) {
        synchronized (MONIES) {
            Money money = MONIES.get(store);
            if (money == null) {
                money = new Money(store);
                MONIES.put(store, money);
            }
            return money;
        }
    }

    /** Refused: the message is shown to the user; code is the answer's code (-1, or 3 for "balance too low"). */
    public static class Refused extends Exception {
        public final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A red packet. */
    public static class Packet {
        public final long id;
        public final long senderId;
        public final String chatId;
        /** 1 person, 2 group */
        public final int chatType;
        /** new: 0/2 normal, 1 lucky, 3 command; legacy codes are kept as sent */
        public final int type;
        public final BigDecimal total;
        public final String message;
        public final String command;
        /** user ids that may open it (empty: everyone the chat allows) */
        public final List<Long> limit = new ArrayList<>();
        /** the shares not opened yet */
        public final List<BigDecimal> shares = new ArrayList<>();
        /** user id -> share opened, in order */
        public final Map<Long, BigDecimal> opened = new LinkedHashMap<>();
        public final Map<Long, Long> openTimes = new LinkedHashMap<>();
        public final int count;
        public long sendTime;
        public boolean refunded;

        Packet(long id, long senderId, String chatId, int chatType, int type, BigDecimal total, int count,
               String message, String command) {
            this.id = id;
            this.senderId = senderId;
            this.chatId = chatId;
            this.chatType = chatType;
            this.type = type;
            this.total = total;
            this.count = count;
            this.message = message;
            this.command = command;
        }
    }

    /** A transfer (status 1 waiting, 2 confirmed, 3 refunded). */
    public static class Transfer {
        public final long id;
        public final long senderId;
        public final long receiverId;
        public final BigDecimal amount;
        public final String message;
        public long sendTime;
        public long confirmTime;
        public int status = 1;

        Transfer(long id, long senderId, long receiverId, BigDecimal amount, String message) {
            this.id = id;
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.amount = amount;
            this.message = message;
        }
    }

    /** An AA collection: every member but the creator pays one share to the creator once. */
    public static class Collection {
        public final long id;
        public final long creatorId;
        public final String chatId;
        public final int chatType;
        public final BigDecimal total;
        public final int counts;
        public final BigDecimal share;
        public final String message;
        public final long createTime;
        public final Map<Long, BigDecimal> paid = new LinkedHashMap<>();

        Collection(long id, long creatorId, String chatId, int chatType, BigDecimal total, int counts, String message,
                   long createTime) {
            this.id = id;
            this.creatorId = creatorId;
            this.chatId = chatId;
            this.chatType = chatType;
            this.total = total;
            this.counts = counts;
            this.share = total.divide(BigDecimal.valueOf(counts), 2, RoundingMode.UP);
            this.message = message;
            this.createTime = createTime;
        }
    }

    /** An order a recharge or a vanity number creates; nothing pays it here. */
    public static class Order {
        public final String id;
        public final long userId;
        public final BigDecimal amount;
        public final String channel;
        public final String subject;
        public boolean paid;

        Order(String id, long userId, BigDecimal amount, String channel, String subject) {
            this.id = id;
            this.userId = userId;
            this.amount = amount;
            this.channel = channel;
            this.subject = subject;
        }
    }

    /**
     * The wallet of every user of a store and what is in flight between them. All methods lock the store, so
     * they are atomic with the store's own changes.
     */
    public static class Money {
        private final Store store;
        private final Random random = new Random();
        private long nextId = 700001;
        /** added to the clock: a test moves time on to see refunds */
        private long clockOffset;
        public final Map<Long, Packet> packets = new LinkedHashMap<>();
        public final Map<Long, Transfer> transfers = new LinkedHashMap<>();
        public final Map<Long, Collection> collections = new LinkedHashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();

        Money(Store store) {
            this.store = store;
        }

        public long now() {
            synchronized (store) {
                return System.currentTimeMillis() + clockOffset;
            }
        }

        /** Moves the clock on (refunds fall due). */
        public void passTime(long millis) {
            synchronized (store) {
                clockOffset += millis;
            }
        }

        long newId() {
            synchronized (store) {
                return nextId++;
            }
        }

        private Store.User user(long id) throws Refused {
            Store.User u = store.user(id);
            if (u == null) {
                throw new Refused(-1, "用户不存在");
            }
            return u;
        }

        public BigDecimal balance(long userId) {
            synchronized (store) {
                Store.User u = store.user(userId);
                Object b = u == null ? null : u.extra.get("money.balance");
                return b instanceof BigDecimal ? (BigDecimal) b : BigDecimal.ZERO.setScale(2);
            }
        }

        private void setBalance(Store.User u, BigDecimal value) {
            u.extra.put("money.balance", value.setScale(2, RoundingMode.DOWN));
        }

        /** Puts money on an account (a test's own call; no route does this). */
        public void deposit(long userId, String amount) {
            synchronized (store) {
                Store.User u = store.user(userId);
                BigDecimal value = new BigDecimal(amount);
                setBalance(u, balance(userId).add(value));
                record(userId, value, 1, 1, "充值");
            }
        }

        /** The wallet details of a user, oldest first (WalletDetailsEntity). */
        @SuppressWarnings("unchecked")
        public List<Map<String, Object>> history(long userId) {
            synchronized (store) {
                Store.User u = store.user(userId);
                if (u == null) {
                    return new ArrayList<>();
                }
                Object h = u.extra.get("money.history");
                if (h == null) {
                    h = new ArrayList<Map<String, Object>>();
                    u.extra.put("money.history", h);
                }
                return (List<Map<String, Object>>) h;
            }
        }

        /**
         * One line of the wallet details: moneyDirect 1 in / 2 out, moneyType as WalletDetailsAdatper reads it
         * (1 recharge, 3 red packet sent, 4 received, 5 transfer sent, 6 received, 7 packet refund, 8 transfer
         * refund, 10 AA collected, 11 AA paid).
         */
        private void record(long userId, BigDecimal amount, int direct, int type, String content) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("amount", amount.setScale(2, RoundingMode.DOWN).toPlainString());
            line.put("content", content);
            line.put("moneyDirect", String.valueOf(direct));
            line.put("moneyType", String.valueOf(type));
            line.put("occurTime", String.valueOf(now()));
            history(userId).add(line);
        }

        /** Takes money from a user, or refuses with code 3 when the balance is too low. */
        private void debit(long userId, BigDecimal amount, int type, String content) throws Refused {
            Store.User u = user(userId);
            BigDecimal balance = balance(userId);
            if (balance.compareTo(amount) < 0) {
                throw new Refused(3, "余额不足");
            }
            setBalance(u, balance.subtract(amount));
            record(userId, amount, 2, type, content);
        }

        private void credit(long userId, BigDecimal amount, int type, String content) throws Refused {
            Store.User u = user(userId);
            setBalance(u, balance(userId).add(amount));
            record(userId, amount, 1, type, content);
        }

        /** Whether the pay password (as the app sends it, an MD5) is the user's. */
        public boolean payPasswordOk(long userId, String given) {
            synchronized (store) {
                Store.User u = store.user(userId);
                return u != null && u.payInfo != null && !u.payInfo.isEmpty() && given != null && !given.isEmpty()
                        && Store.samePassword(u.payInfo, given);
            }
        }

        private void checkPayPassword(long userId, String given) throws Refused {
            Store.User u = user(userId);
            if (u.payInfo == null || u.payInfo.isEmpty()) {
                throw new Refused(-1, "请先设置支付密码");
            }
            if (!payPasswordOk(userId, given)) {
                throw new Refused(-1, "支付密码错误");
            }
        }

        private static BigDecimal amount(String text) throws Refused {
            try {
                BigDecimal value = new BigDecimal(text.trim()).setScale(2, RoundingMode.DOWN);
                if (value.signum() <= 0) {
                    throw new Refused(-1, "金额错误");
                }
                return value;
            } catch (NumberFormatException | NullPointerException e) {
                throw new Refused(-1, "金额错误");
            }
        }

        private String nameOf(long userId) {
            Store.User u = store.user(userId);
            return u == null ? "" : u.nickName;
        }

        // ---------------- red packets ----------------

        /**
         * Sends a packet: takes the whole sum from the sender and splits it in count shares (equal shares for
         * normal and command packets, random ones of at least 0.01 for lucky packets).
         *
         * @param perShare the amount is one share (normal packets), else the whole sum
         */
        public Packet sendPacket(long senderId, String chatId, int chatType, int type, BigDecimal amount, int count,
                                 boolean perShare, boolean lucky, String message, String command, List<Long> limit)
                throws Refused {
            synchronized (store) {
                if (count <= 0) {
                    count = 1;
                }
                if (count > 100) {
                    throw new Refused(-1, "一次最多发 100 个红包");
                }
                if (chatType == 2) {
                    Store.Group g = store.group(Store.toLong(chatId, -1));
                    if (g == null || !g.members.contains(senderId)) {
                        throw new Refused(-1, "你不在这个群里");
                    }
                } else if (store.user(Store.toLong(chatId, -1)) == null) {
                    throw new Refused(-1, "用户不存在");
                }
                BigDecimal total = perShare ? amount.multiply(BigDecimal.valueOf(count)) : amount;
                if (total.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(count))) < 0) {
                    throw new Refused(-1, "每个红包至少 0.01 元");
                }
                debit(senderId, total, 3, chatType == 2 ? "群红包" : nameOf(Store.toLong(chatId, -1)));
                Packet p = new Packet(newId(), senderId, chatId, chatType, type, total, count, message, command);
                p.sendTime = now();
                if (limit != null) {
                    p.limit.addAll(limit);
                }
                p.shares.addAll(lucky ? randomShares(total, count) : equalShares(total, count));
                packets.put(p.id, p);
                return p;
            }
        }

        private static List<BigDecimal> equalShares(BigDecimal total, int count) {
            List<BigDecimal> shares = new ArrayList<>();
            BigDecimal share = total.divide(BigDecimal.valueOf(count), 2, RoundingMode.DOWN);
            BigDecimal rest = total.subtract(share.multiply(BigDecimal.valueOf(count)));
            for (int i = 0; i < count; i++) {
                shares.add(i == 0 ? share.add(rest) : share);
            }
            return shares;
        }

        private List<BigDecimal> randomShares(BigDecimal total, int count) {
            // cents: each share gets one, the rest is spread at random
            long cents = total.movePointRight(2).longValue();
            long[] parts = new long[count];
            long rest = cents - count;
            for (int i = 0; i < count; i++) {
                parts[i] = 1;
            }
            for (int i = 0; i < count - 1 && rest > 0; i++) {
                long max = Math.max(1, 2 * rest / (count - i));
                long take = Math.min(rest, (long) (random.nextDouble() * max));
                parts[i] += take;
                rest -= take;
            }
            parts[count - 1] += rest;
            List<BigDecimal> shares = new ArrayList<>();
            for (long p : parts) {
                shares.add(BigDecimal.valueOf(p, 2));
            }
            Collections.shuffle(shares, random);
            return shares;
        }

        public Packet packet(long id) throws Refused {
            synchronized (store) {
                Packet p = packets.get(id);
                if (p == null) {
                    throw new Refused(-1, "红包不存在");
                }
                expire(p);
                return p;
            }
        }

        /** Refunds what is left of a packet 24 hours after it was sent. */
        private void expire(Packet p) {
            if (p.refunded || p.shares.isEmpty() || now() - p.sendTime < EXPIRY_MILLIS) {
                return;
            }
            BigDecimal rest = BigDecimal.ZERO;
            for (BigDecimal s : p.shares) {
                rest = rest.add(s);
            }
            p.shares.clear();
            p.refunded = true;
            try {
                credit(p.senderId, rest, 7, "红包退回");
            } catch (Refused e) {
                // the sender is gone
            }
        }

        /** Why a user may not open the packet, or null when the user may. */
        public String cannotOpen(Packet p, long userId) {
            synchronized (store) {
                expire(p);
                if (p.opened.containsKey(userId)) {
                    return "你已领过这个红包";
                }
                if (p.refunded) {
                    return "红包已过期";
                }
                if (p.shares.isEmpty()) {
                    return "红包已被领完";
                }
                if (p.chatType == 2) {
                    Store.Group g = store.group(Store.toLong(p.chatId, -1));
                    if (g == null || !g.members.contains(userId)) {
                        return "你不在这个群里";
                    }
                    if (!p.limit.isEmpty() && !p.limit.contains(userId)) {
                        return "该红包已设置限定领取人，您无权限领取！";
                    }
                } else if (userId != Store.toLong(p.chatId, -1)) {
                    return p.senderId == userId ? "红包等待对方领取" : "这不是发给你的红包";
                }
                return null;
            }
        }

        /** Opens a packet: the user gets the next share, once. */
        public BigDecimal open(long packetId, long userId) throws Refused {
            synchronized (store) {
                Packet p = packet(packetId);
                String why = cannotOpen(p, userId);
                if (why != null) {
                    throw new Refused(-1, why);
                }
                BigDecimal share = p.shares.remove(0);
                p.opened.put(userId, share);
                p.openTimes.put(userId, now());
                credit(userId, share, 4, nameOf(p.senderId));
                return share;
            }
        }

        /** The user id of the best share of a finished packet, or -1. */
        long best(Packet p) {
            if (!p.shares.isEmpty() || p.count < 2) {
                return -1;
            }
            long best = -1;
            BigDecimal max = BigDecimal.ZERO;
            for (Map.Entry<Long, BigDecimal> e : p.opened.entrySet()) {
                if (e.getValue().compareTo(max) > 0) {
                    max = e.getValue();
                    best = e.getKey();
                }
            }
            return best;
        }

        /** The records of a packet as RedPacketUserEntivity / RedPacketHistoryBean read them. */
        List<Map<String, Object>> records(Packet p) {
            List<Map<String, Object>> list = new ArrayList<>();
            long best = best(p);
            for (Map.Entry<Long, BigDecimal> e : p.opened.entrySet()) {
                Store.User u = store.user(e.getKey());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", String.valueOf(e.getKey()));
                m.put("name", u == null ? "" : u.nickName);
                m.put("headUrl", u == null ? "" : u.headUrl);
                m.put("amount", e.getValue().toPlainString());
                m.put("createTime", String.valueOf(p.openTimes.get(e.getKey())));
                m.put("isZui", e.getKey() == best ? "1" : "0");
                list.add(m);
            }
            return list;
        }

        // ---------------- transfers ----------------

        public Transfer transfer(long senderId, long receiverId, BigDecimal amount, String message) throws Refused {
            synchronized (store) {
                if (senderId == receiverId) {
                    throw new Refused(-1, "不能转账给自己");
                }
                user(receiverId);
                debit(senderId, amount, 5, nameOf(receiverId));
                Transfer t = new Transfer(newId(), senderId, receiverId, amount, message);
                t.sendTime = now();
                transfers.put(t.id, t);
                return t;
            }
        }

        public Transfer transfer(long id) throws Refused {
            synchronized (store) {
                Transfer t = transfers.get(id);
                if (t == null) {
                    throw new Refused(-1, "转账不存在");
                }
                if (t.status == 1 && now() - t.sendTime >= EXPIRY_MILLIS) {
                    t.status = 3;
                    credit(t.senderId, t.amount, 8, "转账退回");
                }
                return t;
            }
        }

        /** The receiver takes the money of a waiting transfer. */
        public Transfer confirm(long id, long userId) throws Refused {
            synchronized (store) {
                Transfer t = transfer(id);
                if (t.receiverId != userId) {
                    throw new Refused(-1, "只有收款人可以确认收款");
                }
                if (t.status == 2) {
                    throw new Refused(-1, "已收钱");
                }
                if (t.status == 3) {
                    throw new Refused(-1, "转账已退回");
                }
                t.status = 2;
                t.confirmTime = now();
                credit(userId, t.amount, 6, nameOf(t.senderId));
                return t;
            }
        }

        // ---------------- AA ----------------

        public Collection collect(long creatorId, String chatId, int chatType, BigDecimal total, int counts, String message)
                throws Refused {
            synchronized (store) {
                if (counts < 2) {
                    throw new Refused(-1, "人数至少 2 人");
                }
                Collection c = new Collection(newId(), creatorId, chatId, chatType, total, counts, message, now());
                collections.put(c.id, c);
                return c;
            }
        }

        public Collection collection(long id) throws Refused {
            synchronized (store) {
                Collection c = collections.get(id);
                if (c == null) {
                    throw new Refused(-1, "AA 收款不存在");
                }
                return c;
            }
        }

        /** 0 collecting, 1 every member paid, 2 expired (24 hours after it was made). */
        public int aaStatus(Collection c) {
            synchronized (store) {
                if (c.paid.size() >= c.counts - 1) {
                    return 1;
                }
                return now() - c.createTime >= EXPIRY_MILLIS ? 2 : 0;
            }
        }

        /** A member pays one share of the collection to its creator, once; the creator pays nothing. */
        public BigDecimal payShare(long id, long userId) throws Refused {
            synchronized (store) {
                Collection c = collection(id);
                if (c.creatorId == userId) {
                    throw new Refused(-1, "不能给自己付款");
                }
                if (c.paid.containsKey(userId)) {
                    throw new Refused(-1, "你已付过款");
                }
                if (aaStatus(c) != 0) {
                    throw new Refused(-1, "AA 收款已结束");
                }
                debit(userId, c.share, 11, nameOf(c.creatorId));
                credit(c.creatorId, c.share, 10, nameOf(userId));
                c.paid.put(userId, c.share);
                return c.share;
            }
        }

        // ---------------- payments ----------------

        /** Pays money straight to another user (QR pay, payment code). */
        public void pay(long payerId, long payeeId, BigDecimal amount) throws Refused {
            synchronized (store) {
                if (payerId == payeeId) {
                    throw new Refused(-1, "不能付款给自己");
                }
                user(payeeId);
                debit(payerId, amount, 5, nameOf(payeeId));
                credit(payeeId, amount, 6, nameOf(payerId));
            }
        }

        /** An unpaid order (recharge, vanity number): the WeChat and Alipay stand-ins never pay it. */
        public Order order(long userId, BigDecimal amount, String channel, String subject) {
            synchronized (store) {
                Order o = new Order("ord" + newId(), userId, amount, channel, subject);
                orders.put(o.id, o);
                return o;
            }
        }
    }

    // ---------------- routes ----------------

    private static Map<String, Object> answer(int code, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", info);
        m.put("data", info(info));
        return m;
    }

    /**
     * 扫码付款成功的钱包通知（"chat"，messageType 39，fromType 3 系统通知），发给收款人和付款人：fromId 是收款人，
     * content {amt, nickName 付款人}（钱包通知页：fromId 是自己为“收款”，否则为“付款”）。
     */
    private static void walletNotice(StubServer server, Store store, long payerId, long payeeId, BigDecimal amount) {
        Store.User payer = store.user(payerId);
        Store.User payee = store.user(payeeId);
        String content = GSON.toJson(map("amt", amount.setScale(2, RoundingMode.DOWN).toPlainString(), "nickName", payer.nickName));
        for (long to : new long[]{payeeId, payerId}) {
            server.sendChat(to, map("fromId", String.valueOf(payeeId), "destId", String.valueOf(to), "fromType", 3,
                    "fromName", payee.nickName, "imageIconUrl", payee.headUrl, "messageType", 39, "content", content,
                    "devType", "1", "version", "0", "sendTime", String.valueOf(System.currentTimeMillis()),
                    "msgId", UUID.randomUUID().toString()));
        }
    }

    private static Map<String, Object> refused(Refused e) {
        return e.code == -1 ? fail(e.getMessage()) : answer(e.code, e.getMessage());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** The logged-in user of an ApiService call (its token). */
    private static long apiUser(Store store, StubServer.Request r) throws Refused {
        Long id = store.userOfToken(r.param("token"));
        if (id == null) {
            throw new Refused(-1, "登录已失效，请重新登录");
        }
        return id;
    }

    /** The first of the fields that holds an existing user's id. */
    private static long anyUser(Store store, StubServer.Request r, String... fields) throws Refused {
        for (String f : fields) {
            long id = r.longParam(f, -1);
            if (id > 0 && store.user(id) != null) {
                return id;
            }
        }
        throw new Refused(-1, "用户不存在");
    }

    private static Map<String, Object> msgObj(Money money, String content) {
        return map("msgId", UUID.randomUUID().toString(), "sendTime", String.valueOf(money.now()), "content", content);
    }

    private static int intOf(String text, int defaultValue) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static List<Long> idList(String json) {
        List<Long> ids = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return ids;
        }
        for (String part : json.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!part.isEmpty()) {
                ids.add(Store.toLong(part, -1));
            }
        }
        return ids;
    }

    private static Map<String, Object> transferJson(Transfer t) {
        return map("id", String.valueOf(t.id), "transId", t.id, "userId", String.valueOf(t.senderId),
                "destId", String.valueOf(t.receiverId), "amount", t.amount.toPlainString(), "msg", t.message,
                "status", t.status, "sendTime", t.sendTime, "confirmTime", t.confirmTime);
    }

    public static void register(final StubServer server) {
        final Store store = server.store;
        final Money money = of(store);

        // ================= wallet =================

        // 余额（元，两位小数）-> data 为字符串
        server.pg("getBalance", r -> {
            long userId = r.longParam("userId", -1);
            if (store.user(userId) == null) {
                return fail("用户不存在");
            }
            return ok(money.balance(userId).toPlainString());
        });
        server.api("getBalance", r -> {
            try {
                return ok(money.balance(apiUser(store, r)).toPlainString());
            } catch (Refused e) {
                return refused(e);
            }
        });

        // 钱包明细 -> [WalletDetailsEntity]，旧的在前
        server.pg("getWalletHistory", r -> {
            long userId = r.longParam("userId", -1);
            if (store.user(userId) == null) {
                return fail("用户不存在");
            }
            synchronized (store) {
                return ok(new ArrayList<>(money.history(userId)));
            }
        });

        // 校验支付密码。旧版调用 validatePayPwd(md5, userId)：字段 userId 是密码、pass 是用户 id；两种顺序都认
        server.pg("validatePayPwd", r -> {
            long userId = r.longParam("pass", -1);
            String given = r.param("userId");
            if (store.user(userId) == null) {
                userId = r.longParam("userId", -1);
                given = r.param("pass");
            }
            if (store.user(userId) == null) {
                return fail("用户不存在");
            }
            if (!money.payPasswordOk(userId, given)) {
                return fail("支付密码错误");
            }
            return ok("验证成功");
        });
        server.api("validPayPwd", r -> {
            try {
                long userId = apiUser(store, r);
                if (!money.payPasswordOk(userId, r.param("payPwd"))) {
                    return fail("支付密码错误");
                }
                return ok(info("验证成功"));
            } catch (Refused e) {
                return refused(e);
            }
        });

        // 充值下单：createRechargeOrder(userId, 标题, 金额, "wxpay"|"alipay", 应用名)，字段依次为
        // userId, igNUmber, gNumber, amount, control。订单不会被支付。
        server.pg("createRechargeOrder", r -> {
            try {
                long userId = anyUser(store, r, "userId");
                BigDecimal amount = Money.amount(r.param("gNumber"));
                String channel = r.param("amount");
                Order o = money.order(userId, amount, channel, r.param("igNUmber"));
                String orderString;
                if ("wxpay".equals(channel)) {
                    orderString = GSON.toJson(map("appid", "wx_stand_in", "partnerid", "1900000000", "prepayid", o.id,
                            "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp",
                            String.valueOf(money.now() / 1000), "package", "Sign=WXPay", "sign", "UNSIGNED"));
                } else {
                    orderString = "app_id=stand_in&method=alipay.trade.app.pay&out_trade_no=" + o.id
                            + "&total_amount=" + amount.toPlainString() + "&sign=UNSIGNED";
                }
                return ok(map("orderString", orderString));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 微信扫码充值（pos-web）：取 token、下单、二维码地址；都只是未支付的订单
        server.pg("wxorders", r -> {
            try {
                long userId = anyUser(store, r, "userId");
                Order o = money.order(userId, Money.amount(r.param("amount")), "wxqr", "余额充值");
                return ok(map("token", o.id));
            } catch (Refused e) {
                return refused(e);
            }
        });
        server.route("/login", r -> ok(map("token", "pos-web-" + UUID.randomUUID())));
        server.route("/getAppList", r -> ok(map("token", "pos-web-app")));
        server.route("/getPayCodeUrl", r -> {
            String no = "ord" + money.newId();
            return ok(map("out_trade_no", no, "self_code_url", "weixin://wxpay/bizpayurl?pr=" + no,
                    "native_code_url", "weixin://wxpay/bizpayurl?pr=" + no));
        });
        // 网页充值（招行、境外）：一页说明，不会到账
        StubServer.Handler rechargePage = r -> new StubServer.Reply(200, "text/html; charset=UTF-8",
                ("<html><body><h3>充值</h3><p>金额：" + r.param("money") + r.param("price")
                        + "</p><p>支付未完成（演示服务器不收款）。</p></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.route("/user/cmbcpay", rechargePage);
        server.route("/Checkout/api.php", rechargePage);

        // 银行卡：列表（info 为卡号的 JSON 数组）、绑卡
        server.pg("getCardList", r -> {
            Store.User u = store.user(r.longParam("userId", -1));
            if (u == null) {
                return fail("用户不存在");
            }
            synchronized (store) {
                Object cards = u.extra.get("money.cards");
                return ok(info(GSON.toJson(cards == null ? new ArrayList<String>() : cards)));
            }
        });
        server.pg("bindingCard", r -> {
            Store.User u = store.user(r.longParam("userId", -1));
            if (u == null) {
                return fail("用户不存在");
            }
            String card = r.param("cardNumber").replaceAll("\\s", "");
            if (!card.matches("\\d{12,19}")) {
                return fail("银行卡号不正确");
            }
            synchronized (store) {
                @SuppressWarnings("unchecked")
                List<String> cards = (List<String>) u.extra.get("money.cards");
                if (cards == null) {
                    cards = new ArrayList<>();
                    u.extra.put("money.cards", cards);
                }
                if (cards.contains(card)) {
                    return fail("这张银行卡已绑定");
                }
                cards.add(card);
            }
            return ok(info("绑定成功"));
        });

        // ================= red packets (new) =================

        // 发红包：EnvelopeEvent 的字段（chatId, chatType, amount, redPacketNum, msg, command, redPacketType, limit）
        // 普通红包（0/2）amount 是单个金额，拼手气（1）和口令（3）amount 是总额 -> RedSendBean
        server.api("sendRedPacket", r -> {
            try {
                long userId = apiUser(store, r);
                int type = r.intParam("redPacketType", 0);
                int chatType = r.intParam("chatType", 1);
                int count = chatType == 2 ? r.intParam("redPacketNum", 1) : 1;
                Packet p = money.sendPacket(userId, r.param("chatId"), chatType, type, Money.amount(r.param("amount")),
                        count, type == 0 || type == 2, type == 1, r.param("msg"), r.param("command"),
                        idList(r.param("limit")));
                return map("code", 1, "msg", "ok", "data", map("redPacketId", String.valueOf(p.id),
                        "msg", msgObj(money, "")));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 红包状态：status 0 我还能领，1 不能再领（领过、领完或过期）
        server.api("getPacketStatus", r -> {
            try {
                long userId = apiUser(store, r);
                Packet p = money.packet(r.longParam("redPacketId", -1));
                String why = money.cannotOpen(p, userId);
                return ok(map("status", why == null ? 0 : 1, "info", why == null ? "" : why));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 拆红包 -> info 为领到的金额
        server.api("openRedPacket", r -> {
            try {
                long userId = apiUser(store, r);
                BigDecimal share = money.open(r.longParam("redPacketId", -1), userId);
                return ok(info(share.toPlainString()));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 领取情况 -> RedPacketHistoryResultBean：redPacket.status 1 还有没领的，2 领完，3 过期退回
        server.api("getPacketHistory", r -> {
            try {
                apiUser(store, r);
                Packet p = money.packet(r.longParam("redPacketId", -1));
                synchronized (store) {
                    Store.User sender = store.user(p.senderId);
                    Map<String, Object> packet = map("redPacketId", p.id, "status", p.refunded ? 3 : p.shares.isEmpty() ? 2 : 1,
                            "redPacketType", p.type, "userId", String.valueOf(p.senderId),
                            "name", sender == null ? "" : sender.nickName, "headUrl", sender == null ? "" : sender.headUrl,
                            "msg", p.message, "amount", p.total.toPlainString(), "count", p.count);
                    return ok(map("redPacket", packet, "redPacketHistory", money.records(p)));
                }
            } catch (Refused e) {
                return refused(e);
            }
        });

        // ================= red packets (legacy) =================

        // sendRedPacket(类型, 用户 id, 个数, 祝福语, 目标 id, chatType, 金额, 密码或口令[, ...])，按 PGApi 的字段依次为
        // userId, targetId, money, count, type, blessing, chatType, passWord。类型 "2" 普通（金额为单个金额），
        // "1" 拼手气、"3" 口令、"4" 谜语、"5" 福袋（金额为总额）。支付密码已由 validatePayPwd 校验。
        server.pg("sendRedPacket", r -> {
            try {
                String code = r.param("userId");
                long userId = anyUser(store, r, "targetId");
                int chatType = intOf(r.param("blessing"), 1);
                int count = chatType == 2 ? intOf(r.param("money"), 1) : 1;
                Packet p = money.sendPacket(userId, r.param("type"), chatType, intOf(code, 2),
                        Money.amount(r.param("chatType")), count, "2".equals(code), "1".equals(code),
                        r.param("count"), "3".equals(code) ? r.param("passWord") : "",
                        idList(r.param("longitude").startsWith("[") ? r.param("longitude") : ""));
                return ok(map("id", String.valueOf(p.id), "msg", map("msgId", UUID.randomUUID().toString())));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // openRedPacket(红包 id, 用户 id) -> 领到的金额
        server.pg("openRedPacket", r -> {
            try {
                long userId = anyUser(store, r, "userId");
                return ok(money.open(r.longParam("packetId", -1), userId).toPlainString());
            } catch (Refused e) {
                return refused(e);
            }
        });
        // getRedPacketHistory(红包 id, 用户 id)：字段 userId 是红包 id、pager 是用户 -> RedPacketHistoryEntivity
        server.pg("getRedPacketHistory", r -> {
            try {
                Packet p = money.packet(r.longParam("userId", -1));
                synchronized (store) {
                    Store.User sender = store.user(p.senderId);
                    Map<String, Object> packet = map("name", sender == null ? "" : sender.nickName,
                            "headUrl", sender == null ? "" : sender.headUrl, "redPacketContent", p.message,
                            "redPacketCount", String.valueOf(p.count), "redPacketType", String.valueOf(p.type),
                            "status", p.refunded ? "3" : p.shares.isEmpty() ? "2" : "1",
                            "limituser", GSON.toJson(p.limit));
                    return ok(map("redPacket", packet, "time", String.valueOf(p.sendTime),
                            "redPacketHistory", money.records(p)));
                }
            } catch (Refused e) {
                return refused(e);
            }
        });

        // ================= transfers (new) =================

        // 给好友转账：chatId 为好友 id，payPassword 为支付密码（MD5）-> TransSendBean
        server.api("createTransPerson", r -> {
            try {
                long userId = apiUser(store, r);
                money.checkPayPassword(userId, r.param("payPassword"));
                Transfer t = money.transfer(userId, r.longParam("chatId", -1), Money.amount(r.param("amount")),
                        r.param("description"));
                return transSend(money, t);
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 群里给成员转账：destInviteCode 为收款人 id
        server.api("createTrans", r -> {
            try {
                long userId = apiUser(store, r);
                money.checkPayPassword(userId, r.param("payPassword"));
                Store.Group g = store.group(r.longParam("chatId", -1));
                long dest = r.longParam("destInviteCode", -1);
                if (g == null || !g.members.contains(userId) || !g.members.contains(dest)) {
                    return fail("收款人不在这个群里");
                }
                Transfer t = money.transfer(userId, dest, Money.amount(r.param("amount")), r.param("description"));
                return transSend(money, t);
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 转账详情 -> TransDetailBean（status 1 待收款，2 已收款，3 已退回）
        server.api("viewTrans", r -> {
            try {
                long userId = apiUser(store, r);
                Transfer t = money.transfer(r.longParam("transId", -1));
                if (t.senderId != userId && t.receiverId != userId) {
                    return fail("无权查看");
                }
                return ok(transferJson(t));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 确认收款 -> TransSendBean（msgObj.content 为确认消息的 TransferBean）
        server.api("confirmTransfer", r -> {
            try {
                long userId = apiUser(store, r);
                return transSend(money, money.confirm(r.longParam("transId", -1), userId));
            } catch (Refused e) {
                return refused(e);
            }
        });

        // ================= transfers (legacy) =================

        // createTransfer(userId, receiveId, money, note, currency, password)
        server.pg("createTransfer", r -> {
            try {
                long userId = anyUser(store, r, "userId");
                money.checkPayPassword(userId, r.param("password"));
                Transfer t = money.transfer(userId, r.longParam("receiveId", -1), Money.amount(r.param("money")),
                        r.param("note"));
                return ok(map("id", String.valueOf(t.id), "amount", t.amount.toPlainString(), "destId",
                        String.valueOf(t.receiverId), "msg", t.message, "msgObj", map("msgId", UUID.randomUUID().toString())));
            } catch (Refused e) {
                return refused(e);
            }
        });
        server.pg("viewTransfer", r -> {
            try {
                return ok(legacyTransfer(money.transfer(r.longParam("transferId", -1))));
            } catch (Refused e) {
                return refused(e);
            }
        });
        server.pg("confimTransfer", r -> {
            try {
                long userId = anyUser(store, r, "userId");
                return ok(legacyTransfer(money.confirm(r.longParam("transferId", -1), userId)));
            } catch (Refused e) {
                return refused(e);
            }
        });

        // ================= AA =================

        // 发起 AA：oneAmt 为总金额、allAmt 为人数（聊天页这样传）-> TransSendAABean
        server.api("createTransAA", r -> {
            try {
                long userId = apiUser(store, r);
                Collection c = money.collect(userId, r.param("chatId"), r.intParam("chatType", 1),
                        Money.amount(r.param("oneAmt")), intOf(r.param("allAmt"), 0), r.param("remark"));
                return map("code", 1, "msg", "ok", "data", map("transId", c.id, "totalAmt", c.total.doubleValue(),
                        "amt", c.share.doubleValue(), "counts", c.counts, "msg", c.message, "info", "ok"));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // AA 详情 -> TransAADetailBean
        server.api("transAADetail", r -> {
            try {
                long userId = apiUser(store, r);
                Collection c = money.collection(r.longParam("transId", -1));
                synchronized (store) {
                    return ok(map("isPayed", c.paid.containsKey(userId) ? 1 : 0, "records", aaRecords(store, c),
                            "transInfo", map("counts", String.valueOf(c.counts), "createTime", c.createTime, "msg", c.message,
                                    "status", money.aaStatus(c), "totalAmount", c.total.toPlainString(),
                                    "userId", String.valueOf(c.creatorId))));
                }
            } catch (Refused e) {
                return refused(e);
            }
        });
        // AA 付款：payInfo 为支付密码（MD5）
        server.api("transAAPay", r -> {
            try {
                long userId = apiUser(store, r);
                money.checkPayPassword(userId, r.param("payInfo"));
                BigDecimal share = money.payShare(r.longParam("transId", -1), userId);
                return ok(info(share.toPlainString()));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 旧版群 AA：aaTrans(userId, groupId, amount, currency, pwd, note) -> AAentivity
        server.pg("aaTrans", r -> {
            try {
                long userId = anyUser(store, r, "userId");
                Store.Group g = store.group(r.longParam("groupId", -1));
                if (g == null) {
                    return fail("群不存在");
                }
                Collection c = money.collect(userId, String.valueOf(g.id), 2, Money.amount(r.param("amount")),
                        g.members.size(), r.param("note"));
                return ok(map("transId", String.valueOf(c.id), "amt", c.share.toPlainString(), "counts",
                        String.valueOf(c.counts), "totalAmt", c.total.toPlainString(), "msg", c.message));
            } catch (Refused e) {
                return refused(e);
            }
        });
        server.pg("aaTransDetail", r -> {
            try {
                long userId = anyUser(store, r, "userId");
                Collection c = money.collection(r.longParam("lRedTransId", -1));
                synchronized (store) {
                    List<Object> records = new ArrayList<>();
                    for (Long id : c.paid.keySet()) {
                        records.add(store.userJson(store.user(id), userId));
                    }
                    return ok(map("isPayed", c.paid.containsKey(userId) ? "1" : "0", "records", records,
                            "transInfo", map("counts", String.valueOf(c.counts),
                                    "status", String.valueOf(money.aaStatus(c)))));
                }
            } catch (Refused e) {
                return refused(e);
            }
        });
        // aaTransPay(userId, password, redpacketId, amount, count)
        server.pg("aaTransPay", r -> {
            try {
                long userId = anyUser(store, r, "userId");
                money.checkPayPassword(userId, r.param("password"));
                BigDecimal share = money.payShare(r.longParam("redpacketId", -1), userId);
                return ok(info(share.toPlainString()));
            } catch (Refused e) {
                return refused(e);
            }
        });

        // ================= QR codes =================

        // 收款码：createReceive(金额，0 为不定) -> data 为 GetmoneyEntivity 的 JSON（二维码内容 "c_" + data）
        server.api("createReceive", r -> {
            try {
                long userId = apiUser(store, r);
                return ok(GSON.toJson(getmoney(store, userId, r.param("amount"))));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 付款码 -> data 为 PayTransferEntivity 的 JSON（二维码内容 "d_" + data）
        server.api("createPayment", r -> {
            try {
                long userId = apiUser(store, r);
                return ok(GSON.toJson(paytransfer(store, userId, r.param("amount"))));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 扫码付款：postPayment(金额, 收款人 id, 支付密码 MD5)；余额不足 code 3
        server.api("postPayment", r -> {
            try {
                long userId = apiUser(store, r);
                money.checkPayPassword(userId, r.param("payInfo"));
                BigDecimal amount = Money.amount(r.param("amount"));
                money.pay(userId, r.longParam("toId", -1), amount);
                walletNotice(server, store, userId, r.longParam("toId", -1), amount);
                return ok(info("付款成功"));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 旧版收款码：getmoney(金额, 用户 id)，字段 userId 是金额、currency 是用户 -> GetmoneyEntivity
        server.pg("getmoney", r -> {
            try {
                long userId = anyUser(store, r, "currency", "userId");
                return ok(getmoney(store, userId, r.param("userId")));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 旧版付款码：paytransfer(金额, 用户 id)，字段 userId 是金额、colactionId 是用户 -> PayTransferEntivity
        server.pg("paytransfer", r -> {
            try {
                long userId = anyUser(store, r, "colactionId", "userId");
                return ok(paytransfer(store, userId, r.param("userId")));
            } catch (Refused e) {
                return refused(e);
            }
        });
        // 旧版付款：paymoney(金额, 收款人 id, 用户 id, 支付密码 MD5)，字段依次为 userId, amount, currency, note
        server.pg("paymoney", r -> {
            try {
                long userId = anyUser(store, r, "currency");
                money.checkPayPassword(userId, r.param("note"));
                money.pay(userId, r.longParam("amount", -1), Money.amount(r.param("userId")));
                return ok(info("付款成功"));
            } catch (Refused e) {
                return refused(e);
            }
        });

        // ================= VIP =================

        // openVip(userId, 套餐, 支付密码 MD5)：1/2/3 为 VIP 1/3/12 个月，4/5/6 为钻石会员 1/3/12 个月 -> VipEntity
        server.pg("openVip", r -> {
            try {
                long userId = anyUser(store, r, "userId");
                int plan = r.intParam("assis", 0);
                if (plan < 1 || plan > 6) {
                    return fail("请选择套餐");
                }
                money.checkPayPassword(userId, r.param("play"));
                int[] months = {1, 3, 12};
                String[] prices = {"10.00", "28.00", "98.00", "30.00", "88.00", "298.00"};
                int m = months[(plan - 1) % 3];
                String vipType = plan <= 3 ? "1" : "2";
                synchronized (store) {
                    money.debit(userId, new BigDecimal(prices[plan - 1]), 2, vipType.equals("1") ? "开通 VIP" : "开通钻石会员");
                    Store.User u = store.user(userId);
                    long base = Math.max(money.now(), Store.toLong(u.extra.get("vipExpire"), 0));
                    long expire = base + m * 30L * 24 * 60 * 60 * 1000;
                    u.extra.put("vipExpire", expire);
                    u.extra.put("vipType", vipType);
                    return ok(map("info", map("vipType", vipType, "vipExpire", String.valueOf(expire),
                            "vipExp", String.valueOf(m * 100), "isvip", "1")));
                }
            } catch (Refused e) {
                return refused(e);
            }
        });

        // ================= vanity numbers =================

        // 靓号分类 -> LiangSortItem
        server.pg("getNumberType", r -> {
            List<Object> types = new ArrayList<>();
            for (String t : new String[]{"AAAA", "ABAB", "ABCD", "生日号"}) {
                types.add(map("typeName", t));
            }
            return ok(map("sessid", UUID.randomUUID().toString().replace("-", ""), "types", types));
        });
        // 一批可选的靓号：getVipNumber(sessid, 分类名)，字段 userId 是 sessid、page 是分类名 -> GetVipNumBean
        // （“换一批”再取一次；已被占用的号码不列出）
        server.pg("getVipNumber", r -> {
            String kind = r.param("page");
            Random random = new Random();
            List<Object> numbers = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                int a = random.nextInt(10);
                int b = (a + 1 + random.nextInt(9)) % 10;
                String num;
                if ("AAAA".equals(kind)) {
                    num = "8" + a + a + a + a;
                } else if ("ABAB".equals(kind)) {
                    num = "8" + a + b + a + b;
                } else if ("ABCD".equals(kind)) {
                    num = "8" + a + (a + 1) % 10 + (a + 2) % 10 + (a + 3) % 10;
                } else {
                    num = String.format("8%02d%02d", 1 + random.nextInt(12), 1 + random.nextInt(28));
                }
                if (!numberTaken(store, num)) {
                    numbers.add(map("num", num, "price", String.valueOf(100 + 50 * a)));
                }
            }
            return ok(map("numbers", numbers));
        });
        // 号码能否使用 -> RechargeOrderBean（orderString 为号码）
        server.pg("checkNumber", r -> {
            String num = r.param("number");
            if (num.isEmpty() || numberTaken(store, num)) {
                return fail("该号码已被占用");
            }
            return ok(map("orderString", num));
        });
        // 靓号下单：createNumberOrder(价格, "SAMIM", 头像, 手机号, 昵称, 号码, 密码, sessid, 标题, "wxpay"|"alipay",
        // 验证码, 用户 id)，按字段依次为 userId, control, mount, amount, gnumId, invite, invited, invITstatus,
        // invitecode, sitId, sitDes, inviteName。订单不会被支付 -> RechargeOrderBean
        server.pg("createNumberOrder", r -> {
            try {
                String num = r.param("invite");
                if (num.isEmpty() || numberTaken(store, num)) {
                    return fail("该号码已被占用");
                }
                Order o = money.order(r.longParam("inviteName", -1), Money.amount(r.param("userId")), r.param("sitId"),
                        "靓号 " + num);
                if ("wxpay".equals(r.param("sitId"))) {
                    return ok(map("orderString", GSON.toJson(map("appid", "wx_stand_in", "partnerid", "1900000000",
                            "prepayid", o.id, "noncestr", UUID.randomUUID().toString().replace("-", ""),
                            "timestamp", String.valueOf(money.now() / 1000), "package", "Sign=WXPay", "sign", "UNSIGNED"))));
                }
                return ok(map("orderString", "app_id=stand_in&method=alipay.trade.app.pay&out_trade_no=" + o.id
                        + "&total_amount=" + o.amount.toPlainString() + "&sign=UNSIGNED"));
            } catch (Refused e) {
                return refused(e);
            }
        });
    }

    private static boolean numberTaken(Store store, String num) {
        for (Store.User u : store.users()) {
            if (num.equals(u.IMNo)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> transSend(Money money, Transfer t) {
        Map<String, Object> content = map("amount", t.amount.toPlainString(), "msg", t.message, "transId", t.id,
                "destId", String.valueOf(t.receiverId), "status", t.status);
        return map("code", 1, "msg", "ok", "data", map("transId", t.id, "amount", t.amount.toPlainString(),
                "msg", t.message, "info", "ok", "msgObj", msgObj(money, GSON.toJson(content))));
    }

    private static Map<String, Object> legacyTransfer(Transfer t) {
        return map("id", String.valueOf(t.id), "userId", String.valueOf(t.senderId), "destId",
                String.valueOf(t.receiverId), "amount", t.amount.toPlainString(), "msg", t.message,
                "status", String.valueOf(t.status), "sendTime", String.valueOf(t.sendTime),
                "confirmTime", String.valueOf(t.confirmTime), "msgObj", map("msgId", UUID.randomUUID().toString()));
    }

    private static List<Object> aaRecords(Store store, Collection c) {
        List<Object> list = new ArrayList<>();
        for (Long id : c.paid.keySet()) {
            Store.User u = store.user(id);
            list.add(map("headUrl", u == null ? "" : u.headUrl, "userId", String.valueOf(id)));
        }
        return list;
    }

    private static Map<String, Object> getmoney(Store store, long userId, String amount) {
        Store.User u = store.user(userId);
        return map("amount", amount, "receiptId", String.valueOf(userId), "receiptName", u.nickName,
                "receiptHeadUrl", u.headUrl);
    }

    private static Map<String, Object> paytransfer(Store store, long userId, String amount) {
        Store.User u = store.user(userId);
        return map("amount", amount, "paymentId", String.valueOf(userId), "paymentName", u.nickName,
                "paymentHeadUrl", u.headUrl);
    }
}
