/*
 * Describes one small entry with a name, a drawable resource id and a URL. imgRes is an int
 * resource id, so a serialized copy only makes sense within the same app build, because resource
 * ids can change between builds.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 会话列表顶部的小入口：名称、图标（资源 id）、打开的网址
 */
public class TopSmallBean implements Serializable {
    @Expose
    private int imgRes;

    @Expose
    private String name;

    @Expose
    private String url;

    public TopSmallBean() {
    }

    /**
     * Arguments come in the order name, image, URL, not in the field order.
     */
    public TopSmallBean(String name, int imgRes, String url) {
        this.name = name;
        this.imgRes = imgRes;
        this.url = url;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
