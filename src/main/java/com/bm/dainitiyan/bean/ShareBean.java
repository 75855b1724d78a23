/*
 * Serializable bundle of share content: title, title link, text and image URL, all plain strings.
 * Each field starts null until its setter is called, so a consumer must check for null.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareBean implements Serializable{

	private static final long serialVersionUID = 553357979223395909L;
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitleUrl() {
		return titleUrl;
	}
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
