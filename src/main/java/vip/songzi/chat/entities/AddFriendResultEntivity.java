/*
 * Holds a result code string and a ValidateEntivity payload, each read and written only through
 * its plain getter and setter.
 */
package vip.songzi.chat.entities;

public class AddFriendResultEntivity {

    private String code;
    private ValidateEntivity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ValidateEntivity getData() {
        return data;
    }

    public void setData(ValidateEntivity data) {
        this.data = data;
    }
}
