/*
 * Holds one UUID string behind a plain getter and setter.
 */
package vip.songzi.chat.entities;

public class GetUUID {
    private String UUID;

    public String getUUID() {
        return this.UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
