/*
 * Carries one service notification's content, target id, source type, icon URL, name and time, all
 * as strings exactly as received. Nothing is parsed: time stays text, and fromType is a String
 * here, unlike the int fromType in SearchSessionEntity.HistoryEntity.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ServiceNotifityBean implements Serializable {
    @Expose
    private String content;

    @Expose
    private String destId;

    @Expose
    private String fromType;

    @Expose
    private String iconUrl;

    @Expose
    private String name;

    @Expose
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
