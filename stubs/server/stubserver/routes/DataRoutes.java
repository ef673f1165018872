/*
 * Serves account routes from the shared Store. A code request returns the code inside info.
 * Register refuses an empty mobile or password, a wrong code or a mobile already taken, and only
 * then adds the user. Log-in returns the token together with the fixed IM_SERVER address. Ready
 * requires the token's user to equal userId. uploadImage keeps each file through keepUpload and
 * answers with its own "code" "1" map instead of ok.
 */
package stubserver.routes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.info;
import static stubserver.StubServer.ok;

/**
 * Log-in, registration, "ready", users, and the upload of files (HttpAssist, ApiService "chat/uploadImage").
 */
public class DataRoutes {

    public static void register(final StubServer server) {
        final Store store = server.store;

        // 发送验证码（没有短信：验证码总是 Store.SMS_CODE）
        server.pg("getValidateNum", r -> {
            // the code comes back in info: the chat-lock reset (ChatOpenPasswordPhoneActivity) compares what is typed with it
            return ok(info(store.sendSmsCode(r.param("account"))));
        });

        // 注册：手机号、昵称、密码、验证码 -> ImFriendEntivity
        server.pg("register", r -> {
            String mobile = r.param("mobile");
            if (mobile.isEmpty() || r.param("pass").isEmpty()) {
                return fail("手机号和密码不能为空");
            }
            if (!store.checkSmsCode(mobile, r.param("veri"))) {
                return fail("验证码错误");
            }
            if (store.findByMobile(mobile) != null) {
                return fail("该手机号已注册");
            }
            Store.User user = store.addUser(mobile, r.param("pass"), r.param("name"));
            return ok(store.userJson(user, user.id));
        });

        // 登录：账号（手机号或 IM 号）、密码 -> LoginEntivity {userId, token, imServerUrl, mobile}
        server.pg("doLogin", r -> {
            try {
                String token = store.login(r.param("account"), r.param("pass"));
                Store.User user = store.user(store.userOfToken(token));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userId", String.valueOf(user.id));
                data.put("token", token);
                data.put("imServerUrl", StubServer.IM_SERVER);
                data.put("mobile", user.mobile);
                return ok(data);
            } catch (Store.Refused e) {
                return fail(e.getMessage());
            }
        });

        // 登录后取自己的资料、好友、群 -> ReadyEntivity
        server.pg("ready", r -> {
            Long id = store.userOfToken(r.param("token"));
            if (id == null || id != r.longParam("userId", -1)) {
                return fail("登录已失效，请重新登录");
            }
            Store.User me = store.user(id);
            List<Object> friends = new ArrayList<>();
            for (Store.User f : store.friendsOf(id)) {
                friends.add(store.userJson(f, id));
            }
            List<Object> groups = new ArrayList<>();
            for (Store.Group g : store.groupsOf(id)) {
                groups.add(store.groupJson(g, id));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("myInfo", store.userJson(me, id));
            data.put("friendsInfo", friends);
            data.put("groupsInfo", groups);
            data.put("payInfo", me.payInfo);
            data.put("topList", new ArrayList<Object>());
            return ok(data);
        });

        // 搜索用户（手机号、IM 号、名字）-> SearchUserEntity {info: [...]}
        server.pg("queryUser", r -> {
            long viewer = r.longParam("userId", 0);
            List<Object> list = new ArrayList<>();
            for (Store.User u : store.search(r.param("queryString"))) {
                list.add(store.userJson(u, viewer));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", list);
            return ok(data);
        });

        // 一个用户的资料 -> ImFriendEntivity
        server.pg("getUserById", r -> {
            Store.User u = store.user(r.longParam("targetId", -1));
            if (u == null) {
                return fail("用户不存在");
            }
            return ok(store.userJson(u, r.longParam("userId", 0)));
        });

        // 修改资料
        server.pg("updateProfile", r -> {
            Store.User u = store.user(r.longParam("userId", -1));
            if (u == null) {
                return fail("用户不存在");
            }
            if (!r.param("name").isEmpty()) {
                u.name = r.param("name");
            }
            if (!r.param("nicName").isEmpty()) {
                u.nickName = r.param("nicName");
            }
            if (!r.param("gendar").isEmpty()) {
                u.sex = r.param("gendar");
            }
            if (!r.param("birth").isEmpty()) {
                u.birthday = r.param("birth");
            }
            if (r.params.containsKey("sig")) {
                u.sign = r.param("sig");
            }
            return ok(store.userJson(u, u.id));
        });

        // 上传：文件 -> {"code":"1","data":{"info":[地址...]}}
        server.api("uploadImage", r -> {
            if (r.files.isEmpty()) {
                return fail("没有文件");
            }
            List<String> urls = new ArrayList<>();
            for (StubServer.Upload upload : r.files) {
                urls.add(server.keepUpload(upload.fileName == null ? "file" : upload.fileName, upload.bytes));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", urls);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", "1");
            answer.put("msg", "ok");
            answer.put("data", data);
            return answer;
        });
    }
}
