/*
 * Carries one chat message's fields for Gson, with a string behind most numeric values. Thirteen
 * getters parse that string and return 0 when it is null or malformed, printing the stack trace:
 * fromType, messageType, status, type, version, devType, geoId, isSelf, sendState, sendTime,
 * fromId, destId and userVoiceTime. Their setters write the value back with ""+x. receiveTime,
 * content and the path and URL fields are returned exactly as stored. isRead, isPayed and isklopen
 * are real booleans.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageIMData implements Serializable {
    /**
     * 消息ID
     * 群消息没有ID
     * 消息发送成功后需要存储消息的ID
     * 如果出现图片或者音频消息，则需要把msgId带传。
     */
    @Expose
    private String msgId;


    /**
     * 消息来源类型
     */
    @Expose
    private String fromType;

    /**
     * 消息内容
     */
    @Expose
    private String content="";
    /**
     * selectMessage defaults to "2" and is stored and returned as text with no parsing.
     */
    @Expose
    private String selectMessage="2";

    public String getSelectMessage() {
        return selectMessage;
    }

    public void setSelectMessage(String selectMessage) {
        this.selectMessage = selectMessage;
    }

    /**
     * 零信任消息的文件路径
     */
    @Expose
    private String filePath;
    /**
     * 零信任消息的Url路径
     */
    @Expose
    private String fileUrl;
    /**
     * 消息类型
     * 1：文本消息
     * 2：图片消息
     * 3：音频消息
     * 4：群组公告
     * 8: 零信任消息
     */
    @Expose
    private String type;
    /**
     * 发送时间
     * Long类型格式
     */
    @Expose
    private String sendTime;
    /**
     * 接收时间
     * Long类型格式
     */
    @Expose
    private String receiveTime;
    /**
     * 零信任消息的是否已读的状态
     */
    @Expose
    private boolean isRead;

    /**
     * These accessors sit above the isklopen field they use, and the field defaults to false.
     */
    public boolean isklopen() {
        return isklopen;
    }

    public void setIsklopen(boolean isklopen) {
        this.isklopen = isklopen;
    }

    //文本消息是否展开
    @Expose
    private boolean isklopen=false;

    /**
     * Gson reads the field itself rather than these accessors, so the JSON key stays isRead even
     * though the setter is named setRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * 零信任消息是否支付过：
     */
    @Expose
    private boolean isPayed;
    /**
     * 是否是自己发送的消息
     */
    @Expose
    private String isSelf;
    /**
     * 消息状态
     * 0：未读
     * 1：已读
     * 2：发送成功
     * 3：发送失败
     * 4: 发送中
     * （本地只有）
     */
    @Expose
    private String status;
    @Expose
    private String messageType;




    /**
     * 消息的唯一标识
     */
    @Expose
    @SerializedName("uniqueness")
    private String uniqueness;

    /**
     * 版本号
     */
    @Expose
    @SerializedName("version")
    private String version;
    /**
     * 设备类型
     */
    @Expose
    @SerializedName("devType")
    private String devType;

    /**
     * 消息接收方
     */
    @Expose
    private String destId;
    /**
     * 消息发送方ID
     */
    @Expose
    private String fromId;

    /**
     * 时间银行地理ID
     */
    @Expose
    @SerializedName("geoId")
    private String geoId;




    /**
     * isFired defaults to "0" and is returned as text, unlike the parsed numeric getters.
     */
    public String getIsFired() {
        return isFired;
    }

    public void setIsFired(String isFired) {
        this.isFired = isFired;
    }

    @Expose
    private String isFired="0";

    /**
     * extra defaults to "" rather than null.
     */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Expose
    private String extra="";




    /**
     * 零信任消息
     */
    @Expose
    private String userVoiceTime;
    @Expose
    private String userVoicePath;
    @Expose
    private String userVoiceUrl;
    @Expose
    private String imageIconUrl;
    /**
     * 消息发送失败的状态：
     * 1：有网络
     * -1: 没有网络
     * 2：安全退出的时候
     */
    @Expose
    private String sendState;
    @Expose
    private String fromName;

    private String isShowFY="";

    /**
     * Parses isSelf, so "1" returns 1. If the field was never set, parseInt throws, the trace is
     * printed and 0 is returned, which cannot be told apart from a stored "0".
     */
    public int getIsSelf() {
        int i=0;
        try {
            i=Integer.parseInt(isSelf);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = ""+isSelf;
    }

    public String getIsShowFY() {
        return isShowFY;
    }

    public void setIsShowFY(String isShowFY) {
        this.isShowFY = isShowFY;
    }

    /**
     * These accessors sit above the content_fy field they read and write.
     */
    public String getContent_fy() {
        return content_fy;
    }

    public void setContent_fy(String content_fy) {
        this.content_fy = content_fy;
    }

    @Expose
    private String  content_fy;

    /**
     * Returns a boxed int that is never null, and a missing or malformed version gives 0.
     */
    public Integer getVersion() {
        int i=0;
        try {
            i=Integer.parseInt(version);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setVersion(Integer version) {
        this.version = ""+version;
    }

    /**
     * devType and geoId below follow the same parse-or-0 rule as getVersion.
     */
    public Integer getDevType() {
        int i=0;
        try {
            i=Integer.parseInt(devType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setDevType(Integer devType) {
        this.devType = ""+devType;
    }

    public Integer getGeoId() {
        int i=0;
        try {
            i=Integer.parseInt(geoId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setGeoId(Integer geoId) {
        this.geoId = ""+geoId;
    }


    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Integer getFromType() {
        int i=0;
        try {
            i=Integer.parseInt(fromType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setFromType(Integer fromType) {
        this.fromType = ""+fromType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * messageType is separate from type and is parsed the same way, giving 0 on failure.
     */
    public Integer getMessageType() {
        int i=0;
        try {
            i=Integer.parseInt(messageType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = ""+messageType;
    }

    /**
     * Parses as a long, so "12345" gives 12345L and null or non-numeric text gives 0L.
     */
    public Long getSendTime() {
        long i=0;
        try {
            i=Long.parseLong(sendTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = ""+sendTime;
    }

    /**
     * receiveTime is returned raw, unlike sendTime, so callers must parse it themselves.
     */
    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * A never-set status reads as 0, which is also the code documented as unread.
     */
    public Integer getStatus() {
        int i=0;
        try {
            i=Integer.parseInt(status);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setStatus(Integer status) {
        this.status = ""+status;
    }

    /**
     * Parses a float, so "1.5" gives 1.5f. setUserVoiceTime(2f) stores "2.0", which parses back
     * the same way.
     */
    public float getUserVoiceTime() {
        float i=0;
        try {
            i=Float.parseFloat(userVoiceTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = ""+userVoiceTime;
    }

    public String getUserVoicePath() {
        return userVoicePath;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    /**
     * Returns a primitive int. Text that does not parse gives 0, which matches none of the
     * documented type codes 1, 2, 3, 4 or 8.
     */
    public int getType() {
        int i=0;
        try {
            i=Integer.parseInt(type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setType(int type) {
        this.type = ""+type;
    }

    /**
     * Reads the fromId field even though the accessor is spelled fromid. setFromid(null) stores
     * "null", which reads back as 0.
     */
    public Long getFromid() {
        long i=0;
        try {
            i=Long.parseLong(fromId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setFromid(Long fromid) {
        this.fromId = ""+fromid;
    }

    /**
     * Reads the destId field the same way, so a null or malformed value gives 0.
     */
    public Long getDestid() {
        long i=0;
        try {
            i=Long.parseLong(destId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setDestid(Long destid) {
        this.destId = ""+destid;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    /**
     * Gson works on the isPayed field, so the JSON key is isPayed even though the setter is
     * setPayed.
     */
    public boolean isPayed() {
        return isPayed;
    }

    public void setPayed(boolean payed) {
        isPayed = payed;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A missing value gives 0, which is none of the documented send-failure states 1, -1 or 2.
     */
    public int getSendState() {
        int i=0;
        try {
            i=Integer.parseInt(sendState);
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    public void setSendState(int sendState) {
        this.sendState = ""+sendState;
    }

    /**
     * Reads and writes the fromName field, so the JSON key is fromName despite the lowercase
     * accessor names.
     */
    public String getFromname() {
        return fromName;
    }

    public void setFromname(String fromname) {
        this.fromName = fromname;
    }
}
