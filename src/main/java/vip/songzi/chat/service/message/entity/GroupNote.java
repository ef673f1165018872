/*
 * A Sugar ORM record for a group notice, stored in table GroupNote with one column per field and
 * its row id supplied by SugarRecord. Each field maps by its Column name, so changing a name
 * changes the table layout. Being Serializable, a note can be put into an Intent.
 */
package vip.songzi.chat.service.message.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 群公告（备忘）：每个归属人每个群一条，uniqueKey = 归属人id-群id；收到新公告时 readState 重置为未读。
 */
@Table(name = "GroupNote")
public class GroupNote extends SugarRecord implements Serializable {
    /**
     * A boxed Long, so a note saved without an owner stores null rather than 0.
     */
    @Column(name = "belongUserId")
    private Long belongUserId;
    @Column(name = "groupId")
    private String groupId;
    /**
     * Stored as given; the setters do not derive it from belongUserId and groupId, so all three
     * must be set together.
     */
    @Column(name = "uniqueKey")
    private String uniqueKey;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    @Column(name = "userId")
    private String userId;
    /**
     * Times are kept as strings, so any ordering on these columns is textual, not numeric.
     */
    @Column(name = "createTime")
    private String createTime;
    @Column(name = "updateTime")
    private String updateTime;
    /**
     * A primitive boolean, so a newly created note starts as false until it is set.
     */
    @Column(name = "readState")
    private boolean readState;

    public Long getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(Long belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isReadState() {
        return readState;
    }

    public void setReadState(boolean readState) {
        this.readState = readState;
    }
}
