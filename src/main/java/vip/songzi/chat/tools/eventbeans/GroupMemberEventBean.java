/*
 * Holder pairing a group id with a list of member entities, with plain getters and setters and no
 * copying.
 */
package vip.songzi.chat.tools.eventbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import vip.songzi.chat.entities.GroupFriendEntivity;

public class GroupMemberEventBean implements Serializable {
    @Expose
    private String groupId;

    /**
     * Kept by reference. For this bean to pass through Java serialization, the list and its
     * elements must be Serializable.
     */
    @Expose
    private List<GroupFriendEntivity> members;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<GroupFriendEntivity> getMembers() {
        return members;
    }

    public void setMembers(List<GroupFriendEntivity> members) {
        this.members = members;
    }
}
