/*
 * Carries a BurnNoticeBean payload and two delivery flags as plain getters and setters; content
 * stays null and both flags stay false until set, and the class keeps no rule linking completed to
 * successful.
 */
package vip.songzi.chat.sim.entitys;

import vip.songzi.chat.sim.contentbeans.BurnNoticeBean;

/**
 * 阅后即焚开关通知（消息类型 174）。
 */
public class SimMsgBurnNotice extends SimMsgBase {
    private BurnNoticeBean content;
    private boolean completed;
    private boolean successful;

    public BurnNoticeBean getContent() {
        return content;
    }

    public void setContent(BurnNoticeBean content) {
        this.content = content;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
