/*
 * Carries a response whose payload is a single user profile, read and written through plain
 * getters and setters with no logic or validation of its own. The outer class holds one
 * UserInfoBean, which in turn holds one nested UserSettingBean, so a caller reaches settings
 * through getData().getUserSetting(). Every field keeps whatever was last set; unset numbers stay
 * at the Java default of zero and unset strings and nested beans stay null. Nothing is shared
 * between instances, so each response object owns its own profile and settings.
 */
package vip.songzi.chat.tools.resultbean.beans;

import vip.songzi.chat.tools.resultbean.ResponseBean;

/**
 * Adds only the typed payload to ResponseBean; the inherited fields and their meaning come from
 * that base class.
 */
public class UserInfoResultBean extends ResponseBean {

    /**
     * Stays null until setData is called, so callers reading a profile should check for null
     * before dereferencing it.
     */
    private UserInfoBean data;

    /**
     * Returns the stored reference itself, so changes made through it are seen by every holder of
     * this response.
     */
    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }

    /**
     * Flat holder of profile values. Many flag-like values are ints rather than booleans, so any
     * value an int can hold is accepted and callers must compare against the numbers they expect.
     */
    public static class UserInfoBean {

        private String info;
        private int receiveTip;
        /**
         * Separate from UserSettingBean.burnTime; the two longs are never synchronised, so setting
         * one leaves the other unchanged.
         */
        private long burnTime;
        /**
         * Underscored names are kept exactly as written here and in their accessors, so renaming
         * the field or accessor changes the property name seen by anything that maps by name.
         */
        private long last_login_time;
        private String mail;
        private String city;
        /**
         * Defaults to 0.0 when never set, which cannot be told apart from a real zero coordinate;
         * the same holds for longitude.
         */
        private double latitude;
        private String headUrl;
        private String sign;
        private int screen;
        /**
         * An int, not a boolean, so a value other than 0 or 1 is stored as given.
         */
        private int isOnline;
        private String remark;
        private int searchMobile;
        private String idNo;
        private int needAuth;
        private int snapchat;
        private int isAuth;
        private String province;
        private String last_login_ip;
        private String id;
        private int newNotification;
        private double longitude;
        private int chatBurn;
        private String recommandUserId;
        private int feedPrivFriend;
        /**
         * The nested settings object; null unless setUserSetting is called.
         */
        private UserSettingBean userSetting;
        private String nickName;
        /**
         * Held as a String, so no fixed set of values is enforced.
         */
        private String sex;
        /**
         * Capitalised name kept as-is; its accessors are getIMNo and setIMNo.
         */
        private String IMNo;
        private String mobile;
        private String createDay;
        private String marks;
        private String createMonth;
        private String realName;
        private int fscreen;
        private int isStar;
        /**
         * Kept as a String, while last_login_time is a long, so the two time values need different
         * handling when compared.
         */
        private String createTime;
        private String feedBackImage;
        private int isBlack;
        private String district;
        private int feedPrivUser;
        private String name;
        private String detail;
        private int chatPrivate;
        private int status;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getReceiveTip() {
            return receiveTip;
        }

        public void setReceiveTip(int receiveTip) {
            this.receiveTip = receiveTip;
        }

        /**
         * Returns 0 when the time was never set.
         */
        public long getLast_login_time() {
            return last_login_time;
        }

        public void setLast_login_time(long last_login_time) {
            this.last_login_time = last_login_time;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getScreen() {
            return screen;
        }

        public void setScreen(int screen) {
            this.screen = screen;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSearchMobile() {
            return searchMobile;
        }

        public void setSearchMobile(int searchMobile) {
            this.searchMobile = searchMobile;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public int getNeedAuth() {
            return needAuth;
        }

        public void setNeedAuth(int needAuth) {
            this.needAuth = needAuth;
        }

        public int getSnapchat() {
            return snapchat;
        }

        public void setSnapchat(int snapchat) {
            this.snapchat = snapchat;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getLast_login_ip() {
            return last_login_ip;
        }

        public void setLast_login_ip(String last_login_ip) {
            this.last_login_ip = last_login_ip;
        }

        /**
         * Reads only this bean's burnTime, not the one inside userSetting.
         */
        public long getBurnTime() {
            return burnTime;
        }

        public void setBurnTime(long burnTime) {
            this.burnTime = burnTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getNewNotification() {
            return newNotification;
        }

        public void setNewNotification(int newNotification) {
            this.newNotification = newNotification;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public int getChatBurn() {
            return chatBurn;
        }

        public void setChatBurn(int chatBurn) {
            this.chatBurn = chatBurn;
        }

        public String getRecommandUserId() {
            return recommandUserId;
        }

        public void setRecommandUserId(String recommandUserId) {
            this.recommandUserId = recommandUserId;
        }

        public int getFeedPrivFriend() {
            return feedPrivFriend;
        }

        public void setFeedPrivFriend(int feedPrivFriend) {
            this.feedPrivFriend = feedPrivFriend;
        }

        /**
         * May return null; callers must check before reading any setting.
         */
        public UserSettingBean getUserSetting() {
            return userSetting;
        }

        /**
         * Stores the given reference without copying, so later changes to that object show through
         * this bean.
         */
        public void setUserSetting(UserSettingBean userSetting) {
            this.userSetting = userSetting;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Accessor name mirrors the field's capitalisation.
         */
        public String getIMNo() {
            return IMNo;
        }

        public void setIMNo(String IMNo) {
            this.IMNo = IMNo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCreateDay() {
            return createDay;
        }

        public void setCreateDay(String createDay) {
            this.createDay = createDay;
        }

        public String getMarks() {
            return marks;
        }

        public void setMarks(String marks) {
            this.marks = marks;
        }

        public String getCreateMonth() {
            return createMonth;
        }

        public void setCreateMonth(String createMonth) {
            this.createMonth = createMonth;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public int getFscreen() {
            return fscreen;
        }

        public void setFscreen(int fscreen) {
            this.fscreen = fscreen;
        }

        public int getIsStar() {
            return isStar;
        }

        public void setIsStar(int isStar) {
            this.isStar = isStar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFeedBackImage() {
            return feedBackImage;
        }

        public void setFeedBackImage(String feedBackImage) {
            this.feedBackImage = feedBackImage;
        }

        public int getIsBlack() {
            return isBlack;
        }

        public void setIsBlack(int isBlack) {
            this.isBlack = isBlack;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public int getFeedPrivUser() {
            return feedPrivUser;
        }

        public void setFeedPrivUser(int feedPrivUser) {
            this.feedPrivUser = feedPrivUser;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getChatPrivate() {
            return chatPrivate;
        }

        public void setChatPrivate(int chatPrivate) {
            this.chatPrivate = chatPrivate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Static nested type, so it can be built on its own without a UserInfoBean and attached
         * later with setUserSetting.
         */
        public static class UserSettingBean {

            private String msgSkin;
            private String skin;
            private int level;
            /**
             * Stored as a double, unlike the int counts beside it, so fractional values are kept.
             */
            private double income;
            /**
             * goldCount and giftGoldCount are independent ints; neither setter changes the other.
             */
            private int goldCount;
            private int giftGoldCount;
            /**
             * vip, vipType and isvip are three separate ints with no check that they agree with
             * each other.
             */
            private int vip;
            private int vipType;
            /**
             * vipExpire and vipExp are two distinct longs; setting one does not touch the other.
             */
            private long vipExpire;
            private long vipExp;
            private int isvip;
            private int searchQrcode;
            private int isRock;
            /**
             * Held as the plain string it was set with.
             */
            private String privatePwd;
            /**
             * Independent of the outer bean's burnTime field of the same name.
             */
            private long burnTime;

            public String getMsgSkin() {
                return msgSkin;
            }

            public void setMsgSkin(String msgSkin) {
                this.msgSkin = msgSkin;
            }

            public String getSkin() {
                return skin;
            }

            public void setSkin(String skin) {
                this.skin = skin;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public double getIncome() {
                return income;
            }

            public void setIncome(double income) {
                this.income = income;
            }

            public int getGoldCount() {
                return goldCount;
            }

            public void setGoldCount(int goldCount) {
                this.goldCount = goldCount;
            }

            public int getGiftGoldCount() {
                return giftGoldCount;
            }

            public void setGiftGoldCount(int giftGoldCount) {
                this.giftGoldCount = giftGoldCount;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public int getVipType() {
                return vipType;
            }

            public void setVipType(int vipType) {
                this.vipType = vipType;
            }

            public long getVipExpire() {
                return vipExpire;
            }

            public void setVipExpire(long vipExpire) {
                this.vipExpire = vipExpire;
            }

            public long getVipExp() {
                return vipExp;
            }

            public void setVipExp(long vipExp) {
                this.vipExp = vipExp;
            }

            public int getIsvip() {
                return isvip;
            }

            public void setIsvip(int isvip) {
                this.isvip = isvip;
            }

            public int getSearchQrcode() {
                return searchQrcode;
            }

            public void setSearchQrcode(int searchQrcode) {
                this.searchQrcode = searchQrcode;
            }

            public int getIsRock() {
                return isRock;
            }

            public void setIsRock(int isRock) {
                this.isRock = isRock;
            }

            public String getPrivatePwd() {
                return privatePwd;
            }

            public void setPrivatePwd(String privatePwd) {
                this.privatePwd = privatePwd;
            }

            public long getBurnTime() {
                return burnTime;
            }

            public void setBurnTime(long burnTime) {
                this.burnTime = burnTime;
            }
        }
    }
}
