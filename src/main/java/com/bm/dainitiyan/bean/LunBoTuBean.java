/*
 * Serializable entry of BannerBean's cirpList, with refId, type, cImgPath, title and actPrice, all
 * public Strings that also have plain accessors.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

public class LunBoTuBean implements Serializable{

	private static final long serialVersionUID = -3765291413605711721L;
	public String refId;
	/**
	 * type is text, not an int code, so callers compare it as a String, for example with equals
	 * rather than ==.
	 */
	public String type;
	public String cImgPath;
	public String title;
	public String actPrice;
	public String getRefId() {
		return refId;
	}
	public void setRefId(String refId) {
		this.refId = refId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getcImgPath() {
		return cImgPath;
	}
	public void setcImgPath(String cImgPath) {
		this.cImgPath = cImgPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setActPrice(String actPrice) {
		this.actPrice = actPrice;
	}
	public String getActPrice() {
		return actPrice;
	}
	
}
