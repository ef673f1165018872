/*
 * Callback through which a preload page reports the emojis it fetched for a package, keyed by the
 * package's guid.
 */
package com.ixdetec.bqmmsdk.emojipage;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/**
 * Told when a preload page has fetched its package's emojis, so they need not be fetched again.
 */
public interface PreloadDataListener {

    void onInitPreloadData(String guid, List<Emoji> emojis);
}
