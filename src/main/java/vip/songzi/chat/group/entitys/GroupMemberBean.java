/*
 * Plain mutable member record with no JSON annotations, so a default mapper fills fields by their
 * exact names. GroupUserSelectActivity turns each one into a GmsItem using userId, name and
 * headUrl.
 */
package vip.songzi.chat.group.entitys;

import java.io.Serializable;

/**
 * 群成员（ApiService.getGroupMember 返回的 info 列表中的一项，也由本地群成员表生成）。
 * role：1 群主，2 管理员，其余为普通成员；silence 为禁言截止时间（0 未禁言）。
 */
public class GroupMemberBean implements Serializable {
    /**
     * userId is a long, so code that compares it with string ids has to convert it first, as
     * GroupUserSelectActivity does.
     */
    private long userId;
    private String name;
    private String headUrl;
    /**
     * Missing keys leave role, silence and joinType at 0; a role of 0 therefore falls into the
     * ordinary member case.
     */
    private int role;
    private long silence;
    /**
     * province, city, sign and ext stay null when absent; nothing here supplies defaults.
     */
    private String province;
    private String city;
    private String sign;
    private String ext;
    /**
     * 入群方式
     */
    private int joinType;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getSilence() {
        return silence;
    }

    public void setSilence(long silence) {
        this.silence = silence;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }
}
