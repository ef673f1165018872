/*
 * Holds one emoji's identity, its code and text, where its picture lives, its size and its kind.
 * It is Serializable so it can travel inside an EmojiPackage that is put into an Intent extra.
 */
package com.ixdetec.bqmmsdk.bean;

import java.io.Serializable;

/**
 * One emoji of a package: a small emoji (isEmoji, drawn inside text) or a big sticker (sent on its
 * own). emoCode is what a message carries; mainImage the picture's url or local path.
 */
public class Emoji implements Serializable {

    /**
     * Fixed instead of computed from the class, so a serialized emoji still reads back after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String guid;
    private String packageId;
    private String emoCode;
    private String emoText;
    /**
     * DownloadManager replaces a value containing "://" with the absolute path of the saved file,
     * so after a download this is a local path.
     */
    private String mainImage;
    /**
     * May be null; StickerAdapter then shows mainImage instead.
     */
    private String thumbnail;
    private boolean isEmoji;
    private boolean animated;
    private int width;
    private int height;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isEmoji() {
        return isEmoji;
    }

    public void setEmoji(boolean emoji) {
        isEmoji = emoji;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
