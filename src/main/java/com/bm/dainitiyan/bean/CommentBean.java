/*
 * Comment record of image URL, time and text with getters only; no method of the class assigns the
 * fields, so they start null.
 */
package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentBean implements Serializable{

	private static final long serialVersionUID = -4246123609069247951L;
	private String imgUrl;
	private String time;
	private String context;
	public String getImgUrl() {
		return imgUrl;
	}
	public String getTime() {
		return time;
	}
	public String getContext() {
		return context;
	}
}
