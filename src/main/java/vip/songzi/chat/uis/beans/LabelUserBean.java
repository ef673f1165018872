/*
 * Holds one contact: user id, mobile, head image and three name forms, which are nickName,
 * markName and name. Instances come either from Gson, through the no-argument constructor, or from
 * the six-argument constructor.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LabelUserBean implements Serializable {
    @Expose
    private String headUrl;

    @Expose
    private String markName;

    @Expose
    private String mobile;

    @Expose
    private String name;

    @Expose
    private String nickName;

    @Expose
    private String userId;

    /**
     * Gives Gson a declared constructor to create the object before it sets fields. Without it,
     * the six-argument constructor would be the only declared one.
     */
    public LabelUserBean() {
    }

    /**
     * Arguments run nickName, markName, name, headUrl, userId, mobile, which is not the field
     * order. All are Strings, so swapped arguments still compile.
     */
    public LabelUserBean(String nickName, String markName, String name, String headUrl, String userId, String mobile) {
        this.nickName = nickName;
        this.markName = markName;
        this.name = name;
        this.headUrl = headUrl;
        this.userId = userId;
        this.mobile = mobile;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
