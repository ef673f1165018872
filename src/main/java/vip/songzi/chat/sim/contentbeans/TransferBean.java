/*
 * Serializable holder for a transfer message: transaction id, amount, recipient id and note, with
 * plain getters and setters.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 转账消息内容（消息类型 18 转账、20 确认收款）；金额为字符串。
 */
public class TransferBean implements Serializable {
    private long transId;
    /**
     * The amount is text, so it keeps the sender's formatting, such as "10.00", but must be parsed
     * before any arithmetic.
     */
    private String amount;
    private String destId;
    private String msg;

    public long getTransId() {
        return transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
