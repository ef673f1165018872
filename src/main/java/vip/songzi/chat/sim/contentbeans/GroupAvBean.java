/*
 * Serializable pair of plain strings for a group audio or video message, a content text and an
 * invite text; neither has a parse default, so unset fields stay null.
 */
package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

public class GroupAvBean implements Serializable {
    private String content;
    private String invite;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }
}
