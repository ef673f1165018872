/*
 * Pairs a sysNoticeTotal string with a SysNoticeNewBean. Both fields are package-private, so
 * same-package code can reach them directly, and both are null until set.
 */
package vip.songzi.chat.uis.beans;

public class SystemNoticeData {
     String sysNoticeTotal;
     SysNoticeNewBean sysNoticeNew;

    public String getSysNoticeTotal() {
        return sysNoticeTotal;
    }

    public void setSysNoticeTotal(String sysNoticeTotal) {
        this.sysNoticeTotal = sysNoticeTotal;
    }

    public SysNoticeNewBean getSysNoticeNew() {
        return sysNoticeNew;
    }

    public void setSysNoticeNew(SysNoticeNewBean sysNoticeNew) {
        this.sysNoticeNew = sysNoticeNew;
    }
}
