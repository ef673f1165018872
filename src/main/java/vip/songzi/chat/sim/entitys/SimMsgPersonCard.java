/*
 * Contact card message entity extending SimMsgBase; it adds only a PersonCardBean content field
 * with a plain getter and setter.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.PersonCardBean;

public class SimMsgPersonCard extends SimMsgBase{
    private PersonCardBean content;

    public PersonCardBean getContent() {
        return content;
    }

    public void setContent(PersonCardBean content) {
        this.content = content;
    }
}
