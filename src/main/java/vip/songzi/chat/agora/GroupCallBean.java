/*
 * Plain mutable holder with no logic or validation: each getter returns the last value set, and a
 * new instance starts with null strings, joined false and no view.
 */
package vip.songzi.chat.agora;

import android.view.SurfaceView;

/**
 * 群组音视频通话中的一个成员：id、昵称、头像，是否已加入通话，以及显示其画面的 SurfaceView（未加入时为 null）。
 */
public class GroupCallBean {
    private String mId;
    private String nick;
    private String headUrl;
    private boolean joined;
    /**
     * Only a reference is kept; attaching, detaching or releasing the SurfaceView is left to the
     * caller.
     */
    private SurfaceView videoView;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public SurfaceView getVideoView() {
        return videoView;
    }

    public void setVideoView(SurfaceView videoView) {
        this.videoView = videoView;
    }
}
