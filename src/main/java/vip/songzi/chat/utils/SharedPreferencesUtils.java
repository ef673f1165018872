/*
 * Wraps the app's private preference file share_date. setParam and getParam use the runtime type
 * of the value or the default to pick the typed accessor. A few named settings sit on top of them.
 * Download cache entries are kept in a separate file_cache file keyed by URL. All access goes
 * through the application context. Writes use apply, which updates memory at once and saves to
 * disk in the background.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具：按默认值的类型存取。
 */
public class SharedPreferencesUtils {
    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "share_date";
    /**
     * 文件下载缓存：url -> 本地路径
     */
    private static final String FILE_CACHE_NAME = "file_cache";
    private static final String BURN_DEFAULT_TIME = "burn_default_time";
    private static final String NOTIFICATION_DIALOG_READ = "notification_dialog_read";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，根据 object 的类型选择存储方法
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Strings and all other types, such as a Double, are stored through toString. null is
            // stored as an empty string, so getParam later returns "" rather than its default.
            editor.putString(key, object == null ? "" : object.toString());
        }
        editor.apply();
    }

    /**
     * 读取数据，根据默认值的类型选择读取方法
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        try {
            // The default must match the type the key was saved with. Reading a key saved as int
            // with a Long default makes the framework throw ClassCastException, which is caught
            // below and the default returned.
            if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            // A default of any other type, or null, reads a string. A null default returns null
            // when the key is absent. A non-String default such as a Double is passed as its
            // string form, so the result is a String and not the default's type.
            return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        } catch (ClassCastException e) {
            return defaultObject;
        }
    }

    /**
     * 阅后即焚默认时间（秒），默认 30
     */
    public static int getBurnDefaultTime(Context context) {
        // Returns 30 until saveBurnDefaultTime has stored a value.
        return sp(context).getInt(BURN_DEFAULT_TIME, 30);
    }

    public static void saveBurnDefaultTime(Context context, int time) {
        sp(context).edit().putInt(BURN_DEFAULT_TIME, time).apply();
    }

    /**
     * 通知权限提示框是否已看过
     */
    public static boolean getNotificationDialogRead(Context context) {
        return sp(context).getBoolean(NOTIFICATION_DIALOG_READ, false);
    }

    public static void setNotificationDialogRead(Context context) {
        // Can only be set to true; nothing here resets it.
        sp(context).edit().putBoolean(NOTIFICATION_DIALOG_READ, true).apply();
    }

    /**
     * 已下载文件的本地路径，未下载返回 ""
     */
    public static String getFileCache(Context context, String url) {
        // A null url maps to the key "", so all null urls share one entry. A url never saved
        // returns "" rather than null.
        return context.getApplicationContext().getSharedPreferences(FILE_CACHE_NAME, Context.MODE_PRIVATE)
                .getString(url == null ? "" : url, "");
    }

    public static void saveFileCache(Context context, String url, String path) {
        // Overwrites any earlier path for the same url. Under SharedPreferences rules, a null path
        // removes the entry.
        context.getApplicationContext().getSharedPreferences(FILE_CACHE_NAME, Context.MODE_PRIVATE)
                .edit().putString(url == null ? "" : url, path).apply();
    }
}
