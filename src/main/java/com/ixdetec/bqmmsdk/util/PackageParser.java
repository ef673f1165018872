/*
 * Converts the store's network models into the keyboard's Emoji and EmojiPackage beans.
 * parseDetail builds the package bean and fills its emoji list through parseEmojis, which maps
 * each item with parseEmoji and keeps the list order.
 */
package com.ixdetec.bqmmsdk.util;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.valnezo.store.net.model.EmojiItem;
import com.valnezo.store.net.model.PackageDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the cloud's answers into the keyboard's beans.
 */
public class PackageParser {

    /**
     * @return the emojis, in order; null when items is null
     */
    public static List<Emoji> parseEmojis(List<? extends EmojiItem> items) {
        if (items == null) {
            return null;
        }
        // Sized to the input up front; an empty input gives an empty list, not null.
        List<Emoji> emojis = new ArrayList<>(items.size());
        for (EmojiItem item : items) {
            emojis.add(parseEmoji(item));
        }
        return emojis;
    }

    public static Emoji parseEmoji(EmojiItem item) {
        Emoji emoji = new Emoji();
        // A missing guid falls back to the emoji code, so an emoji with a code always has an
        // identifier; e.g. guid null and code "abc" give guid "abc".
        emoji.setGuid(item.guid != null ? item.guid : item.code);
        emoji.setPackageId(item.packageId);
        emoji.setEmoCode(item.code);
        emoji.setEmoText(item.text);
        emoji.setMainImage(item.image);
        emoji.setThumbnail(item.thumb);
        emoji.setEmoji(item.emoji);
        emoji.setAnimated(item.animated);
        emoji.setWidth(item.width);
        emoji.setHeight(item.height);
        return emoji;
    }

    /**
     * @return a package with its emojis, not yet downloaded (tab "1", preload)
     */
    public static EmojiPackage parseDetail(PackageDetail detail) {
        EmojiPackage p = new EmojiPackage();
        p.setGuid(detail.guid);
        p.setName(detail.name);
        p.setCover(detail.cover);
        p.setType(detail.type);
        p.setTab_type("1");
        p.setDownstate("0");
        // A detail whose emoji list is null leaves the package's emojis null, because parseEmojis
        // passes null through.
        p.setEmojis(parseEmojis(detail.getEmojiList()));
        return p;
    }
}
