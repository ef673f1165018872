/*
 * Holds a list of records that Gson binds from a top-level "list" array, each with ids, display
 * fields, a distance and message text, all as strings. Unlike the code/data replies there is no
 * wrapper level, so this class maps a JSON object whose "list" key sits at the root.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ShakeHistoryEntity implements Serializable {
    /**
     * Null when the key is absent. The getter returns this same list, not a copy.
     */
    @Expose
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * Kept as text exactly as sent, so sorting by distance needs parsing first; compared as
         * strings, "10" sorts before "9".
         */
        @Expose
        private String distance;

        @Expose
        private String gid;

        @Expose
        private String headUrl;

        @Expose
        private String msg;

        @Expose
        private String nickName;

        @Expose
        private String rockid;

        @Expose
        private String sign;

        /**
         * Bound from its own key, separate from rockid and gid. Nothing here checks that the three
         * refer to anything in common.
         */
        @Expose
        private String userId;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRockid() {
            return rockid;
        }

        public void setRockid(String rockid) {
            this.rockid = rockid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
