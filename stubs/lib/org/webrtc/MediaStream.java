/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * A stream of audio and video tracks.
 */
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {

    public final LinkedList<AudioTrack> audioTracks = new LinkedList<>();
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<>();
    private final String label;

    public MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public boolean removeTrack(VideoTrack track) {
        return videoTracks.remove(track);
    }

    public String label() {
        return label;
    }

    /**
     * Only empties the lists; the real dispose also disposes each track and frees the native
     * stream.
     */
    public void dispose() {
        audioTracks.clear();
        videoTracks.clear();
    }

    @Override
    public String toString() {
        return "[" + label + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
    }
}
