/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager), which Maven Central does
 * not serve. The shared player state: the mute switch, and releaseAllVideos to stop every player.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;
    private boolean needMute;
    private StandardGSYVideoPlayer current;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public void setNeedMute(boolean needMute) {
        // This stub only stores the flag, while GSYVideoPlayer also passes it to the playing
        // media.
        this.needMute = needMute;
    }

    /** The player that played last (set by the players). */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        current = player;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer p = instance().current;
        if (p != null) {
            p.release();
        }
        instance().current = null;
    }
}
