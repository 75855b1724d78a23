/*
 * Serializable holder for one entry with tipId, tipName, content and tipImgUrl strings. The fields
 * are public as well as wrapped by plain accessors, so they may be written directly without the
 * setters.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

public class GongLveDetailBean implements Serializable{

	private static final long serialVersionUID = -2010693908552408207L;
	public String tipId;
	public String content;
	public String tipImgUrl;
	public String tipName;
	public String getTipName() {
		return tipName;
	}
	public void setTipName(String tipName) {
		this.tipName = tipName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTipId() {
		return tipId;
	}
	public void setTipId(String tipId) {
		this.tipId = tipId;
	}
	public String getTipImgUrl() {
		return tipImgUrl;
	}
	public void setTipImgUrl(String tipImgUrl) {
		this.tipImgUrl = tipImgUrl;
	}
	
}
