/*
 * Wraps one private SharedPreferences file that is opened once in the constructor and writes
 * single string values to it.
 */
package com.yuyh.library.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个 SharedPreferences 文件的读写
 */
public class PrefsUtils {

    private final SharedPreferences prefs;

    /**
     * @param prefName SharedPreferences 文件名
     */
    public PrefsUtils(Context context, String prefName) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * 保存字符串
     */
    public void put(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }
}
