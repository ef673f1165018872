package com.valnezo.store.event.listener;

import com.ixdetec.bqmmsdk.emojipage.EmojiClickListener;
import com.ixdetec.bqmmsdk.emojipage.EmojiKeyboardListener;

/**
 * Everything the keyboard's pages tell its owner (ValnezoStore): small emojis and delete for the
 * edit view, stickers to send.
 */
public interface StoreEventListener extends EmojiKeyboardListener, EmojiClickListener {
}
