/*
 * Parses a tag's text, two optional colours and up to two icon urls from JSON. color turns a
 * colour string into an ARGB int with Color.parseColor, and gives null instead of throwing.
 */
package com.valnezo.core.data.model;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tag laid over a sticker message: a text on a coloured band and up to two icons (left,
 * right). Colours are null when not given.
 */
public class TagInfo {

    public String text;
    public Integer backgroundColor;
    public Integer textColor;
    /**
     * icons[0] is the left icon's url, icons[1] the right one's; either may be null.
     */
    public String[] icons = new String[2];

    public static TagInfo fromJson(JSONObject o) {
        TagInfo tag = new TagInfo();
        tag.text = o.optString("text", null);
        tag.backgroundColor = color(o.optString("backgroundColor", null));
        tag.textColor = color(o.optString("textColor", null));
        JSONArray icons = o.optJSONArray("icons");
        if (icons != null) {
            for (int i = 0; i < 2 && i < icons.length(); i++) {
                // A JSON null entry stays null and is not read as text; entries after the second
                // are ignored.
                tag.icons[i] = icons.isNull(i) ? null : icons.optString(i, null);
            }
        }
        return tag;
    }

    /**
     * Package-private so ImageTailInfo parses colours the same way. "#FF0000" gives opaque red, a
     * name such as "red" also works, and "xyz" gives null.
     */
    static Integer color(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
