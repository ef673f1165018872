/*
 * Adds a sticker-aware entry point that forwards to the inherited trackClick with the ad's link
 * and id.
 */
package com.valnezo.sdk.ad;

import android.app.Activity;

import com.valnezo.sdk.sticker.StickerHolder;
import com.valnezo.store.net.model.EmojiItem;

import java.util.Map;

/**
 * The tracker of com.valnezo.sdk.track, plus taps on a sticker that carries an ad.
 */
public class AdClickTracker extends com.valnezo.sdk.track.AdClickTracker {

    public static void track(Activity activity, StickerHolder.AdInfo adInfo, EmojiItem sticker, String event,
                             Map<String, Object> extra, String trackInfo) {
        String code = sticker == null ? null : sticker.code;
        // The sticker code is appended to the event text, e.g. click sticker=abc; with no sticker,
        // the event passes unchanged.
        trackClick(activity, adInfo.link, adInfo.id, event + (code == null ? "" : " sticker=" + code), extra, trackInfo);
    }
}
