/*
 * Transfer confirmation entity extending SimMsgBase with the same TransferBean content, amount,
 * message and id fields as SimMsgTrans, but no destination id. The amount stays a String, so any
 * arithmetic on it needs parsing first, and transId reads 0 until set.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.TransferBean;

public class SimMsgTransConfirm  extends SimMsgBase{
    private TransferBean content;
    private String transAmount;
    private String transMsg;
    private long transId;

    public long getTransId() {
        return transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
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
