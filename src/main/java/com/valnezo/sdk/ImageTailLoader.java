/*
 * Requests the imagetail endpoint with the sticker code, then passes the parsed ImageTailInfo, or
 * the error, to the callback.
 */
package com.valnezo.sdk;

import com.valnezo.core.callback.ResultCallback;
import com.valnezo.core.data.model.ImageTailInfo;
import com.valnezo.store.net.StoreHttp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the store's cloud what to show with a sticker message (its image tail).
 */
public class ImageTailLoader {

    public static void load(String stickerCode, final ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", stickerCode);
        StoreHttp.get("imagetail", params, new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                // A reply whose data is not a JSON object, such as null or an array, still counts
                // as success and yields an empty info with type 0 and no appInfo.
                ImageTailInfo info = data instanceof JSONObject ? ImageTailInfo.fromJson((JSONObject) data) : new ImageTailInfo();
                callback.success(info);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.fail(code, message);
            }
        });
    }
}
