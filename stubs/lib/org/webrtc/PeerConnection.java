/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * A peer connection without a network: offers and answers are made up (a minimal SDP), setting
 * them succeeds, the local description yields one host candidate, and once both descriptions are
 * set the connection reports CONNECTED and, for a remote description, a remote stream with one
 * audio and one video track. Observers are called on the factory's signalling thread.
 */
package org.webrtc;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class PeerConnection {

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return uri + "[" + username + ":" + password + "]";
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private final ExecutorService signaling;
    private final Observer observer;
    private final List<MediaStream> localStreams = new LinkedList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private SignalingState signalingState = SignalingState.STABLE;
    private boolean closed;

    /**
     * The ICE servers and constraints are dropped; nothing is contacted.
     */
    PeerConnection(ExecutorService signaling, List<IceServer> iceServers, MediaConstraints constraints, Observer observer) {
        this.signaling = signaling;
        this.observer = observer;
    }

    private static String sdp(String type) {
        return "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "a=group:BUNDLE audio video\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:audio\r\na=sendrecv\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 100\r\nc=IN IP4 0.0.0.0\r\na=mid:video\r\na=sendrecv\r\n"
                + "a=x-stand-in:" + type + "\r\n";
    }

    private void run(Runnable r) {
        if (!closed) {
            signaling.execute(r);
        }
    }

    /**
     * The constraints are ignored, as they are in createAnswer.
     */
    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        run(new Runnable() {
            @Override
            public void run() {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp("offer")));
            }
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        run(new Runnable() {
            @Override
            public void run() {
                if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                    sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
                } else {
                    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp("answer")));
                }
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        run(new Runnable() {
            @Override
            public void run() {
                localDescription = sdp;
                sdpObserver.onSetSuccess();
                changeSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
                if (observer != null) {
                    observer.onIceGatheringChange(IceGatheringState.GATHERING);
                    observer.onIceCandidate(new IceCandidate("audio", 0,
                            "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host generation 0"));
                    observer.onIceGatheringChange(IceGatheringState.COMPLETE);
                }
                maybeConnected();
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        run(new Runnable() {
            @Override
            public void run() {
                remoteDescription = sdp;
                sdpObserver.onSetSuccess();
                changeSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
                if (remoteStream == null && observer != null) {
                    remoteStream = new MediaStream("remote");
                    remoteStream.addTrack(new AudioTrack("remote-audio"));
                    remoteStream.addTrack(new VideoTrack("remote-video"));
                    observer.onAddStream(remoteStream);
                }
                maybeConnected();
            }
        });
    }

    private void changeSignaling(SignalingState state) {
        signalingState = state;
        if (observer != null) {
            observer.onSignalingChange(state);
        }
    }

    /**
     * Runs after every set once both descriptions exist, so a renegotiation reports CHECKING and
     * CONNECTED again without any ICE check, unlike the real connection.
     */
    private void maybeConnected() {
        if (localDescription != null && remoteDescription != null && observer != null) {
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    /**
     * The candidate is neither kept nor used; any non-null one is accepted while open, whereas the
     * real method can reject a malformed candidate.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return !closed && candidate != null;
    }

    public boolean addStream(MediaStream stream) {
        if (closed) {
            return false;
        }
        localStreams.add(stream);
        return true;
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public void close() {
        if (!closed) {
            closed = true;
            signalingState = SignalingState.CLOSED;
        }
    }

    public void dispose() {
        close();
        localStreams.clear();
    }
}
