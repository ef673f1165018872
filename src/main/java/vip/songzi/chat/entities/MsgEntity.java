/*
 * Carries one chat message: its text, type and codes, display settings (bubble name, colour, font
 * size), a list of Long ids, a nested BQwebTypeBean payload and a timeout type. Each field has a
 * plain getter and setter with no checks, so each field starts null and holds whatever the caller
 * last set.
 */
package vip.songzi.chat.entities;

import java.util.List;

import vip.songzi.chat.uis.beans.BQwebTypeBean;

public class MsgEntity {
    /**
     * Unlike the other fields, this one starts with a capital letter. Its setter assigns it
     * without this., which works only because the parameter name differs in case.
     */
    private String MessageBubbleName;
    private String msgColor;
    private String msgFontSize;
    private List<Long> aiteId;
    private String msgCodes;
    private String msgString;//具体的消息
    private String msgType;
    private BQwebTypeBean msg_data;
    private String msgTypeTimeOut;

    @Override
    public String toString() {
        // Prints only msgCodes, msgString, msgType and aiteId. Colour, font size, bubble name,
        // msg_data and the timeout type are left out, so log output shows none of the display
        // settings.
        return "MsgEntity{" +
                "msgCodes='" + msgCodes + '\'' +
                ", msgString='" + msgString + '\'' +
                ", msgType='" + msgType + '\'' +
                ", aiteId=" + aiteId +
                '}';
    }

    public String getMsgTypeTimeOut() {
        return msgTypeTimeOut;
    }

    public void setMsgTypeTimeOut(String msgTypeTimeOut) {
        this.msgTypeTimeOut = msgTypeTimeOut;
    }

    public BQwebTypeBean getMsg_data() {
        return msg_data;
    }

    public void setMsg_data(BQwebTypeBean msg_data) {
        this.msg_data = msg_data;
    }

    public String getMessageBubbleName() {
        return MessageBubbleName;
    }

    public void setMessageBubbleName(String messageBubbleName) {
        MessageBubbleName = messageBubbleName;
    }

    public String getMsgColor() {
        return msgColor;
    }

    public void setMsgColor(String msgColor) {
        this.msgColor = msgColor;
    }

    public String getMsgFontSize() {
        return msgFontSize;
    }

    public void setMsgFontSize(String msgFontSize) {
        this.msgFontSize = msgFontSize;
    }

    public List<Long> getAiteId() {
        return aiteId;
    }

    public void setAiteId(List<Long> aiteId) {
        this.aiteId = aiteId;
    }

    public String getMsgCodes() {
        return msgCodes;
    }

    public void setMsgCodes(String msgCodes) {
        this.msgCodes = msgCodes;
    }

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
