/*
 * Plain serializable holder with no parsing or validation: invite stays a raw string that callers
 * must parse as JSON themselves, and the no-arg constructor leaves both fields null until the
 * setters run.
 */
package vip.songzi.chat.audiovideo;

import java.io.Serializable;

/**
 * 群组多人音视频消息（163 邀请、165 结束）的内容：通话所在的群 id（也是声网频道名）
 * 和被邀请成员 id 列表（JSON 字符串数组，如 ["7","9"]）。
 */
public class AudioVideoContentBean implements Serializable {
    private String groupId;
    private String invite;

    public AudioVideoContentBean() {
    }

    public AudioVideoContentBean(String groupId, String invite) {
        this.groupId = groupId;
        this.invite = invite;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }
}
