/*
 * Carries a single orderString read by Gson as text, which this class does not parse. A missing
 * key leaves it null.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RechargeOrderBean implements Serializable {
    @Expose
    private String orderString;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
