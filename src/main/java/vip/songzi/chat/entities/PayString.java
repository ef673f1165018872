/*
 * Holds a message id under two fields whose names differ only in case, msgid and msgId. Gson
 * matches each field to its own exact-case key.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PayString implements Serializable {
    @Expose
    private String msgid;

    @Expose
    private String msgId;

    public PayString() {
    }

    /**
     * Sets only msgId; msgid stays null.
     */
    public PayString(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
