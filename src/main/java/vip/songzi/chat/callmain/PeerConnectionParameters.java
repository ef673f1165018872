/*
 * Immutable bundle of media settings that getConnParameter builds and startCamera reads; of these
 * fields, startCamera uses only the video size, the frame rate and videoCallEnabled, to build
 * capture constraints and decide whether a video track is added.
 */
package vip.songzi.chat.callmain;

/**
 * WebRTC 本地视频参数：是否视频通话、回环测试、视频宽高和帧率、编码器，音频编码
 */
public class PeerConnectionParameters {
    /**
     * When false, startCamera adds only the audio track to the local stream.
     */
    public final boolean videoCallEnabled;
    public final boolean loopback;
    /**
     * Used as maxWidth and maxHeight capture constraints, so these cap the captured size rather
     * than fixing it.
     */
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;
    public final int videoStartBitrate;
    public final String videoCodec;
    public final boolean videoCodecHwAcceleration;
    public final int audioStartBitrate;
    public final String audioCodec;
    public final boolean cpuOveruseDetection;

    public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, int videoWidth, int videoHeight,
                                    int videoFps, int videoStartBitrate, String videoCodec,
                                    boolean videoCodecHwAcceleration, int audioStartBitrate, String audioCodec,
                                    boolean cpuOveruseDetection) {
        this.videoCallEnabled = videoCallEnabled;
        this.loopback = loopback;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoStartBitrate = videoStartBitrate;
        this.videoCodec = videoCodec;
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
        this.audioStartBitrate = audioStartBitrate;
        this.audioCodec = audioCodec;
        this.cpuOveruseDetection = cpuOveruseDetection;
    }
}
