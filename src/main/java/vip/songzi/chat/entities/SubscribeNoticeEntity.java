/*
 * Sugar ORM record for one notice: a title, message text, a group string, an int type and a long
 * send time. All fields are marked @Expose for Gson, and each has a plain getter and setter.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class SubscribeNoticeEntity extends SugarRecord implements Serializable {

    @Expose
    private String msgTitle;

    @Expose
    private String msgString;
    @Expose
    private String mGroup;
    @Expose
    private int mType;
    @Expose
    private long sendTime;


    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    /**
     * The accessors capitalise the m (getMGroup, getMType) while the fields are mGroup and mType.
     * Gson reads the fields, not these accessor names.
     */
    public String getMGroup() {
        return mGroup;
    }

    public void setMGroup(String mGroup) {
        this.mGroup = mGroup;
    }

    public int getMType() {
        return mType;
    }

    public void setMType(int mType) {
        this.mType = mType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

}
