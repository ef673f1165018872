/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.EventMessage), which Maven Central
 * does not serve. An EventBus message: a payload and an event type number.
 */
package com.luck.picture.lib.entity;

public class EventMessage<T> {

    private T message;
    private int eventType;

    public EventMessage(T message, int eventType) {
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
