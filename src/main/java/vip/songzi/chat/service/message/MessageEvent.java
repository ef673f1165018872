/*
 * An immutable pairing of a payload of any type with an integer event code. Both are fixed at
 * construction and there are no setters.
 */
package vip.songzi.chat.service.message;

/**
 * EventBus 上传递的消息事件：message 为事件内容，eventType 为事件编号
 * （10002 已连接、10003 连接异常、10004 已断开、10012/10013 发送回执、10014 已读、10016 撤回、10017 新消息 ...）。
 */
public class MessageEvent<T> {
    private T message;
    private int eventType;

    public MessageEvent(T message, int eventType) {
        this.message = message;
        this.eventType = eventType;
    }

    public T getMessage() {
        return message;
    }

    public int getEventType() {
        return eventType;
    }
}
