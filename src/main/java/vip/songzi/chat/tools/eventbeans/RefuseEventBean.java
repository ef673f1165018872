/*
 * Holder for a session id plus an untyped payload.
 */
package vip.songzi.chat.tools.eventbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RefuseEventBean implements Serializable {
    @Expose
    private Object object;

    @Expose
    private String sessionId;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
