/*
 * Holds a recall notice with plain getters and setters. The outer bean names the recalled message,
 * and withdrawMessage holds that message as plain text. Turning that text into the nested
 * WithdrawMessageBean is a separate second step after the outer content has been read.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 消息撤回内容（消息类型 32）：msgid 为被撤回消息的 id，withdrawMessage 为被撤回消息的
 * JSON 文本（WithdrawMessageBean）。
 */
public class MsgWithdrawBean implements Serializable {
    private String msgid;
    private String withdrawMessage;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getWithdrawMessage() {
        return withdrawMessage;
    }

    public void setWithdrawMessage(String withdrawMessage) {
        this.withdrawMessage = withdrawMessage;
    }

    /**
     * 被撤回的消息：原内容与原消息类型（字符串）。
     */
    public static class WithdrawMessageBean implements Serializable {
        private String content;
        /**
         * messageType is a String, while SimMsgBase keeps msgType as an int, so one side must be
         * converted before the two are compared.
         */
        private String messageType;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }
    }
}
