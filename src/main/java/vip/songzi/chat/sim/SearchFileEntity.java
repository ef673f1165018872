/*
 * Wraps an ImMessage with a checked flag so a message can be marked in a selection list. It is
 * Serializable, so serializing it also needs the wrapped message to be serializable.
 */
package vip.songzi.chat.sim;

import java.io.Serializable;

import vip.songzi.chat.entities.ImMessage;

public class SearchFileEntity implements Serializable {

    private boolean checked;
    private ImMessage message;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ImMessage getMessage() {
        return message;
    }

    public void setMessage(ImMessage message) {
        this.message = message;
    }
}
