/*
 * Serializable holder for a single local video path, with a plain getter and setter.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 视频上传前在本地保存的内容：本地文件路径。
 */
public class VideoLocalBean implements Serializable {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
