/*
 * Holds one search result row: a head image, a name and a count, plus uniqueness and key. Gson
 * maps all five fields by their names, with no renaming.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SearchMessageBean implements Serializable {
    @Expose
    private String headImage;

    @Expose
    private String name;

    /**
     * The count is a String, so displaying it needs no conversion, but numeric use requires
     * Integer.parseInt, which throws on null or non-digit text.
     */
    @Expose
    private String num;
    /** 会话（ImMessage 的 uniqueness）与搜索的文字，详情页据此列出这个会话里的匹配消息 */
    @Expose
    private String uniqueness;
    @Expose
    private String key;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
