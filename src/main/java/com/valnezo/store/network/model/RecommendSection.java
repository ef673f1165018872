/*
 * Built by fromJson from one element of the recommend answer; RecommendRequest makes one per
 * element.
 */
package com.valnezo.store.network.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the store's recommendation answer: "recommend" (the store's list) or "preloads"
 * (packages put on the keyboard before they are downloaded).
 */
public class RecommendSection {

    private String type;
    /**
     * Never null; an absent items array leaves it empty, so callers can iterate without checks.
     */
    private List<PackageItem> items = new ArrayList<>();

    public String getType() {
        return type;
    }

    public List<PackageItem> getItems() {
        return items;
    }

    public static RecommendSection fromJson(JSONObject o) {
        RecommendSection section = new RecommendSection();
        section.type = o.optString("type", null);
        JSONArray array = o.optJSONArray("items");
        // Entries keep the answer's order.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                section.items.add(PackageItem.fromJson(array.optJSONObject(i)));
            }
        }
        return section;
    }
}
