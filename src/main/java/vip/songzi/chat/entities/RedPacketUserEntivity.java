/*
 * Holds one user row for a red packet: user id, name, head image URL, amount, creation time and an
 * isZui field, all as strings.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RedPacketUserEntivity implements Serializable {
    /**
     * amount is text, so totals across entries need numeric parsing first. Concatenating "1.5" and
     * "2" as strings would give "1.52".
     */
    @Expose
    private String amount;

    @Expose
    private String createTime;

    @Expose
    private String headUrl;

    /**
     * isZui is a string, not a boolean, so checks on it are text comparisons.
     */
    @Expose
    private String isZui;

    @Expose
    private String name;

    @Expose
    private String userId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIsZui() {
        return isZui;
    }

    public void setIsZui(String isZui) {
        this.isZui = isZui;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
