/*
 * Base for chat message items: a Serializable set of display flags and sender details filled
 * through plain setters. Identity comes from msgId. Two items of the same concrete class with the
 * same msgId are equal and hash alike, so lists and sets can find, replace or remove a message
 * using a freshly built copy. An item with no msgId falls back to object identity.
 */
package vip.songzi.chat.sim.entitys;

import java.io.Serializable;

/**
 * 聊天界面显示的消息基类：所有 SimMsg* 消息共有的显示状态与发送信息。
 */
public class SimMsgBase implements Serializable {
    /**
     * 是否显示时间
     */
    private boolean showTime;
    /**
     * 是否显示昵称
     */
    private boolean showNick;
    private String nick;
    private String userId;
    /**
     * 显示用的时间文字
     */
    private String timestamp;
    private String msgId;
    /**
     * 发送状态：true 已发送（收到服务器回执）
     */
    private boolean sendState;
    /**
     * 已读状态
     */
    private boolean readState;
    private String extra;
    /**
     * msgType takes no part in equals or hashCode, so two items that differ only in msgType are
     * treated as the same message.
     */
    private int msgType;
    /**
     * 是否显示已读/未读
     */
    private boolean showRead;
    /**
     * 发送时间（毫秒，字符串）
     */
    private String sendTime;
    /**
     * 头像地址
     */
    private String msgHead;
    /**
     * false 表示发送失败
     */
    private boolean success;
    /**
     * 是否是自己发送的消息
     */
    private boolean mine;

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isShowNick() {
        return showNick;
    }

    public void setShowNick(boolean showNick) {
        this.showNick = showNick;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isSendState() {
        return sendState;
    }

    public void setSendState(boolean sendState) {
        this.sendState = sendState;
    }

    public boolean isReadState() {
        return readState;
    }

    public void setReadState(boolean readState) {
        this.readState = readState;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isShowRead() {
        return showRead;
    }

    public void setShowRead(boolean showRead) {
        this.showRead = showRead;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgHead() {
        return msgHead;
    }

    public void setMsgHead(String msgHead) {
        this.msgHead = msgHead;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    /**
     * 同一条消息：类型相同且 msgId 相同（列表按它去重、更新、删除）；没有 msgId 时只与自身相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass instead of instanceof means a subclass item never equals a
        // base-class or sibling item, even with the same msgId. A null msgId on this side always
        // returns false.
        if (o == null || getClass() != o.getClass() || msgId == null) {
            return false;
        }
        // If the other item's msgId is null, equals(null) gives false, so an item without an id
        // never matches one that has an id.
        return msgId.equals(((SimMsgBase) o).msgId);
    }

    @Override
    public int hashCode() {
        // This matches equals: equal items share a msgId and therefore a hash, and id-less items
        // use the identity hash, matching their identity-only equality. Setting msgId after an
        // item has been put into a HashSet or used as a HashMap key leaves it in the wrong bucket,
        // so lookups miss it.
        return msgId == null ? System.identityHashCode(this) : msgId.hashCode();
    }
}
