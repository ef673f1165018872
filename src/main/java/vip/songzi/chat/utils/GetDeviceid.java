/*
 * Returns a per-install device id: a 32-character hex UUID with the dashes removed. It is created
 * on the first call and kept in shared preferences, so later calls return the same value.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 本机设备标识：首次生成一个 UUID 并保存（CurrentUserUtils.UserConstants.DEVICE_TOKEN_UUID），以后一直返回它。
 * 登录、PC 登录状态和“其他设备登录”判断都用它区分设备。
 */
public class GetDeviceid {
    private static final String KEY = "device.token.uuid";

    /**
     * Synchronized so that two concurrent first calls cannot each generate and store a different
     * id.
     */
    public static synchronized String id(Context context) {
        String uuid = (String) SharedPreferencesUtils.getParam(context, KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtils.setParam(context, KEY, uuid);
        }
        return uuid;
    }
}
