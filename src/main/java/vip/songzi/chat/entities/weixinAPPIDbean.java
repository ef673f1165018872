/*
 * Wraps the list in field data; its accessors use the different name MweixinAPPIDInfo.
 */
package vip.songzi.chat.entities;

import java.util.List;

public class weixinAPPIDbean {
    private List<weixinAPPIDInfo> data;

    public List<weixinAPPIDInfo> getMweixinAPPIDInfo() {
        return data;
    }

    public void setMweixinAPPIDInfo(List<weixinAPPIDInfo> data) {
        this.data = data;
    }

}
