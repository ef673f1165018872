/*
 * Fetches one package through the same packages/detail endpoint that PackageDetailRequest uses,
 * passing a single guid, and hands the first entry to the callback as a PackageDetail.
 */
package com.valnezo.store.net.api;

import com.valnezo.store.net.RequestCallback;
import com.valnezo.store.net.StoreHttp;
import com.valnezo.store.net.model.PackageDetail;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * One package's detail (its emojis) from the store's cloud.
 */
public class PackageDetailApi {

    public static final int NOT_FOUND = 404;

    /**
     * Calls back onSuccess with a PackageDetail, or onFailure.
     */
    public void getPackageDetail(String guid, final RequestCallback callback) {
        // Taken when the request is sent, not when it answers, and passed back as tag.
        final long tag = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("guids", guid);
        StoreHttp.get("packages/detail", params, new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                JSONArray array = data instanceof JSONArray ? (JSONArray) data : null;
                // A success with no array, or an empty one, is turned into onFailure with
                // NOT_FOUND, so callers only have one missing-package case to handle.
                if (array == null || array.length() == 0) {
                    callback.onFailure(NOT_FOUND, "no such package");
                    return;
                }
                // Only the first entry is read; any others are ignored.
                callback.onSuccess(PackageDetail.fromJson(array.optJSONObject(0)), tag);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
