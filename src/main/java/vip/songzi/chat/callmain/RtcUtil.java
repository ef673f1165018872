/*
 * Holds the local media (stream, video source, audio source and camera facing) in static fields
 * shared by every call, on top of the shared App.pc and App.pcFactory. A call runs like this:
 * startCamera builds and attaches the local stream, createOffer asks App.pc for an offer,
 * RtcSdpObserver hands the result to setLocalAndSend, and RtcConnObserver hands each ICE candidate
 * to sendCandidate. Both paths end in send, which wraps the JSON in an IM chat message. disposd
 * releases the local media when the call ends.
 */
package vip.songzi.chat.callmain;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoSource;

import java.util.LinkedList;

import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * WebRTC 视频通话的公用方法：ICE 服务器、连接约束、本地视频参数，打开摄像头建立本地流，
 * 发起 offer，把 offer/answer（类型 47/48）和 ICE 候选地址（类型 49）经旧版 IM 连接（App.socket）发给 App.rtcdestid。
 * 连接和工厂是 App.pc、App.pcFactory。
 */
public class RtcUtil {
    private static final String TAG = "RtcUtil";
    /**
     * 前置摄像头
     */
    public static final int FONT_FACTING = 1;
    /**
     * 后置摄像头
     */
    public static final int BACK_FACTING = 0;

    /**
     * Set by startCamera and cleared by disposd; shared by every call in the process.
     */
    private static MediaStream localStream;
    private static VideoSource localVideoSource;
    private static AudioSource localAudioSource;
    private static int facing = FONT_FACTING;

    public static LinkedList<PeerConnection.IceServer> getIceServers() {
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
        // A single public STUN server and no TURN server.
        iceServers.add(new PeerConnection.IceServer("stun:stun.l.google.com:19302"));
        return iceServers;
    }

    public static MediaConstraints getPcConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        // The mandatory receive flags make offers ask for the peer's audio and video even when no
        // local video track was added; DTLS-SRTP is optional.
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return constraints;
    }

    /**
     * 本地视频参数：按窗口所在屏幕的宽高（竖屏），30 帧，VP8，音频 opus
     */
    public static PeerConnectionParameters getConnParameter(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width and height come from the display metrics; for example, 1080x1920 on a portrait
        // phone becomes maxWidth 1080 and maxHeight 1920 in startCamera, and 30 becomes
        // maxFrameRate 30.
        return new PeerConnectionParameters(true, false, metrics.widthPixels, metrics.heightPixels, 30, 1,
                "VP8", true, 1, "opus", true);
    }

    /**
     * 打开摄像头和麦克风，建立本地流加到 App.pc，交给 listener 显示。
     * videoSource 为 null 时新建视频源。
     */
    public static void startCamera(RtcListener listener, PeerConnectionParameters params, VideoSource videoSource,
                                   int cameraFacing) {
        if (App.pcFactory == null) {
            // Without a factory nothing is created and the listener is never called, so the caller
            // gets no local stream.
            return;
        }
        // Stored so that switchCamera toggles from the facing this call opened.
        facing = cameraFacing;
        MediaConstraints videoConstraints = new MediaConstraints();
        // With null params no size or frame rate limits are set, and the video track is still
        // added below.
        if (params != null) {
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxWidth", "" + params.videoWidth));
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxHeight", "" + params.videoHeight));
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxFrameRate", "" + params.videoFps));
        }
        // A passed-in source is reused as is; cameraFacing then only updates facing and no camera
        // is opened.
        localVideoSource = videoSource != null ? videoSource
                : App.pcFactory.createVideoSource(createCapturer(cameraFacing), videoConstraints);
        localAudioSource = App.pcFactory.createAudioSource(new MediaConstraints());
        // Stream and track labels are fixed strings, so every call uses the same ids.
        localStream = App.pcFactory.createLocalMediaStream("ARDAMS");
        if (params == null || params.videoCallEnabled) {
            localStream.addTrack(App.pcFactory.createVideoTrack("ARDAMSv0", localVideoSource));
        }
        localStream.addTrack(App.pcFactory.createAudioTrack("ARDAMSa0", localAudioSource));
        // If App.pc does not exist yet, the stream is still created and handed to the listener but
        // is not attached to a connection.
        if (App.pc != null) {
            App.pc.addStream(localStream);
        }
        if (listener != null) {
            listener.onLocalStream(localStream);
        }
    }

    private static VideoCapturerAndroid createCapturer(int cameraFacing) {
        // Any value other than FONT_FACTING picks the back camera.
        String name = cameraFacing == FONT_FACTING ? VideoCapturerAndroid.getNameOfFrontFacingDevice()
                : VideoCapturerAndroid.getNameOfBackFacingDevice();
        return VideoCapturerAndroid.create(name);
    }

    /**
     * 发起呼叫：生成 offer，observer 收到后设为本地描述并发给对方
     */
    public static void createOffer(SdpObserver observer, MediaConstraints constraints) {
        if (App.pc != null) {
            // Constraints pass through unchanged, and getPcConstraints supplies the usual set;
            // with no App.pc nothing happens and the observer is never called.
            App.pc.createOffer(observer, constraints);
        }
    }

    /**
     * 切换前后摄像头
     */
    public static void switchCamera() {
        facing = facing == FONT_FACTING ? BACK_FACTING : FONT_FACTING;
        Log.i(TAG, "switchCamera: facing=" + facing);
    }

    /**
     * 释放本地流和视频源
     */
    public static void disposd() {
        // The stream is removed from App.pc before it is disposed, and each field is nulled, so a
        // second call does nothing.
        if (localStream != null) {
            if (App.pc != null) {
                App.pc.removeStream(localStream);
            }
            localStream.dispose();
            localStream = null;
        }
        if (localVideoSource != null) {
            localVideoSource.dispose();
            localVideoSource = null;
        }
        if (localAudioSource != null) {
            localAudioSource.dispose();
            localAudioSource = null;
        }
    }

    /**
     * 本端的 offer/answer 设为 App.pc 的本地描述，并发给对方（offer 47，answer 48）
     */
    static void setLocalAndSend(SdpObserver observer, SessionDescription sdp) {
        if (App.pc != null) {
            // The local description is set before sending, and the observer also receives the
            // result of this set; the message is sent even when App.pc is null.
            App.pc.setLocalDescription(observer, sdp);
        }
        try {
            JSONObject content = new JSONObject();
            // Content looks like {"type":"offer","sdp":"..."}; any type other than OFFER is sent
            // as 48.
            content.put("type", sdp.type.canonicalForm());
            content.put("sdp", sdp.description);
            send(content.toString(), sdp.type == SessionDescription.Type.OFFER ? 47 : 48);
        } catch (Exception e) {
            // JSON errors are logged, and the message is dropped.
            Log.e(TAG, "setLocalAndSend: " + e.getMessage());
        }
    }

    /**
     * 本端的 ICE 候选地址发给对方（49）
     */
    static void sendCandidate(IceCandidate candidate) {
        try {
            JSONObject content = new JSONObject();
            // The fields are named sdpMid, sdpMLineIndex and candidate, with the candidate line
            // itself under candidate.
            content.put("sdpMid", candidate.sdpMid);
            content.put("sdpMLineIndex", candidate.sdpMLineIndex);
            content.put("candidate", candidate.sdp);
            send(content.toString(), 49);
        } catch (Exception e) {
            Log.e(TAG, "sendCandidate: " + e.getMessage());
        }
    }

    private static void send(String content, int messageType) {
        // Nothing is sent while the IM socket is missing or before a call peer id is set.
        if (App.socket == null || TextUtils.isEmpty(App.rtcdestid)) {
            return;
        }
        String myId = ToolsUtils.getMyUserId();
        UserEntivity user = ToolsUtils.getUser();
        long fromId = 0;
        long destId = 0;
        // Both ids must be numeric; if either is not, the message is dropped silently.
        try {
            fromId = Long.parseLong(myId);
            destId = Long.parseLong(App.rtcdestid);
        } catch (NumberFormatException e) {
            return;
        }
        // The message id joins destination, sender and send time; for example, dest 9 and sender 7
        // at time t give "1-9-7-t". Missing user info falls back to an empty nick and head url.
        JSONObject msg = new IMMessage().createMessage(content, destId, 1, fromId,
                user == null ? "" : ToolsUtils.getNick(user), 1, user == null ? "" : user.getHeadUrl(),
                messageType, "1-" + destId + "-" + fromId + "-" + System.currentTimeMillis());
        // Emitted on the socket's chat event.
        App.socket.emit("chat", msg);
    }
}
