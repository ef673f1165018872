/*
 * Persisted through Sugar ORM: each instance saves as one table row whose columns come from the
 * three string fields. A row pairs a creatid and a sessionid with a bgchat value.
 */
package vip.songzi.chat.uis.beans;

import com.orm.SugarRecord;

/**
 * 聊天界面的背景图片
 */

public class BGchat extends SugarRecord {
    private String creatid;
    private String sessionid;
    /**
     * Not checked here; whatever string is set is written on the next save().
     */
    private String bgchat;

    public String getCreatid() {
        return creatid;
    }

    public void setCreatid(String creatid) {
        this.creatid = creatid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getBgchat() {
        return bgchat;
    }

    public void setBgchat(String bgchat) {
        this.bgchat = bgchat;
    }
}
