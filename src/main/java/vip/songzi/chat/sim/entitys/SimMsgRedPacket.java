/*
 * Red packet message entity extending SimMsgBase, holding the RedPacketBean content plus a command
 * text, an integer type, a numeric id and a display text. This class does not fill these fields
 * from content. Each is set on its own, so code that builds the entity copies the values across
 * itself.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.RedPacketBean;

public class SimMsgRedPacket  extends SimMsgBase{
    private RedPacketBean content;
    private String commandText;
    /**
     * Type and id are primitives, so an unset entity reports type 0 and id 0 rather than null.
     */
    private int redPacketType;

    private long redPacketId;
    private String redPacketText;


    public String getRedPacketText() {
        return redPacketText;
    }

    public void setRedPacketText(String redPacketText) {
        this.redPacketText = redPacketText;
    }

    public RedPacketBean getContent() {
        return content;
    }

    public void setContent(RedPacketBean content) {
        this.content = content;
    }

    public String getCommandText() {
        return commandText;
    }

    public void setCommandText(String commandText) {
        this.commandText = commandText;
    }

    public int getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(int redPacketType) {
        this.redPacketType = redPacketType;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }


}
