/*
 * Keeps a lazily built code-to-emoji map over every cached package plus the default package,
 * shared through one instance. Both methods lock the same monitor, so a lookup never sees a
 * half-built map, and refresh only marks the map stale for the next lookup to rebuild.
 */
package com.ixdetec.bqmmsdk.data;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.packages.DefaultPackages;
import com.ixdetec.bqmmsdk.packages.EmojiCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds an emoji by its code among the downloaded packages, so a message's sticker is drawn from
 * the device when it can be. refresh() after packages change.
 */
public class EmojiDataCenter {

    private static final EmojiDataCenter instance = new EmojiDataCenter();

    private Map<String, Emoji> byCode;

    public static EmojiDataCenter getInstance() {
        return instance;
    }

    public synchronized void refresh() {
        byCode = null;
    }

    /**
     * @return the emoji, or null when no downloaded package has that code
     */
    public synchronized Emoji getEmoji(String code) {
        if (code == null) {
            return null;
        }
        // Null means stale: the map is rebuilt from scratch here, so a refresh costs nothing until
        // the next lookup.
        if (byCode == null) {
            Map<String, Emoji> map = new HashMap<>();
            for (EmojiPackage p : EmojiCache.getInstance().getPackages()) {
                List<Emoji> emojis = p.getEmojis();
                if (emojis != null) {
                    for (Emoji e : emojis) {
                        if (e.getEmoCode() != null) {
                            // When two packages share a code, the package met later replaces the
                            // earlier one.
                            map.put(e.getEmoCode(), e);
                        }
                    }
                }
            }
            // Default emojis go in last, so on a shared code they win over any cached package.
            for (Emoji e : DefaultPackages.getEmojis(DefaultPackages.DEFAULT_GUID)) {
                map.put(e.getEmoCode(), e);
            }
            byCode = map;
        }
        return byCode.get(code);
    }
}
