/*
 * Reads ANDROID_ID from Settings.Secure through the caller's content resolver, so any context
 * works because only its resolver is used.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备相关的小工具
 */
public class Utils {

    /**
     * 设备的唯一标识（ANDROID_ID，取不到时为空字符串）
     */
    public static String getUDID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
