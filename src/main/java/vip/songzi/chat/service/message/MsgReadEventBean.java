/*
 * A plain mutable carrier of two strings, a session id and a message id, which stay null until the
 * sender sets them.
 */
package vip.songzi.chat.service.message;

/**
 * 已读回执事件（10014）：sessionId 会话中 msgId 这条消息已被对方阅读。
 */
public class MsgReadEventBean {
    private String sessionId;
    private String msgId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
