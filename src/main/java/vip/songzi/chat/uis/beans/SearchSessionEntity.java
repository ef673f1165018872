/*
 * Carries three lists for one result: friend entities, group entities, and HistoryEntity groups
 * that bundle a chat's messages with that chat's id, name, head image and type. Every field is
 * marked @Expose, so each one is read and written even when Gson is built to require that
 * annotation. A row for a chat can be drawn from one HistoryEntity alone, because it carries the
 * display data next to the messages.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;

public class SearchSessionEntity implements Serializable {
    /**
     * Null until set or deserialized; an absent key in the JSON leaves it null rather than empty.
     */
    @Expose
    private List<ImFriendEntivity> friendEntivitys;

    @Expose
    private List<ImGroupEntivity> groupEntivities;

    @Expose
    private List<HistoryEntity> historyEntities;

    public List<ImFriendEntivity> getFriendEntivitys() {
        return friendEntivitys;
    }

    public void setFriendEntivitys(List<ImFriendEntivity> friendEntivitys) {
        this.friendEntivitys = friendEntivitys;
    }

    public List<ImGroupEntivity> getGroupEntivities() {
        return groupEntivities;
    }

    public void setGroupEntivities(List<ImGroupEntivity> groupEntivities) {
        this.groupEntivities = groupEntivities;
    }

    public List<HistoryEntity> getHistoryEntities() {
        return historyEntities;
    }

    public void setHistoryEntities(List<HistoryEntity> historyEntities) {
        this.historyEntities = historyEntities;
    }

    /**
     * One chat's share of the result. Nothing here ties itemCount to messages.size(), so the two
     * can differ, and callers must not derive either one from the other.
     */
    public static class HistoryEntity implements Serializable {
        /**
         * Boxed, so it stays null when the JSON has no chatId.
         */
        @Expose
        private Long chatId;

        /**
         * Primitive, so a missing value reads as 0.
         */
        @Expose
        private int fromType;

        @Expose
        private String headUrl;

        @Expose
        private int itemCount;

        @Expose
        private List<ImMessage> messages;

        @Expose
        private String name;

        public Long getChatId() {
            return chatId;
        }

        public void setChatId(Long chatId) {
            this.chatId = chatId;
        }

        public int getFromType() {
            return fromType;
        }

        public void setFromType(int fromType) {
            this.fromType = fromType;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public List<ImMessage> getMessages() {
            return messages;
        }

        public void setMessages(List<ImMessage> messages) {
            this.messages = messages;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
