/*
 * Holds an enum of event names for tab taps and preload downloads; it shares its simple name with
 * the keyboard's emoji event enum.
 */
package com.ixdetec.bqmmsdk.tracking.model;

/**
 * Names of the keyboard's tab and download events.
 */
public class TrackingEvents {

    public enum BQMMEventName {
        clickTabAt,
        clickRecommendTab,
        clickDefaultTab,
        clickPreloadTab,
        clickCollectionTab,
        clickDownloadedPackage,
        downloadPreloadPackage
    }
}
