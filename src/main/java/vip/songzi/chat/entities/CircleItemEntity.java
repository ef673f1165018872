/*
 * Holds one feed item that Gson can read from or write to JSON: the poster's ids, name and avatar
 * URL, the post text, images and video, a status and creation time, plus lists of comments and
 * praises. Every field carries @Expose and has a plain getter and setter, and only the id field
 * takes a different JSON name.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleItemEntity {


    @Expose
    private String feedVideo;

    public String getFeedVideo() {
        return feedVideo;
    }

    public void setFeedVideo(String feedVideo) {
        this.feedVideo = feedVideo;
    }

    @Expose
    private String belongUserId;
    @Expose
    private String createTime;
    @Expose
    private String feedId;
    /**
     * The images are held as one String rather than a list, so any splitting into separate entries
     * happens outside this class.
     */
    @Expose
    private String feedImgs;
    @Expose
    private String feedText;

    /**
     * The JSON key is "id", not "Cid", so renaming this Java field or its accessors leaves the
     * JSON key unchanged.
     */
    @Expose
    @SerializedName("id")
    private String Cid;
    @Expose
    private String status;
    @Expose
    private String userHeadUrl;
    @Expose
    private String userId;
    @Expose
    private String userName;
    /**
     * Stays null when the JSON lacks the key; the getter hands back the stored list itself, so a
     * caller that adds to it changes this item.
     */
    @Expose
    private List<CommontsEntity> imFeedComments;
    @Expose
    private List<FeedPraisesEntity> imFeedPraises;

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedImgs() {
        return feedImgs;
    }

    public void setFeedImgs(String feedImgs) {
        this.feedImgs = feedImgs;
    }

    public String getFeedText() {
        return feedText;
    }

    public void setFeedText(String feedText) {
        this.feedText = feedText;
    }

    public String getCid() {
        return Cid;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field
     * without this.
     */
    public void setCid(String cid) {
        Cid = cid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public List<CommontsEntity> getImFeedComments() {
        return imFeedComments;
    }

    public void setImFeedComments(List<CommontsEntity> imFeedComments) {
        this.imFeedComments = imFeedComments;
    }

    public List<FeedPraisesEntity> getImFeedPraises() {
        return imFeedPraises;
    }

    public void setImFeedPraises(List<FeedPraisesEntity> imFeedPraises) {
        this.imFeedPraises = imFeedPraises;
    }
}
