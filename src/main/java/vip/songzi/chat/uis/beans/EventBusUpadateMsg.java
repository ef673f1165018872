/*
 * Carries an int code together with an ImMessage. The only constructor takes both, so the -1 field
 * default is always overwritten when an instance is built.
 */
package vip.songzi.chat.uis.beans;

import vip.songzi.chat.entities.ImMessage;

public class EventBusUpadateMsg {
    int code=-1;
    ImMessage imMessage;

    public EventBusUpadateMsg(int code, ImMessage imMessage) {
        this.code = code;
        this.imMessage = imMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ImMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(ImMessage imMessage) {
        this.imMessage = imMessage;
    }
}
