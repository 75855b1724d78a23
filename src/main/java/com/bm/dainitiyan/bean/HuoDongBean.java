/*
 * Serializable flat record of public String fields for one entry of HuoDongListBean's datum. It
 * holds the activity name, price, quantity, image path, date and label, plus eName and
 * eHeadImgPath. Each field also has a plain getter and setter that do no checking.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

public class HuoDongBean implements Serializable{

	private static final long serialVersionUID = -8794772548894620952L;
	public String actName;
	/**
	 * Price and quantity are kept as text, so callers parse availablePrice and availableQty before
	 * any arithmetic or comparison; a value never set stays null.
	 */
	public String availablePrice;
	public String availableQty;
	public String actImgPath;
	public String eName;
	public String eHeadImgPath;
	public String actId;
	public String availableDate;
	public String labelStr;
	public String getAvailableDate() {
		return availableDate;
	}
	public void setAvailableDate(String availableDate) {
		this.availableDate = availableDate;
	}
	public String getLabelStr() {
		return labelStr;
	}
	public void setLabelStr(String labelStr) {
		this.labelStr = labelStr;
	}
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public String getAvailablePrice() {
		return availablePrice;
	}
	public void setAvailablePrice(String availablePrice) {
		this.availablePrice = availablePrice;
	}
	public String getAvailableQty() {
		return availableQty;
	}
	public void setAvailableQty(String availableQty) {
		this.availableQty = availableQty;
	}
	public String getActImgPath() {
		return actImgPath;
	}
	public void setActImgPath(String actImgPath) {
		this.actImgPath = actImgPath;
	}
	public String geteName() {
		return eName;
	}
	public void seteName(String eName) {
		this.eName = eName;
	}
	public String geteHeadImgPath() {
		return eHeadImgPath;
	}
	public void seteHeadImgPath(String eHeadImgPath) {
		this.eHeadImgPath = eHeadImgPath;
	}
	/**
	 * The identifier here is actId, while ActivityDetailBean and CollectActivityBean use
	 * activityId, so mapping between them must rename the field.
	 */
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
}
