/*
 * Serializable profile record: nickname, avatar URL, gender, city name and contact number, all
 * strings. Gender is free text with no check on its value, so the class does not define which
 * strings stand for which gender. Every field starts null until set.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 个人资料
 */
public class UserInfo implements Serializable{

	private static final long serialVersionUID = 4222061168449295017L;
	private String nickName;
	private String headImgUrl;
	private String gender;
	private String cityName;
	private String contactNumber;
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
}
