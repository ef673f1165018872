/*
 * Maps the store's package list items to keyboard package beans, one per item and in the same
 * order, and inherits the emoji and detail parsing of the util parser.
 */
package com.ixdetec.bqmmsdk.utils;

import android.content.Context;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.valnezo.store.network.model.PackageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The parser of com.ixdetec.bqmmsdk.util, plus the store's package lists.
 */
public class PackageParser extends com.ixdetec.bqmmsdk.util.PackageParser {

    /**
     * @return the packages, not downloaded, without emojis; null when items is null
     */
    public static List<EmojiPackage> parse(Context context, List<PackageItem> items) {
        if (items == null) {
            return null;
        }
        List<EmojiPackage> packages = new ArrayList<>(items.size());
        for (PackageItem item : items) {
            // Only the summary fields are copied; the emoji list stays unset here, unlike
            // parseDetail, which fills it.
            EmojiPackage p = new EmojiPackage();
            p.setGuid(item.guid);
            p.setName(item.name);
            p.setCover(item.cover);
            p.setIntro(item.intro);
            p.setType(item.type);
            p.setTab_type("1");
            p.setDownstate("0");
            packages.add(p);
        }
        return packages;
    }
}
