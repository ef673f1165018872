/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * A source of audio or video (nothing is captured).
 */
package org.webrtc;

public class MediaSource {

    public enum State {
        INITIALIZING, LIVE, ENDED, MUTED
    }

    private State state = State.LIVE;

    public State state() {
        return state;
    }

    public void dispose() {
        state = State.ENDED;
    }
}
