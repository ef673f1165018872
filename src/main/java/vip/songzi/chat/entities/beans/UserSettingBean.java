/*
 * Holds a user's settings as a Sugar ORM row in table UserSettingBean: skin choices, level, income
 * and gold balances, VIP state, and privacy and vibration options. Each field has a plain getter
 * and setter with no checks, and UserBean refers to an instance through its userSetting field.
 */
package vip.songzi.chat.entities.beans;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

// 用户设置信息表
@Table(name = "UserSettingBean")
public class UserSettingBean extends SugarRecord implements Serializable{
 	@Column(name = "privatePwd")
	private String privatePwd;
	private String skin;
	@Column(name = "msgSkin")
	private String msgSkin;
	private int level;
	/**
	 * income, goldCount and giftGoldCount are Strings, so adding or comparing balances needs
	 * parsing first, and nothing rejects a non-numeric value.
	 */
	private String income;
	@Column(name = "goldCount")
	private String goldCount;
	@Column(name = "giftGoldCount")
	private String giftGoldCount;
	/**
	 * vip and isvip are separate ints with no code linking them, so each must be set on its own.
	 */
	private int vip;
	@Column(name = "vipType")
	private int vipType;//vip类型
	/**
	 * vipExpire and vipExp are longs here, while VipEntity.VipInfo holds them as Strings, so
	 * copying between the two needs a conversion.
	 */
	@Column(name = "vipExpire")
	private long vipExpire;//vip到期时间
	@Column(name = "vipExp")
	private long vipExp;//vip点数
	private int isvip;//是否vip
	@Column(name = "searchQrcode")
	private int searchQrcode;//是否允许扫我二维码
	@Column(name = "isRock")
	private int  isRock;//是否提示震动
	/**
	 * A user-level long, while FriendBean keeps its own burnTime for each friend; nothing here
	 * reconciles the two.
	 */
	@Column(name = "burnTime")
	private long burnTime;//阅后即焚
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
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

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public String getMsgSkin() {
		return msgSkin;
	}

	public void setMsgSkin(String msgSkin) {
		this.msgSkin = msgSkin;
	}
}
