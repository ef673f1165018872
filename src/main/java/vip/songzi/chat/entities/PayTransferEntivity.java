/*
 * Describes a transfer by its payment id, name and head image URL plus an amount. All four are
 * held as strings with no checks.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PayTransferEntivity implements Serializable {
    /**
     * amount is text. Turning it into a number, for instance with new BigDecimal(amount), is left
     * to callers and fails on null or non-numeric input.
     */
    @Expose
    private String amount;

    @Expose
    private String paymentHeadUrl;

    @Expose
    private String paymentId;

    @Expose
    private String paymentName;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentHeadUrl() {
        return paymentHeadUrl;
    }

    public void setPaymentHeadUrl(String paymentHeadUrl) {
        this.paymentHeadUrl = paymentHeadUrl;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }
}
