/*
 * Holds one phone contact row: head image address, nickname and mobile number, with plain getters
 * and setters; it is Serializable so it can travel in an Intent.
 */
package vip.songzi.chat.uis.activities.phonecontact;

import java.io.Serializable;

/**
 * 手机联系人列表（LinkmenListAdapter）的一项：头像、昵称、手机号
 */
public class AllUserBean implements Serializable {
    private String headurl;
    private String nickName;
    private String mobile;

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
