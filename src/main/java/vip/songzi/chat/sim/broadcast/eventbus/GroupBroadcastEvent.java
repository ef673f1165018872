/*
 * Mutable event describing a change to a group setting. The sender fills the group id, the
 * destination id, the kind of change and, optionally, the full group record through setters. Every
 * field starts null, so a receiver must null-check whatever the sender left unset before reading
 * ev or groupInfo.
 */
package vip.songzi.chat.sim.broadcast.eventbus;

import vip.songzi.chat.entities.ImGroupEntivity;

/**
 * 群设置变化事件（20001），由群管理页发给群聊页。
 */
public class GroupBroadcastEvent {
    public enum GroupEventType {
        /**
         * 显示群成员昵称开关变化
         */
        ShowNickName
    }

    private String groupId;
    private String destId;
    private GroupEventType ev;
    private ImGroupEntivity groupInfo;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public GroupEventType getEv() {
        return ev;
    }

    public void setEv(GroupEventType ev) {
        this.ev = ev;
    }

    public ImGroupEntivity getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(ImGroupEntivity groupInfo) {
        this.groupInfo = groupInfo;
    }
}
