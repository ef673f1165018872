/*
 * Pairs a head image URL with a name, both exposed Strings that the setters store unchanged and
 * that stay null when the JSON lacks them.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FriendHeadEntity implements Serializable {
    @Expose
    private String headUrl;

    @Expose
    private String name;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
