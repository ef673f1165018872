/*
 * Stores a destId, an int destType and a userId as a Sugar ORM row. SugarRecord supplies the row
 * id and save/delete, Gson can bind the same fields from JSON, and destType reads 0 until it is
 * set.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class TipEntity extends SugarRecord implements Serializable {
    @Expose
    private String destId;

    @Expose
    private int destType;

    @Expose
    private String userId;

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
