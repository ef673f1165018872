/*
 * Holds one praise as the praising user's id and name, both Strings; a missing key leaves its
 * field null, and the setters assign values unchanged.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FeedPraisesEntity implements Serializable {
    @Expose
    private String userId;

    @Expose
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
