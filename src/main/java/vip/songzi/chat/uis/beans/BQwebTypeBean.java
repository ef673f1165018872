/*
 * Plain data holder with no persistence base class: three string fields and two int fields, each
 * reached through a getter and setter named after the snake_case field.
 */
package vip.songzi.chat.uis.beans;

public class BQwebTypeBean {
    private String sticker_url;
    private String data_id;
    /**
     * is_gif is a String, not a boolean, so callers compare its text rather than test a flag; it
     * is null until set.
     */
    private String is_gif;
    /**
     * Both ints read 0 when never set.
     */
    private int w;
    private int h;

    public String getSticker_url() {
        return this.sticker_url;
    }

    public void setSticker_url(String sticker_url) {
        this.sticker_url = sticker_url;
    }

    public String getData_id() {
        return this.data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getIs_gif() {
        return this.is_gif;
    }

    public void setIs_gif(String is_gif) {
        this.is_gif = is_gif;
    }

    public int getW() {
        return this.w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return this.h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
