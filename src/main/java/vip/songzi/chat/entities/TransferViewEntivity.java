/*
 * Holds one record with an amount, ids, a status and send and confirm times as strings. It also
 * has a nested msgObj carrying a msgId; Gson binds the "msgObj" key into MsgObjBean.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TransferViewEntivity implements Serializable {
    @Expose
    private String amount;

    /**
     * Null when the JSON omits it. Nothing here ties it to status, so check each one separately.
     */
    @Expose
    private String confirmTime;

    @Expose
    private String destId;

    /**
     * This record's own id, separate from msgObj.msgId; the two are bound from different keys.
     */
    @Expose
    private String id;

    @Expose
    private String msg;

    /**
     * Null when "msgObj" is absent, so guard it before calling getMsgId().
     */
    @Expose
    private MsgObjBean msgObj;

    @Expose
    private String sendTime;

    @Expose
    private String status;

    @Expose
    private String userId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Same shape as TransfreCreateEntivity.MsgObjBean but a distinct class, so one can't be
     * assigned to the other without copying msgId.
     */
    public static class MsgObjBean implements Serializable {
        @Expose
        private String msgId;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
