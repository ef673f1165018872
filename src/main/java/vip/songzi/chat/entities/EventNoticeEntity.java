/*
 * Persists one event notice as a Sugar ORM record whose fields are all exposed to Gson: a title,
 * group, type, its own id string, a message body, a set flag, the send time and the user id. Every
 * accessor only reads or writes its field.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class EventNoticeEntity extends SugarRecord implements Serializable {

    /**
     * msgTitle : type 为 T 系统的通知 对 user channel 主动查询
     * mGroup : N和T : NORMAL
     * mType : type  N为重连 T为接到新朋友请求呢
     * sendTime : 消息发布时 的时间
     * userId : 用户id
     */
    @Expose
    private String msgTitle;

    public String getIs_set() {
        return is_set;
    }

    public void setIs_set(String is_set) {
        this.is_set = is_set;
    }

    @Expose
    private String is_set;//0 为未设置 1为已设置
    @Expose
    private String mGroup;
    @Expose
    private String msgString;
    @Expose
    private String mType;
    /**
     * A String id of its own, separate from the Long id that SugarRecord keeps for the stored row.
     */
    @Expose
    private String mId;
    /**
     * Primitive long, so a notice with no send time reads as 0.
     */
    @Expose
    private long sendTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Expose
    private String userId;


    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Accessors for the m-prefixed fields capitalise the letter after the prefix, as getMGroup for
     * mGroup.
     */
    public String getMGroup() {
        return mGroup;
    }

    public void setMGroup(String mGroup) {
        this.mGroup = mGroup;
    }

    public String getMId() {
        return mId;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }

    public String getMType() {
        return mType;
    }

    public void setMType(String mType) {
        this.mType = mType;
    }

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
}
