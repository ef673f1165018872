/*
 * Immutable chat line in a call channel. type is set only through the constructors and has no
 * getter; the two-argument form fills in 1.
 */
package vip.songzi.chat.sound;

/**
 * 通话频道里的一条文字消息：类型（1 文字）、发送人、内容。
 */
public class Message {
    private final int type;
    private final User sender;
    private final String content;

    public Message(int type, User sender, String content) {
        this.type = type;
        this.sender = sender;
        this.content = content;
    }

    public Message(User sender, String content) {
        this(1, sender, content);
    }

    public User getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }
}
