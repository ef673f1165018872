/*
 * Wraps a list of SessionBean under the key sessions; the list is null until set or deserialized.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SessionEntity implements Serializable {
    @Expose
    private List<SessionBean> sessions;

    public List<SessionBean> getSessions() {
        return sessions;
    }

    public void setSessions(List<SessionBean> sessions) {
        this.sessions = sessions;
    }
}
