/*
 * Carries the four string values of a login reply with no validation or derived state. Gson fills
 * them through the exposed fields, and callers read them back through the getters.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 登录的返回：用户 id、token（消息服务也用它）和消息服务地址
 */
public class LoginEntivity implements Serializable {
    /**
     * Kept as a raw string; nothing here checks that it parses as a URL or that it is non-null.
     */
    @Expose
    private String imServerUrl;

    @Expose
    private String mobile;

    @Expose
    private String token;

    @Expose
    private String userId;

    public String getImServerUrl() {
        return imServerUrl;
    }

    public void setImServerUrl(String imServerUrl) {
        this.imServerUrl = imServerUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
