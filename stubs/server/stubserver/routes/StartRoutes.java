/*
 * Registers handlers on the given server for password reset, pay password, third-party account
 * binding and log-in, real-name verification, location upload, PC log-in status and a friend
 * check. Each handler reads request parameters, looks up or changes a Store.User, and returns a
 * map built by ok or fail. When a user is missing, the handler returns a failure instead of
 * throwing. Most per-user state lives in the user's extra map, and handlers work together through
 * shared keys. updateUserAuth sets isAuth to "1" and stores the name, id number and three image
 * names, which userAuthCheck reads back together. otherLogin finds a user by a bound "third_" plus
 * type key or by the thirdToken that updateMobile stores. Every handler that takes a verification
 * code checks it with store.checkSmsCode before it changes anything.
 */
package stubserver.routes;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.info;
import static stubserver.StubServer.ok;

/**
 * Passwords (find, change, pay password), real-name verification, account security and
 * third-party log-in (binding, phone binding, PC log-in), the home screen's version check, location upload and friend check.
 * Log-in, ready and registration are in DataRoutes.
 * <p>
 * What it keeps on a user ({@link Store.User#extra}): "isAuth" ("0" none, "1" waiting for review, "2" verified,
 * "3" refused), "realName", "idNo", "authImages", "third_wexin"/"third_qq"/"third_weibo" (bound openIds),
 * "thirdToken" (the openId a phone was bound for at registration), "longitude"/"latitude", and "pcLogin" (the
 * device id of a PC client that is logged in; set by a test, cleared by logoutPc).
 */
public class StartRoutes {

    /** The version the server offers: the app's own, so no update is proposed. */
    public static final String VERSION = "1.0.17";

    public static void register(final StubServer server) {
        final Store store = server.store;

        // 推荐人：这个手机号的推荐人（没有时失败）-> RequestRefereeEntity {info: {id}}
        server.pg("getrefer", r -> {
            Store.User invitee = store.findByMobile(r.param("userId"));
            Object referrer = invitee == null ? null : invitee.extra.get("referrerId");
            if (referrer == null) {
                return fail("没有推荐人");
            }
            return ok(singleton("info", singleton("id", referrer)));
        });

        // 找回或修改登录密码：手机号（区号+号码）、新密码、验证码 -> UpdateProfileEntivity
        server.pg("findPwd", r -> {
            String mobile = r.param("mobile");
            Store.User user = store.findByMobile(mobile);
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!store.checkSmsCode(mobile, r.param("code"))) {
                return fail("验证码错误");
            }
            if (r.param("pwd").length() < 6) {
                return fail("密码不能少于6位");
            }
            user.password = r.param("pwd");
            return ok(new LinkedHashMap<String, Object>());
        });

        // 设置支付密码：用户 id、支付密码（MD5）、验证码（发到用户的手机）
        server.pg("setPayPwd", r -> {
            Store.User user = store.user(r.longParam("userId", -1));
            if (user == null) {
                return fail("用户不存在");
            }
            if (!store.checkSmsCode(user.mobile, r.param("old"))) {
                return fail("验证码错误");
            }
            if (r.param("pass").isEmpty()) {
                return fail("支付密码不能为空");
            }
            user.payInfo = r.param("pass");
            return ok(info("支付密码设置成功"));
        });

        // 第三方账号绑定手机号：第三方 token（userId 字段）、手机号、验证码、密码。
        // 手机号已注册：code 3；新手机号：建账号并记下第三方 token。
        server.pg("updateMobile", r -> {
            String mobile = r.param("mobile");
            if (!store.checkSmsCode(mobile, r.param("code"))) {
                return fail("验证码错误");
            }
            if (store.findByMobile(mobile) != null) {
                Map<String, Object> answer = fail("手机号已注册");
                answer.put("code", 3);
                return answer;
            }
            Store.User user = store.addUser(mobile, r.param("pwd"), mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile);
            user.extra.put("thirdToken", r.param("userId"));
            return ok(info("绑定成功"));
        });

        // 第三方账号：userId 是已登录的用户时把授权的 openId 绑定到这个用户（账号与安全）；
        // 没有 userId 时按 openId 登录（登录页），openId 还没有绑定手机号时失败 -> LoginEntivity
        server.pg("otherLogin", r -> {
            String openId = r.param("openId");
            String key = "third_" + r.param("type");
            if (openId.isEmpty()) {
                return fail("授权失败");
            }
            Store.User user = store.user(r.longParam("userId", -1));
            if (user != null) {
                for (Store.User other : store.users()) {
                    if (other != user && openId.equals(other.extra.get(key))) {
                        return fail("该账号已绑定其他用户");
                    }
                }
                user.extra.put(key, openId);
            } else {
                for (Store.User u : store.users()) {
                    if (openId.equals(u.extra.get(key)) || openId.equals(u.extra.get("thirdToken"))) {
                        user = u;
                    }
                }
                if (user == null) {
                    return fail("该账号还没有绑定手机号");
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userId", String.valueOf(user.id));
            data.put("token", store.tokenFor(user.id));
            data.put("imServerUrl", StubServer.IM_SERVER);
            data.put("mobile", user.mobile);
            return ok(data);
        });

        // 第三方账号解绑
        server.pg("unbindOtherLogin", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("用户不存在");
            }
            user.extra.remove("third_" + r.param("type"));
            return ok(info("解绑成功"));
        });

        // 实名认证状态 -> AuthStateBean {isAuth}
        server.pg("getUserAuth", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("用户不存在");
            }
            return ok(singleton("isAuth", isAuth(user)));
        });

        // 版本 -> VersionEntivity {versions, url}
        server.pg("getVersion", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("versions", VERSION);
            data.put("url", "");
            return ok(data);
        });

        // 上报位置
        server.pg("uplocation", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("用户不存在");
            }
            user.extra.put("longitude", r.param("longitude"));
            user.extra.put("latitude", r.param("latitude"));
            return ok(info("ok"));
        });

        // 提交实名认证：手机号、验证码、三张照片、身份证号、姓名 -> {code, data: {info}}；之后状态为审核中
        server.api("updateUserAuth", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("用户不存在");
            }
            if (!store.checkSmsCode(r.param("mobile"), r.param("code"))) {
                return fail("验证码错误");
            }
            if (r.param("name").isEmpty() || r.param("idNo").isEmpty()) {
                return fail("姓名和身份证号不能为空");
            }
            if (r.param("img1").isEmpty() || r.param("img2").isEmpty() || r.param("img3").isEmpty()) {
                return fail("请上传三张身份证照片");
            }
            user.extra.put("isAuth", "1");
            user.extra.put("realName", r.param("name"));
            user.extra.put("idNo", r.param("idNo"));
            user.extra.put("authImages", new String[]{r.param("img1"), r.param("img2"), r.param("img3")});
            return ok(info("提交成功，请等待审核"));
        });

        // 实名认证信息 -> UserAuthBean {data: {isAuth, idNo, idcard: {...}}}
        server.api("userAuthCheck", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isAuth", Integer.parseInt(isAuth(user)));
            data.put("idNo", str(user.extra.get("idNo")));
            if (user.extra.containsKey("realName")) {
                String[] images = (String[]) user.extra.get("authImages");
                Map<String, Object> idcard = new LinkedHashMap<>();
                idcard.put("name", str(user.extra.get("realName")));
                idcard.put("idNo", str(user.extra.get("idNo")));
                idcard.put("picFront", images[0]);
                idcard.put("picBack", images[1]);
                idcard.put("picUser", images[2]);
                data.put("idcard", idcard);
            }
            return ok(data);
        });

        // 电脑端是否在线 -> CheckPcLoginStatusEntity {data: {status "1" / "0"}}
        server.api("checkPcLoginStatus", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("用户不存在");
            }
            return ok(singleton("status", user.extra.containsKey("pcLogin") ? "1" : "0"));
        });

        // 退出电脑端登录
        server.api("logoutPc", r -> {
            Store.User user = store.userOf(r);
            if (user == null) {
                return fail("用户不存在");
            }
            if (user.extra.remove("pcLogin") == null) {
                return fail("电脑端未登录");
            }
            return ok(info("电脑端已退出登录"));
        });

        // 还是不是好友：是 -> {code 1, data: 好友资料}；否 -> code 0
        server.api("checkIsFriend", r -> {
            Store.User user = store.userOf(r);
            Store.User friend = store.user(r.longParam("friendId", -1));
            if (user == null || friend == null || !store.areFriends(user.id, friend.id)) {
                Map<String, Object> answer = fail("对方不是你的好友");
                answer.put("code", 0);
                return answer;
            }
            Map<String, Object> data = store.userJson(friend, user.id);
            data.put("id", String.valueOf(friend.id));
            return ok(data);
        });
    }

    private static String isAuth(Store.User user) {
        Object value = user.extra.get("isAuth");
        return value == null ? "0" : value.toString();
    }

    private static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    private static Map<String, Object> singleton(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
