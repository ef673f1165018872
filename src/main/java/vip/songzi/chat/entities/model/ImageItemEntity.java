/*
 * Wraps a JSON info array of strings as a List; the list is null when the key is missing.
 */
package vip.songzi.chat.entities.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ImageItemEntity implements Serializable {
    @Expose
    private List<String> info;

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }
}
