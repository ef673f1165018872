package stubserver.routes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.Store;
import stubserver.StubServer;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.info;
import static stubserver.StubServer.ok;

/**
 * Friends, friend requests, remarks, blacklist, phone contacts, labels; groups
 * (create, find, join, members, roles, notices, join rules, transfer, dissolve), and group robot, sign-in,
 * activities, dynamics and statistics.
 * <p>
 * The PGApi field names of these calls do not say what the app puts in them; each route reads the fields in
 * the order the app's callers fill them (noted at each route). What a route keeps is in
 * {@code Store.User.extra} / {@code Store.Group.extra} under keys starting with "contacts." (the group admins
 * under ImRoutes.ADMINS, shared with ImRoutes). Notices are pushed as socket.io "chat" messages:
 * 11 friend request, 12 request accepted, 7 friend deleted, 8 joined a group, 59 join request, 60/61 request
 * approved/refused, 52 transfer offered, 51 group dissolved, 64 removed from a group.
 */
public class ContactsRoutes {

    /** user: ids of the users whose friend requests wait for this user */
    static final String REQUESTS = "contacts.requests";
    /** user: friend id -> remark */
    static final String REMARKS = "contacts.remarks";
    /** user: ids of blacklisted friends */
    static final String BLACK = "contacts.black";
    /** user: labels, markId -> Label */
    static final String MARKS = "contacts.marks";
    /** user: id of the user who recommended this one */
    static final String REFER = "contacts.refer";
    /** user: friend id -> {visible, hidden} moments permission */
    static final String FEED_AUTH = "contacts.feedAuth";
    /** group: the group's settings and lists */
    static final String INFO = "contacts.group";

    private static long nextId = 1;

    /** A label of a user: name and members. */
    static class Label {
        final String id;
        String name;
        final Set<Long> users = new LinkedHashSet<>();

        Label(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A group's settings and lists (beside Store.Group's name, owner, members, head, notice = description). */
    static class GroupInfo {
        String joinStatus = "0";
        String question = "";
        String answer = "";
        String fee = "0";
        String level = "0";
        String expire = "0";
        String isSilence = "0";
        String msgTop = "0";
        String screen = "0";
        String inviteAuth = "0";
        String robot = "0";
        String welcome = "";
        long createTime = System.currentTimeMillis();
        /** member id -> nickname in the group */
        final Map<Long, String> nicks = new LinkedHashMap<>();
        /** member id -> muted until (ms) */
        final Map<Long, Long> silence = new LinkedHashMap<>();
        /** member id -> how the member joined: 0 created / invited, 1 searched, 2 scanned */
        final Map<Long, String> joinWay = new LinkedHashMap<>();
        /** applicant id -> answer of a join request waiting for the owner */
        final Map<Long, String> applications = new LinkedHashMap<>();
        /** ex-member id -> time left */
        final Map<Long, Long> left = new LinkedHashMap<>();
        /** ids of the members who may not open red packets */
        final Set<Long> noRedPacket = new LinkedHashSet<>();
        /** the notices (公告) */
        final List<Map<String, Object>> notes = new ArrayList<>();
        /** the new owner a transfer waits for, or 0 */
        long transTo;
        /** the activities */
        final List<Map<String, Object>> activities = new ArrayList<>();
        /** the sign-ins: {startTime, endTime, signed:[ids]} */
        final List<Map<String, Object>> signs = new ArrayList<>();
        /** member id -> time of the last message (for statistics) */
        final Map<Long, Long> lastSpoke = new LinkedHashMap<>();
    }

    public static void register(final StubServer server) {
        final Store store = server.store;

        // ================= friends =================

        // 申请加好友：requestFriend("1", 对方 id, 自己的 id) -> {userId, targetId, msg}
        server.pg("requestFriend", r -> {
            Store.User me = store.user(r.longParam("msg", -1));
            Store.User target = store.user(r.longParam("targetId", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            if (target == null) {
                return fail("用户不存在");
            }
            if (target.id == me.id) {
                return fail("不能添加自己为好友");
            }
            if (store.areFriends(me.id, target.id)) {
                Map<String, Object> answer = fail("你们已经是好友了");
                answer.put("code", "2");
                return answer;
            }
            synchronized (store) {
                ids(target, REQUESTS).add(me.id);
            }
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("name", me.name);
            content.put("headUrl", me.headUrl);
            // 好友申请按系统通知发（fromType 3）：新的朋友一行与和对方的会话分开，FriendDetailActivity 按 from_type=3 找它
            server.sendChat(target.id, notice(me.id, target.id, 3, 11, content, me));
            return ok(info("好友申请已发送"));
        });

        // 同意（flag "1"）或拒绝（"0"）好友申请：acceptRequest(申请人 id, flag, null, null, 自己的 id)
        server.pg("acceptRequest", r -> {
            Store.User me = store.user(r.longParam("check", -1));
            Store.User requester = store.user(r.longParam("userId", -1));
            if (me == null || requester == null) {
                return fail("用户不存在");
            }
            boolean agree = !"0".equals(r.param("requestId"));
            synchronized (store) {
                Set<Long> requests = ids(me, REQUESTS);
                if (!requests.contains(requester.id) && !store.areFriends(me.id, requester.id)) {
                    return fail("好友申请不存在");
                }
                requests.remove(requester.id);
            }
            if (agree) {
                befriend(server, me, requester);
            }
            return ok(friendJson(store, requester, me.id));
        });

        // 直接加为好友（对方设置了无需验证）：acceptRequestOnestep(自己的 id, 对方 id, "1")
        server.pg("acceptRequestOnestep", r -> {
            Store.User me = store.user(r.longParam("userId", -1));
            Store.User other = store.user(r.longParam("requestId", -1));
            if (me == null || other == null) {
                return fail("用户不存在");
            }
            if ("1".equals(other.needAuth)) {
                return fail("对方需要验证，请发送好友申请");
            }
            befriend(server, me, other);
            return ok(info("添加成功"));
        });

        // 删除好友：delFriend(好友 id, 自己的 id)
        server.pg("delFriend", r -> {
            Store.User friend = store.user(r.longParam("userId", -1));
            Store.User me = store.user(r.longParam("gropId", -1));
            if (me == null || friend == null || !store.areFriends(me.id, friend.id)) {
                return fail("对方不是你的好友");
            }
            store.removeFriends(me.id, friend.id);
            synchronized (store) {
                ids(me, BLACK).remove(friend.id);
                remarks(me).remove(friend.id);
            }
            server.sendChat(friend.id, notice(me.id, friend.id, 1, 7, new LinkedHashMap<String, Object>(), me));
            return ok(info("删除成功"));
        });

        // 拉入黑名单：setBlock(好友 id, 自己的 id)
        server.pg("setBlock", r -> {
            Store.User friend = store.user(r.longParam("userId", -1));
            Store.User me = store.user(r.longParam("topId", -1));
            if (me == null || friend == null) {
                return fail("用户不存在");
            }
            synchronized (store) {
                ids(me, BLACK).add(friend.id);
            }
            return ok(info("已加入黑名单"));
        });

        // 移出黑名单：removeBlack(好友 id, 自己的 id)
        server.pg("removeBlack", r -> {
            Store.User friend = store.user(r.longParam("userId", -1));
            Store.User me = store.user(r.longParam("targetId", -1));
            if (me == null || friend == null) {
                return fail("用户不存在");
            }
            synchronized (store) {
                ids(me, BLACK).remove(friend.id);
            }
            return ok(info("已移出黑名单"));
        });

        // 修改备注：updateRemark(好友 id, 自己的 id, 备注)
        server.pg("updateRemark", r -> {
            Store.User friend = store.user(r.longParam("userId", -1));
            Store.User me = store.user(r.longParam("friendId", -1));
            if (me == null || friend == null || !store.areFriends(me.id, friend.id)) {
                return fail("对方不是你的好友");
            }
            synchronized (store) {
                remarks(me).put(friend.id, r.param("remark"));
            }
            return ok(info("修改成功"));
        });

        // 朋友圈相册预览：getpreview(自己的 id, 对方 id) -> {album: "图1,图2,..."}：
        // 对方的动态里我看得到的图片，新的在前
        server.pg("getpreview", r -> {
            CircleRoutes.Circle circle = CircleRoutes.of(store);
            long me = r.longParam("userId", -1);
            List<String> album = new ArrayList<>();
            for (CircleRoutes.Feed f : circle.feedsOf(r.longParam("circleId", -1))) {
                if (!f.imgs.isEmpty() && circle.canSee(me, f)) {
                    album.addAll(Arrays.asList(f.imgs.split(",")));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("album", String.join(",", album));
            return ok(data);
        });

        // 朋友圈权限：setFeedAuth(自己的 id, 不让他看 "1"/"0", 不看他 "1"/"0", 好友 id)
        server.pg("setFeedAuth", r -> {
            Store.User me = store.user(r.longParam("userId", -1));
            if (me == null || store.user(r.longParam("id", -1)) == null) {
                return fail("用户不存在");
            }
            Map<String, Object> auth = new LinkedHashMap<>();
            auth.put("visible", r.param("visible"));
            auth.put("hidden", r.param("hidden"));
            synchronized (store) {
                map(me, FEED_AUTH).put(r.longParam("id", -1), auth);
            }
            return ok(info("设置成功"));
        });

        // 手机通讯录：importPhone(通讯录 JSON [{phone, markName}], 自己的 id) -> {info: [ContactBean]}
        server.pg("importPhone", r -> {
            Store.User me = store.user(r.longParam("phone", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            List<Object> list = new ArrayList<>();
            List<?> phones;
            try {
                phones = GSON.fromJson(r.param("userId"), List.class);
            } catch (RuntimeException e) {
                return fail("通讯录格式错误");
            }
            if (phones != null) {
                for (Object o : phones) {
                    if (!(o instanceof Map)) {
                        continue;
                    }
                    Map<?, ?> p = (Map<?, ?>) o;
                    String phone = p.get("phone") == null ? "" : String.valueOf(p.get("phone")).replaceAll("[\\s-]", "");
                    Store.User u = store.findByMobile(phone);
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("phone", phone);
                    bean.put("markName", p.get("markName") == null ? "" : String.valueOf(p.get("markName")));
                    bean.put("nickName", u == null ? "" : u.nickName);
                    bean.put("header", u == null ? "" : u.headUrl);
                    bean.put("isExists", u == null ? "0" : "1");
                    list.add(bean);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", list);
            return ok(data);
        });

        // 设置推荐人：setrefer(自己的 id, 推荐人手机号)
        server.pg("setrefer", r -> {
            Store.User me = store.user(r.longParam("userId", -1));
            Store.User refer = store.findByMobile(r.param("targetId"));
            if (me == null) {
                return fail("用户不存在");
            }
            if (refer == null) {
                return fail("推荐人不存在");
            }
            synchronized (store) {
                me.extra.put(REFER, refer.id);
            }
            return ok(info("推荐人设置成功"));
        });

        // ================= labels =================

        // 我的标签：userMarks(自己的 id) -> [LabelBean]
        server.pg("userMarks", r -> {
            Store.User me = store.user(r.longParam("userId", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Label label : marks(me).values()) {
                    list.add(labelJson(store, me, label));
                }
            }
            return ok(list);
        });

        // 新建标签：addMark(自己的 id, 标签名, 成员 id "1,2,3")
        server.pg("addMark", r -> {
            Store.User me = store.user(r.longParam("userId", -1));
            String name = r.param("topayType").trim();
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            if (name.isEmpty()) {
                return fail("标签名不能为空");
            }
            synchronized (store) {
                for (Label l : marks(me).values()) {
                    if (l.name.equals(name)) {
                        return fail("标签已存在");
                    }
                }
                Label label = new Label(String.valueOf(nextId++), name);
                label.users.addAll(idList(r.param("nameCheck")));
                marks(me).put(label.id, label);
            }
            return ok(info("添加成功"));
        });

        // 修改标签：updateMark(自己的 id, 标签名, 标签 id, 成员 id "1,2,3")
        server.pg("updateMark", r -> {
            Store.User me = store.user(r.longParam("userId", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            synchronized (store) {
                Label label = marks(me).get(r.param("assistandlt"));
                if (label == null) {
                    return fail("标签不存在");
                }
                if (!r.param("labelId").trim().isEmpty()) {
                    label.name = r.param("labelId").trim();
                }
                label.users.clear();
                label.users.addAll(idList(r.param("topayType")));
            }
            return ok(info("修改成功"));
        });

        // 删除标签：removeMark(自己的 id, 标签 id)
        server.pg("removeMark", r -> {
            Store.User me = store.user(r.longParam("userId", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            synchronized (store) {
                if (marks(me).remove(r.param("assistandlt")) == null) {
                    return fail("标签不存在");
                }
            }
            return ok(info("删除成功"));
        });

        // 给好友设置标签：addFriendMark(好友 id, 标签 id "1,2", 自己的 id)
        server.pg("addFriendMark", r -> {
            long friendId = r.longParam("userId", -1);
            Store.User me = store.user(r.longParam("assistandlt", -1));
            if (me == null || store.user(friendId) == null) {
                return fail("用户不存在");
            }
            Set<String> chosen = new LinkedHashSet<>(Arrays.asList(r.param("quanxian").split(",")));
            synchronized (store) {
                for (Label label : marks(me).values()) {
                    if (chosen.contains(label.id)) {
                        label.users.add(friendId);
                    } else {
                        label.users.remove(friendId);
                    }
                }
            }
            return ok(info("设置成功"));
        });

        // 好友所在的标签：userFriendMark(好友 id, 自己的 id) -> [LabelBean]
        server.pg("userFriendMark", r -> {
            long friendId = r.longParam("userId", -1);
            Store.User me = store.user(r.longParam("hook", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Label label : marks(me).values()) {
                    if (label.users.contains(friendId)) {
                        list.add(labelJson(store, me, label));
                    }
                }
            }
            return ok(list);
        });

        // ================= groups =================

        // 建群：createGroup(群名, 成员 id "1,2", 自己的 id) -> ImGroupEntivity
        server.pg("createGroup", r -> {
            Store.User me = store.user(r.longParam("desc", -1));
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            List<Long> members = new ArrayList<>();
            for (Long id : idList(r.param("title"))) {
                if (id != me.id && store.user(id) != null && !members.contains(id)) {
                    members.add(id);
                }
            }
            if (members.isEmpty()) {
                return fail("请选择群成员");
            }
            String name = r.param("userId").trim();
            if (name.isEmpty()) {
                StringBuilder sb = new StringBuilder(me.name);
                for (Long id : members) {
                    sb.append("、").append(store.user(id).name);
                }
                name = sb.toString();
            }
            long[] ids = new long[members.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = members.get(i);
            }
            Store.Group group = store.addGroup(me.id, name, ids);
            synchronized (store) {
                group.extra.put("createTime", System.currentTimeMillis());
                GroupInfo info = gi(group);
                for (long id : group.members) {
                    info.joinWay.put(id, "0");
                }
            }
            for (Long id : members) {
                server.sendChat(id, groupNotice(store, group, me, 8, null));
            }
            return ok(groupJson(store, group, me.id));
        });

        // 查找群（群号或群名）：queryGroup(自己的 id, 关键字) -> {info: [ImGroupEntivity]}
        server.pg("queryGroup", r -> {
            long me = r.longParam("userId", 0);
            String text = r.param("queryString").trim();
            List<Object> list = new ArrayList<>();
            if (!text.isEmpty()) {
                for (Store.Group g : allGroups(store)) {
                    if (String.valueOf(g.id).equals(text) || (g.name != null && g.name.contains(text))) {
                        list.add(groupJson(store, g, me));
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", list);
            return ok(data);
        });

        // 群资料：getGroupById(群 id, 自己的 id) -> ImGroupEntivity
        server.pg("getGroupById", r -> {
            Store.Group group = store.group(r.longParam("userId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            return ok(groupJson(store, group, r.longParam("groupId", 0)));
        });

        // 群成员：getGroupMember(群 id, 自己的 id) -> {info: [ImFriendEntivity + role]}
        server.pg("getGroupMember", r -> {
            Store.Group group = store.group(r.longParam("userId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            long viewer = r.longParam("targeId", 0);
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Long id : group.members) {
                    Store.User u = store.user(id);
                    if (u != null) {
                        list.add(memberJson(store, group, u, viewer));
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", list);
            return ok(data);
        });

        // 申请入群：requestGroupJoin(验证信息/答案, 群 id, 自己的 id, 扫码邀请人 id)
        server.pg("requestGroupJoin", r -> {
            Store.Group group = store.group(r.longParam("apply", -1));
            Store.User me = store.user(r.longParam("groupid", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            String answer = r.param("userId");
            String way = r.param("mobiglt").isEmpty() ? "1" : "2";
            GroupInfo info;
            synchronized (store) {
                if (group.members.contains(me.id)) {
                    return fail("你已经在群里了");
                }
                info = gi(group);
            }
            switch (info.joinStatus) {
                case "0":
                    join(server, group, me, way);
                    return ok(info("加入成功"));
                case "3":
                    if (!info.answer.trim().equals(answer.trim())) {
                        return fail("答案不正确");
                    }
                    join(server, group, me, way);
                    return ok(info("加入成功"));
                case "1":
                case "2":
                    synchronized (store) {
                        info.applications.put(me.id, answer);
                    }
                    Map<String, Object> extra = new LinkedHashMap<>();
                    extra.put("userAnswer", answer);
                    extra.put("applyId", String.valueOf(me.id));
                    for (Long admin : managers(group)) {
                        server.sendChat(admin, groupNotice(store, group, me, 59, extra));
                    }
                    return ok(info("申请已提交，等待群主审核"));
                case "4":
                    return fail("该群只能通过群成员邀请进群！");
                case "5":
                    return fail("该群不允许任何人加入！");
                default:
                    return fail("该群需要付费加入");
            }
        });

        // 付费入群：payForGroupJoin(支付密码 MD5, 群 id, 自己的 id, 扫码邀请人 id)
        server.pg("payForGroupJoin", r -> {
            Store.Group group = store.group(r.longParam("actvation", -1));
            Store.User me = store.user(r.longParam("remord", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null) {
                return fail("登录已失效，请重新登录");
            }
            GroupInfo info;
            synchronized (store) {
                if (group.members.contains(me.id)) {
                    return fail("你已经在群里了");
                }
                info = gi(group);
            }
            MoneyRoutes.Money money = MoneyRoutes.of(store);
            if (!money.payPasswordOk(me.id, r.param("userID"))) {
                return fail("支付密码错误");
            }
            try {
                money.pay(me.id, group.ownerId, new BigDecimal(info.fee));
            } catch (MoneyRoutes.Refused e) {
                return fail(e.getMessage());
            } catch (NumberFormatException e) {
                return fail("入群费用错误");
            }
            join(server, group, me, r.param("topayType").isEmpty() ? "1" : "2");
            return ok(info("加入成功"));
        });

        // 邀请好友入群：addGroupMember(群 id, 好友 id "1,2", 自己的 id) -> {fail: [没加进去的 id]}
        server.pg("addGroupMember", r -> {
            Store.Group group = store.group(r.longParam("userId", -1));
            Store.User me = store.user(r.longParam("regIds", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null || !isMember(store, group, me.id)) {
                return fail("你不在该群中");
            }
            synchronized (store) {
                if ("1".equals(gi(group).inviteAuth) && roleIn(group, me.id) > 2) {
                    return fail("只有群主和管理员可以邀请");
                }
            }
            List<String> failed = new ArrayList<>();
            for (Long id : idList(r.param("groId"))) {
                Store.User u = store.user(id);
                if (u == null || isMember(store, group, id)) {
                    failed.add(String.valueOf(id));
                    continue;
                }
                join(server, group, u, "0");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fail", failed);
            return ok(data);
        });

        // 群成员处理入群（审批、禁言、扫码入群等）：updateGroupMember(成员 id, 群 id, 值, 类型, 自己的 id, 入群方式)
        // 类型 "1" 审批入群申请（值 "1" 同意 / "0" 拒绝），"2" 禁言（值为秒数，"0" 解除），"4" 扫码 / 邀请确认入群
        server.pg("updateGroupMember", r -> {
            Store.Group group = store.group(r.longParam("reviewer", -1));
            Store.User me = store.user(r.longParam("rechargeType", -1));
            Store.User member = store.user(r.longParam("userId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null || member == null) {
                return fail("用户不存在");
            }
            String type = r.param("rechargeLevel");
            String value = r.param("child");
            switch (type) {
                case "1": {
                    if (roleIn(group, me.id) > 2) {
                        return fail("只有群主和管理员可以审批");
                    }
                    boolean agree = "1".equals(value);
                    synchronized (store) {
                        if (gi(group).applications.remove(member.id) == null && !group.members.contains(member.id)) {
                            return fail("申请不存在");
                        }
                    }
                    if (agree) {
                        join(server, group, member, "1");
                    }
                    server.sendChat(member.id, groupNotice(store, group, me, agree ? 60 : 61, null));
                    return ok(info(agree ? "已同意" : "已拒绝"));
                }
                case "2": {
                    if (roleIn(group, me.id) > 2 || roleIn(group, member.id) <= roleIn(group, me.id)) {
                        return fail("没有权限");
                    }
                    long seconds = Store.toLong(value, 0);
                    long until = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
                    synchronized (store) {
                        gi(group).silence.put(member.id, until);
                    }
                    Map<String, Object> extra = new LinkedHashMap<>();
                    extra.put("adminName", me.name);
                    extra.put("silenceTime", until);
                    server.sendChat(member.id, groupNotice(store, group, me, seconds > 0 ? 62 : 63, extra));
                    return ok(info(seconds > 0 ? "禁言成功" : "已解除禁言"));
                }
                default: {
                    if (!isMember(store, group, member.id)) {
                        join(server, group, member, r.param("nameCheck").isEmpty() ? "0" : r.param("nameCheck"));
                    }
                    return ok(info("加入成功"));
                }
            }
        });

        // 审核入群申请（群通知里）：ApiService updateGroupMember(群 id, 申请人 id, "1", "1" 同意 / "0" 拒绝, 备注)
        server.api("updateGroupMember", r -> {
            Store.User me = store.userOf(r);
            Store.Group group = store.group(r.longParam("groupId", -1));
            Store.User applicant = store.user(r.longParam("fromId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null || applicant == null) {
                return fail("用户不存在");
            }
            if (roleIn(group, me.id) > 2) {
                return fail("只有群主和管理员可以审批");
            }
            boolean agree = "1".equals(r.param("agree"));
            synchronized (store) {
                if (gi(group).applications.remove(applicant.id) == null && !group.members.contains(applicant.id)) {
                    return fail("申请不存在");
                }
            }
            if (agree) {
                join(server, group, applicant, "1");
            }
            server.sendChat(applicant.id, groupNotice(store, group, me, agree ? 60 : 61, null));
            return ok(info(agree ? "已同意" : "已拒绝"));
        });

        // 接受 / 拒绝群转让（群通知里）：ApiService transGroupConfirm(群 id, "1" / "0")
        server.api("transGroupConfirm", r -> {
            Store.User me = store.userOf(r);
            Store.Group group = store.group(r.longParam("groupId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null) {
                return fail("用户不存在");
            }
            return confirmTransfer(server, group, me, "1".equals(r.param("agree")));
        });

        // ================= manage a group =================

        // 移出群成员：removeGroupMember(成员 id, 群 id, 自己的 id)
        server.pg("removeGroupMember", r -> {
            Store.Group group = store.group(r.longParam("toid", -1));
            long memberId = r.longParam("userId", -1);
            Store.User me = store.user(r.longParam("groupId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null || roleIn(group, me.id) > 2) {
                return fail("只有群主和管理员可以移出成员");
            }
            if (!isMember(store, group, memberId)) {
                return fail("对方不在群里");
            }
            if (roleIn(group, memberId) <= roleIn(group, me.id)) {
                return fail("没有权限");
            }
            leave(store, group, memberId);
            server.sendChat(memberId, groupNotice(store, group, me, 64, null));
            return ok(info("移出成功"));
        });

        // 退群：quitGroup(群 id, 自己的 id)
        server.pg("quitGroup", r -> {
            Store.Group group = store.group(r.longParam("userId", -1));
            long me = r.longParam("friendId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (!isMember(store, group, me)) {
                return fail("你不在该群中");
            }
            if (group.ownerId == me) {
                return fail("群主不能退群，请先转让或解散");
            }
            leave(store, group, me);
            return ok(info("已退出群聊"));
        });

        // 解散群：dismissGroup(群 id, 自己的 id)
        server.pg("dismissGroup", r -> {
            Store.Group group = store.group(r.longParam("userId", -1));
            Store.User me = store.user(r.longParam("groupId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null || group.ownerId != me.id) {
                return fail("只有群主可以解散群");
            }
            List<Long> members;
            synchronized (store) {
                members = new ArrayList<>(group.members);
                group.members.clear();
                group.extra.put("contacts.dismissed", true);
            }
            for (Long id : members) {
                if (id != me.id) {
                    server.sendChat(id, groupNotice(store, group, me, 51, null));
                }
            }
            return ok(info("群已解散"));
        });

        // 设置 / 取消管理员：setGroupAdmin(自己的 id, 群 id, 成员 id, "1" 设置 / "2" 取消)
        server.pg("setGroupAdmin", r -> {
            Store.Group group = store.group(r.longParam("flag", -1));
            Store.User me = store.user(r.longParam("userId", -1));
            long memberId = r.longParam("targetId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null || group.ownerId != me.id) {
                return fail("只有群主可以设置管理员");
            }
            if (!isMember(store, group, memberId) || memberId == me.id) {
                return fail("对方不在群里");
            }
            boolean set = !"2".equals(r.param("groupId"));
            synchronized (store) {
                Set<Long> admins = admins(group);
                if (set && !admins.contains(memberId) && admins.size() >= 5) {
                    return fail("群管理员个数不得超过5个");
                }
                if (set) {
                    admins.add(memberId);
                } else {
                    admins.remove(memberId);
                }
            }
            server.sendChat(memberId, groupNotice(store, group, me, set ? 55 : 57, null));
            return ok(info(set ? "已设为管理员" : "已取消管理员"));
        });

        // 转让群：transGroup(群 id, 自己的 id, 新群主 id)；新群主确认后生效
        server.pg("transGroup", r -> {
            Store.Group group = store.group(r.longParam("userId", -1));
            Store.User me = store.user(r.longParam("targetId", -1));
            long to = r.longParam("groupId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null || group.ownerId != me.id) {
                return fail("只有群主可以转让群");
            }
            if (!isMember(store, group, to) || to == me.id) {
                return fail("对方不在群里");
            }
            synchronized (store) {
                gi(group).transTo = to;
            }
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("destId", String.valueOf(to));
            server.sendChat(to, groupNotice(store, group, me, 52, extra));
            return ok(info("转让请求已发送"));
        });

        // 确认群转让：transGroupConfirm(群 id, 自己的 id, "1" 接收 / "2" 拒绝)
        server.pg("transGroupConfirm", r -> {
            Store.Group group = store.group(r.longParam("userId", -1));
            Store.User me = store.user(r.longParam("targetId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null) {
                return fail("用户不存在");
            }
            return confirmTransfer(server, group, me, "1".equals(r.param("groupId")));
        });

        // 修改群名：updateGroup(群名, 群 id, 自己的 id)
        server.pg("updateGroup", r -> {
            Store.Group group = store.group(r.longParam("groupId", -1));
            long me = r.longParam("info", -1);
            String name = r.param("userId").trim();
            if (group == null) {
                return fail("群不存在");
            }
            if (!isMember(store, group, me)) {
                return fail("你不在该群中");
            }
            if (name.isEmpty()) {
                return fail("群名称不能为空");
            }
            synchronized (store) {
                group.name = name;
            }
            return ok(info("修改成功"));
        });

        // 我在本群的昵称：updateGroupMemberMark(群 id, 自己的 id, 昵称)
        server.pg("updateGroupMemberMark", r -> {
            Store.Group group = store.group(r.longParam("userId", -1));
            long me = r.longParam("groupId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (!isMember(store, group, me)) {
                return fail("你不在该群中");
            }
            synchronized (store) {
                gi(group).nicks.put(me, r.param("remark"));
            }
            return ok(info("修改成功"));
        });

        // 群简介：updateGroupDesc(自己的 id, 群 id, 简介)
        server.pg("updateGroupDesc", r -> {
            Store.Group group = store.group(r.longParam("groupId", -1));
            long me = r.longParam("userId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (roleIn(group, me) > 2) {
                return fail("只有群主和管理员可以修改群简介");
            }
            synchronized (store) {
                group.notice = r.param("desc");
            }
            return ok(info("修改成功"));
        });

        // 群头像：setGroupHeader(自己的 id, 群 id, 头像地址)
        server.pg("setGroupHeader", r -> {
            Store.Group group = store.group(r.longParam("groupId", -1));
            long me = r.longParam("userId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (roleIn(group, me) > 2) {
                return fail("只有群主和管理员可以修改群头像");
            }
            synchronized (store) {
                group.headUrl = r.param("header");
            }
            return ok(info("设置成功"));
        });

        // 入群方式：updateJoinstatus(答案, 群 id, 问题, 方式 0-6, 自己的 id, 费用)
        server.pg("updateJoinstatus", r -> {
            Store.Group group = store.group(r.longParam("nameCheck", -1));
            long me = r.longParam("goods", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (roleIn(group, me) > 2) {
                return fail("只有群主和管理员可以设置");
            }
            String status = r.param("assistandlt");
            if (!status.matches("[0-6]")) {
                return fail("入群方式错误");
            }
            synchronized (store) {
                GroupInfo info = gi(group);
                info.joinStatus = status;
                info.question = r.param("mobiglt");
                info.answer = r.param("userId");
                if ("6".equals(status)) {
                    info.fee = r.param("vote").isEmpty() ? "0" : r.param("vote");
                }
            }
            return ok(info("设置成功"));
        });

        // 全员禁言 / 消息置顶 / 截屏通知 / 邀请权限：(自己的 id, 群 id, "1"/"0")
        server.pg("updateGroupSilence", r -> groupSwitch(server, r, "muteAll"));
        server.pg("updateGroupMsgtop", r -> groupSwitch(server, r, "msgTop"));
        server.pg("updateGroupScreen", r -> groupSwitch(server, r, "screen"));
        server.pg("updateGroupInivteAuth", r -> groupSwitch(server, r, "stateus"));

        // 群公告列表：getNoteList(自己的 id, 群 id, 页) -> GetNoticeListEntity（editable "1" 群主和管理员可编辑）
        server.pg("getNoteList", r -> {
            Store.Group group = store.group(r.longParam("sign", -1));
            long me = r.longParam("userId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                List<Map<String, Object>> notes = gi(group).notes;
                for (int i = notes.size() - 1; i >= 0; i--) {
                    list.add(new LinkedHashMap<>(notes.get(i)));
                }
                data.put("editable", roleIn(group, me) <= 2 ? "1" : "0");
                data.put("list", list);
            }
            data.put("pageNo", r.param("present").isEmpty() ? "1" : r.param("present"));
            data.put("totalPage", "1");
            return ok(data);
        });

        // 发布群公告：createGroupNote(自己的 id, 群 id, 内容, 标题)
        server.pg("createGroupNote", r -> {
            Store.Group group = store.group(r.longParam("sign", -1));
            long me = r.longParam("userId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (roleIn(group, me) > 2) {
                return fail("只有群主和管理员可以发布公告");
            }
            Map<String, Object> note = new LinkedHashMap<>();
            synchronized (store) {
                note.put("id", String.valueOf(nextId++));
                note.put("groupId", String.valueOf(group.id));
                note.put("userId", String.valueOf(me));
                note.put("title", r.param("content"));
                note.put("content", r.param("name"));
                note.put("createTime", String.valueOf(System.currentTimeMillis()));
                note.put("updateTime", String.valueOf(System.currentTimeMillis()));
                gi(group).notes.add(note);
            }
            return ok(info("发布成功"));
        });

        // 修改群公告：updateGroupNote(自己的 id, 群 id, 公告 id, 内容, 标题)
        server.pg("updateGroupNote", r -> {
            Store.Group group = store.group(r.longParam("sign", -1));
            long me = r.longParam("userId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (roleIn(group, me) > 2) {
                return fail("只有群主和管理员可以修改公告");
            }
            synchronized (store) {
                for (Map<String, Object> note : gi(group).notes) {
                    if (r.param("id").equals(note.get("id"))) {
                        note.put("title", r.param("content"));
                        note.put("content", r.param("name"));
                        note.put("updateTime", String.valueOf(System.currentTimeMillis()));
                        return ok(info("修改成功"));
                    }
                }
            }
            return fail("公告不存在");
        });

        // 删除群公告：deleteGroupNote(公告 id, 群 id, 自己的 id)
        server.pg("deleteGroupNote", r -> {
            Store.Group group = store.group(r.longParam("groupId", -1));
            long me = r.longParam("note", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (roleIn(group, me) > 2) {
                return fail("只有群主和管理员可以删除公告");
            }
            synchronized (store) {
                List<Map<String, Object>> notes = gi(group).notes;
                for (int i = 0; i < notes.size(); i++) {
                    if (r.param("userId").equals(notes.get(i).get("id"))) {
                        notes.remove(i);
                        return ok(info("删除成功"));
                    }
                }
            }
            return fail("公告不存在");
        });

        // 不活跃成员：getGroupStatistics(自己的 id, 群 id, 0 一周 / 1 一个月 / 2 三个月) -> [ImFriendEntivity]
        server.pg("getGroupStatistics", r -> {
            Store.Group group = store.group(r.longParam("userid", -1));
            if (group == null) {
                return fail("群不存在");
            }
            long days = new long[]{7, 30, 90}[(int) Math.max(0, Math.min(2, r.longParam("page", 0)))];
            long since = System.currentTimeMillis() - days * 24 * 60 * 60 * 1000L;
            List<Long> spoke = spokeSince(store, group, since);
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Long id : group.members) {
                    Store.User u = store.user(id);
                    if (u != null && id != group.ownerId && !spoke.contains(id)) {
                        list.add(memberJson(store, group, u, r.longParam("pid", 0)));
                    }
                }
            }
            return ok(list);
        });

        // 退群成员：getGroupMemberOut(自己的 id, 群 id, 页) -> {list: [ImFriendEntivity + createTime 退群时间]}
        server.pg("getGroupMemberOut", r -> {
            Store.Group group = store.group(r.longParam("userId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Map.Entry<Long, Long> e : gi(group).left.entrySet()) {
                    Store.User u = store.user(e.getKey());
                    if (u != null) {
                        Map<String, Object> m = friendJson(store, u, r.longParam("goupid", 0));
                        m.put("createTime", String.valueOf(e.getValue()));
                        list.add(m);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return ok(data);
        });

        // 禁止领取红包的成员：getGroupForbidenList(自己的 id, 群 id, 页) -> [ImFriendEntivity]
        server.pg("getGroupForbidenList", r -> {
            Store.Group group = store.group(r.longParam("groupId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                for (Long id : gi(group).noRedPacket) {
                    Store.User u = store.user(id);
                    if (u != null) {
                        list.add(memberJson(store, group, u, r.longParam("userId", 0)));
                    }
                }
            }
            return ok(list);
        });

        // 加入 / 移出禁止领取红包：modifyRedpacketSatus / modifyMemberRedpacketSatus(自己的 id, 群 id, 成员 id "1,2")
        server.pg("modifyRedpacketSatus", r -> redPacketBan(store, r, true));
        server.pg("modifyMemberRedpacketSatus", r -> redPacketBan(store, r, false));

        // 未领取的群红包：getGroupRedPacket(自己的 id, 群 id, 最后一个红包 id) -> {list: []}
        server.pg("getGroupRedPacket", r -> {
            if (store.group(r.longParam("groupId", -1)) == null) {
                return fail("群不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<Object>());
            return ok(data);
        });

        // 群等级：queryGroupConfig(自己的 id) -> {info: [GroupLevelBean]}
        server.pg("queryGroupConfig", r -> {
            List<Object> list = new ArrayList<>();
            String[][] levels = {{"1", "30", "0"}, {"2", "30", "0"}, {"3", "30", "0"}, {"4", "30", "0"}};
            for (String[] l : levels) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("level", l[0]);
                m.put("lid", l[0]);
                m.put("expire", l[1]);
                m.put("fee", l[2]);
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", list);
            return ok(data);
        });

        // 群升级：payForGroupLevel(自己的 id, 群 id, 支付密码 MD5, 目标等级) -> ImGroupEntivity
        server.pg("payForGroupLevel", r -> {
            Store.Group group = store.group(r.longParam("redpacketId", -1));
            Store.User me = store.user(r.longParam("userId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            if (me == null || group.ownerId != me.id) {
                return fail("只有群主可以升级");
            }
            if (!MoneyRoutes.of(store).payPasswordOk(me.id, r.param("password"))) {
                return fail("支付密码错误");
            }
            synchronized (store) {
                GroupInfo info = gi(group);
                info.level = r.param("targetLevel");
                info.expire = String.valueOf(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
            }
            return ok(groupJson(store, group, me.id));
        });

        // ================= robot, sign-in, activities, dynamics =================

        // 开启 / 关闭群机器人：openRobot / closeRobot(自己的 id, 群 id)
        server.pg("openRobot", r -> robot(store, r.longParam("userID", -1), r.longParam("goods", -1), "1"));
        server.pg("closeRobot", r -> robot(store, r.longParam("userID", -1), r.longParam("sameSign", -1), "0"));

        // 欢迎语列表：getWelcomeList(群 id, 页) -> {list: [{weclome, isSelect}]}
        server.pg("getWelcomeList", r -> {
            Store.Group group = store.group(r.longParam("userID", -1));
            if (group == null) {
                return fail("群不存在");
            }
            String current;
            synchronized (store) {
                current = gi(group).welcome;
            }
            List<Object> list = new ArrayList<>();
            for (String w : new String[]{"欢迎新朋友加入本群！", "欢迎入群，请先阅读群公告。", "欢迎你的到来，大家一起聊聊吧！"}) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("weclome", w);
                m.put("isSelect", w.equals(current) ? 1 : 0);
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return ok(data);
        });

        // 设置 / 取消欢迎语：setWelcome(自己的 id, 群 id, 欢迎语)，cancelWelcome(自己的 id, 群 id)
        server.pg("setWelcome", r -> welcome(store, r.longParam("userID", -1), r.longParam("assabilt", -1), r.param("sameSign")));
        server.pg("cancelWelcome", r -> welcome(store, r.longParam("userID", -1), r.longParam("sameSign", -1), ""));

        // 发起签到：createSign(自己的 id, 群 id, 开始时间, 结束时间)
        server.pg("createSign", r -> {
            Store.Group group = store.group(r.longParam("groupId", -1));
            long me = r.longParam("userID", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (roleIn(group, me) > 2) {
                return fail("只有群主和管理员可以发起签到");
            }
            Map<String, Object> sign = new LinkedHashMap<>();
            synchronized (store) {
                sign.put("id", String.valueOf(nextId++));
                sign.put("startTime", r.param("title"));
                sign.put("endTime", r.param("content"));
                sign.put("signed", new ArrayList<Long>());
                gi(group).signs.add(sign);
            }
            return ok(info("签到已发起"));
        });

        // 签到：memberSign(自己的 id, 群 id)
        server.pg("memberSign", r -> {
            Store.Group group = store.group(r.longParam("groupId", -1));
            long me = r.longParam("userID", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (!isMember(store, group, me)) {
                return fail("你不在该群中");
            }
            synchronized (store) {
                List<Map<String, Object>> signs = gi(group).signs;
                if (signs.isEmpty()) {
                    return fail("群里没有进行中的签到");
                }
                @SuppressWarnings("unchecked")
                List<Long> signed = (List<Long>) signs.get(signs.size() - 1).get("signed");
                if (signed.contains(me)) {
                    return fail("你已经签到过了");
                }
                signed.add(me);
            }
            return ok(info("签到成功"));
        });

        // 群活动列表：getAllActivity(自己的 id, 群 id, 页) -> {list: [JPGroupActivityBean]}
        server.pg("getAllActivity", r -> {
            Store.Group group = store.group(r.longParam("groupId", -1));
            if (group == null) {
                return fail("群不存在");
            }
            List<Object> list = new ArrayList<>();
            synchronized (store) {
                List<Map<String, Object>> activities = gi(group).activities;
                for (int i = activities.size() - 1; i >= 0; i--) {
                    list.add(new LinkedHashMap<>(activities.get(i)));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return ok(data);
        });

        // 发起群活动：createActivity(自己的 id, 名称, 群 id, 类型, 活动类型, 人数, 内容, 图片, 开始, 结束, 地点, 纬度, 经度)
        server.pg("createActivity", r -> {
            Store.Group group = store.group(r.longParam("type", -1));
            long me = r.longParam("userId", -1);
            if (group == null) {
                return fail("群不存在");
            }
            if (!isMember(store, group, me)) {
                return fail("你不在该群中");
            }
            Map<String, Object> activity = new LinkedHashMap<>();
            activity.put("title", r.param("imgs").isEmpty() ? r.param("groupId") : r.param("imgs"));
            activity.put("logo", r.param("content"));
            activity.put("beginTime", r.param("startTime"));
            activity.put("address", r.param("endSign"));
            synchronized (store) {
                gi(group).activities.add(activity);
            }
            return ok(info("创建成功"));
        });

        // 群动态：群成员发的朋友圈中自己看得到的，新的在前，每页 CircleRoutes.PAGE_SIZE 条；
        // getGroupFeed(自己的 id, 页, 群 id) -> {list: [DynamicBean]}
        server.pg("getGroupFeed", r -> {
            Store.Group group = store.group(r.longParam("topay", -1));
            if (group == null) {
                return fail("群不存在");
            }
            long me = r.longParam("userID", 0);
            int page = Math.max(1, r.intParam("sameSign", 1));
            CircleRoutes.Circle circle = CircleRoutes.of(store);
            List<Object> list = new ArrayList<>();
            int skip = (page - 1) * CircleRoutes.PAGE_SIZE;
            for (CircleRoutes.Feed f : circle.feedOf(me)) {
                if (!group.members.contains(f.userId)) {
                    continue;
                }
                if (skip > 0) {
                    skip--;
                    continue;
                }
                if (list.size() >= CircleRoutes.PAGE_SIZE) {
                    break;
                }
                list.add(circle.json(f));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return ok(data);
        });
    }

    // ---------------- helpers ----------------

    /** Makes two users friends and tells the other one (12, with the acceptor's name and head). */
    private static void befriend(StubServer server, Store.User me, Store.User other) {
        server.store.addFriends(me.id, other.id);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("name", me.name);
        content.put("headUrl", me.headUrl);
        server.sendChat(other.id, notice(me.id, other.id, 1, 12, content, me));
    }

    /** A member joins a group: the others get 8 (someone joined), the new member 8 too (its group list syncs). */
    private static void join(StubServer server, Store.Group group, Store.User user, String way) {
        Store store = server.store;
        synchronized (store) {
            group.members.add(user.id);
            GroupInfo info = gi(group);
            info.joinWay.put(user.id, way);
            info.left.remove(user.id);
            info.applications.remove(user.id);
        }
        Store.User owner = store.user(group.ownerId);
        server.sendChat(user.id, groupNotice(store, group, owner == null ? user : owner, 8, null));
    }

    /** The user the owner offered the group to accepts (becomes the owner) or refuses; the old owner gets 53 / 54. */
    private static Object confirmTransfer(StubServer server, Store.Group group, Store.User me, boolean agree) {
        Store store = server.store;
        long oldOwner;
        synchronized (store) {
            GroupInfo info = gi(group);
            if (info.transTo != me.id) {
                return fail("转让请求不存在");
            }
            info.transTo = 0;
            oldOwner = group.ownerId;
            if (agree) {
                group.ownerId = me.id;
                admins(group).remove(me.id);
            }
        }
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("destId", String.valueOf(me.id));
        server.sendChat(oldOwner, groupNotice(store, group, me, agree ? 53 : 54, extra));
        return ok(info(agree ? "你已成为群主" : "已拒绝"));
    }

    private static void leave(Store store, Store.Group group, long userId) {
        synchronized (store) {
            group.members.remove(userId);
            admins(group).remove(userId);
            GroupInfo info = gi(group);
            info.left.put(userId, System.currentTimeMillis());
            info.nicks.remove(userId);
            info.noRedPacket.remove(userId);
        }
    }

    /** A "chat" notice from one user to another. */
    private static Map<String, Object> notice(long fromId, long destId, int fromType, int messageType,
                                              Map<String, Object> content, Store.User from) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fromId", String.valueOf(fromId));
        m.put("destId", String.valueOf(destId));
        m.put("fromType", fromType);
        m.put("fromName", from.name);
        m.put("imageIconUrl", from.headUrl);
        m.put("messageType", messageType);
        m.put("content", GSON.toJson(content));
        m.put("devType", "1");
        m.put("version", "0");
        m.put("sendTime", String.valueOf(System.currentTimeMillis()));
        m.put("msgId", UUID.randomUUID().toString());
        return m;
    }

    /** A group notice (fromType 2, destId the group) with groupId, groupName and the given fields. */
    private static Map<String, Object> groupNotice(Store store, Store.Group group, Store.User from, int messageType,
                                                   Map<String, Object> extra) {
        Map<String, Object> content = new LinkedHashMap<>();
        synchronized (store) {
            content.put("groupId", String.valueOf(group.id));
            content.put("groupName", group.name);
            content.put("groupHeadUrl", group.headUrl);
        }
        if (extra != null) {
            content.putAll(extra);
        }
        Map<String, Object> m = notice(from.id, group.id, 2, messageType, content, from);
        m.put("fromId", String.valueOf(group.id));
        return m;
    }

    private static Object groupSwitch(StubServer server, StubServer.Request r, String field) {
        Store store = server.store;
        Store.Group group = store.group(r.longParam("groupId", -1));
        long me = r.longParam("userId", -1);
        if (group == null) {
            return fail("群不存在");
        }
        if (roleIn(group, me) > 2) {
            return fail("只有群主和管理员可以设置");
        }
        String value = "1".equals(r.param(field)) ? "1" : "0";
        synchronized (store) {
            GroupInfo info = gi(group);
            switch (field) {
                case "muteAll":
                    info.isSilence = value;
                    break;
                case "msgTop":
                    info.msgTop = value;
                    break;
                case "screen":
                    info.screen = value;
                    break;
                default:
                    info.inviteAuth = value;
                    break;
            }
        }
        if ("muteAll".equals(field)) {
            Store.User admin = store.user(me);
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("adminName", admin == null ? "" : admin.name);
            List<Long> members;
            synchronized (store) {
                members = new ArrayList<>(group.members);
            }
            for (Long id : members) {
                if (id != me && admin != null) {
                    server.sendChat(id, groupNotice(store, group, admin, "1".equals(value) ? 74 : 75, extra));
                }
            }
        }
        return ok(info("设置成功"));
    }

    private static Object redPacketBan(Store store, StubServer.Request r, boolean ban) {
        Store.Group group = store.group(r.longParam("groupId", -1));
        if (group == null) {
            return fail("群不存在");
        }
        if (roleIn(group, r.longParam("userId", -1)) > 2) {
            return fail("只有群主和管理员可以设置");
        }
        synchronized (store) {
            Set<Long> set = gi(group).noRedPacket;
            for (Long id : idList(r.param("status"))) {
                if (ban && group.members.contains(id)) {
                    set.add(id);
                } else if (!ban) {
                    set.remove(id);
                }
            }
        }
        return ok(info("设置成功"));
    }

    private static Object robot(Store store, long me, long groupId, String on) {
        Store.Group group = store.group(groupId);
        if (group == null) {
            return fail("群不存在");
        }
        if (roleIn(group, me) > 2) {
            return fail("只有群主和管理员可以设置");
        }
        synchronized (store) {
            gi(group).robot = on;
        }
        return ok(info("1".equals(on) ? "群机器人已开启" : "群机器人已关闭"));
    }

    private static Object welcome(Store store, long me, long groupId, String text) {
        Store.Group group = store.group(groupId);
        if (group == null) {
            return fail("群不存在");
        }
        if (roleIn(group, me) > 2) {
            return fail("只有群主和管理员可以设置");
        }
        synchronized (store) {
            gi(group).welcome = text;
        }
        return ok(info("设置成功"));
    }

    /** Members who sent a message to the group since the time (from the relay history). */
    private static List<Long> spokeSince(Store store, Store.Group group, long since) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> m : store.history()) {
            if (Store.toLong(m.get("fromType"), 1) == 2 && Store.toLong(m.get("destId"), 0) == group.id
                    && Store.toLong(m.get("sendTime"), 0) >= since) {
                ids.add(Store.toLong(m.get("fromId"), 0));
            }
        }
        return ids;
    }

    // ---------------- JSON ----------------

    /** A user as ImFriendEntivity, with its id, the viewer's remark and blacklist flag. */
    static Map<String, Object> friendJson(Store store, Store.User u, long viewerId) {
        synchronized (store) {
            Map<String, Object> m = store.userJson(u, viewerId);
            m.put("id", u.id);
            Store.User viewer = store.user(viewerId);
            if (viewer != null) {
                String remark = remarks(viewer).get(u.id);
                m.put("remark", remark == null ? "" : remark);
                m.put("markName", remark == null ? "" : remark);
                m.put("isBlack", ids(viewer, BLACK).contains(u.id) ? "1" : "0");
            }
            return m;
        }
    }

    /** A member of a group as ImFriendEntivity, with role (1 owner, 2 admin, 3 member), group nickname and join way. */
    static Map<String, Object> memberJson(Store store, Store.Group group, Store.User u, long viewerId) {
        Map<String, Object> m = friendJson(store, u, viewerId);
        synchronized (store) {
            GroupInfo info = gi(group);
            String nick = info.nicks.get(u.id);
            m.put("role", String.valueOf(roleIn(group, u.id)));
            m.put("groupNick", nick == null ? "" : nick);
            if (nick != null && !nick.isEmpty()) {
                m.put("nickName", nick);
            }
            String way = info.joinWay.get(u.id);
            m.put("ext", way == null ? "0" : way);
            Long until = info.silence.get(u.id);
            m.put("silence", until == null ? 0 : until);
            m.put("belongGroupId", group.id);
        }
        return m;
    }

    /** A group as ImGroupEntivity, with its join rules and settings. */
    static Map<String, Object> groupJson(Store store, Store.Group g, long viewerId) {
        synchronized (store) {
            Map<String, Object> m = store.groupJson(g, viewerId);
            GroupInfo info = gi(g);
            m.put("detail", g.notice);
            m.put("type", "2");
            m.put("status", g.extra.containsKey("contacts.dismissed") ? "0" : "1");
            m.put("receiveTip", "1");
            m.put("createTime", String.valueOf(Store.toLong(g.extra.get("createTime"), info.createTime)));
            m.put("joinStatus", info.joinStatus);
            m.put("question", info.question);
            m.put("answer", g.ownerId == viewerId || admins(g).contains(viewerId) ? info.answer : "");
            m.put("fee", info.fee);
            m.put("level", info.level);
            m.put("expire", info.expire);
            m.put("isSilence", info.isSilence);
            m.put("msgTop", info.msgTop);
            m.put("screen", info.screen);
            m.put("inviteAuth", info.inviteAuth);
            m.put("robot", info.robot);
            m.put("welcom", info.welcome);
            String nick = info.nicks.get(viewerId);
            m.put("markName", nick == null ? "" : nick);
            return m;
        }
    }

    /** A label as LabelBean: markId, markName, sort, users. */
    private static Map<String, Object> labelJson(Store store, Store.User me, Label label) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("markId", label.id);
        m.put("markName", label.name);
        m.put("sort", label.id);
        List<Object> users = new ArrayList<>();
        for (Long id : label.users) {
            Store.User u = store.user(id);
            if (u == null) {
                continue;
            }
            Map<String, Object> lu = new LinkedHashMap<>();
            lu.put("userId", String.valueOf(u.id));
            lu.put("name", u.name);
            lu.put("nickName", u.nickName);
            lu.put("headUrl", u.headUrl);
            lu.put("mobile", u.mobile);
            String remark = remarks(me).get(u.id);
            lu.put("markName", remark == null ? "" : remark);
            users.add(lu);
        }
        m.put("users", users);
        return m;
    }

    // ---------------- store access (callers hold the store's lock where they change things) ----------------

    static GroupInfo gi(Store.Group g) {
        Object o = g.extra.get(INFO);
        if (!(o instanceof GroupInfo)) {
            o = new GroupInfo();
            g.extra.put(INFO, o);
        }
        return (GroupInfo) o;
    }

    @SuppressWarnings("unchecked")
    static Set<Long> admins(Store.Group g) {
        Object o = g.extra.get(ImRoutes.ADMINS);
        if (!(o instanceof Set)) {
            o = new LinkedHashSet<Long>();
            g.extra.put(ImRoutes.ADMINS, o);
        }
        return (Set<Long>) o;
    }

    /** 1 owner, 2 admin, 3 member, 4 not a member */
    static int roleIn(Store.Group g, long userId) {
        if (g.ownerId == userId) {
            return 1;
        }
        if (admins(g).contains(userId)) {
            return 2;
        }
        return g.members.contains(userId) ? 3 : 4;
    }

    private static List<Long> managers(Store.Group g) {
        List<Long> list = new ArrayList<>();
        list.add(g.ownerId);
        list.addAll(admins(g));
        return list;
    }

    private static boolean isMember(Store store, Store.Group g, long userId) {
        synchronized (store) {
            return g.members.contains(userId);
        }
    }

    private static List<Store.Group> allGroups(Store store) {
        List<Store.Group> list = new ArrayList<>();
        synchronized (store) {
            for (long id = 50001; ; id++) {
                Store.Group g = store.group(id);
                if (g == null) {
                    break;
                }
                if (!g.extra.containsKey("contacts.dismissed")) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> ids(Store.User u, String key) {
        Object o = u.extra.get(key);
        if (!(o instanceof Set)) {
            o = new LinkedHashSet<Long>();
            u.extra.put(key, o);
        }
        return (Set<Long>) o;
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<Long, V> map(Store.User u, String key) {
        Object o = u.extra.get(key);
        if (!(o instanceof Map)) {
            o = new LinkedHashMap<Long, V>();
            u.extra.put(key, o);
        }
        return (Map<Long, V>) o;
    }

    private static Map<Long, String> remarks(Store.User u) {
        return map(u, REMARKS);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Label> marks(Store.User u) {
        Object o = u.extra.get(MARKS);
        if (!(o instanceof Map)) {
            o = new LinkedHashMap<String, Label>();
            u.extra.put(MARKS, o);
        }
        return (Map<String, Label>) o;
    }

    /** "1,2, 3" -> [1, 2, 3] (blanks and non-numbers left out) */
    private static List<Long> idList(String text) {
        List<Long> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        for (String s : text.split("[,，]")) {
            long id = Store.toLong(s.trim(), -1);
            if (id > 0) {
                list.add(id);
            }
        }
        return list;
    }
}
