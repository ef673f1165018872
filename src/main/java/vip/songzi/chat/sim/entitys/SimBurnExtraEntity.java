/*
 * Serializable extra data for a burn-after-reading message: whether burning applies and the burn
 * time. Both are kept as strings, so callers parse or compare the text themselves.
 */
package vip.songzi.chat.sim.entitys;

import java.io.Serializable;

public class SimBurnExtraEntity  implements Serializable {
    private String isBurn;
    private String burnTime;

    public String getIsBurn() {
        return isBurn;
    }

    public void setIsBurn(String isBurn) {
        this.isBurn = isBurn;
    }

    public String getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(String burnTime) {
        this.burnTime = burnTime;
    }
}
