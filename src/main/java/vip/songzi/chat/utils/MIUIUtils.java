/*
 * Tells MIUI, EMUI and other builds apart by whether the matching system property is non-empty.
 * The MIUI property is checked first, so a device that reports both counts as MIUI.
 */
package vip.songzi.chat.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断系统定制版本：小米 MIUI 为 "sys_miui"，华为 EMUI 为 "sys_emui"，其它为 "sys_other"
 */
public class MIUIUtils {

    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_OTHER = "sys_other";

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    public static String getSystem() {
        if (!TextUtils.isEmpty(getProp(KEY_MIUI_VERSION_NAME))) {
            return SYS_MIUI;
        }
        if (!TextUtils.isEmpty(getProp(KEY_EMUI_VERSION))) {
            return SYS_EMUI;
        }
        return SYS_OTHER;
    }

    /**
     * 读系统属性（android.os.SystemProperties），取不到时为空字符串
     */
    private static String getProp(String key) {
        try {
            // SystemProperties is reached by reflection. get(key, "") returns "" for an unset key,
            // and any reflection failure also yields "", which getSystem reads as sys_other.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
