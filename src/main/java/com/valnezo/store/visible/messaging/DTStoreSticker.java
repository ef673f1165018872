/*
 * Immutable pair of a sticker's code and its fallback text, both final and set only by the
 * constructor, with no null checks.
 */
package com.valnezo.store.visible.messaging;

/**
 * A sticker picked on the keyboard: its code (what a message carries) and its text (what is shown
 * where the sticker cannot be drawn).
 */
public class DTStoreSticker {

    public final String code;

    public final String text;

    public DTStoreSticker(String code, String text) {
        this.code = code;
        this.text = text;
    }
}
