/*
 * Holds a list of feed posts, where each ListBean is both a Gson target and a Sugar ORM record.
 * The same object can therefore be parsed from JSON and saved to or loaded from a local table.
 * Only the scalar fields are persisted, while comments and praises exist solely in memory.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;

import java.io.Serializable;
import java.util.List;

public class MyCircleItem implements Serializable {
    @Expose
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Maps rows to the table named MyCircleItem_ListBean instead of the name Sugar would derive
     * from the class. Extending SugarRecord adds Sugar's own id column, which is separate from
     * feedId.
     */
    @Table(name = "MyCircleItem_ListBean")
    public static class ListBean extends SugarRecord implements Serializable {
        @Expose
        private String createTime;

        @Expose
        private String feedId;

        /**
         * feedImgs and feedVideo are single strings stored as given; nothing here splits or
         * validates them.
         */
        @Expose
        private String feedImgs;

        @Expose
        private String feedText;

        @Expose
        private String feedVideo;

        @Expose
        @Ignore
        private List<CommontsEntity> imFeedComments;

        /**
         * Likewise not persisted; praises exist only on objects built from JSON or set in code.
         */
        @Expose
        @Ignore
        private List<FeedPraisesEntity> imFeedPraises;

        /**
         * LId is a separate string field, distinct from both feedId and the id inherited from
         * SugarRecord.
         */
        @Expose
        private String LId;

        @Expose
        private String userId;

        @Expose
        private String userName;

        @Expose
        private String userHeadUrl;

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

        public String getLId() {
            return LId;
        }

        public void setLId(String LId) {
            this.LId = LId;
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

        public String getUserHeadUrl() {
            return userHeadUrl;
        }

        public void setUserHeadUrl(String userHeadUrl) {
            this.userHeadUrl = userHeadUrl;
        }
    }
}
