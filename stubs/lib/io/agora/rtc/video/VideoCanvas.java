/*
 * Stand-in for Agora RTC 3.x (io.agora.rtc.video.VideoCanvas); the served Agora SDK 3.4.0 is native
 * code that can't run on the JVM, so its dependency is replaced. Where a user's video would be drawn.
 */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view) {
        this(view, RENDER_MODE_HIDDEN, 0);
    }

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
