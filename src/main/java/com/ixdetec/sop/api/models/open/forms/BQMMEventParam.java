/*
 * Mutable holder for the four values of one keyboard event, filled through setters; toString
 * prints them as brace-wrapped key=value text.
 */
package com.ixdetec.sop.api.models.open.forms;

/**
 * Parameters of a keyboard event: the package and emoji concerned, the tab index, the session.
 */
public class BQMMEventParam {

    private String packageId;
    private String emojiId;
    private String sessionId;
    private int index;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, e.g. packageId "p1", emojiId null, sessionId "s",
        // index 2 gives {packageId=p1, emojiId=null, sessionId=s, index=2}.
        return "{packageId=" + packageId + ", emojiId=" + emojiId + ", sessionId=" + sessionId + ", index=" + index + "}";
    }
}
