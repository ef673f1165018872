/*
 * Serializable value holder for a video message's URL, cover URL and size. Each field carries both
 * a fastjson JSONField and a Gson SerializedName with the same key, so either library reads and
 * writes identical JSON. The Java names differ from those keys, so renaming a field leaves the
 * JSON unchanged, while editing an annotation changes the wire format.
 */
package com.afollestad.materialcamera.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频消息内容（消息类型 30）；转成 JSON 后作为消息内容发出，
 * 键名与聊天端解析用的 vip.songzi.chat.sim.contentbeans.VideoBean 一致（"vedio" 拼写）。
 */
public class VideoBean implements Serializable {
    /**
     * 视频地址
     */
    @JSONField(name = "vedioUrl")
    @SerializedName("vedioUrl")
    private String videoUrl;

    /**
     * 视频封面地址
     */
    @JSONField(name = "getVedioBitmapUrl")
    @SerializedName("getVedioBitmapUrl")
    private String getVideoBitmapUrl;

    /**
     * 视频大小
     */
    @JSONField(name = "vedioSize")
    @SerializedName("vedioSize")
    private long videoSize;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getGetVideoBitmapUrl() {
        return getVideoBitmapUrl;
    }

    public void setGetVideoBitmapUrl(String getVideoBitmapUrl) {
        this.getVideoBitmapUrl = getVideoBitmapUrl;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }
}
