/*
 * Mutable event payload that pairs a code string with a message. Both fields stay null until they
 * are set, and nothing here checks them.
 */
package vip.songzi.chat.utils.jieba;

import vip.songzi.chat.entities.ImMessage;

/**
 * 大爆炸转发后发给聊天页的通知（EventBus）：code 为 "forward" 时 message 是转发出去的消息
 */
public class TimeContextBean {
    private String code;
    private ImMessage message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ImMessage getMessage() {
        return message;
    }

    public void setMessage(ImMessage message) {
        this.message = message;
    }
}
