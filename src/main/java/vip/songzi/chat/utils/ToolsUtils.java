/*
 * Collects helpers used across the app, built on local ORM entities, SharedPreferences and the
 * network service. Login runs through doLogin, service.doLogin, ready, service.ready and finally
 * saveReady. saveReady writes the current user, friends and groups to local tables and stores the
 * user id, token and server address in preferences. getUser and getMyUserId later read that id
 * back, and saveLoginstate clears it on logout. Friend lookups use the current user id, and one
 * static ProgressDialog is shared by showProgress and hideProgress.
 */
package vip.songzi.chat.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.data.safe.MD5;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.LoginEntivity;
import vip.songzi.chat.entities.PhoneUserEntivity;
import vip.songzi.chat.entities.ReadyEntivity;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.VoiceEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.tools.BubbleUtil;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.uis.activities.MainActivity;
import vip.songzi.chat.uis.beans.LabelUserBean;
import vip.songzi.chat.uis.beans.PublicCodeBean;
import vip.songzi.chat.uis.beans.ReadySkinBean;
import vip.songzi.chat.uis.beans.SkinBubbleBean;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;

/**
 * 全局工具：当前用户（登录、保存、登录状态）、好友与群成员的本地数据、消息拼装、时间与文件等常用方法。
 */
public class ToolsUtils {
    private static final String TAG = "ToolsUtils";

    /**
     * 应用 Context（App.onCreate 中设置）
     */
    public static Context context;
    /**
     * 正在更新已读状态的会话 id（0 表示没有）
     */
    public static long isUpdateRead = 0;
    /**
     * 当前打开的群对话框 id（"" 表示没有）
     */
    public static String openGroupId = "";
    /**
     * 是否处于聊天界面
     */
    public static boolean isConversation = false;
    /**
     * 可选的消息气泡
     */
    public static List<SkinBubbleBean> bubbleDatas = new ArrayList<>();

    /**
     * Only one dialog is referenced at a time; showProgress dismisses the previous one first.
     */
    private static ProgressDialog progressDialog;
    private static final String SOCKET_STR = "socket_str";
    /**
     * Joins server address and token in the string saved by savesocketstr, as address___token.
     */
    private static final String SEPARATOR = "___";

    // ------------------------------------------------------------------ 当前用户

    /**
     * 当前登录用户：登录时保存的当前用户 id（CurrentUserUtils.userId()）对应的本地用户，没有登录返回 null
     */
    public static UserEntivity getUser() {
        // Returns null when the stored id is empty or "0", is not numeric, or has no local row.
        // Errors are logged and never thrown.
        try {
            String id = CurrentUserUtils.userId();
            if (TextUtils.isEmpty(id) || "0".equals(id)) {
                return null;
            }
            return UserEntivity.findById(UserEntivity.class, Long.parseLong(id));
        } catch (Exception e) {
            Log.e(TAG, "getUser: " + e.getMessage());
        }
        return null;
    }

    /**
     * 当前登录用户 id，没有登录时 "0"
     */
    public static String getMyUserId() {
        // Prefers the local row's id. Otherwise it returns the raw stored id string, which may be
        // empty or "0" after logout.
        UserEntivity user = getUser();
        if (user != null && user.getId() != null) {
            return user.getId() + "";
        }
        return CurrentUserUtils.userId();
    }

    /**
     * 保存（更新）本地用户资料：区号、手机号、密码（本地存 MD5）
     */
    public static void saveUser(ImFriendEntivity friend, String mobilePrefix, String mobile, String pwd) {
        if (friend == null) {
            return;
        }
        // Copies fields by serializing to JSON and back with Gson, so only fields with matching
        // names carry over into UserEntivity.
        UserEntivity user = new Gson().fromJson(new Gson().toJson(friend), UserEntivity.class);
        // 用户的 id 在 userId 里（id 为空时）
        user.setId(friend.getId() != null ? friend.getId() : friend.getUserId());
        saveUser(user, mobilePrefix, mobile, pwd);
    }

    public static void saveUser(UserEntivity user, String mobilePrefix, String mobile, String pwd) {
        if (user == null) {
            return;
        }
        user.setMobilePrefix(mobilePrefix);
        user.setMobile(mobile);
        // A null password, or one longer than 20 characters, is stored as given. Shorter ones are
        // hashed with MD5.MD532. A 32-character MD5 string passed in is therefore not hashed a
        // second time.
        user.setPassword(pwd == null || pwd.length() > 20 ? pwd : MD5.MD532(pwd));
        user.save();
    }

    /**
     * 登录状态：退出登录（isLogin 为 false）时清掉当前用户和消息服务器地址、token，之后 getUser() 为 null
     *
     * @param type 1 表示当前用户；2 只查询登录状态（授权登录页用），不清除
     * @return 是否仍有登录用户
     */
    public static boolean saveLoginstate(Context context, boolean isLogin, int type) {
        // isLogin true returns at once and changes nothing.
        if (isLogin) {
            return true;
        }
        // type 2 only reports whether a local user can still be found; nothing is cleared.
        if (type == 2) {
            return getUser() != null;
        }
        // Every other type clears the stored user id, server address and token. With an empty id,
        // getUser returns null from then on. The user rows in the local database stay in place.
        SharedPreferencesUtils.setParam(context, CurrentUserUtils.UserConstants.USER_ID_KEY.getValue(), "");
        SharedPreferencesUtils.setParam(context, CurrentUserUtils.UserConstants.IM_SERVER_KEY.getValue(), "");
        SharedPreferencesUtils.setParam(context, CurrentUserUtils.UserConstants.IM_TOKEN_KEY.getValue(), "");
        App.userEntivity = null;
        return false;
    }

    /**
     * 登录：账号（区号+手机号）和密码换取用户 id、token 与消息服务器地址，再 ready 取个人和好友数据，成功后进入首页并关闭 activity。
     * 失败时提示服务器返回的信息。
     */
    public static void doLogin(final PGService service, final String mobilePrefix, final Activity activity,
                               final String mobile, final String pwd) {
        // The device id is sent with the login request and passed on to ready.
        final String deviceId = GetDeviceid.id(activity);
        // The dialog stays up through both requests. It is hidden when ready finishes, or when
        // either request fails.
        showProgress(activity, "");
        // The account string is the prefix and the number joined with no separator. The password
        // is sent as entered.
        service.doLogin(mobilePrefix + mobile, pwd, deviceId).subscribe(new AbsAPICallback<LoginEntivity>() {
            @Override
            public void onNext(LoginEntivity loginEntivity) {
                if (loginEntivity == null) {
                    hideProgress();
                    showToast(activity, "登录失败，请重试");
                    return;
                }
                // ready receives the MD5 of the password, and saveReady stores that on the local
                // user.
                ready(service, mobilePrefix, mobile, MD5.MD532(pwd), loginEntivity, activity, deviceId);
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(activity, errorInfo(ex));
            }
        });
    }

    /**
     * 登录后（以及消息服务每次连上后）的初始化：ready 取个人资料、好友、群，保存为当前用户，
     * 并保存消息服务器地址和 token（MainActivity.startChat、MSocket 用）。
     * context 是 Activity 时（从登录页来）成功后打开首页并关闭它；消息服务重连时（context 为 App）只刷新数据。
     *
     * @param md5Pwd 密码的 MD5（保存在本地用户里）
     */
    public static void ready(PGService service, final String mobilePrefix, final String mobile, final String md5Pwd,
                             final LoginEntivity loginEntivity, final Context context, String deviceId) {
        // 消息服务重连时（MSocket）登录信息里没有用户 id：用当前用户的
        String userId = TextUtils.isEmpty(loginEntivity.getUserId()) ? getMyUserId() : loginEntivity.getUserId();
        // Both outcomes call hideProgress. In the reconnect case no dialog exists and the call
        // does nothing.
        service.ready(userId, loginEntivity.getToken()).subscribe(new AbsAPICallback<ReadyEntivity>() {
            @Override
            public void onNext(ReadyEntivity readyEntivity) {
                hideProgress();
                // A response without myInfo counts as failure, and nothing is saved.
                if (readyEntivity == null || readyEntivity.getMyInfo() == null) {
                    if (context instanceof Activity) {
                        showToast(context, "登录失败，请重试");
                    }
                    return;
                }
                // Local data and preferences are written before MainActivity starts, so the new
                // screen reads the fresh user.
                saveReady(readyEntivity, loginEntivity, mobilePrefix, mobile, md5Pwd);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    // finish removes the login screen so Back doesn't return to it.
                    activity.finish();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                if (context instanceof Activity) {
                    showToast(context, errorInfo(ex));
                }
            }
        });
    }

    private static void saveReady(ReadyEntivity ready, LoginEntivity login, String mobilePrefix, String mobile, String md5Pwd) {
        // Preferences are written through the App instance, so login and reconnect store them the
        // same way whatever context the caller passed.
        Context ctx = App.getInstance();
        ImFriendEntivity me = ready.getMyInfo();
        // 用户的 id 在 userId 里（id 为空时）
        long myId = me.getId() != null ? me.getId() : me.getUserId() != null ? me.getUserId() : Long.parseLong(getMyUserId());
        // myId comes from id first, then userId, then the previously stored id parsed from
        // getMyUserId. The Gson round trip copies the remaining same-named fields.
        UserEntivity user = new Gson().fromJson(new Gson().toJson(me), UserEntivity.class);
        user.setId(myId);
        user.setMobilePrefix(mobilePrefix);
        user.setMobile(mobile);
        user.setPassword(md5Pwd);
        user.setPayInfo(ready.getPayInfo());
        user.save();
        // The new user is also cached in memory on App, next to the saved row.
        App.userEntivity = user;
        App.phone = mobile;
        if (ready.getFriendsInfo() != null) {
            for (ImFriendEntivity friend : ready.getFriendsInfo()) {
                // A friend with a null id takes its userId, the same rule used for the current
                // user.
                if (friend.getId() == null) {
                    friend.setId(friend.getUserId());
                }
                // currentid links each friend and group row to this user. getMyFriendForId and
                // getWFriendsInfo filter on it.
                friend.setCurrentid(myId);
                friend.save();
            }
        }
        if (ready.getGroupsInfo() != null) {
            for (ImGroupEntivity group : ready.getGroupsInfo()) {
                group.setCurrentid(myId);
                group.save();
            }
        }
        String token = login.getToken();
        String imServer = login.getImServerUrl();
        // The token and server address are kept both in memory on App and in preferences below.
        App.tokenAfterReady = token;
        App.imIpAfterReady = imServer;
        SharedPreferencesUtils.setParam(ctx, CurrentUserUtils.UserConstants.USER_ID_KEY.getValue(), myId + "");
        // The stored name goes through getNick, so a remark would win over the nickname.
        SharedPreferencesUtils.setParam(ctx, CurrentUserUtils.UserConstants.USER_NAME_KEY.getValue(), getNick(me));
        SharedPreferencesUtils.setParam(ctx, CurrentUserUtils.UserConstants.USER_HERD_ICON_KEY.getValue(), me.getHeadUrl() == null ? "" : me.getHeadUrl());
        SharedPreferencesUtils.setParam(ctx, CurrentUserUtils.UserConstants.USER_IMNO_KEY.getValue(), me.getIMNo() == null ? "" : me.getIMNo());
        SharedPreferencesUtils.setParam(ctx, CurrentUserUtils.UserConstants.USER_PHONE.getValue(), mobile);
        SharedPreferencesUtils.setParam(ctx, CurrentUserUtils.UserConstants.IM_SERVER_KEY.getValue(), imServer == null ? "" : imServer);
        SharedPreferencesUtils.setParam(ctx, CurrentUserUtils.UserConstants.IM_TOKEN_KEY.getValue(), token == null ? "" : token);
        // Also writes the joined address___token string under its own key.
        savesocketstr(ctx, imServer, token, 1);
    }

    /**
     * 接口错误里服务器给的提示（data.info），没有时用通用提示
     */
    public static String errorInfo(ApiException ex) {
        // The display message may carry the raw JSON body. Fields are tried in the order
        // data.info, then data when it is a plain string, then msg. For example,
        // {"data":{"info":"wrong password"}} returns wrong password.
        String msg = ex.getDisplayMessage();
        try {
            // Text without '{', or text that fails to parse, is returned as it is; this may be
            // null, which showToast then ignores.
            if (msg != null && msg.contains("{")) {
                JSONObject json = JSON.parseObject(msg);
                Object data = json.get("data");
                if (data instanceof JSONObject && ((JSONObject) data).getString("info") != null) {
                    return ((JSONObject) data).getString("info");
                }
                if (data instanceof String) {
                    return (String) data;
                }
                if (json.getString("msg") != null) {
                    return json.getString("msg");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "errorInfo: " + e.getMessage());
        }
        return msg;
    }

    /**
     * 旧版 IM 连接参数：type 1 保存 address + "___" + token 并返回，type 2 读取保存的字符串
     */
    public static String savesocketstr(Context context, String address, String token, int type) {
        if (type == 1) {
            // Null parts become empty, so (null, null) stores just ___.
            String str = (address == null ? "" : address) + SEPARATOR + (token == null ? "" : token);
            SharedPreferencesUtils.setParam(context, SOCKET_STR, str);
            return str;
        }
        // Any type other than 1 reads the value back; a missing key gives "".
        return (String) SharedPreferencesUtils.getParam(context, SOCKET_STR, "");
    }

    /**
     * 充值等网页接口用的用户 id
     */
    public static String getPhpUid() {
        return getMyUserId();
    }

    /**
     * 接口附加参数（设备与版本信息，JSON）
     */
    public static String getExtra() {
        // Built with fastjson. device is always the string "1". version is the versionName, or ""
        // when the package lookup fails.
        JSONObject extra = new JSONObject();
        extra.put("device", "1");
        extra.put("version", getVersion(App.getInstance()));
        extra.put("deviceId", GetDeviceid.id(App.getInstance()));
        return extra.toJSONString();
    }

    // ------------------------------------------------------------------ 提示与进度

    public static void showToast(Context context, String msg) {
        // Null contexts and empty messages are dropped, so callers can pass errorInfo results
        // without checking them.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showProgress(Context context, String msg) {
        try {
            // The previous dialog is dismissed first, so only the newest one stays referenced.
            hideProgress();
            // The dialog needs an Activity window. If creating or showing it throws, for example
            // with the application context, the error is swallowed and no dialog is kept.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
            // Touching outside doesn't cancel it, but the Back key still can, because
            // setCancelable keeps its default.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            progressDialog = null;
        }
    }

    public static void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "hideProgress: " + e.getMessage());
        }
        // Cleared even if dismiss threw, so a broken dialog is not tried again.
        progressDialog = null;
    }

    /**
     * 有网络返回 true，没有时提示并返回 false
     */
    public static boolean currentNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline. A connected
        // network returns true with no toast.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        showToast(context, "网络不可用，请检查网络设置");
        return false;
    }

    // ------------------------------------------------------------------ 好友与群

    /**
     * 显示名：备注名 > 昵称 > 姓名
     */
    public static String getNick(ImFriendEntivity friend) {
        // Never returns null: a null friend or all-empty names give "".
        if (friend == null) {
            return "";
        }
        if (!TextUtils.isEmpty(friend.getRemark())) {
            return friend.getRemark();
        }
        if (!TextUtils.isEmpty(friend.getNickName())) {
            return friend.getNickName();
        }
        return friend.getName() == null ? "" : friend.getName();
    }

    /**
     * Users have no remark, so the order is nickname, then name.
     */
    public static String getNick(UserEntivity user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getNickName())) {
            return user.getNickName();
        }
        return user.getName() == null ? "" : user.getName();
    }

    public static String getUserName(LabelUserBean user) {
        if (user == null) {
            return "";
        }
        // A matching local friend's display name, remark included, wins over the nickname carried
        // by the bean.
        ImFriendEntivity friend = getFriendById(user.getUserId() + "");
        if (friend != null) {
            return getNick(friend);
        }
        return user.getNickName() == null ? "" : user.getNickName();
    }

    /**
     * 当前用户的好友（本地），不存在返回 null
     */
    public static ImFriendEntivity getMyFriendForId(long id) {
        try {
            // Matches both the friend id and the current user id, so rows saved under another
            // account are never returned. If duplicates exist, the first row wins.
            List<ImFriendEntivity> list = ImFriendEntivity.find(ImFriendEntivity.class, "id=? and currentid=?", id + "", getMyUserId());
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getMyFriendForId: " + e.getMessage());
        }
        return null;
    }

    public static ImFriendEntivity getFriendById(String id) {
        try {
            // A null or non-numeric id returns null.
            return getMyFriendForId(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isMyFriendForId(long id) {
        ImFriendEntivity friend = getMyFriendForId(id);
        // isBlack is compared in string form, so a friend whose value is 1 counts as not a friend,
        // whatever the field's type.
        return friend != null && !"1".equals(friend.getIsBlack() + "");
    }

    /**
     * 好友的备注名（没有备注用昵称）；不是好友返回 ""
     */
    public static String getFriendRemarkName(String userId) {
        // The current user's own id resolves to their own nickname instead of a friend row.
        if (TextUtils.equals(userId, getMyUserId())) {
            UserEntivity me = getUser();
            return me == null ? "" : getNick(me);
        }
        ImFriendEntivity friend = getFriendById(userId);
        return friend == null ? "" : getNick(friend);
    }

    /**
     * 本地好友（未拉黑）
     */
    public static List<ImFriendEntivity> getWFriendsInfo() {
        try {
            // Only rows whose is_black is exactly "0" qualify. Any query error gives an empty
            // list.
            return ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", getMyUserId(), "0");
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 按消息更新好友的资料（昵称、头像）
     */
    public static void updateFriendInfo(ImFriendEntivity friend, ImMessage message) {
        // Only fields present in the message JSON are changed. A null parse result leaves the
        // friend unchanged and unsaved.
        JSONObject json = JSON.parseObject(message.getContent());
        if (json == null) {
            return;
        }
        if (json.getString("nickName") != null) {
            friend.setNickName(json.getString("nickName"));
        }
        if (json.getString("headUrl") != null) {
            friend.setHeadUrl(json.getString("headUrl"));
        }
        friend.save();
    }

    /**
     * 好友转成可按首字母排序的联系人
     */
    public static CountrySortModel changeFriendEntvity(ImFriendEntivity friend, CharacterParserUtil characterParserUtil,
                                                       GetCountryNameSort countryChangeUtil) {
        CountrySortModel model = new CountrySortModel();
        model.setId(friend.getId());
        model.setUserId(friend.getUserId());
        model.setName(friend.getName());
        model.setNickName(friend.getNickName());
        model.setMarkName(friend.getRemark());
        model.setHeadUrl(friend.getHeadUrl());
        model.setIMNo(friend.getIMNo());
        // The index letter comes from the display name, remark first. getSelling converts it, then
        // getSortLetterBySortKey maps the result.
        String name = getNick(friend);
        String pinyin = characterParserUtil.getSelling(name);
        model.setSortLetters(countryChangeUtil.getSortLetterBySortKey(pinyin));
        return model;
    }

    /**
     * 公众号按名称取排序字母
     */
    public static PublicCodeBean changePublicS(PublicCodeBean bean, CharacterParserUtil characterParserUtil,
                                               GetCountryNameSort countryChangeUtil) {
        // A null name sorts as an empty string.
        String pinyin = characterParserUtil.getSelling(bean.getName() == null ? "" : bean.getName());
        bean.setSortLetters(countryChangeUtil.getSortLetterBySortKey(pinyin));
        return bean;
    }

    /**
     * 按 id 去重（保留先出现的）
     */
    public static List<CountrySortModel> gCountrySortModelRemoval(List<CountrySortModel> list) {
        List<CountrySortModel> result = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        if (list != null) {
            for (CountrySortModel model : list) {
                // Set.add returns false for a repeated id, so later duplicates are skipped. Ids
                // are compared as strings, so all null ids fold into one "null" entry.
                if (ids.add(model.getId() + "")) {
                    result.add(model);
                }
            }
        }
        return result;
    }

    public static List<ImFriendEntivity> gUserRemoval(List<ImFriendEntivity> list) {
        List<ImFriendEntivity> result = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        if (list != null) {
            for (ImFriendEntivity friend : list) {
                // Same rule as above: the first friend seen for each id is kept.
                if (ids.add(friend.getId() + "")) {
                    result.add(friend);
                }
            }
        }
        return result;
    }

    public static List<GroupFriendEntivity> groupUserRemoval(List<GroupFriendEntivity> list) {
        List<GroupFriendEntivity> result = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        if (list != null) {
            for (GroupFriendEntivity member : list) {
                // Members are deduplicated by uid rather than id, keeping the first row per uid.
                if (ids.add(member.getUid() + "")) {
                    result.add(member);
                }
            }
        }
        return result;
    }

    /**
     * 本地保存的群成员
     */
    public static List<GroupFriendEntivity> getGroupUserSss(long groupId) {
        return getGroupUserSss(groupId + "");
    }

    public static List<GroupFriendEntivity> getGroupUserSss(String groupId) {
        try {
            // This query is filtered only by group, not by currentid. A query error gives an empty
            // list.
            return groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=?", groupId));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 群成员（本地），转成好友对象
     */
    public static List<ImFriendEntivity> getAllGroupUeaer(String groupId) {
        List<ImFriendEntivity> result = new ArrayList<>();
        // The list is deduplicated by uid before conversion.
        for (GroupFriendEntivity member : getGroupUserSss(groupId)) {
            result.add(toFriend(member));
        }
        return result;
    }

    /**
     * 群成员（本地），除去自己（@ 列表；邀请入群时不再列出的人）
     */
    public static List<ImFriendEntivity> getOutMeGroupUeaer(String groupId) {
        List<ImFriendEntivity> result = new ArrayList<>();
        for (ImFriendEntivity member : getAllGroupUeaer(groupId)) {
            // The current user's id is compared as a string against each member's id.
            if (!(member.getId() + "").equals(getMyUserId())) {
                result.add(member);
            }
        }
        return result;
    }

    private static ImFriendEntivity toFriend(GroupFriendEntivity member) {
        // The member's friend view takes uid as its id, so callers can compare it with user ids.
        ImFriendEntivity friend = member.getImFriend();
        friend.setId(member.getUid());
        return friend;
    }

    /**
     * 自己在群里的角色（1 群主，2 管理员，3 成员；不在群里 0）
     */
    public static int getGroupRole(String groupId) {
        return getGroupRole(groupId, getMyUserId());
    }

    public static int getGroupRole(String groupId, String userId) {
        try {
            List<GroupFriendEntivity> list = GroupFriendEntivity.find(GroupFriendEntivity.class,
                    "belong_group_id=? and uid=?", groupId, userId);
            if (list != null && list.size() > 0) {
                // The role is parsed from its string form, so a null or non-numeric role throws,
                // is logged, and gives 0.
                return Integer.parseInt(list.get(0).getRole() + "");
            }
        } catch (Exception e) {
            Log.e(TAG, "getGroupRole: " + e.getMessage());
        }
        return 0;
    }

    public static void saveGroupUser(ImFriendEntivity friend, long groupId) {
        // An existing row for the same group and uid is updated; otherwise a new one is created,
        // so repeated saves don't add duplicate members.
        List<GroupFriendEntivity> old = GroupFriendEntivity.find(GroupFriendEntivity.class,
                "belong_group_id=? and uid=?", groupId + "", friend.getId() + "");
        GroupFriendEntivity member = old != null && old.size() > 0 ? old.get(0) : new GroupFriendEntivity();
        member.setBelongGroupId(groupId);
        // currentid is parsed from the stored user id, so this needs a numeric id to be stored.
        member.setCurrentid(Long.parseLong(CurrentUserUtils.userId()));
        member.setUid(friend.getId());
        member.setName(friend.getName());
        member.setNickName(friend.getNickName());
        member.setHeadUrl(friend.getHeadUrl());
        member.setMarkName(friend.getMarkName());
        member.setRole(friend.getRole());
        member.save();
    }

    public static void saveGroupUserS(List<ImFriendEntivity> friends, long groupId) {
        if (friends == null) {
            return;
        }
        // Replaces the group's whole member list by deleting all its rows before saving each
        // friend. A null list leaves the table unchanged; an empty list clears the group.
        GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=?", groupId + "");
        for (ImFriendEntivity friend : friends) {
            saveGroupUser(friend, groupId);
        }
    }

    public static void saveGroupUserS(List<ImFriendEntivity> friends, String groupId) {
        try {
            // A non-numeric group id is logged and nothing changes.
            saveGroupUserS(friends, Long.parseLong(groupId));
        } catch (NumberFormatException e) {
            Log.e(TAG, "saveGroupUserS: " + groupId);
        }
    }

    public static void deleteGroupUser(ImFriendEntivity friend, long groupId) {
        // Removes only that user's row in that group.
        GroupFriendEntivity.deleteAll(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupId + "", friend.getId() + "");
    }

    /**
     * 分页读手机通讯录
     */
    public static List<PhoneUserEntivity> getContactsByPage(ContentResolver resolver, Context context, int pageSize, int offset) {
        List<PhoneUserEntivity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Paging adds LIMIT and OFFSET to the sort clause. For example, pageSize 50 with
            // offset 100 returns the 101st to 150th phone rows by name. Each phone number is a
            // separate row, so a contact with two numbers appears twice.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " limit " + pageSize + " offset " + offset);
            while (cursor != null && cursor.moveToNext()) {
                PhoneUserEntivity user = new PhoneUserEntivity();
                user.setName(cursor.getString(0));
                // Spaces and dashes are removed, so 138 0000-0000 becomes 13800000000. Other
                // characters such as + stay.
                user.setNumber(cursor.getString(1) == null ? "" : cursor.getString(1).replace(" ", "").replace("-", ""));
                list.add(user);
            }
        } catch (Exception e) {
            // A failing query, for example without contacts permission, returns the rows read so
            // far.
            Log.e(TAG, "getContactsByPage: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ 消息

    /**
     * 拼一条旧版消息
     */
    public static ImMessage getTbub(int version, int devType, int geoId, int type, String msgId, long fromid, int fromType,
                                    long destid, String content, int messageType, long sendTime, long receiveTime, int status,
                                    String filePath, String uniqueness, float userVoiceTime, String imageIconUrl) {
        ImMessage tbub = new ImMessage();
        tbub.setVersion(version);
        tbub.setDevType(devType);
        tbub.setUserVoiceTime(userVoiceTime);
        tbub.setType(type);
        tbub.setGeoId(geoId);
        tbub.setMsgId(msgId);
        tbub.setFromid(fromid);
        tbub.setFromType(fromType);
        tbub.setFilePath(filePath);
        tbub.setDestid(destid);
        // Content that is exactly "null" is stored as "null " with a trailing space; all other
        // content is kept as given.
        tbub.setContent("null".equals(content) ? "null " : content);
        tbub.setMessageType(messageType);
        UserEntivity user = getUser();
        // fromname defaults to the current user's nickname or name, or "" if no user is found.
        tbub.setFromname(user == null ? "" : getNick(user));
        tbub.setSendTime(sendTime);
        tbub.setReceiveTime(receiveTime);
        tbub.setStatus(status);
        tbub.setUniqueness(uniqueness);
        // Every message built here starts with sendState 0.
        tbub.setSendState(0);
        tbub.setImageIconUrl(imageIconUrl);
        return tbub;
    }

    /**
     * 拼一条旧版消息，发送人名称用 fromname（群里的群昵称），为空时用自己的昵称
     */
    public static ImMessage getTbub(int version, int devType, int geoId, int type, String msgId, long fromid, int fromType,
                                    long destid, String content, int messageType, long sendTime, long receiveTime, int status,
                                    String filePath, String uniqueness, float userVoiceTime, String imageIconUrl, String fromname) {
        ImMessage tbub = getTbub(version, devType, geoId, type, msgId, fromid, fromType, destid, content, messageType,
                sendTime, receiveTime, status, filePath, uniqueness, userVoiceTime, imageIconUrl);
        // An empty fromname keeps the nickname set by the base overload.
        if (!TextUtils.isEmpty(fromname)) {
            tbub.setFromname(fromname);
        }
        return tbub;
    }

    public static RedPacketEntivity getRedPacket(String json) {
        return new Gson().fromJson(json, RedPacketEntivity.class);
    }

    /**
     * 红包消息内容里的红包 id
     */
    public static String getRedPacketInfo(String json) {
        // Reads redPacketId. A null parse result gives "", and a missing field gives null.
        JSONObject object = JSON.parseObject(json);
        return object == null ? "" : object.getString("redPacketId");
    }

    public static TransferEntivity getTransfer(String json) {
        return new Gson().fromJson(json, TransferEntivity.class);
    }

    /**
     * 转账消息内容里的转账 id
     */
    public static String getTransferInfo(String json) {
        JSONObject object = JSON.parseObject(json);
        // Same rule as for red packets, using the transId field.
        return object == null ? "" : object.getString("transId");
    }

    public static String voiceEntivityToStr(String url, float time) {
        VoiceEntivity voice = new VoiceEntivity();
        voice.setUrl(url);
        voice.setTime(time);
        // Each voice payload carries the sender's current bubble label.
        voice.setMessageBubbleName(getMsgBubbleLabel());
        return new Gson().toJson(voice);
    }

    public static String locationEntivityToStr(String url, String address, double lat, double lut) {
        // Coordinates are turned into strings with String.valueOf, so 39.9 is sent as "39.9".
        return locationEntivityToStr(url, address, String.valueOf(lat), String.valueOf(lut));
    }

    public static String locationEntivityToStr(String url, String address, String lat, String lut) {
        // The LinkedHashMap keeps the output keys in the order url, address, lat, lut.
        JSONObject json = new JSONObject(new LinkedHashMap<String, Object>());
        json.put("url", url);
        json.put("address", address);
        json.put("lat", lat);
        json.put("lut", lut);
        return json.toJSONString();
    }

    /**
     * 当前用户选的消息气泡
     */
    public static String getMsgBubbleLabel() {
        try {
            // A per-user skin row wins. Otherwise the label kept in the current-user settings is
            // used.
            List<ReadySkinBean> skins = ReadySkinBean.find(ReadySkinBean.class, "user_id=?", getMyUserId());
            if (skins != null && skins.size() > 0 && skins.get(0).getMsgSkin() != null) {
                return skins.get(0).getMsgSkin();
            }
        } catch (Exception e) {
            Log.e(TAG, "getMsgBubbleLabel: " + e.getMessage());
        }
        return CurrentUserUtils.msgSkin();
    }



    /**
     * 对方消息的气泡（对方选的气泡 label）
     */
    public static void setMsgBubble(String label, View view) {
        view.setBackground(BubbleUtil.msgBubble(view.getContext(), label, false));
    }

    /**
     * 自己消息的气泡（isOther 为 false）
     */
    public static void setMsgBubble(boolean isOther, View view) {
        // No label is passed, and isOther is flipped, so BubbleUtil receives true for the user's
        // own messages.
        view.setBackground(BubbleUtil.msgBubble(view.getContext(), null, !isOther));
    }

    public static void setAutoLink(TextView textView) {
        // Only web URLs, phone numbers and email addresses become links.
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
    }

    // ------------------------------------------------------------------ 动画

    public static void startAnimal(View view) {
        startAnimal(view, true);
    }

    /**
     * 旋转（开红包）
     *
     * @param infinite 是否一直转
     */
    public static void startAnimal(View view, boolean infinite) {
        // Spins around the view's centre. Each turn takes 800 ms. The finite form repeats 3 times
        // after the first, giving 4 turns in 3.2 s.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(infinite ? Animation.INFINITE : 3);
        view.startAnimation(animation);
    }

    public static void cleanAnimal(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    // ------------------------------------------------------------------ 时间

    /**
     * 秒数转 时:分:秒 / 分:秒
     */
    public static String changeTimestamp(long seconds) {
        // Negative input is clamped to 0, and hours appear only when non-zero. For example, 3725 s
        // gives 01:02:05 and 125 s gives 02:05.
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /**
     * 毫秒时间戳（字符串）转 yyyy-MM-dd HH:mm:ss
     */
    public static String getStrTimeFlong(String time) {
        try {
            // Input is in milliseconds. A non-numeric string is returned unchanged, and null
            // becomes "".
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(time)));
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    /**
     * 毫秒时间戳（字符串）按格式显示，format 为 null 时 yyyy-MM-dd HH:mm
     */
    public static String getTime(String time, String format) {
        try {
            // An invalid pattern throws like bad input does, and the raw time string is returned.
            return new SimpleDateFormat(format == null ? "yyyy-MM-dd HH:mm" : format, Locale.getDefault())
                    .format(new Date(Long.parseLong(time)));
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    /**
     * 秒数转 x小时x分x秒
     */
    public static String getTimeString(long seconds) {
        // Parts that are zero are left out. For example, 3605 gives the hour and second parts
        // only. 0 gives 0 seconds, because seconds are forced when nothing else was added.
        // Negative input yields only a negative seconds part.
        long h = seconds / 3600;
        long min = seconds % 3600 / 60;
        long s = seconds % 60;
        String result = "";
        if (h > 0) {
            result = h + App.getInstance().getResources().getString(vip.songzi.chat.R.string.hour);
        }
        if (min > 0) {
            result += min + App.getInstance().getResources().getString(vip.songzi.chat.R.string.minth);
        }
        if (s > 0 || result.length() == 0) {
            result += s + App.getInstance().getResources().getString(vip.songzi.chat.R.string.second);
        }
        return result;
    }

    // ------------------------------------------------------------------ 版本

    public static String getVersion(Context context) {
        try {
            // Returns the manifest versionName; "" if the package lookup fails.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 比较版本号：v1 比 v2 新返回 1，相同 0，旧 -1
     */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return 0;
        }
        // Splits on dots and compares part by part. Missing parts count as 0, and non-digits are
        // removed. For example, 1.10 vs 1.9 compares 10 with 9 and gives 1, while 1.0 vs 1 gives
        // 0. A null on either side counts as equal.
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // 2-beta becomes 2. A part with no digits becomes 0, and so does a digit run beyond
            // int range.
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 两个经纬度之间的距离（米）
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle. Multiplying by the constant gives metres. The parameters take
        // longitude before latitude.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }

    // ------------------------------------------------------------------ 校验

    /**
     * 手机号（11 位，1 开头）
     */
    public static boolean isMobile(String mobile) {
        // The second digit must be 3 to 9. For example, 13800000000 passes, while 12000000000 or
        // any number with a + prefix fails.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isMobileNO(String mobile) {
        return isMobile(mobile);
    }

    // ------------------------------------------------------------------ 本地设置

    public static String getSf(Context context, String key) {
        // Uses a separate preference file named location, not share_date.
        return context.getSharedPreferences("location", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveSf(Context context, Map<String, String> map) {
        // All entries are written in one apply; under SharedPreferences rules a null value removes
        // its key.
        SharedPreferences.Editor editor = context.getSharedPreferences("location", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * 实验室“看一看”开关：type 1 保存 value，type 2 读取
     */
    public static String saveLook(Context context, String userId, String value, int type) {
        return labSetting(context, userId + "_look", value, type);
    }

    /**
     * 实验室“搜一搜”开关：type 1 保存 value，type 2 读取
     */
    public static String saveSearch(Context context, String userId, String value, int type) {
        return labSetting(context, userId + "_search", value, type);
    }

    private static String labSetting(Context context, String key, String value, int type) {
        // Keys are per user, such as 42_look. Reading returns "0" until a value has been saved.
        if (type == 1) {
            SharedPreferencesUtils.setParam(context, key, value);
            return value;
        }
        return (String) SharedPreferencesUtils.getParam(context, key, "0");
    }

    /**
     * 翻译目标语言：系统语言 -> 百度翻译语言代码
     */
    public static Map<String, String> getMyFanYiMap() {
        // Chinese keys join language and country (zhCN, zhTW, zhHK), while the others use the bare
        // language. A new map is built on each call.
        Map<String, String> map = new HashMap<>();
        map.put("zhCN", "zh");
        map.put("zhTW", "cht");
        map.put("zhHK", "cht");
        map.put("en", "en");
        map.put("ja", "jp");
        map.put("ko", "kor");
        map.put("fr", "fra");
        map.put("es", "spa");
        map.put("ru", "ru");
        map.put("de", "de");
        map.put("it", "it");
        map.put("pt", "pt");
        map.put("th", "th");
        map.put("ar", "ara");
        map.put("vi", "vie");
        return map;
    }

    // ------------------------------------------------------------------ 文件

    public static boolean isExsite(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 网络文件在本地的保存路径（SD 卡 songzi 目录 + 文件名）
     */
    public static String getFilePath(String url) {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        return FileSaveUtil.getSdCardPath() + "songzi/" + name;
    }

    public static String getRealFilePath(Context context, Uri uri) {
        return FileSaveUtil.getPath(context, uri);
    }

    /**
     * 用系统应用打开文件
     */
    public static Intent openFile(String filePath) {
        File file = new File(filePath);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(App.getInstance(), "vip.songzi.chat.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        return intent;
    }

    /**
     * 视频插入相册用的 ContentValues
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // time is in milliseconds. DATE_TAKEN keeps milliseconds, while DATE_MODIFIED and
        // DATE_ADDED are in seconds; for example, 1700000000123 becomes 1700000000.
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * 下载视频到 SD 卡 easyVideo 目录（后台线程）
     */
    public static void downLoadVideo(final String url) {
        // Runs on a new plain thread with no callback, so the caller is not told when or whether
        // it finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = FileSaveUtil.createSDDirectory(FileSaveUtil.getSdCardPath() + "easyVideo/");
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    // The URL passes through BaseNet.redirect before the request is built. bytes()
                    // reads the whole body into memory before it is written.
                    okhttp3.Response response = new okhttp3.OkHttpClient().newCall(
                            new okhttp3.Request.Builder().url(com.yuyh.library.nets.BaseNet.redirect(url)).build()).execute();
                    if (response.body() != null) {
                        FileOutputStream out = new FileOutputStream(new File(dir, name));
                        out.write(response.body().bytes());
                        out.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "downLoadVideo: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 截取 view 的图像保存到相册目录
     */
    public static void screenShort(View view, Activity activity) throws IOException {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Saved under the public Pictures/songzi folder, with the current millis as the file name.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "songzi");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("mkdirs failed");
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();
        // The media scanner broadcast makes the new file show up in gallery apps.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        showToast(activity, "已保存到相册");
    }

    public static void fullScreen(Activity activity) {
        // The flag stays on this window until it is cleared again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
