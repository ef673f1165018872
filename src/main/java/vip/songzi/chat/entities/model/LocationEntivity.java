/*
 * Plain mapped value with two doubles and two strings; it has no @Expose marks, so a default Gson
 * instance reads and writes all four fields.
 */
package vip.songzi.chat.entities.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 位置消息的内容：纬度、经度、地址与地图截图地址（以 JSON 存在消息的 content 里，地址的键为 "address"）
 */
public class LocationEntivity implements Serializable {

    private double lat;
    /**
     * lut pairs with lat as the second coordinate; both default to 0.0 when absent, which cannot
     * be told apart from a real zero.
     */
    private double lut;
    @SerializedName("address")
    private String addr;
    private String url;

    public LocationEntivity() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLut() {
        return lut;
    }

    public void setLut(double lut) {
        this.lut = lut;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
