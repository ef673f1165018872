/*
 * Built by fromJson from one entry of a detail answer: the package's own fields, plus an emojis
 * array read into EmojiItem objects in order.
 */
package com.valnezo.store.net.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A package with its emojis, the answer of the package detail request.
 */
public class PackageDetail {

    public String guid;
    public String name;
    public String cover;
    public String type;
    /**
     * Never null: it starts empty and stays empty when the answer has no emojis array.
     */
    private List<EmojiItem> emojiList = new ArrayList<>();

    public List<EmojiItem> getEmojiList() {
        return emojiList;
    }

    public static PackageDetail fromJson(JSONObject o) {
        PackageDetail detail = new PackageDetail();
        detail.guid = o.optString("guid", null);
        detail.name = o.optString("name", null);
        detail.cover = o.optString("cover", null);
        detail.type = o.optString("type", null);
        JSONArray emojis = o.optJSONArray("emojis");
        if (emojis != null) {
            for (int i = 0; i < emojis.length(); i++) {
                EmojiItem item = EmojiItem.fromJson(emojis.optJSONObject(i));
                // Emojis that name no package take the detail's guid, so each item can be traced
                // to its package.
                if (item.packageId == null) {
                    item.packageId = detail.guid;
                }
                detail.emojiList.add(item);
            }
        }
        return detail;
    }
}
