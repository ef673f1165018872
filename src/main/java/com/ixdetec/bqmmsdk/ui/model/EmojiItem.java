/*
 * Gives the store's emoji model a subclass in this package: fromJson lets the base model parse the
 * JSON, then copies each field onto a new instance of this subclass, so callers receive the
 * subclass type.
 */
package com.ixdetec.bqmmsdk.ui.model;

/**
 * An emoji as a keyboard page lists it (the collection tab): the cloud's item.
 */
public class EmojiItem extends com.valnezo.store.net.model.EmojiItem {

    private static final long serialVersionUID = 1L;

    public static EmojiItem fromJson(org.json.JSONObject o) {
        com.valnezo.store.net.model.EmojiItem base = com.valnezo.store.net.model.EmojiItem.fromJson(o);
        EmojiItem item = new EmojiItem();
        item.guid = base.guid;
        item.code = base.code;
        item.text = base.text;
        item.image = base.image;
        item.thumb = base.thumb;
        item.packageId = base.packageId;
        item.emoji = base.emoji;
        item.animated = base.animated;
        item.width = base.width;
        item.height = base.height;
        return item;
    }
}
