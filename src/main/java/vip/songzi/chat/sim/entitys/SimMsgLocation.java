/*
 * Location message entity extending SimMsgBase, adding a LocationBean content field that stays
 * null until setContent is called.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.LocationBean;

public class SimMsgLocation extends SimMsgBase{
    private LocationBean content;

    public LocationBean getContent() {
        return content;
    }

    public void setContent(LocationBean content) {
        this.content = content;
    }
}
