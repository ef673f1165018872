/*
 * Describes a file carried in a message: its name, size, URL, a filished flag and a bubble name,
 * all exposed to Gson; the size is kept as text, so no unit or number is implied.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FileMsgEntivity implements Serializable {
    @Expose
    private String fileName;

    @Expose
    private String fileSize;

    @Expose
    private String fileUrl;

    /**
     * A primitive boolean, so it reads false when the JSON omits it or the object is new; only
     * setFilished(true) or JSON containing true changes that.
     */
    @Expose
    private boolean filished;

    @Expose
    private String messageBubbleName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isFilished() {
        return filished;
    }

    public void setFilished(boolean filished) {
        this.filished = filished;
    }

    public String getMessageBubbleName() {
        return messageBubbleName;
    }

    public void setMessageBubbleName(String messageBubbleName) {
        this.messageBubbleName = messageBubbleName;
    }
}
