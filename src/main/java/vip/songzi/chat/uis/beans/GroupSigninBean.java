/*
 * Describes one group sign-in entry that is both parsed by Gson and stored locally. Extending
 * SugarRecord gives it a database table and the inherited save and delete operations, while
 * @Expose marks the fields Gson maps. The begin and end times are kept as Strings, not parsed
 * dates.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class GroupSigninBean extends SugarRecord implements Serializable {
    @Expose
    private String begintime;

    @Expose
    private String endtime;

    @Expose
    private String groupid;

    /**
     * Primitive int, so a missing or null key reads as 0, never null.
     */
    @Expose
    private int isSign;

    @Expose
    private String signinid;

    @Expose
    private String title;

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public String getSigninid() {
        return signinid;
    }

    public void setSigninid(String signinid) {
        this.signinid = signinid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
