/*
 * Holds the fields shared by message bodies: msgString, MessageBubbleName and the aiteId list of
 * Long IDs. The nested Biulder collects the same three values through chained calls, and build
 * copies them into a new instance; any field never set stays null. Both the setter and build
 * assign the list by reference, so two bodies built from one Biulder share the same aiteId list.
 */
package vip.songzi.chat.entities.message;

import java.util.List;

/**
 * 各种消息的基本内容
 */

public class MsgBaseBody {
    private String MessageBubbleName;
    private String msgString;
    private List<Long> aiteId;

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public String getMessageBubbleName() {
        return MessageBubbleName;
    }

    public void setMessageBubbleName(String messageBubbleName) {
        MessageBubbleName = messageBubbleName;
    }

    public List<Long> getAiteId() {
        return aiteId;
    }

    public void setAiteId(List<Long> aiteId) {
        this.aiteId = aiteId;
    }

    public static class Biulder {
        private String msgString;
        private String MessageBubbleName;
        private List<Long> aiteId;

        public Biulder msgString(String msgString) {
            this.msgString = msgString;
            return this;
        }

        public Biulder MessageBubbleName(String bubbleName) {
            this.MessageBubbleName = bubbleName;
            return this;
        }

        public Biulder aiteId(List<Long> aiteId) {
            this.aiteId = aiteId;
            return this;
        }

        public MsgBaseBody build() {
            MsgBaseBody body = new MsgBaseBody();
            body.aiteId = aiteId;
            body.MessageBubbleName = MessageBubbleName;
            body.msgString = msgString;
            return body;
        }
    }
}
