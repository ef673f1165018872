/*
 * Maps one key, msgId, to a primitive boolean, so a missing or null value reads as false.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MsgObj implements Serializable {
    @Expose
    private boolean msgId;

    public boolean getMsgId() {
        return msgId;
    }

    public void setMsgId(boolean msgId) {
        this.msgId = msgId;
    }
}
