/*
 * Serializable video message content mapped by both fastjson and Gson, carrying the video URL, the
 * cover image URL and the size. On each field both annotations name the same JSON key, spelled
 * vedio rather than video. Renaming the Java fields therefore leaves the wire format unchanged,
 * but editing one annotation without the other makes the two libraries disagree.
 */
package vip.songzi.chat.sim.contentbeans;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoBean implements Serializable {
    /**
     * 视频地址
     */
    @JSONField(name = "vedioUrl",parseFeatures = Feature.InitStringFieldAsEmpty)
    @SerializedName("vedioUrl")
    private String videoUrl;

    /**
     * 视频封面地址
     */
    @JSONField(name = "getVedioBitmapUrl",parseFeatures = Feature.InitStringFieldAsEmpty)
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

    /**
     * videoSize is a long with no parse default, so it reads 0 when the key is absent.
     */
    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }
}
