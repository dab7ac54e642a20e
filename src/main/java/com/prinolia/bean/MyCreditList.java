/*
 * Holds one entry of a rating list: who rated (a name plus an avatar as a Bitmap or as an int for
 * a local image), the score, when it was given and a remark. Score and time stay as strings, so
 * any numeric or date handling falls to the code that fills or reads these fields.
 */
package com.prinolia.bean;

import android.graphics.Bitmap;

public class MyCreditList {
 private Bitmap headImg;//头像
 private int headImgInt;//头像，本地图片
 private String userName;//用户名
 private String ratingNums;//评分
 private String ratingTime;//评分时间
 private String ratingRemark;//评分备注
 
public String getUserName() {
	return userName;
}
public void setUserName(String userName) {
	this.userName = userName;
}
public int getHeadImgInt() {
	return headImgInt;
}
public void setHeadImgInt(int headImgInt) {
	this.headImgInt = headImgInt;
}
public Bitmap getHeadImg() {
	return headImg;
}
public void setHeadImg(Bitmap headImg) {
	this.headImg = headImg;
}
public String getRatingNums() {
	return ratingNums;
}
public void setRatingNums(String ratingNums) {
	this.ratingNums = ratingNums;
}
public String getRatingTime() {
	return ratingTime;
}
public void setRatingTime(String ratingTime) {
	this.ratingTime = ratingTime;
}
public String getRatingRemark() {
	return ratingRemark;
}
public void setRatingRemark(String ratingRemark) {
	this.ratingRemark = ratingRemark;
}
 
}
