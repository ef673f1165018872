/*
 * Carries an amount, a destId and a message as strings for Gson to read or write. Because amount
 * is text, "10.50" stays exactly as set, with no rounding or parsing here.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TransferEntivity implements Serializable {
    @Expose
    private String amount;

    @Expose
    private String destId;

    @Expose
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
