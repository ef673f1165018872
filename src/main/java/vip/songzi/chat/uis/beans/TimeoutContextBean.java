/*
 * Pairs a context string with a sign string, both serialized under those names; nothing here
 * checks one against the other.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TimeoutContextBean implements Serializable {
    @Expose
    private String context;

    @Expose
    private String sign;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
