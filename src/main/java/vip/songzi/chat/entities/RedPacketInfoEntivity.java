/*
 * Holds red packet details: a head image URL and name, content text, a count, a type, a user-limit
 * field and a status. Gson fills every one of them as a string.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RedPacketInfoEntivity implements Serializable {
    @Expose
    private String headUrl;

    /**
     * limituser is kept as raw text; nothing here interprets or restricts its values.
     */
    @Expose
    private String limituser;

    @Expose
    private String name;

    @Expose
    private String redPacketContent;

    /**
     * redPacketCount is a string, so a numeric comparison needs Integer.parseInt first. Compared
     * as strings, "10" would rank below "9".
     */
    @Expose
    private String redPacketCount;

    /**
     * redPacketType and status are opaque strings here; any branching on their values happens
     * outside this class.
     */
    @Expose
    private String redPacketType;

    @Expose
    private String status;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLimituser() {
        return limituser;
    }

    public void setLimituser(String limituser) {
        this.limituser = limituser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRedPacketContent() {
        return redPacketContent;
    }

    public void setRedPacketContent(String redPacketContent) {
        this.redPacketContent = redPacketContent;
    }

    public String getRedPacketCount() {
        return redPacketCount;
    }

    public void setRedPacketCount(String redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
