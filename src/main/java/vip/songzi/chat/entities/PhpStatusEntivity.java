/*
 * Pairs a PhpStatusInfo with a status string; info has get and set accessors.
 */
package vip.songzi.chat.entities;

public class PhpStatusEntivity {

    private PhpStatusInfo info;
    private String status;

    public PhpStatusInfo getInfo() {
        return info;
    }

    public void setInfo(PhpStatusInfo info) {
        this.info = info;
    }


}
