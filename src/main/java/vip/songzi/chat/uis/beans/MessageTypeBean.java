/*
 * Holds two flag strings, isSecondSpaceMsg and isPrivateSpaceMsg.
 */
package vip.songzi.chat.uis.beans;

public class MessageTypeBean {
    /**
     * Both start as "0", so a bean whose setters never ran reports "0" rather than null.
     */
    private String isSecondSpaceMsg = "0";
    private String isPrivateSpaceMsg = "0";

    public String getIsSecondSpaceMsg() {
        return isSecondSpaceMsg;
    }

    public void setIsSecondSpaceMsg(String isSecondSpaceMsg) {
        this.isSecondSpaceMsg = isSecondSpaceMsg;
    }


    public String getIsPrivateSpaceMsg() {
        return isPrivateSpaceMsg;
    }

    public void setIsPrivateSpaceMsg(String isPrivateSpaceMsg) {
        this.isPrivateSpaceMsg = isPrivateSpaceMsg;
    }
}
