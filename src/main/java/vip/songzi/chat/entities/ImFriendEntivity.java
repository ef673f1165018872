/*
 * A Sugar ORM record for one user's profile, also used as a Gson and Serializable value. Sugar
 * makes a column from each field except groupFriendEntivity, which is marked @Ignore, and
 * SugarRecord adds the row id along with save, find and delete. Most flags and profile values are
 * Strings compared as text; only isAuth is an int, and currentid and userId are boxed Longs. The
 * setters store values without checks, so a record written back with save() keeps whatever was
 * set.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

/**
 * 好友（或用户）资料，本地表 IM_FRIEND_ENTIVITY；currentid 为所属的登录用户
 */
public class ImFriendEntivity extends SugarRecord implements Serializable {
    /**
     * Kept as a String; nothing here parses or validates a date, so format checks are up to
     * callers.
     */
    @Expose
    private String birthday;

    /**
     * Like the other setting flags here, this is held as a String whose allowed values this class
     * never checks.
     */
    @Expose
    private String chatBurn;

    @Expose
    private String city;

    @Expose
    private String createTime;

    /**
     * A boxed Long that is null until set; a row saved with null here never matches a WHERE
     * currentid = ? filter, because SQL NULL equals nothing.
     */
    @Expose
    private Long currentid;

    @Expose
    private String detail;

    @Expose
    private String district;

    @Expose
    private String feedBackImage;

    /**
     * feedPrivFriend and feedPrivUser are two separate text settings; setting one leaves the other
     * unchanged.
     */
    @Expose
    private String feedPrivFriend;

    @Expose
    private String feedPrivUser;

    @Expose
    @Ignore
    private GroupFriendEntivity groupFriendEntivity;

    @Expose
    private String headUrl;

    @Expose
    private String IMNo;

    /**
     * The only primitive among the flags: an absent key parses as 0, so 0 cannot be told apart
     * from a missing value, while the String flags below stay null in that case.
     */
    @Expose
    private int isAuth;

    /**
     * A flag kept as text; compare it with equals on the String, not with ==, and expect null when
     * the key is absent.
     */
    @Expose
    private String isBlack;

    @Expose
    private String isOnline;

    @Expose
    private String isStar;

    @Expose
    private String mail;

    /**
     * markName, name, nickName and realName are stored separately; no getter here falls back from
     * one to another, so display code chooses which to show and handles nulls.
     */
    @Expose
    private String markName;

    @Expose
    private String mobile;

    @Expose
    private String name;

    @Expose
    private String needAuth;

    @Expose
    private String newNotification;

    @Expose
    private String nickName;

    @Expose
    private String payInfo;

    @Expose
    private String province;

    @Expose
    private String pwd;

    @Expose
    private String realName;

    @Expose
    private String receiveTip;

    @Expose
    private String remark;

    @Expose
    private String role;

    @Expose
    private String searchMobile;

    @Expose
    private String sex;

    @Expose
    private String sign;

    @Expose
    private String status;

    /**
     * A boxed Long: compare two ids with equals, because == on Long compares references and
     * matches reliably only for small cached values; unboxing a null here throws
     * NullPointerException.
     */
    @Expose
    private Long userId;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChatBurn() {
        return chatBurn;
    }

    public void setChatBurn(String chatBurn) {
        this.chatBurn = chatBurn;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getCurrentid() {
        return currentid;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getFeedBackImage() {
        return feedBackImage;
    }

    public void setFeedBackImage(String feedBackImage) {
        this.feedBackImage = feedBackImage;
    }

    public String getFeedPrivFriend() {
        return feedPrivFriend;
    }

    public void setFeedPrivFriend(String feedPrivFriend) {
        this.feedPrivFriend = feedPrivFriend;
    }

    public String getFeedPrivUser() {
        return feedPrivUser;
    }

    public void setFeedPrivUser(String feedPrivUser) {
        this.feedPrivUser = feedPrivUser;
    }

    public GroupFriendEntivity getGroupFriendEntivity() {
        return groupFriendEntivity;
    }

    public void setGroupFriendEntivity(GroupFriendEntivity groupFriendEntivity) {
        this.groupFriendEntivity = groupFriendEntivity;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIMNo() {
        return IMNo;
    }

    public void setIMNo(String IMNo) {
        this.IMNo = IMNo;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getIsStar() {
        return isStar;
    }

    public void setIsStar(String isStar) {
        this.isStar = isStar;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }

    public String getNewNotification() {
        return newNotification;
    }

    public void setNewNotification(String newNotification) {
        this.newNotification = newNotification;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getReceiveTip() {
        return receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSearchMobile() {
        return searchMobile;
    }

    public void setSearchMobile(String searchMobile) {
        this.searchMobile = searchMobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
