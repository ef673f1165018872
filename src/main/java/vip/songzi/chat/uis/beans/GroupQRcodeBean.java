/*
 * Holds a group's id, name, icon and member count together with an inviter's id and name, all read
 * by Gson by field name. Every value stays a String, including the member count.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GroupQRcodeBean implements Serializable {
    @Expose
    private String groupIcon;

    @Expose
    private String groupId;

    @Expose
    private String groupInviterId;

    @Expose
    private String groupInviterName;

    /**
     * The count is display text. Turning it into a number needs Integer.parseInt, which throws on
     * null or on non-digit text such as "12+".
     */
    @Expose
    private String groupMemberCount;

    @Expose
    private String groupName;

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupInviterId() {
        return groupInviterId;
    }

    public void setGroupInviterId(String groupInviterId) {
        this.groupInviterId = groupInviterId;
    }

    public String getGroupInviterName() {
        return groupInviterName;
    }

    public void setGroupInviterName(String groupInviterName) {
        this.groupInviterName = groupInviterName;
    }

    public String getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(String groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
