/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * How a video fits its view.
 */
package org.webrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }
}
