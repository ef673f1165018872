/*
 * Holds five exposed Strings: amt, counts, msg, totalAmt and transId; amounts and counts stay as
 * text, so any arithmetic needs the caller to parse them first.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AAentivity implements Serializable {
    /**
     * No numeric check is done here; a null or non-numeric value passes through unchanged to
     * whatever code parses it.
     */
    @Expose
    private String amt;

    @Expose
    private String counts;

    @Expose
    private String msg;

    @Expose
    private String totalAmt;

    @Expose
    private String transId;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
