/*
 * Pairs a message id, under the JSON key msgid, with a withdrawMessage string; both are plain
 * strings with no checks.
 */
package vip.songzi.chat.entities.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WithdrawEntity implements Serializable {
    /**
     * The key is msgid in lower case, and Gson matches keys by exact name.
     */
    @Expose
    private String msgid;

    @Expose
    private String withdrawMessage;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getWithdrawMessage() {
        return withdrawMessage;
    }

    public void setWithdrawMessage(String withdrawMessage) {
        this.withdrawMessage = withdrawMessage;
    }
}
