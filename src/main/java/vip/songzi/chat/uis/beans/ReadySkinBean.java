/*
 * Sugar ORM record, also Serializable, that stores in one row a userId, the msgSkin and skin
 * strings, and four more strings: isvip, vipExpire, vipExp and vipType. Nothing here enforces one
 * row per userId.
 */
package vip.songzi.chat.uis.beans;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ReadySkinBean extends SugarRecord implements Serializable {
    /**
     * Package-private fields, so same-package code can read them directly and skip the getters.
     */
    String userId;
    String msgSkin;
    String skin;
    String isvip;
    String vipExpire;
    String vipExp;
    String vipType;

    /**
     * No-argument constructor that Sugar ORM needs to rebuild instances from the database.
     */
    public ReadySkinBean() {
    }

    /**
     * Sets only userId, msgSkin and skin. The four other fields stay null until their setters run,
     * so a row saved right after this constructor stores them as null.
     */
    public ReadySkinBean(String userId, String msgSkin, String skin) {
        this.userId = userId;
        this.msgSkin = msgSkin;
        this.skin = skin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsgSkin() {
        return msgSkin;
    }

    public void setMsgSkin(String msgSkin) {
        this.msgSkin = msgSkin;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /**
     * vipExpire and vipExp are separate fields with separate accessors; setting one does not
     * change the other.
     */
    public String getVipExpire() {
        return vipExpire;
    }

    public void setVipExpire(String vipExpire) {
        this.vipExpire = vipExpire;
    }

    public String getVipExp() {
        return vipExp;
    }

    public void setVipExp(String vipExp) {
        this.vipExp = vipExp;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }
}
