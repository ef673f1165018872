/*
 * Writes ad impression and click lines to BQMMEventTracker, tied together by a random UUID made
 * per impression. A click also hands the link to AppContextHolder to open.
 */
package com.valnezo.sdk.track;

import android.app.Activity;

import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.valnezo.store.BQMMEventTracker;

import java.util.Map;
import java.util.UUID;

/**
 * Records when an ad is shown and when it is tapped; a tap opens the ad's link.
 */
public class AdClickTracker {

    /**
     * @return the impression's id, passed back to trackClick when the ad is tapped
     */
    public static String trackImpression(String adId, String event, Map<String, Object> extra, String parentId) {
        String impressionId = UUID.randomUUID().toString();
        // A null parentId or extra is left out of the line rather than printed as null.
        BQMMEventTracker.track(event + " ad=" + adId + " impression=" + impressionId
                + (parentId == null ? "" : " parent=" + parentId) + (extra == null ? "" : " " + extra));
        return impressionId;
    }

    public static void trackClick(Activity activity, String link, String adId, String event, Map<String, Object> extra, String impressionId) {
        BQMMEventTracker.track(event + " ad=" + adId + " impression=" + impressionId + (extra == null ? "" : " " + extra));
        // The click is recorded before the link is opened, so it is logged even if opening throws.
        AppContextHolder.getInstance().openClickTarget(activity, link);
    }
}
