package com.valnezo.store;

import android.graphics.drawable.Drawable;

/**
 * Gives the picture of a unicode emoji, so the keyboard's views draw emojis the app's way
 * (ValnezoStore.setUnicodeEmojiDrawableProvider).
 */
public interface UnicodeEmojiDrawableProvider {

    /**
     * @return the emoji's picture, or null when the code point is no emoji the app draws
     */
    Drawable getDrawableFromCodePoint(int codePoint);
}
