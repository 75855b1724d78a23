package com.bm.dainitiyan.bean;

import java.io.Serializable;

/**
 * 活动详情中的评论
 */
public class ActivityInfoComentBean implements Serializable{

	private static final long serialVersionUID = -3526149429262175656L;
	private String headImgPath;
	private String nickName;
	private String commentTime;
	private String content;
	public String getHeadImgPath() {
		return headImgPath;
	}
	public void setHeadImgPath(String headImgPath) {
		this.headImgPath = headImgPath;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
