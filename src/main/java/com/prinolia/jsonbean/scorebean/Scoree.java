/*
 * Carries one user's record as thirty private fields behind plain get/set pairs, with no
 * validation, computation or conversion. It declares the same fields with the same types as
 * Scorer, so a value read from one can be set on the other directly. Unlike UserId, userPrice and
 * userWeight are doubles here, while userHeight remains a String. Unset reference fields read null
 * and primitive ones 0 or 0.0.
 */
package com.prinolia.jsonbean.scorebean;

public class Scoree {
    /**
     * addrLat and addrLng are independent doubles; nothing keeps them paired or within any range.
     */
    private double addrLat;
    private double addrLng;
    private String createDate;
    /**
     * distances is not derived from the coordinates; it only reflects the last set call.
     */
    private double distances;
    private String ifOnline;
    private String ifPush;
    private String ifVip;
    private String modifyDate;
    /**
     * orderState1 to orderState4 are four unrelated String slots; each setter touches only its own
     * field.
     */
    private String orderState1;
    private String orderState2;
    private String orderState3;
    private String orderState4;
    private String referralCode;
    /**
     * userAge defaults to 0 and is stored apart from userBirth, so the two are not kept
     * consistent.
     */
    private int userAge;
    private String userBirth;
    private String userGoodSite;
    private String userHead;
    /**
     * userHeight stays a String even though userWeight is a double, so the two need different
     * handling when read.
     */
    private String userHeight;
    private String userHobby;
    private String userId;
    private String userName;
    private String userPass;
    private String userPhone;
    private String userPhoto;
    /**
     * As a double, userPrice reads 0.0 both when unset and when set to 0.
     */
    private double userPrice;
    private double userScore;
    private String userSex;
    private String userSign;
    /**
     * userWeight is a double here, whereas UserId holds it as a String.
     */
    private double userWeight;
    private String vipDeadTime;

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

    public String getIfPush() {
        return ifPush;
    }

    public void setIfPush(String ifPush) {
        this.ifPush = ifPush;
    }

    /**
     * ifVip is text, so any value is kept as given; nothing here reads it as true or false.
     */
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

    /**
     * userId is a plain String field with no uniqueness, format or null check.
     */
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

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public double getUserPrice() {
        return userPrice;
    }

    /**
     * Accepts any double, including negative values or NaN; nothing here rejects them.
     */
    public void setUserPrice(double userPrice) {
        this.userPrice = userPrice;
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

    /**
     * Stores the double as given; for example, setUserWeight(62.5) makes getUserWeight() return
     * 62.5.
     */
    public void setUserWeight(double userWeight) {
        this.userWeight = userWeight;
    }

    /**
     * Returns the String last set, or null; any date text is neither parsed nor checked.
     */
    public String getVipDeadTime() {
        return vipDeadTime;
    }

    public void setVipDeadTime(String vipDeadTime) {
        this.vipDeadTime = vipDeadTime;
    }
}
