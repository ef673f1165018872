/*
 * Implemented by keyboard pages; onVisible and onInvisible report when the page enters or leaves
 * view.
 */
package com.valnezo.store.listener;

/**
 * A sticker page of the keyboard: its stickers play while it is visible.
 */
public interface StoreListener {

    /**
     * Plays the stickers of the page now shown.
     */
    void loadCurrentPageStickers();

    void onVisible();

    void onInvisible();
}
