/*
 * Holds amount, destId, id, msg and a nested msgObj: TransferEntivity's three fields plus an id
 * and msgObj. Gson binds "msgObj" into this class's own MsgObjBean.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TransfreCreateEntivity implements Serializable {
    @Expose
    private String amount;

    @Expose
    private String destId;

    @Expose
    private String id;

    @Expose
    private String msg;

    /**
     * Null when "msgObj" is missing, so check it before reading msgId.
     */
    @Expose
    private MsgObjBean msgObj;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    /**
     * A separate type from TransferViewEntivity.MsgObjBean despite the identical field, so values
     * must be copied field by field between them.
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
