/*
 * Holds one chat group's profile and settings as a Sugar ORM record that Gson can also read and
 * write. Most numeric values are kept as strings: type, creator id, create time, status, receive
 * tip and current id. Their getters parse the text back and fall back to 0 when it is null or not
 * a number. Their setters store the value with ""+x, so a null argument becomes the text "null"
 * and later reads back as 0. Every switch flag starts at "0". setGroupEntivity copies the profile
 * and join settings from another instance onto this one and leaves the other fields untouched.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Extending SugarRecord lets instances be saved to and loaded from a local table built from these
 * fields, and Serializable lets them go through Java serialization.
 */
public class ImGroupEntivity extends SugarRecord implements Serializable {
    @Expose
    private String name;
    @Expose
    private String descriptions;
    @Expose
    private String detail;
    @Expose
    private String markName;
    @Expose
    private String type;
    @Expose
    private String headUrl;
    @Expose
    private String createrId;
    @Expose
    private String createTime;
    @Expose
    private String status;
    @Expose
    private String receiveTip;
    @Expose
    private String currentid;

    @Expose
    private String question;

    @Expose
    private String answer;

    /**
     * These flag strings default to "0". Only the constructors and setGroupEntivity overwrite
     * joinStatus and fee; level and the switches below change only through their setters.
     */
    @Expose
    private String joinStatus="0";
    @Expose
    private String fee ="0";
    @Expose
    private String level ="0";
    /**
     * 群过期时间
     */

    @Expose
    private String expire="0";

    /**
     * 是否开启禁言
     */
    @Expose
    private String silence="0";

    /**
     * 是否开启智能助手  0：关闭   1：开启
     */
    @Expose
    private String robot="0";
    /**
     * 是否开启 开启欢迎语
     */
    @Expose
    private String welcom="0";
    /**
     * 是否开启 群主个人禁言
     */
    @Expose
    private String isSilence="0";
    /**
     * 是否开启 置顶聊天
     */
    @Expose
    private String msgTop="0";
    /**
     * 是否开启 群内锁屏
     */
    @Expose
    private String screen="0";
    /**
     * 是否开启 邀请入群审核
     */
    @Expose
    private String inviteAuth="0";
    /**
     * 是否开启 阅后即焚
     */
    @Expose
    private String isBurn="0";
    /**
     * memCount is a plain int that defaults to 0, so unlike the string-backed values it needs no
     * parsing.
     */
    @Expose
    private int memCount=0;

    private boolean isshowname =false;

    /**
     * Sugar ORM builds records through an empty constructor when it loads rows, and all defaults
     * come from the field initializers.
     */
    public ImGroupEntivity(){}

    /**
     * Each boxed number becomes text through ""+x, so a type of 2 is stored as "2" and a null
     * createrId as "null", which getCreaterId then reads as 0. joinStatus is set to "0" and fee
     * keeps its default "0".
     */
    public ImGroupEntivity(String name,String des,String detail,Integer type,String headUrl,Long createrId,Long createTime,Integer status){
        this.name=name;
        descriptions=des;
        this.detail=detail;
        this.type=""+type;
        this.headUrl=headUrl;
        this.createrId=""+createrId;
        this.createTime=""+createTime;
        this.status=""+status;
        this.joinStatus="0";
    }
    /**
     * Applies the same conversions as the shorter constructor, but question, answer, joinStatus
     * and fee are taken as given, so a null joinStatus or fee replaces the "0" default.
     */
    public ImGroupEntivity(String name,String des,String detail,Integer type,String headUrl,Long createrId,Long createTime,
                           Integer status,String question,String answer,String joinStatus,String fee){

        this.name=name;
        descriptions=des;
        this.detail=detail;
        this.type=""+type;
        this.headUrl=headUrl;
        this.createrId=""+createrId;
        this.createTime=""+createTime;
        this.status=""+status;
        this.question=question;
        this.answer=answer;
        this.joinStatus=joinStatus;
        this.fee=fee;
    }


    /**
     * Reads descriptions and detail directly and the rest through getters. type, createrId,
     * createTime and status pass through the parsing getters and back to text, so a non-numeric
     * "abc" in g arrives here as "0". markName, receiveTip, currentid, memCount, level, expire and
     * the switch flags are not copied.
     */
    public void setGroupEntivity(ImGroupEntivity g){
        name=g.getName();
        descriptions=g.descriptions;
        detail=g.detail;
        type=""+g.getType();
        headUrl=g.getHeadUrl();
        createrId=""+g.getCreaterId();
        createTime=""+g.getCreateTime();
        status=""+g.getStatus();
        question=g.getQuestion();
        answer=g.getAnswer();
        joinStatus=g.getJoinStatus();
        fee=g.getFee();
    }

    @Override
    public String toString() {
        // Prints only the profile and id fields; the switch flags, question, answer, fee and
        // memCount are left out.
        return "ImGroupEntivity{" +
                "name='" + name + '\'' +
                ", descriptions='" + descriptions + '\'' +
                ", detail='" + detail + '\'' +
                ", markName='" + markName + '\'' +
                ", type=" + type +
                ", headUrl='" + headUrl + '\'' +
                ", createrId=" + createrId +
                ", createTime=" + createTime +
                ", status=" + status +
                ", receiveTip=" + receiveTip +
                ", currentid=" + currentid +
                '}';
    }

    public String getIsBurn() {
        return isBurn;
    }

    public void setIsBurn(String isBurn) {
        this.isBurn = isBurn;
    }

    public String getInviteAuth() {
        return inviteAuth;
    }

    public void setInviteAuth(String inviteAuth) {
        this.inviteAuth = inviteAuth;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getMsgTop() {
        return msgTop;
    }

    public void setMsgTop(String msgTop) {
        this.msgTop = msgTop;
    }

    public String getIsSilence() {
        return isSilence;
    }

    public void setIsSilence(String isSilence) {
        this.isSilence = isSilence;
    }

    public String getRobot() {
        return robot;
    }

    public void setRobot(String robot) {
        this.robot = robot;
    }

    public String getWelcom() {
        return welcom;
    }

    public void setWelcom(String welcom) {
        this.welcom = welcom;
    }

    public String getSilence() {
        return silence;
    }

    public void setSilence(String silence) {
        this.silence = silence;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public boolean isshowname() {
        return isshowname;
    }

    public void setIsshowname(boolean isshowname) {
        this.isshowname = isshowname;
    }

    /**
     * Parses the stored text, and any failure yields 0. That covers a receiveTip never set (null),
     * one stored as "null" and any non-integer text.
     */
    public Integer getReceiveTip() {
        Integer i=0;
        try {
            i=Integer.parseInt(receiveTip);
        }catch (Exception e){
        }

        return i;
    }

    public void setReceiveTip(Integer receiveTip) {
        this.receiveTip = ""+receiveTip;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public int getMemCount() {
        return memCount;
    }

    public void setMemCount(int memCount) {
        this.memCount = memCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The result is never null: "3" gives 3, while "3.0" or a null field gives 0.
     */
    public Integer getType() {
        Integer i=0;
        try {
            i=Integer.parseInt(type);
        }catch (Exception e){
        }

        return i;
    }

    public void setType(Integer type) {
        this.type = ""+type;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Parses as a long so ids beyond int range still fit, and a failed parse returns 0L. The
     * result is autoboxed and never null.
     */
    public Long getCreaterId() {
        long s=0;
        try {
            s=Long.parseLong(createrId);
        }catch (Exception e){

        }
        return s;
    }

    public void setCreaterId(Long createrId) {
        this.createrId = ""+createrId;
    }

    /**
     * Same parsing as getCreaterId: "12345" gives 12345L, and null or malformed text gives 0L.
     */
    public Long getCreateTime() {
        long s=0;
        try {
            s=Long.parseLong(createTime);
        }catch (Exception e){

        }
        return s;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = ""+createTime;
    }

    public Integer getStatus() {
        Integer i=0;
        try {
            i=Integer.parseInt(status);
        }catch (Exception e){

        }
        return i;
    }

    public void setStatus(Integer status) {
        this.status = ""+status;
    }

    /**
     * currentid is parsed the same way and returns 0L when it was never set.
     */
    public Long getCurrentid() {
        long i=0;
        try {
            i=Long.parseLong(currentid);
        }catch (Exception e){

        }
        return i;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = ""+currentid;
    }
}
