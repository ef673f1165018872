/*
 * Holds one comment: its id ceid, its text, the commenting user's id, name and head image, and a
 * reply target's id and name, all Strings that the setters assign as given.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommontsEntity implements Serializable {
    /**
     * Used as given; nothing here derives it or checks it.
     */
    @Expose
    private String ceid;

    @Expose
    private String commentText;

    /**
     * The reply-target fields are set independently of the author fields and of each other; JSON
     * that omits them leaves both null, so display code must check them before use.
     */
    @Expose
    private String replyUserId;

    @Expose
    private String replyUserName;

    @Expose
    private String userHeadUrl;

    @Expose
    private String userId;

    @Expose
    private String userName;

    public String getCeid() {
        return ceid;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
