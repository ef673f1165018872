/*
 * Holds a key/value pair for a picker, with an optional display label whose fallback is computed
 * in getShowStr.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PickViewKeyValueEntity implements Serializable {
    @Expose
    private String key;

    /**
     * 选择器上显示的文字，没有设置时显示 value
     */
    @Expose
    private String showStr;

    @Expose
    private String value;

    public PickViewKeyValueEntity() {
    }

    public PickViewKeyValueEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The fallback is computed on every call, and any non-null showStr wins, even an empty one.
     * Setting it back to null makes the label follow value again; for example, value "A" with
     * showStr null returns "A". Gson reads the raw field, not this getter.
     */
    public String getShowStr() {
        return showStr != null ? showStr : value;
    }
}
