/*
 * Wraps a FileBean payload with transfer progress and outcome flags for one file message, using
 * plain fields with no checks; they begin as null, 0 and false.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.FileBean;

/**
 * 文件消息（消息类型 4）。
 */
public class SimMsgFile extends SimMsgBase {
    private FileBean content;
    /**
     * 上传/下载进度 0-100
     */
    private int fileProgress;
    private boolean completed;
    private boolean successful;

    public FileBean getContent() {
        return content;
    }

    public void setContent(FileBean content) {
        this.content = content;
    }

    public int getFileProgress() {
        return fileProgress;
    }

    /**
     * The 0-100 range is not enforced here, so a value outside it is stored unchanged.
     */
    public void setFileProgress(int fileProgress) {
        this.fileProgress = fileProgress;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
