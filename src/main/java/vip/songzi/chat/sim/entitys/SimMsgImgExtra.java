/*
 * A serializable pair of pixel dimensions attached to an image message; both default to 0 until
 * set and are never checked.
 */
package vip.songzi.chat.sim.entitys;

import java.io.Serializable;

/**
 * 图片消息的 extra：图片宽高（像素）。
 */
public class SimMsgImgExtra implements Serializable {
    private int w;
    private int h;

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
