/*
 * Describes one entry read by Gson: text fields, an islive flag and an optional nested liveData
 * object holding a room id and a pull address. HomeDataAllBean lists these under info.shares.info,
 * so the same JSON keys apply there.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FollowBean implements Serializable {
    @Expose
    private String favs;

    @Expose
    private String header;

    /**
     * The JSON key is image_url with the underscore, because Gson uses the field name as the key
     * exactly as written.
     */
    @Expose
    private String image_url;

    /**
     * Primitive int, so a missing or null key leaves 0 rather than null. Contrast
     * HomeDataAllBean.TopData.islive, which is a String.
     */
    @Expose
    private int islive;

    /**
     * Null when the JSON has no liveData object, so readers check it before calling getRoomid or
     * getRtmpPullUrl.
     */
    @Expose
    private LiveDataBean liveData;

    @Expose
    private String title;

    @Expose
    private String videoUrl;

    public String getFavs() {
        return favs;
    }

    public void setFavs(String favs) {
        this.favs = favs;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getIslive() {
        return islive;
    }

    public void setIslive(int islive) {
        this.islive = islive;
    }

    public LiveDataBean getLiveData() {
        return liveData;
    }

    public void setLiveData(LiveDataBean liveData) {
        this.liveData = liveData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * A separate type from HomeDataAllBean.TopData.LiveDataBean and LiveAllData.LiveDataBean
     * despite the shared name. Only this one carries rtmpPullUrl.
     */
    public static class LiveDataBean implements Serializable {
        @Expose
        private String roomid;

        @Expose
        private String rtmpPullUrl;

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getRtmpPullUrl() {
            return rtmpPullUrl;
        }

        public void setRtmpPullUrl(String rtmpPullUrl) {
            this.rtmpPullUrl = rtmpPullUrl;
        }
    }
}
