/*
 * Stores one message entry as a Sugar ORM record that Gson can also map. It holds sender and
 * receiver ids, time, content, type codes, a message count and top and receive flags. Unlike
 * MessageIMData, the numeric values are real int and long fields, so they default to 0 and need no
 * parsing. The uniqueness string marks the entry during message sync and can be seeded through the
 * one-argument constructor.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class MessageEntivity extends SugarRecord implements Serializable {
    /**
     * 消息内容
     */
    @Expose
    private String content;
    /**
     * isBurn is a string with no default, so it is null until set, unlike the "0" default used by
     * the group entity.
     */
    @Expose
    private String isBurn;
    @Expose
    private long messageNumNotLine;//服务器未收到消息数
    @Expose
    private int addState = 0;
    private boolean selecte = false;
    /**
     * 消息类型
     */
    @Expose
    private int type;

    /**
     * 消息来源
     */
    @Expose
    private int fromtype;
    /**
     * 消息是谁发的
     */
    @Expose
    private int fromType;
    /**
     * 消息接收者头像
     */
    @Expose
    private String imgUrl;
    /**
     * 昵称
     */
    @Expose
    private String nick;
    /**
     * 消息时间
     */
    @Expose
    private long time;
    /**
     * 消息发送者id
     */
    @Expose
    private long fromid;
    /**
     * 消息接收者id
     */
    @Expose
    private long destid;
    /**
     * 消息条数
     */
    @Expose
    private long messageNum;

    /**
     * currentuserid, istop and isreceive are primitives, so a JSON object that lacks these keys
     * leaves them at 0 rather than null.
     */
    @Expose
    private long currentuserid;
    @Expose
    private int istop;
    @Expose
    private int isreceive;

    /**
     * Prints the core fields and uniqueness; isBurn, messageNumNotLine, addState and selecte are
     * left out.
     */
    @Override
    public String toString() {
        return "MessageEntivity{" +
                "content='" + content + '\'' +
                ", type=" + type +
                ", fromtype=" + fromtype +
                ", fromType=" + fromType +
                ", imgUrl='" + imgUrl + '\'' +
                ", nick='" + nick + '\'' +
                ", fromid=" + fromid +
                ", destid=" + destid +
                ", time=" + time +
                ", messageNum=" + messageNum +
                ", currentuserid=" + currentuserid +
                ", istop=" + istop +
                ", isreceive=" + isreceive +
                ", uniqueness='" + uniqueness + '\'' +
                '}';
    }

    public String getIsBurn() {
        return isBurn;
    }

    public void setIsBurn(String isBurn) {
        this.isBurn = isBurn;
    }

    public boolean isSelecte() {
        return selecte;
    }

    public void setSelecte(boolean selecte) {
        this.selecte = selecte;
    }

    public long getMessageNumNotLine() {
        return messageNumNotLine;
    }

    public void setMessageNumNotLine(long messageNumNotLine) {
        this.messageNumNotLine = messageNumNotLine;
    }

    public int getAddState() {
        return addState;
    }

    public void setAddState(int addState) {
        this.addState = addState;
    }

    /**
     * Sugar ORM builds records through this empty constructor when it loads rows.
     */
    public MessageEntivity(){

    }
    /**
     * Sets only uniqueness and leaves every other field at its default.
     */
    public MessageEntivity(String un){
        this.uniqueness=un;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getFromid() {
        return fromid;
    }

    public void setFromid(long fromid) {
        this.fromid = fromid;
    }

    public long getDestid() {
        return destid;
    }

    public void setDestid(long destid) {
        this.destid = destid;
    }

    public long getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(long messageNum) {
        this.messageNum = messageNum;
    }

    /**
     * Reads fromType with a capital T. getFromtype below reads the separate lowercase fromtype
     * field, so mixing up the two getters returns a different value.
     */
    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public long getCurrentuserid() {
        return currentuserid;
    }

    public void setCurrentuserid(long currentuserid) {
        this.currentuserid = currentuserid;
    }

    /**
     * 消息同步过程中的标示
     */
    @Expose
    @SerializedName("uniqueness")
    private String uniqueness;

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public int getFromtype() {
        return fromtype;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getIsreceive() {
        return isreceive;
    }

    public void setIsreceive(int isreceive) {
        this.isreceive = isreceive;
    }
}
