/*
 * Serializable record of one tip entry with id, name and image URL, all strings. Each starts null
 * and is changed only through its setter.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 攻略
 */
public class GonglveBean implements Serializable{

	private static final long serialVersionUID = 189155598745519280L;
	private String tipId;
	private String tipName;
	private String tipImgUrl;
	public String getTipId() {
		return tipId;
	}
	public void setTipId(String tipId) {
		this.tipId = tipId;
	}
	public String getTipName() {
		return tipName;
	}
	public void setTipName(String tipName) {
		this.tipName = tipName;
	}
	public String getTipImgUrl() {
		return tipImgUrl;
	}
	public void setTipImgUrl(String tipImgUrl) {
		this.tipImgUrl = tipImgUrl;
	}
}
