/*
 * Stores friend-request notices in the ChatNoticeFriend table via Sugar ORM, one row per request
 * keyed by the unique uniqueReqId and tied to the owning user through belongUserId. Unlike
 * ChatMessage, its fields carry no @Expose marks.
 */
package vip.songzi.chat.service.message.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

@Table(name = "ChatNoticeFriend")
public class ChatNoticeFriend extends SugarRecord implements Serializable {
    /**
     * Primitive long and int fields default to 0, so their not-null constraints are always met
     * even when never set; a missing id is stored as 0 instead of failing.
     */
    @Column(name = "belongUserId", notNull = true)
    private long belongUserId;
    @Column(name = "friendId", notNull = true)
    private long friendId;
    @Column(name = "nickName")
    private String nickName;
    @Column(name = "headUrl")
    private String headUrl;
    @Column(name = "createTime")
    private long createTime;
    /**
     * Starts at 0 (unhandled) on a new object; setHandle accepts any int.
     */
    @Column(name = "handle", notNull = true)
    private int handle;//0未处理，1已同意，2已拒绝
    @Column(name = "reqMsg")
    private String reqMsg;
    /**
     * The only unique column: saving a second notice with the same uniqueReqId violates the
     * constraint.
     */
    @Column(name = "uniqueReqId", notNull = true, unique = true)
    private String uniqueReqId;

    public long getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(long belongUserId) {
        this.belongUserId = belongUserId;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public String getReqMsg() {
        return reqMsg;
    }

    public void setReqMsg(String reqMsg) {
        this.reqMsg = reqMsg;
    }

    public String getUniqueReqId() {
        return uniqueReqId;
    }

    public void setUniqueReqId(String uniqueReqId) {
        this.uniqueReqId = uniqueReqId;
    }
}
