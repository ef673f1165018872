/*
 * Gson-mapped response with a code and a nested data object that holds an info text and a numeric
 * status.
 */
package vip.songzi.chat.tools.resultbean.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RedPackStatusBean implements Serializable {
    @Expose
    private int code;

    /**
     * Null when the JSON has no data object, so check it before reading info or status.
     */
    @Expose
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can create it without an outer instance.
     */
    public static class DataBean implements Serializable {
        @Expose
        private String info;

        /**
         * A primitive that reads as 0 when absent; its values pass through unchanged.
         */
        @Expose
        private int status;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
