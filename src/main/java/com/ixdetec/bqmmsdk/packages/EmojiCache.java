/*
 * Keeps the downloaded packages in one in-memory list, mirrored into SharedPreferences as a single
 * Gson JSON string. all() creates the list lazily and, the first time a context is available,
 * merges the saved packages into it. Every public method goes through all() and is synchronized on
 * the singleton, and every change rewrites the whole list with save(). Packages saved before a
 * context exists live only in memory until a save runs after the context is set.
 */
package com.ixdetec.bqmmsdk.packages;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages downloaded to the device, with their emojis. Kept in SharedPreferences (in memory
 * while the SDK has no context). The built-in packages' emojis are always known.
 */
public class EmojiCache {

    private static final String PREFS = "bqmm_emoji_cache";
    private static final String KEY_PACKAGES = "packages";

    private static EmojiCache instance;

    private final Gson gson = new Gson();
    private List<EmojiPackage> packages;
    /**
     * True once preferences were available; it stays false while there is no context, so reading
     * is tried again on every call until one is set.
     */
    private boolean loaded;

    /**
     * Synchronized so two threads cannot each create a cache.
     */
    public static synchronized EmojiCache getInstance() {
        if (instance == null) {
            instance = new EmojiCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private List<EmojiPackage> all() {
        if (packages == null) {
            packages = new ArrayList<>();
        }
        if (!loaded) {
            SharedPreferences p = prefs();
            // Marked loaded as soon as preferences exist, even when nothing is stored.
            loaded = p != null;
            String json = p == null ? null : p.getString(KEY_PACKAGES, null);
            if (json != null) {
                List<EmojiPackage> saved = gson.fromJson(json, new TypeToken<List<EmojiPackage>>() {
                }.getType());
                if (saved != null) {
                    // Saved packages go in front of those added in memory, in saved order, and a
                    // saved guid already in memory is skipped so the memory copy wins: memory [B]
                    // and saved [A, B, C] give [A, C, B].
                    int at = 0;
                    for (EmojiPackage s : saved) {
                        boolean known = false;
                        for (EmojiPackage m : packages) {
                            // Every stored package needs a non-null guid, since equals is called
                            // on it here and in the other lookups.
                            if (m.getGuid().equals(s.getGuid())) {
                                known = true;
                                break;
                            }
                        }
                        if (!known) {
                            packages.add(at++, s);
                        }
                    }
                }
            }
        }
        return packages;
    }

    private void save() {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes in the background; the in-memory list is already current.
            p.edit().putString(KEY_PACKAGES, gson.toJson(packages)).apply();
        }
    }

    /**
     * @return the downloaded packages in the order they were downloaded (a new list)
     */
    public synchronized List<EmojiPackage> getPackages() {
        // A copy, so callers cannot change the cached list, though the packages in it are shared.
        return new ArrayList<>(all());
    }

    public synchronized EmojiPackage getPackage(String guid) {
        for (EmojiPackage p : all()) {
            if (p.getGuid().equals(guid)) {
                return p;
            }
        }
        return null;
    }

    /**
     * @return a new list of the package's emojis (empty when the package is unknown)
     */
    public synchronized List<Emoji> getEmojis(String guid) {
        List<Emoji> builtIn = DefaultPackages.getEmojis(guid);
        if (builtIn != null) {
            // The built-in list is freshly built on each call.
            return builtIn;
        }
        EmojiPackage p = getPackage(guid);
        if (p == null || p.getEmojis() == null) {
            return new ArrayList<>();
        }
        // The list is copied, but its Emoji objects are the cache's own.
        return new ArrayList<>(p.getEmojis());
    }

    /**
     * Saves a downloaded package with its emojis; a package with the same guid is replaced.
     */
    public synchronized void savePackage(EmojiPackage emojiPackage) {
        List<EmojiPackage> list = all();
        for (int i = 0; i < list.size(); i++) {
            // Removing and then appending moves a re-saved package to the end, so the order
            // follows the latest save.
            if (list.get(i).getGuid().equals(emojiPackage.getGuid())) {
                list.remove(i);
                break;
            }
        }
        list.add(emojiPackage);
        save();
    }

    public synchronized void removePackage(EmojiPackage emojiPackage) {
        List<EmojiPackage> list = all();
        for (int i = 0; i < list.size(); i++) {
            // Only the first package with that guid is removed, and save runs only when one was
            // found.
            if (list.get(i).getGuid().equals(emojiPackage.getGuid())) {
                list.remove(i);
                save();
                return;
            }
        }
    }

    public synchronized void removeEmoji(Emoji emoji) {
        if (emoji == null) {
            return;
        }
        for (EmojiPackage p : all()) {
            List<Emoji> emojis = p.getEmojis();
            if (emojis == null) {
                continue;
            }
            for (int i = 0; i < emojis.size(); i++) {
                Emoji e = emojis.get(i);
                // Matches by emoji code across all packages and removes only the first match; an
                // emoji without a code never matches, and nothing is saved when there is no match.
                if (e.getEmoCode() != null && e.getEmoCode().equals(emoji.getEmoCode())) {
                    emojis.remove(i);
                    save();
                    return;
                }
            }
        }
    }
}
