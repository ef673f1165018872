/*
 * Builds the tail description from the store's JSON. type and richId are copied directly. When an
 * appInfo object is present, its captions, colours and optional tag are parsed, and any missing
 * piece keeps its default.
 */
package com.valnezo.core.data.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the store shows with a sticker message (its "image tail"): type 1 an app's ad (appInfo),
 * type 3 a rich content (richId), 0 nothing.
 */
public class ImageTailInfo {

    public int type;
    public String richId;
    /**
     * Null when the JSON has no appInfo object, whatever the type.
     */
    public AppInfo appInfo;

    public static class AppInfo {
        public String id;
        public String link;
        public String avatar;
        /**
         * The caption and the action text, in that order; may be shorter.
         */
        public String[] captions = new String[0];
        /**
         * The caption's and the action's colours.
         */
        public int[] captionColors = {0xFF999999, 0xFF1AC6DF};
        /**
         * Null when appInfo has no tag object.
         */
        public TagInfo tag;
    }

    public static ImageTailInfo fromJson(JSONObject o) {
        ImageTailInfo info = new ImageTailInfo();
        info.type = o.optInt("type", 0);
        info.richId = o.optString("richId", null);
        JSONObject app = o.optJSONObject("appInfo");
        if (app != null) {
            AppInfo a = new AppInfo();
            a.id = app.optString("id", null);
            a.link = app.optString("link", null);
            a.avatar = app.optString("avatar", null);
            JSONArray captions = app.optJSONArray("captions");
            if (captions != null) {
                a.captions = new String[captions.length()];
                for (int i = 0; i < captions.length(); i++) {
                    // Each entry keeps its position, and a missing one becomes an empty string.
                    a.captions[i] = captions.optString(i, "");
                }
            }
            JSONArray colors = app.optJSONArray("captionColors");
            if (colors != null) {
                // Only the first two entries are read, and one that does not parse as a colour
                // keeps its default. For example, ["bad", "#FF0000"] changes only the action
                // colour.
                for (int i = 0; i < 2 && i < colors.length(); i++) {
                    Integer c = TagInfo.color(colors.optString(i, null));
                    if (c != null) {
                        // The default array is created per instance, so this write affects only
                        // this AppInfo.
                        a.captionColors[i] = c;
                    }
                }
            }
            JSONObject tag = app.optJSONObject("tag");
            a.tag = tag == null ? null : TagInfo.fromJson(tag);
            info.appInfo = a;
        }
        return info;
    }
}
