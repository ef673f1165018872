/*
 * One list entry, read by fromJson; missing strings stay null.
 */
package com.valnezo.store.network.model;

import org.json.JSONObject;

/**
 * A package in the store's lists (recommended, preloaded).
 */
public class PackageItem {

    public String guid;
    public String name;
    public String cover;
    public String intro;
    /**
     * "emoji" or "sticker".
     */
    public String type;

    public static PackageItem fromJson(JSONObject o) {
        PackageItem item = new PackageItem();
        item.guid = o.optString("guid", null);
        item.name = o.optString("name", null);
        item.cover = o.optString("cover", null);
        item.intro = o.optString("intro", null);
        // A missing type defaults to "sticker", so only emoji packages need to state their type.
        item.type = o.optString("type", "sticker");
        return item;
    }
}
