/*
 * A plain Serializable data holder for one feed post: the author's id, name and head image, the
 * text, image and video strings, address, creation time, type, a link, the lists of comments and
 * praises, and an expand flag. Every getter returns the field as stored, and every setter assigns
 * its argument directly, with no copying, checking or conversion.
 */
package vip.songzi.chat.dynamic.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import vip.songzi.chat.entities.CommontsEntity;
import vip.songzi.chat.entities.FeedPraisesEntity;

public class DynamicBean implements Serializable {
    @Expose
    private String address;

    @Expose
    private String createTime;

    /**
     * A primitive boolean, so it is false whenever the JSON omits it or the object is new; it is
     * exposed like the other fields, so it is written out with the data and read back when parsed.
     */
    @Expose
    private boolean expand;

    @Expose
    private String feedId;

    /**
     * Held as one raw string; nothing here splits or parses it.
     */
    @Expose
    private String feedImgs;

    @Expose
    private String feedText;

    @Expose
    private String feedVideo;

    /**
     * May be null when the JSON lacks the key, so iterate only after a null check; the setter
     * keeps the caller's list itself, so later changes to that list show through this bean, and
     * the same holds for the praise list below.
     */
    @Expose
    private List<CommontsEntity> imFeedComments;

    @Expose
    private List<FeedPraisesEntity> imFeedPraises;

    @Expose
    private String type;

    @Expose
    private String userHeadUrl;

    @Expose
    private String userId;

    @Expose
    private String userName;

    @Expose
    private String wapUrl;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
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

    public String getFeedVideo() {
        return feedVideo;
    }

    public void setFeedVideo(String feedVideo) {
        this.feedVideo = feedVideo;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }
}
