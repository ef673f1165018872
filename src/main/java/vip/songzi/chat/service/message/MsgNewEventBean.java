/*
 * A mutable carrier for a new-message event: a session id, a message type, and the new message as
 * an untyped Object. Receivers must check its type and cast it before use.
 */
package vip.songzi.chat.service.message;

/**
 * 新消息事件（10017）：sessionId 所在会话新增一条显示消息 newMsgObj（SimMsg*）。
 */
public class MsgNewEventBean {
    private String sessionId;
    private int msgType;
    private Object newMsgObj;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Object getNewMsgObj() {
        return newMsgObj;
    }

    public void setNewMsgObj(Object newMsgObj) {
        this.newMsgObj = newMsgObj;
    }
}
