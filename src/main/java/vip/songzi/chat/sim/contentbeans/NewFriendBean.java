/*
 * Serializable holder for a friend-request notice's sender name and avatar address, with plain
 * getters and setters and no validation.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 好友请求通知内容（消息类型 11）：请求人的昵称与头像。
 */
public class NewFriendBean implements Serializable {
    private String name;
    private String headUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
