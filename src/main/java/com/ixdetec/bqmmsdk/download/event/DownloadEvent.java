/*
 * Immutable snapshot of one download step, built by DownloadManager for each emoji handled and
 * once more on DONE or FAIL.
 */
package com.ixdetec.bqmmsdk.download.event;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/**
 * Progress of a package download: current of total emojis done.
 */
public class DownloadEvent {

    public enum Status {
        DOWNLOADING,
        DONE,
        FAIL
    }

    public final Status status;
    private final EmojiPackage emojiPackage;
    /**
     * Floats so current / total gives a fraction directly; an empty package reports 0 of 0, which
     * divides to NaN.
     */
    private final float current;
    private final float total;

    public DownloadEvent(EmojiPackage emojiPackage, Status status, float current, float total) {
        this.emojiPackage = emojiPackage;
        this.status = status;
        this.current = current;
        this.total = total;
    }

    public EmojiPackage getEmojiPackage() {
        return emojiPackage;
    }

    public float getCurrent() {
        return current;
    }

    public float getTotal() {
        return total;
    }
}
