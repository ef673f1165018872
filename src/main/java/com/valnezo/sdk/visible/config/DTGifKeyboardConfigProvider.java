/*
 * Supplies default colours, typefaces and sizes for the search box and the hot keyword boxes. Each
 * method returns a fixed value, so a subclass overrides only what it wants to change.
 */
package com.valnezo.sdk.visible.config;

import android.graphics.Typeface;

/**
 * The look of the GIF search panel: its search box and hot keywords. Subclass and set it with
 * DTGifKeyboard.setConfigProvider to change it.
 */
public class DTGifKeyboardConfigProvider {

    public int searchTextColor() {
        // Colours are ARGB ints with full alpha in the top byte.
        return 0xFF333333;
    }

    public Typeface searchTextTypeface() {
        return Typeface.DEFAULT;
    }

    public int searchTextBackgroundColor() {
        return 0xFFF4F4F4;
    }

    public int searchTextBorderColor() {
        return 0xFFD8D8D8;
    }

    public float searchTextBorderRadiusDp() {
        // Sizes are in dp, the unit that BorderedTextLayout's border setters take.
        return 15;
    }

    public float searchTextBorderWidthDp() {
        return 1;
    }

    public int hotKeywordColor() {
        return 0xFF666666;
    }

    public Typeface hotKeywordTypeface() {
        return Typeface.DEFAULT;
    }

    public int hotKeywordBackgroundColor() {
        return 0xFFFFFFFF;
    }

    public int hotKeywordBorderColor() {
        return 0xFFD8D8D8;
    }

    public float hotKeywordBorderRadiusDp() {
        return 12;
    }

    public float hotKeywordBorderWidthDp() {
        return 1;
    }
}
