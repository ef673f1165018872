/*
 * Gson-mapped record of one message as the server sends it: sender and destination ids, the
 * sender's name and icon, content and extra text, flags, type and timestamps. It only carries
 * data, and its getters and setters copy nothing.
 */
package vip.songzi.chat.tools.resultbean.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CloudMessageBean implements Serializable {
    @Expose
    private String content;

    /**
     * Ids and times are boxed Long, so a missing key gives null instead of 0. Unboxing such a null
     * into a long throws NullPointerException.
     */
    @Expose
    private Long destId;

    @Expose
    private String extra;

    /**
     * fromId and destId are numbers here, while msgId below is text.
     */
    @Expose
    private Long fromId;

    @Expose
    private String fromName;

    /**
     * The int fields read as 0 when absent, so a real 0 can't be told apart from a missing value.
     */
    @Expose
    private int fromType;

    @Expose
    private String geoId;

    @Expose
    private String imageIconUrl;

    /**
     * isFired and isRead are ints, not booleans, and are stored exactly as given.
     */
    @Expose
    private int isFired;

    @Expose
    private int isRead;

    @Expose
    private int messageType;

    @Expose
    private String msgId;

    /**
     * The two times are stored as received; this class fixes no unit and does no conversion.
     */
    @Expose
    private Long receiveTime;

    @Expose
    private Long sendTime;

    /**
     * version is kept as text exactly as received.
     */
    @Expose
    private String version;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getDestId() {
        return destId;
    }

    public void setDestId(Long destId) {
        this.destId = destId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Long getFromId() {
        return fromId;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getGeoId() {
        return geoId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public int getIsFired() {
        return isFired;
    }

    public void setIsFired(int isFired) {
        this.isFired = isFired;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
