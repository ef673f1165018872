/*
 * Callback with one method per kind of pick: a sticker arrives with its code and text, and a GIF
 * arrives as a DTImage.
 */
package com.valnezo.store.visible.messaging;

import com.valnezo.sdk.model.DTImage;

/**
 * Set with ValnezoStore.setSendMessageListener: the keyboard calls it, on the main thread, when the
 * user picks a sticker or a GIF to send.
 */
public interface DTStoreSendMessageListener {

    void onSendSticker(DTStoreSticker sticker);

    void onSendDTImage(DTImage image);
}
