/*
 * Holds a voice entry's bubble style name, its time value and its url as JSON-mapped fields, with
 * no checks on any of them.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VoiceEntivity implements Serializable {
    @Expose
    private String messageBubbleName;

    /**
     * time is a float, so fractional values survive a JSON round trip; it stays 0 when the key is
     * absent.
     */
    @Expose
    private float time;

    @Expose
    private String url;

    public String getMessageBubbleName() {
        return messageBubbleName;
    }

    public void setMessageBubbleName(String messageBubbleName) {
        this.messageBubbleName = messageBubbleName;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
