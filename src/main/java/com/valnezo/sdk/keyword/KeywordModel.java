/*
 * Fetches the gif/hot endpoint and turns its array into Keyword objects for one callback. The
 * callback always gets a list, never null. A failure and a reply that is not an array both give an
 * empty list.
 */
package com.valnezo.sdk.keyword;

import com.valnezo.store.net.StoreHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The GIF search's hot keywords, from the store's cloud.
 */
public class KeywordModel {

    public static class Keyword {
        public String keyword;
        /**
         * A GIF of the keyword, shown while no search is made.
         */
        public String image;
        public int width;
        public int height;
    }

    public interface Callback {
        void onLoaded(ArrayList<Keyword> keywords);
    }

    /**
     * Loads the hot keywords; on failure the callback gets an empty list.
     */
    public static void loadHot(final Callback callback) {
        StoreHttp.get("gif/hot", null, new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<Keyword> keywords = new ArrayList<>();
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    for (int i = 0; i < array.length(); i++) {
                        // Entries are read in order. Missing fields give null text and a size of
                        // 0, and the entry is still added.
                        JSONObject o = array.optJSONObject(i);
                        Keyword k = new Keyword();
                        k.keyword = o.optString("keyword", null);
                        k.image = o.optString("image", null);
                        k.width = o.optInt("width", 0);
                        k.height = o.optInt("height", 0);
                        keywords.add(k);
                    }
                }
                // Called once per load with the complete list, in the server's order.
                callback.onLoaded(keywords);
            }

            @Override
            public void onFailure(int code, String message) {
                // The error code and message are dropped, so a failure looks the same as having no
                // hot keywords.
                callback.onLoaded(new ArrayList<Keyword>());
            }
        });
    }
}
