/*
 * Holds a contact as markName and phone strings. An instance is built either empty for Gson or
 * filled in one step through the two-argument constructor.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PhoneUserSQLEntivity implements Serializable {
    @Expose
    private String markName;

    @Expose
    private String phone;

    public PhoneUserSQLEntivity() {
    }

    /**
     * The argument order is markName first, then phone. Swapping them compiles silently, since
     * both are strings.
     */
    public PhoneUserSQLEntivity(String markName, String phone) {
        this.markName = markName;
        this.phone = phone;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
