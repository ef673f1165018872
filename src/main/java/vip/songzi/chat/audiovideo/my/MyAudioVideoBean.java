/*
 * Holds one call participant's data: the user id, avatar, a numeric id, the SurfaceView showing
 * their video and an isAudio mode read by MyVideoAdapter.
 */
package vip.songzi.chat.audiovideo.my;

import android.view.SurfaceView;

import java.io.Serializable;

public class MyAudioVideoBean implements Serializable {
    private String imuhead;
    private String imuid;
    private int avuid = 0;
    private SurfaceView surfaceView;
    /**
     * In MyVideoAdapter, 2 shows the avatar image over the tile, and 0 or 2 makes a tap show a
     * toast instead of calling the enlarge callback.
     */
    private int isAudio = 0;

    public MyAudioVideoBean() {
    }

    /**
     * The last argument, isShow, is stored as isAudio.
     */
    public MyAudioVideoBean(String imuid, String imuhead, int avuid, SurfaceView surfaceView, int isShow) {
        this.imuid = imuid;
        this.imuhead = imuhead;
        this.avuid = avuid;
        this.surfaceView = surfaceView;
        this.isAudio = isShow;
    }


    public String getImuhead() {
        return imuhead;
    }

    public void setImuhead(String imuhead) {
        this.imuhead = imuhead;
    }

    public String getImuid() {
        return imuid;
    }

    public void setImuid(String imuid) {
        this.imuid = imuid;
    }

    public int getAvuid() {
        return avuid;
    }

    public void setAvuid(int avuid) {
        this.avuid = avuid;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public int isAudio() {
        return isAudio;
    }

    public void setAudio(int audio) {
        isAudio = audio;
    }
}
