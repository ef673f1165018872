/*
 * Gson-mapped success flag plus a data object with channel_exist and total. Unlike
 * AudioVideoEntity, it has no users list and its fields are marked @Expose.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AVStatusEntity implements Serializable {
    @Expose
    private DataBean data;

    @Expose
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean implements Serializable {
        @Expose
        private boolean channel_exist;

        @Expose
        private int total;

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
    }
}
