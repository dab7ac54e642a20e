/*
 * Holds one car's verification details as strings: id, front photo, gallery addresses joined by
 * commas, brand, class, colour, displacement and gearbox. It is nested inside UserLoginedObj,
 * which is serialized, so it must stay Serializable itself; the fixed serialVersionUID keeps
 * stored copies readable while the fields stay the same.
 */
package com.prinolia.jsonbean.carlist;

import java.io.Serializable;

/**
 * 车辆认证信息，也作为登录用户的 carId 随用户对象传递，所以实现 Serializable。
 */
public class CarMain implements Serializable {

	private static final long serialVersionUID = 1L;

	private String carId;
	/**
	 * 车头照片地址
	 */
	private String carHead;
	/**
	 * 车辆照片地址，逗号分隔
	 */
	private String imgUrl;
	/**
	 * 品牌
	 */
	private String brandName;
	/**
	 * 车型级别
	 */
	private String carLevel;
	/**
	 * 颜色
	 */
	private String carColor;
	/**
	 * 排量
	 */
	private String outValue;
	/**
	 * 档位
	 */
	private String carGear;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarHead() {
		return carHead;
	}

	public void setCarHead(String carHead) {
		this.carHead = carHead;
	}

	/**
	 * Returns the joined string unchanged; "x.jpg,y.jpg" yields two addresses only after splitting
	 * on commas.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCarLevel() {
		return carLevel;
	}

	public void setCarLevel(String carLevel) {
		this.carLevel = carLevel;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public String getOutValue() {
		return outValue;
	}

	public void setOutValue(String outValue) {
		this.outValue = outValue;
	}

	public String getCarGear() {
		return carGear;
	}

	public void setCarGear(String carGear) {
		this.carGear = carGear;
	}

}
