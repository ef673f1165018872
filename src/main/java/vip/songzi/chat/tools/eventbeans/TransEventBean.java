/*
 * Holder for a piece of content and its message type number, with getters and setters only.
 */
package vip.songzi.chat.tools.eventbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TransEventBean implements Serializable {
    @Expose
    private String content;

    /**
     * A primitive int that reads as 0 when missing from the JSON.
     */
    @Expose
    private int msgType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
