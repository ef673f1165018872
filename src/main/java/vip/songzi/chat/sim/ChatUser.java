/*
 * Holds one chat participant's id, display name and head image URL, plus an optional Bitmap icon.
 * Objects are filled through the constructor or the setters, and every field stays null until set.
 */
package vip.songzi.chat.sim;

import android.graphics.Bitmap;

public class ChatUser {
    private String chatId;
    private String chatName;
    private String chatHeadUrl;
    private Bitmap chatIcon;

    public ChatUser() {
    }

    /**
     * Fills only the three string fields; the icon stays null until setChatIcon is called.
     */
    public ChatUser(String chatId, String chatName, String chatHeadUrl) {
        this.chatId = chatId;
        this.chatName = chatName;
        this.chatHeadUrl = chatHeadUrl;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatHeadUrl() {
        return chatHeadUrl;
    }

    public void setChatHeadUrl(String chatHeadUrl) {
        this.chatHeadUrl = chatHeadUrl;
    }

    public Bitmap getChatIcon() {
        return chatIcon;
    }

    public void setChatIcon(Bitmap chatIcon) {
        this.chatIcon = chatIcon;
    }
}
