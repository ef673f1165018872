/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * A network candidate of a peer connection.
 */
package org.webrtc;

public class IceCandidate {

    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }

    @Override
    public String toString() {
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp;
    }
}
