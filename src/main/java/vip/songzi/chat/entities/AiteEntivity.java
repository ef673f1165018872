/*
 * A Sugar ORM record that stores destId, msgId and userId as columns; the row id and the save and
 * find methods come from SugarRecord.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class AiteEntivity extends SugarRecord implements Serializable {
    /**
     * A boxed Long, so a row may hold null here; unbox it only after a null check.
     */
    @Expose
    private Long destId;

    @Expose
    private String msgId;

    @Expose
    private String userId;

    public Long getDestId() {
        return destId;
    }

    public void setDestId(Long destId) {
        this.destId = destId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
