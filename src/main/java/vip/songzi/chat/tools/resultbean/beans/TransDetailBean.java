/*
 * Holds the parsed detail of one transfer: a code and a data object with amount, confirm and send
 * times, the sending and destination user ids, a note and a status. Gson fills the @Expose fields
 * and leaves missing keys at 0, 0.0 or null. Serializable on every class lets the bean be written
 * with Java serialization.
 */
package vip.songzi.chat.tools.resultbean.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TransDetailBean implements Serializable {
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
        /**
         * A double here, whereas TransSendBean keeps amount as a String, so values moved between
         * the two beans need converting.
         */
        @Expose
        private double amount;

        /**
         * Stays 0 when the reply omits it, which callers cannot tell apart from an explicit 0.
         */
        @Expose
        private long confirmTime;

        @Expose
        private String destId;

        @Expose
        private String info;

        @Expose
        private long sendTime;

        @Expose
        private int status;

        @Expose
        private String userId;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public long getConfirmTime() {
            return confirmTime;
        }

        public void setConfirmTime(long confirmTime) {
            this.confirmTime = confirmTime;
        }

        public String getDestId() {
            return destId;
        }

        public void setDestId(String destId) {
            this.destId = destId;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
