/*
 * A mutable carrier pairing a session id with two views of one recall: the stored ImMessage being
 * withdrawn and the ChatMessage that announced it. All fields start null, so a receiver may find
 * any of them unset.
 */
package vip.songzi.chat.service.message;

import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.service.message.entity.ChatMessage;

/**
 * 消息撤回事件（10016）：message 为被撤回的本地消息，chatMessage 为撤回通知（消息类型 32）本身。
 */
public class MsgWithdrawEventBean {
    private String sessionId;
    private ImMessage message;
    private ChatMessage chatMessage;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ImMessage getMessage() {
        return message;
    }

    public void setMessage(ImMessage message) {
        this.message = message;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
