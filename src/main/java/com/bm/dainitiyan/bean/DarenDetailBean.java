/*
 * Serializable record of one activity entry: id, name, image path and price, all strings. Because
 * price is text, any arithmetic or comparison must parse it first and handle a null or non-numeric
 * value.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 达人的活动
 */
public class DarenDetailBean implements Serializable{

	private static final long serialVersionUID = 216188038293672974L;
	private String actId;
	private String actName;
	private String actImgPath;
	private String price;
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public String getActImgPath() {
		return actImgPath;
	}
	public void setActImgPath(String actImgPath) {
		this.actImgPath = actImgPath;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
