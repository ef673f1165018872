/*
 * Plain holder for one level entry, shaped like the sample above. Every field, including the ones
 * that look numeric, is a String.
 */
package vip.songzi.chat.uis.beans;

/**
 * {
 level: "1",
 lid: "10",
 expire: "507248400",
 fee: "50"
 }
 */

public class GroupLevelBean {

    /**
     * level : 1
     * lid : 10
     * expire : 507248400
     * fee : 50
     */

    private String level;
    private String lid;
    /**
     * expire and fee stay text, so any arithmetic on them must parse them first. A null field
     * means the value was absent from the input or never set.
     */
    private String expire;
    private String fee;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
