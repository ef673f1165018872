/*
 * Receives either the parsed image tail or the request's error code and message.
 */
package com.valnezo.core.callback;

import com.valnezo.core.data.model.ImageTailInfo;

/**
 * Answer of ImageTailLoader.load, on the main thread.
 */
public interface ResultCallback {

    void success(ImageTailInfo result);

    void fail(int code, String message);
}
