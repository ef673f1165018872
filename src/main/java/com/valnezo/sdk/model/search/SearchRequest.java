/*
 * Sends a keyword-and-page query to the gif/search endpoint through StoreHttp and turns a JSON
 * array answer into SearchItemData items held on the request. Each answered request replaces its
 * keyword's entry in a static map that all instances share, locking on that map. So latest returns
 * whichever request for the keyword answered last, whatever its page.
 */
package com.valnezo.sdk.model.search;

import com.valnezo.core.data.entity.search.SearchItemData;
import com.valnezo.store.net.StoreHttp;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A GIF search for a keyword and its results. The last answered search of each keyword is kept,
 * so the result list can show it (latest).
 */
public class SearchRequest {

    public interface Callback {
        void onSuccess(SearchRequest request);

        void onFailure(int code, String message);
    }

    /**
     * Keyed by keyword only, so if page 2 answers after page 1 it replaces page 1 here.
     */
    private static final Map<String, SearchRequest> latest = new HashMap<>();

    public final String keyword;
    public final int page;
    private final List<SearchItemData> items = new ArrayList<>();

    public SearchRequest(String keyword, int page) {
        this.keyword = keyword;
        this.page = page;
    }

    public List<SearchItemData> getItems() {
        return items;
    }

    /**
     * @return the last answered search of the keyword, or null
     */
    public static SearchRequest latest(String keyword) {
        synchronized (latest) {
            return latest.get(keyword);
        }
    }

    public void send(final Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        StoreHttp.get("gif/search", params, new StoreHttp.JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                // Clearing first means a request sent twice holds only its newest answer. A reply
                // that is not a JSONArray leaves the list empty but still counts as answered and
                // is stored as latest.
                items.clear();
                if (data instanceof JSONArray) {
                    JSONArray array = (JSONArray) data;
                    for (int i = 0; i < array.length(); i++) {
                        items.add(SearchItemData.fromJson(array.optJSONObject(i)));
                    }
                }
                synchronized (latest) {
                    latest.put(keyword, SearchRequest.this);
                }
                callback.onSuccess(SearchRequest.this);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
