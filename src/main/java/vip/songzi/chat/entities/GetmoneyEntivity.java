/*
 * Holds an amount and the receiving user's id, name and head image URL, all as exposed Strings;
 * the amount is text, so any sum or comparison needs the caller to parse it, and a missing key
 * leaves its field null.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GetmoneyEntivity implements Serializable {
    @Expose
    private String amount;

    @Expose
    private String receiptHeadUrl;

    @Expose
    private String receiptId;

    @Expose
    private String receiptName;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReceiptHeadUrl() {
        return receiptHeadUrl;
    }

    public void setReceiptHeadUrl(String receiptHeadUrl) {
        this.receiptHeadUrl = receiptHeadUrl;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }
}
