/*
 * Holds one group notice parsed by Gson: its id, the group and user ids it belongs to, a title,
 * content, and created and updated times. GetNoticeListEntity carries a page of these.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    @Expose
    private String content;

    /**
     * Both timestamps are Strings as received, so ordering notices by time needs parsing.
     * Comparing the raw text orders them correctly only when both use the same fixed-width format.
     */
    @Expose
    private String createTime;

    @Expose
    private String groupId;

    /**
     * Kept as a String, so equality checks must use equals, not ==.
     */
    @Expose
    private String id;

    @Expose
    private String title;

    @Expose
    private String updateTime;

    @Expose
    private String userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
