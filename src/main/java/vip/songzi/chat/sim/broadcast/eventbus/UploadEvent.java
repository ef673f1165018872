/*
 * Mutable result of a file upload, filled through setters. state tells success from failure, and
 * the two lists hold the local paths and the returned addresses. The lists are stored and returned
 * by reference, so changing a list after setting it also changes the event.
 */
package vip.songzi.chat.sim.broadcast.eventbus;

import java.util.ArrayList;

/**
 * 文件上传结果事件：filePaths 为本地文件，uploadPaths 为服务器返回的地址（失败时为空）。
 */
public class UploadEvent {
    public enum UploadState {
        Success, Fail
    }

    private UploadState state;
    private ArrayList<String> filePaths;
    private ArrayList<String> uploadPaths;

    public UploadState getState() {
        return state;
    }

    public void setState(UploadState state) {
        this.state = state;
    }

    public ArrayList<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(ArrayList<String> filePaths) {
        this.filePaths = filePaths;
    }

    public ArrayList<String> getUploadPaths() {
        return uploadPaths;
    }

    public void setUploadPaths(ArrayList<String> uploadPaths) {
        this.uploadPaths = uploadPaths;
    }
}
