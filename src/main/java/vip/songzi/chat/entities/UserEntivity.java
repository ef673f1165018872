/*
 * Extends ImFriendEntivity with account fields and a nested settings bean, and keeps that bean
 * storable by mirroring it into a JSON string. save() writes the bean into userSettingJson before
 * the row is stored, and getUserSetting() rebuilds the bean from that string on first access,
 * filling in defaults for missing flags. A settings change reaches storage only if
 * getUserSetting() or setUserSetting() has produced a bean before save() runs.
 */
package vip.songzi.chat.entities;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.orm.dsl.Ignore;

import java.io.Serializable;

/**
 * 登录的用户（本机保存一份）：好友资料之外，还有密码、第三方绑定、实名和会员设置
 */
public class UserEntivity extends ImFriendEntivity implements Serializable {
    @Expose
    private String has_qq;

    @Expose
    private String has_weibo;

    /**
     * Spelled exactly as the JSON key; renaming the field would stop Gson from binding it.
     */
    @Expose
    private String has_wexin;

    @Expose
    private String idNo;

    @Expose
    private String mobilePrefix;

    @Expose
    private String password;

    @Expose
    private String searchQrcode;

    @Expose
    @Ignore
    private UserSettingBean userSetting;

    /** userSetting 存库用的 JSON（Sugar 存不了对象本身；会员页开通后 save() 存下） */
    private String userSettingJson;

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

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSearchQrcode() {
        return searchQrcode;
    }

    public void setSearchQrcode(String searchQrcode) {
        this.searchQrcode = searchQrcode;
    }

    /**
     * Builds the bean once and caches it. A user with no stored JSON gets a new bean with isvip
     * "0", vipType "0" and null vipExp and vipExpire. Stored JSON that already has isvip is used
     * as is. Malformed JSON makes Gson throw here.
     */
    public UserSettingBean getUserSetting() {
        if (userSetting == null) {
            // 本地存的会员设置；没有时是非会员
            userSetting = userSettingJson == null ? new UserSettingBean() : new Gson().fromJson(userSettingJson, UserSettingBean.class);
            // Only isvip is tested. A bean with isvip present but vipType null keeps vipType null,
            // while a null isvip overwrites both values with "0".
            if (userSetting.getIsvip() == null) {
                userSetting.setIsvip("0");
                userSetting.setVipType("0");
            }
        }
        return userSetting;
    }

    @Override
    public long save() {
        // Only a built or set bean is written back. If neither the getter nor the setter has run,
        // the loaded JSON is left untouched. Setting null also leaves the old JSON, which the next
        // getUserSetting() reloads.
        if (userSetting != null) {
            userSettingJson = new Gson().toJson(userSetting);
        }
        // Serializing first makes the stored row hold the current settings; with the order
        // reversed, the previous JSON would be persisted.
        return super.save();
    }

    /**
     * Replaces only the cached bean; nothing reaches storage until save().
     */
    public void setUserSetting(UserSettingBean userSetting) {
        this.userSetting = userSetting;
    }

    /**
     * All values are strings; "0" is the default that getUserSetting() fills in for isvip and
     * vipType.
     */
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
