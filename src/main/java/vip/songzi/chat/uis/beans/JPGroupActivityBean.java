/*
 * Holds one group activity entry read by Gson: title, address, logo and start time. The start time
 * is kept as the raw String from the JSON, so any formatting or comparison needs parsing with a
 * pattern that matches the text received.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class JPGroupActivityBean implements Serializable {
    @Expose
    private String address;

    @Expose
    private String beginTime;

    @Expose
    private String logo;

    @Expose
    private String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
