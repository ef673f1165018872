/*
 * Wraps a JSON array under the key string as a List of strings; Model3.ArrayBean holds lists of
 * these.
 */
package vip.songzi.chat.entities.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Model1 implements Serializable {
    @Expose
    private List<String> string;

    public List<String> getString() {
        return string;
    }

    public void setString(List<String> string) {
        this.string = string;
    }
}
