/*
 * Parses one search result from JSON into public fields. The keys image, thumb and still map to
 * primaryText, secondaryText and fallbackText. The class also tells which url to display and
 * whether the item animates.
 */
package com.valnezo.core.data.entity.search;

import org.json.JSONObject;

/**
 * One GIF search result. type 0 a GIF, 1 a still picture, 3 a sticker: primaryText is the
 * picture's url, secondaryText a smaller one, fallbackText a still one. type 2 is a link to more
 * (detail.url).
 */
public class SearchItemData {

    public static class Detail {
        public String url;
    }

    public int type;
    public String id;
    public String text;
    public String primaryText;
    public String secondaryText;
    public String fallbackText;
    public Detail detail = new Detail();
    public int width;
    public int height;

    public boolean isAnimated() {
        // Only type 0 counts as animated; types 1, 2 and 3 all give false.
        return type == 0;
    }

    /**
     * @return the url to show: the first of primaryText, secondaryText, fallbackText that is set
     */
    public String imageUrl() {
        if (primaryText != null && primaryText.length() > 0) {
            return primaryText;
        }
        if (secondaryText != null && secondaryText.length() > 0) {
            return secondaryText;
        }
        // fallbackText is returned even when null or empty, so the result can be null. With image
        // "" and thumb "t.gif", the result is "t.gif".
        return fallbackText;
    }

    public static SearchItemData fromJson(JSONObject o) {
        SearchItemData item = new SearchItemData();
        item.type = o.optInt("type", 0);
        // Absent string keys leave null, and absent numbers leave 0.
        item.id = o.optString("id", null);
        item.text = o.optString("text", null);
        item.primaryText = o.optString("image", null);
        item.secondaryText = o.optString("thumb", null);
        item.fallbackText = o.optString("still", null);
        item.detail.url = o.optString("url", null);
        item.width = o.optInt("width", 0);
        item.height = o.optInt("height", 0);
        return item;
    }
}
