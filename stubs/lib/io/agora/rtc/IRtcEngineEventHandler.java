/*
 * Stand-in for Agora RTC 3.x (io.agora.rtc.IRtcEngineEventHandler); the served SDK is native code
 * that can't run on the JVM. The engine's callbacks (all empty here; callers override what they
 * need) and the statistics types they carry. They are called on the engine's own thread.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Only the call length in seconds and the user count are kept; the SDK's RtcStats also carries
     * byte counts, bitrates, CPU use and more.
     */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int delay;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int packetLossRate;
        public int rxStreamType;
        public int totalFrozenTime;
        public int frozenRate;
    }

    public static class LastmileProbeOneWayResult {
        public int packetLossRate;
        public int jitter;
        public int availableBandwidth;
    }

    public static class LastmileProbeResult {
        public short state;
        public int rtt;
        public LastmileProbeOneWayResult uplinkReport = new LastmileProbeOneWayResult();
        public LastmileProbeOneWayResult downlinkReport = new LastmileProbeOneWayResult();
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

}
