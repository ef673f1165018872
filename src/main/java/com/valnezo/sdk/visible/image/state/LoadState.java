/*
 * Steps of a picture view's load: not started, in progress, shown, or failed.
 */
package com.valnezo.sdk.visible.image.state;

/**
 * Where a picture view's load stands.
 */
public enum LoadState {
    IDLE,
    LOADING,
    READY,
    FAILED
}
