/*
 * Keeps conversation-list entries in the ChatSession table through Sugar ORM. Each row records the
 * owning user, the chat it points to, its display name and picture, the latest message text and
 * time, unread counters, pinning and whether someone was @-mentioned. Rows are distinguished by
 * the unique uniqueSessionId, while sessionId itself may repeat across rows. All accessors read or
 * write their field directly.
 */
package vip.songzi.chat.service.message.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * <p/>  session数据库
 */

@Table(name = "ChatSession")
public class ChatSession extends SugarRecord implements Serializable {

    @Column(name = "belongUserId", notNull = true)
    private long belongUserId;//那个用户的
    /**
     * Not unique on its own, so several rows can share a sessionId; uniqueSessionId is the column
     * a second insert collides on.
     */
    @Column(name = "sessionId", notNull = true)
    private String sessionId;
    @Column(name = "uniqueSessionId", notNull = true, unique = true)
    private String uniqueSessionId;
    /**
     * Stored as a plain int rather than the SessionType enum, so any value can be written.
     */
    @Column(name = "sessionType", notNull = true)
    private int sessionType;
    @Column(name = "chatId", notNull = true)
    private String chatId;
    /**
     * sessionName, chatId and lastMsg are required Strings; saving with any of them null fails the
     * not-null constraint.
     */
    @Column(name = "sessionName", notNull = true)
    private String sessionName;
    @Column(name = "sessionHeadUrl")
    private String sessionHeadUrl;
    @Column(name = "lastMsg", notNull = true)
    private String lastMsg;
    @Column(name = "lastTime")
    private long lastTime;
    /**
     * A separate column from unReadCount despite the same note. Each setter writes only its own
     * field, so one can change while the other stays put.
     */
    @Column(name = "newCount")
    private int newCount;//未读个数
    @Column(name = "unReadCount")
    private int unReadCount;//未读个数
    /**
     * 0 by default, so a new session is unpinned until setIsTop(1).
     */
    @Column(name = "isTop")
    private int isTop;//0非置顶，1置顶
    @Column(name = "hasAt")
    private boolean hasAt;//是否有@人


    public long getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(long belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }


    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }


    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }



    public String getSessionHeadUrl() {
        return sessionHeadUrl;
    }

    public void setSessionHeadUrl(String sessionHeadUrl) {
        this.sessionHeadUrl = sessionHeadUrl;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public boolean isHasAt() {
        return hasAt;
    }

    public void setHasAt(boolean hasAt) {
        this.hasAt = hasAt;
    }

    public String getUniqueSessionId() {
        return uniqueSessionId;
    }

    public void setUniqueSessionId(String uniqueSessionId) {
        this.uniqueSessionId = uniqueSessionId;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }


    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
