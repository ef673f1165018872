/*
 * Holds the card payload that a message keeps as JSON text in its content. No field carries
 * @Expose, so a Gson instance built to keep only exposed fields would leave every field null. A
 * plain Gson instance fills them by matching keys to field names.
 */
package vip.songzi.chat.uis.beans;

import java.io.Serializable;

/**
 * 名片消息的内容：{"contactId","headUrl","nickName","IM"}，公众号名片另有 type "publicNo"（以 JSON 存在消息的 content 里）
 */
public class FriendmpBean implements Serializable {

    private String contactId;
    private String headUrl;
    private String nickName;
    /**
     * The key is the upper-case IM, and Gson matches it against the JSON case-sensitively.
     */
    private String IM;
    private String type;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIM() {
        return IM;
    }

    public void setIM(String IM) {
        this.IM = IM;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
