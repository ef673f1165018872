/*
 * Event names for taps and long presses on small and big emojis in the keyboard.
 */
package com.ixdetec.bqmmsdk.packages.stats.event;

/**
 * Names of the keyboard's emoji events.
 */
public enum BQMMEventName {
    clickSmallEmojiOnKeyboard,
    clickBigEmojiOnKeyboard,
    longPressSmallEmojiOnKeyboard,
    longPressBigEmojiOnKeyboard
}
