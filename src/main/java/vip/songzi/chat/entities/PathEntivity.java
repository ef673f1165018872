/*
 * Holds two path strings, set together through the two-argument constructor or one at a time
 * through setters. Nothing checks that either file exists.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

/**
 * 小视频消息的本地路径：视频文件与首帧图片（以 JSON 存在消息的 filePath 里）
 */
public class PathEntivity implements Serializable {

    private String videoPath;
    private String imgPath;

    /**
     * The no-argument constructor leaves both paths null until they are set.
     */
    public PathEntivity() {
    }

    public PathEntivity(String videoPath, String imgPath) {
        this.videoPath = videoPath;
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
