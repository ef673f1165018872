/*
 * Wraps a list of ImFriendEntivity under info. The list is stored and returned as the same
 * reference and is null until set.
 */
package vip.songzi.chat.entities;

import java.util.List;

public class SearchUserEntity {
    private List<ImFriendEntivity> info;

    public List<ImFriendEntivity> getInfo() {
        return info;
    }

    public void setInfo(List<ImFriendEntivity> info) {
        this.info = info;
    }
}
