/*
 * Maps one stored chat message to the ChatMessage table through Sugar ORM, whose SugarRecord base
 * supplies the persistence calls. Every field is marked with Gson's @Expose, so a Gson instance
 * set to honor that annotation includes all of them in JSON. Each field is bound to an explicitly
 * named column, and several columns are declared not null. One column, uniqueMsgId, is declared
 * unique, so a save that leaves a required boxed field null or repeats a uniqueMsgId fails at the
 * database. The class is a plain holder: every getter and setter just reads or writes its field
 * without checks.
 */
package vip.songzi.chat.service.message.entity;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 聊天的消息存储
 */
@Table(name = "ChatMessage")
public class ChatMessage extends SugarRecord implements Serializable {

    /**
     * Column names are given explicitly, so renaming a Java field keeps the stored column, while
     * editing a name string points the field at a different column. The boxed Long here is null
     * until set, which the not-null constraint rejects on save.
     */
    @Expose
    @Column(name = "belongUserId", notNull = true)
    private Long belongUserId;  //归属人
    @Expose
    @Column(name = "msgId", notNull = true)
    private String msgId;
    /**
     * Spelled fromtType in both the field and the column name. It is a primitive int, so an unset
     * value is stored as 0 and never trips the not-null rule.
     */
    @Expose
    @Column(name = "fromtType", notNull = true)
    private int fromtType;
    @Expose
    @Column(name = "destId", notNull = true)
    private Long destId;
    @Expose
    @Column(name = "fromtId", notNull = true)
    private Long fromtId;
    @Expose
    @Column(name = "version")
    private String version;
    @Expose
    @Column(name = "messageType", notNull = true)
    private int messageType;
    @Expose
    @Column(name = "content")
    private String content;
    @Expose
    @Column(name = "durantion")
    private String durantion;
    /**
     * Defaults to 0 when never set; nothing in this class limits the range of values stored.
     */
    @Expose
    @Column(name = "status")
    private int status;
    @Expose
    @Column(name = "sendTime", notNull = true)
    private Long sendTime;
    @Expose
    @Column(name = "fromName")
    private String fromName;
    @Expose
    @Column(name = "imageIconUrl")
    private String imageIconUrl;
    @Expose
    @Column(name = "devType")
    private String devType;

    @Expose
    @Column(name = "translateContent")
    private String translateContent;//翻译过后的内容；

    @Expose
    @Column(name = "audioLocationPath")
    private String audioLocationPath;//语音的本地路径
    /**
     * Because of primitive defaults, a freshly built message saves with isRead, isFired, isUnpack
     * and isSecondSpaceMsg all 0, that is unread, not burned, unopened and an ordinary message,
     * unless they are set first.
     */
    @Expose
    @Column(name = "isRead")
    private int isRead;//0表示 没读 1表示已经读了
    @Expose
    @Column(name = "isFired")
    private int isFired;//0表示 没被阅后即焚 1表示已阅后即焚
    @Expose
    @Column(name = "isUnpack")
    private int isUnpack;//0未打开，1已打开
    @Expose
    @Column(name = "isSecondSpaceMsg")
    private int isSecondSpaceMsg;//0一般消息，1私密空间消息
    /**
     * Same column name and String type as the sessionId column of ChatSession; here it is
     * required, so a message cannot be saved without one.
     */
    @Expose
    @Column(name = "sessionId", notNull = true)
    private String sessionId;

    @Expose
    @Column(name = "image")
    private String image;
    @Expose
    @Column(name = "extra")
    private String extra;

    @Expose
    @Column(name = "msgGifts")
    private String msgGifts;
    @Expose
    @Column(name = "msgPraises")
    private String msgPraises;
    /**
     * msgId is not declared unique, so one msgId may appear in several rows. This is the column
     * the database deduplicates on: inserting a second row with an equal value violates its unique
     * constraint.
     */
    @Expose
    @Column(name = "uniqueMsgId", notNull = true, unique = true)
    private String uniqueMsgId;

    public Long getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(Long belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getFromtType() {
        return fromtType;
    }

    public void setFromtType(int fromtType) {
        this.fromtType = fromtType;
    }

    public Long getDestId() {
        return destId;
    }

    public void setDestId(Long destId) {
        this.destId = destId;
    }

    public Long getFromtId() {
        return fromtId;
    }

    public void setFromtId(Long fromtId) {
        this.fromtId = fromtId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDurantion() {
        return durantion;
    }

    public void setDurantion(String durantion) {
        this.durantion = durantion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns a Long that is null if never set; assigning it to a long unboxes it and throws
     * NullPointerException in that case.
     */
    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getAudioLocationPath() {
        return audioLocationPath;
    }

    public void setAudioLocationPath(String audioLocationPath) {
        this.audioLocationPath = audioLocationPath;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Accepts any int; only 0 and 1 have a meaning according to the field's note.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsFired() {
        return isFired;
    }

    public void setIsFired(int isFired) {
        this.isFired = isFired;
    }

    public int getIsUnpack() {
        return isUnpack;
    }

    public void setIsUnpack(int isUnpack) {
        this.isUnpack = isUnpack;
    }

    public int getIsSecondSpaceMsg() {
        return isSecondSpaceMsg;
    }

    public void setIsSecondSpaceMsg(int isSecondSpaceMsg) {
        this.isSecondSpaceMsg = isSecondSpaceMsg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMsgGifts() {
        return msgGifts;
    }

    public void setMsgGifts(String msgGifts) {
        this.msgGifts = msgGifts;
    }

    public String getMsgPraises() {
        return msgPraises;
    }

    public void setMsgPraises(String msgPraises) {
        this.msgPraises = msgPraises;
    }

    public String getUniqueMsgId() {
        return uniqueMsgId;
    }

    public void setUniqueMsgId(String uniqueMsgId) {
        this.uniqueMsgId = uniqueMsgId;
    }
}
