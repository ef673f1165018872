/*
 * Wraps a transfer reply: whatever ResponseBean carries, plus a data payload of type TransAABean
 * whose fields are plain values behind getters and setters.
 */
package vip.songzi.chat.tools.resultbean.beans;

import vip.songzi.chat.tools.resultbean.ResponseBean;

public class TransSendAABean extends ResponseBean {

    /**
     * data stays null until it is set, or when the reply lacks it.
     */
    private TransAABean data;

    public TransAABean getData() {
        return data;
    }

    public void setData(TransAABean data) {
        this.data = data;
    }

    /**
     * totalAmt and amt are doubles stored as received; no relation between them and counts is
     * computed or checked here.
     */
    public static class TransAABean {

        private String msg;
        private double totalAmt;
        private double amt;
        private int counts;
        private String info;
        /**
         * transId is a long, so ids beyond the int range survive parsing.
         */
        private long transId;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public double getTotalAmt() {
            return totalAmt;
        }

        public void setTotalAmt(double totalAmt) {
            this.totalAmt = totalAmt;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public long getTransId() {
            return transId;
        }

        public void setTransId(long transId) {
            this.transId = transId;
        }

        public double getAmt() {
            return amt;
        }

        public void setAmt(double amt) {
            this.amt = amt;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
