/*
 * exists is true only for a JSON true answer; a failure carries NETWORK_ERROR or the server's
 * code.
 */
package com.valnezo.store.visible.callback;

/**
 * Answer of ValnezoStore.collectionHasSticker / collectionHasGif: whether the item is already in the
 * user's collection. Called on the main thread.
 */
public interface CollectionExistsCallback {

    void onSuccess(boolean exists);

    void onFailure(int code, String reason);
}
