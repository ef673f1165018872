/*
 * Holds one EFunctionStatus per notification type, sixteen in all, and converts them to and from
 * an array in a fixed order. Every field starts as UNSUPPORT, so an object built without data
 * reports nothing as supported. toArray and fromArray share that order, so the array index is the
 * only link between a type and its slot.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * 手表的信息提醒开关，每种消息一个状态（不支持、开、关）
 */
public class FunctionSocailMsgData {
    /**
     * All sixteen fields default to UNSUPPORT rather than null, unlike the feature statuses in
     * FunctionDeviceSupportData, so getters here never return null unless a setter or fromArray
     * puts one in.
     */
    private EFunctionStatus phone = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus msg = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus wechat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus qq = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus sina = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus facebook = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus twitter = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus flickr = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus linkin = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus whats = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus line = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus instagram = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus snapchat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus skype = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus gmail = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus other = EFunctionStatus.UNSUPPORT;

    public EFunctionStatus getPhone() {
        return phone;
    }

    /**
     * Setters accept null, which breaks the non-null default for that field.
     */
    public void setPhone(EFunctionStatus phone) {
        this.phone = phone;
    }

    public EFunctionStatus getMsg() {
        return msg;
    }

    public void setMsg(EFunctionStatus msg) {
        this.msg = msg;
    }

    public EFunctionStatus getWechat() {
        return wechat;
    }

    public void setWechat(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    public EFunctionStatus getQq() {
        return qq;
    }

    public void setQq(EFunctionStatus qq) {
        this.qq = qq;
    }

    public EFunctionStatus getSina() {
        return sina;
    }

    public void setSina(EFunctionStatus sina) {
        this.sina = sina;
    }

    public EFunctionStatus getFacebook() {
        return facebook;
    }

    public void setFacebook(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public EFunctionStatus getTwitter() {
        return twitter;
    }

    public void setTwitter(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public EFunctionStatus getFlickr() {
        return flickr;
    }

    public void setFlickr(EFunctionStatus flickr) {
        this.flickr = flickr;
    }

    public EFunctionStatus getLinkin() {
        return linkin;
    }

    public void setLinkin(EFunctionStatus linkin) {
        this.linkin = linkin;
    }

    public EFunctionStatus getWhats() {
        return whats;
    }

    public void setWhats(EFunctionStatus whats) {
        this.whats = whats;
    }

    public EFunctionStatus getLine() {
        return line;
    }

    public void setLine(EFunctionStatus line) {
        this.line = line;
    }

    public EFunctionStatus getInstagram() {
        return instagram;
    }

    public void setInstagram(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public EFunctionStatus getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(EFunctionStatus snapchat) {
        this.snapchat = snapchat;
    }

    public EFunctionStatus getSkype() {
        return skype;
    }

    public void setSkype(EFunctionStatus skype) {
        this.skype = skype;
    }

    public EFunctionStatus getGmail() {
        return gmail;
    }

    public void setGmail(EFunctionStatus gmail) {
        this.gmail = gmail;
    }

    public EFunctionStatus getOther() {
        return other;
    }

    public void setOther(EFunctionStatus other) {
        this.other = other;
    }

    /**
     * 按协议顺序（ESocailMsg 的顺序）排列的全部开关
     */
    public EFunctionStatus[] toArray() {
        // Builds a fresh array on every call, so changing an element does not change this object;
        // pass the array back through fromArray to apply it. For example, index 2 is wechat and
        // index 15 is other.
        return new EFunctionStatus[]{phone, msg, wechat, qq, sina, facebook, twitter, flickr, linkin, whats, line,
                instagram, snapchat, skype, gmail, other};
    }

    /**
     * 按协议顺序（ESocailMsg 的顺序）设置全部开关
     */
    public void fromArray(EFunctionStatus[] s) {
        // Needs an array of at least 16 entries: a shorter one throws
        // ArrayIndexOutOfBoundsException partway, after the fields before that index were already
        // assigned, and a null array throws NullPointerException. Entries past index 15 are
        // ignored and null entries are stored as given.
        phone = s[0];
        msg = s[1];
        wechat = s[2];
        qq = s[3];
        sina = s[4];
        facebook = s[5];
        twitter = s[6];
        flickr = s[7];
        linkin = s[8];
        whats = s[9];
        line = s[10];
        instagram = s[11];
        snapchat = s[12];
        skype = s[13];
        gmail = s[14];
        // fromArray(toArray()) leaves the object unchanged because both use the same index for
        // each field.
        other = s[15];
    }

    @Override
    public String toString() {
        // Prints the sixteen statuses in array order, such as FunctionSocailMsgData[UNSUPPORT,
        // ...] for a fresh object.
        return "FunctionSocailMsgData" + java.util.Arrays.toString(toArray());
    }
}
