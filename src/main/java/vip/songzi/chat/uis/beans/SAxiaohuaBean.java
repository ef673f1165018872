/*
 * Holds a title and text pair read by Gson. Both stay null when their keys are absent, and the
 * text is kept exactly as received.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SAxiaohuaBean implements Serializable {
    @Expose
    private String text;

    @Expose
    private String title;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
