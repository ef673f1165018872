/*
 * EventBus payload that pairs an integer event code with a string; both are set at construction
 * and have no setters.
 */
package com.yuyh.library.utils;

/**
 * EventBus 事件：type 为事件码，info 为附带的字符串
 */
public class EventObjectStr {

    private int type;
    private String info;

    public EventObjectStr(int type, String info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }
}
