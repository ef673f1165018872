package vip.songzi.chat.callmain;

import org.webrtc.MediaStream;

/**
 * WebRTC 视频通话界面接收的连接事件
 */
public interface RtcListener {
    /**
     * 通话就绪（callId 为对方 id）
     */
    void onCallReady(String callId);

    /**
     * 连接状态变化（ICE 连接状态的名字，如 CONNECTED）
     */
    void onStatusChanged(String newStatus);

    /**
     * 本地音视频流已建立
     */
    void onLocalStream(MediaStream localStream);

    /**
     * 收到对方的音视频流
     */
    void onAddRemoteStream(MediaStream remoteStream);

    /**
     * 对方的音视频流已移除
     */
    void onRemoveRemoteStream();
}
