/*
 * Holds a combined reply payload: an upload key, a user profile, a system notice, payment text,
 * sensitive-word data, and lists of groups, friends and tips. Unlike the other reply beans here,
 * it does not extend ResponseBean, so it carries only its own members. The profile nests one level
 * further: ReadyBean holds a MyInfoBean, which holds a UserSettingBean. Every member is a stored
 * value behind a getter and setter; nothing is computed, checked or copied.
 */
package vip.songzi.chat.tools.resultbean.beans;

import java.util.List;

import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.TipEntity;
import vip.songzi.chat.uis.beans.SystemNoticeData;

/**
 * No field carries a mapping annotation, so under default Gson or fastjson settings each field
 * binds to the JSON key of the same name; renaming a field changes which key fills it.
 */
public class ReadyBean {

    /**
     * Plain String fields stay null when their key is missing from the reply.
     */
    private String uploadKey;
    private MyInfoBean myInfo;
    /**
     * systemNotice is built by the JSON library from the nested object under this key, using
     * SystemNoticeData's own fields.
     */
    private SystemNoticeData systemNotice;
    private String payInfo;
    /**
     * sensitiveWordsString and sensitiveWords below are separate fields filled from separate keys;
     * nothing here derives one from the other or keeps them in step, so a reply may fill either,
     * both or neither.
     */
    private String sensitiveWordsString;
    /**
     * The lists are typed by their element classes so the JSON library can build each element; a
     * missing key leaves the list null rather than empty, so iterate only after a null check.
     */
    private List<ImGroupEntivity> groupsInfo;
    private List<ImFriendEntivity> friendsInfo;
    private List<TipEntity> topList;
    private List<String> sensitiveWords;

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public MyInfoBean getMyInfo() {
        return myInfo;
    }

    /**
     * Replaces the whole profile object; fields of the previous MyInfoBean are not merged into the
     * new one.
     */
    public void setMyInfo(MyInfoBean myInfo) {
        this.myInfo = myInfo;
    }

    public SystemNoticeData getSystemNotice() {
        return systemNotice;
    }

    public void setSystemNotice(SystemNoticeData systemNotice) {
        this.systemNotice = systemNotice;
    }

    public String getSensitiveWordsString() {
        return sensitiveWordsString;
    }

    public void setSensitiveWordsString(String sensitiveWordsString) {
        this.sensitiveWordsString = sensitiveWordsString;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result also changes this bean's list.
     */
    public List<ImGroupEntivity> getGroupsInfo() {
        return groupsInfo;
    }

    /**
     * Stores the caller's list reference; later changes the caller makes to that list show through
     * getGroupsInfo.
     */
    public void setGroupsInfo(List<ImGroupEntivity> groupsInfo) {
        this.groupsInfo = groupsInfo;
    }

    public List<ImFriendEntivity> getFriendsInfo() {
        return friendsInfo;
    }

    public void setFriendsInfo(List<ImFriendEntivity> friendsInfo) {
        this.friendsInfo = friendsInfo;
    }

    /**
     * topList holds TipEntity elements and follows the same null and shared-reference rules as
     * groupsInfo.
     */
    public List<TipEntity> getTopList() {
        return topList;
    }

    public void setTopList(List<TipEntity> topList) {
        this.topList = topList;
    }

    /**
     * Same null and shared-reference rules as the other list getters apply here.
     */
    public List<String> getSensitiveWords() {
        return sensitiveWords;
    }

    public void setSensitiveWords(List<String> sensitiveWords) {
        this.sensitiveWords = sensitiveWords;
    }


    /**
     * Profile object held in myInfo. Every field, including ones that look numeric or boolean such
     * as latitude, longitude, isOnline and createTime, is a String, so callers must parse them and
     * handle null or non-numeric text themselves.
     */
    public static class MyInfoBean {

        private String headUrl;
        private String sign;
        private String searchQrcode;
        private String searchMobile;
        /**
         * idNo, mobile and mail are held as raw Strings; no format check happens in this class.
         */
        private String idNo;
        private String isRock;
        private String feedBackImage;
        private String sex;
        private String realName;
        private String isOnline;
        private String needAuth;
        /**
         * nickName, realName and name are three independent fields; nothing here picks one as a
         * fallback when another is null.
         */
        private String nickName;
        private String longitude;
        private String latitude;
        /**
         * Snake_case names such as last_login_ip and has_qq bind to keys spelled the same way, and
         * the getters and setters keep the underscores, so renaming either side to camelCase
         * changes the key a library matches.
         */
        private String last_login_ip;
        private String last_login_time;
        private String province;
        private String city;
        private String district;
        private String mail;
        private String isvip;
        private String vipExpire;
        private String isAuth;
        private String mobile;
        private String id;
        private String status;
        private String pwd;
        /**
         * createDay, createTime and createMonth are separate Strings; nothing here derives one
         * from another, so they disagree whenever the reply does.
         */
        private String createDay;
        private String createTime;
        private String createMonth;
        private String has_weibo;
        private String has_wexin;
        private String has_qq;
        /**
         * IMNo keeps its two leading capitals, and its accessors are getIMNo and setIMNo; under
         * JavaBeans naming rules the property name stays IMNo, not iMNo.
         */
        private String IMNo;
        private String detail;
        private String privatePwd;
        private String name;
        private String recommandUserId;
        private String newNotification;

        /**
         * userSetting is the only non-String member; it stays null when the reply has no such
         * object, so reads through it need a null check first.
         */
        private UserSettingBean userSetting;

        public String getLast_login_time() {
            return last_login_time;
        }

        public void setLast_login_time(String last_login_time) {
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

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getIsRock() {
            return isRock;
        }

        public void setIsRock(String isRock) {
            this.isRock = isRock;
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

        public String getSearchQrcode() {
            return searchQrcode;
        }

        public void setSearchQrcode(String searchQrcode) {
            this.searchQrcode = searchQrcode;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public String getSearchMobile() {
            return searchMobile;
        }

        public void setSearchMobile(String searchMobile) {
            this.searchMobile = searchMobile;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public String getNeedAuth() {
            return needAuth;
        }

        public void setNeedAuth(String needAuth) {
            this.needAuth = needAuth;
        }

        public String getIsvip() {
            return isvip;
        }

        public void setIsvip(String isvip) {
            this.isvip = isvip;
        }

        public String getHas_wexin() {
            return has_wexin;
        }

        public void setHas_wexin(String has_wexin) {
            this.has_wexin = has_wexin;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(String isAuth) {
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

        public String getPrivatePwd() {
            return privatePwd;
        }

        public void setPrivatePwd(String privatePwd) {
            this.privatePwd = privatePwd;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNewNotification() {
            return newNotification;
        }

        public void setNewNotification(String newNotification) {
            this.newNotification = newNotification;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getHas_qq() {
            return has_qq;
        }

        public void setHas_qq(String has_qq) {
            this.has_qq = has_qq;
        }

        public String getRecommandUserId() {
            return recommandUserId;
        }

        public void setRecommandUserId(String recommandUserId) {
            this.recommandUserId = recommandUserId;
        }

        public UserSettingBean getUserSetting() {
            return userSetting;
        }

        /**
         * Stores the given settings object by reference, so edits made to it through other
         * references show through getUserSetting.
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

        public String getIMNo() {
            return IMNo;
        }

        public void setIMNo(String IMNo) {
            this.IMNo = IMNo;
        }

        public String getHas_weibo() {
            return has_weibo;
        }

        public void setHas_weibo(String has_weibo) {
            this.has_weibo = has_weibo;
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

        public String getVipExpire() {
            return vipExpire;
        }

        public void setVipExpire(String vipExpire) {
            this.vipExpire = vipExpire;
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

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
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

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Settings nested under the profile. Several names here, isvip, vipExpire, searchQrcode,
         * isRock and privatePwd, also appear on MyInfoBean. They are separate fields filled from
         * their own keys, and nothing here keeps the two copies equal, so code reading one must
         * choose which to use.
         */
        public static class UserSettingBean {

            private String id;
            private String userId;
            private String msgSkin;
            private String skin;
            /**
             * Values such as level, income, goldCount and giftGoldCount arrive as Strings;
             * converting them is left to callers, who must handle null and non-numeric text.
             */
            private String level;
            private String income;
            private String goldCount;
            private String giftGoldCount;
            /**
             * vip, vipType, vipExpire, vipExp and isvip are five independent String fields; none
             * is derived from another here.
             */
            private String vip;
            private String vipType;
            private String vipExpire;
            private String vipExp;
            private String isvip;
            private String searchQrcode;
            private String isRock;
            private String privatePwd;
            /**
             * burnTime is stored as received; no unit is applied here.
             */
            private String burnTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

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

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            public String getGoldCount() {
                return goldCount;
            }

            public void setGoldCount(String goldCount) {
                this.goldCount = goldCount;
            }

            public String getGiftGoldCount() {
                return giftGoldCount;
            }

            public void setGiftGoldCount(String giftGoldCount) {
                this.giftGoldCount = giftGoldCount;
            }

            public String getVip() {
                return vip;
            }

            public void setVip(String vip) {
                this.vip = vip;
            }

            public String getVipType() {
                return vipType;
            }

            public void setVipType(String vipType) {
                this.vipType = vipType;
            }

            public String getVipExpire() {
                return vipExpire;
            }

            public void setVipExpire(String vipExpire) {
                this.vipExpire = vipExpire;
            }

            public String getVipExp() {
                return vipExp;
            }

            public void setVipExp(String vipExp) {
                this.vipExp = vipExp;
            }

            public String getIsvip() {
                return isvip;
            }

            public void setIsvip(String isvip) {
                this.isvip = isvip;
            }

            public String getSearchQrcode() {
                return searchQrcode;
            }

            public void setSearchQrcode(String searchQrcode) {
                this.searchQrcode = searchQrcode;
            }

            public String getIsRock() {
                return isRock;
            }

            public void setIsRock(String isRock) {
                this.isRock = isRock;
            }

            public String getPrivatePwd() {
                return privatePwd;
            }

            public void setPrivatePwd(String privatePwd) {
                this.privatePwd = privatePwd;
            }

            public String getBurnTime() {
                return burnTime;
            }

            public void setBurnTime(String burnTime) {
                this.burnTime = burnTime;
            }
        }
    }
}
