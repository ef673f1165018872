/*
 * Holds one GIF search result as fixed values. The constructor sets them once, and the getters
 * only read them.
 */
package com.valnezo.sdk.model;

/**
 * A GIF or picture from the GIF search, as handed to DTStoreSendMessageListener.onSendDTImage.
 */
public class DTImage {

    private final String id;
    private final String image;
    private final String text;
    /**
     * The picture's size as passed to the constructor. No range is checked, so zero or negative
     * values are kept as given.
     */
    private final int width;
    private final int height;
    private final boolean animated;

    public DTImage(String id, String image, String text, int width, int height, boolean animated) {
        this.id = id;
        this.image = image;
        this.text = text;
        this.width = width;
        this.height = height;
        this.animated = animated;
    }

    public String getId() {
        return id;
    }

    /**
     * @return the image url
     */
    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAnimated() {
        return animated;
    }
}
