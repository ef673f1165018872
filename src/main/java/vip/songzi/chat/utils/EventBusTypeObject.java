/*
 * Mutable value object for EventBus: an event number and two strings whose meaning depends on that
 * number. Both strings are stored as given, including null.
 */
package vip.songzi.chat.utils;

/**
 * EventBus 事件：type 为事件编号，uid 为附带的 id 或数值（如余额），sessiontype 为会话类型或附带的文字
 */
public class EventBusTypeObject {
    private int type;
    private String uid;
    private String sessiontype;

    public EventBusTypeObject(int type, String uid, String sessiontype) {
        this.type = type;
        this.uid = uid;
        this.sessiontype = sessiontype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessiontype() {
        return sessiontype;
    }

    public void setSessiontype(String sessiontype) {
        this.sessiontype = sessiontype;
    }
}
