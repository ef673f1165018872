/*
 * Plain Gson-mapped holder for a group call channel status: a success flag and a nested DataBean.
 * The fields carry no @Expose, so a Gson limited to exposed fields would fill none of them.
 */
package vip.songzi.chat.uis.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 群音视频通话的频道状态（HttpAssist.getAudioVideo 的回复）：{"success":true,"data":{"channel_exist":true,"total":2,"users":[...]}}
 */
public class AudioVideoEntity implements Serializable {
    /**
     * A missing success key leaves false, which looks the same as an explicit false.
     */
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable so the outer entity can be serialized together with it.
     */
    public static class DataBean implements Serializable {
        /** 频道是否存在（有人在通话） */
        private boolean channel_exist;
        /** 频道里的人数 */
        private int total;
        /** 频道里的用户 id */
        private List<Long> users;

        public boolean isChannel_exist() {
            return channel_exist;
        }

        public void setChannel_exist(boolean channel_exist) {
            this.channel_exist = channel_exist;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Null when the reply has no users array.
         */
        public List<Long> getUsers() {
            return users;
        }

        public void setUsers(List<Long> users) {
            this.users = users;
        }
    }
}
