/*
 * Wraps the collection endpoints of StoreHttp: has and list use GET, add uses POST. Each sends a
 * "type" parameter (STICKER or GIF) plus an "id" when one is given, and StoreHttp adds the user.
 * Results reach the caller's callback on the main thread, already translated from the raw JSON
 * data.
 */
package com.valnezo.store.net;

import com.ixdetec.bqmmsdk.ui.model.EmojiItem;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's collection in the store's cloud: stickers (by code) and GIFs (by id).
 */
public class CollectionApi {

    public static final String STICKER = "sticker";
    public static final String GIF = "gif";

    public interface ListCallback {
        void onLoaded(List<EmojiItem> items);

        void onFailure(int code, String message);
    }

    public static void has(String type, String id, final CollectionExistsCallback callback) {
        StoreHttp.get("collection/has", params(type, id), new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                // Only a JSON true counts as present; false, null, the string "true" or 1 all
                // report false.
                callback.onSuccess(Boolean.TRUE.equals(data));
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    public static void add(String type, String id, final DTOutcomeListener listener) {
        StoreHttp.post("collection/add", params(type, id), new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                // The listener may be null here, unlike the callbacks of has and list.
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null) {
                    listener.onFailure(code, message);
                }
            }
        });
    }

    public static void list(String type, final ListCallback callback) {
        StoreHttp.get("collection/list", params(type, null), new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                List<EmojiItem> items = new ArrayList<>();
                // An answer that is not an array yields an empty list rather than a failure, so
                // zero items covers both an empty collection and an unexpected answer.
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    for (int i = 0; i < array.length(); i++) {
                        // This is the keyboard library's EmojiItem, not the store's
                        // net.model.EmojiItem of the same name.
                        items.add(EmojiItem.fromJson(array.optJSONObject(i)));
                    }
                }
                callback.onLoaded(items);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    private static Map<String, String> params(String type, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // A null id leaves the key out, which list relies on.
        if (id != null) {
            params.put("id", id);
        }
        return params;
    }
}
