/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * A video source (no camera is read).
 */
package org.webrtc;

public class VideoSource extends MediaSource {

    /**
     * Empty; the library stops the capturer.
     */
    public void stop() {
    }

    public void restart() {
    }
}
