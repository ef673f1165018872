/*
 * Holds a gift list reply: a list of ListBean entries plus a server-supplied totalCount, both read
 * by Gson from exposed fields.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MyGiftItem implements Serializable {
    @Expose
    private List<ListBean> list;

    /**
     * totalCount is kept as a string and is not computed from list.size(), so the two can differ.
     * Numeric use requires parsing.
     */
    @Expose
    private String totalCount;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 收到的一份礼物：送礼人（userId、userName、userHeadUrl）、礼物数 giftNum、动态 feedId、时间 createTime（毫秒）
     */
    public static class ListBean implements Serializable {
        @Expose
        private String userId;

        @Expose
        private String userName;

        @Expose
        private String userHeadUrl;

        /**
         * giftNum is also text. For example, summing "2" and "3" needs Integer.parseInt on each
         * first, or string concatenation would give "23".
         */
        @Expose
        private String giftNum;

        @Expose
        private String feedId;

        /**
         * createTime is held as a string, so ordering or time arithmetic first needs
         * Long.parseLong. Comparing the strings directly misorders values of different lengths;
         * for example, "999" sorts after "1000".
         */
        @Expose
        private String createTime;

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

        public String getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(String giftNum) {
            this.giftNum = giftNum;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
