/*
 * Holds a red packet's details as twenty String fields: id, status, type, amount, counts, sender
 * name and avatar URL, destination, chat type, times, command, and a question with its answer.
 * Each field has one plain getter and setter and no initial value, so all start null and nothing
 * is parsed or checked here.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class RedPacketNotInfoEntivity implements Serializable {

    /**
     * The fields have no access modifier, so code in vip.songzi.chat.entities can read or write
     * them directly and bypass the setters.
     */
    String answer;
    String gRate;
    String id;
    /**
     * status is a String, and this class defines no allowed values for it.
     */
    String status;
    String question;
    String finishTime;
    /**
     * limituser has a lowercase u, and its accessors getLimituser and setLimituser follow that
     * spelling.
     */
    String limituser;
    String redPacketContent;
    String nickName;
    /**
     * redPacketAmount and redPacketCount are text, not numbers. Callers must convert them, and a
     * null or non-numeric value reaches them unchanged.
     */
    String redPacketAmount;
    String headUrl;
    String command;
    String userId;
    String destType;
    String redPacketType;
    /**
     * sendTime and finishTime are Strings too, and no format is enforced.
     */
    String sendTime;
    String gCount;
    String redPacketCount;
    String destId;
    String chatType;

    public String getLimituser() {
        return limituser;
    }

    public void setLimituser(String limituser) {
        this.limituser = limituser;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getRedPacketContent() {
        return redPacketContent;
    }

    public void setRedPacketContent(String redPacketContent) {
        this.redPacketContent = redPacketContent;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    public void setRedPacketAmount(String redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDestType() {
        return destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * The accessor names keep the lowercase g of gCount, so JavaBeans introspection on getgCount
     * derives the property name gCount; gRate follows the same pattern.
     */
    public String getgCount() {
        return gCount;
    }

    public void setgCount(String gCount) {
        this.gCount = gCount;
    }

    public String getRedPacketCount() {
        return redPacketCount;
    }

    public void setRedPacketCount(String redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getgRate() {
        return gRate;
    }

    public void setgRate(String gRate) {
        this.gRate = gRate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }
}
