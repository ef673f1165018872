/*
 * Describes one friend both as a JSON-mapped object and as a Sugar ORM row in table FriendBean,
 * with the JSON key id read into friendId while SugarRecord supplies its own row id and its save
 * and query methods. Profile text, location, VIP state and chat options are plain fields whose
 * paired accessors store and return values unchanged, with no validation or derived state. Options
 * such as isBlack, isStar, isOnline and chatBurn are ints, so a value that was never set reads as
 * 0.
 */
package vip.songzi.chat.entities.beans;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 实体类：好友信息
 * 
 */
@Table(name = "FriendBean")
public class FriendBean extends SugarRecord implements Serializable{

	/**
	 * The server id is kept as a String in column friendId, separate from the long row id that
	 * SugarRecord manages, so finding a friend by server id means querying this column.
	 */
	@Column(name = "friendId")
	@SerializedName("id")
	private String friendId;
	/**
	 * chatBurn is an int option paired with the long burnTime below; neither setter checks the
	 * other, so the two can be set independently.
	 */
	@Column(name = "chatBurn")
	private int chatBurn;
	@Column(name = "burnTime")
	private long burnTime;
	@Column(name = "isOnline")
	private int isOnline;
	@Column(name = "IMNo")
	private String IMNo;
	@Column(name = "headUrl")
	private String headUrl;
	@Column(name = "createTime")
	private long createTime;
	@Column(name = "isBlack")
	private int isBlack;
	@Column(name = "isStar")
	private int isStar;
	@Column(name = "nickName")
	private String nickName;
	private String marks;
	private String sex;
	/**
	 * Held as an int here, while VipEntity.VipInfo keeps vipType and isvip as Strings, so moving
	 * values between the two needs a conversion.
	 */
	@Column(name = "vipType")
	private int vipType;
	private String mobile;
	private String province;
 	private String city;
 	private String district;
 	private String detail;
 	private String birthday;
 	private String mail;
 	private String sign;
 	private int screen;
 	private int fscreen;
 	private String remark;
 	private int isvip;
 	private String bgurl;
 	private int snapchat;
	@Column(name = "receiveTip")
	private int receiveTip;
 	@Column(name = "chatPrivate")
	private int chatPrivate;
	private String name;

	/**
	 * The accessors below only copy values in and out; nulls and any int value are accepted as
	 * given.
	 */
	public int getReceiveTip() {
		return receiveTip;
	}

	public void setReceiveTip(int receiveTip) {
		this.receiveTip = receiveTip;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
 

 

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getScreen() {
		return screen;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}



	public int getIsvip() {
		return isvip;
	}

	public void setIsvip(int isvip) {
		this.isvip = isvip;
	}

	public int getSnapchat() {
		return snapchat;
	}

	public void setSnapchat(int snapchat) {
		this.snapchat = snapchat;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public long getBurnTime() {
		return burnTime;
	}

	public void setBurnTime(long burnTime) {
		this.burnTime = burnTime;
	}


	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getBgurl() {
		return bgurl;
	}

	public void setBgurl(String bgurl) {
		this.bgurl = bgurl;
	}
 	public int getChatBurn() {
		return chatBurn;
	}

	public void setChatBurn(int chatBurn) {
		this.chatBurn = chatBurn;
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
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getVipType() {
		return vipType;
	}
	public void setVipType(int vipType) {
		this.vipType = vipType;
	}
	public String getMarks() {
		return marks;
	}
	public void setMarks(String marks) {
		this.marks = marks;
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
	public int getIsBlack() {
		return isBlack;
	}
	public void setIsBlack(int isBlack) {
		this.isBlack = isBlack;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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

	public int getChatPrivate() {
		return chatPrivate;
	}

	public void setChatPrivate(int chatPrivate) {
		this.chatPrivate = chatPrivate;
	}
}
