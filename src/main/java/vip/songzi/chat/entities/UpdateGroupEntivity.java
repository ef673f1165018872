/*
 * Holds an int code with an id and a name. code is an int here, unlike the string codes in the
 * other replies, so a missing key reads as 0 and a non-integer value makes the parse throw.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateGroupEntivity implements Serializable {
    @Expose
    private int code;

    @Expose
    private String id;

    @Expose
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
