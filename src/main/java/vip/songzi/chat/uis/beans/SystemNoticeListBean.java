/*
 * One system notice as received: id, title, description and creation time, all kept as strings.
 * createTime is not parsed, so sorting or formatting it is left to callers; SystemNoticeListData
 * holds these beans in its list field.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SystemNoticeListBean implements Serializable {
    @Expose
    private String createTime;

    @Expose
    private String description;

    @Expose
    private String id;

    @Expose
    private String title;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
}
