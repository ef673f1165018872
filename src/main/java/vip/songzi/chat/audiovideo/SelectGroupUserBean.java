/*
 * Pairs a group member with a selection flag. Both picker adapters read this flag: the list
 * adapter draws its icon from it, and the head adapter shows the member's avatar. It is
 * Serializable, so it can travel in intents; for that to work, the wrapped GroupFriendEntivity
 * must be serializable too.
 */
package vip.songzi.chat.audiovideo;

import java.io.Serializable;

import vip.songzi.chat.entities.GroupFriendEntivity;

public class SelectGroupUserBean implements Serializable {


    public SelectGroupUserBean() {
    }

    public SelectGroupUserBean(GroupFriendEntivity groupFriendEntivity) {
        this.groupFriendEntivity = groupFriendEntivity;
    }

    private GroupFriendEntivity groupFriendEntivity;
    /**
     * Starts unselected; only setSelect changes it.
     */
    private boolean isSelect = false;


    public GroupFriendEntivity getGroupFriendEntivity() {
        return groupFriendEntivity;
    }

    public void setGroupFriendEntivity(GroupFriendEntivity groupFriendEntivity) {
        this.groupFriendEntivity = groupFriendEntivity;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
