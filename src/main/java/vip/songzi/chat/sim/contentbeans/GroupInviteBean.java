/*
 * Serializable holder for a group invitation, read and written through plain getters and setters
 * with no validation.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 群聊邀请内容（消息类型 89）；字段名与 GroupQRcodeBean 一致，可经 JSON 互转。
 */
public class GroupInviteBean implements Serializable {
    private String groupId;
    private String groupName;
    private String groupIcon;
    private String groupInviterId;
    private String groupInviterName;
    /**
     * Every value, including the member count, is a String. A count such as 12 is stored as "12"
     * and must be parsed by the reader; a null or non-numeric value is kept as it is.
     */
    private String groupMemberCount;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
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
}
