/*
 * Describes a user account both as a JSON-mapped object and as a Sugar ORM row in table UserBean,
 * with the JSON key id read into userId. It carries login data, profile and location text, binding
 * and privacy flags, creation dates and a reference to a separate UserSettingBean entity. Every
 * member is a plain field with a getter and setter that store and return the value unchanged.
 * Numeric flags are ints and times are longs, so a field missing from input keeps its Java default
 * of 0 or null.
 */
package vip.songzi.chat.entities.beans;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

// 用户信息表
@Table(name = "UserBean")
public class UserBean extends SugarRecord implements Serializable{

	/**
	 * The server id is a long here but a String in FriendBean.friendId, although both come from
	 * JSON key id, so matching a user to a friend record needs a conversion such as
	 * String.valueOf.
	 */
	@SerializedName("id")
	@Column(name = "userId")
	private long userId;
	private String mobile;
	@Column(name = "isOnline")
	private int isOnline;
	@Column(name = "IMNo")
	private String IMNo;
	@Column(name = "headUrl")
	private String headUrl;
	private String pwd;
	@Column(name = "privatePwd")
	private String privatePwd;
	private String sign;
	private String sex;
	private int has_wexin;
	private int has_weibo;
	private int has_qq;
	@Column(name = "nickName")
	private String nickName;
	private String mail;
	@Column(name = "idNo")
	private String idNo;
	@Column(name = "isRock")
	private int isRock;
	/**
	 * A long that stays 0 when never set, since a primitive cannot be null.
	 */
	@Column(name = "recommandUserId")
	private long recommandUserId;
	@Column(name = "newNotification")
	private int newNotification;
	/**
	 * createDay and createMonth are Strings stored apart from the long createTime; nothing here
	 * derives one from another, so they can disagree if only one of them is updated.
	 */
	@Column(name = "createDay")
	private String createDay;
	@Column(name = "createMonth")
	private String createMonth;
	@Column(name = "realName")
	private String realName;
	@Column(name = "isAuth")
	private  int isAuth;
	@Column(name = "searchMobile")
	private int searchMobile;
	@Column(name = "needAuth")
	private int needAuth;
	@Column(name = "searchQrcode")
	private int searchQrcode;
	private long last_login_time;

	public int getHas_wexin() {
		return has_wexin;
	}

	public void setHas_wexin(int has_wexin) {
		this.has_wexin = has_wexin;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}

	/**
	 * getProvince and setProvince appear before the province field is declared; Java field order
	 * has no effect on columns or on mapping.
	 */
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
	private String last_login_ip;
	private String province;
	@Column(name = "createTime")
	private long createTime;
	@Column(name = "feedBackImage")
	private String feedBackImage;
	private String city;
	private String district;
	private String name;
	private String detail;
	/**
	 * Coordinates are Strings, so callers must parse them before any arithmetic, and an empty or
	 * null value passes through unchanged.
	 */
	private String latitude;
	private String longitude;
 
	/**
	 * Typed as another Sugar entity with its own table; it repeats privatePwd, isRock and
	 * searchQrcode from this class, and nothing here keeps the two copies in step.
	 */
	private UserSettingBean userSetting;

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


	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}


	public int getIsRock() {
		return isRock;
	}

	public void setIsRock(int isRock) {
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



	public int getSearchQrcode() {
		return searchQrcode;
	}

	public void setSearchQrcode(int searchQrcode) {
		this.searchQrcode = searchQrcode;
	}

 	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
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
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getNewNotification() {
		return newNotification;
	}

	public void setNewNotification(int newNotification) {
		this.newNotification = newNotification;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public int getHas_qq() {
		return has_qq;
	}

	public void setHas_qq(int has_qq) {
		this.has_qq = has_qq;
	}

	public long getRecommandUserId() {
		return recommandUserId;
	}

	public void setRecommandUserId(long recommandUserId) {
		this.recommandUserId = recommandUserId;
	}

	public UserSettingBean getUserSetting() {
		return userSetting;
	}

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

	public int getHas_weibo() {
		return has_weibo;
	}

	public void setHas_weibo(int has_weibo) {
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
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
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
}
