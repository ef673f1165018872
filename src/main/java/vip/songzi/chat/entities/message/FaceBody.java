/*
 * Mutable data holder for a face message body. It adds display and payload fields to the
 * msgString, MessageBubbleName and aiteId fields inherited from MsgBaseBody. Each field has a
 * plain getter and setter with no validation. String fields such as msgFontSize and msgTypeTimeOut
 * are kept exactly as given and stay null until set.
 */
package vip.songzi.chat.entities.message;

import vip.songzi.chat.uis.beans.BQwebTypeBean;

/**
 * 表情消息体
 */

public class FaceBody extends MsgBaseBody{
    private String msgTypeTimeOut;
    private String msgType;
    private String msgCodes;
    private BQwebTypeBean msg_data;
    private String msgColor;
    private String msgFontSize;

    public String getMsgTypeTimeOut() {
        return msgTypeTimeOut;
    }

    public void setMsgTypeTimeOut(String msgTypeTimeOut) {
        this.msgTypeTimeOut = msgTypeTimeOut;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgCodes() {
        return msgCodes;
    }

    public void setMsgCodes(String msgCodes) {
        this.msgCodes = msgCodes;
    }

    public BQwebTypeBean getMsg_data() {
        return msg_data;
    }

    public void setMsg_data(BQwebTypeBean msg_data) {
        this.msg_data = msg_data;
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
}
