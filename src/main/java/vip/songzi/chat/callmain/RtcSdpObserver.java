/*
 * Handles the result of an offer or answer creation by passing the new description to
 * RtcUtil.setLocalAndSend, which installs it and sends it to the peer. The same observer then
 * receives the result of setting it as the local description. Failures are only logged, and
 * nothing is sent.
 */
package vip.songzi.chat.callmain;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * WebRTC 会话描述的回调：本端生成的 offer/answer 设为本地描述，并经 IM 连接发给对方
 * （offer 为消息类型 47，answer 为 48，内容 {type, sdp}）。
 */
public class RtcSdpObserver implements SdpObserver {
    private static final String TAG = "RtcSdpObserver";

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        Log.i(TAG, "onCreateSuccess: " + sdp.type);
        RtcUtil.setLocalAndSend(this, sdp);
    }

    @Override
    public void onSetSuccess() {
        Log.i(TAG, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.e(TAG, "onCreateFailure: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.e(TAG, "onSetFailure: " + error);
    }
}
