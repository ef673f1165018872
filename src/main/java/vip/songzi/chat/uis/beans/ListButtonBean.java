/*
 * Holds one button label, name, parsed by Gson. A missing key leaves it null.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ListButtonBean implements Serializable {
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
