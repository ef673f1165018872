/*
 * Call message entity extending SimMsgBase; its only added state is the AVCallBean carrying the
 * call mode and outcome.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.AVCallBean;

public class SimMsgAvCall  extends SimMsgBase{
    private AVCallBean content;

    public AVCallBean getContent() {
        return content;
    }

    public void setContent(AVCallBean content) {
        this.content = content;
    }
}
