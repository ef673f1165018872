/*
 * Holds one notification to show on the watch; the message kind, title and content are fixed by
 * the constructor, and none of them is checked for null or length.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * 发给手表显示的一条消息提醒：消息类型、标题、内容
 */
public class ContentSocailSetting {
    private ESocailMsg msgType;
    private String title;
    private String content;

    public ContentSocailSetting(ESocailMsg msgType, String title, String content) {
        this.msgType = msgType;
        this.title = title;
        this.content = content;
    }

    public ESocailMsg getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Title and content are quoted in this text, so an empty one shows as ''.
        return "ContentSocailSetting{msgType=" + msgType + ", title='" + title + "', content='" + content + "'}";
    }
}
