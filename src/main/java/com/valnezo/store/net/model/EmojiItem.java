/*
 * Plain data that fromJson builds from one JSON object; the fields are public and set directly,
 * e.g. PackageDetail fills packageId.
 */
package com.valnezo.store.net.model;

import java.io.Serializable;

/**
 * An emoji as the store's cloud describes it (package detail, sticker meta, collection).
 */
public class EmojiItem implements Serializable {

    /**
     * Fixed, so the serialized form's version id does not change when members are added.
     */
    private static final long serialVersionUID = 1L;

    public String guid;
    public String code;
    public String text;
    public String image;
    public String thumb;
    /**
     * Null when the answer leaves it out; PackageDetail.fromJson then sets it to the package's
     * guid.
     */
    public String packageId;
    /**
     * true for a small emoji drawn inside text, false for a sticker.
     */
    public boolean emoji;
    public boolean animated;
    public int width;
    public int height;

    /**
     * Missing keys give null strings, false flags and 0 sizes.
     */
    public static EmojiItem fromJson(org.json.JSONObject o) {
        EmojiItem item = new EmojiItem();
        item.guid = o.optString("guid", null);
        item.code = o.optString("code", null);
        item.text = o.optString("text", null);
        item.image = o.optString("image", null);
        item.thumb = o.optString("thumb", null);
        item.packageId = o.optString("packageId", null);
        item.emoji = o.optBoolean("emoji", false);
        item.animated = o.optBoolean("animated", false);
        item.width = o.optInt("width", 0);
        item.height = o.optInt("height", 0);
        return item;
    }
}
