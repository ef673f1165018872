/*
 * Stores one friend or group member profile as a Sugar ORM record whose fields are all marked for
 * Gson, and converts between it and ImFriendEntivity. The converting constructor builds a record
 * from a friend, setGroupFriendEntivity refreshes an existing record from one, and getImFriend
 * builds a new friend from the record; the three copy nearly the same profile fields but differ in
 * how they pick the uid and in whether currentid and role travel. belongGroupId, type, remark and
 * silence are touched by none of them. equals compares records by currentid and uid.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class GroupFriendEntivity extends SugarRecord implements Serializable {
    @Expose
    private long uid;
    @Expose
    private String markName;
    @Expose
    private String name;
    /**
     * Stays at 0 until setBelongGroupId is called, since neither conversion direction copies it.
     */
    @Expose
    private long belongGroupId;
    @Expose
    private String city;
    @Expose
    private String createTime;
    /**
     * Boxed, so it is null until set; the converting constructor only fills it from a non-null,
     * nonzero source value.
     */
    @Expose
    private Long currentid;
    @Expose
    private String detail;
    @Expose
    private String district;
    @Expose
    private String headUrl;
    @Expose
    private String isBlack;
    @Expose
    private String isOnline;
    @Expose
    private String mail;
    @Expose
    private String mobile;
    @Expose
    private String nickName;
    /**
     * Starts at 0 and is read and written only through getType and setType; no conversion copies
     * it.
     */
    @Expose
    private int type = 0;
    @Expose
    private String province;
    @Expose
    private String receiveTip;
    /**
     * The converting constructor overwrites this default with the friend's role, even when that is
     * null, while setGroupFriendEntivity leaves it alone.
     */
    @Expose
    private String role = "3";//0 群主 1 管理员 2游客 3成员
    @Expose
    private String remark;
    @Expose
    private String sex;
    @Expose
    private String sign;
    @Expose
    private String status;
    @Expose
    private String needAuth;
    @Expose
    private String newNotification;
    /**
     * Starts as "0" and keeps its value through every conversion, since none of them reads or
     * writes it.
     */
    @Expose
    private String silence = "0";
    @Expose
    private String pwd;
    @Expose
    private String searchMobile;
    @Expose
    private String realName;
    @Expose
    private String payInfo;
    @Expose
    private String birthday;

    /**
     * Leaves every field at its declared default, alongside the converting constructor below.
     */
    public GroupFriendEntivity() {
    }

    /**
     * Copies the friend's profile into a new record; uid prefers the friend's id and falls back to
     * its userId, and currentid is copied only when it holds a nonzero value.
     */
    public GroupFriendEntivity(ImFriendEntivity entivity) {
        super();
        setMobile(entivity.getMobile());
        setName(entivity.getName());
        setReceiveTip(entivity.getReceiveTip());
        // If getId() is null, unboxing it for setUid(long) throws a NullPointerException, which is
        // printed and answered by trying getUserId(); if that is null too, the second failure is
        // printed and uid stays 0. Example: id 5 and userId 9 give uid 5, while id null and userId
        // 9 give uid 9.
        try {
            setUid(entivity.getId());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                setUid(entivity.getUserId());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        setMarkName(entivity.getMarkName());
        setSign(entivity.getSign());
        setBirthday(entivity.getBirthday());
        setCity(entivity.getCity());
        setCreateTime(entivity.getCreateTime());
        // A null or 0 currentid is skipped, leaving the field null, so a later getImFriend passes
        // null on. Example: currentid 12 is copied, currentid 0 is not.
        if (entivity.getCurrentid() != null && entivity.getCurrentid() != 0L && !(entivity.getCurrentid() + "").equals("") && !(entivity.getCurrentid() + "").equals("null") && StringUtils.isNotBlank(entivity.getCurrentid().toString())) {
            setCurrentid(entivity.getCurrentid());
        }
        setDetail(entivity.getDetail());
        setDistrict(entivity.getDistrict());
        setHeadUrl(entivity.getHeadUrl());
        setIsBlack(entivity.getIsBlack());
        setIsOnline(entivity.getIsOnline());
        setMail(entivity.getMail());
        setNeedAuth(entivity.getNeedAuth());
        setNewNotification(entivity.getNewNotification());
        setPayInfo(entivity.getPayInfo());
        setProvince(entivity.getProvince());
        setPwd(entivity.getPwd());
        setRealName(entivity.getRealName());
        setSearchMobile(entivity.getSearchMobile());
        setSex(entivity.getSex());
        setStatus(entivity.getStatus());
        setNickName(entivity.getNickName());
        setRole(entivity.getRole());
    }

    public int getType() {
        return this.type;
    }

    /**
     * Refreshes this record in place from a friend without touching currentid, role,
     * belongGroupId, type, remark or silence, so values set earlier for those survive the update.
     */
    public void setGroupFriendEntivity(ImFriendEntivity entivity) {
        setMobile(entivity.getMobile());
        setName(entivity.getName());
        setReceiveTip(entivity.getReceiveTip());
        // Here userId wins over id, the reverse of the constructor, and a friend with neither gets
        // uid 0 without any exception. Example: id 5 and userId 9 give uid 9 here but 5 in the
        // constructor.
        setUid(entivity.getUserId() == null ? (entivity.getId() == null ? 0L : entivity.getId()) : entivity.getUserId());
        setMarkName(entivity.getMarkName());
        setSign(entivity.getSign());
        setBirthday(entivity.getBirthday());
        setCity(entivity.getCity());
        setCreateTime(entivity.getCreateTime());
        setDetail(entivity.getDetail());
        setDistrict(entivity.getDistrict());
        setHeadUrl(entivity.getHeadUrl());
        setIsBlack(entivity.getIsBlack());
        setIsOnline(entivity.getIsOnline());
        setMail(entivity.getMail());
        setNeedAuth(entivity.getNeedAuth());
        setNewNotification(entivity.getNewNotification());
        setPayInfo(entivity.getPayInfo());
        setProvince(entivity.getProvince());
        setPwd(entivity.getPwd());
        setRealName(entivity.getRealName());
        setSearchMobile(entivity.getSearchMobile());
        setSex(entivity.getSex());
        setStatus(entivity.getStatus());
        setNickName(entivity.getNickName());
    }

    /**
     * Builds a fresh ImFriendEntivity on each call, so changes to the result do not reach this
     * record; currentid is passed through as is, null included.
     */
    public ImFriendEntivity getImFriend() {
        ImFriendEntivity entivity = new ImFriendEntivity();
        entivity.setRole(getRole());
        entivity.setName(getName());
        entivity.setStatus(getStatus());
        entivity.setSign(getSign());
        entivity.setSex(getSex());
        entivity.setReceiveTip(getReceiveTip());
        entivity.setUserId(getUid());
        entivity.setBirthday(getBirthday());
        entivity.setCity(getCity());
        entivity.setCreateTime(getCreateTime());
        entivity.setCurrentid(getCurrentid());
        entivity.setDetail(getDetail());
        entivity.setDistrict(getDistrict());
        entivity.setHeadUrl(getHeadUrl());
        entivity.setIsBlack(getIsBlack());
        entivity.setIsOnline(getIsOnline());
        entivity.setMail(getMail());
        entivity.setMarkName(getMarkName());
        entivity.setMobile(getMobile());
        entivity.setNeedAuth(getNeedAuth());
        entivity.setNewNotification(getNewNotification());
        entivity.setNickName(getNickName());
        entivity.setPayInfo(getPayInfo());
        entivity.setProvince(getProvince());
        entivity.setPwd(getPwd());
        entivity.setRealName(getRealName());
        entivity.setSearchMobile(getSearchMobile());
        // A uid of 0 leaves the new friend's id as ImFriendEntivity sets it by default. Example:
        // uid 42 sets both userId and id to 42, while uid 0 sets only userId to 0.
        if (0L != uid) {
            entivity.setId(getUid());
        }
        return entivity;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSilence() {
        return this.silence;
    }

    public void setSilence(String silence) {
        this.silence = silence;
    }

    public String getRole() {
        return this.role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBelongGroupId() {
        return this.belongGroupId;
    }

    public void setBelongGroupId(long belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIsBlack() {
        return this.isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getIsOnline() {
        return this.isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getMail() {
        return this.mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getReceiveTip() {
        return this.receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMarkName() {
        return this.markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNeedAuth() {
        return this.needAuth;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }

    public String getNewNotification() {
        return this.newNotification;
    }

    public void setNewNotification(String newNotification) {
        this.newNotification = newNotification;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSearchMobile() {
        return this.searchMobile;
    }

    public void setSearchMobile(String searchMobile) {
        this.searchMobile = searchMobile;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPayInfo() {
        return this.payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public Long getCurrentid() {
        return this.currentid;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }


    /**
     * Two records are equal when their currentid values match and their uids match; any other kind
     * of object is compared by SugarRecord's equals. Example: both currentid null and both uid 7
     * gives true, while currentid 3 against null gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GroupFriendEntivity) {
            GroupFriendEntivity entivity = (GroupFriendEntivity) obj;
            // Objects.equals makes two null currentids count as equal, so records built from
            // friends with a 0 or null currentid match on uid alone.
            if (Objects.equals(entivity.getCurrentid(), this.getCurrentid()) && entivity.getUid() == this.getUid()) {
                return true;
            }
            return false;
        } else {
            return super.equals(obj);
        }
    }
}
