/*
 * Red packet receipt message entity extending SimMsgBase, holding the RedPacketRecBean content and
 * a recMsg text that is set separately from it.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.RedPacketRecBean;

public class SimMsgRedPacketRec extends SimMsgBase{
    private RedPacketRecBean content;
    private String recMsg;

    public RedPacketRecBean getContent() {
        return content;
    }

    public void setContent(RedPacketRecBean content) {
        this.content = content;
    }

    public String getRecMsg() {
        return recMsg;
    }

    public void setRecMsg(String recMsg) {
        this.recMsg = recMsg;
    }
}
