/*
 * Walks a spannable text by code point and places an ImageSpan over each character the provider
 * has a drawable for. The provider is a static volatile field, and apply reads it once per call.
 */
package com.valnezo.store;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Draws the unicode emojis of a text with the app's pictures (the provider set through
 * ValnezoStore.setUnicodeEmojiDrawableProvider); without a provider the text is left as it is.
 */
public class EmojiSpans {

    private static volatile UnicodeEmojiDrawableProvider provider;

    public static void setProvider(UnicodeEmojiDrawableProvider p) {
        provider = p;
    }

    public static UnicodeEmojiDrawableProvider getProvider() {
        return provider;
    }

    /**
     * Puts an image span of the given size over every emoji in text[start, end) that the provider
     * draws; spans already there are kept.
     */
    public static void apply(Spannable text, int start, int end, int size) {
        UnicodeEmojiDrawableProvider p = provider;
        if (p == null || text == null || size <= 0) {
            return;
        }
        int i = Math.max(0, start);
        // The range is clamped to the text, so a negative start or an end past the length does not
        // throw.
        int stop = Math.min(end, text.length());
        while (i < stop) {
            int codePoint = Character.codePointAt(text, i);
            int next = i + Character.charCount(codePoint);
            // Code points up to 0xFF are skipped without asking the provider.
            if (codePoint > 0xFF) {
                Drawable d = p.getDrawableFromCodePoint(codePoint);
                if (d != null && text.getSpans(i, next, ImageSpan.class).length == 0) {
                    // Each span gets its own copy of the drawable when the drawable has a constant
                    // state, so setting bounds leaves the provider's instance unchanged.
                    d = d.getConstantState() != null ? d.getConstantState().newDrawable().mutate() : d;
                    d.setBounds(0, 0, size, size);
                    text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i = next;
        }
    }
}
