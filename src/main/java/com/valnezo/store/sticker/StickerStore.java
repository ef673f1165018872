/*
 * Keeps one StickerHolder per sticker code in a process-wide map. preload asks stickers/meta only
 * for codes that are not held yet, stores a holder for each returned entry, then reports on the
 * main thread. getHolder reads the map from any thread, so callers preload first and read holders
 * once onMetaReady comes.
 */
package com.valnezo.store.sticker;

import com.valnezo.callback.StickerMetaListener;
import com.valnezo.core.util.MainThread;
import com.valnezo.sdk.sticker.StickerHolder;
import com.valnezo.store.net.StoreHttp;
import com.valnezo.store.net.model.EmojiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stickers' meta, asked of the store's cloud by code and kept for the process.
 */
public class StickerStore {

    /**
     * Every access locks on the map itself.
     */
    private static final Map<String, StickerHolder> holders = new HashMap<>();

    /**
     * Makes sure the codes' holders are there, then calls back onMetaReady (or onFailure).
     */
    public static void preload(String[] codes, final StickerMetaListener listener) {
        List<String> missing = new ArrayList<>();
        synchronized (holders) {
            for (String code : codes) {
                // Null codes are skipped and duplicates are asked for once; e.g. {"a", null, "a",
                // "b"} with "b" already held asks only for "a".
                if (code != null && !holders.containsKey(code) && !missing.contains(code)) {
                    missing.add(code);
                }
            }
        }
        if (missing.isEmpty()) {
            // Posted rather than called directly, so onMetaReady always arrives on the main
            // thread, after preload returns.
            MainThread.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMetaReady();
                }
            });
            return;
        }
        // Codes are sent comma-joined in one "codes" parameter, e.g. "a,c".
        StringBuilder joined = new StringBuilder();
        for (String code : missing) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(code);
        }
        Map<String, String> params = new HashMap<>();
        params.put("codes", joined.toString());
        StoreHttp.get("stickers/meta", params, new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    synchronized (holders) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.optJSONObject(i);
                            StickerHolder.Meta meta = new StickerHolder.Meta();
                            meta.info = EmojiItem.fromJson(o);
                            // An adInfo object adds its id and link to the meta; without it,
                            // adInfo stays unset.
                            JSONObject ad = o.optJSONObject("adInfo");
                            if (ad != null) {
                                meta.adInfo = new StickerHolder.AdInfo();
                                meta.adInfo.id = ad.optString("id", null);
                                meta.adInfo.link = ad.optString("link", null);
                            }
                            // Entries without a code cannot be looked up and are not stored; codes
                            // the answer leaves out also stay unheld.
                            if (meta.info.code != null) {
                                holders.put(meta.info.code, new StickerHolder(meta));
                            }
                        }
                    }
                }
                // Reported even when data is not an array, so callers must still handle null from
                // getHolder.
                listener.onMetaReady();
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }

    /**
     * @return the sticker's holder, or null before its meta has loaded
     */
    public static StickerHolder getHolder(String code) {
        synchronized (holders) {
            return holders.get(code);
        }
    }
}
