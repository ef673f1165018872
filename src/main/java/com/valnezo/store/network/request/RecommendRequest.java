/*
 * Gets the recommendation sections with a GET to packages/recommend and converts each array
 * element with RecommendSection.fromJson.
 */
package com.valnezo.store.network.request;

import com.valnezo.store.net.RequestCallback;
import com.valnezo.store.net.StoreHttp;
import com.valnezo.store.network.model.RecommendSection;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's recommendations: the sections "recommend" and "preloads".
 */
public class RecommendRequest {

    /**
     * @param callback gets a List&lt;RecommendSection&gt;
     */
    public void send(final RequestCallback callback) {
        // Time the request was sent, passed back as onSuccess's tag.
        final long tag = System.currentTimeMillis();
        // No parameters of its own; StoreHttp still adds the user id.
        StoreHttp.get("packages/recommend", null, new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                List<RecommendSection> sections = new ArrayList<>();
                // Anything but an array gives an empty list, still reported as success.
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    for (int i = 0; i < array.length(); i++) {
                        sections.add(RecommendSection.fromJson(array.optJSONObject(i)));
                    }
                }
                callback.onSuccess(sections, tag);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
