/*
 * Holds one public account entry: id, name, logo, an isAdded flag and sortLetters. It comes either
 * from Gson or from a PublicInfoBean, whose funcList is not carried over.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PublicCodeBean implements Serializable {
    @Expose
    private String id;

    @Expose
    private String isAdded;

    @Expose
    private String logo;

    @Expose
    private String name;

    /**
     * Public and also exposed, so Gson reads and writes it. The PublicInfoBean constructor leaves
     * it null, so a comparator calling compareTo on it would throw NullPointerException until it
     * is set.
     */
    @Expose
    public String sortLetters;

    public PublicCodeBean() {
    }

    /**
     * 由公众号详情得到列表条目（已关注）
     */
    public PublicCodeBean(PublicInfoBean info) {
        // A null info throws NullPointerException here.
        this.id = info.getId();
        this.name = info.getName();
        this.logo = info.getLogo();
        this.isAdded = "1";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(String isAdded) {
        this.isAdded = isAdded;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
