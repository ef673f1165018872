/*
 * Sugar ORM record that also implements Serializable, so one object can be saved as a table row
 * and also passed where Java serialization is used. It ties a destid and a saveid to an open value
 * and a password string.
 */
package vip.songzi.chat.uis.beans;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ChatPasswordBean extends SugarRecord implements Serializable {
    /**
     * open is kept as text rather than a boolean, so its meaning rests on the strings callers
     * store.
     */
    private String open;
    private String destid;
    private String saveid;
    private String password;

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getDestid() {
        return destid;
    }

    public void setDestid(String destid) {
        this.destid = destid;
    }

    public String getSaveid() {
        return saveid;
    }

    public void setSaveid(String saveid) {
        this.saveid = saveid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
