/*
 * Notice message entity extending SimMsgBase that keeps its content as a raw String rather than a
 * bean, beside a separate noticeMsg text.
 */
package vip.songzi.chat.sim.entitys;

public class SimMsgNotice extends SimMsgBase {
    private String noticeMsg;
    private String content;

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
