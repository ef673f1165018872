/*
 * Three string tokens with snake_case field names and no annotations, so Gson writes them under
 * exactly these names and renaming a field changes the JSON key.
 */
package vip.songzi.chat.live;

import java.io.Serializable;

/**
 * 交给直播 App 登录页的授权信息（Gson 转成 JSON 放在 "result_data" 里）
 */
public class AuthoriZationModel implements Serializable {
    private String access_token;
    /**
     * Any of the three may be null; Gson leaves null fields out of its output by default.
     */
    private String openid;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
