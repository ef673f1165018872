/*
 * Holds one memorandum entry as plain fields: text content, an id, two read flags kept as strings,
 * a time string and two int codes for repeat and type.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MemorandumSettingEntity implements Serializable {
    @Expose
    private String content;

    @Expose
    private String id;

    @Expose
    private String isFirstRead;

    @Expose
    private String isSecondRead;

    /**
     * repeat and type are primitives, so both read as 0 when the JSON omits them, and 0 cannot be
     * told apart from a missing value.
     */
    @Expose
    private int repeat;

    /**
     * No parsing happens here; the time string is returned exactly as it was set.
     */
    @Expose
    private String time;

    @Expose
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsFirstRead() {
        return isFirstRead;
    }

    public void setIsFirstRead(String isFirstRead) {
        this.isFirstRead = isFirstRead;
    }

    public String getIsSecondRead() {
        return isSecondRead;
    }

    public void setIsSecondRead(String isSecondRead) {
        this.isSecondRead = isSecondRead;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
