/*
 * Subclasses implement onEvent; DownloadManager holds one copy of each listener added.
 */
package com.ixdetec.bqmmsdk.download.event;

/**
 * Receives every package download's events, on the main thread, while added to the
 * DownloadManager.
 */
public abstract class DownloadListener {

    public abstract void onEvent(DownloadEvent event);
}
