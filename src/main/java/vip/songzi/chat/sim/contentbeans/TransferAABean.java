/*
 * Serializable holder for an AA collection message, with plain getters and setters.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * AA 收款消息内容（消息类型 40）：每人金额 amt、人数 counts、总金额 totalAmt。
 */
public class TransferAABean implements Serializable {
    private long transId;
    private String msg;
    /**
     * Amounts are doubles and nothing links them: totalAmt is stored, not computed from amt times
     * counts. For example, 33.33 × 3 = 99.99 can sit next to a stored total of 100, so each value
     * must be set on its own.
     */
    private double amt;
    private int counts;
    private double totalAmt;

    public long getTransId() {
        return transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }
}
