/*
 * Callback pair for an operation that either succeeds or fails with a numeric code and a message.
 */
package com.valnezo.sdk.visible;

/**
 * Outcome of an asynchronous store operation (collecting a sticker or a GIF, a deferred action).
 * Called on the main thread.
 */
public interface DTOutcomeListener {

    void onSuccess();

    void onFailure(int code, String message);
}
