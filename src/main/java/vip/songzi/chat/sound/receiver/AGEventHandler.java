/*
 * Callback contract for engine and signalling events, and implementers must provide every method.
 * onExtraCallback's data varargs must be cast according to the type codes listed on the interface;
 * for example, type 3 carries an int uid and a byte array.
 */
package vip.songzi.chat.sound.receiver;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网引擎事件的接收者（AVBaseActivity 的引擎事件分发给注册的 AGEventHandler）。
 * onExtraCallback 的 type：3 频道数据流消息 (uid, byte[])，9 错误 (错误码, 描述)，10 远端视频统计 (RemoteVideoStats)，
 * 13 连接状态 (状态码)，20 有用户加入 (uid)。
 */
public interface AGEventHandler {

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onExtraCallback(int type, Object... data);

    /**
     * 信令登录成功
     */
    void onLoginSuccess(String socketId);

    /**
     * 查询到对方在线状态
     */
    void onPeerOnlineStatusQueried(String userId, boolean status);
}
