/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * A video track and the renderers it would draw into (no frames come).
 */
package org.webrtc;

import java.util.LinkedList;

public class VideoTrack extends MediaStreamTrack {

    private final LinkedList<VideoRenderer> renderers = new LinkedList<>();

    public VideoTrack(String id) {
        super(id);
    }

    /**
     * Only kept; the library feeds it native frames.
     */
    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

}
