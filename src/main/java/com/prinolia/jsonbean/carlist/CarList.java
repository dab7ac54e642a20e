/*
 * Result bean that wraps a single CarMain under userCar, next to the resultCode and ifSuccess
 * status strings; it has no logic beyond getters and setters and does not implement Serializable.
 */
package com.prinolia.jsonbean.carlist;

public class CarList {
	private String resultCode;
	private String ifSuccess;
	private CarMain userCar;
	public CarMain getUserCar() {
		return userCar;
	}
	public void setUserCar(CarMain userCar) {
		this.userCar = userCar;
	}
	
	
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getIfSuccess() {
		return ifSuccess;
	}
	public void setIfSuccess(String ifSuccess) {
		this.ifSuccess = ifSuccess;
	}
	

}
