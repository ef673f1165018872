/*
 * Serializable holder for a file message's content, with plain getters and setters. No field is
 * validated or derived from another.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 文件消息内容（消息类型 4）。fileUrl 为上传后的地址（上传前为空），localPath 为本地路径，
 * fileSize 为显示用的大小文字，canLook 表示可在应用内打开（文档类文件）。
 */
public class FileBean implements Serializable {
    private String fileName;
    private String fileUrl;
    private String fileSize;
    private String finish;
    /**
     * This is a primitive, so it is false until setCanLook(true) is called.
     */
    private boolean canLook;
    /**
     * localPath and fileUrl are set independently; nothing here keeps them in step. A bean can
     * therefore carry a local path with no address yet, or the reverse.
     */
    private String localPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public boolean getCanLook() {
        return canLook;
    }

    public void setCanLook(boolean canLook) {
        this.canLook = canLook;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
