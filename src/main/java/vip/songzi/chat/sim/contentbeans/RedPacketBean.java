/*
 * Serializable holder for a red-packet message's content, with plain getters and setters and no
 * validation.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 红包消息内容（消息类型 17）。redPacketType：1 拼手气，3 口令。
 */
public class RedPacketBean implements Serializable {
    /**
     * This id is a long, unlike the String ids in the other beans, and it reads 0 until it is set.
     */
    private long redPacketId;
    private int redPacketType;
    private String msg;
    /**
     * Nothing here ties command to redPacketType, so a value left from an earlier set is kept
     * whatever the type.
     */
    private String command;

    public long getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(int redPacketType) {
        this.redPacketType = redPacketType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
