/*
 * Carries one package's descriptive fields, its state strings and its emoji list between the
 * store, the download code and the keyboard. State is kept as strings, so callers compare literals
 * such as "1" or "2" rather than numbers.
 */
package com.ixdetec.bqmmsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An emoji or sticker package as the keyboard shows it in a tab.
 * tab_type: "-1" collection, "0" recommend, "1" preload (not downloaded yet), "2" downloaded.
 * downstate: "1" when the package is on the keyboard, "0" when not.
 */
public class EmojiPackage implements Serializable {

    /**
     * Needed because a whole package is put into a broadcast Intent as a Serializable extra.
     */
    private static final long serialVersionUID = 1L;

    private String guid;
    private String name;
    private String cover;
    private String intro;
    /**
     * "emoji" for a package of small emojis, "sticker" for big stickers.
     */
    private String type;
    /**
     * Starts as not on the keyboard; DownloadManager sets "1" only after every picture is handled.
     */
    private String downstate = "0";
    /**
     * Defaults to downloaded, so a package built without setting this counts as downloaded;
     * DownloadManager sets "2" again before saving.
     */
    private String tab_type = "2";
    private String isDefaultPackage = "1";
    /**
     * May be null; DownloadManager and EmojiDataCenter both treat null as no emojis.
     */
    private List<Emoji> emojis;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The literal comes first, so a null type gives false instead of throwing.
     */
    public boolean isEmojiType() {
        return "emoji".equals(type);
    }

    public String getDownstate() {
        return downstate;
    }

    public void setDownstate(String downstate) {
        this.downstate = downstate;
    }

    public String getTab_type() {
        return tab_type;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    public String getIsDefaultPackage() {
        return isDefaultPackage;
    }

    public void setIsDefaultPackage(String isDefaultPackage) {
        this.isDefaultPackage = isDefaultPackage;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }
}
