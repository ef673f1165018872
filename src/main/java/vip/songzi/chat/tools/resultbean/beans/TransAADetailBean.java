/*
 * Holds the parsed detail of a split transfer. It has a code and a data object holding three
 * things: an isPayed int, a records list whose entries carry only a head image URL, and a
 * transInfo block with count, creation time, message, status, total amount and user id. Gson reads
 * the fields through @Expose and leaves any key absent from the JSON at 0 or null, so callers must
 * null-check records and transInfo before use. All nested classes are Serializable so the tree
 * serializes as one object.
 */
package vip.songzi.chat.tools.resultbean.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class TransAADetailBean implements Serializable {
    @Expose
    private int code;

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

    public static class DataBean implements Serializable {
        @Expose
        private int isPayed;

        /**
         * May be null rather than empty when the key is absent; its element type must stay
         * Serializable for the outer bean to serialize.
         */
        @Expose
        private List<RecordsBean> records;

        @Expose
        private TransAAInfoBean transInfo;

        public int getIsPayed() {
            return isPayed;
        }

        public void setIsPayed(int isPayed) {
            this.isPayed = isPayed;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public TransAAInfoBean getTransInfo() {
            return transInfo;
        }

        public void setTransInfo(TransAAInfoBean transInfo) {
            this.transInfo = transInfo;
        }

        public static class RecordsBean implements Serializable {
            @Expose
            private String headUrl;

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }
        }

        public static class TransAAInfoBean implements Serializable {
            /**
             * counts and totalAmount arrive as strings, so any arithmetic on them needs parsing by
             * the caller, while createTime is a long and status an int.
             */
            @Expose
            private String counts;

            @Expose
            private long createTime;

            @Expose
            private String msg;

            /**
             * Kept as the raw int from the reply; this class gives its values no meaning.
             */
            @Expose
            private int status;

            @Expose
            private String totalAmount;

            @Expose
            private String userId;

            public String getCounts() {
                return counts;
            }

            public void setCounts(String counts) {
                this.counts = counts;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
