/*
 * Holds one row of a flower listing: a total flower count, the user's name, that user's flower
 * count, a time text and an avatar given either as a Bitmap or as an int for a local image. It
 * only stores and returns values; nothing here checks, converts or derives one field from another.
 */
package com.prinolia.bean;

import android.graphics.Bitmap;

public class MineFlowerList {
	private String allFlows;//总共的鲜花数
	private Bitmap headImg;//头像
	private int headImgINT;//头像(本地图片)
	private String userName;//用户名
	private String flowers;//鲜花数目
	private String time;//时间
	
	public String getAllFlows() {
		return allFlows;
	}
	public void setAllFlows(String allFlows) {
		this.allFlows = allFlows;
	}
	public Bitmap getHeadImg() {
		return headImg;
	}
	public void setHeadImg(Bitmap headImg) {
		this.headImg = headImg;
	}
	public int getHeadImgINT() {
		return headImgINT;
	}
	public void setHeadImgINT(int headImgINT) {
		this.headImgINT = headImgINT;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getFlowers() {
		return flowers;
	}
	public void setFlowers(String flowers) {
		this.flowers = flowers;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
