/*
 * Represents one video message: the VideoBean payload, a cover address, a preformatted duration
 * string, the video address, and upload progress and result flags, all as setter-driven fields
 * without checks.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.VideoBean;

/**
 * 视频消息（消息类型 30）。
 */
public class SimMsgVideo extends SimMsgBase {
    private VideoBean content;
    /**
     * 视频封面地址
     */
    private String placeholderPicUrl;
    /**
     * 显示用的时长 mm:ss
     */
    private String videoTime;
    private String videoUrl;
    /**
     * 上传进度 0-100
     */
    private int videoProgress;
    private boolean successful;
    private boolean completed;

    public VideoBean getContent() {
        return content;
    }

    public void setContent(VideoBean content) {
        this.content = content;
    }

    public String getPlaceholderPicUrl() {
        return placeholderPicUrl;
    }

    public void setPlaceholderPicUrl(String placeholderPicUrl) {
        this.placeholderPicUrl = placeholderPicUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    /**
     * The string is stored as given; this class neither formats nor parses it, so a caller must
     * supply it already formatted.
     */
    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    /**
     * No clamping happens here, so values outside 0-100 are kept unchanged.
     */
    public void setVideoProgress(int videoProgress) {
        this.videoProgress = videoProgress;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
