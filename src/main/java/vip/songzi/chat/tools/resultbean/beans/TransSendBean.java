/*
 * Holds the parsed reply to sending a transfer: a code and a data object. The data object echoes
 * the amount and note and adds a msg string, a numeric transId and a msgObj describing the chat
 * message created for the transfer (content, message id, send time). Gson fills the @Expose fields
 * and leaves absent ones at 0 or null. Every class is Serializable so the nested objects serialize
 * along with the outer one.
 */
package vip.songzi.chat.tools.resultbean.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TransSendBean implements Serializable {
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
        private String amount;

        @Expose
        private String info;

        /**
         * Two message fields coexist: msg is a plain string, while msgObj is the structured
         * message; Gson parses them independently and either may be null.
         */
        @Expose
        private String msg;

        @Expose
        private MsgObjBean msgObj;

        /**
         * A long, so a missing key yields 0 rather than null.
         */
        @Expose
        private long transId;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public MsgObjBean getMsgObj() {
            return msgObj;
        }

        public void setMsgObj(MsgObjBean msgObj) {
            this.msgObj = msgObj;
        }

        public long getTransId() {
            return transId;
        }

        public void setTransId(long transId) {
            this.transId = transId;
        }

        public static class MsgObjBean implements Serializable {
            @Expose
            private String content;

            @Expose
            private String msgId;

            /**
             * A String here, not a long as in TransDetailBean.
             */
            @Expose
            private String sendTime;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getMsgId() {
                return msgId;
            }

            public void setMsgId(String msgId) {
                this.msgId = msgId;
            }

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }
        }
    }
}
