package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class UserEntivity extends SugarRecord implements Serializable {
    @Expose
    private String city;

    @Expose
    private String district;

    @Expose
    private String feedBackImage;

    @Expose
    private String has_qq;

    @Expose
    private String has_weibo;

    @Expose
    private String has_wexin;

    @Expose
    private String headUrl;

    @Expose
    private String idNo;

    @Expose
    private String IMNo;

    @Expose
    private int isAuth;

    @Expose
    private String mobile;

    @Expose
    private String mobilePrefix;

    @Expose
    private String name;

    @Expose
    private String needAuth;

    @Expose
    private String newNotification;

    @Expose
    private String nickName;

    @Expose
    private String password;

    @Expose
    private String payInfo;

    @Expose
    private String province;

    @Expose
    private String realName;

    @Expose
    private String searchMobile;

    @Expose
    private String searchQrcode;

    @Expose
    private String sex;

    @Expose
    private String sign;

    @Expose
    private Long userId;

    @Expose
    @Ignore
    private UserSettingBean userSetting;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getHas_qq() {
        return has_qq;
    }

    public void setHas_qq(String has_qq) {
        this.has_qq = has_qq;
    }

    public String getHas_weibo() {
        return has_weibo;
    }

    public void setHas_weibo(String has_weibo) {
        this.has_weibo = has_weibo;
    }

    public String getHas_wexin() {
        return has_wexin;
    }

    public void setHas_wexin(String has_wexin) {
        this.has_wexin = has_wexin;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSearchMobile() {
        return searchMobile;
    }

    public void setSearchMobile(String searchMobile) {
        this.searchMobile = searchMobile;
    }

    public String getSearchQrcode() {
        return searchQrcode;
    }

    public void setSearchQrcode(String searchQrcode) {
        this.searchQrcode = searchQrcode;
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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public UserSettingBean getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSettingBean userSetting) {
        this.userSetting = userSetting;
    }

    public static class UserSettingBean implements Serializable {
        @Expose
        private String isvip;

        @Expose
        private String vipExp;

        @Expose
        private String vipExpire;

        @Expose
        private String vipType;

        public String getIsvip() {
            return isvip;
        }

        public void setIsvip(String isvip) {
            this.isvip = isvip;
        }

        public String getVipExp() {
            return vipExp;
        }

        public void setVipExp(String vipExp) {
            this.vipExp = vipExp;
        }

        public String getVipExpire() {
            return vipExpire;
        }

        public void setVipExpire(String vipExpire) {
            this.vipExpire = vipExpire;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }
    }
}
