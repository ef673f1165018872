/*
 * Sugar ORM record that ties a timeout type to a sender id, nick, image URL, a save id and a long
 * time, plus an int isOpenOuttime and two String flags that start at "0".
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class TimeoutRecoveryEntivity extends SugarRecord implements Serializable {

    /**
     * This primitive int starts at 0, and fromid and time below likewise start at 0 rather than
     * null.
     */
    private int isOpenOuttime = 0;
    /**
     * Shares its name with a field in MsgEntity, but no code here links the two.
     */
    private String msgTypeTimeOut;
    private String imgUrl;
    private String nick;

    @Expose
    private String isSecondSpaceMsg = "0";
    @Expose
    private String isPrivateSpaceMsg = "0";

    /**
     * saveid is a plain String; nothing in this class makes it unique or non-null.
     */
    private String saveid;

    private long fromid;
    private long time;


    public String getSaveid() {
        return saveid;
    }

    public void setSaveid(String saveid) {
        this.saveid = saveid;
    }

    public String getIsSecondSpaceMsg() {
        return isSecondSpaceMsg;
    }

    public void setIsSecondSpaceMsg(String isSecondSpaceMsg) {
        this.isSecondSpaceMsg = isSecondSpaceMsg;
    }

    public String getIsPrivateSpaceMsg() {
        return isPrivateSpaceMsg;
    }

    public void setIsPrivateSpaceMsg(String isPrivateSpaceMsg) {
        this.isPrivateSpaceMsg = isPrivateSpaceMsg;
    }

    public String getMsgTypeTimeOut() {
        return msgTypeTimeOut;
    }

    public void setMsgTypeTimeOut(String msgTypeTimeOut) {
        this.msgTypeTimeOut = msgTypeTimeOut;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getFromid() {
        return fromid;
    }

    public void setFromid(long fromid) {
        this.fromid = fromid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsOpenOuttime() {
        return isOpenOuttime;
    }

    public void setIsOpenOuttime(int isOpenOuttime) {
        this.isOpenOuttime = isOpenOuttime;
    }
}
