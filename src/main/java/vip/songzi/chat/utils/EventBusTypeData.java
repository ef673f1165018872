/*
 * Mutable value object posted on EventBus: an event number plus up to two strings.
 */
package vip.songzi.chat.utils;

/**
 * EventBus 事件：type 为事件编号，msg 为附带的文字（多为 id），msgA 为第二个附带值
 */
public class EventBusTypeData {
    private int type;
    private String msg;
    private String msgA;

    /**
     * msgA stays null with this constructor.
     */
    public EventBusTypeData(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public EventBusTypeData(int type, String msg, String msgA) {
        this.type = type;
        this.msg = msg;
        this.msgA = msgA;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgA() {
        return msgA;
    }

    public void setMsgA(String msgA) {
        this.msgA = msgA;
    }
}
