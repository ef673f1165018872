/*
 * Both send paths build the same message through buildMessage and differ only in the two flags
 * passed to SocketUtils.sendMessage. Each call creates a new SocketUtils.
 */
package vip.songzi.chat.utils;

import android.content.Context;

import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.UserEntivity;

/**
 * 旧版一对一音视频通话的消息发送（经旧版 IM 连接 App.socket）：
 * sendMsg 发信令（150 呼叫、152/153 接受、154/155 拒绝、156 取消等），不存本地；
 * sendMsgTime 发一条通话记录（如“已取消”、“通话时长”），存入本地并显示在聊天里。
 */
public class ConversationUtils {
    private Context mContext;

    public ConversationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 发送信令
     *
     * @param content 内容
     * @param type    消息类型
     * @param to      对方 id
     */
    public void sendMsg(String content, int type, int to) {
        new SocketUtils().sendMessage(mContext, buildMessage(content, type, to), false, false);
    }

    /**
     * 发送通话记录，同时存入本地会话
     *
     * @param content 内容（MsgEntity 的 JSON）
     * @param type    消息类型
     * @param to      对方 id
     */
    public void sendMsgTime(String content, int type, int to) {
        new SocketUtils().sendMessage(mContext, buildMessage(content, type, to), true, true);
    }

    private ImMessage buildMessage(String content, int type, int to) {
        long time = System.currentTimeMillis();
        // srcId must be a numeric string, because Long.parseLong below throws
        // NumberFormatException otherwise.
        String srcId = ToolsUtils.getMyUserId();
        UserEntivity user = ToolsUtils.getUser();
        // The id joins "1", receiver, sender and time, so to 7, sender "3" and time 1000 give
        // "1-7-3-1000". The key "3_7" is sender_receiver, and the head URL is "" when there is no
        // user.
        return ToolsUtils.getTbub(1, 1, 0, type, "1-" + to + "-" + srcId + "-" + time, Long.parseLong(srcId), 1,
                to, content, type, time, time, 0, "", srcId + "_" + to, 0.0f, user == null ? "" : user.getHeadUrl());
    }
}
