/*
 * Sugar ORM record linking a groupid and a saveid with an int type; each instance persists as one
 * row.
 */
package vip.songzi.chat.uis.beans;

import com.orm.SugarRecord;

/**
 * describe by : 保存群置顶信息
 */
public class GroupOwnerTopBean extends SugarRecord {
    private String groupid;
    private String saveid;
    /**
     * type reads 0 when never set, so a row saved without setType stores 0.
     */
    private int type;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getSaveid() {
        return saveid;
    }

    public void setSaveid(String saveid) {
        this.saveid = saveid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
