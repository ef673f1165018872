/*
 * Holds one string field, isBurn, null until set; because it is text, callers compare its value
 * instead of testing a flag.
 */
package vip.songzi.chat.uis.beans;

public class ExtraBean {

    /**
     * isBurn : 0
     */

    private String isBurn;

    public String getIsBurn() {
        return isBurn;
    }

    public void setIsBurn(String isBurn) {
        this.isBurn = isBurn;
    }
}
