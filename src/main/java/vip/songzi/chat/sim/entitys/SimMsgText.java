/*
 * Holds one text-style message: the TextBean content, a Type tag and, for stickers and GIFs, the
 * image id, size, animation flag and address. All fields are plain mutable properties with no
 * validation, and nothing clears the image fields when the type is TEXT.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.TextBean;

/**
 * 文本消息（消息类型 34）：普通文字、表情（STICKER）与动图（GIF）共用，由 type 区分。
 */
public class SimMsgText extends SimMsgBase {
    /**
     * The class never reads this tag itself, so the pairing of a type with the matching image
     * fields is kept only by whoever sets them.
     */
    public enum Type {
        TEXT, STICKER, GIF
    }

    private TextBean content;
    private Type type;
    /**
     * 表情/动图 id
     */
    private String imageId;
    private int width;
    private int height;
    private boolean animated;
    /**
     * 动图地址
     */
    private String stickUrl;

    public TextBean getContent() {
        return content;
    }

    public void setContent(TextBean content) {
        this.content = content;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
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

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public String getStickUrl() {
        return stickUrl;
    }

    public void setStickUrl(String stickUrl) {
        this.stickUrl = stickUrl;
    }
}
