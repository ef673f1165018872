/*
 * Holds one user entry of GlobalRoamingBeans.list: an id, profile text and a position. Every value
 * is a String, including sex and the coordinates, so nothing is validated on parsing and a
 * malformed value only fails where it is converted.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GlobalRoamingUserBean implements Serializable {
    @Expose
    private String id;

    @Expose
    private String headUrl;

    /**
     * Latitude and longitude stay text. Double.parseDouble("31.2") gives 31.2, while null throws
     * NullPointerException and empty text throws NumberFormatException.
     */
    @Expose
    private String latitude;

    @Expose
    private String longitude;

    @Expose
    private String name;

    @Expose
    private String sex;

    @Expose
    private String sign;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
