/*
 * Pairs a like's id with the User who gave it; the empty constructor lets a mapper build a blank
 * one, while the two-argument one builds a full one.
 */
package vip.songzi.chat.mvp.modle;

import java.io.Serializable;

/**
 * 一个赞：点赞的人 user
 */
public class FavortItem implements Serializable {

    private String id;
    private User user;

    public FavortItem() {
    }

    public FavortItem(String id, User user) {
        this.id = id;
        this.user = user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
