/*
 * Serializable holder for one text flag saying whether burn mode is open; it stays a String, so
 * callers compare text rather than a boolean.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

public class BurnNoticeBean implements Serializable {
    private String isBurningModeOpen;

    public String getIsBurningModeOpen() {
        return isBurningModeOpen;
    }

    public void setIsBurningModeOpen(String isBurningModeOpen) {
        this.isBurningModeOpen = isBurningModeOpen;
    }
}
