/*
 * Models a nested response as Gson types: info.shares.info is a list of FollowBean, and info.tops
 * is a single TopData entry. Each nesting level is its own static class, so the JSON must follow
 * the same shape, {"info":{"shares":{"info":[...]},"tops":{...}}}. Any missing level leaves that
 * getter null, so a reader checks getInfo(), then getShares() or getTops(), before reaching the
 * list or the live data.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class HomeDataAllBean implements Serializable {
    @Expose
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable {
        @Expose
        private SharesBean shares;

        @Expose
        private TopData tops;

        public SharesBean getShares() {
            return shares;
        }

        public void setShares(SharesBean shares) {
            this.shares = shares;
        }

        public TopData getTops() {
            return tops;
        }

        public void setTops(TopData tops) {
            this.tops = tops;
        }

        /**
         * The inner list key is info again, the same name as the outer info object two levels up.
         */
        public static class SharesBean implements Serializable {
            @Expose
            private List<FollowBean> info;

            public List<FollowBean> getInfo() {
                return info;
            }

            public void setInfo(List<FollowBean> info) {
                this.info = info;
            }
        }
    }

    /**
     * Declared on HomeDataAllBean, not inside InfoBean, even though only InfoBean.tops refers to
     * it.
     */
    public static class TopData implements Serializable {
        /**
         * A String here, while FollowBean.islive is an int, so the same key is read as different
         * types in the two places.
         */
        @Expose
        private String islive;

        @Expose
        private LiveDataBean liveData;

        /**
         * Primitive int, so a missing sid reads as 0.
         */
        @Expose
        private int sid;

        @Expose
        private String title;

        public String getIslive() {
            return islive;
        }

        public void setIslive(String islive) {
            this.islive = islive;
        }

        public LiveDataBean getLiveData() {
            return liveData;
        }

        public void setLiveData(LiveDataBean liveData) {
            this.liveData = liveData;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Only roomid is mapped, so Gson drops any other keys in this object on parsing.
         */
        public static class LiveDataBean implements Serializable {
            @Expose
            private String roomid;

            public String getRoomid() {
                return roomid;
            }

            public void setRoomid(String roomid) {
                this.roomid = roomid;
            }
        }
    }
}
