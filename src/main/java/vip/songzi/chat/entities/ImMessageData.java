/*
 * Wraps one ImMessage in a Serializable holder so it can be passed around as a single object.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class ImMessageData implements Serializable {
    ImMessage imMessage;
    public ImMessageData(ImMessage im){
        imMessage=im;
    }

    public ImMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(ImMessage imMessage) {
        this.imMessage = imMessage;
    }
}
