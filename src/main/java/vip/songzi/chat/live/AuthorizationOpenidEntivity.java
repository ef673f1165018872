/*
 * Carries the open id from PGService.getOpenId into LiveUtils.
 */
package vip.songzi.chat.live;

public class AuthorizationOpenidEntivity {
    String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
