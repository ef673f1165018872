/*
 * Serializable holder for a shared contact card: the contact's id, nickname and avatar address.
 * They are read and written through plain getters and setters. Nothing is validated, so any field
 * can be null.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 名片消息内容（消息类型 28）。
 */
public class PersonCardBean implements Serializable {
    private String contactId;
    private String nickName;
    private String headUrl;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
