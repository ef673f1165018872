/*
 * Serializable holder for a voice message's address, duration and bubble name, with plain getters
 * and setters and no checks. The duration is kept as text, so a reader must parse it before doing
 * arithmetic.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 语音消息内容（消息类型 16）：语音地址、时长（秒，字符串）与气泡名称。
 */
public class AudioBean implements Serializable {
    private String url;
    private String time;
    private String messageBubbleName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessageBubbleName() {
        return messageBubbleName;
    }

    public void setMessageBubbleName(String messageBubbleName) {
        this.messageBubbleName = messageBubbleName;
    }
}
