/*
 * Holds only an id string bound by Gson; it is null if the JSON has no "id" key.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TransfreCreateAllEntivity implements Serializable {
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
