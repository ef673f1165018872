/*
 * Withdrawn message entity extending SimMsgBase, holding the MsgWithdrawBean content and an
 * integer chatType that stays 0 until setChatType is called.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.MsgWithdrawBean;

public class SimMsgWithdraw  extends SimMsgBase{
    private MsgWithdrawBean content;
    private int chatType;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public MsgWithdrawBean getContent() {
        return content;
    }

    public void setContent(MsgWithdrawBean content) {
        this.content = content;
    }
}
