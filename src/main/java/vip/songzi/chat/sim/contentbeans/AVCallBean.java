/*
 * Holds the content of an audio or video call message as fastjson maps it: the call mode, how the
 * call ended, and the text and display styling shown for it. Each string field asks fastjson for
 * InitStringFieldAsEmpty, so a missing string key should parse as an empty string rather than
 * null. The two int fields read as 0 when absent, which matches audioMode and callStateTime.
 */
package vip.songzi.chat.sim.contentbeans;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.Feature;

public class AVCallBean {

    /**
     * Compared against audioMode (0) or videoMode (1); setChatMode accepts any int and does not
     * check the value.
     */
    private int chatMode;
    public static final int audioMode = 0;
    public static final int videoMode = 1;

    /**
     * Holds one of the callState constants below, 0 to 4; because callStateTime is 0, an unset
     * state reads as the call-duration case.
     */
    private int callState;
    //通话时长
    public static final int callStateTime=0;
    //未接听 通话取消
    public static final int callStateUnResponse=1;
    public static final int callStateCancel=2;
    //通话拒绝
    public static final int callStateRefuse=3;
    //通话繁忙
    public static final int callStateBusy=4;

    /**
     * 通话消息文字描述
     */
    @JSONField(parseFeatures = Feature.InitStringFieldAsEmpty)
    private String msgString;

    /**
     * 消息气泡名称。
     */
    @JSONField(name = "MessageBubbleName",parseFeatures = Feature.InitStringFieldAsEmpty)
    private String MessageBubbleName;

    /**
     * 消息颜色。
     */
    @JSONField(parseFeatures = Feature.InitStringFieldAsEmpty)
    private String msgColor;

    /**
     * 消息字体大小。
     */
    @JSONField(parseFeatures = Feature.InitStringFieldAsEmpty)
    private String msgFontSize;



    public int getChatMode() {
        return chatMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }


    /**
     * The JSONField name pins the JSON key to the capitalised MessageBubbleName, so the field name
     * and this getter can change without altering the wire key.
     */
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
}
