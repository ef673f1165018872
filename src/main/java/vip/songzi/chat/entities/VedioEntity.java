/*
 * Holds the details of one video: remote URL, local path, size, thumbnail path and URL, and a
 * message bubble name, each set and read through plain accessors with nothing derived or checked.
 */
package vip.songzi.chat.entities;

public class VedioEntity {

    String vedioUrl;
    String vedioPath;
    int vedioSize;
    String vedioBitmappath;

    public String getMessageBubbleName() {
        return MessageBubbleName;
    }

    public void setMessageBubbleName(String messageBubbleName) {
        MessageBubbleName = messageBubbleName;
    }

    /**
     * Left out of toString, so logged entities never show the bubble name.
     */
    private String  MessageBubbleName;
    String  getVedioBitmapUrl;
    public String getVedioBitmappath() {
        return vedioBitmappath;
    }

    public void setVedioBitmappath(String vedioBitmappath) {
        this.vedioBitmappath = vedioBitmappath;
    }
    /**
     * Named after the field getVedioBitmapUrl, so bean tools see a property called
     * getVedioBitmapUrl.
     */
    public String getGetVedioBitmapUrl() {
        return getVedioBitmapUrl;
    }

    public void setGetVedioBitmapUrl(String getVedioBitmapUrl) {
        this.getVedioBitmapUrl = getVedioBitmapUrl;
    }

    @Override
    public String toString() {
        // Every value is quoted, including the int size, so a size of 2048 prints as
        // vedioSize='2048' and a null string prints as 'null'.
        return "VedioEntity{" +
                "vedioUrl='" + vedioUrl + '\'' +
                ", vedioPath='" + vedioPath + '\'' +
                ", vedioSize='" + vedioSize + '\'' +
                ", vedioBitmappath='" + vedioBitmappath + '\'' +
                ", getVedioBitmapUrl='" + getVedioBitmapUrl + '\'' +
                '}';
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public int getVedioSize() {
        return vedioSize;
    }

    public void setVedioSize(int vedioSize) {
        this.vedioSize = vedioSize;
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }


}
