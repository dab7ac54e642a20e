/*
 * Holds the signed-in user's full profile: location as doubles, on/off flags as Y/N strings, four
 * order types each with an open flag and a price, plus account, appearance and VIP data and the
 * verified car. It is stored in a Bundle as a Serializable, so every nested type, CarMain
 * included, must also be Serializable. Numeric fields are primitives, so values never set read as
 * 0.
 */
package com.prinolia.jsonbean.userLogin;

import com.prinolia.jsonbean.carlist.CarMain;

import java.io.Serializable;

/**
 * 登录用户的信息（userObj）。
 * 字段同 easeui 的 UserLoginedObj，价格分为 userPrice1..4，另有车辆 carId。
 * 放入 Bundle 保存，所以实现 Serializable。
 */
public class UserLoginedObj implements Serializable {

	/**
	 * Fixed so that a copy saved earlier can still be read after a rebuild, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 纬度
	 */
	private double addrLat;
	/**
	 * 经度
	 */
	private double addrLng;
	private String createDate;
	/**
	 * Reads 0 when never set, which looks the same as a real zero distance.
	 */
	private double distances;
	/**
	 * Y/N
	 */
	private String ifOnline;
	/**
	 * Y/N
	 */
	private String ifVip;
	private String modifyDate;
	/**
	 * 四种约单是否开放，Y/N
	 */
	private String orderState1;
	/**
	 * Open flag for the second order type, paired with userPrice2; the third and fourth follow the
	 * same pattern.
	 */
	private String orderState2;
	private String orderState3;
	private String orderState4;
	/**
	 * 邀请码
	 */
	private String referralCode;
	/**
	 * An int here, unlike the string age in User, so copying between the two needs conversion.
	 */
	private int userAge;
	/**
	 * yyyy-MM-dd
	 */
	private String userBirth;
	private String userGoodSite;
	/**
	 * 头像地址
	 */
	private String userHead;
	/**
	 * Text, while userWeight below is a double, so the two are read and compared differently.
	 */
	private String userHeight;
	private String userHobby;
	/**
	 * Plain string id, unlike User, whose field is spelled userid.
	 */
	private String userId;
	private String userName;
	private String userPass;
	private String userPhone;
	/**
	 * 照片地址，逗号分隔
	 */
	private String userPhoto;
	/**
	 * 四种约单的价格，与 orderState1..4 对应
	 */
	private double userPrice1;
	private double userPrice2;
	private double userPrice3;
	private double userPrice4;
	/**
	 * Reads 0 when never set.
	 */
	private double userScore;
	/**
	 * b 为男，g 为女
	 */
	private String userSex;
	private String userSign;
	private double userWeight;
	/**
	 * VIP expiry as text; this class fixes no format for it.
	 */
	private String vipDeadTime;
	/**
	 * 是否接收消息提醒，Y/N
	 */
	private String ifPush;
	/**
	 * 认证的车辆，未认证时为 null
	 */
	private CarMain carId;

	/**
	 * Returns 0.0 when no location was set, which is a real point on the equator, so 0 cannot
	 * signal missing data.
	 */
	public double getAddrLat() {
		return addrLat;
	}

	public void setAddrLat(double addrLat) {
		this.addrLat = addrLat;
	}

	public double getAddrLng() {
		return addrLng;
	}

	public void setAddrLng(double addrLng) {
		this.addrLng = addrLng;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public double getDistances() {
		return distances;
	}

	public void setDistances(double distances) {
		this.distances = distances;
	}

	public String getIfOnline() {
		return ifOnline;
	}

	public void setIfOnline(String ifOnline) {
		this.ifOnline = ifOnline;
	}

	public String getIfVip() {
		return ifVip;
	}

	public void setIfVip(String ifVip) {
		this.ifVip = ifVip;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getOrderState1() {
		return orderState1;
	}

	public void setOrderState1(String orderState1) {
		this.orderState1 = orderState1;
	}

	public String getOrderState2() {
		return orderState2;
	}

	public void setOrderState2(String orderState2) {
		this.orderState2 = orderState2;
	}

	public String getOrderState3() {
		return orderState3;
	}

	public void setOrderState3(String orderState3) {
		this.orderState3 = orderState3;
	}

	public String getOrderState4() {
		return orderState4;
	}

	public void setOrderState4(String orderState4) {
		this.orderState4 = orderState4;
	}

	public String getReferralCode() {
		return referralCode;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public int getUserAge() {
		return userAge;
	}

	public void setUserAge(int userAge) {
		this.userAge = userAge;
	}

	/**
	 * Date text in yyyy-MM-dd; userAge is a separate field and is not derived from it here.
	 */
	public String getUserBirth() {
		return userBirth;
	}

	public void setUserBirth(String userBirth) {
		this.userBirth = userBirth;
	}

	public String getUserGoodSite() {
		return userGoodSite;
	}

	public void setUserGoodSite(String userGoodSite) {
		this.userGoodSite = userGoodSite;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getUserHeight() {
		return userHeight;
	}

	public void setUserHeight(String userHeight) {
		this.userHeight = userHeight;
	}

	public String getUserHobby() {
		return userHobby;
	}

	public void setUserHobby(String userHobby) {
		this.userHobby = userHobby;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	/**
	 * Returns the joined string; "a.jpg,b.jpg" gives two addresses after splitting on commas.
	 */
	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	/**
	 * Price for the first order type, paired with getOrderState1.
	 */
	public double getUserPrice1() {
		return userPrice1;
	}

	public void setUserPrice1(double userPrice1) {
		this.userPrice1 = userPrice1;
	}

	public double getUserPrice2() {
		return userPrice2;
	}

	public void setUserPrice2(double userPrice2) {
		this.userPrice2 = userPrice2;
	}

	public double getUserPrice3() {
		return userPrice3;
	}

	public void setUserPrice3(double userPrice3) {
		this.userPrice3 = userPrice3;
	}

	public double getUserPrice4() {
		return userPrice4;
	}

	public void setUserPrice4(double userPrice4) {
		this.userPrice4 = userPrice4;
	}

	public double getUserScore() {
		return userScore;
	}

	public void setUserScore(double userScore) {
		this.userScore = userScore;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public double getUserWeight() {
		return userWeight;
	}

	public void setUserWeight(double userWeight) {
		this.userWeight = userWeight;
	}

	public String getVipDeadTime() {
		return vipDeadTime;
	}

	public void setVipDeadTime(String vipDeadTime) {
		this.vipDeadTime = vipDeadTime;
	}

	/**
	 * Only "Y" turns reminders on; any other value, null included, is not "Y".
	 */
	public String getIfPush() {
		return ifPush;
	}

	public void setIfPush(String ifPush) {
		this.ifPush = ifPush;
	}

	/**
	 * Returns a CarMain object rather than an id, null when the user has no verified car, so check
	 * it before reading car fields.
	 */
	public CarMain getCarId() {
		return carId;
	}

	public void setCarId(CarMain carId) {
		this.carId = carId;
	}

}
