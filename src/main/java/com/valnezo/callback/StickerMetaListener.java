/*
 * The two outcomes of a preload: success with no payload, or failure with a code and message.
 */
package com.valnezo.callback;

/**
 * Answer of StickerStore.preload, on the main thread: the holders of the codes asked for are
 * ready (StickerStore.getHolder), or the meta could not be had.
 */
public interface StickerMetaListener {

    void onMetaReady();

    void onFailure(int code, String msg);
}
