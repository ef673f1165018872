/*
 * Two callbacks the keyboard's owner implements, one for each kind of tap; onEmojiClick takes no
 * cookie.
 */
package com.ixdetec.bqmmsdk.emojipage;

import com.ixdetec.bqmmsdk.bean.Emoji;

/**
 * What the emoji panel tells the keyboard's owner: a small emoji tapped, the delete cell tapped.
 */
public interface EmojiKeyboardListener {

    void onDelete();

    void onEmojiClick(Emoji emoji);
}
