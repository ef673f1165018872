/*
 * Mutable comment record holding an id, two User references and the text; every field starts null
 * and is set through setters.
 */
package vip.songzi.chat.mvp.modle;

import java.io.Serializable;

/**
 * 一条评论：评论人 user，回复的人 toReplyUser（公开评论时为 null），内容 content
 */
public class CommentItem implements Serializable {

    private String id;
    private User user;
    /**
     * Code that renders a reply prefix must handle a null value here; being Serializable works
     * because User is Serializable too.
     */
    private User toReplyUser;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getToReplyUser() {
        return toReplyUser;
    }

    public void setToReplyUser(User toReplyUser) {
        this.toReplyUser = toReplyUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
