/*
 * Groups a RedPacketInfoEntivity, a time string and a list of RedPacketUserEntivity records, with
 * plain accessors. It implements Serializable, but Java serialization of an instance succeeds only
 * if the objects in redPacket and redPacketHistory are serializable too.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;
import java.util.List;

public class RedPacketHistoryEntivity implements Serializable {
    private RedPacketInfoEntivity redPacket;
    private String time;
    private List<RedPacketUserEntivity> redPacketHistory;

    public RedPacketInfoEntivity getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacketInfoEntivity redPacket) {
        this.redPacket = redPacket;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<RedPacketUserEntivity> getRedPacketHistory() {
        return redPacketHistory;
    }

    public void setRedPacketHistory(List<RedPacketUserEntivity> redPacketHistory) {
        this.redPacketHistory = redPacketHistory;
    }
}
