/*
 * Holds a single token string; PGApi.login, getAppList and wxorders all decode their replies into
 * it.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class weixinBean implements Serializable {
    @Expose
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
