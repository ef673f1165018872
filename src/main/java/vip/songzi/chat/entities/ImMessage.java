/*
 * A Sugar ORM table row for one chat message that also travels as Gson JSON and as a Serializable
 * object. Sugar stores every field except msgInfo; belongUserId and sessionId take their column
 * names from @Column, and the rest use Sugar's default naming. Primitive fields default to 0 or
 * false when JSON omits them, while the boxed Long and Integer fields stay null. Two static
 * helpers forward varargs queries to SugarRecord, and toString renders a fixed subset of the
 * fields.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;
import com.orm.dsl.Unique;

import java.io.Serializable;
import java.util.List;

/**
 * 一条聊天消息（本地表 IM_MESSAGE）：收发双方、会话、类型、内容、发送状态与已读、文件与语音、阅后即焚等
 */
public class ImMessage extends SugarRecord implements Serializable {
    @Expose
    @Column(name = "belongUserId")
    private Long belongUserId;

    @Expose
    private String content;

    /**
     * content_fy and isShowFY are plain fields kept beside content; nothing here keeps them in
     * step with content.
     */
    @Expose
    private String content_fy;

    /**
     * A boxed Long, like fromid, sendTime and receiveTime: it is null when unset, so unboxing it
     * before a null check throws NullPointerException, and two values must be compared with equals
     * rather than ==.
     */
    @Expose
    private Long destid;

    @Expose
    private int devType;

    @Expose
    private String extra;

    @Expose
    private String filePath;

    @Expose
    private String fileUrl;

    @Expose
    private boolean fired;

    @Expose
    private Long fromid;

    @Expose
    private String fromname;

    /**
     * fromType and messageType are boxed Integers, so they can be null, and a switch on either one
     * throws NullPointerException until it is set; type, status, sendState and devType are ints
     * and read 0 instead.
     */
    @Expose
    private Integer fromType;

    @Expose
    private int geoId;

    @Expose
    private String imageIconUrl;

    @Expose
    private boolean isklopen;

    /**
     * An int, not a boolean, so callers compare it with a number; it reads 0 when absent.
     */
    @Expose
    private int isSelf;

    @Expose
    private String isShowFY;

    @Expose
    private Integer messageType;

    @Expose
    private String msgId;

    @Expose
    @Ignore
    private ImMessage msgInfo;

    @Expose
    private boolean payed;

    @Expose
    private boolean read;

    @Expose
    private Long receiveTime;

    @Expose
    private String selectMessage;

    @Expose
    private int sendState;

    @Expose
    private Long sendTime;

    @Expose
    @Column(name = "sessionId")
    private String sessionId;

    @Expose
    private int status;

    @Expose
    private int type;

    /** 本人 id + "-" + msgId：一条消息一行，同一条再存时替换旧行（Sugar 以 CONFLICT_REPLACE 插入） */
    @Expose
    @Unique
    private String uniqueMsgId;

    /**
     * A String separate from uniqueMsgId that carries no unique constraint, so the table does not
     * reject duplicates here.
     */
    @Expose
    private String uniqueness;

    @Expose
    private int userCurrentPosition;

    @Expose
    private String userVoicePath;

    /**
     * A float, so fractional values are kept; it reads 0 when absent.
     */
    @Expose
    private float userVoiceTime;

    @Expose
    private String userVoiceUrl;

    @Expose
    private int version;

    public Long getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(Long belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_fy() {
        return content_fy;
    }

    public void setContent_fy(String content_fy) {
        this.content_fy = content_fy;
    }

    public Long getDestid() {
        return destid;
    }

    public void setDestid(Long destid) {
        this.destid = destid;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isFired() {
        return fired;
    }

    public void setFired(boolean fired) {
        this.fired = fired;
    }

    public Long getFromid() {
        return fromid;
    }

    public void setFromid(Long fromid) {
        this.fromid = fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public Integer getFromType() {
        return fromType;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    public int getGeoId() {
        return geoId;
    }

    public void setGeoId(int geoId) {
        this.geoId = geoId;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    /**
     * Named get rather than is, unlike isFired and isRead; Gson reads fields directly, so the
     * getter's name does not affect the JSON.
     */
    public boolean getIsklopen() {
        return isklopen;
    }

    public void setIsklopen(boolean isklopen) {
        this.isklopen = isklopen;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getIsShowFY() {
        return isShowFY;
    }

    public void setIsShowFY(String isShowFY) {
        this.isShowFY = isShowFY;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public ImMessage getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(ImMessage msgInfo) {
        this.msgInfo = msgInfo;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getSelectMessage() {
        return selectMessage;
    }

    public void setSelectMessage(String selectMessage) {
        this.selectMessage = selectMessage;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUniqueMsgId() {
        return uniqueMsgId;
    }

    public void setUniqueMsgId(String uniqueMsgId) {
        this.uniqueMsgId = uniqueMsgId;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public int getUserCurrentPosition() {
        return userCurrentPosition;
    }

    public void setUserCurrentPosition(int userCurrentPosition) {
        this.userCurrentPosition = userCurrentPosition;
    }

    public String getUserVoicePath() {
        return userVoicePath;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    public float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 按条件计数，条件参数可逐个给出
     */
    public static <T> long count(Class<?> type, String whereClause, String... whereArgs) {
        // Forwards to SugarRecord.count; each whereArgs value binds, in order, to one ? in
        // whereClause, and passing no values sends an empty array.
        return SugarRecord.count(type, whereClause, whereArgs);
    }

    /**
     * 按 id 查找，id 可逐个给出
     */
    public static <T> List<T> findById(Class<T> type, String... ids) {
        // Forwards the given id strings to SugarRecord.findById, which returns the rows of that
        // type whose id matches any of them.
        return SugarRecord.findById(type, ids);
    }

    /**
     * 一条消息的文字描述（投诉证据 ChatHistoryEvidenceActivity 把选中的消息逐条以此上报）
     */
    @Override
    public String toString() {
        // String concatenation prints null fields as the text null; for example, msgId "a1",
        // fromid 5, messageType 1, content "hi" and everything else null gives
        // ImMessage{msgId='a1', fromid=5, fromname='null', destid=null, messageType=1,
        // content='hi', sendTime=null}.
        return "ImMessage{" +
                "msgId='" + msgId + '\'' +
                ", fromid=" + fromid +
                ", fromname='" + fromname + '\'' +
                ", destid=" + destid +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", sendTime=" + sendTime +
                '}';
    }
}
