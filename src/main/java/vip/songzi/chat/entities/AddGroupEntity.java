/*
 * Wraps one exposed list of strings named fail, which stays null rather than empty when the JSON
 * omits that key.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class AddGroupEntity implements Serializable {
    @Expose
    private List<String> fail;

    public List<String> getFail() {
        return fail;
    }

    public void setFail(List<String> fail) {
        this.fail = fail;
    }
}
