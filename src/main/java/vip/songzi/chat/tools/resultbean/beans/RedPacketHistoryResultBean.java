/*
 * Two-level Gson model: the outer code plus a data object holding one packet record and the list
 * of claim records, each in its own static nested class. All of them are Serializable, so the
 * whole result can be put into a Bundle or Intent extra.
 */
package vip.songzi.chat.tools.resultbean.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 红包领取情况（ApiService.getPacketHistory）：红包本身和每个领取记录
 */
public class RedPacketHistoryResultBean implements Serializable {
    /**
     * A missing code reads as 0.
     */
    @Expose
    private int code;

    /**
     * Null when the response has no data object; check it before reaching redPacket or the history
     * list.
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
     * Static nested, like the classes inside it, so Gson can create each one without an outer
     * instance.
     */
    public static class DataBean implements Serializable {
        /**
         * 出错时的提示
         */
        @Expose
        private String info;

        /**
         * Null when the key is missing from the data object.
         */
        @Expose
        private RedPacketBean redPacket;

        /**
         * Null, not empty, when the key is missing, while an empty JSON array gives an empty list.
         * Gson knows the element type from the declared generic type.
         */
        @Expose
        private List<RedPacketHistoryBean> redPacketHistory;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public RedPacketBean getRedPacket() {
            return redPacket;
        }

        public void setRedPacket(RedPacketBean redPacket) {
            this.redPacket = redPacket;
        }

        public List<RedPacketHistoryBean> getRedPacketHistory() {
            return redPacketHistory;
        }

        public void setRedPacketHistory(List<RedPacketHistoryBean> redPacketHistory) {
            this.redPacketHistory = redPacketHistory;
        }

        /**
         * 红包：status 1 还可以领，其它（领完、过期退回）不能再领
         */
        public static class RedPacketBean implements Serializable {
            /**
             * The id and the numeric fields read as 0 when absent from the JSON.
             */
            @Expose
            private long redPacketId;
            @Expose
            private int status;
            /**
             * redPacketType is passed through as a plain number; nothing here checks its range.
             */
            @Expose
            private int redPacketType;
            @Expose
            private String userId;
            @Expose
            private String name;
            @Expose
            private String headUrl;
            @Expose
            private String msg;
            /**
             * Kept as the text the server sent, so nothing is rounded here. Parse it, for example
             * with BigDecimal, before doing arithmetic.
             */
            @Expose
            private String amount;
            /**
             * Nothing here ties count to the size of the history list.
             */
            @Expose
            private int count;

            public long getRedPacketId() {
                return redPacketId;
            }

            public void setRedPacketId(long redPacketId) {
                this.redPacketId = redPacketId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getRedPacketType() {
                return redPacketType;
            }

            public void setRedPacketType(int redPacketType) {
                this.redPacketType = redPacketType;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        /**
         * 一条领取记录
         */
        public static class RedPacketHistoryBean implements Serializable {
            /**
             * Every field of a claim record is a String, including amount and createTime, so their
             * formats are whatever the server sends.
             */
            @Expose
            private String userId;
            @Expose
            private String name;
            @Expose
            private String headUrl;
            @Expose
            private String amount;
            @Expose
            private String createTime;
            /**
             * A String and not a boolean; compare its text exactly as the server sends it.
             */
            @Expose
            private String isZui;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getIsZui() {
                return isZui;
            }

            public void setIsZui(String isZui) {
                this.isZui = isZui;
            }
        }
    }
}
