/*
 * Carries one red packet's text, id, type, command and question, with plain accessors.
 */
package vip.songzi.chat.entities;

public class RedPacketEntivity {
    private String msg;
    /**
     * command, quesiton and redPacketType start non-null ("", "" and "0"), so their getters return
     * null only if a caller sets null. msg starts null and redPacketId starts at 0.
     */
    private String command = "";
    private String redPacketType = "0";
    private long redPacketId;
    private String quesiton = "";

    public String getQuesiton() {
        return quesiton;
    }

    public void setQuesiton(String quesiton) {
        this.quesiton = quesiton;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }
}
