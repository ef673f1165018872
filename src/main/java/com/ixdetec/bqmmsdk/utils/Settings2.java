/*
 * Stores the keyboard's settings as strings under fixed keys, with lists encoded as JSON through
 * Gson. Every read and write goes through getString and putString, which use SharedPreferences
 * when AppContextHolder has a context and a private in-memory map otherwise. Lists come back as
 * new objects on each read, so changing one only takes effect after it is saved again.
 */
package com.ixdetec.bqmmsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The keyboard's saved settings: the order of its packages, the store's recommended packages and
 * when they expire, the packages the user removed. Kept in SharedPreferences, or in memory while
 * the SDK has no context.
 */
public class Settings2 {

    private static final String PREFS = "bqmm_settings";
    private static final String KEY_ORDER = "package_order";
    private static final String KEY_ORDER_JSON = "package_order_json";
    private static final String KEY_RECOMMEND = "recommend_packages";
    private static final String KEY_RECOMMEND_EXPIRE = "recommend_expire_time";
    private static final String KEY_EXCLUDED = "excluded_packages";

    /**
     * Eagerly created singleton; it holds no context itself and asks AppContextHolder on every
     * access.
     */
    private static final Settings2 instance = new Settings2();

    private final Gson gson = new Gson();
    /**
     * Fallback store used only while no context is available; it is accessed only from the
     * synchronized getString and putString.
     */
    private final Map<String, Object> memory = new HashMap<>();

    public static Settings2 getInstance() {
        return instance;
    }

    /**
     * Fetched anew on each call, so storage switches to the preferences as soon as a context is
     * set.
     */
    private SharedPreferences prefs() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * synchronized on the instance, so two threads never read and write the map at the same time.
     */
    private synchronized String getString(String key) {
        SharedPreferences p = prefs();
        if (p == null) {
            return (String) memory.get(key);
        }
        return p.getString(key, null);
    }

    private synchronized void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p == null) {
            memory.put(key, value);
        } else {
            // apply writes to disk asynchronously, but it updates the in-memory copy of
            // SharedPreferences first, so a following getString already sees the new value.
            p.edit().putString(key, value).apply();
        }
    }

    /**
     * @return the guids of the keyboard's packages in tab order, or null before any was saved
     */
    public List<String> getPackageOrder() {
        String json = getString(KEY_ORDER);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken carries the generic List<String> type that a plain class literal
        // would lose, so Gson rebuilds a list of strings.
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * A null list is stored as the JSON text null, which Gson reads back as null.
     */
    public void savePackageOrder(List<String> guids) {
        putString(KEY_ORDER, gson.toJson(guids));
    }

    /**
     * @return the order as saved by earlier versions, a JSON array of guids, or null
     */
    public String getPackageOrderJson() {
        return getString(KEY_ORDER_JSON);
    }

    public List<EmojiPackage> getRecommendPackages() {
        String json = getString(KEY_RECOMMEND);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<EmojiPackage>>() {
        }.getType());
    }

    public void saveRecommendPackages(List<EmojiPackage> packages) {
        putString(KEY_RECOMMEND, gson.toJson(packages));
    }

    /**
     * @return when the saved recommendations expire (ms since the epoch); 0 when none were saved
     */
    public Long getRecommendExpireTime() {
        String value = getString(KEY_RECOMMEND_EXPIRE);
        // A missing value gives 0, earlier than any real timestamp; a stored value is parsed as
        // decimal text.
        return value == null ? 0L : Long.valueOf(value);
    }

    public void setRecommendExpireTime(long time) {
        putString(KEY_RECOMMEND_EXPIRE, String.valueOf(time));
    }

    /**
     * @return guids of the packages the user removed from the keyboard, which are not added back
     */
    public List<String> getExcludedPackageGuids() {
        String json = getString(KEY_EXCLUDED);
        if (json == null) {
            // A fresh mutable list, so addExcludedPackageGuid can add to it directly.
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public void addExcludedPackageGuid(String guid) {
        // The contains check keeps each guid once, e.g. adding "a" twice stores ["a"]; when the
        // guid is already present, nothing is written.
        List<String> guids = getExcludedPackageGuids();
        if (!guids.contains(guid)) {
            guids.add(guid);
            putString(KEY_EXCLUDED, gson.toJson(guids));
        }
    }
}
