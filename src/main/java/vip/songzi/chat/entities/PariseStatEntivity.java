/*
 * Holds four strings for one message and user: a praise flag, an award flag, the message id and
 * the user id. Each has a plain get and set and is null until set.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class PariseStatEntivity implements Serializable {
    /**
     * The flags are Strings, not booleans, so compare them with equals.
     */
    private String hasPraise;
    private String msgId;
    private String hasAward;
    private String userId;

    public String getHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(String hasPraise) {
        this.hasPraise = hasPraise;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getHasAward() {
        return hasAward;
    }

    public void setHasAward(String hasAward) {
        this.hasAward = hasAward;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
