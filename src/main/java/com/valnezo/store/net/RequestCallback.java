/*
 * Subclasses cast result to the type each request documents, e.g. a List of RecommendSection.
 */
package com.valnezo.store.net;

/**
 * Answer of a request to the store's cloud, on the main thread. tag is the time the request was
 * sent (ms since the epoch).
 */
public abstract class RequestCallback {

    public abstract void onSuccess(Object result, long tag);

    public abstract void onFailure(int code, String message);
}
