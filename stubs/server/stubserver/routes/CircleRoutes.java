package stubserver.routes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import stubserver.Store;
import stubserver.StubServer;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.info;
import static stubserver.StubServer.ok;

/**
 * Moments. Posting (text, pictures, a video), the friends' feed, a user's album, one post's
 * detail, likes, comments and replies, deleting a post, the album cover, who may see a post, and gifts on posts.
 * <p>
 * Who sees a post of A: A; a friend of A when the post's visibility lets him (0 everyone, 1 only A,
 * 2 only the listed users, 3 all but the listed users), A has not set "don't let him see" for him and (in the feed)
 * he has not set "don't see A" (contacts' setFeedAuth). Everyone else is told the post was deleted.
 * <p>
 * Notices go out as "chat" messages from the acting user, content {feedId, imgs, msg}: 36 a new post (to the
 * friends who may see it), 49 "mentioned you" (to the users the post names), 37 a comment (to the author and to
 * the one replied to), 38 a like (to the author); never to the one who acts.
 * <p>
 * Several PGService methods are called with their arguments in another order than their parameter names (the
 * PGApi field names): e.g. postcircle fills field "userId" with the pictures and "type" with the author, and
 * delparise fills "userId" with the post. The routes read the fields as the callers fill them; each route says how.
 * A test reaches the posts of a server with {@code CircleRoutes.of(server.store)}.
 */
public class CircleRoutes {

    /** Visibility of a post (postcircle's field "audio"). */
    public static final int PUBLIC = 0;
    public static final int PRIVATE = 1;
    public static final int ONLY = 2;
    public static final int EXCEPT = 3;

    /** Where a user's album cover is kept (User.extra). */
    public static final String COVER = "circle.feedBackImage";

    /** Posts of the feed per page when the app names no size. */
    static final int PAGE_SIZE = 10;

    private static final Map<Store, Circle> CIRCLES = Collections.synchronizedMap(new WeakHashMap<Store, Circle>());

    /** The moments of a server's store (created on first use). */
    public static Circle of(Store store) {
        synchronized (CIRCLES) {
            Circle circle = CIRCLES.get(store);
            if (circle == null) {
                circle = new Circle(store);
                CIRCLES.put(store, circle);
            }
            return circle;
        }
    }

    /** One post. */
    public static final class Feed {
        public final String id;
        public final long userId;
        public final long time;
        public String text = "";
        /** picture addresses joined by "," (for a video: its cover) */
        public String imgs = "";
        public String video = "";
        public String address = "";
        public int visibility = PUBLIC;
        /** the users of ONLY / EXCEPT */
        public final Set<Long> scope = new LinkedHashSet<>();
        /** the users the post names ("提醒谁看") */
        public final Set<Long> mentioned = new LinkedHashSet<>();
        /** who liked it, in order */
        public final Set<Long> praises = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();

        Feed(String id, long userId, long time) {
            this.id = id;
            this.userId = userId;
            this.time = time;
        }
    }

    /** One comment; replyUserId 0 when it answers nobody. */
    public static final class Comment {
        public final String id;
        public final long userId;
        public final long replyUserId;
        public final String text;

        Comment(String id, long userId, long replyUserId, String text) {
            this.id = id;
            this.userId = userId;
            this.replyUserId = replyUserId;
            this.text = text;
        }
    }

    /** Gifts sent on a post. */
    public static final class Gift {
        public final long fromId;
        public final long toId;
        public final String feedId;
        public final int count;
        public final long time;

        Gift(long fromId, long toId, String feedId, int count, long time) {
            this.fromId = fromId;
            this.toId = toId;
            this.feedId = feedId;
            this.count = count;
            this.time = time;
        }
    }

    /** The posts and gifts of one store; every method holds the store's lock. */
    public static final class Circle {
        private final Store store;
        private long nextId = 1;
        private long lastTime;
        /** newest last */
        private final Map<String, Feed> feeds = new LinkedHashMap<>();
        private final List<Gift> gifts = new ArrayList<>();

        Circle(Store store) {
            this.store = store;
        }

        /** A new post of the user (time: now, later than every earlier post). */
        public Feed post(long userId, String text, String imgs, String video) {
            synchronized (store) {
                long now = Math.max(System.currentTimeMillis(), lastTime + 1);
                lastTime = now;
                Feed feed = new Feed(String.valueOf(nextId++), userId, now);
                feed.text = text == null ? "" : text;
                feed.imgs = imgs == null ? "" : imgs;
                feed.video = video == null ? "" : video;
                feeds.put(feed.id, feed);
                return feed;
            }
        }

        public Feed feed(String id) {
            synchronized (store) {
                return id == null ? null : feeds.get(id.trim());
            }
        }

        public void delete(String id) {
            synchronized (store) {
                feeds.remove(id);
            }
        }

        /** The user's posts, newest first. */
        public List<Feed> feedsOf(long userId) {
            synchronized (store) {
                List<Feed> list = new ArrayList<>();
                for (Feed f : feeds.values()) {
                    if (f.userId == userId) {
                        list.add(0, f);
                    }
                }
                return list;
            }
        }

        /** Whether the viewer may see the post (the album and the detail; the feed also honours "don't see him"). */
        public boolean canSee(long viewerId, Feed feed) {
            synchronized (store) {
                if (viewerId == feed.userId) {
                    return true;
                }
                if (!store.areFriends(viewerId, feed.userId)) {
                    return false;
                }
                Store.User author = store.user(feed.userId);
                if (author != null && "1".equals(auth(author, viewerId, "visible"))) {
                    return false;
                }
                switch (feed.visibility) {
                    case PRIVATE:
                        return false;
                    case ONLY:
                        return feed.scope.contains(viewerId);
                    case EXCEPT:
                        return !feed.scope.contains(viewerId);
                    default:
                        return true;
                }
            }
        }

        /** The viewer's feed: his own posts and his friends' he may see and has not hidden, newest first. */
        public List<Feed> feedOf(long viewerId) {
            synchronized (store) {
                List<Feed> list = new ArrayList<>();
                Store.User viewer = store.user(viewerId);
                for (Feed f : feeds.values()) {
                    if (!canSee(viewerId, f)) {
                        continue;
                    }
                    if (f.userId != viewerId && viewer != null && "1".equals(auth(viewer, f.userId, "hidden"))) {
                        continue;
                    }
                    list.add(0, f);
                }
                return list;
            }
        }

        /** `count` gifts from the user to the author of the post (now). */
        public Gift give(long fromId, Feed feed, int count) {
            synchronized (store) {
                Gift gift = new Gift(fromId, feed.userId, feed.id, count, System.currentTimeMillis());
                gifts.add(gift);
                return gift;
            }
        }

        /** Gifts the user received, newest first. */
        public List<Gift> giftsOf(long userId) {
            synchronized (store) {
                List<Gift> list = new ArrayList<>();
                for (Gift g : gifts) {
                    if (g.toId == userId) {
                        list.add(0, g);
                    }
                }
                return list;
            }
        }

        /** A post as MyCircleItem.ListBean / CircleItemEntity read it. */
        public Map<String, Object> json(Feed f) {
            synchronized (store) {
                Store.User author = store.user(f.userId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("LId", f.id);
                m.put("id", f.id);
                m.put("feedId", f.id);
                m.put("userId", String.valueOf(f.userId));
                m.put("belongUserId", String.valueOf(f.userId));
                m.put("userName", nameOf(author));
                m.put("userHeadUrl", author == null ? "" : author.headUrl);
                m.put("feedText", f.text);
                m.put("feedImgs", f.imgs);
                m.put("feedVideo", f.video);
                m.put("createTime", String.valueOf(f.time));
                m.put("status", "1");
                List<Object> praises = new ArrayList<>();
                for (Long id : f.praises) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("userId", String.valueOf(id));
                    p.put("userName", nameOf(store.user(id)));
                    praises.add(p);
                }
                m.put("imFeedPraises", praises);
                List<Object> comments = new ArrayList<>();
                for (Comment c : f.comments) {
                    Store.User u = store.user(c.userId);
                    Map<String, Object> cm = new LinkedHashMap<>();
                    cm.put("ceid", c.id);
                    cm.put("userId", String.valueOf(c.userId));
                    cm.put("userName", nameOf(u));
                    cm.put("userHeadUrl", u == null ? "" : u.headUrl);
                    cm.put("replyUserId", String.valueOf(c.replyUserId));
                    cm.put("replyUserName", c.replyUserId == 0 ? "" : nameOf(store.user(c.replyUserId)));
                    cm.put("commentText", c.text);
                    comments.add(cm);
                }
                m.put("imFeedComments", comments);
                return m;
            }
        }

        /** contacts' setFeedAuth of `owner` for `other`: "visible" (don't let him see) / "hidden" (don't see him). */
        private static Object auth(Store.User owner, long other, String key) {
            Object all = owner.extra.get(ContactsRoutes.FEED_AUTH);
            if (!(all instanceof Map)) {
                return null;
            }
            Object one = ((Map<?, ?>) all).get(other);
            return one instanceof Map ? ((Map<?, ?>) one).get(key) : null;
        }
    }

    static String nameOf(Store.User u) {
        if (u == null) {
            return "";
        }
        return u.nickName != null && !u.nickName.isEmpty() ? u.nickName : (u.name == null ? "" : u.name);
    }

    /** User ids from "1,2,3" (blanks and strangers dropped). */
    static Set<Long> ids(Store store, String text) {
        Set<Long> out = new LinkedHashSet<>();
        if (text == null) {
            return out;
        }
        for (String s : text.split(",")) {
            long id = Store.toLong(s.trim(), -1);
            if (store.user(id) != null) {
                out.add(id);
            }
        }
        return out;
    }

    public static void register(final StubServer server) {
        final Store store = server.store;
        final Circle circle = of(store);

        // 发动态：postcircle(图片, 自己的 id, 文字, 位置, 纬度, 经度, 提醒谁看 "id,id", 谁可以看 0-3, 名单 "id,id", 视频)
        // 字段：userId=图片（"," 分隔；视频时为封面）, type=作者, content=文字, img=位置, postion/longitude=坐标,
        // laititude=提醒谁看, audio=谁可以看, duration=名单, gift=视频地址
        server.pg("postcircle", r -> {
            Store.User me = store.user(r.longParam("type", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            String text = r.param("content");
            String imgs = r.param("userId").trim();
            String video = r.param("gift").trim();
            if (text.trim().isEmpty() && imgs.isEmpty() && video.isEmpty()) {
                return fail("发布的内容不能为空");
            }
            if (text.length() > 500) {
                return fail("发布的内容不能超过500");
            }
            Feed feed;
            synchronized (store) {
                feed = circle.post(me.id, text, imgs, video);
                feed.address = r.param("img");
                int visibility = r.intParam("audio", PUBLIC);
                feed.visibility = visibility < PUBLIC || visibility > EXCEPT ? PUBLIC : visibility;
                feed.scope.addAll(ids(store, r.param("duration")));
                feed.mentioned.addAll(ids(store, r.param("laititude")));
                feed.mentioned.remove(me.id);
            }
            for (Store.User friend : store.friendsOf(me.id)) {
                if (circle.canSee(friend.id, feed)) {
                    server.sendChat(friend.id, notice(me, friend.id, 36, feed, ""));
                }
            }
            for (Long id : feed.mentioned) {
                server.sendChat(id, notice(me, id, 49, feed, feed.text));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", "发布成功");
            data.put("feedId", feed.id);
            return ok(data);
        });

        // 朋友圈：getcircle(页码, 自己的 id, 排序, 只看某人的 id, 每页条数) -> MyCircleItem {list}
        // 字段：entry=页码（从 1 起）, bean=自己, homeid="asc" 时最早的在前, action=只看此人（空为全部）, page=每页条数；
        // 没有 entry 时为 getcircle(自己的 id, 页码)：userId=自己, page=页码
        server.pg("getcircle", r -> {
            boolean full = r.params.containsKey("entry");
            Store.User me = store.user(full ? r.longParam("bean", -1) : r.longParam("userId", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            int page = Math.max(1, full ? r.intParam("entry", 1) : r.intParam("page", 1));
            int size = full ? r.intParam("page", PAGE_SIZE) : PAGE_SIZE;
            if (size <= 0) {
                size = PAGE_SIZE;
            }
            List<Feed> all = circle.feedOf(me.id);
            if (full && "asc".equalsIgnoreCase(r.param("homeid").trim())) {
                Collections.reverse(all);
            }
            long only = full ? Store.toLong(r.param("action").trim(), 0) : 0;
            return ok(listJson(circle, all, only, page, size));
        });

        // 相册：getmycircle(页码, 看谁, 谁在看) -> MyCircleItem {list}
        // 字段：userId=页码（1 为全部，其后为空）, page=相册的主人, size=看的人（不是用户时当作主人自己）
        server.pg("getmycircle", r -> {
            Store.User owner = store.user(r.longParam("page", -1));
            if (owner == null) {
                return fail("用户不存在");
            }
            Store.User viewer = store.user(r.longParam("size", -1));
            long viewerId = viewer == null ? owner.id : viewer.id;
            List<Feed> list = new ArrayList<>();
            if (r.intParam("userId", 1) <= 1) {
                for (Feed f : circle.feedsOf(owner.id)) {
                    if (circle.canSee(viewerId, f)) {
                        list.add(f);
                    }
                }
            }
            return ok(listJson(circle, list, 0, 1, Math.max(1, list.size())));
        });

        // 好友的公开动态：getfriendcircle(页码, 好友 id)；字段：userId=页码, page=好友
        server.pg("getfriendcircle", r -> {
            Store.User owner = store.user(r.longParam("page", -1));
            if (owner == null) {
                return fail("用户不存在");
            }
            List<Feed> list = new ArrayList<>();
            for (Feed f : circle.feedsOf(owner.id)) {
                if (f.visibility == PUBLIC) {
                    list.add(f);
                }
            }
            return ok(listJson(circle, list, 0, Math.max(1, r.intParam("userId", 1)), PAGE_SIZE));
        });

        // 一条动态：getonecircle(动态 id, 自己的 id) -> CircleItemEntity；字段：userId=动态, colactionId=自己
        server.pg("getonecircle", r -> {
            Feed feed = circle.feed(r.param("userId"));
            long viewer = r.longParam("colactionId", -1);
            if (feed == null || !circle.canSee(viewer, feed)) {
                return fail("该动态已被删除");
            }
            return ok(circle.json(feed));
        });

        // 删除动态：deletecircle(动态 id, 自己的 id)；字段：userId=动态, colactionId=自己（只能删自己的）
        server.pg("deletecircle", r -> {
            Feed feed = circle.feed(r.param("userId"));
            if (feed == null) {
                return fail("该动态已被删除");
            }
            if (feed.userId != r.longParam("colactionId", -1)) {
                return fail("只能删除自己的动态");
            }
            circle.delete(feed.id);
            return ok(info("删除成功"));
        });

        // 点赞：getparise(自己的 id, 动态 id)；字段：circleId=动态, userId=自己
        server.pg("getparise", r -> {
            Feed feed = circle.feed(r.param("circleId"));
            Store.User me = store.user(r.longParam("userId", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            if (feed == null || !circle.canSee(me.id, feed)) {
                return fail("该动态已被删除");
            }
            synchronized (store) {
                if (!feed.praises.add(me.id)) {
                    return fail("你已经赞过了");
                }
            }
            if (feed.userId != me.id) {
                server.sendChat(feed.userId, notice(me, feed.userId, 38, feed, ""));
            }
            return ok(info("点赞成功"));
        });

        // 取消点赞：delparise(动态 id, 自己的 id)；字段：userId=动态, circleId=自己
        server.pg("delparise", r -> {
            Feed feed = circle.feed(r.param("userId"));
            long me = r.longParam("circleId", -1);
            if (feed == null) {
                return fail("该动态已被删除");
            }
            synchronized (store) {
                if (!feed.praises.remove(me)) {
                    return fail("你还没有赞过");
                }
            }
            return ok(info("已取消"));
        });

        // 评论、回复：getconmment(自己的 id, 回复谁（""、"0" 为不回复）, 动态 id, 内容)
        // 字段：fromId=动态, userId=自己, parentId=内容, comment=回复谁
        server.pg("getconmment", r -> {
            Feed feed = circle.feed(r.param("fromId"));
            Store.User me = store.user(r.longParam("userId", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            if (feed == null || !circle.canSee(me.id, feed)) {
                return fail("该动态已被删除");
            }
            String text = r.param("parentId");
            if (text.trim().isEmpty()) {
                return fail("评论内容不能为空");
            }
            Store.User reply = store.user(r.longParam("comment", 0));
            long replyId = reply == null || reply.id == me.id ? 0 : reply.id;
            synchronized (store) {
                feed.comments.add(new Comment(UUID.randomUUID().toString(), me.id, replyId, text));
            }
            Set<Long> told = new LinkedHashSet<>();
            told.add(feed.userId);
            if (replyId != 0) {
                told.add(replyId);
            }
            told.remove(me.id);
            for (Long id : told) {
                server.sendChat(id, notice(me, id, 37, feed, text));
            }
            return ok(info("评论成功"));
        });

        // 相册封面：setcircleback(图片地址, 自己的 id)；字段：userId=地址, colactionId=自己
        server.pg("setcircleback", r -> {
            Store.User me = store.user(r.longParam("colactionId", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            synchronized (store) {
                me.extra.put(COVER, r.param("userId"));
            }
            return ok(info("设置成功"));
        });

        // 某人的相册封面：getfriendcircleback(用户 id) -> 地址（没有设时 ""）
        server.pg("getfriendcircleback", r -> {
            Store.User u = store.user(r.longParam("userId", -1));
            if (u == null) {
                return fail("用户不存在");
            }
            Object cover;
            synchronized (store) {
                cover = u.extra.get(COVER);
            }
            return ok(cover == null ? "" : String.valueOf(cover));
        });

        // 送礼物：sendFeedGift(自己的 id, 个数, 个数, 动态 id)；字段：userId=自己, giftnum=个数, feedid=动态
        server.pg("sendFeedGift", r -> {
            Store.User me = store.user(r.longParam("userId", -1));
            Feed feed = circle.feed(r.param("feedid"));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            if (feed == null || !circle.canSee(me.id, feed)) {
                return fail("该动态已被删除");
            }
            if (feed.userId == me.id) {
                return fail("不能给自己送礼物");
            }
            int count = r.intParam("giftnum", 0);
            if (count <= 0) {
                return fail("礼物个数不对");
            }
            circle.give(me.id, feed, count);
            return ok(info("赠送成功"));
        });

        // 我的礼物：myGift(页码, 自己的 id) -> MyGiftItem {list, totalCount}；字段：userId=页码（0、1 为全部）, page=自己
        server.pg("myGift", r -> {
            Store.User me = store.user(r.longParam("page", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            List<Object> list = new ArrayList<>();
            int total = 0;
            for (Gift g : circle.giftsOf(me.id)) {
                total += g.count;
                if (r.intParam("userId", 0) > 1) {
                    continue;
                }
                Store.User from = store.user(g.fromId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", String.valueOf(g.fromId));
                m.put("userName", nameOf(from));
                m.put("userHeadUrl", from == null ? "" : from.headUrl);
                m.put("giftNum", String.valueOf(g.count));
                m.put("feedId", g.feedId);
                m.put("createTime", String.valueOf(g.time));
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("totalCount", String.valueOf(total));
            return ok(data);
        });
    }

    /** {list: [...]} of one page; only: just that user's posts (0 for all). */
    private static Map<String, Object> listJson(Circle circle, List<Feed> all, long only, int page, int size) {
        List<Object> list = new ArrayList<>();
        int skip = (page - 1) * size;
        for (Feed f : all) {
            if (only != 0 && f.userId != only) {
                continue;
            }
            if (skip > 0) {
                skip--;
                continue;
            }
            if (list.size() >= size) {
                break;
            }
            list.add(circle.json(f));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /** A circle notice ("chat", fromType 1) from `from` to `destId`: content {feedId, imgs (the first picture), msg}. */
    private static Map<String, Object> notice(Store.User from, long destId, int messageType, Feed feed, String msg) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("feedId", feed.id);
        String imgs = feed.imgs;
        int comma = imgs.indexOf(',');
        content.put("imgs", comma < 0 ? imgs : imgs.substring(0, comma));
        content.put("msg", msg);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fromId", String.valueOf(from.id));
        m.put("destId", String.valueOf(destId));
        m.put("fromType", 1);
        m.put("fromName", nameOf(from));
        m.put("imageIconUrl", from.headUrl);
        m.put("messageType", messageType);
        m.put("content", GSON.toJson(content));
        m.put("devType", "1");
        m.put("version", "0");
        m.put("sendTime", String.valueOf(System.currentTimeMillis()));
        m.put("msgId", UUID.randomUUID().toString());
        return m;
    }
}
