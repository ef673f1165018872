/*
 * Holds the parsed reply to a red-packet send: a top-level code, plus a data object with the new
 * packet's id and the id and send time of the chat message it produced. Gson fills the @Expose
 * fields, and a key missing from the JSON leaves its field at 0 or null. Every class in the tree
 * is Serializable, so the whole bean can be written out with Java serialization, for example as an
 * Intent extra.
 */
package vip.songzi.chat.tools.resultbean.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RedSendBean implements Serializable {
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

    /**
     * Must stay Serializable, together with MsgBean, because serializing the outer bean walks into
     * these objects and fails on any that are not.
     */
    public static class DataBean implements Serializable {
        @Expose
        private MsgBean msg;

        @Expose
        private String redPacketId;

        public MsgBean getMsg() {
            return msg;
        }

        public void setMsg(MsgBean msg) {
            this.msg = msg;
        }

        public String getRedPacketId() {
            return redPacketId;
        }

        public void setRedPacketId(String redPacketId) {
            this.redPacketId = redPacketId;
        }

        public static class MsgBean implements Serializable {
            @Expose
            private String msgId;

            /**
             * sendTime is a String here, while TransDetailBean keeps its times as long.
             */
            @Expose
            private String sendTime;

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
