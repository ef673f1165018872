/*
 * Holds the same context and sign pair as TimeoutContextBean plus a userid, but as a Sugar ORM
 * record. Extending SugarRecord maps the fields to table columns, so instances can be saved and
 * queried locally, each row with its own id.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class TimeoutRecoveryBean extends SugarRecord implements Serializable {
    @Expose
    private String context;

    @Expose
    private String sign;

    @Expose
    private String userid;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
