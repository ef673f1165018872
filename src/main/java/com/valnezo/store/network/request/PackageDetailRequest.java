/*
 * Sends all guids in one GET to packages/detail and turns each array entry into a PackageDetail;
 * the callback receives the list together with the send time.
 */
package com.valnezo.store.network.request;

import com.valnezo.store.net.RequestCallback;
import com.valnezo.store.net.StoreHttp;
import com.valnezo.store.net.model.PackageDetail;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The details (with emojis) of several packages at once.
 */
public class PackageDetailRequest {

    /**
     * @param guids the packages' guids joined with '$'
     * @param callback gets a List&lt;PackageDetail&gt; in the order asked
     */
    public void send(String guids, final RequestCallback callback) {
        // Taken before sending and passed to onSuccess as tag.
        final long tag = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        // One parameter holds all the guids; StoreHttp encodes it, so '$' becomes "%24" in the
        // query.
        params.put("guids", guids);
        StoreHttp.get("packages/detail", params, new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                List<PackageDetail> details = new ArrayList<>();
                // Unlike PackageDetailApi, an empty or non-array answer is a success with an empty
                // list.
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    for (int i = 0; i < array.length(); i++) {
                        details.add(PackageDetail.fromJson(array.optJSONObject(i)));
                    }
                }
                callback.onSuccess(details, tag);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
