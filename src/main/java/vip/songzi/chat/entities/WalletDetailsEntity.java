/*
 * One row of wallet history, decoded in the list returned by PGApi.getWalletHistory; every field,
 * amount and time included, is a string taken as-is from JSON.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WalletDetailsEntity implements Serializable {
    /**
     * amount is text, so sums or comparisons need an explicit parse by the caller, and a
     * non-numeric value is not caught here.
     */
    @Expose
    private String amount;

    @Expose
    private String content;

    /**
     * moneyDirect and moneyType are free strings; this class checks no set of allowed values.
     */
    @Expose
    private String moneyDirect;

    @Expose
    private String moneyType;

    @Expose
    private String occurTime;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoneyDirect() {
        return moneyDirect;
    }

    public void setMoneyDirect(String moneyDirect) {
        this.moneyDirect = moneyDirect;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }
}
