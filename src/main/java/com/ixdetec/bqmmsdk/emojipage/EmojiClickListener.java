/*
 * Implemented by the keyboard's owner and called once for each sticker tap, with a cookie string.
 */
package com.ixdetec.bqmmsdk.emojipage;

import com.ixdetec.bqmmsdk.bean.Emoji;

/**
 * What a sticker page tells the keyboard's owner: a sticker tapped (to send it). cookie matches
 * the tap's tracking event.
 */
public interface EmojiClickListener {

    void onEmojiClick(Emoji emoji, String cookie);
}
