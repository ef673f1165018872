/*
 * Transfer message entity extending SimMsgBase, holding the TransferBean content plus an amount
 * and a message kept as strings, a numeric transfer id and a destination id. Each field is set on
 * its own; nothing here derives them from content.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.TransferBean;

public class SimMsgTrans  extends SimMsgBase{
    private TransferBean content;
    private String transAmount;
    private String transMsg;
    /**
     * transId is a primitive long, so an unset entity reports 0, while destId is a String and
     * stays null.
     */
    private long transId;
    private String destId;

    public long getTransId() {
        return transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getTransMsg() {
        return transMsg;
    }

    public void setTransMsg(String transMsg) {
        this.transMsg = transMsg;
    }

    public TransferBean getContent() {
        return content;
    }

    public void setContent(TransferBean content) {
        this.content = content;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }
}
