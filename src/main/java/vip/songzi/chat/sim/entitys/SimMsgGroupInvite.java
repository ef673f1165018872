/*
 * Group invitation message entity extending SimMsgBase; it adds only a GroupInviteBean content
 * field, which stays null until set.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.GroupInviteBean;

public class SimMsgGroupInvite  extends SimMsgBase{
    private GroupInviteBean content;

    public GroupInviteBean getContent() {
        return content;
    }

    public void setContent(GroupInviteBean content) {
        this.content = content;
    }
}
