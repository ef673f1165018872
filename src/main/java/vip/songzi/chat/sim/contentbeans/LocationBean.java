/*
 * Serializable holder for a shared location, with plain getters and setters. The coordinates are
 * kept as text with no range or format check, so readers must parse lat and lut themselves and
 * handle null.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 位置消息内容（消息类型 29）：地图截图地址、地址文字、纬度 lat、经度 lut，均为字符串。
 */
public class LocationBean implements Serializable {
    private String url;
    private String addr;
    private String lat;
    private String lut;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLut() {
        return lut;
    }

    public void setLut(String lut) {
        this.lut = lut;
    }
}
