/*
 * Plain Gson-mapped and Serializable holder for one collected item: a category number, the
 * content, and the sender's id, name and avatar address. It has only getters and setters.
 */
package vip.songzi.chat.tools.eventbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CollectEventBean implements Serializable {
    /**
     * category is a primitive int, so it reads as 0 when the JSON key is missing, while the
     * missing strings stay null.
     */
    @Expose
    private int category;

    @Expose
    private String content;

    @Expose
    private String fromHeadUrl;

    @Expose
    private String fromId;

    @Expose
    private String fromName;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromHeadUrl() {
        return fromHeadUrl;
    }

    public void setFromHeadUrl(String fromHeadUrl) {
        this.fromHeadUrl = fromHeadUrl;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
}
