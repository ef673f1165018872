/*
 * Receives WebRTC peer connection events and passes them on: ICE connection state names and remote
 * stream add or remove events go to the RtcListener given at construction, and each local ICE
 * candidate is serialized and sent to the peer through RtcUtil. Signaling and gathering changes
 * are only logged, and data channels and renegotiation are ignored.
 */
package vip.songzi.chat.callmain;

import android.util.Log;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * WebRTC 连接的回调：连接状态、收到或移除对方的流转给通话界面（RtcListener），
 * 本端找到的 ICE 候选地址经 IM 连接发给对方（消息类型 49）。
 */
public class RtcConnObserver implements PeerConnection.Observer {
    private static final String TAG = "RtcConnObserver";
    private final RtcListener listener;

    public RtcConnObserver(RtcListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
        Log.i(TAG, "onSignalingChange: " + newState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        Log.i(TAG, "onIceConnectionChange: " + newState);
        // The listener may be null, in which case state changes are only logged.
        if (listener != null) {
            listener.onStatusChanged(newState.name());
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        Log.i(TAG, "onIceGatheringChange: " + newState);
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Each candidate is sent in its own message as soon as it is found; nothing is sent when
        // there is no socket or no peer id (see RtcUtil.send).
        RtcUtil.sendCandidate(candidate);
    }

    @Override
    public void onAddStream(MediaStream stream) {
        if (listener != null) {
            listener.onAddRemoteStream(stream);
        }
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        if (listener != null) {
            // The removed stream itself is not passed on, so the listener cannot tell which stream
            // left.
            listener.onRemoveRemoteStream();
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
    }

    @Override
    public void onRenegotiationNeeded() {
    }
}
