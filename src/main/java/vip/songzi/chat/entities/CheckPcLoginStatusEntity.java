/*
 * Mirrors a response shaped as {data: {status}}; getData() is null when the JSON has no data
 * object, so getData().getStatus() needs a null check first, and status is kept as text.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CheckPcLoginStatusEntity implements Serializable {
    @Expose
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        @Expose
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
