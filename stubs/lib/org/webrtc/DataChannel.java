/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * A data channel (none is ever opened here).
 */
package org.webrtc;

public class DataChannel {

    private final String label;

    public DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    /**
     * Does nothing here; the real call closes the channel.
     */
    public void close() {
    }

    public void dispose() {
    }
}
