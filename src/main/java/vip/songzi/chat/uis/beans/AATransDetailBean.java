/*
 * Holds a transfer-detail reply: a pay flag, a list of friend records and a nested info object
 * with counts and status. All fields are Gson-mapped and have plain getters and setters.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import vip.songzi.chat.entities.ImFriendEntivity;

public class AATransDetailBean implements Serializable {
    @Expose
    private String isPayed;

    /**
     * Every element must be serializable for Java serialization of this bean to succeed.
     */
    @Expose
    private List<ImFriendEntivity> records;

    @Expose
    private TransInfoBean transInfo;

    public String getIsPayed() {
        return isPayed;
    }

    public void setIsPayed(String isPayed) {
        this.isPayed = isPayed;
    }

    public List<ImFriendEntivity> getRecords() {
        return records;
    }

    public void setRecords(List<ImFriendEntivity> records) {
        this.records = records;
    }

    public TransInfoBean getTransInfo() {
        return transInfo;
    }

    public void setTransInfo(TransInfoBean transInfo) {
        this.transInfo = transInfo;
    }

    /**
     * Serializable because the outer bean holds it as a field. Without it, Java serialization of
     * the outer object would throw NotSerializableException.
     */
    public static class TransInfoBean implements Serializable {
        /**
         * counts and status are kept as strings and are not parsed here.
         */
        @Expose
        private String counts;

        @Expose
        private String status;

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
