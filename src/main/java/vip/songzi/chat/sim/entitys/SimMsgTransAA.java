/*
 * AA transfer message entity extending SimMsgBase, holding TransferAABean content with a message
 * text and a numeric transfer id beside it. Unlike SimMsgTrans, it has no amount or destination
 * field.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.TransferAABean;

public class SimMsgTransAA extends SimMsgBase {
    private String transMsg;
    private long transId;
    private TransferAABean content;

    public TransferAABean getContent() {
        return content;
    }

    public void setContent(TransferAABean content) {
        this.content = content;
    }

    public String getTransMsg() {
        return transMsg;
    }

    public void setTransMsg(String transMsg) {
        this.transMsg = transMsg;
    }

    public long getTransId() {
        return transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }
}
