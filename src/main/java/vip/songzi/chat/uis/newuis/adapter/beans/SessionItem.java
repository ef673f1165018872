/*
 * Session entry for a list adapter: it adds selected and is-chat flags to ChatSession and judges
 * equality by session id alone.
 */
package vip.songzi.chat.uis.newuis.adapter.beans;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.service.message.entity.ChatSession;

public class SessionItem extends ChatSession {

    private boolean hasSelect;
    private boolean isChat;

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    public boolean isChat() {
        return isChat;
    }

    public void setChat(boolean chat) {
        isChat = chat;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionItem)) {
            return false;
        }

        SessionItem oMessageItem = (SessionItem) obj;
        // equalsIgnoreCase ignores case and treats two null ids as equal, so "AB" matches "ab".
        // The two flags play no part in equality.
        return StringUtils.equalsIgnoreCase(oMessageItem.getSessionId(), this.getSessionId());
    }

}
