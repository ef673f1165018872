/*
 * Reply of PGApi.authorization: a token and a refreshToken, both strings read through @Expose
 * fields, and either is null when its key is absent.
 */
package vip.songzi.chat.live;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AuthorizationTokenEntivity implements Serializable {
    @Expose
    private String refreshToken;

    @Expose
    private String token;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
