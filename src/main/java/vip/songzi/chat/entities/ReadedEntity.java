/*
 * Sugar ORM record that pairs a message id with a uniqueness string. Both fields carry @Expose for
 * Gson, and SugarRecord supplies the row id and persistence.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class ReadedEntity extends SugarRecord {
    @Expose
    private String msgid;
    @Expose
    private String uniqueness;  //唯一的标识

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }
}
