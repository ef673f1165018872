/*
 * Holds one contact as a name string and a number string. Both are exposed to Gson and stay null
 * when their keys are absent.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PhoneUserEntivity implements Serializable {
    @Expose
    private String name;

    @Expose
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
