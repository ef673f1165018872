/*
 * Wraps a single list of RedPacketNotInfoEntivity items. The list is null, not empty, when the
 * JSON lacks it.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class RedPacketNotListEntivity implements Serializable {
    @Expose
    private List<RedPacketNotInfoEntivity> list;

    public List<RedPacketNotInfoEntivity> getList() {
        return list;
    }

    public void setList(List<RedPacketNotInfoEntivity> list) {
        this.list = list;
    }
}
