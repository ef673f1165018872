/*
 * Stand-in for Agora RTC 3.x (io.agora.rtc.RtcEngine); the served SDK 3.4.0 is native code that
 * can't run on the JVM, so its dependency is replaced. No media and no cloud: the engine joins and
 * leaves named channels in this process and calls its handler as the SDK would (on the engine's
 * own thread): onJoinChannelSuccess on joining; for every other engine in the same channel
 * onUserJoined and, while its video is on, onFirstRemoteVideoDecoded (both ways); on leaving
 * onLeaveChannel, and onUserOffline for the others. Muting video tells the others
 * onUserMuteVideo and onRemoteVideoStateChanged. Renderer views are plain SurfaceViews.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {

    /** Remote video states of onRemoteVideoStateChanged. */
    public static final int REMOTE_VIDEO_STATE_STOPPED = 0;
    public static final int REMOTE_VIDEO_STATE_DECODING = 2;

    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "rtc-engine-callbacks");
            t.setDaemon(true);
            return t;
        }
    });
    private static RtcEngine sInstance;
    private static final Random RANDOM = new Random();

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinTime;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private VideoEncoderConfiguration videoConfig;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private int nextStreamId = 1;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Makes the engine (the latest one is the one destroy() ends). */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        // The appId is ignored in this stub and only a null context fails; the SDK uses the appId
        // to reach its service and fails to start with a wrong one.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        sInstance = new RtcEngine(handler);
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.leaveChannel();
            sInstance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private void post(final Runnable r) {
        CALLBACKS.execute(r);
    }

    private int elapsed() {
        return (int) (System.currentTimeMillis() - joinTime);
    }

    private boolean sendingVideo() {
        return videoEnabled && localVideoEnabled && !localVideoMuted;
    }

    /** Joins channelName as optionalUid (0: one is picked). 0 when the join started. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.length() == 0) {
            return -2;
        }
        final List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            // Any name that is not empty is taken here, the token is ignored, and a uid of 0 gets
            // a random one at once; the SDK also limits channel names to 64 bytes and a set of
            // characters, and has its service assign the uid.
            uid = optionalUid != 0 ? optionalUid : 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
            joinTime = System.currentTimeMillis();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        final String ch = channelName;
        final int me = uid;
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onJoinChannelSuccess(ch, me, 0);
                }
                for (RtcEngine other : others) {
                    if (handler != null) {
                        handler.onUserJoined(other.uid, other.elapsed());
                        if (other.sendingVideo()) {
                            // The size is always 640 by 360 here, whatever the sender's encoder
                            // configuration; the SDK reports the real decoded size.
                            handler.onFirstRemoteVideoDecoded(other.uid, 640, 360, 0);
                        }
                    }
                    if (other.handler != null) {
                        other.handler.onUserJoined(me, other.elapsed());
                        if (sendingVideo()) {
                            other.handler.onFirstRemoteVideoDecoded(me, 640, 360, other.elapsed());
                        }
                    }
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        final List<RtcEngine> others;
        final int me;
        final int seconds;
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) {
                    CHANNELS.remove(channel);
                }
            }
            others = members == null ? new ArrayList<RtcEngine>() : new ArrayList<>(members);
            me = uid;
            seconds = elapsed() / 1000;
            channel = null;
        }
        remoteCanvases.clear();
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
                    stats.totalDuration = seconds;
                    stats.users = others.size() + 1;
                    handler.onLeaveChannel(stats);
                }
                for (RtcEngine other : others) {
                    if (other.handler != null) {
                        other.handler.onUserOffline(me, 0);
                    }
                }
            }
        });
        return 0;
    }

    private void tellVideoState() {
        final List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel == null || CHANNELS.get(channel) == null) {
                return;
            }
            others = new ArrayList<>(CHANNELS.get(channel));
            others.remove(this);
        }
        final boolean on = sendingVideo();
        final int me = uid;
        post(new Runnable() {
            @Override
            public void run() {
                for (RtcEngine other : others) {
                    if (other.handler != null) {
                        other.handler.onUserMuteVideo(me, !on);
                        other.handler.onRemoteVideoStateChanged(me, on ? REMOTE_VIDEO_STATE_DECODING : REMOTE_VIDEO_STATE_STOPPED,
                                0, other.elapsed());
                    }
                }
            }
        });
    }

    public int enableVideo() {
        videoEnabled = true;
        tellVideoState();
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        tellVideoState();
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        tellVideoState();
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        tellVideoState();
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        // The flag is only kept; unlike the SDK, no one else in the channel gets onUserMuteAudio.
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int switchCamera() {
        // Does nothing here; the SDK switches between front and rear cameras.
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        videoConfig = config;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        localCanvas = local;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        if (remote != null) {
            if (remote.view == null) {
                remoteCanvases.remove(remote.uid);
            } else {
                remoteCanvases.put(remote.uid, remote);
            }
        }
        return 0;
    }

    /** A data-stream id (messages are not carried). */
    public int createDataStream(boolean reliable, boolean ordered) {
        // Ids count up from 1 with no limit here; the SDK gives each user at most five data
        // streams.
        return nextStreamId++;
    }

    /** Sends a data-stream message to the others in the channel (onStreamMessage). */
    public int sendStreamMessage(final int streamId, final byte[] message) {
        final List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel == null || CHANNELS.get(channel) == null) {
                return -1;
            }
            others = new ArrayList<>(CHANNELS.get(channel));
            others.remove(this);
        }
        final int me = uid;
        post(new Runnable() {
            @Override
            public void run() {
                for (RtcEngine other : others) {
                    if (other.handler != null) {
                        other.handler.onStreamMessage(me, streamId, message);
                    }
                }
            }
        });
        return 0;
    }
}
